/*
 * Streams the default microphone through TarsosDSP's FFT_YIN pitch detector and passes each
 * estimate to every registered listener. capture() builds the dispatcher and the processor, then
 * runs the dispatcher on its own thread; stop() detaches the processor and stops the dispatcher.
 * Listeners are called on that audio thread, so any view work they do has to be posted to the main
 * thread.
 */
package com.ellezo.sightread.activity.tarsos;

import android.app.Activity;
import android.os.Handler;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import java.util.ArrayList;
import java.util.List;

public class AudioCapture {

    private AudioDispatcher dispatcher;
    private Thread thread;
    private AudioProcessor audioProcessor;
    private List<Listener> listeners;
    private Handler handler;
    private Activity activity;

    public AudioCapture(Activity activity) {
        this.activity = activity;
        listeners = new ArrayList<>();
        handler = new Handler();
    }


    public void capture() {
        int sampleRate = 22050;
        int bufferSize = 1024;
        // Overlap 0 means consecutive 1024-sample buffers share no samples, so at 22050 Hz an
        // estimate arrives roughly every 46 ms.
        dispatcher = AudioDispatcherFactory.fromDefaultMicrophone(sampleRate, bufferSize, 0);

        audioProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, sampleRate, bufferSize, new PitchDetectionHandler() {
            @Override
            public void handlePitch(PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {
                // Passed on unfiltered, including the value reported for an unpitched buffer; the
                // piano listener treats values at or below -1 as silence.
                float pitchInHz = pitchDetectionResult.getPitch();
                // Reads the listeners field at call time, so a list given to setListeners is used
                // from the next estimate on.
                for (Listener listener : listeners) {
                    listener.onNewValue(pitchInHz);
                }
            }
        });
        dispatcher.addAudioProcessor(audioProcessor);
        thread = new Thread(dispatcher, "Audio Dispatcher");
        thread.start();
    }

    /**
     * Detaches the pitch processor and stops the dispatcher, which ends its thread and releases the
     * microphone. Call it only after capture(), because dispatcher is null before that.
     */
    public void stop() {
        dispatcher.removeAudioProcessor(audioProcessor);
        dispatcher.stop();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    public void setListeners(List<Listener> listeners) {
        this.listeners = listeners;
    }

    public interface Listener {
        void onNewValue(float value);
    }
}
