/*
 * saveEveryFace skips faces whose info is not visible, sends each remaining request through
 * HostStandIn, and hands the reply to show. show returns the parent FrameLayout measured at
 * exactly 360 pixels wide with an unspecified height, so each saved bitmap takes the height the
 * face's own views ask for.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.manager.ClockFaceInfoManager;
import com.samsung.android.sdk.clockface.ClockFaceAttributes;
import com.samsung.android.sdk.clockface.ClockFaceAttributesConverter;
import com.samsung.android.sdk.clockface.ClockFaceConfig;
import com.samsung.android.sdk.clockface.ClockFaceConfigManager;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.IClockFace;
import com.samsung.android.sdk.clockface.request.BatteryRequestData;
import com.samsung.android.sdk.clockface.rule.action.BatteryAction;
import com.samsung.android.sdk.clockface.rule.action.ColorAction;
import com.samsung.android.sdk.clockface.rule.action.TimeAction;
import com.samsung.android.sdk.clockface.rule.action.ViewAnimatedImageAction;
import com.samsung.android.sdk.clockface.rule.action.ViewGenerateAction;
import com.samsung.android.sdk.clockface.rule.action.ViewInflateAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

/**
 * Plays the host under Robolectric: binds ClockFaceService, asks it for every listed face in both
 * categories, inflates the RemoteViews, applies the returned rules at 10:08 with the battery at 57%
 * and charging, and saves each face as target/faces/&lt;category&gt;_&lt;type&gt;.png.
 * Run: mvn -B -o test -Dtest=FacesExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FacesExample {
    @Test
    public void saveEveryFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStandIn.install(app, 100);
        IClockFace face = HostStandIn.bind(app);
        File dir = new File(System.getProperty("user.dir"), "target/faces");
        dir.mkdirs();
        int saved = 0;
        for (int category = 1; category <= 2; category++) {
            for (ClockFaceInfo info : ClockFaceInfoManager.getInstance(app).getClockFaceInfoListByCategory(category)) {
                if (!info.isVisible()) {
                    continue;
                }
                int type = info.getClockType();
                ClockFaceRequest request = new ClockFaceRequest(type, category, 1, 1, 4);
                BatteryRequestData battery = new BatteryRequestData();
                battery.setCurrentStatus(BatteryManager.BATTERY_STATUS_CHARGING);
                battery.setCurrentLevel(57);
                request.updateRequestData(battery);
                Bundle reply = HostStandIn.request(face, request);
                View view = show(app, reply, new ClockFaceConfigManager(app).getClockFaceConfig(type, category), category);
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(dir, category + "_" + type + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                saved++;
            }
        }
        System.out.println(saved + " faces saved to " + dir);
    }

    /** What a host does with a reply: inflate, then apply the rules in the order ClockFaceFactory.getPreview does. */
    public static View show(Application app, Bundle reply, ClockFaceConfig config, int category) throws Exception {
        FrameLayout parent = new FrameLayout(app);
        parent.setBackgroundColor(category == 1 ? 0xFF000000 : 0xFF37474F);
        View face = ((RemoteViews) reply.getParcelable("remoteViews")).apply(app, parent);
        parent.addView(face);
        ClockFaceAttributes attributes = ClockFaceAttributesConverter.convertBundleToAttribute(reply.getBundle("attributes"));
        for (ViewInflateAction action : attributes.getViewInflateActions()) {
            action.findView(parent);
            action.apply(null);
        }
        for (BatteryAction action : attributes.getBatteryActions()) {
            action.setCurrentBatteryInfo(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 57, -1, 0);
            action.apply(null);
        }
        boolean split = config != null && config.getDateType() == ClockFaceConfig.DATE_TYPE_SPLIT_DATE_WEEK;
        TimeAction.DateTimeInfo time = new TimeAction.DateTimeInfo(split ? "Tue;17 Dec" : "Tue, 17 Dec", null,
                "10:08", "10", "08", "AM", ":", "", 0, "", false);
        for (TimeAction action : attributes.getTimeActions()) {
            action.setDateTimeInfo(time);
            action.apply(null);
        }
        int color = category == 2 ? 0xFFFFFFFF : 0xFFCCCCCC;
        for (ColorAction action : attributes.getColorActions()) {
            for (Object target : action.getColorTargets()) {
                if (target instanceof TextView && action.isSupportedColorTargetType(ColorAction.ColorTargetType.TEXT)) {
                    ((TextView) target).setTextColor(color);
                }
                if (target instanceof ImageView && action.isSupportedColorTargetType(ColorAction.ColorTargetType.IMAGE)) {
                    ((ImageView) target).setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
        for (ViewGenerateAction action : attributes.getViewGenerateActions()) {
            action.applyProperty(face, app.getResources().getDisplayMetrics().density, 1f);
        }
        for (ViewAnimatedImageAction action : attributes.getViewAnimatedImageActions()) {
            ImageView gif = action.getImageView();
            try (InputStream in = action.isClockfaceResource() ? app.getAssets().open(action.getImageResourceName())
                    : app.getContentResolver().openInputStream(android.net.Uri.parse(action.getImageResourceName()))) {
                gif.setImageBitmap(BitmapFactory.decodeStream(in));
                gif.setVisibility(View.VISIBLE);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        parent.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
        return parent;
    }
}
