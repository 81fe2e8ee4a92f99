/*
 * Maps a note to the string key used by the sound tables: the letter for its name constant
 * followed by its octave, e.g. SOL in octave 4 gives "G4".
 */
package com.ellezo.sightread.sound;

import com.ellezo.sightread.music.Note;

public class SheetUtils {

    public static String getSoundNameFromNote(Note note) {
        // Returns null for a null note or for a name outside the seven listed, and never adds the
        // "S" suffix.
        if (note != null) {
            switch (note.getNoteName()) {
                case DO:
                    return "C" + note.getOctave();
                case RE:
                    return "D" + note.getOctave();
                case MI:
                    return "E" + note.getOctave();
                case FA:
                    return "F" + note.getOctave();
                case SOL:
                    return "G" + note.getOctave();
                case LA:
                    return "A" + note.getOctave();
                case SI:
                    return "B" + note.getOctave();
            }
        }
        return null;
    }
}
