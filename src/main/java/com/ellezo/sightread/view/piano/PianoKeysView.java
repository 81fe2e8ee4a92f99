/*
 * Custom view that draws one octave of seven white and five black keys and turns touches into
 * NoteName callbacks. onMeasure fits the key rectangles to the measured size. onDraw paints them
 * from the pressed key, the per-key enabled flags and the touch flag. onTouchEvent hit-tests each
 * pointer through keyForCoords and tells the listener only when the touched key differs from the
 * last one reported. setPianoKeysListener must be called before the first touch lands on a key,
 * because the listener is called without a null check.
 */
package com.ellezo.sightread.view.piano;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sightread.R;
import com.ellezo.sightread.activity.Notation;
import com.ellezo.sightread.music.NoteName;
import com.ellezo.sightread.music.NoteUtils;

import java.util.ArrayList;
import java.util.List;

public class PianoKeysView extends View {

    /**
     * Measured size captured in onMeasure; the key geometry is derived from it.
     */
    private int   viewWidth, viewHeight;

    /**
     * keyWidth is a seventh of the usable width; keyHeight depends on whether the height is
     * wrap_content.
     */
    private float keyWidth, keyHeight;

    private Paint paintWhite, paintBlack, paintText, paintBorder, paintKeyPressed, paintKeyDisabled;

    private PianoKeysListener pianoKeysListener;

    /**
     * Allocated once in init and resized in place by onMeasure; a white key's index also indexes
     * notesNames, notesNamesDisplay and noteEnabledList.
     */
    private List<RectF>       whiteKeys, blackKeys;

    private static int        WHITE_KEYS_COUNT = 7;

    private static int        BLACK_KEYS_COUNT = 5;

    private int               event;

    private boolean           showNotes;

    /**
     * Divisor for the key height when the layout height is wrap_content; read from styled
     * attribute index 1, default 4.
     */
    private float             scale;

    /**
     * keyDown pairs a key index with true for a white key or false for a black key, and is null
     * when nothing is pressed. lastKeyDown is the last key reported to the listener and stops
     * repeat reports while a finger rests on one key during moves.
     */
    private Pair<Integer, Boolean> keyDown, lastKeyDown;
    /**
     * notesNames holds NoteName constant names in enum order and maps a white key to its NoteName.
     * notesNamesDisplay holds the drawn labels and is replaced by setNotation.
     */
    private String[]              notesNames, notesNamesDisplay;
    private Notation              notation;
    private int                   typeKeyDown;

    /**
     * One flag per white key; read only by onDraw, where a disabled key is drawn grey with no
     * label.
     */
    private boolean[] noteEnabledList;


    private boolean touchEnabled;

    /**
     * Each constructor delegates to init, passing the XML attributes, or null when the view is
     * built in code.
     */
    public PianoKeysView(Context context) {
        super(context);
        init(null);
    }

