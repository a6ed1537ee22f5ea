/*
 * Runs user-supplied automation templates written in JavaScript, JRuby, Groovy, Jython, R or XSLT.
 * Each script sees a fixed set of context variables, and its result is turned into template output
 * or an option list. Each public entry point registers a random token with PlatformGateKeeper
 * against the caller's session or user details, and puts AUTH_TOKEN and AUTH_TOKEN_TYPE beside the
 * context values. It then picks a per-language helper from the CATForm.ScriptingLanguages constant
 * name and unregisters the token afterwards. Helpers that take a CATForm report failures through
 * the form's error flag and message, while the string-based entry points return a failed
 * RequestStatus on an exception. Every JRuby path shares one static ScriptingContainer; the other
 * engines and Groovy bindings are created fresh for each call.
 */
package com.brivonix.cat.action;

import com.ads.api.util.BaseUtil;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.xml.mapping.XMLUtil;
import com.ads.util.ClassPathHack;
import com.zalnorex.mm.util.CryptoLibrary;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXRepository;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.beans.IntrospectionException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.codehaus.groovy.control.CompilationFailedException;
import org.jruby.embed.EmbedEvalUnit;
import org.jruby.embed.LocalContextScope;
import org.jruby.embed.ScriptingContainer;
import org.json.JSONObject;

public class CATUtil {

    /**
     * Lazily created on first JRuby use and then shared by every JRuby method in this class
     * instead of building a container per run; each run puts its own values into it before
     * evaluating.
     */
    private static ScriptingContainer _container;

    private static Binding _binding;

