package com.ixtadex.inspect4all.common.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import app.ui.progress.ProgressImageResetTask;

import com.ixtadex.inspect4all.prominus.R;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view used as a status indicator. It starts on the sync icon. showLoading spins it with a
 * rotate animation, reset stops the spin and restores the sync icon, and scheduleHide queues a
 * ProgressImageResetTask to run after three seconds, keeping at most one such task pending.
 */
public class I4AProgressBar extends AppCompatImageView {
    public int syncIconRes = R.drawable.ic_synchronize;
    public int checkIconRes = R.drawable.ic_checkmark;
    public int crossIconRes = R.drawable.ic_cross_filled;

    public Runnable hideRunnable;

    /**
     * The handler is created with the constructing thread's Looper, so delayed tasks run on that
     * thread.
     */
    public Handler handler = new Handler();

    public I4AProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setImageResource(syncIconRes);
    }

    public final void scheduleHide() {
        if (this.hideRunnable != null) {
            this.handler.removeCallbacks(this.hideRunnable);
        }
        this.hideRunnable = new ProgressImageResetTask(this);
        this.handler.postDelayed(this.hideRunnable, 3000L);
    }

    public void reset() {
        this.clearAnimation();
        this.setImageResource(syncIconRes);
    }

    public void showLoading() {
        this.setImageResource(syncIconRes);
        // Skipping when an animation is already attached keeps repeated calls from restarting the
        // spin; reset clears it.
        boolean isAnimating = getAnimation() != null;
        if (!isAnimating) {
            this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
        }
    }
}
