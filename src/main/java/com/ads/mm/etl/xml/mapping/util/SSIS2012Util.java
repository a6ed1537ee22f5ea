/*
 * Converts an SSIS 2012 DTSX package, read with JAXB, into one MMMapping whose columns are linked
 * by transformations. Executables are walked depth-first. For each data-flow pipeline, a first
 * pass registers every component output column as a source column. A second pass registers input
 * external metadata as target columns and links each input column to the column its lineage id
 * names. Both passes share two maps through the mapping's user data: SSIS column id to created
 * column, and source output columns only. So the first pass must precede the second. Columns left
 * without any transformation then get a one-sided one.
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
import com.microsoft.sqlserver.dts2012.AnyNonPackageExecutableType;
import com.microsoft.sqlserver.dts2012.ExecutableObjectDataType;
import com.microsoft.sqlserver.dts2012.ExecutableTypePackage;
import com.microsoft.sqlserver.dts2012.PipelineComponentInputColumnType;
import com.microsoft.sqlserver.dts2012.PipelineComponentInputColumnsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentInputType;
import com.microsoft.sqlserver.dts2012.PipelineComponentInputsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentMetadataColumnType;
import com.microsoft.sqlserver.dts2012.PipelineComponentMetadataColumnsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentOutputColumnType;
import com.microsoft.sqlserver.dts2012.PipelineComponentOutputColumnsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentOutputType;
import com.microsoft.sqlserver.dts2012.PipelineComponentOutputsType;
import com.microsoft.sqlserver.dts2012.PipelineComponentPropertyType;
import com.microsoft.sqlserver.dts2012.PipelineComponentType;
import com.microsoft.sqlserver.dts2012.PipelineComponentsType;
import com.microsoft.sqlserver.dts2012.PipelineObjectDataType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class is responsible for parsing DTSX files to MMMapping object
 */
public class SSIS2012Util extends SSISUtil {

    /**
     * Environment name given to every column created from a component output, which is the source
     * side of a mapping.
     */
    private static final String DEFAULT_SOURCE_ENVIRONMENT_NAME = "Source Environment";
    
    /**
     * User-data key for the map from SSIS column id to created column; output, external metadata
     * and input column ids all go into it, and lineage ids are resolved through it.
     */
    private static final String MAP_COLUMNS = "MAP_COLUMNS";
    
    /**
     * User-data key for the map holding only columns created from component outputs; the orphan
     * step uses it to decide whether a lone column goes on the source or the target side.
     */
    private static final String MAP_OUTPUT_COLUMNS = "MAP_OUTPUT_COLUMNS";
    
    /**
     * Environment name for columns created from input external metadata or from input columns,
     * which is the target side of a mapping.
     */
    private static final String DEFAULT_TARGET_ENVIRONMENT_NAME = "Target Environment";
    
    /**
     * System name used for source columns when the executable has no ObjectName property, that is
     * when getPropertyValue returned "".
     */
    private static final String DEFAULT_SOURCE_SYSTEM_NAME = "Source System";
    
    /**
     * The same fallback for target columns when the executable has no ObjectName property.
     */
    private static final String DEFAULT_TARGET_SYSTEM_NAME = "Target System";

    private static final Logger logger = LogManager.getLogger(SSIS2012Util.class);

