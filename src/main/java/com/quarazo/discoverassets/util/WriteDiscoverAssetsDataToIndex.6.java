package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.discoverassets.vo.Column;
import com.quarazo.discoverassets.vo.CustomObject;
import com.quarazo.discoverassets.vo.Mapping;
import com.quarazo.discoverassets.vo.Table;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.facet.FacetField;
import org.apache.lucene.util.BytesRef;

/**
 * Turns lists of custom objects, tables, columns and mappings into Lucene documents and hands each
 * batch to the helper in one call, logging a start and end entry around every batch.
 */
public class WriteDiscoverAssetsDataToIndex {
	public  DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(null);
	
	
	/**
	 * The object type for the whole batch is read from the first element only, so every element in
	 * the list is expected to share one object type id.
	 */
	private void createCustomObjectDocument(List<CustomObject> custmOjectList, boolean doReIndex)
			throws IOException {

		List<Document> documents = new ArrayList<Document>();
		String objecTypeIdText = "";
		// On an empty list no start or end entry is logged, but an empty batch is still passed to
		// the helper.
		if(custmOjectList!=null && custmOjectList.size()>0)
		{
			CustomObject customObject = custmOjectList.get(0);
			if(customObject!=null)
			{
				objecTypeIdText = String.valueOf(customObject.getObjectTypeId());
				// The start entry is logged before any document is built, so a failure while
				// building leaves a start with no matching end.
				logSyncStatusToRMHistory("BATCH_SYNC_START"
						,ApplicationUtil.getObjectTitleById(Integer.parseInt(objecTypeIdText)),objecTypeIdText, custmOjectList.size());
			}
		}
		for (CustomObject custmObjectData : custmOjectList) {
			Document document = new Document();
			document.add(new StringField("id", Integer.toString(custmObjectData.getId()), Field.Store.YES));
			document.add(new StringField("rootcategoryid",Integer.toString(custmObjectData.getRootCategoryId()), Field.Store.YES));
			// Catalog_id appears both as doc values, used for sorting, and as stored text, used
			// for search; Lucene allows both under one name because they are indexed differently.
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(custmObjectData.getCategoryId()+ "")));
			document.add(new TextField("Catalog_id", custmObjectData.getCategoryId()+"", Field.Store.YES));
			document.add(new TextField("Name", custmObjectData.getName(), Field.Store.YES));
			// The lowercased untokenized copy allows case-insensitive exact matching; for example,
			// "Orders" is stored as "orders".
			document.add(new StringField("Name_str", custmObjectData.getName().toLowerCase(), Field.Store.YES));
			// A SortedDocValuesField allows only one value per field per document, so Name must be
			// added exactly once here.
			document.add(new SortedDocValuesField("Name", new BytesRef(custmObjectData.getName())));
			document.add(new StringField("Category_id", custmObjectData.getCategoryId()+"", Field.Store.YES));
			document.add(new TextField("Description", custmObjectData.getDescription(), Field.Store.YES));
			document.add(new TextField("Definition", custmObjectData.getDefinition(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(custmObjectData.isSdiFlag()), Field.Store.YES));
			document.add(new TextField("SDI_Description", custmObjectData.getSdiDescription(), Field.Store.YES));
			document.add(new StringField("image", "./images/DiscoverAssets/CustomIcon.png", Field.Store.YES));
			document.add(new TextField("Hierarchy", custmObjectData.getCustomObjHeirarchy(), Field.Store.YES));
			document.add(new TextField("objectTypeId", String.valueOf(custmObjectData.getObjectTypeId()), Field.Store.YES));
			document.add(new TextField("IsCustomObject", "1", Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(custmObjectData.getObjectTypeId()+ "")));
			// The type label is resolved from the master list by the numeric id, and the resulting
			// text is what addObjectTypeToDocument indexes.
			String objectTypeText = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(custmObjectData.getObjectTypeId()));
			document.add(new StringField("NoOfRatings_str",custmObjectData.getNumberOfRatings()+"", Field.Store.YES));
			document.add(new TextField("parentIds",custmObjectData.getParentIds(), Field.Store.YES));
			// The parent ids are stored twice: as tokenized text for searching and as one
			// untokenized term for exact matching on the whole string.
			document.add(new StringField("parentIds_str",custmObjectData.getParentIds(), Field.Store.YES));

			
				addRatingToDocument(document, custmObjectData.getRating());
				addObjectTypeToDocument(document, objectTypeText);
				addTagsToDocument(document, custmObjectData.getTags());
				addWorkflowStatusToDocument(document, custmObjectData.getWorkflowStatus());
				addSdiClassificationsToDocument(document, custmObjectData.getSdiClassificationNames());
				addFovoritesToDocument(document, custmObjectData.getFavoriteUserIds());
				wirteAccessAssignemtsToDocument(document, custmObjectData.getAssignedUsers(), custmObjectData.getAssignedRoles());
				setAuditDetailsToDocument(document, custmObjectData.getAuditHistory());
				addDataGovernanceToDocument(document,custmObjectData.getDataGovernance());
	
