/*
 * Implements the "run cat" console command, which prepares a code automation template for the
 * client to execute. It reads the template script from the file derived from the -id option and
 * checks that the script is non-empty and that template management is enabled. It then loads the
 * template record and decrypts the script when the record flags it as encrypted. It returns a JSON
 * object with action "runcat" that carries the script and its context flags. Rejections return a
 * JSON "print" action with a message instead, and caught exceptions are only logged.
 */
package com.ads.mm.command;

import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.form.CATForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.json.JSONException;
import org.json.JSONObject;

public class RunCommand extends CommandHandler{
	public final static String COMMAND_NAME = "run";
	private final static HashMap<String, Class> _hmModules = new HashMap<String, Class>();
	
	static{
		_hmModules.put("MappingManager", MappingManagerUtil.class);
		_hmModules.put("MetadataManager", SystemManagerUtil.class);
	}

	public RunCommand() {
		this(COMMAND_NAME);
	}

	public RunCommand(String commandName) {
		super(commandName);
	}

	@Override
	public void init() {
		// Registers -help and -id; only -id takes a value, which handleCommand reads as the
		// template id.
		addOption(new Option("help", "print this message"));
		addOption(new Option("id", true, "Cat Id"));
	}

	@Override
	public RequestStatus handleCommand(CommandLine commandLine,
			HashMap<String, CommandParam> contextParams, String tokenType,
			String token) {
		RequestStatus requestStatus = new RequestStatus(false);
		CFXDao catDao;
		JSONObject jSONObject = new JSONObject();
		String[] cmdArguments = commandLine.getArgs();
		if (contextParams == null) {
			requestStatus.setStatusMessage("No context found");
		} else {
		
			// Both a missing sub-command and one other than "cat" return a fresh status rather
			// than requestStatus, so they carry only the message.
			if (cmdArguments == null || cmdArguments.length < 1) {
				return new RequestStatus(false, "Command not found");
			} else if (!cmdArguments[0].equalsIgnoreCase("cat")) {
				return new RequestStatus(false, "Command not found");
			} else {
				String catId = commandLine.getOptionValue("id");
				// -id must hold an integer string; this parse runs before the try block, so its
				// NumberFormatException is not caught by the clauses below.
				String saveFilePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
				String scriptContent = null;
				try {
					scriptContent = ApplicationUtil.readFileContent(saveFilePath);
					// The empty-file check comes before the permission check, so a user without
					// permission still gets the empty-script message in that case.
					if (scriptContent.equals("")) {
						jSONObject.put("action", "print");
						jSONObject.put("data", "Either Cat Not Available or Empty Script");
						requestStatus = new RequestStatus(true, "Failed");
						requestStatus.setUserObject(jSONObject);
					} else if (!Authorizer.isEnableCodeAutomationTemplateManager()) {
						jSONObject.put("action", "print");
						jSONObject.put("data", "Permission Denied");
						requestStatus = new RequestStatus(true, "No Permission");
						requestStatus.setUserObject(jSONObject);
					} else {
						catDao = new CFXDao();
						CATForm cATForm = catDao.editCodeAutomationTemplate(catId + "");
						// Any flag value other than "0" counts as encrypted; the stored text is
						// first decrypted and the result is then Base64-decoded into the script
						// source.
						if(!cATForm.getCatEncrypted().equalsIgnoreCase("0")) {
							CryptoLibrary cryptoLibrary = new CryptoLibrary();
							scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent));
						}
						JSONObject catConfig = new JSONObject();
						catConfig.put("catId", ApplicationUtil.parseInt(catId));
						// Each context flag follows the same rule: "0" gives false and any other
						// string gives true.
						catConfig.put("isMappingCtxt", !cATForm.getCatMultiMapping().equalsIgnoreCase("0"));
						catConfig.put("isMetadataCtxt", !cATForm.getCatMultiMetadata().equalsIgnoreCase("0"));
						catConfig.put("isDialogBoxCtxt", !cATForm.getCatUploadXml().equalsIgnoreCase("0"));
						catConfig.put("script", scriptContent);
						catConfig.put("scriptLanguage", cATForm.getCatScriptLang());
						catConfig.put("workflowId", cATForm.getDefaultWorkflowId());
						jSONObject.put("data", catConfig);
						jSONObject.put("action", "runcat");
						// On success requestStatus keeps the flag it was created with; only the
						// user object is added.
						requestStatus.setUserObject(jSONObject);
					}
					
				} catch (DaoException | SecurityException | JSONException e) {
					LogManager.getLogger(RunCommand.class.getName()).error(e);
				} catch (Exception ex) {
					LogManager.getLogger(RunCommand.class.getName()).error(ex);
				}
			}
		}
		return requestStatus;
	}
}
