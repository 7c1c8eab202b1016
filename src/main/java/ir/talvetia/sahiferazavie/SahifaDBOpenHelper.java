package ir.talvetia.sahiferazavie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that DataBaseCP copied out of the assets; its tables come with the file.
 */
public class SahifaDBOpenHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "sahifa.db";
	public static final int DATABASE_VERSION = 1;

	public SahifaDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This method is left empty. If the helper opens before DataBaseCP copies, it leaves a file
	 * with no tables, and createDataBase then keeps that file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
