/*
 * Splits key-value entries into valid and invalid groups by checking that the key is present,
 * holds no slash or backslash and fits 300 characters, and that the value fits 4000.
 * validateKeyValues runs validate on each entry and, if it passes, on its sub-entries; validate
 * loads the entry into the shared criteria map and getMessage reads it back to build a
 * newline-joined error text stored in the entry's RequestStatus.
 */
package com.ads.util;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyValueValidationUtil {

    /**
     * Static shared maps make validation non-reentrant. validate is synchronized so concurrent
     * calls cannot overwrite each other's KEY and VALUE entries in VALIDATION_CRITERIA.
     */
    private static final Map<String, String> VALIDATION_MESSAGES = new HashMap<>();
    private static final Map<String, String> VALIDATION_CRITERIA = new HashMap<>();

    static {
        VALIDATION_MESSAGES.put("EMPTY", "%NAME% Cannot be empty");
        VALIDATION_MESSAGES.put("SLASH", "%NAME% does not support slash(/).");
        VALIDATION_MESSAGES.put("MAXLENGTH",
                "%NAME% length should not allow more than %LENGTH% characters.");
    }

    /**
     * Returns a map with "VALID" and "INVALID" lists; null or empty input gives the input itself
     * under VALID and an empty INVALID list. An entry is valid only when it and all its
     * sub-entries pass; at the first failing sub-entry that sub-entry, not its parent, goes to
     * INVALID and the rest are not checked, so the parent is in neither list.
     */
    public static Map<String, List<KeyValue>> validateKeyValues(
            List<KeyValue> keyValues) {
        Map<String, List<KeyValue>> keyValuesMap = new HashMap<String, List<KeyValue>>();
        List<KeyValue> validValues = new ArrayList<KeyValue>();
        List<KeyValue> invalidValues = new ArrayList<KeyValue>();

        keyValuesMap.put("VALID", validValues);
        keyValuesMap.put("INVALID", invalidValues);

        if (keyValues == null || keyValues.isEmpty()) {
            keyValuesMap.put("VALID", keyValues);
            return keyValuesMap;
        }

        for (KeyValue keyValue : keyValues) {
            validate(keyValue);
            // validate only ever marks failure, so a status already failed before this call still
            // counts as failed; getRequestStatus and getKeyValues must not be null.
            if (keyValue.getRequestStatus().isRequestSuccess()) {
                boolean isSubKeyValueError = false;
                for (KeyValue subKeyValue : keyValue.getKeyValues()) {
                    validate(subKeyValue);
                    if (!subKeyValue.getRequestStatus().isRequestSuccess()) {
                        invalidValues.add(subKeyValue);
                        isSubKeyValueError = true;
                        break;
                    }
                }

                if (!isSubKeyValueError) {
                    validValues.add(keyValue);
                }
            } else {
                invalidValues.add(keyValue);
            }
        }

        return keyValuesMap;
    }

    private static synchronized void validate(KeyValue keyValue) {
        // Lengths are compared after trimming, so "  ab  " counts as 2 characters.
        VALIDATION_CRITERIA.put("KEYMAXLENGTH", "300");
        VALIDATION_CRITERIA.put("VALMAXLENGTH", "4000");
        // Matches any text containing a forward slash or a backslash, since both sides allow any
        // characters around the class.
        VALIDATION_CRITERIA.put("SPCIALCHAR", ".*[/\\\\].*");
        VALIDATION_CRITERIA.put("KEY", keyValue.getKey());
        VALIDATION_CRITERIA.put("FIELDNAME", "Field");
        VALIDATION_CRITERIA.put("VALUENAME", "Value");
        VALIDATION_CRITERIA.put("VALUE", keyValue.getValue());
        VALIDATION_CRITERIA
                .put("UITYPE", keyValue.getUIType() != null ? keyValue
                        .getUIType().toString() : "Text Box");
        // An empty message means every check passed and the status is left as it was.
        String message = getMessage();
        if (message.length() > 0) {
            RequestStatus requestStatus = keyValue.getRequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(message);
        }
    }

    /**
     * Checks add up, so one key can yield several lines: a 301-character key with a slash gives
     * the slash message, then the 300-character message. An empty key gives only the empty
     * message, because the other key checks require a non-empty key; an empty value is not an
     * error.
     */
    private static String getMessage() {
        StringBuilder errorMessageBuilder = new StringBuilder();

        if (ApplicationUtil.isNullOrEmpty(VALIDATION_CRITERIA.get("KEY"))) {
            appendNewLine(errorMessageBuilder, VALIDATION_MESSAGES.get("EMPTY")
                    .replaceAll("%NAME%", VALIDATION_CRITERIA.get("FIELDNAME")));
        }

        if (!ApplicationUtil.isNullOrEmpty(VALIDATION_CRITERIA.get("KEY"))
                && VALIDATION_CRITERIA.get("KEY").matches(
                        VALIDATION_CRITERIA.get("SPCIALCHAR"))) {
            appendNewLine(errorMessageBuilder, VALIDATION_MESSAGES.get("SLASH")
                    .replaceAll("%NAME%", VALIDATION_CRITERIA.get("FIELDNAME")));
        }

        if (!ApplicationUtil.isNullOrEmpty(VALIDATION_CRITERIA.get("KEY"))
                && VALIDATION_CRITERIA.get("KEY").trim().length() > Integer
                        .parseInt(VALIDATION_CRITERIA.get("KEYMAXLENGTH"))) {
            appendNewLine(errorMessageBuilder, VALIDATION_MESSAGES
                    .get("MAXLENGTH")
                    .replaceAll("%NAME%", VALIDATION_CRITERIA.get("FIELDNAME"))
                    .replaceAll("%LENGTH%",
                            VALIDATION_CRITERIA.get("KEYMAXLENGTH")));
        }

        if (!ApplicationUtil.isNullOrEmpty(VALIDATION_CRITERIA.get("VALUE"))
                && VALIDATION_CRITERIA.get("VALUE").trim().length() > Integer
                        .parseInt(VALIDATION_CRITERIA.get("VALMAXLENGTH"))) {
            appendNewLine(errorMessageBuilder, VALIDATION_MESSAGES
                    .get("MAXLENGTH")
                    .replaceAll("%NAME%", VALIDATION_CRITERIA.get("VALUENAME"))
                    .replaceAll("%LENGTH%",
                            VALIDATION_CRITERIA.get("VALMAXLENGTH")));
        }

        return errorMessageBuilder.toString();
    }

    /**
     * Puts a newline only between messages, never before the first.
     */
    private static void appendNewLine(StringBuilder messageBuilder,
            String message) {
        if (messageBuilder.toString().length() > 0) {
            messageBuilder.append("\n").append(message);
        } else {
            messageBuilder.append(message);
        }
    }
}
