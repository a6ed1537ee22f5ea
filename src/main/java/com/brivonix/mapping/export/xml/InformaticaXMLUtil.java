/*
 * Builds an XML export document as plain strings, one fragment per method, from the value objects
 * in the vo package. A caller concatenates the fragments in nesting order: the XML declaration and
 * DOCTYPE, then the POWERMART, REPOSITORY and FOLDER start tags, then SOURCE and TARGET blocks
 * with their fields, then a MAPPING holding TRANSFORMATION, INSTANCE, CONNECTOR and
 * TARGETLOADORDER elements, and finally the matching end tags in reverse order. Most getters that
 * return null are written as empty attribute values. Descriptions pass through
 * ApplicationUtil.toValidXML, and instance, port and connector names have a fixed set of
 * punctuation replaced by underscores. The only shared state is the static date formatter.
 */
package com.brivonix.mapping.export.xml;

import com.brivonix.mapping.export.vo.CONNECTOR;
import com.brivonix.mapping.export.vo.FOLDER;
import com.brivonix.mapping.export.vo.INSTANCE;
import com.brivonix.mapping.export.vo.MAPPING;
import com.brivonix.mapping.export.vo.POWERMART;
import com.brivonix.mapping.export.vo.REPOSITORY;
import com.brivonix.mapping.export.vo.SOURCE;
import com.brivonix.mapping.export.vo.SOURCEFIELD;
import com.brivonix.mapping.export.vo.TABLEATTRIBUTE;
import com.brivonix.mapping.export.vo.TARGET;
import com.brivonix.mapping.export.vo.TARGETFIELD;
import com.brivonix.mapping.export.vo.TRANSFORMATION;
import com.brivonix.mapping.export.vo.TRANSFORMATIONFIELD;
import com.brivonix.util.ApplicationUtil;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Stateless holder of static fragment builders; nothing is buffered between calls, so each
 * method's string must be appended by the caller in the order the XML nesting needs.
 */
public class InformaticaXMLUtil {

	/**
	 * Returns the XML declaration with version 1.0 and UTF-8 encoding, ending in a newline, so it
	 * must be the first text written.
	 */
	public static String getXmlStart(){
		String xmlStart = null;
		String ver="1.0";
		String encode="UTF-8";
		// Concatenating the char '"' onto a String keeps the result a String, so each quote lands
		// literally around the attribute values.
		xmlStart="<?xml version=\""+ver+'"'+" encoding="+'"'+encode+'"'+"?>\n";
		return xmlStart;
	}
	
	
	/**
	 * Returns eleven fixed TABLEATTRIBUTE lines whose names and values are hard-coded locals;
	 * nothing is read from any object, so every call yields identical text.
	 */
	public static String getTransAttribute(){
		String sqlQuery="Sql Query";
		String sqlQueryValue="";
		String userDefinedJoin="User Defined Join";
		String userDefinedJoinValue="";
		String sourceFilter="Source Filter";
		String sourceFilterValue="";
		String numberOfSortedPorts="Number Of Sorted Ports";
		String numberOfSortedPortsValue="0";
		String tracingLevel="Tracing Level";
		String tracingLevelValue="Normal";
		String selectDistinct="Select Distinct";
		String selectDistinctValue="NO";
		String isPartitionable="Is Partitionable";
		String isPartitionableValue="NO";
		String preSQL="Pre SQL";
		String preSQLValue="";
		String postSql="Post SQL";
		String postSqlValue="";
		String Outputisdeterministic="Output is deterministic";
		String Outputisrepeatable="Output is repeatable";
		String OutputisrepeatableValue="Never";
		String OutputisdeterministicValue="NO";
		
		// The attributes come out in the order they are concatenated here, and the last line has
		// no trailing newline, so a caller placing more text after it has to add its own line
		// break.
		String tableAttribute="<TABLEATTRIBUTE NAME=\""+sqlQuery+'"'+" VALUE="+'"'+sqlQueryValue+'"'+" />\n"+
				"<TABLEATTRIBUTE NAME="+'"'+userDefinedJoin+'"'+" VALUE="+'"'+userDefinedJoinValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+sourceFilter+'"'+" VALUE="+'"'+sourceFilterValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+numberOfSortedPorts+'"'+" VALUE="+'"'+numberOfSortedPortsValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+tracingLevel+'"'+" VALUE="+'"'+tracingLevelValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+selectDistinct+'"'+" VALUE="+'"'+selectDistinctValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+isPartitionable+'"'+" VALUE="+'"'+isPartitionableValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+preSQL+'"'+" VALUE="+'"'+preSQLValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+postSql+'"'+" VALUE="+'"'+postSqlValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+Outputisdeterministic+'"'+" VALUE="+'"'+OutputisdeterministicValue+'"'+"/>\n"+
				"<TABLEATTRIBUTE NAME="+'"'+Outputisrepeatable+'"'+" VALUE="+'"'+OutputisrepeatableValue+'"'+"/>";
		return tableAttribute;
	}
	
	/**
	 * These are the fixed joiner attributes. Names and values are written exactly as held.
	 */
	public static String getTransJoinerAttribute(){
			// Builds the eleven fixed attribute lines for a joiner; like getTransAttribute it
			// reads no input and always returns the same text.
			String caseSens="Case Sensitive String Comparison";
			String caseSensValue="YES";
			String cashDirectory="Cache Directory";
			// The value is a Java literal, so the dollar sign and the text after it are written to
			// the XML unchanged rather than substituted here.
			String cashDirectoryValue="$PMCacheDir";
			String joinCondition="Join Condition"; 
			// The join condition is always empty in this output; any real condition has to be
			// supplied elsewhere.
			String jobConditionValue="";
			String joinType="Join Type";
			String joinTypevalue="Normal Join";
			String nullOrderMaster="Null ordering in master";
			String nullOrderMasterValue="Null Is Highest Value";
			String nullOrderValuedetails="Null ordering in detail";
			String nullOrderValuedetailsVlaue="Null Is Highest Value";
			String tracingLevel="Tracing Level";
			String tracingLevelValue="Normal";
			String joinerDataCache="Joiner Data Cache Size";
			String joinerDataCachevalue="Auto";
			String joinerIndexCache="Joiner Index Cache Size";
			String joinerIndexCachevalue="Auto";
			String sortedInput="Sorted Input";
			String sortedInputValue="NO";
			String transformationScopr="Transformation Scope";
			String transformationScoprValue="All Input";
			
			
			// As in getTransAttribute, the final attribute has no trailing newline, so the caller
			// controls what separates it from the next element.
			String tableAttribute="<TABLEATTRIBUTE NAME=\""+caseSens+'"'+" VALUE="+'"'+caseSensValue+'"'+" />\n"+
					"<TABLEATTRIBUTE NAME="+'"'+cashDirectory+'"'+" VALUE="+'"'+cashDirectoryValue+'"'+"/>\n"+
					"<TABLEATTRIBUTE NAME="+'"'+joinCondition+'"'+" VALUE="+'"'+jobConditionValue+'"'+"/>\n"+ 
					"<TABLEATTRIBUTE NAME="+'"'+joinType+'"'+" VALUE="+'"'+joinTypevalue+'"'+"/>\n"+
					"<TABLEATTRIBUTE NAME="+'"'+nullOrderMaster+'"'+" VALUE="+'"'+nullOrderMasterValue+'"'+"/>\n"+
					"<TABLEATTRIBUTE NAME="+'"'+nullOrderValuedetails+'"'+" VALUE="+'"'+nullOrderValuedetailsVlaue+'"'+"/>\n"+
					"<TABLEATTRIBUTE NAME="+'"'+tracingLevel+'"'+" VALUE="+'"'+tracingLevelValue+'"'+"/>\n"+
					"<TABLEATTRIBUTE NAME="+'"'+joinerDataCache+'"'+" VALUE="+'"'+joinerDataCachevalue+'"'+"/>\n"+
					"<TABLEATTRIBUTE NAME="+'"'+joinerIndexCache+'"'+" VALUE="+'"'+joinerIndexCachevalue+'"'+"/>\n"+
					"<TABLEATTRIBUTE NAME="+'"'+sortedInput+'"'+" VALUE="+'"'+sortedInputValue+'"'+"/>\n"+
					"<TABLEATTRIBUTE NAME="+'"'+transformationScopr+'"'+" VALUE="+'"'+transformationScoprValue+'"'+"/>";
			return tableAttribute;
		}
	
