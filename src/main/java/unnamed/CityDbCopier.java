package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CityDbCopier {
	private Context context;
	private final int bufferSize = 10000;
	/**
	 * The path is "/data" plus the data directory. For example, "/data" as the data directory
	 * gives "/data/data/com.example.citydata/databases".
	 */
	public static final String databaseDir = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.example.citydata/databases";

	public CityDbCopier(Context context) {
		this.context = context;
		System.out.println(databaseDir);
	}

	/**
	 * Copies the asset china_city_name into databaseDir in chunks of up to 10000 bytes, replacing
	 * any existing file. A missing asset or directory is only printed.
	 */
	public final void copyCityDb() {
		String sqlName = databaseDir + "/china_city_name";
		try {
			InputStream is = context.getResources().getAssets()
					.open("china_city_name");
			byte[] buffer = new byte[bufferSize];
			int length = 0;
			FileOutputStream fos = new FileOutputStream(sqlName);
			while ((length = is.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			fos.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
