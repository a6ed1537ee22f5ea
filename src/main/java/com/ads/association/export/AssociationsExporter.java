/*
 * Writes association rows to an Excel workbook for a list of objects of one type, covering every
 * relationship definition that involves that type. export walks those relationships and works out
 * which type is on the other side and whether the given type is the stored source. Each input
 * object then goes through a type-specific extractor (id, name, path), a per-related-type loop
 * that fetches linked objects and their key values with one call, and a single writer that orients
 * the row. In export mode each related type gets its own "Rel_" sheet with a header row and one
 * row per association; in report mode, chosen by the five-argument constructor, name/value blocks
 * are appended to one supplied sheet from a given row. headerMapList is rebuilt per relationship
 * before rows are written, and associationIdMap keeps every association to one row for the life of
 * the instance.
 */
package com.ads.association.export;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.association.ADSAssociation;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.RelationshipVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.forms.SystemForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.quarazo.businessglossary.dao.RelationshipDetailsDao;
import com.quarazo.businessglossary.dao.RelationshipMasterDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Instance state is filled only by the constructors and never cleared, so one instance used for
 * several export calls shares sheet names, row positions and the set of associations already
 * written.
 */
public final class AssociationsExporter {
	
	/**
	 * "U" marks that the exported type is the relationship's source type, so rows keep their
	 * stored order; "S" marks that it is the target type, and exportAssociationForObject then
	 * swaps the two sides so the stored source still comes first.
	 */
	private static final String USER_DEFINED_RELATIONSHIP = "U";
	private static final String SYSTEM_DEFINED_RELATIONSHIP = "S";
	/**
	 * Chooses how each association is written: MODE_EXPORT puts one horizontal row per association
	 * on a per-type sheet, MODE_DATA_DIC_REPORT writes a vertical block of name/value rows into
	 * the supplied sheet.
	 */
	private static final int MODE_EXPORT = 0;
	private static final int MODE_DATA_DIC_REPORT = 1;
	/**
	 * Excel caps sheet names at 31 characters; with the 4-character "Rel_" prefix that leaves 27
	 * for the type name, and a cut name keeps 21 characters so the "..." marker and a counter
	 * still fit.
	 */
	private static final int EXCEL_TAB_NAME_LENGTH_LIMIT=31;
	private static final int EXCEL_TAB_NAME_SUFFIX_LENGTH=6;
	private static final String EXCEL_ASSOCIATION_PREFIX="Rel_";
	
	private BusinessGlossaryHelper businessGlossaryHelper;
	private RelationshipMasterDao relationshipMasterDao;
	private RelationshipDetailsDao relationshipDetailsDao;
	private ADSAssociationHelper adsAssociationHelper;
	private CustomTypeHelper customTypeHelper;
	private KeyValueHelper keyValueHelper;
	/**
	 * Boxed; it is unboxed when deciding whether to blank the exported object's path, so it must
	 * not be null.
	 */
	private Boolean isSingleObjectExport;
	private UserDetails userDetails;
	/**
	 * Object type id as text mapped to a type name: the four system-manager types under fixed
	 * names plus each custom type under its own name; an unregistered id gives null.
	 */
	private Map<String, String> assetTypes;
	/**
	 * Used as a set of association ids already written, so an association reached again from its
	 * other end or through another relationship is skipped.
	 */
	private Map<String, String> associationIdMap;
	/**
	 * Related object type id mapped to its generated sheet name, so each related type is named
	 * once and keeps reusing the same sheet.
	 */
	private Map<String, String> sheetNameMap;
	/**
	 * Cut type name mapped to how many sheet names have been built from it; this supplies the
	 * counter that tells colliding cut names apart.
	 */
	private Map<String, Integer> sheetNameToCountMap;
	/**
	 * Sheet name mapped to the index of the last row written there; a stored -1 means the next row
	 * is 0.
	 */
	private Map<String, Integer> rowIndexMap;
	private XSSFWorkbook workbook;
	private XSSFCellStyle headerCellStyle;
	/**
	 * Two-element list from getAssociationHeadersMap: element 0 maps each header to its column,
	 * element 1 lists the key-value headers in order; it is replaced for each relationship and
	 * read by the row writers afterwards.
	 */
	private List headerMapList;
	/**
	 * Report-mode target sheet; the name/value writers write into this field rather than into
	 * their sheet argument.
	 */
	private Sheet sheet;
	private int rowIndex;
	private int mode = MODE_EXPORT;
	/**
	 * Report-mode cursor: each block is placed relative to it, and it is left one past the last
	 * row written.
	 */
	private int rowNumber = -1;
	
	/**
	 * Export mode with isSingleObjectExport false, so the exported object's path is written too.
	 */
	public AssociationsExporter(UserDetails userDetails,
			XSSFWorkbook workbook,
			XSSFCellStyle headerCellStyle) {
		this(userDetails, workbook, headerCellStyle, false);
	}
	
	/**
	 * Export mode; the maps start empty and initialize builds the helpers from userDetails, then
	 * registers asset types, which already reads custom types through CustomTypeHelper during
	 * construction.
	 */
	public AssociationsExporter(UserDetails userDetails,
			XSSFWorkbook workbook,
			XSSFCellStyle headerCellStyle,
			Boolean isSingleObjectExport) {
		
		mode = MODE_EXPORT;
		this.isSingleObjectExport = isSingleObjectExport;
		this.userDetails = userDetails;
		this.workbook = workbook;
		this.headerCellStyle = headerCellStyle;
		this.assetTypes = new HashMap<String, String>();
		this.associationIdMap = new HashMap<String, String>();
		this.sheetNameMap = new HashMap<String, String>();
		this.sheetNameToCountMap = new HashMap<String, Integer>();
		this.rowIndexMap = new HashMap<String, Integer>();
		// Stays null until exportForRelationship builds it, so the writers depend on that call
		// having run first.
		this.headerMapList = null;
		initialize();
	}
	
	/**
	 * Report mode: the delegated constructor prepares everything as for export mode, then mode,
	 * target sheet and starting row are switched to the report values; placement of the written
	 * rows is traced in exportAssociationVertical.
	 */
	public AssociationsExporter(UserDetails userDetails,
			XSSFWorkbook workbook,
			XSSFCellStyle headerCellStyle,
			Sheet sheet,
			int rowNumber) {
		
		this(userDetails, 
		workbook,
		headerCellStyle);
		
		mode = MODE_DATA_DIC_REPORT;
		this.sheet = sheet;
		this.rowNumber = rowNumber;
		initialize();
	}
	
	/**
	 * The helpers must exist before registerAssetTypes, which reads custom types through
	 * customTypeHelper.
	 */
	private void initialize() {
		initializeDependencies();
		registerAssetTypes();
	}
	
