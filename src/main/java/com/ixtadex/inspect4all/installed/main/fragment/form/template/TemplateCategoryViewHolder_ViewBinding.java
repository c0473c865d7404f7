/*
 * Finds the row's icon ImageView and name TextView by id and assigns them to the holder.
 * ButterKnife's findRequiredView and castView raise an error while binding if either view is
 * absent or has another type. unbind does nothing, so the holder keeps both references.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class TemplateCategoryViewHolder_ViewBinding implements Unbinder {
    public TemplateCategoryViewHolder_ViewBinding(TemplateCategoryViewHolder target, View source) {
        target.icon = Utils
                .castView(Utils.findRequiredView(source, R.id.template_category_icon, "field 'icon'"),
                        R.id.template_category_icon, "field 'icon'", ImageView.class);
        target.name = Utils
                .castView(Utils.findRequiredView(source, R.id.template_category_name, "field 'name'"),
                        R.id.template_category_name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
