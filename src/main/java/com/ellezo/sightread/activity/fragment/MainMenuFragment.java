package com.ellezo.sightread.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sightread.R;

/**
 * Codes passed to MainMenuFragmentListener.onMainMenuFragmentAction to say which card was tapped;
 * the listener tells actions apart only by these values.
 */
public class MainMenuFragment extends Fragment {

    public static final int ACTION_SHOW_EXERCISES = 0;
    public static final int ACTION_SHOW_PIANO_MODE = 1;
    public static final int ACTION_SHOW_SETTINGS = 2
            ;
    public static final int ACTION_SHOW_ABOUT = 3;
    public static final  int ACTION_SHOW_LESSONS = 4;

    private MainMenuFragmentListener mListener;

    public MainMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment MainMenuFragment.
     */
    public static MainMenuFragment newInstance() {
        MainMenuFragment fragment = new MainMenuFragment();
        Bundle args = new Bundle();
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
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);

        CardView cardViewLearn = (CardView) view.findViewById(R.id.cardViewLesson);

        CardView cardViewExercise = (CardView) view.findViewById(R.id.cardViewExercise);
        CardView cardViewSettings = (CardView) view.findViewById(R.id.cardViewSettings);
        CardView cardViewAbout = (CardView) view.findViewById(R.id.cardViewAbout);



        // mListener is read when a card is clicked, not when the handler is created. Each click
        // goes to whichever activity is attached at that moment.
        cardViewLearn.setOnClickListener(v -> mListener.onMainMenuFragmentAction(ACTION_SHOW_LESSONS));



        cardViewExercise.setOnClickListener(v -> mListener.onMainMenuFragmentAction(ACTION_SHOW_EXERCISES));

        cardViewSettings.setOnClickListener(v -> mListener.onMainMenuFragmentAction(ACTION_SHOW_SETTINGS));

        cardViewAbout.setOnClickListener(v -> mListener.onMainMenuFragmentAction(ACTION_SHOW_ABOUT));


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainMenuFragmentListener. Any other context fails here,
        // at attach time, rather than at the first click.
        if (context instanceof MainMenuFragmentListener) {
            mListener = (MainMenuFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the activity it left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface MainMenuFragmentListener {
        void onMainMenuFragmentAction(int action);
    }
}
