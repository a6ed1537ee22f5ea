package com.quarazo.util;

import com.brivonix.util.ApplicationUtil;

import net.snowflake.client.jdbc.internal.org.jsoup.Jsoup;
import net.snowflake.client.jdbc.internal.org.jsoup.nodes.Document;
import net.snowflake.client.jdbc.internal.org.jsoup.safety.Whitelist;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XSSUtil {

	public static final Whitelist whitelistObj;
	public static final String[] tags = { "div", "table", "tr", "th", "td", "tbody" };

	static {

		// Adds layout tags, a style attribute on every tag, font colour, link target and table
		// attributes to jsoup's basic-with-images list. Relative links are kept as written.
		whitelistObj = Whitelist.basicWithImages().preserveRelativeLinks(true).addTags(tags)
				.addAttributes(":all", "style").addAttributes("font", "color").addAttributes("a", "target")
				.addAttributes("table", "border", "cellpadding").addAttributes("th", "colspan");
	}

	/**
	 * Sanitizes html from user provided XSS attack vectors.
	 * 
	 * @param value
	 *            - un-sanitized data
	 * @return - sanitized data; JSON and already valid html are returned unchanged
	 */
	public static String sanitize(String value) {

		Document.OutputSettings outputSettings = new Document.OutputSettings();
		// Without pretty printing, clean does not reindent the markup or add line breaks.
		outputSettings.prettyPrint(false);

		if (value == null) {
			return value;
		}

		// A value that parses as JSON, or that passes the whitelist once XML-unescaped, is
		// returned in its original escaped form. Only other values are unescaped and cleaned.
		if (!(isJSONValid(value) || Jsoup.isValid(StringEscapeUtils.unescapeXml(value), whitelistObj))) {

			// Relative links are resolved against this base URI when checked.
			value = Jsoup.clean(StringEscapeUtils.unescapeXml(value), ApplicationUtil.getBaseURI(), whitelistObj,
					outputSettings);
		}

		return value;
	}

	/**
	 * Prefixes a document URI with http:// when it has no http or https scheme.
	 *
	 * 
	 * @param url
	 *            - document Address
	 * @return the url with an http or https scheme; blank input is returned unchanged
	 * 
	 */
	public static String sanitizeDocUri(String url) {

		if (StringUtils.isBlank(url)) {
			return url;
		}
		// The scheme test is case-sensitive.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			/**
			 * If no http or https scheme is present then http is assumed
			 */
			url = "http://" + url;
		}

		return url;
	}
	
	/**
	 * Accepts a JSON object or a JSON array. Anything else, including a bare string or number,
	 * gives false.
	 */
	public static boolean isJSONValid(String test) {
	    try {
	        new JSONObject(test);
	    } catch (JSONException ex) {
	        try {
	            new JSONArray(test);
	        } catch (JSONException ex1) { 
	            return false;
	        }
	    }
	    return true;
	}

	public static void main(String[] args) {

		System.out.println(sanitize("javascript:alert()"));
		System.out.println(sanitizeDocUri(sanitize("javas:alert()")));
	}

}
