/*
 * Shared constants for the API layer: string keys, a documents base path read once at class load,
 * and many small enums that turn request strings or ints into typed values. Many enums have a
 * static lookup that walks values() and compares case-insensitively against toString(). When
 * nothing matches, each lookup returns a fixed default, returns null, or throws. What a caller may
 * pass therefore depends on whether that enum overrides toString(). The fill-option and scope
 * enums carry zero plus power-of-two ints that add into bit masks tested by isTypeFound, as main
 * traces for ELNScope.
 */
package com.ads.api.beans.common;

import com.brivonix.util.ApplicationUtil;

public class APIConstants
{
	/**
	 * Each key string is identical to its constant name, so code that reads these values sees the
	 * same text as the identifier.
	 */
	public static final String OUTPUT_FILE_PATH					= "OUTPUT_FILE_PATH";
	public static final String LOCKED_MAP_IDS					= "LOCKED_MAP_IDS";
	public static final String PASSIVE_MAP_IDS					= "PASSIVE_MAP_IDS";
	public static final String PUBLISHED_MAP_IDS				= "PUBLISHED_MAP_IDS";
	public static final String RELEASE_OBJECT_IDS				= "RELEASE_OBJECT_IDS";
	public static final String ARCHIVED_PUBLISHED_MAP_IDS = "ARCHIVED_PUBLISHED_MAP_IDS";

	public static final String INVALID_TESTCASE_VALIDATION_STEP_NAME		= "INVALID_TESTCASE_VALIDATION_STEP_NAME";
	public static final String DUPLICATE_TESTCASE_VALIDATION_STEP_NAME = "DUPLICATE_TESTCASE_VALIDATION_STEP_NAME";
	public static final String INVALID_TESTCASE_VALIDATION_OBJECT			= "INVALID_TESTCASE_VALIDATION_OBJECT";
	public static final String INVALID_TESTCASE_VALIDATION_STEP_TYPE		= "INVALID_TESTCASE_VALIDATION_STEP_TYPE";
	public static final String INVALID_TESTCASE_VALIDATION_STEP_STATUS	= "INVALID_TESTCASE_VALIDATION_STEP_STATUS";
	public static final String NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES	= "NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES";
	public static final String INVALID_TESTCASE_IDS												= "INVALID_TESTCASE_IDS";
	public static final String MAP_NAME_VALIDATION                        = "MAP_NAME_VALIDATION";
	public static final String UPDATE_KEY_COUNT							        = "UPDATE_KEY_COUNT";
	public static final String DELETE_KEY_COUNT								        = "DELETE_KEY_COUNT";

	public static final String INVALID_COMBINATION_IDS	= "INVALID_COMBINATION_IDS";
	public static final String INVALID_IDS							= "INVALID_IDS";
	public static final String INVALID_INDEX_IDS				= "INVALID_INDEX_IDS";
	public static final String FAILED_OBJECTS	          = "FAILED_OBJECTS";
	
	//Returns failed ids list
	public static final String FAILED_IDS	= "FAILED_IDS";
	
	//Returns successful ids
	public static final String SUCCESS_IDS	= "SUCCESS_IDS";
	
	//returns list of locked codeset ids
	public static final String LOCKED_CODESET_IDS	= "LOCKED_CODESET_IDS";

	/**
	 * Not final: this is set once, when APIConstants is first initialised, from
	 * ApplicationUtil.getDocumentsBasePath(), and any code can reassign it afterwards. If that
	 * call throws, the first use of APIConstants fails with a class initialization error.
	 */
	public static String APPLICATION_DOCUMENTS_PATH	= ApplicationUtil.getDocumentsBasePath();

	public enum VersionMode
	{
		ALL_VERSIONS
		,CURRENT_VERSION
		,SPECIFIC_VERSION
		
		;
		
