package com.galvarex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sigcheck.FileCheck;
import com.galvarex.audio.SoundManager;

/**
 * Game activity. It installs the data pack, creates the shared instances and the native runtime,
 * and forwards lifecycle events to native code on the GL render thread.
 */
public class BaseActivity extends Activity {

  /** Our sub-activity communication handler. */
  protected ActivityHandler messageHandler;

  /** The game OpenGL view. */
  private GameView glView;

  /** We store where we're putting our data files here. */
  private String dataDir;

  /** The layout we use - which encloses our GL scene. */
  private RelativeLayout layout = null;

  static {
    byte[] checkBytes = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    // Load the native runtime.
    System.loadLibrary("stlport_shared");
  }

  /**
   * Code 0 opens MyWebView. It goes through the handler so startActivity runs on the handler's
   * thread.
   */
  public final synchronized void launchMoreGames() {
    this.messageHandler.sendEmptyMessage(0);
  }

  /**
   * The response is dropped when no view or renderer exists, for example after a failed install.
   * Null data is sent as "", so native never receives null.
   */
  public final void dispatchAlertMessage(final Message msg) {

    // Check for dispatch.
    if (this.glView != null && this.glView.renderer != null) {
      System.out.println("Alert messy " + msg.what + ", " + msg.obj);

      // msg.obj must be a String or null; any other type throws ClassCastException. Both values
      // are copied because the Runnable runs later and must not read msg.
      final String data = (String) msg.obj;
      final int type = msg.what;

      this.glView.queueEvent(
          new Runnable() {
            @Override
            public final void run() {
              System.out.println("Alert messy " + type + ", " + data);

              if (data != null)
                AlertView.nativeAlertViewResponse(type, data);
              else
                AlertView.nativeAlertViewResponse(type, "");
            }
          });
    }
  }

  /** Enables or disables touch input on the game view. @param enabled. */
  protected final void setInputEnabled(boolean enabled) {
    if (this.glView != null)
      this.glView.inputEnabled = enabled;
  }

  public final synchronized void quitApp() {
    // Code 1 finishes the activity, which leads to onDestroy and System.exit.
    this.messageHandler.sendEmptyMessage(1);
  }

  public native void initKIK(String dataDir);

