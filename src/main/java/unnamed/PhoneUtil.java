/*
 * A single regex test for phone numbers; null is rejected before matches is called.
 */
package unnamed;

public final class PhoneUtil
{
	/**
	 * 手机号：11位数字，以1开头。通过的字符串都能被Long.valueOf读出。
	 */
	public static boolean isPhoneNumber(String phone)
	{
		return phone != null && phone.matches("1[0-9]{10}");
	}
}
