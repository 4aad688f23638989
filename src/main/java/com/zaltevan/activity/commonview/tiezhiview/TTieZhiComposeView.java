/*
 * Holds stickers and text items as an ordered list of layers, drawn first to last so the last is
 * on top, each positioned by its own centre, scale and rotation through Layer.getMatrix.
 * onTouchEvent checks the selected layer's delete handle first, then its scale-rotate handle, then
 * hit-tests layers from the top. Selection changes and the kind of the selected item go out
 * through ComposeHandleListener. Text layers are rebuilt by layoutText whenever their label or
 * font changes, while stickers keep their decoded bitmap. drawItems renders the same layers
 * without handles for export.
 */
package com.zaltevan.activity.commonview.tiezhiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.InputStream;
import java.util.ArrayList;

import unnamed.FontData;
import unnamed.FontManager;
import unnamed.ItemType;
import unnamed.LabelInfo;
import unnamed.SelectableItem;
import unnamed.TieZhiItem;
import unnamed.TieZhiTextInfo;

/**
 * The sticker and text layer laid over a collage. Items are added from the sticker and text
 * panels; a touch selects the top item under the finger and drags it, the handle at the
 * bottom-right corner of the selected item scales and rotates it, and the one at its top-left
 * corner deletes it. Touches that hit no item pass through to the views below.
 */
public class TTieZhiComposeView extends View {

    /**
     * Receives every selection change, including null when the selected item is deleted through
     * its handle.
     */
    public interface ComposeHandleListener {
        /**
         * editText is true when an already selected item is tapped again, which asks for its text
         * to be edited.
         */
        void onSelectionChanged(SelectableItem item, boolean editText);

        /**
         * Called from selectLayer right after onSelectionChanged, with Type_Text for text items
         * and Type_TieZhi for everything else.
         */
        void onItemTypeChanged(ItemType type);
    }

    /**
     * A sticker picture on the layer.
     */
    public static class StickerInfo extends SelectableItem {
        /**
         * The panel item whose name gave the bitmap.
         */
        public TieZhiItem tieZhiItem;
    }

    /**
     * One item with its place: the content is width x height before scale, centred on
     * (centerX, centerY) and turned by rotation degrees.
     */
    public static class Layer {
        public SelectableItem item;
        /**
         * Set only for stickers; drawLayer draws the bitmap when present and the text layout
         * otherwise.
         */
        public Bitmap bitmap;
        public StaticLayout textLayout;
        /**
         * Null unless the label has a positive corner length; when set, drawLayer draws the text a
         * second time with it, beneath the fill.
         */
        public TextPaint outlinePaint;
        /**
         * Content size before scale: the bitmap's pixels, or the text layout's size after
         * layoutText.
         */
        public float width;
        public float height;
        /**
         * NaN marks a layer not yet placed; placeLayer fills in the centre once the view has a
         * size.
         */
        public float centerX = Float.NaN;
        public float centerY = Float.NaN;
        public float scale = 1.0f;
        public float rotation = 0.0f;

        /**
         * Built fresh on every call: it moves the content centre to the origin, scales, rotates
         * about that centre, then moves it to (centerX, centerY). E.g. 200x100 content at scale
         * 0.5, rotation 0 and centre (300, 400) maps local (200, 100) to (350, 425).
         */
        public Matrix getMatrix() {
            Matrix matrix = new Matrix();
            matrix.postTranslate(-width / 2, -height / 2);
            matrix.postScale(scale, scale);
            matrix.postRotate(rotation);
            matrix.postTranslate(centerX, centerY);
            return matrix;
        }

        /**
         * The view point (x, y) in this item's own content coordinates.
         */
        public float[] toLocal(float x, float y) {
            Matrix inverse = new Matrix();
            // Inverting the same matrix used for drawing keeps hit tests in line with what is
            // shown; it is invertible while scale is not zero.
            getMatrix().invert(inverse);
            float[] pt = new float[]{x, y};
            inverse.mapPoints(pt);
            return pt;
        }

        /**
         * Used to find where a corner handle of the content lands on screen.
         */
        public float[] toView(float x, float y) {
            float[] pt = new float[]{x, y};
            getMatrix().mapPoints(pt);
            return pt;
        }
    }

