/*
 * Passes a tap on one thumbnail to the adapter's current OnImageClickListener, using the id
 * captured at bind time. While no listener is set, a tap does nothing.
 */
package app.casedetail.image.adapter;

import android.view.View;

public final class ImageItemClickListener implements View.OnClickListener
{
  public final ImageAdapter adapter;
  public final String imagePath;

  public ImageItemClickListener(ImageAdapter adapter, String imagePath)
  {
    this.adapter = adapter;
    this.imagePath = imagePath;
  }

  @Override
  public void onClick(View view)
  {
    ImageAdapter.OnImageClickListener listener = adapter.listener;
    if (listener != null) listener.onImageClick(imagePath);
  }
}
