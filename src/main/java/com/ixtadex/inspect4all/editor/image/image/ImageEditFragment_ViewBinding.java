/*
 * Fills ImageEditFragment's view fields by finding each required id in the source view and casting
 * it to the field's type. ButterKnife.bind in onViewCreated locates this class by the target's
 * name plus "_ViewBinding" and calls the constructor, so the ids and types here must match the
 * fragment's layout and fields.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class ImageEditFragment_ViewBinding implements Unbinder {
    /**
     * A missing id or a view of the wrong class makes Utils throw, and the message includes the
     * quoted field description.
     */
    public ImageEditFragment_ViewBinding(ImageEditFragment target, View source) {
        target.preview = Utils.castView(Utils.findRequiredView(source, R.id.previewView, "field 'preview'"), R.id.previewView, "field 'preview'", ImageView.class);
        target.buttonLine = Utils.castView(Utils.findRequiredView(source, R.id.buttonLine, "field 'buttonLine'"), R.id.buttonLine, "field 'buttonLine'", ImageButton.class);
        target.buttonBlur = Utils.castView(Utils.findRequiredView(source, R.id.buttonBlur, "field 'buttonBlur'"), R.id.buttonBlur, "field 'buttonBlur'", ImageButton.class);
        target.buttonDraw = Utils.castView(Utils.findRequiredView(source, R.id.buttonDraw, "field 'buttonDraw'"), R.id.buttonDraw, "field 'buttonDraw'", ImageButton.class);
        target.seekBarSize = Utils.castView(Utils.findRequiredView(source, R.id.seekBarSize, "field 'seekBarSize'"), R.id.seekBarSize, "field 'seekBarSize'", ExtendedSeekBar.class);
        target.colorButtonGroup = Utils.castView(Utils.findRequiredView(source, R.id.colorButtonGroup, "field 'colorButtonGroup'"), R.id.colorButtonGroup, "field 'colorButtonGroup'", RadioGroup.class);
    }

    /**
     * Nothing is cleared here, so the fragment's view fields keep their references after
     * unbinding.
     */
    @Override
    public void unbind() {
    }
}
