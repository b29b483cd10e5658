/*
 * Splits a locale-formatted date into a day-of-week part and the rest, writing the two parts into
 * two text views of a RemoteViews. setSplitDate turns a skeleton into the default locale's best
 * pattern. getSplitDate then puts a ';' marker into that pattern at the day-of-week boundary and
 * formats the current time with it. The formatted text is split on the marker, and each non-empty
 * half is trimmed and set.
 */
package com.samsung.android.app.clockface.model.extension;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.samsung.android.app.clockface.R;

import java.util.Calendar;
import java.util.Locale;

public interface SplitDateExtension {

    /**
     * ';' is not a pattern letter, so DateFormat copies it into the output unchanged, where it
     * serves as the split point.
     */
    String DATE_DELIMITER = String.valueOf(';');

    default String getLocaleFormat(String format) {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), format).trim();
    }

    default void setSplitDate(RemoteViews rv, String format) {
        String splitDate = getSplitDate(Calendar.getInstance(), getLocaleFormat(format));
        if (TextUtils.isEmpty(splitDate)) {
            return;
        }

        String[] splitDateStr = splitDate.split(DATE_DELIMITER);
        // Any result that does not split into exactly two parts leaves both views untouched.
        if (splitDateStr.length == 2) {
            if (!TextUtils.isEmpty(splitDateStr[0])) {
                rv.setTextViewText(R.id.common_split_date_1, splitDateStr[0].trim());
            }
            if (!TextUtils.isEmpty(splitDateStr[1])) {
                rv.setTextViewText(R.id.common_split_date_2, splitDateStr[1].trim());
            }
        }
    }

    // Inserts DATE_DELIMITER between the day-of-week part of the pattern and the rest,
    // then formats the calendar with the resulting pattern.
    default String getSplitDate(Calendar cal, String format) {
        if (cal == null || TextUtils.isEmpty(format)) {
            return null;
        }

        int len = format.length();
        String splitedDateText = "";

        // Only the first 'E' or 'c' is acted on; the loop exits as soon as a split pattern has
        // been built.
        for (int index = 0; index < len; index += 1) {
            char ch = format.charAt(index);
            switch (ch) {
                case 'E':
                case 'c':
                    // Here the day-of-week leads the pattern, so repeats of it and the listed
                    // trailing punctuation are skipped. For example, "EEE, MMM d" becomes "EEE,;"
                    // followed by " MMM d".
                    if (index == 0) {
                        int charIndex = index + 1;
                        while ((charIndex < len) && ((format.charAt(charIndex) == ch)
                                || (format.charAt(charIndex) == ')')
                                || (format.charAt(charIndex) == ',')
                                || (format.charAt(charIndex) == '\u060c')
                                || (format.charAt(charIndex) == '.'))) {
                            charIndex += 1;
                        }
                        splitedDateText = format.substring(0, charIndex) + DATE_DELIMITER
                                + format.substring(charIndex);
                    } else {
                        // Here the day-of-week comes later, so the marker goes in front of any
                        // opening parentheses just before it. For example, "d MMM (E)" becomes "d
                        // MMM ;(E)".
                        int charIndex = index - 1;
                        while ((charIndex >= 0) && (format.charAt(charIndex) == '(')) {
                            charIndex -= 1;
                        }
                        charIndex += 1;
                        splitedDateText = format.substring(0, charIndex) + DATE_DELIMITER
                                + format.substring(charIndex);
                    }
                    break;
                default:
                    break;
            }
            if (splitedDateText.length() > 0) {
                break;
            }
        }

        // If the pattern has no 'E' or 'c', the split pattern stays empty and formats to empty
        // text, so setSplitDate returns without setting anything.
        return DateFormat.format(splitedDateText, cal).toString();
    }
}
