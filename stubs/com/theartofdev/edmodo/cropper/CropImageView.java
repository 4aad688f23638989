// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper, not served): shows an image
// with a crop window that can be moved and resized by touch, optionally at a fixed aspect ratio; rotates and
// flips the image and returns the part inside the crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop. */
    public static class CropResult {
        private final Bitmap bitmap;

        public CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSetImageUriCompleteListener setImageUriCompleteListener;
    private OnCropImageCompleteListener cropImageCompleteListener;
    /** The image as rotated and flipped so far. */
    private Bitmap image;
    /** The crop window in image pixels. */
    private final RectF cropRect = new RectF();
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /** Maps image pixels to view pixels (fit-center). */
    private final Matrix imageToView = new Matrix();
    private int dragMode;
    private float lastX;
    private float lastY;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_LEFT_TOP = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_LEFT_BOTTOM = 4;
    private static final int DRAG_RIGHT_BOTTOM = 5;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }

    /**
     * This stub never calls the listener because it has no asynchronous image loading, whereas
     * Android Image Cropper calls it when setImageUriAsync finishes.
     */
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriCompleteListener = listener;
    }

    /**
     * Never called here because there is no asynchronous crop, whereas the library calls it when
     * getCroppedImageAsync finishes.
     */
    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageCompleteListener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetCropRect();
    }

    /** Fixes the crop window to aspectX:aspectY. */
    public void setAspectRatio(int aspectX, int aspectY) {
        aspectRatioX = aspectX;
        aspectRatioY = aspectY;
        fixedAspectRatio = true;
        resetCropRect();
    }

    public void rotateImage(int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        transformImage(m);
    }

    public void flipImageHorizontally() {
        Matrix m = new Matrix();
        m.postScale(-1, 1);
        transformImage(m);
    }

    public void flipImageVertically() {
        Matrix m = new Matrix();
        m.postScale(1, -1);
        transformImage(m);
    }

    /** The part of the (rotated, flipped) image inside the crop window. */
    public Bitmap getCroppedImage() {
        if (image == null) {
            return null;
        }
        Rect r = new Rect();
        cropRect.round(r);
        r.intersect(0, 0, image.getWidth(), image.getHeight());
        if (r.width() <= 0 || r.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(image, r.left, r.top, r.width(), r.height());
    }

    private void transformImage(Matrix m) {
        if (image == null) {
            return;
        }
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
        resetCropRect();
    }

    /** The largest window of the current ratio, centred on the image (the whole image when free). */
    private void resetCropRect() {
        if (image == null) {
            cropRect.setEmpty();
        } else {
            float w = image.getWidth();
            float h = image.getHeight();
            if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
                float ratio = (float) aspectRatioX / aspectRatioY;
                if (w / h > ratio) {
                    w = h * ratio;
                } else {
                    h = w / ratio;
                }
            }
            float left = (image.getWidth() - w) / 2;
            float top = (image.getHeight() - h) / 2;
            cropRect.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    private void updateMatrix() {
        imageToView.reset();
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        imageToView.postScale(scale, scale);
        imageToView.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(image, imageToView, imagePaint);
        RectF bounds = new RectF(0, 0, image.getWidth(), image.getHeight());
        RectF crop = new RectF(cropRect);
        imageToView.mapRect(bounds);
        imageToView.mapRect(crop);
        canvas.drawRect(bounds.left, bounds.top, bounds.right, crop.top, dimPaint);
        canvas.drawRect(bounds.left, crop.bottom, bounds.right, bounds.bottom, dimPaint);
        canvas.drawRect(bounds.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, bounds.right, crop.bottom, dimPaint);
        canvas.drawRect(crop, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        updateMatrix();
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        float[] p = {event.getX(), event.getY()};
        viewToImage.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(p[0], p[1], viewToImage.mapRadius(48f));
                lastX = p[0];
                lastY = p[1];
                if (dragMode != DRAG_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                drag(p[0] - lastX, p[1] - lastY);
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int hitTest(float x, float y, float slop) {
        boolean nearLeft = Math.abs(x - cropRect.left) < slop;
        boolean nearRight = Math.abs(x - cropRect.right) < slop;
        boolean nearTop = Math.abs(y - cropRect.top) < slop;
        boolean nearBottom = Math.abs(y - cropRect.bottom) < slop;
        if (nearLeft && nearTop) return DRAG_LEFT_TOP;
        if (nearRight && nearTop) return DRAG_RIGHT_TOP;
        if (nearLeft && nearBottom) return DRAG_LEFT_BOTTOM;
        if (nearRight && nearBottom) return DRAG_RIGHT_BOTTOM;
        return cropRect.contains(x, y) ? DRAG_MOVE : DRAG_NONE;
    }

    private void drag(float dx, float dy) {
        float w = image.getWidth();
        float h = image.getHeight();
        if (dragMode == DRAG_MOVE) {
            dx = Math.max(-cropRect.left, Math.min(w - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(h - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if (dragMode == DRAG_NONE) {
            return;
        }
        boolean left = dragMode == DRAG_LEFT_TOP || dragMode == DRAG_LEFT_BOTTOM;
        boolean top = dragMode == DRAG_LEFT_TOP || dragMode == DRAG_RIGHT_TOP;
        float minSize = Math.min(w, h) / 10;
        RectF r = new RectF(cropRect);
        if (left) r.left = Math.max(0, Math.min(r.right - minSize, r.left + dx));
        else r.right = Math.min(w, Math.max(r.left + minSize, r.right + dx));
        if (top) r.top = Math.max(0, Math.min(r.bottom - minSize, r.top + dy));
        else r.bottom = Math.min(h, Math.max(r.top + minSize, r.bottom + dy));
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // The height follows the width; the anchored corner stays put.
            float height = r.width() * aspectRatioY / aspectRatioX;
            if (top) r.top = r.bottom - height;
            else r.bottom = r.top + height;
            if (r.top < 0 || r.bottom > h) {
                return;
            }
        }
        cropRect.set(r);
    }
}
