/*
 * Builds a SparkSession from an application name and a Properties set by copying every property
 * into a SparkConf, then registers the custom SQL functions on that session before returning it,
 * so queries run through the returned session can call them.
 */
package com.ads.spark.util;

import java.io.Serializable;
import java.util.Properties;

import org.apache.spark.SparkConf;
import org.apache.spark.sql.SparkSession;

public class SparkContext implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static final String SPARK_MASTER = "spark.master";

	
	public static SparkSession getSparkSession(String appName, Properties sparkProperties) { 
		
		SparkConf sparkConfig = new SparkConf();
		
		// Routes the spark.master key through setMaster and passes every other key through
		// unchanged.
		sparkProperties.stringPropertyNames().stream().forEach(key -> {
			 if (SPARK_MASTER.equals(key)) {
				 sparkConfig.setMaster(sparkProperties.getProperty(key));
	         } else {
	        	 sparkConfig.set(key, sparkProperties.getProperty(key));
	         }
		});
		 
		 SparkSession sparkSession = SparkSession.builder().appName(appName).config(sparkConfig).getOrCreate();
         

		// Register UDF function
		UserDefinedFunctions userDefinedFunctions = new UserDefinedFunctions(sparkSession);
		userDefinedFunctions.registerFunctions();
      
            
		return sparkSession;
	}

}
