/*
 * Holds the images being edited and the selected index as LiveData for the editor screens.
 * addImage turns a picked URI into a scaled copy in temp storage, exposes it through a
 * FileProvider URI and appends it, up to maxImages. touchImage changes an entry's timestamp so the
 * adapters reload it, and the selection setters post indices for observers.
 */
package app.editor.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.helpers.AppHelper;
import app.storage.TempStorage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageEditorViewModel extends ViewModel {
    /**
     * Cap checked by addImage; images beyond it are dropped without notice.
     */
    public int maxImages=1000;
    public final MutableLiveData<ImageBatch> batchData = new MutableLiveData<>();
    public boolean changed=false;


    public final MutableLiveData<List<ImageEntry>> images =new MutableLiveData<>();
    public int pendingIndex;
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();
    public ImageEditorViewModel() {
    }

public void addImage(Context context,Uri uri) {
    TempStorage tempStorage=new TempStorage(context);
    File tempFile=tempStorage.createTempFile(UUID.randomUUID().toString());
    Bitmap bitmap = AppHelper.loadOrientedBitmap(context, uri);
    if (bitmap != null) {
        bitmap=AppHelper.scaleBitmapWithRotation(bitmap, 2048, 2048, 0);
     tempStorage.saveBitmap(tempFile, bitmap);

        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(tempStorage.context, "com.ixtadex.inspect4all.prominus.file.provider", tempFile);
        List<ImageEntry> imageList;
        // An existing list is changed in place and posted again; a new list is made only on the
        // first add.
        if (images.getValue() == null) {
            imageList = new ArrayList<>();
        } else {
            imageList = images.getValue();
        }
        // For example, with maxImages 1000 and 1000 entries, the new image is dropped but the list
        // is still posted.
        boolean maxReached = getImages().size() >= maxImages;
        if (!maxReached) {
            imageList.add(new ImageEntry(fileUri));
        }
        // postValue delivers on the main thread later, so getValue may still return the old value
        // right after this.
        images.postValue(imageList);



    }
}

    public List<ImageEntry> getImages() {
        if (images.getValue() == null) {
            return new ArrayList<>();
        } else {
            return images.getValue();
        }
    }
    public int getSelectedIndex() {
        if (selectedIndex.getValue() == null) {
            return 0;
        } else {
            return selectedIndex.getValue();
        }
    }
    public void touchImage(int index) {
        // Indexes past the end are ignored; the new timestamp changes the Glide signature the
        // adapters use.
        if (index >= getImages().size()) {
            return;
        }
        ImageEntry selectedImage = getImages().get(index);
        selectedImage.timestamp = System.currentTimeMillis();
    }

    public void selectLast() {
        // With no images this posts -1.
        setSelectedIndex(getImages().size() - 1);
    }
 public void setSelectedIndex(Integer index) {
        // A null index becomes 0.
        if (index == null) {
            index = 0;
        }
        selectedIndex.postValue(index);
    }

}
