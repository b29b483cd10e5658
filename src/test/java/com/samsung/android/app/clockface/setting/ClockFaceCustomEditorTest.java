/*
 * Robolectric tests, with native graphics at a fixed screen size, drive ClockFaceCustomEditor
 * through its own views the way a user would: open it with the picker's extras, add layers from
 * the "+" popup, tap setting lists, dispatch touches on the canvas, answer the gallery pick it
 * starts, and press apply. Results are then read back three ways: from the adapter's layer JSON,
 * from CustomSettingData storage, and from the face the service returns through HostStandIn,
 * rendered by FacesExample. MovieStandIn is registered as the shadow of Movie so that GIF layers
 * can be decoded and drawn. Some helpers read private fields by name with ReflectionHelpers, so
 * renaming those fields breaks these tests.
 */
package com.samsung.android.app.clockface.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.manager.CustomClockInfo;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.CustomSettingData;
import com.samsung.android.app.clockface.utils.CustomViewRuleData;
import com.samsung.android.sdk.clockface.ClockFaceRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import host.FacesExample;
import host.HostStandIn;

/**
 * The custom-face editor as the face picker starts it: layers, their settings, gestures, gallery
 * pictures and GIFs, save (served afterwards by ClockFaceService) and the back dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-mdpi", shadows = ClockFaceCustomEditorTest.MovieStandIn.class)
public class ClockFaceCustomEditorTest {
    /**
     * Application context used to read saved data, write gallery files and bind to the service.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Stand-in for android.graphics.Movie, whose native part Robolectric's runtime lacks (its
     * decodeStream gives null): the frames come from Glide's GIF decoder and are drawn as they are.
     */
    @Implements(Movie.class)
    public static class MovieStandIn {
        /**
         * Frames decoded from the GIF, in order; the first one also fixes the width and height.
         */
        private final List<Bitmap> mFrames = new ArrayList<>();
        /**
         * End time of each frame in milliseconds: the sum of its own delay and the delays of all
         * earlier frames.
         */
        private final List<Integer> mEnds = new ArrayList<>();
        /**
         * Playback time last given to setTime; draw picks the frame from it.
         */
        private int mTime;

        @Implementation
        protected static Movie decodeStream(InputStream is) throws Exception {
            // Glide's decoder asks this provider for bitmaps and buffers. Each request gets a new
            // allocation and the release methods keep nothing, so no pool is shared between
            // decodes.
            StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
                public Bitmap obtain(int width, int height, Bitmap.Config config) {
                    return Bitmap.createBitmap(width, height, config);
                }

                public void release(Bitmap bitmap) {
                }

                public byte[] obtainByteArray(int size) {
                    return new byte[size];
                }

                public void release(byte[] bytes) {
                }

                public int[] obtainIntArray(int size) {
                    return new int[size];
                }

                public void release(int[] array) {
                }
            });
            decoder.read(is.readAllBytes());
            // decodeStream is static and has no Movie at hand, so one is built through its long
            // constructor by reflection and the shadow extracted from it is filled in.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
            MovieStandIn frames = Shadow.extract(movie);
            for (int i = 0; i < decoder.getFrameCount(); i++) {
                // advance comes before getNextFrame so the decoder moves onto the frame before it
                // is read. For three frames of 200 ms each, mEnds becomes 200, 400, 600.
                decoder.advance();
                frames.mFrames.add(decoder.getNextFrame());
                frames.mEnds.add((i == 0 ? 0 : frames.mEnds.get(i - 1)) + decoder.getDelay(i));
            }
            return movie;
        }

        @Implementation
        protected int width() {
            // Width of the first frame, so the GIF must have at least one frame.
            return mFrames.get(0).getWidth();
        }

        @Implementation
        protected int height() {
            return mFrames.get(0).getHeight();
        }

        @Implementation
        protected int duration() {
            // The last summed end, which is 600 ms in the three-frame example above.
            return mEnds.get(mEnds.size() - 1);
        }

        @Implementation
        protected boolean setTime(int time) {
            // Only stores the time; the frame is chosen later in draw, and true reports the time
            // as accepted.
            mTime = time;
            return true;
        }

        @Implementation
        protected void draw(Canvas canvas, float x, float y) {
            int frame = 0;
            // Steps past each frame whose end time is at or before mTime and stops at the last
            // frame. With ends 200, 400, 600, time 0 draws frame 0, time 250 draws frame 1, and
            // time 900 stops at frame 2 instead of running past the list.
            while (frame < mEnds.size() - 1 && mTime >= mEnds.get(frame)) {
                frame++;
            }
            canvas.drawBitmap(mFrames.get(frame), x, y, null);
        }

        /**
         * Kept empty so that finalizing a Movie built in decodeStream does not try to free its
         * handle.
         */
        @Implementation
        protected static void nativeDestructor(long movie) {
        }
    }

    @Before
    public void setUp() {
        // Installs the host before each test, ahead of any editor being opened or any face being
        // served.
        HostStandIn.install(mContext, 100);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks has finished before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the editor with the extras the picker puts in. */
    private static ClockFaceCustomEditor open(int category, int type) {
        // The explicit component and the two extras mirror how the picker launches the editor.
        // setup takes the activity through create, start and resume, and idle then lets any work
        // it posted finish.
        Intent intent = new Intent().setClassName("com.samsung.android.app.clockface",
                "com.samsung.android.app.clockface.setting.ClockFaceCustomEditor")
                .putExtra("faceCategory", category).putExtra("faceClockType", type);
        ClockFaceCustomEditor editor = Robolectric.buildActivity(ClockFaceCustomEditor.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Picks a kind from the "+" popup: 0 analog, 1 digital, 2 date, 3 text, 4 image, 5 GIF. */
    private static void addLayer(Activity editor, int kind) {
        // kind is used as a child index of the popup list, so it depends on the popup items being
        // laid out in this order; the idle after the click lets the popup fill before it is
        // reached.
        editor.findViewById(R.id.custom_layer_add_btn).performClick();
        idle();
        // The popup is private to the editor's layer controller, so it is fetched by field name
        // through two levels of reflection.
        ListPopupWindow popup = ReflectionHelpers.getField(
                ReflectionHelpers.getField(editor, "mCustomLayerController"), "mListPopupWindow");
        popup.getListView().getChildAt(kind).performClick();
        idle();
    }

    private static RecyclerView layers(Activity editor) {
        return editor.findViewById(R.id.custom_layer_widget);
    }

    private static JSONObject layer(Activity editor, int position) {
        // Tests keep the returned object and read it again after later edits, expecting those
        // changes to appear in it.
        return ((CustomLayerWidgetItemAdapter) layers(editor).getAdapter()).getItem(position).getJSONObject();
    }

    private static void tapLayer(Activity editor, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // tapped layer must be on screen.
        layers(editor).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps an entry of the thumbnail list (list 0) or palette (list 1) of the n-th setting of the card. */
    private static void tapSetting(Activity editor, int setting, int list, int position) {
        ViewGroup card = editor.findViewById(R.id.custom_setting_widget_item_container);
        ViewGroup item = (ViewGroup) card.getChildAt(setting);
        // Only RecyclerView children are counted. list-- == 0 compares before it decrements, so
        // list 0 taps the first one and list 1 taps the second (1 fails and becomes 0, then 0
        // matches). After a match list is negative, so no later list is tapped.
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof RecyclerView && list-- == 0) {
                ((RecyclerView) item.getChildAt(i)).findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
        idle();
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds one x,y pair per pointer; count halves its length, so an odd trailing value is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the index, so pointer 0 keeps the same id across events and the
            // second pointer is always id 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, button state, device, edge flags,
        // source and flags are 0, and both precisions are 1. Dispatching through the view sends
        // the event down the normal touch path, so the editor's handlers treat it as a real
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private JSONArray savedItems(int type, int category) {
        // Type and category are kept as strings in storage, hence String.valueOf.
        return new CustomSettingData(mContext, String.valueOf(type), String.valueOf(category)).getSavedItemList();
    }

    private View served(int type, int category) throws Exception {
        // Binds to the service, sends a request for the type and category, and renders the reply
        // into a View with FacesExample.
        return FacesExample.show(RuntimeEnvironment.getApplication(),
                HostStandIn.request(HostStandIn.bind(mContext), new ClockFaceRequest(type, category, 1, 1, 4)), null, category);
    }

    private File file(String name) {
        // The app's files directory, where the tests look for pictures the editor stored.
        return new File(mContext.getFilesDir(), name);
    }

    /** A picture in the gallery: a plain JPEG of the given width. */
    private File picture(String name, int width) throws Exception {
        File picture = new File(mContext.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The height is fixed at 60, and the EXIF test relies on it: a 90-wide picture turned
            // a quarter is stored 60 wide and 90 high.
            Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /** Answers the gallery pick the editor started, with the picked file (null when cancelled). */
    private static ShadowActivity.IntentForResult answer(Activity editor, int result, File picked) {
        // Takes the next activity the editor started for a result and removes it from the record,
        // so this must follow the tap that starts the pick.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // A cancelled pick is answered with no data intent, which is what the editor gets when the
        // gallery returns nothing.
        shadowOf(editor).receiveResult(pick.intent, result, picked == null ? null : new Intent().setData(Uri.fromFile(picked)));
        return pick;
    }

    @Test
    public void layersAreAddedEditedReorderedRemovedAndSavedForTheService() throws Exception {
        // Category 1, type 40001 opens as a sample with four layers and the analog clock enabled
        // on the canvas.
        ClockFaceCustomEditor editor = open(1, 40001);
        assertEquals(4, layers(editor).getAdapter().getItemCount());
        assertTrue(editor.findViewById(R.id.flexible_analog_clock).isEnabled());

        // A second analog clock is refused: the toast is the limit text with its %d filled in as
        // 1.
        addLayer(editor, 0);
        assertEquals(mContext.getString(R.string.layer_add_limit_common_text).replace("%d", "1"),
                ShadowToast.getTextOfLatestToast());
        addLayer(editor, 3);
        // The new text layer is appended after the four existing ones, at position 4, and is named
        // TEXT_0.
        JSONObject text = layer(editor, 4);
        assertEquals("TEXT_0", text.getString("flexibleview_type"));
        assertTrue(editor.findViewById(R.id.flexible_text_0).isEnabled());

        ((EditText) editor.findViewById(R.id.custom_setting_item_edit_text)).setText("Hello");
        // After entry 1 of the first list is tapped, the layer holds the typed text and
        // fontStyleFlag 1, and the canvas shows Hello.
        tapSetting(editor, 0, 0, 1);
        assertEquals("Hello", text.getString("textStringContent"));
        assertEquals(1, text.getInt("fontStyleFlag"));
        assertEquals("Hello", ((TextView) editor.findViewById(R.id.item_text_0)).getText().toString());
        tapSetting(editor, 0, 1, 3);
        assertEquals(3, text.getInt("colorIndex"));
        // With a recent colour stored, palette entry 0 opens a dialog. Its first item applies that
        // colour, which gives colorIndex 0 and colorCustom 0xFF112233.
        CustomClockUtils.setRecentColor(mContext, 1, 0xFF112233);
        tapSetting(editor, 0, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(0, text.getInt("colorIndex"));
        assertEquals(0xFF112233, text.getInt("colorCustom"));

        View canvas = editor.findViewById(R.id.customclock_main_editview);
        View textGroup = editor.findViewById(R.id.flexible_text_0);
        // A one-finger drag from (10,10) to (40,50) moves the selected text group by 30 px in x.
        touch(canvas, MotionEvent.ACTION_DOWN, 10, 10);
        touch(canvas, MotionEvent.ACTION_MOVE, 40, 50);
        touch(canvas, MotionEvent.ACTION_UP, 40, 50);
        assertEquals(30f, textGroup.getTranslationX(), 0f);
        // The absolute position is the group's translation plus the inner layout's offset; it is
        // compared below with the served face and with the reopened editor.
        float textX = textGroup.getTranslationX() + editor.findViewById(R.id.item_text_0_layout).getX();
        float textY = textGroup.getTranslationY() + editor.findViewById(R.id.item_text_0_layout).getY();

        RecyclerView list = layers(editor);
        // Moving the item from 4 to 3 swaps it with the layer above it: the text takes level 3 and
        // z 3, and image_1 gets z 4.
        new CustomLayerWidgetItemTouchCallback((CustomLayerWidgetItemAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(4), list.findViewHolderForAdapterPosition(3));
        assertEquals(3, text.getInt("layerLevel"));
        assertEquals(3f, editor.findViewById(R.id.flexible_text_0).getZ(), 0f);
        assertEquals(4f, editor.findViewById(R.id.flexible_image_1).getZ(), 0f);

        // Tapping position 2 selects image_0. Delete then drops the count from five to four, hides
        // the image view and shifts the text's level from 3 to 2.
        tapLayer(editor, 2);
        assertTrue(editor.findViewById(R.id.flexible_image_0).isEnabled());
        editor.findViewById(R.id.custom_setting_widget_delete).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.flexible_image_0).getVisibility());
        assertEquals(2, text.getInt("layerLevel"));

        shadowOf(editor).clickMenuItem(R.id.custom_editor_apply_button);
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Applying from sample 40001 saves a new type, 40009, which is returned in the result
        // intent; the sample keeps its own four items.
        assertEquals(40009, shadow.getResultIntent().getIntExtra("faceClockType", 0));
        assertEquals(4, savedItems(40009, 1).length());
        assertEquals(4, savedItems(40001, 1).length());

        View face = served(40009, 1);
        TextView servedText = face.findViewById(R.id.item_text_0);
        assertEquals("Hello", servedText.getText().toString());
        // The served face places the text within half a pixel of where the editor showed it, and
        // the deleted image is not shown.
        assertEquals(textX, face.findViewById(R.id.item_text_0_layout).getX(), 0.5f);
        assertEquals(textY, face.findViewById(R.id.item_text_0_layout).getY(), 0.5f);
        assertTrue(face.findViewById(R.id.item_image_0_layout).getVisibility() != View.VISIBLE);

        // Reopening 40009 rebuilds the list from storage, with the text now at position 2 because
        // of the delete.
        ClockFaceCustomEditor reopened = open(1, 40009);
        assertEquals(4, layers(reopened).getAdapter().getItemCount());
        assertEquals("TEXT_0", layer(reopened, 2).getString("flexibleview_type"));
        assertEquals("Hello", ((TextView) reopened.findViewById(R.id.item_text_0)).getText().toString());
        assertEquals(textX, reopened.findViewById(R.id.item_text_0_layout).getX(), 0.5f);
    }

    @Test
    public void layersAddedWithoutADragAreServedWholeWithinTheFace() throws Exception {
        // A digital clock, a date and a text are added and saved without any drag. Each served
        // layer must have a positive width and sit horizontally inside its parent.
        ClockFaceCustomEditor editor = open(1, 40009);
        addLayer(editor, 1);
        addLayer(editor, 2);
        addLayer(editor, 3);
        ((EditText) editor.findViewById(R.id.custom_setting_item_edit_text)).setText("Tea at 4");
        shadowOf(editor).clickMenuItem(R.id.custom_editor_apply_button);

        View face = served(40009, 1);
        assertEquals("Tea at 4", ((TextView) face.findViewById(R.id.item_text_0)).getText().toString());
        for (int id : new int[] {R.id.item_digital_clock_layout, R.id.item_date_layout, R.id.item_text_0_layout}) {
            View layer = face.findViewById(id);
            assertTrue(layer.getWidth() > 0 && layer.getX() >= 0
                    && layer.getX() + layer.getWidth() <= ((View) layer.getParent()).getWidth());
        }
    }

    @Test
    public void selectedItemIsMovedScaledAndRotatedWithinItsLimits() throws Exception {
        ClockFaceCustomEditor editor = open(2, 40009);
        assertEquals(1, layers(editor).getAdapter().getItemCount());
        View canvas = editor.findViewById(R.id.customclock_main_editview);
        // The second pointer's down and up carry pointer index 1 in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        // A one-finger drag from (50,100) to (80,140) moves the clock by 30 in x and 40 in y.
        touch(canvas, MotionEvent.ACTION_DOWN, 50, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 80, 140);
        // Every two-finger step keeps the midpoint at (180,140), so the translation stays at 30,
        // 40. The span grows from 200 px to 400, 800 and 480, two to four times the start, yet the
        // expected scale is 1.2, so scaling is held at a limit. The last step turns the line
        // between the fingers from horizontal to vertical, which is 90 degrees.
        touch(canvas, secondDown, 80, 140, 280, 140);
        touch(canvas, MotionEvent.ACTION_MOVE, -20, 140, 380, 140);
        touch(canvas, MotionEvent.ACTION_MOVE, -220, 140, 580, 140);
        touch(canvas, MotionEvent.ACTION_MOVE, -60, 140, 420, 140);
        touch(canvas, MotionEvent.ACTION_MOVE, 180, -100, 180, 380);
        touch(canvas, secondUp, 180, -100, 180, 380);
        touch(canvas, MotionEvent.ACTION_UP, 180, -100);

        View clock = editor.findViewById(R.id.flexible_analog_clock);
        assertEquals(30f, clock.getTranslationX(), 0.5f);
        assertEquals(40f, clock.getTranslationY(), 0.5f);
        assertEquals(1.2f, clock.getScaleX(), 0.01f);
        assertEquals(90f, clock.getRotation(), 0.5f);
        float clockX = clock.getTranslationX() + editor.findViewById(R.id.item_analog_clock).getX();

        shadowOf(editor).clickMenuItem(R.id.custom_editor_apply_button);
        // The served clock keeps the same position, scale and rotation as in the editor.
        View served = served(40009, 2).findViewById(R.id.item_analog_clock);
        assertEquals(clockX, served.getX(), 0.5f);
        assertEquals(1.2f, served.getScaleX(), 0.01f);
        assertEquals(90f, served.getRotation(), 0.5f);
    }

    @Test
    public void galleryPictureIsSavedAsPngAndGalleryGifIsReencoded() throws Exception {
        ClockFaceCustomEditor editor = open(1, 40009);
        // On an image layer, thumbnail 0 starts a pick for any image with request code 2000. The
        // 90-wide JPEG is stored as a PNG named after the type and the layer.
        addLayer(editor, 4);
        tapSetting(editor, 0, 0, 0);
        ShadowActivity.IntentForResult pick = answer(editor, Activity.RESULT_OK, picture("picked.jpg", 90));
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(2000, pick.requestCode);
        JSONObject image = layer(editor, 1);
        assertEquals("aod_40009_IMAGE_0.png", image.getString("rscName"));
        assertFalse(image.getBoolean("isPredefinedRsc"));
        byte[] png = Files.readAllBytes(file("aod_40009_IMAGE_0.png").toPath());
        // 0x89 followed by 'P' begins the PNG signature, so the stored file is a PNG and not the
        // picked JPEG.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        assertEquals(90, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        ImageView shown = editor.findViewById(R.id.item_image_0);
        assertEquals(90, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        addLayer(editor, 5);
        tapSetting(editor, 0, 0, 0);
        // Three solid frames, 50 by 40 and 200 ms apart, written with Glide's encoder.
        File gif = new File(mContext.getCacheDir(), "picked.gif");
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(gif.getPath());
        encoder.setDelay(200);
        for (int color : new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}) {
            Bitmap frame = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            encoder.addFrame(frame);
        }
        encoder.finish();
        pick = answer(editor, Activity.RESULT_OK, gif);
        // The GIF layer asks for image/gif with request code 3000.
        assertEquals("image/gif", pick.intent.getType());
        assertEquals(3000, pick.requestCode);
        JSONObject gifLayer = layer(editor, 2);
        // rscName stays "gallery" until the picked GIF has been stored. The loop polls up to 1000
        // times, 50 ms apart and idling in between, until the stored name appears.
        for (int i = 0; i < 1000 && gifLayer.getString("rscName").equals("gallery"); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("aod_40009_GIF.gif", gifLayer.getString("rscName"));
        // ImageIO counts the frames in the stored file, which shows that all three survive the
        // re-encode.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(file("aod_40009_GIF.gif")));
        assertEquals(3, reader.getNumImages(true));
        ImageView shownGif = editor.findViewById(R.id.item_gif);
        // The drawable arrives later. Each round advances the looper clock by one second so posted
        // work runs, for up to 200 rounds, until the GIF is shown at its width of 50.
        for (int i = 0; i < 200 && (shownGif.getDrawable() == null || shownGif.getDrawable().getIntrinsicWidth() != 50); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, shownGif.getVisibility());
        assertEquals(50, shownGif.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cancelledGalleryPickPutsBackThePictureShownBefore() throws Exception {
        ClockFaceCustomEditor editor = open(1, 40001);
        // Position 2 of sample 40001 is the preset sticker, and a cancelled pick must leave both
        // its name and its predefined flag as they were.
        tapLayer(editor, 2);
        JSONObject image = layer(editor, 2);
        assertEquals("preload_sticker_70", image.getString("rscName"));
        tapSetting(editor, 0, 0, 0);
        answer(editor, Activity.RESULT_CANCELED, null);
        assertEquals("preload_sticker_70", image.getString("rscName"));
        assertTrue(image.getBoolean("isPredefinedRsc"));

        // On 40008 a preset GIF, thumbnail 5, is chosen first. Another layer is then selected and
        // this one selected again before the cancelled pick, and the name restored is still the
        // GIF chosen before the pick.
        editor = open(1, 40008);
        JSONObject gif = layer(editor, 0);
        tapSetting(editor, 0, 0, 5);
        tapLayer(editor, 1);
        tapLayer(editor, 0);
        tapSetting(editor, 0, 0, 0);
        answer(editor, Activity.RESULT_CANCELED, null);
        assertEquals("preload_gif_5.gif", gif.getString("rscName"));
    }

    @Test
    public void pickedPictureIsStoredTurnedAsTakenAndAnUnreadableOneKeepsTheSticker() throws Exception {
        ClockFaceCustomEditor editor = open(1, 40001);
        tapLayer(editor, 2);
        JSONObject image = layer(editor, 2);
        tapSetting(editor, 0, 0, 0);
        Robolectric.setupContentProvider(NoPictureProvider.class, "gallery");
        Uri unreadable = Uri.parse("content://gallery/1");
        shadowOf(mContext.getContentResolver()).registerInputStream(unreadable, new ByteArrayInputStream("no picture".getBytes()));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(unreadable));
        assertEquals("preload_sticker_70", image.getString("rscName"));
        assertTrue(image.getBoolean("isPredefinedRsc"));

        File turned = picture("turned picture.jpg", 90);
        ExifInterface exif = new ExifInterface(turned.getPath());
        // Marks the 90 by 60 JPEG as turned a quarter. The stored file must be upright, 60 wide
        // and 90 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        idle();
        tapSetting(editor, 0, 0, 0);
        answer(editor, Activity.RESULT_OK, turned);
        Bitmap stored = BitmapFactory.decodeFile(file(image.getString("rscName")).getPath());
        assertEquals(60, stored.getWidth());
        assertEquals(90, stored.getHeight());
    }

    /** A gallery whose entries have no file behind them. */
    public static class NoPictureProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * An empty cursor with the requested columns, so any lookup finds no row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return new MatrixCursor(projection); }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picturesOfTwoClocksMadeFromOneSampleStayApart() throws Exception {
        // Two clocks are made from sample 40001, with pictures 90 and 50 wide. The first one,
        // saved as 40009, must still hold its 90-wide picture after the second save.
        for (int width : new int[]{90, 50}) {
            ClockFaceCustomEditor editor = open(1, 40001);
            tapLayer(editor, 2);
            tapSetting(editor, 0, 0, 0);
            answer(editor, Activity.RESULT_OK, picture("picked.jpg", width));
            shadowOf(editor).clickMenuItem(R.id.custom_editor_apply_button);
        }
        String first = savedItems(40009, 1).getJSONObject(2).getString("rscName");
        assertEquals(90, BitmapFactory.decodeFile(file(first).getPath()).getWidth());
    }

    @Test
    public void sampleIsNotSavedWhenNoTypeIsLeft() {
        // Copies the rule of 40001 to the twelve types from 40009 to 40020, so apply finds no type
        // left for a new clock.
        for (int type = 40009; type <= 40020; type++) {
            CustomViewRuleData.saveRule(mContext, 4, String.valueOf(type), "1", CustomViewRuleData.loadRule(mContext, 4, "40001", "1"));
        }
        ClockFaceCustomEditor editor = open(1, 40001);
        shadowOf(editor).clickMenuItem(R.id.custom_editor_apply_button);
        assertEquals(mContext.getString(R.string.myclock_tab_create_limit_text), ShadowToast.getTextOfLatestToast());
        // Apply then shows the limit toast, keeps the editor open, and no clock is valid for type
        // -1.
        assertFalse(editor.isFinishing());
        assertFalse(CustomClockInfo.isValidClock(mContext, -1, 1));
    }

    @Test
    public void backOffersSaveCancelAndDiscard() {
        ClockFaceCustomEditor editor = open(1, 40009);
        // Back on an unchanged face offers a visible positive button, and the negative button
        // closes the dialog with the editor still open.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());

        // After a delete the positive button is gone. Neutral then finishes with RESULT_CANCELED,
        // and 40009 is not a valid clock.
        editor.findViewById(R.id.custom_setting_widget_delete).performClick();
        editor.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertFalse(CustomClockInfo.isValidClock(mContext, 40009, 1));
    }
}
