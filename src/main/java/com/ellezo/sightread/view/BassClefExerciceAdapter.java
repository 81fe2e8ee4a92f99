/*
 * Feeds a list of bass clef exercises to a RecyclerView. Each row is inflated from a layout,
 * wrapped in a BassClefViewHolder that receives both listeners, and filled by the holder's update
 * with the exercise at that position; the list's size sets the row count.
 */
package com.ellezo.sightread.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.sightread.R;
import com.ellezo.sightread.activity.fragment.ExerciseBassClefFragment;
import com.ellezo.sightread.activity.fragment.TutorialFragment;
import com.ellezo.sightread.model.Exercise;

import java.util.List;

public class BassClefExerciceAdapter extends RecyclerView.Adapter<BassClefViewHolder> {

    private List<Exercise> exercises;
    private Context context;
    private ExerciseBassClefFragment.BassExercisesFragmentListener listener;
    private TutorialFragment.TutorialFragmentListener tutorialListener;

    public BassClefExerciceAdapter(List<Exercise> exercises,
                                   ExerciseBassClefFragment.BassExercisesFragmentListener listener,
                                   TutorialFragment.TutorialFragmentListener tutorialListener) {
        this.exercises = exercises;
        this.listener = listener;
        this.tutorialListener = tutorialListener;
    }

    @Override
    public BassClefViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the parent so the inflater uses the RecyclerView's context.
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.fragment_bass_clef_exercise_item2, parent, false);
        return new BassClefViewHolder(view, tutorialListener, listener);
    }

    @Override
    public void onBindViewHolder(BassClefViewHolder holder, int position) {
        // The holder's update replaces "%s" in the labels' current text, so a reused row would no
        // longer hold the placeholder; turning off recycling keeps each bound row freshly
        // inflated.
        holder.setIsRecyclable(false);
        holder.update(exercises.get(position));
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }
}
