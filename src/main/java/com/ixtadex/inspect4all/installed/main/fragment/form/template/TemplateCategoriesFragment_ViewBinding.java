/*
 * Assigns the fragment's templates field the RecyclerView with id template_categories from the
 * inflated view. ButterKnife's helpers fail at bind time if that view is missing or is not a
 * RecyclerView, and unbind leaves the field set.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class TemplateCategoriesFragment_ViewBinding implements Unbinder {
    public TemplateCategoriesFragment_ViewBinding(TemplateCategoriesFragment target, View source) {
        target.templates = Utils.castView(
                Utils.findRequiredView(source, R.id.template_categories, "field 'templates'"),
                R.id.template_categories, "field 'templates'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
