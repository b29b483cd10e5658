/*
 * Serves clock face contents to a bound client. onBind hands out a binder whose getClockFaceInfo
 * call goes to getClockFaceInfoBundle, which builds a ClockFaceRequest from the
 * "clock_face_request" string and asks the subclass for contents. The reply bundle holds the
 * contents' RemoteViews under "remoteViews" and its attributes, converted by
 * ClockFaceAttributesConverter, under "attributes".
 */
package com.samsung.android.sdk.clockface;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public abstract class AbsClockFaceService extends Service {
    private static final String TAG = "AbsClockFaceService";

    /**
     * Declared as an inner class so the stub only forwards to the enclosing service's private
     * builder.
     */
    private class IClockFaceImpl extends IClockFace.Stub {
        @Override
        public Bundle getClockFaceInfo(Bundle requestedInfoBundle) throws RemoteException {
            return getClockFaceInfoBundle(requestedInfoBundle);
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return new IClockFaceImpl();
    }
    
    private Bundle getClockFaceInfoBundle(Bundle requestedClockInfoBundle) {
        Bundle bundle = null;
        if (requestedClockInfoBundle == null) {
            Log.d(TAG, "requestedClockInfoBundle is null");
            // A null request bundle yields null, not an empty bundle.
            return null;
        }

        ClockFaceRequest request = new ClockFaceRequest(requestedClockInfoBundle.getString("clock_face_request"));
        Log.d(TAG, "getClockFaceInfoBundle : request = " + request);
        ClockFaceContents contents = onRequestClockFaceInfo(request);
        // When the subclass returns null, the caller also receives null.
        if (contents != null) {
            bundle = new Bundle();
            bundle.putParcelable("remoteViews", contents.getRemoteViews());
            bundle.putParcelable("attributes", ClockFaceAttributesConverter.convertAttributeToBundle(contents.getAttributes()));
        }
        return bundle;
    }

    protected abstract ClockFaceContents onRequestClockFaceInfo(ClockFaceRequest request);
}
