package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping-spec lineage queries, using pooled connections and named queries from
 * QueryReader.
 */
public class MappingSpecDao
{

    private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);
    

	/**
	 * Loads one page of end-to-end lineage rows between a source and a target project or subject.
	 * Returns UnqID mapped to that chain's rows keyed by ID, or an empty map when the query
	 * returns no rows.
	 */
	public Map<String, Map<Integer, EndToEndLineageVo>> loadEndToEndLineageDetails(Map<String, String> paramsMap) throws DaoException
	{

        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;

		// Rows read before any chain-start row land in this initial map, which is never put into
		// the result, so they are not returned.
		Map<Integer, EndToEndLineageVo> singleLineageMap = new TreeMap<Integer, EndToEndLineageVo>();
		// HashMap keeps no order between chains, only within each chain.
		Map<String, Map<Integer, EndToEndLineageVo>> finalLineageMap = new HashMap<String,Map<Integer,EndToEndLineageVo>>();

		// Starting from "" makes the first non-empty UnqID count as a change. A first row whose
		// UnqID is null also becomes "" and opens no chain.
		String tempUniqueId = "";
		
		try
		{
			// Every numeric parameter is required. A missing or non-numeric value throws
			// NumberFormatException, which the catch below reports as DaoException.
			int srcProjId = Integer.parseInt(paramsMap.get("srcProjectId"));
			int tgtProjId = Integer.parseInt(paramsMap.get("tgtProjectId"));
			int srcSubId = Integer.parseInt(paramsMap.get("srcSubjectId"));
			int tgtSubId = Integer.parseInt(paramsMap.get("tgtSubjectId"));
			String srcNodeName = paramsMap.get("srcNodeName");
			String tgtNodeName = paramsMap.get("tgtNodeName");
			int defaultPageSizeValue = Integer.parseInt(paramsMap.get("defaultPageSizeValue"));
			int pageNumber = Integer.parseInt(paramsMap.get("pageNumber"));
			String filteringFieldStr = paramsMap.get("filteringField");
			
			String srcProjIdPstmt = "";
			String srcSubIdPstmt = "";
			String tgtProjIdPstmt = "";
		   	String tgtSubIdPstmt = "";
			
			 String forwardQuery = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.uitoui.projectSubjectLevelLineage");
		
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(forwardQuery);

			

			// A "Project" node sends a null subject id, other nodes send their own subject id. The
			// project id is always sent, because the check below covers the -1 case.
			if ("Project".equals(srcNodeName))
			{
				srcProjIdPstmt = srcProjId + "";
				srcSubIdPstmt = null;				
			}
			else if(srcSubId != -1)
			{
				srcProjIdPstmt = srcProjId + "";
				srcSubIdPstmt = srcSubId + "";	
			}
			// This runs after the branch above and wins over it. A subject id of -1 or 0 sends
			// "-1" even for a "Project" node, where that branch had set null.
			if(srcSubId == -1 || srcSubId == 0) {
				srcProjIdPstmt = srcProjId + "";
				srcSubIdPstmt = "-1";
			}

			if ("Project".equals(tgtNodeName))
			{
				tgtProjIdPstmt = tgtProjId + "";
				tgtSubIdPstmt = null;
			}
			else if( tgtSubId != -1)
			{
				tgtProjIdPstmt = tgtProjId + "";
				tgtSubIdPstmt = tgtSubId + "";	
			}
			if(tgtSubId == -1 || tgtSubId == 0) {
				tgtProjIdPstmt = tgtProjId + "";
				tgtSubIdPstmt = "-1";
			}
			
			// -1: no filter, 0: xPath, n: user defined field n
			int filteringNumber =-1;
			// A null filteringField passes the empty check and fails on contains. The text after
			// "userDefined" must parse as an integer, for example "userDefined7" gives 7. Both
			// failures are reported as DaoException.
			if(!"".equals(filteringFieldStr) && filteringFieldStr.contains("userDefined")){
				filteringNumber = Integer.parseInt (filteringFieldStr.split("userDefined")[1]); 
			}else  if(!"".equals(filteringFieldStr) && "xPath".equals(filteringFieldStr))
				filteringNumber= 0;

			// The binding order must match the placeholders in the projectSubjectLevelLineage
			// query: project ids, then subject ids, then page number, page size and filter number.
			pstm.setString(1, srcProjIdPstmt);
			pstm.setString(2, tgtProjIdPstmt);
			pstm.setString(3, srcSubIdPstmt);
			pstm.setString(4, tgtSubIdPstmt);
			pstm.setInt(5, pageNumber);
			pstm.setInt(6, defaultPageSizeValue);
			pstm.setInt(7, filteringNumber);
			// Asks the driver to fetch up to 1000 rows per round trip.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next())
			{
				// Null columns are read as "" so the comparisons and setters below never see null.
				String uniqueId = rs.getString("UnqID")==null?"":rs.getString("UnqID");
				String id = rs.getString("ID") == null ? "" :rs.getString("ID");
				String parentSrc = rs.getString("PARENT_SRC") == null ?"": rs.getString("PARENT_SRC");
				String linkCol = rs.getString("link_col") == null ? "" : rs.getString("link_col");
				// A row without a parent source starts a new lineage chain
				if (!uniqueId.equals(tempUniqueId))
				{
					if ("".equals(parentSrc))
					{
						singleLineageMap = new TreeMap<Integer, EndToEndLineageVo>();
						finalLineageMap.put(uniqueId, singleLineageMap);
					}
				}
				EndToEndLineageVo endToEndMappingVo = new EndToEndLineageVo();
				endToEndMappingVo.setMapId(rs.getInt("map_id"));
				endToEndMappingVo.setMapName(rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME"));;
				endToEndMappingVo.setSubjectName(rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
				endToEndMappingVo.setProjectName(rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME"));
				endToEndMappingVo.setParent_src(parentSrc);
				endToEndMappingVo.setProject_id(rs.getInt("PROJ_ID"));
				endToEndMappingVo.setSubject_id(rs.getInt("SUBJECT_ID"));
				endToEndMappingVo.setMap_seq_id(rs.getInt("map_seq_id"));
				endToEndMappingVo.setSource_sys_name(rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name"));
				endToEndMappingVo.setSource_sys_env_name(rs.getString("src_system_environment_name") == null ? "" : rs.getString("src_system_environment_name"));
				endToEndMappingVo.setSource_table_name(rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name"));
				endToEndMappingVo.setSource_column_name(rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name"));
				endToEndMappingVo.setTarget_sys_name(rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name"));
				endToEndMappingVo.setTarget_sys_env_name(rs.getString("tgt_system_environment_name") == null ? "" : rs.getString("tgt_system_environment_name"));
				endToEndMappingVo.setTarget_table_name(rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name"));	
				endToEndMappingVo.setTarget_column_name(rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name"));
				endToEndMappingVo.setBusinessRule(rs.getString("business_rule") == null ? "" : rs.getString("business_rule"));
				endToEndMappingVo.setExtendedBusinessRule(rs.getString("extended_bus_rule") == null ? "" : rs.getString("extended_bus_rule"));
				endToEndMappingVo.setSourceXPath(rs.getString("SRC_XPATH") == null ? "" : rs.getString("SRC_XPATH"));
				endToEndMappingVo.setTargetXPath(rs.getString("TGT_XPATH") == null ? "" : rs.getString("TGT_XPATH"));
		
				endToEndMappingVo.setUserDefined1(rs.getString("user_defination1") == null ? "" : rs.getString("user_defination1"));
				endToEndMappingVo.setUserDefined2(rs.getString("user_defination2") == null ? "" : rs.getString("user_defination2"));
				endToEndMappingVo.setUserDefined3(rs.getString("user_defination3") == null ? "" : rs.getString("user_defination3"));
				endToEndMappingVo.setUserDefined4(rs.getString("user_defination4") == null ? "" : rs.getString("user_defination4"));
				endToEndMappingVo.setUserDefined5(rs.getString("user_defination5") == null ? "" : rs.getString("user_defination5"));
				endToEndMappingVo.setUserDefined6(rs.getString("user_defination6") == null ? "" : rs.getString("user_defination6"));
				endToEndMappingVo.setUserDefined7(rs.getString("user_defination7") == null ? "" : rs.getString("user_defination7"));
				endToEndMappingVo.setUserDefined8(rs.getString("user_defination8") == null ? "" : rs.getString("user_defination8"));
				endToEndMappingVo.setUserDefined9(rs.getString("user_defination9") == null ? "" : rs.getString("user_defination9"));
				endToEndMappingVo.setUserDefined10(rs.getString("user_defination10") == null ? "" : rs.getString("user_defination10"));
				endToEndMappingVo.setUserDefined11(rs.getString("user_definition11") == null ? "" : rs.getString("user_definition11"));
				endToEndMappingVo.setUserDefined12(rs.getString("user_definition12") == null ? "" : rs.getString("user_definition12"));
				endToEndMappingVo.setUserDefined13(rs.getString("user_definition13") == null ? "" : rs.getString("user_definition13"));
				endToEndMappingVo.setUserDefined14(rs.getString("user_definition14") == null ? "" : rs.getString("user_definition14"));
				endToEndMappingVo.setUserDefined15(rs.getString("user_definition15") == null ? "" : rs.getString("user_definition15"));
				endToEndMappingVo.setUserDefined16(rs.getString("user_definition16") == null ? "" : rs.getString("user_definition16"));
				endToEndMappingVo.setUserDefined17(rs.getString("user_definition17") == null ? "" : rs.getString("user_definition17"));
				endToEndMappingVo.setUserDefined18(rs.getString("user_definition18") == null ? "" : rs.getString("user_definition18"));
				endToEndMappingVo.setUserDefined19(rs.getString("user_definition19") == null ? "" : rs.getString("user_definition19"));
				endToEndMappingVo.setUserDefined20(rs.getString("user_definition20") == null ? "" : rs.getString("user_definition20"));
				endToEndMappingVo.setUserDefined21(rs.getString("user_definition21") == null ? "" : rs.getString("user_definition21"));
				endToEndMappingVo.setUserDefined22(rs.getString("user_definition22") == null ? "" : rs.getString("user_definition22"));
				endToEndMappingVo.setUserDefined23(rs.getString("user_definition23") == null ? "" : rs.getString("user_definition23"));
				endToEndMappingVo.setUserDefined24(rs.getString("user_definition24") == null ? "" : rs.getString("user_definition24"));
				endToEndMappingVo.setUserDefined25(rs.getString("user_definition25") == null ? "" : rs.getString("user_definition25"));
				endToEndMappingVo.setUserDefined26(rs.getString("user_definition26") == null ? "" : rs.getString("user_definition26"));
				endToEndMappingVo.setUserDefined27(rs.getString("user_definition27") == null ? "" : rs.getString("user_definition27"));
				endToEndMappingVo.setUserDefined28(rs.getString("user_definition28") == null ? "" : rs.getString("user_definition28"));
				endToEndMappingVo.setUserDefined29(rs.getString("user_definition29") == null ? "" : rs.getString("user_definition29"));
				endToEndMappingVo.setUserDefined30(rs.getString("user_definition30") == null ? "" : rs.getString("user_definition30"));
				endToEndMappingVo.setUserDefined31(rs.getString("user_definition31") == null ? "" : rs.getString("user_definition31"));
				endToEndMappingVo.setUserDefined32(rs.getString("user_definition32") == null ? "" : rs.getString("user_definition32"));
				endToEndMappingVo.setUserDefined33(rs.getString("user_definition33") == null ? "" : rs.getString("user_definition33"));
				endToEndMappingVo.setUserDefined34(rs.getString("user_definition34") == null ? "" : rs.getString("user_definition34"));
				endToEndMappingVo.setUserDefined35(rs.getString("user_definition35") == null ? "" : rs.getString("user_definition35"));
				endToEndMappingVo.setUserDefined36(rs.getString("user_definition36") == null ? "" : rs.getString("user_definition36"));
				endToEndMappingVo.setUserDefined37(rs.getString("user_definition37") == null ? "" : rs.getString("user_definition37"));
				endToEndMappingVo.setUserDefined38(rs.getString("user_definition38") == null ? "" : rs.getString("user_definition38"));
				endToEndMappingVo.setUserDefined39(rs.getString("user_definition39") == null ? "" : rs.getString("user_definition39"));
				endToEndMappingVo.setUserDefined40(rs.getString("user_definition40") == null ? "" : rs.getString("user_definition40"));
				endToEndMappingVo.setUserDefined41(rs.getString("user_definition41") == null ? "" : rs.getString("user_definition41"));
				endToEndMappingVo.setUserDefined42(rs.getString("user_definition42") == null ? "" : rs.getString("user_definition42"));
				endToEndMappingVo.setUserDefined43(rs.getString("user_definition43") == null ? "" : rs.getString("user_definition43"));
				endToEndMappingVo.setUserDefined44(rs.getString("user_definition44") == null ? "" : rs.getString("user_definition44"));
				endToEndMappingVo.setUserDefined45(rs.getString("user_definition45") == null ? "" : rs.getString("user_definition45"));
				endToEndMappingVo.setUserDefined46(rs.getString("user_definition46") == null ? "" : rs.getString("user_definition46"));
				endToEndMappingVo.setUserDefined47(rs.getString("user_definition47") == null ? "" : rs.getString("user_definition47"));
				endToEndMappingVo.setUserDefined48(rs.getString("user_definition48") == null ? "" : rs.getString("user_definition48"));
				endToEndMappingVo.setUserDefined49(rs.getString("user_definition49") == null ? "" : rs.getString("user_definition49"));
				endToEndMappingVo.setUserDefined50(rs.getString("user_definition50") == null ? "" : rs.getString("user_definition50"));
	
				endToEndMappingVo.setUniqueId(uniqueId);
				// TargetFound is true only when Found is exactly "1". Null, empty or any other
				// value gives false.
				endToEndMappingVo.setTargetFound((rs.getString("Found")!= null && !"".equals(rs.getString("Found"))) ?("1".equals(rs.getString("Found")) ? true :false ) : false);
				// Rows are keyed by their ID, so the TreeMap orders a chain by ascending ID and a
				// repeated ID replaces the earlier row. An empty or non-numeric ID fails the parse
				// and surfaces as DaoException.
				singleLineageMap.put(Integer.parseInt(id), endToEndMappingVo);
				tempUniqueId = uniqueId;
			}
		}
		catch (Exception jsone)
		{			
			logger.error("Exception Occured during loadEndToEndLineageDetails in method : loadEndToEndLineageDetails",jsone);
			throw new DaoException("Unable to execute loadEndToEndLineageDetails  Exception in Method : loadEndToEndLineageDetails" +  jsone.getMessage());
		}
		finally
		{
            // This runs on success and on failure. rs, pstm or con may still be null if the
            // failure came before they were assigned.
            ADSConnectionPool.release(rs, pstm, con);
		}
		return finalLineageMap;

	}

}
