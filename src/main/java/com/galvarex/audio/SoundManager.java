/*
 * Keeps one SoundPool of at most eight streams behind static methods that are all synchronized on
 * the class, so the pool can be paused and resumed along with the activity. getInstance creates
 * the instance, and release frees its pool and drops it. Until a later getInstance builds a new
 * pool, pausing does nothing.
 */
package com.galvarex.audio;

import android.app.Activity;
import android.media.SoundPool;

/**
 * The game's sound pool. Before getInstance and after release, the static entry points do nothing.
 */
public class SoundManager {

  /** The one and only instance. */
  private static SoundManager instance = null;

  /** The pool the game's sounds play in. */
  private SoundPool soundPool = new SoundPool.Builder().setMaxStreams(8).build();

  /** Creates the single instance of the SoundManager class. */
  public static synchronized SoundManager getInstance(Activity activity) {
    if (instance == null)
      instance = new SoundManager();
    return instance;
  }

  /** Pauses every playing sound, or resumes them when @param pause is false. */
  public static synchronized void pauseAllSounds(boolean pause) {
    if (instance == null)
      return;
    if (pause)
      instance.soundPool.autoPause();
    else
      instance.soundPool.autoResume();
  }

  /** Frees the sound pool and clears the instance. */
  public static synchronized void release() {
    if (instance != null)
      instance.soundPool.release();
    // The instance is cleared even when it is already null, so a second release is a no-op.
    instance = null;
  }
}
