/*
 * Imports associations between catalog objects from every workbook sheet whose name starts with
 * "Rel_", after checking that the sheet has all eight standard columns in its first row. Each row
 * becomes an ExportedAssociation, and the side whose type id matches the requested type is
 * resolved first, through the provided id, objectIdMap or a lookup. The relationship master and
 * detail are then looked up from the type pair and titles, the other side is resolved, and the row
 * is queued as either a new association or an existing one. Queues are flushed every 200 entries
 * and at the end of each sheet, and extended properties are written using the master's key-value
 * configuration. Master, detail, association and configuration lookups are cached for the whole
 * instance, while resolved object ids, the current master and the queues are reset for each sheet.
 */
package com.ads.association.export;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.association.ADSAssociationHelper;
import com.ads.association.export.model.ExportedAssociation;
import com.ads.businessglossary.dao.AssociatedRelationshipsDao;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.AssociatedRelationshipsHelper;
import com.ads.businessglossary.helper.BGMExcelHandler;
import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.quarazo.businessglossary.dao.RelationshipDetailsDao;
import com.quarazo.businessglossary.dao.RelationshipMasterDao;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public final class AssociationsImporter
{

	private static final Logger LOGGER = LogManager.getLogger(AssociationsImporter.class);

	/**
	 * Size of a pending queue that triggers a flush in the middle of a sheet; the new and update
	 * queues are counted separately.
	 */
	private static final int CHUNK_SIZE = 200;

	/**
	 * Relationship kind passed to the helper whenever new associations are saved.
	 */
	private static final String USER_DEFINED_RELATIONSHIP 	= "U";

	private static final String SYSTEM_DEFINED_RELATIONSHIP 	= "S";

	/**
	 * The eight columns a sheet must have, compared with exact case against its first-row headers;
	 * any other column becomes an extended property of the association.
	 */
	private static String[] ASSOCIATION_HEADERS = new String[]{"Source Object Path","Source Object Name","Source Object Type", "Target Object Path", "Target Object Name", "Target Object Type", "Forward Relationship Name", "Reverse Relationship Name"};

	/**
	 * Sheet-name prefix, matched case-sensitively, that marks a sheet as an association sheet.
	 */
	private static final String EXCEL_ASSOCIATION_PREFIX = "Rel_";
	
	private BusinessGlossaryHelper					businessGlossaryHelper;

	private BusinessGlossaryDao						businessGlossaryDao;

    private RelationshipMasterDao                       relationshipMasterDao;
    
    private RelationshipDetailsDao                      relationshipDetailsDao;

    private AssociatedRelationshipsDao                  associatedRelationshipsDao;
	
	private ADSAssociationHelper						adsAssociationHelper;

	private CustomTypeHelper						customTypeHelper;

    private KeyValueHelper						    keyValueHelper;

	AssociatedRelationshipsHelper							   associatedRelationshipsHelper;
	
	private UserDetails													userDetails;
	
	/**
	 * Maps a type name as written in the Source or Target Object Type column to its object type
	 * id; rows naming a type that is not a key here are skipped.
	 */
	private Map<String, String>											assetTypes;
	
	/**
	 * Maps "name:path" keys to ids of objects of the importing type; it is consulted only when the
	 * type being resolved equals importingOnObjectTypeId, and it is empty in single-object mode.
	 */
	private Map<String, String>											objectIdMap;

	/**
	 * Cache from "sourceTypeId:targetTypeId" to master id, kept across sheets; only successful
	 * lookups are stored, so a missing pair is queried again on every row.
	 */
	private Map<String, String>											relationshipMasterIdMap;

	/**
	 * Key-value configuration per relationship master, keyed by property name and kept across
	 * sheets.
	 */
	private Map<String, HashMap<String, KeyValue>>											configKeyValuesMap;

	/**
	 * Cache from "masterId:forwardTitle:reverseTitle" to relationship detail id, kept across
	 * sheets and holding hits only.
	 */
	private Map<String, String>											relationshipDetailIdMap;

	/**
	 * Per-sheet cache from "name:path" to the resolved id of an object of any type; failed lookups
	 * are not stored.
	 */
	private Map<String, String>											relatedObjectIdMap;

	/**
	 * Cache from "sourceId:targetId:detailId" to the id of an association that already exists.
	 */
	private Map<String, String>											associationIdMap;

	private BGMExcelHandler												bgmExcelHandler;

	/**
	 * Type id of the row's non-importing side, set by getExportedAssociation and read by
	 * importAssociation while the same row is being processed.
	 */
	private String currentRelatedObjectTypeId;
	
	private Boolean isSingleObjectImport;
	
	private String providedObjectId;

	private String												importingOnObjectTypeId;

	/**
	 * New associations waiting for the next flush.
	 */
	private Set<ExportedAssociation> 									associationsToSave;

	/**
	 * Extended properties of queued new associations, keyed by the five-part
	 * "sourceId:sourceType:targetType:targetId:detailId" key; a later row with the same key
	 * replaces the earlier list.
	 */
	private Map<String, List<KeyValue>> associationsKeyValuesToSave;

	/**
	 * Associations that already exist; only their extended properties are written on flush.
	 */
	private List<ExportedAssociation> 									associationsToUpdate;

	private Map<String, List<KeyValue>> associationsKeyValuesToUpdate;

	/**
	 * Master id of the first row in the sheet that resolves one; later rows with a different
	 * master are skipped, and flushes use this id to load the property configuration.
	 */
	private String currentRelationshipMasterId;
	
	/**
	 * Multi-object import: the importing side of each row is resolved through objectIdMap or a
	 * lookup.
	 */
	public AssociationsImporter(UserDetails userDetails, BGMExcelHandler bgmExcelHandler, Map<String, String> objectIdMap, String importingOnObjetTypeId)
	{
		this(userDetails, bgmExcelHandler, objectIdMap, false, importingOnObjetTypeId, null);
	}

	/**
	 * Single-object import: the importing side of every row is set to providedObjectId, and the
	 * map starts empty.
	 */
	public AssociationsImporter(UserDetails userDetails, BGMExcelHandler bgmExcelHandler, String importingOnObjetTypeId, String providedObjectId)
	{
		this(userDetails, bgmExcelHandler, new HashMap<String, String>(), true, importingOnObjetTypeId, providedObjectId);
	}
	
	public AssociationsImporter(UserDetails userDetails, BGMExcelHandler bgmExcelHandler, Map<String, String> objectIdMap, Boolean isSingleObjectImport, String importingOnObjetTypeId, String providedObjectId)
	{
		this.userDetails = userDetails;
		this.bgmExcelHandler = bgmExcelHandler;
		this.objectIdMap = objectIdMap;
		this.isSingleObjectImport = isSingleObjectImport;
		this.providedObjectId = providedObjectId;
		this.importingOnObjectTypeId = importingOnObjetTypeId;
		// Caches and queues must exist, and the helpers must be built, before registerAssetTypes
		// fills assetTypes through customTypeHelper; initialize keeps that order.
		initialize();
	}

	private void initialize()
	{
		this.relationshipMasterIdMap = new HashMap<String, String>();
		this.configKeyValuesMap = new HashMap<String, HashMap<String, KeyValue>>();
		this.relationshipDetailIdMap = new HashMap<String, String>();
		this.relatedObjectIdMap = new HashMap<String, String>();
		this.associationIdMap = new HashMap<String, String>();
		this.assetTypes = new HashMap<String, String>();
		this.associationsToSave = new HashSet<ExportedAssociation>();
		this.associationsKeyValuesToSave = new HashMap<String, List<KeyValue>>();
		this.associationsToUpdate = new ArrayList<ExportedAssociation>();
		this.associationsKeyValuesToUpdate = new HashMap<String, List<KeyValue>>();
		initializeDependencies();
		registerAssetTypes();
	}

	private void initializeDependencies()
	{
		businessGlossaryHelper = new BusinessGlossaryHelper(userDetails);
		businessGlossaryDao = new BusinessGlossaryDao(userDetails);
        this.relationshipMasterDao = new RelationshipMasterDao(userDetails);
        this.relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
        this.associatedRelationshipsDao = new AssociatedRelationshipsDao();
		this.adsAssociationHelper = new ADSAssociationHelper(userDetails);
		this.customTypeHelper = new CustomTypeHelper(userDetails);
        this.keyValueHelper = new KeyValueHelper(userDetails);
        associatedRelationshipsHelper = new AssociatedRelationshipsHelper(userDetails);
	}

	private void registerAssetTypes()
	{
		assetTypes.put("SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID);
		assetTypes.put("SM_ENVIRONMENT", AMMObjectTypes.SM_ENVIRONMENT_ID);
		assetTypes.put("SM_TABLE", AMMObjectTypes.SM_TABLE_ID);
		assetTypes.put("SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID);
		// Every custom node name is added after the four fixed names, so a custom name equal to
		// one of them replaces its id.
		List<CustomTypeForm> list = customTypeHelper.getCustomNodes(false, null);
		for(CustomTypeForm customTypeForm : list)
		{
			assetTypes.put(customTypeForm.getName(), String.valueOf(customTypeForm.getObjectTypeId()));
		}
		
	}
	
	/**
	 * Sheets are processed independently in workbook order; a failure in one sheet is handled
	 * inside importAssociationsForSheet and the loop goes on.
	 */
	public void importAssociations(String objectTypeId)
	{
		Workbook workbook = bgmExcelHandler.getWorkbook();

        for (int i = 0; i < workbook.getNumberOfSheets(); i++)
        {
		Sheet sheet = workbook.getSheetAt(i);
		String sheetName = sheet.getSheetName();
		if(sheetName.startsWith(EXCEL_ASSOCIATION_PREFIX))
		{
			importAssociationsForSheet(sheet, objectTypeId);
		}
        }
	}

	private void importAssociationsForSheet(Sheet sheet, String objectTypeId)
	{
		// State tied to one sheet is reset, so the master chosen for the previous sheet and its
		// queues do not carry over.
		currentRelatedObjectTypeId = null;
		currentRelationshipMasterId = null;
		this.relatedObjectIdMap = new HashMap<String, String>();
		this.associationsToSave = new HashSet<ExportedAssociation>();
		this.associationsKeyValuesToSave = new HashMap<String, List<KeyValue>>();
		this.associationsToUpdate = new ArrayList<ExportedAssociation>();
		this.associationsKeyValuesToUpdate = new HashMap<String, List<KeyValue>>();
		int sheetNumber = bgmExcelHandler.getWorkbook().getSheetIndex(sheet);
		try
		{
			// Headers come from row 0 and keep their case as written; the containsAll check below
			// needs all eight standard names spelled exactly.
			LinkedList<String> headers = bgmExcelHandler.getColumnHeader(sheetNumber, 0);
			List<String> associationHeaders = Arrays.asList(ASSOCIATION_HEADERS);
			// A sheet missing any standard column is skipped without saving or logging.
			if(!headers.containsAll(associationHeaders))
			{
				return;
			}
			LinkedList<Hashtable<String, String>> sheetData = bgmExcelHandler.getSheetDataAsList(sheetNumber);
			for(Hashtable<String, String> rowData : sheetData)
			{
                ExportedAssociation association = getExportedAssociation(headers, associationHeaders, rowData, objectTypeId);
				if(association == null)
				{
					// A row with an unknown source or target type, or an unresolved importing-side
					// object, is skipped; the remaining rows of the sheet are still imported.
					continue;
				}
				importAssociation(objectTypeId, association);
			}
			// Flushes whatever is still queued below the chunk size once all rows are read.
			saveAssociations(true);
		}
		catch(Exception e)
		{
			// The failure is logged, and the rows read before it are still saved.
			LOGGER.error("Failed to import associations from sheet " + sheet.getSheetName(), e);
			try
			{
				saveAssociations(true);
			}
			catch(Exception saveException)
			{
				LOGGER.error("Failed to save the associations read from sheet " + sheet.getSheetName(), saveException);
			}
		}
	}

    private ExportedAssociation getExportedAssociation(LinkedList<String> headers, List<String> associationHeaders,
                                                       Hashtable<String, String> rowData, String objectTypeId)
    {
        ExportedAssociation association = getAssociationFromRowData(headers, associationHeaders, rowData);
        // Types are resolved by name through assetTypes; an empty type cell yields "" and so no
        // match.
        String associationSourceObjectTypeId = assetTypes.get(association.getSourceObjectType());
        String associationTargetObjectTypeId = assetTypes.get(association.getTargetObjectType());
        if (associationSourceObjectTypeId == null || associationTargetObjectTypeId == null)
        {
            return null;
        }
        association.setSourceObjectTypeId(associationSourceObjectTypeId);
        association.setTargetObjectTypeId(associationTargetObjectTypeId);
        // If the requested type is the source type, the source is the importing side; otherwise
        // the target is treated as the importing side.
        if (objectTypeId.equals(associationSourceObjectTypeId))
        {
            if(isSingleObjectImport && providedObjectId != null)
			{
                association.setSourceObjectId(providedObjectId);
			}
			else
			{
				String objectName = association.getSourceObjectName().trim();
				String objectPath = association.getSourceObjectPath().trim();
				// The key is name then path, e.g. name "CUSTOMER" and path "CRM/PROD" give
				// "CUSTOMER:CRM/PROD", the same form used in objectIdMap and relatedObjectIdMap.
				String objectKey = objectName + ':' + objectPath;
				String sourceObjectId = getRelatedId(objectTypeId, objectName, objectPath, objectKey);
				if(sourceObjectId == null)
				{
					return null;
				}
				association.setSourceObjectId(sourceObjectId);
			}
            // The other side's type is recorded for importAssociation, which resolves that side
            // next.
            currentRelatedObjectTypeId = associationTargetObjectTypeId;
        } else
        {
            // In single-object mode with a provided id, the target takes that id without any
            // lookup; with a null provided id the name lookup below is used instead.
            if(isSingleObjectImport && providedObjectId != null)
			{
                association.setTargetObjectId(providedObjectId);
			}
			else
			{	
				String objectName = association.getTargetObjectName().trim();
				String objectPath = association.getTargetObjectPath().trim();
				String objectKey = objectName + ':' + objectPath;
				String targetObjectId = getRelatedId(objectTypeId, objectName, objectPath, objectKey);
				if(targetObjectId == null)
				{
					return null;
				}
				association.setTargetObjectId(targetObjectId);
			}
            currentRelatedObjectTypeId = associationSourceObjectTypeId;
        }
        return association;
    }

    private ExportedAssociation getAssociationFromRowData(LinkedList<String> headers, List<String> associationHeaders, Hashtable<String, String> rowData)
	{
        ExportedAssociation association = new ExportedAssociation();
        // Row values are read with upper-case header names; a missing cell becomes "" rather than
        // null.
        association.setSourceObjectPath(rowData.get("SOURCE OBJECT PATH") == null ? "" : rowData.get("SOURCE OBJECT PATH").trim());
        association.setSourceObjectName(rowData.get("SOURCE OBJECT NAME") == null ? "" : rowData.get("SOURCE OBJECT NAME").trim());
        association.setSourceObjectType(rowData.get("SOURCE OBJECT TYPE") == null ? "" : rowData.get("SOURCE OBJECT TYPE").trim());
        association.setTargetObjectPath(rowData.get("TARGET OBJECT PATH") == null ? "" : rowData.get("TARGET OBJECT PATH").trim());
        association.setTargetObjectName(rowData.get("TARGET OBJECT NAME") == null ? "" : rowData.get("TARGET OBJECT NAME").trim());
        association.setTargetObjectType(rowData.get("TARGET OBJECT TYPE") == null ? "" : rowData.get("TARGET OBJECT TYPE").trim());
        association.setForwardRelationshipName(rowData.get("FORWARD RELATIONSHIP NAME") == null ? "" : rowData.get("FORWARD RELATIONSHIP NAME").trim());
        association.setReverseRelationshipName(rowData.get("REVERSE RELATIONSHIP NAME") == null ? "" : rowData.get("REVERSE RELATIONSHIP NAME").trim());
		List<KeyValue> associationsKeyValues = new LinkedList<KeyValue>();
		// every non-standard column becomes an extended property of the association
		for(String header: headers)
		{
			if(!associationHeaders.contains(header))
			{
				KeyValue keyValue = new KeyValue();
				keyValue.setKey(header);
				// The property keeps the header as written, while its value is read with the
				// upper-cased header and is null when the row has no such entry.
				keyValue.setValue(rowData.get(header.toUpperCase()));
				associationsKeyValues.add(keyValue);
			}
		}
        association.setKeyValues(associationsKeyValues);

        return association;
	}

    private void importAssociation(String objectTypeId, ExportedAssociation association)
	{
		// A type pair with no master drops the row silently.
		String relationshipMasterId = getRelationshipMasterId(association.getSourceObjectTypeId(), association.getTargetObjectTypeId());
		if(relationshipMasterId == null)
		{
			return;
		}
		// The first row that resolves a master fixes it for the rest of the sheet.
		if(currentRelationshipMasterId == null)
		{
			currentRelationshipMasterId = relationshipMasterId;
		}
		if(!relationshipMasterId.equals(currentRelationshipMasterId))
		{
			return;
		}
        association.setRelationshipMasterId(relationshipMasterId);
        String forwardTitle = association.getForwardRelationshipName().trim();
        String reverseTitle = association.getReverseRelationshipName().trim();
        // Blank titles are looked up as "(empty)", e.g. forward "" and reverse "owns" under master
        // 12 give the key "12:(empty):owns".
        forwardTitle = forwardTitle.isEmpty()? "(empty)" : forwardTitle;
        reverseTitle = reverseTitle.isEmpty()? "(empty)" : reverseTitle;
        String relationshipDetailId = getRelationshipDetailId(association.getRelationshipMasterId(), forwardTitle, reverseTitle);
        if(relationshipDetailId == null)
		{
			return;
		}
		// Value set by getExportedAssociation for this same row, so the two calls must stay paired
		// per row.
		String relatedObjectTypeId = currentRelatedObjectTypeId;
        association.setRelationshipDetailId(relationshipDetailId);
        String relatedObjectId =  getRelatedObjectId(objectTypeId, relatedObjectTypeId, association);
		if(relatedObjectId == null)
		{
			return;
		}
		// The related id goes to the target when the importing side is the source, which includes
		// the case where both types equal objectTypeId; otherwise it goes to the source, mirroring
		// the side chosen in getRelatedObjectId.
		if(objectTypeId.equals(relatedObjectTypeId) || objectTypeId.equals(association.getSourceObjectTypeId()))
		{
            association.setTargetObjectId(relatedObjectId);
		}
		else
		{
            association.setSourceObjectId(relatedObjectId);
		}
		
		// An association is treated as existing when the source id, target id and detail id
		// already match one.
		String associationId = getAssociationId(association.getSourceObjectId(), association.getTargetObjectId(), association.getRelationshipDetailId());
        // This five-part key must be built exactly as in saveAssociationsExtendedProperties,
        // because it links queued properties back to the associations returned after saving.
        String associationKey = association.getSourceObjectId()+":"+association.getSourceObjectTypeId()+":"+association.getTargetObjectTypeId()+":"+association.getTargetObjectId()+":"+association.getRelationshipDetailId();
		if(associationId != null)
		{
            association.setId(associationId);
            associationsToUpdate.add(association);
            associationsKeyValuesToUpdate.put(associationKey, association.getKeyValues());
        }
        else
        {
            associationsToSave.add(association);
            associationsKeyValuesToSave.put(associationKey, association.getKeyValues());
        }
		// Flushes only when a queue has just reached CHUNK_SIZE.
		saveAssociations(false);
	}

	private String getRelationshipMasterId(String sourceObjectTypeId, String targetObjectTypeId)
	{
		// The key is directional, so the reverse type pair is cached and queried separately.
		String key = sourceObjectTypeId+":"+targetObjectTypeId;
		if(relationshipMasterIdMap.containsKey(key))
		{
			return relationshipMasterIdMap.get(key);
		}
		else
		{
            RelationshipMasterForm relationshipMasterForm = new RelationshipMasterForm();
            // Type ids must be numeric strings; a NumberFormatException ends the sheet through its
            // catch block, which still saves what is queued.
            relationshipMasterForm.setFromObjectTypeId(Integer.parseInt(sourceObjectTypeId));
            relationshipMasterForm.setToObjectTypeId(Integer.parseInt(targetObjectTypeId));
            // On success, the user object holds the master id.
            RequestStatus requestStatus = relationshipMasterDao.isRelationshipMasterExists(relationshipMasterForm);
			if(requestStatus != null && requestStatus.isRequestSuccess())
			{
				String relationshipMasterId = String.valueOf(requestStatus.getUserObject());
				relationshipMasterIdMap.put(key, relationshipMasterId);
				return relationshipMasterId;
			}
		}
		return null;
	}

    private String getRelationshipDetailId(String relationshipMasterId, String forwardTitle, String reverseTitle)
    {
        // Titles are part of the key exactly as passed, after trimming and the "(empty)"
        // substitution.
        String key = relationshipMasterId+":"+forwardTitle+":"+reverseTitle;
        if(relationshipDetailIdMap.containsKey(key))
        {
            return relationshipDetailIdMap.get(key);
        }
        else
        {
            RelationshipDetailsForm relationshipDetailsForm = new RelationshipDetailsForm();
            relationshipDetailsForm.setRmId(Integer.parseInt(relationshipMasterId));
            relationshipDetailsForm.setForwardTitle(forwardTitle);
            relationshipDetailsForm.setReverseTitle(reverseTitle);
            RequestStatus requestStatus = relationshipDetailsDao.isRelationshipDetailsExists(relationshipDetailsForm);
            if(requestStatus != null && requestStatus.isRequestSuccess())
            {
                String relationshipDetailId = String.valueOf(requestStatus.getUserObject());
                relationshipDetailIdMap.put(key, relationshipDetailId);
                return relationshipDetailId;
            }
        }
        return null;
    }

    private String getRelatedObjectId(String objectTypeId, String relatedObjectTypeId,
                                      ExportedAssociation association)
	{
		String objectName;
        String objectPath;
        // The target is used when both types are equal or the source is not the related type;
        // otherwise the source is the related side.
        if (association.getSourceObjectTypeId().equals(association.getTargetObjectTypeId()) || !association.getSourceObjectTypeId().equals(relatedObjectTypeId))
        {
            objectName = association.getTargetObjectName();
            objectPath = association.getTargetObjectPath();
        } else {
            objectName = association.getSourceObjectName();
            objectPath = association.getSourceObjectPath();
        }
		if(objectName == null)
		{
			return null;
		}
		// An empty path is looked up as "", so the key ends with a bare colon, e.g. "CRM:".
		if(objectPath == null || objectPath.isEmpty())
		{
			objectPath = "";
		}
		String key = objectName+":"+objectPath;
		return getRelatedId(relatedObjectTypeId, objectName, objectPath, key);
	}

	private String getRelatedId(String objectTypeId, String objectName, String objectPath, String key)
	{
		// objectIdMap is checked only for the importing type, before the per-sheet cache and any
		// DAO query.
		if(objectTypeId.equals(importingOnObjectTypeId) && objectIdMap.containsKey(key))
		{
			return objectIdMap.get(key);
		}
		if(relatedObjectIdMap.containsKey(key))
		{
			return relatedObjectIdMap.get(key);
		}
		// Dispatches on type id; any id not listed here is looked up as a custom object.
		if(objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID))
		{			
			return getRelatedSystemId(objectName, objectPath, key);
		}
		else if(objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID))
		{
			return getRelatedEnvironmentId(objectName, objectPath, key);
		}
		else if(objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID))
		{
			return getRelatedTableId(objectName, objectPath, key);
		}
		else if(objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID))
		{
			return getRelatedColumnId(objectName, objectPath, key);
		}
		else if(objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID))
		{
			return getRelatedBusinessTermId(objectName, objectPath, key);
		}
		else if(objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID))
		{
			return getRelatedBusinessRuleId(objectName, objectPath, key);
		}
		else if(objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID))
		{
			return getRelatedBusinessPolicyId(objectName, objectPath, key);
		}
		else
		{
			return getRelatedCustomObjectId(objectName, objectPath, key);
		}
	}

	private String getRelatedSystemId(String objectName, String objectPath, String key)
	{
		// Systems are found by name alone; the path is ignored but is still part of the cache key.
		RequestStatus requestStatus = businessGlossaryDao.systemExists(objectName);
		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			String systemId = String.valueOf(requestStatus.getUserObject());
			relatedObjectIdMap.put(key, systemId);
			return systemId;
		}
		return null;
	}

	private String getRelatedEnvironmentId(String objectName, String objectPath, String key)
	{
		// For an environment, the path holds the system name.
		String systemName = objectPath;
		RequestStatus requestStatus = businessGlossaryDao.environmentExists(objectName, systemName);
		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			String environmentId = String.valueOf(requestStatus.getUserObject());
			relatedObjectIdMap.put(key, environmentId);
			return environmentId;
		}
		return null;
	}
	
	private String getRelatedTableId(String objectName, String objectPath, String key)
	{
		// path is expected as "system/environment"
		String[] splitedvalue = objectPath.split("/");
		// The path must split into exactly two parts, e.g. "CRM/PROD" gives system "CRM" and
		// environment "PROD"; "CRM" or "CRM/" gives one part and returns null.
		if(splitedvalue.length != 2)
		{
			return null;
		}
		String systemName = splitedvalue[0];

		String environmentName = splitedvalue[1];
		RequestStatus requestStatus = businessGlossaryDao.tableExists(objectName, environmentName, systemName);
		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			String tableId = String.valueOf(requestStatus.getUserObject());
			relatedObjectIdMap.put(key, tableId);
			return tableId;
		}
		return null;
	}
	
	private String getRelatedColumnId(String objectName, String objectPath, String key)
	{
		// path is expected as "system/environment/table"
		String[] splitedvalue = objectPath.split("/");
		// The path must split into exactly three parts, system/environment/table, e.g.
		// "CRM/PROD/ORDERS".
		if(splitedvalue.length != 3)
		{
			return null;
		}
		String systemName = splitedvalue[0];

		String environmentName = splitedvalue[1];
		String tableName = splitedvalue[2];
		RequestStatus requestStatus = businessGlossaryDao.columnExists(objectName, tableName, environmentName, systemName);
		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			String columnId = String.valueOf(requestStatus.getUserObject());
			relatedObjectIdMap.put(key, columnId);
			return columnId;
		}
		return null;
	}

	private String getRelatedBusinessTermId(String objectName, String objectPath, String key)
	{
		String catalogHierarchy = objectPath;
		// Business terms, rules, policies and custom objects are looked up by name plus the path,
		// which is used as the catalog hierarchy.
		RequestStatus requestStatus = businessGlossaryDao.businessTermExists(objectName, catalogHierarchy);
		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			String businessTermId = String.valueOf(requestStatus.getUserObject());
			relatedObjectIdMap.put(key, businessTermId);
			return businessTermId;
		}
		return null;
	}
	
	private String getRelatedBusinessRuleId(String objectName, String objectPath, String key)
	{
		String catalogHierarchy = objectPath;
		RequestStatus requestStatus = businessGlossaryDao.businessRuleExists(objectName, catalogHierarchy);
		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			String businessRuleId = String.valueOf(requestStatus.getUserObject());
			relatedObjectIdMap.put(key, businessRuleId);
			return businessRuleId;
		}
		return null;
	}
	
	private String getRelatedBusinessPolicyId(String objectName, String objectPath, String key)
	{
		String catalogHierarchy = objectPath;
		RequestStatus requestStatus = businessGlossaryDao.businessPolicyExists(objectName, catalogHierarchy);
		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			String businessPolicyId = String.valueOf(requestStatus.getUserObject());
			relatedObjectIdMap.put(key, businessPolicyId);
			return businessPolicyId;
		}
		return null;
	}
	
	private String getRelatedCustomObjectId(String objectName, String objectPath, String key)
	{
		String catalogHierarchy = objectPath;
		RequestStatus requestStatus = businessGlossaryDao.customObjectExists(objectName, catalogHierarchy);
		if(requestStatus != null && requestStatus.isRequestSuccess())
		{
			String customObjectId = String.valueOf(requestStatus.getUserObject());
			relatedObjectIdMap.put(key, customObjectId);
			return customObjectId;
		}
		return null;
	}

	private String getAssociationId(String sourceObjectId, String targetObjectId, String relationshipDetailId)
	{
		// Only existing associations are cached; a miss is queried again for each row that repeats
		// the same triple.
		String key = sourceObjectId+":"+targetObjectId+":"+relationshipDetailId;
		if(associationIdMap.containsKey(key))
		{
			return associationIdMap.get(key);
		}
		else
		{
			RequestStatus requestStatus = adsAssociationHelper.associationExists(sourceObjectId, targetObjectId, relationshipDetailId);
			if(requestStatus != null && requestStatus.isRequestSuccess())
			{
				String associationId = String.valueOf(requestStatus.getUserObject());
				associationIdMap.put(key, associationId);
				return associationId;
			}
		}
		return null;
	}

	// Flushes pending associations once a chunk is full, or unconditionally when remainingExists is set
	private void saveAssociations(Boolean remainingExists)
    {
        // New associations are sent when the queue reaches CHUNK_SIZE, or on any non-empty queue
        // when remainingExists is true.
        if (associationsToSave.size() > 0 && (remainingExists || associationsToSave.size() == CHUNK_SIZE))
        {
            RequestStatus requestStatus = associatedRelationshipsHelper.importAssociations(associationsToSave, USER_DEFINED_RELATIONSHIP);
            if (requestStatus.isRequestSuccess()) {
                // On success, the user object holds the saved associations; their ids are used to
                // key the extended properties.
                ExportedAssociation[] savedAssociations = (ExportedAssociation[]) requestStatus.getUserObject();
                saveAssociationsExtendedProperties(savedAssociations, associationsKeyValuesToSave);
            }
            // Queues are replaced even when the save fails, so those rows are not retried.
            associationsToSave = new HashSet<ExportedAssociation>();
            associationsKeyValuesToSave = new HashMap<String, List<KeyValue>>();
        }

        if (associationsToUpdate.size() > 0 && (remainingExists || associationsToUpdate.size() == CHUNK_SIZE)) {
            // Existing associations are not sent again; only their extended properties are
            // written, keyed by the ids found in getAssociationId.
            saveAssociationsExtendedProperties(associationsToUpdate.toArray(new ExportedAssociation[0]), associationsKeyValuesToUpdate);

            associationsToUpdate = new ArrayList<ExportedAssociation>();
            associationsKeyValuesToUpdate = new HashMap<String, List<KeyValue>>();
        }
	}

    private void saveAssociationsExtendedProperties(ExportedAssociation[] associations, Map<String, List<KeyValue>> associationsKeyValuesMap)
    {
        // Rebuilds the properties map with association ids as keys; an association whose key has
        // no entry gets no properties.
        Map<String, List<KeyValue>> associationsKeyValues = new HashMap<String, List<KeyValue>>();

        for (ExportedAssociation association: associations) {
            String associationKey = association.getSourceObjectId()+":"+association.getSourceObjectTypeId()+":"+association.getTargetObjectTypeId()+":"+association.getTargetObjectId()+":"+association.getRelationshipDetailId();
            if (associationsKeyValuesMap.containsKey(associationKey)) {
                associationsKeyValues.put(association.getId(), associationsKeyValuesMap.get(associationKey));
            }
        }

        // The current sheet's master is non-null here, because a row is queued only after a master
        // has been set.
        String relationshipMasterId = currentRelationshipMasterId;

        HashMap<String, KeyValue> configKeyValues = getConfigKeyValues(relationshipMasterId);

        // Writes the properties checked against the master's configuration.
        businessGlossaryDao.checkAndImportAssociationsKeyValues(associationsKeyValues, configKeyValues, userDetails);
    }

    /**
     * Loads and caches the key-value configuration for a master, keyed by property name; a later
     * entry with a duplicate key replaces the earlier one.
     */
    private HashMap<String, KeyValue> getConfigKeyValues(String relationshipMasterId) {
        HashMap<String, KeyValue> configKeyValues;
        if (configKeyValuesMap.containsKey(relationshipMasterId)) {
            configKeyValues = configKeyValuesMap.get(relationshipMasterId);
        } else {
            // The query describes the master as an object of the relationship-master type with
            // parent type "-1" and visibility 1.
            KeyValue kv = new KeyValue();
            kv.setObjectId(relationshipMasterId);
            kv.setObjectTypeId(AMMObjectTypes.RELATIONSHIP_MASTER_ID);
            kv.setParentObjectTypeId("-1");
            kv.setHtml(false);
            kv.setFromParent(false);
            kv.setVisibility(1);
            List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
            configKeyValues = new HashMap<>();
            for (KeyValue keyValue : keyValues) {
                configKeyValues.put(keyValue.getKey(), keyValue);
            }
            configKeyValuesMap.put(relationshipMasterId, configKeyValues);
        }
        return configKeyValues;
    }
}