	/**
	 * Returns the DOCTYPE line naming POWERMART as root and the DTD file as a system identifier;
	 * it belongs right after getXmlStart and before getPowerMartStart.
	 */
	public static String getDoctype(){
		String doctype=null;
		String powermat="powrmart.dtd";
		doctype = "<!DOCTYPE POWERMART SYSTEM \""+powermat+'"'+">\n";
		return doctype;
	}
	/**
	 * Shared by every caller of getDateString; the pattern yields, for example, "2000/01/31
	 * 13:05:09" with a 24-hour clock.
	 */
	private static FastDateFormat format = FastDateFormat.getInstance("yyyy/MM/dd HH:mm:ss");
	/**
	 * Formats a date with the shared pattern, or returns an empty string for null so callers can
	 * splice the result into an attribute without a check.
	 */
	public static String getDateString(Date date){
		if (date != null) {
			//ensure thread safety here
			synchronized(format) {
				return format.format(date);
			}
		} else {
			return "";
		}
	}
	/**
	 * Opens the root POWERMART element from the creation date and repository version; the tag is
	 * left open, so getPowerMartEnd must close it after everything else.
	 */
	public static String getPowerMartStart(POWERMART powermart){
		String powerMartStart=null;
		
		// Both values are taken as already formatted strings; no date formatting happens here, so
		// a caller wanting the standard pattern would pass getDateString's result.
		String creationDate=powermart.getCREATION_DATE();
		String repositoryVersion=powermart.getREPOSITORY_VERSION();
		
		// Null values become empty strings so the attribute is still written, as CREATION_DATE=""
		// rather than the text null.
		if(creationDate==null)
		{
			creationDate="";
		}
		if(repositoryVersion==null)
		{
			repositoryVersion="";
		}
		powerMartStart="<POWERMART CREATION_DATE=\""+creationDate+'"'+" REPOSITORY_VERSION="+'"'+repositoryVersion+'"'+">\n";
		return powerMartStart;
	}
	
	/**
	 * Opens a REPOSITORY element with name, version, code page and database type; it must be
	 * closed with getRepositoryEnd before the POWERMART end tag.
	 */
	public static String getRepositoryStart(REPOSITORY  repository){
		String repositoryStart=null;
		String name=repository.getNAME();
		String version=repository.getVERSION();
		String codePage=repository.getCODEPAGE();
		String databaseType=repository.getDATABASETYPE();
		
		// Each null value is blanked so that concatenation never inserts the word null into the
		// XML.
		if(name==null){
			name="";
		}
		if(version==null){
			version="";
		}
		if(codePage==null){
			codePage="";
		}
		if(databaseType==null){
			databaseType="";
		}
		
		// None of these four values is passed through toValidXML, so a quote or ampersand in them
		// would reach the output as is.
		repositoryStart="<REPOSITORY NAME=\""+name+'"'+" VERSION="+'"'+version+'"'+" CODEPAGE="+'"'+codePage+'"'+" DATABASETYPE="+'"'+databaseType+'"'+">\n";
		return repositoryStart;
		
	}
	
	/**
	 * Opens a FOLDER element from seven folder values; it stays open until getFolderEnd, and
	 * sources, targets and mappings are written between the two.
	 */
	public static String getFolderStart(FOLDER folder){
		String folderStart=null;
		String name=folder.getNAME();
		String group=folder.getGROUP();
		String owner=folder.getOWNER();
		String shared=folder.getSHARED();
		String description=folder.getDESCRIPTION();
		String permissions=folder.getPERMISSIONS();
		String uuid=folder.getUUID();
		
		if(name==null){
			name="";
		}
		if(group==null){
			group="";
		}
		if(owner==null){
			owner="";
		}
		if(shared==null){
			shared="";
		}
		if(description==null){
			description="";
		}
		if(permissions==null){
			permissions="";
		}
		if(uuid==null){
			uuid="";
		}
		
		// Only the description is run through toValidXML; name, group, owner and the other values
		// are inserted exactly as held.
		description = ApplicationUtil.toValidXML(description);
		
		folderStart="<FOLDER"+" "+"NAME=\""+name+'"'+" GROUP="+'"'+group+'"'+" OWNER="+'"'+owner+'"'+" SHARED="+'"'+shared+'"'+" DESCRIPTION="+'"'+description+'"'+" PERMISSIONS="+'"'+permissions+'"'+" UUID="+'"'+uuid+'"'+">\n";
		return folderStart;
	}
	
	
	/**
	 * Opens a SOURCE element; its SOURCEFIELD lines come from getSoureField and the block is
	 * closed with getsourceEnd.
	 */
	public static String getSourceStart(SOURCE source){
		String sourceStart=null;
		String businessname=source.getBUSINESSNAME();
		String databaseType=source.getDATABASETYPE();
		String dbName=source.getDBNAME();
		String description=source.getDESCRIPTION();
		String name=source.getNAME();
		String objectVersion=source.getOBJECTVERSION();
		String ownerName=source.getOWNERNAME();
		String versionNumber=source.getVERSIONNUMBER();
		
		if(businessname==null){
			businessname="";
		}
		if(databaseType==null){
			databaseType="";
		}
		if(dbName==null){
			dbName="";
		}
		if(description==null){
			description="";
		}
		if(name==null){
			name="";
		}
		if(objectVersion==null){
			objectVersion="";
		}
		if(ownerName==null){
			ownerName="";
		}
		
		if(versionNumber==null){
			versionNumber="";
		}
		
		// When no owner was supplied, the owner name is derived from the source name by splitting
		// on "." with getFirstSegment, which is why this runs before the name is shortened below.
		if(ownerName==null || ownerName.trim().length()<=0){
			ownerName=ApplicationUtil.getFirstSegment(name, ".");
		}
		
		// The NAME attribute keeps only the last "."-separated segment of the name, so a qualified
		// name is written without its leading part.
		name=ApplicationUtil.getLastSegment(name, ".");
		description = ApplicationUtil.toValidXML(description);
		
		// Attribute names here carry a space before the equals sign, and the database name is
		// written under the attribute DBDNAME.
		sourceStart="<SOURCE"+" "+"BUSINESSNAME=\""+businessname+'"'+" DATABASETYPE ="+'"'+databaseType+'"'+" DBDNAME ="+'"'+dbName+'"'+" DESCRIPTION ="
		+'"'+description+'"'+" NAME ="+'"'+name+'"'+" OBJECTVERSION ="+'"'+objectVersion+'"'+" OWNERNAME ="+'"'+ownerName+'"'+" VERSIONNUMBER ="+'"'+versionNumber+'"'+">\n";
		return sourceStart;
	}
	
