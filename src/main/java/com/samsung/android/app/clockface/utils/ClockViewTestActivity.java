/*
 * Activity whose only work, after the default onCreate steps, is showing the
 * layout_clock_face_draw_testing layout.
 */
package com.samsung.android.app.clockface.utils;

import android.app.Activity;
import android.os.Bundle;

import com.samsung.android.app.clockface.R;

public class ClockViewTestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_clock_face_draw_testing);
    }
}
