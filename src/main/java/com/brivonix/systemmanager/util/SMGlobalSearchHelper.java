package com.brivonix.systemmanager.util;

import com.brivonix.mappingmanager.util.GlobalSearchHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SMGlobalSearchDAO;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This helper class returns global search results.
 * The search results are available for 4 different levels -
 * <ol>
 * <li>System</li>
 * <li>Environment</li>
 * <li>Table</li>
 * <li>Column</li>
 * </ol>
 *
 */
public class SMGlobalSearchHelper{
	/**
	 * This logger is registered under GlobalSearchHelper's name, so anything it logs appears under
	 * that category, not this class.
	 */
	private static final Logger logger = LogManager.getLogger(GlobalSearchHelper.class);	
	
	// user details passed on to the search DAO
	private UserDetails userDetails =null;
		
	/**
	 * Leaves userDetails null, and that null is handed as is to every DAO this helper creates.
	 */
	public SMGlobalSearchHelper(){
		
	}
	
	public SMGlobalSearchHelper(UserDetails userDetails){
		this.userDetails = userDetails;
	}
		
	
	/**This method is used to get the system search results list.	 
	 * @return List of SystemDetailsVO objects, empty if the search fails.	
	 * @param searchString - Represents the keyword for which search has to be performed.	
	 * @param searchOption - The search option to apply.
	 */
	public List<SystemDetailsVO> getSystemSearchResults(String searchString, String searchOption){
		// Each call builds a new DAO with this helper's user details, so no DAO state is carried
		// between searches.
		SMGlobalSearchDAO smSearchDAO = new SMGlobalSearchDAO(this.userDetails);
		 try{
			 return smSearchDAO.getSystemSearchResults(searchString, searchOption);
		 }
		 catch(Exception exception){
			// Any exception becomes an empty list, so callers cannot tell a failed search from one
			// with no matches.
			return new ArrayList<>();			
		 }
		 		
	}
	
	/**This method is used to get the environment search results list.	 
	 * @return List of SystemEnvironmentVO objects, empty if the search fails.	
	 * @param searchString - Represents the keyword for which search has to be performed.	
	 * @param searchOption - The search option to apply.
	 */
	
	public List<SystemEnvironmentVO> getEnvironmentSearchResults(String searchString, String searchOption){
		SMGlobalSearchDAO smSearchDAO = new SMGlobalSearchDAO(this.userDetails);
		 try{
			 return smSearchDAO.getEnvironmentSearchResults(searchString, searchOption);
		 }
		 catch(Exception exception){
			// As for systems, a failure is indistinguishable from an empty result.
			return new ArrayList<>();			
		 }

	}
	
	/**This method is used to get the table search results list.	 
	 * @return List of TablesVo objects, empty if the search fails.	
	 * @param searchString - Represents the keyword for which search has to be performed.	
	 * @param searchOption - The search option to apply.
	 */
	public List<TablesVo> getTableSearchResults(String searchString, String searchOption){
		SMGlobalSearchDAO smSearchDAO = new SMGlobalSearchDAO(this.userDetails);
		 try{
			 return smSearchDAO.getTableSearchResults(searchString, searchOption);
		 }
		 catch(Exception exception){
			return new ArrayList<>();			
		 }
		
	}
	
	/**This method is used to get the column search results list.	 
	 * @return List of TableColumnVo objects, empty if the search fails.	
	 * @param searchString - Represents the keyword for which search has to be performed.	
	 * @param searchOption - The search option to apply.
	 */
	public List<TableColumnVo> getColumnSearchResults(String searchString, String searchOption){
		SMGlobalSearchDAO smSearchDAO = new SMGlobalSearchDAO(this.userDetails);
		 try{
			 return smSearchDAO.getColumnSearchResults(searchString, searchOption);
		 }
		 catch(Exception exception){
			return new ArrayList<>();			
		 }
	}
				
}
