/*
 * Shows the clock faces of one category in two tabs: a face tab with the visible non-user clocks,
 * and a My Clock tab with the user's own custom clocks. Each reload reads the clock list from
 * ClockFaceInfoManager, puts it in that tab's adapter and renders thumbnails on a worker thread
 * with an AsyncTask. A tap opens apply and edit buttons on the tapped cell. Apply either returns
 * the choice to the launching activity or applies it directly, and edit starts an editor whose
 * result reloads the grid and scrolls to the saved clock. Each tab has its own grid, adapter,
 * selection and changed list, and the private getters choose among them by mTabIndex, so changing
 * mTabIndex changes what every helper acts on. A long press on the My Clock tab starts a delete
 * mode that the toolbar's select-all box and the delete menu item drive.
 */
package com.samsung.android.app.clockface.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.clockface.ClockFaceFactory;
import com.samsung.android.app.clockface.ClockFaceUtils;
import com.samsung.android.app.clockface.R;
import com.samsung.android.app.clockface.database.DbHelper;
import com.samsung.android.app.clockface.manager.ClockFaceInfo;
import com.samsung.android.app.clockface.manager.ClockFaceInfoManager;
import com.samsung.android.app.clockface.manager.CustomClockInfo;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceMemoModel;
import com.samsung.android.app.clockface.model.digital.DigitalClockFaceRandomImageModel;
import com.samsung.android.app.clockface.utils.CustomClockUtils;
import com.samsung.android.app.clockface.utils.DigitalClockFaceRandomImageUtils;
import com.samsung.android.app.clockface.utils.ImageUtils;
import com.samsung.android.sdk.clockface.ClockFaceAttributesConverter;
import com.samsung.android.sdk.clockface.ClockFaceConstants;

import java.util.ArrayList;

/**
 * Activity that owns both grid and adapter pairs plus the delete-mode toolbar. All per-tab work
 * goes through getAdapter, getGridView, getChangedClockFaceList and
 * getSelectedClockFaceInfoFaceTab, so the tab that is current when a call runs decides which data
 * it touches.
 */
public class ClockFaceSelectSetting extends AppCompatActivity {
    private static final String TAG = ClockFaceSelectSetting.class.getSimpleName();
    /**
     * Tab indices equal the TabLayout positions, because onTabSelected copies tab.getPosition()
     * straight into mTabIndex.
     */
    private static final int TAB_INDEX_FACE = 0;
    private static final int TAB_INDEX_MY_CLOCK = 1;
    /**
     * A RESULT_OK result for this request code finishes the activity; any other result leaves it
     * open.
     */
    private static final int REQ_APPLY_TO_CLOCKPACK = 1000;
    public static final int REQ_SELECT_IMAGES_FROM_GALLERY = 1001;
    public static final int REQ_CUSTOM_CLOCK_EDITOR = 2001;
    public static final int REQ_CLASSIC_CLOCK_EDITOR = 2002;
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 9000;
    /**
     * Action of the broadcasts that the receiver from registerReceiver handles; the receiver is
     * registered as not exported.
     */
    public static final String BROADCAST_MESSAGE_FROM_MODEL =
            "com.samsung.android.app.clockface.action.BroadcastFromModel";

    private Context mContext = null;
    /**
     * Defaults to the AOD category and is replaced only when the activity is launched with the
     * clockpack action and a faceCategory extra.
     */
    protected int mCategory = ClockFaceConstants.CATEGORY_AOD;

    /**
     * Set only in the clockpack branch of onCreate; any other launch leaves it false, so onCreate
     * builds the wallpaper drawable and the adapter draws cells on the lock-screen background.
     */
    protected boolean mIsAODCategory;
    private GridView mClockListGridViewFace;
    private GridView mClockListGridViewMyClock;
    private ClockListGridAdapter mGridAdapterFace;
    private ClockListGridAdapter mGridAdapterMyClock;
    /**
     * Tapped clock on the face tab; getSelectedClockFaceInfoFaceTab returns it while mTabIndex is
     * not the My Clock tab.
     */
    private ClockFaceInfo mSelectedClockFaceInfoFaceTab;
    /**
     * Tapped clock on the My Clock tab; updateGridView also sets it to the first entry of
     * whichever list it has just loaded.
     */
    private ClockFaceInfo mSelectedClockFaceInfo;
    private ClockFaceInfoManager mClockFaceInfoManager;
    private ProgressBar mClockLoadProgressBar;
    private ViewGroup mTabLayoutFace;
    private ViewGroup mTabLayoutMyClockContainer;
    private ViewGroup mTabLayoutMyClock;
    private ViewGroup mTabLayoutMyClockCreateNew;
    private Button mTabMyClockCreateNewBtn;
    private DbHelper mDBHelper;
    private Toolbar mToolBar;
    private ActionBar mActionBar;
    private Menu mMenu;
    private MenuItem mCreateMenuItem;
    private MenuItem mDeleteMenuItem;
    private CheckBox mCheckBoxSelectAll;
    private TextView mToolbarTitle;
    private TextView mTextAll;
    /**
     * Rounded, thumbnail-sized copy of the lock-screen wallpaper, built in onCreate for non-AOD
     * categories only and passed to the adapter as each cell's background.
     */
    private Drawable mLockscreenWallpaperDrawble;
    /**
     * Apply/edit overlay of the cell tapped last; only this one is tracked, so
     * invisibleThumbnailMenuItem hides at most one overlay.
     */
    private ViewGroup mThumbnailMenuItem;
    private TabLayout mTabLayout;
    /**
     * Current tab; every per-tab getter reads it, so it must be set before any of them is used for
     * a new tab.
     */
    private int mTabIndex = TAB_INDEX_FACE;
    /**
     * Set true by loadClockFaceList when a user custom clock is marked selected and never reset in
     * this code. It makes init open the My Clock tab, and it keeps position 0 out of deletion: no
     * checkbox, not set by select-all, and a dimmed select-all box.
     */
    private boolean mIsAppliedMyClockFromClockStyle;
    private boolean mIsDeleteActionMode;
    /**
     * Cache flag for the face tab: once it is true, updateGridView skips reloads of that tab. A
     * configuration change and a classic editor result clear it so the next call rebuilds the list
     * and thumbnails.
     */
    private boolean mIsFaceClocksThumbnailLoaded;
    /**
     * Per-tab copies of the loaded list in display order, refilled in the load task's
     * onPreExecute; a tap moves the tapped clock to the front.
     */
    private ArrayList<ClockFaceInfo> mChangedClockFaceListFace = new ArrayList<>();
    private ArrayList<ClockFaceInfo> mChangedClockFaceListMyClock = new ArrayList<>();
    /**
     * True only when the launching intent's action is ACTION_CALL_FROM_CLOCKPACK; applyClock then
     * returns the choice as a result instead of applying it.
     */
    private boolean mIsCallFromClockPack = false;
    /**
     * Memo launch: the window shows over the lock screen, taps and long presses get no listeners,
     * the broadcast receiver is not registered, and cells of other models are drawn at 20% alpha.
     */
    private boolean mStartedByMemo = false;

