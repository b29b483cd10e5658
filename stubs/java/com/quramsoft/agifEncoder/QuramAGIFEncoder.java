package com.quramsoft.agifEncoder;

import android.graphics.Bitmap;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

/**
 * Stand-in for the vendor's animated-GIF encoder, which no registry serves: the members that
 * GIFEncodingHelper calls, handing the encoding on to Glide's AnimatedGifEncoder.
 */
public class QuramAGIFEncoder {
    private final AnimatedGifEncoder mEncoder = new AnimatedGifEncoder();
    private int mX;
    private int mY;

    public void setRepeat(int repeat) {
        mEncoder.setRepeat(repeat);
    }

    /**
     * A flag here; AnimatedGifEncoder keeps transparent pixels by itself.
     */
    public void setTransparent(int transparent) {
    }

    /**
     * The write mode and dithering of the vendor encoder have no counterpart in AnimatedGifEncoder.
     */
    public void setWriteFunc(int writeFunc) {
    }

    public void setDither(int dither) {
    }

    public void setGlobalSize(int width, int height) {
        mEncoder.setSize(width, height);
    }

    public void setSize(int width, int height) {
        mEncoder.setSize(width, height);
    }

    public boolean start(String path) {
        return mEncoder.start(path);
    }

    public void setDelay(int delayMs) {
        mEncoder.setDelay(delayMs);
    }

    public void setDispose(int dispose) {
        mEncoder.setDispose(dispose);
    }

    public void setPosition(int x, int y) {
        mX = x;
        mY = y;
    }

    public boolean addFrame(Bitmap bitmap) {
        return mEncoder.addFrame(bitmap, mX, mY);
    }

    public boolean finish() {
        return mEncoder.finish();
    }
}
