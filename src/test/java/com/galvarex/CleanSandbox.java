/*
 * Base class for the Robolectric tests. Static fields outlive a test within one sandbox, so before
 * each test it empties the native-call record and the static state of the sound, score,
 * achievement and dashboard classes. After each test it releases the app's singletons. Its helpers
 * call Natives' methods by name and check which native calls were made and which thread made them.
 */
package com.galvarex;

import com.galvarex.audio.SoundManager;
import com.galvarex.shadows.NativeCalls;
import com.openfeint.api.ui.Dashboard;
import com.social.api.resource.GameAchievement;
import com.social.api.resource.ScoreBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's singletons and the native stand-in's record live on in the sandbox: each test starts clean. */
@RunWith(RobolectricTestRunner.class)
public abstract class CleanSandbox {

  @Before
  public final void forgetNativeCalls() {
    NativeCalls.clear();
    ShadowPausingSoundPool.paused = null;
    GameAchievement.unlocked.clear();
    ScoreBoard.scores.clear();
    Dashboard.openings = 0;
  }

  /** Calls a static method of Natives as native code does through JNI, private ones included. */
  protected static Object callNative(String name, Object... args) throws Exception {
    for (Method method : Natives.class.getDeclaredMethods()) {
      // The first declared method with a matching name is used, so overloads are not told apart. A
      // wrong argument count or type makes invoke throw IllegalArgumentException.
      if (method.getName().equals(name)) {
        method.setAccessible(true);
        return method.invoke(null, args);
      }
    }
    throw new NoSuchMethodException(name);
  }

  /** Asserts that these native calls, and no others, were made, each on the GL render thread. */
  protected static void assertNativeCallsOnGlThread(String... calls) {
    // The list must match exactly and in order, so an extra, missing or reordered call fails the
    // test.
    assertEquals(Arrays.asList(calls), NativeCalls.calls);
    for (String thread : NativeCalls.threads)
      assertTrue(thread, thread.startsWith("GLThread"));
  }

  @After
  public final void cleanUpSingletons() {
    SoundManager.release();
    OFWrapper.CleanUp();
    StoredValues.CleanUp();
    AlertView.CleanUp();
    Natives.CleanUp();
  }
}
