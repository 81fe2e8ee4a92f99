/*
 * Runs a treble-clef sight-reading exercise. onCreate reads the exercise settings from the
 * launching Intent, builds or recovers a random sheet, and wires the clef view, loading view and
 * piano keys into a SightReadController that scores each answer. Sounds belong to a
 * SoundLoadFragment found by tag: a new one is created and starts loading only when none exists,
 * and otherwise its sheet and players are reused. The controller needs its sheet set before init,
 * and init must run before the audio player is attached, because init counts the sounds that the
 * load listeners turn into percentages. onSaveInstanceState and onRestoreInstanceState carry view
 * visibilities and progress counters across recreation.
 */
package com.ellezo.sightread.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.ellezo.sightread.R;
import com.ellezo.sightread.activity.controller.InfosController;
import com.ellezo.sightread.activity.controller.SightReadController;
import com.ellezo.sightread.activity.fragment.SoundLoadFragment;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.music.SheetFactory;
import com.ellezo.sightread.music.SheetPrinter;
import com.ellezo.sightread.sound.AudioSoundPlayer;
import com.ellezo.sightread.sound.NotesSoundsPlayer;
import com.ellezo.sightread.view.AudioSettingsContentObserver;
import com.ellezo.sightread.view.LoadingView;
import com.ellezo.sightread.view.piano.PianoKeysView;
import com.ellezo.sightread.view.sightread.SightReadTrebleClefView;

import java.util.ArrayList;
import java.util.List;

public class TrebleExerciseActivity extends AppCompatActivity {

    private Exercise.Type exerciceType;
    private SightReadController sightReadController;
    private int exerciceNumber;

    private NotesSoundsPlayer notesSoundsPlayer;
    private InfosController infosController;
    private AudioSoundPlayer audioSoundPlayer;
    private PianoKeysView pianoKeysView;
    private SightReadTrebleClefView sightReadTrebleClefView;
    private LoadingView loadingView;
    private SoundLoadFragment soundLoadFragment;
    /**
     * Note indexes from the Intent, read only by getSheet, so they matter only when a new fragment
     * and sheet are created.
     */
    private int[] allowedNotesIndexes;
    private boolean goToNextExercise;
    /**
     * The same tag both adds the sound fragment and finds it again after recreation, so both uses
     * must match.
     */
    private final static String TAG_SOUND_LOAD_FRAGMENT = "SoundLoadFragment";
    private String exerciceTitle;
    private AudioSettingsContentObserver audioSettingsContentObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        allowedNotesIndexes = intent.getIntArrayExtra("allowed_notes_indexes");
        // Defaults to 0 when the extra is absent; the controller puts it in preference keys and
        // passes one less to the statistics dialog.
        exerciceNumber = intent.getIntExtra("exercice_number", 0);
        exerciceType = (Exercise.Type) intent.getSerializableExtra("exercice_type");
        exerciceTitle = intent.getStringExtra("exercice_title");
        // Defaults to true; the controller only hands it to the statistics dialog.
        goToNextExercise = intent.getBooleanExtra("go_to_next_exercise", true);
        setContentView(R.layout.activity_sightread);

        sightReadTrebleClefView = (SightReadTrebleClefView) findViewById(R.id.sightreadtrebleview);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        pianoKeysView = (PianoKeysView) findViewById(R.id.pianoview);

        // With null for the bass view, the controller takes its treble branches: right-hand notes
        // for key enabling, sound counting and answer checking.
        sightReadController = new SightReadController(this,
                "Treble",
                sightReadTrebleClefView,
                null,
                loadingView,
                pianoKeysView);

        sightReadController.setEnableNextExercise(goToNextExercise);

        FragmentManager fm = getSupportFragmentManager();
        soundLoadFragment = (SoundLoadFragment) fm.findFragmentByTag(TAG_SOUND_LOAD_FRAGMENT);
        Sheet sheet;
        // No fragment with this tag exists yet, so a new sheet is generated and its sounds start
        // loading here.
        if (soundLoadFragment == null) {
            sheet = getSheet();

            audioSoundPlayer = new AudioSoundPlayer(this);
            notesSoundsPlayer = new NotesSoundsPlayer(this, audioSoundPlayer);

            soundLoadFragment = new SoundLoadFragment();
            // The commit runs asynchronously, but the setters below are plain calls on the same
            // object, so they don't wait for it.
            fm.beginTransaction().add(soundLoadFragment, TAG_SOUND_LOAD_FRAGMENT).commit();

            soundLoadFragment.setNotesSoundsPlayer(notesSoundsPlayer);
            soundLoadFragment.setAudioSoundPlayer(audioSoundPlayer);
            soundLoadFragment.setSheet(sheet);
            soundLoadFragment.loadSoundsFromSheet(sheet);
        } else {
            // The existing fragment's sheet is reused, so the exercise isn't regenerated and its
            // sounds aren't loaded again.
            sheet = soundLoadFragment.getSheet();
        }

