/*
 * Keeps two focus shapes, a circle and a band between two parallel lines, and draws and edits only
 * the one chosen by focusType. onTouchEvent turns pointer motion into moveBy or scaleBy by
 * comparing each event with the one before. notifyFocusChanged reports the shape after every
 * applied step. All shape fields are zero until initFocus sets them for the view's size.
 */
package gpuimage.circlefocus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The focus overlay: draws the focus circle (type 0) or the focus band (type 1) over the photo.
 * One finger drags it, two fingers pinch its size and turn the band; each change is reported in
 * view pixels, y measured down from the top: the circle as centre and radius, the band as centre
 * x, centre y and angle in degrees, with half its width.
 */
public class FocusImageView extends View {
    public interface OnImageFocusListener {
        void onCircleFocusChanged(float[] centerXY, float radius);

        void onLinearFocusChanged(float[] startEndXY, float radius);
    }

    /**
     * 0 selects the circle; any other value selects the band.
     */
    public int focusType = 0;
    /**
     * When false nothing is drawn, but touches still move and resize the shapes.
     */
    public boolean displayFocus = false;
    public float circleX, circleY, circleRadius;
    /**
     * Band centre, angle in degrees and half width.
     */
    public float linearX, linearY, linearAngle, linearRadius;
    public OnImageFocusListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The previous event's first pointer, two-finger span and angle, so each move applies only the
     * change since then.
     */
    private float lastX, lastY, lastSpan, lastAngle;
    /**
     * Set to 0 after a finger lifts, so the next move only records positions instead of jumping.
     */
    private int lastPointers;

    public FocusImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnImageFocusListener(OnImageFocusListener listener) {
        this.listener = listener;
    }

    public void setFocusType(int focusType) {
        this.focusType = focusType;
        invalidate();
    }

    public void setDisplayFocus(boolean displayFocus) {
        this.displayFocus = displayFocus;
        invalidate();
    }

    /** Centres the circle and the horizontal band in a view of width x height. */
    public void initFocus(int width, int height) {
        // E.g. 1080x1440 puts both centres at (540, 720), with circle radius 270 and band half
        // width 135.
        circleX = linearX = width / 2f;
        circleY = linearY = height / 2f;
        circleRadius = Math.min(width, height) / 4f;
        linearRadius = Math.min(width, height) / 8f;
        linearAngle = 0;
        invalidate();
    }

    public float[] getCircle() {
        return new float[]{circleX, circleY, circleRadius};
    }

    /** The band for a view of width x height. */
    public float[] getLinearFocus(int width, int height) {
        // Factors from this view's size to the requested size; with no size yet, values pass
        // through unscaled. E.g. a 540 px wide view and width 1080 double x, and the half width
        // takes the smaller factor.
        float sx = getWidth() > 0 ? (float) width / getWidth() : 1f;
        float sy = getHeight() > 0 ? (float) height / getHeight() : 1f;
        return new float[]{linearX * sx, linearY * sy, linearAngle, linearRadius * Math.min(sx, sy)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!displayFocus) return;
        if (focusType == 0) {
            canvas.drawCircle(circleX, circleY, circleRadius, paint);
        } else {
            // The lines are long enough to cross the whole view at any angle and centre.
            float length = getWidth() + getHeight();
            canvas.save();
            // Rotating the canvas about the band's centre turns both lines together.
            canvas.rotate(linearAngle, linearX, linearY);
            canvas.drawLine(linearX - length, linearY - linearRadius, linearX + length, linearY - linearRadius, paint);
            canvas.drawLine(linearX - length, linearY + linearRadius, linearX + length, linearY + linearRadius, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointers = event.getPointerCount();
        float x = event.getX(0), y = event.getY(0);
        float span = 0, angle = 0;
        if (pointers > 1) {
            // Span and angle run from the first pointer to the second; any further pointers are
            // ignored.
            float dx = event.getX(1) - x, dy = event.getY(1) - y;
            span = (float) Math.sqrt(dx * dx + dy * dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        int action = event.getActionMasked();
        // Applied only when the pointer count matches the previous event, so a finger going down
        // or up does not register as a jump.
        if (action == MotionEvent.ACTION_MOVE && pointers == lastPointers) {
            if (pointers == 1) {
                moveBy(x - lastX, y - lastY);
            } else if (lastSpan > 0) {
                // E.g. a span going from 100 to 120 gives a factor of 1.2, so a circle radius of
                // 50 grows to 60.
                scaleBy(span / lastSpan, angle - lastAngle);
            }
            notifyFocusChanged();
        }
        lastPointers = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ? 0 : pointers;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }

    public void moveBy(float dx, float dy) {
        if (focusType == 0) {
            circleX += dx;
            circleY += dy;
        } else {
            linearX += dx;
            linearY += dy;
        }
        invalidate();
    }

    public void scaleBy(float factor, float turn) {
        if (focusType == 0) {
            circleRadius *= factor;
        } else {
            linearRadius *= factor;
            linearAngle += turn;
        }
        invalidate();
    }

    public void notifyFocusChanged() {
        if (listener == null) return;
        if (focusType == 0) {
            listener.onCircleFocusChanged(new float[]{circleX, circleY}, circleRadius);
        } else {
            // The array carries the band's centre and angle, and its half width goes in the radius
            // argument.
            listener.onLinearFocusChanged(new float[]{linearX, linearY, linearAngle}, linearRadius);
        }
    }
}
