/*
 * Configures the digital "bicycle" face: the background, hour text and minute text each get their
 * own color rule. The wheels and pedals spin with the time through rotation rules, and all four
 * pedal views are tinted by one shared rule. Only getAttribute is overridden.
 */
package com.samsung.android.app.clockface.model.digital;

import android.content.Context;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewRotationRule;

public class DigitalClockFaceBicycleModel extends ClockFaceModel {

    public DigitalClockFaceBicycleModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        attributes.addRule(
                new ViewColorRule(R.id.bicycle_bg)
        );
        attributes.addRule(
                new ViewColorRule(R.id.common_hour)
        );
        attributes.addRule(
                new ViewColorRule(R.id.common_minute)
        );

        attributes.addRule(
                new ViewRotationRule(R.id.bicycle_back, 6f)
        );
        // Pedals use -6 against the wheels' 6, so they turn at the same rate in the opposite
        // direction.
        attributes.addRule(
                new ViewRotationRule(R.id.bicycle_back_pedal, -6f)
        );
        attributes.addRule(
                new ViewRotationRule(R.id.bicycle_front, 6f)
        );
        attributes.addRule(
                new ViewRotationRule(R.id.bicycle_front_pedal, -6f)
        );

        // The second pedal ids get a color rule but no rotation rule here; only the first pedal of
        // each wheel is rotated.
        int[] resIds = new int[] {
                R.id.bicycle_back_pedal, R.id.bicycle_front_pedal,
                R.id.bicycle_back_pedal2, R.id.bicycle_front_pedal2
        };

        attributes.addRule(
                new ViewColorRule(resIds)
        );

        return attributes;
    }
}
