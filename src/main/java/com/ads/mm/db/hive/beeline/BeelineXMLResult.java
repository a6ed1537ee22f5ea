package com.ads.mm.db.hive.beeline;

import org.apache.commons.digester3.Digester;

/**
 * One row of a beeline result in --outputformat=xmlelements, e.g.
 * <result><col_name>id</col_name><data_type>int</data_type><comment/></result> for "desc",
 * <result><database_name>default</database_name></result> for "show databases" and
 * <result><tab_name>orders</tab_name></result> for "show tables".
 */
public class BeelineXMLResult {

	private String columnName;
	private String dataType;
	private String comment;
	private String databaseName;
	private String tableName;

	public static void populateDigester(Digester digester) {
		String result = "beelinexml/resultset/result";
		digester.addObjectCreate(result, BeelineXMLResult.class);
		digester.addSetProperties(result);
		digester.addSetNext(result, "addResult");

		digester.addBeanPropertySetter(result + "/col_name", "columnName");
		digester.addBeanPropertySetter(result + "/data_type", "dataType");
		digester.addBeanPropertySetter(result + "/comment", "comment");
		digester.addBeanPropertySetter(result + "/database_name", "databaseName");
		digester.addBeanPropertySetter(result + "/tab_name", "tableName");
		digester.addBeanPropertySetter(result + "/tablename", "tableName");
		digester.addBeanPropertySetter(result + "/output", "tableName");
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
