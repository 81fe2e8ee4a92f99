/*
 * An empty type extending Throwable directly, with no message or state.
 */
package com.ellezo.sightread.sound;

public class OnLoadFailedException extends Throwable {
}
