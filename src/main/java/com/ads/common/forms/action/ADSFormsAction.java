package com.ads.common.forms.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class ADSFormsAction extends ErwinAction<Object> {

	/**
	 * Log4j logger for this action
	 */
	private static final Logger logger = LogManager.getLogger(ADSFormsAction.class);

	/**
	 * Constant variables used for returning JSPs
	 */
	private static final String LIST_ADS_FORMS = "listadsforms";
	private static final String ADD_FORM = "addcustomform";
	private static final String FORM_LABELS_GRID = "loadformlabelsgrid";

	/**
	 * This method is responsible to send the ADS Forms to the forms list page
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String getAllForms() throws Exception {
		checkSessionAndUser();
		request.setAttribute("adsFormsList", new ADSFormsHelper().getAllForms());
		return LIST_ADS_FORMS;
	}

	/**
	 * This method is responsible to check whether the formName is already exist or not
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String isFormExists() throws Exception {
		String formName = request.getParameter("formName");
		RequestStatus reqStatus = new ADSFormsHelper().isFormExists(formName);
		if (reqStatus.isRequestSuccess()) {
			// "true" here means the helper reported success for the given formName.
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		return "responsepage";
	}

	/**
	 * This method is responsible to write all the forms as JSON
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String getAddNewForm() throws Exception {
		checkSessionAndUser();

		// The content type is set after getWriter(), so the charset the writer was created with is
		// not changed by this call; the body is the helper's form list serialised by Jackson and
		// then JavaScript-encoded by ESAPI.
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			printWriterObj.print(ESAPI.encoder()
					.encodeForJavaScript(new ObjectMapper().writeValueAsString(new ADSFormsHelper().getAllForms())));
		}

		// Returning null means the response was written directly and no result page is rendered.
		return null;

	}

	/**
	 * This method is responsible to send selected/clicked form id for getting form fields by form id.
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String getFormFieldsById() throws Exception {

		checkSessionAndUser();

		// A missing or non-numeric formId throws NumberFormatException out of the action.
		int formId = Integer.parseInt(request.getParameter("formId"));

		ADSForm formObj = new ADSForm(formId);

		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			printWriterObj
					.print(ESAPI.encoder()
							.encodeForJavaScript(new ObjectMapper()
									.writeValueAsString(new ADSFormsHelper().getFormFieldsById(formObj)
											.getFormFields())));
		}

		return null;

	}

	/**
	 * This method is responsible to create/update the new custom form with form labels
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String createOrUpdateCustomForm() throws Exception {
		checkSessionAndUser();

		ObjectMapper mapper = new ObjectMapper();
		// getSession(false) does not create a session; checkSessionAndUser runs first.
		HttpSession session = request.getSession(false);
		ADSFormsHelper helper = new ADSFormsHelper();
		helper.setUserDetails((UserDetails) session.getAttribute("userDetails"));
		// Starts as a failure so that a null formObj produces the failure message.
		RequestStatus reqStatus = new RequestStatus<>(false);
		String formBody = request.getParameter("formBody");
		ADSForm formObj = mapper.readValue(formBody, ADSForm.class);
		// Replies to "responsepage" use the form status`message, split on the backtick by the
		// caller.
		String successMessage = "success`Custom form created successfully";
		String failureMessage = "error`Unable to create Custom form";

		// A formId of 0 marks a new form; any other id is treated as an update of an existing
		// form.
		if (formObj != null && formObj.getFormId() == 0) {

			reqStatus = helper.saveForm(formObj);

			if (reqStatus.isRequestSuccess() && formObj.getFormFields() != null && !formObj.getFormFields().isEmpty()) {
				List<KeyValue> formFields = new ArrayList<>();

				// Form fields arrive as group name, then field key, then field attributes; each
				// innermost map becomes one KeyValue owned by the saved form, so the new form id
				// from saveForm must be known before this loop.
				for (Entry<String, Map<String, Map<String, Object>>> groupEntry : formObj.getFormFields().entrySet()) {
					for (Entry<String, Map<String, Object>> fieldEntry : groupEntry.getValue().entrySet()) {
						KeyValue kv = mapper.convertValue(fieldEntry.getValue(), KeyValue.class);
						kv.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
						// The id comes from the status returned by saveForm, which is why the
						// fields are saved only after the form itself succeeded.
						kv.setObjectId(reqStatus.getId());
						kv.setKey(fieldEntry.getKey());
						formFields.add(kv);
					}
				}
				// The status is overwritten here, so the reply reflects the field save even though
				// the form row was already stored.
				reqStatus = helper.saveFormFields(formFields);
			}
		} else if (formObj != null) {
			reqStatus = helper.updateForm(formObj);
			// When an update carries no fields, only the form is updated and the reply keeps the
			// create wording.
			if (reqStatus.isRequestSuccess() && formObj.getFormFields() != null && !formObj.getFormFields().isEmpty()) {
				reqStatus = helper.updateFormFields(formObj);
				successMessage = "success`Form updated successfully";
				failureMessage = "error`Unable to updated form";
			}
		}

		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", successMessage);
		} else {
			request.setAttribute("responseText", failureMessage);
		}
		return "responsepage";
	}

	/**
	 * This method is responsible to update the form object scope by form id
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String saveObjectScopes() throws Exception {
		checkSessionAndUser();

		String objetctScopesJSON = request.getParameter("formData");
		ADSFormsHelper helper = new ADSFormsHelper();
		ObjectMapper mapper = new ObjectMapper();
		ADSForm formVo = mapper.readValue(objetctScopesJSON, ADSForm.class);
		RequestStatus requestStatus = helper.saveObjectScopes(formVo);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Custom form Assigned successfully");
		} else {
			request.setAttribute("responseText", "error`Error while assigning Custom form");
		}

		return "responsepage";
	}

	/**
	 * This method is responsible to delete form by form id
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String deleteForm() throws Exception {
		checkSessionAndUser();

		int formId = Integer.parseInt(request.getParameter("formId"));
		HttpSession session = request.getSession(false);

		ADSForm formObj = new ADSForm(formId);
		ADSFormsHelper helper = new ADSFormsHelper();
		helper.setUserDetails((UserDetails) session.getAttribute("userDetails"));

		RequestStatus requestStatus = helper.deleteForm(formObj);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Form deleted successfully");
		} else {
			request.setAttribute("responseText", "error`Error while deleting the form");
		}
		return "responsepage";
	}

	/**
	 * This method is responsible to open the add custom form page
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String addCustomForm() throws Exception {
		checkSessionAndUser();

		String formId = request.getParameter("formId");
		String mode = request.getParameter("mode");

		// The form details are loaded only in EDIT mode with an id other than "0";
		// ApplicationUtil.parseInt is used here instead of Integer.parseInt.
		if ("EDIT".equalsIgnoreCase(mode) && !"0".equalsIgnoreCase(formId)) {
			ADSForm formObj = new ADSForm(ApplicationUtil.parseInt(formId));
			request.setAttribute("formDetails", new ADSFormsHelper().getCustomFormById(formObj));
		}
		// The full form list is always sent, whatever the mode, so the page can show it in both
		// add and edit.
		request.setAttribute("formsList", new ADSFormsHelper().getAllForms());
		request.setAttribute("MODE", mode);

		return ADD_FORM;

	}

	/**
	 * This method is responsible to load the form labels grid
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String loadLabelsGridByFormId() throws Exception {
		checkSessionAndUser();

		HttpSession session = request.getSession(false);
		int formId = Integer.parseInt(request.getParameter("formId"));
		// Both ids are required; baseFormId is passed to the helper along with formId when the
		// fields are fetched.
		int baseFormId = Integer.parseInt(request.getParameter("baseFormId"));
		ADSForm formObj = new ADSForm(formId);
		formObj.setBaseFormId(baseFormId);
		Map<String, Map<String, Map<String, Object>>> formFields = new ADSFormsHelper().getFormFieldsById(formObj)
				.getFormFields();

		// Group names are wrapped in a TreeMap so the JSON lists them in sorted key order.
		request.setAttribute("groupNamesObj", new ObjectMapper()
				.writeValueAsString(new TreeMap<>(ApplicationUtil.getADSCommFormGroups(session, formFields.keySet()))));

		request.setAttribute("formObj", formFields);
		// The same fields are exposed both as a map and as a JSONObject for the JSP.
		request.setAttribute("formObjJson", new JSONObject(new ObjectMapper().writeValueAsString(formFields)));
		return FORM_LABELS_GRID;
	}

	/**
	 * This method is responsible to update the form fields of the form by user
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String updateFormFields() throws Exception {
		checkSessionAndUser();

		HttpSession session = request.getSession(false);
		ADSFormsHelper helper = new ADSFormsHelper();
		String formBody = request.getParameter("formBody");
		ADSForm formObj = new ObjectMapper().readValue(formBody, ADSForm.class);
		helper.setUserDetails((UserDetails) session.getAttribute("userDetails"));
		RequestStatus reqStatus = helper.updateFormFields(formObj);

		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Form Fields updated successfully");
		} else {
			request.setAttribute("responseText", "error`Error while updating form fields");
		}

		return "responsepage";

	}

	/**
	 * This method is responsible to check whether the form is associated to environments/other or not
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String isAssociations() throws Exception {
		checkSessionAndUser();

		String formBody = request.getParameter("formBody");
		ADSForm formObj = new ObjectMapper().readValue(formBody, ADSForm.class);
		List<String> objectNamesList = new ADSFormsHelper().getAssociatedObjects(formObj);

		if (!objectNamesList.isEmpty()) {
			// The reply is a backtick-separated pair: "true" followed by an HTML message listing
			// the already associated environments, or "false" with an empty message.
			String message = String.join("", "true`",
					"Following Environment(s) are already associated to other form(s). </br> <b> ",
					ESAPI.encoder().encodeForHTML(StringUtils.join(objectNamesList.iterator(), ", ")),
					" </b> </br> If you proceed, these Environment(s) will loose their association to the older form and will now be associated to the new form. Do you want to proceed?");
			request.setAttribute("responseText", message);
		} else {
			request.setAttribute("responseText", "false`");
		}

		return "responsepage";
	}

	/**
	 * This method is responsible to write the metadata ids associated with the form as a comma separated list
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String getAssociatedMetadataIds() throws Exception {
		checkSessionAndUser();

		String formBody = request.getParameter("formBody");
		ADSForm formObj = new ObjectMapper().readValue(formBody, ADSForm.class);
		List<String> objectNamesList = new ADSFormsHelper().getAssociatedMetadataIds(formObj);

		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			// The ids are written as one comma-joined string, for example 3, 7 and 12 become
			// "3,7,12"; an empty list writes an empty body.
			printWriterObj.print(StringUtils.join(objectNamesList.iterator(), ","));
		}

		return null;
	}

	/**
	 * This method is responsible to return the XML of the objects associated with the environment
	 * 
	 * @return {@link java.lang.String}
	 * @throws Exception
	 */
	public String getEnvAssociatedObjectsXML() throws Exception {
		checkSessionAndUser();
		String objectToObjectScopeBody = request.getParameter("objectToObjectScopeBody");
		ADSObjectToObjectScope objectToObjectScope = new ObjectMapper().readValue(objectToObjectScopeBody,
				ADSObjectToObjectScope.class);
		String xml = new ADSFormsHelper().getEnvAssociatedObjectsXML(objectToObjectScope);
		// The XML from the helper is written as it is, with no encoding applied.
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/xml");
			printWriterObj.print(xml);
		}
		return null;
	}
}
