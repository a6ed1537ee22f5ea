package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.dao.SubjectDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Backs the project, subject and mapping-row operations. Failures are returned as RequestStatus
 * rather than thrown, and the acting user's id is read from _mappingManagerUtil.
 */
public class MappingManagerUtilHelper {
    private MappingManagerUtil _mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
    
    /**
     * Returns the id of the project with the given name, or 0 if there is none.
     *
     * @param projectName
     * @return the project id, or 0
     * @throws DaoException
     */
    public int getProjectIdByName(String projectName) throws DaoException {
        ProjectDao pdo = new ProjectDao();
        String projectId = pdo.getprojectId(projectName);
        // Valid ids are 1 or greater, as the callers' checks show, so 0 unambiguously means no
        // project. parseInt throws if the stored id is not numeric.
        if (projectId == null) {
            return 0;
        }
        return Integer.parseInt(projectId);
    }
    
    /**
     * This method is used to get all the projects.
     * This method returns list of Projects (Project).
     *
     * @return Returns the list of Project objects
     * @throws com.brivonix.exceptions.DaoException
     */
    public List<Project> getAllProjectsList() throws DaoException {
        List<Project> list = new ArrayList<Project>();
        ProjectDao pdao = new ProjectDao();
        List<ProjectDetailsVo> projectsList = pdao.getAllProjectsList();
        // A project that fails to load is logged and skipped. The result can therefore be shorter
        // than the id list, but one bad row never fails the whole call.
        for (ProjectDetailsVo projectDeatils : projectsList) {
            try {
                list.add(_mappingManagerUtil.getProject(Integer.parseInt(projectDeatils.getProjId())));
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
        }
        return list;
    }
    
    /**
     * This method is used to create the new baseline for a project. This method
     * returns the success or error message based on the baseline creation
     *
     * @param projectId : Here we are passing the project Id.
     * @param versionLabel : The version label here is optional
     * @param changeDescription : this is mandatory while creating new baseline
     * @param userDetails : user details
     * @return Request status with success or error message
     */
    public RequestStatus projectNewBaseline(int projectId, String versionLabel,
            String changeDescription, UserDetails userDetails) {
        MappingDao mappingDao = new MappingDao();
        RequestStatus req = new RequestStatus();
        // Id and description are checked before the label. A description of only spaces counts as
        // missing.
        if (projectId < 1 || (changeDescription == null) || ("".equals(changeDescription.trim()))) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project id and change description are mandatory");
            return req;
        }
        // Letters, combining marks, digits, space, underscore, dot and hyphen are allowed. Because
        // of the *, an empty label matches, which keeps the label optional. For example
        // "v1.2_rc-1" passes and "v1/2" fails.
        String pattern = "^[\\p{L}\\p{M}\\p{N} _\\.-]*$";
        if (!(versionLabel.matches(pattern))) {
            return new RequestStatus(false, "Version label will not allow Special Characters Except Hyphen(-) and Underscore(_) and Dot(.)");
        }
        try {
            // A project with no active versions cannot be baselined. If this lookup throws, the
            // error is logged and creation still proceeds.
            List versionList = mappingDao.getActiveVersions(projectId);
            if (versionList.isEmpty()) {
                req.setRequestSuccess(false);
                req.setStatusMessage("Baseline cannot be created as there are no mappings in the selected project");
                return req;
            }
        } catch (DaoException ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        // A null tree id is the only failure signal from the DAO. The project id is passed as a
        // string.
        String treeId = mappingDao.projectNewBaseline(projectId + "", versionLabel, changeDescription, userDetails);
        if (treeId != null) {
            req.setRequestSuccess(true);
            req.setStatusMessage("Baseline created successfully");
        } else {
            req.setRequestSuccess(false);
            req.setStatusMessage("Baseline creation failed");
        }
        return req;
    }
    
    /**
     * This method is used to create the project and returns the success or
     * error message by posting or creating the project
     *
     * @param project
     * @return Returns requestStatus object contains success message or error
     * messages
     */
    public RequestStatus createProjectHelper(Project project) {
        
        ProjectDao projectDAO = new ProjectDao(_mappingManagerUtil.getUserDetails());
        ProjectDetailsVo projectDetails = new ProjectDetailsVo();
        RequestStatus req = new RequestStatus();
        Timestamp timeStamp = CommonDao.getDateTime();
        String projName = project.getProjectName();
        String projDesc = project.getProjectDescription();
        String projCreatedBy = _mappingManagerUtil.getUserDetails().getUserId();
        String ProjBusSponsorFullName = project.getProjectBusinessSponsorFullName();
        String projItSponsorFullName = project.getProjectITSponsorFullName();
        String projMgrAppOwnerFullName = project.getProjectOwnerFullName();
        String ProjCostCenter = project.getProjectCostCenter();
        
        if (projName == null || "".equals(projName.trim())) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project name is mandatory");
            return req;
        }
        
        // Same character class as the version label but without the dot. "Sales-EU_1" passes and
        // "Sales.EU" fails.
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        if (!(projName.matches(pattern))) {
            return new RequestStatus(false, "Project Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
        }
        try {
            projectDetails.setProjName(projName);
            projectDetails.setProjDescr(projDesc);
            projectDetails.setCreatedBy(projCreatedBy);
            // The same timestamp serves as both created and modified time, so a new project starts
            // out unmodified.
            projectDetails.setCreatedDatetime(timeStamp + "");
            projectDetails.setLastModifiedBy(projCreatedBy);
            projectDetails.setLastModifieDatetime(timeStamp + "");
            projectDetails.setProjBusSponsorFullName(ProjBusSponsorFullName);
            projectDetails.setProjCostCenter(ProjCostCenter);
            projectDetails.setProjItSponsorFullName(projItSponsorFullName);
            projectDetails.setProjMgrAppOwnerFullName(projMgrAppOwnerFullName);
            // The DAO's status replaces the local one. On failure its message is kept and only the
            // flag is forced to false.
            req = projectDAO.addProject(projectDetails);
            if (req.isRequestSuccess()) {
                req.setStatusMessage("Project created successfully");
            } else {
                req.setRequestSuccess(false);
            }
        } catch (Exception e) {
            // The exception class and message go into both the description and the message, so
            // callers that read only one still see the cause.
            req.setRequestSuccess(false);
            req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return req;
    }
    
    /**
     *
     * This method is used to delete the project Details for the given project id.
     *
     * @param projectId
     * @return RequestStatus - contains the success (true or false) and message.
     */
    public RequestStatus deleteProjectHelper(int projectId) {
        RequestStatus req = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm2 = null;
        PreparedStatement pstm3 = null;
        if (projectId <= 0) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project id is mandatory");
            return req;
        }
        // Validity is checked, then the mapping guard, and only then does any delete run. A
        // rejected request changes nothing.
        boolean isProjectIdExists = isProjectIdExists(projectId);
        if (!isProjectIdExists) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project id " + projectId + " is invalid");
            return req;
        }
        ArrayList<Integer> mapIdsList = getAllMappingIdsListbyProjectId(projectId);
        // Any mapping at all blocks deletion of the project.
        if (mapIdsList.size() > 0) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project cannot be deleted as it contains mappings");
            return req;
        }
        try {
            // Subjects are removed one by one through deleteSubjectInfo, and their individual
            // results are ignored. Each subject that is deleted triggers a lineage sync.
            ArrayList<Subject> subList = (ArrayList<Subject>) getSubjectsInfo(projectId);
            for (Subject sub : subList) {
                deleteSubjectInfo(sub.getSubjectId());
            }
            for (Integer mappingId : mapIdsList) {
                deleteMappingInfo(mappingId);
            }
            // Resource and document rows are deleted before the project row. Only the project
            // row's update count decides success.
            con = ADSConnectionPool.getConnection();
            pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojresourceswhrpid"));
            pstm2.setInt(1, projectId);
            pstm2.executeUpdate();
            pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojdocswhrpid"));
            pstm3.setInt(1, projectId);
            pstm3.executeUpdate();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojectwhrpid"));
            pstm.setInt(1, projectId);
            int res = pstm.executeUpdate();
            if (res > 0) {
                req.setRequestSuccess(true);
                req.setStatusMessage("Project deleted successfully");
            } else {
                req.setRequestSuccess(false);
            }
        } catch (Exception daoException) {
            req.setStatusDescription(daoException.getClass().toString() + ":" + daoException.getMessage());
            req.setStatusMessage(daoException.getClass().toString() + ":" + daoException.getMessage());
            req.setRequestSuccess(false);
            logger.error(daoException.getMessage(), daoException);
        } finally {
            // Each statement is released separately, and the last call also hands back the
            // connection. This runs on every path, including when preparing a statement failed and
            // left it null.
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(pstm2);
            ADSConnectionPool.release(null, pstm3, con);
        }
        return req;
    }
    
    /**
     * This method is used to update the project details for the particular
     * project Id. This returns success (true or false) and message.
     *
     * @param project the project id and project information like
     * project name and description etc.
     * @return RequestStatus - success and messages are returned.
     */
    public RequestStatus updateProjectHelper(Project project) {
        ProjectDao projectdao = new ProjectDao();
        ProjectDetailsVo projectDetailsVo = new ProjectDetailsVo();
        RequestStatus req = new RequestStatus();
        Timestamp timeStamp = CommonDao.getDateTime();
        //Declaring the project properties
        String projName = project.getProjectName();
        String projDescription = project.getProjectDescription();
        String ProjectBusinessSponsorFullName = project.getProjectBusinessSponsorFullName();
        String ProjItSponsorFullName = project.getProjectITSponsorFullName();
        String ProjMgrAppOwnerFullName = project.getProjectOwnerFullName();
        String ProjectCostCenter = project.getProjectCostCenter();
        String projLastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
        int projId = project.getProjectId();
        
        // A positive id and a non-blank name are both required. A whitespace-only name is
        // rejected.
        if (!(projId > 0 && projName != null && !("".equals(projName.trim())))) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project id, Project name are mandatory");
            return req;
        }
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        if (!(projName.matches(pattern))) {
            return new RequestStatus(false, "Project Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
        }
        // The limit applies to the trimmed length. A 205-character name that includes 10 trailing
        // spaces counts as 195 and passes.
        if (projName.trim().length() > 200) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Project name should not be greater than 200 characters.");
            return req;
        }
        projectDetailsVo.setProjId(projId + "");
        projectDetailsVo.setProjName(projName);
        projectDetailsVo.setProjDescr(projDescription);
        projectDetailsVo.setProjBusSponsorFullName(ProjectBusinessSponsorFullName);
        projectDetailsVo.setProjItSponsorFullName(ProjItSponsorFullName);
        projectDetailsVo.setProjMgrAppOwnerFullName(ProjMgrAppOwnerFullName);
        projectDetailsVo.setProjCostCenter(ProjectCostCenter);
        projectDetailsVo.setLastModifiedBy(projLastModifiedBy);
        projectDetailsVo.setLastModifieDatetime(timeStamp + "");
        try {
            // The other names arrive as one comma-separated string. Matching is exact, with no
            // trim and no case folding. For example "Sales,Ops" gives ["Sales", "Ops"], so the
            // name "Ops" is refused and "ops" is accepted. The name pattern excludes commas, so
            // the new name is always compared whole.
            String remainingProjNames = projectdao.getAllProjectsAsString(projId + "");
            // A null result becomes "", which splits to [""]. Since the name was already checked
            // to be non-blank, it can never match that entry, and the update goes ahead.
            remainingProjNames = remainingProjNames == null ? "" : remainingProjNames;
            List<String> allProjectnames = Arrays.asList(remainingProjNames.split(","));
            if (!allProjectnames.contains(projectDetailsVo.getProjName())) {
                boolean updateFlag = projectdao.updateProject(projectDetailsVo);
                if (updateFlag) {
                    req.setRequestSuccess(true);
                    req.setStatusMessage("Project updated successfully");
                } else {
                    req.setRequestSuccess(false);
                }
            } else {
                req.setStatusMessage("Project name already exists");
            }
        } catch (Exception e) {
            req.setRequestSuccess(false);
            req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return req;
    }
    
    /**
     * This method is used to add the subject information to the project based on
     * the project Id. If successfully added it returns
     * the success or error message
     *
     * @param subject
     * @return RequestStatus - returns success (true or false) and messages.
     */
    public RequestStatus addSubject(Subject subject) {
        SubjectDao subjectdao = new SubjectDao();
        SubjectVo subjectvo = new SubjectVo();
        RequestStatus reqstatus = new RequestStatus();
        Timestamp timeStamp = CommonDao.getDateTime();
        String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
        String subjectName = subject.getSubjectName();
        int projectId = subject.getProjectId();
        // Only the project id and the name are checked here. The message text is shared with the
        // other validations.
        if (projectId < 1 || subjectName == null || ("".equals(subjectName.trim()))) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Project id, Subject id, Subject name are mandatory");
            return reqstatus;
        }
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        if (!(subjectName.matches(pattern))) {
            return new RequestStatus(false, "Subject Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
        }
        // Existence is checked after the format checks, so a bad name is reported before an
        // unknown project.
        boolean isProjectIdExists = isProjectIdExists(projectId);
        if (!isProjectIdExists) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Subject cannot be created by given project id");
            return reqstatus;
        }
        try {
            subjectvo.setSubName(subject.getSubjectName());
            subjectvo.setProjId(subject.getProjectId() + "");
            subjectvo.setsubDesc(subject.getSubjectDescription());
            subjectvo.setChangedDesc(subject.getSubjectChangedDescription());
            subjectvo.setParentSubId(subject.getParentSubjectId() + "");
            subjectvo.setSubUserField1(subject.getUserDefined1());
            subjectvo.setSubUserField2(subject.getUserDefined2());
            subjectvo.setSubUserField3(subject.getUserDefined3());
            subjectvo.setSubUserField4(subject.getUserDefined4());
            subjectvo.setSubUserField5(subject.getUserDefined5());
            subjectvo.setSubUserField6(subject.getUserDefined6());
            subjectvo.setSubUserField7(subject.getUserDefined7());
            subjectvo.setSubUserField8(subject.getUserDefined8());
            subjectvo.setSubUserField9(subject.getUserDefined9());
            subjectvo.setSubUserField10(subject.getUserDefined10());
            subjectvo.setSubUserField11(subject.getUserDefined11());
            subjectvo.setSubUserField12(subject.getUserDefined12());
            subjectvo.setSubUserField13(subject.getUserDefined13());
            subjectvo.setSubUserField14(subject.getUserDefined14());
            subjectvo.setSubUserField15(subject.getUserDefined15());
            subjectvo.setCreatedBy(createdBy);
            subjectvo.setLastUpdatedBy(createdBy);
            subjectvo.setCreateDateTime(timeStamp + "");
            subjectvo.setLastUpdateDateTime(timeStamp + "");
            // Any non-success from the insert is reported as a duplicate name, and the DAO's own
            // message is overwritten.
            reqstatus = subjectdao.insertSub(subjectvo);
            if (reqstatus.isRequestSuccess()) {
                reqstatus.setRequestSuccess(true);
                reqstatus.setStatusMessage("Subject created successfully");
            } else {
                reqstatus.setRequestSuccess(false);
                reqstatus.setStatusMessage("Subject name " + subjectName + " already exists");
            }
        } catch (Exception e) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            reqstatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return reqstatus;
    }
    
    /**
     * Deletes subject and returns success or error message.
     *
     * @param subjectId
     * @return RequestStatus - returns success (true or false) and messages.
     */
    public RequestStatus deleteSubjectInfo(int subjectId) {
        MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
        RequestStatus req = new RequestStatus();
        if (subjectId < 1) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Subject id is mandatory");
            return req;
        }
        // An unknown id gets the "invalid" message here, before the delete is attempted.
        boolean isSubIdExists = isSubjectIdExists(subjectId);
        if (!isSubIdExists) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Subject id " + subjectId + " is invalid");
            return req;
        }
        try {
            boolean flag = dwrManagerDao.deleteSubject(subjectId + "");
            if (flag) {
                req.setRequestSuccess(true);
                req.setStatusMessage("Subject deleted successfully");
                // Sync runs only after a successful delete. If it throws, the catch below reports
                // failure even though the subject row has already been deleted.
                MappingLineageSync.syncLineage(0, null);
                
            } else {
                req.setRequestSuccess(false);
                req.setStatusMessage("Subject id " + subjectId + " does not exist's ");
            }
        } catch (Exception e) {
            req.setRequestSuccess(false);
            req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return req;
    }
    
    
    /**
     * This method is used to update the subject information like subject name
     * and description. This method returns error or success message.
     *
     * @param subject
     * @return RequestStatus - returns success (true or false) and error or success messages.
     */
    public RequestStatus updateSubjectHelper(Subject subject) {
        SubjectDao subjectdao = new SubjectDao();
        SubjectVo subjectvo = new SubjectVo();
        RequestStatus req = new RequestStatus();
        Timestamp timeStamp = CommonDao.getDateTime();
        String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
        String subjectName = subject.getSubjectName();
        // The project id is not validated on update and is copied as given.
        if (subject.getSubjectId() < 1 || subjectName == null || ("".equals(subjectName.trim()))) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Subject id, Subject name are mandatory");
            return req;
        }
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        if (!(subjectName.matches(pattern))) {
            return new RequestStatus(false, "Subject Name will not allow Special Characters Except Hyphen(-) and Underscore(_)");
        }
        subjectvo.setSubName(subject.getSubjectName());
        subjectvo.setSubId(subject.getSubjectId() + "");
        subjectvo.setProjId(subject.getProjectId() + "");
        subjectvo.setsubDesc(subject.getSubjectDescription());
        subjectvo.setChangedDesc(subject.getSubjectChangedDescription());
        subjectvo.setParentSubId(subject.getParentSubjectId() + "");
        subjectvo.setLastUpdatedBy(lastModifiedBy);
        subjectvo.setLastUpdateDateTime(timeStamp + "");
        subjectvo.setSubUserField1(subject.getUserDefined1());
        subjectvo.setSubUserField2(subject.getUserDefined2());
        subjectvo.setSubUserField3(subject.getUserDefined3());
        subjectvo.setSubUserField4(subject.getUserDefined4());
        subjectvo.setSubUserField5(subject.getUserDefined5());
        subjectvo.setSubUserField6(subject.getUserDefined6());
        subjectvo.setSubUserField7(subject.getUserDefined7());
        subjectvo.setSubUserField8(subject.getUserDefined8());
        subjectvo.setSubUserField9(subject.getUserDefined9());
        subjectvo.setSubUserField10(subject.getUserDefined10());
        subjectvo.setSubUserField11(subject.getUserDefined11());
        subjectvo.setSubUserField12(subject.getUserDefined12());
        subjectvo.setSubUserField13(subject.getUserDefined13());
        subjectvo.setSubUserField14(subject.getUserDefined14());
        subjectvo.setSubUserField15(subject.getUserDefined15());
        subjectvo.setAddFlag(subject.getConsiderUserDefinedFlag());
        try {
            boolean updateSubFlag = subjectdao.updateSubjectArea(subjectvo);
            if (updateSubFlag) {
                req.setRequestSuccess(true);
                req.setStatusMessage("Subject details updated successfully");
            } else {
                req.setRequestSuccess(false);
            }
        } catch (Exception e) {
            req.setRequestSuccess(false);
            req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
            req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return req;
    }
    
    /**
     * It is used to delete the mapping specification row.
     *
     * @param mappingSequenceId
     * @return RequestStatus - returns success (true or false) and messages.
     */
    public RequestStatus deleteMappingSpecificationRow(int mappingSequenceId) {
        RequestStatus req = new RequestStatus();
        if (mappingSequenceId < 1) {
            req.setRequestSuccess(false);
            req.setStatusMessage("Map sequence id is mandatory");
            return req;
        }
        MappingDao mappingDao = new MappingDao();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        String mapId = "";
        try {
            String projectId = "";
            // Value has the form "projectId:mapId"
            String projIdMapId = getProjIdMapId(mappingSequenceId);
            // An empty lookup result leaves both ids as empty strings, and they are passed on as
            // they are. For example "12:345" gives project "12" and map "345".
            if (!(projIdMapId.equals(""))) {
                projectId = projIdMapId.split(":")[0];
                mapId = projIdMapId.split(":")[1];
            }
            // Published is checked before locked, so a row that is both gets the published
            // message. Both checks refuse before anything is deleted.
            boolean isPublished = mappingDao.isMapPublished(projectId, mapId);
            if (isPublished) {
                req.setRequestSuccess(false);
                req.setStatusMessage("Cannot delete Mapping specification as it is published");
                return req;
            }
            String lockStatus = mappingHelper.getSpecificationLock(projectId, mapId);
            // Only the exact value "Y" blocks deletion. Any other lock value lets it proceed.
            if (lockStatus.equals("Y")) {
                req.setRequestSuccess(false);
                req.setStatusMessage("Cannot delete Mapping specification as it is locked");
                return req;
            }
            // The DAO's status replaces the local one and decides whether the post-delete steps
            // run.
            req = mappingDao.deleteMapSeq(mappingSequenceId + "");
        } catch (DaoException ex) {
            req.setRequestSuccess(false);
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        
        if (req.isRequestSuccess()) {
            req.setRequestSuccess(true);
            req.setStatusMessage("Mapping specification deleted successfully");
            try {
                // Lineage sync failures are only logged, so a deleted row still reports success.
                MappingLineageSync.syncLineage(0, null);
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
            WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
            // Workflow status is cleared for the deleted row's mapping. mapId must be numeric
            // here, because parseInt throws on anything else.
            nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
            
        } else {
            req.setRequestSuccess(false);
        }
        return req;
    }
    
}
