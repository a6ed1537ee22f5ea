/*
 * Serves the discover-assets features over a Lucene index: it builds authorised, filtered and
 * sorted searches, pages them, and turns the hits and facet counts into JSON, and it also adds,
 * facet-builds and deletes index documents. Index writes go through the writer objects held by
 * DiscoverAssetsUtil; each write path opens them with initilizeWriterObjects and closes them in a
 * finally block, and some then refresh the shared reader so later searches see the change. A
 * license check compares stored module flags with current ones and hands the affected object type
 * ids to doDeleteAndSync for removal or re-sync. Detail and listing methods fetch documents
 * through the static indexSearcher and shape them into read-only form-field JSON, and report
 * methods delegate to the REPM helpers.
 */
package com.quarazo.discoverassets.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.repm.helper.REPMCategoryHelper;
import com.ads.repm.helper.REPMReportHelper;
import com.quarazo.discoverassets.dao.DiscoverAssetsDao;
import com.quarazo.discoverassets.util.DiscoverAssetsUtil;
import com.quarazo.discoverassets.util.WriteDiscoverAssetsDataToIndex;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.facet.FacetResult;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.JobExecutionContext;

public class DiscoverAssetsHelper {

	private static final Logger logger = LogManager.getLogger(DiscoverAssetsHelper.class);
	/**
	 * Built in the constructor from the same user details. It carries the query builders, the
	 * search call and the writer objects that every index path here opens and closes.
	 */
	private DiscoverAssetsUtil discoverAssetsUtil = null;
	/**
	 * Used for the authorisation part of every query, for the per-user DAOs, and for the
	 * application settings that decide which user-defined fields the table and column details
	 * show.
	 */
	private UserDetails userDetails = null;

