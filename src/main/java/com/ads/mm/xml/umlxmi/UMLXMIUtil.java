/*
 * Builds a DBEnvironment of tables and columns from a UML XMI file. loadEnvironment parses the
 * file with a Digester into a UMLXMI tree, then generateModel walks the model, package and
 * top-level element lists. Each packaged element, owned member or nested classifier whose type
 * passes isValidTable becomes a DBTable, its owned attributes become columns, and each qualifying
 * child also becomes an ENTITY column in its parent. Every table built is recorded by reference id
 * in the static dbComponents map, which the later extension steps use to turn connectors into
 * foreign keys and to fix column datatypes, so all tables must be loaded before those steps run.
 * dbComponents and insertOrder are static, so two loads running at once would share them.
 */
package com.ads.mm.xml.umlxmi;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.digester3.Digester;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UMLXMIUtil {

	/**
	 * Types are matched with a case-sensitive substring test in isValidTable, which is why each
	 * spelling is listed; "uml:Class" matches through "Class", and "uml:DataType" through
	 * "DataType".
	 */
	private static final ArrayList<String> ValidTableType = new ArrayList<String>();
	private static final ArrayList<String> ValidClassType = new ArrayList<String>();
	/**
	 * Static and cleared at the start of each load, so only tables from the current file are
	 * resolved; a reference id that repeats within a file replaces the older table.
	 */
	private static HashMap<String, DBTable> dbComponents = new HashMap<String, DBTable>();
	private static final Logger LOGGER = LogManager.getLogger(UMLXMIUtil.class);

	static {
		ValidTableType.add("Package");
		ValidTableType.add("package");
		ValidTableType.add("class");
		ValidTableType.add("Class");
		ValidTableType.add("datatype");
		ValidTableType.add("DataType");
		ValidTableType.add("Datatype");
		ValidTableType.add("dataType");
	}
	
	/**
	 * Shared counter taken by every column created or linked in this class; loadEnvironment does
	 * not reset it, so numbers keep rising from one load to the next.
	 */
	static int insertOrder = 1;

	/**
	 * Returns the filled environment after attaching it to a new DBSystem for systemId; any
	 * failure while configuring the parser, parsing or building the model is rethrown as an
	 * IllegalStateException naming the file path.
	 */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName,
			String userId, String filePath, DBHelper dbHelper) {
		dbComponents.clear();
		String createdBy = userId;
		String lastModifiedBy = userId;
		Calendar createdDateTime = Calendar.getInstance();
		// Both audit timestamps are the same Calendar object, so every table and column built in
		// this load shares one instance for created and last-modified times.
		Calendar lastModifiedDateTime = createdDateTime;
		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.XMI);

		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		// The parse result is cast to UMLXMI below, so the rules added here must leave a UMLXMI as
		// the root object.
		UMLXMI.populateDigester(digester);

		File inputFile = new SaferFile(filePath);
		UMLXMI umlXMI = null;
		try {
			// External general and parameter entities and external DTDs are switched off, so
			// parsing reads only the given file and no resources it refers to.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			umlXMI = (UMLXMI) digester.parse(inputFile);
			// skipColumns is the inverse of the helper's read-columns setting; it only gates the
			// extension steps, and owned attributes are still loaded as columns either way.
			generateModel(umlXMI, dbEnvironment, !dbHelper.isReadColumns(), createdBy, createdDateTime, lastModifiedBy,
					lastModifiedDateTime);
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
			throw new IllegalStateException("Could not load environment from " + filePath, e);
		}

		// Reached only after a successful parse, so a failed load creates no DBSystem.
		DBSystem dbSystem = new DBSystem(systemId);
		dbEnvironment.setRefreshedBy(userId);
		dbSystem.addEnvironment(dbEnvironment);
		return dbEnvironment;
	}

	/**
	 * Elements under the model, then under the package, then at the top level are loaded as root
	 * tables (no parent). The extension steps come last because they resolve reference ids through
	 * dbComponents, which is filled only while tables are built.
	 */
	private static void generateModel(UMLXMI umlXMI, DBEnvironment dbEnvironment, boolean skipColumns,
			String createdBy, Calendar createdDateTime, String lastModifiedBy, Calendar lastModifiedDateTime) {
		UMLModel umlModel = umlXMI.getUMLModel();
		if (umlModel != null) {
			loadXMIPackagedElements(umlModel.getPackagedElements(), dbEnvironment, null, createdBy, createdDateTime,
					lastModifiedBy, lastModifiedDateTime);
			loadXMIOwnedMembers(umlModel.getOwnedMembers(), dbEnvironment, null, createdBy, createdDateTime,
					lastModifiedBy, lastModifiedDateTime);
		}

		UMLPackage umlPackage = umlXMI.getUMLPackage();
		if (umlPackage != null) {
			loadXMIPackagedElements(umlPackage.getPackagedElements(), dbEnvironment, null, createdBy, createdDateTime,
					lastModifiedBy, lastModifiedDateTime);
			loadXMIOwnedMembers(umlPackage.getOwnedMembers(), dbEnvironment, null, createdBy, createdDateTime,
					lastModifiedBy, lastModifiedDateTime);
		}

		loadXMIPackagedElements(umlXMI.getPackagedElements(), dbEnvironment, null, createdBy, createdDateTime,
				lastModifiedBy, lastModifiedDateTime);
		loadXMIOwnedMembers(umlXMI.getOwnedMembers(), dbEnvironment, null, createdBy, createdDateTime, lastModifiedBy,
				lastModifiedDateTime);
		if (!skipColumns) {
			loadXMIExtensionElements(umlXMI, dbEnvironment);
			loadXMIExtensionConnectors(umlXMI, dbEnvironment);
		}
	}

	/**
	 * Does nothing when the file has no extension section or no connectors block.
	 */
	private static void loadXMIExtensionConnectors(UMLXMI umlXMI, DBEnvironment dbEnvironment) {
		UMLExtension umlExtension = umlXMI.getUMLExtension();
		if (umlExtension == null) {
			return;
		}
		UMLExtensionConnectors umlExtensionConnectors = umlExtension.getUMLExtensionConnectors();
		if (umlExtensionConnectors == null) {
			return;
		}
		umlExtensionConnectors.getExtensionConnectors().forEach(umlExtensionConnector -> {
			loadXMIExtensionConnector(umlExtensionConnector, dbEnvironment);
		});
	}

	/**
	 * Turns one connector into a foreign key on a source table column. It needs a non-blank name,
	 * a source and a target whose idrefs both resolve in dbComponents, and an "=" in the name;
	 * otherwise it returns without changes.
	 */
	private static void loadXMIExtensionConnector(UMLExtensionConnector umlExtensionConnector,
			DBEnvironment dbEnvironment) {
		if (umlExtensionConnector == null) {
			return;
		}
		String name = umlExtensionConnector.getName();
		System.out.println("loadXMIExtensionConnector-> name: " + name);
		UMLExtensionConnectorNode source = umlExtensionConnector.getConnectorSource();
		UMLExtensionConnectorNode target = umlExtensionConnector.getConnectorTarget();

		if (StringUtils.isBlank(umlExtensionConnector.getName()) || source == null || target == null) {
			return;
		}

		String idRef = source.getIdref();
		if (idRef == null) {
			return;
		}
		DBTable dbTableSource = dbComponents.get(idRef);
		if (dbTableSource == null) {
			return;
		}
		idRef = target.getIdref();
		if (idRef == null) {
			return;
		}
		DBTable dbTableTarget = dbComponents.get(idRef);
		if (dbTableTarget == null) {
			return;
		}
		// The name is read as a bracketed "source = target" pair, for example "[ORDER_ID = ID]"
		// with "=" at index 10.
		int equalsIndex = name.indexOf("=");
		if (equalsIndex < 0) {
			return;
		}
		// For "[ORDER_ID = ID]" this takes indices 1 to 8, giving "ORDER_ID", and the target takes
		// indices 11 to 13, " ID", trimmed to "ID"; the first character, the one just before "=",
		// and the last character are dropped.
		String sourceColumn = name.substring(1, equalsIndex - 1).trim();
		String targetColumn = name.substring(equalsIndex + 1, name.length() - 1).trim();

		System.out.println( "Name: " + name +
				", Source Column: " + sourceColumn +
				", Target Column: " + targetColumn);
		
		DBColumn dbColumnSource = dbTableSource.getColumn(sourceColumn);
		if (dbColumnSource == null) {
			return;
		}
		dbColumnSource.setForeignKeyFlag(true);
		// The foreign key name is the source end's role name, or empty when the source has no
		// role.
		dbColumnSource.setForeignKeyName(source.getRole() != null ? source.getRole().getName() : "");
		dbColumnSource.setForeignKeyTableName(dbTableTarget.getTableName());
		// The target column name is stored as parsed and is not looked up in the target table.
		dbColumnSource.setForeignKeyColumnName(targetColumn);
		
		System.out.println( "FK: Source Table: " + dbTableSource.getTableName() +
							", Source Column: " + dbColumnSource.getColumnName() +
							", Target Table: " + dbTableTarget.getTableName() +
							", Target Column: " + targetColumn);
	}

	/**
	 * Linear scan of the environment's tables by reference id; returns the first match, or null
	 * when idRef is blank or no table matches.
	 */
	private static DBTable findTable(String idRef, DBEnvironment dbEnvironment) {
		if (StringUtils.isBlank(idRef)) {
			return null;
		}
		for (DBTable dbTable : dbEnvironment.getTableMap().values()) {
			if (idRef.equals(dbTable.getReferenceId())) {
				return dbTable;
			}
		}
		return null;
	}

	/**
	 * Applies per-column datatype, length and precision from the extension section, or, when the
	 * file has no extension section at all, rewrites column datatypes that are table ids.
	 */
	private static void loadXMIExtensionElements(UMLXMI umlXMI, DBEnvironment dbEnvironment) {
		UMLExtension umlExtension = umlXMI.getUMLExtension();
		if (umlExtension == null) {
			// Example: an element column whose datatype holds the id of a class loaded as table
			// "Address" gets its datatype replaced by "Address". Datatypes that are not keys in
			// dbComponents are left as they are.
			dbEnvironment.getTableMap().values().forEach(dbTable -> {
				dbTable.getColumnMap().values().forEach(dbColumn -> {
					if (dbColumn.getEntityBaseType().equals(DBTable.EntityBaseType.ENTITY_ELEMENT)
							&& dbColumn.getDatatype() != null && dbComponents.keySet().contains(dbColumn.getDatatype())) {
						DBTable dbtable = dbComponents.get(dbColumn.getDatatype());
						dbColumn.setDatatype(dbtable.getTableName());
					}
				});
			});
			return;
		}

		UMLExtensionElements umlExtensionElements = umlExtension.getUMLExtensionElements();
		// With an extension section but no elements, neither the properties nor the id-to-name
		// rewrite above are applied.
		if (umlExtensionElements == null || umlExtensionElements.getExtensionElements() == null) {
			return;
		}

		umlExtensionElements.getExtensionElements().forEach(element -> {
			loadXMIExtensionElement(element, dbEnvironment);
		});
	}

	/**
	 * Every table whose reference id equals the element's idref is updated, not only the first one
	 * found.
	 */
	private static void loadXMIExtensionElement(UMLExtensionElement umlExtensionElement, DBEnvironment dbEnvironment) {
		String idRef = umlExtensionElement.getIdref();
		if (StringUtils.isBlank(idRef)) {
			return;
		}
		dbEnvironment.getTableMap().values().forEach(dbTable -> {
			if (idRef.equals(dbTable.getReferenceId())) {
				loadXMIExtensionElement(umlExtensionElement, dbTable);
			}
		});
	}

	/**
	 * Returns quietly when the element has no attributes block or its list is null.
	 */
	private static void loadXMIExtensionElement(UMLExtensionElement umlExtensionElement, DBTable dbTable) {
		UMLExtensionElementAttributes umlExtensionElementAttributes = umlExtensionElement.getAttributes();
		if (umlExtensionElementAttributes == null || umlExtensionElementAttributes.getAttributes() == null) {
			return;
		}
		umlExtensionElementAttributes.getAttributes().forEach(umlExtensionElementAttribute -> {
			loadXMIExtensionElementAttribute(umlExtensionElementAttribute, dbTable);
		});
	}

	private static void loadXMIExtensionElementAttribute(UMLExtensionElementAttribute umlExtensionElementAttribute,
			DBTable dbTable) {
		if (umlExtensionElementAttribute == null) {
			return;
		}
		String idRef = umlExtensionElementAttribute.getIdref();
		if (StringUtils.isBlank(idRef)) {
			return;
		}
		// Each column of this table whose reference id equals the attribute's idref receives the
		// properties.
		dbTable.getColumnMap().values().forEach(dbColumn -> {
			if (idRef.equals(dbColumn.getReferenceId())) {
				loadXMIExtensionElementAttribute(umlExtensionElementAttribute, dbColumn);
			}
		});
	}

	private static void loadXMIExtensionElementAttribute(UMLExtensionElementAttribute umlExtensionElementAttribute,
			DBColumn dbColumn) {
		UMLExtensionElementAttributeProperties umlExtensionElementAttributeProperties = umlExtensionElementAttribute
				.getProperties();
		if (umlExtensionElementAttributeProperties == null) {
			return;
		}
		// The datatype is overwritten with the extension's type, and length and precision become
		// empty strings unless they are positive.
		dbColumn.setDatatype(umlExtensionElementAttributeProperties.getType());
		dbColumn.setLength(skipZeros(umlExtensionElementAttributeProperties.getLength()));
		dbColumn.setPrecision(skipZeros(umlExtensionElementAttributeProperties.getPrecsion()));
	}

	/**
	 * Positive values become their decimal text, for example 10 gives "10"; zero and negatives
	 * give "".
	 */
	private static String skipZeros(int value) {
		if (value > 0) {
			return value + "";
		}
		return "";
	}

	private static void loadXMIPackagedElements(ArrayList<UMLPackagedElement> packagedElements,
			DBEnvironment dbEnvironment, DBTable parentTable, String createdBy, Calendar createdDateTime,
			String lastModifiedBy, Calendar lastModifiedDateTime) {
		if (packagedElements == null) {
			return;
		}
		packagedElements.forEach(packagedElement -> {
			loadXMIPackagedElement(packagedElement, dbEnvironment, parentTable, createdBy, createdDateTime,
					lastModifiedBy, lastModifiedDateTime);
		});
	}

	/**
	 * Builds a table for one packaged element, then recurses into its own packaged elements with
	 * it as parent. Elements that are null, unnamed or of a type isValidTable rejects are skipped
	 * together with everything beneath them.
	 */
	private static void loadXMIPackagedElement(UMLPackagedElement packagedElement, DBEnvironment dbEnvironment,
			DBTable parentTable, String createdBy, Calendar createdDateTime, String lastModifiedBy,
			Calendar lastModifiedDateTime) {
		if (packagedElement == null || StringUtils.isBlank(packagedElement.getName())
				|| !isValidTable(packagedElement.getType())) {
			return;
		}
		DBTable dbTable = new DBTable(packagedElement.getName());
		dbTable.setCreatedBy(createdBy);
		dbTable.setCreatedDateTime(createdDateTime);
		dbTable.setLastModifiedBy(lastModifiedBy);
		dbTable.setLastModifiedDateTime(lastModifiedDateTime);
		dbTable.setTableComments(appendComments(packagedElement.getOwnedComments()));
		dbTable.setReferenceId(packagedElement.getId());
		if (parentTable == null) {
			dbTable.setRootTable(true);
		} else {
			dbTable.setRootTable(false);
			dbTable.setParentTable(parentTable);
			// The parent reuses a column of the same name if one exists, for example one already
			// added from an owned attribute, and turns it into an ENTITY column pointing at the
			// child table.
			DBColumn dbColumn = parentTable.getColumn(dbTable.getTableName());
			if (dbColumn == null) {
				dbColumn = new DBColumn(dbTable.getTableName());
				parentTable.addColumn(dbColumn);
			}
			dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
			dbColumn.setCreatedBy(createdBy);
			dbColumn.setCreatedDatetime(createdDateTime);
			dbColumn.setLastModifiedBy(lastModifiedBy);
			dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
			dbColumn.setTable(dbTable);
			dbColumn.setDeclarationPath(parentTable.getDeclarationPath());
			dbColumn.setInsertOrder(insertOrder++);
		}
		// Attributes and nested classifiers are loaded before this table is registered, so nested
		// tables reach the environment and dbComponents ahead of their parent; child packages
		// follow after registration.
		loadXMIOwnedAttributes(packagedElement.getOwnedAttributes(), dbTable, createdBy, createdDateTime, lastModifiedBy,
				lastModifiedDateTime);
		loadXMINestedClassifiers(packagedElement.getNestedClassifiers(), dbEnvironment, dbTable, createdBy,
				createdDateTime, lastModifiedBy, lastModifiedDateTime);
		// Every table goes into the same "DefaultSchema", whatever its depth.
		dbEnvironment.addSchema("DefaultSchema", dbTable);
		dbComponents.put(dbTable.getReferenceId(), dbTable);
		loadXMIPackagedElements(packagedElement.getPackagedElements(), dbEnvironment, dbTable, createdBy,
				createdDateTime, lastModifiedBy, lastModifiedDateTime);
	}

	private static void loadXMIOwnedMembers(ArrayList<UMLOwnedMember> ownedMembers, DBEnvironment dbEnvironment,
			DBTable parentTable, String createdBy, Calendar createdDateTime, String lastModifiedBy,
			Calendar lastModifiedDateTime) {
		if (ownedMembers == null) {
			return;
		}
		ownedMembers.forEach(ownedMember -> {
			loadXMIOwnedMember(ownedMember, dbEnvironment, parentTable, createdBy, createdDateTime, lastModifiedBy,
					lastModifiedDateTime);
		});
	}

	/**
	 * Same steps as loadXMIPackagedElement, but recursion follows the member's owned members
	 * instead of packaged elements.
	 */
	private static void loadXMIOwnedMember(UMLOwnedMember ownedMember, DBEnvironment dbEnvironment, DBTable parentTable,
			String createdBy, Calendar createdDateTime, String lastModifiedBy, Calendar lastModifiedDateTime) {
		if (ownedMember == null || StringUtils.isBlank(ownedMember.getName())
				|| !isValidTable(ownedMember.getType())) {
			return;
		}
		DBTable dbTable = new DBTable(ownedMember.getName());
		dbTable.setCreatedBy(createdBy);
		dbTable.setCreatedDateTime(createdDateTime);
		dbTable.setLastModifiedBy(lastModifiedBy);
		dbTable.setLastModifiedDateTime(lastModifiedDateTime);
		dbTable.setTableComments(appendComments(ownedMember.getOwnedComments()));
		dbTable.setReferenceId(ownedMember.getId());
		if (parentTable == null) {
			dbTable.setRootTable(true);
		} else {
			dbTable.setRootTable(false);
			dbTable.setParentTable(parentTable);
			DBColumn dbColumn = parentTable.getColumn(dbTable.getTableName());
			if (dbColumn == null) {
				dbColumn = new DBColumn(dbTable.getTableName());
				parentTable.addColumn(dbColumn);
			}
			dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
			dbColumn.setCreatedBy(createdBy);
			dbColumn.setCreatedDatetime(createdDateTime);
			dbColumn.setLastModifiedBy(lastModifiedBy);
			dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
			dbColumn.setTable(dbTable);
			dbColumn.setDeclarationPath(parentTable.getDeclarationPath());
			dbColumn.setInsertOrder(insertOrder++);
		}
		loadXMIOwnedAttributes(ownedMember.getOwnedAttributes(), dbTable, createdBy, createdDateTime, lastModifiedBy,
				lastModifiedDateTime);
		loadXMINestedClassifiers(ownedMember.getNestedClassifiers(), dbEnvironment, dbTable, createdBy, createdDateTime,
				lastModifiedBy, lastModifiedDateTime);
		dbEnvironment.addSchema("DefaultSchema", dbTable);
		dbComponents.put(dbTable.getReferenceId(), dbTable);
		loadXMIOwnedMembers(ownedMember.getOwnedMembers(), dbEnvironment, dbTable, createdBy, createdDateTime,
				lastModifiedBy, lastModifiedDateTime);
	}

	private static void loadXMIOwnedAttributes(ArrayList<UMLOwnedAttribute> ownedAttributes, DBTable dbTable,
			String createdBy, Calendar createdDateTime, String lastModifiedBy, Calendar lastModifiedDateTime) {
		if (ownedAttributes == null) {
			return;
		}
		ownedAttributes.forEach(ownedAttribute -> {
			loadXMIOwnedAttribute(ownedAttribute, dbTable, createdBy, createdDateTime, lastModifiedBy,
					lastModifiedDateTime);
		});
	}

	/**
	 * Adds or updates one column from an owned attribute. Attributes that are null, unnamed or
	 * belong to an association are skipped, so association ends never become columns.
	 */
	private static void loadXMIOwnedAttribute(UMLOwnedAttribute ownedAttribute, DBTable dbTable, String createdBy,
			Calendar createdDateTime, String lastModifiedBy, Calendar lastModifiedDateTime) {
		if (ownedAttribute == null || StringUtils.isBlank(ownedAttribute.getName())
				|| ownedAttribute.getAssociation() != null) {
			return;
		}
		DBColumn dbColumn = dbTable.getColumn(ownedAttribute.getName());
		if (dbColumn == null) {
			dbColumn = new DBColumn(ownedAttribute.getName());
			dbTable.addColumn(dbColumn);
		}
		dbColumn.setCreatedBy(createdBy);
		dbColumn.setCreatedDatetime(createdDateTime);
		dbColumn.setLastModifiedBy(lastModifiedBy);
		dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
		// Example: isUnique false and isOrder true gives a nullable primary key; isUnique true
		// gives a non-nullable column that is never a primary key.
		dbColumn.setPrimaryKeyFlag(!ownedAttribute.isUnique() && ownedAttribute.isOrder());
		dbColumn.setNullableFlag(!ownedAttribute.isUnique());
		dbColumn.setReferenceId(ownedAttribute.getId());
		dbColumn.setDeclarationPath(dbTable.getDeclarationPath());
		dbColumn.setInsertOrder(insertOrder++);

		// Types containing "uml:" leave the datatype unset; any other type string is stored raw
		// and may later be replaced by a table name in loadXMIExtensionElements.
		if (!ownedAttribute.getType().contains("uml:")) {
			dbColumn.setDatatype(ownedAttribute.getType());
		}
	}

	private static void loadXMINestedClassifiers(ArrayList<UMLNestedClassifier> nestedClassifiers,
			DBEnvironment dbEnvironment, DBTable parentTable, String createdBy, Calendar createdDateTime,
			String lastModifiedBy, Calendar lastModifiedDateTime) {
		if (nestedClassifiers == null) {
			return;
		}
		nestedClassifiers.forEach(nestedClassifier -> {
			loadXMINestedClassifier(nestedClassifier, dbEnvironment, parentTable, createdBy, createdDateTime,
					lastModifiedBy, lastModifiedDateTime);
		});
	}

	/**
	 * Same steps as the other element loaders, but a nested classifier can only hold attributes
	 * and further nested classifiers.
	 */
	private static void loadXMINestedClassifier(UMLNestedClassifier nestedClassifier, DBEnvironment dbEnvironment,
			DBTable parentTable, String createdBy, Calendar createdDateTime, String lastModifiedBy,
			Calendar lastModifiedDateTime) {
		if (nestedClassifier == null || StringUtils.isBlank(nestedClassifier.getName())
				|| !isValidTable(nestedClassifier.getType())) {
			return;
		}
		DBTable dbTable = new DBTable(nestedClassifier.getName());
		dbTable.setCreatedBy(createdBy);
		dbTable.setCreatedDateTime(createdDateTime);
		dbTable.setLastModifiedBy(lastModifiedBy);
		dbTable.setLastModifiedDateTime(lastModifiedDateTime);
		dbTable.setTableComments(appendComments(nestedClassifier.getOwnedComments()));
		dbTable.setReferenceId(nestedClassifier.getId());
		if (parentTable == null) {
			dbTable.setRootTable(true);
		} else {
			dbTable.setRootTable(false);
			dbTable.setParentTable(parentTable);
			DBColumn dbColumn = parentTable.getColumn(dbTable.getTableName());
			if (dbColumn == null) {
				dbColumn = new DBColumn(dbTable.getTableName());
				parentTable.addColumn(dbColumn);
			}
			dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
			dbColumn.setCreatedBy(createdBy);
			dbColumn.setCreatedDatetime(createdDateTime);
			dbColumn.setLastModifiedBy(lastModifiedBy);
			dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
			dbColumn.setTable(dbTable);
			dbColumn.setDeclarationPath(parentTable.getDeclarationPath());
			dbColumn.setInsertOrder(insertOrder++);
		}
		loadXMIOwnedAttributes(nestedClassifier.getOwnedAttributes(), dbTable, createdBy, createdDateTime,
				lastModifiedBy, lastModifiedDateTime);
		dbEnvironment.addSchema("DefaultSchema", dbTable);
		dbComponents.put(dbTable.getReferenceId(), dbTable);
		loadXMINestedClassifiers(nestedClassifier.getNestedClassifiers(), dbEnvironment, dbTable, createdBy,
				createdDateTime, lastModifiedBy, lastModifiedDateTime);
	}

	/**
	 * Joins the non-null comment bodies, each followed by a newline; on non-Oracle databases the
	 * full text is returned.
	 */
	private static String appendComments( ArrayList<UMLOwnedComment> comments ) {
		StringBuilder sbu = new StringBuilder();
		for (UMLOwnedComment comment : comments) {
			if (comment != null && comment.getBody() != null) {
				sbu.append(comment.getBody()).append("\n");
			}
		}
		if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			String str = sbu.toString();
			// For Oracle, comments longer than 4000 UTF-8 bytes are cut to the longest prefix of at
			// most 3999 chars that fits in 4000 bytes.
			if (ApplicationUtil.utf8LengthCounter(str) <= 4000) {
				return str;
			}
			// Example: 3000 two-byte characters (6000 bytes) start at end 3000 and step down until
			// 2 × end is at most 4000, returning the first 2000 characters.
			int end = Math.min(str.length(), 3999);
			while (end > 0 && ApplicationUtil.utf8LengthCounter(str.substring(0, end)) > 4000) {
				end--;
			}
			return str.substring(0, end);
		} else {
			return sbu.toString();
		}
	}

	/**
	 * Returns false for a null type; otherwise true when any listed spelling occurs anywhere in
	 * the type string.
	 */
	private static boolean isValidTable(String type) {
		return type != null && ValidTableType.parallelStream().anyMatch(type::contains);
	}

}
