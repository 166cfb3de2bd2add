// Stand-in for the game's native library: MyRenderer's native methods, printed and kept in
// NativeCalls. Registered in src/test/resources/robolectric.properties.
package com.galvarex.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.galvarex.MyRenderer")
public class ShadowMyRenderer {

  @Implementation
  protected static void nativeApplicationPaused() {
    NativeCalls.record("nativeApplicationPaused");
  }

  @Implementation
  protected static void nativeApplicationResumed() {
    NativeCalls.record("nativeApplicationResumed");
  }

  @Implementation
  protected static void nativeApplicationRestarted() {
    NativeCalls.record("nativeApplicationRestarted");
  }

  @Implementation
  protected static void nativeApplicationStopped() {
    NativeCalls.record("nativeApplicationStopped");
  }

  @Implementation
  protected static void nativeOnBackButtonPressed() {
    NativeCalls.record("nativeOnBackButtonPressed");
  }

  @Implementation
  protected static void nativeTouchDown(float x, float y) {
    NativeCalls.record("nativeTouchDown", x, y);
  }

  @Implementation
  protected static void nativeTouchMove(float x, float y) {
    NativeCalls.record("nativeTouchMove", x, y);
  }

  @Implementation
  protected static void nativeTouchUp(float x, float y) {
    NativeCalls.record("nativeTouchUp", x, y);
  }

  @Implementation
  protected static void nativeDone() {
    NativeCalls.record("nativeDone");
  }

  @Implementation
  protected static void nativeInitGraphics() {
    NativeCalls.record("nativeInitGraphics");
  }

  @Implementation
  protected static void nativeRender() {
    NativeCalls.record("nativeRender");
  }

  @Implementation
  protected static void nativeResize(int w, int h) {
    NativeCalls.record("nativeResize", w, h);
  }
}
