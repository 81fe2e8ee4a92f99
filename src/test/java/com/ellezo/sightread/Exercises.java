package com.ellezo.sightread;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.ellezo.sightread.activity.fragment.SoundLoadFragment;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteName;
import com.ellezo.sightread.sound.AudioSoundPlayer;
import com.ellezo.sightread.sound.AudioSoundResources;
import com.ellezo.sightread.sound.SheetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays an exercise activity as the host and the user would: reports the sound loads, draws the
 * screen, and touches the piano keys.
 */
public class Exercises {

    public static SoundLoadFragment sounds(AppCompatActivity activity) {
        return (SoundLoadFragment) activity.getSupportFragmentManager().findFragmentByTag("SoundLoadFragment");
    }

    /**
     * The first note of each entry of the hand that the exercise reads.
     */
    public static List<Note> notes(AppCompatActivity activity) {
        List<List<Note>> entries = sounds(activity).getSheet().getRHNotes();
        if (entries.isEmpty()) entries = sounds(activity).getSheet().getLHNotes();
        List<Note> notes = new ArrayList<>();
        for (List<Note> entry : entries) notes.add(entry.get(0));
        return notes;
    }

    public static int soundOf(Note note) {
        return AudioSoundResources.noteSoundResources.get(SheetUtils.getSoundNameFromNote(note));
    }

    /**
     * Waits for the loads that the sheet asks for, reports each as loaded, and draws the screen.
     */
    public static void loadSounds(AppCompatActivity activity, String name) throws Exception {
        AudioSoundPlayer player = sounds(activity).getAudioSoundPlayer();
        Set<String> keys = new TreeSet<>();
        for (Note note : notes(activity)) keys.add(SheetUtils.getSoundNameFromNote(note));
        long end = System.currentTimeMillis() + 10000;
        while (!player.getSoundIds().keySet().containsAll(keys)) {
            assertTrue("sounds never loaded", System.currentTimeMillis() < end);
            Thread.sleep(10);
            Screens.idle();
        }
        Screens.shot(activity.getWindow().getDecorView(), name + "-loading");
        Set<Integer> resources = new TreeSet<>();
        for (String key : keys) resources.add(AudioSoundResources.noteSoundResources.get(key));
        for (int resource : resources) shadowOf(player.getSoundPool()).notifyResourceLoaded(resource, true);
        // The loading view ends itself on the draw that finds the load complete; the next one shows the staff.
        Screens.shot(activity.getWindow().getDecorView(), name);
        Screens.shot(activity.getWindow().getDecorView(), name);
    }

    public static void press(AppCompatActivity activity, NoteName noteName) {
        View piano = activity.findViewById(R.id.pianoview);
        float x = piano.getWidth() / 7f * (noteName.ordinal() + 0.5f);
        float y = piano.getHeight() * 0.9f;
        long now = SystemClock.uptimeMillis();
        piano.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        piano.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle();
    }

    /**
     * Answers every note from the given position on with its right key.
     */
    public static void answerRight(AppCompatActivity activity, int from) {
        List<Note> notes = notes(activity);
        for (int i = from; i < notes.size(); i++) press(activity, notes.get(i).getNoteName());
    }

    public static AlertDialog statistics(AppCompatActivity activity) {
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("statistics")).getDialog();
    }

    public static NoteName other(NoteName noteName) {
        return NoteName.values()[(noteName.ordinal() + 1) % NoteName.values().length];
    }
}
