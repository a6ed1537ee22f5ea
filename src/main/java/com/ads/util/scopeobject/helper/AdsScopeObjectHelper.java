/*
 * Wraps AdsScopeObjectDao queries about the users and roles assigned to scoped objects, and builds
 * an Excel export of access rights. Each query method creates a new DAO and passes its arguments
 * straight through. Three of them use a Boolean flag to choose between a plain query and one
 * combined with role objects. loadAssignedUsersStarted turns the DAO's nested map into sorted
 * value objects. exporAccessRightsToExcel writes one header row, then one row per assignment, into
 * an XSSF workbook.
 */
package com.ads.util.scopeobject.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ObjectAssignmentVOSearchRequest;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.util.scopeobject.dao.AdsScopeObjectDao;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.google.common.base.Joiner;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONException;
import org.springframework.web.util.HtmlUtils;

public class AdsScopeObjectHelper {
	
	/**
	 * Set by the one-argument constructor and left null by the no-argument one.
	 */
	private UserDetails userDetails;

	public AdsScopeObjectHelper() {

	}

	public AdsScopeObjectHelper(UserDetails userDetails) {
		this.userDetails = userDetails;

	}

	/**
	 * The outer map is keyed by the id that loadAssignedUsersStarted stores as the target object
	 * id; each inner map must hold the CHECKED, ROLES and USER_FULL_NAME entries that method
	 * reads.
	 */
	public HashMap<String, HashMap<String, Object>> loadAssignedUsers(String objectId,String objectTypeId,String parentRefId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.loadAssignedUsers(objectId,objectTypeId, parentRefId);
	}

	/**
	 * Converts each map entry into a ScopeObjectDetailsVo, then returns them with checked users
	 * first and each group ordered by full name.
	 */
	public List<ScopeObjectDetailsVo> loadAssignedUsersStarted(String objectId,String objectTypeId,String parentRefId) {
		
		List<ScopeObjectDetailsVo> assignedUsers = new ArrayList<>();
		HashMap<String, HashMap<String, Object>> availableUsersDetails = null;
		availableUsersDetails = loadAssignedUsers(objectId,objectTypeId, parentRefId);
		
		// A missing CHECKED or ROLES value, or a null element inside the roles list, makes this
		// lambda throw NullPointerException.
		availableUsersDetails.entrySet().forEach(entry -> {
			HashMap<String, Object> userdetails = entry.getValue();
			ScopeObjectDetailsVo scopeObjectDetails = new ScopeObjectDetailsVo();
			scopeObjectDetails.setTargetObjectId(entry.getKey());
			// Boolean.valueOf accepts "true" in any case; every other text, including "yes" or
			// "1", gives false.
			scopeObjectDetails.setChecked(Boolean.valueOf(userdetails.get("CHECKED").toString()));
			// Roles are joined with a bare comma, so a list of Admin and Viewer becomes
			// "Admin,Viewer".
			scopeObjectDetails.setTargetObjectDescription(Joiner.on(',').join((List) userdetails.get("ROLES")));
			// A null name becomes an empty string, so the name comparator below never receives
			// null, which would throw.
			scopeObjectDetails.setTargetObjectName((String) userdetails.get("USER_FULL_NAME") == null ? "" : (String) userdetails.get("USER_FULL_NAME"));
			assignedUsers.add(scopeObjectDetails);
		});
		
		// Booleans order false before true, so reversing puts checked entries first. Names then
		// compare case-sensitively: "Zed" sorts before "alice".
		Comparator<ScopeObjectDetailsVo> compareByName = Comparator.comparing(ScopeObjectDetailsVo::isChecked).reversed()
				.thenComparing(ScopeObjectDetailsVo::getTargetObjectName);
		
		// Sorting the stream leaves assignedUsers as it was and collects the result into a new
		// list.
		List<ScopeObjectDetailsVo> assignedUsersDetails = assignedUsers.stream().sorted(compareByName).collect(Collectors.toList());
		
		return assignedUsersDetails;
	}
	
