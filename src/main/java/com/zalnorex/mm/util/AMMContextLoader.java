package com.zalnorex.mm.util;

import com.ads.api.util.EmailUtil;
import com.ads.common.forms.ADSFormsLoader;
import com.ads.common.vo.AuthenticationMechanismDetails;
import com.ads.configurations.helper.GenerateAuthenticationManager;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.ads.util.AMMDBTypesUtil;
import com.brivonix.mappingmanager.util.LoginImageSettingsHelper;
import com.brivonix.mappingmanager.util.MappingGridPropertyReader;
import com.brivonix.systemmanager.util.MetadataPropertiesReader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.HistoryProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.quarazo.autherization.PathAuthorizationUtil;
import com.quarazo.discoverassets.util.DiscoverAssetsUtil;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.ads.cfx.helper.RunOnStartupShutdownUtil;
import com.brivonix.cat.dao.CFXRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.security.ldap.search.LdapUserSearch;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

/**
 * Starts the application: sets the paths, opens the repository database (creating its schema on an
 * empty database), loads the queries, settings and texts, the licence, the Spring Security context
 * built from the authentication templates, and the Quartz scheduler. AMMContextCleanup is its
 * shutdown side.
 */
public class AMMContextLoader extends ContextLoaderListener {

	private static final Logger logger = LogManager.getLogger(AMMContextLoader.class);

	/** web.xml context parameter: the folder of the authentication templates and provider contexts */
	public static final String AUTH_CONTEXT_ROOT = "authContextRootPath";

	private static WebApplicationContext springContext;

	/** The context files of the authentication mechanisms chosen, rendered by GenerateAuthenticationManager. */
	private List<String> contextFiles;

	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		String separator = File.separator;
		// Every path below is built by appending to webRoot, so it must end in the separator.
		String webRoot = new File(context.getRealPath("/")).getAbsolutePath() + separator;
		ApplicationUtil.AMM_FILE_SEPERATOR = separator;
		ApplicationUtil.APP_PATH = webRoot;
		// If the file cannot be read, the properties come back empty and every setting below falls
		// back to its default.
		Properties dbProps = loadDatabaseProperties(webRoot + "WEB-INF" + separator + "database" + separator + "application.properties");
		// the code appends the separator to DOC_PATH itself
		ApplicationUtil.DOC_PATH = new File(dbProps.getProperty("DocumentsPath", webRoot + "documents")).getAbsolutePath();
		// APPLICATION_TEMP_PATH ends in the separator, unlike DOC_PATH, and mkdirs also creates
		// DOC_PATH when it is missing.
		ApplicationUtil.APPLICATION_TEMP_PATH = ApplicationUtil.DOC_PATH + separator + "Temp" + separator;
		new File(ApplicationUtil.APPLICATION_TEMP_PATH).mkdirs();

		try {
			// A pool that cannot be opened stops the start. A NumberFormatException or an unknown
			// DBType thrown in toDBProperties is not caught here and stops it too.
			ADSConnectionPool.setDBProperties(toDBProperties(dbProps));
		} catch (java.sql.SQLException | ClassNotFoundException ex) {
			throw new IllegalStateException("Cannot open the repository database " + dbProps.getProperty("URL"), ex);
		}
		// This needs the pool set above, since the schema is created through one of its
		// connections.
		createSchemaIfEmpty(new File(webRoot + "WEB-INF" + separator + "database" + separator + "schema.sql"));

