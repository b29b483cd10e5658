package com.samsung.android.app.clockface.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.manager.ClockFaceInfoManager;
import com.samsung.android.app.clockface.utils.CustomViewRuleData;
import com.samsung.android.app.clockface.utils.CustomViewRuleUtils;
import com.samsung.android.app.clockface.utils.DigitalClockFaceRandomImageUtils;
import com.samsung.android.app.clockface.utils.DigitalMoonPhaseClockFaceUtils;
import com.samsung.android.app.clockface.utils.CustomSettingData.FlexibleViewType;
import com.samsung.android.sdk.clockface.ClockFaceProviderUtils;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.rule.ViewGenerateRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import host.HostStandIn;

/** Jobs 4 and 5: the provider as the host and the app's faces reach it, then the faces showing the data. */
@RunWith(RobolectricTestRunner.class)
public class ClockFaceProviderTest {
    /**
     * Queries append "clock_face/" and a key to this base, while calls go to the bare base URI.
     */
    private static final Uri BASE = Uri.parse("content://" + ClockFaceProvider.AUTHORITY);
    private Context ctx;
    private ContentResolver cr;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        cr = ctx.getContentResolver();
        // Without this reset, getInstance would hand back the manager an earlier test loaded,
        // together with its selections and scores.
        setStatic(ClockFaceInfoManager.class, "INSTANCE", null);
        // Reset before each test; directBootGuard resets it again before its no-policy case.
        setStatic(ClockFaceUtils.class, "sIsDirectBootMode", null);
        DigitalClockFaceRandomImageUtils.sPreloadedBitmapImage = null;
        HostStandIn.install(ctx, 1);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void setStatic(Class<?> c, String field, Object value) throws Exception {
        // getDeclaredField plus setAccessible reaches private statics, and the null receiver works
        // because the field is static.
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private String queryOne(String path) {
        // The cursor is closed by try-with-resources. The value is taken from column 0 of the
        // first row, so every path queried here must return at least one row.
        try (Cursor c = cr.query(Uri.withAppendedPath(BASE, "clock_face/" + path), null, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private Bundle call(String method, Object... keyValues) {
        Bundle b = new Bundle();
        // Arguments come as key, value pairs, so an odd count throws on the last key. The value's
        // type picks the put method: Integer gives putInt, Long gives putLong, and ArrayList gives
        // a parcelable Uri list. Anything else is cast to String. For example, ("pref_dday_date",
        // 20000L) stores one long.
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof Integer) b.putInt((String) keyValues[i], (Integer) v);
            else if (v instanceof Long) b.putLong((String) keyValues[i], (Long) v);
            else if (v instanceof ArrayList) b.putParcelableArrayList((String) keyValues[i], (ArrayList<Uri>) v);
            else b.putString((String) keyValues[i], (String) v);
        }
        return cr.call(BASE, method, null, b);
    }

    private int typeOf(String model, int category) {
        // Matches on "." plus the model name so that a shorter name does not match the tail of a
        // longer one. It throws AssertionError when no face in the category uses that model.
        for (ClockFaceInfo info : ClockFaceInfoManager.getInstance(ctx).getClockFaceInfoListByCategory(category)) {
            if (info.getModelClassName().endsWith("." + model)) return info.getClockType();
        }
        throw new AssertionError(model);
    }

    /** Asks the bound service for a face as the host does and inflates the served RemoteViews. */
    private View face(String model, int category) throws Exception {
        // Binds afresh on each call and asks for the type that the model has in this category.
        Bundle reply = HostStandIn.request(HostStandIn.bind(ctx), new ClockFaceRequest(typeOf(model, category), category, 0, 0, 1));
        RemoteViews rv = reply.getParcelable("remoteViews");
        // Applying the served RemoteViews into a throwaway FrameLayout yields the inflated view
        // tree that the checks search.
        return rv.apply(ctx, new FrameLayout(ctx));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Bundle pref(String method, String type, String category, String clockType, String value) {
        // Every pref call carries type, category, clock type and value; load and delete pass a
        // null value.
        return call(method, ClockFaceProvider.PREF_TYPE, type, ClockFaceProvider.PREF_CATEGORY, category,
                ClockFaceProvider.PREF_CLOCKTYPE, clockType, ClockFaceProvider.PREF_VALUE, value);
    }

    // Job 4: clock_face_list lists the lock faces the host's version allows, custom ones only with rules.
    @Test
    public void clockFaceListFollowsHostVersionAndCustomRules() {
        // The rule's generate type is looked up from the ANALOG_CLOCK tag name.
        ViewGenerateRule rule = new ViewGenerateRule(CustomViewRuleUtils.getViewGenerateTypeFromFlexibleViewTag(
                FlexibleViewType.ANALOG_CLOCK.name()), FlexibleViewType.ANALOG_CLOCK.name(), 1f);
        // Saves a one-rule list for type 40009 in category 2, so that face now has rules stored.
        CustomViewRuleData.saveRule(ctx, 4, "40009", "2", new ArrayList<>(Arrays.asList(rule)));

        List<Integer> types = ClockFaceProviderUtils.getAvailableClockFaceTypes(ctx);
        List<Integer> expected = new ArrayList<>();
        for (ClockFaceInfo info : ClockFaceInfoManager.getInstance(ctx).getClockFaceInfoListByCategory(2)) {
            int t = info.getClockType();
            // The expected list keeps, in list order, every category 2 type outside 40010 to
            // 40020. The provider must therefore keep the same order and leave those types out.
            if (t < 40010 || t > 40020) expected.add(t);
        }
        assertEquals(expected, types);
        assertTrue(types.contains(40009) && types.contains(40001) && types.contains(typeOf("DigitalClockFaceMemoModel", 2)));

        HostStandIn.install(ctx, 0); // every face (version 1) is newer than the host allows
        assertTrue(ClockFaceProviderUtils.getAvailableClockFaceTypes(ctx).isEmpty());
    }

    // Job 4: vote_up selects the face and raises its score; a new manager (fresh from DbHelper) lists it first.
    @Test
    public void voteUpKeepsSelectionAndScoreInDatabase() throws Exception {
        int type = typeOf("DigitalClockFaceMemoModel", 2);
        // Precondition: the memo face is not already first, so the later check shows that the vote
        // moved it.
        assertNotEquals(type, ClockFaceInfoManager.getInstance(ctx).getClockFaceInfoListByCategory(2).get(0).getClockType());
        ClockFaceProviderUtils.voteUpClockFace(ctx, type, 2);

        // Dropping the singleton forces a reload, so selection and score pass only if the vote was
        // stored.
        setStatic(ClockFaceInfoManager.class, "INSTANCE", null);
        ClockFaceInfo first = ClockFaceInfoManager.getInstance(ctx).getClockFaceInfoListByCategory(2).get(0);
        assertEquals(type, first.getClockType());
        assertTrue(first.isSelected());
        // One vote from a score of 0 gives 1.
        assertEquals(1, first.getScore());
        // Category 1 keeps its own first face, so the vote affects only the category it named.
        assertNotEquals(type, ClockFaceInfoManager.getInstance(ctx).getClockFaceInfoListByCategory(1).get(0).getClockType());
    }

    // Job 5: the memo text and dim flag saved through the provider show on the memo face.
    @Test
    public void memoFaceShowsSavedText() throws Exception {
        // Before anything is saved, the query falls back to the memo_hint string.
        assertEquals(ctx.getString(R.string.memo_hint), queryOne("memo_clock_saved_text"));
        call("memo_clock_save_text", "memo_text", "Buy milk");
        call("memo_clock_need_dim", "memo_need_dim", "true");
        assertEquals("Buy milk", queryOne("memo_clock_saved_text"));
        assertEquals("true", queryOne("memo_clock_need_dim"));

        TextView memo = face("DigitalClockFaceMemoModel", 1).findViewById(R.id.common_memo_area);
        assertEquals("Buy milk", memo.getText().toString());
        // With the dim flag saved as true, the memo text is expected in this colour, whose alpha
        // byte is 0x99.
        assertEquals(0x99cccccc, memo.getCurrentTextColor());
    }

    // Job 5: the D-day date and label saved through the provider; the face counts the days.
    @Test
    public void ddayFaceCountsDays() throws Exception {
        // Before any save, the number reads as Integer.MAX_VALUE in text and the content as the
        // vacation string.
        assertEquals(String.valueOf(Integer.MAX_VALUE), queryOne("dday_clock_saved_number"));
        assertEquals(ctx.getString(R.string.vacation), queryOne("dday_clock_saved_content"));
        // The date is stored as an epoch day. It is a long, so call uses putLong.
        long in3Days = LocalDate.now().toEpochDay() + 3;
        call("dday", "pref_dday_date", in3Days);
        call("dday_content", "pref_dday_content", "Trip");
        assertEquals(String.valueOf(in3Days), queryOne("dday_clock_saved_number"));

        View root = face("DigitalClockFaceDdayAlarmModel", 2);
        assertEquals("Trip", text(root, R.id.dday_item_content));
        // The saved day minus today is 3, shown as "D-3".
        assertEquals("D-3", text(root, R.id.dday_item_time));
    }

    private Uri picture(String name, int w, int h) throws Exception {
        // Each picture is written as a real PNG in the files directory and handed over as a file
        // Uri.
        File file = new File(ctx.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // Job 5: pictures saved and one deleted through the provider; the face shows one of those left.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG files, as the gallery hands over
    public void randomImageFaceShowsASavedPicture() throws Exception {
        Uri a = picture("a.png", 40, 30), b = picture("b.png", 50, 50), c = picture("c.png", 30, 40);
        // Index 1 is zero-based, so the delete removes b and leaves a then c, which gives the
        // count "2".
        call("save_selected_image_list", "selectedItems", new ArrayList<>(Arrays.asList(a, b, c)));
        call("delete_selected_image", "image_index", 1);
        assertEquals("2", queryOne("random_clock_saved_image_number"));
        assertEquals(Arrays.asList(a, c), DigitalClockFaceRandomImageUtils.loadSavedImageUriListUsingProvider(ctx));
        // Runs before the face is requested; the checks below expect the face to show one of the
        // saved pictures.
        DigitalClockFaceRandomImageUtils.makeCopiesSelectedImages(ctx);

        View root = face("DigitalClockFaceRandomImageModel", 2);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.common_image_add_layout).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) root.findViewById(R.id.common_main_image)).getDrawable()).getBitmap();
        String size = shown.getWidth() + "x" + shown.getHeight();
        // a is 40x30, c is 30x40 and the deleted b is 50x50, so the bitmap's size tells which
        // picture is shown and rules out b. Either of the two left may be chosen.
        assertTrue(size, size.equals("40x30") || size.equals("30x40"));
    }

    // Job 5: save_pref/load_pref/delete_pref keep each pref type and category apart, and stamp the stored time.
    @Test
    public void customClockPrefsSaveLoadDelete() {
        // "0" means nothing has been stored yet.
        assertEquals("0", queryOne("custom_clock_stored_time"));
        // Each row holds a pref type, a category and the SharedPreferences file that pair should
        // land in. The value saved is that file name plus "-value", so a mix-up between files
        // shows.
        String[][] files = {{"custom_clock_rule", "1", "ClockRulAODPref"}, {"custom_clock_rule", "2", "ClockRuleLockScreenPref"},
                {"custom_clock_setting_data", "1", "AODDataPref"}, {"custom_clock_setting_data", "2", "LockscreenDataPref"}};
        for (String[] f : files) pref("save_pref", f[0], f[1], "40010", f[2] + "-value");
        for (String[] f : files) {
            Bundle loaded = pref("load_pref", f[0], f[1], "40010", null);
            assertEquals(f[2] + "-value", loaded.getString(ClockFaceProvider.PREF_VALUE));
            assertEquals("40010", loaded.getString(ClockFaceProvider.PREF_CLOCKTYPE));
            // Read straight from the named file under the clock type key, bypassing the provider.
            assertEquals(f[2] + "-value", ctx.getSharedPreferences(f[2], 0).getString("40010", null));
        }
        assertTrue(Long.parseLong(queryOne("custom_clock_stored_time")) > 0);

        // Only rows 0 and 3 are deleted; rows 1 and 2 must keep their values, which shows that
        // delete is keyed by both type and category.
        pref("delete_pref", files[0][0], files[0][1], "40010", null);
        pref("delete_pref", files[3][0], files[3][1], "40010", null);
        assertNull(pref("load_pref", files[0][0], files[0][1], "40010", null).getString(ClockFaceProvider.PREF_VALUE));
        assertEquals("ClockRuleLockScreenPref-value", pref("load_pref", files[1][0], files[1][1], "40010", null).getString(ClockFaceProvider.PREF_VALUE));
        assertEquals("AODDataPref-value", pref("load_pref", files[2][0], files[2][1], "40010", null).getString(ClockFaceProvider.PREF_VALUE));
        assertNull(pref("load_pref", files[3][0], files[3][1], "40010", null).getString(ClockFaceProvider.PREF_VALUE));
    }

    // Job 5: recent colours kept per category.
    @Test
    public void recentColorsPerCategory() {
        assertEquals("", queryOne("pref_recent_custom_colors_aod"));
        // The category is an int here: 1 lands in the aod list and 2 in the lock list.
        call("save_recent_colors", "colors", "#ffff0000;0;;;;", "category", 1);
        call("save_recent_colors", "colors", "#ff00ff00;;;;;", "category", 2);
        assertEquals("#ffff0000;0;;;;", queryOne("pref_recent_custom_colors_aod"));
        assertEquals("#ff00ff00;;;;;", queryOne("pref_recent_custom_colors_lock"));
    }

    private static final String[] PHASES = {"new_moon", "waxing_crescent", "first_quarter", "waxing_gibbous",
            "full_moon", "waning_gibbous", "third_quarter", "waning_crescent"};

    private static String phaseName(int day) {
        // Maps the whole day of the moon's age to an index into PHASES. Day 0 is new moon, 1 to 6
        // waxing crescent, 7 first quarter, 8 to 14 waxing gibbous, 15 full moon, 16 to 22 waning
        // gibbous, 23 third quarter, and 24 onward waning crescent. For example, day 10 gives
        // index 3, waxing_gibbous.
        int i = day == 0 ? 0 : day < 7 ? 1 : day == 7 ? 2 : day < 15 ? 3 : day == 15 ? 4 : day < 23 ? 5 : day == 23 ? 6 : 7;
        return PHASES[i];
    }

    // Moon-phase face: age from the local date, picture mirrored in the south, text from the age.
    @Test
    public void moonPhaseFaceForDatesAndHemispheres() throws Exception {
        // Zones at UTC+14, UTC and UTC−12 can fall on different local dates at the same instant,
        // so the age must follow the local date.
        for (String id : new String[]{"Pacific/Kiritimati", "UTC", "Etc/GMT+12"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            // Adding 2440588 to the epoch day gives the Julian day number of the local date.
            long julianDay = LocalDate.now().toEpochDay() + 2440588;
            // period is the mean synodic month in days, and cycles counts months from Julian date
            // 2451550.1. The fractional part times period is the age; for example, 1000.25 cycles
            // gives 0.25 × 29.53 ≈ 7.38 days, so day 7.
            double period = 29.530588853, cycles = (julianDay - 2451550.1) / period;
            double age = (cycles - Math.floor(cycles)) * period;
            assertEquals(id, age, DigitalMoonPhaseClockFaceUtils.calculateMoonPhase(), 1e-6);
            int day = (int) age;
            for (boolean north : new boolean[]{true, false}) {
                DigitalMoonPhaseClockFaceUtils.setNorthernHemisphere(ctx, north);
                View root = face("DigitalClockFaceMoonPhaseModel", 1);
                // The southern picture is mirrored: day 5 gives (30 − 5) % 30 = 25, and the modulo
                // keeps day 0 at 0 instead of 30.
                int picture = north ? day : (30 - day) % 30;
                ImageView moon = root.findViewById(R.id.moon);
                // Compares the resource the drawable was created from with the MOON entry at that
                // index.
                assertEquals(id, DigitalMoonPhaseClockFaceUtils.MOON[picture], shadowOf(moon.getDrawable()).getCreatedFromResId());
                int textId = ctx.getResources().getIdentifier(phaseName(day), "string", ctx.getPackageName());
                // The text comes from the unmirrored day, so it is the same in both hemispheres,
                // wrapped in "[ " and " ]".
                assertEquals(id, "[ " + ctx.getString(textId) + " ]", text(root, R.id.phase_text));
            }
        }
    }

    // An unknown path is refused; an unknown call method does nothing.
    @Test
    public void unknownPathAndMethod() {
        try {
            cr.query(Uri.withAppendedPath(BASE, "clock_face/unknown"), null, null, null, null);
            // Reached only if the query returned without throwing.
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        // The unknown method returns null, and the memo text it carried is not saved, as the next
        // line checks.
        assertNull(call("unknown_method", "memo_text", "x"));
        assertEquals(ctx.getString(R.string.memo_hint), queryOne("memo_clock_saved_text"));
    }

    // A pref category other than 1 or 2 stores nothing (yet stamps the time); recent colours of any category but 1 go to lock.
    @Test
    public void otherCategories() {
        pref("save_pref", "custom_clock_rule", "3", "40011", "v");
        // A category 3 load returns "" rather than null, while categories 1 and 2 still hold
        // nothing.
        assertEquals("", pref("load_pref", "custom_clock_rule", "3", "40011", null).getString(ClockFaceProvider.PREF_VALUE));
        assertNull(pref("load_pref", "custom_clock_rule", "2", "40011", null).getString(ClockFaceProvider.PREF_VALUE));
        assertNull(pref("load_pref", "custom_clock_rule", "1", "40011", null).getString(ClockFaceProvider.PREF_VALUE));
        assertNotEquals("0", queryOne("custom_clock_stored_time"));
        call("save_recent_colors", "colors", "#ff0000ff;;;;;", "category", 0);
        // Category 0 is stored in the lock list, and the aod list stays empty.
        assertEquals("#ff0000ff;;;;;", queryOne("pref_recent_custom_colors_lock"));
        assertEquals("", queryOne("pref_recent_custom_colors_aod"));
    }

    // Selected faces sort first, in load order; a face is found by its type in any category.
    @Test
    public void selectedFacesSortFirstAndFacesMatchByType() {
        ArrayList<ClockFaceInfo> faces = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            // Three faces are alike except for type; types 2 and 3 are marked selected.
            ClockFaceInfo face = new ClockFaceInfo(type, "face", 2, 1, 0, "model", 0, false, 0);
            face.setSelected(type > 1);
            faces.add(face);
        }
        // sort(null) uses ClockFaceInfo's natural order. List.sort is stable, so the selected 2
        // and 3 keep their order ahead of 1.
        faces.sort(null);
        assertEquals(Arrays.asList(2, 3, 1), Arrays.asList(faces.get(0).getClockType(), faces.get(1).getClockType(), faces.get(2).getClockType()));
        // This face differs from type 3 only in the third constructor argument, yet the set still
        // finds it.
        assertTrue(new HashSet<>(faces).contains(new ClockFaceInfo(3, "face", 1, 1, 0, "model", 0, false, 0)));
    }

    // Direct boot (per-user encryption, user locked): the shared-preference helpers neither write nor read.
    @Test
    public void directBootGuard() throws Exception {
        // Per-user encryption together with a locked user is the direct-boot state under test.
        shadowOf(ctx.getSystemService(DevicePolicyManager.class)).setStorageEncryptionStatus(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER);
        shadowOf(ctx.getSystemService(UserManager.class)).setUserUnlocked(false);
        // "old" is written through the Context directly, to check that the helper leaves it in
        // place.
        ctx.getSharedPreferences("memo_clock_shared_preferences", 0).edit().putString("pref_memo_data", "old").commit();
        call("memo_clock_save_text", "memo_text", "locked");
        // The save is refused and the read is blocked too: the query returns the hint rather than
        // "locked" or "old".
        assertEquals(ctx.getString(R.string.memo_hint), queryOne("memo_clock_saved_text"));
        assertEquals("old", ctx.getSharedPreferences("memo_clock_shared_preferences", 0).getString("pref_memo_data", null));

        shadowOf(ctx.getSystemService(UserManager.class)).setUserUnlocked(true);
        call("memo_clock_save_text", "memo_text", "unlocked");
        // Once the user is unlocked, the same call saves and reads back normally.
        assertEquals("unlocked", queryOne("memo_clock_saved_text"));

        // With no device policy service the state is unknown, and the helpers still work.
        setStatic(ClockFaceUtils.class, "sIsDirectBootMode", null);
        // The wrapper returns null only for the device policy service and passes every other
        // lookup through.
        Context noPolicy = new ContextWrapper(ctx) {
            @Override
            public Object getSystemService(String name) {
                return DEVICE_POLICY_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        assertTrue(ClockFaceUtils.setSharedPreference(noPolicy, "memo_clock_shared_preferences", "pref_memo_data", "no policy"));
    }
}
