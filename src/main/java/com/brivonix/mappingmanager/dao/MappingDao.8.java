package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping specification rows. Each method takes its connection from
 * ADSConnectionPool and gives it back in finally.
 */
public class MappingDao {
	private static final Logger logger=LogManager.getLogger(MappingDao.class);
	//This methoid takes the list of vo which needs to be saved
	//Iterate through the list, delete the previous entries and make fresh entry for each
	//mapping of that vo
	//Once done return the boolean
	Timestamp timeStamp;
	/**
	 * Returns the flag of the last row attempted: true if that insert ran, false if it threw. Rows
	 * skipped by the -1000 check leave the flag unchanged, and an empty list returns false.
	 */
	public boolean insertMapspec(List mappingVolist,String projId,String mapId) throws DaoException {
		Connection con=null;ResultSet rs=null;PreparedStatement pstm=null;
		String rowOrder="";boolean isSuccess =false;int pos=0;
		try
		{
			String srcSdiFlag ="";
			String tgtSdiFlag="";
			con=ADSConnectionPool.getConnection();
			// Runs once, before any row is inserted, so the list replaces every mapping of this
			// project and map rather than adding to them.
			deleteAllMappings(projId,mapId);
			for (int i = 0; i < mappingVolist.size(); i++) {
				MappingSpecificationVo mappingVo = (MappingSpecificationVo) mappingVolist.get(i);
				rowOrder=mappingVo.getRowOrder();

				// Missing or empty row orders default to 0 so the float bind below has a number.
				if(rowOrder==null || "".equals(rowOrder))
				   {
				      rowOrder="0";
				   }
				 if("".equals(mappingVo.getTgtSdiFlag()) || mappingVo.getTgtSdiFlag().equalsIgnoreCase("")){
				tgtSdiFlag = "N";}

				pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification"));
                     // pos restarts at 0 for each row and is pre-incremented, so the first index
                     // is 1. Every setter below must keep the exact placeholder order of the
                     // query, and a new column must go in at the same place in both.
                     pos=0;
         // projId and mapId are parsed again for each row; a non-numeric id ends the loop through
         // the outer catch after the delete has already run.
         pstm.setInt(++pos,Integer.parseInt(projId));
         pstm.setInt(++pos,Integer.parseInt(mapId));
         pstm.setString(++pos,getDecodedValue(mappingVo.getExtnBusRuleTrans()));
		pstm.setInt(++pos,-1);

		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColLength().trim()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
		pstm.setInt(++pos,-1);
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
		pstm.setString(++pos,  getDecodedValue(mappingVo.getTgtEnvName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()).trim());
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
		// Bound as given, without getDecodedValue, unlike the fields around it.
		pstm.setString(++pos, mappingVo.getMapCompleteFlag());
		pstm.setString(++pos, getDecodedValue(mappingVo.getLastModifiedBY()));
		// Both timestamp columns take the instance field timeStamp, so created and modified times
		// are equal; this method reads the field but never sets it.
		pstm.setTimestamp(++pos, timeStamp);
		pstm.setString(++pos, getDecodedValue(mappingVo.getCreatedBy()));
		pstm.setTimestamp(++pos, timeStamp);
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
		pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));

		pstm.setString(++pos,getDecodedValue(mappingVo.getLookUp()));//what type of Lookup
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtLogColName()));//logical description of target column
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcLogColName()));//logical description of source column
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtColComments()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcColComments()));
		// Float.parseFloat sits outside the inner try, so a non-numeric row order goes to the
		// outer catch and ends the loop; later rows are not inserted.
		pstm.setFloat(++pos,Float.parseFloat(rowOrder));
		pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getSourceXPath()));//source xpath for xml mappings
		pstm.setString(++pos,getDecodedValue(mappingVo.getTargetXPath()));//target xpath for xml mappings
		pstm.setString(++pos,getDecodedValue(mappingVo.getLookUpColumn()));//look up column

		// These four names were already bound above; the query takes each of them at a second
		// position.
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcSystemName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtSystemName()));
		pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));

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

		// Entity uids fall back to the table names when not set
		pstm.setString(++pos,getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getSrcEntityUid())?mappingVo.getSourceTable():mappingVo.getSrcEntityUid()));
		pstm.setString(++pos,getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getTgtEntityUid())?mappingVo.getTargetTable():mappingVo.getTgtEntityUid()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getSrcTableBusEntityType()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
		pstm.setString(++pos,getDecodedValue(mappingVo.getTgtTableBusEntityType()));

         try
         {// rows whose source and target system are both -1000 are skipped
         if(!mappingVo.getSrcSystemName().equalsIgnoreCase("-1000") || !mappingVo.getTgtSystemName().equalsIgnoreCase("-1000"))
         {	pstm.executeUpdate();
			isSuccess = true;
			// Called after every executed insert rather than once at the end, so it runs once per
			// stored row.
			regenerateRowOrder(mapId);
         }
         }
         catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : insertMapspec with params projId:"+projId+", mapId :"+mapId),e);
			isSuccess = false;
		}
         finally
         {
       		// A new statement is prepared for each row, so it is released here each time; the
       		// outer finally releases the last one again together with the connection.
       		ADSConnectionPool.release(pstm);
         }
		}
		}catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : insertMapspec with params projId:"+projId+", mapId :"+mapId+"   "),sqlException);
			isSuccess = false;
		}catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : insertMapspec with params projId:"+projId+", mapId :"+mapId+"   "),exception);
			isSuccess = false;
		}
		finally{
         	ADSConnectionPool.release(rs,pstm,con);
         }
		return isSuccess;

	}

}
