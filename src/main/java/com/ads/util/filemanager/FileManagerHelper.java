/*
 * Turns a tab name, matched case-insensitively, into a base directory for templates, scripts or
 * workflows, optionally extended to one item's "Files" folder. Unknown tab names give an empty
 * string, and a null tab name throws.
 */
package com.ads.util.filemanager;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.util.ApplicationUtil;

public class FileManagerHelper {
	
	public static String getActiveTabPath(String activeTab, String cfxId) {
		activeTab = activeTab.toLowerCase();
		String filepath;
		switch (activeTab) {

		case "templatestab":
			// Only this branch adds a separator between the root and cfxId.
			filepath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + cfxId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
			break;

		case "scripttab":
			filepath = CFXScript.scriptAbsoultePath() + cfxId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
			break;

		case "workflowtab":
			filepath = CFXWorkflow.workflowAbsoultePath() + cfxId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
			break;

		default:
			filepath = "";
			break;
		}
		return filepath;
	}
	
	/**
	 * Same tab names as above, returning just the root without an item folder.
	 */
	public static String getActiveTabAbsoultePath(String activeTab) {
		activeTab = activeTab.toLowerCase();
		String filepath;
		switch (activeTab) {

		case "templatestab":
			filepath = CFXCat.CATAbsoultePath();
			break;

		case "scripttab":
			filepath = CFXScript.scriptAbsoultePath();
			break;

		case "workflowtab":
			filepath = CFXWorkflow.workflowAbsoultePath();
			break;

		default:
			filepath = "";
			break;
		}
		return filepath;
	}

}
