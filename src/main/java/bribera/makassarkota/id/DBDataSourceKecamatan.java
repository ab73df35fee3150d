/*
 * Gives access to the kecamatan table kept by DBHelperKecamatan, where each row holds a kodekab,
 * its own kode and a kecamatan name. The class works like DBDataSourceDesa one level up: a kodekab
 * here plays the part that kodekec plays there. Callers open the source first, then insert, list,
 * count, fetch by kode, update by _id or clear the table, and close it afterwards. All reads share
 * allColumns and cursorToKecamatan, which depend on the same column order.
 */
package bribera.makassarkota.id;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBDataSourceKecamatan {

	private SQLiteDatabase database;
	private DBHelperKecamatan dbHelper;
	/**
	 * cursorToKecamatan reads by position, so keep the order id, kodekab, kode, kecamatan.
	 */
	private String[] allColumns = {DBHelperKecamatan.COLUMN_ID, DBHelperKecamatan.COLUMN_KODEKAB, DBHelperKecamatan.COLUMN_KODE, DBHelperKecamatan.COLUMN_KECAMATAN};
	
	public DBDataSourceKecamatan(Context context){
		dbHelper = new DBHelperKecamatan(context);
	}
	
	public void open() throws SQLException{
		database = dbHelper.getWritableDatabase();
	}
	
	public void close(){
		dbHelper.close();
	}
	
	public DBKecamatan createKecamatan(String kodekab, String kode, String kecamatan) {
		ContentValues values = new ContentValues();
		values.put(DBHelperKecamatan.COLUMN_KODEKAB, kodekab); 
		values.put(DBHelperKecamatan.COLUMN_KODE, kode); 
		values.put(DBHelperKecamatan.COLUMN_KECAMATAN, kecamatan); 
		// The returned object is read back from the database by the new _id, so its id is the one
		// SQLite assigned. If the insert fails, insert returns -1 and the query finds no row.
		long insertId = database.insert(DBHelperKecamatan.TABLE_NAME, null, values);
		Cursor cursor = database.query(DBHelperKecamatan.TABLE_NAME, allColumns,
				DBHelperKecamatan.COLUMN_ID + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		DBKecamatan kecamatan2 = cursorToKecamatan(cursor);
		cursor.close();
		return kecamatan2;
	}

	/**
	 * Expects the cursor to be on a valid row; it copies four columns by position and logs the id,
	 * kodekab and kode at verbose level.
	 */
	private DBKecamatan cursorToKecamatan(Cursor cursor) {
		DBKecamatan kecamatan2 = new DBKecamatan();
		Log.v("info", "The getLONG " + cursor.getLong(0));
		Log.v("info", "The setLatLng " + cursor.getString(1)+","+cursor.getString(2));
      
		kecamatan2.setId(cursor.getLong(0));
		kecamatan2.setKodeKab(cursor.getString(1));
		kecamatan2.setKode(cursor.getString(2));
		kecamatan2.setKecamatan(cursor.getString(3));
		return kecamatan2;
	}

	/**
	 * Returns strings for a picker: index 0 is always the prompt string, then "kode | kecamatan"
	 * for each row with the given kodekab, for example kode "010" and kecamatan "B" give "010 |
	 * B". With no matching rows only the prompt is returned, and index n in the list refers to
	 * matching row n-1.
	 */
	public ArrayList<String> getAllkodeKecamatan(String kodekab) {
		ArrayList<String> daftarKecamatan = new ArrayList<String>();
		Cursor cursor = database.query(DBHelperKecamatan.TABLE_NAME, allColumns, DBHelperKecamatan.COLUMN_KODEKAB+"=?", new String[]{String.valueOf(kodekab)}, null, null, null);
		
		cursor.moveToFirst();
		daftarKecamatan.add("PILIH KECAMATAN");
		
		while(!cursor.isAfterLast()){
			DBKecamatan kecamatan2 = cursorToKecamatan(cursor);
			daftarKecamatan.add(kecamatan2.getKode()+" | "+kecamatan2.getKecamatan());
			cursor.moveToNext();
		}
		cursor.close();
		return daftarKecamatan;
	}
	
	public ArrayList<DBKecamatan> getAllKecamatan() {
		ArrayList<DBKecamatan> daftarKecamatan = new ArrayList<DBKecamatan>();
		// An empty table leaves the cursor after the last row, so the loop does not run and an
		// empty list comes back.
		Cursor cursor = database.query(DBHelperKecamatan.TABLE_NAME, allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			DBKecamatan kecamatan2 = cursorToKecamatan(cursor);
			daftarKecamatan.add(kecamatan2);
			cursor.moveToNext();
		}	
		cursor.close();
		return daftarKecamatan;
	}
	
	/**
	 * Counts every row.
	 */
	public int getJumlah(){
		// Loads every row only to read the cursor's count.
		Cursor cursor = database.query(DBHelperKecamatan.TABLE_NAME, allColumns, null, null, null, null, null);
		int jumlah = cursor.getCount();
		cursor.close();
		return jumlah;
	}

	/**
	 * Counts rows with this kode; more than one means getKecamatan sees only one of them.
	 */
	public int getJumlahKecamatan(String kode){
		Cursor cursor = database.query(DBHelperKecamatan.TABLE_NAME, allColumns, DBHelperKecamatan.COLUMN_KODE+"=?", new String[]{String.valueOf(kode)}, null, null, null);
		int jumlah = cursor.getCount();
		cursor.close();
		return jumlah;
	}
	/**
	 * Reads the first row returned for kode. With zero matches the cursor stays before the first
	 * row and reading it throws, so check getJumlahKecamatan first.
	 */
	public DBKecamatan getKecamatan(String kode){
		Cursor cursor = database.query(DBHelperKecamatan.TABLE_NAME, allColumns, DBHelperKecamatan.COLUMN_KODE+"=?", new String[]{String.valueOf(kode)}, null, null, null);
		cursor.moveToFirst();
		DBKecamatan kecamatan2 = cursorToKecamatan(cursor);
		cursor.close();
		return kecamatan2;
	}
	
	public void updateKecamatan(DBKecamatan kecamatan2) {
		// Matching by _id means the object needs an id from createKecamatan or a query; kodekab,
		// kode and kecamatan are all overwritten.
		String strFilter = "_id=" + kecamatan2.getId();
		ContentValues args = new ContentValues();
		args.put(DBHelperKecamatan.COLUMN_KODEKAB, kecamatan2.getKodeKab());
		args.put(DBHelperKecamatan.COLUMN_KODE, kecamatan2.getKode());
		args.put(DBHelperKecamatan.COLUMN_KECAMATAN, kecamatan2.getKecamatan());
		database.update(DBHelperKecamatan.TABLE_NAME, args, strFilter, null);
	}
	
	public void deleteKecamatan(){
		// With no where clause every kecamatan row is removed.
		database.delete(DBHelperKecamatan.TABLE_NAME, null, null);
	}
}
