/*
 * Shows five difficulty cards and forwards taps to the host activity. onAttach requires the
 * context to implement the listener interface. Each card click reports its ACTION_ constant
 * together with exerciseType, and onDetach clears the listener again.
 */
package com.ellezo.sightread.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sightread.R;
import com.ellezo.sightread.model.Exercise;

public class DifficultyExerciseFragment extends Fragment {

    /**
     * Host activity, set in onAttach and null again after onDetach.
     */
    private DifficultyExerciseFragmentListener listener;

    /**
     * Codes 0 to 4 in rising difficulty; the receiver tells the cards apart only by this value.
     */
    public static final int ACTION_SIGHTREAD_EASY = 0;
    public static final int ACTION_SIGHTREAD_INTERMEDIATE = 1;
    public static final int ACTION_SIGHTREAD_HARD = 2;
    public static final int ACTION_SIGHTREAD_EXPERT = 3;
    public static final int ACTION_SIGHTREAD_ULTIMATE = 4;

    /**
     * Set only through the setter and not saved in instance state, so it is null unless a caller
     * set it on this instance.
     */
    private Exercise.Type exerciseType;

    public Exercise.Type getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(Exercise.Type exerciseType) {
        this.exerciseType = exerciseType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_difficulty_exercise, container, false);

        // Set cardClicked listener
        CardView viewCardEasy = view.findViewById(R.id.cardViewEasy);
        CardView viewCardIntermediate = view.findViewById(R.id.cardViewIntermediate);
        CardView viewCardHard = view.findViewById(R.id.cardViewHard);
        CardView viewCardExpert = view.findViewById(R.id.cardViewExpert);
        CardView viewCardUltimate = view.findViewById(R.id.cardViewUltimate);

        // The lambdas read listener and exerciseType at click time, so a setter call after the
        // view was created still takes effect.
        viewCardEasy.setOnClickListener(v -> listener.onDifficultyExerciseAction(ACTION_SIGHTREAD_EASY, exerciseType));
        viewCardIntermediate.setOnClickListener(v -> listener.onDifficultyExerciseAction(ACTION_SIGHTREAD_INTERMEDIATE, exerciseType));
        viewCardHard.setOnClickListener(v -> listener.onDifficultyExerciseAction(ACTION_SIGHTREAD_HARD, exerciseType));
        viewCardExpert.setOnClickListener(v -> listener.onDifficultyExerciseAction(ACTION_SIGHTREAD_EXPERT, exerciseType));
        viewCardUltimate.setOnClickListener(v -> listener.onDifficultyExerciseAction(ACTION_SIGHTREAD_ULTIMATE, exerciseType));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails at once rather than on the first tap.
        if (context instanceof DifficultyExerciseFragmentListener) {
            listener = (DifficultyExerciseFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Keeps the fragment from holding the activity once detached.
        listener = null;
    }

    public interface DifficultyExerciseFragmentListener {
        void onDifficultyExerciseAction(int action, Exercise.Type exerciseType);
    }
}
