/*
 * Robolectric tests that start the about screen and a test activity and check what they show. Both
 * license checks go through licenseShown, which reads the newest AlertDialog Robolectric recorded,
 * so it must be called right after the action that opens the license.
 */
package com.samsung.android.app.clockface.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.about.ClockFaceAboutActivity;
import com.samsung.android.app.clockface.utils.ClockViewTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutAndTestScreensTest {

    private static String licenseShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void aboutShowsVersionTeamAndLicense() {
        Activity about = Robolectric.buildActivity(ClockFaceAboutActivity.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so views that are filled in later
        // already hold their text when they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        ViewGroup members = about.findViewById(R.id.dev_members_frame);
        assertEquals(7, members.getChildCount());
        assertEquals(about.getString(R.string.dev_name_chojo),
                ((TextView) members.getChildAt(0).findViewById(R.id.dev_name)).getText().toString());
        // Of the seven children, index 6 is the last, so the thanks-to entry must come after every
        // member row.
        assertEquals(R.id.thanks_to, members.getChildAt(6).getId());

        AppBarLayout appBar = about.findViewById(R.id.appbar);
        // Collapsing without animation lets one idle deliver the final offset, after which the
        // collapsed title is expected to be fully opaque.
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, about.findViewById(R.id.collapsed_title_frame).getAlpha(), 0.01f);

        about.findViewById(R.id.osl).performClick();
        assertTrue(licenseShown().startsWith("Open source licences"));
    }

    @Test
    public void omsViewerShowsTheLicense() {
        Activity activity = Robolectric.buildActivity(ClockViewTestActivity.class).setup().get();
        new ClockFaceOMSViewer().showLicenseDialog(activity);
        assertTrue(licenseShown().startsWith("Open source licences"));
    }

    @Test
    public void clockViewTestScreenShowsItsLayout() {
        Activity activity = Robolectric.buildActivity(ClockViewTestActivity.class).setup().get();
        // The layout's root is the first child of the content frame and is itself a TextView.
        TextView content = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), content.getText().toString());
    }
}