	private void initializeDependencies() {
		businessGlossaryHelper = new BusinessGlossaryHelper(userDetails);
		relationshipMasterDao = new RelationshipMasterDao(userDetails);
		relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		adsAssociationHelper = new ADSAssociationHelper(userDetails);
		customTypeHelper = new CustomTypeHelper(userDetails);
		keyValueHelper = new KeyValueHelper(userDetails);
		
	}
	
	/**
	 * Fills assetTypes, which sheet naming and the Source/Target Object Type cells depend on; a
	 * type id missing here gives a null type name in those places.
	 */
	private void registerAssetTypes() {
		
		//For default ObjectTypes
		assetTypes.put(AMMObjectTypes.SM_SYSTEM_ID, "SM_SYSTEM");
		assetTypes.put(AMMObjectTypes.SM_ENVIRONMENT_ID, "SM_ENVIRONMENT");
		assetTypes.put(AMMObjectTypes.SM_TABLE_ID, "SM_TABLE");
		assetTypes.put(AMMObjectTypes.SM_COLUMN_ID, "SM_COLUMN");
		
		//For Custom ObjectTypes
		List<CustomTypeForm> customTypes = customTypeHelper.getCustomNodes(false, null);
		// Custom types are keyed by their numeric id turned into text, the same form export and
		// the writers use when comparing type ids as strings.
		for (CustomTypeForm customTypeForm : customTypes) {
			assetTypes.put(String.valueOf(customTypeForm.getObjectTypeId()), customTypeForm.getName());
		}
		
	}
	/**
	 * Storing -1 makes the next getNextRowIndex call for this sheet return 0, the header row.
	 */
	private void resetRowIndex(String sheetName) {
		rowIndexMap.put(sheetName, -1);
	}
	
	/**
	 * Returns one more than the stored index and stores the result, so successive calls for one
	 * sheet yield 0, 1, 2 and so on; a sheet not yet in the map also starts at 0.
	 */
	private int getNextRowIndex(String sheetName) {
		Integer rowIndex=-1;
		if(rowIndexMap.containsKey(sheetName))
			rowIndex=rowIndexMap.get(sheetName);
		else
			rowIndex=-1;
		Integer result=++rowIndex;
		rowIndexMap.put(sheetName, result);
		return result.intValue();
	}
	
	/**
	 * Entry point for one object type: each relationship defined for objectTypeId adds the
	 * associations of the given objects, on per-type sheets in export mode or on the report sheet
	 * otherwise. Objects of classes the matching extractor does not accept are skipped.
	 */
	public void export(List objects, String objectTypeId) {
		
		// objectTypeId must be decimal text, otherwise parseLong throws NumberFormatException.
		List<RelationshipVo> relationships = businessGlossaryHelper.getRelationships(Long.parseLong(objectTypeId));
		for (RelationshipVo relationship : relationships) {
			
			String sourceObjectTypeId = String.valueOf(relationship.getSourceObjectTypeId());
			String targetObjectTypeId = String.valueOf(relationship.getTargetObjectTypeId());
			String relationshipMasterId = String.valueOf(relationship.getId());
			
			String definedBy;
			String relatedObjectTypeId;
			
			// When the exported type is the relationship's source, the related type is its target;
			// otherwise the related type is the source. If source and target types are equal this
			// first branch is always taken, which is why the direction is then checked per
			// association in exportAssociationForObject.
			if(objectTypeId.equals(sourceObjectTypeId)) {
				definedBy = USER_DEFINED_RELATIONSHIP;
				relatedObjectTypeId = targetObjectTypeId;
			} else {
				definedBy = SYSTEM_DEFINED_RELATIONSHIP;
				relatedObjectTypeId = sourceObjectTypeId;
			}
			String sheetName;
			// Relationships to the same related type share a sheet name, so their rows land on one
			// sheet, whose header row alignHeadersWithSheet extends as needed.
			if(sheetNameMap.containsKey(relatedObjectTypeId)) {
				sheetName=sheetNameMap.get(relatedObjectTypeId); 
			}
			else {
				sheetName=generateSheetName(relatedObjectTypeId);
				sheetNameMap.put(relatedObjectTypeId,sheetName); 
			}
			
			exportForRelationship(sheetName, objects, objectTypeId, relatedObjectTypeId, definedBy, relationshipMasterId);
			
		}
		
	}
	
	/**
	 * Example: a 30-character type name exceeds 27, so it is cut to its first 21 characters and
	 * becomes "Rel_" plus those plus "...", 28 characters; a second type with the same first 21
	 * characters gets "...1", 29 characters. Names of 27 characters or fewer are used whole.
	 */
	private String generateSheetName(String relatedObjectTypeId) {
		String sheetName=getObjectTypeNameById(relatedObjectTypeId);
		int maxLength = EXCEL_TAB_NAME_LENGTH_LIMIT - EXCEL_ASSOCIATION_PREFIX.length();
		if (sheetName.length()>maxLength) {
			int length = maxLength - EXCEL_TAB_NAME_SUFFIX_LENGTH;
			sheetName=sheetName.substring(0, length);
			// The counter is keyed by the cut text, so only names that collide after cutting
			// receive numbers.
			int count = sheetNameToCountMap.getOrDefault(sheetName, 0);
			sheetNameToCountMap.put(sheetName, count + 1);
			sheetName=sheetName + "..." + (count==0 ? "" : String.valueOf(count));
		}
		return EXCEL_ASSOCIATION_PREFIX + sheetName;
		
	}
	/**
	 * Gives the four system-manager types display names and returns custom type names as stored;
	 * the id must be in assetTypes, otherwise objectTypeName is null and equals throws
	 * NullPointerException.
	 */
	private String getObjectTypeNameById(String objectTypeId) {
		String objectTypeName = assetTypes.get(objectTypeId);
		if(objectTypeName.equals("SM_TABLE")) {
			return "Table";
		} else if(objectTypeName.equals("SM_COLUMN")) {
			return "Column";
		} else if(objectTypeName.equals("SM_ENVIRONMENT")) {
			return "Environment";
		} else if(objectTypeName.equals("SM_SYSTEM")) {
			return "System";
		}
		return objectTypeName;
	}
	
