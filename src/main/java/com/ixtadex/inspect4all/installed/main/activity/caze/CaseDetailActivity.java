/*
 * Hosts a case's detail screen and sends the detail fragment's callbacks on to other full-screen
 * fragments: image pagers, single-image previews, a snippet and notes. The detail fragment is
 * added once, tagged with its class name, and both the back handler and the detail preview
 * callback find it by that tag. On back, it checks the fragment's case model and asks for
 * confirmation before leaving if there are unsaved changes. The preview callbacks remove a chosen
 * file from the case model or the notes list, then go back.
 */
package com.ixtadex.inspect4all.installed.main.activity.caze;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cache.function.EntityList;
import app.data.dao.RelationDao;
import app.cache.entity.CaseNoteEntity;
import app.cache.entity.FileEntity;
import app.model.ExtendedRecord;
import app.image.model.NoOpPageListener;
import app.ui.casenew.callbacks.DismissDialogListener;
import app.ui.casenew.callbacks.FieldMapper;
import app.casedetail.image.adapter.ImageAdapter;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.image.preview.ImagePreviewFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseSnippetFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.ImagesPreviewFragment;
import com.ixtadex.inspect4all.prominus.R;

import java.util.ArrayList;

/**
 * Wraps {@link CaseDetailFragment}. See the fragment for more information.
 */
public class CaseDetailActivity extends ThemedActivity implements CaseDetailFragment.CaseDetailListener {
    public static final int REQUEST_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        // On a restore the fragment manager brings back the tagged detail fragment itself, so
        // adding another here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }

