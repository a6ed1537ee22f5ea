/*
 * Serves the column-class screens. Each handler reads request parameters or the bound model form,
 * calls ColumnClassHelper, stores results or a message as request attributes, and returns a view
 * name: "list", LOAD or "responsepage". add and update need an existing session whose
 * "userDetails" attribute holds the acting user. Their messages come from LanguageUtil for that
 * session, while delete reports a plain "true" or "false".
 */
package com.brivonix.util;

import com.ads.forms.ColumnClassForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnClassAction extends ErwinAction<ColumnClassForm>{
	private static final Logger logger = LogManager.getLogger(ColumnClassAction.class);
	private static final String LIST="list";
	private static final String LOAD="load";
	
	public String listing() throws Exception 
	{
		List columnClassList=new ColumnClassHelper().getColumnClassList();
		request.setAttribute("columnClassList", columnClassList);
		return "list";			
	}
	
	public String create() throws Exception 
	{
		// Passes the names list straight through to the LOAD view; edit sets the same attribute.
		request.setAttribute("columnClassNamesList", request.getParameter("columnClassNamesList"));
		return LOAD;
	}
	
	public String add() throws Exception 
	{
		// getSession(false) does not create a session, so this handler needs one already holding
		// "userDetails" before it is called.
		HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String userName=userDetails.getUserId();
		
		
		RequestStatus reqStatus = new ColumnClassHelper().addColumnDetails(model, userName);
		
		// Success gives the localized success text. A failure whose message lacks "Create failed"
		// shows the raw status, e.g. "12 Duplicate name". Any other failure gives the localized
		// failure text.
		if(reqStatus.isRequestSuccess()){
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.suceestoaddcolumn"));
		}else if(reqStatus.getStatusMessage().indexOf("Create failed") == -1){
			request.setAttribute("responseText", reqStatus.getStatusNumber()+" "+reqStatus.getStatusMessage());
		}else{
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.failtoaddcolumn"));
		}
		return "responsepage";			
	}
	
	
	public String edit() throws Exception 
	{
		String columnClassName=request.getParameter("columnClassName");
		String columnClassDesc=request.getParameter("columnClassDesc");
		// The description arrives XML-escaped and is unescaped before it pre-fills the form, e.g.
		// "&amp;" becomes "&".
		columnClassDesc=StringEscapeUtils.unescapeXml(columnClassDesc);
		request.setAttribute("columnClassNamesList", request.getParameter("columnClassNamesList"));
		request.setAttribute("columnClassName", columnClassName);
		request.setAttribute("columnClassDesc", columnClassDesc);
		return LOAD;			
	}
	
	public String update() throws Exception 
	{
		HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String userName=userDetails.getUserId();
		
		

		// The id comes from the request parameter and is set on the model just before the helper
		// call, replacing whatever the form bound.
		model.setColumnClassId(request.getParameter("columnClassId"));
		RequestStatus reqStatus=new ColumnClassHelper().updateColumnClassDetails(model, userName);
		if(reqStatus.isRequestSuccess()){
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.suceestoupdatecolumn"));
		}else{
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.failtoupdatecolumn"));
		}
		return "responsepage";			
	
	}
	
	
	public String delete() throws Exception
	{
		String columnClassId=request.getParameter("columnClassId");
		// Without a columnClassId no responseText is set, yet the same view name is still
		// returned.
		if(columnClassId !=null)
		{
			RequestStatus reqStatus=new ColumnClassHelper().deleteColumnClassDetails(columnClassId);
			if(reqStatus.isRequestSuccess()){
				request.setAttribute("responseText", "true");
			}else{
				request.setAttribute("responseText", "false");
			}
		}
		return "responsepage";			
	}
}
