package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.BusinessGlossaryUtil;
import com.quarazo.authentication.AuthenticationService;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is helper class to BusinessGlossaryUtil. 
 *
 */
public class BusinessGlossoryServiceHelper {

    private final WebServiceContext wsctx;
    private final HttpServletRequest servletRequest;
    private final AuthenticationService authenticationService;

    private final static Logger logger = LogManager.getLogger(BusinessGlossoryServiceHelper.class);

    /**
     * constructor without arguments
     */
    public BusinessGlossoryServiceHelper() {
        // Delegates to the one-argument constructor, so the servlet request is null for instances
        // built this way.
        this(null);
    }

    /**
     * Constructor with argument
     * @param wsctx
     */
    public BusinessGlossoryServiceHelper(WebServiceContext wsctx) {
        this.wsctx = wsctx;
        this.authenticationService = new AuthenticationService();
        // Without a web service context, such as through the no-argument constructor, every
        // authenticate call receives a null servlet request.
        if (Objects.isNull(this.wsctx)) {
            this.servletRequest = null;
        } else {
            // This key is the standard JAX-WS message context property for the servlet request.
            // The request is read once here and passed to every authenticate call this helper
            // makes.
            this.servletRequest = (HttpServletRequest) this.wsctx.getMessageContext().get("javax.xml.ws.servlet.request");
        }
    }
    