		/**
		 * Matches the constant names ignoring case, so "all_versions" gives ALL_VERSIONS. Null,
		 * empty or unknown input falls through to CURRENT_VERSION, because String.equalsIgnoreCase
		 * returns false for null.
		 */
		public static VersionMode getVersionMode( String value )
		{
			for( VersionMode versionMode : VersionMode.values() )
			{
				if ( versionMode.toString( ).equalsIgnoreCase( value ) )
				{
					return versionMode;
				}
			}
			
			return VersionMode.CURRENT_VERSION;
		}
	};

	public static enum OutputFormat
	{
		XML("XML"), JSON("JSON");

		private final String _OutputFormat;

		OutputFormat( String outputFormat )
		{
			_OutputFormat = outputFormat;
		}

		@Override
		public String toString( )
		{
			return _OutputFormat;
		}
		
		
		/**
		 * toString() returns the stored label, which equals the name here, so "xml" gives XML.
		 * Anything else, including null, defaults to JSON.
		 */
		public static OutputFormat getOutputFormat( String value )
		{
			for( OutputFormat v : values( ) )
			{
				if ( v.toString( ).equalsIgnoreCase( value ) )
				{
					return v;
				}
			}
			
			return OutputFormat.JSON;
		}
	}

	public enum SelectionCriteria
	{
		ALL,
		ACTIVE,
		PASSIVE;
		
		/**
		 * Unknown or null input defaults to ACTIVE, not to ALL.
		 */
		public static SelectionCriteria getSelectionCriteria( String value )
		{
			for( SelectionCriteria selectionCriteria : SelectionCriteria.values() )
			{
				if ( selectionCriteria.toString( ).equalsIgnoreCase( value ) )
				{
					return selectionCriteria;
				}
			}
			
			return SelectionCriteria.ACTIVE;
		}
	};

	public enum ExportOption
	{
		EXPORT_INTO_MULTIPLE_SHEET("ExportintMultipleSheet")
		,EXPORT_ALL("ExportAll")
		,EXPORT_INTO_SINGLE_SHEET("ExportintoSingleSheet")
		
		;
		
		/**
		 * Stays null only for a constant built with the no-argument constructor. In that case
		 * toString() falls back to name().
		 */
		private String friendlyName;
		
		ExportOption()
		{
			
		}
		
		ExportOption( String friendlyName )
		{
			this.friendlyName = friendlyName;
		}
		
		/**
		 * Matches the friendly label, not the constant name: "exportall" gives EXPORT_ALL, but
		 * "EXPORT_ALL" matches nothing. Unlike most lookups here, a miss throws an
		 * IllegalArgumentException with no message instead of returning a default.
		 */
		public static ExportOption getExportOption( String value )
		{
			for( ExportOption v : values() )
			{
				if ( v.toString( ).equalsIgnoreCase( value ) )
					return v;
			}
			
			throw new IllegalArgumentException( );
		}
		
		@Override
		public String toString( )
		{
			if ( friendlyName == null )
				return name( );
			
			return friendlyName;
		}
	}

	public enum RunState
	{
		AMM_STARTUP, AMM_SHUTDOWN, SCHEDULED_JOB;
	}
	
	// True when every bit of typeToFind is set in typeCombo
	public static boolean isTypeFound( long typeCombo, int typeToFind )
	{
		// An int argument is widened to long before the AND. For example, typeCombo 3 with
		// typeToFind 2 gives 3 & 2 = 2, so true; typeToFind 4 gives 0, so false. With typeToFind 0
		// the result is always true.
		return (typeCombo & typeToFind) == typeToFind;
	}
	
	public static enum SMFillOptions
	{
		/**
		 * Each option owns one bit and NONE is zero, so distinct options can be added into a mask.
		 * For example, TABLE_COLUMNS + COLUMN_INDEXES = 10, and each part can then be tested with
		 * isTypeFound.
		 */
		NONE( 0 )
		,TABLE_INDEXES( 1 )
		,TABLE_COLUMNS( 2 )
		,TABLE_EXTENDED_PROPERTIES( 4 )
		,COLUMN_INDEXES( 8 )
		,COLUMN_EXTENDED_PROPERTIES( 16 )
		,COLUMN_VALID_VALUES( 32 )
		,VALID_VALUES_EXTENDED_PROPERTIES( 64 )
		,INDEX_COLUMN_ASSOCIATES( 128 )
		;
		