    /**
     * This method parses the DTSX file and creates MMMapping object
     * 
     * @param filename String of file to be parsed
     * @return MMMapping object
     */
    public static MMMapping parseDTSX(String filename) {
        
        // The mapping is created before any parsing and returned in every case, so a missing file
        // or an unreadable package yields a mapping holding whatever was filled before the
        // failure, never null.
        MMMapping etlMapping = new MMMapping(new MMMappingUtil(ApplicationUtil.APP_PATH));

        try {
            // Parse the XML DTSX first to find Executables (and their child Executables)
            JAXBContext jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // Read through a parser that does not resolve external entities
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // If the factory does not recognise one of these feature names, setFeature throws, the
            // catch below logs it, and an empty mapping is returned.
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            SAXSource source = new SAXSource(xmlReader, new InputSource(new FileInputStream(filename)));
            // The unmarshaller hands back the root as a JAXBElement wrapper, and getValue gives
            // the package object inside it.
            JAXBElement jaxbElement = (JAXBElement) jaxbUnmarshaller.unmarshal(source);
            ExecutableTypePackage executablePkg =  (ExecutableTypePackage) jaxbElement.getValue();
            if (executablePkg != null) {
            List<AnyNonPackageExecutableType> executables = executablePkg.getExecutable();
                for (AnyNonPackageExecutableType executable: executables) {
                    // Each top-level executable gets its own try, so an exception anywhere in its
                    // subtree, children included, is logged at debug level and abandons the rest
                    // of that subtree while the next top-level executable still runs.
                    try {
                        parseExecutable(executable, etlMapping);
                    } catch (Exception e) {
                        logger.debug("Exception Occured ", e);
                    }
                }
            }
        } catch (JAXBException e) {
            logger.error("Exception Occured in class SSIS2012Util, method parseDTSX", e);
        } catch (FileNotFoundException e) {
            logger.error("Exception Occured in class SSIS2012Util, method parseDTSX", e);
        } catch (ParserConfigurationException | SAXException e) {
            logger.error("Exception Occured in class SSIS2012Util, method parseDTSX", e);
        }

        return etlMapping;
    }

    /**
     * Processes one executable and then, recursively, its children, all into the same mapping, so
     * column ids cached while handling a parent stay available to its descendants. Only
     * executables with pipeline object data carrying a component list create columns; the orphan
     * step and the recursion run regardless.
     */
    private static void parseExecutable(AnyNonPackageExecutableType executable, MMMapping etlMapping) {
        // Use the executables to get the list of Pipeline Components
        ExecutableObjectDataType objectData = executable.getObjectData();
        if (objectData != null) {
            PipelineObjectDataType pipeline = objectData.getPipeline();
            if (pipeline != null) {
                PipelineComponentsType pipelineComponents = pipeline.getComponents();
                if (pipelineComponents != null) {
                    List<PipelineComponentType> components = pipelineComponents.getComponent();
                    if (components != null) {
                        
                        // Must run before the connective pass, because it fills the id cache with
                        // the output columns that input lineage ids refer to.
                        createComponentNativeMetadata(executable, components, etlMapping);

                        // Lineage ids resolve only against ids cached so far: this pipeline's
                        // outputs and those of executables processed earlier.
                        createComponentConnectiveMetadataAndMappingTransformation(executable, components, etlMapping);
                    }
                }
            }
        }
        
        // Handle Orphan column
        createTransformationForOrphanColumns(etlMapping);
        
        // Process child executables
        List<AnyNonPackageExecutableType> orchildexecutables = executable.getExecutable();
        // Children are handled after this executable's orphan step, so its lone columns already
        // have their one-sided transformations before any child pipeline is read.
        for(AnyNonPackageExecutableType orchildexecutable: orchildexecutables) {
            parseExecutable(orchildexecutable, etlMapping);
        }
    }

    /**
     * Returns the value of the first executable property whose name matches exactly, case
     * included, or "" when the list or the name is null or nothing matches; callers treat "" as
     * not set.
     */
    private static String getPropertyValue(List<AnyNonPackageExecutableType.Property> properties, String propertyName) {
        if (properties != null && propertyName != null) {
            for (AnyNonPackageExecutableType.Property property: properties) {
                if (property.getName().toString().equals(propertyName)) {
                    return property.getValue().toString();
                }
            }
        }
        return "";
    }
    
    /**
     * Same lookup over pipeline component properties, reading the element content; e.g. asking for
     * OpenRowset on a component without that property gives "", which callers replace with the
     * component name.
     */
    private static String getPropertyValueFromComponentType(List<PipelineComponentPropertyType> properties, String propertyName) {
        if (properties != null && propertyName != null) {
            for (PipelineComponentPropertyType property: properties) {
                if (property.getName().toString().equals(propertyName)) {
                    return property.getContent().toString();
                }
            }
        }
        return "";
    }
    
