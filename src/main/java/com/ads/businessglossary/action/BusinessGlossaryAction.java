/*
 * Serves the business glossary screens as a set of request handlers, each reading request
 * parameters and the session's userDetails, calling a glossary, policy, rule, term, custom type,
 * data steward or workflow helper, and then either forwarding to a named view or writing JSON,
 * text, an image or a PDF straight to the response. Handlers that forward store their results as
 * request attributes, most often responseText, List, option and flag, for the view to render;
 * handlers that write the body themselves return null. Many handlers first call
 * checkSessionAndUser and return its view name when it is not null. The stewardship goals handlers
 * share one PDF location under the documents base path, and the upload handler takes over the file
 * path left in the session attribute completePath.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description This class contains common functions for managing BGM assets
 */
public class BusinessGlossaryAction extends ErwinAction<BGMCategoryForm>  {
	/**
	 * Result names returned to the action framework, each selecting the view or response that
	 * follows the handler; the literal view names "login" and "responsepage" are used inline
	 * instead.
	 */
	private static final String						BUSINESSGLOSSARYMANAGER						="businessglossarymanager";
	private static final String						LOADUSERSTATISTICS						="loaduserstatistics";
	private static final String						LOADPOLICYSTATISTICS						="loadbgmpolicystatistics";
	private static final String						LOADRULESTATISTICS						="loadbgmrulestatistics";
	private static final String                     LOADDATASTEWARDUSERSGRID                   ="loadDataStewardUsersGrid";
	
	private static final String						UPLOADMAPKEYVALUE							="uploadmapkeyvalue";
	private static final String						UPLOATERMEXCELFILE							="uploatermexcelfile";
    private static final String                     LOADBGMUSERDEFINEDFORM                     ="loadBGMUserDefinedForm";
	private static final String						SUCCESS									="success";
	private static final String						ACTIVE									="active";

	private static final String						RESPONSE									="response";
	
    
	/** @see <code>checkSessionAndUser()</code>
	 * 
	 * @return
	 */
    public String validateSessionAndUser(){

    	// Passing false means no new session is created, so a request without one is sent to the
    	// login view rather than treated as a fresh user.
    	HttpSession session=request.getSession(false);
		try {
			if (session == null) {				
				// The message is always looked up in the English (US) property set, whatever the
				// user's language, because there is no logged-in user to take a language from.
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
				if (userDetails != null) {
					// Unlike checkSessionAndUser, the valid case returns the ACTIVE result name
					// instead of null, so callers compare the returned text rather than test for
					// null.
					return ACTIVE;
				}

				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}

		} catch (Exception e) {
			// Any failure while reading the session, such as an attribute that is not a
			// UserDetails, is treated as not logged in.
			return "login";
		}
    }
    /**
     * This method will check user exists or not 
     */
    @Override
	public String checkSessionAndUser() {
		// Returns null when a session holding userDetails exists and "login" otherwise, so callers
		// forward to the returned view only when it is not null.
		HttpSession session=request.getSession(false);
		try {
			if (session == null) {				
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
				if (userDetails != null) {
					// Null here means "carry on", which is what every `actionPage != null` check
					// in this class relies on.
					return null;
				}

				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}

		} catch (Exception e) {
			return "login";
		}
	}
    
    /** This method forwards to bg manager page
     * 
     * @return
     * @throws Exception
     */
    public String businessGlossaryManager() throws Exception{
    	// The value returned by this call is not used; the decision below comes from
    	// validateSessionAndUser, which gives "login" or ACTIVE.
    	checkSessionAndUser();
    	String sessionState = validateSessionAndUser();
		if (sessionState.equalsIgnoreCase("login")) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
  		if(sessionState.equalsIgnoreCase(ACTIVE)) {
  			// Copies the page's entry parameters unchanged into request attributes so the manager
  			// page can open on the requested operation, object and asset; a missing parameter
  			// becomes a null attribute.
  			request.setAttribute("operation", request.getParameter("operation"));
			request.setAttribute("objectId", request.getParameter("objectId"));
			request.setAttribute("objectTypeId", request.getParameter("objectTypeId"));
			String assetId=request.getParameter("assetId");
			String assetTypeId=request.getParameter("assetTypeId");
			request.setAttribute("assetId", assetId);
			request.setAttribute("assetTypeId", assetTypeId);
			return BUSINESSGLOSSARYMANAGER;
  		}else 
			return "login";     	
	    }
    
    /**
     * This method loads policy statistics
     * @return
     * @throws Exception
     */
     public String loadBGMPolicyStatistics() throws Exception{
        	// Handlers below follow the same guard: a non-null result from the session check is
        	// the view to forward to, and the handler stops there.
        	String actionPage = checkSessionAndUser();
        	if (actionPage != null) {
        		return actionPage;
        	}
    		HttpSession session=request.getSession(false);
    		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    		BusinessPolicyHelper businessPolicyHelper=new BusinessPolicyHelper(userDetails);
    		// A missing or empty statisticsId becomes "-1", so the helper gets -1 rather than
    		// Integer.parseInt failing on empty text; a non-numeric value still throws
    		// NumberFormatException.
    		String statisticsId =(request.getParameter("statisticsId")!=null && !"".equals(request.getParameter("statisticsId")))?request.getParameter("statisticsId"):"-1";
    		Map<String,String> usersStatistics = businessPolicyHelper.loadBGMPolicyStatistics(Integer.parseInt(statisticsId));
    		request.setAttribute("usersStatistics", usersStatistics);
    		return LOADPOLICYSTATISTICS;
        }
     
