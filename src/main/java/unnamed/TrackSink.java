package unnamed;

import androidx.media2.exoplayer.external.extractor.SeekMap;
import androidx.media2.exoplayer.external.extractor.TrackOutput;

/**
 * Receives the seek map and the per-track outputs of a stream.
 */
public interface TrackSink {

  /**
   * Called once no more tracks will be added.
   */
  void endTracks();

  /**
   * Called with the {@link SeekMap} of the stream.
   *
   * @param seekMap The seek map.
   */
  void setSeekMap(SeekMap seekMap);

  /**
   * Returns the output for a track.
   *
   * @param id A unique identifier for the track within the stream.
   * @param type The track type.
   * @return An {@link TrackOutput} to receive data for the track.
   */
  TrackOutput track(int id, int type);

}
