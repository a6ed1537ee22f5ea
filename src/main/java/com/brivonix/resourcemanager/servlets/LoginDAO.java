package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationSettingsVO;

/**
 * Lookups used during login; implementations return null rather than throw when a user cannot be
 * read.
 */
public interface LoginDAO {
	
	//To get UserVO By UserId
	UserVo getUserVo(String Id);
	
	//To get ApplicationSettingVO
	ApplicationSettingsVO getApplicationSettings(String Id);
	
	//To get UserName by UserID
	 String getUserNameById(String userId);
	 
	 //To get User By Id
	 UserVo getUserById(String uservovalue);
	 
	 //To update the User By Id
	 boolean updateUserWithInvalidAttempt(String username, int invalidAttemptsCount, APIConstants.UserAccountStatus status) throws DaoException;
	
	

}
