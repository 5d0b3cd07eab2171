/*
 * Path constants built from the external storage directory when these fields are first
 * initialised.
 */
package unnamed;

public interface StoragePaths
{
	public static final String sdCardPath = android.os.Environment.getExternalStorageDirectory().toString();
	/**app根目录*/
	public static final String appPath = sdCardPath + "/Taxi_zz/";

}
