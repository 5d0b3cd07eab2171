/*
 * Reports external storage availability by delegating to NetUtil.isSdCardAvailable.
 */
package unnamed;

public final class StorageUtil
{
	public static boolean hasExternalStorage()
	{
		return NetUtil.isSdCardAvailable();
	}
}