			documents.add(document);
		}
		// The whole batch is handed over in a single call, so documents are written together
		// rather than one at a time.
		discoverAssetsHelper.addDocuments(documents, doReIndex);
		// The end entry is logged only when a type id was found for the start entry, which keeps
		// start and end entries paired.
		if(objecTypeIdText!=null && !objecTypeIdText.trim().isEmpty())
		logSyncStatusToRMHistory("BATCH_SYNC_END"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(objecTypeIdText)),objecTypeIdText, custmOjectList.size());
	}

	private void createTableDocument(List<Table> tableListDocs, boolean doReIndex) throws IOException {
		List<Document> documentsList = new ArrayList<Document>();
		// The table type id is a string constant, so it is parsed to an int here to look up its
		// title.
		logSyncStatusToRMHistory("BATCH_SYNC_START"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),AMMObjectTypes.SM_TABLE_ID, tableListDocs.size());
		for (Table table : tableListDocs) {
			Document document = new Document();
			document.add(new StringField("id", Integer.toString(table.getId()), Field.Store.YES));
			document.add(new StringField("refId", Integer.toString(table.getRefId()), Field.Store.YES));
			document.add(new StringField("envId", table.getSceId(), Field.Store.YES));
			document.add(new StringField("systemId",table.getSystemId(),Field.Store.YES));
			document.add(new TextField("systemName",table.getSystemName(),Field.Store.YES));
			document.add(new StringField("nodeId", table.getNodeId(), Field.Store.YES));
			document.add(new TextField("environmentName", table.getEnvironmentName(), Field.Store.YES));
			document.add(new TextField("Name", table.getName(), Field.Store.YES));
			document.add(new StringField("Name_str", table.getName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(table.getName())));
			document.add(new TextField("Definition", table.getDefinition(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(table.isSdiFlag()), Field.Store.YES));
			// For tables, the declaration path is what fills the shared Hierarchy field used by
			// every asset type.
			document.add(new TextField("Hierarchy", table.getDeclarationPath(), Field.Store.YES));
			document.add(new TextField("SDI_Description", table.getSdiDescription(), Field.Store.YES));
			document.add(new TextField("TableType", table.getType(), Field.Store.YES));
			// The type is stored three ways: as tokenized text for search, as an exact term for
			// filtering, and as a facet for counts.
			document.add(new StringField("TableType_str", table.getType(), Field.Store.YES));
			// FacetField values only take effect after the document passes through a FacetsConfig
			// build step when it is indexed.
			document.add(new FacetField("TableType_facet", new String[] { table.getType() }));
			document.add(new TextField("objectTypeId", AMMObjectTypes.SM_TABLE_ID, Field.Store.YES));
			// The objectTypeId doc values allow results of mixed asset types to be sorted or
			// grouped by type.
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_TABLE_ID + "")));
			document.add(new TextField("LogicalTableName", table.getLogicalTableName(), Field.Store.YES));
			// The logical name gets its own lowercased exact-match copy, just like Name_str.
			document.add(new StringField("LogicalTableName_str", table.getLogicalTableName().toLowerCase(), Field.Store.YES));
			document.add(new TextField("TableComments", table.getTableComments(), Field.Store.YES));
			document.add(new TextField("ExpandedLogicalName", table.getExpandedLogicalName(), Field.Store.YES));
			document.add(new TextField("DQToolScore", String.valueOf(table.getDqToolScore()), Field.Store.YES));
			document.add(new TextField("ImpactScore", String.valueOf(table.getImpactScore()), Field.Store.YES));
			document.add(new TextField("IsDQToolEnable", String.valueOf(table.getDqToolFlag()), Field.Store.YES));
			// udf 
			document.add(new TextField("UserDefined1", table.getUserDefined1(), Field.Store.YES));
			document.add(new TextField("UserDefined2", table.getUserDefined2(), Field.Store.YES));
			document.add(new TextField("UserDefined3", table.getUserDefined3(), Field.Store.YES));
			document.add(new TextField("UserDefined4", table.getUserDefined4(), Field.Store.YES));
			document.add(new TextField("UserDefined5", table.getUserDefined5(), Field.Store.YES));
			document.add(new TextField("UserDefined6", table.getUserDefined6(), Field.Store.YES));
			document.add(new TextField("UserDefined7", table.getUserDefined7(), Field.Store.YES));
			document.add(new TextField("UserDefined8", table.getUserDefined8(), Field.Store.YES));
			document.add(new TextField("UserDefined9", table.getUserDefined9(), Field.Store.YES));
			document.add(new TextField("UserDefined10", table.getUserDefined10(), Field.Store.YES));
			
			
			// Tables use a fixed type label instead of the master-list lookup that custom objects
			// use.
			String objectTypeText = "SM_TABLE";
			document.add(new StringField("image", "./images/DiscoverAssets/Table.png", Field.Store.YES));
			document.add(new StringField("NoOfRatings_str", table.getNumberOfRatings()+"", Field.Store.YES));
			
			    addDataBaseTypeToDocument(document, table.getDatabaseType());
			   addDQScoreToDocument(document,table.getDataProfileScore());
			    addDataStewardToDocument(document, table.getDataSteward());
				addRatingToDocument(document, table.getRating());
				addObjectTypeToDocument(document, objectTypeText);
				addTagsToDocument(document, table.getTags());
				addWorkflowStatusToDocument(document, table.getWorkflowStatus());
				addBusinessEntityTypeToDocument(document, table.getBusinessEntityType());
				addSdiClassificationsToDocument(document, table.getSdiClassificationNames());
				addFovoritesToDocument(document, table.getFavoriteUserIds());
				wirteAccessAssignemtsToDocument(document, table.getAssignedUsers(), table.getAssignedRoles());
				setAuditDetailsToDocument(document, table.getAuditHistory());
				
		

			documentsList.add(document);
		}
		// The end entry is logged only after the helper returns; if addDocuments throws, only the
		// start entry remains.
		discoverAssetsHelper.addDocuments(documentsList, doReIndex);
		logSyncStatusToRMHistory("BATCH_SYNC_END"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),AMMObjectTypes.SM_TABLE_ID, tableListDocs.size());
		
	}

	private void createColumnDocument(List<Column> columnList, boolean doReIndex) throws IOException {
		List<Document> documents = new ArrayList<Document>();
		logSyncStatusToRMHistory("BATCH_SYNC_START"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),AMMObjectTypes.SM_COLUMN_ID, columnList.size());
		for (Column colObjectData : columnList) {
			Document document = new Document();
			// The parent path is expected in the form system/environment/...; index 0 becomes
			// systemName and index 1 becomes environmentName, so the path needs at least one "/".
			String[] splitedData = colObjectData.getObjectParentPath().split("/");
			document.add(new StringField("id", Integer.toString(colObjectData.getId()), Field.Store.YES));
			document.add(new StringField("nodeId", colObjectData.getNodeId(), Field.Store.YES));
			// The owning table's id is stored as tableId, so a column can be matched exactly to
			// its table.
			document.add(new StringField("tableId", colObjectData.getStmId(), Field.Store.YES));
			document.add(new StringField("envId",colObjectData.getSceId(), Field.Store.YES));
			document.add(new TextField("environmentName",splitedData[1], Field.Store.YES));
			document.add(new StringField("systemId",colObjectData.getSystemId(), Field.Store.YES));
			document.add(new TextField("systemName",splitedData[0], Field.Store.YES));
			document.add(new TextField("TableName", colObjectData.getTablename(), Field.Store.YES));
			document.add(new TextField("Name", colObjectData.getColumnname(), Field.Store.YES));
			document.add(new StringField("Name_str", colObjectData.getColumnname().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(colObjectData.getColumnname())));
			document.add(new TextField("Definition", colObjectData.getDefinition(), Field.Store.YES));
			document.add(new TextField("columnDataType", colObjectData.getColumndatatype(), Field.Store.YES));
			document.add(new TextField("length", colObjectData.getCollength(), Field.Store.YES));
			document.add(new TextField("precision", colObjectData.getPrecision(), Field.Store.YES));
			document.add(new TextField("scale", colObjectData.getScale(), Field.Store.YES));
			document.add(new TextField("nullableFlag", colObjectData.getNullableFlag(), Field.Store.YES));
			document.add(new TextField("primaryKeyFlag", colObjectData.getPrimaryKeyFlag(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(colObjectData.isSdiFlag()), Field.Store.YES));
			// The database type is indexed both as this plain text field and through
			// addDataBaseTypeToDocument below.
			document.add(new TextField("database_type", String.valueOf(colObjectData.getDatabaseType()), Field.Store.YES));
			document.add(new TextField("Entity_Type", String.valueOf(colObjectData.getEntity_type()), Field.Store.YES));
			document.add(new TextField("SDI_Description", colObjectData.getSdiDescription(), Field.Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.SM_COLUMN_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_COLUMN_ID + "")));
			document.add(new TextField("Hierarchy", colObjectData.getDeclarationPath(), Field.Store.YES));
			document.add(new TextField("LogicalColumnName", colObjectData.getLogicalColumnName(), Field.Store.YES));
			document.add(new StringField("LogicalColumnName_str", colObjectData.getLogicalColumnName().toLowerCase(), Field.Store.YES));
			document.add(new TextField("ColumnComments", colObjectData.getColumnComments(), Field.Store.YES));
			document.add(new TextField("ExpandedLogicalName", colObjectData.getExpandedLogicalName(), Field.Store.YES));
			document.add(new TextField("TableLogicalName", colObjectData.getTableLogicalName(), Field.Store.YES));
			document.add(new TextField("ExpandedTableLogicalName", colObjectData.getExpandedTableLogicalName(), Field.Store.YES));
			document.add(new TextField("DQToolScore", String.valueOf(colObjectData.getDqToolScore()), Field.Store.YES));
			document.add(new TextField("ImpactScore", String.valueOf(colObjectData.getImpactScore()), Field.Store.YES));
			document.add(new TextField("IsDQToolEnable", String.valueOf(colObjectData.getDqToolFlag()), Field.Store.YES));		
			
			
			// udf 
			document.add(new TextField("UserDefined1", colObjectData.getUserDefined1(), Field.Store.YES));
			document.add(new TextField("UserDefined2", colObjectData.getUserDefined2(), Field.Store.YES));
			document.add(new TextField("UserDefined3", colObjectData.getUserDefined3(), Field.Store.YES));
			document.add(new TextField("UserDefined4", colObjectData.getUserDefined4(), Field.Store.YES));
			document.add(new TextField("UserDefined5", colObjectData.getUserDefined5(), Field.Store.YES));
			document.add(new TextField("UserDefined6", colObjectData.getUserDefined6(), Field.Store.YES));
			document.add(new TextField("UserDefined7", colObjectData.getUserDefined7(), Field.Store.YES));
			document.add(new TextField("UserDefined8", colObjectData.getUserDefined8(), Field.Store.YES));
			document.add(new TextField("UserDefined9", colObjectData.getUserDefined9(), Field.Store.YES));
			document.add(new TextField("UserDefined10", colObjectData.getUserDefined10(), Field.Store.YES));
			
			String objectTypeText = "SM_COLUMN";
			document.add(new StringField("image", "./images/DiscoverAssets/Column.png", Field.Store.YES));
			// The declaration path is indexed both as Hierarchy and as declarationPath, so both
			// field names can be searched.
			document.add(new TextField("declarationPath", colObjectData.getDeclarationPath(), Field.Store.YES));
			document.add(new StringField("NoOfRatings_str", colObjectData.getNumberOfRatings()+"", Field.Store.YES));
			
			addDataBaseTypeToDocument(document, colObjectData.getDatabaseType());
		addDQScoreToDocument(document,colObjectData.getDataProfileScore());
			addDataStewardToDocument(document, colObjectData.getDataSteward());
			addRatingToDocument(document, colObjectData.getRating());
			addObjectTypeToDocument(document, objectTypeText);
			addTagsToDocument(document, colObjectData.getTags());
			addWorkflowStatusToDocument(document, colObjectData.getWorkflowStatus());
			addSdiClassificationsToDocument(document, colObjectData.getSdiClassificationNames());
			addFovoritesToDocument(document, colObjectData.getFavoriteUserIds());
			wirteAccessAssignemtsToDocument(document, colObjectData.getAssignedUsers(),
					colObjectData.getAssignedRoles());
			setAuditDetailsToDocument(document, colObjectData.getAuditHistory());

			documents.add(document);
		}
		discoverAssetsHelper.addDocuments(documents, doReIndex);
		logSyncStatusToRMHistory("BATCH_SYNC_END"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),AMMObjectTypes.SM_COLUMN_ID, columnList.size());
	}
	
	private void createMapDocument(List<Mapping> mappings,  boolean doReIndex)throws IOException {
		List<Document> documents = new ArrayList<Document>();
		logSyncStatusToRMHistory("BATCH_SYNC_START"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)),AMMObjectTypes.MM_MAPPING_ID, mappings.size());
		for (Mapping mapping : mappings) {
			Document document = new Document();
			// The mapping id is stored as an exact term, like the other asset ids.
			document.add(new StringField("id", mapping.getMappingId() + "", Field.Store.YES));
			document.add(new StringField("nodeId", mapping.getNodeId(), Field.Store.YES));
			document.add(new TextField("Name", mapping.getMappingName(), Field.Store.YES));
			document.add(new StringField("Name_str", mapping.getMappingName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(mapping.getMappingName())));
			document.add(new TextField("Hierarchy", mapping.getHierarchy(), Field.Store.YES));
			document.add(new TextField("Description", mapping.getMappingDescription(), Field.Store.YES));
			document.add(new TextField("projId", String.valueOf(mapping.getProjectId()), Field.Store.YES));
			// The sortable doc values use ProjId with a capital P, while projId holds the same
			// value as a separately named text field.
			document.add(new SortedDocValuesField("ProjId", new BytesRef(mapping.getProjectId() + "")));
			document.add(new TextField("ProjId", mapping.getProjectId() + "", Field.Store.YES));
			// Concatenating with "" turns a null project name into the text "null".
			document.add(new TextField("ProjectName", mapping.getProjectName() + "", Field.Store.YES));
			document.add(new TextField("subId", String.valueOf(mapping.getSubjectId()), Field.Store.YES));
			document.add(new TextField("parentIds", mapping.getParentIds(), Field.Store.YES));
			document.add(new StringField("parentIds_str", mapping.getParentIds(), Field.Store.YES));
			document.add(new TextField("subjectHierarchy", String.valueOf(mapping.getSubjectHierarchy()), Field.Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.MM_MAPPING_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.MM_MAPPING_ID + "")));
			// The spec version is formatted to two decimals; for example, 1.5 becomes "1.50". The
			// default locale sets the decimal separator.
			String version = String.format("%.2f", Float.valueOf(mapping.getMappingSpecVersion()));
			document.add(new TextField("MappingVersion", version, Field.Store.YES));
			document.add(new TextField("Published", String.valueOf(mapping.getPublished()), Field.Store.YES));
			document.add(new TextField("MappingStatus", mapping.getMappingStatus(), Field.Store.YES));
			document.add(new StringField("MappingStatus_str", mapping.getMappingStatus(), Field.Store.YES));
			// The mapping status facet lets searches count results per status, and the same status
			// is also stored as text and as an exact term.
			document.add(new FacetField("MappingStatus_facet", new String[] { mapping.getMappingStatus() }));
			String objectTypeText = "MM_MAPPING";
			document.add(new StringField("image", "./images/DiscoverAssets/Map.png", Field.Store.YES));
			document.add(new StringField("NoOfRatings_str", mapping.getNumberOfRatings()+"", Field.Store.YES));
			
				// Mappings skip the database type, data steward, DQ score and SDI classification
				// helpers that tables and columns call.
				addRatingToDocument(document, mapping.getRating());
				addObjectTypeToDocument(document, objectTypeText);
				addTagsToDocument(document, mapping.getTags());
				addWorkflowStatusToDocument(document, mapping.getWorkflowStatus());
				addFovoritesToDocument(document, mapping.getFavoriteUserIds());
				wirteAccessAssignemtsToDocument(document, mapping.getAssignedUsers(),
						mapping.getAssignedRoles());
				setAuditDetailsToDocument(document, mapping.getAuditHistory());
		

			documents.add(document);
		}
		// As with the other batches, the end entry is written only after the whole mapping batch
		// has been handed to the helper.
		discoverAssetsHelper.addDocuments(documents, doReIndex);
		logSyncStatusToRMHistory("BATCH_SYNC_END"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)),AMMObjectTypes.MM_MAPPING_ID, mappings.size());
	}



	
}
