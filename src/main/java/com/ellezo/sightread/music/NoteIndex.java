/*
 * Converts between integer note indexes and Note objects, with the constants giving index values
 * by name, 12 per octave. getIndexFromNote computes octave × 12 plus a 0–11 offset taken from the
 * name and accidental. getNoteFromIndex splits an index back into octave and semitone and turns
 * the semitone into a name. Both mappings put two adjacent semitones under one name, so a round
 * trip does not always return the same index.
 */
package com.ellezo.sightread.music;

public class NoteIndex {
    public static final int C2 = 36;
    public static final int D2b = 37;
    public static final int D2 = 38;
    public static final int E2b = 39;
    public static final int E2 = 40;
    public static final int F2 = 41;
    public static final int G2b = 42;
    public static final int G2 = 43;
    public static final int A2b = 44;
    public static final int A2 = 45;
    public static final int B2b = 46;
    public static final int B2 = 47;

    public static final int C3 = 48;
    public static final int D3b = 49;
    public static final int D3 = 50;
    public static final int E3b = 51;
    public static final int E3 = 52;
    public static final int F3 = 53;
    public static final int G3b = 54;
    public static final int G3 = 55;
    public static final int A3b = 56;
    public static final int A3 = 57;
    public static final int B3b = 58;
    public static final int B3 = 59;
    public static final int C4 = 60;
    public static final int D4b = 61;
    public static final int D4 = 62;
    public static final int E4b = 63;
    public static final int E4 = 64;
    public static final int F4 = 65;
    public static final int G4b = 66;
    public static final int G4 = 67;
    public static final int A4b = 68;
    public static final int A4 = 69;
    public static final int B4b = 70;
    public static final int B4 = 71;
    public static final int C5 = 72;
    public static final int D5b = 73;
    public static final int D5 = 74;
    public static final int E5b = 75;
    public static final int E5 = 76;
    public static final int F5 = 77;
    public static final int G5b = 78;
    public static final int G5 = 79;
    public static final int A5b = 80;
    public static final int A5 = 81;
    public static final int B5b = 82;
    public static final int B5 = 83;

    public static int getIndexFromNote(Note note) {
        // E.g. a RE marked FLAT in octave 5 gives 5 × 12 + 2 = 62, and the same RE with no
        // accidental gives 61.
        return note.getOctave()*12 + getNoteNameIndex(note);
    }

    public static Note getNoteFromIndex(int noteIndex) {
        NoteFactory noteFactory = new NoteFactory();
        // Integer division and remainder split the index, e.g. C4 = 60 gives octave 5 and semitone
        // 0, a DO; a negative index gives a negative remainder and so a null name.
        int octave = noteIndex / 12;
        // The note comes back with a null accidental, so passing it to getIndexFromNote takes the
        // non-flat branch: 62 becomes RE in octave 5 and maps back to 61.
        return noteFactory.getNote(getNoteNameFromSemitone(noteIndex % 12), octave, Value.QUARTERNOTE, null, false);
    }

    private static int getNoteNameIndex(Note note) {
        int ret = 0;
        Accidental accidental = note.getAccidental();
        NoteName noteName = note.getNoteName();
        // Only FLAT picks the higher offset of each pair; NATURAL, SHARP and null all pick the
        // lower one, and DO and FA ignore the accidental. A null noteName makes the switch throw
        // NullPointerException.
        switch (noteName) {
            case DO:
                ret = 0;
                break;
            case RE:
                if (accidental == Accidental.FLAT) {
                    ret = 2;
                } else {
                    ret = 1;
                }
                break;
            case MI:
                if (accidental == Accidental.FLAT) {
                    ret = 4;
                } else {
                    ret = 3;
                }
                break;
            case FA:
                ret = 5;
                break;
            case SOL:
                if (accidental == Accidental.FLAT) {
                    ret = 7;
                } else {
                    ret = 6;
                }
                break;
            case LA:
                if (accidental == Accidental.FLAT) {
                    ret = 9;
                } else {
                    ret = 8;
                }
                break;
            case SI:
                if (accidental == Accidental.FLAT) {
                    ret = 11;
                } else {
                    ret = 10;
                }
                break;
        }
        return ret;
    }

    public static NoteName getNoteNameFromSemitone(int index) {
        NoteName noteName;
        // Works the other way from getNoteNameIndex: each pair of semitones, 1–2, 3–4, 6–7, 8–9
        // and 10–11, maps to one name, so the accidental is lost, and any value outside 0–11 gives
        // null.
        switch (index) {
            case 0: //Do
                noteName = NoteName.DO;
                break;
            case 1: //Re
            case 2:
                noteName = NoteName.RE;
                break;
            case 3: //Mi
            case 4:
                noteName = NoteName.MI;
                break;
            case 5: //Fa
                noteName = NoteName.FA;
                break;
            case 6: //Sol
            case 7:
                noteName = NoteName.SOL;
                break;
            case 8: //La
            case 9:
                noteName = NoteName.LA;
                break;
            case 10: //Si
            case 11:
                noteName = NoteName.SI;
                break;
            default:
                noteName = null;
                break;
        }
        return noteName;
    }
}
