/*
 * A Runnable that resets the progress view's image to its syncIconRes. The field is read when
 * run() executes, not at construction.
 */
package app.ui.progress;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;

public final class ProgressImageResetTask implements Runnable {
    public final I4AProgressBar progressView;

    @Override
    public final void run() {
        progressView.setImageResource(progressView.syncIconRes);
    }

    public ProgressImageResetTask(I4AProgressBar progressView) {
        this.progressView = progressView;
    }
}