    /**
     * Values for touchMode, set on ACTION_DOWN and reset to MODE_NONE on up or cancel.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_SCALE_ROTATE = 2;

    /**
     * List order is drawing order: the last layer is on top and is hit-tested first.
     */
    public ArrayList<Layer> layers = new ArrayList<>();
    /**
     * selectLayer and clearSelection keep this layer's item selected flag true and clear it on the
     * one it replaces.
     */
    public Layer selectedLayer;
    public ComposeHandleListener listener;

    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handleMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the drawn handles; touches count within 1.5 times it.
     */
    public float handleRadius;
    /**
     * The platform touch slop in pixels; a finger that stays within it counts as a tap.
     */
    public float touchSlop;

    public int touchMode = MODE_NONE;
    /**
     * The previous pointer position, so MODE_MOVE applies only the step since the last event.
     */
    public float lastX;
    public float lastY;
    /**
     * Where the gesture began; the distance from here decides moved.
     */
    public float downX;
    public float downY;
    public boolean moved;
    /**
     * Whether the touched layer was already selected on ACTION_DOWN, which is what turns a tap
     * into an edit request.
     */
    public boolean wasSelected;
    /**
     * Finger distance and angle from the layer centre, and the layer's scale and rotation, all
     * taken when a scale-rotate drag starts, so each move is applied relative to them rather than
     * adding up.
     */
    public float startDistance;
    public float startAngle;
    public float startScale;
    public float startRotation;

    public TTieZhiComposeView(Context context) {
        this(context, null);
    }

