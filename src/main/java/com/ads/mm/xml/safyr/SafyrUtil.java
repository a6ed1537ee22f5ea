package com.ads.mm.xml.safyr;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.digester3.Digester;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds a DBEnvironment from a Safyr XML export.
 */
public class SafyrUtil {
	
	private static final Logger LOGGER = LogManager.getLogger(SafyrUtil.class);

	/**
	 * Load an environment from a Safyr export file
	 *
	 * @param systemId
	 * @param environmentName
	 * @param userId
	 * @param filePath
	 * @param skipColumns
	 * @param selectedEntities
	 * @param skipLogicalColumns
	 * @return
	 */
	public static DBEnvironment loadEnvironment(final int systemId, final String environmentName,
					final String userId, final String filePath, final boolean skipColumns,
					final List selectedEntities, final boolean skipLogicalColumns) {

		final DBSystem dbSystem = new DBSystem(systemId);

		final DBEnvironment dbEnvironment = new DBEnvironment(environmentName);

		dbEnvironment.setRefreshedBy(userId);

		// The ERWin type is set even though the data comes from a Safyr export.
		dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.ERWin);

		// Linked to the system before parsing, so the environment is already attached even if
		// parsing fails.
		dbSystem.addEnvironment(dbEnvironment);

		final Digester digester;
		digester = new Digester();
		digester.setValidating(false);
		// Namespace awareness is on, yet the patterns carry no prefix, so the elements are matched
		// by their local names.
		digester.setNamespaceAware(true);

		// Must run before parse; without the rules, parse returns null.
		ExportContent.populateDigester(digester);

		final File inputFile = new SaferFile(filePath);

		ExportContent exportContent = null;
		try {
			// Do not resolve external entities from the input file
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A parse or fill error is logged and raised, so no partly filled or empty
			// environment is returned.
			exportContent = (ExportContent) digester.parse(inputFile);
			// skipColumns, selectedEntities and skipLogicalColumns are not used: every entity and
			// every attribute is loaded.
			fillEnvironment(exportContent, dbEnvironment, userId);
		} catch (Exception e) {

			LOGGER.error("Exception Occured ", e);
			throw new IllegalStateException("Could not load environment from " + filePath, e);
		}
		return dbEnvironment;
	}

	/**
	 * Add a table for every entity to the environment
	 */
	private static DBEnvironment fillEnvironment(final ExportContent exportContent,
					final DBEnvironment dbEnvironment, final String userId) {
		// One timestamp is taken and shared by every table and column, so all created and modified
		// times are equal.
		final Calendar dtStamp = Calendar.getInstance();

		exportContent.getEntities()
						.forEach(e -> {
							dbEnvironment.addTable(
											fillTable(e, exportContent, userId, userId, dtStamp, dtStamp));
						});
		return dbEnvironment;
	}

	/**
	 * fillTable
	 * @param entity
	 * @param exportContent
	 * @param createdBy
	 * @param lastModifiedBy
	 * @param createdDateTime
	 * @param lastModifiedDateTime
	 * @return
	 */
	private static DBTable fillTable(final Entity entity,
					final ExportContent exportContent, final String createdBy, final String lastModifiedBy,
					final Calendar createdDateTime, final Calendar lastModifiedDateTime) {
		// The entity name becomes the table name and the physical table name becomes the actual
		// name; only the attributes turn into columns, and the indexes are not carried over.
		final DBTable dbTable = new DBTable(entity.getEntityName());
		dbTable.setActualTableName(entity.getPhysicalTableName());
		dbTable.setTableDefinition(entity.getShortDesc());
		dbTable.setTableComments(entity.getLongDesc());
		dbTable.setCreatedBy(createdBy);
		dbTable.setCreatedDateTime(createdDateTime);
		dbTable.setLastModifiedBy(lastModifiedBy);
		dbTable.setLastModifiedDateTime(lastModifiedDateTime);

		entity.getAttributes()
						.forEach(e -> {
							dbTable.addColumn(
											fillColumn(e, exportContent, createdBy, lastModifiedBy, createdDateTime,
															lastModifiedDateTime));
						});

		return dbTable;
	}

	/**
	 * Build a column for dbColumn object
	 * @param attribute
	 * @param exportContent
	 * @param createdBy
	 * @param lastModifiedBy
	 * @param createdDateTime
	 * @param lastModifiedDateTime
	 * @return
	 */
	private static DBColumn fillColumn(final EntityAttribute attribute, final ExportContent exportContent,
					final String createdBy, final String lastModifiedBy,
					final Calendar createdDateTime, final Calendar lastModifiedDateTime) {
		final DBColumn dbColumn = new DBColumn(attribute.getAttributeName());
		dbColumn.setPrimaryKeyFlag(attribute.isKeyFlag());
		// A mandatory attribute means the column is not nullable.
		dbColumn.setNullableFlag(!attribute.isMandatory());
		dbColumn.setDefinition(attribute.getShortDesc());
		dbColumn.setColumnComments(attribute.getLongDesc());
		dbColumn.setInsertOrder(attribute.getPos());
		dbColumn.setDataDomain(attribute.getDomainName());
		// This data element name is replaced below when the attribute's domain is found.
		dbColumn.setDatatype(attribute.getDataElementName());
		dbColumn.setCreatedBy(createdBy);
		dbColumn.setCreatedDatetime(createdDateTime);
		dbColumn.setLastModifiedBy(lastModifiedBy);
		dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

		// Fill the data domain
		fillDataDomain(exportContent, dbColumn);

		return dbColumn;
	}

	/**
	 * Find the domain and get datatype, precision and length
	 * @param exportContent
	 * @param dbColumn
	 */
	private static void fillDataDomain(final ExportContent exportContent, final DBColumn dbColumn) {
		// The lookup is done by the domain name set just before, so this step must come after
		// setDataDomain.
		final Domain domain = exportContent.findDomain(dbColumn.getDataDomain());
		if (domain != null) {
			// The ints become strings, so dataDecimals 2 and dataLength 10 give "2" and "10".
			dbColumn.setPrecision(domain.getDataDecimals() + "");
			dbColumn.setLength(domain.getDataLength() + "");
			// Overrides the datatype taken from the data element name.
			dbColumn.setDatatype(domain.getDataType());
		}
	}
}
