package com.ellezo.sightread.activity.tarsos;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Stands in for the microphone: feeds every AudioRecord a sine at the frequency set, or silence
 * at 0, at about real time, until closed.
 */
public class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private volatile float frequency;
    private volatile boolean closed;
    private long sample;

    public Microphone() {
        ShadowAudioRecord.setSourceProvider(record -> this);
    }

    public void play(float frequency) throws InterruptedException {
        this.frequency = frequency;
        Thread.sleep(300);
    }

    public void close() {
        closed = true;
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        if (closed) return -1;
        for (int i = 0; i < sizeInShorts; i++, sample++) {
            audioData[offsetInShorts + i] = (short) (12000 * Math.sin(2 * Math.PI * frequency * sample / 22050));
        }
        try {
            Thread.sleep(sizeInShorts * 1000L / 22050);
        } catch (InterruptedException e) {
            return -1;
        }
        return sizeInShorts;
    }
}
