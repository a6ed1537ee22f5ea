/*
 * Gives each document type one JAXB-bound root object plus shared parse and save logic. Subclasses
 * pass the root class to the constructor and reach the root through the protected root accessors.
 * The parse overloads for InputStream, Reader, File and String all feed the InputSource variant.
 * That variant builds a namespace-aware SAX reader that refuses DOCTYPE declarations and external
 * entities, unmarshals as the root class, checks the element's local name against @XmlRootElement,
 * and only then stores the root. save and xmlText marshal the current root as indented UTF-8,
 * using JAXB contexts cached per root class in a static map.
 */
package com.analytixds.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Base of the XML document types of the com.analytixds packages: a document holds one root
 * element, bound with JAXB. The documents offer the accessors of the XML-binding style their
 * callers use (Factory.newInstance/parse, addNewX, save, xmlText).
 *
 * @param <T> the root element type
 */
public abstract class XmlBoundDocument<T> {

    /**
     * Static, so every document and thread shares one context per root class instead of building
     * one for each parse or save.
     */
    private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<>();

    /**
     * Used for the context lookup, the unmarshal target type, the root-name check and the cast in
     * setRootObject.
     */
    private final Class<T> rootType;
    /**
     * Null until set or parsed; while it is null, save throws IOException and xmlText returns an
     * empty string.
     */
    private T root;

    protected XmlBoundDocument(Class<T> rootType) {
        this.rootType = rootType;
    }

    protected T root() {
        return root;
    }

    /**
     * The generic R lets subclass methods such as addNewTab return the concrete type they passed
     * in without a cast.
     */
    protected <R extends T> R root(R newRoot) {
        this.root = newRoot;
        return newRoot;
    }

    /**
     * Keyed by exact class. On a miss the context is built and stored; a second call racing on the
     * same class may build its own before one put replaces the other.
     */
    private static JAXBContext context(Class<?> type) throws JAXBException {
        JAXBContext context = CONTEXTS.get(type);
        if (context == null) {
            context = JAXBContext.newInstance(type);
            CONTEXTS.put(type, context);
        }
        return context;
    }

    /**
     * Reads the root element from the source; a document whose root element is another than this
     * document type's is refused. External entities and DTDs are not resolved.
     */
    protected static <D extends XmlBoundDocument<?>> D parse(D document, InputSource source) throws XmlException {
        // Every failure below leaves the document's root untouched, because the root is only
        // assigned after the name check.
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // JAXB matches elements by namespace and local name, which needs a namespace-aware
            // reader.
            factory.setNamespaceAware(true);
            // Any DOCTYPE, even one with only internal declarations, makes parsing fail.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            // Private members cannot be reached through the type variable D, so the document is
            // viewed as XmlBoundDocument<?> to use rootType and setRootObject.
            XmlBoundDocument<?> target = document;
            Unmarshaller unmarshaller = context(target.rootType).createUnmarshaller();
            // Unmarshalling with an explicit type accepts whatever root element name appears,
            // which is why the name is compared afterwards.
            JAXBElement<?> element = unmarshaller.unmarshal(new SAXSource(reader, source), target.rootType);
            XmlRootElement expected = target.rootType.getAnnotation(XmlRootElement.class);
            // Only the local part is compared, so namespaces are ignored. Parsing "<tab/>" into a
            // TabsDocument expects "tabs", gets "tab", and throws with the message ending "got
            // tab". Types without @XmlRootElement skip this check.
            if (expected != null && !expected.name().equals(element.getName().getLocalPart())) {
                throw new XmlException("The document is not a " + expected.name() + ": document element mismatch, got "
                        + element.getName().getLocalPart());
            }
            target.setRootObject(element.getValue());
            return document;
        } catch (XmlException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new XmlException(ex.getMessage(), ex);
        }
    }

    protected static <D extends XmlBoundDocument<?>> D parse(D document, InputStream in) throws XmlException, IOException {
        return parse(document, new InputSource(in));
    }

    protected static <D extends XmlBoundDocument<?>> D parse(D document, Reader in) throws XmlException, IOException {
        return parse(document, new InputSource(in));
    }

    /**
     * The stream is closed whether parsing succeeds or fails.
     */
    protected static <D extends XmlBoundDocument<?>> D parse(D document, File file) throws XmlException, IOException {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return parse(document, in);
        }
    }

    /**
     * The text is read as characters, so any encoding named in its XML declaration is not used for
     * decoding.
     */
    protected static <D extends XmlBoundDocument<?>> D parse(D document, String xml) throws XmlException {
        return parse(document, new InputSource(new StringReader(xml)));
    }

    private void setRootObject(Object value) {
        // Throws ClassCastException if JAXB produced a different type; parse turns that into
        // XmlException.
        this.root = rootType.cast(value);
    }

    /**
     * Builds a new marshaller each call, set for UTF-8 and indented output.
     */
    private Marshaller marshaller(XmlOptions options) throws JAXBException {
        Marshaller marshaller = context(rootType).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        return marshaller;
    }

    /**
     * JAXB errors come back as IOException carrying the original cause.
     */
    public void save(OutputStream out, XmlOptions options) throws IOException {
        if (root == null)
            throw new IOException("The document has no root element");
        try {
            marshaller(options).marshal(root, out);
        } catch (JAXBException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    public void save(OutputStream out) throws IOException {
        save(out, null);
    }

    /**
     * The file is created or truncated before marshalling starts, so a null root or a marshalling
     * error leaves it empty or partly written.
     */
    public void save(File file, XmlOptions options) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            save(out, options);
        }
    }

    public void save(File file) throws IOException {
        save(file, null);
    }

    /**
     * Fragment mode leaves out the XML declaration, so the text starts at the root element.
     * Marshalling errors surface as the unchecked IllegalStateException.
     */
    public String xmlText(XmlOptions options) {
        if (root == null)
            return "";
        try {
            StringWriter writer = new StringWriter();
            Marshaller marshaller = marshaller(options);
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            marshaller.marshal(root, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    public String xmlText() {
        return xmlText(null);
    }

    /**
     * Encodes the xmlText output as UTF-8; a document without a root gives an empty stream.
     */
    public InputStream newInputStream() {
        return new ByteArrayInputStream(xmlText().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A null root prints as an empty string, and a marshalling failure throws instead of returning
     * text.
     */
    @Override
    public String toString() {
        return xmlText();
    }
}
