/*
 * A seek bar that maps its zero-based progress onto an integer range by adding an offset, and can
 * also treat raw progress as a hue. It listens to its own changes and passes each new value to the
 * active tool of the ImageEditFragment set as its listener.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.image.draw.ToolCallback;

import androidx.appcompat.widget.AppCompatSeekBar;

public class ExtendedSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    public int min;
    public ToolCallback listener;

    public ExtendedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    /**
     * The bar's max is set to the span. For example, setRange(2, 10) gives max 8, so raw progress
     * 0..8 reads back as 2..10; call it before setNormalizedProgress so the value is clamped to
     * the new range.
     */
    public void setRange(int rangeMin, int rangeMax) {
        min = rangeMin;
        setMax(rangeMax - rangeMin);
    }

    public int getNormalizedProgress() {
        return getProgress() + min;
    }

    public void setNormalizedProgress(int progress) {
        setProgress(progress - min);
    }

    /**
     * Raw progress is used as the hue in degrees, with full saturation and value, and ignores min.
     * For example, progress 120 gives pure green.
     */
    public int getProgressAsColor() {
        float[] hsv = new float[] {getProgress(), 1, 1};
        return Color.HSVToColor(hsv);
    }

    /**
     * This is the inverse of getProgressAsColor: the hue is truncated to an int, and saturation
     * and brightness are dropped.
     */
    public void setProgressAsColor(int color) {
        float[] hsv = new float[] {0, 0, 0};
        Color.colorToHSV(color, hsv);
        setProgress((int) hsv[0]);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The listener must be an ImageEditFragment, because it is cast to one. fromUser is
        // ignored, so changes made in code, such as in selectTool, also resize the tool.
        if (listener != null && ((ImageEditFragment)listener).activeTool != null)
            ((ImageEditFragment)listener).activeTool.setSize(getNormalizedProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setExtendedSeekBarListener(ToolCallback listener) {
        this.listener = listener;
    }
}
