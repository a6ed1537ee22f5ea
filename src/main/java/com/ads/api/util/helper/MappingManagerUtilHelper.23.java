package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Exposes mapping operations as JSON or XML string responses and
 * handles legacy mapping import.
 */
public class MappingManagerUtilHelper
{
	private MappingManagerUtil _mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName()) ;

	/**
	 * Every wrapper here follows one pattern. The call's result is placed under "Output", and the
	 * response is returned as JSON or, for outputFormat "xml", converted to XML.
	 */
	public String cloneMapping(int srcNodeId,String srcnodeType,String srcMapName,boolean createNewVersion,String newMapName,int tgtNodeId, String tgtnodeType,String outputFormat) {

		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();

		try {

			RequestStatus req =  _mappingManagerUtil.cloneMapping(srcNodeId,Node.NodeType.getNodeType(srcnodeType),srcMapName,createNewVersion,newMapName,tgtNodeId ,Node.NodeType.getNodeType(tgtnodeType));
		    // The result is serialized with Jackson and then re-parsed, so it nests under "Output"
		    // as a JSON object rather than as a quoted string.
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				// On any failure "Output" is never set, so the caller gets {} (or its XML form)
				// instead of an error status.
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}
		
		

		// outputFormat must not be null. The match ignores case, and any value other than "xml"
		// returns JSON.
		if(outputFormat.equalsIgnoreCase("xml"))
		{
		
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			
			return xmlString;
		}
		return output.toString();
	}


	public String mergeMapping(int srcNodeId,String srcNodeType,String srcMapName,int tgtNodeId,String tgtNodeType,String tgtMapName, boolean createNewVersion, String changeDescription,String outputFormat) {

		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		
		try {

			RequestStatus req = _mappingManagerUtil.mergeMapping(srcNodeId, Node.NodeType.getNodeType(srcNodeType), srcMapName,tgtNodeId,Node.NodeType.getNodeType(tgtNodeType),tgtMapName, createNewVersion,changeDescription);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}
		
		
		if(outputFormat.equalsIgnoreCase("xml"))
		{
		
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			 return xmlString;
		}
		
		return output.toString();

	}


	/**
	 * This overload identifies both mappings by map id instead of by node, type and name.
	 */
	public String mergeMapping(int srcMapId,int tgtMapId, boolean createNewVersion, String changeDescription, String outputFormat)
	{	
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {

			RequestStatus req = _mappingManagerUtil.mergeMapping(srcMapId, tgtMapId, createNewVersion, changeDescription);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}


		if(outputFormat.equalsIgnoreCase("xml"))
		{
				String xmlString=CATServiceHelper.jsonToXml(output.toString());
				 return xmlString;
		}
		return output.toString();

	}


	public String deleteMappingSpecifications(String mmMapSpecIdJsonArray, String outputFormat){

		JSONObject output=new JSONObject();

		try
		{
			ObjectMapper mapper = new ObjectMapper();
			// Input must be a JSON array of ids, such as [12, 15]. Anything else makes readValue
			// throw, and the response is {}.
			List<Integer> myObjects = mapper.readValue(mmMapSpecIdJsonArray, new TypeReference<List>() { });
			RequestStatus req = _mappingManagerUtil.deleteMappingSpecifications(myObjects);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output",new JSONObject(opJSON));
		}
		catch(Exception e){
			logger.error(e.getMessage(), e);
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
			return output.toString();
	}



	public String deleteMappings(String mappingIdsJsonArray,String versionMode,float versionNo,String outputFormat)   
	{	
		JSONObject output =new JSONObject();

		try {
			    ObjectMapper mapper = new ObjectMapper();
				// Input is a JSON array of mapping ids, for example [3, 7]. versionMode is
				// converted before the call, and versionNo is passed through unchanged.
				List<Integer> myObjects = mapper.readValue(mappingIdsJsonArray, new TypeReference<List>() {});
				RequestStatus req = _mappingManagerUtil.deleteMappings(myObjects,APIConstants.VersionMode.getVersionMode(versionMode),versionNo);
				String opJSON = mapper.writeValueAsString(req);
				output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}
		
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();

	}



	// One Mapping
	public String deleteMapping(int nodeId, String nodeType,String mapName,String versionMode,float versionNo,String outputFormat)
	{ 
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		
		try {
			RequestStatus req = _mappingManagerUtil.deleteMapping(nodeId,Node.NodeType.getNodeType(nodeType),mapName, APIConstants.VersionMode.getVersionMode(versionMode), versionNo);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
	      } catch (Exception ex) {
			
			 LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured ",ex);
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
		
     }



	/**
	 * This overload deletes by node, removing the mappings under nodeId rather than a listed set.
	 */
	public String deleteMappings(int nodeId,String nodeType,String versionMode,float versionNo,String outputFormat)   
	{	
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {

			RequestStatus req = _mappingManagerUtil.deleteMappings(nodeId, Node.NodeType.getNodeType(nodeType),APIConstants.VersionMode.getVersionMode(versionMode), versionNo);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Excepton Occured: ",ex);
		    }
		
		
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}



	public  String getMappingSpecifications(String mmMapSpecIdJsonArray, String outputFormat)   
	 {	
		JSONObject output =new JSONObject();
	    List <MappingSpecificationRow> mappingsList = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> myObjects = mapper.readValue(mmMapSpecIdJsonArray,new TypeReference<List>() {});
			mappingsList = _mappingManagerUtil.getMappingSpecifications(myObjects);
	    	String opJSON = mapper.writeValueAsString(mappingsList);
			// On success "Output" is a JSON array of rows.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Unlike most wrappers here, a failure puts the exception message under "Output".
			// Callers must accept either an array or a string in that field.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		 
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			

			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			// The list results are wrapped in <root> so the XML always has a single outer element.
			return "<root>"+xmlString+"</root>";
		}
		return output.toString();
	    

	 }


	public String updateMappingSpecification(String MappingSpecificationRowObjJson,String outputFormat)    
	{
		JSONObject output =new JSONObject();
		MappingSpecificationRow mappingSpecRow = null;
		ObjectMapper mapper = new ObjectMapper();
		
		try {
			mappingSpecRow = mapper.readValue(MappingSpecificationRowObjJson, MappingSpecificationRow.class);
		    RequestStatus req = _mappingManagerUtil.updateMappingSpecification(mappingSpecRow);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));		      
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();

	}

	public String updateMappingSpecifications(String mappingSpecificationRowJsonArray , String outputFormat)   
	{	
		JSONObject output =new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// A typed collection is used so each element binds to MappingSpecificationRow. The
			// id-array methods read into a raw List instead.
			List<MappingSpecificationRow> list = mapper.readValue(mappingSpecificationRowJsonArray, 
					mapper.getTypeFactory().constructCollectionType(List.class, MappingSpecificationRow.class));
			RequestStatus req = _mappingManagerUtil.updateMappingSpecifications(list);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}


	public String moveMapping(int srcMapId,int tgtNodeId,String tgtnodeType,boolean replaceIfExists,String newMapName,String outputFormat) 
	{	
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();

		try {

			// replaceIfExists and newMapName are passed through unchanged. How a name clash is
			// handled is decided by the call.
			RequestStatus req = _mappingManagerUtil.moveMapping(srcMapId,tgtNodeId,Node.NodeType.getNodeType(tgtnodeType),replaceIfExists,newMapName);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();

	}



	public String moveMapping(int srcNodeId,String srcNodeType,String srcMapName,int tgtNodeId, String tgtnodeType,boolean replaceIfExists,String newMapName,String outputFormat) throws DaoException 
	{	
		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();

		try {

			RequestStatus req = _mappingManagerUtil.moveMapping(srcNodeId,Node.NodeType.getNodeType(srcNodeType),srcMapName,tgtNodeId,Node.NodeType.getNodeType(tgtnodeType),replaceIfExists,newMapName);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}



	public String getMappings(String MapIdsJsonArray,boolean fillSpecifications,boolean fillDocuments,String outputFormat)  
	{	
		JSONObject output =new JSONObject();	
		
		try {

			ObjectMapper mapper = new ObjectMapper();
			List<Integer> myObjects = mapper.readValue(MapIdsJsonArray, new TypeReference<List>() { });
			ArrayList<Mapping> mappingsList = _mappingManagerUtil.getMappings(myObjects, fillSpecifications, fillDocuments); 
			String opJSON = mapper.writeValueAsString(mappingsList);
			// As with specifications, a failure replaces the array with the exception message.
			output.put("Output", new JSONArray(opJSON));

	    } catch (Exception ex) {

			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			ApplicationUtil.putInJSONObject(output, "Output", ex.getMessage());

		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			// This matches the <root> wrapping of the other list response.
			return "<root>"+xmlString+"</root>";
		}

		return output.toString();
	}


	public String exportMappingToExcelByMapId(int mapId, boolean visibleColumns, boolean includePseudocode,String outputFormat )
	{	
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();

		try {
			RequestStatus req = _mappingManagerUtil.exportMappingToExcel(mapId, visibleColumns,includePseudocode);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		
		return output.toString();
	
	}


	public String exportMappingToExcel(int nodeId, String nodeType,String mapName,boolean visibleColumns, boolean includePseudocode,String outputFormat) {

		JSONObject output =new JSONObject();
		ObjectMapper mapper = new ObjectMapper();

		try {

			RequestStatus req = _mappingManagerUtil.exportMappingToExcel(nodeId, Node.NodeType.getNodeType(nodeType),mapName,visibleColumns,includePseudocode);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}


		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		
		return output.toString();
	
	}




	public String exportAll(int nodeId, String nodeType, String selectionCriteria, String exportOption, boolean includePseudoCode, boolean visibleColumns,String outputFormat)
	{	
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();
		try {
			// selectionCriteria and exportOption are converted to their enum constants before the
			// call. A conversion failure lands in the catch and returns {}.
			RequestStatus req = _mappingManagerUtil.exportAll(nodeId,Node.NodeType.getNodeType(nodeType),APIConstants.SelectionCriteria.getSelectionCriteria(selectionCriteria),APIConstants.ExportOption.getExportOption(exportOption),includePseudoCode,visibleColumns);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	
	}


	public String exportMappingXml(int nodeId,String nodeType,String selectionCriteria,String outputFormat)
	{
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();

		try {
			RequestStatus req = _mappingManagerUtil.exportMappingXml(nodeId, Node.NodeType.getNodeType(nodeType), APIConstants.SelectionCriteria.getSelectionCriteria(selectionCriteria));
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}



	public String unPublishMapById(int mapId,String outputFormat)
	{
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();

		try {
			RequestStatus req = _mappingManagerUtil.unPublishMap(mapId);
		    String opJSON = mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}







	public String unPublishMap(int nodeId, String nodeType, String mapName, float versionNo,String outputFormat)
	{
		JSONObject output =new JSONObject();	
		ObjectMapper mapper = new ObjectMapper();
		   
		try {
			// Unpublishes one version, picked by node, type, map name and versionNo. The by-id
			// overload above takes only mapId.
			RequestStatus req = _mappingManagerUtil.unPublishMap(nodeId, Node.NodeType.getNodeType(nodeType), mapName, versionNo);
		    String opJSON =mapper.writeValueAsString(req);
		    output.put("Output", new JSONObject(opJSON));
		    } catch (Exception ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ",ex);
			}
		
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
		
		
		

	}



	/**
	 * Runs the uploaded file at filePath through the import stylesheet for importedFileType and
	 * returns the transformed DOM. Every checked failure becomes a DaoException with a fixed
	 * message, and the underlying exception is not kept.
	 */
	public org.w3c.dom.Document parseXmlFileImport(String filePath, String path, String importedFileType)   throws DaoException
	{
		try 
		{
		    
			TransformerFactory factory = TransformerFactory.newInstance();
		    Templates template = null;
		    // The type match is exact and case-sensitive. Any value other than "DataStage" or
		    // "Informatica" throws an unchecked RuntimeException, which is not turned into a
		    // DaoException.
		    if(importedFileType.equals("DataStage"))
		    {
		    	// Stylesheet names are fixed, so path must be the directory that holds both
		    	// dsimportDataStage.xsl and dsimportInformatica.xsl.
		    	template = factory.newTemplates(new StreamSource(
		 		       new FileInputStream( new SaferFile(path +ApplicationUtil.AMM_FILE_SEPERATOR +"dsimportDataStage.xsl"))));
		    }
		    else if(importedFileType.equals("Informatica"))
		    {  
		    	template = factory.newTemplates(new StreamSource(
			 		     new FileInputStream(new SaferFile(path + ApplicationUtil.AMM_FILE_SEPERATOR +"dsimportInformatica.xsl"))));
		    }
		    else
		    {
		    	throw new RuntimeException("Missing Imported file type");
		    }    
		    
		    Transformer xformer = template.newTransformer();
		    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		    // The SAX reader feeds the XSLT engine directly, so namespace awareness is needed for
		    // the stylesheet's patterns to match namespaced elements.
		    parserFactory.setNamespaceAware(true);
		    // These three features keep the parser from resolving external entities or fetching an
		    // external DTD named in the uploaded file, so only the file's own content reaches the
		    // transform.
		    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    XMLReader reader = parserFactory.newSAXParser().getXMLReader();
		    Source source = new SAXSource(reader, new InputSource(new FileInputStream(new SaferFile(filePath)))); //Source file
		    
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		    org.w3c.dom.Document doc = builder.newDocument();
		      
			// The transform writes into this empty document. The caller gets the stylesheet's
			// output tree, never the parsed source.
			Result result = new DOMResult(doc);
			xformer.transform(source, result);
		              
			return doc;
		} 
		catch (ParserConfigurationException e) 
		{
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");	
		} 
		catch (SAXException e) 
		{
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");	
		} 
		catch (FileNotFoundException e) 
		{
			// This covers both a missing stylesheet and a missing source file, because both are
			// opened inside this try.
			throw new DaoException("Error occured. Unable to locate the file path");	
		} 
		catch (TransformerConfigurationException e) 
		{
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");	
		} 
		catch (TransformerException e) 
		{
			// getMessage() can be null, so it is checked before the search. A message naming
			// powrmart.dtd gets its own error, and any other transform failure is reported as a
			// template mismatch.
			if(e.getMessage() != null && e.getMessage().indexOf("powrmart.dtd") >= 0)
			{
				throw new DaoException("Error occured. Unable to locate powrmart.dtd");
			}
			else
			{
				throw new DaoException("Your mapping specifications file format does not match to the specification template");
			}
			
		}		
	}





	/**
	 * Resolves the project and subject ids for a legacy Excel import, checks the upload permission
	 * on the given node, then delegates. Only MM_PROJECT and MM_SUBJECT nodes are accepted.
	 */
	public RequestStatus importMappingLegacyExcelHelper(int nodeId, Node.NodeType nodeType, MappingImportHelper importHelper ) {


		int projectId = -1;
		int subjectId = -1;
		String nodeTypeId=null;
		
		switch(nodeType)
		{
			case MM_PROJECT:
				// A project-level import leaves subjectId at -1.
				projectId = nodeId;
				nodeTypeId=AMMObjectTypes.MM_PROJECT_ID;
				break;
			case MM_SUBJECT:
				// A subject does not carry its project in the request, so the subject is loaded to
				// find the owning project.
				Subject subject = getSubjectById(nodeId);
				projectId = subject.getProjectId();
				subjectId = nodeId;
				nodeTypeId=AMMObjectTypes.MM_SUBJECT_ID;
				break;
			// Other node types return before any permission check, with only a status message set.
			default:
				RequestStatus requestStatus = new RequestStatus();
				requestStatus.setStatusMessage("Invalid nodeType");
				return requestStatus;
		}

		// Both ids stay -1 only when nodeId itself is -1 and no project is found. For example,
		// MM_PROJECT with nodeId -1 gives projectId -1 and subjectId -1.
		if(projectId == -1 && subjectId == -1) {
			RequestStatus requestStatus = new RequestStatus();
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid node details");
			return requestStatus;
		}
		// Permission is checked on the node as passed in (its id and type id), not on the derived
		// project. A subject import is therefore authorized on the subject itself.
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),nodeTypeId, "com.ads.mm.permission.mm.mappings.uploadlegacymaps", _mappingManagerUtil.getUserDetails())){
			return importMappingLegacyExcel(projectId, subjectId, importHelper);
		}
		else{
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
		}


	}

}