		private int optionsValue;
		
		SMFillOptions()
		{
			
		}
		
		SMFillOptions( int optionsValue )
		{
			this.optionsValue = optionsValue;
		}
		
		/**
		 * Exact match only: a combined mask such as 10 equals no single constant and returns NONE,
		 * as does any unknown value.
		 */
		public static SMFillOptions getOption( int value )
		{
			for( SMFillOptions v : values() )
			{
				if ( v.toInt() == value )
					return v;
			}
			
			return SMFillOptions.NONE;
		}
		
		/**
		 * Returns NONE's value, 0, when the stored value is negative; otherwise it returns the
		 * stored bit unchanged.
		 */
		public int toInt()
		{
			if ( optionsValue < 0 )
				return NONE.toInt();
			
			return optionsValue;
		}
		
	}
	
	public enum Module
	{
		
		/**
		 * Each constant carries a permission key that toString() returns. getModule and getId work
		 * on that key rather than on the constant name.
		 */
		MAPPING_MANAGER("com.ads.mm.permission.mm")
		, METADATA_MANAGER("com.ads.mm.permission.sm") 
		, RESOURCE_MANAGER("com.ads.mm.permission.rsm") 
		, CODESET_MANAGER("com.ads.mm.permission.cm") 
		, RELEASE_MANAGER("com.ads.mm.permission.rm") 
		, REFERENCE_DATA_MANAGER("com.ads.mm.permission.rdm")
		, CODE_AUTOMATION_TEMPLATE_FRAMEWORKS("com.ads.mm.permission.cat")
		, TEST_MANAGER("com.ads.mm.permission.tm")
		, REQUIREMENTS_MANAGER("com.ads.mm.permission.rqm")
		,REPORTING_MANAGER("com.ads.mm.permission.rpm")
		,BUSINESS_GLOSSARY_MANAGER("com.ads.mm.permission.bgm")
		,WORKFLOW_MANAGER("com.ads.mm.permission.workflow")
		,AI_MATCH("com.ads.mm.permission.autom")
		, UNKNOWN("com.ads.mm.permission.unknown")
		;
		
		private String moduleKey;
		
		Module()
		{
			
		}
		
		Module( String moduleKey )
		{
			this.moduleKey = moduleKey;
		}
		
		@Override
		public String toString()
		{
			if ( moduleKey == null )
				return name();
			
			return moduleKey;
		}
		
		/**
		 * Matches the permission key ignoring case, so "COM.ADS.MM.PERMISSION.TM" gives
		 * TEST_MANAGER. The bare name "TEST_MANAGER", null, or any other string yields UNKNOWN.
		 */
		public static Module getModule( String value )
		{
			for( Module v : values() )
			{
				if ( v.toString().equalsIgnoreCase( value ) )
					return v;
			}
			
			return Module.UNKNOWN;
		}
		
		/**
		 * Passes the caller's key to MastersBag under the MODULES master type. The instance form
		 * below passes this constant's own permission key instead.
		 */
		public static String getId( String moduleKey )
		{
			return MastersBag.getId( MastersBag.MasterTypes.MODULES, moduleKey );
		}
		
		public String getId()
		{
			return MastersBag.getId( MastersBag.MasterTypes.MODULES, moduleKey );
		}
		
	}
	
	public enum LanguagePreference
	{
		ENGLISH( "English_en_US" )
		, CHINESE( "Chinese_zv")
		, HEBREW( "Hebrew_he")
		, FRENCH( "French_fr")
		, GERMAN( "German_de")
		, RUSSIAN( "Russian_ru")
		, SPANISH( "Spanish_es")
		, PORTUGESE( "Portugese_pt")
		
