/*
 * Table of named pitches and their frequencies in Hz, used to turn a detected pitch into a note
 * name. The callers compare or display name(), not toString(), which prints only the frequency.
 */
package com.ellezo.sightread.music;

public enum NoteFrequency {
    DO2(130.8f),
    DO2SHARP(138.6f),
    RE2(146.8f),
    RE2SHARP(155.6f),
    MI2(164.8f),
    FA2(174.6f),
    FA2SHARP(185.0f),
    SOL2(196.0f),
    SOL2SHARP(207.6f),
    LA2(220),
    LA2SHARP(233.1f),
    SI2(246.9f),

    DO3(261.6f),
    DO3SHARP(277.2f),
    RE3(293.7f),
    RE3SHARP(311.1f),
    MI3(329.6f),
    FA3(349.2f),
    FA3SHARP(370.0f),
    SOL3(392.0f),
    SOL3SHARP(415.3f),
    LA3(440),
    LA3SHARP(466.2f),
    SI3(493.9f),

    DO4(523.3f),
    DO4SHARP(554.4f),
    RE4(587.3f),
    RE4SHARP(622.3f),
    MI4(659.3f),
    FA4(698.5f),
    FA4SHARP(740.0f),
    SOL4(784.0f),
    SOL4SHARP(830.6f),
    LA4(880),
    LA4SHARP(932.3f),
    SI4(987.8f);

    NoteFrequency(float frequency) {
        this.frequency = frequency;
    }

    private float frequency;

    public float getFrequency() {
        return frequency;
    }

    @Override
    public String toString() {
        return "NoteFrequency{" +
                "frequency=" + frequency +
                '}';
    }

    /**
     * Matches within ±3 Hz inclusive and returns the first constant in declaration order, so 440 Hz
     * gives LA3 and 880 Hz LA4. Anything outside every window, including -1, gives null.
     */
    public static NoteFrequency getNoteFromFrequency(float frequency) {
        // Neighbouring constants are at least 7.8 Hz apart, so the ±3 Hz windows never overlap and
        // at most one constant can match; a pitch such as 135 Hz, between two windows, gives null.
        for (NoteFrequency noteFrequency : NoteFrequency.values()) {
            if (frequency >= noteFrequency.frequency - 3 && frequency <= noteFrequency.frequency + 3) {
                return noteFrequency;
            }
        }
        return null;
    }
}
