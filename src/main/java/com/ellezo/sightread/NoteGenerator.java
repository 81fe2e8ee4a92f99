/*
 * Declares one static method, getRandomNote, whose body returns null on every call.
 */
package com.ellezo.sightread;

import com.ellezo.sightread.music.NoteFrequency;

public class NoteGenerator {
    public static NoteFrequency getRandomNote() {
        return null;
    }
}
