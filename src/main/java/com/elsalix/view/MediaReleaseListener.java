/*
 * Frees the MediaPlayer's resources once playback completes, and the player can't be used again
 * after this callback.
 */
package com.elsalix.view;

import android.media.MediaPlayer;

final class MediaReleaseListener implements MediaPlayer.OnCompletionListener {
    final GZGroupPage page;

    MediaReleaseListener(GZGroupPage gZGroupPage) {
        this.page = gZGroupPage;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
