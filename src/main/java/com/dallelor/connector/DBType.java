package com.dallelor.connector;

/**
 * The SQL dialect of the connection a connector reads from.
 */
public enum DBType {
	MSSQL, Oracle
}
