/*
 * Stores and reads user records in a SQLite table named login, reached through DBHelper. Each
 * record holds user, password, nama, two integer fields and idsurveyor. A caller creates the
 * source, calls open to get the writable database, uses the insert, read, count, update and delete
 * methods, then calls close. Every method except close uses the database field, so calling one
 * before open throws a NullPointerException. Rows become Login objects through cursorToLogin,
 * which reads columns by position.
 */
package bribera.makassarkota.id;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBDataSource {

	private SQLiteDatabase database;
	private DBHelper dbHelper;
	/**
	 * cursorToLogin reads index 0 as _id through index 6 as idsurveyor, so a change to this order
	 * must be made there too.
	 */
	private String[] allColumns = {"_id", "user", "password", "nama", "tpk", "ppkbd", "idsurveyor"};
	
	public DBDataSource(Context context){
		dbHelper = new DBHelper(context);
	}
	
	public void open() throws SQLException{
		database = dbHelper.getWritableDatabase();
	}
	
	public void close(){
		dbHelper.close();
	}
	
	public void createLogin(String user, String password, String nama, int tpk, int ppkbd, String idsurveyor) {
		ContentValues values = new ContentValues();
		values.put("user", user);
		values.put("password", password);
		values.put("nama", nama);
		values.put("tpk", tpk);
		values.put("ppkbd", ppkbd);
		values.put("idsurveyor", idsurveyor);
		database.insert("login", null, values);
	}

	/**
	 * Expects the cursor to be on a valid row; it copies the seven columns by position and does
	 * not move the cursor.
	 */
	private Login cursorToLogin(Cursor cursor) {
		Login login = new Login();
		
		login.setId(cursor.getLong(0));
		login.setUser(cursor.getString(1));
		login.setPassword(cursor.getString(2));
		login.setNama(cursor.getString(3));
		login.setTpk(cursor.getInt(4));
		login.setPpkbd(cursor.getInt(5));
		login.setIdSurveyor(cursor.getString(6));
		
		return login;
	}
	
	public ArrayList<Login> getAllLogin(){
		ArrayList<Login> daftarLogin = new ArrayList<Login>();
		
		Cursor cursor = database.query("login", allColumns, null, null, null, null, null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
	
		while(!cursor.isAfterLast()){
			Login login= cursorToLogin(cursor);
			daftarLogin.add(login);
			cursor.moveToNext();
		}
		cursor.close();
		return daftarLogin;
	}
	/**
	 * Counts every stored login.
	 */
	public int getJumlah(){
		// Loads every column of the whole table only to take the row count.
		Cursor cursor = database.query("login", allColumns, null, null, null, null, null);
		int jumlah = cursor.getCount();
		cursor.close();
		return jumlah;
	}

	public int getJumlahLogin(String user){
		Cursor cursor = database.query("login", allColumns, "user=?", new String[]{String.valueOf(user)}, null, null, null);
		int jumlah = cursor.getCount();
		cursor.close();
		return jumlah;
	}

	/**
	 * Reads the first row matching user. With no match the cursor stays before the first row and
	 * reading it throws, so a caller can check getJumlahLogin first.
	 */
	public Login getLogin(String user){
		Cursor cursor = database.query("login", allColumns, "user=?", new String[]{String.valueOf(user)}, null, null, null);
		cursor.moveToFirst();
		Login login = cursorToLogin(cursor);
		cursor.close();
		return login;
	}

	public void updateLogin(Login login) {
		// The row is chosen by _id alone, and all six other columns are overwritten with the
		// object's current values.
		String strFilter = "_id=" + login.getId();
		ContentValues args = new ContentValues();
		args.put("user", login.getuser());
		args.put("password", login.getPassword());
		args.put("nama", login.getNama());
		args.put("tpk", login.getTpk());
		args.put("ppkbd", login.getPpkbd());
		args.put("idsurveyor", login.getIdSurveyor());
		database.update("login", args, strFilter, null);
	}
	
	public void deleteLogin(){
		// A null where clause removes every row in the table.
		database.delete("login", null, null);
	}
}
