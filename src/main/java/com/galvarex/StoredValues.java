package com.galvarex;

import android.content.SharedPreferences;

/**
 * Static facade over SharedPreferences. Before getInstance or after CleanUp, getters return
 * defaults and setters discard the value.
 */
public class StoredValues {

  /** The one and only instance. */
  private static StoredValues instance = null;

  /** The open preferences to store and retrieve from. */
  private SharedPreferences preferences;

  /** Private constructor. @param p The preferences to use. */
  private StoredValues(SharedPreferences p) {
    this.preferences = p;
  }

  public static void CleanUp() {
    instance = null;
  }

  /** Returns a stored bool. @param key The bool name. @return The bool value if present, false otherwise. */
  public static boolean GetStoredBool(String key) {
    // The fallback matches the preference default, so a missing store and a missing key look the
    // same to the caller.
    return instance == null ? false : instance._GetStoredBool(key);
  }

  /** Returns a stored float. @param key The float name. @return The float value if present, 0 otherwise. */
  public static float GetStoredFloat(String key) {
    return instance == null ? 0.0f : instance._GetStoredFloat(key);
  }

  /** Returns a stored int. @param key The int name. @return The int value if present, 0 otherwise. */
  public static int GetStoredInt(String key) {
    return instance == null ? 0 : instance._GetStoredInt(key);
  }

  /** Returns a stored string. @param key The string name. @return The string value if present, an empty string otherwise. */
  public static String GetStoredString(String key) {
    return instance == null ? "" : instance._GetStoredString(key);
  }

  /** Removes a value from the store. @param key The value name. */
  public static void RemoveStoredValue(String key) {
    if (instance != null)
      instance._RemoveStoredValue(key);
  }

  /** Sets @param key bool to @param value. */
  public static void SetStoredBool(String key, boolean value) {
    if (instance != null)
      instance._SetStoredBool(key, value);
  }

  /** Sets @param key float to @param value. */
  public static void SetStoredFloat(String key, float value) {
    if (instance != null)
      instance._SetStoredFloat(key, value);
  }

  /** Sets @param key int to @param value. */
  public static void SetStoredInt(String key, int value) {
    if (instance != null)
      instance._SetStoredInt(key, value);
  }

  /** Sets @param key string to @param value. */
  public static void SetStoredString(String key, String value) {
    if (instance != null)
      instance._SetStoredString(key, value);
  }

  @Override
  protected void finalize() throws Throwable {

    // Reset our preferences.
    this.preferences = null;

    // Call up the chain.
    super.finalize();
  }

  /** Returns a stored bool. @param key The bool name. @return The bool value if present, false otherwise. */
  private synchronized boolean _GetStoredBool(String key) {
    // Debug.
    // The preference is read once for the log and again for the returned value.
    System.out.println("GetStoredBool(" + key + ") = " + this.preferences.getBoolean(key, false));

    // Grab the value.
    return this.preferences.getBoolean(key, false);
  }

  /** Returns a stored float. @param key The float name. @return The float value if present, 0 otherwise. */
  private synchronized float _GetStoredFloat(String key) {
    // Debug.
    System.out.println("GetStoredFloat(" + key + ") = " + this.preferences.getFloat(key, 0.0f));

    // Grab the value.
    return this.preferences.getFloat(key, 0.0f);
  }

  /** Returns a stored int. @param key The int name. @return The int value if present, 0 otherwise. */
  private synchronized int _GetStoredInt(String key) {
    // Debug.
    System.out.println("GetStoredInt(" + key + ") = " + this.preferences.getInt(key, 0));

    // Grab the value.
    return this.preferences.getInt(key, 0);
  }

  /** Returns a stored string. @param key The string name. @return The string value if present, an empty string otherwise. */
  private synchronized String _GetStoredString(String key) {
    // Debug.
    System.out.println("GetStoredString(" + key + ") = " + this.preferences.getString(key, ""));

    // Grab the value.
    return this.preferences.getString(key, "");
  }

  /** Removes a value from the store. @param key The value name. */
  private synchronized void _RemoveStoredValue(String key) {
    // Remove value.
    SharedPreferences.Editor editor = this.preferences.edit();
    // Removing an absent key is harmless.
    editor.remove(key);
    // commit writes synchronously on the calling thread; its boolean result is ignored.
    editor.commit();
  }

  /** Sets @param key bool to @param value. */
  private synchronized void _SetStoredBool(String key, boolean value) {
    // Debug.
    System.out.println("SetStoredBool(" + key + ") = " + value);

    // Store.
    SharedPreferences.Editor editor = this.preferences.edit();
    // Writing overwrites a key stored under another type. Reading a key with the wrong type throws
    // ClassCastException.
    editor.putBoolean(key, value);
    editor.commit();
  }

  /** Sets @param key float to @param value. */
  private synchronized void _SetStoredFloat(String key, float value) {
    // Debug.
    System.out.println("SetStoredFloat(" + key + ") = " + value);

    // Store.
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putFloat(key, value);
    editor.commit();
  }

  /** Sets @param key int to @param value. */
  private synchronized void _SetStoredInt(String key, int value) {
    // Debug.
    System.out.println("SetStoredInt(" + key + ") = " + value);

    // Store.
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  /** Sets @param key string to @param value. */
  private synchronized void _SetStoredString(String key, String value) {
    // Debug.
    System.out.println("SetStoredString(" + key + ") = " + value);

    // Store.
    SharedPreferences.Editor editor = this.preferences.edit();
    // Putting a null string removes the key, so GetStoredString then returns "".
    editor.putString(key, value);
    editor.commit();
  }

  /** Creates the single instance of the StoredValues class. */
  public static synchronized StoredValues getInstance(SharedPreferences p) {

    // Check for null.
    if (instance == null)
      instance = new StoredValues(p);

    // Return.
    return instance;
  }
}
