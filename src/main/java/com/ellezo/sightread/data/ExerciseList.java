/*
 * Builds two fixed, ordered lesson catalogues, one for treble and one for bass, and turns a
 * lesson's new-note indices into note names and octaves. Each nested class fills its own private
 * static list in a static initializer. That initializer runs once, when the class is first used,
 * so getExercises needs no setup call and returns a finished list. Every lesson is an Exercise
 * with a title, a number, a type, a difficulty and two integer index lists. The static helper at
 * the end maps one of those lists through NoteIndex into two parallel arrays for display.
 */
package com.ellezo.sightread.data;

import android.util.Pair;

import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; the two nested classes are separate classes, so reading the treble
 * list never runs the bass initializer and the reverse also holds.
 */
public class ExerciseList {

    // This inner class creates list of Treble Lessons
    public static class TrebleClef {

        /**
         * Filled only by the static block below, in lesson order, so the exercise at position i
         * always has exercise number i + 1, from index 0 for lesson 1 up to index 15 for lesson
         * 16.
         */
        private static List<Exercise> exercises = new ArrayList<>();

        static {

			// Lesson 1
            List<Integer> allowedNotes = new ArrayList<>();
            // The allowed list for lesson 1 is built in the order 55, 48, while its new list below
            // is ascending; both hold the same two values, so anything comparing them as sets sees
            // them as equal.
            allowedNotes.add(55);
            allowedNotes.add(48);

            // In every treble lesson the new list holds exactly the values of the allowed list,
            // though in lessons 1 to 6 the order differs.
            List<Integer> newNotes = new ArrayList<>();
            newNotes.add(48);
			newNotes.add(55);

            // Each lesson repeats the same pattern: a fresh Exercise, then its title, description,
            // number, notes, type and difficulty, then an append to the shared list.
            Exercise exercise = new Exercise();
            // String concatenation with the int gives "Lesson 1"; the title number and the
            // exercise number are written separately, so renumbering a lesson means changing both.
            exercise.setTitle("Lesson " + 1);
            // Every lesson in both classes sets the same empty description, so lessons differ only
            // in title, number, notes, type and difficulty.
            exercise.setDescription("");
            exercise.setExerciseNumber(1);
            exercise.setAllowedNotes(allowedNotes);
            // Every exercise in this class is tagged TREBLE; the bass class tags all of its own as
            // BASS.
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.EASY);
            exercise.setNewNotes(newNotes);
            // Appending in source order is what makes the list position match the exercise number,
            // so inserting a lesson in the middle means renumbering every later one.
            exercises.add(exercise);

			// Lesson 2
            allowedNotes = new ArrayList<>();
			// Each lesson gets a new list object rather than reusing and clearing the previous
			// one, so no two exercises are ever handed the same list instance.
			allowedNotes.add(48);
            allowedNotes.add(55);
            allowedNotes.add(52);

            // The new list is ascending here, while the allowed list above has 55 before 52; the
            // values are the same three.
            newNotes = new ArrayList<>();
			newNotes.add(48);
			newNotes.add(52);
			newNotes.add(55);

            // The local variable is reassigned to a new Exercise; the one already appended stays
            // in the list unchanged.
            exercise = new Exercise();
            exercise.setTitle("Lesson " + 2);
            exercise.setDescription("");
            exercise.setExerciseNumber(2);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setNewNotes(newNotes);
            // Lessons 1 and 2 are both EASY; difficulty rises to INTERMEDIATE at lesson 3 and HARD
            // at lesson 4.
            exercise.setDifficulty(Exercise.Difficulty.EASY);
            exercises.add(exercise);

			// Lesson 3
            allowedNotes = new ArrayList<>();
			// Lesson 3 keeps the three indices of lesson 2 and adds 59, so the first group,
			// lessons 1 to 6, grows by one larger index per lesson: 52, 59, 62, 65, 69.
			allowedNotes.add(55);
            allowedNotes.add(48);
            allowedNotes.add(52);
            allowedNotes.add(59);

