/*
 * Loads a drawable resource through AppCompatResources and draws it with bounds starting at the
 * canvas origin. width and height start at the intrinsic size and are recomputed by scale; other
 * renderers read them for layout and highlight boxes.
 */
package com.ellezo.sightread.view.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;

/**
 * SVGRenderer draws a drawable resource on a canvas.
 */
public class SVGRenderer implements ComponentRenderer {

    private Drawable symbolDrawableVector;

    private int   width;
    private int   height;
    private int   intrinsicWidth;
    private int   intrinsicHeight;
    private float scale = 1.0f;

    public SVGRenderer(final Context context, final int resId) {
        this.init(context, resId, null);
    }

    public SVGRenderer(final Context context, final int resId, final Resources.Theme theme) {
        this.init(context, resId, theme);
    }

    private void init(final Context context, final int resId, final Resources.Theme theme) {
        symbolDrawableVector = AppCompatResources.getDrawable(context, resId);
        // When the resource yields no drawable, every size stays 0.
        if (symbolDrawableVector != null) {
            // Drawables from one resource share state; mutate keeps tint and alpha changes here
            // from altering other notes drawn from it.
            symbolDrawableVector = symbolDrawableVector.mutate();
            this.intrinsicWidth = symbolDrawableVector.getIntrinsicWidth();
            this.intrinsicHeight = symbolDrawableVector.getIntrinsicHeight();

            this.width = intrinsicWidth;
            this.height = intrinsicHeight;
            // Bounds begin at 0,0, so callers place the symbol by translating the canvas.
            symbolDrawableVector.setBounds(0, 0, this.width, this.height);
        }
    }

    @Override
    public void render(Canvas canvas) {
        symbolDrawableVector.draw(canvas);
    }

    public void setColor(int color) {
        // Tints the mutated drawable only, so other instances keep their colour.
        symbolDrawableVector.setTint(color);
    }

    public void setAlpha(int alpha) {
        symbolDrawableVector.setAlpha(alpha);
    }

    /**
     * Scaling is always relative to the intrinsic bounds,
     * so repeated calls don't compound.
     * @param scale a scale value in terms of its original bounds
     */
    public void scale(final float scale) {
        this.scale = scale;
        // Truncates toward zero: intrinsic 48 × 96 at 1.5 gives 72 × 144, and 45 × 0.3 = 13.5
        // becomes 13.
        this.width = (int) (getIntrinsicWidth() * this.scale);
        this.height = (int) (getIntrinsicHeight() * this.scale);
        symbolDrawableVector.setBounds(0, 0, this.width, this.height);
    }

    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    /**
     * Returns the last factor passed to scale, or 1.0 before any call.
     */
    public float getScale() { return scale; }
}
