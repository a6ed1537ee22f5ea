/*
 * Reads an SSIS package file through JAXB and turns its data-flow pipelines into columns and
 * transformations on a single MMMapping. Each executable, recursively including nested ones, gets
 * two passes over its pipeline components. The first pass registers every non-error output column
 * in the support system map. The second pass registers input-side columns and links each input
 * column to the upstream column found by its lineage id, creating a one-source, one-target
 * transformation. Columns left without any transformation then receive a one-sided transformation.
 * The id-to-column maps are stored in the mapping's user data, so they are shared by every
 * executable and every pass.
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
import com.microsoft.sqlserver.dts.AnyNonPackageExecutableType;
import com.microsoft.sqlserver.dts.ExecutableObjectDataType;
import com.microsoft.sqlserver.dts.ExecutableTypePackage;
import com.microsoft.sqlserver.dts.PipelineComponentInputColumnType;
import com.microsoft.sqlserver.dts.PipelineComponentInputColumnsType;
import com.microsoft.sqlserver.dts.PipelineComponentInputType;
import com.microsoft.sqlserver.dts.PipelineComponentInputsType;
import com.microsoft.sqlserver.dts.PipelineComponentMetadataColumnType;
import com.microsoft.sqlserver.dts.PipelineComponentMetadataColumnsType;
import com.microsoft.sqlserver.dts.PipelineComponentOutputColumnType;
import com.microsoft.sqlserver.dts.PipelineComponentOutputColumnsType;
import com.microsoft.sqlserver.dts.PipelineComponentOutputType;
import com.microsoft.sqlserver.dts.PipelineComponentOutputsType;
import com.microsoft.sqlserver.dts.PipelineComponentPropertyType;
import com.microsoft.sqlserver.dts.PipelineComponentType;
import com.microsoft.sqlserver.dts.PipelineComponentsType;
import com.microsoft.sqlserver.dts.PipelineObjectDataType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Covers the unchecked casts of the unmarshalled root element and of the maps stored in user data.
 */
@SuppressWarnings("unchecked")
public class SSIS2005Util extends SSISUtil {
	
	private static final String DEFAULT_SOURCE_ENVIRONMENT_NAME = "Source Environment";
	/**
	 * User-data key for the map from SSIS column id to created column. It holds output, external
	 * metadata and input columns, and is used to resolve lineage and external metadata ids.
	 */
	private static final String MAP_COLUMNS = "MAP_COLUMNS";
	/**
	 * User-data key for the map holding only output-column ids. The orphan pass uses it to decide
	 * on which side of a transformation an unlinked column sits.
	 */
	private static final String MAP_OUTPUT_COLUMNS = "MAP_OUTPUT_COLUMNS";
	private static final String DEFAULT_TARGET_ENVIRONMENT_NAME = "Target Environment";
	private static final String DEFAULT_SOURCE_SYSTEM_NAME = "Source System";
	private static final String DEFAULT_TARGET_SYSTEM_NAME = "Target System";
	private static final Logger logger = LogManager.getLogger(SSIS2005Util.class);
	
