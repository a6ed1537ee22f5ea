/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

/**
 * The SQL dialect of the connection a connector reads from.
 */
public enum DBType {
	/**
	 * Only two dialects here; the library's DBType also has MySQL.
	 */
	MSSQL, Oracle
}
