/*
 * Creates and versions the SQLite file login.db, which holds one login table. SQLiteOpenHelper
 * calls onCreate the first time the file is opened, and it runs the CREATE TABLE script. It calls
 * onUpgrade when the stored version is below db_version; that method drops the table and recreates
 * it, so every saved login is lost when the version is raised.
 */
package bribera.makassarkota.id;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns login.db with its single login table, the signed-in surveyor read by DBDataSource.
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "login";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_USER = "user";
	public static final String COLUMN_PASSWORD = "password";
	public static final String COLUMN_NAMA = "nama";
	public static final String COLUMN_TPK = "tpk";
	public static final String COLUMN_PPKBD = "ppkbd";
	public static final String COLUMN_IDSURVEYOR = "idsurveyor";

	private static final String db_name = "login.db";
	/**
	 * Raising this number makes the next open call onUpgrade, which wipes the table.
	 */
	private static final int db_version = 1;

	/**
	 * tpk and ppkbd are integer columns and every other column except _id is text; AUTOINCREMENT
	 * keeps SQLite from reusing the ids of deleted rows.
	 */
	private static final String db_create = 
			        "create table "
					+TABLE_NAME+"("
					+COLUMN_ID+" integer primary key autoincrement, "
					+COLUMN_USER+" varchar(150), "
					+COLUMN_PASSWORD+" varchar(150), "
					+COLUMN_NAMA+" varchar(150), "
					+COLUMN_TPK+" integer, "
					+COLUMN_PPKBD+" integer, "
					+COLUMN_IDSURVEYOR+" varchar(50)"
					+");";

	public DBHelper(Context context) {
		super(context, db_name, null, db_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(db_create);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS stops the drop from failing when the table is absent; onCreate must follow, or
		// the database is left with no login table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
