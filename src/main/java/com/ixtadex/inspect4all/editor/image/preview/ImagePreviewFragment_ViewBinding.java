/*
 * Binds the preview field of ImagePreviewFragment to the preview_image view through a required,
 * type-checked lookup that throws if the layout lacks it; unbind releases nothing.
 */
package com.ixtadex.inspect4all.editor.image.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class ImagePreviewFragment_ViewBinding implements Unbinder {
  public ImagePreviewFragment_ViewBinding(ImagePreviewFragment target, View source) {
    target.preview = Utils.castView(Utils.findRequiredView(source, R.id.preview_image, "field 'preview'"), R.id.preview_image, "field 'preview'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
