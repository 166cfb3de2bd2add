package com.galvarex;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * GL view that owns a MyRenderer. It forwards pause, resume and touch to native code on the render
 * thread.
 */
final class GameView extends GLSurfaceView {

  /** Whether or not we should accept input. */
  public boolean inputEnabled = true;

  /** The renderer. */
  MyRenderer renderer = new MyRenderer();

  public GameView(Context context) {

    // Default behaviour first.
    super(context);

    // Set up the renderer.
    this.setRenderer(this.renderer);
  }

  @Override
  protected final void finalize() throws Throwable {
    // Default behaviour first.
    super.finalize();

    // Destroy renderer.
    this.setRenderer(null);
    this.renderer = null;
  }

  /**
   * super.onPause is not called, so the render thread keeps running; native is only notified.
   */
  @Override
  public final void onPause() {

    // Dispatch.
    if (this.renderer != null) {
      this.queueEvent(
          new Runnable() {
            @Override
            public final void run() {
              MyRenderer.nativeApplicationPaused();
            }
          });
    }
  }

  @Override
  public final void onResume() {

    // Dispatch.
    if (this.renderer != null) {
      this.queueEvent(
          new Runnable() {
            @Override
            public final void run() {
              MyRenderer.nativeApplicationResumed();
            }
          });
    }
  }

  @Override
  public final boolean onTouchEvent(final MotionEvent e) {

    // When input is disabled, the event is reported as unhandled, so it passes to the parent view.
    boolean handled = false;
    // Check whether touch is enabled.
    if (!this.inputEnabled)
      handled = false;
    // Check for dispatch.
    else if (this.renderer != null) {
      // Dispatch the event to the native handler, and consume it,
      // on the GL rendering thread.
      // A copy is queued, as Android recycles the event once it is dispatched.
      final MotionEvent event = MotionEvent.obtain(e);
      this.queueEvent(
          new Runnable() {
            public void run() {
              MyRenderer.dispatchTouch(event);
            }
          });
      // The event counts as consumed once it is queued, before native has processed it.
      handled = true;
    }

    return handled;
  }
}
