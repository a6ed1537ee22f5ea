/*
 * Keeps application-wide static caches for workflow action scripts and triggers. loadActions reads
 * every regular file under the WEB-INF actions folder into a map keyed by file name.
 * loadWorkflowTriggers replaces the trigger map, keyed by object type id and then trigger name,
 * with what WorkflowStageHelper returns. The lookup methods only read these maps, so they return
 * null until the matching loader has run.
 */
package com.zalnorex.mm.util;

import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.ads.workflowmanager.helper.WorkflowStageHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

/**
 * Utility class to hold workflow nodes: action scripts and workflow triggers.
 */
public class WorkflowNodesLoader {

	private static final Logger logger = LogManager.getLogger(WorkflowNodesLoader.class.getName());
	private static final Map<String, String> actionScripts;
	private static HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> triggers;
	public static final JSONArray worflowTriggers;

	static {
		actionScripts = new HashMap<>();
		triggers = new HashMap<>();
		worflowTriggers = new JSONArray();
	}

	/**
	 * @return the triggers
	 */
	public static HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> getTriggers() {
		return triggers;
	}

	/**
	 * @param aTriggers
	 *            the triggers to set
	 */
	public static void setTriggers(HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> aTriggers) {
		triggers = aTriggers;
	}

	public enum TRIGGER_TYPE {
		ON_CREATE
	}

	/**
	 * Imports scripts from the actions folder, keyed by file name.
	 * 
	 * @param fileSeperator
	 *            separator used to build the actions folder path
	 */
	public static void loadActions(String fileSeperator) {

		try {
			// Files.walk descends into subfolders, but the keys are file names only. Two scripts
			// with the same name in different folders therefore overwrite each other, and the
			// later one in walk order stays. The try-with-resources closes the walk stream.
			try (Stream<Path> paths = Files
					.walk(Paths.get(ApplicationUtil.APP_PATH + "WEB-INF" + fileSeperator + "actions"))) {
				paths.filter(Files::isRegularFile).forEach(path -> {
					try {
						String scriptContent = FileUtils.readFileToString(new SaferFile(path.toString()));
						if (scriptContent != null) {
							actionScripts.put(path.getFileName().toString(), scriptContent);
						}
					} catch (IOException ex) {
						// A file that fails to read is logged and skipped, and the remaining files
						// are still loaded; a missing actions folder is logged by the outer catch.
						logger.error(ex.getMessage(), ex);
					}
				});
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	public static void loadWorkflowTriggers() {
		// Same as calling the two-argument form with a null connection and useConnection false.
		loadWorkflowTriggers(null, false);
	}

	public static void loadWorkflowTriggers(Connection con, boolean useConnection) {
		WorkflowStageHelper stageHelper = new WorkflowStageHelper(null);
		// The whole map is replaced in one assignment, so triggers held from an earlier load but
		// absent from this one are dropped.
		triggers = stageHelper.loadWorkflowTriggers(con, useConnection);
	}

	public static String getActionScriptByFileName(String fineName) {
		return actionScripts.get(fineName);
	}

	public static HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> getWorkflowTriggers() {
		return triggers;
	}

	public static WorkflowTriggerActionForm getWorkflowTriggerByName(int objectTypeId, String name) {

		WorkflowTriggerActionForm _triggerObject = null;
		// Returns null when no triggers are loaded, when the object type has no entry, or when the
		// name is absent; the stored trigger's own name must also equal the name asked for. With
		// {3: {"approve": a trigger named approve}}, the call (3, "approve") returns that trigger
		// and (4, "approve") returns null.
		if (!triggers.isEmpty()) {
			HashMap<String, WorkflowTriggerActionForm> hm = triggers.get(objectTypeId);
			WorkflowTriggerActionForm workflowTriggerActionForm = hm != null ? hm.get(name) : null;
			if (workflowTriggerActionForm != null && workflowTriggerActionForm.getName().equals(name)) {
				_triggerObject = workflowTriggerActionForm;
			}
		}
		return _triggerObject;
	}

}
