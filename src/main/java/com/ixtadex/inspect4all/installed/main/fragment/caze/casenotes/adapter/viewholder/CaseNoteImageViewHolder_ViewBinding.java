/*
 * Finds the image view in a row and assigns it to the holder's imageView field, throwing if the id
 * is absent from the layout or the view is not an ImageView.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class CaseNoteImageViewHolder_ViewBinding implements Unbinder {

    public CaseNoteImageViewHolder_ViewBinding (CaseNoteImageViewHolder holder, View source) {
        holder.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
