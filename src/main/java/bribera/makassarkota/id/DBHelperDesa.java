/*
 * Creates and versions the SQLite file desa.db, which holds the single desa table used by
 * DBDataSourceDesa. The framework calls onCreate when the file has no schema yet. It calls
 * onUpgrade when db_version is higher than the version stored in the file.
 */
package bribera.makassarkota.id;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelperDesa extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "desa";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_KODEKEC = "kodekec"; 
	public static final String COLUMN_KODE = "kode"; 
	public static final String COLUMN_DESA = "desa";
	
	private static final String db_name = "desa.db";
	private static final int db_version = 1;
	
	/**
	 * All three text columns are not null, so an insert missing kodekec, kode or desa is rejected;
	 * SQLite assigns _id.
	 */
	private static final String db_create = 
			        "create table "
					+TABLE_NAME+"("
					+COLUMN_ID+" integer primary key autoincrement, "
					+COLUMN_KODEKEC+" varchar(50) not null, "
					+COLUMN_KODE+" varchar(50) not null, "
					+COLUMN_DESA+" varchar(150) not null"
					+");";
	
	public DBHelperDesa(Context context) {
		super(context, db_name, null, db_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(db_create);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBHelperDesa.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// An upgrade drops the table and rebuilds it empty from db_create, so raising db_version
		// discards every stored desa row on the device.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
