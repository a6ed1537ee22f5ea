/*
 * Keeps a Lucene full-text index and a facet taxonomy of catalog assets behind static shared
 * state, with per-instance helpers on top. initializeProperties must run first: it opens both
 * directories, builds the analyzer and facet configuration, triggers an index write, and then
 * opens the shared reader, searcher and taxonomy reader that the search methods use. Queries are
 * built in layers: authorizedSearch limits results by permissions and roles, filterSearch adds
 * facet and attribute constraints, and doSearch runs the query, pages it and counts facets.
 * convertHitsToJSON and generateFilterOptionsData turn that output into JSON. Writers are opened
 * and closed per instance, refreshReader makes committed changes visible, and the remaining static
 * methods compute dashboard counts or build an Excel export from JSON rows.
 */
package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.custom.CustomAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.facet.FacetResult;
import org.apache.lucene.facet.Facets;
import org.apache.lucene.facet.FacetsCollector;
import org.apache.lucene.facet.FacetsConfig;
import org.apache.lucene.facet.LabelAndValue;
import org.apache.lucene.facet.taxonomy.FastTaxonomyFacetCounts;
import org.apache.lucene.facet.taxonomy.ParallelTaxonomyArrays;
import org.apache.lucene.facet.taxonomy.TaxonomyReader;
import org.apache.lucene.facet.taxonomy.directory.DirectoryTaxonomyReader;
import org.apache.lucene.facet.taxonomy.directory.DirectoryTaxonomyWriter;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.FieldInfo;
import org.apache.lucene.index.FieldInfos;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.LeafReaderContext;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.BoostQuery;
import org.apache.lucene.search.FieldDoc;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.MultiPhraseQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.search.grouping.TopGroups;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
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
import org.quartz.JobExecutionContext;

public class DiscoverAssetsUtil {
	/**
	 * Filesystem paths of the index and taxonomy; initializeProperties builds both under the
	 * application document path.
	 */
	public static String indexDirectory = "";
	public static String taxonomyDirectory = "";

	/**
	 * Static directories opened once by initializeProperties and shared by every reader and
	 * writer, so each instance's writers work on the same index.
	 */
	public static FSDirectory dir = null;
	public static FSDirectory taxo = null;

	/**
	 * Splits on whitespace, lowercases and drops stop words; writers index with it and every
	 * QueryParser here parses with it, so changing it alters both indexing and matching.
	 */
	public static Analyzer analyzer = null;
	/**
	 * Per instance, because Lucene refuses to let one IndexWriterConfig serve two IndexWriters;
	 * closeWriterObjects discards it together with the writer.
	 */
	public IndexWriterConfig indexWriterConfig = null;
	/**
	 * Shared by all instances and swapped by refreshReader, so searches only see documents
	 * committed before the last refresh.
	 */
	public static DirectoryReader indexReader = null;

	public static TaxonomyReader taxoReader = null;

	public static IndexSearcher indexSearcher = null;

	/**
	 * Per-instance writer created by initilizeWriterObjects; deleteDocumentsByFileNameValues needs
	 * it open.
	 */
	public IndexWriter indexWriter = null;
	/**
	 * Rebuilt whenever the dynamic field list grows, so that newly found dimensions are also
	 * marked multi-valued.
	 */
	public static FacetsConfig facetConfig = null;

	public DirectoryTaxonomyWriter taxoWriter = null;

	/**
	 * Names of all indexed fields, gathered from the reader when initializeProperties runs.
	 */
	public static String[] GLOBAL_SEARCH_ALL_FIELDS = null;
	/**
	 * Each instance holds the user passed to the one-argument constructor.
	 * geenrateJSONFromDocumentObject reads it to mark favorites.
	 */
	private UserDetails userDetails = null;
	/**
	 * Number of top documents that facetFilter and getTagsStats request; facet counts still cover
	 * every match.
	 */
	public static int defaultPageSize = 10;
	public static int defaultGroupLimit = Integer.MAX_VALUE;
	/**
	 * Last facet results computed by getTagsStats, kept statically and replaced on each call.
	 */
	public static HashMap<String, FacetResult> filterOptionsData = null;

	/**
	 * Dimensions declared multi-valued in the facet configuration; getMultiValuedFieldNames also
	 * uses them to skip fields that are already known.
	 */
	public static final String[] MULTI_VALUED_FIELDS = { "sdiClassName", "sdiClassName_str", "sdiClassName_facet",
			"tags", "tags_str", "tags_facet", "Type", "Type_str", "Type_facet", "TableType_facet", "TableType_str",
			"TableType", "WorkflowStatus_str", "WorkflowStatus", "WorkflowStatus_facet", "DatabaseType",
			"DatabaseType_facet", "DatabaseType_str", "DataSteward", "DataSteward_facet", "DataSteward_str", "DQScore",
			"DQScore_facet", "DQScore_str", "MappingStatus", "MappingStatus_str", "MappingStatus_facet", "favorite_str",
			"tags_S", "Type_S", "AllowedUsers", "AllowedRoles", "BusinessEntityType", "BusinessEntityType_facet",
			"BusinessEntityType_str" };

	public static final List<String> MULTI_VALUED_FIELDS_LIST = Arrays.asList(MULTI_VALUED_FIELDS);

	/**
	 * Fields that geenrateJSONFromDocumentObject leaves out of the JSON sent for each hit.
	 */
	public static final List<String> FIELDS_TO_SKIP_RENDER = Arrays.asList(new String[] { "sdiClassName_str",
			"sdiClassName_facet", "tags_str", "tags_facet", "Type_str", "Type_facet", "WorkflowStatus_str",
			"WorkflowStatus_facet", "DatabaseType_facet", "DatabaseType_str", "DataSteward_facet", "DataSteward_str",
			"DQScore_facet", "DQScore_str", "TableType_facet", "TableType_str", "MappingStatus_str",
			"MappingStatus_facet", "Rating_facet", "CreatedBy", "CreatedDateTime", "ModifiedBy", "ModifiedDateTime",
			"SDI_Flag", "SDI_Description", "UserDefined1", "UserDefined2", "UserDefined3", "UserDefined4",
			"UserDefined5", "UserDefined6", "UserDefined7", "UserDefined8", "UserDefined9", "UserDefined10", "Valid",
			"rootcategoryid_Numeric_S", "Notes", "Policyvalidity", "Objective", "SpecialInstructions",
			"ExpandedLogicalName", "BusinessEntityType_facet", "BusinessEntityType_str" });

	/**
	 * Fields rendered as JSON arrays holding all of their values, not as a single string.
	 */
	public static final List<String> MULTI_VALUED_FIELDS_TO_RENDER = Arrays
			.asList(new String[] { "sdiClassName", "tags", "AllowedUsers", "AllowedRoles" });
	/**
	 * Fixed facet dimensions counted by doSearch when loadFacets is set; each needs entries in the
	 * name and type maps below to get its header and widget type.
	 */
	public static final List<String> FIELDS_IN_FILTER_OPTIONS = Arrays.asList(new String[] { "sdiClassName_facet",
			"tags_facet", "Type_facet", "WorkflowStatus_facet", "DatabaseType_facet", "DataSteward_facet",
			"DQScore_facet", "TableType_facet", "MappingStatus_facet", "Rating_facet", "BusinessEntityType_facet" });

	/**
	 * Analyzed fields searched by the wildcard like-search.
	 */
	public static String[] FIELDS_TO_SEARCH = new String[] { "id", "Name", "Hierarchy", "Definition", "BusinessPurpose",
			"SpecialInstructions", "Description", "IntendedUseDescription", "Notes", "LogicalTableName",
			"TableComments", "ExpandedLogicalName", "UserDefined1", "UserDefined2", "UserDefined3", "UserDefined4",
			"UserDefined5", "UserDefined6", "UserDefined7", "UserDefined8", "UserDefined9", "UserDefined10",
			"LogicalColumnName", "ColumnComments", "Policyvalidity" };
	/**
	 * Fields matched by getExactSearchQuery against the whole lowercased input as one term.
	 */
	public static String[] FIELDS_TO_EXACTSEARCH = new String[] { "Name_str", "LogicalTableName_str",
			"LogicalColumnName_str" };

