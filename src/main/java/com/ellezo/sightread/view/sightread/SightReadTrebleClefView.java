/*
 * Draws a treble stave with a clef and a row of notes that slide left across it, so one note at a
 * time can be answered in a sight-reading exercise. A measure pass (onMeasure, then
 * defineDimension) scales the clef drawing and derives every spacing from the clef's height, then
 * builds the ValueAnimator that drives the horizontal offset animatedPosX. setSheet supplies the
 * notes, onAnswer colours the current note, and goToNote advances the offset by one note spacing.
 * onDraw draws the stave, the clef, the shifted notes and any floating score text. The offset, the
 * current index and the answer colours survive a saved-state round trip and are reapplied on the
 * next measure pass.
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
 * The expected call order is setSheet before the first layout, then onAnswer and goToNote
 * afterwards; the animator used by goToNote exists only after a measure pass.
 */
public class SightReadTrebleClefView extends View {
  private SVGRenderer trebleSVG;
  private SVGRenderer quarterNote;
  private SVGRenderer thirtySecondNote;
  private List<OnRightAnswerAnimation> animationScore;
  private Paint paintLineNote;


  /**
   * Set only by onRestoreInstanceState; the next onMeasure then reapplies saved colours and
   * resumes rather than restarting the slide.
   */
  private  boolean fromRestoreState;
  private int trebleWidth;
  private int trebleHeight;
  private int viewWidth;
  private int viewHeight;
  /**
   * Read from the styled attributes (default 2.0) and used only for wrap_content heights, where
   * the clef is drawn at the measured height divided by this value.
   */
  private float scale;
  private StaveRenderer staveRenderer;
  private float lineHeight;
  private float staveSpace;
  private float measureStart;
  private float noteTopMargin;
  private float stavePadding;
  private float lowestNotePosition;
  private float initialNotePosition;
  private float deltaThirtySecondNote;

  //use for shift note (animation)
  private float animatedPosX = 0f;
  /**
   * Target offset for the slide: it starts at five note spacings, grows by one spacing per
   * updateToX call, and is kept across saved state, so it is only reinitialised while it is still
   * zero or less.
   */
  private float toX = 0f;

  /**
   * Horizontal gap between consecutive notes, fixed at three quarter-note widths in
   * defineDimension.
   */
  private float distanceNote;
  private float trebleLeftMargin;
  private Sheet sheet;
  private Measure measure;

  /**
   * One colour per answer, appended in answer order, so entry i is reapplied to note i after a
   * restore.
   */
  private List<Integer> notesColor;
  private List<NoteRenderer> notesRenderer;
  /**
   * Index into notesRenderer of the note currently asked; onAnswer and the highlight in
   * drawMeasure both use it.
   */
  private int currentNotePosition;
  private HighlightNoteRenderer highlightNoteRenderer;

  private int rightAnswerNoteColor;
  private int wrongAnswerNoteColor;

  private float trebleRatio;


  private ValueAnimator animator;
  public SightReadTrebleClefView(Context context) {
    super(context);
    init(context, null);
  }

