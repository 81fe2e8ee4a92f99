/*
 * Draws a "+1" that rises from the canvas origin toward -y and fades out over 1.5 s once
 * startAnimation runs. The ValueAnimator's update listener writes posY and the paint alpha, and
 * render reads them, so the host must redraw on each frame for motion to show.
 */
package com.ellezo.sightread.view.renderer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;

public class OnRightAnswerAnimation implements ComponentRenderer{

    private Paint paintLineScoreText;
    private ValueAnimator valueAnimator;
    private float posY;
    private float posYTarget;
    private float posX;

    public OnRightAnswerAnimation(float x, float y){
        posX = x;
        posYTarget = y;
        valueAnimator = ValueAnimator.ofFloat(0f, y);
        valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(animation -> {
            posY = (float) animation.getAnimatedValue();
            // Alpha falls as posY nears the target: with target 200 and posY 100, percentage is 50
            // and alpha 255 - 127 = 128.
            final int percentage = (int) Math.floor(posY / posYTarget * 100f);
            paintLineScoreText.setAlpha((255 - (int) Math.floor((percentage * 255f/100f))));
        });

        // The paint is created after the listener is attached; the listener runs only after
        // startAnimation, by which point it exists.
        paintLineScoreText = new Paint();
        paintLineScoreText.setColor(Color.BLACK);
        paintLineScoreText.setTextSize(50f);
        paintLineScoreText.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void startAnimation(){
        valueAnimator.start();
    }

    public void setColor(int color){
        paintLineScoreText.setColor(color);
    }

    public void setTextSize(int size){
        paintLineScoreText.setTextSize(size);
    }

    @Override
    public void render(Canvas canvas) {
        // y is negated, so the text moves up from the origin as posY grows; before the start it
        // sits at 0, fully opaque.
        canvas.drawText("+1",
                posX,
                -posY,
                paintLineScoreText);
    }
}
