/*
 * Tool that pixelates a rectangle the user drags over the image. While dragging, onDraw shows a
 * red outline and a translucent red fill between the down point and the current point. On release,
 * the source bitmap is scaled to the view size and the selection is filled cell by cell into
 * blurredBitmap, which keeps its pixels across gestures. setBitmap must be called before a gesture
 * ends, because the release step scales sourceBitmap.
 */
package app.image.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

public class BlurView extends DrawView {

    /**
     * Holds the pixelated cells at view size; it is transparent until a selection is released, and
     * onDraw draws it over the view.
     */
    public Bitmap blurredBitmap;
    public Bitmap sourceBitmap;
    /**
     * The drag start; together with lastX and lastY it bounds the selection. All four are zeroed
     * after release, so onDraw then draws an empty rectangle.
     */
    public int downX;
    public int downY;
    public int lastX;
    public int lastY;

    public BlurView(Context context) {
        super(context);
        // Here size is the edge length of a pixel cell, 30 by default.
        this.size = 30;
    }

    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        boolean handled = false;
        // Down sets both corners to the same point, so the selection starts empty.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            downX = lastX;
            downY = lastY;
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            invalidate();
            handled = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int startX = downX;
            int startY = downY;
            int endX = lastX;
            int endY = lastY;

            // Scaling the source to the view size lets view coordinates index straight into it.
            Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, getWidth(), getHeight(), true);

            int minX = Math.min(startX, endX);
            int maxX = Math.max(startX, endX);
            int minY = Math.min(startY, endY);
            int maxY = Math.max(startY, endY);

            // Example with size 30: halfsize is 15, so a drag from x=10 to x=70 samples centres at
            // 25 and 55. Those cells cover 10 to 40 and 40 to 70, and the next centre, 85, is past
            // maxX.
            int rectSize = size;

            int halfsize = rectSize / 2;

            // Pixelate the selection: fill each cell with the color of its center pixel
            for (int x = minX + halfsize; x <= maxX; x += rectSize) {
                for (int y = minY + halfsize; y <= maxY; y += rectSize) {
                    // A centre outside the scaled bitmap keeps color 0, which fills its cell with
                    // fully transparent pixels.
                    int rectColor = 0;
                    if (x >= 0 && x < bitmap.getWidth() && y > 0 && y < bitmap.getHeight()) {
                        rectColor = bitmap.getPixel(x, y);
                    }

                    for (int rx = x - halfsize; rx <= x + halfsize; rx++) {
                        for (int ry = y - halfsize; ry <= y + halfsize; ry++) {
                            // Cells are clipped only at the right and bottom edges of the
                            // selection; starting half a cell in already keeps them within the
                            // left and top edges.
                            if (rx <= maxX && ry <= maxY) {
                                Bitmap thisBitmap = blurredBitmap;
                                if (rx >= 0 && rx < thisBitmap.getWidth() && ry > 0 && ry < thisBitmap.getHeight()) {
                                    thisBitmap.setPixel(rx, ry, rectColor);
                                }
                            }
                        }
                    }
                }
            }

            lastX = 0;
            lastY = 0;
            downX = 0;
            downY = 0;
            // Reports this tool to the listener once the pixelation has been applied.
            notifyChanged();

            handled = true;
        }

        return handled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredBitmap != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(blurredBitmap, 0f, 0f, paint);
        }

        int left = Math.min(downX, lastX);
        int right = Math.max(downX, lastX);
        int top = Math.min(downY, lastY);
        int bottom = Math.max(downY, lastY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3f);
        canvas.drawRect(left, top, right, bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x33ff0000);
        canvas.drawRect(left, top, right, bottom, paint);
        // paint is a shared field that renderTo also uses, so its alpha is restored after the
        // translucent fill.
        paint.setAlpha(255);
    }

    @Override
    public void renderTo(Bitmap bitmap) {
        if (blurredBitmap != null) {
            Canvas c = new Canvas(bitmap);
            // Example: a 400x300 view rendered into a 1600x1200 bitmap scales by 4 in both
            // directions, so view pixel (10,10) lands at (40,40).
            c.scale((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
            paint.setStyle(Paint.Style.FILL);
            c.drawBitmap(blurredBitmap, 0, 0, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recreated empty on every size change, which discards any earlier pixelation.
        blurredBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Log.d("Test", String.format("Blur: %d, %d, %d, %d", w, h, oldw, oldh));
    }

    @Override
    public void clear() {
        if (blurredBitmap != null) {
            blurredBitmap.eraseColor(Color.TRANSPARENT);
        }
    }
}
