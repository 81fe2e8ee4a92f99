/*
 * Draws a loading screen while sounds load: a lesson title near the top, the app logo at the
 * center and a progress bar beneath it whose red part grows with percentLoad. Callers set the
 * title and completion callback, then push progress through setPercentLoad, which triggers a
 * redraw; once a draw sees 100 or more it calls the callback instead of drawing. The measured size
 * is cached in onMeasure for layout, and percentLoad survives state saving through SavedState.
 */
package com.ellezo.sightread.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.ellezo.sightread.R;
import com.ellezo.sightread.UnitUtils;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.view.renderer.NoteRenderer;
import com.ellezo.sightread.view.renderer.SVGRenderer;

import java.util.List;

public class LoadingView extends View {

    private List<NoteRenderer> notesRenderer;
    private Paint paint, fgPaint;
    private SVGRenderer trebleSVG;
    private Exercise exercice;

    private int percentLoad;

    private Paint paintLineLoading, paintLineLoadingDone, paintText;

    private String lessonTitle;
    private OnSoundLoadDone onSoundLoadDone;

    private int viewWidth, viewHeight;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Sets up the three paints used by drawView: a black track, a red progress line and bold black
     * title text whose size comes from UnitUtils.dpToPx(26).
     */
    private void init(Context context) {

        paintLineLoading = new Paint();
        paintLineLoading.setColor(Color.BLACK);
        paintLineLoading.setStrokeWidth(8f);
        paintLineLoading.setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG);

        paintText = new Paint();
        paintText.setColor(Color.BLACK);
        paintText.setTextSize(UnitUtils.dpToPx(26));
        paintText.setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        paintLineLoadingDone = new Paint();
        paintLineLoadingDone.setColor(Color.RED);
        paintLineLoadingDone.setStrokeWidth(8f);
        paintLineLoadingDone.setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG);

        percentLoad = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs on every draw while the value is 100 or more, so the listener must be set
        // beforehand and can be called more than once.
        if (percentLoad >= 100) onSoundLoadDone.onSoundLoadDone();
        else drawView(canvas);
    }

    private void drawView(final Canvas canvas) {
        canvas.save();
        // The origin moves to the horizontal center and one sixth down, and the text is shifted
        // left by half its width to center it; lessonTitle must be set before the first draw for
        // measureText.
        canvas.translate(viewWidth / 2f, viewHeight / 6f);
        float txtTitleWidth = paintText.measureText(lessonTitle);
        canvas.drawText(lessonTitle, -txtTitleWidth / 2f, 0f, paintText);
        canvas.restore();

        canvas.save();
        canvas.translate(viewWidth / 2f, viewHeight / 2f);
        SVGRenderer svgRenderer = new SVGRenderer(getContext(), R.drawable.ic_logo);
        svgRenderer.scale(0.65f);
        // Shifting by half the width and the full height puts the logo's bottom edge on the view's
        // vertical center.
        canvas.translate(-svgRenderer.getWidth() / 2f, -svgRenderer.getHeight());
        svgRenderer.render(canvas);
        // The origin now sits at the logo's bottom-left, so both lines start there and run 50
        // pixels below it.
        canvas.translate(0f, svgRenderer.getHeight());
        canvas.drawLine(0f, 50f, 0f + svgRenderer.getWidth(), 50f, paintLineLoading);
        // The red line covers the same fraction of the logo width as the load, e.g. 40 percent of
        // a 300 pixel wide logo ends at 120.
        canvas.drawLine(0f, 50f, 0f + svgRenderer.getWidth() * getPercentLoad() / 100f, 50f, paintLineLoadingDone);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so drawView can center its content without reading the size again.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public int getPercentLoad() {
        return percentLoad;
    }

    public void setPercentLoad(int percentLoad) {
        this.percentLoad = percentLoad;
        // Requests a redraw so the bar, or the completion callback, follows the new value.
        invalidate();
    }

    public void setOnSoundLoadDone(OnSoundLoadDone onSoundLoadDone) {
        this.onSoundLoadDone = onSoundLoadDone;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        // No redraw is requested; the new title appears at the next draw.
        this.lessonTitle = lessonTitle;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.percentLoad = this.percentLoad;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        this.percentLoad = ss.percentLoad;

        super.onRestoreInstanceState(ss.getSuperState());
    }

    static class SavedState extends BaseSavedState {
        int percentLoad;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel writes: the superclass state first, then percentLoad.
         */
        private SavedState(Parcel in) {
            super(in);
            this.percentLoad = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(percentLoad);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
