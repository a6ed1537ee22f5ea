/*
 * Loads mapping specifications from the database into an in-memory model, and writes new mappings
 * and their rows back. createMapping inserts a mapping header and stores the generated id on the
 * mapping; saveMapping then inserts one specification row per transformation under that id, so the
 * two must run in that order. fillMappings registers a blank MMMapping for each comma-separated id
 * and reads every specification row into a transformation. It pools each row's source and target
 * columns into the source and target system maps, runs a fixed series of passes over the three
 * system maps and the mappings, and ends with fillMappingsInfo for the header fields. Systems,
 * environments, tables and columns draw their numbers from counters kept here, which collapse onto
 * one shared counter when unique ids are switched on.
 */
package com.ads.mm.etl.xml.mapping;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.KeyValueUtil;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the state of one load or save run: the registered mappings keyed by id string, three
 * system maps (source, target and support) that each receive this instance, the numbering
 * counters, and the tab depth used when text is written.
 */
public class MMMappingUtil {

    /**
     * Only errors are logged here; each database method logs the exception message before it
     * wraps, rethrows or swallows it.
     */
    private final static Logger logger = LogManager.getLogger(MMMappingUtil.class.getName());

    /**
     * Use this DAOs in function
     */

    CommonDao commonDao = new CommonDao();
   /**
     * Date Time which can be used in case of generating inserts/updates of db
     * for persisting
     */
    Timestamp timeStamp = CommonDao.getDateTime();

    /**
     * Counters used to number systems, environments, tables and columns
     */

    private int systemCount = 0;
    /**
     * With generateUniqueId false, systems, environments, tables and columns each count on their
     * own; with it true, every next and increment method advances uniqueCount instead, so all four
     * kinds share one sequence.
     */
    private int environmentCount = 0;
    /**
     * Besides its own step of one, this counter also jumps by MMDBTable.getPreserveCount() on
     * every increment, as does uniqueCount.
     */
    private int tableCount = 0;
    /**
     * Besides its own step of one, this counter also jumps by MMDBColumn.getPreserveCount() on
     * every increment, as does uniqueCount.
     */
    private int columnCount = 0;

    /**
     * Set this to true if you want columnCount, tableCount, systemCount,
     * environmentCount value can be generated using unique int value
     */

    private boolean generateUniqueId = false;

    /**
     * Shared counter used when unique ids are generated.
     */

    private int uniqueCount = 0;

    /**
     * Used in decision of whether or not to create a GUID attribute field
     */

    private boolean generateGUID = false;

    /**
     * Number of <<TAB>> characters written after a new line
     */

    private int tabCount = 0;

    /**
     * Static, so it is shared by every instance; the one-argument constructor and setAppPath both
     * overwrite it for all of them.
     */
    private static String appPath = "/";

    /**
     * Mappings keyed by mapping id
     */
    private HashMap<String, MMMapping> _hmMappings;

    /**
     * All source systems in the mappings
     */
    private MMSystemMap _sourceSystems;
    /**
     * All target systems in the mappings
     */
    private MMSystemMap _targetSystems;
    /**
     * All sorrounding systems in the mappings
     */
    private MMSystemMap _supportSystems;

    /**
     * Set {Target Column's length OR Source Column's length} into the final
     * precision attribute of column.
     */
    private boolean treatLengthAsPrecision;

    /**
     * The following names are the keys read from each map returned by
     * MMDBColumn.AppendedColumn.parseColumns in fillMappings, and they choose which value goes
     * into each argument of createColumnInPool.
     */
    public static final String SYSTEM_NAME = "SYSTEM_NAME";

    public static final String ENVIRONMENT_NAME = "ENVIRONMENT_NAME";

    public static final String TABLE_NAME = "TABLE_NAME";

    public static final String ENTITY_UID = "ENTITY_UID";

    public static final String TABLE_TYPE = "TABLE_TYPE";

    public static final String COLUMN_NAME = "COLUMN_NAME";

    public static final String DATATYPE_NAME = "DATATYPE_NAME";

    public static final String LENGTH_NAME = "LENGTH_NAME";

    public static final String PRECSION_NAME = "PRECSION_NAME";

    public static final String SCALE_NAME = "SCALE_NAME";

    public static final String XPATH_NAME = "XPATH_NAME";

    public static final String TABLE_BUSINESS_ENTITY_TYPE = "TABLE_BUSINESS_ENTITY_TYPE";

    public static final String ENV_BUSINESS_ENTITY_TYPE = "ENV_BUSINESS_ENTITY_TYPE";

    /**
     * Static and shared by all instances; fillMappings adds it to uniqueCount once for every
     * loaded mapping.
     */
    private static int preserveCount = 0;

    /**
     * Fixed for the life of the instance: both constructors set it once through generateUUID, and
     * getUUID returns it unchanged.
     */
    private String uuid;

    // ======================================================================
    //  Constructors
    // ======================================================================
    public MMMappingUtil() {
        super();
        // Both constructors build the same empty state: no mappings, three fresh system maps given
        // this instance, and the length-as-precision switch off.
        _hmMappings = new HashMap<>();
        _sourceSystems = new MMSystemMap(this);
        _targetSystems = new MMSystemMap(this);
        _supportSystems = new MMSystemMap(this);
        treatLengthAsPrecision = false;
        uuid = generateUUID();
    }

    public MMMappingUtil(String path) {
        // The static path is assigned through an instance reference, so creating any instance with
        // this constructor changes the value getAppPath returns for every other instance as well.
        this.appPath = path;
        _hmMappings = new HashMap<>();
        _sourceSystems = new MMSystemMap(this);
        _targetSystems = new MMSystemMap(this);
        _supportSystems = new MMSystemMap(this);
        treatLengthAsPrecision = false;
        uuid = generateUUID();
    }

    // ======================================================================
    //  Methods
    // ======================================================================
    public MMMapping getMapping(String mappingId) {
        // Keys are the id strings exactly as fillEmptyMappings split them, so getMapping("5")
        // finds a mapping loaded from "5,7", and any id that was never registered gives null.
        return _hmMappings.get(mappingId);
    }

    /**
     * Create MMMapping entry in the database
     *
     * @param mapping
     */
    public void createMapping(MMMapping mapping, String tokenType, String token) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // mapId stays 0 when the driver returns no generated key; that 0 is then passed to the
        // trigger and the key-value store and written back onto the mapping.
        int mapId = 0, pos;

        int projectId = mapping.getMappingInfo().getProjectId();
        int subjectId = mapping.getMappingInfo().getSubjectId();

        String mapName = mapping.getMappingInfo().getMapName();

        String createdBy = mapping.getMappingInfo().getCreatedBy();

        try {
            con = ADSConnectionPool.getConnection();
            // The second argument asks the driver to return the generated map_id column, which
            // getGeneratedKeys reads after the insert.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversion"), new String[]{"map_id"});
            // pos is pre-incremented before every bind, so the first parameter is 1. Each bind
            // must line up with a placeholder of the query loaded by this key, and inserting or
            // removing a single bind shifts every value after it.
            pos = 0;
            pstm.setString(++pos, mapName);
            // A new mapping always starts at version text "1.00" and, further down, with status
            // "Active"; the blank strings fill header fields that are not known when the mapping
            // is created.
            pstm.setString(++pos, "1.00");
            pstm.setString(++pos, "");
            pstm.setInt(++pos, projectId);
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, createdBy);
            // timeStamp is taken once when this object is built, so the created and modified times
            // match each other and are shared by every row this instance writes.
            pstm.setTimestamp(++pos, timeStamp);
            pstm.setString(++pos, createdBy);
            pstm.setTimestamp(++pos, timeStamp);
            pstm.setString(++pos, "Active");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setString(++pos, "");
            pstm.setInt(++pos, subjectId);
            // Typed as a generic null, unlike the VARCHAR nulls that saveMapping binds.
            pstm.setNull(++pos, Types.NULL);
            pstm.setString(++pos, "1");
            // The generated key can only be read after this update has run.
            pstm.executeUpdate();
            rs = pstm.getGeneratedKeys();
            if (!Objects.isNull(rs) && rs.next()) {
                mapId = rs.getInt(1);
            }

            // The create trigger fires only after the insert, with the id just read, and before
            // any key-values are stored.
            TriggerUtil.onTrigger(mapId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);

