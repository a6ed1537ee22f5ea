/*
 * Wraps UserDao calls for user accounts, roles, statistics and activity history, catching
 * DaoException and returning a fallback such as null, an empty list, an empty UserVo or
 * RequestStatus.FAILURE instead of throwing. A static id-to-UserVo cache is refilled by loadUsers
 * after each successful add, update or delete. The static lookups fill that cache on first use
 * when it is empty, and some of them match ids case-insensitively when LDAP is enabled. The
 * creation email and the data-steward name update run on new threads. Excel export of activity
 * history flows from exportReportToExcel through createHeader and populateSheet.
 */
package com.brivonix.resourcemanager.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.EmailUtil;
import com.ads.forms.UserForm;
import com.ads.mm.formfields.FormFieldDao;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UserActivityHistory;
import com.ads.resourcemanager.vo.UsersActivityHistorySearchRequest;
import com.quarazo.util.Base64Util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

/**
 * Instances carry no fields; each instance method builds its own UserDao, so a fresh UserHelper
 * can be created per call.
 */
public class UserHelper {

	private static final Logger logger = LogManager.getLogger(UserHelper.class);

	/**
	 * Process-wide cache keyed by exact user id, shared by all instances through the static
	 * methods. loadUsers only puts entries, so ids of deleted users stay cached until restart.
	 * The map is synchronized, and iteration holds its lock because the email and data-steward
	 * threads run beside request threads.
	 */
	private static final Map<String, UserVo> userDetailsMap = Collections.synchronizedMap(new LinkedHashMap<String, UserVo>());
	/**
	 * Nine column titles; populateSheet fills data cells by position, so this order must match its
	 * branch order (index, user id, full name, roles, action type, IP, browser, action by, action
	 * date).
	 */
	private static String[] usersActivityHistoryExcelHeader = new String[] { "#", "User Id", "Full Name", "Role(s)", "Action Type", "IP Adress", "Browser", "Action By", "Action Date" };

