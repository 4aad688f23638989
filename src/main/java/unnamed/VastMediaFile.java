package unnamed;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.util.XmlUtils;

import org.w3c.dom.Node;

/**
 * Read-only view over a VAST media file node. Every getter reads the node again on each call, and
 * nothing is cached.
 */
public class VastMediaFile {

    public final Node mediaNode;

    public VastMediaFile(final Node mediaNode) {
        Preconditions.checkNotNull(mediaNode, "mediaNode cannot be null");

        this.mediaNode = mediaNode;
    }

    /**
     * Returns the bitrate of the media file. If the node provides both a bitrate attribute and
     * minBitrate/maxBitrate attributes, the bitrate attribute is used; otherwise the average of
     * minBitrate and maxBitrate, or whichever of the two is present.
     */
    public Integer getBitrate() {
        final Integer bitrate = XmlUtils.getAttributeValueAsInt(mediaNode, "bitrate");
        if (bitrate != null) {
            return bitrate;
        }

        final Integer minBitrate = XmlUtils.getAttributeValueAsInt(mediaNode, "minBitrate");
        final Integer maxBitrate = XmlUtils.getAttributeValueAsInt(mediaNode, "maxBitrate");
        if (minBitrate != null && maxBitrate != null) {
            // Integer average that truncates, e.g. minBitrate 300 and maxBitrate 501 give 400.
            return (minBitrate + maxBitrate) / 2;
        }

        // With only one bound present that bound is returned. With neither, the result is null.
        return minBitrate != null ? minBitrate : maxBitrate;
    }

    /**
     * Returns the height of the media file.
     */
    public Integer getHeight() {
        return XmlUtils.getAttributeValueAsInt(mediaNode, "height");
    }

    /**
     * Returns the text value of the media node.
     */
    public String getUrl() {
        return XmlUtils.getNodeValue(mediaNode);
    }

    /**
     * Returns the type attribute of the media file.
     */
    public String getType() {
        return XmlUtils.getAttributeValue(mediaNode, "type");
    }

    /**
     * Returns the width of the media file.
     */
    public Integer getWidth() {
        return XmlUtils.getAttributeValueAsInt(mediaNode, "width");
    }

}
