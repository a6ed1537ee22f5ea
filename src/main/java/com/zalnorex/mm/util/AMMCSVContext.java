/*
 * Opens one CSV file under the documents base path as a MetaModel data context. It keeps the
 * context, its default schema and its table in static fields shared by the whole process.
 * createCSVContext must run before any getter; until it succeeds, each getter returns null. Rows
 * hold an object type id, an object id, a key and a value. The four header columns are created
 * when the file's table lacks OBJECT_TYPE_ID.
 */
package com.zalnorex.mm.util;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.MetaModelException;
import org.apache.metamodel.UpdateableDataContext;
import org.apache.metamodel.create.TableCreationBuilder;
import org.apache.metamodel.csv.CsvDataContext;
import org.apache.metamodel.schema.Column;
import org.apache.metamodel.schema.Schema;
import org.apache.metamodel.schema.Table;

/**
 * @Objective: This class is responsible to provide key value relationship using CSV file
 */
public class AMMCSVContext {

    /**
     * Same instance as _csvUpdatableDataContext: the concrete CsvDataContext type, kept beside its
     * UpdateableDataContext view.
     */
    private static CsvDataContext _csvRedableContext;

    private static UpdateableDataContext _csvUpdatableDataContext;

    private static Schema _csvdefaultSchema;

    private static Table _csvDefaultTable;

    private static final Logger logger = LogManager.getLogger(AMMCSVContext.class);

    public static void createCSVContext() {
        String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                + "COMMON" + ApplicationUtil.AMM_FILE_SEPERATOR
                + "CommonDatabase.csv";
        try {

            File file = new File(filePath);
            // mkdirs also returns false when the folder already exists, so this debug message
            // appears on every run after the first and is not an error.
            boolean dirCreation = file.getParentFile().mkdirs();
            if (!dirCreation) {
                logger.debug("Failed to create directory");
            }
            if (!file.exists()) {
                boolean fileCreation = file.createNewFile();
                if (!fileCreation) {
                    logger.debug("Failed to create file");
                }
            }

            _csvRedableContext = new CsvDataContext(file);
            _csvUpdatableDataContext = _csvRedableContext;
            _csvdefaultSchema = _csvUpdatableDataContext.getDefaultSchema();
            // MetaModel names a CSV table after its file, so the lookup uses the file name
            // including the extension.
            _csvDefaultTable = _csvdefaultSchema.getTableByName("CommonDatabase" + ".csv");
            Column column = _csvDefaultTable.getColumnByName("OBJECT_TYPE_ID");
            // When the header lacks this column, all four columns are written in one update, and
            // the returned table replaces the cached one so the getters expose the new columns.
            if (column == null) {
                _csvUpdatableDataContext.executeUpdate(callback -> {
                    TableCreationBuilder tableBuilder = callback
                            .createTable(_csvdefaultSchema, "CommonDatabase")
                            .withColumn("OBJECT_TYPE_ID").withColumn("OBJECT_ID")
                            .withColumn("KEY").withColumn("VALUE");
                    _csvDefaultTable = tableBuilder.execute();
                });
            }

        } catch (IOException | MetaModelException ex) {
            logger.error(
                    "Exception Occured while crating context in createCSVUpdatableDataContext method with "
                            + ex.getMessage(),
                    ex);
        }

    }

    public static CsvDataContext getCsvRedableContext() {
        return _csvRedableContext;
    }

    public static UpdateableDataContext getCsvUpdatableDataContext() {
        return _csvUpdatableDataContext;
    }

    public static Schema getCsvdefaultSchema() {
        return _csvdefaultSchema;
    }

    public static Table getCsvDefaultTable() {
        return _csvDefaultTable;
    }

}
