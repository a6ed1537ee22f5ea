package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

 
/**
 * Data access for mapping specification rows. Each method takes its own pooled connection and
 * gives it back in its finally block.
 */
public class MappingDao {
 
	
	
	/**
	 * updateMapSpecRowAudiFields binds this as the audit time. It is instance state, so whatever
	 * value this DAO holds at call time is used.
	 */
	Timestamp  timeStamp;
	private static final Logger logger = LogManager.getLogger(MappingDao.class);

     /**
      * Copies the given rows into map mapId, then copies each row's grid preferences and key-value
      * properties to the new row. Any exception is logged rather than thrown, and the method
      * returns false.
      */
     public boolean insertMapTargetsWithExistingDetails(List mappingVolist,String projId,String mapId,UserDetails userDetails) throws DaoException { 
		Connection con = null;
		ResultSet rs = null;
		ResultSet newSeqIdrs = null;
		PreparedStatement pstm = null;
		boolean isSuccess=true;
		PreparedStatement pstFormatSelect =null;
    	PreparedStatement pstFormatInsert =null;
    	PreparedStatement pstFormatSelect1 =null;
    	PreparedStatement pstFormatInsert1 =null;
    	PreparedStatement pstNewSeqIds=null;
    	// Index into oldSeqList, advanced once per new sequence id read back. The i-th new id is
    	// paired with the i-th old id, so the query must return exactly the inserted rows in
    	// insertion order. An extra row makes get throw, and the method returns false.
    	int seqCounter = 0;
    	String oldMapId=null;
    	String newMapId=mapId;
    	String oldMapSeqId=null;
    	String newMapSeqId=null;
    	String rowOrder="";
    	List<String> oldSeqList= new ArrayList<String>();
    	Map<Integer, Integer> mapSeqMapForExndProp = null ; 
		try {				
			con = ADSConnectionPool.getConnection();					
			 mapSeqMapForExndProp = new LinkedHashMap<Integer, Integer>();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmaptargetswithExistingdetails"));
			 
			// Elements are cast to MappingSpecificationVo. Any other type throws here, and nothing
			// is inserted because the batch has not run yet.
			for (int i = 0; i < mappingVolist.size(); i++) {
				MappingSpecificationVo mappingVo = (MappingSpecificationVo) mappingVolist.get(i);				
				rowOrder=mappingVo.getRowOrder();
				// Null or empty row order becomes "0", so Float.parseFloat below does not fail. A
				// non-numeric value still throws.
				if(StringUtils.isEmpty(rowOrder)){
					rowOrder="0";
				}
				oldMapId=mappingVo.getMapId();
				oldMapSeqId=mappingVo.getMapSequenceId();
				oldSeqList.add(oldMapSeqId);
				
				// pos is incremented before each bind, so the first parameter is 1. The order of
				// the set calls must match the placeholder order of the query. Adding a field in
				// the middle shifts every later index.
				int pos = 0;				
				
				// projId and mapId must be integer strings. A parse failure aborts before any
				// insert.
				pstm.setInt(++pos, Integer.parseInt(projId));
				pstm.setInt(++pos, Integer.parseInt(mapId));
				pstm.setString(++pos, getDecodedValue(mappingVo.getExtnBusRuleTrans()));
				// A blank or whitespace-only source system id binds -1.
				if (mappingVo.getSrcSystemId() != null && mappingVo.getSrcSystemId().trim().length() > 0) {
					pstm.setInt(++pos, ApplicationUtil.parseInt(mappingVo.getSrcSystemId(), -1));
				} else {
					pstm.setInt(++pos,-1);
				}
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
				pstm.setString(++pos,  getDecodedValue(mappingVo.getSrcColLength()).trim());
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef())); 
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColNullableFlag()));
				pstm.setString(++pos,getDecodedValue( mappingVo.getSrcPercentNullValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));				
				// Only null is tested here. A blank id goes to ApplicationUtil.parseInt with -1 as
				// its fallback.
				if(mappingVo.getTgtSystemID() != null){
					pstm.setInt(++pos, ApplicationUtil.parseInt(mappingVo.getTgtSystemID(), -1));					
				}
				else{
					pstm.setInt(++pos, -1);
				}
				 								
				pstm.setString(++pos,getDecodedValue( mappingVo.getTgtSystemName()));
				pstm.setString(++pos,getDecodedValue( mappingVo.getTgtEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
				pstm.setString(++pos,getDecodedValue( mappingVo.getTgtColDataType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()).trim());
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));				
				pstm.setString(++pos, mappingVo.getMapCompleteFlag());				
				pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
				pstm.setString(++pos, mappingVo.getLastModifiedDateTime());
				pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
				pstm.setString(++pos, mappingVo.getCreatedDate());
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin1()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin2()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin3()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin4()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getMapSpecRowComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
				// UserDefin5 sits after UserDefin10 because binding follows the placeholder order,
				// not the field number.
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtLogColName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcLogColName()));				
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColComments()));
				pstm.setFloat(++pos, Float.parseFloat(rowOrder));
				pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSourceXPath()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetXPath()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseSrcSysName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseSrcEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBasetgtSysName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBaseTgtEnvName()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag())); 
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable())); 
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEntityUid()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEntityUid()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType())); 
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));
				
				pstm.addBatch();
			}
			// All rows go in one batch. They must exist before their new sequence ids can be read
			// back below.
			pstm.executeBatch();	
			
			pstNewSeqIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmapseqidsforinsertmaptargets"));
	    	 pstNewSeqIds.setInt(1, Integer.parseInt(newMapId));
	    	 newSeqIdrs = pstNewSeqIds.executeQuery();
	    	 while (newSeqIdrs.next()) {
	    			oldMapSeqId=oldSeqList.get(seqCounter);
	    			newMapSeqId=String.valueOf(newSeqIdrs.getInt(1));
								
					// Rows without an old sequence id get no key-value copy. The preference copy
					// below still runs for them.
					if(oldMapSeqId!=null && !"".equals(oldMapSeqId))		
						mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
					
					//------------AMS Grid Format Save-----------------------------------start					
					pstFormatSelect = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");	    	
					pstFormatInsert = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
					// There is no wildcard, but each underscore in a LIKE pattern matches any
					// single character. The pattern can therefore also match ids that differ at
					// those positions.
					pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_"+oldMapId+"_"+oldMapSeqId+"_ROW");
					rs = pstFormatSelect.executeQuery();
					while(rs.next()){		
							pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_"+newMapId+"_"+newMapSeqId+"_ROW");
							pstFormatInsert.setString(2,rs.getString("COLUMN_PREFERENCES"));
							pstFormatInsert.addBatch();							
					}	
					 pstFormatInsert.executeBatch();
					
					// The statements are prepared again on every pass, so each pass releases its
					// own.
					ADSConnectionPool.release(rs, pstFormatSelect);
					ADSConnectionPool.release(pstFormatInsert);
					
					
					pstFormatSelect1 = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");	    	
					pstFormatInsert1 = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");					
					// The trailing % copies every column-level preference saved for the old row.
					pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_"+oldMapId+"_"+oldMapSeqId+"_COL%");
					String key=null;
					rs = pstFormatSelect1.executeQuery();
					while(rs.next()){	
							key=rs.getString("USER_ID");
							if(key!=null){								
								// replaceAll treats both old ids as regular expressions and
								// replaces every occurrence in the key. The map id is replaced
								// first, then the row id. Example: MAPPING_GRID_FORMAT_5_77_COL3,
								// with map 5 to 9 and row 77 to 81, becomes
								// MAPPING_GRID_FORMAT_9_81_COL3.
								pstFormatInsert1.setString(1, key.replaceAll(oldMapId,newMapId).replaceAll(oldMapSeqId,newMapSeqId));					
								pstFormatInsert1.setString(2,rs.getString("COLUMN_PREFERENCES"));
								pstFormatInsert1.addBatch();	
							}
					}					
				 	pstFormatInsert1.executeBatch();
				
					ADSConnectionPool.release(rs, pstFormatSelect1);
					ADSConnectionPool.release(pstFormatInsert1);
					
					// Advanced only after both preference copies, keeping the old and new id lists
					// aligned.
					seqCounter++;
				}//------------AMS Grid Format Save-----------------------------------End	
				
				 // Uses only the old-to-new pairs collected above. getValidMapSeqIds filters them
				 // on the same connection before the key-value rows are inserted.
				 if(!mapSeqMapForExndProp.isEmpty()){
					 KeyValueDao kvDao = new KeyValueDao();
					 Map<Integer, Integer> validSequenceIds = kvDao.getValidMapSeqIds(mapSeqMapForExndProp, con);
					 if(!validSequenceIds.isEmpty()) {
						 kvDao.insertMapSpecKeyValue(validSequenceIds, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
					 }
				 }
			
		}	catch (SQLException sqlException) {
			// Rows already inserted by the batch are not undone here. The caller only sees false.
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"+projId+" , mapId : "+mapId+"  "),sqlException);
			isSuccess=false;
	   }catch (Exception exception) {
		   logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"+projId+" , mapId : "+mapId),exception);
		   isSuccess=false;
	   }
		finally{
			// Also closes the statements still open if the loop threw partway through.
			ADSConnectionPool.release(pstFormatSelect);			
			ADSConnectionPool.release(rs,pstFormatInsert, con);
			ADSConnectionPool.release(pstFormatSelect1);			
			ADSConnectionPool.release(pstFormatInsert1);
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(newSeqIdrs, pstNewSeqIds);
		}	
		
		return isSuccess;
	
	}	
	
	/**
	 * Stamps every row matched by seqIdsStr with loginUser and timeStamp. seqIdsStr is bound as
	 * one string parameter. Returns true whenever the update runs without an exception, even if no
	 * row matched.
	 */
	public boolean updateMapSpecRowAudiFields(String loginUser,String seqIdsStr) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean returnflag=false;		
		
		try {
			con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapspectrowauditwithseqid"));
			pstm.setString(1, loginUser);
			pstm.setTimestamp(2, timeStamp);
			pstm.setString(3, seqIdsStr);			
			pstm.executeUpdate();
			
			
			returnflag=true;
		 
		} 
		catch (Exception e) {
			logger.error("Exception occured in method: updateMappingDetailsAudiFields  with seqIdsStr :"+seqIdsStr+" loginuser :"+loginUser ,e);
		} 
		finally {
				// There is no result set to release, so null is passed in its place.
				ADSConnectionPool.release(null,pstm, con);
		}

		return returnflag;
	}


/**
 * Returns the map id of the row with this sequence id. The result is "" both when no row matches
 * and when the query fails. Only the first row is read.
 */
public String getMapIdBySeqId(String mapSeqId) {
	
	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	String mapId= "";
	
	try {
		con = ADSConnectionPool.getConnection();
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmapidbyseqid"));
		pstm.setString(1, mapSeqId);
		rs = pstm.executeQuery();
		
		if (rs.next()) {
			mapId = rs.getString("map_id");			
		}
			

	} catch (Exception ex) {
		logger.error(ApplicationUtil.escapeJava("Exception occured in method: getMapIdBySeqId  with mapSeqId :"+mapSeqId),ex);
	} finally {
		ADSConnectionPool.release(rs, pstm, con);
	}
	return mapId;
}

 

}
