package com.ads.prtocol.util;

import com.ads.protocol.factory.ProtocolFactory;
import com.ads.protocol.model.Protocol;
import com.ads.protocol.service.ProtocolService;
import com.brivonix.util.RequestStatus;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ProtocolUtil {
	private static final Logger LOGGER = LogManager.getLogger(ProtocolUtil.class);

	/**
	 * This will redirect the response based on the protocol values.
	 * @param protocol Protocol
	 * @param options JSONObject
	 * @return RequestStatus
	 */
	public static RequestStatus protocolEventHandler(Protocol protocol, JSONObject options) {
		// Any exception from the factory or from serve is logged, and the method returns null.
		// Callers cannot tell a failure from a service that returned null.
		try {
			ProtocolService protocolService = ProtocolFactory.getProtocolService(protocol); 
			return protocolService.serve(options);
		} catch (Exception e) {
			LOGGER.error(String.join(" ", "Error in protocolEventHandler method reason:", e.getMessage()), e);
		}
		return null;
	}
}
