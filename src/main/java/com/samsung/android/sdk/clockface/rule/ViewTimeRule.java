/*
 * Writes one part of the current date or time into a TextView, chosen by a TimeFormatType. The
 * format is kept as its enum ordinal in an Integer RuleItem, and the DateTimeInfo arrives through
 * setDateTimeInfo before onApply uses it. onEncode fails when no format was ever set.
 */
package com.samsung.android.sdk.clockface.rule;

import android.util.Log;
import android.widget.TextView;

import com.samsung.android.sdk.clockface.rule.action.TimeAction;

public class ViewTimeRule extends AbsViewRule<TextView> implements TimeAction<TextView> {

	private DateTimeInfo mDateTimeInfo;
	/**
	 * -1 means unset. onApply and getTimeFormatType index values() with this value, so calling
	 * them before a format is set throws.
	 */
	private RuleItem<Integer> mTimeFormatType = new RuleItem<Integer>(Integer.class, "timeFormatType", -1);

	ViewTimeRule() {
		super();
	}

	public ViewTimeRule(int viewId, TimeFormatType timeFormatType) {
		super(viewId);
		setTimeFormatType(timeFormatType);
	}

	public void setTimeFormatType(TimeFormatType timeFormatType) {
		// null is ignored, so any earlier format stays in place.
		if (timeFormatType != null) {
			mTimeFormatType.set(timeFormatType.ordinal());
		}
	}

	@Override
	protected boolean onEncode() {
		if (mTimeFormatType.isUpdated() == false) {
			return false;
		}

		return true;
	}

	@Override
	protected boolean onApply(TextView view) {
		if (mDateTimeInfo == null) {
			Log.w(TAG, "onApply: noTime info");
			return false;
		}

		Integer index = mTimeFormatType.get();
		// Reordering the TimeFormatType constants would change which format a stored index means.
		TimeFormatType timeFormatType = TimeFormatType.values()[index];

		// Some fields can be null, such as splitDate3 for a two-part date; the view is then given
		// null text.
		switch (timeFormatType) {
			case Hour: {
				view.setText(mDateTimeInfo.hour);
				break;
			}
			case Min: {
				view.setText(mDateTimeInfo.minute);
				break;
			}

			case HourMin: {
				view.setText(mDateTimeInfo.hourMin);
				break;
			}
			case AmPm: {
				view.setText(mDateTimeInfo.amPm);
				break;
			}
			case FullDate: {
				view.setText(mDateTimeInfo.date);
				break;
			}
			case SplitDate1: {
				view.setText(mDateTimeInfo.splitDate1);
				break;
			}
			case SplitDate2: {
				view.setText(mDateTimeInfo.splitDate2);
				break;
			}
			case SplitDate3: {
				view.setText(mDateTimeInfo.splitDate3);
				break;
			}
			case Second: {
				view.setText(mDateTimeInfo.second);
				break;
			}
			case Colon: {
				view.setText(mDateTimeInfo.colon);
				break;
			}
		}

		return true;
	}

	@Override
	public void setDateTimeInfo(DateTimeInfo info) {
		mDateTimeInfo = info;
	}

	public DateTimeInfo getDateTimeInfo() {
		return mDateTimeInfo;
	}

	public TimeFormatType getTimeFormatType() {
		Integer index = mTimeFormatType.get();
		return TimeFormatType.values()[index];
	}

}
