/*
 * Maps drawable names to fixed int ids, one public static final field per name, read directly as
 * DrawableIds.name wherever code needs a drawable id. The class has no methods and no instance
 * state. Every field except ic_ad_small has a literal initializer, so javac treats it as a
 * compile-time constant. ic_ad_small is a blank final that gets its value from the static block at
 * the end of the class when the class is first initialized. Values increase down the list, but the
 * numbering has gaps.
 */
package app.res;

/**
 * Resource ids of drawables.
 */
public final class DrawableIds {

    /**
     * Like every field here with a literal initializer, this is a compile-time constant, so javac
     * copies 2131165190 into each class that reads it. If you edit the number here, callers that
     * were already compiled keep the old value until they are rebuilt too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    /**
     * These constant fields can serve as case labels in a switch on an int id, for example case
     * DrawableIds.abc_btn_check_material. ic_ad_small cannot, because it is not a constant
     * variable.
     */
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    /**
     * The sequence skips 2131165211 between abc_edit_text_material and this field. Do not compute
     * an id by adding an offset to a neighbour's value; refer to each field by name.
     */
    public static final int abc_ic_ab_back_material = 2131165212;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165213;
    public static final int abc_ic_clear_material = 2131165214;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165215;
    public static final int abc_ic_go_search_api_material = 2131165216;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165217;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165218;
    public static final int abc_ic_menu_overflow_material = 2131165219;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165220;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165221;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165222;
    public static final int abc_ic_search_api_material = 2131165223;
    public static final int abc_ic_star_black_16dp = 2131165224;
    public static final int abc_ic_star_black_36dp = 2131165225;
    public static final int abc_ic_star_black_48dp = 2131165226;
    public static final int abc_ic_star_half_black_16dp = 2131165227;
    public static final int abc_ic_star_half_black_36dp = 2131165228;
    public static final int abc_ic_star_half_black_48dp = 2131165229;
    public static final int abc_ic_voice_search_api_material = 2131165230;
    public static final int abc_item_background_holo_dark = 2131165231;
    public static final int abc_item_background_holo_light = 2131165232;
    /**
     * There is another skip here: no field holds 2131165233, the number after
     * abc_item_background_holo_light's 2131165232.
     */
    public static final int abc_list_divider_material = 2131165234;
    public static final int abc_list_divider_mtrl_alpha = 2131165235;
    public static final int abc_list_focused_holo = 2131165236;
    public static final int abc_list_longpressed_holo = 2131165237;
    public static final int abc_list_pressed_holo_dark = 2131165238;
    public static final int abc_list_pressed_holo_light = 2131165239;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165240;
    public static final int abc_list_selector_background_transition_holo_light = 2131165241;
    public static final int abc_list_selector_disabled_holo_dark = 2131165242;
    public static final int abc_list_selector_disabled_holo_light = 2131165243;
    public static final int abc_list_selector_holo_dark = 2131165244;
    public static final int abc_list_selector_holo_light = 2131165245;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165246;
    public static final int abc_popup_background_mtrl_mult = 2131165247;
    public static final int abc_ratingbar_indicator_material = 2131165248;
    public static final int abc_ratingbar_material = 2131165249;
    public static final int abc_ratingbar_small_material = 2131165250;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165251;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165252;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165253;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165254;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165255;
    public static final int abc_seekbar_thumb_material = 2131165256;
    public static final int abc_seekbar_tick_mark_material = 2131165257;
    public static final int abc_seekbar_track_material = 2131165258;
    public static final int abc_spinner_mtrl_am_alpha = 2131165259;
    public static final int abc_spinner_textfield_background_material = 2131165260;
    public static final int abc_switch_thumb_material = 2131165261;
    public static final int abc_switch_track_mtrl_alpha = 2131165262;
    public static final int abc_tab_indicator_material = 2131165263;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165264;
    public static final int abc_text_cursor_material = 2131165265;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165269;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165270;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165271;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165274;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165275;
    public static final int abc_textfield_search_material = 2131165276;
    public static final int abc_vector_test = 2131165277;
    /**
     * The trailing underscore is part of the identifier, so references must spell it ads_rect_.
     * The next value, 2131165281 for avd_hide_password, skips two numbers.
     */
    public static final int ads_rect_ = 2131165278;
    public static final int avd_hide_password = 2131165281;
    public static final int avd_show_password = 2131165282;
    /**
     * Values must stay distinct. If two fields shared a number, a switch using both as cases would
     * fail to compile, and equality checks between ids would treat two drawables as one. Ids jump
     * here from 2131165282 to 2131165296.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165296;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165297;
    public static final int btn_checkbox_unchecked_mtrl = 2131165298;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165299;
    public static final int btn_radio_off_mtrl = 2131165300;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165301;
    public static final int btn_radio_on_mtrl = 2131165302;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165303;
    public static final int btn_rect = 2131165304;
    /**
     * The common_ entries fill 2131165313 through 2131165331 with no gaps, so within this run each
     * field is exactly one above the field before it.
     */
    public static final int common_full_open_on_phone = 2131165313;
    public static final int common_google_signin_btn_icon_dark = 2131165314;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165315;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165316;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165317;
    public static final int common_google_signin_btn_icon_disabled = 2131165318;
    public static final int common_google_signin_btn_icon_light = 2131165319;
    public static final int common_google_signin_btn_icon_light_focused = 2131165320;
    public static final int common_google_signin_btn_icon_light_normal = 2131165321;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165322;
    public static final int common_google_signin_btn_text_dark = 2131165323;
    public static final int common_google_signin_btn_text_dark_focused = 2131165324;
    public static final int common_google_signin_btn_text_dark_normal = 2131165325;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165326;
    public static final int common_google_signin_btn_text_disabled = 2131165327;
    public static final int common_google_signin_btn_text_light = 2131165328;
    public static final int common_google_signin_btn_text_light_focused = 2131165329;
    public static final int common_google_signin_btn_text_light_normal = 2131165330;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165331;
    /**
     * The design_ entries run without gaps from 2131165336 to 2131165341, which is the last value
     * before the large jump at empty_drawable_.
     */
    public static final int design_bottom_navigation_item_background = 2131165336;
    public static final int design_fab_background = 2131165337;
    public static final int design_ic_visibility = 2131165338;
    public static final int design_ic_visibility_off = 2131165339;
    public static final int design_password_eye = 2131165340;
    public static final int design_snackbar_background = 2131165341;
    /**
     * This is the largest gap in the list. Ids leap from 2131165341 to 2131166190, a difference of
     * 849, yet ordering by name still matches ordering by value. Like ads_rect_, this name keeps
     * its trailing underscore.
     */
    public static final int empty_drawable_ = 2131166190;
    public static final int googleg_disabled_color_18 = 2131166195;
    public static final int googleg_standard_color_18 = 2131166196;
    /**
     * Declared as a blank final, so it has no value until the static block assigns one. It is
     * therefore not a compile-time constant: readers fetch it from the field at run time instead
     * of having it inlined. Reading it triggers class initialization first, so the read sees
     * 2131166202, which sits between googleg_standard_color_18 and ic_mtrl_checked_circle in the
     * sequence.
     */
    public static final int ic_ad_small;
    /**
     * The four ic_mtrl_ entries take 2131166232 through 2131166235 in order.
     */
    public static final int ic_mtrl_checked_circle = 2131166232;
    public static final int ic_mtrl_chip_checked_black = 2131166233;
    public static final int ic_mtrl_chip_checked_circle = 2131166234;
    public static final int ic_mtrl_chip_close_circle = 2131166235;
    /**
     * The material_ic_ entries run without gaps from 2131166278 to 2131166284. The mtrl_ entries
     * that follow resume at 2131166289.
     */
    public static final int material_ic_calendar_black_24dp = 2131166278;
    public static final int material_ic_clear_black_24dp = 2131166279;
    public static final int material_ic_edit_black_24dp = 2131166280;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131166281;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131166282;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131166283;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131166284;
    public static final int mtrl_dialog_background = 2131166289;
    public static final int mtrl_dropdown_arrow = 2131166290;
    public static final int mtrl_ic_arrow_drop_down = 2131166291;
    public static final int mtrl_ic_arrow_drop_up = 2131166292;
    public static final int mtrl_ic_cancel = 2131166293;
    public static final int mtrl_ic_error = 2131166294;
    public static final int mtrl_popupmenu_background = 2131166295;
    public static final int mtrl_popupmenu_background_dark = 2131166296;
    public static final int mtrl_tabs_default_indicator = 2131166297;
    public static final int navigation_empty_icon = 2131166298;
    /**
     * The notification_ ids run from 2131166302 through 2131166312 without gaps, and
     * notify_panel_notification_icon_bg continues at 2131166313.
     */
    public static final int notification_action_background = 2131166302;
    public static final int notification_bg = 2131166303;
    public static final int notification_bg_low = 2131166304;
    public static final int notification_bg_low_normal = 2131166305;
    public static final int notification_bg_low_pressed = 2131166306;
    public static final int notification_bg_normal = 2131166307;
    public static final int notification_bg_normal_pressed = 2131166308;
    public static final int notification_icon_background = 2131166309;
    public static final int notification_template_icon_bg = 2131166310;
    public static final int notification_template_icon_low_bg = 2131166311;
    public static final int notification_tile_bg = 2131166312;
    public static final int notify_panel_notification_icon_bg = 2131166313;
    /**
     * This is an ordinary constant like its neighbours. The class itself never reads its own
     * fields, so use by callers decides whether it matters.
     */
    public static final int test_custom_background = 2131166349;
    public static final int tooltip_frame_dark = 2131166373;
    /**
     * This is the last field in declaration order and holds the largest value, 2131166374. Once
     * the static block below has run, every field in the class holds its final value.
     */
    public static final int tooltip_frame_light = 2131166374;

    static {
        // This is the only assignment to ic_ad_small. Java requires a blank static final to be
        // definitely assigned exactly once during static initialization, so removing this line or
        // adding a second assignment breaks compilation. It runs once, when DrawableIds is first
        // initialized, for example on the first read of ic_ad_small.
        ic_ad_small = 2131166202;
    }
}
