/*
 * Exercises the services that native code calls into. AlertView dialogs send their button answers
 * back to native code on the GL thread. Stored values are kept in the activity's preferences. The
 * tests also cover the more-games and URL intents and the score, achievement and dashboard calls.
 * Native entry points are reached by name through callNative.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvarex.shadows.NativeCalls;
import com.openfeint.api.ui.Dashboard;
import com.social.api.resource.GameAchievement;
import com.social.api.resource.ScoreBoard;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 6, 7, 8, 9 and 11: the services that native code calls. */
public class ServicesJobsTest extends CleanSandbox {

  private BaseActivity activity;

  private GameView view;

  @Before
  public void launch() throws InterruptedException {
    this.activity = Launcher.launch().get();
    this.view = Launcher.gameView(this.activity);
    // Drains what launch queued on the GL thread, then clears the record so only each test's calls
    // remain.
    Launcher.onGlThread(this.view, () -> { });
    NativeCalls.clear();
  }

  private static AlertDialog shown() {
    // Idling the main looper runs any pending work, such as showing the dialog, before the latest
    // dialog is fetched.
    shadowOf(Looper.getMainLooper()).idle();
    return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
  }

  /** Clicks the button and waits until its answer has reached native code. */
  private void click(AlertDialog dialog, int button) throws InterruptedException {
    // The answer goes from the click to the main looper and then to the GL thread. Each hop is
    // waited for in turn: first the looper is idled, then an empty GL task runs.
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Launcher.onGlThread(this.view, () -> { });
  }

  @Test
  public void alertYesAnswersNativeWithTheData() throws InterruptedException {
    // The third argument is the data that the positive answer sends back to native code.
    AlertView.Alert("Save game?", "Save before leaving?", "slot-2");
    AlertDialog dialog = shown();
    assertTrue(dialog.isShowing());
    assertEquals("Save before leaving?", shadowOf(dialog).getMessage());

    click(dialog, DialogInterface.BUTTON_POSITIVE);
    assertNativeCallsOnGlThread("nativeAlertViewResponse(0, slot-2)");
  }

  @Test
  public void alertNoAnswersTypeOneWithEmptyData() throws InterruptedException {
    AlertView.Alert("Restart?", "Lose progress?", "restart");

    click(shown(), DialogInterface.BUTTON_NEGATIVE);
    // The negative button answers type 1 with an empty string, so the record shows nothing after
    // the comma.
    assertNativeCallsOnGlThread("nativeAlertViewResponse(1, )");
  }

  @Test
  public void okAnswersTypeZeroWithTheData() throws InterruptedException {
    AlertView.OK("Level up", "You reached level 4", "level-4");
    AlertDialog dialog = shown();
    // An OK dialog has only the positive button; the negative one exists but is GONE.
    assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

    click(dialog, DialogInterface.BUTTON_POSITIVE);
    assertNativeCallsOnGlThread("nativeAlertViewResponse(0, level-4)");
  }

  @Test
  public void messageHasNoButtonsAndANewDialogReplacesIt() {
    // A message dialog has no buttons, so only Dismiss or a newer dialog can close it.
    AlertView.MessageAlert("Loading", "Please wait");
    AlertDialog message = shown();
    assertTrue(message.isShowing());
    assertEquals(View.GONE, message.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

    // Only one dialog is shown at a time: showing a new one closes the message dialog.
    AlertView.Alert("Quit?", "Really quit?", "quit");
    assertTrue(shown().isShowing());
    assertFalse(message.isShowing());
  }

  @Test
  public void dismissClosesTheDialog() {
    AlertView.Alert("Quit?", "Really quit?", "quit");
    AlertDialog dialog = shown();

    // The looper is idled so any dismissal work left on the main looper has run before the check.
    AlertView.Dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void storedValuesRoundTripThroughThePreferences() throws Exception {
    // invoke unboxes each argument into the parameter type. Boolean, Float and Integer fit, but a
    // Double for volume would fail.
    callNative("SetStoredBool", "sound", true);
    callNative("SetStoredFloat", "volume", 0.75f);
    callNative("SetStoredInt", "level", 7);
    callNative("SetStoredString", "name", "Ann");

    // Dropping the StoredValues instance and building a new one on the same preferences shows the
    // values were written there.
    StoredValues.CleanUp();
    StoredValues.getInstance(this.activity.getPreferences(Activity.MODE_PRIVATE));

    assertEquals(true, callNative("GetStoredBool", "sound"));
    // 0.75 is exact in binary, so the boxed Float compares equal.
    assertEquals(0.75f, callNative("GetStoredFloat", "volume"));
    assertEquals(7, callNative("GetStoredInt", "level"));
    assertEquals("Ann", callNative("GetStoredString", "name"));
  }

  @Test
  public void removedAndMissingKeysReadAsDefaults() throws Exception {
    callNative("SetStoredInt", "level", 7);
    // A removed key must read like a key that was never set.
    callNative("RemoveStoredValue", "level");

    // The defaults per type are 0, false, 0f and the empty string.
    assertEquals(0, callNative("GetStoredInt", "level"));
    assertEquals(false, callNative("GetStoredBool", "missing"));
    assertEquals(0f, callNative("GetStoredFloat", "missing"));
    assertEquals("", callNative("GetStoredString", "missing"));
  }

  @Test
  public void launchMoreGamesShowsTheMoreGamesPage() throws Exception {
    // LaunchMoreGames must start an activity. The captured intent is then used to build MyWebView
    // and check the page it loads.
    callNative("LaunchMoreGames");
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(this.activity).getNextStartedActivity();

    // Robolectric does not launch started activities on its own, so MyWebView is built from the
    // captured intent.
    MyWebView moreGames = Robolectric.buildActivity(MyWebView.class, started).setup().get();
    ViewGroup content = moreGames.findViewById(android.R.id.content);
    WebView page = (WebView) content.getChildAt(0);
    assertEquals("file:///android_asset/moregames.html", shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void openUrlStartsAViewIntent() throws Exception {
    // The started ACTION_VIEW intent must carry the URL unchanged, query string included.
    callNative("OpenURL", "https://example.org/games?id=3");

    Intent started = shadowOf(this.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(Uri.parse("https://example.org/games?id=3"), started.getData());
  }

  @Test
  public void socialCallsReachTheService() throws Exception {
    // Both scores on the one board are kept, in submission order. The long literals box to Long to
    // match the parameter.
    callNative("SubmitScore", 1200L, "weekly");
    callNative("SubmitScore", 900L, "weekly");
    callNative("UnlockAchievement", "first-win");
    callNative("LaunchDashboard");

    assertEquals(Arrays.asList(1200L, 900L), ScoreBoard.scores.get("weekly"));
    assertEquals(Arrays.asList("first-win"), GameAchievement.unlocked);
    assertEquals(1, Dashboard.openings);
  }

  @Test
  public void emptyBoardNameOrAchievementIdIsSkipped() throws Exception {
    // An empty board name or achievement id never reaches the service: no board entry is created
    // and nothing is unlocked.
    callNative("SubmitScore", 5L, "");
    callNative("UnlockAchievement", "");

    assertEquals(Collections.emptyMap(), ScoreBoard.scores);
    assertEquals(Collections.emptyList(), GameAchievement.unlocked);
  }
}
