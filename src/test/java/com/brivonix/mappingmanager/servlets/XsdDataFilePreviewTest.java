/*
 * Previews the rows of an XML data file stored on a system environment. It also checks the message
 * returned for an environment that has no file. The test stores a two-order XML document in
 * SYSTEM_CONNECTIVITY_ENVIRONMENTS and asks for its preview along the orders/order element path.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The preview of an XSD environment's uploaded XML data file along an element path. */
public class XsdDataFilePreviewTest extends MappingStrutsTestBase {

	@Test
	public void theRowsOfTheUploadedXmlFileArePreviewedAndAnEnvironmentWithoutAFileIsAnError() throws Exception {
		MockHttpSession session = admin();
		// The remainder of nanoTime lies between -99999 and 99999, so the id falls between 800001
		// and 999999 and differs from run to run.
		int systemId = (int) (System.nanoTime() % 100000) + 900000;
		byte[] xml = "<orders><order><id>1</id><item>pen</item></order><order><id>2</id><item>ink</item></order></orders>"
				.getBytes(StandardCharsets.UTF_8);
		sql("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATA_FILE, DATA_FILE_NAME) VALUES (?, 'XMLDEV', ?, 'orders.xml')",
				systemId, xml);

		// The reports value is colon-separated: system id, then "Shop", then the environment name,
		// then the element path. The file holds two order elements, so rowCount is 2 and "ink"
		// from the second order is in the grid.
		send("/mappingservlet/getXSDPreviewReport.erwin", session, "reports", systemId + ":Shop:XMLDEV:orders:order", "sysMngrPreviewData", "YES");
		assertEquals("XSDPREVIEW|2", lastRequest.getAttribute("LoadFlag") + "|" + lastRequest.getAttribute("rowCount"));
		assertTrue(String.valueOf(lastRequest.getAttribute("gridRows")), String.valueOf(lastRequest.getAttribute("gridRows")).contains("ink"));

		// The same system with environment XMLPROD has no stored row, so the action answers with
		// the upload message and no grid.
		send("/mappingservlet/getXSDPreviewReport.erwin", session, "reports", systemId + ":Shop:XMLPROD:orders:order", "sysMngrPreviewData", "YES");
		assertEquals("Required XML file is not available please upload XML file", lastRequest.getAttribute("msg"));
	}
}
