package app.ui.animation;

import android.view.View;

import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar;

public final class ProgressHideConsumer implements i.a.t.c {
    public final ThemedProgressBar progressBar;
    public final i.a.t.c completion;

    @Override
    public final void accept(Object o) {
        // Hides before forwarding, so the completion already sees the bar invisible. INVISIBLE
        // keeps the bar's layout space, and a null completion is allowed.
        progressBar.setVisibility(View.INVISIBLE);
        if (completion != null) {
            completion.accept(o);
        }
    }

    public ProgressHideConsumer(
            ThemedProgressBar progressBar,
            i.a.t.c completion
    ) {
        this.progressBar = progressBar;
        this.completion = completion;
    }
}
