/*
 * Reads names and data types from erwin XMLBeans property documents. The model type fixed at
 * construction decides whether logical or physical values are used. The constructor stores one
 * extractor function for each kind of lookup, and each public getter just applies its function, so
 * callers never branch on the model type. Every extractor passes its value through getStringValue,
 * which turns a missing value into an empty string.
 */
package com.ads.mm.xml.erwin;

import com.ads.mm.db.util.DBHelper;
import com.ca.erwin.data.AttributePropsDocument;
import com.ca.erwin.data.EntityPropsDocument;
import com.ca.erwin.data.SynonymPropsDocument;
import com.ca.erwin.data.ViewPropsDocument;

import java.util.function.Function;

import org.apache.xmlbeans.impl.values.XmlAnySimpleTypeImpl;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ERWinModel {

    private DBHelper.ModelType modelType;
    /**
     * The extractor functions are set only in the constructor and never reassigned.
     */
    private Function<EntityPropsDocument.EntityProps, String> funcTableName;
    private Function<AttributePropsDocument.AttributeProps, String> funcAttributeName;
    private Function<AttributePropsDocument.AttributeProps, String> funcAttributeDataType;
    /**
     * This is assigned only for LOGICAL models, where it serves as the fallback for the data type.
     */
    private Function<AttributePropsDocument.AttributeProps, String> funcAttributePhysicalDataType;
    private Function<SynonymPropsDocument.SynonymProps, String> funcSynonymName;
    private Function<ViewPropsDocument.ViewProps, String> funcViewName;

    public ERWinModel(DBHelper.ModelType modelType) {
        this.modelType = modelType;
        // A null modelType makes this switch throw NullPointerException. A constant other than
        // LOGICAL or PHYSICAL leaves every function null.
        switch (modelType) {
            case LOGICAL:
                funcTableName = (x) -> getStringValue(x.getUserFormattedName());
                funcAttributeName = (x) -> getStringValue(x.getUserFormattedName());
                funcSynonymName = (x) -> getStringValue(x.getUserFormattedName());
                funcViewName = (x) -> getStringValue(x.getUserFormattedName());
                funcAttributeDataType = (x) -> getStringValue(x.getDatatype());
                funcAttributePhysicalDataType = (x) -> getStringValue(x.getPhysicalDataType());
                break;
            // PHYSICAL models read the physical data type directly, so the fallback function is
            // left unset here.
            case PHYSICAL:
                funcTableName = (x) -> getStringValue(x.getUserFormattedPhysicalName());
                funcAttributeName = (x) -> getStringValue(x.getUserFormattedPhysicalName());
                funcSynonymName = (x) -> getStringValue(x.getUserFormattedPhysicalName());
                funcViewName = (x) -> getStringValue(x.getUserFormattedPhysicalName());
                funcAttributeDataType = (x) -> getStringValue(x.getPhysicalDataType());
        }
    }

    public String getTableName(EntityPropsDocument.EntityProps entityProps) {
        return funcTableName.apply(entityProps);
    }

    public String getAttributeName(AttributePropsDocument.AttributeProps attributeProps) {
        return funcAttributeName.apply(attributeProps);
    }

    public String getAttributeDataType(AttributePropsDocument.AttributeProps attributeProps) {
        String result = funcAttributeDataType.apply(attributeProps);
        // For example, a logical attribute whose Datatype is missing arrives here as an empty
        // string, and one whose Datatype is three spaces trims to empty. In both cases its
        // physical data type is returned instead. The model type test keeps PHYSICAL models away
        // from their unset fallback function.
        if ((result == null || result.trim().equals("")) && (modelType == DBHelper.ModelType.LOGICAL)) {
            result = funcAttributePhysicalDataType.apply(attributeProps);
        }
        return result;
    }

    public String getSynonymName(SynonymPropsDocument.SynonymProps synonymProps) {
        return funcSynonymName.apply(synonymProps);
    }

    public String getViewName(ViewPropsDocument.ViewProps viewProps) {
        return funcViewName.apply(viewProps);
    }

    public DBHelper.ModelType getModelType() {
        return modelType;
    }

    /**
     * Unwraps XMLBeans complex and simple values to their text. Any other object falls back to
     * toString.
     */
    private static String getStringValue(Object object) {
        if (object == null) {
            // An empty string is returned instead of null, so the blank check in
            // getAttributeDataType treats an absent value the same as an empty one.
            return "";
        }
        if (object instanceof XmlComplexContentImpl) {
            return ((XmlComplexContentImpl) object).getStringValue();
        }
        if (object instanceof XmlAnySimpleTypeImpl) {
            return ((XmlAnySimpleTypeImpl) object).getStringValue();
        }
        return object.toString();
    }

}
