/*
 * Builds the request attributes for the table-gap and column-gap analysis views. Both actions read
 * the filter parameters, narrow the requested project ids to those the logged-in user may see
 * through getAccessableProjectIds, and stop with "invalidaccess" when none remain. Otherwise they
 * look up the project names with ProjectDao, set the filters and names as request attributes, and
 * return their view name. A failure during the lookup is logged and the view is still returned.
 */
package com.brivonix.report.servlet;

import com.ads.forms.ObjectAssignmentVO;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;

public class ReportHelper extends ErwinAction<Object> {

  /**
   * The view names these actions return on success; "invalidaccess" is the only other outcome.
   */
  private static final String TABLE_VIEW = "tablegapview";
  private static final String COLUMN_VIEW = "columngapview";

  /**
   * Returns TABLE_VIEW and passes objectName through as an attribute, unlike columnGapAnalysis,
   * which passes tableOrColumnName.
   */
  public String tableGapAnalysis() throws Exception {

    response.setContentType("text/html;charset=UTF-8");
    response.getWriter();
    String mapIds = request.getParameter("mapids");
    String projectIds = request.getParameter("projectids");
    String systemId = request.getParameter("systemId");
    String systemName = request.getParameter("systemName");
    String envName = request.getParameter("envName");
    String tableName = request.getParameter("tableName");
    String columnName = request.getParameter("columnName");
    String objectName = request.getParameter("objectName");
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");


    // The helper returns either a comma-joined id list or the "invalidaccess" sentinel, so this
    // check must run before the ids reach ProjectDao.
    String accessableProjectsIds = getAccessableProjectIds(projectIds, userDetails);
    if ("invalidaccess".equals(accessableProjectsIds)) {
      return "invalidaccess";
    }
    try {
      ProjectDao projDAO = new ProjectDao();
      String projList = projDAO.getprojectNameforProjectIds(accessableProjectsIds);
      // Drops the last character of the name list when it is longer than one character; a
      // single-character result is kept as it is.
      if (projList.length() > 1) {
        projList = projList.substring(0, projList.length() - 1);
      }
      // The attributes set after a failing step are never set, because the catch block only logs
      // and then falls through to the view.
      request.setAttribute("reportName", "REPORTTABLEGAPANALYSISMAINREPORT");
      request.setAttribute("systemId", systemId);
      request.setAttribute("systemName", systemName);
      request.setAttribute("mapids", mapIds);
      request.setAttribute("envName", envName);
      request.setAttribute("tableName", tableName);
      request.setAttribute("columnName", columnName);
      request.setAttribute("projectNames", projList);
      request.setAttribute("USE_ATTRIBUTES", "true");
      request.setAttribute("objectName", objectName);


    } catch (Exception ex) {
      // Only the exception message is logged, not the stack trace.
      LogManager.getLogger(ReportHelper.class.getName()).error("Exception in tableGapAnalysis Method report", ex.getMessage());

    }

    return TABLE_VIEW;
  }

  /**
   * Follows the same steps as tableGapAnalysis but with the column report name and the
   * tableOrColumnName parameter.
   */
  public String columnGapAnalysis() throws Exception {

    response.setContentType("text/html;charset=UTF-8");
    response.getWriter();
    String mapIds = request.getParameter("mapids");
    String projectIds = request.getParameter("projectids");
    String systemId = request.getParameter("systemId");
    String systemName = request.getParameter("systemName");
    String envName = request.getParameter("envName");
    String tableName = request.getParameter("tableName");
    String columnName = request.getParameter("columnName");
    String tableOrColumnName = request.getParameter("tableOrColumnName");
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");


    String accessableProjectsIds = getAccessableProjectIds(projectIds, userDetails);
    if ("invalidaccess".equals(accessableProjectsIds)) {
      return "invalidaccess";
    }

    try {
      ProjectDao projDAO = new ProjectDao();
      String projList = projDAO.getprojectNameforProjectIds(accessableProjectsIds);
      if (projList.length() > 1) {
        projList = projList.substring(0, projList.length() - 1);
      }
      request.setAttribute("reportName", "REPORTCOLUMNGAPANALYSISMAINREPORT");
      request.setAttribute("systemId", systemId);
      request.setAttribute("systemName", systemName);
      request.setAttribute("mapids", mapIds);
      request.setAttribute("envName", envName);
      request.setAttribute("tableName", tableName);
      request.setAttribute("columnName", columnName);
      request.setAttribute("projectNames", projList);
      request.setAttribute("USE_ATTRIBUTES", "true");
      request.setAttribute("tableOrColumnName", tableOrColumnName);
    }

    catch (Exception ex) {
      LogManager.getLogger(ReportHelper.class.getName()).error("Exception in columnGapAnalysis Method report", ex.getMessage());

    }
    return COLUMN_VIEW;
  }

  /**
   * Returns the comma-joined ids the user may access, or "invalidaccess" with webResponseType set
   * to HTML when that set is empty.
   */
  private String getAccessableProjectIds(String inputProjectIds, UserDetails userDetails) {
    // check for master access
    // if master then do not proceed and return the inputProjectIds
    // else get the accessable projects for login user
    // intersected against inputProjectIds and after that create the input String of Ids
    if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
      // Users with the master permission get the input back unchanged, even when it is null or
      // blank.
      return inputProjectIds;
    }


    String loggedInUserId = userDetails.getUserId();
    ProjectHelper projectHelper = new ProjectHelper();
    List<ObjectAssignmentVO> allAccessableProjects =
        projectHelper.getProjectAssignmentsByUser(loggedInUserId);

    // A blank input means no filter, so every project assigned to the user is used. The split does
    // not trim, so "3, 5" yields " 5", which matches no assigned id.
    List<String> userSelectedProjectIds = StringUtils.isNotBlank(inputProjectIds)
        ? Arrays.asList(inputProjectIds.split(",")) : new ArrayList<>();

    List<String> accessableProjectIds;
    if (userSelectedProjectIds.isEmpty()) {
      accessableProjectIds =
          allAccessableProjects.stream().map(projectObj -> String.valueOf(projectObj.getObjectId()))
              .collect(Collectors.toList());
    } else {
      // Keeps the order of the user's assignments. For example, assigned projects 3, 5 and 7 with
      // input "5,9" give "5".
      accessableProjectIds = allAccessableProjects.stream()
          .map(projectObj -> String.valueOf(projectObj.getObjectId()))
          .filter(pId -> userSelectedProjectIds.contains(pId)).collect(Collectors.toList());
    }

    String accessableProjectIdsAsStr = String.join(",", accessableProjectIds);
    // An empty intersection, or a user with no assignments, is treated as no access.
    if (StringUtils.isBlank(accessableProjectIdsAsStr)) {
      request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
      return "invalidaccess";
    }

    return accessableProjectIdsAsStr;
  }


}
