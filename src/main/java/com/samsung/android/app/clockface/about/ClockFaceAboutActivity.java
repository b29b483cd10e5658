/*
 * Builds the app's About screen: it tints the system bars for night or day mode, fills the header
 * with the app icon, title and installed version name, and adds one item per row of DEV_PROFILES
 * with staggered fade-in animations. onCreate sets up the window first, then calls the three init
 * methods in a fixed order, because the later two look up views that initLayout's setContentView
 * creates. The two title-frame fields are set in initLayout and read by the app bar's scroll
 * listener, which cross-fades them. Tapping the license view reads a raw text resource and shows
 * it in a full-screen dialog.
 */
package com.samsung.android.app.clockface.about;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.ClockFaceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ClockFaceAboutActivity extends Activity {

    /**
     * Timing values in milliseconds: each item starts ANIMATION_DELAY_BY_ITEM after the one
     * before, and within an item the image starts first, then the name, then the comment.
     */
    public static final int ANIMATION_DURATION = 300;
    public static final int NAME_VIEW_DELAY = 100;
    public static final int COMMENT_VIEW_DELAY = 200;
    public static final int ANIMATION_DELAY_BY_ITEM = 300;

    /**
     * Each row holds a drawable, a name string and a comment string, read as columns 0, 1 and 2.
     * Row order sets both the display order and the animation stagger.
     */
    static final int[][] DEV_PROFILES = {
            { R.drawable.dev_chojo,   R.string.dev_name_chojo,   R.string.dev_comment_chojo },
            { R.drawable.dev_crlee,   R.string.dev_name_crlee,   R.string.dev_comment_crlee },
            { R.drawable.dev_julius,  R.string.dev_name_julius,  R.string.dev_comment_julius },
            { R.drawable.dev_rachel,  R.string.dev_name_rachel,  R.string.dev_comment_rachel },
            { R.drawable.dev_hyuk,    R.string.dev_name_hyuk,    R.string.dev_comment_hyuk },
            { R.drawable.dev_jh,      R.string.dev_name_jh,      R.string.dev_comment_jh }
    };

    static final int APP_ICON_ID = R.mipmap.ic_launcher_round;
    static final int APP_TITLE_ID = R.string.app_name;

    /**
     * Assigned in initLayout and read on every app bar offset change, so they must be set before
     * any scrolling happens.
     */
    View mTitleFrameView;
    View mCollapsedTitleFrameView;

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // OR-ing keeps any flags already set on the decor view while adding stable layout.
        getWindow().getDecorView().setSystemUiVisibility(
                getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        Window window = getWindow();
        View decor = window.getDecorView();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // In night mode both light-bar flags are cleared so the bar icons suit the dark background
        // color. In day mode the light flags are set for the light container color.
        if (ClockFaceUtils.isNightModeEnabled(getApplicationContext())) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
            window.setStatusBarColor(getApplicationContext().getColor(R.color.aod_setting_background_color));
            window.setNavigationBarColor(getApplicationContext().getColor(R.color.aod_setting_background_color));
        }
        else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setStatusBarColor(getApplicationContext().getColor(R.color.day_mode_setting_grid_container_color));
            window.setNavigationBarColor(getApplicationContext().getColor(R.color.day_mode_setting_grid_container_color));
        }

        // setContentView runs inside initLayout, so the two calls after it depend on running
        // later.
        initLayout();
        initBasicInfos();
        initDevMembersLayout();
    }

    private void initLayout() {
        setContentView(R.layout.activity_about);
        mTitleFrameView = findViewById(R.id.title_frame);
        mCollapsedTitleFrameView = findViewById(R.id.collapsed_title_frame);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // Cross-fade the expanded and collapsed title frames while the app bar scrolls
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            int maxScroll = appBarLayout1.getTotalScrollRange();
            // The scroll fraction runs from 0 (expanded) to 1 (collapsed). For example, an offset
            // of -150 with a range of 300 gives 0.5, so both frames are shown at half alpha.
            float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
            mCollapsedTitleFrameView.setAlpha(percentage);
            mTitleFrameView.setAlpha(1 - percentage);
        });
    }

    private void initBasicInfos() {
        ((ImageView) findViewById(R.id.app_icon)).setImageResource(APP_ICON_ID);
        ((ImageView) findViewById(R.id.collapsed_app_icon)).setImageResource(APP_ICON_ID);
        ((TextView) findViewById(R.id.title)).setText(APP_TITLE_ID);
        ((TextView) findViewById(R.id.collapsed_title)).setText(APP_TITLE_ID);
        ((TextView) findViewById(R.id.version)).setText(getMyPackageVersionName());
        // The license text is only read when this view is tapped, not while the screen is being
        // built.
        findViewById(R.id.osl).setOnClickListener(v -> showLicenseDialog());
    }

    private void initDevMembersLayout() {
        ViewGroup devMembersFrame = findViewById(R.id.dev_members_frame);

        for (int i = 0; i < DEV_PROFILES.length; i++) {
            // Passing false for attachToRoot keeps the parent's layout params on the item without
            // attaching it; addView attaches it once it has been filled in.
            View item = getLayoutInflater().inflate(R.layout.layout_about_item, devMembersFrame, false);
            ImageView devImage = item.findViewById(R.id.dev_image);
            // Glide decodes the drawable as an animated GIF and loads it into the image view.
            Glide.with(this).asGif().load(DEV_PROFILES[i][0]).into(devImage);
            // Clips the image to the view's outline, so the picture follows the shape of the
            // background.
            devImage.setClipToOutline(true);
            TextView devName = item.findViewById(R.id.dev_name);
            devName.setText(DEV_PROFILES[i][1]);
            TextView devComment = item.findViewById(R.id.dev_comment);
            devComment.setText(DEV_PROFILES[i][2]);
            devMembersFrame.addView(item);
            // For item 2 the image starts at 600 ms, the name at 700 ms and the comment at 800 ms.
            startTextAnimation(i, devName, NAME_VIEW_DELAY);
            startTextAnimation(i, devComment, COMMENT_VIEW_DELAY);
            startImageAnimation(i, devImage);
        }

        // Move the "thanks to" text to the end, after the member items
        TextView devMembersTextView = findViewById(R.id.thanks_to);
        // Removing the view and adding it again moves it to the last position, after all the
        // inflated items.
        devMembersFrame.removeView(devMembersTextView);
        devMembersFrame.addView(devMembersTextView);
    }

    private void startTextAnimation(int index, TextView view, int delay) {
        // Alpha is zeroed before the start delay so the text stays hidden until its turn.
        // Otherwise it would show, vanish and then fade back in.
        view.setAlpha(0.0f);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", 100f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.setDuration(ANIMATION_DURATION);
        animSet.setInterpolator(new AccelerateInterpolator());
        // The start delay is index * 300 + delay. For index 1 with the comment delay that is 300 +
        // 200 = 500 ms. The text slides 100 px in from the right while it fades in.
        animSet.setStartDelay(index * ANIMATION_DELAY_BY_ITEM + delay);
        animSet.start();
    }

    private void startImageAnimation(int index, ImageView view) {
        view.setAlpha(0.0f);
        // A ViewPropertyAnimator starts on its own, so no start() call is needed here.
        view.animate()
                .alpha(1.0f)
                .setDuration(ANIMATION_DURATION)
                .setStartDelay(index * ANIMATION_DELAY_BY_ITEM)
                .setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Returns an empty string if the package lookup throws NameNotFoundException.
     */
    public String getMyPackageVersionName() {
        String versionName = "";

        final String myPackageName = getApplicationContext().getPackageName();
        try {
            final PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(myPackageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {}

        return versionName;
    }

    private void showLicenseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String licenseText = readFile();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(licenseText);
        // The span covers the whole text, so all of it is drawn at 80% of the normal size.
        spannableString.setSpan(sizeSpan, 0, licenseText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final AlertDialog licenseDialog = builder.setMessage(spannableString)
                .setCancelable(true)
                .create();
        licenseDialog.show();
        // After show(), which lays the floating window out to wrap its content.
        licenseDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private String readFile() {
        String retValue = null;
        // The whole resource is copied into memory one byte at a time until read() returns -1.
        final InputStream inStream = getResources().openRawResource(R.raw.license);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int i;

        try {
            i = inStream.read();
            while (i != -1)
            {
                outStream.write(i);
                i = inStream.read();
            }
            // The text is decoded only after every byte has been gathered, so multi-byte UTF-8
            // characters are never cut apart.
            retValue = new String(outStream.toByteArray(), StandardCharsets.UTF_8);
            inStream.close();
        } catch (IOException e) {
            // When reading fails, the stack trace is printed and null is returned.
            e.printStackTrace();
        }

        return retValue;
    }
}
