/*
 * Parses one schema file into an XSDSchema, then walks its include, import and redefine elements
 * depth first, parsing each local file they name and adding that file's root to the same schema. A
 * set of canonical paths, seeded with the main file, keeps any file from being read twice and so
 * breaks include cycles. parseXSD must run before getSchema, which returns null until then; each
 * call replaces both the schema and the stored path.
 */
package com.ads.xsd;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * One XML Schema file, read with the schema documents it includes or imports (found relative to
 * it on the local file system).
 */
public class XSD {

    /**
     * Set before parsing starts, so it keeps the path even when parsing then fails.
     */
    private String filePath;
    private XSDSchema schema;

    /**
     * Reads the schema file.
     *
     * @throws IOException when a file can't be read
     * @throws SAXException when a file is not well-formed XML
     * @throws ParserConfigurationException when no secure parser can be set up
     */
    public void parseXSD(String filePath) throws IOException, SAXException, ParserConfigurationException {
        this.filePath = filePath;
        // One builder parses both the main file and every included file.
        DocumentBuilder builder = newBuilder();
        File file = new File(filePath);
        Document doc = builder.parse(file);
        Element root = doc.getDocumentElement();
        // A well-formed file whose root is not xs:schema is rejected before any XSDSchema is
        // built; the schema from an earlier call is then left in place.
        if (!XSDNode.isXSD(root, "schema")) {
            throw new SAXException("Not an XML Schema: " + filePath);
        }
        schema = new XSDSchema(root);
        Set<String> seen = new HashSet<String>();
        // Canonical paths resolve . and .. segments, so a.xsd reached as ./a.xsd and as
        // sub/../a.xsd counts as one file.
        seen.add(file.getCanonicalPath());
        addIncludes(builder, root, file.getParentFile(), seen);
    }

    private void addIncludes(DocumentBuilder builder, Element root, File dir, Set<String> seen) throws IOException {
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            if (!(XSDNode.isXSD(e, "include") || XSDNode.isXSD(e, "import") || XSDNode.isXSD(e, "redefine"))) {
                continue;
            }
            String location = e.getAttribute("schemaLocation");
            // A missing schemaLocation reads as an empty string, and a location containing :// is
            // remote; both are skipped, so only local files are read.
            if (location.isEmpty() || location.contains("://")) {
                continue;
            }
            File included = new File(location);
            if (!included.isAbsolute()) {
                // Relative locations resolve against the directory of the file that names them,
                // e.g. types/a.xsd named in /s/main.xsd gives /s/types/a.xsd.
                included = new File(dir, location);
            }
            // Files that do not exist are skipped without error; seen.add returns false for a path
            // already read, which stops duplicates and cycles such as a including b including a.
            if (!included.isFile() || !seen.add(included.getCanonicalPath())) {
                continue;
            }
            try {
                Element includedRoot = builder.parse(included).getDocumentElement();
                schema.addIncludedSchema(includedRoot);
                // The recursion passes the included file's own directory, so relative locations
                // nested inside it resolve from there.
                addIncludes(builder, includedRoot, included.getParentFile(), seen);
            } catch (SAXException ex) {
                // A parse error in an included file surfaces as an IOException with the SAX error
                // as its cause, while errors in the main file stay SAXException.
                throw new IOException("Can't read included schema " + included, ex);
            }
        }
    }

    static DocumentBuilder newBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace-aware parsing gives every element its namespace URI and local name.
        factory.setNamespaceAware(true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        // With DOCTYPE declarations disallowed, any file that contains one fails to parse with a
        // SAXException.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder();
    }

    public XSDSchema getSchema() {
        return schema;
    }

    public String getFilePath() {
        return filePath;
    }
}
