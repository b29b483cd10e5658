/*
 * Supplies the moon-phase clock face with the moon's age in days, a phase label for a phase index,
 * the 30 moon drawables and a stored hemisphere flag. calculateMoonPhase turns today's calendar
 * date into a Julian day number and takes the fraction of a mean synodic month since a fixed
 * reference Julian value. getPhaseText and MOON both take indexes in 0 to 29.
 */
package com.samsung.android.app.clockface.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;

import java.util.Calendar;
import java.util.Locale;

public class DigitalMoonPhaseClockFaceUtils {
    private static final String TAG = DigitalMoonPhaseClockFaceUtils.class.getSimpleName();

    public static final String PREF_NAME_NORTHERN_HEMISPHERE_SHARED_PREFERENCES = "norther_hemisphere_shared_preferences";
    public static final String PREF_KEY_SELECTED_NORTHERN_HEMISPHERE = "pref_selected_northern_hemisphere";

    /**
     * Length of the mean synodic month in days, the divisor for phase and the multiplier for age.
     */
    private static final double PERIOD = 29.530588853;

    /**
     * Thirty drawables indexed 0 to 29, the same range getPhaseText labels.
     */
    public final static int[] MOON = new int[]{ R.drawable.moon0, R.drawable.moon1,
            R.drawable.moon2, R.drawable.moon3, R.drawable.moon4, R.drawable.moon5,
            R.drawable.moon6, R.drawable.moon7, R.drawable.moon8, R.drawable.moon9,
            R.drawable.moon10, R.drawable.moon11, R.drawable.moon12, R.drawable.moon13,
            R.drawable.moon14, R.drawable.moon15, R.drawable.moon16, R.drawable.moon17,
            R.drawable.moon18, R.drawable.moon19, R.drawable.moon20, R.drawable.moon21,
            R.drawable.moon22, R.drawable.moon23, R.drawable.moon24, R.drawable.moon25,
            R.drawable.moon26, R.drawable.moon27, R.drawable.moon28, R.drawable.moon29 };

    /**
     * Indexes 0, 7, 15 and 23 get the four single-index labels; 1–6, 8–14 and 16–22 get the ranges
     * between them, and any other value, including negatives, falls through to waning crescent.
     */
    public static String getPhaseText(Context context, int phaseIndex) {
        if (phaseIndex == 0) {
            return context.getResources().getString(R.string.new_moon);
        } else if ((phaseIndex > 0) && (phaseIndex < 7)) {
            return context.getResources().getString(R.string.waxing_crescent);
        } else if (phaseIndex == 7) {
            return context.getResources().getString(R.string.first_quarter);
        } else if ((phaseIndex > 7) && (phaseIndex < 15)) {
            return context.getResources().getString(R.string.waxing_gibbous);
        } else if (phaseIndex == 15) {
            return context.getResources().getString(R.string.full_moon);
        } else if ((phaseIndex > 15) && (phaseIndex < 23)) {
            return context.getResources().getString(R.string.waning_gibbous);
        } else if (phaseIndex == 23) {
            return context.getResources().getString(R.string.third_quarter);
        } else {
            return context.getResources().getString(R.string.waning_crescent);
        }
    }

    /**
     * Returns the moon's age in days, from 0 up to below PERIOD, for the device's current date;
     * the time of day is not used.
     */
    public static double calculateMoonPhase() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The division is integer division, so January and February give years = year − 1 and
        // March to December give years = year, starting the count year in March.
        double years = year - Math.floor((12 - month) / 10);
        // Shifts months so March is 0 and February is 11; e.g. January gives 10.
        double months = month + 9;
        if (months >= 12) {
            months -= 12;
        }
        double k1 = Math.floor(365.25 * (years + 4712));
        double k2 = Math.floor(30.6 * months + 0.5);
        // Gregorian calendar correction, subtracted only once the day number passes 2299160.
        double k3 = Math.floor(Math.floor((years / 100) + 49) * 0.75) - 38;
        double julianDate = k1 + k2 + day + 59;
        if (julianDate > 2299160) {
            julianDate -= k3;
        }
        Log.d(TAG, "Julian Date: " + julianDate);
        // Whole and fractional synodic months since the reference Julian value 2451550.1; e.g. a
        // Julian value of 2451580 gives 29.9 / 29.5306 ≈ 1.0125.
        double phase = (julianDate - 2451550.1) / PERIOD;
        double normalizedPhase = phase - Math.floor(phase);
        if (normalizedPhase < 0) {
            normalizedPhase += 1;
        }
        Log.d(TAG, "NormalizedPhase: " + normalizedPhase);
        // The fractional part times PERIOD gives the age; for the value above, 0.0125 × 29.5306 ≈
        // 0.37 days.
        double age = normalizedPhase * PERIOD;
        return age;
    }

    /**
     * Only a stored "true", in any letter case, gives true; unset or other values read as
     * southern.
     */
    public static boolean isNorthernHemisphere(final Context context) {
        String result = ClockFaceUtils.getSharedPreference(context,
                PREF_NAME_NORTHERN_HEMISPHERE_SHARED_PREFERENCES, PREF_KEY_SELECTED_NORTHERN_HEMISPHERE);
        Log.d(TAG, "isNorthernHemisphere result = " + result);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        if ("true".equalsIgnoreCase(result)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setNorthernHemisphere(final Context context, final boolean isNorthernHemisphere) {
        Log.d(TAG, "setNorthernHemisphere isNorthernHemisphere = " + isNorthernHemisphere);
        ClockFaceUtils.setSharedPreference(context, PREF_NAME_NORTHERN_HEMISPHERE_SHARED_PREFERENCES,
                PREF_KEY_SELECTED_NORTHERN_HEMISPHERE, isNorthernHemisphere? "true" : "false");
    }
}
