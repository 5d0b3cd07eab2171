/*
 * Treats null and the zero-length string as empty, so a string of only spaces still counts as
 * content.
 */
package unnamed;

public final class StringUtil
{
	public static boolean isEmpty(String str)
	{
		return str == null || str.equals("");
	}
}
