package com.brivonix.codesetmanager.dao;

import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeDao {

	private static final Logger logger = LogManager.getLogger(CodeDao.class);

	Timestamp timeStamp;

	// Validates imported code rows, sorts them into updates and inserts, writes them in batches,
	// and reports the rows that failed.
	public com.brivonix.mappingmanager.vo.MessageVo uploadCodesFromExcel(ArrayList<Hashtable<String, String>> codeList,
			String userId, String codesetId, boolean isFreshImport) throws DaoException {
		Connection cn = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		List<CodeVo> resultCodeVosList = new ArrayList<>();
		com.brivonix.mappingmanager.vo.MessageVo messageVo = new com.brivonix.mappingmanager.vo.MessageVo();
		List<CodeVo> codeVos =  new ArrayList<>();
		if(isFreshImport)
		{
		    // A fresh import deletes the existing codes before validation starts, so they stay
		    // deleted even if every row is then rejected.
		    deleteCodes(codesetId);
		}else {
		    codeVos = getCodesList(codesetId);
		}
		ArrayList<Hashtable<String, String>> refinedcodeList = new ArrayList<Hashtable<String, String>>();
		ArrayList<Hashtable<String, String>> failedCodeVosList = new ArrayList<Hashtable<String, String>>();
		// Keeps insertion order so batch positions line up with updateHashtablesList
		Map<String, Hashtable<String, String>> updatecodeList = new LinkedHashMap<>();
		ArrayList<Hashtable<String, String>> updateHashtablesList = new ArrayList<Hashtable<String, String>>();
		ArrayList<Hashtable<String, String>> tempCodeList = new ArrayList<Hashtable<String, String>>(codeList);
		CodeHelper codeHelper = new CodeHelper();
		SystemHelper systemHelper = new SystemHelper();

		// Rows that are incomplete or fail validation are reported as failed and left out.
		for (Hashtable<String, String> hashtable : codeList) {
			// A missing key makes get return null, so this check throws NullPointerException
			// instead of marking the row failed. Every input row must carry all of these keys.
			if (!hashtable.get("SYSTEM_NAME").equals("") && !hashtable.get("CODE_NAME").equals("")
					&& codeHelper.validateCode(hashtable.get("CODE_NAME"), "CodeName")
					&& codeHelper.validateCode(hashtable.get("SYSTEM_NAME"), "systemname")
					&& codeHelper.validateCode(hashtable.get("SYSTEM_ENV_NAME"), "envname")
					&& codeHelper.validateCode(hashtable.get("CODE_DESC"), "description")
					&& !hashtable.get("CODE_STND_VALUE").equals("")
					&& codeHelper.validateCode(hashtable.get("CODE_STND_VALUE"), "codevalue")
					&& (hashtable.get("ACTIVE_FLAG").equalsIgnoreCase("y")
					|| hashtable.get("ACTIVE_FLAG").equalsIgnoreCase("n"))
					&& codeHelper.validateCode(hashtable.get("START_DATE"), "StartDate")
					&& codeHelper.validateCode(hashtable.get("END_DATE"), "EndDate")) {
				continue;
			}
			failedCodeVosList.add(hashtable);
			// Removal is by equals, so the first row with identical content is removed. Identical
			// duplicate rows therefore all end up in the failed list.
			tempCodeList.remove(hashtable);
		}
		ArrayList<Hashtable<String, String>> tempCodeListDuplicate = new ArrayList<Hashtable<String, String>>(
				tempCodeList);
		// Each remaining row is compared with every stored code. Rows match on environment,
		// system, value and name, ignoring case, and only environment and system are trimmed
		// first.
		for (Hashtable hashtable : tempCodeList) {
			// On a fresh import, or when the codeset has no codes yet, every valid row becomes an
			// insert candidate.
			if (null == codeVos || codeVos.isEmpty()) {
			    break;
			}
			for (CodeVo codeVo : codeVos) {
			    if (hashtable.get("SYSTEM_ENV_NAME").toString().trim()
							.equalsIgnoreCase(codeVo.getSystemEnvName())
						&& hashtable.get("SYSTEM_NAME").toString().trim().equalsIgnoreCase(codeVo.getSystemName())
						&& hashtable.get("CODE_STND_VALUE").toString().equalsIgnoreCase(codeVo.getCodeValue())
						&& hashtable.get("CODE_NAME").toString().equalsIgnoreCase(codeVo.getCodeName())) {

				    if (!hashtable.get("CODE_DESC").toString().equalsIgnoreCase(codeVo.getDescription())
								|| !hashtable.get("START_DATE").toString().equalsIgnoreCase(codeVo.getStartDate())
								|| !hashtable.get("END_DATE").toString().equalsIgnoreCase(codeVo.getEndDate())
								|| !hashtable.get("USER_DEFINED_FIELD1").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField1())
								|| !hashtable.get("USER_DEFINED_FIELD2").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField2())
								|| !hashtable.get("USER_DEFINED_FIELD3").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField3())
								|| !hashtable.get("USER_DEFINED_FIELD4").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField4())
								|| !hashtable.get("USER_DEFINED_FIELD5").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField5())
								|| !hashtable.get("USER_DEFINED_FIELD6").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField6())
								|| !hashtable.get("USER_DEFINED_FIELD7").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField7())
								|| !hashtable.get("USER_DEFINED_FIELD8").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField8())
								|| !hashtable.get("USER_DEFINED_FIELD9").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField9())
								|| !hashtable.get("USER_DEFINED_FIELD10").toString()
										.equalsIgnoreCase(codeVo.getUserDefinedField10())) {
						// The existing code id is the map key, so a later row that matches the
						// same stored code replaces the earlier one in the update batch.
						updatecodeList.put(codeVo.getCodeId(), hashtable);
						updateHashtablesList.add(hashtable);
				    }
				    // A matched row is taken out of the insert candidates whether or not any of
				    // its fields changed. An unchanged row is therefore neither updated nor
				    // inserted.
				    tempCodeListDuplicate.remove(hashtable);
			    }
			}
		}

		codeList = null;
		ArrayList<Hashtable<String, String>> finalList = new ArrayList<Hashtable<String, String>>();
		// Rows with identical content are collapsed to the first occurrence before they are
		// inserted.
		for (Hashtable<String, String> hashtable : tempCodeListDuplicate) {
			if (!finalList.contains(hashtable)) {
				finalList.add(hashtable);
			}
		}

		tempCodeList = new ArrayList<Hashtable<String, String>>();
		tempCodeListDuplicate = null;
		refinedcodeList = finalList;
		tempCodeList.addAll(finalList);

		// Two rows with the same system, environment, value and name but a different description
		// conflict. Each conflicting row is removed from the insert list, so neither of them is
		// inserted. They are not added to the failed list either.
		for (Hashtable<String, String> finalHashtable : finalList) {
			for (Hashtable<String, String> refinedHashtable : refinedcodeList) {
				if (refinedHashtable.get("SYSTEM_NAME").equalsIgnoreCase(finalHashtable.get("SYSTEM_NAME"))
						&& refinedHashtable.get("SYSTEM_ENV_NAME")
								.equalsIgnoreCase(finalHashtable.get("SYSTEM_ENV_NAME"))
						&& refinedHashtable.get("CODE_STND_VALUE")
								.equalsIgnoreCase(finalHashtable.get("CODE_STND_VALUE"))
						&& refinedHashtable.get("CODE_NAME").equalsIgnoreCase(finalHashtable.get("CODE_NAME"))
						&& (!refinedHashtable.get("CODE_DESC").equalsIgnoreCase(finalHashtable.get("CODE_DESC")))) {
					if (tempCodeList.contains(finalHashtable)) {
						tempCodeList.remove(refinedHashtable);
					}
				}
			}
		}
		refinedcodeList = tempCodeList;
		try {
			// The rows are enriched with system ids before insertion. The key order of the first
			// returned row decides both the column list and the order in which parameters are
			// bound for every row.
			ArrayList<Hashtable<String, String>> refinedSystemIdList = systemHelper.getSystemIds(refinedcodeList);
			refinedcodeList =  null;
			cn = ADSConnectionPool.getConnection();
			if (updatecodeList.size() > 0) {
				String updateQuery = "UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ?, START_DATE= ?, END_DATE= ?, USER_DEFINED_FIELD1= ?, USER_DEFINED_FIELD2= ?, USER_DEFINED_FIELD3= ?, USER_DEFINED_FIELD4= ?, USER_DEFINED_FIELD5= ?, USER_DEFINED_FIELD6= ?, USER_DEFINED_FIELD7= ?, USER_DEFINED_FIELD8= ?, USER_DEFINED_FIELD9= ?, USER_DEFINED_FIELD10= ? WHERE CODE_ID = ?";
				if (ADSConnectionPool
						.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					updateQuery = "UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_DESC = ?, START_DATE= to_date(?,'MM-DD-YYYY HH24:MI:SS'), END_DATE= to_date(?,'MM-DD-YYYY HH24:MI:SS'), USER_DEFINED_FIELD1= ?, USER_DEFINED_FIELD2= ?, USER_DEFINED_FIELD3= ?, USER_DEFINED_FIELD4= ?, USER_DEFINED_FIELD5= ?, USER_DEFINED_FIELD6= ?, USER_DEFINED_FIELD7= ?, USER_DEFINED_FIELD8= ?, USER_DEFINED_FIELD9= ?, USER_DEFINED_FIELD10= ? WHERE CODE_ID = ?";
				}
				pstm2 = cn.prepareStatement(updateQuery);			
				for (Map.Entry<String, Hashtable<String, String>> codeid : updatecodeList.entrySet()) {

					Hashtable<String, String> details = codeid.getValue();
					pstm2.setString(1, details.get("CODE_NAME"));
					pstm2.setString(2, details.get("CODE_DESC"));
					pstm2.setString(3, details.get("START_DATE") != null
							&& !"".equals(details.get("START_DATE")) ? details.get("START_DATE") : null);
					pstm2.setString(4, details.get("END_DATE") != null && !"".equals(details.get("END_DATE"))
							? details.get("END_DATE") : null);
					pstm2.setString(5, details.get("USER_DEFINED_FIELD1"));
					pstm2.setString(6, details.get("USER_DEFINED_FIELD2"));
					pstm2.setString(7, details.get("USER_DEFINED_FIELD3"));
					pstm2.setString(8, details.get("USER_DEFINED_FIELD4"));
					pstm2.setString(9, details.get("USER_DEFINED_FIELD5"));
					pstm2.setString(10, details.get("USER_DEFINED_FIELD6"));
					pstm2.setString(11, details.get("USER_DEFINED_FIELD7"));
					pstm2.setString(12, details.get("USER_DEFINED_FIELD8"));
					pstm2.setString(13, details.get("USER_DEFINED_FIELD9"));
					pstm2.setString(14, details.get("USER_DEFINED_FIELD10"));
					pstm2.setString(15, codeid.getKey());
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				try
				{
					pstm2.executeBatch();
				}
				catch(BatchUpdateException bue)
				{
					// Batch failure counts are matched to rows by position, so index i must point
					// at the i-th row added to the update batch. A driver may stop at the first
					// failure and return fewer counts, and rows after it are then not reported.
					int[] updateCounts =  bue.getUpdateCounts();
					for (int i = 0; i < updateCounts.length; i++)
					{
						if ( updateCounts[i] == Statement.EXECUTE_FAILED)
						{
							// This relies on updateHashtablesList holding exactly the rows put
							// into updatecodeList in the same order. If two rows map to the same
							// code id, the map keeps one entry while the list has two, and
							// positions drift from that point on.
							failedCodeVosList.add(updateHashtablesList.get(i));
						}
					}										
				}
			}

			String query = "insert into CSM_CODE_VALUE";
			String headerString = "(";
			String valueString = "(";
			int colCount = 0;
			if (refinedSystemIdList.size() > 0) {
				Hashtable<String, String> mappingHashtable = refinedSystemIdList.get(0);
				// The column and placeholder lists are built from the key set of the first row.
				// Every other row must have the same key set, or its bound values will not line up
				// with the columns.
				for (String columnHeader : mappingHashtable.keySet()) {
					// The separator is left off only for the last key. If that last key is
					// codeset_name, it is skipped, and the lists end with a trailing comma.
					if (colCount < mappingHashtable.keySet().size() - 1) {
						if (ADSConnectionPool
								.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							// On Oracle, dates are sent as text and converted with to_date in
							// month-day-year 24-hour format. Other databases receive the text as
							// is, and their column names are bracket-quoted.
							if (!columnHeader.equalsIgnoreCase("codeset_name")) {
								headerString = headerString + columnHeader + ",";								
								if(!columnHeader.equalsIgnoreCase("START_DATE") && !columnHeader.equalsIgnoreCase("END_DATE"))
								{
									valueString = valueString + "? ,";
								}
								else
								{
									valueString = valueString + "to_date(?,'MM-DD-YYYY HH24:MI:SS') ,";
								}
							}
						} else {
							if (!columnHeader.equalsIgnoreCase("codeset_name")) {
								headerString = headerString + "[" + columnHeader + "] ,";
								valueString = valueString + "? ,";
							}
						}

					} else {
						if (ADSConnectionPool
								.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							if (!columnHeader.equalsIgnoreCase("codeset_name")) {
								headerString = headerString + columnHeader;
								if(!columnHeader.equalsIgnoreCase("START_DATE") && !columnHeader.equalsIgnoreCase("END_DATE"))
								{
									valueString = valueString + "?";
								}
								else
								{
									valueString = valueString + "to_date(?,'MM-DD-YYYY HH24:MI:SS')";
								}
							}
						} else {
							if (!columnHeader.equalsIgnoreCase("codeset_name")) {
								headerString = headerString + "[" + columnHeader + "]";
								valueString = valueString + "?";
							}
						}
					}
					colCount++;
				}
				headerString = headerString + ")";
				valueString = valueString + ")";
				query = query + headerString;
				query = query + " values " + valueString;
				// The formatted string is discarded, so this line has no effect on the query.
				new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
				pstm = cn.prepareStatement(query);				
				for (Hashtable<String, String> mappingHashtableTemp : refinedSystemIdList) {
				    int i = 1;
				    for (Map.Entry<String, String> columnHeader : mappingHashtableTemp.entrySet()) {
						// Parameter index i advances only for columns that are bound, which keeps
						// it in step with the placeholders that skip codeset_name.
						if (!columnHeader.getKey().equalsIgnoreCase("codeset_name")) {
						    if (columnHeader.getKey().equalsIgnoreCase("CODE_NAME")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("CODE_STND_VALUE")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("CODE_DESC")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("CODESET_ID")) {
								// codesetId must parse as an int, or the exception handler below
								// takes over and the whole upload reports failure.
								pstm.setInt(i, Integer.parseInt(codesetId));
						    } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_BY")) {
								pstm.setString(i, getDecodedValue(userId));
						    } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_BY")) {
								pstm.setString(i, getDecodedValue(userId));
						    } else if (columnHeader.getKey().equalsIgnoreCase("CREATED_DATE_TIME")) {
								// timeStamp is an instance field that this method never sets, so
								// it is bound as it stands when the batch runs.
								pstm.setTimestamp(i, timeStamp);
						    } else if (columnHeader.getKey().equalsIgnoreCase("LAST_MODIFIED_DATE_TIME")) {
								pstm.setTimestamp(i, timeStamp);
						    } else if (columnHeader.getKey().equalsIgnoreCase("SYSTEM_ENV_NAME")) {
									pstm.setString(i, columnHeader.getValue().trim());
						    } else if (columnHeader.getKey().equalsIgnoreCase("SYSTEM_NAME")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("ACTIVE_FLAG")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("SYSTEM_ID")) {
								pstm.setInt(i, Integer.parseInt(columnHeader.getValue()));
						    } else if (columnHeader.getKey().equalsIgnoreCase("START_DATE")) {
								pstm.setString(i, columnHeader.getValue() != null
										&& !"".equals(columnHeader.getValue()) ? columnHeader.getValue() : null);
						    } else if (columnHeader.getKey().equalsIgnoreCase("END_DATE")) {
								pstm.setString(i, columnHeader.getValue() != null
										&& !"".equals(columnHeader.getValue()) ? columnHeader.getValue() : null);
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD1")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD2")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD3")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD4")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD5")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD6")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD7")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD8")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD9")) {
								pstm.setString(i, columnHeader.getValue());
						    } else if (columnHeader.getKey().equalsIgnoreCase("USER_DEFINED_FIELD10")) {
								pstm.setString(i, columnHeader.getValue());
						    } else {
								// Any column not listed above is bound to the constant "N".
								pstm.setString(i, "N");
						    }
						    i++;
						}
				    }
				    pstm.addBatch();
				    pstm.clearParameters();
				}
				try
				{
					pstm.executeBatch();
				}
				catch(BatchUpdateException bue)
				{
					int[] updateCounts =  bue.getUpdateCounts();
					for (int i = 0; i < updateCounts.length; i++)
					{
						if ( updateCounts[i] == Statement.EXECUTE_FAILED)
						{
							// Insert failures are mapped back by batch position, which lines up
							// with refinedSystemIdList.
							failedCodeVosList.add(refinedSystemIdList.get(i));
						}
					}
					logger.error("Exception in uploadCodesFromExcel method", bue);
					
				}

				// Rows that failed, including rows from the earlier stages, are removed by
				// equality, so only rows that were inserted are passed on to the mapping update.
				for (Hashtable<String, String> hashtable : failedCodeVosList) {
					if (refinedSystemIdList.contains(hashtable)) {
						refinedSystemIdList.remove(hashtable);
					}
				}
				if (refinedSystemIdList.size() > 0) {
					CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
					codesetMapHelper.updateCodesetMappingSpec(codesetId, refinedSystemIdList, userId);
				}
			}
			// Only failed rows are returned, each marked as failed to import. Successful rows are
			// not listed in the result.
			for (Hashtable<String, String> hashtable : failedCodeVosList) {
				CodeVo codeVo = new CodeVo();
				codeVo.setCodesetName(hashtable.get("CODESET_NAME"));
				codeVo.setCodeName(hashtable.get("CODE_NAME"));
				codeVo.setCodeValue(hashtable.get("CODE_STND_VALUE"));
				codeVo.setDescription(hashtable.get("CODE_DESC"));
				codeVo.setSystemName(hashtable.get("SYSTEM_NAME"));
				codeVo.setSystemEnvName(hashtable.get("SYSTEM_ENV_NAME"));
				codeVo.setActiveFlag(hashtable.get("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(hashtable.get("DELETE_FLAG"));
				codeVo.setStartDate(hashtable.get("START_DATE"));
				codeVo.setEndDate(hashtable.get("END_DATE"));
				codeVo.setUserDefinedField1(hashtable.get("USER_DEFINED_FIELD1"));
				codeVo.setUserDefinedField2(hashtable.get("USER_DEFINED_FIELD2"));
				codeVo.setUserDefinedField3(hashtable.get("USER_DEFINED_FIELD3"));
				codeVo.setUserDefinedField4(hashtable.get("USER_DEFINED_FIELD4"));
				codeVo.setUserDefinedField5(hashtable.get("USER_DEFINED_FIELD5"));
				codeVo.setUserDefinedField6(hashtable.get("USER_DEFINED_FIELD6"));
				codeVo.setUserDefinedField7(hashtable.get("USER_DEFINED_FIELD7"));
				codeVo.setUserDefinedField8(hashtable.get("USER_DEFINED_FIELD8"));
				codeVo.setUserDefinedField9(hashtable.get("USER_DEFINED_FIELD9"));
				codeVo.setUserDefinedField10(hashtable.get("USER_DEFINED_FIELD10"));
				codeVo.setResultOfImport("FAILED TO IMPORT");
				resultCodeVosList.add(codeVo);
			}

			messageVo.setFlag(true);
			messageVo.setResultList(resultCodeVosList);
		} catch (Exception e) {
			logger.error("Exception in uploadCodesFromExcel method", e);
			messageVo.setFlag(false);
			messageVo.setResultList(resultCodeVosList);
			messageVo.setErrorMessage("Exception in uploadCodesFromExcel : " + e.getMessage());
			return messageVo;
		} finally {
			// Both statements and the connection are released on every path. pstm2 is released
			// separately because it is null when no update batch was prepared.
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm, cn);
		}

		return messageVo;
	}

}
