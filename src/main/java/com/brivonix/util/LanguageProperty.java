/*
 * JSP tag that prints an HTML-encoded localized string. It reads the servlet-context map
 * ALL_LANGUAGES_HASH_MAP, which maps each key to a map of language to text, using the session's
 * languageBundle.
 */
package com.brivonix.util;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.logging.log4j.LogManager;
import org.owasp.encoder.Encode;

public class LanguageProperty extends TagSupport {

    private String language = null;

    private String key = null;

    private String escapeXml = null;

    /**
     * This field is static, so every tag instance shares it, and each doStartTag call overwrites
     * it.
     */
    private static HashMap _hsLangMap;

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEscapeXml(String escapeXml) {
        this.escapeXml = escapeXml;
    }

    @Override
    public int doStartTag() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
            // The session value always replaces any language set through the tag attribute.
            // getSession(true) creates a session if none exists.
            language = (String) req.getSession(true).getAttribute("languageBundle");
            if (language == null) {
                language = "English_en_US";
            }
            _hsLangMap = (HashMap)pageContext.getServletContext().getAttribute("ALL_LANGUAGES_HASH_MAP");
            if (key != null) {
                // If the key is present but the language is not, String.valueOf prints the text
                // "null".
                if ((HashMap)_hsLangMap.get(key) != null)
                    out.print(Encode.forHtml(String.valueOf(((HashMap)_hsLangMap.get(key)).get(language))));
                else{
                	out.print("");
                }
            }
        } catch (Exception ex) {
            // A missing context map fails here with nothing printed, and the key and language are
            // logged.
            LogManager.getLogger(LanguageProperty.class.getName()).error(ApplicationUtil.getFixedCRLFStringContent("key: " + key + " language: " + language), ex);
        }
        // 0 is the value of SKIP_BODY, so the tag body is never evaluated.
        return 0;
    }
}
