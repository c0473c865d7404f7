/*
 * Fills the holder's thumbnail field from the row view. Utils.findRequiredView throws when the
 * thumbnail id is missing, and the cast checks that the view is an ImageView. Unbinding releases
 * nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class CaseNewImageViewHolder_ViewBinding implements Unbinder {
    public CaseNewImageViewHolder_ViewBinding(CaseNewImageViewHolder target, View source) {
        target.thumbnail = Utils.castView(Utils.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'"), R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