	/**
	 * Display headers for the fixed facet dimensions; dynamic dimensions take their header from
	 * filter_option_names.
	 */
	public static final HashMap<String, String> FIELDS_IN_FILTER_OPTIONS_NAMES = new HashMap<String, String>() {
		{
			put("sdiClassName_facet", "Sensitivity Classification");
			put("tags_facet", "Tags");
			put("Type_facet", "Asset Type");
			put("WorkflowStatus_facet", "Workflow Status");
			put("DatabaseType_facet", "Database Type");
			put("DataSteward_facet", "Data Steward");
			put("BusinessEntityType_facet", "Business Entity Type");
			put("DQScore_facet", "DQ Score");
			put("MappingStatus_facet", "Mapping Status");
			put("TableType_facet", "Table Type");
			put("Rating_facet", "Rating");
		}
	};
	/**
	 * Widget type per fixed facet dimension; only the rating dimension differs from checkbox.
	 */
	public static final HashMap<String, String> FIELDS_IN_FILTER_OPTIONS_TYPES = new HashMap<String, String>() {
		{
			put("sdiClassName_facet", "checkbox");
			put("tags_facet", "checkbox");
			put("Type_facet", "checkbox");
			put("WorkflowStatus_facet", "checkbox");
			put("DatabaseType_facet", "checkbox");
			put("DataSteward_facet", "checkbox");
			put("BusinessEntityType_facet", "checkbox");
			put("DQScore_facet", "checkbox");
			put("MappingStatus_facet", "checkbox");
			put("TableType_facet", "checkbox");
			put("Rating_facet", "rating");
		}
	};

	public static final String[] HIERARCHY_VALUED_FIELDS = new String[] { "sdiClassName", "tags", "TableType", "Type",
			"WorkflowStatus", "DataSteward", "DatabaseType", "DQScore", "MappingStatus", "BusinessEntityType" };

	/**
	 * Keys of the map that doSearch returns: the TopDocs and the facet results.
	 */
	public static final String TOP_DOCS = "TOP_DOCS";
	public static final String FILTER_OPTIONS = "FILTER_OPTIONS";
	/**
	 * Role value added to every non-master user's role terms, so documents allowed to this role
	 * are visible to all such users.
	 */
	public static final String DI_ALL_REPORTS_VIEW = "DI_ALL_REPORTS_VIEW";

	/**
	 * Filled by doSearch for dynamic dimensions and read by generateFilterOptionsData, so both
	 * must be called on the same instance.
	 */
	HashMap<String, String> filter_option_names = new HashMap<String, String>();
	HashMap<String, String> filter_option_types = new HashMap<String, String>();
	/**
	 * Facet dimensions found at runtime; only ever added to, and always included when the facet
	 * configuration is rebuilt.
	 */
	public static List<String> DYNAMIC_MULTI_VALUED_FIELDS = new ArrayList<String>();

	/**
	 * Logger
	 */
	private static final Logger logger = LogManager.getLogger(DiscoverAssetsUtil.class.getName());

	/**
	 * Instances built this way mark the user's favorites in rendered JSON.
	 */
	public DiscoverAssetsUtil(UserDetails userDetails) {
		this.userDetails = userDetails;

	}

	/**
	 * With no user, favorite_str is never rendered by geenrateJSONFromDocumentObject.
	 */
	public DiscoverAssetsUtil() {

	}

