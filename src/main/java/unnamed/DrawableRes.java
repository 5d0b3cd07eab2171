/*
 * Fixed integer constants, one per drawable name, in a final class with no other members. They are
 * listed in name order, and here the values also rise in that order. As public static final ints
 * they are copied by the compiler into every class that reads them, so a changed value only
 * reaches those classes once they are recompiled. Nothing in this class ties a number to a real
 * drawable; only the names link them.
 */
package unnamed;

public final class DrawableRes {
    public static final int bg_bar = 2130837510;
    public static final int bg_btn = 2130837514;
    public static final int bg_del = 2130837517;
    public static final int bg_del_n = 2130837518;
    public static final int bg_del_p = 2130837519;
    public static final int bg_input = 2130837520;
    public static final int btn_bar = 2130837542;
    public static final int btn_bar_n = 2130837543;
    public static final int btn_bar_p = 2130837544;
    public static final int btn_bg_n = 2130837548;
    public static final int btn_bg_p = 2130837549;
    public static final int button_bar_back_n = 2130837595;
    public static final int button_bar_back_p = 2130837596;
    public static final int button_bar_bg_n = 2130837597;
    public static final int button_bar_bg_p = 2130837598;
    public static final int del_pic = 2130837601;
    public static final int dialog_botton = 2130837602;
    public static final int dialog_midde = 2130837603;
    public static final int dialog_top_bg = 2130837604;
    public static final int ic_launcher = 2130837620;
    public static final int icon_about_us = 2130837627;
    public static final int icon_delwords = 2130837630;
    public static final int image_background = 2130837665;
    public static final int line = 2130837672;
    public static final int logo_sina = 2130837675;
    public static final int logo_sms = 2130837676;
    public static final int logo_tencent = 2130837677;
    public static final int progress_refresh = 2130837696;
    public static final int system_menu_user = 2130837703;
    public static final int title_bg = 2130837704;
    public static final int title_refresh = 2130837707;
}
