/*
 * Static entry points for plugin storage. Each call builds a fresh PluginDao, delegates one
 * operation to it, and returns its result while letting its DaoException through. Because a new
 * DAO is built per call, each add or edit also gets a fresh timestamp.
 */
package com.brivonix.util;

import com.ads.forms.PluginForm;
import com.brivonix.exceptions.DaoException;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginHelper {

	private static final Logger logger = LogManager.getLogger(PluginHelper.class);

	/**
	 * Same as getPlugins(loginUser, false): runs the query that binds loginUser alone.
	 */
	public static List getPlugins(String loginUser) throws DaoException  {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.getPlugins(loginUser, false);
	}

	public static List getPlugins(String loginUser, boolean allPlugins) throws DaoException  {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.getPlugins(loginUser, allPlugins);
	}

	public static PluginForm getPluginById(String pluginId) throws DaoException {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.getPluginById(pluginId);
	}
	
	public static boolean addPlugin(PluginForm form) throws DaoException {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.addPlugin(form);
	}
	
	public static boolean editPlugin(PluginForm form) throws DaoException {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.editPlugin(form);
	}

	public static boolean deletePlugin(String pluginId) throws DaoException {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.deletePlugin(pluginId);
	}

	public static boolean savePluginRowIds(String rowIds) throws DaoException {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.savePluginRowIds(rowIds);
	}

	/**
	 * Returns null, not an empty string, when there are no plugins.
	 */
	public static String getPluginTitles() throws DaoException {
		return new PluginDao().getPluginTitles();
	}


}
