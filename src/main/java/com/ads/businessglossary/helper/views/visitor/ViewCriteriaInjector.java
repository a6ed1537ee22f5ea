/*
 * Builds SQL predicate text with positional ? placeholders from a tree of view criteria, keeping a
 * parallel list of bound values whose order must match the placeholders. A static registry maps
 * each criteria class's simple name to a visitor; visit looks that visitor up and hands it this
 * injector, whose inject...ToQuery methods set the query string and append values. Criteria on
 * custom properties become an ID IN (...) sub-query built by the abstract customQueryString, after
 * which the value list is rebuilt to fit that sub-query's placeholder order. Subclasses supply the
 * sub-query text, date comparisons and wildcard sanitizing, and may override the UPPER( )
 * wrappers. A second static map resolves object type names to table names, with a fallback table
 * for any other type.
 */
package com.ads.businessglossary.helper.views.visitor;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.visitor.visitors.AndCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.CatalogCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.CatalogHierarchyCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.CustomBooleanCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.CustomDateCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.CustomListCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.CustomNumberCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.CustomRichTextCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.CustomTextCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.DefinitionCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.DescriptionCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.DynamicRolesCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.NameCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.NegationCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.ObjectTypeCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.OrCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.SDIClassCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.SDIDescriptionCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.SDIFlagCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.StewardCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.TagsCriteriaVisitor;
import com.ads.businessglossary.helper.views.visitor.visitors.WorkflowStatusCriteriaVisitor;
import com.ads.keyvalue.KeyValueDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

/**
 *
 * Abstract class that defines functions for plugging in Criteria details to the
 * Tree structure. This is the Visitor class for the Composite design pattern
 */
public abstract class ViewCriteriaInjector implements Visitor {

	/**
	 * Shared by all instances and filled once in the static block; keyed by each visitor's
	 * getCriteriaName, which must equal the simple class name of the criteria it handles for visit
	 * to find it.
	 */
	private static Map<String,Visitor> mapCriteriaVisitors = new HashMap<>();
	/**
	 * Object type name to table name; names not present resolve to CUSTOM_OBJECT_TYPE_TABLE
	 * through lookupObjectTable.
	 */
	private static Map<String, String> mapObjectTypeTables = new HashMap<>();
	private static String CUSTOM_OBJECT_TYPE_TABLE = "bg_custom_objects";

	/**
	 * HashMap.put replaces any visitor already stored under the same criteria name, so the last
	 * registration wins.
	 */
	public static void registerVisitor(final Visitor visitor){
		mapCriteriaVisitors.put(visitor.getCriteriaName(), visitor);
	}

	public static Visitor lookupVisitor(final String name){
		return mapCriteriaVisitors.get(name);
	}

	public static void registerTableName(final String objectType, final String objectTable){
		mapObjectTypeTables.put(objectType, objectTable);
	}

	/**
	 * Example: "BGM_RULE" gives "bg_business_rules", while any unregistered name such as
	 * "BGM_OTHER" gives "bg_custom_objects".
	 */
	public static String lookupObjectTable(final String objectType){
		return mapObjectTypeTables.containsKey(objectType) ? mapObjectTypeTables.get(objectType) : CUSTOM_OBJECT_TYPE_TABLE;
	}

	static {
		registerTableName("BGM_TERM", "business_terms");
		registerTableName("BGM_RULE", "bg_business_rules");
		registerTableName("BGM_POLICY", "bg_policies");

		registerVisitor(new AndCriteriaVisitor());
		registerVisitor(new OrCriteriaVisitor());
		registerVisitor(new NegationCriteriaVisitor());
		registerVisitor(new DefinitionCriteriaVisitor());
		registerVisitor(new DescriptionCriteriaVisitor());
		registerVisitor(new DynamicRolesCriteriaVisitor());
		registerVisitor(new NameCriteriaVisitor());
		registerVisitor(new StewardCriteriaVisitor());
		registerVisitor(new CatalogCriteriaVisitor());
		registerVisitor(new CatalogHierarchyCriteriaVisitor());
		registerVisitor(new SDIFlagCriteriaVisitor());
		registerVisitor(new SDIClassCriteriaVisitor());
		registerVisitor(new SDIDescriptionCriteriaVisitor());
		registerVisitor(new TagsCriteriaVisitor());
		registerVisitor(new CustomTextCriteriaVisitor());
		registerVisitor(new CustomRichTextCriteriaVisitor());
		registerVisitor(new CustomBooleanCriteriaVisitor());
		registerVisitor(new CustomNumberCriteriaVisitor());
		registerVisitor(new CustomDateCriteriaVisitor());
		registerVisitor(new CustomListCriteriaVisitor());
		registerVisitor(new WorkflowStatusCriteriaVisitor());
		registerVisitor(new ObjectTypeCriteriaVisitor());
	}

