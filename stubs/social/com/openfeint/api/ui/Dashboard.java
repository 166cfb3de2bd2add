// Stand-in for the social gaming service's SDK (no registry serves it): the dashboard is not
// shown, its openings are counted and printed.
package com.openfeint.api.ui;

public class Dashboard {

  /** How many times the dashboard was opened. */
  public static int openings = 0;

  /** Opens the dashboard. */
  public static synchronized void open() {
    openings++;
    System.out.println("Social dashboard opened (" + openings + ")");
  }
}
