/*
 * Mutable note with name, octave, accidental, duration and dotted flag, filled either through
 * setters or through the nested Builder. The Builder collects the same five fields and build()
 * copies them into a fresh Note, so one builder can produce several independent notes; fields
 * never set stay null, 0 or false.
 */
package com.ellezo.sightread.music;

public class Note {
    private NoteName noteName;
    private Value value;
    private int octave;
    private Accidental accidental;
    private boolean dotted;

    public NoteName getNoteName() {
        return noteName;
    }

    public void setNoteName(NoteName noteName) {
        this.noteName = noteName;
    }

    public Accidental getAccidental() {
        return accidental;
    }

    public void setAccidental(Accidental accidental) {
        this.accidental = accidental;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public int getOctave() {
        return octave;
    }

    public void setOctave(int octave) {
        this.octave = octave;
    }

    public boolean isDotted() {
        return dotted;
    }

    public void setDotted(boolean dotted) {
        this.dotted = dotted;
    }

    /**
     * Being nested, it writes Note's private fields directly instead of going through the setters.
     */
    public static class Builder {
        private NoteName noteName;
        private Value value;
        private int octave;
        private Accidental accidental;
        private boolean dotted;

        public Builder withNoteName(NoteName noteName) {
            this.noteName = noteName;
            return this;
        }

        public Builder withAccidental(Accidental accidental) {
            this.accidental = accidental;
            return this;
        }

        public Builder withValue(Value value) {
            this.value = value;
            return this;
        }

        public Builder withOctave(int octave) {
            this.octave = octave;
            return this;
        }

        /**
         * Named like a getter but sets the dotted flag and returns the builder for chaining.
         */
        public Builder isDotted(boolean dotted) {
            this.dotted = dotted;
            return this;
        }

        /**
         * Accidental may stay null, as NoteIndex.getNoteFromIndex leaves it, and NoteIndex then
         * treats it like any accidental other than FLAT.
         */
        public Note build() {
            Note note = new Note();
            note.noteName = noteName;
            note.accidental = accidental;
            note.value = value;
            note.octave = octave;
            note.dotted = dotted;
            return note;
        }
    }
}
