/*
 * Shows a draft's sections in a drawer list and relays selection and footer actions to the host
 * editor activity. Sections arrive as JSON strings through addSection, are parsed with Gson, and
 * are merged into the adapter's list by key. The set methods later flip flags on entries by key,
 * and keys that are not found are forwarded to the editor callbacks' updateBody. onViewCreated
 * creates the adapter that addSection and the set methods use, so it must run before them. Editor
 * work happens only while host is set.
 */
package app.draft.sectiondrawer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.draft.sectiondrawer.data.SectionData;
import app.helpers.AppHelper;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.JsonParseException;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.section.DraftSectionItem;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Iterator;
import java.util.List;

public class SectionDrawerFragment extends Fragment implements AdapterView.OnItemClickListener , SectionDrawerCallbacks {

    public final Gson gson;

    public SectionAdapter sectionAdapter;

    /**
     * Read only by createFooterView, so a change shows after refreshFooter.
     */
    public boolean shareEnabled;

    /**
     * In finalize mode the share button is hidden and the finalize label reads confirm instead of
     * finish; it is read only by createFooterView.
     */
    public boolean finalizeMode;

    public View footerView;

    /**
     * Entry whose ACTIVE bit this fragment last set; selectSection clears the bit on it before
     * switching.
     */
    public DraftSection selectedSection;

