package com.ellezo.sightread.music;

public enum Value {
    /**
     * Values count sixty-fourth-note units, so each value is twice the next shorter one and four
     * QUARTERNOTE values fill a 4/4 measure.
     */
    OCTUPLEWHOLENOTE(512),
    QUADRUPLEWHOLENOTE(256),
    DOUBLEWHOLENOTE(128),
    WHOLENOTE(64),
    HALFNOTE(32),
    QUARTERNOTE(16),
    EIGHTHNOTE(8),
    SIXTEENTHNOTE(4),
    THIRTYSECONDNOTE(2),
    SIXTYFOURTHNOTE(1);

    private int value;

    Value(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }
}
