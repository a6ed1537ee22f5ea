/*
 * Reads the XMI.documentation header block into a bean. Attributes of the block go to same-named
 * properties, while exporter and exporterVersion come from the body text of their child elements.
 * The finished bean is handed to the enclosing object with setDocumentation.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

public class Documentation {

	private String exporter;
	private String exporterVersion;


	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"XMI/XMI.header/XMI.documentation",
				Documentation.class);

		digester.addSetProperties("XMI/XMI.header/XMI.documentation");
		digester.addBeanPropertySetter(
				"XMI/XMI.header/XMI.documentation/XMI.exporter",
				"exporter");
		digester.addBeanPropertySetter(
				"XMI/XMI.header/XMI.documentation/XMI.exporterVersion",
				"exporterVersion");

		digester.addSetNext(
				"XMI/XMI.header/XMI.documentation",
				"setDocumentation");
	}

	public String getExporter() {
		return exporter;
	}

	public void setExporter(String exporter) {
		this.exporter = exporter;
	}

	public String getExporterVersion() {
		return exporterVersion;
	}

	public void setExporterVersion(String exporterVersion) {
		this.exporterVersion = exporterVersion;
	}
}