    /**
     * Set from outside. Every use casts it to DraftEditorActivity and skips the editor work when
     * it is null.
     */
    public Host host;








    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.draft_section_drawer, container, false);
        return view;
    }









    public SectionDrawerFragment() {
        super();
        this.gson = new GsonBuilder().create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ListView listView = (ListView) view.findViewById(R.id.draft_section_drawer_sections);


        sectionAdapter = new SectionAdapter(getContext());
        footerView = createFooterView();
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(0xFFAAAAAA));
        listView.setDividerHeight(1);
        // The footer is added before setAdapter. The list then places it at the position just
        // after the last section, which onItemClick relies on.
        listView.addFooterView(footerView);
        listView.setAdapter(sectionAdapter);
        ColorPalette palette = ThemeManager.INSTANCE.colors;
        view.setBackgroundColor(palette.primary);
        TextView textView = (TextView) view.findViewById(R.id.draft_section_drawer_header);
        textView.setBackgroundColor(palette.primary);

    }

    /**
     * Parses one section record and either appends it or, if an entry with the same key exists,
     * replaces that entry in place with the new instance. For example, adding keys a, b, then a
     * again leaves [a', b], where a' is the fresh object with flags taken only from the record. A
     * null parse result is skipped.
     */
    public void addSection(String str) {
        DraftSection draftSection;
        try {
            SectionData sectionData = gson.fromJson(str, SectionData.class);
            if (sectionData != null) {
                draftSection = new DraftSection(sectionData);
            } else {
                draftSection = null;
            }
            if (draftSection != null) {
                // indexOf matches by key through DraftSection.equals.
                if (sectionAdapter.sections.indexOf(draftSection) == -1) {
                    sectionAdapter.sections.add(draftSection);
                } else {
                    List<DraftSection> list = sectionAdapter.sections;
                    list.set(list.indexOf(draftSection), draftSection);
                }
                // A count of 1 means this entry is the only one, so it is marked selected
                // directly, without the host notification that selectSection sends.
                if (sectionAdapter.getCount() == 1) {
                    selectedSection = draftSection;
                    draftSection.setSelected(true);
                }
                sectionAdapter.notifyDataSetChanged();
            }
        } catch (JsonParseException ignored) {
            // Malformed section JSON is ignored
        }
    }

    /**
     * Inflates a new footer on each call from the current flags. The share button shows only when
     * shareEnabled is true and finalizeMode is false. The finalize button is tinted with the theme
     * accent and labelled confirm in finalize mode, finish otherwise.
     */
    public final View createFooterView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.draft_section_footer, null, false);
        View findViewById = inflate.findViewById(R.id.draft_section_footer_share);
        if (shareEnabled && !finalizeMode) {
            findViewById.setVisibility(View.VISIBLE);
            findViewById.setOnClickListener(new ShareClickListener(this));
        } else {
            findViewById.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.draft_section_footer_finalize).findViewById(R.id.draft_section_finalize_button_container);
        AppHelper.tintBackground(linearLayout, ThemeManager.INSTANCE.colors.accent);
        TextView textView = (TextView) linearLayout.findViewById(R.id.draft_section_finalize_button_label);
        textView.setText(finalizeMode ? getContext().getString(R.string.generic_action_confirm) : getContext().getString(R.string.generic_action_finish));
        linearLayout.setOnClickListener(new FinalizeClickListener(this));
        return inflate;
    }

    // Returns the first section whose ERROR flag is set, or null
    public DraftSection findActiveSection() {
        // Scans in list order, so when several sections are flagged the earliest one wins.
        Iterator<DraftSection> it = sectionAdapter.sections.iterator();
        DraftSection section;
        while (it.hasNext()) {
            section = it.next();
            if (section.flags.get(DraftSection.Status2.ERROR.ordinal())) {
                return section;
            }
        }
        section = null;
        return section;
    }

    /**
     * Moves the ACTIVE bit from the previous selection to the given section, tells the editor
     * callbacks which item is selected, commits editor changes, then redraws. Reselecting the
     * current section returns at once with no callbacks. The section must be non-null, since
     * setSelected is called on it.
     */
    public final void selectSection(DraftSection draftSection) {
        if (selectedSection == draftSection) {
            return;
        }
        DraftSection draftSection2 = selectedSection;
        if (draftSection2 != null) {
            draftSection2.setSelected(false);
        }
        selectedSection = draftSection;

        draftSection.setSelected(true);

        if (host != null) {
            DraftSection selected = selectedSection;

            DraftEditorActivity activity = (DraftEditorActivity) host;
            DraftEditorActivity.DraftEditorCallbacks callbacks = activity.editorCallbacks;
            if(callbacks != null)
                callbacks.selectItem(selected);

            // commitChanges runs whenever a host exists, even while its callbacks are still null.
            activity.commitChanges();
        }

        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Sets or clears COMPLETED on the section with this key; an unknown key goes to
     * updateEditorBody instead.
     */
    public void setSectionCompleted(String str, boolean z) {
        DraftSection draftSectionFindSection = sectionAdapter.findSection(str);

        if (draftSectionFindSection != null) {
            draftSectionFindSection.flags.set(DraftSection.Status2.COMPLETED.ordinal(), z);

            sectionAdapter.notifyDataSetChanged();
        } else {
            updateEditorBody(str);
        }
    }

    /**
     * Toggles the ERROR bit, the one findActiveSection looks for, not ACTIVE; an unknown key is
     * forwarded like the other set methods.
     */
    public void setSectionActive(String str, boolean z) {
        DraftSection draftSectionFindSection = sectionAdapter.findSection(str);
        if (draftSectionFindSection != null) {
            draftSectionFindSection.flags.set(DraftSection.Status2.ERROR.ordinal(), z);

            sectionAdapter.notifyDataSetChanged();
        } else {
            updateEditorBody(str);
        }
    }

    /** Hands an unknown section key to the editor callbacks, once the host has set them. */
    private void updateEditorBody(String key) {
        if (host != null && ((DraftEditorActivity)host).editorCallbacks != null) {
            ((DraftEditorActivity)host).editorCallbacks.updateBody(key);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View item, int i, long j) {
        // The last position is the footer
        if (i != sectionAdapter.getCount()) {
            // Section rows are DraftSectionItem views that carry their section; going through
            // selectSection keeps the host informed.
            selectSection(((DraftSectionItem) item).getSection());
        }

    }

    /**
     * Same pattern for HIDDEN: flip the bit and redraw, or forward an unknown key.
     */
    public void setSectionHidden(String key, boolean hidden) {
        DraftSection section = sectionAdapter.findSection(key);
        if (section != null) {


            section.flags.set(DraftSection.Status2.HIDDEN.ordinal(), hidden);
            sectionAdapter.notifyDataSetChanged();

        } else {
            updateEditorBody(key);
        }
    }

    /**
     * Rebuilds the footer so changes to shareEnabled or finalizeMode show. Returns early while getView()
     * is null.
     */
    public final void refreshFooter() {
        View view = getView();
        if (view == null) {
            return;
        }
        ListView listView = (ListView) view.findViewById(R.id.draft_section_drawer_sections);
        // The old footer is removed first so the list keeps exactly one footer.
        listView.removeFooterView(footerView);
        View footerView2 = createFooterView();

        footerView = footerView2;
        listView.addFooterView(footerView2);

    }

    /**
     * Has no methods; code here reaches the editor by casting a Host to DraftEditorActivity.
     */
    public interface Host {
    }
}
