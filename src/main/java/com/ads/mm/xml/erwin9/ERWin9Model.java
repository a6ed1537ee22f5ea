/*
 * Decides, once per model type, how names, data types and column order lists are read from parsed
 * ERwin property objects. The constructor stores one lambda per concern, and the getters simply
 * apply them. Callers therefore stay independent of whether the model is logical, physical or DDL.
 * Data type lookups fall back to the attribute's parent domain held in DomainGroups.
 */
package com.ads.mm.xml.erwin9;

import com.ads.mm.db.util.DBHelper;

import java.util.ArrayList;
import java.util.function.Function;

public class ERWin9Model {

	private DBHelper.ModelType modelType;

	private Function<EntityProps, String> funcTableName;
	private Function<SynonymProps, String> funcSynonymName;
	private Function<ViewProps, String> funcViewName;
	private Function<SchemaProps, String> funcSchemaName;
	private Function<BaseProps, String> funcAttributeName;
	private Function<BaseProps, String> funcAttributeDataType;

	private Function<EntityProps, ArrayList<? extends BaseOrderRef>> funcColumnOrderList;
	private Function<ViewProps, ArrayList<? extends BaseOrderRef>> funcViewColumnOrderList;

	public ERWin9Model(DBHelper.ModelType modelType) {
		this.modelType = modelType;

		// LOGICAL reads user formatted names and logical data types, with attribute order for
		// entities and child relationship refs for views. PHYSICAL and DDL read physical names and
		// types and share the view column order. They differ only in entity column order:
		// ColumnsOrderRefArray versus PhysicalColumnsOrderRefArray. Each order function returns
		// null when the array element was absent.
		switch(modelType){
		case LOGICAL:
			funcSchemaName = x -> x.getUserFormattedName();
			funcTableName = x -> x.getUserFormattedName();
			funcSynonymName = x -> x.getUserFormattedName();
			funcViewName = x -> x.getUserFormattedName();
			funcAttributeDataType = x -> x.getLogicalDataType();
			funcAttributeName = x -> x.getUserFormattedName();

			funcColumnOrderList = x -> {
				AttributesOrderRefArray aora = x.getAttributesOrderRefArray();
				return aora != null ? aora.getAttributesOrderRefs() : null;
			};

			funcViewColumnOrderList = x -> {
				ChildRelationshipsRefArray crra = x.getChildRelationshipsRefArray();
				return crra != null ? crra.getChildRelationshipsRef() : null;
			};
			break;
		case PHYSICAL:
			funcSchemaName = x -> x.getUserFormattedPhysicalName();
			funcTableName = x -> x.getUserFormattedPhysicalName();
			funcSynonymName = x -> x.getUserFormattedPhysicalName();
			funcViewName = x -> x.getUserFormattedPhysicalName();
			funcAttributeDataType = x -> x.getPhysicalDataType();
			funcAttributeName = x -> x.getUserFormattedPhysicalName();

			funcColumnOrderList = x -> {
				ColumnsOrderRefArray cora = x.getColumnsOrderRefArray();
				return cora != null ? cora.getColumnsOrderRefs() : null;
			};

			funcViewColumnOrderList = x -> {
				ViewPhysicalColumnsOrderRefArray vpcora = x.getViewPhysicalColumnsOrderRefArray();
				return vpcora != null ? vpcora.getPhysicalColumnsOrderRefs() : null;
			};
			break;
		case DDL:
			funcSchemaName = x -> x.getUserFormattedPhysicalName();
			funcTableName = x -> x.getUserFormattedPhysicalName();
			funcSynonymName = x -> x.getUserFormattedPhysicalName();
			funcViewName = x -> x.getUserFormattedPhysicalName();
			funcAttributeDataType = x -> x.getPhysicalDataType();
			funcAttributeName = x -> x.getUserFormattedPhysicalName();

			funcColumnOrderList = x -> {
				PhysicalColumnsOrderRefArray pcora = x.getPhysicalColumnsOrderRefArray();
				return pcora != null ? pcora.getPhysicalColumnsOrderRefs() : null;
			};
			funcViewColumnOrderList = x -> {
				ViewPhysicalColumnsOrderRefArray vpcora = x.getViewPhysicalColumnsOrderRefArray();
				return vpcora != null ? vpcora.getPhysicalColumnsOrderRefs() : null;
			};
			break;
		}
	}

	public String getSchemaName(SchemaProps schemaProps) {
		// A missing schema yields an empty string rather than null, unlike the other name getters,
		// which pass their argument straight to the function.
		return schemaProps == null ? "" : funcSchemaName.apply(schemaProps);
	}

	public String getTableName(EntityProps entityProps) {
		return funcTableName.apply(entityProps);
	}

	public String getViewName(ViewProps viewProps) {
		return funcViewName.apply(viewProps);
	}

	public String getSynonymName(SynonymProps synonymProps) {
		return funcSynonymName.apply(synonymProps);
	}

	public String getAttributeName(BaseProps attributeProps) {
		return funcAttributeName.apply(attributeProps);
	}

	public String getAttributeDataType(DomainGroups domainGroups, BaseProps attributeProps) {
		String dataType = this.funcAttributeDataType.apply(attributeProps);
		// Blank counts as missing, so null, an empty string or only spaces all trigger the domain
		// fallback. For example, a PHYSICAL attribute with an empty Physical_Data_Type and
		// parentDomainRef D1 returns the physical data type of the domain whose Long_Id is D1. If
		// no domain matches, the original blank value is returned.
		if (dataType == null || dataType.trim().length() == 0) {
			if (attributeProps.getParentDomainRef() != null) {
				Domain domain = domainGroups.findDomain(attributeProps.getParentDomainRef());
				if (domain != null) {
					// findDomain only returns domains with non-null props, so the function never
					// receives null here.
					dataType = this.funcAttributeDataType.apply(domain.getDomainProps());
				}
			}
		}
		return dataType;
	}

	public ArrayList<? extends BaseOrderRef> getColumnOrderList(EntityProps entityProps) {
		return this.funcColumnOrderList.apply(entityProps);
	}

	public ArrayList<? extends BaseOrderRef> getViewColumnOrderList(ViewProps viewProps) {
		return this.funcViewColumnOrderList.apply(viewProps);
	}

	public DBHelper.ModelType getModelType() {
		return modelType;
	}

	/**
	 * Only the stored type changes; the functions picked in the constructor stay as they were.
	 */
	public void setModelType(DBHelper.ModelType modelType) {
		this.modelType = modelType;
	}
}