	/**
	 * Builds one self-closing SOURCEFIELD line from nineteen field values; it is meant to be
	 * written between getSourceStart and getsourceEnd.
	 */
	public static String getSoureField(SOURCEFIELD sourcefield){
		String sourceField=null;
		String businessname=sourcefield.getBUSINESSNAME();
		String datatype=sourcefield.getDATATYPE();
		String description=sourcefield.getDESCRIPTION();
		// The field number and field type come from getters named FILEDNUMBER and FILEDTYPE but
		// are written as FIELDNUMBER and FIELDTYPE attributes.
		String fieldNumber=sourcefield.getFILEDNUMBER();
		String fieldType=sourcefield.getFILEDTYPE();
		String hidden=sourcefield.getHIDDEN();
		String keyType=sourcefield.getKEYTYPE();
		String length=sourcefield.getLENGTH();
		String level=sourcefield.getLEVEL();
		String name=sourcefield.getNAME();
		String nullable=sourcefield.getNULLABLE();
		String occurs=sourcefield.getOCCURS();
		String offset=sourcefield.getOFFSET();
		String physicallength=sourcefield.getPHYSICALLENGTH();
		String physicaloffset=sourcefield.getPHYSICALOFFSET();
		String pictureText=sourcefield.getPICTURETEXT();
		String precision=sourcefield.getPRECISION();
		String scale=sourcefield.getSCALE();
		String usageFlag=sourcefield.getUSAGEFLAGS();
		
		if(businessname==null){
			businessname="";
		}
		if(nullable==null){
			nullable="";
		}
		if(datatype==null){
			datatype="";
		}
		if(description==null){
			description="";
		}
		if(fieldNumber==null){
			fieldNumber="";
		}
		if(fieldType==null){
			fieldType="";
		}
		if(hidden==null){
			hidden="";
		}
		if(keyType==null){
			keyType="";
		}
		if(length==null){
			length="";
		}
		if(level==null){
			level="";
		}
		if(name==null){
			name="";
		}
		if(occurs==null){
			occurs="";
		}
		if(offset==null){
			offset="";
		}
		if(physicallength==null){
			physicallength="";
		}
		if(physicaloffset==null){
			physicaloffset="";
		}
		if(pictureText==null){
			pictureText="";
		}
		if(precision==null){
			precision="";
		}
		if(scale==null){
			scale="";
		}
		if(usageFlag==null){
			usageFlag="";
		}
		
		// Only the description is escaped through toValidXML; the other eighteen values, including
		// the name and picture text, are written as they are.
		description = ApplicationUtil.toValidXML(description);
		
		sourceField="<SOURCEFIELD"+" "+"BUSINESSNAME=\""+businessname+'"'+" DATATYPE ="+'"'+datatype+'"'+" DESCRIPTION ="+'"'+description+'"'+" FIELDNUMBER ="+'"'+fieldNumber+
		         '"'+" FIELDTYPE ="+'"'+fieldType+'"'+" HIDDEN="+'"'+hidden+'"'+" KEYTYPE ="+'"'+keyType+'"'+" LENGTH ="+'"'+length+'"'+" LEVEL="+'"'+level+'"'+" NAME="+'"'+name+'"'+" NULLABLE="+'"'+nullable+'"'+
		         " OCCURS="+'"'+occurs+'"'+" OFFSET="+'"'+offset+'"'+" PHYSICALLENGTH ="+'"'+physicallength+'"'+" PHYSICALOFFSET="+'"'+physicaloffset+'"'+" PICTURETEXT="+'"'+pictureText+'"'+" PRECISION="+'"'+precision+'"'+" SCALE="+'"'+scale+
		         '"'+" USAGE_FLAGS ="+'"'+usageFlag+'"'+"/>\n";
		return sourceField;
	}
	
	/**
	 * Closes the SOURCE element opened by getSourceStart.
	 */
	public static String getsourceEnd(){
		String sourceEnd=null;
		sourceEnd="</SOURCE>\n";
		return sourceEnd;
	}
	
	/**
	 * Opens a TARGET element; TARGETFIELD lines from getTargetField follow and getTargetEnd closes
	 * it.
	 */
	public static String getTargetStart(TARGET target){
		String targetStart=null;
		String businessname=target.getBUSINESSNAME();
		String constraint=target.getCONSTRAINT();
		String dabaseType=target.getDATABASETYPE();
		String description=target.getDESCRIPTION();
		String name=target.getNAME();
		String objectversion=target.getOBJECTVERSION();
		String tableOptions=target.getTABLEOPTIONS();
		String versionNumber=target.getVERSIONNUMBER();
		
		
		if(businessname==null){
			businessname="";
		}
		if(constraint==null){
			constraint="";
		}
		if(dabaseType==null){
			dabaseType="";
		}
		if(description==null){
			description="";
		}
		if(name==null){
			name="";
		}
		if(objectversion==null){
			objectversion="";
		}
		if(tableOptions==null){
			tableOptions="";
		}
		if(versionNumber==null){
			versionNumber="";
		}
		
		// As with sources, only the last "."-separated segment of the target name is kept, but no
		// owner is derived from the rest.
		name=ApplicationUtil.getLastSegment(name, ".");
		description = ApplicationUtil.toValidXML(description);
		
		// The string begins with a space before the tag, which XML accepts as whitespace between
		// elements.
		targetStart=" <TARGET"+" "+"BUSINESSNAME=\""+businessname+'"'+" CONSTRAINT="+'"'+constraint+'"'+" DATABASETYPE ="+'"'+dabaseType+'"'+" DESCRIPTION ="+'"'+description+'"'+" NAME ="+'"'+name+
		                        '"'+" OBJECTVERSION="+'"'+objectversion+'"'+" TABLEOPTIONS="+'"'+tableOptions+'"'+" VERSIONNUMBER ="+'"'+versionNumber+'"'+">\n";
		return targetStart;
	}
	
