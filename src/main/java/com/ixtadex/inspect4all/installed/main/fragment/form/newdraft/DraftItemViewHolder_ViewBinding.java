/*
 * Binds DraftItemViewHolder's four view fields from its inflated row. Each id is looked up as a
 * required view and cast to ImageView or TextView, so a missing or mistyped view fails while the
 * holder is built, before bind ever runs.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class DraftItemViewHolder_ViewBinding implements Unbinder {

    public DraftItemViewHolder_ViewBinding(DraftItemViewHolder holder, View view) {
        // The icon view must exist in the layout but is not kept by the holder
        Utils.castView(Utils.findRequiredView(view, R.id.draft_select_icon, "field 'icon'"), R.id.draft_select_icon, "field 'icon'", ImageView.class);
        holder.name = Utils.castView(Utils.findRequiredView(view, R.id.draft_select_name, "field 'name'"), R.id.draft_select_name, "field 'name'", TextView.class);
        holder.shared = Utils.castView(Utils.findRequiredView(view, R.id.draft_select_shared, "field 'shared'"), R.id.draft_select_shared, "field 'shared'", TextView.class);
        holder.updated = Utils.castView(Utils.findRequiredView(view, R.id.draft_select_updated, "field 'updated'"), R.id.draft_select_updated, "field 'updated'", TextView.class);
        holder.sync = Utils.castView(Utils.findRequiredView(view, R.id.draft_select_sync, "field 'sync'"), R.id.draft_select_sync, "field 'sync'", ImageView.class);
    }

    /**
     * Releases nothing, so a holder keeps its view references for as long as it lives.
     */
    @Override
    public void unbind() {
    }
}
