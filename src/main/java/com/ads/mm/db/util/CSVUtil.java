/*
 * Builds a DBEnvironment from the header rows of CSV files, taking one DBTable per CSV file, or
 * per entry when the path names a zip or rar archive, and adding it under the schema
 * "DefaultSchema". loadEnvironment sends each newline-separated path to readMetadata, which picks
 * the archive or single-file reader by extension. Each reader gathers text only until twoRowsRead
 * sees two row separators, then passes it to readMetadataSingleFromString. That method takes the
 * first row as column names and the second as sample values that DatatypeParser maps to datatypes.
 * Every table and column is stamped with the same user id and the same Calendar object, and a
 * failing file or entry is logged at debug level and contributes no table.
 */
package com.ads.mm.db.util;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.helper.csv.DatatypeParser;
import com.quarazo.util.TextUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper class for loading the CSV metadata.
 */
public class CSVUtil
{
    /**
     * Used for a column whose datatype is missing, either because the content had no second row or
     * because the datatype row has fewer fields than the name row.
     */
    private static final String DEFAULT_DATATYPE = "String";
    /**
     * All failures in this class are logged only at debug level, so at higher levels a skipped
     * file or entry leaves no trace.
     */
    private static final Logger LOGGER = LogManager.getLogger(CSVUtil.class);