		// This call is not wrapped in load, so a failure here stops the start.
		QueryReader.loadProperties(webRoot);
		load("metadata properties", () -> MetadataPropertiesReader.loadProperties(webRoot));
		load("mapping grid properties", () -> MappingGridPropertyReader.loadProperties(webRoot));
		load("history preferences", HistoryProperties::loadHistoryPreferences);
		load("database datatypes", AMMDBTypesUtil::loadConfiguredDatatypes);
		load("system forms", ADSFormsLoader::loadADSForms);
		load("workflow node actions", () -> WorkflowNodesLoader.loadActions(separator));
		load("workflow triggers", WorkflowNodesLoader::loadWorkflowTriggers);
		load("path authorizations", () -> PathAuthorizationUtil.getInstance()
				.loadPathAuthorizations(webRoot + "WEB-INF" + separator + "configuration" + separator + "yml"));
		load("language texts", () -> LanguageUtil.loadProperties(context));
		load("email service", EmailUtil::initEmailService);

		String contextPath = context.getContextPath();
		// The context path without its leading slash, e.g. "/mm" gives "mm". The root context ("")
		// uses "MappingManager".
		Authorizer.initialize(contextPath.isEmpty() ? "MappingManager" : contextPath.substring(1));

		// Both mechanisms default to "DB" when the settings are absent.
		loadAuthenticationContext(context, dbProps.getProperty("WebAuthentication", "DB"),
				dbProps.getProperty("WebServiceAuthentication", "DB"));

