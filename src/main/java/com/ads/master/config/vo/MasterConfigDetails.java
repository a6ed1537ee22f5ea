/*
 * Jackson fills this bean from JSON through its public setters; each getter returns the stored
 * object itself rather than a copy, so changing a returned map or list changes the bean.
 */
package com.ads.master.config.vo;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The options of a master configuration, read from its JSON text, with the key values and data
 * its protocol service serves for them. Option keys that have no property here are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterConfigDetails {
    /**
     * A LinkedHashMap keeps entries in insertion order, so when Jackson binds the JSON the columns
     * iterate in the order their keys appear there; each column maps to an untyped map of values.
     */
    private LinkedHashMap<String,Map<String,Object>> columns;
    /**
     * A raw list: element types are not checked, so callers must cast each entry to the shape they
     * expect.
     */
    private ArrayList data;
    private ArrayList<KeyValue> formatedValues;
    private Map<String,String> params;
    private String protocol;
    private RequestStatus requestStatus;

    public LinkedHashMap<String,Map<String,Object>> getColumns() {
        return columns;
    }

    public void setColumns(LinkedHashMap<String,Map<String,Object>> columns) {
        this.columns = columns;
    }

    public ArrayList getData() {
        return data;
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    public ArrayList<KeyValue> getFormatedValues() {
        return formatedValues;
    }

    public void setFormatedValues(ArrayList<KeyValue> formatedValues) {
        this.formatedValues = formatedValues;
    }

    public Map<String,String> getParams() {
        return params;
    }

    public void setParams(Map<String,String> params) {
        this.params = params;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

}
