/*
 * Binds an XML document whose root element is targetUpdateStrategy to a Java object with two
 * optional text children, updateStrategy and updateStrategyDesc. The document keeps its root in
 * the XmlBoundDocument base and reaches it through root() and root(value). Each child is a private
 * String bound by field access; the setters store values as given, and isSet tests only for null.
 * The Factory.parse overloads create an empty document and let the base parse fill it from a
 * String, File, stream or reader.
 */
package com.analytixds.amm.xml.mapping;

import com.analytixds.xml.XmlBoundDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import org.apache.xmlbeans.XmlException;

/**
 * The document whose root element is targetUpdateStrategy.
 */
public class TargetUpdateStrategyDocument extends XmlBoundDocument<TargetUpdateStrategyDocument.TargetUpdateStrategy> {

    /**
     * The class passed here decides which annotated type the base binds the root element to.
     */
    public TargetUpdateStrategyDocument() {
        super(TargetUpdateStrategy.class);
    }

    public TargetUpdateStrategy getTargetUpdateStrategy() {
        return root();
    }

    public void setTargetUpdateStrategy(TargetUpdateStrategy value) {
        root(value);
    }

    /**
     * Replaces any root already held with an empty one whose fields are both null.
     */
    public TargetUpdateStrategy addNewTargetUpdateStrategy() {
        return root(new TargetUpdateStrategy());
    }

    /**
     * Field access binds the two private fields directly by their element names; the accessors
     * play no part in binding.
     */
    @XmlRootElement(name = "targetUpdateStrategy")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TargetUpdateStrategy {
        /**
         * The strategy is free text; nothing here restricts it to a fixed set of values.
         */
        @XmlElement(name = "updateStrategy")
        private String _updateStrategy;

        public String getUpdateStrategy() {
            return _updateStrategy;
        }

        public void setUpdateStrategy(String value) {
            this._updateStrategy = value;
        }
        public boolean isSetUpdateStrategy() {
            return _updateStrategy != null;
        }
        public void unsetUpdateStrategy() {
            this._updateStrategy = null;
        }

        /**
         * The description is independent of updateStrategy, so either can be set without the
         * other.
         */
        @XmlElement(name = "updateStrategyDesc")
        private String _updateStrategyDesc;

        public String getUpdateStrategyDesc() {
            return _updateStrategyDesc;
        }

        public void setUpdateStrategyDesc(String value) {
            this._updateStrategyDesc = value;
        }
        /**
         * Null is the only unset state; an empty description still counts as set.
         */
        public boolean isSetUpdateStrategyDesc() {
            return _updateStrategyDesc != null;
        }
        public void unsetUpdateStrategyDesc() {
            this._updateStrategyDesc = null;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * The new root starts with both fields null and belongs to no document until passed to
             * setTargetUpdateStrategy.
             */
            public static TargetUpdateStrategy newInstance() {
                return new TargetUpdateStrategy();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static TargetUpdateStrategyDocument newInstance() {
            return new TargetUpdateStrategyDocument();
        }

        public static TargetUpdateStrategyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new TargetUpdateStrategyDocument();
        }

        /**
         * A new document per call keeps parses apart; bad XML surfaces as the declared
         * XmlException and read failures on File or stream sources as IOException.
         */
        public static TargetUpdateStrategyDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new TargetUpdateStrategyDocument(), xml);
        }

        public static TargetUpdateStrategyDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TargetUpdateStrategyDocument(), file);
        }

        public static TargetUpdateStrategyDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TargetUpdateStrategyDocument(), in);
        }

        public static TargetUpdateStrategyDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new TargetUpdateStrategyDocument(), in);
        }
    }
}
