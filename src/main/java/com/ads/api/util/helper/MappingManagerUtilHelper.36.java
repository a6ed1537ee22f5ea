package com.ads.api.util.helper;
import com.ads.api.beans.mm.Mapping;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class MappingManagerUtilHelper {

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	public void regenerateRowOrder(List<Integer> mapIds) {
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.roworderregenerate"));
			for (int mapId : mapIds) {
				pstm.setInt(1, mapId);
				pstm.addBatch();
				pstm.clearParameters();
			}
			// All map ids run as one batch over a single connection. An empty list sends an empty
			// batch, and errors are logged, not rethrown.
			pstm.executeBatch();
		} catch (Exception e) {
			logger.error("Exception Occured in regenerateRowOrder", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	public String createMappings(String mappings, boolean addSpecifications, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Mapping> mapsList = mapper.readValue(mappings,
					mapper.getTypeFactory().constructCollectionType(List.class, Mapping.class));
			
			RequestStatus req = createMappings(mapsList, addSpecifications);
			String opJSON = mapper.writeValueAsString(req);
			// The status is serialized and reparsed so it nests under the "Output" key.
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Any failure above is only logged, so on failure the caller still gets an empty object
		// (or its XML form). outputFormat must not be null; any value other than "xml" yields
		// JSON.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString;
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

}
