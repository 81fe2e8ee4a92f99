/*
 * Pulse and count-per-measure pair, set only at construction; getCommonTimeSignature returns a new
 * (4, 4) instance on each call, and Sheet uses it for every measure it creates.
 */
package com.ellezo.sightread.music;

public class TimeSignature {
    private int pulse;
    private int countByMeasure;

    public TimeSignature(int pulse, int countByMeasure) {
        this.pulse = pulse;
        this.countByMeasure = countByMeasure;
    }

    public int getPulse() {
        return pulse;
    }

    public int getCountByMeasure() {
        return countByMeasure;
    }

    public static TimeSignature getCommonTimeSignature() {
        return new TimeSignature(4, 4);
    }
}
