/*
 * Reads a DataStage job export in XML into a DOM and pulls the job's stages, links and column
 * definitions out of it with XPath queries. The queries run on the shared xPath and xmlDocument
 * fields. readXML has to run first, because it parses the file, sets both fields, returns the job
 * name and prints the source and target stages. constructSkeleton then fills parallel per-stage
 * arrays from pipe-separated properties, and link building and the link-column readers index into
 * those arrays. readTransformations and readTargets store stage and target objects in
 * componentMap, using findColumnsStage to follow Partner references to a record that holds
 * columns. main runs one read and opens a pooled database connection with prepared insert
 * statements.
 */
package com.brivonix.jaxb.dstgreverse;

import com.brivonix.jaxb.dstgreverse.model.DSColumn;
import com.brivonix.jaxb.dstgreverse.model.DSComponent;
import com.brivonix.jaxb.dstgreverse.model.DSStage;
import com.brivonix.jaxb.dstgreverse.model.DSStageLink;
import com.brivonix.jaxb.dstgreverse.model.DSStageLinkColumn;
import com.brivonix.jaxb.dstgreverse.model.DSTarget;
import com.brivonix.mappingmanager.util.PropertyReader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance reads one export file. The links map and the linkColumns list only grow, so
 * calling a builder twice on the same instance adds its entries again. componentMap instead
 * replaces an entry stored under the same identifier. No member synchronises access to this shared
 * state.
 */
public class DataStageReader {
   
    
    /**
     * Set by readXML together with xmlDocument. Both stay null until then, so every query method
     * needs a successful readXML first.
     */
    private XPath xPath;
    private Document xmlDocument;
    
    /**
     * Path handed to the constructor and opened by readXML, once per call.
     */
    private final String xmlFile;
    /**
     * Keyed by the Record Identifier attribute. readTransformations stores a DSStage for stages
     * that have output pins, and readTargets stores a DSTarget for the stages it is given.
     */
    Map<String, DSComponent> componentMap = new HashMap<String, DSComponent>();
    /**
     * Static, so it is loaded once when the class is initialised and shared by every instance.
     */
    static final Map<String, String> _hmDataTypeConversionMap = ApplicationUtil.loadDataTypeConversionMap("SqlServer");
    /**
     * Parallel arrays filled by constructSkeleton, one entry per stage, so index i in each array
     * describes the same stage. prepareLinks reads all of them at the same index and needs them to
     * be of equal length. stageLists stays null until a StageList property is found.
     */
    String[] stageLists = null;
    String[] stageTypes;
    String[] stageNames;
    String[] stageTypeIds;
    String[] linkNames;
    /**
     * Position-matched with linkNames. The column readers find a link's index in linkNames and
     * read linkTypes at that index, and a value of "2" there is what makes them treat a
     * KeyExpression property as a lookup.
     */
    String[] targetStageIds;
    String[] linkTypes;     
    /**
     * One entry per stage. An entry holds several pin identifiers joined by commas when the stage
     * has several links, matching the comma-joined entry in linkNames.
     */
    String[] linkSourcePinIds = null ;
    
    /**
     * Keyed by stage name rather than identifier, with each list holding that stage's outgoing
     * links in the order prepareLinks found them. getLinkColumnFromInputPin reads it both for the
     * current stage and for the stage a link leads to.
     */
    Map<String, List<DSStageLink>> links = new HashMap<String, List<DSStageLink>>();
    
    /**
     * Accumulates the columns of every link passed to prepareLinkColumns; nothing in this class
     * clears it.
     */
    List<DSStageLinkColumn> linkColumns = new ArrayList<DSStageLinkColumn>();
    
    /**
     * Identifiers on the partner chain currently being followed by findColumnsStage.
     */
    private final Set<String> partnerPath = new HashSet<String>();
    
    /**
     * Every caught exception in the reading methods goes to this logger at debug level only. A
     * failed step is therefore silent unless debug logging is enabled, and the caller just sees
     * empty or partial results.
     */
    private static final Logger logger = LogManager.getLogger(DataStageReader.class);
    
    /**
     * Stores the path only; no file access happens until readXML.
     */
    public DataStageReader(String _xmlFile) {
        
        xmlFile = _xmlFile;
    }
    
    /**
     * Parses the export, prepares the XPath evaluator, reads the job name and prints the stage
     * source and target lists. Any exception, from opening the file through parsing or querying,
     * is logged, and the method then returns null instead of the name. The input stream is closed
     * in every case.
     */
    public String readXML(){
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(xmlFile));
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // With DOCTYPE declarations disallowed, an export that carries one is rejected by the
            // parser, and the resulting exception makes this method return null. Both
            // external-entity features are switched off as well.
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = builderFactory
                    .newDocumentBuilder();
            
