/*
 * Shows a bitmap in a matrix-scaled ImageView with a white square outline drawn over it. fit is
 * called from both setImageBitmap and onSizeChanged, and it acts only once both a bitmap and a
 * non-empty frame exist. Drags add offsets to the same matrix. clip renders the image view into a
 * bitmap the size of the layout and crops the frame from it.
 */
package belravan.taojinke.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image under a square frame. The image is scaled to cover the frame and centred, a drag moves
 * it, and clip returns what lies inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {
    private ImageView imageView;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private Rect frame = new Rect();
    private Paint paint = new Paint();
    private float lastX;
    private float lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        fit();
    }

    /**
     * The frame is a centred square four fifths of the shorter side.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1000 by 600 layout, side is 480 and the frame is (260, 60, 740, 540).
        int side = Math.min(w, h) * 4 / 5;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    // Waits until both the bitmap and the size are known.
    private void fit() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // A 2000 by 1000 bitmap with a 480 frame gets scale 0.48 and becomes 960 by 480. It covers
        // the frame along its short side and overflows along its long side.
        float scale = (float) frame.width() / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Continuing the example, the offset is (20, 60), which centres the image on the layout
        // and therefore on the frame. setScale first discards earlier drags.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The delta is taken from the previous event, and postTranslate adds it to the
            // existing offset, so moves accumulate.
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
        }
        // Recording every event, including the down, gives the first move its starting point.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true claims the gesture from its down, so the later moves are delivered here.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the outline sits above the image.
        canvas.drawRect(frame, paint);
    }

    /**
     * Draws the image as shown and cuts out the frame.
     */
    public Bitmap clip() {
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(shown));
        return Bitmap.createBitmap(shown, frame.left, frame.top, frame.width(), frame.height());
    }
}
