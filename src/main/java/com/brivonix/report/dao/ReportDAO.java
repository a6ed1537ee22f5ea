package com.brivonix.report.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DAO class used for retrieving project, user, system and mapping details
 * 
 * 
 */
public class ReportDAO {

    /**
     * logger to log messages during the execution of the program  
     */
    private static final Logger logger = LogManager.getLogger(ReportDAO.class);   
        
    /**
     * Returns comma separated project id's for all projects in AMM database
     * 
     * @return comma separated Project Id's
     * @throws SQLException
     */
    public String getAllProjectIds() throws SQLException{
        // Builds "id1,id2,...,idN" with no trailing comma; for projects 3, 7 and 9 the result is
        // "3,7,9". No projects gives an empty string, and so does a failed query, because
        // getAllProjects returns an empty list on error.
        StringBuilder sbu = new StringBuilder();
        ArrayList<ProjectDAO> alProjects = getAllProjects();
        int count = alProjects.size();
        for(int i =0; i < count; i++){
            sbu.append(alProjects.get(i).getProjectId());
            // The comma is written only between entries, so the last id has none after it.
            sbu.append((i+1 < count) ? ",": "");
        }
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Returns ArrayList of type ProjectDAO representing all projects in AMM Database
     * 
     * @return ArrayList<ProjectDAO> objects list
     * @throws SQLException
     */
    public ArrayList<ProjectDAO> getAllProjects() throws SQLException{

        ArrayList<ProjectDAO> alProjects = new ArrayList<>();
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        
        // Any failure is logged at debug level and swallowed, so callers get whatever rows were
        // read before the error, or an empty list. The declared SQLException is never thrown from
        // here.
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();

            // The SQL comes from QueryReader under this key, and the loop reads the columns
            // "projectId" and "projectName". The query must alias its columns to these names.
            rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.report.dao.reportdao.selectproject"));
            ProjectDAO project = null;
            while (rs.next()) {
                project = new ProjectDAO();
                project.setProjectId(rs.getInt("projectId"));
                project.setProjectName(rs.getString("projectName"));
                alProjects.add(project);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ",e);
        }finally{
            // Runs on success and on failure, so the connection always goes back to the pool. The
            // three variables may still be null if getConnection or the statement failed.
            ADSConnectionPool.release(rs, stm, con);
        }
        return alProjects;
    }

    /**
     * Retrieve a list of projects for a user id from the AMM Data Base, A user has access to.
     * 
     * @param UsersId
     *            gets the User Id either of user or of security role , whose roles are related to the Users
     * @return list of project details
     */
    public ArrayList<ProjectDAO> getAllProjectsOnUserId(String UsersId) {
        
        ArrayList<ProjectDAO> alProjects = new ArrayList<ProjectDAO>();
        Connection con = null;
        ResultSet rs = null;    
        PreparedStatement pstm = null;
        ProjectDAO project = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            // This query is looked up under a key from the dwrmanager namespace rather than
            // reportdao. It is read by column names PROJ_ID and PROJ_NAME, unlike getAllProjects.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectprojectwhruserid"));
            // The single placeholder takes the id as a string. It may be a user id or a security
            // role id.
            pstm.setString(1, UsersId);
      
            rs = pstm.executeQuery();
            while (rs.next()) {
                project = new ProjectDAO();
                project.setProjectId(rs.getInt("PROJ_ID"));
                project.setProjectName(rs.getString("PROJ_NAME"));
                alProjects.add(project);
            }
        } catch (Exception e) {
            // The user id is passed through escapeJava before logging, so control characters in it
            // cannot break the log line.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method getAllProjectsOnUserId,for UsersId:" + UsersId), e);
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
        return alProjects;
    }

    
    /**
     * Returns ArrayList object contains all user details from AMM database
     * 
     * @return ArrayList<UserDAO> objects list
     * @throws SQLException
     */
    public ArrayList<UserDAO> getAllUsers() throws SQLException{

        ArrayList<UserDAO> alUsers = new ArrayList<>();
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();

            rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.report.dao.reportdao.selectusers"));
            UserDAO user = null;
            while (rs.next()) {
                user = new UserDAO();
                user.setUserId(rs.getString("userId"));
                user.setUserFullName(rs.getString("userFullName"));
                alUsers.add(user);
            }
        } catch (Exception e) {
            // Failures are only logged at debug level, and an empty or partial user list is
            // returned instead of an exception.
            logger.debug("Exception Occured ",e);
        }finally{

            ADSConnectionPool.release(rs, stm, con);
        }
        return alUsers;
    }
    
