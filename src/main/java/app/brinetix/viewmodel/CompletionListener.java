/*
 * Each time playback finishes, moves the view model to the next track and then calls updateState,
 * in that order.
 */
package app.brinetix.viewmodel;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final HymnDisplayViewModel viewModel;

    public CompletionListener(HymnDisplayViewModel vieModel) {
        this.viewModel = vieModel;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        viewModel.playNext();
        viewModel.updateState();
    }
}
