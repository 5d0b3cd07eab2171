/*
 * Input checks for the account screens; the phone test delegates to PhoneUtil.
 */
package unnamed;

public final class CheckUtil
{
	public static boolean isPhoneNumber(String phone)
	{
		return PhoneUtil.isPhoneNumber(phone);
	}

	/**
	 * 密码不能为空，也不能含空格。注册页只对这一项给出提示，所以空密码也在这里拒绝。
	 */
	public static boolean isValidPassword(String password)
	{
		return !StringUtil.isEmpty(password) && !password.contains(" ");
	}
}
