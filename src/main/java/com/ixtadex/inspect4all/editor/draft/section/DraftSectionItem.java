/*
 * A themed list row that shows a DraftSection's title and one status icon chosen from the
 * section's flags. It keeps the last section it was given so getSection can return it.
 */
package com.ixtadex.inspect4all.editor.draft.section;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.draft.sectiondrawer.DraftSection;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

public class DraftSectionItem extends LinearLayout
{
	@BindView(R.id.draft_section_item_name)
	public TextView name;

	@BindView(R.id.draft_section_item_icon)
	public ImageView icon;

	public DraftSection section;

	public DraftSectionItem(Context context)
	{
		super(context);

		View root = LinearLayout.inflate(getContext(), R.layout.draft_section_item, this);

		ButterKnife.bind(this, root);

		// isInEditMode is true in the layout preview, where the theme palette is not read.
		if (!root.isInEditMode())
		{
			ColorPalette colors = ThemeManager.INSTANCE.colors;
			root.setBackgroundColor(colors.primary);
			root.findViewById(R.id.draft_section_item_container).setBackgroundColor(colors.primary);
		}
	}

	public void setSection(DraftSection section)
	{
		this.section = section;
		name.setText(section.title);

		ColorPalette colors = ThemeManager.INSTANCE.colors;
		int color = colors.white;
		icon.setVisibility(View.VISIBLE);
		// Flag 0 only recolours the title and the hidden icon; for the icon, flag 2 wins over 1,
		// which wins over 3. Example: flags 0 and 3 set give an active-coloured title and a
		// checkmark, while flags 1 and 2 give the high-priority icon in the error colour.
		if (this.section.flags.get(0))
		{
			color = colors.leftMenuActive;
		}

		if (this.section.flags.get(2))
		{
			icon.setImageResource(R.drawable.ic_high_priority);
			icon.setColorFilter(colors.formIndexError, PorterDuff.Mode.SRC_ATOP);
		}
		else if (this.section.flags.get(1))
		{
			icon.setImageResource(R.drawable.ic_formindex_hidden);
			icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
		else if (this.section.flags.get(3))
		{
			icon.setImageResource(R.drawable.ic_checkmark);
			icon.setColorFilter(colors.leftMenuActive);
		}
		else
		{
			// INVISIBLE keeps the icon's space, so titles stay aligned across rows.
			icon.setVisibility(View.INVISIBLE);
		}

		name.setTextColor(color);
	}

	public DraftSection getSection()
	{
		return section;
	}
}
