/*
 * Compresses, decompresses and Base64-encodes values by calling functions defined in three bundled
 * JavaScript resources. Each resource is loaded into its own script engine when the class is first
 * initialized. Script and encoding errors during that load are logged and not rethrown. Compress
 * and uncompress hand their input to the script through an engine global, while the Base64
 * functions take it as an argument.
 */
package com.brivonix.util.zip;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.logging.log4j.LogManager;

public class ScriptBasedZipperEncoder {

    private static ScriptEngineManager _factory;
    private static ScriptEngine _engineDefalte;
    private static ScriptEngine _engineInfalte;
    private static ScriptEngine _engineBase64;
    private static Invocable _invocableDeflate;
    private static Invocable _invocableInflate;
    private static Invocable _invocableBase64;

    static {
        _factory = new ScriptEngineManager();

        _engineDefalte = _factory.getEngineByName("JavaScript");
        _engineInfalte = _factory.getEngineByName("JavaScript");
        _engineBase64 = _factory.getEngineByName("JavaScript");
        _invocableDeflate = (Invocable) _engineDefalte;
        _invocableInflate = (Invocable) _engineInfalte;
        _invocableBase64 = (Invocable) _engineBase64;
        try {
            _engineDefalte.eval(new InputStreamReader(ScriptBasedZipperEncoder.class.getResourceAsStream("./rawdeflate.js"), "UTF-8"));
            _engineInfalte.eval(new InputStreamReader(ScriptBasedZipperEncoder.class.getResourceAsStream("./rawinflate.js"), "UTF-8"));
            _engineBase64.eval(new InputStreamReader(ScriptBasedZipperEncoder.class.getResourceAsStream("./base64.js"), "UTF-8"));
        } catch (ScriptException ex) {
            LogManager.getLogger(ScriptBasedZipperEncoder.class.getName()).error(ex);
        } catch (UnsupportedEncodingException ex) {
            LogManager.getLogger(ScriptBasedZipperEncoder.class.getName()).error(ex);
        }
    }

    public static Object compress(Object content) throws
            ScriptException, NoSuchMethodException {
        // The input is passed as the engine global "content", which the script function reads.
        // Concurrent calls share that global, so setting it and invoking the function happen under one lock.
        synchronized (_engineDefalte) {
            _engineDefalte.put("content", content);
            return _invocableDeflate.invokeFunction("compress");
        }
    }

    /**
     * Follows the same global-plus-lock pattern as compress, but locks the inflate engine, so it
     * never waits on compress calls.
     */
    public static Object uncompress(Object content) throws
            ScriptException, NoSuchMethodException {
        synchronized (_engineInfalte) {
            _engineInfalte.put("content", content);
            return _invocableInflate.invokeFunction("uncompress");
        }
    }

    /**
     * Unlike compress, the content is passed as a function argument and no lock is taken; the
     * script's return value is converted with toString.
     */
    public static String encode64(String content) throws Exception {
        return _invocableBase64.invokeFunction("encode64", content).toString();
    }

    public static String decode64(String content) throws Exception {
        return _invocableBase64.invokeFunction("decode64", content).toString();
    }
}
