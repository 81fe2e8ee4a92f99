/*
 * Creates Note objects, either from explicit fields or at random from a given list of note names
 * or note indexes, and maps the 0–6 positions to names. Every random note is an undotted quarter
 * note marked FLAT, and each call draws from a new Random.
 */
package com.ellezo.sightread.music;

import java.util.List;
import java.util.Random;

public class NoteFactory {
    public Note getNote(NoteName noteName, int octave, Value value, Accidental accidental, boolean isDotted) {
        Note.Builder builder = new Note.Builder();
        builder.withNoteName(noteName)
                .withValue(value)
                .withOctave(octave)
                .withAccidental(accidental)
                .isDotted(isDotted);
        return builder.build();
    }

    public Note getRandomNote(List<NoteName> noteNames) {
        Random random = new Random();
        // nextInt throws IllegalArgumentException on an empty list; otherwise each name is equally
        // likely.
        int i = random.nextInt(noteNames.size());

        Note.Builder builder = new Note.Builder();
        builder.withNoteName(noteNames.get(i))
                .withValue(Value.QUARTERNOTE)
                .withOctave(4)
                .withAccidental(Accidental.FLAT)
                .isDotted(false);
        return builder.build();
    }

    public Note getRandomNote(List<NoteName> noteNames, int startingOctave, int endingOctave) {
        Random random = new Random();
        int i = random.nextInt(noteNames.size());

        int octave = 4;

        // Octave is uniform over the inclusive range when the end is above the start, e.g. 3 to 5:
        // diff 2, nextInt(3) gives 0–2, plus 3 gives 3–5. When the end equals or is below the
        // start the octave stays 4.
        int diff = endingOctave - startingOctave;
        if (diff > 0) {
            octave = random.nextInt(diff+1) + startingOctave;
        }

        Note.Builder builder = new Note.Builder();
        builder.withNoteName(noteNames.get(i))
                .withValue(Value.QUARTERNOTE)
                .withOctave(octave)
                .withAccidental(Accidental.FLAT)
                .isDotted(false);
        return builder.build();
    }

    public Note getRandomNotes(List<List<NoteName>> noteNames, int startingOctave, int endingOctave) {
        return null;
    }

    /**
     * Maps 0–6 to the seven natural names and any other index to null.
     * NoteIndex.getNoteNameFromSemitone differs: it takes a 0–11 semitone.
     */
    public static NoteName getNoteFromIndex(int index) {
        NoteName noteName = null;
        switch (index) {
            case 0: //Do
                noteName = NoteName.DO;
                break;
            case 1: //Re
                noteName = NoteName.RE;
                break;
            case 2: //Mi
                noteName = NoteName.MI;
                break;
            case 3: //Fa
                noteName = NoteName.FA;
                break;
            case 4: //Sol
                noteName = NoteName.SOL;
                break;
            case 5: //La
                noteName = NoteName.LA;
                break;
            case 6: //Si
                noteName = NoteName.SI;
                break;
            default:
                noteName = null;
                break;
        }
        return noteName;
    }

    public Note getRandomNoteFromIndex(List<Integer> noteIndexs) {
        Random random = new Random();
        int i = random.nextInt(noteIndexs.size());
        // Uses NoteIndex's semitone mapping, e.g. 62 gives RE in octave 5 because 62 / 12 = 5 and
        // 62 % 12 = 2; that note arrives with a null accidental, which the next line replaces.
        Note note = NoteIndex.getNoteFromIndex(noteIndexs.get(i));
        note.setAccidental(Accidental.FLAT);
        return note;
    }
}
