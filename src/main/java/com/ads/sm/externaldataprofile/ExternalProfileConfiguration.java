/*
 * Loads the connection settings for the external profiling service from the application preference
 * DQ_CONFIGURATION_SETTINGS, a JSON string, each time an instance is built. The client id and
 * secret are passed through Base64Util.decodeToString; then either url is set from publicUrl, or
 * private_url from baseUrl when publicUrl is empty; then base_url is set from baseUrl.
 * ExternalUtil builds one instance per request, so a changed preference is picked up on the next
 * call.
 */
package com.ads.sm.externaldataprofile;

import com.quarazo.util.Base64Util;
import com.brivonix.util.DatabaseUtil;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalProfileConfiguration {
    private String url;
    private String private_url;
    private String base_url;
    private String client_id;
    private String client_secret;
    private static final Logger logger = LogManager.getLogger(ExternalProfileConfiguration.class.getName());

    /**
     * Loading runs in the constructor, so getters can be used at once; fields stay null when the
     * preference is absent or cannot be read.
     */
    public ExternalProfileConfiguration() {
        getDQLABDetails();
    }

    public void getDQLABDetails() {
        try {
            // A null preference skips all parsing and leaves every field null.
            String dqlabConfigStr = DatabaseUtil.getAppPreferences("DQ_CONFIGURATION_SETTINGS");
            if (dqlabConfigStr != null) {
                JSONObject _dqlabConfigDetails = new JSONObject(dqlabConfigStr);
                // getString throws JSONException for a missing key; it is caught below, so fields
                // set before the missing key keep their values and the rest stay null.
                setClient_id(Base64Util.decodeToString(_dqlabConfigDetails.getString("clientId").trim()));
                setClient_secret(Base64Util.decodeToString(_dqlabConfigDetails.getString("clientSecret").trim()));
                String dqURL = null;
                // Only one of url and private_url is filled per load: an empty publicUrl sends
                // baseUrl to private_url, otherwise publicUrl goes to url.
                if (_dqlabConfigDetails.getString("publicUrl").isEmpty()) {
                    // Takes the last character to test for a trailing slash, e.g. baseUrl
                    // "host/api/" gives "/", so private_url becomes "host/api"; "host/api" gives
                    // "i" and is stored trimmed.
                    dqURL = _dqlabConfigDetails.getString("baseUrl").substring((_dqlabConfigDetails.getString("baseUrl").length() - 1));
                    setPrivate_url(dqURL.equalsIgnoreCase("/") ? _dqlabConfigDetails.getString("baseUrl").substring(0, _dqlabConfigDetails.getString("baseUrl").length() - 1) : _dqlabConfigDetails.getString("baseUrl").trim());
                } else {
    				dqURL = _dqlabConfigDetails.getString("publicUrl").substring((_dqlabConfigDetails.getString("publicUrl").length() - 1));
                    setUrl(dqURL.equalsIgnoreCase("/") ? _dqlabConfigDetails.getString("publicUrl").substring(0, _dqlabConfigDetails.getString("publicUrl").length() - 1) : _dqlabConfigDetails.getString("publicUrl").trim());
                }
                // Math.max stops an empty baseUrl from failing here: "" gives a last-character
                // string of "", which is not "/", so base_url becomes "".
                dqURL = _dqlabConfigDetails.getString("baseUrl").substring(Math.max(0, _dqlabConfigDetails.getString("baseUrl").length() - 1));
                setBase_url(dqURL.equalsIgnoreCase("/") ? _dqlabConfigDetails.getString("baseUrl").substring(0, _dqlabConfigDetails.getString("baseUrl").length() - 1) : _dqlabConfigDetails.getString("baseUrl").trim());
                }
        } catch (SQLException | JSONException e) {
            // Only SQL and JSON errors are caught here; the instance is still built, holding
            // whatever fields were set before the error.
            logger.error("Exception occured in getDQLABDetails method: " + e.getMessage(), e);
        }
    }

    public String getUrl() {
        
        return url;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public String getPrivate_url() {
        return private_url;
    }

    public void setPrivate_url(String private_url) {
        this.private_url = private_url;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

}
