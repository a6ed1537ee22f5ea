/*
 * Reports application, host, JVM and license details as JSON or XML text to callers that hold the
 * "com.ads.master" permission. Each public String method checks that permission through
 * PlatformGateKeeper against the AMMUtil given to the constructor. It then calls the static
 * JSONObject builder of the same name and returns either that object's JSON text or, when the
 * requested format is "xml" in any case, the CATServiceHelper conversion of that text. The static
 * builders read only system properties, the Runtime, the local network interface and Authorizer,
 * and each one returns whatever keys it added before any exception.
 */
package com.ads.api.util.helper;

import com.ads.api.util.AMMUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.Authorizer;
import com.brivonix.util.PlatformGateKeeper;

import java.net.InetAddress;
import java.net.NetworkInterface;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class AMMUtilHelper
{
	private final static Logger LOGGER = LogManager.getLogger(AMMUtilHelper.class);
	/**
	 * Set only by the constructor; every public String method passes it to the permission check
	 * and, on denial, asks it for the message returned to the caller.
	 */
	private AMMUtil _ammUtil = null;
	
	public AMMUtilHelper( AMMUtil ammUtil )
	{
		_ammUtil = ammUtil;
	}
	
	/**
	 * Combines the four sections into one object under the keys Application, System,
	 * VirtualMachine and License, with JVM and JRE nested inside VirtualMachine.
	 */
	public String getAllInfo(String userName, String password, String outputFormat)
	{
		if( PlatformGateKeeper.isPermitted( _ammUtil, "com.ads.master") )
		{
			try
			{
				JSONObject output = new JSONObject();
				
				// Collection has its own catch, so a failure in one section still lets the
				// sections gathered before it be returned; the failure is only logged at debug
				// level.
				try
				{
					//Get application info
					output.put("Application", getApplicationInfo());
					
					//Get system info
					output.put("System", getSystemInfo());
					
					//Get JVM info
					JSONObject jsonVM = getVirtualMachineInfo();
					// The VM object is attached before its JVM and JRE entries are added; this
					// works because the output holds a reference to the same JSONObject, so the
					// later puts still appear in the result.
					output.put("VirtualMachine", jsonVM);
					jsonVM.put("JVM",	getVirtualMachineJVMInfo());
					jsonVM.put("JRE",	getVirtualMachineJREInfo());
					
					//Get license info
					output.put("License", getLicenseInfo());
				}
				catch(Exception e) 
				{
					LOGGER.debug("Exception Occured ", e);
				}

				// Any format other than "xml", matched ignoring case, falls through to JSON; a
				// null format throws here, and the outer catch then returns the exception message
				// instead of data.
				if( outputFormat.equalsIgnoreCase("xml") )
				{
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return xmlString;
				}
				
				return output.toString();
			}
			catch(Exception e)
			{
				// The exception message is returned as the response body, so callers must expect
				// plain error text in place of JSON or XML.
				return e.getMessage();
			}
		}
		// Reached only when the permission check fails; the denial text comes from the AMMUtil
		// held by this helper.
		return _ammUtil.permissionDeniedMessage("com.ads.master");
	}

	/**
	 * Follows the same gate, build and format sequence as each single-section method below; they
	 * differ only in which static builder supplies the object.
	 */
	public String getApplicationInfo(String userName, String password, String outputFormat)
	{
		if( PlatformGateKeeper.isPermitted( _ammUtil, "com.ads.master") )
		{
			try
			{
				JSONObject output = getApplicationInfo();

				if( outputFormat.equalsIgnoreCase("xml") )
				{
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return xmlString;
				}
				
				return output.toString();
			}
			catch(Exception e)
			{
				return e.getMessage();
			}
		}
		return _ammUtil.permissionDeniedMessage("com.ads.master");
	}
	
	public String getSystemInfo(String userName, String password, String outputFormat)
	{
		if( PlatformGateKeeper.isPermitted( _ammUtil, "com.ads.master") )
		{
			try
			{
				JSONObject output = getSystemInfo();
				
				if( outputFormat.equalsIgnoreCase("xml") )
				{
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return xmlString;
				}
				
				return output.toString();
			}
			catch(Exception e)
			{
				return e.getMessage();
			}
		}
		return _ammUtil.permissionDeniedMessage("com.ads.master");
	}
	
	public String getVirtualMachineInfo(String userName, String password, String outputFormat)
	{
		if( PlatformGateKeeper.isPermitted( _ammUtil, "com.ads.master") )
		{
			try
			{
				JSONObject output = getVirtualMachineInfo();
				
				if( outputFormat.equalsIgnoreCase("xml") )
				{
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return xmlString;
				}
				
				return output.toString();
			}
			catch(Exception e)
			{
				return e.getMessage();
			}
		}
		return _ammUtil.permissionDeniedMessage("com.ads.master");
	}
	
	public String getVirtualMachineJVMInfo(String userName, String password, String outputFormat)
	{
		if( PlatformGateKeeper.isPermitted( _ammUtil, "com.ads.master") )
		{
			try
			{
				JSONObject output = getVirtualMachineJVMInfo();
				
				if( outputFormat.equalsIgnoreCase("xml") )
				{
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return xmlString;
				}
				
				return output.toString();
			}
			catch(Exception e)
			{
				return e.getMessage();
			}
		}
		return _ammUtil.permissionDeniedMessage("com.ads.master");
	}
	
	public String getVirtualMachineJREInfo(String userName, String password, String outputFormat)
	{
		if( PlatformGateKeeper.isPermitted( _ammUtil, "com.ads.master") )
		{
			try
			{
				JSONObject output = getVirtualMachineJREInfo();
				
				if( outputFormat.equalsIgnoreCase("xml") )
				{
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return xmlString;
				}
				
				return output.toString();
			}
			catch(Exception e)
			{
				return e.getMessage();
			}
		}
		return _ammUtil.permissionDeniedMessage("com.ads.master");
	}

	public String getLicenseInfo(String userName, String password, String outputFormat)
	{
		if( PlatformGateKeeper.isPermitted( _ammUtil, "com.ads.master") )
		{
			try
			{
				//Get license info
				JSONObject output = getLicenseInfo();
				
				if( outputFormat.equalsIgnoreCase("xml") )
				{
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return xmlString;
				}
				
				return output.toString();
			}
			catch(Exception e)
			{
				return e.getMessage();
			}
		}
		return _ammUtil.permissionDeniedMessage("com.ads.master");
	}
	
	/**
	 * Reads license limits and module switches from Authorizer in a fixed order; if any call
	 * throws, the keys after it are silently left out. For example, a failing evaluation end date
	 * lookup drops both EvaluationEndDate and LicenseExpired.
	 */
	public static JSONObject getLicenseInfo()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("CompanyName", Authorizer.getCompanyName());
			json.put("AllowedProjects", Authorizer.getAllowedProjectCount());
			json.put("AllowedSubjects", Authorizer.getAllowedSubjectCount());
			json.put("AllowedUsers", Authorizer.getAllowedUserCount());
			json.put("AllowedLogins", Authorizer.getAllowedUserLoginCount());
			json.put("AllowedBusinessUsers", Authorizer.getAllowedBusinessUserCount());
			json.put("AllowedBusinessUsersLogins", Authorizer.getAllowedBusinessUserLoginCount());
			json.put("AllowedCodesetMappings", Authorizer.getAllowedCodesetmapsCount());
			json.put("AllowedCategories", Authorizer.getAllowedCategoriesCount());
			json.put("MultiLoginEnabled", Authorizer.isAllowUserMultiLogin());
			json.put("ResourceManagerEnabled", Authorizer.isEnableResourceManager());
			json.put("MetadataManagerEnabled", Authorizer.isEnableMetadataManager());
			json.put("MappingManagerEnabled", Authorizer.isEnableMappingManager());
			json.put("CodesetManagerEnabled", Authorizer.isEnableCodesetManager());
			json.put("ReferenceDataManagerEnabled", Authorizer.isEnableReferenceDataManager());
			json.put("ReleaseManagerEnabled", Authorizer.isEnableReleaseManager());
			json.put("CATfXEnabled", Authorizer.isEnableCodeAutomationTemplateManager());
			json.put("DiscoverAssetsEnabled", Authorizer.isEnableDiscoverAssets());
			json.put("EvaluationDays", Authorizer.getEvaluationDays());
			json.put("EvaluationEndDate", Authorizer.getEvaluationEndDate().getTime());
			json.put("LicenseExpired", Authorizer.isLicenseExpired());
		}
		catch(Exception e) { }
		
		return json;
	}

	/**
	 * Returns fixed values that are not read from any runtime source, so they change only when
	 * this code is edited.
	 */
	public static JSONObject getApplicationInfo()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("Company", "");
			json.put("Name", "erwin Data Intelligence");
			json.put("Version", "12.0.2");
			json.put("Full Version", "12.0.2");
		}
		catch(Exception e) { }
		
		return json;
	}

	/**
	 * Every value comes from a standard system property; org.json's put drops a key whose value is
	 * null, so properties that the running JVM does not define simply do not appear.
	 */
	public static JSONObject getVirtualMachineJREInfo()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("Version", System.getProperty("java.version"));
        	json.put("Vendor", System.getProperty("java.vendor"));
        	json.put("VendorURL", System.getProperty("java.vendor.url"));
        	json.put("HomeDirectory", System.getProperty("java.home"));
        	json.put("SpecificationVersion", System.getProperty("java.specification.version"));
        	json.put("SpecificationVendor", System.getProperty("java.specification.vendor"));
        	json.put("SpecificationName", System.getProperty("java.specification.name"));
        	json.put("ClassVersion", System.getProperty("java.class.version"));
        	json.put("TempDirectory", System.getProperty("java.io.tmpdir"));
        	json.put("JITCompilter", System.getProperty("java.compiler"));
        	json.put("ExtensionDirectory", System.getProperty("java.ext.dirs"));
		}
		catch(Exception e) { }
		
		return json;
	}

	/**
	 * Describes the VM specification, while getVirtualMachineJVMInfo describes the running
	 * implementation; getAllInfo nests that implementation data under this object.
	 */
	public static JSONObject getVirtualMachineInfo()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("Name", System.getProperty("java.vm.specification.name"));
            json.put("Version", System.getProperty("java.vm.specification.version"));
            json.put("Vendor", System.getProperty("java.vm.specification.vendor"));
		}
		catch(Exception e) { }
		
		return json;
	}
	
	public static JSONObject getVirtualMachineJVMInfo()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("Name", System.getProperty("java.vm.name"));
            json.put("Version", System.getProperty("java.vm.version"));
            json.put("Vendor", System.getProperty("java.vm.vendor"));
		}
		catch(Exception e) { }
		
		return json;
	}

	/**
	 * Memory figures are byte counts read from Runtime at call time, so free and total memory vary
	 * between calls.
	 */
	public static JSONObject getSystemInfo()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("MAC Address", getMACAddress());
			json.put("Available Processors", Runtime.getRuntime().availableProcessors());
	        json.put("Free Memory", Runtime.getRuntime().freeMemory());
	        long maxMemory = Runtime.getRuntime().maxMemory();
	        // Runtime.maxMemory returns Long.MAX_VALUE when there is no inherent limit, and that
	        // case is reported as the text "no limit", so this key can hold either a string or a
	        // long.
	        json.put("Maximum Memory", maxMemory == Long.MAX_VALUE ? "no limit" : maxMemory);
	        json.put("Total Available Memory To JVM", Runtime.getRuntime().totalMemory());
	        json.put("OS Name", System.getProperty("os.name"));
	        json.put("OS Architecture", System.getProperty("os.arch"));
	        json.put("OS Version", System.getProperty("os.version"));
	        json.put("Path Separator", System.getProperty("path.separator"));
	        json.put("Line Separator", System.getProperty("line.separator"));
	        json.put("User Name", System.getProperty("user.name"));
	        json.put("User Home Directory", System.getProperty("user.home"));
	        json.put("User Working Directory", System.getProperty("user.dir"));
		}
		catch(Exception e) { }
		
		return json;
	}
	
	/**
	 * Formats the hardware address of the interface bound to the local host address as upper-case
	 * hex pairs joined by hyphens. Any failure is logged at debug level and yields the digits
	 * built so far, usually an empty string. Such failures include having no interface for that
	 * address or no hardware address.
	 */
	private static String getMACAddress()
	{
		StringBuilder sbu = new StringBuilder();
		
		try
		{
			 InetAddress ip = InetAddress.getLocalHost();
		
			 NetworkInterface network = NetworkInterface.getByInetAddress(ip);
			 byte[] mac = network.getHardwareAddress();
			
			 for (int i = 0; i < mac.length; i++) 
			 {
				   // %02X pads each byte to two digits and prints negative bytes as unsigned, so
				   // the bytes 0x00, 0x1A and -1 give "00-1A-FF"; no hyphen follows the last byte.
				   sbu.append( String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : "" ) );
			 }   
		}
		catch(Exception e) 
		{
			LOGGER.debug("Exception Occured ", e);
		}
		
		return sbu.toString();
	}
}
