package ir.talvetia.sahiferazavie;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the database shipped in the assets to the app's database path on the first run; a
 * database already there is kept, so the favourite marks survive.
 */
public class DataBaseCP {
	private Context context;

	public DataBaseCP(Context context) {
		this.context = context;
	}

	public void createDataBase() throws IOException {
		File db = context.getDatabasePath(SahifaDBOpenHelper.DATABASE_NAME);
		// An existing file is never replaced, not even by a newer asset database. This is what
		// keeps the favourite marks.
		if (db.exists())
			return;
		// The databases folder may not exist before anything has opened a database, and
		// FileOutputStream fails on a missing parent.
		db.getParentFile().mkdirs();

		InputStream in = context.getAssets().open(SahifaDBOpenHelper.DATABASE_NAME);
		OutputStream out = new FileOutputStream(db);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