		;
		
		private String languageKey;
		
		LanguagePreference()
		{
			
		}
		
		LanguagePreference( String languageKey )
		{
			this.languageKey = languageKey;
		}
		
		@Override
		public String toString()
		{
			// Returns the raw key, for example "French_fr"; this enum offers no reverse lookup
			// from a string.
			return languageKey;
		}
	}
	
	public static enum CSMFillOptions
	{
		/**
		 * Same bit scheme as SMFillOptions: CODE_VALUES + CODE_SETS = 5 is a valid mask for
		 * isTypeFound, but getOption(5) returns NONE.
		 */
		NONE( 0 )
		,CODE_VALUES( 1 )
		,CODE_VALUE_EXTENDED_PROPERTIES( 2 )
		,CODE_SETS( 4 )
		,CODE_MAPPINGS( 8 )
		;
		
		private int optionsValue;
		
		CSMFillOptions()
		{
			
		}
		
		CSMFillOptions( int optionsValue )
		{
			this.optionsValue = optionsValue;
		}
		
		public static CSMFillOptions getOption( int value )
		{
			for( CSMFillOptions v : values() )
			{
				if ( v.toInt() == value )
					return v;
			}
			
			return CSMFillOptions.NONE;
		}
		
		public int toInt()
		{
			if ( optionsValue < 0 )
				return NONE.toInt();
			
			return optionsValue;
		}
		
	}
	
	public static enum RSMFillOptions
	{
		/**
		 * ROLE_DETAILS + ROLE_PERMISSIONS = 3 combines both bits; getOption(3) still returns NONE
		 * because it matches single values only.
		 */
		NONE( 0 )
		,ROLE_DETAILS( 1 )
		,ROLE_PERMISSIONS( 2 )
		;
		
		private int optionsValue;
		
		RSMFillOptions()
		{
			
		}
		
		RSMFillOptions( int optionsValue )
		{
			this.optionsValue = optionsValue;
		}
		
		public static RSMFillOptions getOption( int value )
		{
			for( RSMFillOptions v : values() )
			{
				if ( v.toInt() == value )
					return v;
			}
			
			return RSMFillOptions.NONE;
		}
		
		public int toInt()
		{
			if ( optionsValue < 0 )
				return NONE.toInt();
			
			return optionsValue;
		}
		
	}
	
	public enum LineageType
	{
		FORWARD,
		REVERSE,
		DUAL;
		
		/**
		 * Unknown or null input defaults to DUAL.
		 */
		public static LineageType getLineageType( String value )
		{
			for( LineageType lineageType : LineageType.values() )
			{
				if ( lineageType.toString( ).equalsIgnoreCase( value ) )
					return lineageType;
			}
			
			return LineageType.DUAL;
		}
	};
	
	public enum PropertiesType
	{
		TECHNICAL,
		BUSINESS,
		NONE;
		
		/**
		 * Unknown or null input defaults to NONE.
		 */
		public static PropertiesType getPropertiesType( String value )
		{
			for( PropertiesType propertiesType : PropertiesType.values() )
			{
				if ( propertiesType.toString( ).equalsIgnoreCase( value ) )
				{
					return propertiesType;
				}
			}
			
			return PropertiesType.NONE;
		}
	};
	
	public enum EndPointType
	{
		SOURCE,
		TARGET,
		BOTH,
		NONE;
		
		/**
		 * Unrecognised input defaults to SOURCE, not NONE, so NONE results only when the string
		 * names it.
		 */
		public static EndPointType getEndPointType( String value )
		{
			for( EndPointType endPointType : EndPointType.values() )
			{
				if ( endPointType.toString().equalsIgnoreCase( value ) )
				{
					return endPointType;
				}
			}
			
			return EndPointType.SOURCE;
		}
	};
	
	public enum FileExtension
	{
		AMP,
		ZIP,
		XML,
		NONE;
		
