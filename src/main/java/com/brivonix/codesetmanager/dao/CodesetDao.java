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

// Data access methods for adding, listing, searching, editing and exporting codesets,
// plus lookups for category names and ids.
public class CodesetDao{
	private final static Logger logger=LogManager.getLogger(CodesetDao.class);

	private UserDetails userDetails;

	public CodesetDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public CodesetDao() {
	}


	public RequestStatus addCodeset(CodesetVo codesetDetails,String category_id)throws DaoException{

		RequestStatus reqStatus = new RequestStatus();
		
		// Check if code can be created
				boolean canCreate = ApplicationUtil.canCreateCSMCodeset();
				// The license check runs before a connection is opened, so a refused create costs
				// no database work and returns status 500 without throwing.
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
		// One timestamp is used for both the created and last-modified columns, so a new codeset
		// starts with equal values in the two.
		Timestamp timeStamp=CommonDao.getDateTime();	
		String createdBy=codesetDetails.getCreateBy();	
		String lastmodifiedBY = createdBy;
		try{
			con=ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.instintocsmcodeset2"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectinsertedcodeset"));
			
			pstm.setString(1, codesetName);// codeset name
			pstm.setString(2,codesetDescr);// codeset desc	
			// A non-numeric category id throws NumberFormatException, which is not caught as a
			// SQLException and happens before any row is written.
			pstm.setInt(3,Integer.parseInt(category_id));// category id
			pstm.setString(4, createdBy);//created by
			pstm.setTimestamp(5, timeStamp);//created date
			pstm.setString(6, lastmodifiedBY);//Last modified by			
			pstm.setTimestamp(7,timeStamp); 	//Last modified Date		
			pstm.setString(8, "Active");//Status
			pstm.setString(9, codesetDetails.getCodesetversion());//version
			pstm.setString(10, codesetDetails.getCodesetversionlabel());//version label
			pstm.setString(11, codesetDetails.getCodesetchangeddesc());//Codeset changed desc
			pstm.setString(12, "N");//Delete flag
				
