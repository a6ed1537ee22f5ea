package com.ads.mm.etl.xml.mapping.util;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.brivonix.util.ApplicationUtil;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Generates job-design XML records for stages and pins by appending to a caller-owned
 * StringBuilder. All the state below is static, so each call sees the values left by earlier calls
 * until something resets them.
 */
public class DSTGUtil {

    /**
     * Always "3" here, so every check against it takes the custom-input branch and the SeqInput
     * branch is never reached.
     */
    private static String DSTG_JOBTYPE_ID="3";
    /**
     * Keyed by stage id in insertion order, with the stage's source table as the value. The stage
     * builders walk it in that order, and transCount follows the same order.
     */
    private static LinkedHashMap TRANSFRMER_DSTG_LIST=new LinkedHashMap();
     
    /**
     * Keyed by "VOS" plus the stage's position in TRANSFRMER_DSTG_LIST. It supplies the Partner
     * value for lookup input links.
     */
    private static LinkedHashMap LOOKUP_PARENT_LIST=new LinkedHashMap();
    
    private static boolean srcEmpty=true;
    private static boolean trgEmpty=true;
    private static boolean multiSource=false;
    /**
     * Grows across stages in multi-source mode and is never cleared here, so a second build would
     * keep the pins of the first.
     */
    private static String joinInPins="";
    private static String finalTrStgId="";
		
	private static boolean useExtractSQL=false;


  /**
   * Writes one input-pin record for a file target. cnt is the pin's sequence number, and it must
   * match the keys in seriesHelper's transformer output map when multiSource is set.
   */
  private static void buildFileComponentInputPin(StringBuilder sbu,String stgId,MMDBTable mmdbTable,int cnt,com.ads.mm.etl.xml.mapping.util.SeriesHelper seriesHelper){
           if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
           sbu.append("        <Record Identifier=\""+stgId+"P"+cnt+"\" Type=\"CustomInput\" Readonly=\"0\">\n");
           }
           else{
           sbu.append("        <Record Identifier=\""+seriesHelper.getTargetInputPin()+"P"+cnt+"\" Type=\"SeqInput\" Readonly=\"0\">\n");
           }
           
           sbu.append("            <Property Name=\"Name\">T_"+mmdbTable.getTableName()+seriesHelper.getTargetInputPin()+"_Link</Property>\n");
		   // A target with no real source is linked to VOSO.
		   if(trgEmpty && !srcEmpty){
           sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
           }
		   // When both sides are empty, no Partner property is written at all.
		   if(!srcEmpty && !trgEmpty){
			  if(multiSource){
			   // Looks up the partner pin by this pin's id. Example: target input pin "V2" with
			   // cnt 3 reads the map entry for "V2P3".
			   sbu.append("          <Property Name=\"Partner\">" +finalTrStgId+"|"+seriesHelper.getTrOutputMap().get(seriesHelper.getTargetInputPin()+"P"+cnt)+"</Property>\n" );
			  }
			  else{
				// j is the number of transformers in the series, counting both ends. For example,
				// counter 7 and start 5 give j = 3, which links to this stage's own P2. Counter 5
				// and start 5 give j = 1, which links to P2 of VOS5.
				int j=seriesHelper.getTransformationCounter()-seriesHelper.getTransformationStartNumber();
				j++;
				
			   if(j>2){
				 sbu.append("          <Property Name=\"Partner\">"+stgId+"|"+stgId+"P2</Property>\n" );
			   }
			   else{
				 sbu.append("          <Property Name=\"Partner\">"+"VOS"+seriesHelper.getTransformationStartNumber()+"|"+"VO" + "S"+seriesHelper.getTransformationStartNumber()+"P2</Property>\n" );
			   } 
			  }
           }
           if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
           sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
           sbu.append("            <Property Name=\"ConditionNotMet\">fail</Property>\n");
           sbu.append("            <Property Name=\"LookupFail\">fail</Property>\n");
           sbu.append("            <Collection Type=\"CustomProperty\" Name=\"Properties\">\n");
           
           sbu.append("               <SubRecord>\n");
           sbu.append("                   <Property Name=\"Name\">schema</Property>\n");
           sbu.append("               </SubRecord>\n");
           
