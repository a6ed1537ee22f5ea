/*
 * Checks that the request's existing session holds a logged-in user, then dispatches a named
 * protocol event. The event receives its options as JSON, and the handler's result is written back
 * to the response as JSON. The session check runs first, and a failure returns a "login" outcome
 * before any parameters are read.
 */
package com.ads.protocol.action;

import com.ads.protocol.model.Protocol;
import com.ads.prtocol.util.ProtocolUtil;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import java.io.PrintWriter;
import java.util.Objects;

import javax.servlet.http.HttpSession;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * The action class to handle protocol request
 */
public class ProtocolAction extends ErwinAction<Object> {

    /**
     * Validating the user session
     *
     * @return "login" when there is no valid session or user, otherwise null
     */
    @Override
    public String checkSessionAndUser() {
        // getSession(false) does not create a session, so a missing one is treated as not logged
        // in.
        final HttpSession session = request.getSession(false);
        if (session == null) {
            // The session is null at this point, so the message lookup is given null.
            request.setAttribute("passwordwrong",
                    LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }
        // Get the user details.
        final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // A session without a userDetails attribute is handled the same way as having no session.
        if (userDetails == null) {
            request.setAttribute("passwordwrong",
                    LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }
        return null;
    }

    /**
     * @return null
     * @throws Exception
     */
    public String handleProtocolEvent() throws Exception {
        // A non-null result is a navigation outcome that ends this request early.
        String sessionResult = checkSessionAndUser();
        if (sessionResult != null) {
            return sessionResult;
        }

        // Without a protocol parameter, nothing is written and null is returned.
        if (!Objects.isNull(request.getParameter("protocol"))) {

            // The name is upper-cased before valueOf, so "rdm" maps to RDM; a name matching no
            // constant throws IllegalArgumentException.
            Protocol protocol = Protocol.valueOf(request.getParameter("protocol").toUpperCase());
            String options = request.getParameter("options");
            // The options parameter must hold a JSON object string; malformed text makes
            // JSONObject throw before any output is written.
            JSONObject optionsJSON = new JSONObject(options);
            try (PrintWriter printWriterObj = response.getWriter()) {
                // Set the response JSON type
                response.setContentType("application/json");

                ObjectMapper objectMapper = new ObjectMapper();

                String json = objectMapper.writeValueAsString(ProtocolUtil.protocolEventHandler(protocol, optionsJSON));
                printWriterObj.print(json);
            }
        }
        // Null is returned whether or not a protocol event was handled.
        return null;
    }

}
