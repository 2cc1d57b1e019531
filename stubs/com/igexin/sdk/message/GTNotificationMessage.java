// Stand-in for the Getui push SDK (com.igexin.sdk.message.GTNotificationMessage): a notification
// message shown by the SDK. The app only receives it in its GTIntentService signature; the app
// shows its own notifications from transmission messages, so nothing here sends one.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
