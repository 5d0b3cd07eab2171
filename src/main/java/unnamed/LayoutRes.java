/*
 * Integer constants named after layouts and sorted by name. They are inlined into callers at
 * compile time, so changed values need those callers rebuilt.
 */
package unnamed;

public final class LayoutRes
{
    public static final int common_title = 2130903074;
    public static final int home_more = 2130903080;
    public static final int more_about = 2130903083;
    public static final int more_ret = 2130903084;
    public static final int notify_upgrade = 2130903086;
    public static final int share_dialog = 2130903096;
    public static final int updata_dialog = 2130903101;
    public static final int webview = 2130903102;
}
