/*
 * An activity whose whole content is a WebView showing the more-games page. AlertData groups a
 * dialog's title, message and text into one object.
 */
package com.galvarex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** The more-games activity: a WebView showing the more-games page shipped in the assets. */
public class MyWebView extends Activity {

  /** The more-games page. */
  static final String MORE_GAMES_URL = "file:///android_asset/moregames.html";

  /** The text of a dialog that AlertView hands to its handler. */
  static final class AlertData {
    String title;
    String message;
    String text;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    WebView webView = new WebView(this);
    this.setContentView(webView);
    webView.loadUrl(MORE_GAMES_URL);
  }
}
