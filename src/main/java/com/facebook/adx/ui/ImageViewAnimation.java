/*
 * Plays frames with a Runnable on a main-looper Handler that posts itself again after each frame.
 * launchAnimation resets the counters and schedules the first frame after the delay, and detaching
 * removes any pending post. The Runnable reads frames and settings at each step, so changes take
 * effect on the next frame.
 */
package com.facebook.adx.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image view that plays its frames one after another: after the delay, each frame for the
 * interval (ms), the whole run repeated the given number of times (forever when not set).
 */
public class ImageViewAnimation extends ImageView {
    private final List<Bitmap> frames = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between frames, 100 until setInterval.
     */
    private int interval = 100;
    /**
     * Zero, the default, means no limit; a positive count stops after that many full passes.
     */
    private int repeat;
    private int delay;
    private int frame;
    private int round;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // With no frames nothing shows and the chain stops, so frames added later need another
            // launchAnimation.
            if (frames.isEmpty()) {
                return;
            }
            setImageBitmap(frames.get(frame));
            frame++;
            // With three frames and repeat 2, frames 0, 1 and 2 show, round becomes 1 and the run
            // goes on; after the second pass round is 2, nothing is posted, and the last frame
            // stays on screen.
            if (frame == frames.size()) {
                frame = 0;
                round++;
                if (repeat > 0 && round >= repeat) {
                    return;
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public ImageViewAnimation(Context context) {
        super(context);
    }

    public ImageViewAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImage(Bitmap bitmap) {
        frames.add(bitmap);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void launchAnimation() {
        // Removing the pending post first keeps a second launch from running two chains at once.
        handler.removeCallbacks(nextFrame);
        frame = 0;
        round = 0;
        handler.postDelayed(nextFrame, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
