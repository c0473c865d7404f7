/*
 * Binds the pager field and makes the add button open CaseNewCaseActivity; the debouncing listener
 * ignores clicks that arrive before the previous click has been handled, so a quick double tap
 * starts the screen once.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;
import com.ixtadex.inspect4all.prominus.R;

public class CaseTabsFragment_ViewBinding implements Unbinder {
    /**
     * Requires both ids in the view, or it throws naming the field or method.
     */
    public CaseTabsFragment_ViewBinding(CaseTabsFragment target, View view) {
        target.viewPager = Utils.castView(Utils.findRequiredView(view, R.id.case_viewpager, "field 'viewPager'"), R.id.case_viewpager, "field 'viewPager'", ViewPager.class);
        Utils.findRequiredView(view, R.id.case_add, "method 'onAddClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                Context context = target.getContext();
                Intent intent = new Intent(context, CaseNewCaseActivity.class);
                target.startActivity(intent, null);
            }
        });
    }

    /**
     * Leaves the pager field and the click listener in place.
     */
    @Override
    public void unbind() {
    }
}