           sbu.append("               <SubRecord>\n");
           sbu.append("                   <Property Name=\"Name\">file</Property>\n");
		   // The value is built from the table name with every non-alphanumeric character replaced
		   // by "_". The same rule is used for FileName below, so both names come out the same.
		   sbu.append("                   <Property Name=\"Value\">\\(2)\\(2)0\\(1)\\(3)file\\(2)"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getTableName(),"_")+"\\(2)0</Property>\n");
             
           sbu.append("               </SubRecord>\n");
           
           sbu.append("               <SubRecord>\n");
           sbu.append("                   <Property Name=\"Name\">append\\overwrite</Property>\n");
           sbu.append("                   <Property Name=\"Value\">overwrite</Property>\n");
           sbu.append("               </SubRecord>\n");
           
           sbu.append("               <SubRecord>\n");
           sbu.append("                   <Property Name=\"Name\">nocleanup</Property>\n");
           sbu.append("                   <Property Name=\"Value\">False</Property>\n");
           sbu.append("               </SubRecord>\n");
           
           sbu.append("               <SubRecord>\n");
           sbu.append("                   <Property Name=\"Name\">rejects</Property>\n");
           sbu.append("                   <Property Name=\"Value\">continue</Property>\n");
           sbu.append("               </SubRecord>\n");
           
           sbu.append("               <SubRecord>\n");
           sbu.append("                   <Property Name=\"Name\">firstLineColumnNames</Property>\n");
           sbu.append("                   <Property Name=\"Value\">True</Property>\n");
           sbu.append("               </SubRecord>\n");
           
           sbu.append("            </Collection>\n");
           
           }
           else{
           // Sequential-file properties, used only when the job type is not "3".
           sbu.append("          <Property Name=\"FileName\">"+ApplicationUtil.replaceNonAlphaNumericWith(mmdbTable.getTableName(),"_")+"</Property>\n");
           sbu.append("          <Property Name=\"Delimiter\">,</Property>\n");
           sbu.append("          <Property Name=\"QuoteChar\">&quot;</Property>\n");
           sbu.append("          <Property Name=\"ColHeaders\">0</Property>\n");
           sbu.append("          <Property Name=\"FixedWidth\">0</Property>\n");
           sbu.append("          <Property Name=\"ColSpace\">0</Property>\n");
           sbu.append("          <Property Name=\"EnforceMetaData\">0</Property>\n");
           sbu.append("          <Property Name=\"Writetime\">0</Property>\n");
           sbu.append("          <Property Name=\"Append\">0</Property>\n");
           sbu.append("          <Property Name=\"Backup\">0</Property>\n");
           }
           
           sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
           sbu.append("                    <Property Name=\"Value\">1</Property>\n");
           sbu.append("                </SubRecord>\n");
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">SchemaFormat</Property>\n");
           // This schema format matches the comma delimiter and double quote written above.
           sbu.append("                    <Property Name=\"Value\">final_delim=end, delim=',', quote=double</Property>\n");
           sbu.append("                </SubRecord>\n");
           sbu.append("            </Collection>\n");
           
           if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3")){
           sbu.append("            <Property Name=\"TXNBehaviour\">0</Property>\n");
           sbu.append("            <Property Name=\"EnableTxGroup\">0</Property>\n");
           }
           sbu.append("        </Record>\n");
   
   }
	


	 
/**
 * Stands in for a missing source. It has a single output pin, P1, which is why NextID is 2.
 */
private static void buildSRCEmptyComponent(StringBuilder sbu,String stgId) {
       sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"UnattachedSrc\" Readonly=\"0\">\n");
       sbu.append("            <Property Name=\"NextID\">2</Property>\n");
       sbu.append("            <Property Name=\"OutputPins\">"+stgId+"P1</Property>\n");
       sbu.append("        </Record>\n");
       
       sbu.append("        <Record Identifier=\""+stgId+"P1\" Type=\"StdPin\" Readonly=\"0\">\n");
       sbu.append("            <Property Name=\"Name\">DSLink1</Property>\n");
       sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
       sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
       sbu.append("        </Record>\n");
		
 }
    
    /**
     * Stands in for a missing target. It has a single input pin, P1, which is why NextID is 2.
     */
    private static void buildDSTEmptyComponent(StringBuilder sbu,String stgId) {
           sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"UnattachedDst\" Readonly=\"0\">\n");
           sbu.append("            <Property Name=\"NextID\">2</Property>\n");
           sbu.append("            <Property Name=\"InputPins\">"+stgId+"P1</Property>\n");
           sbu.append("        </Record>\n");
           
           sbu.append("        <Record Identifier=\""+stgId+"P1\" Type=\"StdPin\" Readonly=\"0\">\n");
           sbu.append("            <Property Name=\"Name\">DSLink1</Property>\n");
           sbu.append("            <Property Name=\"Partner\">VOSO</Property>\n");
           sbu.append("            <Property Name=\"LinkType\">1</Property>\n");
           sbu.append("        </Record>\n");
	}




