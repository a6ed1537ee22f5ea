/*
 * Registers six custom Power BI asset types in the business glossary and links reports to datasets
 * and pages, skipping anything already present. The three types that associationRelationships
 * resolves by ID (report, dataset and page) are among those addBusinessAssets creates. Existence
 * checks and ID lookups go through the glossaryUtil field, while creation uses the
 * BusinessGlossaryUtil held by the passed PowerBI_Bean.
 */
package com.quarazo.cfx.connectors.pbi.eon.bgm.util;

import com.quarazo.cfx.connectors.pbi.eon.bgm.helper.PowerBI_AssetConstantUtil;
import com.quarazo.cfx.connectors.pbi.eon.bgm.v5.PowerBI_Bean;

public class PBI_CreateCutsomBG {

	/**
	 * One helper per instance, used for every existence check and type-ID lookup in both methods;
	 * it is a different object from the utility taken from the bean.
	 */
	PBI_BusinessGlossaryUtil glossaryUtil = new PBI_BusinessGlossaryUtil();

	/**
	 * Adding PBI Custom Objects to Business Glossary Manager
	 * 
	 * @param pi_Bean
	 */
	public void addBusinessAssets(PowerBI_Bean pi_Bean) {

		// Each type is created only when this check returns false, so calling addBusinessAssets
		// again leaves existing types untouched.
		if (glossaryUtil.isCustomTypeExists(PowerBI_AssetConstantUtil.REPORT) == false) {
			// Arguments are the bean's glossary utility, the type constant given twice, an empty
			// string and the type's colour code; the other five blocks follow the same pattern.
			glossaryUtil.createBusinessAsset(pi_Bean.getBusinessGlossaryUtil(), PowerBI_AssetConstantUtil.REPORT,
					PowerBI_AssetConstantUtil.REPORT, "", PowerBI_AssetConstantUtil.REPORT_COLORCODE);
		}

		if (glossaryUtil.isCustomTypeExists(PowerBI_AssetConstantUtil.MEASURES) == false) {
			glossaryUtil.createBusinessAsset(pi_Bean.getBusinessGlossaryUtil(), PowerBI_AssetConstantUtil.MEASURES,
					PowerBI_AssetConstantUtil.MEASURES, "", PowerBI_AssetConstantUtil.MEASURES_COLORCODE);
		}

		if (glossaryUtil.isCustomTypeExists(PowerBI_AssetConstantUtil.PAGE) == false) {
			glossaryUtil.createBusinessAsset(pi_Bean.getBusinessGlossaryUtil(), PowerBI_AssetConstantUtil.PAGE,
					PowerBI_AssetConstantUtil.PAGE, "", PowerBI_AssetConstantUtil.PAGE_COLORCODE);
		}

		if (glossaryUtil.isCustomTypeExists(PowerBI_AssetConstantUtil.CALCULATED_COLUMNS) == false) {
			glossaryUtil.createBusinessAsset(pi_Bean.getBusinessGlossaryUtil(),
					PowerBI_AssetConstantUtil.CALCULATED_COLUMNS, PowerBI_AssetConstantUtil.CALCULATED_COLUMNS, "",
					PowerBI_AssetConstantUtil.CALCULATED_COLUMN_COLORCODE);
		}

		if (glossaryUtil.isCustomTypeExists(PowerBI_AssetConstantUtil.DATASET) == false) {
			glossaryUtil.createBusinessAsset(pi_Bean.getBusinessGlossaryUtil(), PowerBI_AssetConstantUtil.DATASET,
					PowerBI_AssetConstantUtil.DATASET, "", PowerBI_AssetConstantUtil.DATASET_COLORCODE);
		}

		if (glossaryUtil.isCustomTypeExists(PowerBI_AssetConstantUtil.LOGICAL_TABLE) == false) {
			glossaryUtil.createBusinessAsset(pi_Bean.getBusinessGlossaryUtil(),
					PowerBI_AssetConstantUtil.LOGICAL_TABLE, PowerBI_AssetConstantUtil.LOGICAL_TABLE, "",
					PowerBI_AssetConstantUtil.LOGICAL_TABLE_COLORCODE);
		}
	}

	/**
	 * Adding Association Relationship
	 * 
	 * @param pi_Bean
	 */
	public void associationRelationships(PowerBI_Bean pi_Bean) {

		int fromObjectID = glossaryUtil.getObjectTypeID(PowerBI_AssetConstantUtil.REPORT);
		int toObjectID = glossaryUtil.getObjectTypeID(PowerBI_AssetConstantUtil.DATASET);

		// The check works on the two resolved IDs, but the add call passes the type names, with
		// report as source and dataset as target.
		if (glossaryUtil.isAssociationRelationshipExist(fromObjectID, toObjectID) == false) {
			glossaryUtil.addAssociationRelationship(PowerBI_AssetConstantUtil.REPORT, PowerBI_AssetConstantUtil.DATASET);
		}

		// The same two variables are reused for the second pair, report to page, which is checked
		// and added the same way.
		fromObjectID = glossaryUtil.getObjectTypeID(PowerBI_AssetConstantUtil.REPORT);
		toObjectID = glossaryUtil.getObjectTypeID(PowerBI_AssetConstantUtil.PAGE);

		if (glossaryUtil.isAssociationRelationshipExist(fromObjectID, toObjectID) == false) {
			glossaryUtil.addAssociationRelationship(PowerBI_AssetConstantUtil.REPORT, PowerBI_AssetConstantUtil.PAGE);
		}
	}
}
