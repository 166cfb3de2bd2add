// Stand-in for the social gaming service's SDK (no registry serves it): it keeps the unlocked
// achievement ids in memory and prints them.
package com.social.api.resource;

import java.util.ArrayList;
import java.util.List;

public class GameAchievement {

  /** The ids unlocked so far, in order. */
  public static final List<String> unlocked = new ArrayList<String>();

  /** Told the result of an unlock. */
  public interface UnlockCallback {
  }

  /** The achievement id. */
  private final String id;

  public GameAchievement(String id) {
    this.id = id;
  }

  /** Unlocks this achievement. */
  public void unlock(UnlockCallback callback) {
    synchronized (unlocked) {
      unlocked.add(this.id);
    }
    System.out.println("Social achievement unlocked: " + this.id);
  }
}