	/**
	 * Builds one self-closing TARGETFIELD line for a target column, for use between getTargetStart
	 * and getTargetEnd.
	 */
	public static String getTargetField(TARGETFIELD targetfield){
		String targetField=null;
		String bussinessName=targetfield.getBUSINESSNAME();
		String dataType=targetfield.getDATATYPE();
		String description=targetfield.getDESCRIPTION();
		// The field number is a primitive int, so it needs no null check and is written through
		// string concatenation, for example 3 becomes FIELDNUMBER="3".
		int fieldNumber=targetfield.getFILEDNUMBER();
		String keyType=targetfield.getKEYTYPE();
		String name=targetfield.getNAME();
		String nullable=targetfield.getNULLABLE();
		String pictureText=targetfield.getPICTURETEXT();
		String precision=targetfield.getPRECISION();
		String scale=targetfield.getSCALE();
		
		if(bussinessName==null){
			bussinessName="";
		}
		if(dataType==null){
		   dataType="";	
		}
		if(description==null){
			description="";
		}
		if(keyType==null){
			keyType="";
		}
		if(name==null){
			name="";
		}
		if(nullable==null){
			nullable="";
		}
		if(pictureText==null){
			pictureText="";
		}
		if(precision==null){
			precision="";
		}
		if(scale==null){
			scale="";
		}
		
		// Only the description is escaped; name, data type and the remaining values are inserted
		// unchanged.
		description = ApplicationUtil.toValidXML(description);
		
		// The first attribute is written with a space before its equals sign, as BUSINESSNAME =,
		// while the rest are written without one.
		targetField="<TARGETFIELD"+" "+"BUSINESSNAME =\""+bussinessName+'"'+" DATATYPE="+'"'+dataType
		     +'"'+" DESCRIPTION="+'"'+description+'"'+" FIELDNUMBER="+'"'+fieldNumber+'"'+" KEYTYPE="
		     +'"'+keyType+'"'+" NAME="+'"'+name+'"'+" NULLABLE="+'"'+nullable+'"'+" PICTURETEXT="
		     +'"'+pictureText+'"'+" PRECISION="+'"'+precision+'"'+" SCALE="+'"'+scale+'"'+"/>\n";
		return targetField;
	}
	
	/**
	 * Closes the TARGET element opened by getTargetStart.
	 */
	public static String getTargetEnd(){
		String targetFieldEnd=null;
		targetFieldEnd="</TARGET>\n";
		return targetFieldEnd;	
	}
	
	/**
	 * Opens a MAPPING element; transformations, instances, connectors and the target load order go
	 * inside it before getMappingEnd.
	 */
	public static String getMappingStart(MAPPING mapping){
		String mappingStart=null;
		String description=mapping.getDESCRIPTION();
		String isValid=mapping.getISVALID();
		String name=mapping.getNAME();
		// objectVersion holds the VERSIONNUMBER getter and versionNumber holds the OBJECTVERSION
		// getter, and each is then written under the attribute matching its variable name.
		String objectVersion=mapping.getVERSIONNUMBER();
		String versionNumber=mapping.getOBJECTVERSION();
		
		if(description==null){
			description="";
		}
		if(isValid==null){
			isValid="";
		}
		if(name==null){
			name="";
		}
		if(objectVersion==null){
			objectVersion="";
		}
		if(versionNumber==null){
			versionNumber="";
		}
		
		// The description is the only value escaped; the mapping name is written as held.
		description = ApplicationUtil.toValidXML(description);
		
		mappingStart="<MAPPING DESCRIPTION=\""+description+'"'+" ISVALID="+'"'+isValid
			+'"'+" NAME="+'"'+name+'"'+" OBJECTVERSION="+'"'+objectVersion+'"'+" VERSIONNUMBER="
			+'"'+versionNumber+'"'+">\n";
		return mappingStart;
		
	}
	
	/**
	 * Opens a TRANSFORMATION element; the caller appends its TRANSFORMFIELD and TABLEATTRIBUTE
	 * lines and then getTransformationEnd, which adds the closing tag.
	 */
	public static String getTrasformationStart(TRANSFORMATION transformation){
		String transformationStart=null;
		String description=transformation.getDESCRIPTION();
		if(description==null){
			description="";
		}
		// The name is used without a null check, so the transformation must carry a name or the
		// replace calls throw a NullPointerException.
		String name=transformation.getNAME();
		          // Eleven punctuation characters, including ".", become "_", so for example
		          // "SRC.ORDERS(1)" is written as "SRC_ORDERS_1_"; the same substitutions appear
		          // in getInstance and getConnector so references between elements stay
		          // consistent.
		          name = name.replace("(","_");
		          name = name.replace(")","_");
		          name = name.replace("*","_");
		          name = name.replace("&","_");
		          name = name.replace("%","_");
		          name = name.replace("$","_");
		          name = name.replace("#","_");
		          name = name.replace("@","_");
		          name = name.replace("!","_");
		          name = name.replace("^","_");
		          name = name.replace(".","_");
		          
		String objectVersion=transformation.getOBJECTVERSION();
		if(objectVersion==null){
			objectVersion="";
		}
		String resusable=transformation.getREUSABLE();
		if(resusable==null){
			resusable="";
		}
		String type=transformation.getTYPE();
		if(type==null){
			type="";
		}
		String versionNumber=transformation.getVERSIONNUMBER();
		if(versionNumber==null){
			versionNumber="";
		}
		
		description = ApplicationUtil.toValidXML(description);
		
		// The description is escaped by toValidXML but the sanitized name is not; REUSABLE, TYPE
		// and the version values are written as given.
		transformationStart="<TRANSFORMATION DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+name+'"'+" OBJECTVERSION="+'"'+objectVersion+'"'
		+" REUSABLE="+'"'+resusable+'"'+" TYPE="+'"'+type+'"'+" VERSIONNUMBER="+'"'+versionNumber+'"'+">\n";
		return transformationStart;
		
	}
	
