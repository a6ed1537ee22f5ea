/*
 * Serves the change history of one object, chosen by the OBJECTID and OBJECTTYPEID request
 * parameters and by the userDetails of the current session. showHistory stores the HistoryDAO list
 * as the HISTORYLIST request attribute and returns the listing result. The two timeline methods
 * instead write their list as JSON on the response and return null. Each method needs an existing
 * session that holds userDetails, because the session is fetched without being created.
 */
package com.cs.cmm.util.action;

import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * History of the Object.
 * 
 * 
 */
public class HistoryAction extends ErwinAction<HistoryForm> {

	private static final String LISTING = "listing";
	
	/**
	 *<p>Based on the Object id and ObjectType id to view the History.</p>
	 */
	public String showHistory() throws Exception {
		// A missing or non-numeric OBJECTID is logged and left at 0, and the lookup still runs
		// with 0. The same holds for OBJECTTYPEID below.
		int objectid     = 0;
		HttpSession session = request.getSession(false);
		UserDetails userdetails = (UserDetails) session.getAttribute("userDetails");
		try{
		 objectid     = Integer.parseInt(request.getParameter("OBJECTID"));
		}catch(Exception e){
			LogManager.getLogger(HistoryAction.class.getName()).error(e.getMessage(),e);
		}
         
		 int objectTypeId = 0;
		 try{
         objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
		}catch(Exception e){
			LogManager.getLogger(HistoryAction.class.getName()).error(e.getMessage(),e);
		}
         ArrayList<HistoryForm> list = HistoryDAO.getHistoryDetails(objectid,objectTypeId,userdetails.getUserId());
         request.setAttribute("HISTORYLIST", list);
		return LISTING;
	}
	
	public String showHistoryTimeLine() throws Exception {
		int objectid     = 0;
		int objectTypeId = 0;
		HttpSession session = request.getSession(false);
		UserDetails userdetails = (UserDetails) session.getAttribute("userDetails");
		// Both ids share one try block, so if OBJECTID fails to parse, OBJECTTYPEID is never read
		// and stays 0.
		try{
			 objectid     = Integer.parseInt(request.getParameter("OBJECTID"));
	         objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
		}catch(Exception e){
			LogManager.getLogger(HistoryAction.class.getName()).error(e.getMessage(),e);
		}
        
         ArrayList<HistoryForm> list = HistoryDAO.getHistoryDetailsForTimeline(objectid,
        		 objectTypeId,userdetails.getUserId());
       
         
         try (PrintWriter printWriterObj = response.getWriter()) {
 			response.setContentType("application/json");
 			 ObjectMapper mapper = new ObjectMapper();
 	            // Lets Jackson detect HistoryForm fields of any visibility, so private fields are
 	            // written as well.
 	            mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
 			printWriterObj.print(mapper.writeValueAsString(list));
 		}
         
        
		return  null;
	}
	
	public String showHistoryTimeLinePagination() throws Exception {
		int objectid     = 0;
		int objectTypeId = 0;
		int historyId = -1;
		HttpSession session = request.getSession(false);
		UserDetails userdetails = (UserDetails) session.getAttribute("userDetails");
		
		// Unlike the other two methods, a bad OBJECTID, OBJECTTYPEID or historyId throws out of
		// this method instead of falling back to 0.
		objectid     = Integer.parseInt(request.getParameter("OBJECTID"));
	    objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
	    
	    historyId    = Integer.parseInt(request.getParameter("historyId"));
	    int pageSize = 25;
    	// posStart and count are parsed with fallbacks of 0 and pageSize 25, then passed to the
    	// DAO together with historyId.
    	long posFrom    = ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
        long posTo      = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);
	    
		
        
         ArrayList<HistoryForm> list = HistoryDAO.getHistoryDetailsForTimeline(objectid,
        		 objectTypeId,userdetails.getUserId(),historyId,posFrom,posTo);
       
         
         try (PrintWriter printWriterObj = response.getWriter()) {
 			response.setContentType("application/json");
 			 ObjectMapper mapper = new ObjectMapper();
 	            mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
 			printWriterObj.print(mapper.writeValueAsString(list));
 		}
         
        
		return  null;
	}
	
	
}
