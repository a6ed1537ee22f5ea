/*
 * Holds the ordered transformations of one mapping and derives flags from them.
 * fillUnionAllDependencies collects the parent table of each transformation's first input column
 * and, when more than one distinct table turns up, marks each of them as needing a union-all.
 * fillMultiCastDependencies does the same with the first output column and sets the multi-cast
 * flag. isLookupUsed and isTransformationUsed report whether any entry has non-empty lookup or
 * pseudo-code text. The constructor reads the util from the mapping, so the mapping passed in must
 * not be null.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class MMMappingTransformationMap extends ArrayList<MMMappingTransformation> {
	private static final long serialVersionUID = 1L;
	private MMMapping _mapping;
	private MMMappingUtil _mappingUtil;
	/**
	 * Construct the map and associate it with the MMMapping object
	 * 
	 * @param mapping
	 */
	public MMMappingTransformationMap(MMMapping mapping) {
		_mapping = mapping;
		// The util is kept because fillUnionAllDependencies uses it to check each source parent
		// table.
		_mappingUtil = _mapping.getMappingUtil();

	}

	public void fillUnionAllDependencies() {
		MMMappingTransformation mmmTransformation = null;
		LinkedHashSet<MMDBTable> lhsSourceTables = new LinkedHashSet<MMDBTable>();

		ArrayList<MMDBColumn> alInputColumns = null;
		MMDBColumn mmdbColumn = null;
		MMDBTable mmdbTable = null;

		Iterator<MMMappingTransformation> itr = iterator();
		while (itr.hasNext()) {
			mmmTransformation = itr.next();
			if (mmmTransformation == null) {
				continue;
			}

			alInputColumns = mmmTransformation.getInputColumns();
			// Only the first input column is examined; its parent table stands for the whole
			// transformation's source.
			if (alInputColumns == null || alInputColumns.size() <= 0) {
				continue;
			}

			mmdbColumn = alInputColumns.get(0);
			if (mmdbColumn == null || !_mappingUtil.isValidObject(mmdbColumn.getParentTable())) {
				continue;
			}
			// The linked set drops repeats. Ten transformations all reading table A give size 1
			// and set no flag, while reads from A and B give size 2 and flag both.
			lhsSourceTables.add(mmdbColumn.getParentTable());
		}

		if (lhsSourceTables.size() > 1) {
			Iterator<MMDBTable> itr1 = lhsSourceTables.iterator();
			while (itr1.hasNext()) {
				mmdbTable = itr1.next();
				if (mmdbTable == null)
					continue;
				mmdbTable.setUnionAllRequired(true);
			}
		}
	}

	
	public void fillMultiCastDependencies() {
		MMMappingTransformation mmmTransformation = null;
		LinkedHashSet<MMDBTable> lhsTargetTables = new LinkedHashSet<MMDBTable>();

		ArrayList<MMDBColumn> alOutputColumns = null;
		MMDBColumn mmdbColumn = null;
		MMDBTable mmdbTable = null;

		Iterator<MMMappingTransformation> itr = iterator();
		while (itr.hasNext()) {
			mmmTransformation = itr.next();
			if (mmmTransformation == null) {
				continue;
			}

			alOutputColumns = mmmTransformation.getOutputColumns();
			if (alOutputColumns == null || alOutputColumns.size() <= 0) {
				continue;
			}

			mmdbColumn = alOutputColumns.get(0);
			if (mmdbColumn == null) {
				continue;
			}
			// Here the parent table goes in without the validity check used for sources; null
			// entries are skipped later when flags are set.
			lhsTargetTables.add(mmdbColumn.getParentTable());
		}

		if (lhsTargetTables.size() > 1) {
			Iterator<MMDBTable> itr1 = lhsTargetTables.iterator();
			while (itr1.hasNext()) {
				mmdbTable = itr1.next();
				if (mmdbTable == null)
					continue;
				mmdbTable.setMultiCastRequired(true);
			}
		}

	}
	
  public boolean isLookupUsed() {
     
    for (MMMappingTransformation transformation : this) {
      if (transformation != null) {
          // A lookup target or a lookup condition with any text counts as use. Both getters are
          // called on every non-null entry, so they must return non-null strings.
          if (transformation.getLookupOn().length() > 0 || transformation.getTransLookupCondition().length() > 0) {
              return true;
          }
      }
    }
    return false;
  }
  public boolean isTransformationUsed() {
	     
	    for (MMMappingTransformation transformation : this) {
	      if (transformation != null) {
	          if (transformation.getPsuedoCode().length() > 0) {
	              return true;
	          }
	      }
	    }
	    return false;
	  }
	public MMMapping getMapping() {
		return _mapping;
	}

	

}
