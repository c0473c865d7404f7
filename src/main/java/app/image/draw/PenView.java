/*
 * Freehand pen tool that paints straight into strokeBitmap as the finger moves, so strokes build
 * up until clear erases them. Each move draws a segment from the previous point to the current one
 * and then a filled circle at the current point. onDraw only shows the bitmap, and renderTo scales
 * it onto a target bitmap. strokeBitmap is recreated on each size change, which drops everything
 * drawn so far.
 */
package app.image.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

public class PenView extends DrawView {

    public Bitmap strokeBitmap;
    public int prevX;
    public int prevY;

    public PenView(Context context) {
        super(context);
        this.color = Color.GREEN;
        this.size = 10;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void clear() {

        if (strokeBitmap != null) {
            strokeBitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeBitmap != null) {
            canvas.drawBitmap(strokeBitmap, 0, 0, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean handleTouch(MotionEvent e) {

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            int eventX = (int) e.getX();
            int eventY = (int) e.getY();
            // Down only records the start point; nothing is drawn until the first move.
            prevX = eventX;
            prevY = eventY;
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            int eventX = (int) e.getX();
            int eventY = (int) e.getY();
            // Before the first size change strokeBitmap is null, so moves only track the point.
            if (strokeBitmap != null) {
                Canvas c = new Canvas(strokeBitmap);
                // A separate Paint keeps the shared paint, used by onDraw and renderTo, in the
                // style set in the constructor.
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(size);
                c.drawLine(prevX, prevY, eventX, eventY, paint);
                paint.setStrokeWidth(1f);
                // The circle rounds the joint between segments; size 10 gives radius 5, while an
                // odd size such as 7 gives radius 3 through integer division.
                c.drawCircle(eventX, eventY, size / 2, paint);
            }
            prevX = eventX;
            prevY = eventY;
            invalidate();
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            notifyChanged();
            return true;
        }

        // Any other action, such as a cancel, is left unhandled.
        return false;
    }

    @Override
    public void renderTo(Bitmap bitmap) {
        if (strokeBitmap != null) {
            Canvas c = new Canvas(bitmap);
            c.scale((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
            paint.setStyle(Paint.Style.FILL);
            c.drawBitmap(strokeBitmap, 0, 0, paint);
        }
    }
}
