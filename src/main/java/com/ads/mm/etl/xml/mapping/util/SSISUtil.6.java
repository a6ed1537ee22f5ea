package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMEnvironmentMap;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import java.util.ArrayList;

/**
 * Helpers that build SSIS path entries between sources, derived columns, copy columns, union-all,
 * multicast and target components, plus helpers that merge system and environment maps without
 * duplicates.
 */
public class SSISUtil {

	/**
	 * Every path* helper appends two entries to alRet: first the "startId=>endId" key, then the
	 * <path> XML element. A caller reading alRet must take them as pairs. The element's id comes
	 * from incrementUniqueCount, so each call advances the mapping's counter by one.
	 */
	private static ArrayList<String> pathSourceToDerivedColumn(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		// The key is made of the same two ids that go into startId and endId below, so the key and
		// the element always describe the same edge.
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbInCol.getParentTable().getPreservedId(41));
		// replaceInvalidCharacters with "_" is applied to the table name before it goes into the
		// name attribute.
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
				+ " description=\"Source To Dervied Column\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(41) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathSourceToUnion(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbInCol.getParentTable().getPreservedId(50));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
				+ " description=\"Source To Union All\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathSourceToMultiCast(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		// The multicast end id comes from the mapping, not from the table. All sources of one
		// mapping therefore meet at a single multicast.
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mapping.getPreservedId(5));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
				+ " description=\"Source To Multicast\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathSourceToCopyColumn(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbInCol.getParentTable().getPreservedId(70));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
				+ " description=\"Source To Copy Column\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(70) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathDerivedColumnToCopyColumn(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(42) + "=>" + mmdbInCol.getParentTable().getPreservedId(70));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
				+ " description=\"Derived Column To Copy Column\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(42) + "\" endId=\""
				+ mmdbInCol.getParentTable().getPreservedId(70) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathCopyColumnToUnion(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(71) + "=>" + mmdbInCol.getParentTable().getPreservedId(50));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Copy Column\""
				+ " description=\"Copy Coolumn To Union All\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(71) + "\" endId=\""
				+ mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathCopyColumnToMultiCast(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(71) + "=>" + mapping.getPreservedId(5));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Copy Column\""
				+ " description=\"Copy Column To Multicast\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(71)
				+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathCopyColumnToTarget(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		// The end id is taken from the output column's table, while the name and start id come
		// from the input column's table.
		alRet.add(mmdbInCol.getParentTable().getPreservedId(71) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Copy Column\""
				+ " description=\"Copy Column To Target\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(71)
				+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathUnionToTarget(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		// The union-all start id belongs to the mapping. Every table's path to a given target
		// shares the same key, so when alRet is checked for duplicates only one such path survives
		// per target.
		alRet.add(mapping.getPreservedId(1) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"Union All Output\""
				+ " description=\"Union All To Target\" startId=\"" + mapping.getPreservedId(1)
				+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathUnionToMultiCast(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		// Both ends belong to the mapping, so this key is identical for every column pair in the
		// same mapping.
		alRet.add(mapping.getPreservedId(1) + "=>" + mapping.getPreservedId(5));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"Union All Output\""
				+ " description=\"Union All To Multicast\" startId=\"" + mapping.getPreservedId(1)
				+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathDerivedColumnToTarget(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(42) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
				+ " description=\"Derived Column To Target\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(42) + "\" endId=\""
				+ mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathDerivedColumnToUnion(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(42) + "=>" + mmdbInCol.getParentTable().getPreservedId(50));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
				+ " description=\"Derived Column To Union All\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(42) + "\" endId=\""
				+ mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathDerivedColumnToMultiCast(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol
					, MMMapping mapping, ArrayList<String> alRet) {
		alRet.add(mmdbInCol.getParentTable().getPreservedId(42) + "=>" + mapping.getPreservedId(5));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
				+ " description=\"Dervied Column To Multicast\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(42) + "\" endId=\""
				+ mapping.getPreservedId(5) + "\"/>");
		return alRet;
	}

	private static ArrayList<String> pathMultiCastToTarget(MMDBColumn mmdbInCol, MMDBColumn mmdbOutCol, MMMapping mapping
					, ArrayList<String> alRet) {
		// Only the output column's table is used here. The input column is not read.
		alRet.add(mmdbOutCol.getParentTable().getPreservedId(51) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"Multicast Output - "
				+ replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_") + "\""
				+ " description=\"Multicast To Target\" startId=\"" + mmdbOutCol.getParentTable().getPreservedId(51)
				+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}

	/**
	 * Builds the <paths> block from each transformation's first valid input and output column.
	 * Each edge is keyed as "startId=>endId" in alCreatedPaths, so when several transformations
	 * share the same source or target table, only one <path> element is written per edge. Edges
	 * are written in transformation order.
	 */
	private static void pathToXML_Old(StringBuilder sbu, MMMapping mapping) {
		ArrayList<String> alCreatedPaths = new ArrayList<String>();
		sbu.append("\n\t\t\t\t<paths>");
		MMDBColumn mmdbInCol = null;
		MMDBColumn mmdbOutCol = null;
		ArrayList<MMDBColumn> alMMDBInputCols = null;
		ArrayList<MMDBColumn> alMMDBOutputCols = null;
		String transPath = null;
		// Moves the unique counter forward once before any path is written, so the first path id
		// is not the value the counter held on entry.
		mapping.getMappingUtil().incrementUniqueCount();
		for (MMMappingTransformation mmmTrans : mapping.getTransformations()) {
			alMMDBInputCols = mmmTrans.getInputColumns();
			alMMDBOutputCols = mmmTrans.getOutputColumns();
			mmdbInCol = MMDBColumn.findFirstValidColumn(alMMDBInputCols);
			mmdbOutCol = MMDBColumn.findFirstValidColumn(alMMDBOutputCols);
			// A transformation gets no path when its first valid input column is missing or its
			// name is blank after trimming.
			if (mmdbInCol != null && mmdbInCol.getColumnName().trim().length() > 0) {
				// The branches are tested in a fixed order: derived columns first, then union-all,
				// then multicast on the output table, then a direct source-to-target edge. A table
				// flagged for both derived columns and union-all takes the derived branch, and
				// that branch handles the union-all step inside it.
				if (mmdbInCol.getParentTable().isColumnDerived()) {
					if (mmdbOutCol != null && mmdbOutCol.getColumnName().trim().length() > 0) {
						transPath = mmdbInCol.getParentTable().getPreservedId(11) + "";
						transPath += ("=>" + mmdbInCol.getParentTable().getPreservedId(41));
						// The check-then-add on alCreatedPaths keeps repeated edges out of the
						// XML. Every written path also takes a new id from incrementUniqueCount,
						// so skipping a duplicate also leaves the id sequence without a gap.
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
									+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
									+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
									+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(41) + "\"/>");
						}
						// When a union-all follows the derived columns, the derived output (id 42)
						// feeds the union (id 50). The union output (mapping id 1) then goes
						// either to the mapping's multicast (mapping id 5) or straight to the
						// target (id 32).
						if (mmdbInCol.getParentTable().isUnionAllRequired()) {
							transPath = mmdbInCol.getParentTable().getPreservedId(42) + "";
							transPath += ("=>" + mmdbInCol.getParentTable().getPreservedId(50));
							if (!alCreatedPaths.contains(transPath)) {
								alCreatedPaths.add(transPath);
								sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
										+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
										+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(42)
										+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
							}
							if (mmdbOutCol.getParentTable().isMultiCastRequired()) {
								transPath = mapping.getPreservedId(1) + "";
								transPath += ("=>" + mapping.getPreservedId(5));
								if (!alCreatedPaths.contains(transPath)) {
									alCreatedPaths.add(transPath);
									sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
											+ "Union All Output" + "\""
											+ " description=\"\" startId=\"" + mapping.getPreservedId(1)
											+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
								}
							} else {
								transPath = mapping.getPreservedId(1) + "";
								transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
								if (!alCreatedPaths.contains(transPath)) {
									alCreatedPaths.add(transPath);
									sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
											+ "Union All Output" + "\""
											+ " description=\"\" startId=\"" + mapping.getPreservedId(1)
											+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
								}
							}
						} else if (mmdbOutCol.getParentTable().isMultiCastRequired()) {
							transPath = mmdbInCol.getParentTable().getPreservedId(42) + "";
							transPath += ("=>" + mapping.getPreservedId(5));
							if (!alCreatedPaths.contains(transPath)) {
								alCreatedPaths.add(transPath);
								sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
										+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
										+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(42)
										+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
							}
						} else {
							transPath = mmdbInCol.getParentTable().getPreservedId(42) + "";
							transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
							if (!alCreatedPaths.contains(transPath)) {
								alCreatedPaths.add(transPath);
								sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
										+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Derived Columns\""
										+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(42)
										+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
							}
						}
					}
				} else if (mmdbInCol.getParentTable().isUnionAllRequired()) {
					// The start of the key is set before the output column is checked. If the
					// output column is blank, nothing is added for the source-to-union edge.
					transPath = mmdbInCol.getParentTable().getPreservedId(11) + "";
					if (mmdbOutCol != null && mmdbOutCol.getColumnName().trim().length() > 0) {
						transPath += ("=>" + mmdbInCol.getParentTable().getPreservedId(50));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
									+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
									+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
									+ "\" endId=\"" + mmdbInCol.getParentTable().getPreservedId(50) + "\"/>");
						}
					}
					// The union-all output edge is chosen from the output table's multicast flag.
					// It is written whether or not the source-to-union edge above was written.
					if (mmdbOutCol.getParentTable().isMultiCastRequired()) {
						transPath = mapping.getPreservedId(1) + "";
						transPath += ("=>" + mapping.getPreservedId(5));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
									+ "Union All Output" + "\""
									+ " description=\"\" startId=\"" + mapping.getPreservedId(1)
									+ "\" endId=\"" + mapping.getPreservedId(5) + "\"/>");
						}
					} else {
						transPath = mapping.getPreservedId(1) + "";
						transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
									+ "Union All Output" + "\""
									+ " description=\"\" startId=\"" + mapping.getPreservedId(1)
									+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
						}
					}
				} else if (mmdbOutCol.getParentTable().isMultiCastRequired()) {
					// The multicast branch keys on the target table's multicast output (id 51),
					// not on the source table. The path name therefore uses the target table name.
					transPath = mmdbOutCol.getParentTable().getPreservedId(51) + "";
					if (mmdbOutCol != null && mmdbOutCol.getColumnName().trim().length() > 0) {
						transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\""
									+ "Multicast Output - " + replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_") + "\""
									+ " description=\"\" startId=\"" + mmdbOutCol.getParentTable().getPreservedId(51)
									+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
						}
					}
				} else {
					// Fallback: a plain source output (id 11) connects directly to the target
					// input (id 32).
					transPath = mmdbInCol.getParentTable().getPreservedId(11) + "";
					if (mmdbOutCol != null && mmdbOutCol.getColumnName().trim().length() > 0) {
						transPath += ("=>" + mmdbOutCol.getParentTable().getPreservedId(32));
						if (!alCreatedPaths.contains(transPath)) {
							alCreatedPaths.add(transPath);
							sbu.append("\n\t\t\t\t\t<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
									+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_") + " Output\""
									+ " description=\"\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
									+ "\" endId=\"" + mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
						}
					}
				}
			}
		}
		sbu.append("\n\t\t\t\t</paths>");
	}

	/**
	 * Merges the systems from the source map and then the target map into a new map, keyed by
	 * system name. The first system seen with a given name wins, so a source system shadows a
	 * target system of the same name. Null entries are skipped.
	 */
	private static MMSystemMap filterUniqueSystem(MMSystemMap srcSystemMap, MMSystemMap tgtSystemMap) {
		// The new map is created with a null argument and holds only what is added below. Neither
		// input map is changed.
		MMSystemMap mmsmRet = new MMSystemMap(null);
		for (MMDBSystem mmdbSystem : srcSystemMap.values()) {
			if (mmdbSystem == null)
				continue;
			// findSystem is used to look the name up before adding, so a second system with the
			// same name is never added.
			if (mmsmRet.findSystem(mmdbSystem.getSystemName()) != null)
				continue;
			mmsmRet.addSystem(mmdbSystem);
		}
		for (MMDBSystem mmdbSystem : tgtSystemMap.values()) {
			if (mmdbSystem == null)
				continue;
			if (mmsmRet.findSystem(mmdbSystem.getSystemName()) != null)
				continue;
			mmsmRet.addSystem(mmdbSystem);
		}
		return mmsmRet;
	}

	/**
	 * Each map is deduplicated on its own first, and then both are put into one new map. Because
	 * putAll overwrites existing keys, a target entry replaces a source entry with the same key.
	 * This is the opposite precedence from filterUniqueSystem.
	 */
	private static MMEnvironmentMap filterUniqueEnvironment(MMEnvironmentMap srcEnvironmentMap, MMEnvironmentMap tgtEnvironmentMap) {
		MMEnvironmentMap mmsmRet = new MMEnvironmentMap(null);
		mmsmRet.putAll(filterUniqueEnvironment(srcEnvironmentMap));
		mmsmRet.putAll(filterUniqueEnvironment(tgtEnvironmentMap));
		return mmsmRet;
	}

}
