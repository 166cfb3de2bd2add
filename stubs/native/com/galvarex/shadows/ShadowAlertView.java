// Stand-in for the game's native library: AlertView's native method, printed and kept in
// NativeCalls. Registered in src/test/resources/robolectric.properties.
package com.galvarex.shadows;

import com.galvarex.AlertView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AlertView.class)
public class ShadowAlertView {

  @Implementation
  protected static void nativeAlertViewResponse(int type, String data) {
    NativeCalls.record("nativeAlertViewResponse", type, data);
  }
}
