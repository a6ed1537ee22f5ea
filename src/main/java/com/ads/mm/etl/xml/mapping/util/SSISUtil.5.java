package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import java.util.ArrayList;

public class SSISUtil {
	/**
	 * Generates the paths XML by traversing / walking through mapped columns using mapping transformation.
	 * The paths XML is constructed from the traversal knowledge.
	 * The only tricky scenario in whole development is routing Lookup Operations within the path chain.
	 * For Lookup to be routed; the path needs to start from same table with which lookup is performed.
	 * The source component paths are re-routed to the Lookup Path.
	 *
	 * @param sbu contains all the xml nodes
	 * @param mapping holds the reference to package
	 */
	private static void pathToXML(final StringBuilder sbu, final MMMapping mapping) {
		// Keys ("startId=>endId") of every path already in alPathsList. A path is added only when
		// its key is new, so each start/end pair appears once however many transformations lead to
		// it.
		final ArrayList<String> alCreatedPaths = new ArrayList<String>();
		sbu.append("\n<paths>");
		MMDBColumn mmdbInCol = null;
		MMDBColumn mmdbOutCol = null;

		ArrayList<MMDBColumn> alMMDBInputCols = null, alMMDBOutputCols = null;
		// Each entry is a two-element list: index 0 holds the path key and index 1 holds the
		// <path> XML. fixLookupPath and replaceSourcePathsToLookupPaths read and rewrite entries
		// by these indexes.
		ArrayList<ArrayList<String>> alPathsList = new ArrayList<ArrayList<String>>();
		ArrayList<String> alTransPath = null;

		// This advances the mapping's shared unique counter before any path is built. Every path
		// id below also takes its value from this counter, so ids depend on the order of the
		// calls.
		mapping.getMappingUtil().incrementUniqueCount();
		for (final MMMappingTransformation mmmTrans : mapping.getTransformations()) {
			alMMDBInputCols = mmmTrans.getInputColumns();
			alMMDBOutputCols = mmmTrans.getOutputColumns();

			mmdbInCol = MMDBColumn.findFirstValidColumn(mmmTrans.getInputColumns());
			mmdbOutCol = MMDBColumn.findFirstValidColumn(mmmTrans.getOutputColumns());

			// Transformations without a valid, non-blank input column add no paths.
			// findFirstValidColumn may return null, so the null check must come first.
			if (mmdbInCol == null || mmdbInCol.getColumnName().trim().length() <= 0) {
				continue;
			}

			// A derived-column table starts its chain at SD, and any other table starts at SS.
			// Each branch then adds the optional CC, UA and MC hops in that fixed order before
			// reaching OD.
			if (mmdbInCol.getParentTable().isColumnDerived()) {
				alTransPath = pathSourceToDerivedColumn(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
				if (!alCreatedPaths.contains(alTransPath.get(0))) {
					alCreatedPaths.add(alTransPath.get(0));
					alPathsList.add(alTransPath);
				}
				// Copy Column, Union All and Multicast each go into the chain only when their flag
				// is set. Each hop links the previous component to the next one.
				if (mmdbInCol.getParentTable().isCopyColumnRequired()) {
					// SD-->CC
					alTransPath = pathDerivedColumnToCopyColumn(mmdbInCol, mmdbOutCol, mapping,
							new ArrayList<String>());
					if (!alCreatedPaths.contains(alTransPath.get(0))) {
						alCreatedPaths.add(alTransPath.get(0));
						alPathsList.add(alTransPath);
					}
					if (mmdbInCol.getParentTable().isUnionAllRequired()) {
						// SD-->CC-->UA
						alTransPath = pathCopyColumnToUnion(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
						if (!alCreatedPaths.contains(alTransPath.get(0))) {
							alCreatedPaths.add(alTransPath.get(0));
							alPathsList.add(alTransPath);
						}
						// SD-->CC-->UA-->MC
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							alTransPath = pathUnionToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SD-->CC-->UA-->MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SD-->CC-->UA-->OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathUnionToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					} else {
						// SD-->CC-->MC
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							alTransPath = pathCopyColumnToMultiCast(mmdbInCol, mmdbOutCol, mapping,
									new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SD-->CC-->MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SD-->CC-->OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathCopyColumnToTarget(mmdbInCol, mmdbOutCol, mapping,
										new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					}
				} else {
					if (mmdbInCol.getParentTable().isUnionAllRequired()) {
						// SD-->UA
						alTransPath = pathDerivedColumnToUnion(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
						if (!alCreatedPaths.contains(alTransPath.get(0))) {
							alCreatedPaths.add(alTransPath.get(0));
							alPathsList.add(alTransPath);
						}
						// SD-->UA-->MC
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							alTransPath = pathUnionToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SD-->UA-->MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SD-->UA-->OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathUnionToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					} else {
						// SD-->MC
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							alTransPath = pathDerivedColumnToMultiCast(mmdbInCol, mmdbOutCol, mapping,
									new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SD-->MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SD-->OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathDerivedColumnToTarget(mmdbInCol, mmdbOutCol, mapping,
										new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					}
				}

			} else {
				// This branch mirrors the derived-column branch above, but the first hop starts at
				// the source component (SS) instead of SD.
				if (mmdbInCol.getParentTable().isCopyColumnRequired()) {
					// SS --> CC
					alTransPath = pathSourceToCopyColumn(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
					if (!alCreatedPaths.contains(alTransPath.get(0))) {
						alCreatedPaths.add(alTransPath.get(0));
						alPathsList.add(alTransPath);
					}
					if (mmdbInCol.getParentTable().isUnionAllRequired()) {
						// SS --> CC --> UA
						alTransPath = pathCopyColumnToUnion(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
						if (!alCreatedPaths.contains(alTransPath.get(0))) {
							alCreatedPaths.add(alTransPath.get(0));
							alPathsList.add(alTransPath);
						}
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							// SS --> CC --> UA --> MC
							alTransPath = pathUnionToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SS --> CC --> UA --> MC--> OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								// SS --> CC --> UA --> OD
								alTransPath = pathUnionToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					} else {
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							// SS --> CC --> MC
							alTransPath = pathCopyColumnToMultiCast(mmdbInCol, mmdbOutCol, mapping,
									new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SS --> CC --> MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SS --> CC --> OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathCopyColumnToTarget(mmdbInCol, mmdbOutCol, mapping,
										new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					}

				} else {
					if (mmdbInCol.getParentTable().isUnionAllRequired()) {
						// SS --> UA
						alTransPath = pathSourceToUnion(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
						if (!alCreatedPaths.contains(alTransPath.get(0))) {
							alCreatedPaths.add(alTransPath.get(0));
							alPathsList.add(alTransPath);
						}
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							// SS --> UA --> MC
							alTransPath = pathUnionToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SS --> UA --> MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								// SS --> UA --> OD
								alTransPath = pathUnionToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					} else {
						if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
								&& mmdbOutCol.getParentTable().isMultiCastRequired()) {
							// SS --> MC
							alTransPath = pathSourceToMultiCast(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
							// SS --> MC-->OD
							alTransPath = pathMultiCastToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
							if (!alCreatedPaths.contains(alTransPath.get(0))) {
								alCreatedPaths.add(alTransPath.get(0));
								alPathsList.add(alTransPath);
							}
						} else {
							// SS --> OD
							if (mmdbOutCol != null && mmdbOutCol.getParentTable() != null
									&& replaceInvalidCharacters(mmdbOutCol.getParentTable().getTableName(), "_").trim()
											.length() > 0) {
								alTransPath = pathSourceToTarget(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
								if (!alCreatedPaths.contains(alTransPath.get(0))) {
									alCreatedPaths.add(alTransPath.get(0));
									alPathsList.add(alTransPath);
								}
							}
						}
					}
				}

			}
		}

		// Fixing Lookup Paths...
		alPathsList = fixLookupPath(alCreatedPaths, alPathsList, mapping);

		// Paths are written in list order. Regular paths come first, then lookup paths, and
		// re-routed paths keep their original position.
		appendAllPaths(sbu, alPathsList);
		sbu.append("\n</paths>");
	}

	/**
	 * Adds the lookup paths and re-routes the source paths of lookup tables through their lookups.
	 * Every mapping with LookupOn or TransLookupCondition is evaluated.
	 * For the mapping, the input column's table is checked for its last lookup column.
	 * If it is null, a Source to Lookup path is created and the input column is stored as the
	 * table's last lookup column.
	 * If it is not null, a Lookup to Lookup path is created and the table's last lookup column is
	 * updated with the input column.
	 *
	 * @param uniquePaths holds the list of path keys to remove duplicates
	 * @param paths holds the list of paths array list
	 * @param mapping holds the reference to the package
	 *
	 * @return ArrayList<ArrayList<String>> holding all the path strings back
	 */
	private static ArrayList<ArrayList<String>> fixLookupPath(final ArrayList<String> uniquePaths,
			ArrayList<ArrayList<String>> paths, final MMMapping mapping) {
		// This runs after all regular paths exist, because the re-routing step rewrites those
		// entries in place.
		MMDBTable mmdbTable = null;
		MMDBColumn mmdbInCol = null, mmdbOutCol = null;
		ArrayList<MMDBColumn> alMMDBInputCols = null;
		ArrayList<MMDBColumn> alMMDBOutputCols = null;
		ArrayList<String> alTransPath = null;

		for (final MMMappingTransformation mmmTransformation : mapping.getTransformations()) {
			// Only transformations with a non-blank LookupOn or TransLookupCondition count as
			// lookups. Both getters must return non-null, because trim() is called on them.
			if (mmmTransformation.getLookupOn().trim().length() > 0
					|| mmmTransformation.getTransLookupCondition().trim().length() > 0) {
				alMMDBInputCols = mmmTransformation.getInputColumns();
				alMMDBOutputCols = mmmTransformation.getOutputColumns();

				// The first valid input column must exist here. Its parent table is used right
				// away without a null check.
				mmdbInCol = MMDBColumn.findFirstValidColumn(alMMDBInputCols);
				mmdbTable = mmdbInCol.getParentTable();

				/*
				 * check mmdbTable last lookup column not null
				 */
				mmdbOutCol = mmdbTable.getLastLookupOn();
				if (mmdbOutCol == null) {
					mmdbOutCol = mmdbInCol;
					alTransPath = pathSourceToLookup(mmdbInCol, mmdbOutCol, mapping, new ArrayList<String>());
					if (!uniquePaths.contains(alTransPath.get(0))) {
						uniquePaths.add(alTransPath.get(0));
						paths.add(alTransPath);
					}
					mmdbTable.setLastLookupOn(mmdbOutCol);
				} else {
					// The argument order matters. The start is the previous lookup's id 183 and
					// the end is the current column's id 162.
					alTransPath = pathLookupToLookup(mmdbOutCol, mmdbInCol, mapping, new ArrayList<String>());
					if (!uniquePaths.contains(alTransPath.get(0))) {
						uniquePaths.add(alTransPath.get(0));
						paths.add(alTransPath);
					}
					mmdbTable.setLastLookupOn(mmdbInCol);
				}

			}
		}

		/*
		 * Re-route the source paths of every source table that uses a lookup.
		 */
		for (final MMDBSystem mmdbSystem : mapping.getSourceSystems().values()) {
			// Null systems, null or unnamed environments, and tables that do not use a lookup are
			// skipped. Only tables with isLookupUsed() have their source paths re-routed.
			if (mmdbSystem == null) {
				continue;
			}
			for (final MMDBEnvironment mmdbEnvironment : mmdbSystem.getEnvironmentMap().values()) {
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
					continue;
				}
				for (final MMDBTable mmdbTab : mmdbEnvironment.getTableMap().values()) {
					if (mmdbTab == null || !mmdbTab.isLookupUsed()) {
						continue;
					}
					paths = replaceSourcePathsToLookupPaths(mmdbTab, uniquePaths, paths, mapping);
				}
			}
		}

		return paths;
	}

	/**
	 * While running through the looping of paths, search for Source paths and replace them with
	 * Lookup.
	 * The path shall be replaced such that origin will be lookup and destination will be the source destination path.
	 *
	 * @param mmdbTable referring to source table.
	 * @param uniquePaths unique storage unit for generating path keys on the fly
	 * @param paths blocks where key<=>xml are accommodated
	 * @param mapping for all purposes
	 *
	 * @return ArrayList<ArrayList<String>> post transaction content of the paths.
	 */
	private static ArrayList<ArrayList<String>> replaceSourcePathsToLookupPaths(final MMDBTable mmdbTable,
			final ArrayList<String> uniquePaths, ArrayList<ArrayList<String>> paths, final MMMapping mapping) {
		// Source paths of this table have keys that begin with the table's id 11 followed by "=>".
		// The text after that prefix is the end id.
		final String sourcePathKey = mmdbTable.getPreservedId(11) + "=>";
		// This is the last lookup in the table's chain, so re-routed paths leave from the end of
		// the chain. It must be non-null for getPreservedId to succeed.
		final MMDBColumn mmdbColumn = mmdbTable.getLastLookupOn();
		final int lookupPathKey = mmdbColumn.getPreservedId(183);

		String elementPathKey = null;
		// The size is taken once. The loop only edits entries in place and never adds or removes
		// them.
		final int size = paths.size();
		String pathKeyPair = null, oldPath = null;
		String oldPathKeyPair = null, newPathKeyPair = null, newPath = null;
		final int elementKeyStartIndex = sourcePathKey.length();
		ArrayList<String> alTransPath = null;

		int descriptionSegementIndex = -1;

		for (int i = 0; i < size; i++) {
			alTransPath = paths.get(i);
			oldPath = alTransPath.get(1);
			pathKeyPair = alTransPath.get(0);
			// Paths whose XML already contains "Lookup" are left alone. This covers Source To
			// Lookup, so the chain's own entry path is not redirected.
			if (pathKeyPair.startsWith(sourcePathKey) && !oldPath.contains("Lookup")) {
				elementPathKey = pathKeyPair.substring(elementKeyStartIndex);

				// Example: with lookupPathKey 900 and an old key "77=>45", the new key becomes
				// "900=>45". The end id stays the same and only the start moves to the lookup.
				newPathKeyPair = lookupPathKey + "=>" + elementPathKey;

				oldPathKeyPair = pathKeyPair;

				// Text after "To " in the description attribute, up to the closing quote
				descriptionSegementIndex = oldPath.indexOf("To", oldPath.indexOf("description")) + 3;
				final String descriptionSegement = oldPath.substring(descriptionSegementIndex,
						oldPath.indexOf("\"", descriptionSegementIndex));

				// The new path takes a fresh id from the unique counter, even when the rewrite
				// below does not happen.
				newPath = "<path id=\"" + mapping.getMappingUtil().incrementUniqueCount()
						+ "\" name=\"Lookup Match Output - " + mmdbColumn.getColumnName()
						+ "\" description=\"Lookup To " + descriptionSegement + "\" startId=\"" + lookupPathKey
						+ "\" endId=\"" + elementPathKey + "\"/>";
				/*
				 * Following are two operations -
				 * Removing old path
				 * Adding new path
				 */
				uniquePaths.remove(oldPathKeyPair);
				if (!uniquePaths.contains(newPathKeyPair)) {
					alTransPath.set(0, newPathKeyPair);
					alTransPath.set(1, newPath);
					uniquePaths.add(newPathKeyPair);
				}
			}
		}
		return paths;

	}

	/**
	 * Builds the Source to Target path key pair and path xml.
	 *
	 * @param mmdbInCol holds the input column for table id
	 * @param mmdbOutCol holds the output column in another table
	 * @param mapping holds the reference to the package
	 * @param alRet list the path key pair and path xml are added to
	 *
	 * @return alRet
	 */
	private static ArrayList<String> pathSourceToTarget(final MMDBColumn mmdbInCol, final MMDBColumn mmdbOutCol,
			final MMMapping mapping, final ArrayList<String> alRet) {
		// The key pairs the input table's id 11 with the output table's id 32. These same values
		// are written as startId and endId, so the key and the XML always agree.
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbOutCol.getParentTable().getPreservedId(32));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount()
				+ "\" name=\"OLE DB Source - " + replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_")
				+ " Output\" description=\"Source To Target\" startId=\""
				+ mmdbInCol.getParentTable().getPreservedId(11) + "\" endId=\""
				+ mmdbOutCol.getParentTable().getPreservedId(32) + "\"/>");
		return alRet;
	}

	/**
	 * Builds the Source to Lookup path key pair and path xml.
	 *
	 * @param mmdbInCol holds the input column for table id and lookup id
	 * @param mmdbOutCol not used
	 * @param mapping holds the reference to the package
	 * @param alRet list the path key pair and path xml are added to
	 *
	 * @return alRet
	 */
	private static ArrayList<String> pathSourceToLookup(final MMDBColumn mmdbInCol, final MMDBColumn mmdbOutCol,
			final MMMapping mapping, final ArrayList<String> alRet) {
		// The end is the input column's own id 162. The same id is used as the end of Lookup To
		// Lookup, so the first and later lookups in a chain are addressed in the same way.
		alRet.add(mmdbInCol.getParentTable().getPreservedId(11) + "=>" + mmdbInCol.getPreservedId(162));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount() + "\" name=\"OLE DB Source - "
				+ replaceInvalidCharacters(mmdbInCol.getParentTable().getTableName(), "_")
				+ " Output\" description=\"Source To Lookup\" startId=\"" + mmdbInCol.getParentTable().getPreservedId(11)
				+ "\" endId=\"" + mmdbInCol.getPreservedId(162) + "\"/>");
		return alRet;
	}

	/**
	 * Builds the Lookup to Lookup path key pair and path xml.
	 *
	 * @param mmdbInCol holds the input column for lookup id
	 * @param mmdbOutCol holds the output column in another lookup id
	 * @param mapping holds the reference to the package
	 * @param alRet list the path key pair and path xml are added to
	 *
	 * @return alRet
	 */
	private static ArrayList<String> pathLookupToLookup(final MMDBColumn mmdbInCol, final MMDBColumn mmdbOutCol,
			final MMMapping mapping, final ArrayList<String> alRet) {
		// The start is mmdbInCol's id 183 and the end is mmdbOutCol's id 162. In the chain,
		// mmdbInCol is the previous lookup and mmdbOutCol is the current one.
		alRet.add(mmdbInCol.getPreservedId(183) + "=>" + mmdbOutCol.getPreservedId(162));
		alRet.add("<path id=\"" + mapping.getMappingUtil().incrementUniqueCount()
				+ "\" name=\"Lookup Match Output - " + mmdbOutCol.getColumnName()
				+ "\" description=\"Lookup To Lookup\" startId=\"" + mmdbInCol.getPreservedId(183) + "\" endId=\""
				+ mmdbOutCol.getPreservedId(162) + "\"/>");
		return alRet;
	}

}
