package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

public class MappingDao {

	Timestamp timeStamp;

	public MessageVo uploadLegacyMapsFromExcel(
			ArrayList<Hashtable<String, String>> mappingDataList,
			String projId, String subId, String userId) throws DaoException {

		 // These sets ignore case, so "Orders" and "ORDERS" count as one map name and the first
		 // spelling seen is kept.
		 Set<String> mapNamesList=new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		 Set<String> newMapNamesList=new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		 Set<String> oldMapNamesList=new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Map<String, String> mapNameList = new HashMap<String, String>();
		Map<String, String> temp = new HashMap<String, String>();
		MessageVo result = new MessageVo();
		result.setNoOfRecords(new ArrayList<String>());
		result.setFlag(true);

		String beforeUnderscoreStr = "";
		String afterUnderscoreStr = "";
		String modefiedMapName = "";
		String mapId = "";
		List priviousErrorMessageList = new ArrayList();
		List errorRecodsList = new ArrayList();
		MappingHelper mappingHelper = new MappingHelper();
		HashMap<String, Integer> mapRecordIndexes = new HashMap<String, Integer>();

		// A blank subId turns into "-1", which lists maps with no subject filter but is still
		// stored on each new map.
		if (subId == null || subId.length() == 0)
			subId = "-1";
		String subId1=null;
		if ("-1".equalsIgnoreCase(subId)) {
			subId1=null;

		} else
			subId1 = subId;
		List pMapList = mappingHelper.getAllMaps(projId, subId1,null);

		
		 for (Object obj : pMapList) {
			MappingVo  maps=(MappingVo)obj;
			mapNamesList.add(maps.getMappingName());
		}
		 
		for (Hashtable<String, String> eachRow : mappingDataList) {

		
			String mapNameFromExcel=eachRow.get("MAP_NAME");
			  // Names with characters other than letters, marks, digits, whitespace, underscore or
			  // hyphen are skipped, and their rows are never inserted. The empty name matches,
			  // hence the check at 146.
			  Pattern pattern = Pattern.compile("^[\\p{L}\\p{M}\\p{N}\\s_-]*$");
			  Matcher matcher = pattern.matcher(mapNameFromExcel);
			  if(matcher.matches()){
				    
					// A name on several rows keeps the index of the last such row.
					mapRecordIndexes.put(mapNameFromExcel, ApplicationUtil.parseInt(eachRow.get("EXCEL_ROW_INDEX")));

					if(!mapNamesList.contains(mapNameFromExcel))
					{
						newMapNamesList.add(mapNameFromExcel);
					}else{
						oldMapNamesList.add(mapNameFromExcel);
					}
			  }
			 
			}
		/*modifying the map names which are already in the database*/
			for (String mapName : oldMapNamesList) {
		
			 int index = mapName.lastIndexOf("_");
			
			   if(index!=-1){
		
			   		  beforeUnderscoreStr =  mapName.substring(0,index);
					   	
		
					   	 afterUnderscoreStr = mapName.substring(index+1,mapName.length());
		
					   	if(ApplicationUtil.isNumeric(afterUnderscoreStr))
					   	{	
		
							int number = Integer.parseInt(afterUnderscoreStr)+1;
					
							modefiedMapName = beforeUnderscoreStr.concat("_"+number);
							modefiedMapName=isContainMap(mapNamesList,modefiedMapName);
						
							newMapNamesList.add(modefiedMapName);
							
							temp.put(mapName,modefiedMapName);
							
						}else
						{
		
							modefiedMapName = mapName.concat("_"+1);
							modefiedMapName=isContainMap(mapNamesList,modefiedMapName);
							newMapNamesList.add(modefiedMapName);
							
							temp.put(mapName,modefiedMapName);
		
						}
					}else{
					
						modefiedMapName = mapName.concat("_"+1);
						modefiedMapName=isContainMap(mapNamesList,modefiedMapName);
						newMapNamesList.add(modefiedMapName);
						
						temp.put(mapName,modefiedMapName);
		
					}
				}
			
		for (String mapName : newMapNamesList) {
			if(mapName.length() > 250)
			{
				
			 	priviousErrorMessageList.add(mapName);
			 	 if (mapRecordIndexes.containsKey(mapName)) {
		        	   result.getNoOfRecords().add(String.valueOf(mapRecordIndexes.get(mapName)));
			 	 }else if(mapName.endsWith("_1")){
			 		 // A name renamed from an unsuffixed one is looked up by its original name, so
			 		 // its Excel row can still be reported.
			 		 result.getNoOfRecords().add(String.valueOf(mapRecordIndexes.get(mapName.substring(0,mapName.length()-2))));
		        	   
			        }
			}
			
			
			else
			{
				if(!mapName.equalsIgnoreCase(""))
				{
					//inserting mapping names
	
					MappingVo map = new MappingVo();
					map.setMappingName(mapName);
					map.setProjId(projId);
					map.setSubjId(subId);
					map.setMappingDesc("");
					map.setCreatedBy(userId);
					map.setMappingVersion("1.0");
					map.setLastUpdatedBy(userId);
					
	
					RequestStatus reqStatus = insertMap(map);
					mapId = reqStatus.getId();
					mapNameList.put(mapId, mapName);
					MapAssignmentVO mapAssignmentVO = new MapAssignmentVO();
	
					 // A non-numeric mapId or projId throws NumberFormatException here.
					 mapAssignmentVO.setMapId(Integer.parseInt(mapId));
					 mapAssignmentVO.setProjId(Integer.parseInt(projId));
					 mapAssignmentVO.setUserId(userId);
					 mapAssignmentVO.setResponsiables("Mapping Designer");
					 mapAssignmentVO.setStatus("In Progress");
					 mapAssignmentVO.setLoginuser(userId);
					 mapAssignmentVO.setAssignmentChanges("User "+ userId +"(" + userId + ") has been assigned to the mapping on "+this.timeStamp);
					 mapAssignmentVO.setCcList("");
					 mapAssignmentVO.setCustomNotes("");
	
					  MappingSpecDao mappingdao = new MappingSpecDao();
					  mappingdao.addMapAssignment(mapAssignmentVO);
					
				}
			}
		}	

		for (String key : mapNameList.keySet()) {

			ArrayList<Hashtable<String, String>> dataListToInsert = new ArrayList<Hashtable<String, String>>();
			

					
			for (Hashtable<String, String> eachRow : mappingDataList) {
	
					// A row whose map name was renamed is matched through its new name, and any
					// other row by its own name, ignoring case in both.
					if (temp.size() != 0) {
						if (temp.keySet().contains(eachRow.get("MAP_NAME"))) {
							if (temp.get(eachRow.get("MAP_NAME"))
									.equalsIgnoreCase(mapNameList.get(key))) {
								// Rows are copied, not added, because the loop at 227 strips keys
								// that later passes over mappingDataList still read.
								dataListToInsert.add(new Hashtable<String,String>(
										eachRow));
							}
						} else {
							if (eachRow.get("MAP_NAME").toString()
									.equalsIgnoreCase(mapNameList.get(key))) {
								dataListToInsert.add(new Hashtable<String,String>(
										eachRow));
							}
						}
					} else {
						if (eachRow.get("MAP_NAME").equalsIgnoreCase(
								mapNameList.get(key))) {
							dataListToInsert.add(new Hashtable<String,String>(
									eachRow));
						}
					}
			}
		
			ArrayList<Hashtable<String, String>> dataListToInsert1 = new ArrayList<Hashtable<String, String>>();
			
			// Starts above any real row index, so the first row sets the minimum.
			int mapLeastIndex = 1000000000;
			
			for (Hashtable<String, String> eachRow : dataListToInsert) {
				
				int parseExcelIndex = ApplicationUtil.parseInt(eachRow.get("EXCEL_ROW_INDEX"));
				
				if(mapLeastIndex > parseExcelIndex){
					
					mapLeastIndex = parseExcelIndex;
				
				}
				
				   // Rows were copied above, so removing these keys leaves mappingDataList intact
				   // for the next map; only the spec columns reach insertMapSpecFromList.
				   eachRow.remove("MAP_NAME");
				   eachRow.remove("EXCEL_ROW_INDEX");
				   dataListToInsert1.add(eachRow);
			}
			
			MessageVo messageVo = insertMapSpecFromList(dataListToInsert1, projId, key, userId, new Hashtable<String, String>());
			if(!CollectionUtils.isEmpty(messageVo.getNoOfRecords())){
				
				// A failed map is reported by its first Excel row only.
				int rowsCountTill = mapLeastIndex;
 				messageVo.getNoOfRecords().clear();
 				messageVo.getNoOfRecords().add(String.valueOf(rowsCountTill));
 				
 				result.getMessageVos().add(messageVo);
 				result.setFlag(false);
				
			}
		
			if(messageVo.getNoOfRecords().size() > 0){
				errorRecodsList.add(mapNameList.get(key)+" "+messageVo.getNoOfRecords());
			}
		
		}
		if(priviousErrorMessageList.size()>0)
		{
			result.setFlag(false);
			result.setErrorMessage("Map Name(s) should not exceed 250 characters");
		}
		if(errorRecodsList.size()>0)
		{
			result.setFlag(false);
			if(!mapNameList.keySet().isEmpty()){
			if(StringUtils.isEmpty(result.getErrorMessage())){
				result.setErrorMessage("");
			}}
		
		}
		 return result;
	}

	// Increments the numeric suffix after the last underscore until the name is not taken.
	public String isContainMap(Set<String> mapNamesList , String modefiedName){

			String newName=modefiedName;
			int index = newName.lastIndexOf("_");

			while(mapNamesList.contains(newName))
			{

				 String beforeUnderscoreStr1 =  newName.substring(0,index + 1);
				 String afterUnderscoreStr1 = newName.substring(index+1,newName.length());

				int number = Integer.parseInt(afterUnderscoreStr1)+1;
				newName = beforeUnderscoreStr1.concat(number+""); 
			}

			return newName;

	}

}
