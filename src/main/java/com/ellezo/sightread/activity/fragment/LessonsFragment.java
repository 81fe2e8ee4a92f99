/*
 * Shows three lesson cards, for treble, bass or both clefs, and reports taps to the host activity.
 * onAttach requires the host to implement LessonsFragmentListener, each card passes its ACTION_
 * constant, and onDetach clears the listener. The codes have the same values as those in
 * ExerciseFragment but arrive through their own callback.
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

public class LessonsFragment extends Fragment {
    private LessonsFragmentListener listener;

    /**
     * Codes 0 to 2 sent with onLessonFragmentAction; only the callback method separates them from
     * the exercise codes.
     */
    public static final int ACTION_SIGHTREAD_TREBLE_CLEF = 0;
    public static final int ACTION_SIGHTREAD_BASS_CLEF = 1;
    public static final int ACTION_SIGHTREAD_BOTH_CLEF = 2;
    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static LessonsFragment newInstance() {
        LessonsFragment fragment = new LessonsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);

        // Set cardClicked listener
        CardView viewCardTrebleClef = view.findViewById(R.id.cardViewTrebleClefExercise);
        CardView viewCardBassClef = view.findViewById(R.id.cardViewBassClefExercise);
        CardView viewCardBothClef = view.findViewById(R.id.cardViewBothClefExercise);

        // The listener is read at click time and is only null after onDetach.
        viewCardTrebleClef.setOnClickListener(v -> listener.onLessonFragmentAction(ACTION_SIGHTREAD_TREBLE_CLEF));

        viewCardBassClef.setOnClickListener(v -> listener.onLessonFragmentAction(ACTION_SIGHTREAD_BASS_CLEF));

        viewCardBothClef.setOnClickListener(v -> listener.onLessonFragmentAction(ACTION_SIGHTREAD_BOTH_CLEF));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails when the fragment is attached.
        if (context instanceof LessonsFragmentListener) {
            listener = (LessonsFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host once the fragment is detached.
        listener = null;
    }

    public interface LessonsFragmentListener {
        void onLessonFragmentAction(int action);
    }
}
