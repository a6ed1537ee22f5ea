package com.brivonix.resourcemanager.servlets;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Builds the per-login user state and keeps the failed-attempt counter in step with login results.
 */
public interface LoginService {

	// To get USERVO by Taking UserSettings
	UserVo getUserVo(UserDetails userDetails) throws SQLException;

	// To get UserSettings
	UserDetails getUserSettings(UserDetails userDetails) throws SQLException;

	// To Update User and Log Activity While Login
	int updateUserWithLoginAttempt(boolean isInvalidAttempt, String userId, HttpServletRequest request,HttpSession session);
}
