package com.galvarex;

import com.galvarex.audio.SoundManager;
import com.galvarex.shadows.NativeCalls;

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
