/*
 * A plain FrameLayout with no behaviour of its own. Its three constructors cover creation in code,
 * XML inflation, and inflation with a default style attribute, and each passes straight through to
 * FrameLayout.
 */
package com.samsung.android.app.clockface.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the layer list that CustomLayerController inflates into it.
 */
public class CustomLayerWidgetContainer extends FrameLayout {
    public CustomLayerWidgetContainer(Context context) {
        super(context);
    }

    public CustomLayerWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayerWidgetContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
