package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.callbacks.TaskItemMenuListener;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import f.b.g.f_2;
import f.b.h.p0;

import g.b.b_2;

public class TaskViewHolder_ViewBinding implements Unbinder
{
    public TaskViewHolder_ViewBinding(final TaskViewHolder target, View source)
    {
        View view;
        view = g.b.c.c(source, R.id.task_item_state, "field 'state'");

        // state is kept as a plain View because only its background color is set.
        target.state = view;
        view = g.b.c.c(source, R.id.task_item_time, "field 'time'");
        target.time = g.b.c.b(view, R.id.task_item_time, "field 'time'", TextView.class);
        view = g.b.c.c(source, R.id.task_item_form_icon, "field 'formIcon'");
        target.formIcon = g.b.c.b(view, R.id.task_item_form_icon, "field 'formIcon'", ImageView.class);
        view = g.b.c.c(source, R.id.task_item_name, "field 'name'");
        target.name = g.b.c.b(view, R.id.task_item_name, "field 'name'", TextView.class);
        view = g.b.c.c(source, R.id.task_item_organization, "field 'organization'");
        target.organization = g.b.c.b(view, R.id.task_item_organization, "field 'organization'", TextView.class);
        view = g.b.c.c(source, R.id.task_item_form_group, "field 'formGroup'");
        target.formGroup = g.b.c.b(view, R.id.task_item_form_group, "field 'formGroup'", ViewGroup.class);
        view = g.b.c.c(source, R.id.task_item_form_name, "field 'formName'");
        target.formName = g.b.c.b(view, R.id.task_item_form_name, "field 'formName'", TextView.class);
        view = g.b.c.c(source, R.id.task_item_draft, "field 'draft'");
        target.draft = g.b.c.b(view, R.id.task_item_draft, "field 'draft'", ImageView.class);
        view = g.b.c.c(source, R.id.task_item_overflow, "field 'menu' and method 'onItemMenuClick'");
        // menu stays a plain View; bind controls its visibility, and a view set to GONE gets no
        // clicks, so this handler runs only for editable tasks.
        target.menu = view;

        // A new popup is built on every click, anchored to the tapped overflow view.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View anchor)
            {
                TaskViewHolder holder = target;
                p0 popup = new p0(holder.getContext(), anchor);
                popup.d = new TaskItemMenuListener(holder);


                (new f_2(popup.a)).inflate(R.menu.task_item_popup_menu, popup.b);

                // Throws IllegalStateException when this check fails; the message names a missing
                // anchor as the cause.
                if (!popup.c.f()) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
            }
        });
    }

}
