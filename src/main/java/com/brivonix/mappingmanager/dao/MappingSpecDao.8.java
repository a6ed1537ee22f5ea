package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mapping.export.xml.InformaticaXMLUtil;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);

	
	/**
	 * Builds the mapping-specification XML for a single mapping. A non-null mapSpecList must hold
	 * at least one MappingSpecificationVo, because its first entry is read without a size check.
	 * If the list is null, only the Map-Details block is written.
	 */
	public String generateXMLParallel(List mapSpecList, MappingVo mapVo) 
	{

		List sourceColumnsList = new ArrayList();
		List targetColumnsList = new ArrayList();

		// Elements are appended in a fixed order: Map-Details, then Stage-Details, then the
		// Mapping entries, then the SQL elements.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(InformaticaXMLUtil.getXmlStart());
		buffer.append("<Mapping-Specifications> \n");
		buffer.append("<Map-Details> \n");
		// Map name
		String mapName = mapVo.getMappingName();
		if(mapName==null||mapName.isEmpty())			
		{
		}
		else
		{
			// The name is trimmed before replaceMapName, so surrounding spaces never reach that
			// method or the output.
			mapName = mapName.trim();
			mapName = replaceMapName(mapName);
			buffer.append("<mapname>" + mapName + "</mapname> \n");
		}
		// Map version
		String mapVersion = mapVo.getMappingVersion();
		if(mapVersion==null||mapVersion.isEmpty())			
		{}
		else
		{
			buffer.append("<mapversion>" + mapVersion + "</mapversion> \n");
		}
		// Map description
		String mapDesc = mapVo.getMappingDesc();
		// If there is no description, the map name is used. When the map name is also empty, it is
		// the untrimmed original value, and a null is written as "null".
		if(mapDesc==null||mapDesc.equalsIgnoreCase(""))			
		{
			buffer.append("<mapdescription>" + mapName + "</mapdescription> \n");
		}
		else
		{
			buffer.append("<mapdescription>" + mapDesc + "</mapdescription> \n");
		}
		
		// last modified date and time
		String lastModifiedDateTime = mapVo.getLastUpdateDateTime();
		if(lastModifiedDateTime==null||lastModifiedDateTime.isEmpty())			
		{}
		else
		{		
			// The part before the first space is the date, with slashes turned into dashes, and
			// the next part is the time. A value with no space throws
			// ArrayIndexOutOfBoundsException. Anything after a second space is dropped.
			String dateArray[] = lastModifiedDateTime.split(" ");
			// Last modified date
			dateArray[0] = dateArray[0].replace("/", "-");
			buffer.append("<modifieddate>" + dateArray[0] + "</modifieddate> \n");
			// last modified time
			buffer.append("<modifiedtime>" + dateArray[1] + "</modifiedtime> \n");
		}

		
		
		
		buffer.append("</Map-Details> \n");
		
		// Source and target environment names
		if (mapSpecList != null) 
		{
			//Stage-Details
			MappingSpecificationVo firstMapSpecVo = (MappingSpecificationVo) mapSpecList.get(0);
			String srcEnvName = firstMapSpecVo.getSrcEnvName();
			String tgtEnvName = firstMapSpecVo.getTgtEnvName();
		
			SystemEnvironmentDao systemEnvDao =new SystemEnvironmentDao();
			
			SystemEnvironmentVO srcEnvVo=systemEnvDao.getEnvi(srcEnvName);
			SystemEnvironmentVO tgtEnvVo=systemEnvDao.getEnvi(tgtEnvName);
		
			buffer.append("<Stage-Details> \n");
			
			// These fixed names feed both the stage elements and the StageTypes string below, so
			// they must stay in step.
			String outputStage="CustomStage";
			String inputStage="CustomStage";
			String output="CustomOutput";
			String input="CustomInput";
			String stageTypes = "";
			
	
			buffer.append("<SrcStageName>" + outputStage + "</SrcStageName> \n");
				
			buffer.append("<SrcColumnType>" + output + "</SrcColumnType> \n");
						
			buffer.append("<TgtStageName>" + inputStage + "</TgtStageName> \n");
				
			buffer.append("<TgtColumnType>" + input + "</TgtColumnType> \n");
			
			
			// csv and odbc map to fixed stage types. Every other database type is looked up
			// through getSQType under the "PStageType" key.
			String srcStageType="";
			// getDataBaseType() is dereferenced with no null check, so both environments and their
			// database types must be present.
			if((srcEnvVo.getDataBaseType()).equalsIgnoreCase("csv"))
			{
				srcStageType="PxSequentialFile";
			}
			else if ((srcEnvVo.getDataBaseType()).equalsIgnoreCase("odbc"))
			{
				srcStageType="PxOdbc";
			}
			else
			{
				srcStageType=getSQType("PStageType",srcEnvVo.getDataBaseType());
			}
			
			String tgtStageType="";
			if((tgtEnvVo.getDataBaseType()).equalsIgnoreCase("csv"))
			{
				tgtStageType="PxSequentialFile";
			}
			else if ((tgtEnvVo.getDataBaseType()).equalsIgnoreCase("odbc"))
			{
				tgtStageType="PxOdbc";
			}
			else
			{
				tgtStageType=getSQType("PStageType",tgtEnvVo.getDataBaseType());
			}
			
			
			buffer.append("<SrcStageType>" + srcStageType + "</SrcStageType> \n");
			buffer.append("<TgtStageType>" + tgtStageType + "</TgtStageType> \n");
			
			// Source Server Type
			String sourceServerType = "";
			sourceServerType=(srcEnvVo.getDataBaseType()).toLowerCase();
			
			String srcdbType="";
			// The database type is grouped for SrcServerType. csv, teradata and odbc become
			// "csvteradata", oracle and sqlserver become "customserver", db2 stays as is, and any
			// other value is written as odbc. SrcServerType11 keeps the ungrouped name.
			if (sourceServerType.equalsIgnoreCase("csv")||sourceServerType.equalsIgnoreCase("teradata")||sourceServerType.equalsIgnoreCase("odbc")) 
			{
				srcdbType=sourceServerType.toLowerCase();
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "csvteradata";		
			} 
			else if (sourceServerType.equalsIgnoreCase("oracle")||sourceServerType.equalsIgnoreCase("sqlserver")) {
				srcdbType=sourceServerType.toLowerCase();
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "customserver";		
			}
			else if (sourceServerType.equalsIgnoreCase("db2")) 
			{
				srcdbType=sourceServerType.toLowerCase();
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "db2";		
						
			}
			else 
			{
				srcdbType="odbc";
				
				buffer.append("<SrcServerType11>"+"odbc"+"</SrcServerType11> \n");
				sourceServerType="odbc";
			}
			
			// target  Server  Type
			String targetServerType = "";
			String tgtdbType="";
			targetServerType=(tgtEnvVo.getDataBaseType()).toLowerCase();
			
			if (targetServerType.equalsIgnoreCase("csv")||targetServerType.equalsIgnoreCase("teradata")||targetServerType.equalsIgnoreCase("odbc")) 
			{
				tgtdbType=targetServerType.toLowerCase();
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "csvteradata";		
			} 
			else if (targetServerType.equalsIgnoreCase("oracle")||targetServerType.equalsIgnoreCase("sqlserver")) 
			{
				tgtdbType=targetServerType.toLowerCase();
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "customserver";		
			}
			else if (targetServerType.equalsIgnoreCase("db2")) 
			{
				tgtdbType=targetServerType.toLowerCase();
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "db2";		
			}
			else {
				tgtdbType="odbc";
				
				buffer.append("<TgtServerType11>"+"odbc"+"</TgtServerType11> \n");
				targetServerType="odbc";
			}
			
			// Source Connection properties
			if(!sourceServerType.equalsIgnoreCase("csv"))
			{
			buffer.append(getServerPropsNode(false,srcEnvVo));
			}
			// Target Connection properties
			if(!targetServerType.equalsIgnoreCase("csv"))
			{
			buffer.append(getServerPropsNode(true,tgtEnvVo));
			}
			
			// Stage types
			stageTypes = "C"+inputStage+"|"+"CTransformerStage"+"|"+"C"+outputStage+"|"+"ID_PALETTEJOBANNOTATION";
			buffer.append("<StageTypes>" + stageTypes + "</StageTypes> \n");
			
			//Source server type 
			buffer.append("<SrcServerType>" + sourceServerType.toLowerCase() + "</SrcServerType> \n");
			// target server type
			buffer.append("<TgtServerType>" + targetServerType.toLowerCase() + "</TgtServerType> \n");
			
			// This yields, for example, "oracle_db2MAPPING". Unlike the other elements it is
			// followed by no newline.
			buffer.append("<AnnotationText>"+srcdbType+"_"+tgtdbType+"MAPPING"+"</AnnotationText>");
			
			buffer.append("</Stage-Details> \n");	
			
			// Rows written as <Mapping> append their column here, and each is followed by a comma
			// unless it is the last entry of the list.
			StringBuffer srcUSERSQL = new StringBuffer("SELECT ");
			
		
			// These are built from the whole list, including rows that the loop below skips as
			// empty or duplicate.
			String tgtInsertSql = getTgtInsertSqlQuery(mapSpecList);
			String tgtUpdateSql = getTgtUpdateSqlQuery(mapSpecList);
			String tgtDeleteSql = getTgtDeleteSqlQuery(mapSpecList);
			String tgtDDLSql = getTgtDDLSqlQuery(mapSpecList);
			//Mapping-Specifications
			for (int i = 0; i < mapSpecList.size(); i++) 
			{
				
				MappingSpecificationVo mapSpecVo = (MappingSpecificationVo) mapSpecList.get(i);
				// Check for target column duplication
				
				String tgtColumnName = mapSpecVo.getTargetColumn();
				String srcColumnName = mapSpecVo.getSourceColumn();
		
				// A row with an empty source or target column adds nothing to the XML and nothing
				// to the source SQL.
				if(srcColumnName==null||srcColumnName.isEmpty())			
				{
					
				}
				else
				{
					if(tgtColumnName==null||tgtColumnName.isEmpty())			
					{
						
					}
					else
					{
						// Each source and target column is written at most once. A new source
						// column with a new target gives a full <Mapping>. A repeated source
						// column with a new target gives a <Mapping-Samesourcecolumn> that carries
						// only target details and the transformation. A new source column whose
						// target is already used writes nothing, but the source column is still
						// recorded below, so a later row with it goes to the repeated-source
						// branch.
						if (!sourceColumnsList.contains(srcColumnName)) {
							
							if (!targetColumnsList.contains(tgtColumnName))
							{
							
								buffer.append("<Mapping> \n");
								
							
								buffer.append("<SrcColumnName>" + srcColumnName + "</SrcColumnName> \n");
								
								buffer.append("<TgtColumnName>" + tgtColumnName + "</TgtColumnName> \n");
								
								// The index is compared with the full list size, not with the
								// count of written rows. So the FROM clause is added only when the
								// last list entry is itself written here, and it takes that
								// entry's source table.
								if (i < (mapSpecList.size()) - 1)
								{
									// Prepare Source SQL query
									srcUSERSQL.append(srcColumnName + ",");
								}
								else 
								{
									srcUSERSQL.append(srcColumnName + " FROM " + mapSpecVo.getSourceTable()+ ";");							
								}	
								String srcSysName = mapSpecVo.getSrcSystemName();
								if(srcSysName==null||srcSysName.isEmpty())			
								{}
								else
								{
									buffer.append("<SourceSystemName>" + srcSysName + "</SourceSystemName> \n");
								}
								
				                String srcTableName = mapSpecVo.getSourceTable();
				                if(srcTableName==null||srcTableName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<SrcTableName>" + srcTableName + "</SrcTableName> \n");
								}
				                
				                String srcColumnprec = mapSpecVo.getSrcColPrecision();
				                if(srcColumnprec==null||srcColumnprec.isEmpty())
								{}
								else
								{
				                	buffer.append("<SrcColumnPrecision>" + srcColumnprec + "</SrcColumnPrecision> \n");
								}
								
				                String srcColumnScale = mapSpecVo.getSrcColScale();
				                
				                if(srcColumnScale==null||srcColumnScale.isEmpty())
								{}
								else
								{
									buffer.append("<SrcColumnScale>" + srcColumnScale + "</SrcColumnScale> \n");
								}
				                
				                
				                String srcColumnNullableFlag = mapSpecVo.getSrcColNullableFlag();
				                if(srcColumnNullableFlag==null||srcColumnNullableFlag.isEmpty())
								{}
								else
								{
									// Only the exact values "Y" and "N" produce a flag element.
									// Any other text, such as "y", writes nothing.
									if(srcColumnNullableFlag.equals("Y"))
									{
										buffer.append("<SrcColumnNullableFlag>1</SrcColumnNullableFlag> \n");
										
									}
									else if(srcColumnNullableFlag.equals("N"))
									{
										buffer.append("<SrcColumnNullableFlag>0</SrcColumnNullableFlag> \n");
										
									}
									
								}
				                  
				                String srcColumnDatatype = mapSpecVo.getSrcColDataType();
				                
				                // With no source datatype, SrcColumnDatatype is left out but
				                // SrcSqlType is still written as 12.
				                if(srcColumnDatatype==null||srcColumnDatatype.equals(""))			
								{
									buffer.append("<SrcSqlType>" + 12 + "</SrcSqlType> \n");
								}
								else
								{
									buffer.append("<SrcColumnDatatype>" + srcColumnDatatype + "</SrcColumnDatatype> \n");									
									String sqlDataType = "12";
									// A null lookup keeps the default "12". An empty result is
									// caught by the check below and also becomes 12.
									if(getSQType(srcColumnDatatype,srcEnvVo.getDataBaseType())!=null)
									{
										sqlDataType = getSQType(srcColumnDatatype,srcEnvVo.getDataBaseType());
									}
									if(sqlDataType==null ||sqlDataType.equals(""))
									{

										buffer.append("<SrcSqlType>" + 12 + "</SrcSqlType> \n");
									}
									else
									{
										buffer.append("<SrcSqlType>" + sqlDataType + "</SrcSqlType> \n");
										
									}
								}
								   
				                String srcColumnLength = mapSpecVo.getSrcColLength();
				                if(srcColumnLength==null||srcColumnLength.isEmpty())			
								{}
								else
								{
				                	buffer.append("<SrcColumnLength>" + srcColumnLength + "</SrcColumnLength> \n");
								}
							
				                String extendedBusinessRule = mapSpecVo.getExtnBusRuleTrans();
				                
				                // The transformation text takes the first of these that is
				                // present: the extended rule, then the pseudo code of the business
				                // rule, then the raw business rule. Each is prefixed with the
				                // source column and " - ". If none is present, only the column
				                // name is written.
				                if(extendedBusinessRule==null||extendedBusinessRule.equalsIgnoreCase(""))			
								{
									String transformation = mapSpecVo.getBusinessRule();
									if(transformation==null||transformation.equalsIgnoreCase(""))			
									{
										buffer.append("<transformation>" + srcColumnName + "</transformation> \n");
									}
									else
									{
										String pseudoCode=getPsuedoCode(transformation);
										if(pseudoCode==null||pseudoCode.equalsIgnoreCase(""))			
										{
										buffer.append("<transformation>" + srcColumnName + " - " + transformation + "</transformation> \n");
										}
										else
										{
											buffer.append("<transformation>" + srcColumnName + " - " + pseudoCode + "</transformation> \n");
										}
									}
								}
								else
								{
									buffer.append("<transformation>" + srcColumnName + " - " + extendedBusinessRule + "</transformation> \n");				
								}
				                
				                String tgtSysName = mapSpecVo.getTgtSystemName();
				                
				                if(tgtSysName==null||tgtSysName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<TgtSysName>" + tgtSysName + "</TgtSysName> \n");
								}
				                
				                           
				                String tgtTableName = mapSpecVo.getTargetTable();
				                if(tgtTableName==null||tgtTableName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<TgtTableName>" + tgtTableName + "</TgtTableName> \n");
								}
				                

				                String tgtColumnNullableFlag = mapSpecVo.getTgtColNullableFlag();
				                if(tgtColumnNullableFlag==null||tgtColumnNullableFlag.isEmpty())
								{}
								else
								{
									if(tgtColumnNullableFlag.equals("Y"))
									{
										buffer.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
										
									}
									else if(tgtColumnNullableFlag.equals("N"))
									{
										buffer.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
										
									}
									
								}
				                
				                String tgrcColumnScale = mapSpecVo.getTgtColScale();
				                if(tgrcColumnScale==null||tgrcColumnScale.isEmpty())
								{}
								else
								{
				                	buffer.append("<TgtColumnScale>" + tgrcColumnScale + "</TgtColumnScale> \n");
								}
				                
				                String tgtColumnprec = mapSpecVo.getTgtColPrecision();
				                if(tgtColumnprec==null||tgtColumnprec.isEmpty())
								{}
								else
								{
				                	buffer.append("<TgtColumnprec>" + tgtColumnprec + "</TgtColumnprec> \n");
								}
												                
				               
				                String TgtColumnNameDatatype = mapSpecVo.getTgtColDataType();
				                if(TgtColumnNameDatatype==null||TgtColumnNameDatatype.equals(""))			
								{
									buffer.append("<TgtSqlType>" + 12 + "</TgtSqlType> \n");
								}
								else
								{
									buffer.append("<TgtColumnNameDatatype>" + TgtColumnNameDatatype + "</TgtColumnNameDatatype> \n");	
									String tgtSqlType = getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType());
									if(tgtSqlType==null||tgtSqlType.isEmpty())			
									{
										buffer.append("<TgtSqlType>" + 12 + "</TgtSqlType> \n");
									}
									else
									{
										buffer.append("<TgtSqlType>" + getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType() )+ "</TgtSqlType> \n");					
									}
								}
								
               
							    buffer.append("</Mapping> \n");
	                            
	                            targetColumnsList.add(tgtColumnName);
								
								}
							// Recorded even when the target column was already used, so later rows
							// with this source column are treated as repeats.
							sourceColumnsList.add(srcColumnName);
								
						} 
						else 
						{
							if (!targetColumnsList.contains(tgtColumnName)) 
							{
						
								buffer.append("<Mapping-Samesourcecolumn> \n");
								
								// Source and target column names
								buffer.append("<SrcColumnName>" + srcColumnName + "</SrcColumnName> \n");
								
								buffer.append("<TgtColumnName>" + tgtColumnName + "</TgtColumnName> \n");
														
				                
				                String tgtSysName = mapSpecVo.getTgtSystemName();
				                if(tgtSysName==null||tgtSysName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<TgtSysName>" + tgtSysName + "</TgtSysName> \n");
								}
				                
				                String tgtTableName = mapSpecVo.getTargetTable();
				                if(tgtTableName==null||tgtTableName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<TgtTableName>" + tgtTableName + "</TgtTableName> \n");
								}
				                
				                String tgtColumnNullableFlag = mapSpecVo.getTgtColNullableFlag();
				                if(tgtColumnNullableFlag==null||tgtColumnNullableFlag.isEmpty())
								{}
								else
								{
									if(tgtColumnNullableFlag.equals("Y"))
									{
										buffer.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
										
									}
									else if(tgtColumnNullableFlag.equals("N"))
									{
										buffer.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
										
									}
									
								}
				                String tgrcColumnScale = mapSpecVo.getTgtColScale();
				                if(tgrcColumnScale==null||tgrcColumnScale.isEmpty())
								{}
								else
								{
				                	buffer.append("<TgtColumnScale>" + tgrcColumnScale + "</TgtColumnScale> \n");
								}
				                String tgtColumnprec = mapSpecVo.getTgtColPrecision();
				                if(tgtColumnprec==null||tgtColumnprec.isEmpty())
								{}
								else
								{
				                	buffer.append("<TgtColumnprec>" + tgtColumnprec + "</TgtColumnprec> \n");
								}
				                String TgtColumnNameDatatype = mapSpecVo.getTgtColDataType();
				                
				                // Unlike the <Mapping> branch, an empty target datatype here
				                // writes no TgtSqlType element at all.
				                if(TgtColumnNameDatatype==null||TgtColumnNameDatatype.isEmpty())			
								{}
								else	
								{
									buffer.append("<TgtColumnNameDatatype>" + TgtColumnNameDatatype + "</TgtColumnNameDatatype> \n");	
									String tgtSqlType = getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType());
									if(tgtSqlType==null||tgtSqlType.isEmpty())			
									{
										buffer.append("<TgtSqlType>" + 12 + "</TgtSqlType> \n");
									}
									else
									{
										buffer.append("<TgtSqlType>" + getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType() )+ "</TgtSqlType> \n");					
									}
								}
				                String extendedBusinessRule = mapSpecVo.getExtnBusRuleTrans();
				                
				                if(extendedBusinessRule==null||extendedBusinessRule.equalsIgnoreCase(""))			
								{
									String transformation = mapSpecVo.getBusinessRule();
									if(transformation==null||transformation.equalsIgnoreCase(""))			
									{
										buffer.append("<transformation>" + srcColumnName + "</transformation> \n");
									}
									else
									{
										String pseudoCode=getPsuedoCode(transformation);
										if(pseudoCode==null||pseudoCode.equalsIgnoreCase(""))			
										{
										buffer.append("<transformation>" + srcColumnName + " - " + transformation + "</transformation> \n");
										}
										else
										{
											buffer.append("<transformation>" + srcColumnName + " - " + pseudoCode + "</transformation> \n");
										}
									}
								}
								else
								{
									buffer.append("<transformation>" + srcColumnName + " - " + extendedBusinessRule + "</transformation> \n");				
								}
				                
								buffer.append("</Mapping-Samesourcecolumn> \n");
							
								targetColumnsList.add(tgtColumnName);
								
							}
							
						}		
						
					}
				}
					
			}
			
			buffer.append("<USERSQL>" + srcUSERSQL + "</USERSQL> \n");			
			buffer.append("<TgtInsertSQL>" + tgtInsertSql + "</TgtInsertSQL> \n");
			buffer.append("<TgtUpdateSQL>" + tgtUpdateSql + "</TgtUpdateSQL> \n");
			buffer.append("<TgtDeleteSQL>" + tgtDeleteSql + "</TgtDeleteSQL> \n");
			buffer.append("<TgtDDLSQL>" + tgtDDLSql + "</TgtDDLSQL> \n");
			
		}
		
		buffer.append("</Mapping-Specifications> \n");
		
		
		return buffer.toString();

	}

	/**
	 * Inserts one map-assignment row using the query stored under the key below. The setters fill
	 * placeholders 1 to 9 in the order that query expects. It returns true on success. An
	 * SQLException is logged and rethrown as a DaoException that names the map id.
	 */
	public boolean addMapAssignment(MapAssignmentVO mapAssignmentVO) throws DaoException
	{
		Connection con = null;
		PreparedStatement pstm = null;
		
		
		try {
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues"));
			pstm.setInt(1,mapAssignmentVO.getMapId());
			pstm.setInt(2, mapAssignmentVO.getProjId());
			pstm.setString(3, mapAssignmentVO.getUserId());
			pstm.setString(4, mapAssignmentVO.getResponsiables());
			pstm.setString(5, mapAssignmentVO.getStatus());
			pstm.setString(6, mapAssignmentVO.getLoginuser());
			pstm.setString(7, mapAssignmentVO.getAssignmentChanges());
			pstm.setString(8, mapAssignmentVO.getCcList());
			pstm.setString(9, mapAssignmentVO.getCustomNotes());
			pstm.executeUpdate();
			
		} catch (SQLException e) 
		{
			logger.error("Exception occured in Method : addMapAssignment", e);
			throw new DaoException("Exception Occured during Adding a MapAssignment for  "+ mapAssignmentVO.getMapId() +" in Method : addMapAssignment ");
		} finally {
			// Runs on success and on failure, so the statement and connection are returned to the
			// pool whenever the method exits.
			ADSConnectionPool.release(null, pstm, con);
		}


		return true;
	}

	
}
