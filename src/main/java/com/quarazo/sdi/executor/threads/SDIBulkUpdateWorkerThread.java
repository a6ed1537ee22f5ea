/*
 * Runs one sensitive data indicator update in the background for a given user and reports the
 * outcome by email. run builds an SDIHelper from the stored user and hands it the stored ids,
 * indicator, search criteria and options. It then sends either an error or a success message
 * through a single mail method, which sends only when the mail properties enable it.
 */
package com.quarazo.sdi.executor.threads;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SDIBulkUpdateWorkerThread implements Runnable {
  private static final Logger logger = LogManager.getLogger(SDIBulkUpdateWorkerThread.class);
  private String jobName;
  private Map<Integer, List<Integer>> objectTypeAndIds;
  private SensitiveDataIndicator sensitiveDataIndicator;

  private Map<String, String> searchCriteria;

  private Map<String, String> extendedOptions;

  /**
   * Used both to build the helper and as the only email recipient.
   */
  private UserDetails userDetails;

  public SDIBulkUpdateWorkerThread(String jobName, Map<Integer, List<Integer>> objectTypeAndIds,
      SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> searchCriteria,
      Map<String, String> extendedOptions, UserDetails userDetails) {
    this.jobName = jobName;
    this.objectTypeAndIds = objectTypeAndIds;
    this.sensitiveDataIndicator = sensitiveDataIndicator;
    this.searchCriteria = searchCriteria;
    this.extendedOptions = extendedOptions;
    this.userDetails = userDetails;
  }

  @Override
  public void run() {
    // Declared outside the try so the finally block can test the outcome.
    RequestStatus requestStatus = null;
    try {
      SDIHelper sdiHelper = new SDIHelper(userDetails);
      // A null status or one that is not successful is logged and reported by email as a failure.
      requestStatus = sdiHelper.flagSensitive(objectTypeAndIds, sensitiveDataIndicator,
          searchCriteria, extendedOptions);
      if (requestStatus == null || !requestStatus.isRequestSuccess()) {
        logger.error("Sensitive Data Indicator update failed for the Job " + jobName);
        sendEmailONSdiBulkUpdate("Error while updating Sensitive Data Indicator");
      }
    }
    catch (Exception e) {
      // Reached when the helper or the failure email throws; the status is then null or
      // unsuccessful, so the finally block adds no success email after this error one.
      logger.error("Error while executing the the Job " + jobName);
      sendEmailONSdiBulkUpdate("Error while updating Sensitive Data Indicator");
      return;
    }
    finally {
      if (requestStatus != null && requestStatus.isRequestSuccess()) {
        sendEmailONSdiBulkUpdate("Sensitive Data Indicator Updated Successfully");
      }
    }
  }

  private void sendEmailONSdiBulkUpdate(String message) {

    Properties emailProperties = EmailUtil.getEmailProperties();
    // Any casing of "true" enables mail; a missing property or any other value sends nothing.
    if ("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"))) {
      EmailContext emailContext = new EmailContext();
      emailContext.addToEmail(userDetails.getUserEmailAddress());
      emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));
      String messageBody = emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE");
      // The body template's @executionMessage@ placeholder is replaced with the status text, e.g.
      // "Result: @executionMessage@" becomes "Result: Sensitive Data Indicator Updated
      // Successfully"; with no template the status text alone is the body.
      messageBody =
          !Objects.isNull(messageBody) ? messageBody.replaceAll("@executionMessage@", message)
              : message;
      emailContext.setEmailContent(messageBody);
      EmailUtil.send(emailContext);
    }
  }
}
