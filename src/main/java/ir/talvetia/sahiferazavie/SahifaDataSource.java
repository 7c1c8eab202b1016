/*
 * Wraps a SQLite database obtained from SahifaDBOpenHelper, and reads from its cat, content and
 * content_meta tables. Callers must call open() before any query and close() afterwards, as Search
 * does around each use. Most reads come in pairs: a count_ method returns how many rows a query
 * matches, and a Display method reruns the same query, moves to one row and returns one column by
 * index. A caller that walks rows 0 to count - 1 therefore runs the query once per cell it reads.
 */
package ir.talvetia.sahiferazavie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SahifaDataSource {
	public static final String LOGTAG = "EXPLORECA";

	SQLiteOpenHelper dbhelper;
	SQLiteDatabase database;

	public SahifaDataSource(Context context) {
		dbhelper = new SahifaDBOpenHelper(context);
	}

	public void open() {
		Log.i(LOGTAG, "Database opened");
		database = dbhelper.getWritableDatabase();
	}

	public void close() {
		Log.i(LOGTAG, "Database closed");
		if (dbhelper!=null)
		dbhelper.close();
	}
	
	/**
	 * Returns column fild of the row-th category whose parent matches. Row must lie between 0 and
	 * count_cat(parent) - 1, because getString reads from wherever moveToPosition left the cursor.
	 */
	public String Display (int row , int fild , int parent){
		String query = "select * from cat where parent="+parent;
		Cursor cu = database.rawQuery(query, null);
		cu.moveToPosition(row);
		String name=cu.getString(fild);
		cu.close();
		return name;
	}
	
	public Integer count_cat (int parent){
		String query = "select _id from cat where parent="+parent;
		Cursor cu = database.rawQuery(query, null);
	 	int s=cu.getCount();
		cu.close();
		return s;
	}
	/**
	 * Only the first content row for cat_id is read, so any further rows with the same cat_id are
	 * never returned here.
	 */
	public String Display_content (int fild , int id){
		String query = "select * from content where cat_id="+id;
		Cursor cu = database.rawQuery(query, null);
		cu.moveToFirst();
		String name=cu.getString(fild);
		cu.close();
		return name;
	}
	
	/**
	 * The key is bound as a query argument, while the id is written into the SQL text.
	 */
	public Integer count_content_meta (String key, int id){
		String query = "select _id from content_meta where meta_key=? and content_id="+id;
		Cursor cu = database.rawQuery(query, new String[] { key });
	 	int s=cu.getCount();
		cu.close();
		return s;
	}
	public String Display_content_meta (int row,int fild ,String key, int id){
		String query = "select * from content_meta where meta_key=? and content_id="+id;
		Cursor cu = database.rawQuery(query, new String[] { key });
		cu.moveToPosition(row);
		String name=cu.getString(fild);
		cu.close();
		return name;
	}
	
	/**
	 * Sets fav on every content row whose cat_id equals id, not on a single row by _id.
	 */
	public void update_single_fav(int id, int fav){ 
		 ContentValues cv = new ContentValues();
		 cv.put("fav", fav); 
		 database.update("content", cv, "cat_id="+id, null);
		}
	
	/**
	 * Favourites are rows whose fav equals '1', the value update_single_fav stores as 1.
	 */
	public Integer count_fav (){
		String query = "select * from content where fav='1'";
		Cursor cu = database.rawQuery(query, null);
	 	int s=cu.getCount();
		cu.close();
		return s;
	}
	public String Display_fav (int row,int fild){
		String query = "select * from content where fav='1'";
		Cursor cu = database.rawQuery(query, null);
		cu.moveToPosition(row);
		String name=cu.getString(fild);
		cu.close();
		return name;
	}
	
	/**
	 * The text is wrapped in percent signs so it matches anywhere in the title; for example "ab"
	 * becomes "%ab%".
	 */
	public Integer count_search (String txt){
		String query = "select * from content where title LIKE ?";
		Cursor cu = database.rawQuery(query, new String[] { "%" + txt + "%" });
	 	int s=cu.getCount();
		cu.close();
		return s;
	}
	
	/**
	 * This is the same query as count_search, so row indexes line up with that count as long as
	 * the table does not change between the two calls.
	 */
	public String Display_search (int row,int fild,String txt){
		String query = "select * from content where title LIKE ?";
		Cursor cu = database.rawQuery(query, new String[] { "%" + txt + "%" });
		cu.moveToPosition(row);
		String name=cu.getString(fild);
		cu.close();
		return name;
	}

}
