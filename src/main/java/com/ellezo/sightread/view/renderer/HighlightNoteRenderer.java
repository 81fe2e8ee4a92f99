/*
 * Draws a wrapped NoteRenderer and then a translucent dark rounded rectangle over it, extending
 * padding pixels past the note's SVG bounds on every side. render draws nothing until a
 * NoteRenderer comes through the constructor or setNoteRenderer.
 */
package com.ellezo.sightread.view.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class HighlightNoteRenderer implements ComponentRenderer{

    private NoteRenderer noteRenderer;
    private Paint paint;
    /**
     * With 20 px and a 60 × 100 note the box spans -20,-20 to 80,120.
     */
    private float padding = 20f;

    public HighlightNoteRenderer(){
        paint = new Paint();
        paint.setColor(Color.DKGRAY);
        // Alpha 50 out of 255 keeps the note visible under the overlay.
        paint.setAlpha(50);
        paint.setStrokeWidth(1f);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public HighlightNoteRenderer(NoteRenderer renderer){
        this.noteRenderer = renderer;
        paint = new Paint();
        paint.setColor(Color.DKGRAY);
        paint.setAlpha(50);
        paint.setStrokeWidth(1f);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void setNoteRenderer(NoteRenderer renderer){
        this.noteRenderer = renderer;
    }

    @Override
    public void render(Canvas canvas) {
        if(noteRenderer != null){
            final int height = noteRenderer.getSVGRenderer().getHeight();
            final int width = noteRenderer.getSVGRenderer().getWidth();
            noteRenderer.render(canvas);
            // Drawn after the note so the grey box sits on top of it, with 25 px corner radii.
            canvas.drawRoundRect(-padding, -padding, width + padding,
                    height + padding, 25f, 25f, paint);
        }
    }
}
