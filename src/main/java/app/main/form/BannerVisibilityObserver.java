/*
 * Shows or hides the form screen's banner from a Boolean LiveData value, and fills in its version
 * label from two fixed parts each time it becomes visible.
 */
package app.main.form;

import android.view.View;

import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;

import androidx.lifecycle.Observer;

public final class BannerVisibilityObserver implements Observer<Boolean> {
    public final FormFragment fragment;

    public BannerVisibilityObserver(FormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean visible) {
        // A null value, or a fragment no longer attached to a context, is ignored and leaves the
        // banner as it was.
        if (fragment.getContext() != null && visible != null) {
            if (visible) {
                fragment.bannerVersionLabel.setText(String.format("%s %s", "a".toUpperCase() + "cme", "2.4.8"));
                fragment.banner.setVisibility(View.VISIBLE);
            } else {
                fragment.banner.setVisibility(View.GONE);
            }
        }
    }
}
