/*
 * Drives the settings and about screens from the main menu under Robolectric and checks that
 * stored preferences reach an exercise. The first test changes notation, note labels and sound
 * through the preference list, then opens a treble exercise and checks its key labels, score text
 * and that no sound played. Another reads SettingsUtil on an empty preference store and with "0"
 * and "1" stored. The rest open SettingsActivity directly and check the about dialog's links and
 * close button. clickRow is the shared step: find a preference row by its title, click it, then
 * idle the main looper.
 */
package com.ellezo.sightread.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.ellezo.sightread.Exercises;
import com.ellezo.sightread.R;
import com.ellezo.sightread.Screens;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.view.piano.PianoKeysView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAboutTest {

    /**
     * Searches only the rows currently attached as children of the RecyclerView, so a preference
     * scrolled out of view is not found and the AssertionError below fires. A row matches when the
     * text of its android.R.id.title view equals the title.
     */
    private static void clickRow(RecyclerView list, CharSequence title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(android.R.id.title);
            if (row != null && title.equals(row.getText())) {
                list.getChildAt(i).performClick();
                // Idling lets the click's preference change or dialog be processed before the
                // caller inspects any state.
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void settingsChangeTheKeyLabelsAndSilenceRightAnswers() throws Exception {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        home.findViewById(R.id.cardViewSettings).performClick();
        Screens.idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        // Both checkboxes start checked, so the single click on each further down turns them off.
        assertTrue(((CheckBoxPreference) settings.findPreference("show_notes")).isChecked());
        assertTrue(((CheckBoxPreference) settings.findPreference("enable_sound")).isChecked());
        ListPreference notation = (ListPreference) settings.findPreference("notation_preference");
        Screens.shot(home.getWindow().getDecorView(), "settings");

        RecyclerView list = settings.getListView();
        clickRow(list, notation.getTitle());
        // Clicking the list preference row shows its choice dialog as a fragment under this tag,
        // so the test finds it by tag rather than by id.
        DialogFragment choice = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        ListView choices = ((android.support.v7.app.AlertDialog) choice.getDialog()).getListView();
        // Picks the first entry; the assertion below shows that this entry stores French notation.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Screens.idle();
        clickRow(list, settings.findPreference("show_notes").getTitle());
        clickRow(list, settings.findPreference("enable_sound").getTitle());
        // All three values are read back from the stored preferences, not from the views, so they
        // prove the clicks were saved.
        assertEquals(Notation.FRENCH, SettingsUtil.getNotationType(home));
        assertFalse(SettingsUtil.getShowNotes(home));
        assertFalse(SettingsUtil.getEnableSound(home));

        // The exercise is built after the settings changed, so it reads the saved values when it
        // is set up.
        TrebleExerciseActivity exercise = Robolectric.buildActivity(TrebleExerciseActivity.class,
                ExerciseTest.lesson(TrebleExerciseActivity.class, Exercise.Type.TREBLE, 1, 55, 48)).setup().get();
        Exercises.loadSounds(exercise, "settings-exercise");
        PianoKeysView piano = exercise.findViewById(R.id.pianoview);
        // French notation reaches the piano as solfège labels, eight keys ending on DO again;
        // show_notes being off reaches the same view.
        assertArrayEquals(new String[]{"DO", "RE", "MI", "FA", "SOL", "LA", "SI", "DO"}, ReflectionHelpers.getField(piano, "notesNamesDisplay"));
        assertFalse(ReflectionHelpers.getField(piano, "showNotes"));
        Note first = Exercises.notes(exercise).get(0);
        Exercises.press(exercise, first.getNoteName());
        // Pressing the name of the first note on the staff counts as a right answer and moves the
        // score to 1/32.
        assertEquals("1/32", ((TextView) exercise.findViewById(R.id.textViewScore)).getText().toString());
        // With enable_sound off, the right answer's sound resource is never played through the
        // exercise's SoundPool.
        assertFalse(shadowOf(Exercises.sounds(exercise).getAudioSoundPlayer().getSoundPool()).wasResourcePlayed(Exercises.soundOf(first)));
    }

    @Test
    public void settingsReadEnglishAndOnWhenUnsetAndFrenchOnlyForZero() {
        // The application context here has no stored preference values, so each getter falls back
        // to its default.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Notation.ENGLISH, SettingsUtil.getNotationType(context));
        assertTrue(SettingsUtil.getShowNotes(context));
        assertTrue(SettingsUtil.getEnableSound(context));
        // commit writes synchronously, so the very next read sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("notation_preference", "0").commit();
        // Only "0" maps to French; "1" gives English, the same result as an unset value.
        assertEquals(Notation.FRENCH, SettingsUtil.getNotationType(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("notation_preference", "1").commit();
        assertEquals(Notation.ENGLISH, SettingsUtil.getNotationType(context));
    }

    @Test
    public void settingsActivityOpensFromItsManifestEntry() {
        // setup runs the full lifecycle, so a non-null list view shows that the activity inflated
        // its preference list.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNotNull(activity.getListView());
    }

    @Test
    public void aboutShowsOtherAppsAndContactLinksAndCloses() throws Exception {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        home.findViewById(R.id.cardViewAbout).performClick();
        Screens.idle();
        // The about dialog is shown under the tag "statistics", so it is looked up by that tag.
        DialogFragment about = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("statistics");
        AlertDialog dialog = (AlertDialog) about.getDialog();
        Screens.shot(dialog.getWindow().getDecorView(), "about");
        TextView otherApps = dialog.findViewById(R.id.textViewOtherApp);
        TextView contact = dialog.findViewById(R.id.textViewContact);
        assertEquals("Other apps", otherApps.getText().toString());
        // Only the scheme of the link span on the first character is checked, not the whole URL.
        assertTrue(((Spanned) otherApps.getText()).getSpans(0, 1, URLSpan.class)[0].getURL().startsWith("https://"));
        // The contact text must carry a mailto link span on its first character with exactly this
        // URL.
        assertEquals("mailto:contact@mail.example", ((Spanned) contact.getText()).getSpans(0, 1, URLSpan.class)[0].getURL());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Clicking the negative button must dismiss the dialog, so isShowing is false after
        // idling.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
    }
}
