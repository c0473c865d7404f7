/*
 * Shows case note images from a list of file ids. Each bind looks up the FileEntity for its id
 * through StatusDao and loads the bitmap named by that entity from ImageStorage, on the thread
 * that binds. The context used for both is captured in onCreateViewHolder, so binding depends on a
 * holder having been created first.
 */
package casenote.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.dao.StatusDao;
import app.cache.entity.FileEntity;
import app.storage.ImageStorage;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder.CaseNoteImageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CaseNoteImageAdapter extends RecyclerView.Adapter {

	public List<String> paths = new ArrayList<>();
	public Context context;

	@Override
	public int getItemCount() {
		return paths.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int p2) {
		CaseNoteImageViewHolder viewHolder = (CaseNoteImageViewHolder) holder;

		StatusDao statusDao = new StatusDao(context);
		// If the id has no record, or the record is not a FileEntity, the cast or the following
		// getFileName call throws.
		FileEntity file = (FileEntity) statusDao.findById(paths.get(p2));

		ImageStorage imageStorage = new ImageStorage(context);
		Bitmap image = imageStorage.loadBitmap(file.getFileName());
		viewHolder.imageView.setImageBitmap(image);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
		// Kept for the binds that follow, because the adapter receives no context in any other
		// way.
		context = p1.getContext();
		return new CaseNoteImageViewHolder(p1);
	}

	/**
	 * Replaces the shown images with these file ids and redraws the list.
	 */
	public void setImagePaths(List<String> imagePaths) {
		// Copies the list, so later changes to the caller's list don't reach the adapter until it
		// is set again.
		paths = new ArrayList<>(imagePaths);
		notifyDataSetChanged();
	}
}
