package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.kv.KeyValue.UIType;
import com.ads.master.config.helper.MasterConfigurationHelper;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for key values: lookups by id, the building of HTML fragments for
 * parent UI components from their sub key values, and the assembly of dynamic
 * key values with their master configuration.
 */
public class KeyValueDao {
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	private void addListValueIds(KeyValue kv, List<KeyValue> kvs, List<String> valueIds) {
		// a value may hold several ids separated by new lines
		List<String> multipleIds = kv.getValue() != null && !kv.getValue().trim().isEmpty()
				? Arrays.asList(kv.getValue().split("\n")) : new ArrayList<String>();
		if(!multipleIds.isEmpty()) {
			multipleIds.forEach(id -> {
				Object userDefValue = kv.getUserData().containsKey("VALUE_ID") ? kv.getUserData().get("VALUE_ID") : id;
				// With VALUE_ID present, only ids containing that value are kept. Without it, each
				// id matches itself. Ids that are duplicates or do not parse above zero are
				// dropped, and the rest are stored in normalised form, so "007" becomes "7".
				if(id.contains((String) userDefValue) && !valueIds.contains(id) && ApplicationUtil.parseInt(id) > 0) {
					valueIds.add(String.valueOf(ApplicationUtil.parseInt(id)));
				}
			});
			// The key value is added once per call when any line is present, even if none of its
			// ids were kept.
			kvs.add(kv);
		}else if(!valueIds.contains(kv.getValue()) && ApplicationUtil.parseInt(kv.getValue()) > 0) {
			valueIds.add(String.valueOf(ApplicationUtil.parseInt(kv.getValue())));
			kvs.add(kv);
		}
	}

	/**
	 * Returns true for types that hold one value. LIST, COMBOBOX, RADIO and any other type return
	 * false. A null type throws.
	 */
	public boolean isSingleValueComponent(UIType uIType) {
		boolean isSingleValComponent = false;
		switch (uIType) {
		case LABEL:
			isSingleValComponent = true;
			break;
		case BOOLEAN:
			isSingleValComponent = true;
			break;
		case CHECKBOX:
			isSingleValComponent = true;
			break;
		case COLORPICKER:
			isSingleValComponent = true;
			break;
		case DATEPICKER:
			isSingleValComponent = true;
			break;
		case NUMBER:
			isSingleValComponent = true;
			break;
		case TEXTBOX:
			isSingleValComponent = true;
			break;
		case RICHEDITOR:
			isSingleValComponent = true;
			break;
		default:
			break;
		}
		return isSingleValComponent;
	}

	private void resolveDependentKeyIdForParent(MasterConfig masterConfig,Map<Integer,Integer> parentIdAndId) {
		try {
			JSONObject options = masterConfig.getOptions();
			if(options!=null) {
				JSONObject params = options.has("params")?options.getJSONObject("params"):null;
				if(params != null && params.has("P:WHERECONDITION") && params.getString("P:WHERECONDITION") !=null
						&& !params.getString("P:WHERECONDITION").trim().isEmpty()) {
					JSONObject whereJSON = new  JSONObject(params.getString("P:WHERECONDITION"));
					Iterator keys = whereJSON.keys();
					while (keys.hasNext()) {
							String key = (String)keys.next();
							String value = whereJSON.getString(key);
							String[] ids = value.split("#");
							// A where value of the form "prefix#id" has its id replaced when the
							// map holds a new id for it. For example, "col#12" becomes "col#40" if
							// 12 maps to 40. Values with no '#' or an unmapped id stay as they
							// are.
							if(ids.length > 1 && parentIdAndId.containsKey(ApplicationUtil.parseInt(ids[1]))) {
								whereJSON.put(key, ids[0]+"#"+parentIdAndId.get(ApplicationUtil.parseInt(ids[1])));
							}
					}
					// The rewritten condition is written back as a JSON string, which is the same
					// form it was read in.
					params.put("P:WHERECONDITION", whereJSON.toString());
					options.put("params", params);
					masterConfig.setOptions(options);
				}
			}
		}catch (Exception e) {
			logger.error("Exception while resolving the where in method reverseWhere ", e);
		}
	}

