/*
 * Serves a permission tree through a dhtmlx TreeConnector on a pooled SQL Server connection.
 * configure decodes the requested role name and looks up its number among all roles. With a
 * number, it renders the edit query with an ENABLED column and a behaviour that ticks enabled
 * nodes; without one, it renders the add query. The session's languageBundle attribute picks the
 * localized query, and any exception is logged while the finally block returns the connection to
 * the pool.
 */
package com.brivonix.resourcemanager.util;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.dhtmlx.connector.TreeConnector;
import com.quarazo.util.Base64Util;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PermissionsTreeConnector extends ThreadSafeConnectorServlet {

	private static final Logger logger = LogManager.getLogger(PermissionsTreeConnector.class);

	protected void configure(HttpServletRequest request, HttpServletResponse response) {
		
		// Declared outside the try so the finally block can release it even when getting or using
		// it fails.
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			
			TreeConnector treecon = new TreeConnector(con, DBType.MSSQL);
			treecon.servlet(request, response);  		
			
			String roleName = request.getParameter("roleName");
			// Decoding happens first, so the replacement works on the decoded name, not on the
			// encoded parameter.
			roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(roleName));
			String roleId = null;
			String query = "";
			// getSession(false) creates no session; the attribute picks which localized query is
			// loaded below.
			String language= (String) request.getSession(false).getAttribute("languageBundle");
			
			if(roleName != null && !"".equals(roleName)) {
				// The edit query ends with the role's number (SECURITY_ROLES.RO_ID), not its string id.
				for (Object role : RoleHelper.getAllRoles()) {
					if (roleName.equals(((RolesVo) role).getRoleName())) {
						roleId = ((RolesVo) role).getRoId();
					}
				}
			}
			
			// A role number that is null or the literal text "null" counts as no role, so an
			// unknown name shows the add tree.
			if(roleId != null && !"null".equalsIgnoreCase(roleId)){
				
				// Attached before render_sql so the rows it renders pass through beforeRender.
				treecon.event.attach(new PermissionsTreeBehaviour());				
				query = getQueryToEditPermissions(language,roleId);
				// PERMISSION_ID is the node id and PERMISSION_PARENT_ID the parent link; ENABLED
				// is loaded here so the behaviour can read it.
				treecon.render_sql(query, "PERMISSION_ID",  "PERMISSION_DESCRIPTION,ENABLED","", "PERMISSION_PARENT_ID");	
				
			}
			else{
				query = getQueryToAddPermissions(language);
				treecon.render_sql(query, "PERMISSION_ID",  "PERMISSION_DESCRIPTION","", "PERMISSION_PARENT_ID");	
				
			}
			
		} catch (Exception e) {
			logger.error("Exception in PermissionsTreeConnector Configure() Method",e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}
	
	/**
	 * Matches the language case-insensitively against eight bundle names; if none match, the query
	 * stays empty and only the number is returned. The role id is trimmed, parsed as a long and
	 * printed again before it is appended, so " 007 " becomes "7". Non-numeric text throws
	 * NumberFormatException, which configure catches.
	 */
	private String getQueryToEditPermissions(String language, String roleId){
		
		String queryString="";
	    
	    if(language.equalsIgnoreCase("English_en_US"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.getpermissionsenableenglish");	    
        }
	    if(language.equalsIgnoreCase("Chinese_zv"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablechinese");	 	    
        }
	    if(language.equalsIgnoreCase("French_fr"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablefrench");	  		    
        }
	    if(language.equalsIgnoreCase("German_de"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablegerman");	    
        }
	    if(language.equalsIgnoreCase("Hebrew_he"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablehebrew");	    
        }
	    if(language.equalsIgnoreCase("Portugese_pt"))
        { 
	    	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.getpermissionsenableportueguese");	    
        }
	    if(language.equalsIgnoreCase("Russian_ru"))
        { 
	    	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablerussian");	    
        }
	    if(language.equalsIgnoreCase("Spanish_es"))
        { 
	    	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablspanish");	  		    
        }
	    
	    queryString=queryString.concat(String.valueOf(Long.parseLong(roleId.trim())));
	    
	    return queryString;
		
	 
	}

	
	/**
	 * Picks the add-mode query by the same eight case-insensitive language names, with no role
	 * number appended; an unmatched language returns an empty string.
	 */
	private String getQueryToAddPermissions(String language){
		
		String queryString="";
	    
	    if(language.equalsIgnoreCase("English_en_US"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.addpermissionsenableenglish");		     
        }
	    if(language.equalsIgnoreCase("Chinese_zv"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablechinese");		     
        }
	    if(language.equalsIgnoreCase("French_fr"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablefrench");		    
        }
	    if(language.equalsIgnoreCase("German_de"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablegerman");		    
        }
	    if(language.equalsIgnoreCase("Hebrew_he"))
        { 
        	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablehebrew");		    
        }
	    if(language.equalsIgnoreCase("Portugese_pt"))
        { 
	    	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.addpermissionsenableportueguese");		    
        }
	    if(language.equalsIgnoreCase("Russian_ru"))
        { 
	    	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablerussian");		    
        }
	    if(language.equalsIgnoreCase("Spanish_es"))
        { 
	    	queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablspanish");		   		    
        }
	    
	    return queryString;
		
	 
	}
	
	
}
