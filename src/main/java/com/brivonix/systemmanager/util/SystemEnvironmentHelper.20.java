package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.sm.externaldataprofile.Column;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.ads.sm.externaldataprofile.Table;
import com.ads.sm.externaldataprofile.util.ExternalProfileUtil;
import com.ads.users.permissions.AppSecurity;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.servlets.SDIExcelHandler;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

    private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
    /**
     * This is used for permission checks and user id binding in the SDI export, and is passed on
     * to the helpers and DAOs created here.
     */
    private UserDetails userDetails;




    public Map<String, String> getTableNamesForMapKeyValues(String objectId) {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        String srcEntityUid;
        String tgtEntityUid;
        Map<String, String> tableNamesMap = new HashMap<>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagertable.gettablenamesformapkeyvalues"));
            pstm.setString(1, objectId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                tgtEntityUid = rs.getString("TGT_ENTITY_UID");
                srcEntityUid = rs.getString("SRC_ENTITY_UID");

                // Both uids are cut to 300 characters before being split on newlines. An entry
                // crossing the cut is kept only in part.
                if (tgtEntityUid != null && tgtEntityUid.length() > 300) {
                    tgtEntityUid = tgtEntityUid.substring(0, 300);
                }

                // Checking whether src TEntity_uId has characters more than 300 or not.
                if (srcEntityUid != null && srcEntityUid.length() > 300) {
                    srcEntityUid = srcEntityUid.substring(0, 300);
                }

                //key and values are put in to the tableNamesMap
                if (!ApplicationUtil.isNullOrEmpty(srcEntityUid)) {
                    if (srcEntityUid.contains("\n")) {
                        String[] srcEntityUidArray = srcEntityUid.split("\n");
                        String[] srcTableNameArray = rs.getString("src_TABLE_NAME").split("\n");
                        // The i-th uid line is paired with the i-th line of the matching
                        // table-name column.
                        for (int i = 0; i < srcEntityUidArray.length; i++) {
                            // The first occurrence of a uid wins across all rows. Source uids are
                            // processed before target uids in each row, so on a clash the source
                            // table name is kept.
                            if (!tableNamesMap.containsKey(srcEntityUidArray[i])) {
                                tableNamesMap.put(srcEntityUidArray[i], srcTableNameArray[i]);
                            }
                        }
                    } else {
                        if (!tableNamesMap.containsKey(srcEntityUid)) {
                            tableNamesMap.put(srcEntityUid, rs.getString("src_TABLE_NAME"));
                        }
                    }
                }
                if (!ApplicationUtil.isNullOrEmpty(tgtEntityUid)) {
                    if (tgtEntityUid.contains("\n")) {
                        String[] tgtEntityUidArray = tgtEntityUid.split("\n");
                        String[] tgtTableNameArray = rs.getString("tgt_TABLE_NAME").split("\n");
                        for (int i = 0; i < tgtEntityUidArray.length; i++) {
                            if (!tableNamesMap.containsKey(tgtEntityUidArray[i])) {
                                tableNamesMap.put(tgtEntityUidArray[i], tgtTableNameArray[i]);
                            }
                        }
                    } else {
                        if (!tableNamesMap.containsKey(tgtEntityUid)) {
                            tableNamesMap.put(tgtEntityUid, rs.getString("tgt_TABLE_NAME"));
                        }
                    }
                }
            }
        } catch (SQLException sqlException) {
            // SQL errors are logged, and the map filled so far, possibly empty, is returned.
            logger.error("Exception Occured during getTableNamesForMapKeyValues method" + sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tableNamesMap;
    }




    /**
     * Deletes Environment data when number of version count reached to configured value
     */

    public RequestStatus deletePassiveEnvOnVersionCount() {
        SystemHelper sysHelper = new SystemHelper(userDetails);
        List<SystemDetailsVO> sysList = null;
        RequestStatus requestStatus = new RequestStatus<>(true);
        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);

        try {
            List tempSysList = sysHelper.getAllSystems();
            sysList = new ArrayList<SystemDetailsVO>(tempSysList);
            // Every environment of every system is checked against the configured version count
            // and retention period.
            for (SystemDetailsVO sysObj : sysList) {
                String systemId = sysObj.getSystemId();
                // The system id must parse as an int. A non-numeric id throws and ends the run for
                // all remaining systems.
                List<Integer> envIdsList = sysEnvHelper.getAllEnvironmentIdsBySysId(Integer.parseInt(systemId), -1);
                for (Integer envId : envIdsList) {
                    deletePassiveEnvOnVersionCountAndEnvId(systemId, envId + "", ApplicationConstants.ENV_CLEANUP_VERSION_COUNT, ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
                }
            }
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception while executing deletePassiveEnvOnVersionCount", e);
        }
        return requestStatus;
    }


    public RequestStatus getEnvironmentDetailsForDqScore(String userId) {
        RequestStatus reqStatus = new RequestStatus<>();
        CommonDao.getDateTime();
        // historyDesc is shared by all source rows. Each put replaces the previous row's value,
        // and a key not set for the current row keeps the earlier value.
        JSONObject historyDesc = new JSONObject();
        int[] executeBatch = null;
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstmtbl = null;
        PreparedStatement pstmcol = null;
        ResultSet rs = null;
        int extSourceId = 0;
        int envId = 0;
        int tbleId = 0;
        int colId = 0;
        String dbType = "";
        List<String> _columnList = null;
        List<String> _tableList = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.getexternalsourceidandsecid"));
            rs = pstm.executeQuery();
            // Columns are read by position: 1 is the external source id, 2 is the environment id,
            // 5 is the database type.
            while (rs.next()) {
                extSourceId = rs.getInt(1);
                envId = rs.getInt(2);
                dbType = rs.getString(5);
                ExternalProfileResponse response = new ExternalProfileResponse();
                response = ExternalProfileUtil.getExternalProfileScore(extSourceId);
                // On "Bad Request" the external profile service is pinged. If the ping succeeds,
                // the environment is taken to be missing on that side; otherwise the service's own
                // message is recorded.
                if (response.getMessage().equalsIgnoreCase("Bad Request")) {
                    JSONObject resp = ExternalProfileUtil.getPingResponsefromExternalProfile();
                    if (resp.getBoolean("success") == true) {
                        historyDesc.put("Status", "Failure");
                        historyDesc.put("Message", "Environment does not exists");
                    } else {
                        historyDesc.put("Status", "Failure");
                        historyDesc.put("Message", response.getMessage());
                    }
                }
                if (!response.isSuccess()) {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusNumber(-100);
                    reqStatus.setStatusMessage("Create failed!");

                } else {
                    float envDqScore = response.getData().getDqscore();
                    float envimpactScore = response.getData().getImpact_score();
                    List<Table> datasets = response.getData().getDatasets();

                    if (datasets.isEmpty()) {
                        historyDesc.put("Status", "Failure");
                        historyDesc.put("Message", "Table and column scores are does not exist!!");
                    } else {
                        historyDesc.put("Message", response.getMessage());
                        historyDesc.put("Status", "Success");
                    }

                    pstmtbl = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updttbldqscoreandimpactscorebystmid"));
                    pstmcol = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtcoldqscoreandimpactscorebystcmid"));
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtenvdqscoreandimpactscorebysceid"));
                    //updating environment dqScore and impact score
                    pstm.setFloat(1, envDqScore);
                    pstm.setFloat(2, envimpactScore);
                    pstm.setInt(3, envId);
                    pstm.executeUpdate();
                    // updating tableScore and impact score based on table name and table id
                    try {
                        _tableList = new ArrayList<String>();
                        List tabll = new ArrayList<String>();
                        List<Environment> tableList = getTablesByEnvId(String.valueOf(envId));
                        for (Environment _env : tableList) {
                            _tableList.add(_env.getEnvironmentName());
                        }
                        for (int i = 0; i < datasets.size(); i++) {
                            String dqTableName = datasets.get(i).getDataset_name();
                            if ("MySQL".equals(dbType)) {
                                // For MySQL the dataset name carries a prefix before the first
                                // dot, which is dropped. For example, "sales.orders" becomes
                                // "orders". With no dot, indexOf gives -1, the substring starts at
                                // 0, and the name is unchanged.
                                dqTableName = dqTableName.substring((dqTableName.indexOf(".") + 1));
                            }
                            // For DSV and CSV only the part before the first dot is kept. For
                            // example, "orders.csv" becomes "orders", and a name without a dot is
                            // kept whole.
                            String tableName = "DSV".equals(dbType) || "CSV".equals(dbType) ? dqTableName.split("\\.")[0] : dqTableName;
                            tabll.add(tableName);
                            Environment tbl = null;
                                // The contains check is case-sensitive, so an exact match exists
                                // and the case-insensitive lookup below always finds an element
                                // for get().
                                if(_tableList.contains(tableName)) {
                                    tbl = (Environment) tableList.stream().filter(obj -> obj.getEnvironmentName().equalsIgnoreCase(tableName)).findAny().get();
                                    tbleId = tbl.getEnvironmentId();
                                    // The table update parameters are bound in this order: dq
                                    // score, impact score, dataset id, updated time, table id.
                                    pstmtbl.setFloat(1, datasets.get(i).getDqscore());
                                    pstmtbl.setFloat(2, datasets.get(i).getImpact_score());
                                    pstmtbl.setInt(3, datasets.get(i).getDataset_id());
                                    pstmtbl.setString(4, datasets.get(i).getUpdated_time());
                                    pstmtbl.setInt(5, tbleId);
                                    pstmtbl.addBatch();
                                    pstmtbl.clearParameters();

                                    List<Environment> colList = getColumnsByTableId(String.valueOf(tbleId));
                                    // The attributes come from the same index i as the dataset
                                    // being matched.
                                    List<Column> attributes = response.getData().getDatasets().get(i).getAttributes();
                                    _columnList = new ArrayList<String>();
                                    List coll = new ArrayList<String>();
                                    Environment col = null;
                                    for (Environment _env : colList) {
                                        _columnList.add(_env.getEnvironmentName());
                                    }
                                    if (attributes != null) {
                                        for (int j = 0; j < attributes.size(); j++) {
                                            String colName = attributes.get(j).getAttribute_name();
                                            coll.add(colName);
                                                if (_columnList.contains(colName)) {
                                                    col = (Environment) colList.stream().filter(env -> env.getEnvironmentName().equalsIgnoreCase(colName)).findAny().get();
                                                    colId = col.getEnvironmentId();
                                                    pstmcol.setFloat(1, attributes.get(j).getDqscore());
                                                    pstmcol.setFloat(2, attributes.get(j).getImpact_score());
                                                    pstmcol.setString(3, attributes.get(j).getDrift_alert());
                                                    pstmcol.setInt(4, attributes.get(j).getAttribute_id());
                                                    pstmcol.setInt(5, colId);
                                                    pstmcol.addBatch();
                                                    pstmcol.clearParameters();
                                                }
                                        }
                                        // TreeSet sorts and removes duplicates. Local columns
                                        // absent from the profile response get their scores and
                                        // drift alert set to null and their attribute id set to 0.
                                        // The comparison is case-sensitive.
                                        Set<String> col_di = new TreeSet<String>(_columnList);
                                        Set<String> col_dq = new TreeSet<String>(coll);
                                        for (String col_name : col_di) {
                                            if (!col_dq.contains(col_name)) {
                                                // col_name comes from the local column list, so the
                                                // lookup always finds it.
                                                col = (Environment) colList.stream().filter(env -> env.getEnvironmentName().equalsIgnoreCase(col_name)).findAny().get();
                                                colId = col.getEnvironmentId();
                                                pstmcol.setString(1, null);
                                                pstmcol.setString(2, null);
                                                pstmcol.setString(3, null);
                                                pstmcol.setInt(4, 0);
                                                pstmcol.setInt(5, colId);
                                                pstmcol.addBatch();
                                                pstmcol.clearParameters();
                                            }
                                        }
                                    }
                                }
                        }

                        // For local tables absent from the profile response, every column under
                        // the table is cleared through its STCM_ID, and then the table row itself
                        // is cleared.
                        Set<String> tbl_di = new TreeSet<String>(_tableList);
                        Set<String> tbl_dq = new TreeSet<String>(tabll);
                        for (String tbl_name : tbl_di) {
                            if (!tbl_dq.contains(tbl_name)) {
                                Environment tbl = (Environment) tableList.stream().filter(obj -> obj.getEnvironmentName().equalsIgnoreCase(tbl_name)).findAny().get();
                                tbleId = tbl.getEnvironmentId();
                                PreparedStatement pstm1 = null;
                                ResultSet rs1 = null;
                                pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getstcmidbystmid"));
                                pstm1.setInt(1, tbleId);
                                rs1 = pstm1.executeQuery();
                                while (rs1.next()) {
                                    pstmcol.setString(1, null);
                                    pstmcol.setString(2, null);
                                    pstmcol.setString(3, null);
                                    pstmcol.setInt(4, 0);
                                    pstmcol.setInt(5, rs1.getInt("STCM_ID"));
                                    pstmcol.addBatch();
                                    pstmcol.clearParameters();
                                }

                                pstmtbl.setString(1, null);
                                pstmtbl.setString(2, null);
                                pstmtbl.setInt(3, 0);
                                pstmtbl.setString(4, null);
                                pstmtbl.setInt(5, tbleId);
                                pstmtbl.addBatch();
                                pstmtbl.clearParameters();
                            }
                        }
                        // The table batch runs before the column batch. Only the column batch
                        // counts are kept, and they decide the final status.
                        pstmtbl.executeBatch();
                        executeBatch = pstmcol.executeBatch();
                    } catch (Exception e) {
                        logger.error("Exception while executing save coloun details", e);
                    }
                }

                // Curate and Scnse jobs that are still running are recorded as In-progress rather
                // than Failure.
                if (!response.isSuccess() && (response.getMessage().equalsIgnoreCase("Curate Job is in-progress") || response.getMessage().equalsIgnoreCase("Scnse Job is in-progress")))
                {
                    historyDesc.put("Status", "In-progress");
                    historyDesc.put("Message", response.getMessage());
                } else if (!response.isSuccess()) {
                    historyDesc.put("Status", "Failure");
                }
                historyDesc.put("System", rs.getString("SYSTEM_NAME"));
                historyDesc.put("Environment", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                // One history event is written per source row on the same connection, with -1 as
                // the object id under the data profile type.
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EXECUTE, historyDesc.toString(), -1, Integer.parseInt(AMMObjectTypes.DATA_PROFILE_ID), userId, con, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The extra statements are released before the shared result set, statement and
            // connection.
            ADSConnectionPool.release(pstmcol);
            ADSConnectionPool.release(pstmtbl);
            ADSConnectionPool.release(rs, pstm, con);
        }
        // The result depends only on the last column batch executed. Success requires that batch
        // to have returned at least one count, and it overrides any per-row failure set earlier.
        if (executeBatch != null && executeBatch.length > 0) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Updated Sucessfully");
        } else {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
        }
        return reqStatus;
    }


    public String getExternalProfileId(String environmentId) {
        String externalProfileId = "";
        try {
            externalProfileId = new SystemEnvironmentDao().getExternalProfileId(environmentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return externalProfileId;
    }

    public boolean getDataQualitySyncStatusForEnv(String environmentId) {

        return new SystemEnvironmentDao().getDataQualitySyncStatusForEnv(environmentId);
    }

    public JSONObject getDQScoreChart(String objectTypeId) {
        SystemEnvironmentDao environmentDAO = new SystemEnvironmentDao(userDetails);
        JSONObject chartData = new JSONObject();
        try {
            chartData = environmentDAO.getDQScoreChart(objectTypeId, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return chartData;
    }

    /**
     * Retrieves the SDI Classification based upon selected categories
     *
     * @param exportSDISystem      if SDI System selected
     * @param exportSDIEnvironment if SDI Environment is selected
     * @param exportSDITable       if SDI TABLE is selected
     * @param exportSDIColumn      if SDI COLUMN is selected
     * @return Xlsx Workbook Object containing the required Sheets
     */
    public Workbook downloadSDIExcel(String users, String roles, boolean exportSDISystem, boolean exportSDIEnvironment, boolean exportSDITable, boolean exportSDIColumn) throws Exception {
        Workbook wb = new XSSFWorkbook();
        new SDIExcelHandler();
        String[] headersCol = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME", "SDI_CLASS_NAME"};
        String[] headersTbl = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "SDI_CLASS_NAME"};
        String[] headersEnv = {"SYSTEM_NAME", "ENVIRONMENT_NAME", "SDI_CLASS_NAME"};
        String[] headersSystem = {"SYSTEM_NAME", "SDI_CLASS_NAME"};
        // All four sheets are always created in this order. The export flags only decide whether
        // each one is filled with data.
        Sheet systemSDISheet = wb.createSheet("SYSTEM_CLASSIFICATION");
        Sheet environmentSDISheet = wb.createSheet("ENVIRONMENT_CLASSIFICATION");
        Sheet tableSDISheet = wb.createSheet("TABLE_CLASSIFICATION");
        Sheet columnSDISheet = wb.createSheet("COLUMN_CLASSIFICATION");
        CellStyle cs = wb.createCellStyle();
        cs.setWrapText(true);

        XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        // This RGB value is the solid header fill, shown with the bold white font set below.
        XSSFColor color = new XSSFColor(new Color(39, 170, 225));
        headerCellStyle.setFillForegroundColor(color);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);

        // The width is given in characters and applies to every column of each sheet.
        columnSDISheet.setDefaultColumnWidth(30);
        tableSDISheet.setDefaultColumnWidth(30);
        environmentSDISheet.setDefaultColumnWidth(30);
        systemSDISheet.setDefaultColumnWidth(30);
        String QuerySys = QueryReader.getDBQuery("com.ads.systemmanager.getsystemsdisheet");
        String QueryEnv = QueryReader.getDBQuery("com.ads.systemmanager.getenvironmentsdisheet");
        String QueryTbl = QueryReader.getDBQuery("com.ads.systemmanager.gettablesdisheet");
        String QueryColumn = QueryReader.getDBQuery("com.ads.systemmanager.getcolumnsdisheet");

        loadSdiSheetData(systemSDISheet,headersSystem,headerCellStyle,QuerySys,exportSDISystem, AMMObjectTypes.SM_SYSTEM_ID);
        loadSdiSheetData(environmentSDISheet,headersEnv,headerCellStyle,QueryEnv,exportSDIEnvironment, AMMObjectTypes.SM_ENVIRONMENT_ID);
        loadSdiSheetData(tableSDISheet,headersTbl,headerCellStyle,QueryTbl,exportSDITable, AMMObjectTypes.SM_TABLE_ID);
        loadSdiSheetData(columnSDISheet,headersCol,headerCellStyle,QueryColumn,exportSDIColumn, AMMObjectTypes.SM_COLUMN_ID);

        return wb;
    }

    /**
     * loads the Data For the Sdi Downloader
     *
     */
    public void loadSdiSheetData(Sheet columnSDISheet,String[] headers,XSSFCellStyle headerCellStyle, String Query, boolean selectedSDIFlag,String targetObjectTypeId) throws Exception {
        int presentCell = 0;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        // The header row is written even when the sheet is not selected, so an unselected category
        // yields a sheet with headers only.
        Row heading = columnSDISheet.createRow(0);
        for (String header : headers) {
            Cell buscell = heading.createCell(presentCell++);
            buscell.setCellType(CellType.STRING);
            buscell.setCellStyle(headerCellStyle);
            buscell.setCellValue(header);
        }
        try {
            if (selectedSDIFlag) {
                con = ADSConnectionPool.getConnection();
                int pos = 0;
                pstm = con.prepareStatement(Query);
                pos++;
                // The seven parameters are bound in this fixed order and must match the
                // placeholders of the named query. The user id is bound twice, at positions 5 and
                // 7.
                pstm.setInt(pos, Integer.parseInt(targetObjectTypeId));
                pos++;
                // Binds 1 when the user holds the "com.ads.master" permission and 0 otherwise.
                pstm.setInt(pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                pos++;
                pstm.setString(pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pos++;
                pstm.setString(pos, AMMObjectTypes.ADS_USER_ID);
                pos++;
                // userDetails must be set here, because getUserId is called on it directly.
                pstm.setString(pos, this.userDetails.getUserId());
                pos++;
                pstm.setString(pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pos++;
                pstm.setString(pos, this.userDetails.getUserId());
                rs = pstm.executeQuery();
                // Data rows start at 1, directly under the header row at 0.
                int i = 1;
                while (rs.next()) {
                    Row datarow = columnSDISheet.createRow(i);
                    presentCell = 0;
                    for (String header : headers) {
                        Cell buscell = datarow.createCell(presentCell++);
                        buscell.setCellType(CellType.STRING);
                        // The cell index is post-incremented in createCell, so presentCell already
                        // holds the 1-based JDBC column here. Cell 0 reads column 1, cell 1 reads
                        // column 2, and so on. The query must therefore return its columns in the
                        // same order as the headers array.
                        buscell.setCellValue(rs.getString(presentCell));
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and not rethrown. The sheet keeps whatever rows were written
            // before it, and the workbook is still returned.
            logger.error("Exception occurred in method loadSdiSheetData", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }
}