    /**
     * Runs a stored template for a CATForm and needs either a session or user details, else it
     * throws before doing anything else. It registers a fresh token for whichever is given,
     * optionally loads the mapping, builds the context variables, loads the template's lib jars
     * and dispatches by language name. On success the language helper's form is returned; an
     * exception inside the try instead marks the passed form with the error flag and the exception
     * message.
     */
    public static CATForm executeTemplate(CATForm cat, HashMap<String, String> hmParams, HttpSession session, UserDetails userDetails) throws Exception {
        if (session == null && userDetails == null) {
            throw new Exception("Valid session or user details are required, API level failure");
        }
        // Scripts receive this token as AUTH_TOKEN. The session is preferred when both are given,
        // and AUTH_TOKEN_TYPE records which of the two was registered. Both entries are written
        // into the caller's hmParams map and stay there after the call.
        String token = ApplicationUtil.generateRandomString(9);
        hmParams.put("AUTH_TOKEN", token);
        if (session != null) {
            PlatformGateKeeper.putCATSession(token, session);
            hmParams.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
        } else {
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
            hmParams.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
        }
        try {
            MMMapping mapping = null;
            // A mapping is loaded only for a positive mapping id; otherwise MAPPING is null in the
            // context, and the XSLT helper, which dereferences the mapping, ends with the form's
            // error flag set.
            if (cat.getMappingId() > 0) {
                MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
                mmmUtil.setGenerateUniqueId(true);
                mmmUtil.setGenerateGUID(true);
                // These preserve counts go through static setters, so they apply to the classes as
                // a whole, not only to this mmmUtil instance.
                MMDBTable.setPreserveCount(250);
                MMDBColumn.setPreserveCount(500);
                MMMappingUtil.setPreserveCount(250);
                mmmUtil.setTreatLengthAsPrecision(true);
                // The numeric id is turned into a string key, e.g. 42 becomes "42", and the same
                // key is used to fetch the mapping with getMapping after fillMappings.
                mmmUtil.fillMappings(cat.getMappingId() + "");
                mapping = mmmUtil.getMapping(cat.getMappingId() + "");
            }
            HashMap<String, Object> hmContextParam = generateContextParams(mapping, cat);
            // The lib folder under the template's support files path is handed to ClassPathHack
            // here, before dispatch, so this happens ahead of any engine evaluating the script.
            ClassPathHack.addJarsFromFolder(hmContextParam.get("LIBPATH") + "");
            CATForm catform = null;
            // valueOf needs the exact constant name. An unknown name throws
            // IllegalArgumentException and a null one NullPointerException; both are caught below
            // and recorded on cat.
            switch (CATForm.ScriptingLanguages.valueOf(cat.getCatScriptLang())) {
                case Javascript:
                    catform = executeJavascriptTemplate(mapping, cat, hmContextParam, hmParams);
                    break;
                case JRuby:
                    catform = executeJRubyTemplate(mapping, cat, hmContextParam, hmParams);
                    break;
                case Groovy:
                    catform = executeGroovyTemplate(mapping, cat, hmContextParam, hmParams);
                    break;
                case Jython:
                    catform = executeJythonTemplate(mapping, cat, hmContextParam, hmParams);
                    break;
                case XSLT:
                    catform = executeXSLTTemplate(mapping, cat, hmContextParam, hmParams);
                    break;
                case R:
                    catform = executeRTemplate(mapping, cat, hmContextParam, hmParams);
                    break;
            }
            // After a run, the upload scratch folder for this form (Temp/Uploads/<uniqueId> under
            // the documents base path) is deleted and the token unregistered.
            ApplicationUtil.deleteFolder(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp" + ApplicationUtil.AMM_FILE_SEPERATOR + "Uploads" + ApplicationUtil.AMM_FILE_SEPERATOR + cat.getUniqueId());
            if (session != null) {
                PlatformGateKeeper.removeCATSession(token);
            } else {
                PlatformGateKeeper.removeCATUserDetails(token);
            }
            return catform;
        } catch (Exception e) {
            cat.setErrorHit(true);
            cat.setErrorOutput(e.getMessage());
        }
        return cat;
    }

    /**
     * Builds the variable map every script sees. genrateGlobalVariables produces the same keys; it
     * differs only in how MAPPING is loaded and how LIBPATH is formatted.
     */
    private static HashMap<String, Object> generateContextParams(MMMapping mapping, CATForm cat) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        String supportFilesPath = CFXCat.filesPath(cat.getCatId());
        String libFolder = supportFilesPath + ApplicationUtil.AMM_FILE_SEPERATOR + "lib";
        hm.put("MAPPING", mapping);
        hm.put("PROJECTID", cat.getProjectId());
        hm.put("SUBJECTID", cat.getSubjectId());
        // MAPPINGID and MAPID both carry getMapId(); within this class the numeric getMappingId()
        // is used only to load the mapping object.
        hm.put("MAPPINGID", cat.getMapId());
        hm.put("UPLOADEDFILEPATH", cat.getUploadedFilePath());
        hm.put("SYSTEMNAME", cat.getSystemName());
        hm.put("ENVIRONMENTNAME", cat.getEnvName());
        hm.put("TABLENAME", cat.getTableName());
        hm.put("COLUMNNAME", cat.getColumnName());
        hm.put("SYSTEMARRAY", cat.getSystemArray());
        hm.put("ENVIRONMENTARRAY", cat.getEnvArray());
        hm.put("TABLEARRAY", cat.getTableArray());
        hm.put("COLUMNARRAY", cat.getColumnArray());
        hm.put("MAPIDSARRAY", cat.getMapIdsArray());
        hm.put("SYSTEMID", cat.getSystemId());
        hm.put("METADATAJSONHANDLER", ApplicationUtil.APP_PATH + "JavaScripts" + File.separator + "JSONHandlers" + File.separator + "catmetadata.js");
        hm.put("MAPPINGJSONHANDLER", ApplicationUtil.APP_PATH + "JavaScripts" + File.separator + "JSONHandlers" + File.separator + "catmapping.js");
        // SUPPORTFILESPATH goes through getDocumentRelativePath, while LIBPATH keeps the
        // unconverted path built from filesPath, which is what the jar loading receives.
        hm.put("SUPPORTFILESPATH", ApplicationUtil.getDocumentRelativePath(supportFilesPath));
        hm.put("LIBPATH", libFolder);
        hm.put("MAPID", cat.getMapId());
        // These flags are true only for the exact string "1"; null, "0" or "true" all give false.
        hm.put("RUNONAPPLICATIONSTARTUP", "1".equals(cat.getRunOnStartUp()));
        hm.put("RUNONAPPLICATIONSHUTDOWN", "1".equals(cat.getRunOnShutDown()));
        return hm;
    }

