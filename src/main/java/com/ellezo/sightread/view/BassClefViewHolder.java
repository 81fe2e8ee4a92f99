/*
 * Shows one bass clef exercise in a list row. update picks a background from the exercise number,
 * sets a colored difficulty label, and fills "%s" placeholders in the title, notes, best score and
 * times played labels, reading the last two from the app's private preferences. A tap on the row
 * reports "BASS" and the row's adapter position to the tutorial listener.
 */
package com.ellezo.sightread.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellezo.sightread.R;
import com.ellezo.sightread.activity.fragment.ExerciseBassClefFragment;
import com.ellezo.sightread.activity.fragment.TutorialFragment;
import com.ellezo.sightread.model.Exercise;

public class BassClefViewHolder extends RecyclerView.ViewHolder {
    public Exercise exercise;
    public TextView textViewTitle, textViewTimesPlayed, textViewNotes, textViewScore;
    public SharedPreferences sharedPreferences;
    public ImageView imageViewBackground;
    public TextView textViewDifficulty;

    public BassClefViewHolder(View itemView,
                                  TutorialFragment.TutorialFragmentListener tutorialListener,
                                  ExerciseBassClefFragment.BassExercisesFragmentListener exercisesListener) {
        super(itemView);
        textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        textViewTimesPlayed = (TextView) itemView.findViewById(R.id.textViewTimesPlayed);
        textViewNotes = (TextView) itemView.findViewById(R.id.textViewNotes);
        textViewScore = (TextView) itemView.findViewById(R.id.textViewBestScore);
        imageViewBackground = (ImageView) itemView.findViewById(R.id.imageViewBackground);
        textViewDifficulty = (TextView) itemView.findViewById(R.id.textViewDifficulty);
        // The position is read at click time, not bind time, so it follows the adapter's current
        // state.
        itemView.setOnClickListener(v -> tutorialListener.onTutorialFragmentAction("BASS", getAdapterPosition()));
        Context context = itemView.getContext();
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    public void update(Exercise exercise) {
        this.exercise = exercise;
        // The remainder cycles through three backgrounds, e.g. exercise 4 gives 1 and the second
        // image.
        if (exercise.getExerciseNumber() % 3 == 0) imageViewBackground.setImageResource(R.drawable.composition1_s);
        else if (exercise.getExerciseNumber() % 3 == 1) imageViewBackground.setImageResource(R.drawable.composition2_s);
        else if (exercise.getExerciseNumber() % 3 == 2) imageViewBackground.setImageResource(R.drawable.composition3_s);

        // A null difficulty leaves the label as inflated from the layout.
        if (exercise.getDifficulty() != null) {

            // The raw constant name is set first and stays for any value the switch does not list;
            // listed values replace it with a localized string and a color.
            textViewDifficulty.setText(exercise.getDifficulty().name());
            switch (exercise.getDifficulty()) {
                case EASY:
                    textViewDifficulty.setTextColor(Color.GREEN);
                    textViewDifficulty.setText(R.string.easy);
                    break;
                case INTERMEDIATE:
                    textViewDifficulty.setTextColor(Color.YELLOW);
                    textViewDifficulty.setText(R.string.intermediate);
                    break;
                case HARD:
                    textViewDifficulty.setText(R.string.hard);
                    textViewDifficulty.setTextColor(Color.RED);
                    break;
                case EXPERT:
                    textViewDifficulty.setText(R.string.expert);
                    textViewDifficulty.setTextColor(Color.RED);
                    break;
                case ULTIMATE:
                    textViewDifficulty.setText(R.string.ultimate);
                    textViewDifficulty.setTextColor(Color.RED);
                    break;
            }

        }

        // The "lesson" string's "%s" becomes the exercise number, e.g. exercise 12 puts "12" in
        // its place.
        textViewTitle.setText(textViewTitle.getContext().getString(R.string.lesson)
                .replace("%s", exercise.getExerciseNumber() + ""));

        // The template comes from the label's current text, which works only while it still holds
        // "%s", as on a freshly inflated row.
        String s = textViewNotes.getText().toString()
                .replace("%s", exercise.getAllowedNotes().size() + "");
        textViewNotes.setText(s);

        Context context = itemView.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Keys join a prefix, the exercise type's name and its number; the score prefix has no
        // separator while times played uses "times_played_". Absent keys read as 0, so an unplayed
        // exercise shows 0 for both.
        int maxScore = sharedPreferences.getInt("score" + exercise.getExerciseType().name() + exercise.getExerciseNumber(), 0);
        int timesPlayed = sharedPreferences.getInt("times_played_" + exercise.getExerciseType().name() + exercise.getExerciseNumber(), 0);


        s = textViewScore.getText().toString().replace("%s", maxScore + "");
        textViewScore.setText(s);

        s = textViewTimesPlayed.getText().toString().replace("%s", timesPlayed + "");
        textViewTimesPlayed.setText(s);
    }
}