  @Override
  public void onBackPressed() {

    // Check for dispatch.
    if (this.glView != null && this.glView.renderer != null) {
      // Native calls are queued so they run on the GL render thread.
      this.glView.queueEvent(
          new Runnable() {
            @Override
            public final void run() {
              MyRenderer.nativeOnBackButtonPressed();
            }
          });
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

    // Default behavior
    System.out.println("onConfigurationChanged()");
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Default behaviour first
    super.onCreate(savedInstanceState);

    // Work this way through the sqeuece of potential homes for data to happen

    boolean packNeedsInstalling = false;
    // Search order: the external data directory if its pack matches the asset size, then the
    // private files directory, then a fresh copy. If getDataDirectory returns null, the checked
    // path becomes "null/pkcmn.pak", which does not exist, so the pack counts as outdated.
    if (isPackOutdated(getDataDirectory(), "pkcmn.pak")) {
      packNeedsInstalling = true;
    } else {
      this.dataDir = getDataDirectory();
    }

    if (packNeedsInstalling) {
      // Try and write to the default android location
      if (isPackOutdated(this.getFilesDir().getAbsolutePath(), "pkcmn.pak")) {
        // This will trigger a fallback install
        packNeedsInstalling = true;
      } else {
        packNeedsInstalling = false;
        this.dataDir = this.getFilesDir().getAbsolutePath();
      }
    }

    if (packNeedsInstalling) {
      System.out.println("Installing data: pkcmn.pak");

      // Reset so that dataDir ends up non-null only if a location was found or a copy completed.
      this.dataDir = null;

          if (this.getDataDirectory() != null) {
            // If NOT uptodate try and update it in place

            File outFile = new File(this.getDataDirectory(), "pkcmn.pak");

            FileOutputStream out;

            try {
              System.out.println("Trying to write data file to: "
                  + this.getDataDirectory() );
              // If the copy stops partway, a short file remains. The next launch sees a size
              // mismatch and copies again.
              out = new FileOutputStream(outFile);
              InputStream in = this.getAssets().open("pkcmn.pak");
              // copyStream closes both streams, whether or not the copy completes.
              copyStream(in, out);

              // If we get here we know we've successfully updated the file in place, so we are uptodate
              this.dataDir = this.getDataDirectory();

              System.out.println("Success!");
            } catch (Exception e) {
              e.printStackTrace();
              System.out.println("Unable to write data file to: "
                  + this.getDataDirectory());
            }
          }

          // Did the install work as expected?
          if (this.dataDir == null) {
            // Fall back to the app's private files directory
            try {
              // Fallback: copy into the app's private files directory.
              InputStream in = this.getAssets().open("pkcmn.pak");

              FileOutputStream fos = this.openFileOutput("pkcmn.pak", MODE_PRIVATE);

              copyStream(in, fos);
              this.dataDir = this.getFilesDir().getAbsolutePath();

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
    } else {
      System.out.println("Data file already uptodate");
    }

    // If no copy succeeded, nothing below runs: there is no view and no handler. onResume checks
    // messageHandler for this case.
    if (this.dataDir != null) {
      // Store this as the app wide activity
      Natives.initialise(this);

      // First of all, make sure we have our shared instances configured.
      SoundManager.getInstance(this);
      OFWrapper.getInstance();
      StoredValues.getInstance(this.getPreferences(MODE_PRIVATE));
      AlertView.getInstance(this);

      // Load up assorted stuff
      this.messageHandler = new ActivityHandler();
      // ////////////////////////////////////////////////////
      // This sets all the game up and running
      // ////////////////////////////////////////////////////
      this.initKIK(this.dataDir);

      // Create our view
      this.glView = new GameView(this);

      this.layout = new RelativeLayout(this);
      this.layout.addView(this.glView);

      this.setContentView(this.layout);
      System.out.println("Setcontent view " + this.layout);
    }
  }

  @Override
  protected void onDestroy() {
    // Dispose of our game view, ensure that no more GL calls are done from
    // another thread.
    if (this.glView != null && this.glView.renderer != null) {
      final GameView view = this.glView;

      // requestQuit is set on the GL thread. The next onDrawFrame then calls nativeDone once.
      view.queueEvent(
          new Runnable() {
            @Override
            public void run() {
              view.renderer.requestQuit();
            }
          });
    }

    // Block to give the render thread a chance to actually execute the runnables we just sent it, before it gets
    // a chance to terminate.
    try {
      // Fixed one-second wait so the render thread can run the queued quit before the process
      // exits.
      Thread.sleep(1000);
    } catch (Exception e) {
      System.out.println(e);
    }

    // Kill the view
    this.glView = null;

    // Cleanup shared instances.
    SoundManager.release();
    OFWrapper.CleanUp();
    StoredValues.CleanUp();
    AlertView.CleanUp();
    // After these calls, the static entry points of these classes do nothing or return defaults.
    Natives.CleanUp();

    // Dispose our message handler.
    this.messageHandler = null;

    // Default behaviour last.
    super.onDestroy();

    // Exit the aplication itself.
    System.exit(0);
  }

  @Override
  protected void onPause() {

    // Default behaviour first.
    System.out.println("onPause()");
    super.onPause();

    // Pause all sounds.
    SoundManager.pauseAllSounds(true);

    // Pass the pause message on to the game view.
    if (this.glView != null)
      this.glView.onPause();
  }

  @Override
  protected void onRestart() {
    System.out.println("onRestart()");
    super.onRestart();

    SoundManager.pauseAllSounds(false);
    if (this.glView != null && this.glView.renderer != null) {
      this.glView.queueEvent(
          new Runnable() {
            @Override
            public final void run() {
              MyRenderer.nativeApplicationRestarted();
            }
          });
    }
  }

  @Override
  protected void onResume() {

    // Default behaviour first.
    System.out.println("onResume()");
    super.onResume();

    // Sanity check to see if we've actually loaded anywhere.
    if (this.messageHandler != null) {
      // Un-pause all sounds.
      SoundManager.pauseAllSounds(false);

      // Resume the game view.
      if (this.glView != null)
        this.glView.onResume();
    }
  }

  @Override
  protected void onStop() {
    System.out.println("onStop()");
    super.onStop();

    SoundManager.pauseAllSounds(true);

    if (this.glView != null && this.glView.renderer != null) {
      this.glView.queueEvent(
          new Runnable() {
            @Override
            public final void run() {
              MyRenderer.nativeApplicationStopped();
            }
          });
    }
  }

  /** Our base class for handling communication between ourselves and the OS. */
  public final class ActivityHandler extends Handler {

    /** The activity. */
    private BaseActivity activity;

    /** Makes sure we keep track of the activity. */
    protected ActivityHandler() {
      this.activity = BaseActivity.this;
    }

    @Override
    public final void handleMessage(Message msg) {

      // Launch the more games activity.
      if (msg.what == 0) {
        Intent moreGamesIntent = new Intent();
        // The class is started by name inside this package.
        moreGamesIntent.setClassName(this.activity.getPackageName(), "com.galvarex.MyWebView");
        this.activity.startActivity(moreGamesIntent);
      }

      // Quit the app.
      else if (msg.what == 1) {
        this.activity.finish();
      }
    }
  }

  /**
   * Copies in 2048-byte chunks. For example, a 5000-byte asset is written as 2048, 2048 and 904
   * bytes.
   */
  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] b = new byte[2048];
    try {
      int r = in.read(b);
      while (r != -1) {
        out.write(b, 0, r);
        r = in.read(b);
      }
    } finally {
      // In the end, close both streams, also when the copy fails.
      in.close();
      out.close();
    }
  }

  /**
   * Returns the external app files directory. It uses getExternalFilesDir on API 8 and later,
   * otherwise Android/data/<package>/files when storage is mounted. Returns null when neither is
   * available.
   */
  private String getDataDirectory() {
    String dataDirectory = null;
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      // Check for external storage first
      try {
        // getExternalFilesDir can return null; the resulting exception is caught and the
        // mounted-storage path is tried instead.
        dataDirectory = this.getExternalFilesDir(null).getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (dataDirectory == null) {
      try {
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
          File data = new File((Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + this.getPackageName() + "/files/"));
          // mkdir creates only the last level, and its result is ignored.
          data.mkdir();
          dataDirectory = data.getAbsolutePath();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return dataDirectory;
  }

  /**
   * Reports outdated when the file is missing, its size differs from the asset, or any error
   * occurs. A file of equal size counts as current even if its content differs.
   */
  private boolean isPackOutdated(String directory, String pack) {
    String fileLocation = directory + "/" + pack;

    boolean outdated = true;

    File phoneFile = new File(fileLocation);
    if (!phoneFile.exists()) {
      // Doesn't even exist, need to install it
      outdated = true;
    } else {
      try {
        // Compare the versions of the package
          AssetFileDescriptor af = this.getAssets().openFd(pack);

          if (FileCheck.getFileSize(phoneFile) == af.getLength()) {
            outdated = false; // Same file size, assume same version
          } else {
            outdated = true; // Different file size, we assume updated file
          }
          af.close();

      } catch (Exception e) {
        e.printStackTrace();

        // Assume we need to install it
        outdated = true;
      }
    }
    return outdated;
  }
}
