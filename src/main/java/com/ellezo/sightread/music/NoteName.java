package com.ellezo.sightread.music;

/**
 * Natural note names in scale order. NoteFactory.getNoteFromIndex maps 0–6 onto them in this
 * order.
 */
public enum NoteName {
    DO, //do
    RE, //re
    MI, //mi
    FA, //fa
    SOL, //sol
    LA, //la
    SI //si
}
