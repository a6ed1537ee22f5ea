/*
 * Builds Excel workbooks with ExcelGenerator and writes them into the HTTP response as an xlsx
 * download. doGlobalSearch exports project, release and release-object lists already stored in the
 * session, choosing which to read from flags in the searchOptions parameter.
 * generateExcelBasedOnRelease loads the data for one project and release through
 * RMGlobalSearchHelper, writes the workbook to a temporary file and streams that file back. Both
 * pass the three header arrays held in the instance fields and return null after writing the
 * response.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.projects.dao.ExcelGenerator;
import com.cs.cmm.util.RMGlobalSearchHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelGeneratorAction extends ErwinAction<Object>
{

	private static final String EXCEL = "excel";

	/**
	 * This below private modifiable variable stores the projects sheet header
	 * names.
	 * 
	 * It contains the headers which needs to be displayed in the projects sheet.
	 * 
	 */
	private String[] projectsHeader = { "Project Name", "Project Description",
			"Resource Name", "Resource Description", "Resource Cell Phone",
			"Resource Work Phone", "Resource E-Mail", "Created By", "Created Date",
			"Modified By", "Modified Date" };

	/**
	 * This below private modifiable variable stores the release sheet header
	 * names.
	 * 
	 * It contains the headers which needs to be displayed in the release sheet.
	 * 
	 */
	private String[] releaseHeader = { "Project Name", "Release Name",
			"Release Description", "Release Date", "Change Control Number",
			"Release Status", "Release Owner",
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield1"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield2"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield3"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield4"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield5"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield6"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield7"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield8"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield9"),
			LanguageUtil.getLangPropertyForUser("",
					"com.ads.rm.flexfields.userdefinedfield10"),
			"Created By", "Created Date", "Modified By", "Modified Date" };

	/**
	 * This below private modifiable variable stores the releaseObject sheet header
	 * names.
	 * 
	 * It contains the headers which needs to be displayed in the releaseObject
	 * sheet.
	 * 
	 */
	private String[] releaseObjectHeader = { "Object Name", "Object Version",
			"Object Status", "Object Type", "Live Date", "Migration Date",
			"Migration From", "Migration To", "Owner", "Created By", "Created Date",
			"Modified By", "Modified Date" };

	private static Logger logger = LogManager.getLogger(ExcelGeneratorAction.class);

	/**
	 * The searchString parameter is Base64-decoded and passed through replaceHTMLEscapeCharacters.
	 * It is stored as a request attribute together with the raw searchOptions value before the
	 * export is built.
	 */
	public String doGlobalSearch() throws Exception
	{
		String searchString = ApplicationUtil
				.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
		String filterOptions = request.getParameter("searchOptions");
		HttpSession session = request.getSession();

		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", filterOptions);

		final Date date = new Date();

		// The download name is the fileName parameter, an underscore and the current date
		// formatted as MM-dd-yyyy, with TextUtil given the xlsx extension. A missing fileName
		// parameter puts the text null before the underscore.
		String fileName = request.getParameter("fileName") + "_"
				+ new SimpleDateFormat("MM-dd-yyyy").format(date);

		// Headers are set before the options are checked, so a request that matches no branch
		// below gets the download headers with an empty body.
		response.setContentType("application/download");
		TextUtil.setFileNameToResponse(response, fileName, "xlsx");

		// Checking the Search Options
		String searchOptions = request.getParameter("searchOptions")
				.replace("\"", "");
		// Quotes and braces are removed, the options are split on commas, and only positions 2, 3
		// and 4 are read, each compared case-insensitively with Name:0 or Name:1. For example
		// {"a":x,"b":y,"Projects":1,"Releases":0,"ReleaseObjects":1} becomes a:x, b:y, Projects:1,
		// Releases:0, ReleaseObjects:1, which selects the projects-and-release-objects branch. A
		// value such as Projects: 1 with a space matches no branch. Fewer than five parts throws
		// ArrayIndexOutOfBoundsException out of this method.
		String[] searchOptionsArray = searchOptions.replaceAll("\\{", "")
				.replaceAll("\\}", "").split(",");

		// Lists for sheets whose flag is 0 stay null and are still passed on, since every branch
		// calls buildExcelSheet with the same six arguments.
		List<Project> rmprojectSearchResult = null;
		List<Release> rmreleaseSearchResult = null;
		List<MigrationObject> rmreleaseObjectSearchResult = null;
		ExcelGenerator generator = null;
		Workbook work = null;

		//Including all sheets to excel
		if (searchOptionsArray[2].equalsIgnoreCase("Projects:1")
				&& searchOptionsArray[3].equalsIgnoreCase("Releases:1")
				&& searchOptionsArray[4].equalsIgnoreCase("ReleaseObjects:1"))
		{
			// The casts are unchecked: a session value that is not a List fails here, while a List
			// holding other element types fails only when its elements are used.
			rmprojectSearchResult = (List<Project>) session
					.getAttribute("rmprojectSearchList");
			rmreleaseSearchResult = (List<Release>) session
					.getAttribute("rmreleaseSearchList");
			rmreleaseObjectSearchResult = (List<MigrationObject>) session
					.getAttribute("rmreleaseObjectSearchList");

			// Calling the ExcelGenerator
			// Constructor and buildExcelSheet(args); method by passing required
			// data.

			generator = new ExcelGenerator();
			// The workbook is written straight to the response stream; how the sheets are laid out
			// from the lists and headers is decided inside ExcelGenerator.
			work = generator.buildExcelSheet(rmprojectSearchResult,
					rmreleaseSearchResult, rmreleaseObjectSearchResult, projectsHeader,
					releaseHeader, releaseObjectHeader);

			work.write(response.getOutputStream());

		}
		//Project and Release Sheet to excel
		else if (searchOptionsArray[2].equalsIgnoreCase("Projects:1")
				&& searchOptionsArray[3].equalsIgnoreCase("Releases:1")
				&& searchOptionsArray[4].equalsIgnoreCase("ReleaseObjects:0"))
		{
			rmprojectSearchResult = (List<Project>) session
					.getAttribute("rmprojectSearchList");
			rmreleaseSearchResult = (List<Release>) session
					.getAttribute("rmreleaseSearchList");

			// Calling the ExcelGenerator
			// Constructor and buildExcelSheet(args); method by passing required
			// data.

			generator = new ExcelGenerator();
			work = generator.buildExcelSheet(rmprojectSearchResult,
					rmreleaseSearchResult, rmreleaseObjectSearchResult, projectsHeader,
					releaseHeader, releaseObjectHeader);

			work.write(response.getOutputStream());

		}
		//Project and ReleaseObject sheet to excel
		else if (searchOptionsArray[2].equalsIgnoreCase("Projects:1")
				&& searchOptionsArray[3].equalsIgnoreCase("Releases:0")
				&& searchOptionsArray[4].equalsIgnoreCase("ReleaseObjects:1"))
		{
			rmprojectSearchResult = (List<Project>) session
					.getAttribute("rmprojectSearchList");
			rmreleaseObjectSearchResult = (List<MigrationObject>) session
					.getAttribute("rmreleaseObjectSearchList");

			// Calling the ExcelGenerator Constructor and buildExcelSheet(args);
			// method by passing required data.

			generator = new ExcelGenerator();
			work = generator.buildExcelSheet(rmprojectSearchResult,
					rmreleaseSearchResult, rmreleaseObjectSearchResult, projectsHeader,
					releaseHeader, releaseObjectHeader);

			work.write(response.getOutputStream());

		}
		//Release and ReleaseObject sheet to excel
		else if (searchOptionsArray[2].equalsIgnoreCase("Projects:0")
				&& searchOptionsArray[3].equalsIgnoreCase("Releases:1")
				&& searchOptionsArray[4].equalsIgnoreCase("ReleaseObjects:1"))
		{
			rmreleaseSearchResult = (List<Release>) session
					.getAttribute("rmreleaseSearchList");
			rmreleaseObjectSearchResult = (List<MigrationObject>) session
					.getAttribute("rmreleaseObjectSearchList");

			// Calling the ExcelGenerator
			// Constructor and buildExcelSheet(args); method by passing required
			// data.

			generator = new ExcelGenerator();
			work = generator.buildExcelSheet(rmprojectSearchResult,
					rmreleaseSearchResult, rmreleaseObjectSearchResult, projectsHeader,
					releaseHeader, releaseObjectHeader);

			work.write(response.getOutputStream());

		}
		//Project sheet to excel
		else if (searchOptionsArray[2].equalsIgnoreCase("Projects:1")
				&& searchOptionsArray[3].equalsIgnoreCase("Releases:0")
				&& searchOptionsArray[4].equalsIgnoreCase("ReleaseObjects:0"))
		{
			rmprojectSearchResult = (List<Project>) session
					.getAttribute("rmprojectSearchList");

			// Calling the ExcelGenerator
			// Constructor and buildExcelSheet(args); method by passing required
			// data.

			generator = new ExcelGenerator();
			work = generator.buildExcelSheet(rmprojectSearchResult,
					rmreleaseSearchResult, rmreleaseObjectSearchResult, projectsHeader,
					releaseHeader, releaseObjectHeader);

			work.write(response.getOutputStream());

		}
		//Release sheet to excel
		else if (searchOptionsArray[2].equalsIgnoreCase("Projects:0")
				&& searchOptionsArray[3].equalsIgnoreCase("Releases:1")
				&& searchOptionsArray[4].equalsIgnoreCase("ReleaseObjects:0"))
		{
			rmreleaseSearchResult = (List<Release>) session
					.getAttribute("rmreleaseSearchList");

			// Calling the ExcelGenerator
			// Constructor and buildExcelSheet(args); method by passing required
			// data.

			generator = new ExcelGenerator();
			work = generator.buildExcelSheet(rmprojectSearchResult,
					rmreleaseSearchResult, rmreleaseObjectSearchResult, projectsHeader,
					releaseHeader, releaseObjectHeader);

			work.write(response.getOutputStream());

		}
		//ReleaseObject sheet to excel
		else if (searchOptionsArray[2].equalsIgnoreCase("Projects:0")
				&& searchOptionsArray[3].equalsIgnoreCase("Releases:0")
				&& searchOptionsArray[4].equalsIgnoreCase("ReleaseObjects:1"))
		{
			rmreleaseObjectSearchResult = (List<MigrationObject>) session
					.getAttribute("rmreleaseObjectSearchList");

			// Calling the ExcelGenerator
			// Constructor and buildExcelSheet(args); method by passing required
			// data.

			generator = new ExcelGenerator();
			work = generator.buildExcelSheet(rmprojectSearchResult,
					rmreleaseSearchResult, rmreleaseObjectSearchResult, projectsHeader,
					releaseHeader, releaseObjectHeader);

			work.write(response.getOutputStream());

		}

		// Null is returned in every case, including when no branch matched and no workbook was
		// written.
		return null;
	}

	/**
	 * projectId and releaseId must parse as ints, or NumberFormatException is thrown before
	 * anything is written. The mode parameter is passed to both the RMGlobalSearchHelper call and
	 * the buildExcelSheet call.
	 */
	public String generateExcelBasedOnRelease() throws Exception
	{
		String projectId = request.getParameter("projectId");
		String releaseId = request.getParameter("releaseId");
		String mode = request.getParameter("mode");
		// The download name ends in _Summary; for example, fileName report gives report_Summary,
		// with the xlsx extension passed separately to TextUtil.
		String fileName = request.getParameter("fileName") + "_Summary";

		List resultList = new RMGlobalSearchHelper().getProjectReleasesAndReleaseObjects(
				Integer.parseInt(projectId), Integer.parseInt(releaseId), mode);

		ExcelGenerator generator = new ExcelGenerator();
		Workbook work = generator.buildExcelSheet(resultList, projectsHeader,
				releaseHeader, releaseObjectHeader, mode);

		// The workbook is first written in full to a file under APPLICATION_TEMP_PATH, named from
		// the current time in milliseconds. The try-with-resources closes that stream before the
		// file is reopened for reading.
		String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH
				+ System.currentTimeMillis() + ".xlsx";
		try (FileOutputStream fos = new FileOutputStream(tempFilePath))
		{
			work.write(fos);
		}
		try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath))
		{
			// The file is copied to the response in 1024-byte chunks, and read returns -1 at end
			// of file to end the loop. length bounds each write, so a 2500-byte file goes out as
			// 1024, 1024 and 452 bytes with no stale bytes from the buffer.
			byte[] bbuf = new byte[1024];
			try (DataInputStream in = new DataInputStream(
					excelFileInputStream))
			{
				int length = 0;
				// Content type and file name are set only once the file has been opened, so a
				// failure to open it leaves them unset.
				response.setContentType("application/download");
				TextUtil.setFileNameToResponse(response, fileName, "xlsx");
				while ((in != null) && ((length = in.read(bbuf)) != -1))
				{
					response.getOutputStream().write(bbuf, 0, length);
				}
			}
		}
		catch (Exception e)
		{
			// Errors while opening or sending the file are logged by message only; the method
			// still goes on to delete the file and return null.
			logger.error(e.getMessage());
		}
		
		// The temporary file is deleted after streaming; a failed delete is only logged at debug
		// level and leaves the file in place.
		boolean deleted = new File(tempFilePath).delete();
		if (!deleted) 
		{
			logger.debug("Failed to delete file");
		}
		return null;
	}

}
