package com.brivonix.util;

import com.ads.api.beans.sm.SMSystem;
import com.ads.api.message.Message;
import com.ads.api.message.MessageContent;
import com.ads.api.message.MessageUtil;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The <code>RequestStatus</code> class is a Java bean class for storing the
 * attributes of Request tag status. It provides the visibility to the status
 * of the request.
 *
 */
@XmlRootElement(name = "RequestStatus")
@XmlSeeAlso(value = {SMSystem.class})
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestStatus<T> {
	
	// Shared constants used as generic results. Callers must not change them through the setters,
	// because every user sees the same instance.
	public static final RequestStatus FAILURE = new RequestStatus(false, "Operation Failed");
	public static final RequestStatus SUCCESS = new RequestStatus(true, "Operation Success");
	
    // Boolean field to indicate success or failure of the request
    private boolean requestSuccess;

    // Status message of the request
    private String statusMessage;

    // Description of the status of the request
    private String statusDescription;

    // Status number of the status
    private int statusNumber;

    // User object, which is an entity bean corresponding to the main action
    // operation of the request
    private T userObject;

    // ID of the status pointing towards an entry in the message files
    private String id;

    /**
     * Default constructor
     */
    public RequestStatus() {
        // Defaults to a failed status with an empty message and description.
        this(false);
    }

    /**
     * Constructor of the class. Sets the success or failure flag viz.
     * requestSuccess
     *
     * @param requestSuccess boolean value indicating success or failure
     */
    public RequestStatus(boolean requestSuccess) {
        this(requestSuccess, "");
    }

    /**
     * Constructor of the class. Sets the <code>requestSuccess</code> and the
     * status message
     *
     * @param requestSuccess boolean value indicating success or failure
     * @param statusMessage  Status message denoting the status of the request.
     */
    public RequestStatus(boolean requestSuccess, String statusMessage) {
        this(requestSuccess, statusMessage, "");
    }

    /**
     * Constructor of the class. Sets the <code>requestSuccess</code>,
     * statusMessage and status description
     *
     * @param requestSuccess     boolean value indicating success or failure
     * @param statusMessage      Status message denoting the status of the request.
     * @param statusDescription, the status information in detail
     */
    public RequestStatus(boolean requestSuccess, String statusMessage, String statusDescription) {
        this.requestSuccess = requestSuccess;
        this.statusMessage = statusMessage;
        this.statusDescription = statusDescription;
    }

    /**
     * Paramterized constructor to build the request status from a message entry.
     *
     * @param messageConstant id of the message entry
     * @param language        Language
     */
    public RequestStatus(int messageConstant, String language) {
        // Message-based construction leaves requestSuccess false. It also leaves statusMessage and
        // statusDescription null when the message has no content for the language.
        populateRequestStatus(messageConstant, language);
    }

    public RequestStatus(Message message, String language) {
        populateRequestStatus(message, language);
    }

    // These are final because the constructors call them, and a subclass override would otherwise
    // run before the subclass is initialised.
    public final void populateRequestStatus(int messageConstant, String language) {
        Message message = MessageUtil.getMessage(messageConstant);
        populateRequestStatus(message, language);
    }

    public final void populateRequestStatus(Message message, String language) {
        // The numeric message id is kept twice: as text in id (for example 1024 becomes "1024")
        // and as statusNumber.
        this.id = message.getId() + "";
        this.statusNumber = message.getId();
        MessageContent messageContent = message.get(language);
        // With no entry for the language, message and description keep their previous values.
        if (messageContent != null) {
            this.statusMessage = messageContent.getMessage();
            this.statusDescription = messageContent.getDescription();
        }
    }

    /**
     * Returns the success or failure state of the request
     *
     * @return the requestSuccess
     */
    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    /**
     * Sets the success or failure state of the request
     *
     * @param requestSuccess the requestSuccess to set
     */
    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    /**
     * Appends the passed text to the existing status message.
     *
     * @param statusMessage Status message to be added to the request status
     */
    public void addStatusMessage(String statusMessage) {
        // Appends with no separator, so "Saved" + " 2 rows" gives "Saved 2 rows". A null current
        // message produces text starting with "null".
        this.statusMessage = this.statusMessage + statusMessage;
    }

    /**
     * Returns the status message.
     *
     * @return the statusMessage
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Sets the status message.
     *
     * @param statusMessage the statusMessage to set
     */
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Returns the status description.
     *
     * @return the statusDescription
     */
    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Sets the status description of the request.
     *
     * @param statusDescription the statusDescription to set
     */
    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    /**
     * Returns the status number.
     *
     * @return the statusNumber
     */
    public int getStatusNumber() {
        return statusNumber;
    }

    /**
     * Sets the status number.
     *
     * @param statusNumber the statusNumber to set
     */
    public void setStatusNumber(int statusNumber) {
        this.statusNumber = statusNumber;
    }

    /**
     * Returns the user object
     *
     * @return the userObject
     */
    public T getUserObject() {
        return userObject;
    }

    /**
     * Sets the user object
     *
     * @param userObject the userObject to set
     */
    public void setUserObject(T userObject) {
        this.userObject = userObject;
    }

    /**
     * Returns the id of the message attached to this request status.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id of the message.
     *
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

}
