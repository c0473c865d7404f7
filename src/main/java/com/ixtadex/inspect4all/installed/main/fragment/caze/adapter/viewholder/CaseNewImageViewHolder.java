/*
 * Holds one image row for a recycler list: the constructor binds the thumbnail ImageView from the
 * row view, so an adapter can set that row's picture through the public field.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

public class CaseNewImageViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.thumbnail) public ImageView thumbnail;

    public CaseNewImageViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