	/**
	 * Builds one TRANSFORMFIELD line for a port, or an empty string when the port name is blank.
	 */
	public static String getTransformationField(TRANSFORMATIONFIELD transformationfield){
		String transformationField=null;
		String datatype=transformationfield.getDATATYPE();
		String defaultValue=transformationfield.getDEFALUTVALUE();
		String description=transformationfield.getDESCRIPTION();
		String name=transformationfield.getNAME();
		
		         // Ten characters are replaced here, one fewer than for transformation names, so a
		         // "." in a port name is kept.
		         name = name.replace("(","_");
		         name = name.replace(")","_");
		         name = name.replace("*","_");
		         name = name.replace("&","_");
		         name = name.replace("%","_");
		         name = name.replace("$","_");
		         name = name.replace("#","_");
		         name = name.replace("@","_");
		         name = name.replace("!","_");
		         name = name.replace("^","_");
		         
		String pictureText=transformationfield.getPICTURETEXT();
		String portType=transformationfield.getPORTTYPE();
		String precision=transformationfield.getPRECISION();
		String scale=transformationfield.getSCALE();
		String exp = transformationfield.getEXPRESSION();
		String expType = transformationfield.getEXPRESSIONTYPE();
		// The nullable flag is dereferenced below without a null check, so the field must supply
		// it.
		String flag = transformationfield.getNULLABLEFLAG();
		if(exp==null){
			exp = "";
		     } 
		
		if(expType==null){
			expType = "";
		     }
		
		if(datatype==null){
			datatype="";
		}
		if(defaultValue==null){
			defaultValue="";
		}
				
		// The default value is written only when the nullable flag is "1", compared ignoring case;
		// any other flag value empties it, for example flag "0" with default "N/A" gives
		// DEFAULTVALUE="".
		if(!flag.equalsIgnoreCase("1")){
			defaultValue = "";
		}
		
		if(description==null){
			description="";
		}
		if(pictureText==null){
			pictureText="";
		}
		if(portType==null){
			portType="";
		}
		if(precision==null){
			precision="";
		}
		if(scale==null){
			scale="";
		}
		
		description = ApplicationUtil.toValidXML(description);
		
		// A name that is empty after trimming produces no element at all, so callers can append
		// the result unconditionally.
		if(name.trim().equals("")){
			transformationField = "";
		}else{
		// The expression and expression type are inserted without toValidXML, unlike the
		// description, so they must already be valid attribute text.
		transformationField="<TRANSFORMFIELD DATATYPE ="+'"'+datatype+'"'+" EXPRESSION ="+'"'+exp+'"'+" EXPRESSIONTYPE ="+'"'+expType+'"'+" DEFAULTVALUE="+'"'+defaultValue+'"'
		+" DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+name+'"'+" PICTURETEXT="+'"'+pictureText+'"'
		+" PORTTYPE="+'"'+portType+'"'+" PRECISION="+'"'+precision+'"'+" SCALE="+'"'+scale	+'"'+"/>\n";
		}
		return transformationField;	
	}
	
	/**
	 * Builds the ports for one field of an expression transformation: one OUTPUT port alone when
	 * isNoSourceFlag is set, otherwise an INPUT port followed by an OUTPUT port computed from it.
	 */
	public static String getTransformationFieldForExpression(TRANSFORMATIONFIELD transformationfield){
		String transformationField=null;
		String datatype=transformationfield.getDATATYPE();
		String defaultValue=transformationfield.getDEFALUTVALUE();
		String description=transformationfield.getDESCRIPTION();
		// The name is used without a null check, so a field with no name throws a
		// NullPointerException at the first replace.
		String name=transformationfield.getNAME();
		
		         name = name.replace("(","_");
		         name = name.replace(")","_");
		         name = name.replace("*","_");
		         name = name.replace("&","_");
		         name = name.replace("%","_");
		         name = name.replace("$","_");
		         name = name.replace("#","_");
		         name = name.replace("@","_");
		         name = name.replace("!","_");
		         name = name.replace("^","_");
		         
		String pictureText=transformationfield.getPICTURETEXT();
		String portType=transformationfield.getPORTTYPE();
		String precision=transformationfield.getPRECISION();
		String scale=transformationfield.getSCALE();
		String exp = transformationfield.getEXPRESSION();
		 String expType = transformationfield.getEXPRESSIONTYPE();
		 String pcode = transformationfield.getPSUEDOCODE();
		 
		 // These are the port type values written for the IN_ and OUT_ ports built below.
		 String input = "INPUT";
		 String output= "OUTPUT";
		
		if(datatype==null){
			datatype="";
		}
		if(defaultValue==null){
			defaultValue="";
		}
		if(description==null){
			description="";
		}
		if(pictureText==null){
			pictureText="";
		}
		if(portType==null){
			portType="";
		}
		if(precision==null){
			precision="";
		}
		if(scale==null){
			scale="";
		}
		
		  if(exp==null){
				exp = "";
			     }
		  
		  if(expType==null){
			  expType = "";
		  }
		  
		  if(pcode == null){
			  pcode = "";
		  }
		
		description = ApplicationUtil.toValidXML(description);
		// The pseudocode is escaped before it is turned into an expression, so the IN_ reference
		// inserted later is added to already escaped text.
		pcode = ApplicationUtil.toValidXML(pcode);
		
		// With no source, only an OUT_ port is written, and its expression is the escaped
		// pseudocode unchanged, for example "SYSDATE" stays "SYSDATE".
		if(transformationfield.isNoSourceFlag()){
			transformationField=	"<TRANSFORMFIELD DATATYPE ="+'"'+datatype+'"'+" DEFAULTVALUE="+'"'+defaultValue+'"'
						+" DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+"OUT_"+name+'"'+" EXPRESSION="+'"'+pcode+'"'
						+" PICTURETEXT="+'"'+pictureText+'"'+" PORTTYPE="+'"'+output+'"'+" PRECISION="+'"'+precision
						+'"'+" SCALE="+'"'+scale+'"'+"/>\n";
		   }else{
			   
			   // a plain function name is applied to the input port, otherwise %1 marks where it goes
			   if(pcode!=null){
				  // A single word with no "%1" is treated as a function and wrapped around the
				  // input port: pseudocode "UPPER" with name "CITY" becomes "UPPER(IN_CITY)"; an
				  // empty pseudocode becomes "(IN_CITY)".
				  if( !pcode.contains(" ") && pcode.indexOf("%1") <= -1){
					 pcode = pcode +"("+"IN_"+name+")";
				  }else{
					 // Otherwise each "%1" is replaced by the input port name, so "SUBSTR(%1,1,3)"
					 // becomes "SUBSTR(IN_CITY,1,3)"; text with spaces but no "%1" is left as it
					 // was. The replacement text carries no "$" because the name had "$" replaced
					 // by "_" above.
					 pcode = pcode.replaceAll("%1", "IN_"+name);
				  }
			   }
			   
			   
	     // The input port carries no EXPRESSION attribute; its name gets the IN_ prefix that the
	     // output expression refers to.
	     transformationField=	"<TRANSFORMFIELD DATATYPE ="+'"'+datatype+'"'+" DEFAULTVALUE="+'"'+defaultValue+'"'
						+" DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+"IN_"+name+'"'
						+" PICTURETEXT="+'"'+pictureText+'"'+" PORTTYPE="+'"'+input+'"'+" PRECISION="+'"'+precision
						+'"'+" SCALE="+'"'+scale+'"'+"/>\n";
	     
	     // The output port is appended to the input port, so the method returns two lines, and
	     // OUT_ plus the same name keeps the pair tied together.
	     transformationField=transformationField+	"<TRANSFORMFIELD DATATYPE ="+'"'+datatype+'"'+" DEFAULTVALUE="+'"'+defaultValue+'"'
						+" DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+"OUT_"+name+'"'+" EXPRESSION="+'"'+pcode+'"'
						+" PICTURETEXT="+'"'+pictureText+'"'+" PORTTYPE="+'"'+output+'"'+" PRECISION="+'"'+precision
						+'"'+" SCALE="+'"'+scale+'"'+"/>\n";
		   }
		
		return transformationField;	
	}
	
