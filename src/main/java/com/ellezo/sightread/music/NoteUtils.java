/*
 * Converts between the NoteName enum and note-name strings, which are either French solfège
 * (DO…SI) or English letters (C…B), and steps notes up or down the seven-name cycle. Parsing
 * accepts either spelling, and formatting picks one according to Notation. getNextNote and
 * getPrecNote build new Note copies that carry the octave across the SI–DO boundary. All methods
 * are static and share no state.
 */
package com.ellezo.sightread.music;

import com.ellezo.sightread.activity.Notation;

public class NoteUtils {

    /**
     * Accepts English letters and solfège written in uppercase or capitalized form; any other
     * string matches no case and yields the initial DO. A null name throws NullPointerException,
     * as a switch on a null String does.
     */
    public static NoteName getNoteName(String name) {
        NoteName noteName = NoteName.DO;

        switch (name) {
            case "C":
            case "DO":
            case "Do":
                noteName = NoteName.DO;
                break;
            case "D":
            case "RE":
            case "Re":
                noteName = NoteName.RE;
                break;
            case "E":
            case "MI":
            case "Mi":
                noteName = NoteName.MI;
                break;
            case "F":
            case "FA":
            case "Fa":
                noteName = NoteName.FA;
                break;
            case "G":
            case "SOL":
            case "Sol":
                noteName = NoteName.SOL;
                break;
            case "A":
            case "LA":
            case "La":
                noteName = NoteName.LA;
                break;
            case "B":
            case "SI":
            case "Si":
                noteName = NoteName.SI;
                break;
        }

        return noteName;
    }

    /**
     * For FRENCH the input array itself is returned. Otherwise a new array of the same length is
     * built, and only uppercase solfège entries are translated: {"SOL", "Fa"} becomes {"G", null},
     * because an unmatched entry keeps toStr's null.
     */
    public static String[] getNoteNameFromNotation(Notation notation, String[] name) {
        if (notation == Notation.FRENCH) {
            return name;
        }

        String[] result = new String[name.length];

        for (int i = 0; i < name.length; i++) {
            String n = name[i];
            String toStr = null;
            switch (n) {
                case "DO":
                    toStr = "C";
                    break;
                case "RE":
                    toStr = "D";
                    break;
                case "MI":
                    toStr = "E";
                    break;
                case "FA":
                    toStr = "F";
                    break;
                case "SOL":
                    toStr = "G";
                    break;
                case "LA":
                    toStr = "A";
                    break;
                case "SI":
                    toStr = "B";
                    break;
            }
            result[i] = toStr;
        }

        return result;
    }

    /**
     * Returns eight labels: the seven names, then the first name again for the upper octave. If
     * notation matches neither case, the initial seven-slot array of nulls is returned.
     */
    public static String[] getNoteNameFromNotation(Notation notation) {
        String[] result = new String[7];
        switch (notation) {
            case FRENCH:
                result = new String[]{"DO", "RE", "MI", "FA", "SOL", "LA", "SI", "DO"};
                break;
            case ENGLISH:
                result = new String[]{"C", "D", "E", "F", "G", "A", "B", "C"};
                break;
        }
        return result;
    }

    /**
     * Picks the spelling by notation, then by the note's enum name; the initial "C" is returned if
     * neither switch matches.
     */
    public static String getNoteNameFromNote(Note note, Notation notation) {
        String noteName = "C";
        switch (notation) {
            case FRENCH:
                switch (note.getNoteName()) {
                    case DO:
                        noteName = "DO";
                        break;
                    case RE:
                        noteName = "RE";
                        break;
                    case MI:
                        noteName = "MI";
                        break;
                    case FA:
                        noteName = "FA";
                        break;
                    case SOL:
                        noteName = "SOL";
                        break;
                    case LA:
                        noteName = "LA";
                        break;
                    case SI:
                        noteName = "SI";
                        break;
                }
                break;
            case ENGLISH:
                switch (note.getNoteName()) {
                    case DO:
                        noteName = "C";
                        break;
                    case RE:
                        noteName = "D";
                        break;
                    case MI:
                        noteName = "E";
                        break;
                    case FA:
                        noteName = "F";
                        break;
                    case SOL:
                        noteName = "G";
                        break;
                    case LA:
                        noteName = "A";
                        break;
                    case SI:
                        noteName = "B";
                        break;
                }
                break;
        }
        return noteName;
    }

    /**
     * Cyclic successor in DO…SI order, so SI wraps to DO; a null argument throws
     * NullPointerException in the switch.
     */
    public static NoteName getNextNoteName(NoteName noteName) {
        NoteName next = null;
        switch (noteName) {
            case DO:
                next = NoteName.RE;
                break;
            case RE:
                next = NoteName.MI;
                break;
            case MI:
                next = NoteName.FA;
                break;
            case FA:
                next = NoteName.SOL;
                break;
            case SOL:
                next = NoteName.LA;
                break;
            case LA:
                next = NoteName.SI;
                break;
            case SI:
                next = NoteName.DO;
                break;
        }

        return next;
    }

    public static NoteName getNextNoteName(Note note) {
        return getNextNoteName(note.getNoteName());
    }

    /**
     * Builds a fresh Note one step higher and copies the value, accidental and dotted flag. The
     * octave rises only when the new name is DO: SI in octave 4 becomes DO in octave 5, while MI 4
     * becomes FA 4.
     */
    public static Note getNextNote(Note note) {
        Note next = new Note();
        NoteName nextNoteName = getNextNoteName(note);
        next.setNoteName(nextNoteName);
        if (nextNoteName == NoteName.DO) {
            next.setOctave(note.getOctave() + 1);
        } else {
            next.setOctave(note.getOctave());
        }

        next.setValue(note.getValue());
        next.setAccidental(note.getAccidental());
        next.setDotted(note.isDotted());

        return next;
    }

    /**
     * Mirror of getNextNoteName: DO wraps back to SI.
     */
    public static NoteName getPrecNoteName(NoteName noteName) {
        NoteName prec = null;

        switch (noteName) {
            case DO:
                prec = NoteName.SI;
                break;
            case RE:
                prec = NoteName.DO;
                break;
            case MI:
                prec = NoteName.RE;
                break;
            case FA:
                prec = NoteName.MI;
                break;
            case SOL:
                prec = NoteName.FA;
                break;
            case LA:
                prec = NoteName.SOL;
                break;
            case SI:
                prec = NoteName.LA;
                break;
        }

        return prec;
    }

    public static NoteName getPrecNoteName(Note note) {
        return getPrecNoteName(note.getNoteName());
    }

    /**
     * Mirror of getNextNote: the octave drops only when stepping onto SI, so DO 4 becomes SI 3 and
     * FA 4 becomes MI 4. The input note is only read.
     */
    public static Note getPrecNote(Note note) {
        Note prec = new Note();
        NoteName precNoteName = getPrecNoteName(note);
        prec.setNoteName(precNoteName);
        if (precNoteName == NoteName.SI) {
            prec.setOctave(note.getOctave() - 1);
        } else {
            prec.setOctave(note.getOctave());
        }

        prec.setValue(note.getValue());
        prec.setAccidental(note.getAccidental());
        prec.setDotted(note.isDotted());

        return prec;
    }
}
