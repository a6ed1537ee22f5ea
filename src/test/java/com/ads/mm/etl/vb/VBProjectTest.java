package com.ads.mm.etl.vb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The data a VB.NET project's SQL moves from source to target columns (VBProject.createMapping). */
public class VBProjectTest {

	@Test
	public void anExpressionEndingInItsOnlyColumnKeepsItsBusinessRule() {
		VBProject project = new VBProject();
		// s.AMOUNT is the only column and ends the expression, yet the whole expression, not just
		// the column, must stay the business rule.
		project.addStatement("INSERT INTO SALES_TOTAL (AMOUNT) SELECT 1 + s.AMOUNT FROM SALES s");
		VBProject.createMetadata(project);
		VBProject.createMapping(project);
		assertEquals("1 + s.AMOUNT", project.getMapping().getTransformations().get(0).getBusinessRule());
	}
}