	/**
	 * Writes one TABLEATTRIBUTE line from a name and value held in the object, with nulls written
	 * as empty strings; neither value is escaped.
	 */
	public static String getTableAttribute(TABLEATTRIBUTE tableAttribute){
		String tableAttributeStart=null;
		String name=tableAttribute.getNAME();
		String value=tableAttribute.getVALUE();
		
		if(name==null){
			name="";
		}
		if(value==null){
			value="";
		}
		
		// Unlike the fixed attribute builders, this form puts a space before each equals sign and
		// always ends with a newline.
		tableAttributeStart="<TABLEATTRIBUTE NAME ="+'"'+name+'"'+" VALUE ="+'"'+value+'"'+"/>\n";
		return tableAttributeStart;
		
	}
	
	/**
	 * Returns a Tracing Level attribute with value Normal followed by the TRANSFORMATION end tag,
	 * so every transformation closed here gets that attribute last.
	 */
	public static String getTransformationEnd(){
		String transformationEnd=null;
		
		// The chain starts with a String literal, so each following char is appended as text
		// rather than added as a number.
		String str="<TABLEATTRIBUTE NAME ="+'"'+'T'+'r'+'a'+'c'+'i'+'n'+'g'+' '+'L'+'e'+'v'+'e'+'l'+'"'+" "+"VALUE ="+'"'+'N'+'o'+'r'+'m'+'a'+'l'+'"'+'/'+'>'+'\n';
		transformationEnd=str+"</TRANSFORMATION>\n";
		return transformationEnd;
		
	}
	
	/**
	 * Writes a closed INSTANCE element with DBDNAME, a sanitized instance name and transformation
	 * name, and, when one exists, a Table Name Prefix attribute.
	 */
	public static String getInstance(INSTANCE instanceObject){
		String instance=null;
		String dbdName=instanceObject.getDBDNAME();
		String description=instanceObject.getDESCRIPTION();
		String name=instanceObject.getNAME();
		          // The instance name has "." replaced like the transformation name in
		          // getTrasformationStart, which is what getConnector also does to the instance
		          // names it writes.
		          name = name.replace("(","_");
		          name = name.replace(")","_");
		          name = name.replace("*","_");
		          name = name.replace("&","_");
		          name = name.replace("%","_");
		          name = name.replace("$","_");
		          name = name.replace("#","_");
		          name = name.replace("@","_");
		          name = name.replace("!","_");
		          name = name.replace("^","_");
		          name = name.replace(".","_");
		
		String transformationName=instanceObject.getTRAMSFORMATIONNAME();
		          // The transformation name keeps its "." so that it can be split into a prefix
		          // and a name below.
		          transformationName = transformationName.replace("(","_");
		          transformationName = transformationName.replace(")","_");
		          transformationName = transformationName.replace("*","_");
		          transformationName = transformationName.replace("&","_");
		          transformationName = transformationName.replace("%","_");
		          transformationName = transformationName.replace("$","_");
		          transformationName = transformationName.replace("#","_");
		          transformationName = transformationName.replace("@","_");
		          transformationName = transformationName.replace("!","_");
		          transformationName = transformationName.replace("^","_");
		          
		String transformationType=instanceObject.getTRANSFORMATIONTYPE();
		String type=instanceObject.getTYPE();
		
		if(dbdName==null){
			dbdName="";
		}
		if(description==null){
			description="";
		}
		if(transformationType==null){
			transformationType="";
		}
		if(type==null){
		 type="";	
		}
		
		// The first "."-separated segment becomes the schema prefix and the last segment becomes
		// TRANSFORMATION_NAME, so the qualified part is moved out of the name into an attribute.
		String schemaName=ApplicationUtil.getFirstSegment(transformationName, ".");
		transformationName=ApplicationUtil.getLastSegment(transformationName, ".");
		
		String tableAttributes="";
		// The prefix attribute is written only when the first segment is non-null and not blank;
		// otherwise the INSTANCE element holds no child.
		if(schemaName!=null && schemaName.trim().length()>0){
			tableAttributes="<TABLEATTRIBUTE NAME ="+'"'+"Table Name Prefix"+'"'+" VALUE ="+'"'+schemaName+'"'+"/> ";
		}
		
		description = ApplicationUtil.toValidXML(description);
		
		// The element is closed in the same string, so no getInstanceEnd call follows this one.
		instance="<INSTANCE DBDNAME="+'"'+dbdName+'"'+" DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+name+'"'+" " +
				"TRANSFORMATION_NAME="+'"'+transformationName+'"'+" TRANSFORMATION_TYPE="+'"'+transformationType+'"'+
				" TYPE="+'"'+type+"\">"+tableAttributes+"</INSTANCE> \n";			
		return instance;
	}

	/**
	 * Same as getInstance except that it writes no DBDNAME attribute, so it reads no database
	 * name.
	 */
	public static String getInstanceForTarget(INSTANCE instanceObject){
		String instance=null;
		
		String description=instanceObject.getDESCRIPTION();
		String name=instanceObject.getNAME();
		          name = name.replace("(","_");
		          name = name.replace(")","_");
		          name = name.replace("*","_");
		          name = name.replace("&","_");
		          name = name.replace("%","_");
		          name = name.replace("$","_");
		          name = name.replace("#","_");
		          name = name.replace("@","_");
		          name = name.replace("!","_");
		          name = name.replace("^","_");
		          name = name.replace(".","_");
		
		String transformationName=instanceObject.getTRAMSFORMATIONNAME();
		          transformationName = transformationName.replace("(","_");
		          transformationName = transformationName.replace(")","_");
		          transformationName = transformationName.replace("*","_");
		          transformationName = transformationName.replace("&","_");
		          transformationName = transformationName.replace("%","_");
		          transformationName = transformationName.replace("$","_");
		          transformationName = transformationName.replace("#","_");
		          transformationName = transformationName.replace("@","_");
		          transformationName = transformationName.replace("!","_");
		          transformationName = transformationName.replace("^","_");
		
		String transformationType=instanceObject.getTRANSFORMATIONTYPE();
		String type=instanceObject.getTYPE();
		
		
		if(description==null){
			description="";
		}
		if(transformationType==null){
			transformationType="";
		}
		if(type==null){
		 type="";	
		}
		
		String schemaName=ApplicationUtil.getFirstSegment(transformationName, ".");
		transformationName=ApplicationUtil.getLastSegment(transformationName, ".");
		
		String tableAttributes="";
		if(schemaName!=null && schemaName.trim().length()>0){
			tableAttributes="<TABLEATTRIBUTE NAME ="+'"'+"Table Name Prefix"+'"'+" VALUE ="+'"'+schemaName+'"'+"/> ";
		}
		
		description = ApplicationUtil.toValidXML(description);
		
		// As in getInstance, the instance is opened and closed in one string.
		instance="<INSTANCE DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+name+'"'+" " +
				"TRANSFORMATION_NAME="+'"'+transformationName+'"'+" TRANSFORMATION_TYPE="+'"'+transformationType+'"'+
				" TYPE="+'"'+type+"\">"+tableAttributes+"</INSTANCE> \n";			
		return instance;
	}
	