            newNotes = new ArrayList<>();
            newNotes.add(48);
			newNotes.add(52);
			newNotes.add(55);
            newNotes.add(59);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 3);
            exercise.setDescription("");
            exercise.setExerciseNumber(3);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setNewNotes(newNotes);
            // Lesson 3 is the only INTERMEDIATE lesson in the first group.
            exercise.setDifficulty(Exercise.Difficulty.INTERMEDIATE);
            exercises.add(exercise);
			
			// Lesson 4
            allowedNotes = new ArrayList<>();
			// Lesson 4 adds 62 to the four indices of lesson 3, giving five.
			allowedNotes.add(55);
            allowedNotes.add(48);
			allowedNotes.add(52);
            allowedNotes.add(59);
			allowedNotes.add(62);

            newNotes = new ArrayList<>();
            newNotes.add(48);
			newNotes.add(52);
			newNotes.add(55);
            newNotes.add(59);
			newNotes.add(62);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 4);
            exercise.setDescription("");
            exercise.setExerciseNumber(4);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setNewNotes(newNotes);
            // Lessons 4, 5 and 6 are all HARD, so difficulty does not rise further inside the
            // first group.
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);

			// Lesson 5
            allowedNotes = new ArrayList<>();
			// Lesson 5 adds 65, giving six indices: 48, 52, 55, 59, 62, 65.
			allowedNotes.add(55);
            allowedNotes.add(48);
			allowedNotes.add(52);
            allowedNotes.add(59);
            allowedNotes.add(62);
			allowedNotes.add(65);

            newNotes = new ArrayList<>();
            newNotes.add(48);
			newNotes.add(52);
			newNotes.add(55);
            newNotes.add(59);
			newNotes.add(62);
			newNotes.add(65);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 5);
            exercise.setDescription("");
            exercise.setExerciseNumber(5);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);

			// Lesson 6
            allowedNotes = new ArrayList<>();
			// Lesson 6 adds 69, the largest treble index in any lesson, and ends the first group
			// at seven indices.
			allowedNotes.add(55);
            allowedNotes.add(48);
			allowedNotes.add(52);
            allowedNotes.add(59);
            allowedNotes.add(62);
			allowedNotes.add(65);
			allowedNotes.add(69);

            newNotes = new ArrayList<>();
            newNotes.add(48);
			newNotes.add(52);
			newNotes.add(55);
            newNotes.add(59);
			newNotes.add(62);
			newNotes.add(65);
			newNotes.add(69);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 6);
            exercise.setDescription("");
            exercise.setExerciseNumber(6);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);
			
			// Lesson 7
            allowedNotes = new ArrayList<>();
			// Lesson 7 starts a second group that shares no index with the first: 50 and 53,
			// neither of which appears in lessons 1 to 6.
			allowedNotes.add(50);
            allowedNotes.add(53);

            newNotes = new ArrayList<>();
			newNotes.add(50);
            newNotes.add(53);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 7);
            exercise.setDescription("");
            exercise.setExerciseNumber(7);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            // Difficulty goes back to EASY with the new group, so difficulty does not grow with
            // the lesson number across the whole list.
            exercise.setDifficulty(Exercise.Difficulty.EASY);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 8
            allowedNotes = new ArrayList<>();
			// Lesson 8 adds 57 to 50 and 53; the second group grows by one larger index per
			// lesson, namely 57, 60, 64, 67.
			allowedNotes.add(50);
            allowedNotes.add(53);
			allowedNotes.add(57);

            newNotes = new ArrayList<>();
			newNotes.add(50);
            newNotes.add(53);
			newNotes.add(57);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 8);
            exercise.setDescription("");
            exercise.setExerciseNumber(8);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.EASY);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 9
            allowedNotes = new ArrayList<>();
			// Lesson 9 adds 60 and, as lesson 3 did in the first group, is INTERMEDIATE.
			allowedNotes.add(50);
            allowedNotes.add(53);
			allowedNotes.add(57);
			allowedNotes.add(60);

            newNotes = new ArrayList<>();
			newNotes.add(50);
            newNotes.add(53);
			newNotes.add(57);
			newNotes.add(60);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 9);
            exercise.setDescription("");
            exercise.setExerciseNumber(9);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.INTERMEDIATE);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 10
            allowedNotes = new ArrayList<>();
			// Lesson 10 adds 64, giving five indices, and is HARD.
			allowedNotes.add(50);
            allowedNotes.add(53);
			allowedNotes.add(57);
			allowedNotes.add(60);
			allowedNotes.add(64);

            newNotes = new ArrayList<>();
			newNotes.add(50);
            newNotes.add(53);
			newNotes.add(57);
			newNotes.add(60);
			newNotes.add(64);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 10);
            exercise.setDescription("");
            exercise.setExerciseNumber(10);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 11
            allowedNotes = new ArrayList<>();
			// Lesson 11 adds 67 and ends the second group at six indices, all HARD from lesson 10
			// on.
			allowedNotes.add(50);
            allowedNotes.add(53);
			allowedNotes.add(57);
			allowedNotes.add(60);
			allowedNotes.add(64);
			allowedNotes.add(67);

            newNotes = new ArrayList<>();
			newNotes.add(50);
            newNotes.add(53);
			newNotes.add(57);
			newNotes.add(60);
			newNotes.add(64);
			newNotes.add(67);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 11);
            exercise.setDescription("");
            exercise.setExerciseNumber(11);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 12
            allowedNotes = new ArrayList<>();
			// Lesson 12 starts a third group that mixes the first two: 48 and 52 from the first
			// group with 50 and 53 from the second.
			allowedNotes.add(48);
            allowedNotes.add(50);
			allowedNotes.add(52);
			allowedNotes.add(53);

            newNotes = new ArrayList<>();
			newNotes.add(48);
            newNotes.add(50);
			newNotes.add(52);
			newNotes.add(53);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 12);
            exercise.setDescription("");
            exercise.setExerciseNumber(12);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.INTERMEDIATE);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 13
            allowedNotes = new ArrayList<>();
			// From lesson 13 on the third group grows by two indices at a time; here 55 and 57 are
			// added, giving six.
			allowedNotes.add(48);
            allowedNotes.add(50);
			allowedNotes.add(52);
			allowedNotes.add(53);
			allowedNotes.add(55);
			allowedNotes.add(57);

            newNotes = new ArrayList<>();
			newNotes.add(48);
            newNotes.add(50);
			newNotes.add(52);
			newNotes.add(53);
			newNotes.add(55);
			newNotes.add(57);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 13);
            exercise.setDescription("");
            exercise.setExerciseNumber(13);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 14
            allowedNotes = new ArrayList<>();
			// Lesson 14 adds 59 and 60, giving eight indices, and is the first EXPERT treble
			// lesson.
			allowedNotes.add(48);
            allowedNotes.add(50);
			allowedNotes.add(52);
			allowedNotes.add(53);
			allowedNotes.add(55);
			allowedNotes.add(57);
			allowedNotes.add(59);
			allowedNotes.add(60);

            newNotes = new ArrayList<>();
			newNotes.add(48);
            newNotes.add(50);
			newNotes.add(52);
			newNotes.add(53);
			newNotes.add(55);
			newNotes.add(57);
			newNotes.add(59);
			newNotes.add(60);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 14);
            exercise.setDescription("");
            exercise.setExerciseNumber(14);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 15
            allowedNotes = new ArrayList<>();
			// Lesson 15 adds 62 and 64, giving ten, still EXPERT.
			allowedNotes.add(48);
            allowedNotes.add(50);
			allowedNotes.add(52);
			allowedNotes.add(53);
			allowedNotes.add(55);
			allowedNotes.add(57);
			allowedNotes.add(59);
			allowedNotes.add(60);
			allowedNotes.add(62);
			allowedNotes.add(64);

            newNotes = new ArrayList<>();
			newNotes.add(48);
            newNotes.add(50);
			newNotes.add(52);
			newNotes.add(53);
			newNotes.add(55);
			newNotes.add(57);
			newNotes.add(59);
			newNotes.add(60);
			newNotes.add(62);
			newNotes.add(64);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 15);
            exercise.setDescription("");
            exercise.setExerciseNumber(15);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);
			
			// Lesson 16
            allowedNotes = new ArrayList<>();
			// Lesson 16 adds 65 and 67, giving twelve indices from 48 to 67. That covers every
			// index of lessons 7 to 11 and every index of lessons 1 to 6 except 69.
			allowedNotes.add(48);
            allowedNotes.add(50);
			allowedNotes.add(52);
			allowedNotes.add(53);
			allowedNotes.add(55);
			allowedNotes.add(57);
			allowedNotes.add(59);
			allowedNotes.add(60);
			allowedNotes.add(62);
			allowedNotes.add(64);
			allowedNotes.add(65);
			allowedNotes.add(67);

            newNotes = new ArrayList<>();
			newNotes.add(48);
            newNotes.add(50);
			newNotes.add(52);
			newNotes.add(53);
			newNotes.add(55);
			newNotes.add(57);
			newNotes.add(59);
			newNotes.add(60);
			newNotes.add(62);
			newNotes.add(64);
			newNotes.add(65);
			newNotes.add(67);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 16);
            exercise.setDescription("");
            exercise.setExerciseNumber(16);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.TREBLE);
            // ULTIMATE appears only on this last treble lesson.
            exercise.setDifficulty(Exercise.Difficulty.ULTIMATE);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);

        }

        /**
         * Returns the same list object that the static block filled, not a copy, so a change made
         * through it is seen by every later caller in the process.
         */
        public static List<Exercise> getExercises() {
            return exercises;
        }
    }


    /**
     * Builds the bass lessons in the same way as the treble class, with 21 lessons instead of 16;
     * here the allowed and new lists always hold the same values in the same order.
     */
    public static class BassClef {
        /**
         * Filled only by the static block below, so position i holds exercise number i + 1, from
         * index 0 to index 20.
         */
        private static List<Exercise> exercises = new ArrayList<>();

        static {

            // Lesson 1
            List<Integer> allowedNotes = new ArrayList<>();
            // Lesson 1 pairs 50 with 72. Index 50 appears in no other bass lesson; every later
            // lesson's lowest index is 52 or higher.
            allowedNotes.add(50);
            allowedNotes.add(72);

            List<Integer> newNotes = new ArrayList<>();
            newNotes.add(50);
            newNotes.add(72);

            Exercise exercise = new Exercise();
            exercise.setTitle("Lesson " + 1);
            exercise.setDescription("");
            exercise.setExerciseNumber(1);
            exercise.setAllowedNotes(allowedNotes);
            // Every exercise in this class is tagged BASS.
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setDifficulty(Exercise.Difficulty.EASY);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);

            // Lesson 2
            allowedNotes = new ArrayList<>();
            // Lesson 2 drops 50 and keeps 72, adding 65 and 69, so lessons 2 to 6 form a group
            // that is not an extension of lesson 1.
            allowedNotes.add(65);
            allowedNotes.add(69);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(65);
            newNotes.add(69);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 2);
            exercise.setDescription("");
            exercise.setExerciseNumber(2);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setDifficulty(Exercise.Difficulty.EASY);
            exercise.setNewNotes(newNotes);
            exercises.add(exercise);

            // Lesson 3
            allowedNotes = new ArrayList<>();
            // Lesson 3 adds 62 below the three indices of lesson 2; this group grows downward by
            // one smaller index per lesson, namely 62, 59, 55, 52.
            allowedNotes.add(62);
            allowedNotes.add(65);
            allowedNotes.add(69);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(62);
            newNotes.add(65);
            newNotes.add(69);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 3);
            exercise.setDescription("");
            exercise.setExerciseNumber(3);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            // Lesson 3 is INTERMEDIATE, matching the position of the first INTERMEDIATE treble
            // lesson.
            exercise.setDifficulty(Exercise.Difficulty.INTERMEDIATE);
            exercises.add(exercise);

            // Lesson 4
            allowedNotes = new ArrayList<>();
            // Lesson 4 adds 59, giving five indices, and is HARD.
            allowedNotes.add(59);
            allowedNotes.add(62);
            allowedNotes.add(65);
            allowedNotes.add(69);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(59);
            newNotes.add(62);
            newNotes.add(65);
            newNotes.add(69);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 4);
            exercise.setDescription("");
            exercise.setExerciseNumber(4);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);

            // Lesson 5
            allowedNotes = new ArrayList<>();
            // Lesson 5 adds 55, giving six indices.
            allowedNotes.add(55);
            allowedNotes.add(59);
            allowedNotes.add(62);
            allowedNotes.add(65);
            allowedNotes.add(69);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(55);
            newNotes.add(59);
            newNotes.add(62);
            newNotes.add(65);
            newNotes.add(69);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 5);
            exercise.setDescription("");
            exercise.setExerciseNumber(5);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);

            // Lesson 6
            allowedNotes = new ArrayList<>();
            // Lesson 6 adds 52 and ends the group at seven indices.
            allowedNotes.add(52);
            allowedNotes.add(55);
            allowedNotes.add(59);
            allowedNotes.add(62);
            allowedNotes.add(65);
            allowedNotes.add(69);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(52);
            newNotes.add(55);
            newNotes.add(59);
            newNotes.add(62);
            newNotes.add(65);
            newNotes.add(69);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 6);
            exercise.setDescription("");
            exercise.setExerciseNumber(6);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            // Lesson 6 is EXPERT, while the matching treble lesson 6 is HARD.
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercises.add(exercise);

            // Lesson 7
            allowedNotes = new ArrayList<>();
            // Lesson 7 starts a second group, 67 and 71, and goes back to EASY; neither index
            // appears in lessons 1 to 6.
            allowedNotes.add(67);
            allowedNotes.add(71);

            newNotes = new ArrayList<>();
            newNotes.add(67);
            newNotes.add(71);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 7);
            exercise.setDescription("");
            exercise.setExerciseNumber(7);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.EASY);
            exercises.add(exercise);

            // Lesson 8
            allowedNotes = new ArrayList<>();
            // Lesson 8 adds 64 below; the second group grows downward by 64, 60, 57, 53.
            allowedNotes.add(64);
            allowedNotes.add(67);
            allowedNotes.add(71);

            newNotes = new ArrayList<>();
            newNotes.add(64);
            newNotes.add(67);
            newNotes.add(71);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 8);
            exercise.setDescription("");
            exercise.setExerciseNumber(8);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.EASY);
            exercises.add(exercise);

            // Lesson 9
            allowedNotes = new ArrayList<>();
            // Lesson 9 adds 60 and is INTERMEDIATE.
            allowedNotes.add(60);
            allowedNotes.add(64);
            allowedNotes.add(67);
            allowedNotes.add(71);

            newNotes = new ArrayList<>();
            newNotes.add(60);
            newNotes.add(64);
            newNotes.add(67);
            newNotes.add(71);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 9);
            exercise.setDescription("");
            exercise.setExerciseNumber(9);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.INTERMEDIATE);
            exercises.add(exercise);

            // Lesson 10
            allowedNotes = new ArrayList<>();
            // Lesson 10 adds 57, giving five indices, and is HARD.
            allowedNotes.add(57);
            allowedNotes.add(60);
            allowedNotes.add(64);
            allowedNotes.add(67);
            allowedNotes.add(71);

            newNotes = new ArrayList<>();
            newNotes.add(57);
            newNotes.add(60);
            newNotes.add(64);
            newNotes.add(67);
            newNotes.add(71);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 10);
            exercise.setDescription("");
            exercise.setExerciseNumber(10);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);

            // Lesson 11
            allowedNotes = new ArrayList<>();
            // Lesson 11 adds 53 and ends the second group at six indices.
            allowedNotes.add(53);
            allowedNotes.add(57);
            allowedNotes.add(60);
            allowedNotes.add(64);
            allowedNotes.add(67);
            allowedNotes.add(71);

            newNotes = new ArrayList<>();
            newNotes.add(53);
            newNotes.add(57);
            newNotes.add(60);
            newNotes.add(64);
            newNotes.add(67);
            newNotes.add(71);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 11);
            exercise.setDescription("");
            exercise.setExerciseNumber(11);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);

            // Lesson 12
            allowedNotes = new ArrayList<>();
            // Lesson 12 starts a third group of four indices, 67, 69, 71 and 72, drawn from both
            // earlier groups.
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 12);
            exercise.setDescription("");
            exercise.setExerciseNumber(12);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.INTERMEDIATE);
            exercises.add(exercise);

            // Lesson 13
            allowedNotes = new ArrayList<>();
            // From here the third group grows downward by one index per lesson: 65, 64, 62, 60,
            // 59, 57, 55, 53, 52.
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 13);
            exercise.setDescription("");
            exercise.setExerciseNumber(13);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);

            // Lesson 14
            allowedNotes = new ArrayList<>();
            // Lesson 14 adds 64, giving six indices, and is still HARD.
            allowedNotes.add(64);
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(64);
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 14);
            exercise.setDescription("");
            exercise.setExerciseNumber(14);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.HARD);
            exercises.add(exercise);

            // Lesson 15
            allowedNotes = new ArrayList<>();
            // Lesson 15 adds 62 and starts a run of six EXPERT lessons that lasts through lesson
            // 20.
            allowedNotes.add(62);
            allowedNotes.add(64);
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(62);
            newNotes.add(64);
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 15);
            exercise.setDescription("");
            exercise.setExerciseNumber(15);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercises.add(exercise);

            // Lesson 16
            allowedNotes = new ArrayList<>();
            // Lesson 16 adds 60, giving eight indices.
            allowedNotes.add(60);
            allowedNotes.add(62);
            allowedNotes.add(64);
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(60);
            newNotes.add(62);
            newNotes.add(64);
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 16);
            exercise.setDescription("");
            exercise.setExerciseNumber(16);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercises.add(exercise);

            // Lesson 17
            allowedNotes = new ArrayList<>();
            // Lesson 17 adds 59, giving nine indices.
            allowedNotes.add(59);
            allowedNotes.add(60);
            allowedNotes.add(62);
            allowedNotes.add(64);
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(59);
            newNotes.add(60);
            newNotes.add(62);
            newNotes.add(64);
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 17);
            exercise.setDescription("");
            exercise.setExerciseNumber(17);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercises.add(exercise);

            // Lesson 18
            allowedNotes = new ArrayList<>();
            // Lesson 18 adds 57, giving ten indices.
            allowedNotes.add(57);
            allowedNotes.add(59);
            allowedNotes.add(60);
            allowedNotes.add(62);
            allowedNotes.add(64);
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(57);
			newNotes.add(59);
            newNotes.add(60);
            newNotes.add(62);
            newNotes.add(64);
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 18);
            exercise.setDescription("");
            exercise.setExerciseNumber(18);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercises.add(exercise);

            // Lesson 19
            allowedNotes = new ArrayList<>();
            // Lesson 19 adds 55, giving eleven indices.
            allowedNotes.add(55);
            allowedNotes.add(57);
            allowedNotes.add(59);
            allowedNotes.add(60);
            allowedNotes.add(62);
            allowedNotes.add(64);
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(55);
            newNotes.add(57);
            newNotes.add(59);
            newNotes.add(60);
            newNotes.add(62);
            newNotes.add(64);
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 19);
            exercise.setDescription("");
            exercise.setExerciseNumber(19);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercises.add(exercise);

            // Lesson 20
            allowedNotes = new ArrayList<>();
            // Lesson 20 adds 53, giving twelve indices.
            allowedNotes.add(53);
            allowedNotes.add(55);
            allowedNotes.add(57);
            allowedNotes.add(59);
            allowedNotes.add(60);
            allowedNotes.add(62);
            allowedNotes.add(64);
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(53);
            newNotes.add(55);
            newNotes.add(57);
            newNotes.add(59);
            newNotes.add(60);
            newNotes.add(62);
            newNotes.add(64);
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 20);
            exercise.setDescription("");
            exercise.setExerciseNumber(20);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            exercise.setDifficulty(Exercise.Difficulty.EXPERT);
            exercises.add(exercise);

            // Lesson 21
            allowedNotes = new ArrayList<>();
            // Lesson 21 adds 52, giving thirteen indices from 52 to 72. That covers every index
            // used by bass lessons 2 to 20; only the 50 of lesson 1 is absent.
            allowedNotes.add(52);
            allowedNotes.add(53);
            allowedNotes.add(55);
            allowedNotes.add(57);
            allowedNotes.add(59);
            allowedNotes.add(60);
            allowedNotes.add(62);
            allowedNotes.add(64);
            allowedNotes.add(65);
            allowedNotes.add(67);
            allowedNotes.add(69);
            allowedNotes.add(71);
            allowedNotes.add(72);

            newNotes = new ArrayList<>();
            newNotes.add(52);
            newNotes.add(53);
            newNotes.add(55);
            newNotes.add(57);
            newNotes.add(59);
            newNotes.add(60);
            newNotes.add(62);
            newNotes.add(64);
            newNotes.add(65);
            newNotes.add(67);
            newNotes.add(69);
            newNotes.add(71);
            newNotes.add(72);

            exercise = new Exercise();
            exercise.setTitle("Lesson " + 21);
            exercise.setDescription("");
            exercise.setExerciseNumber(21);
            exercise.setAllowedNotes(allowedNotes);
            exercise.setExerciseType(Exercise.Type.BASS);
            exercise.setNewNotes(newNotes);
            // ULTIMATE appears only on this last bass lesson.
            exercise.setDifficulty(Exercise.Difficulty.ULTIMATE);
            exercises.add(exercise);
        }

        /**
         * Returns the same list object that the static block filled, so callers share it with
         * every other caller.
         */
        public static List<Exercise> getExercises() {
            return exercises;
        }
    }

    // Returns the note names and octaves of the exercise's new notes, or null if it has none
    public static Pair<String[], Integer[]> getNewNoteFromExercise(Exercise exercise){
            // A null exercise throws a NullPointerException here before any checks run, so callers
            // must pass a real exercise.
            List<Integer> newNotes = exercise.getNewNotes();
            List<Note> noteList = new ArrayList<>();
            // The pair stays null unless the exercise has a new-note list, which is how callers
            // can tell that case apart from an empty list.
            Pair<String[], Integer[]> pair = null;
            String noteNames[];
            Integer octave[];
            // An empty list passes this check and yields a pair of two zero-length arrays rather
            // than null.
            if (newNotes != null) {
                // Each index is mapped to a Note in list order; this first pass fixes the count so
                // both arrays below can be sized exactly.
                for (Integer noteIndex : newNotes) {
                    noteList.add(NoteIndex.getNoteFromIndex(noteIndex));
                }
                // The two arrays are parallel: position i in each describes the note made from the
                // i-th index of the new list.
                noteNames = new String[noteList.size()];
                octave = new Integer[noteList.size()];
                for (int i = 0; i < noteList.size(); i++) {
                    // If NoteIndex returned null for some index, this call would throw a
                    // NullPointerException, so every index in the list must map to a Note.
                    noteNames[i] = noteList.get(i).getNoteName().name();
                    octave[i] = noteList.get(i).getOctave();
                }
                // For lesson 1 of the treble list, the new list is 48 then 55, so the pair holds
                // two names and two octaves, with position 0 taken from the note for 48.
                pair = new Pair<>(noteNames, octave);
            }
            // Returns null when the exercise had no new-note list, otherwise the filled pair.
            return pair;
    }

}
