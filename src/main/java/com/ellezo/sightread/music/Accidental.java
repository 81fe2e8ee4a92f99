/*
 * The three accidentals a note can carry; NoteIndex only checks for FLAT.
 */
package com.ellezo.sightread.music;

public enum  Accidental {
    FLAT,
    NATURAL,
    SHARP
}
