/*
 * Base for pooled connection sources, which read their settings from _dbProperties.
 */
package com.ads.connection;

import com.brivonix.util.DBProperties;

import java.sql.Connection;

public abstract class ConnectionSource {

    protected DBProperties _dbProperties;

    public abstract Connection getConnection();

    public abstract void shutdown();
}
