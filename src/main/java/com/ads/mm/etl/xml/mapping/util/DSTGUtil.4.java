package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMColumnMap;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DSTGUtil {
	
	/**
	 * Maps a cleaned, lower-case source data type to the SqlType code written for a column. It is
	 * never filled in this class, so until something adds entries every column falls back to 12.
	 */
	private static HashMap<String,String> _hmDataTypeConversionMap = new HashMap<String,String>();
	
	private static String DSTG_JOBTYPE_ID = "3";
	
	/**
	 * Holds partner values keyed by parent stage id, used when a source table is a lookup. It is a
	 * raw, static map that keeps entries between calls.
	 */
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();
	private static boolean srcEmpty = true;
	private static boolean trgEmpty = true;
	private static boolean multiSource = false;
	private static String finalTrStgId = "";
	private static boolean useExtractSQL = false;
		
    /**
     * Writes the input pin record for a target stage. Its Partner line links the pin to the stage
     * that feeds it, chosen from the shared static flags.
     */
    private static void buildDRSComponentInputPin(StringBuilder sbu, String stgId, MMDBTable mmdbTable, int cnt,SeriesHelper seriesHelper) {
    	sbu.append("        <Record Identifier=\""+ stgId +"P1\" Type=\"CustomInput\" Readonly=\"0\">\n");
    	sbu.append("            <Property Name=\"Name\">T_"+mmdbTable.getTableName()+stgId+"_Link</Property>\n");
    	// The Partner lines depend on srcEmpty, trgEmpty and multiSource, which are static and
    	// shared by all calls. They must be set for the current mapping before any pin is built,
    	// or values left from an earlier mapping decide the links. When trgEmpty is true only the
    	// VOSO partner is written. When both sides have tables, one more Partner line is written,
    	// so no more than one Partner appears.
    	if(trgEmpty){
    	sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
    	}
    	if(!srcEmpty && !trgEmpty){
    	// With several sources, every target input links to finalTrStgId, so that field must
    	// already hold the id of the last transformation stage before this method runs.
    	if(multiSource){
   	     sbu.append("          <Property Name=\"Partner\">"+finalTrStgId+"|"+finalTrStgId+"P1</Property>\n");
   	    }else{
    	// x is the number of transformation stages built so far, counting the current one. With a
    	// start number of 4 and a counter of 6, x is 6 - 4 + 1 = 3, so the link goes to this
    	// stage's own P2 pin. When x is 2 or less it goes to the P2 pin of the first
    	// transformation stage.
    	int x = seriesHelper.getTransformationCounter()- (seriesHelper.getTransformationStartNumber());
		x=x+1;
		if(x>2){
		sbu.append("          <Property Name=\"Partner\">"+stgId+"|"+stgId+"P2</Property>\n");
		}else{
		sbu.append("          <Property Name=\"Partner\">VOS"+seriesHelper.getTransformationStartNumber()+"|"+"VO"+"S"+seriesHelper.getTransformationStartNumber()+"P2</Property>\n");
		}
    	} 
    	}
    	sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
    	sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
    	sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
    	sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
        sbu.append("               <SubRecord>\n");
        sbu.append("                   <Property Name=\"Name\">TABLE</Property>\n");
        sbu.append("                   <Property Name=\"Value\">"+mmdbTable.getTableName()+"</Property>\n");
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
        // The table name is put straight into the SQL and the XML text without escaping. A name
        // containing characters that XML treats as special will produce a record that cannot be
        // read.
        sbu.append("                   <Property Name=\"Value\">INSERT INTO ("+mmdbTable.getTableName()+") VALUES (?)</Property>\n");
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
     * Writes one sequential file stage record, then its output pin for a SOURCE or its input pin
     * for a TARGET. The pin record is appended after the stage's closing Record tag.
     */
    private static void buildFileComponent(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, String type, int cnt, SeriesHelper seriesHelper) {		
    	// DSTG_JOBTYPE_ID is fixed at "3", so the branches below always write the parallel
    	// CustomStage and PxSequentialFile form. The else branches only run if that value is
    	// changed.
    	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
    		sbu.append("        <Record Identifier=\""+stgId +"\" Type=\"CustomStage\" Readonly=\"0\">\n");
    	}else{
    		sbu.append("        <Record Identifier=\""+stgId +"\" Type=\"SeqFileStage\" Readonly=\"0\">\n");
    	}
		
    	// When extract SQL is used and the mapping has several sources, every source stage gets
    	// the same name, MULTI_TABLES_DATASET, so the sources are shown as one combined dataset.
    	if(useExtractSQL && isMultiSource(mapping) && type.equalsIgnoreCase("SOURCE")){
   		 sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET</Property>\n");
   		}else{
   		 // The stage name is the environment name and table name joined by "_", with every
   		 // non-alphanumeric character replaced. Two tables whose names differ only in such
   		 // characters get the same stage name.
   		 sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getParentEnvironment().getEnvironmentName()+"_"+mmdbTable.getTableName(),"_")+"</Property>\n");
   		}
		// NextID is 2 because each stage owns exactly one pin, P1.
		sbu.append("            <Property Name=\"NextID\">2</Property>\n");
		// A type other than SOURCE or TARGET gets no pin property and no pin record. The check
		// ignores case.
		if(type.equalsIgnoreCase("SOURCE")){
		sbu.append("         <Property Name=\"OutputPins\">"+stgId+"P1</Property>\n");
		}
		else if(type.equalsIgnoreCase("TARGET")){
		sbu.append("         <Property Name=\"InputPins\">"+stgId+"P1</Property>\n");
		}    	
    	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
    		sbu.append("            <Property Name=\"StageType\">PxSequentialFile</Property>\n");
    	}else{
    		sbu.append("            <Property Name=\"StageType\">CSeqFileStage</Property>\n");
    	}
		
		
    	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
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
    	}else{
    		sbu.append("            <Property Name=\"UnixFormat\">2</Property>\n");
    		sbu.append("            <Property Name=\"PipeStage\">0</Property>\n");
    		sbu.append("            <Property Name=\"UnicodeBOM\">1</Property>\n");
    		sbu.append("            <Property Name=\"UnicodeSwapped\">1</Property>\n");
    		sbu.append("            <Property Name=\"AllowColumnMapping\">0</Property>\n");
    		sbu.append("            <Property Name=\"WithFilter\">0</Property>\n");
    	}
		sbu.append("        </Record>\n");
		
		if(type.equalsIgnoreCase("SOURCE")){
			// Pin ids are the stage id with P1 added, matching the OutputPins or InputPins value
			// written above. Changing one without the other breaks the link between stage and pin.
			buildFileComponentOutputPin(sbu, mapping, stgId+"P1", mmdbTable, cnt, stgId, seriesHelper);
		}else if(type.equalsIgnoreCase("TARGET")){
			// The target stage id is stored before its input pin is built, so later stages can
			// find the target through seriesHelper. The pin is always built with cnt 1 for a
			// single target.
			seriesHelper.setTargetInputPin(stgId);
			buildFileComponentInputPin(sbu, stgId, mmdbTable, 1,seriesHelper);
		}
  	
   }
    