		/**
		 * Compares with the bare constant name, so "zip" gives ZIP, while ".zip" or "file.zip"
		 * gives NONE.
		 */
		public static FileExtension getFileExtension( String value )
		{
			for( FileExtension fileExtension : FileExtension.values() )
			{
				if ( fileExtension.toString().equalsIgnoreCase( value ) )
				{
					return fileExtension;
				}
			}
			
			return FileExtension.NONE;
		}
	};
	
	public enum UserAccountStatus
	{
		/**
		 * toString() returns the one-letter code and getDisplayAccountStatus() returns the
		 * constant name. For example, LOCKED yields "L" and "LOCKED".
		 */
		ENABLED("E")
		, LOCKED("L")
		, DELETED("X")
		, DISABLED("D")
		;

		final String value;
		
		public String getValue()
		{
			return value;
		}
		UserAccountStatus( String value )
		{
			this.value = value;
		}
		
		/**
		 * Matches the one-letter code via toString(), so "d" gives DISABLED. "DISABLED", null, or
		 * any unknown value returns null, and callers must handle that.
		 */
		public static UserAccountStatus getUserAccountStatus( String value )
		{
			for( UserAccountStatus accountStatus : UserAccountStatus.values( ) )
			{
				if ( accountStatus.toString( ).equalsIgnoreCase( value ) )
					return accountStatus;
			}
			
			return null;
		}
		
		@Override
		public String toString()
		{
			return value;
		}
		
		
		public String getDisplayAccountStatus()
		{
			return name();
		}
	};
	
	public enum AuthenticationResponseCode
	{
		/**
		 * Codes 0 to 5 stand alone, while the 1000, 2000, 3000 and 4000 series repeat the same
		 * response types under different prefixes. Each number appears once, so getByCode finds at
		 * most one constant.
		 */
		SU_0000( 0 ,AuthenticationResponseType.SUCCESS )
		,ER_0001( 1 ,AuthenticationResponseType.BAD_CREDENTIALS )
		,ER_0002( 2 ,AuthenticationResponseType.AUTHENTICATION_ERROR )
		,ER_0003( 3 ,AuthenticationResponseType.USER_NEED_TO_LOGIN_FROM_WEB )
		,ER_0004( 4 ,AuthenticationResponseType.LICENCE_EVALUATION_EXPIRED )
		,ER_0005( 5 ,AuthenticationResponseType.AUTHENTICATION_NOT_AVAILABLE )
		,ER_P_1001( 1001, AuthenticationResponseType.BAD_CREDENTIALS )
		,ER_P_1002( 1002, AuthenticationResponseType.LOCKED )
		,ER_P_1003( 1003, AuthenticationResponseType.DISABLED )
		,ER_P_1004( 1004, AuthenticationResponseType.CREDENTIALS_EXPIRED )
		,ER_P_1005( 1005, AuthenticationResponseType.ACCOUNT_EXPIRED )
		,ER_P_1006( 1006, AuthenticationResponseType.AUTHENTICATION_ERROR )
		,ER_D_2001( 2001, AuthenticationResponseType.BAD_CREDENTIALS )
		,ER_D_2002( 2002, AuthenticationResponseType.LOCKED )
		,ER_D_2003( 2003, AuthenticationResponseType.DISABLED )
		,ER_D_2004( 2004, AuthenticationResponseType.CREDENTIALS_EXPIRED )
		,ER_D_2005( 2005, AuthenticationResponseType.ACCOUNT_EXPIRED )
		,ER_D_2006( 2006, AuthenticationResponseType.AUTHENTICATION_ERROR )
		,ER_L_3001( 3001, AuthenticationResponseType.BAD_CREDENTIALS )
		,ER_L_3002( 3002, AuthenticationResponseType.LOCKED )
		,ER_L_3003( 3003, AuthenticationResponseType.DISABLED )
		,ER_L_3004( 3004, AuthenticationResponseType.CREDENTIALS_EXPIRED )
		,ER_L_3005( 3005, AuthenticationResponseType.ACCOUNT_EXPIRED )
		,ER_L_3006( 3006, AuthenticationResponseType.AUTHENTICATION_ERROR )
		,ER_S_4001( 4001, AuthenticationResponseType.BAD_CREDENTIALS )
		,ER_S_4002( 4002, AuthenticationResponseType.LOCKED )
		,ER_S_4003( 4003, AuthenticationResponseType.DISABLED )
		,ER_S_4004( 4004, AuthenticationResponseType.CREDENTIALS_EXPIRED )
		,ER_S_4005( 4005, AuthenticationResponseType.ACCOUNT_EXPIRED )
		,ER_S_4006( 4006, AuthenticationResponseType.AUTHENTICATION_ERROR )
		;
		
