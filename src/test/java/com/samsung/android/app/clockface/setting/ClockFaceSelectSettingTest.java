/*
 * Robolectric tests that drive the ClockFaceSelectSetting picker through grid taps, tabs, menu
 * items and activity results, then check what each action left behind: values in
 * HostStandIn.settings(), rows in DbHelper, toasts, returned intents and started activities.
 * Before each test, setUp clears the ClockFaceInfoManager singleton, makes AsyncTask work run
 * inline and calls HostStandIn.install with 100. Every test opens the picker through start(),
 * which registers a failing keyguard-image stream, runs the full activity setup and then drains
 * the main looper. The static helpers freshApp and start are also used by ClockFaceSettingTest.
 */
package com.samsung.android.app.clockface.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RemoteViews;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.database.DbHelper;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.manager.ClockFaceInfoManager;
import com.samsung.android.app.clockface.manager.CustomClockInfo;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceRandomImageModel;
import com.samsung.android.app.clockface.utils.CustomViewRuleData;
import com.samsung.android.app.clockface.utils.DigitalClockFaceRandomImageUtils;
import com.samsung.android.sdk.clockface.ClockFaceRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import host.HostStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClockFaceSelectSettingTest {
    /**
     * The Robolectric application, shared by the helpers, the DbHelper and CustomClockInfo checks
     * and HostStandIn calls.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before install so that state from an earlier test is cleared first; install's 100
        // is the same number hostView later sends as the request's fifth argument, while
        // ClockFaceSettingTest installs with 1 for a host that is too old.
        freshApp();
        HostStandIn.install(mContext, 100);
    }

    /** The face list manager is a process-wide singleton: each test's app gets its own. */
    static void freshApp() throws Exception {
        // Looks up a private static field by its exact name, so renaming INSTANCE makes
        // getDeclaredField throw NoSuchFieldException and fails setUp for every test.
        Field instance = ClockFaceInfoManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The receiver is null because the field is static; the stored value is null too.
        instance.set(null, null);
        // Background work of paused-looper AsyncTasks then runs at once on the calling thread, so
        // loaded data is ready once the main looper has been idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * A null intent builds the activity with Robolectric's default launch intent; setup() runs
     * create, start, postCreate, resume and makes it visible.
     */
    static Activity start(Class<? extends Activity> screen, Intent intent) {
        // Registered before the activity is built, so any read of this URI during creation already
        // meets the failure.
        noKeyguardImage(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs messages posted during setup, such as adapter updates, before the caller looks at
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The keyguard-image provider of the system UI is absent here, as on a device without it. */
    static void noKeyguardImage(Context context) {
        // Opening this URI still returns a stream; the first read throws FileNotFoundException, so
        // code reading the image gets the same exception as when no file is there.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://com.android.systemui.keyguard.image/portrait?type=wallpaper"),
                () -> new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new FileNotFoundException("no keyguard image");
                    }
                });
    }

    /** Taps a cell of the shown grid and returns it, with its inline menu open. */
    private static View tap(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // getChildAt counts attached children, which matches the adapter position only while the
        // grid is scrolled to its top.
        View cell = grid.getChildAt(position);
        // Calls the grid's OnItemClickListener with the adapter's id for that position, which
        // these tests take as the clock type.
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
        return cell;
    }

    /** Saves a custom clock of the user's own, as the custom editor does: the rules of a sample. */
    private void saveMyClock(int type) {
        // Copies the rules loaded for sample type "40001" under the given type, with the same 4
        // and "1" arguments on both calls; after this, CustomClockInfo.isMyClock(mContext, type,
        // 1) is true.
        CustomViewRuleData.saveRule(mContext, 4, String.valueOf(type), "1",
                CustomViewRuleData.loadRule(mContext, 4, "40001", "1"));
    }

    @Test
    public void applyStandaloneUpdatesHostSettingsAndVotesUp() {
        Activity activity = start(ClockFaceSelectSetting.class, null);
        GridView grid = activity.findViewById(R.id.clock_face_settings_clock_list_gridview_face);
        // The item id at position 1 is the clock type that applying the second cell must write.
        int type = (int) grid.getAdapter().getItemId(1);

        View first = tap(activity, R.id.clock_face_settings_clock_list_gridview_face, 0);
        View second = tap(activity, R.id.clock_face_settings_clock_list_gridview_face, 1);
        // Opening the second cell's menu has closed the first cell's menu.
        assertEquals(View.GONE, first.findViewById(R.id.clock_face_thumb_item_menu).getVisibility());
        second.findViewById(R.id.clock_face_thum_item_menu_apply).performClick();

        // HostStandIn.settings() maps a settings path to its ContentValues; the applied type is
        // stored under key "aod_clock_type".
        assertEquals(type, (int) HostStandIn.settings().get("/settings/aod_clock_type").getAsInteger("aod_clock_type"));
        assertTrue(new DbHelper(mContext).isSelectedClockFace(type, 1));
        assertEquals(mContext.getString(R.string.apply_custom_clock), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyFromClockPackReturnsTheChoice() {
        // With this action the picker only reports the choice; faceCategory 2 must come back
        // unchanged in the result.
        Intent intent = new Intent("ACTION_CALL_FROM_CLOCKPACK").putExtra("faceCategory", 2);
        Activity activity = start(ClockFaceSelectSetting.class, intent);
        GridView grid = activity.findViewById(R.id.clock_face_settings_clock_list_gridview_face);
        int type = (int) grid.getAdapter().getItemId(0);

        tap(activity, R.id.clock_face_settings_clock_list_gridview_face, 0)
                .findViewById(R.id.clock_face_thum_item_menu_apply).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("com.samsung.android.app.clockface.intent.ACTION_CLOCKFACE_APPLY", result.getAction());
        assertEquals(2, result.getIntExtra("faceCategory", 0));
        assertEquals(type, result.getIntExtra("faceClockType", 0));
        // In this mode nothing is written to the host settings.
        assertTrue(HostStandIn.settings().isEmpty());
    }

    @Test
    public void createStartsEditorWithFreeTypeAndReturnsToMyClocks() {
        Activity activity = start(ClockFaceSelectSetting.class, null);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // With no saved clocks, the My clocks tab shows the create-new layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout_myclock_create_new).getVisibility());

        activity.findViewById(R.id.tab_myclock_create_new_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClockFaceCustomEditor.class.getName(), started.intent.getComponent().getClassName());
        // 40009 is the type handed to the editor when no clock has been saved yet.
        assertEquals(40009, started.intent.getIntExtra("faceClockType", 0));

        // The editor saves the clock and answers; the picker shows it on My clocks, and each tab
        // keeps its own icon.
        tabs.getTabAt(0).select();
        // Stands for the editor's own save, which has to happen before the result is delivered so
        // the My clocks grid finds the clock.
        saveMyClock(40009);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("faceCategory", 1).putExtra("faceClockType", 40009));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        GridView myClocks = activity.findViewById(R.id.clock_face_settings_clock_list_gridview_myclock);
        assertEquals(40009, myClocks.getAdapter().getItemId(0));
        assertEquals(R.drawable.tab_face_unselected, shadowOf(tabs.getTabAt(0).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.tab_my_clock_selected, shadowOf(tabs.getTabAt(1).getIcon()).getCreatedFromResId());
    }

    @Test
    public void createShowsLimitToastWhenNoTypeIsLeft() {
        // Saving all twelve types from 40009 to 40020 leaves no free type for a new clock.
        for (int type = 40009; type <= 40020; type++) {
            saveMyClock(type);
        }
        Activity activity = start(ClockFaceSelectSetting.class, null);

        shadowOf(activity).clickMenuItem(R.id.button_create);

        assertEquals(mContext.getString(R.string.myclock_tab_create_limit_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteModeSelectAllDeletesMyClocks() {
        saveMyClock(40009);
        saveMyClock(40010);
        Activity activity = start(ClockFaceSelectSetting.class, null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Lets the tab switch and the list load finish before the delete menu is used.
        shadowOf(Looper.getMainLooper()).idle();

        // The first click on delete enters selection mode; the second, after the select-all check,
        // deletes what is checked.
        shadowOf(activity).clickMenuItem(R.id.button_delete);
        CheckBox selectAll = activity.findViewById(R.id.select_all);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        selectAll.setChecked(true);
        // Checking select-all with two saved clocks puts the count, 2, in front of the selected
        // label in the toolbar title.
        assertEquals("2 " + mContext.getString(R.string.settings_selected),
                ((android.widget.TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.button_delete);

        assertFalse(CustomClockInfo.isMyClock(mContext, 40009, 1));
        assertFalse(CustomClockInfo.isMyClock(mContext, 40010, 1));
        assertEquals(View.GONE, selectAll.getVisibility());
        // With every clock deleted, selection mode has ended and the create-new layout is back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout_myclock_create_new).getVisibility());
    }

    /** Clicks a view of the face the host got, as the host's window does. */
    private View hostView(int type, int flag, int viewId) throws Exception {
        // Sends category 1, the given flag and 100 as the fifth argument, the number install was
        // given in setUp; the reply Bundle carries the face as RemoteViews under "remoteViews".
        Bundle reply = HostStandIn.request(HostStandIn.bind(mContext), new ClockFaceRequest(type, 1, 0, flag, 100));
        FrameLayout parent = new FrameLayout(mContext);
        // The RemoteViews are inflated into a throwaway FrameLayout only so the view with viewId
        // can be found and clicked.
        return ((RemoteViews) reply.getParcelable("remoteViews")).apply(mContext, parent).findViewById(viewId);
    }

    @Test
    public void randomImageFaceAddsPicturesFromGalleryAndDeletesThem() throws Exception {
        // Stays 0 if no category-1 face uses the random-image model; with several, the last one in
        // the list is used.
        int type = 0;
        for (ClockFaceInfo info : ClockFaceInfoManager.getInstance(mContext).getClockFaceInfoListByCategory(1)) {
            if (info.getModelClassName().equals(DigitalClockFaceRandomImageModel.class.getName())) {
                type = info.getClockType();
            }
        }
        // The picker has to be running, since the gallery is started for result from this
        // activity.
        Activity activity = start(ClockFaceSelectSetting.class, null);

        // The face built with flag 0 has the add-image layout.
        hostView(type, 0, R.id.common_image_add_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.samsung.intent.action.MULTIPLE_PICK", gallery.getAction());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.parse("content://media/internal/images/media/7"));
        picked.add(Uri.parse("content://media/internal/images/media/8"));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedItems", picked));
        // Both picked URIs are saved, so the count is 2.
        assertEquals(2, DigitalClockFaceRandomImageUtils.getSavedImagesNumber(mContext));

        // The face built with flag 2 has the delete icon; one click takes the count from 2 to 0.
        hostView(type, 2, R.id.common_image_delete_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DigitalClockFaceRandomImageUtils.getSavedImagesNumber(mContext));
    }
}
