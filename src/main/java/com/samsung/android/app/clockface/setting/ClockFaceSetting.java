/*
 * Entry activity that opens the clock face intro only for callers signed with a certificate this
 * app also carries. It checks the calling package and signatures first, then the minimum clock
 * face version. If that version is below 2, it may send the user to the store with an update
 * toast; otherwise it starts ClockfaceIntro and finishes.
 */
package com.samsung.android.app.clockface.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;
import com.samsung.android.sdk.clockface.ClockFaceConfigManager;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

public class ClockFaceSetting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // getCallingPackage is non-null only when the caller started this activity expecting a
        // result; otherwise the activity closes at once.
        String callingPackage = getCallingPackage();
        if (TextUtils.isEmpty(callingPackage)) {
            finish();
            return;
        }

        boolean isSameSignature = false;
        try {
			PackageManager packageManager = getApplicationContext().getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(callingPackage, PackageManager.GET_SIGNATURES);
			PackageInfo myPackageInfo = packageManager.getPackageInfo(getApplicationContext()
					.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = myPackageInfo.signatures;
			// Any single certificate shared by both packages is enough; break leaves only the
			// inner loop, but the flag stays true once set.
			for (Signature s1 : signatures) {
				for (Signature s2 : info.signatures) {
					if (s1.equals(s2)) {
						isSameSignature = true;
						break;
					}
				}
			}

        } catch (PackageManager.NameNotFoundException e) {
			// An unknown package leaves the flag false, so the activity finishes below.
			e.printStackTrace();
		}
        if (!isSameSignature) {
            finish();
            return;
        }

		//Checking dependency on SC
		if (ClockFaceConfigManager.getMinClockFaceVersionOfClockPack(this)
				< 2) {
			// The toast is shown and the activity finished only when the store jump call returns
			// true; otherwise the activity is not finished here.
			if (ClockFaceUtils.jumpToSamsungApps(getApplicationContext())) {
				String component = ClockFaceConstants.IS_CLOCK_PACK ?
						getResources().getString(R.string.setting_clock_style) :
						getResources().getString(R.string.setting_always_on_screen);
				Toast toast = Toast.makeText(this,
						getResources().getString(R.string.request_update, component),
						Toast.LENGTH_LONG);
				toast.show();
				finish();
			}
		} else {
			Intent intent = new Intent();
			intent.setClassName("com.samsung.android.app.clockface", "com.samsung.android.app.clockface.setting.ClockfaceIntro");
			// The no-history flag keeps the intro out of the back stack once the user leaves it.
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			finish();
		}
	}
}
