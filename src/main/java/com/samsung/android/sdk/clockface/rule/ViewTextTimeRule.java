/*
 * Shows a caller-supplied text for the current hour or minute, chosen by the numeric hour or
 * minute value. The constructor checks the count of texts (24 for hours, 60 for minutes) and joins
 * them with a single 0x1f character into one string RuleItem. getTimeTextList splits that string
 * back lazily and caches the list. onApply reads the time and the format from ViewTimeRule, so
 * setDateTimeInfo must have been called first.
 */
package com.samsung.android.sdk.clockface.rule;

import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewTextTimeRule extends ViewTimeRule {

	private RuleItem<String> mTimeTexts = new RuleItem<>(String.class, "timeTexts");
	private ArrayList<String> mTimeTextList;

	private static final int HOUR_SIZE = 24;
	private static final int MINUTE_SIZE = 60;
	private static final String TIMETEXT_DELIMITER = String.valueOf((char) 0x1f);

	ViewTextTimeRule() {
		super();
	}

	public ViewTextTimeRule(int viewId, TimeFormatType formatType, String... timeTexts) {
		super(viewId, formatType);

		if (TimeFormatType.Hour != formatType && TimeFormatType.Min != formatType) {
			throw new IllegalArgumentException("Unsupported format type : " + formatType);
		}

		if (timeTexts == null) {
			throw new IllegalArgumentException("null time text");
		}

		int len = timeTexts.length;
		// && binds tighter than ||, so each format is checked only against its own count; for
		// example, Hour with 60 texts throws.
		if (TimeFormatType.Hour == formatType && HOUR_SIZE != len || TimeFormatType.Min == formatType && MINUTE_SIZE != len) {
			throw new IllegalArgumentException("length of time text mismatched for " + formatType);
		}
		// Joins the texts with no trailing delimiter, so {"a","b"} becomes "a", 0x1f, "b". A text
		// that itself contains 0x1f splits into extra parts and fails the count check when parsed.
		String sTimeTexts = "";
		for (int i = 0; i < len; i++) {
			sTimeTexts += timeTexts[i];
			if (i + 1 < len) {
				sTimeTexts += TIMETEXT_DELIMITER;
			}
		}

		mTimeTexts.set(sTimeTexts);
	}

	@Override
	protected boolean onApply(TextView view) {

		ArrayList<String> timeTextList = getTimeTextList();
		DateTimeInfo dateTimeInfo = super.getDateTimeInfo();
		TimeFormatType formatType = super.getTimeFormatType();
		if (timeTextList == null || dateTimeInfo == null || formatType == null) {
			return false;
		}

		// The hour and minute strings must be plain integers, or Integer.valueOf throws. A value
		// outside 0–23 or 0–59 makes get throw.
		int hour = Integer.valueOf(dateTimeInfo.hour);
		int min = Integer.valueOf(dateTimeInfo.minute);

		if (TimeFormatType.Hour == formatType) {
			view.setText(timeTextList.get(hour));
		} else if (TimeFormatType.Min == formatType) {
			view.setText(timeTextList.get(min));
		} else {
			return false;
		}

		return true;
	}

	protected ArrayList<String> getTimeTextList() {
		// A successful parse is cached. A failed parse returns null and is retried on the next
		// call.
		if (mTimeTextList == null) {
			mTimeTextList = parseTimeTexts();
		}
		return mTimeTextList;
	}

	private ArrayList<String> parseTimeTexts() {
		String str = mTimeTexts.get();
		TimeFormatType formatType = super.getTimeFormatType();
		if (str == null) {
			Log.w(TAG, "parseTimeTexts: null string");
			return null;
		}

		// The -1 limit keeps trailing empty texts, so 24 texts ending in "" still split into 24
		// parts.
		String[] split = str.split(TIMETEXT_DELIMITER, -1);
		ArrayList<String> list = new ArrayList<String>();
		int len = split.length;

		if (TimeFormatType.Hour == formatType && HOUR_SIZE != len || TimeFormatType.Min == formatType && MINUTE_SIZE != len) {
			Log.w(TAG, "parseTimeTexts: length of time text mismatched for " + formatType);
			return null;
		}

		for (int i = 0; i < len; i++) {
			list.add(split[i]);
		}

		return list;
	}
}
