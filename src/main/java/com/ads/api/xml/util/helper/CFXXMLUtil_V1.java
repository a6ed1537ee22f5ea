/*
 * Reads and writes CFX model objects (cats, workflows, scripts and dialogs) as XML files through
 * XMLBeans document types, either one element per file or a collection under a versioned root.
 * Each save method creates an empty document and adds its root element. Collection roots are then
 * stamped with CFX_CURRENTVERSION, and CFXXMLUtilHelper copies the model into the tree before it
 * is written to disk. Each load method parses the whole file and closes the stream, then builds
 * one model object per XML element from its name and lets the helper fill in the rest. The class
 * holds no fields and every method is static, so calls need no order.
 */
package com.ads.api.xml.util.helper;

import com.ads.cfx.helper.CFXXMLUtilHelper;
import com.analytixds.amm.xml.cfx.v1.cats.CatDocument;
import com.analytixds.amm.xml.cfx.v1.cats.CatsDocument;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument;
import com.analytixds.amm.xml.cfx.v1.dialogs.DialogsDocument;
import com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument;
import com.analytixds.amm.xml.cfx.v1.scripts.ScriptsDocument;
import com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument;
import com.analytixds.amm.xml.cfx.v1.workflows.WorkflowsDocument;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.xmlbeans.XmlOptions;

/**
 * UtilitÃ¡rio para carregar e salvar a CFX.
 */
public class CFXXMLUtil_V1 {

	/**
	 * Salva uma colecao de cats.
	 */
	public static void saveCats(Collection<CFXCat> cfxCats, String filename)
			throws Exception {

		// The version is set on the root before the helper fills it, so the file records
		// CFX_CURRENTVERSION; loadCats later compares against that value to decide how the helper
		// reads each cat.
		CatsDocument catsDoc = CatsDocument.Factory.newInstance();
		CatsDocument.Cats cats = catsDoc.addNewCats();
		cats.setVersion(ApplicationConstants.CFX_CURRENTVERSION);
		CFXXMLUtilHelper.saveCats(cfxCats, cats);
		// Pretty printing indents the output and the default-namespace option writes elements
		// without a prefix; all eight save methods use these same two options.
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		// The collection saves for cats, workflows and scripts write through SaferFile, while
		// saveDialogs and the single-element saves use a plain File.
		catsDoc.save(new SaferFile(filename), xo);
	}

	/**
	 * Salva o Cat.
	 */
	public static void saveCat(CFXCat cfxCat, String filename) throws Exception {

		// Single-element documents get no version attribute, unlike the collection roots.
		CatDocument catDoc = CatDocument.Factory.newInstance();
		CatDocument.Cat cat = catDoc.addNewCat();
		CFXXMLUtilHelper.saveCat(cfxCat, cat);
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		catDoc.save(new File(filename), xo);
	}

	/**
	 * Salva uma colecao de workflows.
	 */
	public static void saveWorkflows(Collection<CFXWorkflow> cfxWorkflows,
			String filename) throws Exception {

		WorkflowsDocument workflowsDoc = WorkflowsDocument.Factory
				.newInstance();
		WorkflowsDocument.Workflows workflows = workflowsDoc
				.addNewWorkflows();
		// Stamped like the cats root, and loadWorkflows reads this value back to choose its flag.
		workflows.setVersion(ApplicationConstants.CFX_CURRENTVERSION);
		CFXXMLUtilHelper.saveWorkflows(cfxWorkflows, workflows);
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		workflowsDoc.save(new SaferFile(filename), xo);
	}

	/**
	 * Salva o workflow.
	 */
	public static void saveWorkflow(CFXWorkflow cfxWorkflow, String filename)
			throws Exception {

		WorkflowDocument workflowDoc = WorkflowDocument.Factory.newInstance();
		WorkflowDocument.Workflow workflow = workflowDoc.addNewWorkflow();
		CFXXMLUtilHelper.saveWorkflow(cfxWorkflow, workflow);
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		workflowDoc.save(new File(filename), xo);
	}

	/**
	 * Salva uma colecao de scripts.
	 */
	public static void saveScripts(Collection<CFXScript> cfxScripts,
			String filename) throws Exception {

		ScriptsDocument scriptsDoc = ScriptsDocument.Factory.newInstance();
		ScriptsDocument.Scripts scripts = scriptsDoc.addNewScripts();
		// Stamped with the current version, but loadScripts never reads this attribute back.
		scripts.setVersion(ApplicationConstants.CFX_CURRENTVERSION);
		CFXXMLUtilHelper.saveScripts(cfxScripts, scripts);
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		scriptsDoc.save(new SaferFile(filename), xo);
	}

