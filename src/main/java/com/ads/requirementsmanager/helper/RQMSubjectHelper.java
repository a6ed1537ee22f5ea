/*
 * Wraps RQMSubjectDao for requirement subjects. Each write goes to the DAO first, and only when
 * the returned RequestStatus reports success does it record or purge history through HistoryDAO
 * and set a message in the user's language. Reads pass through to the DAO: subject lists come back
 * sorted by name, and path lookups use a parent-child tree that getSubjects rebuilds. A
 * slash-separated path whose first segment is a project name is resolved against that tree into a
 * "subjectId~projectId" string. Deleting a subject also removes the key-values, documents and
 * history of the specification artifacts beneath it.
 */
package com.ads.requirementsmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.dao.RQMSubjectDao;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RQMSubjectHelper {

	private static final Logger logger = LogManager.getLogger(RQMSubjectHelper.class);

	/**
	 * Supplies the language for status messages and the user id recorded with each history event;
	 * it is set once per helper.
	 */
	private final UserDetails userDetails;

	/**
	 * Language property keys for the insert, update and delete outcomes, resolved through
	 * LanguageUtil against the user's language.
	 */
	private final String SUBJECT_INSERT_SUCCESS_KEY = "com.ads.rqm.stb.alert.subjcreated";
	private final String SUBJECT_INSERT_FAILURE_KEY = "com.ads.rqm.stb.alert.subjcreatefailed";
	private final String SUBJECT_UPDATE_SUCCESS_KEY = "com.ads.rqm.stb.alert.subjupdated";
	private final String SUBJECT_UPDATE_FAILURE_KEY = "com.ads.rqm.stb.alert.subjupdtfailed";
	private final String SUBJECT_DELETE_SUCCESS_KEY = "com.ads.rqm.stb.alert.subjdeleted";
	private final String SUBJECT_DELETE_FAILURE_KEY = "com.ads.rqm.stb.alert.subjdeletefailed";

	public RQMSubjectHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	/**
	 * This method is used to insert new RQM Subject & to insert RQM Subject History
	 *
	 */
	public RequestStatus insertNewRQMSubject(RQMSubjectForm rqmSubject) 
	{
		RequestStatus<Integer> requestStatus = null;
		
		RQMSubjectDao rqmSubjectDao = new RQMSubjectDao();
		try 
		{
			// If this DAO call throws, the exception message is only logged and null is returned.
			requestStatus = rqmSubjectDao.insertNewRQMSubject(rqmSubject);

			if (requestStatus.isRequestSuccess())
			{
				// On success the DAO carries the generated subject id as the status's user object;
				// it is set on the form before the ADD history event, so the caller's form also
				// holds the new id.
				int subjectId = requestStatus.getUserObject().intValue();

				rqmSubject.setRqmSubjectId(subjectId);

				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, rqmSubject.toString(), subjectId, Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID), userDetails.getUserId());

				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SUBJECT_INSERT_SUCCESS_KEY));

			} else 
			{
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SUBJECT_INSERT_FAILURE_KEY));
			}
		} catch (Exception e)
		{
			logger.error(e.getMessage());
		}

		return requestStatus;
	}
	
	/**
	 * This method is used to get List of RQM Subjects.
	 *
	 */
	public List<RQMSubjectForm> getListRQMSubjects(String projectId, String subjectId) 
	{
		RQMSubjectDao rqmSubjectDao = new RQMSubjectDao();

		List<RQMSubjectForm> listRQMSubjects = rqmSubjectDao.getListRQMSubjects(projectId, subjectId);
		
		if (listRQMSubjects != null && listRQMSubjects.size() > 1) {
			// Names are compared ignoring case, so "beta" sorts between "Alpha" and "Gamma"; a
			// null list or a list of zero or one entries is returned untouched.
			Collections.sort(listRQMSubjects, (obj1, obj2) -> obj1.getRqmSubjectName().toUpperCase().compareToIgnoreCase(obj2.getRqmSubjectName().toUpperCase()));
		}

		return listRQMSubjects;
	}
	
	/**
	 * This method is used to get RQM Subject.
	 *
	 */
	public RQMSubjectForm getRQMSubject(int subjectId)
	{
		RQMSubjectDao rqmSubjectDao = new RQMSubjectDao();

		return rqmSubjectDao.getRQMSubject(subjectId);

	}
	
	/**
	 * This method is used to update RQM Subject.
	 *
	 */
	public RequestStatus updateRQMSubject(RQMSubjectForm rqmSubject) 
	{
		RequestStatus requestStatus=null;

		RQMSubjectDao rqmSubjectDao=new RQMSubjectDao();
		
		try 
		{
			requestStatus=rqmSubjectDao.updateRQMSubject(rqmSubject);

			if(requestStatus.isRequestSuccess()) 
			{
				// The history entry uses the id already on the form, so the caller must pass a
				// form whose subject id names the row being edited.
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, rqmSubject.toString(), rqmSubject.getRqmSubjectId(), Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID), userDetails.getUserId());

				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SUBJECT_UPDATE_SUCCESS_KEY));

			} else 
			{
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SUBJECT_UPDATE_FAILURE_KEY));
			}	
		} catch (Exception e)
		{
			logger.error(e.getMessage());
		}

		return requestStatus;
	}
	
	/**
	 * This method is used to delete RQM Subject.
	 *
	 */
	public RequestStatus deleteRQMSubject(int subjectId)
	{
		RequestStatus<List<Integer>> requestStatus=null;
		
		try 
		{
			// Artifact clean-up runs before the subject delete and is not undone if that delete
			// fails: first key-values found through the master bag, then documents, all keyed by
			// the artifact ids.
			RQMSpecificationArtifactHelper specificationArtifactHelper= new RQMSpecificationArtifactHelper(userDetails);
			// Getting Specifications List under subject
			List<String> specificationArtifactIds = specificationArtifactHelper.getSpecArtifactsIds(subjectId, "SUBJECT");
			
			
			if(!specificationArtifactIds.isEmpty()) 
			{
				// Getting KeyValue Ids
				MasterBagDao mbdao = new MasterBagDao();
				
				// The id list is passed in List.toString form, so ids 4 and 7 become "[4, 7]".
				String kvIDs = mbdao.getListKvIdsOnObjectIdObjectType(specificationArtifactIds.toString(), "REQM_SPECIFICATION_ARTIFACT");
				
				// Delete the Key Values of Artifacts
				KeyValueDao del = new KeyValueDao();
				
				del.deleteAllSelectedRows(kvIDs);
				
				//Delete the documents
				ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
				requestStatus = documentsHelper.deleteDocuments(specificationArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
			}
			
			// Subject ids under this subject are gathered before the DAO delete, so their history
			// can be purged once it succeeds.
			List<String> subjectIds = getSubjectIds(subjectId+"", "SUBJECT");
			
			RQMSubjectDao rqmSubjectDao = new RQMSubjectDao();
			
			// This replaces any status from the document delete; on success its user object holds
			// specification ids whose history is purged below.
			requestStatus = rqmSubjectDao.deleteRQMSubject(subjectId);
			
			if (requestStatus.isRequestSuccess())
			{
				
				// Specification history is purged only when the subject-id lookup found at least
				// one id.
				if (!subjectIds.isEmpty())
				{
					HistoryDAO.deleteHistoryEvents(subjectIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID));
					
					List<Integer> specIdsList = requestStatus.getUserObject();
					
					if (specIdsList != null && !specIdsList.isEmpty())
					{
						//delete specifications history
						HistoryDAO.deleteHistoryEvents(specIdsList.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
					}
				}
				
				if(!specificationArtifactIds.isEmpty())
				{
					//delete artifacts History
					HistoryDAO.deleteHistoryEvents(specificationArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
				}

				// The subject's own history is removed by its id, separately from the bulk purges
				// above.
				HistoryDAO.deleteHistoryEvent(subjectId, Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID));

				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SUBJECT_DELETE_SUCCESS_KEY));

			} else 
			{
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SUBJECT_DELETE_FAILURE_KEY));
			}
		} catch (Exception ex)
		{
			// Errors are only logged; the method returns whatever status was set last, or null if
			// none was.
			logger.error(ex.getMessage());
		}
		
		return requestStatus;
	}
	
	/**
	 * This method is used to get Subject Hierarchy Count
	 *
	 */
	public String getSubjectHeirarchyCount(String subjectId)
	{
		RQMSubjectDao rqmSubjectDao = new RQMSubjectDao();
		
		return rqmSubjectDao.getSubjectHeirarchyCount(subjectId);
	}
	
	/**
	 * This method is used to fetch all the ids inherited from a subject form
	 *
	 */
	public List<String> getSubjectIds(String nodeId , String nodeType) 
	{
		RQMSubjectDao rqmSubjectDao = new RQMSubjectDao();

		return rqmSubjectDao.getSubjectIds(nodeId, nodeType);
	}
	
	/**
	 * This method gives the match of rqm subject form
	 *
	 */
	public RQMSubjectForm getSubjectId(String path, List<RQMSubjectForm> subjectsList) 
	{

		if (subjectsList != null && subjectsList.size() > 0)
		{
			for (RQMSubjectForm rQMSubjectForm : subjectsList)
			{
				// The match is exact and case-sensitive on the trimmed segment, and the first form
				// with that name wins. Null means there was no match or the list was empty or
				// null.
				if (path.trim().equals(rQMSubjectForm.getRqmSubjectName()))
				{
					return rQMSubjectForm;
				}
			}
		}
		return null;
	}
	
	/**
	 * This method parses the lite view subject path and returns if an exact match is found
	 *
	 */
	public String getSubjectId(String path) {

		// String.split drops trailing empty segments, so "ProjA/" counts as a bare project name.
		String[] nodes = path.split("/");

		// Segment 0 is the project name. The list from getSubjects holds every subject of the
		// project, nested ones included, so the first segment after it can match at any depth,
		// while later segments search only the matched subject's children.
		List<RQMSubjectForm> subjectsList = getSubjects(nodes[0]);

		ArrayList < String > pathlist = new ArrayList < >(Arrays.asList(nodes));

		RQMSubjectForm matchedSubject=null;

		for (int i = 1; i < pathlist.size(); i++) 
		{
			if (pathlist.size()> 1 && subjectsList != null && subjectsList.size() > 0 && nodes.length > 1)
			{
				matchedSubject = getSubjectId(pathlist.get(i), subjectsList);

				// A segment with no match ends the search with no match.
				if(matchedSubject!=null) 
				{
					subjectsList = matchedSubject.getSubjectsList();
				}
				else
				{
					break;
				}

				// Dropping the consumed segment and setting i to 0 makes the loop's increment land
				// on index 1 again, the next unread segment. For "ProjA/Req/Func", Req is matched
				// and dropped, then Func is matched at index 1 and dropped, which ends the loop.
				pathlist.remove(pathlist.get(i));

				i = 0;

			}
			else
			{
				// Reached when a matched subject has no child list but segments remain, so a path
				// deeper than the tree yields no match.
				matchedSubject = null;
				break;
			}
		}

		if( matchedSubject!=null) 
		{
			// The result is "subjectId~projectId", for example "12~3".
			return matchedSubject.getRqmSubjectId()+ "~"+ matchedSubject.getRqmProjectId();
		}
		else 
		{
				
			// A bare project name yields "-1~projectId", or "-1~-1" if no project has that name;
			// an unmatched longer path yields "-1~-1".
			if(nodes.length==1) {
				
				RequirementManagerHelper rqmhelper= new RequirementManagerHelper(userDetails);
				
				RQMProjectForm projForm=rqmhelper.getRQMProjectByName(nodes[0]);
				
				int projId = projForm == null ? -1 : projForm.getRqmProjectId();
				
				return -1 + "~" + projId;
				
			}
			else  return -1+ "~" +-1;
		}

	}
	
	/**
	 * This method is used to get List of All RQMSubject Forms
	 *
	 */
	public List<RQMSubjectForm> getSubjects(String projectName) 
	{
		RQMSubjectDao rqmSubjectDao = new RQMSubjectDao();

		List<RQMSubjectForm> allSubjectsList = rqmSubjectDao.getSubjects(projectName);

		HashMap<Integer, RQMSubjectForm> idsMap = new HashMap<>();

		List < RQMSubjectForm > subjectsList = new ArrayList < > ();

		// A null DAO result is passed on as null, not as an empty list.
		if (allSubjectsList == null) 
		{
			return allSubjectsList;
		}

		// A first pass collects the root subjects (parent -1). Every subject goes into idsMap, so
		// children are attached at every level.
		for (RQMSubjectForm rQMSubjectForm: allSubjectsList) 
		{
			if (rQMSubjectForm.getRqmParentSubjectId() == -1)
			{
				subjectsList.add(rQMSubjectForm);

			}
			idsMap.put(rQMSubjectForm.getRqmSubjectId(), rQMSubjectForm);
		}

		for (RQMSubjectForm rQMSubjectForm: allSubjectsList) 
		{
			// Subjects whose parent id is below -1 fall into neither pass and are left out of the
			// result.
			if (rQMSubjectForm.getRqmParentSubjectId() > -1) 
			{
				RQMSubjectForm parentSubject = idsMap.get(rQMSubjectForm.getRqmParentSubjectId());

				// Because idsMap was filled in the first pass, a child listed before its parent
				// still finds it; a parent id missing from the map leaves the child unattached.
				if (parentSubject != null && parentSubject.getRqmSubjectId() == rQMSubjectForm.getRqmParentSubjectId()) 
				{
					List<RQMSubjectForm> subSubjects = parentSubject.getSubjectsList();

					if (subSubjects == null) {
						subSubjects = new ArrayList<>();
					}
					subSubjects.add(rQMSubjectForm);

					parentSubject.setSubjectsList(subSubjects);	
				}

				// Each non-root subject is also appended after the roots, so the top-level list is
				// flat while each form still carries its children.
				subjectsList.add(rQMSubjectForm);

			}
		}

		return subjectsList;
	}
	
	
}
