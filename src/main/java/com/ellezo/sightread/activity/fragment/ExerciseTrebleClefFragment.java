/*
 * Lists the treble clef exercises in a RecyclerView. onAttach takes two callbacks from the host
 * and throws if either is missing. onCreateView hands both to TrebleClefExerciseAdapter along with
 * the treble clef exercise list. The adapter is told to redraw on every start and resume, so the
 * rows are rebuilt each time the list comes back into view.
 */
package com.ellezo.sightread.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sightread.R;
import com.ellezo.sightread.data.ExerciseList;
import com.ellezo.sightread.model.Exercise;
import com.ellezo.sightread.view.TrebleClefExerciseAdapter;

import java.util.List;

public class ExerciseTrebleClefFragment extends Fragment {
    private TrebleExercisesFragmentListener listener;
    private TrebleClefExerciseAdapter adapter;
    private TutorialFragment.TutorialFragmentListener tutorialListener;

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static ExerciseTrebleClefFragment newInstance() {
        ExerciseTrebleClefFragment fragment = new ExerciseTrebleClefFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // onCreateView runs before onStart, so the adapter exists by now. A redraw here makes the
        // rows rebind whenever the fragment becomes visible again.
        adapter.notifyDataSetChanged();
        super.onStart();
    }

    @Override
    public void onResume() {
        // Rebinds again on each resume, which also covers returning from a paused state without a
        // new start.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_treble_clef_exercise, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewListExercise);

        List<Exercise> exercises = ExerciseList.TrebleClef.getExercises();

        // onAttach runs before onCreateView, so both listeners are set here.
        adapter = new TrebleClefExerciseAdapter(exercises, listener, tutorialListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.notifyDataSetChanged();
        
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TrebleExercisesFragmentListener) {
            listener = (TrebleExercisesFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // The host must implement both interfaces; either one missing throws.
        if (context instanceof TutorialFragment.TutorialFragmentListener) {
            tutorialListener = (TutorialFragment.TutorialFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the exercise listener is cleared; tutorialListener and the adapter keep their
        // references to the host.
        listener = null;
    }

    public interface TrebleExercisesFragmentListener {
        void onTrebleExercisesFragmentAction(int action);
    }
}
