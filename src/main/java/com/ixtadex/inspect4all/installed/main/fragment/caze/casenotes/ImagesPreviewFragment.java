/*
 * Shows a vertical list of case note images whose file paths arrive as a string list in the
 * fragment arguments. The adapter is made once in onCreate and kept, while onCreateView inflates
 * the layout, binds the recycler view field, hands the paths to the adapter and attaches the
 * adapter and a layout manager.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.util.ArrayList;

import app.inspect.core.common.ui.fragment.base.BaseFragment;
import casenote.adapter.CaseNoteImageAdapter;

public class ImagesPreviewFragment extends BaseFragment {

    public CaseNoteImageAdapter adapter;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here rather than in onCreateView, so the same instance is reused
        // if the view is torn down and inflated again.
        adapter = new CaseNoteImageAdapter();
    }

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.case_notes_images_preview_fragment, container, false);
        // Binding must come before any use of recyclerView below, because until then the field is
        // null.
        ButterKnife.bind(this, view);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // If there are no arguments, or they lack this key, the adapter keeps whatever paths
            // it already holds.
            final ArrayList<String> imagePaths = arguments.getStringArrayList("ARGUMENTS_KEY");
            if (imagePaths != null) {
                adapter.setImagePaths(imagePaths);
            }
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public String getTitle () {
        return getString(R.string.view_main_case_detail_notes_preview_photos);
    }
}
