/*
 * Tests the microphone-driven screens by feeding sine waves from a Microphone fake into every
 * AudioRecord the app opens. The piano drill test plays the right or a wrong pitch for each of 32
 * staff notes and watches the staff view's color list grow one entry per note. The sound capture
 * test grants the permission only after the request, then checks the note and frequency labels.
 * After a screen is destroyed, assertCaptureStopped waits on any thread named "Audio Dispatcher".
 * The last test checks NoteFrequency's matching tolerance with no audio at all.
 */
package com.ellezo.sightread.activity.tarsos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.ellezo.sightread.R;
import com.ellezo.sightread.Screens;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteFrequency;
import com.ellezo.sightread.music.NoteName;
import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.view.sightread.SightReadTrebleClefView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PitchTest {
    /**
     * Constructing the Microphone registers it as the source for every AudioRecord. As a field
     * initializer it runs before each test, ahead of any activity opening the microphone.
     */
    private final Microphone microphone = new Microphone();

    @After
    public void closeMicrophone() {
        // After close every read returns -1, which ends a dispatcher loop still reading.
        microphone.close();
    }

    /**
     * Each capture thread ends once its screen is destroyed.
     */
    private static void assertCaptureStopped() throws InterruptedException {
        // Threads are found by name among the live threads; a capture thread that has already
        // ended is not listed and needs no check.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Audio Dispatcher")) {
                // Waits up to two seconds for the thread to end, then fails if it is still alive.
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    private static void grantMicrophone() {
        // Granting before setup lets the piano drill open the microphone as soon as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void pianoDrillMarksEachNoteByThePitchPlayedAndStopsAfterTheLast() throws Exception {
        grantMicrophone();
        ActivityController<PianoActivity> controller = Robolectric.buildActivity(PianoActivity.class).setup();
        PianoActivity activity = controller.get();
        SightReadTrebleClefView staff = activity.findViewById(R.id.sightReadPiano);
        // The view's own live list is held, so its size can be polled below as notes are judged.
        List<Integer> colors = ReflectionHelpers.getField(staff, "notesColor");
        Screens.idle();
        Sheet sheet = ReflectionHelpers.getField(activity, "sheet");
        List<Note> notes = new ArrayList<>();
        // Only the first note of each right-hand entry is played.
        for (List<Note> entry : sheet.getRHNotes()) notes.add(entry.get(0));
        assertEquals(32, notes.size());

        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < notes.size(); i++) {
            // Only the second note, index 1, gets a wrong pitch.
            boolean right = i != 1;
            // A DO note is answered with DO3 and any other note with RE3, so the test relies on
            // the drill's sheet holding only DO and RE.
            float doRe = notes.get(i).getNoteName() == NoteName.DO ? NoteFrequency.DO3.getFrequency() : NoteFrequency.RE3.getFrequency();
            // play sleeps 300 ms, long enough for several buffers at the new pitch.
            microphone.play(right ? doRe : NoteFrequency.LA3.getFrequency());
            while (colors.size() == i) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A right answer and a wrong one each append their own color, and the whole list must
            // match in order, so one note judged twice would fail.
            expected.add(right ? 0xFF2E7D32 : 0xFFC62828);
            assertEquals(expected, colors);
        }
        // After the last note the staff position reaches 32, one past the final index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(32, staff.getCurrentNotePosition());
        controller.pause().stop().destroy();
        // A pitch played after destroy must leave currentPitch unchanged, which shows that
        // detection no longer updates the activity.
        float lastPitch = ReflectionHelpers.getField(activity, "currentPitch");
        microphone.play(NoteFrequency.LA3.getFrequency());
        assertEquals(lastPitch, (float) ReflectionHelpers.getField(activity, "currentPitch"), 0f);
        assertCaptureStopped();
    }

    @Test
    public void soundCaptureAsksForTheMicrophoneThenShowsFrequencyAndNote() throws Exception {
        ActivityController<SoundCaptureActivity> controller = Robolectric.buildActivity(SoundCaptureActivity.class).setup();
        SoundCaptureActivity activity = controller.get();
        // setup requests RECORD_AUDIO first; capture begins only from the result callback below.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        grantMicrophone();
        activity.onRequestPermissionsResult(1234, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TextView note = activity.findViewById(R.id.textViewNote);
        TextView frequency = activity.findViewById(R.id.textViewFrequency);

        microphone.play(440f);
        Screens.idle();
        // 440 Hz falls within the 3 Hz window of LA3, and the label shows that name.
        assertEquals("LA3", note.getText().toString());
        assertEquals(440f, Float.parseFloat(frequency.getText().toString()), 3f);

        // Silence makes the detector report -1, which the frequency label shows as "-1.0". The
        // note label keeps LA3, because -1 matches no note.
        microphone.play(0f);
        Screens.idle();
        assertEquals("-1.0", frequency.getText().toString());
        assertEquals("LA3", note.getText().toString());
        controller.pause().stop().destroy();
        assertCaptureStopped();
    }

    @Test
    public void frequencyMatchesTheNoteWithinThreeHertzInEachOctave() {
        // The window around 440 Hz includes both ends, 437 and 443; 436.9 and 443.1 fall outside,
        // and -1 matches nothing.
        assertEquals(NoteFrequency.LA3, NoteFrequency.getNoteFromFrequency(437f));
        assertEquals(NoteFrequency.LA3, NoteFrequency.getNoteFromFrequency(443f));
        assertNull(NoteFrequency.getNoteFromFrequency(436.9f));
        assertNull(NoteFrequency.getNoteFromFrequency(443.1f));
        assertNull(NoteFrequency.getNoteFromFrequency(-1f));
        // The same window holds in other octaves, with 261.6 Hz giving DO3 and 880 Hz giving LA4.
        assertEquals(NoteFrequency.DO3, NoteFrequency.getNoteFromFrequency(261.6f));
        assertEquals(NoteFrequency.LA4, NoteFrequency.getNoteFromFrequency(880f));
    }
}
