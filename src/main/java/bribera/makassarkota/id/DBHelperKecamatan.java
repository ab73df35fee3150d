/*
 * Creates and versions the SQLite file kecamatan.db, separate from desa.db, with the one kecamatan
 * table that DBDataSourceKecamatan reads and writes. The framework calls onCreate when the file is
 * new. It calls onUpgrade when db_version exceeds the stored version.
 */
package bribera.makassarkota.id;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelperKecamatan extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "kecamatan";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_KODEKAB = "kodekab"; 
	public static final String COLUMN_KODE = "kode"; 
	public static final String COLUMN_KECAMATAN = "kecamatan";
	
	private static final String db_name = "kecamatan.db";
	private static final int db_version = 1;
	
	/**
	 * kodekab, kode and kecamatan are all not null, so a row lacking any of them is rejected; _id
	 * is generated by SQLite.
	 */
	private static final String db_create = 
			        "create table "
					+TABLE_NAME+"("
					+COLUMN_ID+" integer primary key autoincrement, "
					+COLUMN_KODEKAB+" varchar(50) not null, "
					+COLUMN_KODE+" varchar(50) not null, "
					+COLUMN_KECAMATAN+" varchar(150) not null"
					+");";
	
	public DBHelperKecamatan(Context context) {
		super(context, db_name, null, db_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(db_create);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBHelperKecamatan.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// An upgrade drops the table and recreates it empty, so raising db_version clears all
		// kecamatan rows kept on the device.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
