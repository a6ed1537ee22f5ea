/*
 * Runs keyword searches across projects, releases and migration objects, and loads one project's
 * details together with its releases and migration objects, turning database rows into Project,
 * Release and MigrationObject beans. Each method borrows a connection from ADSConnectionPool,
 * prepares a query text looked up by key through QueryReader, binds its parameters by position,
 * maps each row, and hands the result set, statement and connection back to the pool in a finally
 * block. The three search methods share one pattern: a fixed run of object-type ids and
 * history-type codes, then the search term repeated in every remaining slot, either as given or
 * wrapped in % wildcards. The detail method runs three queries in sequence over one connection and
 * returns their results packed into a single untyped list. Any failure is logged and rethrown as
 * DaoException.
 */
package com.cs.cmm.projects.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.util.CMMResourceDetails;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps no instance fields; every method works only with locals and its own pooled connection.
 */
public class RMGlobalSearchDAO {
	
	private static final Logger logger = LogManager.getLogger(RMGlobalSearchDAO.class);
	
	
	/**
	 * Returns one Project per row the projectsearch query yields for the term, each with a
	 * resource bean attached; on success the list is never null and is empty when nothing matches.
	 * searchOption selects exact matching only when it equals Exact ignoring case; any other
	 * value, including null, takes the wildcard form.
	 */
	public List<Project> getProjectSearchResults(String searchString,String searchOption) throws DaoException
	{
		
		Connection con= null;
        PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Project> rmSearchResults = new ArrayList<Project>();

		try{
			
			con= ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
			QueryReader.getDBQuery("com.cs.cmm.projects.dao.rmglobalsearchdao.projectsearch"));
			
			// Asks the driver to fetch rows in batches of up to 1000, which cuts round trips for
			// large results; it is a hint and does not cap how many rows come back.
			pstm.setFetchSize(1000);
			
			// Slots 1 to 14 carry only constants, the project object-type id and the add or edit
			// history codes, in the order the query text expects; JDBC binds purely by index, so
			// moving a placeholder in that text means reordering these calls.
			pstm.setString(1, AMMObjectTypes.RM_PROJECT_ID);
			pstm.setInt(2, DatabaseUtil.HISTORY_TYPE_ADD);
			pstm.setString(3, AMMObjectTypes.RM_PROJECT_ID);
			pstm.setInt(4, DatabaseUtil.HISTORY_TYPE_ADD);
			pstm.setString(5, AMMObjectTypes.RM_PROJECT_ID);
			pstm.setString(6, AMMObjectTypes.RM_PROJECT_ID);
			pstm.setInt(7, DatabaseUtil.HISTORY_TYPE_EDIT);
			pstm.setString(8, AMMObjectTypes.RM_PROJECT_ID);
			pstm.setInt(9, DatabaseUtil.HISTORY_TYPE_EDIT);
			pstm.setString(10, AMMObjectTypes.RM_PROJECT_ID);
			pstm.setString(11, AMMObjectTypes.RM_PROJECT_ID);
			pstm.setString(12, AMMObjectTypes.RM_PROJECT_ID);;
			pstm.setInt(13, DatabaseUtil.HISTORY_TYPE_ADD);
			pstm.setString(14, AMMObjectTypes.RM_PROJECT_ID);
			
			// The same term fills all nine slots, 15 through 23. For the term abc, exact mode
			// binds abc nine times and the other mode binds %abc% nine times; with a null term,
			// exact mode binds null while the other mode binds the text %null%, because Java
			// string concatenation turns null into the word null.
			if("Exact".equalsIgnoreCase(searchOption)){
				for(int i =15;i<=23;i++){
					pstm.setString(i, searchString);
				}
			}else{
				for(int i =15;i<=23;i++){
					pstm.setString(i, "%"+searchString+"%");
				}
			}
			
			rs = pstm.executeQuery();
			Project project;
			CMMResourceDetails cmmdetails = null;
            // Rows map one-to-one to list entries in the order the query returns them, so repeated
            // rows in the result stay repeated here.
            while (rs.next()) 
            {
            	// A fresh Project and CMMResourceDetails are created for every row, so no two list
            	// entries share a bean.
            	project =  new Project();
            	cmmdetails = new CMMResourceDetails();
            	project.setProjectId(rs.getInt("PROJECTID"));
            	project.setProjectName(rs.getString("PROJECTNAME"));
            	project.setProjectDescription(rs.getString("PROJECTDESC"));
            	project.setCreatedBy(rs.getString("CREATED_BY"));
            	project.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
            	project.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            	project.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				
				// The resource columns come back on the same row as the project, so each project
				// gets its own resource bean filled from that row.
				cmmdetails.setResourceId(rs.getInt("RESOURCEID"));
				cmmdetails.setResourceName(rs.getString("RESOURCENAME"));
				cmmdetails.setResourceDescription(rs.getString("RESOURCEDESC"));
				cmmdetails.setResourceCellPhone(rs.getString("RESOURCECELLPHONE"));
				cmmdetails.setResourceHomePhone(rs.getString("RESOURCEHOMEPHONE"));
				cmmdetails.setResourceEmail(rs.getString("RESOURCEEMAIL"));
				
				project.setResourceDetails(cmmdetails);
				rmSearchResults.add(project);
            }

			}catch(Exception e){
				// The log entry keeps the full stack trace, while the thrown DaoException carries
				// only the cause's message appended to the text, so callers get no chained cause.
				logger.error(ApplicationUtil.escapeJava("Exception occured in method:getProjectSearchResults with search string:"+searchString),e);
				throw new DaoException("Exception occured in method:getProjectSearchResults with search string:"+searchString+e.getMessage());
			}
			finally {
				// Runs on success and on failure alike, returning the result set, statement and
				// connection to ADSConnectionPool before the list reaches the caller.
				ADSConnectionPool.release(rs, pstm, con);
			}
		
		
		return rmSearchResults;
	}
	

	/**
	 * Returns the releases matching the term through the releasesearch query, each filled with its
	 * project, ten user-defined fields, audit columns, change control number and status display
	 * attributes. searchOption is handled exactly as in the project search.
	 */
	public List<Release> getReleseSearchResults(String searchString,String searchOption) throws DaoException
	{
		
		Connection con= null;
        PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Release> rmSearchResults = new ArrayList<Release>();
		Release release = null;
		try{
			
			con= ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
			QueryReader.getDBQuery("com.cs.cmm.projects.dao.rmglobalsearchdao.releasesearch"));
			
			// Slots 1 to 13 hold the release object-type id and history codes; this run is one
			// slot shorter than in the project search, so the term starts at slot 14.
			pstm.setString(1, AMMObjectTypes.RM_RELEASE_ID);
			pstm.setInt(2, DatabaseUtil.HISTORY_TYPE_ADD);
			pstm.setString(3, AMMObjectTypes.RM_RELEASE_ID);
			pstm.setInt(4, DatabaseUtil.HISTORY_TYPE_ADD);
			pstm.setString(5, AMMObjectTypes.RM_RELEASE_ID);
			pstm.setInt(6, DatabaseUtil.HISTORY_TYPE_EDIT);
			pstm.setString(7, AMMObjectTypes.RM_RELEASE_ID);
			pstm.setInt(8, DatabaseUtil.HISTORY_TYPE_EDIT);
			pstm.setString(9, AMMObjectTypes.RM_RELEASE_ID);
			pstm.setString(10, AMMObjectTypes.RM_RELEASE_ID);
			pstm.setString(11, AMMObjectTypes.RM_RELEASE_ID);;
			pstm.setInt(12, DatabaseUtil.HISTORY_TYPE_ADD);
			pstm.setString(13, AMMObjectTypes.RM_RELEASE_ID);
			
			// Set after the binds here but still before execution, which is the only point at
			// which a fetch size matters.
			pstm.setFetchSize(1000);
			
			// The term fills seventeen slots, 14 through 30 inclusive; adding a searchable column
			// to the query means widening this range in both branches.
			if("Exact".equalsIgnoreCase(searchOption)){
				for(int i =14;i<=30;i++){
					pstm.setString(i, searchString);
				}
			}else{
				for(int i =14;i<=30;i++){
					pstm.setString(i, "%"+searchString+"%");
				}
			}
			
			rs = pstm.executeQuery();
            while (rs.next()) 
            {
            	release =  new Release();
            	release.setProjectId(rs.getInt("PROJECTID"));
            	release.setProjectName(rs.getString("PROJECTNAME"));
            	release.setReleaseId(rs.getInt("RELEASEID"));
            	release.setReleaseName(rs.getString("RELEASENAME"));
            	release.setReleaseDescription(rs.getString("RELEASEDESC"));
            	release.setReleaseDate(rs.getString("RELEASE_DATE"));
            	release.setReleaseOwner(rs.getString("RELEASE_OWNER"));
            	release.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
            	release.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
            	release.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
            	release.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
            	release.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
            	release.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
            	release.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
            	release.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
            	release.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
            	release.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
				
				
            	release.setCreatedBy(rs.getString("CREATED_BY"));
            	release.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
            	release.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            	release.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				
            	release.setChangeControllNumber(rs.getString("CHANGE_CONTROL_NUMBER"));
				
            	// The status name, colours and border settings are written into the
            	// MigrationStatus object the release hands out, not passed through a setter on the
            	// release.
            	release.getMigrationStatus().setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
				
            	release.getMigrationStatus().setColor(rs.getString("RELEASESTATUSCOLOR"));
            	release.getMigrationStatus().setFontColor(rs.getString("RELEASESTATUSFONTCOLOR"));
            	release.getMigrationStatus().setBorderColor(rs.getString("RELEASESTATUSBORDERCOLOR"));
            	release.getMigrationStatus().setBorderType(rs.getString("RELEASESTATUSBORDERTYPE"));
				
				rmSearchResults.add(release);
            }

			}catch(Exception e){
				logger.error(ApplicationUtil.escapeJava("Exception occured in method:getReleaseSearchResults with search string:"+searchString),e);
				throw new DaoException("Exception occured in method:getReleaseSearchResults with search string:"+searchString+e.getMessage());
			}
			finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		
		
		return rmSearchResults;
	}
	


	/**
	 * Returns the migration objects matching the term through the releaseobjectsearch query, each
	 * tied to its project and release, with dates, environments, owner, audit columns and status
	 * display attributes.
	 */
	public List<MigrationObject> getReleseObjectSearchResults(String searchString,String searchOption) throws DaoException
	{
		
		Connection con= null;
        PreparedStatement pstm = null;
		ResultSet rs = null;
		List<MigrationObject> rmSearchResults = new ArrayList<MigrationObject>();
		MigrationObject migrationObject = null;
		
		try{
			
			con= ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
			QueryReader.getDBQuery("com.cs.cmm.projects.dao.rmglobalsearchdao.releaseobjectsearch"));
			
			pstm.setFetchSize(1000);
			
			// Ten constant slots here, so the term occupies slots 11 to 21, eleven in all.
			pstm.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			pstm.setString(2, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			pstm.setInt(3, DatabaseUtil.HISTORY_TYPE_EDIT);
			pstm.setString(4, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			pstm.setInt(5, DatabaseUtil.HISTORY_TYPE_EDIT);
			pstm.setString(6, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			pstm.setString(7, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			pstm.setString(8, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);;
			pstm.setInt(9, DatabaseUtil.HISTORY_TYPE_EDIT);
			pstm.setString(10, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			
			if("Exact".equalsIgnoreCase(searchOption)){
				for(int i =11;i<=21;i++){
					pstm.setString(i, searchString);
				}
			}else{
				for(int i =11;i<=21;i++){
					pstm.setString(i, "%"+searchString+"%");
				}
			}
			
			
			rs = pstm.executeQuery();
            while (rs.next()) 
            {
            	migrationObject =  new MigrationObject();
            	migrationObject.setProjectId(rs.getInt("PROJECTID"));
            	// The release id is read as text into the subject id, unlike the project and
            	// object ids, which are read as ints.
            	migrationObject.setSubjectId(rs.getString("RELEASEID"));
            	migrationObject.setMigrationObjectId(rs.getInt("MIGRATIONOBJECTID"));
            	migrationObject.setMigrationObjectName(rs.getString("MIGRATIONOBJECTNAME"));
            	// A missing version is shown as n/a; the column is read twice, once for the null
            	// test and once for the value.
            	migrationObject.setVersion(rs.getString("MIGRATIONOBJECTVERSION")==null?"n/a":rs.getString("MIGRATIONOBJECTVERSION"));
            	migrationObject.setMigrationObjectLiveDate(rs.getString("MIGRATIONOBJECTLIVEDATE"));
            	migrationObject.setMigrationObjectType(rs.getString("MIGRATIONOBJECTTYPENAME"));
            	migrationObject.setMigrationObjectMigrationDate(rs.getString("MIGRATIONOBJECTMIGRATIONDATE"));
            	migrationObject.setMigrationObjectMigrationFrom(rs.getString("ENVFROM"));
            	migrationObject.setMigrationObjectMigrationTo(rs.getString("ENVTO"));
				
            	migrationObject.setMigrationObjectOwner(rs.getString("MIGRATION_OBJECT_OWNER"));
				
            	migrationObject.setCreatedBy(rs.getString("CREATED_BY"));
            	migrationObject.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
            	migrationObject.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            	migrationObject.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				
            	migrationObject.getMigrationStatus().setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
            	// These status columns go into the rOStatus-prefixed setters rather than the
            	// colour setters that the release search fills.
            	migrationObject.getMigrationStatus().setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
            	migrationObject.getMigrationStatus().setrOStatusBColor(rs.getString("ROSTATUSBACKGROUNDCOLOR"));
            	migrationObject.getMigrationStatus().setrOStatusBorderColor(rs.getString("ROSTATUSBORDERCOLOR"));
            	migrationObject.getMigrationStatus().setrOStatusBorderType(rs.getString("ROSTATUSBORDERTYPE"));
				
            	rmSearchResults.add(migrationObject);
            }

			}catch(Exception e){
				logger.error(ApplicationUtil.escapeJava("Exception occured in method:getReleaseObjectSearchResults with search string:"+searchString),e);
				throw new DaoException("Exception occured in method:getReleaseObjectSearchResults with search string:"+searchString+e.getMessage());
			}
			finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		
		
		return rmSearchResults;
	}
	
	// Result holds the project rows, then a list of releases, then a list of releases with their migration objects.
	public List getProjectReleasesAndReleaseObjects(int projectId,int releaseId,String mode) throws DaoException
	{
		 // Runs three queries in sequence on one borrowed connection: the project details for
		 // projectId, then its releases, then its migration objects, with mode choosing the second
		 // and third queries. A mode equal to project, ignoring case, works by projectId; any
		 // other non-null value narrows the release query to releaseId and the object query to
		 // releaseId alone.
		 Connection con= null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
		 // Raw list because it mixes element types. With one project row, index 0 holds the
		 // Project, index 1 the release list and index 2 the object list; with two project rows
		 // every later index moves up by one, so callers reading by position depend on the number
		 // of project rows.
		 List projectReleaseObjectsList = new ArrayList<>();
		 try 
		 {
			 con= ADSConnectionPool.getConnection();
			 pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.rmglobalsearchdao.selprojresodtls"));
			 
			 // Slots 1 to 4 hold history codes in the order add, edit, edit, add; slot 5 is the
			 // project id.
			 pstm.setInt(1,DatabaseUtil.HISTORY_TYPE_ADD);
			 pstm.setInt(2,DatabaseUtil.HISTORY_TYPE_EDIT);
			 pstm.setInt(3,DatabaseUtil.HISTORY_TYPE_EDIT);
			 pstm.setInt(4,DatabaseUtil.HISTORY_TYPE_ADD);
			 
			 
			 pstm.setInt(5, projectId);
			 rs = pstm.executeQuery();
			 
			 Project project = null;
			 CMMResourceDetails resource = null;
		        while (rs.next()) 
		        {
		        	// Each project row becomes a Project added straight to the outer list, not to
		        	// a nested one.
		        	project  = new Project();
		        	project.setProjectName(rs.getString("PROJECTNAME"));
		        	project.setProjectDescription(rs.getString("PROJECTDESC"));
		        	project.setCreatedBy(rs.getString("CREATED_BY"));
		        	project.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
		        	resource = new CMMResourceDetails();
		        	resource.setResourceName(rs.getString("RESOURCENAME"));
		        	resource.setResourceDescription(rs.getString("RESOURCEDESC"));
		        	resource.setResourceHomePhone(rs.getString("RESOURCEHOMEPHONE"));
		        	resource.setResourceCellPhone(rs.getString("RESOURCECELLPHONE"));
		        	resource.setResourceEmail(rs.getString("RESOURCEEMAIL"));
		        	project.setResourceDetails(resource);
		        	project.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		        	project.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
		        	projectReleaseObjectsList.add(project);
		        }
		        // Only the result set and statement are released here; the connection stays open
		        // because the next query reuses it, and the reassigned variables let the finally
		        // block release the last statement and result set.
		        ADSConnectionPool.release(rs);
				ADSConnectionPool.release(pstm);
		        
		        // Project mode binds projectId alone at slot 7, while the other branch binds
		        // projectId at 7 and releaseId at 8, so each branch must match the placeholder
		        // layout of its own query text.
		        if(mode.equalsIgnoreCase("project"))
		         {
			         pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.rmglobalsearchdao.selprojreldtlswitpid"));
			         
			         pstm.setInt(1,DatabaseUtil.HISTORY_TYPE_ADD);
			         pstm.setString(2, AMMObjectTypes.RM_RELEASE_ID);
			         pstm.setString(3, AMMObjectTypes.RM_RELEASE_ID);
			         pstm.setInt(4,DatabaseUtil.HISTORY_TYPE_EDIT);
			         pstm.setInt(5,DatabaseUtil.HISTORY_TYPE_EDIT);
			         pstm.setString(6, AMMObjectTypes.RM_RELEASE_ID);
			         
			         pstm.setInt(7, projectId);
			         
			         pstm.setInt(8, DatabaseUtil.HISTORY_TYPE_ADD);
			         pstm.setString(9, AMMObjectTypes.RM_RELEASE_ID);
		         }else
		         {
			         pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.rmglobalsearchdao.selprojreldtlswitpidrelid"));
        				        
			         pstm.setInt(1, DatabaseUtil.HISTORY_TYPE_ADD);
			         pstm.setString(2,AMMObjectTypes.RM_RELEASE_ID);
			         pstm.setInt(3, DatabaseUtil.HISTORY_TYPE_EDIT);
			         pstm.setString(4,AMMObjectTypes.RM_RELEASE_ID);
			         pstm.setInt(5, DatabaseUtil.HISTORY_TYPE_EDIT);
			         pstm.setString(6,AMMObjectTypes.RM_RELEASE_ID);
			         pstm.setInt(7, projectId);
			         pstm.setInt(8, releaseId);
			 
				     pstm.setInt(9, DatabaseUtil.HISTORY_TYPE_ADD);
				     pstm.setString(10, AMMObjectTypes.RM_RELEASE_ID);
		         }
        
		         rs = pstm.executeQuery();
		        
		         Release release = null;
		         List projectReleases = new ArrayList<>();
		         while (rs.next()) 
		         {
		        	// Each release row is wrapped in a new Project carrying the project name, with
		        	// the release details written into the Release that project.getRelease
		        	// returns.
		        	project  = new Project();
		        	project.setProjectName(rs.getString("PROJECTNAME"));
		        	release = project.getRelease();
		        	release.setReleaseName(rs.getString("RELEASENAME"));
		        	release.setReleaseDescription(rs.getString("RELEASEDESC")); 
		        	release.setReleaseDate(rs.getString("RELEASE_DATE"));
		        	release.setChangeControllNumber(rs.getString("CHANGE_CONTROL_NUMBER"));
		        	release.setCreatedBy(rs.getString("CREATED_BY"));
		        	release.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
		        	release.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		        	release.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
		        	release.setReleaseOwner(rs.getString("RELEASE_OWNER"));
		        	release.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
		        	release.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
		        	release.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
		        	release.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
		        	release.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
		        	release.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
		        	release.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
		        	release.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
		        	release.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
		        	release.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
		        	// The status name is written into the release's existing MigrationStatus; the
		        	// two setter calls that follow pass back the same objects that were just read.
		        	MigrationStatus ms = release.getMigrationStatus();
	        		ms.setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
		        	release.setMigrationStatus(ms);
		        	project.setRelease(release);
		        	
		        	projectReleases.add(project);
		        	
		         
		         }

		         // The whole release list goes in as one element, directly after the project
		         // beans.
		         projectReleaseObjectsList.add(projectReleases);
		         ADSConnectionPool.release(rs);
		 		 ADSConnectionPool.release(pstm);
		 		 // The object query follows the same mode test: project mode filters by projectId
		 		 // at slot 8, while the other branch runs the excelgenarat query, filters by
		 		 // releaseId at slot 6 and ignores projectId.
		 		 if(mode.equalsIgnoreCase("project"))
		         {
			        pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.rmglobalsearchdao.selmigobjwitpid"));
			        
			        pstm.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			        pstm.setString(2, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			        pstm.setString(3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			        pstm.setInt(4, DatabaseUtil.HISTORY_TYPE_EDIT);
			        pstm.setString(5, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			        pstm.setInt(6, DatabaseUtil.HISTORY_TYPE_EDIT);
			        pstm.setString(7, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			        pstm.setInt(8, projectId);
			        pstm.setString(9, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
		         }else
		         {
			 
			         pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.rmglobalsearchdao.excelgenarat"));
			         
			         pstm.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			         pstm.setInt(2, DatabaseUtil.HISTORY_TYPE_EDIT);
			         pstm.setString(3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			         pstm.setInt(4, DatabaseUtil.HISTORY_TYPE_EDIT);
			         pstm.setString(5, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			 
			         pstm.setInt(6, releaseId);
			         pstm.setString(7, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
		         }
			         MigrationObject migObject = null;
			         ArrayList<MigrationObject> releaseObjects = new ArrayList<MigrationObject>();
			         List<Release> releaseObjectsList = new ArrayList<Release>();
			         
			         rs = pstm.executeQuery();
			         while (rs.next()) 
			         {
			    	
			        	 // Each row yields a new Release holding only the release name, and a new
			        	 // MigrationObject built from the same row.
			        	 release = new Release();
			        	 release.setReleaseName(rs.getString("RELEASENAME"));
			        	 migObject = new MigrationObject();
			        	 migObject.setMigrationObjectName(rs.getString("MIGRATIONOBJECTNAME"));
			        	 migObject.setMigrationObjectDescription(rs.getString("MIGRATIONOBJECTDESC")); 
			        	 // A null version becomes n/a, as in the object search.
			        	 migObject.setVersion(rs.getString("MIGRATIONOBJECTVERSION")==null?"n/a":rs.getString("MIGRATIONOBJECTVERSION"));
			        	 migObject.setMigrationObjectLiveDate(rs.getString("MIGRATIONOBJECTLIVEDATE"));
			        	 migObject.setMigrationObjectType(rs.getString("MIGRATIONOBJECTTYPENAME"));
			        	 migObject.setMigrationObjectMigrationDate(rs.getString("MIGRATIONOBJECTMIGRATIONDATE"));
			        	 migObject.setMigrationObjectMigrationFrom(rs.getString("ENVFROM"));
			        	 migObject.setMigrationObjectMigrationTo(rs.getString("ENVTO"));
			        	 migObject.setMigrationObjectOwner(rs.getString("MIGRATION_OBJECT_OWNER"));
			        	 migObject.setCreatedBy(rs.getString("CREATED_BY"));
			        	 migObject.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
			        	 migObject.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			        	 migObject.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
			        	 migObject.getMigrationStatus().setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
			        	 
			        	 releaseObjects.add(migObject);
			        	 release.setMigrationObjects(releaseObjects);
			        	 
			        	 releaseObjectsList.add(release);
			         }
             
			         // Added last, this list becomes the final element of the result.
			         projectReleaseObjectsList.add(releaseObjectsList);
		   }catch(Exception e){
			   // Failures, including a null mode, are rethrown as a DaoException, so the caller
			   // never gets a partial list.
			   logger.error("Exception occured in method:getProjectReleasesAndReleaseObjects with projectid,releaseId:"+projectId+","+releaseId,e);
			   // Both messages name the projectId and releaseId, so a failure can be traced to the
			   // requested pair.
			   throw new DaoException("Exception occured in method:getProjectReleasesAndReleaseObjects with projectid,releaseId:"+projectId+","+releaseId+e.getMessage());
		}
		finally {
				// Releases whichever result set and statement were current when the method
				// finished or failed, together with the connection.
				ADSConnectionPool.release(rs, pstm, con);
				          
		}
		
		// Reached only when all three queries succeed, so the list holds the project beans plus
		// exactly two nested lists, either of which may be empty.
		return projectReleaseObjectsList;
	}

}
