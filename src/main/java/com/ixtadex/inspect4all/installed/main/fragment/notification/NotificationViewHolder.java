/*
 * Binds one notification record to a list row and supplies the type-to-color mapping that
 * NotificationDetailFragment reuses. The constructor inflates the row and looks up its views once.
 * bind sets every view each time, because RecyclerView reuses holders for other records.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cache.entity.FormEntity;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.model.NamedRecord;
import app.text.StringUtils;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.format.DateTimeFormat;

/**
 * Shows one notification row: a type color, time, name, description and the form of the
 * notification's document, if it has one.
 */
public class NotificationViewHolder extends CaseNoteViewHolderBase<NamedRecord> {

    public final View type;
    public final TextView time;
    public final TextView name;
    public final TextView description;
    public final ViewGroup formGroup;
    public final ImageView formIcon;
    public final TextView formName;

    public NotificationViewHolder(ViewGroup parent) {
        super(StringUtils.inflateLayout(parent, R.layout.main_drawer_toolbar_notification_item, parent, false));
        this.type = itemView.findViewById(R.id.notification_item_type);
        this.time = itemView.findViewById(R.id.notification_item_time);
        this.name = itemView.findViewById(R.id.notification_item_name);
        this.description = itemView.findViewById(R.id.notification_item_description);
        this.formGroup = itemView.findViewById(R.id.notification_item_form_group);
        this.formIcon = itemView.findViewById(R.id.notification_item_form_icon);
        this.formName = itemView.findViewById(R.id.notification_item_form_name);
    }

    /**
     * The color of a notification type, as the task rows color their states.
     */
    public static int typeColor(ColorPalette colors, NamedRecord item) {
        // SUCCESS is green, WARNING orange, CRITICAL red, and every other type blue; the palette
        // comes from the caller, so both screens follow the current theme.
        switch (item.type) {
            case SUCCESS:
                return colors.green;
            case WARNING:
                return colors.orange;
            case CRITICAL:
                return colors.red;
            default:
                return colors.blue;
        }
    }

    @Override
    public void bind(NamedRecord item) {
        // Stored so that the click listener receives this record through the holder.
        this.item = item;
        ColorPalette colors = ThemeManager.INSTANCE.getColors(this.getContext());
        type.setBackgroundColor(typeColor(colors, item));
        // Only the time of day is shown, in the short format.
        time.setText(StringUtils.formatDateTime(DateTimeFormat.shortTime(), item.date));
        name.setText(item.name);
        description.setText(item.description);
        // Visibility is set in both cases, because a reused holder may still carry the description
        // state of its previous record.
        description.setVisibility(TextUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE);
        // formName and formIcon are the name and icon of the form of the notification's document.
        if (item.hasFormName()) {
            formIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FormEntity.FormIcons.getIconRes(item.formIcon)));
            formName.setText(item.formName);
            formGroup.setVisibility(View.VISIBLE);
        } else {
            // Hiding the group explicitly keeps a reused row from showing the form of an earlier
            // record.
            formGroup.setVisibility(View.GONE);
        }
    }
}
