/*
 * Stores and reads plugin entries (title, URL, description, access level, display order, icon
 * bytes and audit columns) through pooled JDBC connections, using SQL text looked up by key from
 * QueryReader. Each method takes its own connection, runs one statement or one batch, and releases
 * the statement, result set and connection in finally, so nothing stays open between calls. SQL
 * errors are logged and rethrown as DaoException carrying the driver's message. Write methods
 * stamp rows with a timestamp taken once when the instance is built, so a long-lived instance
 * reuses that moment for every write.
 */
package com.brivonix.util;

import com.ads.forms.PluginForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginDao {

	public PluginDao() {
		// Field initializers run before this body, so commonDao already exists here. The timestamp
		// is fixed now and reused by every add and edit on this instance.
		timeStamp = commonDao.getDateTime();
	}
	private static final Logger logger = LogManager.getLogger(PluginDao.class);
	CommonDao commonDao = new CommonDao();
	/**
	 * Serves as both the created and the last-modified time in addPlugin.
	 */
	Timestamp timeStamp;


	/**
	 * Binds ten parameters in the order the insert query expects. Every string except access is
	 * trimmed, so a null title, URL, description, creator or modifier throws NullPointerException.
	 * The SQLException handler does not catch it, though finally still releases the connection.
	 */
	public boolean addPlugin(PluginForm pluginForm) throws DaoException {

		Connection con = null;
		boolean resultFlag = false;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.insertplugindetails"));

			pstm.setString(1, pluginForm.getDescription().trim());
			pstm.setString(2, pluginForm.getTitle().trim());
			pstm.setString(3, pluginForm.getUrl().trim());
			pstm.setString(4, pluginForm.getAccess());
			pstm.setFloat(5, pluginForm.getPluginOrder());
			pstm.setString(6, pluginForm.getCreatedBy().trim());
			pstm.setTimestamp(7, timeStamp);
			pstm.setString(8, pluginForm.getLastModifiedBy().trim());
			pstm.setTimestamp(9, timeStamp);
			// The icon is streamed with its exact byte length; a null icon array throws here.
			pstm.setBinaryStream(10,new ByteArrayInputStream(pluginForm.getData()),pluginForm.getData().length);
			int i = pstm.executeUpdate();
			// True when the insert reports at least one affected row.
			if (i > 0) {
				resultFlag = true;
			} else {
				resultFlag = false;
			}

		} catch (SQLException sqlException) {
			logger.error("Error occured in addPlugin method", sqlException);
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return resultFlag;
	}
	
	public boolean editPlugin(PluginForm pluginForm) throws DaoException {

		Connection con = null;
		boolean resultFlag = false;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			// When isIsOldIcon is true, the stored icon is kept: this query leaves the icon column
			// alone and has seven parameters. Otherwise the new bytes are bound first and every
			// later index shifts by one, eight in all.
			if(pluginForm.isIsOldIcon()) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.updteplugindetailsnoticonwhrplugid"));
				pstm.setString(1, pluginForm.getTitle().trim());
				pstm.setString(2, pluginForm.getUrl().trim());
				pstm.setString(3, pluginForm.getDescription().trim());
				pstm.setString(4, pluginForm.getAccess());
				pstm.setString(5, pluginForm.getLastModifiedBy().trim());
				pstm.setTimestamp(6, timeStamp);
				// A non-numeric plugin id throws NumberFormatException, which passes by the
				// SQLException handler.
				pstm.setInt(7, Integer.parseInt(pluginForm.getPluginId()));
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.updteplugindetailswhrplugid"));
				pstm.setBytes(1, pluginForm.getData());
				pstm.setString(2, pluginForm.getTitle().trim());
				pstm.setString(3, pluginForm.getUrl().trim());
				pstm.setString(4, pluginForm.getDescription().trim());
				pstm.setString(5, pluginForm.getAccess());
				pstm.setString(6, pluginForm.getLastModifiedBy().trim());
				pstm.setTimestamp(7, timeStamp);
				pstm.setInt(8, Integer.parseInt(pluginForm.getPluginId()));
			}
			
			int i = pstm.executeUpdate();
			// False when no row matched the id.
			if (i > 0) {
				resultFlag = true;
			} else {
				resultFlag = false;
			}

		} catch (SQLException sqlException) {
			logger.error("Error occured in editPlugin method", sqlException);
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return resultFlag;
	}

	/**
	 * Returns PluginVo objects in the order the chosen query yields them, and an empty list when
	 * nothing matches. With isAllPublicPlugins false only loginUser is bound; with true the query
	 * takes loginUser, the literal Public access value and loginUser again.
	 */
	public List getPlugins(String loginUser, boolean isAllPublicPlugins) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		PluginVo pluginVo = null;
		List pluginsList = new ArrayList();

		try {
			con = ADSConnectionPool.getConnection();
			if(isAllPublicPlugins){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.selctplugindetailspublicall"));
				pstm.setString(1, loginUser);
				pstm.setString(2, "Public");
				pstm.setString(3, loginUser);
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.selctplugindetails"));
				pstm.setString(1,loginUser);
			}
			
			rs = pstm.executeQuery();
			while (rs.next()) {
				pluginVo = new PluginVo();
				pluginVo.setPluginAccess(rs.getString("PLUGIN_ACCESS"));
				// URLs stored without a scheme default to https
				String url = rs.getString("PLUGIN_URL");
				if (url.indexOf("http:") == -1 && url.indexOf("https:") == -1) {
					url = "https://" + url;
				}
				pluginVo.setPluginURL(url);
				pluginVo.setPluginTitle(rs.getString("PLUGIN_TEXT"));
				pluginVo.setPluginDesc(rs.getString("PLUGIN_DESCRIPTION"));
				pluginVo.setPluginOrder(rs.getInt("PLUGIN_ORDER"));
				pluginVo.setData(rs.getBytes("PLUGIN_ICON"));
				pluginVo.setPluginId(rs.getInt("PLUGIN_ID"));
				pluginVo.setCreatedBy(rs.getString("CREATED_BY"));
				pluginVo.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
				pluginVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				pluginVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				pluginsList.add(pluginVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exceptions Occurred in getPlugins()", sqlException);
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return pluginsList;
	}

	/**
	 * Returns the first matching row as a PluginForm, or null when no row has this id. The id is
	 * bound as a string here, unlike the int binding in edit and delete. Access and the date
	 * columns are not copied into the form.
	 */
	public PluginForm getPluginById(String pluginId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		PluginForm pluginForm = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.selctplugindetailsbyid"));
			pstm.setString(1, pluginId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				pluginForm = new PluginForm();
				String url = rs.getString("PLUGIN_URL");
				// Same scheme defaulting as getPlugins, so a form loaded here and saved back
				// through editPlugin stores the prefixed URL.
				if (url.indexOf("http:") == -1 && url.indexOf("https:") == -1) {
					url = "https://" + url;
				}
				pluginForm.setUrl(url);
				pluginForm.setTitle(rs.getString("PLUGIN_TEXT"));
				pluginForm.setDescription(rs.getString("PLUGIN_DESCRIPTION"));
				pluginForm.setPluginOrder(rs.getInt("PLUGIN_ORDER"));
				pluginForm.setData(rs.getBytes("PLUGIN_ICON"));
				pluginForm.setPluginId(rs.getString("PLUGIN_ID"));
				pluginForm.setCreatedBy(rs.getString("CREATED_BY"));
				pluginForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			}

		} catch (SQLException sqlException) {
			logger.error("Exceptions Occurred in getPluginById()", sqlException);
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return pluginForm;
	}


	/**
	 * True when at least one row was deleted; a non-numeric id throws NumberFormatException before
	 * the delete executes.
	 */
	public boolean deletePlugin(String pluginId) throws DaoException {
		Connection con = null;
		boolean resultFlag = false;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.deleteplugindetailswhrpluginid"));
			pstm.setInt(1, Integer.parseInt(pluginId));
			int i = pstm.executeUpdate();
			if (i > 0) {
				resultFlag = true;
			} else {
				resultFlag = false;
			}

		} catch (SQLException sqlException) {
			logger.error("Error occured in deletePlugin", sqlException);
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return resultFlag;
	}
	/**
	 * Rewrites display order from a comma-separated id list, giving each id its 1-based position.
	 * For example, "7,3,9" binds (1,7), (2,3), (3,9): plugin 7 first, 3 second, 9 third. All
	 * updates go in one batch, per-row counts are not checked, and the method returns true
	 * whenever no exception is thrown.
	 */
	public boolean savePluginRowIds(String rowIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			SmartTokenizer st = new SmartTokenizer(rowIds, ",");
			int token = 1;
			
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.updtepluginrowidwhrplugid"));
			
			while (st.hasMoreTokens()) {
				pstm.setInt(1,token );
				pstm.setInt(2, Integer.parseInt(st.nextToken()));
				pstm.addBatch();
				pstm.clearParameters();
				token++;
			}
			pstm.executeBatch();
		} catch (SQLException sqlException) {
			logger.error("Exception in Saving RowIDs = savePluginRowIds()", sqlException);
			throw new DaoException(sqlException.getMessage());
		} 
		finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		
		return true;
	}
	/**
	 * Builds one string covering every returned plugin in query order; for example, rows (Docs, 4)
	 * and (Wiki, 7) give "Docs:4,Wiki:7".
	 */
	public String getPluginTitles() throws DaoException  {
		Connection con = null;
		PreparedStatement pstm =null;
		String pluginTitles = null;
		String pluginIds = null;
		ResultSet rs = null; 
		try {
		 con = ADSConnectionPool.getConnection();
		 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.plugindao.getplugintitles"));
		 rs = pstm.executeQuery();
		 // Every row adds its "title:id", comma-separated, or null when there are no rows.
		 while(rs.next()){
			 pluginIds = rs.getString("PLUGIN_ID");
			 pluginTitles = (pluginTitles == null ? "" : pluginTitles + ",") + rs.getString("PLUGIN_TEXT") + ":" + pluginIds;
		 }
		}catch(SQLException sqlException){
			logger.error("Exception in getPluginTitles()", sqlException);
			throw new DaoException(sqlException.getMessage());
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
	
		return pluginTitles;
	}
		
}
