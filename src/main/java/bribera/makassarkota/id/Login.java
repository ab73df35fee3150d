/*
 * Plain holder for one login row. DBDataSource returns it from its reads, and MainActivity takes
 * the name, mail and surveyor id from it to show and pass on.
 */
package bribera.makassarkota.id;

/**
 * One login row: id is the table _id, user the surveyor's mail, idsurveyor the id the server knows.
 */
public class Login {
	
	private long id;
	private String user;
	private String password;
	private String nama;
	/**
	 * tpk and ppkbd come from integer columns; the tests store 0 or 1 in them.
	 */
	private int tpk;
	private int ppkbd;
	private String idsurveyor;
	 
	/**
	 * Until a setter runs, every field keeps its Java default: 0 for the numbers and null for the
	 * strings.
	 */
	public Login(){
		
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getuser() {
		return user;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getNama() {
		return nama;
	}
	
	public void setNama(String nama) {
		this.nama = nama;
	}
	
	public int getTpk() {
		return tpk;
	}
	
	public void setTpk(int tpk) {
		this.tpk = tpk;
	}
	
	public int getPpkbd() {
		return ppkbd;
	}
	
	public void setPpkbd(int ppkbd) {
		this.ppkbd = ppkbd;
	}
	
	public String getIdSurveyor() {
		return idsurveyor;
	}
	
	public void setIdSurveyor(String idsurveyor) {
		this.idsurveyor = idsurveyor;
	}
}
