package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.form.template.TemplateCategoryAdapter;
import app.form.template.TemplateCategory;
import app.form.template.TemplateCategoryRepository;
import app.ui.theme.ThemeManager;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.view.list.CaseNoteViewHolderBase;
import app.view.list.DividerItemDecoration;
import app.view.list.ItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.util.List;

/**
 * Lists the host's categories. Rows are added in list order, so a row's position is also its index
 * into getCategories.
 */
public class TemplateCategoriesFragment extends BaseFragment implements ItemClickListener<TemplateCategory> {

    @BindView
    public RecyclerView templates;
    public TemplateCategoriesFragment.CategorySelectionListener categoryListener;
    public TemplateCategoryRepository templateSource;
    public TemplateCategoryAdapter adapter;

    @Override
    public String getTitle() {
        return this.c0(R.string.generic_component_template_category_plural);
    }

    @Override
    public void n0(Context context) {
        super.n0(context);
        // The host must be both the selection listener and the category source. Any other host
        // fails at attach with a ClassCastException naming the missing interface.
        if (!(context instanceof TemplateCategoriesFragment.CategorySelectionListener)) {
            throw new ClassCastException(context.getClass().getSimpleName() + " must implement " + TemplateCategoriesFragment.CategorySelectionListener.class.getSimpleName());
        } else if (!(context instanceof TemplateCategoryRepository)) {
            throw new ClassCastException(context.getClass().getSimpleName() + " must implement " + TemplateCategoryRepository.class.getSimpleName());
        } else {
            this.categoryListener = (TemplateCategoriesFragment.CategorySelectionListener)context;
            this.templateSource = (TemplateCategoryRepository)context;
        }
    }

    @Override
    public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_categories_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void P0(View v, Bundle savedInstanceState) {
        this.adapter = new TemplateCategoryAdapter();
        this.adapter.listener = this;
        this.templates.setAdapter(this.adapter);
        this.templates.setLayoutManager(new LinearLayoutManager(this.M()));
        this.templates.g(new DividerItemDecoration(this.M(), 1, ThemeManager.INSTANCE.colors.border));
        TemplateCategoryAdapter adapter = this.adapter;
        List<TemplateCategory> categories = this.templateSource.getCategories();
        // The adapter takes a cursor, so categories are copied into an in-memory MatrixCursor, one
        // row each.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "unique_identifier", "deleted", "date_last_updated", "iconId", "name"});

        for(int i = 0; i < categories.size(); ++i) {
            TemplateCategory category = (TemplateCategory)categories.get(i);
            // _id is the list position, not a stored id. Values must follow the column order
            // above, and lastUpdated must be non-null or toString throws.
            Object[] values = new Object[]{i, category.uniqueId, category.deleted ? 1 : 0, category.lastUpdated.toString(), category.iconId, category.name};
            cursor.addRow(values);
        }

        adapter.setCursor(cursor);
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase<TemplateCategory> vh) {
        // The value forwarded must be the row's index into getCategories, which holds because rows
        // were added in list order.
        this.categoryListener.showCategoryTemplates(vh.e());
    }

    public interface CategorySelectionListener {
        void showCategoryTemplates(int categoryIndex);
    }
}
