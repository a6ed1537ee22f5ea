package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.businessglossary.helper.CustomViewHeaderFilterHelper;
import com.ads.businessglossary.helper.CustomViewsHelper;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.util.UserSettingsHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("java:S1118")
public class BusinessTermsDao extends AbstractBusinessGlossaryDao {
  private static final Logger logger = LogManager.getLogger(BusinessGlossaryDao.class.getName());
  private boolean isOracle = false;

  /**
   * Builds an INTERSECT of subqueries, one per criteria entry whose value object is flagged
   * isExtendedProp and has non-empty "data". Plain Integer or String entries are skipped. Returns
   * an empty predicate and empty bindings when searchCriteria is null.
   */
  private Pair<String, List<Object>> getExtendedQueryPredicate(JSONObject searchCriteria, boolean isCompactView) throws IllegalArgumentException, NotSupportedException, JSONException {
    String predicate = "";
    if (searchCriteria == null) {
      return Pair.of(predicate, new ArrayList<>());
    }
    JSONObject criteria = filterSearchCriteria(searchCriteria);
    CustomViewHeaderFilterHelper customViewHeaderFilterHelper = initCustomViewHeaderFilterHelper(criteria, isCompactView);
    List<Object> bindingValues = new ArrayList<>();
    Iterator<String> keys = criteria.keys();
    StringBuilder sb = new StringBuilder();
    while (keys.hasNext()) {
      try {
        boolean isExtendedProp = false;
        String value = "";
        String key = keys.next();
        Object obj = criteria.get(key);
        if (obj instanceof Integer || obj instanceof String) {
          continue;
        }
        else {
          JSONObject valueObj = criteria.getJSONObject(key);
          if(valueObj.has("data")) {
            value = valueObj.getString("data");
            isExtendedProp = valueObj.getJSONObject("additional").getBoolean("isExtendedProp");
          }
        }
        // An entry with no "data" leaves value empty and isExtendedProp false, so it is skipped
        // here.
        if(isExtendedProp && !"".equalsIgnoreCase(value)) {
          if (!predicate.isEmpty()) {
            sb.append(" INTERSECT ");
          }
          // Each subquery is parenthesised so INTERSECT applies to whole selects; e.g. two
          // properties give "(q1) INTERSECT (q2)". The helper's bindings are read right after each
          // call, so they pair with that subquery in order.
          predicate = sb.append("(").append(customViewHeaderFilterHelper.getPredicateForExtendedProperty(key, value)).append(")").toString();
          bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());
        }
      }catch (JSONException e) {
        logger.error("Exception Occured in getExtendedQueryPredicate method ", e);
      }
    }
    return Pair.of(predicate, bindingValues);
  }

  /**
   * Builds the query selecting business term ids for the given view, search criteria and
   * selected letter, together with its positional parameters ("QUERY" and "PARAMS").
   */
  @SuppressWarnings("java:S135")
  public Map<String, Object> getBusineesTermsIdQueryWithCriteria(int viewId, JSONObject searchCriteria, String selectedLetter) throws Exception {
    Map<String, Object> dynaQueryAndParams = new HashMap<>();
    Pair<String, List<Object>> customView = null;
    if (viewId > 0) {
      CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
      customView = customViewsHelper.getQueryByViewId(viewId);
    }
    Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria, false);
    Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria, false);
    // Starts as the custom view's own predicate and bindings; when a view exists it is replaced
    // just below by a full id subquery over the same bindings.
    Pair<String, List<Object>> joinQueryPredicate = customView == null ? Pair.of("", new ArrayList<>()) :  Pair.of(customView.getLeft(), customView.getRight());
    if(customView!=null) {
    	// Wraps the view predicate in a standalone SELECT of distinct term ids so it can be
    	// INTERSECTed with the extended-property subquery; the view's binding values keep their
    	// order.
    	joinQueryPredicate = Pair.of(
        "SELECT DISTINCT BUS_TERM_ID ID FROM BUSINESS_TERMS BT LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BT.BUS_TERM_ID " +
          "AND SA.OBJECT_TYPE_ID="+AMMObjectTypes.BGM_TERM_ID+" LEFT JOIN SM_CLASSIFICATION_SDI SDI ON " +
          "SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE " + customView.getLeft(), customView.getRight());
    }
    // Either subquery may be empty; with both present the result is "view INTERSECT extended", and
    // with neither the outer query gets no MATCHIDS join at all.
    StringJoiner stringJoiner = new StringJoiner(" INTERSECT ");
    if(!joinQueryPredicate.getLeft().isEmpty()) {
      stringJoiner.add(joinQueryPredicate.getLeft());
    }
    if(!extendedQueryPredicate.getLeft().isEmpty()) {
      stringJoiner.add(extendedQueryPredicate.getLeft());
    }
    // This list comes from the view pair (or a fresh list when there is no view) and is extended
    // in place, so view bindings come first and extended bindings follow, matching the order of
    // the '?' markers in the intersected SQL.
    List<Object> r = joinQueryPredicate.getRight();
    r.addAll(extendedQueryPredicate.getRight());
    joinQueryPredicate = Pair.of(stringJoiner.toString(), r);
    String query = "";
    // %QUERYPREDICATE% follows the MATCHIDS join so the WHERE clause built below lands after it;
    // the join's bindings therefore precede the static predicate's bindings.
    String joinPredicate =  joinQueryPredicate.getLeft().isEmpty() ? "" :
        "INNER JOIN (" +
        joinQueryPredicate.getLeft() +
        ") MATCHIDS ON MATCHIDS.ID = BT.BUS_TERM_ID %QUERYPREDICATE%";

    query = "SELECT BT.BUS_TERM_ID  " +
    		" FROM BUSINESS_TERMS BT " +
        " LEFT JOIN SDI_ASSOCIATIONS SA ON SA.OBJECT_ID = BT.BUS_TERM_ID AND SA.OBJECT_TYPE_ID="
      +AMMObjectTypes.BGM_TERM_ID
      +"  LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID ";
    // Both branches leave exactly one %QUERYPREDICATE% marker, which is always replaced below,
    // possibly with an empty string.
    query = (joinQueryPredicate.getLeft().isEmpty()) ? query +  " %QUERYPREDICATE% " : query + joinPredicate;
    StringJoiner queryPredicate = new StringJoiner(" ");
    // "Top" adds no WHERE clause and drops the static predicate text; its bindings are still
    // appended below, so the static predicate is expected to be empty for "Top".
    if (!selectedLetter.equalsIgnoreCase("Top")) {
      if (selectedLetter.equalsIgnoreCase("All")) {
        if (!staticQueryPredicate.getLeft().isEmpty()) {
          queryPredicate.add("WHERE " +  staticQueryPredicate.getLeft());
        }
      } else if (selectedLetter.equalsIgnoreCase("Num")) {
	    // Oracle has no bracket character classes in LIKE, so digits, hyphen and underscore are
	    // matched with REGEXP_LIKE; other databases use the bracket form, where "[_]" matches a
	    // literal underscore instead of any single character.
	    if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
	    	queryPredicate.add("WHERE (REGEXP_LIKE (BT.BUS_TERM_NAME, '([0-9])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([-])') or REGEXP_LIKE (BT.BUS_TERM_NAME, '([_])'))");
	        if (!staticQueryPredicate.getLeft().isEmpty()) {
	          queryPredicate.add("AND " + staticQueryPredicate.getLeft());
	        }
	    }
	    else {
	    	queryPredicate.add("WHERE (BT.BUS_TERM_NAME LIKE '%[0-9]%' OR BT.BUS_TERM_NAME LIKE '%[-]%' OR BT.BUS_TERM_NAME LIKE '%[_]%')");
	        if (!staticQueryPredicate.getLeft().isEmpty()) {
	          queryPredicate.add("AND " + staticQueryPredicate.getLeft());
	        }
	    }
      } else {
        // quotes are doubled so the letter stays inside the SQL string literal
        queryPredicate.add("WHERE UPPER(BUS_TERM_NAME) "+(isOracle ? " LIKE '" : " LIKE N'")+selectedLetter.toUpperCase().replace("'", "''")+"%'");
        if(!staticQueryPredicate.getLeft().isEmpty()) {
          queryPredicate.add("AND "+staticQueryPredicate.getLeft());
        }
      }
    }
    query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());

    query = query.replace("%WHERECONDITION%", "");
    // Parameters are laid out in SQL text order: join/view and extended bindings first, then the
    // static predicate bindings.
    List<Object> positionParams = new ArrayList<>();
    if(!joinQueryPredicate.getRight().isEmpty()) {
      List<Object> values = joinQueryPredicate.getRight();
      for (int index = 0; index < values.size(); index++) {
        Object rawValue = values.get(index);
        positionParams.add((rawValue));
      }
    }
    if(!staticQueryPredicate.getRight().isEmpty()) {
      List<Object> values = staticQueryPredicate.getRight();
      for (int index = 0; index < values.size(); index++) {
        Object rawValue = values.get(index);
        positionParams.add((rawValue));
      }
    }
    dynaQueryAndParams.put("QUERY", query);
    dynaQueryAndParams.put("PARAMS", positionParams);

    return dynaQueryAndParams;
  }

  // this method is used to fetch the top contributors of business glossary objects
  public JSONArray loadContributorsForBGM(boolean isenforceUserAssignment) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    JSONArray topContributors = new JSONArray();
    int checkedflag = 0;
    try{

      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadTopContributors"));
      // The flag is 1 when assignment is not enforced or the user holds com.ads.master; the query
      // receives it as its first parameter together with the user and role ids.
      if(!isenforceUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
        checkedflag = 1;
      }
      // Positions must follow the '?' order of the loadTopContributors query: flag, user type and
      // id, role type and id, three object types, then add and edit history types.
      int pos = 0;
      pstm.setInt(++pos, checkedflag);
      pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
      pstm.setString(++pos, userDetails.getUserId());
      pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
      pstm.setString(++pos, userDetails.getUserId());
      pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
      pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
      pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
      pstm.setInt(++pos,DatabaseUtil.HISTORY_TYPE_ADD);
      pstm.setInt(++pos,DatabaseUtil.HISTORY_TYPE_EDIT);
      rs=pstm.executeQuery();

      while(rs.next()) {
        JSONObject _jsonObject = new JSONObject();
        String userId = rs.getString("USER_ID");
        UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
        // When an image exists but getUserImage returns null, no userImage key is written, unlike
        // the empty string used when no image exists.
        if(userSettingsHelper.checkUserImageExist(userId)) {
          byte[] userImage = userSettingsHelper.getUserImage(userId);
          if(Objects.nonNull(userImage)) {
            _jsonObject.put("userImage", new String(Base64.encodeBase64(userImage), "UTF-8"));
          }
        }
        else {
          _jsonObject.put("userImage", "");
        }
        _jsonObject.put("userId", userId);
        _jsonObject.put("userFullName", rs.getString("USER_FULL_NAME"));
        // COUNT is passed on as a string, whereas the responsibilities list below uses an int.
        _jsonObject.put("count", rs.getString("COUNT"));
        topContributors.put(_jsonObject);
      }

    }catch (Exception e) {
      logger.error("Exception occured during loadContributorsForBGM method" , e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return topContributors;
  }

  /**
   * this method is used to fetch data w.r.t identified responsibilities
   * **/
  public JSONArray loadBusinessTermsGovernanceResponsibilities(boolean isenforceUserAssignment) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    JSONArray array = new JSONArray();
    try {
      con = ADSConnectionPool.getConnection();
      int pos = 0;
      // Only restricted users get the parameterised per-user query; the unrestricted query takes
      // no parameters.
      if(isenforceUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadtermsgovernanceresponsibilitiesuser"));
        pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
        pstm.setString(++pos, userDetails.getUserId());
        pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
        pstm.setString(++pos, userDetails.getUserId());
        pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
        pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
        pstm.setInt(++pos,ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
      }
      else {
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadtermsgovernanceresponsibilities"));
      }
      rs = pstm.executeQuery();

      while (rs.next())
      {
        JSONObject termsGovResObj = new JSONObject();
        String userId = rs.getString("USER_ID");
        UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
        if(userSettingsHelper.checkUserImageExist(userId)) {
          byte[] userImage = userSettingsHelper.getUserImage(userId);
          if(Objects.nonNull(userImage)) {
            termsGovResObj.put("userImage", new String(Base64.encodeBase64(userImage), "UTF-8"));
          }
        }
        else{
          termsGovResObj.put("userImage", "");
        }
        termsGovResObj.put("id", rs.getString("ID"));
        termsGovResObj.put("userId", userId);
        termsGovResObj.put("userFullName", rs.getString("USER_FULL_NAME"));
        termsGovResObj.put("usersCount", rs.getInt("OBJECTS_COUNT"));
        array.put(termsGovResObj);
      }

    } catch (Exception e) {
      logger.error("Exception Occured in loadBusinessTermsGovernanceResponsibilities method" , e);
    } finally {
      /* Release the resources */
      ADSConnectionPool.release(rs, pstm, con);
    }

    return array;
  }

  /**
   * will return the Business Glossary Creation Trend
   *
   * @param objectTypeId
   * @param startDate
   * @param endDate
   * @param isenforceUserAssignment
   * @return JSONArray
   */
  @SuppressWarnings("java:S134")
  public JSONArray loadCreationTrendbyMonths(String objectTypeId,LocalDateTime startDate, LocalDateTime endDate, boolean isenforceUserAssignment)
    {
       Connection con = null;
       PreparedStatement pstm = null;
       ResultSet rs = null;
       JSONArray lastMonthsData = new JSONArray();
       List<String> months = new ArrayList<>();
       String query = "";
       int checkedflag = 0;
       boolean flag = false;
       try
        {
    		Timestamp endTimestamp =  Timestamp.valueOf(endDate);
    		Timestamp startTimestamp =  Timestamp.valueOf(startDate);
    	   	DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM");
 	        // Months are collected after each step forward, so the start month itself is excluded
 	        // and the month containing endDate is included, e.g. Jan 15 to Apr 15 gives February,
 	        // March, April. Names repeat if the range is longer than a year.
 	        while (startDate.isBefore(endDate)) {
	         startDate = startDate.plusMonths(1);
	         months.add(startDate.format(formatter));
	       }
		   Map<String, JSONObject> dataByMonths = new HashMap<>();
           con = ADSConnectionPool.getConnection();
           if(!isenforceUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
             checkedflag = 1;
           }
           int pos = 0;
           // Terms, policies and rules each have a dedicated query; any other type id uses the
           // custom query, which takes the type id a second time as its last parameter.
           if(objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
             query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsTerms");
           }
           else if(objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
             query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsPolicies");
           }
           else if(objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
             query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsRules");
           }
           else{
             flag = true;
             query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.loadCreationTrendbyMonthsCustom");
           }

           pstm = con.prepareStatement(query);
           pstm.setInt(++pos, checkedflag);
           pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
           pstm.setString(++pos, userDetails.getUserId());
           pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           pstm.setString(++pos, userDetails.getUserId());
           pstm.setString(++pos, objectTypeId);
           pstm.setTimestamp(++pos, startTimestamp);
           pstm.setTimestamp(++pos, endTimestamp);
           pstm.setInt(++pos, DatabaseUtil.HISTORY_TYPE_ADD);
           if(flag) {
             pstm.setString(++pos, objectTypeId);
           }
           rs = pstm.executeQuery();

		    while (rs.next())
		    {
                JSONObject _jsonObject = new JSONObject();
                _jsonObject.put("objectSubTitle", rs.getString("MONTH"));
                _jsonObject.put("objectName", rs.getString("MONTHNAME"));
                _jsonObject.put("count", rs.getInt("COUNT"));
                // Rows are keyed by trimmed full month name so they line up with the "MMMM" names
                // above; a row whose month is outside that list is dropped, and the same name seen
                // twice keeps the later row.
                dataByMonths.put(rs.getString("monthName").trim(),_jsonObject);
            }

		    // Output follows the generated month order, and months without rows get a count of 0
		    // with a three-letter subtitle such as "Feb".
		    for  (String x: months) {
		    	JSONObject dataObject;
		    	if (dataByMonths.containsKey(x)) {
		    		dataObject = dataByMonths.get(x);
		    	}
		    	else {
		    		dataObject = new JSONObject();
		    		dataObject.put("count",0);
		    		dataObject.put("objectSubTitle", x.substring(0,3));
                    dataObject.put("objectName", x);
		    	}

		    	lastMonthsData.put(dataObject);

		    }


       }catch (Exception e){
    	  logger.error("Exception occured during loadCreationTrendbyMonths method" , e);
       }finally{
               ADSConnectionPool.release(rs, pstm, con);
       }

       return lastMonthsData ;
    }

}
