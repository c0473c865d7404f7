/*
 * Binds TaskViewHolder's fields to the row layout and makes the overflow view open a popup menu
 * for that row. It runs from ButterKnife.bind in the holder's constructor, so the click listener
 * refers to that single holder, whose item changes each time bind is called for another record.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.callbacks.TaskItemMenuListener;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import androidx.appcompat.widget.PopupMenu;

import butterknife.internal.DebouncingOnClickListener;

public class TaskViewHolder_ViewBinding implements Unbinder
{
    public TaskViewHolder_ViewBinding(final TaskViewHolder target, View source)
    {
        View view;
        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view has the wrong type, so the layout and the holder's fields must stay in step.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_state, "field 'state'");

        target.state = view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_time, "field 'time'");
        target.time = butterknife.internal.Utils.castView(view, R.id.task_item_time, "field 'time'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_form_icon, "field 'formIcon'");
        target.formIcon = butterknife.internal.Utils.castView(view, R.id.task_item_form_icon, "field 'formIcon'", ImageView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_name, "field 'name'");
        target.name = butterknife.internal.Utils.castView(view, R.id.task_item_name, "field 'name'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_organization, "field 'organization'");
        target.organization = butterknife.internal.Utils.castView(view, R.id.task_item_organization, "field 'organization'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_form_group, "field 'formGroup'");
        target.formGroup = butterknife.internal.Utils.castView(view, R.id.task_item_form_group, "field 'formGroup'", ViewGroup.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_form_name, "field 'formName'");
        target.formName = butterknife.internal.Utils.castView(view, R.id.task_item_form_name, "field 'formName'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_draft, "field 'draft'");
        target.draft = butterknife.internal.Utils.castView(view, R.id.task_item_draft, "field 'draft'", ImageView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.task_item_overflow, "field 'menu' and method 'onItemMenuClick'");
        target.menu = view;

        // The debounced listener ignores a second tap delivered straight after the first, so one
        // quick double tap opens one popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View anchor)
            {
                TaskViewHolder holder = target;
                // A new PopupMenu is built on every click, anchored to the tapped overflow view.
                PopupMenu popup = new PopupMenu(holder.getContext(), anchor);
                // TaskItemMenuListener is given the holder itself rather than its item; the
                // holder's item is the record from the latest bind call.
                popup.setOnMenuItemClickListener(new TaskItemMenuListener(holder));


                // The entries come from task_item_popup_menu and must be inflated before show, or
                // the popup would have no items.
                popup.getMenuInflater().inflate(R.menu.task_item_popup_menu, popup.getMenu());

                popup.show();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