	/**
	 * Returns null when no row matches or the query fails; the failure is logged.
	 */
	public KeyValue getKeyValueById(int kvId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;  
		KeyValue kv = null;
		 try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvalue"));
			pstm.setInt(1, kvId);
			rs = pstm.executeQuery();
			if(rs.next()) {
				kv = new KeyValue();
				keyValueFullObjectRowMapper(rs,kv);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueById ",e);
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return kv;
	}
	
	public List<KeyValue> getKeyValuesByIds(List<Integer> keyIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;  
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		 try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvaluebyids"));
			// All ids are bound as one comma-joined string to a single parameter, for example
			// "3,5,9". The query has to split that string itself.
			pstm.setString(1, StringUtils.join(keyIds.iterator(),","));
			rs = pstm.executeQuery();
			while(rs.next()) {
				KeyValue kv = new KeyValue();
				keyValueFullObjectRowMapper(rs,kv);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueById ",e);
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return keyValues;
	}
	/**
	 * Returns null if no row is found or any step throws. The connection is taken only after the
	 * configuration lookup.
	 */
	public KeyValue getDymaicKeyValue(KeyValue kv, JSONArray dynamicParams,String cellType) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;  
		KeyValue keyValue = null;
		MasterConfigDetails configDetails = null;
		try {
			MasterConfig masterConfig = new MasterConfig(ApplicationUtil.parseInt(kv.getObjectId()), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			new MasterConfigurationHelper().getConfiguration(masterConfig);
			// The options are filled in only when a configuration was found (the id is above
			// zero). Otherwise configDetails stays null and no sub values are processed.
			if(masterConfig.getMcId()>0) {
				JSONObject options = masterConfig.getOptions();
				options.put("loadOnStartup", true);
				options.put("mode", kv.getMode());
				options.put("dynamicParams", dynamicParams);
				options.put("selectedId",kv.getId());
				configDetails  =  getData(masterConfig,false);
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvalue"));
			// The child id is used when it is set and differs from the configuration's object.
			// Otherwise the configuration's own key value is loaded.
			if(kv.getChildId()>0 && kv.getChildId() != masterConfig.getObjectId()) {
				pstm.setInt(1, kv.getChildId());
			}else {
				pstm.setInt(1, masterConfig.getObjectId());
			}
			rs = pstm.executeQuery();
			if(rs.next()) {
				keyValue =  keyValueMapper(rs);
				keyValue.setHtmlDisabled(true);
				if(cellType!=null) {
					keyValue.setUIType(UIType.getType(cellType));
				}
				keyValue.setMasterConfig(configDetails);
				MasterConfigDetails config = keyValue.getMasterConfig();
				if(config!=null) {
					// With no formatted values, the value is cleared so the row shows nothing.
					if(config.getFormatedValues().isEmpty()) {
						keyValue.setValue("");
					}
					for (KeyValue subKeyValue : config.getFormatedValues()) {
						List<KeyValue> keyValues = keyValue.getKeyValues();
						keyValues = keyValues == null?new ArrayList<KeyValue>():keyValues;
						// Sub values become HTML children only for consolidated key values that
						// have a UI type and when the request is for HTML. setParentValue must run
						// before the add, because it tells the first sub value from later ones by
						// whether the list is still empty.
						if(keyValue.isConsolidated() && keyValue.getUIType()!= null && kv.isHtml()) {
							setParentValue(keyValue, subKeyValue, keyValues, true);
							subKeyValue.setParentKey("/"+keyValue.getKey());
							keyValues.add(subKeyValue);
							keyValue.setKeyValues(keyValues);
							List<KeyValue> subkeyValues = keyValue.getKeyValues();
							boolean isReference = false;
							keyValue.getUserData().put("VALUE_OBJ_REF", keyValue.getValueRefId());
							if(keyValue.getValueRefId()!=null && ApplicationUtil.parseInt(keyValue.getValueRefId()) >0) {
								isReference = true;
							}
							// The combo values are rebuilt from the whole list on each iteration,
							// so the last write holds every sub value.
							JSONArray userJSONArray = getUserData(keyValue, subkeyValues, isReference);
							if(userJSONArray.length()>0) {
								keyValue.addUserData("combovalues",userJSONArray.toString());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception while fetching the key values in method : getDymaicKeyValue",e);
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return keyValue;
	}

	private JSONArray getUserData(KeyValue kv, List<KeyValue> subkeyValues,
			boolean isReference) {
		JSONArray userJSONArray = new JSONArray();
		subkeyValues.forEach(keyValue -> {
			try {
				JSONObject userJObject = new JSONObject();
				userJObject.put("id", keyValue.getId());
				if(UIType.LIST ==	kv.getUIType() || UIType.COMBOBOX == kv.getUIType() || UIType.RADIO == kv.getUIType()) {
					userJObject.put("text", keyValue.getKey());
					userJObject.put("value", keyValue.getValue());
				}else {
					// For reference values, text and value are swapped, so the key is sent as the
					// value. LIST, COMBOBOX and RADIO always use the key as text.
					userJObject.put("text", isReference?keyValue.getValue():keyValue.getKey());
					userJObject.put("value", isReference?keyValue.getKey():keyValue.getValue());
				}
				userJObject.put("type", keyValue.getUIType());
				userJSONArray.put(userJObject);
			} catch (JSONException ex) {
				logger.error("Exception while preparing  the userData with sub key values",ex);
			}
		});
		return userJSONArray;
	}
	private void setParentValue(KeyValue parentKeyValue, KeyValue subKeyValue, List<KeyValue> subKeyValues, Boolean isDisabled) {
		switch (parentKeyValue.getUIType()) {
		case  LIST: {
			String value = null;
			String defaultValue = parentKeyValue.getDefaultValue();
			List<String> multipleValues = new ArrayList<String>();
			if(defaultValue!=null) {
				multipleValues = Arrays.asList(defaultValue.split("\n"));
			}
			Map<String, Object> userData = parentKeyValue.getUserData();
			// The tooltip is the key of the first sub value whose value is one of the
			// newline-separated defaults. Later matches only write the existing tooltip back, so
			// the first match wins.
			if(userData.get("ToolTip")==null) {
				if(multipleValues.contains(subKeyValue.getValue())) {
					parentKeyValue.addUserData("ToolTip", subKeyValue.getKey());
				}
			}else {
				if(multipleValues.contains(subKeyValue.getValue())) {
					Object get = userData.get("ToolTip");
					String toString = get.toString();
					parentKeyValue.addUserData("ToolTip", toString);
				}
			}
			// The list starts empty and the caller adds each sub value only after this call, so
			// this branch runs for the first sub value only. Each later call reopens the select
			// and appends one option.
			if(subKeyValues.isEmpty()) { // first sub value opens the select
				value = "<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;"
						+ "text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;"
						+ "vertical-align:top;color:#000000;overflow:auto;' size='5' id='myList"+parentKeyValue.getId()
						+ "' name='myList"+parentKeyValue.getId()
						+ "' onchange='new eXcell_listCell(this.parentNode).changeState(true);' " + (isDisabled ? "" : "disabled")
						+ " multiple/>";
				if (UIType.COLORPICKER == subKeyValue.getUIType()) {
					value = String.join("", value, "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ", multipleValues.contains(subKeyValue.getValue())?"selected":"",
							" style='background:", ApplicationUtil.toValidXML(subKeyValue.getValue()), "'>",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				} else {
					value = String.join("", value, "<option value='", ApplicationUtil.toValidXML(subKeyValue.getValue()),
							"' ", multipleValues.contains(subKeyValue.getValue())?"selected":"", ">",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				}
			} else {
				if (UIType.COLORPICKER == subKeyValue.getUIType()) {
					value = String.join("", "", "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ",multipleValues.contains(subKeyValue.getValue())?"selected":"",
							" style='background:", ApplicationUtil.toValidXML(subKeyValue.getValue()), "'>",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				} else {
					value = String.join("", "", "<option value='", ApplicationUtil.toValidXML(subKeyValue.getValue()),
							"' ", multipleValues.contains(subKeyValue.getValue())?"selected":"", ">",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				}
				// Always takes the second branch, since this path runs only when the list is
				// non-empty. It strips the closing tag from the accumulated HTML and appends the
				// new option, which carries its own closing tag, so exactly one closing tag stays
				// at the end.
				value = subKeyValues.isEmpty() ? value
						: (parentKeyValue.getValue() == null ? ""
								: parentKeyValue.getValue().replace("</select>", "")) + value;
			}	
			parentKeyValue.setValue(value);

		}
			break;
		case COMBOBOX: {
			String value = null;
			if (subKeyValues.isEmpty()) { // first sub value opens the select
				String id = String.valueOf(parentKeyValue.getId());
				value = String.join("", "<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;' id='myCombo",
						id, "' name='myCombo",
						id,
						"' onchange='new eXcell_comboCell(this.parentNode).changeState(true);'",
						isDisabled ? "" : "disabled", "/><option value='' selected >Select an option</option>");
				if (UIType.COLORPICKER == subKeyValue.getUIType()) {
					value = String.join("", value, "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ", ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))?"selected":"",
							" style='background:", ApplicationUtil.toValidXML(subKeyValue.getValue()), "'>",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				} else {
					// A sub value with both key and value empty still has to close the opened
					// select. The bare placeholder option then stays the only choice.
					if(ApplicationUtil.isNullOrEmpty(ApplicationUtil.toValidXML(subKeyValue.getKey()))&& ApplicationUtil.isNullOrEmpty(ApplicationUtil.toValidXML(subKeyValue.getValue()))) {
						value = value + "</select>";
					}else {
						value = String.join("", value, "<option value='", ApplicationUtil.toValidXML(subKeyValue.getValue()),
								"' ", ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))?"selected":"", ">",
								ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
					}
				}
			} else {
				if (UIType.COLORPICKER == subKeyValue.getUIType()) {
					value = String.join("", "", "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ",ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))?"selected":"",
							" style='background:", ApplicationUtil.toValidXML(subKeyValue.getValue()), "'>",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				} else {
					value = String.join("", "", "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ", ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))?"selected":"",
							">", ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				}
				// The same accumulation as the list case: the old closing tag is removed and the
				// new option brings the only one, so the fragment stays a well-formed select after
				// every call.
				value = subKeyValues.isEmpty() ? value
						: (parentKeyValue.getValue() == null ? ""
								: parentKeyValue.getValue().replace("</select>", "")) + value;
			}
			// This is compared on the raw values, not the escaped ones used for the selected
			// attribute above. It throws if the sub value's value is null.
			if(subKeyValue.getValue().equals(parentKeyValue.getDefaultValue())) {
				parentKeyValue.addUserData("ToolTip", subKeyValue.getKey());
			}
			parentKeyValue.setValue(value);
		}
			break;
		case RADIO: {
			String id = String.valueOf(parentKeyValue.getId());
			String value = String.join("", "<input type='radio' id='myRadio", id, "' name='myRadio", id, "'text='",
					ApplicationUtil.toValidXML(subKeyValue.getKey()), "' value='",
					ApplicationUtil.toValidXML(subKeyValue.getValue()),
					"' onclick='new eXcell_radioCell(this.parentNode).changeState(true);' ", 
					ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue())) ? "checked = 'true'" : "", 
					isDisabled ? "" : "disabled", "/>", ApplicationUtil.toValidXML(subKeyValue.getKey()));
			// Radio buttons have no enclosing tag, so later buttons are joined to the earlier HTML
			// with a line break. A null parent value counts as empty.
			value = subKeyValues.isEmpty() ? value
					: String.join("", parentKeyValue.getValue() == null ? "" : parentKeyValue.getValue(), "<br/>",
							value);
			parentKeyValue.setValue(value);
			if(subKeyValue.getValue().equals(parentKeyValue.getDefaultValue())) {
				parentKeyValue.addUserData("ToolTip", subKeyValue.getKey());
			}
		}
			break;
		// Any type not handled above keeps only the key of the latest sub value as its value and
		// its default value. The id goes into user data under VALUE_ID, which addListValueIds
		// later reads.
		default:{
			parentKeyValue.setValue(subKeyValue.getKey());
			parentKeyValue.setDefaultValue(subKeyValue.getKey());
			if(parentKeyValue.getUserData()!=null) {
				parentKeyValue.getUserData().put("VALUE_ID", subKeyValue.getValue());
			}
		}
			break;

		}
		if(parentKeyValue.getUserData()!=null) {
			parentKeyValue.getUserData().put("VALUE_OBJ_REF", parentKeyValue.getValueRefId());
		}
	}



	private void setParentValueForConfig(KeyValue parentKeyValue, KeyValue subKeyValue, List<KeyValue> subKeyValues,
			Boolean isDisabled) {
		switch (parentKeyValue.getUIType()) {
		case LIST: 
		case COMBOBOX:
		case RADIO:
		{
			// In config mode no HTML is built. The value becomes the sub value's value when it
			// matches the default after escaping; otherwise it is left as it was.
			if(ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))) {
				parentKeyValue.setValue(subKeyValue.getValue());
			}else {
				parentKeyValue.setValue(parentKeyValue.getValue()); 
			}
			String defaultValue = parentKeyValue.getDefaultValue();
			List<String> multipleValues = new ArrayList<String>();
			if(defaultValue!=null) {
				multipleValues = Arrays.asList(defaultValue.split("\n"));
			}
			Map<String, Object> userData = parentKeyValue.getUserData();
			if(userData.get("ToolTip")==null) {
				if(multipleValues.contains(subKeyValue.getValue())) {
					parentKeyValue.addUserData("ToolTip", subKeyValue.getKey());
				}
			}else {
				if(multipleValues.contains(subKeyValue.getValue())) {
					Object get = userData.get("ToolTip");
					String toString = get.toString();
					parentKeyValue.addUserData("ToolTip", toString);
				}
			}
		}
		break;
		// Labels keep their own value; only the value reference below is recorded.
		case LABEL:
			break;
		default:{
			parentKeyValue.setValue(subKeyValue.getKey());
			parentKeyValue.setDefaultValue(subKeyValue.getKey());
			if(parentKeyValue.getUserData()!=null) {
				parentKeyValue.getUserData().put("VALUE_ID", subKeyValue.getValue());
			}
		}
		break;

		}
		if(parentKeyValue.getUserData()!=null) { 
			parentKeyValue.getUserData().put("VALUE_OBJ_REF", parentKeyValue.getValueRefId());
		}
	}

}
