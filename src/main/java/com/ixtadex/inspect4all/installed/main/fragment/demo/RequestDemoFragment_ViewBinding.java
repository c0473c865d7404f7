/*
 * Binds the demo dialog's views to the fragment fields and attaches the click actions: the close
 * icon dismisses the dialog, and the plan button starts an activity from a view intent for a fixed
 * web page.
 */
package com.ixtadex.inspect4all.installed.main.fragment.demo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.AppHelper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class RequestDemoFragment_ViewBinding implements Unbinder {

    public RequestDemoFragment_ViewBinding (final RequestDemoFragment fragment, View source) {
        View closeView;
        // One lookup serves both the close field and its click handler; a missing or wrongly typed
        // view throws during binding.
        closeView = Utils.findRequiredView(source, R.id.demo_fragment_close, "field 'close' and method 'close'");
        fragment.close = Utils.castView(closeView, R.id.demo_fragment_close, "field 'close'", ImageView.class);
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View v) {
                fragment.dismiss();
            }
        });

        ImageView image = Utils.castView(Utils.findRequiredView(source, R.id.demo_fragment_image, "field 'image'"), R.id.demo_fragment_image, "field 'image'", ImageView.class);
        fragment.request = Utils.castView(Utils.findRequiredView(source, R.id.demo_fragment_request, "field 'request'"), R.id.demo_fragment_request, "field 'request'", TextView.class);

        View planView;
        planView = Utils.findRequiredView(source, R.id.demo_fragment_plan, "field 'plan' and method 'openPlan'");
        fragment.plan = Utils.castView(planView, R.id.demo_fragment_plan, "field 'plan'", Button.class);
        // This is debounced like the close icon, so a fast double tap does not start the activity
        // twice.
        planView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View v) {
                fragment.getContext().startActivity(AppHelper.createViewIntent("https://scheduling.example/demo-contact/booking"));
            }
        });
    }

    @Override
    public void unbind() {
    }
}
