/*
 * Action fed battery state through setCurrentBatteryInfo; its enums list the battery image and
 * text kinds.
 */
package com.samsung.android.sdk.clockface.rule.action;

public interface BatteryAction<T> extends Action<T> {

	enum BatteryImageType {
		CHARGING_ICON
	}

	enum BatteryTextType {
		LEVEL, FAST_CHARGING_TEXT, FAST_CHARGING_FORMAT, CHARGING_TIME
	}

	void setCurrentBatteryInfo(int status, int plugType, int level, long chargeTime, int chargingType);
}
