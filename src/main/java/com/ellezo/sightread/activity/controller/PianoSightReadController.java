/*
 * Declares an empty controller class with no fields or methods.
 */
package com.ellezo.sightread.activity.controller;

public class PianoSightReadController {
}
