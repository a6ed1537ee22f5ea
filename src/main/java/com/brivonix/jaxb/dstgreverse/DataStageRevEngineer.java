/*
 * Reverse-engineers a DataStage job export XML into source-to-target column mappings and hands
 * them to DstgRevUtil for insertion. generateDSMappings must run first: it parses the file into
 * the shared xmlDocument and xPath fields that every later query reads. fillMappingSpec then sorts
 * stages into sources and targets, builds a StageDetails per stage in lhmap from the job's
 * pipe-separated stage and link lists, attaches link tables and columns, numbers stages
 * depth-first and walks each source column through intermediate stages. During the walk the
 * current source column sits in srcStgCols, and each target column reached adds one
 * DSMappingColumnDetails, carrying the transformation steps passed on the way, to dsMappingList.
 */
package com.brivonix.jaxb.dstgreverse;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DataStageRevEngineer {

	
	
	/**
	 * Set by generateDSMappings; every XPath query in this class evaluates through this field and
	 * xmlDocument rather than through method parameters.
	 */
	XPath xPath = null;
	Document xmlDocument = null;
	/**
	 * Stage ids of Records with OutputPins but no InputPins; their order drives stage numbering
	 * and the order of the mapping walks.
	 */
	List<String>srcList=new ArrayList<String>();
	/**
	 * Stage ids of Records with InputPins but no OutputPins; membership here decides which reached
	 * stages are flagged T.
	 */
	List<String>tgtList=new ArrayList<String>();
	/**
	 * Stage id to its details; a LinkedHashMap keeps the StageList order in which mapStageMetaData
	 * inserts.
	 */
	Map<String,StageDetails>lhmap=new LinkedHashMap<String,StageDetails>();
	/**
	 * Parallel arrays split on | from the job's list properties: index i of each array describes
	 * the same stage, and mapStageMetaData reads them by that index.
	 */
	String[] stageLists;
	String[] stageTypes;
	String[] stageNames;
	String[] stageTypeIds;
	/**
	 * A stage with several outgoing links has a comma-separated entry here, and targetStageIds and
	 * linkSourcePinIds must list their parts in the same order.
	 */
	String[] linkNames;
	String[] targetStageIds;
	String[] linkSourcePinIds = null;
	int mapId = 0;
	int projId = 0;
	/**
	 * One entry per source column that reaches a target column, filled by setSrcAndTgtDetails and
	 * handed to DstgRevUtil.
	 */
	List<DSMappingColumnDetails> dsMappingList = new ArrayList<DSMappingColumnDetails>();
	/**
	 * The source column currently being walked; checkAndFillSrcAndTgts sets it before each walk
	 * and the recursive methods append transformation steps to its extension list.
	 */
	StageTableColumns srcStgCols =  null;
	
	private static final Logger LOGGER = LogManager.getLogger(DataStageRevEngineer.class);
	
	// Maps lower-cased DataStage stage type ids to transformation ids
	static final Map<String, Integer> _hmDataStageConversionMap = new HashMap<String, Integer>();
	static {

	  // Lookups lower-case and trim the stage type id first; a type id not listed here makes get
	  // return null.
	  _hmDataStageConversionMap.put("ctransformerstage", 11);
	  _hmDataStageConversionMap.put("ccustomstage", 1);
	  _hmDataStageConversionMap.put("cseqfilestage", 1);
	  _hmDataStageConversionMap.put("chashedfilestage", 13);
	  _hmDataStageConversionMap.put("codbcstage", 1);
	  _hmDataStageConversionMap.put("ccollector", 8);
	  _hmDataStageConversionMap.put("cinterprocess", 8);
	  _hmDataStageConversionMap.put("aggregator", 2);
	  _hmDataStageConversionMap.put("oraoci9", 1);
	 }

	/**
	 * Parses the export at filePath with doctype declarations and external entities disabled,
	 * keeps the DOM and an XPath in fields for all later queries, and returns the job name. A
	 * missing file or a parser or I/O error is logged at debug level and yields an empty string;
	 * the stream is closed in the finally block either way.
	 */
	public  String generateDSMappings(String filePath) throws XPathExpressionException{
	
		FileInputStream file = null;
		String migrationName = "";
		try {
			file = new FileInputStream(new File(filePath));
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

			/*	To prevent XXE Vulnures */
		    builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		    builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    DocumentBuilder builder;

			builder = builderFactory.newDocumentBuilder();
			xmlDocument = builder.parse(file); 
			xPath = XPathFactory.newInstance().newXPath();
			
			// Read while the freshly parsed document is in place; the result is empty when the
			// ROOT Record has no Name property.
			migrationName = getMigrationName();

		} catch (FileNotFoundException fne) {
			LOGGER.debug("Exception Occured",fne);
		} catch (ParserConfigurationException e) {
			LOGGER.debug("Exception Occured",e);
		} catch (SAXException e) {
			LOGGER.debug("Exception Occured",e);
		} catch (IOException e) {
			LOGGER.debug("Exception Occured",e);
		}finally{
			ApplicationUtil.closeInputStream(file);
		}
		return migrationName ;
	}

   /**
    * Runs the whole extraction on the document loaded by generateDSMappings, which must have been
    * called first on this instance. The order matters: tables must exist before numbering,
    * numbering sets the S, T and C flags the walk tests, and target tables need columns from their
    * partner links before the walk compares them.
    */
   public boolean fillMappingSpec(int mapId,int projId,String loginUser){

	this.mapId = mapId;
	this.projId = projId;
	getSrcsAndTargets(xmlDocument,xPath);
	
	// An XPath failure in either step is only logged; the steps below still run on whatever lhmap
	// holds by then.
	try {
		getDSMetadata(xPath,xmlDocument);
		mapStageMetaData();
		
	} catch (XPathExpressionException e1) {
		LOGGER.debug("Exception Occured ",e1);
	}

	DstgRevUtil dsutil = new DstgRevUtil();
	setStageOrder();
	getColumnsForTarget();
	checkAndFillSrcAndTgts();
	boolean statusFlag = dsutil.insertSrcAndTarget(dsMappingList,mapId,projId,loginUser);
	return statusFlag;
}
   
   /**
    * Numbers stages depth-first from each source in srcList order, so a stage's number is the
    * position at which it is first reached. Example: source A linked to B, and B linked to target
    * C, gives A=1 (S), B=2 (C), C=3 (T).
    */
   private void setStageOrder() {
 	  	int stgOrder = 0;
 		StageDetails stgDetails = null;
 		for(String src : srcList){
 			stgDetails = lhmap.get(src);
 			// Order 0 means not yet numbered; a source already reached from an earlier source
 			// keeps its number and flag.
 			if (stgDetails != null && stgDetails.getStageOrder() == 0){
 				stgDetails.setSrcTgtFlag("S");
 				stgOrder++;
 				stgDetails.setStageOrder(stgOrder);
 				
 				if(stgDetails.getTargetIds() != null)
 					stgOrder = setTargetStageOrder(stgOrder, stgDetails.getTargetIds());
 			}
 		}
    }
   
   /**
    * Numbers the given target ids recursively and returns the last number used so the caller keeps
    * counting from it. Stages already numbered are skipped, which also ends the recursion on links
    * leading back to a visited stage.
    */
   private int setTargetStageOrder(int stgOrder,List<String> tgtIds){
	   StageDetails stgDetails = null;
	   for(String tgtId : tgtIds){
		   stgDetails = lhmap.get(tgtId);
		   if (stgDetails != null && stgDetails.getStageOrder() == 0){
			   // A stage listed among the targets is flagged T; any other stage reached downstream
			   // is an intermediate stage flagged C.
			   if(tgtList.contains(tgtId))
				   stgDetails.setSrcTgtFlag("T");
			   else
				   stgDetails.setSrcTgtFlag("C");
			   
			   stgOrder++;
			   stgDetails.setStageOrder(stgOrder);
			   
			   if(!stgDetails.getTargetIds().isEmpty())
				   stgOrder = setTargetStageOrder(stgOrder, stgDetails.getTargetIds());			}

	   }
	   return stgOrder;
   }
   
   /**
    * Sorts Records by their pins: OutputPins without InputPins marks a source, InputPins without
    * OutputPins marks a target. The queries run against the xmlDocument and xPath fields, and each
    * match contributes the value of its first attribute as the stage id.
    */
   private void getSrcsAndTargets(Document document,XPath xpathEngine) {

		String onlySrcs = "//Record[not(Property[@Name ='InputPins']) and Property[@Name ='OutputPins']]";
		String onlyTgts = "//Record[not(Property[@Name ='OutputPins']) and Property[@Name ='InputPins']]";
		
		
		try {
			NodeList onlySrcsList=(NodeList) xPath.compile(onlySrcs).evaluate(xmlDocument, XPathConstants.NODESET);
			
			
			for (int i = 0; i < onlySrcsList.getLength(); i++)
			{

			    NamedNodeMap srcAttributes = onlySrcsList.item(i).getAttributes();
			    String attributeName = srcAttributes.item(0).getNodeValue();
				srcList.add(attributeName);
				
			}
			
			NodeList onlyTgtsList=(NodeList) xPath.compile(onlyTgts).evaluate(xmlDocument, XPathConstants.NODESET);
			
			for (int i = 0; i < onlyTgtsList.getLength(); i++)
			{

			    NamedNodeMap tgtAttributes = onlyTgtsList.item(i).getAttributes();
			    String attributeName = tgtAttributes.item(0).getNodeValue();
				tgtList.add(attributeName);
			}
					

		} catch (XPathExpressionException ex) {
			LOGGER.error("Exception Occured", ex);
		}		
		

	}
   
   /**
    * Collects the stage and link lists from the elements following the V0 Record and its
    * descendants. An attribute whose value is one of the known list names assigns that element's
    * text, split on |, to the matching array; a later match overwrites an earlier one.
    */
   private void getDSMetadata(XPath xPath,Document xmlDocument) throws XPathExpressionException{
	   
		String expForDS = "/DSExport/Job/Record[@Identifier='V0']//following-sibling::*";

		NodeList nodeList=(NodeList) xPath.compile(expForDS).evaluate(xmlDocument, XPathConstants.NODESET);
		
			for (int i = 0; i < nodeList.getLength(); i++)
			{
			    NamedNodeMap attributes = nodeList.item(i).getAttributes();
			    String nodeValue = nodeList.item(i).getTextContent();			    
			    for (int j = 0; j < attributes.getLength(); j++)
			    {
			        String attributeName = attributes.item(j).getNodeValue();
			        if ("StageList".equals(attributeName)) {
				        stageLists = nodeValue.split("\\|");
			        } else if ("StageTypes".equals(attributeName)) {
			        	stageTypes = nodeValue.split("\\|");
			        } else if ("StageNames".equals(attributeName)) {
			        	stageNames = nodeValue.split("\\|");
			        } else if ("StageTypeIDs".equals(attributeName)) {
			        	stageTypeIds = nodeValue.split("\\|");
			        } else if ("LinkNames".equals(attributeName)) {
			        	linkNames = nodeValue.split("\\|");
			        } else if ("TargetStageIDs".equals(attributeName)) {
			        	targetStageIds = nodeValue.split("\\|");
			        } else if ("LinkSourcePinIDs".equals(attributeName)) {
			        	linkSourcePinIds = nodeValue.split("\\|");
			        }
			    }
			}
   }
   
   /**
    * Builds one StageDetails per index of the parallel arrays, so every array must be at least as
    * long as stageNames. Stages with outgoing link pins get their link tables and columns read;
    * stages without them, except palette annotations, are read through their input pin as targets.
    */
   private void mapStageMetaData() throws XPathExpressionException {

		StageDetails stageDetail = null;		
		for(int i =0; i< stageNames.length; i++){
			stageDetail = new StageDetails();
			stageDetail.setStageName(stageNames[i]);
			stageDetail.setStageType(stageTypes[i]);
			stageDetail.setStageTypeId(stageTypeIds[i]);
			stageDetail.setStageId(stageLists[i]);
			
			// Several outgoing links: the comma-split link names, target ids and source pin ids
			// stay aligned by position. Example: links a,b with targets X,Y pair a with X and b
			// with Y.
			if(linkNames[i].trim().contains(",")){
				stageDetail.getLinkNames().addAll(Arrays.asList(linkNames[i].trim().split(",")));
				stageDetail.getTargetIds().addAll(Arrays.asList(targetStageIds[i].trim().split(",")));
				stageDetail.getLinkSourcePinIds().addAll(Arrays.asList(linkSourcePinIds[i].trim().split(",")));
			}else if(!"".equals(linkNames[i].trim()) && !"\\(20)".equals(linkNames[i].trim())){
				stageDetail.getLinkNames().add(linkNames[i].trim());
				stageDetail.getTargetIds().add(targetStageIds[i].trim());
				stageDetail.getLinkSourcePinIds().add(linkSourcePinIds[i].trim());
			}
			
			lhmap.put(stageLists[i], stageDetail);
			if(!stageDetail.getLinkSourcePinIds().isEmpty()){
				getStageTableDetails(stageDetail);
			}else if(stageDetail.getLinkSourcePinIds().isEmpty() && !stageDetail.getStageType().equals("ID_PALETTEANNOTATION")){
				getMapDetailsForTarget(stageDetail);
			}
		}
		
	}
	
	/**
	 * Creates one StageTable per outgoing link, identified by its source pin id, and fills it from
	 * that pin Record's Property elements. tSize advances in step with the pin list so each table
	 * gets the link name and target stage id at the same position.
	 */
	private void getStageTableDetails(StageDetails stageDetails) throws XPathExpressionException{
		if(stageDetails != null && stageDetails.getLinkSourcePinIds() != null){
			List<String> linkSourcePinIds = stageDetails.getLinkSourcePinIds();
			List<String> linkNames = stageDetails.getLinkNames();
			int tSize = 0;
			for(String linkSource : linkSourcePinIds){
				StageTable stgLinkSrcTable = new StageTable();
				stgLinkSrcTable.setTableStageDetails(stageDetails);
				stgLinkSrcTable.setTblIdentifier(linkSource);
				stgLinkSrcTable.setLinkName(linkNames.get(tSize));
				stgLinkSrcTable.setTargetId(stageDetails.getTargetIds().get(tSize));
				tSize++;
				String xpathForRecordChildren="//Record[@Identifier='"+linkSource+"']/Property";

				NodeList nodeList=(NodeList) xPath.compile(xpathForRecordChildren).evaluate(xmlDocument, XPathConstants.NODESET);
				
				for (int i = 0; i < nodeList.getLength(); i++)
				{
				    NamedNodeMap attributes = nodeList.item(i).getAttributes();

				    String nodeValue = nodeList.item(i).getTextContent();
				    for (int j = 0; j < attributes.getLength(); j++)
				    {
				        String attributeName = attributes.item(j).getNodeValue();

				        if ("Name".equals(attributeName)) {
				        	stgLinkSrcTable.setName(nodeValue);
				        } else if ("Partner".equals(attributeName)) {
				        	stgLinkSrcTable.setPartner(nodeValue);
				        } else if ("TableNames".equals(attributeName)) {
				        	stgLinkSrcTable.setTableNames(nodeValue);
				        } else if ("SqlPrimary".equals(attributeName)) {
				        	stgLinkSrcTable.setSqlPrimary(nodeValue);
				        } else if ("SqlRef".equals(attributeName)) {
				        	stgLinkSrcTable.setSqlRef(nodeValue);
				        } else if ("SqlUser".equals(attributeName)) {
				        	stgLinkSrcTable.setSqlUser(nodeValue);
				        } else if ("Isolation".equals(attributeName)) {
				        	stgLinkSrcTable.setIsolation(nodeValue);
				        } else if ("SqlEditMode".equals(attributeName)) {
				        	stgLinkSrcTable.setSqlEditMode(nodeValue);
				        }      
				        	
				    }

				}
				// Without a TableNames value the link's Name property stands in as the table name.
				if(stgLinkSrcTable.getTableNames() == null || "".equals(stgLinkSrcTable.getTableNames())){
					stgLinkSrcTable.setTableNames(stgLinkSrcTable.getName());
				}
				
				getMapDetailsForColumns(stgLinkSrcTable, linkSource,stageDetails);
			}
		}
	}
	
	/**
	 * Reads the column definitions of one link: every element with a Name attribute under the
	 * pin's SubRecords, in document order. A Name property opens a new column and the properties
	 * after it fill that column until the next Name. Example: Name=A, SqlType=4, Name=B yields
	 * columns A (SqlType 4) and B. The table is then added to the stage.
	 */
	private void getMapDetailsForColumns(StageTable linkSourceTable,String linkSource,StageDetails stageDetail) throws XPathExpressionException{
		int curRecord = 0;
		
		String xpathForRecordChildren="//Record[@Identifier='"+linkSource+"']/Collection/SubRecord//*[@Name]";

		NodeList nodeList=(NodeList) xPath.compile(xpathForRecordChildren).evaluate(xmlDocument, XPathConstants.NODESET);
		
		ArrayList<StageTableColumns> tableColumns = new ArrayList<StageTableColumns>();
		StageTableColumns sourceTableColumn = new StageTableColumns();
		sourceTableColumn.setColStageTable(linkSourceTable);
		
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    NamedNodeMap attributes = nodeList.item(i).getAttributes();

		    String nodeValue = nodeList.item(i).getTextContent();
		    nodeList.item(i).getNodeName();
		    for (int j = 0; j < attributes.getLength(); j++)
		    {
		        String attributeName = attributes.item(j).getNodeValue();

		        if ("Name".equals(attributeName)) {
		        	// The first Name fills the column created before the loop; each later one
		        	// first stores the finished column and starts a fresh one tied to the same
		        	// table.
		        	if(curRecord != 0){
		        		tableColumns.add(sourceTableColumn);
		        		sourceTableColumn = new StageTableColumns();
		        		sourceTableColumn.setColStageTable(linkSourceTable);
		        	}				
		        	curRecord++;
		        	sourceTableColumn.setName(nodeValue);
		        }else if ("Description".equals(attributeName)) {
		        	sourceTableColumn.setDescription(nodeValue);
		        }else if ("SqlType".equals(attributeName)) {
		        	sourceTableColumn.setSqlType(nodeValue);
		        }else if ("Precision".equals(attributeName)) {
		        	sourceTableColumn.setPrecision(nodeValue);
		        }else if ("Scale".equals(attributeName)) {
		        	sourceTableColumn.setScale(nodeValue);
		        }else if ("ParsedDerivation".equals(attributeName)) {
		        	sourceTableColumn.setParsedDerivation(nodeValue);
		        }else if ("SourceColumn".equals(attributeName)) {
		        	sourceTableColumn.setSourceColumn(nodeValue);
		        }else if ("Derivation".equals(attributeName)) {
		        	sourceTableColumn.setDerivation(nodeValue);
		        }else if ("KeyPosition".equals(attributeName)) {
		        	sourceTableColumn.setKeyPosition(nodeValue);
		        }else if ("Nullable".equals(attributeName)) {
		        	sourceTableColumn.setNullable(nodeValue);
		        }else if ("KeyExpression".equals(attributeName)) {
		        	sourceTableColumn.setKeyExpression(nodeValue);
		        }
		        	
		    }

		}
		
		// Stores the last open column; with no matching elements this adds a single column with
		// only its table set.
		tableColumns.add(sourceTableColumn);
	    
		linkSourceTable.setTableColumns(tableColumns);
		stageDetail.getStageTables().add(linkSourceTable);
		
	}
	
    /**
     * Returns the text of the last Property under the ROOT Record carrying an attribute valued
     * Name, or an empty string if there is none; needs xPath and xmlDocument set by
     * generateDSMappings.
     */
    public  String getMigrationName() throws XPathExpressionException{
   
    	String exprForJobIdentifier = "/DSExport/Job/Record[@Identifier = 'ROOT']/Property[@Name]";
    	NodeList nodeList=(NodeList) xPath.compile(exprForJobIdentifier).evaluate(xmlDocument, XPathConstants.NODESET);
    	String migrationName = "";
    	for (int i = 0; i < nodeList.getLength(); i++)
		{
		    NamedNodeMap attributes = nodeList.item(i).getAttributes();

		    String nodeValue = nodeList.item(i).getTextContent();
		    for (int j = 0; j < attributes.getLength(); j++)
		    {
		        String attr = attributes.item(j).getNodeValue();
		        if ("Name".equals(attr)) {
		        	migrationName = nodeValue;
		        }		        	
		    }

		}
    	return migrationName;    	
    }
    
    /**
     * Describes a stage without outgoing links from the Record of its input pin: Name, Partner and
     * TableName go into one StageTable added to the stage. Partner is what getColumnsForTarget
     * later uses to find the upstream link. An XPath error is logged and the stage keeps no table.
     */
    private void getMapDetailsForTarget(StageDetails tgtDetails) {
    	try {
			StageTable tgtTable = new StageTable();
			tgtTable.setTableStageDetails(tgtDetails);
			String inputPin = getTargetPin(tgtDetails.getStageId());
			
			String exprForRcdProps = "//Record[@Identifier = '"+ inputPin +"']/Property[@Name]";
	    	NodeList nodeList=(NodeList) xPath.compile(exprForRcdProps).evaluate(xmlDocument, XPathConstants.NODESET);
			for (int i = 0; i < nodeList.getLength(); i++)
			{
			    NamedNodeMap attributes = nodeList.item(i).getAttributes();

			    String nodeValue = nodeList.item(i).getTextContent();
			    // Unlike the other readers this fetches the Name attribute directly, so each
			    // selected Property is expected to carry one.
			    String attributeName = attributes.getNamedItem("Name").getNodeValue();
		        if ("Name".equals(attributeName)) {
		        	tgtTable.setName(nodeValue);
		        } else if ("Partner".equals(attributeName)) {
		        	tgtTable.setPartner(nodeValue);
		        } else if ("TableName".equals(attributeName)) {
		        	tgtTable.setTableNames(nodeValue);
		        }
			}
			if(tgtTable.getTableNames() == null || "".equals(tgtTable.getTableNames())){
				tgtTable.setTableNames(tgtTable.getName());
			}
			
			tgtDetails.getStageTables().add(tgtTable);
    	}catch (XPathExpressionException ex) {
			LOGGER.error("Exception Occured", ex);
		}
		
    }
    
    /**
     * Returns the text of the stage's InputPins property, taken from the first matching node's
     * first child; the stage Record is expected to have that property.
     */
    private String getTargetPin(String pin) throws XPathExpressionException {
    	String exprForInputPin = "/DSExport/Job/Record[@Identifier = '"+ pin +"']/Property[@Name = 'InputPins']";

    	NodeList nodeList=(NodeList) xPath.compile(exprForInputPin).evaluate(xmlDocument, XPathConstants.NODESET);
		String inputPin = nodeList.item(0).getFirstChild().getNodeValue();
		return inputPin;
	}
    
    /**
     * Gives each target table the columns of the upstream link it reads from. Partner holds the
     * upstream stage id and pin id separated by |, and the pin id picks which of that stage's
     * tables supplies the columns. Example: Partner S1|P1 takes the columns of table P1 in stage
     * S1. Each target id must be in lhmap and each Partner must contain a |.
     */
    private void getColumnsForTarget() {
    	
    	StageDetails tgtDetails = null;
    	StageDetails srcDetails = null;
    	List<StageTable> tgtTables = null;
    	List<StageTable> srcTables = null;
    	String tgtPartner1 = null;
    	String tgtPartner2 = null;
    	String srcIdentifier = null;
    	
		for(String tgt : tgtList){
    		tgtDetails = lhmap.get(tgt);
    		tgtTables = tgtDetails.getStageTables();
    		for(StageTable val : tgtTables){
    			
    			tgtPartner1 = val.getPartner();
    			srcDetails = lhmap.get(tgtPartner1.split("\\|")[0]);
    			tgtPartner2 = tgtPartner1.split("\\|")[1];
    			
    			// An upstream stage missing from lhmap leaves the target table's columns as they
    			// were.
    			if(srcDetails != null){
    				srcTables = srcDetails.getStageTables();
    				for(StageTable val2 : srcTables){
    					srcIdentifier = val2.getTblIdentifier();
    					
    					if(tgtPartner2.equals(srcIdentifier)){
    						val.setTableColumns(val2.getTableColumns());
    					}
    				}
    					
    			}
    					
    		}
    	}
    }
   
    /**
     * Starts one walk per column of each source stage's tables, storing the column in srcStgCols
     * first because the recursive methods read it from there. Any exception ends all remaining
     * walks and is only logged at debug level; mappings gathered so far stay in dsMappingList.
     */
    public void checkAndFillSrcAndTgts(){
    	StageDetails stageDetails = null;
    	try{
	    	for(String srcPin: srcList){
	    		stageDetails = lhmap.get(srcPin);
	    		if(stageDetails != null){
		    		for(StageTable stgTable:stageDetails.getStageTables()){
		    			for(StageTableColumns stgCols: stgTable.getTableColumns()){
		    				//Set Source Stage Columns for each Record.
		    				srcStgCols = stgCols;
		    				
		    				checkTargetStages(null);
		    				
		    			}
		    		}
	    		}
	    	}
    	}catch(Exception e){
    		LOGGER.debug("Exception Occured ",e);
    	}
    	
    }
    
    /**
     * Follows one column along its stage's links. Called with null it starts from srcStgCols;
     * otherwise it continues from an intermediate column and follows only the link whose target id
     * matches that column's table. For each derived column found in the next stage it looks one
     * stage further, and when that stage is flagged C it records a step on the source column and
     * recurses.
     */
    public void checkTargetStages(StageTableColumns nextStgCols){
    	String srcStageColName;
    	StageDetails tgtDetails = null;
		StageDetails stageDetails = null;
		StageDetails nextStageDetails = null;
		String currentColName = "",linkName = "";
		DSMappingSpecExtn dsMapExtn = null;
		StageTableColumns currentStgCols = null;
		
		if(nextStgCols == null){
	    	srcStageColName = srcStgCols.getName();
	    	stageDetails = srcStgCols.getColStageTable().getTableStageDetails();
	    }else{
	    	srcStageColName = nextStgCols.getName();
	    	stageDetails = nextStgCols.getColStageTable().getTableStageDetails();
	    }
		
		if(srcStageColName != null && stageDetails != null){
			List<String> targetStageIds = stageDetails.getTargetIds();
			
			for(int i =0; i<targetStageIds.size(); i++){
				if(nextStgCols != null)
					if(!targetStageIds.get(i).equals(nextStgCols.getColStageTable().getTargetId()))
						continue;
				
				tgtDetails = lhmap.get(targetStageIds.get(i));
				if(tgtDetails != null){
					// On the first step the source stage itself is recorded, pointing at the next
					// stage, with its transformation id looked up from the source stage type.
					if(nextStgCols == null){
						dsMapExtn = new DSMappingSpecExtn();
	    				dsMapExtn.setNextTransformationName(tgtDetails.getStageName());
	    				dsMapExtn.setAMMTransfromID(_hmDataStageConversionMap.get(srcStgCols.getColStageTable().getTableStageDetails().getStageTypeId().toLowerCase().trim()));
	    				srcStgCols.getMapExtnList().add(dsMapExtn);
					}
					
					for(StageTable stgTable:tgtDetails.getStageTables()){
						// Ties each table to this stage and sets its link name to the table's
						// Name, which is reported below as the connection name.
						stgTable.setTableStageDetails(tgtDetails);
						stgTable.setLinkName(stgTable.getName());
						
						currentStgCols = checkNextStageColumn(stgTable, nextStgCols);
						
						if(currentStgCols != null){						
							nextStageDetails = checkNextStage(currentStgCols,stgTable);
							// Only a next stage flagged C continues the walk; a T stage was
							// already handled inside checkNextStage, which emits the mapping.
							if(nextStageDetails != null && "C".equals(nextStageDetails.getSrcTgtFlag())){
								
								dsMapExtn = new DSMappingSpecExtn();
								dsMapExtn.setTransformationName(tgtDetails.getStageName());
			    				dsMapExtn.setAMMTransfromID(_hmDataStageConversionMap.get(tgtDetails.getStageTypeId().toLowerCase().trim()));
			    				dsMapExtn.setTransformationCondition(currentStgCols.getDerivation());
			    				dsMapExtn.setConnectionName(stgTable.getLinkName());
			    				dsMapExtn.setConditionColumn(currentStgCols.getKeyExpression());
			    				dsMapExtn.setNextTransformationName(nextStageDetails.getStageName());
			    				dsMapExtn.setDerivedColumnName(currentStgCols.getName());
			    				// A Y flag means the last step is the closing step of an emitted
			    				// mapping; it is dropped before this branch adds its own step.
			    				if(!srcStgCols.getMapExtnList().isEmpty() && "Y".equals(srcStgCols.getSrcTgtMapFlag())){
			    					srcStgCols.getMapExtnList().remove(srcStgCols.getMapExtnList().size()-1);
			    					srcStgCols.setSrcTgtMapFlag("N");
			    				}
			    				srcStgCols.getMapExtnList().add(dsMapExtn);
								// Remembers the length so that after the recursion the last step
								// is removed if the list grew, keeping it out of the next sibling
								// branch.
								int size = srcStgCols.getMapExtnList().size();
								
								checkTargetStages(currentStgCols);
								if(srcStgCols.getMapExtnList().size() > size)
									srcStgCols.getMapExtnList().remove(srcStgCols.getMapExtnList().size()-1);
							}							
						}
					}
				}			
    		}		
    	}		
		
    }
    
    /**
     * Looks one link beyond prevStgCols, searching only the target stage matching prevStgTable's
     * target id, and returns that stage once a column there derives from prevStgCols, else null.
     * In a C stage a column matches through its SourceColumn, or by equal name when it has none;
     * in a T stage whose table Partner names the previous link, an equally named column closes the
     * chain and emits a mapping.
     */
    private StageDetails checkNextStage(StageTableColumns prevStgCols,StageTable prevStgTable){
    	String currentColName = "",currentSrcCol = "",linkName = "";
    	StageDetails currentStageDetails = null;
    	if(prevStgCols != null){
    		List<String> targetStageIds = prevStgCols.getColStageTable().getTableStageDetails().getTargetIds();
    		List<String> srcLinkNames = prevStgCols.getColStageTable().getTableStageDetails().getLinkNames();
    		for(String tgtId: targetStageIds){
    			currentStageDetails = lhmap.get(tgtId);
    			if(prevStgTable.getTargetId().equals(tgtId)){
	    			for(StageTable stgTable : currentStageDetails.getStageTables()){
	    				for(StageTableColumns stgCols : stgTable.getTableColumns()){
	    					// Records each column's table name so setSrcAndTgtDetails can report
	    					// the target table.
	    					stgCols.setColTableName(stgTable.getTableNames());
	    					currentColName = stgCols.getName();
	    					currentSrcCol = stgCols.getSourceColumn();
	    					if(currentColName != null && (currentSrcCol != null) && ("C".equalsIgnoreCase(currentStageDetails.getSrcTgtFlag()))){
	    						
	    						// A qualified SourceColumn is split at its first dot for the link
	    						// and after its last dot for the column. Example: lnkIn.CUST_ID
	    						// gives link lnkIn and column CUST_ID; the link must be one of the
	    						// previous stage's outgoing link names.
	    						if (currentSrcCol.indexOf(".") != -1){
	    							linkName = currentSrcCol.substring(0,currentSrcCol.indexOf("."));
	    							currentSrcCol = currentSrcCol.substring(currentSrcCol.lastIndexOf(".") + 1);
	    							if(srcLinkNames.contains(linkName) && (prevStgCols.getName().equals(currentSrcCol)))
	    								return currentStageDetails;
	    						}else if(prevStgCols.getName().equals(currentSrcCol)){
				    				return currentStageDetails;
				    			}
	    							
	    					} else  if (("T".equalsIgnoreCase(currentStageDetails.getSrcTgtFlag())) && (stgTable.getPartner().contains(prevStgCols.getColStageTable().getTblIdentifier()))){
	    						if((prevStgCols.getName().equals(currentColName))){
	    							DSMappingSpecExtn dsMapExtn = new DSMappingSpecExtn();
									dsMapExtn.setTransformationName(prevStgCols.getColStageTable().getTableStageDetails().getStageName());
				    				dsMapExtn.setAMMTransfromID(_hmDataStageConversionMap.get(prevStgCols.getColStageTable().getTableStageDetails().getStageTypeId().toLowerCase().trim()));
				    				dsMapExtn.setTransformationCondition(prevStgCols.getDerivation());
				    				dsMapExtn.setConnectionName(prevStgCols.getColStageTable().getLinkName());
				    				dsMapExtn.setConditionColumn(prevStgCols.getKeyExpression());
				    				dsMapExtn.setDerivedColumnName(currentColName);
				    				if(!srcStgCols.getMapExtnList().isEmpty() && "Y".equals(srcStgCols.getSrcTgtMapFlag())){
				    					srcStgCols.getMapExtnList().remove(srcStgCols.getMapExtnList().size()-1);
				    					srcStgCols.setSrcTgtMapFlag("N");
				    				}
				    				srcStgCols.getMapExtnList().add(dsMapExtn);
				    				// Also sets srcStgCols to Y, so the next branch replaces this
				    				// closing step instead of inheriting it.
				    				setSrcAndTgtDetails(stgCols);
	    							
	    							return currentStageDetails;
	    						}
	    					}else if("C".equalsIgnoreCase(currentStageDetails.getSrcTgtFlag()) && (currentSrcCol == null)){
	    						if((prevStgCols.getName().equals(currentColName))){
	    				    		return currentStageDetails;
	    				    	}
    				    		
    				    			
                        	}
	    				}				
	    			}
    			}
    		}
    	}
    	
    	return null;
    	
    }
    
    
    /**
     * Emits one mapping row pairing srcStgCols with the reached target column plus every step
     * recorded so far. The steps are copied into new objects because the walk keeps removing and
     * replacing entries of the source column's list afterwards.
     */
    private void setSrcAndTgtDetails(StageTableColumns tgtStgCols){
    	DSMappingColumnDetails dsMapCol = new DSMappingColumnDetails();
    	
    	if((srcStgCols != null) && (tgtStgCols != null)){
    		srcStgCols.setSrcTgtMapFlag("Y");
			
			dsMapCol.setSrcTableName(srcStgCols.getColStageTable().getTableNames());
			dsMapCol.setSrcColumnName(srcStgCols.getName());
			dsMapCol.setSrcColDataType(srcStgCols.getSqlType());
			// KeyPosition 1 marks the source column as identity; any other value, including none,
			// sets the natural key flag instead.
			if("1".equals(srcStgCols.getKeyPosition()))
				dsMapCol.setSrcColIdentityFlag("Y");
			else
				dsMapCol.setSrcNaturalKeyFlag("Y");
			
			// Only a Nullable of 0 sets the flag; other values leave it unset.
			if("0".equals(srcStgCols.getNullable()))
				dsMapCol.setSrcColNullableFlag("N");
						
			// Length and precision both come from the Precision property.
			dsMapCol.setSrcColLength(srcStgCols.getPrecision());
			dsMapCol.setSrcColPrecision(srcStgCols.getPrecision());
			dsMapCol.setSrcColScale(srcStgCols.getScale());
			
			// Set by checkNextStage just before this call.
			dsMapCol.setTgtTableName(tgtStgCols.getColTableName());
			dsMapCol.setTgtColumnName(tgtStgCols.getName());
			dsMapCol.setTgtColDataType(tgtStgCols.getSqlType());
			if("1".equals(tgtStgCols.getKeyPosition()))
				dsMapCol.setTgtPrimaryKeyFlag("Y");
			else
				dsMapCol.setTgtNaturalKeyFlag("Y");
			
			dsMapCol.setTgtColLength(tgtStgCols.getPrecision());
			dsMapCol.setTgtColPrecision(tgtStgCols.getPrecision());
			dsMapCol.setTgtColScale(tgtStgCols.getScale());

			for(DSMappingSpecExtn exten : srcStgCols.getMapExtnList()){
			
				DSMappingSpecExtn dsMapExtn = new DSMappingSpecExtn();
				dsMapExtn.setTransformationName(exten.getTransformationName());
				dsMapExtn.setAMMTransfromID(exten.getAMMTransfromID());
				dsMapExtn.setTransformationCondition(exten.getTransformationCondition());
				dsMapExtn.setConnectionName(exten.getConnectionName());
				dsMapExtn.setConditionColumn(exten.getConditionColumn());
				dsMapExtn.setNextTransformationName(exten.getNextTransformationName());
				dsMapExtn.setDerivedColumnName(exten.getDerivedColumnName());
				dsMapCol.getMapSpecExtns().add(dsMapExtn);
			}
			
			dsMappingList.add(dsMapCol);
    	}
    	
    }
    
    /**
     * Finds the first column of stgTable derived from the current column, which is srcStgCols when
     * nextStgCols is null. Both match rules require the table's stage to be flagged C, so tables
     * of S or T stages return null. A qualified SourceColumn must name one of the current stage's
     * outgoing links and end in the current column name; a column without SourceColumn matches by
     * equal name, but only when continuing from an intermediate column.
     */
    private StageTableColumns checkNextStageColumn(StageTable stgTable,StageTableColumns nextStgCols){
    	String currentColName = "",currentSrcCol = "",srcStageColName = "",linkName = "";
    	List<String> srcLinkNames = null;
    	if(nextStgCols == null){
    		srcStageColName = srcStgCols.getName();
    		srcLinkNames = srcStgCols.getColStageTable().getTableStageDetails().getLinkNames();
    	}else{
    		srcStageColName = nextStgCols.getName();
    		srcLinkNames = nextStgCols.getColStageTable().getTableStageDetails().getLinkNames();
    	}
    	
    	for(StageTableColumns stgCols : stgTable.getTableColumns()){
    		currentColName = stgCols.getName();
    		currentSrcCol = stgCols.getSourceColumn();
    		if(currentColName != null && (currentSrcCol != null) && ("C".equalsIgnoreCase(stgTable.getTableStageDetails().getSrcTgtFlag()))){
    			
    			if (currentSrcCol.indexOf(".") != -1){
    				linkName = currentSrcCol.substring(0,currentSrcCol.indexOf("."));
					currentSrcCol = currentSrcCol.substring(currentSrcCol.lastIndexOf(".") + 1);
					if(srcLinkNames.contains(linkName) && (srcStageColName.equals(currentSrcCol))){
						return stgCols;
					}
				}else if(srcStageColName.equals(currentSrcCol)){
    				
    				return stgCols;
    			}    					
    		} else if ("C".equalsIgnoreCase(stgTable.getTableStageDetails().getSrcTgtFlag()) && (currentSrcCol == null) && (nextStgCols != null)){
    			if((nextStgCols.getName().equals(currentColName))){
		    		return stgCols;
		    	}    				    			
    		}
    		
    	}
    	
    	
		return null;
    }
    
}
