/*
 * Callback that WeakRefHandler invokes for each message while its receiver is still reachable.
 */
package com.samsung.android.app.clockface.utils;

import android.os.Message;

public interface WeakRefMessageHandler {
    void handleMessage(Message message);
}
