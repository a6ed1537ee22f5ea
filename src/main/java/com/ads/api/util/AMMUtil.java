/*
 * Offers system, application, virtual machine, JVM, JRE and license information queries for the
 * caller identified by the access token held in BaseUtil. Each method builds a new AMMUtilHelper
 * bound to this instance, passes the username, password and output format straight through, and
 * returns the helper's string unchanged.
 */
package com.ads.api.util;

import com.ads.api.util.helper.AMMUtilHelper;

public class AMMUtil extends BaseUtil {

    /**
     * The one-argument form lets BaseUtil infer the token type from the token itself.
     */
    public AMMUtil(String token) {
        super(token);
    }

    public AMMUtil(String tokenType, String token) {
        super(tokenType, token);
    }

    public String getAllInfo(String userName, String password, String outputFormat) {
        return new AMMUtilHelper(this).getAllInfo(userName, password, outputFormat);
    }

    public String getApplicationInfo(String userName, String password, String outputFormat) {
        return new AMMUtilHelper(this).getApplicationInfo(userName, password, outputFormat);
    }

    public String getSystemInfo(String userName, String password, String outputFormat) {
        return new AMMUtilHelper(this).getSystemInfo(userName, password, outputFormat);
    }

    public String getVirtualMachineInfo(String userName, String password, String outputFormat) {
        return new AMMUtilHelper(this).getVirtualMachineInfo(userName, password, outputFormat);
    }

    public String getVirtualMachineJVMInfo(String userName, String password, String outputFormat) {
        return new AMMUtilHelper(this).getVirtualMachineJVMInfo(userName, password, outputFormat);
    }

    public String getVirtualMachineJREInfo(String userName, String password, String outputFormat) {
        return new AMMUtilHelper(this).getVirtualMachineJREInfo(userName, password, outputFormat);
    }

    public String getLicenseInfo(String userName, String password, String outputFormat) {
        return new AMMUtilHelper(this).getLicenseInfo(userName, password, outputFormat);
    }

}
