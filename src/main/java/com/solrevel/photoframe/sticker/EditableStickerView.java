package com.solrevel.photoframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker drawn through a Matrix. In edit it shows a border, a delete handle (top-left) and a
 * scale/rotate handle (bottom-right).
 */
public class EditableStickerView extends View {

    public interface EditableStickerListener {
        void onDelete();

        void onBringToFront(EditableStickerView stickerView);

        void onSelect(EditableStickerView stickerView);
    }

    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;
    // Smallest allowed diagonal of the sticker, in px.
    private static final float MIN_SIZE = 10f;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    // Mapped corners: top-left, top-right, bottom-right, bottom-left as x,y pairs.
    private final float[] corners = new float[8];
    private Bitmap bitmap;
    private EditableStickerListener listener;
    private boolean inEdit, positioned;
    private int mode = NONE;
    private float lastX, lastY;

    public EditableStickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 24f * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.WHITE);
    }

    /** Decodes the resource; a non-bitmap drawable (e.g. a vector) is drawn into a bitmap. */
    public void setImageResource(int resId) {
        Bitmap decoded = BitmapFactory.decodeResource(getResources(), resId);
        Drawable d = decoded == null ? ContextCompat.getDrawable(getContext(), resId) : null;
        if (d != null) {
            int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
            decoded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(decoded));
        }
        setBitmap(decoded);
    }

    /** A new bitmap is fitted and centred again once the view has a size. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        positioned = false;
        fit(getWidth(), getHeight());
        invalidate();
    }

    public void setOperationListener(EditableStickerListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    /** Runs once: scales the bitmap into half the smaller side and centres it. */
    private void fit(int w, int h) {
        if (positioned || bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        positioned = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit(getWidth(), getHeight());
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        mapCorners();
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], linePaint);
        }
        float m = radius * 0.4f;
        // Delete: red circle with an X.
        float x = corners[0], y = corners[1];
        fillPaint.setColor(Color.rgb(220, 50, 50));
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawLine(x - m, y - m, x + m, y + m, linePaint);
        canvas.drawLine(x - m, y + m, x + m, y - m, linePaint);
        // Scale/rotate: blue circle with a diagonal arrow-like mark.
        x = corners[4];
        y = corners[5];
        fillPaint.setColor(Color.rgb(40, 120, 220));
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawLine(x - m, y - m, x + m, y + m, linePaint);
        canvas.drawLine(x + m, y + m, x + m, y, linePaint);
        canvas.drawLine(x + m, y + m, x, y + m, linePaint);
    }

    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    private boolean near(float x, float y, int corner) {
        return Math.hypot(x - corners[corner * 2], y - corners[corner * 2 + 1]) <= radius;
    }

    /** The point is mapped back through the inverse matrix and tested against the bitmap. */
    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = {x, y};
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (inEdit) {
                    mapCorners();
                    if (near(x, y, 0)) {
                        if (listener != null) {
                            listener.onDelete();
                        }
                        return true;
                    }
                    if (near(x, y, 2)) {
                        mode = SCALE_ROTATE;
                    }
                }
                if (mode == NONE) {
                    // A miss is not consumed, so stickers beneath and the picture get the touch.
                    if (!onSticker(x, y)) {
                        return false;
                    }
                    // The listener turns edit mode on for this sticker.
                    if (!inEdit && listener != null) {
                        listener.onSelect(this);
                        listener.onBringToFront(this);
                    }
                    mode = DRAG;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    scaleAndRotate(x, y);
                } else {
                    return false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean active = mode != NONE;
                mode = NONE;
                return active;
            default:
                return mode != NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Scales by the change of distance and rotates by the change of angle around the centre. */
    private void scaleAndRotate(float x, float y) {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        double before = Math.hypot(lastX - c[0], lastY - c[1]);
        double now = Math.hypot(x - c[0], y - c[1]);
        mapCorners();
        double size = Math.hypot(corners[4] - corners[0], corners[5] - corners[1]);
        if (before > 0 && now > 0 && size > 0) {
            // The scale is clamped so the diagonal never drops below MIN_SIZE.
            float scale = (float) Math.max(now / before, MIN_SIZE / size);
            matrix.postScale(scale, scale, c[0], c[1]);
        }
        double turn = Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]);
        matrix.postRotate((float) Math.toDegrees(turn), c[0], c[1]);
    }
}
