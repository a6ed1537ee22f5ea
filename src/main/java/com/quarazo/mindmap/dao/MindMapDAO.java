/*
 * Builds the JSON node and link data that a mind-map diagram draws around one selected asset, plus
 * side lookups: per-type object details, association statistics, a paged object list, per-type SDI
 * counts and an Excel export of sensitive-data rows. Each diagram builder starts with
 * initUserSettings, which loads the user's stored mind-map preferences into userSettingsJSON. It
 * then runs the association query and turns each row into a node object. The rows, grouped by
 * type, go to a layout helper that adds static group nodes and, in tree view, path nodes. Object
 * nodes are keyed objectId:objectTypeId:typeName, static and path nodes get composite keys of
 * their own, and every parent, from and to field must repeat one of those keys exactly. Each
 * public method takes a pooled connection and releases it in finally; most log a failure and
 * return an empty or partial result rather than throw.
 */
package com.quarazo.mindmap.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.common.SearchFieldsUtil;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.mindmap.form.MindMapObject;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties.DatabaseType;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import oracle.jdbc.OracleTypes;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one user. The diagram methods also keep that user's loaded settings in
 * userSettingsJSON, which the private helpers read, so each settings load replaces the previous
 * one for all later helper calls.
 */
public class MindMapDAO {
	
	private static final Logger LOGGER = LogManager.getLogger(MindMapDAO.class);
	/**
	 * Fixed at construction from the pool's database type. It chooses between an Oracle callable
	 * statement with a cursor out-parameter and a plain prepared statement. It also shifts the
	 * paging start and the string-literal prefix in fetchMindMapObjects.
	 */
	private boolean isOracle = false;
	/**
	 * Supplies the user id bound into the association queries and the identity checked for the
	 * com.ads.master permission. That check reaches the queries as a 1 or -1 flag, or 1 or 0 in
	 * the node-stats and Oracle catalog calls.
	 */
	private final UserDetails userDetails; 
	/**
	 * Technical metadata types. Rows of these types get no rootCatalogId in getNodeData. All of
	 * them except SM_SYSTEM get data-profiling scores in getObjectDetails.
	 */
	private static final List<String> METADATA_TYPES= Arrays.asList("SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN");
	/**
	 * Mapping types whose stat rows getNodeStats drops when the selected node is neither a tag nor
	 * a mapping type.
	 */
	private static final List<String> MAPPING_ASSETS= Arrays.asList("MM_PROJECT","MM_SUBJECT","MM_MAPPING");
	/**
	 * Types whose nodes, static nodes and links get dir "left" so they sit on the left of the
	 * root; every other type gets "right".
	 */
	private static final List<String> TECHNICAL_ASSETS= Arrays.asList("SM_SYSTEM","SM_ENVIRONMENT","SM_TABLE","SM_COLUMN","MM_PROJECT","MM_SUBJECT","MM_MAPPING");
	/**
	 * Types whose node path is the bare OBJECT_PATH with no name segment appended. In tree view
	 * they hang straight off their static node with no path nodes in between.
	 */
	private static final List<String> ASSETS_WITHOUT_PATH_NODES= Arrays.asList("TAG","MM_PROJECT");
	/**
	 * Preferences merged with defaults by initUserSettings. getEmptyNodeObject, getObjectDetails,
	 * fetchMiscProps, getCatalogNodeDetails and the builders read it with getString or getInt, so
	 * it must be loaded first or those calls fail.
	 */
	private JSONObject userSettingsJSON;
	
	/**
	 * Only the database type is looked up here; user settings are loaded later, by each diagram
	 * method.
	 */
	public MindMapDAO(UserDetails userDetails){
		this.userDetails = userDetails;
		isOracle =  ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE;
	}
	
