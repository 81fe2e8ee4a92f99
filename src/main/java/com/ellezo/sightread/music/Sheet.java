/*
 * Holds a two-hand score as separate right-hand and left-hand lists of measures, and each list
 * starts with one common-time measure with a simple bar line. Notes enter through addNoteRH and
 * addNoteLH, which open a new measure once the last one reports itself complete. getRHNotes and
 * getLHNotes flatten the measures back into one sequence of note groups.
 */
package com.ellezo.sightread.music;

import java.util.ArrayList;
import java.util.List;

public class Sheet {
    private int metronome;
    private List<Measure> rhMeasures = new ArrayList<Measure>();
    private List<Measure> lhMeasures = new ArrayList<Measure>();
    /**
     * Field initializers run before the constructor body, so these measures already exist when the
     * constructor registers them.
     */
    private Measure rhCurrentMeasure = new Measure(
            TimeSignature.getCommonTimeSignature(),
            BarLine.SIMPLE);
    private Measure lhCurrentMeasure = new Measure(
            TimeSignature.getCommonTimeSignature(),
            BarLine.SIMPLE);

    public Sheet() {
        addMeasureRH(rhCurrentMeasure);
        addMeasureLH(lhCurrentMeasure);
    }

    public void addMeasureRH(Measure measure) {
        rhMeasures.add(measure);
    }

    public void addMeasureLH(Measure measure) {
        lhMeasures.add(measure);
    }

    /**
     * A new measure is created lazily: a completed measure stays last until the next note arrives,
     * and only then is a fresh 4/4 measure opened and filled.
     */
    public void addNoteRH(Note note) {
        if (rhMeasures.get(rhMeasures.size() - 1).isComplete()) {
            rhCurrentMeasure = new Measure(TimeSignature.getCommonTimeSignature(), BarLine.SIMPLE);
            addMeasureRH(rhCurrentMeasure);
        }
        rhCurrentMeasure.addNote(note);
    }

    public void addNoteLH(Note note) {
        if (lhMeasures.get(lhMeasures.size() - 1).isComplete()) {
            lhCurrentMeasure = new Measure(TimeSignature.getCommonTimeSignature(), BarLine.SIMPLE);
            addMeasureLH(lhCurrentMeasure);
        }
        lhCurrentMeasure.addNote(note);
    }

    /**
     * Concatenates each measure's groups in measure order; measure boundaries are not kept in the
     * result.
     */
    public List<List<Note>> getRHNotes() {
        List<List<Note>> result = new ArrayList<List<Note>>();
        for (Measure measure : rhMeasures) {
            result.addAll(measure.getNotes());
        }

        return result;
    }

    public List<List<Note>> getLHNotes() {
        List<List<Note>> result = new ArrayList<List<Note>>();
        for (Measure measure : lhMeasures) {
            result.addAll(measure.getNotes());
        }

        return result;
    }
}
