/*
 * Plain data holder describing one sight-reading exercise: its title, description, number, two
 * note lists, staff type and difficulty, each with a getter and setter. The list arguments are
 * stored by reference, not copied, so later changes made by the caller show through.
 */
package com.ellezo.sightread.model;

import java.util.List;

public class Exercise {
    private String title;
    private String description;
    private int exerciseNumber;
    private List<Integer> allowedNotes;
    private Type exerciseType;
    private List<Integer> newNotes;
    private Difficulty difficulty;

    public Exercise() {

    }

    /**
     * Sets every field except difficulty, which stays null until setDifficulty is called; the
     * no-argument constructor leaves every object field null and the number 0.
     */
    public Exercise(String title, String description, int exerciseNumber, List<Integer> allowedNotes, Type exerciseType, List<Integer> newNotes) {
        this.title = title;
        this.description = description;
        this.exerciseNumber = exerciseNumber;
        this.allowedNotes = allowedNotes;
        this.exerciseType = exerciseType;
        this.newNotes = newNotes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getExerciseNumber() {
        return exerciseNumber;
    }

    public void setExerciseNumber(int exerciseNumber) {
        this.exerciseNumber = exerciseNumber;
    }

    public List<Integer> getAllowedNotes() {
        return allowedNotes;
    }

    public void setAllowedNotes(List<Integer> allowedNotes) {
        this.allowedNotes = allowedNotes;
    }

    public Type getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(Type exerciseType) {
        this.exerciseType = exerciseType;
    }

    public List<Integer> getNewNotes() {
        return newNotes;
    }

    public void setNewNotes(List<Integer> newNotes) {
        this.newNotes = newNotes;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * ordinal() follows declaration order, from EASY at 0 to ULTIMATE at 4.
     */
    public enum Difficulty {
        EASY,
        INTERMEDIATE,
        HARD,
        EXPERT,
        ULTIMATE
    }

    /**
     * Which staff an exercise uses; PianoActivity passes TREBLE to SheetFactory when it builds its
     * sheet.
     */
    public enum Type {
        TREBLE,
        BASS,
        BOTH
    }
}
