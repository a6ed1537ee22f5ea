package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.sm.dao.IndexDAO;
import com.ads.sm.helper.IndexHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;

	/**
	 * Method is used to get the columns based on the tableId.
	 * The permission checked depends on the first requested fill option.
	 */
	public List<SMColumn> getColumns(int tableId, boolean fillIndexes, boolean fillValidValues,
									 boolean fillColExtendedProperties, boolean fillValidValuesExtendedProperties) throws Exception {
		List<SMColumn> smColumnsList = getTableColumns(tableId);

		String permissionkey = null;
		if (fillIndexes) {
			permissionkey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes";
		} else if (fillValidValues) {
			permissionkey = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view";
		} else if (fillColExtendedProperties) {
			permissionkey = "com.ads.mm.permission.sm.extendprop.view";
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID, permissionkey, _systemManagerUtil.getUserDetails())) {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage(permissionkey));
		}
		if (fillIndexes && smColumnsList != null) {
			List<SMIndex> indexesList = getIndexes(Node.NodeType.SM_TABLE, tableId, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt());
			Map<Integer, List<SMIndex>> indicesByColumnId = new HashMap<>();
			indexesList.stream().forEach(indexObj -> {
				indexObj.getColumns().stream().forEach(colObj -> {
					List<SMIndex> indices = indicesByColumnId.get(colObj.getColumnId());
					if (indices == null) {
						indices = new ArrayList<>();
					}
					SMIndex matchedIndex = indices.stream().filter(existingIndex ->
							existingIndex.getId() == indexObj.getId()
					).findAny().orElse(null);
					if (matchedIndex == null) {
						indices.add(indexObj);
					}
					indicesByColumnId.put(colObj.getColumnId(), indices);
				});
			});
			smColumnsList.stream().forEach(smColumnObj -> {
				List<SMIndex> indices = indicesByColumnId.get(smColumnObj.getColumnId());
				if (indices != null) {
					indices.forEach(smIndexObj -> smIndexObj.getColumns().clear());
					smColumnObj.setColumnIndexes(indices);
				}
			});
		}
		if (fillValidValues && smColumnsList != null) {
			List<Integer> columnIds = smColumnsList.stream().map(SMColumn::getColumnId).collect(Collectors.toList());
			CodeHelper codeHelper = new CodeHelper();
			Map<Integer, List<CodeValue>> assignedCodeValues = codeHelper.getValidValues(Node.NodeType.SM_COLUMN, columnIds);
			Map<Integer, CodeValue> codeValueById = new HashMap<>();
			smColumnsList.stream().forEach(smColumnObj -> {
				smColumnObj.setValidValues(assignedCodeValues.get(smColumnObj.getColumnId()));
				if (smColumnObj.getValidValues() != null) {
					smColumnObj.getValidValues().forEach(codeValue -> {
						codeValueById.put(codeValue.getId(), codeValue);
					});
				}
			});
			if (fillValidValuesExtendedProperties) {
				List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeValueById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);

				extendedPropertiesList.forEach(keyValue -> {
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)
							&& codeValueById.get(Integer.parseInt(keyValue.getObjectId())) != null) {
						CodeValue codeValue = codeValueById.get(Integer.parseInt(keyValue.getObjectId()));
						codeValue.addExtendedProperty(keyValue);
					}
				});
			}
		}
		if (fillColExtendedProperties && smColumnsList != null) {
			Map<String, SMColumn> smColumnById = smColumnsList.stream().collect(Collectors.toMap(smColumn -> smColumn.getColumnId() + "",
					smColumn -> smColumn));
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(smColumnById.keySet().toString(),
					AMMObjectTypes.SM_COLUMN_ID, null, false);

			extendedPropertiesList.forEach(keyValue -> {
				if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID) && smColumnById.get(keyValue.getObjectId()) != null) {
					SMColumn smColumn = smColumnById.get(keyValue.getObjectId());
					List<KeyValue> extPropsList = smColumn.getExtendedProperties();
					extPropsList.add(keyValue);
					smColumn.setExtendedProperties(extPropsList);
				}
			});
		}
		return smColumnsList;
	}

	/**
	 * Method is used to get the single column based on the tableId and column name.
	 */
	public SMColumn getColumn(int tableId, String columnName, boolean fillIndexes, boolean fillValidValues,
							  boolean fillColExtendedProperties, boolean fillValidValuesExtendedProperties) throws Exception {
		int columnId = getColumnId(tableId, columnName);
		SMColumn smColumn = getColumn(columnId);
		if (fillIndexes) {
			List<SMIndex> indexesList = getIndexes(columnId);
			smColumn.setColumnIndexes(indexesList);
		}
		if (fillValidValues) {
			List<CodeValue> codeValuesList = getValidValues(columnId);
			Map<Integer, CodeValue> codeValueById = codeValuesList.stream()
					.collect(Collectors.toMap(codeValue -> codeValue.getId(), codeValue -> codeValue));
			smColumn.setValidValues(codeValuesList);

			if (fillValidValuesExtendedProperties) {
				List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeValueById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);

				extendedPropertiesList.forEach(keyValue -> {
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)
							&& codeValueById.get(Integer.parseInt(keyValue.getObjectId())) != null) {
						CodeValue codeValue = codeValueById.get(Integer.parseInt(keyValue.getObjectId()));
						codeValue.addExtendedProperty(keyValue);
					}
				});
			}
		}

		if (fillColExtendedProperties) {
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(columnId + "",
					AMMObjectTypes.SM_COLUMN_ID, null, false);

			smColumn.setExtendedProperties(extendedPropertiesList);
		}

		return smColumn;
	}

	/**
	 * Method is used to get the single table based on the tableId.
	 */
	public SMTable getTable(int tableId, boolean fillIndexes, boolean fillColumns, boolean fillTabExtendedProperties) throws Exception {
		SMTable smTable = getTable(tableId);
		if (fillIndexes) {
			List<SMIndex> indexesList = getIndexes(Node.NodeType.SM_TABLE, tableId, 0);
			smTable.setColumnIndexes(indexesList);
		}

		if (fillColumns) {
			ArrayList<SMColumn> tableColumns = getTableColumns(tableId);
			tableColumns.forEach(column -> {
				smTable.addColumn(column);
				column.setTable(null);
			});
		}

		if (fillTabExtendedProperties) {
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(tableId + "",
					AMMObjectTypes.SM_TABLE_ID, null, false);

			smTable.setExtendedProperties(extendedPropertiesList);
		}

		return smTable;
	}

	/**
	 * Method is used to get the columns based on index name.
	 */
	public List<SMColumn> getColumnsByIndex(int tableId, String indexName, boolean fillIndexes,
											boolean fillValidValues, boolean fillColExtendedProperties,
											boolean fillValidValuesExtendedProperties) throws Exception {
		List<SMColumn> smColumnsList = new IndexDAO().getColumnsByIndex(tableId, indexName);
		if (fillIndexes && smColumnsList != null) {
			List<SMIndex> indexesList = getIndexes(Node.NodeType.SM_TABLE, tableId, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt());
			Map<Integer, List<SMIndex>> indicesByColumnId = new HashMap<>();
			indexesList.stream().forEach(indexObj -> {
				indexObj.getColumns().stream().forEach(colObj -> {
					List<SMIndex> indices = indicesByColumnId.get(colObj.getColumnId());
					if (indices == null) {
						indices = new ArrayList<>();
					}

					SMIndex matchedIndex = indices.stream().filter(existingIndex ->
							existingIndex.getId() == indexObj.getId()
					).findAny().orElse(null);
					if (matchedIndex == null) {
						indices.add(indexObj);
					}
					indicesByColumnId.put(colObj.getColumnId(), indices);
				});
			});
			smColumnsList.stream().forEach(smColumnObj -> {
				List<SMIndex> indices = indicesByColumnId.get(smColumnObj.getColumnId());
				indices.forEach(smIndexObj -> smIndexObj.getColumns().clear());
				smColumnObj.setColumnIndexes(indices);
			});
		}
		if (fillValidValues && smColumnsList != null) {
			List<Integer> columnIds = smColumnsList.stream().map(SMColumn::getColumnId).collect(Collectors.toList());
			CodeHelper codeHelper = new CodeHelper();
			Map<Integer, List<CodeValue>> assignedCodeValues = codeHelper.getValidValues(Node.NodeType.SM_COLUMN, columnIds);
			Map<Integer, CodeValue> codeValueById = new HashMap<>();
			smColumnsList.stream().forEach(smColumnObj -> {
				smColumnObj.setValidValues(assignedCodeValues.get(smColumnObj.getColumnId()));
				if (smColumnObj.getValidValues() != null) {
					smColumnObj.getValidValues().forEach(codeValue -> {
						codeValueById.put(codeValue.getId(), codeValue);
					});
				}
			});
			if (fillValidValuesExtendedProperties) {
				List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeValueById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);

				extendedPropertiesList.forEach(keyValue -> {
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)
							&& codeValueById.get(Integer.parseInt(keyValue.getObjectId())) != null) {
						CodeValue codeValue = codeValueById.get(Integer.parseInt(keyValue.getObjectId()));
						codeValue.addExtendedProperty(keyValue);
					}
				});
			}
		}
		if (fillColExtendedProperties && smColumnsList != null) {
			Map<String, SMColumn> smColumnById = smColumnsList.stream().collect(Collectors.toMap(smColumn -> smColumn.getColumnId() + "",
					smColumn -> smColumn));
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(smColumnById.keySet().toString(),
					AMMObjectTypes.SM_COLUMN_ID, null, false);

			extendedPropertiesList.forEach(keyValue -> {
				if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID) && smColumnById.get(keyValue.getObjectId()) != null) {
					SMColumn smColumn = smColumnById.get(keyValue.getObjectId());
					List<KeyValue> extPropsList = smColumn.getExtendedProperties();
					extPropsList.add(keyValue);
					smColumn.setExtendedProperties(extPropsList);
				}
			});
		}
		return smColumnsList;
	}

	/**
	 * Method is used to get the single column based on the columnId.
	 */
	public SMColumn getColumn(int columnId, int fillOptions) throws Exception {
		boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_INDEXES.toInt());
		boolean fillValidValues = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_VALID_VALUES.toInt());
		boolean fillColExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_EXTENDED_PROPERTIES.toInt());
		boolean fillValidValueExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.VALID_VALUES_EXTENDED_PROPERTIES.toInt());
		return getColumn(columnId, fillIndexes, fillValidValues, fillColExtProps, fillValidValueExtProps);
	}

	/**
	 * Method is used to get the columns based on the tableId.
	 */
	public List<SMColumn> getColumns(int tableId, int fillOptions) throws Exception {
		boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_INDEXES.toInt());
		boolean fillValidValues = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_VALID_VALUES.toInt());
		boolean fillColExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_EXTENDED_PROPERTIES.toInt());
		boolean fillValidValueExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.VALID_VALUES_EXTENDED_PROPERTIES.toInt());
		return getColumns(tableId, fillIndexes, fillValidValues, fillColExtProps, fillValidValueExtProps);
	}

	/**
	 * Method is used to get the single column based on the tableId and column name.
	 */
	public SMColumn getColumn(int tableId, String columnName, int fillOptions) throws Exception {
		boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_INDEXES.toInt());
		boolean fillValidValues = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_VALID_VALUES.toInt());
		boolean fillColExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_EXTENDED_PROPERTIES.toInt());
		boolean fillValidValueExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.VALID_VALUES_EXTENDED_PROPERTIES.toInt());
		return getColumn(tableId, columnName, fillIndexes, fillValidValues, fillColExtProps, fillValidValueExtProps);
	}

	/**
	 * Method is used to get the single table based on the tableId.
	 */
	public SMTable getTable(int tableId, int fillOptions) throws Exception {
		boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.TABLE_INDEXES.toInt());
		boolean fillColumns = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.TABLE_COLUMNS.toInt());
		boolean fillExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.TABLE_EXTENDED_PROPERTIES.toInt());
		return getTable(tableId, fillIndexes, fillColumns, fillExtProps);
	}

	/**
	 * Method is used to get the columns based on index name.
	 */
	public List<SMColumn> getColumnsByIndex(int tableId, String indexName, int fillOptions) throws Exception {
		List<SMColumn> smColumns = new ArrayList<>();
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
			boolean fillIndexes = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_INDEXES.toInt());
			boolean fillValidValues = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_VALID_VALUES.toInt());
			boolean fillColExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.COLUMN_EXTENDED_PROPERTIES.toInt());
			boolean fillValidValueExtProps = APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.VALID_VALUES_EXTENDED_PROPERTIES.toInt());
			smColumns = getColumnsByIndex(tableId, indexName, fillIndexes, fillValidValues, fillColExtProps, fillValidValueExtProps);
			return smColumns;
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm") + "\n"
					+ _systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
		}
	}

	public RequestStatus addIndex(int columnId, SMIndex index) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
			IndexHelper indexHelper = new IndexHelper();
			index.getColumns().clear();
			SMColumn smColumn = new SMColumn();
			smColumn.setColumnId(columnId);
			index.addColumn(smColumn);
			return indexHelper.addIndex(index);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
	}

	public RequestStatus addIndexes(int columnId, List<SMIndex> indexes) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
			if (indexes != null && !indexes.isEmpty()) {
				SMColumn smColumn = new SMColumn();
				smColumn.setColumnId(columnId);
				indexes.stream().forEach(smIndex -> {
					smIndex.getColumns().clear();
					smIndex.addColumn(smColumn);
				});
				IndexHelper indexHelper = new IndexHelper();
				return indexHelper.addIndexes(indexes);
			}
			return new RequestStatus<>(false, "SMIndex List cannot be empty or null");
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
	}

	/**
	 * Method is used to get the list of assigned codesets associated with a given column Id.
	 */
	public List<Codeset> getAssignedCodesets(int columnId, List<Integer> codesetIds, int fillOptions) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.cm", _systemManagerUtil.getUserDetails())
				&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
			boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			boolean isColumnExists = systemDetailsDao.isColumnExists(columnId);
			if (!isColumnExists) {
				throw new DaoException("Invalid Column Id");
			}

			List<Codeset> codesets = codesetHelper.getAssignedCodesets(Node.NodeType.SM_COLUMN, columnId, codesetIds, fillCodeValues, fillExtendedProps);
			if (codesets == null) {
				codesets = new ArrayList<>();
			}
			return codesets;
		}
		throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm") + "\n"
				+ _systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues"));
	}
}
