/*
 * Checks lesson data rules: new-note indexes become names and octaves, each treble and bass lesson
 * allows the notes it introduces, and NoteUtils converts between notations. Robolectric runs it
 * because the result type is android.util.Pair.
 */
package com.ellezo.sightread.data;

import android.util.Pair;

import com.ellezo.sightread.activity.Notation;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.NoteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LessonRulesTest {

    @Test
    public void newNotesGiveNamesAndOctavesInLessonOrder() {
        Exercise exercise = new Exercise();
        // Index 48 is DO in octave 4, and each 12 steps moves up one octave. So 59 (48+11) gives
        // SI 4, 62 (60+2) gives RE 5, and 77 (72+5) gives FA 6, in input order.
        exercise.setNewNotes(Arrays.asList(48, 59, 62, 77));
        Pair<String[], Integer[]> notes = ExerciseList.getNewNoteFromExercise(exercise);
        assertArrayEquals(new String[]{"DO", "SI", "RE", "FA"}, notes.first);
        assertArrayEquals(new Integer[]{4, 4, 5, 6}, notes.second);

        // An exercise with no new notes gives null, not an empty pair.
        assertNull(ExerciseList.getNewNoteFromExercise(new Exercise()));
    }

    @Test
    public void everyLessonAllowsTheNotesItIntroduces() {
        for (List<Exercise> lessons : Arrays.asList(ExerciseList.TrebleClef.getExercises(), ExerciseList.BassClef.getExercises())) {
            for (Exercise lesson : lessons) {
                // The lesson title is the failure message, naming the lesson that breaks the rule.
                assertTrue(lesson.getTitle(), lesson.getAllowedNotes().containsAll(lesson.getNewNotes()));
            }
        }
    }

    @Test
    public void notationKeepsFrenchNamesAndMapsThemToEnglishLetters() {
        String[] names = {"DO", "RE", "MI", "FA", "SOL", "LA", "SI"};
        // French returns the same array instance, not a copy.
        assertSame(names, NoteUtils.getNoteNameFromNotation(Notation.FRENCH, names));
        assertArrayEquals(new String[]{"C", "D", "E", "F", "G", "A", "B"},
                NoteUtils.getNoteNameFromNotation(Notation.ENGLISH, names));
        // A name that is not one of the French names maps to a null element.
        assertArrayEquals(new String[]{null}, NoteUtils.getNoteNameFromNotation(Notation.ENGLISH, new String[]{"C"}));
    }
}