		private final int code;
		private final AuthenticationResponseType responseType;
		
		AuthenticationResponseCode( int code, AuthenticationResponseType responseType )
		{
			this.code = code;
			this.responseType = responseType;
		}
		
		public int getCode()
		{
			return code;
		}
		
		public AuthenticationResponseType getResponseType()
		{
			return responseType;
		}
		
		/**
		 * Only code 0 yields the bare message; every other code gets a prefix. ER_P_1002 gives
		 * "ER1002: User Locked" and ER_0001 gives "ER1: Bad Credentials", with the number printed
		 * unpadded.
		 */
		public String getMessage()
		{
			if ( code == SU_0000.getCode() )
			{
				return responseType.getMessage();
			}
			else
			{
				return String.format( "ER%s: %s" ,code ,responseType.message );
			}
		}
		
		/**
		 * Linear scan by numeric code; an unknown code such as 7 returns null.
		 */
		public static AuthenticationResponseCode getByCode( int responseCode )
		{
			AuthenticationResponseCode authenticationResponseCode = null;
			for( AuthenticationResponseCode cod : AuthenticationResponseCode.values( ) )
			{
				if ( cod.getCode() == responseCode )
				{
					authenticationResponseCode = cod;
					break;
				}
			}
			return authenticationResponseCode;
		}

		/**
		 * Tests the string as a constant name through valueOf, case-sensitively. "ER_P_1002"
		 * returns true, while "1002", message text or lower case return false. Null makes valueOf
		 * throw, which is caught and also gives false.
		 */
		public static boolean containsValue( String message )
		{
			boolean contains = false;
			
			try
			{
				AuthenticationResponseCode.valueOf( message );
				contains = true;
			}
			catch( Exception e )
			{
				contains = false;
			}
			
			return contains;
		}
	}
	
	public enum AuthenticationResponseType
	{
		SUCCESS("Authenticated Successfully")
		, BAD_CREDENTIALS("Bad Credentials")
		, LOCKED("User Locked")
		, DISABLED("User Disabled")
		, CREDENTIALS_EXPIRED("User Credentials Expired")
		, ACCOUNT_EXPIRED("User Account Expired")
		, AUTHENTICATION_ERROR("Not Able to Authenticate User")
		, AUTHENTICATION_NOT_AVAILABLE("Authentication Configuration not Available")
		, USER_NEED_TO_LOGIN_FROM_WEB("User needs to login into application atleast once from Web Portal")
		, LICENCE_EVALUATION_EXPIRED("Your login to the application has been disabled as your license has expired. Please contact your System Administrator")
		;
		
		private final String message;
		
		AuthenticationResponseType( String message )
		{
			this.message = message;
		}
		
		public String getMessage()
		{
			return message;
		}
	}
	
	public enum JOBType
	{
		/**
		 * The label equals the constant name, so toString() gives "METADATA_ELN" either way.
		 */
		METADATA_ELN("METADATA_ELN"),
		;
		
		private String friendlyName;
		
		JOBType()
		{
			
		}
		
		JOBType( String friendlyName )
		{
			this.friendlyName = friendlyName;
		}
		
