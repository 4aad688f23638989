/*
 * Downscales the activity's source bitmap to a preview whose longer side is 300 px, blurs it with
 * the seek bar's current radius, and gives the blurred image to both the circle and the linear
 * filter parameters. It runs on a worker thread started by processBlurAsync. On success it posts a
 * FocusUpdateTask to the UI thread. If anything throws, the error is logged and no UI update is
 * posted.
 */
package com.zaltevan.activity.activity;

import android.graphics.Bitmap;

import unnamed.BlurParams;
import unnamed.BlurProcessor;
import unnamed.ErrorLogger;

public class BlurFocusTask implements Runnable {
        public final CircleFocusActionActivity activity;
        /**
         * True only for the first blur started from onCreate; FocusUpdateTask then also resets the
         * focus geometry.
         */
        public final boolean updateFocus;

        public BlurFocusTask(CircleFocusActionActivity activity, boolean updateFocus) {
            this.activity = activity;
            this.updateFocus = updateFocus;
        }

        @Override
        public void run() {
            try {
                float w_h = (float) activity.sourceBitmap.getWidth() / (float) activity.sourceBitmap.getHeight();
                int reimage_w;
                int reimage_h;
                // The longer side becomes 300. For example, 600x1200 gives w_h 0.5, so 150x300,
                // and 1200x600 gives 300x150. A square image takes the else branch and becomes
                // 300x300.
                if (activity.sourceBitmap.getWidth() < activity.sourceBitmap.getHeight()) {
                    reimage_h = 300;
                    reimage_w = (int) (reimage_h * w_h);
                } else {
                    reimage_w = 300;
                    reimage_h = (int) (reimage_w / w_h);
                }

                // The preview is built by the first task and reused, so later seek bar changes
                // only re-blur it.
                if (activity.previewBitmap == null) {
                    activity.previewBitmap = Bitmap.createScaledBitmap(activity.sourceBitmap, reimage_w, reimage_h, false);
                }
                BlurParams params = new BlurParams();
                params.radius = (int) activity.blurSeekBar.getValue();
                params.width = activity.previewBitmap.getWidth();
                params.height = activity.previewBitmap.getHeight();
                activity.blurredBitmap = BlurProcessor.blur(activity, activity.previewBitmap, params);
                activity.circleParams.setBitmap(activity.blurredBitmap);
                activity.linearParams.setBitmap(activity.blurredBitmap);

                activity.runOnUiThread(new FocusUpdateTask(this));
            } catch (Throwable e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            }
        }
    }