			int i=pstm.executeUpdate();
			// The new id is read back by name and category instead of from generated keys. If that
			// lookup returns no row, the request status stays unset and no id is returned.
			if(i > 0){
				pstm2.setString(1, codesetName);
				// The category id is bound twice here (positions 2 and 3), along with the name at
				// positions 1 and 4, so the parameter order must match the select query exactly.
				pstm2.setInt(2, Integer.parseInt(category_id));
				pstm2.setInt(3, Integer.parseInt(category_id));
				pstm2.setString(4, codesetName);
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
				// The failure status set above is never returned to the caller, because this throw
				// replaces it; the caller sees only the DaoException.
				throw new DaoException("Exception Occured during Codeset a Codeset ");
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding a Codeset for category "+category_id), sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			// As in the zero-rows case, the status fields set here are lost and the caller only
			// receives the DaoException.
			throw new DaoException("Exception Occured during addCodeset method,for categoryId: "+category_id);
		}finally{
			// Releases the lookup result set and statement before the insert statement and
			// connection; every resource was set up inside the try, so any of them may still be
			// null here.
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
			// The master-category flag is bound as the string "1" or "0", and the user id follows
			// at the next position; the query decides which categories' codesets the user may see.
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
			// A null flag is treated like any unknown value and falls through to the default query
			// by category id.
			if(tempFlag == null){
				tempFlag = "";
			}
			con = ADSConnectionPool.getConnection();
			if(tempFlag.equalsIgnoreCase("codesFlag")){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcontscids"));
				pstm.setInt(1, Integer.parseInt(categoryId));
				rs = pstm.executeQuery();		
			}
			else	if(tempFlag.equalsIgnoreCase("validation")){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getallcodesetvalidation"));
				// The validation query binds the category id as a string, while the other two
				// branches parse it to an int, so only those branches fail on a non-numeric id.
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
			// The search text is wrapped in % on both sides and bound to both the name and the
			// description, so an empty string matches every codeset in the category. A null search
			// text becomes "%null%".
			pstm.setString(2, "%"+searchName+"%");
			pstm.setString(3, "%"+searchName+"%");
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
				// Line breaks in descriptions become spaces so each description stays on one line
				// in the output, for example "a\r\nb" becomes "a  b".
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
			con	                         = ADSConnectionPool.getConnection();
			pstm                           = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcategorywhrcid"));
			pstm.setInt(1,Integer.parseInt(categoryId));
			rs                             = pstm.executeQuery();
			
			if(rs.next())
			{
				categoryName							=	rs.getString("CATEGORY_NAME");	
			}
			// An unknown category id returns "" rather than null.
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
			con                             = ADSConnectionPool.getConnection();
			pstm                            = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcsmcodesetwhrcid"));
			pstm.setInt(1,Integer.parseInt(codesetID));
			rs                              = pstm.executeQuery();				

			// If more than one row matches, only the last row is kept. No row gives null. The
			// fields are joined with "~", for example "12~Gender~Sex codes", and a null
			// description appears as the text "null".
			while(rs.next())
			{
				codesetId							=	rs.getInt("CODESET_ID");	
				codesetName							=	rs.getString("CODESET_NAME");			
				codesetDesc							=	rs.getString("CODESET_DESC");	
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
			rs                         = pstm3.executeQuery();
			while(rs.next()){
				oldCodesetName			=	rs.getString("CODESET_NAME");				
			}
			// An empty old name means no codeset was found for this id, including id 0 from a null
			// input. The method then returns an unsuccessful status without updating anything.
			if(!"".equals(oldCodesetName)){
				
				pstm                        = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updtcsmcodesetwhrcid"));
				pstm.setString(1, codesetName);
				pstm.setString(2, codesetDesc);
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, lastModifiedBy);
				// The update targets the row by its old name and category id rather than by
				// codeset id, so the old name must be read first.
				pstm.setString(5, oldCodesetName);
				pstm.setString(6, codesetDetails.getCategoryId());
				int i = pstm.executeUpdate();
				if(i>0){	
					// Publish history is renamed only after the codeset row changed. The two
					// updates are not wrapped in a transaction here, so a failure in this second
					// update leaves the first one in place.
					pstm2                    = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updtcsmpublishhistory"));
				
					pstm2.setString(1, codesetName);
					pstm2.setString(2, lastModifiedBy);
					pstm2.setTimestamp(3, timeStamp);
					
					pstm2.setString(4, oldCodesetName);
					// The category id is trimmed and parsed here but bound as a raw string in the
					// update above.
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
			// Both the lookup statement and the conditional statements are released; release is
			// called even when pstm or pstm2 was never created.
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm3);
			ADSConnectionPool.release(rs,pstm, con);    // include Resultset
		}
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
				// A null created or modified timestamp would throw NullPointerException from
				// toString.
				createdDate			=	rs.getTimestamp("CREATED_DATE_TIME").toString();				
				createdBy			=	rs.getString("CREATED_BY");
				modifiedDate		=	rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString();				
				modifiedBy			=	rs.getString("LAST_MODIFIED_BY");
				
				// The fields are joined with a backtick, so a backtick inside any of the values
				// would shift the fields for whoever splits this string.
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


	
		
	
	public Workbook exportCodeSetsToExcel(String categoryId){
		List<CodeVo> exportList = new ArrayList<CodeVo>();
		CodeVo codeVo = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try{
			con	=	ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltjoincodevaluecodeset"));
			pstm.setString(1, categoryId);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			
			while(rs.next()){
				codeVo = new CodeVo();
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
			// The workbook is built from a list held fully in memory. A fetch size of 1000 only
			// batches reads from the database.
			return new CodesExcelHandler().exportCodeSetsToExcel(exportList);
		}
		catch(SQLException e){
			logger.error(ApplicationUtil.escapeJava("Unable to Export Excel Data for id,Exception occured in exportCodeSetsToExcel method"+categoryId), e);
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		// On a SQL error an empty workbook is returned instead of an exception, so callers cannot
		// tell a failure from a category with no codes.
		return new XSSFWorkbook();
	}




	public String getCategoryId(String codesetId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		String category_Id = null;

		try{
			con	=	ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcidfromcodeset"));
			// A non-numeric id throws NumberFormatException to the caller, while a SQL error is
			// only logged and null is returned.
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

}