    /**
     * Auth Service Method to publish the a business term based on it's business term id
     * @param userName
     * @param password
     * @param outputFormat
     * @param businessTermId
     * @return the corresponding data based on the output format
     */
    public String publishTerm(String userName, String password, String outputFormat, int businessTermId) {
        // Every operation below follows one pattern. It authenticates, registers the user's
        // details under a one-off token, calls the matching util method, then removes the
        // registration. If login fails, the result is the login-failure message in the requested
        // output format. On DaoException the result stays as this empty string.
        String result = "";
        try {
            // Authentication happens on every call, so the helper keeps no session state between
            // operations.
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            // Success is decided from the user object in the response, not from a status code. The
            // status message is used only to build the failure text.
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                // The util must be created only after a successful login, because it registers the
                // user's details under its token.
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.publishTermAs(businessTermId, outputFormat);

                // Cleanup runs after the util call returns, so the token is registered only for
                // the length of this one operation.
                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                // The failure message is formatted with the caller's outputFormat, so failed
                // logins come back in the same format as successful results.
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (DaoException e) {
            // The DaoException is logged at debug level and the empty initial result is returned
            // to the caller.
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Auth Service Method to publish multiple business term based on it's business term ids
     * @param userName
     * @param password
     * @param outputFormat
     * @param businessTermIdsJsonArray
     * @return the corresponding data based on the output format
     */
    public String publishTerms(String userName, String password, String outputFormat, String businessTermIdsJsonArray) {
        // Same flow as publishTerm. The JSON array string of ids is passed to the util unparsed.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.publishTermsAs(businessTermIdsJsonArray, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }
    
    /**
     * generates a random token and registers the user's details under it
     * @param userName
     * @return BusinessGlossaryUtil
     */
    public BusinessGlossaryUtil createBusinessGlossoryUtil(String userName) {
        // The 9-character random string is the key under which the user's details are registered,
        // and the returned util carries the same token. Each call makes a fresh token, so
        // concurrent requests by the same user get separate entries.
        String token = ApplicationUtil.generateRandomString(9);
        UserDetails userDetails;
        try {
            UserHelper userHelper = new UserHelper();
            userDetails = userHelper.getUserDetails(userName);
            // If looking up or registering the details throws DaoException, the error is only
            // logged and the util is still returned with a token that has no details registered
            // under it.
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
        } catch (DaoException ex) {
            logger.error("Exception Occured ", ex);
        }
        // The token type tells the util to resolve its token through the registered user details
        // rather than some other kind of token.
        return new BusinessGlossaryUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }
    
    /**
     * removes the user details registered under the util's access token
     * @param mmUtil
     */
    public void destroyBusinessGlossoryUtil(BusinessGlossaryUtil mmUtil) {
        // A null util is accepted and ignored, so callers need not check before cleanup.
        if (mmUtil != null) {
            // Removes the entry made in createBusinessGlossoryUtil. This has to be called with the
            // same util that was created, because the access token is the only key to that entry.
            PlatformGateKeeper.removeCATUserDetails(mmUtil.getAccessToken());
        }
    }

    /**
     * Auth Service Method to publish the a business policy based on it's business policy id
     * @param userName
     * @param password
     * @param outputFormat
     * @param businessPolicyId
     * @return the corresponding data based on the output format
     */
    public String publishBusinessPolicy(String userName, String password, String outputFormat, int businessPolicyId) {        
        // Same flow as publishTerm, applied to a single business policy id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.publishBusinessPolicyAs(businessPolicyId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Auth Service Method to publish multiple business policies based on it's business policies Ids
     * @param userName
     * @param password
     * @param outputFormat
     * @param businessPolicyIdsJsonArray
     * @return the corresponding data based on the output format
     */
    public String publishBusinessPolicies(String userName, String password, String outputFormat, String businessPolicyIdsJsonArray) {
        // Same flow as publishTerms. The policy ids JSON array string is passed through unparsed.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.publishBusinessPoliciesAs(businessPolicyIdsJsonArray, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to publish the a business rule based on it's business rule id
     * @param userName
     * @param password
     * @param outputFormat
     * @param businessRuleId
     * @return the corresponding data based on the output format
     */
    public String publishBusinessRule(String userName, String password, String outputFormat, int businessRuleId) {
        // Same flow as publishTerm, applied to a single business rule id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.publishBusinessRuleAs(businessRuleId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to publish the multiple business rule based on it's business rules ids
     * @param userName
     * @param password
     * @param outputFormat
     * @param businessRuleIdsJsonArray
     * @return the corresponding data based on the output format
     */
    public String publishBusinessRules(String userName, String password, String outputFormat, String businessRuleIdsJsonArray) {
        // Same flow as publishTerms. The rule ids JSON array string is passed through unparsed.
        String result = ""; 
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.publishBusinessRulesAs(businessRuleIdsJsonArray, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to publish multiple custom objects based on it's business custom object Ids
     * @param userName
     * @param password
     * @param outputFormat
     * @param customObjectIdsJsonArray
     * @return the corresponding data based on the output format
     */
    public String publishCustomObjects(String userName, String password, String outputFormat, String customObjectIdsJsonArray) {
        // Same flow as publishTerms. The custom object ids JSON array string is passed through
        // unparsed.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.publishCustomObjectsAs(customObjectIdsJsonArray, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to publish the a custom object based on it's id
     * @param userName
     * @param password
     * @param outputFormat
     * @param customObjectId
     * @return the corresponding data based on the output format
     */
    public String publishCustomObject(String userName, String password, String outputFormat, int customObjectId) {
        // Same flow as publishTerm, applied to a single custom object id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.publishCustomObjectAs(customObjectId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }
    
    /**
     * Auth Service method to create catalog
     * @param userName
     * @param password
     * @param outputFormat
     * @param catalogJson
     * @return the corresponding data based on the output format
     */
    public String createCatalog(String userName, String password, String outputFormat, String catalogJson) {
        // Same authenticate, register, call, unregister flow. The catalog JSON string goes to the
        // util unchanged.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.createCatalogAs(catalogJson, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service method to update catalog
     * @param userName
     * @param password
     * @param outputFormat
     * @param catalogJson
     * @return the corresponding data based on the output format
     */
    public String updateCatalog(String userName, String password, String outputFormat, String catalogJson) {
        // Same flow as createCatalog, calling the util's update operation instead.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.updateCatalogAs(catalogJson, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service method to delete catalog
     * @param userName
     * @param password
     * @param outputFormat
     * @param catalogId
     * @return the corresponding data based on the output format
     */
    public String deleteCatalog(String userName, String password, String outputFormat, int catalogId) {
        // Same flow, deleting the catalog by its id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.deleteCatalogAs(catalogId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get a catalog by it's Id
     * @param userName
     * @param password
     * @param outputFormat
     * @param catalogId
     * @return the corresponding data based on the output format
     */
    public String getCatalog(String userName, String password, String outputFormat, int catalogId) {
        // Same flow, reading one catalog by its id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getCatalogAs(catalogId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get a catalog by it's name
     * @param userName
     * @param password
     * @param outputFormat
     * @param objectType
     * @param name
     * @param parentCatalogId
     * @return the corresponding data based on the output format
     */
    public String getCatalogByName(String userName, String password, String outputFormat, String objectType, String name, int parentCatalogId) {
        // Same flow. Note that the util receives parentCatalogId before name, which differs from
        // the order of this method's parameters.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                // The argument order here is objectType, parentCatalogId, name, outputFormat and
                // must match the util's overload.
                result = bgmutil.getCatalogAs(objectType, parentCatalogId, name, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get a catalog id by it's path
     * @param userName
     * @param password
     * @param outputFormat
     * @param objectType
     * @param path
     * @return the corresponding data based on the output format
     */
    public String getCatalogId(String userName, String password, String outputFormat, String objectType, String path) {
        // Same flow, resolving a catalog id from objectType and path.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getCatalogIdAs(objectType, path, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get a multiple catalog by it's catlaog Ids
     * @param userName
     * @param password
     * @param outputFormat
     * @param catalogIds
     * @return the corresponding data based on the output format
     */
    public String getCatalogs(String userName, String password, String outputFormat, String catalogIds) {
        // Same flow. The catalogIds string is passed through unparsed.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getCatalogsAs(catalogIds, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }
    
    /**
     * Auth Service Method to get a multiple catalog by parent catalog Id
     * @param userName
     * @param password
     * @param outputFormat
     * @param parentCatalogId
     * @return the corresponding data based on the output format
     */
    public String getCatalogsByParentCatalogId(String userName, String password, String outputFormat, int parentCatalogId) {
        // Same flow. This calls the int overload of getCatalogsAs, which is chosen by the parent
        // catalog id argument.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getCatalogsAs(parentCatalogId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get path of a catalog by it's catalog id
     * @param userName
     * @param password
     * @param outputFormat
     * @param objectType
     * @param catalogId
     * @return the corresponding data based on the output format
     */
    public String getCatalogPath(String userName, String password, String outputFormat, String objectType, int catalogId) {
        // Same flow, returning the path of the catalog with the given id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getCatalogPathAs(objectType, catalogId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method for importing the a catalog by object type and catalog Id
     * @param userName
     * @param password
     * @param outputFormat
     * @param objectType
     * @param catalogId
     * @param catalogImportHelper
     * @return the corresponding data based on the output format
     */
    public String importCatalog(String userName, String password, String outputFormat, String objectType, int catalogId, String catalogImportHelper) {
        // Same flow. The catalogImportHelper string is passed to the util unchanged.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.importCatalogAs(objectType, catalogId, catalogImportHelper, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method for importing the a catalog by name in a catalog path
     * @param userName
     * @param password
     * @param outputFormat
     * @param objectType
     * @param path
     * @param catalogName
     * @param catalogImportHelper
     * @return the corresponding data based on the output format
     */
    public String importCatalogIn(String userName, String password, String outputFormat, String objectType, String path, String catalogName, String catalogImportHelper) {
        // Same flow as importCatalog, but it selects the util overload that takes a path and
        // catalog name instead of a catalog id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.importCatalogAs(objectType, path, catalogName, catalogImportHelper, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to create Asset
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetTypeJson
     * @return the corresponding data based on the output format
     */
    public String createAssetType(String userName, String password, String outputFormat, String assetTypeJson) {
        // Same flow. The asset type JSON string goes to the util unchanged.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.createAssetTypeAs(assetTypeJson, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to update Asset
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetTypeJson
     * @return the corresponding data based on the output format
     */
    public String updateAssetType(String userName, String password, String outputFormat, String assetTypeJson) {
        // Same flow as createAssetType, calling the util's update operation instead.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.updateAssetTypeAs(assetTypeJson, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to delete Asset
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetId
     * @return the corresponding data based on the output format
     */
    public String deleteAssetType(String userName, String password, String outputFormat, int assetId) {
        // Same flow, deleting the asset type with the given id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.deleteAssetTypeAs(assetId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get a Asset by it's Asset Id
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetId
     * @return the corresponding data based on the output format
     */
    public String getAssetType(String userName, String password, String outputFormat, int assetId) {
        // Same flow, reading the asset type with the given id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getAssetTypeAs(assetId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get Asset by it's name
     * @param userName
     * @param password
     * @param outputFormat
     * @param name
     * @return the corresponding data based on the output format
     */
    public String getAssetTypeByName(String userName, String password, String outputFormat, String name) {
        // Same flow, reading an asset type by its name.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getAssetTypeByNameAs(name, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get multiple Asset by it's assets Ids
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetIds
     * @return the corresponding data based on the output format
     */
    public String getAssetTypes(String userName, String password, String outputFormat, String assetIds) {
        // Same flow. The assetIds string is passed through unparsed.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getAssetTypesAs(assetIds, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }
    
    /**
     * Auth Service method to get a multiple Asset by it's asset names
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetTypeNames
     * @return the corresponding data based on the output format
     */
    public String getAssetTypesByNames(String userName, String password, String outputFormat, String assetTypeNames) {
        // Same flow. The assetTypeNames string is passed through unparsed.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getAssetTypesByNamesAs(assetTypeNames, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to create an Object
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param businessObject
     * @return the corresponding data based on the output format
     */
    public String createObject(String userName, String password, String outputFormat, String nodeType, String businessObject) {
        // Same flow. The node type and the business object string go to the util unchanged.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.createObjectAs(nodeType, businessObject, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service method to create multiple Objects
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param businessObjects
     * @return the corresponding data based on the output format
     */
    public String createObjects(String userName, String password, String outputFormat, String nodeType, String businessObjects) {
        // Same flow as createObject, passing a string that holds several business objects.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.createObjectsAs(nodeType, businessObjects, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to update an Object
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param businessObject
     * @return the corresponding data based on the output format
     */
    public String updateObject(String userName, String password, String outputFormat, String nodeType, String businessObject) {
        // Same flow as createObject, calling the util's update operation instead.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.updateObjectAs(nodeType, businessObject, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get an Object by it's Object id
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param objectId
     * @return the corresponding data based on the output format
     */
    public String getObject(String userName, String password, String outputFormat, String nodeType, int objectId) {
        // Same flow, reading one object of the given node type by its id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getObjectAs(nodeType, objectId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }
    
    /**
     * Auth Service Method to update multiple Objects
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param businessObjects
     * @return the corresponding data based on the output format
     */
    public String updateObjects(String userName, String password, String outputFormat, String nodeType, String businessObjects) {
        // Same flow as updateObject, passing a string that holds several business objects.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.updateObjectsAs(nodeType, businessObjects, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get multiple Objects
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param businessObjectIds
     * @return the corresponding data based on the output format
     */
    public String getObjects(String userName, String password, String outputFormat, String nodeType, String businessObjectIds) {
        // Same flow. The businessObjectIds string is passed through unparsed.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getObjectsAs(nodeType, businessObjectIds, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get Objects by it's parent Catalog Id
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param catalogId
     * @return the corresponding data based on the output format
     */
    public String getObjectsByCatalog(String userName, String password, String outputFormat, String nodeType, int catalogId) {
        // Same flow, listing objects of the given node type under a catalog id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getObjectsByCatalogAs(nodeType, catalogId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get Objects by Asset and Catalog path
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetName
     * @param catalogPath
     * @return the corresponding data based on the output format
     */
    public String getObjectsByAsset(String userName, String password, String outputFormat, String assetName, String catalogPath) {
        // Same flow, listing objects by asset name and catalog path.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getObjectsByAssetAs(assetName, catalogPath, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get an Object id by it's name and parent catalog id
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param catalogId
     * @param businessObjectName
     * @return the corresponding data based on the output format
     */
    public String geObjectId(String userName, String password, String outputFormat, String nodeType, int catalogId, String businessObjectName) {
        // Same flow. The util receives nodeType, catalogId and businessObjectName in the same
        // order as this method's parameters.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getObjectIdAs(nodeType, catalogId, businessObjectName, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get an Object id by it's name ,Asset and Catalog path
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetName
     * @param catalogPath
     * @param businessObjectName
     * @return the corresponding data based on the output format
     */
    public String geObjectIdByAsset(String userName, String password, String outputFormat, String assetName, String catalogPath, String businessObjectName) {
        // Same flow. This delegates to the util method geObjectIdByAssetAs.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.geObjectIdByAssetAs(assetName, catalogPath, businessObjectName, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to get Object name by it's Object id
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param businessObjectId
     * @return the corresponding data based on the output format
     */
    public String getObjectName(String userName, String password, String outputFormat, String nodeType, int businessObjectId) {
        // Same flow, returning the name of the object with the given id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.getObjectNameAs(nodeType, businessObjectId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method for exporting the a catalog by it's catalog id
     * @param userName
     * @param password
     * @param outputFormat
     * @param catalogId
     * @return the corresponding data based on the output format
     */
    public String exportCatalog(String userName, String password, String outputFormat, int catalogId) {
        // Same flow, exporting the catalog with the given id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.exportCatalogAs(catalogId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method for exporting the a catalog by it's asset name and catalog path
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetName
     * @param catalogPath
     * @return the corresponding data based on the output format
     */
    public String exportCatalogByAsset(String userName, String password, String outputFormat, String assetName, String catalogPath) {
        // Same flow, exporting a catalog identified by asset name and catalog path.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.exportCatalogByAssetAs(assetName, catalogPath, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to delete an Object
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param businessObjectId
     * @return the corresponding data based on the output format
     */
    public String deleteObject(String userName, String password, String outputFormat, String nodeType, int businessObjectId) {
        // Same flow, deleting one object of the given node type by its id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.deleteObjectAs(nodeType, businessObjectId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to delete multiple Objects
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param businessObjectIds
     * @return the corresponding data based on the output format
     */
    public String deleteObjects(String userName, String password, String outputFormat, String nodeType, String businessObjectIds) {
        // Same flow. The businessObjectIds string is passed through unparsed.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.deleteObjectsAs(nodeType, businessObjectIds, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to delete Objects by it's parent Catalog Id
     * @param userName
     * @param password
     * @param outputFormat
     * @param nodeType
     * @param catalogId
     * @return the corresponding data based on the output format
     */
    public String deleteObjectsByCatalog(String userName, String password, String outputFormat, String nodeType, int catalogId) {
        // Same flow, deleting the objects of the given node type under a catalog id.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.deleteObjectsByCatalogAs(nodeType, catalogId, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Auth Service Method to delete Objects by Asset and Catalog path
     * @param userName
     * @param password
     * @param outputFormat
     * @param assetName
     * @param catalogPath
     * @return the corresponding data based on the output format
     */
    public String deleteObjectsByAsset(String userName, String password, String outputFormat, String assetName, String catalogPath) {
        // Same flow, deleting the objects found by asset name and catalog path.
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                BusinessGlossaryUtil bgmutil = createBusinessGlossoryUtil(userName);

                result = bgmutil.deleteObjectsByAssetAs(assetName, catalogPath, outputFormat);

                destroyBusinessGlossoryUtil(bgmutil);
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }
}
