/*
 * Runs one bass-clef sight-reading exercise: onCreate reads the exercise from the launching
 * intent, builds or reuses a sheet, and wires the bass clef view, loading view, piano keys, score
 * and timer into a SightReadController. The sheet and both sound players live on a
 * SoundLoadFragment found by tag, so when the fragment manager already holds it after recreation
 * they are taken from it rather than built again. onSaveInstanceState and onRestoreInstanceState
 * carry the view visibilities and the controller's progress counters across recreation under
 * matching keys. A media volume observer is registered in onCreate and unregistered in onDestroy.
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
import com.ellezo.sightread.sound.AudioSoundPlayer;
import com.ellezo.sightread.sound.NotesSoundsPlayer;
import com.ellezo.sightread.view.AudioSettingsContentObserver;
import com.ellezo.sightread.view.LoadingView;
import com.ellezo.sightread.view.piano.PianoKeysView;
import com.ellezo.sightread.view.sightread.SightReadBassClefView;
import com.ellezo.sightread.view.sightread.SightReadTrebleClefView;

import java.util.ArrayList;
import java.util.List;

public class BassExerciseActivity extends AppCompatActivity {

    /**
     * Lookup key for the sound fragment; onCreate builds the sheet and players only when no
     * fragment carries it.
     */
    private static final String TAG_SOUND_LOAD_FRAGMENT="SoundLoadFragment";
    private SightReadController sightReadController;
    private SightReadTrebleClefView sightReadTrebleClefView;
    private SightReadBassClefView sightReadBassClefView;
    private LoadingView loadingView;
    private PianoKeysView pianoKeysView;
    private InfosController infosController;
    private NotesSoundsPlayer notesSoundsPlayer;
    private AudioSoundPlayer audioSoundPlayer;
    private SoundLoadFragment soundLoadFragment;
    private String exerciceTitle;
    private int exerciceNumber;
    private Exercise.Type exerciceType;
    private int[] allowedNotesIndexes;
    private AudioSettingsContentObserver mSettingsContentObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Callers must supply this extra: getSheet reads its length on first creation.
        allowedNotesIndexes = intent.getIntArrayExtra("allowed_notes_indexes");
        // Defaults to 0 when the intent has no exercise number.
        exerciceNumber = intent.getIntExtra("exercice_number",0);
        exerciceType = (Exercise.Type) intent.getSerializableExtra("exercice_type");
        exerciceTitle = intent.getStringExtra("exercice_title");

        setContentView(R.layout.activity_sightread);

        sightReadTrebleClefView = (SightReadTrebleClefView) findViewById(R.id.sightreadtrebleview);
        sightReadBassClefView = (SightReadBassClefView) findViewById(R.id.sightreadbassview);
        loadingView = (LoadingView)findViewById(R.id.loadingview);
        pianoKeysView = (PianoKeysView)findViewById(R.id.pianoview);

        // Init the SightReadController
        sightReadController = new SightReadController(this, "Bass", null, sightReadBassClefView, loadingView, pianoKeysView);
        // Defaults to true; MainMenuActivity.randomExercise passes false. The controller was given
        // null in place of a treble view, so only the bass view is driven.
        sightReadController.setEnableNextExercise(intent.getBooleanExtra("go_to_next_exercise", true));

        loadingView.setLessonTitle(exerciceTitle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Null on the first creation; after recreation the fragment manager has restored the
        // fragment added under this tag.
        soundLoadFragment = (SoundLoadFragment) fragmentManager.findFragmentByTag(TAG_SOUND_LOAD_FRAGMENT);

        Sheet sheet;
        // Only the first creation draws a sheet and loads its sounds; the else branch reads back
        // what the fragment stores.
        if(soundLoadFragment == null) {
            // build a random sheet from the allowed notes
            sheet = getSheet();

            // Implementation of AudioSoundPlayer and NotesSoundsPlayer
            audioSoundPlayer = new AudioSoundPlayer(this);
            notesSoundsPlayer = new NotesSoundsPlayer(this, audioSoundPlayer);

            // Fragment to hold the audioSoundPlayer
            soundLoadFragment = new SoundLoadFragment();
            // commit() only schedules the add, but the setters below act directly on the fragment
            // object, so they do not wait for it.
            fragmentManager.beginTransaction().add(soundLoadFragment, TAG_SOUND_LOAD_FRAGMENT).commit();

            // Add the instances into the SoundLoadFragment
            soundLoadFragment.setNotesSoundsPlayer(notesSoundsPlayer);
            soundLoadFragment.setAudioSoundPlayer(audioSoundPlayer);
            // Add the current sheet into the SoundLoadFragment
            soundLoadFragment.setSheet(sheet);
            // load all the notes sounds to NotesSoundsPlayer from the SoundLoadFragment method
            soundLoadFragment.loadSoundsFromSheet(sheet);
        }else{
            // Reusing the stored sheet keeps the same notes on screen instead of drawing a new
            // random one.
            sheet = soundLoadFragment.getSheet();
        }

        // Media Volume observer, one per instance for the player the fragment keeps; onDestroy
        // unregisters it.
        mSettingsContentObserver = new AudioSettingsContentObserver(this, new Handler());
        // With notifyForDescendants true, any change under Settings.System reaches the observer,
        // which is handed the fragment's player just below.
        this.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
        mSettingsContentObserver.setAudioSoundPlayer(soundLoadFragment.getAudioSoundPlayer());

        // Display score and time
        TextView scoreView = (TextView) findViewById(R.id.textViewScore);
        Chronometer timerView = (Chronometer)findViewById(R.id.chronometerTime);
        infosController = new InfosController(scoreView, timerView);


        sightReadController.setInfosController(infosController);
        sightReadBassClefView.setSheet(sheet);
        sightReadController.setSheet(sheet);
        sightReadController.setExerciceTitle(exerciceTitle);
        sightReadController.setExerciceNumber(exerciceNumber);
        sightReadController.setExerciceType(exerciceType);
        // Every setter above runs before init(), so init() sees the sheet, title, number and type;
        // the sound players are set only afterwards.
        sightReadController.init();
        sightReadController.enableNotesFromSheet(sheet);
        // The left-hand note list sets the count used as the score's denominator on restore.
        sightReadController.setNotesCount(sheet.getLHNotes().size());
        sightReadController.setAudioSoundPlayer(soundLoadFragment.getAudioSoundPlayer());
        sightReadController.setNotesSoundsPlayer(soundLoadFragment.getNotesSoundsPlayer());
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate on the same application-context resolver, so a
        // destroyed instance stops receiving volume changes.
        this.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // Keys written here must match the reads in onRestoreInstanceState.
        outState.putInt("pianoKeysViewVisibility",pianoKeysView.getVisibility());
        outState.putInt("loadingViewVisibility",loadingView.getVisibility());
        outState.putInt("sightReadBassClefViewVisibility",sightReadBassClefView.getVisibility());
        outState.putInt("notesLoaded",sightReadController.getNotesLoaded());
        outState.putInt("currentNotePosition",sightReadController.getCurrentNotePosition());
        outState.putInt("notesRightAnswerCount",sightReadController.getNotesRightAnswerCount());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState ){
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key falls back to the view's current visibility, a missing counter to 0.
        int pianoKeysViewVisibility = savedInstanceState.getInt("pianoKeysViewVisibility",pianoKeysView.getVisibility());
        int loadingViewVisibility = savedInstanceState.getInt("loadingViewVisibility",loadingView.getVisibility());
        int sightReadBassClefViewVisibility = savedInstanceState.getInt("sightReadBassClefViewVisibility",sightReadBassClefView.getVisibility());
        int notesLoaded = savedInstanceState.getInt("notesLoaded",0);
        int currentNotePosition = savedInstanceState.getInt("currentNotePosition",0);
        sightReadController.getLoadingView().setVisibility(loadingViewVisibility);
        sightReadController.getSightReadBassClefView().setVisibility(sightReadBassClefViewVisibility);
        sightReadController.getPianoKeysView().setVisibility(pianoKeysViewVisibility);
        sightReadController.setNotesLoaded(notesLoaded);
        sightReadController.setCurrentNotePosition(currentNotePosition);
        sightReadController.setNotesRightAnswerCount(savedInstanceState.getInt("notesRightAnswerCount",0));
        // A finished load never reports again, so the score and time show here.
        if(loadingViewVisibility == View.GONE){
            infosController.setVisibility(View.VISIBLE);
            // For example, 7 right answers of 20 notes shows "7/20".
            infosController.updateScore(sightReadController.getNotesRightAnswerCount() + "/" + sightReadController.getNotesCount());
        }
    }

    /**
     * Boxes the intent's int array into a list for SheetFactory and passes the exercise type plus
     * the fixed arguments 32 and 3 unchanged.
     */
    private Sheet getSheet(){
        SheetFactory sheetFactory = new SheetFactory();
        List<Integer> allowedNotes = new ArrayList<>();
        for(int i = 0; i < allowedNotesIndexes.length;i++){
            allowedNotes.add(allowedNotesIndexes[i]);
        }
        return sheetFactory.getDistributedRandomSheetFromNoteIndexs(exerciceType, allowedNotes , 32,3);
    }
}
