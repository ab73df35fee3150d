/*
 * Holds one desa row; DBDataSourceDesa fills it in cursorToDesa and reads it in updateDesa and
 * when building picker strings.
 */
package bribera.makassarkota.id;

public class DBDesa {
	
	private long id;
 	private String kodekec;
	private String kode;
	private String desa;
	 
	public DBDesa(){
		
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	public String getkodekec() {
		return kodekec;
	}
	
	public void setkodekec(String kodekec) {
		this.kodekec = kodekec;
	}
	
	public String getKode() {
		return kode;
	}
	
	public void setKode(String kode) {
		this.kode = kode;
	}
	
	public String getdesa() {
		return desa;
	}
	
	public void setdesa(String desa) {
		this.desa = desa;
	}
	
	/**
	 * Gives "Kode ", the kode, two spaces and the desa name; kode "01" and desa "A" yield "Kode 01
	 * A".
	 */
	@Override
	public String toString() {
		return "Kode " + kode + "  " + desa;
	}
}
