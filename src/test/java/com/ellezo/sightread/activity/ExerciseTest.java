/*
 * Drives the treble and bass exercise activities through Robolectric with native drawing. Each
 * test builds an activity from the intent extras that the menus send, reports the sounds as
 * loaded, answers on the piano and then checks the score, the statistics dialog, the saved
 * preferences and what the dialog's buttons open. Other tests check that recreation keeps the
 * sheet, score and dialog, read drawn pixels to find the note head's staff line, map touches to
 * piano keys, and count the sounds a sheet needs.
 */
package com.ellezo.sightread.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellezo.sightread.Exercises;
import com.ellezo.sightread.R;
import com.ellezo.sightread.Screens;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.activity.controller.SightReadController;
import com.ellezo.sightread.activity.dialog.StatisticDialog;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteIndex;
import com.ellezo.sightread.music.NoteName;
import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.view.piano.PianoKeysView;
import com.ellezo.sightread.view.sightread.SightReadTrebleClefView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseTest {

    /**
     * Builds the intent an exercise activity reads; allowedNotes are note indexes, and the title
     * is "Lesson " followed by the number, so number 2 gives "Lesson 2".
     */
    static Intent lesson(Class<?> activity, Exercise.Type type, int number, int... allowedNotes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.putExtra("allowed_notes_indexes", allowedNotes);
        intent.putExtra("exercice_number", number);
        intent.putExtra("exercice_type", type);
        intent.putExtra("exercice_title", "Lesson " + number);
        return intent;
    }

    @Test
    public void trebleExerciseLoadsScoresAndEndsWithStatistics() throws Exception {
        TrebleExerciseActivity activity = Robolectric.buildActivity(TrebleExerciseActivity.class,
                lesson(TrebleExerciseActivity.class, Exercise.Type.TREBLE, 2, 48, 55, 52)).setup().get();
        PianoKeysView piano = activity.findViewById(R.id.pianoview);
        // The piano stays hidden until the sounds are loaded; loadSounds is what makes it visible.
        assertEquals(View.GONE, piano.getVisibility());
        Exercises.loadSounds(activity, "treble-exercise-loaded");
        assertEquals(View.GONE, activity.findViewById(R.id.loadingview).getVisibility());
        assertEquals(View.VISIBLE, piano.getVisibility());
        // Only the keys of the allowed notes are enabled: indexes 48, 55 and 52 enable key
        // positions 0, 2 and 4 out of seven.
        assertArrayEquals(new boolean[]{true, false, true, false, true, false, false}, piano.getNoteEnabledList());

        List<Note> notes = Exercises.notes(activity);
        assertEquals(32, notes.size());
        // A wrong first answer: other() gives the next note name in cyclic order, which is never
        // the right key.
        Exercises.press(activity, Exercises.other(notes.get(0).getNoteName()));
        // After the wrong answer the staff's notesColor list holds exactly one colour, the one set
        // for note 0.
        assertEquals(Arrays.asList(0xFFC62828), ReflectionHelpers.getField(activity.findViewById(R.id.sightreadtrebleview), "notesColor"));
        // A wrong key does not play the sound of the note that was asked.
        assertFalse(shadowOf(Exercises.sounds(activity).getAudioSoundPlayer().getSoundPool()).wasResourcePlayed(Exercises.soundOf(notes.get(0))));
        // The remaining 31 notes are answered right; the sleeps make answer 2 the slowest of the
        // run.
        for (int i = 1; i < 32; i++) {
            // Answers 2 to 4 come 600, 500 and 500 ms after the one before.
            if (i >= 2 && i <= 4) Thread.sleep(i == 2 ? 600 : 500);
            Exercises.press(activity, notes.get(i).getNoteName());
            // Right after the first correct answer the score reads 1/32, since answer 0 was wrong,
            // and the right key has played the asked note's sound.
            if (i == 1) {
                assertEquals("1/32", ((TextView) activity.findViewById(R.id.textViewScore)).getText().toString());
                assertTrue(shadowOf(Exercises.sounds(activity).getAudioSoundPlayer().getSoundPool()).wasResourcePlayed(Exercises.soundOf(notes.get(1))));
            }
        }
        // Answering note 31 ends the sheet and shows the dialog under the tag "statistics".
        AlertDialog dialog = Exercises.statistics(activity);
        Screens.shot(dialog.getWindow().getDecorView(), "treble-exercise-statistics");
        // 31 right answers out of 32, one wrong.
        assertEquals("Score: 31", ((TextView) dialog.findViewById(R.id.textViewDialogScore)).getText().toString());
        assertEquals("Perfect score!", ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
        long longest = (long) ((StatisticDialog) activity.getSupportFragmentManager().findFragmentByTag("statistics")).getLongestDelay();
        // The 600 ms sleep before answer 2 is the longest gap, so the longest delay is at least
        // 600; the bound of 900 leaves room for the time each press and looper run take.
        assertTrue(longest >= 600 && longest < 900);
        assertEquals("Next exercise", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Results are saved under keys built from the type name and number, so TREBLE and 2 give
        // "scoreTREBLE2" and "times_played_TREBLE2".
        SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        assertEquals(31, preferences.getInt("scoreTREBLE2", 0));
        assertEquals(1, preferences.getInt("times_played_TREBLE2", 0));

        // The negative button finishes the exercise activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bassLessonKeepsBestScoreAndItsNextOpensTheNextTutorialAndExercise() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Seeds a stored best of 40 and two earlier plays, above the 32 this run can score.
        preferences.edit().putInt("scoreBASS2", 40).putInt("times_played_BASS2", 2).commit();
        BassExerciseActivity activity = Robolectric.buildActivity(BassExerciseActivity.class,
                lesson(BassExerciseActivity.class, Exercise.Type.BASS, 2, 65, 69, 72)).setup().get();
        Exercises.loadSounds(activity, "bass-exercise");
        assertArrayEquals(new boolean[]{true, false, false, true, false, true, false},
                ((PianoKeysView) activity.findViewById(R.id.pianoview)).getNoteEnabledList());
        Exercises.answerRight(activity, 0);
        assertEquals("32/32", ((TextView) activity.findViewById(R.id.textViewScore)).getText().toString());
        // The stored best stays 40 because this run's 32 is lower, while the play count still
        // rises from 2 to 3.
        assertEquals(40, preferences.getInt("scoreBASS2", 0));
        assertEquals(3, preferences.getInt("times_played_BASS2", 0));

        AlertDialog dialog = Exercises.statistics(activity);
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Next exercise shows the following lesson's tutorial inside this activity: a pager of
        // four pages in the root layout.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.rootLayout).findViewById(R.id.viewpager)).getAdapter().getCount());
        Screens.shot(activity.getWindow().getDecorView(), "bass-next-tutorial");
        // Start on that tutorial launches the bass exercise again, now with number 3.
        activity.findViewById(R.id.buttonStart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BassExerciseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("exercice_number", 0));
    }

    @Test
    public void recreatedExerciseKeepsItsSheetPositionScoreAndStatistics() throws Exception {
        ActivityController<TrebleExerciseActivity> controller = Robolectric.buildActivity(TrebleExerciseActivity.class,
                lesson(TrebleExerciseActivity.class, Exercise.Type.TREBLE, 3, 55, 48, 52, 59)).setup();
        Exercises.loadSounds(controller.get(), "rotation");
        List<Note> notes = Exercises.notes(controller.get());
        // One wrong answer then two right ones give a score of 2/32 before recreation.
        Exercises.press(controller.get(), Exercises.other(notes.get(0).getNoteName()));
        for (int i = 1; i < 3; i++) Exercises.press(controller.get(), notes.get(i).getNoteName());

        // Recreation destroys the activity and builds a new instance, as a device rotation would.
        controller.recreate();
        Screens.idle();
        TrebleExerciseActivity activity = controller.get();
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Exactly one observer on the system settings URI shows the old instance's one is gone and
        // the new one is registered.
        assertEquals(1, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
        // Comparing note 31 checks that the sheet was kept, not generated anew.
        assertEquals(notes.get(31), Exercises.notes(activity).get(31));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pianoview).getVisibility());
        TextView score = activity.findViewById(R.id.textViewScore);
        assertEquals(View.VISIBLE, score.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chronometerTime).getVisibility());
        assertEquals("2/32", score.getText().toString());
        Screens.shot(activity.getWindow().getDecorView(), "rotation-recreated");
        // Answering notes 3 to 31 right adds 29 to the kept 2, giving 31.
        Exercises.answerRight(activity, 3);
        assertEquals("Score: 31", ((TextView) Exercises.statistics(activity).findViewById(R.id.textViewDialogScore)).getText().toString());
        assertEquals(31, activity.getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getInt("scoreTREBLE3", 0));

        // Recreating while the dialog is up must bring it back with the same score and buttons.
        controller.recreate();
        Screens.idle();
        activity = controller.get();
        AlertDialog dialog = Exercises.statistics(activity);
        Screens.shot(dialog.getWindow().getDecorView(), "rotation-statistics");
        assertEquals("Score: 31", ((TextView) dialog.findViewById(R.id.textViewDialogScore)).getText().toString());
        assertEquals("Next exercise", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Retry shows a four-page tutorial in the same activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.rootLayout).findViewById(R.id.viewpager)).getAdapter().getCount());
        controller.pause().stop().destroy();
        // Destroying the activity removes its settings observer, leaving none.
        assertEquals(0, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void eachClefDrawsTheNoteHeadOnItsLine() throws Exception {
        assertHeadOnLine(TrebleExerciseActivity.class, Exercise.Type.TREBLE, R.id.sightreadtrebleview, 52, 0);
        assertHeadOnLine(TrebleExerciseActivity.class, Exercise.Type.TREBLE, R.id.sightreadtrebleview, 69, 5);
        assertHeadOnLine(BassExerciseActivity.class, Exercise.Type.BASS, R.id.sightreadbassview, 55, 0);
        AppCompatActivity bass = assertHeadOnLine(BassExerciseActivity.class, Exercise.Type.BASS, R.id.sightreadbassview, 52, -1);
        // After two answers the first note has slid under the clef and leaves no ledger line there.
        for (int i = 0; i < 2; i++) Exercises.press(bass, Exercises.notes(bass).get(i).getNoteName());
        View view = bass.findViewById(R.id.sightreadbassview);
        Bitmap staff = Screens.shot(view, "staff-BASS-52-answered");
        // Column 2 lies left of the clef, so its fifth dark run is the bottom staff line.
        float bottomLine = darkRuns(staff, 2).get(4)[0];
        // measureStart marks where the staff's notes begin, right of the clef.
        float clefRight = ReflectionHelpers.getField(view, "measureStart");
        // Every dark run left of measureStart must sit within 2 px of the bottom line or above, so
        // a ledger line below the staff there fails the test.
        for (int x = 0; x < clefRight; x++) for (float[] run : darkRuns(staff, x)) assertTrue(run[0] < bottomLine + 2);
    }

    @Test
    public void pianoReportsEachKeyTheFingerReachesAndABlackKeyAsTheNoteItSharps() throws Exception {
        TrebleExerciseActivity activity = Robolectric.buildActivity(TrebleExerciseActivity.class,
                lesson(TrebleExerciseActivity.class, Exercise.Type.TREBLE, 1, 48, 55)).setup().get();
        Exercises.loadSounds(activity, "piano");
        PianoKeysView piano = activity.findViewById(R.id.pianoview);
        List<NoteName> reported = new ArrayList<>();
        // Collects every note the piano reports, in order.
        piano.setPianoKeysListener(reported::add);
        // Seven white keys share the width; touches at 90% of the height land on white keys, at
        // 30% on black ones.
        float key = piano.getWidth() / 7f, white = piano.getHeight() * 0.9f, black = piano.getHeight() * 0.3f;
        touch(piano, MotionEvent.ACTION_DOWN, key * 0.5f, white);
        // Sliding from key 0 to key 1 reports RE on the move, and the later up reports nothing
        // more.
        touch(piano, MotionEvent.ACTION_MOVE, key * 1.5f, white);
        touch(piano, MotionEvent.ACTION_UP, key * 1.5f, white);
        // x = 4 key widths is the border of white keys 3 and 4, where a black key sits; it is
        // reported as FA, the white key to its left.
        touch(piano, MotionEvent.ACTION_DOWN, key * 4f, black);
        touch(piano, MotionEvent.ACTION_UP, key * 4f, black);
        assertEquals(Arrays.asList(NoteName.DO, NoteName.RE, NoteName.FA), reported);
    }

    /**
     * Sends one single-pointer event whose down time and event time are both now, with no meta
     * keys.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Draws an exercise on one note, reads the staff lines in a column left of the clef, and the
     * note heads as the tallest dark runs right of it. The head sits the given number of lines
     * above the bottom one, on a ledger line past the top or the bottom line. The translucent
     * highlight box of note 0 lies between the clef and two note spacings right of it. Returns the
     * activity.
     */
    private static AppCompatActivity assertHeadOnLine(Class<? extends AppCompatActivity> activityClass, Exercise.Type type,
                                                      int staffId, int note, int line) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(activityClass, lesson(activityClass, type, 1, note)).setup().get();
        Exercises.loadSounds(activity, "staff-" + type);
        View view = activity.findViewById(staffId);
        Bitmap staff = Screens.shot(view, "staff-" + type + "-" + note);
        // Expects exactly five runs in column 2: the five staff lines.
        List<float[]> lines = darkRuns(staff, 2);
        assertEquals(5, lines.size());
        // Line spacing: bottom and top lines at rows 140 and 100 give a space of 10 px.
        float space = (lines.get(4)[0] - lines.get(0)[0]) / 4;
        float[] head = {0, 0};
        int headX = 0;
        int clefRight = 0;
        List<Integer> box = new ArrayList<>();
        for (int x = 0; x < staff.getWidth(); x++) {
            int boxPixels = 0;
            for (int y = 0; y < staff.getHeight(); y++) {
                int pixel = staff.getPixel(x, y);
                // Ends as the last column holding an opaque pixel whose blue exceeds its red by
                // more than 50.
                if (Color.alpha(pixel) > 200 && Color.blue(pixel) - Color.red(pixel) > 50) clefRight = x;
                // Translucent pixels with equal red and blue count toward the highlight box.
                if (Color.alpha(pixel) > 20 && Color.alpha(pixel) < 100 && Color.red(pixel) == Color.blue(pixel)) boxPixels++;
            }
            // A column joins the box only if it holds more such pixels than one line space, so
            // thin translucent marks are not taken for it.
            if (boxPixels > space) box.add(x);
            // The left third is skipped so the clef cannot win as the tallest run.
            if (x < staff.getWidth() / 3) continue;
            // Keeps the tallest dark run; the strict comparison keeps the first column that
            // reaches it.
            for (float[] run : darkRuns(staff, x)) if (run[1] > head[1]) { head = run; headX = x; }
        }
        // A head must be taller than half a space, which a staff line of a few pixels is not.
        assertTrue(head[1] > space / 2);
        assertEquals(lines.get(4)[0] - line * space, head[0], space / 4);
        if (line > 4 || line < 0) {
            boolean ledger = false;
            // Looks one head height left of the head's column, across the head's rows, for any
            // dark pixel of the ledger line.
            for (int y = (int) (head[0] - head[1] / 2); y < head[0] + head[1] / 2; y++) ledger |= dark(staff.getPixel((int) (headX - head[1]), y));
            assertTrue(ledger);
        }
        float spacing = ReflectionHelpers.getField(view, "distanceNote");
        assertFalse(box.isEmpty());
        float boxCentre = (box.get(0) + box.get(box.size() - 1)) / 2f;
        // The box's centre, the middle of its first and last columns, must lie right of the clef
        // and less than two note spacings from it.
        assertTrue(boxCentre > clefRight && boxCentre < clefRight + 2 * spacing);
        return activity;
    }

    /**
     * The centre row and the length of each run of dark, opaque pixels in column x.
     */
    private static List<float[]> darkRuns(Bitmap bitmap, int x) {
        List<float[]> runs = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Each maximal dark run gives its centre and length: rows 10 to 12 dark end with y =
            // 13, centre 11, length 3.
            int start = y;
            while (y < bitmap.getHeight() && dark(bitmap.getPixel(x, y))) y++;
            if (y > start) runs.add(new float[]{(start + y - 1) / 2f, y - start});
        }
        return runs;
    }

    private static boolean dark(int pixel) {
        // Dark means nearly opaque, with no channel reaching 110.
        return Color.alpha(pixel) > 200 && Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel))) < 110;
    }

    @Test
    public void soundsToLoadCountEachNameAndOctaveOnce() {
        Sheet sheet = new Sheet();
        // Indexes 48 and 60 each appear twice, giving three distinct sounds: 48, 60 and 52.
        for (int index : new int[]{48, 60, 48, 52, 60}) sheet.addNoteRH(NoteIndex.getNoteFromIndex(index));
        // The controller needs only a name and a staff view to count sounds; the other arguments
        // are null.
        SightReadController controller = new SightReadController(null, "Treble",
                new SightReadTrebleClefView(RuntimeEnvironment.getApplication()), null, null, null);
        controller.setSheet(sheet);
        assertEquals(3, controller.getNumbersOfSoundsToLoad());
    }
}
