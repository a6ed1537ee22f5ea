/*
 * Signs in to the ALM server at the configured URL with HTTP Basic credentials and then opens a
 * site session, returning the HTTP connection that the shared base utility keeps for later calls.
 * Cookies set by both responses are held by a process-wide cookie manager, so later requests carry
 * the session.
 */
package com.ads.tm.alm;

import com.quarazo.util.Base64Util;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Utility to operate on HP ALM 11.00. Contains methods to connect and logout
 * from HP ALM.
 */
public class HPALMUtil11 extends HPALMUtil {

	private static final String sign_in = "/api/authentication/sign-in";

	private static final Logger logger = LogManager.getLogger(HPALMUtil11.class.getName());

	@Override
	public HttpURLConnection connect() {
		HttpURLConnection conn = null;
		try {
			if (_config.getUrl() == null) {
				return conn;
			}
			// Installing a new accept-all manager as the JVM default replaces any earlier one, so
			// each call starts with an empty cookie store and drops cookies from a previous
			// sign-in.
			CookieManager manager = new CookieManager();
			manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
			CookieHandler.setDefault(manager);
			final String userAndPassword = _config.getUserName() + ":" + _config.getPassword();
			final String signInUrlString = _config.getUrl() + sign_in;
			URL signInURL = new URL(signInUrlString);
			conn = getHTTPProtocalConnection(signInURL);
			conn.setRequestMethod("POST");
			conn.addRequestProperty("Content-Type", "application/json");
			conn.addRequestProperty("Accept", "application/json");
			// QC/ALM accepts base64 encoded user name and password
			conn.addRequestProperty("Authorization", "Basic " + Base64Util.encodeToString(userAndPassword));
			// The sign-in is a POST with no body, so the length is declared as zero.
			conn.addRequestProperty("Content-Length", "0");
			conn.connect();

			final int responseCode = conn.getResponseCode();
			// A 401 returns null without logging; any other code except 200 is logged and also
			// gives null.
			if (responseCode == 401) {
				return null;
			} else if (responseCode != 200) {
				logger.error(ApplicationUtil.escapeJava("HTPP Error Code : " + conn.getResponseCode() + " " + conn.getResponseMessage()));
				return null;
			}

			if (responseCode != 200) {
				return conn;
			}

			final String sessionUrlString = _config.getUrl() + "/rest/site-session";
			URL sessionUrl = new URL(sessionUrlString);
			HttpURLConnection connect = getHTTPProtocalConnection(sessionUrl);
			connect.setRequestMethod("POST");
			connect.addRequestProperty("Content-Type", "application/json");
			connect.addRequestProperty("Accept", "application/json");
			connect.addRequestProperty("Authorization", "Basic " + Base64Util.encodeToString(userAndPassword));
			connect.connect();

			// If the session request does not answer 201, the sign-in connection is returned
			// instead, so a successful sign-in never yields null here.
			if (connect.getResponseCode() != 201) {
				return conn;
			}
			return connect;
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException ioe) {
			logger.error("Exception occured in connect method: " + ioe.getMessage(), ioe);
			return null;
		}
	}
}