/**
 * Writes one transformer stage for each entry in TRANSFRMER_DSTG_LIST, followed by its input pin
 * and output pins. transCount starts at 0 and becomes the N in the upstream partner id "VOS<N>".
 */
private static void buildTransformerStageDef(StringBuilder sbu, MMMapping mapping, SeriesHelper seriesHelper) {
	String stgId="";
	  int transCount=0;
         Set entry=TRANSFRMER_DSTG_LIST.entrySet();
         for(Iterator keyIt=entry.iterator();keyIt.hasNext();){
	 Map.Entry e=(Map.Entry)keyIt.next();
	stgId=(String)e.getKey();

	   sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"TransformerStage\" Readonly=\"0\">\n");
           sbu.append("            <Property Name=\"Name\">Transformer_"+stgId+"</Property>\n");
           sbu.append("            <Property Name=\"NextID\">3</Property>\n");
           sbu.append("            <Property Name=\"InputPins\">" +stgId+"P1</Property>\n");
			// Output pin ids are joined with "|", and the first one has no leading separator.
			// Three target tables on stage V1 give "V1P2|V1P3|V1P4".
			String troutpins="";
			int troutpin=2;
			LinkedHashMap troutList=new LinkedHashMap();
			if(!multiSource){
          
		  // one output pin per target table, numbered from P2
		  if(!mapping.getTargetSystems().isEmpty()){

        MMDBSystem mmdbSystem=null;
        MMDBEnvironment mmdbEnvironment=null;
        MMDBTable mmdbTable=null;       

        Iterator itrSys=mapping.getTargetSystems().values().iterator();
        while(itrSys.hasNext()){

        mmdbSystem=(MMDBSystem)itrSys.next();

        // Null systems, null tables, and environments with blank names are skipped and get no pin.
        // A mapping with no usable table writes an empty OutputPins value.
        if(mmdbSystem==null){  continue;}

        Iterator itrEnv=mmdbSystem.getEnvironmentMap().values().iterator();
        while(itrEnv.hasNext()){

        mmdbEnvironment=(MMDBEnvironment)itrEnv.next();
        
       if(mmdbEnvironment!=null && mmdbEnvironment.getEnvironmentName().trim().length()!=0){

        Iterator itrTab=mmdbEnvironment.getTableMap().values().iterator();
        while(itrTab.hasNext()){

        mmdbTable=(MMDBTable)itrTab.next();

        if(mmdbTable==null){  continue; }
		  if(troutpin==2){
		  troutpins=troutpins+stgId+"P"+troutpin;
		  // troutList keeps the same order as troutpins, so the output pins built below line up
		  // with the ids listed in the record.
		  troutList.put(stgId+"P"+troutpin,mmdbTable);
		  }else{
		  troutpins=troutpins+"|"+stgId+"P"+troutpin;
		   troutList.put(stgId+"P"+troutpin,mmdbTable);
		  }
		  troutpin++;
		  }
       	}
         	}
		
		}

		}
		  sbu.append("            <Property Name=\"OutputPins\">" +troutpins+"</Property>\n");
		  }else{
		  // In multi-source mode each stage has exactly one output, P2, and it is added to the
		  // shared joinInPins list.
		  if(joinInPins.equalsIgnoreCase("")){
		  joinInPins=joinInPins+stgId+"P2";
			
		  }else{
		  joinInPins=joinInPins+"|"+stgId+"P2";
		  
		  }
		  sbu.append("            <Property Name=\"OutputPins\">" +stgId+"P2"+"</Property>\n");
		  
		  }
		  
           sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">Execmode</Property>\n");
           sbu.append("                </SubRecord>\n");
           
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">Preserve</Property>\n");
           sbu.append("                </SubRecord>\n");
           
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">TrxClassName</Property>\n");
           sbu.append("                    <Property Name=\"Name\">V0S5_repos_Transformer_5</Property>\n");
           sbu.append("                </SubRecord>\n");
           
           sbu.append("            </Collection>\n");
           sbu.append("            <Property Name=\"StageType\">CTransformerStage</Property>\n");
           sbu.append("        </Record>\n");
   		  // The input pin has to be written after the stage record, using this stage's source
   		  // table and position.
   		  buildTransformerInputPin(sbu,mapping,stgId+"P1",(MMDBTable)e.getValue(),transCount);
		  
		  if(!multiSource){
	        Set trgOutentry=troutList.entrySet();
      String troutStgId="";
	  int outCount=1;
         for(Iterator trgOutIt=trgOutentry.iterator();trgOutIt.hasNext();){
	 Map.Entry trgOutE=(Map.Entry)trgOutIt.next();
	   troutStgId=(String)trgOutE.getKey();
        // outCount restarts at 1 for each stage and counts the target tables in the order they
        // were collected.
        buildTransformerOutputPin(sbu,mapping,troutStgId,(MMDBTable)e.getValue(),(MMDBTable)trgOutE.getValue(),outCount,transCount, seriesHelper);
        outCount++;
		 }
		 }else{
	  // In multi-source mode the source table is passed as both the source and the target of the
	  // single output pin.
	  buildTransformerOutputPin(sbu,mapping,stgId+"P2",(MMDBTable)e.getValue(),(MMDBTable)e.getValue(),1,transCount, seriesHelper);
	  	 
		 }
		   transCount++;
         }
		
 }
 /**
  * Writes the same stage layout as the transformer builder, but as a HashedFileStage. Only the
  * single-source branch writes the MetaBag collection.
  */
 private static void buildHashedFileStageDef(StringBuilder sbu, MMMapping mapping, SeriesHelper seriesHelper) {
	String stgId="";
	  int transCount=0;
          int inPutPinId=1;
         Set entry=TRANSFRMER_DSTG_LIST.entrySet();
         for(Iterator keyIt=entry.iterator();keyIt.hasNext();){
         Map.Entry e=(Map.Entry)keyIt.next();
	stgId=(String)e.getKey();

           sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"HashedFileStage\" Readonly=\"0\">\n");
           sbu.append("            <Property Name=\"Name\">Hashed_File_"+stgId+"</Property>\n");
           sbu.append("            <Property Name=\"NextID\">3</Property>\n");
           sbu.append("            <Property Name=\"InputPins\">" +stgId+"P1</Property>\n");

           String troutpins="";
           int troutpin=2;
           LinkedHashMap troutList=new LinkedHashMap();
           if(!multiSource){

          // one output pin per target table, numbered from P2
          if(!mapping.getTargetSystems().isEmpty()){

        MMDBSystem mmdbSystem=null;
        MMDBEnvironment mmdbEnvironment=null;
        MMDBTable mmdbTable=null;

        Iterator itrSys=mapping.getTargetSystems().values().iterator();
        while(itrSys.hasNext()){

        mmdbSystem=(MMDBSystem)itrSys.next();

        if(mmdbSystem==null){  continue;}

        Iterator itrEnv=mmdbSystem.getEnvironmentMap().values().iterator();
        while(itrEnv.hasNext()){

        mmdbEnvironment=(MMDBEnvironment)itrEnv.next();

       if(mmdbEnvironment!=null && mmdbEnvironment.getEnvironmentName().trim().length()!=0){

        Iterator itrTab=mmdbEnvironment.getTableMap().values().iterator();
        while(itrTab.hasNext()){

        mmdbTable=(MMDBTable)itrTab.next();

        if(mmdbTable==null){  continue; }
                  if(troutpin==2){
                  troutpins=troutpins+stgId+"P"+troutpin;
                  troutList.put(stgId+"P"+troutpin,mmdbTable);
                  }else{
                  troutpins=troutpins+"|"+stgId+"P"+troutpin;
                   troutList.put(stgId+"P"+troutpin,mmdbTable);
                  }
                  troutpin++;
                  }
                }

                }

                }
                }
                  sbu.append("            <Property Name=\"OutputPins\">" +troutpins+"</Property>\n");

           sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">Execmode</Property>\n");
           sbu.append("                </SubRecord>\n");

           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">Preserve</Property>\n");
           sbu.append("                </SubRecord>\n");

           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">TrxClassName</Property>\n");
           sbu.append("                    <Property Name=\"Name\">V0S5_repos_Transformer_5</Property>\n");
           sbu.append("                </SubRecord>\n");

           sbu.append("            </Collection>\n");
           }else{
          sbu.append("            <Property Name=\"OutputPins\">" +stgId+"P2"+"</Property>\n");
          }


           sbu.append("            <Property Name=\"StageType\">CHashedFileStage</Property>\n");
           sbu.append("        </Record>\n");
                buildHashedFileInputPin(sbu,mapping,stgId+"P1",(MMDBTable)e.getValue(),transCount);

                  if(!multiSource){
                Set trgOutentry=troutList.entrySet();
      String troutStgId="";
          int outCount=1;
         for(Iterator trgOutIt=trgOutentry.iterator();trgOutIt.hasNext();){
         Map.Entry trgOutE=(Map.Entry)trgOutIt.next();
           troutStgId=(String)trgOutE.getKey();
        buildHashedFileOutputPin(sbu,mapping,troutStgId,(MMDBTable)e.getValue(),(MMDBTable)trgOutE.getValue(),outCount,transCount, seriesHelper);
        outCount++;
                 }
                 }else{
             // inPutPinId skips 2 and runs 1, 3, 4, 5… across stages. The counter is not reset per
             // stage.
             if(inPutPinId==2){
             inPutPinId=3;
               }
          buildHashedFileOutputPin(sbu,mapping,stgId+"P2",(MMDBTable)e.getValue(),(MMDBTable)e.getValue(),inPutPinId,transCount, seriesHelper);
                    inPutPinId++;
	  }
                   transCount++;
         }
		
 }
 
  /**
   * Writes the input link for a hashed-file stage. The naming and partner rules are the same as in
   * buildTransformerInputPin.
   */
  private static void buildHashedFileInputPin(StringBuilder sbu,MMMapping mapping,String stgId,MMDBTable mmdbTable,int transCount){
       sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"HashedInput\" Readonly=\"0\">\n");

       // Lookup tables get the "_Link_Lookup" suffix. Extract-SQL with multiple sources replaces
       // every per-table name with one shared dataset link name.
       if(checkLookup(mmdbTable)){
		     if(useExtractSQL && isMultiSource(mapping))
		sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_Lookup</Property>\n");
                 else
          sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link_Lookup","_")+"</Property>\n");
       }else{
        if(useExtractSQL && isMultiSource(mapping))
		sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
                 else
	      sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link","_")+"</Property>\n");
        }
         if(checkLookup(mmdbTable)){
           // A lookup link's partner comes from LOOKUP_PARENT_LIST for this stage position. Any
           // other link's partner is P1 of VOS<transCount>.
           sbu.append("            <Property Name=\"Partner\">"+LOOKUP_PARENT_LIST.get("VOS"+transCount)+"</Property>\n");
        }else{
        sbu.append("            <Property Name=\"Partner\">"+"VOS"+transCount+"|"+"VOS"+transCount+"P1 "+"</Property>\n");
        }
        
        sbu.append("        </Record>\n");
  
  }
   /**
    * Writes the transformer's input link. stgId here is already the pin id, for example "V1P1",
    * and transCount must equal the stage's position in TRANSFRMER_DSTG_LIST.
    */
   private static void buildTransformerInputPin(StringBuilder sbu,MMMapping mapping,String stgId,MMDBTable mmdbTable,int transCount){
       sbu.append("        <Record Identifier=\""+stgId+"\" Type=\"TrxInput\" Readonly=\"0\">\n");
       
       if(checkLookup(mmdbTable)){
		     if(useExtractSQL && isMultiSource(mapping))
		sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link_Lookup</Property>\n");
                 else
          sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link_Lookup","_")+"</Property>\n");
       }else{
        if(useExtractSQL && isMultiSource(mapping))
		sbu.append("            <Property Name=\"Name\">MULTI_TABLES_DATASET_Link</Property>\n");
                 else
	      sbu.append("            <Property Name=\"Name\">"+ApplicationUtil.replaceNonAlphaNumericWith("S_"+mmdbTable.getTableName()+"_Link","_")+"</Property>\n");
        }
       
        // The partner rule is the same as in the hashed-file input pin: lookups read
        // LOOKUP_PARENT_LIST, and everything else links to VOS<transCount>P1.
        if(checkLookup(mmdbTable)){
           sbu.append("            <Property Name=\"Partner\">"+LOOKUP_PARENT_LIST.get("VOS"+transCount)+"</Property>\n");
        }else{
        sbu.append("            <Property Name=\"Partner\">"+"VOS"+transCount+"|"+"VOS"+transCount+"P1 "+"</Property>\n");
        }

           sbu.append("            <Collection Type=\"MetaProperty\" Name=\"MetaBag\">\n");
           sbu.append("                <SubRecord>\n");
           sbu.append("                    <Property Name=\"Owner\">APT</Property>\n");
           sbu.append("                    <Property Name=\"Name\">RTColumnProp</Property>\n");
           sbu.append("                    <Property Name=\"Value\">1</Property>\n");
           sbu.append("                </SubRecord>\n");
           sbu.append("            </Collection>\n");
           sbu.append("        </Record>\n");
  
  }

  }
