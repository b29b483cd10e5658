/*
 * Shows the time as Korean words in two text views. The hour word is written straight into the
 * RemoteViews from the current hour of day. The minute word comes from a ViewTextTimeRule that is
 * given a table of minute words. getAttribute adds that rule along with colour and shadow rules
 * for the hour and minute ids.
 */
package com.samsung.android.app.clockface.model.letter;

import android.content.Context;
import android.icu.util.Calendar;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;
import com.samsung.android.sdk.clockface.rule.ViewTextTimeRule;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class LetterClockFaceKoreanModel extends ClockFaceModel {

    // Human readable text
    private static final String[] HOUR_TIME_TEXTS_KO = {"밤열두시", "오전한시", "오전두시", "오전세시", "오전네시", "오전다섯시", "오전여섯시",
            "오전일곱시", "오전여덟시", "오전아홉시", "오전열시", "오전열한시", "낮열두시", "오후한시", "오후두시", "오후세시", "오후네시", "오후다섯시",
            "오후여섯시", "오후일곱시", "오후여덟시", "오후아홉시", "오후열시", "오후열한시"};

    /**
     * There is one entry for each minute from 0 to 59, in order. The rule below receives this
     * table together with the Min format type.
     */
    private static final String[] MINUTE_TIME_TEXTS_KO = {"정각", "일분", "이분", "삼분", "사분", "오분", "육분", "칠분", "팔분", "구분",
            "십분", "십일분", "십이분", "십삼분", "십사분", "십오분", "십육분", "십칠분", "십팔분", "십구분", "이십분", "이십일분", "이십이분",
            "이십삼분", "이십사분", "이십오분", "이십육분", "이십칠분", "이십팔분", "이십구분", "삼십분", "삼십일분", "삼십이분", "삼십삼분",
            "삼십사분", "삼십오분", "삼십육분",
            "삼십칠분", "삼십팔분", "삼십구분", "사십분", "사십일분", "사십이분", "사십삼분", "사십사분", "사십오분", "사십육분", "사십칠분",
            "사십팔분", "사십구분", "오십분", "오십일분", "오십이분", "오십삼분", "오십사분", "오십오분", "오십육분", "오십칠분", "오십팔분",
            "오십구분"};

    public LetterClockFaceKoreanModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    /**
     * 시계의 스타일 규칙을 생성한다.
     * @param context           현재 실행중인 context
     * @return ClockFaceAttributes에는 프레임워크가 뷰에 스타일을 지정하는 데 필요한 정보가 들어 있습니다.
     */
    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        ClockFaceAttributes attributes = super.getAttribute(context);

        // Text
        attributes.addRule(new ViewTextTimeRule(R.id.letter_minute, TimeAction.TimeFormatType.Min, MINUTE_TIME_TEXTS_KO));

        // ColorRule
        attributes.addRule(new ViewColorRule(new int[] {R.id.letter_hour, R.id.letter_minute, R.id.common_full_date}));

        // Shadow
        setShadowLayerAndAllCaps(context, attributes, true, R.id.letter_hour, R.id.letter_minute);

        return attributes;
    }

    /**
     * 스타일이 처리된 RemoteView 를 설정한다.
     * @param context context
     * @param clockFaceInfo 시계 정보를 포함한 class.
     * @return 스타일이 설정된 {@link RemoteViews}
     */
    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        // The base class builds the RemoteViews, and this override only adds the hour text and the
        // AOD height.
        RemoteViews rv = super.getRemoteViews(context, clockFaceInfo);

        Calendar calInstance = Calendar.getInstance();
        int hour = calInstance.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23 and the table has exactly 24 entries, so the index is
        // always in range. The text is fixed when the views are built and uses the Calendar's
        // default time zone.
        rv.setTextViewText(R.id.letter_hour, HOUR_TIME_TEXTS_KO[hour]);

        // As in the English sentence model, only AOD raises the container's minimum height.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            rv.setInt(R.id.clock_container, "setMinimumHeight", context.getResources().getDimensionPixelSize(
                R.dimen.common_clock_min_height_mid_type));
        }

        return rv;
    }

}
