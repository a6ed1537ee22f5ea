package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedList;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for mapping specifications: end-to-end lineage rows and column-level lineage as
 * JSON.
 */
public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);

	/**
	 * Loads lineage rows scoped by srcNodeName. projectId and subjectId must parse as integers; a
	 * null or non-numeric value fails in parseInt and comes back as a DaoException.
	 */
	public LinkedList<EndToEndLineageVo> loadEndToEndLineageDetails(String srcNodeName, String projectId,String subjectId,String mapId) throws DaoException {

		final String packageName = "com.brivonix.mappingmanager.dao.uitoui.";
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		LinkedList<EndToEndLineageVo> mapSpecList = new LinkedList<EndToEndLineageVo>();		
		try {
			int projId = Integer.parseInt(projectId);
			int subId = Integer.parseInt(subjectId);
			String forwardQuery = "";
			forwardQuery = QueryReader.getDBQuery(packageName + "projectSubjectLevelLineage");
			
			// Each branch fills both placeholders, so the query keeps exactly one filter shape.
			// Only parsed ints are concatenated, so nothing but digits and a minus sign enters the
			// SQL from the caller.
			if("Project".equals(srcNodeName)){
				 // Project scope drops the subject filter entirely, e.g. projId 7 gives
				 // "MD.PROJECT_ID = 7".
				 forwardQuery = forwardQuery.replaceAll("%SUBJID%", " ")
				 .replaceAll("%PROJID%", "  MD.PROJECT_ID   = "+ projId );
			}else if(("Subjects".equals(srcNodeName) || "Mappings".equals(srcNodeName)) && subId != -1){
				 // A real subject id is filtered alone, without the project, e.g. subId 12 gives "
				 // MD.SUBJECT_ID = 12 ".
				 forwardQuery = forwardQuery.replaceAll("%SUBJID%", " MD.SUBJECT_ID = "+ subId + " ")
						 .replaceAll("%PROJID%", " ");
			}else if("Mappings".equals(srcNodeName) && subId == -1){
				// Subject id -1 is matched only within the given project, so the project filter
				// carries the trailing AND that joins it to the subject filter, e.g.
				// "MD.PROJECT_ID = 7 AND MD.SUBJECT_ID = -1".
				forwardQuery = forwardQuery.replaceAll("%PROJID%", "  MD.PROJECT_ID   = "+ projId+ "   AND  ")
						.replaceAll("%SUBJID%", " MD.SUBJECT_ID = -1");
			}
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(forwardQuery);
			// Asks the driver for 1000 rows per round trip, since a project can yield many lineage
			// rows.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				EndToEndLineageVo uiMappingVo = new EndToEndLineageVo();
				// getInt returns 0 for SQL NULL, so numeric fields are 0 rather than null when the
				// column is empty.
				uiMappingVo.setMapId(rs.getInt("map_id"));
				// Null strings become "" so every text field of the VO is non-null for callers.
				uiMappingVo.setMapName(rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME"));
				uiMappingVo.setSubjectName(rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
				uiMappingVo.setProjectName(rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME"));
				uiMappingVo.setParent_src(rs.getString("PARENT_SRC") == null ? "" : rs.getString("PARENT_SRC"));
				uiMappingVo.setProject_id(rs.getInt("PROJ_ID"));
				uiMappingVo.setSubject_id(rs.getInt("SUBJECT_ID"));
				uiMappingVo.setMap_seq_id(rs.getInt("map_seq_id"));
				uiMappingVo.setSource_sys_name(rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name"));
				uiMappingVo.setSource_sys_env_name(rs.getString("src_system_environment_name") == null ? "" : rs.getString("src_system_environment_name"));
				uiMappingVo.setSource_table_name(rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name"));
				uiMappingVo.setSource_column_name(rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name"));
				uiMappingVo.setTarget_sys_name(rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name"));
				uiMappingVo.setTarget_sys_env_name(rs.getString("tgt_system_environment_name") == null ? "" : rs.getString("tgt_system_environment_name"));
				uiMappingVo.setTarget_table_name(rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name"));
				uiMappingVo.setTarget_column_name(rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name"));
				uiMappingVo.setBusinessRule(rs.getString("business_rule") == null ? "" : rs.getString("business_rule"));
				uiMappingVo.setExtendedBusinessRule(rs.getString("extended_bus_rule") == null ? "" : rs.getString("extended_bus_rule"));
				uiMappingVo.setSourceXPath(rs.getString("SRC_XPATH") == null ? "" : rs.getString("SRC_XPATH"));
				uiMappingVo.setTargetXPath(rs.getString("TGT_XPATH") == null ? "" : rs.getString("TGT_XPATH"));
				// Columns 1 to 10 are spelled user_defination and 11 to 50 user_definition; these
				// names must match the query's column labels exactly.
				uiMappingVo.setUserDefined1(rs.getString("user_defination1") == null ? "" : rs.getString("user_defination1"));		
				uiMappingVo.setUserDefined2(rs.getString("user_defination2") == null ? "" : rs.getString("user_defination2"));		
				uiMappingVo.setUserDefined3(rs.getString("user_defination3") == null ? "" : rs.getString("user_defination3"));		
				uiMappingVo.setUserDefined4(rs.getString("user_defination4") == null ? "" : rs.getString("user_defination4"));		
				uiMappingVo.setUserDefined5(rs.getString("user_defination5") == null ? "" : rs.getString("user_defination5"));		
				uiMappingVo.setUserDefined6(rs.getString("user_defination6") == null ? "" : rs.getString("user_defination6"));		
				uiMappingVo.setUserDefined7(rs.getString("user_defination7") == null ? "" : rs.getString("user_defination7"));		
				uiMappingVo.setUserDefined8(rs.getString("user_defination8") == null ? "" : rs.getString("user_defination8"));		
				uiMappingVo.setUserDefined9(rs.getString("user_defination9") == null ? "" : rs.getString("user_defination9"));		
				uiMappingVo.setUserDefined10(rs.getString("user_defination10") == null ? "" : rs.getString("user_defination10"));		
				uiMappingVo.setUserDefined11(rs.getString("user_definition11") == null ? "" : rs.getString("user_definition11"));		
				uiMappingVo.setUserDefined12(rs.getString("user_definition12") == null ? "" : rs.getString("user_definition12"));		
				uiMappingVo.setUserDefined13(rs.getString("user_definition13") == null ? "" : rs.getString("user_definition13"));		
				uiMappingVo.setUserDefined14(rs.getString("user_definition14") == null ? "" : rs.getString("user_definition14"));		
				uiMappingVo.setUserDefined15(rs.getString("user_definition15") == null ? "" : rs.getString("user_definition15"));		
				uiMappingVo.setUserDefined16(rs.getString("user_definition16") == null ? "" : rs.getString("user_definition16"));		
				uiMappingVo.setUserDefined17(rs.getString("user_definition17") == null ? "" : rs.getString("user_definition17"));		
				uiMappingVo.setUserDefined18(rs.getString("user_definition18") == null ? "" : rs.getString("user_definition18"));		
				uiMappingVo.setUserDefined19(rs.getString("user_definition19") == null ? "" : rs.getString("user_definition19"));		
				uiMappingVo.setUserDefined20(rs.getString("user_definition20") == null ? "" : rs.getString("user_definition20"));	
				uiMappingVo.setUserDefined21(rs.getString("user_definition21") == null ? "" : rs.getString("user_definition21"));		
				uiMappingVo.setUserDefined22(rs.getString("user_definition22") == null ? "" : rs.getString("user_definition22"));		
				uiMappingVo.setUserDefined23(rs.getString("user_definition23") == null ? "" : rs.getString("user_definition23"));		
				uiMappingVo.setUserDefined24(rs.getString("user_definition24") == null ? "" : rs.getString("user_definition24"));		
				uiMappingVo.setUserDefined25(rs.getString("user_definition25") == null ? "" : rs.getString("user_definition25"));		
				uiMappingVo.setUserDefined26(rs.getString("user_definition26") == null ? "" : rs.getString("user_definition26"));		
				uiMappingVo.setUserDefined27(rs.getString("user_definition27") == null ? "" : rs.getString("user_definition27"));		
				uiMappingVo.setUserDefined28(rs.getString("user_definition28") == null ? "" : rs.getString("user_definition28"));		
				uiMappingVo.setUserDefined29(rs.getString("user_definition29") == null ? "" : rs.getString("user_definition29"));		
				uiMappingVo.setUserDefined30(rs.getString("user_definition30") == null ? "" : rs.getString("user_definition30"));
				uiMappingVo.setUserDefined31(rs.getString("user_definition31") == null ? "" : rs.getString("user_definition31"));		
				uiMappingVo.setUserDefined32(rs.getString("user_definition32") == null ? "" : rs.getString("user_definition32"));		
				uiMappingVo.setUserDefined33(rs.getString("user_definition33") == null ? "" : rs.getString("user_definition33"));		
				uiMappingVo.setUserDefined34(rs.getString("user_definition34") == null ? "" : rs.getString("user_definition34"));		
				uiMappingVo.setUserDefined35(rs.getString("user_definition35") == null ? "" : rs.getString("user_definition35"));		
				uiMappingVo.setUserDefined36(rs.getString("user_definition36") == null ? "" : rs.getString("user_definition36"));		
				uiMappingVo.setUserDefined37(rs.getString("user_definition37") == null ? "" : rs.getString("user_definition37"));		
				uiMappingVo.setUserDefined38(rs.getString("user_definition38") == null ? "" : rs.getString("user_definition38"));		
				uiMappingVo.setUserDefined39(rs.getString("user_definition39") == null ? "" : rs.getString("user_definition39"));		
				uiMappingVo.setUserDefined40(rs.getString("user_definition40") == null ? "" : rs.getString("user_definition40"));	
				
				uiMappingVo.setUserDefined41(rs.getString("user_definition41") == null ? "" : rs.getString("user_definition41"));		
				uiMappingVo.setUserDefined42(rs.getString("user_definition42") == null ? "" : rs.getString("user_definition42"));		
				uiMappingVo.setUserDefined43(rs.getString("user_definition43") == null ? "" : rs.getString("user_definition43"));		
				uiMappingVo.setUserDefined44(rs.getString("user_definition44") == null ? "" : rs.getString("user_definition44"));		
				uiMappingVo.setUserDefined45(rs.getString("user_definition45") == null ? "" : rs.getString("user_definition45"));		
				uiMappingVo.setUserDefined46(rs.getString("user_definition46") == null ? "" : rs.getString("user_definition46"));		
				uiMappingVo.setUserDefined47(rs.getString("user_definition47") == null ? "" : rs.getString("user_definition47"));		
				uiMappingVo.setUserDefined48(rs.getString("user_definition48") == null ? "" : rs.getString("user_definition48"));		
				uiMappingVo.setUserDefined49(rs.getString("user_definition49") == null ? "" : rs.getString("user_definition49"));		
				uiMappingVo.setUserDefined50(rs.getString("user_definition50") == null ? "" : rs.getString("user_definition50"));
				mapSpecList.add(uiMappingVo);
			}
		} catch (Exception jsone) {
			// Every failure here, parsing included, is logged with its stack trace and rethrown
			// with only the message carried over.
			logger.error(
					"Exception Occured during loadEndToEndLineageDetails"
							 + " in method : " + "loadEndToEndLineageDetails" , jsone);
			throw new DaoException("Unable to execute loadEndToEndLineageDetails "
					 +" Exception in Method : " + "loadEndToEndLineageDetails" + jsone.getMessage());
		} finally {
			// Runs on success and failure; handles are still null if parsing failed before a
			// connection was taken.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapSpecList;
	}

	/**
	 * Returns the value stored under key, or defaultValue when the lookup throws, for example when
	 * the key is absent.
	 */
	private Object getObject(JSONObject jsonObject, String key,Object defaultValue) {
		try {
			return defaultValue = jsonObject.get(key);
		} catch (Exception e) {

		}
		return defaultValue;
	}
	
	/**
	 * type picks the lineage direction: "1" forward, "2" reverse, "3" both. Any other value yields
	 * an empty array.
	 */
	public JSONArray getColumnDualLineage(
            String sysName, String envName, String tabName, String colName,
            String type,String projIds) throws DaoException {

        // Carries the four column identifiers to whichever lineage method is chosen.
        ImpactAnalysis impactAnalysis = new ImpactAnalysis();
        impactAnalysis.setColName(colName);
        impactAnalysis.setTabName(tabName);
        impactAnalysis.setEnvName(envName);
        impactAnalysis.setSysName(sysName);
        try {
        	// A null type throws NullPointerException here, which the catch below turns into a
        	// DaoException.
        	switch (type) {
            case "1":
                return forwardDataLineageMappings(impactAnalysis,projIds);
            case "2":
                return reverseDataLineageMappings(impactAnalysis,projIds);
            case "3":
                return dualDataLineageMappings(impactAnalysis,projIds);

            default:
                return new JSONArray();
        }
        } catch (Exception e) {
           // Any failure, whether from the switch or a lineage method, surfaces as a DaoException
           // with no message or cause.
           throw new DaoException();
        }


    }
}
