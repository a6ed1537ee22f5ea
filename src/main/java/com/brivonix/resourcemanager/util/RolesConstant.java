/*
 * Defines fixed role-name strings as public constants; etldesigner joins the Mapping Designer and
 * ETL Developer names with a slash into one value.
 */
package com.brivonix.resourcemanager.util;

public class RolesConstant {

    public static final String power_user ="Power User";
	public static final String admin ="Administrator";
	public static final String project_admin ="Project Admin";
	public static final String system_admin ="System Admin";
	public static final String transformation_admin ="Transformation Admin";
	public static final String mapping_admin ="Mapping Admin";
	public static final String etl_developer ="ETL Developer";
	public static final String mapping_designer ="Mapping Designer";
	public static final String normal_user ="Normal User";
	public static final String etldesigner = "Mapping Designer /ETL Developer";
	

  
}
