/*
 * A radio button that paints itself as a colored ring, filled in when checked, using a color read
 * from the theme's tint attribute. The color is also stored as the view's tag, so a parent
 * RadioGroup can find the button by color with findViewWithTag.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.helpers.AttrIds;

public class CustomRadioButton extends RadioButton {

    public Paint paint;
    public int color;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads index 0 of AttrIds.tintAttrIds from the XML attributes and theme, and falls back
        // to black when it is not set.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.tintAttrIds, 0, 0);
        color = a.getColor(0, Color.BLACK);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // The tag is an autoboxed Integer, so findViewWithTag matches it through Integer.equals
        // with any Integer of the same value.
        setTag(color);

        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int px = width / 2;
        int py = height / 2;
        int radius;

        // The radius comes from the shorter side less a 14 px margin, so the ring fits both ways;
        // a 60x40 canvas gives py = 20 and a radius of 6.
        if (width < height)
            radius = px - 14;
        else
            radius = py - 14;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(color);
        canvas.drawCircle(px, py, radius, paint);

        if (this.isChecked()) {
            paint.setStyle(Paint.Style.FILL);
            // The 5 px stroke is centred on the ring's radius and reaches 2.5 px inward, so a fill
            // 7 px smaller leaves a 4.5 px gap between the dot and the ring.
            canvas.drawCircle(px, py, radius - 7, paint);
        }

    }

    /**
     * Only the field changes; onDraw applies it to the paint on the next draw, and the tag keeps
     * the value set in the constructor.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getButtonColor() {
        return this.color;
    }
}