	/**
	 * Salva o script.
	 */
	public static void saveScript(CFXScript cfxScript, String filename)
			throws Exception {

		ScriptDocument scriptDoc = ScriptDocument.Factory.newInstance();
		ScriptDocument.Script script = scriptDoc.addNewScript();
		// The single script is filled by populateScript, while the collection goes through
		// saveScripts; saveDialog follows the same split with populateDialog.
		CFXXMLUtilHelper.populateScript(cfxScript, script);
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		scriptDoc.save(new File(filename), xo);
	}

	/**
	 * Salva uma colecao de dialogs.
	 */
	public static void saveDialogs(Collection<CFXDialog> cfxDialogs,
			String filename) throws Exception {

		DialogsDocument dialogsDoc =
			DialogsDocument.Factory.newInstance();
		DialogsDocument.Dialogs dialogs = dialogsDoc
				.addNewDialogs();
		// Dialog collections are stamped too, although loadDialogs ignores the version when
		// reading.
		dialogs.setVersion(ApplicationConstants.CFX_CURRENTVERSION);
		CFXXMLUtilHelper.saveDialogs(cfxDialogs, dialogs);
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		dialogsDoc.save(new File(filename), xo);
	}

	/**
	 * Salva o dialog.
	 */
	public static void saveDialog(CFXDialog cfxDialog, String filename)
			throws Exception {

		DialogDocument dialogDoc = DialogDocument.Factory.newInstance();
		DialogDocument.Dialog dialog = dialogDoc.addNewDialog();
		CFXXMLUtilHelper.populateDialog(cfxDialog, dialog);
		XmlOptions xo = new XmlOptions();
		xo.setSavePrettyPrint();
		xo.setUseDefaultNamespace();
		dialogDoc.save(new File(filename), xo);
	}

	/**
	 * Carrega um xml em uma colecao de cats.
	 */
	public static Collection<CFXCat> loadCats(String filename)
			throws Exception {

		// The stream is opened before the try, so a missing or unreadable file fails here with
		// nothing to close. Once it is open, the finally block closes it even when parsing throws,
		// and the exception then reaches the caller.
		FileInputStream fis = new FileInputStream(filename);
		CatsDocument catsDoc = null;

		try {
			catsDoc = CatsDocument.Factory.parse(fis);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}

		// The stream is already closed here, so the helper works only on the parsed in-memory
		// tree.
		CatsDocument.Cats cats = catsDoc.getCats();

		Collection<CFXCat> cfxCats = new ArrayList<CFXCat>();

		// A root with no Cat children yields an empty collection, not null.
		for (CatDocument.Cat cat : cats.getCatArray()) {
			// Each model object is created from the element's name and added to the result before
			// the helper fills its other fields.
			CFXCat cfxCat = new CFXCat(cat.getName());
			cfxCats.add(cfxCat);
			// The flag is true only when the root's version text equals CFX_CURRENTVERSION
			// exactly. A file written by saveCats gets true, while one stamped with any other
			// version string gets false.
			CFXXMLUtilHelper.loadCat(cat, cfxCat,
					catsDoc.getCats().getVersion().equals(
							ApplicationConstants.CFX_CURRENTVERSION));
		}

		return cfxCats;
	}

	/**
	 * Carrega o cat.
	 */
	public static CFXCat loadCat(String filename) throws Exception {

		FileInputStream fis = new FileInputStream(filename);
		CatDocument catDoc = null;

		try {
			catDoc = CatDocument.Factory.parse(fis);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}

		CatDocument.Cat cat = catDoc.getCat();
		CFXCat cfxCat = new CFXCat(cat.getName());
		// A single cat file carries no version, so the helper is always told the data is not in
		// the current format.
		CFXXMLUtilHelper.loadCat(cat, cfxCat, false);

		return cfxCat;
	}

