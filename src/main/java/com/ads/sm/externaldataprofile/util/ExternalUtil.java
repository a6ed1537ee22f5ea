/*
 * Makes the JAX-RS REST calls to the external profiling service: creating and updating a data
 * source, fetching its scores and pinging the service. Each method builds a new
 * ExternalProfileConfiguration, which reads the stored settings, then targets its base_url plus an
 * api path and sends the client-id and client-secret headers it holds. Reply bodies are read as
 * strings and mapped with Jackson 1.x to DataSourceResponse or ExternalProfileResponse, or parsed
 * into a JSONObject for ping. Errors are caught inside each method rather than thrown to the
 * caller.
 */
package com.ads.sm.externaldataprofile.util;

import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.quarazo.util.Base64Util;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class ExternalUtil {

    private static final Logger LOGGER = LogManager.getLogger(ExternalUtil.class);

    public ExternalUtil() {

    }

//////////////Rest call 
    public static DataSourceResponse createDataSource(DataSourceRequest data) {

        // Settings are read from the preference store on every call; a null base_url makes
        // client.target fail, and the catch below turns that into a failed response.
        ExternalProfileConfiguration config = new ExternalProfileConfiguration();
        DataSourceResponse resp = new DataSourceResponse();
        ObjectMapper mapper = new ObjectMapper();
        try {
            Client client = ClientBuilder.newClient();
            // Resolves to base_url/api/createdatasource/, keeping the trailing slash.
            WebTarget target = client.target(config.getBase_url()).path("api").path("/createdatasource/");
            Invocation.Builder invocationBuilder = target.request(MediaType.APPLICATION_JSON)
                    .header("client-id", config.getClient_id()).header("client-secret", config.getClient_secret())
                    .accept(MediaType.APPLICATION_JSON);
            // The request object is serialized to JSON by the client's entity provider and sent as
            // a POST.
            Response response = invocationBuilder.post(Entity.entity( data, MediaType.APPLICATION_JSON));
            // Both branches parse the body in the same way, so a non-200 reply is also read as a
            // DataSourceResponse; a body that does not map throws and is handled below.
            if (response.getStatus() == 200) {
                resp = mapper.readValue(response.readEntity(String.class), DataSourceResponse.class);
            } else {
                resp = mapper.readValue(response.readEntity(String.class), DataSourceResponse.class);
                
            }
        } catch (Exception e) {
            e.getMessage();
            LOGGER.error("Exception accures in create datasource  util method :" + e.getMessage(), e);
            // The message is the exception text followed by the fixed suffix "Connection timed
            // out: connect", whatever the exception was; resp is still the empty object from
            // above, since a failed readValue never assigns it.
            resp.setMessage(e.getMessage() + "Connection timed out: connect");
            resp.setSuccess(false);
        }catch (Throwable t) {
        	// Errors that are not Exceptions are only printed, and the method returns the empty
        	// response with neither success nor message set.
        	t.printStackTrace();
		}
        return resp;
    }
    
    
    /**
     * Same flow as createDataSource but with a PUT to base_url/api/updatedatasource/{id}/, e.g. id
     * 42 gives updatedatasource/42/ under the api path.
     */
    public static DataSourceResponse updateDataSource(DataSourceRequest data, int dataSource_Id) {

        ExternalProfileConfiguration config = new ExternalProfileConfiguration();
        DataSourceResponse resp = new DataSourceResponse();
        ObjectMapper mapper = new ObjectMapper();
        try {
            Client client = ClientBuilder.newClient();
            WebTarget target = client.target(config.getBase_url()).path("api").path("/updatedatasource/" + dataSource_Id + "/");
            Invocation.Builder invocationBuilder = target.request(MediaType.APPLICATION_JSON)
                    .header("client-id", config.getClient_id()).header("client-secret", config.getClient_secret())
                    .accept(MediaType.APPLICATION_JSON);
            Response response = invocationBuilder.put(Entity.entity( data, MediaType.APPLICATION_JSON));
            if (response.getStatus() == 200) {
                resp = mapper.readValue(response.readEntity(String.class), DataSourceResponse.class);
            } else {
                resp = mapper.readValue(response.readEntity(String.class), DataSourceResponse.class);
              
            }
        } catch (Exception e) {
            e.getMessage();
            LOGGER.error("Exception accures in update datasource  util method :" + e.getMessage(), e);
            // Same fixed suffix as in createDataSource, added whatever the exception was.
            resp.setMessage(e.getMessage() + "Connection timed out: connect");
            resp.setSuccess(false);
        } catch (Throwable t) {
        	t.printStackTrace();
		}
        return resp;
    }

    /**
     * Fetches scores with GET base_url/api/getscore/{id}: status 400 gives a Bad Request failure,
     * and 200 or any other status maps the body to ExternalProfileResponse.
     */
    public static ExternalProfileResponse getExternalProfileScore(int dataSource_Id) {
        ExternalProfileResponse resp = new ExternalProfileResponse();
        ExternalProfileConfiguration config = new ExternalProfileConfiguration();
        try {
            Client client = ClientBuilder.newClient();
            WebTarget target = client.target(config.getBase_url()).path("api").path("/getscore/" + dataSource_Id);
            Invocation.Builder invocationBuilder = target.request(MediaType.APPLICATION_JSON)
                    .header("client-id", config.getClient_id()).header("client-secret", config.getClient_secret())
                    .accept(MediaType.APPLICATION_JSON);
            
            Response response = invocationBuilder.get();
            // A 400 reply's body is not read; the caller sees only the fixed message and success
            // false.
            if (response.getStatus() == 400) {
                resp.setMessage("Bad Request");
                resp.setSuccess(false);
            } else {
            // Only 200 can reach this test because 400 was handled above; the finally block closes
            // the response even when mapping throws.
            if (response.getStatus() == 400 || response.getStatus() == 200) {
            	try {
            		if (response.getStatus() == 200) {
            			ObjectMapper mapper = new ObjectMapper();
            			resp = mapper.readValue(response.readEntity(String.class), ExternalProfileResponse.class);
        			}
            	} finally {
            		response.close();
            	}
            } else {
                // Other statuses, such as 500, are read as an ExternalProfileResponse too, so a
                // body of a different shape throws and lands in the catch below.
                ObjectMapper mapper = new ObjectMapper();
                resp = mapper.readValue(response.readEntity(String.class), ExternalProfileResponse.class);
            }
            }
        } catch (Exception e) {
            LOGGER.error("Unable to get response from DQ LABS for data source id :" + dataSource_Id,e);
            // Mapping or network failures end here; resp keeps whatever it held before, with the
            // fixed suffix added to the exception text.
            resp.setMessage(e.getMessage() + "Connection timed out: connect");
            resp.setSuccess(false);
			}
		return resp;
    }
    

	public static JSONObject getPingResponse(String dqConfigDetails) {
    	JSONObject respObj = null;
		try {
    	String url = "";
		String clientId = "";
		String clientSecret = "";
			// Supplied settings are used only when the string is non-null and not empty; otherwise
			// the stored configuration is loaded.
			if(dqConfigDetails != null && !"".equalsIgnoreCase(dqConfigDetails)) {
				JSONObject _dqConfigDetails = new JSONObject(dqConfigDetails);
				// Strips one trailing slash from baseUrl as ExternalProfileConfiguration does, but
				// here an empty baseUrl throws at substring and the method returns null.
				String dqURL = _dqConfigDetails.getString("baseUrl").substring((_dqConfigDetails.getString("baseUrl").length() - 1));
				url = dqURL.equalsIgnoreCase("/") ? _dqConfigDetails.getString("baseUrl").substring(0, _dqConfigDetails.getString("baseUrl").length() - 1) : _dqConfigDetails.getString("baseUrl").trim();
				clientId = Base64Util.decodeToString(_dqConfigDetails.getString("clientId").trim());
				clientSecret = Base64Util.decodeToString(_dqConfigDetails.getString("clientSecret").trim());
			} else {
				ExternalProfileConfiguration config = new ExternalProfileConfiguration();
				url = config.getBase_url();
				clientId = config.getClient_id();
				clientSecret = config.getClient_secret();
			}
    		// The default failure object is set just before the request, so a network error or a
    		// reply that is not JSON leaves it as the result; any error before this line leaves
    		// respObj null.
    		respObj = new JSONObject().put("success", false).put("message", "Unable to get response from DQ LABS for ping connection");
        	Client client = ClientBuilder.newClient();
        	WebTarget target = client.target(url).path("api").path("/ping");
        	Invocation.Builder invocationBuilder = target.request(MediaType.APPLICATION_JSON)
        			.header("client-id", clientId).header("client-secret", clientSecret)
        			.accept(MediaType.APPLICATION_JSON);

        	
        	Response response = invocationBuilder.get();

        	// Any non-200 body is parsed as JSON and returned as-is, replacing the default failure
        	// object.
        	if (response.getStatus() != 200) {
        		respObj = new JSONObject(response.readEntity(String.class));
        	} else {
        		try {
            		if (response.getStatus() == 200) {
            			respObj = new JSONObject(response.readEntity(String.class));
        			}
            	} finally {
            		// The response is closed only on the 200 path, after its body has been read.
            		response.close();
            	}
        	}
        } catch (Exception e) {
        	LOGGER.error("Unable to get response from DQ LABS for ping connection :" + e.getMessage(), e);
		}catch (Throwable t) {
        	t.printStackTrace();
		}
		return respObj;
    }
    
    

}
