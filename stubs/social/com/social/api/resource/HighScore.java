// Stand-in for the social gaming service's SDK (no registry serves it): a submitted score is kept
// on its board in ScoreBoard.scores and printed.
package com.social.api.resource;

import java.util.ArrayList;

public class HighScore {

  /** The score. */
  private final long score;

  public HighScore(long score) {
    this.score = score;
  }

  /** Submits this score to the board. */
  public void submitTo(ScoreBoard board) {
    synchronized (ScoreBoard.scores) {
      ScoreBoard.scores.computeIfAbsent(board.name, name -> new ArrayList<Long>()).add(this.score);
    }
    System.out.println("Social score submitted: " + this.score + " to " + board.name);
  }
}
