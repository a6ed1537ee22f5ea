package com.ads.keyvalue;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KeyValueDao {
	
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	public List<KeyValue> getConfiguredKeys(KeyValue reqkv){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> adsKeyValues = new ArrayList<KeyValue>();
		KeyValue keyValue = null;

		int pos=0;
		try {
			con = ADSConnectionPool.getConnection();

			String query=QueryReader.getDBQuery("com.ads.keyvalue.dao.getadslocalkeys");
			String predicate="";
			String finalPredicate="";
			String prefix="";
			// The parent-only filter takes precedence over the from-parent and published flags;
			// only one prefix is applied.
			if(reqkv.isFetchOnlyParent()) {
				prefix = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if(reqkv.isFromParent() || reqkv.isPublished()) {
				prefix = " ISPUBLISHED = 1 AND  ";
			}

			if(reqkv.getVisibility()==1)
				predicate += " OR KV.VISIBLE = 1 ";
			if(reqkv.getFormProperty()==1)
				predicate += " OR IS_FORM_PROPERTY = 1 ";
			if(reqkv.getGridProperty()==1)
				predicate += " OR IS_GRID_PROPERTY = 1 ";
			if(reqkv.getPivoTable()==1)
				predicate += " OR IS_PIVOTABLE = 1 ";

			if("".equals(predicate)){
				// With no flag set, "1=1" keeps the WHERE clause valid after the prefix's trailing
				// AND.
				finalPredicate = prefix + "1=1";
			}
			else{
			    // replaceFirst drops only the leading "OR" so the flags join as "A OR B OR C"; the
			    // prefix already ends in AND, so e.g. visibility and grid flags give " ISPUBLISHED
			    // = 1 AND   KV.VISIBLE = 1  OR IS_GRID_PROPERTY = 1 ".
			    finalPredicate = prefix + (predicate.replaceFirst("OR", ""));
			}


			query = query.replaceFirst("%PREDICATES%", finalPredicate);
			pstm = con.prepareStatement(query);

			pos++;
			// Bind order must match the placeholders in the stored query: object id, object type
			// id, parent object type id. Unparsable ids become -2.
			pstm.setInt(pos, ApplicationUtil.parseInt(reqkv.getObjectId(),-2 ));
			pos++;
			pstm.setInt(pos, ApplicationUtil.parseInt(reqkv.getObjectTypeId(), -2 ));
			pos++;

			// A null or empty parent object type id is sent as "-1" rather than -2.
			pstm.setInt(pos, ApplicationUtil.parseInt((reqkv.getParentObjectTypeId()!=null && !reqkv.getParentObjectTypeId().equalsIgnoreCase(""))?reqkv.getParentObjectTypeId():"-1", -2 ));

			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while(rs.next()){
				keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
			    keyValue.setType(rs.getString("KV_TYPE"));
				keyValue.setKey(escape(rs.getString("KEY_NAME")));
				keyValue.setParentObjectTypeId((keyValue.getParentObjectTypeId()!=null && !keyValue.getParentObjectTypeId().equalsIgnoreCase(""))?keyValue.getParentObjectTypeId():reqkv.getParentObjectTypeId());
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				keyValue.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
				adsKeyValues.add(keyValue);
			}

		} catch (Exception e) {
			logger.error("Exception while fetching the key values in method : getConfiguredKeys ",e);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return segregateElements(adsKeyValues);
	}
	
	/**
	 * Returns the KV_ID of the first matching row, or 0 when none matches or the query fails.
	 */
	public int getParentKeyId(KeyValue kv) {
		Connection con=null;
		PreparedStatement pstm = null;
		ResultSet rs=null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getparentkeyidwithkeyname"));
			pstm.setString(++pos, kv.getKey());
			pstm.setString(++pos, kv.getObjectTypeId());
			pstm.setString(++pos, kv.getObjectId());
			pstm.setInt(++pos, kv.getVisibility());

			rs = pstm.executeQuery();
			if(rs.next())
				return rs.getInt("KV_ID");
		}catch(SQLException e) {
			logger.error("Exception Occured while getting the keyId in  method getParentKeyId ",e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return 0;
	}
}
