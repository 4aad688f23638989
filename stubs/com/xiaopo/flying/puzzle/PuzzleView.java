// Stand-in for com.xiaopo.flying.puzzle.PuzzleView (PuzzleView library, not served): lays photos out in the
// areas of a PuzzleLayout and draws them with spacing, rounded corners, an outer frame and a colour or bitmap
// background. A tap selects a piece (the selected one can be moved inside its area, turned, flipped or given a
// new photo), and the whole collage renders to a bitmap at any scale.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

    public interface OnPieceSelectedListener {
        /** piece is null when a tap hits no piece. */
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    private PuzzleLayout puzzleLayout;
    /** The photos in the order they were added; piece i shows photo i. */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final ArrayList<PuzzlePiece> pieces = new ArrayList<>();
    private PuzzlePiece handlingPiece;
    private PuzzlePiece lastSelectedPiece;
    private OnPieceSelectedListener onPieceSelectedListener;

    private float piecePadding;
    private float pieceRadian;
    private float frameSize;
    private int frameColor = Color.WHITE;
    private int bgColor = Color.WHITE;
    private Bitmap backgroundBitmap;
    private boolean backgroundTiled;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineColor = Color.WHITE;
    private int selectedLineColor = Color.BLUE;
    private int handleBarColor = Color.BLUE;
    private int animateDuration = 300;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // ---- layout and pieces

    /** Shows the current photos in the areas of layout (extra photos wait for a layout with more areas). */
    public void setPuzzleLayout(PuzzleLayout layout) {
        puzzleLayout = layout;
        handlingPiece = null;
        rebuildPieces();
    }

    /** Puts bitmap in the next free area. */
    public void addPiece(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        bitmaps.add(bitmap);
        rebuildPieces();
    }

    /** Gives the piece at index a new photo, keeping how it is turned and flipped. */
    public void replace(Bitmap bitmap, int index) {
        if (bitmap == null || index < 0 || index >= bitmaps.size()) {
            return;
        }
        bitmaps.set(index, bitmap);
        if (index < pieces.size()) {
            PuzzlePiece piece = pieces.get(index);
            piece.bitmap = bitmap;
            piece.offsetX = 0;
            piece.offsetY = 0;
        }
        invalidate();
    }

    public void clearPieces() {
        bitmaps.clear();
        pieces.clear();
        handlingPiece = null;
        lastSelectedPiece = null;
        invalidate();
    }

    private void rebuildPieces() {
        List<PuzzlePiece> old = new ArrayList<>(pieces);
        pieces.clear();
        int count = puzzleLayout == null ? 0 : Math.min(puzzleLayout.getPieceCount(), bitmaps.size());
        for (int i = 0; i < count; i++) {
            PuzzlePiece piece = new PuzzlePiece(i, bitmaps.get(i));
            if (i < old.size()) {
                piece.rotation = old.get(i).rotation;
                piece.flipHorizontal = old.get(i).flipHorizontal;
                piece.flipVertical = old.get(i).flipVertical;
            }
            pieces.add(piece);
        }
        if (handlingPiece != null) {
            handlingPiece = handlingPiece.getIndex() < pieces.size() ? pieces.get(handlingPiece.getIndex()) : null;
        }
        lastSelectedPiece = null;
        updateAreas();
    }

    /** Places each piece's area in view pixels: frame, then spacing around and between the areas. */
    private void updateAreas() {
        if (puzzleLayout != null) {
            float half = piecePadding / 2;
            float left = frameSize + half;
            float top = frameSize + half;
            float width = getWidth() - 2 * left;
            float height = getHeight() - 2 * top;
            for (PuzzlePiece piece : pieces) {
                RectF f = puzzleLayout.getArea(piece.getIndex());
                piece.area.set(left + f.left * width + half, top + f.top * height + half,
                        left + f.right * width - half, top + f.bottom * height - half);
                if (piece.area.width() < 1 || piece.area.height() < 1) {
                    piece.area.set(piece.area.left, piece.area.top, piece.area.left + 1, piece.area.top + 1);
                }
                piece.clampOffset();
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateAreas();
    }

    public ArrayList<PuzzlePiece> getAllPiece() {
        return pieces;
    }

    /** The selected piece, or null. */
    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public boolean hasHandlingPiece() {
        return handlingPiece != null;
    }

    /** The selected piece, else the one selected last, else the first. */
    public PuzzlePiece getCurrentPiece() {
        if (handlingPiece != null) {
            return handlingPiece;
        }
        if (lastSelectedPiece != null && pieces.contains(lastSelectedPiece)) {
            return lastSelectedPiece;
        }
        return pieces.isEmpty() ? null : pieces.get(0);
    }

    // ---- editing the selected piece

    public void rotate(float degrees) {
        if (handlingPiece != null) {
            handlingPiece.rotation = (handlingPiece.rotation + degrees) % 360;
            handlingPiece.offsetX = 0;
            handlingPiece.offsetY = 0;
            invalidate();
        }
    }

    public void flipHorizontally() {
        if (handlingPiece != null) {
            // Mirroring the turned photo left-right.
            if (Math.round(handlingPiece.rotation / 90) % 2 == 0) {
                handlingPiece.flipHorizontal = !handlingPiece.flipHorizontal;
            } else {
                handlingPiece.flipVertical = !handlingPiece.flipVertical;
            }
            invalidate();
        }
    }

    public void flipVertically() {
        if (handlingPiece != null) {
            if (Math.round(handlingPiece.rotation / 90) % 2 == 0) {
                handlingPiece.flipVertical = !handlingPiece.flipVertical;
            } else {
                handlingPiece.flipHorizontal = !handlingPiece.flipHorizontal;
            }
            invalidate();
        }
    }

    // ---- looks

    public void setPiecePaddingDp(float paddingDp) {
        piecePadding = dp(paddingDp);
        updateAreas();
    }

    public float getPiecePaddingDp() {
        return piecePadding / getResources().getDisplayMetrics().density;
    }

    public void setPieceRadianDp(float radianDp) {
        pieceRadian = dp(radianDp);
        invalidate();
    }

    /** Corner radius in pixels. */
    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        invalidate();
    }

    public float getPieceRadianDp() {
        return pieceRadian / getResources().getDisplayMetrics().density;
    }

    public void setFrameSizeDp(float sizeDp) {
        frameSize = dp(sizeDp);
        updateAreas();
    }

    public float getFrameSizeDp() {
        return frameSize / getResources().getDisplayMetrics().density;
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        backgroundBitmap = null;
        invalidate();
    }

    /** A bitmap behind the pieces: repeated when tiled, else scaled to cover the view. */
    public void setBackgroundBitmap(Bitmap bitmap, boolean tiled) {
        backgroundBitmap = bitmap;
        backgroundTiled = tiled;
        invalidate();
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
        if (!enable && handlingPiece != null) {
            handlingPiece = null;
            invalidate();
        }
    }

    public void setNeedDrawLine(boolean need) {
        needDrawLine = need;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean need) {
        needDrawOuterLine = need;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedLineColor = color;
        invalidate();
    }

    public void setHandleBarColor(int color) {
        handleBarColor = color;
        invalidate();
    }

    public void setAnimateDuration(int duration) {
        // The duration is only stored and never read, because this stub has no animations, whereas
        // the library's view uses it for its piece animations.
        animateDuration = duration;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        onPieceSelectedListener = listener;
    }

    // ---- drawing

    /** The collage without selection marks, scale times the view's size. */
    public Bitmap createBitmap(float scale) {
        int w = Math.max(1, Math.round(getWidth() * scale));
        int h = Math.max(1, Math.round(getHeight() * scale));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        drawCollage(canvas, false);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCollage(canvas, true);
    }

    private void drawCollage(Canvas canvas, boolean withSelection) {
        int w = getWidth();
        int h = getHeight();
        if (backgroundBitmap != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            if (backgroundTiled) {
                paint.setShader(new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawRect(0, 0, w, h, paint);
            } else {
                float s = Math.max((float) w / backgroundBitmap.getWidth(), (float) h / backgroundBitmap.getHeight());
                Matrix m = new Matrix();
                m.postScale(s, s);
                m.postTranslate((w - backgroundBitmap.getWidth() * s) / 2, (h - backgroundBitmap.getHeight() * s) / 2);
                canvas.drawBitmap(backgroundBitmap, m, paint);
            }
        } else {
            canvas.drawColor(bgColor);
        }
        if (frameSize > 0) {
            fillPaint.setColor(frameColor);
            Path ring = new Path();
            ring.setFillType(Path.FillType.EVEN_ODD);
            ring.addRect(0, 0, w, h, Path.Direction.CW);
            ring.addRect(frameSize, frameSize, w - frameSize, h - frameSize, Path.Direction.CW);
            canvas.drawPath(ring, fillPaint);
        }
        for (PuzzlePiece piece : pieces) {
            canvas.save();
            Path clip = new Path();
            clip.addRoundRect(piece.area, pieceRadian, pieceRadian, Path.Direction.CW);
            canvas.clipPath(clip);
            canvas.drawBitmap(piece.bitmap, piece.getMatrix(), bitmapPaint);
            canvas.restore();
        }
        float stroke = dp(1);
        linePaint.setStrokeWidth(stroke);
        if (needDrawLine) {
            linePaint.setColor(lineColor);
            for (PuzzlePiece piece : pieces) {
                canvas.drawRoundRect(piece.area, pieceRadian, pieceRadian, linePaint);
            }
        }
        if (needDrawOuterLine) {
            linePaint.setColor(lineColor);
            canvas.drawRect(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2, linePaint);
        }
        if (withSelection && handlingPiece != null) {
            RectF a = handlingPiece.area;
            linePaint.setColor(selectedLineColor);
            linePaint.setStrokeWidth(dp(2));
            canvas.drawRoundRect(a, pieceRadian, pieceRadian, linePaint);
            // Handle bars at the middle of each side.
            fillPaint.setColor(handleBarColor);
            float bar = dp(12);
            float thick = dp(2);
            canvas.drawRect(a.centerX() - bar, a.top - thick, a.centerX() + bar, a.top + thick, fillPaint);
            canvas.drawRect(a.centerX() - bar, a.bottom - thick, a.centerX() + bar, a.bottom + thick, fillPaint);
            canvas.drawRect(a.left - thick, a.centerY() - bar, a.left + thick, a.centerY() + bar, fillPaint);
            canvas.drawRect(a.right - thick, a.centerY() - bar, a.right + thick, a.centerY() + bar, fillPaint);
        }
    }

    // ---- touch

    private PuzzlePiece pieceAt(float x, float y) {
        for (PuzzlePiece piece : pieces) {
            if (piece.area.contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Only a one-finger drag inside the selected piece and a tap are handled, whereas the
        // library's view also lets a pinch zoom a piece, lets a piece be dragged onto another to
        // swap them, and lets the lines between areas be dragged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved && handlingPiece != null && handlingPiece == pieceAt(downX, downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    handlingPiece.offsetX += x - lastX;
                    handlingPiece.offsetY += y - lastY;
                    handlingPiece.clampOffset();
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onTap(pieceAt(x, y));
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap selects a piece; a tap on the selected piece, or beside every piece, clears the selection. */
    private void onTap(PuzzlePiece piece) {
        if (piece != null) {
            lastSelectedPiece = piece;
        }
        handlingPiece = piece == null || piece == handlingPiece ? null : piece;
        invalidate();
        if (onPieceSelectedListener != null) {
            onPieceSelectedListener.onPieceSelected(piece, piece == null ? -1 : piece.getIndex());
        }
    }
}
