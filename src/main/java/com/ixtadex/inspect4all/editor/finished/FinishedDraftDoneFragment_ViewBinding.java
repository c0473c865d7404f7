/*
 * Binds the done fragment's result text view and makes its close button end the hosting activity.
 */
package com.ixtadex.inspect4all.editor.finished;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class FinishedDraftDoneFragment_ViewBinding implements Unbinder
{
    public FinishedDraftDoneFragment_ViewBinding(final FinishedDraftDoneFragment target, View source)
    {
        target.finishedMessageView = Utils.castView(Utils.findRequiredView(source, R.id.finished_text, "field 'finishedMessageView'"), R.id.finished_text, "field 'finishedMessageView'", TextView.class);

        Utils.findRequiredView(source, R.id.close_app_button, "method 'onCloseAppClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                // From API 21 the activity finishes and its task is removed from the recent apps
                // list. On older versions it only finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    target.getActivity().finishAndRemoveTask();
                } else {
                    target.getActivity().finish();
                }
            }
        });

    }

    @Override
    public void unbind()
    {

    }
}
