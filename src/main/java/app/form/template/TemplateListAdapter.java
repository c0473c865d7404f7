/*
 * Cursor-backed RecyclerView adapter listing form templates: each row becomes a FormTemplateEntry
 * through createItem, and cells are built as TemplateListViewHolder.
 */
package app.form.template;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.cache.entity.FormTemplateEntry;
import app.ui2.adapter.BaseCursorAdapter;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateListViewHolder;

public class TemplateListAdapter extends BaseCursorAdapter {
    public TemplateListAdapter() {
        super(null);
    }

    @Override
    public BaseEntity createItem(Cursor cursor) {
        return new FormTemplateEntry(cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row gets the same holder.
        return new TemplateListViewHolder(viewGroup);
    }
}
