/*
 * Shows a list of file entities as image thumbnails in a RecyclerView and reports taps on them.
 * setItems replaces the whole list and redraws it. onBindViewHolder decodes each thumbnail through
 * ImageStorage by file name and attaches an ImageItemClickListener holding that entity's uniqueId.
 * That listener reads the adapter's listener field only when tapped, so setListener works whether
 * it is called before or after binding.
 */
package app.casedetail.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.FileEntity;
import app.storage.ImageStorage;

import com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder.CaseNewImageViewHolder;
import com.ixtadex.inspect4all.prominus.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<CaseNewImageViewHolder>
{
  public final ImageStorage imageLoader;

  /**
   * setItems copies entries into this list rather than keeping the caller's list.
   */
  public List<FileEntity> items;
  public OnImageClickListener listener;

  public ImageAdapter(Context context)
  {
    this.imageLoader = new ImageStorage(context);
    this.items = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(CaseNewImageViewHolder holder, int position) {
    // The click listener later hands the entity's uniqueId, not its file name, to onImageClick.
    String currentCaseId = items.get(position).uniqueId;
    Bitmap bitmap = imageLoader.loadBitmap(items.get(position).getFileName());
    holder.thumbnail.setImageBitmap(bitmap);
    holder.itemView.setOnClickListener(
        new ImageItemClickListener(this, currentCaseId)
    );
  }

  @Override
  public CaseNewImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // viewType is the layout resource id itself, as returned by getItemViewType, so it can be
    // inflated directly.
    View itemView = inflater.inflate(viewType, parent, false);
    return new CaseNewImageViewHolder(itemView);
  }

  public void setItems(List<FileEntity> addedItems)
  {
    items.clear();
    items.addAll(addedItems);
    notifyDataSetChanged();
  }

  @Override
  @LayoutRes
  public int getItemViewType(int position)
  {
    return R.layout.view_holder_case_new_image;
  }

  public interface OnImageClickListener
  {
    void onImageClick(String id);
  }

  public void setListener(OnImageClickListener listener)
  {
    this.listener = listener;
  }
}
