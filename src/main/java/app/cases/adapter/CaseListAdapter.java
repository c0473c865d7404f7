/*
 * Shows a tab's case records in a RecyclerView and opens the detail screen for a tapped case. The
 * view holder class is chosen by the tab kind given at construction: GROUP tabs get
 * PlainCaseViewHolder and every other kind gets OwnedCaseViewHolder. Each holder keeps a reference
 * to this adapter, so a tap comes back through onItemClick. That method then starts
 * CaseDetailActivity with the tapped record as the "case" extra. The listener field must be set to
 * a CaseOverviewFragment before any tap can open anything.
 */
package app.cases.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ExtendedRecord;
import app.cache.function.EntityList;
import app.overview.tab.OverviewTab;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.ItemClickListener;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.adapter.CaseViewHolder;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;

public class CaseListAdapter extends RecyclerView.Adapter implements ItemClickListener<ExtendedRecord> {
    public final OverviewTab.TabType kind;
    public CaseClickListener listener;
    public final EntityList<ExtendedRecord> items = new EntityList<>();

    public CaseListAdapter(OverviewTab.TabType kind) {
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CaseViewHolder caseHolder = (CaseViewHolder) holder;
        // A position past the end of the list skips binding, so the holder keeps whatever it
        // showed before instead of throwing.
        if (items.size() > position) {
            ExtendedRecord c = items.get(position);
            caseHolder.bind(c);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CaseNoteViewHolderBase<ExtendedRecord> holder;
        switch (kind) {
            case GROUP:
                holder = new PlainCaseViewHolder(parent);
                break;
            case MY:
            case RECENT:
            default:
                holder = new OwnedCaseViewHolder(parent);
                break;
        }
        // The holder reports taps through this reference, so without it onItemClick would never
        // run.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase<ExtendedRecord> holder) {
        // The field is read once into a local, so the null check and the later cast use the same
        // object.
        CaseClickListener listener = this.listener;
        if (listener != null) {
            ExtendedRecord c = holder.item;
            // Any listener that is not a CaseOverviewFragment makes this cast throw
            // ClassCastException.
            CaseOverviewFragment fragment = (CaseOverviewFragment) listener;
            // A tap is ignored while the fragment's binding is null, so no activity is started
            // then.
            if (fragment.binding != null) {
                Context context = fragment.getContext();
                int requestCode = CaseDetailActivity.REQUEST_CODE;
                Intent intent = new Intent(context, CaseDetailActivity.class);
                intent.putExtra("case", c);
                fragment.startActivity(intent, null);
            }
        }
    }

    // Marker for the fragment that opens the clicked case
    public interface CaseClickListener {
    }
}