		@Override
		public String toString()
		{
			if ( friendlyName == null )
				return name();
			
			return friendlyName;
		}
	}
	
	public enum JOBState
	{
		NORMAL,
		RUNNING,
		COMPLETED
	}
	
	public enum JOBInterval
	{
		/**
		 * No constant passes a label, so friendlyName stays null and toString() returns the name,
		 * for example "EVERY_WEEK".
		 */
		ONCE,
		EVERY_DAY,
		EVERY_WEEK,
		EVERY_MONTH,
		;
		
		private String friendlyName;
		
		JOBInterval()
		{
			
		}
		
		JOBInterval( String friendlyName )
		{
			this.friendlyName = friendlyName;
		}
		
		@Override
		public String toString()
		{
			if ( friendlyName == null )
				return name();
			
			return friendlyName;
		}
	}
	
	public enum ELNScope
	{
		/**
		 * Single-bit scopes: main expresses both as TABLES + COLUMNS = 3. BOTH is its own bit, 4,
		 * so isTypeFound(4, 1) is false.
		 */
		NONE( 0 ),
		TABLES( 1 ),
		COLUMNS( 2 ),
		BOTH( 4 )
		;
		
		private int scopeValue;
		
		ELNScope()
		{
			
		}
		
		ELNScope( int optionsValue )
		{
			this.scopeValue = optionsValue;
		}
		
		/**
		 * Exact match only; a mask of 3 or any unknown value returns NONE.
		 */
		public static ELNScope getScope( int value )
		{
			for( ELNScope v : values() )
			{
				if ( v.toInt() == value )
					return v;
			}
			
			return ELNScope.NONE;
		}
		
		/**
		 * Accepts only the four single values. A combined mask such as 3, 5 or 7 returns false,
		 * even though isTypeFound can decode it.
		 */
		public static boolean isValid( int value )
		{
			switch ( value )
			{
				case 0:
					case 1:
						case 2:
							case 4:
								return true;
			}
			
			return false;
		}
		
		/**
		 * A negative stored value reads as 0.
		 */
		public int toInt()
		{
			if ( scopeValue < 0 )
				return 0;
			
			return scopeValue;
		}
		
	}
	
	public enum MetadataScanAction
	{
		/**
		 * No constant passes a label, so toString() always returns the plain name, for example
		 * "UPDATE_APPEND".
		 */
		FRESH_UPLOAD,
		APPEND,
		UPDATE_APPEND,
		UPDATE_APPEND_INVALIDATE
		;
		
		private String friendlyName;
		
		MetadataScanAction()
		{
			
		}
		
		MetadataScanAction( String friendlyName )
		{
			this.friendlyName = friendlyName;
		}
		
		@Override
		public String toString()
		{
			if ( friendlyName == null )
				return name();
			
			return friendlyName;
		}
	}
	
	public enum FilePathType 
	{
		ABSOLUTE
		,RELATIVE
		;
		
		/**
		 * Unknown or null input defaults to ABSOLUTE.
		 */
		public static FilePathType getFilePathType( String value )
		{
			for( FilePathType filePathType : FilePathType.values() )
			{
				if ( filePathType.toString( ).equalsIgnoreCase( value ) )
					return filePathType;
			}
			
			return FilePathType.ABSOLUTE;
		}
	}
	
	public enum Status 
	{
		RETIRE
		,ACTIVE
		,PASSIVE
		;
		
		/**
		 * Unknown or null input defaults to ACTIVE, not RETIRE.
		 */
		public static Status getStatus( String value )
		{
			for( Status status : Status.values() )
			{
				if ( status.toString( ).equalsIgnoreCase( value ) )
					return status;
			}
			
			return Status.ACTIVE;
		}
	}
	
	public enum DeleteMode 
	{
		RETIRE
		,PURGE
		;
		
