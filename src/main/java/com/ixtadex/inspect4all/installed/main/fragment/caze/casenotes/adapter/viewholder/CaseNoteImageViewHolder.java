/*
 * Holds one row of the image preview list: the constructor inflates the item layout without
 * attaching it, since RecyclerView attaches rows itself, then binds imageView so the adapter can
 * set the picture.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

public class CaseNoteImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_view)
    public ImageView imageView;

    public CaseNoteImageViewHolder (@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.case_note_image_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

}