            HashMap<String, String> hmKeyValues = mapping.getKeyValues();
            // Key-values are written only when the map has entries; getKeyValues must not return
            // null, or size() throws here after the row is already inserted.
            if (hmKeyValues.size() > 0) {
                new KeyValueUtil(tokenType, token).addKeyValueMap(hmKeyValues, AMMObjectTypes.MM_MAPPING_ID, mapId + "");
            }
            // Storing the id on the mapping is the last step, and saveMapping reads it back from
            // here, so row inserts for a mapping belong after this call.
            mapping.getMappingInfo().setMappingId(mapId);
        } catch (SQLException e) {
            // Only SQLException is wrapped into an IllegalStateException; runtime exceptions from
            // the trigger or key-value calls pass through unchanged, and the finally block
            // releases the resources in both cases.
            logger.error(e.getMessage());
            throw new IllegalStateException(e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

    }

    /**
     * Inserts one specification row per transformation under the mapping's current id, which
     * createMapping must already have set. Any exception stops the remaining rows and is thrown
     * as an IllegalStateException; the rows already inserted stay in place.
     */
    public void saveMapping(MMMapping mapping, String tokenType, String token) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        // mapId must already hold the id that createMapping stored; each inserted row is written
        // under it.
        int mapId = mapping.getMappingInfo().getMappingId();
        int projectId = mapping.getMappingInfo().getProjectId();

        String srcSystemName;
        String srcEnvironmentName;
        String srcTableName;
        String srcColumnName;
        String srcDatatype;
        String srcLength;
        String srcPrecision;
        String srcScale;
        String srcDefaultValue;
        String srcDefinitionComments;
        String srcIdentityFlag;
        String srcNullableFlag;
        String srcPercentNullValue;
        String srcNaturalKeyFlag;
        String srcMinValue;
        String srcMaxValue;
        String srcTableClass;
        String srcColumnClass;
        String srcBusinessKeyFlag;
        String srcPrimaryKeyFlag;

        String tgtSystemName;
        String tgtEnvironmentName;
        String tgtTableName;
        String tgtColumnName;
        String tgtDatatype;
        String tgtLength;
        String tgtPrecision;
        String tgtScale;
        String tgtDefaultValue;
        String tgtDefinitionComments;
        String tgtPrimaryKeyFlag;
        String tgtNullableFlag;
        String tgtNaturalKeyFlag;
        String tgtTableClass;
        String tgtColumnClass;
        String tgtBusinessKeyFlag;

        String businessRule;
        String pseudoCode;
        String transfLooupCondition;
        String lookupColumn;
        String lookupOn;
        String extendedBusRule;
        String rowComments;

        String userDefined1;
        String userDefined2;
        String userDefined3;
        String userDefined4;
        String userDefined5;
        String userDefined6;
        String userDefined7;
        String userDefined8;
        String userDefined9;
        String userDefined10;
        String userDefined11;
        String userDefined12;
        String userDefined13;
        String userDefined14;
        String userDefined15;
        String userDefined16;
        String userDefined17;
        String userDefined18;
        String userDefined19;
        String userDefined20;
        String userDefined21;
        String userDefined22;
        String userDefined23;
        String userDefined24;
        String userDefined25;
        String userDefined26;
        String userDefined27;
        String userDefined28;
        String userDefined29;
        String userDefined30;
        String userDefined31;
        String userDefined32;
        String userDefined33;
        String userDefined34;
        String userDefined35;
        String userDefined36;
        String userDefined37;
        String userDefined38;
        String userDefined39;
        String userDefined40;
        String userDefined41;
        String userDefined42;
        String userDefined43;
        String userDefined44;
        String userDefined45;
        String userDefined46;
        String userDefined47;
        String userDefined48;
        String userDefined49;
        String userDefined50;
        String artifactsReference;
        String referenceTable;

        String createdBy;

        int pos = 0;
        int rowOrder = 0;

        HashMap<String, String> hmKeyValues = null;

        try {
            con = ADSConnectionPool.getConnection();
            // A single statement is prepared and reused for every transformation; the generated
            // map_seq_id of each insert is read right after that insert.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification"), new String[]{"map_seq_id"});

////              For all the rows in the mapping, do the following
            for (MMMappingTransformation transformation : mapping.getTransformations()) {
                // Every per-row text value is reset at the top of each transformation, so nothing
                // from the previous row carries over when a transformation has no input or output
                // columns.
                srcSystemName = "";
                srcEnvironmentName = "";
                srcTableName = "";
                srcColumnName = "";
                srcDatatype = "";
                srcLength = "";
                srcPrecision = "";
                srcScale = "";
                srcDefaultValue = "";
                srcDefinitionComments = "";
                srcIdentityFlag = "";
                srcNullableFlag = "";
                srcPercentNullValue = "";
                srcNaturalKeyFlag = "";
                srcMinValue = "";
                srcMaxValue = "";
                srcTableClass = "";
                srcColumnClass = "";
                srcBusinessKeyFlag = "";
                srcPrimaryKeyFlag = "";

                tgtSystemName = "";
                tgtEnvironmentName = "";
                tgtTableName = "";
                tgtColumnName = "";
                tgtDatatype = "";
                tgtLength = "";
                tgtPrecision = "";
                tgtScale = "";
                tgtDefaultValue = "";
                tgtDefinitionComments = "";
                tgtPrimaryKeyFlag = "";
                tgtNullableFlag = "";
                tgtNaturalKeyFlag = "";
                tgtTableClass = "";
                tgtColumnClass = "";
                tgtBusinessKeyFlag = "";

                businessRule = "";
                pseudoCode = "";
                transfLooupCondition = "";
                lookupColumn = "";
                lookupOn = "";
                extendedBusRule = "";

                createdBy = mapping.getMappingInfo().getCreatedBy();
////                  from all the source columns associated with the process
                for (MMDBColumn column : transformation.getInputColumns()) {
                    MMDBTable dbTable = column.getParentTable();
                    // Each parent lookup goes through only when the level below exists, so a
                    // column without a table gives no environment or system.
                    MMDBEnvironment dbEnvironment = (dbTable == null) ? null : dbTable.getParentEnvironment();
                    MMDBSystem dbSystem = (dbEnvironment == null) ? null : dbEnvironment.getParentSystem();
////                  Get the name of the system
                    srcSystemName = srcSystemName + ((dbSystem == null) ? "" : dbSystem.getSystemName() + "\n");
////                  Get the name of the environment
                    srcEnvironmentName = srcEnvironmentName + ((dbEnvironment == null) ? "" : dbEnvironment.getEnvironmentName() + "\n");
////                  Get the table name
                    srcTableName = srcTableName + ((dbTable == null) ? "" : dbTable.getTableName() + "\n");
////                  Get the name
                    srcColumnName = srcColumnName + column.getColumnName() + "\n";

                    srcDatatype = srcDatatype + column.getDataType() + "\n";
                    // These values are turned into text by string concatenation; if a getter
                    // returns null, the word null is written for that column.
                    srcLength = srcLength + column.getLength() + "\n";
                    srcPrecision = srcPrecision + column.getPrecision() + "\n";
                    srcScale = srcScale + column.getScale() + "\n";
                    srcDefaultValue = column.getDefaultValue();
                    srcDefinitionComments = column.getDefinitionComments();
                    srcIdentityFlag = column.getIdentityFlag();
                    srcNullableFlag = column.getNullableFlag();
                    srcPercentNullValue = column.getPercenNullValue();
                    srcNaturalKeyFlag = column.getNaturalKeyFlag();
                    srcMinValue = column.getMinValue();
                    srcMaxValue = column.getMaxValue();
                    srcTableClass = (dbTable == null) ? "" : dbTable.getTableClass();
                    srcColumnClass = column.getColumnClass();
                    // The boolean key flags become "Y" or "N"; they stay "" only when the
                    // transformation has no input columns.
                    srcBusinessKeyFlag = (column.isBusinessKeyFlag()) ? "Y" : "N";
                    srcPrimaryKeyFlag = (column.isPrimaryKey() ? "Y" : "N");

                }

////                  Check for output columns
                for (MMDBColumn column : transformation.getOutputColumns()) {
                    MMDBTable dbTable = column.getParentTable();
                    MMDBEnvironment dbEnvironment = (dbTable == null) ? null : dbTable.getParentEnvironment();
                    MMDBSystem dbSystem = (dbEnvironment == null) ? null : dbEnvironment.getParentSystem();

                    tgtSystemName = tgtSystemName + ((dbSystem == null) ? "" : dbSystem.getSystemName() + "\n");
                    tgtEnvironmentName = tgtEnvironmentName + ((dbEnvironment == null) ? "" : dbEnvironment.getEnvironmentName() + "\n");
                    tgtTableName = tgtTableName + ((dbTable == null) ? "" : dbTable.getTableName() + "\n");
                    tgtColumnName = tgtColumnName + column.getColumnName() + "\n";

                    tgtDatatype = tgtDatatype + column.getDataType() + "\n";
                    tgtLength = tgtLength + column.getLength() + "\n";
                    tgtPrecision = tgtPrecision + column.getPrecision() + "\n";
                    tgtScale = tgtScale + column.getScale() + "\n";
                    tgtDefaultValue = column.getDefaultValue();
                    tgtDefinitionComments = column.getDefinitionComments();
                    tgtNullableFlag = column.getNullableFlag();
                    tgtNaturalKeyFlag = column.getNaturalKeyFlag();
                    tgtTableClass = (dbTable == null) ? "" : dbTable.getTableClass();
                    tgtColumnClass = column.getColumnClass();
                    tgtBusinessKeyFlag = (column.isBusinessKeyFlag()) ? "Y" : "N";
                    tgtPrimaryKeyFlag = (column.isPrimaryKey() ? "Y" : "N");
                }

                businessRule = transformation.getBussinessRule();
                pseudoCode = transformation.getPsuedoCode();
                transfLooupCondition = transformation.getTransLookupCondition();
                lookupColumn = transformation.getLookupColumn();
                lookupOn = transformation.getLookupOn();
                extendedBusRule = transformation.getExtendedBusinessRule();
                rowComments = transformation.getRowComments();

                // Rows are numbered from 1 in the order the transformations are iterated, and this
                // number is bound as a float further down.
                rowOrder++;

                userDefined1 = transformation.getUserDefined1();
                userDefined2 = transformation.getUserDefined2();
                userDefined3 = transformation.getUserDefined3();
                userDefined4 = transformation.getUserDefined4();
                userDefined5 = transformation.getUserDefined5();
                userDefined6 = transformation.getUserDefined6();
                userDefined7 = transformation.getUserDefined7();
                userDefined8 = transformation.getUserDefined8();
                userDefined9 = transformation.getUserDefined9();
                userDefined10 = transformation.getUserDefined10();
                userDefined11 = transformation.getUserDefined11();
                userDefined12 = transformation.getUserDefined12();
                userDefined13 = transformation.getUserDefined13();
                userDefined14 = transformation.getUserDefined14();
                userDefined15 = transformation.getUserDefined15();
                userDefined16 = transformation.getUserDefined16();
                userDefined17 = transformation.getUserDefined17();
                userDefined18 = transformation.getUserDefined18();
                userDefined19 = transformation.getUserDefined19();
                userDefined20 = transformation.getUserDefined20();
                userDefined21 = transformation.getUserDefined21();
                userDefined22 = transformation.getUserDefined22();
                userDefined23 = transformation.getUserDefined23();
                userDefined24 = transformation.getUserDefined24();
                userDefined25 = transformation.getUserDefined25();
                userDefined26 = transformation.getUserDefined26();
                userDefined27 = transformation.getUserDefined27();
                userDefined28 = transformation.getUserDefined28();
                userDefined29 = transformation.getUserDefined29();
                userDefined30 = transformation.getUserDefined30();
                userDefined31 = transformation.getUserDefined31();
                userDefined32 = transformation.getUserDefined32();
                userDefined33 = transformation.getUserDefined33();
                userDefined34 = transformation.getUserDefined34();
                userDefined35 = transformation.getUserDefined35();
                userDefined36 = transformation.getUserDefined36();
                userDefined37 = transformation.getUserDefined37();
                userDefined38 = transformation.getUserDefined38();
                userDefined39 = transformation.getUserDefined39();
                userDefined40 = transformation.getUserDefined40();
                userDefined41 = transformation.getUserDefined41();
                userDefined42 = transformation.getUserDefined42();
                userDefined43 = transformation.getUserDefined43();
                userDefined44 = transformation.getUserDefined44();
                userDefined45 = transformation.getUserDefined45();
                userDefined46 = transformation.getUserDefined46();
                userDefined47 = transformation.getUserDefined47();
                userDefined48 = transformation.getUserDefined48();
                userDefined49 = transformation.getUserDefined49();
                userDefined50 = transformation.getUserDefined50();

                artifactsReference = transformation.getSpecificationArtifacts();
                referenceTable = transformation.getRdmReferenceTable();

////                  Saving Mapping Specification in database table
                pos = 0;
                pstm.setInt(++pos, projectId);
                pstm.setInt(++pos, mapId);
                // Text fields read from objects are bound as "" when null, while the Y/N flags
                // fall back to "N" instead.
                pstm.setString(++pos, extendedBusRule == null ? "" : extendedBusRule);
                pstm.setInt(++pos, -1);
                pstm.setString(++pos, srcSystemName);
                pstm.setString(++pos, srcEnvironmentName);
                pstm.setString(++pos, srcTableName);
                pstm.setString(++pos, srcColumnName);
                pstm.setString(++pos, srcDatatype);
                pstm.setString(++pos, srcLength);
                pstm.setString(++pos, srcPrecision);
                pstm.setString(++pos, srcScale);
                pstm.setString(++pos, srcDefaultValue == null ? "" : srcDefaultValue);
                pstm.setString(++pos, srcDefinitionComments == null ? "" : srcDefinitionComments);
                pstm.setString(++pos, srcIdentityFlag == null ? "N" : srcIdentityFlag);
                pstm.setString(++pos, srcNullableFlag == null ? "N" : srcNullableFlag);
                pstm.setString(++pos, srcPercentNullValue == null ? "" : srcPercentNullValue);
                pstm.setString(++pos, srcNaturalKeyFlag == null ? "N" : srcNaturalKeyFlag);
                pstm.setString(++pos, srcMinValue == null ? "" : srcMinValue);
                pstm.setString(++pos, srcMaxValue == null ? "" : srcMaxValue);
                pstm.setInt(++pos, -1);
                pstm.setString(++pos, tgtSystemName);
                pstm.setString(++pos, tgtEnvironmentName);
                pstm.setString(++pos, tgtTableName);
                pstm.setString(++pos, tgtColumnName);
                pstm.setString(++pos, tgtDatatype);
                pstm.setString(++pos, tgtLength);
                pstm.setString(++pos, tgtPrecision);
                pstm.setString(++pos, tgtScale);
                pstm.setString(++pos, tgtDefaultValue == null ? "" : tgtDefaultValue);
                pstm.setString(++pos, tgtDefinitionComments == null ? "" : tgtDefinitionComments);
                pstm.setString(++pos, tgtNaturalKeyFlag == null ? "N" : tgtNaturalKeyFlag);
                // Bound without a null check because the output loop only ever sets this to "Y" or
                // "N", and the reset leaves it as "".
                pstm.setString(++pos, tgtPrimaryKeyFlag);
                pstm.setString(++pos, transfLooupCondition == null ? "" : transfLooupCondition);
                pstm.setString(++pos, businessRule == null ? "" : businessRule);
                pstm.setString(++pos, "N");
                pstm.setString(++pos, createdBy);
                pstm.setTimestamp(++pos, timeStamp);
                pstm.setString(++pos, createdBy);
                pstm.setTimestamp(++pos, timeStamp);

                // The bind order follows the query's placeholders, not the field numbers:
                // user-defined 1 to 4 come first, then the row comments and target nullable flag,
                // then 6 to 10, and only after those user-defined 5.
                pstm.setString(++pos, userDefined1 == null ? "" : userDefined1);
                pstm.setString(++pos, userDefined2 == null ? "" : userDefined2);
                pstm.setString(++pos, userDefined3 == null ? "" : userDefined3);
                pstm.setString(++pos, userDefined4 == null ? "" : userDefined4);

                pstm.setString(++pos, rowComments == null ? "" : rowComments);
                pstm.setString(++pos, tgtNullableFlag == null ? "N" : tgtNullableFlag);

                pstm.setString(++pos, userDefined6 == null ? "" : userDefined6);
                pstm.setString(++pos, userDefined7 == null ? "" : userDefined7);
                pstm.setString(++pos, userDefined8 == null ? "" : userDefined8);
                pstm.setString(++pos, userDefined9 == null ? "" : userDefined9);
                pstm.setString(++pos, userDefined10 == null ? "" : userDefined10);

                pstm.setString(++pos, userDefined5 == null ? "" : userDefined5);
                pstm.setString(++pos, "N");
                pstm.setString(++pos, "");
                pstm.setString(++pos, "N");
                pstm.setString(++pos, "");
                pstm.setString(++pos, lookupOn == null ? "" : lookupOn);
                pstm.setString(++pos, "");
                pstm.setString(++pos, "");

                pstm.setString(++pos, "");
                pstm.setString(++pos, "");
                // rowOrder is an int here but is bound as a float, so the first row is stored as
                // 1.0.
                pstm.setFloat(++pos, rowOrder);
                pstm.setString(++pos, "");
                pstm.setString(++pos, "");
                pstm.setString(++pos, "");
                pstm.setString(++pos, lookupColumn == null ? "" : lookupColumn);
                pstm.setString(++pos, "");
                pstm.setString(++pos, "");
                pstm.setString(++pos, "");

                pstm.setString(++pos, "");
                pstm.setString(++pos, srcTableClass == null ? "" : srcTableClass);
                pstm.setString(++pos, tgtTableClass == null ? "" : tgtTableClass);
                pstm.setString(++pos, srcColumnClass == null ? "" : srcColumnClass);
                pstm.setString(++pos, tgtColumnClass == null ? "" : tgtColumnClass);
                pstm.setString(++pos, srcBusinessKeyFlag);
                pstm.setString(++pos, tgtBusinessKeyFlag);
                pstm.setString(++pos, "");
                pstm.setString(++pos, "");
                pstm.setString(++pos, "");
                pstm.setString(++pos, "");

                // The source primary-key flag sits after the class and business-key values, apart
                // from the other source fields.
                pstm.setString(++pos, srcPrimaryKeyFlag);

                // User-defined fields 11 to 50 follow in numeric order with no other fields among
                // them.
                pstm.setString(++pos, userDefined11 == null ? "" : userDefined11);
                pstm.setString(++pos, userDefined12 == null ? "" : userDefined12);
                pstm.setString(++pos, userDefined13 == null ? "" : userDefined13);
                pstm.setString(++pos, userDefined14 == null ? "" : userDefined14);
                pstm.setString(++pos, userDefined15 == null ? "" : userDefined15);
                pstm.setString(++pos, userDefined16 == null ? "" : userDefined16);
                pstm.setString(++pos, userDefined17 == null ? "" : userDefined17);
                pstm.setString(++pos, userDefined18 == null ? "" : userDefined18);
                pstm.setString(++pos, userDefined19 == null ? "" : userDefined19);
                pstm.setString(++pos, userDefined20 == null ? "" : userDefined20);

                pstm.setString(++pos, userDefined21 == null ? "" : userDefined21);
                pstm.setString(++pos, userDefined22 == null ? "" : userDefined22);
                pstm.setString(++pos, userDefined23 == null ? "" : userDefined23);
                pstm.setString(++pos, userDefined24 == null ? "" : userDefined24);
                pstm.setString(++pos, userDefined25 == null ? "" : userDefined25);
                pstm.setString(++pos, userDefined26 == null ? "" : userDefined26);
                pstm.setString(++pos, userDefined27 == null ? "" : userDefined27);
                pstm.setString(++pos, userDefined28 == null ? "" : userDefined28);
                pstm.setString(++pos, userDefined29 == null ? "" : userDefined29);
                pstm.setString(++pos, userDefined30 == null ? "" : userDefined30);

                pstm.setString(++pos, userDefined31 == null ? "" : userDefined31);
                pstm.setString(++pos, userDefined32 == null ? "" : userDefined32);
                pstm.setString(++pos, userDefined33 == null ? "" : userDefined33);
                pstm.setString(++pos, userDefined34 == null ? "" : userDefined34);
                pstm.setString(++pos, userDefined35 == null ? "" : userDefined35);
                pstm.setString(++pos, userDefined36 == null ? "" : userDefined36);
                pstm.setString(++pos, userDefined37 == null ? "" : userDefined37);
                pstm.setString(++pos, userDefined38 == null ? "" : userDefined38);
                pstm.setString(++pos, userDefined39 == null ? "" : userDefined39);
                pstm.setString(++pos, userDefined40 == null ? "" : userDefined40);

                pstm.setString(++pos, userDefined41 == null ? "" : userDefined41);
                pstm.setString(++pos, userDefined42 == null ? "" : userDefined42);
                pstm.setString(++pos, userDefined43 == null ? "" : userDefined43);
                pstm.setString(++pos, userDefined44 == null ? "" : userDefined44);
                pstm.setString(++pos, userDefined45 == null ? "" : userDefined45);
                pstm.setString(++pos, userDefined46 == null ? "" : userDefined46);
                pstm.setString(++pos, userDefined47 == null ? "" : userDefined47);
                pstm.setString(++pos, userDefined48 == null ? "" : userDefined48);
                pstm.setString(++pos, userDefined49 == null ? "" : userDefined49);
                pstm.setString(++pos, userDefined50 == null ? "" : userDefined50);

                pstm.setString(++pos, artifactsReference == null ? "" : artifactsReference);

                pstm.setString(++pos, referenceTable == null ? "" : referenceTable);
                // the table types, entity uids and business entity types of both ends are not known here
                for (int i = 0; i < 8; i++) {
                    // Eight trailing placeholders are bound as VARCHAR nulls, and this count must
                    // match the placeholders that remain in the query.
                    pstm.setNull(++pos, Types.VARCHAR);
                }

                pstm.executeUpdate();

                rs = pstm.getGeneratedKeys();
                if (!Objects.isNull(rs) && (rs.next())) {
                    // The row id is read as text, because the key-value store takes the object id
                    // as a string.
                    String mapSeqId = rs.getString(1);

                    hmKeyValues = transformation.getKeyValues();
                    // As with the mapping header, key-values are stored only when present; a
                    // transformation whose getKeyValues returns null would fail here after its row
                    // was inserted.
                    if (hmKeyValues.size() > 0) {
                        new KeyValueUtil(tokenType, token).addKeyValueMap(hmKeyValues, AMMObjectTypes.MM_MAPPING_ROW_ID, mapSeqId);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception, including a failure in the key-value store, is logged and rethrown
            // wrapped; rows inserted earlier in the loop stay in the table.
            logger.error(e.getMessage());
            throw new IllegalStateException(e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

    }

    /**
     * Fill into MMFrame Work
     *
     * @param mappingIds
     * @throws java.lang.Exception
     */
    public void fillMappings(String mappingIds) throws Exception {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        // Blank mappings are registered before the query, so every row whose map_id was listed
        // finds a mapping to attach to; a non-numeric id throws from here before any connection is
        // taken.
        fillEmptyMappings(mappingIds);

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.etl.xml.mapping.mmmapping.selectmappingspecification"));
            // The whole comma-separated id text is bound as one parameter, so how it selects rows
            // depends on the text of the loaded query.
            pstm.setString(1, mappingIds);
            rs = (ResultSet) pstm.executeQuery();

            while (rs.next()) {

                MMMappingTransformation transformation;

                // The id is read as text and used directly as the map key, so it must match the
                // split form exactly; otherwise mapping is null here and adding the transformation
                // below throws.
                String mappingId = rs.getString("map_id");

                MMMapping mapping = _hmMappings.get(mappingId);

////                  Get business_rule of the mapping
                String businessRule = rs.getString("business_rule");
////                  Get extended _bus_rule of the mapping
                String extendedBusinessRule = rs.getString("extended_bus_rule");
////                  Get codeset_mapping_reference of the row_number
                String codesetMappingName = rs.getString("CSM_MAPPING_REFERENCE");
                String specificationArtifacts = rs.getString("SPEC_ARTIFACTS_REFERENCE");
                String referenceTable = rs.getString("REFERENCE_TABLE");
                // The stored row order is kept as read, so transformations keep the ordering that
                // saveMapping wrote.
                float rowOrder = rs.getFloat("row_order");

                // The complete flag is turned into a boolean through ApplicationUtil.parseBoolean
                // before it becomes the row status.
                boolean rowStatus = ApplicationUtil.parseBoolean(rs.getString("col_map_complete_flag"));

                int sequenceId = rs.getInt("map_seq_id");

                String rowComments = rs.getString("map_specrowcomments");

                String userDefined1 = rs.getString("user_defination1");
                String userDefined2 = rs.getString("user_defination2");
                String userDefined3 = rs.getString("user_defination3");
                String userDefined4 = rs.getString("user_defination4");
                String userDefined5 = rs.getString("user_defination5");

                String userDefined6 = rs.getString("user_defination6");
                String userDefined7 = rs.getString("user_defination7");
                String userDefined8 = rs.getString("user_defination8");
                String userDefined9 = rs.getString("user_defination9");
                String userDefined10 = rs.getString("user_defination10");

                String createdBy;
                createdBy = rs.getString("created_by");

                // Both timestamps are converted to java.sql.Date with the same milliseconds;
                // getTime is called on the value, so a null in either timestamp column throws.
                Date createdDateTime = new Date(rs.getTimestamp("created_datetime").getTime());

                String lastModifiedBy;
                lastModifiedBy = rs.getString("last_modified_by");

                Date lastModifiedDateTime = new Date(rs.getTimestamp("last_modified_date_time").getTime());
////                  Get psuedo_code of the mapping
                String pseudoCode = rs.getString("psuedo_code");
////                  Get lookup_on of the mappin
////                  Get lookup_column of the mapping
////                  Get trnsf_lookup_condition of the mapping
                String lookupOn = rs.getString("lookup_on");
                String lookupColumn = rs.getString("lookup_column");
                // The lookup column is trimmed as soon as it is read; the other text fields are
                // trimmed in the block below, where nulls also become "".
                lookupColumn = lookupColumn == null ? "" : lookupColumn.trim();

                String transLookupCondition = rs.getString("trnsf_lookup_condition");

                businessRule = businessRule == null ? "" : businessRule.trim();
                extendedBusinessRule = extendedBusinessRule == null ? "" : extendedBusinessRule.trim();
                pseudoCode = pseudoCode == null ? "" : pseudoCode.trim();
                lookupOn = lookupOn == null ? "" : lookupOn.trim();
                transLookupCondition = transLookupCondition == null ? "" : transLookupCondition.trim();
                codesetMappingName = codesetMappingName == null ? "" : codesetMappingName.trim();
                specificationArtifacts = specificationArtifacts == null ? "" : specificationArtifacts.trim();
                referenceTable = referenceTable == null ? "" : referenceTable.trim();
                rowComments = rowComments == null ? "" : rowComments.trim();
                userDefined1 = userDefined1 == null ? "" : userDefined1.trim();
                userDefined2 = userDefined2 == null ? "" : userDefined2.trim();
                userDefined3 = userDefined3 == null ? "" : userDefined3.trim();
                userDefined4 = userDefined4 == null ? "" : userDefined4.trim();
                userDefined5 = userDefined5 == null ? "" : userDefined5.trim();
                userDefined6 = userDefined6 == null ? "" : userDefined6.trim();
                userDefined7 = userDefined7 == null ? "" : userDefined7.trim();
                userDefined8 = userDefined8 == null ? "" : userDefined8.trim();
                userDefined9 = userDefined9 == null ? "" : userDefined9.trim();
                userDefined10 = userDefined10 == null ? "" : userDefined10.trim();
                createdBy = createdBy == null ? "" : createdBy.trim();
                lastModifiedBy = lastModifiedBy == null ? "" : lastModifiedBy.trim();

                // The transformation is created against its mapping and added to it before any
                // column is attached, so its columns are added to an object the mapping already
                // holds.
                transformation = new MMMappingTransformation(mapping);

                transformation.setBussinessRule(businessRule);
                transformation.setExtendedBusinessRule(extendedBusinessRule);
                transformation.setPseudoCode(pseudoCode);
                transformation.setLookupOn(lookupOn);
                transformation.setLookupColumn(lookupColumn);
                transformation.setTransLookupCondition(transLookupCondition);
                transformation.setLookupUsed(); // should be called after setTransLookupCondition()
                transformation.setCodesetMappingName(codesetMappingName);
                transformation.setSpecificationArtifacts(specificationArtifacts);
                transformation.setRdmReferenceTable(referenceTable);
                transformation.setRowOrder(rowOrder);
                transformation.setRowStatus(rowStatus);
                transformation.setSequenceId(sequenceId);

                transformation.setRowComments(rowComments);
                transformation.setUserDefined1(userDefined1);
                transformation.setUserDefined2(userDefined2);
                transformation.setUserDefined3(userDefined3);
                transformation.setUserDefined4(userDefined4);
                transformation.setUserDefined5(userDefined5);
                transformation.setUserDefined6(userDefined6);
                transformation.setUserDefined7(userDefined7);
                transformation.setUserDefined8(userDefined8);
                transformation.setUserDefined9(userDefined9);
                transformation.setUserDefined10(userDefined10);
                // User-defined values 11 to 50 are read from columns spelled user_definition,
                // while 1 to 10 come from user_defination; each name must match the query's select
                // list exactly.
                transformation.setUserDefined11(rs.getString("user_definition11") == null ? "" : rs.getString("user_definition11").trim());
                transformation.setUserDefined12(rs.getString("user_definition12") == null ? "" : rs.getString("user_definition12").trim());
                transformation.setUserDefined13(rs.getString("user_definition13") == null ? "" : rs.getString("user_definition13").trim());
                transformation.setUserDefined14(rs.getString("user_definition14") == null ? "" : rs.getString("user_definition14").trim());
                transformation.setUserDefined15(rs.getString("user_definition15") == null ? "" : rs.getString("user_definition15").trim());
                transformation.setUserDefined16(rs.getString("user_definition16") == null ? "" : rs.getString("user_definition16").trim());
                transformation.setUserDefined17(rs.getString("user_definition17") == null ? "" : rs.getString("user_definition17").trim());
                transformation.setUserDefined18(rs.getString("user_definition18") == null ? "" : rs.getString("user_definition18").trim());
                transformation.setUserDefined19(rs.getString("user_definition19") == null ? "" : rs.getString("user_definition19").trim());
                transformation.setUserDefined20(rs.getString("user_definition20") == null ? "" : rs.getString("user_definition20").trim());
                transformation.setUserDefined21(rs.getString("user_definition21") == null ? "" : rs.getString("user_definition21").trim());
                transformation.setUserDefined22(rs.getString("user_definition22") == null ? "" : rs.getString("user_definition22").trim());
                transformation.setUserDefined23(rs.getString("user_definition23") == null ? "" : rs.getString("user_definition23").trim());
                transformation.setUserDefined24(rs.getString("user_definition24") == null ? "" : rs.getString("user_definition24").trim());
                transformation.setUserDefined25(rs.getString("user_definition25") == null ? "" : rs.getString("user_definition25").trim());
                transformation.setUserDefined26(rs.getString("user_definition26") == null ? "" : rs.getString("user_definition26").trim());
                transformation.setUserDefined27(rs.getString("user_definition27") == null ? "" : rs.getString("user_definition27").trim());
                transformation.setUserDefined28(rs.getString("user_definition28") == null ? "" : rs.getString("user_definition28").trim());
                transformation.setUserDefined29(rs.getString("user_definition29") == null ? "" : rs.getString("user_definition29").trim());
                transformation.setUserDefined30(rs.getString("user_definition30") == null ? "" : rs.getString("user_definition30").trim());
                transformation.setUserDefined31(rs.getString("user_definition31") == null ? "" : rs.getString("user_definition31").trim());
                transformation.setUserDefined32(rs.getString("user_definition32") == null ? "" : rs.getString("user_definition32").trim());
                transformation.setUserDefined33(rs.getString("user_definition33") == null ? "" : rs.getString("user_definition33").trim());
                transformation.setUserDefined34(rs.getString("user_definition34") == null ? "" : rs.getString("user_definition34").trim());
                transformation.setUserDefined35(rs.getString("user_definition35") == null ? "" : rs.getString("user_definition35").trim());
                transformation.setUserDefined36(rs.getString("user_definition36") == null ? "" : rs.getString("user_definition36").trim());
                transformation.setUserDefined37(rs.getString("user_definition37") == null ? "" : rs.getString("user_definition37").trim());
                transformation.setUserDefined38(rs.getString("user_definition38") == null ? "" : rs.getString("user_definition38").trim());
                transformation.setUserDefined39(rs.getString("user_definition39") == null ? "" : rs.getString("user_definition39").trim());
                transformation.setUserDefined40(rs.getString("user_definition40") == null ? "" : rs.getString("user_definition40").trim());
                transformation.setUserDefined41(rs.getString("user_definition41") == null ? "" : rs.getString("user_definition41").trim());
                transformation.setUserDefined42(rs.getString("user_definition42") == null ? "" : rs.getString("user_definition42").trim());
                transformation.setUserDefined43(rs.getString("user_definition43") == null ? "" : rs.getString("user_definition43").trim());
                transformation.setUserDefined44(rs.getString("user_definition44") == null ? "" : rs.getString("user_definition44").trim());
                transformation.setUserDefined45(rs.getString("user_definition45") == null ? "" : rs.getString("user_definition45").trim());
                transformation.setUserDefined46(rs.getString("user_definition46") == null ? "" : rs.getString("user_definition46").trim());
                transformation.setUserDefined47(rs.getString("user_definition47") == null ? "" : rs.getString("user_definition47").trim());
                transformation.setUserDefined48(rs.getString("user_definition48") == null ? "" : rs.getString("user_definition48").trim());
                transformation.setUserDefined49(rs.getString("user_definition49") == null ? "" : rs.getString("user_definition49").trim());
                transformation.setUserDefined50(rs.getString("user_definition50") == null ? "" : rs.getString("user_definition50").trim());

                // Audit fields are copied onto the transformation after the null-to-empty cleanup,
                // so createdBy and lastModifiedBy are never null here.
                transformation.setCreatedBy(createdBy);
                transformation.setCreatedDateTime(createdDateTime);
                transformation.setLastModifiedBy(lastModifiedBy);
                transformation.setLastModifiedDateTime(lastModifiedDateTime);

////                  map table with this mapping id with the added transformation
                mapping.getTransformations().add(transformation);
////                  Do some processing of the source columns for the map

                String systemName = rs.getString("src_system_name");
                // Source column fields come from src_-prefixed columns of the same row that gave
                // the transformation its values.
                String environmentName = rs.getString("src_system_environment_name");
                String tableName = rs.getString("src_table_name");
                String entityUid = rs.getString("SRC_ENTITY_UID");
                String tableType = rs.getString("SRC_TABLE_TYPE");
                String columnName = rs.getString("src_column_name");
                String dataType = rs.getString("src_col_datatype");
                // Convert DataTypes to Lower Case
                dataType = dataType != null ? dataType.toLowerCase() : null;
                String defaultValue = rs.getString("src_col_db_default_value");
                String definitionComments = rs.getString("src_col_def");
                String identityFlag = rs.getString("src_col_identity_flag");
                String length = rs.getString("src_col_length");
                String maxValue = rs.getString("src_max_value");
                String minValue = rs.getString("src_min_value");
                String naturalKeyFlag = rs.getString("src_natural_key_flag");
                String nullableFlag = rs.getString("src_col_nullable_flag");
                String percentNullValue = rs.getString("src_percent_null_value");
                String precision = rs.getString("src_col_precision");
                String scale = rs.getString("src_col_scale");
                String tableClass = rs.getString("SRC_TABLE_CLASS");
                String columnClass = rs.getString("SRC_COLUMN_CLASS");
                String businessKeyFlag = rs.getString("SRC_BUSINESS_KEY_FLAG");
                String tableAlias = rs.getString("SRC_TABLE_ALIAS");
                String logicalColumnName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
                String columnAlias = rs.getString("SRC_COLUMN_ALIAS");
                String columnComments = rs.getString("SRC_COLUMN_COMMENTS");
                String sdiFlag = rs.getString("src_sdi_flag");
                String sdiDescription = rs.getString("SRC_SDI_DESCRIPTION");
                String xpath = rs.getString("SRC_XPATH");
                String primaryKeyFlag = rs.getString("src_primary_key_flag");
                String tabBusinessEntityType = rs.getString("SRC_TABLE_BUS_ENTITY_TYPE");
                String envBusinessEntityType = rs.getString("SRC_ENV_BUS_ENTITY_TYPE");

                // With treatLengthAsPrecision on, the length replaces the precision before null
                // handling; length "10" and precision "5" give precision "10".
                precision = ((treatLengthAsPrecision) ? length : precision);

                systemName = systemName == null ? "" : systemName;
                environmentName = environmentName == null ? "" : environmentName;
                tableName = tableName == null ? "" : tableName;
                // tableName has already been turned from null into "", so a missing entity uid
                // becomes the table name, or "" when both columns are null.
                entityUid = (entityUid == null ? tableName : entityUid);
                tableType = tableType == null ? "" : tableType;
                columnName = columnName == null ? "" : columnName;
                dataType = dataType == null ? "" : dataType;
                defaultValue = defaultValue == null ? "" : defaultValue;
                definitionComments = definitionComments == null ? "" : definitionComments;
                identityFlag = identityFlag == null ? "" : identityFlag;
                length = length == null ? "" : length;
                maxValue = maxValue == null ? "" : maxValue;
                minValue = minValue == null ? "" : minValue;
                naturalKeyFlag = naturalKeyFlag == null ? "" : naturalKeyFlag;
                nullableFlag = nullableFlag == null ? "" : nullableFlag;
                percentNullValue = percentNullValue == null ? "" : percentNullValue;
                precision = precision == null ? "" : precision;
                scale = scale == null ? "" : scale;
                tableClass = tableClass == null ? "" : tableClass;
                columnClass = columnClass == null ? "" : columnClass;
                businessKeyFlag = businessKeyFlag == null ? "" : businessKeyFlag;
                tableAlias = tableAlias == null ? "" : tableAlias;
                logicalColumnName = logicalColumnName == null ? "" : logicalColumnName;
                columnComments = columnComments == null ? "" : columnComments;
                sdiFlag = sdiFlag == null ? "" : sdiFlag;
                sdiDescription = sdiDescription == null ? "" : sdiDescription;
                xpath = xpath == null ? "" : xpath;
                columnAlias = columnAlias == null ? "" : columnAlias;
                primaryKeyFlag = primaryKeyFlag == null ? "" : primaryKeyFlag;
                tabBusinessEntityType = (tabBusinessEntityType == null ? "" : tabBusinessEntityType);
                envBusinessEntityType = (envBusinessEntityType == null ? "" : envBusinessEntityType);

                ArrayList<HashMap<String, String>> columnsList = MMDBColumn.AppendedColumn.parseColumns(new MMDBColumn.AppendedColumn(systemName.trim(), environmentName.trim(), tableName.trim(),
                        columnName.trim(), dataType.trim(), length.trim(), precision.trim(), scale.trim(), xpath.trim(), entityUid.trim(), tableType.trim(), tabBusinessEntityType.trim(), envBusinessEntityType.trim()));
                columnsList = MMDBColumn.AppendedColumn.parseColumns(new MMDBColumn.AppendedColumn(systemName.trim(), environmentName.trim(), tableName.trim(), columnName.trim(),
                        dataType.trim(), length.trim(), precision.trim(), scale.trim(), xpath, entityUid.trim(), tableType.trim(), tabBusinessEntityType.trim(), envBusinessEntityType.trim()));

                MMDBColumn mmdbColumn;

                // parseColumns yields one map per column built from this row; a null entry is
                // skipped, and each other entry becomes one pooled source column. Row-level values
                // such as defaults, flags, aliases and comments are shared by every column built
                // from the row.
                for (HashMap<String, String> hmStrStr : columnsList) {

                    if (hmStrStr == null) {
                        continue;
                    }

                    // Called through the getter, so a map installed with setSourceSystems receives
                    // the column; the fields named for system, environment, table, type, length,
                    // precision, scale, xpath, entity and business types come from the parsed map,
                    // the rest from the row.
                    mmdbColumn = getSourceSystems().createColumnInPool(hmStrStr.get(SYSTEM_NAME),
                            hmStrStr.get(ENVIRONMENT_NAME), hmStrStr.get(TABLE_NAME),
                            hmStrStr.get(COLUMN_NAME), hmStrStr.get(DATATYPE_NAME),
                            defaultValue, definitionComments, identityFlag,
                            hmStrStr.get(LENGTH_NAME), maxValue,
                            minValue, naturalKeyFlag, nullableFlag, percentNullValue,
                            hmStrStr.get(PRECSION_NAME), hmStrStr.get(SCALE_NAME),
                            tableClass, columnClass, businessKeyFlag, tableAlias,
                            logicalColumnName, columnAlias, columnComments, sdiFlag, sdiDescription, hmStrStr.get(XPATH_NAME),
                            hmStrStr.get(ENTITY_UID), hmStrStr.get(TABLE_TYPE), hmStrStr.get(TABLE_BUSINESS_ENTITY_TYPE), hmStrStr.get(ENV_BUSINESS_ENTITY_TYPE)
                    );

                    // The primary-key flag is set after pooling, with the raw text from the row,
                    // or "" when that column is null.
                    mmdbColumn.setPrimaryKeyFlag(primaryKeyFlag);

                    /**
                     * Set derived (pseudocode used)
                     */
                    if (pseudoCode != null && pseudoCode.trim().length() > 0) {
                        mmdbColumn.getParentTable().setColumnDerived(true);
                        mmdbColumn.getParentTable().getParentEnvironment().setColumnDerived(true);
                    }

                    /**
                     * Set lookup used
                     */
                    if (transLookupCondition != null && transLookupCondition.trim().length() > 0) {
                        mmdbColumn.getParentTable().setLookupUsed(true);
                    }

                    // Each source column is attached to the transformation in the order
                    // parseColumns returned it.
                    transformation.addSourceColumn(mmdbColumn);
                }
////             do some processing with the target columns
                systemName = rs.getString("tgt_system_name");
                environmentName = rs.getString("tgt_system_environment_name");
                tableName = rs.getString("tgt_table_name");
                entityUid = rs.getString("TGT_ENTITY_UID");
                tableType = rs.getString("TGT_TABLE_TYPE");
                columnName = rs.getString("tgt_column_name");
                dataType = rs.getString("tgt_col_datatype");
                // Convert DataTypes to Lower Case
                dataType = dataType != null ? dataType.toLowerCase() : null;
                defaultValue = rs.getString("tgt_col_etl_default_value");
                definitionComments = rs.getString("tgt_col_def");
                identityFlag = rs.getString("tgt_primary_key_flag");
                length = rs.getString("tgt_col_length");
                naturalKeyFlag = rs.getString("tgt_natural_key_flag");
                nullableFlag = rs.getString("tgt_col_nullable_flag");
                precision = rs.getString("tgt_col_precision");
                scale = rs.getString("tgt_col_scale");
                tableClass = rs.getString("TGT_TABLE_CLASS");
                columnClass = rs.getString("TGT_COLUMN_CLASS");
                businessKeyFlag = rs.getString("TGT_BUSINESS_KEY_FLAG");
                tableAlias = rs.getString("TGT_TABLE_ALIAS");
                logicalColumnName = rs.getString("TGT_LOGICAL_COLUMN_NAME");
                columnAlias = rs.getString("TGT_COLUMN_ALIAS");
                columnComments = rs.getString("TGT_COLUMN_COMMENTS");
                sdiFlag = rs.getString("tgt_sdi_flag");
                sdiDescription = rs.getString("TGT_SDI_DESCRIPTION");
                xpath = rs.getString("TGT_XPATH");
                primaryKeyFlag = rs.getString("tgt_primary_key_flag");
                tabBusinessEntityType = rs.getString("TGT_TABLE_BUS_ENTITY_TYPE");
                envBusinessEntityType = rs.getString("TGT_ENV_BUS_ENTITY_TYPE");

                // The length-as-precision switch applies to target columns exactly as to source
                // columns.
                precision = ((treatLengthAsPrecision) ? length : precision);

                systemName = systemName == null ? "" : systemName;
                environmentName = environmentName == null ? "" : environmentName;
                tableName = tableName == null ? "" : tableName;
                entityUid = (entityUid == null ? tableName : entityUid);
                tableType = tableType == null ? "" : tableType;
                columnName = columnName == null ? "" : columnName;
                dataType = dataType == null ? "" : dataType;
                defaultValue = defaultValue == null ? "" : defaultValue;
                definitionComments = definitionComments == null ? "" : definitionComments;
                identityFlag = identityFlag == null ? "" : identityFlag;
                length = length == null ? "" : length;
                naturalKeyFlag = naturalKeyFlag == null ? "" : naturalKeyFlag;
                nullableFlag = nullableFlag == null ? "" : nullableFlag;
                precision = precision == null ? "" : precision;
                scale = scale == null ? "" : scale;
                tableClass = tableClass == null ? "" : tableClass;
                columnClass = columnClass == null ? "" : columnClass;
                businessKeyFlag = businessKeyFlag == null ? "" : businessKeyFlag;
                tableAlias = tableAlias == null ? "" : tableAlias;
                logicalColumnName = logicalColumnName == null ? "" : logicalColumnName;
                columnAlias = columnAlias == null ? "" : columnAlias;
                columnComments = columnComments == null ? "" : columnComments;
                sdiFlag = sdiFlag == null ? "" : sdiFlag;
                sdiDescription = sdiDescription == null ? "" : sdiDescription;
                xpath = xpath == null ? "" : xpath;
                primaryKeyFlag = primaryKeyFlag == null ? "" : primaryKeyFlag;
                tabBusinessEntityType = (tabBusinessEntityType == null ? "" : tabBusinessEntityType);
                envBusinessEntityType = (envBusinessEntityType == null ? "" : envBusinessEntityType);

                columnsList = MMDBColumn.AppendedColumn.parseColumns(new MMDBColumn.AppendedColumn(systemName.trim(), environmentName.trim(), tableName.trim(), columnName.trim(), dataType.trim(),
                        length.trim(), precision.trim(), scale.trim(), xpath, entityUid.trim(), tableType.trim(), tabBusinessEntityType.trim(), envBusinessEntityType.trim()));

                // Target columns go through the same skip-null and pool steps as source columns,
                // but into the target system map.
                for (HashMap<String, String> hmStrStr : columnsList) {

                    if (hmStrStr == null) {
                        continue;
                    }

                    mmdbColumn = getTargetSystems().createColumnInPool(hmStrStr.get(SYSTEM_NAME),
                            hmStrStr.get(ENVIRONMENT_NAME), hmStrStr.get(TABLE_NAME),
                            hmStrStr.get(COLUMN_NAME), hmStrStr.get(DATATYPE_NAME),
                            defaultValue, definitionComments, identityFlag,
                            hmStrStr.get(LENGTH_NAME), maxValue,
                            minValue, naturalKeyFlag, nullableFlag, percentNullValue,
                            hmStrStr.get(PRECSION_NAME), hmStrStr.get(SCALE_NAME),
                            tableClass, columnClass, businessKeyFlag, tableAlias,
                            logicalColumnName, columnAlias, columnComments, sdiFlag, sdiDescription, hmStrStr.get(XPATH_NAME),
                            hmStrStr.get(ENTITY_UID), hmStrStr.get(TABLE_TYPE), hmStrStr.get(TABLE_BUSINESS_ENTITY_TYPE), hmStrStr.get(ENV_BUSINESS_ENTITY_TYPE)
                    );
                    mmdbColumn.setPrimaryKeyFlag(primaryKeyFlag);

                    /**
                     * Set derived (pseudocode used)
                     */
                    if (pseudoCode != null && pseudoCode.trim().length() > 0) {
                        mmdbColumn.getParentTable().setColumnDerived(true);
                        mmdbColumn.getParentTable().getParentEnvironment().setColumnDerived(true);
                    }
                    // Each target column is attached to the same transformation as the source
                    // columns from this row.
                    transformation.addTargetColumn(mmdbColumn);
                }

            }

        } catch (Exception e) {
            // Errors here are only logged: the loop stops at the failing row, and every pass below
            // still runs over the rows already loaded.
            logger.error(e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        // Each pass runs on all three system maps before the next one begins: environment details
        // first, then metadata adjustment, then association with mappings.
        _sourceSystems.fillEnvironmentDetails();
        _targetSystems.fillEnvironmentDetails();
        _supportSystems.fillEnvironmentDetails();

        // Each map is adjusted using its own unused-column and fill-metadata settings, so
        // setAddUnsuedMetadata and setFillMetadata only take effect if they are called before
        // fillMappings.
        _sourceSystems.fillAlongAdjustingMetadata(MMSystemMap.Type.SOURCE_MAP, _sourceSystems.isAddUnusedColumns(), _sourceSystems.isFillMetadata());
        _targetSystems.fillAlongAdjustingMetadata(MMSystemMap.Type.TARGET_MAP, _targetSystems.isAddUnusedColumns(), _targetSystems.isFillMetadata());
        _supportSystems.fillAlongAdjustingMetadata(MMSystemMap.Type.SUPPORT_MAP, _supportSystems.isAddUnusedColumns(), _supportSystems.isFillMetadata());

        _sourceSystems.associateMappings(MMSystemMap.Type.SOURCE_MAP);
        _targetSystems.associateMappings(MMSystemMap.Type.TARGET_MAP);
        _supportSystems.associateMappings(MMSystemMap.Type.SUPPORT_MAP);

        // Mappings come from a HashMap, so the order they are processed in here is not the order
        // of the id list.
        for (MMMapping mapping : _hmMappings.values()) {
            mapping.getTransformations().fillUnionAllDependencies();
            mapping.getTransformations().fillMultiCastDependencies();
            // uniqueCount grows by the static preserveCount once per mapping; with a preserve
            // count of 100 and three mappings it rises by 300 across this loop.
            incrementUniqueCount(preserveCount);
            mapping.fillOrphanTransformations();
        }

        // Copy-column dependencies are filled only after every mapping has its union-all,
        // multicast and orphan passes done.
        _sourceSystems.fillCopyColumnDependencies();
        _targetSystems.fillCopyColumnDependencies();
        _supportSystems.fillCopyColumnDependencies();

        // Header details are read last, after the row model is complete; this runs even if the row
        // query above failed.
        fillMappingsInfo(mappingIds);
    }

    /**
     * Get from database, the mapping details belonging to the underlying
     * mappings
     *
     * @param mappingIds
     */
    public void fillMappingsInfo(String mappingIds) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.etl.xml.mapping.mmmappinginfo.selectmappinginfo"));
            // The same comma-separated id text used for the rows is bound as the single parameter
            // here.
            pstm.setString(1, mappingIds);
            rs = (ResultSet) pstm.executeQuery();

            while (rs.next()) {

                MMMapping mapping;

                // Only mappings that were registered beforehand are filled
                String mappingId = rs.getString("map_id");
                mapping = _hmMappings.get(mappingId);

                // Rows for ids that fillEmptyMappings did not register are skipped rather than
                // creating new mappings.
                if (mapping == null) {
                    continue;
                }

////				Retrieve the mapping information
                MMMappingInfo mappingInfo = mapping.getMappingInfo();
                // The stored map name goes through ApplicationUtil.replaceNonAlphaNumericWith with
                // "_" before it is set, so the in-memory name can differ from the database value.
                mappingInfo.setMapName(ApplicationUtil.replaceNonAlphaNumericWith(rs.getString("map_name"), "_"));
                mappingInfo.setMapSpecVersion(rs.getFloat("map_spec_version"));
                mappingInfo.setMapDescription(rs.getString("map_description"));
                mappingInfo.setProjectId(rs.getInt("project_id"));
                mappingInfo.setSourceExtractQuery(rs.getString("source_extract_query"));
                mappingInfo.setSourceExtractDescription(rs.getString("source_extract_description"));
                mappingInfo.setTargetUpdateStrategy(rs.getString("target_update_strategy"));
                mappingInfo.setTargetUpgateStrategyNotes(rs.getString("target_update_strategy"));
                mappingInfo.setTestDisposition(rs.getString("test_disposition"));
                mappingInfo.setTestingNotes(rs.getString("testing_notes"));
                mappingInfo.setCreatedBy(rs.getString("created_by"));
                // The created and modified values are read with getDate, unlike the row timestamps
                // in fillMappings.
                mappingInfo.setCreatedDateTime(rs.getDate("created_date_time"));
                mappingInfo.setLastModifiedBy(rs.getString("last_modified_by"));
                mappingInfo.setLastModifiedDateTime(rs.getDate("last_modified_date_time"));
                mappingInfo.setStatus(rs.getString("status"));
                mappingInfo.setVersionlabel(rs.getString("versionlabel"));
                mappingInfo.setChangedDescription(rs.getString("changed_description"));

            }

        } catch (Exception e) {
            // Errors are logged and swallowed; mappings already filled keep their values and the
            // rest keep whatever they had.
            logger.error(e.getMessage());
            return;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * Ensure that this table exists in the mapping in the given system / system
     * environment / table
     *
     * @param systemMap         One of the map system (source, targer, middle etc.)
     * @param systemName        Name of the system
     * @param environmentName   Name of the environment
     * @param schema            Name of the schema
     * @param tableName         Name of the table
     * @return the table in the given system map
     */

    public MMDBTable ensureTableExists(MMSystemMap systemMap, String systemName, String environmentName,
            String schema, String tableName) {
        // Passes a null xPath to the six-argument form.
        return ensureTableExists(systemMap, systemName, environmentName, schema, tableName, null);
    }

    public MMDBTable ensureTableExists(MMSystemMap systemMap, String systemName, String environmentName,
            String schema, String tableName, String xPath) {
        // The lookup or creation is delegated entirely to the given system map, which decides how
        // existing tables are matched.
        return systemMap.ensureTableExists(systemName, environmentName, schema, tableName, xPath);
    }

    /**
     * Add the table with the given details to the support systems. The column
     * metadata of the added table is also taken from database
     *
     * @param systemName
     * @param environmentName
     * @param schema
     * @param tableName
     */
    public void addTableToSupportSystem(String systemName, String environmentName, String schema,
            String tableName) {
        // Passes a null table xpath to the five-argument form.
        addTableToSupportSystem(systemName, environmentName, schema, tableName, null);
    }

    public void addTableToSupportSystem(String systemName, String environmentName, String schema,
            String tableName, String tableXpath) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

////          make this table existing in that system environment
            ensureTableExists(_supportSystems, systemName, environmentName, schema, tableName, tableXpath);

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.etl.xml.mapping.mmmapping.tablecolumnmetadata"));
            // Parameters are bound in the order table, environment, system, which must match the
            // placeholders of the metadata query.
            pstm.setString(1, tableName);
            pstm.setString(2, environmentName);
            pstm.setString(3, systemName);
            rs = (ResultSet) pstm.executeQuery();

            while (rs.next()) {

                String columnName = rs.getString("COLUMN_NAME");
                String dataType = rs.getString("COL_DATATYPE");
                // Convert DataTypes to Lower Case
                dataType = dataType != null ? dataType.toLowerCase() : null;
                String defaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
                String definitionComments = rs.getString("COLUMN_COMMENTS");
                String identityFlag = rs.getString("COL_IDENTITY_FLAG");
                String length = rs.getString("COL_LENGTH");
                String maxValue = rs.getString("MAX_VALUE");
                String minValue = rs.getString("MIN_VALUE");
                String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
                String nullableFlag = rs.getString("COL_NULLABLE_FLAG");
                String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
                String precision = rs.getString("COL_PRECISION");
                String scale = rs.getString("COL_SCALE");
                String tableClass = rs.getString("TABLE_CLASS");
                String columnClass = rs.getString("COLUMN_CLASS");
                String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
                String tableAlias = rs.getString("TABLE_ALIAS");
                String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
                String columnAlias = rs.getString("COLUMN_ALIAS");
                String columnComments = rs.getString("COLUMN_COMMENTS");
                String sdiFlag = rs.getString("SDI_FLAG");
                String sdiDescription = rs.getString("SDI_DESCRIPTION");
                String xpath = rs.getString("XPATH");

                String tableType = rs.getString("TYPE");
                String tableBusEntityType = rs.getString("BUSINESS_ENTITY_TYPE");

                // Every returned column is pooled under the given system, environment and table
                // names; the table name serves as entity uid and the environment business type is
                // "", and COLUMN_COMMENTS fills both the definition and the column comments.
                _supportSystems.createColumnInPool(systemName, environmentName, tableName, columnName,
                        dataType, defaultValue, definitionComments, identityFlag, length,
                        maxValue, minValue, naturalKeyFlag, nullableFlag, percentNullValue,
                        precision, scale, tableClass, columnClass, businessKeyFlag,
                        tableAlias, logicalColumnName, columnAlias, columnComments,
                        sdiFlag, sdiDescription, xpath, tableName, tableType, tableBusEntityType, ""
                );
            }

        } catch (Exception e) {
            // Errors are logged and swallowed; columns pooled before the failure remain in the
            // support map.
            logger.error(e.getMessage());
            return;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

    }

    // ======================================================================
    //  Accessors / Mutators
    // ======================================================================
    public boolean isGenerateUniqueId() {
        return generateUniqueId;
    }

    public void setGenerateUniqueId(boolean aGenerateUniqueId) {
        generateUniqueId = aGenerateUniqueId;
    }

    public void setGenerateGUID(boolean generate) {
        this.generateGUID = generate;
    }

    /**
     * Advances the shared counter by one and returns the new value, so the first call on a fresh
     * instance returns 1.
     */
    public int incrementUniqueCount() {
        uniqueCount++;
        return uniqueCount;
    }

    /**
     * Adds count to the shared counter and returns the new total; a count of 0 only reads the
     * current value.
     */
    public int incrementUniqueCount(int count) {
        uniqueCount += count;
        return uniqueCount;
    }

    /**
     * Reads without advancing; in unique mode this and every other count getter return the same
     * uniqueCount.
     */
    public int getSystemCount() {
        return isGenerateUniqueId() ? uniqueCount : systemCount;
    }

    /**
     * Both branches advance the counter that incrementSystemCount would advance, so the two
     * methods give the same result.
     */
    public int nextSystemCount() {
        return isGenerateUniqueId() ? incrementUniqueCount() : incrementSystemCount();
    }

    public int incrementSystemCount() {
        if (this.isGenerateUniqueId()) {
            return ++uniqueCount;
        } else {
            return ++systemCount;
        }
    }

    public int getEnvironmentCount() {
        return isGenerateUniqueId() ? uniqueCount : environmentCount;
    }

    /**
     * Both branches advance the counter that incrementEnvironmentCount would advance, so the two
     * methods give the same result.
     */
    public int nextEnvironmentCount() {
        return isGenerateUniqueId() ? incrementUniqueCount() : incrementEnvironmentCount();
    }

    public int incrementEnvironmentCount() {
        if (this.isGenerateUniqueId()) {
            return ++uniqueCount;
        } else {
            return ++environmentCount;
        }
    }

    public int getTableCount() {
        return isGenerateUniqueId() ? uniqueCount : tableCount;
    }

    public int nextTableCount() {
        return incrementTableCount();
    }

    /**
     * Both counters first jump by the table preserve count, then the active one steps by one. With
     * a preserve count of 5, tableCount 2 and uniqueCount 10, normal mode returns 8 and leaves
     * uniqueCount at 15; unique mode returns 16 and leaves tableCount at 7.
     */
    public int incrementTableCount() {
        tableCount += MMDBTable.getPreserveCount();
        uniqueCount += MMDBTable.getPreserveCount();
        if (this.isGenerateUniqueId()) {
            return ++uniqueCount;
        } else {
            return ++tableCount;
        }
    }

    public int getColumnCount() {
        return isGenerateUniqueId() ? uniqueCount : columnCount;
    }

    public int nextColumnCount() {
        return incrementColumnCount();
    }

    /**
     * Works like incrementTableCount but uses MMDBColumn's preserve count: with preserve 3,
     * columnCount 4 and uniqueCount 20, normal mode returns 8, while unique mode returns 24.
     */
    public int incrementColumnCount() {
        columnCount += MMDBColumn.getPreserveCount();
        uniqueCount += MMDBColumn.getPreserveCount();
        if (this.isGenerateUniqueId()) {
            return ++uniqueCount;
        } else {
            return ++columnCount;
        }
    }

    /**
     * Always writes the newline; a tab count of zero or less adds no tabs after it.
     */
    public static void printTabsInNewLine(StringBuilder sbu, int tabCount) {
        sbu.append("\n");
        for (int i = 0; i < tabCount; i++) {
            sbu.append("\t");
        }
    }

    /**
     * Elements are appended through their text form with no separator, so the list "a","b" adds
     * "ab"; with printTabs on, a newline and the tabs come first.
     */
    public static void printArrayList(ArrayList al, StringBuilder sbu, boolean printTabs, int tabCount) {

        if (printTabs) {
            printTabsInNewLine(sbu, tabCount);
        }
        for (int i = 0, size = al.size(); i < size; i++) {
            sbu.append(al.get(i));
        }

    }

    public boolean isGenerateGUID() {
        return generateGUID;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }

    /**
     * There is no lower or upper bound; a negative depth simply makes printTabsInNewLine write no
     * tabs.
     */
    public void incrementTabCount() {
        this.tabCount++;
    }

    public void decrementTabCount() {
        this.tabCount--;
    }

    /**
     * Each call returns a new random UUID in upper case; the constructors store one of these as
     * the instance uuid.
     */
    public String generateUUID() {

        return UUID.randomUUID().toString().toUpperCase();
    }

    public static String getAppPath() {
        return appPath;
    }

    /**
     * Static, so the new path is seen by every instance at once.
     */
    public static void setAppPath(String path) {
        MMMappingUtil.appPath = path;
    }

    /**
     * A null validator counts as invalid; otherwise the validator's own isValid decides.
     */
    public boolean isValidObject(MMDBValidator mmdbVal) {

        if (mmdbVal != null && mmdbVal.isValid()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * toFind is compiled as a regular expression, not searched as literal text, so "a.c" also
     * matches "abc"; matches do not overlap, so "aa" in "aaaa" counts 2. An invalid pattern throws
     * PatternSyntaxException.
     */
    public static int countWordOccurence(String source, String toFind) {
        int count = 0;

        Pattern pattern = Pattern.compile(toFind);
        Matcher matcher = pattern.matcher(source);

        while (matcher.find()) {
            count++;
        }

        return count;
    }

    public boolean isTreatLengthAsPrecision() {
        return treatLengthAsPrecision;
    }

    public void setTreatLengthAsPrecision(boolean treatLengthAsPrecision) {
        this.treatLengthAsPrecision = treatLengthAsPrecision;
    }

    public static int getPreserveCount() {
        return preserveCount;
    }

    public static void setPreserveCount(int aPreserveCount) {
        preserveCount = aPreserveCount;
    }

    public MMSystemMap getSourceSystems() {
        return _sourceSystems;
    }

    public MMSystemMap getTargetSystems() {
        return _targetSystems;
    }

    public MMSystemMap getSupportSystems() {
        return _supportSystems;
    }

    public void setSourceSystems(MMSystemMap _sourceSystems) {
        this._sourceSystems = _sourceSystems;
    }

    public void setTargetSystems(MMSystemMap _targetSystems) {
        this._targetSystems = _targetSystems;
    }

    public void setSupportSystems(MMSystemMap _supportSystems) {
        this._supportSystems = _supportSystems;
    }

    /**
     * Returns the live values view of the mapping map, so mappings added later show up through it,
     * in HashMap order.
     */
    public Iterable<MMMapping> getMappings() {
        return _hmMappings.values();
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * Values other than the three listed types change nothing; the setting is read by fillMappings
     * during the metadata adjustment pass.
     */
    public void setAddUnsuedMetadata(MMSystemMap.Type type, boolean val) {
        switch (type) {
            case SOURCE_MAP:
                _sourceSystems.setAddUnusedColumns(val);
                break;
            case TARGET_MAP:
                _targetSystems.setAddUnusedColumns(val);
                break;
            case SUPPORT_MAP:
                _supportSystems.setAddUnusedColumns(val);
                break;
        }

    }

    /**
     * Same dispatch as the unused-column setting; it must be set before fillMappings to affect the
     * metadata pass.
     */
    public void setFillMetadata(MMSystemMap.Type type, boolean val) {
        switch (type) {
            case SOURCE_MAP:
                _sourceSystems.setFillMetadata(val);
                break;
            case TARGET_MAP:
                _targetSystems.setFillMetadata(val);
                break;
            case SUPPORT_MAP:
                _supportSystems.setFillMetadata(val);
                break;
        }
    }

    /**
     * Fill mappings to MMFrameWork with Empty mappings
     *
     * @param mappingIds
     */
    private void fillEmptyMappings(String mappingIds) {
        // "12,15" registers keys "12" and "15" with blank mappings. Integer.parseInt throws
        // NumberFormatException for pieces such as " 15" or for an empty id list, and a repeated
        // id replaces the earlier blank mapping under the same key.
        for (String mappingId : mappingIds.split(",")) {
            if (mappingId == null) {
                continue;
            }
            MMMapping mapping = new MMMapping(this);
            mapping.getMappingInfo().setMappingId(Integer.parseInt(mappingId));
            _hmMappings.put(mappingId, mapping);
        }
    }
}
