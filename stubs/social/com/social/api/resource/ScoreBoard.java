// Stand-in for the social gaming service's SDK (no registry serves it): it keeps the scores
// submitted to each named board in memory.
package com.social.api.resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreBoard {

  /** The scores submitted so far, by board name. */
  public static final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

  /** The board name. */
  final String name;

  public ScoreBoard(String name) {
    this.name = name;
  }
}
