/*
 * Fragment that shows the result message on the finished-draft screen and holds a close button,
 * which is wired in its binding class.
 */
package com.ixtadex.inspect4all.editor.finished;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.inspect.core.common.ui.fragment.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

public class FinishedDraftDoneFragment extends BaseFragment
{
    @BindView(R.id.finished_text) public TextView finishedMessageView;

    public String message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_finished_draft_done, container, false);
        ButterKnife.bind(this, view);

        // The message must be assigned before the view is created. When it is null, the layout's
        // own text stays.
        if (message != null) {
            finishedMessageView.setText(message);
        }

        return view;
    }
}
