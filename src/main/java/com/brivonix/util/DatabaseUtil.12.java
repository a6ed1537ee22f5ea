package com.brivonix.util;

import com.ads.api.beans.common.MastersBag;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseUtil {

	public static int			HISTORY_TYPE_ADD							= 1;
	public static int			HISTORY_TYPE_EDIT							= 2;
	private static int			HISTORY_TYPE_VIEW							= 3;
	private static int			HISTORY_TYPE_LIST							= 5;
	public static int			HISTORY_TYPE_STATUSCHANGE					= 6;
	public static int			HISTORY_TYPE_EXECUTE						= 14;
	private static int			HISTORY_TYPE_FAILED_LOGIN					= 18;
	private static int			HISTORY_TYPE_USER_ACCOUNT_LOCKED			= 19;
	private static int			HISTORY_TYPE_USER_ACCOUNT_ENABLED			= 20;
	private static int			HISTORY_TYPE_USER_ACCOUNT_DISABLED			= 21;
	private static int			HISTORY_TYPE_INVALID_USER_LOGIN				= 22;
	public static int			HISTORY_TYPE_RESET							= 0;
	public static final Logger	logger										= LogManager.getLogger(DatabaseUtil.class);

	public static void setHistoryTypeIds() {
		DatabaseUtil.HISTORY_TYPE_ADD = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ADD"));
		DatabaseUtil.HISTORY_TYPE_EDIT = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EDIT"));
		DatabaseUtil.HISTORY_TYPE_VIEW = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "VIEW"));
		DatabaseUtil.HISTORY_TYPE_LIST = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "LIST"));
		DatabaseUtil.HISTORY_TYPE_STATUSCHANGE = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "STATUSCHANGE"));
		DatabaseUtil.HISTORY_TYPE_EXECUTE = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EXECUTE"));
		DatabaseUtil.HISTORY_TYPE_FAILED_LOGIN = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "FAILED LOGIN"));
		DatabaseUtil.HISTORY_TYPE_USER_ACCOUNT_LOCKED = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT LOCKED"));
		DatabaseUtil.HISTORY_TYPE_USER_ACCOUNT_ENABLED = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT ENABLED"));
		DatabaseUtil.HISTORY_TYPE_USER_ACCOUNT_DISABLED = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ACCOUNT DISABLED"));
		DatabaseUtil.HISTORY_TYPE_INVALID_USER_LOGIN = ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "INVALID USER LOGIN"));
		DatabaseUtil.HISTORY_TYPE_RESET = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "RESET"));
	}

	public static void init(Connection con) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.init(con);
	}

	public static JSONArray generateDBEnvironmentSummary(DBEnvironment dbEnvironment) {
		JSONArray tablesJSON = new JSONArray();
		try {
			DBTable.TableType[] types = new DBTable.TableType[] {DBTable.TableType.TABLE , DBTable.TableType.VIEW , DBTable.TableType.SYNONYM , DBTable.TableType.COMPONENT};
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(types)) {
					JSONObject tableJSON = new JSONObject();
					JSONObject tabProperties = new JSONObject();
					tabProperties.put("Fields", table.getDBOperationHelper().getValidationResults()); // NO I18N
					tabProperties.put("ValidationStatus", table.getDBOperationHelper().isSuccessful() ? "PASS" : "FAIL"); // NO I18N
					tabProperties.put("Operation", table.getDBOperation().name()); // NO I18N
					JSONArray columnsStatus = new JSONArray();
					for (DBColumn column : table.getColumnMap().values()) {
						DBOperationHelper columnOperationHelper = column.getDBOperationHelper();
						if (!columnOperationHelper.isSuccessful() || !columnOperationHelper.getValidationResults().isEmpty()) {
							JSONObject columnJSON = new JSONObject();
							JSONObject colProperties = new JSONObject();
							colProperties.put("Fields", columnOperationHelper.getValidationResults()); // NO I18N
							colProperties.put("ValidationStatus", columnOperationHelper.isSuccessful() ? "PASS" : "FAIL"); // NO I18N
							colProperties.put("Operation", column.getDBOperation().name()); // NO I18N
							columnJSON.put(column.getColumnName(), colProperties);
							columnsStatus.put(columnJSON);
						}
					}
					tabProperties.put("Columns", columnsStatus); // NO I18N
					tableJSON.put(table.getDeclarationPath(), tabProperties);
					if (columnsStatus.length() > 0 || !table.getDBOperationHelper().getValidationResults().isEmpty()) {
						tablesJSON.put(tableJSON);
					}
				}
			}
		} catch (Exception e) {
			DatabaseUtil.logger.debug("Exception Occured ", e); // NO I18N
		}
		return tablesJSON;
	}

	public static JSONObject getMetadataAssetSettings() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getMetadataAssetSettings();
	}

	public static boolean isTableExist(String tableName) throws SQLException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String sql = QueryReader.getDBQuery("com.brivonix.util.DatabaseUtil.istableexist");
			pstm = con.prepareStatement(sql);
			pstm.setString(++pos, tableName);
			rs = pstm.executeQuery();
			if (!rs.next()) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException exception) {
			DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in isTableExist method tableName="+tableName), exception);
		} finally {
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(pstm);
		}
		return false;
	}

	public static int getHISTORY_TYPE_VIEW() {
		return HISTORY_TYPE_VIEW;
	}

	public static void setHISTORY_TYPE_VIEW(int historyTypeView) {
		HISTORY_TYPE_VIEW = historyTypeView;
	}

	public static int getHISTORY_TYPE_LIST() {
		return HISTORY_TYPE_LIST;
	}

	public static void setHISTORY_TYPE_LIST(int historyTypeList) {
		HISTORY_TYPE_LIST = historyTypeList;
	}

	public static int getHISTORY_TYPE_FAILED_LOGIN() {
		return HISTORY_TYPE_FAILED_LOGIN;
	}

	public static void setHISTORY_TYPE_FAILED_LOGIN(int historyTypeFailedLogin) {
		HISTORY_TYPE_FAILED_LOGIN = historyTypeFailedLogin;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_LOCKED() {
		return HISTORY_TYPE_USER_ACCOUNT_LOCKED;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_LOCKED(int historyTypeUserAccountLocked) {
		HISTORY_TYPE_USER_ACCOUNT_LOCKED = historyTypeUserAccountLocked;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_ENABLED() {
		return HISTORY_TYPE_USER_ACCOUNT_ENABLED;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_ENABLED(int historyTypeUserAccountEnabled) {
		HISTORY_TYPE_USER_ACCOUNT_ENABLED = historyTypeUserAccountEnabled;
	}

	public static int getHISTORY_TYPE_USER_ACCOUNT_DISABLED() {
		return HISTORY_TYPE_USER_ACCOUNT_DISABLED;
	}

	public static void setHISTORY_TYPE_USER_ACCOUNT_DISABLED(int historyTypeUserAccountDisabled) {
		HISTORY_TYPE_USER_ACCOUNT_DISABLED = historyTypeUserAccountDisabled;
	}

	public static int getHISTORY_TYPE_INVALID_USER_LOGIN() {
		return HISTORY_TYPE_INVALID_USER_LOGIN;
	}

	public static void setHISTORY_TYPE_INVALID_USER_LOGIN(int historyTypeInvalidUserLogin) {
		HISTORY_TYPE_INVALID_USER_LOGIN = historyTypeInvalidUserLogin;
	}
}
