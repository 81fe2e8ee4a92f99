/*
 * Checks the random exercises: the menu walk from Exercise through a clef to a difficulty card,
 * the intent it sends, and that the statistics dialog of such an exercise offers only its negative
 * button. A second test calls the difficulty action directly for each level and checks how many
 * distinct notes each picks and their range.
 */
package com.ellezo.sightread.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ellezo.sightread.Exercises;
import com.ellezo.sightread.R;
import com.ellezo.sightread.Screens;
import com.ellezo.sightread.model.Exercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RandomExerciseTest {

    @Test
    public void easyTrebleExercisePlaysOnThreeRandomNotesAndOffersOnlyBack() throws Exception {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        home.findViewById(R.id.cardViewExercise).performClick();
        Screens.idle();
        home.findViewById(R.id.cardViewTrebleClefExercise).performClick();
        Screens.idle();
        Screens.shot(home.getWindow().getDecorView(), "difficulty");
        home.findViewById(R.id.cardViewEasy).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TrebleExerciseActivity.class.getName(), intent.getComponent().getClassName());
        // Easy picks three notes.
        assertEquals(3, intent.getIntArrayExtra("allowed_notes_indexes").length);

        TrebleExerciseActivity exercise = Robolectric.buildActivity(TrebleExerciseActivity.class, intent).setup().get();
        Exercises.loadSounds(exercise, "random-exercise");
        Exercises.answerRight(exercise, 0);
        AlertDialog dialog = Exercises.statistics(exercise);
        // Random exercises hide Next exercise and Retry, leaving only the negative button.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void difficultiesPickThreeToTwelveDistinctNotesBetween48And71InTheirClef() {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Distinct note counts for difficulties 0 to 4.
        int[] counts = {3, 4, 6, 9, 12};
        for (int difficulty = 0; difficulty < counts.length; difficulty++) {
            home.onDifficultyExerciseAction(difficulty, Exercise.Type.BASS);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(BassExerciseActivity.class.getName(), intent.getComponent().getClassName());
            // The default of true makes a missing extra fail, so the intent must say false.
            assertFalse(intent.getBooleanExtra("go_to_next_exercise", true));
            Set<Integer> notes = new HashSet<>();
            for (int note : intent.getIntArrayExtra("allowed_notes_indexes")) {
                // Each index lies between 48 and 71, inclusive.
                assertTrue(note >= 48 && note <= 71);
                notes.add(note);
            }
            // Counting through a set makes duplicate indexes fail the size check.
            assertEquals(counts[difficulty], notes.size());
        }
    }
}
