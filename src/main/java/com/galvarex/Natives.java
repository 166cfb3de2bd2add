/*
 * Routes calls to the game activity, the preference store and the score and achievement wrapper
 * through static methods. The activity lives in one static field, set by initialise in
 * BaseActivity.onCreate and cleared by CleanUp in onDestroy; outside that span the activity calls
 * do nothing. Stored-value getters fall back to false, 0 or an empty string when StoredValues has
 * no instance.
 */
package com.galvarex;

import android.content.Intent;
import android.net.Uri;

public class Natives {

  /** The game activity we're running. */
  private static BaseActivity activity;

  public static void CleanUp() {
    activity = null;
  }

  private static boolean GetStoredBool(String key) {
    return StoredValues.GetStoredBool(key);
  }

  private static float GetStoredFloat(String key) {
    return StoredValues.GetStoredFloat(key);
  }

  private static int GetStoredInt(String key) {
    return StoredValues.GetStoredInt(key);
  }

  private static String GetStoredString(String key) {
    return StoredValues.GetStoredString(key);
  }

  private static void LaunchDashboard() {
    OFWrapper.LaunchDashboard();
  }

  private static void LaunchMoreGames() {
    // Only posts a message to the activity's handler, which starts MyWebView later on the UI
    // thread.
    if (activity != null)
      activity.launchMoreGames();
  }

  private static void OpenURL(String url) {
    if (activity != null) {
      // An ACTION_VIEW intent lets the system choose which app opens the parsed URL.
      Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      activity.startActivity(internetIntent);
    }
  }

  private static void QuitApp() {
    // Posts a message whose handler then calls finish on the activity.
    if (activity != null)
      activity.quitApp();
  }

  private static void SetStoredBool(String key, boolean value) {
    StoredValues.SetStoredBool(key, value);
  }

  private static void SetStoredFloat(String key, float value) {
    StoredValues.SetStoredFloat(key, value);
  }

  private static void SetStoredInt(String key, int value) {
    StoredValues.SetStoredInt(key, value);
  }

  private static void SetStoredString(String key, String value) {
    StoredValues.SetStoredString(key, value);
  }

  private static void RemoveStoredValue(String key) {
    StoredValues.RemoveStoredValue(key);
  }

  private static void SubmitScore(long score, String leaderboardName) {
    OFWrapper.SubmitScore(score, leaderboardName);
  }

  private static void UnlockAchievement(String achievementId) {
    OFWrapper.UnlockAchievement(achievementId);
  }

  /**
   * @return the activity
   */
  public static BaseActivity getBaseActivity() {
    return activity;
  }

  /**
   * @param ourActivity the activity to set
   */
  public static void initialise(BaseActivity ourActivity) {
    activity = ourActivity;
  }
}
