// Stand-in for the game's native library: BaseActivity's native method, printed and kept in
// NativeCalls. Registered in src/test/resources/robolectric.properties.
package com.galvarex.shadows;

import com.galvarex.BaseActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(BaseActivity.class)
public class ShadowBaseActivity extends ShadowActivity {

  @Implementation
  protected void initKIK(String dataDir) {
    NativeCalls.record("initKIK", dataDir);
  }
}
