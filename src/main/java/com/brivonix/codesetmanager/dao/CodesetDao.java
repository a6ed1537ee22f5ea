/*
 * Reads and writes codeset rows, their code values and extended key-value properties, and the
 * publish, lock, retire and assignment records attached to them. Each method takes its SQL from
 * QueryReader by key, binds its parameters, maps rows onto CodesetVo, CodeVo or API Codeset
 * objects, and releases its result set, statement and connection in a finally block. A connection
 * comes from ADSConnectionPool unless the method accepts one from the caller. Version and paste
 * operations chain calls: insertCodesetVersionDetails copies a codeset row with its code values
 * and rewrites the form's codeset id, and insertCodesetPublishHistory, pasteCodeset and
 * pasteCodesetandCreateVersion build on such calls, so their steps run on separate connections.
 * Methods that bind a master-permission flag and a user id read the userDetails field, so they
 * need the constructor that sets it.
 */
package com.brivonix.codesetmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CodesExcelHandler;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.CodesetManagerForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import java.util.LinkedList;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.csm.CodeValue;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.google.common.collect.Lists;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import java.util.Arrays;
import java.util.stream.IntStream;

// Data access methods for adding, listing, searching, editing and exporting codesets,
// plus lookups for category names and ids.
public class CodesetDao{
	private final static Logger logger=LogManager.getLogger(CodesetDao.class);

	/**
	 * Current user. getAllCodesets(), retriveActivePublishedCodesetsByEnvId and
	 * codesetSearchResults read it to bind the master-permission flag and the user id. The
	 * no-argument constructor leaves it null, and those methods then fail with an exception, at
	 * the latest when userDetails.getUserId() is called.
	 */
	private UserDetails userDetails;

	/**
	 * Use this constructor for any method that reads userDetails; the other methods take user data
	 * through their parameters or need none.
	 */
	public CodesetDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null, which is enough only for methods that never read that field.
	 */
	public CodesetDao() {
	}


	/**
	 * Inserts one codeset and returns its new id in both the id and the userObject of the status.
	 * The license check runs first and returns status 500 before any connection is opened. The
	 * insert reports only a row count, so the new row is read back by a second query that binds
	 * the name and the category id twice each. category_id must be numeric; otherwise
	 * Integer.parseInt throws NumberFormatException, which is not wrapped in DaoException.
	 */
	public RequestStatus addCodeset(CodesetVo codesetDetails,String category_id)throws DaoException{

		RequestStatus reqStatus = new RequestStatus();
		
		// Check if code can be created
				boolean canCreate = ApplicationUtil.canCreateCSMCodeset();
				// A refused license check returns here, before any resource is taken, so there is
				// nothing to release.
				if(canCreate == false) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(500);
					reqStatus.setStatusMessage("New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
					return reqStatus;
				}

		Connection						con			=	null;
		PreparedStatement				pstm		=	null;
		PreparedStatement				pstm2		=	null;
		ResultSet						rs			=	null;
		
		String							newCodesetID = null;
		String codesetName=codesetDetails.getCodesetName();
		String codesetDescr=codesetDetails.getDescription();
		new CommonDao();
		// One timestamp fills both the created and the last-modified columns, so a new row starts
		// with equal values in the two.
		Timestamp timeStamp=CommonDao.getDateTime();	
		String createdBy=codesetDetails.getCreateBy();	
		// The creator is also recorded as the last modifier of the new row.
		String lastmodifiedBY = createdBy;
		try{
			con=ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.instintocsmcodeset2"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodeset"));
			
			pstm.setString(1, codesetName);// codeset name
			pstm.setString(2,codesetDescr);// codeset desc	
			pstm.setInt(3,Integer.parseInt(category_id));// category id
			pstm.setString(4, createdBy);//created by
			pstm.setTimestamp(5, timeStamp);//created date
			pstm.setString(6, lastmodifiedBY);//Last modified by			
			pstm.setTimestamp(7,timeStamp); 	//Last modified Date		
			// Every codeset created here starts as Active and has N in the twelfth parameter.
			pstm.setString(8, "Active");//Status
			pstm.setString(9, codesetDetails.getCodesetversion());//version
			pstm.setString(10, codesetDetails.getCodesetversionlabel());//version label
			pstm.setString(11, codesetDetails.getCodesetchangeddesc());//Codeset changed desc
			pstm.setString(12, "N");//Delete flag
				
