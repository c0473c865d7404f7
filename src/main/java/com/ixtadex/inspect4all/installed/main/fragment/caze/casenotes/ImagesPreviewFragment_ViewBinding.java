/*
 * Fills the fragment's recyclerView field from the inflated view, throwing if no view has that id
 * or the view is not a RecyclerView; the quoted field text names the field in that error.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class ImagesPreviewFragment_ViewBinding implements Unbinder {

    public ImagesPreviewFragment_ViewBinding (ImagesPreviewFragment fragment, View source) {
        fragment.recyclerView = Utils.castView(
                Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
