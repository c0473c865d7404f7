package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Draws a diagonal read-only ribbon with an icon and a label across the view.
 * The ribbon path is built in onMeasure, so a measure pass must run before drawing.
 */
public class RibbonView extends View {

    // Ribbon properties
    public Paint ribbonPaint;
    public Path path;
    /**
     * Field initialisers run before the constructor body, so these resource colours only seed the
     * paints until the theme palette replaces them.
     */
    public int fillColor = getResources().getColor(R.color.colorBlue);

    // Text properties
    public Paint textPaint;
    public int textColor = getResources().getColor(R.color.colorWhite);
    /**
     * The leading space is measured as part of the text, so it leaves a gap after the icon slot.
     */
    public String label = " " + getContext().getString(R.string.view_main_form_readonly);

    // Sizes
    public float textHeight = 12;
    public float textWidth = 12;
    public float ribbonThickness = 10;

    // Icon
    public Drawable icon;
    public Rect iconBounds;
    public ColorFilter tintFilter;

    public RibbonView(Context context, AttributeSet attributes) {
        super(context, attributes);
        ribbonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ribbonPaint.setStyle(Paint.Style.FILL);
        ribbonPaint.setColor(fillColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(15);
        tintFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        icon = getResources().getDrawable(R.drawable.inspect4all_icon);
        ThemeManager stateMap = ThemeManager.INSTANCE;
        ColorPalette colorMap = stateMap.colors;
        // The palette may not be loaded yet when the view is inflated, so defaults are loaded
        // before it is read.
        if (colorMap == null) {
            stateMap.loadDefaultColors(context);
            colorMap = stateMap.colors;
        }
        fillColor = colorMap.blue;
        textColor = colorMap.white;
        ribbonPaint.setColor(fillColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If you get this, the onMeasure did not run or the path was not created
        if (path == null) throw new RuntimeException("No path for ribbon");
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Angle the ribbon
        canvas.save();
        // Rotates about the view centre. Everything up to restore is drawn in the rotated frame,
        // so the band that ends at the vertical centre runs corner to corner.
        canvas.rotate(-45, width/2, height/2);
        // Draw ribbon and text
        canvas.drawPath(path, ribbonPaint);
        icon.setColorFilter(tintFilter);
        icon.setBounds(iconBounds);
        icon.draw(canvas);
        // x starts just after the icon slot, at the same initLeft + ribbonThickness as in
        // onMeasure. y centres the text in the band: height 200, thickness 50 and textHeight 30
        // put the baseline at 90, inside the band from 50 to 100.
        canvas.drawText(label, ((width - textWidth - ribbonThickness)/2) + ribbonThickness, height/2 - (ribbonThickness-textHeight)/2, textPaint);
        // Undo our rotation
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Force square ribbon
        super.onMeasure(widthSpec, widthSpec);
        // Configure text
        Paint textPaint = this.textPaint;
        final float TEXT_TARGET_MULTIPLIER = .6f; // Scaled text takes 60% of the view width
        final float targetWidth = getMeasuredWidth() * TEXT_TARGET_MULTIPLIER;
        final String targetText = this.label;
        // Measure at a test size, then scale the text size to the target width
        final float testTextHeight = 48f;
        textPaint.setTextSize(testTextHeight);
        Rect bounds = new Rect();
        textPaint.getTextBounds(targetText, 0, targetText.length(), bounds);
        // Text size scales linearly with width. A target of 120 px and a measured width of 240 px
        // at size 48 gives size 24.
        float desiredTextSize = ((targetWidth * testTextHeight) / bounds.width());
        textPaint.setTextSize(desiredTextSize);
        textPaint.getTextBounds(targetText, 0, targetText.length(), bounds);
        textHeight = bounds.height();
        textWidth = bounds.width();
        // Configure ribbon
        Path path = new Path();
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // A 200 px view gets a 50 px band from y=50 to y=100.
        ribbonThickness = height * 0.25f;
        float halfHeight = height/2f;
        // Band ending at the vertical centre, wider than the view on both sides
        path.addRect(-width, halfHeight - ribbonThickness, width*2, halfHeight, Path.Direction.CW);
        this.path = path;
        // The icon slot (ribbonThickness wide) and the text are centred together, and the icon is
        // inset 4 px on each side.
        float initLeft = (width - textWidth - ribbonThickness) / 2;
        iconBounds = new Rect(
                (int)initLeft + 4, // left
                (int)(halfHeight - ribbonThickness) + 4, // top
                (int)(initLeft + ribbonThickness) - 4, // right
                (int)(halfHeight - 4) // bottom
        );
    }

}
