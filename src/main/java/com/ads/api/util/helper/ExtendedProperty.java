/*
 * Builds an ordered tree of string properties and renders it as JSON or XML text. Each value is
 * either a string or a nested ExtendedProperty, and the recursive converters walk that tree,
 * writing keys in the order they were first added.
 */
package com.ads.api.util.helper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class ExtendedProperty 
{
	public enum OutputFormat 
	{
		XML,
	    JSON
	}
	
	/**
	 * Keeps insertion order, so output follows the order of addProperty calls; putting an existing
	 * key replaces its value but keeps its first position.
	 */
	private LinkedHashMap<String, Object> _lhmOutput = new LinkedHashMap<String, Object>();

	public void addProperty(String key, ExtendedProperty obj)
	{
		_lhmOutput.put(key, obj);
	}
	
	public void addProperty(String key, String value)
	{
		_lhmOutput.put(key, value);
	}
	
	/**
	 * A null argument is ignored; keys come from stringPropertyNames, which also includes
	 * defaults, in whatever order that set iterates.
	 */
	public void addProperties(Properties prop)
	{
		if( prop == null )
			return;
		
		for(String key : prop.stringPropertyNames()) {
		    addProperty(key, prop.getProperty(key));
		}
	}
	
	public Set<String> getKeys()
	{
		return _lhmOutput.keySet();
	}
	
	public Object getValue(String key)
	{
		return _lhmOutput.get(key);
	}
	
	/**
	 * A null format throws NullPointerException at the switch; the trailing return exists only to
	 * satisfy the compiler.
	 */
	public static String convert(ExtendedProperty outObj, OutputFormat format)
	{
		switch( format )
		{
			case XML: return convertToXML(outObj);
			case JSON: return convertToJSON(outObj);
		}
		
		return "";
	}
	
	/**
	 * Writes each key as an element around its value or its nested elements, so a=1 plus b holding
	 * c=2 becomes <a>1</a><b><c>2</c></b>; values of other types are skipped.
	 */
	private static StringBuilder convertToXML(ExtendedProperty outObj, StringBuilder sbu)
	{
		for(String key : outObj.getKeys()) 
		{
			Object obj = outObj.getValue(key);
			
			if( obj instanceof String )
				sbu.append("<"+key+">").append(obj).append("</"+key+">");
			else if( obj instanceof ExtendedProperty )
			{
				sbu.append("<"+key+">");
				sbu = convertToXML((ExtendedProperty)obj, sbu);
				sbu.append("</"+key+">");
			}
		}
		
		return sbu;
	}
	
	public static String convertToXML(ExtendedProperty outObj)
	{
		if( outObj == null )
			return "";
		
		StringBuilder sbu = new StringBuilder();
		sbu.append("<xml>");
		sbu = convertToXML(outObj, sbu);
		sbu.append("</xml>");
		return sbu.toString();
	}

	/**
	 * Emits members without the outer braces, which the public overload adds, so the same example
	 * becomes "a":"1","b":{"c":"2"}.
	 */
	private static StringBuilder convertToJSON(ExtendedProperty outObj, StringBuilder sbu)
	{
		
		Set<String> ks = outObj.getKeys();
		Iterator<String> itr = ks.iterator();
		
	    while (itr.hasNext()) 
	    {    
	    	String key = itr.next();
	    	Object obj = outObj.getValue(key);
	    			
			// Keys and values are quoted with quotes, backslashes and control characters escaped.
			if( obj instanceof String )
				sbu.append(JSONObject.quote(key)).append(":").append(JSONObject.quote((String)obj));
			else if( obj instanceof ExtendedProperty )
			{
				sbu.append(JSONObject.quote(key)).append(":").append("{");
				sbu = convertToJSON((ExtendedProperty)obj, sbu);
				sbu.append("}");
			}
			
			// The comma goes only between members, because it is written only while another key
			// remains.
			if( itr.hasNext() )
				sbu.append(",");
		}
		
		return sbu;
	}
	
	public static String convertToJSON(ExtendedProperty outObj)
	{
		if( outObj == null )
			return "";
		
		StringBuilder sbu = new StringBuilder();
		sbu.append("{");
		sbu = convertToJSON(outObj, sbu);
		sbu.append("}");
		return sbu.toString();
	}
}
