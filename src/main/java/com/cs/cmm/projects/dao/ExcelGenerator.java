/*
 * Turns lists of projects, releases and migration objects into an in-memory XLSX workbook built
 * with Apache POI, one sheet per kind of record. The first buildExcelSheet writes one table per
 * non-null list: a styled header row taken from the caller's header array, then one data row per
 * element starting at row index 1. The second buildExcelSheet takes one mixed list and a mode
 * string. It writes the chosen project or release as two-column label/value rows, then adds
 * tabular sheets for its releases or release objects. Both create a fresh workbook, build the two
 * shared cell styles through the static style helpers, store the workbook and sheets in instance
 * fields, and log failures instead of rethrowing them.
 */
package com.cs.cmm.projects.dao;

import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Keeps the workbook and sheets of the most recent build in fields, so each call on an instance
 * replaces what an earlier call produced.
 */
public class ExcelGenerator {

	/**
	 * Each sheet field is set only when its matching data is present. A sheet left out of the
	 * current build keeps whatever reference an earlier build stored, because these fields are
	 * never cleared.
	 */
	private Sheet projectsSheet, releaseSheet, releaseObjectsSheet;
	/**
	 * Reassigned near the start of every build and returned at the end, even after a logged
	 * exception. When a row fails midway, the caller therefore receives a partly filled workbook.
	 */
	private Workbook workbook = null;
	/**
	 * Shared by all instances; it records the exceptions that both builders catch and swallow.
	 */
	private static final Logger logger = LogManager.getLogger(ExcelGenerator.class);

	/**
	 * @param rmprojectSearchResult
	 * @param rmreleaseSearchResult
	 * @param rmreleaseObjectSearchResult
	 * @param projectsHeader
	 * @param releaseHeader
	 * @param releaseObjectHeader
	 * @return Workbook
	 */
	public Workbook buildExcelSheet(List<Project> rmprojectSearchResult, List<Release> rmreleaseSearchResult,List<MigrationObject> rmreleaseObjectSearchResult,
			String[] projectsHeader, String[] releaseHeader, String[] releaseObjectHeader) {
		Row row = null;
		Cell cell = null;
		CellStyle cs = null, cs1 = null;
		Font font = null;
		DataFormat format = null;

		// Each non-null list gets its own sheet, in the order projects, releases, release objects.
		// A null list produces no sheet at all, while an empty list produces a sheet holding only
		// its header row. Any exception thrown while filling cells stops the build, is logged
		// below, and leaves earlier sheets and rows in place; a null nested object behind a
		// chained getter is one example.
		try {
			// A new workbook per call means the styles below must also be created again, because a
			// POI cell style belongs to the workbook that created it and cannot be applied to
			// cells of another workbook.
			workbook = new XSSFWorkbook();
			// Each style is built once and shared, cs by every header cell and cs1 by every data
			// cell, so the workbook holds these two styles however many rows are written.
			cs = getHeaderStyle(workbook);
			cs1 = getNormalStyle(workbook);

			// The list is the only value checked for null. The header array for this sheet is read
			// unconditionally inside, so a null projectsHeader with a non-null list throws and
			// ends the build.
			if (rmprojectSearchResult != null) {
				projectsSheet = workbook.createSheet("Project_Details");
				// The default width is measured in characters and applies to every column not
				// sized individually; this tabular sheet is never auto-sized.
				projectsSheet.setDefaultColumnWidth(25);

				/** Writing Headers For Projects */
				Row projectHeaderRow = projectsSheet.createRow(0);
				// Header cells follow the caller's array length, independent of the eleven data
				// columns written per project below. To label every data column, the array needs
				// eleven labels in the same order as the getters below.
				for (int i = 0; i < projectsHeader.length; i++) {
					cell = projectHeaderRow.createCell(i);
					cell.setCellStyle(cs);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(projectsHeader[i]);
				}

				/** Writing Data For Projects */
				for (int i = 0; i < rmprojectSearchResult.size(); i++) {
					Project project = rmprojectSearchResult.get(i);
					// Row 0 holds the headers, so list index i lands on row i + 1. For example,
					// the third project (i = 2) is written to row index 3, the fourth row of the
					// sheet.
					row = projectsSheet.createRow(i + 1);
					cell = row.createCell(0);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getProjectName());

					cell = row.createCell(1);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getProjectDescription());

					cell = row.createCell(2);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					// Columns 2 to 6 read through the project's resource details. If
					// getResourceDetails() returns null, the call throws here and the catch block
					// ends the whole build.
					cell.setCellValue(project.getResourceDetails().getResourceName());

					cell = row.createCell(3);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getResourceDetails().getResourceDescription());

					cell = row.createCell(4);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getResourceDetails().getResourceCellPhone());

