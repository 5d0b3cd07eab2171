/*
 * Integer constants named after view ids, sorted by name with upper-case names first and not
 * sorted by value. Being compile-time constants, they are inlined into each class that reads them,
 * so editing a value here needs those classes rebuilt before the change takes effect. The class
 * only holds numbers; nothing here checks that a value matches the view its name suggests, so the
 * names are the only link.
 */
package unnamed;

public final class IdRes
{
    public static final int Sina_isBD = 2131362041;
    public static final int Tencent_isBD = 2131362046;
    public static final int arr = 2131362042;
    public static final int btn_cancel = 2131362069;
    public static final int btn_ok = 2131361805;
    public static final int btn_title_left = 2131361987;
    public static final int btn_title_right = 2131361989;
    public static final int conten = 2131362068;
    public static final int dialog = 2131362034;
    public static final int download_complete = 2131362020;
    public static final int image = 2131362017;
    public static final int layout_common_title = 2131361951;
    public static final int list_more = 2131361999;
    public static final int my_more_feedback_edt = 2131362014;
    public static final int progressBar1 = 2131362019;
    public static final int sina = 2131362038;
    public static final int sina_logo = 2131362039;
    public static final int sina_text = 2131362040;
    public static final int sms = 2131362047;
    public static final int sms_isBD = 2131362049;
    public static final int sms_text = 2131362048;
    public static final int tencent = 2131362043;
    public static final int tencent_logo = 2131362044;
    public static final int tencent_text = 2131362045;
    public static final int textprogress = 2131362018;
    public static final int textview_title_content = 2131361988;
    public static final int version = 2131362013;
    public static final int webview = 2131361802;
}
