/*
 * Draws a bass-clef stave with a row of notes that slides left as the user answers, and colors
 * each answered note. setSheet turns the first note of each left-hand level into a NoteRenderer.
 * Each onMeasure pass sizes the clef, derives every spacing from the clef height in
 * defineDimension, rebuilds the slide animator and starts it. onDraw then paints the stave, clef,
 * notes and floating score texts in that order. onAnswer and goToNote drive progress, and the
 * scroll offset, target, current index and answer colors survive a configuration change through
 * SavedState.
 */
package com.ellezo.sightread.view.sightread;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sightread.R;
import com.ellezo.sightread.UnitUtils;
import com.ellezo.sightread.activity.Notation;
import com.ellezo.sightread.activity.SettingsUtil;
import com.ellezo.sightread.music.BarLine;
import com.ellezo.sightread.music.Measure;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteIndex;
import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.music.TimeSignature;
import com.ellezo.sightread.music.Value;
import com.ellezo.sightread.view.renderer.HighlightNoteRenderer;
import com.ellezo.sightread.view.renderer.NoteRenderer;
import com.ellezo.sightread.view.renderer.OnRightAnswerAnimation;
import com.ellezo.sightread.view.renderer.SVGRenderer;
import com.ellezo.sightread.view.renderer.StaveRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * setSheet should run before the first measure pass, because renderers are only scaled in
 * defineDimension; goToNote and setStaveSpace need a measure pass first, since the animator and
 * staveRenderer are created there.
 */
public class SightReadBassClefView extends View {


    /**
     * Read from styleable index 0; index 2 gives the wrong-answer color, and both default to light
     * gray.
     */
    private int rightAnswerNoteColor;
    private int wrongAnswerNoteColor;

    /**
     * Styleable index 1, default 2: with a wrap_content height, the clef is scaled to viewHeight /
     * scale, so a 400px view gives a 200px clef.
     */
    private float scale;


    /**
     * bass clef
     */
    private SVGRenderer clefSVG;

    private float clefRatio;

    private float clefTopMargin;

    private float clefLeftMargin;

    /**
     * distance between two culumn of notes
     */
    private float distanceNote;

    /**
     * Vertical step between neighbouring note names, half a stave space; set in defineDimension.
     */
    private float lineHeight;
    /**
     * Added to every note's y so the heads line up with the stave lines.
     */
    private float noteTopMargin;

    private int clefWidth;
    private int clefHeight;
    private int viewWidth;
    private int viewHeight;

    private float quarterNoteScale;

    private float measureStart;

    /**
     * Current scroll offset, subtracted from initialNotePosition to place the first note; written
     * by the animator on each frame.
     */
    private float animatedPosX = 0f;
    /**
     * Scroll target; grows by one distanceNote per updateToX and is kept across re-measures and
     * restores.
     */
    private float toX = 0f;

    /**
     * Unscrolled x of the first note, six columns right of lowestNotePosition.
     */
    private float initialNotePosition;

    /**
     * Leftmost x at which notes get ledger lines and full drawing; left of it they fade.
     */
    private float lowestNotePosition;

    /**
     * index of note
     */
    private int currentNotePosition;


    /**
     * list of all note score prepare to render
     */
    private List<NoteRenderer> notesRenderer;

    private Sheet sheet;

    /**
     * paint of line separate for note
     */
    private Paint paintLineNote = new Paint();

    private SVGRenderer quarterNote;

    private SVGRenderer thirtySecondNote;

    /**
     * Extra height of the thirty-second-note drawing over the quarter note, used to lift
     * thirty-second notes.
     */
    private float deltaThirtySecondNote;


    /**
     * this is used to render an animation behind note to indicate that this is the current note
     */
    private HighlightNoteRenderer highlightNoteRenderer;

    /**
     * Rebuilt on every measure pass; its update listener is the only writer of animatedPosX
     * besides restore.
     */
    private ValueAnimator animator;

    /**
     * Floating score texts from right answers, drawn on top of everything in onDraw.
     */
    private List<OnRightAnswerAnimation> animationScore;

    private StaveRenderer staveRenderer;

    /**
     * Set by onRestoreInstanceState so the next onMeasure reapplies colors and only resumes an
     * unfinished slide.
     */
    private boolean fromRestoreState;

    /**
     * One color per answer, in answer order; entry i is reapplied to note i after a restore.
     */
    private List<Integer> notesColor;

    private Measure measure;

    /**
     * Vertical offset of the stave from the clef origin, negative as derived in defineDimension.
     */
    private float stavePadding;

