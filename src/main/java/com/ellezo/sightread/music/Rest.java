/*
 * Rest kinds, each with a float value that halves from 32 to 1 at QUARTERREST; EIGHTHREST and
 * shorter carry 0.
 */
package com.ellezo.sightread.music;

public enum  Rest {
    OCTUPLEWHOLEREST(32f),
    QUADRUPLEWHOLEREST(16f),
    DOUBLEWHOLEREST(8f),
    WHOLEREST(4f),
    HALFREST(2f),
    QUARTERREST(1f),
    EIGHTHREST(0f),
    SIXTEENTHREST(0f),
    THIRTYSECONDREST(0f),
    SIXTYFOURTHREST(0f);

    private float value;

    Rest(float v) {
        value = v;
    }

    public float getValue() {
        return value;
    }
}
