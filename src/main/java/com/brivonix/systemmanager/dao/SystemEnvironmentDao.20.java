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
 * Data access for comparing table and column metadata between two environments. It renders the
 * results as XML rows for a grid.
 */
public class SystemEnvironmentDao {

	private final static Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);

	/**
	 * Loads the table or column comparison results for two table ids and
	 * returns them as XML grid rows.
	 */
	public String loadTableCompareResults(
			String tableId1,
			String tableId2,
			String systemName1,
			String envName1,
			String tableName1,
			String systemName2,
			String envName2,
			String tableName2, 
			String loadFlag) {
		// Returns an XML string of grid rows for the two table ids. loadFlag must not be null,
		// because equals is called on it directly. A loadFlag other than "tableCmp" or
		// "columnCmp", or an SQLException, returns "", since the result is only assigned after a
		// full loop.
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		new ArrayList<>();
		String tableComparisonResult = "";
		StringBuilder sb = null;
		// All holders start as "" and are reused for every row, so each row's values overwrite the
		// previous ones.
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
		String vExLogicalTableName1 = "";
		String vAssBTTableName1 = "";
		String vTableComments1 = "";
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
			//tableCmp or columnCmp
			if (loadFlag.equals("tableCmp")) {
				sb = new StringBuilder();
				sb.append("<rows>");
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablescomparisonresultbyids"));

				// The ids are bound in the order tableId1, tableId2, tableId2, tableId1 to match
				// the placeholders of the named query. Reordering them changes which side the
				// query returns as A and which as B.
				pstm.setString(1, tableId1);
				pstm.setString(2, tableId2);
				pstm.setString(3, tableId2);
				pstm.setString(4, tableId1);
				// The fetch size is a hint for how many rows the driver fetches per round trip.
				pstm.setFetchSize(1000);

				rs = pstm.executeQuery();

				while (rs.next()) {

					vSystemName = rs
							.getString("A_SYSTEMNAME");
					vEnvName = rs.getString("A_ENVNAME");
					vTableName = rs.getString("A_TBLNAME");
					vTableDef = rs.getString("A_TBLDEF");
					vLogicalTableName = rs.getString("A_TBLLOGINAME");
					vExLogicalTableName = rs.getString("A_EX_TBLLOGINAME");
					vAssBTTableName = rs.getString("A_ASS_BT");
					vTableComments = rs.getString("A_TBLCOMM");

					// The B-side name is read here so the code can tell whether the table exists
					// on both sides.
					vTableName1 = rs.getString("B_TBLNAME");
					vTableDef1 = rs.getString("B_TBLDEF");
					vLogicalTableName1 = rs.getString("B_TBLLOGINAME");
					vExLogicalTableName1 = rs.getString("B_EX_TBLLOGINAME");
					vAssBTTableName1 = rs.getString("B_ASS_BT");
					vTableComments1 = rs.getString("B_TBLCOMM");

					// Null B-side values become "" so that a table missing on the B side compares
					// as different rather than throwing. For example, a B_TBLNAME of null gives ""
					// and so a name mismatch.
					if (vTableName1 == null) {
						vTableName1 = "";
					}

					if (vTableDef == null) {
						vTableDef = "";
					}

					if (vLogicalTableName == null) {
						vLogicalTableName = "";
					}

					if (vAssBTTableName == null) {
						vAssBTTableName = "";
					}

					if (vExLogicalTableName == null) {
						vExLogicalTableName = "";
					}

					if (vTableComments == null) {
						vTableComments = "";
					}

					if (vLogicalTableName1 == null) {
						vLogicalTableName1 = "";
					}

					if (vAssBTTableName1 == null) {
						vAssBTTableName1 = "";
					}

					if (vExLogicalTableName1 == null) {
						vExLogicalTableName1 = "";
					}

					if (vTableComments1 == null) {
						vTableComments1 = "";
					}

					if (vTableDef1 == null) {
						vTableDef1 = "";
					}
					// This reset is needed because the variable lives outside the loop. Without
					// it, descriptions would pile up across rows.
					vChangeDescription = "";
					// When the names differ, every attribute check below is skipped, so this text
					// stands alone and has no comma to trim.
					if (!vTableName.equalsIgnoreCase(vTableName1)) {
						vChangeDescription = "Table Exists in one Environment and not the other";
					}
					// The comparisons ignore case, so a value that differs only in letter case is
					// never reported as a change.
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vTableDef.equalsIgnoreCase(vTableDef1)) {
						vChangeDescription = vChangeDescription
								+ "Table Definition , ";
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vLogicalTableName
									.equalsIgnoreCase(vLogicalTableName1)) {
						vChangeDescription = vChangeDescription
								+ "Table Logical Name , ";
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vExLogicalTableName
									.equalsIgnoreCase(vExLogicalTableName1)) {
						vChangeDescription = vChangeDescription
								+ "Table Extended Logical Name , ";
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vAssBTTableName
									.equalsIgnoreCase(vAssBTTableName1)) {
						vChangeDescription = vChangeDescription
								+ "Table Associated Business Term , ";
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vTableComments
									.equalsIgnoreCase(vTableComments1)) {
						vChangeDescription = vChangeDescription
								+ "Table Comments , ";
					}
					// This trims the trailing separator at the last comma. For example, "Table
					// Definition , Table Comments , " becomes "Table Definition , Table Comments
					// ", and the space before the cut stays.
					if (vChangeDescription.contains(",")) {
						vChangeDescription = vChangeDescription.substring(0,
								vChangeDescription.lastIndexOf(','));
					}

					// Only the A-side values are shown in the grid. The B-side values are used
					// only for comparison.
					sb.append("<row>");
					// The pre-increment numbers the rows from 1.
					sb.append("<cell>").append(++counter)
							.append("</cell>");
					// Text cells go through toValidXML so that database values cannot break the
					// surrounding XML.
					sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vChangeDescription) +"</cell>");
					sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vSystemName)+"</cell>");
					sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vEnvName)+"</cell>");
					// The table name is bold so that it stands out as the row key.
					sb.append("<cell class=\"ammGrid\" style='font-weight:bold'>"+ApplicationUtil.toValidXML(vTableName)+"</cell>");
					// Each cell is tested with the same condition as the matching description
					// entry. A cell is shown in red exactly when its attribute is listed in the
					// change text.
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vTableDef.equalsIgnoreCase(vTableDef1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vTableDef)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vTableDef)+"</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vLogicalTableName
									.equalsIgnoreCase(vLogicalTableName1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vLogicalTableName)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vLogicalTableName)+"</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vExLogicalTableName
									.equalsIgnoreCase(vExLogicalTableName1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vExLogicalTableName)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vExLogicalTableName)+"</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vAssBTTableName
									.equalsIgnoreCase(vAssBTTableName1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vAssBTTableName)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vAssBTTableName)+"</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vTableComments
									.equalsIgnoreCase(vTableComments1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vTableComments)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vTableComments)+"</cell>");
					}
					sb.append("</row>");
				}
				sb.append("</rows>");
			 tableComparisonResult = sb.toString();
				
			}
			else {
				if(loadFlag.equals("columnCmp")){
					// The counter is reset to 0 so that numbering in this grid also starts at 1.
					counter = 0;
					sb = new StringBuilder();
					sb.append("<rows>");
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecolumncompareresultsbyids"));
					// This uses the same id1, id2, id2, id1 binding order as the table comparison,
					// and it must match the placeholders of the column query.
					pstm.setString(1, tableId1);
					pstm.setString(2, tableId2);
					pstm.setString(3, tableId2);
					pstm.setString(4, tableId1);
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
						vColExLogicalName1 = rs.getString("B_EX_LOGINAME");
						vColAssBT1 = rs.getString("B_ASS_BT");
						vColLogicalName1 = rs.getString("B_LOGINAME");
						vColumnComments1 = rs.getString("B_COMM");

						// B-side nulls are mapped to "" for the same reason as in the table
						// comparison: a missing column side then compares as different.
						if (vTableName1 == null) {
							vTableName1 = "";
						}

						if (vDataType == null) {
							vDataType = "";
						}

						if (vLength == null) {
							vLength = "";
						}

						if (vPrecision == null) {
							vPrecision = "";
						}

						if (vScale == null) {
							vScale = "";
						}

						if (vPKFlag == null) {
							vPKFlag = "";
						}

						if (vNaturalKeyFlag == null) {
							vNaturalKeyFlag = "";
						}

						if (vFKFlag == null) {
							vFKFlag = "";
						}

						if (vNullableFlag == null) {
							vNullableFlag = "";
						}

						if (vColDef == null) {
							vColDef = "";
						}

						if (vColLogicalName == null) {
							vColLogicalName = "";
						}

						if (vColExLogicalName == null) {
							vColExLogicalName = "";
						}

						if (vColAssBT == null) {
							vColAssBT = "";
						}

						if (vColumnComments == null) {
							vColumnComments = "";
						}
						if (vDataType1 == null) {
							vDataType1 = "";
						}

						if (vLength1 == null) {
							vLength1 = "";
						}

						if (vPrecision1 == null) {
							vPrecision1 = "";
						}

						if (vScale1 == null) {
							vScale1 = "";
						}

						if (vPKFlag1 == null) {
							vPKFlag1 = "";
						}

						if (vNaturalKeyFlag1 == null) {
							vNaturalKeyFlag1 = "";
						}

						if (vFKFlag1 == null) {
							vFKFlag1 = "";
						}

						if (vNullableFlag1 == null) {
							vNullableFlag1 = "";
						}

						if (vColDef1 == null) {
							vColDef1 = "";
						}

						if (vColLogicalName1 == null) {
							vColLogicalName1 = "";
						}

						if (vColExLogicalName1 == null) {
							vColExLogicalName1 = "";
						}

						if (vColAssBT1 == null) {
							vColAssBT1 = "";
						}

						if (vColumnComments1 == null) {
							vColumnComments1 = "";
						}
						// The description is cleared for each row so that earlier rows do not leak
						// into it.
						vChangeDescription = "";
						// The presence text is set only when both the table name and the column
						// name differ. A row where only one of them differs gets no presence text
						// and no attribute checks.
						if ((!vTableName.equalsIgnoreCase(vTableName1))
								&& (!vColumnName.equalsIgnoreCase(vColumnName1))) {
							vChangeDescription = "Column Exists in one environment and not the other";
						}
						// Attribute differences are collected only when the table and the column
						// both match, ignoring case.
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vDataType
										.equalsIgnoreCase(vDataType1)) {
							vChangeDescription = vChangeDescription
									+ "Data Type, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vLength.equalsIgnoreCase(vLength1)) {
							vChangeDescription = vChangeDescription
									+ "Length, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vPrecision
										.equalsIgnoreCase(vPrecision1)) {
							vChangeDescription = vChangeDescription
									+ "Precision, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vScale.equalsIgnoreCase(vScale1)) {
							vChangeDescription = vChangeDescription
									+ "Scale, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
							vChangeDescription = vChangeDescription
									+ "Primary Key, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vNaturalKeyFlag
										.equalsIgnoreCase(vNaturalKeyFlag1)) {
							vChangeDescription = vChangeDescription
									+ "Natural Key, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
							vChangeDescription = vChangeDescription
									+ "Foreign Key, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vNullableFlag
										.equalsIgnoreCase(vNullableFlag1)) {
							vChangeDescription = vChangeDescription
									+ "Nullability, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColDef.equalsIgnoreCase(vColDef1)) {
							vChangeDescription = vChangeDescription
									+ "Column Definition , ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColLogicalName
										.equalsIgnoreCase(vColLogicalName1)) {
							vChangeDescription = vChangeDescription
									+ "Logical Column Name, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColExLogicalName
										.equalsIgnoreCase(vColExLogicalName1)) {
							vChangeDescription = vChangeDescription
									+ "Extended Logical Column Name, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColAssBT
										.equalsIgnoreCase(vColAssBT1)) {
							vChangeDescription = vChangeDescription
									+ "Column Associated Business Term, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColumnComments
										.equalsIgnoreCase(vColumnComments1)) {
							vChangeDescription = vChangeDescription
									+ "Column Comments, ";
						}

						if (vTableName1 == null) {
							vTableName1 = "";
						}

						// This cuts at the last comma. For example, "Data Type, Length, " becomes
						// "Data Type, Length", and "Column Exists in one environment and not the
						// other" is left unchanged.
						if (vChangeDescription.contains(",")) {
							vChangeDescription = vChangeDescription
									.substring(0, vChangeDescription
											.lastIndexOf(','));
						}
						
						sb.append("<row>");
						sb.append("<cell>").append(++counter)
								.append("</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vChangeDescription)+"</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vSystemName)+"</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vEnvName)+"</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vTableName)+"</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColumnName)+"</cell>");
						// Red marks the cells whose attribute appears in the change description.
						// The conditions repeat those used to build the description and must be
						// kept in step with them.
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vDataType
										.equalsIgnoreCase(vDataType1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vDataType+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vDataType+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vLength.equalsIgnoreCase(vLength1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vLength+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vLength+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vPrecision
										.equalsIgnoreCase(vPrecision1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vPrecision+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vPrecision+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vScale.equalsIgnoreCase(vScale1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vScale+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vScale+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vPKFlag+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vPKFlag+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vNaturalKeyFlag
										.equalsIgnoreCase(vNaturalKeyFlag1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vNaturalKeyFlag+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vNaturalKeyFlag+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vFKFlag+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vFKFlag+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vNullableFlag
										.equalsIgnoreCase(vNullableFlag1)) {
							sb.append("<cell style='color:red'>"+vNullableFlag+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vNullableFlag+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColDef.equalsIgnoreCase(vColDef1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vColDef)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColDef)+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColLogicalName
										.equalsIgnoreCase(vColLogicalName1)) {
							sb.append("<cell style='color:red'>"+ApplicationUtil.toValidXML(vColLogicalName)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColLogicalName)+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColExLogicalName
										.equalsIgnoreCase(vColExLogicalName1)) {
							sb.append("<cell style='color:red'>"+ApplicationUtil.toValidXML(vColExLogicalName)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColExLogicalName)+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColAssBT
										.equalsIgnoreCase(vColAssBT1)) {
							sb.append("<cell style='color:red'>"+ApplicationUtil.toValidXML(vColAssBT)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColAssBT)+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColumnComments
										.equalsIgnoreCase(vColumnComments1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vColumnComments)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColumnComments)+"</cell>");
						}
						sb.append("</row>");
					}
					sb.append("</rows>");
				 tableComparisonResult = sb.toString();
				}// end of if column cmp
			}

		} catch (SQLException sqlException) {
			// The ids are logged so that a failed comparison can be traced. The method then falls
			// through and returns "".
			logger.error(ApplicationUtil.escapeJava("Exception Occured during loadTableCompareResults method"
					+ ",for tableId1: "
					+ tableId1
					+ " tableId2: "
					+ tableId2), sqlException);
		} finally {
			// This runs on every path, including after an exception and for an unknown loadFlag,
			// where rs and pstm are still null.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableComparisonResult;
	}
    
	
}
