package app.cases.adapter;

import android.content.Context;
import android.os.Parcelable;

import com.ixtadex.inspect4all.Incontrol;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;

import app.overview.tab.GroupTab;
import app.overview.tab.OverviewTab;

import f.m.a.j_2;
import f.m.a.r;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tab titles and counts come from the tabs list; tabIndices maps a tab key to its index and must
 * be rebuilt whenever tabs changes.
 */
public class CasePagerAdapter extends r {
    public final Map<String, Integer> tabIndices = new LinkedHashMap<>();
    public final List<OverviewTab> tabs = new ArrayList<>();

    public CasePagerAdapter(j_2 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return tabs.size();
    }

    @Override
    public int d(Object object) {
        // Every object passed in must be a CaseOverviewFragment, or the cast throws
        // ClassCastException.
        String key = ((CaseOverviewFragment) object).viewModel.currentTab.getKey();

        if (tabIndices.containsKey(key)) {
            return tabIndices.get(key);
        } else {
            // (If the tab has been removed, don't REUSE the view)
            return -2;
        }
    }

    @Override
    public CharSequence e(int position) {
        // Uses the application context so titles can be built without a view.
        Context ctx = Incontrol.instance.getApplicationContext();
        OverviewTab data = tabs.get(position);
        String title;
        switch (data.tabType) {
            case UNASSIGNED:
            case MY_CASES:
                title = ctx.getString(data.getTitleResId());
                break;
            case GROUP:
                title = ((GroupTab) data).groupName;
                break;
            default:
                // Any tab type other than these three throws here.
                throw new IllegalArgumentException("Unknown case type");
        }

        // The count comes from the tab's position field. Zero shows the bare title; title "Team"
        // with 4 gives "Team (4)".
        int count = data.position;
        if (count == 0) {
            return String.format(Locale.getDefault(), "%s", title);
        } else {
            return String.format(Locale.getDefault(), "%s (%d)", title, count);
        }
    }

    @Override
    public void h(Parcelable state, ClassLoader loader) {
        // Failures while restoring the saved pager state are ignored
        try {
            super.h(state, loader);
        } catch (Exception ex) {
        }
    }
}
