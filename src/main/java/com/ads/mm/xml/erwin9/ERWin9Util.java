/*
 * Reads an ERwin 9 XML model file with Commons Digester and turns it into a DBSystem holding one
 * DBEnvironment of tables, synonyms and views with their columns. loadEnvironment parses the file,
 * then walks entities and then views. For each object it resolves the name and schema, filters by
 * the caller's selection keys, and fills column properties through parseDataType, isPrimaryKey and
 * getInsertOrder. After both passes, populateForeignKeyInformation matches reference ids across
 * every column in the environment's table map, so it must run after all columns exist. The
 * remaining private helpers split dotted names and resolve schema references.
 */
package com.ads.mm.xml.erwin9;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.xml.erwin.ERWinBase;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.digester3.Digester;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ERWin9Util {
	private static final Logger logger = LogManager.getLogger(ERWin9Util.class);

	/**
	 * A file that fails to parse is logged and raised as an IllegalStateException. When
	 * skipColumns is true every table and view is kept and
	 * selectedEntities only decides which ones are marked as checked.
	 */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, String filePath,
			DBHelper.ModelType modelType, boolean skipColumns, List selectedEntities, boolean skipLogicalColumns,
			boolean useReferenceId) {
		// The DBSystem only anchors the environment; the method returns the environment, not the
		// system.
		DBSystem dbSystem = new DBSystem(systemId);
		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setRefreshedBy(userId);
		dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.ERWin);

		dbSystem.addEnvironment(dbEnvironment);

		// The calling user is recorded as both creator and last modifier of every table and
		// column.
		String createdBy = userId;
		String lastmodifiedBy = userId;

		Calendar createdDateTime = Calendar.getInstance();
		// lastModifiedDateTime is the same Calendar instance as createdDateTime, so every object
		// built in this load shares one timestamp taken once at the start.
		Calendar lastModifiedDateTime = createdDateTime;
		Digester digester = new Digester();

		digester.setValidating(false);
		digester.setNamespaceAware(true);
		// The element rules must be registered before parse, because the parse result is the root
		// ERwin object those rules create.
		ERwin.populateDigester(digester);
		File inputFile = new SaferFile(filePath);
		ERwin erwin = null;
		try {
			// External general and parameter entities and external DTD loading are switched off
			// before parsing, so the parser does not fetch resources named inside the file.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			erwin = (ERwin) digester.parse(inputFile);
		} catch (Exception e) {
			// Any failure here, including one from setFeature, is logged at debug level and
			// rethrown with the file path.
			logger.debug("Exception Occured ",e);
			throw new IllegalStateException("Could not load environment from " + filePath, e);
		}
		// Each of these stays null when the document has no model, so both loops are skipped and
		// an empty environment is returned.
		Model model = erwin != null ? erwin.getModel() : null;
		SchemaGroups schemaGroups = model != null ? model.getSchemaGroups() : null;
		DomainGroups domainGroups = model != null ? model.getDomainGroups() : null;

		EntityGroups tables = model != null ? model.getEntityGroups() : null;
		EntityProps tableProps = null;
		ViewProps viewProps = null;
		SynonymProps synonymProps = null;
		AttributeGroups attributeGroups = null;
		ViewAttributeGroups viewAttributeGroups = null;
		AttributeProps columnProps = null;
		ViewAttributeProps viewColumnProps = null;
		// Declared outside the loops and reassigned for each table or view as it is processed.
		ArrayList<KeyGroupMember> erwinTableKeyGroupMembers = null;
		ArrayList<? extends BaseOrderRef> columnOrderList = null;
		ERWin9Model erwinModel = new ERWin9Model(modelType);
		// Holds the existence marker written to a table: either the checked attribute text or an
		// empty string.
		String existanceFlag="";
		
		if (tables != null) {
			for (Entity erwinTable : tables.getEntities()) {
				/*
				 * Process tables
				 */
				tableProps = erwinTable.getEntityProps();
				String tableName = erwinModel.getTableName(erwinTable.getEntityProps());
				// When the model gives no usable name (null, blank, or the literal %EntityName()
				// text), the props name is used, then the entity element's own name.
				if (tableName == null || tableName.trim().equals("") || tableName.equals("%EntityName()")) {
					if(tableProps!=null && tableProps.getName()!=null){
						tableName = tableProps.getName();
					}else{
						tableName = erwinTable.getName();
					}
					
				}
				// Schema comes first from the props, then from the schema group referenced by
				// schemaRef, and last from a dotted name, e.g. "dbo.Orders" with no schema gives
				// "dbo".
				String schemaName = tableProps.getSchemaName() != null ?tableProps.getSchemaName():getSchemaName(erwinModel, schemaGroups,
						tableProps);
				schemaName = schemaName == null || "".equals(schemaName) ? parseSchemaName(tableName) : schemaName;
				// The name is cut to the part after the first dot and then re-qualified, so
				// "dbo.Orders" stays "dbo.Orders" and a plain "Orders" in schema "hr" becomes
				// "hr.Orders".
				tableName = parseTableName(tableName);
				if (schemaName != null && schemaName.trim().length() > 0) {
					tableName = schemaName + "." + tableName;
				}
				/*
				 * If user has selected some tables to import then check
				 * if current table is one of the selected tables. If not included, then skip this
				 * table
				 */
				String declarationPath = "/" + tableName;
				// Selection keys are "/" plus the qualified name, plus " (schema)" when a schema
				// exists, e.g. "/hr.Orders (hr)"; with skipColumns set or no selection list, every
				// table passes.
				if (skipColumns || selectedEntities == null
						|| selectedEntities.contains(schemaName.equals("") ? declarationPath : declarationPath + " ("+schemaName+")")) {
					// In skipColumns mode the checked marker is set only when the list holds the
					// bare qualified name such as "hr.Orders", not the slash key.
					if(skipColumns && selectedEntities!=null && selectedEntities.contains(tableName)){
						existanceFlag = "checked=\"1\" ";
					}else{
						existanceFlag = "";
					}
					DBTable table = new DBTable(tableName);
					// Tables are registered through their schema; an empty schema is filed under
					// "DefaultSchema".
					if (!"".equals(schemaName)) {
						dbEnvironment.addSchema(schemaName, table);
					} else {
						dbEnvironment.addSchema("DefaultSchema", table);
					}
					table.setCreatedBy(createdBy);
					table.setCreatedDateTime(createdDateTime);
					table.setLastModifiedBy(lastmodifiedBy);
					table.setLastModifiedDateTime(lastModifiedDateTime);
					table.setExistence(existanceFlag);
					table.setReferenceId(tableProps.getLongId());
					table.setTableDefinitionComments(tableProps.getComment());
					// The entity comment feeds both the definition-comments field and the comments
					// field.
					table.setTableComments(tableProps.getComment());
					table.setTableDefinition(tableProps.getDefinition());
					table.setLogicalTableName(tableProps.getName());
					
					// Columns are built only when skipColumns is false; otherwise the table
					// carries its own metadata only.
					if (!skipColumns) {
						// Get list of all keygroup references which are
						// assigned to primary key
						erwinTableKeyGroupMembers = erwinTable.getAllPKKeyGroupMembers();
						// get the insertion order of columns
						columnOrderList = erwinModel.getColumnOrderList(tableProps);

						// insertOrder counts kept attributes and is the fallback order when the
						// order list has no entry for a column.
						int insertOrder = 1;
						attributeGroups = erwinTable.getAttributeGroups();
						if (attributeGroups != null) {
							for (Attribute erwinColumn : attributeGroups.getAttributes()) {

								columnProps = erwinColumn.getAttributeProps();
								// Attributes without props are skipped, as are logical-only ones
								// when skipLogicalColumns is set; skipped attributes do not
								// advance insertOrder.
								if (columnProps == null || (skipLogicalColumns && columnProps.isLogicalOnly())){
									continue;
								}
								String columnName = erwinModel.getAttributeName(columnProps);
								// Same fallback as for table names, with the literal %AttName text
								// treated as unnamed.
								if ((columnName == null) || columnName.trim().equals("") || columnName.equals("%AttName")) {
									if(columnProps.getName()!=null){
										columnName = columnProps.getName();
									}else{
										columnName = erwinColumn.getName();
									}
									
								}
								DBColumn column = new DBColumn(columnName);
								column.setReferenceId(columnProps.getLongId());
								// useReferenceId chooses between addColumnByReferenceId and
								// addColumn; the same switch is applied to synonyms and views.
								if(useReferenceId){
									table.addColumnByReferenceId(column);
								}else{
									table.addColumn(column);	
								}
								
								// The model's data type text, resolved with the domain groups, is
								// split into type, length, precision and scale by parseDataType.
								HashMap<ERWinBase.ColumnProperties, String> hmColumnProperties = parseDataType(erwinModel.getAttributeDataType(domainGroups,
										columnProps));
								column.setDatatype(hmColumnProperties.get(ERWinBase.ColumnProperties.DATATYPE));
								column.setLength(hmColumnProperties.get(ERWinBase.ColumnProperties.LENGTH));
								column.setPrecision(hmColumnProperties.get(ERWinBase.ColumnProperties.PRECISION));
								column.setScale(hmColumnProperties.get(ERWinBase.ColumnProperties.SCALE));
								column.setCreatedBy(createdBy);
								column.setCreatedDatetime(createdDateTime);
								column.setLastModifiedBy(lastmodifiedBy);
								column.setLastModifiedDatetime(lastModifiedDateTime);
								// This parent attribute reference is what
								// populateForeignKeyInformation later matches against other
								// columns' reference ids.
								column.setForeignReferenceId(columnProps.getParentAttributeRef());
								column.setDefinition(columnProps.getDefinition());
								column.setColumnComments(columnProps.getComment());
								column.setLogicalColumnName(columnProps.getName());
								column.setPrimaryKeyFlag(isPrimaryKey(erwinTableKeyGroupMembers, columnProps));
								column.setInsertOrder(getInsertOrder(columnOrderList, columnProps.getLongId(), insertOrder++));
								// A null option type below 1 marks the column nullable; 1 or more
								// marks it not nullable.
								column.setNullableFlag(columnProps.getNullOptionType()<1);
								column.setIdentityFlag(columnProps.isIdentityFlag());
								// The percent-null number is stored as text through string
								// concatenation.
								column.setPercentNullValue(columnProps.getPercentNull()+"");
								column.setSdiFlag(columnProps.isSensitiveDataIndicator());
							}
						}

					}
					
					/*
					 * Process synonyms that belog to the current table
					 */
					SynonymGroups synonymGroups = erwinTable.getSynonymGroups();
					// Synonyms are visited only for tables that passed the selection check above.
					if (synonymGroups != null) {
						for (Synonym erwinSynonym : synonymGroups.getSynonyms()) {
							synonymProps = erwinSynonym.getSynonymProps();
							String synonymName = erwinModel.getSynonymName(erwinSynonym.getSynonymProps());
							if (synonymName == null || synonymName.trim().equals("") || synonymName.equals("%EntityName()")) {
								if(synonymProps!=null && synonymProps.getName()!=null){
									synonymName = synonymProps.getName();
								}else{
									synonymName = erwinSynonym.getName();
								}
								
							}
							// A synonym takes its table's schema when that is non-empty, otherwise
							// the part before the first dot of its own name.
							String synonymSchemaName = schemaName == null || "".equals(schemaName) ? parseSchemaName(synonymName) : schemaName;
							synonymName = parseTableName(synonymName);
							if (synonymSchemaName != null && synonymSchemaName.trim().length() > 0) {
								synonymName = synonymSchemaName + "." + synonymName;
							}
							/*
							 * If user has selected some tables to import then check
							 * if current table is one of the selected tables. If not included, then skip this
							 * table
							 */

							declarationPath = "/" + synonymName;
							String existanceFlag1 = "";
							if(skipColumns && selectedEntities!=null && selectedEntities.contains(synonymName)){
								existanceFlag1 = "checked=\"1\" ";
							}else{
								existanceFlag1 = "";
							}
							// Synonym keys add the target table and a (SYNONYM) suffix, e.g.
							// "/hr.S1 (hr)(hr.Orders)(SYNONYM)", or "/S1 (Orders)(SYNONYM)" when
							// there is no schema.
							if (skipColumns || selectedEntities == null
									|| selectedEntities.contains(synonymSchemaName.equals("") ? declarationPath + " (" + tableName + ")(SYNONYM)"
											: declarationPath + " (" + synonymSchemaName + ")(" + tableName + ")(SYNONYM)")) {
								DBTable table2 = new DBTable(synonymName);
								// Links the synonym to the qualified name of the table it points
								// to.
								table2.setActualTableName(tableName);
								table2.setTableType(DBTable.TableType.SYNONYM);
								table2.setCreatedBy(createdBy);
								table2.setCreatedDateTime(createdDateTime);
								table2.setLastModifiedBy(lastmodifiedBy);
								table2.setLastModifiedDateTime(lastModifiedDateTime);
								table2.setTableDefinition(synonymProps.getDefinition());
								table2.setTableDefinitionComments(synonymProps.getDefinition());
								table2.setTableComments(synonymProps.getComment());
								table2.setExistence(existanceFlag1);
								table2.setReferenceId(synonymProps.getLongId());
								if(useReferenceId){
									dbEnvironment.addTableByReferenceId(table2);
								}else{
									dbEnvironment.addTable(table2);
								}
								
								if (!skipColumns) {
									// Columns are copied from the table built above; if cloning
									// fails, the error is logged and the already-added synonym
									// stays without columns.
									try {
										table2.copyColumns(table);
									} catch (CloneNotSupportedException e) {
										logger.error("Exception Occured",e);
									}
								}
							}

						}
					}
				}

			}
		}
		/*
		 * Process Views
		 */
		ViewGroups views = model != null ? model.getViewGroups() : null;
		// Views are processed after all tables, with the same name and schema rules but their own
		// selection key suffix.
		if (views != null) {
			for (View erwinView : views.getViews()) {
				viewProps = erwinView.getViewProps();

				String viewName = erwinModel.getViewName(erwinView.getViewProps());
				if (viewName == null || viewName.trim().equals("") || viewName.equals("%EntityName()")) {
					if (viewProps!=null && viewProps.getName() != null) {
						viewName = viewProps.getName();
					} else {
						viewName = erwinView.getName();
					}
					
				}
				String schemaName = viewProps.getSchemaName() != null ? viewProps.getSchemaName() :getSchemaName(erwinModel, schemaGroups, viewProps);
				schemaName = schemaName == null || "".equals(schemaName) ? parseSchemaName(viewName) : schemaName;
				viewName = parseTableName(viewName);
				if (schemaName != null && schemaName.trim().length() > 0) {
					viewName = schemaName + "." + viewName;
				}

				/*
				 * If user has selected some tables to import then check if
				 * current table is one of the selected tables. If not included,
				 * then skip this table
				 */
				String declarationPath = "/" + viewName;

				// View keys end in (VIEW), e.g. "/hr.V1 (hr)(VIEW)" or "/V1 (VIEW)".
				if (skipColumns || selectedEntities == null
						|| selectedEntities.contains("".equals(schemaName) ? declarationPath + " (VIEW)" : declarationPath + " (" + schemaName + ")(VIEW)")) {
					String existanceFlag2 = "";
					if(skipColumns && selectedEntities!=null && selectedEntities.contains(viewName)){
						existanceFlag2 = "checked=\"1\" ";
					}else{
						existanceFlag2 = "";
					}
					DBTable table = new DBTable(viewName);
					table.setTableType(DBTable.TableType.VIEW);
					// Unlike tables, views are added directly and carry the schema on the object,
					// with an empty schema stored as null.
					table.setSchemaName("".equals(schemaName) ? null : schemaName);
					table.setCreatedBy(createdBy);
					table.setCreatedDateTime(createdDateTime);
					table.setLastModifiedBy(lastmodifiedBy);
					table.setLastModifiedDateTime(lastModifiedDateTime);
					table.setTableDefinitionComments(viewProps.getDefinition());
					table.setTableDefinition(viewProps.getDefinition());
					table.setTableComments(viewProps.getComment());
					table.setLogicalTableName(viewProps.getName());
					table.setReferenceId(viewProps.getLongId());
					table.setExistence(existanceFlag2);
					if(useReferenceId){
						dbEnvironment.addTableByReferenceId(table);
					}else{
						dbEnvironment.addTable(table);
					}
					if (!skipColumns) {

						// get the insertion order of columns
						columnOrderList = erwinModel.getViewColumnOrderList(viewProps);

						int insertOrder = 1;
						viewAttributeGroups = erwinView.getAttributeGroups();
						if (viewAttributeGroups != null) {
							for (ViewAttribute erwinColumn : viewAttributeGroups.getAttributes()) {
								viewColumnProps = erwinColumn.getAttributeProps();
								if (viewColumnProps == null || (skipLogicalColumns && viewColumnProps.isLogicalOnly()) ){
									continue;
								}
								String columnName = erwinModel.getAttributeName(viewColumnProps);
								if ((columnName == null) || columnName.trim().equals("") || columnName.equals("%AttName")) {
									if(viewColumnProps.getName()!=null){
										columnName = viewColumnProps.getName();
									}else{
										columnName = erwinColumn.getName();
									}
									
								}
								DBColumn column = new DBColumn(columnName);
								column.setReferenceId(viewColumnProps.getLongId());
								if(useReferenceId){
									table.addColumnByReferenceId(column);	
								}else{
									table.addColumn(column);	
								}
								
								// Views take the logical data type when present, else the physical
								// one, instead of the domain-aware lookup used for tables.
								HashMap<ERWinBase.ColumnProperties, String> hmColumnProperties = parseDataType(viewColumnProps.getLogicalDataType() == null ? viewColumnProps
										.getPhysicalDataType() : viewColumnProps.getLogicalDataType());
								column.setDatatype(hmColumnProperties.get(ERWinBase.ColumnProperties.DATATYPE));
								column.setLength(hmColumnProperties.get(ERWinBase.ColumnProperties.LENGTH));
								column.setPrecision(hmColumnProperties.get(ERWinBase.ColumnProperties.PRECISION));
								column.setScale(hmColumnProperties.get(ERWinBase.ColumnProperties.SCALE));
								column.setCreatedBy(createdBy);
								column.setCreatedDatetime(createdDateTime);
								column.setLastModifiedBy(lastmodifiedBy);
								column.setLastModifiedDatetime(lastModifiedDateTime);
								column.setForeignReferenceId(viewColumnProps.getParentAttributeRef());
								column.setDefinition(viewColumnProps.getDefinition());
								column.setColumnComments(viewColumnProps.getComment());
								column.setLogicalColumnName(viewColumnProps.getName());
								column.setPrimaryKeyFlag(isPrimaryKey(erwinTableKeyGroupMembers, viewColumnProps));
								column.setInsertOrder(getInsertOrder(columnOrderList, viewColumnProps.getLongId(), insertOrder++));
								column.setNullableFlag(viewColumnProps.getNullOptionType()<1);
								column.setIdentityFlag(viewColumnProps.isIdentityFlag());
								column.setPercentNullValue(viewColumnProps.getPercentNull()+"");
								column.setSdiFlag(viewColumnProps.isSensitiveDataIndicator());
							}
						}

					}
				}
			}
		}
		
		// Runs only after tables, synonyms and views are all added, because it matches reference
		// ids across the whole environment.
		populateForeignKeyInformation(dbEnvironment);
		
		return dbEnvironment;
	}

	/**
	 * For each column C with reference id R, every column whose foreign reference id equals R is
	 * flagged as a foreign key pointing at C's name and table. Each column triggers a full scan of
	 * all columns, so cost grows with the square of the column count.
	 */
	private static void populateForeignKeyInformation(DBEnvironment dbEnvironment) {
		for(DBTable table : dbEnvironment.getTableMap().values()){
			for(DBColumn column : table.getColumnMap().values()){
				String referenceId = column.getReferenceId();
				ArrayList<DBColumn> columnsRefered = findReferencingColumn(dbEnvironment, referenceId);
				for(DBColumn columnRefered : columnsRefered){
					columnRefered.setForeignKeyFlag(true);
					columnRefered.setForeignKeyColumnName(column.getColumnName());
					columnRefered.setForeignKeyTableName(table.getTableName());
				}
			}
		}
	}

	/**
	 * Returns an empty list when nothing matches; columns without a foreign reference id never
	 * match.
	 */
	private static ArrayList<DBColumn> findReferencingColumn(DBEnvironment dbEnvironment, String referenceId) {
		ArrayList<DBColumn> alCols = new ArrayList<DBColumn>();
		for(DBTable table : dbEnvironment.getTableMap().values()){
			for(DBColumn column : table.getColumnMap().values()){
				String foreignReferenceId = column.getForeignReferenceId();
				if(foreignReferenceId != null && foreignReferenceId.equals(referenceId)){
					alCols.add(column);
				}
			}
		}
		return alCols;
	}

	/**
	 * Splits text such as "DECIMAL(10,2)" into type "DECIMAL", length "10", precision "10" and
	 * scale "2". "VARCHAR(50)" gives length and precision "50" with an empty scale, and "INTEGER"
	 * gives only the type. Every key is present, as an empty string when absent, even for null
	 * input.
	 */
	private static HashMap<ERWinBase.ColumnProperties, String> parseDataType(String dtString) {
		HashMap<ERWinBase.ColumnProperties, String> hmRet = new HashMap<ERWinBase.ColumnProperties, String>();
		hmRet.put(ERWinBase.ColumnProperties.DATATYPE, "");
		hmRet.put(ERWinBase.ColumnProperties.LENGTH, "");
		hmRet.put(ERWinBase.ColumnProperties.PRECISION, "");
		hmRet.put(ERWinBase.ColumnProperties.SCALE, "");
		if (dtString == null){
			return hmRet;
		}
		String datatype = "", length = "",  precision = "", scale = "";
		int prevIndex = 0;
		int index = dtString.indexOf("(");
		if (index > -1){
			datatype = dtString.substring(0, index);
			prevIndex = index;
			index = dtString.indexOf(",", prevIndex);
			if(index > -1){
				length = dtString.substring(prevIndex + 1, index);
				// Precision mirrors length, since the single number before the comma serves as
				// both.
				precision = length;
				prevIndex = index;
				index = dtString.indexOf(")", prevIndex);
				// A missing closing parenthesis takes the rest of the string, so "NUMBER(5,2"
				// still yields scale "2".
				index = index > -1 ? index : dtString.length();
				scale = dtString.substring(prevIndex + 1, index);
			}else{
				index = dtString.indexOf(")", index);
				// Likewise "CHAR(5" with no closing parenthesis yields length "5".
				index = index > -1 ? index : dtString.length();
				length = dtString.substring(prevIndex + 1, index);
				precision = length;
			}
			
		}else{
			datatype = dtString;
		}
		
		hmRet.put(ERWinBase.ColumnProperties.DATATYPE, datatype);
		hmRet.put(ERWinBase.ColumnProperties.LENGTH, length);
		hmRet.put(ERWinBase.ColumnProperties.PRECISION, precision);
		hmRet.put(ERWinBase.ColumnProperties.SCALE, scale);
		
		return hmRet;
	}

	/**
	 * Returns the index of the first order-list entry whose value equals the column's long id.
	 * With no list or no match, it returns the running counter passed in, e.g. 3 for the third
	 * kept column.
	 */
	private static int getInsertOrder(ArrayList<? extends BaseOrderRef> columnOrderList, String longId, int fallbackOrder) {
		if (columnOrderList == null){
			return fallbackOrder;
		}
		BaseOrderRef baseOrderRef = columnOrderList.stream().filter(x -> x.getValue().equals(longId)).findFirst().orElse(null);
		return baseOrderRef != null ? baseOrderRef.getIndex() : fallbackOrder;
	}

	/**
	 * Is current column primary key information available in primary keygroup
	 * list
	 * 
	 * @param keyGroupMembers
	 *            - List of keys of primary keygroups of current table
	 * @param columnProps
	 *            - Current Column Properties
	 * @return
	 */
	private static boolean isPrimaryKey(ArrayList<KeyGroupMember> keyGroupMembers, AttributeProps columnProps) {
		// A column counts as a primary key when any member's attribute reference equals its long
		// id; a null list or null props give false.
		if (keyGroupMembers != null && columnProps != null) {
			for (KeyGroupMember keyGroupMember : keyGroupMembers) {
				if (keyGroupMember.getKeyGroupMemberProps() != null
						&& keyGroupMember.getKeyGroupMemberProps().getAttributeRef() != null
						&& keyGroupMember.getKeyGroupMemberProps().getAttributeRef().equals(columnProps.getLongId())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Same check as the overload above, applied to view attribute props.
	 */
	private static boolean isPrimaryKey(ArrayList<KeyGroupMember> keyGroupMembers, ViewAttributeProps columnProps) {
		if (keyGroupMembers != null && columnProps != null) {
			for (KeyGroupMember keyGroupMember : keyGroupMembers) {
				if (keyGroupMember.getKeyGroupMemberProps() != null
						&& keyGroupMember.getKeyGroupMemberProps().getAttributeRef() != null
						&& keyGroupMember.getKeyGroupMemberProps().getAttributeRef().equals(columnProps.getLongId())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Resolve the schema name of an entity through its schema reference.
	 * Returns an empty string if schema groups or properties are missing.
	 */
	private static String getSchemaName(ERWin9Model erwinHelper, SchemaGroups schemaGroups, EntityProps tableProps) {
		if (schemaGroups != null && tableProps != null) {
			return erwinHelper.getSchemaName(schemaGroups.getSchemaProps(tableProps.getSchemaRef()));
		}
		return "";
	}

	/**
	 * View counterpart of the entity lookup above, returning an empty string when schema groups or
	 * props are missing.
	 */
	private static String getSchemaName(ERWin9Model erwinHelper, SchemaGroups schemaGroups, ViewProps viewProps) {
		if (schemaGroups != null && viewProps != null) {
			return erwinHelper.getSchemaName(schemaGroups.getSchemaProps(viewProps.getSchemaRef()));
		}
		return "";
	}

	/**
	 * Parse schema name from the table name string. If schema name is specified
	 * along with the object name, then this method returns the part before the
	 * first dot, otherwise an empty string
	 * 
	 * @param tableName
	 * @return
	 */
	private static String parseSchemaName(String tableName) {
		// Only the first dot splits, so "a.b.c" gives "a".
		return tableName.indexOf(".") != -1 ? tableName.substring(0, tableName.indexOf(".")) : "";
	}

	/**
	 * Parse table name from the table name string. If schema name is specified
	 * along with the object name, then this method returns the part after the
	 * first dot as table name
	 * 
	 * @param tableName
	 * @return
	 */
	private static String parseTableName(String tableName) {
		// Only the first dot splits, so "a.b.c" gives "b.c", and a name without a dot is returned
		// unchanged.
		return tableName.indexOf(".") != -1 ? tableName.substring(tableName.indexOf(".") + 1) : tableName;
	}

}