    private float staveSpace;


    /**
     * Every constructor routes through init, so all fields get their starting values whichever one
     * inflation uses.
     */
    public SightReadBassClefView(Context context) {
        super(context);
        init(context, null);
    }

    public SightReadBassClefView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SightReadBassClefView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SightReadBassClefView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    // Public methods.
    public float getStavePadding() {
        return stavePadding;
    }

    public void setStavePadding(float stavePadding) {
        this.stavePadding = stavePadding;
    }

    public float getStaveSpace() {
        return staveSpace;
    }

    /**
     * staveRenderer only exists after defineDimension, so this needs a completed measure pass.
     */
    public void setStaveSpace(float staveSpace) {
        this.staveSpace = staveSpace;
        staveRenderer.setSpace(staveSpace);
    }

    // Private methods.

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by raw index, so indices 0, 1 and 2 must match the order of the
        // SightReadBassClefView styleable.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SightReadBassClefView);

        rightAnswerNoteColor = a.getColor(0, Color.LTGRAY);
        wrongAnswerNoteColor = a.getColor(2, Color.LTGRAY);
        scale = a.getFloat(1, 2);

        // The TypedArray must be recycled once its values are copied out.
        a.recycle();


        clefSVG = new SVGRenderer(context, R.drawable.ic_bass_m);

        quarterNote = new SVGRenderer(context, R.drawable.ic_quarter_m);
        thirtySecondNote = new SVGRenderer(context, R.drawable.ic_demisemiquaver_m);


        fromRestoreState = false;
        measure = new Measure(TimeSignature.getCommonTimeSignature(), BarLine.SIMPLE);

        paintLineNote.setColor(Color.BLACK);
        paintLineNote.setStrokeWidth(8);
        paintLineNote.setFlags(Paint.ANTI_ALIAS_FLAG);
        currentNotePosition = 0;
        clefLeftMargin = UnitUtils.dpToPx(10f);
        clefTopMargin = UnitUtils.dpToPx(5f);
        notesRenderer = new ArrayList<>();

