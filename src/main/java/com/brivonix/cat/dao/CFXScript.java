/*
 * A script component that holds its text in memory, with static helpers that map a numeric script
 * id to places on disk. Every path is built from the documents base path as base/CATFX/SCRIPTS/id,
 * and the script text itself lives in id/id.js inside it. writeScriptContent creates that folder
 * before writing; readScriptContent returns an empty string when the folder is absent. Errors are
 * logged and never thrown to the caller.
 */
package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CFXScript extends CFXComponent {
	private String content;
	private static final Logger logger = LogManager.getLogger(CFXScript.class.getName());	

	public CFXScript(String name) {
		super(name, Type.SCRIPT);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}	
	
	/**
	 * Root folder for all scripts, ending in a separator; nothing is created on disk.
	 */
	public static String scriptAbsoultePath()
	{
		String path = ApplicationUtil.getDocumentsBasePath();
		path += ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		path += ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR;
		
		return path;
	}
	
	/**
	 * For id 7 this returns base/CATFX/SCRIPTS/7/ with a trailing separator and creates the folder
	 * if missing. Any id of 0 or below yields "" and touches nothing.
	 */
	public static String scriptPath(int scriptId)
	{
		String path = "";
		try
		{
			if(scriptId > 0)
			{
				String docPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
				path = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ApplicationUtil.AMM_FILE_SEPERATOR;
	
				File catDir = new File(path);
				if(!catDir.exists())
				{
					// A failed mkdirs is only logged at debug level; the path is still returned,
					// so later writes into it may fail.
					if(!catDir.mkdirs())
					{
						logger.debug("Failed to create directory");
					}
				}
			}
		}
		catch(Exception ex)
		{			
			logger.error("Exception Occured in scriptPath:" + scriptId, ex);
		}
		return path;
	}
	
	/**
	 * Builds base/CATFX/SCRIPTS/id/Files with no trailing separator and does not create it; ids of
	 * 0 or below give "".
	 */
	public static String filesPath(int scriptId)
	{
		String path = "";
		try
		{
			if(scriptId > 0)
			{
				String docPath = ApplicationUtil.getDocumentsBasePath();
				path = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
				path += ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
				path += ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";		
			}
		}
		catch(Exception ex)
		{
			logger.error("Exception Occured in filesPath:" + scriptId, ex);
		}
		return path;
	}
	
	/**
	 * There is no id check here. A missing folder or any read error leaves the result as "", so
	 * callers cannot tell an absent script from an empty one.
	 */
	public static String readScriptContent(int scriptId)
	{
		String content = "";
		String docPath = ApplicationUtil.getDocumentsBasePath();
		String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		saveFilePath += ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
		saveFilePath += ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;
		try
		{			
	        File catDir = new File(saveFilePath);
	        if(catDir.exists())
 	        {
	        	saveFilePath += ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
		        content = ApplicationUtil.readFileContent(saveFilePath);
	 	    }
		}
		catch(Exception ex)
		{
			logger.error("Exception Occured in readFileContent:" + scriptId, ex);
		}
		return content;
	}
	
	/**
	 * The folder is created first so the file write has a parent directory.
	 */
	public static void writeScriptContent(int scriptId, String content)
	{
		String docPath = ApplicationUtil.getDocumentsBasePath();
		String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		saveFilePath += ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;
		File catDir = new File(saveFilePath);
		if(!catDir.exists())
		{
			if(!catDir.mkdirs())
			{
				logger.debug("Failed to create directory");
			}
		}
		saveFilePath += ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
		
		try 
		{
			ApplicationUtil.writeContentToFile(saveFilePath, content);
		}
		catch (IOException ex)
		{
			// IOException is logged and swallowed, so the caller gets no sign that the save
			// failed.
			logger.error("Exception Occured in writeContentToFile:" + scriptId, ex);
		}
	}
}
