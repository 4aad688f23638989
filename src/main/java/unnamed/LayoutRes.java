package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's layouts (R.layout) of the collage screens and their panels. */
public final class LayoutRes {
    public static final int activity_collage_compose = R.layout.activity_collage_compose;
    public static final int activity_collage_compose_single = R.layout.activity_collage_compose_single;
    public static final int activity_collage_compose_single_new = R.layout.activity_collage_compose_single_new;
    public static final int activity_cropimage_collage = R.layout.activity_cropimage_collage;
    public static final int activity_photo_editor_action_focus = R.layout.activity_photo_editor_action_focus;
    public static final int activity_singlephotoselector = R.layout.activity_singlephotoselector;
    public static final int collage_adjust_container_view_vignette = R.layout.collage_adjust_container_view_vignette;
    public static final int collage_adjust_container_view_whitebalance = R.layout.collage_adjust_container_view_whitebalance;
    public static final int collage_button_animation = R.layout.collage_button_animation;
    public static final int collage_view_adjust_item = R.layout.collage_view_adjust_item;
    public static final int hicollage_colorlist_view_new = R.layout.hicollage_colorlist_view_new;
    public static final int image_collage_pre_noimage = R.layout.image_collage_pre_noimage;
    public static final int tiezhi_collection_page_recyler_view = R.layout.tiezhi_collection_page_recyler_view;
    public static final int view_collage_compose_bg = R.layout.view_collage_compose_bg;
    public static final int view_collage_compose_bg_single = R.layout.view_collage_compose_bg_single;
    public static final int view_collage_compose_bottom = R.layout.view_collage_compose_bottom;
    public static final int view_collage_compose_bottom_forsingle_new = R.layout.view_collage_compose_bottom_forsingle_new;
    public static final int view_collage_compose_effects = R.layout.view_collage_compose_effects;
    public static final int view_collage_compose_effects_single = R.layout.view_collage_compose_effects_single;
    public static final int view_collage_compose_sticker = R.layout.view_collage_compose_sticker;
    public static final int view_collage_compose_text = R.layout.view_collage_compose_text;
    public static final int view_collage_effects_slider = R.layout.view_collage_effects_slider;
    public static final int view_collage_layout_and_ratio = R.layout.view_collage_layout_and_ratio;
    public static final int view_collage_layout_and_ratio_single = R.layout.view_collage_layout_and_ratio_single;
    public static final int view_collage_total_draw = R.layout.view_collage_total_draw;
    public static final int view_collage_total_handle = R.layout.view_collage_total_handle;
    public static final int view_collage_total_imagefilter = R.layout.view_collage_total_imagefilter;
    public static final int view_container_text_handle = R.layout.view_container_text_handle;
    public static final int view_proedit_text_font_item = R.layout.view_proedit_text_font_item;
    public static final int watchad_handle_button = R.layout.watchad_handle_button;
    public static final int watchad_popup_showdetail = R.layout.watchad_popup_showdetail;

    private LayoutRes() {
    }
}