        highlightNoteRenderer = new HighlightNoteRenderer();
        notesColor = new ArrayList<>();
        quarterNoteScale = 0.75f;
        animationScore = new ArrayList<>();
    }


    private void defineDimension(int viewWidth, int viewHeight)
    {
        // Every spacing below derives from the clef's current scaled size, so the clef must
        // already be scaled when this runs.
        clefWidth = clefSVG.getWidth();
        clefHeight = clefSVG.getHeight();

        quarterNote.scale(quarterNoteScale * clefSVG.getScale());
        thirtySecondNote.scale(quarterNoteScale * clefSVG.getScale());

        deltaThirtySecondNote = thirtySecondNote.getHeight() - quarterNote.getHeight();

        // Each note column is three quarter-note widths wide.
        distanceNote = quarterNote.getWidth() * 3;


        lineHeight = 0.77f * clefHeight - 0.625f * clefHeight;
        noteTopMargin = 0.045f * clefHeight;
        staveSpace = 0.32f * clefHeight;

        // Half a stave space, so each step moves from a line to the next space; a 200px clef gives
        // staveSpace 64 and lineHeight 32.
        lineHeight = staveSpace / 2;


        // Lifts the stave above the clef origin, for example by 62px for a 200px clef.
        stavePadding = -0.31f * clefHeight;

        staveRenderer = new StaveRenderer(staveSpace, viewWidth);
        staveRenderer.setColor(Color.BLACK);


        measureStart = clefLeftMargin + clefWidth;


        lowestNotePosition = measureStart + UnitUtils.dpToPx(10f);
        // With distanceNote 60, the first note starts 360px right of lowestNotePosition.
        initialNotePosition = lowestNotePosition + 6 * distanceNote;


        // defineDimension runs on every measure pass, so a target that is already set, or
        // restored, is kept rather than reset.
        if (toX <= 0) {
            // The first target is 5 columns: with distanceNote 60, toX is 300 and the first note
            // ends one column right of lowestNotePosition.
            toX = initialNotePosition - lowestNotePosition - distanceNote;
        }

        // A slide still running from the last pass stops here; the new animator goes on from
        // animatedPosX.
        if (animator != null) animator.cancel();
        // The start value 0 is replaced by animatedPosX in onMeasure before the animator is
        // started.
        animator = ValueAnimator.ofFloat(0, toX);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.setDuration(1500);

        animator.addUpdateListener(valueAnimator -> {
            animatedPosX = (Float) valueAnimator.getAnimatedValue();
            invalidate();
        });

        scaleNotesRenderer();
    }

    /**
     * scroll the notes by one column and animate to the new position
     */
    public void updateToX() {
        // Moves one column per call; setFloatValues starts from the in-flight offset, so a call
        // during a running slide continues smoothly instead of jumping back.
        toX += distanceNote;

        animator.setFloatValues(animatedPosX, toX);
        animator.setDuration(750);
        animator.start();
    }

    private void scaleNotesRenderer() {
        // Eighth notes get 0.9 of the clef scale and every other value gets the quarter-note
        // factor of 0.75.
        for (NoteRenderer rend : notesRenderer) {
            if (rend.getNote().getValue() == Value.EIGHTHNOTE) {
                rend.scale(clefSVG.getScale() * 0.9f);
            } else {
                rend.scale(quarterNoteScale * clefSVG.getScale());
            }
        }
    }

    /**
     * get the vertical position of the note on the stave
     */
    private float getLHNotePosition(Note note) {
        // Each octave above 4 lifts the note by seven steps; octave 3 gives offset -7, pushing it
        // seven steps lower.
        float offset = (note.getOctave() - 4) * 7;
        float pos = 0f;

        switch (note.getNoteName()) {
            case DO:
                pos = (5 - offset) * lineHeight + noteTopMargin;
                break;
            case SI:
                pos = (6 - offset) * lineHeight + noteTopMargin;
                break;
            case LA:
                pos = (7 - offset) * lineHeight + noteTopMargin;
                break;
            case SOL:
                pos = (8 - offset) * lineHeight + noteTopMargin;
                break;
            case FA:
                pos = (9 - offset) * lineHeight + noteTopMargin;
                break;
            case MI:
                pos = (10 - offset) * lineHeight + noteTopMargin;
                break;
            case RE:
                pos = (11 - offset) * lineHeight + noteTopMargin;
                break;
        }

        // These cases decide the result: within an octave SI sits highest at step -1 and DO lowest
        // at step 5, for example octave 3 LA gives 7 * lineHeight + noteTopMargin, 233px with
        // lineHeight 32.
        switch (note.getNoteName()) {
            case DO:
                pos = (5 - offset) * lineHeight + noteTopMargin;
                break;
            case SI:
                pos = (-1 - offset) * lineHeight + noteTopMargin;
                break;
            case LA:
                pos = (0 - offset) * lineHeight + noteTopMargin;
                break;
            case SOL:
                pos = (1 - offset) * lineHeight + noteTopMargin;
                break;
            case FA:
                pos = (2 - offset) * lineHeight + noteTopMargin;
                break;
            case MI:
                pos = (3 - offset) * lineHeight + noteTopMargin;
                break;
            case RE:
                pos = (4 - offset) * lineHeight + noteTopMargin;
                break;
        }

        // The thirty-second note is lifted by the extra height its drawing has over the quarter
        // note.
        if (note.getValue() == Value.THIRTYSECONDNOTE) {
            pos -= deltaThirtySecondNote;
        }


        return pos;
    }

    private void drawConclusion(Canvas canvas, float lastNoteTXPos) {
        staveRenderer.renderDoubleLine(canvas, lastNoteTXPos);

    }

    private void drawMeasure(Canvas canvas) {
        // Columns start at the scrolled first-note x and step right by distanceNote per note.
        float noteTXPosition = initialNotePosition - animatedPosX;

        for (int i = 0; i < notesRenderer.size(); i++) {
            // The outer save is restored at the end of each iteration, so the x and y translations
            // of one note never carry into the next.
            canvas.save();
            NoteRenderer noteRenderer = notesRenderer.get(i);
            float noteYPosition = getLHNotePosition(noteRenderer.getNote());
            float noteXPosition = noteTXPosition;
            canvas.translate(noteXPosition, 0f);

            // NoteIndex thresholds decide ledger lines: 72 and above get top ledger lines, 64 and
            // below bottom ones, each drawn two steps higher in their own save/restore.
            int index = NoteIndex.getIndexFromNote(noteRenderer.getNote());

            canvas.save();
            if (noteXPosition >= lowestNotePosition) {
                if (index >= 72) {
                    canvas.translate(0, -lineHeight * 2);
                    staveRenderer.directRenderBassTopLedgerLine(canvas, index,
                            noteRenderer.getSVGRenderer().getWidth() / 2f,
                            noteRenderer.getSVGRenderer().getWidth());

                } else if (index <= 64) {
                    canvas.translate(0, -lineHeight * 2);
                    staveRenderer.directRenderBassBottomLedgerLine(canvas, index,
                            noteRenderer.getSVGRenderer().getWidth() / 2f,
                            noteRenderer.getSVGRenderer().getWidth());
                }
            }

            canvas.restore();

            // The current note is highlighted wherever it is, even off the left edge or in the
            // fade zone.
            if (currentNotePosition == i) {
                canvas.translate(0f, noteYPosition);
                highlightNoteRenderer.setNoteRenderer(noteRenderer);
                highlightNoteRenderer.render(canvas);
            } else if ((noteXPosition > 0) && (noteXPosition < lowestNotePosition)) {
                // fade notes out as they move left past the first note position
                SVGRenderer svgRenderer = noteRenderer.getSVGRenderer();
                // Alpha grows with x: at 200px it is 63, at 400px 127, so notes fade as they near
                // the left edge.
                int alpha = (int) (1.275f * noteXPosition / 4f);
                svgRenderer.setAlpha(alpha);
                noteRenderer.setTextAlpha(alpha);

                // For indexes above 55 the text is drawn before the move to note height, otherwise
                // after it, so the two ranges place their text differently.
                if (index > 55) {
                    if (noteRenderer.getRenderWithText()) {
                        canvas.save();
                        noteRenderer.renderText(canvas);
                        canvas.restore();
                    }

                    canvas.save();
                    canvas.translate(0f, noteYPosition);
                    noteRenderer.render(canvas);
                    canvas.restore();

                } else {
                    canvas.translate(0f, noteYPosition);
                    if (noteRenderer.getRenderWithText()) {
                        canvas.save();
                        noteRenderer.renderText(canvas);
                        canvas.restore();
                    }
                    noteRenderer.render(canvas);
                }
            } else {

                // Only notes in the first full column may show their text; notes further right are
                // drawn without it, and notes at x <= 0 are skipped.
                if (noteXPosition >= lowestNotePosition && noteXPosition <= (lowestNotePosition + distanceNote)) {

                    if (index > 55) {
                        if (noteRenderer.getRenderWithText()) {
                            canvas.save();
                            noteRenderer.renderText(canvas);
                            canvas.restore();
                        }
                        canvas.translate(0f, noteYPosition);
                    } else {
                        canvas.translate(0f, noteYPosition);
                        if (noteRenderer.getRenderWithText()) {
                            canvas.save();
                            noteRenderer.renderText(canvas);
                            canvas.restore();
                        }
                    }
                    noteRenderer.render(canvas);
                } else if (noteXPosition >= lowestNotePosition) {
                    canvas.translate(0f, noteYPosition);
                    noteRenderer.render(canvas);
                }
            }
            noteTXPosition += distanceNote;
            canvas.restore();
        }


        canvas.save();
        // The double bar goes one column past the last note, on the stave's origin.
        canvas.translate(0, stavePadding);
        drawConclusion(canvas, noteTXPosition);
        canvas.restore();
    }


    /**
     * draw the stave
     * @param canvas
     */
    private void drawStave(Canvas canvas) {
        canvas.save();
        // Drawn in its own save/restore so the stave offset does not shift the clef or notes.
        canvas.translate(0, stavePadding);
        staveRenderer.render(canvas);
        canvas.restore();
    }


    private void drawClef(Canvas canvas) {
        canvas.save();
        canvas.translate(clefLeftMargin, 0f);
        clefSVG.render(canvas);
        canvas.restore();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Places the clef top at half the view height minus 1.2 clef heights; the stave is drawn
        // first so clef and notes lie over it.
        canvas.translate(0, viewHeight / 2f - clefHeight * 1.2f);

        drawStave(canvas);
        drawClef(canvas);
        drawMeasure(canvas);
        drawScoreFloatingText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // getLayoutParams must be non-null here; only a wrap_content height rescales the clef,
        // from its intrinsic height and the scale attribute.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //ideal size of the view
            float ideal = viewHeight / scale;
            float percent = ideal / clefSVG.getIntrinsicHeight();

            clefSVG.scale(percent);

            defineDimension(viewWidth, viewHeight);
        } else {

            defineDimension(viewWidth, viewHeight);
        }


        setMeasuredDimension(viewWidth, viewHeight);

        // The width is pushed again because the stave renderer is built before
        // setMeasuredDimension.
        staveRenderer.setWidth(viewWidth);

        animator.setFloatValues(animatedPosX, toX);

        if (fromRestoreState) {

            // Needs at least as many renderers as saved colors, so setSheet must run before this
            // pass after a restore.
            for (int i = 0; i < notesColor.size(); i++) {
                notesRenderer.get(i).getSVGRenderer().setColor(notesColor.get(i));
            }


            // A restored slide that already reached its target is not replayed.
            if (animatedPosX < toX)
                animator.start();
        } else {
            // Outside a restore the slide restarts from the current offset on every measure pass.
            animator.start();
        }
    }



    private void drawScoreFloatingText(Canvas canvas) {
        for (OnRightAnswerAnimation onRightAnswerAnimation : animationScore) {
            onRightAnswerAnimation.render(canvas);
            // Requests another frame while any floating text exists, so the texts keep animating.
            invalidate();
        }
    }

    /**
     * record the user touched notes color and play the float text animation of score with color sequence
     * @param isRightAnswer
     */
    public void onAnswer(boolean isRightAnswer) {

        int color = isRightAnswer ? rightAnswerNoteColor : wrongAnswerNoteColor;
        notesColor.add(color);

        // Needs a measured, non-empty sheet with currentNotePosition inside notesRenderer.
        NoteRenderer noteRenderer = notesRenderer.get(currentNotePosition);
        noteRenderer.getSVGRenderer().setColor(color);
        if (isRightAnswer) {
            // The floating text starts at the center of the clef area, 30dp tall, in the
            // right-answer color.
            OnRightAnswerAnimation onRightAnswerAnimation = new OnRightAnswerAnimation(clefWidth / 2f, clefHeight / 2f);
            onRightAnswerAnimation.setColor(rightAnswerNoteColor);
            onRightAnswerAnimation.setTextSize((int) UnitUtils.dpToPx(30f));

            animationScore.add(onRightAnswerAnimation);
            onRightAnswerAnimation.startAnimation();
        } else {
            // A wrong answer instead shows the note's text in the wrong-answer color.
            noteRenderer.setTextColor(wrongAnswerNoteColor);
            noteRenderer.renderWithText(true);
        }
    }


    /**
     * @param index index in notesRenderer
     */
    public void goToNote(int index) {
        // Scrolls exactly one column whatever the jump in index, so goToNote(3) from 1 still moves
        // one column.
        currentNotePosition = index;
        updateToX();
    }

    // Getters and setters


    public int getCurrentNotePosition() {
        return currentNotePosition;
    }

    public void setCurrentNotePosition(int currentNotePosition) {
        // Changes only the highlight; no scroll happens.
        this.currentNotePosition = currentNotePosition;
    }

    /**
     * set the sheetmusic
     * @param sheet
     */
    public void setSheet(Sheet sheet) {

        this.sheet = sheet;
        Notation notation = SettingsUtil.getNotationType(getContext());


        // Only the first note of each level is shown; renderers are appended, not replaced, and
        // get scaled at the next measure pass.
        for (List<Note> level : sheet.getLHNotes()) {
            measure.addNote(level.get(0));

            NoteRenderer renderer = new NoteRenderer(level.get(0), notation, getContext());
            notesRenderer.add(renderer);
        }
    }


    //CALLED WHEN HAVE CONFIGURATION CHANGED
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.toX = toX;
        savedState.animatedPosX = animatedPosX;

        savedState.currentNotePosition = currentNotePosition;
        // The color list is copied into an int array because Parcel writes primitive arrays.
        savedState.notesColor = new int[notesColor.size()];
        for (int i = 0; i < notesColor.size(); i++) {
            savedState.notesColor[i] = notesColor.get(i);
        }
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Foreign state goes straight to View so its own fields still restore.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        toX = ss.toX;
        animatedPosX = ss.animatedPosX;
        currentNotePosition = ss.currentNotePosition;

        // Replaced outright; colors are applied to renderers in the next onMeasure, once setSheet
        // has rebuilt them.
        notesColor = new ArrayList<>();
        for (int i = 0; i < ss.notesColor.length; i++) {
            notesColor.add(ss.notesColor[i]);
        }

        fromRestoreState = true;
    }

    static class SavedState extends BaseSavedState {
        float toX;
        float animatedPosX;

        int currentNotePosition;
        int[] notesColor;


        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: toX, animatedPosX,
         * currentNotePosition, notesColor.
         */
        private SavedState(Parcel in) {
            super(in);
            toX = in.readFloat();
            animatedPosX = in.readFloat();
            currentNotePosition = in.readInt();
            notesColor = in.createIntArray();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(toX);
            out.writeFloat(animatedPosX);
            out.writeInt(currentNotePosition);
            out.writeIntArray(notesColor);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the state from the parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
