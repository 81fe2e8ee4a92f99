/*
 * A no-argument callback, run by AudioSoundPlayer.onLoadFailed for each registered listener.
 */
package com.ellezo.sightread.sound;

public interface OnLoadFailedListener {

    void onLoadFailedListener();

}
