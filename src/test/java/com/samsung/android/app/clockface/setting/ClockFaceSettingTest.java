/*
 * Robolectric tests of the ClockFaceSetting entry activity, checking how it answers according to
 * the package that starts it. startFrom sets the calling package on the un-created activity and
 * runs only onCreate. A caller whose signature matches this app's gets ClockfaceIntro with
 * FLAG_ACTIVITY_NO_HISTORY, and that component resolves to ClockFaceSelectSetting. A caller with
 * another signature is refused with nothing started, and a host installed with 1 is sent to the
 * store with an update toast; in every case the activity finishes.
 */
package com.samsung.android.app.clockface.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.samsung.android.app.clockface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.HostStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClockFaceSettingTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only shared state is reset here; each test calls HostStandIn.install itself, because the
        // number it passes differs between tests.
        ClockFaceSelectSettingTest.freshApp();
    }

    /** Starts ClockFaceSetting for result, as the given package does. */
    private Activity startFrom(String callingPackage) {
        ActivityController<ClockFaceSetting> controller = Robolectric.buildActivity(ClockFaceSetting.class);
        // The calling package is set on the shadow of the un-created activity, so it is already
        // there when onCreate asks for it.
        shadowOf(controller.get()).setCallingPackage(callingPackage);
        // Only create() runs, so the checks see what onCreate alone does.
        return controller.create().get();
    }

    @Test
    public void hostWithThisAppsSignatureReachesThePickerThroughClockfaceIntro() {
        HostStandIn.install(mContext, 100);
        Activity activity = startFrom(HostStandIn.HOST_PACKAGE);

        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.android.app.clockface.setting.ClockfaceIntro", intro.getComponent().getClassName());
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        assertTrue(activity.isFinishing());
        assertEquals(ClockFaceSelectSetting.class.getName(),
                mContext.getPackageManager().resolveActivity(intro, 0).activityInfo.targetActivity);
        // Starting the picker with the intro intent shows the face grid.
        Activity picker = ClockFaceSelectSettingTest.start(ClockFaceSelectSetting.class, intro);
        assertTrue(picker.findViewById(R.id.clock_face_settings_clock_list_gridview_face).isShown());
    }

    @Test
    public void callerWithAnotherSignatureIsRefused() {
        HostStandIn.install(mContext, 100);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // A signature unlike the one this app is installed with.
        other.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(mContext.getPackageManager()).installPackage(other);

        Activity activity = startFrom("com.example.other");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostTooOldIsSentToTheStoreWithUpdateToast() {
        HostStandIn.install(mContext, 1);
        Activity activity = startFrom(HostStandIn.HOST_PACKAGE);

        // Checked on the application's record and only by package name: the store's package.
        assertEquals("com.sec.android.app.samsungapps",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // The update message is request_update formatted with the setting_always_on_screen label.
        assertEquals(mContext.getString(R.string.request_update, mContext.getString(R.string.setting_always_on_screen)),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
