/*
 * Static no-op hooks, each taking a Player.EventListener plus the arguments of one player event:
 * playback start, repeat mode change, track change, player error, load error, timeline change,
 * loading flag change and player state change. Every method body is empty, so a call has no effect
 * and never touches the listener or its other arguments. The class is abstract and has no instance
 * members, so it is reached only through its static methods.
 */
package unnamed;

import androidx.media2.exoplayer.external.ExoPlaybackException;
import androidx.media2.exoplayer.external.Player;
import androidx.media2.exoplayer.external.Timeline;
import androidx.media2.exoplayer.external.source.TrackGroupArray;
import androidx.media2.exoplayer.external.trackselection.TrackSelectionArray;

import java.io.IOException;

public abstract class PlayerEventStubs {

    public static void onPlaybackStarted(Player.EventListener listener) {
    }

    public static void onRepeatModeChanged(Player.EventListener listener, int repeatMode) {
    }

    public static void onTracksChanged(Player.EventListener listener, TrackGroupArray tracksInfo, TrackSelectionArray trackSelections) {
    }

    public static void onPlayerError(Player.EventListener listener, ExoPlaybackException error) {
    }

    public static void onLoadError(Player.EventListener listener, IOException error) {
    }

    public static void onTimelineChanged(Player.EventListener listener, Timeline timeline, Object newManifest, int reason) {
    }

    public static void onLoadingChanged(Player.EventListener listener, boolean isLoading) {
    }

    public static void onPlayerStateChanged(Player.EventListener listener, boolean playWhenReady, int new_state) {
    }
}
