/*
 * Reads and writes workflow folder rows using queries looked up by key through QueryReader. Each
 * method takes its own pooled connection and releases it in a finally block. Both read methods map
 * rows through folderMapper, which also attaches each folder's audit history. Write methods report
 * through a RequestStatus carrying success, a message and, for inserts, the generated id. Errors
 * are logged, not thrown. canDeleteFolder reports whether a folder's object count is zero, while
 * deleteFolder itself deletes without that count check.
 */
package com.ads.workflowmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.form.FolderForm;
import com.ads.workflowmanager.vo.Folder;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FolderDAO {
	private static final Logger LOGGER = LogManager.getLogger(FolderDAO.class);
	
	/**
	 * Returns null rather than an empty list when the query yields no rows. The list is created
	 * only after the first rs.next() succeeds, and the do-while then maps that already-fetched row
	 * before advancing. On an SQLException or NumberFormatException the error is logged and
	 * whatever was collected so far is returned, which is null if the failure came before the
	 * first row.
	 */
	public List<FolderForm> getAllFolders() {
		// function to get all folder data.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<FolderForm> foldersList = null;
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.getallfolders"));
			rs = pstm.executeQuery();			
			if(rs.next()) {
				foldersList = new ArrayList<>();
				do {
					FolderForm folderForm = new FolderForm();
					this.folderMapper(rs, folderForm);
					foldersList.add(folderForm);
				} while (rs.next());
			}			
		} catch (SQLException|NumberFormatException e) {
			LOGGER.error("Exception Occured in getAllFolders method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return foldersList;
	}

	/**
	 * Trims the name and description when present and passes null through unchanged. Success is
	 * set only when the insert touched a row and a generated key came back; on any exception the
	 * error is logged and the status is returned as it stood.
	 */
	public RequestStatus<Integer> insertNewFolder(Folder folder) {
		/*
		 * Insert a new folder
		 * @return requestStatus
		 */
		RequestStatus<Integer> requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// The order value is obtained before a pooled connection is taken, so if this call
			// fails no connection is opened.
			int folderOrder = ApplicationUtil.getNextID("ADS_WORKFLOW_FOLDER","FOLDER_ORDER", null);
			con = ADSConnectionPool.getConnection();
			// Naming WFF_ID as the generated-key column is what lets getGeneratedKeys return the
			// new folder id below.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.insertworkflowfolder"), new String[] { "WFF_ID" });
			int pos = 0;
			pstm.setString(++pos, folder.getName() == null ? folder.getName() : folder.getName().trim());
			pstm.setString(++pos, folder.getDescription() == null ? folder.getDescription() : folder.getDescription().trim());
			pstm.setInt(++pos, folderOrder);
			int recCount = pstm.executeUpdate();
			if (recCount < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					int wfmFolderId = rs.getInt(1);
					requestStatus.setUserObject(wfmFolderId);
					// The caller's Folder gets the new id as well, in addition to the id carried
					// in the status.
					folder.setId(wfmFolderId);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Folder is created successfully");
				}
			}
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in insertNewFolder method " + folder), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Always returns a FolderForm; if no row matches or the query fails, nothing is mapped onto
	 * it, so the result is never null.
	 */
	public FolderForm getFolder(String folderId) {
		// function to get a folderById.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		FolderForm folderForm = new FolderForm();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.getfolder"));
			pstm.setString(1, folderId);
			rs = pstm.executeQuery();			
			if(rs.next()) {
				this.folderMapper(rs, folderForm);
			}			
		} catch (SQLException|NumberFormatException e) {
			LOGGER.error("Exception Occured in getFolder method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return folderForm;
	}

	/**
	 * Binds name, description and then id in the order the edit query expects; when no row matches
	 * the id, status number -100 is set and success is never set to true.
	 */
	@SuppressWarnings("rawtypes")
	public RequestStatus editFolder(Folder folder) {
		// updating folder details.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.editfolder"));
			int pos = 0;
			pstm.setString(++pos, folder.getName() == null ? folder.getName() : folder.getName().trim());
			pstm.setString(++pos, folder.getDescription() == null ? folder.getDescription() : folder.getDescription().trim());
			pstm.setInt(++pos, folder.getId());
			
			int recCount = pstm.executeUpdate();
			if (recCount < 1) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in editFolder method ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * Reads the current row's columns by name. The audit lookup runs once per mapped folder, and
	 * Integer.parseInt on the object-type constant is why callers also catch
	 * NumberFormatException.
	 */
	private void folderMapper(ResultSet rs, FolderForm folderForm) throws SQLException {
		folderForm.setId(rs.getInt("WFF_ID"));
		folderForm.setName(rs.getString("FOLDER_NAME"));
		folderForm.setDescription(rs.getString("DESCRIPTION"));
		folderForm.setOrder(rs.getInt("FOLDER_ORDER"));		
		folderForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("WFF_ID"), Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID)));
	}
	
	/**
	 * A delete matching no row gives success false with an error message; an exception sets only
	 * the failure message.
	 */
	@SuppressWarnings("rawtypes")
	public RequestStatus deleteFolder(int folderId) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.deletefolder"));
			pstm.setInt(1, folderId);
			
			int recCount = pstm.executeUpdate();
			if (recCount < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Error while deleting Folder");
				
			} else {
				
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Folder is deleted successfully");
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in deleteFolder method ", e);
			requestStatus.setStatusMessage("Failure in deleting the deleteFolder");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * Success is true only when OBJECT_COUNT is 0; for example a count of 3 gives false plus a
	 * message explaining why. If the query returns no row, the status is left as constructed.
	 */
	@SuppressWarnings("rawtypes")
	public RequestStatus canDeleteFolder(int folderId) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflowstagedao.getobjectcountbyfolder"));
			int pos = 0;
			int objectCount = 0;
			pstm.setInt(++pos, folderId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				objectCount = rs.getInt("OBJECT_COUNT");
				if (objectCount == 0) {
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Folder cannot be deleted as Workflows in this folder are being used by objects");
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in canDeleteFolder method ", e);
			requestStatus.setStatusMessage("Failure in deleting the deleteFolder");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

}
