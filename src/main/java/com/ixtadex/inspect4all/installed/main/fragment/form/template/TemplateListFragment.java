/*
 * Shows one category's form templates in a list and reports the chosen one to the host activity by
 * category and template index. onAttach takes the host as both listener and data source, and
 * onCreate reads the category index from the arguments. onViewCreated then copies that category's
 * templates into an in-memory cursor for the adapter. A tap comes back through onItemClick, where
 * the row position doubles as the template index because rows are added in list order.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.FormTemplateEntry;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.DividerItemDecoration;
import app.core.shared.common.ui.list.ItemClickListener;
import app.form.template.TemplateCategory;
import app.form.template.TemplateCategoryRepository;
import app.form.template.TemplateListAdapter;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.prominus.R;

import java.util.List;

/**
 * Lists the templates of one of the host's categories, the one at the "template_index" argument.
 * Rows are added in list order, so a row's position is also its index into the category's
 * templates.
 */
public class TemplateListFragment extends BaseFragment implements ItemClickListener<FormTemplateEntry> {

    public RecyclerView templates;
    public TemplateListFragment.TemplateSelectionListener templateListener;
    public TemplateCategoryRepository templateSource;
    public TemplateListAdapter adapter;
    public int categoryIndex;

    @Override
    public String getTitle() {
        // Returns null when the source has no categories; otherwise the title is the name at
        // categoryIndex, so the index has to lie within that list.
        List<TemplateCategory> categories = templateSource.getCategories();
        return categories == null ? null : categories.get(categoryIndex).name;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be both the selection listener and the template source.
        if (!(context instanceof TemplateListFragment.TemplateSelectionListener)) {
            throw new ClassCastException(context.getClass().getSimpleName() + " must implement " + TemplateListFragment.TemplateSelectionListener.class.getSimpleName());
        } else if (!(context instanceof TemplateCategoryRepository)) {
            throw new ClassCastException(context.getClass().getSimpleName() + " must implement " + TemplateCategoryRepository.class.getSimpleName());
        } else {
            // Both casts are of the same context object, and they are stored only after both
            // checks pass, so a host that fails either check leaves both fields unset.
            this.templateListener = (TemplateListFragment.TemplateSelectionListener) context;
            this.templateSource = (TemplateCategoryRepository) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was created without arguments; a bundle that
        // lacks the key yields index 0, the first category.
        this.categoryIndex = requireArguments().getInt("template_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_list_fragment, container, false);
        this.templates = view.findViewById(R.id.template_list);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // A new adapter is made each time the view is created, so a recreated view is filled again
        // from the source.
        this.adapter = new TemplateListAdapter();
        this.adapter.itemClickListener = this;
        this.templates.setAdapter(this.adapter);
        this.templates.setLayoutManager(new LinearLayoutManager(getContext()));
        this.templates.addItemDecoration(new DividerItemDecoration(getContext(), 1, ThemeManager.INSTANCE.colors.border));
        List<FormTemplateEntry> entries = this.templateSource.getTemplatesForCategory(this.categoryIndex);
        // The adapter takes a cursor, so the templates are copied into an in-memory MatrixCursor,
        // in the column order that FormTemplateEntry reads.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "unique_identifier", "deleted", "date_last_updated", "iconId", "name", "text", "formUuid", "picture", "example"});
        for (int i = 0; i < entries.size(); ++i) {
            FormTemplateEntry entry = entries.get(i);
            // _id is the list index i, so the first template gets 0 and the second 1; a deleted
            // flag of true is stored as 1 and false as 0, and lastUpdated is stored as its
            // toString text.
            cursor.addRow(new Object[]{i, entry.uniqueId, entry.deleted ? 1 : 0, entry.lastUpdated.toString(), entry.iconId, entry.name, entry.text, entry.formUuid, entry.picture, entry.example});
        }
        this.adapter.setCursor(cursor);
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase<FormTemplateEntry> vh) {
        // getAdapterPosition is -1 (RecyclerView.NO_POSITION) while a row has no position, and
        // that value is passed on unchanged; otherwise it equals the template's index within the
        // category.
        this.templateListener.onTemplateSelected(this.categoryIndex, vh.getAdapterPosition());
    }

    /**
     * Implemented by the host activity; templateIndex counts from 0 within the category at
     * categoryIndex.
     */
    public interface TemplateSelectionListener {
        void onTemplateSelected(int categoryIndex, int templateIndex);
    }
}
