package com.ads.api.util.helper;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.brivonix.util.RequestStatus;

public class BusinessGlossaryUtilHelper {

    // Maps the business object's asset type catalog id to a glossary node type
    // and then hands the object off for creation.
    public RequestStatus createBusinessObject(BusinessObject businessObject) {
        // Concatenating with "" turns the catalog type id into a String so it can be compared with
        // equals against the AMMObjectTypes constants; a null id becomes "null" and ends up as
        // BGM_CUSTOM.
        String objectCatalogTypeId = businessObject.getAssetType().getCatalogTypeId() + "";

        Node.NodeType nodeType = null;
        if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_TERM;
        } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_POLICY;
        } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_RULE;
        } else {
            nodeType = Node.NodeType.BGM_CUSTOM;
        }

        return createBusinessObject(nodeType, businessObject);
    }
}
