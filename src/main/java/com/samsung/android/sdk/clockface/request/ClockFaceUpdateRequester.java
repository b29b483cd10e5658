package com.samsung.android.sdk.clockface.request;

/**
 * Interface class for update Clock Face data.
 */
public interface ClockFaceUpdateRequester {
    /**
     * Event Listener interface used to request update the contents of the Clock Face data.
     *
     */
    public interface OnClockFaceUpdateRequestListener {

        /**
         * Listener for update Clock Face data.<br>
         * If you register to Listener, listener will be called when update clock Face data is required.<br>
         *
         */
        public void onClockFaceUpdateRequest();
    }

    /**
     * Register an OnClockFaceUpdateRequestListener to be invoked
     *
     * @param listener listener that registered to be called when you need to refresh clockFace
     */
    public void setOnClockFaceRequestListener(OnClockFaceUpdateRequestListener listener);
}
