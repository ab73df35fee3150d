/*
 * Holds one kecamatan row; DBDataSourceKecamatan fills it in cursorToKecamatan and reads it back
 * in updateKecamatan and its list builders.
 */
package bribera.makassarkota.id;

public class DBKecamatan {
	
	private long id;
	private String kodekab;
	private String kode;
	private String kecamatan;
	 
	public DBKecamatan(){
		
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	public String getKodeKab() {
		return kodekab;
	}
	
	public void setKodeKab(String kodekab) {
		this.kodekab = kodekab;
	}
	
	public String getKode() {
		return kode;
	}
	
	public void setKode(String kode) {
		this.kode = kode;
	}
	
	public String getKecamatan() {
		return kecamatan;
	}
	
	public void setKecamatan(String kecamatan) {
		this.kecamatan = kecamatan;
	}
	
	/**
	 * Gives "Kode ", the kode, two spaces and the name; kode "010" and kecamatan "B" give "Kode
	 * 010  B".
	 */
	@Override
	public String toString() {
		return "Kode " + kode + "  " + kecamatan;
	}
}