	/**
	 * Returns the DAO status unchanged when it reports failure, and in that case sends no email
	 * and leaves the cache as it was; a DaoException yields RequestStatus.FAILURE.
	 */
	public RequestStatus addUser(UserVo uservo) {

		UserDao userDao = new UserDao();
		try {

			RequestStatus requestStatus = userDao.addUser(uservo);
			if (requestStatus.isRequestSuccess()) {
				if (uservo.isSendEmail()) {
					String allRoles = "";
					// Each role name is prefixed with a comma and the first character is cut
					// afterwards, so roles "A" and "B" give ",A,B" and then "A,B"; with no roles
					// allRoles stays empty.
					StringBuilder allRolesBuilder = new StringBuilder("");
					for (RolesVo role : (List<RolesVo>) uservo.getRole()) {
						allRolesBuilder.append(",").append(role.getRoleName());
					}
					if (allRolesBuilder.length() > 0) {
						allRoles = allRolesBuilder.substring(1);
					}
					// The user's secret code fills the password placeholder and the role id fills
					// the default-role placeholder of the creation email.
					sendEmail(uservo.getUserFullName(), uservo.getUserId(), uservo.getUserSecretCode(), uservo.getRoleId(), allRoles, uservo.getUserEmailAddr());
				}
				// Reloads the cache so static lookups such as getId and getUserFullNameById can
				// resolve the new id.
				loadUsers();
			}
			return requestStatus;

		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return RequestStatus.FAILURE;

	}

	/**
	 * Sends on a new thread so addUser returns without waiting for mail delivery; any exception is
	 * only logged and never reaches the caller.
	 */
	private void sendEmail(final String userFullName, final String userId, final String userPassword, final String defaultRole, final String allRoles, final String userEmailAddr) {

		new Thread(new Runnable() {

			@Override

			public void run() {
				try {
					// Loads the "userCreation" template; its "subject" and "message" entries
					// become the subject and body, and the @...@ tokens are filled from the params
					// added below.
					HashMap<String, String> subjectMessage = EmailUtil.getSubjectEmailMessage("userCreation");

					EmailContext emailContext = new EmailContext();

					emailContext.addParam("@UserFullName@", userFullName);
					emailContext.addParam("@UserId@", userId);
					emailContext.addParam("@DefaultRole@", defaultRole);
					emailContext.addParam("@Roles@", allRoles);
					emailContext.addParam("@Password@", userPassword);
					emailContext.setSubject(subjectMessage.get("subject"));
					emailContext.setEmailContent(subjectMessage.get("message"));
					emailContext.addToEmail(userEmailAddr);
					EmailUtil.send(emailContext);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
		}).start();
	}

	public RequestStatus updateUser(UserVo uservo, String loginId) {
		UserDao userDao = new UserDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			// The stored record is read first, both to compare the old user type with the
			// requested one and to keep the old full name for the data-steward rename.
			UserVo oldUservo = userDao.getUserById(uservo.getUserId());
			String userType = oldUservo.getUserType();
			// The update passes if the user is not external ("N"), keeps the same type ignoring
			// case, or ApplicationUtil.canCreateUser allows the requested type; e.g. an external
			// user moving to a new type needs canCreateUser to return true.
			if ("N".equals(uservo.getExternalUser()) || userType.equalsIgnoreCase(uservo.getUserType()) || ApplicationUtil.canCreateUser(uservo.getUserType())) {
				// A BU user may not hold a role of type DI; the first such role stops the update
				// before the DAO is called.
				if ("BU".equals(uservo.getUserType())) {
					List<RolesVo> allRoles = uservo.getRole();
					for (RolesVo allRole : allRoles) {
						if (allRole.getRoleType().equals("DI")) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Cannot assign DI role to BU User");
							return requestStatus;
						}
					}
				}
				requestStatus = userDao.updateUser(uservo, loginId);
				if (requestStatus.isRequestSuccess()) {
					// The cache is reloaded before the background thread starts.
					loadUsers();
					// Names are copied into finals for the Runnable, which replaces the old full
					// name with the new one in data-steward fields; its failures are only logged.
					final String newUserFullName = uservo.getUserFullName();
					final String oldUserFullName = oldUservo.getUserFullName();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								new FormFieldDao();
								FormFieldDao.autoUpdateDataStewardUserFullName(oldUserFullName, newUserFullName);
							} catch (Exception e) {
								logger.error(ApplicationUtil.escapeJava("Exception occured in updateUser() method: " + e.getMessage()), e);
							}
						}
					}).start();
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);			
				// The USER_TYPE token is replaced by the requested type, e.g. "BU" gives
				// "...exceeded the BU User Count...".
				requestStatus.setStatusMessage("User cannot be updated, as you have exceeded the USER_TYPE User Count. Please contact your System Administrator".replace("USER_TYPE", uservo.getUserType()));
			}
		} catch (DaoException e) {
			logger.error(e.getMessage());
			// A DaoException returns a status with success false and no message.
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}

	public List<RolesVo> getLdapUserRoles(String userId) {

		UserDao userDao = new UserDao();

		try {
			return userDao.getLdapUserRoles(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Changes the cached entry in place rather than reloading, and only when the id matches a
	 * cache key exactly; an uncached user is left uncached.
	 */
	public boolean updateUserTheme(String userId, String userTheme) {
		UserDao userDao = new UserDao();
		try {
			boolean status = userDao.updateUserTheme(userId, userTheme);
			if (status) {
				UserVo userVo = userDetailsMap.get(userId);
				if (userVo != null) {
					userVo.setUserTheme(userTheme);
				}
			}
			return status;
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean deleteUser(String userId, HttpSession session) {
		UserDao userDao = new UserDao();
		try {
			boolean status = userDao.deleteUser(userId, session);
			if (status) {
				// The reload runs only when the DAO reports the delete succeeded.
				loadUsers();
			}
			return status;
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}

	}

	public List getAllUsers() {

		UserDao userDao = new UserDao();
		try {
			return userDao.getAllUsers();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Copies a subset of fields into new UserVo objects. The admin flag is forced true for ids
	 * that RoleHelper lists under the Administrator role; otherwise the record's own flag is kept.
	 * The image is Base64 text when a stored image exists, and "" when none exists.
	 */
	public List getAllUsersLimitedDetails() {
		List<UserVo> allUsers = getAllUsers();
		UserSettingsHelper userSettingsHelper= new UserSettingsHelper();
		new RoleHelper();
		List adminRoleUsers = RoleHelper.getRolesAssinedList("com.ads.roles.Administrator");
		return allUsers.stream().map((v) -> {
			UserVo userDetails = new UserVo();
			userDetails.setUserId(v.getUserId());
			userDetails.setUserEmailAddr(v.getUserEmailAddr());
			userDetails.setUserFullName(v.getUserFullName());
			userDetails.setId(v.getId());
			userDetails.setAccountStatus(v.getAccountStatus());
			userDetails.setExternalUser(v.getExternalUser());
			userDetails.setUserType(v.getUserType());
			if (adminRoleUsers.contains(v.getUserId())) {
				userDetails.setAdminUser(true);
			} else {
				userDetails.setAdminUser(v.isAdminUser());
			}
			if (userSettingsHelper.checkUserImageExist(v.getUserId())) {
				byte[] userImage = userSettingsHelper.getUserImage(v.getUserId());
				// When an image is reported to exist but its bytes come back null, the image field
				// is left unset rather than set to "".
				if (Objects.nonNull(userImage)) {
					userDetails.setUserImage(Base64Util.encodeToString(userImage));
				}
			} else {
				userDetails.setUserImage("");
			}
			return userDetails;
		}).collect(Collectors.toList());
	}

	public List<String> getUsers() {

		UserDao userDao = new UserDao();
		try {
			return userDao.getUsers();
		} catch (DaoException e) {
			return null;
		}

	}

	/**
	 * Catches every Exception, not only DaoException, and returns null without logging.
	 */
	public List<Role> getUserRoles(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getUserRoles(userId);
		} catch (Exception e) {
			return null;
		}
	}

	public UserVo getUserById(String userid) {

		UserDao userDao = new UserDao();
		try {
			return userDao.getUserById(userid);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			// On failure returns an empty UserVo rather than null, so callers can read fields
			// without a null check.
			return new UserVo();
		}

	}

	public List getAllRolesForUser(String userid) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getAllRolesForUser(userid);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}

	}

	public List getAllUserswithRoles() {

		UserDao userDao = new UserDao();
		try {
			return userDao.getAllUserswithRoles();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getProjectUsers(String projId) {

		UserDao dao;
		try {
			dao = new UserDao();
			return dao.getProjectUsers(projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return null;
	}

	public List getProjectUsersById(String projId) {

		UserDao dao;
		try {
			dao = new UserDao();
			return dao.getProjectUsersById(projId);
		} catch (DaoException e) {

			return null;
		}

	}

	public List getUserAssignedRoles(String userId) {

		UserDao dao;

		try {
			dao = new UserDao();
			return dao.getUserAssignedRoles(userId);
		} catch (DaoException e) {

			return null;
		}
	}

	public List checkProjForThisUser(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.checkProjForThisUser(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}

	}

	/**
	 * True when any role name equals "ETL Developer", "Mapping Designer" or "Tester" ignoring
	 * case; an empty role list gives false. The cast requires getRole to return an ArrayList.
	 */
	public boolean findRoles(UserVo usersInfoSerializable) {

		List rolesList = (ArrayList) usersInfoSerializable.getRole();

		for (int k = 0; k < rolesList.size(); k++) {
			RolesVo roles = (RolesVo) rolesList.get(k);
			if (roles.getRoleName().equalsIgnoreCase("ETL Developer") || roles.getRoleName().equalsIgnoreCase("Mapping Designer") || roles.getRoleName().equalsIgnoreCase("Tester"))
				return true;
		}
		return false;
	}

	public List<String> getUserListWithRoleAdministrator(String role) {

		UserDao userDao = new UserDao();
		try {
			return userDao.getUserListWithRoleAdministrator(role);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}

	}

	public UserForm getUserDetailsById(String userId) {

		UserDao userDao = new UserDao();
		try {
			return userDao.getUserDetailsById(userId);
		} catch (DaoException e) {

			return new UserForm();
		}

	}

	public String getuserProjectsCount(String userId) {

		UserDao userDao = new UserDao();
		try {
			return userDao.getuserProjectsCount(userId);
		} catch (DaoException e) {

			return null;
		}
	}

	public String getuserTablesCount(String userId) {

		UserDao userDao = new UserDao();
		try {
			return userDao.getuserTablesCount(userId);
		} catch (DaoException e) {

			return null;
		}
	}

	public String getUserFoldersCount(String userId) {

		UserDao userDao = new UserDao();
		try {
			return userDao.getUserFoldersCount(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());

			return null;
		}
	}

	public Map<String, String> loadUserStatistics(String userId) {

		UserDao userDao = new UserDao();
		try {

			return userDao.loadUserStatistics(userId);

		} catch (Exception e) {
			// This method and the three mapping-assignment lookups below catch every Exception,
			// log it with its stack trace and return null.
			logger.error("Exception Occured in loadUserStatistics method", e);

			return null;
		}
	}

	public List<String> getMappingAssignmentSummaryGrid(String userId) {
		UserDao userDao = new UserDao();
		try {

			return userDao.getMappingAssignmentSummaryGrid(userId);

		} catch (Exception e) {
			logger.error("Exception Occured in getMappingAssignmentSummaryGrid method", e);
			return null;
		}
	}

	public Map<String, String> getMappingAssignmentRoles(String userId) {
		UserDao userDao = new UserDao();
		try {

			return userDao.getMappingAssignmentRoles(userId);

		} catch (Exception e) {
			logger.error("Exception Occured in getMappingAssignmentRoles method", e);
			return null;
		}
	}

	public Map<String, String> getMappingAssignmentStatus(String userId) {
		UserDao userDao = new UserDao();
		try {

			return userDao.getMappingAssignmentStatus(userId);

		} catch (Exception e) {
			logger.error("Exception Occured in getMappingAssignmentStatus method", e);
			return null;
		}
	}

	/**
	 * Builds a throwaway instance to reach getAllUsers; put overwrites by exact id, so a changed
	 * record replaces its older cached copy.
	 */
	public static void loadUsers() {
		List<UserVo> usersList = new UserHelper().getAllUsers();
        for (UserVo usersList1 : usersList) {
            userDetailsMap.put(usersList1.getUserId(), usersList1);
        }
	}

	/**
	 * Under LDAP, returns the id spelled as stored in the cache, e.g. "JSMITH" gives "jsmith" when
	 * that key exists; with no match, or with LDAP off, the input comes back unchanged.
	 */
	public static String getUserName(String userName) {
		if (ApplicationUtil.isLDAPEnabled()) {
			// Fills the cache on first use; after that a non-empty cache is trusted until a later
			// loadUsers call.
			if (userDetailsMap.isEmpty()) {
				loadUsers();
			}
			synchronized (userDetailsMap) {
				for (String userName1 : userDetailsMap.keySet()) {
					if (userName1.equalsIgnoreCase(userName)) {
						return userName1;
					}
				}
			}
		}
		return userName;
	}

	/**
	 * Matches ignoring case whether or not LDAP is enabled, returning the full name of the first
	 * matching key in insertion order; an unknown id is returned as given.
	 */
	public static String getUserFullNameById(String userName) {
		if (userDetailsMap.isEmpty()) {
			loadUsers();
		}
		synchronized (userDetailsMap) {
			for (String userName1 : userDetailsMap.keySet()) {
				if (userName1.equalsIgnoreCase(userName)) {
					return userDetailsMap.get(userName1).getUserFullName();
				}
			}
		}
		return userName;
	}

	/**
	 * Tries an exact key first; the case-insensitive scan runs only under LDAP and keeps the last
	 * matching entry, since the loop does not stop. Not found, or any exception, gives -1.
	 */
	public static int getId(String userId) {
		try {
			if (userDetailsMap.isEmpty()) {
				loadUsers();
			}
			UserVo userVo = userDetailsMap.get(userId);
			if (ApplicationUtil.isLDAPEnabled() && userVo == null) {
				synchronized (userDetailsMap) {
					for (Map.Entry<String, UserVo> user : userDetailsMap.entrySet()) {
						if (user.getKey().equalsIgnoreCase(userId)) {
							userVo = user.getValue();
						}
					}
				}
			}
			if (userVo == null) {
				return -1;
			}
			return userVo.getId();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * If the id is cached under an exact key, the DAO receives the numeric id as text, e.g. id 42
	 * becomes "42"; otherwise the original id is passed. The cache is not filled here when it is
	 * empty.
	 */
	public List loadUsersActivityList(String userId, Map params) {
		UserVo userVo = userDetailsMap.get(userId);
		if (userVo != null) {
			userId = userVo.getId() + "";
		}
		return new UserDao().loadUsersActivityList(userId, params);
	}

	public RequestStatus deleteUsersHistory(List<String> historyIds) {
		return new UserDao().deleteUsersHistory(historyIds);
	}

	public JSONObject getSessionsCount() {
		return Authorizer.getUserSessionsCount();
	}

	public UserDetails getUserDetails(String userName) throws DaoException {
		UserDetails userDetails = null;
		// The id's case is taken from the cache first, so under LDAP the DAO receives the stored
		// spelling.
		userName = getUserName(userName);
		userDetails = new UserDao().getUserDetailsByUserId(userName);
		return userDetails;
	}

	public AppSearchResponse<UserActivityHistory> getUsersActivityHistory(UsersActivityHistorySearchRequest searchRequest) {
		return new UserDao().getUsersActivityHistory(searchRequest);
	}

	/**
	 * An unrecognised status string returns a failure with a description naming the bad value, and
	 * the DAO is not called.
	 */
	public RequestStatus updateUsersAccountStatus(String newStatus, List<String> userIds) {
		APIConstants.UserAccountStatus newAccountStatus = APIConstants.UserAccountStatus.getUserAccountStatus(newStatus);
		if (newAccountStatus == null) {
			RequestStatus requestStatus = new RequestStatus();
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription("Failed to update Users with new Account-Status. Provided invalid Account Status: " + newStatus);
			return requestStatus;
		}
		return new UserDao().updateUsersAccountStatus(newAccountStatus, userIds);
	}

	public UserVo getExternalUserAndUserStatus(String userId) {
		return new UserDao().getExternalUserAndUserStatus(userId);
	}

	/**
	 * The workbook passed in is replaced by a new XSSFWorkbook. A null list throws before that
	 * replacement, and the error is caught and logged, so the caller's own workbook comes back; an
	 * error later in the method returns the partly filled new workbook.
	 */
	public Workbook exportReportToExcel(Workbook wb, List<UserActivityHistory> exportList) {

		try {
			if (exportList == null) {
				throw new RuntimeException("Object Not Found");
			}
			wb = new XSSFWorkbook();
			List<String> headerList = Arrays.asList(usersActivityHistoryExcelHeader);
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			Sheet currentSheet = null;
			Row headerRow = null;
			// create a new sheet
			currentSheet = wb.createSheet("User Activity History");
			
			headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);
			// The data row index starts at 1 because row 0 already holds the header.
			int i = 0;
			for (UserActivityHistory _history : exportList) {
				i++;
				populateSheet(currentSheet, cs, _history, i, headerList.size());
			}
			// fit the column widths to their content
			currentSheet.autoSizeColumn(0);
			currentSheet.autoSizeColumn(1);
			currentSheet.autoSizeColumn(2);
			currentSheet.autoSizeColumn(3);
			currentSheet.autoSizeColumn(4);
			currentSheet.autoSizeColumn(5);
			currentSheet.autoSizeColumn(6);
			currentSheet.autoSizeColumn(7);
			currentSheet.autoSizeColumn(8);

		} catch (Exception e) {
			logger.error("Unable to Export Excel Data", e);
		}
		return wb;
	}

	/**
	 * All header cells share one bold, non-wrapping style and are written in list order from
	 * column 0.
	 */
	private static void createHeader(Workbook wb, Row headerRow, List<String> headersList) {

		Cell headerCell;
		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);

		cs1.setFont(hssfFont);
		int count = 0;
		for (String header : headersList) {
			headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue(header);
			count++;
		}

	}

	/**
	 * The headerFlag picks which getter fills each cell. With nine headers it equals cellIndex.
	 * With any other length it starts at 1, which drops the index column: for eight headers, cell
	 * 0 gets the user id and cell 7 gets the logged-on date.
	 */
	private void populateSheet(Sheet currentSheet, CellStyle cs, Object object, int rowNumber, int headerLength) {
		Cell dataCell;
		Row dataRow = currentSheet.createRow(rowNumber);
		UserActivityHistory _userActivityHistory = (UserActivityHistory) object;
		int headerFlag = headerLength == 9 ? 0 : 1;
		for (int cellIndex = 0; cellIndex < headerLength; cellIndex++, headerFlag++) {
			dataCell = dataRow.createCell((short) cellIndex);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellStyle(cs);

			if (headerFlag == 0) {
				dataCell.setCellValue(_userActivityHistory.getObjectIndex());
			} else if (headerFlag == 1) {
				dataCell.setCellValue(_userActivityHistory.getUserId());
			} else if (headerFlag == 2) {
				dataCell.setCellValue(_userActivityHistory.getUserFullName());
			} else if (headerFlag == 3) {
				dataCell.setCellValue(_userActivityHistory.getRoleName());
			} else if (headerFlag == 4) {
				dataCell.setCellValue(_userActivityHistory.getHistoryType());
			} else if (headerFlag == 5) {
				dataCell.setCellValue(_userActivityHistory.getIpAddress());
			} else if (headerFlag == 6) {
				dataCell.setCellValue(_userActivityHistory.getBrowserName());
			} else if (headerFlag == 7) {
				dataCell.setCellValue(_userActivityHistory.getHistoryLoggedBy());
			} else {
				dataCell.setCellValue(_userActivityHistory.getHistoryLoggedOn());
			}
		}
	}

	/**
	 * Uses an exact-key lookup and never fills the cache; a missing user, or a null or empty full
	 * name, falls back to the id.
	 */
	public static String getUserFullName(String userId) {
		UserVo userVo = userDetailsMap.get(userId);
		String userFullName = userVo == null ? null : userVo.getUserFullName();
		return StringUtils.isEmpty(userFullName) ? userId : userFullName;
	}

	public int isUserAssignedToTask(String userId, HttpSession session) {
		UserDao userDao = new UserDao();
		int count = 0;
		try {
			// A DaoException leaves count at 0, which callers cannot tell apart from a user with
			// no assigned tasks.
			count = userDao.isUserAssignedToTask(userId, session);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return count;
	}

	/**
	 * Follows the same pattern as getId, but the LDAP fallback takes the first case-insensitive
	 * match, and an unknown user gives "" instead of -1.
	 */
	public static String getUserType(String userId) {
		if (userDetailsMap.isEmpty()) {
			loadUsers();
		}
		UserVo userVo = userDetailsMap.get(userId);
		if (ApplicationUtil.isLDAPEnabled() && userVo == null) {
			Optional<String> idOPtional;
			// Streaming over the key set needs the map's lock held, just as explicit iteration
			// does; the get that follows is covered by the synchronized map itself.
			synchronized (userDetailsMap) {
				idOPtional = userDetailsMap.keySet().stream().filter(userId::equalsIgnoreCase).findFirst();
			}
			if (idOPtional.isPresent()) {
				userVo = userDetailsMap.get(idOPtional.get());
			}
		}
		if (userVo != null) {
			return userVo.getUserType();
		}
		return "";
	}
}
