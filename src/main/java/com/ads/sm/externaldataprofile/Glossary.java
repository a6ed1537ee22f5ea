package com.ads.sm.externaldataprofile;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A glossary entry of a data source returned by the external data profiling service. No caller
 * reads its content, so its properties are skipped when the reply is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Glossary implements Serializable {
}
