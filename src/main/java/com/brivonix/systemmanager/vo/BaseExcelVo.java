/*
 * Carries 32 independent string values named after spreadsheet column letters, A through Z plus AA
 * through AF, as a plain mutable bean with one getter and one setter per column. Every value
 * starts as null and is stored and returned exactly as given, with no checks or conversion.
 */
package com.brivonix.systemmanager.vo;

/**
 * Under the JavaBeans naming rule, a name whose first two letters are capitals keeps them, so
 * getAColumn and getAAColumn expose properties named AColumn and AAColumn, the same as their
 * fields.
 */
public class BaseExcelVo {

	/**
	 * The double-letter fields AA to AC come first, and A sits between AC and AD, so the order of
	 * declaration is not column order; anything walking these fields in declared order will not
	 * meet A, B, C in sequence.
	 */
	private String AAColumn;
	private String ABColumn;
	private String ACColumn;
	private String AColumn;
	private String ADColumn;
	private String AEColumn;
	private String AFColumn;
	/**
	 * B through Z follow in letter order; with A and AA to AF this makes 26 plus 6, or 32 columns
	 * in all.
	 */
	private String BColumn;
	private String CColumn;
	private String DColumn;
	private String EColumn;
	private String FColumn;
	private String GColumn;
	private String HColumn;
	private String IColumn;
	private String JColumn;
	private String KColumn;
	private String LColumn;
	private String MColumn;
	private String NColumn;
	private String OColumn;
	private String PColumn;
	private String QColumn;
	private String RColumn;
	private String SColumn;
	private String TColumn;
	private String UColumn;
	private String VColumn;
	private String WColumn;
	private String XColumn;
	private String YColumn;
	private String ZColumn;

	/**
	 * Returns null until setAAColumn has been called; every getter here behaves the same way.
	 */
	public String getAAColumn() {
		return AAColumn;
	}

	/**
	 * Stores the reference as given, null and empty strings included, and replaces any earlier
	 * value; every setter follows this pattern.
	 */
	public void setAAColumn(String AAColumn) {
		this.AAColumn = AAColumn;
	}

	public String getABColumn() {
		return ABColumn;
	}

	public void setABColumn(String ABColumn) {
		this.ABColumn = ABColumn;
	}

	public String getACColumn() {
		return ACColumn;
	}

	public void setACColumn(String ACColumn) {
		this.ACColumn = ACColumn;
	}

	/**
	 * Column A's accessor pair sits among the double-letter ones, matching the field order above
	 * rather than the alphabet.
	 */
	public String getAColumn() {
		return AColumn;
	}

	public void setAColumn(String AColumn) {
		this.AColumn = AColumn;
	}

	public String getADColumn() {
		return ADColumn;
	}

	public void setADColumn(String ADColumn) {
		this.ADColumn = ADColumn;
	}

	public String getAEColumn() {
		return AEColumn;
	}

	public void setAEColumn(String AEColumn) {
		this.AEColumn = AEColumn;
	}

	public String getAFColumn() {
		return AFColumn;
	}

	public void setAFColumn(String AFColumn) {
		this.AFColumn = AFColumn;
	}

	public String getBColumn() {
		return BColumn;
	}

	public void setBColumn(String BColumn) {
		this.BColumn = BColumn;
	}

	public String getCColumn() {
		return CColumn;
	}

	public void setCColumn(String CColumn) {
		this.CColumn = CColumn;
	}

	public String getDColumn() {
		return DColumn;
	}

	public void setDColumn(String DColumn) {
		this.DColumn = DColumn;
	}

	public String getEColumn() {
		return EColumn;
	}

	public void setEColumn(String EColumn) {
		this.EColumn = EColumn;
	}

	public String getFColumn() {
		return FColumn;
	}

	public void setFColumn(String FColumn) {
		this.FColumn = FColumn;
	}

	public String getGColumn() {
		return GColumn;
	}

	public void setGColumn(String GColumn) {
		this.GColumn = GColumn;
	}

	public String getHColumn() {
		return HColumn;
	}

	public void setHColumn(String HColumn) {
		this.HColumn = HColumn;
	}

	public String getIColumn() {
		return IColumn;
	}

	public void setIColumn(String IColumn) {
		this.IColumn = IColumn;
	}

	public String getJColumn() {
		return JColumn;
	}

	public void setJColumn(String JColumn) {
		this.JColumn = JColumn;
	}

	public String getKColumn() {
		return KColumn;
	}

	public void setKColumn(String KColumn) {
		this.KColumn = KColumn;
	}

	public String getLColumn() {
		return LColumn;
	}

	public void setLColumn(String LColumn) {
		this.LColumn = LColumn;
	}

	public String getMColumn() {
		return MColumn;
	}

	public void setMColumn(String MColumn) {
		this.MColumn = MColumn;
	}

	public String getNColumn() {
		return NColumn;
	}

	public void setNColumn(String NColumn) {
		this.NColumn = NColumn;
	}

	public String getOColumn() {
		return OColumn;
	}

	public void setOColumn(String OColumn) {
		this.OColumn = OColumn;
	}

	public String getPColumn() {
		return PColumn;
	}

	public void setPColumn(String PColumn) {
		this.PColumn = PColumn;
	}

	public String getQColumn() {
		return QColumn;
	}

	public void setQColumn(String QColumn) {
		this.QColumn = QColumn;
	}

	public String getRColumn() {
		return RColumn;
	}

	public void setRColumn(String RColumn) {
		this.RColumn = RColumn;
	}

	public String getSColumn() {
		return SColumn;
	}

	public void setSColumn(String SColumn) {
		this.SColumn = SColumn;
	}

	public String getTColumn() {
		return TColumn;
	}

	public void setTColumn(String TColumn) {
		this.TColumn = TColumn;
	}

	public String getUColumn() {
		return UColumn;
	}

	public void setUColumn(String UColumn) {
		this.UColumn = UColumn;
	}

	public String getVColumn() {
		return VColumn;
	}

	public void setVColumn(String VColumn) {
		this.VColumn = VColumn;
	}

	public String getWColumn() {
		return WColumn;
	}

	public void setWColumn(String WColumn) {
		this.WColumn = WColumn;
	}

	public String getXColumn() {
		return XColumn;
	}

	public void setXColumn(String XColumn) {
		this.XColumn = XColumn;
	}

	public String getYColumn() {
		return YColumn;
	}

	public void setYColumn(String YColumn) {
		this.YColumn = YColumn;
	}

	public String getZColumn() {
		return ZColumn;
	}

	/**
	 * No setter touches another field, so values can be set in any order, set again, or left null
	 * for any subset of columns.
	 */
	public void setZColumn(String ZColumn) {
		this.ZColumn = ZColumn;
	}
}
