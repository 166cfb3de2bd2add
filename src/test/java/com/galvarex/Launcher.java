/*
 * Helpers the tests share, plus a test method that runs the program. launch takes BaseActivity
 * through create, start and resume. gameView digs the GameView out of the content view. onGlThread
 * and host push work onto the view's GL render thread and block until it has run.
 */
package com.galvarex;

import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start (not part of the test run): mvn -q test -Dtest=Launcher. It launches
 * BaseActivity under Robolectric as Android would, then plays the GL host's part that Robolectric
 * lacks: the renderer gets its surface, a size and a few frames on the GL render thread.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  /** Creates, starts and resumes BaseActivity, the launcher activity. */
  static ActivityController<BaseActivity> launch() {
    return Robolectric.buildActivity(BaseActivity.class).setup();
  }

  /** @return the game view that the activity shows. */
  static GameView gameView(BaseActivity activity) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The game view is expected as the first child of the first child of android.R.id.content. If
    // the activity builds its layout differently, this cast fails.
    return (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
  }

  /** Runs the task on the view's GL render thread, after all that is queued before it. */
  static void onGlThread(GameView view, Runnable task) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // queueEvent runs tasks in order on the GL thread, so when this task counts down, everything
    // queued before it has run too.
    view.queueEvent(() -> {
      task.run();
      done.countDown();
    });
    // The wait is capped at ten seconds, so a stalled GL thread fails the test instead of hanging
    // it.
    if (!done.await(10, TimeUnit.SECONDS))
      throw new AssertionError("the GL thread did not run the task");
  }

  /** The GL host: surface created, changed to width x height, then the given number of frames. */
  static void host(GameView view, int width, int height, int frames) throws InterruptedException {
    onGlThread(view, () -> {
      view.renderer.onSurfaceCreated(null, null);
      view.renderer.onSurfaceChanged(null, width, height);
      for (int i = 0; i < frames; i++)
        view.renderer.onDrawFrame(null);
    });
  }

  @Test
  public void start() throws InterruptedException {
    // start is a @Test only so the Robolectric runner can launch it; it asserts nothing.
    BaseActivity activity = launch().get();
    host(gameView(activity), 800, 480, 3);
  }
}
