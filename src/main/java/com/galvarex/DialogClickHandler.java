/*
 * Forwards each dialog-button message to whichever BaseActivity Natives reports at that moment,
 * and drops the message when none is set.
 */
package com.galvarex;

import android.os.Handler;
import android.os.Message;

/** Receives the messages of AlertView's dialog buttons and hands them to the running activity. */
final class DialogClickHandler extends Handler {

  @Override
  public final void handleMessage(Message msg) {
    BaseActivity activity = Natives.getBaseActivity();
    if (activity != null)
      activity.dispatchAlertMessage(msg);
  }
}
