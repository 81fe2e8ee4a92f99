/*
 * Kinds of bar line stored on each Measure and read back through getBarLine.
 */
package com.ellezo.sightread.music;

public enum BarLine {
    SIMPLE, DOUBLE, BOLDDOUBLE
}
