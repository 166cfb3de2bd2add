package com.galvarex;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Bridges GLSurfaceView callbacks to native code. All of these callbacks run on the GL render
 * thread.
 */
class MyRenderer implements GLSurfaceView.Renderer {

  /** Have we been told to quit? */
  private boolean quitRequested = false;

  /** Have we finished? */
  private boolean finished = false;

  /**
   * Native calls.
   */
  public static native void nativeApplicationPaused();

  public static native void nativeApplicationResumed();

  public static native void nativeApplicationRestarted();

  public static native void nativeApplicationStopped();

  public static native void nativeOnBackButtonPressed();

  private static native void nativeTouchDown(float x, float y);

  private static native void nativeTouchMove(float x, float y);

  private static native void nativeTouchUp(float x, float y);


  private static native void nativeDone();

  private static native void nativeInitGraphics();

  private static native void nativeRender();

  private static native void nativeResize(int w, int h);

  /**
   * Marks for quit.
   */
  public final void requestQuit() {
    // Mark for quit.
    this.quitRequested = true;
  }

  @Override
  public void onDrawFrame(GL10 gl) {

    // Once quit is requested, nativeDone is called exactly once and every later frame draws
    // nothing.
    if (!this.finished) {
      // If we've been told to quit we call the appropriate native function, otherwise we simply render the next frame.
      if (this.quitRequested) {
        System.out.println("Calling native done");
        MyRenderer.nativeDone();
        this.finished = true;
      } else
        MyRenderer.nativeRender();
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // Surface was changed, call native resize.
    MyRenderer.nativeResize(width, height);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Surface was created, initialise our graphics subsystem.
    MyRenderer.nativeInitGraphics();
  }

  /**
   * Only DOWN, MOVE and UP are forwarded. getAction is compared unmasked, so pointer and CANCEL
   * actions are ignored.
   */
  public static void dispatchTouch(final MotionEvent e) {
    // Dispatch the event to the native handler.
    if (e.getAction() == MotionEvent.ACTION_DOWN)
      nativeTouchDown(e.getX(), e.getY());
    else if (e.getAction() == MotionEvent.ACTION_MOVE)
      nativeTouchMove(e.getX(), e.getY());
    else if (e.getAction() == MotionEvent.ACTION_UP)
      nativeTouchUp(e.getX(), e.getY());
  }


}
