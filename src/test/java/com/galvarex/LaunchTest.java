/*
 * Checks that launching BaseActivity copies the pkcmn.pak asset into a file, calls initKIK with
 * the folder that holds it, and shows the game view. An existing file of exactly the asset's size
 * is kept. A file of another size is copied over. If the external location cannot be written, the
 * pack goes to the private files folder.
 */
package com.galvarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.galvarex.audio.SoundManager;
import com.galvarex.shadows.NativeCalls;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: BaseActivity installs the data pack, starts native code and shows the game view. */
public class LaunchTest extends CleanSandbox {

  private final Application app = RuntimeEnvironment.getApplication();

  private final File external = new File(app.getExternalFilesDir(null), "pkcmn.pak");

  private byte[] asset() throws IOException {
    try (InputStream in = app.getAssets().open("pkcmn.pak")) {
      return in.readAllBytes();
    }
  }

  @Test
  public void launchInstallsThePackAndStartsTheGame() throws Exception {
    BaseActivity activity = Launcher.launch().get();

    assertArrayEquals(asset(), Files.readAllBytes(external.toPath()));
    // initKIK must be the first native call, and it gets the folder rather than the pack's own
    // path.
    assertEquals("initKIK(" + external.getParent() + ")", NativeCalls.calls.get(0));
    assertSame(activity, Launcher.gameView(activity).getContext());
    assertSame(activity, Natives.getBaseActivity());
  }

  @Test
  public void packOfTheAssetsSizeIsKept() throws Exception {
    // The file has the same length as the asset but different bytes. Its survival shows the check
    // compares sizes only, not contents.
    byte[] kept = new byte[asset().length];
    Arrays.fill(kept, (byte) 'x');
    Files.write(external.toPath(), kept);

    Launcher.launch();

    assertArrayEquals(kept, Files.readAllBytes(external.toPath()));
    assertEquals("initKIK(" + external.getParent() + ")", NativeCalls.calls.get(0));
  }

  @Test
  public void packOfAnotherSizeIsCopiedAgain() throws Exception {
    // Three bytes differ in size from the asset, so the launch must replace them with the asset's
    // bytes.
    Files.write(external.toPath(), new byte[] { 1, 2, 3 });

    Launcher.launch();

    assertArrayEquals(asset(), Files.readAllBytes(external.toPath()));
  }

  @Test
  public void packGoesToThePrivateFilesDirWhenTheExternalDirCannotBeUsed() throws Exception {
    // A directory in the pack's place: the pack can't be written there.
    external.mkdirs();

    // With the external path taken by a directory, the copy goes to getFilesDir, and initKIK then
    // names that folder.
    BaseActivity activity = Launcher.launch().get();

    File installed = new File(activity.getFilesDir(), "pkcmn.pak");
    assertArrayEquals(asset(), Files.readAllBytes(installed.toPath()));
    assertEquals("initKIK(" + activity.getFilesDir().getAbsolutePath() + ")", NativeCalls.calls.get(0));
  }

  @Test
  public void beforeTheActivityExistsQuitAndSoundsDoNothing() throws Exception {
    // Natives has no activity yet, so QuitApp records no native call. SoundManager has no
    // instance, so pausing leaves the shadow flag null.
    callNative("QuitApp");
    SoundManager.pauseAllSounds(true);

    assertNull(ShadowPausingSoundPool.paused);
    assertEquals(0, NativeCalls.calls.size());
  }
}