    /**
     * Applies the template as an XSLT stylesheet to the mapping's XML. The mapping is reloaded by
     * its id through DatabaseUtil, serialized to bytes and fed to the transformer as input, and
     * the transformed text goes to parseCatOutput.
     */
    private static CATForm executeXSLTTemplate(MMMapping mapping, CATForm cat, HashMap<String, Object> hmContextParam, HashMap<String, String> hmParams) {
        try {
            MappingDocument.Mapping xmlmapping = DatabaseUtil.loadMapping(mapping.getMappingInfo().getMappingId());
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            XMLUtil.saveMapping(xmlmapping, os);
            // The mapping XML stays in memory: saveMapping writes into os, and those bytes become
            // the transformer's input stream.
            Source input = new StreamSource(new ByteArrayInputStream(os.toByteArray()));
            String script = cat.getCatScript();
            // A flag of "1", in any letter case, marks the stored script as encrypted. It is
            // decrypted and the result Base64-decoded into the stylesheet text; a null script is
            // decrypted as an empty string.
            if (cat.getCatEncrypted() != null && cat.getCatEncrypted().equalsIgnoreCase("1")) {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                script = Base64Util.decodeToString(cryptoLibrary.decrypt(cat.getCatScript() == null ? "" : cat.getCatScript()));
            }
            Source xslt = new StreamSource(new StringReader(script));
            StringWriter sw = new StringWriter();
            Result output = new StreamResult(sw);
            // A specific JAXP factory implementation is requested by class name. The null class
            // loader argument means the thread context class loader is used to find it.
            TransformerFactory factory = TransformerFactory.newInstance("oracle.xml.jaxp.JXSAXTransformerFactory", null);
            // Enables the standard secure-processing feature on the factory before the stylesheet
            // is compiled, so it applies to the transformer created on the next line.
            factory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            Transformer transformer = factory.newTransformer(xslt);
            transformer.transform(input, output);
            // The StringWriter itself is passed; parseCatOutput calls toString on it, which gives
            // the whole transformed text.
            cat = parseCatOutput(cat, sw);
        } catch (Exception e) {
            cat.setErrorHit(true);
            cat.setErrorOutput(e.getMessage());
        }
        return cat;
    }

