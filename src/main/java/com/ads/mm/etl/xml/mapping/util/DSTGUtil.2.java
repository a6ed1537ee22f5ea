package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Helper that writes the DataStage stage list and stage definitions for a mapping. Everything it
 * keeps is held in class-level static fields, so the lists and flags are shared by every call and
 * every thread using this class.
 */
public class DSTGUtil {

    /**
     * Job type "3" picks the branches that look up the stage type by the environment's DBMS type
     * in DSTG_TYPE_MAP. Any other value falls back to "CSeqFileStage" for CSV and to the "DEFAULT"
     * entry for everything else.
     */
    private static String DSTG_JOBTYPE_ID = "3";
        private static final HashMap DSTG_TYPE_MAP = new HashMap();

        /**
         * Each of these maps is keyed by a stage id such as "VOS3" or "VOLk0". LinkedHashMap keeps
         * insertion order, so later definitions are emitted in the same order the stages were
         * listed.
         */
        private static LinkedHashMap SRC_DSTG_LIST = new LinkedHashMap();
        private static LinkedHashMap TRG_DSTG_LIST = new LinkedHashMap();
        private static LinkedHashMap TRANSFRMER_DSTG_LIST = new LinkedHashMap();
        private static LinkedHashMap LOOKUP_DSTG_LIST = new LinkedHashMap();
        /**
         * LOOKUP_PARENT_LIST maps a source stage to its lookup stage, and LOOKUP_PARTNER_LIST maps
         * the lookup stage back to the source stage. The two always share the same index n ("VOS
         * n" and "VOLk n").
         */
        private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();
        private static LinkedHashMap LOOKUP_PARTNER_LIST = new LinkedHashMap();
        private static LinkedHashMap LOOKUP_TABLES_LIST = new LinkedHashMap();
        /**
         * These flags start true and are set to false when a table is seen. They are read again
         * later in the same call to decide on placeholder stages and transformers.
         */
        private static boolean srcEmpty = true;
        private static boolean trgEmpty = true;
        /**
         * Set at the end of buildStagesInfo but read near its start, so the clubbing step uses the
         * value left by the previous call.
         */
        private static boolean multiSource = false;
        private static String finalTrStgId = "";
        private static boolean useExtractSQL = false;

