/*
 * Drives the template-browsing flow. On creation it either restores the category list from saved
 * state or, when the network rules allow, starts a TemplateCategoriesTask whose callback receives
 * this activity. It then serves as the data source for its fragments through
 * TemplateCategoryRepository, answering every query by category index and template index into the
 * categories list. showCategoryTemplates and onTemplateSelected each replace the container
 * fragment and push the step onto the back stack, so Back returns to the previous screen.
 * openTemplateEditor looks up a stored form by UUID and starts the draft editor with it.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.async.task.fetch.TemplateCategoriesTask;
import app.cache.entity.FormTemplateEntry;
import app.model.PositionEntry;
import app.cache.store.AltEntityCursorLoader;
import app.form.template.TemplateActivityCallback;
import app.form.template.TemplateCategory;
import app.form.template.TemplateCategoryRepository;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends ThemedActivity
        implements TemplateCategoriesFragment.CategorySelectionListener,
        TemplateListFragment.TemplateSelectionListener,
        TemplateDetailFragment.TemplateSelectionListener,
        TemplateCategoryRepository {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Read by the category comparators, which rely on this class being initialized.
     */
    public static int classInit;

    public I4AProgressBar progressBar;
    public TextView statusText;

    /**
     * Null until restored from saved state or filled by the fetch callback; the repository methods
     * index into it unchecked, so fragments must not query before it is set.
     */
    public ArrayList<TemplateCategory> categories;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_themed_progress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen slides in from the bottom while the previous activity stays still; onPause
        // plays the matching slide-out when finishing.
        overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);
        this.progressBar = this.findViewById(R.id.themed_progress);
        this.statusText = this.findViewById(R.id.themed_status);
        if (savedInstanceState != null) {
            // Restoring the list after recreation avoids a second network fetch; a non-null list
            // takes the else branch and hides the progress bar.
            this.categories = savedInstanceState.getParcelableArrayList("categories");
        }
        this.statusText.setVisibility(View.GONE);
        if (this.categories == null) {
            this.progressBar.showLoading();
            this.progressBar.setVisibility(View.VISIBLE);
            ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A network that is still connecting counts as connected here.
            boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            // Fetch only when connected and either the wifi-only preference is off or the active
            // network reports type 1; e.g. preference on and type 0 falls to the else branch.
            if (isConnected && (!PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("preference_wifi_only", false)
                    || connMgr.getActiveNetworkInfo().getType() == 1)) {
                (new TemplateCategoriesTask(this, new TemplateActivityCallback(this)))
                        .execute(new Void[0]);
            } else {
                // Failure path: the loading animation stops, the cross icon replaces it and the
                // status text is shown; nothing here retries.
                I4AProgressBar progressBar = this.progressBar;
                progressBar.clearAnimation();
                progressBar.setImageResource(progressBar.crossIconRes);
                this.statusText.setVisibility(View.VISIBLE);
            }
        } else {
            this.progressBar.reset();
            this.progressBar.setVisibility(View.GONE);
        }

        this.setTitleResource(R.string.generic_component_template_category_plural);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a finishing activity gets the bottom exit slide; pausing under another activity
        // keeps default transitions.
        if (this.isFinishing()) {
            this.overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast);
        }

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TemplateCategory must be Parcelable for this; onCreate reads the same key back.
        outState.putParcelableArrayList("categories", this.categories);
        super.onSaveInstanceState(outState);
    }

    @Override
    public FormTemplateEntry getTemplate(int index, int template) {
        // index selects the category and template selects a position in its templates list; either
        // out of range throws IndexOutOfBoundsException.
        return ((TemplateCategory) this.categories.get(index))
                .templates.get(template);
    }

    @Override
    public List<FormTemplateEntry> getTemplatesForCategory(int index) {
        return ((TemplateCategory) this.categories.get(index))
                .templates;
    }

    @Override
    public List<TemplateCategory> getCategories() {
        return this.categories;
    }

    @Override
    public void showCategoryTemplates(int index) {
        FragmentManager transaction = this.getSupportFragmentManager();
        FragmentTransaction ft = transaction.beginTransaction();
        // The four ids are enter, exit, pop-enter and pop-exit, so moving forward slides
        // right-to-left and Back reverses it.
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        TemplateListFragment session = new TemplateListFragment();
        Bundle args = new Bundle();
        // The category index is the row position reported by TemplateCategoriesFragment, which
        // matches the position in categories.
        args.putInt("template_index", index);
        session.setArguments(args);
        ft.replace(R.id.themed_container, session, null);
        // Adding to the back stack lets Back pop this fragment and show the category list again.
        ft.addToBackStack(TemplateListFragment.class.getName());
        ft.commit();
    }

    @Override
    public void onTemplateSelected(int categoryIndex, int templateIndex) {
        FragmentManager transaction = this.getSupportFragmentManager();
        FragmentTransaction ft = transaction.beginTransaction();
        // Details slide up from the bottom, and popping slides them back down.
        ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top, R.anim.enter_from_top, R.anim.exit_to_bottom);
        TemplateDetailFragment session = new TemplateDetailFragment();
        Bundle args = new Bundle();
        // These keys must match the ones TemplateDetailFragment.onViewCreated reads.
        args.putInt("template_category", categoryIndex);
        args.putInt("template", templateIndex);
        session.setArguments(args);
        ft.replace(R.id.themed_container, session, null);
        ft.addToBackStack(TemplateDetailFragment.class.getName());
        ft.commit();
    }

    @Override
    public void openTemplateEditor(String formUuid) {
        AltEntityCursorLoader loader = new AltEntityCursorLoader(this);
        // The loaded entity is cast to PositionEntry and handed to
        // DraftEditorActivity.createFormIntent.
        PositionEntry form = (PositionEntry)loader.findById(formUuid);
        Intent i = DraftEditorActivity.createFormIntent(this, form);
        this.startActivity(i);
    }
}
