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
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping specification rows. Each method opens its own pooled connection and
 * releases it before returning.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	Timestamp timeStamp;


	/**
	 * Insert the Mapping Target columns
	 * @param mappingVolist - List of details to be inserted
	 * @param projId - project id
	 * @param mapId - map id
	 * @param userDetails - user details
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean insertMapTargets( List mappingVolist , String projId, String mapId ,UserDetails userDetails )throws DaoException{
		// Each list element must be a MappingSpecificationVo. Rows are inserted under mapId in
		// list order. For each row, its grid format preferences are copied from the old map and
		// sequence ids to the new ones. The old-to-new sequence id pairs are then passed to the
		// key-value store in a single call after the loop.
		MappingSpecificationVo mappingVo = null;
		Connection con =null;
		ResultSet rs =null;
		PreparedStatement pstm =null;
		boolean isSuccess=true;
		PreparedStatement pstFormatSelect = null;
		PreparedStatement pstFormatInsert = null;
		PreparedStatement pstFormatSelect1 = null;
		PreparedStatement pstFormatInsert1 = null; 
		String oldMapId = null;
		String newMapId = mapId;
		String oldMapSeqId = null;
		String newMapSeqId = null;
		String rowOrder="";
		// Pairs are keyed by the old sequence id and map to the new one. LinkedHashMap keeps the
		// pairs in the order the rows were inserted.
		Map<Integer,Integer> mapSeqMapForExndProp = null;
		try {

			con = ADSConnectionPool.getConnection();
			mapSeqMapForExndProp = new LinkedHashMap<Integer,Integer>(); 
			for ( int i=0 ;i < mappingVolist.size(); i++) {

				mappingVo = (MappingSpecificationVo) mappingVolist.get(i);
				rowOrder = mappingVo.getRowOrder();
				// An empty row order becomes "0" so Float.parseFloat can parse it when it is bound
				// below.
				if(StringUtils.isEmpty(rowOrder)) {
					rowOrder = "0";
				}
				oldMapId = mappingVo.getMapId();
				oldMapSeqId = mappingVo.getMapSequenceId();
				// The statement is prepared once per row. Naming "map_seq_id" makes
				// getGeneratedKeys return the sequence id the database assigns to the new row.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification"),new String[] { "map_seq_id" });
				// Parameters are bound purely by position. The order of the setters must match the
				// placeholders of the externally stored insert query exactly, so adding or moving
				// a column means changing both together.
				int pos=0;
				pstm.setInt(++pos, Integer.parseInt(projId));
				pstm.setInt(++pos, Integer.parseInt(mapId));
				pstm.setString(++pos,getDecodedValue(mappingVo.getExtnBusRuleTrans()));
				// A null or whitespace-only source system id is stored as -1.
				if(mappingVo.getSrcSystemId()!=null && mappingVo.getSrcSystemId().trim().length() > 0){
					pstm.setInt(++pos,ApplicationUtil.parseInt(mappingVo.getSrcSystemId(),-1));
				}else{
					pstm.setInt(++pos,-1);
				}

				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcSystemName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcEnvName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSourceTable()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSourceColumn()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColDataType()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColLength()).trim());
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColPrecision()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColScale()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColDef()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColIdentityFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
				// The target system id is checked only for null, not for blank text as the source
				// id is.
				if (mappingVo.getTgtSystemID() != null) {
					pstm.setInt(++pos, ApplicationUtil.parseInt(mappingVo.getTgtSystemID(),-1));
				}else{
					pstm.setInt(++pos, -1);
				}

				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtSystemName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtEnvName()));

				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()).trim());
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColPrecision()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColScale()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
				pstm.setString(++pos, mappingVo.getMapCompleteFlag());
				pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos,getDecodedValue(mappingVo.getUserDefin1()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getUserDefin2()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getUserDefin3()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getUserDefin4()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getMapSpecRowComments()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtLogColName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcLogColName()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColComments()));
				pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColComments()));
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
				pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
				pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));
				// A failed insert or key read for a single row is only logged here. The loop moves
				// on to copying format settings, and isSuccess is not changed.
				try {
					pstm.executeUpdate();
					rs = pstm.getGeneratedKeys();
					if(!Objects.isNull(rs) && rs.next()) {
						newMapSeqId = rs.getString(1);
					}					
					// A row that arrives without an old sequence id gets a new row but no
					// old-to-new pair. Its extended properties are therefore not copied.
					if(oldMapSeqId != null && !"".equals(oldMapSeqId)) {
						// Both ids must be numeric. A parse failure lands in the catch just below.
						mapSeqMapForExndProp.put(Integer.parseInt(oldMapSeqId), Integer.parseInt(newMapSeqId));
					}
				}catch (Exception e) {
					logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargets with projId :"+projId+" , mapId : "+mapId+"  " ), e );
				}finally{
					ADSConnectionPool.release(rs, pstm);
				}

				//copy the grid format settings of the old row to the new row
				pstFormatSelect = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				pstFormatInsert = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				pstFormatSelect.setString(1, "MAPPING_GRID_FORMAT_"+oldMapId+"_"+oldMapSeqId+"_ROW");
				rs = pstFormatSelect.executeQuery();
				while(rs.next()){
					pstFormatInsert.setString(1, "MAPPING_GRID_FORMAT_"+newMapId+"_"+newMapSeqId+"_ROW");
					pstFormatInsert.setString(2, rs.getString("COLUMN_PREFERENCES"));
					pstFormatInsert.executeUpdate();
				}	
				ADSConnectionPool.release(rs, pstFormatSelect);
				ADSConnectionPool.release(pstFormatInsert);

				pstFormatSelect1 = con.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				pstFormatInsert1 = con.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				// The trailing % selects every column-level key that starts with this prefix.
				pstFormatSelect1.setString(1, "MAPPING_GRID_FORMAT_"+oldMapId+"_"+oldMapSeqId+"_COL%");
				rs = pstFormatSelect1.executeQuery();
				String key = null;
				while(rs.next()){
					key = rs.getString("USER_ID");
					if (key != null) {
						// Both replacements work on the stored key. The map id is replaced first,
						// then the sequence id. replaceAll treats the old ids as regular
						// expressions and replaces every occurrence in the key. For example,
						// MAPPING_GRID_FORMAT_12_340_COL_x becomes
						// MAPPING_GRID_FORMAT_15_981_COL_x.
						pstFormatInsert1.setString(1, key.replaceAll(oldMapId, newMapId).replaceAll(oldMapSeqId, newMapSeqId));
						pstFormatInsert1.setString(2,rs.getString("COLUMN_PREFERENCES"));
						pstFormatInsert1.executeUpdate();
					}					
				}	
				ADSConnectionPool.release(rs, pstFormatSelect1);
				ADSConnectionPool.release(pstFormatInsert1);

			}

			// The key-value copy is skipped when no row arrived with an old sequence id.
			if(!mapSeqMapForExndProp.isEmpty()) {
				KeyValueDao kvDao = new KeyValueDao();
				kvDao.insertMapSpecKeyValue(mapSeqMapForExndProp, AMMObjectTypes.MM_MAPPING_ROW_ID,userDetails);				
			}

		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargets with projId :"+projId+" , mapId : "+mapId+"  " ), sqlException );
			isSuccess=false;
			return isSuccess;

		}catch(Exception exception){
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargets with projId :"+projId+" , mapId : "+mapId+"  " ), exception );
			isSuccess=false;
			return isSuccess;

		}finally{
			ADSConnectionPool.release(pstFormatSelect);
			ADSConnectionPool.release(rs, pstFormatInsert, con);
			ADSConnectionPool.release(pstFormatSelect1);
			ADSConnectionPool.release(pstFormatInsert1);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isSuccess;
	}


	/**
	 * Used to fetch Map status
	 * @param mapId
	 * @param projId
	 * @return string
	 * @throws DaoException
	 */
	public String getMapStatus(String mapId, String projId)throws DaoException {
		// Returns null when no row matches the map and project.
		String mapStatus = null;
		Connection con =null; 
		ResultSet rs =null; 
		PreparedStatement pstm =null;
		try {	
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltstatusfrommapdetails"));
			// mapId and projId must be numeric strings. A NumberFormatException is not caught here
			// and is not wrapped in a DaoException.
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projId));
			rs=pstm.executeQuery();
			// If more than one row matches, the status of the last row read is returned.
			while(rs.next()){
				mapStatus=rs.getString("status");
			}
		} catch(SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapStatus with  mapId :" +mapId +  ", projId" +projId + "  " ), sqlException );
			throw new DaoException("Exception occured in Method : getMapStatus with  mapId :" +mapId +  ", projId" +projId + "  " + sqlException.getMessage() );
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapStatus;
	}

	/**
	 * Used to get active versions
	 * @param projId
	 * @return List
	 * @throws DaoException
	 */
	public List getActiveVersions(int projId)throws DaoException{	
		// Returns the ids of maps with status "Active" in the project as strings, for example
		// "15". The list is empty when none are active.
		List versionlist= new ArrayList();
		Connection con=null;
		ResultSet rs=null;
		PreparedStatement pstm=null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlswhrpidstatus"));
			pstm.setInt(1,projId);
			pstm.setString(2, "Active");
			rs=pstm.executeQuery();
			while(rs.next()){
				int mapId = rs.getInt("map_id");
				String map = mapId+"";
				versionlist.add(map);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getActiveVersions with  projId : " +projId + "  " ), sqlException );
			throw new DaoException("Exception occured in Method : getActiveVersions with  projId : " +projId +  "  " + sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs, pstm, con);	
		}
		return versionlist; 
	}
}
