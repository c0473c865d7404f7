/*
 * Lists ImageEntry thumbnails in a bar, loading each with Glide under a timestamp signature and
 * marking the item at selectedPosition as selected. A tap reports its position by casting listener
 * to MultiImagePreviewFragment and calling setSelectedIndex on its viewModel, so the shared
 * selection flows through LiveData rather than through this adapter.
 */
package app.editor.gallery;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.ObjectKey;

import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;
import com.ixtadex.inspect4all.prominus.R;

import java.util.List;

public class ImageThumbAdapter extends RecyclerView.Adapter<ImageThumbAdapter.ThumbViewHolder> {
    public List<ImageEntry> images;
    public ImageThumbAdapter.ThumbSelectionListener listener;
    /**
     * Read only while binding; after changing it, rebind the old and new positions to update their
     * selected state.
     */
    public int selectedPosition = 0;

    @Override
    public int getItemCount() {
        if (images == null)
            return 0;
        return images.size();
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        if(images!=null) {
            ImageEntry entry = images.get(position);
            Uri uri=entry.resolveUri();
            // the entry's timestamp acts as the cache key, so touched images reload
            ObjectKey cacheSignature = new ObjectKey(String.valueOf(entry.timestamp));
            RequestManager requestManager = Glide.with(holder.imageView.getContext().getApplicationContext());
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
            requestBuilder = requestBuilder.load(uri);
            // Shows a copy at a tenth of the size while the full image loads.
            requestBuilder = requestBuilder.thumbnail(0.1F);
            requestBuilder.signature(cacheSignature).into(holder.imageView);
            holder.imageView.setRotation(entry.rotation);


            holder.itemView.setSelected(position == selectedPosition);
        }

    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageThumbAdapter.ThumbViewHolder(StringUtils.inflateLayout(parent,
                R.layout.image_thumb_bar_item, parent, false));
    }

    /**
     * Has no methods; onClick only checks the listener for null before casting it.
     */
    public interface ThumbSelectionListener {
    }

    public class ThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;
        public final View itemView;

        public ThumbViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
            this.itemView = view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // listener must be a MultiImagePreviewFragment, or the cast below throws
            // ClassCastException.
            if (listener != null) {
                // May be RecyclerView.NO_POSITION, which is -1, while the adapter is updating, and
                // is posted unchanged.
                int selectedIndex = getAdapterPosition();
                ((MultiImagePreviewFragment)listener).viewModel.setSelectedIndex(selectedIndex);
            }
        }

    }
}
