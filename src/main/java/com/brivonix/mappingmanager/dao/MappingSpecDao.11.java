package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

// Data access for mapping specifications.
public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);
	/**
	 * Used to turn database timestamps into display strings.
	 */
	CommonDao commonDao = new CommonDao();

	/*
	 * Method to get the mapping Tester Details from the database :
	 */

	public MappingManagerForm getMappingTesterDetails(
			MappingManagerForm mmForm, String responsible) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
			// Map and project ids must be numeric. A parse failure is not caught here and reaches
			// the caller.
			pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
			pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
			pstm.setString(3, responsible);
			rs = pstm.executeQuery();

			if (rs.next()) {
				String user = rs.getString("USER_ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				String status = rs.getString("STATUS");
				mmForm.setTester(user);
				// A match on the first query fills tester id, status, and a display name such as
				// Jane Doe(jdoe).
				mmForm.setTesterName(userFullName + "(" + user + ")");
				mmForm.setTesterStatus(status);
			} else {
				// The first statement and result set are closed before pstm and rs are reassigned.
				// Otherwise only the second pair would be released in finally.
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
				pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
				pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
				pstm.setString(3, responsible);
				rs = pstm.executeQuery();
				// Fallback when the first query finds nothing. Only the bare user id goes into the
				// tester name, the tester field is not set, and with several rows the last one
				// wins.
				while (rs.next()) {
					String user = rs.getString("USER_ID");

					String status = rs.getString("STATUS");
					mmForm.setTesterName(user);
					mmForm.setTesterStatus(status);
				}

			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during getting Mapping Tester Details  : getMappingTesterDetails with responsible : "
							+ responsible, sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mmForm;
	}

	public MappingManagerForm getMapStatus(MappingManagerForm mmForm) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String assignmentchanges ="";
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidloginuser"));
			pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
			pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
			rs = pstm.executeQuery();			
			
			// With several rows the last one wins. With none the form keeps its previous
			// assignment changes.
			while (rs.next()) {
				assignmentchanges = rs.getString("ASSIGNMENT_CHANGES");
				mmForm.setAssignmentChanges(assignmentchanges);			}	
		}catch (SQLException Exception) {
			logger.error(
					"Exception occured in Method : getMapUserStatus with projectId : "
							+ mmForm.getProjectId() + " , mapId : "
							+ mmForm.getMapId(), Exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}

	public MappingManagerForm getCCListStatus(MappingManagerForm mmForm) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String ccList ="";
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltcclistfrmmapstatuswhrmid"));
			pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
			pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
			rs = pstm.executeQuery();			
			
			// Last row wins. With no rows the form's cc list is left as it was.
			while (rs.next()) {
				ccList = rs.getString("EMAIL_CCLIST");
				mmForm.setDistCCList(ccList);			}	
		}catch (SQLException Exception) {
			logger.error(
					"Exception occured in Method : getCcListAssignStatus with projectId : "
							+ mmForm.getProjectId() + " , mapId : "
							+ mmForm.getMapId(), Exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}
	
	public MappingManagerForm getExtraContentStatus(MappingManagerForm mmForm) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String extraContent ="";
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltextcontfrmmapstatuswhrmid"));
			pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
			pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
			rs = pstm.executeQuery();			
			
			// Last row wins. With no rows the form's extra content is left as it was.
			while (rs.next()) {
				extraContent = rs.getString("EMAIL_EXTRA_CONTENT");
				mmForm.setExtraContent(extraContent);			}	
		}catch (SQLException Exception) {
			logger.error(
					"Exception occured in Method : getExtraContentAssignStatus with projectId : "
							+ mmForm.getProjectId() + " , mapId : "
							+ mmForm.getMapId(), Exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}
	
	/**
	 * Returns null when no document has this id. With several rows the last one read is returned.
	 * SQL failures are logged and rethrown as DaoException.
	 */
	public MappingManagerForm getMapDocDetailsId(String docId1)
			throws DaoException {
		MappingManagerForm mmForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Parsed before the try, so a non-numeric id throws before a connection is taken.
		int docId = Integer.parseInt(docId1);
		int mapId;
		String createdBy;
		String createdDateTime;
		String lastModifiedBy;
		String docStatus;
		String mapDocOwner;
		String mapDocIntendedUseDes;
		String docname;
		String doctype;
		String modifiedDateTime;
		String filename;
		String approvalReqdFlag;
		String approvalDateTime;
		String approvedBy;
		try {
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapdocid"));
			pstm.setInt(1, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				docname = rs.getString("MAP_DOC_NAME");
				doctype = rs.getString("MAP_DOC_TYPE");
				mapDocIntendedUseDes = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				mapDocOwner = rs.getString("MAP_DOC_OWNER");
				mapId = rs.getInt("MAP_ID");
				int mapDocid = rs.getInt("MAP_DOC_ID");
				java.sql.Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				createdDateTime = commonDao.getDateString(timeStamp1);
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				java.sql.Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				modifiedDateTime =  commonDao.getDateString(timeStamp2);
				createdBy = rs.getString("CREATED_BY");
				filename = rs.getString("MAP_DOC_OBJECT");
				approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				approvedBy = rs.getString("APPROVED_BY");
				java.sql.Timestamp  timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				approvalDateTime = commonDao.getDateString(timeStamp3);
				docStatus = rs.getString("DOCUMENT_STATUS");
				// Y in any case maps to "true". Anything else, including null, maps to "false".
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}
				mmForm = new MappingManagerForm();
				mmForm.setMapDocId(mapDocid + "");
				mmForm.setMapDocName(docname);
				mmForm.setMapDocType(doctype);
				mmForm.setApprovedBy(approvedBy);
				mmForm.setApprovalTime(approvalDateTime);
				mmForm.setCreatedBy(createdBy);
				mmForm.setCreatedDateTime(createdDateTime);
				mmForm.setDocumentStatus(docStatus);
				mmForm.setLastModifiedBy(lastModifiedBy);
				mmForm.setLastModifiedDateTime(modifiedDateTime);
				mmForm.setMapDocOwner(mapDocOwner);
				mmForm.setMapDocIntededUseDescr(mapDocIntendedUseDes);
				mmForm.setMapId(mapId + "");
				mmForm.setApprovalReqdFlag(approvalReqdFlag);
				mmForm.setAttachdoc(filename);
				mmForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));

			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : "
							+ docId, sqlException);
			throw new DaoException("Exception Occured during get " + docId
					+ "in Method : getMapDocById" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}
	
	/**
	 * Same as the single-id lookup, but also filtered by map id. A null map id is bound as 0.
	 */
	public MappingManagerForm getMapDocDetailsId(String mapId,String docId1)
			throws DaoException {
		MappingManagerForm mmForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int docId = Integer.parseInt(docId1);
		
		String createdBy;
		String createdDateTime;
		String lastModifiedBy;
		String docStatus;
		String mapDocOwner;
		String mapDocIntendedUseDes;
		String docname;
		String doctype;
		String modifiedDateTime;
		String filename;
		String approvalReqdFlag;
		String approvalDateTime;
		String approvedBy;
		try {
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapiddocid"));
			pstm.setInt(1, docId);
			pstm.setInt(2, mapId !=null ? Integer.parseInt(mapId) : 0);
			rs = pstm.executeQuery();
			while (rs.next()) {
				docname = rs.getString("MAP_DOC_NAME");
				doctype = rs.getString("MAP_DOC_TYPE");
				mapDocIntendedUseDes = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				mapDocOwner = rs.getString("MAP_DOC_OWNER");
				rs.getInt("MAP_ID");
				int mapDocid = rs.getInt("MAP_DOC_ID");
				java.sql.Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				createdDateTime = commonDao.getDateString(timeStamp1);
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				java.sql.Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				modifiedDateTime =  commonDao.getDateString(timeStamp2);
				createdBy = rs.getString("CREATED_BY");
				filename = rs.getString("MAP_DOC_OBJECT");
				approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				approvedBy = rs.getString("APPROVED_BY");
				java.sql.Timestamp  timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				approvalDateTime = commonDao.getDateString(timeStamp3);
				docStatus = rs.getString("DOCUMENT_STATUS");
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}
				mmForm = new MappingManagerForm();
				mmForm.setMapDocId(mapDocid + "");
				mmForm.setMapDocName(docname);
				mmForm.setMapDocType(doctype);
				mmForm.setApprovedBy(approvedBy);
				mmForm.setApprovalTime(approvalDateTime);
				mmForm.setCreatedBy(createdBy);
				mmForm.setCreatedDateTime(createdDateTime);
				mmForm.setDocumentStatus(docStatus);
				mmForm.setLastModifiedBy(lastModifiedBy);
				mmForm.setLastModifiedDateTime(modifiedDateTime);
				mmForm.setMapDocOwner(mapDocOwner);
				mmForm.setMapDocIntededUseDescr(mapDocIntendedUseDes);
				// The map id comes from the argument, not from the row, so a null argument is
				// stored as the text "null".
				mmForm.setMapId(mapId + "");
				mmForm.setApprovalReqdFlag(approvalReqdFlag);
				mmForm.setAttachdoc(filename);
				mmForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));

			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : "
							+ docId, sqlException);
			throw new DaoException("Exception Occured during get " + docId
					+ "in Method : getMapDocById" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}

	/**
	 * Writes one value into the named column of MAPPING_DETAILS for the given map. Returns true
	 * when a row was updated.
	 */
	public boolean editUserDefinedNotes(String mapId, String userDefColumn, String userDefValue) {
		CallableStatement cstm = null;
		boolean saved = false;
		Connection con = null;
		String query = "";
		try {
			con = ADSConnectionPool.getConnection();
			// the column name is put into the statement as is, so only plain identifiers are taken
			if (!userDefColumn.matches("\\w+")) {
				throw new IllegalArgumentException("Invalid column name : " + userDefColumn);
			}
			// The column name is spliced into the statement text, so it must pass the \w+ check
			// above. The value and map id are written in as literals through the placeholders
			// below instead.
			query = "UPDATE MAPPING_DETAILS SET " + userDefColumn + " = ADS_CONSTANT_MD_USER_DEFINED_FIELD "
					+ " WHERE MAP_ID = ADS_CONSTANT_MD_MAP_ID";

			// Single quotes are doubled inside the literal, so O'Brien becomes 'O''Brien' on
			// Oracle and N'O''Brien' elsewhere. The N prefix makes a national character literal,
			// so non-ASCII text keeps its characters.
			query = StringUtils.replaceOnce(query, "ADS_CONSTANT_MD_USER_DEFINED_FIELD", 
					ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? 
							("'" + userDefValue.replace("'", "''") + "'") : ("N'" + userDefValue.replace("'", "''") + "'"));
			// The map id is parsed to an int and printed back, so only a number reaches the
			// statement. A non-numeric id throws and ends in the catch below.
			query = StringUtils.replaceOnce(query, "ADS_CONSTANT_MD_MAP_ID", String.valueOf(Integer.parseInt(mapId)));

			HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con, query);
			// The "ResultSet" entry holds the update count. The CallableStatement is kept only so
			// the finally block can release it.
			int i = (Integer) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			if (i > 0) {
				saved = true;
				
				//delete workflow if exists
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				// Workflow status is cleared only when a row was changed, and on the same
				// connection as the update.
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : editMappingTesting",
					e);
			saved = true;
		} finally {
			ADSConnectionPool.release(null, cstm, con);
		}
		return saved;
	}

	/**
	 * Builds the change log of a map as grid XML of the form <rows><row><cell>…. Always returns
	 * the serialized document.
	 */
	public String getChangeLogDetaisAsGrid(String mapId) throws TransformerConfigurationException {

		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		Document doc = null;
		Element results = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			doc = builder.newDocument();
			results = doc.createElement("rows");
			doc.appendChild(results);

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
				"com.brivonix.mappingmanager.dao.mappingspecdao.slctchangelogfrommapchangelogforgrid"));
			pstm.setInt(1, Integer.parseInt(mapId));

			rs = pstm.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();
			rsmd.getColumnCount();

			Element node1 = null;
			Integer i = 1;
			String logId = null;
			String changeLogDesc = null;
			String mapVersion = null;
			while (rs.next()) {
				// Each result row becomes <row id="CHANGE_LOG_ID"> with six cells: running number,
				// log id, description, version, modified by, modified time. With log ids 7 and 9
				// the first cells read 1 and 2.
				Element row = doc.createElement("row");
				row.setAttribute("id", rs.getString("CHANGE_LOG_ID"));
				results.appendChild(row);
				
				node1 = doc.createElement("cell");
				// The running number starts at 1 and follows result order, not the log id.
				node1.appendChild(doc.createTextNode((i++).toString()));
				row.appendChild(node1);
				
				logId = rs.getString("CHANGE_LOG_ID");
				node1 = doc.createElement("cell");		
				// Null text columns become empty cells, so every row has the same cell count.
				node1.appendChild(doc.createTextNode(logId == null ? "" : logId));
				row.appendChild(node1);
				
				changeLogDesc = rs.getString("CHANGE_LOG_DESCRIPTION");
				node1 = doc.createElement("cell");
				node1.appendChild(doc.createTextNode(changeLogDesc == null ? "" : changeLogDesc));
				row.appendChild(node1);
				
				mapVersion = rs.getString("map_spec_version");
				node1 = doc.createElement("cell");
				node1.appendChild(doc.createTextNode(mapVersion == null ? "" : mapVersion));
				row.appendChild(node1);
				
				node1 = doc.createElement("cell");
				// Modified by and time go in CDATA sections, so markup characters in them pass
				// through unescaped.
				node1.appendChild(doc.createCDATASection(rs.getString("last_modified_by")));
				row.appendChild(node1);
				
				node1 = doc.createElement("cell");
				node1.appendChild(doc.createCDATASection(rs.getString("last_modified_date_time")));
				row.appendChild(node1);
			}
		} catch (NumberFormatException | SQLException | ParserConfigurationException | DOMException ex) {
			logger.error("Exception occured in Method : getChangeLogDetaisAsGrid", ex);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getChangeLogDetaisAsGrid", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			// Returning from finally means the caller always gets a string, and exceptions never
			// propagate from here. After a failure mid-loop the XML holds the rows built so far.
			return getDocumentAsXml(doc);
		}
	}

	public String getDocumentAsXml(Document doc){
		StringWriter sw = null;
		try {
			DOMSource domSource = new DOMSource(doc);
			TransformerFactory tf = TransformerFactory.newInstance();

			Transformer transformer;
			transformer = tf.newTransformer();

			// below code to remove XML declaration
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			transformer.transform(domSource, sr);
		} catch (TransformerConfigurationException ex) {
			logger.error("Exception occured in Method : getDocumentAsXml", ex);
			LogManager.getLogger(MappingSpecDao.class.getName()).error(ex);
		} catch (TransformerException ex) {
			logger.error("Exception occured in Method : getDocumentAsXml", ex);
			LogManager.getLogger(MappingSpecDao.class.getName()).error(ex);
		}
		return sw.toString();
	}
	
	/**
	 * Flags equal to y in any case trigger the source and target refresh. All failures are logged,
	 * and none are rethrown.
	 */
	public void autoUpdateSourceTarget(MappingVo mappingVo)	throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;		
		try {
			con = ADSConnectionPool.getConnection();
			// One timestamp is taken so the source and target updates carry the same time.
			Timestamp currentTimeStamp = CommonDao.getDateTime();
			
			if ("y".equalsIgnoreCase(mappingVo.getAutoUpdateSource())) {
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefromspecoverview"));
				pstm.setTimestamp(1, currentTimeStamp);
				pstm.setString(2, mappingVo.getMapId());
				pstm.executeUpdate();
				
				// The source statement is released before pstm is reused for the target. The
				// finally block frees only the last one.
				ADSConnectionPool.release(pstm);
			}

			if ("y".equalsIgnoreCase(mappingVo.getAutoUpdateTarget())) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfromspecoverview"));
				pstm.setTimestamp(1, currentTimeStamp);
				pstm.setString(2, mappingVo.getMapId());
				pstm.executeUpdate();		
			}
			
			// Lineage sync runs after the flag checks whether or not either update ran.
			MappingLineageSync.syncLineage(0, null);
			
		} catch (Exception exception) {
			logger.error("Exception occured in Method : autoUpdateSourceTarget", exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}
}
