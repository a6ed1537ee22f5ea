/*
 * Checks two test case endpoints end to end. The first reads the empty mapping-level template
 * workbook back with Apache POI and checks three things: the Priority header, its values in the
 * master reference sheet, and the list validation that links the two. The second checks that the
 * data-quality settings response carries, as JSON, the mail address of a user inserted just before
 * the call.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The empty test case template (/testcasesaction/exportTestCasesTemplate): the headers of the level asked for, and the columns named
 * in the master reference sheet offered as drop-downs of that sheet's values; the data-quality settings handed to the test dialogs
 * with the user's mail address (getDQConfigDetails).
 */
public class MappingTestCaseTemplateTest extends MappingStrutsTestBase {

	@Test
	public void theMappingTemplateOffersThePrioritiesAndStatusesAsDropDowns() throws Exception {
		// testLevel mapping asks for the mapping-level template, and the response body holds the
		// workbook bytes.
		byte[] xlsx = send("/testcasesaction/exportTestCasesTemplate.erwin", admin(), "testLevel", "mapping").getContentAsByteArray();

		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			Sheet cases = workbook.getSheet("Test Cases");
			assertEquals("Priority", cases.getRow(0).getCell(3).getStringCellValue());
			Sheet reference = workbook.getSheet("Master Reference");
			assertEquals("Priority:High,Medium,Low", reference.getRow(0).getCell(2).getStringCellValue() + ":" + reference.getRow(1).getCell(2)
					.getStringCellValue() + "," + reference.getRow(2).getCell(2).getStringCellValue() + "," + reference.getRow(3).getCell(2).getStringCellValue());
			String priorityList = null;
			for (DataValidation validation : cases.getDataValidations()) {
				// Only the first range of each validation is checked, and a match is the one that
				// starts in column D (index 3, Priority). If several start there, the last one
				// read wins.
				if (validation.getRegions().getCellRangeAddress(0).getFirstColumn() == 3) {
					priorityList = validation.getValidationConstraint().getFormula1();
				}
			}
			// The formula covers rows 2 to 4 of column C, the three values read above. The $ signs
			// fix the rows, so every Priority cell offers the same three values.
			assertEquals("'Master Reference'!C$2:C$4", priorityList);
			assertEquals("Status", workbook.getSheet("Validation Steps").getRow(0).getCell(3).getStringCellValue());
		}
	}

	@Test
	public void theDataQualitySettingsComeWithTheUsersMailAddress() throws Exception {
		// A nanoTime suffix keeps the user id unique across runs, so the insert does not clash
		// with an earlier row.
		String user = "dq" + System.nanoTime();
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_EMAIL_ADDR, CREATED_BY) VALUES (?, 'DQ', ?, 'admin')", user, user + "@localhost");
		send("/testcasesaction/getDQConfigDetails.erwin", loggedInSession(user));
		// The response text is parsed as JSON, and only its email field is compared.
		assertEquals(user + "@localhost", new JSONObject(String.valueOf(lastRequest.getAttribute("responseText"))).getString("email"));
	}
}
