package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class UnifiedSearchResultDTO implements Serializable {
	@Expose
	private List<RegSearchResultItem> REG;
	/**
	 * The totals are boxed Long, so a key missing from the response leaves them null; check before
	 * unboxing. Each count is stored apart from its list and is not derived from the list's size.
	 */
	@Expose
	private Long REG_total;
	/**
	 * NP through MUARHSTARO share ArhslglSearchResultItem, while REG, MML and SUPA each use their
	 * own item type.
	 */
	@Expose
	private List<ArhslglSearchResultItem> NP;
	@Expose
	private Long NP_total;
	@Expose
	private List<ArhslglSearchResultItem> PG2010;
	@Expose
	private Long PG2010_total;
	@Expose
	private List<ArhslglSearchResultItem> MUTG;
	@Expose
	private Long MUTG_total;
	@Expose
	private List<ArhslglSearchResultItem> SGARHSTARO;
	@Expose
	private Long SGARHSTARO_total;
	@Expose
	private List<ArhslglSearchResultItem> PGARHSTARO;
	@Expose
	private Long PGARHSTARO_total;
	@Expose
	private List<ArhslglSearchResultItem> SLARHSTARO;
	@Expose
	private Long SLARHSTARO_total;
	@Expose
	private List<ArhslglSearchResultItem> MUARHSTARO;
	@Expose
	private Long MUARHSTARO_total;
	@Expose
	private List<MmlSearchResultItem> MML;
	@Expose
	private Long MML_total;
	@Expose
	private List<SupaSearchResultItem> SUPA;
	@Expose
	private Long SUPA_total;

	/**
	 * @return the rEG
	 */
	public List<RegSearchResultItem> getREG() {
		// The getters and setters pass the list reference through without copying, so changes made
		// through either side show up in this object.
		return REG;
	}

	/**
	 * @param rEG
	 *            the rEG to set
	 */
	public void setREG(List<RegSearchResultItem> rEG) {
		REG = rEG;
	}

	/**
	 * @return the rEG_total
	 */
	public Long getREG_total() {
		return REG_total;
	}

	/**
	 * @param rEG_total
	 *            the rEG_total to set
	 */
	public void setREG_total(Long rEG_total) {
		REG_total = rEG_total;
	}

	/**
	 * @return the nP
	 */
	public List<ArhslglSearchResultItem> getNP() {
		return NP;
	}

	/**
	 * @param nP
	 *            the nP to set
	 */
	public void setNP(List<ArhslglSearchResultItem> nP) {
		NP = nP;
	}

	/**
	 * @return the nP_total
	 */
	public Long getNP_total() {
		return NP_total;
	}

	/**
	 * @param nP_total
	 *            the nP_total to set
	 */
	public void setNP_total(Long nP_total) {
		NP_total = nP_total;
	}

	/**
	 * @return the pG2010
	 */
	public List<ArhslglSearchResultItem> getPG2010() {
		return PG2010;
	}

	/**
	 * @param pG2010
	 *            the pG2010 to set
	 */
	public void setPG2010(List<ArhslglSearchResultItem> pG2010) {
		PG2010 = pG2010;
	}

	/**
	 * @return the pG2010_total
	 */
	public Long getPG2010_total() {
		return PG2010_total;
	}

	/**
	 * @param pG2010_total
	 *            the pG2010_total to set
	 */
	public void setPG2010_total(Long pG2010_total) {
		PG2010_total = pG2010_total;
	}

	/**
	 * @return the mUTG
	 */
	public List<ArhslglSearchResultItem> getMUTG() {
		return MUTG;
	}

	/**
	 * @param mUTG
	 *            the mUTG to set
	 */
	public void setMUTG(List<ArhslglSearchResultItem> mUTG) {
		MUTG = mUTG;
	}

	/**
	 * @return the mUTG_total
	 */
	public Long getMUTG_total() {
		return MUTG_total;
	}

	/**
	 * @param mUTG_total
	 *            the mUTG_total to set
	 */
	public void setMUTG_total(Long mUTG_total) {
		MUTG_total = mUTG_total;
	}

	/**
	 * @return the sGARHSTARO
	 */
	public List<ArhslglSearchResultItem> getSGARHSTARO() {
		return SGARHSTARO;
	}

	/**
	 * @param sGARHSTARO
	 *            the sGARHSTARO to set
	 */
	public void setSGARHSTARO(List<ArhslglSearchResultItem> sGARHSTARO) {
		SGARHSTARO = sGARHSTARO;
	}

	/**
	 * @return the sGARHSTARO_total
	 */
	public Long getSGARHSTARO_total() {
		return SGARHSTARO_total;
	}

	/**
	 * @param sGARHSTARO_total
	 *            the sGARHSTARO_total to set
	 */
	public void setSGARHSTARO_total(Long sGARHSTARO_total) {
		SGARHSTARO_total = sGARHSTARO_total;
	}

	/**
	 * @return the pGARHSTARO
	 */
	public List<ArhslglSearchResultItem> getPGARHSTARO() {
		return PGARHSTARO;
	}

	/**
	 * @param pGARHSTARO
	 *            the pGARHSTARO to set
	 */
	public void setPGARHSTARO(List<ArhslglSearchResultItem> pGARHSTARO) {
		PGARHSTARO = pGARHSTARO;
	}

	/**
	 * @return the pGARHSTARO_total
	 */
	public Long getPGARHSTARO_total() {
		return PGARHSTARO_total;
	}

	/**
	 * @param pGARHSTARO_total
	 *            the pGARHSTARO_total to set
	 */
	public void setPGARHSTARO_total(Long pGARHSTARO_total) {
		PGARHSTARO_total = pGARHSTARO_total;
	}

	/**
	 * @return the sLARHSTARO
	 */
	public List<ArhslglSearchResultItem> getSLARHSTARO() {
		return SLARHSTARO;
	}

	/**
	 * @param sLARHSTARO
	 *            the sLARHSTARO to set
	 */
	public void setSLARHSTARO(List<ArhslglSearchResultItem> sLARHSTARO) {
		SLARHSTARO = sLARHSTARO;
	}

	/**
	 * @return the sLARHSTARO_total
	 */
	public Long getSLARHSTARO_total() {
		return SLARHSTARO_total;
	}

	/**
	 * @param sLARHSTARO_total
	 *            the sLARHSTARO_total to set
	 */
	public void setSLARHSTARO_total(Long sLARHSTARO_total) {
		SLARHSTARO_total = sLARHSTARO_total;
	}

	/**
	 * @return the mUARHSTARO
	 */
	public List<ArhslglSearchResultItem> getMUARHSTARO() {
		return MUARHSTARO;
	}

	/**
	 * @param mUARHSTARO
	 *            the mUARHSTARO to set
	 */
	public void setMUARHSTARO(List<ArhslglSearchResultItem> mUARHSTARO) {
		MUARHSTARO = mUARHSTARO;
	}

	/**
	 * @return the mUARHSTARO_total
	 */
	public Long getMUARHSTARO_total() {
		return MUARHSTARO_total;
	}

	/**
	 * @param mUARHSTARO_total
	 *            the mUARHSTARO_total to set
	 */
	public void setMUARHSTARO_total(Long mUARHSTARO_total) {
		MUARHSTARO_total = mUARHSTARO_total;
	}

	/**
	 * @return the mML
	 */
	public List<MmlSearchResultItem> getMML() {
		return MML;
	}

	/**
	 * @param mML
	 *            the mML to set
	 */
	public void setMML(List<MmlSearchResultItem> mML) {
		MML = mML;
	}

	/**
	 * @return the mML_total
	 */
	public Long getMML_total() {
		return MML_total;
	}

	/**
	 * @param mML_total
	 *            the mML_total to set
	 */
	public void setMML_total(Long mML_total) {
		MML_total = mML_total;
	}

	/**
	 * @return the sUPA
	 */
	public List<SupaSearchResultItem> getSUPA() {
		return SUPA;
	}

	/**
	 * @param sUPA
	 *            the sUPA to set
	 */
	public void setSUPA(List<SupaSearchResultItem> sUPA) {
		SUPA = sUPA;
	}

	/**
	 * @return the sUPA_total
	 */
	public Long getSUPA_total() {
		return SUPA_total;
	}

	/**
	 * @param sUPA_total
	 *            the sUPA_total to set
	 */
	public void setSUPA_total(Long sUPA_total) {
		SUPA_total = sUPA_total;
	}

	/**
	 * Each list prints through its elements' toString, so the output grows with the number of
	 * items. Totals that were never set print as null.
	 */
	@Override
	public String toString() {
		return "UnifiedSearchResultDTO{REG=" + REG + ", REG_total="
				+ REG_total + ", NP=" + NP + ", NP_total=" + NP_total
				+ ", PG2010=" + PG2010 + ", PG2010_total=" + PG2010_total
				+ ", MUTG=" + MUTG + ", MUTG_total=" + MUTG_total
				+ ", SGARHSTARO=" + SGARHSTARO + ", SGARHSTARO_total="
				+ SGARHSTARO_total + ", PGARHSTARO=" + PGARHSTARO
				+ ", PGARHSTARO_total=" + PGARHSTARO_total + ", SLARHSTARO="
				+ SLARHSTARO + ", SLARHSTARO_total=" + SLARHSTARO_total
				+ ", MUARHSTARO=" + MUARHSTARO + ", MUARHSTARO_total="
				+ MUARHSTARO_total + ", MML=" + MML + ", MML_total="
				+ MML_total + ", SUPA=" + SUPA + ", SUPA_total=" + SUPA_total
				+ "}";
	}

}
