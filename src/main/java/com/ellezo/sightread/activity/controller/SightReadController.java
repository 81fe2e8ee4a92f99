/*
 * Drives one sight-reading run. It enables the piano keys that match the sheet's note names, turns
 * sound-load callbacks into a loading percentage, checks each key press against the note at the
 * current position, and after the last note saves scores to shared preferences and shows a
 * statistics dialog. The active clef depends on which of the treble or bass views is non-null:
 * treble reads right-hand notes, bass reads left-hand notes. Callers set the sheet and infos
 * controller before init, call init before setAudioSoundPlayer, and set notesCount before answers
 * arrive. The position, score and load counters are plain fields that the activity saves and
 * restores.
 */
package com.ellezo.sightread.activity.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ellezo.sightread.R;
import com.ellezo.sightread.activity.Notation;
import com.ellezo.sightread.activity.SettingsUtil;
import com.ellezo.sightread.activity.dialog.StatisticDialog;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.Note;
import com.ellezo.sightread.music.NoteName;
import com.ellezo.sightread.music.Sheet;
import com.ellezo.sightread.sound.AudioSoundPlayer;
import com.ellezo.sightread.sound.NotesSoundsPlayer;
import com.ellezo.sightread.sound.OnLoadFailedListener;
import com.ellezo.sightread.view.LoadingView;
import com.ellezo.sightread.view.OnSoundLoadDone;
import com.ellezo.sightread.view.piano.PianoKeysView;
import com.ellezo.sightread.view.sightread.AnswerListener;
import com.ellezo.sightread.view.sightread.SightReadBassClefView;
import com.ellezo.sightread.view.sightread.SightReadTrebleClefView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SightReadController implements AnswerListener{

    private Activity activity;
    /**
     * Maps each answered position to whether that answer was right; it is filled in onAnswer.
     */
    private Map<Integer, Boolean> userAnswers;
    /**
     * Index into the sheet's note list of the note awaiting an answer; reaching notesCount ends
     * the run.
     */
    private int currentNotePosition = 0;

    private String clef;

    /**
     * Denominator of the loading percentage, set by init from the deduplicated note count.
     */
    private int notesToLoadCount = 0;
    /**
     * Counts both completed and failed loads, so the percentage still advances when a sound fails.
     */
    private int notesLoaded = 0;

    private int notesCount = 0;
    private int notesRightAnswerCount = 0;

    private SightReadTrebleClefView sightReadTrebleClefView;
    private SightReadBassClefView sightReadBassClefView;
    private LoadingView loadingView;
    private PianoKeysView pianoKeysView;

    private int elapsedTime = 0;
    private boolean startTimer = false;
    private InfosController infosController;
    private int exerciceNumber;
    private Exercise.Type exerciceType;
    private String exerciceTitle;
    private boolean enableNextExercise;
    private AudioSoundPlayer audioSoundPlayer;
    private NotesSoundsPlayer notesSoundsPlayer;
    private boolean firstUserAnswer = true;
    private long previousAnswerTime = 0;
    private long answerTime = 0;
    /**
     * Holds the sum of all delays until onFinish divides it into a mean.
     */
    private long meanElapsedTimeAnswer = 0;
    /**
     * Starts at the largest long so the first measured delay always replaces it; worstDelay starts
     * at the smallest long for the same reason.
     */
    private long bestDelay = Long.MAX_VALUE;
    private long worstDelay = Long.MIN_VALUE;
    /**
     * One flag per note name, DO to SI at indexes 0 to 6, handed to the piano view.
     */
    private boolean[] notesEnabled;
    private boolean enableSound;

    private Sheet sheet;

    public boolean isEnableNextExercise() {
        return enableNextExercise;
    }

    public void setEnableNextExercise(boolean enableNextExercise) {
        this.enableNextExercise = enableNextExercise;
    }

    /**
     * Either clef view may be null, but at least one must be given, because the note lookups read
     * the list that the non-null view selects.
     */
    public SightReadController(Activity activity,
                               String clef,
                               SightReadTrebleClefView sightReadTrebleClefView,
                               SightReadBassClefView sightReadBassClefView, LoadingView loadingView, PianoKeysView pianoKeysView) {

        this.activity = activity;
        userAnswers = new HashMap<>();
        currentNotePosition = 0;
        this.clef = clef;
        this.sightReadTrebleClefView = sightReadTrebleClefView;
        this.sightReadBassClefView = sightReadBassClefView;
        this.loadingView = loadingView;
        this.pianoKeysView = pianoKeysView;
    }

    public void init() {
        // When loading finishes, the loading view hides itself and shows the clef views, scores
        // and keys; infosController must be set by then.
        loadingView.setOnSoundLoadDone(new OnSoundLoadDone() {
            public void onSoundLoadDone() {
                loadingView.setVisibility(View.GONE);
                if (sightReadTrebleClefView != null)
                    sightReadTrebleClefView.setVisibility(View.VISIBLE);
                if (sightReadBassClefView != null)
                    sightReadBassClefView.setVisibility(View.VISIBLE);
                infosController.setVisibility(View.VISIBLE);
                pianoKeysView.setVisibility(View.VISIBLE);
            }
        });


        Notation notation = SettingsUtil.getNotationType(activity);
        boolean showNotes = SettingsUtil.getShowNotes(activity);
        enableSound = SettingsUtil.getEnableSound(activity);

        // Every key press on the piano view reaches onAnswer with the pressed note name.
        pianoKeysView.setPianoKeysListener(this::onAnswer);
        pianoKeysView.showNotes(showNotes);
        pianoKeysView.setNotation(notation);

        // Needs the sheet already set, because the count is read from it.
        notesToLoadCount = getNumbersOfSoundsToLoad();
    }

    /**
     * If both views are set, the treble list wins, because it is assigned last.
     */
    public void enableNotesFromSheet(Sheet sheet) {
        List<List<Note>> lNotes = null;

        if (sightReadBassClefView != null)
            lNotes = sheet.getLHNotes();

        if (sightReadTrebleClefView != null)
            lNotes = sheet.getRHNotes();

        // Remove repeats of the same name and octave
        for (int i = 0; i < lNotes.size(); i++) {
            Note note = lNotes.get(i).get(0);
            for (int j = i + 1; j < lNotes.size(); j++) {
                Note note2 = lNotes.get(j).get(0);
                // Compares only the first note of each entry, by name and octave.
                if ((note.getNoteName() == note2.getNoteName()) &&
                        (note.getOctave() == note2.getOctave())) {
                    lNotes.remove(j);
                    // Stepping j back makes the entry that shifted into slot j get compared too.
                    j--;
                }
            }
        }

        // Octaves are ignored here, so DO in any octave sets the same flag at index 0.
        notesEnabled = new boolean[7];
        for (int i = 0; i < notesEnabled.length; i++) {
            notesEnabled[i] = false;
        }

        for (int i = 0; i < lNotes.size(); i++) {
            NoteName noteName = lNotes.get(i).get(0).getNoteName();
            switch (noteName) {
                case DO:
                    notesEnabled[0] = true;
                    break;
                case RE:
                    notesEnabled[1] = true;
                    break;
                case MI:
                    notesEnabled[2] = true;
                    break;
                case FA:
                    notesEnabled[3] = true;
                    break;
                case SOL:
                    notesEnabled[4] = true;
                    break;
                case LA:
                    notesEnabled[5] = true;
                    break;
                case SI:
                    notesEnabled[6] = true;
                    break;
            }
        }

        pianoKeysView.setNoteEnabledList(notesEnabled);
    }

    /**
     * Counts distinct first notes by name and octave; if both views are set, the bass list wins
     * here, because it is assigned last.
     */
    public int getNumbersOfSoundsToLoad() {
        List<List<Note>> lNotes = null;

        if (sightReadTrebleClefView != null)
            lNotes = sheet.getRHNotes();

        if (sightReadBassClefView != null)
            lNotes = sheet.getLHNotes();

        // Remove repeats of the same name and octave
        for (int i = 0; i < lNotes.size(); i++) {
            Note note = lNotes.get(i).get(0);
            for (int j = i + 1; j < lNotes.size(); j++) {
                Note note2 = lNotes.get(j).get(0);
                if ((note.getNoteName() == note2.getNoteName()) &&
                        (note.getOctave() == note2.getOctave())) {
                    lNotes.remove(j);
                    j--;
                }
            }
        }

        // Example: entries DO octave 4, MI octave 4, DO octave 4, DO octave 5 reduce to three, so
        // 3 is returned.
        return lNotes.size();
    }

    /**
     * Stops the clock and the keys, updates the stored best score and play count, then shows the
     * statistics.
     */
    public void onFinish() {
        infosController.stopChronometer();
        pianoKeysView.enableTouch(false);

        SharedPreferences preference = this.activity.getSharedPreferences(this.activity.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);

        // With no stored value the default is the current score, so the first play always saves
        // it.
        int bestScore = preference.getInt("score" + exerciceType.name() + exerciceNumber, notesRightAnswerCount);
        int timesPlayed = preference.getInt("times_played_" + exerciceType.name() + exerciceNumber, 0);

        // Example: stored 20 and current 25 writes 25; stored 25 and current 20 keeps 25; ties
        // rewrite the same value.
        if (bestScore <= notesRightAnswerCount) {
            preference.edit().putInt("score" + exerciceType.name() + exerciceNumber, notesRightAnswerCount).apply();
        }

        preference.edit().putInt("times_played_" + exerciceType.name() + exerciceNumber, timesPlayed + 1).apply();

        // The first answer only sets a timestamp, so n notes give n-1 delays; with 32 notes, 31
        // summed delays are averaged.
        meanElapsedTimeAnswer /= (notesCount - 1);

        StatisticDialog dialog = new StatisticDialog();
        dialog.setExerciceNumber(exerciceNumber - 1);
        dialog.setScore(notesRightAnswerCount);
        dialog.setMaxScore(notesCount);
        dialog.setTime(infosController.getTime());
        dialog.setShortestDelay(bestDelay);
        dialog.setLongestDelay(worstDelay);
        dialog.setMeanDelay(meanElapsedTimeAnswer);
        dialog.setClef(clef);
        dialog.setEnableNextExercise(enableNextExercise);
        // The cast requires the hosting activity to be an AppCompatActivity.
        dialog.show(((AppCompatActivity) this.activity).getSupportFragmentManager(), "statistics");
    }

    @Override
    public void onAnswer(NoteName noteName) {
        // The first answer only records a timestamp. Each later delay is measured from the answer
        // before it, which then becomes the reference for the next one.
        if (firstUserAnswer) {
            firstUserAnswer = false;
            previousAnswerTime = System.currentTimeMillis();
        } else {
            answerTime = System.currentTimeMillis();
            long delay = answerTime - previousAnswerTime;
            meanElapsedTimeAnswer += delay;

            // Records the shortest and longest gaps between consecutive answers, for the dialog.
            if (delay < bestDelay) {
                bestDelay = delay;
            }

            if (delay > worstDelay) {
                worstDelay = delay;
            }
            previousAnswerTime = answerTime;
        }

        // The chronometer starts on the first answer, not when loading ends.
        if (startTimer == false) {
            startTimer = true;
            infosController.startChronometer();
        }

        if (sightReadTrebleClefView != null) {
            // The expected note is the first note of the entry at the current position, compared
            // by name only, so any octave counts.
            Note rightNote = sheet.getRHNotes().get(currentNotePosition).get(0);
            boolean isRightNote = rightNote.getNoteName() == noteName;
            userAnswers.put(currentNotePosition, isRightNote);
            if (isRightNote) {
                // A sound plays only for right answers, and only when the setting enables sound.
                if (enableSound) notesSoundsPlayer.playNote(rightNote);
                notesRightAnswerCount++;
                infosController.updateScore(notesRightAnswerCount + "/" + notesCount);
            }
            sightReadTrebleClefView.onAnswer(isRightNote);
            // The position advances before goToNote, so the view moves to the next note.
            nextNote();
            sightReadTrebleClefView.goToNote(currentNotePosition);
            // Example: with 32 notes, answering position 31 makes the position 32, which ends the
            // run.
            if (currentNotePosition >= notesCount)
                onFinish();

        }

        if (sightReadBassClefView != null) {
            Note note = sheet.getLHNotes().get(currentNotePosition).get(0);
            boolean isRightAnswer = note.getNoteName() == noteName;
            userAnswers.put(currentNotePosition, isRightAnswer);
            if (isRightAnswer) {
                if (enableSound) notesSoundsPlayer.playNote(note);
                notesRightAnswerCount++;
                infosController.updateScore(notesRightAnswerCount + "/" + notesCount);
            }
            sightReadBassClefView.onAnswer(isRightAnswer);
            nextNote();
            sightReadBassClefView.goToNote(currentNotePosition);
            if (currentNotePosition >= notesCount)
                onFinish();
        }
    }

    public void nextNote() {
        currentNotePosition++;
    }

    public int getCurrentNotePosition() {
        return currentNotePosition;
    }

    public void setCurrentNotePosition(int currentNotePosition) {
        this.currentNotePosition = currentNotePosition;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public NotesSoundsPlayer getNotesSoundsPlayer() {
        return notesSoundsPlayer;
    }

    public void setNotesSoundsPlayer(NotesSoundsPlayer notesSoundsPlayer) {
        this.notesSoundsPlayer = notesSoundsPlayer;
    }

    public AudioSoundPlayer getAudioSoundPlayer() {
        return audioSoundPlayer;
    }

    /**
     * Both listeners raise the same counter, so completed and failed loads together can reach 100
     * percent.
     */
    public void setAudioSoundPlayer(AudioSoundPlayer audioSoundPlayer) {
        this.audioSoundPlayer = audioSoundPlayer;
        audioSoundPlayer.addSoundPoolListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                notesLoaded++;
                // Example: 3 of 7 sounds loaded gives 3/7*100 = 42.86, floored to 42.
                loadingView.setPercentLoad((int) Math.floor((float)notesLoaded / (float)notesToLoadCount * 100));
            }
        });
        audioSoundPlayer.addOnLoadFailedListener(new OnLoadFailedListener() {
            @Override
            public void onLoadFailedListener() {
                notesLoaded++;
                loadingView.setPercentLoad((int) Math.floor((float)notesLoaded / (float)notesToLoadCount * 100));
            }
        });
    }

    /**
     * Requires setAudioSoundPlayer to have been called first, since it adds the listener to that
     * player.
     */
    public void setOnSoundLoaded(SoundPool.OnLoadCompleteListener onLoadCompleteListener) {
        audioSoundPlayer.addSoundPoolListener(onLoadCompleteListener);
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public SightReadTrebleClefView getSightReadTrebleClefView() {
        return sightReadTrebleClefView;
    }

    public void setSightReadTrebleClefView(SightReadTrebleClefView sightReadTrebleClefView) {
        this.sightReadTrebleClefView = sightReadTrebleClefView;
    }

    public PianoKeysView getPianoKeysView() {
        return pianoKeysView;
    }

    public void setPianoKeysView(PianoKeysView pianoKeysView) {
        this.pianoKeysView = pianoKeysView;
    }

    public int getNotesToLoadCount() {
        return notesToLoadCount;
    }

    public void setNotesToLoadCount(int notesToLoadCount) {
        this.notesToLoadCount = notesToLoadCount;
    }

    public int getNotesLoaded() {
        return notesLoaded;
    }

    /**
     * Used by the activity on restore so the loading percentage resumes from the saved count.
     */
    public void setNotesLoaded(int notesLoaded) {
        this.notesLoaded = notesLoaded;
    }

    public SightReadBassClefView getSightReadBassClefView() {
        return sightReadBassClefView;
    }

    public void setSightReadBassClefView(SightReadBassClefView sightReadBassClefView) {
        this.sightReadBassClefView = sightReadBassClefView;
    }

    public InfosController getInfosController() {
        return infosController;
    }

    public int getExerciceNumber() {
        return exerciceNumber;
    }

    public void setExerciceNumber(int exerciceNumber) {
        this.exerciceNumber = exerciceNumber;
    }

    public Exercise.Type getExerciceType() {
        return exerciceType;
    }

    public void setExerciceType(Exercise.Type exerciceType) {
        this.exerciceType = exerciceType;
    }

    public String getExerciceTitle() {
        return exerciceTitle;
    }

    public void setExerciceTitle(String exerciceTitle) {
        this.exerciceTitle = exerciceTitle;
    }

    public void setInfosController(InfosController infosController) {
        this.infosController = infosController;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public int getNotesRightAnswerCount() {
        return notesRightAnswerCount;
    }

    /**
     * Restored by the activity, which then redraws the score from this value and notesCount.
     */
    public void setNotesRightAnswerCount(int notesRightAnswerCount) {
        this.notesRightAnswerCount = notesRightAnswerCount;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
