/*
 * Passes every value it receives, unchanged, to the next consumer, so it can be chained in front
 * of another consumer. A null next makes it do nothing.
 */
package app.ui.animation;

import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar;

public final class AnimatorForwardConsumer implements java.util.function.Consumer {
    public final java.util.function.Consumer next;

    @Override
    public final void accept(Object o) {
        int animationState = ThemedProgressBar.DEFAULT_VALUE;
        if (next != null) {
            next.accept(o);
        }
    }

    public AnimatorForwardConsumer(java.util.function.Consumer next) {
        this.next = next;
    }
}
