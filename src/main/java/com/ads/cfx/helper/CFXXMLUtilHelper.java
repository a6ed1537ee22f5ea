/*
 * Converts CFX entities (cats, dialogs, scripts, workflows and their children) into the XML bean
 * tree used for CFX documents, and reads that tree back into new entities. The populate and save
 * methods walk an entity and grow the XML by calling addNew on each parent element. The load
 * methods read each element array, build a fresh entity per element, fill it and add it to the
 * parent entity or list. A cat holds components (nested cats, dialogs, scripts), workflows and
 * scheduled jobs; a dialog holds profiles, which hold tabs, which hold options; a workflow holds
 * connection components and connections. Ids are written as decimal strings and parsed back with
 * Integer.parseInt, timestamps cross as "MM/dd/yyyy HH:mm:ss" text or as Date/Calendar, and masked
 * text box defaults are encrypted on load unless the caller's flag turns this off.
 */
package com.ads.cfx.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ScheduledJobsVo;
import com.zalnorex.mm.util.CryptoLibrary;
import com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat;
import com.analytixds.amm.xml.cfx.v1.cats.CatsDocument.Cats;
import com.analytixds.amm.xml.cfx.v1.common.ComponentDocument;
import com.analytixds.amm.xml.cfx.v1.common.ComponentDocument.Component;
import com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument;
import com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument.Components;
import com.analytixds.amm.xml.cfx.v1.common.ExecutablePropertiesDocument.ExecutableProperties;
import com.analytixds.amm.xml.cfx.v1.common.PropertiesDocument.Properties;
import com.analytixds.amm.xml.cfx.v1.common.PropertyDocument.Property;
import com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob;
import com.analytixds.amm.xml.cfx.v1.common.ScheduledJobsDocument.ScheduledJobs;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionDocument.DialogOption;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogOptionsDocument.DialogOptions;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfileDocument.DialogProfile;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogProfilesDocument.DialogProfiles;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabDocument.DialogTab;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogTabsDocument.DialogTabs;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogsDocument.Dialogs;
import com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument;
import com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script;
import com.analytixds.amm.xml.cfx.v1.scripts.ScriptsDocument.Scripts;
import com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentDocument.ConnectionComponent;
import com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentsDocument.ConnectionComponents;
import com.analytixds.amm.xml.cfx.v1.workflows.ConnectionDocument.Connection;
import com.analytixds.amm.xml.cfx.v1.workflows.ConnectionsDocument.Connections;
import com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow;
import com.analytixds.amm.xml.cfx.v1.workflows.WorkflowsDocument.Workflows;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXTab;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.dao.CFXWorkflowConnection;
import com.brivonix.cat.dao.CFXWorkflowConnectionComponent;
import com.brivonix.cat.form.CATOption;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the logger is the only field, so calls share no state and can run in
 * any order; the one order that matters is that a parent XML element or entity list must exist
 * before its children are added.
 */
public class CFXXMLUtilHelper {

	/**
	 * Records date parse failures and JSON or crypto failures while options load; in both cases
	 * processing goes on rather than throwing.
	 */
	private static final Logger logger = LogManager.getLogger(CFXXMLUtilHelper.class);

	/**
	 * Splits a cat's components between two sibling elements: components of type WORKFLOW go into
	 * the Workflows element, stamped with the current CFX version, and every other type goes into
	 * Components. Both elements are always created, even for an empty collection, which loadCat
	 * depends on when it reads getComponents and getWorkflows without null checks.
	 */
	private static void populateComponents(Collection<CFXComponent> cfxCatComponents, Cat cat) {
		Components component = cat.addNewComponents();
		Workflows workflowComponent = cat.addNewWorkflows();
		workflowComponent.setVersion(ApplicationConstants.CFX_CURRENTVERSION);
			for (CFXComponent cfxCatComponent : cfxCatComponents) {
				if(cfxCatComponent.getComponentType() == CFXComponent.Type.WORKFLOW){
					populateWorkflow((CFXWorkflow)cfxCatComponent, workflowComponent.addNewWorkflow());
				} else {
					populateComponent(cfxCatComponent, component.addNewComponent());
				}
			}
	}