	/**
	 * Empty until the constructor resolves the name for the type id through MastersBag.
	 */
	private String objectTypeName = "";
	private int objectTypeId = -1;
	private boolean negation = false;
	private String query = "";
	/**
	 * Values in the exact order of the ? placeholders in query; each builder appends here, and
	 * addValuesForCustomQuery replaces the whole list.
	 */
	private List<Object> values = new ArrayList<>();
	private List<String> rdmExtendedProperties = new ArrayList<String>();
	/**
	 * Set by customCriteriaToQueryWithSpecialPrefix just before addValuesForCustomQuery reads it,
	 * telling it whether an escape value sits at the end of the list.
	 */
	private boolean escapeBound = false;

	/**
	 * Base constructor for the classes
	 */
	public ViewCriteriaInjector(int keyValueObjectId) {
		// The id is stored first; the name lookup then uses the same id as its string form, and
		// that name drives table choice, key-value naming and the BGM_TERM checks.
		setObjectTypeId(keyValueObjectId);
		getAndSetObjectTypeName(keyValueObjectId);
	}

	/**
	 * Set RDM extended properties
	 *
	 */
	public void setRdmExtendedProperties(List<String> rdmExtendedProperties) {
		// The incoming list is copied into the owned list, so later changes to the caller's list
		// have no effect; a null argument just leaves it empty.
		this.rdmExtendedProperties.clear();
		if (rdmExtendedProperties != null) {
			this.rdmExtendedProperties.addAll(rdmExtendedProperties);
		}
	}

	/**
	 * Returns true in case the passed property is a RDM extended property
	 *
	 * @param property The name of the property
	 */
	public boolean isRdmExtendedProperty(String property) {
		return rdmExtendedProperties.contains(property);
	}

	/**
	 * Set the object ID to work with
	 */
	private void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * Get the object ID
	 */
	public int getObjectTypeId() {
		return objectTypeId;
	}

