/*
 * Signs in to the ALM server with a Basic-authenticated GET and then opens a site session,
 * returning the HTTP connection that the base utility keeps. The flow matches the 11.50 utility;
 * the session cookies live in a process-wide cookie manager.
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

public class HPALMUtil12_2 extends HPALMUtil {

	private static final String sign_in = "/authentication-point/authenticate";
	private static final String session = "/rest/site-session";

	/**
	 * Created with the base class name, so these messages are logged under that logger rather than
	 * this class.
	 */
	private static final Logger logger = LogManager.getLogger(HPALMUtil.class.getName());

	@Override
	public HttpURLConnection connect() {
		HttpURLConnection conn = null;
		try {
			if (_config.getUrl() == null) {
				return conn;
			}
			// Each call installs a new accept-all cookie manager as the JVM default, discarding
			// cookies from earlier sign-ins.
			CookieManager manager = new CookieManager();
			manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
			CookieHandler.setDefault(manager);
			final String userAndPassword = _config.getUserName() + ":" + _config.getPassword();
			final String signInUrlString = _config.getUrl() + sign_in;
			URL signInURL = new URL(signInUrlString);
			conn = getHTTPProtocalConnection(signInURL);
			conn.setRequestMethod("GET");
			conn.addRequestProperty("Content-Type", "application/json");
			conn.addRequestProperty("Accept", "application/json");
			// QC/ALM accepts base64 encoded user name and password
			conn.addRequestProperty("Authorization", "Basic " + Base64Util.encodeToString(userAndPassword));
			conn.connect();

			final int responseCode = conn.getResponseCode();
			// A 401 gives null without a log entry; other codes except 200 are logged and give
			// null.
			if (responseCode == 401) {
				return null;
			} else if (responseCode != 200) {
				logger.error(ApplicationUtil.escapeJava("HTPP Error Code : " + conn.getResponseCode() + " " + conn.getResponseMessage()));
				return null;
			}

			if (responseCode != 200) {
				return conn;
			}

			final String sessionUrlString = _config.getUrl() + session;
			URL sessionUrl = new URL(sessionUrlString);
			HttpURLConnection connect = getHTTPProtocalConnection(sessionUrl);
			connect.setRequestMethod("POST");
			connect.addRequestProperty("Content-Type", "application/json");
			connect.addRequestProperty("Accept", "application/json");
			connect.addRequestProperty("Authorization", "Basic " + Base64Util.encodeToString(userAndPassword));
			connect.connect();

			// A session response other than 201 returns the authenticated sign-in connection
			// instead of null.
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
