/*
 * Pairs a RemoteViews with its ClockFaceAttributes. Both are set on the nested Builder and copied
 * into the instance when build() runs, and the instance offers getters only.
 */
package com.samsung.android.sdk.clockface;

import android.widget.RemoteViews;

public class ClockFaceContents {

    private RemoteViews mRemoteViews;
    private ClockFaceAttributes mAttributes;

    /**
     * Copies the builder's current references. Setter calls made on the builder later do not
     * change contents that were already built, though contents built one after another share the
     * same objects. A value that was never set comes back as null from its getter.
     */
    private ClockFaceContents(Builder builder) {
        mRemoteViews = builder.mRemoteViews;
        mAttributes = builder.mAttributes;
    }

    public RemoteViews getRemoteViews() {
        return mRemoteViews;
    }

    public ClockFaceAttributes getAttributes() {
        return mAttributes;
    }

    public static class Builder {
        private RemoteViews mRemoteViews;
        private ClockFaceAttributes mAttributes;

        /**
         * Contains Remote view
         *
         * @param remoteViews clock Face remoteView
         * @return this
         */
        public Builder setRemoteViews(RemoteViews remoteViews) {
            mRemoteViews = remoteViews;
            return this;
        }

        /**
         * Contains other ClockFaceAttribute
         *
         * @param attributes ClockFaceAttributes
         * @return this
         */
        public Builder setAttributes(ClockFaceAttributes attributes) {
            mAttributes = attributes;
            return this;
        }

        /**
         * Create ClockFaceContents Class
         *
         * @return ClockFaceContents instance
         */
        public ClockFaceContents build() {
            return new ClockFaceContents(this);
        }
    }
}
