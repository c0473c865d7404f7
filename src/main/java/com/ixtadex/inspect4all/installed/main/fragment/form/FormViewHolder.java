/*
 * Displays one form as a grid cell: its name, icon, a position badge, a delete button and a
 * read-only ribbon. The constructor inflates and binds the cell, applies theme colors, and draws
 * the bordered background. bind stores the PositionEntry in item, which FormFragment.onItemClick
 * reads, and resets every state-dependent view, because cells are reused for other forms.
 * updateBackground is also called from FormFragment.onResume to repaint visible cells.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cache.entity.BaseEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.OrganizationEntry;
import app.model.PositionEntry;
import app.ui.colorize.ViewColorizer;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.main.form.FormDeleteClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.util.Locale;

public class FormViewHolder extends CaseNoteViewHolderBase {

    /**
     * Has no methods. FormFragment implements it and is assigned to the adapter's listener field.
     */
    public interface ItemListener {
    }

    @BindView(R.id.form_item_icon)
  public ImageView icon;
    @BindView(R.id.form_item_version)
    public TextView version;

    @BindView(R.id.form_item_name)
    public TextView name;

    @BindView(R.id.form_item_delete)
    public ImageButton delete;

    @BindView(R.id.form_item_container)
    public ConstraintLayout container;

    @BindView(R.id.form_item_ribbon)
    public RibbonView ribbon;

    /**
     * Declared here but not assigned in this class.
     */
    public ItemListener listener;

    public FormViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_drawer_toolbar_form_item, parent, false));
        ButterKnife.bind(this, itemView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            container.setTransitionName("formIcon_" + getAdapterPosition());
        }

        ColorPalette theme = ThemeManager.INSTANCE.colors;

        name.setTextColor(theme.primary);
        version.setTextColor(theme.white);
        new ViewColorizer(version)
                .setBackgroundColor(theme.blue);
        icon.setColorFilter(theme.primary);

        updateBackground();
    }

    public void updateBackground() {
        ColorPalette theme = ThemeManager.INSTANCE.colors;

        // Paints the container white with a 1-pixel border in the theme border color. mutate()
        // gives this view its own drawable state, so the stroke does not spread to other views
        // that share the same drawable.
        ViewColorizer colorizer = new ViewColorizer(container);
        colorizer.setBackgroundColor(theme.white);
        GradientDrawable background = colorizer.getGradientDrawable();
        if (background != null) {
            background.mutate();
            background.setStroke(1, theme.border);
            colorizer.view.setBackground(background);
        }
    }

    @Override
    public void bind(BaseEntity entity) {
        PositionEntry global = (PositionEntry) entity;
        item = global;
        this.name.setText(global.name);
        // The icon comes from the entry's icon index through FormEntity.FormIcons.
        icon.setImageResource(FormEntity.FormIcons.getIconRes(global.iconIndex));
        // A new delete listener is created on every bind, so a reused cell deletes its current
        // entry rather than the one it showed before.
        delete.setOnClickListener(new FormDeleteClickListener(this, (PositionEntry) entity));


      updateBackground();
        // INVISIBLE keeps the badge's space in the layout, so names line up whether or not a badge
        // is shown.
        if (global.position <= 0) {
            // Hide the version badge when there is no position
          version.setVisibility(View.INVISIBLE);
        } else {
          version.setVisibility(View.VISIBLE);
          // Shows the position as a plain number, for example 3 becomes "3". The digits follow the
          // default locale.
          version.setText(String.format(Locale.getDefault(), "%1$d", global.position));
        }

        // The delete button is shown on demo forms if the current org is a trial
        OrganizationEntry org = ThemeManager.INSTANCE.org;
        // A recycled cell may still show the delete button of another form.
        delete.setVisibility(View.GONE);
        // The delete button appears only for demo forms, and only while the organization held by
        // ThemeManager is a trial.
        if (global.demo && org != null && org.isTrial()) {
          delete.setVisibility(View.VISIBLE);
        }

        // Read-only forms show the ribbon. Other forms hide it but keep its space.
        if (global.readOnly) {
            ribbon.setVisibility(View.VISIBLE);
        } else {
            ribbon.setVisibility(View.INVISIBLE);
        }
    }
}
