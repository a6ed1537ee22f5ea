/*
 * Connects the console action to the command layer. parseCommand passes the context's parameter
 * map to CommandUtil, and showConsoleOutput writes a command's JSON result to the response stream.
 * For "ls cats" the template list is rendered through the BeanIO "listCats" stream loaded from
 * mapping.xml. Every other result is written as UTF-8 JSON text. The stream is closed in the
 * finally block.
 */
package com.ads.mm.console;

import com.ads.mm.command.CommandUtil;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.logging.log4j.LogManager;
import org.beanio.BeanIOException;
import org.beanio.BeanWriter;
import org.beanio.StreamFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsoleUtil {
	
	public static RequestStatus parseCommand(String command, ConsoleContext consoleContext, String tokenType, String token){
		// A null context passes null parameters, which the shown commands treat as "No context
		// found".
		return CommandUtil.parseCommand(command, consoleContext != null ? consoleContext.getCommandParams() : null, tokenType, token);
	}

	public static void showConsoleOutput(JSONObject jsonObject, OutputStream os, String command) {
		try {
			StreamFactory factory = StreamFactory.newInstance();
			ObjectMapper mapper = null;
			BeanWriter out = null;
			// Lowercasing makes the checks below case-insensitive; command must be non-null, and
			// ConsoleAction ensures this by defaulting it to the empty string.
			command = command.toLowerCase();
			// This is a substring test on the whole command text, and only the second
			// space-separated word selects the format; "ls cats" splits into "ls" and "cats" and
			// takes the BeanIO path.
			if(command.contains("ls")) {
				// a bare "ls" has no sub-command and falls through to the plain JSON output
				String[] commandParts = command.split(" ");
				switch (commandParts.length > 1 ? commandParts[1] : "") {
				case "cats": {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					factory.load(ApplicationUtil.APP_PATH + "/xml/mapping.xml");
					Writer writer = new OutputStreamWriter(os, "UTF-8");
					for (int i = 0; i < jsonArray.length(); i++) {
						mapper = new ObjectMapper();
						// Each JSON entry is mapped back into a CATForm by matching its keys, such
						// as catId and catName, to the form's properties before BeanIO formats it.
						CATForm catForm = mapper.readValue(jsonArray.get(i).toString(), CATForm.class);
						out = factory.createWriter("listCats", writer);
						out.write(catForm);
					}
					if (out != null) {
						out.flush();
						out.close();
					}
				}
					break;
				default:
					os.write((jsonObject.toString()).getBytes("UTF-8"));
					break;
				}
			}else {
				os.write((jsonObject.toString()).getBytes("UTF-8"));
			}
		} catch (BeanIOException | JSONException | IOException | IllegalArgumentException e) {
			LogManager.getLogger(ConsoleUtil.class.getName()).error(e);
		} finally {
			try {
				// Closing here means the caller's stream is closed once writing ends, even after a
				// logged error.
				os.close();
			} catch (IOException ex) {
				LogManager.getLogger(ConsoleUtil.class.getName()).error(ex);
			}
		}
	}

}
