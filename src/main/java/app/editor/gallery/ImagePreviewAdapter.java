/*
 * Shows each ImageEntry of the list at full size in a RecyclerView, loading it with Glide from its
 * resolved URI and applying its rotation to the view. Callers assign images directly and must
 * notify the adapter themselves after changing it.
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

import com.ixtadex.inspect4all.prominus.R;

import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.PreviewViewHolder> {
    public List<ImageEntry> images;

    @Override
    public int getItemCount() {
        // An unset list shows no items.
        if (images == null)
            return 0;
        return images.size();
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        if(images!=null) {
            ImageEntry entry = images.get(position);
            Uri uri=entry.resolveUri();
            // the entry's timestamp acts as the cache key, so touched images reload
            ObjectKey cacheSignature = new ObjectKey(String.valueOf(entry.timestamp));
            // Glide is bound to the application context, so loads are not cancelled with the
            // hosting screen's lifecycle.
            RequestManager requestManager = Glide.with(holder.imageView.getContext().getApplicationContext());
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
            requestBuilder = requestBuilder.load(uri);
            requestBuilder.signature(cacheSignature).into(holder.imageView);
            // Rotation is applied to the view only; the image file itself stays unrotated.
            holder.imageView.setRotation(entry.rotation);
        }
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewViewHolder(StringUtils.inflateLayout(parent, R.layout.multi_image_preview_template, parent, false));
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PreviewViewHolder(View view) {
            super(view);
            this.imageView = (ImageView)view.findViewById(R.id.multiImagePreview);
        }
    }
}
