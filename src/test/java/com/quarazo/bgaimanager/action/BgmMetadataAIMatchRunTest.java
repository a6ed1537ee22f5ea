/*
 * The first test builds a term catalog with one term named like a column and one unrelated term, a
 * system with two environments and a relationship from terms to columns, then walks configure,
 * run, inspect, associate and reconfigure in that order, each step relying on rows the one before
 * left. runJob executes the job in-process and returns the shared parameter map holding its
 * message. findings wraps the paged findings request with a fixed 90 to 100 name-score window and
 * checks that navigationCount equals the rows returned. The second test switches SDI on for one
 * business asset type.
 */
package com.quarazo.bgaimanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.scheduler.jobs.BgmMetaDataAIAutoMatchJob;
import com.zalnorex.mm.util.StrutsTestBase;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.springframework.mock.web.MockHttpSession;

/**
 * The metadata-to-glossary AI match run: a catalog configured against an environment (Struts), the scheduled job that scores
 * the catalog's terms against the environment's columns, the findings it leaves (Struts) and the association made from one.
 */
public class BgmMetadataAIMatchRunTest extends StrutsTestBase {

	@Test
	public void aRunFindsTheColumnNamedLikeATermAndTheAssociationTakesItOffTheFindings() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String columnType = AMMObjectTypes.SM_COLUMN_ID;
		// The catalog's OBJECT_TYPE_ID marks it as a term catalog, the source type that the
		// configuration and the filter requests name.
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('AI run catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION, CATEGORY_ID) VALUES ('Invoice Amount', 'the billed sum', ?)", catalog);
		// Zebra Stripe is named like no column, so the run leaves results for the invoice term
		// only; it is searched for later with a $ in the text.
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION, CATEGORY_ID) VALUES ('Zebra Stripe', 'a pattern', ?)", catalog);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('AI run system')");
		int firstEnv = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'AI run env')", system);
		// The second environment holds no metadata; it is only the target of the final
		// reconfiguration.
		int secondEnv = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'AI run env 2')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'AI run env', 'INVOICES')", firstEnv, system);
		int column = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'AI run env', 'INVOICES', 'INVOICE_AMOUNT')", table, firstEnv, system);
		// PAYMENT_DATE shares the table but is not named like the invoice term, and the count
		// below expects a single result for that term.
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'AI run env', 'INVOICES', 'PAYMENT_DATE')", table, firstEnv, system);
		// The relationship master from term type to column type, and below it the detail row whose
		// id the findings request and the association both refer to.
		int master = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (?, ?, 'U')", termType, columnType);
		int relationship = insert("INSERT INTO ADS_RELATIONSHIP_DETAILS (RM_ID, FORWARD_TITLE, REVERSE_TITLE) VALUES (?, 'is stored in', 'stores')", master);

		// Ties the catalog to the first environment; success comes back as the text true in
		// responseText.
		assertEquals("true", post(session, "/bgmmetadataaimatchaction/insertBgmMetaDataAIMatchConfig.erwin", "jsonObj",
				configuration(catalog, firstEnv)).attribute("responseText").toString());
		// The parameter map starts empty, so what the run scores comes from what the configuration
		// request stored; a null JOB_EXE_MSG is taken as a run without error.
		Map<String, String> run = runJob();
		assertNull(run.get("JOB_EXE_MSG"), run.get("JOB_EXE_MSG"));
		String results = "SELECT COUNT(*) FROM BGM_AI_MATCH_RESULTS WHERE SOURCE_OBJECT_ID = ? AND SOURCE_OBJECT_TYPE_ID = ?";
		assertEquals("1", value(results, term, termType));
		// The term Invoice Amount against the column INVOICE_AMOUNT scores 100 on the physical
		// name, inside the 90 to 100 window that findings uses.
		assertEquals("100", value("SELECT PHYSICAL_NAME_SCORE FROM BGM_AI_MATCH_RESULTS WHERE SOURCE_OBJECT_ID = ? AND TARGET_OBJECT_ID = ? "
				+ "AND TARGET_OBJECT_TYPE_ID = ?", term, column, columnType));
		// a second run replaces the configuration's results instead of adding to them
		runJob();
		assertEquals("1", value(results, term, termType));

		// the configuration form and the findings' filters show what was configured and found
		assertEquals("AI run env", new JSONArray(post(session, "/bgmmetadataaimatchaction/getAssociatedItems.erwin", "sourceObjectId",
				String.valueOf(catalog), "sourceObjectTypeId", AMMObjectTypes.BGM_TERM_CATALOG_ID).attribute("responseText").toString())
				.getJSONObject(0).getString("envName"));
		// The filter combo is expected to list the catalog first, with its id under value.
		assertEquals(String.valueOf(catalog), new JSONArray(post(session, "/bgmmetadataaimatchaction/getBGMCatalogsForFilterCombo.erwin", "scopeType",
				columnType, "businessAssetType", termType, "sourceCatalogObjectTypeId", AMMObjectTypes.BGM_TERM_CATALOG_ID)
				.attribute("responseText").toString()).getJSONObject(0).getString("value"));

		// Before any association the one finding is the invoice term, with its matching columns
		// nested under SysEnvsList.
		JSONArray findings = findings(session, catalog, relationship);
		assertEquals(1, findings.length());
		JSONObject finding = findings.getJSONObject(0);
		assertEquals("Invoice Amount", finding.getString("TERMNAME"));
		assertEquals("INVOICE_AMOUNT", finding.getJSONArray("SysEnvsList").getJSONObject(0).getString("COLUMNNAME"));
		// the findings' search: term name and definition (escaped as literal text, HTML entities read as their characters)
		assertEquals(1, findings(session, catalog, relationship, "termNameSearch", "voice", "defintionSearch", "billed", "descdefModel", "AND").length());
		// The underscore in billed_ is matched as a literal character rather than as the
		// single-character wildcard of SQL LIKE, so no definition matches.
		assertEquals(0, findings(session, catalog, relationship, "termNameSearch", "voice", "defintionSearch", "billed_", "descdefModel", "AND").length());
		// Zebra Stripe has no finding either way, so this only shows that a $ in the search text
		// leaves the request working and matching nothing.
		assertEquals(0, findings(session, catalog, relationship, "termNameSearch", "Zebra$1").length());

		// The association request is an array of items, each naming a source term, the target ids
		// of one type and the relationship detail id.
		String association = new JSONArray().put(new JSONObject().put("sourceObjectId", String.valueOf(term)).put("sourceObjectTypeId", termType)
				.put("targetObjectIds", new JSONArray().put(String.valueOf(column))).put("targetObjectTypeId", columnType)
				.put("relationshipDetailId", String.valueOf(relationship))).toString();
		assertEquals("true", post(session, "/bgmmetadataaimatchaction/insertBTAssociationItems.erwin", "jobConfigJSON", association)
				.attribute("responseText").toString());
		assertEquals(String.valueOf(relationship), value("SELECT RELATIONSHIP_DETAIL_ID FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = ? "
				+ "AND SOURCE_OBJECT_TYPE_ID = ? AND TARGET_OBJECT_ID = ? AND TARGET_OBJECT_TYPE_ID = ?", term, termType, column, columnType));
		// After association the term's AI_MATCH_STATUS is 2 and the term no longer appears in the
		// findings.
		assertEquals("2", value("SELECT AI_MATCH_STATUS FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", term));
		assertEquals(0, findings(session, catalog, relationship).length());

		// configured again with another environment only: the results with the first one go
		assertEquals("true", post(session, "/bgmmetadataaimatchaction/insertBgmMetaDataAIMatchConfig.erwin", "jsonObj",
				configuration(catalog, secondEnv)).attribute("responseText").toString());
		assertEquals("0", value(results, term, termType));
	}

	/**
	 * The seeded custom type starts with SDI off, is switched on by its OBJECT_TYPE_ID and then
	 * reads back true; the state is kept per business asset type in BG_CUSTOM_TYPES.
	 */
	@Test
	public void sdiFindingsAreSwitchedOnPerBusinessAssetType() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, NAME, SDI_ENABLED) VALUES (9301, 9302, 'AI run asset', 0)");
		assertEquals("false", post(session, "/bgmmetadataaimatchaction/getSDIEnableStatusByObjectTypeId.erwin", "objectTypeId", "9301")
				.attribute("responseText").toString());
		assertEquals("true", post(session, "/bgmmetadataaimatchaction/enableSDIStatusByObjectTypeId.erwin", "objectTypeId", "9301")
				.attribute("responseText").toString());
		assertEquals("true", post(session, "/bgmmetadataaimatchaction/getSDIEnableStatusByObjectTypeId.erwin", "objectTypeId", "9301")
				.attribute("responseText").toString());
		// a type that is no business asset type has nothing to switch on
		assertEquals("false", post(session, "/bgmmetadataaimatchaction/enableSDIStatusByObjectTypeId.erwin", "objectTypeId", "9399")
				.attribute("responseText").toString());
	}

	/**
	 * One-item configuration array: the catalog as source, the environment as target, scope type C
	 * and match type 1, the same match type the findings request filters on.
	 */
	private static String configuration(int catalog, int environment) {
		return new JSONArray().put(new JSONObject().put("SOURCE_OBJECT_ID", String.valueOf(catalog))
				.put("SOURCE_OBJECT_TYPE_ID", AMMObjectTypes.BGM_TERM_CATALOG_ID).put("TARGET_OBJECT_ID", String.valueOf(environment))
				.put("TARGET_OBJECT_TYPE_ID", AMMObjectTypes.SM_ENVIRONMENT_ID).put("SCOPE_TYPE", "C").put("MATCH_TYPE", "1")).toString();
	}

	/** Runs the job as the scheduler does, and returns its parameters (the job's message is left under JOB_EXE_MSG). */
	private static Map<String, String> runJob() throws Exception {
		// The same map goes into the job data and is returned, so whatever the job writes into it
		// is visible to the caller.
		Map<String, String> parameters = new HashMap<>();
		JobDetail job = JobBuilder.newJob(BgmMetaDataAIAutoMatchJob.class).withIdentity("AI run test").build();
		job.getJobDataMap().put("jobConfigParmsMap", parameters);
		// The dynamic proxy answers getJobDetail with the built job and null for every other
		// method, so this only works while the job asks its context for nothing else.
		JobExecutionContext context = (JobExecutionContext) Proxy.newProxyInstance(JobExecutionContext.class.getClassLoader(),
				new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> "getJobDetail".equals(method.getName()) ? job : null);
		new BgmMetaDataAIAutoMatchJob().execute(context);
		return parameters;
	}

	/** The column findings of the catalog's terms not yet associated through the relationship (name scores 90-100). */
	private static JSONArray findings(MockHttpSession session, int catalog, int relationship, String... search) throws Exception {
		String[] parameters = { "targetObjectTypeId",
				AMMObjectTypes.SM_COLUMN_ID, "sourceObjectTypeId", AMMObjectTypes.BGM_TERM_ID, "sourceCatalogObjectTypeId",
				AMMObjectTypes.BGM_TERM_CATALOG_ID, "matchType", "1", "isAssociationEnable", "true", "isSDIEnable", "false",
				"catalogModalFilterId", String.valueOf(catalog), "relationshipDetailId", String.valueOf(relationship), "rowCount", "0",
				"pageSize", "10", "columnPaginationCount", "10", "isPhysicalNameChecked", "true", "isLogicalNameChecked", "true",
				"isCommentsChecked", "false", "isDefinitionChecked", "false", "thresholdRankRangeMax", "100", "thresholdRankRangeMin", "90" };
		// Appends the optional search name/value pairs after the fixed ones, keeping the flat
		// name, value, name, value order that post reads.
		String[] all = java.util.Arrays.copyOf(parameters, parameters.length + search.length);
		System.arraycopy(search, 0, all, parameters.length, search.length);
		Exchange exchange = post(session, "/bgmmetadataaimatchaction/getAllAssocationsOnColumnTypeId.erwin", all);
		JSONObject answer = new JSONObject(exchange.attribute("responseText").toString());
		// With rowCount 0 and pageSize 10, the few findings here fit on one page, so
		// navigationCount must equal the number of rows returned.
		assertEquals(answer.getJSONArray("data").length(), answer.getInt("navigationCount"));
		return answer.getJSONArray("data");
	}
}
