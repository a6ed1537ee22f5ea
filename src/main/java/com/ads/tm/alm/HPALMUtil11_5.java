/*
 * Connects to the ALM server and creates or updates test entities through its REST interface.
 * Connecting signs in with a Basic-authenticated GET and then opens a site session, with cookies
 * kept by a process-wide cookie manager. Inserting builds an XML entity from a JSON test case,
 * makes sure the shared connection is authenticated, then sends POST or PUT. Failed writes are
 * collected by test case name for the caller.
 */
package com.ads.tm.alm;

import com.ads.tm.alm.helper.Entities;
import com.ads.tm.alm.helper.Entity;
import com.ads.tm.alm.helper.Field;
import com.ads.tm.alm.helper.Value;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class HPALMUtil11_5 extends HPALMUtil {

	/**
	 * Both paths are appended to the configured URL, which is stored without a trailing slash, so
	 * they must start with "/".
	 */
	private static final String sign_in = "/authentication-point/authenticate";
	private static final String session = "/rest/site-session";

	private static final Logger logger = LogManager.getLogger(HPALMUtil11_5.class.getName());

	@Override
	public HttpURLConnection connect() {
		HttpURLConnection conn = null;
		try {
			if (_config.getUrl() == null) {
				return conn;
			}
			// Replaces the JVM-wide cookie handler, so each sign-in starts from an empty cookie
			// store.
			CookieManager manager = new CookieManager();
			manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
			CookieHandler.setDefault(manager);
			final String userAndPassword = _config.getUserName() + ":" + _config.getPassword();
			final String signInUrlString = _config.getUrl() + sign_in;
			URL signInURL = new URL(signInUrlString);
			conn = getHTTPProtocalConnection(signInURL);
			// Unlike the sign-in of the 11.00 utility, this authentication is a GET with no body.
			conn.setRequestMethod("GET");
			conn.addRequestProperty("Content-Type", "application/json");
			conn.addRequestProperty("Accept", "application/json");
			// QC/ALM accepts base64 encoded user name and password
			conn.addRequestProperty("Authorization", "Basic " + Base64Util.encodeToString(userAndPassword));
			conn.connect();

			final int responseCode = conn.getResponseCode();
			// A 401 returns null silently; any other code except 200 is logged and returns null.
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

			// Without a 201 from the session request, the signed-in authentication connection is
			// returned rather than null.
			if (connect.getResponseCode() != 201) {
				return conn;
			}
			return connect;
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException ioe) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in connect method: " + ioe.getMessage()), ioe);
			return null;
		}
	}

	/**
	 * Inserts or updates a test case in HP ALM.
	 * @param type of entity
	 * @param _testCase as JSON value
	 * @param _retTCErrorMap collects failed test cases by name
	 * @return the id of the created test case, or 0
	 */
	@Override
	public int insertTestCase(String type, JSONObject _testCase, Map<String, TestCasesVo> _retTCErrorMap) {
           // Stays 0 unless a 201 response carries an id field, so updates and all failures return
           // 0.
           boolean insertFlag = false;
           HPALMUtilHelper utilHelper = new HPALMUtilHelper();
           TestCasesVo testCasesVo = new TestCasesVo();
           int testCaseId = 0;
           ObjectMapper mapper = new ObjectMapper();
           try {
				String urlString = "";
				// A LinkedHashMap keeps insertion order, so the fields appear in the XML in the
				// order they are put here.
				Map<String, String> insertFields = new LinkedHashMap<String, String>();
				insertFields.put("parent-id", _testCase.getString("parentId"));
				// The XML builder concatenates values unescaped, so free-text fields are escaped
				// here to keep characters such as "<" or "&" from breaking the body.
				insertFields.put("name", StringEscapeUtils.escapeXml(_testCase.getString("testCaseName")));
				List<String> masterTestCaseType = utilHelper.getMasterTestCaseType();
				// The subtype must be one of the eight known types, compared case-sensitively; for
				// example "manual" or an empty string falls back to "MANUAL".
				insertFields.put("subtype-id", (masterTestCaseType.contains(_testCase.getString("typeOfTesting")) ? _testCase.getString("typeOfTesting") :"MANUAL"));
				insertFields.put("exec-status", "");// Default
				insertFields.put("description", StringEscapeUtils.escapeXml(_testCase.getString("testCaseDesc")));
				insertFields.put("dev-comments", StringEscapeUtils.escapeXml(_testCase.getString("testingComments")));
				// The owner is set only on insert, so an update leaves the existing owner
				// unchanged.
				if(_testCase.getString("PERFORM").equalsIgnoreCase("INSERT")) insertFields.put("owner", _config.getUserName());

				byte[] addTestCaseXMLBytes = TextUtil.convertToBytes(utilHelper.getXMLString("test", insertFields));
				// INSERT posts to the collection URL (base/rest/domains/D/projects/P/test); any
				// other PERFORM value updates base/.../test/{ALMTESTCASEID}. A missing JSON key
				// throws JSONException, which is caught below and gives 0.
				if(_testCase.getString("PERFORM").equalsIgnoreCase("INSERT")) {
					urlString = utilHelper.getRestUrl() + "/" + type;
				} else {
					urlString = utilHelper.getRestUrl() + "/" + type + "/" + _testCase.getString("ALMTESTCASEID");
				}
				URL actionURL = new URL(urlString);
				// The request relies on the session cookies of the shared connection, so it is
				// re-established before use when no longer authenticated.
				if (!isAuthenticated()) {
					// make sure only one connection is open at a time
					if (_almConnection != null) {
						_almConnection.disconnect();
					}
					// if requested connection is not authenticated, make sure it is requested again
					_almConnection = connect();
				}
				HttpURLConnection connection = getHTTPProtocalConnection(actionURL);
				if(_testCase.getString("PERFORM").equalsIgnoreCase("INSERT")) {
					connection.setRequestMethod("POST");
				} else {
					connection.setRequestMethod("PUT");
				}
				connection.addRequestProperty("Content-Type", "application/xml");
				connection.addRequestProperty("Accept", "application/json");// default application/xml
				// The length is the byte count of the encoded XML, not its character count, so
				// multi-byte characters are counted correctly.
				connection.addRequestProperty("Content-Length", addTestCaseXMLBytes.length + "");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				
				out.write(addTestCaseXMLBytes);
				out.flush();
				out.close();

				connection.connect();

				// 201=data inserted successfully, 200= Data updated successfully
				if (connection.getResponseCode() == 201) {
					// The created entity comes back as JSON because of the Accept header, and is
					// mapped into Entities, Entity, Field and Value objects.
					insertFlag = true;
					InputStream inputStream = connection.getInputStream();
					String jsonData = utilHelper.getStringFromInputStream(inputStream);
					Entities entityObject = mapper.readValue(jsonData, Entities.class);

					List<Entity> entities = entityObject.getEntities();
					if (entities != null) {
						for (Entity entity : entities) {

							List<Field> fields = entity.getFields();
							for (Field field : fields) {
								List<Value> values = field.getValues();
								for (Value value : values) {
									// Only the field named "id" is read; if it had several values
									// the last one wins. For example an id value of "1042" returns
									// 1042, and a non-numeric value throws NumberFormatException,
									// which is caught and logged.
									if ("id".equalsIgnoreCase(field.getName())) {
										testCaseId = Integer.parseInt(value.getValue());

									}
								}
							}

						}
					}
				} else if (connection.getResponseCode() == 200) {
					// A 200 means an existing test case was updated; no id is parsed, so 0 is
					// returned.
					insertFlag = true;
				} else {

					insertFlag = false;
					// The server's error body is read from the error stream and reduced to its
					// Title text by the helper.
					InputStream errorStream = connection.getErrorStream();
					String errorXML = utilHelper.getStringFromInputStream(errorStream);

					String errorMessage = utilHelper.getErrorMessageFromXML(errorXML);
					testCasesVo.setTestCaseName(_testCase.getString("testCaseName"));
					testCasesVo.setResponseCode(String.valueOf(connection.getResponseCode()));
					testCasesVo.setResponseMessage(errorMessage);
					// Keyed by test case name, so a second failure with the same name overwrites
					// the first entry.
					_retTCErrorMap.put(_testCase.getString("testCaseName"), testCasesVo);
				}
				out.close();
				connection.disconnect();
			} catch (MalformedURLException e) {
			            logger.error(ApplicationUtil.escapeJava("Exception occured in getTestCaseId method: " + (e.getMessage())), e);
			        } catch (IOException e) {
			            logger.error(ApplicationUtil.escapeJava("Exception occured in getTestCaseId method: " + (e.getMessage())), e);
			        } catch (RuntimeException e) {
			            logger.error(ApplicationUtil.escapeJava("Exception occured in getTestCaseId method: " + (e.getMessage())), e);
			        } catch (Exception e) {
			            logger.error(ApplicationUtil.escapeJava("Exception occured in getTestCaseId method: " + (e.getMessage())), e);
			        }
			        // Every exception is logged and swallowed, so the caller sees only the id, or
			        // 0, and the error map.
			        return testCaseId;
			    }

}
