package com.brivonix.systemmanager.dao;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import org.apache.log4j.Logger;

/**
 * Data access for comparing the stored table and column metadata of two environments. Results are
 * returned as a "<rows>" XML string with one "<row>" per result-set row.
 */
public class SystemEnvironmentDao {
	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);
	

	/***
	 * Table and Column Compare by IDs
	 * 
	 * This method loads the comparison results from the database for previously
	 * compared environments based on their environment IDs.
	 * 
	 */
	public String loadCompareResults(String environmentId1,
			String environmentId2, String systemName1, String envName1,
			String systemName2, String envName2, String loadFlag) {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		new ArrayList<>();
		String tableComparisonResult = "";
		StringBuilder sb = null;
		String vSystemName = "";
		String vEnvName = "";
		String vTableName = "";
		String vTableDef = "";
		String vLogicalTableName = "";
		String vExLogicalTableName = "";
		String vAssBTTableName = "";
		String vTableComments = "";
		
		String vTableName1 = "";
		String vTableDef1 = "";
		String vLogicalTableName1 = "";
		String vTableComments1 = "";
		String vExLogicalTableName1 = "";
		String vAssBTTableName1 = "";
		
		String vChangeDescription = "";
		
		String vColumnName = "";
		String vDataType = "";
		String vLength = "";
		String vPrecision = "";
		String vScale = "";
		String vPKFlag = "";
		String vNaturalKeyFlag = "";
		String vFKFlag = "";
		String vNullableFlag = "";
		String vColDef = "";
		String vColLogicalName = "";
		String vColExLogicalName = "";
		String vColAssBT = "";
		String vColumnComments = "";
		
		String vSystemName1 = "";
		String vEnvName1 = "";		
		String vColumnName1 = "";
		String vDataType1 = "";
		String vLength1 = "";
		String vPrecision1 = "";
		String vScale1 = "";
		String vPKFlag1 = "";
		String vNaturalKeyFlag1 = "";
		String vFKFlag1 = "";
		String vNullableFlag1 = "";
		String vColDef1 = "";
		String vColLogicalName1 = "";
		String vColExLogicalName1 = "";
		String vColAssBT1 = "";
		String vColumnComments1 = "";
		
		int counter = 0;		

		try {
			con = ADSConnectionPool.getConnection();
			// loadFlag selects the comparison: "tableCmp" or "columnCmp". Any other value runs no
			// query and returns the empty string, and a null loadFlag throws before any query is
			// prepared. A successful query with no rows returns "<rows></rows>", while an
			// SQLException also returns "", so an empty string never means an empty comparison.
			if (loadFlag.equals("tableCmp")) {
				sb = new StringBuilder();
				sb.append("<rows>");
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecompareresultsbyids"));
				// The placeholders are bound as id1, id2, id2, id1. The named query's text must
				// expect exactly this order. Swapping either pair changes which environment fills
				// each position in the query.
				pstm.setString(1, environmentId1);
				pstm.setString(2, environmentId2);
				pstm.setString(3, environmentId2);
				pstm.setString(4, environmentId1);
				// This asks the driver to fetch rows in batches of 1000. It does not limit how
				// many rows are read.
				pstm.setFetchSize(1000);

				rs = pstm.executeQuery();
					
				while (rs.next()) {					
					
					vSystemName = rs.getString("A_SYSTEMNAME");
					vEnvName = rs.getString("A_ENVNAME");
					vTableName = rs.getString("A_TBLNAME");
					vTableDef = rs.getString("A_TBLDEF");
					vLogicalTableName = rs.getString("A_TBLLOGINAME");															
					vExLogicalTableName = rs.getString("A_EX_TBLLOGINAME");	
					vAssBTTableName = rs.getString("A_ASS_BT");														
					vTableComments = rs.getString("A_TBLCOMM");					

					vTableName1 = rs.getString("B_TBLNAME");
					vTableDef1 = rs.getString("B_TBLDEF");
					vLogicalTableName1 = rs.getString("B_TBLLOGINAME");					
					vExLogicalTableName1 = rs.getString("B_EX_TBLLOGINAME");	
					vAssBTTableName1 = rs.getString("B_ASS_BT");
					vTableComments1 = rs.getString("B_TBLCOMM");
										
					// A null B_TBLNAME becomes empty, so it never equals a non-empty A name. Such
					// a row is reported as existing in one environment only.
					if(vTableName1 == null){vTableName1 = "";}
					if(vTableDef == null){vTableDef = "";}
					if(vLogicalTableName == null){vLogicalTableName = "";}
					if(vExLogicalTableName == null){vExLogicalTableName = "";}
					if(vAssBTTableName == null){vAssBTTableName = "";}
					if(vTableComments == null){vTableComments = "";}
					
					if(vLogicalTableName1 == null){vLogicalTableName1 = "";}
					if(vExLogicalTableName1 == null){vExLogicalTableName1 = "";}
					if(vAssBTTableName1 == null){vAssBTTableName1 = "";}
					if(vTableComments1 == null){vTableComments1 = "";}
					if(vTableDef1 == null){vTableDef1 = "";}
					
					// The description is built by appending, so it must be reset for every row.
					// Without this, text from earlier rows would carry into later ones.
					vChangeDescription = "";					
				
					// The "exists" message and the attribute checks below are mutually exclusive.
					// Every attribute check requires the table names to match, and all comparisons
					// ignore case, so names or values that differ only in case count as equal.
					if(!vTableName.equalsIgnoreCase(vTableName1)){	vChangeDescription = "Table Exists in one Environment and not the other"; }					
					if(vTableName.equalsIgnoreCase(vTableName1) && !vTableDef.equalsIgnoreCase(vTableDef1)){vChangeDescription = vChangeDescription + "Table Definition , ";}
					if(vTableName.equalsIgnoreCase(vTableName1) && !vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)){vChangeDescription = vChangeDescription + "Table Logical Name , ";}
					if(vTableName.equalsIgnoreCase(vTableName1) && !vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)){vChangeDescription = vChangeDescription + "Table Extended Logical Name , ";}
					if(vTableName.equalsIgnoreCase(vTableName1) && !vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)){vChangeDescription = vChangeDescription + "Table Associated Business Term , ";}
					if(vTableName.equalsIgnoreCase(vTableName1) && !vTableComments.equalsIgnoreCase(vTableComments1)){vChangeDescription = vChangeDescription + "Table Comments , ";}
				
					// This cuts the text at the last comma to drop the trailing separator. For
					// example, "Table Definition , Table Comments , " becomes "Table Definition ,
					// Table Comments ". The "exists" message has no comma and passes through
					// unchanged, and an empty description stays empty.
					if (vChangeDescription.contains(",")) {
						vChangeDescription = vChangeDescription.substring(0,
								vChangeDescription.lastIndexOf(','));
					}					
					
					sb.append("<row>");
					// The counter is pre-incremented, so the first row is numbered 1. The cell
					// order (number, description, system, environment, table, then attributes)
					// fixes the column positions in the returned XML.
					sb.append("<cell>").append(++counter).append("</cell>");										
					sb.append("<cell>" + ApplicationUtil.toValidXML(vChangeDescription) + "</cell>");
					sb.append("<cell>" + vSystemName + "</cell>");
					sb.append("<cell>" + ApplicationUtil.toValidXML(vEnvName) + "</cell>");
					sb.append("<cell>" + ApplicationUtil.toValidXML(vTableName) + "</cell>");

					// Each red-cell condition repeats the matching description test above. Change
					// both together, or the highlighted cells will no longer match the listed
					// changes.
					if (vTableName.equalsIgnoreCase(vTableName1) && !vTableDef.equalsIgnoreCase(vTableDef1)) {
							sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vTableDef) + "</cell>");								
					}else{
							sb.append("<cell>" + ApplicationUtil.toValidXML(vTableDef) + "</cell>");
						}
						
					if (vTableName.equalsIgnoreCase(vTableName1) && !vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)) {
						sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vLogicalTableName) + "</cell>");								
					}else{
						sb.append("<cell>" + ApplicationUtil.toValidXML(vLogicalTableName) + "</cell>");
					}

					if (vTableName.equalsIgnoreCase(vTableName1) && !vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)) {
						sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vExLogicalTableName) + "</cell>");								
					}else{
						sb.append("<cell>" + ApplicationUtil.toValidXML(vExLogicalTableName) + "</cell>");
					}

						
					if (vTableName.equalsIgnoreCase(vTableName1) && !vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)) {
						sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vAssBTTableName) + "</cell>");								
					}else{
						sb.append("<cell>" + ApplicationUtil.toValidXML(vAssBTTableName) + "</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1) && !vTableComments.equalsIgnoreCase(vTableComments1)) {
						
								sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vTableComments)+ "</cell>");								
					}else{
						sb.append("<cell>" + ApplicationUtil.toValidXML(vTableComments) + "</cell>");
					}						
					sb.append("</row>");
					
				}
				sb.append("</rows>");
				tableComparisonResult = sb.toString();
		} else if(loadFlag.equals("columnCmp")){
			// The row numbering restarts at 1 for the column comparison.
			counter = 0;
			sb = new StringBuilder();
			sb.append("<rows>");
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumncompareresultsbyids"));
			// The binding order here is the same id1, id2, id2, id1 as in the table query, and the
			// named column query must expect it.
			pstm.setString(1, environmentId1);
			pstm.setString(2, environmentId2);
			pstm.setString(3, environmentId2);
			pstm.setString(4, environmentId1);				
			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();
				
			while (rs.next()) {					
				
				vSystemName = rs.getString("A_SYSTEMNAME");
				vEnvName = rs.getString("A_ENVNAME");
				vTableName = rs.getString("A_TBLNAME");
				vColumnName = rs.getString("A_COLNAME");
				vDataType = rs.getString("A_DT");															
				vLength = rs.getString("A_LEN");	
				vPrecision = rs.getString("A_PR");														
				vScale = rs.getString("A_SCL");		
				vPKFlag = rs.getString("A_PK");
				vNaturalKeyFlag = rs.getString("A_NKF");
				vFKFlag = rs.getString("A_FK");
				vNullableFlag = rs.getString("A_NF");
				vColDef = rs.getString("A_COLDEF");
				vColLogicalName = rs.getString("A_LOGINAME");
				vColExLogicalName = rs.getString("A_EX_LOGINAME");
				vColAssBT = rs.getString("A_ASS_BT");
				vColumnComments = rs.getString("A_COMM");

				vTableName1 = rs.getString("B_TBLNAME");
				vColumnName1 = rs.getString("B_COLNAME");
				vDataType1 = rs.getString("B_DT");															
				vLength1 = rs.getString("B_LEN");	
				vPrecision1 = rs.getString("B_PR");														
				vScale1 = rs.getString("B_SCL");		
				vPKFlag1 = rs.getString("B_PK");
				vNaturalKeyFlag1 = rs.getString("B_NKF");
				vFKFlag1 = rs.getString("B_FK");
				vNullableFlag1 = rs.getString("B_NF");
				vColDef1 = rs.getString("B_COLDEF");
				vColLogicalName1 = rs.getString("B_LOGINAME");
				vColExLogicalName1 = rs.getString("B_EX_LOGINAME");
				vColAssBT1 = rs.getString("B_ASS_BT");
				vColumnComments1 = rs.getString("B_COMM");
								
				// Null values on either side are turned into empty strings, so a null on one side
				// and an empty value on the other compare as equal.
				if(vTableName1 == null){vTableName1 = "";}			
				if(vDataType == null){vDataType = "";}
				if(vLength == null){vLength = "";}
				if(vPrecision == null){vPrecision = "";}
				if(vScale == null){vScale = "";}
				if(vPKFlag == null){vPKFlag = "";}
				if(vNaturalKeyFlag == null){vNaturalKeyFlag = "";}
				if(vFKFlag == null){vFKFlag = "";}
				if(vNullableFlag == null){vNullableFlag = "";}
				if(vColDef == null){vColDef = "";}
				if(vColLogicalName == null){vColLogicalName = "";}
				if(vColExLogicalName == null){vColExLogicalName = "";}
				if(vColAssBT == null){vColAssBT = "";}
				if(vColumnComments == null){vColumnComments = "";}
				
				if(vDataType1 == null){vDataType1 = "";}
				if(vLength1 == null){vLength1 = "";}
				if(vPrecision1 == null){vPrecision1 = "";}
				if(vScale1 == null){vScale1 = "";}
				if(vPKFlag1 == null){vPKFlag1 = "";}
				if(vNaturalKeyFlag1 == null){vNaturalKeyFlag1 = "";}
				if(vFKFlag1 == null){vFKFlag1 = "";}
				if(vNullableFlag1 == null){vNullableFlag1 = "";}
				if(vColDef1 == null){vColDef1 = "";}
				if(vColLogicalName1 == null){vColLogicalName1 = "";}
				if(vColExLogicalName1 == null){vColExLogicalName1 = "";}
				if(vColAssBT1 == null){vColAssBT1 = "";}
				if(vColumnComments1 == null){vColumnComments1 = "";}
				
				// The description is reset per row for the same reason as in the table comparison.
				vChangeDescription = "";			
				// The "exists" message is set only when both the table name and the column name
				// differ. A row where just one of the two differs gets an empty description,
				// because every attribute check below requires both names to match.
				if(!vTableName.equalsIgnoreCase(vTableName1) && !vColumnName.equalsIgnoreCase(vColumnName1)){ vChangeDescription = "Column Exists in one environment and not the other";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vDataType.equalsIgnoreCase(vDataType1)){vChangeDescription = vChangeDescription + "Data Type, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vLength.equalsIgnoreCase(vLength1)){vChangeDescription = vChangeDescription + "Length, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPrecision.equalsIgnoreCase(vPrecision1)){vChangeDescription = vChangeDescription + "Precision, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vScale.equalsIgnoreCase(vScale1)){vChangeDescription = vChangeDescription + "Scale, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPKFlag.equalsIgnoreCase(vPKFlag1)){vChangeDescription = vChangeDescription + "Primary Key, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)){vChangeDescription = vChangeDescription + "Natural Key, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vFKFlag.equalsIgnoreCase(vFKFlag1)){vChangeDescription = vChangeDescription + "Foreign Key, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNullableFlag.equalsIgnoreCase(vNullableFlag1)){vChangeDescription = vChangeDescription + "Nullability, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColDef.equalsIgnoreCase(vColDef1)){vChangeDescription = vChangeDescription + "Column Definition , ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColLogicalName.equalsIgnoreCase(vColLogicalName1)){vChangeDescription = vChangeDescription + "Logical Column Name, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)){vChangeDescription = vChangeDescription + "Expanded Logical Column Name, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColAssBT.equalsIgnoreCase(vColAssBT1)){vChangeDescription = vChangeDescription + "Associated Business Term, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColumnComments.equalsIgnoreCase(vColumnComments1)){vChangeDescription = vChangeDescription + "Column Comments, ";}
				
				if(vTableName1 == null){vTableName1 = "";}
				
				// This strips the trailing separator. For example, "Data Type, Length, " becomes
				// "Data Type, Length".
				if (vChangeDescription.contains(",")) {
					vChangeDescription = vChangeDescription.substring(0,
							vChangeDescription.lastIndexOf(','));
				}
				
				sb.append("<row>");
				// Column rows add the column name after the table name, so they carry one more
				// leading cell than table rows.
				sb.append("<cell>").append(++counter).append("</cell>");										
				sb.append("<cell>" + ApplicationUtil.toValidXML(vChangeDescription) + "</cell>");
				sb.append("<cell>" + vSystemName + "</cell>");
				sb.append("<cell>" + ApplicationUtil.toValidXML(vEnvName) + "</cell>");
				sb.append("<cell>" + ApplicationUtil.toValidXML(vTableName) + "</cell>");
				sb.append("<cell >" + ApplicationUtil.toValidXML(vColumnName) + "</cell>");
				
				// This condition must stay identical to the "Data Type" test above so that the red
				// cell matches the description. The same pairing holds for every attribute cell
				// that follows.
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vDataType.equalsIgnoreCase(vDataType1)) {							
					sb.append("<cell style='color:red'>" + vDataType + "</cell>");								
				}else{
							sb.append("<cell>" + vDataType + "</cell>");
				}
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vLength.equalsIgnoreCase(vLength1)) {
					sb.append("<cell style='color:red'>" + vLength + "</cell>");								
				}else{							
					sb.append("<cell>" + vLength + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPrecision.equalsIgnoreCase(vPrecision1)) {
					sb.append("<cell style='color:red'>" + vPrecision + "</cell>");								
				}else{							
					sb.append("<cell>" + vPrecision + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vScale.equalsIgnoreCase(vScale1)) {
					sb.append("<cell style='color:red'>" + vScale + "</cell>");								
				}else{							
					sb.append("<cell>" + vScale + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
					sb.append("<cell style='color:red'>" + vPKFlag + "</cell>");								
				}else{							
					sb.append("<cell>" + vPKFlag + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)) {
					sb.append("<cell style='color:red'>" + vNaturalKeyFlag + "</cell>");								
				}else{							
					sb.append("<cell>" + vNaturalKeyFlag + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
					sb.append("<cell style='color:red'>" + vFKFlag + "</cell>");								
				}else{							
					sb.append("<cell>" + vFKFlag + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNullableFlag.equalsIgnoreCase(vNullableFlag1)) {
					sb.append("<cell style='color:red'>" + vNullableFlag + "</cell>");								
				}else{							
					sb.append("<cell>" + vNullableFlag + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColDef.equalsIgnoreCase(vColDef1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColDef) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColDef) + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColLogicalName.equalsIgnoreCase(vColLogicalName1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColLogicalName) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColLogicalName) + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColExLogicalName) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColExLogicalName) + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColAssBT.equalsIgnoreCase(vColAssBT1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColAssBT) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColAssBT) + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColumnComments.equalsIgnoreCase(vColumnComments1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColumnComments) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColumnComments) + "</cell>");
				}
				
				sb.append("</row>");				
			}
			sb.append("</rows>");
			tableComparisonResult = sb.toString();
			}
		} catch (SQLException sqlException) {
			// The message is passed through escapeJava before logging. Only the two environment
			// ids are included to identify the failing call.
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during loadCompareResults method,"
							+ "for environmentId1: "
							+ environmentId1
							+ " environmentId2: "
							+ environmentId2), sqlException);
			// On SQLException the method returns whatever tableComparisonResult held, which is
			// always "" because it is only assigned after a full loop. Exceptions other than
			// SQLException propagate to the caller.
			return tableComparisonResult;
		}

		finally {
			// This runs on every exit path, including the early return. rs and pstm may still be
			// null if the failure came before they were created.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableComparisonResult;
	}

	
}
