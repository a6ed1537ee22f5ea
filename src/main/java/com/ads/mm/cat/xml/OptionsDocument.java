package com.ads.mm.cat.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The options of a version 1 template.
 */
public final class OptionsDocument {

    private OptionsDocument() {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Options {
        @XmlElement(name = "option")
        private List<OptionDocument.Option> _option = new ArrayList<>();

        public OptionDocument.Option[] getOptionArray() {
            return _option.toArray(new OptionDocument.Option[0]);
        }
    }
}