	/**
	 * Wraps one component in a Component element by building a fresh Cat, Dialog or Script bean,
	 * filling it and attaching it. A WORKFLOW or any other type leaves the Component element with
	 * no content; populateComponents routes workflows to the Workflows list instead. A nested CAT
	 * recurses through populateCat, so the depth of the XML follows the depth of cat nesting.
	 */
	public static void populateComponent(CFXComponent cfxComponent, Component component) {
		switch (cfxComponent.getComponentType()) {
		case CAT:
			Cat cat = Cat.Factory.newInstance();
			CFXXMLUtilHelper.populateCat((CFXCat)cfxComponent, cat);
			component.setCat(cat);
			break;
		case DIALOG:
			DialogDocument.Dialog dialog = DialogDocument.Dialog.Factory.newInstance();
			CFXXMLUtilHelper.populateDialog((CFXDialog)cfxComponent, dialog);
			component.setDialog(dialog);
			break;
		case SCRIPT:
			ScriptDocument.Script script = ScriptDocument.Script.Factory.newInstance();
			CFXXMLUtilHelper.populateScript((CFXScript)cfxComponent, script);
			component.setScript(script);
			break;
		case WORKFLOW:
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the version on the root Cats element, then appends one Cat per entity in the
	 * collection's iteration order.
	 */
	public static void saveCats(Collection<CFXCat> cfxCats, Cats cats) {
		cats.setVersion(ApplicationConstants.CFX_CURRENTVERSION);
		cfxCats.stream().forEach((cfxCat) -> {
			Cat cat = cats.addNewCat();
			saveCat(cfxCat, cat);
		});
	}

	public static void saveCat(CFXCat cfxCat, Cat cat) {
		populateCat(cfxCat, cat);
	}


	/**
	 * Copies a cat's fields into the Cat bean and then recurses into components, workflows and
	 * scheduled jobs. String flags count as true only when they equal "1" ignoring case, so "1"
	 * gives true and "0", "yes" or null give false. A missing parent tab becomes an empty category
	 * name.
	 */
	public static void populateCat(CFXCat cfxCat, Cat cat) {
		cat.setName(cfxCat.getName());
		cat.setDescription(cfxCat.getDescription());
		cat.setImageContent(cfxCat.getImageContent());
		cat.setStockImage(cfxCat.getStockImageRef());
		cat.setCategoryName(cfxCat.getParentTab() == null ? "" : cfxCat.getParentTab().getName());
		cat.setScriptingLanguage(cfxCat.getScriptLang());
		cat.setScriptContent(cfxCat.getScript());
		cat.setActionURL(cfxCat.getActionUrl());
		cat.setOutputContentType(cfxCat.getOutputContentType());
		cat.setOutputFileExtension(cfxCat.getOutputFileExt());
		// The temp order must be a decimal string, for example "3" becomes 3; a null or
		// non-numeric value throws here and aborts the whole export of this cat.
		cat.setOrder(new BigDecimal(cfxCat.getTempOrder()));
		cat.setEnabled("1".equalsIgnoreCase(cfxCat.getEnabled()) ? true : false);
		cat.setSystemBased(Boolean.valueOf(cfxCat.getIsCatTabSystemBased()));
		cat.setCreatedBy(cfxCat.getCreatedBy());
		// getDateForString returns null for text that does not match its pattern, so a missing or
		// badly formatted date is passed on to the setter as null.
		cat.setCreatedDateTime(getDateForString(cfxCat.getCreatedDateTime()));
		cat.setLastModifiedBy(cfxCat.getModifiedBy());
		cat.setLastModifiedDateTime(getDateForString(cfxCat.getModifiedDateTime()));
		cat.setEnableFileUploadDialog("1".equalsIgnoreCase(cfxCat.getUploadXml()) ? true
				: false);
		cat.setEnableMappingDialog("1".equalsIgnoreCase(cfxCat.getMultiMapping()) ? true
				: false);
		cat.setEnableMetadataDialog("1".equalsIgnoreCase(cfxCat.getMultiMetadata()) ? true
				: false);

		cat.setShowAtMappingLevel("1".equalsIgnoreCase(cfxCat.getMappingLevel()) ? true : false);
		cat.setShowAtMetadataLevel("1".equalsIgnoreCase(cfxCat.getMetadataLevel()) ? true : false);
		cat.setEncrypted("1".equalsIgnoreCase(cfxCat.getEncrypted()) ? true : false);
		cat.setDefaultWorkflowId(cfxCat.getDefaultWorkflowId());
		// The int id is written as its decimal text, for example 42 becomes "42"; loadCat parses
		// it back with Integer.parseInt.
		cat.setId(cfxCat.getId() + "");
		ExecutableProperties property = cat.addNewExecutableProperties();
		// Run flags treat only exactly "1" as true; null and any other text give false, and
		// loading writes them back as "1" or "0".
		property.setRunOnApplicationStartup(cfxCat.getRunOnStartUp() == null ? false
				: "1".equals(cfxCat.getRunOnStartUp()));
		property.setRunOnApplicationShutdown(cfxCat.getRunOnShutDown() == null ? false
				: "1".equals(cfxCat.getRunOnShutDown()));
		// Null scripts become empty strings so the install and uninstall elements always carry
		// text.
		property.setInstallScript(cfxCat.getInstallScript() == null ? "" :
			cfxCat.getInstallScript());
		property.setUninstallScript(cfxCat.getUninstallScript() == null ? "" :
			cfxCat.getUninstallScript());
		cat.setExecutableProperties(property);
		populateComponents(cfxCat.getComponents(), cat);
		populateScheduleJobs(cfxCat.getScheduleJobs(),cat);
	}

	/**
	 * The ScheduledJobs element is created even when there are no jobs, because loadSchudleJobs
	 * reads it without a null check; the collection itself must not be null.
	 */
	private static void populateScheduleJobs(Collection<ScheduledJobsVo> scheduleJobs, Cat cat) {
		ScheduledJobs ScheduleJobs = cat.addNewScheduledJobs();
		for(ScheduledJobsVo scheduleJob : scheduleJobs){
			populateScheduleJob(scheduleJob,ScheduleJobs.addNewScheduledJob());
		}
	}

	/**
	 * The object id is the job's int id written as text, and notify is true only for exactly "1".
	 * loadSchudleJob reverses both, parsing the id with Integer.parseInt and writing notify back
	 * as "1" or "0".
	 */
	private static void populateScheduleJob(ScheduledJobsVo cfxScheduleJob,
			ScheduledJob scheduleJob) {
		scheduleJob.setJobName(cfxScheduleJob.getJobName());
		scheduleJob.setObjectType(cfxScheduleJob.getScheduledObjects());
		scheduleJob.setObjectId(cfxScheduleJob.getBdeId()+"");
		scheduleJob.setDateTime(cfxScheduleJob.getScheduledDateTime());
		scheduleJob.setInterval(cfxScheduleJob.getPeriod());
		scheduleJob.setNotify("1".equals(cfxScheduleJob.getNotify()));
		scheduleJob.setToEmails(cfxScheduleJob.getEmailId());
		scheduleJob.setCCEmails(cfxScheduleJob.getCcList());;
	}

	/**
	 * Copies the dialog's header fields, then builds the profile tree below it; dates go through
	 * getDateForString, so unparseable text becomes null.
	 */
	public static void populateDialog(CFXDialog cfxDialog, Dialog dialog){
		dialog.setName(cfxDialog.getName());
		dialog.setId(cfxDialog.getId() + "");
		dialog.setCreatedBy(cfxDialog.getCreatedBy());
		dialog.setCreatedDate(getDateForString(cfxDialog.getCreatedDateTime()));
		dialog.setLastModifiedBy(cfxDialog.getLastModifiedBy());
		dialog.setLastModifiedDate(getDateForString(cfxDialog.getLastModifiedDateTime()));
		dialog.setDefaultProfileName(cfxDialog.getCatDialogDefaultProfileName());
		dialog.setProperties(cfxDialog.getCatDialogProperties());
		DialogProfiles profiles = dialog.addNewDialogProfiles();
		populateProfiles(cfxDialog.getCatDialogProfileList(),profiles);
		dialog.setDialogProfiles(profiles);
	}

	/**
	 * Appends one DialogProfile per profile in list order; the list must not be null.
	 */
	public static void populateProfiles(List<CFXProfile> catDialogProfileList,
			DialogProfiles profiles) {
		catDialogProfileList.stream().forEach((cfxProfile) -> {
			DialogProfile xmlProfile = profiles.addNewDialogProfile();
			populateProfile(cfxProfile, xmlProfile);
		});
	}

	/**
	 * The int profile id is written as text, and the profile's tab list is expanded into a
	 * DialogTabs element that is always present, even when empty.
	 */
	public static void populateProfile(CFXProfile cfxProfile,
			DialogProfile profile) {
		profile.setId(cfxProfile.getProfileId() + "");
		profile.setName(cfxProfile.getProfileName());
		profile.setCreatedBy(cfxProfile.getCreatedBy());
		profile.setCreatedDate(getDateForString(cfxProfile.getCreatedDateTime()));
		profile.setLastModifiedBy(cfxProfile.getLastModifiedBy());
		profile.setLastModifiedDate(getDateForString(cfxProfile.getLastModifiedDateTime()));
		profile.setProfileScript(cfxProfile.getProfileScript());
		DialogTabs dialogTabs = profile.addNewDialogTabs();
		populateDialogTabs(cfxProfile.getCatTabsList(), dialogTabs);
	}

	/**
	 * Tabs are written in list order, each followed by its options.
	 */
	private static void populateDialogTabs(List<CFXDialogTab> cfxDialogTabList, DialogTabs dialogTabs) {
		for(CFXDialogTab cfxDialogTab : cfxDialogTabList){
			DialogTab dialogTab = dialogTabs.addNewDialogTab();
			populateDialogTab(cfxDialogTab, dialogTab);
		}
	}

	public static void populateDialogTab(CFXDialogTab cfxDialogTab, DialogTab dialogTab) {
		dialogTab.setName(cfxDialogTab.getDialogTabName());
		dialogTab.setCreatedBy(cfxDialogTab.getCreatedBy());
		dialogTab.setCreatedDate(getDateForString(cfxDialogTab.getCreatedDateTime()));
		dialogTab.setLastModifiedBy(cfxDialogTab.getLastModifiedBy());
		dialogTab.setLastModifiedDate(getDateForString(cfxDialogTab.getLastModifiedDateTime()));
		DialogOptions dialogOptions = dialogTab.addNewDialogOptions();
		populateDialogOptions(cfxDialogTab.getCatOptionsList(), dialogOptions);
	}

	/**
	 * One DialogOption per CATOption in list order; option properties are copied as the raw
	 * string, so masked values are written in whatever form they are stored in.
	 */
	public static void populateDialogOptions(List<CATOption> catOptionsList, DialogOptions xmlDialogOption) {
		catOptionsList.stream().forEach((catOption) -> {
			DialogOption dialogOption = xmlDialogOption.addNewDialogOption();
			populateDialogOption(catOption, dialogOption);
		});
	}

	public static void populateDialogOption(CATOption catOption,
			DialogOption dialogOption) {
		dialogOption.setName(catOption.getCatOptionName());
		dialogOption.setProperties(catOption.getCatOptionProperties());
		dialogOption.setCreatedBy(catOption.getCreatedBy());
		dialogOption.setCreatedDate(getDateForString(catOption.getCreatedDateTime()));
		dialogOption.setLastModifiedBy(catOption.getLastModifiedBy());
		dialogOption.setLastModifiedDate(getDateForString(catOption.getLastModifiedDateTime()));
	}

	/**
	 * Writes each workflow into the given Workflows element without setting a version, unlike
	 * populateComponents, which stamps the version on the element it creates.
	 */
	public static void populateWorkflows(Collection<CFXWorkflow> cfxWorkflows, Workflows workflows) {
		cfxWorkflows.stream().forEach((cfxWorkflow) -> {
			populateWorkflow(cfxWorkflow, workflows.addNewWorkflow());
		});
	}

	/**
	 * Audit fields come from getAuditHistory, so every workflow must carry an AuditHistory with
	 * non-null dates; toCalendar calls Calendar.setTime, which does not accept null. The execution
	 * flags follow the same "1" rule as cats, and the method ends by writing the connection
	 * components and the connections.
	 */
	public static void populateWorkflow(CFXWorkflow cfxWorkflow,	Workflow workflow) {
		workflow.setId(cfxWorkflow.getId()+"");
		workflow.setName(cfxWorkflow.getName());
		workflow.setCategoryName(cfxWorkflow.getParentTab() == null ? "" : cfxWorkflow.getParentTab().getName());
		workflow.setDescription(cfxWorkflow.getDescription());
		workflow.setCreatedBy(cfxWorkflow.getAuditHistory().getCreatedBy());
		workflow.setCreatedDate(toCalendar(cfxWorkflow.getAuditHistory().getCreatedDate()));
		workflow.setLastModifiedBy(cfxWorkflow.getAuditHistory().getLastModifiedBy());
		workflow.setLastModifiedDate(toCalendar(cfxWorkflow.getAuditHistory().getLastModifiedDate()));
		ExecutableProperties property = workflow.addNewExecutableProperties();
		property.setRunOnApplicationStartup(cfxWorkflow.getRunOnStartUp() == null ? false
				: "1".equals(cfxWorkflow.getRunOnStartUp()));
		property.setRunOnApplicationShutdown(cfxWorkflow.getRunOnShutDown() == null ? false
				: "1".equals(cfxWorkflow.getRunOnShutDown()));
		property.setInstallScript(cfxWorkflow.getInstallScript() == null ? "" :
			cfxWorkflow.getInstallScript());
		property.setUninstallScript(cfxWorkflow.getUninstallScript() == null ? "" :
			cfxWorkflow.getUninstallScript());
		workflow.setExecutableProperties(property);
		populateWorkflowComponents(cfxWorkflow.getWorkFlowComponents(), workflow);
		populateConnections(cfxWorkflow.getConnections(),workflow);
	}

	/**
	 * Sorts a copy of the collection, so the caller's collection keeps its order. Integer.compare
	 * avoids the overflow a subtraction could cause; ids 7, 2 and 5 are written as 2, 5, 7.
	 */
	public static void populateWorkflowComponents(Collection<CFXWorkflowConnectionComponent> workFlowComponents,	Workflow workflow) {
		ConnectionComponents components = workflow.addNewConnectionComponents();
		List<CFXWorkflowConnectionComponent> componentsss = new ArrayList<>(workFlowComponents);
		// Components are written in ascending component id order
		Collections.sort(componentsss,  (p1, p2) -> Integer.compare(p1.getComponentId(), p2.getComponentId()));
		for(CFXWorkflowConnectionComponent workFlowComponent : componentsss){
			populateWorkflowComponent(workFlowComponent,components.addNewConnectionComponent());
		}
	}

	/**
	 * The two id fields cross over: the XML id takes the int componentId, and the XML componentId
	 * takes the entity id as text. loadWorkflowComponent crosses them back the same way, so a
	 * round trip keeps both values.
	 */
	private static void populateWorkflowComponent(CFXWorkflowConnectionComponent workFlowComponent, ConnectionComponent component) {
		component.setId(workFlowComponent.getComponentId());
		component.setComponentId(workFlowComponent.getId()+"");
		component.setComponentType(workFlowComponent.getComponentType().toString());
		component.setComponentName(workFlowComponent.getName());
		component.setComponentProperty(workFlowComponent.getComponentProperties());
	}

	/**
	 * Connections are written in the collection's order, each with its source and target component
	 * ids and its property string.
	 */
	public static void populateConnections(Collection<CFXWorkflowConnection> connections, Workflow workflow) {
		Connections addNewConnections = workflow.addNewConnections();
		for(CFXWorkflowConnection connection : connections){
			populateConnection(connection, addNewConnections.addNewConnection());
		}
	}

	public static void populateConnection(CFXWorkflowConnection cfxConnection,	Connection connection) {
		connection.setSourceConnectionComponentId(cfxConnection.getSourceComponentId());
		connection.setTargetConnectionComponentId(cfxConnection.getTargetComponentId());
		connection.setConnectionProperty(cfxConnection.getConnectionProperty());
	}

	/**
	 * Unlike populateWorkflows, each workflow here also carries the full definitions of the
	 * components it uses, added by saveWorkflow.
	 */
	public static void saveWorkflows(Collection<CFXWorkflow> cfxWorkflows, Workflows workflows) {
		cfxWorkflows.stream().forEach((cfxWorkflow) -> {
				Workflow workflow= workflows.addNewWorkflow();
				saveWorkflow(cfxWorkflow, workflow);
		});
	}

	/**
	 * Writes the workflow itself first, then a Components element holding complete Cat, Dialog or
	 * Script definitions for each component in getComponents. loadTabWorkflow reads both parts
	 * back in the same order.
	 */
	public static void saveWorkflow(CFXWorkflow cfxWorkflow, Workflow workflow) {
		populateWorkflow(cfxWorkflow, workflow);
		Collection<CFXComponent> components = cfxWorkflow.getComponents();
		ComponentsDocument.Components addNewComponents = workflow.addNewComponents();
		populateConnectionComponents(components,addNewComponents);
	}

	/**
	 * Each component goes through populateComponent, so a WORKFLOW entry in this collection yields
	 * an empty Component element.
	 */
	private static void populateConnectionComponents( Collection<CFXComponent> components, Components workflowcomponent) {
		for(CFXComponent component : components){
			populateComponent(component, workflowcomponent.addNewComponent());
		}
	}

	/**
	 * Appends one Script per entity; each needs an AuditHistory with non-null dates, because
	 * populateScript passes them to toCalendar.
	 */
	public static void saveScripts(Collection<CFXScript> cfxScripts, Scripts scripts) {
		cfxScripts.stream().forEach((cfxScript) -> {
			Script script = scripts.addNewScript();
			populateScript(cfxScript, script);
		});
	}

	/**
	 * A missing parent tab becomes an empty category name, matching cats and workflows; loadScript
	 * always builds a CFXTab from that name, empty or not.
	 */
	public static void populateScript(CFXScript cfxScript, Script script) {
		script.setName(cfxScript.getName());
		script.setId(cfxScript.getId()+"");
		script.setCategoryName(cfxScript.getParentTab() == null ? "" : cfxScript.getParentTab().getName());
		script.setDescription(cfxScript.getDescription());
		script.setContent(cfxScript.getContent());
		script.setCreatedBy(cfxScript.getAuditHistory().getCreatedBy());
		script.setCreatedBy(cfxScript.getAuditHistory().getCreatedBy());
		script.setCreatedDate(toCalendar( cfxScript.getAuditHistory().getCreatedDate()));
		script.setLastModifiedBy(cfxScript.getAuditHistory().getLastModifiedBy());
		script.setLastModifiedDate(toCalendar(cfxScript.getAuditHistory().getLastModifiedDate()));
	}

	/**
	 * Appends one Dialog per entity in iteration order; each dialog must have a non-null profile
	 * list.
	 */
	public static void saveDialogs(Collection<CFXDialog> cfxDialogs, Dialogs dialogs) {
		cfxDialogs.stream().forEach((cfxDialog) -> {
			Dialog dialog = dialogs.addNewDialog();
			populateDialog(cfxDialog, dialog);
		});
	}

	/**
	 * For each Component element the first non-null child among cat, dialog and script wins, in
	 * that order; an element with none of them is skipped. A nested cat recurses through loadCat,
	 * and the flag is passed down so nested dialog options follow the same encryption rule.
	 */
	private static void loadCATComponents(Components components, CFXCat cfxCat, boolean updateDialogOptionProp) {
		ComponentDocument.Component[] componentsArray = components.getComponentArray();
		for (ComponentDocument.Component component : componentsArray) {
			if (component.getCat() != null) {
				Cat cat = component.getCat();
				CFXCat CFXCatComp = new CFXCat(cat.getName());
				loadCat(cat, CFXCatComp, updateDialogOptionProp);
				cfxCat.addComponent(CFXCatComp);
			} else if (component.getDialog() != null) {
				Dialog dialog = component.getDialog();
				CFXDialog cFXDialog = new CFXDialog(dialog.getName());
				// loadDialog appends profiles into getCatDialogProfileList, so the list has to
				// exist before that call.
				cFXDialog.setCatDialogProfileList(new ArrayList<>());
				loadDialog(dialog,cFXDialog, updateDialogOptionProp);
				cfxCat.addComponent(cFXDialog);
			} else if (component.getScript() != null) {
				CFXScript cFXScript = new CFXScript(component.getScript().getName());
				loadScript(component.getScript(),cFXScript);
				cfxCat.addComponent(cFXScript);
			}
			}
	}

	/**
	 * Rebuilds a cat from its XML bean. Boolean flags come back as the strings "true" or "false",
	 * through string concatenation, while the run flags come back as "1" or "0".
	 * ExecutableProperties, Components, Workflows and ScheduledJobs are read without null checks,
	 * so the input must contain all four, as populateCat always writes them.
	 */
	public static void loadCat(Cat cat, CFXCat cfxCat, boolean updateDialogOptionProp) {
		// A non-numeric or empty id throws NumberFormatException and stops the whole load.
		cfxCat.setId(Integer.parseInt(cat.getId()));
		cfxCat.setOldId(ApplicationUtil.parseInt(cat.getId()));
		cfxCat.setName(cat.getName());
		cfxCat.setDescription(cat.getDescription());
		cfxCat.setImageContent(cat.getImageContent());
		cfxCat.setStockImageRef(cat.getStockImage());
		cfxCat.setScriptLang(cat.getScriptingLanguage());
		cfxCat.setScript(cat.getScriptContent());
		cfxCat.setActionUrl(cat.getActionURL());
		cfxCat.setOutputContentType(cat.getOutputContentType());
		cfxCat.setOutputFileExt(cat.getOutputFileExtension());
		cfxCat.setTempOrder(cat.getOrder()+"");
		cfxCat.setEnabled(cat.getEnabled()+"");
		cfxCat.setIsCatTabSystemBased(cat.getSystemBased()+"");
		cfxCat.setCreatedBy(cat.getCreatedBy());
		cfxCat.setCreatedDateTime(getStringForDate(cat.getCreatedDateTime()));
		cfxCat.setModifiedBy(cat.getLastModifiedBy());
		cfxCat.setModifiedDateTime(getStringForDate(cat.getLastModifiedDateTime()));

		cfxCat.setUploadXml(cat.getEnableFileUploadDialog()+"");
		cfxCat.setMultiMapping(cat.getEnableMappingDialog()+"");
		cfxCat.setMultiMetadata(cat.getEnableMetadataDialog()+"");
		cfxCat.setMappingLevel(cat.getShowAtMappingLevel()+"");
		cfxCat.setMetadataLevel(cat.getShowAtMetadataLevel()+"");
		cfxCat.setEncrypted(cat.getEncrypted()+"");

		cfxCat.setDefaultWorkflowId(cat.getDefaultWorkflowId());

		ExecutableProperties properties = cat.getExecutableProperties();

		cfxCat.setRunOnStartUp((properties.getRunOnApplicationStartup()?"1":"0"));
		cfxCat.setRunOnShutDown((properties.getRunOnApplicationShutdown()?"1":"0"));
		cfxCat.setInstallScript(properties.getInstallScript());
		cfxCat.setUninstallScript(properties.getUninstallScript());
		// A new CFXTab is created from the category name even when that name is empty.
		cfxCat.setParentTab(new CFXTab(cat.getCategoryName()));
		loadCATComponents(cat.getComponents(), cfxCat, updateDialogOptionProp);
		loadWorkflows(cat.getWorkflows(),cfxCat);
		loadSchudleJobs(cat.getScheduledJobs(), cfxCat);
	}

	/**
	 * Each job is added to the cat's existing schedule job collection, so that collection must
	 * already exist on the new CFXCat.
	 */
	private static void loadSchudleJobs(ScheduledJobs scheduleJobs, CFXCat cfxCat) {
		if(scheduleJobs.getScheduledJobArray().length > 0){
			ScheduledJob[] scheduleJobArrays = scheduleJobs.getScheduledJobArray();
			for(ScheduledJob scheduleJobArray : scheduleJobArrays){
				loadSchudleJob(cfxCat,scheduleJobArray);
			}
		}
	}

	/**
	 * Despite its name, the first parameter is the cat that owns the job. The object id must be an
	 * integer string, and every loaded job is tagged with the cat object type id whatever its
	 * object type text says.
	 */
	private static void loadSchudleJob(CFXCat cfxScheduleJob, ScheduledJob scheduleJobCat) {
		ScheduledJobsVo scheduleJobVo=new ScheduledJobsVo();
		scheduleJobVo.setJobName(scheduleJobCat.getJobName());
		scheduleJobVo.setScheduledObjects(scheduleJobCat.getObjectType());
		scheduleJobVo.setBdeId(Integer.parseInt(scheduleJobCat.getObjectId()));
		scheduleJobVo.setScheduledDateTime(scheduleJobCat.getDateTime());
		scheduleJobVo.setPeriod(scheduleJobCat.getInterval());
		scheduleJobVo.setNotify((scheduleJobCat.getNotify()?"1":"0"));
		scheduleJobVo.setEmailId(scheduleJobCat.getToEmails());
		scheduleJobVo.setCcList(scheduleJobCat.getCCEmails());
		scheduleJobVo.setObjectTypeId(AMMObjectTypes.CAT_ID);
		Collection<ScheduledJobsVo> cfxschJobs = cfxScheduleJob.getScheduleJobs();
		cfxschJobs.add(scheduleJobVo);
	}

	/**
	 * The same parsed id fills both id and old id. Profiles are appended to the dialog's existing
	 * profile list, which the caller must set up first.
	 */
	public static void loadDialog(Dialog dialog, CFXDialog cfxDialog, boolean updateDialogOptionProp) {
		cfxDialog.setId(Integer.parseInt(dialog.getId()));
		cfxDialog.setOldId(Integer.parseInt(dialog.getId()));
		cfxDialog.setName(dialog.getName());
		cfxDialog.setCatDialogProperties(dialog.getProperties());
		cfxDialog.setCatDialogDefaultProfileName(dialog.getDefaultProfileName());
		cfxDialog.setCreatedBy(dialog.getCreatedBy());
		cfxDialog.setCreatedDateTime(getStringForDate(dialog.getCreatedDate()));
		cfxDialog.setLastModifiedBy(dialog.getLastModifiedBy());
		cfxDialog.setLastModifiedDateTime(getStringForDate(dialog.getLastModifiedDate()));
		DialogProfiles profiles = dialog.getDialogProfiles();
		loadProfiles(profiles, cfxDialog.getCatDialogProfileList(), updateDialogOptionProp);
	}

	/**
	 * Each profile gets an empty tab list before loading because loadProfile appends tabs into it;
	 * profiles are added after they are fully loaded.
	 */
	public static void loadProfiles(DialogProfiles profiles, List<CFXProfile> catDialogProfileList, boolean updateDialogOptionProp) {
		DialogProfile[] xmlProfiles = profiles.getDialogProfileArray();
		for (DialogProfile dialogProfile : xmlProfiles) {
			CFXProfile cxfProfile = new CFXProfile();
			cxfProfile.setCatTabsList(new ArrayList<>());
			loadProfile(dialogProfile, cxfProfile, updateDialogOptionProp);
			catDialogProfileList.add(cxfProfile);
		}
	}

	/**
	 * The profile id must be an integer string; dates that are null stay null through
	 * getStringForDate.
	 */
	public static void loadProfile(DialogProfile dialogProfile, CFXProfile cxfProfile, boolean updateDialogOptionProp) {
		cxfProfile.setProfileId(Integer.parseInt(dialogProfile.getId()));
		cxfProfile.setProfileName(dialogProfile.getName());
		cxfProfile.setCreatedBy(dialogProfile.getCreatedBy());
		cxfProfile.setCreatedDateTime(getStringForDate(dialogProfile.getCreatedDate()));
		cxfProfile.setLastModifiedBy(dialogProfile.getLastModifiedBy());
		cxfProfile.setLastModifiedDateTime(getStringForDate(dialogProfile.getLastModifiedDate()));
		cxfProfile.setProfileScript(dialogProfile.getProfileScript());
		DialogTabs dialogTabs = dialogProfile.getDialogTabs();
		loadDialogTabs(dialogTabs, cxfProfile.getCatTabsList(), updateDialogOptionProp);
	}

	/**
	 * Each tab gets an empty option list before loadDialogTab appends its options, and is added to
	 * the list only after it is filled.
	 */
	public static void loadDialogTabs(DialogTabs dialogTabs, List<CFXDialogTab> catTabsList, boolean updateDialogOptionProp) {
		DialogTab[] xmlDialogTabs = dialogTabs.getDialogTabArray();
		for (DialogTab dialogTab : xmlDialogTabs) {
			CFXDialogTab cxfDilogTab = new CFXDialogTab();
			cxfDilogTab.setCatOptionsList(new ArrayList<>());
			loadDialogTab(dialogTab, cxfDilogTab, updateDialogOptionProp);
			catTabsList.add(cxfDilogTab);
		}
	}

	public static void loadDialogTab(DialogTab dialogTab, CFXDialogTab cxfDilogTab, boolean updateDialogOptionProp) {
		cxfDilogTab.setDialogTabName(dialogTab.getName());
		cxfDilogTab.setCreatedBy(dialogTab.getCreatedBy());
		cxfDilogTab.setCreatedDateTime(getStringForDate(dialogTab.getCreatedDate()));
		cxfDilogTab.setLastModifiedBy(dialogTab.getLastModifiedBy());
		cxfDilogTab.setLastModifiedDateTime(getStringForDate(dialogTab.getLastModifiedDate()));
		DialogOptions dialogOptions = dialogTab.getDialogOptions();
		loadDialogOptions(dialogOptions, cxfDilogTab.getCatOptionsList(), updateDialogOptionProp);
	}

	/**
	 * One CATOption per XML option, in document order; the flag only affects whether masked
	 * defaults are encrypted.
	 */
	public static void loadDialogOptions(DialogOptions dialogOptions,
			List<CATOption> catOptionsList, boolean updateDialogOptionProp) {
		DialogOption[] dialogOptionArray = dialogOptions.getDialogOptionArray();
		for(DialogOption dialogOption : dialogOptionArray){
			CATOption catOption=new CATOption();
			loadDialogOption(dialogOption, catOption, updateDialogOptionProp);
			catOptionsList.add(catOption);
		}
	}

	/**
	 * A null option leaves the CATOption untouched, but loadDialogOptions still adds it to the
	 * list. When updateDialogOptionProp is false, the properties string is parsed as JSON and, for
	 * a masked text box with a default, the default is replaced by its encrypted form. For
	 * example, {"type":"Text Box","maskField":"true","defaultValue":"x"} has defaultValue replaced
	 * by crypto.encrypt("x").
	 */
	public static void loadDialogOption(DialogOption dialogOption, CATOption catOption, boolean updateDialogOptionProp) {
		if(dialogOption!=null){
			catOption.setCatOptionName(dialogOption.getName());
			catOption.setCatOptionProperties(dialogOption.getProperties());

			// Encrypt the default value of masked text box options
			if (!updateDialogOptionProp && !ApplicationUtil.isNullOrEmpty(catOption.getCatOptionProperties(), true)) {
				try {
					// getString throws JSONException when a key is missing; the && chain reads
					// maskField and defaultValue only after the type check passes. A missing key
					// or invalid JSON is logged and leaves the properties as read.
					JSONObject catProp = new JSONObject(catOption.getCatOptionProperties());   
					if("Text Box".equalsIgnoreCase(catProp.getString("type")) && "true".equalsIgnoreCase(catProp.getString("maskField")) && !ApplicationUtil.isNullOrEmpty(catProp.getString("defaultValue"), true)) {

						CryptoLibrary crypto = new CryptoLibrary(); 
						String defaultValue = crypto.encrypt(catProp.getString("defaultValue"));

						catProp.put("defaultValue", defaultValue);

						// The text is rebuilt with JSONObject.toString, so key order and spacing
						// may differ from the imported string even though only defaultValue
						// changed.
						catOption.setCatOptionProperties(catProp.toString());
					}
				} catch (SecurityException | JSONException ex) {
					logger.error("Exception Occured in encryptPasswordInCatDialogProperties loadCat method", ex);
				}
			}

			catOption.setCreatedBy(dialogOption.getCreatedBy());
			catOption.setCreatedDateTime(getStringForDate(dialogOption.getCreatedDate()));
			catOption.setLastModifiedBy(dialogOption.getLastModifiedBy());
			catOption.setLastModifiedDateTime(getStringForDate(dialogOption.getLastModifiedDate()));
		}
	}

	/**
	 * Each workflow becomes a CFXWorkflow added to the cat as a component, alongside the cat's
	 * other components.
	 */
	private static void loadWorkflows(Workflows workflows, CFXCat cfxCat) {
		 Workflow[] workflowArray = workflows.getWorkflowArray();
		for(Workflow workflow : workflowArray ){
			CFXWorkflow cfxWorkflow = new CFXWorkflow(workflow.getName());
			loadWorkflow(workflow, cfxWorkflow);
			cfxCat.addComponent(cfxWorkflow);
		}
	}

	/**
	 * The created and last modified dates must both be present, since getTimeInMillis is called on
	 * them directly. Connection components are loaded before connections, and each connection is
	 * created with an empty name and then filled from the XML.
	 */
	public static void loadWorkflow(Workflow workflow, CFXWorkflow cfxWorkflow) {
		cfxWorkflow.setId(Integer.parseInt(workflow.getId()));
		cfxWorkflow.setOldId(Integer.parseInt(workflow.getId()));
		cfxWorkflow.setName(workflow.getName());
		cfxWorkflow.setParentTab(new CFXTab(workflow.getCategoryName()));
		cfxWorkflow.setDescription(workflow.getDescription());
		cfxWorkflow.setAuditHistory(new AuditHistory(workflow.getCreatedBy(), new Date(workflow.getCreatedDate().getTimeInMillis()), workflow.getLastModifiedBy(), new Date(workflow.getLastModifiedDate().getTimeInMillis())));
		ExecutableProperties properties = workflow.getExecutableProperties();
		cfxWorkflow.setRunOnStartUp((properties.getRunOnApplicationStartup()?"1":"0"));
		cfxWorkflow.setRunOnShutDown((properties.getRunOnApplicationShutdown()?"1":"0"));
		cfxWorkflow.setInstallScript(properties.getInstallScript());
		cfxWorkflow.setUninstallScript(properties.getUninstallScript());
		ConnectionComponents connectionComponents = workflow.getConnectionComponents();
		ConnectionComponent[] connectionComponentArray = connectionComponents.getConnectionComponentArray();
		for(ConnectionComponent component : connectionComponentArray){
			CFXWorkflowConnectionComponent cfxworkflowcomponent = new CFXWorkflowConnectionComponent(component.getComponentName());
			loadWorkflowComponent(component, cfxworkflowcomponent);
			cfxWorkflow.addWorkFlowComponent(cfxworkflowcomponent);
		}

		Connections cfxConnections = workflow.getConnections();
		Connection[] connectionArray = cfxConnections.getConnectionArray();
		for(Connection connection : connectionArray){
			CFXWorkflowConnection cFXWorkflowConnection = new CFXWorkflowConnection("");
			loadConnectionComponent(connection, cFXWorkflowConnection);
			cfxWorkflow.addConnection(cFXWorkflowConnection);
		}
	}

	/**
	 * Reverses the id crossover made by populateWorkflowComponent: the XML componentId text
	 * becomes the entity id and old id, and the XML id becomes componentId. The type string is
	 * mapped back through CFXComponent.Type.getType.
	 */
	private static void loadWorkflowComponent(ConnectionComponent component,	CFXWorkflowConnectionComponent cfxworkflowcomponent) {
		cfxworkflowcomponent.setId(Integer.parseInt(component.getComponentId()));
		cfxworkflowcomponent.setComponentId(component.getId());
		cfxworkflowcomponent.setOldId(Integer.parseInt(component.getComponentId()));
		cfxworkflowcomponent.setComponentName(component.getComponentName());
		cfxworkflowcomponent.setComponentType(CFXComponent.Type.getType(component.getComponentType()));
		cfxworkflowcomponent.setComponentProperties(component.getComponentProperty());
	}

	/**
	 * Copies the source and target component ids and the property string as they are; nothing
	 * checks that the ids match a loaded component.
	 */
	public static void loadConnectionComponent(Connection connection, CFXWorkflowConnection cFXWorkflowConnection) {
		cFXWorkflowConnection.setSourceComponentId(connection.getSourceConnectionComponentId());
		cFXWorkflowConnection.setTargetComponentId(connection.getTargetConnectionComponentId());
		cFXWorkflowConnection.setConnectionProperty(connection.getConnectionProperty());
	}

	/**
	 * The component type is set to SCRIPT here, and both audit dates must be present because
	 * dateToCalendar calls getTime on them directly.
	 */
	public static void loadScript(Script script, CFXScript cfxScript) {
		cfxScript.setId(Integer.parseInt(script.getId()));
		cfxScript.setOldId(Integer.parseInt(script.getId()));
		cfxScript.setName(script.getName());
		cfxScript.setParentTab(new CFXTab(script.getCategoryName()));
		cfxScript.setContent(script.getContent());
		cfxScript.setDescription(script.getDescription());
		cfxScript.setComponentType(CFXComponent.Type.SCRIPT);
		cfxScript.setAuditHistory(new AuditHistory(script.getCreatedBy(), dateToCalendar(script.getCreatedDate()), script.getLastModifiedBy(), dateToCalendar(script.getLastModifiedDate())));
	}

	/**
	 * Copies only the key and value; nested key values are not written by this overload.
	 */
	public static void loadKeyValue(KeyValue keyValue,
			Property property) {
		property.setName(keyValue.getKey());
		property.setValue(keyValue.getValue());
	}

	/**
	 * Adds a new Property to the container and then writes the key value's direct children under
	 * it. Each child gets its own Properties wrapper holding one Property, and the children go
	 * through the non-recursive overload, so output goes one level below the top.
	 */
	public static void loadKeyValue(KeyValue keyValue,
			Properties properties) {
		Property property = properties.addNewProperty();
		loadKeyValue(keyValue, property);
		loadKeyValues(keyValue.getKeyValues(),property);
	}

	public static void loadKeyValues(Collection<KeyValue> keyValues,Property property) {
		for(KeyValue keyValue : keyValues){
			Properties properties = property.addNewProperties();
			loadKeyValue(keyValue,properties.addNewProperty());
		}
	}

	/**
	 * Parses with the fixed pattern in the JVM's default time zone. Any failure, including a null
	 * argument, is caught and logged, and the method returns null instead of throwing. A new
	 * formatter is built on each call, so there is no shared formatter state.
	 */
	public static Calendar getDateForString(String date) {
		String dateStr = date;
		SimpleDateFormat curFormater = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Calendar calendar = null;

		 try {
			java.util.Date dateObj = curFormater.parse(dateStr);
			calendar = Calendar.getInstance();
			calendar.setTime(dateObj);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		 return calendar;
	 }

	/**
	 * Inverse of getDateForString using the same pattern, so a value that parsed there formats
	 * back to text in that shape; a null calendar returns null.
	 */
	private static String getStringForDate(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(calendar.getTime());
	}

	/**
	 * Returns a new Calendar in the default zone set to the given instant; a null date is not
	 * handled here and will fail.
	 */
	public static Calendar toCalendar(Date date) {
	 Calendar cal = Calendar.getInstance();
	 cal.setTime(date);
	 return cal;
	 }

	/**
	 * Despite its name, it returns the Date held by the given Calendar.
	 */
	public static java.util.Date dateToCalendar(Calendar calendar) {
		return calendar.getTime();
	}

	 /**
	  * Reads a workflow written by saveWorkflow: first the workflow's own fields, connection
	  * components and connections, then the full component definitions held in its Components
	  * element. The flag is passed on as updateDialogOptionProp, so true skips encryption of
	  * masked defaults.
	  */
	 public static void loadTabWorkflow(com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow workflow, CFXWorkflow cfxWorkflow,
				boolean isCurrentCFXWorkflow) {
			loadWorkflow(workflow, cfxWorkflow);
			loadCatComponents(workflow.getComponents(), cfxWorkflow, isCurrentCFXWorkflow);
		}

	 /**
	  * Mirrors loadCATComponents but adds the loaded cats, dialogs and scripts to the workflow;
	  * the Components element must be present because its array is read without a null check.
	  */
	 private static void loadCatComponents(Components components, CFXWorkflow workflow, boolean isCurrentCFXWorkflow) {
			ComponentDocument.Component[] componentArray = components.getComponentArray();
			for (ComponentDocument.Component component : componentArray) {
				if (component.getCat() != null) {
					Cat cat = component.getCat();
					CFXCat CFXCatComp = new CFXCat(cat.getName());
					loadCat(cat, CFXCatComp, isCurrentCFXWorkflow);
					workflow.addComponent(CFXCatComp);
				} else if (component.getDialog() != null) {
					Dialog dialog = component.getDialog();
					CFXDialog cFXDialog = new CFXDialog(dialog.getName());
					cFXDialog.setCatDialogProfileList(new ArrayList<>());
					loadDialog(dialog, cFXDialog, isCurrentCFXWorkflow);
					workflow.addComponent(cFXDialog);
				} else if (component.getScript() != null) {
					CFXScript cFXScript = new CFXScript(component.getScript().getName());
					loadScript(component.getScript(), cFXScript);
					workflow.addComponent(cFXScript);
				}
			}
		}
}
