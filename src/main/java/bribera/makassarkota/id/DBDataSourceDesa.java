/*
 * Gives access to the desa table kept by DBHelperDesa, where each row holds a kodekec, its own
 * kode and a desa name. After open, callers add rows with createDesa, list them as DBDesa objects
 * or as display strings filtered by kodekec, count or fetch rows by kode, update by _id, and clear
 * the table. close releases the helper. Every read goes through allColumns and cursorToDesa, so
 * those two must keep the same column order.
 */
package bribera.makassarkota.id;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBDataSourceDesa {

	private SQLiteDatabase database;
	private DBHelperDesa dbHelper;
	/**
	 * Position order is what cursorToDesa relies on: id, kodekec, kode, desa.
	 */
	private String[] allColumns = {DBHelperDesa.COLUMN_ID, DBHelperDesa.COLUMN_KODEKEC, DBHelperDesa.COLUMN_KODE, DBHelperDesa.COLUMN_DESA};
	
	public DBDataSourceDesa(Context context){
		dbHelper = new DBHelperDesa(context);
	}
	
	public void open() throws SQLException{
		database = dbHelper.getWritableDatabase();
	}
	
	public void close(){
		dbHelper.close();
	}
	
	public DBDesa createDesa(String kodekec, String kode, String desa) {
		ContentValues values = new ContentValues();
		values.put(DBHelperDesa.COLUMN_KODEKEC, kodekec); 
		values.put(DBHelperDesa.COLUMN_KODE, kode); 
		values.put(DBHelperDesa.COLUMN_DESA, desa); 
		// insertId is the new row's _id, and the query that follows reads that row back so the
		// returned DBDesa carries the generated id. If the insert is rejected, for example because
		// a not-null column got null, insert returns -1 and the query finds no row to read.
		long insertId = database.insert(DBHelperDesa.TABLE_NAME, null, values);
		Cursor cursor = database.query(DBHelperDesa.TABLE_NAME, allColumns,
				DBHelperDesa.COLUMN_ID + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		DBDesa desa2 = cursorToDesa(cursor);
		cursor.close();
		return desa2;
	}

	private DBDesa cursorToDesa(Cursor cursor) {
		DBDesa desa2 = new DBDesa();
		// Logs the raw id and the kodekec and kode columns of each row converted, at verbose
		// level.
		Log.v("info", "The getLONG " + cursor.getLong(0));
		Log.v("info", "The setLatLng " + cursor.getString(1)+","+cursor.getString(2));
      
		desa2.setId(cursor.getLong(0));
		desa2.setkodekec(cursor.getString(1));
		desa2.setKode(cursor.getString(2));
		desa2.setdesa(cursor.getString(3));
		return desa2;
	}

	/**
	 * Builds a list for a picker. Entry 0 is always the prompt string, followed by one "kode |
	 * desa" string for each row whose kodekec matches; a row with kode "01" and desa "A" becomes
	 * "01 | A". With no match the list holds only the prompt, so a chosen index n refers to
	 * matching row n-1.
	 */
	public ArrayList<String> getAllkodeDesa(String kodekec) {
		ArrayList<String> daftarDesa = new ArrayList<String>();
		Cursor cursor = database.query(DBHelperDesa.TABLE_NAME, allColumns, DBHelperDesa.COLUMN_KODEKEC+"=?", new String[]{String.valueOf(kodekec)}, null, null, null);
		
		cursor.moveToFirst();
		daftarDesa.add("PILIH DESA/KELURAHAN");
		
		while(!cursor.isAfterLast()){
			DBDesa desa2 = cursorToDesa(cursor);
			daftarDesa.add(desa2.getKode()+" | "+desa2.getdesa());
			cursor.moveToNext();
		}
		cursor.close();
		return daftarDesa;
	}
	
	public ArrayList<DBDesa> getAllDesa() {
		ArrayList<DBDesa> daftarDesa = new ArrayList<DBDesa>();
		Cursor cursor = database.query(DBHelperDesa.TABLE_NAME, allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			DBDesa desa2 = cursorToDesa(cursor);
			daftarDesa.add(desa2);
			cursor.moveToNext();
		}	
		cursor.close();
		return daftarDesa;
	}
	
	/**
	 * Counts all rows.
	 */
	public int getJumlah(){
		// Loads the whole table into a cursor only to count its rows.
		Cursor cursor = database.query(DBHelperDesa.TABLE_NAME, allColumns, null, null, null, null, null);
		int jumlah = cursor.getCount();
		cursor.close();
		return jumlah;
	}

	public int getJumlahDesa(String kode){
		// Counts rows whose kode equals the argument. A result above 1 means getDesa returns only
		// one of them.
		Cursor cursor = database.query(DBHelperDesa.TABLE_NAME, allColumns, DBHelperDesa.COLUMN_KODE+"=?", new String[]{String.valueOf(kode)}, null, null, null);
		int jumlah = cursor.getCount();
		cursor.close();
		return jumlah;
	}
	/**
	 * Reads the first row the query returns for kode. With no match the cursor stays before the
	 * first row and reading it throws, so a count of 0 from getJumlahDesa should be handled before
	 * calling.
	 */
	public DBDesa getDesa(String kode){
		Cursor cursor = database.query(DBHelperDesa.TABLE_NAME, allColumns, DBHelperDesa.COLUMN_KODE+"=?", new String[]{String.valueOf(kode)}, null, null, null);
		cursor.moveToFirst();
		DBDesa desa2 = cursorToDesa(cursor);
		cursor.close();
		return desa2;
	}
	
	public void updateDesa(DBDesa desa2) {
		// The row is matched by _id, so desa2 must carry an id from createDesa or a query; all
		// three text columns are replaced.
		String strFilter = "_id=" + desa2.getId();
		ContentValues args = new ContentValues();
		args.put(DBHelperDesa.COLUMN_KODEKEC, desa2.getkodekec());
		args.put(DBHelperDesa.COLUMN_KODE, desa2.getKode());
		args.put(DBHelperDesa.COLUMN_DESA, desa2.getdesa());
		database.update(DBHelperDesa.TABLE_NAME, args, strFilter, null);
	}
	
	public void deleteDesa(){
		// A null where clause deletes every row.
		database.delete(DBHelperDesa.TABLE_NAME, null, null);
	}
}