/**
 * Writes the output pin of a source file stage, including one column SubRecord for each distinct
 * column name. stgId here is the pin id, and parentStgId is the id of the owning stage.
 */
private static void buildFileComponentOutputPin(StringBuilder sbu, MMMapping mapping, String stgId, MMDBTable mmdbTable, int cnt,String parentStgId, SeriesHelper seriesHelper) {
   	
	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
		sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"CustomOutput\" Readonly=\"0\">\n");
	}else{
		sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"SeqOutput\" Readonly=\"0\">\n");
	}
   	// The link name follows the same rule as the stage name, but type is not checked here. This
   	// method is only called for sources.
   	if(useExtractSQL && isMultiSource(mapping)){
   			 sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
	   	}else{
	   		sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link","_")+"</Property>\n");
	   	}
   	if(srcEmpty && !trgEmpty){
   	   sbu.append("          <Property Name=\"Partner\">VOS1</Property>\n");
   	}
   	if(!srcEmpty && !trgEmpty){
   	// A lookup table takes its partner from LOOKUP_PARENT_LIST, keyed by the parent stage id and
   	// not by this pin's id. If no entry was stored for that stage, the Partner value is written as
   	// the text "null".
   	if(checkLookup(mmdbTable)){
   	 sbu.append("          <Property Name=\"Partner\">"+LOOKUP_PARENT_LIST.get(parentStgId)+"</Property>\n");
   	}else{
   		 // The partner index is cnt plus the transformation start number minus one. With a start
   		 // number of 5, cnt 1 links to VOS5|VOS5P1 and cnt 3 links to VOS7|VOS7P1, so cnt must
   		 // count from 1 in the same order the transformation stages were numbered.
   		 sbu.append("          <Property Name=\"Partner\">VOS"+(cnt+seriesHelper.getTransformationStartNumber()-1)+"|"+"VO"+"S"+(cnt+seriesHelper.getTransformationStartNumber()-1)+"P1</Property>\n");
   	}
   	}
   	if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
   		sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
   		sbu.append("               <SubRecord>\n");
   		sbu.append("                   <Property Name=\"Name\">schema</Property>\n");
   		sbu.append("               </SubRecord>\n");
   		sbu.append("               <SubRecord>\n");
   		sbu.append("                   <Property Name=\"Name\">selection</Property>\n");
   		sbu.append("                   <Property Name=\"Value\">file</Property>\n");
   		sbu.append("               </SubRecord>\n");
   		sbu.append("               <SubRecord>\n");
   		sbu.append("                   <Property Name=\"Name\">file\\(20)</Property>\n");
   		// The file path is the table name with every non-alphanumeric character replaced by "_".
   		// It must match the FileName written in the other branch, so both use the same
   		// replacement.
   		sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)file \\(2)"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getTableName(),"_")+"\\(2)0</Property>\n");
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
   	}else{
   		sbu.append("          <Property Name=\"FileName\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getTableName(),"_")+"</Property>\n");
   		sbu.append("          <Property Name=\"ColDelim\">,</Property>\n");
   		sbu.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
   		sbu.append("          <Property Name=\"ColHeaders\">0</Property>\n");
   		sbu.append("          <Property Name=\"FixedWidth\">0</Property>\n");
   		sbu.append("          <Property Name=\"ColSpace\">0</Property>\n");
   		sbu.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
   		sbu.append("          <Property Name=\"Readtimeout\">0</Property>\n");
   	}
    sbu.append("            <Collection Name=\"Columns\" Type=\"OutputColumn\">\n");
    
    //Iterate through all the columns of the table
    MMColumnMap colMap = mmdbTable.getColumnMap();
    MMDBColumn mmdbColumn = null;
    
    // Column names already written, used to skip duplicates
	ArrayList<String> listForDuplicates = new ArrayList();
	boolean duplicateFlag = false;	
	
    for(Iterator<MMDBColumn> itrCol = colMap.values().iterator(); itrCol.hasNext();) {
        mmdbColumn = (MMDBColumn)itrCol.next();
        // Null entries in the column map are skipped and write no SubRecord.
        if(mmdbColumn == null) continue;
        
        // Write each column only once
        duplicateFlag = checkForDuplicates(listForDuplicates, mmdbColumn.getColumnName());
	    // checkForDuplicates returns true when the name is not yet in the list, so only the first
	    // column with a given name is written and each later column with that name is skipped.
	    // Columns with a null name depend on how checkForDuplicates treats null.
	    if (duplicateFlag==true) {
        	listForDuplicates.add(mmdbColumn.getColumnName());
        
        //Get each column in this table & prepare its XML
        sbu.append("               <SubRecord>\n");
        sbu.append("                   <Property Name=\"Name\">" +mmdbColumn.getColumnName()+ "</Property>\n");
        // When the data type is null, no SqlType property is written for the column.
        if(mmdbColumn.getDataType()!=null){
            // The data type is lower-cased and cleared of special characters before the lookup, so
            // "VARCHAR(50)" and "varchar" can find the same entry. Types with no entry fall back
            // to 12.
            if(_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(), "")) != null){
            	sbu.append("                   <Property Name=\"SqlType\">"+_hmDataTypeConversionMap.get(ApplicationUtil.replaceDataTypeSpecialCharactersWith(mmdbColumn.getDataType().toLowerCase(), ""))+"</Property>\n");
            }
            else{
            	sbu.append("                   <Property Name=\"SqlType\">" +12+ "</Property>\n");//'VarChar'=12
            }
        }
        sbu.append("                   <Property Name=\"Precision\">" +mmdbColumn.getLength()+ "</Property>\n");
        sbu.append("                   <Property Name=\"Scale\">" +mmdbColumn.getScale()+ "</Property>\n");
        // Any value other than "Y" or "y", including null, is written as not nullable.
        if("Y".equalsIgnoreCase(mmdbColumn.getNullableFlag())){
            sbu.append("                   <Property Name=\"Nullable\">1</Property>\n");// 1:for yes and 0: for no
        }
        else{
            sbu.append("                   <Property Name=\"Nullable\">0</Property>\n");// 1:for yes and 0: for no
        }
        if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
        	// The parallel form writes the trimmed column name as the derivation. The other form
        	// writes the untrimmed name as the column reference.
        	sbu.append("                   <Property Name=\"Derivation\">" +mmdbColumn.getColumnName().trim()+ "</Property>\n");
        }
        else{
        	sbu.append("                   <Property Name=\"ColumnReference\">" +mmdbColumn.getColumnName()+ "</Property>\n");
        }
        // A column with the identity flag is marked as key position 1. Every other column gets 0,
        // so all identity columns share the same key position.
        if("Y".equalsIgnoreCase(mmdbColumn.getIdentityFlag())){
            sbu.append("                   <Property Name=\"KeyPosition\">" +1+ "</Property>\n");
        }
        else{
            sbu.append("                   <Property Name=\"KeyPosition\">" +0+ "</Property>\n");
        }
        sbu.append("                   <Property Name=\"PadChar\"/>\n");
        sbu.append("               </SubRecord>\n");
    }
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
