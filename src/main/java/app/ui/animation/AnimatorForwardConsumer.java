package app.ui.animation;

import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar;

public final class AnimatorForwardConsumer implements i.a.t.c {
    public final i.a.t.c next;

    /**
     * Passes every value to next unchanged. With a null next, nothing happens.
     */
    @Override
    public final void accept(Object o) {
        int animationState = ThemedProgressBar.animationState;
        if (next != null) {
            next.accept(o);
        }
    }

    public AnimatorForwardConsumer(i.a.t.c next) {
        this.next = next;
    }
}
