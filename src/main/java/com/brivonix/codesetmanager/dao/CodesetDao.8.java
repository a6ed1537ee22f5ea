package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetDao {
 
	private static final Logger logger=LogManager.getLogger(CodesetDao.class);
	 

 public Codeset getCodeset(int categoryId, String codesetName,
		    float version, boolean fillCodeValues,
		    boolean fillExtendedProps) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Codeset codeset = null;
		CodeDao codedao = new CodeDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetidandnameandversion"));
			pstm.setInt(1, categoryId);
			pstm.setString(2, codesetName);
			// The version is bound as text from the float, so 1.0f is sent as "1.0"; the stored
			// value must match that text form.
			pstm.setString(3, version+"");
			rs = pstm.executeQuery();

			// No row means the combination is unknown or not in an editable state; this throws
			// before any codeset is built, so a null is never returned from here.
			if (!rs.next()) {
				throw new DaoException("Invalid Combination of categoryId, codesetName and version/The given codeset is retired or published");
			}
			codeset = new Codeset();
			codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
			codeset.setCategoryId(Integer.parseInt(rs
					.getString("CATEGORY_ID")));
			codeset.setName(rs.getString("CODESET_NAME"));
			codeset.setDescription(rs.getString("CODESET_DESC"));
			codeset.setStatus(APIConstants.Status.getStatus(rs
					.getString("CODESET_STATUS")));
			codeset.setVersion(rs.getFloat("CODESET_VERSION"));
			codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
			codeset.setChangedDescription(rs
					.getString("CODESET_CHANGED_DESC"));
			codeset.setPublished(ApplicationUtil.parseBoolean(rs
					.getString("CODESET_PUBLISH_FLAG")));
			// A null lock status column throws a NullPointerException here, which the SQLException
			// handler does not catch.
			codeset.setLocked(rs.getString("CODESET_LOCK_STATUS")
					.equalsIgnoreCase("y"));
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			auditHistory.setCreatedDate(rs
					.getTimestamp("CREATED_DATE_TIME"));
			auditHistory.setLastModifiedBy(rs
					.getString("LAST_MODIFIED_BY"));
			auditHistory.setLastModifiedDate(rs
					.getTimestamp("LAST_MODIFIED_DATE_TIME"));
			codeset.setAuditHistory(auditHistory);
			if (fillCodeValues) {
				List<CodeVo> allCodes = codedao.getAllCodes(
						codeset.getId() + "", true);
				List<CodeValue> allCodeValues = new ArrayList<CodeValue>();

					allCodes.stream().forEach(codeVo -> {
						// A failure loading extended properties for one code is only logged, so
						// that code is still added without them and the rest carry on.
						if (fillExtendedProps) {
							try {
								KeyValue kv = new KeyValue();
								kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								KeyValueHelper keyValueHelper = new KeyValueHelper();
								kv.setObjectId(codeVo.getCodeId());
								kv.setFromParent(false);
								List<KeyValue> keyvalue = keyValueHelper
										.getAllKeyValues(kv);
								codeVo.setExtendedProperties(keyvalue);
							} catch (Exception ex) {
								logger.error("Exception Occured during getCodeset method "
										+ ex.getMessage(),ex);
							}
						}	
					allCodeValues.add(CodeHelper
						.copyCodeVoToCodeValue(codeVo,new CodeValue(), fillExtendedProps));
					});
				codeset.setCodeValues(allCodeValues);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during in Method getCodeset for id "
							+ categoryId),sqlException);

			// The message calls the value a codesetId, but it is the category id passed in.
			throw new DaoException(
					"Exception Occured in getCodeset method,for codesetId: "
							+ categoryId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codeset;
	}

    public RequestStatus retireCodesets(List<Integer> codesetIds)
            throws DaoException {
        // Retiring works by name and category, not by id, so every stored version sharing that
        // name in the category is covered by the one batch entry.
        List<Codeset> codeset = getCodesetsByIds(codesetIds, false, false);
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int[] i;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.retirecodesetsbycatname"));
            for (Codeset codset : codeset) {

                pstm.setString(1, codset.getName());
                pstm.setInt(2, codset.getCategoryId());
                pstm.addBatch();
            }
            // An empty id list gives an empty batch, so the result length is zero and the status
            // stays unset rather than being marked a success.
            i = pstm.executeBatch();

            // Success only means the batch returned results; the row counts inside it are not
            // checked, so an entry that changed nothing still counts.
            if (i.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during Retire Codeset Details ",
                    sqlException);

            throw new DaoException("Exception Occured in Retire method ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return requestStatus;
    }

    public List<Codeset> getRetireCodesets(int categoryId)
            throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<Codeset> codesetsList = new ArrayList<Codeset>();
        Codeset codeset;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getretirecodesetsbycatid");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, categoryId);
            // The fetch size is a hint to the driver to pull up to 1000 rows per round trip.
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();

            while (rs.next()) {
                codeset = new Codeset();
                codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
                codeset.setCategoryId(Integer.parseInt(rs
                        .getString("CATEGORY_ID")));
                codeset.setName(rs.getString("CODESET_NAME"));
                codeset.setDescription(rs.getString("CODESET_DESC"));
                codeset.setStatus(APIConstants.Status.getStatus(rs
                        .getString("CODESET_STATUS")));
                codeset.setVersion(rs.getFloat("CODESET_VERSION"));
                codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
                codeset.setChangedDescription(rs
                        .getString("CODESET_CHANGED_DESC"));
                codeset.setPublished(ApplicationUtil.parseBoolean(rs
                        .getString("CODESET_PUBLISH_FLAG")));
                codeset.setLocked(rs.getString("CODESET_LOCK_STATUS")
                        .equalsIgnoreCase("y"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs
                        .getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs
                        .getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs
                        .getTimestamp("LAST_MODIFIED_DATE_TIME"));
                codeset.setAuditHistory(auditHistory);
                codesetsList.add(codeset);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception Occured during in Method getRetireCodeset for id "
                                    + categoryId),
                    sqlException);
            throw new DaoException("Exception Occured in getRetireCodeset method,"
                    + "for CategoryId: " + categoryId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return codesetsList;
    }

   public RequestStatus unPublishCodesets(List<Integer> codeSetIds) throws DaoException {
        // Each codeset is reloaded by id so its name, category and last modifier come from the
        // stored row rather than the caller; ids that resolve to no row add nothing to any batch.
        List<Codeset> codesetvo = getCodesetsByIds(codeSetIds, false, false);
        Connection con = null;
        PreparedStatement pstm = null;
       PreparedStatement pstm2 = null;
       PreparedStatement pstm3 = null;
       int count;
       CommonDao commonDaoObj =new CommonDao();
       // Success starts as true and turns false only on an SQLException, which is rethrown, so a
       // returned status is always a success.
       RequestStatus updateStatus=new RequestStatus<>(true);
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.unpulishcodeset"));
            pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.delpublshdcodeset"));
           pstm3=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatenewverpublshed"));
            for(Codeset codesetVo:codesetvo) {
                pstm2.setInt(1,codesetVo.getId());
                pstm2.addBatch();
                pstm3.setString(1,codesetVo.getAuditHistory().getLastModifiedBy());
                pstm3.setTimestamp(2,commonDaoObj.getDateTime());
                pstm3.setInt(3, codesetVo.getCategoryId());
                // The name is bound twice with the category id, once per placeholder pair in the
                // query, and is trimmed so stray spaces in the stored name do not stop it
                // matching.
                pstm3.setString(4, codesetVo.getName().trim());
                pstm3.setInt(5,codesetVo.getCategoryId());
                pstm3.setString(6, codesetVo.getName().trim());
                pstm3.addBatch();
                pstm.setString(1, codesetVo.getAuditHistory().getLastModifiedBy());
                pstm.setTimestamp(2, commonDaoObj.getDateTime());
                pstm.setInt(3, codesetVo.getId());
                pstm.addBatch();
                }
           // The delete of published rows runs first, then the new-version update, then the
           // unpublish update; all three statements share one connection and its commit behaviour.
           int [] executeBatch = pstm2.executeBatch();
           count = pstm2.getUpdateCount();
           // getUpdateCount returns -1 once the batch has run, so the rows removed are recounted
           // from the per-statement batch results; a driver reporting SUCCESS_NO_INFO (-2) for
           // each entry can make this sum negative.
           count = count < 0 ? (IntStream.of(executeBatch).sum()) : count;
            // The condition holds for any count of zero or more, so the new-version and unpublish
            // batches run even when no published rows were deleted; a negative sum skips both and
            // the method still reports success.
            if(count > 0 || count == 0){
                pstm3.executeBatch();
                pstm.executeBatch();
            }
       }
        catch (SQLException expObj) {
           updateStatus.setRequestSuccess(false);
            expObj.printStackTrace();
           logger.error("Exception occured in method : unPublishCodeset: ",expObj);
            throw new DaoException("Exception occured in method : unPublishCodeset: "+expObj.getMessage());
        }
         finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(pstm2);
           ADSConnectionPool.release(pstm3);
           ADSConnectionPool.release(con);
         }
       return updateStatus;
    }

	public RequestStatus updateCodesets(List<CodesetVo> codesetsList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		ResultSet rs = null;
		
		CommonDao commonDaoObj=new CommonDao();
		// One timestamp is taken up front so every codeset row and history row in this call
		// carries the same modification time.
		Timestamp timeStamp=commonDaoObj.getDateTime();
		String oldCodesetName="";
		boolean flag=false;
		RequestStatus  requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updtcsmcodesetwhrcid"));
			pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updtcsmpublishhistory"));
		    for(CodesetVo codesetVo:codesetsList){
		    	oldCodesetName="";
		    	// A fresh lookup statement is prepared on every pass, and only the last one is
		    	// released in the finally block.
		    	pstm3=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetnamebycodesetid"));
		    	pstm3.setString(1, codesetVo.getCodesetId());
		    	rs=pstm3.executeQuery();
				// If the lookup returns several rows, the last name read wins; if it returns none,
				// the name stays empty and this codeset is left out of both batches.
				while (rs.next()) {
					oldCodesetName=rs.getString("CODESET_NAME");
			    }
				if(!"".equals(oldCodesetName)){
					pstm.setString(1, codesetVo.getCodesetName());
					pstm.setString(2, codesetVo.getDescription());
				    pstm.setTimestamp(3, timeStamp);
					pstm.setString(4, codesetVo.getLastModifiedBy());
					// The update matches on the name stored before the change, since the new name
					// may already differ from what is in the table.
					pstm.setString(5, oldCodesetName);
					pstm.setString(6, codesetVo.getCategoryId());
					pstm.addBatch();
					
					pstm2.setString(1,  codesetVo.getCodesetName());
					pstm2.setString(2, codesetVo.getLastModifiedBy());
					pstm2.setTimestamp(3, timeStamp);
					pstm2.setString(4, oldCodesetName);
					pstm2.setString(5, codesetVo.getCategoryId());
					pstm2.addBatch();
				}
			}
			if (pstm != null) {
				int[] executeBatch = pstm.executeBatch();
				if (executeBatch.length>0) {
					// The history batch runs only when every input codeset produced an update; if
					// any id was not found, the codeset rows are still updated but history is not,
					// and the status reports failure.
					if(codesetsList.size()==executeBatch.length){
						if(pstm2 != null){
							pstm2.executeBatch();
							flag=true;
						}
						else
						{
							flag=false;
						}
					}
				}
			}
		
	} catch (SQLException sqlException) {
		logger.error("Exception Occured during updateCodesets",sqlException);
		requestStatus.setRequestSuccess(false);
		requestStatus.setStatusMessage("Exception Occured in editCodeset method");
		throw new DaoException("Exception Occured during updateCodesets ");
	} finally {
		ADSConnectionPool.release(pstm2);
		ADSConnectionPool.release(pstm3);
		ADSConnectionPool.release(rs, pstm, con);
	}
		requestStatus.setRequestSuccess(flag);
		return requestStatus;
   }

	/**
	 * Retrieving codeset Ids from database by using CodesetName and CategoryId
	 * 
	 * @param codesets
	 * @return codesetIdsMap
	 * @throws DaoException
	 */

	public Map<String, Integer> getCodesetIdsMap(List<Codeset> codesets)
			throws DaoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, Integer> codesetIdsMap = new HashMap<String, Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodeset"));
			for (Codeset codeSet : codesets) {
				pstm.setString(1, codeSet.getName());
				pstm.setInt(2, codeSet.getCategoryId());
				// Name and category are bound twice because the query uses each in two places;
				// only the first matching row is kept.
				pstm.setInt(3, codeSet.getCategoryId());
				pstm.setString(4, codeSet.getName());
				// Each iteration replaces the result set, and only the last one is closed in the
				// finally block.
				rs = pstm.executeQuery();
				if (rs.next()) {
					// Keys have the form name:categoryId, for example "Gender:12"; codesets with
					// no stored row are absent from the map.
					codesetIdsMap.put(codeSet.getName() + ":"
							+ codeSet.getCategoryId(),
							Integer.parseInt(rs.getString("CODESET_ID")));
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getCodesets",sqlException);
			throw new DaoException(
					"Exception Occured in getCodesets method,for CodesetVos: "
							+ codesets);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetIdsMap;
	}

	public HashMap<Integer, List<Codeset>> getCodesetsByCategoryIds(
			List<Integer> categoryIds) throws DaoException {
		HashMap<Integer, List<Codeset>> codesetsByCategoryId = new HashMap<Integer, List<Codeset>>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Codeset codeset = null;
        // The ids are joined into one text parameter, for example [3, 7] becomes "3,7"; an empty
        // list binds an empty string.
        String categoryids = categoryIds.stream().map(String::valueOf)
                .collect(Collectors.joining(","));

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getcodesets"));
			pstm.setString(1, categoryids);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				int mappingId = rs.getInt("Category_ID");
				// Rows are grouped under their category id, and each list keeps the order the
				// query returned the rows in.
				List<Codeset> codesets = codesetsByCategoryId.get(mappingId) == null ? new ArrayList<Codeset>()
						: codesetsByCategoryId.get(mappingId);

				codeset = new Codeset();
				codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codeset.setCategoryId(Integer.parseInt(rs
						.getString("CATEGORY_ID")));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));
				codeset.setStatus(APIConstants.Status.getStatus(rs
						.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs
						.getString("CODESET_CHANGED_DESC"));
				codeset.setPublished(ApplicationUtil.parseBoolean(rs
						.getString("CODESET_PUBLISH_FLAG")));
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS")
						.equalsIgnoreCase("y"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs
						.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs
						.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codeset.setAuditHistory(auditHistory);

				codesets.add(codeset);
				codesetsByCategoryId.put(mappingId, codesets);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getCodesets",sqlException);
			throw new DaoException(
					"Exception Occured in getCodesets method,for Codesets: "
							+ categoryIds);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codesetsByCategoryId;
	}
}
