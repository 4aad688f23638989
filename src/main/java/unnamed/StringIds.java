package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's strings (R.string). */
public final class StringIds {
    public static final int DUST = R.string.DUST;
    public static final int GRADIENT = R.string.GRADIENT;
    public static final int LIGHT_LEAK = R.string.LIGHT_LEAK;
    public static final int LOMO_MASK = R.string.LOMO_MASK;
    public static final int Mosaic = R.string.Mosaic;
    public static final int Shadow = R.string.Shadow;
    public static final int THREE_D = R.string.THREE_D;
    public static final int add = R.string.add;
    public static final int album_choose = R.string.album_choose;
    public static final int app_name = R.string.app_name;
    public static final int backgrounds_num_new = R.string.backgrounds_num_new;
    public static final int bg_new = R.string.bg_new;
    public static final int blur_new = R.string.blur_new;
    public static final int border_new = R.string.border_new;
    public static final int collage_bg = R.string.collage_bg;
    public static final int crop = R.string.crop;
    public static final int download_failed_new = R.string.download_failed_new;
    public static final int download_new = R.string.download_new;
    public static final int draw = R.string.draw;
    public static final int draw2 = R.string.draw2;
    public static final int draw_new = R.string.draw_new;
    public static final int edit_new = R.string.edit_new;
    public static final int effect = R.string.effect;
    public static final int filter_new = R.string.filter_new;
    public static final int filters_num_new = R.string.filters_num_new;
    public static final int fit = R.string.fit;
    public static final int freeoneday_new = R.string.freeoneday_new;
    public static final int grid_new = R.string.grid_new;
    public static final int layout = R.string.layout;
    public static final int layout_new = R.string.layout_new;
    public static final int original = R.string.original;
    public static final int permission_write_sdcard = R.string.permission_write_sdcard;
    public static final int photo_selected_Max = R.string.photo_selected_Max;
    public static final int photo_selected_zero = R.string.photo_selected_zero;
    public static final int pkey_imagequilty = R.string.pkey_imagequilty;
    public static final int ratio = R.string.ratio;
    public static final int ratio_new = R.string.ratio_new;
    public static final int retry_new = R.string.retry_new;
    public static final int save_failed_new = R.string.save_failed_new;
    public static final int select_photos = R.string.select_photos;
    public static final int shareError = R.string.shareError;
    public static final int shareFacebookNotInstall = R.string.shareFacebookNotInstall;
    public static final int shareInstagramNotInstall = R.string.shareInstagramNotInstall;
    public static final int shareLineNotInstall = R.string.shareLineNotInstall;
    public static final int shareQQNotInstall = R.string.shareQQNotInstall;
    public static final int shareQWeiboNotInstall = R.string.shareQWeiboNotInstall;
    public static final int shareQzoneNotInstall = R.string.shareQzoneNotInstall;
    public static final int shareSinaNotInstall = R.string.shareSinaNotInstall;
    public static final int shareTumblrNotInstall = R.string.shareTumblrNotInstall;
    public static final int shareTwitterNotInstall = R.string.shareTwitterNotInstall;
    public static final int shareWechatNotInstall = R.string.shareWechatNotInstall;
    public static final int sticker = R.string.sticker;
    public static final int sticker_new = R.string.sticker_new;
    public static final int stickers_num_new = R.string.stickers_num_new;
    public static final int text = R.string.text;
    public static final int text_new = R.string.text_new;
    public static final int unlock_failed_new = R.string.unlock_failed_new;
    public static final int use_new = R.string.use_new;
    public static final int watchadforfree_failed_new = R.string.watchadforfree_failed_new;
    public static final int watchadforfree_new = R.string.watchadforfree_new;

    private StringIds() {
    }
}