        // Register ContentObserver to catch media volume change. Each instance registers its own
        // for the player the fragment keeps, and onDestroy unregisters it.
        audioSettingsContentObserver = new AudioSettingsContentObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, audioSettingsContentObserver);
        // Takes the player from the fragment, so the observer acts on the same player as the
        // controller, whether it was just created or survived recreation.
        audioSettingsContentObserver.setAudioSoundPlayer(soundLoadFragment.getAudioSoundPlayer());

        TextView textViewScore = (TextView) findViewById(R.id.textViewScore);
        Chronometer chronometerTime = (Chronometer) findViewById(R.id.chronometerTime);
        infosController = new InfosController(textViewScore, chronometerTime);

        loadingView.setLessonTitle(exerciceTitle);

        sightReadController.setInfosController(infosController);

        sightReadTrebleClefView.setSheet(sheet);

        // The sheet must be set before init, because init counts the sounds to load from it.
        sightReadController.setSheet(sheet);
        sightReadController.init();
        sightReadController.enableNotesFromSheet(sheet);
        // Attached after init so the load listeners divide by the sound count that init computed.
        sightReadController.setAudioSoundPlayer(soundLoadFragment.getAudioSoundPlayer());
        sightReadController.setNotesSoundsPlayer(soundLoadFragment.getNotesSoundsPlayer());
        // The number of right-hand entries; the run ends when the current position reaches it.
        sightReadController.setNotesCount(sheet.getRHNotes().size());
        sightReadController.setExerciceTitle(exerciceTitle);
        sightReadController.setExerciceNumber(exerciceNumber);
        sightReadController.setExerciceType(exerciceType);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same instance registered in onCreate, so the application-level resolver
        // stops holding the observer once this activity is gone.
        getApplicationContext().getContentResolver().unregisterContentObserver(audioSettingsContentObserver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the raw visibility ints so the restore step can reapply them exactly.
        outState.putInt("pianoKeysViewVisibility", pianoKeysView.getVisibility());
        outState.putInt("loadingViewVisibility", loadingView.getVisibility());
        outState.putInt("sightReadViewVisibility", sightReadTrebleClefView.getVisibility());
        outState.putInt("notesLoaded", sightReadController.getNotesLoaded());
        outState.putInt("currentNotePosition", sightReadController.getCurrentNotePosition());
        outState.putInt("notesRightAnswerCount", sightReadController.getNotesRightAnswerCount());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        // Runs after onCreate has built a fresh controller, so the saved values overwrite its
        // zeroed counters.
        super.onRestoreInstanceState(outState);

        // Each visibility falls back to the view's current value, so a missing key leaves that
        // view unchanged.
        int pianoKeysViewVisibility = outState.getInt("pianoKeysViewVisibility", pianoKeysView.getVisibility());
        int loadingViewVisibility = outState.getInt("loadingViewVisibility", loadingView.getVisibility());
        int sightReadViewVisibility = outState.getInt("sightReadViewVisibility", sightReadTrebleClefView.getVisibility());
        int notesLoaded = outState.getInt("notesLoaded", 0);
        int currentNotePosition = outState.getInt("currentNotePosition", 0);


        sightReadController.getLoadingView().setVisibility(loadingViewVisibility);
        sightReadController.getSightReadTrebleClefView().setVisibility(sightReadViewVisibility);
        sightReadController.getPianoKeysView().setVisibility(pianoKeysViewVisibility);
        // Restoring the loaded count lets the loading percentage continue from where it was, not
        // from zero.
        sightReadController.setNotesLoaded(notesLoaded);
        sightReadController.setCurrentNotePosition(currentNotePosition);
        sightReadController.setNotesRightAnswerCount(outState.getInt("notesRightAnswerCount", 0));
        // A finished load never reports again, so the score and time show here.
        if (loadingViewVisibility == View.GONE) {
            infosController.setVisibility(View.VISIBLE);
            // Shows the score as right answers over total, e.g. 12 right of 32 shows "12/32".
            infosController.updateScore(sightReadController.getNotesRightAnswerCount() + "/" + sightReadController.getNotesCount());
        }
    }

    /**
     * Builds the exercise sheet from the allowed note indexes and the exercise type, and prints it
     * before returning it.
     */
    private Sheet getSheet() {
        SheetFactory sheetFactory = new SheetFactory();

        // Boxes the Intent's int array into the List<Integer> that the factory methods take; a
        // missing extra leaves the array null and fails here.
        List<Integer> allowedIndexs = new ArrayList<>();
        for (int i = 0; i < allowedNotesIndexes.length; i++) {
            allowedIndexs.add(allowedNotesIndexes[i]);
        }

        Sheet sheet = sheetFactory.getRandomSheetFromNoteIndexs(allowedIndexs, allowedIndexs, 32, 3);

        // The sheet kept is the one from the distributed builder, which also takes the exercise
        // type.
        sheet = sheetFactory.getDistributedRandomSheetFromNoteIndexs(exerciceType, allowedIndexs, 32, 3);

        SheetPrinter.print(sheet);
        return sheet;
    }

}
