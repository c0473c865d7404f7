/*
 * Backs the drawer's ListView with a mutable list of DraftSection entries. The owning fragment
 * fills and edits this list directly, then calls notifyDataSetChanged. Each row is a
 * DraftSectionItem, and row ids are just positions.
 */
package app.draft.sectiondrawer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtadex.inspect4all.editor.draft.section.DraftSectionItem;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {


    public final Context context;

    public final List<DraftSection> sections = new ArrayList();




    @Override
    public int getCount() {
        return this.sections.size();
    }

    @Override
    public Object getItem(int i) {
        return this.sections.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A row is built only when none is handed in for reuse; a reused view is rebound to
            // the section at this position below.
            view = new DraftSectionItem(this.context);
        }
        DraftSectionItem draftSectionItem = (DraftSectionItem) view;
        draftSectionItem.setSection(this.sections.get(i));
        return view;
    }

    public SectionAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Linear scan returning the first entry whose key matches. On a miss it logs an error and
     * returns null, which the fragment's set methods treat as an unknown key.
     */
    public DraftSection findSection(String key) {
        for (DraftSection section : this.sections) {
            if (section.key.equals(key)) {
                return section;
            }
        }
        Log.e("Section", "Section " + key + " not found");
        return null;
    }
}
