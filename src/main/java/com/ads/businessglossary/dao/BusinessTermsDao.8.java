package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.CustomViewsHelper;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class BusinessTermsDao extends AbstractBusinessGlossaryDao {

	private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());
	private boolean isOracle = false;

	/**
	 * This builds the term list query, or the count query when isCount is set, and binds all of
	 * its parameters. The caller owns the statement and must close it.
	 */
	private PreparedStatement queryWithCriteriaCreator(Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, boolean isCompactView, String selectedLetter, String catalogTypeId, Connection con, boolean isCount) throws Exception{
		Pair<String, List<Object>> customView = null;
		if (viewId != null) {
			CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
			customView =  customViewsHelper.getQueryByViewId(viewId);
		}

		String dgGroupId = "";
		// The group id is taken out of the criteria so the predicate builders below never see it.
		// This changes the caller's JSON object.
		if (searchCriteria != null && searchCriteria.has("dgGroupId")) {
			dgGroupId =  searchCriteria.getString("dgGroupId");
			searchCriteria.remove("dgGroupId");
		}

		Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria, isCompactView);
		Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, isCompactView);
		Pair<String, List<Object>> joinQueryPredicate = customView == null ? Pair.of("", new ArrayList<>()) : Pair.of(customView.getLeft(), customView.getRight());
		if(customView != null)
			joinQueryPredicate = Pair.of("SELECT DISTINCT BUS_TERM_ID ID "
					+ "FROM BUSINESS_TERMS BUSINESS_TERMS "
					+ "LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BUSINESS_TERMS.BUS_TERM_ID  AND SA.OBJECT_TYPE_ID =" + AMMObjectTypes.BGM_TERM_ID
					+ "LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID "
					+ "WHERE " + customView.getLeft(),
					customView.getRight());

		// Each non-empty ID subquery must match. With none, no MATCHIDS join is added.
		StringJoiner joinedPredicate = new StringJoiner(" INTERSECT ");
		if(!joinQueryPredicate.getLeft().isEmpty())
			joinedPredicate.add(joinQueryPredicate.getLeft());
		if(!extendedQueryPredicate.getLeft().isEmpty())
			joinedPredicate.add(extendedQueryPredicate.getLeft());

		// The custom view's value list is extended in place, so its order matches the INTERSECT
		// order built just above.
		List<Object> joinedValues = joinQueryPredicate.getRight();
		joinedValues.addAll(extendedQueryPredicate.getRight());
		joinQueryPredicate = Pair.of(joinedPredicate.toString(), joinedValues);


		String query = "";
		int pos;
		PreparedStatement pstm = null;
		boolean isMasterAccessEnabled = false;
		// This is bound below as "1" or "0".
		if (AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
			isMasterAccessEnabled = true;
		}

		try {

			boolean checkByUser = false;
			String queryKey = isCount ? "com.ads.businessglossary.dao.businessglossarydao.getalltop100businesstermscount"
					: "com.ads.businessglossary.dao.businessglossarydao.getalltop100businessterms";

			String joinPredicate = (joinQueryPredicate.getLeft().isEmpty()) ? ""
					: "INNER JOIN (" + joinQueryPredicate.getLeft() + " ) MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID";

			query = QueryReader.getDBQuery(queryKey).replace("%JOINPREDICATE%", joinPredicate);

			StringJoiner queryPredicate = new StringJoiner(" ");
			String bupRatingTableJoinPredicate = "LEFT JOIN DI_RATINGS BR on BR.OBJECT_ID = BT.BUS_TERM_ID AND BR.OBJECT_TYPE_ID = ?";
			String bupRatingPredicate = ",BR.RATING";

			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingPredicate : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");

			// "Top" adds no name filter and no static predicate. "All" adds only the static
			// predicate. "Num" matches names containing a digit, hyphen or underscore. Any other
			// value is treated as a leading prefix.
			if (!selectedLetter.equalsIgnoreCase("Top")) {
				if (selectedLetter.equalsIgnoreCase("All")) {
					if(!staticQueryPredicate.getLeft().isEmpty())
						queryPredicate.add("WHERE " + staticQueryPredicate.getLeft());
				} else if (selectedLetter.equalsIgnoreCase("Num")) {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						queryPredicate.add("WHERE REGEXP_LIKE (BT.BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([_])')");
						if(!staticQueryPredicate.getLeft().isEmpty())
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());

					} else {
						// In this LIKE form, brackets are character classes, and they keep "_" and
						// "-" literal.
						queryPredicate.add("WHERE BT.BUS_TERM_NAME LIKE '%[0-9]%' OR BT.BUS_TERM_NAME LIKE '%[-]%' OR BT.BUS_TERM_NAME LIKE '%[_]%'");
						if(!staticQueryPredicate.getLeft().isEmpty())
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());
					}
				} else {
					// quotes are doubled so the letter stays inside the SQL literal
					queryPredicate.add("WHERE UPPER(BUS_TERM_NAME) " + (isOracle ? " LIKE '" : " LIKE N'") + selectedLetter.toUpperCase().replace("'", "''") + "%'");
					if(!staticQueryPredicate.getLeft().isEmpty())
						queryPredicate.add("AND " + staticQueryPredicate.getLeft());
				}
			}
			
			String roleGrpPredicate = "";
			// Empty or "0" means no role-group filter. "-2" keeps terms in any role group. Any
			// other value filters on that group id. Unless the user is "Administrator", only that
			// user's assignments count.
			if (!(dgGroupId.isEmpty() || dgGroupId.equalsIgnoreCase("0"))) {
				roleGrpPredicate = " INNER JOIN (" +
						"SELECT BUS_TERM_ID ID "+
						"FROM BUSINESS_TERMS BUSINESS_TERMS "+
						" WHERE BUS_TERM_ID IN (" +
						"SELECT ORGU.OBJECT_ID FROM OBJECT_ROLE_GROUP_USERS ORGU JOIN ROLES_GROUPS_V RG ON RG.RG_ID =  ORGU.RG_ID JOIN USERS U ON U.ID = ORGU.USER_ID WHERE ORGU.OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID+
						(userDetails.getUserId().equals("Administrator")
								? ""
										: " AND U.USER_ID = "+ (isOracle?"'":"N'") + userDetails.getUserId().replace("'", "''")+ "'");

				// the group id is parsed as a number so nothing else reaches the SQL text
				roleGrpPredicate = dgGroupId.equalsIgnoreCase("-2")
						? (roleGrpPredicate + " )) MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID  ")
								: (roleGrpPredicate + " and RG.RG_ID="+Long.parseLong(dgGroupId)+" )) MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID  ");
			}
			query = query.replace("%ROLEGRPPREDICATE%", roleGrpPredicate);

			query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());

			// A common table expression is added only when the custom view's SQL refers to it.
			// Every placeholder is replaced on both paths, so none stays in the text.
			if (viewId != null) {
				query = customView.getKey().contains("RG_CRITERIA_CTE")
						? query.replace("%RG_CRITERIA_CTE%", ",  RG_CRITERIA_CTE AS (SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID, RG.RG_NAME RG_NAME, U.USER_ID USER_ID FROM OBJECT_ROLE_GROUP_USERS ORGU INNER JOIN ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID  INNER JOIN USERS U ON U.ID = ORGU.USER_ID)")
						: query.replace("%RG_CRITERIA_CTE%", "");
				query = customView.getKey().contains("TAGS_CRITERIA_CTE")
						? query.replace("%TAGS_CRITERIA_CTE%", ",  TAGS_CRITERIA_CTE AS (SELECT BUSINESS_TERMS.BUS_TERM_ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME TAG_NAME FROM BUSINESS_TERMS INNER JOIN ADS_ASSOCIATIONS ON BUSINESS_TERMS.BUS_TERM_ID = ADS_ASSOCIATIONS.SOURCE_OBJECT_ID INNER JOIN TAGS ON TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID WHERE ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID + " AND ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID +
						" AND TAGS.ID IN ( SELECT ID FROM TAGS WHERE STATUS = 1 AND ID IN (SELECT OBJECT_ID  FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID + " AND (SCOPE_OBJECT_TYPE_ID = -1 OR SCOPE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_TERM_ID + ")) ))")
						: query.replace("%TAGS_CRITERIA_CTE%", "");
			} else {
				query = query.replace("%RG_CRITERIA_CTE%", "");
				query = query.replace("%TAGS_CRITERIA_CTE%", "");
			}


			if (isOracle) {
				// With pageSize 0 the paging clause is dropped, so the paging values are not
				// bound.
				query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
			} else {
				String whereCondQry = "ORDER BY BUS_TERM_NAME, BUS_TERM_ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
				query = query.replace("%WHERECONDITION%", pageSize == 0 ? "" : whereCondQry);
			}

			
			// Bind order must follow placeholder order in the assembled SQL. First come the seven
			// fixed values the stored query expects, then the optional rating join, then the
			// custom-view and extended values, then the static predicate values, then paging.
			// Moving any block shifts every later index.
			pos = 0;
			
				pstm = con.prepareStatement(query);

				pos++;
				pstm.setString(pos, AMMObjectTypes.BGM_TERM_CATALOG_ID);
				pos++;
				pstm.setString(pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
				pos++;
				pstm.setString(pos, AMMObjectTypes.ADS_USER_ID);
				pos++;
				pstm.setString(pos, userDetails.getUserId());
				pos++;
				pstm.setString(pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pos++;
				pstm.setString(pos, userDetails.getUserId());
				pos++;
				pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			
			// This bind pairs with the "?" in the rating join, which is spliced in only under the
			// same flag.
			if(ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pos++;
				pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			}

			// Custom-view values come before extended values here, because they were concatenated
			// in the same order as their INTERSECT parts.
			if (!joinQueryPredicate.getRight().isEmpty()) {
				List<Object> values = joinQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);
					if (rawValue instanceof Integer) {
						int value = (values.size() == 1) ? 0 : (Integer) rawValue;
						pstm.setInt(++pos, value);
					} else {
						// Values joined by a backtick carry two binds, the first and the last
						// part. They are bound only when the first part names an existing, enabled
						// role group. A plain value binds once.
						String[] args = String.valueOf(rawValue).split("`");
						if (args.length > 1) {
							if (DatabaseUtilDAO.isRoleGroupExistsAndEnabled(args[0])) {
								pstm.setString(++pos, args[0]);
								pstm.setString(++pos, args[args.length - 1]);
							}
						} else {
							pstm.setString(++pos, String.valueOf(rawValue));
						}
					}
				}
			}

			if (!staticQueryPredicate.getRight().isEmpty()) {
				List<Object> values = staticQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);
					if (rawValue instanceof Integer) {
						pstm.setInt(++pos, (Integer) rawValue);
					} else {
						pstm.setString(++pos, String.valueOf(rawValue));
					}
				}
			}

			// Paging binds go last because the paging clause closes the query. On Oracle, rowCount
			// 0 with pageSize 20 binds 0 and 20, and rowCount 20 binds 21 and 40. Otherwise
			// rowCount is the OFFSET and pageSize is the FETCH count, for example 20 and 20.
			if (pageSize != 0) {
				long from = isOracle
						? ((rowCount == 0 ? 0 : (rowCount < 0 ? (rowCount - 1) : (rowCount + 1))))
						: rowCount;
				pstm.setLong(++pos, from);
				if (isOracle) {
					long to = (rowCount == 0 ? from + pageSize : (from + pageSize - 1));
					pstm.setLong(++pos, to);
				} else {
					pstm.setLong(++pos, pageSize);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
		}

		return pstm;
	}
	
	


}
