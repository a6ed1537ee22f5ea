/*
 * Profiles a delimited text file, stored as the environment's model blob, with Spark SQL.
 * doDataProfile and previewData restore the blob to a local file, get a Spark session and call
 * buidDataSet. buidDataSet splits the file on the configured row delimiter and parses the records
 * as CSV, casting columns to the table's datatypes when a table is given. The result is kept in
 * the csvDataset field. doDataProfile registers it under the baseCSVDataset view name, which
 * doAttributeAnalysis and doPatternAssessment query through the shared spark field, so they rely
 * on that registration having happened first. Temp files and views are removed in finally blocks
 * or at the end of each method.
 */
package com.quarazo.sm.dataprofile.flatfiles;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.ads.sm.dataprofile.helper.DataProfileUtil;
import com.ads.spark.util.SparkContext;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.api.java.function.Function;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class DSVDataProfileUtil extends DataProfileUtil {

  private static final Logger LOGGER = LogManager.getLogger(DSVDataProfileUtil.class);
  /**
   * Holds the dataset from the latest buidDataSet call on this instance. Each call overwrites it.
   */
  private Dataset<Row> csvDataset = null;
  /**
   * Stays null until doDataProfile or previewData assigns it. The analysis methods use it without
   * a null check.
   */
  private SparkSession spark = null;
  /**
   * Fixed when the instance is created, with a millisecond suffix. The same name is registered and
   * dropped on every doDataProfile call.
   */
  private String baseCSVDataset = "BASE_CSV_DATA_SET_" + System.currentTimeMillis();

  @Override
  public Map buildAssessmentQueries(DBTable dbTable) {
    return null;
  }

  @Override
  public RequestStatus doDataProfile(Connection con, DataProfileJobRequest dqProfileJobRequest,
      SMEnvironment environment, DBTable dbTable) {
    // Starts as a failure, so the result stays false when the blob or restored file is missing or
    // no dataset was built.
    RequestStatus reqestStatus = new RequestStatus(Boolean.FALSE);
    List<DBColumn> columns = new ArrayList<>();
    File file = null;
    try {
      Blob blob = getModelFile(dqProfileJobRequest.getEnvironmentId());
      if (blob != null) {
        file = restoreFile(blob, FilenameUtils.getExtension(environment.getModelFileName()));
        if (file != null) {
          spark =
              SparkContext.getSparkSession("DSV_DATA_SET_JOB", ApplicationUtil.getSparkProperties());
          buidDataSet(environment, file, dbTable);
          if (csvDataset != null) {
            // Must be registered before analyze, because the per-column queries read from this
            // view name.
            csvDataset.createOrReplaceTempView(baseCSVDataset);
            reqestStatus = analyze(dqProfileJobRequest, null, environment, dbTable);
          }
        }
      }
    } catch (Exception e) {
      reqestStatus.setRequestSuccess(Boolean.FALSE);
      reqestStatus
          .setStatusMessage("Unable to execute the Data Profile Job due to : " + e.getMessage());
      // On failure, every column of the table is marked FAILED, excluded from profiling and given
      // the error text with cleared dates. The columns are then saved in one batch under the
      // request's user.
      if (dbTable != null) {
        columns.clear();
        dbTable.getColumnMap().values().forEach(dbColumn -> {
          dbColumn.setDataProfileJobState("FAILED");
          dbColumn.setIncludeInDataProfile("N");
          dbColumn.setDataProfileStartDate(null);
          dbColumn.setDataProfileEndDate(null);
          dbColumn
              .setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());
          columns.add(dbColumn);
        });
        updateDataProfileJobDetails(columns, dqProfileJobRequest.getUserId());
      }

      LOGGER.error("Error while data profile pattern assessment :" + e.getMessage(), e);
      // The early return still runs the finally block, so the file and view are cleaned up on
      // errors too.
      return reqestStatus;
    } finally {
      // A failed delete is only logged at debug level and does not change the returned status.
      if (file != null && !file.delete()) {
        LOGGER.debug("Failed to delete file");
      }

      if (spark != null) {
        // Runs even when the view was never registered; Spark's dropTempView just returns false
        // for an unknown name.
        spark.catalog().dropTempView(baseCSVDataset);
      }
    }

    return reqestStatus;
  }

  /**
   * Result layout: element 0 is the column names, element 1 is a list of "varchar", one per
   * column, and then up to 100 rows of values. Any exception is logged and whatever was collected
   * so far is returned, possibly an empty list.
   */
  public List previewData(SMEnvironment environment, String query) {
    List allRecords = new ArrayList<>();
    Dataset<Row> data;
    File file = null;
    String columnsData = null;
    try {
      Blob blob = getModelFile(environment.getEnvironmentId());
      if (blob != null) {
        file = restoreFile(blob, FilenameUtils.getExtension(environment.getModelFileName()));
        if (file != null) {
          columnsData = "COLUMNS_DATA" + System.currentTimeMillis();
          spark = SparkContext.getSparkSession("DSV_DATA_SET_PREVIEW_DATA_JOB",
              ApplicationUtil.getSparkProperties());
          // A null table leaves the cast map empty, so the dataset keeps the CSV reader's default
          // string columns.
          buidDataSet(environment, file, null);
          csvDataset.createOrReplaceTempView(columnsData);
          data = spark.sql("SELECT * FROM " + columnsData + " LIMIT 100");

          String[] fields = data.schema().fieldNames();
          List<String> colNameList = Arrays.asList(fields).stream()
              .map(StringEscapeUtils::unescapeJava).collect(Collectors.toList());
          int size = colNameList.size();

          List colTypeList = new ArrayList();

          for (int i = 0; i < size; i++) {
            // Every column is reported as varchar, whatever its values are.
            colTypeList.add("varchar");
          }
          allRecords.add(colNameList);
          allRecords.add(colTypeList);

          for (Row row : data.collectAsList()) {
            List record = new ArrayList();
            for (int i = 0; i < size; i++) {
              record.add(row.get(i));
            }
            allRecords.add(record);
          }
        }
      }
    } catch (Exception e) {
      LOGGER.error("Error while preview data " + e.getMessage(), e);
    } finally {
      if (file != null && !file.delete()) {
        LOGGER.debug("Failed to delete file");
      }
      // columnsData is set only after the file is restored, so no drop is tried when no view was
      // created.
      if (spark != null && columnsData != null) {
        spark.catalog().dropTempView(columnsData);
      }
    }
    return allRecords;
  }

  /**
   * Reads the file through Hadoop's TextInputFormat so a custom record delimiter can be used. All
   * records are then collected into a list on the driver before CSV parsing.
   */
  private void buidDataSet(SMEnvironment environment, final File file, DBTable dbTable) {
    try {
      Configuration hadoopConf = new Configuration();
      // A row delimiter stored as the two-character text backslash-n is converted to a real
      // newline; any other value is used unchanged.
      if ("\\n".equals(environment.getRowDelimiter()))
        hadoopConf.set("textinputformat.record.delimiter", "\n");
      else
        hadoopConf.set("textinputformat.record.delimiter", environment.getRowDelimiter());


      JavaSparkContext javaSparkContext = new JavaSparkContext(spark.sparkContext());
      JavaRDD<String> rdd = javaSparkContext
          .newAPIHadoopFile(file.getAbsolutePath(), TextInputFormat.class, LongWritable.class,
              Text.class, hadoopConf)
          .values().map((Function<Text, String> & Serializable) value -> value.toString());

      // A mutable list is needed because the header line may be removed and reinserted below.
      List<String> data = new ArrayList<>(rdd.collect());

      String newHeader = null;
      StringBuilder queryBuilder;
      StringBuilder columnsBuilder;
      String query = null;
      // Without a table the map is empty, so no casts are built and the plain CSV dataset is
      // produced.
      Map<String, DBColumn> columnsMap = dbTable != null ? dbTable.getColumnMap() : new HashMap<>();

      if (!data.isEmpty()) {
        queryBuilder = new StringBuilder();
        if ("\\n".equals(environment.getRowDelimiter())) {
          columnsBuilder = new StringBuilder();
          // The text backslash-t is turned into a tab, and Pattern.quote makes delimiters such as
          // "|" split literally instead of as regex syntax.
          String[] header = data.get(0)
              .split(Pattern.quote(environment.getFieldDelimiter().replace("\\t", "\t")));

          for (String field : header) {
            // chomp strips one trailing line break, e.g. "id\r" becomes "id", so the name can
            // match a key in columnsMap.
            String column = StringUtils.chomp(field);
            columnsBuilder.append(column).append(environment.getFieldDelimiter().replace("\\t", "\t"));
            // Only columns that are in the map and not of type Date get an expression, and the
            // final SELECT lists only these. For a header "id|name|dob" with dob typed Date, the
            // query is "CAST(getString(`id`) as int) `id`,CAST(getString(`name`) as string)
            // `name`".
            if (columnsMap.containsKey(column) && !"Date".equalsIgnoreCase(columnsMap.get(column).getDatatype())) {
              queryBuilder.append("CAST(getString(`").append(column);
              queryBuilder.append("`) as ").append(columnsMap.get(column).getDatatype())
                  .append(") `").append(column).append("`,");
            }
          }
          // Drops the single trailing delimiter character appended by the loop, e.g. "id|name|"
          // becomes "id|name".
          newHeader = columnsBuilder.substring(0, columnsBuilder.length() - 1);
        } else {
          // For other row delimiters the header line is left as is, and every mapped column, Date
          // included, gets a plain CAST.
          String[] header = data.get(0)
              .split(Pattern.quote(environment.getFieldDelimiter().replace("\\t", "\t")));
          for (String field : header) {
            String column = StringUtils.chomp(field);
            if (columnsMap.containsKey(column)) {
              queryBuilder.append("CAST(`").append(column);
              queryBuilder.append("` as ").append(columnsMap.get(column).getDatatype())
                  .append(") `").append(column).append("`,");
            }
          }
        }


        // Removes the trailing comma. If no column matched, query stays null and the uncast
        // dataset is built instead.
        query = queryBuilder.length() > 0 ? queryBuilder.substring(0, queryBuilder.length() - 1) : null;
        if (newHeader != null) {
          // Swaps the original first record for the rebuilt header so line-break remnants do not
          // reach the CSV reader's column names.
          data.remove(0);
          data.add(0, newHeader);
        }
      }

      if (dbTable != null && query != null) {
        // header makes the first record supply the column names; multiLine lets quoted fields span
        // records.
        csvDataset = spark.read().option("delimiter", environment.getFieldDelimiter())
            .option("multiLine", "true").option("header", "true")
            .csv(spark.createDataset(data, Encoders.STRING()));

        String tempView = "DSV_DATASET_CREATION_" + System.currentTimeMillis();
        // createTempView fails if the name already exists, so the name carries a millisecond
        // suffix.
        csvDataset.createTempView(tempView);

        query = "SELECT " + query + " FROM " + tempView;
        csvDataset = spark.sql(query);
        spark.catalog().dropTempView(tempView);

      } else {
        csvDataset = spark.read().option("delimiter", environment.getFieldDelimiter())
            .option("multiLine", "true").option("header", "true")
            .csv(spark.createDataset(data, Encoders.STRING()));
      }
    } catch (Exception e) {
      // Errors are logged and rethrown so callers do not go on with a missing or earlier dataset.
      LOGGER.error("Error while creating the CSV Dataset" + e.getMessage(), e);
      throw new IllegalStateException("Error while creating the CSV Dataset " + e.getMessage(), e);
    }
  }

  /**
   * Computes column statistics with Spark SQL on the base view. Each metric runs only when its
   * request flag is set, and unrequested values are left unset.
   */
  @Override
  public ColumnDataProfile doAttributeAnalysis(
      DataProfileJobRequest dataProfilerofileJobRequest, Connection quickConnection,
      SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
    ColumnDataProfile columnDataProfile = new ColumnDataProfile();
    String[] escapeChars = getEscapeCharacters();
    // The stored row count is used unless it is 0 and totals were requested; in that case the rows
    // are counted from the view.
    columnDataProfile.setTotalRows(column.getRowCount());

    String colGroupedDataset = "COLUMN_GROUPED_DS" + System.currentTimeMillis();

    // Backticks let column names containing spaces or reserved words parse in the SQL strings.
    String columnName = escapeChars[0] + column.getColumnName() + escapeChars[1];

    if (dataProfilerofileJobRequest.isNullValues()) {
      Row nullRows = spark.sql("SELECT count(*) from "
          + baseCSVDataset + " where isNull(" + columnName + ") = true").head();
      columnDataProfile.setNullValues(nullRows.getLong(0));
    }

    Dataset<Row> columnDataset = spark.sql("SELECT " + columnName + " FROM " + baseCSVDataset);

    if (dataProfilerofileJobRequest.isTotalValues() && column.getRowCount() == 0) {
      columnDataProfile.setTotalRows(columnDataset.count());
    }

    if (dataProfilerofileJobRequest.isDistinctValues()) {
      // distinct() keeps one null row, so nulls add one to the unique count when present.
      columnDataProfile.setUniqueValues(columnDataset.distinct().count());
    }

    if (dataProfilerofileJobRequest.isMaxValue() || dataProfilerofileJobRequest.isMinValue()) {
      // Max and min come from one aggregation: index 0 is the max, index 1 is the min.
      Row maxMinRow = columnDataset.agg(functions.max(columnName), functions.min(columnName)).head();
      // With isCharacterDataForAnalysis false, a value is stored only when the upper-cased
      // datatype is not in characterFamilyDataTypes. With it true, a value is stored for any type.
      // A null result is stored as the text "null".
      if (dataProfilerofileJobRequest.isMaxValue() && !isCharacterDataForAnalysis
          && !characterFamilyDataTypes.contains(column.getDatatype().toUpperCase())) {
        columnDataProfile
            .setMaxValue(StringEscapeUtils.unescapeJava(String.valueOf(maxMinRow.get(0))));
      } else if (dataProfilerofileJobRequest.isMaxValue() && isCharacterDataForAnalysis)
        columnDataProfile
            .setMaxValue(StringEscapeUtils.unescapeJava(String.valueOf(maxMinRow.get(0))));

      if (dataProfilerofileJobRequest.isMinValue() && !isCharacterDataForAnalysis
          && !characterFamilyDataTypes.contains(column.getDatatype().toUpperCase())) {
        columnDataProfile
            .setMinValue(StringEscapeUtils.unescapeJava(String.valueOf(maxMinRow.get(1))));
      } else if (dataProfilerofileJobRequest.isMinValue() && isCharacterDataForAnalysis)
        columnDataProfile
            .setMinValue(StringEscapeUtils.unescapeJava(String.valueOf(maxMinRow.get(1))));
    }

    // groupBy().count() yields the value column plus a "count" column, which the SQL below refers
    // to as COUNT.
    columnDataset = spark.sql("SELECT " + columnName + " FROM " + baseCSVDataset)
        .groupBy(columnName).count();
    columnDataset.createOrReplaceTempView(colGroupedDataset);

    if (dataProfilerofileJobRequest.isRepeatedValues()) {
      // Counts distinct values that occur more than once, not rows: values a,a,b,c,c,c give groups
      // 2,1,3, so the result is 2.
      Row repeatedValuesRow = spark
          .sql("SELECT COUNT(COUNT) REPEATED_COUNT FROM " + colGroupedDataset
              + " WHERE COUNT > 1")
          .head();
      columnDataProfile.setRepeatedValues(repeatedValuesRow.getLong(0));
    }

    if (dataProfilerofileJobRequest.isMostFrequentValue()) {
      // When values tie for the highest count, head() returns just one of them, e.g. a:2 and b:2
      // yield either a or b.
      Row mostFrequestRow = spark.sql("SELECT " + columnName + " FROM " + colGroupedDataset
          + " WHERE COUNT = (SELECT MAX(COUNT) FROM " + colGroupedDataset + ")")
          .head();
      columnDataProfile
          .setMostFrequentValue(StringEscapeUtils.unescapeJava(String.valueOf(mostFrequestRow.get(0))));
    }

    if (dataProfilerofileJobRequest.isLeastFrequentValue()) {
      Row leastFrequestRow = spark.sql("SELECT " + columnName + " FROM " + colGroupedDataset
          + " WHERE COUNT = (SELECT MIN(COUNT) FROM " + colGroupedDataset + ")")
          .head();
      columnDataProfile
          .setLeastFrequentValue(StringEscapeUtils.unescapeJava(String.valueOf(leastFrequestRow.get(0))));
    }
    spark.catalog().dropTempView(colGroupedDataset);

    return columnDataProfile;
  }

  /**
   * Groups the column's values by the shape returned by the pattern SQL function, then takes the
   * top and bottom patterns by count. Both sets are returned as the status's user object.
   */
  @Override
  public RequestStatus doPatternAssessment(DataProfileJobRequest dataProfilerofileJobRequest,
      Connection quickConnection, SMEnvironment environment, DBTable table, DBColumn column)
      throws Exception {
    String[] escapeChars = getEscapeCharacters();
    String columnName = escapeChars[0] + column.getColumnName() + escapeChars[1];
    String colPatternsGroopedDataset =
        "COLUMN_PATTERNS_GROUPPED_DS" + System.currentTimeMillis();

    List<ColumnDataProfilePattern> patterns = new ArrayList<>();
    RequestStatus requestStatus = new RequestStatus(true);

    // get patterns using spark udf and write them into a table
    Dataset<Row> paternsDataset = spark.sql(
        "SELECT pattern(CAST(" + columnName + " AS STRING)) as PATTERN from " + baseCSVDataset)
        .groupBy("PATTERN").count();
    paternsDataset.createOrReplaceTempView(colPatternsGroopedDataset);

    // A limit of 0 or less skips this query even when the request asks for it.
    if (mostFrequestPattenrs > 0 && dataProfilerofileJobRequest.isMostFequentPatterns()) {
      Dataset<Row> mostFrequentPatternsDs = spark
          .sql("SELECT PATTERN,COUNT from " + colPatternsGroopedDataset)
          .orderBy(functions.desc("COUNT")).limit(mostFrequestPattenrs);
      // Both queries append to the same list, so with 3 distinct patterns and limits of 5, every
      // pattern appears twice. The third argument is 1 here and 2 for the least-frequent call.
      patterns.addAll(getPatterns(mostFrequentPatternsDs, column.getSTCMId(), 1));
    }

    if (leastFrequestPattenrs > 0 && dataProfilerofileJobRequest.isLeastFequentPatterns()) {
      Dataset<Row> leastFrequentPatternsDs = spark
          .sql("SELECT PATTERN,COUNT from " + colPatternsGroopedDataset)
          .orderBy(functions.asc("COUNT")).limit(leastFrequestPattenrs);
      patterns.addAll(getPatterns(leastFrequentPatternsDs, column.getSTCMId(), 2));
    }

    spark.catalog().dropTempView(colPatternsGroopedDataset);
    // The status is always successful here; failures surface only as thrown exceptions.
    requestStatus.setUserObject(patterns);
    return requestStatus;
  }

  /**
   * Builds one nullable field per table column, in the column map's iteration order, using
   * getField for the type.
   */
  private StructType getSchema(DBTable dbTable) {
    List<StructField> structFields = new ArrayList<>();
    dbTable.getColumnMap().values().stream()
        .forEach(column -> structFields.add(getField(column.getColumnName(), column.getDatatype())));

    return new StructType(structFields.toArray(new StructField[structFields.size()]));
  }

  private StructField getField(String fieldName, String dataType) {

    StructField field;
    // Matching ignores case, e.g. "integer" maps to IntegerType. Any unlisted name such as
    // "VARCHAR" or "BIGINT" falls to StringType, and a null dataType throws.
    switch (dataType.toUpperCase()) {
      case "INTEGER":
        field = DataTypes.createStructField(fieldName, DataTypes.IntegerType, true);
        break;
      case "LONG":
        field = DataTypes.createStructField(fieldName, DataTypes.LongType, true);
        break;
      case "FLOAT":
        field = DataTypes.createStructField(fieldName, DataTypes.FloatType, true);
        break;
      case "DOUBLE":
        field = DataTypes.createStructField(fieldName, DataTypes.DoubleType, true);
        break;
      case "DATE":
        field = DataTypes.createStructField(fieldName, DataTypes.DateType, true);
        break;
      case "BOOLEAN":
        field = DataTypes.createStructField(fieldName, DataTypes.BooleanType, true);
        break;
      default:
        field = DataTypes.createStructField(fieldName, DataTypes.StringType, true);

    }

    return field;
  }

  @Override
  public String[] getEscapeCharacters() {
    String[] escapeCharacters = new String[2];
    escapeCharacters[0] = "`";
    escapeCharacters[1] = "`";
    return escapeCharacters;
  }
}
