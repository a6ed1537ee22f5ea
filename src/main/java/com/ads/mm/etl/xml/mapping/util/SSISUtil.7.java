package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMEnvironmentMap;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.util.ApplicationUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SSISUtil {
	private static final Logger logger = LogManager.getLogger(SSISUtil.class);
	// database type -> (data type -> conversion settings)
	private static HashMap<String, HashMap<String, HashMap<String,String>>> _hmDataTypeConversionMap =
		new HashMap<String, HashMap<String, HashMap<String,String>>>();

	/**
	* Method : filterUniqueEnvironment
	* Parameters : MMEnvironmentMap
	* Returns : MMEnvironmentMap
	* This method removes all the duplicates based on the environment name
	*
	*/	private static MMEnvironmentMap filterUniqueEnvironment(MMEnvironmentMap environmentMap)
	{
		// Keeps the first environment seen for each name, in the iteration order of values(); null
		// entries and blank names are dropped.
		MMEnvironmentMap mmsmRet = new MMEnvironmentMap(null);
		
		for (MMDBEnvironment mmdbEnvironment : environmentMap.values())
		{
			// getEnvironmentName() must not be null here, or trim() throws.
			if (mmdbEnvironment != null && mmdbEnvironment.getEnvironmentName()
					.trim().length() != 0 && (mmsmRet.findEnvironment(mmdbEnvironment.getEnvironmentName()) == null))
				mmsmRet.addEnvironment(mmdbEnvironment);
		}
		return mmsmRet;
	}

	/**
	* Method : makeUniqueEnvironmentNames
	* Parameters : MMEnvironmentMap
	* Returns : void
	* This method makes the environment names unique by appending the id
	*
	*/	private static void makeUniqueEnvironmentNames(MMEnvironmentMap environmentMap)
	{
		// Every pair of distinct UUIDs is compared, so within one matching pair only the
		// second-visited entry is renamed with its id appended. A renamed entry is compared again
		// under its new name in later passes.
		for (MMDBEnvironment mmdbEnvironmentMatched : environmentMap.values())
		{
			if (mmdbEnvironmentMatched == null)
				continue;
			
			for (MMDBEnvironment mmdbEnvironmentTemp : environmentMap.values())
			{
				if (mmdbEnvironmentTemp == null)
					continue;
				
				// Entries are told apart by UUID, so two entries sharing a UUID are never renamed
				// against each other.
				if (mmdbEnvironmentMatched.getUUID().equals(mmdbEnvironmentTemp.getUUID()))
					continue;
				
				if (mmdbEnvironmentMatched.getEnvironmentName().equals(mmdbEnvironmentTemp.getEnvironmentName()))
					mmdbEnvironmentTemp.setEnvironmentName(mmdbEnvironmentTemp.getEnvironmentName() + mmdbEnvironmentTemp.getId());
			}
		}
	}

	/**
	* Method : loadDataTypeConversionMap
	* Parameters : String, String
	* Returns : void
	* This method gets the data conversion map to map the actual type to ETL specific type
	*
	*/	private static void loadDataTypeConversionMap(String dbType, String etlType)
	{
		FileInputStream fis = null;
		try {
			HashMap<String, HashMap<String, String>> hmDataTypeMap = null;
			Properties prop = new Properties();
			
			// File name is built by substituting into a template, e.g. dbType "Oracle" and etlType
			// "SSIS" give "Oracle2SSIS.properties"; replaceAll treats both arguments as regex
			// patterns.
			fis = new FileInputStream(MMMappingUtil.getAppPath() + 
					"/WEB-INF/classes/com/ads/mm/etl/xml/prop/" + 
					"DBTYPE2ETL.properties".replaceAll("DBTYPE", dbType).replaceAll("ETL", etlType));
			prop.load(fis);
			
			hmDataTypeMap = new HashMap<String, HashMap<String, String>>();
			HashMap<String, String> hmProp = null,
									hmPropRev = null;
			
			StringTokenizer stk = null;
			String str = null;
			String key = null;
			
			for (Object obj : prop.keySet())
			{
				key = obj != null ? obj.toString() : "";
				obj = prop.getProperty(key);
				// A missing value becomes ",", which yields no tokens, so the entry is stored with
				// an empty settings map and lookups fall through to the DEFAULT entry.
				str = obj != null ? obj.toString() : ",";
				hmProp = new HashMap<String, String>();
				stk = new StringTokenizer(str, ",");
				// Tokens are positional: NAME, LENGTH, CODEPAGE, EXPRESSION_DATATYPE,
				// CAST_DATATYPE. StringTokenizer skips empty fields, so "a,,b" puts "b" into
				// LENGTH rather than CODEPAGE. Underscores in NAME become spaces.
				if(stk.hasMoreTokens()){ hmProp.put("NAME", stk.nextToken().replaceAll("_", " ")); }
				if(stk.hasMoreTokens()){ hmProp.put("LENGTH", stk.nextToken()); }
				if(stk.hasMoreTokens()){ hmProp.put("CODEPAGE", stk.nextToken()); }
				if(stk.hasMoreTokens()){ hmProp.put("EXPRESSION_DATATYPE", stk.nextToken()); }
				if(stk.hasMoreTokens()){ hmProp.put("CAST_DATATYPE", stk.nextToken()); }
				
				hmDataTypeMap.put(key, hmProp);
			}
			// On any load failure nothing is stored for dbType, so every getter then returns its
			// hard-coded fallback.
			_hmDataTypeConversionMap.put(dbType, hmDataTypeMap);
		} catch (IOException ex)
		{
			logger.debug("Exception Occured ", ex);
		}catch (Exception e)
		{
			logger.debug("Exception Occured ", e);
		}finally
		{
			ApplicationUtil.closeInputStream(fis); 
		}
	}

	/**
	* Method : getDataType
	* Parameters : String, String
	* Returns : String
	* This method gets the datatype from the map
	*
	*/	protected static String getDataType(String dbType, String dataType)
	{
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)
		{
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null)
			{
				String
					ret = hmDTAll.get("NAME");

				// A known type with no NAME retries with DEFAULT; DEFAULT itself stops at "wstr",
				// so the recursion is at most one level deep. An unknown type or database returns
				// "wstr" directly without consulting DEFAULT.
				return (ret != null) ? ret : 
					(!dataType.equals("DEFAULT") ?
						getDataType(dbType, "DEFAULT") :"wstr"); 
			}
		}
		return "wstr"; 
	}

	/**
	* Method : getPrecision
	* Parameters : String
	* Returns : String
	* This method get the precision for the data type
	*
	*/	private static String getPrecision(String precision)
	{
		// Only a blank string becomes "0"; null is returned unchanged.
		return (precision != null && precision.trim().length() == 0) ? "0" : precision;
	}

	/**
	* Method : getConversionMap
	* Parameters : String
	* Returns : HashMap<String,HashMap<String,String>>
	* This method get conversion map
	*
	*/	private static HashMap<String, HashMap<String, String>> getConversionMap(String dbType)
	{
		if (dbType == null) { 
			// A null database type is looked up as "SqlServer".
			return _hmDataTypeConversionMap.get("SqlServer"); 
		}
		return _hmDataTypeConversionMap.get(dbType);
	}

	/**
	* Method : getDataLength
	* Parameters : String,String,String
	* Returns : String
	* This method gets the data length
	*
	*/	private static String getDataLength(String dbType, String dataType, String actualLength)
	{
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)
		{
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null)
			{
				String
					ret = hmDTAll.get("LENGTH");
				// A LENGTH of "%" means use the column's own length, parsed to an int. A type with
				// no LENGTH falls back to the DEFAULT entry, and a DEFAULT with no LENGTH also
				// uses the column length.
				return ret != null
						? (ret.equals("%")
								? ApplicationUtil.parseInt(actualLength) + ""
								: ret)
						: (!dataType.equals("DEFAULT")
								? getDataLength(dbType, "DEFAULT", actualLength)
								: ("%".equals("%")
									? ApplicationUtil.parseInt(actualLength) + ""
									: "%")); 
			}
		}
		return ("%".equals("%")
				? ApplicationUtil.parseInt(actualLength) + ""
				: "%"); 
	}

	/**
	* Method : getCodePage
	* Parameters : String, String
	* Returns : String
	* This method gets codepage
	*
	*/	private static String getCodePage(String dbType, String dataType)
	{
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)	{  
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null) { 
				String
					ret = hmDTAll.get("CODEPAGE");
				return ret != null ? ret :
						(!dataType.equals("DEFAULT") ?
								getCodePage(dbType, "DEFAULT") :"0"); 
			}
		}
		return "0"; 
	}

	/**
	* Method : getCastDataType
	* Parameters : String, String
	* Returns : String
	* This method gets data type to cast the data
	*
	*/	private static String getCastDataType(String dbType, String dataType)
	{
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)	{ 
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null) { 
				String
					ret = hmDTAll.get("CAST_DATATYPE");
				return ret != null ? ret :
					(!dataType.equals("DEFAULT") ?
						getCastDataType(dbType, "DEFAULT") : "DI_WSTR"); 
			}
		}
		return "DI_WSTR"; 
	}

	/**
	* Method : getExpressionDataType
	* Parameters : String, String
	* Returns : String
	* This method gets expression data type
	*
	*/	private static String getExpressionDataType(String dbType, String dataType)
	{
		HashMap<String, HashMap<String, String>>
			hm = getConversionMap(dbType);
		if (hm != null)	{ 
			HashMap<String, String>
				hmDTAll = hm.get(dataType);
			if (hmDTAll != null) { 
				String
					ret = hmDTAll.get("EXPRESSION_DATATYPE");
				return ret != null ? ret :
					(!dataType.equals("DEFAULT") ?
						getExpressionDataType(dbType, "DEFAULT") : "System.String"); 
			}
		}
		return "System.String"; 
	}

	/**
	* Method : findTransformationForTarget
	* Parameters : MMDBColumn,MMMapping
	* Returns : MMMappingTransformation
	* This method find the transformation for the target columns
	*
	*/	private static MMMappingTransformation findTransformationForTarget(MMDBColumn mmdbColumn, 
			MMMapping mapping)
	{
		// Returns the first transformation whose output columns contain the column, using the
		// column's equals; null if none.
		for (MMMappingTransformation mmmTrans : mapping.getTransformations())
		{
			if (mmmTrans != null && mmmTrans.getOutputColumns().contains(mmdbColumn))
				return mmmTrans;
		}
		return null;
	}
}
