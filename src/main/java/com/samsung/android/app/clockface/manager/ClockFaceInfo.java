/*
 * Describes one clock face entry for a single display category. It pairs metadata fixed at load
 * time with mutable state: a usage score, selected and new flags, and alignment data. An entry is
 * either a base that carries a bitmask of extra alignments, given through setAdditionalAlign,
 * which decodes it into left, center and right flags, or a hidden alignment variant marked with
 * setAlignType, which points back at the base type it came from. Equality and hashing use only the
 * clock type, and compareTo orders by selection alone.
 */
package com.samsung.android.app.clockface.manager;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.clockface.ClockFaceConstants;

public class ClockFaceInfo implements Comparable<ClockFaceInfo> {

    private final int mClockType;
    private final String mClockName;
    private final int mCategory;
    private final String mModelClassName;
    private final int mLayoutId;
    private final int mVersionCode;
    private final int mRanking;
    /**
     * Stored as a Visibility ordinal, so VISIBLE is 0 and INVISIBLE is 1; isVisible compares
     * against the ordinal, so reordering the enum constants changes what stored values mean.
     */
    private final int mVisibility;
    /**
     * True for a base entry that declares extra alignments and for every alignment variant; the
     * manager uses it to redirect a selection to the base type.
     */
    private final boolean mAlignEnabled;

    private int mScore;
    private boolean mSelected;
    private boolean mIsNew;
    /**
     * -1 until setAdditionalAlign runs; after that it holds the raw align bitmask from the face
     * list.
     */
    private int mAdditionalAlign = -1;
    /**
     * -1 until either align setter runs; a base entry then points to its own type and a variant to
     * the type it was derived from.
     */
    private int mAlignBaseClockType = -1;

    // Align flags: 1 = left, 2 = right, 4 = center
    private int mAlignType = ClockFaceConstants.CENTER_ALIGN;
    /**
     * Decoded from mAdditionalAlign by setAdditionalAlign; they stay false on variants, which only
     * set mAlignType.
     */
    private boolean mIsLeftAlign = false;
    private boolean mIsCenterAlign = false;
    private boolean mIsRightAlign = false;

    public enum Visibility {
        VISIBLE,
        INVISIBLE
    }

    public ClockFaceInfo(int clockType, String clockName
            , int category, int versionCode
            , int layoutId, String modelClassName
            , int ranking, boolean alignEnabled
            , int visibility) {


        this.mClockType = clockType;
        this.mClockName = clockName;
        this.mCategory = category;
        this.mVersionCode = versionCode;
        this.mLayoutId = layoutId;
        this.mModelClassName = modelClassName;
        this.mRanking = ranking;
        this.mAlignEnabled = alignEnabled;
        this.mVisibility = visibility;
    }

    public int getClockType() {
        return mClockType;
    }

    public int getLayoutId() {
        return mLayoutId;
    }


    public String getClockName() {
        return mClockName;
    }

    public int getCategory() {
        return mCategory;
    }

    public int getVersionCode() { return  mVersionCode; }

    public String getModelClassName() {
        return mModelClassName;
    }

    public int getRanking() {
        return mRanking;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public int getScore() {
        return mScore;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }


    /**
     * Marks this as a base entry: records its own type as the align base and splits the bitmask
     * into separate flags, so 6 (right plus center) sets mIsRightAlign and mIsCenterAlign and
     * leaves mIsLeftAlign false. mAlignType is not changed here.
     */
    public void setAdditionalAlign(int additionalAlign)
    {
        mAlignBaseClockType = getClockType();
        mAdditionalAlign = additionalAlign;

        mIsLeftAlign = (mAdditionalAlign & ClockFaceConstants.LEFT_ALIGN) != 0;
        mIsCenterAlign = (mAdditionalAlign & ClockFaceConstants.CENTER_ALIGN) != 0;
        mIsRightAlign = (mAdditionalAlign & ClockFaceConstants.RIGHT_ALIGN) != 0;
    }

    /**
     * Marks this as an alignment variant of baseclockType; the decoded left, center and right
     * flags are not touched.
     */
    public void setAlignType(int baseclockType, int alignType)
    {
        mAlignBaseClockType = baseclockType;
        mAlignType = alignType;
    }

    public int getAlignType()
    {
        return mAlignType;
    }

    public boolean isLeftAlign()
    {
        return mIsLeftAlign;
    }

    public boolean isRightAlign()
    {
        return mIsRightAlign;
    }

    public boolean isCenterAlign()
    {
        return mIsCenterAlign;
    }

    /**
     * Maps a single align flag to this type plus the matching FLAG_TYPE offset, the same sum the
     * manager uses when it builds variant entries. Any other value, including a combined mask such
     * as 5, returns the unmodified type.
     */
    public int getAlignedClockType(int type)
    {
        int clockType;

        if (type == ClockFaceConstants.LEFT_ALIGN) {
            clockType = mClockType + ClockFaceConstants.FLAG_TYPE_LEFT_ALIGN;
        }
        else if(type == ClockFaceConstants.CENTER_ALIGN) {
            clockType = mClockType + ClockFaceConstants.FLAG_TYPE_CENTER_ALIGN;
        }
        else if(type == ClockFaceConstants.RIGHT_ALIGN) {
            clockType = mClockType + ClockFaceConstants.FLAG_TYPE_RIGHT_ALIGN;
        } else {
            clockType = mClockType;
        }

        return clockType;
    }

    public int getAlignBaseClockType()
    {
        return mAlignBaseClockType;
    }

    public boolean isSelected() {
        return mSelected;
    }
    public boolean isAlignEnabled()
    {
        return mAlignEnabled;
    }

    public boolean isVisible() {
        return mVisibility == Visibility.VISIBLE.ordinal();
    }

    public void setNew(boolean isNew) {
        this.mIsNew = isNew;
    }

    public boolean isNew() {
        return  this.mIsNew;
    }
    /**
     * Two entries are equal whenever their clock types match, even if their category, name or
     * alignment differ, so an AOD entry and a lock screen entry of the same type are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;

        if(obj == null || !(obj instanceof  ClockFaceInfo)) {
            return false;
        } else {
            return mClockType == ((ClockFaceInfo)obj).mClockType;
        }
    }

    /**
     * Matches equals by hashing only the clock type.
     */
    @Override
    public int hashCode() {
        return mClockType;
    }

    @Override
    public String toString() {
        return "[ClockFaceInfo" +
                " : mClockType : " + mClockType +
                ", isVisible : " + isVisible() +
                ", mClockName : " + mClockName +
                ", mCategory : " + mCategory +
                ", mVersionCode : " + mVersionCode +
                ", mRanking : " + mRanking +
                ", mScore : " + mScore +
                ", mSelected : " + mSelected +
                ", mIsNew : " + mIsNew +
                ", mAlignType : " + mAlignType +
                "]";
    }
    /**
     * Selected faces sort first. Two selected or two unselected faces compare as 0, so a stable
     * sort keeps their load order.
     */
    @Override
    public int compareTo(@NonNull ClockFaceInfo clockFace){
        int ret = 0;

        boolean selected = isSelected();
        boolean otherSelected = clockFace.isSelected();

        if (selected && !otherSelected) {
            ret = -1;
        } else if (!selected && otherSelected) {
            ret = 1;
        }

        return ret;
    }
}
