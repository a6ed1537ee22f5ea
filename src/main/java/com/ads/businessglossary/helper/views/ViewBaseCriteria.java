/*
 * Models view filter criteria as a tree whose nodes convert to and from Gson JSON objects. A
 * static registry maps each criteria class's simple name to the class. toJsonObject writes that
 * name as "type" and recurses into the children. createFromRaw rebuilds the tree by parsing the
 * children first and then reflectively calling the static createFromRaw(Object) of the class
 * registered under the type. Composite nodes keep their operands in the shared children list,
 * while leaf nodes are built from their own JSON object; traversal is handed to a Visitor through
 * accept.
 */
package com.ads.businessglossary.helper.views;

import com.ads.businessglossary.helper.views.criteria.binaries.AndCriteria;
import com.ads.businessglossary.helper.views.criteria.binaries.OrCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomBooleanCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomDateCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomListCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomNumberCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomRichTextCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomTextCriteria;
import com.ads.businessglossary.helper.views.criteria.unaries.NegationCriteria;
import com.ads.businessglossary.helper.views.criteria.values.ObjectTypeCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.CatalogCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.CatalogHierarchyCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.StewardCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.WorkflowStatusCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DefinitionCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DescriptionCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DynamicRolesCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.NameCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIClassCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIDescriptionCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIFlagCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.TagsCriteria;
import com.ads.businessglossary.helper.views.visitor.Visitor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ViewBaseCriteria implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String CUSTOM_NAME_PROPERTY = "name";
    /**
     * Keyed by Class.getSimpleName(), the same string getType writes as "type", so serialized
     * nodes resolve back to their class; registering a second class with the same simple name
     * replaces the first.
     */
    private static Map<String, Class<?>> mapCriteriaNameToCriteria = new HashMap<>();

    static {
        registerCriteria(AndCriteria.class);
        registerCriteria(OrCriteria.class);
        registerCriteria(NegationCriteria.class);
        registerCriteria(DynamicRolesCriteria.class);
        registerCriteria(NameCriteria.class);
        registerCriteria(DefinitionCriteria.class);
        registerCriteria(DescriptionCriteria.class);
        registerCriteria(StewardCriteria.class);
        registerCriteria(CatalogCriteria.class);
        registerCriteria(CatalogHierarchyCriteria.class);
        registerCriteria(SDIFlagCriteria.class);
        registerCriteria(SDIClassCriteria.class);
        registerCriteria(SDIDescriptionCriteria.class);
        registerCriteria(TagsCriteria.class);
        registerCriteria(CustomTextCriteria.class);
        registerCriteria(CustomRichTextCriteria.class);
        registerCriteria(CustomBooleanCriteria.class);
        registerCriteria(CustomNumberCriteria.class);
        registerCriteria(CustomDateCriteria.class);
        registerCriteria(CustomListCriteria.class);
        registerCriteria(WorkflowStatusCriteria.class);
        registerCriteria(ObjectTypeCriteria.class);
    }

    public static void registerCriteria(final Class<?> criteria) {
        mapCriteriaNameToCriteria.put(criteria.getSimpleName(), criteria);
    }

    /**
     * Returns null for an unregistered name, which createCriteriaFromRaw turns into an exception.
     */
    public static Class<?> lookupCriteria(final String name) {
        return mapCriteriaNameToCriteria.get(name);
    }

    /**
     * The no-argument constructor leaves this null, so addChild, addChildren and removeChild need
     * setChildren or the list constructor to have run first; the list is stored by reference.
     */
    private List<ViewBaseCriteria> children;

    public ViewBaseCriteria() {
    }

    public ViewBaseCriteria(final List<ViewBaseCriteria> children) {
        this.children = children;
    }

    protected void setChildren(final List<ViewBaseCriteria> children) {
        this.children = children;
    }

    protected void addChildren(final List<ViewBaseCriteria> children) {
        this.children.addAll(children);
    }

    protected void addChild(final ViewBaseCriteria child) {
        children.add(child);
    }

    protected void removeChild(final ViewBaseCriteria child) {
        children.remove(child);
    }

    public List<ViewBaseCriteria> getChildren() {
        return children;
    }

    /**
     * Passes the visitor itself as the first argument of visit, with this node as the second.
     */
    public void accept(final Visitor visitor) {
        visitor.visit(visitor, this);
    }

    /**
     * The runtime subclass's simple name, for example "NameCriteria", which is also its registry
     * key.
     */
    public String getType() {
        var className = getClass().getSimpleName();
        return className;
    }

    /**
     * Reads the "name" property of a custom-field criteria object as a string; an object without
     * it is rejected with UnsupportedOperationException.
     */
    public static String getCustomFieldName(JsonObject customObj) {
        if (!customObj.has(CUSTOM_NAME_PROPERTY)) {
            throw new UnsupportedOperationException("Criteria type not recognised");
        }
        return customObj.get(CUSTOM_NAME_PROPERTY).getAsString();
    }

    /**
     * Children are serialized recursively into a "children" array, which is omitted for a null or
     * empty list, so a leaf becomes just its "type" plus whatever subclasses add.
     */
    public JsonObject toJsonObject() {
        var raw = new JsonObject();
        raw.addProperty("type", getType());
        if (getChildren() != null && !getChildren().isEmpty()) {
            var rawChildren = new JsonArray();

            for (var child : getChildren()) {
                rawChildren.add(child.toJsonObject());
            }
            if (rawChildren.size() > 0) {
                raw.add("children", rawChildren);
            }
        }
        return raw;
    }

    /**
     * Example:
     * {"type":"AndCriteria","children":[{"type":"NameCriteria",...},{"type":"TagsCriteria",...}]}
     * parses both children into a two-element list, then calls AndCriteria.createFromRaw with that
     * list; a childless node typed "x_roleGroupsCriteria" is passed as its own JsonObject to
     * DynamicRolesCriteria.createFromRaw. A missing "type" property fails with
     * NullPointerException.
     */
    public static ViewBaseCriteria createFromRaw(final Object obj) {

        // The argument must be a JsonObject; anything else fails the cast with ClassCastException.
        var rawCriteria = (JsonObject) obj;
        List<ViewBaseCriteria> rawChildrenCriteria = new ArrayList<>();

        // Children are parsed depth-first before their parent, so a composite's factory receives
        // finished criteria objects.
        if (rawCriteria.has("children")) {
            var rawChildCriteria = rawCriteria.get("children").getAsJsonArray();

            for (int i = 0; i < rawChildCriteria.size(); i++) {

                var value = rawChildCriteria.get(i).getAsJsonObject();
                rawChildrenCriteria.add(ViewBaseCriteria.createFromRaw(value));
            }
        }

        // Composite criteria are built from their parsed children; role group types all map to DynamicRolesCriteria
        var criteria = ViewBaseCriteria.createCriteriaFromRaw(rawCriteria.has("children") ? rawChildrenCriteria
                : rawCriteria,
                rawCriteria.get("type").getAsString().contains("_roleGroupsCriteria") ? "DynamicRolesCriteria"
                        : rawCriteria.get("type").getAsString());
        return criteria;
    }

    private static ViewBaseCriteria createCriteriaFromRaw(final Object rawCriteria, final String criteriaType) {

        // Each registered class must expose a public static createFromRaw(Object); it is invoked
        // with a null receiver.
        var criteriaBuilder = lookupCriteria(criteriaType);

        if (criteriaBuilder != null) {
            try {
                var createFromRawMethod = criteriaBuilder.getMethod("createFromRaw", Object.class);
                return (ViewBaseCriteria) createFromRawMethod.invoke(null, rawCriteria);
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                // Any reflection failure, including an exception thrown inside the target factory,
                // is rethrown as NoSuchMethodError without the original cause.
                throw new NoSuchMethodError("Unable to access given method");
            }
        }

        // Reached only when the type is not in the registry.
        throw new UnsupportedOperationException("Criteria type not recognised");
    }
}
