package com.ads.services.webservice.rest;

import com.brivonix.util.RequestStatus;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Handling exceptions which are thrown while giving request to Rest services
 *
 */
@Provider
public class RestExceptionMapper implements ExceptionMapper<Throwable> {

    /**
     * Exceptions are logged only at debug level, so with default log levels the stack trace is not
     * kept.
     */
    private static final Logger LOGGER = LogManager.getLogger(RestExceptionMapper.class);

    /**
     * Mapping Throwable sends every exception with no more specific mapper, including the
     * authentication failures thrown by the resources, to a 500 response, except that a
     * WebApplicationException keeps its own status. Its body is a
     * RequestStatus with requestSuccess false and the exception message.
     */
    @Override
    public Response toResponse(Throwable ex) {
        RequestStatus reqStatus = new RequestStatus();
        reqStatus.setRequestSuccess(false);
        reqStatus.setStatusMessage(ex.getMessage());
        LOGGER.debug("Exception Occured ", ex);
        int status = (ex instanceof WebApplicationException && ((WebApplicationException) ex).getResponse() != null)
                ? ((WebApplicationException) ex).getResponse().getStatus()
                : Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
        return Response.status(status)
                .entity(reqStatus).build();
    }

}
