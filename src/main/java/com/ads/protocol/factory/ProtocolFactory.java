/*
 * Maps a protocol value to a new service instance for that protocol. When no implementation
 * exists, it fails with a generic "Protocol not available" exception.
 */
package com.ads.protocol.factory;

import com.ads.protocol.impl.RDMProtocolServiceImpl;
import com.ads.protocol.model.Protocol;
import com.ads.protocol.service.ProtocolService;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProtocolFactory {

    /**
     * The logger
     */
    private static final Logger LOGGER = LogManager.getLogger(ProtocolFactory.class);

    /**
     * @param protocol
     * @return the protocol specific service implementation.
     * @throws Exception
     */
    public static ProtocolService getProtocolService(final Protocol protocol) throws Exception {

        try {
            ProtocolService protocolService = null;

            // Only RDM has an implementation, and every other constant leaves protocolService
            // null. A null protocol throws NullPointerException from the switch.
            switch (protocol) {
                case RDM:
                    protocolService = new RDMProtocolServiceImpl();
                    break;
                default:
                    break;
            }

            // The exception thrown here is not among the caught types, so it goes straight to the
            // caller.
            if (Objects.isNull(protocolService)) {
                throw new Exception("Protocol not available");
            }

            return protocolService;

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            // Reflection and argument failures are logged with their message and replaced by the
            // same generic exception.
            LOGGER.error(String.join(" ", "Error while initializing the protocol service", e.getMessage()), e);

            throw new Exception("Protocol not available");
        }

    }

}
