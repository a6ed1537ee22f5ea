/*
 * Declares one data-layer check of a login value object that may throw DaoException.
 */
package com.brivonix.resourcemanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.LoginVo;

import java.util.List;

public interface LoginInterface {
	
	 public List validateUser(LoginVo login) throws DaoException;
	 

}
