/*
 * Request handlers for the values stored in reference columns: each copies the bound form into a
 * ReferenceColumnValue via BeanUtils, calls ReferenceColumnServiceImpl, and places the outcome in
 * "responseText" for "responsepage", except the search, which keeps its results in the session.
 * The two import methods consume rows that earlier requests left in the session, "dataList" for
 * spreadsheet data and "dbscandata" from dbScanPreview, and remove those attributes.
 */
package com.brivonix.referencedataset.action;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.referencedataset.actionform.ReferenceColumnValueForm;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.service.ReferenceColumnService;
import com.brivonix.referencedataset.serviceImpl.ReferenceColumnServiceImpl;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

public class ReferenceColumnValueAction extends ErwinAction<ReferenceColumnValueForm> {
	
	private static final String REFCOLUMNVALUESSEARCHRESULTS="refcolumnvaluesearchresults";
	

	/**
	 * On success the response text is "true`message"; on failure it is the Boolean false, not a
	 * string.
	 */
	public String addReferenceColumnValues() throws Exception {
		
		ReferenceColumnValue reColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(reColumnValue, model);
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
		RequestStatus rtStatus = columnService.addReferenceColumnValues(reColumnValue, userVO.getUserId());
		if (rtStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "true`" + rtStatus.getStatusMessage());
		} else {
			request.setAttribute("responseText", false);
		}

		return "responsepage";
	}

	public String deleteReferenceColumnValues() throws Exception {
		
		ReferenceColumnValue reColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(reColumnValue, model);
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		// The response text is only the service's success flag.
		request.setAttribute("responseText", columnService.deleteReferenceColumnValues(reColumnValue).isRequestSuccess());

		return "responsepage";
	}

	public String getReferenceColumnValuesSearchResults() throws Exception {
		ReferenceColumnValue referenceColumnValue = new ReferenceColumnValue();
		String searchoption = request.getParameter("searchoption");
		// Search text is decoded and unescaped. "Exact" keeps it as it is and any other option
		// wraps it in percent signs, so "x" becomes "%x%"; the copy below must run after this
		// rewrite.
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getSearchString()));				if("Exact".equalsIgnoreCase(searchoption))
			model.setSearchString(searchString);
		else
			model.setSearchString("%" + searchString + "%");
		BeanUtils.copyProperties(referenceColumnValue, model);
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		List<ReferenceColumnValue> searchResults = columnService.getReferenceColumnValuesSearchResults(referenceColumnValue);
		request.getSession().setAttribute("refColValueSearchResultList", searchResults);
		return REFCOLUMNVALUESSEARCHRESULTS;
	}	
	
	public String modifyReferenceColumnValue() throws Exception {

		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
		// The modifier is set on the form before the copy so that it reaches the DTO.
		model.setModifiedBy(userVO.getUserId());
		ReferenceColumnValue reColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(reColumnValue, model);
		request.setAttribute("responseText", columnService.modifyReferenceColumnValue(reColumnValue).isRequestSuccess());
		return "responsepage";
	}	
	
	public String importTableDataFromExcel() throws Exception {
		HttpSession session = request.getSession();
		ReferenceColumnValue reColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(reColumnValue, model);
		ReferenceColumnService columnService=new ReferenceColumnServiceImpl();
		UserDetails userVO=(UserDetails) request.getSession(false).getAttribute("userDetails");
		// Reads spreadsheet rows that an earlier request stored as a list of ordered
		// column-to-value maps.
		List<LinkedHashMap<String, String>> exceldata = (List<LinkedHashMap<String, String>>) request.getSession().getAttribute("dataList");
		// The import's session attributes are removed before processing, so they are gone even if
		// the service call throws.
		session.removeAttribute("referenceColumnsList");
		session.removeAttribute("maxRowOder");
		session.removeAttribute("dataList");
		session.removeAttribute("headerSize");
		RequestStatus rtStatus = columnService.processAndInsertColumnValues(reColumnValue, exceldata, userVO);
		if (rtStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "true`" + rtStatus.getStatusMessage());
		} else {
			request.setAttribute("responseText", false);
		}
		return "responsepage";
	}
	

	public String importDBScanResult() throws Exception {
		HttpSession session = request.getSession(false);
		ReferenceColumnValue reColumnValue = new ReferenceColumnValue();
		BeanUtils.copyProperties(reColumnValue, model);
		ReferenceColumnService columnService=new ReferenceColumnServiceImpl();
		UserDetails userVO=(UserDetails) request.getSession(false).getAttribute("userDetails");
		// Uses the rows left by dbScanPreview; they and "DB_SCAN_OUTPUT" are removed only after
		// the service returns normally.
		RequestStatus rtStatus= columnService.processDbscanResult(reColumnValue, userVO, (List)session.getAttribute("dbscandata"));
		session.removeAttribute("dbscandata");
		session.removeAttribute("DB_SCAN_OUTPUT");
		if(rtStatus.isRequestSuccess()){
			request.setAttribute("responseText", "true`" + rtStatus.getStatusMessage());
		} else {
			request.setAttribute("responseText", false);
		}
		return "responsepage";
		
	}		
	
}
