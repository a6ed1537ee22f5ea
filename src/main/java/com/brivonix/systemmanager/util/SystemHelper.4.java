package com.brivonix.systemmanager.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.BaseExcelVo;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemHelper {

    private static final Logger logger = LogManager.getLogger(SystemHelper.class);

    /**
     * This builds one TableAttributesVo per input row, in input order. Absent keys simply leave
     * the matching property null, because Hashtable.get returns null for them. Every row is
     * stamped with loginuser as its creator.
     */
    public List<TableAttributesVo> splitRowValues(ArrayList<Hashtable<String, String>> dataTableList, String loginuser) {

	ArrayList<TableAttributesVo> templateRowList = new ArrayList<>();

	for (Hashtable<String, String> dataTable : dataTableList) {
	    TableAttributesVo tableAttributesVo = new TableAttributesVo();

	    tableAttributesVo.setTableName((dataTable.get("TABLE_NAME")));
	    tableAttributesVo.setTableComments((dataTable.get("TABLE_DEF")));
	    tableAttributesVo.setLogicalTableName((dataTable.get("LOGICAL_TABLE_NAME")));

	    tableAttributesVo.setColumnName((dataTable.get("COLUMN_NAME")));
	    tableAttributesVo.setComments((dataTable.get("COL_DEF")));
	    tableAttributesVo.setLogicalColumnName((dataTable.get("LOGICAL_COLUMN_NAME")));
	    tableAttributesVo.setColumnDataType((dataTable.get("COL_DATATYPE")));
	    tableAttributesVo.setColumnLength((dataTable.get("COL_LENGTH")));
	    tableAttributesVo.setColumnPrecision((dataTable.get("COL_PRECISION")));
	    tableAttributesVo.setDBdefaultValue((dataTable.get("COL_DB_DEFAULT_VALUE")));
	    tableAttributesVo.setETLdefaultValue((dataTable.get("COL_ETL_DEFAULT_VALUE")));

	    tableAttributesVo.setIdentityFlag((dataTable.get("COL_IDENTITY_FLAG")));
	    tableAttributesVo.setColNullableFlag((dataTable.get("COL_NULLABLE_FLAG")));
	    tableAttributesVo.setMinValue((dataTable.get("MIN_VALUE")));
	    tableAttributesVo.setMaxVlaue((dataTable.get("MAX_VALUE")));
	    tableAttributesVo.setPercentNullValue((dataTable.get("PERCENT_NULL_VALUE")));
	    tableAttributesVo.setColScale((dataTable.get("COL_SCALE")));
	    tableAttributesVo.setPrimaryKeyFlag((dataTable.get("PRIMARY_KEY_FLAG")));

	    tableAttributesVo.setNaturalKeyFlag((dataTable.get("NATURAL_KEY_FLAG")));
	    tableAttributesVo.setForeignKeyFlag((dataTable.get("FOREIGN_KEY_FLAG")));
	    tableAttributesVo.setFk_Table_Name((dataTable.get("FK_TABLE_NAME")));
	    tableAttributesVo.setFk_Column_Name((dataTable.get("FK_COLUMN_NAME")));
	    tableAttributesVo.setColDataDomain((dataTable.get("COL_DATA_DOMAIN")));

	    tableAttributesVo.setSdiFlag((dataTable.get("SDI_FLAG")));
	    tableAttributesVo.setSdiDescription((dataTable.get("SDI_DESCRIPTION")));
	    tableAttributesVo.setCreatedBy(loginuser);
	    // Each of these calls replaces the SDI description set just before it, so after this block
	    // the value comes from USER_DEFINATION5, or is null when that key is absent.
	    tableAttributesVo.setSdiDescription((dataTable.get("COLUMN_COMMENTS")));
	    tableAttributesVo.setSdiDescription((dataTable.get("USER_DEFINATION1")));
	    tableAttributesVo.setSdiDescription((dataTable.get("USER_DEFINATION2")));
	    tableAttributesVo.setSdiDescription((dataTable.get("USER_DEFINATION3")));
	    tableAttributesVo.setSdiDescription((dataTable.get("USER_DEFINATION4")));
	    tableAttributesVo.setSdiDescription((dataTable.get("USER_DEFINATION5")));
	    tableAttributesVo.setTabComments((dataTable.get("TABLE_COMMENTS")));

	    templateRowList.add(tableAttributesVo);

	}

	return templateRowList;
    }

    public List<BaseExcelVo> splitRawDataValues(ArrayList<Hashtable<String, String>> dataTableList, String loginuser) {

	ArrayList<BaseExcelVo> templateRowList = new ArrayList<>();

	for (Hashtable<String, String> dataTable : dataTableList) {
	    BaseExcelVo baseExcelVo = new BaseExcelVo();

	    // Every key from A to AF must be present. A missing key makes get return null, and the
	    // replaceAll call then throws NullPointerException. Carriage returns and line feeds become
	    // single spaces, so "a\r\nb" turns into "a  b" and each cell stays on one line.
	    baseExcelVo.setAColumn(dataTable.get("A").replaceAll("[\n\r]", " "));
	    baseExcelVo.setBColumn(dataTable.get("B").replaceAll("[\n\r]", " "));
	    baseExcelVo.setCColumn(dataTable.get("C").replaceAll("[\n\r]", " "));
	    baseExcelVo.setDColumn(dataTable.get("D").replaceAll("[\n\r]", " "));
	    baseExcelVo.setEColumn(dataTable.get("E").replaceAll("[\n\r]", " "));
	    baseExcelVo.setFColumn(dataTable.get("F").replaceAll("[\n\r]", " "));
	    baseExcelVo.setGColumn(dataTable.get("G").replaceAll("[\n\r]", " "));
	    baseExcelVo.setHColumn(dataTable.get("H").replaceAll("[\n\r]", " "));
	    baseExcelVo.setIColumn(dataTable.get("I").replaceAll("[\n\r]", " "));
	    baseExcelVo.setJColumn(dataTable.get("J").replaceAll("[\n\r]", " "));
	    baseExcelVo.setKColumn(dataTable.get("K").replaceAll("[\n\r]", " "));
	    baseExcelVo.setLColumn(dataTable.get("L").replaceAll("[\n\r]", " "));
	    baseExcelVo.setMColumn(dataTable.get("M").replaceAll("[\n\r]", " "));
	    baseExcelVo.setNColumn(dataTable.get("N").replaceAll("[\n\r]", " "));
	    baseExcelVo.setOColumn(dataTable.get("O").replaceAll("[\n\r]", " "));
	    baseExcelVo.setPColumn(dataTable.get("P").replaceAll("[\n\r]", " "));
	    baseExcelVo.setQColumn(dataTable.get("Q").replaceAll("[\n\r]", " "));
	    baseExcelVo.setRColumn(dataTable.get("R").replaceAll("[\n\r]", " "));
	    baseExcelVo.setSColumn(dataTable.get("S").replaceAll("[\n\r]", " "));
	    baseExcelVo.setTColumn(dataTable.get("T").replaceAll("[\n\r]", " "));
	    baseExcelVo.setUColumn(dataTable.get("U").replaceAll("[\n\r]", " "));
	    baseExcelVo.setVColumn(dataTable.get("V").replaceAll("[\n\r]", " "));
	    baseExcelVo.setWColumn(dataTable.get("W").replaceAll("[\n\r]", " "));
	    baseExcelVo.setXColumn(dataTable.get("X").replaceAll("[\n\r]", " "));
	    baseExcelVo.setYColumn(dataTable.get("Y").replaceAll("[\n\r]", " "));
	    baseExcelVo.setZColumn(dataTable.get("Z").replaceAll("[\n\r]", " "));
	    baseExcelVo.setAAColumn(dataTable.get("AA").replaceAll("[\n\r]", " "));
	    baseExcelVo.setABColumn(dataTable.get("AB").replaceAll("[\n\r]", " "));
	    baseExcelVo.setACColumn(dataTable.get("AC").replaceAll("[\n\r]", " "));
	    baseExcelVo.setADColumn(dataTable.get("AD").replaceAll("[\n\r]", " "));
	    baseExcelVo.setAEColumn(dataTable.get("AE").replaceAll("[\n\r]", " "));
	    baseExcelVo.setAFColumn(dataTable.get("AF").replaceAll("[\n\r]", " "));

	    templateRowList.add(baseExcelVo);

	}

	return templateRowList;
    }

    /**
     * This concatenates entries from index j up to and including the first one that contains ")".
     * It returns the text, a colon, and the last index it used. If no entry closes, the result
     * runs to the end. With ["a(", "b", "c)"] and j=0 it gives "a(bc):2". If j is at or past the
     * end, it returns the text already in sb followed by ":" and j.
     */
    private String findNext(StringBuffer sb, int j, String[] templateRowValues) {

	for (int i = j; i < templateRowValues.length; i++) {

	    if (templateRowValues[i].contains(")")) {
		sb.append(templateRowValues[i]);
		j = i;
		break;
	    } else {
		j = i;
		sb.append(templateRowValues[i]);
	    }

	}

	return sb.toString() + ":" + j;

    }

    /**
     * The row list must hold TableAttributesVo objects. An empty list returns false.
     */
    public boolean validateRows(List templateRowList) {

	try {

	    int ii = 0;
	    if (ii >= templateRowList.size()) {
		return false;
	    }

	    // only the first row is checked
	    TableAttributesVo tableAttributesVo = (TableAttributesVo) templateRowList.get(ii);

	    // Each flag must be exactly "1" or "0". A null flag throws inside the try, and the catch
	    // turns that into false, so missing flags fail validation rather than propagating.
	    if (tableAttributesVo.getIdentityFlag().length() == 1) {
		if (!tableAttributesVo.getIdentityFlag().equalsIgnoreCase("1")
			&& !tableAttributesVo.getIdentityFlag().equalsIgnoreCase("0")) {
		    return false;
		}
	    } else {
		return false;
	    }

	    if (tableAttributesVo.getColNullableFlag().length() == 1) {
		if (!tableAttributesVo.getColNullableFlag().equalsIgnoreCase("1")
			&& !tableAttributesVo.getColNullableFlag().equalsIgnoreCase("0")) {
		    return false;
		}
	    } else {
		return false;
	    }

	    if (tableAttributesVo.getNaturalKeyFlag().length() == 1) {
		if (!tableAttributesVo.getNaturalKeyFlag().equalsIgnoreCase("1")
			&& !tableAttributesVo.getNaturalKeyFlag().equalsIgnoreCase("0")) {
		    return false;
		}
	    } else {
		return false;
	    }

	    if (tableAttributesVo.getPrimaryKeyFlag().length() == 1) {
		if (!tableAttributesVo.getPrimaryKeyFlag().equalsIgnoreCase("1")
			&& !tableAttributesVo.getPrimaryKeyFlag().equalsIgnoreCase("0")) {
		    return false;
		}
	    } else {
		return false;
	    }

	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * This returns the total number of rows from six lookups, each bound with projId then mapId in
     * that order. If any query fails, the error is logged and the counts gathered so far are
     * summed, so a partial or zero total can mean an error.
     */
    public int exportXml(int mapId, int projId) {

	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	int srcSysCount = 0;
	int srcEnvCount = 0;
	int srcTableCount = 0;
	int tgtSysCount = 0;
	int tgtEnvCount = 0;
	int tgtTableCount = 0;

	try {
	    con = ADSConnectionPool.getConnection();

	    pstm = con.prepareStatement(
		    QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdstntsrcsysnamemappingspecifiation"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();
	    while (rs.next())
		srcSysCount++;

	    // The previous result set and statement are released before pstm and rs are reassigned, so
	    // only the shared connection stays open between queries. The finally block releases
	    // whatever was opened last, together with the connection.
	    ADSConnectionPool.release(rs, pstm);

	    pstm = con.prepareStatement(
		    QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdistntsrcsysenamemappingspecification"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();
	    while (rs.next())
		srcEnvCount++;

	    ADSConnectionPool.release(rs, pstm);

	    pstm = con
		    .prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdistntsrctblnamemappingspec"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();

	    while (rs.next())
		srcTableCount++;

	    ADSConnectionPool.release(rs, pstm);

	    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdistnttgrsysnamemappingspec"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();

	    while (rs.next())
		tgtSysCount++;

	    ADSConnectionPool.release(rs, pstm);

	    pstm = con.prepareStatement(
		    QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdistnttgtsysenvnamemappingspec"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();
	    while (rs.next())
		tgtEnvCount++;

	    ADSConnectionPool.release(rs, pstm);

	    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.tgttablenamemappingspec"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();
	    while (rs.next())
		tgtTableCount++;
	} catch (Exception e) {
	    logger.error(e);
	} finally {
	    ADSConnectionPool.release(rs, pstm, con);
	}
	return srcSysCount + srcEnvCount + srcTableCount + tgtSysCount + tgtEnvCount + tgtTableCount;
    }

    /*
     * Encrypts the stored environment passwords.
     */
    public void encryptEnvPasswords() throws DaoException {
	SystemDetailsDao systemdao = new SystemDetailsDao();
	systemdao.encryptEnvPasswords();
    }

    // Tests a database connection
    public String testConnection(String driverName, String url, String userName, String password,
	    String databaseOptions) {
	SystemDetailsDao systemdao = new SystemDetailsDao();
	// The SSL properties are set before the DAO test and reset afterwards, because they are
	// process-wide and would otherwise affect later connections. If testConnection throws, the
	// reset below is skipped.
	if (ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(databaseOptions, "OracleEnableSSLConnection"),
		false)) {
	    // set the JRE Trusted Store properties for SSL connection on Oracle
	    ApplicationUtil.setOracleSSLSystemProperties(databaseOptions);
	}
	String retStr = systemdao.testConnection(driverName, url, userName, password);

	// The option is read again here rather than cached, so both checks see the same
	// databaseOptions value.
	if (ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(databaseOptions, "OracleEnableSSLConnection"),
		false)) {
	    // reset the JRE Trusted Store properties
	    ApplicationUtil.resetOracleSSLSystemProperties();
	}
	return retStr;
    }

    // Tests a connection for the given authentication type
    public String testConnection(String authenticationType, HashMap<String, Object> configDetails) {
	SystemDetailsDao systemdao = new SystemDetailsDao();
	return systemdao.testConnection(authenticationType, configDetails);
    }

    /*
     * Builds a rows array of tables, views and synonyms.
     */
    public String getJSONArray(List<String> tables, List<String> views) {
	StringBuffer sb = new StringBuffer();
	// This appends the views to the caller's own tables list, so the caller sees the list grow. A
	// null views list is skipped, but a null tables list throws.
	if (views != null)
	    tables.addAll(views);
	sb.append("{rows:[");
	for (Iterator it = tables.iterator(); it.hasNext();) {
	    String element = (String) it.next();
	    // The type comes from a marker inside the name: "(VIEW)" gives VIEWS, then "(SYNONYM)"
	    // gives SYNONYMS, and anything else gives TABLES. A name is inserted between single quotes
	    // as it stands, so a quote inside it ends up in the output unchanged.
	    sb.append("{id:'" + element + "',data:['" + element + "','"
		    + (((element.indexOf("(VIEW)") != -1) ? "VIEWS"
			    : ((element.indexOf("(SYNONYM)") != -1) ? "SYNONYMS" : "TABLES")))
		    + "']}");
	    // A comma goes only between entries, so two names give {rows:[{..},{..}]}, and an empty
	    // list gives {rows:[]}.
	    if (it.hasNext()) {
		sb.append(",");
	    }
	}
	sb.append("]}");

	return sb.toString();
    }
}
