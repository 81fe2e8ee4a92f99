/*
 * Stand-in for TarsosDSP, which no registry here serves: only the members this app calls.
 */
package be.tarsos.dsp;

/**
 * Handles each buffer that an AudioDispatcher reads.
 */
public interface AudioProcessor {
    boolean process(AudioEvent audioEvent);
}
