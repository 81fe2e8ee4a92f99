/*
 * Shows the results of a finished exercise and offers next, retry and leave actions. Callers fill
 * the fields through the setters. onSaveInstanceState writes them into the Bundle under fixed
 * string keys, and onCreateDialog reads them back under the same keys, so the two lists must stay
 * in step. onCreateDialog converts the millisecond values to seconds and derives five star ratings
 * and a message from them. It then picks the exercise list by clef and attaches buttons. Next and
 * retry build a TutorialFragment from an exercise in that list and put it in the root layout,
 * while the negative button finishes the host activity.
 */
package com.ellezo.sightread.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ellezo.sightread.R;
import com.ellezo.sightread.UnitUtils;
import com.ellezo.sightread.activity.Notation;
import com.ellezo.sightread.activity.SettingsUtil;
import com.ellezo.sightread.activity.fragment.TutorialFragment;
import com.ellezo.sightread.data.ExerciseList;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.music.NoteUtils;

import java.util.List;

/**
 * Result screen for a finished exercise. It shows score, times, star ratings and buttons to go on,
 * retry or leave. All values must be set through the setters before showing. clef must not be
 * null, or onCreateDialog throws. They are saved with the instance state, so a recreated dialog
 * shows the same.
 */
public class StatisticDialog extends DialogFragment {
    private int score;
    /**
     * Used as the divisor of the score ratio and as the seconds threshold of the time rating. At 0
     * the float division gives NaN when score is 0 and Infinity otherwise.
     */
    private int maxScore;
    /**
     * Total exercise time in milliseconds; the three delay fields below are in milliseconds too.
     */
    private long time;
    private long shortestDelay;
    private long longestDelay;
    private long meanDelay;
    /**
     * Only "BASS" and "Bass" select the bass clef list; any other non-null text selects the treble
     * list.
     */
    private String clef;

    /**
     * When false, only the go-back button is added.
     */
    private boolean enableNextExercise;

    public boolean isEnableNextExercise() {
        return enableNextExercise;
    }

    public void setEnableNextExercise(boolean enableNextExercise) {
        this.enableNextExercise = enableNextExercise;
    }

