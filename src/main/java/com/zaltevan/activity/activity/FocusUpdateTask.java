package com.zaltevan.activity.activity;

/**
 * Runs on the UI thread after a blur. Focus shapes are reset only on the first blur, so seek
 * changes keep the user's positions. The current mode is reapplied afterwards so the new bitmap
 * shows.
 */
public class FocusUpdateTask implements Runnable {
        public final BlurFocusTask task;

        public FocusUpdateTask(BlurFocusTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task.updateFocus) {
                CircleFocusActionActivity.runUpdateFocusParams(task.activity);
                CircleFocusActionActivity.getFocusImageView(task.activity).setDisplayFocus(true);
            }
            if (CircleFocusActionActivity.getCurrentButton(task.activity) == CircleFocusActionActivity.getCircleButton(task.activity)) {
                task.activity.showCircleFocus();
            } else {
                task.activity.showLinearFocus();
            }
        }
    }
