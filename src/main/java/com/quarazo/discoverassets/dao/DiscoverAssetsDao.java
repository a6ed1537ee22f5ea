/*
 * Reads and writes asset-discovery data on behalf of one user and returns it as status objects,
 * JSON objects or delimited strings. The user given to the constructor is the only shared state:
 * it keys favourite rows, is passed to the authorized search and the statistics calls, and
 * supplies the id for the email lookup. getAssetRepositories and getSearchConfigTypes each merge
 * rows from externally stored SQL queries with counts taken from the search index, then group
 * entries by module into lists under fixed JSON keys. Methods that touch the database take a
 * pooled connection per call and release it in finally; on a caught exception they print the trace
 * and return whatever result they had built so far.
 */
package com.quarazo.discoverassets.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.discoverassets.util.DiscoverAssetsUtil;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.lucene.search.Query;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoverAssetsDao {

	/**
	 * Set once by the constructor; updateFavourite and getSearchConfigTypes call getUserId on it
	 * directly, so it must be non-null for them.
	 */
	private UserDetails userDetails = null;
	
	public DiscoverAssetsDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	/**
	 * Stores or removes a favourite entry for the asset and the logged in user.
	 * The update favourite call inserts the entry while
	 * the remove favourite call deletes it.
	 * @param objectTypeId
	 * @param objectId
	 * @param isFavourite (update favourite or remove favourite)
	 * @return {@link RequestStatus}
	 */
	public RequestStatus updateFavourite(int objectTypeId, int objectId, boolean isFavourite) {
		
		// Success is flagged only after executeUpdate returns; on an exception the status instead
		// carries the exception message and the success flag is left as constructed.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Read before the try block, so a null userDetails throws out of the method rather than
		// being reported through the status.
		String loginUser = userDetails.getUserId();
		// Current time, bound only on the insert path as the fourth parameter.
		Timestamp timeStamp = new Timestamp(new Date().getTime());
		timeStamp.toString();
	
		try {
			con = ADSConnectionPool.getConnection();
			
			// The insert query takes four parameters and the delete three; both share positions 1
			// to 3 (object id, object type id, user id), so those are bound once after the branch
			// and both queries must keep that order.
			if (isFavourite) {
				 pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.quarazo.discoverassets.dao.discoverassetsdao.updatefavourite"));
				 pstm.setTimestamp(4, timeStamp);
				} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.quarazo.discoverassets.dao.discoverassetsdao.deletefavourite"));
				}
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			pstm.setString(3, loginUser);
		
			// The affected-row count is not checked, so deleting a favourite that does not exist
			// still reports success.
			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
		
		} catch (Exception ex) {
			// The return inside the catch still runs the finally block, so the connection and
			// statement are released on failure too.
			ex.printStackTrace();
			requestStatus.setStatusMessage(ex.getMessage());
			return requestStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * get the Data for Assets Repositories
	 * Data is fetched from the Business Glossary custom types and the
	 * key value objects (Metadata, Mapping, Reports)
	 * Asset object types and counts come from the authorized search
	 * 
	 * @return {@link JSONObject}
	 */
	public JSONObject getAssetRepositories() {

		Connection con = null;
		Statement stm = null;
		Statement stm2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		JSONObject assets = new  JSONObject();
		
		// One list per module; each holds string maps with id, Name, icon, color, objectType and
		// count that are put into objectTypes under fixed keys further down.
		List<HashMap<String, String>> BGM_OBJECTS = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> SM_OBJECTS = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> MM_OBJECTS = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> REPM_OBJECTS = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> TAGS = new ArrayList<HashMap<String, String>>();
		
		JSONObject objectTypes  = new JSONObject();
		
		
		try {
			
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			// Colour preferences are later looked up by type code plus _PREFERENCE, so SM_TABLE
			// reads SM_TABLE_PREFERENCE; a type whose key is absent from the returned map gets an
			// empty colour.
			List<String> preferences = Stream.of("SM_SYSTEM_PREFERENCE", "SM_ENVIRONMENT_PREFERENCE",
					"SM_TABLE_PREFERENCE", "SM_COLUMN_PREFERENCE", "MM_MAPPING_PREFERENCE", "BGM_TAG_PREFERENCE")
					.collect(Collectors.toList());
			Map<String, String> jsonObjectTypeColorForm = databaseUtilDAO
					.getAppPreferences(preferences);
			
			DiscoverAssetsUtil discoverAssetsUtil = new DiscoverAssetsUtil();
			// The map built from this query is read two ways: an object type id as key yields its
			// type code such as BGM_TERM, and the id plus _COUNT yields its count string, as with
			// keys 12 and 12_COUNT.
			Query discoverAssetsQuery = discoverAssetsUtil.authorizedSearch("", userDetails, "");
			
			HashMap<String, String> assetRepositoriesMap = DiscoverAssetsUtil.getAssetObjectTypes(discoverAssetsQuery );
			
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
		
			rs = stm.executeQuery(QueryReader.getDBQuery(
					"com.quarazo.discoverassets.dao.discoverassetsdao.getassetrepositories.frombgmcustomtypes"));
			
			// Rows whose type id has no entry in the search map are skipped, so a glossary type
			// appears only when the authorized search reported it.
			while(rs.next()) {
				HashMap<String, String> idMap = new HashMap<String, String>();
				
				String objType = assetRepositoriesMap.get(rs.getString("OBJECT_TYPE_ID"));
				String objTypeCount = assetRepositoriesMap.get(rs.getString("OBJECT_TYPE_ID") + "_COUNT");
				if(objType != null) {
					// BGM_TERM, BGM_POLICY and BGM_RULE get their own images; any other glossary
					// type falls back to CustomIcon.png.
					String image = objType.equalsIgnoreCase("BGM_TERM") ? "./images/DiscoverAssets/Term.png" :
						(objType.equalsIgnoreCase("BGM_POLICY") ? "./images/DiscoverAssets/Policy.png"
								: (objType.equalsIgnoreCase("BGM_RULE") ? "./images/DiscoverAssets/Rule.png"
										: "./images/DiscoverAssets/CustomIcon.png"));
					
						idMap.put("id", rs.getString("OBJECT_TYPE_ID"));
						idMap.put("Name", rs.getString("Name"));
						idMap.put("icon", image);
						// Glossary colours come from the ENTITY_COLOR column of the row, unlike
						// the other modules below, which take colours from application
						// preferences.
						idMap.put("color", rs.getString("ENTITY_COLOR"));
						idMap.put("objectType", MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES,rs.getString("OBJECT_TYPE_ID")));
			            idMap.put("count", objTypeCount);
			            
			            BGM_OBJECTS.add(idMap);
				}
						
			}
			objectTypes.put("BGMObjects", BGM_OBJECTS);
			
			stm2 = con.createStatement();
			
			rs2 = stm2.executeQuery(QueryReader.getDBQuery(
					"com.quarazo.discoverassets.dao.discoverassetsdao.getassetrepositories.fromadskeyvalueobjects"));
			
			while(rs2.next()) {
			
				HashMap<String, String> objTypeIdMap = new HashMap<String, String>();
				
				String objType = assetRepositoriesMap.get(rs2.getString("OBJECT_TYPE_ID"));
				String objTypeCount = assetRepositoriesMap.get(rs2.getString("OBJECT_TYPE_ID") + "_COUNT");
				if(objType != null) {
					// Any type code not listed, MM_MAPPING included, falls through to Map.png.
					String image = objType.equalsIgnoreCase("SM_SYSTEM") ? "./images/DiscoverAssets/System.png" :
						(objType.equalsIgnoreCase("SM_ENVIRONMENT") ? "./images/DiscoverAssets/Env_File.png" :
							(objType.equalsIgnoreCase("SM_TABLE") ? "./images/DiscoverAssets/Table.png" :
								(objType.equalsIgnoreCase("SM_COLUMN") ? "./images/DiscoverAssets/Column.png" : 
									(objType.equalsIgnoreCase("REPM_REPORT") ? "./images/DiscoverAssets/Report.png" :
									"./images/DiscoverAssets/Map.png"))));
					
					// This branch tests the OBJECT_TYPE column of the row, while the two below
					// test the type code from the search map; a row matching none of the three
					// branches is dropped even though its type was found in the map.
					if(rs2.getString("OBJECT_TYPE").equals("SM_SYSTEM") || rs2.getString("OBJECT_TYPE").equals("SM_ENVIRONMENT") || rs2.getString("OBJECT_TYPE").equals("SM_TABLE") || rs2.getString("OBJECT_TYPE").equals("SM_COLUMN")) {
						String color;
						// Titles are made plural by appending s unless the last character is
						// already s: Table becomes Tables, Systems stays. An empty title makes
						// charAt throw, which ends the whole method through the outer catch with a
						// partial result.
						String objTitle = rs2.getString("OBJECT_TITLE");
			            if (objTitle.charAt(objTitle.length() - 1) != 's') {
			            	   objTitle = objTitle + 's';
			            	}
			           
			            objTypeIdMap.put("id", rs2.getString("OBJECT_TYPE_ID"));
			            objTypeIdMap.put("Name", objTitle);
			            objTypeIdMap.put("icon", image);
			            objTypeIdMap.put("objectType", rs2.getString("OBJECT_TYPE"));
			            objTypeIdMap.put("count", objTypeCount);   
			     
				            
			            // Only the text before the first backtick of the preference value is used
			            // as the colour, so #336699`x gives #336699; a missing or empty value
			            // gives an empty colour.
			            String colorPreference = jsonObjectTypeColorForm.get(objType + "_PREFERENCE");
						colorPreference = colorPreference == null ? null : colorPreference.split("`")[0];
						if(colorPreference != null && colorPreference.isEmpty() != true) {
							color = colorPreference.split("`")[0];  
						} else {
							color = "";
						}
						objTypeIdMap.put("color", color);
			            
			            SM_OBJECTS.add(objTypeIdMap);
					}	
					else if(objType.equals("MM_MAPPING")) {
						String color;
						String objTitle = rs2.getString("OBJECT_TITLE");
			            if (objTitle.charAt(objTitle.length() - 1) != 's') {
			            	   objTitle = objTitle + 's';
			            	}
			           
			            objTypeIdMap.put("id", rs2.getString("OBJECT_TYPE_ID"));
			            objTypeIdMap.put("Name", objTitle);
			            objTypeIdMap.put("icon", image);
			            objTypeIdMap.put("objectType", rs2.getString("OBJECT_TYPE"));
			            objTypeIdMap.put("count", objTypeCount); 
			            
			            String colorPreference = jsonObjectTypeColorForm.get(objType + "_PREFERENCE");
						colorPreference = colorPreference == null ? null : colorPreference.split("`")[0];
						if(colorPreference != null && colorPreference.isEmpty() != true) {
							color = colorPreference.split("`")[0];  
						} else {
							color = "";
						}
						objTypeIdMap.put("color", color);
			            
			            MM_OBJECTS.add(objTypeIdMap);
					} else if(objType.equals("REPM_REPORT")) {
                		
						String objTitle = rs2.getString("OBJECT_TITLE");
			            if (objTitle.charAt(objTitle.length() - 1) != 's') {
			            	   objTitle = objTitle + 's';
			            	}
			           
			            objTypeIdMap.put("id", rs2.getString("OBJECT_TYPE_ID"));
			            objTypeIdMap.put("Name", objTitle);
			            objTypeIdMap.put("icon", image);
			            objTypeIdMap.put("objectType", rs2.getString("OBJECT_TYPE"));
			            objTypeIdMap.put("count", objTypeCount);
			            
			            // Reports get a fixed light grey instead of a preference colour.
			            String color = "#DCDCDC";
			            objTypeIdMap.put("color", color);
			            
			            REPM_OBJECTS.add(objTypeIdMap);
			            
                	}
				}
			}
			
			
			
			// The single Tag entry is built without a database row: a fixed id, no icon and no
			// count key, with its colour from BGM_TAG_PREFERENCE.
			HashMap<String, String> objTypeIdMap = new HashMap<String, String>();
			objTypeIdMap.put("id", "37");
	        objTypeIdMap.put("Name", "Tag");
	        objTypeIdMap.put("icon", null);
	        objTypeIdMap.put("objectType", "TAG");
	        
		    String colorPreference = jsonObjectTypeColorForm.get("BGM_TAG_PREFERENCE");
			colorPreference = colorPreference == null ? null : colorPreference.split("`")[0];
			String color = "";
			if(colorPreference != null && colorPreference.isEmpty() != true) {
				color = colorPreference.split("`")[0];  
			} 
			 objTypeIdMap.put("color", color);
		        
		    TAGS.add(objTypeIdMap);
		    
			// These keys, with BGMObjects put earlier, are the names the caller reads;
			// REPM_OBJECTS is spelled in upper case while the others are mixed case.
			objectTypes.put("MM_Objects", MM_OBJECTS);
			objectTypes.put("SM_Objects", SM_OBJECTS);
			objectTypes.put("REPM_OBJECTS", REPM_OBJECTS);
			objectTypes.put("TAGS", TAGS);
			
	        // Both assetRatings and tagsStats are taken from this one result; if either is absent
	        // the loop over it throws and the method returns through the outer catch.
	        HashMap<String, HashMap<String, Long>> commonStats =  DiscoverAssetsUtil.getUpdatedStats(userDetails);
	        HashMap<String, Long> myRatingAssestsStats =   commonStats.get("assetRatings");
		    
		    assets.put("assetsRepository", objectTypes);
		    
		    JSONArray topRatedAssetsArray = new JSONArray();
		    LinkedHashMap<String, String> topRatedAssetsMap = new LinkedHashMap<String, String>();
		    // Copying into a LinkedHashMap keeps the order in which the stats map iterates, and
		    // that order decides the rating values assigned next.
		    for(Map.Entry<String,Long> entry : myRatingAssestsStats.entrySet()){
		    	topRatedAssetsMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
		    
		    // Value is set by position, not by key: the first entry gets 4 and each later one one
		    // less, while Not Rated gets 0 but still uses up a step. For entries A, Not Rated, B
		    // the values are 4, 0 and 2.
		    int ratingsValue = 4;
		    for (Map.Entry<String,String> entry : topRatedAssetsMap.entrySet()){
		    	
				JSONObject topRatedAssets = new JSONObject();
				topRatedAssets.put("Name", entry.getKey());
				topRatedAssets.put("Count",entry.getValue());
				topRatedAssets.put("Value", entry.getKey().equalsIgnoreCase("Not Rated") ? 0 : ratingsValue);
				topRatedAssetsArray.put(topRatedAssets);
				ratingsValue--;
			}
		    assets.put("topRatedAssets",topRatedAssetsArray );
		    
		    JSONArray favouriteAssetsArray = new JSONArray(); 
			HashMap<String, Long> myFavouriteAssetsStats = DiscoverAssetsUtil.getMyFavoriteAssestsStats(userDetails);
			
			/* Sorting the FavouriteAssetsStats in Descending order of Counts */
			LinkedHashMap<String, Long> favouriteAssetsSortedMap = new LinkedHashMap<String, Long>();
			// Sorts type codes by favourite count, highest first, so a code with 9 favourites
			// comes before one with 2.
			myFavouriteAssetsStats.entrySet()
                .stream()
                .sorted(Map.Entry.<String, Long> comparingByValue(Comparator.reverseOrder()))
                .forEachOrdered(x -> favouriteAssetsSortedMap.put(x.getKey(), x.getValue()));
			
			LinkedHashMap<String, String> favouriteAssetsMap = new LinkedHashMap<String, String>();
			// Each known code is relabelled for display and stored as label to CODE:count, so
			// BGM_TERM with 7 becomes Business Terms to BGM_TERM:7; an unknown code serves as its
			// own label.
			for(Map.Entry<String,Long> entry : favouriteAssetsSortedMap.entrySet()){
				if(entry.getKey().equals("BGM_TERM")) {
					favouriteAssetsMap.put("Business Terms", entry.getKey()+":"+String.valueOf(entry.getValue()));
				} else if(entry.getKey().equals("BGM_POLICY")) {
					favouriteAssetsMap.put("Business Policies", entry.getKey()+":"+String.valueOf(entry.getValue()));
				} else if(entry.getKey().equals("BGM_RULE")) {
					favouriteAssetsMap.put("Business Rules", entry.getKey()+":"+String.valueOf(entry.getValue()));
				} else if(entry.getKey().equals("SM_SYSTEM")){
					favouriteAssetsMap.put("Systems", entry.getKey()+":"+String.valueOf(entry.getValue()));	
				} else if(entry.getKey().equals("SM_ENVIRONMENT")){
					favouriteAssetsMap.put("Environments", entry.getKey()+":"+String.valueOf(entry.getValue()));	
				} else if(entry.getKey().equals("SM_TABLE")){
					favouriteAssetsMap.put("Tables", entry.getKey()+":"+String.valueOf(entry.getValue()));
				} else if(entry.getKey().equals("SM_COLUMN")){
					favouriteAssetsMap.put("Columns", entry.getKey()+":"+String.valueOf(entry.getValue()));
				} else if(entry.getKey().equals("MM_MAPPING")){
					favouriteAssetsMap.put("Mappings", entry.getKey()+":"+String.valueOf(entry.getValue()));
				} else if(entry.getKey().equals("REPM_REPORT")){
					favouriteAssetsMap.put("Reports", entry.getKey()+":"+String.valueOf(entry.getValue()));
				} else {
					favouriteAssetsMap.put(entry.getKey(), entry.getKey()+":"+String.valueOf(entry.getValue()));
				}
				
            }
			
			for (Map.Entry<String,String> entry : favouriteAssetsMap.entrySet()){
				// The CODE:count string is split back so Value holds the type code and Count the
				// number, keeping the sorted order of the linked maps.
				String ids[] = entry.getValue().split(":");
				JSONObject favouriteAssets = new JSONObject();
				favouriteAssets.put("Name", entry.getKey());
				favouriteAssets.put("Value", ids[0]);
				favouriteAssets.put("Count",ids[1]);
				favouriteAssetsArray.put(favouriteAssets);
			}
			assets.put("favouriteAssets",favouriteAssetsArray);
			
			// Tag counts keep the stats map's iteration order and are emitted as Name and Count
			// pairs without sorting.
			LinkedHashMap<String, String> tagsStatsMap = new LinkedHashMap<String, String>();
			HashMap<String, Long> myTagsStats = commonStats.get("tagsStats");
			for(Map.Entry<String,Long> entry : myTagsStats.entrySet()){
				tagsStatsMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
			
			JSONArray topTagsArray = new JSONArray();
			for (Map.Entry<String,String> entry : tagsStatsMap.entrySet()){
				JSONObject topTags = new JSONObject();
				topTags.put("Name", entry.getKey());
				topTags.put("Count",entry.getValue());
				topTagsArray.put(topTags);
			}
			assets.put("topTags", topTagsArray);
		    
		   
		} catch (Exception ex) {
			// Returns the assets object with only the keys already put, so callers may get a
			// partial result rather than an exception.
			ex.printStackTrace();
			return assets;
		} finally {
			// The second statement and its result set are released first, then the first pair
			// together with the connection.
			ADSConnectionPool.release(rs2, stm2);
			ADSConnectionPool.release(rs, stm, con);
		}
		return assets;
	}
	
	/**
	 * Builds, per asset type, counts for the type itself (branch) and for its parent level (root):
	 * sync counts come from the search index through DiscoverAssetsHelper and indexed counts from
	 * SQL queries. Entries are grouped into glossary, metadata, mapping and report lists, each
	 * filled only when Authorizer reports that module enabled, and the user's email is added
	 * alongside.
	 */
	public JSONObject getSearchConfigTypes() throws IOException {
		Connection con = null;
		Statement stm = null;
		Statement stm2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ResultSet bgmrs = null;
		ResultSet rs3 = null;
		ResultSet repm = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		
		List<HashMap<String, String>> bgm_objects = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> mm_objects = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> sm_objects = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> repm_objects = new ArrayList<HashMap<String, String>>();
		JSONObject assets = new JSONObject();
		JSONObject objectTypes = new JSONObject();
		// This order sets the order of the metadata list (systems, environments, tables, columns);
		// REPM_REPORT is skipped by the first loop and handled by the report loop, and with no
		// MM_PROJECTS entry only the Mappings title reaches the mapping list.
		String meta[] = { "SM_SYSTEM", "REPM_REPORT", "SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN", "MM_MAPPING" };
		
		HashMap<String, Integer> luceneBranchSyncCount = new HashMap<String, Integer>();
		HashMap<String, Integer> luceneRootSyncCount = new HashMap<String, Integer>();
		HashMap<String, Integer> mmBranchIndexCount = new HashMap<String, Integer>();
		HashMap<String, Integer> smBranchIndexCount = new HashMap<String, Integer>();
		HashMap<String, Integer> repmBranchIndexCount = new HashMap<String, Integer>();
		
		try {
			DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(null);
			
			// get sync count details
			JSONObject result = discoverAssetsHelper.search("", null, null, 0, 0, 0, 0.0F, null, true, "");
			JSONArray jsonArray = (JSONArray) result.get("FILTER_OPTIONS");
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject jsonobject = (JSONObject) jsonArray.get(i);

				if(jsonobject.getString("headerName").equals("Asset Type")) {
					JSONArray jsArray = jsonobject.getJSONArray("OPTIONS");
					for(int j=0; j<jsArray.length(); j++) {
						luceneBranchSyncCount.put(jsArray.getJSONObject(j).getString("label"), jsArray.getJSONObject(j).getInt("count"));
					}
				}
			}
			
			con = ADSConnectionPool.getConnection();

			// get BGM indexed count
			if (Authorizer.isEnableBusinessGlossaryManager()) {

				pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes"));
				// pos is pre-incremented, so the values bind to positions 1 to 4: the term, policy
				// and rule type ids, then the literal 1.
				int pos = 0;
				pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
				pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
				pstm.setInt(++pos, 1);
				
				rs = pstm.executeQuery();

				while (rs.next()) {
					HashMap<String, String> bgmBranches = new LinkedHashMap<String, String>();

					String name = rs.getString("Name");

					bgmBranches.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
					bgmBranches.put("title", name);
					String indexCount = rs.getString("count");

					// The three built-in titles look up their sync count by type code; any other
					// glossary type looks it up by its display name, and an absent count becomes
					// 0.
					if (name.equals("Business Terms")) {
						bgmBranches.put("branchSyncCount",
								(luceneBranchSyncCount.get("BGM_TERM") == null ? 0
										: luceneBranchSyncCount.get("BGM_TERM")) + "");
						bgmBranches.put("branchIndexedCount", indexCount);
					} else if (name.equals("Business Policies")) {
						bgmBranches.put("branchSyncCount",
								(luceneBranchSyncCount.get("BGM_POLICY") == null ? 0
										: luceneBranchSyncCount.get("BGM_POLICY")) + "");
						bgmBranches.put("branchIndexedCount", indexCount);
					} else if (name.equals("Business Rules")) {
						bgmBranches.put("branchSyncCount",
								(luceneBranchSyncCount.get("BGM_RULE") == null ? 0
										: luceneBranchSyncCount.get("BGM_RULE")) + "");
						bgmBranches.put("branchIndexedCount", indexCount);
					} else {
						bgmBranches.put("branchSyncCount",
								(luceneBranchSyncCount.get(name) == null ? 0 : luceneBranchSyncCount.get(name)) + "");
						bgmBranches.put("branchIndexedCount", indexCount);
					}
					// The helper's count for this type id and the Catalog_id field, stored by
					// title for the root pass below.
					int count = discoverAssetsHelper.getCount(rs.getString("OBJECT_TYPE_ID"), "Catalog_id");
					luceneRootSyncCount.put(name, count);

					// Policies are inserted at index 1 to sit second; this needs one entry already
					// in the list, otherwise add throws and the method returns without
					// assetsForSearch.
					if (name.equals("Business Policies")) {
						bgm_objects.add(1, bgmBranches);
					} else {
						bgm_objects.add(bgmBranches);
					}
				}

				stm = con.createStatement();

				bgmrs = stm.executeQuery(QueryReader.getDBQuery(
						"com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.forbgmobjects"));
				// For each root-count row the list is scanned for the entry with the same title; a
				// built-in title stops the scan at its match, while a custom title scans the whole
				// list.
				while (bgmrs.next()) {

					for (HashMap<String, String> bgmobjects : bgm_objects) {

						String object_type = bgmrs.getString("NAME");
						String title = bgmobjects.get("title");
						// A null root_count is reported as 0.
						String count = bgmrs.getString("root_count") == null ? "0" : bgmrs.getString("root_count");
						if ((title.equals("Business Terms") && object_type.equals("Business Terms"))) {
							bgmobjects.put("rootSyncCount",
									(luceneRootSyncCount.get("Business Terms") == null ? 0
											: luceneRootSyncCount.get("Business Terms")) + "");
							bgmobjects.put("rootIndexedCount", count);
							break;
						} else if ((title.equals("Business Policies") && object_type.equals("Business Policies"))) {
							bgmobjects.put("rootSyncCount",
									(luceneRootSyncCount.get("Business Policies") == null ? 0
											: luceneRootSyncCount.get("Business Policies")) + "");
							bgmobjects.put("rootIndexedCount", count);
							break;
						} else if ((title.equals("Business Rules") && object_type.equals("Business Rules"))) {
							bgmobjects.put("rootSyncCount",
									(luceneRootSyncCount.get("Business Rules") == null ? 0
											: luceneRootSyncCount.get("Business Rules")) + "");
							bgmobjects.put("rootIndexedCount", count);
							break;
						} else if (bgmobjects.get("title").equals(object_type)) {
							bgmobjects.put("rootSyncCount",
									(luceneRootSyncCount.get(object_type) == null ? 0
											: luceneRootSyncCount.get(object_type)) + "");
							bgmobjects.put("rootIndexedCount", count);
						}
						// rootName is written on each entry the scan reaches without breaking.
						bgmobjects.put("rootName", "Catalog");
					}
				}
			}
			objectTypes.put("BGMObjects", bgm_objects);

			// get SM & MM indexed count
			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.formmobjects"));
			pstm3 = con.prepareStatement(QueryReader
					.getDBQuery("com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.forcolumns"));

			rs2 = pstm2.executeQuery();
			if (rs2.next()) {

				smBranchIndexCount.put("SM_TABLE", rs2.getInt("Tables"));
				smBranchIndexCount.put("SM_SYSTEM", rs2.getInt("Systems"));
				smBranchIndexCount.put("SM_ENVIRONMENT", rs2.getInt("Environments"));
				mmBranchIndexCount.put("MM_MAPPING", rs2.getInt("Mappings"));
				mmBranchIndexCount.put("MM_PROJECTS", rs2.getInt("Projects"));
			}

			rs3 = pstm3.executeQuery();
			if (rs3.next()) {

				smBranchIndexCount.put("SM_COLUMN", rs3.getInt("Columns"));
			}

			HashMap<String, String> smBranches = null;
			HashMap<String, String> mmBranches = null;

			// SM & MM branches
			for (int m = 0; m < meta.length; m++) {
				// Maps each code to its display title; any code not matched here, MM_MAPPING among
				// them, becomes Mappings.
				String title = meta[m].equals("SM_SYSTEM") ? "Systems"
						: (meta[m].equals("SM_ENVIRONMENT") ? "Environments"
								: (meta[m].equals("SM_TABLE") ? "Tables"
										: (meta[m].equals("SM_COLUMN") ? "Columns"
												: (meta[m].equals("MM_PROJECTS") ? "Projects"
														: (meta[m].equals("REPM_REPORT") ? "Reports" : "Mappings")))));

				// Each module's entries are built only when its licence flag is on; branch sync
				// counts default to 0 when the search has none, but indexed counts do not.
				if (title.equals("Projects") || title.equals("Mappings")) {
					if (Authorizer.isEnableMappingManager()) {
						mmBranches = new HashMap<String, String>();
						mmBranches.put("title", title + "");
						mmBranches.put("branchSyncCount",
								(luceneBranchSyncCount.get(meta[m]) == null ? 0 : luceneBranchSyncCount.get(meta[m])) + "");
						mmBranches.put("branchIndexedCount", mmBranchIndexCount.get(meta[m]) + "");
						mm_objects.add(mmBranches);
					}
				} else if (title.equals("Systems") || title.equals("Environments") || title.equals("Tables")
						|| title.equals("Columns")) {
					if (Authorizer.isEnableMetadataManager()) {
						smBranches = new HashMap<String, String>();
						smBranches.put("title", title + "");
						smBranches.put("branchSyncCount",
								(luceneBranchSyncCount.get(meta[m]) == null ? 0 : luceneBranchSyncCount.get(meta[m])) + "");
						smBranches.put("branchIndexedCount", smBranchIndexCount.get(meta[m]) + "");
						sm_objects.add(smBranches);
					}
				}
			}

			// Each metadata level takes its parent level's counts as its root: Columns use Table,
			// Tables use Environment, Environments use System; Systems have no parent and only get
			// their type id.
			for (HashMap<String, String> smobjects : sm_objects) {

				String title = smobjects.get("title");
				if (title.equals("Columns")) {
					smobjects.put("rootSyncCount",
							(luceneBranchSyncCount.get("SM_TABLE") == null ? 0 : luceneBranchSyncCount.get("SM_TABLE"))
									+ "");
					smobjects.put("rootIndexedCount", smBranchIndexCount.get("SM_TABLE") + "");
					smobjects.put("rootName", "Table");
					smobjects.put("objectTypeId", AMMObjectTypes.SM_COLUMN_ID);
				} else if (title.equals("Tables")) {
					smobjects.put("rootSyncCount",
							(luceneBranchSyncCount.get("SM_ENVIRONMENT") == null ? 0
									: luceneBranchSyncCount.get("SM_ENVIRONMENT")) + "");
					smobjects.put("rootIndexedCount", smBranchIndexCount.get("SM_ENVIRONMENT") + "");
					smobjects.put("rootName", "Environment");
					smobjects.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
				} else if (title.equals("Environments")) {
					smobjects.put("rootSyncCount",
							(luceneBranchSyncCount.get("SM_SYSTEM") == null ? 0 : luceneBranchSyncCount.get("SM_SYSTEM"))
									+ "");
					smobjects.put("rootIndexedCount", smBranchIndexCount.get("SM_SYSTEM") + "");
					smobjects.put("rootName", "System");
					smobjects.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
				} else if (title.equals("Systems")) {
					smobjects.put("objectTypeId", AMMObjectTypes.SM_SYSTEM_ID);
				}
			}
			objectTypes.put("SM_Objects", sm_objects);

			for (HashMap<String, String> mmobjects : mm_objects) {

				String title = mmobjects.get("title");

				if (title.equals("Mappings")) {
					// The mapping root sync count comes from the helper with the literal 8 and the
					// ProjId field, and the root indexed count from the project count of the
					// aggregate query.
					mmobjects.put("rootSyncCount", discoverAssetsHelper.getCount("8", "ProjId") + "");
					mmobjects.put("rootIndexedCount", mmBranchIndexCount.get("MM_PROJECTS") + "");
					mmobjects.put("rootName", "Project");
					mmobjects.put("objectTypeId", AMMObjectTypes.MM_MAPPING_ID);
				}
			}
			objectTypes.put("MM_Objects", mm_objects);

			// pstm3 is reused for the report count query after the column-count result set was
			// read.
			pstm3 = con.prepareStatement(QueryReader
					.getDBQuery("com.quarazo.discoverassets.dao.discoverassetsdao.getsearchconfigtypes.reportscount"));

			// get REPM indexed count
			repm = pstm3.executeQuery();
			if (repm.next()) {

				repmBranchIndexCount.put("REPM_REPORT", repm.getInt("reports_count"));
				repmBranchIndexCount.put("REPM_CATEGORY", repm.getInt("category_count"));
			}

			HashMap<String, String> repmBranches = null;

			// Only REPM_REPORT passes this test, so at most one report entry is added, and only
			// when the reporting module is enabled.
			for (int m = 0; m < meta.length; m++) {

				if (meta[m].equals("REPM_REPORT") && Authorizer.isEnableReportingManager()) {

					repmBranches = new HashMap<String, String>();
					String title = "Reports";
					repmBranches.put("title", title);
					// Integer.toString unboxes the indexed count, so if the report query returned
					// no row this throws and the method returns without assetsForSearch.
					repmBranches.put("branchSyncCount",
							Integer.toString(luceneBranchSyncCount.get(meta[m]) == null ? 0 : luceneBranchSyncCount.get(meta[m])));
							repmBranches.put("branchIndexedCount", 
									Integer.toString(repmBranchIndexCount.get(meta[m])));
					repm_objects.add(repmBranches);
				}
			}

			// The report root is the catalog level: its sync count comes from the helper by
			// Catalog_id and its indexed count from category_count.
			for (HashMap<String, String> repmobjects : repm_objects) {

				String title = repmobjects.get("title");
				if (title.equals("Reports")) {
					repmobjects.put("rootSyncCount",
							Integer.toString(discoverAssetsHelper.getCount(AMMObjectTypes.REPM_REPORT_ID, "Catalog_id")) + "");
					repmobjects.put("rootIndexedCount", Integer.toString(repmBranchIndexCount.get("REPM_CATEGORY")) + "");
					repmobjects.put("rootName", "Catalog");
					repmobjects.put("objectTypeId", AMMObjectTypes.REPM_REPORT_ID);
				}
			}

			objectTypes.put("REPM_Objects", repm_objects);

			assets.put("assetsForSearch", objectTypes);

			// The email is put only after every list was built, since any earlier exception jumps
			// to the catch.
			assets.put("email", new MappingManagerDAO().getUserEmail(userDetails.getUserId()));

			con.close();
		} catch (Exception ex) {
			// Returns the partly built object; assetsForSearch is present only when all lists were
			// completed.
			ex.printStackTrace();
			return assets;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(rs2, pstm2);
			ADSConnectionPool.release(rs3, pstm3);
			ADSConnectionPool.release(bgmrs, stm);
		}
		return assets;
	}
	
	/**
	 * Looks up a catalog type id by name; when several rows match the last one read wins, and no
	 * match gives an empty string. Only SQLException is caught, so other exceptions, including one
	 * from getConnection outside the try, reach the caller.
	 */
	public String getCatalogTypeId(String catalogType) {
		
		Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String catalogTypeId = "";
        con = ADSConnectionPool.getConnection();
        
        try {
        	pstm = con.prepareStatement(QueryReader.getDBQuery(
                   "com.quarazo.discoverassets.dao.discoverassetsdao.getcatalogtypeid"));
                    pstm.setString(1, catalogType);
     		
        	rs = pstm.executeQuery();
        	
        	while(rs.next()) {
        		catalogTypeId = rs.getString("CATALOG_TYPE_ID");
        	}
        	
        } catch(SQLException ex) {
        	ex.printStackTrace();
        	return catalogTypeId;
        }
        finally {
        	ADSConnectionPool.release(rs, pstm, con);
        }
        
        return catalogTypeId;
	}
	
	/**
	 * Removes in place, and returns the same list, each entry titled Business Terms, Business
	 * Policies or Business Rules whose licence flag is off; other titles are kept. Every entry
	 * must have a title key, since equals is called on it.
	 */
	public  List<HashMap<String, String>> checkLicense(List<HashMap<String, String>> object) {

		object.removeIf(i -> i.get("title").equals("Business Terms") && !(Authorizer.isEnableBusinessGlossaryManager()));
		object.removeIf(i -> i.get("title").equals("Business Policies") && !(Authorizer.isEnableBusinessPoliciesManager()));
		object.removeIf(i -> i.get("title").equals("Business Rules") && !(Authorizer.isEnableBusinessRulesManager()));

		return object;
	}
	
	/**
	 * For a Given Project Id and parent Subject Id it gets the subject details
	 * and appends them to the given node.
	 * 
	 * @param node
	 * @param projectId
	 * @param parentSubjectId
	 * @return String with subject details like subject name(s) and subject id(s)
	 *         separated by the tilde symbol
	 */
	public String getSubjectsByProjId( String node, String projectId, String parentSubjectId) {
		String subsString = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stm = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.prepareStatement(QueryReader
					.getDBQuery("com.quarazo.discoverassets.dao.discoverassetsdao.selectsubjectdetailsbyprojidsubid"));
			stm.setString(1, projectId);
			stm.setString(2, parentSubjectId);
			rs = stm.executeQuery();
			// subsString becomes node only after the query ran, so a failure while preparing or
			// executing returns null, a failure inside the row loop returns node alone, and a null
			// node also ends with null.
			subsString = node;
			StringBuilder sb = new StringBuilder(subsString);
			while (rs.next()) {
				int subId = rs.getInt("subject_id");
				String subName = rs.getString("subject_name");
				int projId = rs.getInt("project_id");
				int pSubId = rs.getInt("parent_subject_id");
				String parentPathIds = rs.getString("parentids");

				// Each row is encoded as project id, subject name, subject id, parent subject id
				// and parent path ids joined by $, so node root with project 3, subject Sales with
				// id 12 under parent 0 and path 0 becomes root~3$Sales$12$0$0.
				String subjects = projId + "$" + subName + "$" + subId + "$" + pSubId + "$" + parentPathIds;
				sb.append("~").append(subjects);
			}
			subsString = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return subsString;
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return subsString;
	}
}
