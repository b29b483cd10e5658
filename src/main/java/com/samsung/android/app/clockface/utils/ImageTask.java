/*
 * Measures a bitmap by splitting it into horizontal bands and scanning each band in its own
 * AsyncTask on the shared thread pool. It finds the sum of R, G and B as a percentage of
 * all-white, the brightest and darkest gray levels, or both. A start call copies all pixels into
 * one int array, resets the shared atomic totals, queues one ImageAsyncTask per band under LOCK
 * and reports onStart and an initial onProgress. Each band scans only its rows, can rewrite pixels
 * in the bitmap through a brightness curve, and keeps its partial results in its own item. Each
 * finished band merges those results into the shared totals, and the last band to finish computes
 * the result and calls the matching listener method.
 */
package com.samsung.android.app.clockface.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Size;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ImageTask {
    private static final String TAG = "ImageTask";
    public static final float DEFAULT_GRAY_LEVEL = 115.0F;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Upper bound on the number of bands; the static block sets it to twice the core count plus
     * one.
     */
    private static final int MAXIMUM_POOL_SIZE;
    /**
     * Scale of the logarithmic brightness curve; with border 235 an input of 235 gives log(3)
     * times this, about 105.98, truncated to 105.
     */
    private static final double BASE_COLOR_MULTIPLIER;
    /**
     * Static, so every ImageTask instance shares this one lock; it guards building, iterating,
     * removing from and clearing mTaskList.
     */
    private static final Object LOCK;
    /**
     * Bands queued and not yet finished; each task removes itself in onPostExecute, so an empty
     * list means nothing is pending.
     */
    private final ArrayList<ImageAsyncTask> mTaskList;
    private ImageTaskListener mListener;
    /**
     * Band count of the current run, used for progress and for the average task time in the log.
     */
    private int mTaskSize;
    /**
     * Area divisor for the OPR result; with the View overload it is the caller's size, not the
     * bitmap's.
     */
    private Size mScreenSize;
    private TaskType mCurrentTaskType;
    /**
     * Pixels where the brightness curve took the log branch on at least one channel.
     */
    private AtomicLong mTotalPixelChangedCount;
    /**
     * Running R+G+B total merged from finished bands.
     */
    private AtomicLong mOprAtomicLong;
    /**
     * Reset to 0 (max) and 255 (min) by startTask, so the first merged band always replaces them.
     */
    private AtomicInteger mMaxGrayAtomicInt;
    private AtomicInteger mMinGrayAtomicInt;
    private long mOPRStartTime;
    /**
     * Bands not yet finished; the band whose decrement makes it zero reports the result.
     */
    private AtomicInteger mAtomicCurrentTaskCount;
    /**
     * Sum of per-band run times in milliseconds.
     */
    private AtomicLong mAVGTaskTime;
    /**
     * When true, scans also record the brightest pixel and where it was in mGrayLevelInfo.
     */
    private boolean GUI_TEST_MODE;
    private GrayLevelInfo mGrayLevelInfo;
    /**
     * Set true only when a listener exists, so without one it stays false during a run.
     */
    public boolean mIsRunning;
    private boolean mImproveBrightness;
    /**
     * Polled on every pixel by the scans; cancelInner sets it and startTask clears it for the new
     * bands.
     */
    private boolean mTaskForcedStop;

    /**
     * Brightness rewriting stays off; a null listener means results are computed but never
     * reported.
     */
    public ImageTask(ImageTask.ImageTaskListener listener) {
        this.mTaskList = new ArrayList();
        this.mTaskSize = 0;
        this.mCurrentTaskType = null;
        this.mTotalPixelChangedCount = new AtomicLong();
        this.mOprAtomicLong = new AtomicLong();
        this.mMaxGrayAtomicInt = new AtomicInteger();
        this.mMinGrayAtomicInt = new AtomicInteger();
        this.mAtomicCurrentTaskCount = new AtomicInteger();
        this.mAVGTaskTime = new AtomicLong();
        this.GUI_TEST_MODE = ImageUtils.isGUITestMode();
        this.mIsRunning = false;
        this.mImproveBrightness = false;
        this.mListener = listener;
    }

    /**
     * Like the other constructor, but improveBrightness makes every band rewrite its pixels
     * through the brightness curve before measuring them.
     */
    public ImageTask(boolean improveBrightness, ImageTask.ImageTaskListener listener) {
        this.mTaskList = new ArrayList();
        this.mTaskSize = 0;
        this.mCurrentTaskType = null;
        this.mTotalPixelChangedCount = new AtomicLong();
        this.mOprAtomicLong = new AtomicLong();
        this.mMaxGrayAtomicInt = new AtomicInteger();
        this.mMinGrayAtomicInt = new AtomicInteger();
        this.mAtomicCurrentTaskCount = new AtomicInteger();
        this.mAVGTaskTime = new AtomicLong();
        this.GUI_TEST_MODE = ImageUtils.isGUITestMode();
        this.mIsRunning = false;
        this.mImproveBrightness = false;
        this.mImproveBrightness = improveBrightness;
        this.mListener = listener;
    }

    /**
     * mScreenSize is not updated here, so the finish log shows whatever size an earlier OPR start
     * left, or null.
     */
    public void startGrayLevelTask(Bitmap bitmap) {
        if (bitmap == null) {
            Log.w(TAG, "startGrayLevelTask : null param " + (bitmap != null));
        } else {
            this.startTask(ImageTask.TaskType.TASK_TYPE_GRAY_LEVEL, bitmap);
        }
    }

    /**
     * The OPR divisor is screenSize, not the view's size: a fully white 100x100 view with a
     * 200x200 screen gives 10000 / 40000 * 100 = 25.
     */
    public void startGrayOprTask(View view, Size screenSize) {
        if (view != null && screenSize != null) {
            this.mScreenSize = screenSize;
            // Builds the cache so getDrawingCache has something to return; if it still returns
            // null, startTask logs and returns without starting.
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            this.startTask(ImageTask.TaskType.TASK_TYPE_GRAY_OPR, bitmap);
        } else {
            Log.w(TAG, "startViewOPRTask : null param " + (view != null) + ", " + (screenSize != null));
        }
    }

    /**
     * The divisor is the bitmap's own size, so a fully white bitmap gives exactly 100.
     */
    public void startGrayOprTask(Bitmap bitmap) {
        if (bitmap == null) {
            Log.w(TAG, "startGrayOprTask : Bitmap is null");
        } else {
            this.mScreenSize = new Size(bitmap.getWidth(), bitmap.getHeight());
            Log.w(TAG, "startGrayOprTask : ScreenSize = " + this.mScreenSize);
            this.startTask(ImageTask.TaskType.TASK_TYPE_GRAY_OPR, bitmap);
        }
    }

    public boolean isRunning() {
        return this.mIsRunning;
    }

    /**
     * A null requested type tells the listener the stop came from this call rather than from a new
     * start.
     */
    public void cancel() {
        this.cancelInner(null);
    }

    /**
     * When no band is pending it only clears mIsRunning, so onCanceled fires only while a run is
     * under way; cancelled AsyncTasks skip onPostExecute, so their partial results are never
     * merged.
     */
    private void cancelInner(ImageTask.TaskType requestedTaskType) {
        synchronized(LOCK) {
            if (!this.mTaskList.isEmpty()) {
                // Set before cancelling so scans already inside their loop also stop at their next
                // pixel.
                this.mTaskForcedStop = true;
                for (ImageTask.ImageAsyncTask task : this.mTaskList) {
                    task.cancel(true);
                }
                this.mTaskList.clear();
                if(mListener != null) {
                    mListener.onCanceled(mCurrentTaskType, requestedTaskType);
                }
            }
        }
        this.mIsRunning = false;
    }

    /**
     * Callers must pass a non-null bitmap; the gray and OPR entry points are the only callers
     * shown.
     */
    private void startTask(ImageTask.TaskType taskType, Bitmap bitmap) {
        if (taskType == null || bitmap == null) {
            Log.e(TAG, "null param ");
            return;
        }
        // Kept in a field so the last band can log the total run time.
        long startTime = this.mOPRStartTime = System.currentTimeMillis();
        if (bitmap == null) {
            Log.w(TAG, "startOPR : null drawing cache");
        } else {
            Log.i(TAG, "startOPR : " + bitmap.getWidth() + " x " + bitmap.getHeight());
            // Must come before the resets below: stopping the old bands first keeps them from
            // scanning while the totals are reset, and the stop flag it raises is then cleared for
            // the new bands, while old ones still stop through isCancelled().
            this.cancelInner(taskType);
            this.mCurrentTaskType = taskType;
            this.mTaskForcedStop = false;
            this.mOprAtomicLong.set(0L);
            this.mMaxGrayAtomicInt.set(0);
            this.mMinGrayAtomicInt.set(255);
            this.mAtomicCurrentTaskCount.set(0);
            this.mAVGTaskTime.set(0L);
            this.mTotalPixelChangedCount.set(0L);
            // A fresh instance each run, since a gray-level finish in GUI test mode sets the field
            // to null.
            this.mGrayLevelInfo = new GrayLevelInfo();
            int bufferWidth = bitmap.getWidth();
            int bufferHeight = bitmap.getHeight();
            // Split the bitmap into horizontal slices, one task per slice
            int slices = MAXIMUM_POOL_SIZE;
            int sliceHeight;
            if (bufferHeight > slices) {
                // Ceiling division: with 9 slices and height 1000, 111 + 1 = 112 rows per band,
                // giving eight bands of 112 and a last one of 104.
                sliceHeight = bufferHeight / slices + (bufferHeight % slices == 0 ? 0 : 1);
            } else {
                // A bitmap no taller than the slice count becomes one band; with height 10 and 9
                // slices the ceiling gives 2 rows, so five bands.
                sliceHeight = bufferHeight;
            }
            int index = 0;
            this.mTaskSize = 0;
            // getPixels fills the first width*height entries row by row; every band reads its own
            // range of this one array and none writes to it.
            int[] buffer = new int[bitmap.getByteCount()];
            bitmap.getPixels(buffer, 0, bufferWidth, 0, 0, bufferWidth, bufferHeight);
            // Held while the list is built and executed so cancelInner and the removals in
            // onPostExecute cannot change it mid-loop.
            synchronized(LOCK) {
                // y advances by each band's height and index counts bands; the last band takes the
                // rows left over.
                for(int y = 0; y < bufferHeight; index++) {
                    int h;
                    if (y + sliceHeight <= bufferHeight) {
                        h = sliceHeight;
                    } else {
                        h = bufferHeight - y;
                    }
                    // Holds the full width, the band height and the band's top row.
                    ImageTask.ImageAsyncTaskItem item = new ImageTask.ImageAsyncTaskItem(bitmap, bufferWidth, h, y);
                    item.improveBrightness = this.mImproveBrightness;
                    item.buffer = buffer;
                    ImageTask.ImageAsyncTask task = new ImageTask.ImageAsyncTask(taskType, index, item);
                    this.mTaskList.add(task);
                    y += h;
                    ++this.mTaskSize;
                }
                // Set before any band executes, so the decrements in onPostExecute reach zero only
                // once, on the last band.
                this.mAtomicCurrentTaskCount.set(this.mTaskSize);
                if (this.mListener != null) {
                    // onStart and the zero-progress call always reach the listener before any band
                    // can report.
                    this.mIsRunning = true;
                    this.mListener.onStart(taskType, this.mTaskSize);
                    this.mListener.onProgress(taskType, 0, this.mTaskSize);
                }

                for (ImageTask.ImageAsyncTask task : this.mTaskList) {
                    // The thread pool executor runs bands in parallel instead of one after
                    // another.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                }
            }
            Log.i(TAG, "Start took" + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    static {
        // With 4 cores this gives 9 bands at most.
        MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
        BASE_COLOR_MULTIPLIER = 105.98039215686273D / Math.log(3.0D);
        LOCK = new Object();
    }

    /**
     * Every method has an empty body so callers override only what they need; calls come from
     * startTask, cancelInner and onPostExecute.
     */
    public static class ImageTaskListener {
        public ImageTaskListener() {
        }

        /**
         * Called once per run, before any band executes, with the band count.
         */
        public void onStart(ImageTask.TaskType taskType, int taskCount) {
        }

        /**
         * opr is the R+G+B total divided by 765 and by the screen area, times 100.
         */
        public void onImageOPRFinished(Bitmap bitmap, double opr, int width, int height) {
        }

        /**
         * Levels are merged across all bands and scaled by pixel alpha; minGrayLevel stays 255 and
         * maxGrayLevel 0 if nothing moved them.
         */
        public void onImageGrayLevelFinished(Bitmap bitmap, int maxGrayLevel, int minGrayLevel, int width, int height) {
        }

        public void onImageGrayOPRFinished(Bitmap bitmap, int maxGrayLevel, int minGrayLevel, double oprValue, int width, int height) {
        }

        /**
         * Called only in GUI test mode, right after onImageGrayLevelFinished.
         */
        public void onImageGrayLevelInfoUpdate(int maxGrayLevel, int minGrayLevel, int width, int height, ImageTask.GrayLevelInfo grayLevelInfo) {
        }

        /**
         * finishedTaskCount starts at 0 and rises by one per finished band up to taskCount.
         */
        public void onProgress(ImageTask.TaskType taskType, int finishedTaskCount, int taskCount) {

        }

        /**
         * canceledTask is the type of the stopped run; requestTaskType is the new run's type, or
         * null when cancel() was called.
         */
        public void onCanceled(ImageTask.TaskType canceledTask, ImageTask.TaskType requestTaskType) {
        }
    }

    /**
     * The brightest alpha-scaled gray seen in GUI test mode, with its coordinates and color; bands
     * update it while holding its monitor, since they run in parallel.
     */
    public static class GrayLevelInfo {
        public AtomicInteger mGrayLevel;
        public Point mPoint;
        public int mColor;

        public GrayLevelInfo() {
            this.mGrayLevel = new AtomicInteger(0);
        }

    }

    /**
     * One band's input and partial results; only its own task writes the results, and
     * onPostExecute reads them afterwards.
     */
    private static class ImageAsyncTaskItem {
        private Bitmap bitmap;
        private int w;
        private int h;
        private int y;
        private int[] buffer;
        private boolean improveBrightness;
        private long colorSum;
        private int maxGray;
        private int minGray;

        private ImageAsyncTaskItem(Bitmap bitmap, int w, int h, int y) {
            this.improveBrightness = false;
            this.colorSum = 0L;
            this.maxGray = 0;
            this.minGray = 255;
            this.bitmap = bitmap;
            this.w = w;
            this.h = h;
            this.y = y;
        }

    }

    /**
     * Scans one band in the background and merges its results on the main thread, where AsyncTask
     * runs onPostExecute.
     */
    private class ImageAsyncTask extends AsyncTask<Void, Void, Void> {
        ImageTask.TaskType mTaskType;
        ImageTask.ImageAsyncTaskItem mTaskItem;
        /**
         * colorSum is multiplied by this; at 1.0 the sum passes through unchanged.
         */
        float mAlpha = 1.0F;
        int mIndex = 0;
        long mStart;

        public ImageAsyncTask(ImageTask.TaskType taskType, int index, @NonNull ImageTask.ImageAsyncTaskItem taskItem) {
            this.mTaskType = taskType;
            this.mIndex = index;
            this.mTaskItem = taskItem;
        }

        /**
         * The result goes into mTaskItem, not the return value, because onPostExecute reads it
         * from there.
         */
        protected Void doInBackground(Void... voids) {
            int[] buffer = this.mTaskItem.buffer;
            this.mStart = System.currentTimeMillis();
            switch(this.mTaskType) {
                case TASK_TYPE_OPR:
                    this.doOPRTask(buffer);
                    break;
                case TASK_TYPE_GRAY_LEVEL:
                    this.doGraylevel(buffer);
                    break;
                case TASK_TYPE_GRAY_OPR:
                    this.doGrayOpr(buffer);
            }

            return null;
        }

        /**
         * Sums each channel over the band without weighting by alpha.
         */
        private void doOPRTask(int[] buffer) {
            System.currentTimeMillis();
            long sumR = 0L;
            long sumG = 0L;
            long sumB = 0L;
            // The band covers buffer indices from top row times width up to the end of its last
            // row: width 100, top row 112 and height 112 give 11200 to 22400.
            int start = this.mTaskItem.y * this.mTaskItem.w;
            int end = start + this.mTaskItem.w * this.mTaskItem.h;

            for(int i = start; i < end; ++i) {
                // Returning early leaves colorSum at 0; the cancelled task skips onPostExecute, so
                // nothing is merged.
                if (mTaskForcedStop || isCancelled()) {
                    return;
                }

                // i counts from the top of the bitmap, so x and y are bitmap coordinates and suit
                // setPixel directly.
                int x = i % this.mTaskItem.w;
                int y = i / this.mTaskItem.w;
                int pixel = buffer[i];
                int alpha;
                if (this.mTaskItem.improveBrightness) {
                    // alpha briefly holds the rewritten color, not an alpha value; setPixel writes
                    // it back into the bitmap the caller passed, so the caller sees the brightened
                    // image.
                    alpha = this.getImproveBrightnessColor(pixel);
                    if (alpha != pixel) {
                        this.mTaskItem.bitmap.setPixel(x, y, alpha);
                        pixel = alpha;
                    }
                }

                // Opaque black adds zero to every sum, so skipping it only saves work.
                if (pixel != Color.BLACK) {
                    alpha = Color.alpha(pixel);
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    sumR += r;
                    sumG += g;
                    sumB += b;
                }
            }

            this.mTaskItem.colorSum = (long)((sumR + sumG + sumB) * this.mAlpha);
        }

        /**
         * Tracks the band's brightest and darkest channel values, scaled by alpha, with an early
         * exit.
         */
        private void doGraylevel(int[] buffer) {
            int start = this.mTaskItem.y * this.mTaskItem.w;
            int end = start + this.mTaskItem.w * this.mTaskItem.h;

            for(int i = start; i < end; ++i) {
                if (mTaskForcedStop || isCancelled()) {
                    return;
                }

                int x = i % this.mTaskItem.w;
                int y = i / this.mTaskItem.w;
                int pixel = buffer[i];
                int alpha;
                if (this.mTaskItem.improveBrightness) {
                    alpha = this.getImproveBrightnessColor(pixel);
                    if (alpha != pixel) {
                        this.mTaskItem.bitmap.setPixel(x, y, alpha);
                        pixel = alpha;
                    }
                }

                // r ends up as the brightest channel, b as the darkest
                int r;
                int b;
                // Opaque black and white take shortcuts that skip channel extraction.
                if (pixel == Color.BLACK) {
                    alpha = 255;
                    b = 0;
                    r = 0;
                } else if (pixel == Color.WHITE) {
                    alpha = 255;
                    b = 255;
                    r = 255;
                } else {
                    alpha = Color.alpha(pixel);
                    r = Color.red(pixel);
                    int g = Color.green(pixel);
                    b = Color.blue(pixel);
                    // For a gray pixel r and b are already equal; otherwise (200, 50, 100) gives r
                    // = 200 and b = 50.
                    if (r != g || g != b) {
                        int max = Math.max(r, Math.max(g, b));
                        b = Math.min(r, Math.min(g, b));
                        r = max;
                    }
                }

                // The test uses the raw channel but the stored value is scaled: r = 200 with alpha
                // 128 stores (int)(200 * 0.502) = 100.
                if (this.mTaskItem.maxGray < r) {
                    this.mTaskItem.maxGray = (int)(r * (alpha / 255.0F));
                    if (ImageTask.this.GUI_TEST_MODE) {
                        // Locked because bands on other threads update the same info; the check
                        // repeats inside so only a higher level replaces it.
                        synchronized(ImageTask.this.mGrayLevelInfo) {
                            if (ImageTask.this.mGrayLevelInfo.mGrayLevel.get() < this.mTaskItem.maxGray) {
                                ImageTask.this.mGrayLevelInfo.mGrayLevel.set(this.mTaskItem.maxGray);
                                ImageTask.this.mGrayLevelInfo.mPoint = new Point(x, y);
                                ImageTask.this.mGrayLevelInfo.mColor = pixel;
                            }
                        }
                    }
                }

                // Like the maximum, scaled by alpha: b = 50 with alpha 255 stores 50.
                if (this.mTaskItem.minGray > b) {
                    this.mTaskItem.minGray = (int)(b * (alpha / 255.0F));
                }

                // At 255 and 0 no later pixel can move either extreme, so the band stops; the
                // remaining pixels also skip the brightness rewrite.
                if (this.mTaskItem.maxGray == 255 && this.mTaskItem.minGray == 0) {
                    break;
                }
            }

        }

        /**
         * Combines the channel sum and the gray extremes; it has no early exit because the sum
         * needs every pixel.
         */
        private void doGrayOpr(int[] buffer) {
            int start = this.mTaskItem.y * this.mTaskItem.w;
            int end = start + this.mTaskItem.w * this.mTaskItem.h;
            long sumR = 0L;
            long sumG = 0L;
            long sumB = 0L;

            for(int i = start; i < end; ++i) {
                if (mTaskForcedStop || isCancelled()) {
                    return;
                }

                int x = i % this.mTaskItem.w;
                int y = i / this.mTaskItem.w;
                int pixel = buffer[i];
                int alpha;
                if (this.mTaskItem.improveBrightness) {
                    alpha = this.getImproveBrightnessColor(pixel);
                    if (alpha != pixel) {
                        this.mTaskItem.bitmap.setPixel(x, y, alpha);
                        pixel = alpha;
                    }
                }

                // r ends up as the brightest channel, b as the darkest
                int r;
                int g;
                int b;
                // Opaque black adds nothing to the sums, while white adds 255 to each.
                if (pixel == Color.BLACK) {
                    alpha = 255;
                    b = 0;
                    r = 0;
                } else if (pixel == Color.WHITE) {
                    sumR += 255L;
                    sumG += 255L;
                    sumB += 255L;
                    alpha = 255;
                    b = 255;
                    r = 255;
                } else {
                    alpha = Color.alpha(pixel);
                    r = Color.red(pixel);
                    g = Color.green(pixel);
                    b = Color.blue(pixel);
                    sumR += r;
                    sumG += g;
                    sumB += b;
                    if (r != g || g != b) {
                        int max = Math.max(r, Math.max(g, b));
                        b = Math.min(r, Math.min(g, b));
                        r = max;
                    }
                }

                if (this.mTaskItem.maxGray < r) {
                    this.mTaskItem.maxGray = (int)(r * (alpha / 255.0F));
                    if (ImageTask.this.GUI_TEST_MODE) {
                        synchronized(ImageTask.this.mGrayLevelInfo) {
                            if (ImageTask.this.mGrayLevelInfo.mGrayLevel.get() < this.mTaskItem.maxGray) {
                                ImageTask.this.mGrayLevelInfo.mGrayLevel.set(this.mTaskItem.maxGray);
                                ImageTask.this.mGrayLevelInfo.mPoint = new Point(x, y);
                                ImageTask.this.mGrayLevelInfo.mColor = pixel;
                            }
                        }
                    }
                }

                if (this.mTaskItem.minGray > b) {
                    this.mTaskItem.minGray = (int)(b * (alpha / 255.0F));
                }
            }

            this.mTaskItem.colorSum = (long)((sumR + sumG + sumB) * this.mAlpha);
        }

        /**
         * Fully transparent pixels and opaque black come back unchanged and are not counted.
         */
        private int getImproveBrightnessColor(int color) {
            int alpha = Color.alpha(color);
            if (alpha != 0 && Color.BLACK !=  color) {
                return this.getImproveBrightnessColor(alpha, Color.red(color), Color.green(color), Color.blue(color));
            } else {
                return color;
            }
        }

        // Dark channels are lifted along a log curve, bright ones are scaled down
        private int getImproveBrightnessColor(int alpha, int r, int g, int b) {
            // A channel whose alpha-weighted value stays below this takes the log curve; others
            // are scaled down linearly.
            int border = 235;
            if (alpha > 0 && (r > 0 || g > 0 || b > 0)) {
                boolean cntChanged = false;
                float ratio = alpha / 255.0F;
                float dr = r;
                // Example with alpha 255: r = 100 gives log(100 / 117.5 + 1) = 0.616, times about
                // 96.47 = 59.4, so 59; r = 0 stays 0 but still counts as changed.
                if (dr * ratio < border) {
                    r = (int)(ImageTask.BASE_COLOR_MULTIPLIER * Math.log(r / (border * 0.5D) + 1.0D));
                    cntChanged = true;
                } else {
                    // Linear branch: r = 240 with alpha 255 becomes (int)(240 * 0.4509804) = 108.
                    r = (int) (dr * 0.4509804F);
                }

                float dg = g;
                if (dg * ratio < border) {
                    g = (int)(ImageTask.BASE_COLOR_MULTIPLIER * Math.log(g / (border * 0.5D) + 1.0D));
                    cntChanged = true;
                } else {
                    g = (int) (dg * 0.4509804F);
                }

                float db = b;
                if (db * ratio < border) {
                    b = (int)(ImageTask.BASE_COLOR_MULTIPLIER * Math.log(b / (border * 0.5D) + 1.0D));
                    cntChanged = true;
                } else {
                    b = (int) (db * 0.4509804F);
                }

                // Counted once per pixel, even when the log branch left a channel at the same
                // value.
                if (cntChanged) {
                    ImageTask.this.mTotalPixelChangedCount.incrementAndGet();
                }
            }

            // Alpha is kept as it was; only the color channels change.
            return Color.argb(alpha, r, g, b);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread for each band that finished without being cancelled, so these
         * merges never run at the same time.
         */
        protected void onPostExecute(Void aVoid) {
            long colorSum;
            int maxGrayLevel;
            int minGrayLevel;
            switch(this.mTaskType) {
                case TASK_TYPE_OPR:
                    colorSum = this.mTaskItem.colorSum;
                    ImageTask.this.mOprAtomicLong.addAndGet(colorSum);
                    break;
                case TASK_TYPE_GRAY_LEVEL:
                    maxGrayLevel = this.mTaskItem.maxGray;
                    minGrayLevel = this.mTaskItem.minGray;
                    if (ImageTask.this.mMaxGrayAtomicInt.get() < maxGrayLevel) {
                        ImageTask.this.mMaxGrayAtomicInt.set(maxGrayLevel);
                    }

                    if (ImageTask.this.mMinGrayAtomicInt.get() > minGrayLevel) {
                        ImageTask.this.mMinGrayAtomicInt.set(minGrayLevel);
                    }
                    break;
                case TASK_TYPE_GRAY_OPR:
                    colorSum = this.mTaskItem.colorSum;
                    ImageTask.this.mOprAtomicLong.addAndGet(colorSum);
                    maxGrayLevel = this.mTaskItem.maxGray;
                    minGrayLevel = this.mTaskItem.minGray;
                    if (ImageTask.this.mMaxGrayAtomicInt.get() < maxGrayLevel) {
                        ImageTask.this.mMaxGrayAtomicInt.set(maxGrayLevel);
                    }

                    if (ImageTask.this.mMinGrayAtomicInt.get() > minGrayLevel) {
                        ImageTask.this.mMinGrayAtomicInt.set(minGrayLevel);
                    }
            }

            // Adds this band's run time, from the start of its scan to now.
            long diff = System.currentTimeMillis() - this.mStart;
            ImageTask.this.mAVGTaskTime.addAndGet(diff);
            // Under LOCK so cancelInner never sees a band that has already finished, and the list
            // is empty once all are done.
            synchronized(ImageTask.LOCK) {
                ImageTask.this.mTaskList.remove(this);
            }

            // The band that brings this to zero reports the final result.
            int remainedCount = ImageTask.this.mAtomicCurrentTaskCount.decrementAndGet();
            if (ImageTask.this.mListener != null) {
                ImageTask.this.mListener.onProgress(this.mTaskType, ImageTask.this.mTaskSize - remainedCount, ImageTask.this.mTaskSize);
            }

            // Built for every band but logged only by the last one.
            String result = "All Tasks done. " + this.mTaskType + " total " + ImageTask.this.mTaskSize + " tasks took " + (System.currentTimeMillis() - ImageTask.this.mOPRStartTime) + " ms avg : " + (float)ImageTask.this.mAVGTaskTime.get() / ImageTask.this.mTaskSize + " " + ImageTask.this.mScreenSize + " bitmapSize: " + this.mTaskItem.bitmap.getWidth() + "x" + this.mTaskItem.bitmap.getHeight() + " improved PixelCount " + ImageTask.this.mTotalPixelChangedCount.get() + " ";
            if (remainedCount == 0) {
                if (ImageTask.this.mListener != null) {
                    double percentNumber;
                    double opr;
                    switch(this.mTaskType) {
                        case TASK_TYPE_OPR:
                            // Example: a fully white 100x100 bitmap whose size is also the screen
                            // size gives 7650000 / 765 = 10000, / 10000 = 1, * 100 = 100.
                            percentNumber = 100.0D;
                            opr = ImageTask.this.mOprAtomicLong.get();
                            opr /= new Long((long)(255 * 3)).doubleValue();
                            double screenOpr = Integer.valueOf(ImageTask.this.mScreenSize.getWidth() * ImageTask.this.mScreenSize.getHeight()).longValue();
                            opr /= screenOpr;
                            opr *= percentNumber;
                            Log.i(ImageTask.TAG, result + opr);
                            ImageTask.this.mListener.onImageOPRFinished(this.mTaskItem.bitmap, opr, this.mTaskItem.bitmap.getWidth(), this.mTaskItem.bitmap.getHeight());
                            break;
                        case TASK_TYPE_GRAY_LEVEL:
                            Log.i(ImageTask.TAG, result + "maxMin : " + ImageTask.this.mMaxGrayAtomicInt.get() + "/" + ImageTask.this.mMinGrayAtomicInt.get());
                            ImageTask.this.mListener.onImageGrayLevelFinished(this.mTaskItem.bitmap, ImageTask.this.mMaxGrayAtomicInt.get(), ImageTask.this.mMinGrayAtomicInt.get(), this.mTaskItem.bitmap.getWidth(), this.mTaskItem.bitmap.getHeight());
                            if (ImageTask.this.GUI_TEST_MODE) {
                                ImageTask.this.mListener.onImageGrayLevelInfoUpdate(ImageTask.this.mMaxGrayAtomicInt.get(), ImageTask.this.mMinGrayAtomicInt.get(), this.mTaskItem.bitmap.getWidth(), this.mTaskItem.bitmap.getHeight(), ImageTask.this.mGrayLevelInfo);
                                // Cleared after delivery; the next startTask creates a new
                                // instance.
                                ImageTask.this.mGrayLevelInfo = null;
                            }
                            break;
                        case TASK_TYPE_GRAY_OPR:
                            percentNumber = 100.0D;
                            opr = ImageTask.this.mOprAtomicLong.get();
                            opr /= new Long((long)(255 * 3)).doubleValue();
                            // Same formula as the OPR case: the total over 765, over the screen
                            // area, times 100.
                            opr /= Integer.valueOf(ImageTask.this.mScreenSize.getWidth() * ImageTask.this.mScreenSize.getHeight()).longValue();
                            opr *= percentNumber;
                            Log.i(ImageTask.TAG, result + "maxMin : " + ImageTask.this.mMaxGrayAtomicInt.get() + "/" + ImageTask.this.mMinGrayAtomicInt.get());
                            ImageTask.this.mListener.onImageGrayOPRFinished(this.mTaskItem.bitmap, ImageTask.this.mMaxGrayAtomicInt.get(), ImageTask.this.mMinGrayAtomicInt.get(), opr, this.mTaskItem.bitmap.getWidth(), this.mTaskItem.bitmap.getHeight());
                    }
                }

                // Cleared even without a listener, though only a run with a listener set it true.
                ImageTask.this.mIsRunning = false;
            }

            // Drops only this item's reference; other items still hold the same bitmap.
            this.mTaskItem.bitmap = null;
            super.onPostExecute(null);
        }
    }

    /**
     * TASK_TYPE_OPR measures only the channel sum, TASK_TYPE_GRAY_LEVEL only the gray extremes,
     * and TASK_TYPE_GRAY_OPR both in one pass.
     */
    public static enum TaskType {
        TASK_TYPE_OPR,
        TASK_TYPE_GRAY_LEVEL,
        TASK_TYPE_GRAY_OPR;

        private TaskType() {
        }
    }
}