	/**
	 * Order matters: the analyzer and facet configuration must exist before writeData indexes, and
	 * DirectoryReader.open fails on a directory with no commit, so the reader is opened only after
	 * the write. The taxonomy reader must be open before updateMutiValuedFieldsList reads
	 * dimensions from it. Only IOException is caught and printed; the shared fields may then be
	 * left partly set.
	 */
	public static void initializeProperties() {

		logger.info("DiscoverAssetsRepo syncing starting");

		try {

			indexDirectory = ApplicationUtil.DOC_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "DiscoverAssets"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Index";
			taxonomyDirectory = ApplicationUtil.DOC_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "DiscoverAssets"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Taxonomy";

			dir = FSDirectory.open(Paths.get(indexDirectory));

			taxo = FSDirectory.open(Paths.get(taxonomyDirectory));

			analyzer = CustomAnalyzer.builder().withTokenizer("whitespace").addTokenFilter("lowercase")
					.addTokenFilter("stop").build();

			facetConfig = intializeFacetConfig();

			// Runs the index writer for all modules with no job context or user, with email
			// allowed.
			DiscoverAssetsUtil.writeData(null, null, null, true);

			indexReader = DirectoryReader.open(dir);

			indexSearcher = new IndexSearcher(indexReader);
			GLOBAL_SEARCH_ALL_FIELDS = getFieldNames(indexReader);

			taxoReader = new DirectoryTaxonomyReader(taxo);

			// Passing an empty list only adds dimensions found in the taxonomy, then rebuilds
			// facetConfig.
			updateMutiValuedFieldsList(new ArrayList());

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates only the writers that are still missing, so repeated calls reuse open ones. It needs
	 * initializeProperties to have set dir, taxo and analyzer. Because an open IndexWriter holds
	 * the directory's write lock, a second instance opening its own writer fails, and that failure
	 * comes back as an unsuccessful status with the message rather than as an exception.
	 */
	public RequestStatus initilizeWriterObjects() {
		RequestStatus requestStatus = new RequestStatus();
		try {

			if (indexWriterConfig == null) {
				indexWriterConfig = new IndexWriterConfig(analyzer);
				// With commit-on-close, closeWriterObjects persists pending adds and deletes just
				// by closing the writer.
				indexWriterConfig.setCommitOnClose(true);
			}

			if (indexWriter == null) {
				indexWriter = new IndexWriter(dir, indexWriterConfig);
			}

			if (taxoWriter == null) {
				taxoWriter = new DirectoryTaxonomyWriter(taxo);
			}

			requestStatus.setRequestSuccess(true);

		} catch (Exception e) {
			requestStatus.setStatusMessage("Exception occured while initilizing write objects" + e.getMessage());
			requestStatus.setRequestSuccess(false);
			e.printStackTrace();
		}

		return requestStatus;
	}

	/**
	 * Closing commits the index because of setCommitOnClose, while the taxonomy writer is
	 * committed explicitly before it closes. Nulling the fields lets a later
	 * initilizeWriterObjects create fresh writers and a fresh config. Call refreshReader
	 * afterwards so searches see the changes.
	 */
	public void closeWriterObjects() throws IOException {
		if (indexWriter != null && indexWriter.isOpen()) {
			indexWriter.close();
			indexWriter = null;
			indexWriterConfig = null;
		}

		if (taxoWriter != null) {
			taxoWriter.commit();
			taxoWriter.close();
			taxoWriter = null;
		}
	}

	/**
	 * The index reader is replaced only when openIfChanged finds a newer commit (it returns null
	 * otherwise), and the searcher is rebuilt around the new reader. The taxonomy reader is always
	 * closed and reopened, with no change check.
	 */
	public static void refreshReader() throws IOException {
		if (indexReader != null) {
			DirectoryReader newReader = DirectoryReader.openIfChanged(indexReader);
			if (newReader != null && newReader != indexReader) {

				indexReader.close();

				indexReader = newReader;

				indexSearcher = new IndexSearcher(indexReader);

			}
		}

		if (taxoReader != null) {

			taxoReader.close();

			taxoReader = new DirectoryTaxonomyReader(taxo);
		}

	}

	// DiscoverAssetsData start

	public static RequestStatus writeData(List<String> selectedModules, JobExecutionContext jec,
			UserDetails userDetails, Boolean canSendEmail) {

		RequestStatus requestStatus = new RequestStatus();
		try {

			WriteDiscoverAssetsDataToIndex writeDiscoverAssetsDataToIndex = new WriteDiscoverAssetsDataToIndex(
					userDetails);
			writeDiscoverAssetsDataToIndex.checkAndWriteData(selectedModules, jec, canSendEmail);

			requestStatus.setRequestSuccess(true);

		} catch (Exception e) {
			requestStatus.setStatusMessage("Exception Occured While writing data into Documents" + e.getMessage());
			requestStatus.setRequestSuccess(false);
			e.printStackTrace();
		}

		return requestStatus;
	}

	// discover assets end

	public static FacetsConfig intializeFacetConfig() {

		FacetsConfig config = new FacetsConfig();
		for (int i = 0; i < MULTI_VALUED_FIELDS.length; i++) {
			config.setMultiValued(MULTI_VALUED_FIELDS[i], true);

		}
		for (int i = 0; i < DYNAMIC_MULTI_VALUED_FIELDS.size(); i++) {
			config.setMultiValued(DYNAMIC_MULTI_VALUED_FIELDS.get(i), true);

		}

		return config;
	}

	/**
	 * Walks every segment and collects its field names; a field present in several segments
	 * appears once per segment, because duplicates are not removed.
	 */
	public static String[] getFieldNames(IndexReader reader) {
		List<String> fieldNames = new ArrayList();
		for (final LeafReaderContext readerCtx : reader.leaves()) {

			final FieldInfos fields = readerCtx.reader().getFieldInfos();
			for (final FieldInfo field : fields) {
				fieldNames.add(field.name);
			}
		}

		return fieldNames.toArray(new String[fieldNames.size()]);

	}

	/**
	 * Wraps the input in leading and trailing wildcards and parses it across the given fields,
	 * e.g. cust becomes *cust*. Leading wildcards need setAllowLeadingWildcard, or the parser
	 * throws. Input containing query syntax is parsed as syntax, so a ParseException can escape.
	 */
	public Query generateSearchQuery(IndexSearcher searcher, String feildsToSearch[], String userInputValue)
			throws Exception {

		QueryParser parser = new MultiFieldQueryParser(feildsToSearch, analyzer);

		parser.setAllowLeadingWildcard(true);

		Query query2 = parser.parse("*" + userInputValue + "*");

		return query2;
	}

	/**
	 * The base query is required, and each filter field adds one required clause; within a field
	 * the values sit at a single phrase position, so a document matches if it has any one of them.
	 */
	public BooleanQuery filterSearch(IndexSearcher searcher, Query discoverAssetsQuery,
			HashMap<String, List<String>> filterOptions) throws Exception {

		BooleanQuery.Builder queryBoolean = new BooleanQuery.Builder();

		queryBoolean.add(new BooleanClause(discoverAssetsQuery, BooleanClause.Occur.MUST));

		if (filterOptions != null) {

			for (Map.Entry<String, List<String>> fieldOption : filterOptions.entrySet()) {

				String filterFieldKey = fieldOption.getKey();

				List<String> options = fieldOption.getValue();

				// multiphrase query
				Term[] tx = new Term[options.size()];
				for (int i = 0; i < options.size(); i++) {
					tx[i] = new Term(filterFieldKey, options.get(i));
				}

				MultiPhraseQuery query = new MultiPhraseQuery.Builder().add(tx).build();

				queryBoolean.add(new BooleanClause(query, BooleanClause.Occur.MUST));

			}
		}

		return queryBoolean.build();
	}

	/**
	 * FacetsCollector.search keeps only defaultPageSize top hits, but the collector counts facets
	 * over every match. Each requested field maps to a list holding just its top children, with no
	 * limit on their number.
	 */
	public HashMap facetFilter(BooleanQuery discoverAssetsQuery, IndexSearcher searcher, TaxonomyReader taxoReader,
			FacetsConfig config, String field[]) throws IOException {

		FacetsCollector fc = new FacetsCollector();

		List<FacetResult> results1 = null;

		HashMap<String, List> hmap = new HashMap<String, List>();

		FacetsCollector.search(searcher, discoverAssetsQuery, defaultPageSize, fc);

		for (int i = 0; i < field.length; i++) {
			results1 = new ArrayList<FacetResult>();
			Facets facets = new FastTaxonomyFacetCounts(taxoReader, config, fc);
			results1.add(facets.getTopChildren(Integer.MAX_VALUE, field[i]));
			hmap.put(field[i], results1);

		}

		return hmap;

	}

	/**
	 * Continues after filedDocc, or starts from the top when it is null, and returns up to value
	 * hits; lastDoc is not used.
	 */
	public TopDocs paginatedResult(BooleanQuery discoverAssetsQuery, ScoreDoc lastDoc, FieldDoc filedDocc,
			IndexSearcher searcher, int value) throws IOException, Exception {

		TopDocs hit = searcher.searchAfter(filedDocc, discoverAssetsQuery, value);
		logger.info("hitee deails--> " + hit.totalHits);
		return hit;

	}

	/**
	 * A ScoreDoc to resume after is built only when both the doc number and the score are
	 * positive; otherwise the first page is returned. Facet counts cover all matches, not just the
	 * page, and each field maps to a one-element list.
	 */
	public HashMap doSearch(Query discoverAssetsQuery, IndexSearcher searcher, TaxonomyReader taxoReader,
			FacetsConfig config, String[] multiValuedFields, int pageSize, int lastDocNum, float lastDocScore)
			throws IOException {

		FacetsCollector fc = new FacetsCollector();
		List<FacetResult> results = null;
		HashMap<String, List> hmap = new HashMap<String, List>();
		ScoreDoc ds = null;
		if (lastDocNum > 0 && lastDocScore > 0.0f) {
			ds = new ScoreDoc(lastDocNum, lastDocScore);
		}

		FacetsCollector.searchAfter(searcher, ds, discoverAssetsQuery, pageSize, fc);

		for (int i = 0; i < multiValuedFields.length; i++) {
			results = new ArrayList<FacetResult>();
			Facets facets = new FastTaxonomyFacetCounts(taxoReader, config, fc);
			results.add(facets.getTopChildren(Integer.MAX_VALUE, multiValuedFields[i]));
			hmap.put(multiValuedFields[i], results);
		}

		return hmap;

	}

	/**
	 * Users holding com.ads.master, and calls with a null user, get a match-all query. Otherwise a
	 * document must be of an object type the user's roles permit (required clause) and must also
	 * list the user in AllowedUsers or one of the user's roles or DI_ALL_REPORTS_VIEW in
	 * AllowedRoles (filter clause, so it does not affect scoring).
	 */
	public Query getAccessibleObjectsyQuery(UserDetails userDetails) {

		if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {

			PhraseQuery objectsByUserId = new PhraseQuery.Builder().add(new Term("AllowedUsers", userDetails.getUserId()))
					.build();

			MultiPhraseQuery.Builder objectsByroles = new MultiPhraseQuery.Builder();

			BooleanQuery.Builder objectTypesByPermissions = new BooleanQuery.Builder();
			HashMap<String, String> objectTypeByPermission = getObjectTypeIdByPermission();

			List<RolesVo> rolesVoList = userDetails.getRolesVo();

			// One slot more than the roles, so the all-reports-view role fits last; e.g. roles R1
			// and R2 give the terms R1, R2 and DI_ALL_REPORTS_VIEW at one position, where any one
			// of them matches.
			Term rolesTerms[] = new Term[rolesVoList.size() + 1];

			for (int i = 0; i < rolesVoList.size(); i++) {

				Term roleTerm = new Term("AllowedRoles", rolesVoList.get(i).getRoleId());

				rolesTerms[i] = roleTerm;

			}

			// also match objects open to the all-reports view role
			Term roleTerm = new Term("AllowedRoles", DI_ALL_REPORTS_VIEW);
			rolesTerms[rolesTerms.length - 1] = roleTerm;

			objectsByroles.add(rolesTerms);

			// Each permission the roles hold adds an optional clause for its object type. If none
			// is held, the required BooleanQuery stays empty, which in Lucene matches no document,
			// so the user sees nothing.
			for (String permissionKey : objectTypeByPermission.keySet()) {

				boolean isPermitted = AppSecurity.isPermitted(permissionKey, rolesVoList);

				if (isPermitted) {

					String objectTypeId = objectTypeByPermission.get(permissionKey);

					Term objectTypeTerm = new Term("objectTypeId", objectTypeId);

					// to use separate query for business glossary custom object.
					Query query1 = new TermQuery(objectTypeTerm);

					// Custom business glossary objects are selected by the IsCustomObject flag
					// instead of by their type id.
					if (objectTypeId.equals(AMMObjectTypes.BGM_CUSTOM_ID)) {

						objectTypeTerm = new Term("IsCustomObject", "1");

						query1 = new TermQuery(objectTypeTerm);
					}

					objectTypesByPermissions.add(query1, BooleanClause.Occur.SHOULD);
				}

			}

			BooleanQuery.Builder accessibleObjectQuery2 = new BooleanQuery.Builder();

			BooleanQuery.Builder accessibleObjectQuery = new BooleanQuery.Builder();
			accessibleObjectQuery.add(new BooleanClause(objectsByUserId, BooleanClause.Occur.SHOULD));
			accessibleObjectQuery.add(new BooleanClause(objectsByroles.build(), BooleanClause.Occur.SHOULD));
			accessibleObjectQuery2
					.add(new BooleanClause(objectTypesByPermissions.build(), BooleanClause.Occur.MUST));
			accessibleObjectQuery2.add(new BooleanClause(accessibleObjectQuery.build(), BooleanClause.Occur.FILTER));

			return accessibleObjectQuery2.build();

		} else {
			return new MatchAllDocsQuery();
		}

	}

	/**
	 * Builds a new map on every call, from ten permission keys to object type ids; map order does
	 * not matter, because each permitted type becomes an optional clause.
	 */
	public HashMap<String, String> getObjectTypeIdByPermission() {
		HashMap<String, String> objectTypeByPermission = new HashMap<String, String>();

		objectTypeByPermission.put("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm",
				AMMObjectTypes.BGM_TERM_ID);
		objectTypeByPermission.put("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view",
				AMMObjectTypes.BGM_POLICY_ID);
		objectTypeByPermission.put("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view",
				AMMObjectTypes.BGM_RULE_ID);
		objectTypeByPermission.put("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject",
				AMMObjectTypes.BGM_CUSTOM_ID);

		objectTypeByPermission.put("com.ads.mm.permission.sm.tabs.sysdet.view", AMMObjectTypes.SM_SYSTEM_ID);
		objectTypeByPermission.put("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails",
				AMMObjectTypes.SM_ENVIRONMENT_ID);
		objectTypeByPermission.put("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
				AMMObjectTypes.SM_TABLE_ID);
		objectTypeByPermission.put("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
				AMMObjectTypes.SM_COLUMN_ID);
		objectTypeByPermission.put("com.ads.mm.permission.mm.maptabs.mapspec.view", AMMObjectTypes.MM_MAPPING_ID);
		objectTypeByPermission.put("com.ads.mm.permission.rpm.categories.reports.view", AMMObjectTypes.REPM_REPORT_ID);
		return objectTypeByPermission;
	}

	/**
	 * Same access rules and search modes as authorizedSearch, but with no favorites boost and with
	 * the input parsed unescaped. A blank input returns the access query alone, and any format
	 * other than likeSearch gives the exact search.
	 */
	public Query authorizedSearchOld(String userInputValue, UserDetails userDetails, String searchFormat)
			throws Exception {

		Query accessableObjectsQuery = getAccessibleObjectsyQuery(userDetails);

		if (userInputValue == null || userInputValue.trim().isEmpty()) {

			return accessableObjectsQuery;
		}

		BooleanQuery.Builder accessibleObjectQuery = new BooleanQuery.Builder();
		accessibleObjectQuery.add(new BooleanClause(accessableObjectsQuery, BooleanClause.Occur.MUST));

		if (searchFormat.equals("likeSearch")) {

			QueryParser parser = new MultiFieldQueryParser(FIELDS_TO_SEARCH, analyzer);

			parser.setAllowLeadingWildcard(true);

			Query query2 = parser.parse("*" + userInputValue + "*");

			BooleanQuery.Builder booleanQuery = new BooleanQuery.Builder();
			booleanQuery.add(query2, BooleanClause.Occur.SHOULD);

			// Each space-separated word is also wildcarded on its own, so a document that matches
			// any single word qualifies.
			String[] terms = userInputValue.split(" ");

			for (String term : terms) {

				Query firstNameQuery1 = parser.parse("*" + term + "*");

				booleanQuery.add(firstNameQuery1, BooleanClause.Occur.SHOULD);

			}

			accessibleObjectQuery.add(new BooleanClause(booleanQuery.build(), BooleanClause.Occur.MUST));
			return accessibleObjectQuery.build();
		} else {

			BooleanQuery.Builder queryForExactSearch = new BooleanQuery.Builder();

			for (String fieldName : FIELDS_TO_EXACTSEARCH) {

				PhraseQuery.Builder phraseQuery = new PhraseQuery.Builder();

				phraseQuery.add(new Term(fieldName, userInputValue.toLowerCase()));

				queryForExactSearch.add(phraseQuery.build(), BooleanClause.Occur.SHOULD);

			}

			accessibleObjectQuery.add(new BooleanClause(queryForExactSearch.build(), BooleanClause.Occur.MUST));

			return accessibleObjectQuery.build();
		}

	}

	/**
	 * Access is required, and favorites are an optional clause that only raises scores. A blank
	 * input returns at that point, so searchFormat is read only when text is present, and there a
	 * null format throws. In likeSearch mode the exact-match clause is optional and only ranks
	 * exact names higher, while the escaped wildcard search is required. In any other mode the
	 * exact match is required.
	 */
	public Query authorizedSearch(String userInputValue, UserDetails userDetails, String searchFormat)
			throws Exception {

		Query accessibleObjectQuery = getAccessibleObjectsyQuery(userDetails);

		BooleanQuery.Builder accessibleObjectQueryBuilder = new BooleanQuery.Builder();
		accessibleObjectQueryBuilder.add(new BooleanClause(accessibleObjectQuery, BooleanClause.Occur.MUST));

		if (userDetails != null) {
			accessibleObjectQueryBuilder.add(new BooleanClause(getFavoritesQuery(userDetails.getUserId()), BooleanClause.Occur.SHOULD));
		}

		if (userInputValue == null || userInputValue.trim().isEmpty()) {
			return accessibleObjectQueryBuilder.build();
		}

		accessibleObjectQueryBuilder.add(new BooleanClause(getExactSearchQuery(userInputValue),
				searchFormat.equals("likeSearch") ? BooleanClause.Occur.SHOULD : BooleanClause.Occur.MUST));

		if (searchFormat.equals("likeSearch")) {
			accessibleObjectQueryBuilder.add(new BooleanClause(getLikeSearchQuery(ApplicationUtil.escapeMetaCharacters(userInputValue)), BooleanClause.Occur.MUST));
		}

		return accessibleObjectQueryBuilder.build();

	}

	/**
	 * Each filter field becomes one required clause, and the documents carrying DummyField value 1
	 * are always excluded. The attribute filters require a wildcard match of the escaped value
	 * inside the named field.
	 */
	public BooleanQuery filterSearch(Query discoverAssetsQuery, HashMap<String, List<String>> filterOptions,
			HashMap<String, String> attributeFilterOptions) throws Exception {

		BooleanQuery.Builder queryBoolean = new BooleanQuery.Builder();

		queryBoolean.add(new BooleanClause(discoverAssetsQuery, BooleanClause.Occur.MUST));

		if (filterOptions != null) {

			for (Map.Entry<String, List<String>> fieldOption : filterOptions.entrySet()) {

				String filterFieldKey = fieldOption.getKey();

				List<String> options = fieldOption.getValue();

				Query query = null;

				// Ratings use a string range from the chosen value up to 5.1, or 0 to 0.1 for
				// unrated, compared lexicographically; e.g. option 3 matches 3, 3.5, 4 and 5. Only
				// the first option is used, and an empty list adds no clause.
				if (filterFieldKey.equalsIgnoreCase("Rating_str")) {

					if (options.isEmpty()) {
						continue;
					} else {

						query = TermRangeQuery.newStringRange(filterFieldKey, options.get(0),
								options.get(0).equals("0") ? "0.1" : "5.1", true, true);
					}
				} else if (filterFieldKey.equalsIgnoreCase("parentIds_str")) {

					// Each value becomes a prefix wildcard, so the documents under any listed
					// parent id match. A value containing a hyphen gets a leading backslash before
					// it is parsed, e.g. 12 and 7-3 become 12* \7-3*.
					QueryParser queryParser = new QueryParser(filterFieldKey, analyzer);

					String special = "";
					for (int i = 0; i < options.size(); i++) {

						special = special + (options.get(i).contains("-") ? "\\" + options.get(i) : options.get(i))
								+ "* ";

					}

					queryParser.setAllowLeadingWildcard(true);

					query = queryParser.parse(filterFieldKey + ":" + special);

				} else {

					// Terms at a single position, so any selected value of the field satisfies the
					// clause.
					Term[] terms = new Term[options.size()];
					for (int i = 0; i < options.size(); i++) {
						terms[i] = new Term(filterFieldKey, options.get(i));
					}

					query = new MultiPhraseQuery.Builder().add(terms).build();
				}
				queryBoolean.add(new BooleanClause(query, BooleanClause.Occur.MUST));

			}
		}

		if (attributeFilterOptions != null) {

			for (Map.Entry<String, String> attributeFilter : attributeFilterOptions.entrySet()) {

				String filterFieldKey = attributeFilter.getKey();

				String option = ApplicationUtil.escapeMetaCharacters(attributeFilter.getValue());

				QueryParser parser = new QueryParser(filterFieldKey, analyzer);

				parser.setAllowLeadingWildcard(true);

				Query query = parser.parse("*" + option + "*");

				queryBoolean.add(new BooleanClause(query, BooleanClause.Occur.MUST));

			}
		}

		queryBoolean.add(new BooleanClause(getDummyFieldQuery(), BooleanClause.Occur.MUST_NOT));

		return queryBoolean.build();
	}

	/**
	 * Parses 1 through the analyzer against DummyField, giving a query on that one term;
	 * filterSearch uses it as an exclusion.
	 */
	public Query getDummyFieldQuery() throws Exception {

		QueryParser parser = new MultiFieldQueryParser(new String[] { "DummyField" }, analyzer);

		parser.setAllowLeadingWildcard(true);

		Query query2 = parser.parse("1");

		return query2;
	}

	/**
	 * The boost is Integer.MAX_VALUE as a float, so under relevance sorting the user's favorites
	 * outrank any non-favorite hit. It matches only when favorite_str holds exactly this user id
	 * as a term.
	 */
	public Query getFavoritesQuery(String userId) {

		TermQuery qurery = new TermQuery(new Term("favorite_str", userId));
		BoostQuery bq = new BoostQuery(qurery, 2147483647f);

		return bq;

	}

	/**
	 * Combines the whole input and each of its space-separated words as optional wildcard clauses.
	 * For customer name, the whole input is parsed to *customer OR name*, and the words add
	 * *customer* and *name*, so a hit on any one of them qualifies. Callers here pass escaped
	 * input so that query metacharacters are not parsed as syntax.
	 */
	public Query getLikeSearchQuery(String userInputSearchValue) throws Exception {

		QueryParser parser = new MultiFieldQueryParser(FIELDS_TO_SEARCH, analyzer);

		parser.setAllowLeadingWildcard(true);

		Query query2 = parser.parse("*" + userInputSearchValue + "*");

		BooleanQuery.Builder booleanQuery = new BooleanQuery.Builder();
		booleanQuery.add(query2, BooleanClause.Occur.SHOULD);

		String[] terms = userInputSearchValue.split(" ");

		for (String term : terms) {

			Query firstNameQuery1 = parser.parse("*" + term + "*");

			booleanQuery.add(firstNameQuery1, BooleanClause.Occur.SHOULD);

		}

		return booleanQuery.build();

	}

	/**
	 * The input is lowercased but not analyzed, so it matches only when a _str field holds the
	 * whole value as one term; e.g. Customer ID must equal the indexed term customer id.
	 */
	public Query getExactSearchQuery(String userInputSearchValue) {

		BooleanQuery.Builder queryForExactSearch = new BooleanQuery.Builder();

		for (String fieldName : FIELDS_TO_EXACTSEARCH) {

			PhraseQuery.Builder phraseQuery = new PhraseQuery.Builder();

			phraseQuery.add(new Term(fieldName, userInputSearchValue.toLowerCase()));

			queryForExactSearch.add(phraseQuery.build(), BooleanClause.Occur.SHOULD);

		}

		return queryForExactSearch.build();
	}

	/**
	 * The end index is inclusive, e.g. subArray(a, 20, 29) returns ten elements. Past the array's
	 * end, copyOfRange pads with nulls, and it throws if beg exceeds the length.
	 */
	public static <T> T[] subArray(T[] array, int beg, int end) {
		return Arrays.copyOfRange(array, beg, end + 1);
	}

	/**
	 * When there is no scoreDoc and pageNumber is positive, it fetches all hits up to the end of
	 * that page (page 3 at size 10 fetches 30), and convertHitsToJSON later cuts out the last
	 * page. Otherwise it searches after scoreDoc, or from the top when scoreDoc is null, for one
	 * page. Passing true asks for scores to be computed. Facets are counted over every match.
	 */
	public HashMap doSearch(Query discoverAssetsQuery, int pageNumber, int pageSize, ScoreDoc scoreDoc, Sort sortBy,
			boolean loadFacets) throws IOException {

		FacetsCollector fc = new FacetsCollector();

		HashMap<String, FacetResult> hmap = new HashMap<String, FacetResult>();

		HashMap<String, Object> results = new HashMap<String, Object>();

		TopDocs hits = null;
		Object topDocsResult;

		if (scoreDoc == null && pageNumber > 0) {

			int totalDocs = pageNumber * pageSize;

			topDocsResult = FacetsCollector.search(indexSearcher, discoverAssetsQuery, totalDocs, sortBy, true, fc);

		} else {

			topDocsResult = FacetsCollector.searchAfter(indexSearcher, scoreDoc, discoverAssetsQuery, pageSize, sortBy,
					true, fc);
		}

		if (loadFacets) {

			Facets facets = new FastTaxonomyFacetCounts(taxoReader, facetConfig, fc);

			for (int i = 0; i < FIELDS_IN_FILTER_OPTIONS.size(); i++) {

				FacetResult facetResult = facets.getTopChildren(Integer.MAX_VALUE, FIELDS_IN_FILTER_OPTIONS.get(i));

				hmap.put(FIELDS_IN_FILTER_OPTIONS.get(i), facetResult);
			}

			// Dynamic dimensions are counted too, and their headers are the name without its
			// six-character _facet suffix, e.g. Region_facet gives Region.
			List<String> filter_options = DYNAMIC_MULTI_VALUED_FIELDS;

			for (int i = 0; i < filter_options.size(); i++) {

				FacetResult facetResult = facets.getTopChildren(Integer.MAX_VALUE, filter_options.get(i));

				hmap.put(filter_options.get(i), facetResult);

				filter_option_names.put(filter_options.get(i),
						filter_options.get(i).substring(0, filter_options.get(i).length() - 6));
				filter_option_types.put(filter_options.get(i), "checkbox");

			}

		}

		results.put(TOP_DOCS, topDocsResult);
		results.put(FILTER_OPTIONS, hmap);

		return results;

	}

	/**
	 * Returns an empty array when there are no hits. In page mode it slices hits
	 * (pageNumber-1)*pageSize up to pageNumber*pageSize-1; e.g. page 3 at size 10 with 25 hits
	 * takes indexes 20 to 29, giving five documents and five null pads that the loop skips. A page
	 * whose start lies beyond the returned hits makes subArray throw.
	 */
	public JSONArray convertHitsToJSON(TopDocs hits, int pageNumber, int pageSize, ScoreDoc scoreDoc)
			throws IOException, JSONException {

		JSONArray resultObjects = new JSONArray();

		if (hits != null && hits.totalHits.value > 0) {
			ScoreDoc[] subset = new ScoreDoc[pageSize];

			if (scoreDoc == null && pageNumber > 0) {
				int totalDocs = pageNumber * pageSize;
				subset = subArray(hits.scoreDocs, (pageNumber - 1) * pageSize, totalDocs - 1);
			} else {
				subset = hits.scoreDocs;

			}

			int totalDocs = pageNumber * pageSize;

			for (ScoreDoc sd : subset) {
				if (sd != null) {
					Document d = indexSearcher.doc(sd.doc);
					JSONObject docJSON = geenrateJSONFromDocumentObject(d);

					// Doc number, score and shard index are attached so the caller can identify
					// where the page ended.
					docJSON.put("DocNo", sd.doc);
					docJSON.put("DocScore", sd.score);
					docJSON.put("DocShardIndex", sd.shardIndex);
					resultObjects.put(docJSON);
				}

			}

		}

		return resultObjects;
	}

	/**
	 * Fields in FIELDS_TO_SKIP_RENDER are dropped, and the four render-as-array fields become
	 * arrays of all their values. A repeated plain field is overwritten, so its last value wins.
	 * favorite_str is written as 1 only when its value contains this instance's user id, and is
	 * left out otherwise.
	 */
	private JSONObject geenrateJSONFromDocumentObject(Document document) throws JSONException {

		JSONObject jsonData = new JSONObject();

		for (IndexableField indexableField : document.getFields()) {

			if (FIELDS_TO_SKIP_RENDER.contains(indexableField.name())) {
				continue;
			}

			if (MULTI_VALUED_FIELDS_TO_RENDER.contains(indexableField.name())) {

				JSONArray valuesArray = new JSONArray();

				String[] values = document.getValues(indexableField.name());

				if (values != null) {
					for (int i = 0; i < values.length; i++) {
						valuesArray.put(values[i]);
					}
				}

				jsonData.put(indexableField.name(), valuesArray);

			} else if (indexableField.name().equals("favorite_str")) {

				if (userDetails != null && indexableField.stringValue().contains(userDetails.getUserId())) {
					jsonData.put(indexableField.name(), 1);
				}

			} else {

				jsonData.put(indexableField.name(), indexableField.stringValue());

			}

		}
		return jsonData;
	}

	/**
	 * Builds one JSON entry per non-null facet result, with options whose label and value both
	 * hold the facet label plus a count. Headers and types come from the fixed maps first and then
	 * from this instance's dynamic maps. groupArray is created once, so it collects the labels of
	 * every field handled so far, and every entry refers to that same array. HashMap key order
	 * decides the order of the output.
	 */
	public JSONArray generateFilterOptionsData(HashMap<String, FacetResult> filterOptionsData)
			throws IOException, JSONException {

		JSONArray jsonArray = new JSONArray();
		JSONArray groupArray = new JSONArray();

		for (String multiValuedFiledName : filterOptionsData.keySet()) {

			JSONObject filterOptionsJSONData = new JSONObject();
			FacetResult facetResult = filterOptionsData.get(multiValuedFiledName);

			if (facetResult != null) {

				JSONArray options = new JSONArray();
				for (LabelAndValue labelValue : facetResult.labelValues) {

					JSONObject option = new JSONObject();
					option.put("label", labelValue.label);

					// the value currently mirrors the label
					option.put("value", labelValue.label);
					option.put("count", labelValue.value);

					options.put(option);

					groupArray.put(labelValue.label);

				}
				filterOptionsJSONData.put("OPTIONS", options);

				if (FIELDS_IN_FILTER_OPTIONS_NAMES.get(multiValuedFiledName) != null) {
					filterOptionsJSONData.put("headerName", FIELDS_IN_FILTER_OPTIONS_NAMES.get(multiValuedFiledName));
				} else {
					filterOptionsJSONData.put("headerName", filter_option_names.get(multiValuedFiledName));
				}

				filterOptionsJSONData.put("isSearch", true);
				filterOptionsJSONData.put("group", groupArray);
				filterOptionsJSONData.put("id", multiValuedFiledName);
				filterOptionsJSONData.put("isItemChecked", false);

				if (FIELDS_IN_FILTER_OPTIONS_TYPES.get(multiValuedFiledName) != null) {
					filterOptionsJSONData.put("type", FIELDS_IN_FILTER_OPTIONS_TYPES.get(multiValuedFiledName));

				} else {
					filterOptionsJSONData.put("type", filter_option_types.get(multiValuedFiledName));

				}

				jsonArray.put(filterOptionsJSONData);
			}

		}

		return jsonArray;

	}

	/**
	 * Needs an open indexWriter; it deletes every document whose field holds any of the values,
	 * and the deletion becomes visible once the writer commits and the reader is refreshed.
	 */
	public long deleteDocumentsByFileNameValues(String fieldName, List<String> values) throws Exception {
		long result = indexWriter.deleteDocuments(getQueryByFiledNameValues(fieldName, values));

		return result;

	}

	/**
	 * All values share one phrase position, so the query matches a document holding any of them in
	 * the field.
	 */
	public static Query getQueryByFiledNameValues(String fieldName, List<String> values) throws Exception {
		MultiPhraseQuery.Builder phraseQueryBuilder = new MultiPhraseQuery.Builder();

		Term[] terms1 = new Term[values.size()];

		for (int i = 0; i < values.size(); i++) {
			terms1[i] = new Term(fieldName, values.get(i));
		}

		phraseQueryBuilder.add(terms1);

		return phraseQueryBuilder.build();
	}

	public void group(IndexSearcher indexSearcher, String groupField, String content) throws IOException, ParseException {

		GroupingSearch groupingSearch = new GroupingSearch(groupField);
		groupingSearch.setGroupSort(new Sort(SortField.FIELD_SCORE)); // sorting groups by score

		groupingSearch.setCachingInMB(4.0, true);
		groupingSearch.setAllGroups(true);

		groupingSearch.setGroupDocsLimit(10);

		Query query = new TermQuery(new Term("", ""));
		TopGroups<BytesRef> result = groupingSearch.search(indexSearcher, query, 0, 1000);

		for (GroupDocs<BytesRef> groupDocs : result.groups) {
			for (ScoreDoc doc : groupDocs.scoreDocs) {
			}
		}

	}

	/**
	 * Returns an empty map when the searcher has not been opened. Buckets run from 4 down to 0,
	 * each requiring the accessible query and a string range on Rating_str. The upper end is 5.1,
	 * so the buckets are cumulative: 3 to 5 Star also counts the documents of 4 to 5 Star. Bucket
	 * 0 covers 0 to 0.1 and is labelled Not Rated. An exception leaves the result empty, because
	 * the ratings are stored only after the loop.
	 */
	public static HashMap<String, HashMap<String, Long>> getUpdatedStats(UserDetails userDetails) {

		if (indexSearcher == null) {

			return new HashMap<>();
		}

		HashMap<String, HashMap<String, Long>> commonStats = new HashMap<String, HashMap<String, Long>>();

		DiscoverAssetsUtil discoverAssetsUtil = new DiscoverAssetsUtil();

		LinkedHashMap<String, Long> ratingStatsMap = new LinkedHashMap<String, Long>();

		try {

			Query discoverAssetsQuery = discoverAssetsUtil.authorizedSearch("", userDetails, "");

			for (int i = 5; i >= 1; i--) {

				BooleanQuery.Builder queryBoolean = new BooleanQuery.Builder();

				Query ratingsQuery = TermRangeQuery.newStringRange("Rating_str", String.valueOf(i - 1),
						String.valueOf((i - 1)).equals("0") ? "0.1" : "5.1", true, true);

				queryBoolean.add(new BooleanClause(discoverAssetsQuery, BooleanClause.Occur.MUST));
				queryBoolean.add(new BooleanClause(ratingsQuery, BooleanClause.Occur.MUST));

				// Page number 0 means searchAfter from the top; only totalHits is read from the
				// result.
				HashMap searchResults = discoverAssetsUtil.doSearch(queryBoolean.build(), 0, Integer.MAX_VALUE, null,
						Sort.RELEVANCE, true);

				TopDocs hits = (TopDocs) searchResults.get(TOP_DOCS);

				ratingStatsMap.put(String.valueOf((i - 1)).equals("0") ? "Not Rated"
						: String.valueOf((i - 1)) + " to 5  Star", hits.totalHits.value);

			}

			commonStats.put("assetRatings", ratingStatsMap);

			commonStats.put("tagsStats", getTagsStats(userDetails));

		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return commonStats;
	}

	/**
	 * Runs an accessible search and reads the tags_facet counts, which cover all accessible
	 * documents even though only defaultPageSize hits are kept. Labels keep the facet result's
	 * order, and errors yield whatever was gathered. As a side effect, the static
	 * filterOptionsData is replaced with this call's facet results.
	 */
	public static LinkedHashMap<String, Long> getTagsStats(UserDetails userDetails) {

		LinkedHashMap<String, Long> tagsStatsMap = new LinkedHashMap<String, Long>();

		DiscoverAssetsUtil discoverAssetsUtil = new DiscoverAssetsUtil();

		try {

			Query discoverAssetsQuery = discoverAssetsUtil.authorizedSearch("", userDetails, "");

			HashMap searchResults = discoverAssetsUtil.doSearch(discoverAssetsQuery, 0, DiscoverAssetsUtil.defaultPageSize,
					null, Sort.RELEVANCE, true);

			TopDocs hits = (TopDocs) searchResults.get(TOP_DOCS);

			filterOptionsData = (HashMap) searchResults.get(FILTER_OPTIONS);

			for (String multiValuedFiledName : filterOptionsData.keySet()) {

				if (multiValuedFiledName.equals("tags_facet")) {

					FacetResult facetResult = filterOptionsData.get(multiValuedFiledName);

					if (facetResult != null) {

						for (LabelAndValue labelValue : facetResult.labelValues) {

							tagsStatsMap.put(labelValue.label, labelValue.value.longValue());

						}
					}

					break;
				}

			}

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return tagsStatsMap;

	}

	/**
	 * Counts the distinct groupField values among the documents of one object type, capped at
	 * 999999 groups; e.g. three distinct values give 3. Term grouping reads groupField's sorted
	 * doc values, so the field must be indexed with them.
	 */
	public int getCount(String object_type, String groupField) throws IOException, ParseException {

		Query mainQuery = new TermQuery(new Term("objectTypeId", object_type));
		Sort groupSort = Sort.RELEVANCE;
		int groupOffSet = 0;

		GroupingSearch groupingSearch = new GroupingSearch(groupField);
		groupingSearch.setGroupSort(groupSort);
		groupingSearch.setSortWithinGroup(groupSort);

		TopGroups<BytesRef> groups = groupingSearch.search(indexSearcher, mainQuery, groupOffSet, 999999);
		int count = groups.groups.length;

		return count;

	}

	/**
	 * Groups the user's accessible favorites by objectTypeId and maps each group document's Type
	 * value to the size of its group. GroupingSearch returns only the top document per group by
	 * default, so the label comes from that document. A null user throws inside the try block and
	 * yields an empty map.
	 */
	public static HashMap<String, Long> getMyFavoriteAssestsStats(UserDetails userDetails) {

		LinkedHashMap<String, Long> assestsStatsMap = new LinkedHashMap<String, Long>();

		try {

			DiscoverAssetsUtil discoverAssetsUtil = new DiscoverAssetsUtil();
			Query discoverAssetsQuery = discoverAssetsUtil.authorizedSearch("", userDetails, "");

			Query favStrQuery = new TermQuery(new Term("favorite_str", userDetails.getUserId()));

			BooleanQuery.Builder queryBoolean = new BooleanQuery.Builder();
			queryBoolean.add(new BooleanClause(discoverAssetsQuery, BooleanClause.Occur.MUST));
			queryBoolean.add(new BooleanClause(favStrQuery, BooleanClause.Occur.MUST));

			Sort groupSort = Sort.RELEVANCE;
			int groupOffSet = 0;

			GroupingSearch groupingSearch = new GroupingSearch("objectTypeId");
			groupingSearch.setGroupSort(groupSort);
			groupingSearch.setSortWithinGroup(groupSort);

			TopGroups<BytesRef> groups = groupingSearch.search(indexSearcher, queryBoolean.build(), groupOffSet, 999999);

			for (GroupDocs<BytesRef> group : groups.groups) {
				for (ScoreDoc scoredoc : group.scoreDocs) {
					Document doc = indexSearcher.doc(scoredoc.doc);
					List<IndexableField> fields = doc.getFields();

					for (IndexableField field : fields) {
						// for type objects
						if (field.name().equals("Type")) {
							assestsStatsMap.put((doc.get(field.name())), group.totalHits.value);
						}

					}
				}
			}

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return assestsStatsMap;

	}

	/**
	 * For each object type group among the query's matches, maps the type id to the Type value and
	 * the id plus _COUNT to the group's size as a string; e.g. id 7 with 42 matches gives 7 mapped
	 * to its Type and 7_COUNT mapped to 42.
	 */
	public static HashMap<String, String> getAssetObjectTypes(Query discoverAssetsQuery) {
		LinkedHashMap<String, String> assestsRepositoriesMap = new LinkedHashMap<String, String>();
		try {
			Sort groupSort = Sort.RELEVANCE;
			int groupOffSet = 0;

			GroupingSearch groupingSearch = new GroupingSearch("objectTypeId");
			groupingSearch.setGroupSort(groupSort);
			groupingSearch.setSortWithinGroup(groupSort);

			TopGroups<BytesRef> groups = groupingSearch.search(indexSearcher, discoverAssetsQuery, groupOffSet, 999999);

			for (GroupDocs<BytesRef> group : groups.groups) {
				GroupDocs groupDoc = group;
				for (ScoreDoc scoredoc : group.scoreDocs) {
					Document doc = indexSearcher.doc(scoredoc.doc);
					List<IndexableField> fields = doc.getFields();

					for (IndexableField field : fields) {
						// for type objects
						if (field.name().equals("Type")) {
							assestsRepositoriesMap.put((doc.get("objectTypeId")), doc.get(field.name()));
							assestsRepositoriesMap.put(doc.get("objectTypeId") + "_COUNT", groupDoc.totalHits.value + "");
						}

					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return assestsRepositoriesMap;

	}

	/**
	 * Call it after the taxonomy reader is open; otherwise the taxonomy scan fails, its error is
	 * printed, and only the given names are added. Taxonomy dimensions are appended as returned,
	 * while given names are added only if absent. facetConfig is rebuilt at the end so both kinds
	 * are treated as multi-valued.
	 */
	public static void updateMutiValuedFieldsList(List<String> newDynamicMutiValuedFields) {

		// first add any multi valued fields from taxonomy
		List<String> luceneDynaMultiValuedFields = getMultiValuedFieldNames();
		if (!luceneDynaMultiValuedFields.isEmpty()) {
			DYNAMIC_MULTI_VALUED_FIELDS.addAll(luceneDynaMultiValuedFields);
		}

		// add new fields
		for (String newDynamicMutiValuedField : newDynamicMutiValuedFields) {
			if (!DYNAMIC_MULTI_VALUED_FIELDS.contains(newDynamicMutiValuedField)) {
				DYNAMIC_MULTI_VALUED_FIELDS.add(newDynamicMutiValuedField);
			}
		}

		facetConfig = intializeFacetConfig();

	}

	/**
	 * The parents array holds the parent ordinal of every taxonomy node. Its distinct values,
	 * minus -1 (the root's parent), are the nodes that have children, including the dimension
	 * nodes. The root's path has no components and is skipped. Only names containing _facet that
	 * appear in neither multi-valued list are taken, and any error returns what was gathered so
	 * far.
	 */
	public static List<String> getMultiValuedFieldNames() {

		List<String> multiValuedfields = new ArrayList<>();

		try {

			ParallelTaxonomyArrays ptx = taxoReader.getParallelTaxonomyArrays();
			int ordinals[] = ptx.parents();

			Set<Integer> setString = new LinkedHashSet<>();

			for (int i = 0; i < ordinals.length; i++)
				setString.add(ordinals[i]);

			for (Integer ordinalPosition : setString) {

				if (ordinalPosition != -1) {
					String[] facetsLabels = taxoReader.getPath(ordinalPosition).components;
					// only the first path component (the dimension) is checked
					if (facetsLabels.length > 0) {

						String fieldName = facetsLabels[0];
						if (!MULTI_VALUED_FIELDS_LIST.contains(fieldName)
								&& !DYNAMIC_MULTI_VALUED_FIELDS.contains(fieldName) && fieldName.contains("_facet")) {

							// add each facet field only once
							if (!multiValuedfields.contains(fieldName)) {

								int FACET_POSTFIX_LENGTH = ("_facet").length();
								String actualFieldName = fieldName.substring(0, FACET_POSTFIX_LENGTH);
								multiValuedfields.add(fieldName);

								multiValuedfields.add(actualFieldName + "_facet");
							}

						}

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return multiValuedfields;
	}

	/**
	 * Expects a JSON array text of asset rows. Columns are chosen by substring tests on the raw
	 * text, and every row must write its cells in the same order as the headers. Each row needs
	 * objectTypeId as a numeric string and Hierarchy, Name and Type as strings, or parsing throws.
	 */
	public Workbook writeDiscoverAssetsDataToExcelUtil(String dataToWriteStr)
			throws IOException, ParseException, JSONException {

		XSSFWorkbook wb = new XSSFWorkbook();

		Sheet sheet = wb.createSheet("Discover Assets");

		CellStyle cs = wb.createCellStyle();
		cs.setWrapText(true);

		// custom:start:creating and adding the styles for header row
		XSSFCellStyle headerCellStyle = wb.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setLocked(true);

		// header fill colour
		XSSFColor color = new XSSFColor(new Color(39, 170, 225));
		headerCellStyle.setFillForegroundColor(color);
		headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.WHITE.getIndex());
		headerCellStyle.setFont(font);

		CellStyle srcStyle = wb.createCellStyle();
		Font srcfont = wb.createFont();
		srcfont.setColor(IndexedColors.GREEN.getIndex());
		srcStyle.setFont(srcfont);

		CellStyle tgtStyle = wb.createCellStyle();
		Font tgtfont = wb.createFont();
		tgtfont.setColor(IndexedColors.RED.getIndex());
		tgtStyle.setFont(tgtfont);

		sheet.setDefaultColumnWidth(30);
		Row headerRow = sheet.createRow((short) 0);

		boolean isTableOrColumnExist = true;
		boolean isMapExist = false;
		boolean isMapExistWithOtherObjTypes = false;
		boolean isReportExistWithOtherObjTypes = false;
		boolean isReportOnly = false;

		// Base layout of nine columns; the checks below remove or insert columns to fit the object
		// types that appear in the data.
		List<String> HEADERS_FOR_EXPORTEXCEL = new ArrayList<String>(Arrays.asList("Asset Type", "Hierarchy",
				"Asset Name", "Definition", "Logical Name", "Comments", "Tags", "SDI", "Worflow Status"));

		// Without tables or columns, the logical-name and comments columns are dropped; e.g. only
		// systems and terms leave seven headers.
		if (!(dataToWriteStr.contains("SM_TABLE") || dataToWriteStr.contains("SM_COLUMN"))) {
			HEADERS_FOR_EXPORTEXCEL.remove("Logical Name");
			HEADERS_FOR_EXPORTEXCEL.remove("Comments");

			isTableOrColumnExist = false;
		}

		// Report rows are detected by Type:REPM_REPORT once quotes are stripped, which matches the
		// serialized Type field. The other type checks are plain substring tests on the whole
		// text.
		if (dataToWriteStr.replace("\"", "").contains("Type:REPM_REPORT"))

		{
			if (dataToWriteStr.contains("SM_SYSTEM") || dataToWriteStr.contains("SM_ENVIRONMENT")
					|| dataToWriteStr.contains("SM_TABLE") || dataToWriteStr.contains("SM_COLUMN")
					|| dataToWriteStr.contains("BGM_TERM") || dataToWriteStr.contains("BGM_RULE")
					|| dataToWriteStr.contains("BGM_POLICY") || dataToWriteStr.contains("IsCustomObject")) {
				isReportExistWithOtherObjTypes = true;
			}
		}

		// Mappings insert Mapping Version after Definition. With mappings alone, or mappings with
		// reports only, SDI is dropped; with mappings and other asset types it stays.
		if (dataToWriteStr.contains("MM_MAPPING")) {
			if (dataToWriteStr.contains("SM_SYSTEM") || dataToWriteStr.contains("SM_ENVIRONMENT")
					|| dataToWriteStr.contains("SM_TABLE") || dataToWriteStr.contains("SM_COLUMN")
					|| dataToWriteStr.contains("BGM_TERM") || dataToWriteStr.contains("BGM_RULE")
					|| dataToWriteStr.contains("BGM_POLICY") || dataToWriteStr.contains("IsCustomObject")) {
				HEADERS_FOR_EXPORTEXCEL.add(4, "Mapping Version");
				isMapExistWithOtherObjTypes = true;
			} else if (dataToWriteStr.replace("\"", "").contains("Type:REPM_REPORT"))

			{
				HEADERS_FOR_EXPORTEXCEL.add(4, "Mapping Version");
				HEADERS_FOR_EXPORTEXCEL.remove("SDI");
				isMapExistWithOtherObjTypes = true;
				isMapExist = true;
			} else {
				isMapExist = true;
				HEADERS_FOR_EXPORTEXCEL.add(4, "Mapping Version");
				HEADERS_FOR_EXPORTEXCEL.remove("SDI");
			}
		} else if (dataToWriteStr.replace("\"", "").contains("Type:REPM_REPORT") && !isReportExistWithOtherObjTypes) {

			HEADERS_FOR_EXPORTEXCEL.remove("SDI");
			HEADERS_FOR_EXPORTEXCEL.remove("Tags");
			isReportOnly = true;
			HEADERS_FOR_EXPORTEXCEL.remove("Worflow Status");

		}

		for (int i = 0; i < HEADERS_FOR_EXPORTEXCEL.size(); i++) {
			Cell cell = headerRow.createCell(i);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(HEADERS_FOR_EXPORTEXCEL.get(i));
			cell.setCellStyle(headerCellStyle);
		}
		// custom:end:creating and adding the styles for header row

		JSONArray jsonArr = new JSONArray(dataToWriteStr);

		for (int i = 0; i < jsonArr.length(); i++) {

			int presentrow = 0;

			Row dataRow = sheet.createRow(i + 1);
			JSONObject jsonObj = jsonArr.getJSONObject(i);

			Cell cell = dataRow.createCell(presentrow++);
			cell.setCellType(CellType.STRING);
			// Column one shows the title looked up from the numeric object type id, not the raw
			// Type code.
			cell.setCellValue(ApplicationUtil.getObjectTitleById(Integer.parseInt(jsonObj.getString("objectTypeId"))));

			cell = dataRow.createCell(presentrow++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObj.getString("Hierarchy"));

			cell = dataRow.createCell(presentrow++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObj.getString("Name"));

			cell = dataRow.createCell(presentrow++);
			cell.setCellType(CellType.STRING);

			// The description column reads a different field for systems, environments and
			// mappings, and Definition for every other type; a missing field leaves the cell
			// empty.
			if (jsonObj.getString("Type").equalsIgnoreCase("SM_SYSTEM")) {

				cell.setCellValue(jsonObj.has("BusinessPurpose") ? jsonObj.getString("BusinessPurpose") : "");

			} else if (jsonObj.getString("Type").equalsIgnoreCase("SM_ENVIRONMENT")) {
				cell.setCellValue(
						jsonObj.has("IntendedUseDescription") ? jsonObj.getString("IntendedUseDescription") : "");

			} else if (jsonObj.getString("Type").equalsIgnoreCase("MM_MAPPING")) {
				cell.setCellValue(jsonObj.has("Description") ? jsonObj.getString("Description") : "");

			} else {
				cell.setCellValue(jsonObj.has("Definition") ? jsonObj.getString("Definition") : "");
			}

			// Mapping rows show their MappingVersion, which must then be present; other rows get
			// an empty cell so that later columns stay aligned.
			if (isMapExist || isMapExistWithOtherObjTypes) {
				cell = dataRow.createCell(presentrow++);
				cell.setCellType(CellType.STRING);
				if (jsonObj.getString("Type").equalsIgnoreCase("MM_MAPPING")) {
					cell.setCellValue(jsonObj.getString("MappingVersion"));
				} else {
					cell.setCellValue("");
				}
			}

			// Table rows read the logical table name and table comments, and all other rows read
			// the column fields, so those cells are empty for non-column assets.
			if (isTableOrColumnExist) {
				cell = dataRow.createCell(presentrow++);
				cell.setCellType(CellType.STRING);
				if (jsonObj.getString("Type").equalsIgnoreCase("SM_TABLE")) {
					cell.setCellValue(jsonObj.has("LogicalTableName") ? jsonObj.getString("LogicalTableName") : "");
				} else {
					cell.setCellValue(jsonObj.has("LogicalColumnName") ? jsonObj.getString("LogicalColumnName") : "");
				}

				cell = dataRow.createCell(presentrow++);
				cell.setCellType(CellType.STRING);
				if (jsonObj.getString("Type").equalsIgnoreCase("SM_TABLE")) {
					cell.setCellValue(jsonObj.has("TableComments") ? jsonObj.getString("TableComments") : "");
				} else {
					cell.setCellValue(jsonObj.has("ColumnComments") ? jsonObj.getString("ColumnComments") : "");
				}
			}
			if (!isReportOnly) {
				cell = dataRow.createCell(presentrow++);
				cell.setCellType(CellType.STRING);
				if (jsonObj.has("tags")) {
					// Removes all double quotes and then the first and last characters; e.g.
					// ["pii","gold"] becomes pii,gold.
					String tags = jsonObj.getString("tags").replaceAll("\"", "");
					cell.setCellValue(tags.substring(1, tags.length() - 1));
				} else {
					cell.setCellValue("");
				}
			}

			// This is true whenever isMapExist is false and the data is not report-only, so the
			// SDI cell is written exactly when the SDI header was kept.
			if (!isReportOnly && ((isMapExistWithOtherObjTypes && !isMapExist) || !isMapExist)) {

				cell = dataRow.createCell(presentrow++);
				cell.setCellType(CellType.STRING);
				if (jsonObj.has("sdiClassName")) {

					String sdiClassName = jsonObj.getString("sdiClassName").replaceAll("\"", "");
					cell.setCellValue(sdiClassName.substring(1, sdiClassName.length() - 1));
				} else {
					cell.setCellValue("");
				}
			}

			if (!isReportOnly) {
				cell = dataRow.createCell(presentrow++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObj.has("WorkflowStatus") ? jsonObj.getString("WorkflowStatus") : "");
			}
		}

		return wb;

	}

}
