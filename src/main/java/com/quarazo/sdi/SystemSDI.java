/*
 * Marks system records by adding an SDI_FLAG condition for the chosen update option to the
 * configured system query and returning the inherited update's status as is, with no dependency
 * step.
 */
package com.quarazo.sdi;

import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

public class SystemSDI extends SDIMarker{

	@Override
	public RequestStatus flagSensitive(int objecTypeId, List<Integer> objectIds,
			SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> searchCriteria,
			Map<String, String> extendedOptions, UserDetails userDetails) {
		String dynaWhere ="";
		
		// Update options other than UNCLASSIFIED and CLASSIFIED add no condition.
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
		sensitiveDataIndicator.setObjectType("SM_SYSTEM");
		return flagSensitive(objectIds, sensitiveDataIndicator, userDetails,
				QueryReader.getDBQuery("com.quarazo.sdi.smsystem")+dynaWhere);
	}
}