    /**
     * Evaluates a JavaScript template, which must define a no-argument execute function, and feeds
     * its return value to parseCatOutput. Context values are put first and hmParams second, so an
     * hmParams key such as MAPID replaces the context value of the same name.
     */
    private static CATForm executeJavascriptTemplate(MMMapping mapping, CATForm cat, HashMap<String, Object> hmContextParam, HashMap<String, String> hmParams) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            // getEngineByName returns null when no engine of that name is registered; the first
            // put then throws, and the form is marked with the error.
            ScriptEngine engine = factory.getEngineByName("JavaScript");
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmParams.get(key));
            }
            Invocable inv = (Invocable) engine;
            ADSRhinoUtil.enhanceNashorn(engine);
            // The script is decrypted only when the flag is "1" (any case); a null flag or any
            // other value evaluates the stored text directly.
            if (cat.getCatEncrypted() != null) {
                if (cat.getCatEncrypted().equalsIgnoreCase("1")) {
                    CryptoLibrary cryptoLibrary = new CryptoLibrary();
                    String scriptContent = cat.getCatScript();
                    scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent == null ? "" : scriptContent));
                    engine.eval(scriptContent);
                } else {
                    engine.eval(cat.getCatScript());
                }
            } else {
                engine.eval(cat.getCatScript());
            }
            // eval runs the script's top-level code, which must define execute; execute is then
            // called with no arguments, and its result becomes the output.
            Object out = inv.invokeFunction("execute");
            cat = parseCatOutput(cat, out);
        } catch (Exception e) {
            cat.setErrorHit(true);
            cat.setErrorOutput(e.getMessage());
        }
        return cat;
    }

    /**
     * Stores the raw output text on the form and chooses a parser. For the Code Automation
     * Templates and Terminal modules the output must be JSON whose target field names the parser,
     * e.g. {"target":"download"} selects the download parser. Any other module gets the download
     * parser with an empty JSON object.
     */
    private static CATForm parseCatOutput(CATForm cat, Object output) {
        CatOutputParser parser = null;
        JSONObject obj = null;
        try {
            cat.setScriptOutput(output.toString());
            if (cat.getModuleName().equalsIgnoreCase("Code Automation Templates")) {
                obj = new JSONObject(output.toString());
                parser = new CatOutputFactory().getParser(obj.getString("target"));
            } else if (cat.getModuleName().equalsIgnoreCase("Terminal")) {
                obj = new JSONObject(output.toString());
                parser = new CatOutputFactory().getParser(obj.getString("target"));
            } else {
                obj = new JSONObject();
                parser = new CatOutputFactory().getParser("download");
            }
        } catch (Exception e) {
            cat.setScriptOutput(output == null ? e.getMessage() : output.toString());
        }
        // The parser runs only when both a parser and its JSON exist. A parser failure sets the
        // error flag and message but keeps the script output already stored.
        try {
            if (parser != null && obj != null) {
                parser.parse(obj, cat);
            }
        } catch (Exception e) {
            cat.setErrorHit(true);
            cat.setErrorOutput(e.getMessage());
        }
        return cat;
    }

    /**
     * Runs an R template through the engine registered as Renjin. Unlike the JavaScript and Jython
     * paths, no function is called: the value eval returns is passed straight to parseCatOutput.
     */
    private static CATForm executeRTemplate(MMMapping mapping, CATForm cat, HashMap<String, Object> hmContextParam, HashMap<String, String> hmParams) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("Renjin");
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmParams.get(key));
            }
            Object obj;
            if (cat.getCatEncrypted() != null) {
                if (cat.getCatEncrypted().equalsIgnoreCase("1")) {
                    String scriptContent = cat.getCatScript();
                    CryptoLibrary cryptoLibrary = new CryptoLibrary();
                    scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent == null ? "" : scriptContent));
                    obj = engine.eval(scriptContent);
                } else {
                    obj = engine.eval(cat.getCatScript());
                }
            } else {
                obj = engine.eval(cat.getCatScript());
            }
            cat = parseCatOutput(cat, obj);
        } catch (Exception e) {
            cat.setErrorHit(true);
            cat.setErrorOutput(e.getMessage());
        }
        return cat;
    }

    /**
     * Jython counterpart of the JavaScript path. The engine named python evaluates the script,
     * which must define execute, and the value execute returns when called with no arguments is
     * parsed.
     */
    private static CATForm executeJythonTemplate(MMMapping mapping, CATForm cat, HashMap<String, Object> hmContextParam, HashMap<String, String> hmParams) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("python");
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmParams.get(key));
            }
            Invocable inv = (Invocable) engine;
            if (cat.getCatEncrypted() != null) {
                if (cat.getCatEncrypted().equalsIgnoreCase("1")) {
                    String scriptContent = cat.getCatScript();
                    CryptoLibrary cryptoLibrary = new CryptoLibrary();
                    scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent == null ? "" : scriptContent));
                    engine.eval(scriptContent);
                } else {
                    engine.eval(cat.getCatScript());
                }
            } else {
                engine.eval(cat.getCatScript());
            }
            Object out = inv.invokeFunction("execute");
            cat = parseCatOutput(cat, out);
        } catch (Exception e) {
            cat.setErrorHit(true);
            cat.setErrorOutput(e.getMessage());
        }
        return cat;
    }

    /**
     * Evaluates a template and calls the named function with no arguments, returning its raw
     * result. No token is registered here; only the given context values are bound. Any exception,
     * including a missing engine or function, comes back as RequestStatus(false) carrying the
     * message, so callers must check the result type.
     */
    public static Object executeJavascriptTemplate(String template, String functionName, HashMap<String, Object> hmContextParam) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("JavaScript");
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmContextParam.get(key));
            }
            Invocable inv = (Invocable) engine;
            ADSRhinoUtil.enhanceNashorn(engine);
            engine.eval(template);
            Object out = inv.invokeFunction(functionName);
            return out;
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }

    /**
     * Like the function-calling overload, but returns the value of eval itself instead of calling
     * a function.
     */
    public static Object executeJavascriptTemplate(String template, HashMap<String, Object> hmContextParam) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("JavaScript");
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmContextParam.get(key));
            }
            ADSRhinoUtil.enhanceNashorn(engine);
            return engine.eval(template);
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }

    /**
     * Groovy path: a fresh binding gets context values and then hmParams, so hmParams wins on
     * duplicate keys. Only CompilationFailedException is caught here; runtime exceptions from the
     * script propagate to executeTemplate's catch.
     */
    private static CATForm executeGroovyTemplate(MMMapping mapping, CATForm cat, HashMap<String, Object> hmContextParam, HashMap<String, String> hmParams) {
        try {
            Binding binding = new Binding();
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                binding.setVariable(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                binding.setVariable(key, hmParams.get(key));
            }
            GroovyShell shell = new GroovyShell(binding);
            String script = cat.getCatScript();
            if (cat.getCatEncrypted() != null && cat.getCatEncrypted().equalsIgnoreCase("1")) {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                script = Base64Util.decodeToString(cryptoLibrary.decrypt(cat.getCatScript() == null ? "" : cat.getCatScript()));
            }
            // evaluate both compiles and runs the script, and the value of its last expression is
            // the output. For example, a script ending in the string '{"target":"download"}'
            // yields that string.
            Object output = shell.evaluate(script);
            cat = parseCatOutput(cat, output);
        } catch (CompilationFailedException e) {
            cat.setErrorHit(true);
            cat.setErrorOutput(e.getMessage());
        }
        return cat;
    }

    /**
     * JRuby path on the shared container: context values and then hmParams are put under their
     * keys, the whole script runs as a scriptlet, and its result is parsed.
     */
    private static CATForm executeJRubyTemplate(MMMapping mapping, CATForm cat, HashMap<String, Object> hmContextParam, HashMap<String, String> hmParams) {
        try {
            if (_container == null) {
                _container = new ScriptingContainer(LocalContextScope.CONCURRENT);
            }
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                _container.put(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                _container.put(key, hmParams.get(key));
            }
            String script = cat.getCatScript();
            if (cat.getCatEncrypted() != null && cat.getCatEncrypted().equalsIgnoreCase("1")) {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                script = Base64Util.decodeToString(cryptoLibrary.decrypt(cat.getCatScript() == null ? "" : cat.getCatScript()));
            }
            // runScriptlet returns the script's result, which parseCatOutput converts with
            // toString.
            Object output = _container.runScriptlet(script);
            cat = parseCatOutput(cat, output);
        } catch (Exception e) {
            cat.setErrorHit(true);
            cat.setErrorOutput(e.getMessage());
        }
        return cat;
    }

    /**
     * Returns the template source. A null form gives "", and a system-based template is read from
     * CFXRepository by its name, with null also giving "". Any other template is read from the
     * file path derived from its template id.
     */
    public static String getCatScriptContent(CATForm catForm) throws IOException {
        if (catForm == null) {
            return "";
        }
        if (ApplicationUtil.parseBoolean(catForm.getCatSystemBased())) {
            String content = CFXRepository.getCatScriptContent(catForm.getCatName());
            return content == null ? "" : content;
        }
        String saveFilePath = CFXCat.CATFolderPathWithExtension(catForm.getCatId());
        return ApplicationUtil.readFileContent(saveFilePath);
    }

    /**
     * Asks a template for its option list by calling the script's init function with the given
     * options bound as CATOPTIONS. The token is registered for the session if present, else for
     * the user details, and the finally block removes it however the switch exits. An unknown
     * language name is caught and the input list returned; XSLT, having no case here, reaches the
     * same result through default.
     */
    public static List<CATOption> initTemplate(CATForm cat, List<CATOption> catOptionsVO, HttpSession session, UserDetails userDetails) {
        HashMap<String, String> hmParams = new HashMap<>();
        String token = ApplicationUtil.generateRandomString(9);
        hmParams.put("AUTH_TOKEN", token);
        if (session != null) {
            PlatformGateKeeper.putCATSession(token, session);
            hmParams.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
        } else {
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
            hmParams.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
        }
        try {
            switch (CATForm.ScriptingLanguages.valueOf(cat.getCatScriptLang())) {
                case Javascript:
                    return initJavascriptTemplate(cat, catOptionsVO, hmParams);
                case JRuby:
                    return initJRubyTemplate(cat, catOptionsVO, hmParams);
                case Groovy:
                    return initGroovyTemplate(cat, catOptionsVO, hmParams);
                case Jython:
                    return initJythonTemplate(cat, catOptionsVO, hmParams);
                case R:
                    return initRTemplate(cat, catOptionsVO, hmParams);
                default:
                    break;
            }
        } catch (Exception e) {
            return catOptionsVO;
        } finally {
            if (session != null) {
                PlatformGateKeeper.removeCATSession(token);
            } else {
                PlatformGateKeeper.removeCATUserDetails(token);
            }
        }
        return catOptionsVO;
    }

    /**
     * Builds the context without a mapping and binds hmParams over it, with CATOPTIONS last. It
     * evaluates the script and calls init; a non-List result (including null) or any exception
     * returns the original catOptionsVO.
     */
    private static List<CATOption> initJavascriptTemplate(CATForm cat, List<CATOption> catOptionsVO, HashMap<String, String> hmParams) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("JavaScript");
            HashMap<String, Object> hmContextParam = generateContextParams(null, cat);
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmParams.get(key));
            }
            engine.put("CATOPTIONS", catOptionsVO);
            Invocable inv = (Invocable) engine;
            ADSRhinoUtil.enhanceNashorn(engine);
            engine.eval(cat.getCatScript());
            Object out = inv.invokeFunction("init");
            if (!(out instanceof List)) {
                return catOptionsVO;
            }
            return (List<CATOption>) out;
        } catch (Exception e) {
        }
        return catOptionsVO;
    }

    /**
     * R version of the init call with the same bindings. The engine must also implement Invocable:
     * otherwise the cast throws, the exception is swallowed, and the input list is returned.
     */
    private static List<CATOption> initRTemplate(CATForm cat, List<CATOption> catOptionsVO, HashMap<String, String> hmParams) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("Renjin");
            HashMap<String, Object> hmContextParam = generateContextParams(null, cat);
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmParams.get(key));
            }
            engine.put("CATOPTIONS", catOptionsVO);
            Invocable inv = (Invocable) engine;
            engine.eval(cat.getCatScript());
            Object out = inv.invokeFunction("init");
            if (!(out instanceof List)) {
                return catOptionsVO;
            }
            return (List<CATOption>) out;
        } catch (Exception e) {
        }
        return catOptionsVO;
    }

    /**
     * Jython version of the init call, with the same fallback to the given list on a non-List
     * result or any exception.
     */
    private static List<CATOption> initJythonTemplate(CATForm cat, List<CATOption> catOptionsVO, HashMap<String, String> hmParams) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("python");
            HashMap<String, Object> hmContextParam = generateContextParams(null, cat);
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                engine.put(key, hmParams.get(key));
            }
            engine.put("CATOPTIONS", catOptionsVO);
            Invocable inv = (Invocable) engine;
            engine.eval(cat.getCatScript());
            Object out = inv.invokeFunction("init");
            if (!(out instanceof List)) {
                return catOptionsVO;
            }
            return (List<CATOption>) out;
        } catch (Exception e) {
        }
        return catOptionsVO;
    }

    /**
     * parse compiles the script without running its top-level statements, so init is invoked on a
     * script object whose body has not executed. Any exception, including a missing init, returns
     * the given list.
     */
    private static List<CATOption> initGroovyTemplate(CATForm cat, List<CATOption> catOptionsVO, HashMap<String, String> hmParams) {
        try {
            Binding binding = new Binding();
            HashMap<String, Object> hmContextParam = generateContextParams(null, cat);
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                binding.setVariable(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                binding.setVariable(key, hmParams.get(key));
            }
            binding.setVariable("CATOPTIONS", catOptionsVO);
            GroovyShell shell = new GroovyShell(binding);
            Script script = shell.parse(cat.getCatScript());
            Object out = script.invokeMethod("init", new Object[]{});
            if (!(out instanceof List)) {
                return catOptionsVO;
            }
            return (List<CATOption>) out;
        } catch (Exception e) {
        }
        return catOptionsVO;
    }

    /**
     * JRuby version on the shared container; CATOPTIONS is put last, so it overrides any earlier
     * value of that name. The script is parsed into an evaluation unit, and init is called on it
     * with List as the expected return type.
     */
    private static List<CATOption> initJRubyTemplate(CATForm cat, List<CATOption> catOptionsVO, HashMap<String, String> hmParams) {
        try {
            if (_container == null) {
                _container = new ScriptingContainer(LocalContextScope.CONCURRENT);
            }
            HashMap<String, Object> hmContextParam = generateContextParams(null, cat);
            for (Map.Entry<String, Object> entry : hmContextParam.entrySet()) {
                String key = entry.getKey();
                _container.put(key, hmContextParam.get(key));
            }
            for (Map.Entry<String, String> entry : hmParams.entrySet()) {
                String key = entry.getKey();
                _container.put(key, hmParams.get(key));
            }
            _container.put("CATOPTIONS", catOptionsVO);
            EmbedEvalUnit parse = _container.parse(cat.getCatScript());
            List out = _container.callMethod(parse, "init", List.class);
            // out is already typed as List, so this check only turns a null result into the
            // original list.
            if (!(out instanceof List)) {
                return catOptionsVO;
            }
            return (List<CATOption>) out;
        } catch (Exception e) {
        }
        return catOptionsVO;
    }

    public static void addURLToSystemClassLoader(URL url) throws IntrospectionException, IOException {
        ClassPathHack.addURL(url);
    }

    /**
     * Fills a caller-supplied raw map with the same variable names generateContextParams produces,
     * loading the mapping itself when the template has a positive mapping id. A loading failure is
     * logged and leaves MAPPING null rather than stopping. LIBPATH here is the support path plus a
     * literal "/lib/" with a trailing slash; generateContextParams joins "lib" with
     * AMM_FILE_SEPERATOR and no trailing separator.
     */
    public static void genrateGlobalVariables(CATForm cat, HashMap hashMap) {
        String supportFilesPath = CFXCat.filesPath(cat.getCatId());
        String libFolder = supportFilesPath + "/lib/";
        MMMapping mapping = null;
        if (cat.getMappingId() > 0) {
            try {
                MMDBTable.setPreserveCount(250);
                MMDBColumn.setPreserveCount(500);
                MMMappingUtil.setPreserveCount(250);
                MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
                mmmUtil.setGenerateUniqueId(true);
                mmmUtil.setGenerateGUID(true);
                mmmUtil.setTreatLengthAsPrecision(true);
                mmmUtil.fillMappings(cat.getMappingId() + "");
                mapping = mmmUtil.getMapping(cat.getMappingId() + "");
            } catch (Exception ex) {
                DatabaseUtil.logger.error("Exception Occured in genrateGlobalVariables ", ex);
            }
        }
        hashMap.put("MAPPING", mapping);
        hashMap.put("PROJECTID", cat.getProjectId());
        hashMap.put("SUBJECTID", cat.getSubjectId());
        hashMap.put("MAPPINGID", cat.getMapId());
        hashMap.put("UPLOADEDFILEPATH", cat.getUploadedFilePath());
        hashMap.put("SYSTEMNAME", cat.getSystemName());
        hashMap.put("ENVIRONMENTNAME", cat.getEnvName());
        hashMap.put("TABLENAME", cat.getTableName());
        hashMap.put("COLUMNNAME", cat.getColumnName());
        hashMap.put("SYSTEMARRAY", cat.getSystemArray());
        hashMap.put("ENVIRONMENTARRAY", cat.getEnvArray());
        hashMap.put("TABLEARRAY", cat.getTableArray());
        hashMap.put("COLUMNARRAY", cat.getColumnArray());
        hashMap.put("MAPIDSARRAY", cat.getMapIdsArray());
        hashMap.put("SYSTEMID", cat.getSystemId());
        hashMap.put("METADATAJSONHANDLER", ApplicationUtil.APP_PATH + "JavaScripts" + File.separator + "JSONHandlers" + File.separator + "catmetadata.js");
        hashMap.put("MAPPINGJSONHANDLER", ApplicationUtil.APP_PATH + "JavaScripts" + File.separator + "JSONHandlers" + File.separator + "catmapping.js");
        hashMap.put("SUPPORTFILESPATH", ApplicationUtil.getDocumentRelativePath(supportFilesPath));
        hashMap.put("LIBPATH", libFolder);
        hashMap.put("MAPID", cat.getMapId());
        hashMap.put("RUNONAPPLICATIONSTARTUP", "1".equals(cat.getRunOnStartUp()));
        hashMap.put("RUNONAPPLICATIONSHUTDOWN", "1".equals(cat.getRunOnShutDown()));
    }

    /**
     * Runs a raw template string and calls the named function. Token entries are written into the
     * caller's hmContextParam and stay there after return. LIBPATH should already be in that map,
     * since a missing key turns into the string "null" for jar loading. The result is the script's
     * value or a RequestStatus(false): for missing credentials, an unknown language name or an
     * exception thrown by a helper, it carries the exception message, and for a language with no
     * case here, such as XSLT, it says "Unable to find engine for" plus the name.
     */
    public static Object executeTemplate(String catScriptingLang, String template, String functionName, HashMap<String, Object> hmContextParam, HttpSession currentUserSession, UserDetails currentUserDetails) {
        try {
            if (currentUserSession == null && currentUserDetails == null) {
                throw new Exception("Valid session or user details are required, API level failure");
            }
            String token = ApplicationUtil.generateRandomString(9);
            hmContextParam.put("AUTH_TOKEN", token);
            if (currentUserSession != null) {
                PlatformGateKeeper.putCATSession(token, currentUserSession);
                hmContextParam.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
            } else {
                PlatformGateKeeper.putCATUserDetails(token, currentUserDetails);
                hmContextParam.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
            }
            ClassPathHack.addJarsFromFolder(hmContextParam.get("LIBPATH") + "");
            // The inner try lets finally remove the token whether a helper returns, throws or the
            // switch breaks; the outer catch then turns any exception into a RequestStatus.
            try {
                switch (CATForm.ScriptingLanguages.valueOf(catScriptingLang)) {
                    case Javascript:
                        return executeJavascriptTemplate(template, functionName, hmContextParam);
                    case JRuby:
                        return executeJRubyTemplate(template, functionName, hmContextParam);
                    case Groovy:
                        return executeGroovyTemplate(template, functionName, hmContextParam);
                    case Jython:
                        return executeJythonTemplate(template, functionName, hmContextParam);
                    case R:
                        return executeRTemplate(template, functionName, hmContextParam);
                    default:
                        break;
                }
            } finally {
                if (currentUserSession != null) {
                    PlatformGateKeeper.removeCATSession(token);
                } else {
                    PlatformGateKeeper.removeCATUserDetails(token);
                }
            }
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
        return new RequestStatus(false, "Unable to find engine for " + catScriptingLang);
    }

    /**
     * Same flow as the function-calling overload, but each helper returns the value of evaluating
     * the whole template instead of calling a function.
     */
    public static Object executeTemplate(String catScriptingLang, String template, HashMap<String, Object> hmContextParam, HttpSession currentUserSession, UserDetails currentUserDetails) {
        try {
            if (currentUserSession == null && currentUserDetails == null) {
                throw new Exception("Valid session or user details are required, API level failure");
            }
            String token = ApplicationUtil.generateRandomString(9);
            hmContextParam.put("AUTH_TOKEN", token);
            if (currentUserSession != null) {
                PlatformGateKeeper.putCATSession(token, currentUserSession);
                hmContextParam.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
            } else {
                PlatformGateKeeper.putCATUserDetails(token, currentUserDetails);
                hmContextParam.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
            }
            ClassPathHack.addJarsFromFolder(hmContextParam.get("LIBPATH") + "");
            try {
                switch (CATForm.ScriptingLanguages.valueOf(catScriptingLang)) {
                    case Javascript:
                        return executeJavascriptTemplate(template, hmContextParam);
                    case JRuby:
                        return executeJRubyTemplate(template, hmContextParam);
                    case Groovy:
                        return executeGroovyTemplate(template, hmContextParam);
                    case Jython:
                        return executeJythonTemplate(template, hmContextParam);
                    case R:
                        return executeRTemplate(template, hmContextParam);
                    default:
                        break;
                }
            } finally {
                if (currentUserSession != null) {
                    PlatformGateKeeper.removeCATSession(token);
                } else {
                    PlatformGateKeeper.removeCATUserDetails(token);
                }
            }
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
        return new RequestStatus(false, "Unable to find engine for " + catScriptingLang);
    }

    /**
     * Binds the context values, evaluates the template, then calls the named function with no
     * arguments and returns its result.
     */
    private static Object executeJythonTemplate(String template, String functionName, HashMap<String, Object> hmContextParam) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("python");
            hmContextParam.keySet().stream().forEach((key) -> {
                engine.put(key, hmContextParam.get(key));
            });
            Invocable inv = (Invocable) engine;
            engine.eval(template);
            return inv.invokeFunction(functionName);
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }

    // The function name is not used; the whole script is run as a scriptlet.
    private static Object executeJRubyTemplate(String template, String functionName, HashMap<String, Object> hmContextParam) {
        return executeJRubyTemplate(template, hmContextParam);
    }

    /**
     * Unlike the other function-calling helpers, run() executes the script's top-level statements
     * first. The function then receives the whole context map as its single argument, e.g. a
     * script defining def build(ctx) gets the map as ctx. Only compilation failures become a
     * RequestStatus here; other exceptions reach the caller's catch.
     */
    private static Object executeGroovyTemplate(String template, String functionName, HashMap<String, Object> hmContextParam) {
        try {
            Binding binding = new Binding();
            hmContextParam.keySet().stream().forEach((key) -> {
                binding.setVariable(key, hmContextParam.get(key));
            });
            GroovyShell shell = new GroovyShell(binding);
            Script script = shell.parse(template);
            script.run();
            return script.invokeMethod(functionName, hmContextParam);
        } catch (CompilationFailedException e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }

    /**
     * Besides being bound as variables, the context map is passed to the R function as its one
     * argument.
     */
    private static Object executeRTemplate(String template, String functionName, HashMap<String, Object> hmContextParam) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("Renjin");
            hmContextParam.keySet().stream().forEach((key) -> {
                engine.put(key, hmContextParam.get(key));
            });
            Invocable inv = (Invocable) engine;
            engine.eval(template);
            return inv.invokeFunction(functionName, hmContextParam);
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }

    /**
     * Returns eval's value directly; the context values are the only bindings.
     */
    private static Object executeJythonTemplate(String template, HashMap<String, Object> hmContextParam) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("python");
            hmContextParam.keySet().stream().forEach((key) -> {
                engine.put(key, hmContextParam.get(key));
            });
            return engine.eval(template);
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }

    /**
     * Puts the context into the shared container and returns the scriptlet's result; the
     * function-name overload also ends up here.
     */
    private static Object executeJRubyTemplate(String template, HashMap<String, Object> hmContextParam) {
        try {
            if (_container == null) {
                _container = new ScriptingContainer(LocalContextScope.CONCURRENT);
            }
            hmContextParam.keySet().stream().forEach((key) -> {
                _container.put(key, hmContextParam.get(key));
            });
            return _container.runScriptlet(template);
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }

    /**
     * Evaluates the template in a fresh shell bound to the context and returns its final value;
     * only compilation failures are turned into a RequestStatus here.
     */
    private static Object executeGroovyTemplate(String template, HashMap<String, Object> hmContextParam) {
        try {
            Binding binding = new Binding();
            hmContextParam.keySet().stream().forEach((key) -> {
                binding.setVariable(key, hmContextParam.get(key));
            });
            GroovyShell shell = new GroovyShell(binding);
            return shell.evaluate(template);
        } catch (CompilationFailedException e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }

    /**
     * Returns the value of evaluating the template with the engine named Renjin. When that engine
     * is missing, the resulting NullPointerException is returned as a RequestStatus.
     */
    private static Object executeRTemplate(String template, HashMap<String, Object> hmContextParam) {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();
            ScriptEngine engine = factory.getEngineByName("Renjin");
            hmContextParam.keySet().stream().forEach((key) -> {
                engine.put(key, hmContextParam.get(key));
            });
            return engine.eval(template);
        } catch (Exception e) {
            RequestStatus rs = new RequestStatus(false);
            rs.setStatusMessage(e.getMessage());
            return rs;
        }
    }
}
