/*
 * Adds Rhino-style helpers to a Nashorn script engine. enhanceNashorn loads the compatibility
 * script and defines print and println over System.out. enableRhinoLoad then replaces load with a
 * function that reads a file and evaluates it. It uses println and importPackage, so
 * enhanceNashorn must run first.
 */
package com.brivonix.cat.action;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

public class ADSRhinoUtil {
	public static void enhanceNashorn(ScriptEngine engine)throws ScriptException{
		engine.eval("load(\"nashorn:mozilla_compat.js\");");
		engine.eval("importPackage(java.lang);"+
				"function print(val) {"+
				"    System.out.print(val);"+
				"}"+
				"function println(val) {"+
				"    System.out.println(val);"+
				"}");
	}
	/**
	 * After this, load only reads plain files, so the nashorn: script load in enhanceNashorn no
	 * longer works.
	 */
	public static void enableRhinoLoad(ScriptEngine engine)throws ScriptException{
		String scriptLoading="importPackage(java.io);"+
				 "function load(name) {"+
				 "    println(\"Loading: \" + name);"+
				 "    var f = new File(name);"+
				 "    println(\"File Path: \" + f.getAbsolutePath());"+
				 "    var br = new BufferedReader(new FileReader(f));"+
				 "    var line = null;"+
				 "    var script = \"\";"+
				 "    while((line = br.readLine())!=null) {"+
				 "        script += \"\\n\" + line;"+
				 "    }"+
				 "    engine.eval(script);"+
				 "}";
		// Binds the engine under the global name the script's load function calls eval on, so each
		// load runs in this same engine.
		engine.put("engine", engine);
		engine.eval(scriptLoading);
	}
}