	/**
	 * Writes an INSTANCE start tag with a REUSABLE attribute and an optional prefix attribute, but
	 * leaves it open, so getInstanceEnd must follow once any child content has been appended.
	 */
	public static String getInstancewithReusable(INSTANCE instanceObject){
		String instance=null;
		
		String description=instanceObject.getDESCRIPTION();
		String name=instanceObject.getNAME();
		          name = name.replace("(","_");
		          name = name.replace(")","_");
		          name = name.replace("*","_");
		          name = name.replace("&","_");
		          name = name.replace("%","_");
		          name = name.replace("$","_");
		          name = name.replace("#","_");
		          name = name.replace("@","_");
		          name = name.replace("!","_");
		          name = name.replace("^","_");
		          name = name.replace(".","_");
		
		String transformationName=instanceObject.getTRAMSFORMATIONNAME();
		          transformationName = transformationName.replace("(","_");
		          transformationName = transformationName.replace(")","_");
		          transformationName = transformationName.replace("*","_");
		          transformationName = transformationName.replace("&","_");
		          transformationName = transformationName.replace("%","_");
		          transformationName = transformationName.replace("$","_");
		          transformationName = transformationName.replace("#","_");
		          transformationName = transformationName.replace("@","_");
		          transformationName = transformationName.replace("!","_");
		          transformationName = transformationName.replace("^","_");
		          // Here "." is replaced in the transformation name too, before the prefix is
		          // taken, and no getLastSegment call follows, so TRANSFORMATION_NAME keeps the
		          // whole sanitized name.
		          transformationName = transformationName.replace(".","_");
		
		String transformationType=instanceObject.getTRANSFORMATIONTYPE();
		String type=instanceObject.getTYPE();
		String reusable=instanceObject.getREUSABLE();
		
		if(reusable==null){
			reusable="";
		}
		if(description==null){
			description="";
		}
		if(transformationType==null){
			transformationType="";
		}
		if(type==null){
		 type="";	
		}
		
		// The name passed to getFirstSegment already has every "." turned into "_", so the prefix
		// depends on what getFirstSegment returns for text without the separator.
		String schemaName=ApplicationUtil.getFirstSegment(transformationName, ".");
		
		String tableAttributes="";
		if(schemaName!=null && schemaName.trim().length()>0){
			tableAttributes="<TABLEATTRIBUTE NAME ="+'"'+"Table Name Prefix"+'"'+" VALUE ="+'"'+schemaName+'"'+"/> ";
		}
		
		description = ApplicationUtil.toValidXML(description);
		
		// The string ends after the start tag and optional prefix with a newline rather than a
		// closing tag.
		instance="<INSTANCE DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+name+'"'+
				" REUSABLE="+'"'+reusable+'"'+
				" TRANSFORMATION_NAME="+'"'+transformationName+'"'+" TRANSFORMATION_TYPE="+'"'+transformationType+'"'+
				" TYPE="+'"'+type+"\">"+tableAttributes+"\n";			
		return instance;
	}
	
	/**
	 * Builds the same start tag as getInstancewithReusable, with the same name handling, but
	 * closes the element in the same string.
	 */
	public static String getInstancewithReusableclose(INSTANCE instanceObject){
		String instance=null;
		String description=instanceObject.getDESCRIPTION();
		String name=instanceObject.getNAME();
		          name = name.replace("(","_");
		          name = name.replace(")","_");
		          name = name.replace("*","_");
		          name = name.replace("&","_");
		          name = name.replace("%","_");
		          name = name.replace("$","_");
		          name = name.replace("#","_");
		          name = name.replace("@","_");
		          name = name.replace("!","_");
		          name = name.replace("^","_");
		          name = name.replace(".","_");
		
		String transformationName=instanceObject.getTRAMSFORMATIONNAME();
		          transformationName = transformationName.replace("(","_");
		          transformationName = transformationName.replace(")","_");
		          transformationName = transformationName.replace("*","_");
		          transformationName = transformationName.replace("&","_");
		          transformationName = transformationName.replace("%","_");
		          transformationName = transformationName.replace("$","_");
		          transformationName = transformationName.replace("#","_");
		          transformationName = transformationName.replace("@","_");
		          transformationName = transformationName.replace("!","_");
		          transformationName = transformationName.replace("^","_");
		          transformationName = transformationName.replace(".","_");
		
		String transformationType=instanceObject.getTRANSFORMATIONTYPE();
		String type=instanceObject.getTYPE();
		String reusable=instanceObject.getREUSABLE();
		
		if(reusable==null){
			reusable="";
		}
		if(description==null){
			description="";
		}
		if(transformationType==null){
			transformationType="";
		}
		if(type==null){
		 type="";	
		}
		
		String schemaName=ApplicationUtil.getFirstSegment(transformationName, ".");
		
		String tableAttributes="";
		if(schemaName!=null && schemaName.trim().length()>0){
			tableAttributes="<TABLEATTRIBUTE NAME ="+'"'+"Table Name Prefix"+'"'+" VALUE ="+'"'+schemaName+'"'+"/> ";
		}
		
		description = ApplicationUtil.toValidXML(description);
		
		// Ends with the INSTANCE end tag, so no getInstanceEnd call should follow this one.
		instance="<INSTANCE DESCRIPTION="+'"'+description+'"'+" NAME="+'"'+name+'"'+
		" REUSABLE="+'"'+reusable+'"'+" TRANSFORMATION_NAME="+'"'+transformationName+'"'+
		" TRANSFORMATION_TYPE="+'"'+transformationType+'"'+" TYPE="+'"'+type+"\">"+tableAttributes+"</INSTANCE> \n";			
		return instance;
	}
	
