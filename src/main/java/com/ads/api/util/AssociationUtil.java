/*
 * Creates, updates, deletes and fetches associations on behalf of the user behind this instance's
 * access token. Every method builds a new AssociationUtilHelper bound to this instance and returns
 * its result, so no helper state carries between calls. The methods come in two groups: ones that
 * take Association objects or numeric ids and return RequestStatus or Association values, and the
 * ones ending in As, which take their input as strings plus an output format and return a string.
 */
package com.ads.api.util;

import com.ads.api.beans.bgm.Association;
import com.ads.api.util.helper.AssociationUtilHelper;
import com.brivonix.util.RequestStatus;

import java.util.List;

public class AssociationUtil extends BaseUtil {

    /**
     * The token type is inferred from the token by BaseUtil; the two-argument form takes an
     * explicit type name.
     */
    public AssociationUtil(String token) {

        super(token);
    }

    public AssociationUtil(String tokenType, String token) {
        super(tokenType, token);

    }

    public RequestStatus createAssociation(Association association) {
        return new AssociationUtilHelper(this).createAssociation(association);
    }

    public RequestStatus createAssociations(List<Association> associations) {
        return new AssociationUtilHelper(this).createAssociations(associations);
    }

    public RequestStatus updateAssociation(Association association) {
        return new AssociationUtilHelper(this).updateAssociation(association);
    }

    /**
     * Unlike the single-object update, this variant and the getters below declare throws
     * Exception, so callers must handle whatever the helper raises.
     */
    public RequestStatus updateAssociations(List<Association> associations) throws Exception {
        return new AssociationUtilHelper(this).updateAssociations(associations);
    }

    public RequestStatus deleteAssociation(int associationId) {
        return new AssociationUtilHelper(this).deleteAssociation(associationId);
    }

    public RequestStatus deleteAssociations(List<Integer> associationIds) {
        return new AssociationUtilHelper(this).deleteAssociations(associationIds);
    }

    /**
     * Selects associations by the object and object type they belong to rather than by association
     * id.
     */
    public RequestStatus deleteAssociations(int objectId, int objectTypeId) {
        return new AssociationUtilHelper(this).deleteAssociations(objectId, objectTypeId);
    }

    public Association getAssociation(int associationId) throws Exception {
        return new AssociationUtilHelper(this).getAssociation(associationId);
    }

    public List<Association> getAssociations(List<Integer> associationIds) throws Exception {
        return new AssociationUtilHelper(this).getAssociations(associationIds);
    }

    public List<Association> getAssociations(int objectId, int objectTypeId) throws Exception {
        return new AssociationUtilHelper(this).getAssociations(objectId, objectTypeId);
    }

    /**
     * The As methods pass the string input and outputFormat through unchanged, and the returned
     * string comes from the helper.
     */
    public String createAssociationAs(String association, String outputFormat) {
        return new AssociationUtilHelper(this).createAssociationAs(association, outputFormat);
    }

    public String createAssociationsAs(String associations, String outputFormat) {
        return new AssociationUtilHelper(this).createAssociationsAs(associations, outputFormat);
    }

    public String updateAssociationAs(String association, String outputFormat) {
        return new AssociationUtilHelper(this).updateAssociationAs(association, outputFormat);
    }

    public String updateAssociationsAs(String associations, String outputFormat) {
        return new AssociationUtilHelper(this).updateAssociationsAs(associations, outputFormat);
    }

    public String deleteAssociationAs(int associationId, String outputFormat) {
        return new AssociationUtilHelper(this).deleteAssociationAs(associationId, outputFormat);
    }

    /**
     * Ids arrive here as one string, whereas deleteAssociations takes a List of Integer.
     */
    public String deleteAssociationsAs(String associationIds, String outputFormat) {
        return new AssociationUtilHelper(this).deleteAssociationsAs(associationIds, outputFormat);
    }

    public String deleteAssociationsByObjectTypeAs(int objectId, int objectTypeId, String outputFormat) {
        return new AssociationUtilHelper(this).deleteAssociationsByObjectTypeAs(objectId, objectTypeId, outputFormat);
    }

    public String getAssociationAs(int associationId, String outputFormat) {
        return new AssociationUtilHelper(this).getAssociationAs(associationId, outputFormat);
    }

    public String getAssociationsAs(String associationIds, String outputFormat) {
        return new AssociationUtilHelper(this).getAssociationsAs(associationIds, outputFormat);
    }

    public String getAssociationsByObjectTypeAs(int objectId, int objectTypeId, String outputFormat) {
        return new AssociationUtilHelper(this).getAssociationsByObjectTypeAs(objectId, objectTypeId, outputFormat);
    }

}
