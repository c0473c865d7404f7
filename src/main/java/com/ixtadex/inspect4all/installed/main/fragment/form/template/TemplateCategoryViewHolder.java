package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.entity.BaseEntity;
import app.cache.entity.IconSet;
import app.form.template.TemplateCategory;
import app.text.StringUtils;
import app.view.list.CaseNoteViewHolderBase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Row view for one category. The icon comes from IconSet.FormIcons by the category's iconId, and
 * the text is its name.
 */
public class TemplateCategoryViewHolder extends CaseNoteViewHolderBase {

    @BindView
    public ImageView icon;
    @BindView
    public TextView name;

    public TemplateCategoryViewHolder(ViewGroup parent) {
        super(StringUtils
                .inflateLayout(parent, R.layout.template_category_item, parent,
                        false));
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void bind(BaseEntity object) {
        // The object must be a TemplateCategory, otherwise a ClassCastException is thrown. It is
        // also kept as the holder's item.
        TemplateCategory category = (TemplateCategory)object;
        this.item = category;
        this.icon.setImageResource(IconSet.FormIcons.getIconRes(category.iconId));
        this.name.setText(category.name);
    }
}
