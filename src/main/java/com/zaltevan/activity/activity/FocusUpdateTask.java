/*
 * Runs on the UI thread after a blur finishes. On the first blur it sets up the focus geometry;
 * each time, it reapplies the current mode so the filter uses the new blurred bitmap.
 */
package com.zaltevan.activity.activity;

public class FocusUpdateTask implements Runnable {
        public final BlurFocusTask task;

        public FocusUpdateTask(BlurFocusTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task.updateFocus) {
                task.activity.updateFocusParams();
                task.activity.focusImageView.setDisplayFocus(true);
            }
            if (task.activity.currentButton == task.activity.circleButton) {
                task.activity.showCircleFocus();
            } else {
                task.activity.showLinearFocus();
            }
        }
    }
