/*
 * Builds and holds, as a process-wide singleton, the lists of clock faces offered for AOD and for
 * the lock screen. The constructor reads four XML face lists in a fixed order (custom, digital,
 * analog, letter) and merges each into both lists with scores and flags taken from DbHelper. It
 * then sorts so the selected face leads, and because the sort is stable the other faces keep that
 * load order. Faces that declare extra alignments add hidden variant entries after their base
 * entry. selectClockFace later updates the in-memory entry, persists it through DbHelper, clears
 * the previous selection and re-sorts the affected list.
 */
package com.samsung.android.app.clockface.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.database.DbHelper;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ClockFaceInfoManager {

    /**
     * Index 0, because sorting places the selected face first in each list.
     */
    public static final int SELECTED_CLOCK_INDEX = 0;
    private static final String KEY_FACE_CLOCK_LAYOUT = "faceClockLayout";
    private static final String KEY_FACE_CLOCK_MODEL_NAME = "faceModelClassName";
    private static final String KEY_FACE_CLOCK_RANKING = "faceClockRanking";
    private static final String KEY_FACE_CLOCK_ADDITIONAL_ALIGN = "faceAdditionalAlign";
    private static final String TAG_CLOCK_FACE_ATTR = "ClockFaceAttr";
    /**
     * Custom attributes in the face list XML are read under the res-auto namespace.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private ArrayList<ClockFaceInfo> mClockFaceInfoAODList = new ArrayList<>();
    private ArrayList<ClockFaceInfo> mClockFaceInfoLockScreenList = new ArrayList<>();
    private DbHelper mDbHelper;
    /**
     * Last entry marked selected, set either from DbHelper at load or by selectClockFace; null if
     * none. It is used to clear the old selected flag when another face is chosen.
     */
    private ClockFaceInfo mSelectedAODClockFace;
    private ClockFaceInfo mSelectedLockClockFace;
    private static String TAG = "ClockFaceInfoManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ClockFaceInfoManager INSTANCE;

    /**
     * Delegates to ClockFaceInfo.compareTo, so ordering depends only on the selected flag.
     */
    private Comparator<ClockFaceInfo> COMPARATOR = new Comparator<ClockFaceInfo>() {
        @Override
        public int compare(ClockFaceInfo s1, ClockFaceInfo s2) {
            return s1.compareTo(s2);
        }
    };

    private ClockFaceInfoManager(Context context) {
        mDbHelper = new DbHelper(context);
        // The typeBase passed with each list is added to small type numbers inside it, so the same
        // local number in two lists yields distinct types.
        loadClockFaceList(context, R.xml.custom_clock_face_list, mClockFaceInfoAODList, mClockFaceInfoLockScreenList, ClockFaceConstants.TYPE_FACE_CLOCK_CUSTOM);
        loadClockFaceList(context, R.xml.digital_clock_face_list, mClockFaceInfoAODList, mClockFaceInfoLockScreenList, ClockFaceConstants.TYPE_FACE_CLOCK_DIGITAL);
        loadClockFaceList(context, R.xml.analog_clock_face_list, mClockFaceInfoAODList, mClockFaceInfoLockScreenList, ClockFaceConstants.TYPE_FACE_CLOCK_ANALOG);
        loadClockFaceList(context, R.xml.letter_clock_face_list, mClockFaceInfoAODList, mClockFaceInfoLockScreenList, ClockFaceConstants.TYPE_FACE_CLOCK_LETTER);
        // Sorting after all four lists load moves the selected face to index 0 while leaving the
        // rest in load order.
        sortClockFaceInfo(mClockFaceInfoAODList);
        sortClockFaceInfo(mClockFaceInfoLockScreenList);

        CustomClockInfo.init(context);
    }

    /**
     * Only the first caller's context builds the instance, and later calls ignore the argument.
     * That first call also does the XML parsing and database reads.
     */
    public static ClockFaceInfoManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ClockFaceInfoManager(context);
        }
        return INSTANCE;
    }

    // Category flags: 1 = AOD, 2 = lock screen. Align flags: 1 = left, 2 = right, 4 = center.
    private void loadClockFaceList(Context context,
                                      int clockFaceListResId,
                                      ArrayList<ClockFaceInfo> clockFaceInfoAODList,
                                      ArrayList<ClockFaceInfo> clockFaceInfoLockScreenList, int typeBase) {

        // try-with-resources closes the parser. Any Throwable while parsing is only logged, so
        // entries added before the failure stay in the lists.
        try (XmlResourceParser parser = context.getResources().getXml(clockFaceListResId)) {
            if (parser == null) {
                Log.e(TAG, "parseClockInfo: XmlResourceParser is null");
                return;
            }

            int eventType = parser.getEventType();
            String name;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // Only ClockFaceAttr start tags create entries; every other tag is
                        // skipped.
                        if (name.equals(TAG_CLOCK_FACE_ATTR)) {
                            int faceClockType = parser.getAttributeIntValue(NAMESPACE, "faceClockType", -1);
                            // Types below typeBase are treated as offsets within this list, so 3
                            // in the list loaded with TYPE_FACE_CLOCK_DIGITAL becomes
                            // TYPE_FACE_CLOCK_DIGITAL + 3. If typeBase is positive, a missing
                            // attribute (-1) becomes typeBase - 1.
                            if (faceClockType < typeBase) {
                                faceClockType += typeBase;
                            }

                            String faceName = parser.getAttributeValue(NAMESPACE, "faceName");
                            // A missing faceCategory defaults to -1, whose bits are all set, so
                            // both category tests below pass and the face goes into both lists.
                            int faceDisplayCategory = parser.getAttributeIntValue(NAMESPACE, "faceCategory", -1);
                            int versionCode = parser.getAttributeIntValue(NAMESPACE, "faceVersionCode", 1);
                            int faceLayout = parser.getAttributeResourceValue(NAMESPACE, KEY_FACE_CLOCK_LAYOUT, -1);
                            String faceModelClassName = parser.getAttributeValue(NAMESPACE, KEY_FACE_CLOCK_MODEL_NAME);
                            int faceRanking = parser.getAttributeIntValue(NAMESPACE, KEY_FACE_CLOCK_RANKING, 0);

                            int additionalAlign = parser.getAttributeIntValue(NAMESPACE, KEY_FACE_CLOCK_ADDITIONAL_ALIGN, -1);
                            // Any positive align mask turns on variant creation and marks the base
                            // entry align-enabled; the defaults -1 and 0 do not.
                            boolean useExtendedName = additionalAlign > 0;

                            // Entries without a layout or a model class are dropped: break leaves
                            // the switch, and the loop still advances with parser.next().
                            if (faceLayout == -1 || faceModelClassName == null) {
                                break;
                            }

                            // Each category bit is tested on its own: 3 puts the face in both
                            // lists, 1 in the AOD list only, and 2 in the lock screen list only.
                            boolean availableAOD = (faceDisplayCategory & ClockFaceConstants.CATEGORY_AOD) == ClockFaceConstants.CATEGORY_AOD;
                            boolean availableLock = (faceDisplayCategory & ClockFaceConstants.CATEGORY_LOCKSCREEN) == ClockFaceConstants.CATEGORY_LOCKSCREEN;

                            if (availableAOD) {
                                ClockFaceInfo clockFaceInfo = new ClockFaceInfo(faceClockType, faceName,
                                        ClockFaceConstants.CATEGORY_AOD, versionCode, faceLayout,
                                        faceModelClassName, faceRanking, useExtendedName, ClockFaceInfo.Visibility.VISIBLE.ordinal());

                                // Score, selection and new flag come from DbHelper keyed by type
                                // and category, so the same face can have separate state in each
                                // list.
                                clockFaceInfo.setScore(mDbHelper.getClockFaceScore(faceClockType, ClockFaceConstants.CATEGORY_AOD));
                                clockFaceInfo.setSelected(mDbHelper.isSelectedClockFace(faceClockType, ClockFaceConstants.CATEGORY_AOD));
                                clockFaceInfo.setNew(mDbHelper.isNewClockFace(faceClockType, ClockFaceConstants.CATEGORY_AOD));

                                // If DbHelper reports several selected faces, the last one read
                                // becomes mSelectedAODClockFace.
                                if (clockFaceInfo.isSelected()) {
                                    mSelectedAODClockFace = clockFaceInfo;
                                }

                                // The base entry is added before its variants, so each variant
                                // follows its base in load order.
                                clockFaceInfoAODList.add(clockFaceInfo);

                                if (useExtendedName)
                                {
                                    // The base records its own type as align base, so
                                    // selectClockFace finds it again when redirecting.
                                    clockFaceInfo.setAdditionalAlign(additionalAlign);

                                    if (additionalAlign > 0) {
                                        // Each set bit adds one hidden, align-enabled entry whose
                                        // type is the base type plus that alignment's offset; 5
                                        // (left plus center) adds a left variant and then a center
                                        // one. Variants get no score, selection or new flag from
                                        // DbHelper, and they point back to the base through
                                        // setAlignType.
                                        if ((additionalAlign & ClockFaceConstants.LEFT_ALIGN) != 0) {
                                            ClockFaceInfo clockFaceInfoLeft = new ClockFaceInfo(faceClockType + ClockFaceConstants.FLAG_TYPE_LEFT_ALIGN, faceName,
                                                    ClockFaceConstants.CATEGORY_AOD, versionCode, faceLayout,
                                                    faceModelClassName, faceRanking, true, ClockFaceInfo.Visibility.INVISIBLE.ordinal());
                                            clockFaceInfoLeft.setAlignType(faceClockType, ClockFaceConstants.LEFT_ALIGN);
                                            clockFaceInfoAODList.add(clockFaceInfoLeft);
                                        }

                                        if ((additionalAlign & ClockFaceConstants.RIGHT_ALIGN) != 0) {
                                            ClockFaceInfo clockFaceInfoRight = new ClockFaceInfo(faceClockType + ClockFaceConstants.FLAG_TYPE_RIGHT_ALIGN, faceName,
                                                    ClockFaceConstants.CATEGORY_AOD, versionCode, faceLayout,
                                                    faceModelClassName, faceRanking, true, ClockFaceInfo.Visibility.INVISIBLE.ordinal());
                                            clockFaceInfoRight.setAlignType(faceClockType, ClockFaceConstants.RIGHT_ALIGN);
                                            clockFaceInfoAODList.add(clockFaceInfoRight);
                                        }

                                        if ((additionalAlign & ClockFaceConstants.CENTER_ALIGN) != 0) {
                                            ClockFaceInfo clockFaceInfoCenter = new ClockFaceInfo(faceClockType + ClockFaceConstants.FLAG_TYPE_CENTER_ALIGN, faceName,
                                                    ClockFaceConstants.CATEGORY_AOD, versionCode, faceLayout,
                                                    faceModelClassName, faceRanking, true, ClockFaceInfo.Visibility.INVISIBLE.ordinal());
                                            clockFaceInfoCenter.setAlignType(faceClockType, ClockFaceConstants.CENTER_ALIGN);
                                            clockFaceInfoAODList.add(clockFaceInfoCenter);
                                        }
                                    }
                                }
                            }

                            if (availableLock) {
                                // Same steps as the AOD branch, using lock screen state from
                                // DbHelper and mSelectedLockClockFace.
                                ClockFaceInfo clockFaceInfo = new ClockFaceInfo(faceClockType, faceName,
                                        ClockFaceConstants.CATEGORY_LOCKSCREEN, versionCode, faceLayout,
                                        faceModelClassName, faceRanking, useExtendedName, ClockFaceInfo.Visibility.VISIBLE.ordinal());
                                clockFaceInfo.setScore(mDbHelper.getClockFaceScore(faceClockType, ClockFaceConstants.CATEGORY_LOCKSCREEN));
                                clockFaceInfo.setSelected(mDbHelper.isSelectedClockFace(faceClockType, ClockFaceConstants.CATEGORY_LOCKSCREEN));
                                clockFaceInfo.setNew(mDbHelper.isNewClockFace(faceClockType, ClockFaceConstants.CATEGORY_LOCKSCREEN));

                                if (clockFaceInfo.isSelected()) {
                                    mSelectedLockClockFace = clockFaceInfo;
                                }
                                clockFaceInfoLockScreenList.add(clockFaceInfo);

                                if (useExtendedName)
                                {
                                    clockFaceInfo.setAdditionalAlign(additionalAlign);

                                    if (additionalAlign > 0) {
                                        if ((additionalAlign & ClockFaceConstants.LEFT_ALIGN) != 0) {
                                            ClockFaceInfo clockFaceInfoLeft = new ClockFaceInfo(faceClockType + ClockFaceConstants.FLAG_TYPE_LEFT_ALIGN, faceName,
                                                    ClockFaceConstants.CATEGORY_LOCKSCREEN, versionCode, faceLayout,
                                                    faceModelClassName, faceRanking, useExtendedName, ClockFaceInfo.Visibility.INVISIBLE.ordinal());
                                            clockFaceInfoLeft.setAlignType(faceClockType, ClockFaceConstants.LEFT_ALIGN);
                                            clockFaceInfoLockScreenList.add(clockFaceInfoLeft);
                                        }

                                        if ((additionalAlign & ClockFaceConstants.RIGHT_ALIGN) != 0) {
                                            ClockFaceInfo clockFaceInfoRight = new ClockFaceInfo(faceClockType + ClockFaceConstants.FLAG_TYPE_RIGHT_ALIGN, faceName,
                                                    ClockFaceConstants.CATEGORY_LOCKSCREEN, versionCode, faceLayout,
                                                    faceModelClassName, faceRanking, useExtendedName, ClockFaceInfo.Visibility.INVISIBLE.ordinal());
                                            clockFaceInfoRight.setAlignType(faceClockType, ClockFaceConstants.RIGHT_ALIGN);
                                            clockFaceInfoLockScreenList.add(clockFaceInfoRight);
                                        }

                                        if ((additionalAlign & ClockFaceConstants.CENTER_ALIGN) != 0) {
                                            ClockFaceInfo clockFaceInfoCenter = new ClockFaceInfo(faceClockType + ClockFaceConstants.FLAG_TYPE_CENTER_ALIGN, faceName,
                                                    ClockFaceConstants.CATEGORY_LOCKSCREEN, versionCode, faceLayout,
                                                    faceModelClassName, faceRanking, useExtendedName, ClockFaceInfo.Visibility.INVISIBLE.ordinal());
                                            clockFaceInfoCenter.setAlignType(faceClockType, ClockFaceConstants.CENTER_ALIGN);
                                            clockFaceInfoLockScreenList.add(clockFaceInfoCenter);
                                        }
                                    }
                                }
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Throwable t) {
            Log.w(TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * Collections.sort is stable, so faces that compare equal keep their current order; a failure
     * is only logged.
     */
    private void sortClockFaceInfo(ArrayList<ClockFaceInfo> clockFaceInfoList) {

        try {
            Collections.sort(clockFaceInfoList, COMPARATOR);
        } catch (Exception e){
            Log.e(TAG, "sortClockFaceInfo exception = "+ e);
        }

    }

    /**
     * Returns a new list holding the same entry objects: adding or removing items does not touch
     * the manager, but changing an entry does. Any category other than AOD or lock screen gives an
     * empty list.
     */
    public ArrayList<ClockFaceInfo> getClockFaceInfoListByCategory(int category) {
        ArrayList<ClockFaceInfo> clockFaceInfoList = new ArrayList<>();

        if (ClockFaceConstants.CATEGORY_AOD == category) {
            clockFaceInfoList.addAll(mClockFaceInfoAODList);
        } else if (ClockFaceConstants.CATEGORY_LOCKSCREEN == category) {
            clockFaceInfoList.addAll(mClockFaceInfoLockScreenList);
        }
        return clockFaceInfoList;
    }

    /**
     * Scans a copy of the category list and returns the first entry with the given type; hidden
     * variants can be found too. Returns null when nothing matches, including for an unknown
     * category.
     */
    public ClockFaceInfo getClockFaceInfo(int faceClockType, int category) {
        ArrayList<ClockFaceInfo> clockFaceInfoList = getClockFaceInfoListByCategory(category);

        if (clockFaceInfoList != null) {
            for (ClockFaceInfo clockFaceInfo : clockFaceInfoList) {
                if (clockFaceInfo != null && faceClockType == clockFaceInfo.getClockType()) {
                    return clockFaceInfo;
                }
            }
        }

        Log.d(TAG, "getClockFaceInfo not found faceClockType = " + faceClockType + ", clockFaceInfoList : " + clockFaceInfoList);
        
        return null;
    }

    public void selectClockFace(int clockType, int category) {
        Log.d(TAG, "selectClockFace type = " + clockType + " category = " + category);

        ClockFaceInfo clockFaceInfo = getClockFaceInfo(clockType, category);
        if (clockFaceInfo != null) {

            // A variant, or a base with extra alignments, is redirected to its align base, so
            // selection, score and persistence land on the base entry and not on a hidden variant.
            if (clockFaceInfo.isAlignEnabled()) {
                clockFaceInfo = getClockFaceInfo(clockFaceInfo.getAlignBaseClockType(), category);
            }

            // Each selection, even of the face already selected, adds one to the score; for
            // example 4 becomes 5, which selectClockFaceAndUpdateScore writes together with the
            // selection.
            clockFaceInfo.setScore(clockFaceInfo.getScore() + 1);
            clockFaceInfo.setSelected(true);

            mDbHelper.selectClockFaceAndUpdateScore(clockFaceInfo.getClockType(), category, clockFaceInfo.getScore());

            // Every non-AOD category takes the lock screen path here; only AOD and lock screen get
            // this far, because getClockFaceInfo returns null for other categories.
            if (category == ClockFaceConstants.CATEGORY_AOD) {
                // The identity check keeps a reselected face from being unselected.
                if (mSelectedAODClockFace != null && mSelectedAODClockFace != clockFaceInfo) {
                    mSelectedAODClockFace.setSelected(false);
                }
                mSelectedAODClockFace = clockFaceInfo;
                // Re-sorting moves the new selection to index 0; the other faces keep their
                // current relative order.
                sortClockFaceInfo(mClockFaceInfoAODList);
            } else {
                if (mSelectedLockClockFace != null && mSelectedLockClockFace != clockFaceInfo) {
                    mSelectedLockClockFace.setSelected(false);
                }
                mSelectedLockClockFace = clockFaceInfo;
                sortClockFaceInfo(mClockFaceInfoLockScreenList);
            }
        }
    }
}
