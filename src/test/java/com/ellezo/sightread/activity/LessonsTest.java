/*
 * Walks from the main menu to the lesson list of one clef and into the tutorial of lesson 2,
 * checking the card text, the tutorial pages and the intent its Start button sends. The treble
 * test then plays that exercise and, back on the menu, finds the new best score and play count on
 * the card; the bass test does the same walk in French notation and across a recreation. The
 * helpers run in the order openLesson2, pageNames, startLesson2, all on the same menu activity.
 */
package com.ellezo.sightread.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellezo.sightread.Exercises;
import com.ellezo.sightread.R;
import com.ellezo.sightread.Screens;
import com.ellezo.sightread.model.Exercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonsTest {

    /**
     * Home → Lessons → the clef's card, then the card of lesson 2, whose tutorial is returned.
     */
    static ActivityController<MainMenuActivity> openLesson2(int clefCard, int lessons, String name) throws Exception {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity home = controller.get();
        // Each click commits a fragment transaction; idle runs it so the next card can be found.
        home.findViewById(R.id.cardViewLesson).performClick();
        Screens.idle();
        home.findViewById(clefCard).performClick();
        Screens.idle();
        RecyclerView list = home.findViewById(R.id.recyclerViewListExercise);
        // The list holds one card per lesson of the clef, 16 for treble and 21 for bass.
        assertEquals(lessons, list.getAdapter().getItemCount());
        // Adapter position 1 is lesson 2, as positions count from zero.
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lesson 2", ((TextView) card.findViewById(R.id.textViewTitle)).getText().toString());
        TextView difficulty = card.findViewById(R.id.textViewDifficulty);
        assertEquals("Easy", difficulty.getText().toString());
        assertEquals(Color.GREEN, difficulty.getCurrentTextColor());
        // With fresh preferences the card reports a best of 0 and no plays.
        assertEquals("Notes: 3", ((TextView) card.findViewById(R.id.textViewNotes)).getText().toString());
        assertEquals("Best score: 0", ((TextView) card.findViewById(R.id.textViewBestScore)).getText().toString());
        assertEquals("Times played: 0", ((TextView) card.findViewById(R.id.textViewTimesPlayed)).getText().toString());
        Screens.shot(home.getWindow().getDecorView(), name + "-lessons");

        // The card opens the tutorial within the menu activity.
        card.performClick();
        Screens.idle();
        Screens.shot(home.getWindow().getDecorView(), name + "-tutorial");
        return controller;
    }

    /**
     * Taps Start on the tutorial and checks that it opens the lesson 2 exercise of its clef.
     */
    static Intent startLesson2(MainMenuActivity home, Class<?> activity, Exercise.Type type, int... allowedNotes) {
        home.findViewById(R.id.buttonStart).performClick();
        // The Start intent is recorded by the shadow rather than launched, so its extras can be
        // read.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // The allowed notes must match the lesson's, in order, such as 48, 55 and 52 for treble.
        assertArrayEquals(allowedNotes, intent.getIntArrayExtra("allowed_notes_indexes"));
        assertEquals(2, intent.getIntExtra("exercice_number", 0));
        assertEquals(type, intent.getSerializableExtra("exercice_type"));
        assertEquals("Lesson 2", intent.getStringExtra("exercice_title"));
        return intent;
    }

    static String[] pageNames(MainMenuActivity home) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        TabLayout tabs = home.findViewById(R.id.tablayout);
        // There is one tab per tutorial page.
        assertEquals(pager.getAdapter().getCount(), tabs.getTabCount());
        String[] names = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // Moving without smooth scrolling lets a single idle make page i current and select
            // its tab.
            pager.setCurrentItem(i, false);
            Screens.idle();
            assertEquals(i, tabs.getSelectedTabPosition());
            // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and
            // position, inside the home fragment's child manager.
            View page = home.getSupportFragmentManager().findFragmentByTag(MainMenuActivity.TAG_HOME_FRAGMENT)
                    .getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).getView();
            assertNotNull(page.findViewById(R.id.sightreadSheetView));
            names[i] = ((TextView) page.findViewById(R.id.textViewNewNote)).getText().toString();
        }
        return names;
    }

    @Test
    public void trebleLessonListOpensTutorialStartsItsExerciseAndShowsItsScore() throws Exception {
        // Treble has 16 lessons.
        ActivityController<MainMenuActivity> controller = openLesson2(R.id.cardViewTrebleClefExercise, 16, "treble");
        MainMenuActivity home = controller.get();
        // Leaving for the home screen and coming back keeps the tutorial on screen.
        controller.pause().stop().restart().resume();
        Screens.idle();
        // English notation is the default, giving the names C, E and G.
        assertArrayEquals(new String[]{"C", "E", "G"}, pageNames(home));

        Intent intent = startLesson2(home, TrebleExerciseActivity.class, Exercise.Type.TREBLE, 48, 55, 52);

        // The menu is paused and stopped as it would be when the exercise covers it.
        controller.pause().stop();
        TrebleExerciseActivity exercise = Robolectric.buildActivity(TrebleExerciseActivity.class, intent).setup().get();
        Exercises.loadSounds(exercise, "treble-lesson");
        Exercises.answerRight(exercise, 0);
        Exercises.statistics(exercise).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(exercise.isFinishing());
        // Coming back rebinds the card from preferences: best 32 and one play after a perfect run.
        controller.restart().resume();
        Screens.idle();
        View card = ((RecyclerView) home.findViewById(R.id.recyclerViewListExercise)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Best score: 32", ((TextView) card.findViewById(R.id.textViewBestScore)).getText().toString());
        assertEquals("Times played: 1", ((TextView) card.findViewById(R.id.textViewTimesPlayed)).getText().toString());
    }

    @Test
    public void bassLessonListOpensTutorialInChosenNotationAndStartsItsExercise() throws Exception {
        // French notation is stored before the menu is built, so the tutorial names its notes FA,
        // LA and DO.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("notation_preference", SettingsUtil.SETTINGS_NOTATION_FRENCH).commit();
        ActivityController<MainMenuActivity> controller = openLesson2(R.id.cardViewBassClefExercise, 21, "bass");
        // Turning the device keeps the tutorial on screen.
        controller.recreate();
        Screens.idle();
        MainMenuActivity home = controller.get();
        assertArrayEquals(new String[]{"FA", "LA", "DO"}, pageNames(home));

        startLesson2(home, BassExerciseActivity.class, Exercise.Type.BASS, 65, 69, 72);
        // Calling the bass list's action directly: position 1 starts lesson 2, with no tutorial in
        // between.
        home.onBassExercisesFragmentAction(1);
        Intent lesson = shadowOf(home).getNextStartedActivity();
        assertEquals(2, lesson.getIntExtra("exercice_number", 0));
        assertEquals(Exercise.Type.BASS, lesson.getSerializableExtra("exercice_type"));
        assertEquals("Lesson 2", lesson.getStringExtra("exercice_title"));
    }
}