    /**
     * Tap handler shared by both grids; it is ignored during delete mode so that a tap there only
     * toggles checkboxes.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
            if (mIsDeleteActionMode) {
                Log.i(TAG, "onItemClick : skip, because mIsDeleteActionMode is true.");
                return;
            }
            // getClockFaceInfo returns null for a position past the end of the current adapter's
            // list.
            ClockFaceInfo clockFaceInfo = getAdapter().getClockFaceInfo(position);
            // Only the tapped cell keeps its menu open.
            invisibleThumbnailMenuItem();
            // The overlay is looked up inside the tapped cell, so a recycled cell view brings its
            // own overlay with it.
            mThumbnailMenuItem = v.findViewById(R.id.clock_face_thumb_item_menu);
            ImageButton menuApplyBtn = v.findViewById(R.id.clock_face_thum_item_menu_apply);
            ImageButton menuEditBtn = v.findViewById(R.id.clock_face_thum_item_menu_edit);
            mThumbnailMenuItem.setVisibility(View.VISIBLE);
            int type = clockFaceInfo.getClockType();
            // Edit is enabled for an editable classic clock or for a custom clock. A sample custom
            // clock qualifies only while getNewCustomClockType still returns a free type, and a
            // user custom clock always qualifies.
            boolean isEditClockValid =
                    ClockFaceUtils.isEditableClassicClock(clockFaceInfo) || (CustomClockInfo.isCustomClock(type) &&
                            (canAddNewMyCustomClock() || !CustomClockInfo.isSampleCustomClock(type)));
            // Apply is enabled only when verifyClockPack passes; disabled buttons are dimmed to
            // 20% alpha instead of being hidden.
            boolean isApplyClockValid = ClockFaceUtils.verifyClockPack(ClockFaceSelectSetting.this, clockFaceInfo);
            menuEditBtn.setEnabled(isEditClockValid);
            menuEditBtn.setAlpha(isEditClockValid ? 1.0f : 0.2f);
            menuApplyBtn.setEnabled(isApplyClockValid);
            menuApplyBtn.setAlpha(isApplyClockValid ? 1.0f : 0.2f);
            // The listeners are rebuilt on every tap and act on getSelectedClockFaceInfoFaceTab,
            // which the lines below have already pointed at this clock by the time a button can be
            // pressed.
            menuApplyBtn.setOnClickListener(view -> {
                applyClock();
                invisibleThumbnailMenuItem();
            });
            menuEditBtn.setOnClickListener(view -> {
                editClock();
                invisibleThumbnailMenuItem();
            });

            // Tapping the clock that is already selected only reopens its overlay; the selection
            // and the changed-list order stay as they are.
            if (clockFaceInfo == getSelectedClockFaceInfoFaceTab()) {
                return;
            }
            getAdapter().setSelectedPosition(position);
            getAdapter().notifyDataSetChanged();
            if (mTabIndex == TAB_INDEX_MY_CLOCK) {
                mSelectedClockFaceInfo = clockFaceInfo;
            } else {
                mSelectedClockFaceInfoFaceTab = clockFaceInfo;
            }
            /* Move the selected clock to the front of the changed list */
            int index = getChangedClockFaceList().indexOf(getSelectedClockFaceInfoFaceTab());
            // Example: a changed list of [A, B, C] becomes [C, A, B] after C is tapped.
            getChangedClockFaceList().remove(index);
            getChangedClockFaceList().add(0, getSelectedClockFaceInfoFaceTab());
        }
    };

    /**
     * Null while no receiver is registered; registerReceiver and unregisterReceiver use this to
     * stay idempotent.
     */
    private BroadcastReceiver mReceiver = null;
    /**
     * The editor result stores a clock type here. The next load*List pass turns it into an index
     * in the filtered list and resets the type to -1, and the post-load runnable scrolls to that
     * index and resets the position to -1. Example: a saved type 9 found as the third visible My
     * Clock entry gives position 2.
     */
    private int mSavedCustomClockType = -1;
    private int mSavedCustomClockPosition = -1;
    private int mSavedClassicClockType = -1;
    private int mSavedClassicClockPosition = -1;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the launch intent first, because the category and memo flags it sets decide the
        // window flags, the wallpaper drawable and which listeners init attaches.
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mIsCallFromClockPack = "ACTION_CALL_FROM_CLOCKPACK".equals(intent.getAction());
            if (mIsCallFromClockPack) {
                mCategory = intent.getIntExtra("faceCategory", ClockFaceConstants.CATEGORY_AOD);
                mIsAODCategory = mCategory == ClockFaceConstants.CATEGORY_AOD;

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mStartedByMemo = bundle.getBoolean("startByMemo");
                    if (mStartedByMemo) {
                        // Lets a memo launch appear over the lock screen, turn the screen on and
                        // keep it on.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        }
        Log.d(TAG, "IsCallFromClockPack = " + mIsCallFromClockPack + " / Category = " + mCategory
                + " / IsAODCategory = " + mIsAODCategory);

        setContentView(R.layout.layout_clock_setting_aod);

        // For lock-screen categories, the wallpaper is scaled to the square thumbnail size and its
        // corners are rounded once here, not once per cell.
        if (!mIsAODCategory) {
            int thumbnailWidth =
                    mContext.getResources().getDimensionPixelSize(R.dimen.custom_clock_thumbnail_size);
            int thumbnailHeight = thumbnailWidth;
            Bitmap defaultWallpaperBitmap =
                    ClockFaceUtils.getWallpaperBgBitmap(this, ImageUtils.getLockscreenWallpaper(getApplicationContext(), true), thumbnailWidth, thumbnailHeight);

            int clipRadius = getResources().getDimensionPixelSize(R.dimen.clock_face_lockscreen_wallpaper_radius);
            Bitmap thumbnailWallpaperBitmap = ImageUtils.getRoundedCornerBitmap(defaultWallpaperBitmap, clipRadius);
            mLockscreenWallpaperDrawble = new BitmapDrawable(getResources(), thumbnailWallpaperBitmap);
        }

        // init runs after setContentView because it looks up views from that layout.
        init();
    }

    /**
     * Maps a request code carried by a model broadcast to a gallery or image action; the default
     * of -1 and any other unmatched code do nothing.
     */
    private void runClockFaceEventFromBroadCast(int requestCode) {
        switch (requestCode) {
            case ClockFaceEvent.ACTION_OPEN_MULTIPLE_SELECTION_GALLERY:
                runMultipleSelectionGallery();
                // falls through: the selected images are deleted in both cases
            case ClockFaceEvent.ACTION_DELETE_SELECTED_IMAGES:
                deleteSelectedImages();
                break;
        }
    }

    /**
     * Registers only once; a second call while mReceiver is set returns at once.
     */
    private void registerReceiver() {
        if (mReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_MESSAGE_FROM_MODEL);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter holds only this action, so the check just guards the dispatch to
                // runClockFaceEventFromBroadCast.
                if (action.equals(BROADCAST_MESSAGE_FROM_MODEL)) {
                    runClockFaceEventFromBroadCast(intent.getIntExtra("requestCode", -1));
                }
            }
        };
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Calls the framework's unregisterReceiver(BroadcastReceiver) overload, then clears the field
     * so that a later call does nothing.
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_setting_menu, menu);
        mMenu = menu;
        mDeleteMenuItem = mMenu.findItem(R.id.button_delete);
        mCreateMenuItem = mMenu.findItem(R.id.button_create);
        updateMenuItemVisibility();
        return true;
    }

    /**
     * The create icon stays enabled but drops to alpha round(255 * 0.3) = 77 when no new custom
     * clock type is free; createNewCustomClock then shows the limit toast.
     */
    private void updateMenuItemVisibility() {
        if (mCreateMenuItem != null) {
            Drawable createIcon = mCreateMenuItem.getIcon();
            if (canAddNewMyCustomClock()) {
                createIcon.setAlpha(255);
            } else {
                createIcon.setAlpha(Math.round(255 * 0.3f));
            }
            mCreateMenuItem.setIcon(createIcon);
        }
        // Reads the My Clock list from the manager on every call, and this can also consume a
        // pending mSavedCustomClockType into mSavedCustomClockPosition.
        ArrayList<ClockFaceInfo> clockFaceList = loadMyClockList();
        if (mDeleteMenuItem != null && clockFaceList != null) {
            // Example: with two or more My Clock entries the item is shown; with one entry it is
            // shown only while the applied flag is false, since position 0 cannot be deleted when
            // the flag is set; with none it is hidden.
            boolean showDeleteMenuItem = clockFaceList.size() >= 2 || (clockFaceList.size() == 1 && !mIsAppliedMyClockFromClockStyle);
            mDeleteMenuItem.setVisible(mTabIndex == TAB_INDEX_MY_CLOCK && showDeleteMenuItem);
        }
    }

    /**
     * getNewCustomClockType returns -1 when no new custom clock type is available for this
     * category.
     */
    private boolean canAddNewMyCustomClock() {
        int newType = CustomClockInfo.getNewCustomClockType(getApplicationContext(), mCategory);
        return newType != -1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.button_create:
                createNewCustomClock();
                break;
            case R.id.button_delete:
                deleteCustomClock();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts the custom clock editor by explicit class name with the category and the new type;
     * its result comes back under REQ_CUSTOM_CLOCK_EDITOR.
     */
    private void createNewCustomClock() {
        int newClockType = CustomClockInfo.getNewCustomClockType(getApplicationContext(), mCategory);
        if (newClockType == -1) {
            Log.e(TAG, "createNewCustomClock newClockType is nothing");
            Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.myclock_tab_create_limit_text),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.app.clockface",
                "com.samsung.android.app.clockface.setting.ClockFaceCustomEditor");
        intent.putExtra("faceCategory", mCategory);
        intent.putExtra("faceClockType", newClockType);
        startActivityForResult(intent, REQ_CUSTOM_CLOCK_EDITOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_APPLY_TO_CLOCKPACK) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQ_SELECT_IMAGES_FROM_GALLERY) {
            // Hands the gallery's result data to the helper whatever the result code is.
            DigitalClockFaceRandomImageUtils.saveSelectedImagesUsingProvider(getApplicationContext(), data);
        } else if (requestCode == REQ_CUSTOM_CLOCK_EDITOR) {
            Log.d(TAG, "REQ_CUSTOM_CLOCK_EDITOR = " + data);
            // A cancelled editor changes nothing, so no reload happens.
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                int category = bundle.getInt("faceCategory");
                mSavedCustomClockType = bundle.getInt("faceClockType");
                String faceName = bundle.getString("faceName");
                Log.d(TAG, "REQ_CUSTOM_CLOCK_EDITOR category = " + category + " /  type = " + mSavedCustomClockType +
                        " / faceName = " + faceName);
                // If this changes the tab, onTabSelected's loadMyClockList calls already turn the
                // saved type into a position, so it skips its own reload. If the tab was already
                // selected, only the no-op onTabReselected runs. Either way the updateGridView
                // below does the reload that scrolls to the saved clock.
                mTabIndex = TAB_INDEX_MY_CLOCK;
                TabLayout.Tab tab = mTabLayout.getTabAt(mTabIndex);
                if (tab != null) {
                    tab.select();
                }
            }
            updateGridView(mTabIndex);
            updateMenuItemVisibility();
        } else if (requestCode == REQ_CLASSIC_CLOCK_EDITOR) {
            Log.d(TAG, "REQ_CLASSIC_CLOCK_EDITOR resultCode = " + resultCode);
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                int category = bundle.getInt("faceCategory");
                mSavedClassicClockType = bundle.getInt("faceClockType");
                // Clearing the cache flag lets the face tab be rebuilt so that the edited classic
                // clock's thumbnail shows.
                mIsFaceClocksThumbnailLoaded = false;
                String faceName = bundle.getString("faceName");
                Log.d(TAG, "REQ_CUSTOM_CLOCK_EDITOR category = " + category + " /  type = " + mSavedClassicClockType +
                        " / faceName = " + faceName);
                mTabIndex = TAB_INDEX_FACE;
                TabLayout.Tab tab = mTabLayout.getTabAt(mTabIndex);
                if (tab != null) {
                    tab.select();
                }
            }
            // On the face tab this returns early if onTabSelected has just reloaded and set the
            // cache flag again; otherwise it performs the reload itself.
            updateGridView(mTabIndex);
            updateMenuItemVisibility();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the model broadcast receiver; when nothing was registered, as in a memo launch,
        // the call does nothing.
        unregisterReceiver();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mIsFaceClocksThumbnailLoaded = false;
        updateGridView(mTabIndex);
    }

    /**
     * Order matters: views are found first, loadClockFaceList runs before mTabIndex is chosen
     * because it sets the applied flag, and both adapters exist before updateGridView and the tab
     * selection use them.
     */
    private void init() {
        mDBHelper = new DbHelper(this);
        mClockFaceInfoManager = ClockFaceInfoManager.getInstance(this);

        ViewGroup settingContainer = findViewById(R.id.clock_face_settings_selected_activity_container);
        mTabLayoutFace = findViewById(R.id.tab_layout_face);
        mTabLayoutMyClockContainer = findViewById(R.id.tab_layout_myclock_container);
        mTabLayoutMyClock = findViewById(R.id.tab_layout_myclock);
        mTabLayoutMyClockCreateNew = findViewById(R.id.tab_layout_myclock_create_new);
        mTabMyClockCreateNewBtn = findViewById(R.id.tab_myclock_create_new_btn);
        // Button of the empty My Clock state, shown by updateMyClockGridViewVisibility when the
        // list is empty.
        mTabMyClockCreateNewBtn.setOnClickListener(view -> createNewCustomClock());

        mClockListGridViewFace = findViewById(R.id.clock_face_settings_clock_list_gridview_face);
        // Both grids get their column count from the same helper; updateGridView applies it again
        // on each reload.
        mClockListGridViewFace.setNumColumns(CustomClockUtils.getClockListThumbnailColumsNum(getApplicationContext()));
        mClockListGridViewFace.setNestedScrollingEnabled(true);

        mClockListGridViewMyClock = findViewById(R.id.clock_face_settings_clock_list_gridview_myclock);
        mClockListGridViewMyClock.setNumColumns(CustomClockUtils.getClockListThumbnailColumsNum(getApplicationContext()));
        mClockListGridViewMyClock.setNestedScrollingEnabled(true);

        mClockLoadProgressBar = findViewById(R.id.clock_face_settings_clock_load_progressbar);
        mClockFaceInfoManager = ClockFaceInfoManager.getInstance(this);

        initActionBar();
        Window window = getWindow();
        View decorView = window.getDecorView();
        // The status and navigation bars are painted with the container colour; day mode also asks
        // for dark bar icons through the light-bar flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean isNightMode = ClockFaceUtils.isNightModeEnabled(getApplicationContext());
        int colorResId = isNightMode ? R.color.night_mode_setting_grid_container_color : R.color.day_mode_setting_grid_container_color;
        settingContainer.setBackgroundResource(colorResId);
        if (!isNightMode) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setStatusBarColor(getApplicationContext().
                    getColor(R.color.day_mode_setting_grid_container_color));
            window.setNavigationBarColor(getApplicationContext().
                    getColor(R.color.day_mode_setting_grid_container_color));
        } else {
            // Night mode clears the two light-bar flags one at a time, keeping every other
            // visibility flag.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() &
                    ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() &
                    ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setStatusBarColor(getApplicationContext().
                    getColor(R.color.aod_setting_background_color));
            window.setNavigationBarColor(getApplicationContext().
                    getColor(R.color.aod_setting_background_color));
        }

        // A memo launch gets no click or long-click handlers and no receiver, so its grids can
        // only be viewed.
        if (!mStartedByMemo) {
            mClockListGridViewMyClock.setOnItemClickListener(mOnItemClickListener);
            mClockListGridViewFace.setOnItemClickListener(mOnItemClickListener);
            mClockListGridViewMyClock.setOnItemLongClickListener(mOnItemLongClickListener);
            mClockListGridViewFace.setOnItemLongClickListener(mOnItemLongClickListener);
            registerReceiver();
        }
        initTabLayout();

        // Has to run before the tab is chosen below, because it sets
        // mIsAppliedMyClockFromClockStyle.
        ArrayList<ClockFaceInfo> clockList = loadClockFaceList();
        Log.d(TAG, "IsAppliedMyClockFromClockStyle = " + mIsAppliedMyClockFromClockStyle);
        mGridAdapterFace = new ClockListGridAdapter(clockList);
        mGridAdapterMyClock = new ClockListGridAdapter(loadMyClockList());
        mTabIndex = mIsAppliedMyClockFromClockStyle ? TAB_INDEX_MY_CLOCK : TAB_INDEX_FACE;
        // Loads the chosen tab before selecting it. If the tab is already selected, select() only
        // reaches the no-op onTabReselected, so this call provides the first list.
        updateGridView(mTabIndex);
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabIndex);
        tab.select();
    }

    private void initTabLayout() {
        // Gives the tab bar the status bar colour; the listener below switches the two tab
        // containers and icons.
        View toolbar = findViewById(R.id.clock_face_setting_tab_layout);
        toolbar.setBackgroundColor(mContext.getResources().getColor(R.color.status_bar_color));
        mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // no ops
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Set first, because every helper called below reads mTabIndex to pick this tab's
                // grid and adapter.
                mTabIndex = position;
                if (mTabIndex == TAB_INDEX_FACE) {
                    tab.setIcon(R.drawable.tab_face_selected);
                    mTabLayoutFace.setVisibility(View.VISIBLE);
                    mTabLayoutMyClockContainer.setVisibility(View.GONE);
                } else if (mTabIndex == TAB_INDEX_MY_CLOCK) {
                    tab.setIcon(R.drawable.tab_my_clock_selected);
                    mTabLayoutFace.setVisibility(View.GONE);
                    mTabLayoutMyClockContainer.setVisibility(View.VISIBLE);
                    // Chooses between the grid and the create-new view depending on whether any My
                    // Clock entry exists.
                    updateMyClockGridViewVisibility(loadMyClockList());
                }
                updateMenuItemVisibility();
                // Leaving a tab ends delete mode, and the open cell overlay is hidden as well.
                if (mIsDeleteActionMode) {
                    finishDeleteActionMode();
                }
                invisibleThumbnailMenuItem();
                if (mTabIndex == TAB_INDEX_FACE) {
                    // A pending saved position means an editor result has already loaded this tab
                    // and its scroll is still due, so no second reload is started here.
                    if (mSavedClassicClockPosition == -1) {
                        updateGridView(mTabIndex);
                    }
                } else if (mTabIndex == TAB_INDEX_MY_CLOCK) {
                    if (mSavedCustomClockPosition == -1) {
                        updateGridView(mTabIndex);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The tab's own position names the tab being left: mTabIndex may already name the
                // next tab when the code selects it.
                if (tab.getPosition() == TAB_INDEX_FACE) {
                    tab.setIcon(R.drawable.tab_face_unselected);
                } else if (tab.getPosition() == TAB_INDEX_MY_CLOCK) {
                    tab.setIcon(R.drawable.tab_my_clock_unselected);
                }
            }
        });
    }

    /**
     * Hides only the overlay of the cell tapped last.
     */
    private void invisibleThumbnailMenuItem() {
        if (mThumbnailMenuItem != null) {
            mThumbnailMenuItem.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the toolbar inside the app bar as the support action bar, shows the title with an up
     * arrow, and wires the select-all box used in delete mode; if the app bar or action bar is
     * missing it returns early.
     */
    protected void initActionBar() {
        AppBarLayout appBarLayout = findViewById(R.id.clock_face_settings_toolbar);
        if (appBarLayout == null) {
            Log.d(TAG, "initActionBar appBarLayout is null");
            return;
        }

        Toolbar toolbar = appBarLayout.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.main_setting_menu);
        mToolBar = toolbar;

        mActionBar = getSupportActionBar();
        if (mActionBar == null) {
            Log.d(TAG, "initActionBar action bar is null");
            return;
        }

        mActionBar.setTitle(R.string.app_name);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP |
                ActionBar.DISPLAY_SHOW_TITLE);
        mActionBar.setElevation(0);
        // The app bar starts collapsed.
        appBarLayout.setExpanded(false);

        mTextAll = toolbar.findViewById(R.id.text_all);
        mToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        mCheckBoxSelectAll = toolbar.findViewById(R.id.select_all);
        mCheckBoxSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (getAdapter() == null) {
                return;
            }

            // The change goes on when the box is checked, or when it is unchecked while every item
            // is selected. Example: with all 3 of 3 selected, unchecking clears them all. After
            // one cell is unchecked, updateToolBarDeleteActionMode unchecks the box itself, the
            // count is 2 of 3, and this returns so that the other 2 stay selected.
            if (!(isChecked || getAdapter().getDeleteSelectedItemCount() == getAdapter().getCount())) {
                return;
            }
            getAdapter().setDeleteSelectedList(isChecked);
            getAdapter().notifyDataSetChanged();
            updateToolBarDeleteActionMode();
        });
    }

    /**
     * Builds the face tab list from the category's clocks. It skips user custom clocks (custom and
     * not sample) but notes whether one is selected, and it keeps only visible entries. The saved
     * classic type becomes that clock's index in the returned list. Example: visible entries of
     * types 5 and 9 with saved type 9 give position 1.
     */
    private ArrayList<ClockFaceInfo> loadClockFaceList() {
        ArrayList<ClockFaceInfo> clockInfoList = mClockFaceInfoManager.getClockFaceInfoListByCategory(mCategory);
        ArrayList<ClockFaceInfo> classicClocksList = new ArrayList<>();
        // Counts only the entries that are added, so it is an index in the returned list, not in
        // the manager's list.
        int position = -1;
        for (ClockFaceInfo clockFaceInfo : clockInfoList) {
            if (CustomClockInfo.isCustomClock(clockFaceInfo.getClockType()) && !CustomClockInfo.isSampleCustomClock(clockFaceInfo.getClockType())) {
                if (clockFaceInfo.isSelected()) {
                    mIsAppliedMyClockFromClockStyle = true;
                }
                continue;
            }
            if (clockFaceInfo.isVisible()) {
                position++;
                classicClocksList.add(clockFaceInfo);
                if (mSavedClassicClockType != -1) {
                    if (clockFaceInfo.getClockType() == mSavedClassicClockType) {
                        mSavedClassicClockPosition = position;
                        mSavedClassicClockType = -1;
                    }
                }
            }
        }
        return classicClocksList;
    }

    /**
     * Builds the My Clock list from the visible clocks for which isMyClock is true, and turns a
     * pending saved custom type into its index in this list the same way loadClockFaceList does.
     */
    private ArrayList<ClockFaceInfo> loadMyClockList() {
        ArrayList<ClockFaceInfo> clockInfoList = mClockFaceInfoManager.getClockFaceInfoListByCategory(mCategory);
        ArrayList<ClockFaceInfo> myClockList = new ArrayList<>();
        int position = -1;
        for (ClockFaceInfo clockFaceInfo : clockInfoList) {
            if (clockFaceInfo.isVisible() && CustomClockInfo.isMyClock(mContext, clockFaceInfo.getClockType(), mCategory)) {
                position++;
                myClockList.add(clockFaceInfo);
                if (mSavedCustomClockType != -1) {
                    if (clockFaceInfo.getClockType() == mSavedCustomClockType) {
                        mSavedCustomClockPosition = position;
                        mSavedCustomClockType = -1;
                    }
                }
            }
        }
        return myClockList;
    }

    /**
     * Shows the select-all box and the count title instead of the app title. The box is disabled
     * and dimmed to 30% when the applied flag is set. All delete flags are cleared. Nothing
     * happens if any toolbar view is missing.
     */
    private void startDeleteActionMode() {
        if (mCheckBoxSelectAll == null || mTextAll == null || mToolbarTitle == null) {
            return;
        }
        mCheckBoxSelectAll.setVisibility(View.VISIBLE);
        mCheckBoxSelectAll.setEnabled(!mIsAppliedMyClockFromClockStyle);
        mTextAll.setVisibility(View.VISIBLE);
        if (mIsAppliedMyClockFromClockStyle) {
            mCheckBoxSelectAll.setAlpha(0.3f);
            mTextAll.setAlpha(0.3f);
        }
        mToolbarTitle.setVisibility(View.VISIBLE);
        mActionBar.setTitle(null);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        initToolBarDeleteActionMode();
        // Set before notifyDataSetChanged because getView reads the flag to decide whether to draw
        // checkboxes.
        mIsDeleteActionMode = true;
        getAdapter().setDeleteSelectedList(false);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Restores the normal toolbar, then updates the menu and the empty state, since a delete may
     * have just shrunk the list; the flag is cleared before redrawing so the checkboxes disappear.
     */
    private void finishDeleteActionMode() {
        if (mCheckBoxSelectAll == null || mTextAll == null || mToolbarTitle == null) {
            return;
        }
        mCheckBoxSelectAll.setVisibility(View.GONE);
        mTextAll.setVisibility(View.GONE);
        mToolbarTitle.setVisibility(View.GONE);
        mActionBar.setTitle(R.string.app_name);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        updateMenuItemVisibility();
        updateMyClockGridViewVisibility(loadMyClockList());
        mIsDeleteActionMode = false;
        getAdapter().setDeleteSelectedList(false);
        getAdapter().notifyDataSetChanged();
    }

    private void updateMyClockGridViewVisibility(ArrayList<ClockFaceInfo> clockFaceList) {
        if (clockFaceList.size() > 0) {
            mTabLayoutMyClock.setVisibility(View.VISIBLE);
            mTabLayoutMyClockCreateNew.setVisibility(View.GONE);
        } else {
            mTabLayoutMyClock.setVisibility(View.GONE);
            mTabLayoutMyClockCreateNew.setVisibility(View.VISIBLE);
        }
    }

    private void initToolBarDeleteActionMode() {
        mCheckBoxSelectAll.setChecked(false);
        // Resets the title to a count of 0 followed by the settings_selected string.
        mToolbarTitle.setText("0 " + mContext.getString((R.string.settings_selected)));
    }

    /**
     * Writes the count of selected cells into the title and checks the select-all box exactly when
     * every cell is selected; with an empty list the box is left alone.
     */
    private void updateToolBarDeleteActionMode() {
        if (getAdapter() == null || mToolbarTitle == null || mCheckBoxSelectAll == null) {
            return;
        }
        int selectedCount = getAdapter().getDeleteSelectedItemCount();
        int allCount = getAdapter().getCount();
        mToolbarTitle.setText(selectedCount + " " + mContext.getString(R.string.settings_selected));
        if (allCount > 0) {
            mCheckBoxSelectAll.setChecked(selectedCount == allCount);
        }
    }

    /**
     * The first press of the delete item only enters delete mode; a press while in delete mode
     * removes every checked cell and ends the mode.
     */
    private void deleteCustomClock() {
        if (!mIsDeleteActionMode) {
            startDeleteActionMode();
            return;
        }
        // Walks backwards so that removing an entry never shifts an index still to be visited.
        // Example: with cells 1 and 3 of 4 checked, 3 is removed first and cell 1 keeps its index.
        for (int idx = getAdapter().getCount() - 1; idx >= 0; idx--) {
            Boolean checked = getAdapter().getDeleteSelectedItem(idx);
            if (checked == null || !checked) {
                continue;
            }
            ClockFaceInfo clockFaceInfo = getAdapter().getClockFaceInfo(idx);
            if (clockFaceInfo == null) {
                continue;
            }
            getAdapter().deleteItem(idx);
            // The adapter entry goes first and then the stored custom clock for that type;
            // finishDeleteActionMode then reloads the My Clock list to update the menu and empty
            // state.
            CustomClockInfo.delete(mContext, clockFaceInfo.getClockType(), mCategory);
        }
        finishDeleteActionMode();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mIsDeleteActionMode) {
            finishDeleteActionMode();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens a multi-select gallery; the chosen images arrive in onActivityResult under
     * REQ_SELECT_IMAGES_FROM_GALLERY, and a missing gallery is only logged.
     */
    private void runMultipleSelectionGallery() {
        try {
            Intent intentToGetSelectedImages =
                    DigitalClockFaceRandomImageUtils.getMultipleSelectionGalleryIntent(getApplicationContext());
            startActivityForResult(intentToGetSelectedImages, REQ_SELECT_IMAGES_FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "onStartActivityForResult ActivityNotFoundException " + e);
        }
    }

    private void deleteSelectedImages() {
        Log.d(TAG, "deleteSelectedImages");
        DigitalClockFaceRandomImageUtils.deleteAllSelectedImages(getApplicationContext());
    }

    /**
     * Every path returns false, and the only caller shown ignores the result. A failed clockpack
     * check hands off to a helper and finishes only if that helper returns true; a valid clock is
     * applied or returned to the caller, and the activity finishes.
     */
    private boolean applyClock() {
        if (getSelectedClockFaceInfoFaceTab() == null) {
            return false;
        }
        // Random image clocks need copies of the selected images before they are applied.
        if (getSelectedClockFaceInfoFaceTab().getModelClassName().
                equals(DigitalClockFaceRandomImageModel.class.getName().trim())) {
            DigitalClockFaceRandomImageUtils.makeCopiesSelectedImages(getApplicationContext());
        }

        if (!ClockFaceUtils.verifyClockPack(this, getSelectedClockFaceInfoFaceTab())) {
            boolean finish = ClockFaceUtils.jumpToSamsungApps(getApplicationContext());
            if (finish) {
                finish();
            }
        } else {
            int clockType;
            // For an align-enabled clock the stored aligned type for its base type is used, with
            // the clock's own type as fallback when the lookup returns -1.
            if (getSelectedClockFaceInfoFaceTab().isAlignEnabled()) {
                clockType = mDBHelper.getAlignedClockType(getSelectedClockFaceInfoFaceTab().
                        getAlignBaseClockType(), mCategory);
                if (clockType == -1) {
                    clockType = getSelectedClockFaceInfoFaceTab().getClockType();
                }
            } else {
                clockType = getSelectedClockFaceInfoFaceTab().getClockType();
            }

            Log.d(TAG, "applyClock clockType = " + clockType + " IsCallFromClockPack = " + mIsCallFromClockPack);

            // Launched from the clockpack: the choice goes back as a RESULT_OK intent with
            // category, type and name. Otherwise a toast is shown and the type is applied to the
            // clock style directly.
            if (mIsCallFromClockPack) {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.clockface.intent.ACTION_CLOCKFACE_APPLY");
                intent.putExtra("faceCategory", mCategory);
                intent.putExtra("faceClockType", clockType);
                intent.putExtra("faceName", getSelectedClockFaceInfoFaceTab().getClockName());

                setResult(Activity.RESULT_OK, intent);
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.apply_custom_clock), Toast.LENGTH_SHORT).show();
                ClockFaceUtils.applyClockTypeToClockStyle(getApplicationContext(), mCategory, clockType);
            }
            finish();
        }

        // A memo launch also closes after the failed-check path, which does not finish by itself
        // unless the helper returns true.
        if (mStartedByMemo) {
            finish();
        }
        return false;
    }

    /**
     * Puts the common category and type extras on the intent, then starts the classic editor with
     * the clock's attributes or the custom editor. A clock that is neither type starts no editor.
     */
    private void editClock() {
        Intent intent = new Intent();
        // add common fields for the editors: category and clock type
        if (getSelectedClockFaceInfoFaceTab() != null) {
            intent.putExtra("faceCategory", getSelectedClockFaceInfoFaceTab().getCategory());
            intent.putExtra("faceClockType", getSelectedClockFaceInfoFaceTab().getClockType());
        }

        if (ClockFaceUtils.isClassicClock(getSelectedClockFaceInfoFaceTab().getClockType())) {
            ClockFaceFactory clockFaceFactory = new ClockFaceFactory(getSelectedClockFaceInfoFaceTab(), 1, 2);
            Bundle args = new Bundle();
            // The classic editor receives the clock's current attributes, converted to a Bundle
            // under the key attributes.
            args.putParcelable("attributes", ClockFaceAttributesConverter.convertAttributeToBundle(clockFaceFactory.getClockFaceAttributes(getApplicationContext())));
            intent.putExtras(args);

            intent.setClassName("com.samsung.android.app.clockface",
                    "com.samsung.android.app.clockface.setting.ClockFaceEditClassicClock");
            startActivityForResult(intent, REQ_CLASSIC_CLOCK_EDITOR);
        } else if (CustomClockInfo.isCustomClock(getSelectedClockFaceInfoFaceTab().getClockType())) {
            intent.setClassName("com.samsung.android.app.clockface",
                    "com.samsung.android.app.clockface.setting.ClockFaceCustomEditor");
            startActivityForResult(intent, REQ_CUSTOM_CLOCK_EDITOR);
        }
    }

    /**
     * Reloads one tab's list into its adapter and starts a thumbnail load. On the face tab a set
     * cache flag returns early. A running delete mode is ended first, and a null adapter, as
     * before init creates them, skips the reload.
     */
    private void updateGridView(int tabIndex) {
        Log.i(TAG, "updateGridView tabIndex = " + tabIndex + " / IsFaceClocksThumbnailLoaded = " +
                mIsFaceClocksThumbnailLoaded);
        if (mIsFaceClocksThumbnailLoaded && tabIndex == TAB_INDEX_FACE) {
            return;
        }
        if (mIsDeleteActionMode) {
            finishDeleteActionMode();
        }
        if (getAdapter() == null) {
            Log.i(TAG, "updateGridView skip : getAdapter() is null.");
            return;
        }
        ArrayList<ClockFaceInfo> clockList = new ArrayList<>();
        if (tabIndex == TAB_INDEX_FACE) {
            clockList = loadClockFaceList();
            mIsFaceClocksThumbnailLoaded = true;
        } else if (tabIndex == TAB_INDEX_MY_CLOCK) {
            clockList = loadMyClockList();
            updateMyClockGridViewVisibility(clockList);
        }
        getGridView().setNumColumns(CustomClockUtils.getClockListThumbnailColumsNum(getApplicationContext()));
        getAdapter().setClockFaceList(clockList);
        // The selection for the My Clock tab is reset to the first entry, or null for an empty
        // list.
        mSelectedClockFaceInfo = getAdapter().getClockFaceInfo(0);
        // Each reload starts a new task; the grid is hidden and a progress bar shown until its
        // thumbnails arrive.
        new ClockListLoadAsyncTask(this, clockList).execute();
    }

    /**
     * Renders the thumbnails of one list snapshot. onPreExecute, onPostExecute and the posted
     * runnable run on the UI thread and doInBackground on a worker thread.
     */
    private class ClockListLoadAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private ClockListGridAdapter mCurAdapter;
        private GridView mCurGridView;
        private ArrayList<Bitmap> mClockFaceThumbList = new ArrayList<>();
        private ArrayList<ClockFaceInfo> mClockFaceInfoList = new ArrayList<>();

        public ClockListLoadAsyncTask(Context context, ArrayList<ClockFaceInfo> clockList) {
            mContext = context;
            // Copies the list, so later changes to the caller's list do not affect this task.
            mClockFaceInfoList.addAll(clockList);
        }

        @Override
        protected void onPreExecute() {
            // runs on UI thread
            super.onPreExecute();
            // Captures the current tab's grid and adapter here, so the results go to the tab that
            // started the load even if the user switches tabs before it ends.
            mCurGridView = getGridView();
            mCurAdapter = getAdapter();
            mCurGridView.setVisibility(View.INVISIBLE);
            mClockLoadProgressBar.setVisibility(View.VISIBLE);
            // Resets the changed list to the freshly loaded order before any tap can reorder it.
            getChangedClockFaceList().clear();
            getChangedClockFaceList().addAll(mClockFaceInfoList);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // runs on a worker thread
            for (int i = 0; i < mClockFaceInfoList.size(); i++) {
                ClockFaceInfo clockFaceInfo = mClockFaceInfoList.get(i);
                ClockFaceInfo aligendClockFaceInfo = clockFaceInfo;
                // An align-enabled clock is drawn with its aligned clock's info when the database
                // and the manager both resolve one; otherwise its own info is used.
                if (clockFaceInfo.isAlignEnabled()) {
                    int alignedClockType = mDBHelper.getAlignedClockType(clockFaceInfo.getAlignBaseClockType(),
                            mCategory);
                    if (alignedClockType != -1) {
                        ClockFaceInfo tempClockFaceInfo =
                                ClockFaceInfoManager.getInstance(ClockFaceSelectSetting.this)
                                .getClockFaceInfo(alignedClockType, mCategory);
                        if (tempClockFaceInfo != null) {
                            aligendClockFaceInfo = tempClockFaceInfo;
                        }
                    }
                }
                ClockFaceFactory clockFaceFactory = new ClockFaceFactory(aligendClockFaceInfo, 2, 3);
                // One bitmap per entry in list order, so bitmap i belongs to adapter position i.
                mClockFaceThumbList.add(clockFaceFactory.getThumbnailBitmap(mContext, ClockFaceUtils.isWhiteWallpaper(getApplicationContext())));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            // runs on UI thread
            super.onPostExecute(voids);
            mCurGridView.setVisibility(View.VISIBLE);
            mClockLoadProgressBar.setVisibility(View.GONE);
            if ((mClockFaceThumbList == null) || (mCurAdapter == null)) {
                return;
            }
            // AOD cells get no wallpaper; lock-screen cells get the rounded wallpaper built in
            // onCreate.
            if (mIsAODCategory) {
                mCurAdapter.setThumbnailList(mClockFaceThumbList, null);
            } else {
                mCurAdapter.setThumbnailList(mClockFaceThumbList, mLockscreenWallpaperDrawble);
            }
            Log.d(TAG, "SavedCustomClockPosition = " + mSavedCustomClockPosition);
            // Setting the adapter again rebinds every visible cell with the new thumbnails.
            mCurGridView.setAdapter(mCurAdapter);
            // Posting lets the grid lay out the new adapter before scrolling. The runnable reads
            // the tab and saved positions when it runs, scrolls over 300 ms, and resets the
            // position so it scrolls only once.
            mCurGridView.post(new Runnable() {
                @Override
                public void run() {
                    if (mTabIndex == TAB_INDEX_MY_CLOCK) {
                        if (mSavedCustomClockPosition != -1) {
                            try {
                                getGridView().smoothScrollToPositionFromTop(mSavedCustomClockPosition, 0, 300);
                            } catch (Exception e) {
                                Log.d(TAG, "SavedCustomClockPosition exception = " + e);
                            }
                            mSavedCustomClockPosition = -1;
                        }
                    }
                    if (mTabIndex == TAB_INDEX_FACE) {
                        if (mSavedClassicClockPosition != -1) {
                            try {
                                getGridView().smoothScrollToPositionFromTop(mSavedClassicClockPosition, 0, 300);
                            } catch (Exception e) {
                                Log.d(TAG, "SavedCustomClockPosition exception = " + e);
                            }
                            mSavedClassicClockPosition = -1;
                        }
                    }
                }
            });
        }
    }

    /**
     * A long press starts delete mode only on the My Clock tab, and returning false reports the
     * long press as not consumed.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = (parent, view, position, id) -> {
            if (mTabIndex == TAB_INDEX_MY_CLOCK) {
                startDeleteActionMode();
            }
            return false;
    };

    /**
     * These four getters pick the My Clock member when mTabIndex is TAB_INDEX_MY_CLOCK and the
     * face member for any other value.
     */
    private ArrayList<ClockFaceInfo> getChangedClockFaceList() {
        return mTabIndex == TAB_INDEX_MY_CLOCK ? mChangedClockFaceListMyClock : mChangedClockFaceListFace;
    }

    private ClockFaceInfo getSelectedClockFaceInfoFaceTab() {
        return mTabIndex == TAB_INDEX_MY_CLOCK ? mSelectedClockFaceInfo : mSelectedClockFaceInfoFaceTab;
    }

    private ClockListGridAdapter getAdapter() {
        return mTabIndex == TAB_INDEX_MY_CLOCK ? mGridAdapterMyClock : mGridAdapterFace;
    }

    private GridView getGridView() {
        return mTabIndex == TAB_INDEX_MY_CLOCK ? mClockListGridViewMyClock : mClockListGridViewFace;
    }

    /**
     * Keeps three parallel lists indexed by grid position: clock info, thumbnails and delete
     * flags. Until the load task delivers bitmaps, the thumbnail list can be shorter than the info
     * list, and such cells get a null thumbnail.
     */
    private class ClockListGridAdapter extends BaseAdapter {
        private static final int ID_UNKNOWN = -1;
        /**
         * Position of the tapped cell, which gets the selector; ID_UNKNOWN means none, and
         * deleteItem resets it because positions shift.
         */
        private int mSelectedClockPosition = ID_UNKNOWN;
        private Drawable mWallpaperDrawable = null;
        private ArrayList<Bitmap> mClockFaceThumbList = new ArrayList<>();
        private ArrayList<ClockFaceInfo> mClockFaceInfoList = new ArrayList<>();
        private ArrayList<Boolean> mClockFaceDeleteSelectedList = new ArrayList<>();

        private Context mContext = null;

        /**
         * Starts with one false delete flag per clock, so the flags and the clock list have the
         * same length.
         */
        public ClockListGridAdapter(ArrayList<ClockFaceInfo> clockList) {
            mClockFaceInfoList.addAll(clockList);
            for (int i = 0; i < mClockFaceInfoList.size(); i++) {
                mClockFaceDeleteSelectedList.add(false);
            }
            mContext = getApplicationContext();
        }

        @Override
        public int getCount() {
            return mClockFaceInfoList.size();
        }

        /**
         * Always returns null; callers use getClockFaceInfo instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * Replaces the clocks and resets every delete flag to false; the old thumbnails stay until
         * the load task calls setThumbnailList.
         */
        void setClockFaceList(ArrayList<ClockFaceInfo> clockList) {
            mClockFaceInfoList.clear();
            mClockFaceInfoList.addAll(clockList);
            mClockFaceDeleteSelectedList.clear();
            for (int i = 0; i < mClockFaceInfoList.size(); i++) {
                mClockFaceDeleteSelectedList.add(false);
            }
        }

        public ClockFaceInfo getClockFaceInfo(int position) {
            if ((mClockFaceInfoList != null) && (mClockFaceInfoList.size() > position)) {
                return mClockFaceInfoList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (mClockFaceInfoList == null) {
                return ID_UNKNOWN;
            }
            ClockFaceInfo clockFaceInfo = mClockFaceInfoList.get(position);
            if (clockFaceInfo == null) {
                return ID_UNKNOWN;
            }
            return clockFaceInfo.getClockType();
        }

        public Bitmap getClockFaceThumbnailBitmap(int position) {
            if (mClockFaceThumbList.size() <= position) {
                return null;
            }
            return mClockFaceThumbList.get(position);
        }

        public void setSelectedPosition(int position) {
            mSelectedClockPosition = position;
        }

        /**
         * Keeps the given list itself, so later changes the caller makes to it reach this adapter.
         */
        public void setThumbnailList(ArrayList<Bitmap> thumbList, Drawable wallpaperDrawable) {
            mClockFaceThumbList = thumbList;
            mWallpaperDrawable = wallpaperDrawable;
        }

        /**
         * Sets every delete flag to the given value; index 0 is skipped while the applied flag is
         * set.
         */
        public void setDeleteSelectedList(boolean selected) {
            for (int i = 0; i < mClockFaceDeleteSelectedList.size(); i++) {
                if (mIsAppliedMyClockFromClockStyle && i == 0) {
                    // the applied clock at position 0 is never selected for deletion
                } else {
                    mClockFaceDeleteSelectedList.set(i, selected);
                }
            }
        }

        public Boolean getDeleteSelectedItem(int position) {
            if ((mClockFaceDeleteSelectedList != null) && (mClockFaceDeleteSelectedList.size() > position)) {
                return mClockFaceDeleteSelectedList.get(position);
            }
            return null;
        }

        public int getDeleteSelectedItemCount() {
            int deleteSelectedCount = 0;
            for (Boolean item : mClockFaceDeleteSelectedList) {
                if (item == true) {
                    deleteSelectedCount++;
                }
            }
            return deleteSelectedCount;
        }

        /**
         * Removes the same index from all three lists so that they stay aligned; an out-of-range
         * position is ignored.
         */
        public void deleteItem(int position) {
            if ((mClockFaceInfoList == null) || (mClockFaceInfoList.size() <= position)) {
                return;
            }
            mClockFaceInfoList.remove(position);
            mClockFaceThumbList.remove(position);
            mClockFaceDeleteSelectedList.remove(position);
            mSelectedClockPosition = ID_UNKNOWN;
        }

        /**
         * Uses the system display density and truncates the result. Example: 20 dp at density 2.75
         * gives 55 px.
         */
        public int dpToPx(int dp) {
            float density = Resources.getSystem().getDisplayMetrics().density;
            return (int) (dp * density);
        }

        public int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClockFaceThumbItemHolder holder;
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setCornerRadius(dpToPx(20));
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                convertView = layoutInflater.inflate(R.layout.layout_clock_face_settings_thumbs_cell, parent, false);
                holder = new ClockFaceThumbItemHolder();
                holder.thumbItem = convertView.findViewById(R.id.clock_face_settings_thumb_item);
                convertView.setTag(holder);
            } else {
                holder = (ClockFaceThumbItemHolder) convertView.getTag();
            }
            // With no clocks the bare cell is returned unfilled.
            if (mClockFaceInfoList == null || mClockFaceInfoList.isEmpty()) {
                return holder.thumbItem;
            }
            ClockFaceInfo clockFaceInfo = mClockFaceInfoList.get(position);
            if (mIsAODCategory) {
                holder.thumbItem.setTitleTextColor(R.color.default_color);
                bgShape.setColor(getColor(mContext, R.color.aod_setting_background_color));
            } else {
                holder.thumbItem.updateLockscreenWallpaper(mWallpaperDrawable);
                bgShape.setColor(getColor(mContext, R.color.lock_setting_background_color));
            }
            holder.thumbItem.setBackground(bgShape);

            if (clockFaceInfo != null) {
                // In memo mode only memo model clocks are drawn at full alpha; every other clock
                // is drawn at 20%.
                if (mStartedByMemo) {
                    if (!clockFaceInfo.getModelClassName().equals(DigitalClockFaceMemoModel.class.getName().trim())) {
                        holder.thumbItem.setAlpha(0.2f);
                    } else {
                        holder.thumbItem.setAlpha(1.0f);
                    }
                }
                holder.thumbItem.updateThumbnailView(getClockFaceThumbnailBitmap(position));
                holder.thumbItem.setClockName(clockFaceInfo.getClockName());
                // The selector marks the tapped cell outside delete mode; in delete mode every
                // selector is hidden.
                if (position == mSelectedClockPosition) {
                    if (!mIsDeleteActionMode) {
                        holder.thumbItem.showSelector(clockFaceInfo.getCategory());
                    } else {
                        holder.thumbItem.hideSelector();
                    }
                } else {
                    holder.thumbItem.hideSelector();
                }
            }
            // Cells whose clock is marked selected show the applied marker.
            if (clockFaceInfo.isSelected()) {
                holder.thumbItem.showAppliedImage();
            } else {
                holder.thumbItem.hideAppliedImage();
            }

            View deleteCheckBoxContainer = convertView.findViewById(R.id.clock_face_thumb_item_delete_checkbox_container);
            // Hidden first on every bind, because a recycled cell may still show the checkbox from
            // an earlier delete mode.
            deleteCheckBoxContainer.setVisibility(View.GONE);
            if (mIsDeleteActionMode) {
                // Position 0 is disabled and gets no checkbox while the applied flag is set, which
                // matches setDeleteSelectedList skipping it.
                if (mIsAppliedMyClockFromClockStyle && position == 0) {
                    holder.thumbItem.disable();
                } else {
                    holder.thumbItem.enable();
                    deleteCheckBoxContainer.setVisibility(View.VISIBLE);
                    CheckBox deleteSelectedCheckbox =
                            convertView.findViewById(R.id.clock_face_thumb_item_delete_checkbox);
                    if (mIsDeleteActionMode) {
                        deleteSelectedCheckbox.setChecked(mClockFaceDeleteSelectedList.get(position));
                        deleteCheckBoxContainer.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Toggles both the checkbox and the flag. The bounds check
                                        // covers a listener bound before the list shrank, and the
                                        // toolbar count and select-all box are then updated.
                                        boolean isChecked = deleteSelectedCheckbox.isChecked();
                                        deleteSelectedCheckbox.setChecked(!isChecked);
                                        if (mClockFaceDeleteSelectedList.size() <= position) {
                                            Log.e(TAG, "onClick return, because position:" +
                                                    position + " , size: " + mClockFaceDeleteSelectedList.size());
                                            return;
                                        }
                                        mClockFaceDeleteSelectedList.set(position, !isChecked);
                                        updateToolBarDeleteActionMode();
                                    }
                                }
                        );
                    }
                }
            } else {
                holder.thumbItem.enable();
            }
            return holder.thumbItem;
        }
    }

    /**
     * Holder stored as the cell view's tag, so that recycled cells skip a second findViewById for
     * the thumbnail view.
     */
    public static class ClockFaceThumbItemHolder {
        public ClockFaceThumbItem thumbItem;
    }
}
