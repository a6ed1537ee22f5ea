package com.brivonix.systemmanager.util;
import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.json.JSONObject;

/**
 * Thin facade over SystemEnvironmentDao that builds a new DAO for each call. Only the delete
 * methods and getEnvironMentByTableIds hand the DAO the userDetails field; the rest use the
 * no-argument constructor.
 */
public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	private UserDetails userDetails;

	/**
	 * Any exception is logged and turned into false, so callers cannot tell a failed delete from
	 * the DAO itself returning false.
	 */
	public boolean deleteSelectedTables(String stmIds) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.deleteSelectedTables(stmIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

    public boolean deleteSelectedColumns(String stcmIds){
        SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);
        try {
            return systemenvDao.deleteSelectedColumns(stcmIds);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return false;
        }
    }

	public Map<Integer, String> getTableNames(List<String> stmIdsList) {
		new SystemEnvironmentDao();

		return SystemEnvironmentDao.getTableNames(stmIdsList);

	}

	public List<CodeVo> loadColumnValidValues(String objectType, String objectId) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		return systemenvDao.loadColumnValidValues(objectType, objectId);
	}

	public SMEnvironment fillMetadata(int systemId, String environmentName, SMEnvironment envObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		return systemenvDao.fillMetadata(systemId, environmentName, envObj);
	}

	public SMEnvironment fillMetadataWithReferenceId(int systemId, String environmentName, SMEnvironment envObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		return systemenvDao.fillMetadataWithReferenceId(systemId, environmentName, envObj);
	}

	/**
	 * Shortcut for the four-argument overload with no loading options, which includes invalid
	 * tables.
	 */
	public SMEnvironment fillMetadata(int iEnvironmentId, SMEnvironment oEnvironmentVo) {
		return fillMetadata(iEnvironmentId, oEnvironmentVo, null);
	}

	public SMEnvironment fillMetadata(int iEnvironmentId, SMEnvironment oEnvironmentVo, JSONObject loadingOptions) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// Passes true for includeInvalidTables, unlike dataDictionaryDownload, which asks for
		// false.
		return systemEnvironmentDao.fillMetadata(iEnvironmentId, oEnvironmentVo, true, loadingOptions);
	}

	public SMEnvironment fillMetadataWorkflowStatus(int iEnvironmentId, SMEnvironment oEnvironmentVo) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.fillMetadataWorkflowStatus(iEnvironmentId, oEnvironmentVo);
	}

	public SMEnvironment fillMetadata(int iEnvironmentId, SMEnvironment oEnvironmentVo,
			boolean includeInvalidTables) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.fillMetadata(iEnvironmentId, oEnvironmentVo, includeInvalidTables, null);
	}

	public SMEnvironment fillMetadata(int iEnvironmentId, SMEnvironment oEnvironmentVo, boolean includeInvalidTables,
			JSONObject loadingOptions) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.fillMetadata(iEnvironmentId, oEnvironmentVo, includeInvalidTables, loadingOptions);
	}

	public SMEnvironment fillMetadataWithReferenceId(int environmenId, SMEnvironment envObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		return systemenvDao.fillMetadataWithReferenceId(environmenId, envObj);
	}

	public SMEnvironment getEnvironmentById(int iEnvironmentId) throws DaoException {
		new SystemEnvironmentDao();
		// Defaults enableSecurityUtils to true.
		return this.getEnvironmentById(iEnvironmentId, true);
	}

	public SMEnvironment getEnvironmentById(int iEnvironmentId, boolean enableSecurityUtils) throws DaoException {
		SystemEnvironmentDao systemEnvironmentsDao = new SystemEnvironmentDao();
		return systemEnvironmentsDao.getEnvironmentById(iEnvironmentId, enableSecurityUtils);
	}

	public SMEnvironment getEnvironment(int systemId, String environmentName) throws DaoException {
		SystemEnvironmentDao systemEnvironmentsDao = new SystemEnvironmentDao();
		return systemEnvironmentsDao.getEnvironment(systemId, environmentName);
	}

	// Get Header Row Cell Style
	public static CellStyle getHeaderCellStyle(Workbook workbook) {
		CellStyle style = workbook.createCellStyle();
		// The cast requires an XSSF (.xlsx) workbook; any other Workbook type throws
		// ClassCastException here.
		XSSFCellStyle cellStyle = (XSSFCellStyle) style;

		Font font = workbook.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		font.setFontName("Century Gothic");
		font.setFontHeightInPoints(Short.parseShort("10"));
		cellStyle.setFont(font);

		// A custom RGB fill has no IndexedColors entry, so it must be set through XSSFColor.
		XSSFColor fillColor = new XSSFColor(new Color(39, 170, 225));

		cellStyle.setFillForegroundColor(fillColor);
		// The foreground fill colour only shows with a solid pattern; without it the cell stays
		// unfilled.
		cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		// Header Border
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());

		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());

		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());

		cellStyle.setAlignment(HorizontalAlignment.LEFT);

		return cellStyle;
	}

	// Download Data Dictionary by Environment
	public Workbook dataDictionaryDownload(int iEnvironmentId, boolean ifTblExtendedProperties,
			boolean ifColExtendedProperties, boolean ifValidValues, boolean ifTblIndexes, boolean ifColumnIndexes) {
		SMEnvironment environment = new SMEnvironment();
		// Fills the new environment in place and ignores the return value, leaving invalid tables
		// out of the dictionary.
		fillMetadata(iEnvironmentId, environment, false);
		return dataDictionaryDownload(environment, ifTblExtendedProperties, ifColExtendedProperties, ifValidValues,
				ifTblIndexes, ifColumnIndexes);
	}

	// Download Data Dictionary by Table list
	public Workbook downloadTableDataDictionary(List<String> stmIdList, boolean ifTblExtendedProperties,
			boolean ifColExtendedProperties, boolean ifValidValues, boolean ifTblIndexes, boolean ifColumnIndexes) {
		SMEnvironment environment = new SMEnvironment();
		// The environment is resolved from the table ids first, because the next step needs its
		// environment id.
		environment = getEnvironMentByTableIds(stmIdList, environment);
		// Loads workflow status for that environment. The full fillMetadata pass used by the
		// environment-based download is not run here.
		fillMetadataWorkflowStatus(environment.getEnvironmentId(), environment);
		return dataDictionaryDownload(environment, ifTblExtendedProperties, ifColExtendedProperties, ifValidValues,
				ifTblIndexes, ifColumnIndexes);
	}

	// Get Environment MetaData by stmIdList
	public SMEnvironment getEnvironMentByTableIds(List<String> stmIdList, SMEnvironment environment) {
		// Uses the user-scoped DAO, like the delete methods.
		SystemEnvironmentDao systemEnvironmentsDao = new SystemEnvironmentDao(userDetails);
		return systemEnvironmentsDao.getEnvironMentByTableIds(stmIdList, environment);
	}

}
