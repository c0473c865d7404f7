/*
 * Base class for the drawing tools. Each tool handles its own touches, draws a live preview and
 * can render its result into a bitmap of another size. onTouchEvent forwards each event to
 * handleTouch and sets touched when an event is handled. Subclasses call notifyChanged at the end
 * of a gesture, which passes the view to the listener's selectTool.
 */
package app.image.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;

public abstract class DrawView extends View {

    /**
     * Becomes true once any touch has been handled; nothing in this class resets it.
     */
    public boolean touched = false;
    public Paint paint = new Paint();
    public int type;
    public int color;
    public int size;

    /**
     * The listener must be an ImageEditFragment, because notifyChanged casts it to that type.
     */
    public DrawListener listener;

    public DrawView(Context context) {
        super(context);
    }

    public void notifyChanged() {
        if (listener != null) {
            ((ImageEditFragment) listener).selectTool(this);
        }
    }

    public abstract void clear();

    /**
     * Returns true when the event was consumed; that result also decides whether touched is set.
     */
    public abstract boolean handleTouch(MotionEvent event);

    /**
     * The target bitmap may differ in size from the view, so subclasses scale by the target size
     * divided by the view size.
     */
    public abstract void renderTo(Bitmap bitmap);

    public int getColor() {

        return color;
    }

    public int getSize() {

        return size;
    }

    public int getType() {

        return type;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = handleTouch(event);
        if (handled) {
            touched = true;
        }

        return handled;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate(); // Перерисовываем View
    }

    public void setListener(DrawListener listener) {
        this.listener = listener;
    }

    public void setSize(int size) {
        this.size = size;
        invalidate(); // Перерисовываем View
    }

    public void setType(int type) {
        this.type = type;
        invalidate(); // Перерисовываем View
    }
}
