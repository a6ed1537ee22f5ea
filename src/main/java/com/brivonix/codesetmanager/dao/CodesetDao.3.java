package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.CodesetManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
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
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetDao {

  private static final Logger logger = LogManager.getLogger(CodesetDao.class);

  public List<CodeVo> getAllCodesBycodesetId(String codesetId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    CodeVo codeVoObj;
    List<CodeVo> codeVosList = new ArrayList<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetdetailswhereversion"));
      pstm.setString(1, codesetId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        codeVoObj = new CodeVo();
        codeVoObj.setCodeId(rs.getString("CODE_ID"));
        codeVoObj.setCodeName(rs.getString("CODE_NAME"));
        codeVoObj.setCodeStndValue(rs.getString("CODE_STND_VALUE"));
        codeVoObj.setDescription(rs.getString("CODE_DESC"));
        // A missing environment or system name becomes an empty string so callers need not check
        // for null; the created and modified timestamps are not guarded and must be present.
        codeVoObj.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME") == null) ? ""
            : rs.getString("SYSTEM_ENV_NAME"));
        codeVoObj.setActiveFlag(rs.getString("ACTIVE_FLAG"));
        codeVoObj.setDeleteFlag(rs.getString("DELETE_FLAG"));
        codeVoObj.setSystemId(rs.getString("SYSTEM_ID"));
        codeVoObj.setSystemName((rs.getString("SYSTEM_NAME") == null) ? "" : rs.getString("SYSTEM_NAME"));
        codeVoObj.setCreatedBy(rs.getString("CREATED_BY"));
        // The timestamp is converted with Timestamp.toString, giving a form like "2020-01-31
        // 14:05:00.0".
        codeVoObj.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());
        codeVoObj.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        codeVoObj.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
        codeVoObj.setStartDate((rs.getString("START_DATE") == null) ? "" : rs.getString("START_DATE"));
        codeVoObj.setEndDate((rs.getString("END_DATE") == null) ? "" : rs.getString("END_DATE"));
        codeVoObj.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
        codeVoObj.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
        codeVoObj.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
        codeVoObj.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
        codeVoObj.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
        codeVoObj.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
        codeVoObj.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
        codeVoObj.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
        codeVoObj.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
        codeVoObj.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
        codeVosList.add(codeVoObj);

        // EXTENDED PROPERTIES
        KeyValue kv = new KeyValue();
        kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
        KeyValueHelper keyValueHelper = new KeyValueHelper();
        kv.setObjectId(codeVoObj.getCodeId());
        kv.setFromParent(false);
        kv.setFormatRefValues(false);
        // Extended properties are looked up once per row, so the cost of this method grows with
        // the number of codes in the codeset.
        List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
        codeVoObj.setExtendedProperties(keyvalue);

      }
    } catch (SQLException expObj) {
      logger.error("Exception Occured in Method = getAllCodesBycodesetId", expObj);
      throw new DaoException("Exception Occured in Method = getAllCodesBycodesetId ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return codeVosList;
  }

  public Map<String, List<CodeVo>> getAllCodesBycodesetIds(List<String> codesetIds) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    CodeVo codeVoObj;
    Map<String, List<CodeVo>> codeValues = new HashMap<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodevaluesbycodesetids"));
      // The ids are bound as one comma-separated string, not as separate parameters: ["12", "34"]
      // becomes "12,34" after the brackets and spaces are stripped, so the query must split that
      // single value itself.
      pstm.setString(1,
          codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
      rs = pstm.executeQuery();
      while (rs.next()) {
        codeVoObj = new CodeVo();
        codeVoObj.setCodeId(rs.getString("CODE_ID"));
        codeVoObj.setCodesetId(rs.getString("CODESET_ID"));
        codeVoObj.setCodeName(rs.getString("CODE_NAME"));
        codeVoObj.setCodeStndValue(rs.getString("CODE_STND_VALUE"));
        codeVoObj.setDescription(rs.getString("CODE_DESC"));
        codeVoObj.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME") == null) ? ""
            : rs.getString("SYSTEM_ENV_NAME"));
        codeVoObj.setActiveFlag(rs.getString("ACTIVE_FLAG"));
        codeVoObj.setDeleteFlag(rs.getString("DELETE_FLAG"));
        codeVoObj.setSystemId(rs.getString("SYSTEM_ID"));
        codeVoObj.setSystemName((rs.getString("SYSTEM_NAME") == null) ? "" : rs.getString("SYSTEM_NAME"));
        codeVoObj.setCreatedBy(rs.getString("CREATED_BY"));
        codeVoObj.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());
        codeVoObj.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        codeVoObj.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
        codeVoObj.setStartDate((rs.getString("START_DATE") == null) ? "" : rs.getString("START_DATE"));
        codeVoObj.setEndDate((rs.getString("END_DATE") == null) ? "" : rs.getString("END_DATE"));
        codeVoObj.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
        codeVoObj.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
        codeVoObj.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
        codeVoObj.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
        codeVoObj.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
        codeVoObj.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
        codeVoObj.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
        codeVoObj.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
        codeVoObj.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
        codeVoObj.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));

        // Groups rows by codeset id, creating the list the first time an id is seen, so the map
        // only holds codesets that returned at least one code.
        if (codeValues.get(codeVoObj.getCodesetId()) == null) {
          List<CodeVo> codeVosList = new ArrayList<>();
          codeVosList.add(codeVoObj);
          codeValues.put(codeVoObj.getCodesetId(), codeVosList);
        } else {
          codeValues.get(codeVoObj.getCodesetId()).add((codeVoObj));
        }
      }

      // Flattens every code across all codesets into one id list; if no rows matched, this list is
      // empty and the key value lookup still runs with "[]".
      List<String> codeIds = codeValues.values().stream()
          .flatMap(Collection::stream)
          .collect(Collectors.toList()).stream()
          .map(CodeVo::getCodeId)
          .collect(Collectors.toList());

      List<KeyValue> retrieveKeyValuesOnNodeIds;
      // All extended properties for every returned code are fetched in one call on the still-open
      // connection, instead of one lookup per code as in getAllCodesBycodesetId; the id list is
      // passed in its bracketed toString form, such as "[5, 9]".
      retrieveKeyValuesOnNodeIds = new KeyValueDao().exportAllKeyvaluesByObjIds(codeIds.toString(),
          AMMObjectTypes.CSM_CODE_VALUE_ID, con, true);

      // Each code gets only the key values whose object id equals its code id; a code with no
      // match gets an empty list, not null.
      codeValues.values().stream().flatMap(Collection::stream).collect(Collectors.toList()).forEach(codeVo ->
      {
        List<KeyValue> extendedProps = retrieveKeyValuesOnNodeIds.stream()
            .filter(keyValueVo -> keyValueVo.getObjectId().equals(codeVo.getCodeId()))
            .collect(Collectors.toList());
        codeVo.setExtendedProperties(extendedProps);
      });
    } catch (SQLException expObj) {
      logger.error("Exception Occured in Method = getAllCodesBycodesetIds", expObj);
      throw new DaoException("Exception Occured in Method = getAllCodesBycodesetIds ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return codeValues;
  }

  public CodesetVo getCodesetDetailsforversion(String codesetId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    CodesetVo voObj = new CodesetVo();
    int codeset_id;
    // A null id is queried as 0, which returns an empty CodesetVo rather than an error; a
    // non-numeric id throws NumberFormatException before any connection is taken.
    if (codesetId != null) {
      codeset_id = Integer.parseInt(codesetId);
    } else {
      codeset_id = 0;
    }
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetverdetilswhrcodesetid"));
      pstm.setInt(1, codeset_id);
      rs = pstm.executeQuery();
      // If several rows match, the fields of the last row win; with no rows the returned object
      // keeps its defaults.
      while (rs.next()) {
        voObj.setCodesetName(rs.getString("CODESET_NAME"));
        voObj.setDescription(rs.getString("CODESET_DESC"));
        voObj.setCreateBy(rs.getString("CREATED_BY"));
        voObj.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());
        voObj.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        voObj.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
        voObj.setCodesetstatus(rs.getString("CODESET_STATUS"));
        voObj.setCodesetversion(rs.getString("CODESET_VERSION"));
        voObj.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
        voObj.setCodesetchangeddesc(rs.getString("CODESET_CHANGED_DESC"));
        voObj.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
      }
    } catch (SQLException sqlException) {
      logger.error(
          ApplicationUtil.escapeJava("Exception Occured in Method getCodesetDetailsforversion " + codesetId),
          sqlException);
      throw new DaoException("Exception Occured in getCodesetDetailsforversion,for codesetId: " + codesetId);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return voObj;
  }

  public List<CodesetVo> getCodesetsForVersion(String categoryId, boolean isRetiredCSTree)
      throws DaoException {
    List<CodesetVo> getallList = new ArrayList<CodesetVo>();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int codesetId = 0;
    String codesetName = null;
    try {
      con = ADSConnectionPool.getConnection();
      // The retired tree query takes the category id twice, the other query once, so the bind
      // count must follow whichever query is chosen.
      if (isRetiredCSTree) {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid.retiretree"));
        pstm.setString(1, categoryId);
        pstm.setString(2, categoryId);
      } else {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcatidforver"));
        pstm.setString(1, categoryId);
      }

      rs = pstm.executeQuery();
      while (rs.next()) {
        CodesetVo codesetVo = new CodesetVo();
        // Ampersands and double quotes in the name are replaced with entity text before it is
        // stored, so the name is ready for markup output, and a null name throws
        // NullPointerException.
        codesetName = rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;");
        codesetVo.setCodesetName(codesetName);

        codesetId = rs.getInt("CODESET_ID");
        // The numeric id is stored as text, so a null database id shows as "0".
        codesetVo.setCodesetId(codesetId + "");
        codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
        codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
        codesetVo.setCodesetstatus(rs.getString("CODESET_STATUS"));
        getallList.add(codesetVo);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in Method getCodesetsForVersion ", sqlException);
      throw new DaoException("Exception Occured during getCodesetsForVersion ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }

    return getallList;
  }

  public RequestStatus retireCodesets(CodesetManagerForm codesetManagerForm)
      throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int i = 0;
    RequestStatus requestStatus = new RequestStatus();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.retirecodesetsbycatname"));
      pstm.setString(1, codesetManagerForm.getCodesetName());
      pstm.setString(2, codesetManagerForm.getCategoryId());
      // Success is set only when at least one row was updated; when no row matched, the status
      // keeps its default value and no exception is raised.
      i = pstm.executeUpdate();
      if (i > 0) {
        requestStatus.setRequestSuccess(true);
      }

    } catch (SQLException sqlException) {
      // This status is never returned, because the exception thrown next replaces the return
      // value.
      requestStatus.setRequestSuccess(false);
      logger.error("Exception Occured during Retire Codeset Details ", sqlException);
      throw new DaoException("Exception Occured in Retire method ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return requestStatus;
  }

  public List<CodesetVo> getpassiveCodesets(String catId, String codesetId, boolean isRetireTree)
      throws DaoException {
    List<CodesetVo> getallList = new ArrayList<CodesetVo>();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int tempCodesetId = 0;

    String codesetName = null;
    try {
      con = ADSConnectionPool.getConnection();
      // The retired tree query binds the codeset id and category id as two pairs in the same order
      // as the other query binds them once.
      if (isRetireTree) {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmpasivecodeset.retiretree"));
        pstm.setString(1, codesetId);
        pstm.setString(2, catId);
        pstm.setString(3, codesetId);
        pstm.setString(4, catId);
      } else {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmpasivecodesetwhrcatidforver"));
        pstm.setString(1, codesetId);
        pstm.setString(2, catId);
      }
      rs = pstm.executeQuery();

      while (rs.next()) {
        CodesetVo codesetVo = new CodesetVo();
        // The name is escaped the same way as in getCodesetsForVersion, so both lists show codeset
        // names alike.
        codesetName = rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;");
        codesetVo.setCodesetName(codesetName);

        tempCodesetId = rs.getInt("CODESET_ID");
        codesetVo.setCodesetId(tempCodesetId + "");

        codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
        codesetVo.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
        codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
        codesetVo.setCreateBy(rs.getString("CREATED_BY"));
        // Dates here are read as plain strings, unlike the other methods, which format a
        // Timestamp.
        codesetVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
        codesetVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        codesetVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
        codesetVo.setCodesetchangeddesc(rs.getString("CODESET_CHANGED_DESC"));
        getallList.add(codesetVo);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in Method getpassiveCodesets", sqlException);
      throw new DaoException("Exception Occured during getpassiveCodesets ");

    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return getallList;

  }

  public RequestStatus insertPublishEnvironments(CodesetManagerForm form) throws DaoException {
    RequestStatus reqStatus = new RequestStatus();
    // Creation can be switched off; when it is, the method returns status 500 without touching the
    // database.
    if (!ApplicationUtil.canCreateCSMPublishEnvironment()) {
      reqStatus.setRequestSuccess(false);
      reqStatus.setStatusNumber(500);
      reqStatus.setStatusMessage("New Environments cannot be created. Please contact your Administrator");
      return reqStatus;
    }

    Connection con = null;
    PreparedStatement pstm = null;
    new CommonDao();
    // The creation time is taken before the connection is opened and is stored with the new
    // environment row.
    Timestamp timeStamp = CommonDao.getDateTime();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcsmpublishenvironments"));
      pstm.setString(1, form.getEnvironmentName());
      pstm.setString(2, form.getCreatedBy());
      pstm.setTimestamp(3, timeStamp);
      int i = pstm.executeUpdate();
      // An insert that reports no row raises DaoException, so the failure status set here never
      // reaches the caller.
      if (i <= 0) {
        reqStatus.setRequestSuccess(false);
        reqStatus.setStatusNumber(-100);
        reqStatus.setStatusMessage("Create failed!");
        throw new DaoException("Exception Occured in Method insertPublishEnvironments ");
      }
      reqStatus.setRequestSuccess(true);
    } catch (SQLException expObj) {
      logger.error("Exception Occured in Method insertPublishEnvironments ", expObj);
      reqStatus.setRequestSuccess(false);
      reqStatus.setStatusNumber(-100);
      reqStatus.setStatusMessage("Create failed!");
      throw new DaoException("Exception Occured in Method insertPublishEnvironments ");
    } finally {
      // No result set is opened by an insert, so only the statement and connection are released.
      ADSConnectionPool.release(null, pstm, con);
    }
    return reqStatus;
  }

  public List<CsmPublishEnvironments> retriveAllAvailablePublishEnvironmnets() throws DaoException {
    Connection con = null;
    Statement stm = null;
    ResultSet rs = null;
    List getallEnvList = new ArrayList();
    try {
      con = ADSConnectionPool.getConnection();
      stm = con.createStatement();
      rs = stm.executeQuery(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallpublishEnvironments"));

      while (rs.next()) {
        CsmPublishEnvironments envObj = new CsmPublishEnvironments();

        // Columns are read by position, so the select must list id, name, creator, created date,
        // modifier and modified date in that order.
        envObj.setEnvironmentId(rs.getInt(1));
        envObj.setEnvironmentName(rs.getString(2));
        envObj.setCreatedBy(rs.getString(3));
        envObj.setCreatedDate(rs.getString(4));
        envObj.setModifiedBy(rs.getString(5));
        envObj.setModifiedDate(rs.getString(6));
        getallEnvList.add(envObj);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in Method retriveAllAvailablePublishEnvironmnets ", sqlException);
      throw new DaoException("Exception Occured in retriveAllAvailablePublishEnvironmnets method ");
    } finally {
      ADSConnectionPool.release(rs, stm, con);
    }
    return getallEnvList;
  }


}
