/*
 * Creates a Header bean for XMI/XMI.header, passes it up with setHeader at the closing tag, and
 * registers the Documentation rules that fill it. A second documentation block would replace the
 * first through setDocumentation.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

/**
 * Contains exporter/version elements.
 */
public class Header {

	private Documentation documentation;


	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("XMI/XMI.header", Header.class);

		digester.addSetProperties("XMI/XMI.header");

		digester.addSetNext(
				"XMI/XMI.header",
				"setHeader");

		Documentation.populateDigester(digester);
	}

	public Documentation getDocumentation() {
		return documentation;
	}

	public void setDocumentation(Documentation documentation) {
		this.documentation = documentation;
	}
}
