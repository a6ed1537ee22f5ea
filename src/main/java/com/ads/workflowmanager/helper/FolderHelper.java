/*
 * Wraps folder DAO calls and records history events under the user given at construction. Each
 * method builds a new FolderDAO and delegates the database work. On a successful insert or edit it
 * writes a history entry and sets a status message on the DAO's RequestStatus, while a successful
 * delete removes the folder's history.
 */
package com.ads.workflowmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.dao.FolderDAO;
import com.ads.workflowmanager.form.FolderForm;
import com.ads.workflowmanager.vo.Folder;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

public class FolderHelper {

	/**
	 * Its user id is stamped on each add and edit history event written here.
	 */
	private final UserDetails userDetails;
	
	   public FolderHelper(UserDetails userDetails){
	    	this.userDetails = userDetails;
	    }
	
	public List<FolderForm> getAllFolders() {		
		FolderDAO folderDao = new FolderDAO();
		List<FolderForm> folders = folderDao.getAllFolders();
		return folders;		
	}

	public RequestStatus insertNewFolder(Folder folder) {
		RequestStatus<Integer> requestStatus = null;
		FolderDAO folderDao = new FolderDAO();
		requestStatus = folderDao.insertNewFolder(folder);
		if(requestStatus.isRequestSuccess()){
			// The DAO returns the generated key as the status payload, and setting it on the
			// folder first lets the history entry and the caller see the new id.
			int folderId = requestStatus.getUserObject();
			folder.setId(folderId);
			// The history text is the folder's string form with every literal "null" removed.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, folder.toString().replaceAll("null", ""), folderId, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID), userDetails.getUserId());
			requestStatus.setStatusMessage("Folder is created successfully");
		}
		else{
			requestStatus.setStatusMessage("Folder Creation failed");
		}
		
		return requestStatus;
	}

	public FolderForm getFolder(String folderId) {
		FolderDAO folderDao = new FolderDAO();
		return folderDao.getFolder(folderId);
		
	}

	public RequestStatus editFolder(Folder folder) {
		RequestStatus requestStatus = null;
		FolderDAO folderDao = new FolderDAO();
		requestStatus = folderDao.editFolder(folder);
		if(requestStatus.isRequestSuccess()){	
			
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, folder.toString(), folder.getId(), Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID),  userDetails.getUserId());
			requestStatus.setStatusMessage("Folder is updated successfully");
		}
		else{
			requestStatus.setStatusMessage("Folder Updation Failed");
		}
		
		return requestStatus;
	}

	public RequestStatus deleteFolder(int folderId,String operationType) {
		RequestStatus requestStatus = null;
		FolderDAO folderDao = new FolderDAO();
		// A case-insensitive "VALIDATE" only asks the DAO whether deletion is allowed and writes
		// nothing, while any other value, null included, performs the delete.
		if("VALIDATE".equalsIgnoreCase(operationType)){
			requestStatus = folderDao.canDeleteFolder(folderId);
		}
		else{
			requestStatus = folderDao.deleteFolder(folderId);	
			if(requestStatus.isRequestSuccess()){				
				HistoryDAO.deleteHistoryEvent(folderId, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID));
			}
		}
		return requestStatus;
	}

}
