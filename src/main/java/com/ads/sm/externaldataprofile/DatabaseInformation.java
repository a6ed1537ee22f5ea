package com.ads.sm.externaldataprofile;

import java.io.Serializable;

/**
 * Connection details of a data source, sent as the configuration of a DataSourceRequest.
 */
public class DatabaseInformation implements Serializable {

    public DatabaseInformation() {
    }

    public DatabaseInformation(String authentication_type, String server, String port, String database, String user,
            String password, String connection_type) {
        this.authentication_type = authentication_type;
        this.server = server;
        this.port = port;
        this.database = database;
        this.user = user;
        this.password = password;
        this.connection_type = connection_type;
    }

    String authentication_type;
    String server;
    String port;
    String database;
    String user;
    String password;
    String connection_type;

    public String getAuthentication_type() {
        return authentication_type;
    }

    public void setAuthentication_type(String authentication_type) {
        this.authentication_type = authentication_type;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConnection_type() {
        return connection_type;
    }

    public void setConnection_type(String connection_type) {
        this.connection_type = connection_type;
    }
}