		/**
		 * Unknown or null input gives PURGE, not RETIRE.
		 */
		public static DeleteMode getDeleteMode( String value )
		{
			for( DeleteMode deleteMode : DeleteMode.values() )
			{
				if ( deleteMode.toString( ).equalsIgnoreCase( value ) )
					return deleteMode;
			}
			
			return DeleteMode.PURGE;
		}
	}
	
	public enum RelationshipType
	{
		FORWARD
		,REVERSE
		,BOTH
		;
		
		/**
		 * Unknown or null input defaults to FORWARD.
		 */
		public static RelationshipType getRelationshipType( String value )
		{
			for( RelationshipType relationshipType : RelationshipType.values() )
			{
				if ( relationshipType.toString( ).equalsIgnoreCase( value ) )
					return relationshipType;
			}
			
			return RelationshipType.FORWARD;
		}
	}
	
	public enum DefinedBy
	{
		SYSTEM,
		USER;
		
		/**
		 * Unknown or null input defaults to USER.
		 */
		public static DefinedBy getDefinedBy( String value )
		{
			for( DefinedBy definedBy : DefinedBy.values() )
			{
				if ( definedBy.toString().equalsIgnoreCase( value ) )
					return definedBy;
			}
			
			return DefinedBy.USER;
		}
	};
	
	public enum ExpiryType
	{
		NONE,
		NO_EXPIRY( "No Expiry" ),
		LIMITED_DURATION( "Limited Duration" );
		
		private String friendlyName;
		
		ExpiryType()
		{}
		
		ExpiryType( String friendlyName )
		{
			this.friendlyName = friendlyName;
		}
		
		/**
		 * Matches toString(), so "no expiry" gives NO_EXPIRY and "none" gives NONE. "NO_EXPIRY"
		 * matches nothing and also returns NONE.
		 */
		public static ExpiryType getExpiryType( String value )
		{
			for( ExpiryType expiryType : ExpiryType.values() )
			{
				if ( expiryType.toString().equalsIgnoreCase( value ) )
					return expiryType;
			}
			
			return ExpiryType.NONE;
		}
		
		@Override
		public String toString()
		{
			if ( friendlyName == null )
				return name();
			
			return friendlyName;
		}
	};
	
	/**
	 * Prints isTypeFound for three ELNScope masks: 3 gives true, true, false; 4 gives false,
	 * false, true; 7 gives true for all three.
	 */
	public static void main( String[] args)
	{
		int elnScope = ELNScope.TABLES.toInt() + ELNScope.COLUMNS.toInt();
		System.out.println( " elnScope --> " + elnScope );
		System.out.println( "Tables ==>" +isTypeFound( elnScope, ELNScope.TABLES.toInt() ) );
		System.out.println( "COLUMNS ==>" +isTypeFound( elnScope, ELNScope.COLUMNS.toInt() ) );
		System.out.println( "BOTH ==>" +isTypeFound( elnScope, ELNScope.BOTH.toInt() ) );
		
		
		elnScope = ELNScope.BOTH.toInt();
		
		System.out.println( " elnScope --> " + elnScope );
		System.out.println( "Tables ==>" +isTypeFound( elnScope, ELNScope.TABLES.toInt() ) );
		System.out.println( "COLUMNS ==>" +isTypeFound( elnScope, ELNScope.COLUMNS.toInt() ) );
		System.out.println( "BOTH ==>" +isTypeFound( elnScope, ELNScope.BOTH.toInt() ) );
		
		elnScope = ELNScope.BOTH.toInt() + ELNScope.COLUMNS.toInt() + ELNScope.TABLES.toInt();
		
		System.out.println( " elnScope --> " + elnScope );
		System.out.println( "Tables ==>" +isTypeFound( elnScope, ELNScope.TABLES.toInt() ) );
		System.out.println( "COLUMNS ==>" +isTypeFound( elnScope, ELNScope.COLUMNS.toInt() ) );
		System.out.println( "BOTH ==>" +isTypeFound( elnScope, ELNScope.BOTH.toInt() ) );
		
	}
}
