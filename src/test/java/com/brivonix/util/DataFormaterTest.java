/*
 * Checks that `formatXML` escapes the five XML special characters in cell text but leaves the row
 * and cell tags as markup.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataFormaterTest {

	@Test
	public void formatXmlEscapesTextButKeepsCellAndRowTags() {
		DataFormater formater = new DataFormater();
		// The input holds each of &, <, >, double quote and apostrophe once inside the cell, and
		// each comes back as its named entity.
		assertEquals("<row><cell>a &amp; b &lt;c&gt; &quot;d&quot; &apos;e&apos;</cell></row>",
				formater.formatXML("<row><cell>a & b <c> \"d\" 'e'</cell></row>"));
	}
}
