/*
 * Builds an expanded logical name for each table or column by splitting its name on a delimiter,
 * matching each piece without regard to case against glossary object names, and swapping in their
 * definitions. loadObjectsDataSet or loadBusinessTermsDataSet must run first, because
 * getElnDataSet joins against the BGO_VIEW temp view they register. updateMetadataELN then runs
 * getElnDataSet and writeDataSetToDB once per object kind. writeDataSetToDB sends the results back
 * through batched JDBC updates. All temp views are named with the instance's construction
 * timestamp, so one instance shares its views across these calls.
 */
package com.ads.metadatamanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class MetadataFormaterDAO {

	private static final Logger LOGGER = LogManager.getLogger(MetadataFormaterDAO.class);

	/**
	 * Taken once when the instance is built and appended to every view name below. It must stay
	 * declared before those fields, because instance initializers run in textual order. Instances
	 * built in the same millisecond get the same view names.
	 */
	public long currentTime = System.currentTimeMillis();

	private Properties ammDBProps;

	private Map<String, String> sourceDBCredentials;

	/**
	 * Leaves both connection settings null, so setSourceDBCredentials must be called before any
	 * method that reads through Spark.
	 */
	public MetadataFormaterDAO() {
	}

	public MetadataFormaterDAO(Properties ammDBProps, Map<String, String> sourceDBCredentials) {
		this.ammDBProps = ammDBProps;
		this.sourceDBCredentials = sourceDBCredentials;
	}

	public Properties getAmmDBProps() {
		return ammDBProps;
	}

	public void setAmmDBProps(Properties ammDBProps) {
		this.ammDBProps = ammDBProps;
	}

	public Map<String, String> getSourceDBCredentials() {
		return sourceDBCredentials;
	}

	public void setSourceDBCredentials(Map<String, String> sourceDBCredentials) {
		this.sourceDBCredentials = sourceDBCredentials;
	}

	public RequestStatus updateMetadataELN(SparkSession spark, int envId, boolean applyToTables, boolean applyToColumns,
			String delimiter) {

		RequestStatus requestStatus = new RequestStatus<>();

		try {

			Dataset<Row> elnDataSet;

			// One reader is shared by both passes, and each load sets its own dbtable option,
			// which overwrites the previous one on this reader.
			DataFrameReader jdbcDF = spark.read().format("jdbc").options(sourceDBCredentials);

			if (applyToTables) {

				elnDataSet = getElnDataSet(spark, jdbcDF, envId, "SM_TABLE", delimiter);

				// When both tables and columns are processed, a failed table write's status is
				// kept over the column write's.
				requestStatus = writeDataSetToDB(elnDataSet, "SM_TABLE");

				// Drops only the per-pass views, so BGO_VIEW stays registered for the column pass.
				deleteTempViews(spark);
			}

			if (applyToColumns) {

				elnDataSet = getElnDataSet(spark, jdbcDF, envId, "SM_COLUMN", delimiter);

				RequestStatus columnStatus = writeDataSetToDB(elnDataSet, "SM_COLUMN");
				requestStatus = applyToTables && !requestStatus.isRequestSuccess() ? requestStatus : columnStatus;

				deleteTempViews(spark);
			}

		} catch (Exception ex) {
			// Also catches exceptions that writeDataSetToDB lets through, anything other than
			// SQLException or NumberFormatException, and marks whichever status is current as
			// failed.
			LOGGER.error("Exception Occured during Method updateMetadataELN " + ex.getMessage(), ex);
			requestStatus.setStatusDescription(ex.getMessage());
			requestStatus.setRequestSuccess(false);
		}

		return requestStatus;
	}

	public Dataset<Row> getElnDataSet(SparkSession spark, DataFrameReader jdbcDF, int envId, String objectType,
			String delimiter) {

		// Any objectType other than SM_COLUMN uses the table query.
		String query = QueryReader.getDBQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadtabdataset");

		if (objectType.equals("SM_COLUMN")) {
			query = QueryReader.getDBQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadcoldataset");
		}

		// Fills the first two "?" placeholders in order, the first with the environment id and the
		// second with the literal 1. For envId 7 the first becomes 7 and the next becomes 1.
		query = StringUtils.replaceOnce(query, "?", envId + "");

		query = StringUtils.replaceOnce(query, "?", "1");

		// The query is wrapped as an aliased subquery because the JDBC dbtable option takes a
		// table expression.
		Dataset<Row> tableDataset = jdbcDF.option("dbtable", "(" + query + ") MM_TABLES_COLUMNS ").load();

		tableDataset.createOrReplaceTempView(VSTM_VIEW);

		// the delimiter is placed inside a double-quoted Spark SQL literal, so quotes in it are escaped
		String vstmSpliterQuery = "select row_number() over (partition by OBJ_ID order by OBJ_NAME ) rank_num, "
				+ "OBJ_ID, OBJ_NAME, "
				+ ((StringUtils.isEmpty(delimiter)) ? "OBJ_NAME "
						: ("explode(split(OBJ_NAME,  \"" + forSparkRegex(delimiter).replace("\"", "\\\"") + "\")) "))
				+ " OBJ_SPLITED_TEXT " + "from " + VSTM_VIEW;

		Dataset<Row> vstmSpliterDS = spark.sql(vstmSpliterQuery);
		vstmSpliterDS.createOrReplaceTempView(OBJ_SPLITER_VIEW);

		// The LEFT JOIN with IFNULL keeps a piece's own text when no glossary name matches it.
		// With delimiter "_", the name CUST_ADDR splits into CUST and ADDR, and if only CUST
		// matches "Customer", the pieces become Customer and ADDR.
		String bgmObjectsQuery = "select NAME,IFNULL(BV.DEFINITION, SV.OBJ_SPLITED_TEXT) DEFINITION, SV.OBJ_SPLITED_TEXT as OBJ_SPLITED_TEXT,SV.OBJ_NAME  OBJ_NAME, SV.OBJ_ID as OBJ_ID, SV.rank_num as col_order from "
				+ OBJ_SPLITER_VIEW + " SV LEFT JOIN " + BGO_VIEW
				+ " BV on lower(SV.OBJ_SPLITED_TEXT) = lower(BV.NAME) ORDER BY OBJ_ID, col_order ";

		Dataset<Row> joinedBusObjectsDS = spark.sql(bgmObjectsQuery);
		joinedBusObjectsDS.createOrReplaceTempView(OBJ_MATCHED_VIEW);

		// Regroups the pieces per object and joins their definitions with single spaces. Column 0
		// is OBJ_ID and column 1 is the expanded name, the indexes writeDataSetToDB reads.
		String finalObjectQuery = "select tmv.OBJ_ID, concat_ws(' ',collect_list(tmv.DEFINITION)) as EXPANDED_LOGICAL_NAME , tmv.OBJ_NAME from "
				+ OBJ_MATCHED_VIEW + " tmv group by OBJ_ID , OBJ_NAME ORDER BY OBJ_ID, OBJ_NAME ";

		Dataset<Row> formatedELNameDS = spark.sql(finalObjectQuery);

		formatedELNameDS.createOrReplaceTempView(FINAL_OBJ_VIEW);

		return formatedELNameDS;
	}

	public RequestStatus writeDataSetToDB(Dataset<Row> dataset, String objectType) {

		RequestStatus requestStatus = new RequestStatus<>();

		// Pulls every result row into the driver's memory. An empty result returns success without
		// opening a connection.
		List<Row> rows = dataset.collectAsList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		if (rows.isEmpty()) {
			requestStatus.setRequestSuccess(true);
			return requestStatus;
		}

		try {

			con = ADSConnectionPool.getConnection();

			if ("SM_TABLE".equals(objectType)) {

				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.ads.metadatamanager.dao.metadataformaterdao.updatetableeln"));

			} else {

				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.ads.metadatamanager.dao.metadataformaterdao.updatecolumneln"));

			}
			// Sends at most 50000 rows per executeBatch call, so 120000 rows go as 50000, 50000
			// and 20000.
			List<List<Row>> rowsList = Lists.partition(rows, 50000);

			for (List<Row> innerRows : rowsList) {

				for (Row row : innerRows) {

					// Parameter 1 is the expanded name, parameter 2 is always 0, and parameter 3
					// is the object id.
					pstm.setString(1, row.getString(1));
					pstm.setInt(2, 0);
					pstm.setObject(3, row.get(0));

					pstm.addBatch();
				}

				int[] executeBatch = pstm.executeBatch();

				// Success is set when any batch reports results. An exception raised after an
				// earlier batch resets that flag to failure.
				if (executeBatch.length > 0) {

					requestStatus.setRequestSuccess(true);
				}

				pstm.clearBatch();
				pstm.clearParameters();

			}

		} catch (SQLException |

				NumberFormatException e) {
			LOGGER.error("Exception Occured during Method writeDataSetToDB with objectType: " + objectType + " "
					+ e.getMessage(), e);
			// SQL and number-format errors are logged and the status returns as failed. The
			// finally block always releases the pooled resources.
			requestStatus.setRequestSuccess(false);
			return requestStatus;
		} finally {
			// rs is never assigned and is passed to release as null.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return requestStatus;
	}

	public void loadObjectsDataSet(SparkSession spark, Map<Integer, List<Long>> catalogIdsByObjectTypeId) {

		DataFrameReader jdbcDF = spark.read().format("jdbc").options(sourceDBCredentials);

		Dataset<Row> bgmObjectsDataSet = null;

		// Each object type id picks its own query, and ids of unrecognised types are skipped.
		// Terms and custom nodes filter on CATEGORY_ID, while rules and policies filter on
		// CATALOG_ID.
		for (Map.Entry<Integer, List<Long>> entry : catalogIdsByObjectTypeId.entrySet()) {

			Integer objectTypeId = entry.getKey();

			// Returns the same list as entry.getValue(). A null list skips the type.
			List<Long> catalogIds = catalogIdsByObjectTypeId.get(objectTypeId);

			if (catalogIds == null) {
				continue;
			}

			String query = "";
			String catalogColumnName = WRTL_GLOSSARY_CATALOG_ID;

			if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId + "")) {
				query = QueryReader.getDBQuery(
						"com.ads.metadatamanager.dao.metadataformaterdao.loadbusinesstermsdataset");
			} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId + "")) {
				catalogColumnName = ATTRIBUTE_CATALOG_ID;
				query = QueryReader.getDBQuery(
						"com.ads.metadatamanager.dao.metadataformaterdao.loadbusinessrulesdataset");
			} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId + "")) {
				catalogColumnName = ATTRIBUTE_CATALOG_ID;
				query = QueryReader.getDBQuery(
						"com.ads.metadatamanager.dao.metadataformaterdao.loadbusinesspoliciesdataset");
			} else if (!MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId + "").equals("-1")) {
				query = QueryReader
						.getDBQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadcustomobjectsdataset");
			}

			if (StringUtils.isEmpty(query)) {
				continue;
			}

			StringBuilder sb = new StringBuilder("");

			// Ids go in chunks of 500 per IN list. The first chunk is a bare parenthesized list
			// that relies on the template text before the placeholder, and each later chunk adds
			// "OR column in (...)". With 1200 ids this gives three lists of 500, 500 and 200. An
			// empty id list replaces the placeholder with nothing.
			List<List<Long>> objIdsSubList = Lists.partition(catalogIds, 500);
			int i = 0;
			for (List<Long> objIds : objIdsSubList) {
				if (i == 0) {
					sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
				} else {
					sb.append(" OR " + catalogColumnName + " in (")
							.append(objIds.toString().replace("[", "").replace("]", "")).append(")");

				}
				i++;
			}

			query = query.replace("%CATEGORYIDS%", sb.toString());

			Dataset<Row> businessTermsDataset = jdbcDF.option("dbtable", "(" + query + ") BGM_OBJECTS ").load();

			if (bgmObjectsDataSet == null) {
				bgmObjectsDataSet = businessTermsDataset;
			} else {
				// union matches columns by position, so every type's query must return the same
				// column layout. dropDuplicates keeps one row for each exact NAME across types,
				// and the case of NAME still counts here.
				bgmObjectsDataSet = bgmObjectsDataSet.union(businessTermsDataset).dropDuplicates("NAME");
			}
		}

		// If no type produced a query, BGO_VIEW is never registered, and the later glossary join
		// has no view to read.
		if (bgmObjectsDataSet != null) {
			bgmObjectsDataSet.createOrReplaceTempView(BGO_VIEW);
		}
	}

	/**
	 * Works like loadObjectsDataSet but reads business terms only and always filters on
	 * CATEGORY_ID, replacing any BGO_VIEW already registered.
	 */
	public void loadBusinessTermsDataSet(SparkSession spark, List<Integer> catalogIds) {

		DataFrameReader jdbcDF = spark.read().format("jdbc").options(sourceDBCredentials);

		StringBuilder sb = new StringBuilder("");

		List<List<Integer>> objIdsSubList = Lists.partition(catalogIds, 500);
		int i = 0;
		for (List<Integer> objIds : objIdsSubList) {
			if (i == 0) {
				sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
			} else {
				sb.append(" OR CATEGORY_ID in (").append(objIds.toString().replace("[", "").replace("]", ""))
						.append(")");

			}
			i++;
		}

		String query = QueryReader
				.getDBQuery("com.ads.metadatamanager.dao.metadataformaterdao.loadbusinesstermsdataset");

		query = query.replace("%CATEGORYIDS%", sb.toString());

		Dataset<Row> businessTermsDataset = jdbcDF.option("dbtable", "(" + query + ") BGM_OBJECTS ").load();

		businessTermsDataset.createOrReplaceTempView(BGO_VIEW);
	}

	public void deleteTempViews(SparkSession spark) {
		spark.catalog().dropTempView(VSTM_VIEW);
		spark.catalog().dropTempView(OBJ_SPLITER_VIEW);
		spark.catalog().dropTempView(OBJ_MATCHED_VIEW);
		spark.catalog().dropTempView(FINAL_OBJ_VIEW);
	}

	/**
	 * Kept separate from deleteTempViews so the glossary view can serve both the table and column
	 * passes before being dropped.
	 */
	public void deleteBusinessTermsTempView(SparkSession spark) {
		spark.catalog().dropTempView(BGO_VIEW);
	}

	/**
	 * Wraps each listed regex metacharacter in a one-character class so that Spark's split treats
	 * it literally. For example, "." becomes "[.]" and "a*b" becomes "a[*]b", while other
	 * characters are copied unchanged.
	 */
	public static String forSparkRegex(String aRegexFragment) {
		StringBuilder result = new StringBuilder();

		StringCharacterIterator iterator = new StringCharacterIterator(aRegexFragment);
		for (char character = iterator.current(); character != CharacterIterator.DONE; character = iterator.next()) {
			switch (character) {
			case '.':
				result.append("[.]");
				break;
			case '?':
				result.append("[?]");
				break;
			case '+':
				result.append("[+]");
				break;
			case '*':
				result.append("[*]");
				break;
			case '(':
				result.append("[(]");
				break;
			case ')':
				result.append("[)]");
				break;
			case '[':
				result.append("[[]");
				break;
			case ']':
				result.append("[]]");
				break;
			case '{':
				result.append("[{]");
				break;
			case '}':
				result.append("[}]");
				break;
			case '\\':
				result.append("[\\]");
				break;
			case '^':
				result.append("[^]");
				break;
			case '$':
				result.append("[$]");
				break;
			case '&':
				result.append("[&]");
				break;
			case ':':
				result.append("[:]");
				break;
			default:
				result.append(character);
			}
		}

		return result.toString();
	}

	public String BGO_VIEW = "BGO_VIEW_" + currentTime;

	public String VSTM_VIEW = "VSTM_VIEW_" + currentTime;

	public String OBJ_SPLITER_VIEW = "OBJ_SPLITER_VIEW_" + currentTime;

	public String OBJ_MATCHED_VIEW = "OBJ_MATCHED_VIEW_" + currentTime;

	private static final String ATTRIBUTE_CATALOG_ID = "CATALOG_ID";
	private static final String WRTL_GLOSSARY_CATALOG_ID = "CATEGORY_ID";

	public String FINAL_OBJ_VIEW = "FINAL_OBJ_VIEW_" + currentTime;
}
