/*
 * Wraps a data-access object for project documents, project users and whole projects, so callers
 * get a plain result instead of a checked DaoException. Most methods create a fresh
 * ProjectResourcesDao per call, delegate to it, and on DaoException log the message and return a
 * fallback: FAILURE, false, an empty list or map, null, or an empty value object. The
 * project-deletion methods chain several stores, clearing key-value data, scope objects,
 * associations and chat topics before the project row itself. deleteProjectFolder works only on
 * the file system, emptying each directory before deleting it. The last four methods pass DAO
 * results through with no catch.
 */
package com.brivonix.resourcemanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.association.ADSAssociationHelper;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.util.ADSScopeObjectUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.ProjectResourcesDao;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectResourcesHelper {
	private static final Logger logger = LogManager
			.getLogger(ProjectResourcesHelper.class);

	public RequestStatus addProjectDoc(ProjectDocumentVo projectdocument) {
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.addProjectDoc(projectdocument);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
	}

	public boolean deleteProjectDoc(String projId,String projDocId) {
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.deleteProjectDoc(projId, projDocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean updateProjectDoc(ProjectDocumentVo projectdocument) {
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.updateProjectDoc(projectdocument);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}
	
	public List getAllProjectDocs(String projectId){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.getAllProjectDocs(projectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	
	}
	public List getAllProjectDocsURLs(String projectId){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.getAllProjectDocsURLs(projectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	
	}
	public String getProjectDocURL(String projectId , String docId){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.getProjectDocURL(projectId, docId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			// Unlike the list methods, failure here yields null, so callers must null-check the
			// URL.
			return null;
		}
	
	}
	public ProjectDocumentVo getProjectDocById(String projectId,String projectDocId){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.getProjectDocById( projectId, projectDocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			// On failure an empty value object comes back, so a failed lookup cannot be told apart
			// from a missing document by a null check.
			return new ProjectDocumentVo();
		}
	
	}
	
	
	public boolean addProjectUser(ProjectUserVo projectuser) {
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.addProjectUser(projectuser);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}

	}


	public boolean updateProjectUser(ProjectUserVo projectuser) {
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.updateProjectUser(projectuser);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}

	}
	
	public boolean deleteProjectUser(String projectId,String userId) {
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.deleteProjectUser( projectId, userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}

	}

	
	
	public ProjectUserVo getProjectUserById(String projectId,String userId){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.getProjectUserById( projectId, userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ProjectUserVo();
		}
	
	}
	public List getAllProjectUsers(String projectId){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.getAllProjectUsers( projectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	
	}

	/**
	 * Key-value rows for the project object type are removed before the project record; projectId
	 * is parsed as a decimal integer for both calls, and a non-numeric id throws
	 * NumberFormatException out of this method.
	 */
	public boolean deleteProject(String projectId){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			DatabaseUtil.deleteKeyValues(Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID),projectId);
			return projectResourcesDao.deleteProject( Integer.parseInt(projectId));
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	
	}
	
	
	public List getAllProjectUsers(){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.getAllProjectUsers();
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	
	}
	
	/**
	 * counts is a colon-separated triple of documents, mappings and subjects; fewer than three
	 * parts throws ArrayIndexOutOfBoundsException. For "3:0:0" all documents are deleted, scope
	 * and association data are cleared, and because mappings and subjects are both 0 the light
	 * path runs: key-values, project-level chat topics, then the project row. For "0:2:0"
	 * documents are skipped and the DAO's full delete runs instead.
	 */
	public boolean deleteProjectWithAllData(String projectId,String counts) throws SQLException{
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		ADSScopeObjectUtil objectUtil = new ADSScopeObjectUtil();
		ChatHelper chat = new ChatHelper();
		try {
			String[] countsArray = counts.split(":");
			int documentsCount = Integer.parseInt(countsArray[0]);
			int mappingsCount = Integer.parseInt(countsArray[1]);
			int subjectsCount = Integer.parseInt(countsArray[2]);
			if(documentsCount > 0){
				projectResourcesDao.deleteProjectAllDocuments(Integer.parseInt(projectId));
			}
			// Scope and association data are cleared on both branches, before the branch is
			// chosen.
			objectUtil.deleteScopeObjectData(projectId, AMMObjectTypes.MM_PROJECT_ID);
			new ADSAssociationHelper().deleteAssociationData(projectId, AMMObjectTypes.MM_PROJECT_ID);
			// Any mapping or subject means the DAO's full delete must run; otherwise the related
			// data is removed here step by step.
			if(mappingsCount > 0 || subjectsCount > 0){
			return  projectResourcesDao.deleteProjectWithAllData( Integer.parseInt(projectId));
			}else{
			List<Integer> projIds = new ArrayList<>();
			projIds.add(Integer.parseInt(projectId));
			new KeyValueHelper().deleteKeyValues(projIds,AMMObjectTypes.MM_PROJECT_ID, null, false);
			chat.deleteAllTopics(Integer.parseInt(projectId),"ProjectLevel");
   			return  projectResourcesDao.deleteProject( Integer.parseInt(projectId));
			}
			}catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	
	}
	/**
	 * Deletes projectPath recursively, with each child handled by a recursive call before its
	 * parent directory is deleted. A nonexistent path does nothing. A failed delete is only logged
	 * at debug level and the walk continues, so one undeletable child also leaves its parent in
	 * place.
	 */
	public void deleteProjectFolder(String projectPath){
		File dir = new SaferFile(projectPath);  
		try{
			
		  if (dir.exists()) {
			  if (dir.isDirectory()) {   
				  File[] files = dir.listFiles();
				  // listFiles returns null on an I/O error, in which case the directory delete is
				  // still attempted.
				  if (files != null) {
					  for (int i = 0; i < files.length; i++) {
						File file = files[i];
						String absolutePath = file.getAbsolutePath();
						deleteProjectFolder(absolutePath);
						
					}
				}
			if (!dir.delete()) {
			logger.debug("Failed to delete file");
			   }
			}else if (!dir.delete()) {
			logger.debug("Failed to delete file");
			 }
		  }
		}catch (Exception e) {				
			logger.error("Exception occured in method deleteProjectFolder", e);
		}

	}
	public HashMap loadProjectUserDetailsView(String projectId,String userId){
		ProjectResourcesDao projectResourcesDao = new ProjectResourcesDao();
		try {
			return projectResourcesDao.loadProjectUserDetailsView( projectId, userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			// An empty map is returned on failure instead of null.
			return new HashMap<>();
		}
				
	}
	
	
	/**
	 * These four methods have no catch, so any failure handling is the DAO's.
	 */
	public RequestStatus updateProjectDocument(final Document document) {
		return new ProjectResourcesDao().updateProjectDocument(document);
	}


	public RequestStatus addProjectDocuments(final int nodeId, final List<Document> documents) {
		return new ProjectResourcesDao().addProjectDocuments(nodeId,documents);
	}


	public RequestStatus isProjectDocumentExist(final int projId,final String docName,final int docId){
		return new ProjectResourcesDao().isProjectDocumentExist(projId,docName,docId);
	}


	public RequestStatus deleteProjectDocument(final int nodeId,final String documentName) {
		return new ProjectResourcesDao().deleteProjectDocument(nodeId,documentName);
	}

}
