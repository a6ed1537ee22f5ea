package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping specification rows, using pooled connections and queries loaded by name.
 * Each method call opens and releases its own connection. The only field is the logger, so
 * concurrent calls on one instance share no query state.
 */
public class MappingSpecDao {
	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);



	/**
	 * Compares the specification rows of two mappings and groups them into changed, only in
	 * source, only in target and not changed rows.
	 */

	public Map<String, List<MappingSpecificationVo>> compareMaps(Integer sourceMapId, Integer targetMapId)
			throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<String, List<MappingSpecificationVo>> compareResult = new LinkedHashMap<String, List<MappingSpecificationVo>>();
		// Both variables are declared outside the loop but assigned a new object before use on
		// each row that needs one. No value carries over from one result row to the next.
		MappingSpecificationVo specDetails = null;
		MappingSpecificationVo specDetails2 = null;

		try {
			// The keys are put into a LinkedHashMap in this fixed order, so callers that iterate
			// the result see changed, onlyinsource, onlyintarget and notchanged in that sequence.
			// All four keys are always present, even when their lists are empty. An empty result
			// set returns the map with four empty lists, never a missing key or a null list.
			compareResult.put("changed", new ArrayList<MappingSpecificationVo>());
			compareResult.put("onlyinsource", new ArrayList<MappingSpecificationVo>());
			compareResult.put("onlyintarget", new ArrayList<MappingSpecificationVo>());
			compareResult.put("notchanged", new ArrayList<MappingSpecificationVo>());

			// The connection is taken inside the try block so the finally block returns it on
			// every path. If this call or the prepare below throws, rs and pstm are still null
			// when they are released.
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingcomparision.comparetoqueryformerge"));

			// The query binds both map ids twice.
			pstm.setInt(1, sourceMapId);
			// The list names in this method assume the V1 columns describe the source map and the
			// V2 columns describe the target map. The four bound positions must keep following the
			// placeholder order of the named query. If they stop matching, rows would land in the
			// wrong one of onlyinsource and onlyintarget, and changed pairs would be reversed.
			pstm.setInt(2, targetMapId);
			// setInt unboxes the Integer arguments, so a null map id throws a NullPointerException
			// here, before any query runs. The SQLException handler does not catch that exception,
			// but the finally block still releases the connection.
			pstm.setInt(3, sourceMapId);
			pstm.setInt(4, targetMapId);

			rs = pstm.executeQuery();

			while (rs.next()) {
				// A new object is created for every result row. It ends up in exactly one of the
				// four lists, or as the source half of a changed pair.
				specDetails = new MappingSpecificationVo();

				// The row-level indicator is compared without regard to case, so "no change" also
				// counts as unchanged. A null indicator does not match and sends the row to the
				// else branch. There, the two map-version columns decide whether it is
				// target-only, source-only or changed.
				if ("NO CHANGE".equalsIgnoreCase(rs.getString("ROW_CHANGED"))) {
					specDetails.setProjName(rs.getString("V2_PROJ_NAME"));
					// A null subject hierarchy becomes an empty string on every branch. Every
					// other column is passed through as returned by getString, so those values may
					// be null.
					specDetails.setSubjecthierarchy(rs.getString("V2_SUBJECT_HIERARCHY") == null ? "" : rs
							.getString("V2_SUBJECT_HIERARCHY"));
					specDetails.setMapName(rs.getString("V2_MAP_NAME"));
					specDetails.setMapversion(rs.getString("V2_MAP_VERSION"));

					specDetails.setSrcSystemName(rs.getString("V2_SRC_SYS"));
					specDetails.setSrcEnvName(rs.getString("V2_SRC_ENV"));
					specDetails.setSourceTable(rs.getString("V2_SRC_TBL"));
					specDetails.setSourceColumn(rs.getString("V2_SRC_COL"));
					specDetails.setSrcColDataType(rs.getString("V2_SRC_DATATYPE"));
					specDetails.setSrcColLength(rs.getString("V2_SRC_LEN"));
					specDetails.setSrcColPrecision(rs.getString("V2_SRC_PRSCN"));
					specDetails.setSrcColScale(rs.getString("V2_SRC_SCALE"));
					specDetails.setSrcColDef(rs.getString("V2_SRC_DEF"));
					specDetails.setSrcColComments(rs.getString("V2_SRC_COMM"));
					specDetails.setSrcLogColName(rs.getString("V2_SRC_LOG_COLNAME"));
					specDetails.setSrcTableClass(rs.getString("V2_SRC_TABLE_CLASS"));
					specDetails.setSrcColumnClass(rs.getString("V2_SRC_COLUMN_CLASS"));
					specDetails.setSrcBusKeyFlag(rs.getString("V2_SRC_BUSINESS_KEY_FLAG"));
					specDetails.setSrcTableAlias(rs.getString("V2_SRC_TABLE_ALIAS"));
					specDetails.setSrcColumnAlias(rs.getString("V2_SRC_COLUMN_ALIAS"));

					specDetails.setTgtSystemName(rs.getString("V2_TGT_SYS"));
					specDetails.setTgtEnvName(rs.getString("V2_TGT_ENV"));
					specDetails.setTargetTable(rs.getString("V2_TGT_TBL"));
					specDetails.setTargetColumn(rs.getString("V2_TGT_COL"));
					specDetails.setTgtColDataType(rs.getString("V2_TGT_DATATYPE"));
					specDetails.setTgtColLength(rs.getString("V2_TGT_LEN"));
					specDetails.setTgtColPrecision(rs.getString("V2_TGT_PRSCN"));
					specDetails.setTgtColScale(rs.getString("V2_TGT_SCALE"));
					specDetails.setTgtColDef(rs.getString("V2_TGT_DEF"));

					specDetails.setTgtColComments(rs.getString("V2_TGT_COMM"));
					specDetails.setTgtLogColName(rs.getString("V2_TGT_LOG_COLNAME"));
					specDetails.setTgtTableClass(rs.getString("V2_TGT_TABLE_CLASS"));
					specDetails.setTgtColumnClass(rs.getString("V2_TGT_COLUMN_CLASS"));
					specDetails.setTgtBusKeyFlag(rs.getString("V2_TGT_BUSINESS_KEY_FLAG"));
					specDetails.setTgtTableAlias(rs.getString("V2_TGT_TABLE_ALIAS"));
					specDetails.setTgtColumnAlias(rs.getString("V2_TGT_COLUMN_ALIAS"));

					specDetails.setBusinessRule(rs.getString("V2_BR"));
					specDetails.setExtnBusRuleTrans(rs.getString("V2_EBR"));
					specDetails.setLookUpColumn(rs.getString("V2_LKP_CON"));
					specDetails.setLookUp(rs.getString("V2_LKP_ON"));
					specDetails.setTrnsfLookupCondition(rs.getString("V2_LKP_REF"));
					specDetails.setUserDefin1(rs.getString("V2_UD1"));
					specDetails.setUserDefin2(rs.getString("V2_UD2"));
					specDetails.setUserDefin3(rs.getString("V2_UD3"));
					specDetails.setUserDefin4(rs.getString("V2_UD4"));
					specDetails.setUserDefin5(rs.getString("V2_UD5"));
					specDetails.setUserDefin6(rs.getString("V2_UD6"));
					specDetails.setUserDefin7(rs.getString("V2_UD7"));
					specDetails.setUserDefin8(rs.getString("V2_UD8"));
					specDetails.setUserDefin9(rs.getString("V2_UD9"));
					specDetails.setUserDefin10(rs.getString("V2_UD10"));
					specDetails.setUserDefin11(rs.getString("V2_UD11"));
					specDetails.setUserDefin12(rs.getString("V2_UD12"));
					specDetails.setUserDefin13(rs.getString("V2_UD13"));
					specDetails.setUserDefin14(rs.getString("V2_UD14"));
					specDetails.setUserDefin15(rs.getString("V2_UD15"));
					specDetails.setUserDefin16(rs.getString("V2_UD16"));
					specDetails.setUserDefin17(rs.getString("V2_UD17"));
					specDetails.setUserDefin18(rs.getString("V2_UD18"));
					specDetails.setUserDefin19(rs.getString("V2_UD19"));
					specDetails.setUserDefin20(rs.getString("V2_UD20"));
					specDetails.setUserDefin21(rs.getString("V2_UD21"));
					specDetails.setUserDefin22(rs.getString("V2_UD22"));
					specDetails.setUserDefin23(rs.getString("V2_UD23"));
					specDetails.setUserDefin24(rs.getString("V2_UD24"));
					specDetails.setUserDefin25(rs.getString("V2_UD25"));
					specDetails.setUserDefin26(rs.getString("V2_UD26"));
					specDetails.setUserDefin27(rs.getString("V2_UD27"));
					specDetails.setUserDefin28(rs.getString("V2_UD28"));
					specDetails.setUserDefin29(rs.getString("V2_UD29"));
					specDetails.setUserDefin30(rs.getString("V2_UD30"));
					specDetails.setUserDefin31(rs.getString("V2_UD31"));
					specDetails.setUserDefin32(rs.getString("V2_UD32"));
					specDetails.setUserDefin33(rs.getString("V2_UD33"));
					specDetails.setUserDefin34(rs.getString("V2_UD34"));
					specDetails.setUserDefin35(rs.getString("V2_UD35"));
					specDetails.setUserDefin36(rs.getString("V2_UD36"));
					specDetails.setUserDefin37(rs.getString("V2_UD37"));
					specDetails.setUserDefin38(rs.getString("V2_UD38"));
					specDetails.setUserDefin39(rs.getString("V2_UD39"));
					specDetails.setUserDefin40(rs.getString("V2_UD40"));

					specDetails.setUserDefin41(rs.getString("V2_UD41"));
					specDetails.setUserDefin42(rs.getString("V2_UD42"));
					specDetails.setUserDefin43(rs.getString("V2_UD43"));
					specDetails.setUserDefin44(rs.getString("V2_UD44"));
					specDetails.setUserDefin45(rs.getString("V2_UD45"));
					specDetails.setUserDefin46(rs.getString("V2_UD46"));
					specDetails.setUserDefin47(rs.getString("V2_UD47"));
					specDetails.setUserDefin48(rs.getString("V2_UD48"));
					specDetails.setUserDefin49(rs.getString("V2_UD49"));
					specDetails.setUserDefin50(rs.getString("V2_UD50"));

					specDetails.setMapSpecRowComments(rs.getString("V2_MSRC"));
					specDetails.setMapSequenceId(rs.getString("V2_SEQ_ID"));

					// Unchanged rows are built from the V2 columns only, and none of the
					// per-column changed flags are set on them. Those flags keep whatever default
					// the value object has.
					compareResult.get("notchanged").add(specDetails);
				} else // Rows that differ between the two maps or exist in only one of them.
				{
					// The source side is read first for every row that is not unchanged. The
					// checks further down may then overwrite it with the target side or pair it
					// with a separate target-side object.
					specDetails.setProjName(rs.getString("V1_PROJ_NAME"));
					specDetails.setSubjecthierarchy(rs.getString("V1_SUBJECT_HIERARCHY") == null ? "" : rs
							.getString("V1_SUBJECT_HIERARCHY"));
					specDetails.setMapName(rs.getString("V1_MAP_NAME"));
					specDetails.setMapversion(rs.getString("V1_MAP_VERSION"));

					specDetails.setSrcSystemName(rs.getString("V1_SRC_SYS"));
					// Each flag is true whenever its indicator column holds anything other than
					// "NO CHANGE", in any case, and that includes null. The same rule repeats for
					// every column below and again for the target-side object, so a missing
					// indicator column value shows as changed.
					specDetails.setSrcSystemNameChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_SYS_CHANGED"))));
					specDetails.setSrcEnvName(rs.getString("V1_SRC_ENV"));
					specDetails.setSrcEnvNameChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_ENV_CHANGED"))));
					specDetails.setSourceTable(rs.getString("V1_SRC_TBL"));
					specDetails.setSourceTableChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_TBL_CHANGED"))));
					specDetails.setSourceColumn(rs.getString("V1_SRC_COL"));
					specDetails.setSourceColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_COL_CHANGED"))));
					specDetails.setSrcColDataType(rs.getString("V1_SRC_DATATYPE"));
					specDetails.setSrcColDataTypeChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_DATATYPE_CHANGED"))));
					specDetails.setSrcColLength(rs.getString("V1_SRC_LEN"));
					specDetails.setSrcColLengthChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_LEN_CHANGED"))));
					specDetails.setSrcColPrecision(rs.getString("V1_SRC_PRSCN"));
					specDetails.setSrcColPrecisionChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_PRSCN_CHANGED"))));
					specDetails.setSrcColScale(rs.getString("V1_SRC_SCALE"));
					specDetails.setSrcColScaleChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_SCALE_CHANGED"))));
					specDetails.setSrcColDef(rs.getString("V1_SRC_DEF"));
					specDetails.setSrcColDefChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_DEF_CHANGED"))));
					specDetails.setSrcColComments(rs.getString("V1_SRC_COMM"));
					specDetails.setSrcColCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_COMM_CHANGED"))));
					specDetails.setSrcLogColName(rs.getString("V1_SRC_LOG_COLNAME"));
					specDetails.setSrcLogColNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_LOG_COLNAME_CHANGED"))));
					specDetails.setSrcTableClass(rs.getString("V1_SRC_TABLE_CLASS"));
					specDetails.setSrcTableClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_TABLE_CLASS_CHANGED"))));
					specDetails.setSrcColumnClass(rs.getString("V1_SRC_COLUMN_CLASS"));
					specDetails.setSrcColumnClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_COLUMN_CLASS_CHANGED"))));
					specDetails.setSrcBusKeyFlag(rs.getString("V1_SRC_BUSINESS_KEY_FLAG"));
					specDetails.setSrcBusKeyFlagChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_BUSINESS_KEY_FLAG_CHANGED"))));
					specDetails.setSrcTableAlias(rs.getString("V1_SRC_TABLE_ALIAS"));
					specDetails.setSrcTableAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_TABLE_ALIAS_CHANGED"))));
					specDetails.setSrcColumnAlias(rs.getString("V1_SRC_COLUMN_ALIAS"));
					specDetails.setSrcColumnAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_COLUMN_ALIAS_CHANGED"))));

					specDetails.setTgtSystemName(rs.getString("V1_TGT_SYS"));
					specDetails.setTgtSystemNameChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_SYS_CHANGED"))));
					specDetails.setTgtEnvName(rs.getString("V1_TGT_ENV"));
					specDetails.setTgtEnvNameChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_ENV_CHANGED"))));
					specDetails.setTargetTable(rs.getString("V1_TGT_TBL"));
					specDetails.setTargetTableChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_TBL_CHANGED"))));
					specDetails.setTargetColumn(rs.getString("V1_TGT_COL"));
					specDetails.setTargetColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_COL_CHANGED"))));

					specDetails.setTgtTableClass(rs.getString("V1_TGT_TABLE_CLASS"));
					specDetails.setTgtTableClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_TABLE_CLASS_CHANGED"))));
					specDetails.setTgtColumnClass(rs.getString("V1_TGT_COLUMN_CLASS"));
					specDetails.setTgtColumnClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_COLUMN_CLASS_CHANGED"))));
					specDetails.setTgtBusKeyFlag(rs.getString("V1_TGT_BUSINESS_KEY_FLAG"));
					specDetails.setTgtBusKeyFlagChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_BUSINESS_KEY_FLAG_CHANGED"))));
					specDetails.setTgtTableAlias(rs.getString("V1_TGT_TABLE_ALIAS"));
					specDetails.setTgtTableAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_TABLE_ALIAS_CHANGED"))));
					specDetails.setTgtColumnAlias(rs.getString("V1_TGT_COLUMN_ALIAS"));
					specDetails.setTgtColumnAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_COLUMN_ALIAS_CHANGED"))));

					// The target data-type, length, precision, scale, definition, comments and
					// logical-name pairs are read after the class, key-flag and alias pairs. Their
					// order only affects when each column is fetched, not the resulting object.
					specDetails.setTgtColDataType(rs.getString("V1_TGT_DATATYPE"));
					specDetails.setTgtColDataTypeChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_DATATYPE_CHANGED"))));
					specDetails.setTgtColLength(rs.getString("V1_TGT_LEN"));
					specDetails.setTgtColLengthChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_LEN_CHANGED"))));
					specDetails.setTgtColPrecision(rs.getString("V1_TGT_PRSCN"));
					specDetails.setTgtColPrecisionChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_PRSCN_CHANGED"))));
					specDetails.setTgtColScale(rs.getString("V1_TGT_SCALE"));
					specDetails.setTgtColScaleChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_SCALE_CHANGED"))));
					specDetails.setTgtColDef(rs.getString("V1_TGT_DEF"));
					specDetails.setTgtColDefChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_DEF_CHANGED"))));
					specDetails.setTgtColComments(rs.getString("V1_TGT_COMM"));
					specDetails.setTgtColCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_COMM_CHANGED"))));
					specDetails.setTgtLogColName(rs.getString("V1_TGT_LOG_COLNAME"));
					specDetails.setTgtLogColNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_LOG_COLNAME_CHANGED"))));

					specDetails.setBusinessRule(rs.getString("V1_BR"));
					specDetails.setBusinessRuleChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("BR_CHANGED"))));
					specDetails.setExtnBusRuleTrans(rs.getString("V1_EBR"));
					specDetails.setExtnBusRuleTransChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("EBR_CHANGED"))));
					specDetails.setLookUpColumn(rs.getString("V1_LKP_CON"));
					specDetails.setLookUpColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("LKP_CON_CHANGED"))));
					specDetails.setLookUp(rs.getString("V1_LKP_ON"));
					specDetails.setLookUpChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("LKP_ON_CHANGED"))));
					specDetails.setTrnsfLookupCondition(rs.getString("V1_LKP_REF"));
					specDetails.setTrnsfLookupConditionChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("LKP_REF_CHANGED"))));

					specDetails.setUserDefin1(rs.getString("V1_UD1"));
					specDetails.setUserDefin1Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD1_CHANGED"))));
					specDetails.setUserDefin2(rs.getString("V1_UD2"));
					specDetails.setUserDefin2Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD2_CHANGED"))));
					specDetails.setUserDefin3(rs.getString("V1_UD3"));
					specDetails.setUserDefin3Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD3_CHANGED"))));
					specDetails.setUserDefin4(rs.getString("V1_UD4"));
					specDetails.setUserDefin4Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD4_CHANGED"))));
					specDetails.setUserDefin5(rs.getString("V1_UD5"));
					specDetails.setUserDefin5Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD5_CHANGED"))));
					specDetails.setUserDefin6(rs.getString("V1_UD6"));
					specDetails.setUserDefin6Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD6_CHANGED"))));
					specDetails.setUserDefin7(rs.getString("V1_UD7"));
					specDetails.setUserDefin7Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD7_CHANGED"))));
					specDetails.setUserDefin8(rs.getString("V1_UD8"));
					specDetails.setUserDefin8Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD8_CHANGED"))));
					specDetails.setUserDefin9(rs.getString("V1_UD9"));
					specDetails.setUserDefin9Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD9_CHANGED"))));
					specDetails.setUserDefin10(rs.getString("V1_UD10"));
					specDetails.setUserDefin10Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD10_CHANGED"))));
					specDetails.setUserDefin11(rs.getString("V1_UD11"));
					specDetails.setUserDefin11Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD11_CHANGED"))));
					specDetails.setUserDefin12(rs.getString("V1_UD12"));
					specDetails.setUserDefin12Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD12_CHANGED"))));
					specDetails.setUserDefin13(rs.getString("V1_UD13"));
					specDetails.setUserDefin13Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD13_CHANGED"))));
					specDetails.setUserDefin14(rs.getString("V1_UD14"));
					specDetails.setUserDefin14Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD14_CHANGED"))));
					specDetails.setUserDefin15(rs.getString("V1_UD15"));
					specDetails.setUserDefin15Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD15_CHANGED"))));
					specDetails.setUserDefin16(rs.getString("V1_UD16"));
					specDetails.setUserDefin16Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD16_CHANGED"))));
					specDetails.setUserDefin17(rs.getString("V1_UD17"));
					specDetails.setUserDefin17Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD17_CHANGED"))));
					specDetails.setUserDefin18(rs.getString("V1_UD18"));
					specDetails.setUserDefin18Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD18_CHANGED"))));
					specDetails.setUserDefin19(rs.getString("V1_UD19"));
					specDetails.setUserDefin19Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD19_CHANGED"))));
					specDetails.setUserDefin20(rs.getString("V1_UD20"));
					specDetails.setUserDefin20Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD20_CHANGED"))));
					specDetails.setUserDefin21(rs.getString("V1_UD21"));
					specDetails.setUserDefin21Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD21_CHANGED"))));
					specDetails.setUserDefin22(rs.getString("V1_UD22"));
					specDetails.setUserDefin22Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD22_CHANGED"))));
					specDetails.setUserDefin23(rs.getString("V1_UD23"));
					specDetails.setUserDefin23Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD23_CHANGED"))));
					specDetails.setUserDefin24(rs.getString("V1_UD24"));
					specDetails.setUserDefin24Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD24_CHANGED"))));
					specDetails.setUserDefin25(rs.getString("V1_UD25"));
					specDetails.setUserDefin25Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD25_CHANGED"))));
					specDetails.setUserDefin26(rs.getString("V1_UD26"));
					specDetails.setUserDefin26Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD26_CHANGED"))));
					specDetails.setUserDefin27(rs.getString("V1_UD27"));
					specDetails.setUserDefin27Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD27_CHANGED"))));
					specDetails.setUserDefin28(rs.getString("V1_UD28"));
					specDetails.setUserDefin28Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD28_CHANGED"))));
					specDetails.setUserDefin29(rs.getString("V1_UD29"));
					specDetails.setUserDefin29Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD29_CHANGED"))));
					specDetails.setUserDefin30(rs.getString("V1_UD30"));
					specDetails.setUserDefin30Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD30_CHANGED"))));
					specDetails.setUserDefin31(rs.getString("V1_UD31"));
					specDetails.setUserDefin31Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD31_CHANGED"))));
					specDetails.setUserDefin32(rs.getString("V1_UD32"));
					specDetails.setUserDefin32Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD32_CHANGED"))));
					specDetails.setUserDefin33(rs.getString("V1_UD33"));
					specDetails.setUserDefin33Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD33_CHANGED"))));
					specDetails.setUserDefin34(rs.getString("V1_UD34"));
					specDetails.setUserDefin34Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD34_CHANGED"))));
					specDetails.setUserDefin35(rs.getString("V1_UD35"));
					specDetails.setUserDefin35Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD35_CHANGED"))));
					specDetails.setUserDefin36(rs.getString("V1_UD36"));
					specDetails.setUserDefin36Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD36_CHANGED"))));
					specDetails.setUserDefin37(rs.getString("V1_UD37"));
					specDetails.setUserDefin37Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD37_CHANGED"))));
					specDetails.setUserDefin38(rs.getString("V1_UD38"));
					specDetails.setUserDefin38Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD38_CHANGED"))));
					specDetails.setUserDefin39(rs.getString("V1_UD39"));
					specDetails.setUserDefin39Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD39_CHANGED"))));
					specDetails.setUserDefin40(rs.getString("V1_UD40"));
					specDetails.setUserDefin40Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD40_CHANGED"))));

					specDetails.setUserDefin41(rs.getString("V1_UD41"));
					specDetails.setUserDefin41Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD41_CHANGED"))));
					specDetails.setUserDefin42(rs.getString("V1_UD42"));
					specDetails.setUserDefin42Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD42_CHANGED"))));
					specDetails.setUserDefin43(rs.getString("V1_UD43"));
					specDetails.setUserDefin43Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD43_CHANGED"))));
					specDetails.setUserDefin44(rs.getString("V1_UD44"));
					specDetails.setUserDefin44Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD44_CHANGED"))));
					specDetails.setUserDefin45(rs.getString("V1_UD45"));
					specDetails.setUserDefin45Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD45_CHANGED"))));
					specDetails.setUserDefin46(rs.getString("V1_UD46"));
					specDetails.setUserDefin46Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD46_CHANGED"))));
					specDetails.setUserDefin47(rs.getString("V1_UD47"));
					specDetails.setUserDefin47Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD47_CHANGED"))));
					specDetails.setUserDefin48(rs.getString("V1_UD48"));
					specDetails.setUserDefin48Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD48_CHANGED"))));
					specDetails.setUserDefin49(rs.getString("V1_UD49"));
					specDetails.setUserDefin49Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD49_CHANGED"))));
					specDetails.setUserDefin50(rs.getString("V1_UD50"));
					specDetails.setUserDefin50Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD50_CHANGED"))));

					specDetails.setMapSpecRowComments(rs.getString("V1_MSRC"));
					specDetails.setMapSpecRowCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("MSRC_CHANGED"))));
					specDetails.setMapSequenceId(rs.getString("V1_SEQ_ID"));

					// A null source map version marks a row that exists only in the target map,
					// and that version column, not any of the flags, decides the list. The values
					// already read from the V1 columns are replaced below with the V2 columns. The
					// per-column changed flags set above are not touched, so they keep what the
					// indicator columns gave for this row.
					if (rs.getString("V1_MAP_VERSION") == null) {
						specDetails.setProjName(rs.getString("V2_PROJ_NAME"));
						specDetails.setSubjecthierarchy(rs.getString("V2_SUBJECT_HIERARCHY") == null ? "" : rs
								.getString("V2_SUBJECT_HIERARCHY"));
						specDetails.setMapName(rs.getString("V2_MAP_NAME"));
						// Target-only entries carry the target map's name and version, so nothing
						// read from the null source columns is left in these fields.
						specDetails.setMapversion(rs.getString("V2_MAP_VERSION"));
						specDetails.setSrcSystemName(rs.getString("V2_SRC_SYS"));
						specDetails.setSrcEnvName(rs.getString("V2_SRC_ENV"));
						specDetails.setSourceTable(rs.getString("V2_SRC_TBL"));
						specDetails.setSourceColumn(rs.getString("V2_SRC_COL"));
						specDetails.setSrcColDataType(rs.getString("V2_SRC_DATATYPE"));
						specDetails.setSrcColLength(rs.getString("V2_SRC_LEN"));
						specDetails.setSrcColPrecision(rs.getString("V2_SRC_PRSCN"));
						specDetails.setSrcColScale(rs.getString("V2_SRC_SCALE"));
						specDetails.setSrcColDef(rs.getString("V2_SRC_DEF"));
						specDetails.setSrcColComments(rs.getString("V2_SRC_COMM"));
						specDetails.setSrcLogColName(rs.getString("V2_SRC_LOG_COLNAME"));
						specDetails.setSrcTableClass(rs.getString("V2_SRC_TABLE_CLASS"));
						specDetails.setSrcColumnClass(rs.getString("V2_SRC_COLUMN_CLASS"));
						specDetails.setSrcBusKeyFlag(rs.getString("V2_SRC_BUSINESS_KEY_FLAG"));
						specDetails.setSrcTableAlias(rs.getString("V2_SRC_TABLE_ALIAS"));
						specDetails.setSrcColumnAlias(rs.getString("V2_SRC_COLUMN_ALIAS"));

						specDetails.setTgtSystemName(rs.getString("V2_TGT_SYS"));
						specDetails.setTgtEnvName(rs.getString("V2_TGT_ENV"));
						specDetails.setTargetTable(rs.getString("V2_TGT_TBL"));
						specDetails.setTargetColumn(rs.getString("V2_TGT_COL"));
						specDetails.setTgtColDataType(rs.getString("V2_TGT_DATATYPE"));
						specDetails.setTgtColLength(rs.getString("V2_TGT_LEN"));
						specDetails.setTgtColPrecision(rs.getString("V2_TGT_PRSCN"));
						specDetails.setTgtColScale(rs.getString("V2_TGT_SCALE"));
						specDetails.setTgtColDef(rs.getString("V2_TGT_DEF"));

						specDetails.setTgtColComments(rs.getString("V2_TGT_COMM"));
						specDetails.setTgtLogColName(rs.getString("V2_TGT_LOG_COLNAME"));
						specDetails.setTgtTableClass(rs.getString("V2_TGT_TABLE_CLASS"));
						specDetails.setTgtColumnClass(rs.getString("V2_TGT_COLUMN_CLASS"));
						specDetails.setTgtBusKeyFlag(rs.getString("V2_TGT_BUSINESS_KEY_FLAG"));
						specDetails.setTgtTableAlias(rs.getString("V2_TGT_TABLE_ALIAS"));
						specDetails.setTgtColumnAlias(rs.getString("V2_TGT_COLUMN_ALIAS"));

						specDetails.setBusinessRule(rs.getString("V2_BR"));
						specDetails.setExtnBusRuleTrans(rs.getString("V2_EBR"));
						specDetails.setLookUpColumn(rs.getString("V2_LKP_CON"));
						specDetails.setLookUp(rs.getString("V2_LKP_ON"));
						specDetails.setTrnsfLookupCondition(rs.getString("V2_LKP_REF"));
						specDetails.setUserDefin1(rs.getString("V2_UD1"));
						specDetails.setUserDefin2(rs.getString("V2_UD2"));
						specDetails.setUserDefin3(rs.getString("V2_UD3"));
						specDetails.setUserDefin4(rs.getString("V2_UD4"));
						specDetails.setUserDefin5(rs.getString("V2_UD5"));
						specDetails.setUserDefin6(rs.getString("V2_UD6"));
						specDetails.setUserDefin7(rs.getString("V2_UD7"));
						specDetails.setUserDefin8(rs.getString("V2_UD8"));
						specDetails.setUserDefin9(rs.getString("V2_UD9"));
						specDetails.setUserDefin10(rs.getString("V2_UD10"));
						specDetails.setUserDefin11(rs.getString("V2_UD11"));
						specDetails.setUserDefin12(rs.getString("V2_UD12"));
						specDetails.setUserDefin13(rs.getString("V2_UD13"));
						specDetails.setUserDefin14(rs.getString("V2_UD14"));
						specDetails.setUserDefin15(rs.getString("V2_UD15"));
						specDetails.setUserDefin16(rs.getString("V2_UD16"));
						specDetails.setUserDefin17(rs.getString("V2_UD17"));
						specDetails.setUserDefin18(rs.getString("V2_UD18"));
						specDetails.setUserDefin19(rs.getString("V2_UD19"));
						specDetails.setUserDefin20(rs.getString("V2_UD20"));
						specDetails.setUserDefin21(rs.getString("V2_UD21"));
						specDetails.setUserDefin22(rs.getString("V2_UD22"));
						specDetails.setUserDefin23(rs.getString("V2_UD23"));
						specDetails.setUserDefin24(rs.getString("V2_UD24"));
						specDetails.setUserDefin25(rs.getString("V2_UD25"));
						specDetails.setUserDefin26(rs.getString("V2_UD26"));
						specDetails.setUserDefin27(rs.getString("V2_UD27"));
						specDetails.setUserDefin28(rs.getString("V2_UD28"));
						specDetails.setUserDefin29(rs.getString("V2_UD29"));
						specDetails.setUserDefin30(rs.getString("V2_UD30"));
						specDetails.setUserDefin31(rs.getString("V2_UD31"));
						specDetails.setUserDefin32(rs.getString("V2_UD32"));
						specDetails.setUserDefin33(rs.getString("V2_UD33"));
						specDetails.setUserDefin34(rs.getString("V2_UD34"));
						specDetails.setUserDefin35(rs.getString("V2_UD35"));
						specDetails.setUserDefin36(rs.getString("V2_UD36"));
						specDetails.setUserDefin37(rs.getString("V2_UD37"));
						specDetails.setUserDefin38(rs.getString("V2_UD38"));
						specDetails.setUserDefin39(rs.getString("V2_UD39"));
						specDetails.setUserDefin40(rs.getString("V2_UD40"));
						specDetails.setUserDefin41(rs.getString("V2_UD41"));
						specDetails.setUserDefin42(rs.getString("V2_UD42"));
						specDetails.setUserDefin43(rs.getString("V2_UD43"));
						specDetails.setUserDefin44(rs.getString("V2_UD44"));
						specDetails.setUserDefin45(rs.getString("V2_UD45"));
						specDetails.setUserDefin46(rs.getString("V2_UD46"));
						specDetails.setUserDefin47(rs.getString("V2_UD47"));
						specDetails.setUserDefin48(rs.getString("V2_UD48"));
						specDetails.setUserDefin49(rs.getString("V2_UD49"));
						specDetails.setUserDefin50(rs.getString("V2_UD50"));
						specDetails.setMapSpecRowComments(rs.getString("V2_MSRC"));
						specDetails.setMapSequenceId(rs.getString("V2_SEQ_ID"));

						// Target-only entries hold V2 values but keep the flags computed from the
						// indicator columns above.
						compareResult.get("onlyintarget").add(specDetails);
					} else if (rs.getString("V2_MAP_VERSION") == null) {
						// The object keeps the V1 values and the flags already set. It is never
						// given V2 values, since a null target map version means the row has no
						// target side.
						compareResult.get("onlyinsource").add(specDetails);
					} else {
						// This branch is reached only when both map versions are present, so the
						// row exists on both sides and differs. A new object is built for every
						// such row to hold the target side. It gets the same indicator columns as
						// the source-side object, so both entries of a pair carry identical flags
						// but separate values. Because it is a fresh object, two pairs never share
						// state even though the variable is declared outside the loop.
						specDetails2 = new MappingSpecificationVo();

						specDetails2.setProjName(rs.getString("V2_PROJ_NAME"));
						specDetails2.setSubjecthierarchy(rs.getString("V2_SUBJECT_HIERARCHY") == null ? "" : rs
								.getString("V2_SUBJECT_HIERARCHY"));
						specDetails2.setMapName(rs.getString("V2_MAP_NAME"));
						specDetails2.setMapversion(rs.getString("V2_MAP_VERSION"));

						specDetails2.setSrcSystemName(rs.getString("V2_SRC_SYS"));
						specDetails2.setSrcSystemNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_SYS_CHANGED"))));
						specDetails2.setSrcEnvName(rs.getString("V2_SRC_ENV"));
						specDetails2.setSrcEnvNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_ENV_CHANGED"))));
						specDetails2.setSourceTable(rs.getString("V2_SRC_TBL"));
						specDetails2.setSourceTableChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_TBL_CHANGED"))));
						specDetails2.setSourceColumn(rs.getString("V2_SRC_COL"));
						specDetails2.setSourceColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_COL_CHANGED"))));
						specDetails2.setSrcColDataType(rs.getString("V2_SRC_DATATYPE"));
						specDetails2.setSrcColDataTypeChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_DATATYPE_CHANGED"))));
						specDetails2.setSrcColLength(rs.getString("V2_SRC_LEN"));
						specDetails2.setSrcColLengthChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_LEN_CHANGED"))));
						specDetails2.setSrcColPrecision(rs.getString("V2_SRC_PRSCN"));
						specDetails2.setSrcColPrecisionChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_PRSCN_CHANGED"))));
						specDetails2.setSrcColScale(rs.getString("V2_SRC_SCALE"));
						specDetails2.setSrcColScaleChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_SCALE_CHANGED"))));
						specDetails2.setSrcColDef(rs.getString("V2_SRC_DEF"));
						specDetails2.setSrcColDefChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_DEF_CHANGED"))));
						specDetails2.setSrcColComments(rs.getString("V2_SRC_COMM"));
						specDetails2.setSrcColCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_COMM_CHANGED"))));
						specDetails2.setSrcLogColName(rs.getString("V2_SRC_LOG_COLNAME"));
						specDetails2.setSrcLogColNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_LOG_COLNAME_CHANGED"))));
						specDetails2.setSrcTableClass(rs.getString("V2_SRC_TABLE_CLASS"));
						specDetails2.setSrcTableClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_TABLE_CLASS_CHANGED"))));
						specDetails2.setSrcColumnClass(rs.getString("V2_SRC_COLUMN_CLASS"));
						specDetails2.setSrcColumnClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_COLUMN_CLASS_CHANGED"))));
						specDetails2.setSrcBusKeyFlag(rs.getString("V2_SRC_BUSINESS_KEY_FLAG"));
						specDetails2.setSrcBusKeyFlagChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_BUSINESS_KEY_FLAG_CHANGED"))));
						specDetails2.setSrcTableAlias(rs.getString("V2_SRC_TABLE_ALIAS"));
						specDetails2.setSrcTableAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_TABLE_ALIAS_CHANGED"))));
						specDetails2.setSrcColumnAlias(rs.getString("V2_SRC_COLUMN_ALIAS"));
						specDetails2.setSrcColumnAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_COLUMN_ALIAS_CHANGED"))));

						specDetails2.setTgtSystemName(rs.getString("V2_TGT_SYS"));
						specDetails2.setTgtSystemNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_SYS_CHANGED"))));
						specDetails2.setTgtEnvName(rs.getString("V2_TGT_ENV"));
						specDetails2.setTgtEnvNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_ENV_CHANGED"))));
						specDetails2.setTargetTable(rs.getString("V2_TGT_TBL"));
						specDetails2.setTargetTableChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_TBL_CHANGED"))));
						specDetails2.setTargetColumn(rs.getString("V2_TGT_COL"));
						specDetails2.setTargetColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_COL_CHANGED"))));
						specDetails2.setTgtColDataType(rs.getString("V2_TGT_DATATYPE"));
						specDetails2.setTgtColDataTypeChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_DATATYPE_CHANGED"))));
						specDetails2.setTgtColLength(rs.getString("V2_TGT_LEN"));
						specDetails2.setTgtColLengthChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_LEN_CHANGED"))));
						specDetails2.setTgtColPrecision(rs.getString("V2_TGT_PRSCN"));
						specDetails2.setTgtColPrecisionChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_PRSCN_CHANGED"))));
						specDetails2.setTgtColScale(rs.getString("V2_TGT_SCALE"));
						specDetails2.setTgtColScaleChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_SCALE_CHANGED"))));
						specDetails2.setTgtColDef(rs.getString("V2_TGT_DEF"));
						specDetails2.setTgtColDefChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_DEF_CHANGED"))));
						specDetails2.setTgtColComments(rs.getString("V2_TGT_COMM"));
						specDetails2.setTgtColCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_COMM_CHANGED"))));
						specDetails2.setTgtLogColName(rs.getString("V2_TGT_LOG_COLNAME"));
						specDetails2.setTgtLogColNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_LOG_COLNAME_CHANGED"))));
						specDetails2.setTgtTableClass(rs.getString("V2_TGT_TABLE_CLASS"));
						specDetails2.setTgtTableClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_TABLE_CLASS_CHANGED"))));
						specDetails2.setTgtColumnClass(rs.getString("V2_TGT_COLUMN_CLASS"));
						specDetails2.setTgtColumnClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_COLUMN_CLASS_CHANGED"))));
						specDetails2.setTgtBusKeyFlag(rs.getString("V2_TGT_BUSINESS_KEY_FLAG"));
						specDetails2.setTgtBusKeyFlagChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_BUSINESS_KEY_FLAG_CHANGED"))));
						specDetails2.setTgtTableAlias(rs.getString("V2_TGT_TABLE_ALIAS"));
						specDetails2.setTgtTableAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_TABLE_ALIAS_CHANGED"))));
						specDetails2.setTgtColumnAlias(rs.getString("V2_TGT_COLUMN_ALIAS"));
						specDetails2.setTgtColumnAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_COLUMN_ALIAS_CHANGED"))));

						specDetails2.setBusinessRule(rs.getString("V2_BR"));
						specDetails2.setBusinessRuleChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("BR_CHANGED"))));
						specDetails2.setExtnBusRuleTrans(rs.getString("V2_EBR"));
						specDetails2.setExtnBusRuleTransChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("EBR_CHANGED"))));
						specDetails2.setLookUpColumn(rs.getString("V2_LKP_CON"));
						specDetails2.setLookUpColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("LKP_CON_CHANGED"))));
						specDetails2.setLookUp(rs.getString("V2_LKP_ON"));
						specDetails2.setLookUpChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("LKP_ON_CHANGED"))));
						specDetails2.setTrnsfLookupCondition(rs.getString("V2_LKP_REF"));
						specDetails2.setTrnsfLookupConditionChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("LKP_REF_CHANGED"))));

						specDetails2.setUserDefin1(rs.getString("V2_UD1"));
						specDetails2.setUserDefin1Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD1_CHANGED"))));
						specDetails2.setUserDefin2(rs.getString("V2_UD2"));
						specDetails2.setUserDefin2Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD2_CHANGED"))));
						specDetails2.setUserDefin3(rs.getString("V2_UD3"));
						specDetails2.setUserDefin3Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD3_CHANGED"))));
						specDetails2.setUserDefin4(rs.getString("V2_UD4"));
						specDetails2.setUserDefin4Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD4_CHANGED"))));
						specDetails2.setUserDefin5(rs.getString("V2_UD5"));
						specDetails2.setUserDefin5Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD5_CHANGED"))));
						specDetails2.setUserDefin6(rs.getString("V2_UD6"));
						specDetails2.setUserDefin6Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD6_CHANGED"))));
						specDetails2.setUserDefin7(rs.getString("V2_UD7"));
						specDetails2.setUserDefin7Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD7_CHANGED"))));
						specDetails2.setUserDefin8(rs.getString("V2_UD8"));
						specDetails2.setUserDefin8Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD8_CHANGED"))));
						specDetails2.setUserDefin9(rs.getString("V2_UD9"));
						specDetails2.setUserDefin9Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD9_CHANGED"))));
						specDetails2.setUserDefin10(rs.getString("V2_UD10"));
						specDetails2.setUserDefin10Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD10_CHANGED"))));
						specDetails2.setUserDefin11(rs.getString("V2_UD11"));
						specDetails2.setUserDefin11Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD11_CHANGED"))));
						specDetails2.setUserDefin12(rs.getString("V2_UD12"));
						specDetails2.setUserDefin12Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD12_CHANGED"))));
						specDetails2.setUserDefin13(rs.getString("V2_UD13"));
						specDetails2.setUserDefin13Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD13_CHANGED"))));
						specDetails2.setUserDefin14(rs.getString("V2_UD14"));
						specDetails2.setUserDefin14Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD14_CHANGED"))));
						specDetails2.setUserDefin15(rs.getString("V2_UD15"));
						specDetails2.setUserDefin15Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD15_CHANGED"))));
						specDetails2.setUserDefin16(rs.getString("V2_UD16"));
						specDetails2.setUserDefin16Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD16_CHANGED"))));
						specDetails2.setUserDefin17(rs.getString("V2_UD17"));
						specDetails2.setUserDefin17Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD17_CHANGED"))));
						specDetails2.setUserDefin18(rs.getString("V2_UD18"));
						specDetails2.setUserDefin18Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD18_CHANGED"))));
						specDetails2.setUserDefin19(rs.getString("V2_UD19"));
						specDetails2.setUserDefin19Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD19_CHANGED"))));
						specDetails2.setUserDefin20(rs.getString("V2_UD20"));
						specDetails2.setUserDefin20Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD20_CHANGED"))));
						specDetails2.setUserDefin21(rs.getString("V2_UD21"));
						specDetails2.setUserDefin21Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD21_CHANGED"))));
						specDetails2.setUserDefin22(rs.getString("V2_UD22"));
						specDetails2.setUserDefin22Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD22_CHANGED"))));
						specDetails2.setUserDefin23(rs.getString("V2_UD23"));
						specDetails2.setUserDefin23Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD23_CHANGED"))));
						specDetails2.setUserDefin24(rs.getString("V2_UD24"));
						specDetails2.setUserDefin24Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD24_CHANGED"))));
						specDetails2.setUserDefin25(rs.getString("V2_UD25"));
						specDetails2.setUserDefin25Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD25_CHANGED"))));
						specDetails2.setUserDefin26(rs.getString("V2_UD26"));
						specDetails2.setUserDefin26Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD26_CHANGED"))));
						specDetails2.setUserDefin27(rs.getString("V2_UD27"));
						specDetails2.setUserDefin27Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD27_CHANGED"))));
						specDetails2.setUserDefin28(rs.getString("V2_UD28"));
						specDetails2.setUserDefin28Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD28_CHANGED"))));
						specDetails2.setUserDefin29(rs.getString("V2_UD29"));
						specDetails2.setUserDefin29Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD29_CHANGED"))));
						specDetails2.setUserDefin30(rs.getString("V2_UD30"));
						specDetails2.setUserDefin30Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD30_CHANGED"))));
						specDetails2.setUserDefin31(rs.getString("V2_UD31"));
						specDetails2.setUserDefin31Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD31_CHANGED"))));
						specDetails2.setUserDefin32(rs.getString("V2_UD32"));
						specDetails2.setUserDefin32Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD32_CHANGED"))));
						specDetails2.setUserDefin33(rs.getString("V2_UD33"));
						specDetails2.setUserDefin33Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD33_CHANGED"))));
						specDetails2.setUserDefin34(rs.getString("V2_UD34"));
						specDetails2.setUserDefin34Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD34_CHANGED"))));
						specDetails2.setUserDefin35(rs.getString("V2_UD35"));
						specDetails2.setUserDefin35Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD35_CHANGED"))));
						specDetails2.setUserDefin36(rs.getString("V2_UD36"));
						specDetails2.setUserDefin36Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD36_CHANGED"))));
						specDetails2.setUserDefin37(rs.getString("V2_UD37"));
						specDetails2.setUserDefin37Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD37_CHANGED"))));
						specDetails2.setUserDefin38(rs.getString("V2_UD38"));
						specDetails2.setUserDefin38Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD38_CHANGED"))));
						specDetails2.setUserDefin39(rs.getString("V2_UD39"));
						specDetails2.setUserDefin39Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD39_CHANGED"))));
						specDetails2.setUserDefin40(rs.getString("V2_UD40"));
						specDetails2.setUserDefin40Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD40_CHANGED"))));

						specDetails2.setUserDefin41(rs.getString("V2_UD41"));
						specDetails2.setUserDefin41Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD41_CHANGED"))));
						specDetails2.setUserDefin42(rs.getString("V2_UD42"));
						specDetails2.setUserDefin42Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD42_CHANGED"))));
						specDetails2.setUserDefin43(rs.getString("V2_UD43"));
						specDetails2.setUserDefin43Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD43_CHANGED"))));
						specDetails2.setUserDefin44(rs.getString("V2_UD44"));
						specDetails2.setUserDefin44Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD44_CHANGED"))));
						specDetails2.setUserDefin45(rs.getString("V2_UD45"));
						specDetails2.setUserDefin45Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD45_CHANGED"))));
						specDetails2.setUserDefin46(rs.getString("V2_UD46"));
						specDetails2.setUserDefin46Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD46_CHANGED"))));
						specDetails2.setUserDefin47(rs.getString("V2_UD47"));
						specDetails2.setUserDefin47Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD47_CHANGED"))));
						specDetails2.setUserDefin48(rs.getString("V2_UD48"));
						specDetails2.setUserDefin48Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD48_CHANGED"))));
						specDetails2.setUserDefin49(rs.getString("V2_UD49"));
						specDetails2.setUserDefin49Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD49_CHANGED"))));
						specDetails2.setUserDefin50(rs.getString("V2_UD50"));
						specDetails2.setUserDefin50Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD50_CHANGED"))));

						specDetails2.setMapSpecRowComments(rs.getString("V2_MSRC"));
						specDetails2
								.setMapSpecRowCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("MSRC_CHANGED"))));
						specDetails2.setMapSequenceId(rs.getString("V2_SEQ_ID"));
						// The target-side object is added before the source-side one, so every
						// changed row puts two neighbouring entries into the "changed" list. The
						// target entry sits at the even index and the source entry at the odd
						// index right after it. For example, three changed rows give six entries
						// at indexes 0 to 5, with pairs (0,1), (2,3) and (4,5). Any code that
						// reads this list two at a time relies on this order, so the two adds must
						// stay together and in this sequence.
						compareResult.get("changed").add(specDetails2);
						compareResult.get("changed").add(specDetails);
					}
				}
			}
		} catch (SQLException sqlException) {
			// The full stack trace is written only to the log. The DaoException thrown below
			// carries the map ids and the SQL message text, and callers never receive a partly
			// filled map after a failure.
			logger.error("Exception occured in method : compareMaps with  mapidone : " + sourceMapId + ", mapidtwo : "
					+ targetMapId + "  ", sqlException);
			throw new DaoException("Exception occured in method : compareMaps with  mapidone : " + sourceMapId
					+ ", mapidtwo : " + targetMapId + "  " + sqlException.getMessage());
		} finally {
			// This runs after success and after any exception. Any of the result set, statement
			// and connection may still be null here if an earlier step threw.
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The returned map and its lists are new on every call and are not kept by this object, so
		// the caller may change them freely.
		return compareResult;
	}


}
