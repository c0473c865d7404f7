/*
 * Subclass that adds no behaviour: the same thickness, color and last-row rule are passed through.
 */
package app.core.shared.common.ui.list;

import android.content.Context;

/**
 * The divider of a plain list: a {@link DividerItemDecoration}.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int orientation, int color) {
        super(context, orientation, color);
    }
}
