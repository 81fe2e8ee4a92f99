/*
 * Declares an empty class with no fields or methods.
 */
package com.ellezo.sightread.view;

public class ScoreView {
}
