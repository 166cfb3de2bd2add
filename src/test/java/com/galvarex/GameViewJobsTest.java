/*
 * Drives a launched BaseActivity and its GameView through lifecycle changes, touches, the back
 * key, frames and quitting. It then checks which native methods were called and that each ran on
 * the GL render thread. Each test ends with an empty task on that thread, so that everything the
 * view queued earlier has run before the record is read.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galvarex.shadows.NativeCalls;
import com.openfeint.api.ui.Dashboard;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Jobs 2, 3, 4, 5 and 10: the game view's events reach native code on the GL render thread. */
public class GameViewJobsTest extends CleanSandbox {

  private ActivityController<BaseActivity> controller;

  private GameView view;

  @Before
  public void launch() throws InterruptedException {
    this.controller = Launcher.launch();
    this.view = Launcher.gameView(this.controller.get());
    // The empty task waits out the calls queued during launch, so clearing the record afterwards
    // leaves only the calls each test causes.
    Launcher.onGlThread(this.view, () -> { });
    NativeCalls.clear();
  }

  private boolean touch(int action, float x, float y) {
    // The arguments are downTime 0, eventTime 0, the action, x, y and metaState 0, so only the
    // action and the position matter.
    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
    boolean handled = this.view.dispatchTouchEvent(event);
    // As Android does once the event is dispatched.
    event.recycle();
    return handled;
  }

  @Test
  public void lifecycleReachesNativeAndPausesSounds() throws InterruptedException {
    // The activity's pause reaches SoundPool.autoPause, which shows up as the shadow flag set to
    // true.
    this.controller.pause();
    assertTrue(ShadowPausingSoundPool.paused);
    // restart runs onRestart and onStart, and the sounds are already resumed at that point, before
    // resume is called.
    this.controller.stop().restart();
    assertFalse(ShadowPausingSoundPool.paused);
    this.controller.resume();
    Launcher.onGlThread(this.view, () -> { });

    // Each step yields one native call, in step order, and the onStart that follows the restart
    // adds none.
    assertNativeCallsOnGlThread("nativeApplicationPaused()", "nativeApplicationStopped()",
        "nativeApplicationRestarted()", "nativeApplicationResumed()");
  }

  @Test
  public void touchReachesNativeWithItsPosition() throws InterruptedException {
    // Each touch must be reported as handled. The positions arrive as floats, so 40f is recorded
    // as 40.0.
    assertTrue(touch(MotionEvent.ACTION_DOWN, 12.5f, 40f));
    assertTrue(touch(MotionEvent.ACTION_MOVE, 30f, 60f));
    assertTrue(touch(MotionEvent.ACTION_UP, 31f, 61f));
    Launcher.onGlThread(this.view, () -> { });

    assertNativeCallsOnGlThread("nativeTouchDown(12.5, 40.0)", "nativeTouchMove(30.0, 60.0)",
        "nativeTouchUp(31.0, 61.0)");
  }

  @Test
  public void touchIsNotHandledWithInputDisabled() throws InterruptedException {
    // With input disabled, the view refuses the touch and queues nothing for the GL thread.
    this.controller.get().setInputEnabled(false);

    assertFalse(touch(MotionEvent.ACTION_DOWN, 5f, 6f));
    Launcher.onGlThread(this.view, () -> { });
    assertNativeCallsOnGlThread();
  }

  @Test
  public void backButtonReachesNative() throws InterruptedException {
    // Both the down and the up events are sent, yet a single native call is expected, so only one
    // of them may reach native code.
    this.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    this.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    Launcher.onGlThread(this.view, () -> { });

    assertNativeCallsOnGlThread("nativeOnBackButtonPressed()");
  }

  @Test
  public void renderingReachesNative() throws InterruptedException {
    // The surface is created, resized to 640 by 360, then given two frames, and each frame must
    // give exactly one nativeRender.
    Launcher.host(this.view, 640, 360, 2);

    assertNativeCallsOnGlThread("nativeInitGraphics()", "nativeResize(640, 360)", "nativeRender()",
        "nativeRender()");
  }

  @Test
  public void nativeDoneRunsOnceAfterQuitAndLaterFramesDrawNothing() throws InterruptedException {
    // The quit and the three frames run inside one task, so no other frame can come between them.
    // Only one nativeDone may result, and no frame may render.
    Launcher.onGlThread(this.view, () -> {
      this.view.renderer.requestQuit();
      for (int i = 0; i < 3; i++)
        this.view.renderer.onDrawFrame(null);
    });

    assertNativeCallsOnGlThread("nativeDone()");
  }

  @Test
  public void quitFinishesAndDestroyCleansUpAndExits() throws Exception {
    // This value is stored so that the end of the test can show destroy cleared the stored values;
    // it must read 0 afterwards.
    StoredValues.SetStoredInt("level", 3);
    // The main looper is idled so any work QuitApp left on it has run before isFinishing is
    // checked.
    callNative("QuitApp");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(this.controller.get().isFinishing());

    // A one-element array lets the anonymous SecurityManager write the exit status it intercepts.
    Integer[] exitStatus = { null };
    // checkPermission allows everything, so only exit is intercepted. checkExit records the status
    // and throws, which stops the exit and unwinds out of destroy.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission permission) {
      }

      @Override
      public void checkExit(int status) {
        exitStatus[0] = status;
        throw new SecurityException("exit");
      }
    });
    try {
      // destroy must call System.exit(0). The SecurityException thrown by checkExit ends the call
      // there.
      this.controller.pause().stop().destroy();
    } catch (SecurityException exit) {
      // The process would end here.
    } finally {
      // Removing the manager works because checkPermission above allows every permission, this one
      // included.
      System.setSecurityManager(null);
    }
    assertEquals(Integer.valueOf(0), exitStatus[0]);

    // The quit was requested on the GL thread: the next frame is the last.
    NativeCalls.clear();
    // There are two frames: a single nativeDone shows the first frame ends the game and the second
    // does nothing.
    Launcher.onGlThread(this.view, () -> {
      this.view.renderer.onDrawFrame(null);
      this.view.renderer.onDrawFrame(null);
    });
    assertNativeCallsOnGlThread("nativeDone()");

    // Destroy's cleanup: Natives no longer reports the activity, stored values read as defaults,
    // AlertView has no instance, and launching the dashboard opens nothing.
    assertNull(Natives.getBaseActivity());
    assertEquals(0, StoredValues.GetStoredInt("level"));
    assertNull(AlertView.instance);
    // The count is compared before and after the call, so the check holds whatever openings came
    // earlier.
    int openings = Dashboard.openings;
    OFWrapper.LaunchDashboard();
    assertEquals(openings, Dashboard.openings);
  }
}
