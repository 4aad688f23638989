/*
 * Holds the display data and load state of one catalog item in public fields that callers set, and
 * draws its image into an ImageView with Glide. The image source is chosen from sourceType,
 * resourceId, imageUrl and coverUrl.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class MaterialItem {
    public String name = "";
    public String title;
    public String description = "";

    public String imageUrl = "";
    public int resourceId = 0;

    public String author = "";

    public String coverUrl = "";
    public String detail = "";

    public SourceType sourceType = SourceType.ASSET;
    public FontUsageState lockState = FontUsageState.USE;

    public int version = 1;
    public DownloadState downloadState = DownloadState.Download_Not;
    public float progress = 0.0f;

    public String getName() {
        // Concatenation turns a null name into the text "null", so this never returns null.
        return "" + name;
    }

    public String getLabel() {
        return "";
    }

    public void loadInto(ImageView imageView) {

        try {
            // Only the NETWORK and ASSET types load anything; any other type leaves the view
            // untouched.
            if (sourceType == SourceType.NETWORK) {

                Glide.with(imageView.getContext())
                        .load(imageUrl)
                        .into(imageView);
            } else if (sourceType == SourceType.ASSET) {
                if (resourceId != 0) {
                    Glide.with(imageView.getContext())
                            .load(resourceId)
                            .into(imageView);
                } else {
                    // A pack with no image of its own (the catalog's filter packs) shows its cover,
                    // an asset path.
                    Glide.with(imageView.getContext())
                            .load(imageUrl.isEmpty() && !coverUrl.isEmpty() ? "file:///android_asset/" + coverUrl : imageUrl)
                            .into(imageView);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            th.printStackTrace();
        }
    }
}
