package com.ads.common.forms.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.common.vo.ADSForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 5, forms: custom forms through /adsformsaction/<method>.erwin (ADSFormsAction). */
public class ADSFormsActionTest extends StrutsTestBase {

	@Test
	public void customFormsAreListedCheckedByNameAndDeletedButShippedFormsStay() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int shipped = insert("INSERT INTO ADS_FORMS (FORM_NAME, DESCRIPTION, BASE_FORM_ID, SYSTEM_BASED) VALUES ('Table Form', 'base', 0, 1)");
		int custom = insert("INSERT INTO ADS_FORMS (FORM_NAME, DESCRIPTION, BASE_FORM_ID, SYSTEM_BASED) VALUES ('Finance Tables', 'custom', ?, 0)", shipped);

		Exchange list = post(session, "/adsformsaction/getAllForms.erwin");
		assertEquals("/WEB-INF/jsp/core/view.jsp", list.response.getForwardedUrl());
		List<?> forms = (List<?>) list.attribute("adsFormsList");
		assertTrue(forms.stream().anyMatch(f -> ((ADSForm) f).getFormId() == custom));
		assertTrue(forms.stream().noneMatch(f -> ((ADSForm) f).getFormId() == shipped));

		assertEquals("true", post(session, "/adsformsaction/isFormExists.erwin", "formName", "finance tables").attribute("responseText"));
		assertEquals("false", post(session, "/adsformsaction/isFormExists.erwin", "formName", "Other").attribute("responseText"));

		Exchange deleted = post(session, "/adsformsaction/deleteForm.erwin", "formId", "" + custom);
		assertEquals("success`Form deleted successfully", deleted.attribute("responseText"));
		assertNull(value("SELECT F_ID FROM ADS_FORMS WHERE F_ID = ?", custom));
		post(session, "/adsformsaction/deleteForm.erwin", "formId", "" + shipped);
		assertEquals("" + shipped, value("SELECT F_ID FROM ADS_FORMS WHERE F_ID = ?", shipped));
	}
}
