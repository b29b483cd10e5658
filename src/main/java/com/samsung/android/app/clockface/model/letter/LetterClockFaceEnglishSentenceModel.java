/*
 * Writes the current time as a spoken English sentence, one phrase per line, into a single text
 * view. getCurrentTime chooses the wording, getRemoteViews chooses a layout by alignment and fills
 * that view, and getAttribute adds colour and shadow rules for the same view.
 */
package com.samsung.android.app.clockface.model.letter;

import android.content.Context;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.model.ClockFaceModel;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceConstants;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewColorRule;

import java.util.Calendar;

public class LetterClockFaceEnglishSentenceModel extends ClockFaceModel {

    private static final String NEW_LINE = "\n";
    /**
     * Every sentence starts with this word, and NEW_LINE separates it from the following phrases.
     */
    private static final String PREFIX = "It's";

    // Hours
    private static final String[] HOUR = {"twelve", "one", "two", "three", "four", "five", "six", "seven", "eight",
        "nine", "ten", "eleven", "twelve", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
        "ten", "eleven"};

    // Minutes
    private static final String[] MIN = {"o'clock", "one", "two", "three", "four", "five", "six", "seven", "eight",
        "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "a quarter", "sixteen", "seventeen", "eighteen",
        "nineteen", "twenty", "twenty-one", "twenty-two", "twenty-three", "twenty-four", "twenty-five", "twenty-six",
        "twenty-seven", "twenty-eight", "twenty-nine", "half"};

    private static final String PAST = "past";
    private static final String TO = "to";
    private static final String NOON = "noon";
    private static final String MIDNIGHT = "midnight";

    public LetterClockFaceEnglishSentenceModel(ClockFaceRequest clockFaceRequest) {
        super(clockFaceRequest);
    }

    /**
     * HOUR has 24 entries and is indexed directly by HOUR_OF_DAY, so both 0 and 12 read "twelve".
     * MIN covers only 0 to 30, so minutes after the half hour are counted toward the next hour.
     */
    private String getCurrentTime() {
        int hour;
        int min;

        // With request flag bit 2 set, a fixed sample time is shown
        if ((getClockFaceRequest().getBaseRequestData().getFlag() & 2) != 0) {
            // Sample 10:08 takes the past branch and reads "It's", "eight", "past", "ten".
            hour = 10;
            min = 8;
        } else {
            Calendar calInstance = Calendar.getInstance();
            hour = calInstance.get(Calendar.HOUR_OF_DAY);
            min = calInstance.get(Calendar.MINUTE);
        }

        String textTime;

        // On the hour, 00:00 and 12:00 get their own words instead of an hour followed by
        // "o'clock".
        if (min == 0) {
            if (hour == 0) {
                textTime = PREFIX + NEW_LINE + MIDNIGHT;
            } else if (hour == 12) {
                textTime = PREFIX + NEW_LINE + NOON;
            } else {
                textTime = PREFIX + NEW_LINE + HOUR[hour];
                textTime += NEW_LINE;
                textTime += MIN[0];
            }
        } else if (min <= 30) {
            textTime = PREFIX + NEW_LINE + MIN[min];
            textTime += NEW_LINE;
            textTime += PAST;
            textTime += NEW_LINE;
            textTime += HOUR[hour];
        } else {
            // Minutes 31 to 59 give 60 - min in the range 1 to 29, which is always inside MIN;
            // 14:45 reads "a quarter", "to", "three".
            textTime = PREFIX + NEW_LINE + MIN[60 - min];
            textTime += NEW_LINE;
            textTime += TO;
            textTime += NEW_LINE;
            // The modulo wraps hour 23 to 0, so 23:40 reads "twenty to twelve" and the index stays
            // inside HOUR.
            textTime += HOUR[(hour + 1) % 24];
        }

        return textTime;
    }


    /**
     * 스타일이 처리된 RemoteView 를 설정한다.
     * @param context 현재 실행중인 context
     * @param clockFaceInfo 시계 정보를 포함한 class.
     * @return 스타일이 설정된 {@link RemoteViews}
     */
    @Override
    public RemoteViews getRemoteViews(Context context, ClockFaceInfo clockFaceInfo) {
        int layoutId;

        // Alignment is applied only through this layout choice, and any type other than left or
        // right gets the default layout.
        switch (clockFaceInfo.getAlignType()) {
            case ClockFaceConstants.LEFT_ALIGN:
                layoutId = R.layout.layout_clock_face_letter_english_sentence_left_clock;
                break;
            case ClockFaceConstants.RIGHT_ALIGN:
                layoutId = R.layout.layout_clock_face_letter_english_sentence_right_clock;
                break;
            default:
                layoutId = R.layout.layout_clock_face_letter_english_sentence_clock;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

        // The sentence is built once per call, so it shows the time at which these RemoteViews
        // were created.
        remoteViews.setTextViewText(R.id.common_sentence, getCurrentTime());

        // Only the AOD category raises the container's minimum height.
        if (getClockFaceCategory() == ClockFaceConstants.CATEGORY_AOD) {
            remoteViews.setInt(R.id.clock_container, "setMinimumHeight", context.getResources().getDimensionPixelSize(
                R.dimen.common_clock_min_height_mid_type));
        }

        return remoteViews;
    }

    /**
     * 정렬은 getRemoteViews 에서 선택한 레이아웃으로 처리되므로 여기서는 아무것도 하지 않는다.
     * @param remoteViews 시계 {@link RemoteViews}
     * @param alignType   정렬 유형
     */
    @Override
    protected void applyAlign(RemoteViews remoteViews, int alignType) {
    }

    /**
     * ClockFace style  규칙을 생성한다.
     * @param context 현재 실행중인 context
     * @return 프레임워크가 뷰를 스타일링 할 수 있는 {@link ClockFaceAttributes}
     */
    @Override
    public ClockFaceAttributes getAttribute(Context context) {
        // Starting from the base attributes keeps any rules the parent adds. The rules below must
        // target the same common_sentence id that getRemoteViews fills.
        ClockFaceAttributes attributes = super.getAttribute(context);

        // add ColorRule
        attributes.addRule(new ViewColorRule(new int[] {R.id.common_sentence}));

        // set shadow
        setShadowLayerAndAllCaps(context, attributes, true, R.id.common_sentence);
        return attributes;
    }
}