	/**
	 * Sets an object name to work with
	 */
	private void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}

	/**
	 * Get the object name
	 */
	public String getObjectTypeName() {
		return objectTypeName;
	}

	/**
	 * Sets the associated object name with the Object Type
	 */
	private void getAndSetObjectTypeName(int objectTypeId) {
		// The type id is passed as a string key, e.g. 5 becomes "5".
		String objectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, Integer.toString(objectTypeId));
		setObjectTypeName(objectType);
	}

	/**
	 * Designate that the upcoming Criteria is a Negation Criteria
	 * @param value The boolean value that designates is the Criteria is a Negation Query
	 */
	public void setNegation(final boolean value){
		this.negation = value;
	}

	/**
	 * Is the condition for the current Query a Negation
	 */
	public boolean isNegation(){
		return negation;
	}

	/**
	 * Get the query string for the visitor
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * Set the query string on the visitor
	 */
	public void setQuery(final String query){
		this.query = query;
	}

	/**
	 * Clear the current query string for the Visitor
	 */
	public void clearQuery(){
		query = "";
	}

	/**
	 * Get the list of values for the current query
	 */
	public List<Object> getValues(){
		return values;
	}

	private void setValues(List<Object> values) {
		this.values = values;
	}

	/**
	 * Add a value to the set
	 */
	public void addValue(final Object value){
		values.add(value);
	}

	@Override
	public void visit(Visitor visitor, ViewBaseCriteria criteria) {
		// Dispatch is by the criteria's runtime simple class name; a criteria type with no
		// registered visitor is silently skipped and leaves the query unchanged.
		Visitor criteriaVisitor = lookupVisitor(criteria.getClass().getSimpleName());
		if( criteriaVisitor != null )
			criteriaVisitor.visit(this, criteria);
	}

	/**
	 * Only the query string is reset here; values bound by earlier calls stay in the list and new
	 * ones are appended after them.
	 */
	public String inject(final ViewBaseCriteria criteria) {
		clearQuery();
		criteria.accept(this);
		return getQuery();
	}

	/**
	 * Produces the always-true predicate "1 = ?" with 1 bound, so the placeholder count still
	 * matches the values.
	 */
	public void injectTrueCriteriaToQuery() {
		StringJoiner predicate = new StringJoiner(" ");
		predicate.add("1");
		predicate.add("=");
		predicate.add("?");
		addValue(1);

		setQuery(predicate.toString());
	}

	public void injectTextCriteriaToQuery(String column, String operator, String value) {
		StringJoiner predicate = new StringJoiner(" ");
		// COALESCE makes a NULL column compare as an empty string, so rows with no value take part
		// in the comparison instead of evaluating to unknown. Example: column NAME, BEGINS_WITH
		// "ab" with no negation gives "UPPER(COALESCE(NAME, '')) LIKE UPPER(?)" and binds "ab%" if
		// sanitizing leaves "ab" as is.
		predicate.add(getTextColumnPrefix() + "COALESCE(" + column + ", '')" + getTextColumnSuffix());
		predicate.add(textCriteriaToQuery(operator, value));

		if( !predicate.toString().isEmpty() )
			setQuery(predicate.toString());
	}

	public void injectCustomTextCriteriaToQuery(String column, String operator, String value) {
		String subQuery = textCriteriaToQuery(operator, value);
		String query = customCriteriaToQuery(column, subQuery);
		setQuery(query);
	}

	public void injectCustomRichTextCriteriaToQuery(String column, String operator, String value) {
		String subQuery = textCriteriaToQuery(operator, value);
		String query = customCriteriaToQuery(column, subQuery);
		setQuery(query);
	}

	public void injectCustomBooleanCriteriaToQuery(String column, String value) {
		// Only the exact strings "true" and "false" are mapped to "1" and "0"; any other string is
		// bound unchanged, as a String.
		if( value.equals("true") )
			value = "1";
		else if(value.equals("false") )
			value = "0";

		String subQuery = booleanCriteriaToQuery(value);
		String query = customCriteriaToQuery(column, subQuery);
		setQuery(query);
	}

	public void injectCustomNumberCriteriaToQuery(String column, String operator, String value) {
		Pair<String[], String> specialPrefixAndQuery = numberCriteriaToQuery(operator, value);
		// Number criteria pass the empty prefix and suffix from numberCriteriaToQuery, so the
		// custom sub-query compares without the UPPER( ) wrapping that text criteria get.
		String query = customCriteriaToQueryWithSpecialPrefix(column, specialPrefixAndQuery.getRight(), specialPrefixAndQuery.getLeft()[0], specialPrefixAndQuery.getLeft()[1]);
		setQuery(query);
	}

	public void injectCustomDateCriteriaToQuery(String column, String operator, String value) {
		Pair<String[], String> specialPrefixAndQuery = dateCriteriaToQuery(operator, value);
		// dateCriteriaToQuery must return an array of at least two elements, read as prefix and
		// suffix, or this indexing throws.
		String query = customCriteriaToQueryWithSpecialPrefix(column, specialPrefixAndQuery.getRight(), specialPrefixAndQuery.getLeft()[0], specialPrefixAndQuery.getLeft()[1]);
		setQuery(query);
	}

	public void injectCustomListCriteriaToQuery(String column, String value) {
		// A list value matches when the stored text contains it anywhere, e.g. "red" binds "%red%"
		// under LIKE.
		String subQuery = textCriteriaToQuery("CONTAINS", value);
		String query = customCriteriaToQuery(column, subQuery);
		setQuery(query);
	}

	private String customCriteriaToQuery(final String name, final String valueQuery) {
		// Custom text, rich text, boolean and list criteria all use the text wrappers, so their
		// comparison is case-insensitive through UPPER.
		return customCriteriaToQueryWithSpecialPrefix(name, valueQuery, getTextColumnPrefix(), getTextColumnSuffix());
	}

	private String customCriteriaToQueryWithSpecialPrefix(final String name, final String valueQuery, final String specialPrefix, final String specialSuffix) {
		String objectType = getObjectTypeName();
		String objectTypeId = String.valueOf(getObjectTypeId());

		// The sub-query text is built before the values are rearranged, and the rearranged list
		// has to follow the placeholder order of this text.
		String query = customQueryString(name, valueQuery, specialPrefix, specialSuffix);

		StringJoiner predicate = new StringJoiner(" ");
		// Business terms are matched on BUS_TERM_ID, every other type on ID.
		if (objectType.equals("BGM_TERM"))
			predicate.add("BUS_TERM_ID IN (" + query + ")");
		else
			predicate.add("ID IN (" + query + ")");

		// Must be computed before addValuesForCustomQuery runs, since that method decides from it
		// whether the last value is the escape character.
		escapeBound = valueQuery.contains("ESCAPE ?");
		addValuesForCustomQuery(name, objectTypeId);
		return predicate.toString();
	}

	/**
	 * Builds the comparison part of a boolean predicate and binds its value
	 */
	private String booleanCriteriaToQuery(final String value) {
		StringJoiner predicate = new StringJoiner(" ");

		// Negation flips equality, so a negated "true" criterion becomes "<> ?" with "1" bound.
		predicate.add( isNegation() ? "<>" : "=" );
		predicate.add("?");
		addValue(value);

		return predicate.toString();
	}

	/**
	 * Builds the comparison part of a text predicate for the given operator and binds its value
	 */
	private String textCriteriaToQuery(String operator, String value) {
		StringJoiner predicate = new StringJoiner(" ");

		StringBuilder valueBuilder = new StringBuilder();
		// Sanitizing applies only to pattern operators; EQUALS and DOES_NOT_EQUAL bind the value
		// as given.
		if(!operator.equals("EQUALS") && !operator.equals("DOES_NOT_EQUAL"))
			value = sanitizeValueWithUnderscore(value);

		// Each operator gets a LIKE or comparison form and a wildcard layout; negation swaps to
		// the opposite form, so a negated DOES_NOT_CONTAIN behaves like CONTAINS. Example:
		// CONTAINS "abc" without negation gives "LIKE UPPER(?)" with "%abc%" bound.
		switch(operator) {
			case "EQUALS":
				predicate.add( isNegation() ? "<>" : "=" );
				valueBuilder.append(value);
				break;
			case "DOES_NOT_EQUAL":
				predicate.add( isNegation() ? "=" : "<>" );
				valueBuilder.append(value);
				break;
			case "BEGINS_WITH":
				predicate.add( isNegation() ? "NOT LIKE" : "LIKE" );
				valueBuilder.append(value + "%");
				break;
			case "DOES_NOT_BEGIN_WITH":
				predicate.add( isNegation() ? "LIKE" : "NOT LIKE" );
				valueBuilder.append(value + "%");
				break;
			case "ENDS_WITH":
				predicate.add( isNegation() ? "NOT LIKE" : "LIKE" );
				valueBuilder.append("%" + value);
				break;
			case "DOES_NOT_END_WITH":
				predicate.add( isNegation() ? "LIKE" : "NOT LIKE" );
				valueBuilder.append("%" + value);
				break;
			case "CONTAINS":
				predicate.add( isNegation() ? "NOT LIKE" : "LIKE" );
				valueBuilder.append("%" + value + "%");
				break;
			case "DOES_NOT_CONTAIN":
				predicate.add( isNegation() ? "LIKE" : "NOT LIKE" );
				valueBuilder.append("%" + value + "%");
				break;
			default:
				// Any operator outside these eight strings fails fast, before a value is bound.
				throw new UnsupportedOperationException("Unknown text operator encountered");
		}
		// The pattern is bound before any escape value, matching the order of the two placeholders
		// in the text.
		addValue(valueBuilder.toString());
		predicate.add(getTextValuePrefix() + "?" + getTextValueSuffix());

		// ESCAPE is added only for the LIKE operators, when the sanitized value holds both a
		// wildcard and a backslash. Its value is bound after the pattern, matching placeholder
		// order.
		if( !operator.equals("EQUALS") && !operator.equals("DOES_NOT_EQUAL")
				&& (value.contains("_") || value.contains("%")) && value.contains("\\") ) {
			predicate.add("ESCAPE ? ");
			addValue("\\");
		}

		return predicate.toString();
	}

	/**
	 * Builds a full predicate comparing the column against the value with the given operator
	 */
	public void injectValueCriteriaToQuery(String column, String operator, String value) {
		// Unlike the text builder, no COALESCE and no sanitizing are applied here, and the value
		// is bound exactly as passed.
		StringJoiner predicate = new StringJoiner(" ");

		switch(operator) {
			case "EQUALS":
				// Parts are joined with spaces, giving e.g. "UPPER( CODE ) = UPPER(?)".
				predicate.add(getTextColumnPrefix());
				predicate.add(column);
				predicate.add(getTextColumnSuffix());
				predicate.add( isNegation() ? "<>" : "=" );
				predicate.add(getTextValuePrefix() + "?" + getTextValueSuffix());
				addValue(value);
				break;
			case "LIKEREGEX":
				predicate.add(getTextColumnPrefix());
				predicate.add(column);
				predicate.add(getTextColumnSuffix());
				predicate.add( isNegation() ? "NOT LIKE" : "LIKE" );
				// The bound value is concatenated in SQL between two N'...' literal pattern pieces
				// with +, so the single ? stays a plain parameter.
				predicate.add(getTextValuePrefix() + " N'[^]' + ? + N'[.|\\/?]%' " + getTextValueSuffix());
				addValue(value);
				break;
			case "LIKEREGEX_ORCL":
				// The function-call form puts negation in front as NOT REGEXP_LIKE; the regex
				// anchors the value at the start and requires a slash, a question mark or the end
				// of the text right after it.
				predicate.add( isNegation() ? "NOT REGEXP_LIKE" : "REGEXP_LIKE" );
				predicate.add("(" + getTextColumnPrefix() + column + getTextColumnSuffix()+ ","
						+ getTextValuePrefix() + "'^' || ? || '(\\/|\\?|$)'" + getTextValueSuffix() + ")");
				addValue(value);
				break;
			default:
				throw new UnsupportedOperationException("Unknown value operator encountered");
		}

		if( !predicate.toString().isEmpty() )
			setQuery(predicate.toString());
	}


	/**
	 * Must return {prefix, suffix} on the left and the comparison text on the right, binding its
	 * own values as the other builders do.
	 */
	public abstract Pair<String[], String> dateCriteriaToQuery(String operator, String value);
	public abstract String customQueryString(final String name, final String valueQuery, final String specialPrefix, final String specialSufffix);

	/**
	 * Rebuilds the value list so the bound values match the placeholders of the custom sub-query
	 */
	private void addValuesForCustomQuery(final String name, final String objectType) {
    	final String keyName = AMMObjectTypes.ADS_KEY_VALUE_ID;
    	// Looked up through the database on every call; "-1" when no catalog key value exists.
    	final String value = getKeyValueId();

    	String rdmTabColId = null;
    	// The RDM id is fetched once and bound in both halves of the sub-query.
    	if(isRdmExtendedProperty(name))
    		rdmTabColId = getRDMReferenceTableColId(name,value);

		// Save text value
    	List<Object> currentValues = getValues();
		// The text value bound by textCriteriaToQuery or booleanCriteriaToQuery, ahead of any
		// escape value, is taken off the end so it can be re-bound in the order the custom
		// sub-query expects. The list must not be empty here, or get(-1) throws.
		Object escapeValue = null;
		if (escapeBound)
			escapeValue = currentValues.remove(currentValues.size() - 1);
		// The list must hold at least one value here, the comparison value bound last by the
		// sub-query builder.
		Object lastElementValue = currentValues.get(currentValues.size() - 1);
		currentValues.remove(currentValues.size() - 1);

		// Prepare new set
		List<Object> newValues = new ArrayList<>();
		newValues.addAll(currentValues);

		// Re-insert previous values
		newValues.add(name);
		// The objectType parameter carries the numeric type id as a string, not the type name.
		newValues.add(objectType);
		newValues.add(lastElementValue);
		if (escapeValue != null)
			newValues.add(escapeValue);

		if(isRdmExtendedProperty(name))
			newValues.add(rdmTabColId);

		// Insert new values
		newValues.add(name);
		newValues.add(objectType);
		newValues.add(name);
		newValues.add(keyName);
		newValues.add(value);
		newValues.add(lastElementValue);
		if (escapeValue != null)
			newValues.add(escapeValue);

		// RDM columns/tables extra values
		if(isRdmExtendedProperty(name))
			newValues.add(rdmTabColId);

		// Replaces the list object itself, so a list reference taken earlier through getValues no
		// longer reflects later additions.
		setValues(newValues);
	}

	public String getTableName(){
		// Uppercasing lets a lower-case type name still find its registered table.
		return lookupObjectTable(getObjectTypeName().toUpperCase());
	}

	private String getKeyValueName() {
		final String objectName = getObjectTypeName();
		// Example: type name "BGM_TERM" gives the key name "BGM_TERM_CATALOGS#BGM_TERM".
		final String name = objectName + "_CATALOGS#" + objectName;
		return name;
	}

	public abstract String sanitizeValueWithUnderscore(final String value);

	private String getKeyValueId() {
		KeyValueDao keyValueDao = new KeyValueDao();
		List<KeyValue> keyValues = keyValueDao.getKeyValuesByKeyName(getKeyValueName());
		// With several matching key values, only the first one in the returned order is used.
		if(keyValues.isEmpty())
			return "-1";
		else
			return keyValues.get(0).getId()+"";
	}

	private String getRDMReferenceTableColId(String name, String catalogKeyValueId){
		KeyValueDao keyValueDao = new KeyValueDao();
		// The result is turned into a string by concatenation, whatever type the DAO returns.
		return keyValueDao.getRDMRefTabColIdForField(name,catalogKeyValueId, AMMObjectTypes.ADS_KEY_VALUE_ID)+"";
	}

	public boolean isCustomObjectTable(String tableName){
		// Compares against the same literal that lookupObjectTable falls back to.
		return tableName.equals("bg_custom_objects");
	}

	public boolean isBusinessTermType(){
		// The same name test decides between BUS_TERM_ID and ID in the custom sub-query.
		return getObjectTypeName().equals("BGM_TERM");
	}

	private boolean isBusinessPolicyType(){
		return getObjectTypeName().equals("BGM_POLICY");
	}

	private boolean isBusinessRuleType(){
		return getObjectTypeName().equals("BGM_RULE");
	}

	/**
	 * The four wrapper getters default to UPPER( and ), which make text comparisons
	 * case-insensitive; subclasses may override them, and numbers bypass them by passing empty
	 * strings.
	 */
	public String getTextColumnPrefix(){
		return "UPPER(";
	}

	public String getTextColumnSuffix(){
		return ")";
	}

	public String getTextValuePrefix(){
		return "UPPER(";
	}

	public String getTextValueSuffix(){
		return ")";
	}

	public Calendar buildForLocalDateTimeInCalendar(final String rawDateString){

		// Parsed in the JVM's default time zone; SimpleDateFormat is lenient by default, so
		// out-of-range fields roll over instead of failing.
		SimpleDateFormat fromRaw = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		try {
			Date date = fromRaw.parse(rawDateString);

			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(date);

			return calendar;
		}
		catch (ParseException e) {
			// Parse failures surface as UnsupportedOperationException, like the unknown-operator
			// cases.
			throw new UnsupportedOperationException("Unknown date format encountered");
		}
	}

	public String buildForLocalDateTimeInString(final String rawDateString){

		SimpleDateFormat fromRaw = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		// Parsing and re-formatting with the same pattern normalizes the text, e.g. a month
		// written as 3 comes back as 03.
		SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

		try {
			Date date = fromRaw.parse(rawDateString);
			final String formattedDate = targetFormat.format(date);

			return formattedDate;
		}
		catch (ParseException e) {
			throw new UnsupportedOperationException("Unknown date format encountered");
		}
	}

	protected Pair<String[], String> numberCriteriaToQuery(final String operator, final String value) {
		StringJoiner predicate = new StringJoiner(" ");

		switch(operator) {
		case "EQUALS":
			predicate.add( isNegation() ? "<>" : "=" );
			break;
		case "DOES_NOT_EQUAL":
			predicate.add( isNegation() ? "=" : "<>" );
			break;
		case "GREATER_THAN":
			// Negated range operators become their complements, e.g. GREATER_THAN negated is "<=".
			predicate.add( isNegation() ? "<=" : ">" );
			break;
		case "LESS_THAN":
			predicate.add( isNegation() ? ">=" : "<" );
			break;
		case "GREATER_THAN_OR_EQUAL_TO":
			predicate.add( isNegation() ? "<" : ">=" );
			break;
		case "LESS_THAN_OR_EQUAL_TO":
			predicate.add( isNegation() ? ">" : "<=" );
			break;
		default:
			throw new UnsupportedOperationException("Unknown number operator encountered");
		}

		predicate.add("?");
		// The value must be a whole number within int range; "3.5" or "3000000000" makes
		// Integer.parseInt throw NumberFormatException after the operator is chosen.
		addValue(Integer.parseInt(value));

		String prefix = "";
		String suffix = "";

		// Empty prefix and suffix leave the numeric column unwrapped in the custom sub-query.
		return Pair.of(new String[] {prefix, suffix}, predicate.toString());
	}
}