    /**
     * Returns ArrayList containing system details for all systems in Database
     * 
     * @return ArrayList<SystemDAO> list SystemDAO
     * @throws SQLException
     */
    public ArrayList<SystemDAO> getAllSystems() throws SQLException{

        ArrayList<SystemDAO> alSystems = new ArrayList<>();
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            rs=stm.executeQuery(QueryReader.getDBQuery("com.brivonix.report.dao.reportdao.selectsysdifdetails"));
            SystemDAO system = null;
            while (rs.next()) {
                system = new SystemDAO();
                system.setSystemId(rs.getInt("systemId"));
                system.setSystemName(rs.getString("systemName"));
                alSystems.add(system);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }finally{
            ADSConnectionPool.release(rs, stm, con);
        }
        return alSystems;
    }
    /**
     * Returns ArrayList containing system details for all systems which belonging to given userid
     * @param userId
     * @return ArrayList<SystemDAO> list SystemDAO
     * @throws SQLException
     */
    public ArrayList<SystemDAO> getAllSystemsByUser(String userId) throws SQLException{
        ArrayList<SystemDAO> alSystems = new ArrayList<SystemDAO>();
        Connection con = null;
        PreparedStatement pstmEnvDtls = null;
        ResultSet rs = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            // The parameter index is pre-incremented, so the binds fill placeholders 1 to 5 in
            // order. Their order must match the placeholder order in the query text.
            int pos = 0;
            pstmEnvDtls=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.dao.reportdao.selectsysdifdetailsbyuser"));
            pstmEnvDtls.setString(++pos,AMMObjectTypes.SM_ENVIRONMENT_ID);
            pstmEnvDtls.setString(++pos,AMMObjectTypes.ADS_USER_ID);
            // userId is bound twice, once paired with the user type id and once with the security
            // role type id. Systems reachable either directly or through a role are therefore
            // matched.
            pstmEnvDtls.setString(++pos,userId);
            pstmEnvDtls.setString(++pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstmEnvDtls.setString(++pos,userId);
            
            rs=pstmEnvDtls.executeQuery();
            SystemDAO system = null;
            while (rs.next()) {
                system = new SystemDAO();
                system.setSystemId(rs.getInt("systemId"));
                system.setSystemName(rs.getString("systemName"));
                alSystems.add(system);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }finally{
            ADSConnectionPool.release(rs, pstmEnvDtls, con);
        }
        return alSystems;
    }

    /**
     * Returns ArrayList of MappingDAO objects (as mapping details) for the given mappingId
     * 
     * @param	mappingId	mapping id
     * @return ArrayList<MappingDAO>
     * @throws SQLException
     */
    public ArrayList <MappingDAO> getNeighbourMappings(int mappingId) throws SQLException {
        ArrayList <MappingDAO> alMappings = new ArrayList<>();
        Connection con = null;    
        PreparedStatement pstm = null;
        ResultSet rs = null;    
        
        try {
            con = ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.dao.reportdao.sltmapdtlswhrstatus"));
            // A missing mapping id gives an empty list. A query error does too, since it is logged
            // and swallowed.
            pstm.setInt(1, mappingId);
            rs = pstm.executeQuery();
                MappingDAO mapping = null;
                while(rs.next()) {
                    mapping = new MappingDAO();
                    mapping.setMappingId(rs.getInt("mappingId"));
                    mapping.setMappingName(rs.getString("mappingName"));
                    alMappings.add(mapping);
                }	                      	
        }catch(Exception e) {
            logger.error("Error occured in getNeighbourMappings"+mappingId,e);
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }	    	
        return alMappings;
        
    }

    /**
     * Returns ArrayList object containing details for all mappings which belongs to the given Project
     * It return all active mappings
     * 
     * @param	projectId	project id
     * @return ArrayList<MappingDAO>
     * @throws SQLException
     */
    public ArrayList <MappingDAO> getProjectMappings(int projectId) throws SQLException {
        // The default status is the literal "Active". It must match the stored status value
        // exactly for any rows to be returned.
        return getProjectMappings(projectId, "Active");
    }
    
    /**
     * Returns ArrayList object containing details for all mappings with the given status which belongs to a given Project
     * 
     * @param	projectId	project id
     * @param	mappingStatus	status of the mappings to return
     * @return ArrayList<MappingDAO>
     * @throws SQLException
     */
    public ArrayList <MappingDAO> getProjectMappings(int projectId, String mappingStatus) throws SQLException {
        ArrayList <MappingDAO> alMappings = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.dao.reportdao.sltmappingdtlswhrpidstatus"));
            pstm.setInt(1, projectId);
            pstm.setString(2, mappingStatus);
            
            rs = pstm.executeQuery();
            MappingDAO mapping = null;
            while(rs.next()) {
                mapping = new MappingDAO();
                mapping.setMappingId(rs.getInt("mappingId"));
                mapping.setMappingName(rs.getString("mappingName"));
                alMappings.add(mapping);
            }
            	                
        }catch(Exception e) {
            logger.error("Exception occured in getProjectMappings ",e);
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
            
        }
        return alMappings;
    }

       /**
        * Returns project id of given mappingId 
        * 
        * @param	mappingId	mapping Id
        * @return int 
        * @throws SQLException
        */
    public int getMappingProjectId(int mappingId) throws SQLException {
        // 0 is returned when no row matches and also when the query fails, so callers cannot tell
        // these apart.
        int projectId=0;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs  = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.dao.reportdao.sltprojidformmpdtlswhrmid"));
            pstm.setInt(1, mappingId);
            rs  =pstm.executeQuery();
            
            // Only the first row is used; any further rows are ignored.
            if(rs.next()){
                projectId = rs.getInt("project_id");
            }
            
        }catch(Exception e) {
            logger.error("Exception occured getMappingProjectId ",e);
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectId;    
    }
   
}
