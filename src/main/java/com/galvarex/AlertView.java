package com.galvarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Singleton that shows dialogs on behalf of native code. Every public static entry point does
 * nothing until getInstance has run, and again after CleanUp. Dialog work is always posted to
 * messageHandler rather than done on the calling thread.
 */
public class AlertView {

  /** The one and only instance. */
  static AlertView instance = null;

  /** The activity. */
  BaseActivity activity;

  /** The dialog we're displaying. */
  private AlertDialog dialog;

  
  /** Handles alert requests on the UI thread. */
  final class MessageHandler extends Handler {

    /** The instance we're working on. */
    private AlertView alertView = AlertView.this;

    /**
     * Codes are 0 for a Yes/No alert, 1 for an OK alert, 2 for a plain message and 3 for dismiss.
     * Any other code is ignored.
     */
    @Override
    public final void handleMessage(final Message msg) {
      // Retrieve.
      MyWebView.AlertData alertData = (MyWebView.AlertData) msg.obj;

      if (msg.what == 0) {
        alertView._Alert(alertData.title, alertData.message, alertData.text);
      }
      else if (msg.what == 1) {
        alertView._OK(alertData.title, alertData.message, alertData.text);
      }
      else if (msg.what == 2) {
        // A plain message has no buttons, so no response is ever reported for it.
        alertView._Message(alertData.title, alertData.message);
      }
      else if (msg.what == 3) {
        // The dismiss request carries an empty AlertData; only the code is read.
        alertView._Dismiss();
      }
    }
  }
  
  /** Message handler for UI thread events. */
  private MessageHandler messageHandler = new MessageHandler();

  /** Receives the messages sent when a dialog button is clicked. */
  private static Handler uiHandler = new DialogClickHandler();

  /** Private constructor. */
  private AlertView(BaseActivity activity) {

    // Store the activity.
    this.activity = activity;
  }

  @Override
  protected void finalize() throws Throwable {

    // Dispose of handlers.
    this.activity = null;
    this.messageHandler = null;

    // Dismiss anything we're doing.
    this._Dismiss();

    // Call up the chain.
    super.finalize();
  }

  /** Alerts and calls the native handler once the user responds. */
  public static void Alert(String title, String message, String data) {
    // When no instance exists, the request is dropped and no response ever reaches native.
    if (instance != null)
      instance.RequestAlert(title, message, data);
  }

  /** Cleans up static instances. */
  public static void CleanUp() {
    if (instance != null)
      instance._Dismiss();
    // The singleton is cleared so the next getInstance builds a new one for the new activity.
    // Until then, getInstance ignores its argument and keeps the first activity.
    instance = null;
  }

  /** Dismisses any dialog we're showing. */
  public static void Dismiss() {
    if (instance != null)
      instance.RequestDismiss();
  }

  /** Notifies native of a response to an alert dialog. */
  public static native void nativeAlertViewResponse(int type, String data);

  /** Creates the single instance of the AlertView class. */
  public static synchronized AlertView getInstance(BaseActivity activity) {
  	// Create if it doesn't exist.
    if (instance == null)
      instance = new AlertView(activity);

    // Return the instance.
    return instance;
  }

  /** Displays a simple message dialog. */
  public static void MessageAlert(String title, String message) {
    if (instance != null)
      instance.RequestMessage(title, message);
  }

  /** Alerts and calls the native handler once the user responds. */
  public static void OK(String title, String message, String data) {
    if (instance != null)
      instance.RequestOK(title, message, data);
  }

  /** Passes a request to stop the dialog on to the handler. */
  private void RequestDismiss() {

    // Create the alert data.
    MyWebView.AlertData alertData = new MyWebView.AlertData();

    // Send to the handler.
    Message message = Message.obtain();
    message.obj = alertData;
    message.what = 3;
    // The handler delivers messages in the order they were sent, so a dismiss queued after an
    // alert closes that alert.
    this.messageHandler.sendMessage(message);
  }

  /** Opens an alert dialog asynchronously - this allows us to return immediately after calling the alert function. */
  public synchronized void RequestAlert(String title, String message, String data) {

    // Create the alert data.
    MyWebView.AlertData alertData = new MyWebView.AlertData();
    alertData.title = title;
    alertData.message = message;
    alertData.text = data;

    // Send to the handler.
    Message handlerMessage = Message.obtain();
    handlerMessage.obj = alertData;
    handlerMessage.what = 0;
    // Returns before the dialog exists. The caller learns the outcome only through the response
    // message.
    this.messageHandler.sendMessage(handlerMessage);
  }

  /** Opens an alert message dialog asynchronously - this allows us to return immediately after calling the alert function. */
  public synchronized void RequestMessage(String title, String message) {

    // Create the alert data.
    MyWebView.AlertData alertData = new MyWebView.AlertData();
    alertData.title = title;
    alertData.message = message;

    // Send to the handler.
    Message handlerMessage = Message.obtain();
    handlerMessage.obj = alertData;
    handlerMessage.what = 2;   // message
    this.messageHandler.sendMessage(handlerMessage);
  }

  /** Opens a dialog asynchronously - this allows us to return immediately after calling the alert function. */
  public synchronized void RequestOK(String title, String message, String data) {

    // Create the alert data.
    MyWebView.AlertData alertData = new MyWebView.AlertData();
    alertData.title = title;
    alertData.message = message;
    alertData.text = data;

    // Send to the handler.
    Message handlerMessage = Message.obtain();
    handlerMessage.obj = alertData;
    handlerMessage.what = 1;      // OK
    this.messageHandler.sendMessage(handlerMessage);
  }

  /** Alerts and calls the native handler once the user responds. Must be called from the UI thread. */
  private synchronized void _Alert(String title, String message, String data) {

    // Dismiss anything we're currently doing.
    this._Dismiss();

    // Create a message.
    final Message msgYes = Message.obtain();
    // Yes reports type 0 with the caller's data. No, below, reports type 1.
    msgYes.setTarget(AlertView.uiHandler);
    msgYes.what = 0;
    msgYes.obj = data;

    // Create a message.
    final Message msgNo = Message.obtain();
    msgNo.setTarget(AlertView.uiHandler);
    // No sets no obj, so its response carries null data.
    msgNo.what = 1;

    // Show the dialog.
    this.dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message)
      .setNegativeButton("No", new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
          msgNo.sendToTarget();
        }
      })
      .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
          msgYes.sendToTarget();
        }
      }).show();
  }

  /** Dismisses any dialog we're showing. Must be called from the UI thread. */
  private void _Dismiss() {

    // Dismiss if necessary.
    if (this.dialog != null)
      this.dialog.dismiss();
    // The field is cleared even when no dialog was shown, so it is null whenever nothing is on
    // screen.
    this.dialog = null;
  }

  /** Displays a simple message dialog. Must be called from the UI thread. */
  private synchronized void _Message(String title, String message) {

    // Dismiss anything we're currently doing.
    this._Dismiss();

    // Show the dialog.
    this.dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message).show();
  }

  /** Alerts and calls the native handler once the user responds. Must be called from the UI thread. */
  private synchronized void _OK(String title, String message, String data) {

    // Dismiss anything we're currently doing.
    this._Dismiss();

    // Create the message.
    final Message msg = Message.obtain();
    msg.setTarget(AlertView.uiHandler);
    // OK reuses type 0, the same code as Yes, so the receiver cannot tell OK and Yes apart.
    msg.what = 0;
    msg.obj = data;

    // Show the dialog.
    this.dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message)
      .setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
          msg.sendToTarget();
        }
      }).show();
  }
}
