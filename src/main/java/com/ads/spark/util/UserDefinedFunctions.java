/*
 * Registers three SQL functions on the session given at construction: pattern, isNull and
 * getString. registerFunctions must run once the session exists, and each lambda is cast to
 * Serializable so Spark can send it to executors.
 */
package com.ads.spark.util;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.types.DataTypes;

public class UserDefinedFunctions implements Serializable {

	private static final long serialVersionUID = 1L;

	private SparkSession spark;

	public UserDefinedFunctions(SparkSession spark) {
		this.spark = spark;
	}

	public void registerFunctions() {

		spark.udf().register("pattern", (UDF1<String, String> & Serializable) input -> {

			String data = (String) input;

			String pattern = "";

			if (data != null && !"".equalsIgnoreCase(data)) {
	
				// Letters and digits are mapped first, so the later punctuation passes only see
				// what is left; for example Ab1 becomes AaN, and null or empty input yields an
				// empty string.
				pattern = data.replaceAll("[a-z]", "a").replaceAll("[A-Z]", "A").replaceAll("[0-9]", "N")
						.replaceAll("[^\\w\\s\\!,.?;:'\"]", "S").replaceAll("[^\\w\\s\\@#$%^&*()-_+=`~<>|{}]", "P")
						.replace("[", "S").replace("]", "S").replace("/", "S").replace("\\", "S").replace("_", "S")
						.replace(".", "P").replace(",", "P").replace("?", "P").replace(";", "P").replace(":", "P");
			}

			return pattern;
		}, DataTypes.StringType);
		
		
		spark.udf().register("isNull",  (UDF1<Object, Boolean> & Serializable) data -> {
				return data == null || String.valueOf(data).isEmpty();
		}, DataTypes.BooleanType);
		
		
		spark.udf().register("getString", (UDF1<String, String> & Serializable) input -> {

			String data = (String) input;
			String result = data;
			if (data != null && !data.isEmpty()) {
				// Chomp drops one trailing line break before Java escaping, so a tab becomes a
				// backslash followed by t; null and empty input pass through unchanged.
				result = StringEscapeUtils.escapeJava(StringUtils.chomp(data));	
			}
			return result;
		}, DataTypes.StringType);
		
		
	}

}
