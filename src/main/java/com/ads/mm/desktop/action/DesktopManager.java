package com.ads.mm.desktop.action;

import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import javax.servlet.http.HttpSession;

/**
 * @Class: DesktopManager
 * @description: class where the to sho wthe jsp to show speacilly is sessopm is null
 */
public class DesktopManager extends ErwinAction<Object> {

    private static final String LANDING = "landing";
    private static final String LOGIN = "login";
    private static final String ACTIVE = "active";

    /**
     * @Method: checkSessionAndUser()
     * @type: String
     * @description: Method for checking session and user
     */
    @Override
    public String checkSessionAndUser() {

        // getSession(false) never creates a session, so an expired or absent session stays null
        // and falls through to the login outcome instead of a fresh empty session.
        HttpSession session = request.getSession(false);
        try {
            if (session != null) {
                // A live session is not enough: only a stored "userDetails" attribute counts as a
                // logged-in user.
                UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
                if (userDetails == null) {
                    // The re-login alert is always looked up in the English_en_US bundle, whatever
                    // the user's language.
                    request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                    return LOGIN;
                }
            } else {
                request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                return LOGIN;
            }
            return ACTIVE;
        } catch (Exception e) {
            return LOGIN;
        }
    }

    /**
     * @Method: landing()
     * @return: String 
     * @description: Method used to pick the landing or login page for the current session
     * @throws: Exception
     */
    public String landing() throws Exception {

        String sessionState = checkSessionAndUser();
        // The null check only guards this branch; the next branch would throw on a null state,
        // though checkSessionAndUser never returns null.
        if (null != sessionState && sessionState.equalsIgnoreCase(LOGIN)) {
        	// Sets the same alert again, so the login page shows it even if the state came from
        	// the exception path, which sets none.
        	request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
            return LOGIN;
        } else if (sessionState.equalsIgnoreCase(ACTIVE)) {
            return LANDING;
        } else {
            return LOGIN;
        }
    }
}
