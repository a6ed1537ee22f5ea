package com.ads.sm.externaldataprofile;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the external data profiling service, read by ExternalUtil with Jackson: whether the
 * call succeeded, its message and the data source it returns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalProfileResponse implements Serializable {

    boolean success;
    String message;
    DataSource data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataSource getData() {
        return data;
    }

    public void setData(DataSource data) {
        this.data = data;
    }
}