     /**
      * This method downloads mindmap image
      * @return
      * @throws Exception
      */
     public String downloadMindmap() throws Exception{
    	 String actionPage = checkSessionAndUser();
    	 if (actionPage != null) {
    	 	return actionPage;
    	 }
    	 request.getSession(false);
    	 String nodeName = request.getParameter("nodeName");
    	 String base64String = request.getParameter("image");
    	 // The image parameter carries the mind map as Base64 text, which is decoded into the JPEG
    	 // bytes streamed back.
    	 byte[] array = Base64Util.decodeToBytes(base64String);

    	 response.setContentType("image/jpeg");
    	 // The download file name comes from the nodeName parameter with a jpg extension, set on
    	 // the response before any bytes are written.
    	 TextUtil.setFileNameToResponse(response, nodeName, "jpg");

    	 try(OutputStream outputStream=response.getOutputStream()){
    		 outputStream.write(array, 0, array.length);
    		 outputStream.flush();
    	 }catch(Exception e){
    		// A write failure is only logged; the handler still returns null because the response
    		// may already be partly sent.
    		BusinessTermsAction.logger.error(e.getMessage()); 
    	 }
    	
    	// Null tells the framework the response body has already been written, so no view is
    	// rendered.
    	return null;
     }
     /**
      * This method loads preview image
      * @return
      * @throws Exception
      */
     public String loadPreviewImage() throws Exception{
    	 // The session is read without a login check; the image path is whatever an earlier upload
    	 // left in completePath.
    	 HttpSession session=request.getSession(false);
    	 if(session.getAttribute("completePath")!=null){
    		
    		 String userSettingsFilePath=(String)session.getAttribute("completePath");
    		 File userImageFile= new SaferFile(userSettingsFilePath);
    		 FileInputStream fileInputStream=null;
    		 byte[] userImageBytes = null;
    		 String encodedfile="";
    		 try {
				// When the uploaded file is gone, the built-in business term icon from the web
				// application's image folder is sent instead, so the preview always has something
				// to show.
				if (userImageFile.exists()) {
					fileInputStream=new FileInputStream(new SaferFile(userSettingsFilePath));
					userImageBytes=IOUtils.toByteArray(fileInputStream);
				} else {
					fileInputStream = new FileInputStream(request.getServletContext().getRealPath("/JavaScripts/dallelor4/dallelor_skin_zalnorex/imgs/tree_images/Business-Terms.png"));
					userImageBytes = IOUtils.toByteArray(fileInputStream);
				}

				// The image bytes are returned as Base64 text rather than binary, so the client
				// can place the result straight into an image source.
				encodedfile = Base64Util.encodeToString(userImageBytes);
    		 }catch(Exception ex){
    			BusinessTermsAction.logger.error(ex.getMessage());
    		 }finally {
 				// The stream is closed in finally on both the success and the failure path; the
 				// encoded text is written after it closes.
 				ApplicationUtil.closeInputStream(fileInputStream);
 			}

			// If reading failed, encodedfile keeps its initial value and that is what gets
			// written; when completePath is absent nothing is written at all.
			response.getWriter().write(encodedfile);
    	 }  	
    	return null;
     }
     
     /**
      * This method loads the miscellaneous details for the user defined form
      * @return
      * @throws Exception
      */
     public String getMiscellaneous() throws Exception {
    	 HttpSession session = request.getSession(false);
    	 UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    	 String typeId = request.getParameter("typeId");
    	 String objectTypeId=request.getParameter("objectTypeId");
    	 // The numeric objectTypeId is turned into its object type name so the switch can match on
    	 // names; if the lookup gives null, the string switch throws NullPointerException.
    	 String objectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,objectTypeId);
    	 // Only term and policy types load data; any other type falls through with no termform or
    	 // TYPE attribute, and the same form view is still returned.
    	 switch(objectType){
    	 case "BGM_TERM":
    		 BusinessTermsHelper businessTermsHelper=new BusinessTermsHelper();
        	 businessTermsHelper.setUserDetails(userDetails);
        	 BusinessTermVo termform = businessTermsHelper.getMiscellaneous(Integer.parseInt(typeId));
        	 request.setAttribute("termform", termform);
        	 // TYPE tells the shared user-defined form view which kind of asset termform holds,
        	 // since both cases store their result under the same attribute.
        	 request.setAttribute("TYPE","BG_TERM");
        	 break;
    	 case "BGM_POLICY":
    		 BusinessPolicyHelper policyHelper=new BusinessPolicyHelper();
    		 
    		 policyHelper.setUserDetails(userDetails);
    		 BusinessPolicyForm businessPolicy = policyHelper.getBusinessPolicy(Integer.parseInt(typeId));
    		 request.setAttribute("termform", businessPolicy);
        	 request.setAttribute("TYPE","BG_POLICY");
        	 break;
        	 
    	
    	 }
    	 
