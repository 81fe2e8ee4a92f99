/*
 * Draws a five-line stave, a double vertical bar and ledger lines onto a canvas whose origin the
 * caller has already placed. The stave lines lie at y = space through 5 × space and run from x 0
 * to width. Ledger positions are computed once in the constructor, one space apart, starting one
 * space above the top line and one space below the bottom line. Ledger counts come either from
 * fixed lookup tables keyed on note index (the direct* methods) or from white-key step arithmetic
 * built on countBlackKeyFromMidC. Each ledger method translates to x itself and restores the
 * canvas, so callers only set the vertical position.
 */
package com.ellezo.sightread.view.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ellezo.sightread.UnitUtils;

import java.util.ArrayList;
import java.util.List;

public class StaveRenderer implements ComponentRenderer {

    /**
     * space is the gap between adjacent stave lines in pixels and width is the length of every
     * stave line; render reads both on each call.
     */
    private float space, width;
    /**
     * Offsets of ledger lines above the stave: entry 0 is at 0, one space above the top line, and
     * each next entry is one space higher; with ten entries, asking for more than ten lines throws
     * IndexOutOfBoundsException.
     */
    private final List<Float> posLedgerLineTop;
    /**
     * Twelve offsets below the stave, starting at 6 × space, one space under the bottom line at 5
     * × space, and going downward.
     */
    private final List<Float> posLedgerLineBottom;
    /**
     * Shared by stave lines and ledger lines, so setColor recolours both.
     */
    private Paint paint;
    /**
     * Its stroke width is switched inside renderDoubleLine; between calls it stays at 8dp.
     */
    private Paint paintDoubleLine;

    public StaveRenderer(float space, float width) {
        this.space = space;
        this.width = width;

        paint = new Paint();
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(UnitUtils.dpToPx(2f));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        paintDoubleLine = new Paint();
        paintDoubleLine.setColor(Color.RED);
        paintDoubleLine.setColor(Color.BLACK);
        paintDoubleLine.setStrokeWidth(UnitUtils.dpToPx(8f));
        paintDoubleLine.setFlags(Paint.ANTI_ALIAS_FLAG);

        posLedgerLineTop = new ArrayList<>();
        posLedgerLineBottom = new ArrayList<>();

        // These offsets use the space given here; setSpace later moves the stave lines but not
        // these lists.
        posLedgerLineBottom.add(6 * space);
        posLedgerLineBottom.add(7 * space);
        posLedgerLineBottom.add(8 * space);
        posLedgerLineBottom.add(9 * space);
        posLedgerLineBottom.add(10 * space);
        posLedgerLineBottom.add(11 * space);
        posLedgerLineBottom.add(12 * space);
        posLedgerLineBottom.add(13 * space);
        posLedgerLineBottom.add(14 * space);
        posLedgerLineBottom.add(15 * space);
        posLedgerLineBottom.add(16 * space);
        posLedgerLineBottom.add(17 * space);

        posLedgerLineTop.add(0f);
        posLedgerLineTop.add(-space);
        posLedgerLineTop.add(-2 * space);
        posLedgerLineTop.add(-3 * space);
        posLedgerLineTop.add(-4 * space);
        posLedgerLineTop.add(-5 * space);
        posLedgerLineTop.add(-6 * space);
        posLedgerLineTop.add(-7 * space);
        posLedgerLineTop.add(-8 * space);
        posLedgerLineTop.add(-9 * space);
    }

    /**
     * Changes stave and ledger lines only; the double bar keeps its own black paint.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }


    @Override
    public void render(Canvas canvas) {
        // The lines sit one to five spaces below the origin, which leaves a one-space gap above
        // the top line where posLedgerLineTop begins.
        canvas.drawLine(0, space, width, space, paint);
        canvas.drawLine(0, 2 * space, width, 2 * space, paint);
        canvas.drawLine(0, 3 * space, width, 3 * space, paint);
        canvas.drawLine(0, 4 * space, width, 4 * space, paint);
        canvas.drawLine(0, 5 * space, width, 5 * space, paint);
    }

    /**
     * Spans the stave from its top line to its bottom line, on the same origin as render.
     */
    public void renderDoubleLine(Canvas canvas, float x) {
        paintDoubleLine.setStrokeWidth(UnitUtils.dpToPx(3f));
        canvas.drawLine(x, space, x, 5 * space, paintDoubleLine);
        paintDoubleLine.setStrokeWidth(UnitUtils.dpToPx(8f));
        canvas.drawLine(x + UnitUtils.dpToPx(10f), space, x + UnitUtils.dpToPx(10f), 5 * space, paintDoubleLine);
    }

    private int countBlackKeyFromMidC(int midNote, int firstNote) {
        int countBlackKey = ((midNote / 12) - (firstNote / 12)) * 5;
        int mod = midNote % 12;
        if (mod == 0)
            return countBlackKey;
        else if (mod == 2)
            countBlackKey += 1;
        else if (mod == 4 || mod == 5)
            countBlackKey += 2;
        else if (mod == 7)
            countBlackKey += 3;
        else if (mod == 9)
            countBlackKey += 4;
        else if (mod == 11)
            countBlackKey += 5;
        return countBlackKey;
    }

