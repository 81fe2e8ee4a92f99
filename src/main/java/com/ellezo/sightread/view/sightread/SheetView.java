/*
 * A custom View that draws one stave with a treble or bass clef and a row of note glyphs taken
 * from a Sheet, with ledger lines and text labels, recoloured per note from a status array. Sizing
 * happens in onMeasure, which scales the clef SVG, derives stave spacing and margins from the clef
 * height in defineDimensionTreble or defineDimensionBass, and replaces staveRenderer. onDraw
 * shifts the origin to centre the block vertically, then draws stave, clef and notes. setSheet
 * builds the renderers that drawMeasure and setColor index, and setColor reads the sheet, so
 * setSheet must run first.
 */
package com.ellezo.sightread.view.sightread;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sightread.R;
import com.ellezo.sightread.UnitUtils;
import com.ellezo.sightread.activity.Notation;
import com.ellezo.sightread.activity.SettingsUtil;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.Accidental;
import com.ellezo.sightread.music.BarLine;
import com.ellezo.sightread.music.Measure;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteFactory;
import com.ellezo.sightread.music.NoteIndex;
import com.ellezo.sightread.music.NoteName;
import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.music.TimeSignature;
import com.ellezo.sightread.music.Value;
import com.ellezo.sightread.view.renderer.NoteRenderer;
import com.ellezo.sightread.view.renderer.SVGRenderer;
import com.ellezo.sightread.view.renderer.StaveRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * View to display music sheets.
 */

public class SheetView extends View {

    private SVGRenderer trebleSVG;
    private Paint paintLineNote;
    private Paint paintBorder;
    private StaveRenderer staveRenderer;
    private float trebleRatio;
    private int trebleWidth;
    private int trebleHeight;
    private int bassHeight;
    /**
     * Vertical distance per pitch unit: treble sets it to 0.145 × trebleHeight, equal to
     * staveSpace, and places notes in half units, while bass sets it to staveSpace / 2 and uses
     * whole units, so one white key moves half a stave space in either clef.
     */
    private float lineHeight;
    private int viewHeight;
    private int viewWidth;
    private float noteTopMargin;
    private float trebleLeftMargin;
    private float lowestNotePosition;
    private int currentNotePosition;
    private float staveSpace;
    private float stavePadding;
    private SVGRenderer quarterNote;
    private float quarterNoteScale;
    /**
     * Horizontal gap between consecutive notes in drawMeasure.
     */
    private float distanceNote;
    private float measureStart;
    private Measure measure;
    private Sheet sheet;
    /**
     * Last status array given to setColor; an entry of 0 means use noteColor.
     */
    private int[] listNoteColor;
    private NoteRenderer cMidNoteRenderer;
    /**
     * Colour for notes whose status is 0, read from the noteColor attribute with black as the
     * default.
     */
    private int noteColor;
    private Exercise.Type type;
    private SVGRenderer bassSVG;
    /**
     * One renderer per right-hand note group, in sheet order, so index i matches status i in
     * setColor.
     */
    private List<NoteRenderer> notesRenderer;
    /**
     * Divisor applied to the measured height in wrap_content mode; the default is 2.
     */
    private float scale;


    public SheetView(Context context) {
        super(context);
        init(context, null);
    }

    public SheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SheetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // With attrs null, as from the one-argument constructor, the defaults apply; recycle must
        // come after the reads.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SheetView);
        scale = typedArray.getFloat(R.styleable.SheetView_scale, 2);
        noteColor = typedArray.getInteger(R.styleable.SheetView_noteColor, Color.BLACK);
        typedArray.recycle();


        trebleSVG = new SVGRenderer(context,R.drawable.ic_treble_m);
        quarterNote = new SVGRenderer(context, R.drawable.ic_quarter_m);
        bassSVG = new SVGRenderer(context, R.drawable.ic_bass_m);

        measure = new Measure(TimeSignature.getCommonTimeSignature(), BarLine.SIMPLE);
        paintLineNote = new Paint();
        paintLineNote.setColor(Color.BLACK);
        paintLineNote.setStrokeWidth(8f);
        paintLineNote.setFlags(Paint.ANTI_ALIAS_FLAG);

