/*
 * Delivers Handler messages to a receiver held only through a weak reference, so queued messages
 * do not keep the receiver reachable; once it has been collected, messages are silently dropped.
 */
package com.samsung.android.app.clockface.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {
    private final WeakReference<WeakRefMessageHandler> mWeakReference;

    public WeakRefHandler(WeakRefMessageHandler weakRefMessageHandler) {
        this.mWeakReference = new WeakReference<>(weakRefMessageHandler);
    }

    public void handleMessage(Message message) {
        WeakRefMessageHandler weakRefMessageHandler = this.mWeakReference.get();
        // The base handleMessage runs before the receiver's, and only while the receiver is still
        // reachable.
        if (weakRefMessageHandler != null) {
            super.handleMessage(message);
            weakRefMessageHandler.handleMessage(message);
        }
    }
}