    	 return LOADBGMUSERDEFINEDFORM;
     }
     /**
      * This method gets miscellaneous json
      * @return
      * @throws Exception
      */
     public String getMiscellaneousJSON() throws Exception {
    	 String objectId=request.getParameter("objectId");
    	 JSONObject jsonObject=null;
    	 String objectTypeId=request.getParameter("objectTypeId");
    	 String objectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,objectTypeId);
    	 
    	 // Writes the user-defined field JSON for terms or policies; for any other object type no
    	 // body is written and the response stays empty.
    	 switch(objectType){
    	 case "BGM_TERM":
    		 BusinessTermsHelper businessTermsHelper=new BusinessTermsHelper();
    	 jsonObject =businessTermsHelper.getBusinessTermUserDefinedFieldsJSON(Integer.parseInt(objectId));
    	 response.setContentType("text/json");
    	 response.getWriter().write(jsonObject.toString());
    		 break;
    	 case "BGM_POLICY":
    		 BusinessPolicyHelper policyHelper=new BusinessPolicyHelper();
    		 jsonObject=policyHelper.getBusinessPolicyUserDefinedFieldsJSON(Integer.parseInt(objectId));
    		 response.setContentType("text/json");
    		 response.getWriter().write(jsonObject.toString());
        	 break;
    		 
    	 }
    	 
    	  	
         return null;
     }
     
        
     /**
      * This method forwards to the catalog import page
      * @return
      * @throws Exception
      */
     
     public String importCatalogOnCategoryId() throws Exception {
      	String actionPage = checkSessionAndUser();
      	if (actionPage != null) {
      		return actionPage;
      	}
      	// The client can send the literal text "undefined" when no category is chosen; that value
      	// and a missing parameter both become "-1".
      	String globalCategoryId = (request.getParameter("globalCategoryId")!=null && !"undefined".equals(request.getParameter("globalCategoryId")) )?request.getParameter("globalCategoryId"):"-1";
      	
      	String categoryTypeId= request.getParameter("categoryTypeId");
      	String entityTitle= request.getParameter("entityTitle");
      	String objectTypeId=request.getParameter("objectTypeId");
      	request.setAttribute("objectTypeId", objectTypeId);
      	request.setAttribute("globalCategoryId", globalCategoryId);
      	request.setAttribute("categoryTypeId", categoryTypeId);
      	request.setAttribute("entityTitle", entityTitle);
      	 // Only copies parameters into request attributes for the catalog upload page; no import
      	 // happens until importCatvalidation runs.
      	 return UPLOADMAPKEYVALUE;
      }
    
    
     
	/**
     * This method forwards to the term import page
     * @return
     * @throws Exception
     */
    public String importCatalogOnTermId() throws Exception {
     	String actionPage = checkSessionAndUser();
     	if (actionPage != null) {
     		return actionPage;
     	}
     	// Applies the same "undefined" to "-1" rule as the catalog import page; entityTitle is not
     	// passed on here.
     	String globalCategoryId = (request.getParameter("globalCategoryId")!=null && !"undefined".equals(request.getParameter("globalCategoryId")) )?request.getParameter("globalCategoryId"):"-1";
    	request.setAttribute("globalCategoryId", globalCategoryId);
     	String categoryTypeId= request.getParameter("categoryTypeId");
     	request.setAttribute("categoryTypeId", categoryTypeId);
      String objectTypeId=request.getParameter("objectTypeId");
     	request.setAttribute("objectTypeId", objectTypeId);
      return UPLOATERMEXCELFILE;
     }
    /**This method used to load statistics in dashboard panels
     * @return
     * @throws Exception
     */
    public String loadBGMStatistics() throws Exception {
    	
      	String actionPage = checkSessionAndUser();
      	if (actionPage != null) {
      		return actionPage;
      	}
    	HttpSession session=request.getSession(false);
  		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
  		// The DAO is built with the session user so the statistics can be scoped to that user.
  		BusinessGlossaryDao businessGlossaryDao=new BusinessGlossaryDao(userDetails);
  		BusinessTermForm businessTermForm=new BusinessTermForm();
  		String statisticsId =(request.getParameter("statisticsId")!=null && !"".equals(request.getParameter("statisticsId")))?request.getParameter("statisticsId"):"-1";
  		// The statistics id travels to the DAO as the form's catalog id, with -1 when none is
  		// given.
  		businessTermForm.setCatalogId(Integer.parseInt(statisticsId));
  		Map<String,String> usersStatistics = businessGlossaryDao.loadBGMStatistics(businessTermForm);
  		request.setAttribute("usersStatistics", usersStatistics);
      		return LOADUSERSTATISTICS;
        }
    
    /**
     * This method loads rule statistics
     * @return
     * @throws Exception
     */
     public String loadBGMRuleStatistics() throws Exception{
        	String actionPage = checkSessionAndUser();
        	if (actionPage != null) {
        		return actionPage;
        	}
    		HttpSession session=request.getSession(false);
    		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    		// Same defaulting as the policy statistics: an empty or missing statisticsId is sent
    		// to the helper as -1.
    		BusinessRuleHelper businessRuleHelper=new BusinessRuleHelper(userDetails);
    		String statisticsId =(request.getParameter("statisticsId")!=null && !"".equals(request.getParameter("statisticsId")))?request.getParameter("statisticsId"):"-1";
    		Map<String,String> usersStatistics = businessRuleHelper.loadBGMRuleStatistics(Integer.parseInt(statisticsId));
    		request.setAttribute("usersStatistics", usersStatistics);
    		return LOADRULESTATISTICS;
        }
     
     
     /**
     	 * This method load user data steward users grid
     	 * @throws Exception
     	 */
     public String loadDataStewardUsersGrid() throws Exception {
     	  		
     		String actionPage = checkSessionAndUser();
     		if (actionPage != null) {
     			return actionPage;
     		}
     		// Unlike the statistics handlers, the DAO is built without the session user, so the
     		// steward grid is loaded the same way for every caller.
     		BusinessGlossaryDao businessglossarydao= new BusinessGlossaryDao();
     	  	Map<String,String> datausersMap = businessglossarydao.getDataStewardUsersGrid();
     	  	request.setAttribute("datastewardList", datausersMap);
     	  	return  LOADDATASTEWARDUSERSGRID;
     	  		}

  	/**
  	 * Either reports where the stewardship goals PDF is or installs a newly uploaded one in its
  	 * place, answering through the responsepage view with backtick-separated text such as
  	 * "true`Document Exists`" followed by a path.
  	 */
  	public String stewardShipFileHandler() throws Exception {
  		String actionPage = checkSessionAndUser();
  		if (actionPage != null) {
  			return actionPage;
  		}
  		
  		// When the stewardship goals feature is switched off, the handler answers false with a
  		// message and touches no files.
  		if(!Authorizer.isEnableStewardshipGoalsManager()) {
  		    request.setAttribute("responseText", "false`Stewardship Goals Not enabled`");
  			return "responsepage";
  		  } 
  		
  			HttpSession session = request.getSession(false);
  			String operationMode = request.getParameter("operationMode");
  			String filePath = (String) session.getAttribute("completePath");
  			try {
  				// The fixed documentation folder under the documents base path;
  				// loadstewardShipFile builds the same path and must stay in step with it.
  				String path = ApplicationUtil.getDocumentsBasePath()	+ ApplicationUtil.AMM_FILE_SEPERATOR+ "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR + "GOALS"
  						      + ApplicationUtil.AMM_FILE_SEPERATOR+ "Documentation";
  			
  				String fileName = "StewardShipGoals.pdf";
  				File stewardGloasDoc = new File(path+ ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
  				// View mode never changes files: it reports the uploaded document if present,
  				// otherwise the bundled default PDF under the application path.
  				if (operationMode != null && "viewPdf".equals(operationMode)) {
  					if (stewardGloasDoc.exists()) {
  						request.setAttribute("responseText", "true`Document Exists`" + stewardGloasDoc.getPath());

  					} else {
  						String defaultPath = ApplicationUtil.APP_PATH + "BusinessGlossaryManager"+ ApplicationUtil.AMM_FILE_SEPERATOR + "StewardShipGoals" +".pdf";
  						request.setAttribute("responseText", "true`Document Exists`" + defaultPath);
  					}
  				} else {
  					// Upload mode takes the file saved earlier by the upload step from
  					// completePath in the session.
  					if (filePath != null && !"".equals(filePath)) {
  						File targetDir = new File(path);
  						File src = new SaferFile(filePath);
  						// The new file is moved in only if the target folder already exists;
  						// otherwise no responseText is set and completePath stays in the session.
  						if (targetDir.exists()) {
  							File[] files = targetDir.listFiles();
  							if (files != null) {
  								for (File file : files) {
  									// Clears every other file from the folder, keeping any whose
  									// name equals the upload's, so only the goals document remains
  									// after the rename.
  									if (!src.getName().equals(file.getName())) {
  										if (!file.delete()) {
  											BusinessTermsAction.logger.debug("Failed to delete file");
  										}
  									}
  								}
  							}
  							// renameTo reports failure by returning false rather than throwing, so
  							// the result is passed to the client as the leading true or false.
  							boolean success = src.renameTo(stewardGloasDoc);
  							request.setAttribute("responseText", success+"`Document Uploaded Successfully`"+filePath);
  							// The path is removed after use so a later request cannot move the
  							// same upload again.
  							session.removeAttribute("completePath");
  						}

  					} else {
  						// With no pending upload, reports an existing document; if there is none,
  						// no responseText is set.
  						if (stewardGloasDoc.exists()) {
  							request.setAttribute("responseText","true`Document Exists`" + stewardGloasDoc.getPath());
  						}
  						
  						
  					}

  				}
  			} catch (Exception e) {
  				BusinessTermsAction.logger.debug("Exception Occured ", e);
  				// Any failure is reported as false together with the pending upload path, which
  				// may be null.
  				request.setAttribute("responseText", "false`Document operation Failed`" + filePath);
  			}

  		
  		return "responsepage";

  	}

  	/**
  	 * Streams the stewardship goals PDF inline, taking the uploaded copy when it exists and the
  	 * bundled default otherwise.
  	 */
  	public String loadstewardShipFile() {

  		FileInputStream fs = null;
  		try {
  			String path = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR+ "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR + "GOALS"
  					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Documentation";

  			String stewardShipGoalfileName = "StewardShipGoals.pdf";
  			File stewardGloasDoc = new File(path + ApplicationUtil.AMM_FILE_SEPERATOR+ stewardShipGoalfileName);
  			String stewardGloasDocPath;
  			if (stewardGloasDoc.exists()) {
  				stewardGloasDocPath = stewardGloasDoc.getPath();
  			} else {
  				stewardGloasDocPath = ApplicationUtil.APP_PATH + "BusinessGlossaryManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "StewardShipGoals" +".pdf";
  			}
  			// The download name is the text after the last backslash; a path with no backslash is
  			// kept whole as the name.
  			String[] filePathArr = stewardGloasDocPath.split("\\\\");

  			response.setContentType("application/pdf");
  			// The name is URL-encoded and sent in the RFC 5987 form filename*=UTF-8'' so non-ASCII
  			// names survive the header.
  			String encodedFileName = URLEncoder.encode(filePathArr[filePathArr.length - 1], "UTF-8");
  			response.addHeader("content-disposition", "inline; filename*=UTF-8''" + encodedFileName + "; file*=" + "UTF-8" + "''"+ encodedFileName);
  			File previewFile = new SaferFile(stewardGloasDocPath);

  			// A missing file raises IOException on purpose so the catch below records the "Failed
  			// To Open File" message.
  			if (previewFile.exists())
  				fs = new FileInputStream(previewFile);
  			else
  				throw new IOException();

  			// The whole PDF is read into memory first so Content-length can be set to its exact
  			// size before the bytes are written.
  			byte[] fileData = IOUtils.toByteArray(fs);
  			OutputStream os = response.getOutputStream();
  			response.setHeader("Content-length", fileData.length + "");
  			os.write(fileData);
  			os.flush();
  			os.close();
  			os = null;
  			fileData = null;

		} catch (IOException ex) {
			// Headers already set above stay on the response; only the responseText attribute
			// marks the failure.
			BusinessTermsAction.logger.error("Exception Occured in getstewardShipFile Action", ex);
			request.setAttribute("responseText", "Failed To Open File");
		} finally {
			// The input stream is closed here on both paths; the output stream is closed only on
			// the success path.
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException ex) {
					BusinessTermsAction.logger.error("Exception Occured: ", ex);
				}
			}
		}

		// Returns the RESPONSE view name whether the PDF was streamed or the open failed.
		return RESPONSE;
	}
  	
  	/** This method update miscellaneous
     * @return
     * @throws Exception
     */
    public String  updateMiscellaneous() throws Exception {
    	HttpSession session=request.getSession(false);
    	UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    	String typeId=request.getParameter("typeId");
    	String type=request.getParameter("type");
    	// bgmuserdeffields carries the edited user-defined field values, which the helper applies
    	// together with type and typeId for the resolved object type.
    	String userdefinedfields=request.getParameter("bgmuserdeffields"); 
    	String objectTypeId=request.getParameter("objectTypeId");
    	String objectType=MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,objectTypeId);
    	BusinessGlossaryHelper glossaryhelper=new BusinessGlossaryHelper(userDetails);
    	RequestStatus reqStatus= glossaryhelper.updateMiscellaneous(type,typeId,userdefinedfields,objectType);
    		//removing the work flow status
    	 	if(reqStatus.isRequestSuccess()) {
    	 		String fromFlag=request.getParameter("from");
	    	 	// Edits made from the pending objects screen keep their workflow status; every
	    	 	// other source records the object as UPDATED.
	    	 	if(!"pendingObjects".equalsIgnoreCase(fromFlag)){
	    	 		WorkflowNodeHelper workFlowNodeHelper =  new WorkflowNodeHelper();
	    	 		// Policies use the policy type id and every other object type uses the term
	    	 		// type id; typeId must be numeric or parseInt throws.
	    	 		workFlowNodeHelper.deleteWorkFlowStatus(Integer.parseInt(typeId), Integer.parseInt("BGM_POLICY".equals(objectType) ? AMMObjectTypes.BGM_POLICY_ID : AMMObjectTypes.BGM_TERM_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
	    	 	}
    	 }
    	// The reply is the success flag and status message joined by a colon, for example "true:"
    	// followed by the helper's message.
    	request.setAttribute("responseText",reqStatus.isRequestSuccess()+":"+reqStatus.getStatusMessage());
    	return "responsepage";
    	
    }
    
    /**
     * This method gets node data
     * @return
     * @throws Exception
     */
    public String getNodeData() throws Exception{
    	request.getSession(false);
    	String objectId=request.getParameter("objectId");
    	String objectTypeId=request.getParameter("objectTypeId");
    	BusinessGlossaryHelper businessGlossaryHelper=new BusinessGlossaryHelper();
    	// Writes the helper's node data as text with no session check; the result of getSession is
    	// not used.
    	response.getWriter().write(businessGlossaryHelper.getNodeData(objectId,objectTypeId).toString());    	  	
        return null;
    	
    }
    
    /**This method Validate the Catalog JSON Data and Update Valid Records
     * @return
     * @throws Exception
     */
      public String importCatvalidation() throws Exception {
    	  
      	String actionPage = checkSessionAndUser();
      	if (actionPage != null) {
      		return actionPage;
      	}
  		HttpSession session=request.getSession(false);
  		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
  	 	String globalCategoryId = request.getParameter("globalCategoryId");
  		// file is the uploaded spreadsheet already saved on the server; its parent folder is
  		// passed along for the helper's working files.
  		String saveFilePath = file.getPath();
  		String parentDirectoryPath = file.getParent();
  		request.setAttribute("globalCategoryId", globalCategoryId);
  		String categoryTypeId=request.getParameter("categoryTypeId");
  		request.setAttribute("categoryTypeId", categoryTypeId);
  		String objectTypeId = request.getParameter("objectTypeId");
  		request.setAttribute("objectTypeId", objectTypeId);
  		
  		JSONObject responseObj;
  		
  		if (saveFilePath != null  && !"".equals(saveFilePath)) { 
  			// The extension of the original upload name is checked before anything is imported; a
  			// rejected file still returns SUCCESS, with the message in List.
  			if(!ApplicationUtil.checkFileExtension(getUploadFileName())){
  				request.setAttribute("List", "Malicious files are not allowed to upload");
  				request.setAttribute("option","exp");
  				// option and flag are fixed values that the result view reads together with List
  				// to show the message.
  				request.setAttribute("flag","DallelorWin");
  				return SUCCESS;
  			}
  			BusinessGlossaryHelper glossaryHelper = new BusinessGlossaryHelper(userDetails);
  			 // All three ids must be numeric text, or Integer.parseInt throws and the import does
  			 // not start.
  			 responseObj = glossaryHelper.importCatalogThread(Integer.parseInt(globalCategoryId), Integer.parseInt(categoryTypeId), Integer.parseInt(objectTypeId), saveFilePath, parentDirectoryPath, userDetails);
  			 // Only keys present in the helper's reply are copied, so a missing key leaves that
  			 // attribute unset or, for objectTypeId, at the request value set above.
  			 if(responseObj.has("List"))
  				request.setAttribute("List", responseObj.getString("List"));
  			 if(responseObj.has("option"))
 				request.setAttribute("option", responseObj.getString("option"));
 			 if(responseObj.has("flag"))
 				request.setAttribute("flag", responseObj.getString("flag"));
  			 if(responseObj.has("objectTypeId"))
  				request.setAttribute("objectTypeId", responseObj.getString("objectTypeId"));
  			return SUCCESS;
  		}
  		else {
  			// An empty save path means the upload was not stored, so the localized error text is
  			// shown in the same List, option and flag format.
  			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
  			request.setAttribute("option","exp");
  			request.setAttribute("flag","DallelorWin");
  			return SUCCESS;
  		}
      	

		}
    
      /**This method Validate the Single Term data Update Valid Records
     * @return
     * @throws Exception
     */
    public String importTermvalidation() throws Exception {
    	
    	String actionPage = checkSessionAndUser();
    	if (actionPage != null) {
    		return actionPage;
    	}
    	HttpSession session=request.getSession(false);
    	UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    	String globalCategoryId = request.getParameter("globalCategoryId");
    	String saveFilePath = file.getPath();
    	request.setAttribute("globalCategoryId", globalCategoryId);
    	String categoryTypeId=request.getParameter("categoryTypeId");
    	request.setAttribute("categoryTypeId", categoryTypeId);
    	String objectTypeId = request.getParameter("objectTypeId");
    	request.setAttribute("objectTypeId", objectTypeId);
  		
  		JSONObject responseObj;
  		
  		if (saveFilePath != null  && !"".equals(saveFilePath)) { 
  			if(!ApplicationUtil.checkFileExtension(getUploadFileName())){
  				request.setAttribute("List", "Malicious files are not allowed to upload");
  				request.setAttribute("option","exp");
  				request.setAttribute("flag","DallelorWin");
  				return SUCCESS;
  			}
  			BusinessGlossaryHelper glossaryHelper = new BusinessGlossaryHelper(userDetails);
  			// Unlike the catalog import, this imports one object from the file and returns a
  			// RequestStatus whose user object carries the view fields.
  			RequestStatus requestStatus=glossaryHelper.importSingleObject(saveFilePath,Integer.parseInt(globalCategoryId), Integer.parseInt(categoryTypeId), Integer.parseInt(objectTypeId));
  			 // Any user object that is not a JSONObject is replaced by an empty one, so the has
  			 // checks below set nothing.
  			 responseObj = requestStatus.getUserObject() instanceof JSONObject ? (JSONObject)requestStatus.getUserObject():new JSONObject();
  			 if(responseObj.has("List"))
  				request.setAttribute("List", responseObj.getString("List"));
  			 if(responseObj.has("option"))
 				request.setAttribute("option", responseObj.getString("option"));
 			if(responseObj.has("flag"))
 				request.setAttribute("flag", responseObj.getString("flag"));
 			
  			return SUCCESS;
  		}
  		else {
  			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
  			request.setAttribute("option","exp");
  			request.setAttribute("flag","DallelorWin");
  			return SUCCESS;
  		}
      }

	/**
   	 * <p>This method is used for date stewrd Roles Drop Down Population for bulk update
   	 */
   	public String getDGBulkUpdate() {
		String catalogId = request.getParameter("catalogId");
		String catalogTypeId = request.getParameter("catalogTypeId");
		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		// Builds the data governance roles and users a new object of the given catalog would get,
		// used to fill the bulk update drop-downs.
		List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsersForNewObject(Integer.parseInt(catalogTypeId), Integer.parseInt(catalogId));
		JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(rolesGroup, false);
		// The JSONArray itself is stored as responseText, not its text; the response page renders
		// it.
		request.setAttribute("responseText", dataGovernance);
		return "responsepage";
	}		

	/**
	 * Applies the posted data governance roles to a set of objects, chosen either as a whole
	 * category minus unchecked rows or as an explicit id list.
	 */
	public String updateDataGovernance() {
		try { 
		String categoryId=null;
		List<Integer> objectIds = null;
		String objectTypeId = request.getParameter("objectTypeId");
		String isMasterChecked = request.getParameter("isMasterChecked");
		String updateMode = request.getParameter("updateMode");
		HttpSession session= request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		BusinessGlossaryHelper glossaryHelper = new BusinessGlossaryHelper(userDetails);
		// isMasterChecked must be present; a null value throws here, the catch logs it, and no
		// responseText is set.
		if (isMasterChecked.equals("true")) {
			categoryId = request.getParameter("categoryId");
			JSONObject unCheckedRows = new JSONObject(request.getParameter("unCheckedRows"));
			JSONObject searchJson = new JSONObject(request.getParameter("searchCriteria"));
			// With the master checkbox on, the helper finds the category's objects from the search
			// criteria and leaves out the rows the user unchecked.
			objectIds = glossaryHelper.getObjectIdsByCatlogId(categoryId, objectTypeId, unCheckedRows, searchJson);
		}else {
			String objIds = request.getParameter("objectIds");
			// Each comma-separated entry must have at least three colon-separated parts; the third
			// is the id, so "a:b:12,a:b:15" gives [12, 15], and a shorter entry throws.
			objectIds = Arrays.asList(objIds.split(",")).stream().map((str -> Integer.parseInt(str.split(":")[2]))).collect(Collectors.toList());
		}
		String dataGovernance = request.getParameter("dataGovernance");
		JSONArray datagovernanceArray = new JSONArray(dataGovernance);
		// updateMode is passed through unchanged for the helper to decide how the roles are
		// applied.
		RequestStatus requestStatus= glossaryHelper.updateRoleGroup(datagovernanceArray, objectIds, objectTypeId,updateMode);
		if(requestStatus.isRequestSuccess()){
			// A success replaces the helper's message with a fixed text; a failure keeps the
			// helper's own message.
			requestStatus.setStatusMessage("updated successfully");
		}
		request.setAttribute("responseText",requestStatus.getStatusMessage());
		}catch(Exception ex) {
			BusinessTermsAction.logger.error("Exception Occured in class BusinessGlossaryAction, in method updateDataGovernance", ex);
		}
		return "responsepage";

	}  	
  	
    
    
    /** This method Used to Load All Catgories
     * 
     * @return
     * @throws Exception
     */
    public String getAllBGMCustomTypesCatgories() throws Exception {
    	BusinessGlossaryHelper glossaryHelper=new BusinessGlossaryHelper();
       	response.setContentType("application/json");
    	PrintWriter writer = response.getWriter();
    	ObjectMapper mapper = new ObjectMapper();
    	// The second call replaces this setting, so NON_EMPTY is the one in force; it leaves out
    	// null as well as empty values.
    	mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    	mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
    	writer.print(mapper.writeValueAsString(glossaryHelper.getAllBGMRootCatgories()));
        writer.flush();
    	return null;
    }
    
    
    /**This method Used to Load Data Governance Roles for Steward Users
     * 
     * @return
     * @throws Exception
     */
    public String getDGResponsibilitiesUsers() throws Exception {
    	String actionPage = checkSessionAndUser();
    	if (actionPage != null) {
    		return actionPage;
    	}
    	DataStewardHelper dataStewardHelper = new DataStewardHelper();
    	String objectId = request.getParameter("objectId");
    	String objTypeId = request.getParameter("objectTypeId");
    	int objectTypeId = Integer.parseInt(objTypeId);
    	int catalogTypeId;
    	// Terms, policies and rules map to their own catalog type ids; any other object type must
    	// send catalogTypeId, or parseInt throws.
    	if(objectTypeId==Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
    		catalogTypeId=Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID);
    	}else if(objectTypeId==Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
    		catalogTypeId=Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID);
    	}
    	else if(objectTypeId==Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
    		catalogTypeId=Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID);
    	}
    	else {
    		catalogTypeId = Integer.parseInt(request.getParameter("catalogTypeId"));	
    	}
    	// The true flag is passed through to the helper with the object's own id and type, unlike
    	// the bulk update lookup, which is made for a new object.
    	List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsers(catalogTypeId,Integer.parseInt(objectId),objectTypeId,true);
    	JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(rolesGroup,false);    	  	
    	response.setContentType("text/json");
    	response.getWriter().write(dataGovernance.toString());
    	return null;
    }
    /**This method will get Load Object Catagories By Domain
     * @return
     * @throws Exception
     */
    public String loadObjectCatagoriesByDomain() throws Exception{
    	HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		BusinessGlossaryHelper glossaryHelper=new BusinessGlossaryHelper(userDetails);
		String objectTypeId=request.getParameter("objectTypeId");
		// Paging values fall back to 0 and 5 through the defaults given to parseLong, so a first
		// call with no parameters asks for five records from the start.
		long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"),0L);
		long posTo = ApplicationUtil.parseLong(request.getParameter("recordsCount"),5L);
		JSONArray array = glossaryHelper.loadObjectCatagoriesByDomain(objectTypeId,posFrom,posTo);
    	response.setContentType("application/json");
    	PrintWriter writer = response.getWriter();
    	writer.print(array);
        writer.flush();
        return null;
    }
    public String loadDashboardObjectStatisitcsCount() throws Exception{
    	HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		BusinessGlossaryHelper glossaryHelper=new BusinessGlossaryHelper(userDetails);
		String objectTypeId=request.getParameter("objectTypeId");
		// Counts are requested for the given object type only and written as a JSON array.
		JSONArray array = glossaryHelper.loadDashboardObjectStatisitcsCount(objectTypeId);
    	response.setContentType("application/json");
    	PrintWriter writer = response.getWriter();
    	writer.print(array);
        writer.flush();
        return null;
    }
    
    
    public String loadObjectAssociationsCount() throws Exception{
    	HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		BusinessGlossaryHelper glossaryHelper=new BusinessGlossaryHelper(userDetails);
		String objectTypeId=request.getParameter("objectTypeId");
		JSONObject jsonObject = new JSONObject();
		long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"),0L);
		long posTo = ApplicationUtil.parseLong(request.getParameter("recordsCount"),5L);
		JSONArray array = glossaryHelper.loadObjectAssociationsCount(objectTypeId,posFrom,posTo);
		// Wraps the counts under DATA and adds the asset colour settings under ASSET_SETTINGS so
		// the client can draw them in one pass.
		jsonObject.put("DATA", array);
		jsonObject.put("ASSET_SETTINGS", ApplicationUtil.getMetadataAssetColors());
    	response.setContentType("application/json");
    	PrintWriter writer = response.getWriter();
    	writer.print(jsonObject);
        writer.flush();
        return null;
    }
    
	public String loadDashBoardMenu() throws Exception {
		CustomTypeHelper nodesHelper = new CustomTypeHelper();
		// Any casing of "true" lists every custom node, the settings case; a missing parameter
		// becomes "false", which lists only enabled ones.
		String settingsPage = request.getParameter("settingsPage") == null ? "false" : request.getParameter("settingsPage");
		List<CustomTypeForm> customNodes = nodesHelper.getCustomNodes(false, settingsPage.equalsIgnoreCase("TRUE") ? "ALL" : "ENABLED");
		PrintWriter printWriterObj = response.getWriter();
		response.setContentType("application/json");
		ObjectMapper mapper = new ObjectMapper();
		printWriterObj.print(mapper.writeValueAsString(customNodes));
		return null;
	}
    
     public String getBGMDashboardprefernces() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		// Reading and saving share this preference name, so getBGMDashboardprefernces returns what
		// setBGMDashboardpreferences stored for the same user id.
		String preferenceName = "BGM_DASHBOARD_CONFIGURATION";
		BusinessGlossaryHelper glossaryHelper = new BusinessGlossaryHelper();
		JSONObject jonObject = glossaryHelper.getBGMDashboardprefernces(userId, preferenceName);
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(jonObject);
		writer.flush();
		return null;
	}
     public String setBGMDashboardpreferences() throws Exception {
		String preferenceValue = request.getParameter("prefvalue");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String preferenceName = "BGM_DASHBOARD_CONFIGURATION";
		BusinessGlossaryHelper glossaryHelper = new BusinessGlossaryHelper();
		// prefvalue is stored as sent; the handler writes no body.
		glossaryHelper.setBGMDashboardpreferences(userId, preferenceName, preferenceValue);
		return null;
	}
     
     public String getBgmAssetsCountByUserId() throws Exception{
    	 // The user whose asset counts are loaded comes from the request, not from the session;
    	 // the session user only scopes the helper.
    	 String userId=request.getParameter("userId");
    	 HttpSession session=request.getSession(false);
    	 UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    	 BusinessGlossaryHelper glossaryHelper = new BusinessGlossaryHelper(userDetails);
    	 JSONArray assetData=glossaryHelper.getBgmAssetsCountByUserId(userId);
    	 response.setContentType("application/json");
    	 PrintWriter writer = response.getWriter();
    	 writer.print(assetData);
    	 writer.flush();
    	 return null;
     }

     public String getBgmAssetsCountByTagId() throws Exception {
    	 HttpSession session = request.getSession(false);
    	 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	 String tagId = request.getParameter("tagId");
    	 BusinessGlossaryHelper glossaryHelper = new BusinessGlossaryHelper();
    	 // The session user is passed with the tag id rather than set on the helper, unlike most
    	 // handlers here.
    	 JSONArray assetData = glossaryHelper.getBgmAssetsCountByTagId(tagId,userDetails);
    	 response.setContentType("application/json");
    	 PrintWriter writer = response.getWriter();
    	 writer.print(assetData);
    	 writer.flush();
    	 return null;
     }
     
     /**
      * This method used to get Asset Statistics List By particular Gov Res Users
      * @return
      * @throws Exception
      */
     public String getAssetTypeCountForGovResUsers() throws Exception {
    	 HttpSession session=request.getSession(false);
    	 UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    	 BusinessGlossaryHelper glossaryHelper=new BusinessGlossaryHelper(userDetails);
    	 String userId = request.getParameter("userId");
    	 String dgRoleId = request.getParameter("dgRoleId");
    	 // With no userId parameter the counts are taken for the logged-in user, using the numeric
    	 // id from the session.
    	 if(ApplicationUtil.isNullOrEmpty(userId)){
    		 userId = String.valueOf(userDetails.getId());
    	 }
    	 JSONArray array = glossaryHelper.getAssetTypeCountForGovResUsers(userId,dgRoleId);
     	 response.setContentType("application/json");
     	 PrintWriter writer = response.getWriter();
     	 writer.print(array);
         writer.flush();
         return null;
    }
     /**This method Get RoleGroup Count to the Gov Res User Specific
      * @return
      * @throws Exception
      */
     public String getRolesGroupsCountForGovResUsers() throws Exception {
    	 HttpSession session=request.getSession(false);
    	 UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    	 BusinessGlossaryHelper glossaryHelper=new BusinessGlossaryHelper(userDetails);
    	 String userId = request.getParameter("userId");
    	 // userId is passed as sent, with no fallback to the session user, unlike
    	 // getAssetTypeCountForGovResUsers.
    	 JSONArray array = glossaryHelper.getRolesGroupsCountForGovResUsers(userId);
     	 response.setContentType("application/json");
     	 PrintWriter writer = response.getWriter();
     	 writer.print(array);
         writer.flush();
         return null;
    }
     
     /**This method Get Custom Views Object Count
     * @return
     * @throws Exception
     */
    public String getBGMCustomViewsObjCountByIds() throws Exception {
    	 HttpSession session=request.getSession(false);
    	 UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    	 String viewIds = request.getParameter("viewIds");
    	 String objectTypeId = request.getParameter("objectTypeId");
    	 String catalogTypeId = request.getParameter("catalogTypeId");
    	 BusinessGlossaryHelper glossaryHelper=new BusinessGlossaryHelper(userDetails);
    	 // viewIds is handed to the helper unparsed, and the counts come back as one JSON object.
    	 JSONObject viewIdsCount = glossaryHelper.getBGMCustomViewsObjCountByIds(viewIds,objectTypeId,catalogTypeId);
     	 response.setContentType("application/json");
     	 PrintWriter writer = response.getWriter();
     	 writer.print(viewIdsCount);
         writer.flush();
         return null;
    }
    public String getBusinessAssetRating() throws Exception{
      	HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
    	// Both ids must be numeric text, or parseInt throws before the helper is called.
    	int objectId=Integer.parseInt(request.getParameter("objectId"));
    	int objectTypeId=Integer.parseInt(request.getParameter("objectTypeId"));
  	    double rating=new BusinessGlossaryHelper(userDetails).getBusinessAssetRating(objectId,objectTypeId);
  	    response.setContentType("application/json");
    	// The rating is written as plain decimal text, for example 3.5 as "3.5", even though the
    	// content type is set to JSON.
    	response.getWriter().write(rating+"");
	 	 return null;
    }

}
