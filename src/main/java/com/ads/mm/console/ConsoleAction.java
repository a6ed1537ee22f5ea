/*
 * Handles one console request. It finds or creates the session's ConsoleContext, runs the
 * submitted command through ConsoleUtil and streams the JSON result to the response. A random
 * token is registered against the session with PlatformGateKeeper only while the command is
 * parsed. A result without a JSON user object is wrapped as a "print" action that carries the
 * status message.
 */
package com.ads.mm.console;

import com.ads.api.util.BaseUtil;
import com.ads.mm.command.CommandParam;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.io.OutputStream;

import javax.servlet.http.HttpSession;

import org.json.JSONObject;

public class ConsoleAction extends ErwinAction<Console> {
	private static final String SUCCESS = "success";

	public String execute() throws Exception {
		String command = request.getParameter("command");
		HttpSession session = request.getSession(false);
		// Without an existing session nothing is written and no context is created, since
		// getSession(false) does not create one.
		if(session == null){
			return null;
		}
		ConsoleContext consoleContext = null;
		
		Object obj = session.getAttribute(ConsoleContext.class.getName());
		// The context is created once per session and reused, so anything stored in it persists
		// across requests in that session.
		if(obj != null && obj instanceof ConsoleContext){
			consoleContext = (ConsoleContext)obj;
		}else{
			consoleContext = new ConsoleContext();
			session.setAttribute(ConsoleContext.class.getName(), consoleContext);
			
			// User name and details are added only when the context is first created; a session
			// without UserDetails gets an empty context.
			obj = session.getAttribute("userDetails");
			if(obj != null && obj instanceof UserDetails){
				UserDetails userDetails = (UserDetails) obj;
				consoleContext.put(new CommandParam(ConsoleContext.CONTEXT_PARAM_USER_NAME, userDetails.getUserId()));
				consoleContext.put(new CommandParam(ConsoleContext.CONTEXT_PARAM_USER_DETAILS, userDetails));
			}
		}
		
		// A missing command parameter becomes the empty string, which showConsoleOutput relies on
		// because it lowercases the command.
		command = command == null ? "" : command;
		// The 9-character token is passed to the commands as their credential with the
		// USER_SESSION token type, and it is removed right after parsing.
		String token = ApplicationUtil.generateRandomString(9);
		PlatformGateKeeper.putCATSession(token, session);
		RequestStatus rs = ConsoleUtil.parseCommand(command, consoleContext,
				BaseUtil.TokenType.USER_SESSION.name(), token);
		PlatformGateKeeper.removeCATSession(token);
		JSONObject jsonObject = null;
		Object userObject = rs != null ? rs.getUserObject() : null;
		if(userObject != null && userObject instanceof JSONObject){
			jsonObject = (JSONObject)userObject;
		}else{
			jsonObject = new JSONObject();
			jsonObject.put("action", "print");
			jsonObject.put("data", rs != null ? rs.getStatusMessage() : "Command Unsuccessful");
		}
		OutputStream os = response.getOutputStream();
		ConsoleUtil.showConsoleOutput(jsonObject, os, command);
		os.close();
		return null;
	}

}