					cell = row.createCell(5);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getResourceDetails().getResourceHomePhone());

					cell = row.createCell(6);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getResourceDetails().getResourceEmail());

					cell = row.createCell(7);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getCreatedBy());

					cell = row.createCell(8);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getCreatedDate());

					cell = row.createCell(9);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getModifiedBy());

					cell = row.createCell(10);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(project.getLastModifiedDate());
				}
			}

			// Built after the project sheet, so it is the second tab when both lists are given; it
			// uses a default width of 23 characters.
			if (rmreleaseSearchResult != null) {
				releaseSheet = workbook.createSheet("Release_Details");
				releaseSheet.setDefaultColumnWidth(23);

				/** Writing Headers For Releases */
				Row releaseHeaderRow = releaseSheet.createRow(0);
				// As with projects, the labels come from the array, while the loop below always
				// fills columns 0 through 20. Twenty-one labels are therefore needed to cover
				// every column.
				for (int i = 0; i < releaseHeader.length; i++) {
					cell = releaseHeaderRow.createCell(i);
					cell.setCellStyle(cs);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(releaseHeader[i]);
				}

				/** Writing Data For Releases */
				for (int i = 0; i < rmreleaseSearchResult.size(); i++) {
					Release release = rmreleaseSearchResult.get(i);
					row = releaseSheet.createRow(i + 1);
					cell = row.createCell(0);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getProjectName());

					cell = row.createCell(1);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getReleaseName());

					cell = row.createCell(2);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getReleaseDescription());

					cell = row.createCell(3);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.NUMERIC);
					// This is the only release column marked NUMERIC. Which setCellValue overload
					// runs depends on the declared return type of getReleaseDate().
					cell.setCellValue(release.getReleaseDate());

					cell = row.createCell(4);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getChangeControllNumber());

					cell = row.createCell(5);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					// The status name comes from the nested migration status object, which must be
					// non-null for the row to complete.
					cell.setCellValue(release.getMigrationStatus().getMigrationStatusName());

					cell = row.createCell(6);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getReleaseOwner());

					cell = row.createCell(7);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField1());

					cell = row.createCell(8);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField2());

					cell = row.createCell(9);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField3());

					cell = row.createCell(10);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField4());

					cell = row.createCell(11);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField5());

					cell = row.createCell(12);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField6());

					cell = row.createCell(13);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField7());

					cell = row.createCell(14);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField8());

					cell = row.createCell(15);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField9());

					cell = row.createCell(16);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getUserDefinedField10());

					cell = row.createCell(17);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getCreatedBy());

					cell = row.createCell(18);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getCreatedDate());

					cell = row.createCell(19);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getModifiedBy());

					cell = row.createCell(20);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(release.getLastModifiedDate());
				}
			}

			// The third table writes thirteen columns (0 to 12) per migration object, using the
			// same header and data styles as the other two.
			if (rmreleaseObjectSearchResult != null) {
				releaseObjectsSheet = workbook.createSheet("Release_Objects_Details");
				releaseObjectsSheet.setDefaultColumnWidth(23);

				/** Writing Headers For Release Objects */
				Row releaseObjectHeaderRow = releaseObjectsSheet.createRow(0);
				for (int i = 0; i < releaseObjectHeader.length; i++) {
					cell = releaseObjectHeaderRow.createCell(i);
					cell.setCellStyle(cs);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(releaseObjectHeader[i]);
				}

				/** Writing Data For Release Objects */
				for (int i = 0; i < rmreleaseObjectSearchResult.size(); i++) {
					MigrationObject migObj = rmreleaseObjectSearchResult.get(i);
					// Same offset as the other tables: element i goes to row i + 1, under the
					// header row.
					row = releaseObjectsSheet.createRow(i + 1);
					cell = row.createCell(0);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getMigrationObjectName());

					cell = row.createCell(1);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getVersion());

					cell = row.createCell(2);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					// The status name is read through the nested status object, so a migration
					// object without one ends the build at this cell.
					cell.setCellValue(migObj.getMigrationStatus().getMigrationStatusName());

					cell = row.createCell(3);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getMigrationObjectType());

					cell = row.createCell(4);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getMigrationObjectLiveDate());

					cell = row.createCell(5);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getMigrationObjectMigrationDate());

					cell = row.createCell(6);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getMigrationObjectMigrationFrom());

					cell = row.createCell(7);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getMigrationObjectMigrationTo());

					cell = row.createCell(8);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getMigrationObjectOwner());

					cell = row.createCell(9);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getCreatedBy());

					cell = row.createCell(10);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getCreatedDate());

					cell = row.createCell(11);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getModifiedBy());

					cell = row.createCell(12);
					cell.setCellStyle(cs1);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(migObj.getLastModifiedDate());
				}
			}
		} catch (Exception e) {
			// The error is logged with its stack trace and not rethrown, so the method still
			// returns the workbook as built up to the failing cell.
			logger.error("Exception Occured in buildExcelSheet method ", e);
		}
		// If constructing the XSSFWorkbook itself failed, this returns the value the field held
		// before the call, which is null on a fresh instance.
		return workbook;
	}

	/**
	 * Builds a detail export from one mixed list whose positions have fixed meanings. Index 0 is a
	 * Project, index 1 a list of Project objects each carrying a Release, and index 2 a list of
	 * Release objects holding migration objects. A mode of "project" (any case) writes the project
	 * as label/value rows, then tables for its releases and release objects. Any other mode writes
	 * the first release entry as label/value rows, then the release-object table.
	 */
	public Workbook buildExcelSheet(List resultList,
			String[] projectsHeader, String[] releaseHeader, String[] releaseObjectHeader,String mode) {
		Cell cell = null;
		CellStyle cs = null, cs1 = null;
		Font font = null;

		try {
			// All three positions are read and cast before the workbook is created. A list shorter
			// than three elements or a wrong element type therefore fails before the workbook
			// field is reassigned, and the previous field value is returned.
			Project project = (Project) resultList.get(0);
			List releasesList = (List) resultList.get(1);
			// The raw list is assigned to List<Release> without a check, so a non-Release element
			// fails only when the loop below reads it into a Release variable.
			List<Release> releaseObjectList = (List) resultList.get(2);
			workbook = new XSSFWorkbook();
			cs = getHeaderStyle(workbook);
			cs1 = getNormalStyle(workbook);
			cs.setFont(font);

			// Case-insensitive match on the literal "project". A null mode throws here, after the
			// workbook already exists, so the caller gets a workbook with no sheets.
			if (mode.equalsIgnoreCase("project")) {
				projectsSheet = workbook.createSheet("Project_Details");
				projectsSheet.setDefaultColumnWidth(25);

				/** Writing Headers For Projects */
				Row row1 = projectsSheet.createRow(0);
				// Vertical layout: column 0 holds a styled label and column 1 the value, one field
				// per row. The value cells receive no style and keep the workbook default.
				cell = row1.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[0]);
				cell = row1.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getProjectName());
				Row row2 = projectsSheet.createRow(1);
				cell = row2.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[1]);
				cell = row2.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getProjectDescription());
				// The third row uses a fixed "Owner" label paired with getCreatedBy(), so the
				// header indexes from here on trail the row index by one. For example, row index 3
				// uses projectsHeader[2], and the last row, index 11, uses projectsHeader[10].
				Row row3 = projectsSheet.createRow(2);
				cell = row3.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Owner");
				cell = row3.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getCreatedBy());
				Row row4 = projectsSheet.createRow(3);
				cell = row4.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[2]);
				cell = row4.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getResourceDetails().getResourceName());
				Row row5 = projectsSheet.createRow(4);
				cell = row5.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[3]);
				cell = row5.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getResourceDetails().getResourceDescription());
				Row row6 = projectsSheet.createRow(5);
				cell = row6.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[4]);
				cell = row6.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getResourceDetails().getResourceCellPhone());
				Row row7 = projectsSheet.createRow(6);
				cell = row7.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[5]);
				cell = row7.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getResourceDetails().getResourceHomePhone());
				Row row8 = projectsSheet.createRow(7);
				cell = row8.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[6]);
				cell = row8.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getResourceDetails().getResourceEmail());
				Row row9 = projectsSheet.createRow(8);
				cell = row9.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[7]);
				cell = row9.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getCreatedBy());
				Row row10 = projectsSheet.createRow(9);
				cell = row10.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[8]);
				cell = row10.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getCreatedDate());
				Row row11 = projectsSheet.createRow(10);
				cell = row11.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectsHeader[9]);
				cell = row11.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getModifiedBy());
				Row row12 = projectsSheet.createRow(11);
				cell = row12.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				// projectsHeader must hold at least eleven entries. A shorter array throws
				// ArrayIndexOutOfBoundsException at the first missing index, after the earlier
				// rows have been written.
				cell.setCellValue(projectsHeader[10]);
				cell = row12.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(project.getLastModifiedDate());
				// Auto-sizing runs after all twelve rows exist, because POI measures only the
				// cells present when it is called. Columns sized earlier would not account for
				// values added later.
				projectsSheet.autoSizeColumn(0);
				projectsSheet.autoSizeColumn(1);

				// The release and release-object sheets are added only in project mode and only
				// when the release list is present. The object sheet is nested inside this check,
				// so a null release list also suppresses it.
				if (releasesList != null) {
					releaseSheet = workbook.createSheet("Release_Details");
					releaseSheet.setDefaultColumnWidth(23);

					/** Writing Headers For Releases */
					Row releaseHeaderRow = releaseSheet.createRow(0);
					for (int i = 0; i < releaseHeader.length; i++) {
						cell = releaseHeaderRow.createCell(i);
						cell.setCellStyle(cs);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(releaseHeader[i]);
					}

					/** Writing Data For Releases */
					for (int i = 0; i < releasesList.size(); i++) {
						// Each entry in the release list is a Project whose getRelease() carries
						// the release fields. The project name column comes from the wrapper, and
						// every other column comes from the nested Release.
						Project projectRelease = (Project) releasesList.get(i);
						// Row i + 1 again keeps row 0 free for the header labels written above.
						Row row = releaseSheet.createRow(i + 1);
						cell = row.createCell(0);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getProjectName());
						
						cell = row.createCell(1);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getReleaseName());
						
						cell = row.createCell(2);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getReleaseDescription());
						
						cell = row.createCell(3);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.NUMERIC);
						cell.setCellValue(projectRelease.getRelease().getReleaseDate());
						
						cell = row.createCell(4);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getChangeControllNumber());
						
						cell = row.createCell(5);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						// Both getRelease() and getMigrationStatus() must be non-null here; if
						// either is null, the build stops and keeps the rows written so far.
						cell.setCellValue(projectRelease.getRelease().getMigrationStatus().getMigrationStatusName());
						
						cell = row.createCell(6);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getReleaseOwner());
						
						cell = row.createCell(7);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField1());
						
						cell = row.createCell(8);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField2());
						
						cell = row.createCell(9);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField3());
						
						cell = row.createCell(10);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField4());
						
						cell = row.createCell(11);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField5());
						
						cell = row.createCell(12);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField6());
						
						cell = row.createCell(13);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField7());
						
						cell = row.createCell(14);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField8());
						
						cell = row.createCell(15);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField9());
						
						cell = row.createCell(16);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getUserDefinedField10());
						
						cell = row.createCell(17);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getCreatedBy());
						
						cell = row.createCell(18);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getCreatedDate());
						
						cell = row.createCell(19);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getModifiedBy());
						
						cell = row.createCell(20);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(projectRelease.getRelease().getLastModifiedDate());
					}

					/** Writing Headers For Release And Release Object */
					if (releaseObjectList != null) {
						releaseObjectsSheet = workbook.createSheet("Release_Object_Details");
						releaseObjectsSheet.setDefaultColumnWidth(23);

						/** Writing Headers For Release Objects */
						Row releaseObjectHeaderRow = releaseObjectsSheet.createRow(0);
						// In project mode, the object sheet gains a leading fixed "Release Name"
						// column, so every caller-supplied label is shifted right by one.
						// releaseObjectHeader[0] lands in column 1, and releaseObjectHeader[12] in
						// column 13.
						cell = releaseObjectHeaderRow.createCell(0);
						cell.setCellStyle(cs);
						cell.setCellType(CellType.STRING);
						cell.setCellValue("Release Name");
						for (int i = 0; i < releaseObjectHeader.length; i++) {
							cell = releaseObjectHeaderRow.createCell(i+1);
							cell.setCellStyle(cs);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(releaseObjectHeader[i]);
						}

						/** Writing Data For Release And Release Object */
						for (int i = 0; i < releaseObjectList.size(); i++) {
							Release releaseMigObj = releaseObjectList.get(i);
							// Column 0 gets the release name of the i-th Release, and columns 1 to
							// 13 get the migration-object fields, matching the shifted header row.
							Row row = releaseObjectsSheet.createRow(i + 1);
							cell = row.createCell(0);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(releaseMigObj.getReleaseName());

							MigrationObject migObj = (MigrationObject) releaseMigObj.getMigrationObjects().get(i);
							cell = row.createCell(1);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getMigrationObjectName());

							cell = row.createCell(2);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getVersion());

							cell = row.createCell(3);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getMigrationStatus().getMigrationStatusName());

							cell = row.createCell(4);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getMigrationObjectType());

							cell = row.createCell(5);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getMigrationObjectLiveDate());

							cell = row.createCell(6);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getMigrationObjectMigrationDate());

							cell = row.createCell(7);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getMigrationObjectMigrationFrom());

							cell = row.createCell(8);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getMigrationObjectMigrationTo());

							cell = row.createCell(9);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getMigrationObjectOwner());
							
							cell = row.createCell(10);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getCreatedBy());
							
							cell = row.createCell(11);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getCreatedDate());
							
							cell = row.createCell(12);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getModifiedBy());
							
							cell = row.createCell(13);
							cell.setCellStyle(cs1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(migObj.getLastModifiedDate());
						}
					}
				} 
			} else {
				// Any mode other than "project" takes this branch. It reads only the first element
				// of the release list, which must exist and be a Project carrying a Release.
				Project projectRelease = (Project) releasesList.get(0);
				releaseSheet = workbook.createSheet("Release_Details");
				releaseSheet.setDefaultColumnWidth(23);
				/** Writing Release Details */
				Row row1 = releaseSheet.createRow(0);
				// Same label/value layout as the project branch: twenty-one rows labelled
				// releaseHeader[0] through releaseHeader[20], with each label index equal to its
				// row index. releaseHeader therefore needs at least twenty-one entries.
				cell = row1.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[0]);
				cell = row1.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getProjectName());
				Row row2 = releaseSheet.createRow(1);
				cell = row2.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[1]);
				cell = row2.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getReleaseName());
				Row row3 = releaseSheet.createRow(2);
				cell = row3.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[2]);
				cell = row3.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getReleaseDescription());
				Row row4 = releaseSheet.createRow(3);
				cell = row4.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[3]);
				cell = row4.createCell(1);
				cell.setCellType(CellType.STRING);
				// Unlike the tabular release sheet, this branch marks the release date cell STRING
				// before its value is written.
				cell.setCellValue(projectRelease.getRelease().getReleaseDate());
				Row row5 = releaseSheet.createRow(4);
				cell = row5.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[4]);
				cell = row5.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getChangeControllNumber());
				Row row6 = releaseSheet.createRow(5);
				cell = row6.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[5]);
				cell = row6.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getMigrationStatus().getMigrationStatusName());
				Row row7 = releaseSheet.createRow(6);
				cell = row7.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[6]);
				cell = row7.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getReleaseOwner());
				Row row8 = releaseSheet.createRow(7);
				cell = row8.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[7]);
				cell = row8.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField1());
				Row row9 = releaseSheet.createRow(8);
				cell = row9.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[8]);
				cell = row9.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField2());
				Row row10 = releaseSheet.createRow(9);
				cell = row10.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[9]);
				cell = row10.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField3());
				Row row11 = releaseSheet.createRow(10);
				cell = row11.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[10]);
				cell = row11.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField4());
				Row row12 = releaseSheet.createRow(11);
				cell = row12.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[11]);
				cell = row12.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField5());
				Row row13 = releaseSheet.createRow(12);
				cell = row13.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[12]);
				cell = row13.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField6());
				Row row14 = releaseSheet.createRow(13);
				cell = row14.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[13]);
				cell = row14.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField7());
				Row row15 = releaseSheet.createRow(14);
				cell = row15.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[14]);
				cell = row15.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField8());
				Row row16 = releaseSheet.createRow(15);
				cell = row16.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[15]);
				cell = row16.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField9());
				Row row17 = releaseSheet.createRow(16);
				cell = row17.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[16]);
				cell = row17.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getUserDefinedField10());
				Row row18 = releaseSheet.createRow(17);
				cell = row18.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[17]);
				cell = row18.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getCreatedBy());
				Row row19 = releaseSheet.createRow(18);
				cell = row19.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[18]);
				cell = row19.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getCreatedDate());
				Row row20 = releaseSheet.createRow(19);
				cell = row20.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[19]);
				cell = row20.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getModifiedBy());
				Row row21 = releaseSheet.createRow(20);
				cell = row21.createCell(0);
				cell.setCellStyle(cs);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(releaseHeader[20]);
				cell = row21.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(projectRelease.getRelease().getLastModifiedDate());
				// As in the project branch, both columns are auto-sized only after every
				// label/value row exists.
				releaseSheet.autoSizeColumn(0);
				releaseSheet.autoSizeColumn(1);

				// In release mode, the object sheet depends only on the release-object list. Its
				// header has no extra release-name column, so the labels start at column 0 and the
				// data fills columns 0 to 12.
				if (releaseObjectList != null) {
					releaseObjectsSheet = workbook.createSheet("Release_Object_Details");
					releaseObjectsSheet.setDefaultColumnWidth(23);

					/** Writing Headers For Release Objects */
					Row releaseObjectHeaderRow = releaseObjectsSheet.createRow(0);
					for (int i = 0; i < releaseObjectHeader.length; i++) {
						cell = releaseObjectHeaderRow.createCell(i);
						cell.setCellStyle(cs);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(releaseObjectHeader[i]);
					}

					/** Writing Data For Release And Release Object */
					for (int i = 0; i < releaseObjectList.size(); i++) {
						Release releaseMigObj = releaseObjectList.get(i);
						Row row = releaseObjectsSheet.createRow(i + 1);
						MigrationObject migObj = (MigrationObject) releaseMigObj.getMigrationObjects().get(i);
						cell = row.createCell(0);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getMigrationObjectName());
						
						cell = row.createCell(1);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getVersion());
						
						cell = row.createCell(2);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getMigrationStatus().getMigrationStatusName());
						
						cell = row.createCell(3);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getMigrationObjectType());

						cell = row.createCell(4);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getMigrationObjectLiveDate());

						cell = row.createCell(5);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getMigrationObjectMigrationDate());

						cell = row.createCell(6);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getMigrationObjectMigrationFrom());

						cell = row.createCell(7);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getMigrationObjectMigrationTo());

						cell = row.createCell(8);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getMigrationObjectOwner());
						
						cell = row.createCell(9);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getCreatedBy());
						
						cell = row.createCell(10);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getCreatedDate());
						
						cell = row.createCell(11);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getModifiedBy());
						
						cell = row.createCell(12);
						cell.setCellStyle(cs1);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(migObj.getLastModifiedDate());
						
					}
				}
			}
		} catch (Exception e) {
			// Same handling as the first builder: the exception is logged with its stack trace,
			// and the workbook is returned as far as it was filled.
			logger.error("Exception Occured in buildExcelSheet method ", e);
		}
		return workbook;
	}
	
	
	/**
	 * Header style: white font on a solid light-blue fill, thick black borders on all four sides,
	 * left aligned. Each call creates a new style and a new font inside the given workbook.
	 * Callers therefore build it once per workbook and share it across cells, as both builders do.
	 */
	public static CellStyle getHeaderStyle(Workbook workbook) {
		CellStyle style = workbook.createCellStyle();
		// A separate font is created so the white colour applies only to cells using this style,
		// not to the workbook's default font.
		Font font = workbook.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		style.setFont(font);
		// The solid foreground pattern is what makes the fill colour visible; with POI's default
		// of no fill pattern, the colour set here would not be drawn.
		style.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		// Each border needs both a line style and a colour, so all four sides are set in pairs.
		style.setBorderBottom(BorderStyle.THICK);
		style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderLeft(BorderStyle.THICK);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderRight(BorderStyle.THICK);
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderTop(BorderStyle.THICK);
		style.setTopBorderColor(IndexedColors.BLACK.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		return style;
	}

	/**
	 * Data style: thin black borders on all sides and left alignment, with the workbook's default
	 * font and no fill. Like the header style, it is created per call and shared by every data
	 * cell of one workbook; the value cells of the label/value layouts do not use it.
	 */
	public static CellStyle getNormalStyle(Workbook workbook) {
		CellStyle style = workbook.createCellStyle();
		style.setBorderBottom(BorderStyle.THIN);
		style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderLeft(BorderStyle.THIN);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderRight(BorderStyle.THIN);
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
		style.setBorderTop(BorderStyle.THIN);
		style.setTopBorderColor(IndexedColors.BLACK.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		return style;
	}
}
