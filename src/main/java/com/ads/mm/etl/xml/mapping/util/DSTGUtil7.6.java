package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DSTGUtil7
{

  private static HashMap<String, String> _hmDataTypeConversionMap = new HashMap<String, String>();
  private static LinkedHashMap TRANSFRMER_DSTG_LIST = new LinkedHashMap<>();
  private static boolean multiSource = false;
  private static String joinStgId = "";
  private static String jnOutPin = "";
  private static String finalTrStgId = "";
  private static boolean useExtractSQL = false;
  

  private static void buildTransformerOutputPin(StringBuilder sbu, MMMapping mapping
      , String stgId, MMDBTable srcmmdbTable, MMDBTable trgmmdbTable, int linkCnt,int transCount)
  {

    sbu
        .append("        <Record Identifier=\"" + stgId + "\" Type=\"TrxOutput\" Readonly=\"0\">\n");

    // In multi-source mode this output pin feeds the join stage, so it takes the "_Join_Link" name
    // and joinStgId as partner; otherwise it links straight on to "VOT" followed by linkCnt.
    // multiSource and joinStgId are static fields, so they must be set before this call.
    if (multiSource)
    {
      sbu.append("            <Property Name=\"Name\">T_"
          + trgmmdbTable.getTableName() + "_Join_Link</Property>\n");
    }
    else
    {
      sbu.append("            <Property Name=\"Name\">T_"
          + trgmmdbTable.getTableName() + "_Link</Property>\n");
    }
    if (multiSource)
    {
      sbu.append("            <Property Name=\"Partner\">" + joinStgId
          + "</Property>\n");
    }
    else
    {
      sbu.append("            <Property Name=\"Partner\">VOT" + linkCnt
          + "</Property>\n");
    }
    sbu.append("            <Property Name=\"RowLimit\">0</Property>\n");
    sbu
        .append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");

    MMMappingTransformationMap trnsMap = mapping.getTransformations();
    MMMappingTransformation mmdbTrans = null;
    MMDBColumn srcCol = null;
    MMDBColumn trgCol = null;
    Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
    while (itrTrans.hasNext())
    {
      mmdbTrans = itrTrans.next();

      if (mmdbTrans == null)
        continue;

      // get input column
      srcCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getInputColumns());
      
      // get output column
      if (multiSource)
        trgCol = srcCol;
      else
        trgCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getOutputColumns());


      // Rows are kept only when the chosen target column belongs to trgmmdbTable, compared by name
      // ignoring case; a null target, or one from another table, adds nothing to the Columns
      // collection. In multi-source mode the target is the input column itself, so the check is
      // against the input column's table.
      if (trgCol == null
          || !(trgCol.getParentTable().getTableName()
              .equalsIgnoreCase(trgmmdbTable.getTableName())))
        continue;

      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">"
          + trgCol.getColumnName() + "</Property>\n");
      // Types not found in _hmDataTypeConversionMap fall back to SqlType 12. A lookup returning
      // null and a missing key are treated the same way.
      if (_hmDataTypeConversionMap.get(trgCol.getDataType()) != null)
      {
        sbu.append("                   <Property Name=\"SqlType\">"
            + (String) _hmDataTypeConversionMap.get(trgCol.getDataType())
            + "</Property>\n");
      }
      else
      {
        sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
      }
      sbu.append("                   <Property Name=\"Precision\">"
          + trgCol.getLength() + "</Property>\n");
      sbu.append("                   <Property Name=\"Scale\">"
          + trgCol.getScale() + "</Property>\n");
      // Any flag other than "Y", in any letter case, writes Nullable 0. A null flag throws here,
      // because the comparison is made on the flag itself.
      if (trgCol.getNullableFlag().equalsIgnoreCase("Y"))
      {
        sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
      }
      else
      {
        sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
      }


      // A non-empty pseudo code wraps every input column as an argument, for example
      // "UPPER(S_SRC_Link.A,S_SRC_Link.B)". Derivation trims the pseudo code and ParsedDerivation
      // does not, so leading or trailing blanks appear only in the parsed form. SourceColumn lists
      // the same columns separated by ';' rather than ','.
      if (mmdbTrans.getPsuedoCode().length() > 0)
      {
        sbu.append("                   <Property Name=\"Derivation\">"
            + mmdbTrans.getPsuedoCode().trim() + "(");

        for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++)
        {
          // This reuses srcCol, so after the loop it holds the last input column and no longer the
          // first valid one. Every input column is used here, including any that
          // findFirstValidColumn would skip.
          srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
          if (useExtractSQL && isMultiSource(mapping))
          {
            sbu.append("MULTI_TABLES_DATASET_Link."
                + srcCol.getColumnName());
          }
          else
          {
            sbu.append("S_" + srcmmdbTable.getTableName() + "_Link."
                + srcCol.getColumnName());
          }

          if (i != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(",");
        }
        sbu.append(")</Property>\n");
        sbu.append("                   <Property Name=\"ParsedDerivation\">"
            + mmdbTrans.getPsuedoCode() + "(");
        for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++)
        {
          srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
          if (useExtractSQL && isMultiSource(mapping))
          {
            sbu.append("MULTI_TABLES_DATASET_Link."
                + srcCol.getColumnName());
          }
          else
          {
            sbu.append("S_" + srcmmdbTable.getTableName() + "_Link."
                + srcCol.getColumnName());
          }
          
          if (k != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(",");
        }
        // Unlike Derivation, ParsedDerivation closes with no ')' after the argument list.
        sbu.append("</Property>\n");
        sbu.append("                   <Property Name=\"SourceColumn\">");
        for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++)
        {
          srcCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
          if (useExtractSQL && isMultiSource(mapping))
          {
            sbu.append("MULTI_TABLES_DATASET_Link."
                + srcCol.getColumnName());
          }
          else
          {
            sbu.append("S_" + srcmmdbTable.getTableName() + "_Link."
                + srcCol.getColumnName());
          }
          if (p != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(";");
        }
        sbu.append("</Property>\n");
      }
      else
      {
        // When there is no pseudo code and srcCol is null, this writes no Derivation,
        // ParsedDerivation or SourceColumn properties, but the SubRecord is still closed with
        // KeyPosition and PadChar.
        if (useExtractSQL && isMultiSource(mapping) && srcCol != null)
        {
          sbu.append("                   <Property Name=\"Derivation\">"
              + "MULTI_TABLES_DATASET_Link."
              + srcCol.getColumnName().trim() + "</Property>\n");
          sbu.append("                   <Property Name=\"ParsedDerivation\">"
              + "MULTI_TABLES_DATASET_Link."
              + srcCol.getColumnName() + "</Property>\n");
          sbu.append("                   <Property Name=\"SourceColumn\">"
              + "MULTI_TABLES_DATASET_Link."
              + srcCol.getColumnName() + "</Property>\n");
        }
        else if (srcCol != null)
        {
          sbu.append("                   <Property Name=\"Derivation\">S_"
              + srcmmdbTable.getTableName() + "_Link."
              + srcCol.getColumnName().trim() + "</Property>\n");
          sbu
              .append("                   <Property Name=\"ParsedDerivation\">S_"
                  + srcmmdbTable.getTableName()
                  + "_Link."
                  + srcCol.getColumnName() + "</Property>\n");
          sbu.append("                   <Property Name=\"SourceColumn\">S_"
              + srcmmdbTable.getTableName() + "_Link."
              + srcCol.getColumnName() + "</Property>\n");
        }
      }
      sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
      sbu.append("                   <Property Name=\"PadChar\"/>\n");
      sbu.append("               </SubRecord>\n");
    }

    
    sbu.append("            </Collection>\n");
    sbu
        .append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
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
    sbu.append("            <Property Name=\"LeftTextPos\">400</Property>\n");
    sbu.append("            <Property Name=\"TopTextPos\">200</Property>\n");
    sbu.append("        </Record>\n");
  }
  
  /**
   * Writes the join stage record, then one input pin per entry of TRANSFRMER_DSTG_LIST, then the
   * single output pin. Pin ids are joinStgId with "P" and a 1-based counter; with three entries
   * and joinStgId "J1" the inputs are "J1P1|J1P2|J1P3" and the output is "J1P4".
   */
  private static void buildJoinStageDef(StringBuilder sbu,MMMapping mapping)
  {
    sbu
        .append("        <Record Identifier=\"" + joinStgId + "\" Type=\"CustomStage\" Readonly=\"0\">\n");
    sbu.append("            <Property Name=\"Name\">Join_" + joinStgId + "</Property>\n");
    sbu.append("            <Property Name=\"NextID\">8</Property>\n");
    
    // form input pins
    String inPins = "";
    int cntn = 1;
    // Only the number of keys matters in this loop. Because the map is a LinkedHashMap, the loop
    // below numbers the input pins in the same insertion order, so each pin id matches its partner
    // stage.
    Iterator keyIt = TRANSFRMER_DSTG_LIST.keySet().iterator();
    String stgId = "";
    StringBuilder sb = new StringBuilder();
    while(keyIt.hasNext()) {
      stgId = (String)keyIt.next();
      if (cntn == 1)
        sb.append(joinStgId).append("P").append(cntn);
      else
        sb.append("|").append(joinStgId).append("P").append(cntn);
      cntn++;
    }
    inPins = sb.toString();
    
    sbu.append("            <Property Name=\"InputPins\">" + inPins + "</Property>\n");
    // cntn has moved past the last input, so the output pin takes the next free number. With an
    // empty list the inputs are empty and the output is joinStgId followed by "P1". This also sets
    // the static jnOutPin that buildJoinOutputPins uses.
    jnOutPin = joinStgId+"P"+cntn;
    sbu.append("            <Property Name=\"OutputPins\">" + jnOutPin + "</Property>\n");
    sbu.append("            <Property Name=\"StageType\">PxJoin</Property>\n");
    sbu.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
    sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Name\">operator</Property>\n");
    sbu.append("                    <Property Name=\"Value\">leftouterjoin</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Name\">key</Property>\n");
    sbu.append("                    <Property Name=\"Value\">DEFINE_COMMON_KEY</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("            </Collection>\n");
    sbu.append("            <Property Name=\"NextRecordID\">0</Property>\n");
    sbu.append("        </Record>\n");
    
    Set<Map.Entry> entry = TRANSFRMER_DSTG_LIST.entrySet();
    String instgId = "";
    
    cntn = 1;
    String jnStgInPin = "";
    for (Map.Entry keyIn : entry) {
      instgId = (String)keyIn.getKey();
      jnStgInPin = joinStgId+"P"+cntn;
      // Each entry's key is the partner stage id and its value is the table whose name labels the
      // link. Both are cast without checks, so the map must hold String keys and MMDBTable values.
      buildJoinInputPins(sbu, mapping, jnStgInPin , instgId, (MMDBTable)keyIn.getValue() );
      cntn++;
    }
    buildJoinOutputPins(sbu, mapping,jnOutPin );
  }
  
  private static void buildJoinInputPins(StringBuilder sbu,MMMapping mapping,String stgId,String partner,MMDBTable srcTable)
  {
    sbu
    .append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomInput\" Readonly=\"0\">\n");
    sbu.append("            <Property Name=\"Name\">T_" + srcTable.getTableName() + "_Join_Link</Property>\n");
    sbu.append("            <Property Name=\"Partner\">" + partner + "</Property>\n");
    sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
    sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
    sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
    sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
    sbu.append("                <SubRecord>\n");
    sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
    sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
    sbu.append("                    <Property Name=\"Value\">0</Property>\n");
    sbu.append("                </SubRecord>\n");
    sbu.append("            </Collection>\n");
    sbu.append("            <Property Name=\"TransactionSize\">0</Property>\n");
    sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
    sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
    sbu.append("        </Record>\n");
  }
 
  
  /**
   * Describes the join's combined output, one column per transformation that has a valid input
   * column, partnered with finalTrStgId. finalTrStgId is a static field, so it must be set before
   * this call.
   */
  private static void buildJoinOutputPins(StringBuilder sbu, MMMapping mapping
     ,String stgId)
  {

    sbu
        .append("        <Record Identifier=\"" + stgId + "\" Type=\"CustomOutput\" Readonly=\"0\">\n");

    sbu.append("            <Property Name=\"Name\">ALL_Join_Link</Property>\n");
  
    sbu.append("            <Property Name=\"Partner\">" + finalTrStgId
        + "</Property>\n");
    sbu
        .append("            <Collection Type=\"OutputColumn\" Name=\"Columns\">\n");
    

    MMMappingTransformationMap trnsMap = mapping.getTransformations();
    MMMappingTransformation mmdbTrans = null;
    MMDBColumn srcCol = null;
    MMDBColumn trgCol = null;
     Iterator<MMMappingTransformation> itrTrans = trnsMap.iterator();
    while (itrTrans.hasNext())
    {
      mmdbTrans = itrTrans.next();

      if (mmdbTrans == null)
        continue;

     
      // get input column
      srcCol = MMDBColumn.findFirstValidColumn(mmdbTrans.getInputColumns());
            
      // Unlike the transformer pin, rows here are chosen by the input column alone, with no filter
      // on the target table.
      if (srcCol == null)
        continue;
      
    
      sbu.append("               <SubRecord>\n");
      sbu.append("                   <Property Name=\"Name\">"
          + srcCol.getColumnName() + "</Property>\n");
      if (_hmDataTypeConversionMap.get(srcCol.getDataType()) != null)
      {
        sbu.append("                   <Property Name=\"SqlType\">"
            + (String) _hmDataTypeConversionMap.get(srcCol.getDataType())
            + "</Property>\n");
      }
      else
      {
        sbu.append("                   <Property Name=\"SqlType\">12</Property>\n");
      }
      sbu.append("                   <Property Name=\"Precision\">"
          + srcCol.getLength() + "</Property>\n");
      sbu.append("                   <Property Name=\"Scale\">"
          + srcCol.getScale() + "</Property>\n");
      if (srcCol.getNullableFlag().equalsIgnoreCase("Y"))
      {
        sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");
      }
      else
      {
        sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");
      }


      if (mmdbTrans.getPsuedoCode().length() > 0)
      {
        sbu.append("                   <Property Name=\"Derivation\">"
            + mmdbTrans.getPsuedoCode().trim() + "(");

        for (int i = 0; i < mmdbTrans.getInputColumns().size(); i++)
        {
          trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(i);
          
          // Each argument is qualified by its own column's parent table, so inputs from different
          // source tables point to their own join links.
          sbu.append("T_"+ trgCol.getParentTable().getTableName() + "_Join_Link."
              + trgCol.getColumnName());
                  
          if (i != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(",");
        }
        sbu.append(")</Property>\n");
        sbu.append("                   <Property Name=\"ParsedDerivation\">"
            + mmdbTrans.getPsuedoCode().trim() + "(");
        for (int k = 0; k < mmdbTrans.getInputColumns().size(); k++)
        {
          trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(k);
          
          sbu.append("T_"+ trgCol.getParentTable().getTableName() + "_Join_Link."
              + trgCol.getColumnName());
                
          if (k != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(",");
        }
        // As on the transformer pin, ParsedDerivation has no closing ')'. Here the pseudo code is
        // trimmed in both properties.
        sbu.append("</Property>\n");
        sbu.append("                   <Property Name=\"SourceColumn\">");
        for (int p = 0; p < mmdbTrans.getInputColumns().size(); p++)
        {
          trgCol = (MMDBColumn) mmdbTrans.getInputColumns().get(p);
          
          sbu.append("T_"+ trgCol.getParentTable().getTableName() + "_Join_Link."
              + trgCol.getColumnName());
               
          if (p != mmdbTrans.getInputColumns().size() - 1)
            sbu.append(";");
        }
        sbu.append("</Property>\n");
      }
      else
      {
        // The plain column reference is written without the "T_" prefix used in the pseudo-code
        // branch above.
        sbu.append("                   <Property Name=\"Derivation\">"
            + srcCol.getParentTable().getTableName().trim() +"_Join_Link." + srcCol.getColumnName().trim() + "</Property>\n");
        sbu
        .append("                   <Property Name=\"ParsedDerivation\">"
            + srcCol.getParentTable().getTableName() +"_Join_Link."+ srcCol.getColumnName() + "</Property>\n");
        
        sbu.append("                   <Property Name=\"SourceColumn\">"
            + srcCol.getParentTable().getTableName() +"_Join_Link."+ srcCol.getColumnName() + "</Property>\n");
      }
      sbu.append("                   <Property Name=\"KeyPosition\">0</Property>\n");
      sbu.append("                   <Property Name=\"PadChar\"/>\n");
      sbu.append("               </SubRecord>\n");
      

    }
    

    sbu.append("            </Collection>\n");
    sbu
        .append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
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