        paintBorder = new Paint();
        paintBorder.setColor(Color.RED);
        paintBorder.setStrokeWidth(5f);
        paintBorder.setFlags(Paint.ANTI_ALIAS_FLAG);

        currentNotePosition = 0;

        notesRenderer = new ArrayList<>();

        quarterNoteScale = 0.75f;
    }

    /**
     * Read by onMeasure to choose which dimensions to compute and by onDraw to choose the clef and
     * note positions.
     */
    public void setClef(Exercise.Type clef) {
        type = clef;
    }

    private void defineDimensionBass(int viewWidth, int viewHeight) {
        bassSVG.scale(1.2f);

        bassHeight = bassSVG.getHeight();

        quarterNote.scale(quarterNoteScale * bassSVG.getScale());
        distanceNote = 3 * quarterNote.getWidth();


        lineHeight = 0.77f * bassHeight - 0.625f * bassHeight;
        noteTopMargin = -0.065f * bassHeight;
        // Every bass metric is a fraction of bassHeight: with bassHeight 100, staveSpace is 32,
        // lineHeight 16, stavePadding −31 and noteTopMargin −6.5.
        staveSpace = 0.32f * bassHeight;
        lineHeight = staveSpace / 2f;
        
        stavePadding = -0.31f * bassHeight;
        // A new StaveRenderer is built on every measure pass with this pass's spacing; it is set
        // to black here, while the treble path keeps the renderer's dark grey default.
        staveRenderer = new StaveRenderer(staveSpace, viewWidth);
        staveRenderer.setColor(Color.BLACK);
    }

    private void defineDimensionTreble(int viewWidth, int viewHeight) {
        trebleWidth = trebleSVG.getWidth();
        trebleHeight = trebleSVG.getHeight();
        quarterNote.scale(1.25f * trebleSVG.getScale());
        distanceNote = 3 * quarterNote.getWidth();


        // 0.77 − 0.625 gives 0.145 × trebleHeight, the same value as staveSpace.
        lineHeight = 0.77f * trebleHeight - 0.625f * trebleHeight;
        noteTopMargin = 0.045f * trebleHeight;
        staveSpace = 0.145f * trebleHeight;
        stavePadding = 0.045f * trebleHeight;
        staveRenderer = new StaveRenderer(staveSpace, viewWidth);


        trebleLeftMargin = UnitUtils.dpToPx(10f);
        distanceNote = UnitUtils.dpToPx(50f);

        // measureStart is where the clef ends: the left margin plus the clef width.
        measureStart = trebleLeftMargin + trebleWidth;
        lowestNotePosition = measureStart + trebleLeftMargin;

        // Note renderers created by setSheet are scaled only here, once trebleSVG has its final
        // scale: eighth notes get 0.9 of the clef scale and all others 1.25.
        scaleNotesRenderer();
    }

    private void scaleNotesRenderer() {
        for (NoteRenderer noteRenderer : notesRenderer) {
            if (noteRenderer.getNote().getValue() == Value.EIGHTHNOTE) {
                noteRenderer.scale(0.9f * trebleSVG.getScale());
            } else {
                noteRenderer.scale(1.25f * trebleSVG.getScale());
            }
        }
    }

    /**
     * Treble y, growing downward: times shifts 3.5 lineHeight per octave, and each note name sits
     * half a lineHeight above the one before. Example: DO in octave 4 gives 2.5 × lineHeight +
     * noteTopMargin, and DO in octave 5 gives −1 × lineHeight + noteTopMargin; names not in the
     * switch give 0.
     */
    private float getRHNotePosition(Note note) {
        float position = 0;
        float times = (note.getOctave() - 4) * -3.5f;
        switch(note.getNoteName()) {
            case DO: position =  lineHeight * (times + 2.5f) + noteTopMargin; break;
            case RE: position =  lineHeight * (times + 2.0f) + noteTopMargin; break;
            case MI: position =  lineHeight * (times + 1.5f) + noteTopMargin; break;
            case FA: position =  lineHeight * (times + 1.0f) + noteTopMargin; break;
            case SOL: position =  lineHeight * (times + 0.5f) + noteTopMargin; break;
            case LA: position =  lineHeight * (times + 0f) + noteTopMargin; break;
            case SI: position =  lineHeight * -(0.5f - times) + noteTopMargin; break;
            default:position = 0;
        }
        return position;
    }

    private float getLHNotePosition(Note note) {
        float position = 0;
        float times = (note.getOctave() - 4) * 7f;
        switch(note.getNoteName()) {
            case DO: position =  (5f - times) * lineHeight + noteTopMargin; break;
            case RE: position =  (11f - times) * lineHeight + noteTopMargin; break;
            case MI: position =  (10f - times) * lineHeight + noteTopMargin; break;
            case FA: position =  (9f - times) * lineHeight + noteTopMargin; break;
            case SOL: position =  (8f - times) * lineHeight + noteTopMargin; break;
            case LA: position =  (7f - times) * lineHeight + noteTopMargin; break;
            case SI: position =  (6f - times) * lineHeight + noteTopMargin; break;
            default:position = 0;
        }

        // Bass y with one lineHeight per white key and seven per octave, higher octaves giving
        // smaller y. Example: SOL in octave 3 has times −7 and gives (1 + 7) × lineHeight +
        // noteTopMargin.
        switch(note.getNoteName()) {
            case DO: position =  (5f - times) * lineHeight + noteTopMargin; break;
            case RE: position =  (4f - times) * lineHeight + noteTopMargin; break;
            case MI: position =  (3f - times) * lineHeight + noteTopMargin; break;
            case FA: position =  (2f - times) * lineHeight + noteTopMargin; break;
            case SOL: position =  (1f - times) * lineHeight + noteTopMargin; break;
            case LA: position =  (0f - times) * lineHeight + noteTopMargin; break;
            case SI: position =  (-1f - times) * lineHeight + noteTopMargin; break;
            default:position = 0;
        }
        return position;
    }

    private void drawMeasure(Canvas canvas) {
        // The first note starts two distanceNote left of the centre and each next one moves one
        // distanceNote right; for example viewWidth 1000 and distanceNote 150 place notes at x
        // 200, 350, 500 and 650.
        float d = viewWidth / 2f - 2 * distanceNote;
        for (int i = 0; i < notesRenderer.size(); ++i) {
            // The save and restore around each note keep translations from piling up, so only d
            // carries over between iterations.
            canvas.save();
            NoteRenderer nr = notesRenderer.get(i);
            float y = 0;
            if (type == Exercise.Type.BASS) {
                y = getLHNotePosition(nr.getNote());
            } else {
                y = getRHNotePosition(nr.getNote());
            }
            canvas.translate(d, 0);
            int noteIndex = NoteIndex.getIndexFromNote(nr.getNote());
            canvas.save();
            // Ledger lines get the same downward shift as the treble stave padding, inside their
            // own save so the note glyph is not moved.
            canvas.translate(0, trebleHeight * 0.045f);
            if (type == Exercise.Type.BASS) {
                // Bass ledger counts come from fixed tables and need an extra upward shift of two
                // lineHeight; treble counts are computed from the note index.
                if (noteIndex >= 72) {
                    canvas.translate(0, -2 * lineHeight);
                    // Ledger lines are centred at half the glyph width and reach one glyph width
                    // to each side.
                    staveRenderer.directRenderBassTopLedgerLine(canvas, noteIndex, nr.getSVGRenderer().getWidth() / 2f, nr.getSVGRenderer().getWidth());
                } else if (noteIndex <= 52) {
                    canvas.translate(0, -2 * lineHeight);
                    staveRenderer.directRenderBassBottomLedgerLine(canvas,noteIndex, nr.getSVGRenderer().getWidth()/2f, nr.getSVGRenderer().getWidth());
                }
            } else {
                if(noteIndex >= 69) {
                    staveRenderer.renderTopLedgerLine(canvas,noteIndex, nr.getSVGRenderer().getWidth()/2f, nr.getSVGRenderer().getWidth());
                } else if (noteIndex <= 48) {
                    staveRenderer.renderBottomLedgerLine(canvas,noteIndex, nr.getSVGRenderer().getWidth()/2f, nr.getSVGRenderer().getWidth());
                }
            }
            canvas.restore();

            // Above index 52 the label sits on a fixed row one staveSpace down and the glyph at
            // its own y; at 52 or below the label is placed 1.5 glyph heights from the note's
            // translated origin, so it moves with the note.
            if (noteIndex > 52) {
                canvas.save();
                canvas.translate(0, staveSpace);
                nr.renderText(canvas);
                canvas.restore();

                canvas.save();
                canvas.translate(0, y);
                nr.render(canvas);
                canvas.restore();
            } else {
                canvas.translate(0, y);
                nr.setTextPosition(nr.getSVGRenderer().getHeight() * 1.5f);
                nr.renderText(canvas);
                nr.render(canvas);
            }
            canvas.restore();
            d += distanceNote;
        }
    }

    private void drawStave(Canvas canvas) {
        canvas.save();
        canvas.translate(0, stavePadding);
        staveRenderer.render(canvas);
        canvas.restore();
    }

    private void drawClef(Canvas canvas) {
        canvas.save();
        canvas.translate(trebleLeftMargin, 0);
        if(type == Exercise.Type.BASS) {
            bassSVG.render(canvas);
        } else {
            trebleSVG.render(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres a block of trebleHeight within the view height; stave, clef and notes are drawn
        // in that order, so later ones paint over earlier ones.
        canvas.translate(0, viewHeight / 2f - trebleHeight / 2f);
        drawStave(canvas);
        drawClef(canvas);
        drawMeasure(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // For a wrap_content height, the clef is scaled by the treble clef's intrinsic height
        // against measured height / scale, and the final height adds 1.45 clef heights. Example:
        // measured 400 with scale 2 gives heightLines 200; a treble clef 200 high then yields 200
        // + 290 = 490, and bass counts heightLines twice.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            float heightLines = viewHeight / scale;
            float ratio = heightLines / trebleSVG.getIntrinsicHeight();
            if (type == Exercise.Type.BASS) {
                bassSVG.scale(ratio);
                defineDimensionBass(viewWidth, viewHeight);
                viewHeight = (int) (2 * (int) heightLines + 0.145f * bassHeight * 10);
            } else {
                trebleSVG.scale(ratio);
                defineDimensionTreble(viewWidth, viewHeight);
                viewHeight = (int) (1 * (int) heightLines + 0.145f * trebleHeight * 10);
            }
        } else {
            if (type == Exercise.Type.BASS) {
                defineDimensionBass(viewWidth, viewHeight);
            } else {
                defineDimensionTreble(viewWidth, viewHeight);
            }
        }
        // onMeasure must end with setMeasuredDimension; the stave width is then set to the final
        // width.
        setMeasuredDimension(viewWidth, viewHeight);
        staveRenderer.setWidth(viewWidth);
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
        // A new sheet replaces the notes of the one before.
        notesRenderer.clear();
        measure = new Measure(TimeSignature.getCommonTimeSignature(), BarLine.SIMPLE);
        // Notation is read from settings here, so a change to that setting shows only after the
        // next setSheet.
        Notation notation = SettingsUtil.getNotationType(getContext());
        // Only the first note of each right-hand group is added and drawn, so each group needs at
        // least one note.
        for (List<Note> notes : sheet.getRHNotes()) {
            measure.addNote(notes.get(0));
            NoteRenderer noteRenderer = new NoteRenderer(notes.get(0), notation, getContext());
            notesRenderer.add(noteRenderer);
        }
        NoteFactory nf = new NoteFactory();
        Note cMid = nf.getNote(NoteName.DO, 4, Value.QUARTERNOTE, Accidental.FLAT, false);
        cMidNoteRenderer = new NoteRenderer(cMid, notation, getContext());
    }

    /**
     * Status i colours note i: 0 restores noteColor and any other value is used as the colour
     * itself. Entries past the number of notes are ignored, notes past the array's end keep their
     * colour, and no redraw is requested here.
     */
    public void setColor(int[] noteStatuses) {
        this.listNoteColor = noteStatuses;
        for (int i = 0; i < sheet.getRHNotes().size(); ++i) {
            NoteRenderer noteRenderer = notesRenderer.get(i);
            if (i < listNoteColor.length) {
                if (listNoteColor[i] == 0) {
                    noteRenderer.getSVGRenderer().setColor(noteColor);
                    noteRenderer.setTextColor(noteColor);
                } else {
                    noteRenderer.getSVGRenderer().setColor(listNoteColor[i]);
                    noteRenderer.setTextColor(listNoteColor[i]);
                }
            }
        }
    }

}
