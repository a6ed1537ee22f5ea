/*
 * Generates Spring context XML files for authentication by rendering FreeMarker templates, one for
 * web login and one for web-service login. Each is driven by a separator-delimited list of
 * provider names. build() resolves each list against the mechanisms known to ApplicationUtil and
 * renders each non-null list into the temp config directory. It then fills contextFileList with
 * the generated files, the pre-auth context file and each distinct provider's own context file.
 * getContextFileList reflects only what build has appended. The list is never cleared, so a second
 * build adds every entry again.
 */
package com.ads.configurations.helper;

import com.ads.common.vo.AuthenticationMechanismDetails;
import com.brivonix.util.ApplicationUtil;

import freemarker.cache.FileTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;
import freemarker.template.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GenerateAuthenticationManager {
	private static final Logger loggerObj = LogManager.getLogger(GenerateAuthenticationManager.class);
	private final Configuration configuration;
	private final String tempPath;
	private final String authContextRootPath;
	private final String authAbsolutePath;
	private final String webConfigText;
	private final String webserviceConfigText;
	private final List<String> contextFileList;

	private final String webTemplateFileName = "AuthConfigTemplate_web.ftl";
	private final String webserviceTemplateFileName = "AuthConfigTemplate_webService.ftl";
	private final String preAuthFileName = "applicationContext_preAuth.xml";
	private final String preAuthBeanName = "preAuthenticationProvider";
	private final String postAuthBeanName = "postAuthenticationProvider";

	private final String weContextFileName = "applicationContext_AuthConfig_web.xml";
	private final String webserviceContextFileName = "applicationContext_AuthConfig_webService.xml";
	private final String fileSaparater;

	public GenerateAuthenticationManager(String authContextRootPath, String webConfigText, String webserviceConfigText,
			String fileSaparater) {
		this.authContextRootPath = authContextRootPath;
		this.authAbsolutePath = ApplicationUtil.APP_PATH + authContextRootPath;
		this.webConfigText = webConfigText;
		this.webserviceConfigText = webserviceConfigText;
		this.contextFileList = new ArrayList<>();
		this.fileSaparater = fileSaparater;

		configuration = new Configuration();
		// This class-path loader is replaced at setTemplateLoader below when the auth directory
		// can be opened. If FileTemplateLoader throws, templates still load from the class path.
		configuration.setClassForTemplateLoading(GenerateAuthenticationManager.class, "templates");
		configuration.setIncompatibleImprovements(new Version(2, 3, 20));
		configuration.setDefaultEncoding("UTF-8");
		configuration.setLocale(Locale.US);
		// With RETHROW_HANDLER, errors inside a template surface as TemplateException to the
		// render method instead of being written into the output.
		configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		// tempPath ends with a separator, so file names are appended to it directly.
		tempPath = ApplicationUtil.APPLICATION_TEMP_PATH + "config" + ApplicationUtil.AMM_FILE_SEPERATOR;
		try {
			FileTemplateLoader fileTemplateLoader = new FileTemplateLoader(new File(authAbsolutePath));
			configuration.setTemplateLoader(fileTemplateLoader);

		} catch (IOException ex) {
			LogManager.getLogger(GenerateAuthenticationManager.class.getName()).error("Exception Occured: ", ex);
		}

	}

	/**
	 * The order matters: the lists are parsed once and reused for both rendering and the context
	 * list. A blank config text yields null, which means no XML is rendered and no generated-file
	 * entry is added for that channel.
	 */
	public void build() {

		List<AuthenticationMechanismDetails> webAuthMechanismList = getConfigAuthMechanismList(webConfigText);
		List<AuthenticationMechanismDetails> webserviceAuthMechanismList = getConfigAuthMechanismList(
				webserviceConfigText);

		String webContextAbsolutePath = tempPath + weContextFileName;
		String webserviceContextAbsolutePath = tempPath + webserviceContextFileName;

		// Only the web render passes false, so only the web template can receive the
		// httpConfiguration flag.
		generateAuthManagerXMLFromFtl(webTemplateFileName, webContextAbsolutePath, webAuthMechanismList, false);
		generateAuthManagerXMLFromFtl(webserviceTemplateFileName, webserviceContextAbsolutePath,
				webserviceAuthMechanismList, true);

		generateContextFilenameLis(webAuthMechanismList, webserviceAuthMechanismList);

	}

	public List<String> getContextFileList() {
		return contextFileList;
	}

	/**
	 * Returns false only when the list is null. Write or template errors are logged at debug level
	 * and the method still returns true.
	 */
	private boolean generateAuthManagerXMLFromFtl(String templateFileName, String xmlFilePath,
			List<AuthenticationMechanismDetails> authMechanismList, boolean isWebserviceAuthentication) {

		if (Objects.isNull(authMechanismList))
			return false;

		final Map<String, Object> templateData = new HashMap<>();

		// Provider names reach the template in config order. A config whose names all fail to
		// match gives an empty list, not a null one.
		List<String> providersTagNameList = authMechanismList.stream()
				.map(AuthenticationMechanismDetails::getProviderName).collect(Collectors.toList());

		templateData.put("preAuthProvider", preAuthBeanName);
		templateData.put("postAuthProvider", postAuthBeanName);
		templateData.put("providers", providersTagNameList);

		// The check is case-insensitive on getProvider, whereas the template receives
		// getProviderName values.
		boolean hasSmalProvider = authMechanismList.stream()
				.anyMatch(authMachanism -> ("SAML".equalsIgnoreCase(authMachanism.getProvider())));
		
		// httpConfiguration is set to true only for the web template with no SAML provider. In
		// every other case the key is absent from the model rather than false.
		if (!isWebserviceAuthentication && !hasSmalProvider) {
			templateData.put("httpConfiguration", true);
	}

		File tempFile = new File(tempPath);
		// A failed mkdirs is only logged. The FileOutputStream below then fails with an
		// IOException, which is caught and logged.
		if (!tempFile.exists() && !tempFile.mkdirs()) {
			loggerObj.debug("Failed to create directory");
		}

		// The output file is created or truncated before the template is fetched. A missing
		// template therefore leaves an empty file at xmlFilePath.
		try (Writer fileWriter = new OutputStreamWriter(new FileOutputStream(xmlFilePath), "UTF-8")) {
			Template template = configuration.getTemplate(templateFileName);
			template.process(templateData, fileWriter);
		} catch (IOException | TemplateException e) {
			loggerObj.debug("Exception Occured ", e);
		}

		return true;
	}

	private void generateContextFilenameLis(List<AuthenticationMechanismDetails> webAuthMechanismList,
			List<AuthenticationMechanismDetails> webserviceAuthMechanismList) {

		// The LinkedHashSet drops a mechanism present in both lists, judged by
		// AuthenticationMechanismDetails equality. It keeps first-seen order, web entries first.
		Set<AuthenticationMechanismDetails> authMachanismSet = new LinkedHashSet<>();

		if (Objects.nonNull(webAuthMechanismList)) {
			authMachanismSet.addAll(webAuthMechanismList);
			// Generated files get a "file:" prefix with their absolute temp path. The pre-auth and
			// provider files below are paths relative to authContextRootPath with no prefix.
			contextFileList.add("file:" + tempPath + weContextFileName);
		}

		if (Objects.nonNull(webserviceAuthMechanismList)) {
			authMachanismSet.addAll(webserviceAuthMechanismList);
			contextFileList.add("file:" + tempPath + webserviceContextFileName);
		}

		// The pre-auth context is always added, even when both lists are null. It sits after the
		// generated files and before the provider files.
		contextFileList.add(authContextRootPath + this.fileSaparater + preAuthFileName);

		authMachanismSet.forEach(
				authMechanism -> contextFileList.add(authContextRootPath + fileSaparater + authMechanism.getProviderFile()));

	}

	private List<AuthenticationMechanismDetails> getConfigAuthMechanismList(String configText) {
		if (StringUtils.isNotBlank(configText)) {
			// Runs of commas, slashes and spaces all act as one separator, e.g. "LDAP, SAML/db"
			// splits into "LDAP", "SAML" and "db".
			List<String> configList = Arrays.asList(configText.split("[,/ ]+"));
			// Names with no matching mechanism map to null and are filtered out, so unknown
			// entries are silently skipped.
			return configList.stream().map(this::getAuthenticationMechanism).filter(Objects::nonNull)
					.collect(Collectors.toList());
		}

		// Returns null, not an empty list, so callers can tell that a channel is not configured at
		// all.
		return null;
	}

	private AuthenticationMechanismDetails getAuthenticationMechanism(String provider) {
		// Matching ignores case, and the first mechanism in ApplicationUtil's list with that
		// provider wins.
		return ApplicationUtil.getAuthenticationMechanism().stream()
				.filter(authenticationMechanism -> authenticationMechanism.getProvider().equalsIgnoreCase(provider))
				.findFirst().orElse(null);
	}

}
