/*
 * Extends the base model with hand rotation and an entry animation that runs in every category and
 * face state. The background rises, fades in and grows to full size, then the hour and minute
 * hands fade and scale in. Each animated view gets a ViewPropertyRule with its starting values and
 * a ViewPropertyAnimatorRule with timing and targets.
 */
package com.samsung.android.app.clockface.model.analog;

import android.content.Context;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewPropertyAnimatorRule;
import com.samsung.android.sdk.clockface.rule.ViewPropertyRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;

public class AnalogClockFaceRokafModel extends ClockFaceModel {

    public AnalogClockFaceRokafModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        // Equals the background animation duration and sets the hand delays: hour at 1200 - 200 =
        // 1000 ms, minute at 1200 ms.
        int totalCircleDuration = 1200;
        // Multiplying by density converts the 50 offset to pixels, for example 100 px at density
        // 2.
        float density = context.getResources().getDisplayMetrics().density;
        ClockFaceAttributes attribute = super.getAttribute(context);

        attribute.addRule(new ViewRotationRule(R.id.common_hour_handle, 0.5f));
        attribute.addRule(new ViewRotationRule(R.id.common_min_handle, 6.0f));

        attribute.addRule(new ViewPropertyRule(R.id.common_bg)
                .setTranslationY(density * 50)
                .setAlpha(0.f)
                .setScaleX(0.8f)
                .setScaleY(0.8f));
        // Starts after 400 ms and runs 1200 ms, so the background settles at 1600 ms. The 500 ms
        // hand animations end at 1500 ms and 1700 ms.
        attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_bg)
                .setDelay(400)
                .setDuration(1200)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.f)
                .translationY(0));

        attribute.addRule(new ViewPropertyRule(R.id.common_hour_handle).setAlpha(0.f));
        attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_hour_handle)
                .scaleX(0.f)
                .scaleY(0.f)
                .setDelay(totalCircleDuration - 200)
                .setDuration(500)
                .alpha(1.f)
                .scaleX(1f)
                .scaleY(1f));
        attribute.addRule(new ViewPropertyRule(R.id.common_min_handle).setAlpha(0.f));
        attribute.addRule(new ViewPropertyAnimatorRule(R.id.common_min_handle)
                .scaleX(0.f)
                .scaleY(0.f)
                .setDelay(totalCircleDuration)
                .setDuration(500)
                .alpha(1.f)
                .scaleX(1f)
                .scaleY(1f));

        return attribute;
    }
}
