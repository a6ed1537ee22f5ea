package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

/**
 * Root of a CWM 1.1 XMI document: the header and the content.
 */
public class XMI {

    private String version;
    private String timestamp;
    private Header header;
    private Content content;

    /**
     * Registers the rules for the whole document; the XMI object is the root of the parse result.
     */
    public static void populateDigester(Digester digester) {
        // Created first, so it stays at the bottom of the stack and is the object the parse
        // returns.
        digester.addObjectCreate("XMI", XMI.class);
        // "xmi.version" matches no property name, so it is mapped to version.
        digester.addSetProperties("XMI", "xmi.version", "version");
        digester.addSetProperties("XMI", "timestamp", "timestamp");
        // Header and Content register their own rules for the elements under XMI.
        Header.populateDigester(digester);
        Content.populateDigester(digester);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
