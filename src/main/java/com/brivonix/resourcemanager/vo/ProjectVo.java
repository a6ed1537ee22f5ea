/*
 * Serializable aggregate of one project: its details, its documents and its user assignments,
 * which are held as ProjectUserVo in the field named projectResourceVO. The lists are stored and
 * returned as given, without copying, and each stays null until set.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.List;

public class ProjectVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private ProjectDetailsVo projectDetailsVO;
    private List<ProjectDocumentVo> projectDocumentVO;
    private List<ProjectUserVo> projectResourceVO;

    public ProjectDetailsVo getProjectDetailsVO() {
        return projectDetailsVO;
    }

    public void setProjectDetailsVO(ProjectDetailsVo projectDetailsVO) {
        this.projectDetailsVO = projectDetailsVO;
    }

    public List<ProjectDocumentVo> getProjectDocumentVO() {
        return projectDocumentVO;
    }

    public void setProjectDocumentVO(List<ProjectDocumentVo> projectDocumentVO) {
        this.projectDocumentVO = projectDocumentVO;
    }

    public List<ProjectUserVo> getProjectResourceVO() {
        return projectResourceVO;
    }

    public void setProjectResourceVO(List<ProjectUserVo> projectResourceVO) {
        this.projectResourceVO = projectResourceVO;
    }

}