	/**
	 * Closes an INSTANCE left open by getInstancewithReusable.
	 */
	public static String getInstanceEnd(){
		String instanceEnd=null;
		instanceEnd="</INSTANCE>\n";
		return instanceEnd;
	}
	
	/**
	 * Writes one CONNECTOR line linking a field of one instance to a field of another, or an empty
	 * string when either field name is blank.
	 */
	public static String getConnector(CONNECTOR connector){
		String Connector=null;
		String fromField=connector.getFROMFIELD();
		String fromInstance=connector.getFROMINSTANCE();
		          // The from and to instance names get the same eleven replacements, including
		          // ".", that the instance builders apply to NAME, so the connector points at the
		          // names actually written.
		          fromInstance = fromInstance.replace("(","_");
		          fromInstance = fromInstance.replace(")","_");
		          fromInstance = fromInstance.replace("*","_");
		          fromInstance = fromInstance.replace("&","_");
		          fromInstance = fromInstance.replace("%","_");
		          fromInstance = fromInstance.replace("$","_");
		          fromInstance = fromInstance.replace("#","_");
		          fromInstance = fromInstance.replace("@","_");
		          fromInstance = fromInstance.replace("!","_");
		          fromInstance = fromInstance.replace("^","_");
		          fromInstance = fromInstance.replace(".","_");
		          
		String fromInstanceType=connector.getFROMINSTANCETYPE();
		          // Instance types and the target field get ten replacements and keep any "."; the
		          // source field gets none.
		          fromInstanceType = fromInstanceType.replace("(","_");
		          fromInstanceType = fromInstanceType.replace(")","_");
		          fromInstanceType = fromInstanceType.replace("*","_");
		          fromInstanceType = fromInstanceType.replace("&","_");
		          fromInstanceType = fromInstanceType.replace("%","_");
		          fromInstanceType = fromInstanceType.replace("$","_");
		          fromInstanceType = fromInstanceType.replace("#","_");
		          fromInstanceType = fromInstanceType.replace("@","_");
		          fromInstanceType = fromInstanceType.replace("!","_");
		          fromInstanceType = fromInstanceType.replace("^","_");
		          
		// Only fromField is checked for null; the instance names, instance types and toField are
		// dereferenced directly, so they must be non-null.
		String toField=connector.getTOFIELD();
		          toField = toField.replace("(","_");
		          toField = toField.replace(")","_");
		          toField = toField.replace("*","_");
		          toField = toField.replace("&","_");
		          toField = toField.replace("%","_");
		          toField = toField.replace("$","_");
		          toField = toField.replace("#","_");
		          toField = toField.replace("@","_");
		          toField = toField.replace("!","_");
		          toField = toField.replace("^","_");
		          
		String toInstance=connector.getTOINSTANCE();
		          toInstance = toInstance.replace("(","_");
		          toInstance = toInstance.replace(")","_");
		          toInstance = toInstance.replace("*","_");
		          toInstance = toInstance.replace("&","_");
		          toInstance = toInstance.replace("%","_");
		          toInstance = toInstance.replace("$","_");
		          toInstance = toInstance.replace("#","_");
		          toInstance = toInstance.replace("@","_");
		          toInstance = toInstance.replace("!","_");
		          toInstance = toInstance.replace("^","_");
		          toInstance = toInstance.replace(".","_");
		          
		String toInstanceType=connector.getTOINSTANCETYPE();
		          toInstanceType = toInstanceType.replace("(","_");
		          toInstanceType = toInstanceType.replace(")","_");
		          toInstanceType = toInstanceType.replace("*","_");
		          toInstanceType = toInstanceType.replace("&","_");
		          toInstanceType = toInstanceType.replace("%","_");
		          toInstanceType = toInstanceType.replace("$","_");
		          toInstanceType = toInstanceType.replace("#","_");
		          toInstanceType = toInstanceType.replace("@","_");
		          toInstanceType = toInstanceType.replace("!","_");
		          toInstanceType = toInstanceType.replace("^","_");
		          
		
		if(fromField==null){
			fromField="";
		}
		// Both ends must have a non-blank field name; otherwise nothing is written, so a connector
		// with a missing field is simply dropped from the output.
		if(!(fromField.trim().equals("")) && !(toField.trim().equals(""))){
		Connector="<CONNECTOR FROMFIELD="+'"'+fromField+'"'+" FROMINSTANCE="+'"'+fromInstance+'"'+" FROMINSTANCETYPE="+'"'+fromInstanceType
		         +'"'+" TOFIELD="+'"'+toField+'"'+" TOINSTANCE="+'"'+toInstance+'"'+" TOINSTANCETYPE="+'"'+toInstanceType+'"'+"/>\n";
		}else{
		Connector = "";
		}
		return Connector;
	
	}
	
	/**
	 * Writes the TARGETLOADORDER line for one target instance, with a null name written as empty.
	 */
	public static String getTargetLoadOrder(String targetInstance){
		if(targetInstance==null){
			targetInstance="";
		}
		
		         // Only "." is replaced here, matching the "." to "_" step used on instance names,
		         // for example "DW.SALES" becomes "DW_SALES".
		         targetInstance = targetInstance.replace(".","_");
		// The order is always 1, because the int 1 is appended to the preceding String and becomes
		// the text "1".
		String targetOrder="<TARGETLOADORDER ORDER ="+'"'+1+'"'+" TARGETINSTANCE ="+'"'+targetInstance+'"'+"/>\n";
		return targetOrder;
	}
	
	/**
	 * Closes the MAPPING element opened by getMappingStart.
	 */
	public static String getMappingEnd(){
		String mappingEnd=null;
		mappingEnd="</MAPPING>\n";
		return mappingEnd;
	}

	/**
	 * Closes the FOLDER element opened by getFolderStart.
	 */
	public static String getFolderEnd(){
		String folderEnd=null;
		folderEnd="</FOLDER>\n";
		return folderEnd;
	}
	/**
	 * Closes the REPOSITORY element opened by getRepositoryStart.
	 */
	public static String getRepositoryEnd(){
		String repositoryEnd=null;
		repositoryEnd="</REPOSITORY>\n";
		return repositoryEnd;
	}
	/**
	 * Closes the root POWERMART element, so it is the last fragment written.
	 */
	public static String getPowerMartEnd(){
		String powerMartEnd=null;
		powerMartEnd="</POWERMART>\n";
		return powerMartEnd;
	}
	
	/**
	 * Writes an ASSOCIATED_SOURCE_INSTANCE line naming a source instance.
	 */
	public static String getAssociateSrcInstanceName(String trsnsName){
		String associateInstance=null;
		
		// Only "." is replaced, to match instance names that had "." turned into "_"; the name
		// must be non-null because replace is called directly.
		trsnsName=trsnsName.replace(".", "_");
		associateInstance="<ASSOCIATED_SOURCE_INSTANCE NAME="+'"'+trsnsName+'"'+" />\n";
		
		return associateInstance;
	}

}