	public List<AdsScopeObjectVo> getAssignedUsersDetails(String objectId,String objectTypeId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getAssignedUsersDetails(objectId, objectTypeId);
	}
	
	public List<AdsScopeObjectVo> getAllAssignedUsers(List<Integer> objectIds) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getAllAssignedUsers(objectIds);
	}

	public RequestStatus isScopeExists(String objectId,String objectTypeId,String scopeObjectId,String scopeObjectTypeId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.isScopeExists(objectId, objectTypeId, scopeObjectId, scopeObjectTypeId);
	}

	public List<ScopeObjectDetailsVo> getRolesAssignment(String scopeObjectId,String scopeObjectTypeId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getRolesAssignment(scopeObjectId, scopeObjectTypeId);
	}
	
	public List<ObjectAssignmentVO> getRoleAssignmentObjects(String scopeObjectId,String scopeObjectTypeId,String moduleId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getRoleAssignmentObjects(scopeObjectId, scopeObjectTypeId, moduleId);
	}

	public List<ObjectAssignmentVO> getUserAssignmentObjects(String scopeObjectId, String scopeObjectTypeId, String moduleId, Boolean includeRolesObjects) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		// The Boolean is unboxed here, so a null flag throws NullPointerException. The same holds
		// in the next two methods.
		if(includeRolesObjects) {
			return adsscopeobjectdao.getUserAssignmentWithRoleObjects(scopeObjectId, scopeObjectTypeId, moduleId);
		}
		return adsscopeobjectdao.getUserAssignmentObjects(scopeObjectId, scopeObjectTypeId, moduleId);
	}
	
	public List<UserRoleObjectsAssignmentCount> getUserRolesAssignmentCount(String objectId,String objectTypeId, Boolean includeRolesObjects) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		if(includeRolesObjects) {
			return adsscopeobjectdao.getUserCombinedWithRolesAssignmentCount(objectId, objectTypeId);
		}
		return adsscopeobjectdao.getUserRolesAssignmentCount(objectId, objectTypeId);
	}

	public AppSearchResponse<ObjectAssignmentVO> getAssignementDetails(ObjectAssignmentVOSearchRequest searchRequest, Boolean includeRolesObjects) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		if(includeRolesObjects) {
			return adsscopeobjectdao.getUserCombinedWithRolesAssignementDetails(searchRequest);
		}
		return adsscopeobjectdao.getAssignementDetails(searchRequest);
	}
	
	public List<ScopeObjectDetailsVo> getAssignedRolesDetails(String objectId,String objectTypeId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getAssignedRolesDetails(objectId, objectTypeId);
	}
	
	public List<UserVo> getRoleUsers(String objectId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getRoleUsers(objectId);
	}

	public List<String> getAllRoleUsers(String objectId, String objectTypeId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getAssignedRoleUserIds(objectId, objectTypeId);
		
	}

	public List<UserRoleObjectsAssignmentCount> getAllUserRolesWithAssignedCount(String scopeObjectTypeId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getAllUserRolesWithAssignedCount(scopeObjectTypeId);
	}

	public  List<UserRoleObjectsAssignmentCount> getUsersOrRolesWithUserOrRoleId(String scopeObjectId,String scopeObjectTypeId) {
		AdsScopeObjectDao adsscopeobjectdao=new AdsScopeObjectDao();
		return adsscopeobjectdao.getUsersOrRolesWithUserOrRoleId(scopeObjectId, scopeObjectTypeId);
	}

	/**
	 * Any exception after the workbook is created is logged, and the partly filled workbook is
	 * still returned. Null is returned only if creating the workbook itself fails.
	 */
	public Workbook exporAccessRightsToExcel(List<ObjectAssignmentVO> data) throws JSONException {
		int columnCount = 0;
		int rowCount = 0;
		Workbook workbook = null;
		// The sheet type is taken from the first element only, and an empty list gets a
		// header-only workbook with the user columns. A
		// list that mixes role and user entries gets the header of whichever comes first.
		String type=(!data.isEmpty() && data.get(0).getScopeObjectTypeId().equalsIgnoreCase(AMMObjectTypes.ADS_SECURITY_ROLE_ID)?"Roles":"Users");
		String[] roleHeaderColumns = {"Role_Name","Asset_Type","Asset_Name"};
		String [] userHeaderColumns = {"User_Id","User_Name","Asset_Type","Asset_Name"};
		try {
			workbook = new XSSFWorkbook();
			// For example, a list that starts with a role entry gives a sheet named
			// "Access_Rights_Roles".
			Sheet sheet = workbook.createSheet("Access_Rights_"+type);
			sheet.setDefaultColumnWidth(30);
			// The header takes row 0 and leaves rowCount at 1, so data rows start directly beneath
			// it.
			Row row = sheet.createRow(rowCount++);
			row.setHeightInPoints(sheet.getDefaultRowHeightInPoints());

			XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);
			// This custom RGB fill is an XSSF colour, which is why the style is cast to
			// XSSFCellStyle. The cast holds because the workbook is always an XSSFWorkbook.
			XSSFColor color = new XSSFColor(new Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.LEFT);
			// This second call replaces the LEFT alignment set just above, so the header text ends
			// up centred.
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND); 
			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);
			String [] columns;
			if("Roles".equalsIgnoreCase(type)) {
				columns = roleHeaderColumns;
			}else {
				columns= userHeaderColumns;
			}
			for (String name : columns) {
				Cell cell = row.createCell(columnCount++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(headerCellStyle);
				cell.setCellValue(name);
			}
			// The cell count follows each entry's own type, not the sheet header. User entries get
			// four cells and all others get three, so a user entry in a Roles sheet spills one
			// column past the header.
			for (ObjectAssignmentVO obj : data) {
				List<String> objectValues = new ArrayList<String>();
				// Only user entries get a leading id cell, and it fills the User_Id column.
				if(obj.getScopeObjectTypeId().equalsIgnoreCase(AMMObjectTypes.ADS_USER_ID)) {
					objectValues.add(obj.getScopeObjectId());
				}
				objectValues.add(obj.getScopeObjectIdName());
				objectValues.add(obj.getObjectTitle());
				// An object with a non-empty parent is written as "Name(Parent)", for example
				// "Sales(Finance)". Because "".equalsIgnoreCase(null) is false, a null parent is
				// screened out by the second test.
				if(!"".equalsIgnoreCase(obj.getObjectParent()) && obj.getObjectParent()!=null) {
					objectValues.add(obj.getObjectName()+"("+obj.getObjectParent()+")");
				} else if(obj.getObjectTypeId()==Integer.parseInt(AMMObjectTypes.ADS_USER_ID)) {
					// "&apos;" is replaced with a quote before htmlUnescape runs, so the
					// apostrophe comes out as a plain quote whether or not the unescaper
					// recognises that entity.
					objectValues.add(HtmlUtils.htmlUnescape(obj.getObjectName().replaceAll("&apos;", "\'")));
				}					
				else {
					// Objects with no parent that are not user objects keep their name as stored,
					// with no unescaping.
					objectValues.add(obj.getObjectName());
				}

				row = sheet.createRow(rowCount++);
				// Resetting the counter makes each data row start again at the first column.
				columnCount = 0;
				for(int j=0;j<objectValues.size();j++) {
					Cell cell = row.createCell(columnCount++);
					// Every value, including ids, is stored as text, so spreadsheet tools will not
					// treat numeric ids as numbers.
					cell.setCellType(CellType.STRING);
					cell.setCellValue(objectValues.get(j));
				}
			}
		}catch (Exception e) {
			// The exception is logged instead of rethrown, so callers cannot distinguish a failed
			// export from a complete one.
			DatabaseUtil.logger.error(ApplicationUtil
					.escapeJava( "Exception Occured in method: exporAccessRightsToExcel during export access rights."), e);
		}
		return workbook;

	}
	
}
