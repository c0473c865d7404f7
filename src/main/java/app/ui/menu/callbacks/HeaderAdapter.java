/*
 * Wraps another RecyclerView adapter and interleaves section header rows into its list. Headers
 * are kept in a SparseArray keyed by their row in the combined list, and every item id, view type,
 * create and bind call is translated between combined and wrapped positions. Until setHeaders
 * places headers, positions pass through unchanged. An observer on the wrapped adapter keeps the
 * empty flag current and refreshes everything, because any wrapped change moves rows relative to
 * the headers.
 */
package app.ui.menu.callbacks;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keys are each header's offset, that is, its row in the combined list rather than its index
     * in the wrapped list.
     */
    public final SparseArray<SectionHeader> headers = new SparseArray();
    public final int headerLayoutRes;
    public final int headerTextId;
    /**
     * When false, getItemCount reports zero, so headers are hidden along with an empty wrapped
     * list. The flag starts true until the first wrapped notification recomputes it.
     */
    public boolean hasWrappedItems = true;
    public final Context context;
    public final RecyclerView.Adapter wrappedAdapter;

    public HeaderAdapter(Context context, int headerLayoutRes, int headerTextId, RecyclerView.Adapter wrappedAdapter) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.headerLayoutRes = headerLayoutRes;
        this.headerTextId = headerTextId;
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;

        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Range events are not forwarded as ranges because combined positions differ from
                // wrapped ones; a full refresh avoids translating them.
                hasWrappedItems = wrappedAdapter.getItemCount() > 0;
                HeaderAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasWrappedItems = wrappedAdapter.getItemCount() > 0;
                HeaderAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hasWrappedItems = wrappedAdapter.getItemCount() > 0;
                HeaderAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                hasWrappedItems = wrappedAdapter.getItemCount() > 0;
                HeaderAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (hasWrappedItems) {
            return wrappedAdapter.getItemCount() + headers.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index, which keeps them apart
        // from wrapped ids that stay below that range.
        return isHeaderPosition(position) ? Integer.MAX_VALUE - headers.indexOfKey(position) :
                wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is reserved for headers. Wrapped view types are shifted up by one here and back
        // down by one in onCreateViewHolder.
        return isHeaderPosition(position) ? 0 :
                wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows get only their title set; every other row is bound by the wrapped adapter at
        // its translated index.
        if (isHeaderPosition(position)) {
            ((HeaderViewHolder) holder).titleView.setText(headers.get(position).title);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(headerLayoutRes, parent, false);
            return new HeaderViewHolder(v, headerTextId);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }

    }

    /**
     * A position is a header only if setHeaders stored a header under exactly that combined
     * position.
     */
    public boolean isHeaderPosition(int position) {
        return headers.get(position) != null;
    }

    public int toWrappedPosition(int position) {
        if (isHeaderPosition(position)) {
            // -1 marks a header row, which has no wrapped position.
            return -1;
        }

        int diff = 0;

        // Every header at or before this position shifts the wrapped position back by one
        for (int i = 0; i < headers.size(); i++) {
            SectionHeader section = headers.valueAt(i);

            if (section.offset <= position) {
                diff--;
            } else {
                // SparseArray keeps its keys in ascending order, so the first offset beyond the
                // position ends the scan.
                break;
            }
        }

        // Example: headers at wrapped positions 0 and 3 get offsets 0 and 4. Combined position 5
        // passes both, so diff is -2 and wrapped position 3 is returned.
        return position + diff;
    }

    public void setHeaders(SectionHeader[] headers) {
        // Clearing first lets each call replace every earlier header.
        this.headers.clear();

        // The caller's array is sorted in place, and each header's offset field is written back
        // into it.
        Arrays.sort(headers, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                SectionHeader section = (SectionHeader) o;
                SectionHeader section2 = (SectionHeader) o2;
                int position = section.position;
                int position2 = section2.position;
                if (position == position2) {
                    return 0;
                }
                return position < position2 ? -1 : 1;
            }
        });

        // Each inserted header moves the following headers down by one row
        int offset = 0;
        for (SectionHeader header : headers) {
            // offset counts the headers already placed. Positions 0, 3, 3 become rows 0, 4, 5, so
            // equal positions give adjacent header rows.
            header.offset = header.position + offset;
            this.headers.append(header.offset, header);
            offset++;
        }

        notifyDataSetChanged();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public HeaderViewHolder(View itemView, int headerTextId) {
            super(itemView);
            // headerTextId names the TextView inside headerLayoutRes that receives the title.
            titleView = (TextView) itemView.findViewById(headerTextId);
        }
    }

    public static class SectionHeader {

        /**
         * Index in the wrapped list before which this header appears.
         */
        public final int position;
        public final CharSequence title;
        /**
         * Row of this header in the combined list, filled in by setHeaders.
         */
        public int offset;

        public SectionHeader(int position, CharSequence title) {
            this.position = position;
            this.title = title;
        }
    }
}
