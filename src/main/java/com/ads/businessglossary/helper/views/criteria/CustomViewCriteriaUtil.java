/*
 * Supplies the criteria types offered when building a view: a general list chosen by object type,
 * and a mapping from a custom field's control type to the criteria class that filters it. The
 * class names are the same simple names ViewBaseCriteria registers.
 */
package com.ads.businessglossary.helper.views.criteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomViewCriteriaUtil {
    /**
     * Built with double-brace initialisation, which creates an anonymous ArrayList subclass; the
     * serialVersionUID belongs to that subclass.
     */
    private static final List<CriteriaType> generalCriteriaTypes = new ArrayList<CriteriaType>() {
        private static final long serialVersionUID = 1L;

        {
            add(new CriteriaType("Name", "NameCriteria"));
            add(new CriteriaType("Description", "DescriptionCriteria"));
            add(new CriteriaType("Definition", "DefinitionCriteria"));
            add(new CriteriaType("Workflow Status", "WorkflowStatusCriteria"));
            add(new CriteriaType("Catalog Name", "CatalogCriteria"));
            add(new CriteriaType("Catalog Hierarchy", "CatalogHierarchyCriteria"));
            add(new CriteriaType("Tags", "TagsCriteria"));
        }
    };
    /**
     * The list above without the Definition entry.
     */
    private static final List<CriteriaType> generalCriteriaTypesForCustom = new ArrayList<CriteriaType>() {
        private static final long serialVersionUID = 1L;

        {
            add(new CriteriaType("Name", "NameCriteria"));
            add(new CriteriaType("Description", "DescriptionCriteria"));
            add(new CriteriaType("Workflow Status", "WorkflowStatusCriteria"));
            add(new CriteriaType("Catalog Name", "CatalogCriteria"));
            add(new CriteriaType("Catalog Hierarchy", "CatalogHierarchyCriteria"));
            add(new CriteriaType("Tags", "TagsCriteria"));
        }
    };
    /**
     * Several control types share one criteria class, for example "Combo Box", "List" and "Radio"
     * all map to CustomListCriteria.
     */
    private static final Map<String, String> customCriteriaTypes = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("Rich Editor", "CustomRichTextCriteria");
            put("Label", "CustomTextCriteria");
            put("Text Box", "CustomTextCriteria");
            put("Color Picker", "CustomTextCriteria");
            put("Combo Box", "CustomListCriteria");
            put("List", "CustomListCriteria");
            put("Radio", "CustomListCriteria");
            put("Check Box", "CustomBooleanCriteria");
            put("Boolean", "CustomBooleanCriteria");
            put("Number", "CustomNumberCriteria");
            put("Date Picker", "CustomDateCriteria");
        }
    };

    /**
     * Only BGM_TERM, BGM_POLICY and BGM_RULE get the list that includes Definition, and any other
     * name gets the shorter one. A fresh copy is returned, so callers may modify it; a null name
     * throws NullPointerException from the string switch.
     */
    public static List<CriteriaType> getGeneralCriteriaTypes(String objectTypeName) {
        switch (objectTypeName) {
        case "BGM_TERM":
        case "BGM_POLICY":
        case "BGM_RULE":
            return new ArrayList<CriteriaType>(generalCriteriaTypes);
        default:
            return new ArrayList<CriteriaType>(generalCriteriaTypesForCustom);
        }
    }

    /**
     * Unknown or null control types fall back to text filtering, for example "Slider" yields
     * "CustomTextCriteria".
     */
    public static String getCustomCriteriaType(String rawType) {
        return customCriteriaTypes.getOrDefault(rawType, "CustomTextCriteria");
    }
}