    /**
     * Gives every column that has no transformation for this mapping's id a transformation of its
     * own. The column goes alone on the source side if it came from a component output, and on the
     * target side otherwise. It scans all environments of the mapping, not only those touched by
     * the current executable.
     */
    private static void createTransformationForOrphanColumns(MMMapping etlMapping) {
        MMSystemMap supportSystems = etlMapping.getSupportSystems();
        MMMappingTransformationMap transformations = etlMapping.getTransformations();
        MMMappingTransformation transformation = null;
        
        // Get global temporary variables
        HashMap<String,Object> userData = null;
        // Fetches or installs the shared user-data map; each method repeats this lazy set-up, so
        // whichever runs first creates it.
        Object userDataValue = etlMapping.getUserData();
        if (userDataValue == null) {
            userData = new HashMap<String,Object>();
            etlMapping.setUserData(userData);
        } else {
            userData = (HashMap<String,Object>) userDataValue;
        }
        HashMap<Integer,MMDBColumn> outputColumnsMap = null;
        userDataValue = userData.get(MAP_OUTPUT_COLUMNS);
        if (userDataValue == null) {
            outputColumnsMap = new HashMap<Integer,MMDBColumn>();
            userData.put(MAP_OUTPUT_COLUMNS, outputColumnsMap);
        } else {
            outputColumnsMap = (HashMap<Integer,MMDBColumn>) userDataValue;
        }
        
        for (MMDBEnvironment environment: supportSystems.getAllEnvironments().values()) {
            for (MMDBTable table: environment.getTableMap().values()) {
                for (MMDBColumn column: table.getColumnMap().values()) {
                    // Columns already in at least one transformation for this mapping are linked,
                    // so they need no orphan entry.
                    if (column.getTransformations(etlMapping.getMappindId()) != null && column.getTransformations(etlMapping.getMappindId()).size() != 0) {
                        continue;
                    }
                    transformation = new MMMappingTransformation(etlMapping);
                    // containsValue compares against every cached source column with equals, so
                    // this check grows with the number of output columns seen so far across the
                    // whole package.
                    if (outputColumnsMap.containsValue(column)) {
                        transformation.addSourceColumn(column);
                    } else {
                        transformation.addTargetColumn(column);
                    }
                    transformations.add(transformation);
                }
            }
        }
    }
    
