package com.brivonix.systemmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.vo.ProjectRole;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Data access for project systems, environments, tables and project assignments. Each method
 * borrows a pooled connection and hands it back in its finally block, including when a query
 * fails.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);

	
	/**
	 * Returns one ProjectSystemsVo per row of type "Target", holding the table, system and
	 * environment names. The list is empty when nothing matches.
	 */
	public List getTargetTablesForTree(String projId) throws DaoException {
		List list = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
	
		String tabName = null;
		String sysName = null;
		String envName = null;
		String type = "Target";
		try {
			con = ADSConnectionPool.getConnection();
		
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsystemspidtype"));
			// projId must parse as an int. Otherwise NumberFormatException escapes uncaught,
			// though the finally block still releases the pool resources.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, type);
			rs = pstm.executeQuery();
			while (rs.next()) {
				tabName = rs.getString("TABLE_NAME");
				sysName = rs.getString("SYSTEM_NAME");
				envName = rs.getString("ENV_NAME");
				ProjectSystemsVo projSystems = new ProjectSystemsVo();
				projSystems.setTabName(tabName);
				projSystems.setSysName(sysName);
				projSystems.setEnvName(envName);
				list.add(projSystems);
			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Method getTargetTablesForTree "
							+ projId, sqlException);
			throw new DaoException(
					"Exception Occured during Method getTargetTablesForTree "
							+ projId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	
	/**
	 * Returns one TableAttributesVo per row. The column length stays a string exactly as read.
	 */
	public List getAttributesForTable(String table) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntvldsystblcolmtdtwhrtname"));
			pstm.setString(1, table);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String columnName = rs.getString("COLUMN_NAME");
				String columnType = rs.getString("COL_DATATYPE");
				String columnLength = rs.getString("COL_LENGTH");
				TableAttributesVo tableattribute = new TableAttributesVo();
				tableattribute.setColumnName(columnName);
				tableattribute.setColumnDataType(columnType);
				tableattribute.setColumnLength(columnLength);
				list.add(tableattribute);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAttributesForTable "
					+ table, sqlException);
			throw new DaoException(
					"Exception Occured during Method getAttributesForTable "
							+ table);
		} finally {

			ADSConnectionPool.release(rs, pstm, con);

		}
		return list;

	}

	
	/**
	 * Builds the system and environment tree for a project. The first query yields one
	 * ProjectSystemsVo per distinct system. Then one query per system fills that VO's environment
	 * list, all on the same open connection.
	 */
	public List getSysEnvTablesForTree(String projId) throws DaoException {
		List list = new ArrayList();
		List envList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String tabName = null;
		String sysName = null;
		String envName = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntprojsyswhrpid"));
			pstm.setInt(1, Integer.parseInt(projId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				sysName = rs.getString("SYSTEM_NAME");
				ProjectSystemsVo projSystems = new ProjectSystemsVo();
				// The system name is stored through setTabName, and the per-system query below
				// reads it back with getTabName.
				projSystems.setTabName(sysName);
				list.add(projSystems);
			}

			if (list != null) {
				// Closes the first query's statement and result set before pstm and rs are
				// reassigned, so the loop does not leave them open. The connection stays open for
				// the per-system queries.
				ADSConnectionPool.release(rs, pstm);
				String sltSysEnvQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrsnamepid");
				for (int i = 0; i < list.size(); i++) {
					ProjectSystemsVo projSystems = (ProjectSystemsVo) list.get(i);
					pstm = con.prepareStatement(sltSysEnvQuery);

					pstm.setString(1, projSystems.getTabName());
					pstm.setInt(2, Integer.parseInt(projId));

					rs = pstm.executeQuery();

					// Each system gets its own new list, so no two VOs share an environment list.
					envList = new ArrayList();

					while (rs.next()) {
						envName = rs.getString("ENV_NAME");
						envList.add(envName);

					}
					// Released on every pass, so at most one per-system statement is open at a
					// time.
					ADSConnectionPool.release(rs, pstm);
					projSystems.setEnvList(envList);
				}
			}

			if (envList != null) {
				ADSConnectionPool.release(rs, pstm);
				String sltSysTabQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrenamepid");
				for (int j = 0; j < envList.size(); j++) {
					ProjectSystemsVo projSystems = (ProjectSystemsVo) envList.get(j);
					String env = projSystems.getEnvName();
					pstm = con.prepareStatement(sltSysTabQuery);
					pstm.setString(1, env);
					pstm.setInt(2, Integer.parseInt(projId));

					rs = pstm.executeQuery();
					List tabList = new ArrayList();
					while (rs.next()) {
						tabName = rs.getString("TABLE_NAME");
						// Setting table Name
						tabList.add(tabName);
					}
					ADSConnectionPool.release(rs, pstm);
					projSystems.setTabList(tabList);

				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSysEnvTablesForTree " + projId,
							sqlException);
			throw new DaoException("Exception Occured during Method getSysEnvTablesForTree Project Id:"
							+ projId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * This method is used to get the all the source environment details
	 * 
	 * @param mapSpecList
	 *            containing MappingSpecificationVOs
	 * @return List
	 * 
	 */
	public List getSrcEnvDetails(List mapSpecList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SystemEnvironmentVO envVO = null;
		String srcSysName = null;
		String srcEnvName = null;
		String systemId = null;
		SystemEnvironmentDao sysEnv = new SystemEnvironmentDao();
		List srcEnvList = new ArrayList();
		List removeDuplicates = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			String sltSysEnvDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysidename");
			/**
			 * for each mapping specification vo fetch the System and
			 * Environment details
			 */
			for (int i = 0; i < mapSpecList.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecList
						.get(i);
				// gets the source system name
				srcSysName = mapSpec.getSrcSystemName();
				// fetching the systemId
				systemId = sysEnv.getSystemIdByName(srcSysName);
				srcEnvName = mapSpec.getSrcEnvName();
				// if environment not alreay exists .. don't get the duplicates
				if (!removeDuplicates.contains(srcEnvName)) {
					pstm = con.prepareStatement(sltSysEnvDetailsQuery);
					// A null or non-numeric system id throws NumberFormatException. Because the
					// catch below takes any Exception, this is reported as a DaoException.
					pstm.setInt(1, Integer.parseInt(systemId));
					pstm.setString(2, srcEnvName);
					rs = pstm.executeQuery();
					while (rs.next()) {
						String dbmsName = rs.getString("DBMS_NAME");
						String dbType = rs.getString("DATABASE_TYPE");
						String userName = rs.getString("USER_NAME");
						String envIntendedUseDescr = rs
								.getString("ENV_INTENDED_USE_DESCR");
						envVO = new SystemEnvironmentVO();
						envVO.setSysEnvironmentName(srcEnvName);
						envVO.setDBMSName(dbmsName);
						envVO.setDataBaseType(dbType);
						envVO.setUserName(userName);
						envVO.setEnvIntendedUseDescr(envIntendedUseDescr);
						envVO.setSystemId(systemId);
						srcEnvList.add(envVO);
					}

					// The name is recorded even when the query returned no rows, so an environment
					// without rows is still queried only once.
					removeDuplicates.add(srcEnvName);
					ADSConnectionPool.release(rs, pstm);
				}

			}
		} catch (Exception sqlException) {
			logger.error("Exception Occured during Method getSrcEnvDetails",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method getSrcEnvDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return srcEnvList;
	}

	/**
	 * This method is used to get all the target environment details
	 * 
	 * @param mapSpecList
	 *            containing MappingSpecificationVOs
	 * @return List
	 * 
	 */
	public List getTgtEnvDetails(List mapSpecList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		SystemEnvironmentDao sysEnv = new SystemEnvironmentDao();
		ResultSet rs = null;
		SystemEnvironmentVO envVO = null;
		String tgtSysName = null;
		String tgtEnvName = null;
		String systemId = null;
		List tgtSrcList = new ArrayList();
		List removeDuplicate = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			String sltSysEnvDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysidename");
			/**
			 * for each mapping specification vo fetch the System and
			 * Environment details
			 */
			for (int i = 0; i < mapSpecList.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecList
						.get(i);
				// gets the target system name
				tgtSysName = mapSpec.getTgtSystemName();
				// fetching the systemId
				systemId = sysEnv.getSystemIdByName(tgtSysName);
				tgtEnvName = mapSpec.getTgtEnvName();
				
				if (!removeDuplicate.contains(tgtEnvName)) {
					pstm = con.prepareStatement(sltSysEnvDetailsQuery);
					pstm.setInt(1, Integer.parseInt(systemId));
					pstm.setString(2, tgtEnvName);
					rs = pstm.executeQuery();
					while (rs.next()) {
						String dbmsName = rs.getString("DBMS_NAME");
						String dbType = rs.getString("DATABASE_TYPE");
						String userName = rs.getString("USER_NAME");
						String envIntendedUseDescr = rs
								.getString("ENV_INTENDED_USE_DESCR");
						
						envVO = new SystemEnvironmentVO();
						envVO.setSysEnvironmentName(tgtEnvName);
						envVO.setDBMSName(dbmsName);
						envVO.setDataBaseType(dbType);
						envVO.setUserName(userName);
						envVO.setEnvIntendedUseDescr(envIntendedUseDescr);
						envVO.setSystemId(systemId);
						
						tgtSrcList.add(envVO);
					}
					// Recorded even when the query returned no rows, so each target environment
					// name is queried at most once.
					removeDuplicate.add(tgtEnvName);
					ADSConnectionPool.release(rs, pstm);
				}

			}
		} catch (Exception sqlException) {
			logger.error("Exception Occured during Method getTgtEnvDetails ",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method getTgtEnvDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tgtSrcList;
	}
	
	/**
	 * This method is used to getAll the projects for the logged user 
	 * 
	 * @param loginuser-userid of the logged user
	 * 
	 * @return List - returns all the projects for user
	 */
	public List getallAccessibleProjects(String loginuser) throws DaoException {
		List getallList=new ArrayList();
 Connection con = null;
 PreparedStatement pstm = null;
 ResultSet rs = null;
 try {
 con = ADSConnectionPool.getConnection();
 // Each row becomes a ProjectRole. The numeric id is stored as text, e.g. 42 becomes "42".
 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectdao.getprojectassignmentsbyuser"));
 pstm.setString(1, loginuser);
 rs = pstm.executeQuery();
 String projName=null;
 int projectid=0;
		while (rs.next()) {
			projName =rs.getString("OBJECT_NAME");
			// getInt returns 0 for an SQL NULL, so a null id shows up as project "0".
			projectid = rs.getInt("OBJECT_ID");				
			ProjectRole pr=new ProjectRole();
			pr.setProjName(projName);
			pr.setProjId(projectid+"");
			
		getallList.add(pr);
	 }
	}  catch (SQLException sqlException) {
	 logger.error("Exception Occured during Method getallAccessibleProjects ",
	 sqlException);
	
			throw new DaoException("Exception Occured during Method getallAccessibleProjects login user:"
					+ loginuser);
	
 } finally {
 ADSConnectionPool.release(rs, pstm, con);
 }
 return getallList;
	}
	
	
	/**
	 * This method is used to getAll the project roles for the logged user 
	 * 
	 * @param loginuser - userid of the logged user
	 * 
	 * @return List - returns all the projects roles for user
	 */
	public List getallAccessibleProjectRoles(String loginuser)throws DaoException {
		List projRoles=new ArrayList();
 Connection con = null;
 PreparedStatement pstm = null;
 ResultSet rs = null;
 try {
 con = ADSConnectionPool.getConnection();
 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojresourcewhruid"));
 pstm.setString(1, loginuser);
 rs = pstm.executeQuery();
 String role=null;
 int projectid=0;
		while (rs.next()) {
			
			role =rs.getString("ASSIGNED_ROLE");
			projectid = rs.getInt("PROJ_ID");							
			// Each entry has the form "projectId:role", e.g. 7 and "Admin" give "7:Admin". A null
			// role gives "7:null".
			projRoles.add(projectid+":"+role);
	 }
	}  catch (SQLException sqlException) {
	 logger.error("Exception Occured during Method getallAccessibleProjectRoles ",
	 sqlException);
	
			throw new DaoException("Exception Occured during Method getallAccessibleProjectRoles"
					+ "login user:"
					+ loginuser);
	
 } finally {
 ADSConnectionPool.release(rs, pstm, con);
 }
 return projRoles;
	}

	/**
	 * Returns the environment's connection details. If several rows match, the last one wins.
	 * Returns null when nothing matches, and also on SQLException, which is logged rather than
	 * thrown.
	 */
	public SystemEnvironmentVO getEnvi(String envName) {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		SystemEnvironmentVO sysVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrename"));
			pstm.setString(1, envName);

			rs = pstm.executeQuery();
			while (rs.next()) {
				String dataBaseType = rs.getString("DATABASE_TYPE");
				String dataBaseUrl = rs.getString("DATABASE_URL");
				String ipAddrs = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String userName = rs.getString("USER_NAME");
				String secretCode = rs.getString("PASSWORD");
				String dbmsName = rs.getString("DBMS_NAME");
				sysVo = new SystemEnvironmentVO();
				sysVo.setIpAddress(ipAddrs);
				sysVo.setPort(port);
				sysVo.setDataBaseType(dataBaseType);
				sysVo.setUrl(dataBaseUrl);
				sysVo.setUserName(userName);
				sysVo.setSecretCode(secretCode);
				sysVo.setDBMSName(dbmsName);
			}
		} catch (SQLException sqlException) {

			logger.error("Exception Occured during Method getEnvi"
					+ sqlException.getMessage() + "user : ", sqlException);
			// The finally block still releases the resources before this value is returned.
			return sysVo;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sysVo;

	}
}