    /**
     * Zero-based index of the finished exercise in the list chosen by clef.
     */
    private int exerciceNumber;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read at the top of onCreateDialog.
        outState.putInt("exerciceNumber", exerciceNumber);
        outState.putInt("score", score);
        outState.putInt("maxScore", maxScore);
        outState.putLong("time", time);
        outState.putLong("shortestDelay", shortestDelay);
        outState.putLong("longestDelay", longestDelay);
        outState.putLong("meanDelay", meanDelay);
        outState.putString("clef", clef);
        outState.putBoolean("enableNextExercise", enableNextExercise);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog rebuilt by the fragment manager gets back the values that were set on the first.
        if (savedInstanceState != null) {
            // Restored values replace whatever the setters left in the fields of this new
            // instance.
            exerciceNumber = savedInstanceState.getInt("exerciceNumber");
            score = savedInstanceState.getInt("score");
            maxScore = savedInstanceState.getInt("maxScore");
            time = savedInstanceState.getLong("time");
            shortestDelay = savedInstanceState.getLong("shortestDelay");
            longestDelay = savedInstanceState.getLong("longestDelay");
            meanDelay = savedInstanceState.getLong("meanDelay");
            clef = savedInstanceState.getString("clef");
            enableNextExercise = savedInstanceState.getBoolean("enableNextExercise");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater  inflater= requireActivity().getLayoutInflater();
        final View v = inflater.inflate(R.layout.dialog_statistic,null);

        TextView textViewDialogScore = v.findViewById(R.id.textViewDialogScore);
        TextView textViewDialogTime = v.findViewById(R.id.textViewDialogTime);
        TextView textViewDialogShortestAnswer = v.findViewById(R.id.textViewDialogShortestAnswer);
        TextView textViewDialogLongestAnswer = v.findViewById(R.id.textViewDialogLongestAnswer);
        TextView textViewDialogMeanAnswer = v.findViewById(R.id.textViewDialogMeanAnswer);

        RatingBar ratingBarDialogScore = v.findViewById(R.id.ratingBarScore);
        RatingBar ratingBarDialogTime = v.findViewById(R.id.ratingBarTime);
        RatingBar ratingBarDialogShortestAnswer = v.findViewById(R.id.ratingBarShortestAnswer);
        RatingBar ratingBarDialogLongestAnswer = v.findViewById(R.id.ratingBarLongestAnswer);
        RatingBar ratingBarMeanAnswer = v.findViewById(R.id.ratingBarMeanAnswer);

        TextView textViewMessage = v.findViewById(R.id.textViewMessage);

        // Converted once and reused for both the displayed text and the ratings.
        float timeInSecond = UnitUtils.millisecondsToSeconds(time);
        float shortestDelayInSecond = UnitUtils.millisecondsToSeconds(shortestDelay);
        float longestDelayInSecond = UnitUtils.millisecondsToSeconds(longestDelay);
        float meanDelayInSecond = UnitUtils.millisecondsToSeconds(meanDelay);

        textViewDialogScore.setText(getString(R.string.score) + " " + score);
        textViewDialogTime.setText(getString(R.string.time) + " " + timeInSecond + "s");
        textViewDialogShortestAnswer.setText(getString(R.string.shortest_response) + " " + shortestDelayInSecond + "s");
        textViewDialogLongestAnswer.setText(getString(R.string.longest_response) + " " + longestDelayInSecond + "s");
        textViewDialogMeanAnswer.setText(getString(R.string.mean_response_time) + " " + meanDelayInSecond + "s");

        float scoreRating, timeRating, shortestDelayRating, longestDelayRating, meanDelayRating;

        // Every rating uses the time bar's star count, so all five bars are assumed to have the
        // same number of stars. With 5 stars, a score of 8 out of 10 gives 5 × 0.8 = 4.0.
        scoreRating = ratingBarDialogTime.getNumStars() * ((float)score / maxScore);
        // Full stars while the total time in seconds is below maxScore. Otherwise one star is
        // taken off per maxScore seconds: with 5 stars, maxScore 10 and 25 s, 5 − 2.5 = 2.5.
        timeRating = timeInSecond < maxScore ? ratingBarDialogTime.getNumStars() : ratingBarDialogTime.getNumStars() - timeInSecond / maxScore;
        // Whole seconds are dropped before subtracting: a shortest delay of 1.7 s with 5 stars
        // gives 5 − 1 = 4.
        shortestDelayRating = (float) (ratingBarDialogTime.getNumStars() - Math.floor(shortestDelayInSecond));
        // The longest delay is scaled by the star count: 7.5 s with 5 stars gives 5 − 1.5 = 3.5.
        longestDelayRating = ratingBarDialogTime.getNumStars() - longestDelayInSecond / ratingBarDialogTime.getNumStars();
        // Steps of two seconds, each costing one star, down to four stars off from 8 s upward. For
        // example, a 4.9 s mean with 5 stars lands in the under-6 branch and gives 3.
        meanDelayRating = meanDelayInSecond < 2 ? ratingBarDialogTime.getNumStars() : (meanDelayInSecond < 4 ? (ratingBarDialogTime.getNumStars() - 1) : (meanDelayInSecond < 6 ? ratingBarDialogTime.getNumStars() - 2 : (meanDelayInSecond < 8 ? ratingBarDialogTime.getNumStars() - 3 : ratingBarDialogTime.getNumStars() - 4)));

        ratingBarDialogScore.setRating(scoreRating);
        ratingBarDialogTime.setRating(timeRating);
        ratingBarDialogShortestAnswer.setRating(shortestDelayRating);
        ratingBarDialogLongestAnswer.setRating(longestDelayRating);
        ratingBarMeanAnswer.setRating(meanDelayRating);

        // The message depends only on the score rating. A rating above 5 matches no branch and
        // leaves the layout's own text.
        if (scoreRating <= 2) {
            textViewMessage.setText(R.string.you_can_do_better);
        }else if (scoreRating <= 3){
            textViewMessage.setText(R.string.a_little_more_training);
        }else if (scoreRating <= 4){
            textViewMessage.setText(R.string.great_score);
        }else if (scoreRating <= 5){
            textViewMessage.setText(R.string.perfect_score);
        }

        List<Exercise> exerciseList;

        // Throws a NullPointerException when clef was never set or restored as null.
        if ((clef.equals("BASS")) || (clef.equals("Bass"))) {
            exerciseList = ExerciseList.BassClef.getExercises();
        } else {
            exerciseList = ExerciseList.TrebleClef.getExercises();
        }

        // Next appears only when another exercise follows. With a list of 10, number 9 gets no
        // next button.
        if (enableNextExercise){
            if (exerciceNumber < exerciseList.size() - 1){
                // Every branch passes the same view, so repeated setView calls leave v as the
                // content.
                builder.setView(v)
                        .setPositiveButton(R.string.next_exercise,(dialog, which) -> {
                            // The click can arrive after the fragment is detached, when
                            // getActivity() is null, and then nothing happens.
                            if (getActivity() != null) {
                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                Exercise exercise = exerciseList.get(exerciceNumber + 1);

                                Notation notation = SettingsUtil.getNotationType(getContext());

                                // The pair holds note names and boxed octaves; the loop copies the
                                // octaves into the int[] that TutorialFragment.newInstance takes.
                                Pair<String[], Integer[]> newNotePair = ExerciseList.getNewNoteFromExercise(exercise);
                                int[] octaves = new int[newNotePair.second.length];

                                String[] noteNames = newNotePair.first;
                                for (int i  = 0; i < newNotePair.second.length; i++) {
                                    octaves[i] = newNotePair.second[i];
                                }

                                // Names are converted to the notation chosen in settings before
                                // being shown in the tutorial.
                                String[] finalNote = NoteUtils.getNoteNameFromNotation(notation, noteNames);

                                TutorialFragment tutorialFragment = TutorialFragment.newInstance(clef, exerciceNumber + 1, finalNote, octaves);
                                // Adding the transaction to the back stack lets the back button
                                // pop the tutorial off again.
                                fm.beginTransaction().replace(R.id.rootLayout, tutorialFragment).addToBackStack(null).commit();
                            }
                        });
            }
        }


        // Retry rebuilds the same exercise the same way as next, only at exerciceNumber instead of
        // exerciceNumber + 1.
        if (enableNextExercise) {
            builder.setView(v)
                    .setNeutralButton(R.string.retry, (dialog, id) -> {
                        if (getActivity() != null) {
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            Exercise exercise = exerciseList.get(exerciceNumber);

                            Notation notation = SettingsUtil.getNotationType(getContext());

                            Pair<String[], Integer[]> newNotePair = ExerciseList.getNewNoteFromExercise(exercise);
                            int[] octaves = new int[newNotePair.second.length];

                            String[] noteNames = newNotePair.first;
                            for (int i  = 0; i < newNotePair.second.length; i++) {
                                octaves[i] = newNotePair.second[i];
                            }

                            String[] finalNote = NoteUtils.getNoteNameFromNotation(notation, noteNames);

                            TutorialFragment tutorialFragment = TutorialFragment.newInstance(clef, exerciceNumber, finalNote, octaves);
                            fm.beginTransaction().replace(R.id.rootLayout, tutorialFragment).addToBackStack(null).commit();
                        }
                    });
        }

        builder.setView(v)
                .setNegativeButton(R.string.go_back_menu, (dialog, id) -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                });

        this.setCancelable(false);
        Dialog dialog=builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public int getExerciceNumber() {
        return exerciceNumber;
    }

    public void setExerciceNumber(int exerciceNumber) {
        this.exerciceNumber = exerciceNumber;
    }

    public long getMeanDelay() {
        return meanDelay;
    }

    public void setMeanDelay(long meanDelay) {
        this.meanDelay = meanDelay;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the stored long widened to float, as does getLongestDelay.
     */
    public float getShortestDelay() {
        return shortestDelay;
    }

    public void setShortestDelay(long shortestDelay) {
        this.shortestDelay = shortestDelay;
    }

    public float getLongestDelay() {
        return longestDelay;
    }

    public void setLongestDelay(long longestDelay) {
        this.longestDelay = longestDelay;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Has no matching getter; it must be called before the dialog is shown.
     */
    public void setClef(String clef) {
        this.clef = clef;
    }
}
