/*
 * Reads an SSIS 2014 package file and turns its data-flow pipelines into an MMMapping of columns
 * and source-to-target transformations. parseDTSX unmarshals the file and hands each executable to
 * parseExecutable, which recurses into nested executables. For each pipeline,
 * createComponentNativeMetadata runs first and pools source columns from component outputs.
 * createComponentConnectiveMetadataAndMappingTransformation runs next and pools target columns
 * from inputs, linking them to the earlier columns by lineage id. The passes share state through
 * the mapping's user-data HashMap, under MAP_COLUMNS and MAP_OUTPUT_COLUMNS. Any column left
 * without a transformation then gets a one-sided one from createTransformationForOrphanColumns.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.brivonix.util.ApplicationUtil;
import com.microsoft.sqlserver.dts2014.AnyNonPackageExecutableType;
import com.microsoft.sqlserver.dts2014.ExecutableObjectDataType;
import com.microsoft.sqlserver.dts2014.ExecutableTypePackage;
import com.microsoft.sqlserver.dts2014.PipelineComponentInputColumnType;
import com.microsoft.sqlserver.dts2014.PipelineComponentInputColumnsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentInputType;
import com.microsoft.sqlserver.dts2014.PipelineComponentInputsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentMetadataColumnType;
import com.microsoft.sqlserver.dts2014.PipelineComponentMetadataColumnsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentOutputColumnType;
import com.microsoft.sqlserver.dts2014.PipelineComponentOutputColumnsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentOutputType;
import com.microsoft.sqlserver.dts2014.PipelineComponentOutputsType;
import com.microsoft.sqlserver.dts2014.PipelineComponentPropertyType;
import com.microsoft.sqlserver.dts2014.PipelineComponentType;
import com.microsoft.sqlserver.dts2014.PipelineComponentsType;
import com.microsoft.sqlserver.dts2014.PipelineObjectDataType;
import com.microsoft.sqlserver.dts2014.PropertyExpressionElementType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SSIS2014Util extends SSISUtil {
	
	
	/**
	 * System and environment names used when the executable has no "ObjectName" property
	 * expression: source names for output columns, target names for input and external columns.
	 */
	private static final String DEFAULT_SOURCE_ENVIRONMENT_NAME = "Source Environment";
	/**
	 * Keys into the mapping's user-data map: MAP_COLUMNS holds every pooled column by SSIS refId,
	 * and MAP_OUTPUT_COLUMNS holds only the columns created from component outputs.
	 */
	private static final String MAP_COLUMNS = "MAP_COLUMNS";
	private static final String MAP_OUTPUT_COLUMNS = "MAP_OUTPUT_COLUMNS";
	
	private static final String DEFAULT_TARGET_ENVIRONMENT_NAME = "Target Environment";
	private static final String DEFAULT_SOURCE_SYSTEM_NAME = "Source System";
	private static final String DEFAULT_TARGET_SYSTEM_NAME = "Target System";
	
	private static final Logger logger = LogManager.getLogger(SSIS2014Util.class);


	/**
	 * Parse SSIS XML file
	 * 
	 * @param filename
	 * @return
	 */
	public static MMMapping parseDTSX( String filename )
	{
		// Created before parsing, so a missing file or malformed XML is only logged and still
		// returns this mapping with nothing added.
		MMMapping mapping = new MMMapping( new MMMappingUtil( ApplicationUtil.APP_PATH ) );
		try
		{
            JAXBContext jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // Reader with DTDs and external entities disabled
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
            xmlInputFactory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
            XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader( new FileInputStream(filename) );
            // The root element comes back wrapped in a JAXBElement, and its value is the package
            // object.
            JAXBElement jaxbElement = (JAXBElement)jaxbUnmarshaller.unmarshal( xmlReader );
            ExecutableTypePackage executablePkg = (ExecutableTypePackage)jaxbElement.getValue();
            if ( executablePkg != null )
            {
            	for( AnyNonPackageExecutableType executable : executablePkg.getExecutables().getExecutable() )
            	{
            		// Each top-level executable has its own try, so an exception in one is logged
            		// at debug level and the rest are still parsed. An exception inside a nested
            		// executable ends the rest of that top-level subtree.
            		try 
    				{
            			parseExecutable( executable, mapping );
					} catch (Exception e) {logger.debug("Exception Occured ", e);}
            	}
            }
		}
		catch(JAXBException ex)
		{
			logger.error("Exception Occured", ex);
		}
		catch(XMLStreamException ex)
		{
			logger.error("Exception Occured", ex);
		}
		catch(FileNotFoundException ex)
		{
			logger.error("Exception Occured ", ex);
		}		
		return mapping;
	}
	
	/**
	 * Parseing Executable Tag
	 * 
	 * @param executable
	 * @param mapping
	 */
	private static void parseExecutable( AnyNonPackageExecutableType executable, MMMapping mapping )
	{
		ExecutableObjectDataType objData = executable.getObjectData();
		if ( objData != null )
		{
			// Only executables with object data holding a pipeline with a component list
			// contribute columns; any other executable just falls through to the orphan pass and
			// its children.
			PipelineObjectDataType pipeline = objData.getPipeline();
			if ( pipeline != null )
			{
				PipelineComponentsType components = pipeline.getComponents();
				if ( components != null )
				{
					List<PipelineComponentType> plcta = components.getComponent();
					if ( plcta != null )
					{
						// Must run before the connective pass, because input columns resolve their
						// upstream column by looking up lineage ids in the map that this pass
						// fills.
						createComponentNativeMetadata( executable, plcta, mapping );
						createComponentConnectiveMetadataAndMappingTransformation( executable, plcta, mapping );
					}
				}
			}
		}
		
		// Runs after every executable, pipeline or not, and scans all columns pooled so far across
		// the whole mapping, not only this executable's.
		createTransformationForOrphanColumns( mapping );
		
		// Children are handled after the parent's own components and orphan pass, depth first.
		if ( executable.getExecutables() != null )
		{
			for( AnyNonPackageExecutableType subExecutable : executable.getExecutables().getExecutable() )
			{
				parseExecutable( subExecutable, mapping );
			}
		}
	}
	 
	/**
	 * Getting property value from PropertyExpressionType List
	 * 
	 * @param propa
	 * @param key
	 * @return
	 */
	private static String getPropertyValueFromExpressionType( List<PropertyExpressionElementType> propa, String key )
	{
		// Returns the value of the first property whose name equals key exactly, and "" when
		// either list or key is null or nothing matches. Callers treat "" as "use the default
		// name".
		if ( propa != null && key != null )
		{
			for (PropertyExpressionElementType property : propa ) 
			{
				if ( property.getName().equals(key) )
				{
					return property.getValue().toString();
				}
			}
		}
		return "";
	}
	

	/**
	 * Getting property value from PipelineComponentPropertyType List
	 * 
	 * @param propa
	 * @param key
	 * @return
	 */
	private static String getPropertyValueFromComponentType( List<PipelineComponentPropertyType> propa, String key )
	{
		// Same lookup for component properties: null names are skipped, the content of the first
		// exact match is returned, otherwise "".
		if ( propa != null && key != null )
		{
			for (PipelineComponentPropertyType property : propa ) 
			{
				if ( property.getName() != null && property.getName().toString().equals(key) )
				{
					return property.getContent().toString();
				}
			}
		}
		return "";
	}
	
	/**
	 * This method is using for creating dummy mapping transformation in case of missing input/output column for components
	 * 
	 * @param mapping
	 */
	private static void createTransformationForOrphanColumns( MMMapping mapping )
	{
		// Gives a one-sided transformation to each pooled column that has none for this mapping
		// id, so every column appears in some transformation.
		MMSystemMap supportSystemMap = mapping.getSupportSystems();
		MMMappingTransformationMap transformationMap = mapping.getTransformations();
		MMMappingTransformation transformation = null;
		
		// Fetches the shared user-data map, creating and attaching it on first use. The same
		// get-or-create steps repeat in each pass, so the call order does not matter for creation.
		HashMap<String, Object> hmUserData = null;
		Object obj = mapping.getUserData();
		if ( obj == null )
		{
			hmUserData = new HashMap<>();
			mapping.setUserData( hmUserData );
		}
		else
		{
			hmUserData = ( HashMap<String, Object> ) obj;
		}
		
		// Only values are read here (containsValue), so the declared key type does not affect the
		// check.
		HashMap<Integer, MMDBColumn> hmOutputColumnsMap = null;
		obj = hmUserData.get( MAP_OUTPUT_COLUMNS );
		if ( obj == null )
		{
			hmOutputColumnsMap = new HashMap<>();
			hmUserData.put( MAP_OUTPUT_COLUMNS, hmOutputColumnsMap );
		}
		else
		{
			hmOutputColumnsMap = (HashMap<Integer, MMDBColumn>) obj;
		}
		
		for( MMDBEnvironment environment : supportSystemMap.getAllEnvironments().values() )
		{
			for( MMDBTable table : environment.getTableMap().values() )
			{
				for( MMDBColumn column : table.getColumnMap().values() )
				{
					if ( column.getTransformations( mapping.getMappindId() ) == null || column.getTransformations( mapping.getMappindId() ).size() == 0 )
					{
						transformation = new MMMappingTransformation( mapping );
						// Columns created from component outputs become the source side, and any
						// other column becomes the target side. For example, an unconnected
						// external metadata column ends up as a target-only transformation.
						if ( hmOutputColumnsMap.containsValue( column ) )
						{
							transformation.addSourceColumn( column );
						}
						else
						{
							transformation.addTargetColumn( column );
						}
						transformationMap.add( transformation );
					}
				}
			}
		}
		
	}
	 
	/**
	 * This force method is for getting component name and tablename from components and maintaining native metadata using component name and component's input/output columns
	 * 
	 * @param executable
	 * @param plcta
	 * @param mapping
	 */
	private static void createComponentNativeMetadata( AnyNonPackageExecutableType executable, List<PipelineComponentType> plcta, MMMapping mapping )
	{		
		MMSystemMap supportSystemMap = mapping.getSupportSystems();
		
		// Reused across loop iterations and reassigned for each component.
		String componentName = "";
		String tableName = "";
		MMDBColumn dbColumn = null;
		
		HashMap<String, Object> hmUserData = null;
		Object obj = mapping.getUserData();
		if ( obj == null )
		{
			hmUserData = new HashMap<>();
			mapping.setUserData( hmUserData );
		}
		else
		{
			hmUserData = ( HashMap<String, Object> ) obj;
		}
		
		HashMap<String, MMDBColumn> hmColumnsMap = null;
		obj = hmUserData.get( MAP_COLUMNS );
		if ( obj == null )
		{
			hmColumnsMap = new HashMap<>();
			hmUserData.put( MAP_COLUMNS, hmColumnsMap );
		}
		else
		{
			hmColumnsMap = (HashMap<String, MMDBColumn>) obj;
		}
		
		HashMap<String, MMDBColumn> hmOutputColumnsMap = null;
		obj = hmUserData.get( MAP_OUTPUT_COLUMNS );
		if ( obj == null )
		{
			hmOutputColumnsMap = new HashMap<>();
			hmUserData.put( MAP_OUTPUT_COLUMNS, hmOutputColumnsMap );
		}
		else
		{
			hmOutputColumnsMap = (HashMap<String, MMDBColumn>) obj;
		}
		// The executable's "ObjectName" property expression names the system for every column in
		// this pipeline. When it is absent, "" selects the default source system name.
		String	systemName = getPropertyValueFromExpressionType( executable.getPropertyExpression(), "ObjectName" );
		
		for( PipelineComponentType plct : plcta )
		{		
			componentName = plct.getName();
			
			// Table name comes from the component's "OpenRowset" property. With no properties, or
			// a blank value, the component name is used. For example, OpenRowset
			// "[dbo].[Customer]" gives table "[dbo].[Customer]", while a component "Derived
			// Column" without that property gives table "Derived Column".
			tableName = plct.getProperties() != null ? getPropertyValueFromComponentType( plct.getProperties().getProperty(), "OpenRowset" ) : componentName;		
			tableName = tableName != null ? ( tableName.trim().length() == 0 ? componentName : tableName ) : componentName;		
			
			PipelineComponentOutputsType plcots = plct.getOutputs();
			if ( plcots != null )
			{
				List<PipelineComponentOutputType> plcota = plcots.getOutput();
				for( PipelineComponentOutputType plcot : plcota )
				{
					// Outputs whose name ends in "Error Output" are skipped, so error-row columns
					// are never pooled as sources.
					if ( plcot.getName() != null && plcot.getName().endsWith( "Error Output" ) )
					{
						continue;
					}
					PipelineComponentOutputColumnsType plcocts = plcot.getOutputColumns();
					if ( plcocts != null )
					{
						List<PipelineComponentOutputColumnType> plcocta = plcocts.getOutputColumn();
						for( PipelineComponentOutputColumnType plcoct : plcocta )
						{	
							// Each output column is pooled under the source environment. Length,
							// precision and scale are turned into strings by concatenation, and
							// the SSIS data type is converted through getDataType with the "SSIS"
							// key.
							dbColumn = supportSystemMap.createColumnInPool( 
									( systemName.equals("") ? DEFAULT_SOURCE_SYSTEM_NAME : systemName), 
									DEFAULT_SOURCE_ENVIRONMENT_NAME, 
									tableName, 
									plcoct.getName(), 
									getDataType( "SSIS", plcoct.getDataType().toString() ),
									"", 
									"", 
									"", 
									plcoct.getLength() + "", 
									"", 
									"", 
									"", 
									"", 
									"", 
									plcoct.getPrecision() + "", 
									plcoct.getScale() + "", 
									"", 
									"", 
									"", 
									"", 
									plct.getName(), 
									"", 
									"", 
									plct.getDescription(), 
									"", 
									"", 
									"", 
									"", 
									"", 
									"", 
									tableName, 
									"" );
							
							// The column is recorded by its refId in both maps: MAP_COLUMNS for
							// lineage lookups, and MAP_OUTPUT_COLUMNS to mark it as a source for
							// the orphan pass. A null result from the pool is simply not recorded.
							if ( dbColumn != null )
							{
								hmColumnsMap.put( plcoct.getRefId(), dbColumn );
								hmOutputColumnsMap.put( plcoct.getRefId(), dbColumn );
							}
						}
					}
				}
			}
		}//End For
	}


	/**
	 * This force method is using for creating connectivity metadata using component's input/output columns
	 * 
	 * @param executable
	 * @param plcta
	 * @param mapping
	 */
	private static void createComponentConnectiveMetadataAndMappingTransformation( AnyNonPackageExecutableType executable, 
			List<PipelineComponentType> plcta, 
			MMMapping mapping )
	{
		MMSystemMap supportSystemMap = mapping.getSupportSystems();
		
		String componentName = "";
		String tableName = "";
		MMDBColumn dbColumnConnected = null;
		MMDBColumn dbColumn = null;
		
		HashMap<String, Object> hmUserData = null;
		Object obj = mapping.getUserData();
		if ( obj == null )
		{
			hmUserData = new HashMap<>();
			mapping.setUserData( hmUserData );
		}
		else
		{
			hmUserData = ( HashMap<String, Object> ) obj;
		}
		
		HashMap<String, MMDBColumn> hmColumnsMap = null;
		obj = hmUserData.get( MAP_COLUMNS );
		if ( obj == null )
		{
			hmColumnsMap = new HashMap<>();
			hmUserData.put( MAP_COLUMNS, hmColumnsMap );
		}
		else
		{
			hmColumnsMap = (HashMap<String, MMDBColumn>) obj;
		}
		
		MMMappingTransformationMap transformationMap = mapping.getTransformations();		
		MMMappingTransformation transformation = null;
		// Same system-name rule as the native pass, but "" here falls back to the default target
		// system name.
		String	systemName = getPropertyValueFromExpressionType( executable.getPropertyExpression(), "ObjectName" );
	
		for( PipelineComponentType plct : plcta )
		{		
			componentName = plct.getName();
			
			// Table name is derived exactly as in the native pass, so a component's inputs and
			// outputs land in the same table name.
			tableName = plct.getProperties() != null ? getPropertyValueFromComponentType( plct.getProperties().getProperty(), "OpenRowset" ) : componentName;		
			tableName = tableName != null ? ( tableName.trim().length() == 0 ? componentName : tableName ) : componentName;		
					
			PipelineComponentInputsType plcots = plct.getInputs();
			if ( plcots != null )
			{	
				List<PipelineComponentInputType> plcota = plcots.getInput();
				for( PipelineComponentInputType plcot : plcota )
				{			
					// External metadata columns are pooled as target columns first and keyed by
					// their refId, so the input columns below can find them through their external
					// metadata column id.
					PipelineComponentMetadataColumnsType plcmct =plcot.getExternalMetadataColumns();
					if ( plcmct != null )
					{
						for( PipelineComponentMetadataColumnType plcotemc : plcmct.getExternalMetadataColumn() )
						{
							
							dbColumn = supportSystemMap.createColumnInPool( 
									( systemName.equals("") ?  DEFAULT_TARGET_SYSTEM_NAME : systemName), 
									DEFAULT_TARGET_ENVIRONMENT_NAME, 
									tableName, 
									plcotemc.getName(), 
									getDataType( "SSIS", plcotemc.getDataType().toString() ),
									"", 
									"", 
									"", 
									plcotemc.getLength() + "", 
									"", 
									"", 
									"", 
									"", 
									"", 
									plcotemc.getPrecision() + "", 
									plcotemc.getScale() + "", 
									"", 
									"", 
									"", 
									"", 
									plct.getName(), 
									"", 
									"", 
									plct.getDescription(), 
									"", 
									"", 
									"", 
									"", 
									"", 
									"", 
									tableName, 
									"" );
							
							if ( dbColumn != null )
							{
								hmColumnsMap.put( plcotemc.getRefId(), dbColumn );
							}
						}
					}
					
					PipelineComponentInputColumnsType plcocts = plcot.getInputColumns();
					if ( plcocts != null )
					{
						List<PipelineComponentInputColumnType> plcocta = plcocts.getInputColumn();
						for( PipelineComponentInputColumnType plcoct : plcocta )
						{				
							// Two lookups in the same map: the input column's external metadata id
							// gives its target column, and its lineage id gives the upstream
							// column it reads from. A lineage id resolves only if it equals a
							// refId pooled earlier.
							dbColumn = hmColumnsMap.get( plcoct.getExternalMetadataColumnId() );					
							dbColumnConnected = hmColumnsMap.get( plcoct.getLineageId() );
													
							// When the upstream column is known but there is no external metadata
							// column, for example on a component without external metadata, a
							// target column is created. Its type, length, precision and scale are
							// copied from the upstream column, and its name comes from the input
							// column unless that name is empty.
							if ( dbColumnConnected != null && dbColumn == null )
							{
								dbColumn = supportSystemMap.createColumnInPool(  
										( systemName.equals("") ?  DEFAULT_TARGET_SYSTEM_NAME : systemName), 
										DEFAULT_TARGET_ENVIRONMENT_NAME, 
										tableName, 
										( plcoct.getName() != null && plcoct.getName().length() > 0 ? plcoct.getName() : dbColumnConnected.getColumnName() ), 
										getDataType( "SSIS", dbColumnConnected.getDataType() ), 
										"", 
										"", 
										"", 
										dbColumnConnected.getLength() + "", 
										"", 
										"", 
										"", 
										"", 
										"", 
										dbColumnConnected.getPrecision() + "", 
										dbColumnConnected.getScale() + "", 
										"", 
										"", 
										"", 
										"", 
										plct.getName(), 
										"", 
										"", 
										plct.getDescription(), 
										"", 
										"", 
										"", 
										"", 
										"", 
										"", 
										tableName, 
										"" );
							}
							
							// Each resolved input column is recorded under its own refId and
							// yields one transformation, from the lineage column to the target
							// column. With two input columns, two transformations are added.
							if ( dbColumn != null )
							{
								hmColumnsMap.put( plcoct.getRefId(), dbColumn );
																
								transformation = new MMMappingTransformation( mapping );
								transformation.addSourceColumn( dbColumnConnected );
								transformation.addTargetColumn( dbColumn );
								transformationMap.add( transformation );
							}
						}
					}
				}
			}
		}
		
		hmUserData.put( MAP_COLUMNS, hmColumnsMap );		
	}
}
