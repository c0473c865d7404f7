/*
 * Turns a view tree into plain text that tests can compare or print. A depth-first walk from the
 * root adds at most one line for each visible TextView, in child order.
 */
package testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What a window shows: the texts of its visible views, in layout order.
 */
public final class Screen {
    private Screen() {
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so GONE and INVISIBLE groups add
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                // Empty text falls back to the hint in brackets: an empty field hinted Email gives
                // [Email].
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
