/*
 * Inflates one template row under the given parent and, on bind, fills it from a
 * FormTemplateEntry.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.entity.BaseEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.FormTemplateEntry;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Row view for one template: its form icon and its name.
 */
public class TemplateListViewHolder extends CaseNoteViewHolderBase {

    public final ImageView icon;
    public final TextView name;

    public TemplateListViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.template_list_item, parent, false));
        this.icon = itemView.findViewById(R.id.template_list_icon);
        this.name = itemView.findViewById(R.id.template_list_name);
    }

    @Override
    public void bind(BaseEntity object) {
        FormTemplateEntry template = (FormTemplateEntry) object;
        // Kept as the holder's item so a click handler can read it; the cast above throws
        // ClassCastException for any other entity type.
        this.item = template;
        this.icon.setImageResource(FormEntity.FormIcons.getIconRes(template.iconId));
        this.name.setText(template.name);
    }
}
