/*
 * Common contract for objects that draw themselves onto a supplied Canvas.
 */
package com.ellezo.sightread.view.renderer;

import android.graphics.Canvas;

public interface ComponentRenderer {
    void render(Canvas canvas);
}
