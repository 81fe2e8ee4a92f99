/*
 * Stand-in for TarsosDSP, which no registry here serves: only the members this app calls.
 */
package be.tarsos.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.AudioDispatcher;

public class AudioDispatcherFactory {

    /**
     * Starts recording 16-bit mono PCM from the microphone; the returned dispatcher reads it when
     * run.
     */
    public static AudioDispatcher fromDefaultMicrophone(int sampleRate, int bufferSize, int overlap) {
        int minBufferBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBufferBytes, bufferSize * 2));
        audioRecord.startRecording();
        return new AudioDispatcher(audioRecord, sampleRate, bufferSize, overlap);
    }
}
