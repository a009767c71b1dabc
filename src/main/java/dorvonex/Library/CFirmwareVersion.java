/*
 * Holds firmware version strings for date, text, ADSL and annex, plus a model code and an annex
 * code, set through constructors or setters and read through getters. The default constructor
 * starts with annex A and an unknown model and leaves the text, ADSL and annex strings null.
 */
package dorvonex.Library;

public class CFirmwareVersion {

	/**
	 * These codes are per-instance, not static, so other code reaches them only through
	 * SetModelHarp, SetAnnexA and SetAnnexB.
	 */
	private int MODEL_UNKNOWN = 0;
	private int MODEL_HARP = 5;

	private int ANNEX_UNKNOWN = 0;
	private int ANNEX_A = 1;
	private int ANNEX_B = 2;

	private String m_VersionDate;
	private String m_VersionText;
	private String m_VersionAdsl;
	private String m_VersionAnnex;
	private int m_Model;
	private int m_Annex;

	public CFirmwareVersion() {
		m_VersionDate = "";
		m_Model = MODEL_UNKNOWN;
		m_Annex = ANNEX_A;
	}

	/**
	 * Model and annex are stored unchecked; an annex other than 1 or 2 makes IsAnnexA and IsAnnexB
	 * both false.
	 */
	public CFirmwareVersion(String szVersion, int nModel, int nAnnex) {
		m_VersionDate = szVersion;
		m_Model = nModel;
		m_Annex = nAnnex;

	}

	public String Version() {
		return m_VersionDate;
	}

	public String VersionText() {
		return m_VersionText;
	}

	public String VersionAdsl() {
		return m_VersionAdsl;
	}

	public String VersionAnnex() {
		return m_VersionAnnex;
	}

	public int Model() {
		return m_Model;
	}

	public int Annex() {
		return m_Annex;
	}

	public void SetVersion(String szV) {
		m_VersionDate = szV;
	}

	public void SetVersionText(String szV) {
		m_VersionText = szV;
	}

	public void SetVersionAdsl(String szV) {
		m_VersionAdsl = szV;
	}

	public void SetVersionAnnex(String szV) {
		m_VersionAnnex = szV;
	}

	public void SetModelHarp() {
		m_Model = MODEL_HARP;
	}

	public void SetAnnexA() {
		m_Annex = ANNEX_A;
	}

	public void SetAnnexB() {
		m_Annex = ANNEX_B;
	}

	public boolean IsAnnexA() {
		return m_Annex == ANNEX_A;
	}

	public boolean IsAnnexB() {
		return m_Annex == ANNEX_B;
	}

}
