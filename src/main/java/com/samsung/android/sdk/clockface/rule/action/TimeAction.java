/*
 * Action that is given the current time as a DateTimeInfo through setDateTimeInfo. TimeFormatType
 * names which part of that time a target shows. DateTimeInfo holds preformatted strings and splits
 * the date string into up to three parts when it is built.
 */
package com.samsung.android.sdk.clockface.rule.action;

/**
 * This is interface for time action class. {@code TimeAction} will be used for {@link AbsRule}.
 * <p>
 * Application developer can extend this interface.
 * 
 */
public interface TimeAction<T> extends Action<T> {

	/**
	 * ViewTimeRule stores these constants by ordinal, so only appending new ones keeps stored
	 * indices valid.
	 */
	enum TimeFormatType {
		Hour, Min, HourMin, AmPm, FullDate, SplitDate1, SplitDate2, SplitDate3, Second, Colon
	}

	public final static class DateTimeInfo {
		public final String date;
		public final String ttsDate;
		public final String splitDate1;
		public final String splitDate2;
		public final String splitDate3;
		public final String hourMin;
		public final String hour;
		public final String minute;
		public final String amPm;
		public final String colon;
		public final String second;
		public final String timeZone;
		public final boolean isLeftOfAmPm;
		public final int millis;
		private String DATE_DELIMITER = ";";

		public DateTimeInfo(String date, String ttsDate, String hourMin, String hour, String minute, String amPm, String colon, String second,
				int millis, String timezone, boolean isLeftOfAmPm) {
			this.date = date;
			this.ttsDate = ttsDate;
			this.hourMin = hourMin;
			this.hour = hour;
			this.minute = minute;
			this.amPm = amPm;
			this.colon = colon;
			this.second = second;
			this.timeZone = timezone;
			this.millis = millis;
			this.isLeftOfAmPm = isLeftOfAmPm;

			String splitDate1 = null;
			String splitDate2 = null;
			String splitDate3 = null;
			// Only a date with exactly two or three ";"-separated parts fills the split fields,
			// each trimmed. For example, "Mon; 5 Jan" gives "Mon" and "5 Jan" with splitDate3
			// null, while one part or four parts leave all three null. split drops trailing empty
			// strings, so "a;b;" counts as two parts.
			if (date != null) {
				String[] split = date.split(DATE_DELIMITER);
				if (split.length == 2) {
					splitDate1 = split[0].trim();
					splitDate2 = split[1].trim();
				} else if (split.length == 3) {
					splitDate1 = split[0].trim();
					splitDate2 = split[1].trim();
					splitDate3 = split[2].trim();
				}
			}

			this.splitDate1 = splitDate1;
			this.splitDate2 = splitDate2;
			this.splitDate3 = splitDate3;
		}

		@Override
		public String toString() {
			// millis is not included in the output.
			String info = "[DateTimeInfo : " + "date = %s, hourMin = %s, hour = %s, minute = %s, amPm  = %s, colon = %s, second = %s, " +
					"timezone = %s, isLeftOfAmPm = %s, ttsDate = %s, splitDate1 = %s, splitDate2 = %s, splitDate3 = %s" + "]";
			return String.format(info, date, hourMin, hour, minute, amPm, colon, second, timeZone, isLeftOfAmPm, ttsDate, splitDate1, splitDate2,
					splitDate3);
		}
	}

	void setDateTimeInfo(DateTimeInfo info);
}
