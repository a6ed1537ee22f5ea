package com.brivonix.mappingmanager.dao;
import com.brivonix.mapping.export.xml.InformaticaXMLUtil;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Database access and XML export for mapping specifications. Connections come from
 * ADSConnectionPool and are released in finally blocks.
 */
public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);
	
	/**
	 * Sets the lock flag to "Y" for rows matching the session id. Parameter 1 is the flag and
	 * parameter 2 is the session. SQL errors are logged and not rethrown, so callers cannot tell
	 * whether the update happened.
	 */
	public void updateSpecificationLock(String session_Id) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrlocksesid"));
			pstm.setString(1, "Y");
			pstm.setString(2, session_Id);
			pstm.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in Method : updateSpecificationLock with session_id :" + session_Id, e);
		} finally {
			// No result set is opened here, so null is passed for it.
			ADSConnectionPool.release(null, pstm, con);
		}
	}	
	
	/**
	 * Builds the mapping-specification XML for one mapping as a string. Stage and server details
	 * come from the first row's environments, then one element is emitted per usable source and
	 * target column pair.
	 */
	public String generateXMLServer(List mapSpecList, MappingVo mapVo) {
		MappingSpecificationVo mapSpecVo1 = null;
		List sourceColumnsList = new ArrayList();
		List targetColumnsList = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		buffer.append(InformaticaXMLUtil.getXmlStart());
		buffer.append("<Mapping-Specifications> \n");
		buffer.append("<Map-Details> \n");
		String mapName = mapVo.getMappingName();
		if (mapName != null && !mapName.isEmpty()) {
			String mapName1 = mapName.trim();
			mapName = replaceMapName(mapName1);
			buffer.append("<mapname>" + escapeXml(mapName) + "</mapname> \n");
		}
		String mapVersion = mapVo.getMappingVersion();
		if (mapVersion != null && !mapVersion.isEmpty()) {
			buffer.append("<mapversion>" + escapeXml(mapVersion) + "</mapversion> \n");
		}
		String mapDesc = mapVo.getMappingDesc();
		// A blank description falls back to the trimmed and replaced map name.
		if (mapDesc == null || mapDesc.equalsIgnoreCase("")) {
			buffer.append("<mapdescription>" + escapeXml(mapName) + "</mapdescription> \n");
		} else {
			buffer.append("<mapdescription>" + escapeXml(mapDesc) + "</mapdescription> \n");
		}
		String lastModifiedDateTime = mapVo.getLastUpdateDateTime();
		if (lastModifiedDateTime != null && !lastModifiedDateTime.isEmpty()) {
			// The value is split on a space into a date part and a time part, and slashes in the
			// date become dashes. For example, "01/02/03 04:05" gives "01-02-03" and "04:05". A
			// value without a space throws at dateArray[1].
			String dateArray[] = lastModifiedDateTime.split(" ");
			dateArray[0] = dateArray[0].replace("/", "-");
			buffer.append("<modifieddate>" + escapeXml(dateArray[0]) + "</modifieddate> \n");
			buffer.append("<modifiedtime>" + escapeXml(dateArray[1]) + "</modifiedtime> \n");
		}
		buffer.append("</Map-Details> \n");
		// With a null list, only the XML start and Map-Details are returned. The root element is
		// closed only inside this branch.
		if (mapSpecList != null) {
			//Getting specification Environment Details
			mapSpecVo1 = (MappingSpecificationVo) mapSpecList.get(0);
			String srcEnvName = mapSpecVo1.getSrcEnvName();
			String tgtEnvName = mapSpecVo1.getTgtEnvName();
			
			//For Getting the Src and tgt Environmecne Details
			SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
			SystemEnvironmentVO srcEnvVo = systemEnvDao.getEnvi(srcEnvName);
			SystemEnvironmentVO tgtEnvVo = systemEnvDao.getEnvi(tgtEnvName);
			
			// For Getting Stage Details
			buffer.append("<Stage-Details> \n");
			
			// Source and Target Stage Names Details 
			String outputStage = "CustomStage";
			String inputStage = "CustomStage";
			String output = "CustomOutput";
			String input = "CustomInput";

			// Getting Source Stage Name 
			if (srcEnvVo.getDataBaseType().equalsIgnoreCase("csv")) {
				outputStage = "SeqFileStage";
				output = "SeqOutput";
			} else if (srcEnvVo.getDataBaseType().equalsIgnoreCase("odbc") || srcEnvVo.getDataBaseType().equalsIgnoreCase("sqlserver")) {
				outputStage = "ODBCStage";
				output = "ODBCOutput";
			}
			
			// Getting Target Stage Name 
			if (tgtEnvVo.getDataBaseType().equalsIgnoreCase("csv")) {
				inputStage = "SeqFileStage";
				input = "SeqInput";
			} else if (tgtEnvVo.getDataBaseType().equalsIgnoreCase("odbc")) {
				inputStage = "ODBCStage";
				input = "ODBCInput";
			}

			///Appending  Source and Target Stage Names Details 			
			buffer.append("<SrcStageName>" + outputStage + "</SrcStageName> \n");
			buffer.append("<SrcColumnType>" + output + "</SrcColumnType> \n");
			buffer.append("<TgtStageName>" + inputStage + "</TgtStageName> \n");
			buffer.append("<TgtColumnType>" + input + "</TgtColumnType> \n");
			
			String srcStageType = "";
			
			if (srcEnvVo.getDataBaseType().equalsIgnoreCase("csv")) {				
				srcStageType ="CSeqFileStage";				
			} else if (srcEnvVo.getDataBaseType().equalsIgnoreCase("odbc")  || srcEnvVo.getDataBaseType().equalsIgnoreCase("sqlserver")) {
				srcStageType = "CODBCStage";			
			} else {				
				srcStageType = getSQType("StageType", srcEnvVo.getDataBaseType());
			}
			
			String tgtStageType = "";
			if (tgtEnvVo.getDataBaseType().equalsIgnoreCase("csv")) {
				tgtStageType = "CSeqFileStage";			
			} else if (tgtEnvVo.getDataBaseType().equalsIgnoreCase("odbc")) {
				tgtStageType = "CODBCStage";			
			} else {
				tgtStageType = getSQType("StageType", tgtEnvVo.getDataBaseType());
			}
			//appending SrcStageType and TgtStageType in the buffer
			buffer.append("<SrcStageType>" + srcStageType + "</SrcStageType> \n");
			buffer.append("<TgtStageType>" + tgtStageType + "</TgtStageType> \n");

			String sourceServerType = "";
			sourceServerType = srcEnvVo.getDataBaseType().toLowerCase();

			if (sourceServerType.equalsIgnoreCase("csv")) {
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "csv";
			} else if (sourceServerType.equalsIgnoreCase("oracle") || sourceServerType.equalsIgnoreCase("db2")) {
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "customserver";
			} else if (sourceServerType.equalsIgnoreCase("teradata")) {
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "teradata";
			}else {
				buffer.append("<SrcServerType11>odbc</SrcServerType11> \n");
				sourceServerType = "odbc";
			}
			
			String targetServerType = "";
			targetServerType = tgtEnvVo.getDataBaseType().toLowerCase();		
			
			if (targetServerType.equalsIgnoreCase("csv")) {
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "csv";
			} else if (targetServerType.equalsIgnoreCase("oracle") || targetServerType.equalsIgnoreCase("db2") 
					  || targetServerType.equalsIgnoreCase("sqlserver")) {
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "customserver";
			} else if (targetServerType.equalsIgnoreCase("teradata")) {
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "teradata";
			}else {
				buffer.append("<TgtServerType11>odbc</TgtServerType11> \n");
				targetServerType = "odbc";
			}

			// Connection properties are written for every non-csv side. The checks use the
			// collapsed category, so unknown types, reported as odbc, still get them.
			if (!sourceServerType.equalsIgnoreCase("csv")) {
				buffer.append(getServerPropsNode(false,srcEnvVo));				
			}
			
			if (!targetServerType.equalsIgnoreCase("csv")) {
				buffer.append(getServerPropsNode(true,tgtEnvVo));
			}

			String stageTypes = "";
			// The target stage comes first, then the source stage. For example, an odbc source and
			// a csv target give
			// "CSeqFileStage|CTransformerStage|CODBCStage|ID_PALETTEJOBANNOTATION".
			stageTypes = "C" + inputStage + "|CTransformerStage|C" + outputStage + "|ID_PALETTEJOBANNOTATION";
			buffer.append("<StageTypes>" + stageTypes + "</StageTypes> \n");
			buffer.append("<SrcServerType>" + sourceServerType.toLowerCase() + "</SrcServerType> \n");
			buffer.append("<TgtServerType>" + targetServerType.toLowerCase() + "</TgtServerType> \n");
			buffer.append("</Stage-Details> \n");

			StringBuffer srcUSERSQL = new StringBuffer("SELECT ");

			// All four target statements are built from the whole list before the loop. They are
			// escaped when appended after it.
			String tgtInsertSql = getTgtInsertSqlQuery(mapSpecList); // This is to get Tgt Insert SQL
			String tgtUpdateSql = getTgtUpdateSqlQuery(mapSpecList); // This is to get Tgt Update SQL
			String tgtDeleteSql = getTgtDeleteSqlQuery(mapSpecList); // This is to get Tgt Delete SQL
			String tgtDDLSql = getTgtDDLSqlQuery(mapSpecList); // This is to get Tgt DDL SQL			
			
			//Loop For the Mapping details and creating Userdefined SQL
			for (int i = 0; i < mapSpecList.size(); i++) {
				MappingSpecificationVo mapSpecVo = (MappingSpecificationVo) mapSpecList.get(i);

				String tgtColumnName = escapeXml(mapSpecVo.getTargetColumn());
				// Both column names are escaped before they serve as keys in the duplicate lists,
				// so duplicates are compared on their escaped form. The same escaped text goes
				// into USERSQL and the column elements, which is why those are appended without
				// escaping again.
				String srcColumnName = escapeXml(mapSpecVo.getSourceColumn());
				
				// Below Code is for the Same source and Different Target 
				if (srcColumnName != null && !srcColumnName.isEmpty()
						&& tgtColumnName != null && !tgtColumnName.isEmpty()) {
					
					if (!sourceColumnsList.contains(srcColumnName)) {
						
						if (!targetColumnsList.contains(tgtColumnName)) {
							buffer.append("<Mapping> \n");
							
							// Appending Source Column Name
							buffer.append("<SrcColumnName>" + srcColumnName + "</SrcColumnName> \n");

							// Appending Target Column Name
							buffer.append("<TgtColumnName>" + tgtColumnName + "</TgtColumnName> \n");
							
							// Creating Userdefined SQL
							if(i<mapSpecList.size()-1){
								srcUSERSQL.append(srcColumnName+",");						
							}else{
								srcUSERSQL.append(srcColumnName+" FROM "+escapeXml(mapSpecVo.getSourceTable())+";");
							}
							

							// Code for the Getting Source System Name
							String srcSysName = mapSpecVo.getSrcSystemName();
							if ((srcSysName != null) && !srcSysName.isEmpty()) {
								buffer.append("<SourceSystemName>" + escapeXml(srcSysName) + "</SourceSystemName> \n");
							}

							// Code for the Getting Source Table Name
							String srcTableName = mapSpecVo.getSourceTable();
							if ((srcTableName != null) && !srcTableName.isEmpty()) {
								buffer.append("<SrcTableName>" + escapeXml(srcTableName) + "</SrcTableName> \n");
							}

							// Code for the Getting Source Column Precision
							String srcColumnprec = mapSpecVo.getSrcColPrecision();
							
							if ((srcColumnprec != null) && !srcColumnprec.isEmpty()) {
								buffer.append("<SrcColumnPrecision>" + escapeXml(srcColumnprec) + "</SrcColumnPrecision> \n");
							}

							// Code for the Getting Source Column Scale
							String srcColumnScale = mapSpecVo.getSrcColScale();
							if ((srcColumnScale != null) && !srcColumnScale.isEmpty()) {
								buffer.append("<SrcColumnScale>" + escapeXml(srcColumnScale) + "</SrcColumnScale> \n");
							}

							// Code for the Getting Source Column Nullable Flag
							String srcColumnNullableFlag = mapSpecVo.getSrcColNullableFlag();
							if ((srcColumnNullableFlag != null) && !srcColumnNullableFlag.isEmpty()) {
								// Only exact "Y" and "N" map to 1 and 0. Any other value,
								// including lowercase, emits no nullable element.
								if (srcColumnNullableFlag.equals("Y")) {
									buffer.append("<SrcColumnNullableFlag>1</SrcColumnNullableFlag> \n");	
								} else if (srcColumnNullableFlag.equals("N")) {
									buffer.append("<SrcColumnNullableFlag>0</SrcColumnNullableFlag> \n");
								}
																	
							}

							// Code for the Getting Source Column Data Type and Source SQL Type
							String srcColumnDatatype = mapSpecVo.getSrcColDataType();
							if ((srcColumnDatatype != null) && !srcColumnDatatype.equals("")) {
								buffer.append("<SrcColumnDatatype>" + escapeXml(srcColumnDatatype) + "</SrcColumnDatatype> \n");

								// 12 is the fallback code when the lookup returns null. An empty
								// lookup result also ends as 12, at 272.
								String sqlDataType = "12";
								if(getSQType(srcColumnDatatype, srcEnvVo.getDataBaseType())!=null){
									sqlDataType = getSQType(srcColumnDatatype, srcEnvVo.getDataBaseType());
								}
								if ((sqlDataType != null) && !sqlDataType.equals("")) {
									buffer.append("<SrcSqlType>" + sqlDataType + "</SrcSqlType> \n");
								} else {
									buffer.append("<SrcSqlType>12</SrcSqlType> \n");
								}
							}else{
								buffer.append("<SrcSqlType>12</SrcSqlType> \n");
							}

							// Source Column Length
							String srcColumnLength = mapSpecVo.getSrcColLength();
							if ((srcColumnLength != null) && !srcColumnLength.isEmpty()) {
								buffer.append("<SrcColumnLength>" + escapeXml(srcColumnLength) + "</SrcColumnLength> \n");
							}

							// Extended Business Rule
							String extendedBusinessRule = mapSpecVo.getExtnBusRuleTrans();
							// The transformation text is chosen in priority order: the extended
							// rule, then the pseudo code stored under the business rule name, then
							// the raw business rule, then the source column alone.
							if (extendedBusinessRule != null && !extendedBusinessRule.equalsIgnoreCase("")) {
								buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(extendedBusinessRule) + "</transformation> \n");
							} else {
								String transformation = mapSpecVo.getBusinessRule();
								if (transformation != null && !transformation.equalsIgnoreCase("")) {
									String pseudoCode = getPsuedoCode(transformation);
									if (pseudoCode != null && !pseudoCode.equalsIgnoreCase("")) {
										buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(pseudoCode) + "</transformation> \n");
									} else {
										buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(transformation) + "</transformation> \n");
									}
								} else {
									buffer.append("<transformation>" + srcColumnName + "</transformation> \n");
								}
							}			
							
							// Code for the Getting Target System Name 
							String tgtSysName = mapSpecVo.getTgtSystemName();
							if ((tgtSysName != null) && !tgtSysName.isEmpty()) {
								buffer.append("<TgtSysName>" + escapeXml(tgtSysName) + "</TgtSysName> \n");
							}

							// Code for the Getting Target Table Name
							String tgtTableName = mapSpecVo.getTargetTable();
							if ((tgtTableName != null) && !tgtTableName.isEmpty()) {
								buffer.append("<TgtTableName>" + escapeXml(tgtTableName) + "</TgtTableName> \n");
							}

							// Code for the Getting Target Column Nullable Flag
							String tgtColumnNullableFlag = mapSpecVo.getTgtColNullableFlag();
							if ((tgtColumnNullableFlag != null) && !tgtColumnNullableFlag.isEmpty()) {
								if (tgtColumnNullableFlag.equals("Y")) {
									buffer.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
								} else if (tgtColumnNullableFlag.equals("N")) {
									buffer.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
								}
								
							}

							// Code for the Getting Target Column Scale
							String tgrcColumnScale = mapSpecVo.getTgtColScale();
							if ((tgrcColumnScale != null) && !tgrcColumnScale.isEmpty()) {
								buffer.append("<TgtColumnScale>" + escapeXml(tgrcColumnScale) + "</TgtColumnScale> \n");
							}
							
							// Code for the Getting Target Column Precision
							String tgtColumnprec = mapSpecVo.getTgtColPrecision();
							if ((tgtColumnprec != null) && !tgtColumnprec.isEmpty()) {
								buffer.append("<TgtColumnprec>" + escapeXml(tgtColumnprec) + "</TgtColumnprec> \n");
							}

							// Code for the Getting Target Column Data Type and Target SQL type
							String TgtColumnNameDatatype = mapSpecVo.getTgtColDataType();
							
							if ((TgtColumnNameDatatype != null) && !TgtColumnNameDatatype.equals("")) {
								buffer.append("<TgtColumnNameDatatype>" + escapeXml(TgtColumnNameDatatype) + "</TgtColumnNameDatatype> \n");
																
								String tgtSqlType = getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType());
								
								if ((tgtSqlType != null) && !tgtSqlType.isEmpty()) {
									buffer.append("<TgtSqlType>" + getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType()) + "</TgtSqlType> \n");
								} else {
									buffer.append("<TgtSqlType>12</TgtSqlType> \n");
								}
							} else{							
								buffer.append("<TgtSqlType>12</TgtSqlType> \n");
							}
									

							buffer.append("</Mapping> \n");
							targetColumnsList.add(tgtColumnName);
						}
						
						// The source column is recorded even when its target was already used. Any
						// later row with this source is then handled only by the same-source
						// branch.
						sourceColumnsList.add(srcColumnName);
						
					} else {
						
						// A repeated source column with a new target gets a reduced
						// Mapping-Samesourcecolumn element. It carries target details and the
						// transformation but no source system, table, precision, scale,
						// nullability, data type or length. Each target column is emitted at most
						// once across both branches.
						if (!targetColumnsList.contains(tgtColumnName)) {
							buffer.append("<Mapping-Samesourcecolumn> \n");
							
							// Appending Source Column Name
							buffer.append("<SrcColumnName>" + srcColumnName + "</SrcColumnName> \n");

							// Appending Target Column Name
							buffer.append("<TgtColumnName>" + tgtColumnName + "</TgtColumnName> \n");

							// Code for the Getting Target System Name 
							String tgtSysName = mapSpecVo.getTgtSystemName();
							if ((tgtSysName != null) && !tgtSysName.isEmpty()) {
								buffer.append("<TgtSysName>" + escapeXml(tgtSysName) + "</TgtSysName> \n");
							}

							// Code for the Getting Target Table Name
							String tgtTableName = mapSpecVo.getTargetTable();
							if ((tgtTableName != null) && !tgtTableName.isEmpty()) {
								buffer.append("<TgtTableName>" + escapeXml(tgtTableName) + "</TgtTableName> \n");
							}
							
							// Code for the Getting Target Column Nullable Flag
							String tgtColumnNullableFlag = mapSpecVo.getTgtColNullableFlag();
							if ((tgtColumnNullableFlag != null) && !tgtColumnNullableFlag.isEmpty()) {
								if (tgtColumnNullableFlag.equals("Y")) {
									buffer.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
								} else if (tgtColumnNullableFlag.equals("N")) {
									buffer.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
								}
								
							}

							// Code for the Getting Target Column Scale
							String tgrcColumnScale = mapSpecVo.getTgtColScale();
							if ((tgrcColumnScale != null) && !tgrcColumnScale.isEmpty()) {
								buffer.append("<TgtColumnScale>" + escapeXml(tgrcColumnScale) + "</TgtColumnScale> \n");
							}

							// Code for the Getting Target Column Precession
							String tgtColumnprec = mapSpecVo.getTgtColPrecision();
							if ((tgtColumnprec != null) && !tgtColumnprec.isEmpty()) {
								buffer.append("<TgtColumnprec>" + escapeXml(tgtColumnprec) + "</TgtColumnprec> \n");
							}

							// Code for the Getting Target Column Data Type and Target SQL type
							String TgtColumnNameDatatype = mapSpecVo.getTgtColDataType();
							
							// Unlike the full Mapping branch, a missing target data type here
							// emits no TgtSqlType element.
							if ((TgtColumnNameDatatype != null) && !TgtColumnNameDatatype.isEmpty()) {
								buffer.append("<TgtColumnNameDatatype>" + escapeXml(TgtColumnNameDatatype) + "</TgtColumnNameDatatype> \n");
								String tgtSqlType = getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType());
								
								if ((tgtSqlType != null) && !tgtSqlType.isEmpty()) {
									buffer.append("<TgtSqlType>" + getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType()) + "</TgtSqlType> \n");
								} else {
									buffer.append("<TgtSqlType>12</TgtSqlType> \n");
								}
							}

							// Extended Business Rule
							String extendedBusinessRule = mapSpecVo.getExtnBusRuleTrans();
							if (extendedBusinessRule != null && !extendedBusinessRule.equalsIgnoreCase("")) {
								buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(extendedBusinessRule) + "</transformation> \n");
							} else {
								String transformation = mapSpecVo.getBusinessRule();
								
								if (transformation != null && !transformation.equalsIgnoreCase("")) {
									String pseudoCode = getPsuedoCode(transformation);
									if (pseudoCode != null && !pseudoCode.equalsIgnoreCase("")) {
										buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(pseudoCode) + "</transformation> \n");
									} else {
										buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(transformation) + "</transformation> \n");
									}
								} else {
									buffer.append("<transformation>" + srcColumnName + "</transformation> \n");
								}
							}

							buffer.append("</Mapping-Samesourcecolumn> \n");
							targetColumnsList.add(tgtColumnName);
						}
					}
					
				} 
				
			}
			// Appending USERSQL Data
			buffer.append("<USERSQL>" + srcUSERSQL + "</USERSQL> \n");
			
			buffer.append("<TgtInsertSQL>" + escapeXml(tgtInsertSql) + "</TgtInsertSQL> \n");
			buffer.append("<TgtUpdateSQL>" + escapeXml(tgtUpdateSql) + "</TgtUpdateSQL> \n");
			buffer.append("<TgtDeleteSQL>" + escapeXml(tgtDeleteSql) + "</TgtDeleteSQL> \n");
			buffer.append("<TgtDDLSQL>" + escapeXml(tgtDDLSql) + "</TgtDDLSQL> \n");
			buffer.append("</Mapping-Specifications> \n");			
		}
		return buffer.toString();
	}
	

	/**
	 * The flag only picks the Src or Tgt prefix of the wrapping element. The servername value is
	 * host and port joined by a comma, for example "host,1433".
	 */
	private String getServerPropsNode(boolean isTarget, SystemEnvironmentVO sysEnvVo) {
		StringBuilder serverProps = new StringBuilder();
		String serverString="Src";
		if(isTarget) {
			serverString="Tgt";
		}
		serverProps.append("<"+serverString+"ServerProps> \n");
		serverProps.append("<servername>" + escapeXml(sysEnvVo.getIpAddress() +","+sysEnvVo.getPort()) + "</servername> \n");
		serverProps.append("<database>" + escapeXml(sysEnvVo.getDBMSName()) + "</database> \n");
		serverProps.append("<username>" + escapeXml(sysEnvVo.getUserName()) + "</username> \n");
		serverProps.append("<password>" + escapeXml(sysEnvVo.getSecretCode()) + "</password> \n");
		serverProps.append("</"+serverString+"ServerProps> \n");
		
		return serverProps.toString();		
	}
	
	
	/**
	 * Only &, < and > are escaped, which is enough for element text. Quotes are left alone because
	 * values never go into attributes. Null input returns null.
	 */
	private static String escapeXml(Object value) {
		if (value == null) {
			return null;
		}
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&') {
				escaped.append("&amp;");
			} else if (c == '<') {
				escaped.append("&lt;");
			} else if (c == '>') {
				escaped.append("&gt;");
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private String getPsuedoCode(String transName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String pseudoCode = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slttransformationwhrname"));
			pstm.setString(1, transName);
			rs = pstm.executeQuery();
			// If several rows match, the last one read wins. No match or an SQL error returns
			// null, and the caller then falls back to the raw rule.
			while (rs.next()) {
				pseudoCode = rs.getString("INFORMATICA_PSEUDOCODE");
			}
		} catch (SQLException se) {
			logger.error("Exception Occured during getting PsuedoCode  : getPsuedoCode with transName : " + transName, se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return pseudoCode;
	}


}
