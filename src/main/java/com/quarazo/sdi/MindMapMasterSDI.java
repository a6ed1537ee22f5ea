/*
 * Sends one mind-map object's sensitivity change to a database callable statement in a single
 * call. It gathers the SDI class ids, object and user details, extended-option flags, excluded
 * objects and generated WHERE fragments as sixteen positional parameters, then runs the call. It
 * reports success only when no SQLException occurs. The pooled connection and statement are
 * released in the finally block on every path.
 */
package com.quarazo.sdi;

import com.ads.common.SearchFieldsUtil;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MindMapMasterSDI extends SDIMarker{

	private static final Logger LOGGER = LogManager.getLogger(MindMapMasterSDI.class);
	private boolean isOracle = ADSConnectionPool.getDatabaseType()== DBProperties.DatabaseType.ORACLE;
	
	@Override
	public RequestStatus flagSensitive(int objecTypeId, List<Integer> objectIds,
			SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> searchCriteria,
			Map<String, String> extendedOptions, UserDetails userDetails) {
		
		Connection con = null;
		CallableStatement cstm = null;
		RequestStatus requestStatus = new RequestStatus(false);
		StringBuilder notInIdsString = new StringBuilder();
		String dynaWhere = "";
		int pos=0;
		// The list is built with a trailing comma, e.g. classes 3 and 7 give "3,7,", and the same
		// text is bound at positions 3 and 11.
		StringBuilder sdiclassIds = new StringBuilder();
		
		try {
			 for(SDIAssociation sdi:sensitiveDataIndicator.getSdiAssociationsList()) {
				 sdiclassIds.append(sdi.getSdiClassId());
				 sdiclassIds.append(',');
			 }
			List<String> techinicalObjects = Arrays.asList("SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN");
			con = ADSConnectionPool.getConnection();
			cstm = con.prepareCall(QueryReader.getDBQuery("com.quarazo.sdi.mindmap.master"));
			Timestamp timeStamp = CommonDao.getDateTime();
			// pos must advance once before every bind so the indices follow the placeholder order
			// of the configured call; only the first id in objectIds is sent.
			pos++;
			cstm.setInt(pos,objectIds.get(0));
			pos++;
			cstm.setInt(pos,objecTypeId);
			pos++;
			cstm.setString(pos,sdiclassIds.toString());
			pos++;
			cstm.setString(pos, sensitiveDataIndicator.getSdiAssociationsList()!=null && sensitiveDataIndicator.getSdiAssociationsList().size()>0?"Y":"N");
			pos++;
			cstm.setString(pos, "");
			pos++;
			cstm.setString(pos,userDetails.getUserId());
			pos++;
			cstm.setTimestamp(pos,timeStamp);
			pos++;
			// Each flag is Y only for an exact "Y" value, so a missing key gives N, but
			// extendedOptions itself must not be null.
			cstm.setString(pos,"Y".equals(extendedOptions.get("isSystem"))?"Y":"N");
			pos++;
			cstm.setString(pos,"Y".equals(extendedOptions.get("isEnvironment"))?"Y":"N");
			pos++;
			cstm.setString(pos,"Y".equals(extendedOptions.get("isTable"))?"Y":"N");
			pos++;
			cstm.setString(pos,sdiclassIds.toString());
			pos++;
			cstm.setInt(pos,DatabaseUtil.HISTORY_TYPE_EDIT);
			
			// Excluded objects become objectId:typeId pairs and the last comma is trimmed, e.g.
			// {"5": [10, 11]} gives "10:5,11:5"; with no map the parameter is an empty string.
			if(!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes()) && !sensitiveDataIndicator.getNotInObjectsTypes().isEmpty()){
				Iterator<String> it = sensitiveDataIndicator.getNotInObjectsTypes().keySet().iterator();
				
				while(it.hasNext()) {
					String objTypeId = it.next();
					List<Long> values = (List) sensitiveDataIndicator.getNotInObjectsTypes().get(objTypeId);
					values.stream().forEach(objId->{notInIdsString.append(objId).append(":").append(objTypeId).append(",");});
				}
			
			notInIdsString.setLength(notInIdsString.length() - 1);
				
			}
			pos++;
			cstm.setString(pos,notInIdsString.toString());
			
			String optionsWhere = "";
			
			switch(sensitiveDataIndicator.getUpdateOption()) {
			case UNCLASSIFIED:{
				optionsWhere = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
				break;
			}
			case CLASSIFIED:{
				optionsWhere = " AND SDI_FLAG = 'Y'";
				break;
			}
			
			}
			
			// Optional.of requires searchCriteria to be non-null.
			dynaWhere = SearchFieldsUtil.mindMapObjectsWhere(Optional.of(searchCriteria));
			
			dynaWhere = String.join("", dynaWhere,optionsWhere);

			// BUSINESS_OBJECTS excludes and METADATA_OBJECTS keeps only the four technical types
			// by appending e.g. "AND OBJECT_TYPE NOT IN(
			// 'SM_SYSTEM','SM_ENVIRONMENT','SM_TABLE','SM_COLUMN' )"; other update types add
			// nothing.
			switch(sensitiveDataIndicator.getUpdateType()) {
			case BUSINESS_OBJECTS:{
				dynaWhere = String.join(" ", dynaWhere,"AND OBJECT_TYPE NOT IN(",
						techinicalObjects.stream().collect(Collectors.joining("','", "'", "'")),")");
				break;
			}

			case METADATA_OBJECTS:{
				dynaWhere = String.join(" ", dynaWhere,"AND OBJECT_TYPE IN(",
						techinicalObjects.stream().collect(Collectors.joining("','", "'", "'")),")");
				break;
			}
			}
			
			pos++;
			cstm.setString(pos,dynaWhere);
			pos++;
			// The SDI_FLAG condition is sent both inside the full WHERE text and on its own.
			cstm.setString(pos,optionsWhere);
			pos++;
			// Sends 1 when the user holds the com.ads.master permission and -1 otherwise.
			cstm.setInt(pos,AppSecurity.isPermitted("com.ads.master", userDetails)?1:-1);

			cstm.executeUpdate();
			// Reached only if the call raised no exception; the update count it returns is not
			// inspected.
			requestStatus.setRequestSuccess(true);
		}catch(SQLException e) {
			// The SQLException is logged and not rethrown, so the status stays false; other
			// exceptions still propagate after the finally block.
			LOGGER.error("Error While Marking SDI for Mindmap Objects",e);
			
		} finally {
			ADSConnectionPool.release(null, cstm, con);
		}
		
		return requestStatus;
	}
}