		load("discover assets index", DiscoverAssetsUtil::initializeProperties);
		load("lineage graph", MetadataLineageEngine::loadGraph);
		load("bundled code automation templates", () -> new CFXRepository().loadCATRepository());
		load("CSV store", AMMCSVContext::createCSVContext);
		load("report designs", () -> compileReports(new File(webRoot + "reports")));
		// SSISUtil reads its datatype maps once, under MMMappingUtil's path + WEB-INF/classes: from the web root
		MMMappingUtil.setAppPath(webRoot);
		// Class initialization runs SSISUtil's static initializer now, so it reads the path set
		// above. A class already initialized is left as it is.
		load("SSIS datatype maps", () -> initialize(SSISUtil.class));
		load("login background", LoginImageSettingsHelper::loadLoginBackground);
		// This call is not wrapped in load. The scheduler tables it needs are created with the
		// schema.
		ReScheduleAMMJobs.rescheduleAllAMMJobs(dbProps);
		// The start-up templates and workflows run last, after everything they may use has been
		// loaded.
		RunOnStartupShutdownUtil runOnStartup = new RunOnStartupShutdownUtil();
		load("start-up templates", runOnStartup::CFXCATRunOnStartup);
		load("start-up workflows", runOnStartup::CFXWorkflowRunOnStartup);
	}

	/**
	 * Class.forName with initialize true runs the static initializers if they have not run yet.
	 */
	private static void initialize(Class<?> type) {
		try {
			Class.forName(type.getName(), true, type.getClassLoader());
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The report modules load /reports/<name>.jasper: compiles each design whose .jasper is missing or older. */
	private static void compileReports(File folder) {
		// listFiles returns null when the folder is missing or is not a directory. The loop below
		// then has nothing to compile.
		File[] designs = folder.listFiles((dir, name) -> name.endsWith(".jrxml"));
		for (File design : designs == null ? new File[0] : designs) {
			// For example, sales.jrxml compiles to sales.jasper in the same folder.
			File compiled = new File(folder, design.getName().replaceAll("\\.jrxml$", ".jasper"));
			if (!compiled.exists() || compiled.lastModified() < design.lastModified()) {
				try {
					JasperCompileManager.compileReportToFile(design.getPath(), compiled.getPath());
				} catch (JRException ex) {
					// A design that fails to compile is logged, and the rest are still compiled.
					logger.error("Cannot compile the report design " + design, ex);
				}
			}
		}
	}

	/**
	 * Runs one of the loaders of settings and texts: a loader that fails leaves its settings empty
	 * (logged) and the start goes on, as the pages that need them report their own errors.
	 */
	private static void load(String what, Runnable loader) {
		try {
			loader.run();
		} catch (RuntimeException ex) {
			logger.error("Cannot load the " + what, ex);
		}
	}

	/**
	 * Renders the Spring Security contexts for the mechanisms named (e.g. "LDAP,DB") and loads them, with the
	 * provider contexts they use, as the root application context of the servlet context.
	 */
	void loadAuthenticationContext(ServletContext context, String webMechanisms, String webServiceMechanisms) {
		// The list is cleared first, so a second call does not register a mechanism twice.
		registerAuthenticationMechanisms();
		GenerateAuthenticationManager authManager = new GenerateAuthenticationManager(context.getInitParameter(AUTH_CONTEXT_ROOT),
				webMechanisms, webServiceMechanisms, "/");
		authManager.build();
		// contextFiles must be set before initWebApplicationContext, which calls customizeContext,
		// and that reads them.
		contextFiles = authManager.getContextFileList();
		// These flags are stored as the strings "true" or "false".
		ApplicationUtil.isLDAPEnabled = String.valueOf(contextFiles.stream().anyMatch(file -> file.endsWith("/applicationContext_LDAP.xml")));
		ApplicationUtil.isSAMLEnabled = String.valueOf(contextFiles.stream().anyMatch(file -> file.endsWith("/applicationContext_SAML.xml")));
		// springContext stays null until this line, and the getters below return null until then.
		springContext = initWebApplicationContext(context);
	}

	/** The root context loads the rendered authentication contexts (loadAuthenticationContext). */
	@Override
	protected void customizeContext(ServletContext context, ConfigurableWebApplicationContext applicationContext) {
		super.customizeContext(context, applicationContext);
		// This replaces any config locations the servlet context set.
		applicationContext.setConfigLocations(contextFiles.toArray(new String[0]));
	}

	/**
	 * The mechanisms the authentication templates can name: the provider bean of each and the context
	 * file that defines it (the directory server's and the identity provider's addresses are settings).
	 */
	private static void registerAuthenticationMechanisms() {
		ApplicationConstants.authenticationMechanisms.clear();
		ApplicationConstants.authenticationMechanisms.add(new AuthenticationMechanismDetails("DB", "customDBAuthenticationProvider", "applicationContext_DB.xml"));
		ApplicationConstants.authenticationMechanisms.add(new AuthenticationMechanismDetails("LDAP", "customLdapAuthenticationProvider", "applicationContext_LDAP.xml"));
		ApplicationConstants.authenticationMechanisms.add(new AuthenticationMechanismDetails("SAML", "customSAMLAuthenticationProvider", "applicationContext_SAML.xml"));
	}

	private static Properties loadDatabaseProperties(String path) {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			properties.load(in);
		} catch (IOException ex) {
			logger.error("Cannot read " + path, ex);
		}
		// a system property of the same name (e.g. -DURL=...) points the program at another database
		for (String key : properties.stringPropertyNames()) {
			// Only keys present in the file can be overridden. A system property for a key the
			// file lacks is ignored.
			properties.setProperty(key, System.getProperty(key, properties.getProperty(key)));
		}
		return properties;
	}

	private static DBProperties toDBProperties(Properties properties) {
		DBProperties dbProperties = new DBProperties();
		dbProperties.setDriverName(properties.getProperty("DriverName"));
		dbProperties.setUrl(properties.getProperty("URL"));
		dbProperties.setUserName(properties.getProperty("UserName"));
		dbProperties.setSecretCode(properties.getProperty("Password"));
		// With the defaults the pool has 1 partition of 5 to 10 connections.
		dbProperties.setPartitions(Integer.parseInt(properties.getProperty("ConnectionPartitions", "1")));
		dbProperties.setMinimumConnectionsPerPartition(Integer.parseInt(properties.getProperty("MinimumConnectionsPerPartition", "5")));
		dbProperties.setMaximumConnectionsPerPartition(Integer.parseInt(properties.getProperty("MaximumConnectionsPerPartition", "10")));
		dbProperties.setDatabaseType(DBProperties.DatabaseType.valueOf(properties.getProperty("DBType", "SQLSERVER")));
		// the reporting manager's own login to the repository; blank uses the login above
		dbProperties.setRepmUserName(properties.getProperty("REPMUserName", ""));
		dbProperties.setRepmSecretCode(properties.getProperty("REPMPassword", ""));
		return dbProperties;
	}

	/** Runs the shipped schema (statements separated by lines holding only "GO") when the repository has no user table yet. */
	private static void createSchemaIfEmpty(File schema) {
		try (Connection con = ADSConnectionPool.getConnection()) {
			// The USERS table alone marks the schema as present. A repository that holds USERS but
			// lacks other tables is left as it is.
			try (ResultSet rs = con.getMetaData().getTables(con.getCatalog(), con.getSchema(), "USERS", new String[] { "TABLE" })) {
				if (rs.next()) {
					return;
				}
			}
			String sql = new String(Files.readAllBytes(schema.toPath()), StandardCharsets.UTF_8);
			try (Statement stmt = con.createStatement()) {
				// Multiline mode makes ^ and $ match at each line, so only a line holding nothing
				// but GO splits the text. The blank piece after a final GO is skipped.
				for (String statement : sql.split("(?m)^GO\\s*$")) {
					if (!statement.trim().isEmpty()) {
						stmt.execute(statement);
					}
				}
				// The scheduler tables are created only with a new schema, never on a repository
				// that already has one.
				createSchedulerTables(stmt);
			}
			// With auto-commit on, every statement has already been committed.
			if (!con.getAutoCommit()) {
				con.commit();
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot create the repository schema", ex);
		}
	}

	/**
	 * Quartz's tables, prefix AMM_SDLR_ (ReScheduleAMMJobs), from the SQL Server script in the Quartz jar:
	 * its CREATE TABLE and ADD CONSTRAINT statements, without the SQL Server storage clauses, and its
	 * one-character flag columns as BIT, to which H2 binds the booleans Quartz sets.
	 */
	private static void createSchedulerTables(Statement stmt) throws IOException, java.sql.SQLException {
		String sql;
		try (InputStream in = org.quartz.Scheduler.class.getResourceAsStream("/org/quartz/impl/jdbcjobstore/tables_sqlServer.sql")) {
			sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String statement : sql.split("(?m)^GO\\s*$")) {
			// Comment lines are removed first, so a statement that follows comments still passes
			// the startsWith test.
			statement = statement.replaceAll("(?m)^--.*$", "").trim();
			// Only tables and the constraints added to them are kept. The script's other
			// statements, such as DROPs, are skipped.
			if (statement.startsWith("CREATE TABLE") || (statement.startsWith("ALTER TABLE") && statement.contains(" ADD"))) {
				// "[VARCHAR] (1)" must become BIT before the brackets are stripped, or it would
				// stay VARCHAR (1). Removing the storage clauses can leave ", )", which the last
				// replacement makes ")".
				stmt.execute(statement.replace("QRTZ_", "AMM_SDLR_").replace("ON [PRIMARY]", "").replace("WITH NOCHECK", "")
						.replace("CLUSTERED", "").replace("[VARCHAR] (1)", "BIT").replaceAll("\\[(VARCHAR|BIGINT|INTEGER|INT|IMAGE|NUMERIC|SMALLINT)\\]", "$1")
						.replaceAll(",\\s*\\)\\s*$", ")"));
			}
		}
	}

	public static AuthenticationManager getAuthenticationManager() {
		// Before the authentication context is loaded this returns null. After that, getBean
		// throws when no such bean exists.
		return springContext == null ? null : springContext.getBean("authenticationManager", AuthenticationManager.class);
	}

	public static LdapUserSearch getUserSearch() {
		// getBean by type throws when the loaded contexts define no such bean, or more than one.
		return springContext == null ? null : springContext.getBean(LdapUserSearch.class);
	}

	public static SpringSecurityLdapTemplate getLdapTemplate() {
		return springContext == null ? null : springContext.getBean(SpringSecurityLdapTemplate.class);
	}
}
