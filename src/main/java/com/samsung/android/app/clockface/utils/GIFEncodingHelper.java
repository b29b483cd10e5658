package com.samsung.android.app.clockface.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.Size;

import com.quramsoft.agifEncoder.QuramAGIFEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

public class GIFEncodingHelper {
	private static final String TAG = GIFEncodingHelper.class.getSimpleName();
	// Sampling interval (ms) used when extracting frames from the movie
	private static final int MIN_GIF_FRAME_DELAY = 50;
	private static final int MAX_GIF_PLAY_TIME = 8000;
	// Pause (ms) between frames added to the encoder
	private static final int GIF_MAKING_DELAY = 1;
	private static final long EXECUTE_NATIVE_TASK_TIME_OUT = 500;

	private Context mContext;
	private Uri mContentUri;
	private Size mMaxImageSize;
	private String mSaveFilePath;

	/**
	 * Constructor
	 * @param	context			Context Instance
	 * @param	contentUri		Source GIF Content URI
	 * @param	maxImageSize	Source GIF Frame Max Size
	 * @param	saveFilePath	Destination File Path
	 */
	public GIFEncodingHelper(Context context, Uri contentUri, Size maxImageSize, String saveFilePath) {
		mContext = context;
		mContentUri = contentUri;
		mMaxImageSize = maxImageSize;
		mSaveFilePath = saveFilePath;
	}

	/**
	 * Start AGIF Encoding
	 * @param	listener	Callback Listener
	 * @return	AGIF Encoding Start Result
	 */
	public boolean startAGIFEncoding(Consumer<Boolean> listener) {
		Movie movie = createMovieInstance();
		// A null movie or one longer than MAX_GIF_PLAY_TIME is rejected; exactly 8000 ms passes.
		if (!isValidContents(movie)) {
			return false;
		}

		List<Bitmap> frames = extractFrameList(movie);
		if (frames.isEmpty()) {
			return false;
		}

		final int gifPlayTime = movie.duration();
		final int gifSize = frames.size();
		// All frames share one delay, the play time averaged over the kept frames; e.g. 2000 ms
		// with 20 frames gives 100 ms each. frames is never empty here, so this never divides by
		// zero.
		int delay = gifPlayTime / gifSize;

		return startAGIFEncoding(frames, delay, listener);
	}

	/**
	 * Create Movie Instance from source gif content uri
	 * @return	Movie Instance
	 */
	private Movie createMovieInstance() {
		try (InputStream inputStream = mContext.getContentResolver().openInputStream(mContentUri)) {
			return Movie.decodeStream(inputStream);
		} catch (IOException e) {
			Log.e(TAG, "getMovie : e =" + e);
			return null;
		}
	}

	/**
	 * Check for GIF file is available
	 * @param	movie	Movie Instance to Check
	 * @return	Check Result (gif file is available, it returns true)
	 */
	private boolean isValidContents(Movie movie) {
		if (movie == null) {
			Log.e(TAG, "isValidContents : The movie instance is null");
			return false;
		} else if (movie.duration() > MAX_GIF_PLAY_TIME) {
			Log.e(TAG, "isValidContents : The play time of GIF should be shorter than 8 seconds");
			return false;
		}

		return true;
	}

