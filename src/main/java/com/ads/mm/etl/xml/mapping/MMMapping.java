/*
 * Models one mapping as its info, its transformations, source, target and support system maps, a
 * preserved-id table and a free-form key/value map. Column lookups and source clubbing work on the
 * system maps held by the shared MMMappingUtil, not on this object's own map fields. Orphan
 * filling gives each transformation that has valid columns on only one side a cloned counterpart
 * column, attached to the first table of a named source environment. Clubbing swaps the util's
 * source systems for a one-table tree holding every source column, and keeps the original so that
 * unclubbing can restore it and repoint the columns.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MMMapping extends MMUUID {
	private static final Logger logger = LogManager.getLogger(MMMapping.class.getName());;

	/**
	 * These three maps are built in the constructor; lookups and clubbing read the util's maps
	 * instead.
	 */
	private MMSystemMap _sourceSystems;
	private MMSystemMap _targetSystems;
	private MMSystemMap _supportSystems;
	private MMMappingInfo _mappingInfo;
	private MMMappingTransformationMap _transformations;
	private MMMappingUtil mappingUtil;

	/**
	 * Maps a caller-supplied index to a unique id, which is drawn from the util counter once and
	 * then reused.
	 */
	private HashMap<Integer, Integer> _hmPreservedIdMap = new HashMap<Integer, Integer>();

	/**
	 * Tracks whether the util currently holds the clubbed source tree; both club methods act only
	 * when the requested mode differs from this flag.
	 */
	private boolean sourceClubbed = false;
	private MMSystemMap _unclubbedSourceSystems = null;
	private MMSystemMap _clubbedSourceSystems = null;
	
	private boolean useSQLExtractQuery = false;

	private Object userData;
	private HashMap<String, String> hmKeyValues = new HashMap<String, String>();


	/**
	 * Info and transformations get a back-reference to this mapping, and the three system maps
	 * share the same util.
	 */
	public MMMapping(MMMappingUtil mmmUtil) {
		super(mmmUtil);
		mappingUtil = mmmUtil;
		_mappingInfo = new MMMappingInfo(this);
		_transformations = new MMMappingTransformationMap(this);
		_sourceSystems = new MMSystemMap(mappingUtil);
		_targetSystems = new MMSystemMap(mappingUtil);
		_supportSystems = new MMSystemMap(mappingUtil);
	}

	@Override
	public String toString() {
		StringBuilder sbu = new StringBuilder();
		// A failure while rendering is logged as a warning and the text built so far is returned;
		// support systems are not printed.
		try {
			sbu.append("\n");
			getMappingInfo().toString(sbu);
			sbu.append("Source Systems: ").append(getSourceSystems().toString()).append("\n");
			sbu.append("Target Systems: ").append(getTargetSystems().toString()).append("\n");
			sbu.append("Transformations: ").append(getTransformations().toString()).append("\n");
		} catch(Exception e) { logger.warn(e.getMessage()); }
		String strRet = sbu.toString(); sbu = null;
		return strRet;
	}

	
	//get methods
	public String getMappindId(){
		// Returns the same text as getMappingId.
		return getMappingInfo().getMappingId()+"";
	}
	
	public String getMappingId(){
		// Appending "" turns the id into text, so an id of 12 gives "12".
		return getMappingInfo().getMappingId()+"";
	}
	public MMMappingInfo getMappingInfo() {
		return _mappingInfo;
	}

	public void setMappingInfo(MMMappingInfo mappingInfo) {
		_mappingInfo = mappingInfo;
	}

	public MMSystemMap getSourceSystems() {
		return _sourceSystems;
	}

	public MMSystemMap getTargetSystems() {
		return _targetSystems;
	}

	public MMMappingTransformationMap getTransformations() {
		return _transformations;
	}

	
	//set methods
	public void setTransformations(MMMappingTransformationMap transformations) {
		_transformations = transformations;
	}

	public MMMappingUtil getMappingUtil() {
		return mappingUtil;
	}

	/**
	 * Replaces the util used by later lookups and clubbing; the system maps already built keep the
	 * util they were created with.
	 */
	public void setMappingUtil(MMMappingUtil mappingUtil) {
		this.mappingUtil = mappingUtil;
	}

	/**
	 * The first call for an index takes the next unique count and stores it, so if index 5 first
	 * gets 40, every later call for 5 returns 40.
	 */
	public int getPreservedId(int index) {
		Integer indexVal = _hmPreservedIdMap .get(index);
		int newIndex;
		if(indexVal == null) {
			newIndex = getMappingUtil().incrementUniqueCount();
			_hmPreservedIdMap.put(index, newIndex);
			return newIndex;
		} else {
			return indexVal.intValue();
		}
	}
	
	
	// orphan transformation related
	public void fillOrphanTransformations() throws Exception {
		MMDBTable mmdbDefaultTable = getDefaultTableForOrphanTransformations();
		if(mmdbDefaultTable == null) return;
		for(MMMappingTransformation mmmTrans: _transformations) { 
			if((MMDBColumn.findFirstValidColumn(mmmTrans.getInputColumns()) == null) && (MMDBColumn.findFirstValidColumn(mmmTrans.getOutputColumns()) != null)) {
				// Takes element 0 of the list, which need not be the valid column the check found.
				MMDBColumn mmdbTargetColumn =  (MMDBColumn) mmmTrans.getOutputColumns().get(0);
				MMDBColumn mmdbSourceColumn = null;
				try {
					mmdbSourceColumn = (MMDBColumn) mmdbTargetColumn.clone();
				} catch(Exception e) {
					logger.warn("Couldnot morph Target Column in Orphan Transformation");
					continue;
				}
				mmdbSourceColumn.setOrphanFlag(true);
				MMDBTable mmdbSourceTable = this.findOrphanTransformationTable(mmmTrans);
				if(mmdbSourceTable == null) mmdbSourceTable = mmdbDefaultTable;
				mmdbSourceTable.addOrphanColumn(mmdbSourceColumn);
				mmdbSourceTable.setColumnDerived(true);
				mmdbSourceTable.getParentEnvironment().setColumnDerived(true);
				mmdbSourceColumn.setParentTable(mmdbSourceTable);
				mmmTrans.setOrphanColumn(mmdbSourceColumn);
			} else if((MMDBColumn.findFirstValidColumn(mmmTrans.getInputColumns()) != null) && (MMDBColumn.findFirstValidColumn(mmmTrans.getOutputColumns()) == null)) {
				// Element 0 of the input list is cloned, whichever column passed the validity
				// check.
				MMDBColumn mmdbSourceColumn =  (MMDBColumn) mmmTrans.getInputColumns().get(0);
				MMDBColumn mmdbTargetColumn = null;
				try {
					mmdbTargetColumn = (MMDBColumn) mmdbSourceColumn.clone();
				} catch(Exception e) {
					logger.warn("Couldnot morph Source Column in Orphan Transformation");
					continue;
				}
				mmdbTargetColumn.setOrphanFlag(true);
				MMDBTable mmdbTargetTable = this.findOrphanTransformationTable(mmmTrans);
				if(mmdbTargetTable == null) mmdbTargetTable = mmdbDefaultTable;
				mmdbTargetTable.addOrphanColumn(mmdbTargetColumn);
				mmdbTargetColumn.setParentTable(mmdbTargetTable);
				mmmTrans.setOrphanColumn(mmdbTargetColumn);
			} 
		}
	}
	
	
	/**
	 * Walks the source systems in map order, skips null systems and environments whose names are
	 * blank, and returns the first non-null table, or null when there is none.
	 */
	private MMDBTable getDefaultTableForOrphanTransformations() {
		for(MMDBSystem mmdbSystem : this.getSourceSystems().values()) {
			if(mmdbSystem == null) continue;
			for(MMDBEnvironment mmdbEnvironment: mmdbSystem.getEnvironmentMap().values()) {
				if(mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) continue;
				for(MMDBTable mmdbTable: mmdbEnvironment.getTableMap().values()) {
					if(mmdbTable == null) continue;
					return mmdbTable;
				}
			}
		}

		return null;
	}

	private MMDBTable findOrphanTransformationTable(MMMappingTransformation mmmTrans) {
		return null;
	}


	/**
	 * Clubbing happens only on a switch from off to on, and restoring only from on to off; a
	 * repeated mode just rewrites the flag. With one table or none, the current map is saved as
	 * the unclubbed map and left in place. Otherwise a new system is named after the system of the
	 * first valid table, with one environment copying that table's connection settings and one
	 * table of the same name, and every source column is moved into that table.
	 */
	public void clubSourceSystems(boolean mode) {
		if(!sourceClubbed && mode) {
			if(_clubbedSourceSystems != null) {
				mappingUtil.setSourceSystems(_clubbedSourceSystems);
			} else {
				if(mappingUtil.getSourceSystems().getTablesCount() <= 1) { // else only club if count > 1
					_unclubbedSourceSystems = mappingUtil.getSourceSystems();
				} else {
					MMSystemMap tmpSystemMap = new MMSystemMap(mappingUtil);
					MMDBSystem tmpMMDBSystem = null;
					MMDBEnvironment tmpMMDBEnvironment = null;
					MMDBTable tmpMMDBTable = null;

					MMDBSystem mmdbSystem = null;
					MMDBEnvironment mmdbEnvironment = null;
					MMDBTable mmdbTable = null;
					MMDBColumn mmdbColumn = null;

					mmdbTable= findFirstValidTable();

					// When no valid table is found, the new system map stays empty and is still
					// installed below.
					if( mmdbTable != null){
						tmpSystemMap = new MMSystemMap(mappingUtil);
						tmpMMDBSystem = new MMDBSystem(mappingUtil, mmdbTable.getParentEnvironment().getParentSystem().getSystemName());
						
						
						mmdbEnvironment = mmdbTable.getParentEnvironment();
						tmpMMDBEnvironment = tmpMMDBSystem.addEnvironment(mmdbEnvironment.getEnvironmentName());

						tmpMMDBEnvironment.setEnvironmentName(mmdbEnvironment.getEnvironmentName());
						tmpMMDBEnvironment.setHostAddress(mmdbEnvironment.getHostAddress());
						tmpMMDBEnvironment.setHostPort(mmdbEnvironment.getHostPort());
						tmpMMDBEnvironment.setDBMSName(mmdbEnvironment.getDBMSName());
						tmpMMDBEnvironment.setDBMSType(mmdbEnvironment.getDBMSType());
						tmpMMDBEnvironment.setDBMSSchema(mmdbEnvironment.getDBMSSchema());
						tmpMMDBEnvironment.setDbUserName(mmdbEnvironment.getDbUserName());
						tmpMMDBEnvironment.setDbPassword(mmdbEnvironment.getDbPassword());
						tmpMMDBEnvironment.setDbURL(mmdbEnvironment.getDbURL());
						tmpMMDBEnvironment.setDbDriver(mmdbEnvironment.getDbDriver());
						tmpMMDBEnvironment.setParentSystem(mmdbEnvironment.getParentSystem());
						
						//Add tables to Master Sub Tree
						tmpMMDBTable = tmpMMDBEnvironment.addTable(mmdbTable.getTableName());
						// The new environment ends up parented by the new system, replacing the
						// original system set just above.
						tmpMMDBEnvironment.setParentSystem(tmpMMDBSystem);
						
						tmpSystemMap.addSystem(tmpMMDBSystem);
						
						
						// Columns are moved, not copied: each one's parent is repointed to the
						// master table, which is why unclubbing must restore parents.
						clubAllColumnsIntoTable(mappingUtil.getSourceSystems(), tmpMMDBTable);	

						}

					// The original map is kept before the swap so that turning clubbing off can
					// put it back.
					_unclubbedSourceSystems = mappingUtil.getSourceSystems();
					mappingUtil.setSourceSystems(tmpSystemMap);
				}
			}
		} else if(sourceClubbed && !mode) {
			// Parents are restored first because clubbing repointed every column to the master
			// table.
			restoreColumnParents(_unclubbedSourceSystems);
			mappingUtil.setSourceSystems(_unclubbedSourceSystems);
		}
		
		// Set to the requested mode whichever branch ran.
		sourceClubbed = mode;
	}
	
		
	/**
	 * Adds every non-null column of every table to the master table. The derived flag is the OR
	 * over all source tables, and the lookup flag comes from the transformations. The util's
	 * unique counter then advances by the preserve count.
	 */
	private void clubAllColumnsIntoTable(MMSystemMap mmSystemMap, MMDBTable mmdbMasterTable) {
		boolean isColumnDerived = false;
		for(MMDBSystem mmdbSystem : mmSystemMap.values()) {
			if(mmdbSystem == null) continue;
			for(MMDBEnvironment mmdbEnvironment: mmdbSystem.getEnvironmentMap().values()) {
				if(mmdbEnvironment == null) continue;
				for(MMDBTable mmdbTable: mmdbEnvironment.getTableMap().values()) {
					if(mmdbTable == null) continue;
					for(MMDBColumn mmdbColumn: mmdbTable.getColumnMap().values()) {
						if(mmdbColumn == null) continue;
						mmdbMasterTable.addColumn(mmdbColumn);
						mmdbColumn.setParentTable(mmdbMasterTable);
					}
					isColumnDerived = mmdbTable.isColumnDerived() || isColumnDerived;
				}
			}
		}
		mmdbMasterTable.setColumnDerived(isColumnDerived);
		mmdbMasterTable.getParentEnvironment().setColumnDerived(isColumnDerived);
		mmdbMasterTable.setLookupUsed(this._transformations.isLookupUsed());
		mappingUtil.incrementUniqueCount(MMMappingUtil.getPreserveCount());
	}
	
	
	/**
	 * Sets each column's parent back to the table whose column map holds it; a null map is
	 * ignored.
	 */
	private void restoreColumnParents(MMSystemMap mmSystemMap) {
		if(mmSystemMap == null) return;
		for(MMDBSystem mmdbSystem : mmSystemMap.values()) {
			if(mmdbSystem == null) continue;
			for(MMDBEnvironment mmdbEnvironment: mmdbSystem.getEnvironmentMap().values()) {
				if(mmdbEnvironment == null) continue;
				for(MMDBTable mmdbTable: mmdbEnvironment.getTableMap().values()) {
					if(mmdbTable == null) continue;
					for(MMDBColumn mmdbColumn: mmdbTable.getColumnMap().values()) {
						if(mmdbColumn != null) mmdbColumn.setParentTable(mmdbTable);
					}
				}
			}
		}
	}

	/**
	 * Returns the first table with a non-blank name across the util's source systems, or null.
	 */
	private MMDBTable findFirstValidTable() {
		for(MMDBSystem mmdbSystem : mappingUtil.getSourceSystems().values()) {
			if(mmdbSystem == null) continue;
			for(MMDBEnvironment mmdbEnvironment: mmdbSystem.getEnvironmentMap().values()) {
				if(mmdbEnvironment == null) continue;
				for(MMDBTable mmdbTable: mmdbEnvironment.getTableMap().values()) {
					if(mmdbTable == null || mmdbTable.getTableName() == null || mmdbTable.getTableName().trim().equals("")) continue;
					return mmdbTable;
				}
			}
		}
		return null;

	}
	
	/**
	 * Follows the same steps as clubSourceSystems, but the columns pass through duplicate renaming
	 * before they join the master table.
	 */
	public void clubSourceSystemsForDataStage(boolean mode) {
		if(!sourceClubbed && mode) {
			if(_clubbedSourceSystems != null) {
				mappingUtil.setSourceSystems(_clubbedSourceSystems);
			} else {
				if(mappingUtil.getSourceSystems().getTablesCount() <= 1) { // else only club if count > 1
					_unclubbedSourceSystems = mappingUtil.getSourceSystems();
				} else {
					MMSystemMap tmpSystemMap = new MMSystemMap(mappingUtil);
					MMDBSystem tmpMMDBSystem = null;
					MMDBEnvironment tmpMMDBEnvironment = null;
					MMDBTable tmpMMDBTable = null;

					MMDBEnvironment mmdbEnvironment = null;
					MMDBTable mmdbTable = null;

					mmdbTable= findFirstValidTable();

					if( mmdbTable != null){
						tmpSystemMap = new MMSystemMap(mappingUtil);
						tmpMMDBSystem = new MMDBSystem(mappingUtil, mmdbTable.getParentEnvironment().getParentSystem().getSystemName());
						
						
						mmdbEnvironment = mmdbTable.getParentEnvironment();
						tmpMMDBEnvironment = tmpMMDBSystem.addEnvironment(mmdbEnvironment.getEnvironmentName());

						tmpMMDBEnvironment.setEnvironmentName(mmdbEnvironment.getEnvironmentName());
						tmpMMDBEnvironment.setHostAddress(mmdbEnvironment.getHostAddress());
						tmpMMDBEnvironment.setHostPort(mmdbEnvironment.getHostPort());
						tmpMMDBEnvironment.setDBMSName(mmdbEnvironment.getDBMSName());
						tmpMMDBEnvironment.setDBMSType(mmdbEnvironment.getDBMSType());
						tmpMMDBEnvironment.setDBMSSchema(mmdbEnvironment.getDBMSSchema());
						tmpMMDBEnvironment.setDbUserName(mmdbEnvironment.getDbUserName());
						tmpMMDBEnvironment.setDbPassword(mmdbEnvironment.getDbPassword());
						tmpMMDBEnvironment.setDbURL(mmdbEnvironment.getDbURL());
						tmpMMDBEnvironment.setDbDriver(mmdbEnvironment.getDbDriver());
						tmpMMDBEnvironment.setParentSystem(mmdbEnvironment.getParentSystem());
						
						//Add tables to Master Sub Tree
						tmpMMDBTable = tmpMMDBEnvironment.addTable(mmdbTable.getTableName());
						tmpMMDBEnvironment.setParentSystem(tmpMMDBSystem);
						
						tmpSystemMap.addSystem(tmpMMDBSystem);
						
						
						clubAllColumnsIntoTableForDataStage(mappingUtil.getSourceSystems(), tmpMMDBTable);	

						}

					_unclubbedSourceSystems = mappingUtil.getSourceSystems();
					mappingUtil.setSourceSystems(tmpSystemMap);
				}
			}
		} else if(sourceClubbed && !mode) {
			restoreColumnParents(_unclubbedSourceSystems);
			mappingUtil.setSourceSystems(_unclubbedSourceSystems);
		}
		
		sourceClubbed = mode;
	}
	
	
	/**
	 * The list collects the trimmed name and table of every column seen, and findDuplicate renames
	 * each column against it. A column left with an empty name is not added and keeps its original
	 * parent.
	 */
	private void clubAllColumnsIntoTableForDataStage(MMSystemMap mmSystemMap, MMDBTable mmdbMasterTable) {
		boolean isColumnDerived = false;
		List<String[]> list = new ArrayList<String[]>();
		for(MMDBSystem mmdbSystem : mmSystemMap.values()) {
			if(mmdbSystem == null) continue;
			for(MMDBEnvironment mmdbEnvironment: mmdbSystem.getEnvironmentMap().values()) {
				if(mmdbEnvironment == null) continue;
				for(MMDBTable mmdbTable: mmdbEnvironment.getTableMap().values()) {
					if(mmdbTable == null) continue;
					for(MMDBColumn mmdbColumn: mmdbTable.getColumnMap().values()) {
						if(mmdbColumn == null) continue;
						
						mmdbColumn = findDuplicate(list, mmdbColumn);
						
						// an empty name marks a duplicate column that must be skipped
						if(mmdbColumn.getColumnName() != null  && !mmdbColumn.getColumnName().equalsIgnoreCase("")) {
							mmdbMasterTable.addColumn(mmdbColumn);
							mmdbColumn.setParentTable(mmdbMasterTable);
						}
					}
					isColumnDerived = mmdbTable.isColumnDerived() || isColumnDerived;
				}
			}
		}
		mmdbMasterTable.setColumnDerived(isColumnDerived);
		mmdbMasterTable.getParentEnvironment().setColumnDerived(isColumnDerived);
		mmdbMasterTable.setLookupUsed(this._transformations.isLookupUsed());
		mappingUtil.incrementUniqueCount(MMMappingUtil.getPreserveCount());
	}
	

	
	public boolean isUseSQLExtractQuery() {
		return useSQLExtractQuery;
	}

	public void setUseSQLExtractQuery(boolean useSQLExtractQuery) {
		this.useSQLExtractQuery = useSQLExtractQuery;
	}
	
	
	/**
	 * The result depends on the earlier entries and their order. With an empty list the name is
	 * kept, so "ID" stays "ID". After [ID, A], column ID of table B becomes "B.ID", while after
	 * [NAME, A] it stays "ID". After [ID, A] alone, column ID of A becomes "", but after [X, A]
	 * then [ID, A] it stays "ID", because the earlier non-matching entry already set the plain
	 * name before the break. The original pair is always appended.
	 */
	private MMDBColumn findDuplicate(List<String[]> list, MMDBColumn srcmmdbcolumn) {
		
		String modifiedName = "";
		String[] columnDetails = new String[2];
		int matchFlag = 0;
		
		String srcColName = srcmmdbcolumn.getColumnName().trim();
		// Reads the column's current parent, which is still its source table because the caller
		// renames before repointing.
		String srcTableName = srcmmdbcolumn.getParentTable().getTableName().trim();
		
		if(list.size() > 0){
			for(String[] tempColumnDetails : list){
				
				if(tempColumnDetails[0].equalsIgnoreCase(srcColName) && !srcColName.equals("")){
					if(tempColumnDetails[1].equalsIgnoreCase(srcTableName)){
						matchFlag = 2;
						break;
					}else{
						if(matchFlag <= 1){
							modifiedName = srcTableName + "." + srcColName;
							matchFlag = 1;
						}
					}					
				}else if(matchFlag == 0 && (!srcColName.equals("") || srcColName != null))
				{
					modifiedName = srcColName;
					matchFlag = 0;
				}
				
			}
			columnDetails[0] = srcColName;
			columnDetails[1] = srcTableName;
		}else{
			columnDetails[0] = srcColName;
			columnDetails[1] = srcTableName;
			modifiedName = srcColName;
		}
		
		list.add(columnDetails);
		srcmmdbcolumn.setColumnName(modifiedName);
		
		return srcmmdbcolumn;
	}
	

	
	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
	
	public MMSystemMap getSupportSystems() {
		return _supportSystems;
	}

	/**
	 * Searches the source, target and support pools in that order and returns the first match
	 * found.
	 */
	public MMDBColumn findColumnInPool(String systemName, String environmentName, String tableName, String columnName) {
		return findColumnInPool(systemName, environmentName, tableName, columnName, null, null);
	}

	public MMDBColumn findColumnInPool(String systemName, String environmentName, String tableName, String columnName, String tblXpath, String colXPath) {
		MMDBColumn column = null;
		column = findColumnInPool(MMSystemMap.Type.SOURCE_MAP, systemName, environmentName, tableName, columnName, tblXpath, colXPath);
		if(column != null) {
			return column;
		} else {
			column = findColumnInPool(MMSystemMap.Type.TARGET_MAP, systemName, environmentName, tableName, columnName, tblXpath, colXPath);
			if(column != null) {
				return column;
			} else {
				return findColumnInPool(MMSystemMap.Type.SUPPORT_MAP, systemName, environmentName, tableName, columnName, tblXpath, colXPath);
			}
		}
	}

	public MMDBColumn findColumnInPool(MMSystemMap.Type mapType, String systemName, String environmentName, String tableName, String columnName) {
		return findColumnInPool(mapType, systemName, environmentName, tableName, columnName, null, null);
	}

	/**
	 * Dispatches to the util's maps, not to this mapping's own fields; an unlisted type returns
	 * null.
	 */
	public MMDBColumn findColumnInPool(MMSystemMap.Type mapType, String systemName, String environmentName, String tableName, String columnName, String tblXpath, String colXPath) {
		switch(mapType) {
		case SOURCE_MAP: return mappingUtil.getSourceSystems().findColumnInPool(systemName, environmentName, tableName, columnName, tblXpath, colXPath);
		case TARGET_MAP: return mappingUtil.getTargetSystems().findColumnInPool(systemName, environmentName, tableName, columnName, tblXpath, colXPath);
		case SUPPORT_MAP: return mappingUtil.getSupportSystems().findColumnInPool(systemName, environmentName, tableName, columnName, tblXpath, colXPath);
		default: return null;
		}
	}
	

	/**
	 * Writes one line per transformation, with its inputs and outputs separated by " => ".
	 */
	public String toStringTransformations() {
		StringBuilder sbu = new StringBuilder();
		for (MMMappingTransformation transformation : getTransformations()) {
			for (MMDBColumn column : transformation.getInputColumns()) {
				sbu.append(toStringColumn(column));
			}
			sbu.append(" => ");
			for (MMDBColumn column : transformation.getOutputColumns()) {
				sbu.append(toStringColumn(column));
			}
			sbu.append("\n");
		}
		return sbu.toString();
	}

	/**
	 * Writes "[system].[environment].[table].[column] | ", so the column needs a full parent chain
	 * from table to environment to system.
	 */
	private String toStringColumn(MMDBColumn column) {
		StringBuilder sbu = new StringBuilder();
		MMDBTable table = column.getParentTable();
		MMDBEnvironment environment = table.getParentEnvironment();
		MMDBSystem system = environment.getParentSystem();
		sbu.append("[").append(system.getSystemName()).append("]").append(".")
		.append("[").append(environment.getEnvironmentName()).append("]").append(".")
		.append("[").append(table.getTableName()).append("]").append(".")
		.append("[").append(column.getColumnName()).append("]").append(" | ");
		return sbu.toString();
	}

	/**
	 * Clears the map held, unless it is the caller's own map, before adopting the caller's map;
	 * any later add or remove changes the caller's map directly.
	 */
	public void setKeyValues(HashMap<String, String> hmKV) {
		if(hmKeyValues != hmKV) hmKeyValues.clear();
		hmKeyValues = hmKV;
	}
	
	public HashMap<String, String> getKeyValues() {
		// Returns the live map, so changes made by the caller show up here.
		return hmKeyValues;
	}
	
	public void addKeyValue(String key, String val) {
		hmKeyValues.put(key, val);
	}

	public void removeKeyValue(String key) {
		hmKeyValues.remove(key);
	}
	
}
