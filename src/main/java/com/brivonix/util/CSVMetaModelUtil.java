/*
 * Reads and writes key/value rows in CSV tables through Apache MetaModel. Each row carries
 * OBJECT_TYPE_ID, OBJECT_ID, KEY and VALUE, and an object is identified by the first two columns.
 * Queries go through the context returned by AMMCSVContext.getCsvRedableContext(), while inserts,
 * updates and deletes go through getCsvUpdatableDataContext(). Each method that touches a table
 * catches any exception, logs it and falls back to a default result instead of throwing, so
 * callers learn of failures only from return values. Methods that read rows release their DataSet
 * in a finally block via closeCSVDataSet.
 */
package com.brivonix.util;

import com.zalnorex.mm.util.AMMCSVContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.UpdateCallback;
import org.apache.metamodel.UpdateScript;
import org.apache.metamodel.csv.CsvDataContext;
import org.apache.metamodel.data.DataSet;
import org.apache.metamodel.delete.DeleteFrom;
import org.apache.metamodel.insert.InsertInto;
import org.apache.metamodel.insert.RowInsertionBuilder;
import org.apache.metamodel.schema.Table;
import org.apache.metamodel.update.RowUpdationBuilder;
import org.apache.metamodel.update.Update;

public class CSVMetaModelUtil {

	private static final Logger logger = LogManager.getLogger(CSVMetaModelUtil.class);

	
	
	/**
	 * For example, select max("KEY") from the table where OBJECT_TYPE_ID=? and OBJECT_ID=?
	 * @param table
	 * @param recordVo
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int maxKey(Table table, CSVRecordVo recordVo) {
		DataSet dataSet = null;
		// Starts at 0, so an object with no rows, or only null KEY values, yields 0.
		int id = 0;
		try {
			String maxValue = null;
			// The query returns every KEY of the object, and the maximum is computed in the loop
			// below rather than by the query.
			dataSet = AMMCSVContext.getCsvRedableContext().query().from(table).select(table.getColumnByName("KEY"))
					.where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId()).and("OBJECT_ID").eq(recordVo.getObjectId()).execute();
			while(dataSet.next()){
				maxValue = (String)dataSet.getRow().getValue(0);
				if(maxValue!=null){
					// Comparing parsed ints rather than strings gives the numeric maximum: keys
					// "9" and "10" yield 10, not "9". A non-numeric KEY throws
					// NumberFormatException, which is caught below, and the method then returns
					// the maximum of the rows read before it.
					id = Math.max(id, Integer.parseInt(maxValue));
				}
			}
			
		} catch (Exception ex) {
			logger.error("Exception occured in maxInt with objectTypeId:"+recordVo.getObjectTypeId()+" objectId:"+recordVo.getObjectId()+" "+ex.getMessage(), ex);
		} finally {
			// Runs whether or not the query or parsing threw, so the DataSet is released on every
			// path.
			closeCSVDataSet(dataSet);
		}
		return id;
	}
	

	/**
	 * Gets the count of records for an object (particular objectTypeId and objectId)
	 * @param table
	 * @param recordVo
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static long getCount(Table table, CSVRecordVo recordVo) {
		DataSet dataSet = null;
		long count = 0;
		try {
			// A count query yields a single row whose first value is cast to Long; if no row comes
			// back, count stays 0.
			dataSet = AMMCSVContext.getCsvRedableContext().query().from(table).selectCount().where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.and("OBJECT_ID").eq(recordVo.getObjectId()).execute();
			if(dataSet.next()){
				count = (Long) dataSet.getRow().getValue(0);
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getCount with objectTypeId:"+recordVo.getObjectTypeId()+" objectId:"+recordVo.getObjectId()+" "+ex.getMessage(), ex);
		} finally {
			closeCSVDataSet(dataSet);
		}
		return count;
	}

	
	/**
	 * for inserting a record into the table
	 * @param table
	 * @param recordVo
	 */
	public static boolean insertRecord(Table table, CSVRecordVo recordVo) {
		boolean insertFlag=false;
		try {
			// Builds a one-row insert for the four columns and applies it; the flag is set to true
			// only if executeUpdate returns without an exception.
			AMMCSVContext.getCsvUpdatableDataContext().executeUpdate(new InsertInto(table).value("OBJECT_TYPE_ID", recordVo.getObjectTypeId())
					.value("OBJECT_ID", recordVo.getObjectId()).value("KEY", recordVo.getKey()).value("VALUE", recordVo.getValue()));
			insertFlag=true;
		} catch (Exception ex) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in insertRecord with objectTypeId:"+recordVo.getObjectTypeId()+" objectId:"+recordVo.getObjectId()+" "+ex.getMessage()), ex);
		}
		
