package com.ellezo.sightread.activity.tarsos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.ellezo.sightread.R;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteFrequency;
import com.ellezo.sightread.music.NoteIndex;
import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.music.SheetFactory;
import com.ellezo.sightread.view.sightread.SightReadTrebleClefView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sight-reading drill. It shows a random treble sheet and once per second marks the current note
 * right or wrong from the latest microphone pitch.
 */
public class PianoActivity extends AppCompatActivity {
    private SightReadTrebleClefView sightReadTrebleClefView;
    private AudioCapture audioCapture;
    private AudioCapture.Listener listener;
    private boolean stop;
    private Handler handler;
    private Runnable runnable;
    private Sheet sheet;


    private float lastPitch = -1;
    private long soundStart = -1;
    private boolean pitchPolled = false;
    private boolean soundStarted = false; //indicates that sound has been started

    private float currentPitch = -1f;

    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_piano);
        sightReadTrebleClefView = (SightReadTrebleClefView) findViewById(R.id.sightReadPiano);
        sheet = getSheet();
        sightReadTrebleClefView.setSheet(sheet);
        // Capture starts here only if RECORD_AUDIO is already granted. Otherwise
        // onRequestPermissionsResult starts it under request code 1234.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1234);
        } else {
            startListening();
        }

        super.onCreate(savedInstanceState);
    }

    private Sheet getSheet() {
        SheetFactory sheetFactory = new SheetFactory();

        List<Integer> noteIndexs = new ArrayList<>();
        noteIndexs.add(NoteIndex.C4);
        noteIndexs.add(NoteIndex.D4);

        return sheetFactory.getDistributedRandomSheetFromNoteIndexs(Exercise.Type.TREBLE, noteIndexs, 32, 3);
    }

    @Override
    protected void onDestroy() {
        // Keeps the runnable from posting itself again even if it is already running when
        // removeCallbacks is called.
        stop = true;
        // capture is only set up once the audio permission was granted
        if (audioCapture != null) {
            audioCapture.stop();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        this.finish();
        super.onDestroy();
    }

    private void startListening() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Only the first note of the chord at position is checked.
                Note n = sheet.getRHNotes().get(position).get(0);

                // currentPitch is written on the audio thread and read here on the main thread. It
                // starts at -1, which matches no frequency, so nothing is scored until a pitch
                // arrives.
                NoteFrequency noteFromFrequency = NoteFrequency.getNoteFromFrequency(currentPitch);
                if (noteFromFrequency != null) {
                    // The octave is lowered by 2 to match NoteFrequency names. For example,
                    // NoteIndex.C4 (60) has octave 5, so the key is "DO3". Accidentals are not
                    // part of the key.
                    String sheetNote = ("" + n.getNoteName() + (n.getOctave() - 2)).toUpperCase();
                    if (sheetNote.equals(noteFromFrequency.name())) {
                        sightReadTrebleClefView.onAnswer(true);
                    } else {
                        sightReadTrebleClefView.onAnswer(false);
                    }
                    // Advances whether the answer was right or wrong. A poll with no matching
                    // frequency leaves position unchanged.
                    position ++;
                    sightReadTrebleClefView.goToNote(position);
                }

                if (!stop && position < sheet.getRHNotes().size()) {
                    // Polls every 1000 ms after a first delay of 100 ms, until the last note.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 100);
        audioCapture = new AudioCapture(this);
        // Runs on the audio thread and tracks when a sound begins and ends.
        audioCapture.addListener(pitchInHz -> {
            currentPitch = pitchInHz;
            long currentTime = System.currentTimeMillis();

            //if sound has not been previously started and pitchInHz is nonZero,
            //it indicates that sound has just begun
            if (!soundStarted && pitchInHz > 0) {
                soundStarted = true;
                // Before any sound, soundStart is -1, so the 100 ms check below already passes on
                // the first callback.
                soundStart = System.currentTimeMillis();
            }

            //if it's just begun to make sound and
            //100ms has passed since beginning and
            //pitch hasn't been polled yet
            if (!pitchPolled && (currentTime - soundStart) > 100) {
                //then take this pitchInHz as the polled one,
                //every sound has only one polled
                lastPitch = pitchInHz;
                pitchPolled = true;
            }

            // TarsosDSP reports -1 when it finds no pitch, so this resets the flags for the next
            // sound.
            if (pitchInHz <= -1) {
                //if pitch is less than or equal to -1, it means that sound made before has been stopped
                soundStarted = false;
                pitchPolled = false;
            }
        });
        audioCapture.capture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // 1234 must match the request code passed in onCreate.
        switch (requestCode) {
            case 1234: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startListening();
                }
                return;
            }
        }
    }
}
