/*
 * Tool that draws one straight line from where a touch started to the current touch point; each
 * new touch replaces the previous line. Down sets both ends, move updates the end and redraws, and
 * up notifies the listener. renderTo draws the same line onto a target bitmap, scaled from view
 * coordinates.
 */
package app.image.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

public class LineView extends DrawView {

    public int startX;
    public int startY;
    public int endX;
    public int endY;

    public LineView(Context context) {
        super(context);
        this.color = Color.GREEN;
        this.size = 2;
    }

    @Override
    public void clear() {
        // Zeroing all four ends leaves a zero-length line at the origin.
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
    }

    @Override
    public boolean handleTouch(MotionEvent e) {
        boolean handled = false;

        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
            endX = (int) e.getX();
            endY = (int) e.getY();
            // On down, start and end are the same point until the first move.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                startX = (int) e.getX();
                startY = (int) e.getY();
            }
            invalidate();
            handled = true;
        }
        if (e.getAction() == MotionEvent.ACTION_UP) {
            notifyChanged();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(size);
        paint.setColor(color);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    @Override
    public void renderTo(Bitmap bitmap) {
        Canvas c = new Canvas(bitmap);
        c.scale((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // A size of 0 or less is raised to 1 and stored back in the field, so later previews draw
        // at width 1 too.
        if (size < 1) {
            size = 1;
        }
        paint.setStrokeWidth(size);
        c.drawLine(startX, startY, endX, endY, paint);
    }
}