    public PianoKeysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PianoKeysView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PianoKeysView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PianoKeysView);

        // index 0: pressed key color, index 1: height scale
        int colorPressed = a.getColor(0, Color.LTGRAY);
        scale = a.getFloat(1, 4f);

        // The TypedArray goes back to a shared pool here, so every attribute read has to come
        // before this call.
        a.recycle();


        whiteKeys = new ArrayList<>();
        blackKeys = new ArrayList<>();

        paintBlack = new Paint();
        paintBlack.setColor(Color.BLACK);

        paintWhite = new Paint();
        paintWhite.setColor(Color.WHITE);
        paintWhite.setStyle(Paint.Style.FILL);


        paintKeyPressed = new Paint();
        paintKeyPressed.setColor(colorPressed);
        paintKeyPressed.setStyle(Paint.Style.FILL);

        paintKeyDisabled = new Paint();
        paintKeyDisabled.setColor(Color.LTGRAY);
        paintKeyDisabled.setStyle(Paint.Style.FILL);


        paintBorder = new Paint();
        paintBorder.setColor(Color.GRAY);
        paintBorder.setStyle(Paint.Style.FILL);
        paintBorder.setStrokeWidth(5f);


        paintText = new Paint();
        paintText.setColor(Color.GRAY);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setAntiAlias(true);

        keyDown = null;
        typeKeyDown = -1;


        touchEnabled = true;

        // Zero-sized placeholders until onMeasure sets real bounds; an empty RectF contains no
        // point, so touches before layout match no key.
        for (int i = 0; i < WHITE_KEYS_COUNT; i++) {
            RectF rect = new RectF(0f, 0f, 0f, 0f);
            whiteKeys.add(rect);
        }

        for (int i = 0; i < BLACK_KEYS_COUNT; i++) {
            RectF rect = new RectF(0f, 0f, 0f, 0f);
            blackKeys.add(rect);
        }

        NoteName[] notes = NoteName.values();
        notesNames = new String[notes.length];
        notesNamesDisplay = new String[notes.length];
        for (int i = 0; i < notes.length; i++) {
            notesNames[i] = notes[i].name();
            notesNamesDisplay[i] = notes[i].name();
        }

        showNotes = true;

        // Every key starts enabled; onDraw indexes this array by white key, so any replacement
        // needs at least seven entries.
        noteEnabledList = new boolean[WHITE_KEYS_COUNT];
        for(int i = 0; i < noteEnabledList.length;i++)
        {
            noteEnabledList[i] = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // White keys are drawn first so the black keys painted afterwards cover their upper parts.
        for (int i = 0; i < whiteKeys.size(); i++) {
            final RectF keyRect = whiteKeys.get(i);
            String text = notesNamesDisplay[i];

            // An enabled key gets white, pressed or disabled fill plus its label; a disabled key
            // only gets the grey fill, and both get the outline.
            if(noteEnabledList != null && noteEnabledList[i])
            {
                // With touch off, enabled keys are grey too, so the whole keyboard looks inactive.
                if(!touchEnabled)
                {
                    canvas.drawRect(keyRect,paintKeyDisabled);
                }else{
                    if(keyDown == null){
                        canvas.drawRect(keyRect,paintWhite);
                    }else{
                        // The pressed colour applies only when the pressed key is white (second is
                        // true) and has this index.
                        if(keyDown.second && keyDown.first == i){
                            canvas.drawRect(keyRect,paintKeyPressed);
                        }else{
                            canvas.drawRect(keyRect,paintWhite);
                        }
                    }
                }

                // measureText gives the label's width, which centres it: on a key from 0 to 100
                // with a 20 px label, x = 0 + 50 - 10 = 40.
                float textSize = paintText.measureText(text);

                if(showNotes){
                    // ascent() is negative, so adding half of it lifts the baseline above the
                    // key's bottom edge.
                    canvas.drawText(text,
                            keyRect.left + ((keyRect.right - keyRect.left) / 2 - textSize / 2),
                            keyRect.bottom + paintText.ascent() / 2, paintText);
                }
            }else{
                canvas.drawRect(keyRect,paintKeyDisabled);
            }

            // The four lines outline the key with the 5 px grey border stroke.
            canvas.drawLine(keyRect.left, keyRect.top, keyRect.left, keyRect.bottom,
                    paintBorder);
            canvas.drawLine(keyRect.left, keyRect.bottom, keyRect.right, keyRect.bottom,
                    paintBorder);
            canvas.drawLine(keyRect.right, keyRect.bottom, keyRect.right, keyRect.top,
                    paintBorder);
            canvas.drawLine(keyRect.right, keyRect.top, keyRect.left, keyRect.top,
                    paintBorder);
        }

        // Black keys ignore the enabled flags and the touch flag; only the pressed state changes
        // their fill.
        for (int i = 0; i < blackKeys.size(); i++) {
            final RectF keyRect = blackKeys.get(i);

            if(keyDown == null){
                canvas.drawRect(keyRect,paintBlack);
            }else{
                if(keyDown.second == false && keyDown.first == i){
                    canvas.drawRect(keyRect,paintKeyPressed);
                }else{
                    canvas.drawRect(keyRect,paintBlack);
                }
            }
        }
    }

    /**
     * Only stores the flag; the change appears at the next redraw because nothing here calls
     * invalidate.
     */
    public void showNotes(boolean show){
        showNotes = show;
    }

    /**
     * Swaps only the drawn labels; reported notes still come from notesNames, so the callback does
     * not depend on notation.
     */
    public void setNotation(Notation notation){
        this.notation = notation;
        notesNamesDisplay = NoteUtils.getNoteNameFromNotation(notation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(touchEnabled){
            // Secondary-pointer down/up actions match neither branch and leave keyDown unchanged.
            // ACTION_CANCEL releases the key like ACTION_UP.
            final int action = event.getAction();
            this.event = event.getAction();

            // ACTION_MOVE counts as a press so that sliding a finger across keys reports each key
            // it enters.
            final boolean isDown = (action == MotionEvent.ACTION_DOWN)
                    || (action == MotionEvent.ACTION_MOVE);
            final boolean isUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;

            // Clearing both fields removes the highlight and makes the next touch on the same key
            // report again.
            if (isUp) {
                keyDown = null;
                lastKeyDown = null;
            } else if (isDown) {
                // keyDown is overwritten for each pointer, so after the loop only the hit of the
                // highest-index pointer stays highlighted.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    float x = event.getX(i);
                    float y = event.getY(i);
                    keyDown = keyForCoords(x, y);
                    if(keyDown != null){
                        // A black key reports the name of the white key it sharps. Past the gap
                        // after the second black key, black key i sharps white key i + 1.
                        int whiteKey = keyDown.second || keyDown.first < 2 ? keyDown.first : keyDown.first + 1;
                        // Pair.equals compares both index and colour, so moving within one key
                        // reports nothing. Sliding from white key 0 to black key 0 reports again.
                        if(lastKeyDown != null){
                            if(!lastKeyDown.equals(keyDown)){
                                String noteName = notesNames[whiteKey];
                                // valueOf always resolves, since notesNames was filled from
                                // NoteName.values() names.
                                pianoKeysListener.onPianoKeyPressed(NoteName.valueOf(noteName));
                                lastKeyDown = keyDown;
                            }
                        }else{
                            // The first key hit since a release or enableTouch is always reported.
                            String noteName = notesNames[whiteKey];
                            pianoKeysListener.onPianoKeyPressed(NoteName.valueOf(noteName));
                            lastKeyDown = keyDown;
                        }
                    }
                }
            }

            // Redraws so that the pressed highlight follows keyDown.
            invalidate();
        }

        // Returns true even when touch is off, so this view keeps receiving the move and up events
        // of every gesture it gets.
        return true;
    }

    /**
     * Black keys are tested first because their rectangles lie over the white ones, so a point in
     * the overlap counts as the black key. Returns null when the point is on no key.
     */
    private Pair<Integer,Boolean> keyForCoords(float x, float y) {
        for (int i = 0; i < blackKeys.size(); i++) {
            RectF keyRect = blackKeys.get(i);
            if (keyRect.contains(x, y)) {
                return new Pair<>(i,false);
            }
        }

        for (int i = 0; i < whiteKeys.size(); i++) {
            RectF keyRect = whiteKeys.get(i);
            if (keyRect.contains(x, y)) {
                return new Pair<>(i,true);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

        // With wrap_content the height is divided by scale, for example 800 px / 4 = 200 px keys;
        // otherwise the keys fill the measured height.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            keyHeight = viewHeight / scale;
        } else {
            keyHeight = viewHeight;
        }
        // Padding is subtracted only for wrap_content width; for example 700 px with no padding
        // gives 100 px keys.
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            keyWidth = (viewWidth - paddingLeft - paddingRight) / (float) WHITE_KEYS_COUNT;
        } else {
            keyWidth = viewWidth / (float) WHITE_KEYS_COUNT;
        }


        float whiteKeyLeft = 0f;
        float whiteKeyRight = keyWidth;
        // Each black key runs from 0.75 to 1.25 key widths past the left edge of its white key:
        // half a key wide and centred on the boundary with the next white key.
        float blackKeyLeft = keyWidth * 0.75f;
        float blackKeyRight = keyWidth * 1.25f;

        for (int i = 0; i < WHITE_KEYS_COUNT; i++) {

            RectF rectWhite = whiteKeys.get(i);
            rectWhite.set(whiteKeyLeft, 0f, whiteKeyRight, keyHeight);

            // no black key between the third and fourth white keys
            if (i != 2 && i < BLACK_KEYS_COUNT + 1) {
                RectF rectBlack;
                if (i > 2) {
                    rectBlack = blackKeys.get(i - 1);
                } else {
                    rectBlack = blackKeys.get(i);
                }
                // Black keys reach 66% of the white key height.
                rectBlack.set(blackKeyLeft, 0f, blackKeyRight, keyHeight * 0.66f);
            }

            whiteKeyLeft += keyWidth;
            whiteKeyRight += keyWidth;
            blackKeyLeft += keyWidth;
            blackKeyRight += keyWidth;
        }

        // Left and right advance together, so this equals keyWidth; labels are 40% of it, for
        // example 40 px on 100 px keys.
        float width = whiteKeyRight - whiteKeyLeft;
        float textSize = width * 0.4f;
        paintText.setTextSize(textSize);

        // This overrides the size measured by super with seven whole keys, truncated to pixels,
        // for example 7 × 100 by 200.
        setMeasuredDimension((int) (keyWidth * WHITE_KEYS_COUNT), (int) keyHeight);
    }

    public void enableTouch(boolean enable){
        // onTouchEvent checks this flag before handling input, and onDraw uses it to grey all
        // white keys.
        this.touchEnabled = enable;
        // Clears the pressed key so no highlight is left over, and the next press is reported.
        keyDown = null;
        lastKeyDown = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public PianoKeysListener getPianoKeysListener() {
        return pianoKeysListener;
    }

    public void setPianoKeysListener(PianoKeysListener pianoKeysListener) {
        this.pianoKeysListener = pianoKeysListener;
    }

    /**
     * Returns the live array; changes made to it show at the next redraw.
     */
    public boolean[] getNoteEnabledList() {
        return noteEnabledList;
    }

    /**
     * Keeps the caller's array rather than a copy; null makes every white key draw as disabled.
     */
    public void setNoteEnabledList(boolean[] noteEnabledList) {
        this.noteEnabledList = noteEnabledList;
    }
}
