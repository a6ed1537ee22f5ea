/*
 * Models one database column in a mapping model, together with a nested helper that splits
 * newline-joined column descriptions into one entry per column. A column keeps its attributes
 * mostly as raw strings, plus boolean key flags, a parent table, and a `MMMappingUtil` reference
 * shared with its `MMUUID` base. Renaming a column through `setColumnName` keeps the inherited
 * unique name equal to the column name. Per-mapping state is held in maps keyed by mapping id:
 * transformation lists are created lazily by `addTransformation`, and the copy and derived-copy
 * counters read as 0 until they are set. `AppendedColumn.parseColumns` turns one record whose
 * fields hold newline-separated values into a list of per-column string maps, carrying a field's
 * last value forward when it has fewer tokens than the column name.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class MMDBColumn extends MMUUID implements Cloneable
{

	/**
	 * Static, so one value is shared by every instance. `getPreservedId` does not read this field;
	 * it uses its own parameter of the same name.
	 */
	private static int	preserveCount = 0;

	private String id;

	private String columnName;
	private String dataType;
	private String length;
	private String precision;
	private String scale;
	private String defaultValue;

	private String definitionComments;

	private boolean primaryKeyFlag;
	private boolean foreignKeyFlag;
	private String foreignKeyTable;
	private String foreignKeyColumn;
	private String identityFlag;
	private String nullableFlag;
	private String percenNullValue;
	private String naturalKeyFlag;

	private String minValue;
	private String maxValue;
	private String columnClass;

	private boolean businessKeyFlag;
	private String logicalColumnName;
	private String columnAlias;
	private String columnComments;

	private boolean sdiFlag;
	private String sdiDescription;

	/**
	 * Plain flag that this class only stores and returns; nothing here reads it.
	 */
	private boolean copyColumnRequired = false; // default false

	/**
	 * Copy counters keyed by mapping id. A missing key means 0, because `getCopyColumnCount`
	 * substitutes 0 when the lookup returns null.
	 */
	private HashMap<String, Integer> _hmCopyColumnCount =
		new HashMap<String, Integer>(); // default 0

	/**
	 * Same scheme as the copy counters but kept separately, read through
	 * `getCopyDerviedColumnCount`, which also defaults to 0.
	 */
	private HashMap<String, Integer> _hmCopyDerviedColumnCount =
			new HashMap<String, Integer>(); // default 0

	/**
	 * Back reference to the owning table, set only through `setParentTable`; the constructor
	 * leaves it null.
	 */
	private MMDBTable parentTable;
	private MMMappingUtil _mappingUtil;

	// Transformations of this column, keyed by mapping id
	private HashMap<String, MMMappingTransformationMap>
		_hmTransformations = new HashMap<String, MMMappingTransformationMap>();

	/**
	 * Starts false and changes only through `setOrphanFlag`.
	 */
	private boolean orphanFlag = false;


	/**
	 * Passes `mappingUtil` to the superclass and also keeps its own copy for `getMappingUtil`. The
	 * name goes through `setColumnName` so that `uniqueName` is set from the start.
	 */
	public MMDBColumn(MMMappingUtil mappingUtil, String colName)
	{
		super(mappingUtil);
		_mappingUtil = mappingUtil;
		this.setColumnName(colName);
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * Any rename must go through this setter. Assigning `columnName` directly would leave the
	 * inherited `uniqueName` holding the old name.
	 */
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
		// always the unique name is the column name
		this.uniqueName = this.columnName;
	}

	/**
	 * Delegates to `toString(StringBuilder)` so both forms produce the same text.
	 */
	@Override
	public String toString() {
		StringBuilder sbu = new StringBuilder();

		this.toString(sbu);

		String strRet = sbu.toString();
		sbu = null;
		return strRet;
	}

	/**
	 * Appends without a trailing separator, so callers can build lists. For example, id "7" and
	 * column "CUST_ID" give "[7]: UUID: " followed by the inherited UUID, then ", Column Name:
	 * CUST_ID".
	 */
	public void toString(StringBuilder sbu) {
		sbu.append("[").append(this.getId())
		.append("]").append(": UUID: ").append(this.getUUID())
		.append(", Column Name: ").append(this.getColumnName());

	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getPrecision() {
		return precision;
	}
	public void setPrecision(String precision) {
		this.precision = precision;
	}
	public String getScale() {
		return scale;
	}
	/**
	 * A null or whitespace-only scale is stored as "0". Any other value is stored as given,
	 * untrimmed, so " 2 " stays " 2 ". The getter never returns null once this setter has run.
	 */
	public void setScale(String scale)
	{
		this.scale = (scale != null) ?
				((scale.trim().length() > 0) ? scale : "0" ) : "0";
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefinitionComments() {
		return definitionComments;
	}
	public void setDefinitionComments(String definitionComments) {
		this.definitionComments = definitionComments;
	}
	public String getIdentityFlag() {
		return identityFlag;
	}
	public void setIdentityFlag(String identityFlag) {
		this.identityFlag = identityFlag;
	}
	/**
	 * Parses the stored string on every call, passing false as the fallback. `getNullableFlag`
	 * still returns the raw string.
	 */
	public boolean isNullableFlag() {
		return ApplicationUtil.parseBoolean(nullableFlag, false);
	}
	public String getNullableFlag() {
		return nullableFlag;
	}
	public void setNullableFlag(String nullableFlag) {
		this.nullableFlag = nullableFlag;
	}

	/**
	 * @return the percenNullValue
	 */
	public String getPercenNullValue() {
		return percenNullValue;
	}
	/**
	 * @param percenNullValue the percenNullValue to set
	 */
	public void setPercenNullValue(String percenNullValue) {
		this.percenNullValue = percenNullValue;
	}
	/**
	 * @return the naturalKeyFlag
	 */
	public String getNaturalKeyFlag() {
		return naturalKeyFlag;
	}
	/**
	 * @param naturalKeyFlag the naturalKeyFlag to set
	 */
	public void setNaturalKeyFlag(String naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}
	/**
	 * @return the minValue
	 */
	public String getMinValue() {
		return minValue;
	}
	/**
	 * @param minValue the minValue to set
	 */
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	/**
	 * @return the maxValue
	 */
	public String getMaxValue() {
		return maxValue;
	}
	/**
	 * @param maxValue the maxValue to set
	 */
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public MMMappingUtil getMappingUtil() {
		return _mappingUtil;
	}
	public void setMappingUtil(MMMappingUtil mappingUtil) {
		this._mappingUtil = mappingUtil;
	}
	/**
	 * Reads the shared static counter rather than per-instance state.
	 */
	public static int getPreserveCount() {
		return preserveCount;
	}
	public static void setPreserveCount(int aPreserveCount) {
		preserveCount = aPreserveCount;
	}

	/**
	 * Adds an offset to the numeric id, with 0 as the parse fallback for the id. For example, id
	 * "12" with offset 100 gives 112.
	 */
	public int getPreservedId(int preserveCount) {
		return ApplicationUtil.parseInt(this.getId(), 0) + preserveCount;
	}

	/**
	 * @return the parentTable
	 */
	public MMDBTable getParentTable() {
		return parentTable;
	}

	/**
	 * @param parentTable the parentTable to set
	 */
	public void setParentTable(MMDBTable parentTable) {
		this.parentTable = parentTable;
	}

	/**
	 * `Object.clone` copies fields one by one, so a clone shares the same transformation and
	 * counter maps and the same parent table as the original. Changes made through either object
	 * are seen by both.
	 */
	@Override
	protected Object clone()
	throws CloneNotSupportedException
	{
	    return super.clone();
	}

	public boolean isOrphanFlag() {
		return orphanFlag;
	}

	public void setOrphanFlag(boolean orphanFlag) {
		this.orphanFlag = orphanFlag;
	}

	/**
	 * Returns the live map, not a copy, so callers can change this column's transformations
	 * directly.
	 */
	public HashMap<String, MMMappingTransformationMap> getTransformationsMap() {
		return _hmTransformations;
	}

	/**
	 * Returns null when no transformation was added for the mapping id. `getTransformation`
	 * substitutes an empty transformation instead.
	 */
	public MMMappingTransformationMap getTransformations(String mappingId) {
		return _hmTransformations.get(mappingId);
	}

	/**
	 * Looks up the list by the mapping's id and creates it with that mapping the first time. Later
	 * calls append, so the list keeps call order, and index 0 is the first transformation added.
	 */
	public void addTransformation(MMMapping mapping,
			MMMappingTransformation mmmTrans)
	{
		MMMappingTransformationMap mmmTransMap =
			_hmTransformations.get(mapping.getMappindId());
		if (mmmTransMap == null)
		{
			mmmTransMap = new MMMappingTransformationMap(mapping);
			_hmTransformations.put(mapping.getMappindId(), mmmTransMap);
		}
		mmmTransMap.add(mmmTrans);
	}


	public boolean isCopyColumnRequired() {
		return copyColumnRequired;
	}

	public void setCopyColumnRequired(boolean copyColumnRequired) {
		this.copyColumnRequired = copyColumnRequired;
	}

	/**
	 * Unboxes the stored Integer, or returns 0 when the mapping id has no entry.
	 */
	public int getCopyColumnCount(String mappingId) {
		Integer i = _hmCopyColumnCount.get(mappingId);
		return (i != null) ? i : 0;
	}

	/**
	 * Overwrites any earlier count for the same mapping id; it does not add to it.
	 */
	public void setCopyColumnCount(String mappingId, int copyColumnCount) {
		_hmCopyColumnCount.put(mappingId, copyColumnCount);
	}
	/**
	 * Returns the first transformation added for the mapping. When the mapping has none, it
	 * returns the shared empty transformation instead of null, so callers can use the result
	 * without a null check.
	 */
	public MMMappingTransformation getTransformation(String mappingId)
	{
		MMMappingTransformationMap mmTransMap =
			_hmTransformations.get(mappingId);
		return (mmTransMap == null) ? MMMappingTransformation.getEmptyTransformation() :
			mmTransMap.get(0);
	}
	/**
	 * Same defaulting rule as `getCopyColumnCount`, but reads the derived-copy map.
	 */
	public int getCopyDerviedColumnCount(String mappingId) {
		Integer i = _hmCopyDerviedColumnCount.get(mappingId);
		return (i != null) ? i : 0;
	}

	/**
	 * Overwrites any earlier derived count for the same mapping id.
	 */
	public void setCopyDerviedColumnCount(String mappingId, int copyDerviedColumnCount) {
		_hmCopyDerviedColumnCount.put(mappingId, copyDerviedColumnCount);
	}
	/**
	 * Finds the position of a transformation by reference (`==`), not by `equals`, and returns -1
	 * when no entry matches. The mapping id must already have a list from `addTransformation`,
	 * because the loop reads that list directly.
	 */
	public int getTransformationIndex(String mappingId,	MMMappingTransformation mmmTrans)
	{
		int ret = -1;
		for (int i = 0; i < _hmTransformations.get(mappingId).size(); i++) {
			if (_hmTransformations.get(mappingId).get(i) == mmmTrans)
			{
				return i;
			}
		}
		return ret;
	}

	/**
	 * Returns the first non-null column with a non-blank name, or null if none.
	 *
	 * @param mmdbcList
	 * @return
	 */
	public static MMDBColumn findFirstValidColumn(ArrayList<MMDBColumn> mmdbcList)
	{
		if (mmdbcList == null || mmdbcList.size() == 0) return null;
		for (MMDBColumn column : mmdbcList)
		{
			if (column == null) continue;
			// Names are trimmed before the length check, so a whitespace-only name is skipped. For
			// example, [null, "  ", "ID"] returns the third column.
			if (column.getColumnName() == null || column.getColumnName().trim().length() <= 0)
			{
				continue;
			}
			return column;
		}
		return null;

	}

	/**
	 * Holds attributes for one or more columns as newline-joined strings. The nth token of each
	 * field describes the nth column, and `parseColumns` splits them apart.
	 */
	public static class AppendedColumn
	{
		/**
		 * Per-field fallbacks: `parseColumns` uses them when a field is null and compares trimmed
		 * table and column names against theirs.
		 */
		public static final String DEFAULT_SYSTEM_NAME = "";
		public static final String DEFAULT_ENVIRONMENT_NAME = "";
		public static final String DEFAULT_TABLE_NAME = "";
		public static final String DEFAULT_ENTITY_UID = "";
        public static final String DEFAULT_TABLE_TYPE = "";
		public static final String DEFAULT_COLUMN_NAME = "";
		public static final String DEFAULT_DATATYPE = "varchar";
		public static final String DEFAULT_LENGTH = "0";
		public static final String DEFAULT_PRECISION = "0";
		public static final String DEFAULT_SCALE = "0";
		public static final String DEFAULT_XPATH = "";
        /**
         * Delimiter for the `StringTokenizer`s in `parseColumns`; each character in it counts as a
         * separator.
         */
        public static final String SEPERATOR_COLUMNS = "\n";
        public static final String DEFAULTE_TABLE_BUSINESS_ENTITY_TYPE = "";
        public static final String DEFAULTE_ENV_BUSINESS_ENTITY_TYPE = "";
		private String systemName;
		private String environmentName;
		private String tableName;
		private String entityUid;
        private String tableType;
        private String columnName;
		private String dataType;
		private String length;
		private String precision;
		private String scale;
		private String xpath = DEFAULT_XPATH;
        private String tabBusinessEntityType;
        private String envBusinessEntityType;

		/**
		 * Short form for callers without xpath, entity or table-type data. It fills those fields
		 * and both business-entity types with defaults through the full constructor.
		 */
		public AppendedColumn(
				String systemName,
				String environmentName,
				String tableName,
				String columnName,
				String dataType,
				String length,
				String precision,
				String scale)
		{
			this(systemName,
					environmentName,
					tableName,
					columnName,
					dataType,
					length,
					precision,
					scale,
					DEFAULT_XPATH,
					"",
					"",
					DEFAULTE_TABLE_BUSINESS_ENTITY_TYPE,
					DEFAULTE_ENV_BUSINESS_ENTITY_TYPE);
		}

		/**
		 * Stores every argument as given, with no trimming or null defaulting; `parseColumns`
		 * applies those rules later.
		 */
		public AppendedColumn(
				String systemName,
				String environmentName,
				String tableName,
				String columnName,
				String dataType,
				String length,
				String precision,
				String scale,
				String xpath,
                String entityUid,
                String tableType,
                String tabBusinessEntityType,
                String envBusinessEntityType)
		{
			this.systemName = systemName;
			this.environmentName = environmentName;
			this.tableName = tableName;
			this.columnName = columnName;
			this.dataType = dataType;
			this.length = length;
			this.precision = precision;
			this.scale = scale;
			this.xpath = xpath;
            this.entityUid = entityUid;
            this.tableType = tableType;
            this.tabBusinessEntityType = tabBusinessEntityType;
            this.envBusinessEntityType = envBusinessEntityType;
		}

		public String getSystemName()
		{
			return systemName;
		}
		public void setSystemName(String systemName)
		{
			this.systemName = systemName;
		}
		public String getEnvironmentName()
		{
			return environmentName;
		}
		public void setEnvironmentName(String environmentName)
		{
			this.environmentName = environmentName;
		}
		public String getTableName()
		{
			return tableName;
		}
		public void setTableName(String tableName)
		{
			this.tableName = tableName;
		}
		public String getColumnName()
		{
			return columnName;
		}
		public void setColumnName(String columnName)
		{
			this.columnName = columnName;
		}
		public String getDataType()
		{
			return dataType;
		}
		public void setDataType(String dataType)
		{
			this.dataType = dataType;
		}
		public String getLength()
		{
			return length;
		}
		public void setLength(String length)
		{
			this.length = length;
		}
		public String getPrecision()
		{
			return precision;
		}
		public void setPrecision(String precision)
		{
			this.precision = precision;
		}
		public String getScale()
		{
			return scale;
		}
		public void setScale(String scale)
		{
			this.scale = scale;
		}
		/**
		 * @return the xpath
		 */
		public String getXpath()
		{
			return xpath;
		}
		/**
		 * @param xpath the xpath to set
		 */
		public void setXpath(String xpath)
		{
			this.xpath = xpath;
		}
		/**
         * @return the entityUid
         */
        public String getEntityUid() {
            return entityUid;
        }

        /**
         * @param entityUid the entityUid to set
         */
        public void setEntityUid(String entityUid) {
            this.entityUid = entityUid;
        }

        /**
         * @return the tableType
         */
        public String getTableType() {
            return tableType;
        }

        /**
         * @param tableType the tableType to set
         */
        public void setTableType(String tableType) {
            this.tableType = tableType;
        }

        /**
         * @return the tabBusinessEntityType
         */
        public String getTabBusinessEntityType() {
            return tabBusinessEntityType;
        }

        /**
         * @param tabBusinessEntityType the tabBusinessEntityType to set
         */
        public void setTabBusinessEntityType(String tabBusinessEntityType) {
            this.tabBusinessEntityType = tabBusinessEntityType;
        }

        /**
         * @return the envBusinessEntityType
         */
        public String getEnvBusinessEntityType() {
            return envBusinessEntityType;
        }

        /**
         * @param envBusinessEntityType the envBusinessEntityType to set
         */
        public void setEnvBusinessEntityType(String envBusinessEntityType) {
            this.envBusinessEntityType = envBusinessEntityType;
        }

        //This method is utility to duplicate the same token given "count" times
		// When +ve  number is passed the first token is appended (+ve #no_of_times)
		// When -ve  number is passed that many trailing tokens are removed.
		public static String
			replicateToken(String tokenStr, String seperator, int count)
		{
			StringBuilder sbu = null;
			if (count > 0) {
				sbu = new StringBuilder();
				// `String.split` treats the separator as a regular expression, so it must be
				// escaped if it contains regex metacharacters. A newline matches literally.
				String[] strArr = tokenStr.split(seperator);
				String repToken = "";
				if (strArr.length > 0) {
					repToken = strArr[0];
				}
				// Positive count example: "A\nB", "\n", 2 gives "A\nB\nA\nA", because the first
				// token is repeated after the whole original string.
				sbu.append(tokenStr);
                for (int i = 0; i < count; i++) {
                    sbu.append(seperator).append(repToken);
                }
			}
			else if (count < 0) {
				// Negative count example: "A\nB\nC", "\n", -1 keeps 3 - 1 = 2 tokens and gives
				// "A\nB".
				count = count * -1;
				sbu = new StringBuilder();
				String[] strArr = tokenStr.split(seperator);
				// Turns the count into the number of tokens to keep. If that is zero or less, the
				// loop never runs and the result is an empty string.
				count = strArr.length - count;
				for (int i = 0; i < count; i++) {
					sbu.append(strArr[i]);
					// Writes the separator only between kept tokens, so the result has no trailing
					// separator.
					if (i + 1 < count) {
                        sbu.append(seperator);
                    }
				}
			}

			// The builder is still null only when count is 0, and then the input is returned
			// unchanged.
			if (sbu == null) {
                return tokenStr;
            }
			String strRet = sbu.toString();
			sbu = null;
			return strRet;
		}

		/*
		 * Splits the newline separated values into one map per column token.
		 * When a value has fewer tokens than the column name, its last token
		 * is reused for the remaining columns.
		 */
		public static ArrayList<HashMap<String, String>> parseColumns(AppendedColumn column)
		{
			String systemName = column.getSystemName();
			String environmentName = column.getEnvironmentName();
			String tableName = column.getTableName();
			String entityUid = column.getEntityUid();
			String tableType = column.getTableType();
			String columnName = column.getColumnName();
			String dataType = column.getDataType();
			String length = column.getLength();
			String precision = column.getPrecision();
			String scale = column.getScale();
			String xpath = column.getXpath();
			String tabBusinessEntityType = column.getTabBusinessEntityType();
			String envBusinessEntityType = column.getEnvBusinessEntityType();
			
			// Null fields get their defaults. Other fields are trimmed here, and each value seeds
			// the carry-forward value the loop uses once that field's tokenizer runs out.
			String lastSystemName = (systemName == null) ? DEFAULT_SYSTEM_NAME : systemName.trim();
			String lastEnvironmentName = (environmentName == null) ? DEFAULT_ENVIRONMENT_NAME : environmentName.trim();
			String lastTableName = (tableName == null) ? DEFAULT_TABLE_NAME : tableName.trim();
			String lastEntityUid = (entityUid == null) ? DEFAULT_ENTITY_UID : entityUid.trim();
			String lastTableType = (tableType == null) ? DEFAULT_TABLE_TYPE : tableType.trim();
			String lastColumnName = (columnName == null) ? DEFAULT_COLUMN_NAME : columnName.trim();
			String lastDataType = (dataType == null) ? DEFAULT_DATATYPE : dataType.trim();
			String lastLength = (length == null) ? DEFAULT_LENGTH : length.trim();
			String lastPrecision = (precision == null) ? DEFAULT_PRECISION : precision.trim();
			String lastScale = (scale == null) ? DEFAULT_SCALE : scale.trim();
			// Xpath is the only field not trimmed at this stage.
			String lastXpath = (xpath == null) ? DEFAULT_XPATH : xpath;
			String lastTabBusinessEntityType = (tabBusinessEntityType == null) ?
					DEFAULTE_TABLE_BUSINESS_ENTITY_TYPE : tabBusinessEntityType.trim();			
			String lastEnvBusinessEntityType = (envBusinessEntityType == null) ?
					DEFAULTE_ENV_BUSINESS_ENTITY_TYPE : envBusinessEntityType.trim();			
			
			ArrayList<HashMap<String, String>> alRet = new ArrayList<HashMap<String, String>>();

			// Stops before tokenizing when the trimmed table or column name equals its default.
			// Because of this, `tableName` and `columnName` are known to be non-null when they are
			// passed straight to their tokenizers below.
			if ((lastTableName.equals(DEFAULT_TABLE_NAME)) ||
				(lastColumnName.equals(DEFAULT_COLUMN_NAME)) )
			{
				return alRet;
			}

			// Each tokenizer is built on the untrimmed original, or on the default when the field
			// is null. `StringTokenizer` skips empty tokens, so "A\n\nB" yields two tokens, not
			// three.
			StringTokenizer stkSystem = new StringTokenizer((systemName == null) ? lastSystemName : systemName, SEPERATOR_COLUMNS);
			StringTokenizer stkEnvironment = new StringTokenizer((environmentName == null) ? lastEnvironmentName : environmentName, SEPERATOR_COLUMNS);
			StringTokenizer stkTable = new StringTokenizer(tableName, SEPERATOR_COLUMNS);
			StringTokenizer stkEntityUid = new StringTokenizer((entityUid == null) ? lastEntityUid : entityUid, SEPERATOR_COLUMNS);
			StringTokenizer stkTableType = new StringTokenizer((tableType == null) ? lastTableType : tableType, SEPERATOR_COLUMNS);
			StringTokenizer stkColumn = new StringTokenizer(columnName, SEPERATOR_COLUMNS);
			StringTokenizer stkDatatype = new StringTokenizer((dataType == null) ? lastDataType : dataType, SEPERATOR_COLUMNS);
			StringTokenizer stkLength = new StringTokenizer((length == null) ? lastLength : length, SEPERATOR_COLUMNS);
			StringTokenizer stkPrecision = new StringTokenizer((precision == null) ? lastPrecision : precision, SEPERATOR_COLUMNS);
			StringTokenizer stkScale = new StringTokenizer((scale == null) ? lastScale : scale, SEPERATOR_COLUMNS);
			StringTokenizer stkXpath = new StringTokenizer((xpath == null) ? lastXpath : xpath, SEPERATOR_COLUMNS);
            StringTokenizer stkTabBusinessEntityType = new StringTokenizer((tabBusinessEntityType == null) ? lastTabBusinessEntityType : tabBusinessEntityType, SEPERATOR_COLUMNS);
            StringTokenizer stkEnvBusinessEntityType = new StringTokenizer((envBusinessEntityType == null) ? lastEnvBusinessEntityType : envBusinessEntityType, SEPERATOR_COLUMNS);

			// The column-name tokens drive the loop, giving one map per column token. Extra tokens
			// in any other field are ignored.
			while (stkColumn.hasMoreTokens())
			{
				HashMap<String, String> hm = new HashMap<String, String>();

				// Example: system "S1", column "A\nB" gives S1 for both maps, because the second
				// pass finds no token and keeps the previous value.
				lastSystemName =
					(stkSystem.hasMoreTokens() ? stkSystem.nextToken() : lastSystemName);
				lastEnvironmentName =
					(stkEnvironment.hasMoreTokens() ? stkEnvironment.nextToken() : lastEnvironmentName);
				lastTableName =
					(stkTable.hasMoreTokens() ? stkTable.nextToken() : lastTableName);
				lastEntityUid =
	                (stkEntityUid.hasMoreTokens() ? stkEntityUid.nextToken() : lastEntityUid);
	            lastTableType =
	                (stkTableType.hasMoreTokens() ? stkTableType.nextToken() : lastTableType);
				// Always takes a token here, since the loop condition already checked that
				// `stkColumn` has one.
				lastColumnName =
					(stkColumn.hasMoreTokens() ? stkColumn.nextToken() : lastColumnName);
				lastDataType =
					(stkDatatype.hasMoreTokens() ? stkDatatype.nextToken() : lastDataType);
				lastLength =
					(stkLength.hasMoreTokens() ? stkLength.nextToken() : lastLength);
				lastPrecision =
					(stkPrecision.hasMoreTokens() ? stkPrecision.nextToken() : lastPrecision);
				lastScale =
					(stkScale.hasMoreTokens() ? stkScale.nextToken() : lastScale);
				// Xpath tokens are kept as read, with whitespace intact, as are the entity uid and
				// table type tokens.
				lastXpath = (stkXpath.hasMoreTokens() ? stkXpath.nextToken() : lastXpath);
                lastTabBusinessEntityType = (stkTabBusinessEntityType.hasMoreTokens() ? 
                        stkTabBusinessEntityType.nextToken() : lastTabBusinessEntityType);
                lastEnvBusinessEntityType = (stkEnvBusinessEntityType.hasMoreTokens() ?
                        stkEnvBusinessEntityType.nextToken() : lastEnvBusinessEntityType);

                // Trims again after tokenizing because tokens come from the untrimmed strings; for
                // example, "T1 \nT2" would otherwise store "T1 ".
                lastSystemName = lastSystemName.trim();
				lastEnvironmentName = lastEnvironmentName.trim();
				lastTableName = lastTableName.trim();
				lastColumnName = lastColumnName.trim();
				lastDataType = lastDataType.trim();
				lastLength = lastLength.trim();
				lastPrecision = lastPrecision.trim();
				lastScale = lastScale.trim();
	            lastTabBusinessEntityType = lastTabBusinessEntityType.trim();
	            lastEnvBusinessEntityType = lastEnvBusinessEntityType.trim();

				// These key strings must match what readers of the maps look up, including
				// "PRECSION_NAME" exactly as spelled.
				hm.put("SYSTEM_NAME", lastSystemName);
				hm.put("ENVIRONMENT_NAME", lastEnvironmentName);
				hm.put("TABLE_NAME", lastTableName);
				hm.put("ENTITY_UID", lastEntityUid);
	            hm.put("TABLE_TYPE", lastTableType);
				hm.put("COLUMN_NAME", lastColumnName);
				hm.put("DATATYPE_NAME", lastDataType);
				hm.put("LENGTH_NAME", lastLength);
				hm.put("PRECSION_NAME", lastPrecision);
				hm.put("SCALE_NAME", lastScale);
				hm.put("XPATH_NAME", lastXpath);
	            hm.put("TABLE_BUSINESS_ENTITY_TYPE", lastTabBusinessEntityType);
	            hm.put("ENV_BUSINESS_ENTITY_TYPE", lastEnvBusinessEntityType);

				alRet.add(hm);
			}
			return alRet;
		}


        /**
         * Splits only when the system name contains a newline, counting newlines with
         * `MMMappingUtil.countWordOccurence`. There is no carry-forward: fields must line up, or
         * the whole record becomes a single entry.
         */
        private ArrayList<HashMap<String, String>> parseColumns_Old(AppendedColumn column)
	    {
		    String systemName = column.getSystemName();
		    String environmentName = column.getEnvironmentName();
		    String tableName = column.getTableName();
		    String columnName = column.getColumnName();
		    String dataType = column.getDataType();
		    String length = column.getLength();
			String precision = column.getPrecision();
			String scale = column.getScale();

	        ArrayList<HashMap<String, String>> alRet = new ArrayList<HashMap<String, String>>();
	        // check if its appended columns
		    int systemCount = 0;
			int environmentCount = 0;
			int tableCount = 0;
			int columnCount = 0;
			int datatypeCount = 0;
			int lengthCount = 0;
			int precisionCount = 0;
			int scaleCount = 0;

			// The system-name count decides the path. With no newline in the system name, the else
			// branch returns one map, even if other fields contain newlines.
			systemCount = MMMappingUtil.countWordOccurence(systemName, "\n");

			if (systemCount > 0)
			{
				// ok it could be an apended column structure
				environmentCount = MMMappingUtil.countWordOccurence(environmentName, "\n");
				tableCount = MMMappingUtil.countWordOccurence(tableName, "\n");
				columnCount = MMMappingUtil.countWordOccurence(columnName, "\n");
				datatypeCount = MMMappingUtil.countWordOccurence(dataType, "\n");
				lengthCount = MMMappingUtil.countWordOccurence(length, "\n");
				precisionCount = MMMappingUtil.countWordOccurence(precision, "\n");
				scaleCount = MMMappingUtil.countWordOccurence(scale, "\n");

				// Compares system, environment, table, column and data type only. Length,
				// precision and scale are allowed to differ because they are padded below.
				if ((systemCount != environmentCount) ||
					(environmentCount != tableCount) ||
					(tableCount != columnCount) ||
					(columnCount != datatypeCount))
				{
					// all the columns should have same number of item. If not
					// the entire string should be considered as single entry
					HashMap<String,String> hm = new HashMap<String,String>();
					hm.put("SYSTEM_NAME", ApplicationUtil.trimNewLine(systemName));
					hm.put("ENVIRONMENT_NAME", ApplicationUtil.trimNewLine(environmentName));
					hm.put("TABLE_NAME", ApplicationUtil.trimNewLine(tableName));
					hm.put("COLUMN_NAME", ApplicationUtil.trimNewLine(columnName));
					hm.put("DATATYPE_NAME", ApplicationUtil.trimNewLine(dataType));
					hm.put("LENGTH_NAME", ApplicationUtil.trimNewLine(length));
					hm.put("PRECSION_NAME", ApplicationUtil.trimNewLine(precision));
					hm.put("SCALE_NAME", ApplicationUtil.trimNewLine(scale));

					alRet.add(hm);

					return alRet;
				}

				StringTokenizer stkSystem = new StringTokenizer(systemName, "\n");
				StringTokenizer stkEnvironment = new StringTokenizer(environmentName, "\n");
				StringTokenizer stkTable = new StringTokenizer(tableName, "\n");
				StringTokenizer stkColumn = new StringTokenizer(columnName, "\n");
				StringTokenizer stkDatatype = new StringTokenizer(dataType, "\n");
				// this will handle the length and precision and scale
				if (lengthCount != systemCount) {
                    length =
                        replicateToken((length != null && length.trim().length() == 0) ? "0" : length,
                                "\n", systemCount - lengthCount);
                }
				if (precisionCount != systemCount) {
                    precision =
                        replicateToken((precision != null && precision.trim().length() == 0) ? "0"
                                : precision, "\n", systemCount - precisionCount);
                }
				if (scaleCount != systemCount) {
                    scale =
                        replicateToken((scale != null && scale.trim().length() == 0) ? "0" : scale,
                                "\n", systemCount - scaleCount);
                }
				// After padding, these tokenizers have as many tokens as the system tokenizer, as
				// long as each value was non-blank.
				StringTokenizer stkLength = new StringTokenizer(length, "\n");
				StringTokenizer stkPrecision = new StringTokenizer(precision, "\n");
				StringTokenizer stkScale = new StringTokenizer(scale, "\n");

	            // Calls `nextToken` on every tokenizer without checking it first, relying on the
	            // matching newline counts checked above. Only length, precision and scale are
	            // trimmed.
	            while (stkColumn.hasMoreTokens())
				{
	                HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("SYSTEM_NAME", stkSystem.nextToken());
					hm.put("ENVIRONMENT_NAME", stkEnvironment.nextToken());
					hm.put("TABLE_NAME", stkTable.nextToken());
					hm.put("COLUMN_NAME", stkColumn.nextToken());
					hm.put("DATATYPE_NAME", stkDatatype.nextToken());
					hm.put("LENGTH_NAME", stkLength.nextToken().trim());
					hm.put("PRECSION_NAME", stkPrecision.nextToken().trim());
					hm.put("SCALE_NAME", stkScale.nextToken().trim());

					alRet.add(hm);
	            }
			}
			else
			{
				// No newline in the system name means one column, so each field is stored whole
				// after `ApplicationUtil.trimNewLine`.
				HashMap<String,String> hm = new HashMap<String,String>();
				hm.put("SYSTEM_NAME", ApplicationUtil.trimNewLine(systemName));
				hm.put("ENVIRONMENT_NAME", ApplicationUtil.trimNewLine(environmentName));
				hm.put("TABLE_NAME", ApplicationUtil.trimNewLine(tableName));
				hm.put("COLUMN_NAME", ApplicationUtil.trimNewLine(columnName));
				hm.put("DATATYPE_NAME", ApplicationUtil.trimNewLine(dataType));
				hm.put("LENGTH_NAME", ApplicationUtil.trimNewLine(length));
				hm.put("PRECSION_NAME", ApplicationUtil.trimNewLine(precision));
	            hm.put("SCALE_NAME", ApplicationUtil.trimNewLine(scale));

				alRet.add(hm);
			}

	        return alRet;
	    }
	}

    /**
     * @return the columnClass
     */
    public String getColumnClass()
    {
        return columnClass;
    }

    /**
     * @param columnClass the columnClass to set
     */
    public void setColumnClass(String columnClass)
    {
        this.columnClass = columnClass;
    }

    public boolean isPrimaryKey()
    {
    	return this.primaryKeyFlag;
    }

    /**
     * String overload converts the value through `ApplicationUtil.parseBooleanPossible`; the
     * boolean overload below stores its value directly.
     */
    public void setPrimaryKeyFlag(String primaryKeyFlag)
    {
    	this.primaryKeyFlag = ApplicationUtil.parseBooleanPossible(primaryKeyFlag);
    }
    public void setPrimaryKeyFlag(boolean primaryKeyFlag)
    {
    	this.primaryKeyFlag = primaryKeyFlag;
    }

    public boolean isforeignKey()
    {
    	return foreignKeyFlag;
    }
    /**
     * Converts the string the same way as `setPrimaryKeyFlag(String)`.
     */
    public void setForeignKeyFlag(String foreignKeyFlag)
    {
    	this.foreignKeyFlag =
    		ApplicationUtil.parseBooleanPossible(foreignKeyFlag);
    }

    public void setForeignKeyFlag(boolean foreignKeyFlag)
    {
    	this.foreignKeyFlag = foreignKeyFlag;
    }


	/**
	 * @return the foreignKeyTable
	 */
	public String getForeignKeyTable() {
		return foreignKeyTable;
	}


	/**
	 * @param foreignKeyTable the foreignKeyTable to set
	 */
	public void setForeignKeyTable(String foreignKeyTable) {
		this.foreignKeyTable = foreignKeyTable;
	}


	/**
	 * @return the foreignKeyColumn
	 */
	public String getForeignKeyColumn() {
		return foreignKeyColumn;
	}


	/**
	 * @param foreignKeyColumn the foreignKeyColumn to set
	 */
	public void setForeignKeyColumn(String foreignKeyColumn) {
		this.foreignKeyColumn = foreignKeyColumn;
	}

    public boolean isBusinessKeyFlag() {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(boolean businessKeyFlag) {
        this.businessKeyFlag = businessKeyFlag;
    }

    /**
     * @return the logicalColumnName
     */
    public String getLogicalColumnName() {
        return logicalColumnName;
    }

    /**
     * @param logicalColumnName the logicalColumnName to set
     */
    public void setLogicalColumnName(String logicalColumnName) {
        this.logicalColumnName = logicalColumnName;
    }

    /**
     * @return the columnAlias
     */
    public String getColumnAlias() {
        return columnAlias;
    }

    /**
     * @param columnAlias the columnAlias to set
     */
    public void setColumnAlias(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    /**
     * @return the columnComments
     */
    public String getColumnComments() {
        return columnComments;
    }

    /**
     * @param columnComments the columnComments to set
     */
    public void setColumnComments(String columnComments) {
        this.columnComments = columnComments;
    }

    public boolean isSDIFlag() {
        return sdiFlag;
    }

    public void setSDIFlag(boolean sdiFlag)
    {
        this.sdiFlag = sdiFlag;
    }

    public String getSDIDescription() {
        return sdiDescription;
    }

    public void setSDIDescription(String sdiDescription)
    {
        this.sdiDescription = sdiDescription;
    }

    /**
     * This column's own xpath, separate from `AppendedColumn.xpath`; it is read and written only
     * through `getXPath` and `setXPath`.
     */
    private String xpath;

    /**
     * @return the xpath
     */
    public String getXPath() {
        return xpath;
    }

    /**
     * @param xpath the xpath to set
     */
    public void setXPath(String xpath){
        this.xpath = xpath;
    }
}
