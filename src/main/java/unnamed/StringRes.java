/*
 * Integer constants named after strings, sorted in character order so that upper-case and
 * underscore names come before later letters, not in value order. As compile-time constants they
 * are copied into every class that reads them, so a new value here only takes effect there after
 * recompiling. Nothing in this class checks that a number matches the text its name suggests, and
 * only the names connect them.
 */
package unnamed;

public final class StringRes
{
    public static final int Tesupport_detailname = 2131230743;
    public static final int app_name = 2131230720;
    public static final int back = 2131230724;
    public static final int cancle = 2131230725;
    public static final int dialog_feedback_submiting = 2131230735;
    public static final int main_share = 2131230755;
    public static final int manage_code = 2131230747;
    public static final int manage_name = 2131230744;
    public static final int manage_number = 2131230745;
    public static final int manage_phone = 2131230746;
    public static final int manage_psw = 2131230748;
    public static final int mor_update = 2131230736;
    public static final int more_about = 2131230730;
    public static final int more_feedback_error_toast = 2131230733;
    public static final int more_feedback_hint = 2131230732;
    public static final int more_feedback_title = 2131230734;
    public static final int more_help = 2131230728;
    public static final int more_manage = 2131230726;
    public static final int more_nosdcard = 2131230740;
    public static final int more_ret = 2131230729;
    public static final int more_tell = 2131230727;
    public static final int more_updata = 2131230731;
    public static final int more_updata_date = 2131230737;
    public static final int more_user_Message = 2131230739;
    public static final int more_user_updata = 2131230738;
    public static final int net_err = 2131230721;
    public static final int no_updata = 2131230742;
    public static final int ok = 2131230723;
    public static final int save = 2131230750;
    public static final int share_title = 2131230751;
    public static final int sina_text = 2131230752;
    public static final int sms_text = 2131230754;
    public static final int submit = 2131230722;
    public static final int tencent_text = 2131230753;
    public static final int updata = 2131230741;
    public static final int verification_code = 2131230749;
}
