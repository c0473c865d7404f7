package app.editor.gallery;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.StringUtils;

import com.ixtadex.inspect4all.prominus.R;

import java.util.List;

/**
 * Binds each ImageEntry of the public images list to one preview item.
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.PreviewViewHolder> {
    public List<ImageEntry> images;

    @Override
    public int getItemCount() {
        // A null list shows no items instead of failing.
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
            b.c.a.p.b_2 cacheSignature = new b.c.a.p.b_2(String.valueOf(entry.timestamp));
            b.c.a.g_2 requestManager = b.c.a.b_2.d(holder.imageView.getContext().getApplicationContext());
            b.c.a.f_2 requestBuilder = new b.c.a.f_2(requestManager.e, requestManager, Drawable.class, requestManager.f_4);
            requestBuilder.J = uri;
            requestBuilder.N = true;
            ((b.c.a.f_2) requestBuilder.l(cacheSignature)).y(holder.imageView);
            // Rotation is set on the view, not baked into the image, so it is set on every bind to
            // replace a recycled holder's old value.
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
