package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cache.entity.FormEntity;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.model.NamedRecord;
import app.text.StringUtils;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.format.DateTimeFormat;

/**
 * Shows the notification passed under "notification" (a NamedRecord, as the notification list
 * sends it): its type color, name, date, description and the form of its document.
 */
public class NotificationDetailFragment extends BaseFragment {

    public NamedRecord notification;

    public View type;
    public TextView name;
    public TextView date;
    public TextView description;
    public TextView organization;
    public ViewGroup formGroup;
    public ImageView formIcon;
    public TextView formName;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_notification_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.notification = args != null ? args.<NamedRecord>getParcelable("notification") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_detail_fragment, container, false);
        type = view.findViewById(R.id.notification_detail_type);
        name = view.findViewById(R.id.notification_detail_name);
        date = view.findViewById(R.id.notification_detail_date);
        description = view.findViewById(R.id.notification_detail_description);
        organization = view.findViewById(R.id.notification_detail_organization);
        formGroup = view.findViewById(R.id.notification_detail_form_group);
        formIcon = view.findViewById(R.id.notification_detail_form_icon);
        formName = view.findViewById(R.id.notification_detail_form_name);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a notification there is nothing to show.
        if (notification == null) {
            getActivity().finish();
            return;
        }
        type.setBackgroundColor(NotificationViewHolder.typeColor(ThemeManager.INSTANCE.getColors(getContext()), notification));
        name.setText(notification.name);
        date.setText(StringUtils.formatDateTime(DateTimeFormat.mediumDateTime(), notification.date));
        description.setText(notification.description);
        description.setVisibility(TextUtils.isEmpty(notification.description) ? View.GONE : View.VISIBLE);
        organization.setVisibility(notification.organizationNotification ? View.VISIBLE : View.GONE);
        if (notification.hasName()) {
            formIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FormEntity.FormIcons.getIconRes(notification.rank)));
            formName.setText(notification.name2);
            formGroup.setVisibility(View.VISIBLE);
        } else {
            formGroup.setVisibility(View.GONE);
        }
    }
}