	/**
	 * Always returns a mapping. If the file is missing or JAXB fails, the error is logged and the
	 * mapping holds whatever was built before the failure, which is normally nothing.
	 */
	public static MMMapping parseDTSX(String filename) {
		MMMapping mapping = new MMMapping(new MMMappingUtil(ApplicationUtil.APP_PATH));
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			JAXBElement<ExecutableTypePackage> jaxbElement = (JAXBElement<ExecutableTypePackage>) jaxbUnmarshaller.unmarshal(new FileInputStream( filename ));
			ExecutableTypePackage executablePkg = jaxbElement.getValue();
			// A null package yields an empty mapping.
			if (executablePkg != null) {
				for (AnyNonPackageExecutableType executable : executablePkg.getExecutable()) {
					// A failure in one top-level executable is logged at debug level and stops
					// only that executable's processing, including its nested executables. Later
					// siblings are still parsed.
					try {
						parseExecutable(executable, mapping);
					} catch (Exception e) {
						logger.debug("Exception Occured ",e);
					}
				}
			}			
		} catch (JAXBException ex) {
			logger.error("Exception Occured in class SSIS2005Util, in method parseDTSX", ex);
		} catch (FileNotFoundException ex) {
			logger.error("Exception Occured in class SSIS2005Util, in method parseDTSX", ex);
		}
		return mapping;
	}
	
	/**
	 * Native metadata must run before connective metadata. The first pass stores every output
	 * column id of every component in the list, so an input column can resolve its lineage id even
	 * when the upstream component appears later in the list.
	 */
	private static void parseExecutable(AnyNonPackageExecutableType executable, MMMapping mapping) {
		ExecutableObjectDataType objData = executable.getObjectData();
		if (objData != null) {
			PipelineObjectDataType pipeline = objData.getPipeline();
			if (pipeline != null) {
				PipelineComponentsType components = pipeline.getComponents();
				if (components != null) {
					List<PipelineComponentType> plcta = components.getComponent();
					if (plcta != null) {
						createComponentNativeMetadata(executable,plcta,mapping);
						createComponentConnectiveMetadataAndMappingTransformation(executable,plcta,mapping);
					}
				}
			}
		}
		// Runs for every executable, including those without a pipeline, and before the children
		// are visited. At this point orphan detection sees only the columns registered so far.
		createTransformationForOrphanColumns(mapping);
		// Children share the same mapping and user-data maps, so ids registered by a parent can be
		// resolved while a child is processed.
		for (AnyNonPackageExecutableType subExecutable : executable.getExecutable()) {
			parseExecutable(subExecutable, mapping);
		}
	}
	
	
	/**
	 * Linear search that returns the first property whose name matches the key. It returns "" when
	 * nothing matches or either argument is null, and callers treat "" as "use the default".
	 */
	private static String getPropertyValue(List<AnyNonPackageExecutableType.Property> propa, String key) {
		if (propa != null && key != null) {
			for (AnyNonPackageExecutableType.Property property : propa) {
				if (property.getName().toString().equals(key)) {
					return property.getValue().toString();
				}
			}
		}
		return "";
	}
	
	/**
	 * Same lookup over component properties, but it returns the property's content instead of its
	 * value.
	 */
	private static String getPropertyValueFromComponentType(List<PipelineComponentPropertyType> propa, String key) {
		if (propa != null && key != null) {
			for (PipelineComponentPropertyType property : propa) {
				if (property.getName().toString().equals(key)) {
					return property.getContent().toString();
				}
			}
		}
		return "";
	}
	
	/**
	 * For each support-system column that has no transformation for this mapping's id, adds a
	 * one-sided transformation. Columns that came from a component output become sources with no
	 * target. All other columns, such as external metadata or derived input columns, become
	 * targets with no source.
	 */
	private static void createTransformationForOrphanColumns(MMMapping mapping) {
		MMSystemMap supportSystemMap = mapping.getSupportSystems();
		MMMappingTransformationMap transformationMap = mapping.getTransformations();
		MMMappingTransformation transformation = null;
		HashMap<String, Object> hmUserData = null;
		Object obj = mapping.getUserData();
		// Each method creates the user data and its maps when they are absent, so the methods work
		// regardless of which one runs first.
		if(obj == null) {
			hmUserData = new HashMap<String, Object>();
			mapping.setUserData(hmUserData);
		} 
		else {
			hmUserData = (HashMap<String, Object>) obj;
		}

		HashMap<Integer, MMDBColumn> hmOutputColumnsMap = null;
		obj = hmUserData.get(MAP_OUTPUT_COLUMNS);
		if(obj == null) {
			hmOutputColumnsMap = new HashMap<Integer, MMDBColumn>();
			hmUserData.put(MAP_OUTPUT_COLUMNS, hmOutputColumnsMap);
		}
		else {
			hmOutputColumnsMap = (HashMap<Integer, MMDBColumn>) obj;
		}
		
		
		for (MMDBEnvironment environment : supportSystemMap.getAllEnvironments().values()) {
			for (MMDBTable table : environment.getTableMap().values()) {
				for (MMDBColumn column : table.getColumnMap().values()) {
					// Columns already linked are skipped, so running this once per executable does
					// not add a second orphan transformation for a column that already has one.
					if (column.getTransformations(mapping.getMappindId()) != null && column.getTransformations(mapping.getMappindId()).size() != 0) {
						continue;
					}
					transformation = new MMMappingTransformation(mapping);
					// containsValue scans every value in the map, so each check costs time
					// proportional to the number of output columns seen so far.
					if(hmOutputColumnsMap.containsValue(column)) {
						transformation.addSourceColumn(column);
					}
					else {
						transformation.addTargetColumn(column);
					}
					transformationMap.add(transformation);
				}
			}
		}
	}
	
	/**
	 * First pass. Registers each non-error output column of every component as a source-side
	 * column, keyed by its SSIS id in both user-data maps. The system name comes from the
	 * executable's ObjectName property, falling back to "Source System" when it is absent.
	 */
	private static void createComponentNativeMetadata(AnyNonPackageExecutableType executable, List<PipelineComponentType> plcta, MMMapping mapping) {
		MMSystemMap supportSystemMap = mapping.getSupportSystems();
		MMDBColumn dbColumn = null;
		HashMap<String, Object> hmUserData = null;
		Object obj = mapping.getUserData();
		if(obj == null) {
			hmUserData = new HashMap<String, Object>();
			mapping.setUserData(hmUserData);
		} 
		else {
			hmUserData = (HashMap<String, Object>) obj;
		}

		HashMap<Integer, MMDBColumn> hmColumnsMap = null;
		obj = hmUserData.get(MAP_COLUMNS);
		if(obj == null) {
			hmColumnsMap = new HashMap<Integer, MMDBColumn>();
			hmUserData.put(MAP_COLUMNS, hmColumnsMap);
		}
		else {
			hmColumnsMap = (HashMap<Integer, MMDBColumn>) obj;
		}
		
		HashMap<Integer, MMDBColumn> hmOutputColumnsMap = null;
		obj = hmUserData.get(MAP_OUTPUT_COLUMNS);
		if(obj == null) {
			hmOutputColumnsMap = new HashMap<Integer, MMDBColumn>();
			hmUserData.put(MAP_OUTPUT_COLUMNS, hmOutputColumnsMap);
		}
		else {
			hmOutputColumnsMap = (HashMap<Integer, MMDBColumn>) obj;
		}
		
		String systemName = getPropertyValue(executable.getProperty(), "ObjectName");

		for (PipelineComponentType plct : plcta) { 
			String componentName = plct.getName();
			// The table name is the component's OpenRowset property. When properties are missing,
			// the property is absent (""), or it is blank, the component name is used. For
			// example, "  " falls back to the component name, while "[dbo].[Orders]" is kept as
			// is.
			String tableName = plct.getProperties() != null ? getPropertyValueFromComponentType(plct.getProperties().getProperty(), "OpenRowset") : componentName;
			tableName = tableName != null ? tableName.trim().length() == 0? componentName : tableName : componentName;
			PipelineComponentOutputsType plcots = plct.getOutputs();
			if (plcots != null) {
				List<PipelineComponentOutputType> plcota = plcots.getOutput();
				for (PipelineComponentOutputType plcot : plcota) {		 
					// Outputs whose name ends with "Error Output" are skipped, so error-row
					// columns never become mapping columns or orphan sources.
					if (plcot.getName() != null && plcot.getName().endsWith("Error Output")) {
						continue;
					}
					PipelineComponentOutputColumnsType plcocts = plcot.getOutputColumns();
					if (plcocts != null) {
						List<PipelineComponentOutputColumnType> plcocta = plcocts.getOutputColumn();
						for (PipelineComponentOutputColumnType plcoct : plcocta) {
							// Length, precision and scale are turned into strings by
							// concatenation. The component's name and description are passed
							// along, and the table name is passed again near the end.
							dbColumn = supportSystemMap.createColumnInPool((systemName.equals("") ? DEFAULT_SOURCE_SYSTEM_NAME : systemName), DEFAULT_SOURCE_ENVIRONMENT_NAME, tableName, plcoct.getName(),
									getDataType("SSIS",plcoct.getDataType().toString()), "", "", "", plcoct.getLength() + "",
									"", "", "", "", "", plcoct.getPrecision() + "",
									plcoct.getScale() + "", "", "", "", "",plct.getName(),"","",plct.getDescription(),"",
									"", "", "", "", "", tableName,"");
							// Only non-null columns are recorded. A repeated id overwrites the
							// earlier entry in both maps.
							if(dbColumn != null) {
								hmColumnsMap.put(plcoct.getId(), dbColumn);
								hmOutputColumnsMap.put(plcoct.getId(), dbColumn);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Second pass. Registers target-side columns under the executable's name, falling back to
	 * "Target System" and "Target Environment". Each input column linked to a known upstream
	 * column produces a transformation from that upstream column to the target-side column.
	 */
	private static void createComponentConnectiveMetadataAndMappingTransformation(AnyNonPackageExecutableType executable, List<PipelineComponentType> plcta, MMMapping mapping) {
		MMSystemMap supportSystemMap = mapping.getSupportSystems();
		MMDBColumn dbColumnConnected = null;
		MMDBColumn dbColumn = null;
		HashMap<String, Object> hmUserData = null;
		Object obj = mapping.getUserData();
		if(obj == null) {
			hmUserData = new HashMap<String, Object>();
			mapping.setUserData(hmUserData);
		} 
		else {
			hmUserData = (HashMap<String, Object>) obj;
		}

		HashMap<Integer, MMDBColumn> hmColumnsMap = null;
		obj = hmUserData.get(MAP_COLUMNS);
		if(obj == null) {
			hmColumnsMap = new HashMap<Integer, MMDBColumn>();
			hmUserData.put(MAP_COLUMNS, hmColumnsMap);
		}
		else {
			hmColumnsMap = (HashMap<Integer, MMDBColumn>) obj;
		}
		
		MMMappingTransformationMap transformationMap = mapping.getTransformations();
		MMMappingTransformation transformation = null;
		String systemName = getPropertyValue(executable.getProperty(), "ObjectName");
		
		for (PipelineComponentType plct : plcta) {
			String componentName = plct.getName();
			String tableName = plct.getProperties() != null ? getPropertyValueFromComponentType(plct.getProperties().getProperty(), "OpenRowset") : componentName;
			tableName = tableName != null ? tableName.trim().length() == 0? componentName : tableName : componentName;
			PipelineComponentInputsType plcots = plct.getInputs();
			if (plcots != null) {
				List<PipelineComponentInputType> plcota = plcots.getInput();
				for (PipelineComponentInputType plcot : plcota) {					
					// External metadata columns are registered before this input's columns are
					// examined, so an input column that refers to one by ExternalMetadataColumnId
					// finds it.
					PipelineComponentMetadataColumnsType plcmct = plcot.getExternalMetadataColumns();
					if (plcmct != null) {
						for (PipelineComponentMetadataColumnType plcotemc : plcmct.getExternalMetadataColumn()) {
							dbColumn = supportSystemMap.createColumnInPool((systemName.equals("") ? DEFAULT_TARGET_SYSTEM_NAME : systemName), DEFAULT_TARGET_ENVIRONMENT_NAME, tableName, plcotemc.getName(),
									getDataType("SSIS",plcotemc.getDataType().toString()), "", "", "", plcotemc.getLength() + "",
									"", "", "", "", "", plcotemc.getPrecision() + "",
									plcotemc.getScale() + "", "", "", "", "",plct.getName(),"","",plct.getDescription(),"",
									"", "", "", "", "", tableName,"");
							if(dbColumn != null) {
								hmColumnsMap.put(plcotemc.getId(), dbColumn);
							}
						}
					}
					PipelineComponentInputColumnsType plcocts = plcot.getInputColumns();
					if (plcocts != null) {
						List<PipelineComponentInputColumnType> plcocta = plcocts.getInputColumn();
						for (PipelineComponentInputColumnType plcoct : plcocta) {
							// dbColumn is the target found through the external metadata id, and
							// dbColumnConnected is the upstream column found through the lineage
							// id. If both are found they are linked. If neither is found nothing
							// is recorded, and no transformation is made.
							dbColumn = hmColumnsMap.get(plcoct.getExternalMetadataColumnId());
							dbColumnConnected = hmColumnsMap.get(plcoct.getLineageId());
							// With an upstream column but no external target, a new target column
							// is made. It takes the input's name, or the upstream name when that
							// is empty, plus the upstream type, length, precision and scale. For
							// example, an input with id 50 and lineage 12 and no external column
							// creates a column, maps 50 to it, and links column 12 to it.
							if(dbColumnConnected != null && dbColumn == null) {
								dbColumn = supportSystemMap.createColumnInPool((systemName.equals("") ? DEFAULT_TARGET_SYSTEM_NAME : systemName), DEFAULT_TARGET_ENVIRONMENT_NAME, tableName, plcoct.getName() != null && plcoct.getName().length() > 0 ? plcoct.getName() : dbColumnConnected.getColumnName(),
										getDataType("SSIS", dbColumnConnected.getDataType()), "", "", "", dbColumnConnected.getLength() + "",
										"", "", "", "", "", dbColumnConnected.getPrecision() + "",
										dbColumnConnected.getScale() + "", "", "", "", "",plct.getName(),"","",plct.getDescription(),"",
										"", "", "", "", "", tableName,"");
							}
							// This branch also runs when only the external column was found, in
							// which case dbColumnConnected is null when passed as the source.
							if(dbColumn != null) {
								// The input column's own id is registered as well, so later
								// lookups that use this id resolve to the same target column.
								hmColumnsMap.put(plcoct.getId(), dbColumn);
								transformation = new MMMappingTransformation(mapping);
								transformation.addSourceColumn(dbColumnConnected);
								transformation.addTargetColumn(dbColumn);
								transformationMap.add(transformation);
							}
						}
					}
				}
			}
		}
		// The map object is already stored under this key, so this put keeps the same entry.
		hmUserData.put(MAP_COLUMNS, hmColumnsMap);
	}
}
