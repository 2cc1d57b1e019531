// Stand-in for the Getui push SDK (com.igexin.sdk.message.GTCmdMessage): the result of a push
// command. The app only receives it in its GTIntentService signature; nothing here sends one.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
