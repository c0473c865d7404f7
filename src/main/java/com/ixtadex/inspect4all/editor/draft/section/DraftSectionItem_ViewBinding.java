/*
 * Looks up the name and icon views under the given root and assigns them to the item's fields.
 * findRequiredView throws if either id is missing, and castView throws if the view has the wrong
 * type; unbind does nothing, so the fields keep their views.
 */
package com.ixtadex.inspect4all.editor.draft.section;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class DraftSectionItem_ViewBinding implements Unbinder
{
    public DraftSectionItem_ViewBinding(DraftSectionItem target, View view)
    {
        View nameView;
        nameView = Utils.findRequiredView(view, R.id.draft_section_item_name, "field 'name'");
        target.name = Utils.castView(nameView, R.id.draft_section_item_name, "field 'name'", TextView.class);
        View iconView;
        iconView = Utils.findRequiredView(view, R.id.draft_section_item_icon, "field 'icon'");
        target.icon = Utils.castView(iconView, R.id.draft_section_item_icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind()
    {
    }
}
