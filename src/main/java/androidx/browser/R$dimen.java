/*
 * Holds int identifiers for dimension resources used by browser action menus, compat-style buttons
 * and notification layouts; code passes one of these ids to a resource lookup to get the size for
 * the current configuration.
 */
package androidx.browser;

public final class R$dimen {
    /**
     * Each field is a compile-time constant, so any class that reads it gets the number copied
     * into its own code when it is built, and must be rebuilt if the ids change.
     */
    public static final int browser_actions_context_menu_max_width = 2131034192;
    public static final int browser_actions_context_menu_min_padding = 2131034193;
    public static final int compat_button_inset_horizontal_material = 2131034197;
    public static final int compat_button_inset_vertical_material = 2131034198;
    public static final int compat_button_padding_horizontal_material = 2131034199;
    public static final int compat_button_padding_vertical_material = 2131034200;
    public static final int compat_control_corner_material = 2131034201;
    public static final int compat_notification_large_icon_max_height = 2131034202;
    public static final int compat_notification_large_icon_max_width = 2131034203;
    /**
     * The names only pick out resources; each id is a distinct number and holds no size itself,
     * which is read from resources at run time.
     */
    public static final int notification_action_icon_size = 2131034219;
    public static final int notification_action_text_size = 2131034220;
    public static final int notification_big_circle_margin = 2131034221;
    public static final int notification_content_margin_start = 2131034222;
    public static final int notification_large_icon_height = 2131034223;
    public static final int notification_large_icon_width = 2131034224;
    public static final int notification_main_column_padding_top = 2131034225;
    public static final int notification_media_narrow_margin = 2131034226;
    public static final int notification_right_icon_size = 2131034227;
    public static final int notification_right_side_padding_top = 2131034228;
    public static final int notification_small_icon_background_padding = 2131034229;
    public static final int notification_small_icon_size_as_large = 2131034230;
    public static final int notification_subtext_size = 2131034231;
    public static final int notification_top_pad = 2131034232;
    public static final int notification_top_pad_large_text = 2131034233;
}
