/*
 * Request body that ExternalUtil sends to create a data source (POST) and to update one (PUT): a
 * name, a type string, a DatabaseInformation configuration and a pushonly flag.
 */
package com.ads.sm.externaldataprofile;

import java.io.Serializable;
import java.util.logging.Logger;

public class DataSourceRequest implements Serializable{
    
    public DataSourceRequest() {
    }
    
    
    /**
     * Arguments are stored in field order; with the empty constructor pushonly stays false because
     * it is a primitive.
     */
    public DataSourceRequest(String name, String type, DatabaseInformation configuration, boolean pushonly) {
        this.name = name;
        this.type = type;
        this.configuration = configuration;
        this.pushonly = pushonly;
    }
    
    String name;
    String type;
    DatabaseInformation configuration;
    boolean pushonly;
    private static final Logger LOG = Logger.getLogger(DataSourceRequest.class.getName());
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DatabaseInformation getConfiguration() {
        return configuration;
    }

    public void setConfiguration(DatabaseInformation configuration) {
        this.configuration = configuration;
    }

    public boolean isPushonly() {
        return pushonly;
    }

    public void setPushonly(boolean pushonly) {
        this.pushonly = pushonly;
    }
    
	@Override
	public String toString() {
		// The configuration is printed through its own toString, so whatever DatabaseInformation
		// prints appears wherever this request is logged.
		return "DataSourceRequest{" + "name=" + name + ", type=" + type + ", configuration=" + configuration + ", pushonly=" + pushonly + '}';
	}
    
    
}
