/*
 * Fills the view fields of MultiImagePreviewFragment from the inflated layout with one required,
 * type-checked lookup per view, so a missing or mistyped view throws during binding.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class MultiImagePreviewFragment_ViewBinding implements Unbinder {
  public MultiImagePreviewFragment_ViewBinding(MultiImagePreviewFragment target, View source) {
    // Six fields are assigned here; viewModel, the adapters and previewHost are set in the
    // fragment and its activity.
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.preview_image_pager, "field 'viewPager'"), R.id.preview_image_pager, "field 'viewPager'", ViewPager2.class);
    target.imageThumbBar = Utils.castView(Utils.findRequiredView(source, R.id.image_thumb_bar, "field 'imageThumbBar'"), R.id.image_thumb_bar, "field 'imageThumbBar'", RecyclerView.class);
    // bottom_bar is looked up as required but not stored, so the layout must still contain a
    // ConstraintLayout with that id.
    ConstraintLayout bottomBar = Utils.castView(Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'", ConstraintLayout.class);
    target.progressBar = Utils.castView(Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.confirmButton = Utils.castView(Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'"), R.id.confirm_button, "field 'confirmButton'", Button.class);
    target.addButton = Utils.castView(Utils.findRequiredView(source, R.id.add_button, "field 'addButton'"), R.id.add_button, "field 'addButton'", ImageButton.class);
    target.countLabel = Utils.castView(Utils.findRequiredView(source, R.id.image_count_label, "field 'countLabel'"), R.id.image_count_label, "field 'countLabel'", TextView.class);
  }

  /**
   * Releases nothing; the fragment keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
