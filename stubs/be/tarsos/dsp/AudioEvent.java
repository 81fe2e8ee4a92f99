/*
 * Stand-in for TarsosDSP, which no registry here serves: only the members this app calls.
 */
package be.tarsos.dsp;

/**
 * One buffer of mono samples in -1..1 at the given sample rate.
 */
public class AudioEvent {
    private final float[] floatBuffer;
    private final float sampleRate;

    public AudioEvent(float[] floatBuffer, float sampleRate) {
        this.floatBuffer = floatBuffer;
        this.sampleRate = sampleRate;
    }

    public float[] getFloatBuffer() {
        return floatBuffer;
    }

    public float getSampleRate() {
        return sampleRate;
    }
}
