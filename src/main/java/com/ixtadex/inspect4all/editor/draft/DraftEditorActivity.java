/*
 * Hosts the draft editor. The toolbar carries an editable title field, a section drawer fragment
 * sits in its own container, and a DraftEditorFragment and a DraftFinalizeFragment both get that
 * drawer. The title reaches the editor only when the field loses focus, through editorCallbacks,
 * which points at the editor fragment. onCreate reuses fragments the manager restored by tag and
 * rewires their activity and drawer references on both paths, because those references are plain
 * fields. Back presses step from the finalizer to the editor, close an open drawer, or defer to
 * the editor's goBack.
 */
package com.ixtadex.inspect4all.editor.draft;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.helpers.AppHelper;
import app.model.MediaEntry;
import app.model.PositionEntry;
import com.ixtadex.inspect4all.common.ui.activity.base.BaseActivity;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.draft.DraftEditorFragment;
import app.draft.EditorHost;
import app.draft.finalize.DraftFinalizeFragment;
import app.draft.sectiondrawer.DraftSection;
import app.draft.sectiondrawer.SectionDrawerFragment;

import com.getkeepsafe.taptargetview.TapTarget;

import com.ixtadex.inspect4all.prominus.R;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class DraftEditorActivity extends BaseActivity implements EditorHost,
        SectionDrawerFragment.Host,
        View.OnFocusChangeListener {

    // This is a reference to the current title of the draft.
    public EditText titleField;

    public SectionDrawerFragment drawerFragment;
    public DraftEditorFragment editorFragment;
    public DraftFinalizeFragment finalizeFragment;
    /**
     * Commands the activity sends to the current editor; editorCallbacks is set to the
     * DraftEditorFragment, which therefore implements them.
     */
    public interface DraftEditorCallbacks {

		void clearDraft();

		void updateBody(String html);

        void selectItem(DraftSection item);

        void finishDraft();

        void updateTitle(String title);

        void goBack();
    }
    public DraftEditorCallbacks editorCallbacks;

    public static final int INITIAL_STATE = 0;

    /**
     * The "draft" and "form" extras reach the editor, because onCreate hands the whole extras
     * bundle to a newly created DraftEditorFragment as its arguments.
     */
    public static Intent createDraftIntent(Context context, MediaEntry draft) {
        Intent intent = new Intent(context, DraftEditorActivity.class);
        intent.putExtra("draft", draft);
        return intent;
    }

    public static Intent createFormIntent(Context context, PositionEntry form) {
        Intent intent = new Intent(context, DraftEditorActivity.class);
        intent.putExtra("form", form);
        return intent;
    }

	public void setTitleText(String title, boolean removeFocus){
		// The hint is set only while none exists, so it keeps the first title shown; onFocusChange
		// writes it back when the user empties the field.
		if(titleField.getHint()==null){
			titleField.setHint(title);
		}
		titleField.setText(title);
		// With removeFocus true the whole title is selected, e.g. "Report" selects 0 to 6, and the
		// field asks for focus if it lacks it.
		if(removeFocus){
			titleField.setSelection(0, title.length());
			if(!titleField.hasFocus()){
				titleField.requestFocus();
			}
		}
	}

    @Override
    public void onBackPressed() {
        if (null != editorFragment  && editorFragment.isAdded() && editorFragment.isVisible()) {
            // While the editor shows, a back press first closes an open drawer; only a later one
            // reaches the editor's goBack.
            if (!isDrawerClosed()) {
                closeDrawer();
            } else {
                editorCallbacks.goBack();
            }
        } else if (null != finalizeFragment && finalizeFragment.isAdded() && finalizeFragment.isVisible()) {
            // return to the editor
            showEditorFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // Slides in from the bottom; onPause plays the matching exit when the activity finishes.
        overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);

        setUpToolbar();
		ActionBar toolbar = getSupportActionBar();
		if(null!=toolbar){
			toolbar.setCustomView(R.layout.draft_editor_toolbar);
			toolbar.setDisplayOptions(16); // show the custom view only
			toolbar.setDisplayHomeAsUpEnabled(true);
			toolbar.setDisplayShowHomeEnabled(true);

			Toolbar toolbarParent = (Toolbar) toolbar.getCustomView().getParent();
			toolbarParent.setContentInsetsAbsolute(0, 0);
			// forces toolbar to go edge-2-edge
            toolbarParent.setContentInsetsRelative(0, 0);

            toolbarParent.getContentInsetEnd();
			toolbarParent.setPadding(0, 0, 0, 0);

			this.titleField = (EditText)toolbar.getCustomView().findViewById(R.id.draft_editor_title);
            ThemeManager themeManager = ThemeManager.INSTANCE;
            ColorPalette colors = themeManager.colors;
            this.titleField.setTextColor(colors.white);
            this.titleField.setOnFocusChangeListener(this);

			// Set appropriate background for EditText
			((EditText) titleField).getBackground().mutate().setColorFilter(colors.white,
                    PorterDuff.Mode.SRC_ATOP);
		}

        // The drawer is set up first because the editor and finalize fragments below both receive
        // drawerFragment.
        FragmentManager f = getSupportFragmentManager();
        drawerFragment = (SectionDrawerFragment)f.findFragmentByTag("drawer");
		// A fragment restored by tag after recreation is a new instance whose plain fields are
		// unset, so host is assigned in both branches.
		if(null == drawerFragment){
			drawerFragment = new SectionDrawerFragment();
            drawerFragment.host = this;
            AppHelper.showFragment(f, R.id.themed_drawer, drawerFragment, "drawer", null);
		} else {
            drawerFragment.host = this;
        }

        Bundle inArgs = getIntent().getExtras();
        editorFragment = (DraftEditorFragment)f.findFragmentByTag("editor");
        // Only a newly created editor gets the intent extras as arguments; a restored one keeps
        // the arguments it was saved with.
        if (null == editorFragment) {
            editorFragment = new DraftEditorFragment();
            editorFragment.setArguments(inArgs);
            editorFragment.editorActivity = this;
            editorFragment.sectionView = drawerFragment;
            this.editorCallbacks = editorFragment;
            showContentFragment(editorFragment, "editor", false, false);
        } else {
                editorFragment.editorActivity = this;
                editorFragment.sectionView = drawerFragment;
                this.editorCallbacks = editorFragment;
        }
		
		finalizeFragment = (DraftFinalizeFragment)f.findFragmentByTag("finalize");
		// The finalize fragment is created and wired here but not added to the fragment manager.
		if(null == finalizeFragment){
            finalizeFragment = new DraftFinalizeFragment();
            finalizeFragment.activity = this;
            finalizeFragment.editor = drawerFragment;
        } else {
                finalizeFragment.activity = this;
                finalizeFragment.editor = drawerFragment;
        }
	}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Commits on focus loss: an emptied title is refilled with the hint in the field, while
        // the editor receives an empty string.
        if (!hasFocus) {
			String title = titleField.getText().toString();
			if(null != title){
				if(title.isEmpty()){
                    titleField.setText(titleField.getHint());
				    editorCallbacks.updateTitle("");
				}else{
			        editorCallbacks.updateTitle(title);
				}
			}
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(titleField.hasFocus()) // losing focus commits the title
            titleField.clearFocus();
	    return super.onOptionsItemSelected(item);
    }

	@Override
	public void onPause() {
		super.onPause();
		// The exit animation is applied only when finishing, not when the activity merely goes to
		// the background.
		if(isFinishing()){
			overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TapTarget showcaseView = TapTarget.forToolbarNavigationIcon(this.toolbar, getString(R.string.tutorial_editor_drawer_title),getString(R.string.tutorial_editor_drawer_subtitle));
        ThemeManager themeManager = ThemeManager.INSTANCE;
	}

	public void showEditorFragment() {
        // Re-enables title editing and routes title and back commands to the editor fragment again
        // before it replaces the container's content.
        titleField.setEnabled(true);
        titleField.setCursorVisible(true);
        titleField.setFocusable(true);
        titleField.setFocusableInTouchMode(true);

        editorCallbacks = editorFragment;

        ColorPalette colors = ThemeManager.INSTANCE.colors;
        titleField.getBackground().mutate().setColorFilter(colors.white, PorterDuff.Mode.SRC_ATOP);

        FragmentManager f = getSupportFragmentManager();
        FragmentTransaction t = f.beginTransaction();
        // Enter and exit animations for this replace, then the pair used when the back stack pops
        // it.
        t.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left);
        t.replace(R.id.themed_container, editorFragment, "editor");
        // Each call pushes another back stack entry named "editor".
        t.addToBackStack("editor");
        t.commit();
    }

	/**
	 * Commits the pending edits of the toolbar and the drawer before a drawer action runs: the
	 * title field loses focus, which hands its text to the editor, and the drawer closes.
	 */
	public void commitChanges() {
		if (titleField != null && titleField.hasFocus()) {
			titleField.clearFocus();
		}
		closeDrawer();
	}

	public final Intent createHomeIntent() {
		Intent intent = new Intent(this, AppHelper.getMainActivityClass());
		// NEW_TASK with CLEAR_TOP: if the main activity already runs in the task, the activities
		// above it are closed and it comes to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
}
