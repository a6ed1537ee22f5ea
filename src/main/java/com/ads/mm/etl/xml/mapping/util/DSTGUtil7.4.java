package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DSTGUtil7
{
  /**
   * Maps a column's data type to the SqlType code written for output columns; types with no entry
   * fall back to 12.
   */
  private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();
  /**
   * Every branch in this class compares against "3", so with this value the CustomStage /
   * PxSequentialFile layout is always chosen and the SeqFileStage / CSeqFileStage branches are not
   * taken.
   */
  private static String DSTG_JOBTYPE_ID = "3";


  /**
   * Raw map from a parent stage id to the stage that should be the Partner of that stage's output
   * link when the table is a lookup.
   */
  private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();

  /**
   * These flags are static and shared by every call, so they describe the mapping currently being
   * generated and must be set before the stages are built; concurrent generation would mix their
   * values.
   */
  private static boolean srcEmpty = true;

  private static boolean trgEmpty = true;

  private static boolean multiSource = false;

  private static String finalTrStgId = "";

  private static boolean useExtractSQL = false;

  /**
   * Appends the input link record of a target database stage; stgId is used as the record
   * identifier and cnt is not read.
   */
  private static void buildDRSComponentInputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable, int cnt)
  {
    sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
    sbu.append("            <Property Name=\"Name\">T_" + mmdbTable.getTableName() + "_Link</Property>\n");
    // The two Partner branches are exclusive because the first needs trgEmpty and the second needs
    // !trgEmpty, so at most one Partner property is written; with a target but no source, none is
    // written.
    if(trgEmpty)
      sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");

    if(!srcEmpty && !trgEmpty)
    {
      // In the multi-source case the partner is whatever finalTrStgId holds when this runs, so
      // that field must be set before this pin is built; otherwise the empty initial value is
      // written.
      if(multiSource)
        sbu.append("          <Property Name=\"Partner\">" + finalTrStgId + "</Property>\n");
      else
        sbu.append("          <Property Name=\"Partner\">VOTr1</Property>\n");
    }

    sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
    sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
    sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
    sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">TABLE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">" + mmdbTable.getTableName() + "</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">ISCASESENS</Property>\n");
    sbu.append("                   <Property Name=\"Value\">No</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">GENSQL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">USERSQL</Property>\n");
    // The table name is placed in parentheses where a column list would go, and a single ?
    // placeholder is written whatever the table's columns are.
    sbu.append("                   <Property Name=\"Value\">INSERT INTO (" + mmdbTable.getTableName() + ") VALUES (?)</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">ARRAYSIZE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">1</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">TRANSSIZE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">0</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">CREATETABLE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">No</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">GENCREATEDDL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">USERCREATEDDL</Property>\n");
    sbu.append("                   <Property Name=\"Value\" PreFormatted=\"1\">CREATE TABLE TEST ( userId INTEGER NOT NULL )</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">DROPTABLE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">No</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">GENDROPDDL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">Yes</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">USERDROPDDL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">DROP TABLE TEST</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">STORAGERULE</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">DODELETE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">No</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">DOUPDATE</Property>\n");
    sbu.append("                   <Property Name=\"Value\">Insert rows</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">TREATWARNASFATAL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">NO</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">TX_ISO_LEVEL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">Read Committed</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">BEFORESQL</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">CONTBEFORESQL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">YES</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">AFTERSQL</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("               <SubRecord>\n");
    sbu.append("                   <Property Name=\"Name\">CONTAFTERSQL</Property>\n");
    sbu.append("                   <Property Name=\"Value\">YES</Property>\n");
    sbu.append("               </SubRecord>\n");
    sbu.append("            </Collection>\n");
    sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
    sbu.append("                    <Property Name=\"Value\">1</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("            </Collection>\n");
    sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
    sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
    sbu.append("        </Record>\n");
  }

  /**
   * Appends one file stage record for a SOURCE or TARGET table, followed by its single link record
   * with id stgId + "P1". Any other intputType still produces the stage record but no pin
   * properties and no link record.
   */
  private static void buildFileComponent(StringBuilder sbu, MMMapping mmMapping, String stgId, MMDBTable mmdbTable, String intputType, int stgCnt)
  {
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
      sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
    else
      sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"SeqFileStage\" Readonly=\"0\">\n");
    // The multi-table dataset name applies only when extract SQL is on, the mapping has several
    // sources and this stage is a SOURCE; a TARGET stage always keeps the environment-and-table
    // name even under the same two flags.
    if(( (useExtractSQL) && (isMultiSource(mmMapping)) )  && ( intputType.equalsIgnoreCase("SOURCE")))
      sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET</Property>\n");
    else
      sbu.append("            <Property Name=\"Name\">" + mmdbTable.getParentEnvironment().getEnvironmentName() + "_" + mmdbTable.getTableName() + "</Property>\n");
    // NextID is 2 because the stage owns exactly one link, P1.
    sbu.append("            <Property Name=\"NextID\">2</Property>\n");
    // The pin property name depends on direction: a source file writes rows out, so its link is an
    // output pin; a target file receives rows on an input pin.
    if (intputType.equalsIgnoreCase("SOURCE"))
    {
      sbu.append("         <Property Name=\"OutputPins\">" + stgId + "P1</Property>\n");
    }
    else if (intputType.equalsIgnoreCase("TARGET"))
    {
      sbu.append("         <Property Name=\"InputPins\">" + stgId + "P1</Property>\n");
    }
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
      sbu.append("            <Property Name=\"StageType\">PxSequentialFile</Property>\n");
    else
      sbu.append("            <Property Name=\"StageType\">CSeqFileStage</Property>\n");
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
    {
      sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
      sbu.append("                <SubRecord>\n");
      sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
      sbu.append("                    <Property Name=\"Name\">Execmode</Property>\n");
      sbu.append("                </SubRecord>\n");
      sbu.append("                <SubRecord>\n");
      sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
      sbu.append("                    <Property Name=\"Name\">Preserve</Property>\n");
      sbu.append("                </SubRecord>\n");
      sbu.append("            </Collection>\n");
    }
    else
    {
      sbu.append("            <Property Name=\"UnixFormat\">2</Property>\n");
      sbu.append("            <Property Name=\"PipeStage\">0</Property>\n");
      sbu.append("            <Property Name=\"UnicodeBOM\">1</Property>\n");
      sbu.append("            <Property Name=\"UnicodeSwapped\">1</Property>\n");
      sbu.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
      sbu.append("            <Property Name=\"WithFilter\">0</Property>\n");
    }
    sbu.append("        </Record>\n");
    // The link record is appended after the closing stage record, so the stage and its link sit
    // side by side at the same level in the output.
    if (intputType.equalsIgnoreCase("SOURCE"))
    {
      buildFileComponentOutputPin(sbu, mmMapping, stgId + "P1", mmdbTable, stgCnt, stgId);
    }
    else if (intputType.equalsIgnoreCase("TARGET"))
    {
      buildFileComponentInputPin(sbu, stgId + "P1", mmdbTable, stgCnt);
    }
  }

  /**
   * Appends the output link record of a source file stage, including one column entry per non-null
   * column of the table. stgId is the link id; parentStgId is the owning stage's id and is used
   * only for the lookup partner.
   */
  private static void buildFileComponentOutputPin(StringBuilder sbu, MMMapping mmMapping, String stgId, MMDBTable mmdbTable, int cnt, String parentStgId)
  {
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
      sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");
    else
      sbu.append("        <Record Identifier=\"" + stgId + "\" Type=\"SeqOutput\" Readonly=\"0\">\n");
    // Unlike the stage name, the link name here does not check the input type; this method is only
    // reached for SOURCE stages, so the two names stay paired as MULTI_TABLES_DATASET and
    // MULTI_TABLES_DATASET_Link.
    if( (useExtractSQL) && (isMultiSource(mmMapping)) )
      sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
    else  sbu.append("            <Property Name=\"Name\">S_" + mmdbTable.getTableName() + "_Link</Property>\n");
    // A source with no target side links straight to VOT1; when srcEmpty is true and trgEmpty is
    // also true, no Partner property is written at all.
    if( (srcEmpty) && (!trgEmpty) )
    {
      sbu.append("          <Property Name=\"Partner\">VOT1</Property>\n");
    }

    // With both sides present the partner is either the stage recorded for this parent stage id in
    // LOOKUP_PARENT_LIST, when the table is a lookup, or the transformer numbered by cnt, e.g. cnt
    // 2 gives VOTr2.
    if(!srcEmpty && !trgEmpty)
    {
      // The lookup partner is keyed by parentStgId, the stage id without the P1 suffix, so entries
      // in LOOKUP_PARENT_LIST must use that bare id; a missing entry makes get return null, and
      // string concatenation then writes the literal text null as the partner.
      if(checkLookup(mmdbTable))  sbu.append("          <Property Name=\"Partner\">" + LOOKUP_PARENT_LIST.get(parentStgId) + "</Property>\n");
      else sbu.append("          <Property Name=\"Partner\">VOTr"+cnt+"</Property>\n");
    }
    if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
    {
      sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">schema</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">selection</Property>\n");
      sbu.append("                   <Property Name=\"Value\">file</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      // These backslash sequences are written literally and must stay byte for byte as they are.
      sbu.append("                   <Property Name=\"Name\">file\\(20)</Property>\n");
      sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)file \\(2)DEFINE_FILE_NAME\\(2)0</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">keepPartitions</Property>\n");
      sbu.append("                   <Property Name=\"Value\">False</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">missingFile</Property>\n");
      sbu.append("                   <Property Name=\"Value\">0</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">rejects</Property>\n");
      sbu.append("                   <Property Name=\"Value\">continue</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">reportProgress</Property>\n");
      sbu.append("                   <Property Name=\"Value\">continue</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">firstLineColumnNames</Property>\n");
      sbu.append("                   <Property Name=\"Value\">True</Property>\n");
      sbu.append("               </SubRecord>\n");
      sbu.append("            </Collection>\n");
    }
    else
    {
      sbu.append("          <Property Name=\"FileName\">DEFINE_FILE_NAME</Property>\n");
      sbu.append("          <Property Name=\"ColDelim\">,</Property>\n");
      sbu.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
      sbu.append("          <Property Name=\"ColHeaders\">0</Property>\n");
      sbu.append("          <Property Name=\"FixedWidth\">0</Property>\n");
      sbu.append("          <Property Name=\"ColSpace\">0</Property>\n");
      sbu.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
      sbu.append("          <Property Name=\"Readtimeout\">0</Property>\n");
    }


    sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
    MMColumnMap mmColumnMap = mmdbTable.getColumnMap();
    MMDBColumn mmdbColumn = null;
    // Columns are emitted in the order the column map's values iterate; null entries are skipped
    // so they leave no empty SubRecord.
    Iterator itrCol = mmColumnMap.values().iterator();
    while (itrCol.hasNext())
    {
      mmdbColumn = (MMDBColumn)itrCol.next();
      if (mmdbColumn == null) continue;

      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">" + mmdbColumn.getColumnName() + "</Property>\n");
      // Unknown or null data types fall back to SqlType 12.
      if(_hmDataTypeConversionMap.get(mmdbColumn.getDataType()) != null)
         sbu.append("                   <Property Name=\"SqlType\">" + _hmDataTypeConversionMap.get(mmdbColumn.getDataType()) + "</Property>\n");
      else
        sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
      sbu.append("                   <Property Name=\"Precision\">" + mmdbColumn.getLength() + "</Property>\n");
      sbu.append("                   <Property Name=\"Scale\">" + mmdbColumn.getScale() + "</Property>\n");
      // getNullableFlag must not return null; only "Y", in any case, marks the column nullable and
      // any other value writes 0.
      if(mmdbColumn.getNullableFlag().equalsIgnoreCase("Y"))
        sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
      else
        sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");

      // Only the job type "3" branch trims the column name, and only in the derivation; the Name
      // property above keeps the untrimmed value.
      if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
        sbu.append("                   <Property Name=\"Derivation\">" + mmdbColumn.getColumnName().trim() + "</Property>\n");
      else
        sbu.append("                   <Property Name=\"ColumnReference\">" + mmdbColumn.getColumnName() + "</Property>\n");

      sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
      sbu.append("                   <Property Name=\"PadChar\"/>\n");
      sbu.append("               </SubRecord>\n");

    }
    sbu.append("            </Collection>\n");
    sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">SchemaFormat</Property>\n");
    sbu.append("                    <Property Name=\"Value\">final_delim=end, delim=',', quote=double</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">BufMode</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">DiskWriteInc</Property>\n");
    sbu.append("                    <Property Name=\"Value\">1048576</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">BufFreeRun</Property>\n");
    sbu.append("                    <Property Name=\"Value\">50</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">MaxMemBufSize</Property>\n");
    sbu.append("                    <Property Name=\"Value\">3145728</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">QueueUpperSize</Property>\n");
    sbu.append("                    <Property Name=\"Value\">0</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("            </Collection>\n");
    sbu.append("            <Property Name=\"LeftTextPos\">300</Property>\n");
    sbu.append("            <Property Name=\"TopTextPos\">200</Property>\n");
    sbu.append("        </Record>\n");
  }

}