            // Both fields must be set before the next calls, because getMigrationName reads them
            // and getAllSrcTgt is handed them.
            setXmlDocument(builder.parse(fis));
            setxPath(XPathFactory.newInstance().newXPath());
            String migrationName =getMigrationName();
            System.out.println("Operation started");
            // Called for its console listing; the map it returns is not kept here.
            getAllSrcTgt(getxPath(), getXmlDocument());
            return migrationName;
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            
            
        }finally{
            ApplicationUtil.closeInputStream(fis);
        }
        // Reached only when the try block threw.
        return null;
    }

    /**
     * Selects every Property of the job's ROOT record that carries a Name attribute and keeps the
     * text of those whose attribute value equals "Name". Later matches overwrite earlier ones, and
     * no match leaves the empty string. For example, a ROOT record containing a Property with
     * Name="Name" and text LoadOrders returns "LoadOrders".
     */
    public String getMigrationName() throws XPathExpressionException{
        String exprForJobIdentifier="/DSExport/Job/Record[@Identifier = 'ROOT']/Property[@Name]";
        
        NodeList nodeList = (NodeList) xPath.compile(exprForJobIdentifier).evaluate(
                xmlDocument, XPathConstants.NODESET);
        String migrationName = "";
        for (int i = 0; i < nodeList.getLength() ; i++) {
                NamedNodeMap attributes = nodeList.item(i).getAttributes();
                String nodeValue = nodeList.item(i).getTextContent();
                
                for (int j = 0; j < attributes.getLength(); j++)
                  {
                    String attr = attributes.item(j).getNodeValue();
                    // The test is on attribute values, not attribute names, so any attribute of
                    // the Property whose value is exactly "Name" selects it.
                    if("Name".equals(attr)){
                           migrationName = nodeValue;
                        }
                 }
              }
        return migrationName;
        
    }
    
    /**
     * Fills the parallel stage and link arrays from the properties around the V0 record. Each
     * matched element's text is split on the pipe character, and a later element with the same
     * attribute value overwrites the array. Exceptions are logged and leave in place whatever
     * arrays were set before the failure.
     */
    public  void constructSkeleton(){
        // The descendant step followed by following-sibling selects the elements that come after
        // the V0 record and after any node inside it. That set includes V0's own Property
        // elements.
        String expForDS="/DSExport/Job/Record[@Identifier='V0']//following-sibling::*";
        try{
            NodeList nodeList = (NodeList) xPath.compile(expForDS).evaluate(
                  xmlDocument, XPathConstants.NODESET);
            for (int i = 0; i < nodeList.getLength() ; i++) {
                    NamedNodeMap attributes = nodeList.item(i).getAttributes();
                    String nodeValue = nodeList.item(i).getTextContent();
                    
                    for (int j = 0; j < attributes.getLength(); j++)
                      {
                        String attributeName = attributes.item(j).getNodeValue();
                     if("StageList".equals(attributeName)){
                         // split takes a regular expression, hence the escaped pipe. Trailing
                         // empty fields are dropped, and an empty text gives a one-element array
                         // holding "": for example, "A|B|" becomes [A, B].
                         stageLists = nodeValue.split("\\|");
                     }else if("StageTypes".equals(attributeName)){
                         stageTypes =nodeValue.split("\\|");
                     }else if("StageNames".equals(attributeName)){
                         stageNames = nodeValue.split("\\|");
                     }else if("StageTypeIDs".equals(attributeName)){
                         stageTypeIds =nodeValue.split("\\|");
                     }else if("LinkNames".equals(attributeName)){
                         linkNames = nodeValue.split("\\|");
                     }else if("TargetStageIDs".equals(attributeName)){
                         targetStageIds =nodeValue.split("\\|");
                     }else if("LinkSourcePinIDs".equals(attributeName)){
                         linkSourcePinIds =nodeValue.split("\\|");
                     }else if("LinkTypes".equals(attributeName)){
                         linkTypes =nodeValue.split("\\|");
                     }
                  
                }
            }
        }catch(Exception e){
            logger.debug("Exception Occured ", e);            
        }
       
    }
    
    /**
     * Builds the links map. For stage i it reads entry i of each parallel array, so
     * constructSkeleton must have filled them all first. For each link it takes the link's source
     * pin record, reads the first identifier in its Partner property, and uses the Name property
     * of that partner record as the next stage's name. Each stage is handled in its own try, so a
     * failure on one stage is logged and the loop goes on with the next.
     */
    private void prepareLinks(){
        boolean isMulti =false;
        for(int i=0;i<stageLists.length;i++){
           String stageId =  stageLists[i];
           String stageType =  stageTypes[i];
           String stageName =  stageNames[i];
           String stageTypeId =  stageTypeIds[i];
           String linkSourcePinId =  linkSourcePinIds[i];
           String linkName =  linkNames[i];
           try{
             // A blank link name means the stage has no outgoing link and adds nothing.
             if(null!=linkName &&  linkName.trim().length()>=1 ){   
               // A comma in either the link name or the pin entry sends the stage down the
               // multi-link path below.
               if(linkName.contains(",") || linkSourcePinId.contains(","))  {
                   isMulti =true;
               }
               if(!isMulti){
                   // Identifiers are spliced straight into the XPath text. An identifier
                   // containing a single quote therefore breaks the expression and ends this
                   // stage's iteration through the catch.
                   String xTgtLinkStr = "//Record[@Identifier='" +linkSourcePinId+ "']/Property[@Name='Partner']";
                     String partnerNames = (String) xPath.compile(xTgtLinkStr).evaluate(
                            xmlDocument, XPathConstants.STRING);
                    // A missing Partner property evaluates to the empty string, which splits to a
                    // single empty entry, so the length check below skips the link. With a Partner
                    // value of "A|B", only A is followed.
                    String[] partnersArr = partnerNames.split("\\|");
                    String partner = partnersArr[0];
                    if(null!=partner && partner.length() >=1){
                       String xNxtLinkStr = "//Record[@Identifier='" +partner+ "']/Property[@Name='Name']";
                       String nextStage = (String) xPath.compile(xNxtLinkStr).evaluate(
                               xmlDocument, XPathConstants.STRING);
                       List<DSStageLink> stageLinks = new ArrayList<DSStageLink>();
                        DSStageLink link = new DSStageLink();
                        link.setStageId(stageId);
                        link.setStageType(stageType);
                        link.setStageName(stageName);
                        link.setStageTypeId(stageTypeId);
                        link.setLinkName(linkName);
                        link.setLinkSourcePinId(linkSourcePinId);
                        link.setNextStageName(nextStage);
                       
                        // The first link of a stage creates its list; later links append to the
                        // existing one.
                        if(!links.containsKey(stageName)){
                           stageLinks.add(link);
                           links.put(stageName, stageLinks);
                       }else{
                           List<DSStageLink> dsLinks =   links.get(stageName);
                           dsLinks.add(link);
                           links.put(stageName, dsLinks);
                       }
                     }
               }else{
                // The two comma lists are paired by position: names "L1,L2" with pins "P1,P2" give
                // link L1 from pin P1 and link L2 from pin P2. A pin list shorter than the name
                // list throws on the missing index, which ends this stage's remaining links
                // through the catch.
                String[] linkNameStr = linkName.split("\\,");
                String[] linkSourcePins = linkSourcePinId.split("\\,");
                   for(int j=0;j< linkNameStr.length;j++){
                       String linkSourcePin = linkSourcePins[j];
                       String xTgtLinkStr = "//Record[@Identifier='" +linkSourcePin+ "']/Property[@Name='Partner']";
                       String partnerNames = (String) xPath.compile(xTgtLinkStr).evaluate(
                            xmlDocument, XPathConstants.STRING);
                    String[] partnersArr = partnerNames.split("\\|");
                    String partner = partnersArr[0];
                    if(null!=partner && partner.length() >=1){
                        List<DSStageLink> stageLinks = new ArrayList<DSStageLink>();
                       String xNxtLinkStr = "//Record[@Identifier='" +partner+ "']/Property[@Name='Name']";
                       String nextStage = (String) xPath.compile(xNxtLinkStr).evaluate(
                               xmlDocument, XPathConstants.STRING);
                        String lName = linkNameStr[j];
                        DSStageLink link = new DSStageLink();
                        link.setStageId(stageId);
                        link.setStageType(stageType);
                        link.setStageName(stageName);
                        link.setStageTypeId(stageTypeId);
                        link.setLinkName(lName);
                        link.setLinkSourcePinId(linkSourcePin);
                        link.setNextStageName(nextStage);
                        if(!links.containsKey(stageName)){
                           stageLinks.add(link);
                           links.put(stageName, stageLinks);
                       }else{
                           List<DSStageLink> dsLinks =   links.get(stageName);
                           // Duplicates are screened with the list's contains, so what counts as a
                           // repeat depends on how DSStageLink defines equality.
                           if(!dsLinks.contains(link)){
                               dsLinks.add(link);
                           }
                           links.put(stageName, dsLinks);
                       }
                     }
                   }
               }
                                
            }
           }catch(Exception e){
              // Failure of one stage is contained here, so the for loop moves on to the next
              // index.
              logger.debug("Exception Occured ", e);  
           }     
        }
    }
    
    
    /**
     * Collects the columns of one link into linkColumns. It reads the OutputPins property of the
     * link's stage and, for each pin, checks whether any column of that pin names a SourceColumn.
     * If one does, the pin is read by getLinkColumnFromOutputPin; otherwise an OutputPins string
     * is passed to getLinkColumnFromInputPin. An exception is logged and stops the remaining pins.
     */
    public void  prepareLinkColumns(DSStageLink link){
        try{
             String stageId =  link.getStageId();
             String stageName =  link.getStageName(); 
             String linkName =  link.getLinkName(); 
             String tgtStage = link.getNextStageName();
             String xOutputStr = "//Record[@Identifier='"+ stageId +"']/Property[@Name='OutputPins']";
             String outputPinStr = (String) xPath.evaluate(xOutputStr,xmlDocument, XPathConstants.STRING);
             // A single pin has no pipe. A stage without OutputPins gives the empty string, which
             // also takes this branch and matches no record.
             if(!outputPinStr.contains("|")){
                 String checkSourceCols = "//Record[@Identifier='"+  outputPinStr +"']/Collection/SubRecord/Property[@Name='SourceColumn']";
                 // BOOLEAN conversion of a node set is true when at least one node matched, so one
                 // column with a SourceColumn property is enough.
                 boolean sourceColExist =  (Boolean)xPath.evaluate(checkSourceCols, xmlDocument ,XPathConstants.BOOLEAN);
                 if (sourceColExist) {
                     List<DSStageLinkColumn> scolumns = getLinkColumnFromOutputPin(outputPinStr,stageName,linkName,tgtStage);
                     linkColumns.addAll(scolumns);
                 }else{
                     // getLinkColumnFromInputPin looks the link up in links by stage name, so that
                     // map must already hold this stage. Otherwise it throws before reaching its
                     // own try, and this method's catch handles it.
                     String xInputStr = "//Record[@Identifier='"+ stageId +"']/Property[@Name='OutputPins']";
                      String inputPinStr = (String) xPath.evaluate(xInputStr,xmlDocument, XPathConstants.STRING);
                      List<DSStageLinkColumn> scolumns =   getLinkColumnFromInputPin(inputPinStr,stageName,linkName,tgtStage);
                      linkColumns.addAll(scolumns);
                 }
             }else{
                 // Pipe-separated pins are handled one by one, each with its own SourceColumn
                 // check, and all their columns are added under the same link name. For "P1|P2",
                 // P1 may be read as output columns while P2 goes to the input reader.
                 String[] oMultiPins = outputPinStr.split("\\|");
                 for(int x=0;x<oMultiPins.length;x++){
                     String checkSourceCols = "//Record[@Identifier='"+  oMultiPins[x] +"']/Collection/SubRecord/Property[@Name='SourceColumn']";
                     boolean sourceColExist =  (Boolean)xPath.evaluate(checkSourceCols, xmlDocument ,XPathConstants.BOOLEAN);
                     if (sourceColExist) {
                         List<DSStageLinkColumn> scolumns = getLinkColumnFromOutputPin(oMultiPins[x],stageName,linkName,tgtStage);
                         linkColumns.addAll(scolumns);
                     }else{
                         // In this branch the fallback reads the OutputPins property of the pin
                         // record itself rather than that of the stage.
                         String xInputStr = "//Record[@Identifier='"+ oMultiPins[x] +"']/Property[@Name='OutputPins']";
                          String inputPinStr = (String) xPath.evaluate(xInputStr,xmlDocument, XPathConstants.STRING);
                          List<DSStageLinkColumn> scolumns = getLinkColumnFromInputPin(inputPinStr,stageName,linkName,tgtStage);
                          linkColumns.addAll(scolumns);
                     }
                 }
                
             }
                         
        }catch(Exception e){
            logger.debug("Exception Occured ", e);  
        }
    }

    /**
     * Turns each column SubRecord of an output pin into a DSStageLinkColumn. The source
     * environment is the stage name, and the target environment and source table are both the link
     * name. Property values are copied by matching the property name case-insensitively. Any
     * exception is logged and the columns collected until then are returned; the column being
     * built at that moment is dropped.
     */
    public List<DSStageLinkColumn> getLinkColumnFromOutputPin(String _outputPin,String stageName,String linkName,String tgtStage){
      
      List<DSStageLinkColumn>  stageLinkColumns = new ArrayList<DSStageLinkColumn>();
      String xOutputColStr = "//Record[@Identifier='" + _outputPin + "']";
        try{
             // The link name must equal a whole entry of linkNames. A name taken from a
             // comma-joined entry, such as L1 from "L1,L2", gives -1. Reading linkTypes at -1 then
             // throws once a KeyExpression property is met, which ends the scan through the catch.
             int index = Arrays.asList(linkNames). indexOf(linkName);
             // The existence test looks for an OutputColumn collection, but once one exists, the
             // SubRecords of every Collection under the record are read.
             boolean doesOutputPinsExist =  (Boolean)xPath.evaluate(xOutputColStr+"/Collection[@Type='OutputColumn']", xmlDocument ,XPathConstants.BOOLEAN);
             if(doesOutputPinsExist){
                 NodeList outputPins = (NodeList) xPath.evaluate(xOutputColStr + "/Collection/SubRecord",xmlDocument  , XPathConstants.NODESET);
                 for(int j=0;j<outputPins.getLength();j++){
                     Node node = outputPins.item(j);                                       
                     NodeList childNodes = node.getChildNodes(); 
                     DSStageLinkColumn column = new DSStageLinkColumn();
                     column.setSrcEnvName(stageName);
                     column.setTgtEnvName(linkName);
                     column.setSrcTableName(linkName);                        
                     for(int c=0;c<childNodes.getLength();c++){
                               Node item = childNodes.item(c);
                               String nodeName =  item.getNodeName();
                              if(nodeName.equalsIgnoreCase("Property") ){
                                    // The first attribute of each Property is taken as its name,
                                    // so a Property without attributes throws here.
                                    String propName = item.getAttributes().item(0).getNodeValue();
                                    String propValue = item.getTextContent();
                                   if(propName.equalsIgnoreCase("Name") ){
                                         column.setTgtColName(propValue);
                                      }if(propName.equalsIgnoreCase("sqltype") ){
                                         column.setSqlType(propValue);
                                      }if(propName.equalsIgnoreCase("precision") ){
                                         column.setPrecision(propValue);            
                                      }if(propName.equalsIgnoreCase("scale") ){
                                         column.setScale(propValue);            
                                      }if(propName.equalsIgnoreCase("parsedDerivation") ){
                                         column.setParsedDerivation(propValue);            
                                      }if(propName.equalsIgnoreCase("sourcecolumn") ){
                                         column.setSrcColName(propValue);            
                                      }if(propName.equalsIgnoreCase("tabledef") ){
                                         column.setTableDef(propValue);            
                                      }if(propName.equalsIgnoreCase("KeyExpression") &&linkTypes[index].equalsIgnoreCase("2")){
                                         column.setLookupOn(propValue);            
                                      }if(propName.equalsIgnoreCase("derivation") ){
                                         column.setDerivation(propValue);            
                                      }if(propName.equalsIgnoreCase("ColumnReference") ){
                                        column.setRefColumn(propValue);            
                                      }
                               }
                     }
                     // Each SubRecord read without an exception adds one column, even when none of
                     // its properties matched.
                     stageLinkColumns.add(column);
                }
             }                                   
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        
        return stageLinkColumns;
      
  }
    
  /**
   * Builds the columns of a link read from an input pin. It first finds the link by name in this
   * stage's entry in links, follows it to its next stage, and takes that stage's last link as the
   * target, which supplies the target environment and table when it exists. Each column's Name
   * serves as both source and target column name. The link loop runs outside the try, so a stage
   * missing from links throws to the caller.
   */
  public List<DSStageLinkColumn> getLinkColumnFromInputPin(String _inputPin,String stageName,String linkName,String tgtStage){
      // Same whole-entry lookup as in getLinkColumnFromOutputPin; a result of -1 matters only when
      // a KeyExpression property is reached.
      int index = Arrays.asList(linkNames). indexOf(linkName);
      List<DSStageLinkColumn>  stageLinkColumns = new ArrayList<DSStageLinkColumn>();
      String xOutputColStr = "//Record[@Identifier='" + _inputPin + "']";
      List<DSStageLink> curLinks =  links.get(stageName);
      DSStageLink curLink = null;
      DSStageLink nextLink= null;
      // the last link of the following stage becomes the target of this link
      for (DSStageLink l: curLinks){
          if(l.getLinkName().equalsIgnoreCase(linkName)){
              curLink = l;
              // Next-stage names of one character or less are skipped, as are names with no entry
              // in links; both cases leave nextLink null.
              if(null!=curLink && curLink.getNextStageName().trim().length() >1 && null!= links.get(curLink.getNextStageName())){
                  for(DSStageLink nLink : links.get(curLink.getNextStageName())){
                      nextLink = nLink;
                  }
              }
          }
      }
        try{
             boolean doesOutputPinsExist =  (Boolean)xPath.evaluate(xOutputColStr+"/Collection[@Type='OutputColumn']", xmlDocument ,XPathConstants.BOOLEAN);
             if(doesOutputPinsExist){
                 NodeList outputPins = (NodeList) xPath.evaluate(xOutputColStr+ "/Collection/SubRecord",xmlDocument  , XPathConstants.NODESET);
                 for(int j=0;j<outputPins.getLength();j++){
                     Node node = outputPins.item(j);                                       
                     NodeList childNodes = node.getChildNodes(); 
                     DSStageLinkColumn column = new DSStageLinkColumn();
                     column.setSrcEnvName(stageName);
                     column.setSrcTableName(linkName);                        
                     // Without a next link, the target environment and table stay unset while the
                     // column names are still filled.
                     if(null!=nextLink){
                             column.setTgtEnvName(nextLink.getStageName());
                             column.setTgtTableName(nextLink.getLinkName());
                       }     
                     for(int c=0;c<childNodes.getLength();c++){
                               Node item = childNodes.item(c);
                               String nodeName =  item.getNodeName();
                              if(nodeName.equalsIgnoreCase("Property") ){
                                    String propName = item.getAttributes().item(0).getNodeValue();
                                    String propValue = item.getTextContent();
                                   if(propName.equalsIgnoreCase("Name") ){                                     
                                         column.setSrcColName(propValue);
                                         column.setTgtColName(propValue);
                                   }else if(propName.equalsIgnoreCase("sqltype") ){
                                         column.setSqlType(propValue);
                                   }else if(propName.equalsIgnoreCase("precision") ){
                                         column.setPrecision(propValue);            
                                   }else if(propName.equalsIgnoreCase("scale") ){
                                         column.setScale(propValue);            
                                   }else if(propName.equalsIgnoreCase("parsedDerivation") ){
                                         column.setParsedDerivation(propValue);            
                                   }else if(propName.equalsIgnoreCase("tabledef") ){
                                         column.setTableDef(propValue);            
                                   }else if(propName.equalsIgnoreCase("derivation") ){
                                         column.setDerivation(propValue);            
                                   }else if(propName.equalsIgnoreCase("ColumnReference") ){
                                        column.setRefColumn(propValue);            
                                   }else if(propName.equalsIgnoreCase("KeyExpression") &&linkTypes[index].equalsIgnoreCase("2")){
                                         // The source column here is whatever Name set earlier in
                                         // the SubRecord, so a KeyExpression that precedes Name
                                         // yields "null" as the last part. With nextLink null, the
                                         // next line throws and the catch returns the columns
                                         // built so far.
                                         column.setLookupOn(stageName+"."+linkName+"."+column.getSrcColName() );
                                         column.setSrcEnvName(nextLink.getStageName());
                                         column.setSrcTableName(null);
                                         column.setSrcColName(propValue);           
                                         column.setTgtEnvName(null);
                                         column.setTgtTableName(null);
                                         column.setTgtColName(null);
                                      }
                               }
                     }
                     stageLinkColumns.add(column);
                }
             }                                   
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        
        return stageLinkColumns;
      
  }
  
    /**
     * Walks the stage identifiers of the first StageList property and evaluates each stage's
     * InputPins; it sets no field and returns nothing. Without a StageList property, item(0) is
     * null and the resulting exception is logged.
     */
    public void readSources(){        
        String sourceStr = "/DSExport/Job/Record/Property[@Name='StageList']";
         try{
          NodeList nodeList = (NodeList) xPath.compile(sourceStr).evaluate(
                  xmlDocument, XPathConstants.NODESET);
             String stages =  nodeList.item(0).getFirstChild().getNodeValue();
             
             String[] stageArr = stages.split("\\|");
             
             for(String stg: stageArr ){
                 String expressionforSrcs ="/DSExport/Job/Record[@Identifier='"+stg+"']/Property[@Name='InputPins']";
                 NodeList list = (NodeList) xPath.compile(expressionforSrcs).evaluate(
                     xmlDocument, XPathConstants.NODESET);
                 
             }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        
    }
    
    // stages without output pins are targets, stages without input pins are sources
    public static HashMap getAllSrcTgt(XPath xPath, Document xmlDocument) {
    	// Raw map with key "srcs" for stages lacking InputPins and key "tgt" for stages lacking
    	// OutputPins, each list in StageList order. A stage with neither property lands in both.
    	// The keys are put only after the loop, so any exception leaves the map empty. For
    	// example, StageList "S1|S2", where S1 has only OutputPins and S2 only InputPins, gives
    	// srcs=[S1] and tgt=[S2].
    	HashMap whp = new HashMap();
        try {
            ArrayList allTgs = new ArrayList();
            ArrayList allSrc = new ArrayList();
            String expressionfroOutputpins ="/DSExport/Job/Record/Property[@Name='StageList']";
            NodeList nodeList = (NodeList) xPath.compile(expressionfroOutputpins).evaluate(
                    xmlDocument, XPathConstants.NODESET);
            // getFirstChild takes the first text node of the property. An empty StageList property
            // has none, which throws and is logged.
            String satges =  nodeList.item(0).getFirstChild().getNodeValue();
            
            String[] stageArr = satges.split("\\|");
            
            for(String stg: stageArr ){
                String expressionfortgts ="/DSExport/Job/Record[@Identifier='"+stg+"']/Property[@Name='OutputPins']";
                NodeList nodeListforTgts = (NodeList) xPath.compile(expressionfortgts).evaluate(
                        xmlDocument, XPathConstants.NODESET);
                if(nodeListforTgts.getLength() !=0){
                     String outputcnt =  nodeListforTgts.item(0).getFirstChild().getNodeValue();
                 } else{
                     allTgs.add(stg);
                 }
                
                String expressionforSrcs ="/DSExport/Job/Record[@Identifier='"+stg+"']/Property[@Name='InputPins']";
                NodeList nodeListforSrc = (NodeList) xPath.compile(expressionforSrcs).evaluate(
                        xmlDocument, XPathConstants.NODESET);
                if(nodeListforSrc.getLength() !=0){
                     String outputcnt =  nodeListforSrc.item(0).getFirstChild().getNodeValue();
                  }
                  else{
                     allSrc.add(stg);
                 }
             }
            whp.put("srcs", allSrc);
            whp.put("tgt", allTgs);
            for(int i=0;i<allTgs.size();i++){
            	System.out.println("...Tgt.. " + (allTgs.get(i)));
            }
            for(int i=0;i<allSrc.size();i++){
            	System.out.println("..Src.. " + (allSrc.get(i)));
            }
            
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            
        }
		return whp;
    }

    /**
     * Scans every record of the four listed stage types. For each, it walks the record's Property
     * elements, collecting name, type, input and output pins and next id. It reads input columns
     * through findColumnsStage and output columns through readColumns. Stages with output pins go
     * into componentMap as a DSStage, and those that never showed any are handed to readTargets.
     * One try spans all records, so an exception on one, such as a non-numeric nextid, stops the
     * scan for the rest.
     */
    public void readTransformations() {
        String transStr = "//Record[@Type='TransformerStage' or @Type='CustomStage' or @Type='HashedFileStage' or @Type='SeqFileStage' ]";
        try{
            NodeList transList = (NodeList) xPath.evaluate(
                    transStr, xmlDocument, XPathConstants.NODESET);
            for(int i=0;i<transList.getLength();i++){
                NamedNodeMap transAttributes = transList.item(i).getAttributes();
                // The record's first attribute value is taken as its identifier.
                String identifier = transAttributes.item(0).getNodeValue();
                // Starts as a target. An OutputPins value sets it false, and because outputLink
                // keeps its value across properties, it stays false from then on.
                boolean isTarget = true;
                String stageName = "";
                String stageType = "";
                Integer nextId= 0;
                String inputLink = "";
                String outputLink = "";
                DSStage stage = null;
                String stageMetaStr = "//Record[@Identifier='" + identifier + "']/Property";
                NodeList stageMetaList = (NodeList) xPath.compile(stageMetaStr).evaluate(
                        xmlDocument, XPathConstants.NODESET);
                for(int j=0;j<stageMetaList.getLength();j++){
                    String nodeValue = stageMetaList.item(j).getTextContent();
                    NamedNodeMap metaAttrs = stageMetaList.item(j).getAttributes();
                    for(int m=0;m<metaAttrs.getLength();m++){
                        String propName = metaAttrs.item(m).getNodeValue();
                        if(propName.equalsIgnoreCase("Name")){
                            stageName = nodeValue;
                        }if (propName.equalsIgnoreCase("StageType")){
                            stageType =nodeValue;
                        }if(propName.equalsIgnoreCase("InputPins")){
                            inputLink = nodeValue;
                        }if(propName.equalsIgnoreCase("OutputPins")){
                            outputLink = nodeValue;
                        }if(propName.equalsIgnoreCase("nextid")){
                            nextId = Integer.parseInt(nodeValue);
                        }
                        // The stage is rebuilt on each attribute of each property with the values
                        // gathered so far, and its columns are read again each time. The object
                        // left in componentMap is therefore the one built after the last
                        // attribute.
                        stage = new DSStage(identifier, stageName, stageType, inputLink, outputLink);
                        stage.setNextId(nextId);
                        if(null!=inputLink &&inputLink.length()>1){
                            System.out.println("Input Link : "+inputLink);
                            // findColumnsStage returns null only when the pin record has neither
                            // columns nor a Partner property; the input columns are then left
                            // unset.
                            String inputColLink = findColumnsStage(inputLink);
                            if(null!=inputColLink){
                                Set<DSColumn> inputCols  = readColumns(inputColLink);
                                stage.setInputColumns(inputCols);
                            }
                            isTarget = true;
                        }
                        if(null!=outputLink && outputLink.length() > 1){
                            System.out.println(identifier + ", OutputLink : "+outputLink);
                            Set<DSColumn> outputPins = readColumns(outputLink);                            
                            isTarget = false;
                            stage.setOutputColumns(outputPins);
                        }
                        if(!isTarget){
                            componentMap.put(identifier, stage);
                        }
                        
                    }
                    
                }
                // A stage that never showed an output pin is stored by readTargets as a DSTarget
                // under the same identifier.
                if(isTarget){
                    readTargets(identifier);
                }
                
            }
            } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            
        }
           
    }
    
    /**
     * Finds the record to read columns from for a pin. A record with a Collection child answers
     * with its own identifier. Without one, each Partner token not already on partnerPath is tried
     * recursively, and the first token whose call returns non-null is returned. A record with
     * neither columns nor partners gives null, and an exception gives the identifier back.
     */
    public String findColumnsStage(String identifier){
        try{
            boolean doesColumnsExist =  (Boolean)xPath.evaluate("//Record[@Identifier='"+identifier+"']/Collection", xmlDocument ,XPathConstants.BOOLEAN);
           if(!doesColumnsExist){
               System.out.println("No Cols exist for : "+identifier+ " Checking partners .. ");
                boolean partnerExist = (Boolean)xPath.evaluate("//Record[@Identifier='"+identifier+"']/Property[@Name='Partner']", xmlDocument ,XPathConstants.BOOLEAN);
               if(partnerExist){
                    String partnerNames = (String) xPath.evaluate("//Record[@Identifier='"+identifier+"']/Property[@Name='Partner']", xmlDocument  , XPathConstants.STRING);
                   
                    String delimiter = "|";
                    StringTokenizer partners = new StringTokenizer(partnerNames, delimiter);
                    String token = "";

                // first partner that leads to a record with columns
                partnerPath.add(identifier);
                // StringTokenizer skips empty tokens, so "A||B" tries A and then B. Trace: P1 has
                // no Collection and Partner "P2|P3"; P2 has neither a collection nor a partner and
                // returns null; P3 has a Collection and returns "P3", so P1 returns "P3". If P3
                // instead had no collection but Partner "P1", P1 is on the path and skipped, P3
                // falls through to return "P3", and P1 still returns "P3".
                while(partners.hasMoreTokens()){
                    token = partners.nextToken();
                    System.out.println("Getting Info for partner : " + token);
                    // If no partner resolves, the method falls through and returns the original
                    // identifier. Partners already on the current chain are skipped.
                    if(!partnerPath.contains(token) && null!=findColumnsStage(token)){
                        // The returned value is the direct partner token, not the deeper record
                        // its own call found. Removing the identifier first keeps partnerPath
                        // limited to the chain still being followed.
                        partnerPath.remove(identifier);
                        return token;
                       
                    }
                }
                // Cleared here too, so a later, separate search may visit this identifier again.
                partnerPath.remove(identifier);
                    
                    
                    
               }
               else{
                   System.out.println("No Partners for : "+identifier);
                    return null;
               }
           }else{
              System.out.println("Columns found for : "+identifier); 
           }
        }catch(Exception e){
            logger.debug("Exception Occured ", e);
            return identifier;
        }
        return identifier;
    }
    
    /**
     * Builds a DSTarget for one record and stores it in componentMap. It reads the record's Name,
     * its input pin and its UnixFormat. If the input pin record has a Collection, its columns are
     * read directly; otherwise the pin's Partner tokens are followed. UnixFormat is parsed as an
     * integer, so a record without a numeric UnixFormat throws and no target is stored.
     */
    public void readTargets(String _identifier) {
        String targetStr = "//Record[@Identifier='"+_identifier+"']";
        try{
            
            NodeList tNodeList = (NodeList) xPath.evaluate(
                    targetStr, xmlDocument, XPathConstants.NODESET);
           for(int i=0;i<tNodeList.getLength();i++){
                NamedNodeMap tgtAttributes = tNodeList.item(i).getAttributes();
                 // The first attribute value is used as the identifier and the third as the target
                 // type; a record with fewer than three attributes throws here.
                 String identifier = tgtAttributes.item(0).getNodeValue();   
                String type = tgtAttributes.item(2).getNodeValue();
                 String xTargetAttrStr ="/DSExport/Job/Record[@Identifier='"+ identifier +"']//following-sibling::*";
                 NodeList tgtNodes = (NodeList) xPath.evaluate(
                         xTargetAttrStr, xmlDocument, XPathConstants.NODESET);
                 for(int x=0;x<tgtNodes.getLength();x++){
                     NamedNodeMap tgtAttrs = tgtNodes.item(i).getAttributes();
                     String tgtAttrName = tgtNodes.item(i).getNodeValue();
                        for(int j=0;j<tgtAttrs.getLength();j++){
                        String attributeName = tgtAttrs.item(j).getNodeValue();
                        
                     }
                 }
                 String targetNameStr = "//Record[@Identifier='" + identifier + "']/Property[@Name='Name']";
                 String tgtName = (String) xPath.evaluate(
                         targetNameStr, xmlDocument, XPathConstants.STRING);
                 String inputPinStr = "//Record[@Identifier='" + identifier + "']/Property[@Name='InputPins']";
                 String inputPinName = (String) xPath.evaluate(
                         inputPinStr, xmlDocument, XPathConstants.STRING);
                 boolean colExists = (Boolean)xPath.evaluate("//Record[@Identifier='" + inputPinName + "']/Collection", xmlDocument ,XPathConstants.BOOLEAN);
                 
                 String xUnixFormat =  "//Record[@Identifier='" + identifier + "']/Property[@Name='UnixFormat']";
                 String unixFormat  = (String) xPath.evaluate(
                         xUnixFormat, xmlDocument, XPathConstants.STRING);
                 DSTarget target = new DSTarget(_identifier, tgtName, type);
                 target.setUnixFormat(Integer.parseInt(unixFormat));
                 
                 if(!colExists){
                     String partnerStr = (String) xPath.evaluate("//Record[@Identifier='" + inputPinName + "']/Property[@Name='Partner']", xmlDocument ,XPathConstants.STRING);
                     // The partner list is split on the pin's own Delimiter property.
                     // StringTokenizer treats each character of that string as a separator, and an
                     // empty delimiter leaves the whole list as one token.
                     String delimiter = (String) xPath.evaluate("//Record[@Identifier='" + inputPinName + "']/Property[@Name='Delimiter']", xmlDocument ,XPathConstants.STRING);
                     StringTokenizer tokens = new StringTokenizer(partnerStr, delimiter);
                         
                     while(tokens.hasMoreTokens()){
                         String partnerName = tokens.nextToken();
                         // A partner whose Name equals "merge", ignoring case, also has the
                         // columns of its OutputPins read.
                         String name = (String) xPath.evaluate("//Record[@Identifier='"+  partnerName +"']/Property[@Name='Name']", xmlDocument ,XPathConstants.STRING);
                         if(name.equalsIgnoreCase("merge")){
                             String outputPinStr = (String) xPath.evaluate("//Record[@Identifier='"+  partnerName +"']/Property[@Name='OutputPins']", xmlDocument ,XPathConstants.STRING);
                             if( null!=outputPinStr &&outputPinStr.trim().length() >=1 ){
                               Set<DSColumn> columns = readColumns(outputPinStr);
                                target.setInputColumns(columns);
                             }
                         }
                         
                         boolean multiOuts = (Boolean)xPath.evaluate("//Record[@Identifier='"+  partnerName +"']/Collection/SubRecord", xmlDocument ,XPathConstants.BOOLEAN);
                         // setInputColumns runs again for every token, so the target keeps the
                         // columns read last, from this call on the last partner.
                         Set<DSColumn> columns = readTargetColumns(partnerName);
                         target.setInputColumns(columns);
                     }
                 }else{
                  // An input pin with its own columns is read directly, in document order.
                  Set<DSColumn> columns = readColumns(inputPinName);
                  target.setInputColumns(columns);
                 }
                 
                 // Stored under the identifier read from the record's attribute.
                 componentMap.put(identifier, target);
                                
            }
            } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            
        }
     
    }
    
    
    /**
     * Reads each SubRecord of the record's Collection elements into a DSColumn. The LinkedHashSet
     * keeps document order and drops a column equal to one already added, by DSColumn's equality.
     * Precision and scale are parsed as integers, so a non-numeric value ends the read through the
     * catch and returns the columns added before it.
     */
    private Set<DSColumn> readColumns(String name) {
        System.out.println("Reading cols for : " + name);
        Set<DSColumn> columns = new LinkedHashSet<DSColumn>();
        try{
            String recordMetaStr = "//Record[@Identifier='"+name+"']/Collection/SubRecord";
            NodeList metaList = (NodeList) xPath.evaluate(
                    recordMetaStr, xmlDocument, XPathConstants.NODESET);
            for(int i=0;i<metaList.getLength();i++){
                Node node = metaList.item(i);
                NodeList childNodes = node.getChildNodes();                
                DSColumn column = new DSColumn();
                for(int j=0;j<childNodes.getLength();j++){
                    Node item = childNodes.item(j);
                    String nodeName =  item.getNodeName();
                    if(nodeName.equalsIgnoreCase("Property")){
                        String propName = item.getAttributes().item(0).getNodeValue();
                        String propValue = item.getTextContent();
                        if(propName.equalsIgnoreCase("Name")){
                            column.setName(propValue);
                        }if(propName.equalsIgnoreCase("sqltype")){
                            column.setSqlType(propValue);
                        }if(propName.equalsIgnoreCase("precision")){
                            column.setPrecision(Integer.parseInt(propValue));            
                        }if(propName.equalsIgnoreCase("scale")){
                            column.setScale(Integer.parseInt(propValue));            
                        }if(propName.equalsIgnoreCase("parsedDerivation")){
                            column.setParsedDerivedColumn(propValue);            
                        }if(propName.equalsIgnoreCase("sourcecolumn")){
                            column.setSourceColumn(propValue);            
                        }if(propName.equalsIgnoreCase("tabledef")){
                            column.setTableDef(propValue);            
                        }if(propName.equalsIgnoreCase("derivation")){
                            column.setDerivedColumn(propValue);            
                        }if(propName.equalsIgnoreCase("ColumnReference")){
                            column.setRefColumn(propValue);            
                        }
                        
                    }
                    
                }
                columns.add(column);
            }
            
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            
        }
        
         return columns;
    }
    
    /**
     * Same property mapping as readColumns, but the HashSet does not keep document order. As
     * there, a non-numeric precision or scale ends the read and returns what was collected.
     */
    private Set<DSColumn> readTargetColumns(String name) {
        Set<DSColumn> columns = new HashSet<DSColumn>();
        try{
            String recordMetaStr = "//Record[@Identifier='"+name+"']/Collection/SubRecord";
            NodeList metaList = (NodeList) xPath.evaluate(
                    recordMetaStr, xmlDocument, XPathConstants.NODESET);
            for(int i=0;i<metaList.getLength();i++){
                Node node = metaList.item(i);
                NodeList childNodes = node.getChildNodes();                
                DSColumn column = new DSColumn();
                for(int j=0;j<childNodes.getLength();j++){
                    Node item = childNodes.item(j);
                    String nodeName =  item.getNodeName();
                    if(nodeName.equalsIgnoreCase("Property")){
                        String propName = item.getAttributes().item(0).getNodeValue();
                        String propValue = item.getTextContent();
                        if(propName.equalsIgnoreCase("Name")){
                            column.setName(propValue);
                        }if(propName.equalsIgnoreCase("sqltype")){
                            column.setSqlType(propValue);
                        }if(propName.equalsIgnoreCase("precision")){
                            column.setPrecision(Integer.parseInt(propValue));            
                        }if(propName.equalsIgnoreCase("scale")){
                            column.setScale(Integer.parseInt(propValue));            
                        }if(propName.equalsIgnoreCase("parsedDerivation")){
                            column.setParsedDerivedColumn(propValue);            
                        }if(propName.equalsIgnoreCase("sourcecolumn")){
                            column.setSourceColumn(propValue);            
                        }if(propName.equalsIgnoreCase("tabledef")){
                            column.setTableDef(propValue);            
                        }if(propName.equalsIgnoreCase("derivation")){
                            column.setDerivedColumn(propValue);            
                        }if(propName.equalsIgnoreCase("ColumnReference")){
                            column.setRefColumn(propValue);            
                        }
                        
                    }
                    
                }
                columns.add(column);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            
        }
        
        
         return columns;
    }
    public Document getXmlDocument() {
        return xmlDocument;
    }

    public void setXmlDocument(Document xmlDocument) {
        this.xmlDocument = xmlDocument;
    }

    public XPath getxPath() {
        return xPath;
    }

    public void setxPath(XPath xPath) {
        this.xPath = xPath;
    }

    /**
     * Returns the map itself, so changes made by the caller show up in this reader.
     */
    public Map<String, DSComponent> getComponentMap() {
        return componentMap;
    }

   
    /**
     * @return the links
     */
    public Map<String, List<DSStageLink>> getLinks() {
        return links;
    }

    /**
     * @param links the links to set
     */
    public void setLinks(Map<String, List<DSStageLink>> links) {
        this.links = links;
    }

    /**
     * Returns the list itself, holding every column collected so far by prepareLinkColumns.
     */
    public List<DSStageLinkColumn> getLinkColumns() {
        return linkColumns;
    }
        

  /**
   * Runs one read of a fixed export path, configures the connection pool from a properties file
   * and prepares four insert statements. These are components with 7 parameters and generated
   * keys, component columns with 13, component properties with 3, and mapping specifications with
   * 21. A failed read returns null from readXML without stopping the rest. Statements and
   * connection are released in the finally block.
   */
  public static void main(String[] args) {
      Connection con = null;
        PreparedStatement pstm =null;
        PreparedStatement pstm1 =null;
        PreparedStatement pstm2 =null;
        PreparedStatement pstm3 =null;
      try{
          DataStageReader ds = new DataStageReader("D:\\Alex\\Temp\\PC\\DS\\J_1.xml");
                ds.readXML();  
                // The pool has to be configured before getConnection, which comes next.
                initConnectionPoolFromDBProperties();
                 con = ADSConnectionPool.getConnection();
                 String insertCompQuery = "insert into AMM_ETL_COMPONENTS(AMM_ETL_COMP_NAME, AMM_ETL_COMP_TYPE, AMM_ETL_COMP_IDENTIFIER, AMM_ETL_COMP_NXT_COMP_ID, AMM_ETL_COMP_PARTNERS, AMM_ETL_COMP_OUT_PIN, AMM_ETL_COMP_IN_PIN)  values (?, ?, ?, ?, ?, ?, ?) ";
                 // The square brackets quote identifiers in SQL Server syntax. The number of
                 // placeholders must match the column list, here 13 each.
                 String insertCompColumnsQuery = "INSERT INTO AMM_ETL_COMPONENT_COLUMNS (AMM_ETL_COMP_COL_NAME ,AMM_ETL_COMP_COL_DATATYPE ,AMM_ETL_COMP_COL_LENGTH ,[AMM_ETL_COMP_COL_PRECISION] ,[AMM_ETL_COMP_COL_SCALE] ,[AMM_ETL_COMP_COL_NULLABLE] ,[AMM_ETL_COMP_COL_SQLTYPE] ,[AMM_ETL_COMP_COL_DERIVED_NAME] ,[AMM_ETL_COMP_COL_PARSED_DER] ,[AMM_ETL_COMP_COL_TAB_DEF] ,[AMM_ETL_COMP_COL_SRC_COL] ,[AMM_ETL_COMP_REF_ID] ,[AMM_ETL_COMP_OUTPUT_COL]) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
                 String insertCompProperties = "INSERT INTO [AMM_ETL_COMPONENT_PROPS] ([AMM_ETL_COMP_PROP_NAME] , [AMM_ETL_COMP_ID] ,[AMM_ETL_COMP_PROP_VAL]) VALUES (?, ?, ?)";
                 String insertMapSpec = "INSERT INTO [MAPPING_SPECIFICATION] ([PROJ_ID] ,[MAP_ID] ,[MAP_SEQ_ID] ,SRC_SYSTEM_ENVIRONMENT_NAME, [SRC_TABLE_NAME] ,[SRC_COLUMN_NAME] , SRC_COL_LENGTH, SRC_COL_PRECISION, SRC_COL_SCALE, TGT_SYSTEM_ENVIRONMENT_NAME, [TGT_TABLE_NAME] ,[TGT_COLUMN_NAME] ,TGT_COL_LENGTH, TGT_COL_PRECISION, TGT_COL_SCALE, [BUSINESS_RULE], [LOOKUP_ON], [CREATED_BY] ,[CREATED_DATETIME], src_COL_DATATYPE, tgt_COL_DATATYPE) VALUES  (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                 pstm = con.prepareStatement(insertCompQuery, PreparedStatement.RETURN_GENERATED_KEYS);
                  pstm1 = con.prepareStatement(insertCompColumnsQuery);
                  pstm2 = con.prepareStatement(insertCompProperties);
                 pstm3 = con.prepareStatement(insertMapSpec);
                 
                 int projId = 1;
                 int mapId= 4;
              System.out.println("Operation completed ");
      }catch (Exception ex) {
            ex.printStackTrace();
      }
        finally {
            // Statements are released before the connection they came from. An exception from any
            // release is logged at error level and skips the releases after it.
            try {
                 ADSConnectionPool.release(pstm);
                ADSConnectionPool.release(pstm1);
                 ADSConnectionPool.release(pstm2);
                 ADSConnectionPool.release(pstm3);
                ADSConnectionPool.release(con);
            } catch (Exception ex) {
                logger.error(ex.getMessage());
            }
        }
    }

                  

    /**
     * Loads the database settings and hands them to the connection pool. Missing keys fall back to
     * defaults: the SQL Server driver class, database type SQLSERVER, one partition, and 5 minimum
     * and 10 maximum connections per partition. URL, UserName and Password have no defaults and
     * stay null when absent. Any failure here, including a non-numeric count, is logged at error
     * level and leaves the pool unconfigured.
     */
    private static void initConnectionPoolFromDBProperties() throws IOException, SQLException, ClassNotFoundException {
        Properties properties = new Properties();
        String path = "D:\\Projects\\MyProject\\DSConversion\\amm\\src\\main\\webapp\\WEB-INF\\database";
        PropertyReader propertyReader = new PropertyReader();
        propertyReader.loadProperties(path);
        // try-with-resources closes the stream whether loading succeeds or not.
        try (InputStream inputstream = new FileInputStream(path + "\\application.properties")) {
            properties.load(inputstream);
            String driverName = properties.getProperty("DriverName", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
            String url = properties.getProperty("URL");
            String userName = properties.getProperty("UserName");
            String secretCode = properties.getProperty("Password");
            String db_type = properties.getProperty("DBType", "SQLSERVER");
            String partitions = properties.getProperty("ConnectionPartitions", "1");
            String minConPerPartition = properties.getProperty("MinimumConnectionsPerPartition", "5");
            String maxConPerPartition = properties.getProperty("MaximumConnectionsPerPartition", "10");
            DBProperties dbProperties = new DBProperties();
            dbProperties.setDriverName(driverName);
            dbProperties.setSecretCode(secretCode);
            dbProperties.setUrl(url);
            dbProperties.setUserName(userName);
            dbProperties.setPartitions(Integer.parseInt(partitions));
            dbProperties.setMinimumConnectionsPerPartition(Integer.parseInt(minConPerPartition));
            dbProperties.setMaximumConnectionsPerPartition(Integer.parseInt(maxConPerPartition));
            // valueOf needs a value spelled exactly as a DatabaseType constant. Anything else
            // throws IllegalArgumentException, which the catch logs.
            dbProperties.setDatabaseType(DBProperties.DatabaseType.valueOf(db_type));
            ADSConnectionPool.setDBProperties(dbProperties);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        }
    }
