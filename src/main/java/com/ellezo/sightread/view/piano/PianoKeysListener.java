/*
 * PianoKeysView calls onPianoKeyPressed with the note name of each newly pressed key.
 */
package com.ellezo.sightread.view.piano;

import com.ellezo.sightread.music.NoteName;

public interface PianoKeysListener {
    public void onPianoKeyPressed(NoteName noteName);
}
