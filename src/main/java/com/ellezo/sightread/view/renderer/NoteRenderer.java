/*
 * Draws one note symbol, picking a vector drawable by the note's duration and wrapping it in an
 * SVGRenderer, and can draw the note's name under it in a given notation. render draws only the
 * symbol; renderText draws only the label, and both draw at the canvas origin, so callers
 * translate first. renderWithText just stores a flag for getRenderWithText; nothing here reads it.
 */
package com.ellezo.sightread.view.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ellezo.sightread.R;
import com.ellezo.sightread.UnitUtils;
import com.ellezo.sightread.activity.Notation;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteUtils;
import com.ellezo.sightread.music.Value;

/**
 * NoteRenderer draws note shown in the sheet.
 */
public class NoteRenderer implements ComponentRenderer{
    /**
     * Holds the chosen drawable; its size sets the default label position and
     * HighlightNoteRenderer's box.
     */
    private SVGRenderer svgRenderer;

    private Note note;

    private Paint paintText;
    /**
     * Worked out once in the constructor from the note and notation.
     */
    private String noteName;
    private int textColor;
    private int textAlpha;
    private boolean doRenderWithText;
    /**
     * -1 is a sentinel that means the first renderText call derives the position from the symbol
     * height.
     */
    private float textPosition;
    private Notation notation;

    /**
     * Initializes NoteRenderer
     * @param note corresponding to a note in music scale
     * @param notation notation used for the note name
     * @param context
     */
    public NoteRenderer(Note note, Notation notation, Context context){
        this.note = note;
        this.textColor = Color.BLACK;
        this.textPosition = -1f;
        this.notation = notation;
        this.noteName = NoteUtils.getNoteNameFromNote(note, notation);

        paintText = new Paint();
        paintText.setColor(this.textColor);
        paintText.setTextSize(UnitUtils.dpToPx(20f));
        paintText.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Several durations fall back to the quarter drawable; a value with no case leaves
        // svgRenderer null.
        switch(note.getValue()){
            case OCTUPLEWHOLENOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case QUADRUPLEWHOLENOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case DOUBLEWHOLENOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case WHOLENOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case HALFNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_minim_m); break;
            case QUARTERNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case EIGHTHNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quaver_mmm); break;
            case SIXTEENTHNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_semiquaver_m); break;
            case THIRTYSECONDNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_demisemiquaver_m); break;
            case SIXTYFOURTHNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
        }
    }

    /**
     * Builds only the symbol: note, name and text paint stay unset, so this form suits render and
     * scale, not renderText or the text setters.
     */
    public NoteRenderer(Value value, Context context){
        switch(value){
            case OCTUPLEWHOLENOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case QUADRUPLEWHOLENOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case DOUBLEWHOLENOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case WHOLENOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case HALFNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_minim_m); break;
            case QUARTERNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
            case EIGHTHNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quaver_mmm); break;
            case SIXTEENTHNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_semiquaver_m); break;
            case THIRTYSECONDNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_demisemiquaver_m); break;
            case SIXTYFOURTHNOTE: svgRenderer = new SVGRenderer(context, R.drawable.ic_quarter_m); break;
        }
    }

    public SVGRenderer getSVGRenderer(){
        return svgRenderer;
    }

    /**
     * Scaling is relative to the intrinsic size, so calling scale(2) twice still gives twice the
     * original.
     */
    public void scale(float factor){
        svgRenderer.scale(factor);
    }

    public Note getNote(){
        return note;
    }

    public void setTextColor(int color){
        this.textColor = color;
        // Paint.setColor also sets alpha, so this overrides an earlier setTextAlpha with the
        // colour's own alpha.
        paintText.setColor(this.textColor);
    }

    public void setTextAlpha(int alpha){
        this.textAlpha = alpha;
        paintText.setAlpha(this.textAlpha);
    }

    public boolean getRenderWithText(){
        return this.doRenderWithText;
    }

    /**
     * Sets whether the note should be rendered with its text
     * @param renderText true if we need to render the text
     */
    public void renderWithText(boolean renderText){
        this.doRenderWithText = renderText;
    }


    /**
     * @param position sets Y location to render text
     */
    public void setTextPosition(float position){
        this.textPosition = position;
    }

    /**
     * Gets Y location to render text
     */
    public float getTextPosition(){
        return this.textPosition;
    }

    /**
     * Renders the note name alone.
     */
    public void renderText(Canvas canvas){
        canvas.save();
        // Shifts by half the label width less half the text size. A 40 px label at 60 px size
        // gives -10, which moves it 10 px right.
        float xOffset = (paintText.measureText(noteName) / 2.0f) - (paintText.getTextSize() / 2.0f);
        // The derived position is stored, so a later scale() does not move the label; height 100
        // puts it at 150.
        if(textPosition == -1f){
            textPosition = svgRenderer.getHeight() * 1.5f;
        }
        // save and restore keep this translation from affecting later drawing on the canvas.
        canvas.translate(-xOffset, textPosition);
        canvas.drawText(noteName, 0, 0, paintText);
        canvas.restore();
    }

    @Override
    public void render(Canvas canvas){
        svgRenderer.render(canvas);
        canvas.save();
        canvas.restore();
    }
}
