/*
 * Base Struts 2 action that keeps the servlet request and response injected by the framework and
 * creates its model by reflection from the subclass's type argument. It also takes upload fields
 * through the framework's upload setters. The validRequestByUser overloads each narrow their
 * inputs to a list of permission ids. The list form runs checkSessionAndUser first and then
 * ApplicationUtil.isRoleOrUserPermitted, returning ACTIVE, "login" or INVALID_ACCESS.
 * setServletRequest must have run before any of these checks, since they all read the request
 * field.
 */
package com.quarazo.action;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ErwinAction<T> extends ActionSupport implements ModelDriven<T> , ServletRequestAware,ServletResponseAware{
	public enum ResponseComponent{
		FORM,GRID,JSON,TEXT
	}
		private static final Logger LOGGER = LogManager.getLogger(ErwinAction.class);
		
		/**
		 * Result returned when the session exists and holds a user.
		 */
		public static final String ACTIVE = "active";
		/**
		 * Result returned when the user lacks permission; callers set the response format
		 * attributes first.
		 */
		public static final String INVALID_ACCESS = "invalidaccess";
		/**
		 * Filled by the setUpload, setUploadContentType and setUploadFileName setters that Struts
		 * 2 calls for an upload parameter named "upload".
		 */
		public File file;
		public String contentType;
		public String fileName = "";
		public HttpServletRequest request;
		public HttpServletResponse response;
		public T model;

		
		/**
		 * Does not create a session. It returns "login" with the re-login message when the session
		 * is missing, when it has no "userDetails", or when any exception occurs, and ACTIVE
		 * otherwise.
		 */
		public String checkSessionAndUser(){
			HttpSession session = request.getSession(false);
			try {
				if (session == null) {			
					// The message is always looked up in English_en_US, whatever the request's
					// locale.
					request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
					return "login";
				}else{
					UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
					if (userDetails != null) {
						return ACTIVE;
					} else {
						request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
						return "login";
					}
				}	
			} catch(Exception e){	
				LOGGER.error(e);
				return "login";
			}

		}
		
		/**
		 * Uses the object type id both as the object type and as the type whose permission id is
		 * resolved.
		 */
		public String validRequestByUser(String objectId, String objectTypeId, PermissionServiceUtil.OBJECT_ACTION objectAction, APIConstants.Module module
				,ApplicationConstants.WebResponseType responseType, String encodeResponseType) {
			return validRequestByUser(objectId, objectTypeId, objectTypeId, objectAction, module, responseType, encodeResponseType);
		}
		
		/**
		 * Resolves a single permission id from the parsed permission object type, the action and
		 * the module, then checks that one id.
		 */
		public String validRequestByUser(String objectId, String objectTypeId, String permissionObjectTypeId, PermissionServiceUtil.OBJECT_ACTION objectAction, APIConstants.Module module
				,ApplicationConstants.WebResponseType responseType, String encodeResponseType) {
			return validRequestByUser(objectId, objectTypeId
						, PermissionServiceImpl.getPermissionId(ApplicationUtil.parseInt(permissionObjectTypeId), objectAction, module)
						,responseType, encodeResponseType);
		}
		
		public String validRequestByUser(String objectId, String objectTypeId, String permissionId
			,ApplicationConstants.WebResponseType responseType, String encodeResponseType) {
			// A null or empty id becomes an empty list, not a list holding an empty string.
			List<String> permissionIds = StringUtils.isEmpty(permissionId)? Arrays.asList(new String[]{}) : Arrays.asList(new String[]{permissionId});
			return validRequestByUser(objectId, objectTypeId, permissionIds, responseType, encodeResponseType);
		}
		
		public String validRequestByUser(String objectId, String objectTypeId, List<String> permissionIds
				,ApplicationConstants.WebResponseType responseType, String encodeResponseType) {
			// The session check comes first, and any non-ACTIVE result such as "login" is returned
			// unchanged.
			String action = checkSessionAndUser();
			if(!ACTIVE.equalsIgnoreCase(action)) {
				return action;
			} 
			try {
				UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
				if(!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionIds, userDetails)) {
					// These attributes tell the invalid-access result which format to answer in; a
					// null encode type is stored as "".
					request.setAttribute("webResponseType", responseType.name());
					request.setAttribute("encodeResponseType", StringUtils.trimToEmpty(encodeResponseType));
					action =INVALID_ACCESS;
				}
			} catch(Exception e){	
				// Any failure during the permission check sends the user to login instead of
				// granting access.
				LOGGER.error(e);
				action = "login";
			}
			return action;

		}
			
		@Override
		public void setServletRequest(HttpServletRequest request) {
			this.request = request;

		}

		@Override
		public void setServletResponse(HttpServletResponse response) {
			this.response = response;
		}

		/**
		 * Sets the action locale to US and builds a new instance of the first type argument of
		 * this class's generic superclass on every call. The concrete action must therefore extend
		 * ErwinAction directly with a concrete type argument that has a no-argument constructor;
		 * CommonAction, for example, gets a new Object. If instantiation fails, the error is
		 * logged and the previous model, possibly null, is returned.
		 */
		@Override
		public T getModel() {
			try {
				ActionContext.getContext().setLocale(Locale.US);
				model = ((Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass())
						.getActualTypeArguments()[0]).newInstance();
			} catch (InstantiationException | IllegalAccessException ex) {
				LOGGER.error("Unable to instantiate model object", ex);
			}
			return model;
		}

		public void setUpload(File file) {
			this.file = file;
		}
		
		public void setUploadContentType(String contentType) {
			this.contentType = contentType;
		}
		
		public void setUploadFileName(String fileName) {
			this.fileName = fileName;
		} 
		
		public String getUploadFileName() {
			return this.fileName;
		} 

		/*
		 * The list/create/add/edit/update steps of a maintenance page. A subclass that offers a
		 * step overrides it; the base steps render nothing.
		 */
		public String listing() throws Exception {
			return NONE;
		}

		public String create() throws Exception {
			return NONE;
		}

		public String add() throws Exception {
			return NONE;
		}

		public String edit() throws Exception {
			return NONE;
		}

		public String update() throws Exception {
			return NONE;
		}

	}
