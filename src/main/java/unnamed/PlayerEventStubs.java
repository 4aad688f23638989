package unnamed;

import androidx.media2.exoplayer.external.source.TrackGroupArray;

/**
 * Every method here is an empty static hook that takes the listener as its first argument. Calling
 * one has no effect, so callers may invoke any of them unconditionally.
 */
public abstract class PlayerEventStubs {

    public static void onPlaybackStarted(PlayerApi.Listener listener) {
    }

    public static void onRepeatModeChanged(PlayerApi.Listener listener, int repeatMode) {
    }

    public static void onTracksChanged(PlayerApi.Listener listener, TrackGroupArray tracksInfo, TrackSelections trackSelections) {
    }

    public static void onPlayerError(PlayerApi.Listener listener, PlayerError error) {
    }

    public static void onLoadError(PlayerApi.Listener listener, LoadError error) {
    }

    public static void onTimelineChanged(PlayerApi.Listener listener, MediaTimeline timeline, Object newManifest, int reason) {
    }

    public static void onLoadingChanged(PlayerApi.Listener listener, boolean isLoading) {
    }

    public static void onPlayerStateChanged(PlayerApi.Listener listener, boolean playWhenReady, int new_state) {
    }
}
