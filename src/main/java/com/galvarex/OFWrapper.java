package com.galvarex;

import com.openfeint.api.ui.Dashboard;
import com.social.api.resource.GameAchievement;
import com.social.api.resource.HighScore;
import com.social.api.resource.ScoreBoard;

public class OFWrapper {

  private static OFWrapper instance;
  /**
   * Unlocks an achievement on the OF dashboard.
   *
   * @param achievementID String name.
   */
  public static synchronized void UnlockAchievement(String achievementID) {
    // Empty IDs are skipped. A null ID passes this check, because "".equals(null) is false.
    if (!"".equals(achievementID)) {
      System.out.println("Unlock achievement: " + achievementID);

     // A null callback means the unlock result is not reported.
     new GameAchievement(achievementID).unlock(null);
    }
  }

  /**
   * Submits a score to the leader board, with the passed name.
   *
   * @param score       long int.
   * @param leaderboard String name.
   */
  public static synchronized void SubmitScore(long score, String leaderboard) {
    // Empty leaderboard names are skipped, and the score is not submitted.
    if (!"".equals(leaderboard)) {
      System.out.println("Submit score: " + score + ", " + leaderboard);

      new HighScore(score).submitTo(new ScoreBoard(leaderboard));
    }
  }

  public static void CleanUp() {
    instance = null;
  }

  /** Launches the open feint dashboard. */
  public static synchronized void LaunchDashboard() {
    if (instance != null)
      instance._LaunchDashboard();
  }

  /** Launches the open feint dashboard. */
  private synchronized void _LaunchDashboard() {
    Dashboard.open();
  }

  /** Creates the single instance of the OFWrapper class. */
  public static synchronized OFWrapper getInstance() {
    // Check for null.
    if (instance == null)
      instance = new OFWrapper();
    // Return.
    return instance;
  }

  /** Private constructor. */
  private OFWrapper() {

  }
}
