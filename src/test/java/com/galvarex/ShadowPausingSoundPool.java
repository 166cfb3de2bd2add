/*
 * A Robolectric shadow for SoundPool that records in a static flag whether autoPause or autoResume
 * ran last. Null means neither has run since the flag was reset.
 */
package com.galvarex;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Keeps whether the sounds of a SoundPool were last paused (true) or resumed (false). */
@Implements(SoundPool.class)
public class ShadowPausingSoundPool extends ShadowSoundPool {

  static Boolean paused = null;

  @Implementation
  protected void autoPause() {
    paused = true;
  }

  @Implementation
  protected void autoResume() {
    paused = false;
  }
}