	/**
	 * headerMapList is rebuilt for this relationship before any row is written, because both
	 * writers read the field. In export mode the sheet is fetched or created by name; in report
	 * mode every relationship writes into the supplied sheet. The exported type then picks the
	 * extractor, and any id other than the seven built-in ones is handled as a custom object type.
	 */
	private void exportForRelationship(String sheetName, List objects, String objectTypeId, String relatedObjectTypeId, String definedBy, String relationshipMasterId) {
		
		//create sheet with headers
		headerMapList = getAssociationHeadersMap(relationshipMasterId);
		Sheet sheet;
		if(mode == MODE_EXPORT) {
			sheet = getSheetWithHeaders(sheetName, headerMapList);
		} else {
			sheet = this.sheet;
		}
		
		if(objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
			exportForRelationshipForSystems(sheet, objects, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
		} else if(objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			exportForRelationshipForEnvironments(sheet, objects, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
		} else if(objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
			exportForRelationshipForTables(sheet, objects, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
		} else if(objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
			exportForRelationshipForColumns(sheet, objects, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
		} else if(objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
			exportForRelationshipForBusinessTerms(sheet, objects, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
		} else if(objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
			exportForRelationshipForBusinessRules(sheet, objects, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
		} else if(objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
			exportForRelationshipForBusinessPolicies(sheet, objects, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
		} else {
			exportForRelationshipForCustomObjects(sheet, objects, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
		}
		
		
	}
	
	/**
	 * Example: the fixed headers take columns 0 to 7; if the relationship's key values are
	 * "Owner", a label and "Notes", the label is dropped, Owner gets 8, Notes gets 9, and the
	 * second list holds Owner then Notes.
	 */
	private List getAssociationHeadersMap(String relationshipMasterId) {

		LinkedHashMap<String, Integer> headerMap = new LinkedHashMap<String, Integer>();

		int presentCell = 0;
		headerMap.put("Source Object Path", presentCell++);
		headerMap.put("Source Object Name", presentCell++);
		headerMap.put("Source Object Type", presentCell++);
		headerMap.put("Target Object Path", presentCell++);
		headerMap.put("Target Object Name", presentCell++);
		headerMap.put("Target Object Type", presentCell++);
		headerMap.put("Forward Relationship Name", presentCell++);
		headerMap.put("Reverse Relationship Name", presentCell++);
		
		KeyValue kv = new KeyValue();
		kv.setObjectId(relationshipMasterId);
		// The key-value configuration is read for the relationship master itself, by its id and
		// the relationship-master type, restricted to visibility 1.
		kv.setObjectTypeId(AMMObjectTypes.RELATIONSHIP_MASTER_ID);
		kv.setParentObjectTypeId("-1");
		kv.setHtml(false);
		kv.setFromParent(false);
		kv.setVisibility(1);
		List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
		LinkedList<String> keyValuesHeader = new LinkedList<String>();
		for (KeyValue keyValue : keyValues) {
			// Labels have no value to export, and a key equal to a fixed header or an earlier key
			// would take over that column, so both are skipped without advancing presentCell.
			if(keyValue.getUIType().name().equals(KeyValue.UIType.LABEL.name()) || headerMap.containsKey(keyValue.getKey())) {
				continue;
			}
			headerMap.put(keyValue.getKey(), presentCell++);
			keyValuesHeader.add(keyValue.getKey());
		}
		List headerMapList = new ArrayList();
		headerMapList.add(headerMap);
		headerMapList.add(keyValuesHeader);
		return headerMapList;
	}
	
	/**
	 * An existing sheet keeps its header row; the header map is realigned to that row instead, so
	 * rows from this relationship land under the right headings.
	 */
	private Sheet getSheetWithHeaders(String sheetName, List headerMapList) {
		if(workbook.getSheet(sheetName)!=null) {
			Sheet existingSheet = workbook.getSheet(sheetName);
			alignHeadersWithSheet(existingSheet.getRow(0), headerMapList);
			return existingSheet;
		}
		
		// A new sheet gets width 30 for every column, a reset row counter, and the header row at
		// index 0.
		Sheet sheet = workbook.createSheet(sheetName);
		sheet.setDefaultColumnWidth(30);
		resetRowIndex(sheetName);
		Row headers = sheet.createRow(getNextRowIndex(sheetName));
		createSheetHeaders(headers, headerMapList);
		return sheet;
	}

	/**
	 * Points each header of the map at its column on an existing header row, appending any header
	 * the row does not have yet.
	 */
	private void alignHeadersWithSheet(Row headers, List headerMapList) {
		// The row comes from getSheetWithHeaders, row 0 of a sheet this class created, so every
		// cell holds a header string.
		LinkedHashMap<String, Integer> headerMap=(LinkedHashMap<String, Integer>)headerMapList.get(0);
		Map<String, Integer> sheetColumns = new HashMap<String, Integer>();
		// Existing header text mapped to its column index.
		for (Cell cell : headers) {
			sheetColumns.put(cell.getStringCellValue(), cell.getColumnIndex());
		}
		for (Map.Entry<String, Integer> entry : headerMap.entrySet()) {
			Integer column = sheetColumns.get(entry.getKey());
			if(column == null) {
				// getLastCellNum is one past the last cell, so on a row with headers in columns 0
				// to 9 a new header goes to column 10.
				column = (int) headers.getLastCellNum();
				Cell headerCell = headers.createCell(column);
				headerCell.setCellType(CellType.STRING);
				headerCell.setCellStyle(headerCellStyle);
				headerCell.setCellValue(entry.getKey());
				sheetColumns.put(entry.getKey(), column);
			}
			// Writing the real column back into the shared map is what makes
			// exportAssociationHorizontal put key values under the matching heading. Example: the
			// sheet has Owner at 8 and nine cells; a map of Notes 8, Owner 9 becomes Notes 9
			// (appended) and Owner 8.
			entry.setValue(column);
		}
	}

	/**
	 * Writes each header at its mapped column; for a freshly built map that is its insertion
	 * position.
	 */
	private void createSheetHeaders(Row headers, List headerMapList) {
		LinkedHashMap<String, Integer> headerMap=(LinkedHashMap<String, Integer>)headerMapList.get(0);
		headerMap.entrySet().stream().forEach(entry -> {
			Cell headerCell = headers.createCell(headerMap.get(entry.getKey()));
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(headerCellStyle);
			headerCell.setCellValue(entry.getKey());
		});
	}
	
	/**
	 * The instanceof checks are not chained with else, so an object matching several classes takes
	 * its values from the last matching block. Objects of other classes leave id null and are
	 * skipped. Systems always have an empty path.
	 */
	private void exportForRelationshipForSystems(Sheet sheet, List objects, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		for (Object object : objects) {
			String id = null;
			String name = null;
			String path = null;
			
			if(object instanceof TechnicalMetadata) {
				TechnicalMetadata system = (TechnicalMetadata) object;
				id = String.valueOf(system.getId());
				name = system.getSystemName();
				path = "";
			} if(object instanceof SystemForm) {
				SystemForm system = (SystemForm) object;
				id = String.valueOf(system.getSystemId());
				name = system.getSystemName();
				path = "";
			} if(object instanceof SMSystem) {
				SMSystem system = (SMSystem) object;
				id = String.valueOf(system.getSystemId());
				name = system.getSystemName();
				path = "";
			} if(object instanceof DBSystem) {
				DBSystem system = (DBSystem) object;
				id = String.valueOf(system.getSystemId());
				name = system.getSystemName();
				path = "";
			}
			// Once a block has matched, id is never null because String.valueOf always returns
			// text, so a null name is what skips a matched object.
			if(id != null && name != null && path !=null) {
				exportForRelationshipForRelatedObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
			}
		}
		
	}
	
	/**
	 * The environment path is the owning system's name.
	 */
	private void exportForRelationshipForEnvironments(Sheet sheet, List objects, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		for (Object object : objects) {
			String id = null;
			String name = null;
			String path = null;
			
			if(object instanceof TechnicalMetadata) {
				TechnicalMetadata environment = (TechnicalMetadata) object;
				id = String.valueOf(environment.getId());
				name = environment.getEnvironmentName();
				path = environment.getSystemName();
			} if(object instanceof SystemEnvironmentForm) {
				SystemEnvironmentForm environment = (SystemEnvironmentForm) object;
				id = String.valueOf(environment.getSce_id());
				name = environment.getSysEnvironmentName();
				path = environment.getSystemName();
			} if(object instanceof SystemEnvironmentVO) {
				SystemEnvironmentVO environment = (SystemEnvironmentVO) object;
				id = String.valueOf(environment.getSceid());
				name = environment.getSysEnvironmentName();
				path = environment.getSystemName();
			} if(object instanceof SMEnvironment) {
				SMEnvironment environment = (SMEnvironment) object;
				id = String.valueOf(environment.getSystemEnvironmentId());
				name = environment.getSystemEnvironmentName();
				path = environment.getSystemName();
			} if(object instanceof DBEnvironment) {
				DBEnvironment environment = (DBEnvironment) object;
				id = String.valueOf(environment.getEnvironmentId());
				name = environment.getEnvironmentName();
				// DBEnvironment inputs need a non-null getSystem() for the path.
				path = environment.getSystem().getSystemName();
			}
			
			if(id != null && name != null && path !=null) {
				exportForRelationshipForRelatedObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
			}
		}
		
	}
	
	/**
	 * The table path is "system/environment"; string concatenation turns a missing part into the
	 * text null, so the path itself is never null here and only a null table name skips the
	 * object.
	 */
	private void exportForRelationshipForTables(Sheet sheet, List objects, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		for (Object object : objects) {
			String id = null;
			String name = null;
			String path = null;
			
			if(object instanceof TechnicalMetadata) {
				TechnicalMetadata table = (TechnicalMetadata) object;
				id = String.valueOf(table.getId());
				name = table.getTableName();
				path = table.getSystemName() + "/" + table.getEnvironmentName();
			} if(object instanceof SMTable) {
				SMTable table = (SMTable) object;
				id = String.valueOf(table.getSTMId());
				name = table.getTableName();
				path = table.getEnvironment().getSystemName() + "/" + table.getEnvironment().getSystemEnvironmentName();
			} if(object instanceof TablesVo) {
				TablesVo table = (TablesVo) object;
				id = String.valueOf(table.getStmId());
				name = table.getTableName();
				path = table.getSystemName() + "/" + table.getEnvName();
			}
			
			if(id != null && name != null && path !=null) {
				exportForRelationshipForRelatedObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
			}
		}
		
	}
	
	/**
	 * The column path is "system/environment/table"; as with tables, only a null column name can
	 * skip the object.
	 */
	private void exportForRelationshipForColumns(Sheet sheet, List objects, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		for (Object object : objects) {
			String id = null;
			String name = null;
			String path = null;
			
			if(object instanceof TechnicalMetadata) {
				TechnicalMetadata column = (TechnicalMetadata) object;
				id = String.valueOf(column.getId());
				name = column.getColumnName();
				path = column.getSystemName() + "/" + column.getEnvironmentName() + "/" + column.getTableName();
			} if(object instanceof SMColumn) {
				SMColumn column = (SMColumn) object;
				id = String.valueOf(column.getSTCMId());
				name = column.getColumnName();
				path = column.getSystemName() + "/" + column.getEnvironmentName() + "/" + column.getTableName();
			} if(object instanceof TableColumnVo) {
				TableColumnVo column = (TableColumnVo) object;
				id = String.valueOf(column.getStcmid());
				name = column.getColumnName();
				path = column.getSystemName() + "/" + column.getSysEnvName() + "/" + column.getTableName();
			}
			
			if(id != null && name != null && path !=null) {
				exportForRelationshipForRelatedObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
			}
		}
		
	}
	
	/**
	 * Business terms use their term hierarchy as path, so a term whose hierarchy is null is
	 * skipped.
	 */
	private void exportForRelationshipForBusinessTerms(Sheet sheet, List objects, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		for (Object object : objects) {
			String id = null;
			String name = null;
			String path = null;
			
			if(object instanceof BusinessTermForm) {
				BusinessTermForm businessTerm = (BusinessTermForm) object;
				id = String.valueOf(businessTerm.getBusinessTermId());
				name = businessTerm.getBusinessTermName();
				path = businessTerm.getTermHierarchy();
			} if(object instanceof BusinessTermVo) {
				BusinessTermVo businessTerm = (BusinessTermVo) object;
				id = String.valueOf(businessTerm.getBusinessTermId());
				name = businessTerm.getBusinessTermName();
				path = businessTerm.getTermHierarchy();
			} if(object instanceof BusinessTermVo) {
				BusinessTermVo businessTerm = (BusinessTermVo) object;
				id = String.valueOf(businessTerm.getBusinessTermId());
				name = businessTerm.getBusinessTermName();
				path = businessTerm.getTermHierarchy();
			}
			
			if(id != null && name != null && path !=null) {
				exportForRelationshipForRelatedObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
			}
		}
		
	}
	
	/**
	 * Only BusinessRuleForm inputs are exported, with the rule hierarchy as a required path.
	 */
	private void exportForRelationshipForBusinessRules(Sheet sheet, List objects, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		for (Object object : objects) {
			String id = null;
			String name = null;
			String path = null;
			
			if(object instanceof BusinessRuleForm) {
				BusinessRuleForm businessRule = (BusinessRuleForm) object;
				id = String.valueOf(businessRule.getId());
				name = businessRule.getName();
				path = businessRule.getRuleHierarchy();
			}
			
			if(id != null && name != null && path !=null) {
				exportForRelationshipForRelatedObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
			}
		}
		
	}
	
	/**
	 * Only BusinessPolicyForm inputs are exported, with the policy hierarchy as a required path.
	 */
	private void exportForRelationshipForBusinessPolicies(Sheet sheet, List objects, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		for (Object object : objects) {
			String id = null;
			String name = null;
			String path = null;
			
			if(object instanceof BusinessPolicyForm) {
				BusinessPolicyForm businessPolicy = (BusinessPolicyForm) object;
				id = String.valueOf(businessPolicy.getId());
				name = businessPolicy.getName();
				path = businessPolicy.getPolicyHierarchy();
			}
			
			if(id != null && name != null && path !=null) {
				exportForRelationshipForRelatedObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
			}
		}
		
	}
	
	/**
	 * Used for every type id outside the seven built-in ones; only CustomObjectForm inputs are
	 * exported.
	 */
	private void exportForRelationshipForCustomObjects(Sheet sheet, List objects, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		for (Object object : objects) {
			String id = null;
			String name = null;
			String path = null;
			
			if(object instanceof CustomObjectForm) {
				CustomObjectForm customObject = (CustomObjectForm) object;
				id = String.valueOf(customObject.getId());
				name = customObject.getName();
				path = customObject.getObjectHierarchy();
				
				// Fall back to the parent path when the object hierarchy is blank
				if(path == null || path.isEmpty()) {
					path = customObject.getParentPath();
				}
			}
			
			// An object whose hierarchy is blank and whose parent path is null is skipped here.
			if(id != null && name != null && path !=null) {
				exportForRelationshipForRelatedObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy);
			}
		}
		
	}
	
	/**
	 * Loads everything linked to this object on the related type's side, then reads the list that
	 * matches the related type; any type outside the seven built-in ones reads the custom object
	 * list.
	 */
	private void exportForRelationshipForRelatedObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy) {
		
		ADSAssociation association = adsAssociationHelper.getAssociationData(id, objectTypeId, relatedObjectTypeId);
		
		if(relatedObjectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
			exportAssociatedSystemsForObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy, association );
		} else if(relatedObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			exportAssociatedEnvironmentsForObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy, association);
		} else if(relatedObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
			exportAssociatedTablesForObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy, association);
		} else if(relatedObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
			exportAssociatedColumnsForObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy, association);
		} else if(relatedObjectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
			exportAssociatedBusinessTermsForObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy, association);
		} else if(relatedObjectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
			exportAssociatedBusinessRulesForObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy, association);
		} else if(relatedObjectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
			exportAssociatedBusinessPoliciesForObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy, association);
		} else {
			exportAssociatedCustomObjectsForObject(sheet, id, name, path, objectTypeId, relatedObjectTypeId, relationshipMasterId, definedBy, association);
		}
		
	}
	
	/**
	 * Each associated-objects method follows one pattern: a null list writes nothing; otherwise
	 * all association ids go into a single key-value call for this relationship master, and each
	 * linked object becomes one candidate row. Linked systems get an empty path.
	 */
	private void exportAssociatedSystemsForObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy, ADSAssociation association) {
		
		List<TechnicalMetadata> technicalMetadatas = association.getAssociatedTecnicalmetadata();
		
		if(technicalMetadatas != null) {
			
			List<Integer> associationIds = technicalMetadatas.stream().map(TechnicalMetadata::getAssociationId).collect(Collectors.toList());
			// relationshipMasterId is the text of the relationship id and must fit in an int for
			// parseInt; the returned map is keyed by association id.
			Map<Integer, List<KeyValue>> keyValuesMap = keyValueHelper.getBGMKeyValuesForAssociations(Integer.parseInt(relationshipMasterId), associationIds);
			
			for (TechnicalMetadata technicalMetadata : technicalMetadatas) {
				String systemId = String.valueOf(technicalMetadata.getId());
				String systemName = technicalMetadata.getSystemName();
				String systemPath = "";
				String forwardTitle = technicalMetadata.getForwardTitle();
				String reverseTitle = technicalMetadata.getReverseTitle();
				String associationId = String.valueOf(technicalMetadata.getAssociationId());
				
				exportAssociationForObject(sheet, keyValuesMap, id, name, path, objectTypeId, systemId, systemName, systemPath, relatedObjectTypeId, forwardTitle, reverseTitle, associationId, association, definedBy);
			}
		}
		
	}
	
	/**
	 * Linked environments get their system's name as path.
	 */
	private void exportAssociatedEnvironmentsForObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy, ADSAssociation association) {
		
		List<TechnicalMetadata> technicalMetadatas = association.getAssociatedTecnicalmetadata();
		
		if(technicalMetadatas != null) {
			
			List<Integer> associationIds = technicalMetadatas.stream().map(TechnicalMetadata::getAssociationId).collect(Collectors.toList());
			Map<Integer, List<KeyValue>> keyValuesMap = keyValueHelper.getBGMKeyValuesForAssociations(Integer.parseInt(relationshipMasterId), associationIds);
			
			for (TechnicalMetadata technicalMetadata : technicalMetadatas) {
				String environmentId = String.valueOf(technicalMetadata.getId());
				String environmentName = technicalMetadata.getEnvironmentName();
				String environmentPath = technicalMetadata.getSystemName();
				String forwardTitle = technicalMetadata.getForwardTitle();
				String reverseTitle = technicalMetadata.getReverseTitle();
				String associationId = String.valueOf(technicalMetadata.getAssociationId());
				
				exportAssociationForObject(sheet, keyValuesMap, id, name, path, objectTypeId, environmentId, environmentName, environmentPath, relatedObjectTypeId, forwardTitle, reverseTitle, associationId, association, definedBy);
			}
		}
		
	}
	
	/**
	 * Linked tables get "system/environment" as path, the same form the extractor builds for
	 * exported tables.
	 */
	private void exportAssociatedTablesForObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy, ADSAssociation association) {
		
		List<TechnicalMetadata> technicalMetadatas = association.getAssociatedTecnicalmetadata();
		
		if(technicalMetadatas != null) {
			
			List<Integer> associationIds = technicalMetadatas.stream().map(TechnicalMetadata::getAssociationId).collect(Collectors.toList());
			Map<Integer, List<KeyValue>> keyValuesMap = keyValueHelper.getBGMKeyValuesForAssociations(Integer.parseInt(relationshipMasterId), associationIds);
			
			for (TechnicalMetadata technicalMetadata : technicalMetadatas) {
				String tableId = String.valueOf(technicalMetadata.getId());
				String tableName = technicalMetadata.getTableName();
				String tablePath = technicalMetadata.getSystemName() + "/" + technicalMetadata.getEnvironmentName();
				String forwardTitle = technicalMetadata.getForwardTitle();
				String reverseTitle = technicalMetadata.getReverseTitle();
				String associationId = String.valueOf(technicalMetadata.getAssociationId());
				
				exportAssociationForObject(sheet, keyValuesMap, id, name, path, objectTypeId, tableId, tableName, tablePath, relatedObjectTypeId, forwardTitle, reverseTitle, associationId, association, definedBy);
			}
		}
		
	}
	
	/**
	 * Linked columns get "system/environment/table" as path.
	 */
	private void exportAssociatedColumnsForObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy, ADSAssociation association) {
		
		List<TechnicalMetadata> technicalMetadatas = association.getAssociatedTecnicalmetadata();
		
		if(technicalMetadatas != null) {
			
			List<Integer> associationIds = technicalMetadatas.stream().map(TechnicalMetadata::getAssociationId).collect(Collectors.toList());
			Map<Integer, List<KeyValue>> keyValuesMap = keyValueHelper.getBGMKeyValuesForAssociations(Integer.parseInt(relationshipMasterId), associationIds);
			
			for (TechnicalMetadata technicalMetadata : technicalMetadatas) {
				String columnId = String.valueOf(technicalMetadata.getId());
				String columnName = technicalMetadata.getColumnName();
				String columnPath = technicalMetadata.getSystemName() + "/" + technicalMetadata.getEnvironmentName() + "/" + technicalMetadata.getTableName();
				String forwardTitle = technicalMetadata.getForwardTitle();
				String reverseTitle = technicalMetadata.getReverseTitle();
				String associationId = String.valueOf(technicalMetadata.getAssociationId());
				
				exportAssociationForObject(sheet, keyValuesMap, id, name, path, objectTypeId, columnId, columnName, columnPath, relatedObjectTypeId, forwardTitle, reverseTitle, associationId, association, definedBy);
			}
		}
		
	}
	
	/**
	 * Linked business terms come from the association's term list, with the term hierarchy as
	 * path.
	 */
	private void exportAssociatedBusinessTermsForObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy, ADSAssociation association) {
		
		List<BusinessTermVo> businessTerms = association.getAssociatedBusinessTerms();
		
		if(businessTerms != null) {
			
			List<Integer> associationIds = businessTerms.stream().map(BusinessTermVo::getAssociationId).collect(Collectors.toList());
			Map<Integer, List<KeyValue>> keyValuesMap = keyValueHelper.getBGMKeyValuesForAssociations(Integer.parseInt(relationshipMasterId), associationIds);
			
			for (BusinessTermVo businessTerm : businessTerms) {
				String businessTermId = String.valueOf(businessTerm.getBusinessTermId());
				String businessTermName = businessTerm.getBusinessTermName();
				String businessTermPath = businessTerm.getTermHierarchy();
				String forwardTitle = businessTerm.getForwardTitle();
				String reverseTitle = businessTerm.getReverseTitle();
				String associationId = String.valueOf(businessTerm.getAssociationId());
				
				exportAssociationForObject(sheet, keyValuesMap, id, name, path, objectTypeId, businessTermId, businessTermName, businessTermPath, relatedObjectTypeId, forwardTitle, reverseTitle, associationId, association, definedBy);
			}
		}
		
	}
	
	/**
	 * Linked rules come from the association's rule list, with the rule hierarchy as path.
	 */
	private void exportAssociatedBusinessRulesForObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy, ADSAssociation association) {
		
		List<BusinessRuleForm> businessRules = association.getAssociatedBRules();
		
		if(businessRules != null) {
			
			List<Integer> associationIds = businessRules.stream().map(BusinessRuleForm::getAssociationId).collect(Collectors.toList());
			Map<Integer, List<KeyValue>> keyValuesMap = keyValueHelper.getBGMKeyValuesForAssociations(Integer.parseInt(relationshipMasterId), associationIds);
			
			for (BusinessRuleForm businessRule : businessRules) {
				String businessRuleId = String.valueOf(businessRule.getId());
				String businessRuleName = businessRule.getName();
				String businessRulePath = businessRule.getRuleHierarchy();
				String forwardTitle = businessRule.getForwardTitle();
				String reverseTitle = businessRule.getReverseTitle();
				String associationId = String.valueOf(businessRule.getAssociationId());
				
				exportAssociationForObject(sheet, keyValuesMap, id, name, path, objectTypeId, businessRuleId, businessRuleName, businessRulePath, relatedObjectTypeId, forwardTitle, reverseTitle, associationId, association, definedBy);
			}
		}
		
	}
	
	/**
	 * Same pattern as the other loops, written with forEach; sheet and keyValuesMap are captured
	 * by the lambda.
	 */
	private void exportAssociatedBusinessPoliciesForObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy, ADSAssociation association) {
		
		List<BusinessPolicyForm> businessPolicies = association.getAssociatedBPolicies();
		
		if(businessPolicies != null) {
			
			List<Integer> associationIds = businessPolicies.stream().map(BusinessPolicyForm::getAssociationId).collect(Collectors.toList());
			Map<Integer, List<KeyValue>> keyValuesMap = keyValueHelper.getBGMKeyValuesForAssociations(Integer.parseInt(relationshipMasterId), associationIds);
			
			businessPolicies.forEach(businessPolicy -> {
				String businessPolicyId = String.valueOf(businessPolicy.getId());
				String businessPolicyName = businessPolicy.getName();
				String businessPolicyPath = businessPolicy.getPolicyHierarchy();
				String forwardTitle = businessPolicy.getForwardTitle();
				String reverseTitle = businessPolicy.getReverseTitle();
				String associationId = String.valueOf(businessPolicy.getAssociationId());
				
				exportAssociationForObject(sheet, keyValuesMap, id, name, path, objectTypeId, businessPolicyId, businessPolicyName, businessPolicyPath, relatedObjectTypeId, forwardTitle, reverseTitle, associationId, association, definedBy);
			});
		}
		
	}
	
	/**
	 * Linked custom objects use their object hierarchy as path.
	 */
	private void exportAssociatedCustomObjectsForObject(Sheet sheet, String id, String name, String path, String objectTypeId, String relatedObjectTypeId, String relationshipMasterId, String definedBy, ADSAssociation association) {
		
		List<CustomObjectForm> customObjects = association.getAssociatedCustomObjects();
		
		if(customObjects != null) {
			
			List<Integer> associationIds = customObjects.stream().map(CustomObjectForm::getAssociationId).collect(Collectors.toList());
			Map<Integer, List<KeyValue>> keyValuesMap = keyValueHelper.getBGMKeyValuesForAssociations(Integer.parseInt(relationshipMasterId), associationIds);
			
			for (CustomObjectForm customObject : customObjects) {
				String customObjectId = String.valueOf(customObject.getId());
				String customObjectName = customObject.getName();
				String customObjectPath = customObject.getObjectHierarchy();
				String forwardTitle = customObject.getForwardTitle();
				String reverseTitle = customObject.getReverseTitle();
				String associationId = String.valueOf(customObject.getAssociationId());
				
				exportAssociationForObject(sheet, keyValuesMap, id, name, path, objectTypeId, customObjectId, customObjectName, customObjectPath, relatedObjectTypeId, forwardTitle, reverseTitle, associationId, association, definedBy);
			}
		}
		
	}
	
	/**
	 * Callers always pass the exported object as source and the linked object as target; this
	 * method decides which goes on the left so that the row shows the association's stored source
	 * first.
	 */
	private void exportAssociationForObject(Sheet sheet, Map<Integer, List<KeyValue>> keyValuesMap, String sourceObjectId, String sourceObjectName, String sourceObjectPath, String sourceObjectTypeId, String targetObjectId, String targetObjectName, String targetObjectPath, String targetObjectTypeId, String forwardRelationshipName, String reverseRelationshipName, String associationId, ADSAssociation association, String definedBy) {
		// Checked first, so an association reached from both ends, for example when both of its
		// objects are in the exported list, is written once, in the orientation chosen on the
		// first visit.
		if(this.associationIdMap.containsKey(associationId)) {
			return;
		}
		this.associationIdMap.put(associationId, associationId);
		Boolean isUserDefined = true;
		if(definedBy.equals(USER_DEFINED_RELATIONSHIP)) {
			// Same-type relationships always arrive as "U", so the stored association decides: the
			// order stays only when its source id is this object and its target id the linked one.
			// Example: association stored as 10 to 20; exporting object 20 gives source 20, target
			// 10, which does not match, so the sides are swapped.
			if(sourceObjectTypeId.equals(targetObjectTypeId)) {
				// One lookup per association of a same-type relationship; the returned association
				// must not be null.
				ADSAssociation associationById = adsAssociationHelper.getADSAssociationById(associationId);
				if(associationById.getSourceObjectId().equals(sourceObjectId) && associationById.getTargetObjectId().equals(targetObjectId)) {
					isUserDefined = true;
				} else {
					isUserDefined = false;
				}
			} else {
				isUserDefined = true;
			}
		} else {
			isUserDefined = false;
		}
		// isSingleObjectExport blanks only the exported object's path, wherever it ends up; in the
		// swapped call it sits in the target position, and the forward and reverse names trade
		// places so they still read from the new source.
		if(isUserDefined) {
			exportAssociation(
					sheet, 
					keyValuesMap, 
					sourceObjectId, 
					sourceObjectName, 
					isSingleObjectExport? "" : sourceObjectPath, 
					sourceObjectTypeId, 
					targetObjectId, 
					targetObjectName, 
					targetObjectPath, 
					targetObjectTypeId, 
					forwardRelationshipName, 
					reverseRelationshipName,
					associationId);
		} else {
			exportAssociation(
					sheet, 
					keyValuesMap, 
					targetObjectId, 
					targetObjectName, 
					targetObjectPath, 
					targetObjectTypeId, 
					sourceObjectId, 
					sourceObjectName, 
					isSingleObjectExport? "" : sourceObjectPath, 
					sourceObjectTypeId, 
					reverseRelationshipName, 
					forwardRelationshipName,
					associationId);
		}
	}
	
	/**
	 * Dispatches on mode only; both writers rely on headerMapList prepared for the current
	 * relationship.
	 */
	private void exportAssociation(Sheet sheet, Map<Integer, List<KeyValue>> keyValuesMap, String sourceObjectId, String sourceObjectName, String sourceObjectPath, String sourceObjectTypeId, String targetObjectId, String targetObjectName, String targetObjectPath, String targetObjectTypeId, String forwardRelationshipName, String reverseRelationshipName, String associationId) {
		if(mode == MODE_EXPORT) {
			exportAssociationHorizontal(
					sheet, 
					keyValuesMap, 
					sourceObjectId, 
					sourceObjectName, 
					sourceObjectPath, 
					sourceObjectTypeId, 
					targetObjectId, 
					targetObjectName, 
					targetObjectPath,
					targetObjectTypeId, 
					forwardRelationshipName, 
					reverseRelationshipName,
					associationId);
		} else {
			exportAssociationVertical(
					sheet, 
					keyValuesMap, 
					sourceObjectId, 
					sourceObjectName, 
					sourceObjectPath, 
					sourceObjectTypeId, 
					targetObjectId, 
					targetObjectName, 
					targetObjectPath,
					targetObjectTypeId, 
					forwardRelationshipName, 
					reverseRelationshipName,
					associationId);
		}
	}
	
	/**
	 * Example with rowNumber 10: rows 10 and 11 are left untouched, the title goes in row 12, the
	 * eight fixed name/value pairs in rows 13 to 20, and key values from row 21; rowNumber ends
	 * one past the last row written.
	 */
	private void exportAssociationVertical(Sheet sheet, Map<Integer, List<KeyValue>> keyValuesMap, String sourceObjectId, String sourceObjectName, String sourceObjectPath, String sourceObjectTypeId, String targetObjectId, String targetObjectName, String targetObjectPath, String targetObjectTypeId, String forwardRelationshipName, String reverseRelationshipName, String associationId) {
		String sourceObjectTypeName=assetTypes.get(sourceObjectTypeId);
		String targetObjectTypeName=assetTypes.get(targetObjectTypeId);
		// The title reads "Table Association Properties" when the source type is a table and
		// "Column Association Properties" for any other type; sourceObjectTypeName must be
		// non-null.
		String targetType=(sourceObjectTypeName.equals("SM_TABLE") ? "Table" : "Column");
		rowNumber+=2;
		Row dataRow = sheet.createRow(rowNumber++);
		Cell tableCell = dataRow.createCell(0);
		tableCell.setCellType(CellType.STRING);
		tableCell.setCellValue(targetType + " Association Properties");
		tableCell.setCellStyle(headerCellStyle);
		// The title spans columns 0 and 1, the name and value columns below it.
		sheet.addMergedRegion(new CellRangeAddress(dataRow.getRowNum(), dataRow.getRowNum(), 0, 1));
		LinkedHashMap<String, Integer> headerMap=(LinkedHashMap<String, Integer>)headerMapList.get(0);
		// The first eight keys are the fixed headers in insertion order, so pos walks them in step
		// with the eight values.
		String [] headerMapNames=headerMap.keySet().toArray(new String[0]);
		
		int pos = 0;
		// createNameValueDataCell ignores the row passed in and creates its own row at the index
		// given, so each pair lands on a separate row.
		createNameValueDataCell(dataRow, headerMapNames[pos++], sourceObjectPath,rowNumber++);
		createNameValueDataCell(dataRow, headerMapNames[pos++], sourceObjectName,rowNumber++);
		createNameValueDataCell(dataRow, headerMapNames[pos++], sourceObjectTypeName,rowNumber++);
		createNameValueDataCell(dataRow, headerMapNames[pos++], targetObjectPath,rowNumber++);
		createNameValueDataCell(dataRow, headerMapNames[pos++], targetObjectName,rowNumber++);
		createNameValueDataCell(dataRow, headerMapNames[pos++], targetObjectTypeName,rowNumber++);
		createNameValueDataCell(dataRow, headerMapNames[pos++], forwardRelationshipName,rowNumber++);
		createNameValueDataCell(dataRow, headerMapNames[pos++], reverseRelationshipName,rowNumber++);
		
		// Without key values the block ends after the fixed pairs.
		if(keyValuesMap == null || keyValuesMap.isEmpty()) {
			return;
		}
		// Every key value of the association is written, labels included, as name/value rows; the
		// map must hold this id, otherwise keyValues is null and the loop throws
		// NullPointerException.
		List<KeyValue> keyValues = keyValuesMap.get(Integer.parseInt(associationId));
		for (KeyValue keyValue : keyValues) {
			addCellToAssociationRow(sheet, keyValue.getKey(), keyValue.getValue());
		}
	}
	
	/**
	 * Writes one row at the sheet's next index: the eight fixed values in columns 0 to 7, where
	 * getSheetWithHeaders writes those headers on a new sheet, then key values under their own
	 * headers.
	 */
	private void exportAssociationHorizontal(Sheet sheet, Map<Integer, List<KeyValue>> keyValuesMap, String sourceObjectId, String sourceObjectName, String sourceObjectPath, String sourceObjectTypeId, String targetObjectId, String targetObjectName, String targetObjectPath, String targetObjectTypeId, String forwardRelationshipName, String reverseRelationshipName, String associationId) {
		String sourceObjectTypeName=assetTypes.get(sourceObjectTypeId);
		String targetObjectTypeName=assetTypes.get(targetObjectTypeId);
		String sheetName = sheet.getSheetName();
		Row dataRow = sheet.createRow(getNextRowIndex(sheetName));
		int cellIndex = 0;
		createTextDataCell(dataRow, cellIndex++, sourceObjectPath);
		createTextDataCell(dataRow, cellIndex++, sourceObjectName);
		createTextDataCell(dataRow, cellIndex++, sourceObjectTypeName);
		createTextDataCell(dataRow, cellIndex++, targetObjectPath);
		createTextDataCell(dataRow, cellIndex++, targetObjectName);
		createTextDataCell(dataRow, cellIndex++, targetObjectTypeName);
		createTextDataCell(dataRow, cellIndex++, forwardRelationshipName);
		createTextDataCell(dataRow, cellIndex++, reverseRelationshipName);
		if(keyValuesMap == null || keyValuesMap.isEmpty()) {
			return;
		}
		// The same precondition as the vertical writer: the id text must parse as an int and the
		// map must hold it.
		List<KeyValue> keyValues = keyValuesMap.get(Integer.parseInt(associationId));
		LinkedHashMap<String, Integer> headerMap=(LinkedHashMap<String, Integer>)headerMapList.get(0);
		LinkedList<String> keyValuesHeader=(LinkedList<String>)headerMapList.get(1);
		
		// Only keys in the header list get a cell, so labels and keys equal to a fixed header are
		// left out; the column comes from headerMap, which alignHeadersWithSheet may have moved on
		// a reused sheet.
		for (KeyValue keyValue : keyValues) {
			if(keyValuesHeader.contains(keyValue.getKey())) {

				Cell cell = dataRow.createCell(headerMap.get(keyValue.getKey()));
				cell.setCellType(CellType.STRING);
				String uiType = keyValue.getUIType().name();
				String value = keyValue.getValue();
				// Boolean-like values are written as "1" or "0"
				if(uiType.equalsIgnoreCase("BOOLEAN") || uiType.equalsIgnoreCase("CHECKBOX")) {
					// Only the exact text "1" stays "1"; null, "0", "true" or any other text
					// becomes "0".
					if(value != null && "1".equals(keyValue.getValue())) {
						value = "1";
					} else {
						value = "0";
					}	
				}
				cell.setCellValue(value);
			
			}
		}
	}
	
	/**
	 * Writes data as a string cell at the given column of the row.
	 */
	private void createTextDataCell(Row dataRow, int cellIndex, String data) {
		Cell cell = dataRow.createCell(cellIndex);
		cell.setCellType(CellType.STRING);
		cell.setCellValue(data);
	}
	/**
	 * In report mode this lets the caller continue below the written blocks: after the vertical
	 * writer runs it is one past the last row filled, and before any writing it is the starting
	 * row.
	 */
	public int getRowNumber() {
		return rowNumber;
	}
	
	/**
	 * Builds the headers for the given relationship master, stores them in headerMapList, and
	 * writes them as one row of the report sheet at rowNumber before advancing it.
	 */
	private void createHeadersForSheetCallback(List objects, String objectTypeId, String relatedObjectTypeId, String definedBy, String relationshipMasterId) {
		headerMapList = getAssociationHeadersMap(relationshipMasterId);
		Row headers = sheet.createRow(rowNumber++);
		createSheetHeaders(headers, headerMapList);
	}
	
	/**
	 * Appends one name/value row to the given sheet at rowNumber and advances it; presentRow
	 * counts the two columns 0 and 1.
	 */
	private void addCellToAssociationRow(Sheet tableColumnDetailsSheet, String columnName, String columnValue) {
		int presentRow = 0;
		Row dataRow = tableColumnDetailsSheet.createRow(rowNumber++);
		Cell tableCell = dataRow.createCell(presentRow++);
		tableCell.setCellType(CellType.STRING);
		tableCell.setCellValue(columnName);
		tableCell = dataRow.createCell(presentRow++);
		tableCell.setCellType(CellType.STRING);
		tableCell.setCellValue(columnValue);
	}
	
	/**
	 * A new row is created at rowNum in the report sheet field, with the name in column 0 and the
	 * value in column 1; advancing rowNum is left to the caller.
	 */
	private void createNameValueDataCell(Row dataRow,String name, String value, int rowNum) {
		int cellIndex = 0;
		dataRow = sheet.createRow(rowNum);
		Cell cell = dataRow.createCell(cellIndex++);
		cell.setCellType(CellType.STRING);
		cell.setCellValue(name);
		cell = dataRow.createCell(cellIndex);
		cell.setCellType(CellType.STRING);
		cell.setCellValue(value);
	}

}