    /**
     * First pass over a pipeline: creates a source column for each non-error output column of each
     * component and caches it by SSIS id. It uses the executable's system name, or the default
     * source system, and a table named by the component's OpenRowset property or, failing that,
     * the component name.
     */
    private static void createComponentNativeMetadata(AnyNonPackageExecutableType executable, List<PipelineComponentType> components, MMMapping etlMapping) {
        MMSystemMap supportSystems = etlMapping.getSupportSystems();
        MMDBColumn dbcolumn = null;
        // Get global temporary variables
        HashMap<String,Object> userData = null;
        Object userDataValue = etlMapping.getUserData();
        if (userDataValue == null) {
            userData = new HashMap<String,Object>();
            etlMapping.setUserData(userData);
        } else {
            userData = (HashMap<String,Object>) userDataValue;
        }
        HashMap<Integer,MMDBColumn> columnsMap = null;
        userDataValue = userData.get(MAP_COLUMNS);
        if (userDataValue == null) {
            columnsMap = new HashMap<Integer,MMDBColumn>();
            userData.put(MAP_COLUMNS, columnsMap);
        } else {
            columnsMap = (HashMap<Integer,MMDBColumn>) userDataValue;
        }
        HashMap<Integer,MMDBColumn> outputColumnsMap = null;
        userDataValue = userData.get(MAP_OUTPUT_COLUMNS);
        if (userDataValue == null) {
            outputColumnsMap = new HashMap<Integer,MMDBColumn>();
            userData.put(MAP_OUTPUT_COLUMNS, outputColumnsMap);
        } else {
            outputColumnsMap = (HashMap<Integer,MMDBColumn>) userDataValue;
        }
        
        // The executable's ObjectName, or "" when it has none, which selects the default system
        // name below.
        String systemName = getPropertyValue(executable.getProperty(), "ObjectName");
        
        for (PipelineComponentType component: components) {
            
            String componentName = component.getName();
            String tableName = component.getProperties() != null ? 
                                getPropertyValueFromComponentType(component.getProperties().getProperty(), "OpenRowset") : componentName;
            // Example: an OpenRowset of "[dbo].[Orders]" is kept, while a null or whitespace-only
            // value such as "  " becomes the component name.
            tableName = tableName != null ? tableName.trim().length() == 0 ? componentName : tableName : componentName;
            PipelineComponentOutputsType outputs = component.getOutputs();
            if (outputs != null) {
                List<PipelineComponentOutputType> componentOutputs = outputs.getOutput();
                for (PipelineComponentOutputType componentOutput: componentOutputs) {
                    // Outputs whose name ends in "Error Output" are skipped, so error rows never
                    // become source columns.
                    if (componentOutput.getName() != null && componentOutput.getName().endsWith("Error Output")) {
                        continue;
                    }
                    PipelineComponentOutputColumnsType outputColumns = componentOutput.getOutputColumns();
                    if (outputColumns != null) {
                        List<PipelineComponentOutputColumnType> componentOutputColumns = outputColumns.getOutputColumn();
                        // Length, precision and scale are turned into strings by concatenation
                        // with "", so a length of 50 is passed as "50".
                        for (PipelineComponentOutputColumnType outputColumn: componentOutputColumns) {
                            
                            // Create source column
                            dbcolumn = supportSystems.createColumnInPool(
                                    systemName.equals("") ? DEFAULT_SOURCE_SYSTEM_NAME: systemName,
                                    DEFAULT_SOURCE_ENVIRONMENT_NAME,
                                    tableName, 
                                    outputColumn.getName(),
                                    getDataType("SSIS", outputColumn.getDataType().toString()),
                                    "",
                                    "",
                                    "",
                                    outputColumn.getLength() + "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    outputColumn.getPrecision() + "",
                                    outputColumn.getScale() + "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    component.getName(),
                                    "",
                                    "",
                                    component.getDescription(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    tableName,
                                    "");

                            // When createColumnInPool returns null, the column is neither cached
                            // nor reachable by id later.
                            if (dbcolumn != null) {
                                // Cache created columns by id for creating connective metadata later, Source
                                columnsMap.put(outputColumn.getId(), dbcolumn);
                                // Also kept in the output-only map so the orphan step can tell
                                // source columns from target ones; a later column with the same id
                                // replaces the earlier entry in both maps.
                                outputColumnsMap.put(outputColumn.getId(), dbcolumn);
                            }
                        }
                    }
                }
            }
        }
       
        
    }
    
    /**
     * Second pass over a pipeline: for each component input, creates target columns from its
     * external metadata columns. Each input column then looks up its target by external metadata
     * id and its source by lineage id. When only the source is found, a target column is built
     * from the source's attributes, and a source-to-target transformation is recorded.
     */
    private static void createComponentConnectiveMetadataAndMappingTransformation(AnyNonPackageExecutableType executable, List<PipelineComponentType> components, MMMapping etlMapping) {
        MMSystemMap supportSystems = etlMapping.getSupportSystems();
        MMDBColumn dbcolumnConnected = null;
        MMDBColumn dbcolumn = null;
        // Get global temporary variables
        HashMap<String,Object> userData = null;
        Object userDataValue = etlMapping.getUserData();
        if (userDataValue == null) {
            userData = new HashMap<String,Object>();
            etlMapping.setUserData(userData);
        } else {
            userData = (HashMap<String,Object>) userDataValue;
        }
        HashMap<Integer,MMDBColumn> columnsMap = null;
        userDataValue = userData.get(MAP_COLUMNS);
        if (userDataValue == null) {
            columnsMap = new HashMap<Integer,MMDBColumn>();
            userData.put(MAP_COLUMNS, columnsMap);
        } else {
            columnsMap = (HashMap<Integer,MMDBColumn>) userDataValue;
        }
        
        MMMappingTransformationMap transformations = etlMapping.getTransformations();
        MMMappingTransformation transformation = null;
        
        String systemName = getPropertyValue(executable.getProperty(), "ObjectName");
        
        for (PipelineComponentType component: components) {
            
            String componentName = component.getName();
            String tableName = component.getProperties() != null ? 
                                getPropertyValueFromComponentType(component.getProperties().getProperty(), "OpenRowset") : componentName;
            tableName = tableName != null ? tableName.trim().length() == 0 ? componentName : tableName : componentName;
            
            PipelineComponentInputsType inputs = component.getInputs();
            if (inputs != null) {
                List<PipelineComponentInputType> componentInputs = inputs.getInput();
                
                for (PipelineComponentInputType componentInput: componentInputs) {
                    
                    // Cache newly created columns to create the mapping
                    PipelineComponentMetadataColumnsType externalColumns = componentInput.getExternalMetadataColumns();
                    // Example: an external metadata column with id 57 is created in the target
                    // table and cached under 57, so an input column naming 57 as its external
                    // metadata id finds it below.
                    if (externalColumns != null) {
                        List<PipelineComponentMetadataColumnType> inputExternalColumns = externalColumns.getExternalMetadataColumn();
                        for (PipelineComponentMetadataColumnType externalColumn: inputExternalColumns) {
                            
                            // Create target column from external metadata
                            dbcolumn = supportSystems.createColumnInPool(
                                    systemName.equals("") ? DEFAULT_TARGET_SYSTEM_NAME: systemName,
                                    DEFAULT_TARGET_ENVIRONMENT_NAME,
                                    tableName, 
                                    externalColumn.getName(),
                                    getDataType("SSIS", externalColumn.getDataType().toString()),
                                    "",
                                    "",
                                    "",
                                    externalColumn.getLength() + "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    externalColumn.getPrecision() + "",
                                    externalColumn.getScale() + "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    component.getName(),
                                    "",
                                    "",
                                    component.getDescription(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    tableName,
                                    "");

                            if (dbcolumn != null) {
                                // Cache created columns by id for creating connective metadata later, Target
                                columnsMap.put(externalColumn.getId(), dbcolumn);
                            }
                        }
                    }

                    // If there is any transformation information for this component, use it
                    PipelineComponentInputColumnsType inputColumns = componentInput.getInputColumns();
                    if (inputColumns != null) {
                        List<PipelineComponentInputColumnType> componentInputColumns = inputColumns.getInputColumn();
                        for (PipelineComponentInputColumnType inputColumn: componentInputColumns) {
                        
                            // Example: an input column with external metadata id 57 and lineage id
                            // 42, where 42 is an output column cached by the first pass, resolves
                            // to target 57 and source 42.
                            dbcolumn = columnsMap.get(inputColumn.getExternalMetadataColumnId());
                            dbcolumnConnected = columnsMap.get(inputColumn.getLineageId());
                            
                            // In case column is not available in external metadata (e.g. No source metadata available)
                            if (dbcolumnConnected != null && dbcolumn == null) {
                                // When only the source resolved, the new target column takes the
                                // input column's name if non-empty, else the source column's name,
                                // and copies the source's data type, length, precision and scale.
                                dbcolumn = supportSystems.createColumnInPool(
                                        systemName.equals("") ? DEFAULT_TARGET_SYSTEM_NAME: systemName,
                                        DEFAULT_TARGET_ENVIRONMENT_NAME,
                                        tableName, 
                                        (inputColumn.getName() != null && inputColumn.getName().length() > 0 ? inputColumn.getName() : dbcolumnConnected.getColumnName()),
                                        getDataType("SSIS", dbcolumnConnected.getDataType()),
                                        "",
                                        "",
                                        "",
                                        dbcolumnConnected.getLength() + "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        dbcolumnConnected.getPrecision() + "",
                                        dbcolumnConnected.getScale() + "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        component.getName(),
                                        "",
                                        "",
                                        component.getDescription(),
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        tableName,
                                        "");
                                    
                            }

                            if (dbcolumn != null) {
                                // Cache created columns by id for creating connective metadata later, Target
                                columnsMap.put(inputColumn.getId(), dbcolumn);

                                // Map source column with newly created target column
                                transformation = new MMMappingTransformation(etlMapping);
                                transformation.addSourceColumn(dbcolumnConnected);
                                transformation.addTargetColumn(dbcolumn);
                                transformations.add(transformation);
                            }
                        }
                    }                    
                }
            }
        }
        
        // Update global temporary variable
        userData.put(MAP_COLUMNS, columnsMap);
    }
    
}
