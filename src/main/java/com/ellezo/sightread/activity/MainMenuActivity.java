/*
 * Hosts the menu screens in R.id.rootLayout and acts as the listener for each of them: menu,
 * lessons and exercise callbacks replace the current fragment and push a back stack entry, while
 * exercise picks launch BassExerciseActivity or TrebleExerciseActivity with the allowed note
 * indexes, number, type and title as intent extras. Random exercises draw distinct notes from a
 * fixed range, and the difficulty callback chooses how many. Every screen but settings and the
 * about dialog is placed under TAG_HOME_FRAGMENT, so onCreate adds the home fragment only when
 * that tag is not already held. The tutorialFragment and activityStarted fields together let
 * onStart drop the tutorial once its exercise returns.
 */
package com.ellezo.sightread.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;

import com.ellezo.sightread.R;
import com.ellezo.sightread.activity.dialog.AboutDialog;
import com.ellezo.sightread.activity.fragment.DifficultyExerciseFragment;
import com.ellezo.sightread.activity.fragment.ExerciseBassClefFragment;
import com.ellezo.sightread.activity.fragment.ExerciseFragment;
import com.ellezo.sightread.activity.fragment.ExerciseTrebleClefFragment;
import com.ellezo.sightread.activity.fragment.LessonsFragment;
import com.ellezo.sightread.activity.fragment.MainMenuFragment;
import com.ellezo.sightread.activity.fragment.SettingsFragment;
import com.ellezo.sightread.activity.fragment.TutorialFragment;
import com.ellezo.sightread.activity.tarsos.PianoActivity;
import com.ellezo.sightread.data.ExerciseList;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.NoteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainMenuActivity extends AppCompatActivity implements  MainMenuFragment.MainMenuFragmentListener,
                                                                    ExerciseFragment.ExercisesFragmentListener,
                                                                    LessonsFragment.LessonsFragmentListener,
                                                                    ExerciseTrebleClefFragment.TrebleExercisesFragmentListener,
                                                                    ExerciseBassClefFragment.BassExercisesFragmentListener,
                                                                    TutorialFragment.TutorialFragmentListener,
                                                                    DifficultyExerciseFragment.DifficultyExerciseFragmentListener{

    private MainMenuFragment mainMenuFragment;
    /**
     * Set only by onTutorialFragmentAction; onStart checks that it is still added before removing
     * it.
     */
    private TutorialFragment tutorialFragment;
    /**
     * Set by every startActivity call and cleared at the end of each onStart, so it marks one trip
     * to another activity.
     */
    private boolean activityStarted;
    /**
     * Shared by every fragment screen placed in rootLayout except settings, not only the home one.
     */
    public final static String TAG_HOME_FRAGMENT = "TAG_HOME_FRAGMENT";
    private final static String TAG_TREBLE_CLEF_EXERCISE_FRAGMENT = "TREBLE_CLEF_EXERCISE_FRAGMENT" ;
    private final static String TAG_EXERCISES_FRAGMENT = "TAG_EXERCISES_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores whatever screen carried this tag, so the
        // home fragment is not stacked on top of it.
        if(fm.findFragmentByTag(TAG_HOME_FRAGMENT) == null) {
            MainMenuFragment homeFragment = new MainMenuFragment();
            // Added without a back stack entry, so it is the base: back from here finishes the
            // activity.
            fm.beginTransaction().replace(R.id.rootLayout, homeFragment, TAG_HOME_FRAGMENT).commit();
        }
    }

    @Override
    public void onBackPressed(){
        // With back stack entries the default pops the top screen; with none it finishes the
        // activity.
        super.onBackPressed();
    }

    @Override
    protected void onStart(){
        // The fragment manager takes transactions again only once super.onStart() has run.
        super.onStart();
        FragmentManager fm = getSupportFragmentManager();
        // Runs each time the activity becomes visible again. Only on return from an activity that
        // this instance started while a tutorial it opened was showing, that is from the
        // tutorial's exercise, it drops the tutorial and pops one back stack entry; any other
        // screen, and the tutorial after a trip to the home screen, stays.
        if(tutorialFragment != null && tutorialFragment.isAdded() && activityStarted){
            getSupportFragmentManager().beginTransaction().remove(tutorialFragment).commit();
        }
        if (tutorialFragment != null && tutorialFragment.isAdded() && activityStarted && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
        // Cleared even when nothing was removed, so returning from the home screen later finds the
        // flag false.
        activityStarted = false;
    }

    @Override
    public void startActivity(Intent intent) {
        // The tutorial's Start button opens its exercise through here.
        activityStarted = true;
        // Every launch from this activity passes here, including the piano and exercise
        // activities; onStart only acts on the flag while a tutorial is added.
        super.startActivity(intent);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    public void onMainMenuFragmentAction(int id) {
        FragmentManager fm;
        // Unknown ids do nothing.
        switch(id) {
            // Exercises and lessons screens push a back stack entry, so back returns to the menu.
            case MainMenuFragment.ACTION_SHOW_EXERCISES:
                fm = getSupportFragmentManager();
                ExerciseFragment exercisesFragment = new ExerciseFragment();
                fm.beginTransaction().replace(R.id.rootLayout, exercisesFragment,TAG_HOME_FRAGMENT).addToBackStack(null).commit();
                break;
            case MainMenuFragment.ACTION_SHOW_LESSONS:
                fm = getSupportFragmentManager();
                LessonsFragment lessonsFragment = new LessonsFragment();
                fm.beginTransaction().replace(R.id.rootLayout, lessonsFragment,TAG_HOME_FRAGMENT).addToBackStack(null).commit();
                break;
            case MainMenuFragment.ACTION_SHOW_PIANO_MODE:
                // Launched through the startActivity override, so it also sets activityStarted.
                Intent intent = new Intent(this, PianoActivity.class);
                startActivity(intent);
                break;
            case MainMenuFragment.ACTION_SHOW_SETTINGS:
                // Settings replaces the screen with no tag, unlike the other menu screens.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.rootLayout, new SettingsFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case MainMenuFragment.ACTION_SHOW_ABOUT:
                AboutDialog aboutDialog = new AboutDialog();
                // The dialog is shown through the fragment manager under its own tag, leaving
                // rootLayout unchanged.
                aboutDialog.show(getSupportFragmentManager(), "statistics");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLessonFragmentAction(int id) {
        FragmentManager fm;
        switch (id){
            // Each clef opens its exercise list screen, pushed on the back stack under the shared
            // tag.
            case LessonsFragment.ACTION_SIGHTREAD_TREBLE_CLEF:
                fm = getSupportFragmentManager();
                ExerciseTrebleClefFragment exerciseTrebleClefFragment = new ExerciseTrebleClefFragment();
                fm.beginTransaction().replace(R.id.rootLayout, exerciseTrebleClefFragment,TAG_HOME_FRAGMENT).addToBackStack(null).commit();
                break;
            case LessonsFragment.ACTION_SIGHTREAD_BASS_CLEF:
                fm = getSupportFragmentManager();
                ExerciseBassClefFragment exerciseBassClefFragment = new ExerciseBassClefFragment();
                fm.beginTransaction().replace(R.id.rootLayout, exerciseBassClefFragment,TAG_HOME_FRAGMENT).addToBackStack(null).commit();
            default:
                break;
        }
    }

    @Override
    public void onExerciseFragmentAction(int id) {
        FragmentManager fm;
        switch (id){
            case ExerciseFragment.ACTION_SIGHTREAD_TREBLE_CLEF:
                fm = getSupportFragmentManager();
                DifficultyExerciseFragment trebleDifficultyFragment = new DifficultyExerciseFragment();
                // The clef is stored on the difficulty fragment before it is shown;
                // onDifficultyExerciseAction later receives a clef alongside the chosen level.
                trebleDifficultyFragment.setExerciseType(Exercise.Type.TREBLE);
                fm.beginTransaction().replace(R.id.rootLayout, trebleDifficultyFragment,TAG_HOME_FRAGMENT).addToBackStack(null).commit();
                break;
            case ExerciseFragment.ACTION_SIGHTREAD_BASS_CLEF:
                fm = getSupportFragmentManager();
                DifficultyExerciseFragment bassDifficultyFragment = new DifficultyExerciseFragment();
                bassDifficultyFragment.setExerciseType(Exercise.Type.BASS);
                fm.beginTransaction().replace(R.id.rootLayout, bassDifficultyFragment,TAG_HOME_FRAGMENT).addToBackStack(null).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTutorialFragmentAction(String type, int tutorialIndex){
        FragmentManager fm;
        fm = getSupportFragmentManager();

        int[] octaves;
        Notation notationType = SettingsUtil.getNotationType(this);
        List<Exercise> exercises;
        // Only the exact string "BASS" selects the bass list; any other value uses treble, and a
        // null type throws NullPointerException.
        if(type.equals("BASS")){
            exercises = ExerciseList.BassClef.getExercises();
        }else{
            exercises = ExerciseList.TrebleClef.getExercises();
        }
        // tutorialIndex must be a valid position in the chosen list, or get throws
        // IndexOutOfBoundsException; the pair holds note names first and octaves second.
        Pair<String[], Integer[]> newNotesPair = ExerciseList.getNewNoteFromExercise(exercises.get(tutorialIndex));
        octaves = new int[newNotesPair.second.length];
        String[] noteNames = newNotesPair.first;
        // Unboxes each Integer octave into the int array that newInstance takes; a null element
        // would throw NullPointerException.
        for(int i = 0; i < newNotesPair.second.length; i++){
            octaves[i] = newNotesPair.second[i];
        }
        // Note names are converted to the saved notation before reaching the fragment, which is
        // kept in the field for onStart.
        tutorialFragment = TutorialFragment.newInstance(type, tutorialIndex,NoteUtils.getNoteNameFromNotation(notationType,noteNames), octaves);
        fm.beginTransaction().replace(R.id.rootLayout, tutorialFragment,TAG_HOME_FRAGMENT).addToBackStack(null).commit();
    }

    @Override
    public void onBassExercisesFragmentAction(int exerciceIndex){
        // Extra keys match the reads in BassExerciseActivity.onCreate; go_to_next_exercise is not
        // set, so that activity enables the next exercise by default.
        Intent intent = new Intent(this, BassExerciseActivity.class);
        Exercise exercise = ExerciseList.BassClef.getExercises().get(exerciceIndex);
        List<Integer> allowedNotes = exercise.getAllowedNotes();
        // Intent extras take int[], so the List<Integer> is unboxed element by element.
        int[] allowedNotesIndexes = new int[allowedNotes.size()];
        for(int i = 0; i < allowedNotes.size();i++){
            allowedNotesIndexes[i] = allowedNotes.get(i);
        }
        intent.putExtra("allowed_notes_indexes",allowedNotesIndexes);
        intent.putExtra("exercice_number",exercise.getExerciseNumber());
        intent.putExtra("exercice_type",exercise.getExerciseType());
        intent.putExtra("exercice_title",getString(R.string.lesson, exercise.getExerciseNumber()));
        startActivity(intent);
    }

    @Override
    public void onTrebleExercisesFragmentAction(int exerciceIndex){
        // Go to the exercice Activity
        Intent intent = new Intent(this,TrebleExerciseActivity.class);
        // exerciceIndex must be a valid position in the treble list.
        Exercise exercice = ExerciseList.TrebleClef.getExercises().get(exerciceIndex);
        List<Integer> allowedNotes = exercice.getAllowedNotes();
        int[] allowedNotesIndexes = new int[allowedNotes.size()];
        for(int i = 0; i < allowedNotes.size();i++){
            allowedNotesIndexes[i] = allowedNotes.get(i);
        }
        // The title is the R.string.lesson text with the exercise number in its place holder.
        String exerciceTitle = getString(R.string.lesson, exercice.getExerciseNumber());
        intent.putExtra("allowed_notes_indexes",allowedNotesIndexes);
        intent.putExtra("exercice_number",exercice.getExerciseNumber());
        intent.putExtra("exercice_type",exercice.getExerciseType());
        intent.putExtra("exercice_title",exerciceTitle);
        startActivity(intent);
    }

    /**
     * clef selects the treble or the bass activity. noteQuantity must be
     * at most 24: after 24 picks nextInt(0) would throw IllegalArgumentException.
     */
    public void randomExercise(Exercise.Type clef, int noteQuantity){
        // Candidate list and result list are local, so each call draws afresh with a new Random.
        int[] allowedNotesIndexes;
        int randomNoteIndex;
        List<Integer> allowedNotesList = new ArrayList<>();
        Random rand = new Random();
        List<Integer> alNotesC4Range = new ArrayList<>();
        Intent intent;
        // Both clefs get the fixed number 1 and title "Exercice"; only the target activity and
        // type differ.
        if(clef == Exercise.Type.TREBLE){
            intent = new Intent(this,TrebleExerciseActivity.class);
            intent.putExtra("exercice_number",1);
            intent.putExtra("exercice_type",Exercise.Type.TREBLE);
            intent.putExtra("exercice_title","Exercice");
        }else{
            intent = new Intent(this,BassExerciseActivity.class);
            intent.putExtra("exercice_number",1);
            intent.putExtra("exercice_type",Exercise.Type.BASS);
            intent.putExtra("exercice_title","Exercice");
        }
        // Fills the 24 candidate note indexes 48 to 71.
        for(int i = 48; i < 72; i++){
            alNotesC4Range.add(i);
        }
        // Pick distinct random notes from the 24 candidates
        int index = 24;
        for(int i=0; i < noteQuantity; i++){
            // index always equals the list's current size, so nextInt never goes past its end. For
            // noteQuantity 3: a first draw of 5 takes 53 and leaves 23 values, then nextInt(23)
            // and nextInt(22) pick from what remains, so no note repeats.
            randomNoteIndex = rand.nextInt(index);
            allowedNotesList.add(alNotesC4Range.get(randomNoteIndex));
            // randomNoteIndex is a primitive int, so this is remove(int) and drops the element at
            // that position, not the value.
            alNotesC4Range.remove(randomNoteIndex);
            index--;
        }
        allowedNotesIndexes = new int[allowedNotesList.size()];
        for(int i = 0; i < allowedNotesList.size();i++){
            allowedNotesIndexes[i] = allowedNotesList.get(i);
        }

        intent.putExtra("allowed_notes_indexes",allowedNotesIndexes);
        // False turns off moving to a next exercise, since BassExerciseActivity passes this extra
        // to setEnableNextExercise.
        intent.putExtra("go_to_next_exercise",false);
        startActivity(intent);
    }

    @Override
    public void onDifficultyExerciseAction(int progress, Exercise.Type clef) {
        // Easy to ultimate maps to 3, 4, 6, 9 or 12 distinct notes. Any other value starts
        // nothing.
        switch(progress){
            // All five counts are within randomExercise's limit of 24.
            case DifficultyExerciseFragment.ACTION_SIGHTREAD_EASY:
                randomExercise(clef, 3);
                break;
            case DifficultyExerciseFragment.ACTION_SIGHTREAD_INTERMEDIATE:
                randomExercise(clef, 4);
                break;
            case DifficultyExerciseFragment.ACTION_SIGHTREAD_HARD:
                randomExercise(clef, 6);
                break;
            case DifficultyExerciseFragment.ACTION_SIGHTREAD_EXPERT:
                randomExercise(clef, 9);
                break;
            case DifficultyExerciseFragment.ACTION_SIGHTREAD_ULTIMATE:
                randomExercise(clef, 12);
                break;
        }
    }
}
