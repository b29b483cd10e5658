/*
 * Builds a ClockFaceModel from a class named at run time. The name is loaded through the inherited
 * String constructor. createInstance then invokes that class's constructor taking one
 * ClockFaceRequest and returns the result only if it is a ClockFaceModel, otherwise null.
 */
package com.samsung.android.app.clockface.utils;

import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceRequest;

public class ClockFaceInstanceCreator extends AbsInstanceCreator {
    private final String mClassName;

    public ClockFaceInstanceCreator(String className) {
        super(className);

        // Set after super(), which loads the class without calling getBaseClassName.
        mClassName = className;
    }

    public ClockFaceModel createInstance(ClockFaceRequest clockFaceRequest) {
        Object object = createInstance(new Class[]{ClockFaceRequest.class}, clockFaceRequest);

        if (object instanceof ClockFaceModel) {
            return (ClockFaceModel)object;
        } else {
            return null;
        }
    }

    @Override
    protected String getBaseClassName() {
        return mClassName;
    }
}
