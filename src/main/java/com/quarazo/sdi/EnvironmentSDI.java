/*
 * Marks environment records by appending an SDI_FLAG condition, chosen from the update option, to
 * the configured environment query and running the inherited update. When that succeeds and
 * extended options are given, it also runs the mind-map dependency update and keeps the row count
 * from the first update.
 */
package com.quarazo.sdi;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EnvironmentSDI extends SDIMarker{

	@Override
	public RequestStatus flagSensitive(int objecTypeId, List<Integer> objectIds,
			SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> searchCriteria,
			Map<String, String> extendedOptions, UserDetails userDetails) {
		
		String dynaWhere ="";
		
		// Only UNCLASSIFIED and CLASSIFIED narrow the rows; any other update option leaves
		// dynaWhere empty, so no SDI_FLAG condition is added.
		switch(sensitiveDataIndicator.getUpdateOption()) {
		case UNCLASSIFIED:{
			dynaWhere =" AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
			break;
		}
		case CLASSIFIED:{
			dynaWhere =" AND SDI_FLAG = 'Y'";
			break;
		}
			}

		sensitiveDataIndicator.setBgCatalogId(AMMObjectTypes.SM_ENVIRONMENT_ID);
		sensitiveDataIndicator.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
		sensitiveDataIndicator.setObjectType("SM_ENVIRONMENT");
		
		RequestStatus requestStatus = flagSensitive(objectIds, sensitiveDataIndicator, userDetails,
				QueryReader.getDBQuery("com.quarazo.sdi.smenvironment")+dynaWhere);
		
		if(requestStatus.isRequestSuccess() && !Objects.isNull(extendedOptions) && !extendedOptions.isEmpty()) {
			int updatedRows = requestStatus.getStatusNumber();
			requestStatus = updateMetdataDependenciesForMindmap("SM_ENVIRONMENT", objectIds, dynaWhere,
					sensitiveDataIndicator, extendedOptions, userDetails);
			// The dependency status becomes the result, but its number is reset to the first
			// update's row count, e.g. 5 updated environments still report 5.
			requestStatus.setStatusNumber(updatedRows);
		}
		
		return requestStatus;
	}
}
