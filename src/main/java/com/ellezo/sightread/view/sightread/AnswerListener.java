package com.ellezo.sightread.view.sightread;

import com.ellezo.sightread.music.NoteName;

/**
 * Receives the note name answered by the user.
 */

public interface AnswerListener  {
    /**
     * The argument is a NoteName rather than a full Note.
     */
    void onAnswer(NoteName answerNoteName);
}
