/*
 * Wires the six view fields of FormViewHolder from an inflated item view. The constructor looks up
 * each id as a required view and casts it to the field's type, so a layout that lacks one of these
 * ids, or holds a view of another type there, fails when the binding is built. unbind is empty, so
 * the holder keeps all six references.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class FormViewHolder_ViewBinding implements Unbinder {

    public FormViewHolder_ViewBinding(FormViewHolder holder, View view) {
        holder.container = Utils.castView(Utils.findRequiredView(view, R.id.form_item_container, "field 'container'"), R.id.form_item_container, "field 'container'", ConstraintLayout.class);
        holder.name = Utils.castView(Utils.findRequiredView(view, R.id.form_item_name, "field 'name'"), R.id.form_item_name, "field 'name'", TextView.class);
        // The ribbon is a RibbonView, which builds its path only in onMeasure, so it must be
        // measured before it draws.
        holder.ribbon = Utils.castView(Utils.findRequiredView(view, R.id.form_item_ribbon, "field 'ribbon'"), R.id.form_item_ribbon, "field 'ribbon'", RibbonView.class);
        holder.version = Utils.castView(Utils.findRequiredView(view, R.id.form_item_version, "field 'version'"), R.id.form_item_version, "field 'version'", TextView.class);
        holder.icon = Utils.castView(Utils.findRequiredView(view, R.id.form_item_icon, "field 'icon'"), R.id.form_item_icon, "field 'icon'", ImageView.class);
        holder.delete = Utils.castView(Utils.findRequiredView(view, R.id.form_item_delete, "field 'delete'"), R.id.form_item_delete, "field 'delete'", ImageButton.class);
    }

    @Override
    public void unbind() {
    }
}
