package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.helper.SearchQueryUtil;
import com.ads.collaboration.chat.ChatDAO;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.quarazo.bgaimanager.helper.BgmMetadataAIMatchHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AdsMmVersionDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTermsDao extends AbstractBusinessGlossaryDao {


    private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());

    private boolean isOracle = false;

    /**
     * Builds an empty template workbook whose column A lists the term field labels, one per row,
     * starting at row 0. The label order forms the layout of the template, so keep it stable if
     * other code reads the sheet back by row.
     */
    public Workbook downloadDefaultTermReport() {
        AdsMmVersionDao adsMmVersionDao=new AdsMmVersionDao();
        XSSFWorkbook workbook = new XSSFWorkbook();
        final POIXMLProperties props = workbook.getProperties();
        final POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        String installedVersion;
        try
        {
            // The workbook's version property is taken from the installed version. It falls back
            // to "10.0" when the lookup throws DaoException.
            installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
        }catch (DaoException exception)
        {
            installedVersion="10.0";
        }
        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
        Sheet sheet = workbook.createSheet("Summary of Business Term");
        sheet.setDefaultColumnWidth(40);
        CellStyle style = getHeaderCellStyle(workbook);
        int presentrow = 0;
        Row row = sheet.createRow(presentrow++);
        Cell cell = row.createCell(0);
        cell.setCellValue("Business Term");
        cell.setCellStyle(style);
        Row row1 = sheet.createRow(presentrow++);
        Cell cell1 = row1.createCell(0);
        cell1.setCellValue("Definition");
        cell1.setCellStyle(style);
        Row row2 = sheet.createRow(presentrow++);
        Cell cell2 = row2.createCell(0);
        cell2.setCellValue("Description");
        cell2.setCellStyle(style);
        Row row3 = sheet.createRow(presentrow++);
        Cell cell3 = row3.createCell(0);
        cell3.setCellValue("Notes");
        cell3.setCellStyle(style);
        Row row4 = sheet.createRow(presentrow++);
        Cell cell4 = row4.createCell(0);
        cell4.setCellValue("Classification");
        cell4.setCellStyle(style);
        Row row6 = sheet.createRow(presentrow++);
        Cell cell6 = row6.createCell(0);
        cell6.setCellValue("Status");
        cell6.setCellStyle(style);
        Row co1 = sheet.createRow(presentrow++);
        Cell cell41 = co1.createCell(0);
        cell41.setCellValue("Data Object Type");
        cell41.setCellStyle(style);
        Row co2 = sheet.createRow(presentrow++);
        Cell cell42 = co2.createCell(0);
        cell42.setCellValue("Data Collection Type");
        cell42.setCellStyle(style);
        Row co3 = sheet.createRow(presentrow++);
        Cell cell43 = co3.createCell(0);
        cell43.setCellValue("Meaning Category Type");
        cell43.setCellStyle(style);
        Row row7 = sheet.createRow(presentrow++);
        Cell cell7 = row7.createCell(0);
        cell7.setCellValue("Acronym");
        cell7.setCellStyle(style);
        Row row8 = sheet.createRow(presentrow++);
        Cell cell8 = row8.createCell(0);
        cell8.setCellValue("Publish");
        cell8.setCellStyle(style);
        Row r1 = sheet.createRow(presentrow++);
        Cell c1 = r1.createCell(0);
        c1.setCellValue("USER_DEFINED_1");
        c1.setCellStyle(style);
        Row r2 = sheet.createRow(presentrow++);
        Cell c2 = r2.createCell(0);
        c2.setCellValue("USER_DEFINED_2");
        c2.setCellStyle(style);
        Row r3 = sheet.createRow(presentrow++);
        Cell c3 = r3.createCell(0);
        c3.setCellValue("USER_DEFINED_3");
        c3.setCellStyle(style);
        Row r4 = sheet.createRow(presentrow++);
        Cell c4 = r4.createCell(0);
        c4.setCellValue("USER_DEFINED_4");
        c4.setCellStyle(style);
        Row r5 = sheet.createRow(presentrow++);
        Cell c5 = r5.createCell(0);
        c5.setCellValue("USER_DEFINED_5");
        c5.setCellStyle(style);
        Row r6 = sheet.createRow(presentrow++);
        Cell c6 = r6.createCell(0);
        c6.setCellValue("USER_DEFINED_6");
        c6.setCellStyle(style);
        Row r7 = sheet.createRow(presentrow++);
        Cell c7 = r7.createCell(0);
        c7.setCellValue("USER_DEFINED_7");
        c7.setCellStyle(style);
        Row r8 = sheet.createRow(presentrow++);
        Cell c8 = r8.createCell(0);
        c8.setCellValue("USER_DEFINED_8");
        c8.setCellStyle(style);
        Row r9 = sheet.createRow(presentrow++);
        Cell c9 = r9.createCell(0);
        c9.setCellValue("USER_DEFINED_9");
        c9.setCellStyle(style);
        Row r10 = sheet.createRow(presentrow++);
        Cell c10 = r10.createCell(0);
        c10.setCellValue("USER_DEFINED_10");
        c10.setCellStyle(style);
        return workbook;
    }


    /**
     * Returns one object per associated term, or an empty array when none are found or a query
     * error is logged.
     */
    public JSONArray getDataStewardAssocterms(String dataStewardId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray jsonArary = new JSONArray();
        JSONObject jsonObj = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getdatastewardassoctermsbyid"));
            pstm.setString(1, dataStewardId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                jsonObj = new JSONObject();
                jsonObj.put("BusinessTermId", rs.getString("BUS_TERM_ID"));
                jsonObj.put("CategoryId", rs.getString("CATEGORY_ID"));
                jsonObj.put("BusinessTermName", rs.getString("BUS_TERM_NAME"));
                jsonArary.put(jsonObj);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getBGMTermsEnableStatus", sqlException);
        } catch (Exception e) {
            logger.error("Exception Occured in getBGMTermsEnableStatus", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return jsonArary;
    }

    public String getBusinessTermHierarchyPath(String businessTermId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String path = "";
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getbusinesstermparentpathbycatandbtid"));
            pstm.setString(1, businessTermId);
            rs = pstm.executeQuery();
            // With several rows, the last row's ParentNames wins. With none, the result is an
            // empty string.
            while (rs.next()) {
                path = rs.getString("ParentNames");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getBusinessTermHierarchyPath", sqlException);
        } catch (Exception e) {
            logger.error("Exception Occured in getBusinessTermHierarchyPath", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return path;
    }

    /**
     * Returns STATUS/COUNT pairs. type must be Category, BusinessTerm or Glossary, matched
     * ignoring case. categoryId must parse as an int for the first two types and is ignored for
     * Glossary.
     */
    public List<JSONObject> getStatusCountByCategoryid(String categoryId, String type) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<JSONObject> countlist = new ArrayList<JSONObject>();
        try {
            con = ADSConnectionPool.getConnection();
            if (type.equalsIgnoreCase("Category")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbycategoryidforcatalog"));
                pstm.setInt(1, Integer.parseInt(categoryId));
            } else if (type.equalsIgnoreCase("BusinessTerm")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbycategoryidforterm"));
                pstm.setInt(1, Integer.parseInt(categoryId));
            } else if (type.equalsIgnoreCase("Glossary")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountbyparentcategoryidforglossary"));
            } else {
                // Thrown inside the try but not caught here, since only SQL and JSON exceptions
                // are handled. The connection is still released by finally. A null type throws
                // NullPointerException the same way.
                throw new RuntimeException("Not reachable prepared statement in getStatusCountByCategoryid");
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject aduit = new JSONObject();
                aduit.put("STATUS", rs.getString("STATUS"));
                aduit.put("COUNT", rs.getString("COUNT"));
                countlist.add(aduit);
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getStatusCountByCategoryid", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return countlist;
    }

    /**
     * Counts terms per status for the grid letter filter. "All" means no filter. "Num" matches
     * names holding a digit, '-' or '_'. Any other value is used as a case-insensitive name
     * prefix.
     */
    public List<JSONObject> getStatusCountForFilterdGrid(String selectedLetter) {
        Connection con = null;
        CallableStatement cstm = null;
        PreparedStatement pstm = null;
        String query = "";
        String likePattern = null;
        ResultSet rs = null;
        List<JSONObject> countlist = new ArrayList<JSONObject>();
        try {
            con = ADSConnectionPool.getConnection();
            if (selectedLetter.equalsIgnoreCase("All")) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" GROUP by STATUS");
            } else if (selectedLetter.equalsIgnoreCase("Num")) {
                // Oracle has no bracket classes in LIKE, so REGEXP_LIKE is used there. Other
                // databases get the bracket form of LIKE.
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where REGEXP_LIKE (BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BUS_TERM_NAME, '([_])') GROUP by STATUS");
                } else {
                    query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where BUS_TERM_NAME LIKE '%[0-9]%' OR BUS_TERM_NAME LIKE '%[-]%' OR BUS_TERM_NAME LIKE '%[_]%' GROUP by STATUS");
                }
            } else {
                // the letter is passed as a bound parameter of the LIKE pattern
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getstatuscountforallterms").concat(" where UPPER(BUS_TERM_NAME) LIKE ? GROUP by STATUS");
                likePattern = selectedLetter.toUpperCase() + "%";
            }
            // Only the prefix case has a parameter and uses a PreparedStatement. The fixed queries
            // go through ApplicationUtil.executeQuery, which hands back its own CallableStatement
            // to release.
            if (likePattern != null) {
                pstm = con.prepareStatement(query);
                pstm.setString(1, likePattern);
                rs = pstm.executeQuery();
            } else {
                HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
                rs = (ResultSet) results.get("ResultSet");
                cstm = (CallableStatement) results.get("CallableStatement");
            }
            while (rs.next()) {
                JSONObject aduit = new JSONObject();
                aduit.put("STATUS", rs.getString("STATUS"));
                aduit.put("COUNT", rs.getString("COUNT"));
                countlist.add(aduit);
            }
        } catch (SQLException | JSONException e) {
            logger.error("Exception Occured in getStatusCountForFilterdGrid", e);
        } finally {
            // Releases whichever statement was actually used.
            ADSConnectionPool.release(rs, cstm != null ? cstm : pstm, con);
        }
        return countlist;
    }

    // Multi Select Delete of Business Terms
    public RequestStatus deleteBusinessTerm(Connection con, boolean isUseConnection, List<String> businessTermIds) {
        return deleteBusinessTerm(businessTermIds, con, isUseConnection);
    }

    /**
     * Deletes terms in chunks inside one transaction. A caller's connection is used only when one
     * is passed with useConnection true; then the caller owns commit and close. Otherwise a pooled
     * connection is opened with auto-commit off and committed and closed here.
     */
    public RequestStatus deleteBusinessTerm(List<String> businessTermIds, Connection con, boolean useConnection) {
        RequestStatus request = new RequestStatus<>();
        PreparedStatement pstm = null;
        PreparedStatement assnPstm = null;
        PreparedStatement delBusTermPstm = null;

        String queryString = null;

        int deleteCount = 0;

        try {

            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                con.setAutoCommit(false);
                useConnection = false;
            }

            // Chunk size is 200 when isOracle is set, else 1000. isOracle is never set in this
            // class, so the 1000 branch is what runs unless a subclass changes it. For example,
            // 2,350 ids give chunks of 1000, 1000 and 350.
            List<List<String>> objIdsSubList = isOracle ? Lists.partition(businessTermIds, 200) : Lists.partition(businessTermIds, 1000);

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesstermassociations"));
            delBusTermPstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinessterms"));

            for (List<String> objIdsList : objIdsSubList) {
                // Builds a comma list with no spaces from the chunk, e.g. [12, 13, 14] becomes
                // "12,13,14". It is bound as one string parameter in the delete statements below.
                String ids = objIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");

                // One placeholder per id in the chunk. The query is formatted with the same marker
                // list twice, so its two IN clauses each take every id.
                String markers = SearchQueryUtil.generateMarkers(objIdsList.toArray(new String[0]));
                queryString = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getbusinesstermassociationids");

                MessageFormat mf = new MessageFormat(queryString);
                queryString = mf.format(new Object[]{markers, markers});

                // A new statement is prepared per chunk because the marker count changes with
                // chunk size.
                assnPstm = con.prepareStatement(queryString);
                // Parameter order must match the formatted query: the chunk ids, then the term
                // type id, then the chunk ids again, then the type id. For a chunk of 3 ids that
                // is 8 parameters.
                int pos = 0;
                for (String businessTermId : objIdsList) {
                    ++pos;
                    assnPstm.setString(pos, businessTermId);
                }

                assnPstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);

                for (String businessTermId : objIdsList) {
                    ++pos;
                    assnPstm.setString(pos, businessTermId);
                }

                assnPstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);

                ResultSet rs = assnPstm.executeQuery();
                List<Integer> associationIds = new ArrayList<>();

                while (rs.next()) {
                    associationIds.add(rs.getInt("ID"));
                }

                // Released now because the next chunk reassigns assnPstm. The ResultSet is not
                // released separately here.
                ADSConnectionPool.release(assnPstm);

                // Chat threads, then key values of the associations, must be removed before the
                // association rows are deleted. They all run on the same connection so a later
                // rollback undoes them too.
                for (String businessTermId : objIdsList) {
                    ChatDAO chatDao = new ChatDAO();
                    chatDao.deleteChatThreadByObjectId(businessTermId, AMMObjectTypes.BGM_TERM_ID, con);
                }

                KeyValueHelper helper = new KeyValueHelper();
                RequestStatus status = helper.deleteKeyValues(associationIds, AMMObjectTypes.RELATIONSHIP_DETAILS_ID, con, true);

                // If the key-value delete fails, this chunk deletes nothing. deleteCount then
                // falls short and the whole batch is rolled back below.
                if (status != null && status.isRequestSuccess()) {
                    pstm.setString(1, ids);
                    pstm.setString(2, AMMObjectTypes.BGM_TERM_ID);
                    pstm.setString(3, ids);
                    pstm.setString(4, AMMObjectTypes.BGM_TERM_ID);

                    int delAssociationsCnt = pstm.executeUpdate();

                    // executeUpdate never returns a negative count, so the term delete always runs
                    // once the association delete returns.
                    if (delAssociationsCnt >= 0) {
                        delBusTermPstm.setString(1, ids);
                        int bgTermsDelCnt = delBusTermPstm.executeUpdate();
                        // AI match results and SDI associations are removed only when at least one
                        // term row in the chunk was deleted. Ids are parsed as ints here, so a
                        // non-numeric id throws and rolls back everything.
                        if (bgTermsDelCnt > 0) {
                            deleteCount += bgTermsDelCnt;
                            // Delete AI, SDI data
                            BgmMetadataAIMatchHelper bAiHelper = new BgmMetadataAIMatchHelper();
                            List<Integer> newList = objIdsList.stream().map(s-> Integer.parseInt(s)).collect(Collectors.toList());
                            bAiHelper.deleteBgmMetaDataAIMatchResults(newList, Integer.valueOf(AMMObjectTypes.BGM_TERM_ID), con, true);
                            new SDIAssociationsDao().deleteBulkSDIAssociations(newList, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), con, true);
                        }
                    }
                }
            }

            // Success only when every requested id was deleted. Duplicate or already-missing ids
            // make the count differ and cause a rollback, even on a caller's connection. An empty
            // list gives 0 == 0 and reports success with nothing deleted.
            if (deleteCount == businessTermIds.size()) {
                if (!useConnection) {
                    con.commit();
                }

                request.setRequestSuccess(true);
                request.setStatusMessage("BusinessTerm deleted successfully");
            } else {
                con.rollback();
            }
        } catch (Exception e) {
            request.setRequestSuccess(false);
            logger.error("Exception Occured in deleteBusinessTerm", e);
            try {
                con.rollback();
            } catch (SQLException ex) {
                logger.error("Exception Occured in deleteBusinessTerm", ex);
            }
        } finally {
            ADSConnectionPool.release(delBusTermPstm);
            ADSConnectionPool.release(assnPstm);
            // The connection is closed only when it was opened here; a caller's connection is left
            // open.
            ADSConnectionPool.release(null, pstm, !useConnection ? con : null);
        }
        return request;
    }

    // Delete a Business Term
    public RequestStatus deleteBusinessTerm(int businessTermId) {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesstermbyid"));
            pstm.setInt(1, businessTermId);
            int count = pstm.executeUpdate();
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Term Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete Business Term ");
            }

        } catch (Exception e) {
            logger.error("Exception occurred in deleteBusinessTerm", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    // Delete Business Terms by Category ID
    public RequestStatus deleteBusinessTerms(int categoryId) {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesstermsbycategoryid"));
            pstm.setInt(1, categoryId);
            int count = pstm.executeUpdate();
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Terms Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete Business Terms");
            }

        } catch (Exception e) {
            logger.error("Exception occurred in deleteBusinessTerms", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    // A term with the same name in the category counts as existing unless it is the term being edited
    public boolean isBusinessTermExists(String categoryId, String name, String businTermId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.isbusinesstermexists"));
            pstm.setString(1, categoryId);
            pstm.setString(2, name);
            rs = pstm.executeQuery();
            if (rs.next()) {
                if (businTermId != null) {
                    if (rs.getString("BUS_TERM_ID").equalsIgnoreCase(businTermId)) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in isBusinessTermExists", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }


}
