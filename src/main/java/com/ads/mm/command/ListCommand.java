/*
 * Implements the "ls" console command, which either lists code automation templates as JSON or
 * lists project names for the module that the current working directory points into. With the
 * argument "cats" it loads all templates and returns them under action "listCats". With no
 * argument it reads the PWD context parameter and resolves a module from its path prefix through
 * findModuleUtil. For the mapping module it writes one project name per line into the status
 * message. The returned status is created with false, and afterwards only its message or user
 * object is set.
 */
package com.ads.mm.command;

import com.ads.api.beans.mm.Project;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.logging.log4j.LogManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListCommand extends CommandHandler {
	public static final String COMMAND_NAME = "ls";
	/**
	 * Maps a module name to the utility class that serves it; findModuleUtil matches the working
	 * directory against these keys as case-insensitive prefixes.
	 */
	private static final HashMap<String, Class> _hmModules = new HashMap<String, Class>();
	
	static{
		_hmModules.put("MappingManager", MappingManagerUtil.class);
		_hmModules.put("MetadataManager", SystemManagerUtil.class);
	}

	public ListCommand() {
		this(COMMAND_NAME);
	}

	public ListCommand(String commandName) {
		super(commandName);
	}

	@Override
	public void init() {
		// NO OPTIONS REQUIRED YET
	}

	@Override
	public RequestStatus handleCommand(CommandLine commandLine,
			HashMap<String, CommandParam> contextParams, String tokenType,
			String token) {
		RequestStatus rs = new RequestStatus(false);

		// A missing context only records a message and execution continues; with no arguments the
		// null PWD leads to the final else, which overwrites this message.
		if(contextParams == null){
			rs.setStatusMessage("No context found");
		}
		
		String[] cmdArguments = commandLine.getArgs();

		CommandParam cp = contextParams != null ? contextParams.get("PWD") : null;
		
		// Any first argument other than "cats" matches no branch, so rs is returned with no
		// message or user object.
		if(cmdArguments != null && cmdArguments.length > 0){
			if(cmdArguments[0].equalsIgnoreCase("cats")){
				try {
					// Templates come grouped by tab; the nested loops flatten every group into one
					// array, so the tab grouping is not kept in the output.
					Map<CATTabDetails, ArrayList<CATForm>> catsList = new CFXDao().loadCodeAutomationTemplates("CAT");
					Set<CATTabDetails> temp = catsList.keySet();
					JSONObject finalCatList = new JSONObject();
					JSONArray catsArray = new JSONArray();
						for (CATTabDetails catb : temp) {
							for (CATForm ctf : catsList.get(catb)) {
								JSONObject cats = new JSONObject();
								cats.put("catId", ctf.getCatId());
								cats.put("catName", ctf.getCatName());
								cats.put("createdBy", ctf.getCreatedBy());
								cats.put("catScriptLang", ctf.getCatScriptLang());
								cats.put("catEnabled", ctf.getCatEnabled());
								cats.put("outputFileExt", ctf.getOutputFileExt());
								catsArray.put(cats);
							}
						}
						finalCatList.put("action", "listCats");
						finalCatList.put("data",catsArray);
						rs.setUserObject(finalCatList);
				} catch (Exception ex) {
					// On failure the error is only logged and rs carries no user object, so
					// ConsoleAction falls back to printing the status message.
					LogManager.getLogger(ListCommand.class.getName()).error(ex);
				}
			}
		}else if(cp != null){
			String currentPath = cp.getValue().toString();
			// Only MappingManagerUtil has a listing branch; a MetadataManager path matches but
			// sets nothing, while an unmatched path reports the module as unsupported.
			Class className = findModuleUtil(currentPath);
			if(className != null){
				if(className == MappingManagerUtil.class){
					List<Project> projects = null;
					try {
						// The inner catch only logs and leaves projects null; the loop then
						// throws, and the outer catch turns that into the "Error listing projects"
						// message.
						try {
							projects = new MappingManagerUtil(tokenType,token).getProjects();
						} catch (Exception ex) {
							LogManager.getLogger(ListCommand.class.getName()).error(ex);
						}
						StringBuilder sbu = new StringBuilder();
						for(Project project : projects){
							// Each name is preceded by a newline, so two projects A and B give
							// "\nA\nB".
							sbu.append("\n").append(project.getProjectName());
						}
						rs.setStatusMessage(sbu.toString());
					} catch (Exception ex) {
						rs.setStatusMessage("Error listing projects: " + ex.getMessage());
					}
				}
			}else{
				rs.setStatusMessage("Module currently not supported");
			}
		}else{
			rs.setStatusMessage("Could not determine current working directory");
		}
		
		return rs;
	}
	
	/**
	 * Returns the class for the module whose name prefixes the path, ignoring case;
	 * "mappingmanager/sales" yields MappingManagerUtil. A null or unmatched path gives null.
	 * Neither key prefixes the other, so at most one module can match.
	 */
	private Class findModuleUtil(String currentPath) {
		if(currentPath == null){
			return null;
		}
		String currentPathLowerCase = currentPath.toLowerCase();
		
		for(String moduleName : new HashSet<String>(_hmModules.keySet())){
			if(currentPathLowerCase.startsWith(moduleName.toLowerCase())){
				return _hmModules.get(moduleName);
			}
		}
		
		return null;
	}
}
