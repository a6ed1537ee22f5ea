/*
 * Checks which environments of one system the configured metadata tree shows. An environment
 * appears when the user configured it whole or configured one of its tables. For a user other than
 * the admin, only configured environments that are also assigned to that user count. The
 * environments helper posts to the tree endpoint and flattens the resulting list into one string
 * for comparison.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** A system's environments in the metadata tree as the user configured it (/systemmanager/loadSystemEnvironments, configTree=y). */
public class ConfiguredEnvironmentsColsS6Test extends StrutsTestBase {

	/**
	 * Reads the environmentsList request attribute and joins each entry as name@system, separated
	 * by commas, in list order, for example DEV@ColsS6CfgSys,PROD@ColsS6CfgSys.
	 */
	private String environments(MockHttpSession session, int systemId) throws Exception {
		@SuppressWarnings("unchecked")
		List<SystemEnvironmentVO> list = (List<SystemEnvironmentVO>) post(session, "/systemmanager/loadSystemEnvironments.erwin", "systemId", "" + systemId,
				"configTree", "y", "isMetadata", "true").attribute("environmentsList");
		return list.stream().map(e -> e.getSysEnvironmentName() + "@" + e.getSystemName()).collect(Collectors.joining(","));
	}

	@Test
	public void treeShowsTheEnvironmentsChosenWholeOrByTableAndForOtherUsersOnlyTheAssignedOnes() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ColsS6CfgSys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int prod = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PROD')", systemId);
		// TEST gets no configuration row and so must stay out of the tree.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'TEST')", systemId);
		int prodTable = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'CFG6_T')", prod, systemId);
		String config = "INSERT INTO OBJECT_CONFIGURATIONS (OBJECT_ID, OBJECT_TYPE_ID, CONFIGURATION_USER, CONFIGURATION_TYPE) VALUES (?, ?, ?, 'CONFIG_MM_TREE_METADATA')";
		// The object type IDs are held as strings in AMMObjectTypes, hence the parsing before they
		// go into integer columns.
		int envType = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
		insert(config, dev, envType, "admin");
		// PROD is configured only through its table, which is enough to bring PROD into the
		// admin's tree.
		insert(config, prodTable, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), "admin");
		assertEquals("DEV@ColsS6CfgSys,PROD@ColsS6CfgSys", environments(loggedInSession(ADMIN), systemId));

		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('cfg6_user', 'Cfg User', 'DI', 'admin')");
		insert(config, dev, envType, "cfg6_user");
		insert(config, prod, envType, "cfg6_user");
		// Assigns only PROD to cfg6_user; DEV stays configured for that user but unassigned.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'cfg6_user', ?)",
				"" + prod, envType, Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
		// DEV drops out for this user despite its configuration row, because it is not assigned.
		assertEquals("PROD@ColsS6CfgSys", environments(loggedInSession("cfg6_user"), systemId));
	}
}