	/**
	 * Tree-view data for one asset. It loads settings and reads one row per associated object from
	 * the getnodedata query. Each row becomes a node whose parent is the root key, and the nodes
	 * are grouped by type. A path or no-path builder then re-parents them under static and path
	 * nodes. The result holds rootNode and childsNodes. On any failure it holds whatever was put
	 * before the exception, possibly nothing.
	 */
	public JSONObject getNodeData(long objectId,long objectTypeId,String expandedParentKey,String qualifierIds,String qualifierTypeIds ) {
		Connection con = null;
		PreparedStatement pstm=null;
		ResultSet rs = null;
		JSONObject response = new JSONObject();
		
		try {
			initUserSettings();
			con = ADSConnectionPool.getConnection();
			// The eight values are bound by position and must follow the placeholder order of the
			// getnodedata query. getConceptNodeData and getConceptNodeDataWithStaticNodes bind the
			// same query in the same order.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getnodedata")); //NOSONAR
			pstm.setLong(1,objectTypeId);
			pstm.setLong(2,objectId);
			// Users with the com.ads.master permission send 1; everyone else sends -1.
			pstm.setInt(3,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
			pstm.setString(4,userDetails.getUserId());
			pstm.setInt(5,userSettingsJSON.getInt("viewObjectsCount"));
			pstm.setInt(6,userSettingsJSON.getInt("checkQualifier"));
			// A request that carries the text "null" is treated like a real null, so the query
			// gets no qualifier ids.
			pstm.setString(7, Objects.isNull(qualifierIds) || qualifierIds.equals("null") ? null : qualifierIds);
			pstm.setString(8, Objects.isNull(qualifierTypeIds) || qualifierTypeIds.equals("null") ? null : qualifierTypeIds);
			rs = pstm.executeQuery();
			
			// When the type id is found among the custom nodes, the parent suffix is CUST_OBJ;
			// otherwise it is the standard type name for that id.
			String custobjetType = MastersBag.getName(MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
			String parentObjectType = Objects.isNull(custobjetType) ? MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId)) : "CUST_OBJ";
			JSONObject diagramObjectTypes = new JSONObject();
			// Shares this method's connection. getObjectDetails releases only its own statement
			// and result set, so the connection stays open for the loop below.
			JSONObject rootNode = getObjectDetails(con,objectId,objectTypeId);
			// The default is 1, so tree view shows path nodes unless the stored tree-view settings
			// turn them off.
			boolean withPathNodes = userSettingsJSON.getInt("viewPathNodes") == 1;
			
			while (rs.next()) {
				JSONObject diagramObject = new JSONObject();
				String objectType  = MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, rs.getString("OBJECT_TYPE_ID"));
				// Example: OBJECT_ID 42 with type id 7 whose type name is X gives the key 42:7:X.
				// Static nodes and path nodes point back to object nodes through keys of this
				// form.
				diagramObject.put("key",rs.getString("OBJECT_ID").concat(":").concat(rs.getString("OBJECT_TYPE_ID")).concat(":").concat(objectType));
				diagramObject.put("targetObjectId", rs.getString("OBJECT_ID"));
				diagramObject.put("targetObjectTypeId", rs.getString("OBJECT_TYPE_ID"));
				diagramObject.put("name",rs.getString("OBJECT_NAME").trim());
				diagramObject.put("toolTip", diagramObject.getString("name"));
				
				// Must run before the viewObjectLogicalName lines below, which read both
				// logical-name keys with getString.
				fillLogicalFields(diagramObject, rs);
				
				// StringUtils.trim keeps a null title null. org.json drops a key that is put with
				// a null value, which is why fTitle can be missing further down.
				diagramObject.put("fTitle", StringUtils.trim(rs.getString("FORWARD_TITLE")));
				diagramObject.put("reverseRelation",  StringUtils.trim(rs.getString("REVERSE_TITLE")));
				diagramObject.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
				diagramObject.put("rmId", rs.getString("RM_ID"));
				diagramObject.put("rTitle", "");
				diagramObject.put("objectTitle",rs.getString("OBJECT_TITLE"));
				// Example: OBJECT_PATH "Sys->Env" and name "Orders" give "Sys->Env->Orders". Any
				// "->" inside the name is removed, so the name stays a single segment when the
				// path builder splits on "->".
				diagramObject.put("path", ASSETS_WITHOUT_PATH_NODES.contains(objectType) ? rs.getString("OBJECT_PATH") : rs.getString("OBJECT_PATH") + "->" + rs.getString("OBJECT_NAME").trim().replace("->", ""));
				diagramObject.put("objectPath", rs.getString("OBJECT_PATH"));
				// The entity colour fills the node, its border and the default arrow. The DISPLAY
				// columns are kept apart as the custom arrow look.
				String color = rs.getString("ENTITY_COLOR");
				diagramObject.put("customArrowColor", rs.getString("DISPLAY_COLOR"));
				diagramObject.put("customArrowType", rs.getString("DISPLAY_TYPE"));
				diagramObject.put("arrowType","M0 0 L1 0");
				diagramObject.put("arrowColor", color);
				diagramObject.put("nodeType", "ObjectNode");
				diagramObject.put("objectDescription", Objects.isNull(rs.getString("OBJECT_DESCRIPTION"))?"":rs.getString("OBJECT_DESCRIPTION"));
				diagramObject.put("ObjectDefinition", Objects.isNull(rs.getString("OBJECT_DEFINITION"))?"":rs.getString("OBJECT_DEFINITION"));
				diagramObject.put("color", color);
				diagramObject.put("txtColor", rs.getString("FG_COLOR"));
				diagramObject.put("shapeBorder", color);
				diagramObject.put("shape","RoundedRectangle");
				diagramObject.put("routing",userSettingsJSON.getString("MINDMAP_LAYOUT_TYPE"));
				String acronym = getAcronym(diagramObject.getString("objectTitle"));
				diagramObject.put("acronym",acronym);
				diagramObject.put("expandCollapseBtn","false");
				diagramObject.put("isReverseLink", false);
				diagramObject.put("isDataProfile","BGM_RULE".equals(objectType));
				// Every row starts as a child of the root. The builders later move it under a
				// static or path node.
				diagramObject.put("parent", String.valueOf(objectId).concat(":").concat(String.valueOf(objectTypeId).concat(":").concat(parentObjectType)));
				diagramObject.put("objetType", objectType);
				diagramObject.put("associationId", rs.getString("ASSOCIATION_ID"));
				diagramObject.put("sdiClassName", rs.getString("SDI_CLASS_NAME"));
				diagramObject.put("sdiFlag", "Y".equals(rs.getString("SDI_FLAG")));
				diagramObject.put("sdiEnabled", rs.getBoolean("SDI_ENABLED"));
				// sdiFlag is stored as a boolean and read back through optString, so the test
				// compares with the text "true". The SDI badge and class follow the user's
				// settings only when the row is both flagged and enabled; otherwise they are "0".
				diagramObject.put("viewSDIFlag", "true".equals(diagramObject.optString("sdiFlag")) && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIFlag") : "0");
				diagramObject.put("viewSDIClass", "true".equals(diagramObject.optString("sdiFlag")) && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIClass") : "0");
				// An empty logical name always hides its label ("0"), whatever the user's setting
				// is.
				diagramObject.put("viewObjectLogicalName", diagramObject.getString("objectLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewObjectLogicalName"));
				diagramObject.put("viewExpandedObjectLogicalName", diagramObject.getString("objecrExtendedLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewExpandedObjectLogicalName"));
				diagramObject.put("viewCustomArrows", userSettingsJSON.optString("MINDMAP_CUSTOM_RELATIONS"));
				
				// Example: OBJ_COUNT 5 shows as 5 when qualifier checking is on and as 4 when it
				// is off.
				if (userSettingsJSON.getInt("viewObjectsCount") == 1) {
					diagramObject.put("assocCount", userSettingsJSON.getInt("checkQualifier") == 1 ? rs.getInt("OBJ_COUNT") : rs.getInt("OBJ_COUNT") - 1);
				}
				
				String group = rs.getString("ROOT_CAT_GROUP");
				// Metadata rows get no rootCatalogId. For every other type the ROOT_CAT_GROUP
				// value is passed on as the catalog id.
				if(!METADATA_TYPES.contains(objectType)) {
					diagramObject.put("rootCatalogId", group);
				}
				
				diagramObject.put("isTag", "TAG".equals(objectType));
				diagramObject.put("withoutPathNode",ASSETS_WITHOUT_PATH_NODES.contains(objectType));
				
				// Reached when FORWARD_TITLE was null and the put above dropped the key. Both
				// titles are then set to empty strings, so readers always find them.
				if(!diagramObject.has("fTitle")) {
					diagramObject.put("fTitle","");
					diagramObject.put("reverseRelation","");
				}
				// Adds the data-quality fields to the node itself when the row carries them.
				fetchMiscProps(diagramObject, rs);
				
				// With path nodes, rows are grouped by type and catalog group, such as "X:12"; a
				// null group becomes the text null in the key. Without path nodes they are grouped
				// by type and type id, such as "X:7". Each builder splits the key on ":" and reads
				// its parts.
				if(withPathNodes) {
					if (diagramObjectTypes.has(objectType + ":" + group)) {
						diagramObjectTypes.getJSONArray(objectType + ":" + group).put(diagramObject);
					} else {
						JSONArray objectArr = new JSONArray();
						objectArr.put(diagramObject);
						diagramObjectTypes.put(objectType + ":" + group, objectArr);
					}
				}else {
					if (diagramObjectTypes.has(objectType + ":" + diagramObject.getString("targetObjectTypeId"))) {
						diagramObjectTypes.getJSONArray(objectType + ":" + diagramObject.getString("targetObjectTypeId")).put(diagramObject);
					} else {
						JSONArray objectArr = new JSONArray();
						objectArr.put(diagramObject);
						diagramObjectTypes.put(objectType + ":" + diagramObject.getString("targetObjectTypeId"), objectArr);
					}
				}
			}
			
			response.put("rootNode",rootNode);
			// response already holds rootNode at this point. If a builder throws, the response
			// keeps the root but has no childsNodes.
			response.put("childsNodes", withPathNodes ? buildChildNodesWithPath(rootNode,diagramObjectTypes,expandedParentKey) : buildChildNodesWithoutPath(rootNode,diagramObjectTypes,expandedParentKey));
			
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getNodeData method"), e);
		} finally {
			// The connection was opened here, so it is released here together with the statement
			// and result set.
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return response; 
	}
	
	/**
	 * Both logical names are trimmed and stripped of HTML. Callers read the two keys back with
	 * getString and isEmpty, so they must always be present.
	 */
	private void fillLogicalFields(JSONObject node, ResultSet rs) throws Exception {
		node.put("objectLogicalName",""); 
		node.put("objecrExtendedLogicalName",""); 
		node.put("objectLogicalName",ApplicationUtil.getPlainTextFromHTML(rs.getString("OBJECT_LOGICAL_NAME").trim())); 
		node.put("objecrExtendedLogicalName",ApplicationUtil.getPlainTextFromHTML(rs.getString("OBJECT_EXPANDED_LOGICAL_NAME").trim())); 									
	}
	
	/**
	 * Parses the PROPS_JSON column and copies dqScore, impactScore and driftAlert from its DQJSON
	 * object into diag. This happens only when profiling is on. Each field is copied only when
	 * present and not JSON null. Scores are formatted with two decimals: 87.456 becomes "87.46"
	 * and 0.5 becomes "0.50". The same object diag is returned.
	 */
	private JSONObject fetchMiscProps(JSONObject diag, ResultSet rs) throws SQLException, JSONException {
		DecimalFormat df;
		if (null != rs.getString("PROPS_JSON") && !rs.getString("PROPS_JSON").trim().equals("")) {
			JSONObject props = new JSONObject(rs.getString("PROPS_JSON"));
			if (props.has("DQJSON") && ApplicationConstants.IS_PROFILING_ENABLED) {
				df = new DecimalFormat("####0.00");
				JSONObject dqJSON = props.getJSONObject("DQJSON");
				
				if(dqJSON.has("dqScore") && !dqJSON.isNull("dqScore")) {
					// The DQ display flag is attached only to nodes that actually have a score.
					diag.put("viewDQFlag", userSettingsJSON.getInt("viewDQFlag"));
					diag.put("dqScore", df.format(dqJSON.getDouble("dqScore")));
				}
				
				if(dqJSON.has("impactScore") && !dqJSON.isNull("impactScore")) {
					diag.put("impactScore", df.format(dqJSON.getDouble("impactScore")));
				}
				
				if(dqJSON.has("driftAlert") && !dqJSON.isNull("driftAlert")) {
					diag.put("driftAlert", dqJSON.getString("driftAlert"));
				}
			}
		}
		return diag;
	}
	
	
	/**
	 * Turns the grouped rows into a flat list for tree view. Each type gets one static node under
	 * the root, or under expandedParentKey when one is given. Each node's path is then split on
	 * "->". Every segment except the last becomes a shared path node chained below the static
	 * node. The object node itself takes the place of the last segment. Types without path nodes
	 * hang straight off the static node.
	 */
	private JSONArray buildChildNodesWithPath(JSONObject rootNode,JSONObject diagramObjectTypes,String expandedParentKey) throws Exception{
		
		JSONArray childNodesArray = new JSONArray();
		Iterator<String> keys = diagramObjectTypes.keys();
		// Static keys end with this millisecond stamp, so keys built by two calls differ unless
		// both calls fall in the same millisecond.
		String currentTime = String.valueOf(System.currentTimeMillis());
		Map<String,JSONObject> staticObjects = new HashMap<>();
		
		while (keys.hasNext()) {
			String key = keys.next();
			String[] actualKeys = key.split(":");
			// Example: group key "X:12" under root type 3, id 42 gives "##ePath:X:12:3:42", plus
			// ":" and the expanded key when one is given. Path-node keys end with this, so
			// identical segments under different groups or roots never share a node.
			String ePath = "##ePath:".concat(key).concat(":").concat(rootNode.getString("targetObjectTypeId")).concat(":").concat(rootNode.getString("targetObjectId"));
			if(!Objects.isNull(expandedParentKey) && !"null".equals(expandedParentKey)) {
				ePath = ePath.concat(":").concat(expandedParentKey);
			}
			
			JSONObject staticNode = getEmptyNodeObject();
				
			// Only the type name, actualKeys[0], goes into this key. Groups of one type from
			// different catalog groups therefore share one static node, which the map below
			// returns on later keys.
			String parentKey = "##eStatic:".concat(actualKeys[0]).concat(":").concat(rootNode.getString("targetObjectTypeId")).concat(":").concat(rootNode.getString("targetObjectId")).concat(":").concat(rootNode.getString("key")).concat(":").concat(currentTime);
			
			if(staticObjects.containsKey(parentKey)) {
				staticNode = staticObjects.get(parentKey);
			}else {
				staticObjects.put(parentKey, staticNode);
				staticNode.put("key", parentKey);
				staticNode.put("parent", rootNode.getString("key"));
				// When a node was expanded, its static nodes hang off the expanded node instead of
				// the root.
				if(!Objects.isNull(expandedParentKey) && !"null".equals(expandedParentKey)) {
					staticNode.put("parent", expandedParentKey);
				}
				staticNode.put("nodeType","staticNode");
				childNodesArray.put(staticNode);	
			}
			
			JSONArray childNodes = diagramObjectTypes.getJSONArray(key);
			List<String> duplicateNodes = new ArrayList<>();
			
			for (int i = 0; i < childNodes.length(); i++) {
				
				String path = childNodes.getJSONObject(i).getString("path");
				String pathKey = "";
				String paths[] = path.split("->");
				boolean withoutPathNode = childNodes.getJSONObject(i).getBoolean("withoutPathNode");
				// Tags and projects skip the path loop entirely, so lstChild stays null for them
				// and withoutPathNode alone lets them through below.
				int pathsLength = withoutPathNode ? 0 : paths.length;
				JSONObject pathObj;
				JSONObject lstChild = null;
				
				// Trace for path "Sys->Env->Orders": j=0 makes "->Sys:ePath" under the static
				// node, j=1 makes "->Sys->Env:ePath" under "->Sys:ePath", and j=2 is the object's
				// own name, so it only records the parent for the object node.
				for(int j = 0; j < pathsLength;j++) {
					pathObj = getEmptyNodeObject();
					pathObj.put("key", "->".concat(paths[j]).concat(":").concat(ePath));
					// Blank segments are shown as "-" so that the node still has a visible label.
					pathObj.put("name", paths[j].trim().isEmpty() ? "-" : paths[j].trim());
					pathObj.put("toolTip", pathObj.getString("name"));
					pathObj.put("shape", "RoundedRectangle");
					pathObj.put("nodeType","pathNode");
					pathObj.put("color", "#e6e6e6");
					pathObj.put("shapeBorder", "#e6e6e6");
					pathObj.put("txtColor", "#000000");
					// A stored value of "0" switches path nodes to white fill and border with
					// black text.
					if(userSettingsJSON.has("MINDMAP_ASSERT_HIERARCHY") && "0".equals(userSettingsJSON.getString("MINDMAP_ASSERT_HIERARCHY"))){
						pathObj.put("color", "#ffffff");
						pathObj.put("shapeBorder", "#ffffff");
						pathObj.put("txtColor", "#000000");
					}
					if(j==0) {
						pathObj.put("parent",parentKey);
					}else {
						pathKey ="";
						// Rebuilds the prefix up to segment j, so the key of each path node
						// encodes its whole ancestry. Equal names at different depths therefore
						// get different keys.
						StringBuilder sb = new StringBuilder();
						for(int k = 0; k <=j;k++) {
							sb.append("->").append(paths[k]);
						}
						pathKey = sb.toString();
						
						pathObj.put("key", pathKey.concat(":").concat(ePath));
						// Cutting off the last "->" segment gives the key of the previous path
						// node, which becomes the parent.
						pathKey = pathKey.substring(0,pathKey.lastIndexOf("->"));
						pathObj.put("parent", pathKey.concat(":").concat(ePath));
					}
					// The final segment is never added as a node; the object node is attached to
					// that segment's parent instead.
					if(j == pathsLength - 1) {
						lstChild = pathObj;
						break;
					}else {
						// Siblings in one group often share path prefixes. This list makes sure
						// each shared path node is added to the output only once.
						if(!duplicateNodes.contains(pathObj.getString("key").concat(":").concat(ePath))) {
							childNodesArray.put(pathObj);	
							duplicateNodes.add(pathObj.getString("key").concat(":").concat(ePath));
						}
					}
				}
				
				if(null != lstChild || withoutPathNode) {
					JSONObject childNode = childNodes.getJSONObject(i);
					// Example: for path "Sys->Env->Orders" the object's parent becomes
					// "->Sys->Env:ePath". For tags and projects it is the static node itself.
					childNode.put("parent", withoutPathNode ? parentKey : lstChild.getString("parent"));
					childNode.put("iconPath", "");
					childNodesArray.put(childNodes.getJSONObject(i));
					// The static node copies its colours, label and tooltip from each attached
					// child in turn, so the last child of the group decides its final look. Its
					// name is the type acronym.
					staticNode.put("shapeBorder", childNode.has("shapeBorder") ? childNode.getString("shapeBorder") : "#e6e6e6");
					staticNode.put("arrowColor", childNode.has("color") ? childNode.getString("color") : "#e6e6e6");
					staticNode.put("color", childNode.has("color") ? childNode.getString("color") : "#e6e6e6");
					staticNode.put("txtColor", childNode.has("txtColor") ? childNode.getString("txtColor") : "#000000");
					staticNode.put("name", childNode.getString("acronym"));
					staticNode.put("toolTip", childNode.getString("objectTitle"));
					staticNode.put("associationId",  childNode.getString("associationId"));
					staticNode.put("dir", TECHNICAL_ASSETS.contains(childNode.getString("objetType")) ? "left" : "right");
					staticNode.put("isTagParent", withoutPathNode);
				}
				
			}
		}
		
		return childNodesArray;
	}
	
	/**
	 * Turns the grouped rows into a flat list with no path nodes. Each type-id group gets one
	 * collapsed static node that lists the keys of its children. The children point to that static
	 * node. The node the user came from is attached to the root instead. A group that is the same
	 * type as the root and is reached by expansion gets no static node at all.
	 */
	private JSONArray buildChildNodesWithoutPath(JSONObject rootNode,JSONObject diagramObjectTypes,String expandedParentKey) throws Exception{

		JSONArray childNodesArray = new JSONArray();
		Iterator<String> keys = diagramObjectTypes.keys();
		// As in the path builder, the millisecond stamp makes static keys differ from call to
		// call.
		String currentTime = String.valueOf(System.currentTimeMillis());
		Map<String,JSONObject> staticObjects = new HashMap<>();
		JSONArray childNodes;
		String[] actualKeys;
		JSONObject staticNode;
		JSONObject childNode;
		
		while (keys.hasNext()) {
			boolean reverse = false;
			List<String> childKeys = new ArrayList<>();
			String key = keys.next();
			childNodes = diagramObjectTypes.getJSONArray(key);
			actualKeys = key.split(":");
			
			staticNode = getEmptyNodeObject();
			
			// expandedParentKey is dereferenced here, so it must not be null; the text "null"
			// means that no node was expanded. Rows of the root's own type reached by expansion
			// hang straight off the expanded node.
			if (rootNode.getString("targetObjectTypeId").equals(actualKeys[1]) && !expandedParentKey.equals("null")) {
				for (int i = 0; i < childNodes.length(); i++) {
					childNode = childNodes.getJSONObject(i);
					if(!Objects.isNull(expandedParentKey) && !"null".equals(expandedParentKey)) {
						childNode.put("parent", expandedParentKey);
					}
					childNodesArray.put(childNode);
				}
			}else {
					// The key uses the type id from the group key. Each type-id group therefore
					// gets its own static node under this root for this call.
					String staticNodeKey = "##eStatic:".concat(actualKeys[1]).concat(":").concat(rootNode.getString("targetObjectId")).concat(":").concat(rootNode.getString("key")).concat(":").concat(currentTime);
					
					for (int i = 0; i < childNodes.length(); i++) {
						// The child equal to the expanded key is the node the user came from. It
						// is linked back to the root instead of going into the group.
						if(!childNodes.getJSONObject(i).getString("key").equals(expandedParentKey)) {
							childNodes.getJSONObject(i).getString("targetObjectTypeId");
							childNodes.getJSONObject(i).getString("targetObjectId");
							childNode = childNodes.getJSONObject(i);
							// The ids of the grouped children are collected so that the static
							// node can list them as childKeys.
							childKeys.add(childNode.getString("key"));
							childNode.put("parent", staticNodeKey);
							// Like the path builder, the static node copies its look from each
							// child in turn, and the last child wins. It starts collapsed.
							staticNode.put("shapeBorder", childNode.has("shapeBorder") ? childNode.getString("shapeBorder") : "#e6e6e6");
							staticNode.put("arrowColor", childNode.has("color") ? childNode.getString("color") : "#e6e6e6");
							staticNode.put("color", childNode.has("color") ? childNode.getString("color") : "#e6e6e6");
							staticNode.put("txtColor", childNode.has("txtColor") ? childNode.getString("txtColor") : "#000000");
							staticNode.put("name", childNode.getString("acronym"));
							staticNode.put("acronym", childNode.getString("acronym"));
							staticNode.put("expandCollapseBtn","false");
							staticNode.put("isReverseLink", false);
							staticNode.put("isCollapsed", true);
							staticNode.put("objectTitle",childNode.getString("objectTitle"));
							staticNode.put("toolTip", childNode.getString("objectTitle"));
							staticNode.put("associationId",  childNode.getString("associationId"));
							staticNode.put("dir", TECHNICAL_ASSETS.contains(childNode.getString("objetType")) ? "left" : "right");
							staticNode.put("isTagParent", childNode.getBoolean("isTag"));
							childNodesArray.put(childNode);
						}
						else {
							// Marks that the group held the node the user came from. The check
							// below may then leave the group without a static node.
							reverse = true;
							childNodes.getJSONObject(i).put("parent", rootNode.get("key"));
							childNodesArray.put(childNodes.getJSONObject(i));
						}
					}
					
					if(staticObjects.containsKey(staticNodeKey)) {
						staticNode = staticObjects.get(staticNodeKey);
					}else {
						
						// Example: a group whose only row is the node the user came from makes no
						// static node; that row was already attached to the root above. The name
						// test catches groups in which no other child set a name.
						if(reverse && (childNodes.length() == 1 || !staticNode.has("name"))) {
							continue;
						}
						
						staticObjects.put(staticNodeKey, staticNode);
						staticNode.put("key", staticNodeKey);
						staticNode.put("parent", rootNode.getString("key"));
						// After an expansion, the static node hangs off the expanded node rather
						// than the root.
						if(!Objects.isNull(expandedParentKey) && !"null".equals(expandedParentKey)) {
							staticNode.put("parent", expandedParentKey);
						}
						// childKeys lists every child that was moved under this static node.
						staticNode.put("childKeys", childKeys);
						staticNode.put("nodeType","staticNode");
						childNodesArray.put(staticNode);	
					}
				}
		}

		return childNodesArray;
	}

	/**
	 * Placeholder node with neutral defaults: a Circle shape, a fixed arrow colour and empty ids.
	 * It sets no "name" key, and the static-node checks rely on that to tell whether any child
	 * filled it in. It reads userSettingsJSON, so settings must already be loaded.
	 */
	private JSONObject getEmptyNodeObject() throws Exception {
		
		JSONObject staticNode = new JSONObject();
		staticNode.put("key", "");
		staticNode.put("targetObjectId", "");
		staticNode.put("targetObjectTypeId", "");
		staticNode.put("fTitle", "");
		staticNode.put("rmId", "");
		staticNode.put("rTitle", "");
		staticNode.put("objectTitle", "");
		staticNode.put("path", "");
		staticNode.put("shape", "Circle");
		staticNode.put("arrowColor", "#bbbb77");
		staticNode.put("arrowType", "M0 0 L1 0");
		staticNode.put("objectDescription", "");
		staticNode.put("ObjectDefinition", "");
		staticNode.put("expandCollapseBtn", "false");
		staticNode.put("isReverseLink", false);
		staticNode.put("isDataProfile", false);
		staticNode.put("parent", "");
		staticNode.put("objetType", "");
		staticNode.put("iconPath", "");
		staticNode.put("routing", userSettingsJSON.getString("MINDMAP_LAYOUT_TYPE"));
		return staticNode;
	}

	/**
	 * Layers the settings in three steps: the stored preference rows for four keys, then fixed
	 * defaults, then values parsed from the stored JSON texts. Later puts overwrite earlier ones,
	 * so a stored setting wins over its default.
	 */
	private void initUserSettings() throws Exception {
		
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		userSettingsJSON = dbUtilDAO.getUserPreferences(Arrays.asList("MINDMAP_FILTERS","MINDMAP_TV_SETTINGS","MINDMAP_CV_SETTINGS","MINDMAP_SETTINGS"), userDetails.getUserId());
		// Layout, custom relations and relationship titles always start from these values; only
		// MINDMAP_SETTINGS can change the last two.
		userSettingsJSON.put("MINDMAP_LAYOUT_TYPE", "orthogonal");
		userSettingsJSON.put("MINDMAP_CUSTOM_RELATIONS", "0");
		userSettingsJSON.put("MINDMAP_SHOW_RELATIONSHIPS", "1");
		// When the preference is absent the put receives null, which org.json treats as a removal,
		// so the key stays absent.
		userSettingsJSON.put("MINDMAP_OBJECT_LOGICAL_FIELDS", userSettingsJSON.has("MINDMAP_OBJECT_LOGICAL_FIELDS") ? userSettingsJSON.getString("MINDMAP_OBJECT_LOGICAL_FIELDS") : null);
		
		// For SDI
		userSettingsJSON.put("viewSDIFlag", "1");
		userSettingsJSON.put("viewSDIClass", "0");
		userSettingsJSON.put("viewObjectLogicalName", "1");
		userSettingsJSON.put("viewExpandedObjectLogicalName", "0");
		// Numeric defaults are read later with getInt. Every key read that way must be set here,
		// or the readers fail when the stored settings lack it.
		userSettingsJSON.put("viewObjectsCount",0);
		userSettingsJSON.put("viewNonAssociatedAssets",0);
		userSettingsJSON.put("viewPathNodes", 1);
		userSettingsJSON.put("checkQualifier", 0);
		userSettingsJSON.put("viewDQFlag", 1);
		// The stored value is JSON text. SHW_CNT, SHW_REL, SHW_CUS_REL, SDI and LOGICAL must all
		// be present; a missing one throws, and the calling method logs it and returns early.
		// SHW_NON_ASSOC, SHW_QFV and SHW_DQ are optional.
		if (userSettingsJSON.has("MINDMAP_SETTINGS")){
			JSONObject diagSettings = new JSONObject(userSettingsJSON.getString("MINDMAP_SETTINGS"));
			userSettingsJSON.put("viewObjectsCount",diagSettings.getInt("SHW_CNT"));
			userSettingsJSON.put("viewNonAssociatedAssets",diagSettings.has("SHW_NON_ASSOC") ? diagSettings.getInt("SHW_NON_ASSOC") : 0);
			userSettingsJSON.put("checkQualifier",diagSettings.has("SHW_QFV") ? diagSettings.getInt("SHW_QFV") : 0);
			userSettingsJSON.put("viewDQFlag",diagSettings.has("SHW_DQ") ? diagSettings.getInt("SHW_DQ") : userSettingsJSON.getInt("viewDQFlag"));
			// Stored values arrive as ints while the defaults are strings. Readers use optString,
			// which gives "1" or "0" either way.
			userSettingsJSON.put("MINDMAP_SHOW_RELATIONSHIPS", diagSettings.getInt("SHW_REL"));
			userSettingsJSON.put("MINDMAP_CUSTOM_RELATIONS", diagSettings.getInt("SHW_CUS_REL"));
			JSONObject sdiSettings = new JSONObject(diagSettings.getString("SDI"));
			userSettingsJSON.put("viewSDIFlag", sdiSettings.getString("SDI_FLAG"));
			userSettingsJSON.put("viewSDIClass", sdiSettings.getString("SDI_CLASS"));
			JSONObject logicalColumnSettings = new JSONObject(diagSettings.getString("LOGICAL"));
			userSettingsJSON.put("viewObjectLogicalName", logicalColumnSettings.getString("LOGICAL_NAMES"));
			userSettingsJSON.put("viewExpandedObjectLogicalName", logicalColumnSettings.getString("EXPANDED_LOGICAL_NAMES"));
		}
		
		if (userSettingsJSON.has("MINDMAP_TV_SETTINGS")){
			JSONObject treeViewSettings = new JSONObject(userSettingsJSON.getString("MINDMAP_TV_SETTINGS"));
			// SHW_PNODE_BG becomes MINDMAP_ASSERT_HIERARCHY, which selects grey or white path
			// nodes. SHW_PNODES switches path nodes on or off.
			userSettingsJSON.put("MINDMAP_ASSERT_HIERARCHY", treeViewSettings.getInt("SHW_PNODE_BG"));
			userSettingsJSON.put("viewPathNodes", treeViewSettings.getInt("SHW_PNODES"));
		}
		if (userSettingsJSON.has("MINDMAP_CV_SETTINGS")){
			JSONObject conceptViewSettings = new JSONObject(userSettingsJSON.getString("MINDMAP_CV_SETTINGS"));
			// A 0 here makes viewPath "0" on root and concept nodes, hiding their hierarchy.
			userSettingsJSON.put("MINDMAP_SHOW_HIERARCHY", conceptViewSettings.getInt("SHW_PATH_ON_NODE"));
		}
		
	}

	/**
	 * Returns at most two upper-case letters. Multi-word titles give their first initials:
	 * "Business Term" gives "BT" and "Data Quality Rule" gives "DQ". A one-character title comes
	 * back unchanged, null gives "", and a blank title also gives "".
	 */
	private String getAcronym(String words) {
		if(!Objects.isNull(words)) {
			
			if(words.length()==1) {
				return words;
			}
			
			// Splitting on single spaces yields empty words between double spaces. The filter
			// drops them, so each real word gives exactly one initial.
			String result = Arrays.stream(words.trim().split(" "))
			.filter(word -> !word.equals(""))
			.map(word -> word.charAt(0))
			.map(c -> c.toString().toUpperCase())
			.collect(Collectors.joining());
			
			// A single word has only one initial, so its first two characters are used instead:
			// "Table" gives "TA".
			result =  result.length() == 1 ? words.substring(0, 2).toUpperCase() : result;
			return result.length()>2 ? result.substring(0, 2) : result;
		}else {
			return "";
		}
	}
	
	/**
	 * Builds the root node for the object being viewed. The query is chosen by type name, and the
	 * first row fills a black rounded node. When no row matches or the query fails, an empty
	 * object is returned. It reads userSettingsJSON, so settings must be loaded, and it uses the
	 * caller's connection without closing it.
	 */
	private JSONObject getObjectDetails(Connection con,long objectId, long objectTypeId) {
		
		JSONObject objectDetails = new JSONObject();
		PreparedStatement pstm=null;
		ResultSet rs = null;
		
		try {
			
			String custobjetType = MastersBag.getName(MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
			String objectType = MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
			// Custom node types share one query; every standard type uses a query named after its
			// type name.
			String queryKey = Objects.isNull(custobjetType) ? String.join("", "com.quarazo.mindmap.dao.getobjectdetails_",objectType) : "com.quarazo.mindmap.dao.getobjectdetails_CUSTOM_OBJ";
			pstm = con.prepareStatement(QueryReader.getDBQuery(queryKey)); //NOSONAR
			int pos = 0;
			pstm.setLong(++pos,objectTypeId);
			// Except for tags and the three mapping types, the type-specific queries take the type
			// id twice before the object id. The position counter keeps the bindings aligned in
			// both cases.
			if (!objectType.equalsIgnoreCase("TAG") && !objectType.equalsIgnoreCase("MM_MAPPING") && !objectType.equalsIgnoreCase("MM_PROJECT") && !objectType.equalsIgnoreCase("MM_SUBJECT")) {
				pstm.setLong(++pos,objectTypeId);
			}
			pstm.setLong(++pos,objectId);
			
			rs = pstm.executeQuery();
			
			if (rs.next()) {
				
				objectDetails.put("parent","");
				// Unlike child nodes, the root key of a custom type ends in the custom node name
				// returned by the lookup rather than in CUST_OBJ.
				objectDetails.put("key",String.valueOf(objectId).concat(":").concat(String.valueOf(objectTypeId)).concat(":").concat(Objects.isNull(custobjetType) ? objectType : custobjetType));
				objectDetails.put("targetObjectId", String.valueOf(objectId));
				objectDetails.put("targetObjectTypeId", String.valueOf(objectTypeId));
				objectDetails.put("name",rs.getString("OBJECT_NAME"));
				objectDetails.put("toolTip", objectDetails.getString("name"));
				objectDetails.put("viewObjectsCount",userSettingsJSON.getInt("viewObjectsCount") == 1);
				fillLogicalFields(objectDetails, rs);
				objectDetails.put("objectTitle",rs.getString("OBJECT_TITLE"));
				objectDetails.put("path", rs.getString("OBJECT_PATH"));
				objectDetails.put("objectPath", rs.getString("OBJECT_PATH"));
				objectDetails.put("arrowColor", "#000000");
				objectDetails.put("arrowType", "M0 0 L1 0");
				objectDetails.put("objectDescription", Objects.isNull(rs.getString("OBJECT_DESCRIPTION"))?"":rs.getString("OBJECT_DESCRIPTION"));
				objectDetails.put("ObjectDefinition", Objects.isNull(rs.getString("OBJECT_DEFINITION"))?"":rs.getString("OBJECT_DEFINITION"));
				objectDetails.put("fTitle","");
				objectDetails.put("rTitle","");
				objectDetails.put("nodeType","ObjectNode");
				objectDetails.put("acronym",getAcronym(objectDetails.getString("objectTitle")));
				objectDetails.put("routing",userSettingsJSON.getString("MINDMAP_LAYOUT_TYPE"));
				objectDetails.put("shape","RoundedRectangle");
				objectDetails.put("color","black");
				objectDetails.put("shapeBorder","black");
				objectDetails.put("txtColor","white");
				objectDetails.put("boderColor","#cc0000");
				objectDetails.put("expandCollapseBtn","false");
				objectDetails.put("isReverseLink",false);
				objectDetails.put("isDataProfile","BGM_RULE".equals(objectType));
				objectDetails.put("objetType",Objects.isNull(custobjetType) ? objectType : "CUST_OBJ");
				objectDetails.put("sdiClassId",rs.getString("SDI_CLASS_ID"));
				objectDetails.put("sdiClassName",rs.getString("SDI_CLASS_NAME"));
				objectDetails.put("sdiFlag", "Y".equals(rs.getString("SDI_FLAG")));
				objectDetails.put("sdiEnabled", rs.getBoolean("SDI_ENABLED"));
				objectDetails.put("viewSDIFlag", objectDetails.optString("sdiFlag").equals("true") && rs.getBoolean("SDI_ENABLED") ?  userSettingsJSON.getString("viewSDIFlag") : "0");
				objectDetails.put("viewSDIClass", objectDetails.optString("sdiFlag").equals("true") && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIClass") : "0");
				objectDetails.put("viewObjectLogicalName", objectDetails.getString("objectLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewObjectLogicalName"));
				objectDetails.put("viewExpandedObjectLogicalName", objectDetails.getString("objecrExtendedLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewExpandedObjectLogicalName"));
				// viewPath is "0" when the object has no path or when the concept-view setting
				// hides hierarchy; otherwise it is "1".
				objectDetails.put("viewPath", (objectDetails.getString("objectPath").isEmpty() ? "0" : (userSettingsJSON.has("MINDMAP_SHOW_HIERARCHY") && "0".equals(userSettingsJSON.optString("MINDMAP_SHOW_HIERARCHY"))) ? "0" : "1")); // Property for Hierarchy
				
				// Business objects carry their catalog id; technical assets and tags do not.
				if(!TECHNICAL_ASSETS.contains(objectType) && !"TAG".equals(objectType)) {
					objectDetails.put("rootCatalogId", rs.getString("CATALOG_ID"));
				}
				
				//For Data profiling Starts
				if(METADATA_TYPES.contains(objectType) && !"SM_SYSTEM".equals(objectType)) {
					rs.getBoolean("DQTOOL_FLAG");
					// Both scores are rounded to the configured precision and kept as strings,
					// whether or not profiling is enabled.
					String dqScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH) + "";
					String impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH) + "";
					// Only columns can carry a drift alert. A null alert and every other type give
					// "", and an empty alert is then left out.
					String driftAlert = "SM_COLUMN".equals(objectType) ? rs.getString("DRIFT_ALERT") == null ? "" : rs.getString("DRIFT_ALERT") : "" ;
					
					if(ApplicationConstants.IS_PROFILING_ENABLED) {
						objectDetails.put("viewDQFlag", userSettingsJSON.getInt("viewDQFlag"));
						objectDetails.put("dqScore", dqScore);
						objectDetails.put("impactScore", impactScore);
						
						if(!driftAlert.equals("")) {
							objectDetails.put("driftAlert", driftAlert);
						}
					}
				}
				//For Data profiling Ends
				
			}
			
		} catch (Exception e) {
			// A failure here leaves the root partly filled or empty. The caller's loop still runs
			// with it.
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getObjectDetails method"), e);
		} finally {
			// Only this method's statement and result set are released; the connection belongs to
			// the caller.
			ADSConnectionPool.release(rs, pstm);
		}
		
		return objectDetails;
	}
	
	
	
	/**
	 * Looks up the identifying fields of one object by its type id, with one query per supported
	 * type. A TYPE key names the branch. Tags also get per-type association counts in STATS and
	 * their sum in TOTAL. The result is an empty map when no branch matches and no row is found.
	 * It is null when anything throws, including a non-numeric ObjectId.
	 */
	public Map<String,String> getObjectDetailsByTypeIdAndObjectId(String ObjectTypeId, String ObjectId){
		Connection con = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		Map<String,String> responseObj = new HashMap<>();
		try {
				con = ADSConnectionPool.getConnection();
				if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID)){
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysid")); //NOSONAR
					// parseInt throws for non-digit ids. The exception is caught below and makes
					// the method return null.
					pstm.setInt(1, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("TYPE", "SM_SYSTEM");
						responseObj.put("SYSTEM_ID", ObjectId);
						responseObj.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getenvdetails")); //NOSONAR
					pstm.setInt(1, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("TYPE", "SM_ENVIRONMENT");
						responseObj.put("SYSTEM_ID", rs.getString("SYSTEM_ID"));
						responseObj.put("ENVIRONMENT_NAME", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
						responseObj.put("SCE_ID", rs.getString("SCE_ID"));
						responseObj.put("STATUS", rs.getString("STATUS"));
						responseObj.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
						
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.gettabledetails")); //NOSONAR
					pstm.setInt(1, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("TYPE", "SM_TABLE");
						responseObj.put("SYSTEM_ID", rs.getString("SYSTEM_ID"));
						responseObj.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
						responseObj.put("SYSTEM_ENV_NAME", rs.getString("SYSTEM_ENV_NAME"));
						responseObj.put("TABLE_NAME", rs.getString("TABLE_NAME"));
						responseObj.put("VALID" ,rs.getString("VALID"));
						responseObj.put("DATABASE_TYPE", rs.getString("DATABASE_TYPE"));
						
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getcolumndetails")); //NOSONAR
					pstm.setInt(1, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("TYPE", "SM_COLUMN");
						responseObj.put("COLUMN_ID", ObjectId);
						responseObj.put("COLUMN_NAME", rs.getString("COLUMN_NAME"));
						responseObj.put("TABLE_NAME", rs.getString("TABLE_NAME"));
						responseObj.put("SYSTEM_ENV_NAME", rs.getString("SYSTEM_ENV_NAME"));
						responseObj.put("SYSTEM_ID", rs.getString("SYSTEM_ID"));
						responseObj.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
						responseObj.put("VALID" ,rs.getString("VALID"));
						responseObj.put("DATABASE_TYPE", rs.getString("DATABASE_TYPE"));
					
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getbgmtermdetails")); //NOSONAR
					// The business glossary queries take the type id first and the object id
					// second.
					pstm.setInt(1, Integer.parseInt(ObjectTypeId));
					pstm.setInt(2, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("TYPE", "BGM_TERM");
						responseObj.put("BUS_TERM_ID", ObjectId);
						responseObj.put("CATEGORY_ID", rs.getString("CATEGORY_ID"));
						responseObj.put("TERM_PATH", rs.getString("CatalogPath"));
						responseObj.put("TERM_NAME", rs.getString("BUS_TERM_NAME"));
						responseObj.put("SDI_ENABLED", rs.getString("SDI_ENABLED"));
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getbgmpolicydetails")); //NOSONAR
					pstm.setInt(1, Integer.parseInt(ObjectTypeId));
					pstm.setInt(2, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("TYPE", "BGM_POLICY");
						responseObj.put("POLICY_ID", rs.getString("POLICY_ID"));
						responseObj.put("CATALOG_ID", rs.getString("CATALOG_ID"));
						responseObj.put("POLICY_PATH", rs.getString("CatalogPath"));
						responseObj.put("POLICY_NAME", rs.getString("POLICY_NAME"));
						responseObj.put("SDI_ENABLED", rs.getString("SDI_ENABLED"));
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getbgmruledetails")); //NOSONAR
					pstm.setInt(1, Integer.parseInt(ObjectTypeId));
					pstm.setInt(2, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("TYPE", "BGM_RULE");
						responseObj.put("RULE_NAME", rs.getString("RULE_NAME"));
						responseObj.put("CATALOG_ID", rs.getString("CATALOG_ID"));
						responseObj.put("RULE_PATH", rs.getString("CatalogPath"));
						responseObj.put("RULE_ID", rs.getString("RULE_ID"));
						responseObj.put("SDI_ENABLED", rs.getString("SDI_ENABLED"));
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.TAG_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.gettagdetails")); //NOSONAR
					pstm.setInt(1, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("TYPE", "TAG");
						responseObj.put("DESCRIPTION", rs.getString("DESCRIPTION"));
						responseObj.put("NAME", rs.getString("NAME"));
					}
					
					//Fetching the count of the objects mapped with current tag
					int i = 0;
					
					// Oracle runs the node-stats text as a callable with a cursor out-parameter in
					// position 8. Other databases run it as a query with seven parameters. Both
					// bind the same seven inputs in the same order.
					if(isOracle) {
						cstm = con.prepareCall(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getnodestats")); //NOSONAR
						cstm.setLong(++i,Long.parseLong(ObjectId));
						cstm.setLong(++i,Long.parseLong(ObjectTypeId));
						cstm.setString(++i,userDetails.getUserId());
						// Node stats use 1 or 0 for the permission flag, where getnodedata uses 1
						// or -1.
						cstm.setInt(++i,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
						cstm.setInt(++i,0); //checkQualifier
						cstm.setString(++i,null);
						cstm.setString(++i,null);
						cstm.registerOutParameter(++i, OracleTypes.CURSOR);
						cstm.execute();
						// The cursor replaces the earlier result set in rs. Only this one is still
						// referenced when the finally block releases rs.
						rs = (ResultSet) cstm.getObject(i);
					}else {
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getnodestats")); //NOSONAR
						pstm.setLong(++i,Long.parseLong(ObjectId));
						pstm.setLong(++i,Long.parseLong(ObjectTypeId));
						pstm.setString(++i,userDetails.getUserId());
						pstm.setInt(++i,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
						pstm.setInt(++i, 0); //checkQualifier
						pstm.setString(++i,null);
						pstm.setString(++i,null);
						rs = pstm.executeQuery();
					}
					
					JSONObject statsJSON = new JSONObject();
					long totalCount = 0;
					
					// Tag rows are left out of both outputs. Example: rows X=4, Y=6 and TAG=3 give
					// STATS {"X":4,"Y":6} and TOTAL "10". A repeated title keeps its last count in
					// STATS but is added twice to TOTAL.
					while(rs.next()) {
						if(!"TAG".equalsIgnoreCase(rs.getString("OBJECT_TYPE"))) {
							
							statsJSON.put(rs.getString("OBJECT_TITLE"), rs.getLong("OBJECT_COUNT"));
							totalCount +=  rs.getLong("OBJECT_COUNT");
						}
					}
					
					responseObj.put("STATS", statsJSON.toString());
					responseObj.put("TOTAL", totalCount + ""); 
					
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_PROJECT_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojwhrpid"));
					pstm.setInt(1,Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					// When several rows come back, the last row's name and description win. TYPE
					// is set even when no project row exists.
					while(rs.next()){
						responseObj.put("projName", rs.getString("PROJ_NAME"));
						responseObj.put("projDescr", rs.getString("PROJ_DESCR"));
						}
						responseObj.put("TYPE","MM_PROJECT");
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_SUBJECT_ID)) {
					// TYPE is put before the query, so a subject id with no row still gives a map
					// holding only TYPE.
					responseObj.put("TYPE","MM_SUBJECT");
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.getprojidandparidbysubjid"));
					pstm.setInt(1, Integer.valueOf(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("PROJECT_ID", String.valueOf(rs.getInt("project_id")));
						responseObj.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME"));
						responseObj.put("PARENT_SUBJECT_ID", rs.getString("PARENT_SUBJECT_ID"));
						
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_MAPPING_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapid"));
					pstm.setInt(1, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					while(rs.next()){
						responseObj.put("projectId", rs.getString("PROJECT_ID"));
						responseObj.put("subjectId", rs.getString("SUBJECT_ID"));
						responseObj.put("objectId", ObjectId);
						responseObj.put("mapName", rs.getString("MAP_NAME"));
						responseObj.put("MappingVersion", rs.getString("MAP_SPEC_VERSION"));
						responseObj.put("mPublishUdata", rs.getString("ISPUBLISHED"));
						String userData = "PROJECTMAP";
						// Any status other than Active, compared without case, marks the mapping
						// as ARCHIVEMAPPING.
						if(!"Active".equalsIgnoreCase(rs.getString("STATUS"))){
							userData = "ARCHIVEMAPPING";
						}
						responseObj.put("userData", userData);
						responseObj.put("TYPE","MM_MAPPING");

					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.REQM_SPECIFICATION_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getreqmspecificationdetails"));
					pstm.setInt(1, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("SPEC_NAME", rs.getString("SPEC_NAME"));
						responseObj.put("TYPE", "REQM_SPECIFICATION");
					}
				}else if(ObjectTypeId.equalsIgnoreCase(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getreqmspecificationartifactdetails"));
					pstm.setInt(1, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if(rs.next()) {
						responseObj.put("SPEC_ARTIFACT_NAME", rs.getString("SPEC_ARTIFACT_NAME"));
						responseObj.put("TYPE", "REQM_SPECIFICATION_ARTIFACT");
					}
				} else if (!MastersBag.getName(MasterTypes.BGM_CUSTOM_NODES, ObjectTypeId).equals("-1")) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getbgmcustomobjectdetails"));
					pstm.setInt(1, Integer.parseInt(ObjectTypeId));
					pstm.setInt(2, Integer.parseInt(ObjectId));
					rs = pstm.executeQuery();
					if (rs.next()) {
						responseObj.put("TYPE", "CUSTOM_OBJECT");
						responseObj.put("NAME", rs.getString("CO_NAME"));
						responseObj.put("HIERARCHY", rs.getString("CatalogPath"));
						responseObj.put("CATEGORY_ID", rs.getString("CATEGORY_ID"));
						responseObj.put("CATALOG_TYPE_ID", rs.getString("CATALOG_TYPE_ID"));
						responseObj.put("ENTITY_TITLE", rs.getString("ENTITY_TITLE"));
						responseObj.put("CUSTOM_OBJECT_ID", ObjectId);
						responseObj.put("OBJECT_TYPE_ID", ObjectTypeId);
						responseObj.put("SDI_ENABLED", rs.getString("SDI_ENABLED"));
						responseObj.put("DEFINITION_ENABLED", rs.getString("DEFINITION_ENABLED"));
						responseObj.put("DOCS_REQUIRED" ,rs.getString("DOCS_REQUIRED"));
					}
				}
				
				return responseObj;
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getObjectDetailsByTypeIdAndObjectId method"), e);
			// Callers have to tell apart null, which means a failure, and an empty map, which
			// means an unknown type or no row.
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			// The callable is released on its own because the three-argument release above takes
			// only the prepared statement.
			ADSConnectionPool.release(cstm);
		}
		
		
	}
	
	/**
	 * Association counts per object type for one node, shaped as OBJECT_TYPE mapped to an object
	 * holding OBJECT_TITLE and its count. Business glossary objects also get dgResponsibilities:
	 * role names mapped to the full names of their assigned users, as returned by the data-steward
	 * helper for the node's catalog type. On failure the counts gathered so far are returned.
	 */
	public JSONObject getNodeStats(long objectId, long objectTypeId,int rootCatalogId,boolean checkQualifier,String qualifierIds,String qualifierTypeIds) {
		
		Connection con = null;
		PreparedStatement pstm=null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		JSONObject response = new JSONObject();
		boolean isTag = String.valueOf(objectTypeId).equalsIgnoreCase(AMMObjectTypes.TAG_ID);
		// Exactly one of the three flags is true: tags, mapping nodes, and every other type.
		boolean isMMNode = isTag ? false : Arrays.asList(AMMObjectTypes.MM_PROJECT_ID,AMMObjectTypes.MM_SUBJECT_ID,AMMObjectTypes.MM_MAPPING_ID).contains(String.valueOf(objectTypeId)) ;
		boolean isSMBGMNode = isTag ? false : !isMMNode;  
		try {
			con = ADSConnectionPool.getConnection();
			int i = 0;
			
			if(isOracle) {
				cstm = con.prepareCall(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getnodestats")); //NOSONAR
				cstm.setLong(++i,objectId);
				cstm.setLong(++i,objectTypeId);
				cstm.setString(++i,userDetails.getUserId());
				cstm.setInt(++i,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
				cstm.setInt(++i,checkQualifier ? 1 : 0);
				// As in getNodeData, the text "null" is bound as a real null.
				cstm.setString(++i,Objects.isNull(qualifierIds) || qualifierIds.equals("null") ? null : qualifierIds);
				cstm.setString(++i,Objects.isNull(qualifierTypeIds) || qualifierTypeIds.equals("null") ? null : qualifierTypeIds);
				cstm.registerOutParameter(++i, OracleTypes.CURSOR);
				cstm.execute();
				rs = (ResultSet) cstm.getObject(i);
			}else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getnodestats")); //NOSONAR
				pstm.setLong(++i,objectId);
				pstm.setLong(++i,objectTypeId);
				pstm.setString(++i,userDetails.getUserId());
				pstm.setInt(++i,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
				pstm.setInt(++i,checkQualifier ? 1 : 0);
				pstm.setString(++i, Objects.isNull(qualifierIds) || qualifierIds.equals("null") ? null : qualifierIds);
				pstm.setString(++i, Objects.isNull(qualifierTypeIds) || qualifierTypeIds.equals("null") ? null : qualifierTypeIds);
				rs = pstm.executeQuery();
			}
			
			// Mapping nodes keep only tag rows, tags keep every non-tag row, and all other nodes
			// keep every row except mapping-asset rows. A repeated OBJECT_TYPE replaces the
			// earlier entry.
			while(rs.next()) {
				if(isMMNode && "TAG".equalsIgnoreCase(rs.getString("OBJECT_TYPE"))) {
					JSONObject detailsObj = new JSONObject();
					detailsObj.put(rs.getString("OBJECT_TITLE"), rs.getLong("OBJECT_COUNT"));
					response.put(rs.getString("OBJECT_TYPE"), detailsObj);
				}else if(isTag && !"TAG".equalsIgnoreCase(rs.getString("OBJECT_TYPE"))) {
					JSONObject detailsObj = new JSONObject();
					detailsObj.put(rs.getString("OBJECT_TITLE"), rs.getLong("OBJECT_COUNT"));
					response.put(rs.getString("OBJECT_TYPE"), detailsObj);
				}else if(isSMBGMNode && !MAPPING_ASSETS.contains(rs.getString("OBJECT_TYPE"))){
					JSONObject detailsObj = new JSONObject();
					detailsObj.put(rs.getString("OBJECT_TITLE"), rs.getLong("OBJECT_COUNT"));
					response.put(rs.getString("OBJECT_TYPE"), detailsObj);
				}
			} 
			
			if(ApplicationUtil.isBGMObject(String.valueOf(objectTypeId))) {
				DataStewardHelper dataStewardHelper = new  DataStewardHelper();
				BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
				// The catalog type is derived from rootCatalogId; the role lookup then uses it
				// together with the node's own id and type.
				int catalogTypeId = bgmCategoryHelper.getCatalogObjectTypeId(rootCatalogId);
				List<RolesGroup> rolesGroup =dataStewardHelper.getDataGovernanceWithUsers(catalogTypeId, (int)objectId, (int)objectTypeId,true);
				if(rolesGroup.size()>0) {
					JSONObject dgResponsibilities = new JSONObject();
					for(RolesGroup role:rolesGroup) {
						List<String> assignedUsers = new ArrayList<>();
						role.getAssignedUsers().forEach(user -> assignedUsers.add(user.getFullName()));
						// Roles with no assigned users are left out, and dgResponsibilities is
						// added only when at least one role remains.
						if(assignedUsers.size()>0) {
							dgResponsibilities.put(role.getName(), assignedUsers);
						}
					}
					if(dgResponsibilities.length()>0) {
						response.put("dgResponsibilities", dgResponsibilities);
					}
					
				}
				
			}
			
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getNodeStats method"), e);
			return response;
		} finally {
			// Only the statement that was actually used for this database is released with the
			// connection.
			ADSConnectionPool.release(rs, isOracle ? cstm : pstm, con);
		}
		
		return response;
		
	}
	
	
	/**
	 * One page of the objects associated with a node, with optional search filters and a
	 * business-only or metadata-only restriction. When params has no totalCount yet, the total is
	 * counted first and written back into params, so the caller's map changes. Any failure is
	 * logged and returns the rows collected so far.
	 */
	public List<MindMapObject> fetchMindMapObjects(Map<String,Object> params,Optional<Map<String,String>> searchParams) {
		
		Connection con=null;
		ResultSet rs=null;
		CallableStatement cstm = null;
		List<MindMapObject> mindMapObjects = new ArrayList<>();
		
		try {
			int totalCount = ApplicationUtil.parseInt(params.get("totalCount"));
			// Example: posStart 0 and pageSize 50 give the bounds 0 and 50 on Oracle and 1 and 50
			// elsewhere, because the two query texts use different start conventions.
			int from = isOracle ? ApplicationUtil.parseInt(params.get("posStart")) : ApplicationUtil.parseInt(params.get("posStart")) + 1;
			int to = ApplicationUtil.parseInt(params.get("posStart")) + ApplicationUtil.parseInt(params.get("pageSize"));
			String objectId = (String) params.get("objectId");
			String objectTypeId = (String) params.get("objectTypeId"); 
			String selectionType = (String) params.get("selectionType");
			
			// the ids are written into the SQL text, so only plain digits are accepted
			if (!StringUtils.isNumeric(objectId) || !StringUtils.isNumeric(objectTypeId)) {
				return mindMapObjects;
			}
				
			String countQuery = QueryReader.getDBQuery("com.quarazo.mindmap.dao.fetchmindmapobjects.count");
			String query = QueryReader.getDBQuery("com.quarazo.mindmap.dao.fetchmindmapobjects");
		
			
			// Search conditions come from the shared search helper. The selection type may then
			// append a fixed business-term or technical-term condition.
			String filter = Optional.ofNullable(searchParams).isPresent() ? SearchFieldsUtil.mindMapObjectsWhere(searchParams) : "";
			if("BUSINESS_OBJECTS".equals(selectionType)) {
				filter = filter + QueryReader.getDBQuery("com.quarazo.mindmap.dao.fetchmindmapobjects.dynamicwhere.businessterms"); 
			}
			
			if("METADATA_OBJECTS".equals(selectionType)) {
				filter = filter + QueryReader.getDBQuery("com.quarazo.mindmap.dao.fetchmindmapobjects.dynamicwhere.technicalterms"); 
			}
			
			con = ADSConnectionPool.getConnection();
			// Each replaceOnce fills the first "?" still left, so these calls must stay in the
			// same order as the placeholders in the query text. The dynamic filter is spliced in
			// after them, so a "?" inside the filter text stays literal text.
			query = StringUtils.replaceOnce(query, "?", objectId);
			query = StringUtils.replaceOnce(query, "?", objectTypeId);
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				query = StringUtils.replaceOnce(query, "?", "1");
			} else {
				query = StringUtils.replaceOnce(query, "?", "-1");
			}
			
			// The user id is written as a quoted literal with embedded quotes doubled: ab'c
			// becomes 'ab''c'. Non-Oracle databases get the N prefix for a Unicode literal.
			query = StringUtils.replaceOnce(query, "?", (isOracle ? "'" : "N'") + StringUtils.replace(userDetails.getUserId(), "'", "''") + "'");
			// The paging bounds fill the last two placeholders of the page query; the count query
			// has none for them.
			query = StringUtils.replaceOnce(query, "?", String.valueOf(from));
			query = StringUtils.replaceOnce(query, "?", String.valueOf(to));
			// The filter goes in only after every "?" has been filled.
			query = query.replace("%DYNAMICWHERECONDITION%", filter);
						
			// The count query fills four placeholders, the same first four as the page query and
			// in the same order.
			countQuery = StringUtils.replaceOnce(countQuery, "?", String.valueOf(objectId));
			countQuery = StringUtils.replaceOnce(countQuery, "?", String.valueOf(objectTypeId));
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				countQuery = StringUtils.replaceOnce(countQuery, "?", "1");
			} else {
				countQuery = StringUtils.replaceOnce(countQuery, "?", "-1");
			}
			countQuery = StringUtils.replaceOnce(countQuery, "?", (isOracle ? "'" : "N'") + StringUtils.replace(userDetails.getUserId(), "'", "''") + "'");
			countQuery = countQuery.replace("%DYNAMICWHERECONDITION%", filter);
			
			
			// The count runs only when the caller has no total yet. ROW_COUNT is stored in params
			// as a string.
			if(totalCount < 1) {
				HashMap<String, Object> results = ApplicationUtil.executeQuery(con, countQuery);
				rs = (ResultSet) results.get("ResultSet");
				cstm = (CallableStatement) results.get("CallableStatement");
							
				if (rs.next()) {
					params.put("totalCount", rs.getString("ROW_COUNT"));
				} 
				
				// The count's result set and statement are released here because the variables are
				// reused for the page query next.
				ADSConnectionPool.release(rs,cstm);
			}
			
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query, 0, 500);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			
			while (rs.next()) {
				
				// The comma-joined SDI class names of the row become a list of association objects
				// for the result.
				List<SDIAssociation> sdiAssociationList = ApplicationUtil.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME"));
				
				MindMapObject mindMapObject = new MindMapObject(rs.getLong("OBJECT_ID"), rs.getInt("OBJECT_TYPE_ID"), rs.getString("OBJECT_NAME"),
						rs.getString("OBJECT_PATH"), rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TITLE"), rs.getString("OBJECT_COLOR"),
						sdiAssociationList, rs.getInt("SLNO"),ApplicationUtil.getPlainTextFromHTML(rs.getString("OBJECT_LOGICAL_NAME")),
						ApplicationUtil.getPlainTextFromHTML(rs.getString("OBJECT_EXPANDED_LOGICAL_NAME")), ApplicationUtil.getPlainTextFromHTML(rs.getString("MD_OBJECT_COMMENTS")), ApplicationUtil.getPlainTextFromHTML(rs.getString("MD_OBJECT_DEFINITION")));
				
				mindMapObjects.add(mindMapObject);
			}	
		
		
		} catch (Exception e) {
			LOGGER.error("Exception Occured in fetchMindMapObjects method ", e);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		
		return mindMapObjects;
		
	}
	
	/**
	 * Builds one Excel sheet of sensitive-data rows under the object: a styled header row and then
	 * one row per SDI class of each object. A row with the classes "A,B" is written twice, once
	 * for each class. On an SQL or JSON failure, the workbook is returned with whatever rows it
	 * has by then.
	 */
	public Workbook exportSensitiveDataReport(int objectId,int objectTypeId) {
		
		Connection con=null; 
		PreparedStatement pstm=null;
		ResultSet rs=null;
		
		Workbook workbook=null;
		int columnCount = 0;
		int rowCount = 0;
		// headerColumns and dataColumns are parallel arrays: header i labels the values of data
		// column i, so the two must keep the same order and length.
		String[] headerColumns = {"Object Type", "Object Path", "Object Name","Sensitive Data Indicator Classification", "Logical Name", "Expanded Logical Name", "Business Comments","Business Definition"};	
		String[] dataColumns = {"OBJECT_TITLE", "OBJECT_PATH", "OBJECT_NAME","SDI_CLASS_NAME" , "OBJECT_LOGICAL_NAME", "OBJECT_EXPANDED_LOGICAL_NAME", "MD_OBJECT_COMMENTS","MD_OBJECT_DEFINITION"};
		// These four columns can hold HTML and are converted to plain text before they are
		// written.
		List<String> htmlCharsCols = Arrays.asList("OBJECT_LOGICAL_NAME", "OBJECT_EXPANDED_LOGICAL_NAME", "MD_OBJECT_COMMENTS","MD_OBJECT_DEFINITION");
		
		try {
			workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet("Sensitive Details");
			// The header takes row 0; rowCount then points at the first data row.
			Row row = sheet.createRow(rowCount++);
			row.setHeightInPoints( sheet.getDefaultRowHeightInPoints());
			sheet.setDefaultColumnWidth(40);
			
			XSSFCellStyle headerCellStyle= (XSSFCellStyle) workbook.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);
			// A solid RGB fill with bold white centred text marks the header cells.
			XSSFColor color = new XSSFColor(new java.awt.Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			final Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);
			
			for (String name : headerColumns) {
				Cell cell = row.createCell(columnCount++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(headerCellStyle);
				cell.setCellValue(name);
			}
		
			con = ADSConnectionPool.getConnection();
			
			// Object id, type id, permission flag (1 or -1) and user id, in this order.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.downloadsensitivefields")); //NOSONAR
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			pstm.setInt(3,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
			pstm.setString(4,userDetails.getUserId());
			rs = pstm.executeQuery();
			JSONArray arr = new JSONArray();
			
			 while (rs.next()) { //NOSONAR
				String sdiClassName = rs.getString("SDI_CLASS_NAME");
				// The class list is split on commas, and each class becomes its own output entry
				// with the other columns copied.
				String[] sdiclassNames = sdiClassName.split(",");

				for (String sdiClass : sdiclassNames) {
					JSONObject obj = new JSONObject();
					obj.put("OBJECT_TITLE", rs.getString("OBJECT_TITLE"));
					obj.put("OBJECT_PATH", rs.getString("OBJECT_PATH"));
					obj.put("OBJECT_NAME", rs.getString("OBJECT_NAME"));
					obj.put("SDI_CLASS_NAME", sdiClass);
					obj.put("OBJECT_LOGICAL_NAME", rs.getString("OBJECT_LOGICAL_NAME"));
					obj.put("OBJECT_EXPANDED_LOGICAL_NAME", rs.getString("OBJECT_EXPANDED_LOGICAL_NAME"));
					obj.put("MD_OBJECT_COMMENTS", rs.getString("MD_OBJECT_COMMENTS"));
					obj.put("MD_OBJECT_DEFINITION", rs.getString("MD_OBJECT_DEFINITION"));
					arr.put(obj);
				}
			}
			 
			// columnCount is reset for each row, so data cells line up with the header by
			// position.
			for (int i=0;i<arr.length();i++) {
				 JSONObject object = arr.getJSONObject(i);
				 columnCount = 0;
				 row = sheet.createRow(rowCount++);
				 
				 for(String objName : dataColumns) {
					 if(object.has(objName)) {
						 String columnName = object.getString(objName);
						 Cell cell = row.createCell(columnCount++);
						 cell.setCellType(CellType.STRING);
						 cell.setCellValue(htmlCharsCols.contains(objName) ?  ApplicationUtil.getPlainTextFromHTML(columnName) : columnName);
					 } else {
						 // keep the following values under their own headers
						 columnCount++;
					 }
				 }
			 }
		
			
		} catch (SQLException | JSONException e) {
			LOGGER.error("Exception Occured in exportSensitiveDataReport method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
			
		return workbook;
	
	}
	
	
	/**
	 * Counts of SDI-associated objects per object type, under one node, for the all, business or
	 * technical query. Each entry carries the count, a display name, a colour and the type. A
	 * display title from the metadata asset settings replaces the query's title for that type.
	 * Failures are logged and give the entries collected so far.
	 */
	public JSONArray loadSDIMindMapObjectStats(JSONObject sdiStatsRequest,Optional<Map<String,String>> searchParams) {
		
		JSONArray statsResponseArray = new JSONArray();
		Connection con=null; 
		PreparedStatement pstm=null;
		ResultSet rs=null;
		String title = "";
		
		try {
			JSONObject settings = new DatabaseUtilDAO().getMetadataAssetSettings();			
			String query = QueryReader.getDBQuery("com.quarazo.mindmap.dao.getallassetsstats");
			
			// The request's sdiStatsType picks the query; any other value keeps the all-assets
			// query.
			if("BUSINESS_OBJECTS".equals(sdiStatsRequest.getString("sdiStatsType"))) {
				query = QueryReader.getDBQuery("com.quarazo.mindmap.dao.getbusinessassetsstats");
			}
			
			if("METADATA_OBJECTS".equals(sdiStatsRequest.getString("sdiStatsType"))) {
				query = QueryReader.getDBQuery("com.quarazo.mindmap.dao.gettechinicalassetsstats");
			}
			
			String filter = Optional.ofNullable(searchParams).isPresent() ? SearchFieldsUtil.mindMapObjectsWhere(searchParams) : "";
			// The filter is spliced in before the statement is prepared, so only the four "?" of
			// the query text get bound.
			query = query.replace("%DYNAMICWHERECONDITION%", filter);
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);
			pstm.setInt(1, sdiStatsRequest.getInt("objectId"));
			pstm.setInt(2,sdiStatsRequest.getInt("objectTypeId"));
			pstm.setInt(3,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
			pstm.setString(4,userDetails.getUserId());
			rs = pstm.executeQuery();
			
			 while (rs.next()) { //NOSONAR
				 JSONObject dataJSON = new JSONObject();
				 String objectType = rs.getString("OBJECT_TYPE");
				 
				 title = rs.getString("OBJECT_TITLE");
				 // A title from the settings wins over the query's OBJECT_TITLE.
				 if(settings.has(objectType)) {
					 title = settings.getJSONObject(objectType).getString("title");
				 }
				 dataJSON.put("objectCount", rs.getString("OBJECT_COUNT"));
				 dataJSON.put("objectName", title);
				 dataJSON.put("color", rs.getString("OBJECT_COLOR"));
				 dataJSON.put("objectType", objectType);
				 statsResponseArray.put(dataJSON);
			 }
			
		} catch (Exception e) {
			LOGGER.error("Error while fetching SDI Mindmap stats in  loadSDIMindMapObjectStats method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return statsResponseArray;
	
	}
	
	
	/**
	 * Flat concept-view data: the root, one node for each associated object, and one link from the
	 * root to each node. No static nodes are made. Each link carries its end names, titles, paths
	 * and a three-row pathDetails list. On failure the response holds whatever was put before the
	 * exception.
	 */
	public JSONObject getConceptNodeData(long objectId,long objectTypeId,String expandedParentKey ) {
		Connection con = null;
		PreparedStatement pstm=null;
		ResultSet rs = null;
		JSONObject response = new JSONObject();
		
		try {
			initUserSettings();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getnodedata")); //NOSONAR
			pstm.setLong(1,objectTypeId);
			pstm.setLong(2,objectId);
			pstm.setInt(3,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
			pstm.setString(4,userDetails.getUserId());
			pstm.setInt(5,userSettingsJSON.getInt("viewObjectsCount"));
			// this view takes no qualifiers: none checked, none given
			pstm.setInt(6, 0);
			pstm.setString(7, null);
			pstm.setString(8, null);
			rs = pstm.executeQuery();
			
			String custobjetType = MastersBag.getName(MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
			String parentObjectType = Objects.isNull(custobjetType) ? MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId)) : "CUST_OBJ";
			JSONArray nodeDataArray = new JSONArray();
			JSONArray linkDataArray = new JSONArray();
			
			// The root must exist before the loop because every node and link copies its key,
			// name, title and path.
			JSONObject rootNode = getObjectDetails(con,objectId,objectTypeId);
			
			while (rs.next()) {
				JSONObject nodeDataObject = new JSONObject();
				JSONObject linkDataObject = new JSONObject();
				String objectType  = MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, rs.getString("OBJECT_TYPE_ID"));
				nodeDataObject.put("key",rs.getString("OBJECT_ID").concat(":").concat(rs.getString("OBJECT_TYPE_ID")).concat(":").concat(objectType));
				nodeDataObject.put("targetObjectId", rs.getString("OBJECT_ID"));
				nodeDataObject.put("targetObjectTypeId", rs.getString("OBJECT_TYPE_ID"));
				nodeDataObject.put("name",rs.getString("OBJECT_NAME").trim());
				nodeDataObject.put("toolTip", nodeDataObject.getString("name"));
				
				fillLogicalFields(nodeDataObject, rs);
				
				nodeDataObject.put("fTitle", StringUtils.trim(rs.getString("FORWARD_TITLE")));
				nodeDataObject.put("reverseRelation",  StringUtils.trim(rs.getString("REVERSE_TITLE")));
				nodeDataObject.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
				nodeDataObject.put("rmId", rs.getString("RM_ID"));
				nodeDataObject.put("rTitle", "");
				nodeDataObject.put("objectTitle",rs.getString("OBJECT_TITLE"));
				// Unlike tree view, the name is appended for every type here, tags and projects
				// included.
				nodeDataObject.put("path", rs.getString("OBJECT_PATH") + "->" + rs.getString("OBJECT_NAME").trim().replace("->", ""));
				nodeDataObject.put("objectPath", rs.getString("OBJECT_PATH"));
				
				// The row's display colour and type are stored first and then moved into the
				// custom arrow fields below.
				nodeDataObject.put("arrowColor", rs.getString("DISPLAY_COLOR"));
				nodeDataObject.put("arrowType", rs.getString("DISPLAY_TYPE"));
				
				nodeDataObject.put("objectDescription", Objects.isNull(rs.getString("OBJECT_DESCRIPTION"))?"":rs.getString("OBJECT_DESCRIPTION"));
				nodeDataObject.put("ObjectDefinition", Objects.isNull(rs.getString("OBJECT_DEFINITION"))?"":rs.getString("OBJECT_DEFINITION"));
				String color = rs.getString("ENTITY_COLOR");
				nodeDataObject.put("color", color);
				nodeDataObject.put("shapeBorder", color);
				nodeDataObject.put("expandCollapseBtn","false");
				nodeDataObject.put("isCollapsed",true);
				nodeDataObject.put("isReverseLink", false);
				nodeDataObject.put("nodeType", "ObjectNode");
				nodeDataObject.put("acronym",getAcronym(nodeDataObject.getString("objectTitle")));
				nodeDataObject.put("isDataProfile","BGM_RULE".equals(objectType));
				nodeDataObject.put("parent", String.valueOf(objectId).concat(":").concat(String.valueOf(objectTypeId)).concat(":").concat(parentObjectType));
				nodeDataObject.put("objetType", objectType);
				nodeDataObject.put("associationId", rs.getString("ASSOCIATION_ID"));
				nodeDataObject.put("sdiClassId", rs.getString("SDI_CLASS_ID"));
				nodeDataObject.put("sdiClassName", rs.getString("SDI_CLASS_NAME"));
				nodeDataObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				nodeDataObject.put("sdiFlag", "Y".equals(rs.getString("SDI_FLAG")));
				nodeDataObject.put("sdiEnabled", rs.getBoolean("SDI_ENABLED"));
				nodeDataObject.put("viewSDIFlag", "true".equals(nodeDataObject.optString("sdiFlag")) && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIFlag") : "0");
				nodeDataObject.put("viewSDIClass", "true".equals(nodeDataObject.optString("sdiFlag")) && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIClass") : "0");
				nodeDataObject.put("viewObjectLogicalName", nodeDataObject.getString("objectLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewObjectLogicalName"));
				nodeDataObject.put("viewExpandedObjectLogicalName", nodeDataObject.getString("objecrExtendedLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewExpandedObjectLogicalName"));
				nodeDataObject.put("viewPath", (nodeDataObject.getString("objectPath").isEmpty() ? "0" : (userSettingsJSON.has("MINDMAP_SHOW_HIERARCHY") && "0".equals(userSettingsJSON.optString("MINDMAP_SHOW_HIERARCHY"))) ? "0" : "1")); 
				nodeDataObject.put("shape","RoundedRectangle");
				nodeDataObject.put("iconPath", "");
				nodeDataObject.put("routing", userSettingsJSON.getString("MINDMAP_LAYOUT_TYPE"));
				// A null DISPLAY_COLOR or DISPLAY_TYPE removed its key in the earlier put. In that
				// case the custom arrow falls back to the node border and the straight "M0 0 L1 0"
				// shape. The plain arrow then always takes the border colour.
				nodeDataObject.put("customArrowColor", nodeDataObject.has("arrowColor") ? nodeDataObject.getString("arrowColor") : nodeDataObject.getString("shapeBorder"));
				nodeDataObject.put("customArrowType", nodeDataObject.has("arrowType") ? nodeDataObject.getString("arrowType") : "M0 0 L1 0");
				nodeDataObject.put("arrowType","M0 0 L1 0");
				nodeDataObject.put("arrowColor", nodeDataObject.has("shapeBorder")? nodeDataObject.getString("shapeBorder") : "#e6e6e6");
				nodeDataObject.put("viewCustomArrows", userSettingsJSON.optString("MINDMAP_CUSTOM_RELATIONS"));
				nodeDataObject.put("dir", TECHNICAL_ASSETS.contains(nodeDataObject.getString("objetType")) ? "left" : "right");
				nodeDataObject.put("from", rootNode.get("key"));
				nodeDataObject.put("to", nodeDataObject.get("key"));
				String acronym = getAcronym(nodeDataObject.getString("objectTitle")); 
				nodeDataObject.put("acronym",acronym);
				if (userSettingsJSON.getInt("viewObjectsCount") == 1) {
					// Qualifiers are never checked in this view, so the count is always OBJ_COUNT
					// minus one.
					nodeDataObject.put("assocCount", rs.getInt("OBJ_COUNT")-1);
				}
				rs.getString("ROOT_CAT_GROUP");
				
				linkDataObject.put("from", rootNode.get("key"));
				linkDataObject.put("to", nodeDataObject.get("key"));
				linkDataObject.put("name", StringUtils.trim(rs.getString("FORWARD_TITLE")));
				linkDataObject.put("associationId", rs.getString("ASSOCIATION_ID"));
				linkDataObject.put("isReverseLink", false);
				linkDataObject.put("arrowColor", rs.getString("DISPLAY_COLOR"));
				linkDataObject.put("arrowType", rs.getString("DISPLAY_TYPE"));
				// Example: root "1:2:A" and node "42:7:X" give the forwardKey "1:2:A:42:7:X" and
				// the reverseKey "42:7:X:1:2:A".
				linkDataObject.put("forwardKey", linkDataObject.get("from") + ":" + linkDataObject.get("to"));
				linkDataObject.put("reverseKey", linkDataObject.get("to") + ":" + linkDataObject.get("from"));
				linkDataObject.put("fTitle", StringUtils.trim(rs.getString("FORWARD_TITLE")));
				linkDataObject.put("reverseRelation", StringUtils.trim(rs.getString("REVERSE_TITLE")));
				linkDataObject.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
				linkDataObject.put("rmId", rs.getString("RM_ID"));
				linkDataObject.put("fromObjectName", rootNode.get("name"));
				linkDataObject.put("toObjectName", nodeDataObject.get("name"));
				linkDataObject.put("fromObjectTitle", rootNode.get("objectTitle"));
				linkDataObject.put("toObjectTitle", nodeDataObject.get("objectTitle"));
				linkDataObject.put("fromObjectPath", rootNode.get("objectPath"));
				linkDataObject.put("toObjectPath", nodeDataObject.get("objectPath"));
				linkDataObject.put("rTitle", "");
				linkDataObject.put("dir", TECHNICAL_ASSETS.contains(nodeDataObject.getString("objetType")) ? "left" : "right");
				
				// Three rows, PATH, From and To, each 500 wide, describe the link. The From and To
				// values add the type name in parentheses.
				JSONArray pathDetails = new JSONArray();
				JSONObject path = new JSONObject();
				path.put("Heading", "PATH");
				path.put("value", nodeDataObject.get("path"));
				path.put("width",500);
				
				JSONObject fromObject = new JSONObject();
				fromObject.put("Heading", "From");
				fromObject.put("value", rootNode.get("name")+"("+rootNode.get("objetType")+")");
				fromObject.put("width",500);
				
				JSONObject toObject = new JSONObject();
				toObject.put("Heading", "To");
				toObject.put("value",nodeDataObject.get("name")+"("+objectType+")");
				toObject.put("width",500);
				
				pathDetails.put(path);
				pathDetails.put(fromObject);
				pathDetails.put(toObject);
				linkDataObject.put("pathDetails", pathDetails);
				
				nodeDataArray.put(nodeDataObject);
				linkDataArray.put(linkDataObject);
			}
			
			response.put("rootNode",rootNode);
			response.put("nodeDataArray",nodeDataArray);
			response.put("linkDataArray",linkDataArray);
			
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getConceptNodeData method"), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return response; 
	}
	
	
	/**
	 * Concept view with static nodes. Each row becomes a node that carries its own link from the
	 * root. The nodes are grouped by type and type id, and buildStaticNodes then splits them into
	 * node and link arrays with a static node per type. Unlike getConceptNodeData, this honours
	 * qualifier settings and adds data-quality fields.
	 */
	public JSONObject getConceptNodeDataWithStaticNodes(long objectId,long objectTypeId,String expandedParentKey,String qualifierIds,String qualifierTypeIds ) {
		
		Connection con = null;
		PreparedStatement pstm=null;
		ResultSet rs = null;
		JSONObject response = new JSONObject();
		
		try {
			initUserSettings();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mindmap.dao.getnodedata")); //NOSONAR
			pstm.setLong(1,objectTypeId);
			pstm.setLong(2,objectId);
			pstm.setInt(3,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
			pstm.setString(4,userDetails.getUserId());
			pstm.setInt(5, userSettingsJSON.getInt("viewObjectsCount"));
			pstm.setInt(6, userSettingsJSON.getInt("checkQualifier"));
			pstm.setString(7, Objects.isNull(qualifierIds) || qualifierIds.equals("null") ? null : qualifierIds);
			pstm.setString(8, Objects.isNull(qualifierTypeIds) || qualifierTypeIds.equals("null") ? null : qualifierTypeIds);
			rs = pstm.executeQuery();
			
			String custobjetType = MastersBag.getName(MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
			String parentObjectType = Objects.isNull(custobjetType) ? MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId)) : "CUST_OBJ";
			JSONObject diagramObjectTypes = new JSONObject();
			
			JSONObject rootNode = getObjectDetails(con,objectId,objectTypeId);
			
			while (rs.next()) {
				JSONObject nodeDataObject = new JSONObject();
				JSONObject linkDataObject = new JSONObject();
				String objectType  = MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, rs.getString("OBJECT_TYPE_ID"));
				nodeDataObject.put("key",rs.getString("OBJECT_ID").concat(":").concat(rs.getString("OBJECT_TYPE_ID")).concat(":").concat(objectType));
				nodeDataObject.put("targetObjectId", rs.getString("OBJECT_ID"));
				nodeDataObject.put("targetObjectTypeId", rs.getString("OBJECT_TYPE_ID"));
				nodeDataObject.put("name",rs.getString("OBJECT_NAME").trim());
				nodeDataObject.put("toolTip", nodeDataObject.getString("name"));
				
				fillLogicalFields(nodeDataObject, rs);
				
				nodeDataObject.put("fTitle", StringUtils.trim(rs.getString("FORWARD_TITLE")));
				nodeDataObject.put("reverseRelation",  StringUtils.trim(rs.getString("REVERSE_TITLE")));
				nodeDataObject.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
				
				nodeDataObject.put("rmId", rs.getString("RM_ID"));
				nodeDataObject.put("rTitle", "");
				nodeDataObject.put("objectTitle",rs.getString("OBJECT_TITLE"));
				// Tags and projects keep the bare OBJECT_PATH, as in tree view.
				nodeDataObject.put("path", ASSETS_WITHOUT_PATH_NODES.contains(objectType) ? rs.getString("OBJECT_PATH") : rs.getString("OBJECT_PATH") + "->" + rs.getString("OBJECT_NAME").trim().replace("->", ""));
				nodeDataObject.put("objectPath", rs.getString("OBJECT_PATH"));
				
				nodeDataObject.put("arrowColor", rs.getString("DISPLAY_COLOR"));
				nodeDataObject.put("arrowType", rs.getString("DISPLAY_TYPE"));
				
				nodeDataObject.put("objectDescription", Objects.isNull(rs.getString("OBJECT_DESCRIPTION"))?"":rs.getString("OBJECT_DESCRIPTION"));
				nodeDataObject.put("ObjectDefinition", Objects.isNull(rs.getString("OBJECT_DEFINITION"))?"":rs.getString("OBJECT_DEFINITION"));
				String color = rs.getString("ENTITY_COLOR");
				nodeDataObject.put("color", color);
				nodeDataObject.put("txtColor", rs.getString("FG_COLOR"));
				nodeDataObject.put("shapeBorder", color);
				nodeDataObject.put("expandCollapseBtn","false");
				nodeDataObject.put("isReverseLink", false);
				nodeDataObject.put("isCollapsed",true);
				nodeDataObject.put("isDataProfile","BGM_RULE".equals(objectType));
				nodeDataObject.put("parent", String.valueOf(objectId).concat(":").concat(String.valueOf(objectTypeId)).concat(":").concat(parentObjectType));
				// Keeps the root key on the node, because buildStaticNodes replaces the node's
				// parent with a static key.
				nodeDataObject.put("parentObjectKey", rootNode.get("key"));
				nodeDataObject.put("objetType", objectType);
				nodeDataObject.put("associationId", rs.getString("ASSOCIATION_ID"));
				nodeDataObject.put("sdiClassName", rs.getString("SDI_CLASS_NAME"));
				nodeDataObject.put("sdiFlag", "Y".equals(rs.getString("SDI_FLAG")));
				nodeDataObject.put("sdiEnabled", rs.getBoolean("SDI_ENABLED"));
				nodeDataObject.put("viewSDIFlag", "true".equals(nodeDataObject.optString("sdiFlag")) && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIFlag") : "0");
				nodeDataObject.put("viewSDIClass", "true".equals(nodeDataObject.optString("sdiFlag")) && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIClass") : "0");
				nodeDataObject.put("viewObjectLogicalName", nodeDataObject.getString("objectLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewObjectLogicalName"));
				nodeDataObject.put("viewExpandedObjectLogicalName", nodeDataObject.getString("objecrExtendedLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewExpandedObjectLogicalName"));
				nodeDataObject.put("viewPath", (nodeDataObject.getString("objectPath").isEmpty() ? "0" : (userSettingsJSON.has("MINDMAP_SHOW_HIERARCHY") && "0".equals(userSettingsJSON.optString("MINDMAP_SHOW_HIERARCHY"))) ? "0" : "1")); 
				nodeDataObject.put("shape","RoundedRectangle");
				nodeDataObject.put("nodeType","ObjectNode");
				
				if (userSettingsJSON.getInt("viewObjectsCount") == 1) {
					// As in tree view, OBJ_COUNT is shown as it is when qualifiers are checked and
					// minus one otherwise.
					nodeDataObject.put("assocCount", userSettingsJSON.getInt("checkQualifier") == 1 ? rs.getInt("OBJ_COUNT") : rs.getInt("OBJ_COUNT") - 1);
				}
				
				String acronym = getAcronym(nodeDataObject.getString("objectTitle")); 
				nodeDataObject.put("acronym",acronym);
				
				//For Data profiling Starts
				fetchMiscProps(nodeDataObject, rs);
				//For Data profiling Ends
				
				linkDataObject.put("name", StringUtils.trim(rs.getString("FORWARD_TITLE")));
				linkDataObject.put("isReverseLink", false);
				linkDataObject.put("customArrowColor", rs.getString("DISPLAY_COLOR"));
				linkDataObject.put("customArrowType", rs.getString("DISPLAY_TYPE"));
				linkDataObject.put("arrowColor", color);
				linkDataObject.put("arrowType","M0 0 L1 0");
				linkDataObject.put("viewCustomArrows",  userSettingsJSON.optString("MINDMAP_CUSTOM_RELATIONS"));
				linkDataObject.put("fTitle", StringUtils.trim(rs.getString("FORWARD_TITLE")));
				linkDataObject.put("reverseRelation", StringUtils.trim(rs.getString("REVERSE_TITLE")));
				linkDataObject.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
				linkDataObject.put("rmId", rs.getString("RM_ID"));
				linkDataObject.put("associationId", rs.getString("ASSOCIATION_ID"));
				linkDataObject.put("rTitle", "");
				
				// The link is stored by reference. The from, to and key fields written after this
				// line therefore appear in the nested link too, and buildStaticNodes edits this
				// same object.
				nodeDataObject.put("linkDataObject", linkDataObject);
				linkDataObject.put("from", rootNode.get("key"));
				linkDataObject.put("to", nodeDataObject.get("key"));
				linkDataObject.put("forwardKey", linkDataObject.get("from") + ":" + linkDataObject.get("to"));
				linkDataObject.put("reverseKey", linkDataObject.get("to") + ":" + linkDataObject.get("from"));
				linkDataObject.put("fromObjectName", rootNode.get("name"));
				linkDataObject.put("toObjectName",  nodeDataObject.get("name"));
				linkDataObject.put("fromObjectTitle", rootNode.get("objectTitle"));
				linkDataObject.put("toObjectTitle", nodeDataObject.get("objectTitle"));
				linkDataObject.put("fromObjectPath", rootNode.get("objectPath"));
				linkDataObject.put("toObjectPath", nodeDataObject.get("objectPath"));
				
				String group = rs.getString("ROOT_CAT_GROUP");
				
				if(!METADATA_TYPES.contains(objectType)) {
					nodeDataObject.put("rootCatalogId", group);
				}
				
				nodeDataObject.put("isTag", "TAG".equals(objectType));
	
				// A null FORWARD_TITLE removed fTitle in the put above. All three title fields are
				// then set to empty strings.
				if(!linkDataObject.has("fTitle")) {
					linkDataObject.put("fTitle","");
					linkDataObject.put("reverseRelation","");
					linkDataObject.put("name", "");
				}
				
				// Groups are keyed type:typeId, such as "X:7". buildStaticNodes reads the type id
				// from the second part.
				if (diagramObjectTypes.has(objectType.concat(":").concat(nodeDataObject.getString("targetObjectTypeId")))) {
					diagramObjectTypes.getJSONArray(objectType.concat(":").concat(nodeDataObject.getString("targetObjectTypeId"))).put(nodeDataObject);
				} else {
					JSONArray objectArr = new JSONArray();
					objectArr.put(nodeDataObject);
					diagramObjectTypes.put(objectType.concat(":").concat(nodeDataObject.getString("targetObjectTypeId")), objectArr);
				}
			}
			
			response.put("rootNode",rootNode);
			
			// The helper gives back both arrays inside one object; they are copied out under the
			// concept-view names.
			JSONObject childData = buildStaticNodes(rootNode, diagramObjectTypes, expandedParentKey);
			response.put("nodeDataArray",childData.getJSONArray("childNodesArray"));
			response.put("linkDataArray",childData.getJSONArray("childlinksArray"));
			
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getNodeData method"), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return response; 
		
	}
	
	/**
	 * Splits grouped concept nodes into node and link arrays. A group reached by expanding a node
	 * of the same type keeps its root links unchanged. Any other group is hidden under a collapsed
	 * static node: each child's link starts at the static node, and one visible link runs from the
	 * root to that static node. The node the user came from gets a reverse link from the root to
	 * the root's parent.
	 */
	private JSONObject buildStaticNodes(JSONObject rootNode,JSONObject diagramObjectTypes,String expandedParentKey) throws Exception {
		
		JSONArray childNodesArray = new JSONArray();
		JSONArray childLinksArray = new JSONArray();
		Iterator<String> keys = diagramObjectTypes.keys();
		String currentTime = String.valueOf(System.currentTimeMillis());
		Map<String,JSONObject> staticObjects = new HashMap<>();
		
		while (keys.hasNext()) {
			boolean reverse = false;
			List<String> childKeys = new ArrayList<>();
			String key = keys.next();
			JSONArray childNodes = diagramObjectTypes.getJSONArray(key);
			String[] actualKeys = key.split(":");
			
			JSONObject staticNode = getEmptyNodeObject();
			
			// Needs a non-null expandedParentKey. The text "null" means that no node was expanded.
			if (rootNode.getString("targetObjectTypeId").equals(actualKeys[1]) && !expandedParentKey.equals("null")) {
				for (int i = 0; i < childNodes.length(); i++) {
					JSONObject childLink = childNodes.getJSONObject(i).getJSONObject("linkDataObject");
					childNodesArray.put(childNodes.getJSONObject(i));
					childLinksArray.put(childLink);
				}
			}else {
					// As in buildChildNodesWithoutPath, the key uses the group's type id, the root
					// and the call's millisecond stamp.
					String staticNodeKey = "##eStatic:".concat(actualKeys[1]).concat(":").concat(rootNode.getString("targetObjectId")).concat(":").concat(rootNode.getString("key")).concat(":").concat(currentTime);
					
					for (int i = 0; i < childNodes.length(); i++) {
						if(!childNodes.getJSONObject(i).getString("key").equals(expandedParentKey)) {
							JSONObject childLink = childNodes.getJSONObject(i).getJSONObject("linkDataObject");
							childNodes.getJSONObject(i).getString("targetObjectTypeId");
							childNodes.getJSONObject(i).getString("targetObjectId");
							JSONObject childNode = childNodes.getJSONObject(i);
							childKeys.add(childNode.getString("key"));
							String acronym = getAcronym(childNode.getString("objectTitle")); 
							
							childNode.put("parent", staticNodeKey);
							childNode.put("shape","RoundedRectangle");
							childNode.put("iconPath", "");
							// Children and their links start hidden; the client is left to show
							// them when the static node is expanded.
							childNode.put("visible", false);
							childNode.put("acronym",acronym);
							// The static node copies its colours, label and tooltip from each
							// child in turn, so the last child wins.
							staticNode.put("shapeBorder", childNode.has("shapeBorder") ? childNode.getString("shapeBorder") : "#e6e6e6");
							staticNode.put("arrowColor", childNode.has("color") ? childNode.getString("color") : "#e6e6e6");
							staticNode.put("color", childNode.has("color") ? childNode.getString("color") : "#e6e6e6");
							staticNode.put("txtColor", childNode.has("txtColor") ? childNode.getString("txtColor") : "#000000");
							staticNode.put("name", acronym);
							staticNode.put("acronym", acronym);
							staticNode.put("expandCollapseBtn","false");
							staticNode.put("isReverseLink", false);
							staticNode.put("isCollapsed", true);
							staticNode.put("objectTitle",childNode.getString("objectTitle"));
							staticNode.put("toolTip", childNode.getString("objectTitle"));
							staticNode.put("associationId",  childNode.getString("associationId"));
							staticNode.put("isTagParent", childNode.getBoolean("isTag"));
							childNodesArray.put(childNodes.getJSONObject(i));
							
							// The child's embedded link is rewired to start at the static node,
							// and its keys are rebuilt from the new ends.
							childLink.put("from", staticNodeKey);
							childLink.put("to", childNode.get("key"));
							childLink.put("forwardKey", childLink.get("from") + ":" + childLink.get("to"));
							childLink.put("reverseKey", childLink.get("to") + ":" + childLink.get("from"));
							childLink.put("visible", false);
							
							childLinksArray.put(childLink);
						}
						else {
							// Marks that the group held the node the user came from, so the group
							// may end up with no static node.
							reverse = true;
							childNodesArray.put(childNodes.getJSONObject(i));
							
							JSONObject link = childNodes.getJSONObject(i).getJSONObject("linkDataObject");
							link.put("from", rootNode.get("key"));
							// The reverse link points from the root to the root's own parent and
							// is flagged isReverseLink.
							link.put("to", rootNode.get("parent"));
							link.put("forwardKey", link.get("from") + ":" + link.get("to"));
							link.put("reverseKey", link.get("to") + ":" + link.get("from"));
							link.put("isReverseLink", true);
							childLinksArray.put(link);
						}
					}
					
					if(staticObjects.containsKey(staticNodeKey)) {
						staticNode = staticObjects.get(staticNodeKey);
					}else {
						
						// The same skip rule as the no-path builder: a group holding only the node
						// the user came from, or no other named child, gets no static node and no
						// root link.
						if(reverse && (childNodes.length() == 1 || !staticNode.has("name"))) {
							continue;
						}
						
						staticObjects.put(staticNodeKey, staticNode);
						staticNode.put("key", staticNodeKey);
						// Here the static node always hangs off the root key, even after an
						// expansion.
						staticNode.put("parent", rootNode.getString("key"));
						staticNode.put("childKeys", childKeys);
						
						JSONObject linkObj = new JSONObject();
						// The link from the root to the static node takes the border colour of the
						// static node's last child.
						linkObj.put("arrowColor", staticNode.getString("shapeBorder"));
						linkObj.put("arrowType","M0 0 L1 0");
						linkObj.put("expandCollapseBtn", "false");
						linkObj.put("isReverseLink", false);
						
						linkObj.put("from", rootNode.get("key"));
						linkObj.put("to", staticNodeKey);
						linkObj.put("forwardKey", linkObj.get("from") + ":" + linkObj.get("to"));
						linkObj.put("reverseKey", linkObj.get("to") + ":" + linkObj.get("from"));
						
						staticNode.put("nodeType","staticNode");

						childNodesArray.put(staticNode);	
						childLinksArray.put(linkObj);
						
					}
				}
		}
		
		JSONObject children = new JSONObject();
		children.put("childNodesArray", childNodesArray);
		children.put("childlinksArray", childLinksArray);
		return children;
	}
	
	
	/**
	 * Diagram data for a catalog. It loads settings and runs a per-type catalog query for the
	 * selected ids. The results hang under a "SELECTED ASSETS" pseudo node built from the catalog
	 * id and type. Unassociated assets are shown only when the user's setting asks for them. With
	 * isForAllLevels, sub-catalogs that have terms are added too. The conceptual view gets links
	 * and the concept-view keys; the tree view gets childsNodes only.
	 */
	public JSONObject getCatalogNodeData(long catalogId,long catalogTypeId,long objectTypeId,
								boolean isFromConceptualView,boolean isForAllLevels,
								Map<Integer,List<Long>> selectedObjects ) {
		
		Connection con = null;
		PreparedStatement pstm=null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		JSONObject response = new JSONObject();
		
		try {
			initUserSettings();
			String custobjetType = MastersBag.getName(MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
			String objectType = MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
			// Custom node types share the BGM_CUSTOM query; every standard type uses the query
			// named after its type name.
			String queryKey = Objects.isNull(custobjetType) ? String.join("", "com.quarazo.mindmap.dao.getcatalognodedata_",objectType) : "com.quarazo.mindmap.dao.getcatalognodedata_BGM_CUSTOM";
			con = ADSConnectionPool.getConnection();
			// Example: {5:[1,2], 6:[2,3]} flattens to [1,2,3]. At most 50 distinct ids are passed
			// on.
			List<Long> selectedIds = selectedObjects.values().stream().flatMap(Collection::stream).distinct().limit(50).collect(Collectors.toList());
			
			if(ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE) {
				cstm = con.prepareCall(QueryReader.getDBQuery(queryKey)); //NOSONAR
				cstm.setLong(1,objectTypeId);
				// Both lists are passed as comma-joined text, such as "5,6" for the keys and
				// "1,2,3" for the ids. The keys follow the map's iteration order.
				cstm.setString(2,StringUtils.join(selectedObjects.keySet().iterator(),","));
				cstm.setString(3,StringUtils.join(selectedIds.iterator(),","));
				// Oracle gets 1 or 0 for the permission flag, and the other databases get 1 or -1.
				// The cursor comes back in position 7.
				cstm.setInt(4,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
				cstm.setString(5,userDetails.getUserId());
				cstm.setInt(6,userSettingsJSON.getInt("viewObjectsCount"));
				cstm.registerOutParameter(7, OracleTypes.CURSOR);
				cstm.execute();
				rs = (ResultSet) cstm.getObject(7);
			}else {
				pstm = con.prepareStatement(QueryReader.getDBQuery(queryKey)); //NOSONAR
				pstm.setLong(1,objectTypeId);
				pstm.setString(2,StringUtils.join(selectedObjects.keySet().iterator(),","));
				pstm.setString(3,StringUtils.join(selectedIds.iterator(),","));
				pstm.setInt(4,AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
				pstm.setString(5,userDetails.getUserId());
				pstm.setInt(6,userSettingsJSON.getInt("viewObjectsCount"));
				rs = pstm.executeQuery();
			}
			
			String parentObjectType = MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, String.valueOf(catalogTypeId));
			BGMCategoryHelper bgmCategoryHelper =  new BGMCategoryHelper(userDetails);
			
			// The form only carries values into getCatalogNodeDetails. The description field
			// carries the catalog type name.
			BGMCategoryForm bgmCategoryForm = new BGMCategoryForm();
			bgmCategoryForm.setCategoryId((int)catalogId);
			bgmCategoryForm.setCategoryName("SELECTED ASSETS");
			bgmCategoryForm.setCatalogTypeId((int)catalogTypeId);
			bgmCategoryForm.setCategoryDescription(parentObjectType);
			JSONObject rootNode = getCatalogNodeDetails(bgmCategoryForm);
			// The pseudo root is recoloured black with white text so that it stands apart from
			// ordinary catalog nodes.
			rootNode.put("color", "#000000");
			rootNode.put("shapeBorder", "#000000");
			rootNode.put("txtColor", "white");
			
			JSONArray childNodesArray = new JSONArray();
			JSONArray childLinksArray = new JSONArray();
			
			int assocAssetsCnt = 0, assetsCnt = 0;
			
			while (rs.next()) {
				
				// Rows that are not associated are skipped unless the viewNonAssociatedAssets
				// setting is 1. Skipped rows count toward neither total.
				if(!rs.getBoolean("IS_ASSOCIATED") && userSettingsJSON.getInt("viewNonAssociatedAssets") != 1) {
					continue;
				}
				
				JSONObject diagramObject = new JSONObject();
				objectType  = MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, rs.getString("OBJECT_TYPE_ID"));
				diagramObject.put("key",rs.getString("OBJECT_ID").concat(":").concat(rs.getString("OBJECT_TYPE_ID")).concat(":").concat(objectType));
				diagramObject.put("targetObjectId", rs.getString("OBJECT_ID"));
				diagramObject.put("targetObjectTypeId", rs.getString("OBJECT_TYPE_ID"));
				diagramObject.put("name",rs.getString("OBJECT_NAME").trim());
				diagramObject.put("toolTip", diagramObject.getString("name"));
				
				fillLogicalFields(diagramObject, rs);
				
				// Every catalog member is joined by the fixed relation title "has"; no
				// relationship row exists for it.
				diagramObject.put("fTitle","has");
				diagramObject.put("reverseRelation","");
				diagramObject.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
				diagramObject.put("rmId","");
				diagramObject.put("rTitle","");
				diagramObject.put("objectTitle",rs.getString("OBJECT_TITLE"));
				diagramObject.put("path", rs.getString("OBJECT_PATH")  + "->" + rs.getString("OBJECT_NAME").trim().replace("->", ""));
				diagramObject.put("objectPath", rs.getString("OBJECT_PATH"));
				diagramObject.put("viewPath", (diagramObject.getString("objectPath").isEmpty() ? "0" : (userSettingsJSON.has("MINDMAP_SHOW_HIERARCHY") && "0".equals(userSettingsJSON.optString("MINDMAP_SHOW_HIERARCHY"))) ? "0" : "1")); 
				String color = rs.getString("ENTITY_COLOR");
				diagramObject.put("arrowType","M0 0 L1 0");
				diagramObject.put("arrowColor", color);
				diagramObject.put("nodeType", "ObjectNode");
				diagramObject.put("objectDescription", Objects.isNull(rs.getString("OBJECT_DESCRIPTION"))?"":rs.getString("OBJECT_DESCRIPTION"));
				diagramObject.put("ObjectDefinition", Objects.isNull(rs.getString("OBJECT_DEFINITION"))?"":rs.getString("OBJECT_DEFINITION"));
				diagramObject.put("color", color);
				diagramObject.put("shapeBorder", color);
				diagramObject.put("shape","RoundedRectangle");
				diagramObject.put("routing",userSettingsJSON.getString("MINDMAP_LAYOUT_TYPE"));
				String acronym = getAcronym(diagramObject.getString("objectTitle"));
				diagramObject.put("acronym",acronym);
				diagramObject.put("expandCollapseBtn","false");
				diagramObject.put("isCollapsed",true);
				diagramObject.put("isReverseLink", false);
				// The parent is built from the catalog id, the catalog type and its name, matching
				// the pseudo root's key.
				diagramObject.put("parent", String.valueOf(catalogId).concat(":").concat(String.valueOf(catalogTypeId).concat(":").concat(parentObjectType)));
				diagramObject.put("objetType", objectType);
				diagramObject.put("associationId", "");
				diagramObject.put("sdiClassName", rs.getString("SDI_CLASS_NAME"));
				diagramObject.put("sdiFlag", "Y".equals(rs.getString("SDI_FLAG")));
				diagramObject.put("sdiEnabled", rs.getBoolean("SDI_ENABLED"));
				diagramObject.put("viewSDIFlag", "true".equals(diagramObject.optString("sdiFlag")) && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIFlag") : "0");
				diagramObject.put("viewSDIClass", "true".equals(diagramObject.optString("sdiFlag")) && rs.getBoolean("SDI_ENABLED") ? userSettingsJSON.getString("viewSDIClass") : "0");
				diagramObject.put("viewObjectLogicalName", diagramObject.getString("objectLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewObjectLogicalName"));
				diagramObject.put("viewExpandedObjectLogicalName", diagramObject.getString("objecrExtendedLogicalName").isEmpty() ? "0" : userSettingsJSON.getString("viewExpandedObjectLogicalName"));
				diagramObject.put("viewCustomArrows", userSettingsJSON.optString("MINDMAP_CUSTOM_RELATIONS"));
				diagramObject.put("customArrowColor",diagramObject.getString("arrowColor"));
				diagramObject.put("customArrowType",diagramObject.getString("arrowType"));
				diagramObject.put("txtColor",rs.getString("FG_COLOR"));
				diagramObject.put("dir","right");
				// The count is shown as it comes, with no one subtracted as in the other views.
				if (userSettingsJSON.getInt("viewObjectsCount") == 1) {
					diagramObject.put("assocCount", rs.getInt("OBJ_COUNT"));
				}
				diagramObject.put("rootCatalogId", catalogId);
				childNodesArray.put(diagramObject);
				
				// Only the conceptual view gets link objects; tree view infers the links from
				// parent keys.
				if(isFromConceptualView) {
					JSONObject linkDataObject = new JSONObject();
					linkDataObject.put("from", rootNode.get("key"));
					linkDataObject.put("to", diagramObject.get("key"));
					linkDataObject.put("name", "has");
					linkDataObject.put("isReverseLink", false);
					linkDataObject.put("arrowColor",color);
					linkDataObject.put("arrowType","M0 0 L1 0");
					linkDataObject.put("viewCustomArrows", userSettingsJSON.optString("MINDMAP_CUSTOM_RELATIONS"));
					linkDataObject.put("customArrowColor",color);
					linkDataObject.put("customArrowType","M0 0 L1 0");
					linkDataObject.put("fTitle","has");
					linkDataObject.put("export",false);
					linkDataObject.put("reverseRelation","");
					linkDataObject.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
					linkDataObject.put("rTitle","");
					linkDataObject.put("forwardKey", linkDataObject.get("from") + ":" + linkDataObject.get("to"));
					linkDataObject.put("reverseKey", linkDataObject.get("to") + ":" + linkDataObject.get("from"));
					linkDataObject.put("fromObjectName", rootNode.get("name"));
					linkDataObject.put("toObjectName",  diagramObject.get("name"));
					childLinksArray.put(linkDataObject);
				}
				
				// Example: ten rows with three unassociated and the setting off give assetsCnt 7.
				// With the setting on, assetsCnt is 10 and assocAssetsCnt is 7.
				assocAssetsCnt +=  rs.getBoolean("IS_ASSOCIATED") ? 1 : 0;
				assetsCnt++;
			}
			
			// Each sub-catalog with at least one term becomes a collapsed catalog node under the
			// pseudo root. A failure for one sub-catalog is logged inside the lambda, and the
			// others are still added.
			if(isForAllLevels) {
				//Fetching Sub-Catalogs
				bgmCategoryHelper.getBGMCategories((int)catalogId, (int)catalogTypeId,true,false).stream()
				.filter(catalog -> catalog.getBgmTermCount()>0).forEach(catalog ->{
					try {
						JSONObject catalogNode = getCatalogNodeDetails(catalog);
						catalogNode.put("isCollapsed", true);
						catalogNode.put("parent", String.valueOf(catalogId).concat(":").concat(String.valueOf(catalogTypeId).concat(":").concat(parentObjectType)));
						childNodesArray.put(catalogNode);
						
						if(isFromConceptualView) {
							JSONObject subCatalogLink = new JSONObject();
							subCatalogLink.put("from", rootNode.get("key"));
							subCatalogLink.put("to", catalogNode.get("key"));
							subCatalogLink.put("name", "has");
							subCatalogLink.put("isReverseLink", false);
							subCatalogLink.put("arrowColor","black");
							subCatalogLink.put("arrowType","M0 0 L1 0");
							subCatalogLink.put("viewCustomArrows", userSettingsJSON.optString("MINDMAP_CUSTOM_RELATIONS"));
							subCatalogLink.put("fTitle","");
							subCatalogLink.put("reverseRelation","");
							subCatalogLink.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
							subCatalogLink.put("rTitle","");
							subCatalogLink.put("forwardKey", subCatalogLink.get("from") + ":" + subCatalogLink.get("to"));
							subCatalogLink.put("reverseKey", subCatalogLink.get("to") + ":" + subCatalogLink.get("from"));
							subCatalogLink.put("fromObjectName", rootNode.get("name"));
							subCatalogLink.put("toObjectName",  catalogNode.get("name"));
							childLinksArray.put(subCatalogLink);
						}
											
					} catch (Exception e) {
						LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getCatalogNodeData method"), e);
					}
				});
			}
			
			// assocAssetsCnt is published only when unassociated assets are shown; otherwise it
			// would equal assetsCnt.
			if(userSettingsJSON.getInt("viewNonAssociatedAssets") == 1) {
				rootNode.put("assocAssetsCnt", assocAssetsCnt);
			}
			rootNode.put("assetsCnt", assetsCnt);
			
			response.put("rootNode", rootNode);
			// The two views expect different response keys: the concept view gets nodeDataArray
			// and linkDataArray, the tree view gets childsNodes.
			if(isFromConceptualView) {
				response.put("nodeDataArray", childNodesArray);
				response.put("linkDataArray", childLinksArray);
			}
			else {
				response.put("childsNodes", childNodesArray);
			}
			
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getCatalogNodeData method"), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			// The callable, when used, is released apart from the connection, which was already
			// released on the line above.
			ADSConnectionPool.release(null, cstm);
		}
		
		return response;
	}
	
	/**
	 * Builds a catalog node from the form alone, with no query: an Ellipse keyed
	 * id:typeId:typeName, labelled with the category name and acronym "CAT". Its description comes
	 * from the form's description field.
	 */
	private JSONObject getCatalogNodeDetails(BGMCategoryForm bgmCategoryForm) {
		
		JSONObject objectDetails = new JSONObject();
		PreparedStatement pstm=null;
		ResultSet rs = null;
		
		try {
				
				String objectType = MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES, String.valueOf(bgmCategoryForm.getCatalogTypeId()));
				objectDetails.put("parent","");
				// Example: category 12 of catalog type 5 named X gives the key "12:5:X". Child
				// parents must repeat this string.
				objectDetails.put("key",String.valueOf(bgmCategoryForm.getCategoryId()).concat(":").concat(String.valueOf(bgmCategoryForm.getCatalogTypeId())).concat(":").concat(objectType));
				objectDetails.put("targetObjectId", bgmCategoryForm.getCategoryId());
				objectDetails.put("targetObjectTypeId", bgmCategoryForm.getCatalogTypeId());
				objectDetails.put("name",bgmCategoryForm.getCategoryName());
				objectDetails.put("toolTip", objectDetails.getString("name"));
				objectDetails.put("viewObjectsCount",userSettingsJSON.getInt("viewObjectsCount") == 1);
				objectDetails.put("path","");
				objectDetails.put("arrowColor", "#91cefb");
				objectDetails.put("arrowType", "M0 0 L1 0");
				objectDetails.put("objectDescription", bgmCategoryForm.getCategoryDescription());
				objectDetails.put("ObjectDefinition", " ");
				objectDetails.put("fTitle","");
				objectDetails.put("rTitle","");
				objectDetails.put("nodeType","pathNode");
				objectDetails.put("acronym","CAT");
				objectDetails.put("objectPath", "");
				objectDetails.put("objectTitle","");
				objectDetails.put("routing",userSettingsJSON.getString("MINDMAP_LAYOUT_TYPE"));
				objectDetails.put("shape","Ellipse");
				objectDetails.put("color","#91cefb");
				objectDetails.put("shapeBorder","#e6e6e6");
				objectDetails.put("txtColor","#000000");
				objectDetails.put("boderColor","#cc0000");
				objectDetails.put("expandCollapseBtn","false");
				objectDetails.put("isReverseLink",false);
				objectDetails.put("objetType",objectType);
				objectDetails.put("isCatalog",true);
				objectDetails.put("rootCatalogId", bgmCategoryForm.getCategoryId());
						
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getCatalogDetails method"), e);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		
		return objectDetails;
	}
	
	/**
	 * Builds either a grouping node or the link to it for the associated or unassociated assets of
	 * parentKey. Example: parentKey "12:5:X" gives the target "12:5:X_associated" or
	 * "12:5:X_unassociated". The node and the link compute that target the same way, so they
	 * match.
	 */
	private JSONObject getGroupNodeDetails(String parentKey,boolean isAssociated,boolean forLinkObject) {
		
		JSONObject objectDetails = new JSONObject();
		PreparedStatement pstm=null;
		ResultSet rs = null;
		
		try {
			if(forLinkObject) {
				objectDetails.put("from", parentKey);
				objectDetails.put("to",isAssociated ? parentKey +"_associated" : parentKey +"_unassociated");
				objectDetails.put("name", "");
				objectDetails.put("forwardKey", objectDetails.get("from") + ":" + objectDetails.get("to"));
				objectDetails.put("reverseKey", objectDetails.get("to") + ":" + objectDetails.get("from"));
				
			}else {
				objectDetails.put("parent",parentKey);
				objectDetails.put("key",isAssociated ? parentKey +"_associated" : parentKey +"_unassociated");
				objectDetails.put("name",isAssociated ? "Assets with Association" : "Assets without Association");
				objectDetails.put("toolTip", objectDetails.getString("name"));
				objectDetails.put("path","");
				objectDetails.put("objectTitle","");
				objectDetails.put("nodeType","pathNode");
				objectDetails.put("shape","RoundedRectangle");
				objectDetails.put("color", "#e6e6e6");
				objectDetails.put("shapeBorder","#e6e6e6");
				objectDetails.put("txtColor","#000000");
				objectDetails.put("routing",userSettingsJSON.getString("MINDMAP_LAYOUT_TYPE"));
				// The same grey-or-white choice as for path nodes, driven by the tree-view
				// setting.
				if(userSettingsJSON.has("MINDMAP_ASSERT_HIERARCHY") && "0".equals(userSettingsJSON.getString("MINDMAP_ASSERT_HIERARCHY"))){
					objectDetails.put("color", "#ffffff");
					objectDetails.put("shapeBorder","#ffffff");
					objectDetails.put("txtColor","#000000");
				}
				objectDetails.put("boderColor","#cc0000");
				objectDetails.put("expandCollapseBtn","false");
			}
			// These arrow and title fields are set on both the node form and the link form.
			objectDetails.put("isReverseLink",false);
			objectDetails.put("fTitle","");
			objectDetails.put("viewfTitle", userSettingsJSON.optString("MINDMAP_SHOW_RELATIONSHIPS"));
			objectDetails.put("rTitle","");
			objectDetails.put("arrowColor", "#000000");
			objectDetails.put("arrowType", "M0 0 L1 0");
			objectDetails.put("reverseRelation","");
			objectDetails.put("isCollapsed", true);
				
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getCatalogDetails method"), e);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		
		return objectDetails;
	}
	
	
}
