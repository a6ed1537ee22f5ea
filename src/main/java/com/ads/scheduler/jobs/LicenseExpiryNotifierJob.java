/*
 * Sends license-expiry reminder emails from a Quartz job and keeps a snooze countdown in the job's
 * config map. On "everyDay" runs, snoozeDays counts down until it becomes "-1", which stops later
 * reminders. Each reminder builds an HTML body with the evaluation end date and the days
 * remaining. The body is mailed on a separate thread to admin-role users and any configured extra
 * addresses, but only when the send preference is on. When scheduleSnooze is "true", the map is
 * reset to a daily snooze and passed to reScheduleLicenseExpiryNotifierJob.
 * updateDiscoverAssetsRepoByLicense runs at the end of every run that gets past the reminder steps
 * without an exception.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class LicenseExpiryNotifierJob implements Job {

    private static final Logger LOGGER = LogManager.getLogger(LicenseExpiryNotifierJob.class);

    public LicenseExpiryNotifierJob() {
    }

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        // The unchecked cast gives notifyOnLicenseExpiry direct access to the stored map, so the
        // keys it changes are saved with the job data.
        Map<String, String> jobParamsMap = (Map<String, String>) jec.getJobDetail().getJobDataMap().get("jobConfigParmsMap");
        notifyOnLicenseExpiry(jobParamsMap);
    }

    private void notifyOnLicenseExpiry(Map<String, String> jobParamsMap) {
        String date = "";
        try {
            // Once snoozeDays is "-1", every reminder step is skipped, but
            // updateDiscoverAssetsRepoByLicense below still runs.
            if (!jobParamsMap.get("snoozeDays").equals("-1")) {
                if (jobParamsMap.get("period").equalsIgnoreCase("everyDay")) {
                    int snoozeDays = ApplicationUtil.parseInt(jobParamsMap.get("snoozeDays"));
                    // Countdown example: "3" becomes 2. "1" becomes 0, which is turned into -1 so
                    // that the next run skips the reminder. availableAlarms mirrors the new value.
                    snoozeDays = snoozeDays - 1;
                    snoozeDays = snoozeDays == 0 ? -1 : snoozeDays;
                    jobParamsMap.put("snoozeDays", String.valueOf(snoozeDays));
                    jobParamsMap.put("availableAlarms", String.valueOf(snoozeDays));
                }
                MappingManagerDAO mappingManagerDAO = new MappingManagerDAO();
                Map<String, String> pref = mappingManagerDAO.getLicenseExpiryPreferences();
                List<String> recipients = mappingManagerDAO.getAdminRolesUserEmails();
                // Extra addresses are added only when the EMAIL_TO preference is "1". They are
                // split on bare commas, so "a, b" keeps the leading space on " b".
                recipients.addAll(pref.get("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO").equals("1") ? Arrays.asList(pref.get("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS").split(",")) : new ArrayList<String>());
                String message = "";
                int days = ApplicationUtil.getDaysBetweenCalendars(Calendar.getInstance(), Authorizer.getEvaluationEndDate());

                // When days is 0, date stays empty, and @expiryDate@ is replaced with an empty
                // string.
                if (days != 0) {
                    Calendar cal = Authorizer.getEvaluationEndDate();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    date = dateFormat.format(cal.getTime());
                }

                message = "Hello,</br> You are receiving this email as you are listed as an Administrator for the  Acme Data Suite  application. </br></br> <b>This is to remind you that your current license is about to expire on <font color='red'>@expiryDate@</font> i.e. in <font color='red'>@expiryDays@ days</font>.</b></br> Please contact your Acme account manager to get your license renewed prior to the expiration and continue the usage of the application </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";
                message = message.replaceAll("@expiryDate@", date).replaceAll("@expiryDays@", String.valueOf(days));

                // Mail is sent only when there is at least one recipient and the SEND preference
                // is "true" or "1".
                if (Objects.nonNull(recipients) && recipients.size() > 0 && (("true".equals(pref.get("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND"))) || ("1".equals(pref.get("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND"))))) {
                    // A separate variable is needed because message is reassigned, and the lambda
                    // can capture only an effectively final local.
                    String bodyContent = message;
                    // Sending on a new thread lets execute return without waiting. Anything that
                    // goes wrong in EmailUtil.send is not seen by this method.
                    new Thread(() -> {
                        EmailContext emailContext = new EmailContext();
                        emailContext.setSubject("License Expiration Reminder");
                        emailContext.setEmailContent(bodyContent);
                        for (final String recipient : recipients) {
                            emailContext.addToEmail(recipient);
                        }
                        EmailUtil.send(emailContext);
                    }).start();
                }
                // The rescheduled job gets the snooze preference as both duration and snoozeDays,
                // which the daily countdown above then lowers. scheduleSnooze is set to "false" so
                // that the rescheduled job does not reschedule again.
                if ("true".equals(jobParamsMap.get("scheduleSnooze"))) {
                    String snoozeDays = DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE");
                    jobParamsMap.put("duration", snoozeDays);
                    jobParamsMap.put("period", "everyDay");
                    jobParamsMap.put("scheduleSnooze", "false");
                    jobParamsMap.put("snoozeDays", snoozeDays);
                    jobParamsMap.put("jobGroupName", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.AMM_LICENSE_ID));
                    MappingManager mappingManager = new MappingManager();
                    mappingManager.reScheduleLicenseExpiryNotifierJob(jobParamsMap, null);
                }
            }
            new DiscoverAssetsHelper(null).updateDiscoverAssetsRepoByLicense();
        } catch (SQLException ex) {
            // Only SQLException is caught. Any other exception, such as one from a missing map
            // key, leaves execute.
            LOGGER.error("Exception Occured while executing notifyOnLicenseExpiry method " + ex.getMessage(), ex);
        }
    }
}
