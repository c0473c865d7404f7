/*
 * A consumer that hides the progress bar and then passes the same value on to an optional
 * completion consumer. It can be chained, for example behind AnimatorEndCallback.
 */
package app.ui.animation;

import android.view.View;

import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar;

public final class ProgressHideConsumer implements java.util.function.Consumer {
    public final ThemedProgressBar progressBar;
    public final java.util.function.Consumer completion;

    @Override
    public final void accept(Object o) {
        // INVISIBLE keeps the bar's layout space, and hiding comes first so completion sees it
        // already hidden.
        progressBar.setVisibility(View.INVISIBLE);
        if (completion != null) {
            completion.accept(o);
        }
    }

    public ProgressHideConsumer(
            ThemedProgressBar progressBar,
            java.util.function.Consumer completion
    ) {
        this.progressBar = progressBar;
        this.completion = completion;
    }
}
