package com.brivonix.util;
import com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.AssignmentsDocument;
import com.analytixds.amm.xml.mapping.ChangeLogDocument;
import com.analytixds.amm.xml.mapping.CodesetDetailsDocument;
import com.analytixds.amm.xml.mapping.DocumentDocument;
import com.analytixds.amm.xml.mapping.DocumentsDocument;
import com.analytixds.amm.xml.mapping.LevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.LogDocument;
import com.analytixds.amm.xml.mapping.MappingApproverDocument;
import com.analytixds.amm.xml.mapping.MappingDesignerDocument;
import com.analytixds.amm.xml.mapping.MappingDetailsDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument;
import com.analytixds.amm.xml.mapping.MappingGridDocument;
import com.analytixds.amm.xml.mapping.MappingRowDocument;
import com.analytixds.amm.xml.mapping.MappingTesterDocument;
import com.analytixds.amm.xml.mapping.MiscellaneousDocument;
import com.analytixds.amm.xml.mapping.OverviewDocument;
import com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument;
import com.analytixds.amm.xml.mapping.SourceDetailsDocument;
import com.analytixds.amm.xml.mapping.SourceExtractSqlDocument;
import com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument;
import com.analytixds.amm.xml.mapping.TargetDetailsDocument;
import com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument;
import com.analytixds.amm.xml.mapping.TestingNotesDocument;
import com.analytixds.amm.xml.mapping.TransformationDetailsDocument;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatabaseUtil
{
    public final static Logger logger = LogManager.getLogger(DatabaseUtil.class);
    
	// Loads a mapping and its related records from the database into a mapping document.
	public static MappingDocument.Mapping loadMapping(int mapId) throws SQLException
	{
	    MappingDocument.Mapping mapping = MappingDocument.Mapping.Factory.newInstance();
        MappingDetailsDocument.MappingDetails details = mapping.addNewMappingDetails();
        MappingGridDocument.MappingGrid mappingGrid = mapping.addNewMappingGrid();
        MiscellaneousDocument.Miscellaneous miscellaneous= details.addNewMiscellaneous();
        AssignmentsDocument.Assignments assignments= details.addNewAssignments();
        ChangeLogDocument.ChangeLog changeLog =details.addNewChangeLog();
        DocumentsDocument.Documents documents= details.addNewDocuments();
        LevelOfEffortDocument.LevelOfEffort levelOfEffort= details.addNewLevelOfEffort();
        OverviewDocument.Overview overview= details.addNewOverview();
        SourceExtractSqlDocument.SourceExtractSql sourceExtractSql= details.addNewSourceExtractSql();
        TargetUpdateStrategyDocument.TargetUpdateStrategy targetUpdateStrategy= details.addNewTargetUpdateStrategy();
        TestingNotesDocument.TestingNotes testingNotes=details.addNewTestingNotes();
        ActualLevelOfEffortDocument.ActualLevelOfEffort ActualLevelOfEffort=levelOfEffort.addNewActualLevelOfEffort();
        PlannedLevelOfEffortDocument.PlannedLevelOfEffort PlannedLevelOfEffort=levelOfEffort.addNewPlannedLevelOfEffort();
        MappingApproverDocument.MappingApprover mappingApprover = assignments.addNewMappingApprover();
        MappingDesignerDocument.MappingDesigner mappingDesigner = assignments.addNewMappingDesigner();
        MappingETLDeveloperDocument.MappingETLDeveloper mappingETLDeveloper = assignments.addNewMappingETLDeveloper();
        MappingTesterDocument.MappingTester mappingTester = assignments.addNewMappingTester();
        MappingRowDocument.MappingRow mappingRow = null;
        LogDocument.Log log=null;
        SourceDetailsDocument.SourceDetails sourceDetails = null;
        TargetDetailsDocument.TargetDetails targetDetails = null;
        CodesetDetailsDocument.CodesetDetails codesetDetails = null;
        SpecificationArtifactDetailsDocument.SpecificationArtifactDetails specArtifactDetails =null;
        RDMReferenceTableDetailsDocument.RDMReferenceTableDetails rdmReferenceTabletDetails=null;
        TransformationDetailsDocument.TransformationDetails transformDetails = null;
        MiscellaneousDocument.Miscellaneous miscellaneousGrid = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> miscList=null;
        MappingDao mappingDao= new MappingDao(); 
        try
        {
            miscList= mappingDao.getMiscellnousDetailsByMapId(mapId);
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement("SELECT map_id, map_name, map_spec_version, map_description, "
                    + "project_id, source_extract_query, source_extract_description, target_update_strategy, "
                    + "trrget_upgate_strategy_notes, test_disposition, testing_notes, created_by, "
                    + "created_date_time, last_modified_by, last_modified_date_time, status, versionlabel,"
                    + "job_xref,actual_etl_effort,actual_mapping_effort,actual_notes,plan_etl_effort,plan_mapping_effort,"
                    + "plan_notes,changed_description FROM mapping_details WHERE map_id = ?");
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            if (rs.next())
            {
                overview.setMapSpecVersion(rs.getBigDecimal("map_spec_version"));
                overview.setSpecificationName(rs.getString("map_name"));
                overview.setJobNameXRef(rs.getString("JOB_XREF"));
                overview.setMappingDescription(rs.getString("map_description"));
                overview.setVersionLabel(rs.getString("versionlabel"));
                overview.setCreatedBy(rs.getString("created_by"));
                overview.setCreatedDateTime(rs.getString("created_date_time"));
                overview.setModifiedBy(rs.getString("last_modified_by"));
                overview.setModifiedDateTime(rs.getString("last_modified_date_time"));
                
                sourceExtractSql.setSQLQuery(rs.getString("source_extract_query"));
                sourceExtractSql.setSQLQueryDesc(rs.getString("source_extract_description"));
                
                targetUpdateStrategy.setUpdateStrategy(rs.getString("target_update_strategy"));
                targetUpdateStrategy.setUpdateStrategyDesc(rs.getString("trrget_upgate_strategy_notes"));
                
                testingNotes.setTestingNotesDesc(rs.getString("testing_notes"));
                testingNotes.setTestingNotesStatus(rs.getString("test_disposition"));
                
                ActualLevelOfEffort.setETLEffort(BigDecimal.valueOf(rs.getFloat("actual_etl_effort")));
                ActualLevelOfEffort.setMappingEffort(BigDecimal.valueOf(rs.getFloat("actual_mapping_effort")));
                ActualLevelOfEffort.setNotes(rs.getString("actual_notes"));
                levelOfEffort.setActualLevelOfEffort(ActualLevelOfEffort);     
                               
                PlannedLevelOfEffort.setETLEffort(BigDecimal.valueOf(rs.getFloat("plan_etl_effort")));
                PlannedLevelOfEffort.setMappingEffort(BigDecimal.valueOf(rs.getFloat("plan_mapping_effort")));
                PlannedLevelOfEffort.setNotes(rs.getString("plan_notes"));
                levelOfEffort.setPlannedLevelOfEffort(PlannedLevelOfEffort);
                
               
                
            }
            ADSConnectionPool.release(rs, pstm);
            
            pstm = con.prepareStatement("SELECT  change_log_description,last_modified_by ,last_modified_date_time from mapping_change_log WHERE map_id = ?");
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            while (rs.next())
            {
               log = changeLog.addNewLog();
               log.setLogDescription(rs.getString("CHANGE_LOG_DESCRIPTION"));
               log.setLastModifiedBy(rs.getString("last_modified_by"));
               log.setLastModifiedDateTime(rs.getString("last_modified_date_time"));
            }
           
            ADSConnectionPool.release(rs, pstm);
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingxml.assignmentstatus"));
            pstm.setInt(1, mapId);
            rs=pstm.executeQuery();
            if(rs.next())
            {
            mappingApprover.setAssignedTo(rs.getString("mappingapprover"));
            mappingApprover.setStatus(rs.getString("MappingApproverstatus"));
            
            mappingDesigner.setAssignedTo(rs.getString("mappingdesigner"));
            mappingDesigner.setStatus(rs.getString("MappingDesignerstatus"));
            
            mappingETLDeveloper.setAssignedTo(rs.getString("mappingetldeveloper"));
            mappingETLDeveloper.setStatus(rs.getString("MappingETLDeveloperstatus"));
            
            mappingTester.setAssignedTo(rs.getString("mappingtester"));
            mappingTester.setStatus(rs.getString("MappingTesterstatus"));
            
            assignments.setAssignmentChanges(rs.getString("ASSIGNMENT_CHANGES"));
            assignments.setCustomNotes(rs.getString("EMAIL_EXTRA_CONTENT"));
            assignments.setDistributionCCList(rs.getString("EMAIL_CCLIST"));
            
            }
            ADSConnectionPool.release(rs, pstm);
                        
            pstm=con.prepareStatement("SELECT map_id, map_doc_name, map_doc_type, map_doc_owner, map_doc_object, map_doc_inteded_use_descr,"
            +" approval_reqd_flag, approved_by, aproval_datetime, created_by, created_date_time, document_status,OBJECT_DOC_LINK,"
            +" last_modified_by, last_modified_date_time from MAPPING_DOCUMENTS where map_id=?");
            pstm.setInt(1, mapId);
            rs=pstm.executeQuery();
            DocumentDocument.Document mapDocument=null;
            while (rs.next())
            {
            mapDocument = documents.addNewDocument();
            mapDocument.setDocumentName(rs.getString("MAP_DOC_NAME"));
            mapDocument.setDocumentOwner(rs.getString("MAP_DOC_OWNER"));
            mapDocument.setDocumentDescription(rs.getString("MAP_DOC_INTEDED_USE_DESCR"));
            mapDocument.setDocumentObject(rs.getString("MAP_DOC_OBJECT"));
            mapDocument.setApprovalRequiredFlag(rs.getString("APPROVAL_REQD_FLAG"));
            mapDocument.setApprovedBy(rs.getString("APPROVED_BY"));
            mapDocument.setApprovalDate(rs.getString("APROVAL_DATETIME"));
            mapDocument.setCreatedBy(rs.getString("CREATED_BY"));
            mapDocument.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
            mapDocument.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            mapDocument.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
            mapDocument.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
            mapDocument.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
            }
            miscellaneous.setProjectName(miscList.get(0));
            miscellaneous.setSubjectName(miscList.get(1));
            miscellaneous.setSubjectHierarchy(miscList.get(2));
            
            ADSConnectionPool.release(rs, pstm);
            
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingxml.mappingspecification"));
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            int i=0;
            while (rs.next())
            {
                mappingRow = mappingGrid.addNewMappingRow();
                sourceDetails = mappingRow.addNewSourceDetails();
                targetDetails = mappingRow.addNewTargetDetails();
                codesetDetails= mappingRow.addNewCodesetDetails();
                specArtifactDetails = mappingRow.addNewSpecificationArtifactDetails();
                rdmReferenceTabletDetails=mappingRow.addNewRDMReferenceTableDetails();
                transformDetails = mappingRow.addNewTransformationDetails();
                miscellaneousGrid = mappingRow.addNewMiscellaneous();
                        
                sourceDetails.setColumnName(rs.getString("src_column_name"));
                sourceDetails.setComments(rs.getString("src_column_comments"));
                sourceDetails.setDBDefaultValue(rs.getString("src_col_db_default_value"));
                sourceDetails.setDataType(rs.getString("src_col_datatype"));
                sourceDetails.setDefinition(rs.getString("src_col_def"));
                sourceDetails.setEnvironmentName(rs.getString("src_system_environment_name"));
                sourceDetails.setIdentityKeyFlag(rs.getString("src_col_identity_flag"));
                ApplicationUtil.parseInt(rs.getString("src_col_length"));
                sourceDetails.setLength(rs.getString("src_col_length"));
                sourceDetails.setLogicalColumnName(rs.getString("SRC_LOGICAL_COLUMN_NAME"));
                sourceDetails.setMaxValue(BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_max_value")) + "")));
                sourceDetails.setMinValue(BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_min_value")) + "")));
                sourceDetails.setNaturalKeyFlag(rs.getString("src_natural_key_flag"));
                sourceDetails.setNullableFlag(rs.getString("src_col_nullable_flag"));
                sourceDetails.setPercentNullValue(BigInteger.valueOf((int)Double.parseDouble(ApplicationUtil.parseInt(rs.getString("src_percent_null_value")) + "")));
                sourceDetails.setPrecision(rs.getString("src_col_precision"));
                sourceDetails.setSDIDescription(rs.getString("src_sdi_description"));
                sourceDetails.setSDIFlag(rs.getString("src_sdi_flag"));
                sourceDetails.setScale(rs.getString("src_col_scale"));
                sourceDetails.setSystemName(rs.getString("src_system_name"));
                sourceDetails.setTableName(rs.getString("src_table_name"));
                sourceDetails.setXPath(rs.getString("SRC_XPATH"));
                sourceDetails.setTableClass(rs.getString("SRC_TABLE_CLASS"));
                sourceDetails.setColumnClass(rs.getString("SRC_COLUMN_CLASS"));
                sourceDetails.setBusinessKeyFlag(rs.getString("SRC_BUSINESS_KEY_FLAG"));
                sourceDetails.setTableAlias(rs.getString("SRC_TABLE_ALIAS"));
                sourceDetails.setColumnAlias(rs.getString("SRC_COLUMN_ALIAS"));
                sourceDetails.setEntityUID(rs.getString("SRC_ENTITY_UID"));
                sourceDetails.setTableType(rs.getString("SRC_TABLE_TYPE"));
                sourceDetails.setEnvironmentBusinessEntityType(rs.getString("SRC_ENV_BUS_ENTITY_TYPE"));
                sourceDetails.setTableBusinessEntityType(rs.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
                
                targetDetails.setColumnName(rs.getString("tgt_column_name"));
                targetDetails.setComments(rs.getString("tgt_column_comments"));
                targetDetails.setETLDefaultValue(rs.getString("tgt_col_etl_default_value"));
                targetDetails.setDataType(rs.getString("tgt_col_datatype"));
                targetDetails.setDefinition(rs.getString("tgt_col_def"));
                targetDetails.setEnvironmentName(rs.getString("tgt_system_environment_name"));
                targetDetails.setPrimaryKeyFlag(rs.getString("tgt_primary_key_flag"));
                targetDetails.setLength(rs.getString("tgt_col_length"));
                targetDetails.setLogicalColumn(rs.getString("TGT_LOGICAL_COLUMN_NAME"));
                targetDetails.setNaturalKeyFlag(rs.getString("tgt_natural_key_flag"));
                targetDetails.setNullableFlag(rs.getString("tgt_col_nullable_flag"));
                targetDetails.setPrecision(rs.getString("tgt_col_precision"));
                targetDetails.setSDIDescription(rs.getString("tgt_sdi_description"));
                targetDetails.setSDIFlag(rs.getString("tgt_sdi_flag"));
                targetDetails.setScale(rs.getString("tgt_col_scale"));
                targetDetails.setSystemName(rs.getString("tgt_system_name"));
                targetDetails.setTableName(rs.getString("tgt_table_name"));
                targetDetails.setXPath(rs.getString("TGT_XPATH"));
                targetDetails.setTableClass(rs.getString("TGT_TABLE_CLASS"));
                targetDetails.setColumnClass(rs.getString("TGT_COLUMN_CLASS"));
                targetDetails.setBusinessKeyFlag(rs.getString("TGT_BUSINESS_KEY_FLAG"));
                targetDetails.setTableAlias(rs.getString("TGT_TABLE_ALIAS"));
                targetDetails.setColumnAlias(rs.getString("TGT_COLUMN_ALIAS"));
                targetDetails.setEntityUID(rs.getString("TGT_ENTITY_UID"));
                targetDetails.setTableType(rs.getString("TGT_TABLE_TYPE"));
                targetDetails.setEnvironmentBusinessEntityType(rs.getString("TGT_ENV_BUS_ENTITY_TYPE"));
                targetDetails.setTableBusinessEntityType(rs.getString("TGT_TABLE_BUS_ENTITY_TYPE"));
                
                transformDetails.setBusinessRule(rs.getString("business_rule") != null ? rs.getString("business_rule").replaceAll("\u201c", "\"").replaceAll("\u201d", "\"") : rs.getString("business_rule"));
                transformDetails.setExtendedBusinsessRule(rs.getString("extended_bus_rule"));
                transformDetails.setLookupOn(rs.getString("lookup_on"));
                transformDetails.setTransLookupCondition(rs.getString("trnsf_lookup_condition"));
                transformDetails.setLookupReferenceColumn(rs.getString("lookup_column"));
                
                miscellaneousGrid.setCreatedBy(rs.getString("created_by"));
                miscellaneousGrid.setCreatedDateTime(rs.getString("created_datetime"));
                miscellaneousGrid.setLastModifiedBy(rs.getString("last_modified_by"));
                miscellaneousGrid.setLastModifiedDateTime(rs.getString("last_modified_date_time"));
                miscellaneousGrid.setMapSpecRowComments(rs.getString("map_specrowcomments"));
                miscellaneousGrid.setRowOrder(BigDecimal.valueOf(rs.getFloat("row_order")));
                miscellaneousGrid.setSequenceID(BigInteger.valueOf(rs.getInt("map_seq_id")));
                miscellaneousGrid.setStatus(rs.getString("col_map_complete_flag"));
                miscellaneousGrid.setUserDefined1(rs.getString("user_defination1"));
                miscellaneousGrid.setUserDefined2(rs.getString("user_defination2"));
                miscellaneousGrid.setUserDefined3(rs.getString("user_defination3"));
                miscellaneousGrid.setUserDefined4(rs.getString("user_defination4"));
                miscellaneousGrid.setUserDefined5(rs.getString("user_defination5"));
                miscellaneousGrid.setUserDefined6(rs.getString("user_defination6"));
                miscellaneousGrid.setUserDefined7(rs.getString("user_defination7"));
                miscellaneousGrid.setUserDefined8(rs.getString("user_defination8"));
                miscellaneousGrid.setUserDefined9(rs.getString("user_defination9"));
                miscellaneousGrid.setUserDefined10(rs.getString("user_defination10"));
                miscellaneousGrid.setUserDefined11(rs.getString("user_definition11"));
                miscellaneousGrid.setUserDefined12(rs.getString("user_definition12"));
                miscellaneousGrid.setUserDefined13(rs.getString("user_definition13"));
                miscellaneousGrid.setUserDefined14(rs.getString("user_definition14"));
                miscellaneousGrid.setUserDefined15(rs.getString("user_definition15"));
                miscellaneousGrid.setUserDefined16(rs.getString("user_definition16"));
                miscellaneousGrid.setUserDefined17(rs.getString("user_definition17"));
                miscellaneousGrid.setUserDefined18(rs.getString("user_definition18"));
                miscellaneousGrid.setUserDefined19(rs.getString("user_definition19"));
                miscellaneousGrid.setUserDefined20(rs.getString("user_definition20"));
                miscellaneousGrid.setUserDefined21(rs.getString("user_definition21"));
                miscellaneousGrid.setUserDefined22(rs.getString("user_definition22"));
                miscellaneousGrid.setUserDefined23(rs.getString("user_definition23"));
                miscellaneousGrid.setUserDefined24(rs.getString("user_definition24"));
                miscellaneousGrid.setUserDefined25(rs.getString("user_definition25"));
                miscellaneousGrid.setUserDefined26(rs.getString("user_definition26"));
                miscellaneousGrid.setUserDefined27(rs.getString("user_definition27"));
                miscellaneousGrid.setUserDefined28(rs.getString("user_definition28"));
                miscellaneousGrid.setUserDefined29(rs.getString("user_definition29"));
                miscellaneousGrid.setUserDefined30(rs.getString("user_definition30"));
                miscellaneousGrid.setUserDefined31(rs.getString("user_definition31"));
                miscellaneousGrid.setUserDefined32(rs.getString("user_definition32"));
                miscellaneousGrid.setUserDefined33(rs.getString("user_definition33"));
                miscellaneousGrid.setUserDefined34(rs.getString("user_definition34"));
                miscellaneousGrid.setUserDefined35(rs.getString("user_definition35"));
                miscellaneousGrid.setUserDefined36(rs.getString("user_definition36"));
                miscellaneousGrid.setUserDefined37(rs.getString("user_definition37"));
                miscellaneousGrid.setUserDefined38(rs.getString("user_definition38"));
                miscellaneousGrid.setUserDefined39(rs.getString("user_definition39"));
                miscellaneousGrid.setUserDefined40(rs.getString("user_definition40"));
                miscellaneousGrid.setUserDefined41(rs.getString("user_definition41"));
                miscellaneousGrid.setUserDefined42(rs.getString("user_definition42"));
                miscellaneousGrid.setUserDefined43(rs.getString("user_definition43"));
                miscellaneousGrid.setUserDefined44(rs.getString("user_definition44"));
                miscellaneousGrid.setUserDefined45(rs.getString("user_definition45"));
                miscellaneousGrid.setUserDefined46(rs.getString("user_definition46"));
                miscellaneousGrid.setUserDefined47(rs.getString("user_definition47"));
                miscellaneousGrid.setUserDefined48(rs.getString("user_definition48"));
                miscellaneousGrid.setUserDefined49(rs.getString("user_definition49"));
                miscellaneousGrid.setUserDefined50(rs.getString("user_definition50"));
                codesetDetails.setMappingName(rs.getString("CSM_MAPPING_REFERENCE"));
                specArtifactDetails.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
                rdmReferenceTabletDetails.setRDMReferenceTable(rs.getString("REFERENCE_TABLE"));
            }

            mapping.setVersion(BigDecimal.valueOf(1.0));
        }
        catch (DaoException | NumberFormatException |SQLException ex)
        {
            logger.error("Exception occured in loading mapping with params mapid = "+ mapId, ex);
            return mapping;
        }
        catch(Exception ex)
        {
        	logger.error("Exception occured in loading mapping with params mapid = "+ mapId, ex);
            return mapping;
        }
        finally
		{
        	ADSConnectionPool.release(rs,pstm,con);
		}
    return mapping;
	}

}
