/*
 * Callback that LoadingView calls when a draw finds loading at 100 percent or more.
 */
package com.ellezo.sightread.view;

public interface OnSoundLoadDone {
    void onSoundLoadDone();
}
