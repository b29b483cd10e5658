/*
 * Answers clock face requests from the service base class by looking up the face info for the
 * request's face type and category and building its contents through ClockFaceFactory.
 */
package com.samsung.android.app.clockface;

import android.util.Log;

import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.manager.ClockFaceInfoManager;
import com.samsung.android.sdk.clockface.AbsClockFaceService;
import com.samsung.android.sdk.clockface.ClockFaceContents;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.request.BaseRequestData;

public class ClockFaceService extends AbsClockFaceService {
    private static final String TAG = ClockFaceService.class.getSimpleName();
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    protected ClockFaceContents onRequestClockFaceInfo(ClockFaceRequest clockFaceRequest) {
        BaseRequestData baseRequestData = clockFaceRequest.getBaseRequestData();
        if (baseRequestData != null) {
            ClockFaceInfo clockFaceInfo = ClockFaceInfoManager.getInstance(this).getClockFaceInfo(baseRequestData.getClockFaceType(), baseRequestData.getCategory());
            if (clockFaceInfo != null) {
                return new ClockFaceFactory(clockFaceInfo, clockFaceRequest).getClockFaceInfoBundle(this);
            }
        }

        return null;
    }
}
