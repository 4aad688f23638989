/*
 * Drags a view by raw screen coordinates, treats a short touch as a click, and consumes every
 * event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the touched view with the finger by changing its translation; a tap clicks it.
 */
public class DragTouchListener implements View.OnTouchListener {
    public float lastX;
    public float lastY;
    public float downX;
    public float downY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view moves under the finger, which would
                // shift coordinates measured relative to the view.
                lastX = downX = event.getRawX();
                lastY = downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the last event is added, so the view keeps its offset from
                // the finger.
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // a touch that ends where it began is a tap
                if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    view.performClick();
                }
                return true;
            default:
                // All other actions are consumed too, so the gesture stays with this view.
                return true;
        }
    }
}
