/*
 * Stand-in for TarsosDSP, which no registry here serves: only the members this app calls.
 */
package be.tarsos.dsp.pitch;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;

/**
 * Estimates the pitch of each buffer with YIN (de Cheveigné and Kawahara, 2002): the cumulative
 * mean normalized difference function, its first dip under a threshold, and a parabola through
 * that dip. The difference function is summed directly rather than through an FFT; the result is
 * the same.
 */
public class PitchProcessor implements AudioProcessor {

    public enum PitchEstimationAlgorithm {
        FFT_YIN
    }

    private static final float THRESHOLD = 0.2f;

    private final float sampleRate;
    private final PitchDetectionHandler handler;
    private final float[] difference;

    public PitchProcessor(PitchEstimationAlgorithm algorithm, float sampleRate, int bufferSize,
                          PitchDetectionHandler handler) {
        this.sampleRate = sampleRate;
        this.handler = handler;
        this.difference = new float[bufferSize / 2];
    }

    @Override
    public boolean process(AudioEvent audioEvent) {
        handler.handlePitch(new PitchDetectionResult(getPitch(audioEvent.getFloatBuffer())), audioEvent);
        return true;
    }

    private float getPitch(float[] buffer) {
        int size = difference.length;
        // Cumulative mean normalized difference; a silent buffer keeps every value at 1.
        difference[0] = 1f;
        float runningSum = 0f;
        for (int tau = 1; tau < size; tau++) {
            float sum = 0f;
            for (int j = 0; j < size; j++) {
                float delta = buffer[j] - buffer[j + tau];
                sum += delta * delta;
            }
            runningSum += sum;
            difference[tau] = runningSum == 0f ? 1f : sum * tau / runningSum;
        }

        int tau = 2;
        while (tau < size && difference[tau] >= THRESHOLD) {
            tau++;
        }
        if (tau == size) {
            return -1f;
        }
        while (tau + 1 < size && difference[tau + 1] < difference[tau]) {
            tau++;
        }

        float betterTau = tau;
        if (tau + 1 < size) {
            float s0 = difference[tau - 1];
            float s1 = difference[tau];
            float s2 = difference[tau + 1];
            float denominator = 2f * (2f * s1 - s2 - s0);
            if (denominator != 0f) {
                betterTau = tau + (s2 - s0) / denominator;
            }
        }
        return sampleRate / betterTau;
    }
}