        CaseDetailFragment caseFragment = new CaseDetailFragment();
        // The intent extras are passed on unchanged as the fragment's arguments.
        caseFragment.setArguments(getIntent().getExtras());
        showFragmentInContainer(caseFragment, CaseDetailFragment.class.getName(), false, false);
    }

    @Override
    public void onBackPressed() {

        CaseDetailFragment caseFragment = (CaseDetailFragment) getSupportFragmentManager().findFragmentByTag(CaseDetailFragment.class.getName());
        // Leaves at once when there is no attached detail fragment or its model has no unsaved
        // changes.
        if (caseFragment == null || !caseFragment.isAdded() || !caseFragment.caseModel.isDirty()) {
            super.onBackPressed();
            return;
        }

        ThemedDialog dialog = new ThemedDialog();
        Bundle dialogArguments = new Bundle();
        dialogArguments.putInt("title", R.string.view_main_case_detail_unsaved_changes_title);
        dialogArguments.putInt("message", R.string.view_main_case_detail_unsaved_changes_message);
        // Confirming calls the superclass handler directly, which skips this override so the dirty
        // check does not show the dialog again.
        dialog.positiveListener = ignored -> CaseDetailActivity.super.onBackPressed();
        dialogArguments.putInt("positive", R.string.view_main_case_detail_unsaved_changes_confirm);
        // Cancelling only dismisses the dialog and stays on the screen.
        dialog.negativeListener = DismissDialogListener.INSTANCE;
        dialogArguments.putInt("negative", R.string.generic_response_cancel);
        dialog.setArguments(dialogArguments);
        dialog.show(this.getSupportFragmentManager(), "ThemedDialog");
    }

    @Override
    public void showDraftImages(ExtendedRecord entry) {
        RelationDao relationDao = new RelationDao(this);
        // Loads the entities related to the record's uniqueId and maps each to a string with
        // FieldMapper. The resulting list is the pager's only argument, under "ARGUMENTS_KEY".
        EntityList caseNotes = relationDao.getCases(entry.uniqueId);
        ArrayList<String> noteNames = new ArrayList<>(caseNotes.mapToList(FieldMapper.INSTANCE));

        Bundle arguments = new Bundle();
        arguments.putStringArrayList("ARGUMENTS_KEY", noteNames);

        Fragment draftImagePreviewPager = new ImagesPreviewFragment();
        draftImagePreviewPager.setArguments(arguments);
        showRootFragment(draftImagePreviewPager);
    }

    @Override
    public void showImagePreview(String openedFileUniqueId, boolean isReadOnly) {
        // The listener keeps the toolbar title in step with the page being shown.
        Fragment previewFragment = ImagePreviewFragment.newInstance(openedFileUniqueId, isReadOnly, new NoOpPageListener() {
            @Override
            public void onPathChanged(String path) {
                setToolbarTitle(path);
            }


            @Override
            public void onFileSelected(String path) {
                CaseDetailFragment detailFragment = (CaseDetailFragment) getSupportFragmentManager().findFragmentByTag(CaseDetailFragment.class.getName());
                if (detailFragment == null) {
                    return;
                }
                // Removes the chosen file from the detail fragment's case model. If no detail
                // fragment is found, nothing is removed and the preview stays open.
                detailFragment.caseModel.removeFile(path);

                // Goes through this activity's override, so the unsaved-changes check also applies
                // to this back step.
                onBackPressed();
            }
        });
        showRootFragment(previewFragment);
    }

    @Override
    public void showImages(CaseNoteEntity entry) {
        RelationDao relationDao = new RelationDao(this);
        // Same pager setup as showDraftImages, but the list comes from the note's case notes
        // rather than the record's cases.
        EntityList caseNotes = relationDao.getCaseNotes(entry.uniqueId);
        ArrayList<String> noteNames = new ArrayList<>(caseNotes.mapToList(FieldMapper.INSTANCE));

        Bundle arguments = new Bundle();
        arguments.putStringArrayList("ARGUMENTS_KEY", noteNames);

        Fragment draftImagePreviewPager = new ImagesPreviewFragment();
        draftImagePreviewPager.setArguments(arguments);
        showRootFragment(draftImagePreviewPager);
    }

    @Override
    public void showImagePreview(String openedFileUniqueId) {
        // Always opened read-only, unlike the two-argument variant.
        Fragment previewFragment = ImagePreviewFragment.newInstance(openedFileUniqueId, true, new NoOpPageListener() {
            @Override
            public void onPathChanged(String path) {
                setToolbarTitle(path);
            }


            @Override
            public void onFileSelected(String path) {
                CaseNotesFragment notesFragment = (CaseNotesFragment) getSupportFragmentManager().findFragmentByTag(CaseNotesFragment.class.getName());
                if (notesFragment == null) {
                    return;
                }
                // The notes list lives in a child fragment of the notes fragment, found by its own
                // tag.
                CaseNotesChildFragment childFragment = (CaseNotesChildFragment) notesFragment.getChildFragmentManager().findFragmentByTag("notes_child_fragment_key");
                if (childFragment != null) {
                    for (FileEntity file : childFragment.images) {
                        // Matches the file's uniqueId to the selected path ignoring case; only the
                        // first match is removed.
                        if (file.uniqueId.equalsIgnoreCase(path)) {
                            ImageAdapter imageAdapter = childFragment.imageAdapter;
                            // The file is removed from both the adapter items and the child's
                            // images list so the shown list and the data agree.
                            imageAdapter.items.remove(file);
                            imageAdapter.notifyDataSetChanged();
                            childFragment.images.remove(file);
                            // Leaving the loop right after the removal is required, because
                            // continuing a for-each over a list that was just changed would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
                // Runs whether or not a match was found, closing the preview.
                onBackPressed();
            }
        });
        showRootFragment(previewFragment);
    }

    @Override
    public void showSnippet(ExtendedRecord entry) {
        Bundle arguments = new Bundle();
        // The record is passed as a Parcelable under the case-id key.
        arguments.putParcelable("argument_key_case_id", entry);
        Fragment snippetFragment = new CaseSnippetFragment();
        snippetFragment.setArguments(arguments);
        showRootFragment(snippetFragment);
    }

    @Override
    public void showNotes(ExtendedRecord entry) {
        Fragment noteFragment = new CaseNotesFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("argument_key_case_entity", entry);
        noteFragment.setArguments(arguments);
        showRootFragment(noteFragment);
    }
}
