/*
 * Wraps a score TextView and a Chronometer so the controller can show a score string, time a run
 * from zero and read its elapsed milliseconds.
 */
package com.ellezo.sightread.activity.controller;

import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.TextView;

public class InfosController {
    private TextView textViewScore;
    private Chronometer chronometerTime;

    public InfosController(TextView textViewScore, Chronometer chronometerTime) {
        this.textViewScore = textViewScore;
        this.chronometerTime = chronometerTime;
    }

    public void updateScore(String score) {
        textViewScore.setText(score);
    }

    public void startChronometer() {
        // Setting the base to the current elapsed time makes the display start from zero.
        chronometerTime.setBase(SystemClock.elapsedRealtime());
        chronometerTime.start();
    }

    public void stopChronometer() {
        chronometerTime.stop();
    }

    public long getTime() {
        // Measured from the base, not from the display, so the value keeps growing after
        // stopChronometer.
        return SystemClock.elapsedRealtime() - chronometerTime.getBase();
    }

    public void setVisibility(int visibility) {
        textViewScore.setVisibility(visibility);
        chronometerTime.setVisibility(visibility);
    }
}