		return insertFlag;
	}
	
	/**
	 * for updating a record in the table
	 * @param table
	 * @param recordVo
	 */
	public static boolean updateRecord(Table table, CSVRecordVo recordVo) {
		boolean updateFlag=false;
		try {
			// The chained where calls must all hold, so only rows matching type, id and key have
			// VALUE replaced; if no row matches, nothing changes and the method still returns
			// true.
			Update update = new Update(table).value("VALUE", recordVo.getValue()).where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.where("OBJECT_ID").eq(recordVo.getObjectId()).where("KEY").eq(recordVo.getKey());
			AMMCSVContext.getCsvUpdatableDataContext().executeUpdate(update);
			updateFlag=true;
		} catch (Exception ex) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in updateRecord with objectTypeId:"+recordVo.getObjectTypeId()+" objectId:"+recordVo.getObjectId()+" "+ex.getMessage()), ex);
		}
		return updateFlag;
	}
	
	/**
	 * for updating records in the table
	 * @param table
	 * @param recordsVo
	 * @return
	 */
	public static boolean batchUpdateRecord(final Table table, final List<CSVRecordVo> recordsVo) {
		boolean updateFlag=false;
		try {
			// Every row update runs inside one executeUpdate call; an exception in any iteration
			// leaves run early, skips the rest of the list and makes the method return false.
			AMMCSVContext.getCsvUpdatableDataContext().executeUpdate(new UpdateScript() {
				@Override
				public void run(UpdateCallback callback) {
					// An empty list performs no updates and still returns true.
					for (CSVRecordVo record : recordsVo) {
						RowUpdationBuilder update = callback.update(table).value("VALUE", record.getValue())
								.where("OBJECT_TYPE_ID").eq(record.getObjectTypeId()).where("OBJECT_ID").eq(record.getObjectId())
								.where("KEY").eq(record.getKey());
						update.execute();
					}
				}
			});
			updateFlag=true;
		} catch (Exception ex) {
			logger.error("Exception occured in batchUpdateRecord size:{0} {1}"+recordsVo.size()+" "+ex.getMessage(), ex);
		}
		
		return updateFlag;
	}
	
	/**
	 * Deletes nothing; always returns false
	 * @param table
	 * @param recordVo
	 */
	public static boolean deleteRecord(Table table, CSVRecordVo recordVo) {
        boolean deleteFlag=false;
		return deleteFlag;
	}

	/**
	 * for deleting all records of an object from the table
	 * @param table
	 * @param recordVo
	 */
	public static void deleteAllRecord(Table table, CSVRecordVo recordVo) {
		try {
			// Removes every row of the object whatever its KEY; a failure is only logged, so the
			// caller cannot tell whether anything was deleted.
			AMMCSVContext.getCsvUpdatableDataContext().executeUpdate(new DeleteFrom(table).where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.where("OBJECT_ID").eq(recordVo.getObjectId()));
		} catch (Exception ex) {
			logger.error("Exception occured in deleteAllRecord with objectTypeId:"+recordVo.getObjectTypeId()+" objectId:"+recordVo.getObjectId()+" "+ex.getMessage(), ex);
		}
	}

	/**
	 * for deleting records from the table with keyIds
	 * @param table
	 * @param recordVo
	 * @param keysList
	 */
	public static void deleteRecordsWithKeyIds(Table table, CSVRecordVo recordVo, List<String> keysList) {
		try {
			// Limits the delete to rows of this object whose KEY is one of keysList, compared as
			// strings.
			AMMCSVContext.getCsvUpdatableDataContext().executeUpdate(new DeleteFrom(table).where("OBJECT_TYPE_ID").eq(recordVo.getObjectTypeId())
					.where("OBJECT_ID").eq(recordVo.getObjectId()).where("KEY").in(keysList));
		} catch (Exception ex) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in deleteRecordsWithKeyIds with objectTypeId:"+recordVo.getObjectTypeId()
					+" objectId:"+recordVo.getObjectId()+" "+ex.getMessage()), ex);
		}
	}

	/**
	 * for inserting records into the table
	 * @param table
	 * @param dataSet--to be inserted
	 */
	public static boolean insertRecords(final Table table, final Set<CSVRecordVo> dataSet) {
		boolean insertFlag=false;
		try {
			// All inserts share one executeUpdate call, in the same way as batchUpdateRecord; an
			// exception partway through stops the loop and returns false.
			AMMCSVContext.getCsvUpdatableDataContext().executeUpdate(new UpdateScript() {
				@Override
				public void run(UpdateCallback callback) {
					// Rows are inserted in the Set's iteration order, and nothing here checks for
					// an existing row with the same type, id and key; isRecordExists is the
					// separate check for that.
					for (CSVRecordVo record : dataSet) {
						RowInsertionBuilder insertInto= callback.insertInto(table).value("OBJECT_TYPE_ID", record.getObjectTypeId())
								.value("OBJECT_ID", record.getObjectId()).value("KEY", record.getKey()).value("VALUE", record.getValue());
						insertInto.execute();
					}
				}
			});
			insertFlag=true;
		} catch (Exception ex) {
			logger.error("Exception occured in inserRecords size:{0} {1}"+dataSet.size()+" "+ex.getMessage(), ex);
		}
		return insertFlag;
	}

	/**
	 * Fetch all records of an object from the table
	 * @param table
	 * @param vo
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static List<CSVRecordVo> getAllRecords(Table table, CSVRecordVo vo) {
		DataSet dataSet = null;
		List<CSVRecordVo> recordsList = null;
		try {
			// Created first inside the try, so a failure during iteration returns the rows read so
			// far instead of null.
			recordsList = new ArrayList<CSVRecordVo>();
			CsvDataContext csvContext = AMMCSVContext.getCsvRedableContext();
			// KEY values are strings (see the casts below), so the ordering is lexical: "10" sorts
			// before "9".
			dataSet = csvContext.query().from(table).select("OBJECT_TYPE_ID", "OBJECT_ID", "KEY",
					"VALUE").where("OBJECT_TYPE_ID").eq(vo.getObjectTypeId()).where("OBJECT_ID")
					.eq(vo.getObjectId()).orderBy("KEY").execute();

			if (null != dataSet) {
				while (dataSet.next()) {
					CSVRecordVo record = new CSVRecordVo();
					// The getValue indexes follow the column order given in select.
					record.setObjectTypeId((String) dataSet.getRow().getValue(0));
					record.setObjectId((String) dataSet.getRow().getValue(1));
					record.setKey((String) dataSet.getRow().getValue(2));
					record.setValue((String) dataSet.getRow().getValue(3));
					recordsList.add(record);
				}
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getRecords " + ex.getMessage(), ex);
		} finally {
			closeCSVDataSet(dataSet);
		}
		return recordsList;
	}
	
	/**
	 * Fetch records by objectIds
	 * @param table
	 * @param vo
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static List<CSVRecordVo> getAllRecordsObjectIds(Table table, CSVRecordVo vo) {
		DataSet dataSet = null;
		List<CSVRecordVo> recordsList = null;
		try {
			recordsList = new ArrayList<>();
			CsvDataContext csvContext = AMMCSVContext.getCsvRedableContext();
			// Each in(...) receives the single object id or key taken from vo, so it matches only
			// that value; unlike getAllRecords, no ordering is applied.
			dataSet = csvContext.query().from(table).select("OBJECT_TYPE_ID", "OBJECT_ID", "KEY",
					"VALUE").where("OBJECT_TYPE_ID").eq(vo.getObjectTypeId()).where("OBJECT_ID")
					.in(vo.getObjectId()).where("KEY").in(vo.getKey()).execute();

			if (null != dataSet) {
				while (dataSet.next()) {
					CSVRecordVo record = new CSVRecordVo();
					record.setObjectTypeId((String) dataSet.getRow().getValue(0));
					record.setObjectId((String) dataSet.getRow().getValue(1));
					record.setKey((String) dataSet.getRow().getValue(2));
					record.setValue((String) dataSet.getRow().getValue(3));
					recordsList.add(record);
				}
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getAllRecordsObjectIds " + ex.getMessage(), ex);
		} finally {
			closeCSVDataSet(dataSet);
		}
		return recordsList;
	}

	/**
	 * get record for input CSVRecordVo object
	 * @param table
	 * @param vo
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static CSVRecordVo getRecord(Table table, CSVRecordVo vo) {
		DataSet dataSet = null;
		CSVRecordVo record = null;
		try {
			// Created before the query, so when no row matches, or the query fails, the caller
			// gets a record with all fields unset rather than null.
			record = new CSVRecordVo();
			CsvDataContext csvContext = AMMCSVContext.getCsvRedableContext();
			dataSet = csvContext.query().from(table).select("OBJECT_TYPE_ID", "OBJECT_ID", "KEY",
					"VALUE").where("OBJECT_TYPE_ID").eq(vo.getObjectTypeId()).where("OBJECT_ID")
					.eq(vo.getObjectId()).where("KEY").eq(vo.getKey()).execute();

			// Only the first matching row is copied; any further matches are ignored.
			if (null != dataSet && dataSet.next()) {
				record.setObjectTypeId((String) dataSet.getRow().getValue(0));
				record.setObjectId((String) dataSet.getRow().getValue(1));
				record.setKey((String) dataSet.getRow().getValue(2));
				record.setValue((String) dataSet.getRow().getValue(3));
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getRecord " + ex.getMessage(), ex);
		} finally {
			closeCSVDataSet(dataSet);
		}
		return record;
	}
	
	/**
	 * check whether record already exists corresponding to the input CSVRecordVo object
	 * @param table
	 * @param vo
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean isRecordExists(Table table, CSVRecordVo vo) {
		DataSet dataSet = null;
		boolean isExists = false;
		try {
			CsvDataContext csvContext = AMMCSVContext.getCsvRedableContext();
			dataSet = csvContext.query().from(table).select("OBJECT_TYPE_ID", "OBJECT_ID", "KEY",
					"VALUE").where("OBJECT_TYPE_ID").eq(vo.getObjectTypeId()).where("OBJECT_ID")
					.eq(vo.getObjectId()).where("KEY").eq(vo.getKey()).execute();

			// A row's presence is all that matters here; the selected column values are never
			// read.
			if (null != dataSet && dataSet.next()) {
				isExists = true;
			}
		} catch (Exception ex) {
			logger.error("Exception occured in isRecordExists " + ex.getMessage(), ex);
		} finally {
			closeCSVDataSet(dataSet);
		}
		return isExists;
	}
	
	/**
	 * get value with keys
	 * @param table
	 * @param vo
	 * @param keysList
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static List<CSVRecordVo> getValuesWithKeys(Table table, CSVRecordVo vo, List<String> keysList) {
		DataSet dataSet = null;
		List<CSVRecordVo> recordsList = null;
		try {
			recordsList = new ArrayList<>();
			CsvDataContext csvContext = AMMCSVContext.getCsvRedableContext();
			// The selected columns are OBJECT_ID, KEY, VALUE, so indexes 0 to 2 map to them and
			// objectTypeId stays unset in the results.
			dataSet = csvContext.query().from(table).select("OBJECT_ID", "KEY", "VALUE")
					.where("OBJECT_TYPE_ID").eq(vo.getObjectTypeId()).and("OBJECT_ID").eq(vo.getObjectId())
					.and("KEY").in(keysList).orderBy("KEY").execute();

			if (null != dataSet) {
				while (dataSet.next()) {
					CSVRecordVo record = new CSVRecordVo();
					record.setObjectId((String) dataSet.getRow().getValue(0));
					record.setKey((String) dataSet.getRow().getValue(1));
					record.setValue((String) dataSet.getRow().getValue(2));
					recordsList.add(record);
				}
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getValueswithKeys " + ex.getMessage(), ex);
		} finally {
			closeCSVDataSet(dataSet);
		}
		return recordsList;
	}
	
	/**
	 * get value with keys for several objectIds
	 * @param table
	 * @param vo
	 * @param objectIds
	 * @param keysList
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static List<CSVRecordVo> getValuesWithKeys(Table table, CSVRecordVo vo, List<String> objectIds, List<String> keysList) {
		DataSet dataSet = null;
		List<CSVRecordVo> recordsList = null;
		try {
			recordsList = new ArrayList<>();
			CsvDataContext csvContext = AMMCSVContext.getCsvRedableContext();
			// The column order here is KEY, VALUE, OBJECT_ID, which differs from the other
			// overload, so indexes must follow this select. Sorting by KEY alone interleaves the
			// rows of different objects.
			dataSet = csvContext.query().from(table).select("KEY", "VALUE", "OBJECT_ID")
					.where("OBJECT_TYPE_ID").eq(vo.getObjectTypeId()).and("OBJECT_ID").in(objectIds)
					.and("KEY").in(keysList).orderBy("KEY").execute();

			if (null != dataSet) {
				while (dataSet.next()) {
					CSVRecordVo record = new CSVRecordVo();
					record.setKey((String) dataSet.getRow().getValue(0));
					record.setValue((String) dataSet.getRow().getValue(1));
					record.setObjectId((String) dataSet.getRow().getValue(2));
					recordsList.add(record);
				}
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getValueswithKeys " + ex.getMessage(), ex);
		} finally {
			closeCSVDataSet(dataSet);
		}
		return recordsList;
	}
	
	/**
	 * get value with keys, mapped by key
	 * @param table
	 * @param vo
	 * @param keysList
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Map<String, CSVRecordVo> getValuesWithKeyIds(Table table, CSVRecordVo vo, List<String> keysList) {
		DataSet dataSet = null;
		Map<String, CSVRecordVo> recordsMap = null;
		try {
			recordsMap = new HashMap<>();
			CsvDataContext csvContext = AMMCSVContext.getCsvRedableContext();
			// Results are keyed by KEY. If the object has two rows with the same key, the one read
			// last replaces the earlier one in the map.
			dataSet = csvContext.query().from(table).select("KEY", "VALUE")
					.where("OBJECT_TYPE_ID").eq(vo.getObjectTypeId()).and("OBJECT_ID").eq(vo.getObjectId())
					.and("KEY").in(keysList).execute();

			while (dataSet.next()) {
				CSVRecordVo record = new CSVRecordVo();
				record.setKey((String) dataSet.getRow().getValue(0));
				record.setValue((String) dataSet.getRow().getValue(1));
				recordsMap.put((String) dataSet.getRow().getValue(0), record);
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getValueswithKeys " + ex.getMessage(), ex);
		} finally {
			closeCSVDataSet(dataSet);
		}
		return recordsMap;
	}


	
	/**
	 * close the DataSet 
	 * @param dataSet
	 */
	public static void closeCSVDataSet(DataSet dataSet) {
		// The null check lets the finally blocks call this even when the query threw before
		// dataSet was assigned.
		if (null != dataSet) {
			dataSet.close();
		}
	}
}