    /**
     * Builds four pipe-separated lists that must stay parallel: stage ids, X positions, Y
     * positions and stage types. Every stage appends exactly one item to each list. The first item
     * has no leading "|", and every later item has one. Source, target and transformer stages all
     * draw ids from one running counter. Example with two source tables and one target table:
     * sources are VOS0 and VOS1, the target is VOS2, and the transformers are VOS3 and VOS4. The
     * returned SeriesHelper records where each series starts and the counts reached.
     */
    private static SeriesHelper buildStagesInfo(StringBuilder sbu,MMMapping mapping) throws Exception {
        SeriesHelper seriesHelper = new SeriesHelper();
        int dstgsCount = 0, trgCnt = 0,trCount = 0;
        int targetSeriesStartNum=0,transformationSeriesStartNum=0;
        String stageList = "";
        int stageXPos = 50;
        int stageYPos = 150;
        String stageXPosStr = "";
        String stageYPosStr = "";
        String stageTypeList = "";
        // Written to NextStageID as dstgsCount + 2, where dstgsCount counts source and target
        // tables only.
        int nextIdCount = 0;

        // Positions of the lookup stages (lk) and of the lookup table stages (lkt)
        int lkstageXPos = 150;
        // Lookup stages start at (150, 75) and move down 150 for each later source. Lookup-table
        // stages start at (150, 0) and move down 100 only for lookups of sources after the first.
        // All lookup tables of the first source therefore share Y = 0.
        int lkstageYPos = 75;
        int lktstageXPos = 150;
        int lktstageYPos = 0;

        // club all source systems for DataStage.
        if (DSTG_JOBTYPE_ID.equals("3") && multiSource) {
            // Because multiSource still holds the previous call's result here, the first call on a
            // fresh class never clubs.
            mapping.clubSourceSystemsForDataStage(true);
        }

        // Nothing is emitted unless sources, targets and transformations are all present. Inside
        // this block the per-list isEmpty checks are therefore always true.
        if (!mapping.getSourceSystems().isEmpty() && !mapping.getTargetSystems().isEmpty() && !mapping.getTransformations().isEmpty()) {
            // Set DataStage stage list elements
            // Add list for Source DSTGs.
            if (!mapping.getSourceSystems().isEmpty()) {
                MMDBSystem mmdbSystem = null;
                MMDBEnvironment mmdbEnvironment = null;
                MMDBTable mmdbTable = null;
                int i = 1;
                Iterator itrSys = mapping.getSourceSystems().values().iterator();
                while (itrSys.hasNext()) {
                    mmdbSystem = (MMDBSystem) itrSys.next();
                    if (mmdbSystem == null) {
                        continue;
                    } else {
                        Iterator itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
                        while (itrEnv.hasNext()) {
                            mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
                            // Environments that are null or have a blank name are skipped without
                            // raising an error. Only an environment with a real table and a null
                            // DBMS type throws.
                            if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                                continue;
                            } else {
                                Iterator itrTab = mmdbEnvironment.getTableMap().values().iterator();
                                while (itrTab.hasNext()) {
                                    mmdbTable = (MMDBTable) itrTab.next();
                                    if (mmdbTable == null) {
                                        continue;
                                    } else {
                                        if (mmdbEnvironment.getDBMSType() == null) {
                                            throw new Exception("Environment not found in source system ");
                                        }
                                        srcEmpty = false;
                                        // dstgsCount is 0 only for the first source table, which
                                        // is the only item written without a leading "|".
                                        if (dstgsCount == 0) {
                                            stageList = stageList + "VOS" + dstgsCount;
                                            stageXPosStr = stageXPosStr + stageXPos;
                                            stageYPosStr = stageYPosStr + stageYPos;
                                            // With extract SQL, a non-CSV source in job type 3
                                            // gets the "SqlServer" stage type whatever its own
                                            // DBMS type is.
                                            if (!useExtractSQL) {
                                                if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                    stageTypeList = stageTypeList + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                                } else {
                                                    if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                        stageTypeList = stageTypeList + "CSeqFileStage";
                                                    } else {
                                                        stageTypeList = stageTypeList + DSTG_TYPE_MAP.get("DEFAULT");
                                                    }
                                                }
                                            } else {
                                                if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                    if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                        stageTypeList = stageTypeList + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                                    } else {
                                                        stageTypeList = stageTypeList + "CSeqFileStage";
                                                    }
                                                } else {
                                                    if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                        stageTypeList = stageTypeList + DSTG_TYPE_MAP.get("SqlServer");
                                                    } else {
                                                        stageTypeList = stageTypeList + DSTG_TYPE_MAP.get("DEFAULT");
                                                    }
                                                }
                                            }

                                            // The source id uses the same index as its lookup
                                            // ("VOLk" + n) and as the key in LOOKUP_TABLES_LIST.
                                            SRC_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);

                                            // In case of Lookups, add a lookup stage and one stage per lookup table
                                            if (checkLookup(mmdbTable)) {

                                                stageList = stageList + "|VOLk" + dstgsCount;
                                                stageXPosStr = stageXPosStr + "|" + lkstageXPos;
                                                stageYPosStr = stageYPosStr + "|" + lkstageYPos;
                                                // A lookup stage always takes the "DEFAULT" stage
                                                // type. Its lookup-table stages take the type of the
                                                // source's DBMS in job type 3.
                                                stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get("DEFAULT");

                                                HashMap whichSrc = new HashMap();
                                                whichSrc.put("VOS" + dstgsCount, new Integer(dstgsCount));
                                                LOOKUP_DSTG_LIST.put("VOLk" + dstgsCount, whichSrc);
                                                LOOKUP_PARENT_LIST.put("VOS" + dstgsCount, "VOLk" + dstgsCount);
                                                LOOKUP_PARTNER_LIST.put("VOLk" + dstgsCount, "VOS" + dstgsCount);

                                                // find out how many and which lookups use this table
                                                LinkedHashMap allLookups = findALLLookupsPERTable(mapping, mmdbTable);
                                                // and update LOOKUP_TABLES_LIST
                                                LOOKUP_TABLES_LIST.put("VOS" + dstgsCount, allLookups);
                                                // add each Lookup table stage
                                                Iterator keyIt = allLookups.keySet().iterator();
                                                // Lookup-table stage ids come from the keys returned
                                                // by findALLLookupsPERTable, not from the VOS
                                                // counter, so they do not advance dstgsCount.
                                                String stgId = "";

                                                // The four builders are copied back into the strings
                                                // after the loop, so the lists stay aligned even
                                                // when the table has no lookups.
                                                StringBuilder sb_stageList = new StringBuilder(stageList);
                                                StringBuilder sb_stageXPosStr = new StringBuilder(stageXPosStr);
                                                StringBuilder sb_stageYPosStr = new StringBuilder(stageYPosStr);
                                                StringBuilder sb_stageTypeList = new StringBuilder(stageTypeList);
                                                while (keyIt.hasNext()) {
                                                    stgId = (String) keyIt.next();
                                                    sb_stageList.append("|").append(stgId);
                                                    sb_stageXPosStr.append("|").append(lktstageXPos);
                                                    sb_stageYPosStr.append("|").append(lktstageYPos);
                                                    if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                        sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType()));
                                                    } else {
                                                        sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get("DEFAULT"));
                                                    }
                                                }
                                                // Persist this
                                                stageList = sb_stageList.toString();
                                                stageXPosStr = sb_stageXPosStr.toString();
                                                stageYPosStr = sb_stageYPosStr.toString();
                                                stageTypeList = sb_stageTypeList.toString();
                                            }
                                        } else {
                                            // Source stages after the first one
                                            if (!useExtractSQL) {
                                                stageList = stageList + "|VOS" + dstgsCount;
                                                stageXPosStr = stageXPosStr + "|" + stageXPos;
                                                // Each later source moves down 150 from the first
                                                // source's Y of 150, giving 300, 450 and so on.
                                                stageYPos = stageYPos + 150;
                                                stageYPosStr = stageYPosStr + "|" + stageYPos;
                                                if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                    stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                                } else {
                                                    if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                        stageTypeList = stageTypeList + "|CSeqFileStage";
                                                    } else {
                                                        stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get("DEFAULT");
                                                    }
                                                }

                                                SRC_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);
                                                // In case of Lookups, add a lookup stage and one stage per lookup table
                                                if (checkLookup(mmdbTable)) {

                                                    stageList = stageList + "|VOLk" + dstgsCount;
                                                    lkstageYPos = lkstageYPos + 150;
                                                    stageXPosStr = stageXPosStr + "|" + lkstageXPos;
                                                    stageYPosStr = stageYPosStr + "|" + lkstageYPos;
                                                    stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get("DEFAULT");

                                                    HashMap whichSrc = new HashMap();
                                                    whichSrc.put("VOS" + dstgsCount, new Integer(dstgsCount));
                                                    LOOKUP_DSTG_LIST.put("VOLk" + dstgsCount, whichSrc);
                                                    LOOKUP_PARENT_LIST.put("VOS" + dstgsCount, "VOLk" + dstgsCount);
                                                    LOOKUP_PARTNER_LIST.put("VOLk" + dstgsCount, "VOS" + dstgsCount);

                                                    // find out how many and which lookups use this table
                                                    LinkedHashMap allLookups = findALLLookupsPERTable(mapping, mmdbTable);
                                                    // and update LOOKUP_TABLES_LIST
                                                    LOOKUP_TABLES_LIST.put("VOS" + dstgsCount, allLookups);
                                                    // add each Lookup table stage
                                                    Iterator keyIt = allLookups.keySet().iterator();
                                                    String stgId = "";
                                                    StringBuilder sb_stageList = new StringBuilder(stageList);
                                                    StringBuilder sb_stageXPosStr = new StringBuilder(stageXPosStr);
                                                    StringBuilder sb_stageYPosStr = new StringBuilder(stageYPosStr);
                                                    StringBuilder sb_stageTypeList = new StringBuilder(stageTypeList);
                                                    while (keyIt.hasNext()) {
                                                        stgId = (String) keyIt.next();
                                                        sb_stageList.append("|").append(stgId);
                                                        lktstageYPos = lktstageYPos + 100;
                                                        sb_stageXPosStr.append("|").append(lktstageXPos);
                                                        sb_stageYPosStr.append("|").append(lktstageYPos);
                                                        if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType()));
                                                        } else {
                                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get("DEFAULT"));
                                                        }
                                                    }
                                                    // Persist this
                                                    stageList = sb_stageList.toString();
                                                    stageXPosStr = sb_stageXPosStr.toString();
                                                    stageYPosStr = sb_stageYPosStr.toString();
                                                    stageTypeList = sb_stageTypeList.toString();
                                                }
                                            }
                                        }
                                        // Counts every non-null source table, whether or not a
                                        // stage was written for it.
                                        dstgsCount++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Targets sit in a column at X = 850. The first target is at Y = 50 only when there
            // are no sources; otherwise the first target is at 150.
            stageXPos = 850;
            stageYPos = 50;

            // Add list for Target DSTGs.
            trgCnt = dstgsCount;
            targetSeriesStartNum=trgCnt;
            if (!mapping.getTargetSystems().isEmpty()) {

                MMDBSystem mmdbSystem = null;
                MMDBEnvironment mmdbEnvironment = null;
                MMDBTable mmdbTable = null;

                Iterator itrSys = mapping.getTargetSystems().values().iterator();
                while (itrSys.hasNext()) {
                    mmdbSystem = (MMDBSystem) itrSys.next();
                    if (mmdbSystem == null) {
                        continue;
                    } else {
                        Iterator itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
                        while (itrEnv.hasNext()) {

                            mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
                            if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                                continue;
                            } else {
                                Iterator itrTab = mmdbEnvironment.getTableMap().values().iterator();
                                while (itrTab.hasNext()) {
                                    mmdbTable = (MMDBTable) itrTab.next();
                                    if (mmdbTable == null) {
                                        continue;
                                    } else {
                                        if (mmdbEnvironment.getDBMSType() == null) {
                                            throw new Exception("Environment not found in target system ");
                                        }
                                        trgEmpty = false;
                                        // True only when no source table produced an id, so the
                                        // target becomes the first list item.
                                        if (dstgsCount == 0) {
                                            stageList = stageList + "VOS" + dstgsCount;
                                            stageXPosStr = stageXPosStr + stageXPos;
                                            stageYPosStr = stageYPosStr + stageYPos;
                                            if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                // This check repeats the one above and cannot fail
                                                // here.
                                                if (mmdbEnvironment.getDBMSType() == null) {
                                                    throw new Exception("Environment not found in target system ");
                                                }
                                                stageTypeList = stageTypeList + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                            } else {
                                                if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                    stageTypeList = stageTypeList + "CSeqFileStage";
                                                } else {
                                                    stageTypeList = stageTypeList + DSTG_TYPE_MAP.get("DEFAULT");
                                                }
                                            }
                                            TRG_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);
                                        } else {
                                            // trgCnt equals dstgsCount at this point, since both
                                            // advance together after sources end.
                                            stageList = stageList + "|VOS" + trgCnt;
                                            stageXPosStr = stageXPosStr + "|" + stageXPos;
                                            stageYPos = stageYPos + 100;
                                            stageYPosStr = stageYPosStr + "|" + stageYPos;

                                            if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                                                if (mmdbEnvironment.getDBMSType() == null) {
                                                    throw new Exception("Environment not found in target system ");
                                                }
                                                stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                            } else {
                                                if (mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) {
                                                    stageTypeList = stageTypeList + "|CSeqFileStage";
                                                } else {
                                                    stageTypeList = stageTypeList + "|" + DSTG_TYPE_MAP.get("DEFAULT");
                                                }
                                            }
                                            TRG_DSTG_LIST.put("VOS" + trgCnt, mmdbTable);
                                        }
                                        // trgCnt and dstgsCount move in step, so after this loop
                                        // trgCnt is the first free id.
                                        trgCnt++;
                                        dstgsCount++;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // In case of no Target DSTG - add element
            if (!srcEmpty && trgEmpty) {
                stageList = stageList + "|VOS" + dstgsCount;
                stageXPos += 100;
                stageXPosStr = stageXPosStr + "|" + stageXPos;
                stageYPos += 100;
                stageYPosStr = stageYPosStr + "|" + stageYPos;
                stageTypeList = stageTypeList + "|ID_PALETTEUNATTACHEDDST";
                MMDBTable emptyTab = new MMDBTable(mapping.getMappingUtil(), "EMPTY");
                MMDBEnvironment emptyEnv = new MMDBEnvironment(mapping.getMappingUtil(), "EMPTY");
                emptyEnv.setDBMSType("ID_PALETTEUNATTACHEDDST");
                emptyTab.setParentEnvironment(emptyEnv);
                TRG_DSTG_LIST.put("VOS" + dstgsCount, emptyTab);
            }

            // In case of no Source DSTG - add element
            if (srcEmpty && !trgEmpty) {
                stageList = stageList + "|VOS" + dstgsCount;
                stageXPos += 100;
                stageXPosStr = stageXPosStr + "|" + stageXPos;
                stageYPos += 100;
                stageYPosStr = stageYPosStr + "|" + stageYPos;
                stageTypeList = stageTypeList + "|ID_PALETTEUNATTACHEDSRC";
                MMDBTable emptyTab = new MMDBTable(mapping.getMappingUtil(), "EMPTY");
                MMDBEnvironment emptyEnv = new MMDBEnvironment(mapping.getMappingUtil(), "EMPTY");
                emptyEnv.setDBMSType("ID_PALETTEUNATTACHEDSRC");
                emptyTab.setParentEnvironment(emptyEnv);
                SRC_DSTG_LIST.put("VOS" + dstgsCount, emptyTab);
            }

            // Add list for Transformation DSGTs.
            stageXPos = 300;
            stageYPos = 0;
            trCount = trgCnt;
            transformationSeriesStartNum = trCount;
            if (!srcEmpty && !trgEmpty && !mapping.getSourceSystems().isEmpty())
            {
                MMDBSystem mmdbSystem = null;
                MMDBEnvironment mmdbEnvironment = null;
                MMDBTable mmdbTable = null;
                Iterator itrSys = mapping.getSourceSystems().values().iterator();
                while (itrSys.hasNext()) {
                    mmdbSystem = (MMDBSystem) itrSys.next();
                    if (mmdbSystem == null) {
                        continue;
                    } else {
                        Iterator itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
                        while (itrEnv.hasNext()) {
                            mmdbEnvironment = (MMDBEnvironment) itrEnv.next();
                            if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                                continue;
                            } else {
                                Iterator itrTab = mmdbEnvironment.getTableMap().values().iterator();
                                while (itrTab.hasNext()) {
                                    mmdbTable = (MMDBTable) itrTab.next();
                                    if (mmdbTable == null) {
                                        continue;
                                    } else {
                                        stageList = stageList + "|VOS" + trCount;
                                        stageXPosStr = stageXPosStr + "|" + stageXPos;
                                        stageYPos = stageYPos + 100;
                                        stageYPosStr = stageYPosStr + "|" + stageYPos;

                                        stageTypeList = stageTypeList + "|CTransformerStage";
                                        TRANSFRMER_DSTG_LIST.put("VOS" + trCount, mmdbTable);

                                        // With extract SQL a multi-source mapping gets a single transformer
                                        if (isMultiSource(mapping) && useExtractSQL) {

                                            break;
                                        }
                                        trCount++;
                                    }
                                }
                                // Repeated at each nesting level, because break only leaves the
                                // innermost loop.
                                if (isMultiSource(mapping) && useExtractSQL) {

                                    break;
                                }
                            }
                        }
                        if (isMultiSource(mapping) && useExtractSQL) {

                            break;
                        }
                    }
                }
            }

            stageXPos = 500;
            stageYPos = 200;

            // Stored for the next call, where it drives clubbing of source systems.
            if (isMultiSource(mapping)) {
                multiSource = true;
            } else {
                multiSource = false;
            }

            if (multiSource) {
                // Id one past the last source/target id, which is the same value as the first
                // transformer id.
                finalTrStgId = "VOS" + dstgsCount;
            }

            nextIdCount = dstgsCount + 2;
            sbu.append("             <Property Name=\"StageList\">" + stageList + "</Property>\n");
            sbu.append("             <Property Name=\"StageXPos\">" + stageXPosStr + "</Property>\n");
            sbu.append("             <Property Name=\"StageYPos\">" + stageYPosStr + "</Property>\n");
            sbu.append("             <Property Name=\"StageTypes\">" + stageTypeList + "</Property>\n");
            sbu.append("             <Property Name=\"NextStageID\">" + nextIdCount + "</Property>\n");
        }
        // Written even when the outer condition failed; in that case all counters are 0.
        seriesHelper.setSourceCounter(dstgsCount);
        seriesHelper.setTargetCounter(trgCnt);
        seriesHelper.setTargetStartNumber(targetSeriesStartNum);
        seriesHelper.setTransformationCounter(trCount);
        seriesHelper.setTransformationStartNumber(transformationSeriesStartNum);
        return seriesHelper;
    }

    /**
     * Emits the definition of each stage in SRC_DSTG_LIST ("SOURCE") or TRG_DSTG_LIST (any other
     * type), in insertion order. A non-empty optionalStgType overrides the type looked up from the
     * DBMS type. Stage types that match no branch produce no output.
     */
    private static void buildStagesDef(StringBuilder sbu,MMMapping mapping, String type,SeriesHelper seriesHelper, String optionalStgType) //type- SOURCE or any other value for TARGET
    {
        // The guard tests the source list even when targets are being written, so targets are
        // emitted only if some source stage was recorded.
        if (SRC_DSTG_LIST.size() != 0) {

            MMDBEnvironment envObj = null;
            MMDBTable mmdbTable = null;
            Set<Map.Entry> entry = null;

            if (type.equalsIgnoreCase("SOURCE")) {
                entry = SRC_DSTG_LIST.entrySet();
            } else {
                entry = TRG_DSTG_LIST.entrySet();
            }

            // Passed to the file and DRS builders as a 1-based position within this call's list.
            // It restarts at 1 on each call.
            int srcCount = 1;
            String stgId = null;
            String stgType = "";

            for (Map.Entry stageIds : entry) {

                stgId = (String) stageIds.getKey();
                if (type.equalsIgnoreCase("SOURCE")) {
                    mmdbTable = (MMDBTable) SRC_DSTG_LIST.get(stgId);
                } else {
                    mmdbTable = (MMDBTable) TRG_DSTG_LIST.get(stgId);
                }
                // Placeholder tables get their environment from setParentEnvironment in
                // buildStagesInfo, so this also holds for them.
                envObj = mmdbTable.getParentEnvironment();

                if (optionalStgType != null && !optionalStgType.equals("")) {
                    stgType = optionalStgType;
                } else {
                    stgType = (String) DSTG_TYPE_MAP.get(envObj.getDBMSType());
                }
                if (stgType.equalsIgnoreCase("CSeqFileStage")) {
                    buildFileComponent(sbu,mapping, stgId, mmdbTable, type, srcCount,seriesHelper);
                } else if (stgType.equalsIgnoreCase("CCustomStage")) {
                    // For CCustomStage, file-like DBMS types are built as file components.
                    // Database types are built as ODBC in job type 3 and as DRS otherwise.
                    if (envObj.getDBMSType().equalsIgnoreCase("CSV") || envObj.getDBMSType().equalsIgnoreCase("MDB") || envObj.getDBMSType().equalsIgnoreCase("XSD") || envObj.getDBMSType().equalsIgnoreCase("CWM_XMI_v1.1") || envObj.getDBMSType().equalsIgnoreCase("ERWin") || envObj.getDBMSType().equalsIgnoreCase("DSV") || envObj.getDBMSType().equalsIgnoreCase("JSON") || envObj.getDBMSType().equalsIgnoreCase("XMI")) {
                        buildFileComponent(sbu,mapping, stgId, mmdbTable, type, srcCount,seriesHelper);
                    } else {
                        if (DSTG_JOBTYPE_ID.equalsIgnoreCase("3")) {
                            buildODBCComponent(sbu, stgId, mmdbTable, type);
                        } else {
                            buildDRSComponent(sbu,mapping, stgId, mmdbTable, type, srcCount,seriesHelper);
                        }
                    }

                } else if (stgType.equalsIgnoreCase("CCustomStage.DRS")) {
                    buildDRSComponent(sbu,mapping, stgId, mmdbTable, type, srcCount,seriesHelper);
                } else if (stgType.equalsIgnoreCase("ID_PALETTEUNATTACHEDSRC")) {
                    buildSRCEmptyComponent(sbu, stgId);
                } else if (stgType.equalsIgnoreCase("ID_PALETTEUNATTACHEDDST")) {
                    buildDSTEmptyComponent(sbu, stgId);
                }
                srcCount++;
            }
        }
    }
}
