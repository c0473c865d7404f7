/*
 * Hosts the notes child fragment for one case and relays its callbacks. onViewCreated reads the
 * case from the arguments. For an open case it shows the case name as title, adds the child under
 * a fixed tag if none exists and makes itself the child's listener. For a missing or closed case
 * it removes any existing child. The child's error, case-update and document callbacks are passed
 * on to the attaching context when it is a case detail listener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.entity.CaseNoteEntity;
import app.model.ExtendedRecord;
import app.inspect.core.common.ui.fragment.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class CaseNotesFragment extends BaseFragment implements CaseNotesChildFragment.NoteListener
{
    @BindView(R.id.title) public TextView titleTextView;

    /**
     * Taken from the attaching context; when it is null, relayed callbacks are dropped.
     */
    public CaseDetailFragment.CaseDetailListener detailListener;

    @Override
    public String getTitle()
    {
        return getResources().getString(R.string.view_main_case_detail_notes_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Reports the refresh item as handled without taking any action; every other item returns
        // false.
        return item.getItemId() == R.id.case_note_menu_refresh;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.setHasOptionsMenu(false);

        Bundle argument = getArguments();
        if (argument != null)
        {
            FragmentManager fragmentManager = getChildFragmentManager();
            // Looking the child up by tag reuses one the fragment manager restored, so recreation
            // does not add a second child.
            CaseNotesChildFragment fragment = (CaseNotesChildFragment) fragmentManager.findFragmentByTag
                    ("notes_child_fragment_key");
            ExtendedRecord caseEntity = argument.getParcelable("argument_key_case_entity");

            // Closed cases get no notes child fragment
            if (caseEntity == null || caseEntity.isClosed())
            {
                if (fragment != null)
                {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commit();
                }
            }
            else
            {
                titleTextView.setText(caseEntity.name);

                if (fragment == null)
                {
                    // The case is passed to the child under the same key the child reads in its
                    // onViewCreated.
                    fragment = new CaseNotesChildFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("argument_key_case_entity", caseEntity);
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    fragmentTransaction.add(R.id.notes_fragment_container, fragment,
                            "notes_child_fragment_key");
                    fragmentTransaction.commit();
                }
                // Set on both new and reused children, so their callbacks reach this fragment.
                fragment.listener = this;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.case_note_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.case_notes_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onCaseUpdated(ExtendedRecord data)
    {
        if (detailListener == null) return;
        detailListener.onCaseUpdated(data);
    }

    @Override
    public void onError(String message)
    {
        if (detailListener == null) return;
        detailListener.onError(message);
    }

    @Override
    public void onDocumentSelected(CaseNoteEntity document)
    {
        if (detailListener == null) return;
        detailListener.onDocumentSelected(document);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof CaseDetailFragment.CaseDetailListener)
            detailListener = (CaseDetailFragment.CaseDetailListener) context;
    }
}
