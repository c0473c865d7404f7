/*
 * Handles links in a TextView by reporting taps on listed URLs to a callback instead of opening
 * them. When the finger lifts, it maps the touch to a character offset, looks for URL spans there,
 * and consumes the event.
 */
package app.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class UrlLinkMovementMethod extends LinkMovementMethod {

    public final UrlCallback callback;

    public final String[] urls;

    public UrlLinkMovementMethod(String[] urls, UrlCallback callback) {
        this.urls = urls;
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(TextView view, Spannable text, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removing padding and adding scroll puts the point in layout coordinates; example: a
            // touch at y 30 with top padding 5 and scroll 100 gives y 125.
            x -= view.getTotalPaddingLeft();
            y -= view.getTotalPaddingTop();

            x += view.getScrollX();
            y += view.getScrollY();

            Layout layout = view.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] urlSpans = text.getSpans(off, off, URLSpan.class);

            // Only the first span at the offset is checked, and it is reported once for each equal
            // entry in urls. The touch is consumed even when no entry matches, so super never
            // opens a link span.
            if (urlSpans.length != 0) {
                for (String url : urls) {
                    if (urlSpans[0].getURL().equals(url)) {
                        callback.onUrlClicked(urlSpans[0].getURL());
                    }
                }

                return true;
            }
        }

        // Other actions and taps away from any link go to LinkMovementMethod.
        return super.onTouchEvent(view, text, event);
    }

    public interface UrlCallback {
        void onUrlClicked(String url);
    }

}
