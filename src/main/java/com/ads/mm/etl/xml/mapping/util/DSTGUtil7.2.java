package com.ads.mm.etl.xml.mapping.util;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DSTGUtil7
{
	private static String DSTG_JOBTYPE_ID = "3";
	
	private static final HashMap DSTG_TYPE_MAP = new HashMap();
	
	private static LinkedHashMap SRC_DSTG_LIST = new LinkedHashMap();
	private static LinkedHashMap TRG_DSTG_LIST = new LinkedHashMap();
    private static LinkedHashMap TRANSFRMER_DSTG_LIST = new LinkedHashMap();    
	private static LinkedHashMap LOOKUP_DSTG_LIST = new LinkedHashMap();
	//source stage id to its lookup stage id
	private static LinkedHashMap LOOKUP_PARENT_LIST = new LinkedHashMap();
    //lookup stage id to its source stage id
	private static LinkedHashMap LOOKUP_PARTNER_LIST = new LinkedHashMap();
	//source stage id to its lookup tables
    private static LinkedHashMap LOOKUP_TABLES_LIST = new LinkedHashMap();
    
    private static boolean srcEmpty =true;
    private static boolean trgEmpty =true;
    private static boolean multiSource = false;
    private static String joinStgId = "";
    private static String finalTrStgId= "";
    
    private static boolean useExtractSQL = false;

	/**
	 * Builds four parallel pipe-separated lists (stage ids, X positions, Y positions, stage types)
	 * and writes them as XML properties into sbu. Each stage must add exactly one entry to every
	 * list, or the lists fall out of step. Example: two source tables without lookups and one
	 * target table give StageList "VOS0|VOS1|VOT1|VOTr1|VOTr2" and NextStageID 5.
	 */
	private static void buildStagesInfo(StringBuilder sbu, MMMapping mapping) throws Exception {
		// Counts sources and targets together. At zero, the next stage opens the lists with no
		// leading "|", and it also sets the suffix of the source and target ids.
		int dstgsCount =0;
		String stageList = "";
		int stageXPos = 50;
		int stageYPos = 150;
		
    	String stageXPosStr = "";
    	String stageYPosStr = "";
    	String stageTypeList = "";
    	// Set only at the end, to dstgsCount + 2.
    	int nextIdCount = 0;
    	int lkstageXPos = 150;
    	int lkstageYPos =75;
    	int lktstageXPos = 150;
    	int lktstageYPos =0;
		// Nothing is written to sbu unless the mapping has sources, targets and transformations.
		if ( !mapping.getSourceSystems().isEmpty() 
				&& !mapping.getTargetSystems().isEmpty() 
				&& !mapping.getTransformations().isEmpty())
		{
			
			if ( !mapping.getSourceSystems().isEmpty() )
			{    					
				MMDBSystem mmdbSystem          		= null;
				MMDBEnvironment mmdbEnvironment		= null;
				MMDBTable mmdbTable					= null;		
				
				// Systems
				Iterator<MMDBSystem> itrSys = mapping.getSourceSystems().values().iterator();
				while ( itrSys.hasNext() )
				{
					mmdbSystem = itrSys.next();	
					if ( mmdbSystem == null)continue;				
					
					// Environment
					Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
					while ( itrEnv.hasNext() )
					{
						mmdbEnvironment = itrEnv.next();
						if ( mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) 
						continue;		
						
						// Table 
						Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
						while ( itrTab.hasNext() )
						{
							mmdbTable = itrTab.next();
							if ( mmdbTable == null)continue;	
							if( mmdbEnvironment.getDBMSType() == null){ throw new Exception("Environment not found in source system ");}
							// This flag and the other static lists and flags are never reset in
							// this method, so a second call starts from the previous call's
							// values.
							srcEmpty = false;
							// Only the first stage overall takes this branch. Every later stage,
							// of any kind, prepends "|".
							if(dstgsCount == 0)
							{
								stageList   += "VOS" + dstgsCount;
								stageXPosStr  += stageXPos;
								stageYPosStr  += stageYPos;
								// With extract SQL, the first source stage gets the "SqlServer"
								// type for non-CSV tables under job type "3".
								if(!useExtractSQL)
								{
									if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
									{
										stageTypeList +=DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
									}else
									{
										if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) stageTypeList +="CSeqFileStage";
										else stageTypeList +=DSTG_TYPE_MAP.get("DEFAULT");
									}									
								}else
								{
									if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV"))
									{
										if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))stageTypeList +=DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
										else stageTypeList +="CSeqFileStage";
									}else
									{
										if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))stageTypeList +=DSTG_TYPE_MAP.get("SqlServer");
										else stageTypeList +=DSTG_TYPE_MAP.get("DEFAULT");
									}
								}
								
							    // Source ids are "VOS" plus the shared count, so the first source
							    // is VOS0.
							    SRC_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);
							    // A lookup stage VOLkN shares its number with its source stage
							    // VOSN. The parent and partner maps link the two ids in both
							    // directions.
							    if(checkLookup(mmdbTable))
                                {                                    
                                    stageList   += "|VOLk" + dstgsCount;
                                    stageXPosStr  +="|"+ lkstageXPos;
                                    stageYPosStr  +="|"+ lkstageYPos;
                                    stageTypeList +="|"+DSTG_TYPE_MAP.get("DEFAULT");
                                    HashMap whichSrc = new HashMap();
                                    whichSrc.put("VOS" + dstgsCount, new Integer(dstgsCount));
                                    LOOKUP_DSTG_LIST.put("VOLk" + dstgsCount, whichSrc );
                                    LOOKUP_PARENT_LIST.put("VOS" + dstgsCount, "VOLk" + dstgsCount);
                                    LOOKUP_PARTNER_LIST.put("VOLk" + dstgsCount,"VOS" + dstgsCount);
                                    
                                    
                                    // Link Lookup with table
                                    LinkedHashMap allLookups = findALLLookupsPERTable(mapping, mmdbTable);
                                    LOOKUP_TABLES_LIST.put("VOS" + dstgsCount, allLookups);
                                    
                                    //stages for lookup tables in transformations -- START
                                    
                                    Iterator keyIt = allLookups.keySet().iterator();
									// The lists are copied into builders here and copied back
									// after the loop, so the string fields stay current for the
									// next table.
									String stgId="";
									StringBuilder sb_stageList= new StringBuilder(stageList);
									StringBuilder sb_stageXPosStr= new StringBuilder(stageXPosStr);
									StringBuilder sb_stageYPosStr= new StringBuilder(stageYPosStr);
									StringBuilder sb_stageTypeList= new StringBuilder(stageTypeList);
                                    while(keyIt.hasNext())
									{
										stgId = (String)keyIt.next();
										sb_stageList.append("|").append(stgId);
										sb_stageXPosStr.append("|").append(lktstageXPos);
										sb_stageYPosStr.append("|").append(lktstageYPos);
										if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
                                        {
                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType()));
                                        }else
                                        {
                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get("DEFAULT"));
                                        }
                                    }
									stageList = sb_stageList.toString();									
									stageXPosStr = sb_stageXPosStr.toString();
									stageYPosStr = sb_stageYPosStr.toString();
									stageTypeList = sb_stageTypeList.toString();
                                    //stages for lookup tables in transformations -- END
                                }
							}else
                            if(!useExtractSQL)
                            {
                                stageList   += "|VOS" + dstgsCount;
                                stageXPosStr  +="|"+ stageXPos;
                                // Each further source is placed 150 lower: 150, 300, 450 and so
                                // on.
                                stageYPos +=150;
                                stageYPosStr  +="|"+ stageYPos;
                                if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
                                {
                                    stageTypeList +="|"+DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
                                }else
                                {
                                    if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) stageTypeList +="|CSeqFileStage";
                                    else stageTypeList +="|"+DSTG_TYPE_MAP.get("DEFAULT");
                                }
                                
                                SRC_DSTG_LIST.put("VOS" + dstgsCount, mmdbTable);
                                // check for lookups
                                if(checkLookup(mmdbTable))
                                {                                    
                                    stageList   += "|VOLk" + dstgsCount;
                                    // Lookup stages after the first move down by 150. The first
                                    // one stays at Y 75.
                                    lkstageYPos+= 150;
                                    stageXPosStr  +="|"+ lkstageXPos;
                                    stageYPosStr  +="|"+ lkstageYPos;
                                    stageTypeList +="|"+DSTG_TYPE_MAP.get("DEFAULT");
                                    HashMap whichSrc = new HashMap();
                                    whichSrc.put("VOS" + dstgsCount, new Integer(dstgsCount));
                                    LOOKUP_DSTG_LIST.put("VOLk" + dstgsCount, whichSrc );
                                    LOOKUP_PARENT_LIST.put("VOS" + dstgsCount, "VOLk" + dstgsCount);
                                    LOOKUP_PARTNER_LIST.put("VOLk" + dstgsCount,"VOS" + dstgsCount);
                                    
                                    
                                    // Link Lookup with table
                                    LinkedHashMap allLookups = findALLLookupsPERTable(mapping, mmdbTable);
                                    LOOKUP_TABLES_LIST.put("VOS" + dstgsCount, allLookups);
                                    
                                    //stages for lookup tables in transformations -- START
                                    
                                    Iterator keyIt = allLookups.keySet().iterator();
									String stgId="";	
									StringBuilder sb_stageList= new StringBuilder(stageList);
									StringBuilder sb_stageXPosStr= new StringBuilder(stageXPosStr);
									StringBuilder sb_stageYPosStr= new StringBuilder(stageYPosStr);
									StringBuilder sb_stageTypeList= new StringBuilder(stageTypeList);
                                    while(keyIt.hasNext())
									{										
										stgId = (String)keyIt.next();
										sb_stageList.append("|").append(stgId);										
										// Lookup-table stages move down by 100 from Y 0, but only
										// in this branch. Those added for the first source all
										// stay at Y 0.
										lktstageYPos +=100;
										sb_stageXPosStr.append("|").append(lktstageXPos);
										sb_stageYPosStr.append("|").append(lktstageYPos);
										if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
                                        {
                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType()));
                                        }else
                                        {
                                            sb_stageTypeList.append("|").append(DSTG_TYPE_MAP.get("DEFAULT"));
                                        }
                                    }
									stageList = sb_stageList.toString();
									stageXPosStr = sb_stageXPosStr.toString();
									stageYPosStr = sb_stageYPosStr.toString();
									stageTypeList = sb_stageTypeList.toString();
                                    //stages for lookup tables in transformations -- END
                                }
                            }
							// Also counts source tables that added no stage under extract SQL, so
							// later ids can skip numbers.
							dstgsCount++;
						}
					}
				}
			}
			// Targets form a column at X 850, starting at Y 50.
			stageXPos = 850;
			stageYPos = 50;
			// Target ids use their own counter starting at 1 unless the target is the very first
			// stage. With sources present, the first target is VOT1, not VOT(dstgsCount).
			int trgCnt = 1;
			if ( !mapping.getTargetSystems().isEmpty() )
			{    					
				MMDBSystem mmdbSystem          		= null;
				MMDBEnvironment mmdbEnvironment		= null;
				MMDBTable mmdbTable					= null;		
				
				// Systems
				Iterator<MMDBSystem> itrSys = mapping.getTargetSystems().values().iterator();
				while ( itrSys.hasNext() )
				{
					mmdbSystem = itrSys.next();	
					if ( mmdbSystem == null)continue;				
					
					// Environment
					Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
					while ( itrEnv.hasNext() )
					{
						mmdbEnvironment = itrEnv.next();
						if ( mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) continue;			
						
						// Table 
						Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
						while ( itrTab.hasNext() )
						{
							mmdbTable = itrTab.next();
							if ( mmdbTable == null)continue;		
							if( mmdbEnvironment.getDBMSType() == null){ throw new Exception("Environment not found in target system ");}
							trgEmpty = false;
							// True only when no source table produced a stage, so that target
							// becomes VOT0 and opens the lists.
							if(dstgsCount == 0)
							{
								stageList   += "VOT" + dstgsCount;
								stageXPosStr  += stageXPos;
								stageYPosStr  += stageYPos;
								if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
								{
									// Never true here, because the same check above has already
									// thrown.
									if( mmdbEnvironment.getDBMSType() == null){ throw new Exception("Environment not found in target system ");}
									stageTypeList +=DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
								}else
								{
									if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) stageTypeList +="CSeqFileStage";
									else stageTypeList +=DSTG_TYPE_MAP.get("DEFAULT");
								}
								TRG_DSTG_LIST.put("VOT" + dstgsCount, mmdbTable);
							}else
							{
								
								stageList   +="|"+ "VOT" + trgCnt ;
								stageXPosStr  +="|"+ stageXPos;
								stageYPos +=100;
								stageYPosStr  +="|"+ stageYPos;
								
								if(DSTG_JOBTYPE_ID.equalsIgnoreCase("3"))
								{
									if( mmdbEnvironment.getDBMSType() == null){ throw new Exception("Environment not found in target system ");}
									stageTypeList +="|"+ DSTG_TYPE_MAP.get(mmdbEnvironment.getDBMSType());
								}else
								{
									if( mmdbEnvironment.getDBMSType().equalsIgnoreCase("CSV")) stageTypeList +="|"+"CSeqFileStage";
									else stageTypeList +="|"+ DSTG_TYPE_MAP.get("DEFAULT");
								}
								TRG_DSTG_LIST.put("VOT" + trgCnt, mmdbTable);
							}
							trgCnt++;
							dstgsCount++;
						}
					}
				}
			}
			
			// When sources exist but every target environment was skipped, a placeholder target
			// with the unattached type keeps a target in the lists. It is numbered by dstgsCount,
			// not trgCnt.
			if(!srcEmpty && trgEmpty)
			{
				stageList   += "|VOT" + dstgsCount;
				stageXPos+= 100;
				stageXPosStr  += "|"+stageXPos;
				stageYPos+= 100;
				stageYPosStr  +="|"+ stageYPos;
				stageTypeList +="|"+ "ID_PALETTEUNATTACHEDDST";
				
				// The placeholder table and environment are both named "EMPTY". The type is set on
				// the environment so later readers of TRG_DSTG_LIST find it there.
				MMDBTable emptyTab = new MMDBTable(mapping.getMappingUtil(),"EMPTY");
				MMDBEnvironment emptyEnv = new MMDBEnvironment(mapping.getMappingUtil(),"EMPTY");
				emptyEnv.setDBMSType("ID_PALETTEUNATTACHEDDST");
				emptyTab.setParentEnvironment(emptyEnv);
				TRG_DSTG_LIST.put("VOT" + dstgsCount,emptyTab);
			}
             
            // This is the mirror case: a placeholder source stage when targets exist but no source
            // table was found.
            if(srcEmpty && !trgEmpty)
            {
            	stageList   += "|VOS" + dstgsCount;
            	stageXPos+= 100;
            	stageXPosStr  +="|"+ stageXPos;
            	stageYPos+= 100;
            	stageYPosStr  +="|"+ stageYPos;
            	stageTypeList +="|"+ "ID_PALETTEUNATTACHEDSRC";
            	
            	MMDBTable emptyTab = new MMDBTable(mapping.getMappingUtil(),"EMPTY");
				MMDBEnvironment emptyEnv = new MMDBEnvironment(mapping.getMappingUtil(),"EMPTY");
				emptyEnv.setDBMSType("ID_PALETTEUNATTACHEDSRC");
				emptyTab.setParentEnvironment(emptyEnv);
            	SRC_DSTG_LIST.put("VOS" + dstgsCount, emptyTab);
            }
			
			stageXPos = 300;
			stageYPos = 0;
			
			int trCount =1;
			// One transformer VOTrN per source table, numbered from 1 in the same order as the
			// sources. These stages form a column at X 300, 100 apart.
			if ( !srcEmpty && !trgEmpty && !mapping.getSourceSystems().isEmpty() )
			{    					
				MMDBSystem mmdbSystem          		= null;
				MMDBEnvironment mmdbEnvironment		= null;
				MMDBTable mmdbTable					= null;		
				
				// Systems
				Iterator<MMDBSystem> itrSys = mapping.getSourceSystems().values().iterator();
				while ( itrSys.hasNext() )
				{
					mmdbSystem = itrSys.next();	
					if ( mmdbSystem == null)continue;				
					
					// Environment
					Iterator<MMDBEnvironment> itrEnv = mmdbSystem.getEnvironmentMap().values().iterator();
					while ( itrEnv.hasNext() )
					{
						mmdbEnvironment = itrEnv.next();
						if ( mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) continue;						
						// Table 
						Iterator<MMDBTable> itrTab = mmdbEnvironment.getTableMap().values().iterator();
						while ( itrTab.hasNext() )
						{
							mmdbTable = itrTab.next();
							if ( mmdbTable == null)continue;

							stageList   +="|"+ "VOTr" + trCount ;
							stageXPosStr  +="|"+ stageXPos;
							stageYPos +=100;
							stageYPosStr  +="|"+ stageYPos;
							stageTypeList +="|" + "CTransformerStage";
							TRANSFRMER_DSTG_LIST.put("VOTr" + trCount, mmdbTable);
							// With several sources and extract SQL, only one transformer is made.
							// The break leaves trCount at 1 and skips the increment.
							if(isMultiSource(mapping)&&useExtractSQL)break;	
							trCount++;
						}
						if(isMultiSource(mapping)&&useExtractSQL)break;
					}
					if(isMultiSource(mapping)&&useExtractSQL)break;
				}
			}
			stageXPos = 500;
			stageYPos = 200;
			// Recomputed on every call. The join stage and final transformer exist only in this
			// mode.
			if(isMultiSource(mapping)&& useExtractSQL)multiSource = true;
			else multiSource = false;
			if(multiSource)
			{
				stageList   +="|"+"VOJn1";
				stageXPosStr  +="|"+ stageXPos;
				stageYPos +=50;
				stageYPosStr  +="|"+ stageYPos;
				stageTypeList +="|" + "CCustomStage";
				joinStgId = "VOJn1";
				// The final transformer id comes after every counted stage. Example: 3 counted
				// stages with trCount 1 give VOTr4. dstgsCount stays raised, so NextStageID grows
				// too.
				dstgsCount+=trCount;
				stageList   +="|"+ "VOTr" + dstgsCount ;
				stageXPos+=100;
				stageXPosStr  +="|"+ stageXPos;
				stageYPos +=75;
				stageYPosStr  +="|"+ stageYPos;
				stageTypeList +="|" + "CTransformerStage";
				// Together with joinStgId, this keeps the generated ids in static fields for use
				// after this method returns.
				finalTrStgId = "VOTr" + dstgsCount;
				
			}
			
			// Two past the stage count.
			nextIdCount =dstgsCount+2;
			// The values go into the XML as they are, with no escaping. Any "<" or "&" in a lookup
			// key would reach the output.
			sbu.append("             <Property Name=\"StageList\">"+stageList+"</Property>\n");
			sbu.append("             <Property Name=\"StageXPos\">"+stageXPosStr+"</Property>\n");
			sbu.append("             <Property Name=\"StageYPos\">"+stageYPosStr+"</Property>\n");
			sbu.append("             <Property Name=\"StageTypes\">"+stageTypeList+"</Property>\n");
			sbu.append("             <Property Name=\"NextStageID\">"+nextIdCount+"</Property>\n");
		}
	}
}