	/**
	 * Carrega um xml em uma colecao de workflows.
	 */
	public static Collection<CFXWorkflow> loadWorkflows(String filename)
			throws Exception {

		FileInputStream fis = new FileInputStream(filename);
		WorkflowsDocument workflowsDoc = null;

		try {
			workflowsDoc = WorkflowsDocument.Factory.parse(fis);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}

		WorkflowsDocument.Workflows workflows = workflowsDoc
				.getWorkflows();

		Collection<CFXWorkflow> cfxWorkflows = new ArrayList<CFXWorkflow>();

		// As with cats, the workflows keep the order in which they appear in the file.
		for (WorkflowDocument.Workflow workflow : workflows
				.getWorkflowArray()) {
			CFXWorkflow cfxWorkflow = new CFXWorkflow(workflow.getName());
			cfxWorkflows.add(cfxWorkflow);
			// Collection workflows go through loadTabWorkflow with a version flag, whereas
			// loadWorkflow below uses the helper's loadWorkflow, which takes no flag.
			CFXXMLUtilHelper.loadTabWorkflow(workflow, cfxWorkflow,
					workflows.getVersion().equals(
							ApplicationConstants.CFX_CURRENTVERSION));
		}

		return cfxWorkflows;
	}

	/**
	 * Carrega o workflow.
	 */
	public static CFXWorkflow loadWorkflow(String filename) throws Exception {

		FileInputStream fis = new FileInputStream(filename);
		WorkflowDocument workflowDoc = null;

		try {
			workflowDoc = WorkflowDocument.Factory.parse(fis);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}

		WorkflowDocument.Workflow workflow = workflowDoc
				.getWorkflow();
		CFXWorkflow cfxWorkflow = new CFXWorkflow(workflow.getName());
		// No version check happens here, matching saveWorkflow, which writes none.
		CFXXMLUtilHelper.loadWorkflow(workflow, cfxWorkflow);

		return cfxWorkflow;
	}

	/**
	 * Carrega um xml em uma colecao de scripts.
	 */
	public static Collection<CFXScript> loadScripts(String filename)
			throws Exception {

		FileInputStream fis = new FileInputStream(filename);
		ScriptsDocument scriptsDoc = null;

		try {
			scriptsDoc = ScriptsDocument.Factory.parse(fis);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}

		ScriptsDocument.Scripts scripts = scriptsDoc
				.getScripts();

		Collection<CFXScript> cfxScripts = new ArrayList<CFXScript>();

		for (ScriptDocument.Script script : scripts.getScriptArray()) {
			CFXScript cfxScript = new CFXScript(script.getName());
			cfxScripts.add(cfxScript);
			// Scripts load with the same helper whether they come from a collection or a single
			// file, and no version is compared.
			CFXXMLUtilHelper.loadScript(script, cfxScript);
		}

		return cfxScripts;
	}

	/**
	 * Carrega o script.
	 */
	public static CFXScript loadScript(String filename) throws Exception {

		FileInputStream fis = new FileInputStream(filename);
		ScriptDocument scriptDoc = null;

		try {
			scriptDoc = ScriptDocument.Factory.parse(fis);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}

		ScriptDocument.Script script = scriptDoc
				.getScript();
		CFXScript cfxScript = new CFXScript(script.getName());
		CFXXMLUtilHelper.loadScript(script, cfxScript);

		return cfxScript;
	}

	/**
	 * Carrega um xml em uma colecao de dialogs.
	 */
	public static Collection<CFXDialog> loadDialogs(String filename)
			throws Exception {

		FileInputStream fis = new FileInputStream(filename);
		DialogsDocument dialogsDoc = null;

		try {
			dialogsDoc = DialogsDocument.Factory.parse(fis);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}

		DialogsDocument.Dialogs dialogs = dialogsDoc.getDialogs();

		Collection<CFXDialog> cfxDialogs = new ArrayList<CFXDialog>();

		for (DialogDocument.Dialog dialog : dialogs.getDialogArray()) {
			CFXDialog cfxDialog = new CFXDialog(dialog.getName());
			cfxDialogs.add(cfxDialog);
			// The flag is fixed to false, even though saveDialogs writes the current version on
			// the root.
			CFXXMLUtilHelper.loadDialog(dialog, cfxDialog, false);
		}

		return cfxDialogs;
	}

	/**
	 * Carrega o dialog.
	 */
	public static CFXDialog loadDialog(String filename) throws Exception {

		FileInputStream fis = new FileInputStream(filename);
		DialogDocument dialogDoc = null;

		try {
			dialogDoc = DialogDocument.Factory.parse(fis);
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}

		DialogDocument.Dialog dialog = dialogDoc.getDialog();
		CFXDialog cfxDialog = new CFXDialog(dialog.getName());
		// As in loadDialogs, a single dialog is always read with the flag set to false.
		CFXXMLUtilHelper.loadDialog(dialog, cfxDialog, false);

		return cfxDialog;
	}
}
