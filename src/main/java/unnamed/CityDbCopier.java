package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CityDbCopier {
	private Context context;
	private final int bufferSize = 10000;
	/**
	 * 本应用的数据库目录，CityDbHelper 打开的 china_city_name 就在这里
	 */
	public final String databaseDir;

	public CityDbCopier(Context context) {
		this.context = context;
		databaseDir = context.getDatabasePath("china_city_name").getParent();
		new File(databaseDir).mkdirs();
		System.out.println(databaseDir);
	}

	/**
	 * Copies the asset china_city_name into databaseDir in chunks of up to 10000 bytes, replacing
	 * any existing file. A missing asset is only printed.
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
