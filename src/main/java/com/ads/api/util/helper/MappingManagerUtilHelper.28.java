package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingManagerUtilHelper {
	private MappingManagerUtil _mappingManagerUtil;
	
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	
	/**
	* Exports the given mappings to Excel files in a temporary folder and zips that folder.
	*
	* @return path of the zip file
 	**/
	public String exportAllToExcelFile(ArrayList<Mapping> mappingsList,APIConstants.SelectionCriteria selectionCriteria,
			                           String exportOption,boolean includePseudocodes,boolean visibleColumns,String loginUser) {
		File dir = null;
		String path = "";
		String subjectName="";
		int j=0;
		ZipOutputStream zout = null;
		Workbook workbook = null;
		List<String> argumentsList;
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		String projName = ""; 
		try {
			FileHandler fileHandlerUtil = new FileHandler();
			// The millisecond timestamp gives each export its own temporary folder under
			// APIEXPORTS. temPath keeps this root because base is extended for each mapping.
			String base = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+"APIEXPORTS"+ ApplicationUtil.AMM_FILE_SEPERATOR+new Date().getTime();
			String temPath=base;
			String exportExcelOption = "";
		  
			if(visibleColumns)
				exportExcelOption = "exportVisibleCols";
			else if(!visibleColumns)
				exportExcelOption = "exportAllCols";
			  
			// Single-sheet starts with one sheet named "Project sheet", and multiple-sheet starts
			// with an empty workbook. For any other option the workbook stays null until
			// exportToExcel returns one.
			if(exportOption.equals("ExportintoSingleSheet")) {
				workbook = new XSSFWorkbook();
				workbook.createSheet("Project sheet");
			}
			else if(exportOption.equals("ExportintMultipleSheet")) {
				workbook = new XSSFWorkbook();
			}
			
			// With an empty list nothing is written and dir stays null. A zip path is still built,
			// and the temporary folder is not deleted.
			if (mappingsList.size() > 0) {
				
				dir = new SaferFile(base);
				// A folder left at this path is removed so files from an earlier run are not
				// zipped again.
				if (dir.exists())									
					fileHandlerUtil.deleteDir(base);
				
				for(int i = 0; i < mappingsList.size(); i++) {
					Mapping mapping= mappingsList.get(i);
					// A null criteria or ALL exports every mapping. Otherwise the criteria name
					// must equal the mapping status, ignoring case.
					if (selectionCriteria == null || selectionCriteria == APIConstants.SelectionCriteria.ALL || selectionCriteria.name().equalsIgnoreCase(mapping.getMappingStatus())) {
						StringBuilder sb = new StringBuilder();
						String projId = mapping.getProjectId()+"";
						String subId = mapping.getSubjectId()+"";
						String mapId = mapping.getMappingId()+"";
						 projName=mappingHelper.getProjName(projId);
						String mappingVersion = mapping.getMappingSpecVersion()+"";
						String mappingName = mapping.getMappingName();
						if (mappingName == null) {
							mappingName = "";
						}
						StringBuilder parentPath=new StringBuilder();
						// Subject id -1 marks a mapping that sits directly under its project;
						// createMapping stores -1 for any subject id <= 0. Such mappings go into a
						// folder named after the project; others go into their subject's parent
						// path under the root.
						if (!"-1".equals(subId.trim())) {
							parentPath = mappingHelper.getParentPathForSubject(Integer.parseInt(subId),Integer.parseInt(projId));
							if (parentPath == null) {
								throw new RuntimeException("parentPath Object Not Found in exportAllToExcelFile");
							}
							base = base + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
							// subjectName is the last path segment. For example, parent path
							// "Sales/Orders" gives "Orders".
							subjectName=parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1); 
						} else {
							base = base + ApplicationUtil.AMM_FILE_SEPERATOR + projName; 
						}
						// A failed mkdirs is only logged. The later file write then fails with an
						// IOException, which the catch below logs.
						dir = new SaferFile(base);
						if (!dir.exists()) {
							if (!dir.mkdirs()) {
								logger.debug("Failed to create directory");
							}
						}
						// The file name is project_mapping_version. For example, project "Sales",
						// mapping "Load" and version 2 give "Sales_Load_2.xlsx" in ExportAll mode.
						sb.append(projName).append("_");
						sb.append(mappingName).append("_");
						sb.append(mappingVersion);
						// Values are added in a fixed order: project id, mapping id, project name,
						// mapping name, version, export option, subject name, parent path. Keep
						// this order when changing it.
						argumentsList=new ArrayList<>();
						 argumentsList.add(projId);
						 argumentsList.add(mapId);
						 argumentsList.add(projName);
						 argumentsList.add(mappingName);
						 argumentsList.add(mappingVersion);
						 argumentsList.add(exportOption);
						 argumentsList.add(subjectName);
						 argumentsList.add(parentPath.toString());
						// j counts only the mappings that pass the filter and is passed as their
						// index. The returned workbook replaces the local one, so for the sheet
						// options one workbook builds up across all mappings.
						workbook=mappingHelper.exportToExcel(loginUser,exportExcelOption,includePseudocodes,argumentsList,j,workbook);
						j++;
						// ExportAll writes one file per mapping, each into that mapping's own
						// folder.
						if(exportOption.equals("ExportAll")) {
							FileOutputStream fileOut = new FileOutputStream(new SaferFile(dir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+sb.toString()+".xlsx"));
							workbook.write(fileOut);
							fileOut.flush();
							fileOut.close();
						}
						// Reset base to the export root so the next mapping's folder is not nested
						// inside this one's. After the loop base equals temPath again, and that
						// root is what gets zipped.
						base = temPath;	
					}
				}
				// Sheet options write one file after the loop. It is named after the project of
				// the last exported mapping and goes into that mapping's folder (dir). If no
				// mapping passed the filter, dir is the root from the first SaferFile and projName
				// is "", so the file is ".xlsx".
				if(exportOption.equals("ExportintoSingleSheet") || exportOption.equals("ExportintMultipleSheet")) {
					File file = new SaferFile(dir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+projName+".xlsx");
					FileOutputStream fileOut = new FileOutputStream(file);
					workbook.write(fileOut);
					fileOut.flush();
					fileOut.close();
				}
			}
			
			// The zip gets a second timestamp and sits beside the temporary folder, not inside it,
			// so deleting that folder afterwards leaves the zip in place.
			path  = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR+"APIEXPORTS"+ApplicationUtil.AMM_FILE_SEPERATOR+"ExportAll_" + new Date().getTime()+".zip";
			FileOutputStream fout = new FileOutputStream(path);
			zout = new ZipOutputStream(fout);
			fileHandlerUtil.createZip(base,zout);
			// The temporary folder is removed only after it has been zipped. Removing it earlier
			// would leave nothing to zip.
			if ((!Objects.isNull(dir)) && dir.exists() )
				fileHandlerUtil.deleteDir(temPath);
			zout.flush();
		} catch (IOException | NumberFormatException e) {
			logger.error("Exception in ExportAll Method", e);
		} catch (Exception e) {
			logger.error("Exception in ExportAll Method", e);
		}
		finally {
			// Closing the ZipOutputStream also closes the FileOutputStream it wraps.
			if (zout != null) {
				try {
					zout.close();
				} catch (IOException ex) {
					logger.error("IOException in ExportAll Method", ex);
				}
			}
		}
		return path;
	}
	
	/**
	* Creates Project.
	*
	* @param project project to create
	* @return RequestStatus
 	**/
	public RequestStatus createProject(Project project) {
		// No project exists yet, so the add permission is checked against object id "-1".
		if (ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add", _mappingManagerUtil.getUserDetails())) {
			return createProjectHelper(project);
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add");
		}
	}
	
	/**
	* Returns the collection of Projects
	*
	* @return Collection of Projects
	* @throws Exception
 	**/
	public List<Project> getProjects() throws Exception {
		return getProjects(false, false, true, true, true);
	}
	
	public Project getProject(String projectName) throws Exception {
		// The name is resolved to an id first so the view permission applies to that project.
		int projectId = getProjectIdByName(projectName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", _mappingManagerUtil.getUserDetails())) {
			return getProjectById(projectId);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
		}
	}
	
	public Project getProject(int projectId) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", _mappingManagerUtil.getUserDetails())) {
			return getProjectById(projectId);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
		}
	}
	
	/**
	* Returns the id of the Project with the given project name
	*
	* @param projectName Project Name
	* @return project id
	* @throws Exception
 	**/
	public int getProjectId(String projectName) throws Exception {
		// getProject already checks the same view permission, so a denied user fails there before
		// this check.
		Project project = getProject(projectName);
		if (ApplicationUtil.isRoleOrUserPermitted(project.getProjectId() + "", AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", _mappingManagerUtil.getUserDetails())) {
			return project.getProjectId();
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
		}
	}
	
	/**
	* Returns the collection of Documents that are associcated with the specified project
	*
	* @param projectId
	* @return Collection of Documents
 	**/
	public ArrayList<Document> getProjectDocuments(int projectId) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view", _mappingManagerUtil.getUserDetails())) {
			return getProjectDocumentsById(projectId);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view"));
		}
	}
	
	/**
	* Update project details
	*
	* @param project project to update
	* @return RequestStatus
 	**/
	public RequestStatus updateProject(Project project) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(project.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit", _mappingManagerUtil.getUserDetails())) {
			return updateProjectHelper(project);
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit");
		}
	}
	
	/**
	* Deletes project
	*
	* @param projectId
	* @return RequestStatus
 	**/
	public RequestStatus deleteProject(int projectId) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete", _mappingManagerUtil.getUserDetails())) {
			return deleteProjectHelper(projectId);
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete");
		}
	}
	
	/**
	* Creates mapping.
	*
	* @param mapping
	* @return RequestStatus
 	**/
	public RequestStatus createMapping(Mapping mapping) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.add", _mappingManagerUtil.getUserDetails())) {
			RequestStatus req = new RequestStatus();
			boolean addSpecifications = false;
			try {
				// Specifications are saved only when the mapping carries a non-null set.
				if(mapping.getMappingSpecifications()!= null ) {
					addSpecifications = true;
				}
				// Any subject id <= 0 is stored as -1, which marks a mapping placed directly under
				// its project.
				if(mapping.getSubjectId() <=0 ) {
					mapping.setSubjectId(-1); 
				}
				req = addMapping(mapping,addSpecifications);
			} catch (Exception e) {
				req.setRequestSuccess(false);
				req.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
				req.setStatusMessage(e.getClass().toString()+":"+e.getMessage()); 
				logger.error(e.getMessage(), e);
			}
			return req;
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
		}
	}
	
	/**
	* Creates mapping.
	*
	* @param mapping
	* @param addSpecifications if true then set of specifications will be saved
	* @return RequestStatus
 	**/
	public RequestStatus createMapping(Mapping mapping,boolean addSpecifications) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.add", _mappingManagerUtil.getUserDetails())) {
			RequestStatus req = new RequestStatus();
			try {
				if(mapping.getSubjectId() <=0 ) {
					mapping.setSubjectId(-1);
				}
				
				// Saving specifications needs both mapgrid view and edit. If either is missing,
				// the mapping is not added and the status message names both permissions.
				if (addSpecifications && (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())
					   || !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mapgrid.edit", _mappingManagerUtil.getUserDetails()))) {
					req.setStatusMessage(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view")
						               + " OR "
							           + _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
				} else 
					req = addMapping(mapping,addSpecifications);
			} catch (Exception e) {
				req.setRequestSuccess(false);
				req.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
				req.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return req;
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
		}
	}

	/**
	* Returns the collection of Mappings
	*
	* @param parentNodeId
	* @param nodeType
	* @return Collection of Mapping
	* @throws Exception
 	**/
	public ArrayList<Mapping> getMappings(int parentNodeId, Node.NodeType nodeType) throws Exception {
		ArrayList<Mapping> mappingList = null;
		// Node types other than project and subject return null.
		switch (nodeType) {
			case MM_PROJECT:
					mappingList = getMappingsInProject(parentNodeId, false, false);
					break;
			case MM_SUBJECT:
			mappingList = getMappingsInSubject(parentNodeId, false, false);
					break;
			default:break;
		}
		return mappingList;
	}
	
	/**
	* Returns the specified mapping with the mapping id
	*
	* @param mappingId mapping id to retrive
	* @param fillSpecifications if true then it returns with the set of specifications 
	* @param fillDocuments if true then it returns with the collection of documents
	* @return Mapping
	* @throws Exception
 	**/
	public Mapping getMapping(int mappingId, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
			return getMappingInfo(mappingId, fillSpecifications, fillDocuments);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
	
	/**
	* Returns the specified mapping with the mapping id without documents but with/without specifications
	* 
	* @param mappingId mapping id to retrive
	* @param fillSpecifications if true then it returns with the set of specifications 
	* @return Mapping
	* @throws Exception
 	**/
	public Mapping getMapping(int mappingId, boolean fillSpecifications) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
			// Specifications need mapgrid view in addition to mapspec view. The three-argument
			// overload called below checks mapspec view again.
			if (fillSpecifications && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())) {
				throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
			} 
			return getMapping(mappingId, fillSpecifications, false);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
	
	/**
	* Returns the specified mapping with the mapping id without specifications and documents
	* 
	* @param mappingId mapping id to retrive
	* @return Mapping
	* @throws Exception
 	**/
	public Mapping getMapping(int mappingId) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
			return getMapping(mappingId, false, false);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
	
	/**
	* Returns the specified mapping
	* 
	* @param parentNodeId parent node id (project id or subject id)
	* @param nodeType type of parent node (Node.NodeType)
	* @param mappingName name of mapping
	* @return Mapping
	* @throws Exception
 	**/
	public Mapping getMapping(int parentNodeId, Node.NodeType nodeType, String mappingName) throws Exception {
		Mapping mapping = null;
		// The permission is checked against the object type that matches the node type. Any other
		// node type returns null.
		switch (nodeType) {
			case MM_PROJECT: 
					if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
						// The arguments are in a different order from this method's, so this call
						// resolves to the overload taking (int, String, NodeType).
						mapping = getMapping(parentNodeId, mappingName, nodeType);
					} else {
						throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
					}
					break;
			case MM_SUBJECT:
					if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
						mapping = getMapping(parentNodeId, mappingName, nodeType);
					} else {
						throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
					}
					break;
			default:break;
		}
		return mapping;
	}
	
	/**
	* Returns the specified mapping id
	* 
	* @param parentNodeId parent node id (project id or subject id) 
	* @param mappingName name of mapping
	* @param nodeType type of parent node (Node.NodeType)
	* @return MappingId
	* @throws Exception
 	**/
	public int getMappingId(int parentNodeId, String mappingName, Node.NodeType nodeType) throws Exception {
		Mapping mapping = getMapping(parentNodeId, nodeType, mappingName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
			return mapping.getMappingId();
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
		
	/**
	* Returns the specified mapping id 
	* 
	* @param projectName project name
	* @param mappingName name of mapping
	* @return mappingId
	* @throws Exception
 	**/
	public int getMappingId(String projectName, String mappingName) throws Exception {
		// Only a global permission is checked here. getMappingsInProject then checks the
		// project-level summary permission.
		if (PlatformGateKeeper.isPermitted(_mappingManagerUtil, "com.ads.mm.permission.mm.maptabs.mapspec.view")) {
			ArrayList<Mapping> mapList = getMappingsInProject(projectName, false, false);
			for (Mapping mapping : mapList) {
				// Names match ignoring case, and only Active mappings count. The first match wins,
				// and -1 is returned when nothing matches.
				if (mappingName.equalsIgnoreCase(mapping.getMappingName()) && "Active".equalsIgnoreCase(mapping.getMappingStatus())) {
					return mapping.getMappingId();
				}
			}
			return -1;
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
		}
	}
	
	/**
	* Returns the collection of Documents associated with the mapping
	* 
	* @param mappingId mapping id
	* @return Collection of Documents
	* @throws Exception
 	**/
	public ArrayList<Document> getMappingDocuments(int mappingId) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspecdocs.view", _mappingManagerUtil.getUserDetails())) {
			return getAllMapDocs(mappingId);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
		}
	}
	
	/**
	* Returns the collection of Mappings in project
	*
	* @param projectName project name
	* @param fillSpecifications if true then it returns with the set of specifications
	* @param fillDocuments if true then it returns with the collection of documents
	* @return Collection of Mappings
	* @throws Exception
 	**/
	public ArrayList<Mapping> getMappingsInProject(String projectName, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		// The name is resolved to an id first so the permission is checked against that project.
		int projectId = getProjectIdByName(projectName);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.mappingsummary", _mappingManagerUtil.getUserDetails())) {
			ArrayList<Integer> mapIdList = getMappingIdsListbyProjectId(projectId);
			return getMappingsHelper(mapIdList, fillSpecifications, fillDocuments);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
		}
	}
	
	/**
	* Returns the collection of Mappings in project
	*
	* @param projectId project id
	* @param fillSpecifications if true then it returns with the set of specifications
	* @param fillDocuments if true then it returns with the collection of documents
	* @return Collection of Mappings
	* @throws Exception
 	**/
	public ArrayList<Mapping> getMappingsInProject(int projectId, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.mappingsummary", _mappingManagerUtil.getUserDetails())) {
			ArrayList<Integer> mapIdList = getMappingIdsListbyProjectId(projectId);
			// An empty id list is treated as an unknown project, so a project with no mappings
			// also throws here. The name overload has no such check.
			if (mapIdList.isEmpty()) {
				throw new Exception("Invalid ProjectId");
			}
			return getMappingsHelper(mapIdList, fillSpecifications, fillDocuments);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
		}
	}
	
	/**
	* Returns the collection of Mappings in subject
	*
	* @param subjectName subject name
	* @param fillSpecifications if true then it returns with the set of specifications
	* @param fillDocuments if true then it returns with the collection of documents
	* @return Collection of Mappings
	* @throws Exception
 	**/
	public ArrayList<Mapping> getMappingsInSubject(String subjectName, boolean fillSpecifications, boolean fillDocuments) throws Exception {
		if (PlatformGateKeeper.isPermitted(_mappingManagerUtil, "com.ads.mm.permission.mm.projects.mappingsummary")) {
			ArrayList<Integer> mapIdList = getMappingIdsListbySubjectName(subjectName);
			return getMappings(mapIdList, fillSpecifications, fillDocuments);
		} else {
			throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
		}
	}
	
}