    /**
     * Load CSV metadata into the environment.
     * 
     * @param systemId
     * @param environmentName
     * @param userId
     * @param filePath
     * @param dbHelper
     * @return
     */
    public static DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, String filePath,
            DBHelper dbHelper)
    {
        String createdBy = userId;
        String lastModifiedBy = userId;
        Calendar createdDateTime = Calendar.getInstance();
        // Both names refer to one Calendar object, so every table and column in this load shares
        // it, and changing it through any of them changes them all.
        Calendar lastModifiedDateTime = createdDateTime;

        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        String fieldSeparator = dbHelper.getFieldSeparator();

        String rowSeparator = dbHelper.getRowSeparator();

        SaferFile f = null;

        // In general this will read only a single CSV metadata; however, in case of a combined files, this
        // will contain multiple files.
        for (String s : filePath.split("\\r?\\n"))
        {
            f = new SaferFile(s);
            readMetadata(f, dbEnvironment, fieldSeparator, rowSeparator, createdBy, createdDateTime, lastModifiedBy,
                    lastModifiedDateTime);
        }

        DBSystem dbSystem = new DBSystem(systemId);
        dbEnvironment.setRefreshedBy(userId);
        dbSystem.addEnvironment(dbEnvironment);

        return dbEnvironment;
    }

    /**
     * Read metadata.
     * 
     * @param file
     * @param dbEnvironment
     * @param fieldSeparator
     * @param rowSeparator
     * @param createdBy
     * @param createdDateTime
     * @param lastModifiedBy
     * @param lastModifiedDateTime
     */
    public static void readMetadata(File file, DBEnvironment dbEnvironment, String fieldSeparator, String rowSeparator,
            String createdBy, Calendar createdDateTime, String lastModifiedBy, Calendar lastModifiedDateTime)
    {
        String fileName = file.getName();
        int index = fileName.lastIndexOf(".");
        String extension = null;

        // A name with no dot leaves extension null and goes to the single-file reader, while
        // "a.tar.zip" yields "zip" because only the text after the last dot counts.
        if (index > -1)
            extension = fileName.substring(index + 1);

        if (extension != null && (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar")))
            readMetadataMultiple(file, dbEnvironment, fieldSeparator, rowSeparator, createdBy, createdDateTime,
                    lastModifiedBy, lastModifiedDateTime);
        else
            readMetadataSingleFromFile(file, dbEnvironment, fieldSeparator, rowSeparator, createdBy, createdDateTime,
                    lastModifiedBy, lastModifiedDateTime);
    }

    public static void readMetadataMultiple(File file, DBEnvironment dbEnvironment, String fieldSeparator,
            String rowSeparator, String createdBy, Calendar createdDateTime, String lastModifiedBy,
            Calendar lastModifiedDateTime)
    {
        // A file that cannot be opened as a zip ends up in the outer catch, and the environment
        // gets no tables from it.
        try (ZipFile zipFile = new ZipFile(file))
        {
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();

            BufferedInputStream bis = null;
            StringBuilder sbu = null;

            // Each entry has its own try, so one bad entry is logged and skipped while the
            // remaining entries are still read.
            while (zipEntries.hasMoreElements())
            {
                try
                {
                    ZipEntry zipEntry = zipEntries.nextElement();
                    String tableName = zipEntry.getName();
                    // The table name is the entry name between the last backslash and the last
                    // dot, so "dir\\orders.csv" becomes "orders". An entry without a dot makes
                    // substring throw; the inner catch logs it and the next entry is read.
                    tableName = tableName.substring(tableName.lastIndexOf("\\") + 1, tableName.lastIndexOf("."));

                    sbu = new StringBuilder();
                    // The Scanner reads from its own stream on the entry, and bis is used only for
                    // the close in the finally block.
                    bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    Scanner sc = new Scanner(zipFile.getInputStream(zipEntry), "UTF-8");

                    // Scanner strips line terminators, so "\n" is appended back to let twoRowsRead
                    // count rows; with rowSeparator "\n", the lines "id,name" and "int,text" stop
                    // the loop after the second append.
                    while (sc.hasNextLine())
                    {
                        sbu.append(sc.nextLine());
                        sbu.append("\n");

                        if (twoRowsRead(sbu, rowSeparator))
                            break;
                    }

                    String str = sbu.toString();

                    readMetadataSingleFromString(str, tableName, dbEnvironment, fieldSeparator, rowSeparator,
                            createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime);
                }
                catch (Exception e)
                {
                    LOGGER.debug("Exception Occured ", e);
                }
                finally
                {
                    if (bis != null)
                        bis.close();
                }

            }

        }
        catch (Exception ex)
        {
            LOGGER.debug("Exception Occured ", ex);
        }

    }

    /**
     * Read the metadata.
     * 
     * @param fileContent
     * @param tableName
     * @param dbEnvironment
     * @param fieldSeparator
     * @param rowSeparator
     * @param createdBy
     * @param createdDateTime
     * @param lastModifiedBy
     * @param lastModifiedDateTime
     */
    public static void readMetadataSingleFromString(String fileContent, String tableName, DBEnvironment dbEnvironment,
            String fieldSeparator, String rowSeparator, String createdBy, Calendar createdDateTime,
            String lastModifiedBy, Calendar lastModifiedDateTime)
    {
        // The audit values go on the table here and are passed on so that fillColumnInformation
        // puts the same values on each column.
        DBTable dbTable = new DBTable(tableName);
        dbTable.setCreatedBy(createdBy);
        dbTable.setCreatedDateTime(createdDateTime);
        dbTable.setLastModifiedBy(lastModifiedBy);
        dbTable.setLastModifiedDateTime(lastModifiedDateTime);

        fileContent = replaceDoubleSlashWithSingle(fileContent);
        // StringTokenizer treats each character of rowSeparator as a delimiter and skips empty
        // tokens, so blank lines are never taken as the name or datatype row.
        StringTokenizer rowTokenizer = new StringTokenizer(fileContent, rowSeparator);

        ArrayList<String> alColumnNames = null;
        ArrayList<String> alColumnDatatypes = null;

        // Empty content leaves both lists null, and the table is still added to the environment,
        // with no columns.
        if (rowTokenizer.hasMoreTokens())
            alColumnNames = readColumnNames(rowTokenizer.nextToken(), fieldSeparator);

        // With only one row, alColumnDatatypes stays null and every column falls back to
        // DEFAULT_DATATYPE in getElement.
        if (rowTokenizer.hasMoreTokens())
            alColumnDatatypes = readColumnDatatypes(rowTokenizer.nextToken(), fieldSeparator);

        fillColumnInformation(dbTable, alColumnNames, alColumnDatatypes, createdBy, createdDateTime, lastModifiedBy,
                lastModifiedDateTime);

        // For CSV, note that we have only one schema, called "DefaultSchema"!
        dbEnvironment.addSchema("DefaultSchema", dbTable);
    }

    public static void readMetadataSingleFromFile(File file, DBEnvironment dbEnvironment, String fieldSeparator,
            String rowSeparator, String createdBy, Calendar createdDateTime, String lastModifiedBy,
            Calendar lastModifiedDateTime)
    {
        String tableName = file.getName();

        try
        {
            // The name is cut at the last dot, so "orders.csv" gives "orders"; a name without a
            // dot makes substring throw, and the catch below skips the file.
            tableName = tableName.substring(tableName.lastIndexOf("\\") + 1, tableName.lastIndexOf("."));
            DBTable dbTable = new DBTable(tableName);
            dbTable.setCreatedBy(createdBy);
            dbTable.setCreatedDateTime(createdDateTime);
            dbTable.setLastModifiedBy(lastModifiedBy);
            dbTable.setLastModifiedDateTime(lastModifiedDateTime);

            BufferedReader br = null;
            StringBuilder sbu = new StringBuilder();

            List<String> linesData = TextUtil.getDataFromFile(file);

            for (String lineData : linesData)
            {
                sbu.append(lineData);
                sbu.append("\n");

                // Reading stops once two separators are in the buffer, so only the header and
                // datatype rows reach the parser.
                if (twoRowsRead(sbu, rowSeparator))
                    break;
            }

            String str = sbu.toString();

            readMetadataSingleFromString(str, tableName, dbEnvironment, fieldSeparator, rowSeparator, createdBy,
                    createdDateTime, lastModifiedBy, lastModifiedDateTime);

        }
        catch (Exception e)
        {
            LOGGER.debug("Exception Occured ", e);
        }
    }    

    /**
     * Fill the column information.
     * 
     * @param dbTable
     * @param alColumnNames
     * @param alColumnDatatypes
     * @param createdBy
     * @param createdDateTime
     * @param lastModifiedBy
     * @param lastModifiedDateTime
     */
    private static void fillColumnInformation(DBTable dbTable, ArrayList<String> alColumnNames,
            ArrayList<String> alColumnDatatypes, String createdBy, Calendar createdDateTime, String lastModifiedBy,
            Calendar lastModifiedDateTime)
    {
        // Called with null when the content had no rows, which leaves the table without columns.
        if (alColumnNames == null)
            return;

        int count = alColumnNames.size();

        for (int i = 0; i < count; i++)
        {
            // Column i of the name row is paired with datatype i by position, so "\"order id\""
            // becomes order_id and takes the second row's first datatype when i is 0.
            DBColumn dbColumn = new DBColumn(fixColumnName(alColumnNames.get(i)));
            dbColumn.setDatatype(getElement(alColumnDatatypes, i, DEFAULT_DATATYPE));
            dbColumn.setCreatedBy(createdBy);
            dbColumn.setCreatedDatetime(createdDateTime);
            dbColumn.setLastModifiedBy(lastModifiedBy);
            dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
            dbColumn.setInsertOrder(i + 1); // Use 1-based index.

            dbTable.addColumn(dbColumn);
        }
    }

    private static String fixColumnName(String columnName)
    {
        // Null is passed through unchanged; otherwise every double quote is removed, wherever it
        // appears in the name.
        if (columnName == null)
            return columnName;

        return columnName.replaceAll("\"", "");
    }

    private static String getElement(ArrayList<String> alValues, int index, String defaultValue)
    {
        // Any exception counts as missing: a null list throws NullPointerException and an index
        // past the end throws IndexOutOfBoundsException, and both give defaultValue.
        try
        {
            return alValues.get(index);
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    /**
     * Return the words list.
     * 
     * @param str
     * @param fieldSeparator
     * @return
     */
    private static ArrayList<String> readColumnNames(String str, String fieldSeparator)
    {
        // Empty fields are skipped here, so "a,,b" gives two names, while readColumnDatatypes
        // keeps the empty middle field; the two lists can then fall out of step.
        StringTokenizer fieldTokenizer = new StringTokenizer(str, fieldSeparator);
        ArrayList<String> alRet = new ArrayList<String>();

        // Each name is trimmed and its inner spaces become underscores, so " order id " becomes
        // "order_id".
        while (fieldTokenizer.hasMoreTokens())
            alRet.add(fieldTokenizer.nextToken().trim().replace(" ", "_"));

        return alRet;
    }

    /**
     * Return the datatypes.
     * 
     * @param str
     * @param fieldSeparator
     * @return
     */
    private static ArrayList<String> readColumnDatatypes(String str, String fieldSeparator)
    {
        // A StringTokenizer would skip empty fields; split keeps them so the datatypes stay aligned
        // with their columns.
        String[] fields = str.split(fieldSeparator);
        // String.split reads fieldSeparator as a regular expression and drops trailing empty
        // fields, so missing trailing datatypes fall back to the default through getElement.
        ArrayList<String> alRet = new ArrayList<String>();

        for (int i = 0; i < fields.length; i++)
            alRet.add(deriveDatatype(fields[i].trim()));

        return alRet;
    }

    private static String deriveDatatype(String str)
    {
        return DatatypeParser.parseDatatype(str);
    }
    
    private static boolean twoRowsRead(StringBuilder sbu, String rowSeparator)
    {
        // Finds the first separator, then looks for a second one starting just after it; "a\nb\n"
        // with "\n" finds positions 1 and 3 and returns true.
        int index = sbu.indexOf(rowSeparator);
 
        if (index > -1)
        {
            return sbu.indexOf(rowSeparator, index + 1) > -1;
        }
 
        return false;
    }
    
    /**
     * Converts an escaped delimiter (such as "\\t") into the actual character sequence.
     *
     * @param delimiter The delimiter string.
     * @return The unescaped delimiter, or the given delimiter unchanged if it is not a known escape.
     */
    public static String delimiterValidator(String delimiter)
    {
        String _resultString = "";

        // Maps the two-character text of a backslash escape to the control character it names, so
        // a separator typed as the text \t becomes a real tab.
        if ("\\n".equals(delimiter))
            _resultString = "\n";
        else if ("\\t".equals(delimiter))
            _resultString = "\t";
        else if ("\\r".equals(delimiter))
            _resultString = "\r";
        else if ("\\r\\n".equals(delimiter))
            _resultString = "\r\n";
        else
            _resultString = delimiter;

        return _resultString;
    }

    /**
     * replace \\n by \n, \\r by \r...
     *
     * @param line
     * @return
     */
    public static String replaceDoubleSlashWithSingle(String line)
    {
        // Only the first branch that matches is applied, so text that contains both a literal
        // backslash-n and a literal backslash-t has only its backslash-n sequences turned into
        // newlines.
        if (line.contains("\\n"))
            line = line.replace("\\n", "\n");
        else if (line.contains("\\t"))
            line = line.replace("\\t", "\t");
        else if (line.contains("\\r"))
            line = line.replace("\\r", "\r");
        else if (line.contains("\\r\\n"))
            line = line.replace("\\r\\n", "\r\n");

        return line;
    }
}
