package com.brivonix.systemmanager.dao;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class SystemEnvironmentDao {
private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	
	
	/**
	 * Writes a header row at index 0 and then one row per table pair found across the two
	 * environments into the given sheet, and returns that same sheet. Each row shows A-side
	 * values, a summary of which table attributes differ, and colStyle on the differing cells.
	 */
	public Sheet exportTableLevelChanges(Sheet tableLevelSheet,CellStyle headerStyle, String environmentId1, String environmentId2,CellStyle colStyle) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String vExLogicalTableName = "";
		String vAssBTTableName = "";
		String vExLogicalTableName1 = "";
		String vAssBTTableName1 = "";
		int counter = 0;
		
		String[] databaseColumnNames = null;
		String[] tableHeaders = { "#","Change Description", "System Name", "Environment", 
				"Table", "Definition", "Logical Name",
				"Expanded Logical Name", "Associated Business Term",
				"Comments"		
				};
		
		
		try {

			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;		
			Row row = tableLevelSheet.createRow(lastRowNum);
			for(int i=0;i<tableHeaders.length;i++ ){
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(tableHeaders[i]);
				// Widths are fitted while only the header row exists, so they follow header text,
				// not the data written later.
				tableLevelSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecompareresultsbyids"));
			
			//environmentId1 environmentId2 combination
			pstm.setString(1, environmentId1);
			pstm.setString(2, environmentId2);
			
			//environmentId2 environmentId1 combination
			pstm.setString(3, environmentId2);
			pstm.setString(4, environmentId1);
			// This sets how many rows the driver fetches per round trip. It is a hint and does not
			// change the result.
			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();
		
			String vChangeDescription = "";
			
			while (rs.next()) {
				
				lastRowNum++; //next row
				row = tableLevelSheet.createRow(lastRowNum);
				
				String vSystemName = rs.getString("A_SYSTEMNAME");
				String vEnvName = rs.getString("A_ENVNAME");
				String vTableName = rs.getString("A_TBLNAME");
				String vTableDef = rs.getString("A_TBLDEF");
				String vLogicalTableName = rs.getString("A_TBLLOGINAME");
				vExLogicalTableName = rs.getString("A_EX_TBLLOGINAME");
				vAssBTTableName = rs.getString("A_ASS_BT");
				String vTableComments = rs.getString("A_TBLCOMM");
				
				String vTableName1 = rs.getString("B_TBLNAME");
				String vTableDef1 = rs.getString("B_TBLDEF");
				String vLogicalTableName1 = rs.getString("B_TBLLOGINAME");
				vExLogicalTableName1 = rs.getString("B_EX_TBLLOGINAME");
				vAssBTTableName1 = rs.getString("B_ASS_BT");
				String vTableComments1 = rs.getString("B_TBLCOMM");
				
					
				// Null B-side values become "" so that equalsIgnoreCase can compare them and an
				// absent value counts as a difference rather than a match.
				if(vTableName1 == null) {
					vTableName1 = "";
				}
								
				if (vTableDef == null) {
					vTableDef = "";
				}
				if (vLogicalTableName == null) {
					vLogicalTableName = "";
				}
				if (vExLogicalTableName == null) {
					vExLogicalTableName = "";
				}

				if (vAssBTTableName == null) {
					vAssBTTableName = "";
				}
				if (vTableComments == null) {
					vTableComments = "";
				}
				if (vLogicalTableName1 == null) {
					vLogicalTableName1 = "";
				}
				if (vExLogicalTableName1 == null) {
					vExLogicalTableName1 = "";
				}

				if (vAssBTTableName1 == null) {
					vAssBTTableName1 = "";
				}
				if (vTableComments1 == null) {
					vTableComments1 = "";
				}
				
				if (vTableDef1 == null) {
					vTableDef1 = "";
				}
				
				vChangeDescription = "";
				
				// B-side fields were turned from null into "", so a table missing from the B side
				// compares unequal here. The row then reports only existence, and every field
				// check below is skipped because each one requires equal names.
				if (!vTableName.equalsIgnoreCase(vTableName1)) {
					vChangeDescription = "Table Exists in one Environment and not the other";
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(!vTableDef.equalsIgnoreCase(vTableDef1)) {
					vChangeDescription += "Table Definition , ";
					}
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(!vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)) {
					vChangeDescription += "Table Logical Name , ";
					}
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(!vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)) {
					vChangeDescription += "Table Extended Logical Name , ";
					}
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if (!vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)) {
						vChangeDescription += "Table Associated Business Term , ";
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if (!vTableComments.equalsIgnoreCase(vTableComments1)) {
						vChangeDescription += "Table Comments , ";
					}
				}
				
				if(vChangeDescription.contains(",")) {
					// Every appended label ends in ", " or " , ", so cutting at the last comma
					// drops only the final separator. "Table Definition , Table Comments , "
					// becomes "Table Definition , Table Comments " and keeps a trailing space.
					// When the names differ, no label is appended, so the existence message has no
					// comma and stays whole.
					vChangeDescription = vChangeDescription.substring(0, vChangeDescription.lastIndexOf(','));
				}
				
				// The order must match tableHeaders index for index, because the cell loop runs to
				// tableHeaders.length and the highlight checks use fixed indexes 5 to 9. The
				// counter starts at 1 and rises with lastRowNum, so "#" equals the sheet row
				// index.
				databaseColumnNames = new String[] { String.valueOf(++counter),vChangeDescription,
						vSystemName, vEnvName, vTableName, vTableDef,
						vLogicalTableName, vExLogicalTableName,
						vAssBTTableName, vTableComments };

					// colStyle marks the cell of each field that differs. It applies only when the
					// table names match, so rows that report existence are never highlighted.
					// Index 0 gets headerStyle, and none of the highlight checks touches index 0.
					for (int cellInd = 0; cellInd < tableHeaders.length; cellInd++) {

						Cell cell = row.createCell(cellInd);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(databaseColumnNames[cellInd]);
						if(cellInd == 0)
						{
							cell.setCellStyle(headerStyle);
						}
						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vTableDef.equalsIgnoreCase(vTableDef1)
									&& cellInd == 5) {
								cell.setCellStyle(colStyle);
							}
						}
						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)
									&& cellInd == 6) {
								cell.setCellStyle(colStyle);
							}
						}
						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vExLogicalTableName
									.equalsIgnoreCase(vExLogicalTableName1)
									&& cellInd == 7) {
								cell.setCellStyle(colStyle);
							}
						}

						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vAssBTTableName
									.equalsIgnoreCase(vAssBTTableName1)
									&& cellInd == 8) {
								cell.setCellStyle(colStyle);
							}
						}
						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vTableComments
									.equalsIgnoreCase(vTableComments1)
									&& cellInd == 9) {
								cell.setCellStyle(colStyle);
							}
						}

					}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the exportTableLevelChanges",e);

		} finally {
			// This runs on success and on failure, so the connection goes back to the pool even
			// when the query or sheet writing throws.
			ADSConnectionPool.release(rs, pstm, con);

		}
		return tableLevelSheet;

	}

	/**
	 * Writes a header row at index 0 and then one row per column pair found across the two
	 * environments, comparing type, size, key flags, nullability, definition, names, business term
	 * and comments. Returns the sheet it was given.
	 */
	public Sheet exportColumnLevelChanges(Sheet columnLevelSheet,CellStyle headerStyle, String environmentId1, String environmentId2,CellStyle colStyle) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String vColExLogicalName = "";
		String vColAssBT = "";
		String vColExLogicalName1 = "";
		String vColAssBT1 = "";
		int counter = 0;
		String[] databaseColumnNames = null;
		String[] tableHeaders = { "#","Change Description", "System Name", "Environment", 
				"Table", "Column", "Data Type",
				"Length", "Precision", "Scale", "primary Key", "Natural Key",
				"Foreign key", "Nullablity", "Column Definition",
				"Column Logical Name", "Expanded Logical Name",
				"Associted Business Term", "Column Comments"		
				};

		try {

			con = ADSConnectionPool.getConnection();			
			int lastRowNum = 0;					
			Row	row = columnLevelSheet.createRow(lastRowNum);
			for(int i=0;i<tableHeaders.length;i++ ){
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(tableHeaders[i]);
				// Widths are sized from header text alone, because no data rows exist yet.
				columnLevelSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);	
			}	
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumncompareresultsbyids"));
			//environmentId1 environmentId2 combination
			pstm.setString(1, environmentId1);
			pstm.setString(2, environmentId2);
			
			//environmentId2 environmentId1 combination
			pstm.setString(3, environmentId2);
			pstm.setString(4, environmentId1);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
		
			
			
			while (rs.next()) {
				
				lastRowNum++;				
				row = columnLevelSheet.createRow(lastRowNum);
				
				String vSystemName  = rs.getString("A_SYSTEMNAME");
				String vEnvName     = rs.getString("A_ENVNAME");
				String vTableName   = rs.getString("A_TBLNAME");
				String vColumnName  = rs.getString("A_COLNAME");
				String vDataType    = rs.getString("A_DT");
				String vLength      = rs.getString("A_LEN");
				String vPrecision   = rs.getString("A_PR");			
				String vScale       = rs.getString("A_SCL");
				String vPKFlag      = rs.getString("A_PK");
				String vNaturalKeyFlag = rs.getString("A_NKF");
				String vFKFlag      = rs.getString("A_FK");
				String vNullableFlag = rs.getString("A_NF");
				String vColDef      = rs.getString("A_COLDEF");
				String vColLogicalName = rs.getString("A_LOGINAME");
				vColExLogicalName      = rs.getString("A_EX_LOGINAME");
				vColAssBT    = rs.getString("A_ASS_BT");
				String vColumnComments = rs.getString("A_COMM");
				
				
				String vTableName1   = rs.getString("B_TBLNAME");
				String vColumnName1  = rs.getString("B_COLNAME");
				String vDataType1    = rs.getString("B_DT");
				String vLength1      = rs.getString("B_LEN");
				String vPrecision1   = rs.getString("B_PR");			
				String vScale1       = rs.getString("B_SCL");
				String vPKFlag1      = rs.getString("B_PK");
				String vNaturalKeyFlag1 = rs.getString("B_NKF");
				String vFKFlag1      = rs.getString("B_FK");
				String vNullableFlag1 = rs.getString("B_NF");
				String vColDef1      = rs.getString("B_COLDEF");
				String vColLogicalName1 = rs.getString("B_LOGINAME");
				vColExLogicalName1      = rs.getString("B_EX_LOGINAME");
				vColAssBT1    = rs.getString("B_ASS_BT");
				String vColumnComments1 = rs.getString("B_COMM");
				
					
				// Every compared field except the two A-side names is defaulted to "", so a null
				// on either side compares as an empty string.
				if(vTableName1 == null) {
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
				
				String vChangeDescription = "";
				
				// Only a row where both table and column names differ gets the existence message.
				// A row whose table names match but whose column names differ gets neither this
				// message nor any field label, because every check below needs both names equal.
				// Its description stays empty.
				if(!vTableName.equalsIgnoreCase(vTableName1) && !vColumnName.equalsIgnoreCase(vColumnName1)) {
					vChangeDescription = "Column Exists in one environment and not the other";
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vDataType.equalsIgnoreCase(vDataType1)) {
						vChangeDescription += "Data Type, ";
						}
					}
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vLength.equalsIgnoreCase(vLength1)) {
						vChangeDescription += "Length, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vPrecision.equalsIgnoreCase(vPrecision1)) {
						vChangeDescription += "Precision, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vScale.equalsIgnoreCase(vScale1)) {
						vChangeDescription += "Scale, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vPKFlag.equalsIgnoreCase(vPKFlag1)) {
						vChangeDescription += "Primary Key, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)) {
						vChangeDescription += "Natural Key, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vFKFlag.equalsIgnoreCase(vFKFlag1)) {
						vChangeDescription += "Foreign Key, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vNullableFlag.equalsIgnoreCase(vNullableFlag1)) {
						vChangeDescription += "Nullability, ";
						}
					}
				}
				
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColDef.equalsIgnoreCase(vColDef1)) {
						vChangeDescription += "Column Definition , ";
						}
					}
				}
				
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColLogicalName.equalsIgnoreCase(vColLogicalName1)) {
						vChangeDescription += "Logical Column Name, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)) {
						vChangeDescription += "Expanded Logical Column Name, ";
						}
					}
				}

				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColAssBT.equalsIgnoreCase(vColAssBT1)) {
						vChangeDescription += "Column Associated Business Term, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColumnComments.equalsIgnoreCase(vColumnComments1)) {
						vChangeDescription += "Column Comments, ";
						}
					}
				}
				
				if(vTableName1 == null) {
					vTableName1 = "";
				}

				if(vChangeDescription.contains(",")) {
					// This drops the separator after the last label, so "Data Type, Length, "
					// becomes "Data Type, Length". A description with no comma, including the
					// existence message or an empty one, is left as it is.
					vChangeDescription = vChangeDescription.substring(0, vChangeDescription.lastIndexOf(','));
				}
				
				// The order must match tableHeaders, because the highlight checks below use fixed
				// indexes 6 (Data Type) through 18 (Column Comments). Only A-side values are
				// written; B-side values are used only for comparison.
				databaseColumnNames = new String[] { String.valueOf(++counter),vChangeDescription,vSystemName, vEnvName, vTableName, vColumnName, vDataType,
						vLength, vPrecision, vScale, vPKFlag, vNaturalKeyFlag,
						vFKFlag, vNullableFlag, vColDef, vColLogicalName,
						vColExLogicalName, vColAssBT, vColumnComments };

				// A cell is highlighted only when both table and column names match and that field
				// differs. Index 0 always takes headerStyle.
				for (int cellInd = 0; cellInd < tableHeaders.length; cellInd++) {

					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(databaseColumnNames[cellInd]);
					if(cellInd == 0)
					{
						cell.setCellStyle(headerStyle);
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vDataType.equalsIgnoreCase(vDataType1) && cellInd == 6) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vLength.equalsIgnoreCase(vLength1) && cellInd == 7) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vPrecision.equalsIgnoreCase(vPrecision1) && cellInd == 8) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vScale.equalsIgnoreCase(vScale1) && cellInd == 9) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vPKFlag.equalsIgnoreCase(vPKFlag1) && cellInd == 10) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vNaturalKeyFlag
									.equalsIgnoreCase(vNaturalKeyFlag1)
									&& cellInd == 11) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vFKFlag.equalsIgnoreCase(vFKFlag1) && cellInd == 12) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vNullableFlag
									.equalsIgnoreCase(vNullableFlag1)
									&& cellInd == 13) {
								cell.setCellStyle(colStyle);
							}
						}
					}

					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColDef.equalsIgnoreCase(vColDef1)
									&& cellInd == 14) {
								cell.setCellStyle(colStyle);
							}
						}
					}

					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColLogicalName
									.equalsIgnoreCase(vColLogicalName1)
									&& cellInd == 15) {
								cell.setCellStyle(colStyle);
							}
						}
					}

					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColExLogicalName
									.equalsIgnoreCase(vColExLogicalName1)
									&& cellInd == 16) {
								cell.setCellStyle(colStyle);
							}
						}
					}

					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColAssBT.equalsIgnoreCase(vColAssBT1)
									&& cellInd == 17) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColumnComments
									.equalsIgnoreCase(vColumnComments1)
									&& cellInd == 18) {
								cell.setCellStyle(colStyle);
							}
						}
					}
				}
				
			}		
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the exportColumnLevelChanges",e);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
		return columnLevelSheet;

	}


}
