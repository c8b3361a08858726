// A stand-in for the Umeng push SDK, written for this app's calls: its cloud can't be reached here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Receives a message that the push channel delivered. */
public interface UHandler {
    void handleMessage(Context context, UMessage msg);
}
