/*
 * Shows a swipeable tutorial of new notes and a button that starts the matching exercise.
 * newInstance stores clef, exercise index, note names and octaves in the arguments. onCreateView
 * fills a ViewPager with one PageAdapter page per note name and links a TabLayout to it. The
 * button looks the exercise up by clef and index and launches the bass or treble exercise activity
 * with its allowed notes, number, type and title as extras.
 */
package com.ellezo.sightread.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ellezo.sightread.R;
import com.ellezo.sightread.activity.BassExerciseActivity;
import com.ellezo.sightread.activity.TrebleExerciseActivity;
import com.ellezo.sightread.data.ExerciseList;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.view.TrebleClefExerciseAdapter;

import java.util.List;

public class TutorialFragment extends Fragment {



    private static final String KEY_CLEF = "clef";
    private static final String KEY_NOTE_NAME = "notename";
    private static final String KEY_NOTE_OCTAVE = "octave";

    private static final String KEY_NUM_EXERCISE = "num_ex";



    private TrebleClefExerciseAdapter adapter;

    public TutorialFragment() {
        // Required empty public constructor

    }



    public static TutorialFragment newInstance(String clef, int numExercise, String[] noteNames, int[] octaves) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CLEF,clef);
        // noteNames and octaves are paired by index in PageAdapter, so octaves must be at least as
        // long as noteNames.
        args.putStringArray(KEY_NOTE_NAME,noteNames);
        args.putInt(KEY_NUM_EXERCISE,numExercise);
        args.putIntArray(KEY_NOTE_OCTAVE,octaves);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_tutorial, container, false);

        Bundle arguments = getArguments();

        int[] octaves = arguments.getIntArray(KEY_NOTE_OCTAVE);
        String[] noteNames = arguments.getStringArray(KEY_NOTE_NAME);
        String clef = arguments.getString(KEY_CLEF);

        // Captured by the click listener below, where it is used as an index into the clef's
        // exercise list.
        final int exerciseNumber = arguments.getInt(KEY_NUM_EXERCISE);

        ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
        TabLayout layout = (TabLayout) view.findViewById(R.id.tablayout);
        // With autoRefresh set to true the tabs follow the pager's adapter, so setting the adapter
        // at the end of this method still yields one tab per page.
        layout.setupWithViewPager(pager,true);

        Button btnStart = (Button) view.findViewById(R.id.buttonStart);
        btnStart.setOnClickListener(v -> {
            // Same clef rule as PageFragment: only "BASS" or "Bass" choose bass, anything else
            // treble. clef has no default here, so a missing argument makes this click throw.
            if (clef.equals("BASS") || clef.equals("Bass")) {
                Intent intent = new Intent(getActivity(), BassExerciseActivity.class);
                // With CLEAR_TOP, if the exercise activity is already in the task, the activities
                // above it are cleared rather than a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // get throws IndexOutOfBoundsException when exerciseNumber is outside the bass
                // list; the exercise's own number sent below may differ from this index.
                Exercise exercise = ExerciseList.BassClef.getExercises().get(exerciseNumber);

                List<Integer> allowedNoteList = exercise.getAllowedNotes();
                // Unboxes the allowed notes into an int[] for the extra; a null element would
                // throw on unboxing.
                int[] allowedNotes = new int[allowedNoteList.size()];
                for (int i = 0; i < allowedNotes.length; i++) {
                    allowedNotes[i] = allowedNoteList.get(i);
                }

                // These extra keys are the contract with the exercise activity and must match the
                // names it reads back exactly.
                intent.putExtra("allowed_notes_indexes",allowedNotes);
                intent.putExtra("exercice_number",exercise.getExerciseNumber());
                intent.putExtra("exercice_type",exercise.getExerciseType());
                intent.putExtra("exercice_title",exercise.getTitle());
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), TrebleExerciseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The treble branch mirrors the bass one, indexing the treble exercise list
                // instead.
                Exercise exercise = ExerciseList.TrebleClef.getExercises().get(exerciseNumber);

                List<Integer> allowedNoteList = exercise.getAllowedNotes();
                int[] allowedNotes = new int[allowedNoteList.size()];
                for (int i = 0; i < allowedNotes.length; i++) {
                    allowedNotes[i] = allowedNoteList.get(i);
                }

                intent.putExtra("allowed_notes_indexes",allowedNotes);
                intent.putExtra("exercice_number",exercise.getExerciseNumber());
                intent.putExtra("exercice_type",exercise.getExerciseType());
                intent.putExtra("exercice_title",exercise.getTitle());
                getActivity().startActivity(intent);
            }
        });

        // Pages are child fragments of this one, managed by its child FragmentManager.
        pager.setAdapter(new PageAdapter(getChildFragmentManager(), clef,noteNames,octaves));


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface TutorialFragmentListener {

        void onTutorialFragmentAction(String clef, int exerciseNumber);
    }
}
