package com.ads.websocket;

import javax.servlet.http.HttpSession;
import javax.websocket.HandshakeResponse;
import javax.websocket.server.HandshakeRequest;
import javax.websocket.server.ServerEndpointConfig;

/**
 * Hands the HTTP session of the handshake request to the endpoint, as the user property
 * "httpSession" that WebSocketServer reads on open. No session gives no property.
 */
public class GetHttpSessionConfigurator extends ServerEndpointConfig.Configurator {

	@Override
	public void modifyHandshake(ServerEndpointConfig config, HandshakeRequest request, HandshakeResponse response) {
		// getHttpSession returns Object, so the cast is needed. The result is null when the
		// handshake request had no HTTP session.
		HttpSession httpSession = (HttpSession) request.getHttpSession();
		if (httpSession != null) {
			config.getUserProperties().put("httpSession", httpSession);
		}
	}
}
