/*
 * Shows a live readout of the microphone's detected pitch and the matching note. onCreate asks for
 * RECORD_AUDIO and starts listening at once if it is already granted, or later from
 * onRequestPermissionsResult once the user grants it. startListening runs an FFT_YIN pitch
 * processor on a background dispatcher thread and posts each result to the UI thread, and
 * onDestroy stops the dispatcher.
 */
package com.ellezo.sightread.activity.tarsos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.ellezo.sightread.R;
import com.ellezo.sightread.music.NoteFrequency;

public class SoundCaptureActivity extends AppCompatActivity {
    private AudioDispatcher dispatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1234 must match the case in onRequestPermissionsResult, or a grant
            // never starts capture.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1234);
        } else {
            startListening();
        }
    }

    private void startListening() {
        final int sampleRate = 22050;
        final int bufferSize = 1024;
        // Sample rate and buffer size must be the same values the PitchProcessor gets below; with
        // overlap 0 each 1024-sample buffer yields one estimate, about every 46 ms.
        dispatcher = AudioDispatcherFactory.fromDefaultMicrophone(sampleRate, bufferSize, 0);

        AudioProcessor pitchDetectionProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN,
                sampleRate, bufferSize, new PitchDetectionHandler() {
            @Override
            public void handlePitch(PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {
                final float pitchInHz = pitchDetectionResult.getPitch();
                // Computed here on the dispatcher thread; any pitch outside every ±3 Hz window,
                // such as -1 for an unpitched buffer, gives null.
                final NoteFrequency noteFromFrequency = NoteFrequency.getNoteFromFrequency(pitchInHz);
                // handlePitch runs on the dispatcher thread, and views may only be changed on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView textViewNote = (TextView) findViewById(R.id.textViewNote);
                        TextView textViewFrequency = (TextView) findViewById(R.id.textViewFrequency);
                        textViewFrequency.setText("" + pitchInHz);
                        // On null the note label keeps its last name while the frequency label
                        // still updates.
                        if (noteFromFrequency != null) {
                            textViewNote.setText("" + noteFromFrequency.name());
                        }
                    }
                });
            }
        });
        dispatcher.addAudioProcessor(pitchDetectionProcessor);
        // The thread isn't kept; dispatcher.stop() in onDestroy is what ends its run loop.
        new Thread(dispatcher, "Audio Dispatcher").start();
    }

    @Override
    protected void onDestroy() {
        // Capture only starts once the audio permission was granted.
        if (dispatcher != null) {
            dispatcher.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1234: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When the request is denied or cancelled nothing starts and both labels stay
                    // as laid out.
                    startListening();
                }
                return;
            }
        }
    }
}