  public SightReadTrebleClefView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public SightReadTrebleClefView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public SightReadTrebleClefView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }


  private void init(final Context context, AttributeSet attrs) {
    paintLineNote = new Paint();
    final TypedArray a =
        getContext().obtainStyledAttributes(attrs, R.styleable.SightReadTrebleClefView);
    //set default first
    rightAnswerNoteColor = a.getColor(0, Color.LTGRAY);
    wrongAnswerNoteColor = a.getColor(2, Color.LTGRAY);
    scale = a.getFloat(1, 2.0f);

    a.recycle();

    trebleSVG = new SVGRenderer(context, R.drawable.ic_treble_m);
    quarterNote = new SVGRenderer(context, R.drawable.ic_quarter_m);
    thirtySecondNote = new SVGRenderer(context, R.drawable.ic_demisemiquaver_m);

    fromRestoreState = false;

    measure = new Measure(TimeSignature.getCommonTimeSignature(), BarLine.SIMPLE);

    paintLineNote.setColor(Color.BLACK);
    paintLineNote.setStrokeWidth(8f);
    paintLineNote.setFlags(Paint.ANTI_ALIAS_FLAG);

    currentNotePosition = 0;

    notesRenderer = new ArrayList<>();
    highlightNoteRenderer = new HighlightNoteRenderer();
    notesColor = new ArrayList<>();
    animationScore = new ArrayList<>();

  }

  /**
   * Derives every vertical and horizontal spacing from the clef's current scaled size, so
   * trebleSVG must already be scaled when this runs; it also rebuilds the animator and rescales
   * the note renderers present at that moment.
   */
  private void defineDimension(int w, int h){
    trebleWidth = trebleSVG.getWidth();
    trebleHeight = trebleSVG.getHeight();

    quarterNote.scale(trebleSVG.getScale() * 1.25f);
    thirtySecondNote.scale(trebleSVG.getScale() * 1.25f);
    deltaThirtySecondNote = thirtySecondNote.getHeight() - quarterNote.getHeight();
    // This equals 0.145 of the clef height, the same as staveSpace, so each half step in
    // getRHNotePosition moves a note by half a stave space.
    lineHeight = trebleHeight * 0.77f - trebleHeight * 0.625f;
    noteTopMargin = trebleHeight * 0.045f;
    staveSpace = trebleHeight * 0.145f;
    stavePadding = trebleHeight * 0.045f;
    staveRenderer = new StaveRenderer(staveSpace, w);
    trebleLeftMargin = UnitUtils.dpToPx(10);
    distanceNote = UnitUtils.dpToPx(50); //A constant distance

    // Notes sit three quarter-note widths apart, so spacing follows the clef scale rather than a
    // density-based constant.
    distanceNote = quarterNote.getWidth() * 3;
    measureStart = trebleWidth + trebleLeftMargin;
    lowestNotePosition = measureStart + trebleLeftMargin;
    // Notes begin six spacings to the right of lowestNotePosition, which is where clef fading
    // starts.
    initialNotePosition = lowestNotePosition + distanceNote * 6;

    // With an initial value of six spacings minus one, the slide covers five spacings: for spacing
    // d, the first note moves from lowest + 6d to lowest + d, the slot where answer text is shown.
    if(toX <= 0){
      toX = initialNotePosition - lowestNotePosition - distanceNote;
    }

    // The animator is rebuilt on every measure pass, so listeners or values set on an earlier
    // instance are lost. A slide still running from the last pass stops here; the new animator
    // goes on from animatedPosX.
    if (animator != null) animator.cancel();
    // Built to run from 0, but onMeasure resets its start to animatedPosX right after this call,
    // so a later pass continues from the current offset.
    animator = ValueAnimator.ofFloat(0f, toX);
    animator.setInterpolator(new LinearOutSlowInInterpolator());
    animator.setDuration(1500);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        animatedPosX = (Float) animation.getAnimatedValue();
        invalidate();
      }
    });
    scaleNotesRenderer();
  }

  /**
   * Moves the target one more spacing and animates from wherever the slide currently is, over 750
   * ms instead of the first slide's 1500 ms; the animator must already exist, so a measure pass
   * must have run first.
   */
  public void updateToX(){
    toX += distanceNote;
    animator.setFloatValues(animatedPosX, toX);
    animator.setDuration(750);
    animator.start();
  }

  /**
   * Eighth notes get a smaller factor than other values; renderers added by setSheet after the
   * last measure pass stay unscaled until the next pass.
   */
  private void scaleNotesRenderer(){
    for(NoteRenderer n: notesRenderer){
      if(n.getNote().getValue() == Value.EIGHTHNOTE){ //eighth note
        n.scale(trebleSVG.getScale() * 0.9f );
      }else {
        n.scale(trebleSVG.getScale() * 1.25f);
      }
    }
  }

  public float getStaveSpace() {
    return staveSpace;
  }


  /**
   * Returns the note's y offset in half-steps of lineHeight, where larger is lower: octave 4 runs
   * from DO at 2.5 down to LA at 0, and each octave shifts by 3.5. For example, DO in octave 5
   * gives 2.5 - 3.5 = -1, so its y is -lineHeight + noteTopMargin.
   */
  private float getRHNotePosition(Note note) {
    float tempY = (note.getOctave() - 4) * -3.5f;
    float result = 0;
    switch (note.getNoteName()) {
      case DO:
        result = 2.5f + tempY;
        result = result * lineHeight + noteTopMargin;
        break;
      case RE:
        result = 2f + tempY;
        result = result * lineHeight + noteTopMargin;
        break;
      case MI:
        result = 1.5f + tempY;
        result = result * lineHeight + noteTopMargin;
        break;
      case FA:
        result = 1f + tempY;
        result = result * lineHeight + noteTopMargin;
        break;
      case SOL:
        result = 0.5f + tempY;
        result = result * lineHeight + noteTopMargin;
        break;
      case LA:
        result = 0f + tempY;
        result = result * lineHeight + noteTopMargin;
        break;
      case SI:
        // SI is handled with the sign flipped, which works out to tempY - 0.5. So SI in octave 4
        // lands at -0.5, half a step above LA, and in octave 5 at -4, three steps above DO at -1.
        result = 0.5f - tempY;
        result = -1f * result * lineHeight + noteTopMargin;
        break;
    }
    //adjust for 32d note
    if(note.getValue() == Value.THIRTYSECONDNOTE){
      result = result - deltaThirtySecondNote;
    }
    return result;
  }

  private void drawConclusion(Canvas canvas, float startPosition){
    staveRenderer.renderDoubleLine(canvas, startPosition);
  }

  private void drawScoreFloatingText(Canvas canvas){
    // Requesting another frame for each animation keeps onDraw running while the list is
    // non-empty, so the floating text keeps moving.
    for(OnRightAnswerAnimation a: animationScore){
      a.render(canvas);
      invalidate();
    }
  }

  private void drawMeasure(Canvas canvas) {
    // The first note's x position is its start position minus the animated offset, and each later
    // note is one spacing further right.
    float notePosition = initialNotePosition - animatedPosX;

    for (int i = 0; i < notesRenderer.size(); i++) {
      canvas.save();
      NoteRenderer r = notesRenderer.get(i);

      final SVGRenderer noteSVG = r.getSVGRenderer();
      float rhNotePosition = getRHNotePosition(r.getNote());

      canvas.translate(notePosition, 0); //move to the next note
      //now we render the ledger line
      int pos = NoteIndex.getIndexFromNote(r.getNote());

      canvas.save();
      canvas.translate(0, trebleHeight *0.045f);
      // Ledger lines are drawn only for notes at or right of lowestNotePosition, so fading notes
      // near the clef lose them; indices of 69 and above get top lines, and 48 and below get
      // bottom lines.
      if(notePosition >= lowestNotePosition){
        if(pos >= 69){ //draw top ledger line
          staveRenderer.renderTopLedgerLine(canvas, pos,
              r.getSVGRenderer().getWidth()/2f, r.getSVGRenderer().getWidth());
        }else if(pos <= 48){//draw bottom ledger line
          staveRenderer.renderBottomLedgerLine(canvas, pos,
              r.getSVGRenderer().getWidth()/2f, r.getSVGRenderer().getWidth());
        }
      }
      canvas.restore();

      // The current note is always drawn highlighted, whatever its horizontal zone.
      if (currentNotePosition == i) {
        canvas.translate(0, rhNotePosition);
        highlightNoteRenderer.setNoteRenderer(r);
        highlightNoteRenderer.render(canvas);
      } else if (notePosition > 0 && notePosition < lowestNotePosition) {
        // fade the note out as it approaches the clef
        float alpha = notePosition * 1.275f;
        if(alpha < 10){
          alpha = 0;
        }
        noteSVG.setAlpha((int)Math.floor(alpha/4));
        r.setTextAlpha((int)Math.floor(alpha/4));

        // For note indices above 52 the answer text is drawn one stave space below the base line
        // instead of at the note's height.
        if(pos > 52){
          if(r.getRenderWithText()) {
            canvas.save();
            canvas.translate(0, staveSpace);
            r.renderText(canvas);
            canvas.restore();
          }
          canvas.save();
          canvas.translate(0, rhNotePosition);
          r.render(canvas);
          canvas.restore();
        }else{
          //modify y base only
          canvas.translate(0, rhNotePosition);
          if(r.getRenderWithText()) {
            canvas.save();
            r.renderText(canvas);
            canvas.restore();
          }
          r.render(canvas);
        }
      } else if (notePosition >= lowestNotePosition && notePosition <= lowestNotePosition + distanceNote) {
        if(pos > 52){
          if(r.getRenderWithText()) {
            canvas.save();
            canvas.translate(0, staveSpace);
            r.renderText(canvas);
            canvas.restore();
          }
          //modify y base only
          canvas.translate(0, rhNotePosition);
          r.render(canvas);
        }else{
          //modify y base only
          canvas.translate(0, rhNotePosition);
          if(r.getRenderWithText()) {
            canvas.save();
            r.renderText(canvas);
            canvas.restore();
          }
          r.render(canvas);
        }
      } else if(notePosition >= lowestNotePosition){
        //modify y base only
        canvas.translate(0, rhNotePosition);
        r.render(canvas);
      }

      notePosition += distanceNote; //moving along the notes
      canvas.restore();
    }

    canvas.save();
    canvas.translate(0, trebleHeight *0.045f);
    // The double bar line goes one spacing after the last note, because notePosition has already
    // been advanced past it.
    drawConclusion(canvas, notePosition);
    canvas.restore();
  }

  private void drawStave(Canvas canvas) {
    canvas.save();
    canvas.translate(0, stavePadding);
    staveRenderer.render(canvas);
    canvas.restore();
  }

  private void drawClef(Canvas canvas) {
    canvas.save();
    canvas.translate(trebleLeftMargin,0);
    trebleSVG.render(canvas);
    canvas.restore();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Centres the clef's height vertically in the view before anything else is drawn.
    canvas.translate(0, ((viewHeight/2f) - (trebleHeight/2f)));
    drawStave(canvas);
    drawClef(canvas);
    drawMeasure(canvas);
    drawScoreFloatingText(canvas);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();

    // For wrap_content, the clef is scaled to the measured height divided by scale. For example, a
    // 600 px height with scale 2 gives a 300 px clef, with scale factor 300 / intrinsic height,
    // before dimensions are derived.
    if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
      float ratio = viewHeight/scale ;
      float finalScale = ratio/trebleSVG.getIntrinsicHeight();
      trebleSVG.scale(finalScale);
      defineDimension(viewWidth, viewHeight);
      viewHeight = (int)((int) ratio + (trebleHeight * 0.145f * 10));
    }else{
      defineDimension(viewWidth, viewHeight);
    }
    viewHeight = getMeasuredHeight();

    // Bottom padding is added on top of the measured height.
    setMeasuredDimension(viewWidth, viewHeight + getPaddingBottom());

    staveRenderer.setWidth(viewWidth);

    // Retargets the freshly built animator so it runs from the current offset to toX, rather than
    // from zero.
    animator.setFloatValues(animatedPosX, toX);

    // After a restore, saved colours are reapplied by index, and the slide resumes only if it had
    // not reached its target; otherwise it stays still.
    if(fromRestoreState) {
      for (int i = 0; i < notesColor.size(); i++) {
        notesRenderer.get(i).getSVGRenderer().setColor(notesColor.get(i));
      }
      if(animatedPosX < toX){
        animator.start(); //resume animation
      }
    }else{
      animator.start();
    }

  }

  /**
   * Colours the current note and records that colour for saved state. A right answer starts a
   * floating score text in the right-answer colour; a wrong answer switches on the note's text in
   * the wrong-answer colour. currentNotePosition must be a valid index into notesRenderer.
   */
  public void onAnswer(boolean right) {
    int color;
    if(right) {
      color = rightAnswerNoteColor;
    }else{
      color = wrongAnswerNoteColor;
    }
    notesColor.add(color);
    NoteRenderer r = notesRenderer.get(currentNotePosition);
    r.getSVGRenderer().setColor(color);
    if(right) {
      //add score
      OnRightAnswerAnimation onRightAnswerAnimation = new OnRightAnswerAnimation(trebleWidth / 2f, trebleHeight / 2f);
      onRightAnswerAnimation.setColor(rightAnswerNoteColor);
      onRightAnswerAnimation.setTextSize((int) UnitUtils.dpToPx(30));
      animationScore.add(onRightAnswerAnimation);
      onRightAnswerAnimation.startAnimation();
    }else{
      r.setTextColor(wrongAnswerNoteColor);
      r.renderWithText(true);
    }
    invalidate();

  }

  /**
   * Sets the asked note and slides the row by one spacing; the index and the offset advance
   * independently, so callers keep them in step.
   */
  public void goToNote(int pos) {
    currentNotePosition = pos;
    updateToX();
  }

  public int getCurrentNotePosition() {
    return currentNotePosition;
  }

  public void setCurrentNotePosition(int currentNotePosition) {
    this.currentNotePosition = currentNotePosition;
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * Only the first note of each right-hand list is kept, both in the measure and as a renderer;
   * repeated calls append to the existing notes, and the note text follows the notation type from
   * settings.
   */
  public void setSheet(Sheet sheet) {
    this.sheet = sheet;
    Notation notation = SettingsUtil.getNotationType(getContext());
    for(List<Note> noteList: sheet.getRHNotes()){
      measure.addNote(noteList.get(0));
      NoteRenderer r = new NoteRenderer(noteList.get(0), notation, getContext());
      notesRenderer.add(r);
    }
  }

  /**
   * Copies the colour list into an int array, because SavedState writes a plain array to the
   * parcel.
   */
  @Override public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);
    ss.toX = this.toX;
    ss.animatedPosX = this.animatedPosX;
    ss.currentNotePosition = this.currentNotePosition;
    ss.notesColor = new int[notesColor.size()];
    for(int i=0; i<notesColor.size(); i++){
      ss.notesColor[i] = notesColor.get(i);
    }
    return ss;
  }

  /**
   * Restores the fields only; colours and the animation are applied on the next onMeasure, which
   * the fromRestoreState flag signals.
   */
  @Override public void onRestoreInstanceState(Parcelable state) {
    if(!(state instanceof SavedState)){
      super.onRestoreInstanceState(state);
      return;
    }
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    this.toX = ss.toX;
    this.animatedPosX = ss.animatedPosX;
    this.currentNotePosition = ss.currentNotePosition;
    this.notesColor = new ArrayList<>();
    for(int i=0; i<ss.notesColor.length; i++){
      notesColor.add(ss.notesColor[i]);
    }
    fromRestoreState = true;
  }

  /**
   * Holds the slide target, the current offset, the note index and the answer colours between
   * instances of the view.
   */
  static class SavedState extends BaseSavedState {
    float toX;
    float animatedPosX;
    int currentNotePosition;
    int[] notesColor;

    SavedState(Parcelable superState){
      super(superState);
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one order without the
     * other would misread the parcel.
     */
    private SavedState(Parcel in){
      super(in);
      this.toX = in.readFloat();
      this.animatedPosX = in.readFloat();
      this.currentNotePosition= in.readInt();
      this.notesColor = in.createIntArray();
    }

    @Override public void writeToParcel(Parcel out, int flags){
      super.writeToParcel(out, flags);
      out.writeFloat(this.toX);
      out.writeFloat(this.animatedPosX);
      out.writeInt(this.currentNotePosition);
      out.writeIntArray(this.notesColor);
    }

    public static final Parcelable.Creator<SavedState> CREATOR
        = new Parcelable.Creator<SavedState>() {
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }
}
