/*
 * Releases each MediaPlayer as soon as its playback completes, freeing its resources; that player
 * must not be used again afterwards.
 */
package com.lorsaren.bacai;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final ActivityInterface activity;

    SoundCompletionListener(ActivityInterface activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
