/*
 * Stand-in for TarsosDSP, which no registry here serves: only the members this app calls.
 */
package be.tarsos.dsp;

import android.media.AudioRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads 16-bit mono PCM from an AudioRecord in buffers of bufferSize samples, the last overlap
 * samples of a buffer starting the next, and hands each buffer to every processor. Runs until
 * stop() is called or the record reports an error or the end of its data.
 */
public class AudioDispatcher implements Runnable {
    private final AudioRecord audioRecord;
    private final float sampleRate;
    private final int bufferSize;
    private final int overlap;
    private final List<AudioProcessor> audioProcessors = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    public AudioDispatcher(AudioRecord audioRecord, float sampleRate, int bufferSize, int overlap) {
        this.audioRecord = audioRecord;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.overlap = overlap;
    }

    public void addAudioProcessor(AudioProcessor audioProcessor) {
        audioProcessors.add(audioProcessor);
    }

    public void removeAudioProcessor(AudioProcessor audioProcessor) {
        audioProcessors.remove(audioProcessor);
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        short[] samples = new short[bufferSize];
        int filled = 0;
        while (!stopped) {
            int read = audioRecord.read(samples, filled, bufferSize - filled);
            if (read < 0 || (read == 0 && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)) {
                break;
            }
            filled += read;
            if (filled < bufferSize) {
                continue;
            }
            float[] buffer = new float[bufferSize];
            for (int i = 0; i < bufferSize; i++) {
                buffer[i] = samples[i] / 32768f;
            }
            AudioEvent audioEvent = new AudioEvent(buffer, sampleRate);
            for (AudioProcessor audioProcessor : audioProcessors) {
                audioProcessor.process(audioEvent);
            }
            System.arraycopy(samples, bufferSize - overlap, samples, 0, overlap);
            filled = overlap;
        }
        audioRecord.release();
    }
}
