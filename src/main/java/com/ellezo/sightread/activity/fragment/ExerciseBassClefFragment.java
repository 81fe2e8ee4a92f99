/*
 * Lists the bass clef exercises in a RecyclerView. onAttach takes two callbacks from the host and
 * throws if either is missing. onCreateView hands both to BassClefExerciceAdapter together with
 * the bass clef exercise list, so all row actions go straight from the adapter to the host.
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
import com.ellezo.sightread.view.BassClefExerciceAdapter;

import java.util.List;

public class ExerciseBassClefFragment extends Fragment {
    private BassExercisesFragmentListener listener;
    private BassClefExerciceAdapter adapter;
    private TutorialFragment.TutorialFragmentListener tutorialListener;

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static ExerciseBassClefFragment newInstance() {
        ExerciseBassClefFragment fragment = new ExerciseBassClefFragment();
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
        View view = inflater.inflate(R.layout.fragment_treble_clef_exercise, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewListExercise);

        List<Exercise> exercises = ExerciseList.BassClef.getExercises();

        // onAttach runs before onCreateView, so both listeners are set here.
        adapter = new BassClefExerciceAdapter(exercises, listener, tutorialListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter was just attached, so this only asks for a full redraw of the rows.
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BassExercisesFragmentListener) {
            listener = (BassExercisesFragmentListener) context;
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

    public interface BassExercisesFragmentListener {
        void onBassExercisesFragmentAction(int action);
    }
}