    /**
     * Counts black keys between middle C (60) and midNote, five per whole octave plus those
     * between the C of midNote's octave and midNote; for example 69 gives 0 + 4 = 4, 72 gives 5
     * and 48 gives −5. Subtracting the count from midNote numbers white keys consecutively: 60→60,
     * 62→61, 64→62, 65→63. Remainders 1, 3, 6, 8 and 10 add nothing beyond the octave term.
     */
    private int countBlackKeyFromMidC(int midNote) {
        int middleC = 60;
        int countBlackKey = ((midNote / 12) - (middleC / 12)) * 5;
        int mod = midNote % 12;
        if (mod == 0)
            return countBlackKey;
        else if (mod == 2)
            countBlackKey += 1;
        else if (mod == 4 || mod == 5)
            countBlackKey += 2;
        else if (mod == 7)
            countBlackKey += 3;
        else if (mod == 9)
            countBlackKey += 4;
        else if (mod == 11)
            countBlackKey += 5;
        return countBlackKey;
    }

    /**
     * Fixed lookup: 72 draws one line, 74 and 76 two, 77 and 79 three, 81 and 83 four, and any
     * other index none; each line runs from x − d to x + d after the translate.
     */
    public void directRenderTrebleTopLedgerLine(Canvas canvas, int index, float x, float d) {
        int count;
        switch (index) {
            case 72:
                count = 1;
                break;
            case 74:
                count = 2;
                break;
            case 76:
                count = 2;
                break;
            case 77:
                count = 3;
                break;
            case 79:
                count = 3;
                break;
            case 81:
                count = 4;
                break;
            case 83:
                count = 4;
                break;
            default:
                count = 0;
                break;
        }

        canvas.save();
        canvas.translate(x, 0);
        for (int i = 0; i < count; ++i) {
            canvas.drawLine(-d, posLedgerLineTop.get(i), d, posLedgerLineTop.get(i), paint);
        }
        canvas.restore();
    }

    /**
     * Same table as the treble variant, also drawing from posLedgerLineTop; the caller shifts the
     * canvas vertically for the bass clef first.
     */
    public void directRenderBassTopLedgerLine(Canvas canvas, int index, float x, float d) {
        int count;
        switch (index) {
            case 72:
                count = 1;
                break;
            case 74:
                count = 2;
                break;
            case 76:
                count = 2;
                break;
            case 77:
                count = 3;
                break;
            case 79:
                count = 3;
                break;
            case 81:
                count = 4;
                break;
            case 83:
                count = 4;
                break;
            default:
                count = 0;
                break;
        }

        canvas.save();
        canvas.translate(x, 0);
        for (int i = 0; i < count; ++i) {
            canvas.drawLine(-d, posLedgerLineTop.get(i), d, posLedgerLineTop.get(i), paint);
        }
        canvas.restore();
    }

    /**
     * Lookup for notes under the stave: 52 gives one line, 48 and 50 two, 45 and 47 three, 41 and
     * 43 four, while 40 and any unlisted index give none.
     */
    public void directRenderBassBottomLedgerLine(Canvas canvas, int index, float x, float d) {
        int count;
        switch (index) {
            case 40:
                count = 0;
                break;
            case 41:
                count = 4;
                break;
            case 43:
                count = 4;
                break;
            case 45:
                count = 3;
                break;
            case 47:
                count = 3;
                break;
            case 48:
                count = 2;
                break;
            case 50:
                count = 2;
                break;
            case 52:
                count = 1;
                break;
            default: count = 0;
        }

        canvas.save();
        canvas.translate(x, 0);
        for (int i = 0; i < count; ++i) {
            canvas.drawLine(-d, posLedgerLineBottom.get(i), d, posLedgerLineBottom.get(i), paint);
        }
        canvas.restore();
    }

    // Number of ledger lines from the white-key distance above index 69
    public void renderTopLedgerLine(Canvas canvas, int midNote, float x, float d) {
        // Subtracting countBlackKeyFromMidC(69) keeps 69 as step 69, and integer division lets two
        // neighbouring steps share a count. Example: 72 gives 5 − 4 = 1, step 71, (71 − 69) / 2 +
        // 1 = 2 lines; 81 gives step 76 and 4 lines; 69 itself gives one.
        int countBlackKey = countBlackKeyFromMidC(midNote) - countBlackKeyFromMidC(69);
        int numVerticalPos = midNote - countBlackKey;
        int numLine = (numVerticalPos - 69) / 2 + 1;

        canvas.save();
        canvas.translate(x, 0);
        for (int i = 0; i < numLine; ++i) {
            canvas.drawLine(-d, posLedgerLineTop.get(i), d, posLedgerLineTop.get(i), paint);
        }
        canvas.restore();
    }

    // Number of ledger lines from the white-key distance below index 48
    public void renderBottomLedgerLine(Canvas canvas, int midNote, float x, float d) {
        int countBlackKey = countBlackKeyFromMidC(midNote);
        int numVerticalPos = midNote - countBlackKey;
        // 48 maps to step 48 − (−5) = 53, the reference. Example: 45 has count −6, step 51, (53 −
        // 51) / 2 + 1 = 2 lines; 40 has count −8, step 48, 3 lines; 48 gives one.
        int numLine = ((48 - countBlackKeyFromMidC(48)) - numVerticalPos) / 2 + 1;

        canvas.save();
        canvas.translate(x, 0);
        for (int i = 0; i < numLine; ++i) {
            canvas.drawLine(-d, posLedgerLineBottom.get(i), d, posLedgerLineBottom.get(i), paint);
        }
        canvas.restore();
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public float getWidth() {
        return width;
    }

    /**
     * SheetView calls this after each measure pass, and render picks up the new width on its next
     * call.
     */
    public void setWidth(float width) {
        this.width = width;
    }
}