			// executeUpdate returns the affected row count. Zero sends control to the else branch,
			// which fills the status and then throws, so the caller gets the exception and never
			// sees that status.
			int i=pstm.executeUpdate();
			if(i > 0){
				pstm2.setString(1, codesetName);
				pstm2.setInt(2, Integer.parseInt(category_id));
				pstm2.setInt(3, Integer.parseInt(category_id));
				pstm2.setString(4, codesetName);
				// The id is read back by name and category, so that pair must lead to the row just
				// inserted. When no row comes back, success is never set to true and no id is
				// stored.
				rs = pstm2.executeQuery();				
				if(rs.next()){
					reqStatus.setRequestSuccess(true);
					newCodesetID = rs.getString("CODESET_ID");				

					reqStatus.setId(newCodesetID);
					reqStatus.setUserObject(newCodesetID);
				}
			}
			else{
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during Codeset a Codeset ");
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding a Codeset for category "+category_id), sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured during addCodeset method,for categoryId: "+category_id);
		}finally{
			// The lookup's result set and statement are released first, then the insert statement
			// together with the connection, so the connection closes last.
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}




	/**
	 * This is method for Getting all Codesets
	 * @return List
	 * @throws DaoException 
	 */

	public List getAllCodesets()throws DaoException{

		// Lists every codeset the current user may see, with its category name. Which rows appear
		// is left to the query, which gets the permission flag and the user id as parameters.
		Connection						con									= null;
		PreparedStatement				pstm								= null;
		ResultSet						rs									= null;
		List							getallList							= new ArrayList();
		
		int								codesetId							= 0;
		String							codesetName							= null;
		String							codesetDesc							= null;		
		try{
			con                             = ADSConnectionPool.getConnection();
			pstm                            = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetordbycdname"));
			/**
			 * UserHandling Change
			 * This change is to handle user security, which is carried out by permitting user on each key
			 * ideally user should never get access to any key which he is not authorized to see
			 * Please refer key with name com.ads.master to see how it is used
			 */
			int pos = 0;
			//MasterCatFlag
			pos = pos + 1;
			// Parameter 1 is "1" when the user holds the com.ads.master permission and "0"
			// otherwise, and parameter 2 is the user id. Both come from userDetails, so this
			// overload needs the constructor that sets it.
			pstm.setString(pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			
			//User Name
			pos = pos + 1;
			pstm.setString(pos, userDetails.getUserId());

			rs                              = pstm.executeQuery();				

			while(rs.next()){
				codesetId							=	rs.getInt("CODESET_ID");	
				codesetName							=	rs.getString("CODESET_NAME");			
				codesetDesc							=	rs.getString("CODESET_DESC");			

				CodesetVo codesetVo=new CodesetVo();
				// getInt reads a NULL CODESET_ID as 0, so such a row gets the id "0".
				codesetVo.setCodesetId(codesetId+"");
				codesetVo.setCodesetName(codesetName);
				codesetVo.setDescription(codesetDesc);	
				codesetVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				getallList.add(codesetVo);					
			}	

		}catch(SQLException sqlException){	
			logger.error("Exception Occured during Getting all Codeset Details ", sqlException);
			throw new DaoException("Exception Occured in getAllCodesets() method ");

		}finally{

			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}


	/**
	 * This is method for Getting all Codesets of a category
	 * @return List
	 * @throws DaoException 
	 */
	public List<CodesetVo> getAllCodesets(String categoryId,String tempFlag)throws DaoException{

		Connection						con									= null;
		PreparedStatement				pstm								= null;
		ResultSet						rs									= null;
		List<CodesetVo>					getAllCodesetsList					= new ArrayList<CodesetVo>();
	
		int								codesetId							= 0;
		String							codesetName							= null;
		String							codesetDesc							= null;		
		String							codesetStatus						= null;		
		try
		{ 
			// A null flag is treated like any unrecognised value and selects the default query in
			// the final else branch.
			if(tempFlag == null){
				tempFlag = "";
			}
			con = ADSConnectionPool.getConnection();
			// codesFlag and validation, matched in any case, each choose their own query. The
			// validation branch binds the category id as a string, while the other two parse it,
			// so only those two throw NumberFormatException on non-numeric input.
			if(tempFlag.equalsIgnoreCase("codesFlag")){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcontscids"));
				pstm.setInt(1, Integer.parseInt(categoryId));
				rs = pstm.executeQuery();		
			}
			else	if(tempFlag.equalsIgnoreCase("validation")){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getallcodesetvalidation"));
				pstm.setString(1, categoryId);
				rs = pstm.executeQuery();
			}else
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid"));
				pstm.setInt(1,Integer.parseInt(categoryId));
				rs = pstm.executeQuery();			
			}

			while(rs.next()){
				codesetId			=	rs.getInt("CODESET_ID");	
				codesetName			=	rs.getString("CODESET_NAME");			
				codesetDesc			=	rs.getString("CODESET_DESC");		
				codesetStatus		=	rs.getString("CODESET_STATUS");
				
				// A null description is replaced by an empty string; the other fields are copied
				// as read.
				if(codesetDesc == null)
				{
					codesetDesc = "";
				}

				CodesetVo codesetVo=new CodesetVo();
				codesetVo.setCodesetId(codesetId+"");
				codesetVo.setCodesetName(codesetName);
				codesetVo.setDescription(codesetDesc);	
				codesetVo.setCodesetstatus(codesetStatus);
				getAllCodesetsList.add(codesetVo);				
			}
		}
		catch(SQLException sqlException){	
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting all Codeset Details for category "+categoryId), sqlException);
			throw new DaoException("Exception Occured in getAllCodesets(String categoryId,String tempFlag) method, for categoryId: "+categoryId);

		}finally{

			ADSConnectionPool.release(rs, pstm, con);
		}
		return getAllCodesetsList;
	}




	/**
	 * This is method for searching Codesets of a category by name or description
	 * @return List
	 * @throws DaoException 
	 */

	public List getAllSearchCodesets(String categoryId,String searchName)throws DaoException{

		// Searches one category by text: searchName is wrapped in percent signs and bound to both
		// the second and the third parameter, so abc becomes %abc%. A null searchName becomes
		// %null% through string concatenation. A non-numeric categoryId throws
		// NumberFormatException before the query runs.
		Connection						con									= null;
		PreparedStatement				pstm								= null;
		ResultSet						rs									= null;
		List<CodesetVo>					searchCodesetVosList				= new ArrayList<CodesetVo>();
		
		String sql="";
		int								codesetId							= 0;
		String							codesetName							= null;
		String							codesetDesc							= null;	
		String							categoryName						= null;	
		try{			
			con                            						= ADSConnectionPool.getConnection();
			sql                                 				= QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetdetfromcodesetwhrlikcodesetnamedesc");
			
			pstm                            					= con.prepareStatement(sql);
			pstm.setInt(1,Integer.parseInt(categoryId));
			pstm.setString(2, "%"+searchName+"%");
			pstm.setString(3, "%"+searchName+"%");
			// The fetch size asks the driver to bring up to 1000 rows per round trip. It does not
			// limit how many rows are returned.
			pstm.setFetchSize(1000);
			rs                              					= pstm.executeQuery();				

			while(rs.next()){
				codesetId							=	rs.getInt("CODESET_ID");	
				codesetName							=	rs.getString("CODESET_NAME");			
				codesetDesc							=	rs.getString("CODESET_DESC");	
				categoryName						=	rs.getString("CATEGORY_NAME");	

				CodesetVo codesetVo	=	new CodesetVo();
				codesetVo.setCodesetId(codesetId+"");//1
				codesetVo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));//2
				// A null description becomes an empty string before any escaping. Otherwise it is
				// escaped, and each carriage return or line feed becomes a space, so Line1, CR,
				// LF, Line2 turns into Line1, two spaces, Line2.
				codesetVo.setDescription(codesetDesc==null?"" : ApplicationUtil.replaceBackslashandDoubleQuotes(codesetDesc).replaceAll("[\n\r]"," "));//3
				codesetVo.setCategoryName(ApplicationUtil.replaceBackslashandDoubleQuotes(categoryName));//4
				searchCodesetVosList.add(codesetVo);
			}
		}
		catch(SQLException sqlException){	
			logger.error("Exception Occured during Getting  search codeset Details for category "+categoryId, sqlException);
			throw new DaoException("Exception Occured in getAllSearchCodesets method, for categoryId: "+categoryId);

		}finally{

			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchCodesetVosList;
	}



	/**
	 * This is method for Getting category Name
	 * @param categoryId
	 * @return
	 * @throws DaoException
	 */
	public String getCategoryName(String categoryId)throws DaoException{

		Connection						con									= null;
		PreparedStatement				pstm								= null;
		ResultSet						rs									= null;
		String							categoryName						= null;
		 
		try
		{
			// Returns CATEGORY_NAME from the first matching row, or an empty string when no row
			// matches or the name is NULL, so a successful call never returns null.
			con	                         = ADSConnectionPool.getConnection();
			pstm                           = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcategorywhrcid"));
			pstm.setInt(1,Integer.parseInt(categoryId));
			rs                             = pstm.executeQuery();
			
			if(rs.next())
			{
				categoryName							=	rs.getString("CATEGORY_NAME");	
			}
			if(categoryName == null){
				categoryName = "";
			}

		}
		catch(SQLException sqlException){	
			logger.error("Exception Occured during Getting category name for id  "+categoryId, sqlException);
			throw new DaoException("Exception Occured during getCategoryName,for categoryId: "+categoryId);

		}finally{

			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryName;
	}



	/**
	 * This is method for getting Codeset by ID
	 * @param codesetID
	 * @return
	 * @throws DaoException
	 */
	public String getCodesetById(String codesetID)throws DaoException{

		Connection						con									= null;
		PreparedStatement				pstm								= null;
		ResultSet						rs									= null;
		String 							getCodesets							= null;
		
		int								codesetId							= 0;
		String							codesetName							= null;
		String							codesetDesc							= null;		
		try{			
			// Builds id~name~description from the row. If several rows match, each one overwrites
			// the text, so the last row wins; with no row the method returns null.
			con                             = ADSConnectionPool.getConnection();
			pstm                            = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetid"));
			pstm.setInt(1,Integer.parseInt(codesetID));
			rs                              = pstm.executeQuery();				

			while(rs.next())
			{
				codesetId							=	rs.getInt("CODESET_ID");	
				codesetName							=	rs.getString("CODESET_NAME");			
				codesetDesc							=	rs.getString("CODESET_DESC");	
				// A NULL description shows up as the literal text null, so codeset 12 named Units
				// gives 12~Units~null.
				getCodesets =codesetId + "~" + codesetName + "~" + codesetDesc ; 
	             				
			}
		}
		catch(SQLException sqlException){	
			logger.error("Exception Occured during Getting  Codeset Details for id "+codesetID, sqlException);
			throw new DaoException("Exception Occured in getCodesetById method, for codesetId: "+codesetID);

		}finally{

			ADSConnectionPool.release(rs, pstm, con);
		}
		return getCodesets;
	}



	/**
	 * This is method for Editing Codeset
	 * @param codesetDetails
	 * @return
	 * @throws DaoException
	 
	 */

	public RequestStatus editCodeset(CodesetVo codesetDetails)throws DaoException{

		Connection						con									= null;
		PreparedStatement				pstm								= null;
		PreparedStatement               pstm2								= null;
		PreparedStatement               pstm3                               = null;
		ResultSet						rs									= null;
		
		
		String codesetId=codesetDetails.getCodesetId();
		String codesetName=codesetDetails.getCodesetName();
		String codesetDesc=codesetDetails.getDescription();
		String lastModifiedBy=codesetDetails.getLastModifiedBy();		
		new CommonDao();
		Timestamp timeStamp=CommonDao.getDateTime();
		int codeset_id;
		// A null id is looked up as 0 instead of throwing. A non-numeric id throws
		// NumberFormatException before any connection is opened.
		if(codesetId != null){
			codeset_id=Integer.parseInt(codesetId);
		}
		else{
			codeset_id=0;
		}
	
		boolean flag=false;
		String oldCodesetName = "";
		
		RequestStatus        requestStatus = new RequestStatus();
		 
		try
		{
			con                        = ADSConnectionPool.getConnection();			
			pstm3                      = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetnamebycodesetid"));
			pstm3.setInt(1, codeset_id);
			// The stored name is read first because both updates below bind it, not the new name,
			// as a key parameter. If the loop sees several rows, the last name wins.
			rs                         = pstm3.executeQuery();
			while(rs.next()){
				oldCodesetName			=	rs.getString("CODESET_NAME");				
			}
			// An empty old name means no row was found. Neither update then runs, and the method
			// reports failure without a status message.
			if(!"".equals(oldCodesetName)){
				
				pstm                        = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updtcsmcodesetwhrcid"));
				pstm.setString(1, codesetName);
				pstm.setString(2, codesetDesc);
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, lastModifiedBy);
				pstm.setString(5, oldCodesetName);
				// Here the category id is bound as given. The second update trims and parses it,
				// so a non-numeric value fails only there, after the codeset update has already
				// run.
				pstm.setString(6, codesetDetails.getCategoryId());
				int i = pstm.executeUpdate();
				// Publish-history rows are renamed only when the codeset update changed at least
				// one row.
				if(i>0){	
					pstm2                    = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updtcsmpublishhistory"));
				
					pstm2.setString(1, codesetName);
					pstm2.setString(2, lastModifiedBy);
					pstm2.setTimestamp(3, timeStamp);
					
					pstm2.setString(4, oldCodesetName);
					pstm2.setInt(5, Integer.parseInt(codesetDetails.getCategoryId().trim()));
					pstm2.executeUpdate();
					
					flag = true;
					requestStatus.setStatusMessage("Codeset Updated Successfully");
				}
				else{
					flag = false;
				}
			}
			
			

		}
		catch(SQLException sqlException){
			flag=false;
			requestStatus.setStatusMessage("Exception Occured in editCodeset method");
			logger.error("Exception Occured during Editing Codeset Details ", sqlException);
			throw new DaoException("Exception Occured in editCodeset method ");
		}
		finally{									
			// The three statements are released one by one; the last call also closes the result
			// set and then the connection.
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm3);
			ADSConnectionPool.release(rs,pstm, con);    // include Resultset
		}
		// The flag is applied after the finally block. It is true only when the codeset update
		// changed rows and the history update ran without error.
		requestStatus.setRequestSuccess(flag);
		return requestStatus;
	}

	/**
	 * This is method for getting Codeset details by ID
	 * @param codesetId
	 * @return
	 * @throws DaoException
	 */
	public String getCodesetDetails(String codesetId)throws DaoException{		

		// Returns name, description, created time, creator, modified time and modifier joined by
		// backticks, for example name`desc`created`creator`modified`modifier. A null id is read as
		// 0. With several rows the last one wins; with none the result is null.
		Connection						con									= null;
		PreparedStatement				pstm								= null;
		ResultSet						rs									= null;
		String							codesetName							= null;
		String							codesetDesc							= null;	
		String							codesetDetails						= null;
		String							createdBy							= null;
		String							createdDate							= null;
		String							modifiedBy							= null;
		String							modifiedDate						= null;
		
		int codeset_id;
		if(codesetId != null){
			codeset_id=Integer.parseInt(codesetId);
		}
		else{
			codeset_id=0;
		}


		try{			
			con                         = ADSConnectionPool.getConnection();
			pstm                        = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetid"));
			pstm.setInt(1, codeset_id);
			rs                          = pstm.executeQuery();				

			while(rs.next()) 
			{
				codesetName			=	rs.getString("CODESET_NAME");
				codesetDesc			=	rs.getString("CODESET_DESC");    
				// getTimestamp returns null for a NULL column, and toString on it throws
				// NullPointerException, so both audit timestamps must be present for the row to be
				// read.
				createdDate			=	rs.getTimestamp("CREATED_DATE_TIME").toString();				
				createdBy			=	rs.getString("CREATED_BY");
				modifiedDate		=	rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString();				
				modifiedBy			=	rs.getString("LAST_MODIFIED_BY");
				
				codesetDetails = codesetName+"`"+codesetDesc+"`"+createdDate+"`"+createdBy+"`"+modifiedDate+"`"+modifiedBy;
			}

		}
		catch(SQLException sqlException){	
			logger.error("Exception Occured during getting Codeset Details for id "+codesetId, sqlException);
			throw new DaoException("Exception Occured in getCodesetDetails method,for codesetId: "+codesetId);

		}finally{

			ADSConnectionPool.release(rs, pstm ,con);          // include Resultset
		}
		return codesetDetails;


	}


	
		
	
	/**
	 * Builds a spreadsheet of every code value the query returns for the category, and leaves the
	 * layout to CodesExcelHandler. An SQLException is logged and an empty XSSFWorkbook is returned
	 * in place of an exception, so the caller cannot tell a failed read from a category with no
	 * codes.
	 */
	public Workbook exportCodeSetsToExcel(String categoryId){
		List<CodeVo> exportList = new ArrayList<CodeVo>();
		CodeVo codeVo = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try{
			con	=	ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltjoincodevaluecodeset"));
			// The category id is bound as a string, as received, with no numeric check.
			pstm.setString(1, categoryId);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			
			while(rs.next()){
				codeVo = new CodeVo();
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				// A missing description becomes empty text, and a missing system or environment
				// name becomes n/a in the export.
				codeVo.setDescription(rs.getString("CODE_DESC")==null?"":rs.getString("CODE_DESC"));	
				codeVo.setSystemName(rs.getString("SYSTEM_NAME")==null?"n/a":rs.getString("SYSTEM_NAME"));
				codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME")==null?"n/a":rs.getString("SYSTEM_ENV_NAME"));
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				exportList.add(codeVo);	
			}	
			// This return sits inside the try block, so the finally block still releases the
			// result set, statement and connection before the workbook reaches the caller.
			return new CodesExcelHandler().exportCodeSetsToExcel(exportList);
		}
		catch(SQLException e){
			logger.error(ApplicationUtil.escapeJava("Unable to Export Excel Data for id,Exception occured in exportCodeSetsToExcel method"+categoryId), e);
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return new XSSFWorkbook();
	}




	/**
	 * Returns the codeset's CATEGORY_ID as a string. It returns null when no row matches or when
	 * the query fails, because the SQLException is only logged. A non-numeric codesetId throws
	 * NumberFormatException from parseInt, which is not caught.
	 */
	public String getCategoryId(String codesetId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		String category_Id = null;

		try{
			con	=	ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcidfromcodeset"));
			pstm.setInt(1, Integer.parseInt(codesetId));
			rs = pstm.executeQuery();
			
			if(rs.next())
			{
				category_Id = rs.getString("CATEGORY_ID");
			}
		}
		catch(SQLException e){
			logger.error("Exception occured during getCategoryId, for codesetId:  "+codesetId, e);
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return category_Id;
	}

/** 
* Export Category Codesets To Excel
*/
public Workbook exportCategoryCodeSetsToExcel(String categoryId) {

// Exports in two steps on one connection: first it collects the category ids the first query
// returns for the given category, then it reads every code value for that id list. Failure is
// logged and yields an empty workbook, as in exportCodeSetsToExcel.
Connection con=null;
ResultSet rs=null;
PreparedStatement pstm=null,pstm2=null;
List<String> categoryIdsList=new ArrayList<>();
List<CodeVo> exportList=null;
String categoryIds="";
CodeVo codeVo=null;
exportList=new ArrayList<>();
try{
con=ADSConnectionPool.getConnection();
pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat"));
 pstm.setString(1, categoryId);
pstm.setFetchSize(1000);
rs=pstm.executeQuery();

while(rs.next()){
categoryIdsList.add(rs.getString("CATEGORY_ID"));
 }
// The first result set and statement are released here because rs is reused for the second query,
// and the finally block releases only rs, pstm2 and the connection.
ADSConnectionPool.release(rs,pstm);
StringBuilder sb=new StringBuilder();
	// The loop joins the ids with commas and no spaces, so 3, 7 and 9 give 3,7,9. An empty id list
	// gives an empty string.
	for(int i=0;i<categoryIdsList.size();i++){
		sb.append(categoryIdsList.get(i));
		int j=i+1;
		if(j<categoryIdsList.size()){
			sb.append(",");
		}
	}
	categoryIds=sb.toString();	
pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.exportcatcstoexcel"));
// The whole comma list goes into a single string parameter, so the query text has to handle a list
// that arrives as one value.
pstm2.setString(1, categoryIds);
 pstm2.setFetchSize(1000);
rs=pstm2.executeQuery();
while(rs.next()){
	codeVo=new CodeVo();
codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
codeVo.setCodesetName(rs.getString("CODESET_NAME"));
codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
codeVo.setCodeName(rs.getString("CODE_NAME"));
codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
codeVo.setDescription(rs.getString("CODE_DESC")==null?"":rs.getString("CODE_DESC"));
codeVo.setSystemName(rs.getString("SYSTEM_NAME")==null?"n/a":rs.getString("SYSTEM_NAME"));
codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME")==null?"n/a":rs.getString("SYSTEM_ENV_NAME"));
codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
exportList.add(codeVo);
 }
return new CodesExcelHandler().exportCategoryCodeSetsToExcel(exportList);
}catch(SQLException e){
logger.error(ApplicationUtil.escapeJava("Exception occured in exportCategoryCodeSetsToExcel method,  for categoryId:"+categoryId), e);
} finally {
ADSConnectionPool.release(rs,pstm2,con);
}
return new XSSFWorkbook();
}

/**
 * @throws DaoException 
 */
public LinkedList<Object> codesetMappings(String codesetmapname) throws DaoException {
	
	// Lists the mapping specifications that use the named codeset, as MappingSpecificationVo
	// objects in a LinkedList. Each row whose SUBJECT_ID is not -1 triggers a second query for its
	// subject hierarchy, so the cost grows with the number of such rows.
	Connection con=null;
	PreparedStatement pstm=null,pstm1=null;
	ResultSet rs=null,rs1=null;
	
	LinkedList<Object> resultSet=new LinkedList<Object>();
	try{
	con=ADSConnectionPool.getConnection();
	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetmappings"));
	pstm.setString(1, codesetmapname);
	
	rs=pstm.executeQuery();
	
	while(rs.next()){
		int subjId =rs.getInt("SUBJECT_ID");
		int mapId =rs.getInt("MAP_ID");
		String mapName =rs.getString("MAP_NAME");
		MappingSpecificationVo mappingspecvo=new MappingSpecificationVo();
		mappingspecvo.setProjName(rs.getString("PROJ_NAME"));
		mappingspecvo.setMapversion(rs.getString("MAP_SPEC_VERSION"));
		mappingspecvo.setMapCompleteFlag(rs.getString("STATUS"));
		// With SUBJECT_ID -1 the plain map name is used. Otherwise the hierarchy is put in front
		// of it, and if the hierarchy query returns no row, the map name is left unset on that
		// item.
		if(subjId!=-1)
		{
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetmapshierarchy"));
			pstm1.setInt(1, mapId);
			rs1 = pstm1.executeQuery();
			
			if(rs1.next())
			{
				String mapHierarchy =rs1.getString("SUBJECT_HIERARCHY");
				// The first character of the hierarchy is dropped before the map name is appended,
				// so /Sales/EU and Rates give Sales/EU/Rates. A NULL hierarchy throws
				// NullPointerException here, which the generic catch turns into a DaoException.
				mapName =mapHierarchy.substring(1, mapHierarchy.length())+"/"+mapName;
				mappingspecvo.setMapName(mapName);
			}
		
		}
		else
		{
			mappingspecvo.setMapName(mapName);
		}
		resultSet.add(mappingspecvo);
	}
	}catch(SQLException sqlException){
		logger.error("SQLException Occured during codesetMappings for " + codesetmapname,sqlException);			
	throw new DaoException("SQLException Occured in codesetMappings method, for codesetMapName:"+codesetmapname);
	}
	catch(Exception json)
	{
		// Any exception other than an SQLException, runtime ones included, is logged with escaping
		// and wrapped in a DaoException too.
		logger.error(ApplicationUtil.escapeJava("Exception Occured during codesetMappings for " + codesetmapname),json);
		throw new DaoException("Exception Occured in codesetMappings method, for codesetMapName: "+codesetmapname);
	}
	finally {
		ADSConnectionPool.release(rs,pstm,con);
		ADSConnectionPool.release(pstm1);

	}
	
	return resultSet;
}

	/**
	 * Lists one category's codesets with escaped name, description and category name. Line breaks
	 * in descriptions are turned into spaces, and the given categoryId is copied onto every item
	 * rather than read from the row.
	 */
	public List<CodesetVo> getAllCodesets(String categoryId) throws DaoException{

	 	Connection con=null;
	PreparedStatement pstm=null;
	ResultSet rs=null;
	
	List<CodesetVo> codesetVosList=new ArrayList<CodesetVo>();
	
	int codesetId = 0;	
	String codesetName = null;
	String codesetDesc=null,categoryName=null,codeset_status=null;
	
	try {
		
		con=ADSConnectionPool.getConnection();
		pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid"));
		
		pstm.setInt(1,Integer.parseInt(categoryId));
		rs =pstm.executeQuery(); // Retrieving the records from the database
		
		while(rs.next()) // If data present means that we have to iterate the while loop
		{
			codesetId = rs.getInt("CODESET_ID");
			codesetName = rs.getString("CODESET_NAME");
			// NULL descriptions become empty text before escaping, so the escaping helper and the
			// replaceAll below always get a string.
			codesetDesc=rs.getString("CODESET_DESC")==null?"":rs.getString("CODESET_DESC");
			codeset_status=rs.getString("CODESET_STATUS");
			categoryName=rs.getString("CATEGORY_NAME");			
			
			CodesetVo codesetVo=new CodesetVo();
			codesetVo.setCodesetId(codesetId+"");
			codesetVo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
			codesetVo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetDesc).replaceAll("[\n\r]", " "));
			codesetVo.setCategoryName(ApplicationUtil.replaceBackslashandDoubleQuotes(categoryName));
			codesetVo.setCategoryId(categoryId);	
			codesetVo.setCodesetstatus(codeset_status);
			codesetVosList.add(codesetVo);
		}
	} catch (SQLException sqlException) {
		logger.error("Exception Occured during getAllCodesets for category id"+categoryId,sqlException);
		
			throw new DaoException("Exception Occured in getAllCodesets method, for categoryId: "+categoryId);

	} finally {
		ADSConnectionPool.release(rs,pstm,con);
	}
	
	return codesetVosList;
	}

	/**
	 * Returns only the id and the escaped name of each codeset in the category. The category id is
	 * bound as a string.
	 */
	public List<CodesetVo> getCodesets(String categoryId) throws DaoException {

		List<CodesetVo> getallList=new ArrayList<CodesetVo>();
		
		Connection con=null;
		PreparedStatement pstm=null;
		
		ResultSet rs=null;
		int codesetId = 0;	
		String codesetName = null;		

		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcatid"));
			pstm.setString(1,categoryId);
			rs =pstm.executeQuery(); // Retrieving the records from the database
			
			while(rs.next()) // If data present means that we have to iterate the while loop
			{
				codesetId=rs.getInt("CODESET_ID");
				
				// Ampersands are replaced before double quotes, so Q&"A" becomes
				// Q&amp;amp;&#34;A&#34;.
				codesetName =rs.getString("CODESET_NAME").replaceAll("&","&amp;amp;").replaceAll("\\\"","\\&#34;");

				CodesetVo codesetVo = new CodesetVo();
				
				codesetVo.setCodesetId(codesetId+"");
				codesetVo.setCodesetName(codesetName);
			
				getallList.add(codesetVo);
				
			}
			
		} catch (SQLException sqlException) {
			
			logger.error("Exception Occured during Getting all Codeset Details ",sqlException);
			throw new DaoException("Exception Occured during getall codesets ");
			
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}

		return getallList;
		
	}

	/**
	 * Loads one codeset, with its audit, version, publish and lock columns, into a new CodesetVo.
	 * A null id is queried as 0. With no matching row the object comes back empty rather than
	 * null; with several rows the last row's values remain.
	 */
	public CodesetVo getCodeset(String codesetId) throws DaoException {

		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		CodesetVo codeset=new CodesetVo();
		int codeset_id;
		if(codesetId!=null){
			codeset_id=Integer.parseInt(codesetId);
		}else{
			codeset_id=0;
		}	

		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetid"));
			pstm.setInt(1,codeset_id);
			
			rs =pstm.executeQuery(); // Retrieving the records from the database
			while(rs.next()) 
			{
				codeset.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeset.setCodesetName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));		
				// Both audit timestamps are turned into strings here, so a NULL in either throws
				// NullPointerException.
				codeset.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());		
				codeset.setCreateBy(rs.getString("CREATED_BY"));		
				codeset.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());		
				codeset.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));		
				codeset.setCodesetstatus(rs.getString("CODESET_STATUS"));	
				codeset.setCodesetId(rs.getString("CODESET_ID"));	
				codeset.setCategoryId(rs.getString("CATEGORY_ID"));
				codeset.setCodesetversion(rs.getString("CODESET_VERSION"));
				codeset.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
				codeset.setCodesetLockStatus(rs.getString("CODESET_LOCK_STATUS"));
				codeset.setCodesetchangeddesc(rs.getString("CODESET_CHANGED_DESC"));
				codeset.setCodesetLockedBy(rs.getString("CODESET_LOCKED_BY"));
			}
			
		} catch (SQLException sqlException) {
logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getCodeset for id "+ codesetId),sqlException);
		
			throw new DaoException("Exception Occured in getCodeset method,for codesetId: "+codesetId);

		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}

		return codeset;
	}

	
	
	/**
	 * Creates a version copy of the codeset whose id is in formObj. It updates the version on the
	 * existing row, inserts a copy carrying the old version and change description, and rewrites
	 * that row's label and audit columns. It then finds the copy's id by name, old version and
	 * category, and copies every code value and its extended properties onto the copy. At the end
	 * the form's codeset id is replaced by the copy's id, or by an empty string when the insert
	 * changed nothing, so callers must read the original id first.
	 */
	public RequestStatus insertCodesetVersionDetails(CodesetManagerForm formObj,UserDetails userDetails) throws DaoException {
	
		Connection con=null;
		PreparedStatement pstm=null,pstm2=null,pstm3=null,pstm4=null;
		CommonDao commonDao = new CommonDao();
		// One timestamp serves every audit column this call writes. Copied code values keep their
		// own stored dates.
		Timestamp timeStamp = CommonDao.getDateTime();
		RequestStatus reqStatus=new RequestStatus<>();
		ResultSet rs=null;
		String newCodesetID="";
		try{
		con=ADSConnectionPool.getConnection();
		
		// Step 1: the row with the form's id gets the version number from getCodesetVersion().
		pstm3 =con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatecodesetoldversiononly"));
		pstm3.setFloat(1,formObj.getCodesetVersion());
		pstm3.setString(2,formObj.getCodesetId());
		pstm3.executeUpdate();
		// The first statement is released here so that pstm3 can be reused for the audit update;
		// the finally block releases only that second one.
		ADSConnectionPool.release(pstm3);
		// Step 2 inserts the copy with the old version and the change description. Its row count
		// decides whether the code values are copied.
		pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertnewcodesetwitholddata"));
		pstm.setFloat(1,formObj.getCodesetOldVersion());
		pstm.setString(2,formObj.getCodesetVerchangedDesc());
		pstm.setInt(3,Integer.parseInt(formObj.getCodesetId()));
		int i=pstm.executeUpdate();
		
		
		// Step 3 runs whatever the insert returned. It sets the label, and both the created and
		// modified pairs, on the row with the form's id, using the form's creator and this call's
		// timestamp.
		pstm3 =con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updateoldcodesetdatetime"));
		pstm3.setString(1,formObj.getCodesetVersionLabel());
		pstm3.setString(2,formObj.getCreatedBy());
		pstm3.setTimestamp(3,timeStamp);
		pstm3.setString(4,formObj.getCreatedBy());
		pstm3.setTimestamp(5,timeStamp);
		pstm3.setString(6,formObj.getCodesetId());
		pstm3.executeUpdate();
		

	if(i>0){
			

			// The copy is found by name, the old version as text, and category. Concatenating the
			// float gives text such as 1.0 for 1f or 2.5 for 2.5f.
			pstm4=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodesetversion"));
			pstm4.setString(1,formObj.getCodesetName());
			pstm4.setString(2,formObj.getCodesetOldVersion()+"");
			pstm4.setString(3,formObj.getCategoryId());
		
		reqStatus.setRequestSuccess(true);
		
		rs=pstm4.executeQuery();
		if(rs.next()){		
		
			newCodesetID=rs.getString("CODESET_ID");
			reqStatus.setId(newCodesetID);
		
		}
		
		ADSConnectionPool.release(rs,pstm4);
		
		// Code values are read from the original id, which formObj still holds at this point, and
		// each is batched for insertion under the copy's id.
		List<CodeVo> codeVoList=getAllCodesBycodesetId(formObj.getCodesetId());
		pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcodevaluesforversion"));

			for(int j=0;j<codeVoList.size();j++){
		 	     CodeVo voObj=codeVoList.get(j);	
	        	    pstm2.setString(1,voObj.getCodeName());
	        	    pstm2.setString(2,voObj.getCodeStndValue());
	        	    pstm2.setString(3,voObj.getDescription());
	        	    pstm2.setString(4,voObj.getCreatedBy());
	        	    // getAllCodesBycodesetId returns the stored dates as strings, and CommonDao
	        	    // turns them back into timestamps for the insert.
	        	    pstm2.setTimestamp(5,commonDao.getFormattedTimeStamp(voObj.getCreatedDate()));
	        	    pstm2.setString(6,voObj.getLastModifiedBy());
	        	    pstm2.setTimestamp(7,commonDao.getFormattedTimeStamp(voObj.getLastModifiedDate()));
	        	    pstm2.setString(8,newCodesetID);
	        	    pstm2.setString(9,voObj.getSystemEnvName());
	           	    pstm2.setString(10,voObj.getActiveFlag());
	           	    pstm2.setString(11,voObj.getDeleteFlag());
	           	    pstm2.setString(12,voObj.getSystemId());
	           	    pstm2.setString(13,voObj.getSystemName());
	                pstm2.setTimestamp(14,commonDao.getFormattedTimeStamp(voObj.getStartDate()));
	               	pstm2.setTimestamp(15,commonDao.getFormattedTimeStamp(voObj.getEndDate()));
	        	    pstm2.setString(16,voObj.getUserDefinedField1());
	        	    pstm2.setString(17,voObj.getUserDefinedField2());
	        	    pstm2.setString(18,voObj.getUserDefinedField3());
	        	    pstm2.setString(19,voObj.getUserDefinedField4());
	        	    pstm2.setString(20,voObj.getUserDefinedField5());
	        	    pstm2.setString(21,voObj.getUserDefinedField6());
	        	    pstm2.setString(22,voObj.getUserDefinedField7());
	        	    pstm2.setString(23,voObj.getUserDefinedField8());
	        	    pstm2.setString(24,voObj.getUserDefinedField9());
	        	    pstm2.setString(25,voObj.getUserDefinedField10());
		       	   
	        	    pstm2.addBatch();
            
	
		
		}

			// executeBatch returns one count per batched row. An empty array means the codeset had
			// no code values, and the property copy is skipped.
			int[] executeBatch = pstm2.executeBatch();
			if(executeBatch.length>0){
				// Copied codes get new ids, so each new code is paired with the old ones by code
				// name, standard value, environment name and system name, ignoring case.
				// getAllCodesBycodesetId turns NULL environment and system names into empty
				// strings, so those two comparisons never meet null. Every pair is checked, so n
				// codes cost n squared comparisons, and an old code equal on all four fields to
				// several new ones gives each of them its properties.
				List<CodeVo> newCodeVoList=getAllCodesBycodesetId(newCodesetID);
				newCodeVoList.stream().forEach(newCedeVo->{
					codeVoList.stream().forEach(codeVo->{
						/*Check and assign old code extended properties to new code extnded properties*/
						if(codeVo.getCodeName().equalsIgnoreCase(newCedeVo.getCodeName())&&codeVo.getCodeStndValue().equalsIgnoreCase(newCedeVo.getCodeStndValue())&&codeVo.getSystemEnvName().equalsIgnoreCase(newCedeVo.getSystemEnvName())&&codeVo.getSystemName().equalsIgnoreCase(newCedeVo.getSystemName())){
							List<KeyValue> extendedProperties = codeVo.getExtendedProperties();
							extendedProperties.stream().forEach(keyVo->{
							    // The old property objects are changed in place: id becomes 0 and
							    // subKeyValues takes the keyValues list. They are then handed to
							    // the helper with the new code's id as both object id and parent
							    // object id.
							    keyVo.setId(0);
							    keyVo.setSubKeyValues(keyVo.getKeyValues());
							});
							KeyValueHelper keyValueHelper=new KeyValueHelper(userDetails);
							KeyValue kv = new KeyValue();
							kv.setObjectId(newCedeVo.getCodeId());
							kv.setParentObjectId(newCedeVo.getCodeId());
							kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
							keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv,extendedProperties);
						
						}
					});
				});
			}	
	
	}else{
		
		// A zero insert count only marks the status as failed. The version and audit updates
		// already made are not undone here.
		reqStatus.setRequestSuccess(false);
		
	}
		}catch(SQLException expObj){
			logger.error("Exception Occured in Method = insertCodesetVersionDetails",expObj);
			throw new DaoException("Exception Occured in Method = insertCodesetVersionDetails ");
		}finally{
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm3);
			ADSConnectionPool.release(rs,pstm4);
			ADSConnectionPool.release(null,pstm,con);
		}
		// This line runs only when the method returns normally. An exception skips it, and the
		// form keeps its original id.
		formObj.setCodesetId(newCodesetID);
		
	return reqStatus;
	}

  /**
   * Reads every code value of one codeset into CodeVo objects. Each object gets its extended
   * properties through a separate KeyValueHelper call, so a codeset with n codes costs one query
   * plus n property lookups.
   */
  public List<CodeVo> getAllCodesBycodesetId(String codesetId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    CodeVo codeVoObj;
    List<CodeVo> codeVosList = new ArrayList<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetdetailswhereversion"));
      pstm.setString(1, codesetId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        codeVoObj = new CodeVo();
        codeVoObj.setCodeId(rs.getString("CODE_ID"));
        codeVoObj.setCodeName(rs.getString("CODE_NAME"));
        codeVoObj.setCodeStndValue(rs.getString("CODE_STND_VALUE"));
        codeVoObj.setDescription(rs.getString("CODE_DESC"));
        // NULL environment names, system names, start dates and end dates become empty strings.
        // Callers such as insertCodesetVersionDetails compare the names with equalsIgnoreCase.
        codeVoObj.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME") == null) ? ""
            : rs.getString("SYSTEM_ENV_NAME"));
        codeVoObj.setActiveFlag(rs.getString("ACTIVE_FLAG"));
        codeVoObj.setDeleteFlag(rs.getString("DELETE_FLAG"));
        codeVoObj.setSystemId(rs.getString("SYSTEM_ID"));
        codeVoObj.setSystemName((rs.getString("SYSTEM_NAME") == null) ? "" : rs.getString("SYSTEM_NAME"));
        codeVoObj.setCreatedBy(rs.getString("CREATED_BY"));
        // Both audit timestamps must be non-null, or toString throws NullPointerException and the
        // read stops.
        codeVoObj.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());
        codeVoObj.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        codeVoObj.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
        codeVoObj.setStartDate((rs.getString("START_DATE") == null) ? "" : rs.getString("START_DATE"));
        codeVoObj.setEndDate((rs.getString("END_DATE") == null) ? "" : rs.getString("END_DATE"));
        codeVoObj.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
        codeVoObj.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
        codeVoObj.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
        codeVoObj.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
        codeVoObj.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
        codeVoObj.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
        codeVoObj.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
        codeVoObj.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
        codeVoObj.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
        codeVoObj.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
        codeVosList.add(codeVoObj);

        // EXTENDED PROPERTIES
        KeyValue kv = new KeyValue();
        kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
        KeyValueHelper keyValueHelper = new KeyValueHelper();
        kv.setObjectId(codeVoObj.getCodeId());
        kv.setFromParent(false);
        kv.setFormatRefValues(false);
        List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
        codeVoObj.setExtendedProperties(keyvalue);

      }
    } catch (SQLException expObj) {
      logger.error("Exception Occured in Method = getAllCodesBycodesetId", expObj);
      throw new DaoException("Exception Occured in Method = getAllCodesBycodesetId ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return codeVosList;
  }

  /**
   * Loads the code values of several codesets in one query and groups them by CODESET_ID. It then
   * loads the extended properties of all codes in one call on the same connection and gives each
   * code its own entries. A codeset with no codes gets no entry in the map.
   */
  public Map<String, List<CodeVo>> getAllCodesBycodesetIds(List<String> codesetIds) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    CodeVo codeVoObj;
    Map<String, List<CodeVo>> codeValues = new HashMap<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodevaluesbycodesetids"));
      // The list's toString form loses its brackets and spaces, so [4, 9] becomes 4,9, which is
      // bound as one string parameter.
      pstm.setString(1,
          codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
      rs = pstm.executeQuery();
      while (rs.next()) {
        codeVoObj = new CodeVo();
        codeVoObj.setCodeId(rs.getString("CODE_ID"));
        codeVoObj.setCodesetId(rs.getString("CODESET_ID"));
        codeVoObj.setCodeName(rs.getString("CODE_NAME"));
        codeVoObj.setCodeStndValue(rs.getString("CODE_STND_VALUE"));
        codeVoObj.setDescription(rs.getString("CODE_DESC"));
        codeVoObj.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME") == null) ? ""
            : rs.getString("SYSTEM_ENV_NAME"));
        codeVoObj.setActiveFlag(rs.getString("ACTIVE_FLAG"));
        codeVoObj.setDeleteFlag(rs.getString("DELETE_FLAG"));
        codeVoObj.setSystemId(rs.getString("SYSTEM_ID"));
        codeVoObj.setSystemName((rs.getString("SYSTEM_NAME") == null) ? "" : rs.getString("SYSTEM_NAME"));
        codeVoObj.setCreatedBy(rs.getString("CREATED_BY"));
        codeVoObj.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());
        codeVoObj.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        codeVoObj.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
        codeVoObj.setStartDate((rs.getString("START_DATE") == null) ? "" : rs.getString("START_DATE"));
        codeVoObj.setEndDate((rs.getString("END_DATE") == null) ? "" : rs.getString("END_DATE"));
        codeVoObj.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
        codeVoObj.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
        codeVoObj.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
        codeVoObj.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
        codeVoObj.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
        codeVoObj.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
        codeVoObj.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
        codeVoObj.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
        codeVoObj.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
        codeVoObj.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));

        // The first code of a codeset creates its list, and later codes of the same codeset are
        // appended to it.
        if (codeValues.get(codeVoObj.getCodesetId()) == null) {
          List<CodeVo> codeVosList = new ArrayList<>();
          codeVosList.add(codeVoObj);
          codeValues.put(codeVoObj.getCodesetId(), codeVosList);
        } else {
          codeValues.get(codeVoObj.getCodesetId()).add((codeVoObj));
        }
      }

      // Collects the ids of all codes across every codeset, in the map's iteration order.
      List<String> codeIds = codeValues.values().stream()
          .flatMap(Collection::stream)
          .collect(Collectors.toList()).stream()
          .map(CodeVo::getCodeId)
          .collect(Collectors.toList());

      List<KeyValue> retrieveKeyValuesOnNodeIds;
      // codeIds.toString() is passed with its brackets, for example [11, 12], together with this
      // method's connection. That connection stays open for the call and is released only in this
      // method's finally block.
      retrieveKeyValuesOnNodeIds = new KeyValueDao().exportAllKeyvaluesByObjIds(codeIds.toString(),
          AMMObjectTypes.CSM_CODE_VALUE_ID, con, true);

      codeValues.values().stream().flatMap(Collection::stream).collect(Collectors.toList()).forEach(codeVo ->
      {
        // Properties are matched by an objectId equal to the code id string. The whole property
        // list is scanned once for each code.
        List<KeyValue> extendedProps = retrieveKeyValuesOnNodeIds.stream()
            .filter(keyValueVo -> keyValueVo.getObjectId().equals(codeVo.getCodeId()))
            .collect(Collectors.toList());
        codeVo.setExtendedProperties(extendedProps);
      });
    } catch (SQLException expObj) {
      logger.error("Exception Occured in Method = getAllCodesBycodesetIds", expObj);
      throw new DaoException("Exception Occured in Method = getAllCodesBycodesetIds ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return codeValues;
  }

  /**
   * Same lookup as getCodeset(String), but it uses the version query and fills only the
   * descriptive, audit, version and publish fields. A null id is read as 0, and a missing row
   * gives an empty CodesetVo.
   */
  public CodesetVo getCodesetDetailsforversion(String codesetId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    CodesetVo voObj = new CodesetVo();
    int codeset_id;
    if (codesetId != null) {
      codeset_id = Integer.parseInt(codesetId);
    } else {
      codeset_id = 0;
    }
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetverdetilswhrcodesetid"));
      pstm.setInt(1, codeset_id);
      rs = pstm.executeQuery();
      while (rs.next()) {
        voObj.setCodesetName(rs.getString("CODESET_NAME"));
        voObj.setDescription(rs.getString("CODESET_DESC"));
        voObj.setCreateBy(rs.getString("CREATED_BY"));
        voObj.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());
        voObj.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        voObj.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
        voObj.setCodesetstatus(rs.getString("CODESET_STATUS"));
        voObj.setCodesetversion(rs.getString("CODESET_VERSION"));
        voObj.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
        voObj.setCodesetchangeddesc(rs.getString("CODESET_CHANGED_DESC"));
        voObj.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
      }
    } catch (SQLException sqlException) {
      logger.error(
          ApplicationUtil.escapeJava("Exception Occured in Method getCodesetDetailsforversion " + codesetId),
          sqlException);
      throw new DaoException("Exception Occured in getCodesetDetailsforversion,for codesetId: " + codesetId);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return voObj;
  }

  /**
   * Lists a category's codesets with version, publish flag and status. When isRetiredCSTree is
   * true it uses the retire-tree query, which takes the category id twice; otherwise the version
   * query takes it once.
   */
  public List<CodesetVo> getCodesetsForVersion(String categoryId, boolean isRetiredCSTree)
      throws DaoException {
    List<CodesetVo> getallList = new ArrayList<CodesetVo>();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int codesetId = 0;
    String codesetName = null;
    try {
      con = ADSConnectionPool.getConnection();
      if (isRetiredCSTree) {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid.retiretree"));
        pstm.setString(1, categoryId);
        pstm.setString(2, categoryId);
      } else {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcatidforver"));
        pstm.setString(1, categoryId);
      }

      rs = pstm.executeQuery();
      while (rs.next()) {
        CodesetVo codesetVo = new CodesetVo();
        // Escaped the same way as in getCodesets. A NULL name throws NullPointerException.
        codesetName = rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;");
        codesetVo.setCodesetName(codesetName);

        codesetId = rs.getInt("CODESET_ID");
        codesetVo.setCodesetId(codesetId + "");
        codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
        codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
        codesetVo.setCodesetstatus(rs.getString("CODESET_STATUS"));
        getallList.add(codesetVo);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in Method getCodesetsForVersion ", sqlException);
      throw new DaoException("Exception Occured during getCodesetsForVersion ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }

    return getallList;
  }

  /**
   * Retires by the form's codeset name and category id, not by codeset id. Success is set to true
   * only when at least one row changes, and a database error becomes a DaoException.
   */
  public RequestStatus retireCodesets(CodesetManagerForm codesetManagerForm)
      throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int i = 0;
    RequestStatus requestStatus = new RequestStatus();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.retirecodesetsbycatname"));
      pstm.setString(1, codesetManagerForm.getCodesetName());
      pstm.setString(2, codesetManagerForm.getCategoryId());
      i = pstm.executeUpdate();
      if (i > 0) {
        requestStatus.setRequestSuccess(true);
      }

    } catch (SQLException sqlException) {
      requestStatus.setRequestSuccess(false);
      logger.error("Exception Occured during Retire Codeset Details ", sqlException);
      throw new DaoException("Exception Occured in Retire method ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return requestStatus;
  }

  /**
   * Lists a codeset's passive rows in a category. The retire-tree query gets codesetId and catId
   * as a pair twice, and the other query gets the pair once. The dates are read with getString, so
   * they arrive in the driver's text form.
   */
  public List<CodesetVo> getpassiveCodesets(String catId, String codesetId, boolean isRetireTree)
      throws DaoException {
    List<CodesetVo> getallList = new ArrayList<CodesetVo>();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    int tempCodesetId = 0;

    String codesetName = null;
    try {
      con = ADSConnectionPool.getConnection();
      if (isRetireTree) {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmpasivecodeset.retiretree"));
        pstm.setString(1, codesetId);
        pstm.setString(2, catId);
        pstm.setString(3, codesetId);
        pstm.setString(4, catId);
      } else {
        pstm = con.prepareStatement(
            QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmpasivecodesetwhrcatidforver"));
        pstm.setString(1, codesetId);
        pstm.setString(2, catId);
      }
      rs = pstm.executeQuery();

      while (rs.next()) {
        CodesetVo codesetVo = new CodesetVo();
        codesetName = rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;");
        codesetVo.setCodesetName(codesetName);

        tempCodesetId = rs.getInt("CODESET_ID");
        codesetVo.setCodesetId(tempCodesetId + "");

        codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
        codesetVo.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
        codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
        codesetVo.setCreateBy(rs.getString("CREATED_BY"));
        codesetVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
        codesetVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        codesetVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
        codesetVo.setCodesetchangeddesc(rs.getString("CODESET_CHANGED_DESC"));
        getallList.add(codesetVo);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in Method getpassiveCodesets", sqlException);
      throw new DaoException("Exception Occured during getpassiveCodesets ");

    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return getallList;

  }

  /**
   * Adds one publish environment named in the form. The ApplicationUtil check runs first and
   * returns status 500 without a database call.
   */
  public RequestStatus insertPublishEnvironments(CodesetManagerForm form) throws DaoException {
    RequestStatus reqStatus = new RequestStatus();
    if (!ApplicationUtil.canCreateCSMPublishEnvironment()) {
      reqStatus.setRequestSuccess(false);
      reqStatus.setStatusNumber(500);
      reqStatus.setStatusMessage("New Environments cannot be created. Please contact your Administrator");
      return reqStatus;
    }

    Connection con = null;
    PreparedStatement pstm = null;
    new CommonDao();
    Timestamp timeStamp = CommonDao.getDateTime();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcsmpublishenvironments"));
      pstm.setString(1, form.getEnvironmentName());
      pstm.setString(2, form.getCreatedBy());
      pstm.setTimestamp(3, timeStamp);
      int i = pstm.executeUpdate();
      // A zero count throws DaoException directly. That is not an SQLException, so it skips the
      // catch and reaches the caller once the finally block has released the connection.
      if (i <= 0) {
        reqStatus.setRequestSuccess(false);
        reqStatus.setStatusNumber(-100);
        reqStatus.setStatusMessage("Create failed!");
        throw new DaoException("Exception Occured in Method insertPublishEnvironments ");
      }
      reqStatus.setRequestSuccess(true);
    } catch (SQLException expObj) {
      logger.error("Exception Occured in Method insertPublishEnvironments ", expObj);
      reqStatus.setRequestSuccess(false);
      reqStatus.setStatusNumber(-100);
      reqStatus.setStatusMessage("Create failed!");
      throw new DaoException("Exception Occured in Method insertPublishEnvironments ");
    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }
    return reqStatus;
  }

  /**
   * Reads the columns by position, 1 to 6, as id, name, creator, created date, modifier and
   * modified date, so the query must keep that select order.
   */
  public List<CsmPublishEnvironments> retriveAllAvailablePublishEnvironmnets() throws DaoException {
    Connection con = null;
    Statement stm = null;
    ResultSet rs = null;
    List getallEnvList = new ArrayList();
    try {
      con = ADSConnectionPool.getConnection();
      stm = con.createStatement();
      rs = stm.executeQuery(
          QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallpublishEnvironments"));

      while (rs.next()) {
        CsmPublishEnvironments envObj = new CsmPublishEnvironments();

        envObj.setEnvironmentId(rs.getInt(1));
        envObj.setEnvironmentName(rs.getString(2));
        envObj.setCreatedBy(rs.getString(3));
        envObj.setCreatedDate(rs.getString(4));
        envObj.setModifiedBy(rs.getString(5));
        envObj.setModifiedDate(rs.getString(6));
        getallEnvList.add(envObj);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured in Method retriveAllAvailablePublishEnvironmnets ", sqlException);
      throw new DaoException("Exception Occured in retriveAllAvailablePublishEnvironmnets method ");
    } finally {
      ADSConnectionPool.release(rs, stm, con);
    }
    return getallEnvList;
  }

	/**
	 * To insert publish history details into database, one record per
	 * associated environment.
	 * 
	 * @param formObj Form object
	 * @throws DaoException Database Exception
	 * @return instance to represent results of the operation.
	 */
	public RequestStatus insertCodesetPublishHistory(CodesetManagerForm formObj, String publishedVer, UserDetails userDetails) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;

		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();

		// The version copy is made first, on its own connection, and it replaces formObj's codeset
		// id. Every later getCodesetId() in this method therefore returns the copy's id.
		RequestStatus reqStatus = this.insertCodesetVersionDetails(formObj, userDetails);

		if (reqStatus.isRequestSuccess()) {

			try {
				con = ADSConnectionPool.getConnection();

				// History rows are written only when the publish-flag update changed a row.
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatecodesetpublishflag"));
				pstm2.setString(1, formObj.getCodesetId());
				int i = pstm2.executeUpdate();
				if (i > 0) {

					// Environment ids arrive comma separated; each is trimmed and parsed, so "2,
					// 5" gives ids 2 and 5. A null value throws NullPointerException, and an empty
					// or non-numeric entry throws NumberFormatException, neither of them wrapped.
					String envs = formObj.getAssociatedEnvironemts();

					String[] emnvsList = envs.split(",");

					int j = 0;

					for (String envId : emnvsList) {

						// A statement is prepared and released for each environment. The published
						// version, the form's creator and one shared timestamp fill the audit
						// columns, and N fills parameter 10.
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcsmcodesetpublishhistory"));
						pstm.setString(1, formObj.getCodesetId());
						pstm.setFloat(2, Float.parseFloat(publishedVer));
						pstm.setTimestamp(3, timeStamp);
						pstm.setString(4, formObj.getCreatedBy());
						pstm.setTimestamp(5, timeStamp);
						pstm.setTimestamp(6, timeStamp);
						pstm.setString(7, formObj.getCreatedBy());
						pstm.setTimestamp(8, timeStamp);
						pstm.setInt(9, Integer.parseInt(envId.trim()));
						pstm.setString(10, "N");
						pstm.setString(11, formObj.getCodesetName());
						pstm.setInt(12, Integer.parseInt(formObj.getCategoryId().trim()));
						j = pstm.executeUpdate();
						ADSConnectionPool.release(pstm);
					}

					// j holds only the last environment's count, so the result does not depend on
					// the earlier inserts.
					if (j > 0) {
						reqStatus.setRequestSuccess(true);
					} else {
						reqStatus.setRequestSuccess(false);
					}
				} else {
					reqStatus.setRequestSuccess(false);
				}

			} catch (SQLException expObj) {
				reqStatus.setRequestSuccess(false);
				logger.error("Exception Occured in Method = insertCodesetPublishHistory", expObj);
				throw new DaoException("Exception Occured in Method = insertCodesetPublishHistory ");
			} finally {

				ADSConnectionPool.release(null, pstm2, con);
			}
		}

		return reqStatus;

	}

	/**
	 * Returns the id and name of each environment from columns 1 and 2 of the publish-tree query.
	 */
	public List<CsmPublishEnvironments> retrivePublishedEnvironments() throws DaoException {

		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;

		List<CsmPublishEnvironments> getallEnvList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();

			rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallpublishEnvironmentsforpublishtree"));

			CsmPublishEnvironments envObj;
			while (rs.next()) {
				envObj = new CsmPublishEnvironments();
				envObj.setEnvironmentId(rs.getInt(1));
				envObj.setEnvironmentName(rs.getString(2));

				getallEnvList.add(envObj);

			}

		} catch (SQLException sqlException) {

			logger.error("Exception Occured in Method retrivePublishedEnvironments ", sqlException);
			throw new DaoException("Exception Occured in retrivePublishedEnvironments method ");
		} finally {

			ADSConnectionPool.release(rs, stm, con);
		}

		return getallEnvList;

	}

	/**
	 * Lists the active published codesets of one environment, filtered by the same
	 * master-permission flag and user id pair as getAllCodesets(). It therefore needs userDetails
	 * to be set.
	 */
	public List<CodesetVo> retriveActivePublishedCodesetsByEnvId(int envId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<CodesetVo> getallcodesetsList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallactivepublishcodesetsbyenvid"));
			int pos = 0;

			pos++;
			pstm.setString(pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pos++;
			pstm.setString(pos, userDetails.getUserId());
			pos++;
			pstm.setInt(pos, envId);

			rs = pstm.executeQuery();

			CodesetVo codesetObj;
			while (rs.next()) {

				codesetObj = new CodesetVo();
				codesetObj.setCodesetId(rs.getString("CSM_CODESET_ID"));
				codesetObj.setCodesetversion(rs.getString("CSM_CODESET_VERSION"));
				codesetObj.setCodesetName(rs.getString("CSM_CODESET_NAME"));
				codesetObj.setCategoryId(rs.getString("CSM_CODESET_CAT_ID"));

				getallcodesetsList.add(codesetObj);
			}

		} catch (SQLException sqlException) {

			logger.error("Exception Occured in method retriveActivePublishedCodesetsByEnvId ", sqlException);
			throw new DaoException("Exception Occured in retriveActivePublishedCodesetsByEnvId method ");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return getallcodesetsList;

	}

 

	/**
	 * Binds the environment, the category, and the codeset id twice, as parameters 3 and 4.
	 */
	public List<CodesetVo> retrivePublishedArchieveCodesetsByEnvId(int envId, int catId, int codesetId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<CodesetVo> getallcodesetsList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallarchivedpublishcodesetsbyenvid"));
			pstm.setInt(1, envId);
			pstm.setInt(2, catId);
			pstm.setInt(3, codesetId);
			pstm.setInt(4, codesetId);
			

			rs = pstm.executeQuery();
			CodesetVo codesetObj;
			while (rs.next()) {

				codesetObj = new CodesetVo();
				codesetObj.setCodesetId(rs.getString("CSM_CODESET_ID"));
				codesetObj.setCodesetversion(rs.getString("CSM_CODESET_VERSION"));
				codesetObj.setCodesetName(rs.getString("CSM_CODESET_NAME"));
				codesetObj.setCategoryId(rs.getString("CSM_CODESET_CAT_ID"));

				getallcodesetsList.add(codesetObj);
			}

		} catch (SQLException sqlException) {

			logger.error("Exception Occured in method retrivePublishedArchieveCodesetsByEnvId ", sqlException);
			throw new DaoException("Exception Occured in retrivePublishedArchieveCodesetsByEnvId method ");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return getallcodesetsList;

	}


	/**
	 * Creates a new codeset from voObj, using the source codeset's description, then copies every
	 * code value and extended property of codesetId into it. getCodeset, addCodeset,
	 * getAllCodesBycodesetId and the batch below each use their own connection.
	 */
	public RequestStatus pasteCodeset(CodesetVo voObj, String codesetId, UserDetails userDetails) throws DaoException {
		CodesetVo tempCodeset = getCodeset(codesetId);
		voObj.setDescription(tempCodeset.getDescription());
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		// addCodeset applies the license check. A refusal or a failed insert leaves success false
		// and skips all copying.
		RequestStatus reqStatus = addCodeset(voObj, voObj.getCategoryId());
		if (reqStatus.isRequestSuccess()) {

			List<CodeVo> codeVoList = getAllCodesBycodesetId(codesetId);

			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcodevaluesforversion"));
				for (int j = 0; j < codeVoList.size(); j++) {
					CodeVo tempCodevo = codeVoList.get(j);
					pstm.setString(1, tempCodevo.getCodeName());
					pstm.setString(2, tempCodevo.getCodeStndValue());
					pstm.setString(3, tempCodevo.getDescription());
					pstm.setString(4, tempCodevo.getCreatedBy());
					pstm.setTimestamp(5, commonDao.getFormattedTimeStamp(tempCodevo.getCreatedDate()));
					pstm.setString(6, tempCodevo.getLastModifiedBy());
					pstm.setTimestamp(7, commonDao.getFormattedTimeStamp(tempCodevo.getLastModifiedDate()));
					// Every copied code targets the new id that addCodeset placed in the status.
					pstm.setString(8, reqStatus.getId());
					pstm.setString(9, tempCodevo.getSystemEnvName());
					pstm.setString(10, tempCodevo.getActiveFlag());
					pstm.setString(11, tempCodevo.getDeleteFlag());
					pstm.setString(12, tempCodevo.getSystemId());
					pstm.setString(13, tempCodevo.getSystemName());
					pstm.setTimestamp(14, commonDao.getFormattedTimeStamp(tempCodevo.getStartDate()));
					pstm.setTimestamp(15, commonDao.getFormattedTimeStamp(tempCodevo.getEndDate()));
					pstm.setString(16, tempCodevo.getUserDefinedField1());
					pstm.setString(17, tempCodevo.getUserDefinedField2());
					pstm.setString(18, tempCodevo.getUserDefinedField3());
					pstm.setString(19, tempCodevo.getUserDefinedField4());
					pstm.setString(20, tempCodevo.getUserDefinedField5());
					pstm.setString(21, tempCodevo.getUserDefinedField6());
					pstm.setString(22, tempCodevo.getUserDefinedField7());
					pstm.setString(23, tempCodevo.getUserDefinedField8());
					pstm.setString(24, tempCodevo.getUserDefinedField9());
					pstm.setString(25, tempCodevo.getUserDefinedField10());
					pstm.addBatch();
				}
				pstm.executeBatch();
				// Extended properties are copied after the batch, so the new codes already exist
				// when they are matched to the old ones.
				insertKeyValuesToNewCodeValues(reqStatus.getId(), codeVoList, userDetails);

			} catch (SQLException expObj) {
				logger.error("Exception Occured during pasteCodeset ", expObj);
				throw new DaoException("Exception Occured in pasteCodeset() method ");
			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}

		} else
			reqStatus.setRequestSuccess(false);
		return reqStatus;
	}

	/**
	 * Lists a category's active codesets with id, name, description, version and publish flag, as
	 * the query returns them.
	 */
	public List<CodesetVo> getAllActiveCodesetsByCategory(int catId) throws DaoException {

		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		List<CodesetVo> getallList = new ArrayList<>();
		int codesetId = 0;
		String codesetName = null;
		String codesetDesc = null;
		try {

			con = ADSConnectionPool.getConnection();
			stm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallactivecodesetbycatid"));
			stm.setInt(1, catId);
			rs = stm.executeQuery();
			CodesetVo codesetVo;

			while (rs.next()) {
				codesetId = rs.getInt("CODESET_ID");
				codesetName = rs.getString("CODESET_NAME");
				codesetDesc = rs.getString("CODESET_DESC");
				String codesetVersion = rs.getString("CODESET_VERSION");
				codesetVo = new CodesetVo();
				codesetVo.setCodesetId(codesetId + "");
				codesetVo.setCodesetName(codesetName);
				codesetVo.setDescription(codesetDesc);
				codesetVo.setCodesetversion(codesetVersion);
				codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
				getallList.add(codesetVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getAllActiveCodesetsByCategory ", sqlException);
			throw new DaoException("Exception Occured in getAllActiveCodesetsByCategory method ");
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return getallList;
	}

	/*
	 * Creating - Copied Version Code Set - Insert New Version Details
	 * 
	 * - Target - Unmatched Rows - Delete from Code Value Table
	 * 
	 * - Target - Matched Rows - Update from Source
	 * 
	 * - Source - New Rows - Insert into Code Value Table
	 * 
	 */
	public RequestStatus pasteCodesetandCreateVersion(CodesetManagerForm formObj, String copiedCodesetId, UserDetails userDetails)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;

		// The target id is captured before insertCodesetVersionDetails runs, because that call
		// replaces the form's codeset id with the new copy's id.
		String tgtActiveCodesetId = formObj.getCodesetId();
		int result;
		RequestStatus reqStatus = this.insertCodesetVersionDetails(formObj, userDetails); // Insert For New - Version

		if (reqStatus.isRequestSuccess()) {

			try {
				result = 0;

				con = ADSConnectionPool.getConnection();

				// The delete gets the copied id and then the target id twice, the same order the
				// update uses below.
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.dltoldunmatchedrowscodevalue"));

				pstm2.setString(1, copiedCodesetId);
				pstm2.setString(2, tgtActiveCodesetId);
				pstm2.setString(3, tgtActiveCodesetId);

				result = pstm2.executeUpdate();

				pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatematchedrowscodevalue"));

				pstm3.setString(1, copiedCodesetId);
				pstm3.setString(2, tgtActiveCodesetId);
				pstm3.setString(3, tgtActiveCodesetId);

				result = pstm3.executeUpdate();

				// The insert runs last, so the rows it adds are not touched by the delete and
				// update before it. It gets the target id twice and then the copied id.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertnewrowsintocodevalue"));

				pstm.setString(1, tgtActiveCodesetId);
				pstm.setString(2, tgtActiveCodesetId);
				pstm.setString(3, copiedCodesetId);

				result = pstm.executeUpdate();

			} catch (SQLException expObj) {
				reqStatus.setRequestSuccess(false);
				logger.error("Exception Occured during pasteCodesetandCreateVersion ", expObj);
				throw new DaoException("Exception Occured in pasteCodesetandCreateVersion() method ");
			} finally {
				ADSConnectionPool.release(pstm2);
				ADSConnectionPool.release(pstm3);
				ADSConnectionPool.release(null, pstm, con);
			}

		}

		else {

			reqStatus.setRequestSuccess(false);

		}

		return reqStatus;
	}

	/**
	 * Searches across the categories visible to the user. The parameters are the master flag, the
	 * user id, and the search string three times, bound as given with no wildcards added.
	 */
	public List<CodesetVo> codesetSearchResults(CodesetVo codesetVo) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetVo> searchResultList = new ArrayList<>();
		CodesetVo codesetVO = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetbyparentid"));
			int pos = 0;

			pos++;
			pstm.setString(pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pos++;
			pstm.setString(pos, userDetails.getUserId());
			pos++;
			pstm.setString(pos, codesetVo.getSearchString());
			pos++;
			pstm.setString(pos, codesetVo.getSearchString());
			pos++;
			pstm.setString(pos, codesetVo.getSearchString());

			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();
			while (rs.next()) {
				codesetVO = new CodesetVo();
				codesetVO.setCategoryId(rs.getString("CATEGORY_ID"));
				codesetVO.setCodesetId(rs.getString("CODESET_ID"));
				codesetVO.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				// The first character of the category name is dropped, so /Clinical becomes
				// Clinical. A NULL name throws NullPointerException, which is not wrapped.
				codesetVO.setCategoryName(rs.getString("CATEGORY_NAME").substring(1));
				codesetVO.setCodesetName(rs.getString("CODESET_NAME"));
				codesetVO.setCodesetversion(rs.getString("CODESET_VERSION"));
				codesetVO.setDescription(rs.getString("CODESET_DESC"));
				codesetVO.setCreateBy(rs.getString("CREATED_BY"));
				codesetVO.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codesetVO.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codesetVO.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));

				searchResultList.add(codesetVO);

			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in category Search Results ", expObj);
			throw new DaoException("Exception in method category Search Results " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return searchResultList;
	}

	public boolean updateCodesetLock(CodesetVo voObj) throws DaoException {
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		// "true" in any case locks the codeset as Y and records who locked it; any other value
		// unlocks it as N with an empty locker. A null lock status throws NullPointerException
		// before any connection is opened.
		String lockStatus = voObj.getCodesetLockStatus().equalsIgnoreCase("true") ? "Y" : "N";
		String lockBy = lockStatus.equalsIgnoreCase("Y") ? voObj.getCodesetLockedBy() : "";
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatecodesetsetlockstatus"));
			pstm.setString(1, lockStatus);
			pstm.setString(2, lockBy);
			pstm.setString(3, voObj.getCodesetId());

			// The method returns true only when at least one row changed.
			int i = pstm.executeUpdate();
			if (i > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (SQLException expObj) {
			flag = false;
			logger.error("Exception Occured in updateCodesetLock ", expObj);
			throw new DaoException("Exception in method updateCodesetLock " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, con);

		}

		return flag;
	}

	/**
	 * Returns column 1 and column 2 joined by a colon, the locker first and then the status. With
	 * no row it returns a bare colon; NULL columns appear as the text null, for example null:N.
	 */
	public String getLockDetails(String codesetId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String lockBy = "";
		String lockStatus = "";
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectlockstatusandlockby"));
			pstm.setString(1, codesetId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				lockBy = rs.getString(1);
				lockStatus = rs.getString(2);
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in getLockDetails ", expObj);
			throw new DaoException("Exception in method getLockDetails " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return lockBy + ":" + lockStatus;
	}

    /**
     * Removes the published records of a codeset. It then runs the new-version update, keyed by
     * category and trimmed name (each bound twice), and last the unpublish update for the codeset
     * id. Success starts true and turns false only in the catch, which then rethrows.
     */
    public RequestStatus unPublishCodeset(CodesetVo codesetVo) throws DaoException
    {
        Connection con=null;
        PreparedStatement pstm=null;
        PreparedStatement pstm2=null;
        PreparedStatement pstm3=null;
        new CommonDao();
        RequestStatus updateStatus=new RequestStatus(true);
        try
        {
            con=ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.unpulishcodeset"));
            pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.delpublshdcodeset"));
            pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatenewverpublshed"));
            pstm2.setInt(1, Integer.parseInt(codesetVo.getCodesetId()));
            int count=pstm2.executeUpdate();
            // Every count from executeUpdate is zero or more, so both updates run whenever the
            // delete succeeds.
            if(count>0 || count==0){
                pstm3.setString(1,codesetVo.getLastModifiedBy());
                // getDateTime is called for each statement, so the two updates can record slightly
                // different times.
                pstm3.setTimestamp(2, CommonDao.getDateTime());
                pstm3.setInt(3,Integer.parseInt(codesetVo.getCategoryId()));
                pstm3.setString(4,codesetVo.getCodesetName().trim());
                pstm3.setInt(5,Integer.parseInt(codesetVo.getCategoryId()));
                pstm3.setString(6,codesetVo.getCodesetName().trim());
                pstm3.executeUpdate();
                pstm.setString(1, codesetVo.getLastModifiedBy());
                pstm.setTimestamp(2, CommonDao.getDateTime());
                pstm.setInt(3, Integer.parseInt(codesetVo.getCodesetId()));
                pstm.executeUpdate();
            }

        }catch(SQLException expObj){
            updateStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : unPublishCodeset: ", expObj);
            throw new DaoException("Exception occured in method : unPublishCodeset: "+expObj.getMessage());
        }  finally {
            ADSConnectionPool.release( pstm);
            ADSConnectionPool.release( pstm2);
            ADSConnectionPool.release(pstm3);
            ADSConnectionPool.release( con);
        }
        return updateStatus;
    }

    /**
     * Returns true when the query's codesetCount is non-zero, and false when it is zero or when no
     * row comes back.
     */
    public boolean isCodesetEligibleForDeletion(String codesetId) throws DaoException
    {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean flag = false;
        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.iscodeseteliglbefordelete"));
            pstm.setString(1, codesetId);
            rs = pstm.executeQuery();
            if (rs.next())
                flag = rs.getInt("codesetCount") == 0 ? false : true;
        }
        catch (SQLException expObj)
        {
            logger.error("Exception Occured during isCodesetEligibleForDeletion ",expObj);
            throw new DaoException("Exception Occured in isCodesetEligibleForDeletion() method ");
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return flag;
    }

    /**
     * Returns the published codesets linked to an object, each parent carrying its child rows.
     * Only SM_COLUMN, in any case, is mapped to a type id; any other type binds an empty string.
     */
    public List<CodesetVo> getPublishedCodesets(String objectId,String objectType) throws DaoException
    {
        List<CodesetVo> getallList=new ArrayList<CodesetVo>();
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        String objectTypeId="";
        try
        {
        	if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			} 
          List<CodesetVo> childCodesets = new ArrayList<CodesetVo>();
          List<CodesetVo> parentCodesets = new ArrayList<CodesetVo>();
          con=ADSConnectionPool.getConnection();
          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getpublishedcodesets"));
          pstm.setString(1,objectId);
		  pstm.setString(2,objectTypeId);
          rs=pstm.executeQuery();
          while(rs.next()){
            CodesetVo codesetVo=new CodesetVo();
            // Ampersands are escaped before quotes so the ampersand in "&#34;" is not escaped
            // again. "A&B" becomes "A&amp;amp;B" and a"b becomes a&#34;b, because the backslash in
            // the replacement makes the next ampersand literal. A null CODESET_NAME throws
            // NullPointerException, which is not caught here.
            String codesetName=rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;");
            codesetVo.setCodesetName(codesetName);
            int codesetId=rs.getInt("CODESET_ID");
            codesetVo.setCodesetId(codesetId+"");
            codesetVo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
            codesetVo.setCategoryId(rs.getString("CATEGORY_ID"));
            codesetVo.setCategoryName(rs.getString("CATEGORY_NAME"));
            codesetVo.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
            codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
            codesetVo.setAssociatedEnvironemts(rs.getString("ENVIRONMENT_NAME"));
            codesetVo.setParentCodesetId(rs.getString("PARENT_CODESET_ID"));
            codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
            codesetVo.setConfigurationId(rs.getString("CONFIGURATION_ID"));
            // A row is a parent when its id equals PARENT_CODESET_ID. A NULL parent id makes it a
            // child.
            if (codesetVo.getCodesetId().equals(codesetVo.getParentCodesetId())) 
			{
				parentCodesets.add(codesetVo);
			}else
			 {
				childCodesets.add(codesetVo);
			 }
          }
          // Each parent gets the children that have the same escaped name and category id.
          // Children with no such parent are dropped, and only parents are returned.
          for( CodesetVo codeset : parentCodesets ) 
          {       		
            final List<CodesetVo> codesets = childCodesets.stream().filter( 
            		item -> item.getCodesetName().equals( codeset.getCodesetName()) && item.getCategoryId().equals(codeset.getCategoryId()) ).collect( Collectors.toList() );
            codeset.setCodesetList(codesets);
        	getallList.add(codeset);
          }
        }
        catch(SQLException sqlException)
        {
            logger.error("Exception Occured in Method getPublishedCodesets ",sqlException);
            throw new DaoException("Exception Occured during getPublishedCodesets ");
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    /**
     * Returns true when the first column of the last row read is above zero, and false when no row
     * comes back.
     */
    public boolean hasPublishedCodsets() throws DaoException
    {
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        boolean hasPublishedCodesets=false;
        try{
            con=ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.haspublishedcodsets"));
            rs=pstm.executeQuery();
            while(rs.next()){
                hasPublishedCodesets=rs.getInt(1)>0;
            }
        }catch(SQLException expObj){
             logger.error("Exception Occured in hasPublishedCodsets ",expObj);
             throw new DaoException("Exception in method hasPublishedCodsets "+expObj.getMessage());
        }finally {
        	ADSConnectionPool.release( rs, pstm,  con);
        }
        return hasPublishedCodesets;
    }

    /**
     * This method loads the CodesetsBy CategoryID
     * @param categoryId
     * @return List<CodesetVo>
     * @throws DaoException
     */
    public List<CodesetVo> getCodesetsByCategoryId(String categoryId) throws DaoException {   
    	Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;  
        List<CodesetVo> codeSetsList = new ArrayList<>();
        CodesetVo codesetVo=null;
        try { 
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.loaddelcodesets"));
            pstmt.setString(1,categoryId);
            rs = pstmt.executeQuery();          
            while (rs.next()) {
            	codesetVo=new CodesetVo();
            	codesetVo.setCodesetId(rs.getString("CODESET_ID"));
            	codesetVo.setCodesetName(rs.getString("CODESET_NAME"));
            	codesetVo.setCategoryHierarchy(rs.getString("CATEGORY_PATH"));
            	codesetVo.setCodesetLockStatus(rs.getString("CODESET_LOCK_STATUS"));
            	codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
            	codesetVo.setCategoryId(rs.getString("CATEGORY_ID"));
            	// A codeset counts as used in code maps when CSM_MAP_COUNT is above zero. getInt
            	// reads a NULL count as 0.
            	codesetVo.setIsUsedInCodeMaps(rs.getInt("CSM_MAP_COUNT")>0);
            	codesetVo.setIsAnyPublished(rs.getString("IS_ANY_PUBLISHED"));
            	codeSetsList.add(codesetVo);
            }
        }catch(SQLException sqlException)
        {
             logger.error("Exception occured in method : getCodesetsByCategoryId: ", sqlException);
             throw new DaoException("Exception occured in method : getCodesetsByCategoryId: "+sqlException.getMessage());
        }
        finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return codeSetsList;
	}

	
	/**
     * This method runs the given query and returns the codeset ids it yields
     * @param query
     * @return List<String>
     * @throws DaoException
     */
    public List<String> getCodesetIds(String query) throws DaoException {
    	Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<String> codesetIdsList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            // ApplicationUtil.executeDynamicQuery runs the query string and returns its result set
            // and statement in a map, under ResultSet and PreparedStatement. Both are released in
            // the finally block. The query must produce a CODESET_ID column.
            HashMap<String, Object> _retMap = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);
            rs = (ResultSet) _retMap.get("ResultSet");
            pstmt = (PreparedStatement) _retMap.get("PreparedStatement");           
            while (rs.next()) 
            {
            	codesetIdsList.add(rs.getInt("CODESET_ID")+"");
            }
        }catch(SQLException sqlException)
        {
             logger.error("Exception occured in method : getCodesetIds: ", sqlException);
             throw new DaoException("Exception occured in method : getCodesetIds: "+sqlException.getMessage());
        }
        finally 
        {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return codesetIdsList;
	}

    /**
     * This method deletes the loaded codesets
     * @param codeIdsList
     * @return RequestStatus
     * @throws DaoException
     */
	public RequestStatus deleteCodesets(List<String> codeIdsList) throws DaoException {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.deletecodesets");
			 // One placeholder is made per id, so three ids put ?,?,? in place of %CODESETIDS%.
			 // Each id is bound with its spaces removed, and a null id is bound as null.
			 String placeholders=codeIdsList.stream().map(id -> "?").collect(Collectors.joining(","));
			query=query.replace("%CODESETIDS%", placeholders);
			pstm = con.prepareStatement(query);
			for (int i = 0; i < codeIdsList.size(); i++) {
				String codesetId = codeIdsList.get(i);
				pstm.setString(i + 1, codesetId == null ? null : codesetId.replace(" ", ""));
			}
			int recCount=pstm.executeUpdate();
			// When no row is deleted, success is never set to true, and the status gets -100 with
			// the message shown.
			if (recCount < 1) 
			{
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			}
            else 
            {			
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Codesets Deleted Successfully");
			 }
		} catch (Exception e) {
			logger.error("Exception Occured when deleting codesets", e);
			// Every exception, runtime ones included, is logged and wrapped in a DaoException that
			// carries its message.
			throw new DaoException("Exception occured in method : deleteCodesets:" + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
     * This method updates loaded codesets to active
     * @param query
     * @return RequestStatus
     * @throws DaoException
     */
	public RequestStatus updateCodesetsToActive(String query) throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;	  			
		RequestStatus requestStatus=new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			// The caller's SQL is prepared and run as given, with no parameters. Success is set
			// only when it changes at least one row.
			pstmt = con.prepareStatement(query);
			int i =  pstmt.executeUpdate();
			if(i>0)
			{
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codesets Updated successfully");
			}
		}catch(SQLException sqlException)
        {
			requestStatus.setRequestSuccess(false);
            logger.error("Exception occured in method : updateCodesetsToActive: ", sqlException);
            throw new DaoException("Exception occured in method : updateCodesetsToActive: "+sqlException.getMessage());
        }
        finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
		return requestStatus;
	}

	/**
	 * Lists the code values attached to an object, with codeset, category and system info. The
	 * object type id is bound before the object id. An SQLException is logged, and the rows read
	 * so far are returned.
	 */
	public List<CodeVo> loadValidValues(String objectId, String objectTypeId)
	{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CodeVo codeVo = null;
		List<CodeVo> validValues = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectvalidvalues"));
			pstm.setString(1, objectTypeId);
			pstm.setString(2, objectId); 
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeVo = new CodeVo();
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setDescription(rs.getString("CODE_DESC"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeVo.setSystemName(rs.getString("SYSTEMINFO"));
                codeVo.setCreatedBy(rs.getString("CREATED_BY"));
                codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
                codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				validValues.add(codeVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured at CodesetDao:loadColumnValidValues() " + sqlException.getMessage(),
					 sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validValues;
	}

	
    /**
     * Groups rows the same way as getPublishedCodesets(String, String), but takes the type id as
     * given. It logs an SQLException instead of throwing it; since grouping runs only after the
     * loop, a failure returns an empty list.
     */
    public List<CodesetVo> getPublishedCodesetsByObjectTypeId(String objectId,String objectTypeId)
    {
        List<CodesetVo> getallList=new ArrayList<CodesetVo>();
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        try
        {         
          List<CodesetVo> childCodesets = new ArrayList<CodesetVo>();
          List<CodesetVo> parentCodesets = new ArrayList<CodesetVo>();
          con=ADSConnectionPool.getConnection();
          pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getpublishedcodesets"));
          pstm.setString(1,objectId);
		  pstm.setString(2,objectTypeId);
          rs=pstm.executeQuery();
          while(rs.next()){
            CodesetVo codesetVo=new CodesetVo();
            // Same escaping as getPublishedCodesets: ampersands first, then double quotes become
            // "&#34;".
            String codesetName=rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;");
            codesetVo.setCodesetName(codesetName);
            int codesetId=rs.getInt("CODESET_ID");
            codesetVo.setCodesetId(codesetId+"");
            codesetVo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
            codesetVo.setCategoryId(rs.getString("CATEGORY_ID"));
            codesetVo.setCategoryName(rs.getString("CATEGORY_NAME"));
            codesetVo.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
            codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
            codesetVo.setAssociatedEnvironemts(rs.getString("ENVIRONMENT_NAME"));
            codesetVo.setParentCodesetId(rs.getString("PARENT_CODESET_ID"));
            codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
            codesetVo.setConfigurationId(rs.getString("CONFIGURATION_ID"));
            if (codesetVo.getCodesetId().equals(codesetVo.getParentCodesetId())) 
             {
                parentCodesets.add(codesetVo);
             }else
             {
                childCodesets.add(codesetVo);
             }
          }
          for( CodesetVo codeset : parentCodesets ) 
          {               
            final List<CodesetVo> codesets = childCodesets.stream().filter( 
            		item -> item.getCodesetName().equals( codeset.getCodesetName()) && item.getCategoryId().equals(codeset.getCategoryId()) ).collect( Collectors.toList() );
            codeset.setCodesetList(codesets);
            getallList.add(codeset);
          }
        }
        catch(SQLException sqlException)
        {
            logger.error("Exception Occured in Method getPublishedCodesetsByObjectTypeId ",sqlException);
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    /**
     * Maps each published codeset row of an environment onto an API Codeset with its audit
     * history. CODESET_ID and CATEGORY_ID are read as strings and parsed, so a NULL in either
     * throws NumberFormatException.
     */
    public List<Codeset> getPublishedCodesets(int environmentId) throws DaoException {
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        List<Codeset> codesetsList = new ArrayList<>();
        Codeset codeset= null;
        try{
            con=ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallpublishedcodesetsbyenvid"));
            pstm.setInt(1,environmentId);
            pstm.setFetchSize(1000);
            rs=pstm.executeQuery();
            while(rs.next()) {
                codeset = new Codeset();
                codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
                codeset.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
                codeset.setName(rs.getString("CODESET_NAME"));
                codeset.setDescription(rs.getString("CODESET_DESC"));
                codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
                codeset.setVersion(rs.getFloat("CODESET_VERSION"));
                codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
                codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
                codeset.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
                codeset.setLocked(ApplicationUtil.parseBoolean(rs.getString("CODESET_LOCK_STATUS")));
                codeset.setLockedBy(rs.getString("CODESET_LOCKED_BY"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                codeset.setAuditHistory(auditHistory);
                codesetsList.add(codeset);
            }
        }catch(SQLException sqlException){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getPublishedCodeset for id "+environmentId),sqlException);
            throw new DaoException("Exception Occured in getPublishedCodeset method,for codesetId: "+environmentId);
        }finally{
        	ADSConnectionPool.release( rs, pstm,  con);
        }
        return codesetsList;
    }

    /**
     * Checks whether any of the ids has the given status. The first matching codeset's name is
     * returned in the status id field.
     */
    public RequestStatus isExistinRetireCodesets(List<Integer> codesetIds,String status) throws DaoException{
    	Connection con=null;
    	PreparedStatement pstm=null;
    	ResultSet rs=null;
    	RequestStatus requestStatus = new RequestStatus<>();
    	try{
    		con=ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.iscodesetretired");
			// [3, 8] becomes 3,8 in place of %CODESET_IDS%. The values are Integers, so only
			// digits, commas and minus signs reach the query text.
			String ids = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%CODESET_IDS%", ids);
			// For Passive, in any case, an extra condition is appended to the end of the query
			// text, so that text must end where an AND clause can follow.
			if(status.equalsIgnoreCase("Passive")) {
				query = query.concat(" AND CODESET_PUBLISH_FLAG = 'N'");
			}
			pstm=con.prepareStatement(query);
    		pstm.setString(1, status);
    		rs = pstm.executeQuery();
    	    if(rs.next()) {
    	    	requestStatus.setRequestSuccess(true);
    	    	requestStatus.setId(rs.getString("CODESET_NAME"));
    	    }else {
    	    	requestStatus.setRequestSuccess(false);
    	    }
    	}catch(SQLException sqlException){
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured in isExistinRetireCodesets method ",sqlException);
            throw new DaoException("Exception Occured in isExistinRetireCodesets method ");
        }finally {
        	ADSConnectionPool.release( rs, pstm,  con);
        }
    	return requestStatus;
    }

	/**
	 * Reads the codesets of a comma list of category ids and, if asked, their code values with a
	 * second query. The caller's connection is used only when useConnection is true and con is not
	 * null; otherwise one is opened and useConnection is cleared so that the finally block closes
	 * it. Any exception is logged and the list built so far is returned.
	 */
	public List<CodesetVo> getCodeSets(String categoryIds, boolean fillCodevos, Connection con, boolean useConnection)
			throws DaoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetVo> codeSets = new ArrayList<CodesetVo>();
		HashMap<String, CodesetVo> codeSetIds = new HashMap<String, CodesetVo>();

		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			// Brackets and spaces are stripped, so [2, 5] or 2, 5 becomes 2,5, which is bound as
			// one string.
			String categoryId = categoryIds.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getcodesets"));
			pstm.setString(1, categoryId);
			rs = pstm.executeQuery();
			CodesetVo codesetVo = null;
			while (rs.next()) {
				codesetVo = new CodesetVo();
				String codesetName = rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\"",
						"\\&#34;");
				codesetVo.setCodesetName(codesetName);

				int codesetId = rs.getInt("CODESET_ID");
				codesetVo.setCodesetId(codesetId + "");
				codesetVo.setCategoryId(rs.getString("CATEGORY_ID"));

				codesetVo.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
				codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
				codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
				codesetVo.setDescription(rs.getString("CODESET_DESC"));
				codesetVo.setCodesetstatus(rs.getString("CODESET_STATUS"));
				codesetVo.setCodesetchangeddesc(rs.getString("CODESET_CHANGED_DESC"));
				codesetVo.setCodesetLockStatus(rs.getString("CODESET_LOCK_STATUS"));
				codesetVo.setCodesetLockedBy(rs.getString("CODESET_LOCKED_BY"));
				codesetVo.setCreateBy(rs.getString("CREATED_BY"));
				codesetVo.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());
				codesetVo.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
				codesetVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeSets.add(codesetVo);
				// The map lets each code value read in the second query find its codeset by id.
				codeSetIds.put(codesetId + "", codesetVo);
			}
			if (fillCodevos) {
				// The first result set and statement are released before both variables are reused
				// for the code-value query.
				ADSConnectionPool.release(rs, pstm);
				// The ids go straight into the SQL text, taken from the map keys in HashMap order.
				// They came from getInt, so they hold only digits and possibly a minus sign.
				String codeValuesQuery = "SELECT * FROM CSM_CODE_VALUE where CODESET_ID in (%CODESETIDS%)";
				String codeSetId = codeSetIds.keySet().toString().replaceAll("\\[", "").replaceAll("\\]", "")
						.replace(" ", "");
				codeValuesQuery = codeValuesQuery.replace("%CODESETIDS%", codeSetId);
				pstm = con.prepareStatement(codeValuesQuery);
				rs = pstm.executeQuery();
				CodeVo codeVo = null;
				while (rs.next()) {
					codeVo = new CodeVo();
					String presentCodesetId = rs.getString("CODESET_ID");
					codeVo.setCodesetId(rs.getString("CODESET_ID"));
					codeVo.setCodeId(rs.getString("CODE_ID"));
					codeVo.setCodeName(rs.getString("CODE_NAME"));
					codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
					codeVo.setDescription(rs.getString("CODE_DESC"));
					codeVo.setSystemId(rs.getString("SYSTEM_ID"));
					codeVo.setSystemName(rs.getString("SYSTEM_NAME"));
					codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));
					codeVo.setCreatedBy(rs.getString("CREATED_BY"));
					codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
					codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
					CodesetVo codeSetVo = codeSetIds.get(presentCodesetId);
					// A code value whose codeset is not in the map is skipped.
					if (codeSetVo != null) {
						codeSetVo.addCodeVo(codeVo);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in the Method getAllArchiveCodeSetIds", e);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return codeSets;

	}

	/**
	 * Batch-inserts several codesets with one timestamp, and sets each creator as the last
	 * modifier too. The license check counts the whole list. Database failures are logged and
	 * reported in the status rather than thrown. A connection passed with useConnection true stays
	 * open, as in getCodeSets.
	 */
	public RequestStatus addCodeSets(List<CodesetVo> codesetDetails, Connection con, boolean useConnection)
			throws DaoException {
		RequestStatus reqStatus = new RequestStatus();

		if (!ApplicationUtil.canCreateCSMCodesets(codesetDetails.size())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}

		PreparedStatement pstm = null, pstm2 = null;
		ResultSet rs = null;
		CommonDao commondao = new CommonDao();
		Timestamp timeStamp = commondao.getDateTime();
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.instintocsmcodeset2"));
			for (CodesetVo codeSet : codesetDetails) {
				int pos = 0;
				pstm.setString(++pos, codeSet.getCodesetName());
				pstm.setString(++pos, codeSet.getDescription());
				pstm.setInt(++pos, Integer.parseInt(codeSet.getCategoryId()));
				pstm.setString(++pos, codeSet.getCreateBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, codeSet.getCreateBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, "Active");
				pstm.setString(++pos, codeSet.getCodesetversion());// version
				pstm.setString(++pos, codeSet.getCodesetversionlabel()); // VersionLabel
				pstm.setString(++pos, codeSet.getCodesetchangeddesc());// changedesc
				pstm.setString(++pos, "N");// LockedStatus
				pstm.addBatch();
			}

			// Success needs a non-empty batch result, so an empty input list ends with the failure
			// status.
			int[] i = pstm.executeBatch();
			if (i.length > 0) {
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");

			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Adding a Codesets", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return reqStatus;
	}

	/**
	 * Returns the CODE_ID of every code value in the given codesets. Any exception, including
	 * NumberFormatException from a non-numeric id, is logged, and the ids read so far are
	 * returned.
	 */
	public List<String> getAllCodeValueIds(List<String> codeSetIdsList) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> codeValueIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.codesetmanager.dao.codesetdao.getallcodevalueids");

			// one bind placeholder per code set id
			StringBuilder placeholders = new StringBuilder();
			// Builds one placeholder per id, so two ids give ?,? in place of %CODESETIDS%.
			for (int idx = 0; idx < codeSetIdsList.size(); idx++) {
				placeholders.append(idx == 0 ? "?" : ",?");
			}
			query = query.replace("%CODESETIDS%", placeholders.toString());

			pstm = con.prepareStatement(query);
			for (int idx = 0; idx < codeSetIdsList.size(); idx++) {
				// Ids are trimmed and parsed, so a 4 with a leading space and a 9 bind as the
				// integers 4 and 9.
				pstm.setInt(idx + 1, Integer.parseInt(codeSetIdsList.get(idx).trim()));
			}

			rs = pstm.executeQuery();
			while (rs.next()) {
				codeValueIds.add(rs.getString("CODE_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured when Geting All Code Ids", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeValueIds;
	}

	/**
	 * Returns the CODESET_ID values the archive query yields for a codeset and category, as
	 * strings. Errors are logged and give a partial or empty list.
	 */
	public List<String> getAllArchiveCodeSetIds(int codeSetId, int categoryId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> codeSetIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.codesetmanager.dao.codesetdao.getallarchivecodesetids");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, codeSetId);
			pstm.setInt(2, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeSetIds.add(rs.getString("CODESET_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in the Method getAllArchiveCodeSetIds", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeSetIds;
	}

	/**
	 * Reads code values attached to an object into string maps with fixed keys, adding dates,
	 * user-defined fields, creator and modifier, and retired and published flags. Errors are
	 * logged and the maps built so far are returned.
	 */
	public List<Map<String, String>> loadValidValuesAsMap(String objectType, String objectId) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<Map<String, String>> valideValuesList = new ArrayList<>();
		String objectTypeId = "";
		try {
			// SM_TABLE and SM_COLUMN, in any case, map to their type ids; any other type binds an
			// empty string.
			if ("SM_TABLE".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			} else if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.getvalidvaluesforcolumn"));
			pstm.setString(1, objectTypeId);
			pstm.setString(2, objectId);
			rs = pstm.executeQuery();
			Map<String, String> codeMap = null;
			while (rs.next()) {
				codeMap = new HashMap<>();
				codeMap.put("codeId", rs.getString("CODE_ID"));
				codeMap.put("codeSetId", rs.getString("CODESET_ID"));
				codeMap.put("codeName", rs.getString("CODE_NAME"));
				codeMap.put("codeValue", rs.getString("CODE_STND_VALUE"));
				codeMap.put("codeDesc", rs.getString("CODE_DESC"));
				codeMap.put("codesetName", rs.getString("CODESET_NAME"));
				codeMap.put("codesetName", rs.getString("CODESET_NAME"));
				codeMap.put("systemEnvName", rs.getString("SYSTEMINFO"));
				codeMap.put("codesetVersion", rs.getString("CODESET_VERSION"));
				codeMap.put("codesetPublished", rs.getString("CODESET_PUBLISH_FLAG"));
				codeMap.put("categoryHierarchy", rs.getString("CATEGORY_NAME"));
				// A start or end date equal to the fixed date text in the condition is blanked,
				// the same as a NULL.
				String startDate = (rs.getString("START_DATE") != null
						&& !"01/01/1900".equalsIgnoreCase(rs.getString("START_DATE")))
								? rs.getString("START_DATE")
								: "";
				String endDate = (rs.getString("END_DATE") != null
						&& !"01/01/1900".equalsIgnoreCase(rs.getString("END_DATE")))
								? rs.getString("END_DATE")
								: "";
				codeMap.put("startDate", startDate);
				codeMap.put("endDate", endDate);
				codeMap.put("userDefinedField1", rs.getString("USER_DEFINED_FIELD1"));
				codeMap.put("userDefinedField2", rs.getString("USER_DEFINED_FIELD2"));
				codeMap.put("userDefinedField3", rs.getString("USER_DEFINED_FIELD3"));
				codeMap.put("userDefinedField4", rs.getString("USER_DEFINED_FIELD4"));
				codeMap.put("userDefinedField5", rs.getString("USER_DEFINED_FIELD5"));
				codeMap.put("userDefinedField6", rs.getString("USER_DEFINED_FIELD6"));
				codeMap.put("userDefinedField7", rs.getString("USER_DEFINED_FIELD7"));
				codeMap.put("userDefinedField8", rs.getString("USER_DEFINED_FIELD8"));
				codeMap.put("userDefinedField9", rs.getString("USER_DEFINED_FIELD9"));
				codeMap.put("userDefinedField10", rs.getString("USER_DEFINED_FIELD10"));
				codeMap.put("createdBy", rs.getString("CREATED_BY"));
				codeMap.put("createdate", rs.getString("CREATED_DATE_TIME"));
				codeMap.put("modifiedby", rs.getString("LAST_MODIFIED_BY"));
				codeMap.put("modifieddate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				// codesetRetired is Y when CODESET_STATUS equals Retire in any case, and N
				// otherwise, including for NULL.
				codeMap.put("codesetRetired",
						"Retire".equalsIgnoreCase(rs.getString("CODESET_STATUS")) ? "Y" : "N");
				codeMap.put("codesetPublished", rs.getString("CODESET_PUBLISH_FLAG"));
				valideValuesList.add(codeMap);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during loadValidValuesAsMap method " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return valideValuesList;

	}

	/**
	 * Returns the codesets assigned to the given objects, grouped by OBJECT_ID, optionally with
	 * their code values and extended properties. Node and codeset ids are written into the query
	 * text, and only the type id is bound. An SQLException is logged and the map built so far is
	 * returned.
	 */
	public Map<Integer, List<Codeset>> getAssignedCodesets(String objectTypeId, List<Integer> nodeIds,
			List<Integer> codesetIds, boolean fillCodeValues, boolean fillExtendedProps) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<Integer, List<Codeset>> codesetListMap = new HashMap<>();
		CodeDao codedao = new CodeDao();
		List<Codeset> codeSetList = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.cosesetdao.getassignedcodesetsbystcmids");

			// [10, 11] becomes 10,11. The lists hold Integers, so only digits, commas and minus
			// signs reach the query text.
			String id = nodeIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%OBJECTIDS%", id);

			String CodesetId = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%CODESETIDS%", CodesetId);
			pstm = con.prepareStatement(query);
			pstm.setString(1, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Codeset codeset = new Codeset();

				int codeSetId = rs.getInt("CODESET_ID");
				codeset.setId(codeSetId);
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC") == null ? "" : rs.getString("CODESET_DESC"));
				codeset.setCategoryId(rs.getInt("CATEGORY_ID"));

				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setLockedBy(rs.getString("CODESET_LOCKED_BY"));

				codeset.setVersionLabel(
						rs.getString("CODESET_VERSION_LABEL") == null ? "" : rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC") == null ? ""
						: rs.getString("CODESET_CHANGED_DESC"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				codeset.setAuditHistory(auditHistory);
				codeset.setPublished(
						(rs.getString("CODESET_PUBLISH_FLAG") != null && rs.getString("CODESET_PUBLISH_FLAG")
								.equalsIgnoreCase("Y")) ? true : false);
				// A NULL lock status throws NullPointerException here. That is not an
				// SQLException, so it leaves the method.
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y") ? true : false);
				if (fillCodeValues) {
					// Code values are loaded for each row, so a codeset assigned to several
					// objects is loaded once per object, and each object gets its own Codeset
					// instance.
					List<CodeVo> allCodes = codedao.getAllCodes(codeSetId + "", true);
					List<CodeValue> allCodeValues = new ArrayList<>();
					allCodes.stream().forEach(codeVo -> {
						if (fillExtendedProps) {
							new KeyValueDao();
							try {
								KeyValue kv = new KeyValue();
								kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								KeyValueHelper keyValueHelper = new KeyValueHelper();
								kv.setObjectId(codeVo.getCodeId());
								kv.setFromParent(false);
								List<KeyValue> keyvalue = keyValueHelper.getAllKeyValues(kv);
								codeVo.setExtendedProperties(keyvalue);
							} catch (Exception ex) {
								// A failed property lookup is logged, and the code is still added
								// without its properties.
								logger.error(
										"Exception Occured during getAssignedCodesets method " + ex.getMessage(), ex);
							}
						}
						allCodeValues.add(CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), fillExtendedProps));
					});
					codeset.setCodeValues(allCodeValues);

				}

				// The first codeset of an object id creates its list, and later ones are appended
				// to it.
				Integer objectId = rs.getInt("OBJECT_ID");
				if (codesetListMap.containsKey(objectId)) {
					codesetListMap.get(objectId).add(codeset);

				} else {
					codeSetList = new ArrayList<>();
					codeSetList.add(codeset);
					codesetListMap.put(objectId, codeSetList);
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAssignedCodesets method " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codesetListMap;
	}

	/**
	 * This will be used to fetch all associated codesets for SM_COLUMN/BGM_TERM
	 * Objects
	 * 
	 * @param objectTypeId
	 * @param nodeIds
	 * @return
	 * @throws DaoException
	 */
	public List<Codeset> getAssignedCodesets(String objectTypeId, List<Integer> nodeIds) throws DaoException {
		// Returns a flat list of the codesets assigned to the given objects, without grouping or
		// code values. Node ids go into the query text, and only the type id is bound.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<Codeset> codesetList = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.cosesetdao.getassignedcodesetsbyobjtypeidnodeid");
			String id = nodeIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%OBJECTIDS%", id);
			pstm = con.prepareStatement(query);
			pstm.setString(1, objectTypeId);
			rs = pstm.executeQuery();
			// The list is created only after the query runs, so a failure before that point
			// returns null instead of an empty list.
			codesetList = new ArrayList<>();
			while (rs.next()) {
				Codeset codeset = new Codeset();
				int codeSetId = rs.getInt("CODESET_ID");
				codeset.setId(codeSetId);
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(
						rs.getString("CODESET_DESC") == null ? "" : rs.getString("CODESET_DESC"));
				codeset.setCategoryId(rs.getInt("CATEGORY_ID"));
				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setLockedBy(rs.getString("CODESET_LOCKED_BY"));
				codeset.setVersionLabel(
						rs.getString("CODESET_VERSION_LABEL") == null ? ""
								: rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(
						rs.getString("CODESET_CHANGED_DESC") == null ? ""
								: rs.getString("CODESET_CHANGED_DESC"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codeset.setAuditHistory(auditHistory);
				codeset.setPublished(
						(rs.getString("CODESET_PUBLISH_FLAG") != null) && rs.getString("CODESET_PUBLISH_FLAG").equalsIgnoreCase("Y"));
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y"));
				codesetList.add(codeset);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAssignedCodesets method " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetList;
	}

	/**
	 * This will be used to assign codesets to a particular object (SM_COLUMN /
	 * BGM_TERM).
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param codesetIds
	 * @return
	 */
	public RequestStatus assignCodesets(int objectId, String objectTypeId, List<Integer> codesetIds,
			boolean unAsssignExisting) {
		// The status starts unsuccessful. Success is set only after the commit, and only when the
		// batch held at least one row.
		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is switched off so that the delete and the inserts are committed
			// together, or rolled back together in the catch.
			con.setAutoCommit(false);
			// With unAsssignExisting, every existing assignment of the object is deleted first.
			// Otherwise the ids already assigned are removed from codesetIds, which changes the
			// caller's list: if 3 and 5 are assigned and 3, 4, 5 are requested, only 4 is
			// inserted.
			if (unAsssignExisting) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.configurations.dao.configurationdao.deletecodesetconfiguration"));
				pstm.setString(1, objectId + "");
				pstm.setString(2, objectTypeId);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			} else {
				String objectType;
				// Any type id other than the SM_COLUMN id is looked up as BGM_TERM.
				if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
					objectType = "SM_COLUMN";
				} else {
					objectType = "BGM_TERM";
				}
				List<String> existedCodesets = new ConfigurationDao().getCodesetConfiguration(objectId + "",objectType);
				List<Integer> collect = existedCodesets.stream().map(mapper -> Integer.parseInt(mapper)).collect(Collectors.toList());
				codesetIds.removeAll(collect);
				
			}
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.configurations.dao.configurationdao.setcodestsconfiguration"));
			for (Integer codesetId : codesetIds) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId + "");
				pstm.setString(3, codesetId + "");
				pstm.addBatch();
				pstm.clearParameters();
			}
			// The object's workflow status is cleared, with UPDATED as the action, before the
			// batch runs.
			WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
			workflowHelper.deleteWorkFlowStatus(Integer.valueOf(objectId), Integer.parseInt(objectTypeId),
					WorkflowNode.ActionPerformed.UPDATED);
			int[] insertCount = pstm.executeBatch();
			con.commit();
			// An empty batch, for example when every requested id was already assigned, gives a
			// zero-length result and the already-assigned message.
			if (insertCount.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codeset(s) successfully assigned.");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Codeset(s) already assigned.");
			}
		} catch (SQLException | DaoException sqlException) {
			// A failure rolls back the uncommitted work on this connection. The failure message is
			// set, and success stays false.
			try {
				if (con != null)
					con.rollback();
			} catch (SQLException ex) {
				logger.error("Exception Occured during Method assignCodesets ", sqlException);
			}
			requestStatus.setStatusMessage("Failed to save codeset(s).");
			logger.error("Exception Occured during Method assignCodesets ", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	

	/**
	 * To unassign existing codesets
	 * 
	 * @param nodeType
	 * @param nodeId
	 * @return
	 */
	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds) {
		// Removes codeset assignments by node type. For a column or a term, the listed codeset ids
		// are written into the query text and the node and type id are bound. For a table, the
		// query takes the column type id and the table id, and codesetIds is not used. Any other
		// type returns an invalid-type status without touching the database.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			if (nodeType == Node.NodeType.SM_COLUMN) {
				String query = QueryReader
						.getDBQuery("com.ads.configurations.dao.configurationdao.unassignexistingcodesets");
				// [7, 9] becomes 7,9 in place of %CODESETIDS%.
				String codesetId = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
				query = query.replace("%CODESETIDS%", codesetId);
				pstm = con.prepareStatement(query);
				pstm.setString(1, nodeId + "");
				pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			} else if (nodeType == Node.NodeType.SM_TABLE) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.codesetmanager.dao.cosesetdao.deletecodesetconfigurationbytableId"));
				pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setString(2, nodeId + "");
			} else if (nodeType == Node.NodeType.BGM_TERM) {
				String query = QueryReader
						.getDBQuery("com.ads.configurations.dao.configurationdao.unassignexistingcodesets");
				String codesetId = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
				query = query.replace("%CODESETIDS%", codesetId);
				pstm = con.prepareStatement(query);
				pstm.setString(1, nodeId + "");
				pstm.setString(2, AMMObjectTypes.BGM_TERM_ID);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Node type");
				return requestStatus;
			}
			int result = pstm.executeUpdate();
			// Workflow status is cleared only when rows were removed, using the type id that
			// matches the node type. Success is set only in that case.
			if (result > 0){
				WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
				if (nodeType == Node.NodeType.SM_COLUMN) {
					workflowHelper.deleteWorkFlowStatus(Integer.valueOf(nodeId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
						WorkflowNode.ActionPerformed.UPDATED);
				}
				else if (nodeType == Node.NodeType.BGM_TERM) {
					workflowHelper.deleteWorkFlowStatus(Integer.valueOf(nodeId), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
						WorkflowNode.ActionPerformed.UPDATED);
				}
				else {
					// Reached for SM_TABLE; the node id is passed to getColumnIdsByTableId.
					SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
					workflowHelper.deleteWorkFlowStatus(environmentHelper.getColumnIdsByTableId(nodeId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
						WorkflowNode.ActionPerformed.UPDATED);
				}
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codesets Unassigned successfully");
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Codesets Unassignment failed");
			logger.error("Exception Occured during unassignExistingCodesets method" + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;

	}


	

	/**
	 * To fetch parent codeValues and mapping with new codeValues and insert
	 * key-value to new codevalues
	 * 
	 * @param newCodesetId
	 * @param oldCodeVoList
	 * @param userDetails
	 */

	public void insertKeyValuesToNewCodeValues(String newCodesetId, List<CodeVo> oldCodeVoList,
			UserDetails userDetails) {

		// Copies extended properties from old codes onto the matching codes of newCodesetId. A
		// match needs the same code name, standard value, environment name and system id, ignoring
		// case, and the first match receives the properties. Any exception, including get(0) on an
		// empty match list, is logged and ends the copy for the remaining codes.
		try {
			List<CodeVo> newCodeVoList = getAllCodesBycodesetId(newCodesetId);
			List<KeyValue> allCodesKeyValues = new ArrayList<KeyValue>();
			for (CodeVo oldCode : oldCodeVoList) {

				// Only old codes that have at least one property are matched; the others are
				// skipped.
				if (oldCode.getExtendedProperties().size() > 0) {
					List<CodeVo> collectNewCodeVo = newCodeVoList.stream().filter(newCode -> newCode.getCodeName().equalsIgnoreCase(oldCode.getCodeName())
						&& newCode.getCodeStndValue().equalsIgnoreCase(oldCode.getCodeStndValue())
						&& newCode.getSystemEnvName().equalsIgnoreCase(oldCode.getSystemEnvName())
						&& newCode.getSystemId().equalsIgnoreCase(oldCode.getSystemId())).collect(Collectors.toList());
					List<KeyValue> extendedProperties = oldCode.getExtendedProperties();
					extendedProperties.stream().forEach(keyVo -> {
						// The old property objects are changed in place: id becomes 0 and
						// subKeyValues takes keyValues, so the caller's list holds the changed
						// objects afterwards.
						keyVo.setId(0);
						keyVo.setSubKeyValues(keyVo.getKeyValues());
					});
					KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
					KeyValue kv = new KeyValue();
					kv.setObjectId(collectNewCodeVo.get(0).getCodeId());
					kv.setParentObjectId(collectNewCodeVo.get(0).getCodeId());
					kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
					keyValueHelper.insertOrUpdateKeyValueConfig(kv, extendedProperties);
				}

			}
			if (allCodesKeyValues.size() > 0) {
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.insertKeyValue(allCodesKeyValues, userDetails.getUserId());
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during insertKeyValuesToNewCodeValues method "  + exception.getMessage(), exception);
		}
	}

	
	
	/**
	 * This will be used to fetch the lock details of the given list of codeset ids
	 * 
	 * @param codesetIds
	 * @return
	 * @throws DaoException
	 */
	public HashMap<Integer, String> getLockDetails(List<String> codesetIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<Integer,String> lockedMap  = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectlockstatusandlockbybycodesetids");
			StringBuilder sb = new StringBuilder("");
			// only digits, signs, separators and list brackets may reach the query text
			List codesetIdsList = Arrays.asList(codesetIds.toString().replaceAll("[^0-9,\\-\\[\\] ]", "").split(","));
			// the ids are split into chunks of 999, each further chunk joined as its own IN clause
			List<List<String>> codesetIdslist1 = Lists.partition(codesetIdsList, 999);
			// For example, ids 4 and 9 give the text [4, 9], which splits into [4 and  9]; the
			// first chunk's toString, [[4,  9]], loses every bracket and leaves 4,  9. Likewise,
			// 1500 ids give a chunk of 999 and one of 501.
			int i=0;
				for(List<String> csSIds : codesetIdslist1) {
					if (i==0) {
					// The first chunk fills the IN list already written in the query text around
					// the placeholder; later chunks close it and add ") OR CODESET_ID in (...",
					// which the query text's closing bracket ends.
					sb.append(" ").append(csSIds.toString().replace("[", "").replace("]", "")).append("");
				}else {
					sb.append(") OR CODESET_ID in (").append(csSIds.toString().replace("[", "").replace("]", ""));
				}
					i++;
				}
			query  = query.replace("%CODESET_IDS%",sb.toString());
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			while(rs.next()) {
				// Keyed by CODESET_ID; the value joins columns 2 and 3 with a colon.
				lockedMap.put(rs.getInt("CODESET_ID"), rs.getString(2)+":"+rs.getString(3));
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in getLockDetails ", expObj);
			throw new DaoException("Exception in method getLockDetails " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return lockedMap;
	}

	
	/**
	 * Loads codesets by an id list, optionally with code values whose extended properties are
	 * fetched one code at a time. The ids are joined with commas, e.g. 3,8,15, and replace
	 * %CODESETIDS% in the query text. They are Integers, so only digits, commas and minus signs
	 * enter it.
	 */
	public List<Codeset> getCodesetsByIds(List<Integer> codesetIds, boolean fillCodeValues, boolean fillExtendedProps) throws DaoException {
		String codesetIdstr = codesetIds.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(","));
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Codeset> codesetsList = new ArrayList<>();
		Codeset codeset = null;
		CodeDao codedao = new CodeDao();
		
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetids");
			query = query.replaceAll("%CODESETIDS%", codesetIdstr);
			pstm = con.prepareStatement(query);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeset = new Codeset();
				codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codeset.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));
				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
				codeset.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
				// A NULL lock status throws NullPointerException, which the SQLException catch
				// does not handle.
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codeset.setAuditHistory(auditHistory);
				codesetsList.add(codeset);
				if(fillCodeValues) {
					List<CodeVo> allCodes = codedao.getAllCodes(codeset.getId()+"", true);
					List<CodeValue> allCodeValues = new ArrayList<>();
					allCodes.stream().forEach(codeVo->{
						if(fillExtendedProps){
							try {
							KeyValue kv = new KeyValue();
							kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
							KeyValueHelper keyValueHelper = new KeyValueHelper();
							kv.setObjectId(codeVo.getCodeId());
							kv.setFromParent(false);
							List<KeyValue> keyvalue =keyValueHelper.getAllKeyValues(kv);
							codeVo.setExtendedProperties(keyvalue);
							}catch (Exception ex) {
								logger.error("Exception Occured during getCodesets method " + ex.getMessage(), ex);
							}
						}
						allCodeValues.add(CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), fillExtendedProps));
					});
					codeset.setCodeValues(allCodeValues);
				}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getCodeset for id " + codesetIds), sqlException);
			throw new DaoException("Exception Occured in getCodeset method,for codesetId: " + codesetIds);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetsList;
	}

	
	/**
	 * Finds one codeset by category and name, and uses only the first row. With no row it throws a
	 * DaoException with its own message; that is not an SQLException, so it reaches the caller
	 * unchanged.
	 */
	public Codeset getCodeset(int categoryId,String codesetName, boolean fillCodeValues, boolean fillExtendedProps) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Codeset codeset = null;
		CodeDao codedao = new CodeDao();
		
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcategoryidandname");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, categoryId);
			pstm.setString(2, codesetName);
			rs = pstm.executeQuery();
			if(rs.next()) {
				codeset = new Codeset();
				codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codeset.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));
				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
				codeset.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codeset.setAuditHistory(auditHistory);
				if(fillCodeValues) {
					List<CodeVo> allCodes = codedao.getAllCodes(codeset.getId()+"", true);
					List<CodeValue> allCodeValues = new ArrayList<>();
					allCodes.stream().forEach(codeVo->{
						if(fillExtendedProps){
							try {
							KeyValue kv = new KeyValue();
							kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
							KeyValueHelper keyValueHelper = new KeyValueHelper();
							kv.setObjectId(codeVo.getCodeId());
							kv.setFromParent(false);
							List<KeyValue> keyvalue =keyValueHelper.getAllKeyValues(kv);
							codeVo.setExtendedProperties(keyvalue);
							}catch (Exception ex) {
								logger.error("Exception Occured during getCodesets method " + ex.getMessage(), ex);
							}
						}
						allCodeValues.add(CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), fillExtendedProps));
					});
					codeset.setCodeValues(allCodeValues);
				}
				}else {
					throw new DaoException("Invalid Combination of categoryId and codesetName/The given codeset is retired or published");
				}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getCodeset for id " + categoryId), sqlException);
			throw new DaoException("Exception Occured in getCodeset method,for codesetId: " + categoryId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeset;
		
	}

	 

 public Codeset getCodeset(int categoryId, String codesetName,
		    float version, boolean fillCodeValues,
		    boolean fillExtendedProps) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Codeset codeset = null;
		CodeDao codedao = new CodeDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetidandnameandversion"));
			pstm.setInt(1, categoryId);
			pstm.setString(2, codesetName);
			// The version is bound as the float's text, for example 2.5 for 2.5f and 1.0 for 1f.
			pstm.setString(3, version+"");
			rs = pstm.executeQuery();

			// No matching row throws a DaoException that passes the SQLException catch unchanged.
			if (!rs.next()) {
				throw new DaoException("Invalid Combination of categoryId, codesetName and version/The given codeset is retired or published");
			}
			codeset = new Codeset();
			codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
			codeset.setCategoryId(Integer.parseInt(rs
					.getString("CATEGORY_ID")));
			codeset.setName(rs.getString("CODESET_NAME"));
			codeset.setDescription(rs.getString("CODESET_DESC"));
			codeset.setStatus(APIConstants.Status.getStatus(rs
					.getString("CODESET_STATUS")));
			codeset.setVersion(rs.getFloat("CODESET_VERSION"));
			codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
			codeset.setChangedDescription(rs
					.getString("CODESET_CHANGED_DESC"));
			codeset.setPublished(ApplicationUtil.parseBoolean(rs
					.getString("CODESET_PUBLISH_FLAG")));
			codeset.setLocked(rs.getString("CODESET_LOCK_STATUS")
					.equalsIgnoreCase("y"));
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			auditHistory.setCreatedDate(rs
					.getTimestamp("CREATED_DATE_TIME"));
			auditHistory.setLastModifiedBy(rs
					.getString("LAST_MODIFIED_BY"));
			auditHistory.setLastModifiedDate(rs
					.getTimestamp("LAST_MODIFIED_DATE_TIME"));
			codeset.setAuditHistory(auditHistory);
			if (fillCodeValues) {
				List<CodeVo> allCodes = codedao.getAllCodes(
						codeset.getId() + "", true);
				List<CodeValue> allCodeValues = new ArrayList<CodeValue>();

					allCodes.stream().forEach(codeVo -> {
						if (fillExtendedProps) {
							try {
								KeyValue kv = new KeyValue();
								kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								KeyValueHelper keyValueHelper = new KeyValueHelper();
								kv.setObjectId(codeVo.getCodeId());
								kv.setFromParent(false);
								List<KeyValue> keyvalue = keyValueHelper
										.getAllKeyValues(kv);
								codeVo.setExtendedProperties(keyvalue);
							} catch (Exception ex) {
								logger.error("Exception Occured during getCodeset method "
										+ ex.getMessage(),ex);
							}
						}	
					allCodeValues.add(CodeHelper
						.copyCodeVoToCodeValue(codeVo,new CodeValue(), fillExtendedProps));
					});
				codeset.setCodeValues(allCodeValues);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during in Method getCodeset for id "
							+ categoryId),sqlException);

			throw new DaoException(
					"Exception Occured in getCodeset method,for codesetId: "
							+ categoryId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codeset;
	}

    /**
     * Loads the codesets first to get their names and categories, on a separate connection, then
     * retires each by name and category in one batch. Ids that are not found are left out of the
     * batch. Success needs at least one codeset to be found.
     */
    public RequestStatus retireCodesets(List<Integer> codesetIds)
            throws DaoException {
        List<Codeset> codeset = getCodesetsByIds(codesetIds, false, false);
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int[] i;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.retirecodesetsbycatname"));
            for (Codeset codset : codeset) {

                pstm.setString(1, codset.getName());
                pstm.setInt(2, codset.getCategoryId());
                pstm.addBatch();
            }
            i = pstm.executeBatch();

            if (i.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during Retire Codeset Details ",
                    sqlException);

            throw new DaoException("Exception Occured in Retire method ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return requestStatus;
    }

    /**
     * Lists a category's retired codesets as API Codeset objects with audit history. CODESET_ID
     * and CATEGORY_ID are parsed from strings, so a NULL in either throws NumberFormatException.
     */
    public List<Codeset> getRetireCodesets(int categoryId)
            throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<Codeset> codesetsList = new ArrayList<Codeset>();
        Codeset codeset;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getretirecodesetsbycatid");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, categoryId);
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();

            while (rs.next()) {
                codeset = new Codeset();
                codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
                codeset.setCategoryId(Integer.parseInt(rs
                        .getString("CATEGORY_ID")));
                codeset.setName(rs.getString("CODESET_NAME"));
                codeset.setDescription(rs.getString("CODESET_DESC"));
                codeset.setStatus(APIConstants.Status.getStatus(rs
                        .getString("CODESET_STATUS")));
                codeset.setVersion(rs.getFloat("CODESET_VERSION"));
                codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
                codeset.setChangedDescription(rs
                        .getString("CODESET_CHANGED_DESC"));
                codeset.setPublished(ApplicationUtil.parseBoolean(rs
                        .getString("CODESET_PUBLISH_FLAG")));
                codeset.setLocked(rs.getString("CODESET_LOCK_STATUS")
                        .equalsIgnoreCase("y"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs
                        .getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs
                        .getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs
                        .getTimestamp("LAST_MODIFIED_DATE_TIME"));
                codeset.setAuditHistory(auditHistory);
                codesetsList.add(codeset);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                            .escapeJava("Exception Occured during in Method getRetireCodeset for id "
                                    + categoryId),
                    sqlException);
            throw new DaoException("Exception Occured in getRetireCodeset method,"
                    + "for CategoryId: " + categoryId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return codesetsList;
    }

   /**
    * Batched form of unPublishCodeset. For every codeset found, it batches a delete of its
    * published records, a new-version update keyed by category and trimmed name, and an unpublish
    * update by id. The delete batch runs first, then the other two in that order.
    */
   public RequestStatus unPublishCodesets(List<Integer> codeSetIds) throws DaoException {
        List<Codeset> codesetvo = getCodesetsByIds(codeSetIds, false, false);
        Connection con = null;
        PreparedStatement pstm = null;
       PreparedStatement pstm2 = null;
       PreparedStatement pstm3 = null;
       int count;
       CommonDao commonDaoObj =new CommonDao();
       RequestStatus updateStatus=new RequestStatus<>(true);
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.unpulishcodeset"));
            pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.delpublshdcodeset"));
           pstm3=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatenewverpublshed"));
            for(Codeset codesetVo:codesetvo) {
                pstm2.setInt(1,codesetVo.getId());
                pstm2.addBatch();
                // The last modifier comes from the stored audit history, not from the caller.
                // getDateTime is called for each binding.
                pstm3.setString(1,codesetVo.getAuditHistory().getLastModifiedBy());
                pstm3.setTimestamp(2,commonDaoObj.getDateTime());
                pstm3.setInt(3, codesetVo.getCategoryId());
                pstm3.setString(4, codesetVo.getName().trim());
                pstm3.setInt(5,codesetVo.getCategoryId());
                pstm3.setString(6, codesetVo.getName().trim());
                pstm3.addBatch();
                pstm.setString(1, codesetVo.getAuditHistory().getLastModifiedBy());
                pstm.setTimestamp(2, commonDaoObj.getDateTime());
                pstm.setInt(3, codesetVo.getId());
                pstm.addBatch();
                }
           int [] executeBatch = pstm2.executeBatch();
           count = pstm2.getUpdateCount();
           // getUpdateCount returns -1 once the batch has run, so the rows removed are recounted
           // from the per-statement batch results; entries reported as SUCCESS_NO_INFO (-2) count
           // as zero.
           count = count < 0 ? (IntStream.of(executeBatch).map(c -> Math.max(c, 0)).sum()) : count;
            // The condition holds for any count of zero or more, so the new-version and unpublish
            // batches run even when no published rows were deleted.
            if(count > 0 || count == 0){
                pstm3.executeBatch();
                pstm.executeBatch();
            }
       }
        catch (SQLException expObj) {
           updateStatus.setRequestSuccess(false);
            expObj.printStackTrace();
           logger.error("Exception occured in method : unPublishCodeset: ",expObj);
            throw new DaoException("Exception occured in method : unPublishCodeset: "+expObj.getMessage());
        }
         finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(pstm2);
           ADSConnectionPool.release(pstm3);
           ADSConnectionPool.release(con);
         }
       return updateStatus;
    }

	/**
	 * Renames and re-describes several codesets in two batches, the codeset update and the
	 * publish-history update. Each codeset's stored name is read first, and both batches bind it
	 * as a key parameter. Codesets whose name is not found are left out of both batches.
	 */
	public RequestStatus updateCodesets(List<CodesetVo> codesetsList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		ResultSet rs = null;
		
		CommonDao commonDaoObj=new CommonDao();
		Timestamp timeStamp=commonDaoObj.getDateTime();
		String oldCodesetName="";
		boolean flag=false;
		RequestStatus  requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updtcsmcodesetwhrcid"));
			pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updtcsmpublishhistory"));
		    for(CodesetVo codesetVo:codesetsList){
		    	oldCodesetName="";
		    	// A new lookup statement is prepared for each codeset in the list.
		    	pstm3=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectcodesetnamebycodesetid"));
		    	pstm3.setString(1, codesetVo.getCodesetId());
		    	rs=pstm3.executeQuery();
				while (rs.next()) {
					oldCodesetName=rs.getString("CODESET_NAME");
			    }
				if(!"".equals(oldCodesetName)){
					pstm.setString(1, codesetVo.getCodesetName());
					pstm.setString(2, codesetVo.getDescription());
				    pstm.setTimestamp(3, timeStamp);
					pstm.setString(4, codesetVo.getLastModifiedBy());
					pstm.setString(5, oldCodesetName);
					pstm.setString(6, codesetVo.getCategoryId());
					pstm.addBatch();
					
					pstm2.setString(1,  codesetVo.getCodesetName());
					pstm2.setString(2, codesetVo.getLastModifiedBy());
					pstm2.setTimestamp(3, timeStamp);
					pstm2.setString(4, oldCodesetName);
					pstm2.setString(5, codesetVo.getCategoryId());
					pstm2.addBatch();
				}
			}
			if (pstm != null) {
				int[] executeBatch = pstm.executeBatch();
				if (executeBatch.length>0) {
					// The history batch runs, and success is reported, only when every codeset was
					// batched. With three codesets of which one is unknown, two updates run, 2
					// differs from 3, and the result is false even though those two updates
					// already ran.
					if(codesetsList.size()==executeBatch.length){
						if(pstm2 != null){
							pstm2.executeBatch();
							flag=true;
						}
						else
						{
							flag=false;
						}
					}
				}
			}
		
	} catch (SQLException sqlException) {
		logger.error("Exception Occured during updateCodesets",sqlException);
		requestStatus.setRequestSuccess(false);
		requestStatus.setStatusMessage("Exception Occured in editCodeset method");
		throw new DaoException("Exception Occured during updateCodesets ");
	} finally {
		ADSConnectionPool.release(pstm2);
		ADSConnectionPool.release(pstm3);
		ADSConnectionPool.release(rs, pstm, con);
	}
		requestStatus.setRequestSuccess(flag);
		return requestStatus;
   }

	/**
	 * Retrieving codeset Ids from database by using CodesetName and CategoryId
	 * 
	 * @param codesets
	 * @return codesetIdsMap
	 * @throws DaoException
	 */

	public Map<String, Integer> getCodesetIdsMap(List<Codeset> codesets)
			throws DaoException {
		// Maps name:categoryId to the codeset id for each input, so Units in category 12 gives the
		// key Units:12. Codesets not found are left out. One query runs per codeset, all on the
		// same statement.
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, Integer> codesetIdsMap = new HashMap<String, Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodeset"));
			for (Codeset codeSet : codesets) {
				pstm.setString(1, codeSet.getName());
				pstm.setInt(2, codeSet.getCategoryId());
				pstm.setInt(3, codeSet.getCategoryId());
				pstm.setString(4, codeSet.getName());
				rs = pstm.executeQuery();
				if (rs.next()) {
					codesetIdsMap.put(codeSet.getName() + ":"
							+ codeSet.getCategoryId(),
							Integer.parseInt(rs.getString("CODESET_ID")));
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getCodesets",sqlException);
			throw new DaoException(
					"Exception Occured in getCodesets method,for CodesetVos: "
							+ codesets);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetIdsMap;
	}

	/**
	 * Groups codesets by category for the given category ids, which are passed as one comma string
	 * such as 2,5,9 to the same query getCodeSets uses.
	 */
	public HashMap<Integer, List<Codeset>> getCodesetsByCategoryIds(
			List<Integer> categoryIds) throws DaoException {
		HashMap<Integer, List<Codeset>> codesetsByCategoryId = new HashMap<Integer, List<Codeset>>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Codeset codeset = null;
        String categoryids = categoryIds.stream().map(String::valueOf)
                .collect(Collectors.joining(","));

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getcodesets"));
			pstm.setString(1, categoryids);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				// Category_ID reads the CATEGORY_ID column because JDBC column labels are not
				// case-sensitive.
				int mappingId = rs.getInt("Category_ID");
				List<Codeset> codesets = codesetsByCategoryId.get(mappingId) == null ? new ArrayList<Codeset>()
						: codesetsByCategoryId.get(mappingId);

				codeset = new Codeset();
				codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codeset.setCategoryId(Integer.parseInt(rs
						.getString("CATEGORY_ID")));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));
				codeset.setStatus(APIConstants.Status.getStatus(rs
						.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs
						.getString("CODESET_CHANGED_DESC"));
				codeset.setPublished(ApplicationUtil.parseBoolean(rs
						.getString("CODESET_PUBLISH_FLAG")));
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS")
						.equalsIgnoreCase("y"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs
						.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs
						.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codeset.setAuditHistory(auditHistory);

				codesets.add(codeset);
				// put runs for every row; when the list was already stored, it stores the same
				// list again.
				codesetsByCategoryId.put(mappingId, codesets);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getCodesets",sqlException);
			throw new DaoException(
					"Exception Occured in getCodesets method,for Codesets: "
							+ categoryIds);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codesetsByCategoryId;
	}

}