	public DiscoverAssetsHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
		this.discoverAssetsUtil = new DiscoverAssetsUtil(userDetails);

	}

	/**
	 * Builds the query in two stages: authorizedSearch limits it to what this user may see for the
	 * given input and format, and filterSearch adds the facet and attribute filters. It then picks
	 * a sort, sets an optional paging cursor, runs the search and returns DATA (hits as JSON),
	 * FILTER_OPTIONS (facet data) and TOTAL_HITS.
	 */
	public JSONObject search(String userInputValue, HashMap<String, List<String>> filterOptions, HashMap<String, String> attributeFilterOptions, int pageNumber, int pageSize, int lastDocNum, float lastDocScore, HashMap<String, String> sortOptions, boolean loadFacets, String searchFormat) throws Exception {
		JSONObject result = new JSONObject();

		Query discoverAssetsQuery = discoverAssetsUtil.authorizedSearch(userInputValue, userDetails, searchFormat);
		BooleanQuery fiteredquery = discoverAssetsUtil.filterSearch(discoverAssetsQuery, filterOptions, attributeFilterOptions);
		Sort sort = null;

		if (sortOptions != null && !sortOptions.isEmpty()) {
			// Every sort field is compared as a string, so ModifiedDateTime values are ordered by
			// their text and not as numbers.
			SortField.Type type = SortField.Type.STRING;
			// Each pass assigns sort afresh, so when the map holds several keys only the key
			// visited last takes effect, and HashMap gives no fixed visiting order.
			for (String fieldNameForSearch : sortOptions.keySet()) {
				// Descending is the default. Only the exact text "ASC" turns it off; "asc" or any
				// other value still sorts descending. For example, {"Name":"DESC"} becomes
				// SortField("Name", STRING, true).
				boolean reverse = true;
				if (sortOptions.get(fieldNameForSearch).equals("ASC")) {
					reverse = false;
				}
				// The client's LAST_MODIFIED_TIME key is mapped to the field name the index stores
				// the modification time under.
				if (fieldNameForSearch.equals("LAST_MODIFIED_TIME")) {
					fieldNameForSearch = "ModifiedDateTime";
				}

				if (fieldNameForSearch.equals("Relevance")) {
					sort = Sort.RELEVANCE;

				} else {

					sort = new Sort();
					sort.setSort(new SortField(fieldNameForSearch, type, reverse));

				}
			}
		} else {
			// A null or empty sortOptions map falls back to ordering by score.
			sort = Sort.RELEVANCE;
		}
		ScoreDoc scoreDoc = null;
		// The cursor is set only when both values are positive. lastDocNum=57 with
		// lastDocScore=1.25 becomes ScoreDoc(57, 1.25), while a document number of 0 or a score of
		// 0 leaves scoreDoc null, and the page is then found from pageNumber alone.
		if (lastDocNum > 0 && lastDocScore > 0) {
			scoreDoc = new ScoreDoc(lastDocNum, lastDocScore);
		}

		// The returned map holds the TopDocs under TOP_DOCS and the facet results by name under
		// FILTER_OPTIONS. The casts below depend on those keys.
		HashMap searchResults = discoverAssetsUtil.doSearch(fiteredquery, pageNumber, pageSize, scoreDoc, sort, loadFacets);

		TopDocs hits = (TopDocs) searchResults.get("TOP_DOCS");
		HashMap<String, FacetResult> filterOptionsData = (HashMap<String, FacetResult>) searchResults.get("FILTER_OPTIONS");

		// The same page values and cursor go to the converter, so it can pick out the page's slice
		// of the hits.
		JSONArray dataList = discoverAssetsUtil.convertHitsToJSON(hits, pageNumber, pageSize, scoreDoc);

		JSONArray filterOptionsJSONData = discoverAssetsUtil.generateFilterOptionsData(filterOptionsData);

		result.put("DATA", dataList);
		result.put("FILTER_OPTIONS", filterOptionsJSONData);
		// totalHits.value is Lucene's match count. It can exceed the number of entries in DATA,
		// which holds one page only.
		result.put("TOTAL_HITS", hits.totalHits.value);

		return result;

	}

	/**
	 * Builds facet-ready versions of the documents and adds them to the index in one addDocuments
	 * call. refreshReader controls whether the shared reader is reopened once the writers are
	 * closed.
	 */
	public void addDocuments(List<Document> documents, boolean refreshReader) throws IOException {

		try {

			// An empty list skips both the facet build and the writer; the finally block still
			// closes the writers and may still refresh the reader.
			if (!documents.isEmpty()) {
				// The facet build opens and closes the writer objects on its own, so they have to
				// be initialised again on the next line before indexWriter is used.
				List<Document> taxoUpdatedDocs = buildTaxoDocumentForFacets(documents);
				discoverAssetsUtil.initilizeWriterObjects();
				discoverAssetsUtil.indexWriter.addDocuments(taxoUpdatedDocs);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			// Closing the writers happens on success and on failure. Any exception is printed
			// and rethrown as an IOException, so callers learn when nothing was indexed.
			discoverAssetsUtil.closeWriterObjects();
			if (refreshReader) {
				DiscoverAssetsUtil.refreshReader();
			}
		}

	}

	/**
	 * Opens the writers, clears every document from the index and closes them again. An exception
	 * is printed but not rethrown, so the caller cannot tell a failed clear from a successful one,
	 * and the reader is not refreshed here.
	 */
	public void deleteAllDocuments() throws IOException {

		try {

			discoverAssetsUtil.initilizeWriterObjects();
			discoverAssetsUtil.indexWriter.deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			discoverAssetsUtil.closeWriterObjects();
		}

	}

	/**
	 * Runs the facet configuration over one document against the taxonomy writer, which records
	 * the facet labels and returns the document to index. On any exception the trace is printed
	 * and null is returned, so callers must check for null.
	 */
	public Document buildTaxoDocumentForFacets(Document document) throws IOException {
		Document doc = null;
		try {
			discoverAssetsUtil.initilizeWriterObjects();
			doc = DiscoverAssetsUtil.facetConfig.build(discoverAssetsUtil.taxoWriter, document);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			discoverAssetsUtil.closeWriterObjects();
		}

		return doc;
	}

	/**
	 * The list form of the facet build uses a single writer session for every document. Unlike the
	 * single-document form, a failure is rethrown as an IOException and no partial list is
	 * returned, which lets addDocuments stop before indexing anything.
	 */
	public List<Document> buildTaxoDocumentForFacets(List<Document> documents) throws IOException {
		List<Document> docs = new ArrayList<Document>();

		try {

			discoverAssetsUtil.initilizeWriterObjects();
			for (Document document : documents) {
				Document taxoDoc = DiscoverAssetsUtil.facetConfig.build(discoverAssetsUtil.taxoWriter, document);
				docs.add(taxoDoc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			discoverAssetsUtil.closeWriterObjects();
		}

		return docs;
	}

	/**
	 * Processes modules one at a time, wrapping each id in its own one-element list. With doSync
	 * true each one is re-written through the static writeData; otherwise its documents are
	 * deleted and the reader refreshed. The status returned is the one from the last module
	 * processed, unless an exception replaces it.
	 */
	public RequestStatus doDeleteAndSync(List<String> selectedModules, boolean doSync, JobExecutionContext jec) throws IOException {

		RequestStatus requestStatus = new RequestStatus();
		// The counter marks the last module: with three modules i becomes 1, 2, 3, and
		// canSendEmail turns true only on the third pass, so only the final writeData call may
		// send an email.
		int i = 0;
		Boolean canSendEmail = false;

		try {

			for (String selectedModule : selectedModules) {
				List<String> singleModuleName = new ArrayList<String>();
				singleModuleName.add(selectedModule);
				i = i + 1;
				if (i == selectedModules.size()) {
					canSendEmail = true;
				}

				if (doSync) {

					// jec may be null here, as updateDiscoverAssetsRepoByLicense passes null.
					requestStatus = DiscoverAssetsUtil.writeData(singleModuleName, jec, userDetails, canSendEmail);
				} else {
					// Here doSync is false, so !doSync passes true and each deletion refreshes the
					// reader.
					requestStatus = deleteSelectedModuleData(singleModuleName, !doSync);
				}

			}
			// The success message is set only when the last module's status reports success; a
			// failure message from that call is left unchanged.
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage(doSync
						? "Discover Assets data synced Job Successfully Executed"
						: "Deleted sucessfully");
			}
		} catch (Exception e) {
			// Any exception thrown during the loop stops the remaining modules and becomes a
			// failed status carrying the exception message.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Exception Occured in doDeleteAndSync Method" + e.getMessage());
			e.printStackTrace();
		} finally {
			// Closes the writer objects on every path, after the per-module calls have used them.
			discoverAssetsUtil.closeWriterObjects();
		}
		return requestStatus;
	}

	/**
	 * Removes every document whose objectTypeId field matches one of the given values. The status
	 * comes from initilizeWriterObjects, so a failure to open the writers shows up in what is
	 * returned.
	 */
	public RequestStatus deleteSelectedModuleData(List<String> singleModuleName, boolean refreshReader) throws IOException {
		RequestStatus requestStatus = new RequestStatus();
		try {
			requestStatus = discoverAssetsUtil.initilizeWriterObjects();
			discoverAssetsUtil.deleteDocumentsByFileNameValues("objectTypeId", singleModuleName);
			// The writers are closed here and again in the finally block, so the success path
			// calls closeWriterObjects twice.
			discoverAssetsUtil.closeWriterObjects();
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Exception Occured in deleteSelectedModuleData Method" + e.getMessage());
			e.printStackTrace();
		} finally {
			discoverAssetsUtil.closeWriterObjects();
			if (refreshReader) {
				DiscoverAssetsUtil.refreshReader();
			}
		}
		return requestStatus;
	}

	/**
	 * update the discover assets repository based on current license
	 *
	 */

	public RequestStatus updateDiscoverAssetsRepoByLicense() {

		// Starts as a success status. It is replaced only by what doDeleteAndSync returns; an
		// exception during the check is logged and the status is returned without change.
		RequestStatus requestStatus = new RequestStatus(true);

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

		List<String> disabledObjectTypeIds = new ArrayList<String>(); // to be deleted from discover assets repo
		List<String> enabledObjectTypeIds = new ArrayList<String>(); // to be written to discover assets repo

		JSONObject jsonObject = new JSONObject();

		try {

			// Holds the current flags under the same three keys the stored JSON is expected to
			// use. A stored key outside these three makes getBoolean below throw, which ends the
			// method through the catch block.
			jsonObject.put("BGM_MODULE", Authorizer.isEnableBusinessGlossaryManager());
			jsonObject.put("SM_MODULE",  Authorizer.isEnableMetadataManager());
			jsonObject.put("MM_MODULE",  Authorizer.isEnableMappingManager());
			
			String dbModuleStatusString = DatabaseUtil.getAppPreferences("MODULE_STATUS_BY_LICENSE_JSON");
			

			if (dbModuleStatusString != null) { // if DB status string is null, do nothing.
				JSONObject dbModuleStatusJson = new JSONObject(dbModuleStatusString);
				Iterator<String> keys = dbModuleStatusJson.keys();
				while (keys.hasNext()) {
					String key = keys.next();

					// getBoolean throws if the stored value for the key cannot be read as a
					// boolean, and the catch block then stops the whole update.
					boolean dbValue = dbModuleStatusJson.getBoolean(key);

					/*
					 * if db status is true and current is false, delete the objects from discover assets repo of that module
					 * if db status is false and current is true, write the objects  to discover assets repo of that module
					 * if db and current status doesn't vary, don't do anything
					 * 
					 */

					if (dbValue && !jsonObject.getBoolean(key)) {
						// db status is true and current is false, delete the objects from discover assets repo of that module 
						disabledObjectTypeIds.addAll(getObjectIdsByModuleLicense(key));
					} else if (!dbValue && jsonObject.getBoolean(key)) {
						// db status is false and current is true, write the objects  to discover assets repo of that module
						enabledObjectTypeIds.addAll(getObjectIdsByModuleLicense(key));
					}
				}
				
				// Deletions run before writes. If the stored flags were
				// {"SM_MODULE":true,"MM_MODULE":false} and the current ones are false and true,
				// the four SM ids are deleted first and then the MM mapping id is synced.
				if (!disabledObjectTypeIds.isEmpty()) {
					requestStatus = doDeleteAndSync(disabledObjectTypeIds, false, null);
				}
				
				if (!enabledObjectTypeIds.isEmpty()) {
					// If both calls run, this assignment replaces the deletion status, so only the
					// sync result is reported.
					requestStatus = doDeleteAndSync(enabledObjectTypeIds, true, null);
				}	
				
			}

			/* 
			 * if any changes in current and db licenses, set the current license back to DB
			 */

			if (!disabledObjectTypeIds.isEmpty() || !enabledObjectTypeIds.isEmpty()) {
				// The current flags are saved only when something changed. When the stored string
				// is null, both lists stay empty, so nothing is saved on that path either.
				databaseUtilDAO.setAppPreferences("MODULE_STATUS_BY_LICENSE_JSON", jsonObject.toString());
			}

		} catch (Exception ex) {
			logger.error("Exception occured at updateDiscoverAssetsRepoByLicense ::", ex);

		}

		return requestStatus;

	}

	
	/**
	 * Maps a module key, matched without regard to case, to the object type ids indexed for it.
	 * BGM_MODULE collects every inner-map value returned by getAMMObjectTypes(true), MM_MODULE
	 * adds one id, SM_MODULE adds four ids, and any other key gives an empty list.
	 */
	public List<String> getObjectIdsByModuleLicense(String module) throws IOException {

		List<String> objectTypeIds = new ArrayList<String>();

		if (module.equalsIgnoreCase("BGM_MODULE")) {
			HashMap<String, LinkedHashMap<String, String>> objectTypesList = WriteDiscoverAssetsDataToIndex.getAMMObjectTypes(true);

			for (Map.Entry<String, LinkedHashMap<String, String>> outerMapEntry : objectTypesList.entrySet()) {
				for (Map.Entry<String, String> innerMapEntry : outerMapEntry.getValue().entrySet()) {
					objectTypeIds.add(innerMapEntry.getValue());
				}
			}
		} 
		
		if (module.equalsIgnoreCase("MM_MODULE")) {
			objectTypeIds.add(AMMObjectTypes.MM_MAPPING_ID);
		}
		
		if (module.equalsIgnoreCase("SM_MODULE")) {		
			objectTypeIds.add(AMMObjectTypes.SM_SYSTEM_ID);
			objectTypeIds.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			objectTypeIds.add(AMMObjectTypes.SM_TABLE_ID);
			objectTypeIds.add(AMMObjectTypes.SM_COLUMN_ID);	
		}

		return objectTypeIds;

	}

	/**
	 * Each of these pass-through methods makes a fresh DAO bound to the current user and returns
	 * its result unchanged.
	 */
	public RequestStatus updateFavorites(int objectTypeId, int objectId, boolean isFavourite) throws Exception {

		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		return discoverAssetsDao.updateFavourite(objectTypeId, objectId, isFavourite);

	}

	public JSONObject getAssetRepositories() throws Exception {

		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		return discoverAssetsDao.getAssetRepositories();

	}

	public JSONObject getSearchConfigTypes() throws Exception {

		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		return discoverAssetsDao.getSearchConfigTypes();

	}

	public String getCatalogTypeId(String catalogType) {
		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		return discoverAssetsDao.getCatalogTypeId(catalogType);
	}
	
	/**
	 * Counts through DiscoverAssetsUtil.getCount. A query ParseException is printed and 0 is
	 * returned, so "none found" and "query failed" give the same result.
	 */
	public int getCount(String object_type, String groupField) throws IOException {
		int count = 0;
		try {
			count = discoverAssetsUtil.getCount(object_type, groupField);
		} catch (ParseException ex) {
			ex.printStackTrace();

		}

		return count;
	}

	/**
	 * Returns the workbook built from the given data string, or null if building it throws.
	 */
	public Workbook writeDiscoverAssetsDataToExcel(String dataToWriteStr) {
		Workbook wb = null;
		try {
			wb = discoverAssetsUtil.writeDiscoverAssetsDataToExcelUtil(dataToWriteStr);

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return wb;
	}
	
	/**
	 * Looks up one document by id and object type within the current user's authorised scope.
	 * Tables are matched on the refId field and all other types on id. A nodeId that is empty or
	 * "undefined" (any case) adds no node clause. Returns null if anything fails.
	 */
	public TopDocs getSearchResultsByIdAndObjectTypeId(String objectId, String objectTypeId, String nodeId) {
		// This local instance, built without user details, shadows the field for the rest of the
		// method; the user is passed explicitly to authorizedSearch instead.
		DiscoverAssetsUtil discoverAssetsUtil = new DiscoverAssetsUtil();
		TopDocs hits = null;
		try {
             
			String id = "";
			id = objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID) ? "refId" : "id";

			// An empty input and an empty format yield only the user's authorisation restriction,
			// which the MUST clauses below then narrow.
			Query discoverAssetsQuery = discoverAssetsUtil.authorizedSearch("", userDetails, "");
			Query objectIdQuery = new TermQuery(new Term(id, objectId));
			Query objectTypeIdQuery = new TermQuery(new Term("objectTypeId", objectTypeId));
			Query nodeIdQuery = (!nodeId.equalsIgnoreCase("") && !nodeId.equalsIgnoreCase("undefined"))
					? new TermQuery(new Term("nodeId", nodeId))
					: null;
			BooleanQuery.Builder queryBoolean = new BooleanQuery.Builder();
			queryBoolean.add(new BooleanClause(discoverAssetsQuery, BooleanClause.Occur.MUST));
			queryBoolean.add(new BooleanClause(objectIdQuery, BooleanClause.Occur.MUST));
			queryBoolean.add(new BooleanClause(objectTypeIdQuery, BooleanClause.Occur.MUST));
			// The same condition as in nodeIdQuery guards this clause, so a null query is never
			// added to the builder.
			if (!nodeId.equalsIgnoreCase("") && !nodeId.equalsIgnoreCase("undefined"))
				queryBoolean.add(new BooleanClause(nodeIdQuery, BooleanClause.Occur.MUST));
			// Page 0 with Integer.MAX_VALUE as page size asks for every match, ordered by score,
			// and no cursor is used.
			HashMap searchResults = discoverAssetsUtil.doSearch(queryBoolean.build(), 0, Integer.MAX_VALUE, null, Sort.RELEVANCE, true);
			hits = (TopDocs) searchResults.get("TOP_DOCS");

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return hits;

	}
	
	/**
	 * Finds the children of a parent object: environments are matched by systemId, tables by
	 * envId, and any other type, columns in practice, by tableId. The same nodeId rule and
	 * authorisation clause as in getSearchResultsByIdAndObjectTypeId apply. Returns null on
	 * failure.
	 */
	public TopDocs getSearchResultsForListing(String objectId, String objectTypeId, String nodeId) {
		DiscoverAssetsUtil discoverAssetsUtil = new DiscoverAssetsUtil();
		TopDocs hits = null;
		try {
			String id = "";
			Query discoverAssetsQuery = discoverAssetsUtil.authorizedSearch("", userDetails, "");
			id = objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID) ? "systemId" : (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID) ? "envId" : "tableId" );
			Query objectIdQuery = new TermQuery(new Term(id, objectId));
			Query objectTypeIdQuery = new TermQuery(new Term("objectTypeId", objectTypeId));
			Query nodeIdQuery = (!nodeId.equalsIgnoreCase("") && !nodeId.equalsIgnoreCase("undefined") )
					? new TermQuery(new Term("nodeId", nodeId))
					: null;
			BooleanQuery.Builder queryBoolean = new BooleanQuery.Builder();
			queryBoolean.add(new BooleanClause(discoverAssetsQuery, BooleanClause.Occur.MUST));
			queryBoolean.add(new BooleanClause(objectIdQuery, BooleanClause.Occur.MUST));
			queryBoolean.add(new BooleanClause(objectTypeIdQuery, BooleanClause.Occur.MUST));
			if (!nodeId.equalsIgnoreCase("") && !nodeId.equalsIgnoreCase("undefined")) 
				queryBoolean.add(new BooleanClause(nodeIdQuery, BooleanClause.Occur.MUST));
			HashMap searchResults = discoverAssetsUtil.doSearch(queryBoolean.build(), 0, Integer.MAX_VALUE, null, Sort.RELEVANCE, true);
			hits = (TopDocs) searchResults.get("TOP_DOCS");

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return hits;

	}
	
	/**
	 * Lists environments for a system as JSON with showSdis set to false and the multi-valued
	 * sdiClassName field as SDIoptions. If the search fails, hits is null and the loop throws, so
	 * the error is logged and whatever was collected, usually an empty array, is returned.
	 */
	public JSONArray getEnironmentsListBySystemId(String systemId) {
		JSONArray envObj = new JSONArray();
		try {
			TopDocs hits = getSearchResultsForListing(systemId, AMMObjectTypes.SM_ENVIRONMENT_ID, "");
			for (ScoreDoc scoredoc : hits.scoreDocs) {
				// Stored fields are read through the static shared searcher. The doc ids in hits
				// are only valid against the reader that produced them, so a reader refresh
				// between the search and this read could point them at the wrong documents.
				Document doc = DiscoverAssetsUtil.indexSearcher.doc(scoredoc.doc);
				envObj.put(new JSONObject().put("objectId", doc.get("id")).put("showSdis", false)
						.put("environmentName", doc.get("Name")).put("objectTypeId", doc.get("objectTypeId"))
						.put("SDIoptions", doc.getValues("sdiClassName")));
				}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return envObj;
	}

	/**
	 * Lists tables for an environment, with the same shape as the environment list plus the
	 * logical name and nodeId. No node filter is applied.
	 */
	public JSONArray getTablesListByEnvironmentId(String environmentId) {
	   JSONArray tablesObj = new JSONArray();
	   try {
	    TopDocs hits = getSearchResultsForListing(environmentId, AMMObjectTypes.SM_TABLE_ID, "");
	    for (ScoreDoc scoredoc : hits.scoreDocs) {
	     Document doc = DiscoverAssetsUtil.indexSearcher.doc(scoredoc.doc);
	     tablesObj.put(new JSONObject().put("objectId", doc.get("id")).put("showSdis", false).put("tableName", doc.get("Name")).put("logicalTableName", doc.get("LogicalTableName")).put("objectTypeId", doc.get("objectTypeId"))
	    		 .put("SDIoptions", doc.getValues("sdiClassName")).put("nodeId", doc.get("nodeId")));
	     
	    }
	   } catch (Exception e) {
	    logger.error(e.getMessage(), e);
	   }
	   return tablesObj;
	  }
		
	/**
	 * Lists columns for a table, narrowed to the given nodeId unless it is empty or "undefined",
	 * and adds length and data type to each entry.
	 */
	public JSONArray getColumnsListByTableId(String tableId, String nodeId) {
		   JSONArray columnsObj = new JSONArray();
		   try {
		    TopDocs hits = getSearchResultsForListing(tableId, AMMObjectTypes.SM_COLUMN_ID, nodeId);
		    for (ScoreDoc scoredoc : hits.scoreDocs) {
		     Document doc = DiscoverAssetsUtil.indexSearcher.doc(scoredoc.doc);
		     columnsObj.put(new JSONObject().put("objectId", doc.get("id")).put("showSdis", false).put("columnName", doc.get("Name")).put("logicalColumnName", doc.get("LogicalColumnName")).put("length", doc.get("length")).put("dataType", doc.get("columnDataType")).put("objectTypeId", doc.get("objectTypeId"))
		    		 .put("SDIoptions", doc.getValues("sdiClassName")).put("nodeId", doc.get("nodeId")));
		    }
		   } catch (Exception e) {
			    logger.error(e.getMessage(), e);
			   }
		   return columnsObj;
		  }
	
	/**
	 * Each detail lookup takes the first hit only. If none match, scoreDoc[0] throws, the catch
	 * logs it, and an empty JSON object is returned instead of null.
	 */
	public JSONObject getSystemDetails(String systemId) {
		JSONObject jsonObject = new JSONObject();
		try {
			TopDocs hits = getSearchResultsByIdAndObjectTypeId(systemId, AMMObjectTypes.SM_SYSTEM_ID, "");
			ScoreDoc[] scoreDoc = hits.scoreDocs;
			Document doc = DiscoverAssetsUtil.indexSearcher.doc(scoreDoc[0].doc);
			jsonObject = getSystemDetailsJSONObject(doc);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return jsonObject;
	}
	
	public JSONObject getEnvrironmentDetails(String environmentId) {
		JSONObject envObj = new JSONObject();
		try {
			TopDocs hits = getSearchResultsByIdAndObjectTypeId(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "");
			ScoreDoc[] scoreDoc = hits.scoreDocs;
			Document doc = DiscoverAssetsUtil.indexSearcher.doc(scoreDoc[0].doc);
			envObj = getSystemEnvDetailsJSONObject(doc);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return envObj;
	}
	
	public JSONObject getTableDetails(String tableId, String nodeId) {
		JSONObject tableObj = new JSONObject();
		try {
			TopDocs hits = getSearchResultsByIdAndObjectTypeId(tableId, AMMObjectTypes.SM_TABLE_ID, nodeId);
			ScoreDoc[] scoreDoc = hits.scoreDocs;
			Document doc = DiscoverAssetsUtil.indexSearcher.doc(scoreDoc[0].doc);
			tableObj = getTablePropsJSONObject(doc);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return tableObj;
	}
	
	public JSONObject getColumnDetails(String columnId, String nodeId) {
		JSONObject colObj = new JSONObject();
		try {
			TopDocs hits = getSearchResultsByIdAndObjectTypeId(columnId, AMMObjectTypes.SM_COLUMN_ID, nodeId);
			ScoreDoc[] scoreDoc = hits.scoreDocs;
			Document doc = DiscoverAssetsUtil.indexSearcher.doc(scoreDoc[0].doc);
			colObj = getColumnPropsJSONObject(doc);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return colObj;
	}
	
	/**
	 * Shapes an environment document into read-only form fields, an audit history and score
	 * values. Returns null on a JSONException. A timestamp that fails to parse throws
	 * NumberFormatException, which this catch does not handle, so it reaches the caller.
	 */
	public JSONObject getSystemEnvDetailsJSONObject(Document doc) {

		JSONObject mainJsonObject = new JSONObject();
		try {
			boolean readonly = true;

			JSONArray systemEnvDetails = new JSONArray();
			// The dynamic field length becomes the maxLength of every rich-editor entry.
			int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
			// Audit dates are stored as epoch milliseconds and shown in the JVM's default time
			// zone. For example, 1000 is one second after 1970-01-01 00:00:00 UTC, so it reads
			// 01/01/1970 00:00:01 in a UTC zone.
			DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			systemEnvDetails
					.put(new JSONObject().put("type","Text-Box").put("label","Data Steward").put("value",doc.get("DataSteward")).put("name","dataSteward")
									.put("readonly",readonly));
			systemEnvDetails.put(
					new JSONObject().put("label","Database Type").put("type","Text-Box").put("value",doc.get("DatabaseType")).put("name","databaseType")
							.put("readonly",readonly));
			systemEnvDetails.put(
					new JSONObject().put("type","rich-editor").put("label","Intended Use Description").put("value",doc.get("IntendedUseDescription"))
							.put("name","intendedUseDescr").put("maxLength",maxDynamicLength).put("readonly",readonly));
			systemEnvDetails
					.put(new JSONObject().put("type","rich-editor").put("label","Environment Notes").put("value",doc.get("Notes")).put("name","environmentNotes")
					.put("maxLength",maxDynamicLength).put("readonly",readonly));
			

			JSONArray auditHistory = new JSONArray();
			String createdByUserName = LoginDao.getUserNameById(doc.get("CreatedBy"));
			String lastModifiedByUserName = LoginDao.getUserNameById(doc.get("ModifiedBy"));
			String lastRefreshedByUserName = LoginDao.getUserNameById(doc.get("LastRefreshedBy"));
			auditHistory.put(new JSONObject().put("type","Text-Box").put("label","Created By").put("username",createdByUserName).put("value",doc.get("CreatedBy")).put("date",
									formatter.format(new Date(Long.parseLong(doc.get("CreatedDateTime")))))
					.put("name","createdBy").put("readonly",readonly));
			auditHistory
					.put(new JSONObject().put("type","Text-Box").put("label","Last Modified By").put("username",lastModifiedByUserName).put("value",doc.get("ModifiedBy")).put("date",
									 formatter.format(new Date(Long.parseLong(doc.get("ModifiedDateTime")))))
							.put("name","lastModifiedBy").put("readonly",readonly));
			// Only the refresh user's name falls back to an empty string when the lookup returns
			// null; the created and modified names are passed as returned.
			auditHistory.put(
					new JSONObject().put("type","Text-Box").put("label","Last Refreshed By").put("username", lastRefreshedByUserName == null ? "" :lastRefreshedByUserName).put("value",doc.get("LastRefreshedBy")).put("date",
							 formatter.format(new Date(Long.parseLong(doc.get("LastRefreshedTime")))))
							.put("name","lastRefreshedBy").put("readonly",readonly));

			mainJsonObject.put("systemEnvDetails", systemEnvDetails);
			mainJsonObject.put("DQScore", doc.get("DQScore"));
			mainJsonObject.put("DQToolScore", doc.get("DQToolScore"));
			mainJsonObject.put("ImpactScore", doc.get("ImpactScore"));
			mainJsonObject.put("IsDQToolEnable", doc.get("IsDQToolEnable"));
			mainJsonObject.put("auditHistory", auditHistory);
			mainJsonObject.put("SDIoptions", doc.getValues("sdiClassName"));
			mainJsonObject.put("tags", doc.getValues("tags"));
			
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
		return mainJsonObject;
	}
	
	/**
	 * Builds the system view: the business purpose as a single rich-editor field plus created and
	 * modified audit entries, SDI options and tags. Returns null on a JSONException, which is
	 * logged without its stack trace.
	 */
	public JSONObject getSystemDetailsJSONObject(Document doc) {

		JSONObject mainJsonObject = new JSONObject();
		try {

			int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
			DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			mainJsonObject.put("businessPurpose", new JSONObject()
					.put("type", "rich-editor").put("label", "Business Purpose")
					.put("value", doc.get("BusinessPurpose")).put("name", "businessPurpose")
					.put("readonly", true).put("maxLength", maxDynamicLength));

			JSONArray auditHistory = new JSONArray();

			String createdByUserName = LoginDao.getUserNameById(doc.get("CreatedBy"));
			String lastModifiedByUserName = LoginDao.getUserNameById(doc.get("ModifiedBy"));
			auditHistory.put(
					new JSONObject().put("type", "Text-Box").put("label", "Created By").put("value", doc.get("CreatedBy"))
							.put("username", createdByUserName).put("name", "createdBy")
							.put("date", formatter.format(new Date(Long.parseLong(doc.get("CreatedDateTime")))))
							.put("readonly", true));
			auditHistory.put(
					new JSONObject().put("type", "Text-Box").put("label", "Last Modified By").put("value", doc.get("ModifiedBy"))
							.put("username", lastModifiedByUserName).put("name", "lastModifiedBy")
							.put("date", formatter.format(new Date(Long.parseLong(doc.get("ModifiedDateTime")))))
							.put("readonly", true));

			mainJsonObject.put("auditHistory", auditHistory);
			mainJsonObject.put("SDIoptions", doc.getValues("sdiClassName"));
			mainJsonObject.put("tags", doc.getValues("tags"));

		} catch (JSONException e) {
			logger.error(e.getMessage());
			return null;
		}

		return mainJsonObject;
	}

	/**
	 * Builds the table view from technical properties, audit history, scores and the user-defined
	 * fields that the application settings enable. The hierarchy value comes from the Hierarchy
	 * field under the key heirarchy. Returns null on a JSONException.
	 */
	public JSONObject getTablePropsJSONObject(Document doc) {

		JSONObject mainJsonObject = new JSONObject();
		try {
			boolean readonly = true;
			JSONArray technicalProps = new JSONArray();
			int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
			DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			technicalProps
					.put(new JSONObject().put("type", "Text-Box").put("label", 
							"Data Steward").put("value",doc.get("DataSteward")).put("name", "dataStewardName")
							.put("readonly", readonly));

			technicalProps.put(new JSONObject().put("type", "Text-Box").put("label",
					"Logical Name").put("value", doc.get("LogicalTableName"))
					.put("name", "logicalTableName").put("readonly", readonly));
			technicalProps.put(new JSONObject().put("type", "rich-editor").put("label",
					"Definition").put("value", doc.get("Definition")).put("name", "definition")
					.put("readonly", readonly).put("maxLength", maxDynamicLength));
			technicalProps.put(
					new JSONObject().put("type", "rich-editor").put("label", "Comments").put("value", doc.get("TableComments"))
							.put("name", "comments").put("readonly", readonly).put("maxLength", maxDynamicLength));

			JSONArray auditHistory = new JSONArray();
			String createdByUserName = LoginDao.getUserNameById(doc.get("CreatedBy"));
			String lastModifiedByUserName = LoginDao.getUserNameById(doc.get("ModifiedBy"));
			auditHistory.put(
					new JSONObject().put("type", "Text-Box").put("label", "Created By").put("date", formatter.format(new Date(Long.parseLong(doc.get("CreatedDateTime")))))
							.put("username", createdByUserName).put("value", doc.get("CreatedBy")).put("name", "createdBy")
							.put("readonly", readonly));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By")
					.put("username", lastModifiedByUserName)
					.put("date", formatter.format(new Date(Long.parseLong(doc.get("ModifiedDateTime")))))
					.put("value", doc.get("ModifiedBy")).put("name", "lastModifiedBy")
					.put("readonly", readonly));

			// Ten separate flags decide which of UserDefined1 to UserDefined10 appear, and they
			// are added in numeric order. If only flags 2 and 5 are set, the array holds two
			// entries named userDefinedField_2 and userDefinedField_5.
			JSONArray userDefinedFields = new JSONArray();

			ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
			if (appSettingVo.isTabFlexFieldUD1()) {
             // Labels come from the English_en_US language properties whatever the user's locale,
             // using a distinct table key for each field.
             userDefinedFields.put(new JSONObject()
								.put("type", "rich-editor").put("label",
										LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud1"))
									.put("value", doc.get("UserDefined1")).put("name", "userDefinedField_1")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD2()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud2"))
									.put("value", doc.get("UserDefined2")).put("name", "userDefinedField_2")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD3()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud3"))
									.put("value", doc.get("UserDefined3")).put("name", "userDefinedField_3")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD4()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud4"))
									.put("value", doc.get("UserDefined4")).put("name", "userDefinedField_4")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD5()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud5"))
									.put("value", doc.get("UserDefined5")).put("name", "userDefinedField_5")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD6()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud6"))
									.put("value", doc.get("UserDefined6")).put("name", "userDefinedField_6")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD7()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud7"))
									.put("value", doc.get("UserDefined7")).put("name", "userDefinedField_7")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD8()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud8"))
									.put("value", doc.get("UserDefined8")).put("name", "userDefinedField_8")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD9()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud9"))
									.put("value", doc.get("UserDefined9")).put("name", "userDefinedField_9")
										.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isTabFlexFieldUD10()) {
				userDefinedFields.put(new JSONObject()
						.put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.tabsflexfdsud10"))
									.put("value", doc.get("UserDefined10")).put("name", "userDefinedField_10")
											.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}

			mainJsonObject.put("nodeId", doc.get("nodeId"));
			mainJsonObject.put("heirarchy", doc.get("Hierarchy"));
			mainJsonObject.put("technicalProps", technicalProps);
			mainJsonObject.put("DQScore", doc.get("DQScore"));
			mainJsonObject.put("DQToolScore", doc.get("DQToolScore"));
			mainJsonObject.put("ImpactScore", doc.get("ImpactScore"));
			mainJsonObject.put("IsDQToolEnable", doc.get("IsDQToolEnable"));
			mainJsonObject.put("SDIoptions", doc.getValues("sdiClassName"));
			mainJsonObject.put("tags", doc.getValues("tags"));
			mainJsonObject.put("auditHistory", auditHistory);
			mainJsonObject.put("userDefinedFields", userDefinedFields);

		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		return mainJsonObject;
	}

	/**
	 * Builds the column view in the same way as the table view, adding data type, length,
	 * precision, scale and the two flag fields. The hierarchy value here comes from
	 * declarationPath under the key heirarchy. Returns null on a JSONException.
	 */
	public JSONObject getColumnPropsJSONObject(Document doc) {

		JSONObject mainJsonObject = new JSONObject();
		try {
			boolean readonly = true;
			JSONArray technicalProps = new JSONArray();
			int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
			DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			technicalProps
					.put(new JSONObject().put("type","Text-Box").put("label",
							"Data Steward").put("value",doc.get("DataSteward")).put("name", "dataStewardName")
							.put("readonly", readonly));

			technicalProps.put(new JSONObject().put("type", "Text-Box").put("label",
					"Logical Name").put("value",doc.get("LogicalColumnName"))
					.put("name", "logicalColumnName").put("readonly", readonly));
			technicalProps.put(new JSONObject().put("type", "rich-editor").put("label",
					"Definition")
					.put("value",doc.get("Definition")).put("name", "definition").put("readonly", readonly)
					.put("maxLength", maxDynamicLength));
			technicalProps.put(new JSONObject().put("type","rich-editor").put("label",
					"Comments").put("value", doc.get("ColumnComments"))
					.put("name", "comments").put("readonly", readonly).put("maxLength", maxDynamicLength));

			JSONArray columnProps = new JSONArray();
			columnProps.put(new JSONObject().put("type", "Text-Box").put("label",
					"Data Type")
					.put("value",doc.get("columnDataType")).put("name", "dataType")
					.put("readonly", readonly));
			columnProps.put(new JSONObject().put("type", "Text-Box")
					.put("label", "Length")
					.put("value",doc.get("length")).put("name", "length").put("readonly", readonly));
			columnProps.put(new JSONObject().put("type", "Text-Box").put("label",
					"Precision").put("value",doc.get("precision"))
					.put("name", "precision").put("readonly", readonly));
			columnProps.put(new JSONObject().put("type", "Text-Box").put("label",
					"Scale").put("value",doc.get("scale")).put("name", "scale")
					.put("readonly", readonly));

			// Only the exact value "Y" counts as set: it gives "Yes" and checked true, and any
			// other value gives "No" and false. The primary key entry below follows the same rule.
			columnProps.put(new JSONObject().put("type", "Boolean").put("label",
					"Nullable Flag")
							.put("value", doc.get("nullableFlag").equals("Y") ? "Yes" : "No").put("name", "nullableFlag")
							.put("readonly", readonly)
							.put("checked", doc.get("nullableFlag").equals("Y") ? true : false));
			columnProps.put(new JSONObject().put("type", "Boolean")
					.put("label", "Primary Key Flag")
					.put("value", doc.get("primaryKeyFlag").equals("Y") ? "Yes" : "No").put("name", "getIsPrimaryKey")
					.put("readonly", readonly)
					.put("checked", doc.get("primaryKeyFlag").equals("Y") ? true : false));

			JSONArray auditHistory = new JSONArray();
			String createdByUserName = LoginDao.getUserNameById(doc.get("CreatedBy"));
			String lastModifiedByUserName = LoginDao.getUserNameById(doc.get("ModifiedBy"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By")
					.put("value", doc.get("CreatedBy"))
							.put("username", createdByUserName)
					.put("date", formatter.format(new Date(Long.parseLong(doc.get("CreatedDateTime")))))
					.put("name", "createdBy")
					.put("readonly", readonly));
			auditHistory.put(
					new JSONObject().put("type", "Text-Box").put("label", "Last Modified By")
					.put("value", doc.get("ModifiedBy"))
							.put("username", lastModifiedByUserName)
							.put("date",formatter.format(new Date(Long.parseLong(doc.get("ModifiedDateTime")))))
							.put("name", "lastModifiedBy")
							.put("readonly", readonly));

			JSONArray userDefinedFields = new JSONArray();
			ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
			// Columns use their own settings flags and their own language keys for UserDefined1 to
			// UserDefined10, separate from the table ones, but they produce the same field names.
			if (appSettingVo.isColFlexFieldUD1()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud1"))
						.put("value",doc.get("UserDefined1")).put("name", "userDefinedField_1")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD2()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud2"))
						.put("value",doc.get("UserDefined2")).put("name", "userDefinedField_2")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD3()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud3"))
						.put("value",doc.get("UserDefined3")).put("name", "userDefinedField_3")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD4()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud4"))
						.put("value",doc.get("UserDefined4")).put("name", "userDefinedField_4")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD5()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud5"))
						.put("value",doc.get("UserDefined5")).put("name", "userDefinedField_5")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD6()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud6"))
						.put("value",doc.get("UserDefined6")).put("name", "userDefinedField_6")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD7()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud7"))
						.put("value",doc.get("UserDefined7")).put("name", "userDefinedField_7")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD8()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud8"))
						.put("value",doc.get("UserDefined8")).put("name", "userDefinedField_8")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD9()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud9"))
						.put("value",doc.get("UserDefined9")).put("name", "userDefinedField_9")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}
			if (appSettingVo.isColFlexFieldUD10()) {
				userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.colsflexfdsud10"))
						.put("value",doc.get("UserDefined10")).put("name", "userDefinedField_10")
						.put("readonly", readonly).put("maxLength", maxDynamicLength));
			}

			mainJsonObject.put("nodeId", doc.get("nodeId"));
			mainJsonObject.put("heirarchy", doc.get("declarationPath"));
			mainJsonObject.put("dataBaseType", doc.get("DatabaseType"));
			mainJsonObject.put("technicalProps", technicalProps);
			mainJsonObject.put("DQScore", doc.get("DQScore"));
			mainJsonObject.put("DQToolScore", doc.get("DQToolScore"));
			mainJsonObject.put("ImpactScore", doc.get("ImpactScore"));
			mainJsonObject.put("IsDQToolEnable", doc.get("IsDQToolEnable"));
			mainJsonObject.put("columnProps", columnProps);
			mainJsonObject.put("SDIoptions", doc.getValues("sdiClassName"));
			mainJsonObject.put("tags", doc.getValues("tags"));
			mainJsonObject.put("auditHistory", auditHistory);
			mainJsonObject.put("userDefinedFields", userDefinedFields);

		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		return mainJsonObject;
	}
	
	/**
	 * Looks up a report document by id with no node filter. If nothing matches, an empty object
	 * comes back, in the same way as the other detail lookups.
	 */
	public JSONObject getReportDetails(String reportId) {
		JSONObject jsonObject = new JSONObject();
		try {
			TopDocs hits = getSearchResultsByIdAndObjectTypeId(reportId, AMMObjectTypes.REPM_REPORT_ID, "");
			ScoreDoc[] scoreDoc = hits.scoreDocs;
			Document doc = DiscoverAssetsUtil.indexSearcher.doc(scoreDoc[0].doc);
			jsonObject = getReportDetailsJSONObject(doc);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return jsonObject;
	}
	
	/**
	 * Produces the report description field and the created and modified audit entries only; there
	 * are no scores, tags or SDI options here. Returns null on a JSONException.
	 */
	public JSONObject getReportDetailsJSONObject(Document doc) {

		JSONObject mainJsonObject = new JSONObject();
		try {

			int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
			DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			mainJsonObject.put("description", new JSONObject()
					.put("type", "rich-editor").put("label", "Description")
					.put("value", doc.get("Description")).put("name", "description")
					.put("readonly", true).put("maxLength", maxDynamicLength));

			JSONArray auditHistory = new JSONArray();

			String createdByUserName = LoginDao.getUserNameById(doc.get("CreatedBy"));
			String lastModifiedByUserName = LoginDao.getUserNameById(doc.get("ModifiedBy"));
			auditHistory.put(
					new JSONObject().put("type", "Text-Box").put("label", "Created By").put("value", doc.get("CreatedBy"))
							.put("username", createdByUserName).put("name", "createdBy")
							.put("date", formatter.format(new Date(Long.parseLong(doc.get("CreatedDateTime")))))
							.put("readonly", true));
			auditHistory.put(
					new JSONObject().put("type", "Text-Box").put("label", "Last Modified By").put("value", doc.get("ModifiedBy"))
							.put("username", lastModifiedByUserName).put("name", "lastModifiedBy")
							.put("date", formatter.format(new Date(Long.parseLong(doc.get("ModifiedDateTime")))))
							.put("readonly", true));

			mainJsonObject.put("auditHistory", auditHistory);
		} catch (JSONException e) {
			logger.error(e.getMessage());
			return null;
		}

		return mainJsonObject;
	}
	
	/**
	 * Takes the report's query from the REPORTS category and returns its column headers together
	 * with one window of row data. It has no catch of its own, so failures in the REPM helpers
	 * reach the caller.
	 */
	public JSONObject getReportData(String reportId, int rowsLimit, long posFrom, long posTo,String filterParams) throws JSONException{
		JSONObject reportsData = new JSONObject();
		
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		String queryString = repmCategoryHelper.getQuery("REPORTS", reportId+"");
		REPMReportHelper repmReportHelper = new REPMReportHelper();
		RequestStatus requestStatus = repmReportHelper.getQueryColumnNames(queryString);
		// The column header JSON is the user object carried by the returned status; the cast
		// assumes it is a JSONObject.
		JSONObject jSONObject = (JSONObject) requestStatus.getUserObject();
		
		// An empty filterParams uses the unfiltered path; anything else, even whitespace, goes
		// through the filtered call. rowsLimit, posFrom and posTo are passed to both paths
		// unchanged.
		JSONObject response = filterParams.isEmpty()
                ? repmReportHelper.getDHTMLXFormatDataForREPM(queryString, rowsLimit, posFrom, posTo)
                : repmReportHelper.getDHTMLXFormatFilteredDataForREPM(queryString, rowsLimit, posFrom, posTo,filterParams,true);
				
		
		reportsData.put("columnsHeaders", jSONObject);
		reportsData.put("Data", response);
		return reportsData;
	}

}