    public TTieZhiComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp in pixels.
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.parseColor("#ff487bf9"));
        handlePaint.setColor(Color.parseColor("#ff487bf9"));
        handleMarkPaint.setColor(Color.WHITE);
        handleMarkPaint.setStrokeWidth(2 * density);
    }

    public void setComposeHandleListener(ComposeHandleListener l) {
        listener = l;
    }

    /**
     * Adds the sticker picture named by the item (an asset path, or a file path) in the middle of
     * the layer and selects it. A picture that cannot be read adds nothing.
     */
    public void addTieZhi(TieZhiItem tieZhiItem) {
        if (tieZhiItem == null) {
            return;
        }
        // The name is tried as an asset path first, then as a file path (see loadBitmap).
        Bitmap bitmap = loadBitmap(tieZhiItem.name);
        if (bitmap == null) {
            return;
        }
        StickerInfo info = new StickerInfo();
        info.tieZhiItem = tieZhiItem;
        Layer layer = new Layer();
        layer.item = info;
        layer.bitmap = bitmap;
        // Unscaled bitmap size; placeLayer then fits it to a third of the view.
        layer.width = bitmap.getWidth();
        layer.height = bitmap.getHeight();
        layers.add(layer);
        placeLayer(layer);
        // Selecting also reports the new item and its type to the listener.
        selectLayer(layer, false);
    }

    public void addTextInfo(TieZhiTextInfo info, boolean select) {
        // An empty label text is filled from the item's own text so the layout has something to
        // show.
        if (info.getLabel().text == null || info.getLabel().text.length() == 0) {
            info.getLabel().text = info.getText();
        }
        Layer layer = new Layer();
        layer.item = info;
        // Sets width, height and a starting scale before the layer is added and can be hit-tested.
        layoutText(layer);
        layers.add(layer);
        placeLayer(layer);
        if (select) {
            selectLayer(layer, false);
        } else {
            // Without a selection nothing else here triggers a redraw.
            invalidate();
        }
    }

    /**
     * The selected text item, or else the text item added last; null when there is no text.
     */
    public TieZhiTextInfo getNormalTiezhiTextInfo() {
        TieZhiTextInfo info = getSelectedTextInfo();
        if (info != null) {
            return info;
        }
        // Scans from the top layer down. Touching a layer moves it to the end, so this finds the
        // topmost text item rather than strictly the newest.
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).item instanceof TieZhiTextInfo) {
                return (TieZhiTextInfo) layers.get(i).item;
            }
        }
        return null;
    }

    public TieZhiTextInfo getSelectedTextInfo() {
        if (selectedLayer != null && selectedLayer.item instanceof TieZhiTextInfo) {
            return (TieZhiTextInfo) selectedLayer.item;
        }
        return null;
    }

    public void clearSelection() {
        if (selectedLayer != null) {
            // The flag is cleared so the item no longer reports itself as selected.
            selectedLayer.item.selected = false;
            selectedLayer = null;
        }
        invalidate();
    }

    /**
     * Gives the selected text item the look of label. The text panel hands over the label it was
     * bound to, so it is copied when it belongs to another item.
     */
    public void applyLabel(LabelInfo label) {
        TieZhiTextInfo info = getSelectedTextInfo();
        if (info == null || label == null) {
            return;
        }
        LabelInfo own = info.getLabel();
        // If both are the same object, the label was edited in place and only needs a new layout.
        if (own != label) {
            own.text = label.text;
            own.textAlignment = label.textAlignment;
            own.textColor = label.textColor;
            own.textCornerColor = label.textCornerColor;
            own.textShadowColor = label.textShadowColor;
            own.letterSpacing = label.letterSpacing;
            own.lineSpacing = label.lineSpacing;
            own.opacity = label.opacity;
            own.textCornerLength = label.textCornerLength;
            own.textShadowLength = label.textShadowLength;
        }
        // The text the label ends up with is passed back into the item.
        info.setText(own.text);
        // A new layout is needed because text, spacing, colour or outline may have changed the
        // layer's size and paints.
        layoutText(selectedLayer);
        invalidate();
    }

    public void applyFont(FontData fontData) {
        TieZhiTextInfo info = getSelectedTextInfo();
        if (info == null) {
            return;
        }
        // May be null, in which case layoutText keeps the default typeface.
        info.fontData = fontData;
        layoutText(selectedLayer);
        invalidate();
    }

    public void removeLayer(Layer layer) {
        // Nothing is reported here; onTouchEvent tells the listener itself after a delete through
        // the handle.
        layers.remove(layer);
        if (layer == selectedLayer) {
            // Keeps selectedLayer pointing only at a layer that is still in the list.
            selectedLayer = null;
        }
        invalidate();
    }

    /**
     * Draws every item, without selection handles, onto a canvas scale times the size of this
     * view: the saved image.
     */
    public void drawItems(Canvas canvas, float scale) {
        canvas.save();
        // Layer positions are in view pixels, so scaling the canvas maps them onto a larger
        // output, e.g. scale 2 for an output twice the view's width and height.
        canvas.scale(scale, scale);
        for (Layer layer : layers) {
            drawLayer(canvas, layer);
        }
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Layer layer : layers) {
            drawLayer(canvas, layer);
        }
        // Handles are drawn after all layers so they stay visible above other items.
        if (selectedLayer != null) {
            drawHandles(canvas, selectedLayer);
        }
    }

    public final void drawLayer(Canvas canvas, Layer layer) {
        // Gives a layer added before the view had a size its place, the first time there is one.
        placeLayer(layer);
        canvas.save();
        canvas.concat(layer.getMatrix());
        if (layer.bitmap != null) {
            canvas.drawBitmap(layer.bitmap, 0, 0, bitmapPaint);
        } else if (layer.textLayout != null) {
            if (layer.outlinePaint != null) {
                // The outline is drawn first, as a stroked copy with the same text, width and
                // spacing, so the fill covers its inner half.
                new StaticLayout(layer.textLayout.getText(), layer.outlinePaint, layer.textLayout.getWidth(),
                        layer.textLayout.getAlignment(), layer.textLayout.getSpacingMultiplier(),
                        layer.textLayout.getSpacingAdd(), false).draw(canvas);
            }
            layer.textLayout.draw(canvas);
        }
        canvas.restore();
    }

    public final void drawHandles(Canvas canvas, Layer layer) {
        // Content corners clockwise from top-left. After mapping, indices 0-1 hold the delete
        // handle and 4-5 the scale-rotate handle.
        float[] corners = new float[]{0, 0, layer.width, 0, layer.width, layer.height, 0, layer.height};
        layer.getMatrix().mapPoints(corners);
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 wraps the last edge back to the first corner, closing the frame.
            canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], framePaint);
        }
        float r = handleRadius;
        // top-left deletes: a cross
        canvas.drawCircle(corners[0], corners[1], r, handlePaint);
        canvas.drawLine(corners[0] - r / 2, corners[1] - r / 2, corners[0] + r / 2, corners[1] + r / 2, handleMarkPaint);
        canvas.drawLine(corners[0] - r / 2, corners[1] + r / 2, corners[0] + r / 2, corners[1] - r / 2, handleMarkPaint);
        // bottom-right scales and rotates: a ring
        canvas.drawCircle(corners[4], corners[5], r, handlePaint);
        canvas.drawCircle(corners[4], corners[5], r / 3, handleMarkPaint);
    }

    /**
     * The top item whose content contains (x, y), or null.
     */
    public Layer findLayerAt(float x, float y) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            // Placed first so a layer with no centre yet is tested at its real position.
            placeLayer(layer);
            float[] pt = layer.toLocal(x, y);
            // Tested in local coordinates so rotation and scale are taken into account; the edges
            // count as inside.
            if (pt[0] >= 0 && pt[0] <= layer.width && pt[1] >= 0 && pt[1] <= layer.height) {
                return layer;
            }
        }
        return null;
    }

    public final boolean isOnHandle(Layer layer, float handleX, float handleY, float x, float y) {
        float[] pt = layer.toView(handleX, handleY);
        // Measured in screen pixels, so the touch area stays the same size whatever the layer's
        // scale.
        return Math.hypot(pt[0] - x, pt[1] - y) <= handleRadius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                // The delete handle is checked first, so where it overlaps the other handle or an
                // item, deleting wins.
                if (selectedLayer != null && isOnHandle(selectedLayer, 0, 0, x, y)) {
                    Layer removed = selectedLayer;
                    removeLayer(removed);
                    touchMode = MODE_NONE;
                    if (listener != null) {
                        // Reported directly, because removeLayer tells no one.
                        listener.onSelectionChanged(null, false);
                    }
                    return true;
                }
                if (selectedLayer != null && isOnHandle(selectedLayer, selectedLayer.width, selectedLayer.height, x, y)) {
                    touchMode = MODE_SCALE_ROTATE;
                    // The finger's distance and angle from the centre at this moment are the
                    // reference for the whole drag.
                    startDistance = (float) Math.hypot(x - selectedLayer.centerX, y - selectedLayer.centerY);
                    startAngle = angle(selectedLayer, x, y);
                    startScale = selectedLayer.scale;
                    startRotation = selectedLayer.rotation;
                    return true;
                }
                Layer hit = findLayerAt(x, y);
                if (hit == null) {
                    touchMode = MODE_NONE;
                    if (selectedLayer != null) {
                        clearSelection();
                    }
                    // Returning false lets the touch fall through to the views below, and the rest
                    // of this gesture is then not delivered here.
                    return false;
                }
                wasSelected = hit == selectedLayer;
                touchMode = MODE_MOVE;
                // brought to the top so it draws over the others
                layers.remove(hit);
                layers.add(hit);
                // A tap on an unselected layer only selects it; a tap on the selected one is left
                // for ACTION_UP to turn into an edit request.
                if (!wasSelected) {
                    selectLayer(hit, false);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (selectedLayer == null) {
                    return false;
                }
                // Once the finger leaves the slop circle, moved stays true for the rest of the
                // gesture, even if the finger comes back.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (touchMode == MODE_MOVE) {
                    selectedLayer.centerX += x - lastX;
                    selectedLayer.centerY += y - lastY;
                } else if (touchMode == MODE_SCALE_ROTATE && startDistance > 0) {
                    float distance = (float) Math.hypot(x - selectedLayer.centerX, y - selectedLayer.centerY);
                    // Scale follows the ratio of distances, with a floor of 0.1: starting 100 px
                    // out at scale 1 and dragging to 150 px gives 1.5.
                    selectedLayer.scale = Math.max(0.1f, startScale * distance / startDistance);
                    // Rotation adds the change in the finger's angle around the centre since the
                    // drag began.
                    selectedLayer.rotation = startRotation + angle(selectedLayer, x, y) - startAngle;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Only a tap without movement, on an item that was already selected, asks for text
                // editing.
                if (touchMode == MODE_MOVE && !moved && wasSelected && listener != null) {
                    listener.onSelectionChanged(selectedLayer.item, true);
                }
                touchMode = MODE_NONE;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_NONE;
                return true;
            default:
                // Other actions, such as a second finger, are consumed only while a gesture is in
                // progress.
                return touchMode != MODE_NONE;
        }
    }

    public final float angle(Layer layer, float x, float y) {
        // Degrees from the positive x axis, turning clockwise on screen because y grows downwards.
        return (float) Math.toDegrees(Math.atan2(y - layer.centerY, x - layer.centerX));
    }

    public final void selectLayer(Layer layer, boolean editText) {
        if (selectedLayer != null) {
            selectedLayer.item.selected = false;
        }
        selectedLayer = layer;
        // The new flag is set after the old one is cleared, so selecting the same layer again
        // keeps it true.
        layer.item.selected = true;
        invalidate();
        if (listener != null) {
            listener.onSelectionChanged(layer.item, editText);
            // Both callbacks fire on each selection, the type second.
            listener.onItemTypeChanged(layer.item instanceof TieZhiTextInfo ? ItemType.Type_Text : ItemType.Type_TieZhi);
        }
    }

    /**
     * A new item goes to the middle of the view at a third of its shorter side; an item added
     * before the view has a size is placed on first use.
     */
    public final void placeLayer(Layer layer) {
        // A layer is placed only once: a centre that is already set, or a view with no size yet,
        // leaves it alone.
        if (!Float.isNaN(layer.centerX) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        layer.centerX = getWidth() / 2f;
        layer.centerY = getHeight() / 2f;
        // E.g. a 900x1200 view gives side 300, so a 600x400 sticker gets scale 0.5, fitting its
        // longer side. Text layers keep the scale set in layoutText.
        float side = Math.min(getWidth(), getHeight()) / 3f;
        if (layer.bitmap != null && layer.width > 0) {
            layer.scale = side / Math.max(layer.width, layer.height);
        }
    }

    /**
     * Lays the label of a text item out in its font: colour, opacity, spacing and alignment, a
     * shadow offset by the shadow length and an outline as wide as the corner length.
     */
    public final void layoutText(Layer layer) {
        TieZhiTextInfo info = (TieZhiTextInfo) layer.item;
        LabelInfo label = info.getLabel();
        // A single space keeps an empty label one line high, so it can still be seen, selected and
        // touched.
        String text = label.text == null || label.text.length() == 0 ? " " : label.text;
        float density = getResources().getDisplayMetrics().density;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // 32 dp base size; the layer's scale does the rest.
        paint.setTextSize(32 * density);
        Typeface typeface = info.getFontData() == null ? null : FontManager.getInstance().getTypeface(info.getFontData());
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setColor(label.textColor);
        // Opacity is clamped into the 0..255 alpha range. It must come after setColor, which also
        // sets alpha.
        paint.setAlpha(Math.max(0, Math.min(255, label.opacity)));
        paint.setLetterSpacing(label.letterSpacing);
        if (label.textShadowLength != 0) {
            float offset = label.textShadowLength * density;
            // The shadow is offset right and down by the length in dp and blurred by the same
            // amount; a negative length offsets it up and left.
            paint.setShadowLayer(Math.abs(offset), offset, offset, label.textShadowColor);
        }
        layer.outlinePaint = null;
        if (label.textCornerLength > 0) {
            // Copies the fill paint so typeface, size and spacing match. The shadow is removed,
            // and the alpha is reapplied because the new colour overrides it.
            TextPaint outline = new TextPaint(paint);
            outline.clearShadowLayer();
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(label.textCornerLength * density);
            outline.setColor(label.textCornerColor);
            outline.setAlpha(paint.getAlpha());
            layer.outlinePaint = outline;
        }
        int width = 0;
        // The width is that of the widest line, so the layout never wraps lines on its own;
        // Math.max(1, width) below avoids a zero width for blank text.
        for (String line : text.split("\n")) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        Layout.Alignment alignment = label.textAlignment == null ? Layout.Alignment.ALIGN_CENTER : label.textAlignment;
        // lineSpacing, in dp, is added between lines.
        layer.textLayout = new StaticLayout(text, paint, Math.max(1, width), alignment, 1.0f, label.lineSpacing * density, false);
        float oldWidth = layer.width;
        layer.width = layer.textLayout.getWidth();
        layer.height = layer.textLayout.getHeight();
        // The starting scale is set only on the first layout, so later edits keep the user's
        // scale. E.g. a 1000 px wide view and 1200 px of text give 800 / 1200 ≈ 0.67; it is never
        // above 1.
        if (oldWidth == 0 && getWidth() > 0) {
            layer.scale = Math.min(1.0f, getWidth() * 0.8f / Math.max(1, layer.width));
        }
    }

    public final Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        try {
            // Tried as an asset first. Any failure, including a missing asset, falls back to
            // reading it as a file path, and a null from either means it could not be read.
            InputStream in = getContext().getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            return BitmapFactory.decodeFile(path);
        }
    }
}