	/**
	 * Extract Frame List From GIF Movie
	 * @param    movie    GIF Movie
	 * @return   Frame List
	 */
	private List<Bitmap> extractFrameList(Movie movie) {
		List<Bitmap> frameList = Collections.synchronizedList(new ArrayList<>());
		int lastTime = 0;
		Bitmap lastBitmap = null;
		final Size sourceImageSize = new Size(movie.width(), movie.height());
		final float scale = getScaleRatio(sourceImageSize);
		Log.i(TAG, "extractFrameList GIF duration = " + movie.duration() + ", scaleRatio = " + scale);
		// Frames are only ever shrunk, never enlarged; e.g. 800x600 with an 800x600 limit stays as
		// is.
		final Size imageSize = new Size((int) (sourceImageSize.getWidth() * scale), (int) (sourceImageSize.getHeight() * scale));
		// Always draws at least one frame, even for a zero-length movie
		do {
			Bitmap currentBitmap = Bitmap.createBitmap(imageSize.getWidth(), imageSize.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(currentBitmap);
			movie.setTime(lastTime);
			movie.draw(canvas, 0, 0);

			// Samples identical to the previous one are merged, so a frame held for several 50 ms
			// steps is kept once; sameAs returns false for a null argument, so the first sample is
			// always kept.
			if (!currentBitmap.sameAs(lastBitmap)) {
				if (lastBitmap != null) {
					frameList.add(lastBitmap);
				}
				lastBitmap = currentBitmap;
			}
			lastTime += MIN_GIF_FRAME_DELAY;
		} while (lastTime < movie.duration());
		// The final distinct sample is only added here, after the loop ends.
		if (lastBitmap != null) {
			frameList.add(lastBitmap);
		}

		return frameList;
	}

	/**
	 * Get GIF Frame Image Scale Ratio
	 * @param	sourceImageSize	Source GIF Frame Image Size
	 * @return	GIF Frame Image Scale Ratio
	 */
	private float getScaleRatio(Size sourceImageSize) {
		final float scaleRatio = Math.max((float) sourceImageSize.getWidth() / (float) mMaxImageSize.getWidth(),
				(float) sourceImageSize.getHeight() / (float) mMaxImageSize.getHeight());

		// Scales by the larger overshoot; e.g. 800x600 against a 400x400 limit gives max(2, 1.5) =
		// 2, so 0.5 and 400x300.
		return (scaleRatio > 1) ? (1 / scaleRatio) : 1;
	}

	/**
	 * Start AGIF Encoding
	 * @param	frames		GIF Frame List
	 * @param	delay		Next Frame Delay
	 * @param	listener	Callback Listener
	 * @return	AGIF Encoding Start Result
	 */
	private boolean startAGIFEncoding(List<Bitmap> frames, int delay, Consumer<Boolean> listener) {
		Bitmap bitmap = frames.get(0);
		// The encoder is sized from the first frame; every frame was drawn at the same size.
		final QuramAGIFEncoder encoder = createQuramAGIFEncoder(new Size(bitmap.getWidth(), bitmap.getHeight()));
		if (!encoder.start(mSaveFilePath)) {
			Log.e(TAG, "QuramAGIFEncoder start error");
			return false;
		}

		// Created on the calling thread, so the listener runs there, and that thread needs a
		// Looper.
		final Handler handler = new Handler();
		new Thread(() -> {
			for (int i = 0, count = frames.size(); i < count; i++) {
				final int index = i + 1;
				final Bitmap bm = frames.get(i);
				if (bm != null) {
					try {
						encoder.setDelay(delay); //ms
						encoder.setDispose(2);
						encoder.setPosition(0, 0);

						if (!encoder.addFrame(bm)) {
							Log.e(TAG, "QuramAGIFEncoder addFrame error");
						}

						Thread.sleep(GIF_MAKING_DELAY);
					} catch (ArrayIndexOutOfBoundsException e) {
						Log.e(TAG, "QuramAGIFEncoder exception : " + e);
					} catch (NullPointerException | InterruptedException e) {
						Log.e(TAG, "QuramAGIFEncoder exception : " + e);
						// On these errors the thread stops without calling finish, and the
						// listener is never called.
						return;
					}

					// Each added frame is recycled, so the caller's bitmaps are unusable
					// afterwards.
					bm.recycle();
				}
				Log.i(TAG, "addFrame index = " + index);
			}

			final ExecutorServiceManager<Boolean> manager = new ExecutorServiceManager<>();
			final boolean isEncoderFinished = manager.executeTask(new FutureTask<>(encoder::finish),
					false, EXECUTE_NATIVE_TASK_TIME_OUT);

			handler.post(() -> {
				if (listener != null) {
					listener.accept(isEncoderFinished);
				}
			});
		}).start();
		// True only means encoding started; the result arrives through the listener.
		return true;
	}

	private QuramAGIFEncoder createQuramAGIFEncoder(Size imageSize) {
		final QuramAGIFEncoder encoder = new QuramAGIFEncoder();

		encoder.setRepeat(0); // GIF repeat count ( 0: infinite loop, 1: single play)
		encoder.setTransparent(1);
		encoder.setWriteFunc(2);
		encoder.setDither(1);

		// set GIF image size
		encoder.setGlobalSize(imageSize.getWidth(), imageSize.getHeight());
		encoder.setSize(imageSize.getWidth(), imageSize.getHeight());

		return encoder;
	}
}
