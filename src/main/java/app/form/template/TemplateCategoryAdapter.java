/*
 * Cursor-backed RecyclerView adapter for template categories: createItem turns each row into a
 * TemplateCategory and onCreateViewHolder builds TemplateCategoryViewHolder cells.
 */
package app.form.template;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.ui2.adapter.BaseCursorAdapter;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateCategoryViewHolder;

public class TemplateCategoryAdapter extends BaseCursorAdapter {
    public TemplateCategoryAdapter() {
        super(null);
    }

    @Override
    public BaseEntity createItem(Cursor cursor) {
        // Categories built from a row start with an empty template list.
        return new TemplateCategory(cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TemplateCategoryViewHolder(viewGroup);
    }
}
