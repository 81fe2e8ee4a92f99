/*
 * Holds one bar as an ordered list of chords, each a list of notes sounding together, plus its
 * time signature and bar line. addNote wraps a single note as a one-note chord so every entry has
 * the same shape, and isComplete checks the bar's durations against its time signature.
 */
package com.ellezo.sightread.music;

import java.util.ArrayList;
import java.util.List;

public class Measure {
    private TimeSignature timeSignature;
    private BarLine barLine;
    private List<List<Note>> notes;

    public Measure(TimeSignature timeSignature, BarLine barLine) {
        this.timeSignature = timeSignature;
        this.barLine = barLine;
        notes = new ArrayList<>();
    }

    public TimeSignature getTimeSignature() {
        return timeSignature;
    }

    public void setTimeSignature(TimeSignature timeSignature) {
        this.timeSignature = timeSignature;
    }

    public void addNote(Note note) {
        List<Note> noteList = new ArrayList<>();
        noteList.add(note);
        notes.add(noteList);
    }

    public void addChord(List<Note> chords) {
        notes.add(chords);
    }

    public List<List<Note>> getNotes() {
        return notes;
    }

    public BarLine getBarLine() {
        return barLine;
    }

    public int getSize() {
        return notes.size();
    }

    /**
     * Each chord counts only its shortest note value, and the sum must equal the quarter-note
     * value times the time signature's count per measure, e.g. four single quarter notes against a
     * count of 4. An empty measure sums to 0.
     */
    public boolean isComplete() {
        int totalValue = 0;
        int correctVal = Value.QUARTERNOTE.getValue() * timeSignature.getCountByMeasure();

        for (List<Note> chord : notes) {
            int minimumValue = Integer.MAX_VALUE;
            for (Note note : chord) {
                int currentValue = note.getValue().getValue();
                if (currentValue < minimumValue) {
                    minimumValue = currentValue;
                }
            }
            totalValue += minimumValue;
        }
        return totalValue == correctVal;
    }
}
