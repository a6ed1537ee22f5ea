package com.brivonix.systemmanager.dao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads comparison results for two tables through named queries and renders them as a spreadsheet.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	/**
	 * Builds a two-sheet .xlsx comparing the metadata of the two tables identified by tableId1 and
	 * tableId2, and streams it to the response as a download. Sheet one holds table-level
	 * differences, sheet two column-level differences. Each result row becomes one spreadsheet
	 * row.
	 */
	public void getCompareTablesDetailsToExport(String tableId1, String tableId2, String systemName1, String envName1,
			String tableName1, String systemName2, String envName2, String tableName2, HttpServletRequest request,
			HttpServletResponse response) throws IOException, SQLException {

	ResultSet rs = null;
	Connection con = null;
	PreparedStatement pstm = null;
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

	int counter= 0;

	//Create a new .xlsx workbook
	Workbook workbook = new XSSFWorkbook();

	// Create bold, wrapped cell style
	CellStyle headerStyle = workbook.createCellStyle();
	headerStyle.setWrapText(true);
	headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
	Font font = workbook.createFont();
	font.setBold(true);
	headerStyle.setFont(font);

	// Create a new wrapped cell style
	CellStyle bodyStyle = workbook.createCellStyle();
	bodyStyle.setVerticalAlignment(VerticalAlignment.CENTER);
	bodyStyle.setWrapText(true);

	//Create a sheet for compare tables details
	Sheet tablesDetailsSheet = workbook.createSheet("Table Level Changes");

	// Create bold red cell style for differing values
	CellStyle compareStyle = workbook.createCellStyle();
	Font compareFont = workbook.createFont();
	compareFont.setBold(true);
	compareFont.setColor(IndexedColors.RED.getIndex());
	compareStyle.setFont(compareFont);

	// The default width of 30 characters applies to every column on this sheet, since no column
	// sets its own width.
	tablesDetailsSheet.setDefaultColumnWidth(30);
	// Splitting on commas keeps any leading spaces, so some header texts start with a space, such
	// as " Environment". The 10 headers line up with cells 0 to 9 written for each data row.
	String tableSheetHeaders = "#,Change Description,System Name, Environment,Table,Definition,Logical Name,Expanded Logical Name, Associated Business Term,Comments";

	String[] tablesSheetHeaderArray = tableSheetHeaders.split(",");
	//create header row
	Row tablesSheetHeaderRow = tablesDetailsSheet.createRow(0);
	for (int i = 0; i < tablesSheetHeaderArray.length; i++) {
		Cell tablesSheetHeaderCell = tablesSheetHeaderRow.createCell(i);
		tablesSheetHeaderCell.setCellValue(tablesSheetHeaderArray[i]);

	}

	try {
		con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablescomparisonresultbyids"));
			// The four placeholders take the ids in the order 1, 2, 2, 1. This order must match
			// the placeholders in the stored query text, or the columns read as A_ and B_ below no
			// longer line up with the two ids.
			pstm.setString(1, tableId1);
			pstm.setString(2, tableId2);
			pstm.setString(3, tableId2);
			pstm.setString(4, tableId1);

		// Asks the driver to fetch up to 1000 rows per round trip. It is a hint and does not limit
		// how many rows the query returns.
		pstm.setFetchSize(1000);
		rs = pstm.executeQuery();
		// Row 0 holds the headers, so data starts at row 1.
		int tablesRowIndex = 1;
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

			//To handle nulls
			if(vTableName1 == null) {
				vTableName1 = "";
			}
			if(vTableDef == null) {
				vTableDef = "";
			}
			if(vLogicalTableName == null) {
				vLogicalTableName = "";
			}
			if(vExLogicalTableName == null) {
				vExLogicalTableName = "";
			}
			if(vAssBTTableName == null) {
				vAssBTTableName = "";
			}
			if(vTableComments == null) {
				vTableComments = "";
			}
			if(vLogicalTableName1 == null) {
				vLogicalTableName1 = "";
			}
			if(vExLogicalTableName1 == null) {
				vExLogicalTableName1 = "";
			}
			if(vAssBTTableName1 == null) {
				vAssBTTableName1 = "";
			}
			if(vTableComments1 == null) {
				vTableComments1 = "";
			}
			if(vTableDef1 == null) {
				vTableDef1 = "";
			}
			//To identify changes
			vChangeDescription = "";

			// When the table names differ, every attribute check below is skipped and the
			// description holds only the existence message. When they match, each differing
			// attribute adds its label followed by ", ". All comparisons ignore letter case, so
			// values differing only in case are never flagged.
			if(!vTableName.equalsIgnoreCase(vTableName1)) {
				vChangeDescription = "Table Exists in one Environment and not the other";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vTableDef.equalsIgnoreCase(vTableDef1)) {
				vChangeDescription = vChangeDescription + "Table Definition , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)) {
				vChangeDescription = vChangeDescription + "Table Logical Name , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)) {
				vChangeDescription = vChangeDescription + "Extended Logical Table Name , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)) {
				vChangeDescription = vChangeDescription + "Associated Business Term , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vTableComments.equalsIgnoreCase(vTableComments1)) {
				vChangeDescription = vChangeDescription + "Table Comments , ";
			}
			// The cut runs from the last comma, so only the trailing separator goes. For example,
			// "Table Definition , Table Comments , " becomes "Table Definition , Table Comments "
			// with its last space kept. The existence message has no comma, so it passes through
			// whole.
			if(vChangeDescription.contains(","))
				vChangeDescription = vChangeDescription.substring(0, vChangeDescription.lastIndexOf(','));

			//Create row
			Row row = tablesDetailsSheet.createRow(tablesRowIndex);
			//Update the value of cell
			Cell cell = row.createCell(0);
			// The counter starts at 1 on the first data row, so the "#" column always equals the
			// row index: row 1 shows 1, row 2 shows 2.
			counter = counter + 1;
			cell.setCellValue(counter);

			cell = row.createCell(1);
			cell.setCellValue(vChangeDescription);

			cell = row.createCell(2);
			cell.setCellValue(vSystemName);

			cell = row.createCell(3);
			cell.setCellValue(vEnvName);

			cell = row.createCell(4);
			cell.setCellValue(vTableName);

			// Red bold is applied under exactly the condition that added the matching label to the
			// description, so highlighted cells and listed changes stay in step. The cell always
			// shows the A-side value, whether highlighted or not.
			if(vTableName.equalsIgnoreCase(vTableName1) && !vTableDef.equalsIgnoreCase(vTableDef1)) {
				cell = row.createCell(5);
				cell.setCellValue(vTableDef);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(5);
				cell.setCellValue(vTableDef);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && !vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)) {
				cell = row.createCell(6);
				cell.setCellValue(vLogicalTableName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(6);
				cell.setCellValue(vLogicalTableName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && !vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)) {
				cell = row.createCell(7);
				cell.setCellValue(vExLogicalTableName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(7);
				cell.setCellValue(vExLogicalTableName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && !vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)) {
				cell = row.createCell(8);
				cell.setCellValue(vAssBTTableName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(8);
				cell.setCellValue(vAssBTTableName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && !vTableComments.equalsIgnoreCase(vTableComments1)) {
				cell = row.createCell(9);
				cell.setCellValue(vTableComments);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(9);
				cell.setCellValue(vTableComments);
			}


			tablesRowIndex = tablesRowIndex + 1;
		}
		// Restarting the counter makes numbering on the column sheet begin at 1 again.
		counter = 0;
		Sheet columnsDetailsSheet = workbook.createSheet("Column Level Changes");

		columnsDetailsSheet.setDefaultColumnWidth(30);
		// The 19 headers line up with cells 0 to 18 written for each column row, so a header added
		// here needs a matching cell below.
		String columnsSheetHeader = "#,Change Description,System Name, Environment,Table,Column,Data Type,Length,Precision, Scale,Primary Key,Natural Key, Foreign Key, Nullability,Column Definition,Column Logical Name,Expanded Logical Name, Associated Business Term,Column Comments";

		String[] columnsSheetHeaderArray = columnsSheetHeader.split(",");
		//create header row
		Row columnsSheetHeaderRow = columnsDetailsSheet.createRow(0);
		for (int i = 0; i < columnsSheetHeaderArray.length; i++) {
			Cell columnsSheetHeaderCell = columnsSheetHeaderRow.createCell(i);
			columnsSheetHeaderCell.setCellValue(columnsSheetHeaderArray[i]);

		}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecolumncompareresultsbyids"));
			pstm.setString(1, tableId1);
			pstm.setString(2, tableId2);
			pstm.setString(3, tableId2);
			pstm.setString(4, tableId1);
		pstm.setFetchSize(1000);
		rs = pstm.executeQuery();
		int columnsRowIndex = 1;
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
			vColExLogicalName1 = rs.getString("A_EX_LOGINAME");
			vColAssBT1 = rs.getString("A_ASS_BT");
			vColumnComments1 = rs.getString("B_COMM");

			if(vTableName1 == null) {
				vTableName1 = "";
			}
			if(vDataType == null) {
				vDataType = "";
			}
			if(vLength == null) {
				vLength = "";
			}
			if(vPrecision == null) {
				vPrecision = "";
			}
			if(vScale == null) {
				vScale = "";
			}
			if(vPKFlag == null) {
				vPKFlag = "";
			}
			if(vNaturalKeyFlag == null) {
				vNaturalKeyFlag = "";
			}
			if(vFKFlag == null) {
				vFKFlag = "";
			}
			if(vNullableFlag == null) {
				vNullableFlag = "";
			}
			if(vColDef == null) {
				vColDef = "";
			}
			if(vColLogicalName == null) {
				vColLogicalName = "";
			}
			if(vColExLogicalName == null) {
				vColExLogicalName = "";
			}
			if(vColAssBT == null) {
				vColAssBT = "";
			}
			if(vColumnComments == null) {
				vColumnComments = "";
			}

			if(vDataType1 == null) {
				vDataType1 = "";
			}
			if(vLength1 == null) {
				vLength1 = "";
			}
			if(vPrecision1 == null) {
				vPrecision1 = "";
			}
			if(vScale1 == null) {
				vScale1 = "";
			}
			if(vPKFlag1 == null) {
				vPKFlag1 = "";
			}
			if(vNaturalKeyFlag1 == null) {
				vNaturalKeyFlag1 = "";
			}
			if(vFKFlag1 == null) {
				vFKFlag1 = "";
			}
			if(vNullableFlag1 == null) {
				vNullableFlag1 = "";
			}
			if(vColDef1 == null) {
				vColDef1 = "";
			}
			if(vColLogicalName1 == null) {
				vColLogicalName1 = "";
			}
			if(vColExLogicalName1 == null) {
				vColExLogicalName1 = "";
			}
			if(vColAssBT1 == null) {
				vColAssBT1 = "";
			}
			if(vColumnComments1 == null) {
				vColumnComments1 = "";
			}
			//To identify changes
			vChangeDescription = "";

			// The existence message is set only when both the table name and the column name
			// differ. Every attribute label below needs both names to match.
			if(!(vTableName.equalsIgnoreCase(vTableName1)) && !(vColumnName.equalsIgnoreCase(vColumnName1))) {
				vChangeDescription = "Column Exists in one environment and not the other";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vDataType.equalsIgnoreCase(vDataType1)) {
				vChangeDescription = vChangeDescription + "Data Type, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vLength.equalsIgnoreCase(vLength1)) {
				vChangeDescription = vChangeDescription + "Length, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPrecision.equalsIgnoreCase(vPrecision1)) {
				vChangeDescription = vChangeDescription + "Precision, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vScale.equalsIgnoreCase(vScale1)) {
				vChangeDescription = vChangeDescription + "Scale, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
				vChangeDescription = vChangeDescription + "Primary Key, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)) {
				vChangeDescription = vChangeDescription + "Natural Key, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
				vChangeDescription = vChangeDescription + "Foreign Key, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNullableFlag.equalsIgnoreCase(vNullableFlag1)) {
				vChangeDescription = vChangeDescription + "Nullability, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColDef.equalsIgnoreCase(vColDef1)) {
				vChangeDescription = vChangeDescription + "Column Definition , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColLogicalName.equalsIgnoreCase(vColLogicalName1)) {
				vChangeDescription = vChangeDescription + "Logical Column Name, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)) {
				vChangeDescription = vChangeDescription + "Extended Logical Column Name, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColAssBT.equalsIgnoreCase(vColAssBT1)) {
				vChangeDescription = vChangeDescription + "Associated Business Term, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColumnComments.equalsIgnoreCase(vColumnComments1)) {
				vChangeDescription = vChangeDescription + "Column Comments, ";
			}
			if(vTableName1 == null) {
				vTableName1 = "";
			}
			if(vChangeDescription.contains(","))
				vChangeDescription = vChangeDescription.substring(0, vChangeDescription.lastIndexOf(','));

			//Create row
			Row row = columnsDetailsSheet.createRow(columnsRowIndex);
			//Update the value of cell
			Cell cell = row.createCell(0);
			counter = counter + 1;
			cell.setCellValue(counter);

			cell = row.createCell(1);
			cell.setCellValue(vChangeDescription);

			cell = row.createCell(2);
			cell.setCellValue(vSystemName);

			cell = row.createCell(3);
			cell.setCellValue(vEnvName);

			cell = row.createCell(4);
			cell.setCellValue(vTableName);

			cell = row.createCell(5);
			cell.setCellValue(ApplicationUtil.toValidXML(vColumnName));

			// As on the table sheet, each highlight condition repeats the label condition above,
			// so any edit to one must be copied to the other.
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vDataType.equalsIgnoreCase(vDataType1)) {
				cell = row.createCell(6);
				cell.setCellValue(vDataType);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(6);
				cell.setCellValue(vDataType);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vLength.equalsIgnoreCase(vLength1)) {
				cell = row.createCell(7);
				cell.setCellValue(vLength);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(7);
				cell.setCellValue(vLength);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPrecision.equalsIgnoreCase(vPrecision1)) {
				cell = row.createCell(8);
				cell.setCellValue(vPrecision);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(8);
				cell.setCellValue(vPrecision);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vScale.equalsIgnoreCase(vScale1)) {
				cell = row.createCell(9);
				cell.setCellValue(vScale);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(9);
				cell.setCellValue(vScale);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
				cell = row.createCell(10);
				cell.setCellValue(vPKFlag);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(10);
				cell.setCellValue(vPKFlag);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)) {
				cell = row.createCell(11);
				cell.setCellValue(vNaturalKeyFlag);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(11);
				cell.setCellValue(vNaturalKeyFlag);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
				cell = row.createCell(12);
				cell.setCellValue(vFKFlag);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(12);
				cell.setCellValue(vFKFlag);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNullableFlag.equalsIgnoreCase(vNullableFlag1)) {
				cell = row.createCell(13);
				cell.setCellValue(vNullableFlag);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(13);
				cell.setCellValue(vNullableFlag);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColDef.equalsIgnoreCase(vColDef1)) {
				cell = row.createCell(14);
				cell.setCellValue(vColDef);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(14);
				cell.setCellValue(vColDef);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColLogicalName.equalsIgnoreCase(vColLogicalName1)) {
				cell = row.createCell(15);
				cell.setCellValue(vColLogicalName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(15);
				cell.setCellValue(vColLogicalName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)) {
				cell = row.createCell(16);
				cell.setCellValue(vColExLogicalName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(16);
				cell.setCellValue(vColExLogicalName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColAssBT.equalsIgnoreCase(vColAssBT1)) {
				cell = row.createCell(17);
				cell.setCellValue(vColAssBT);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(17);
				cell.setCellValue(vColAssBT);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColumnComments.equalsIgnoreCase(vColumnComments1)) {
				cell = row.createCell(18);
				cell.setCellValue(vColumnComments);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(18);
				cell.setCellValue(vColumnComments);
			}

			columnsRowIndex = columnsRowIndex + 1;

		}

		// The headers must be set before anything is written to the output stream, since they
		// cannot be changed once the response is committed. The file name is quoted because it
		// contains spaces.
		response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=\"Compare Tables Export Details.xlsx\"");
		//write to response output stream
		 workbook.write(response.getOutputStream());

	} catch (SQLException sqlException) {
		// A SQLException is logged with both ids and swallowed, so the caller gets no workbook and
		// no exception. An IOException from writing the response still propagates.
		logger.error(ApplicationUtil.escapeJava("Exception Occured during getCompareTablesDetailsToExport method,for tableId1: "+tableId1+" tableId2: "+tableId2), sqlException);
		return;
	} finally {
		// Runs on success and on failure, handing the statement, result set and pooled connection
		// back to ADSConnectionPool.
		ADSConnectionPool.release(rs, pstm, con);
	}

}
}
