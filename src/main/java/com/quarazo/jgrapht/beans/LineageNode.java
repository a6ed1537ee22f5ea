/*
 * Graph vertex naming a system, environment, table and column, whose equality depends on how deep
 * its names are filled in. The constructor chains four long hashes, each built from the one above
 * it. It then picks an equality test from the deepest non-empty name. cloneNodeTo builds a node
 * cut down to a chosen level. getHashCode reads the hash for a level. No name may be null, because
 * the constructor calls methods on each one.
 */
package com.quarazo.jgrapht.beans;

import com.ads.api.beans.sm.SMNode;

import java.util.function.BiFunction;

/**
 * 
 * This class is the Vertex of a jgraphT. None of the names may be null; empty
 * strings mark the levels that are not set.
 * 
 * 
 */
public class LineageNode {
	private final String systemName;
	private final String environmentName;
	private final String tableName;
	private final String columnName;

	/**
	 * Each level's hash folds in the hash of the level above it, so a column hash depends on all
	 * four names.
	 */
	private long systemHashCode;
	private long environmentHashCode;
	private long tableHashCode;
	private long columnHashCode;

	/**
	 * The test is fixed by this node's own level and ignores the argument's level.
	 */
	private BiFunction<LineageNode, LineageNode, Boolean> equalsFunction;

	public LineageNode(String sysName, String envName, String tblName, String clmName) {
		systemName = sysName;
		environmentName = envName;
		tableName = tblName;
		columnName = clmName;
		computeHashCodes();
		// The deepest non-empty name decides: column, else table, else environment, else system.
		// For example, ("S","E","","") compares only environment hashes.
		if (columnName.equals(""))
			if (tableName.equals(""))
				if (environmentName.equals(""))
					equalsFunction = (LineageNode x, LineageNode y) -> {
						return x.equalsOnSystemHashCode(y);
					};
				else
					equalsFunction = (LineageNode x, LineageNode y) -> {
						return x.equalsOnEnvironmentHashCode(y);
					};
			else
				equalsFunction = (LineageNode x, LineageNode y) -> {
					return x.equalsOnTableHashCode(y);
				};
		else
			equalsFunction = (LineageNode x, LineageNode y) -> {
				return x.equalsOnColumnHashCode(y);
			};

	}

	private void computeHashCodes() {
		// 527 equals 31 * 17. All arithmetic is in long and wraps at 64 bits.
		systemHashCode = 527 + systemName.hashCode();
		environmentHashCode = 31l * systemHashCode + environmentName.hashCode();
		tableHashCode = 31l * environmentHashCode + tableName.hashCode();
		columnHashCode = 31l * tableHashCode + columnName.hashCode();
	}

	@Override
	public int hashCode() {
		// Truncates the long system hash to int. Every level of equality implies an equal system
		// hash, so nodes that are equal always share a hashCode.
		return (int) systemHashCode;
	}

	@Override
	public boolean equals(Object obj) {
		// Null and non-LineageNode arguments give false.
		if (obj != null && obj instanceof LineageNode)
			return equalsFunction.apply(this, (LineageNode) obj);
		return false;
	}

	public boolean equalsOnSystemHashCode(LineageNode ln) {
		return ln.getSystemHashCode() == this.systemHashCode;
	}

	public boolean equalsOnEnvironmentHashCode(LineageNode ln) {
		return ln.getEnvironmentHashCode() == this.environmentHashCode;
	}

	public boolean equalsOnTableHashCode(LineageNode ln) {
		return ln.getTableHashCode() == this.tableHashCode;
	}

	public boolean equalsOnColumnHashCode(LineageNode ln) {
		return ln.getColumnHashCode() == this.columnHashCode;
	}

	/**
	 * Prints the names down to the deepest non-empty one, joined by colons, by the same rule the
	 * constructor uses. An empty column gives "S:E:T".
	 */
	@Override
	public String toString() {
		if (columnName.equals(""))
			if (tableName.equals(""))
				if(environmentName.equals(""))
					return String.format("%s", systemName);
				else
					return String.format("%s:%s", systemName,environmentName);
			else
				return String.format("%s:%s:%s", systemName, environmentName,
					tableName);
		else
			return String.format("%s:%s:%s:%s", systemName, environmentName,
					tableName, columnName);
	}

	public long getColumnHashCode() {
		return columnHashCode;
	}

	public long getSystemHashCode() {
		return systemHashCode;
	}

	public long getEnvironmentHashCode() {
		return environmentHashCode;
	}

	public long getTableHashCode() {
		return tableHashCode;
	}

	/**
	 * Any level other than the four listed falls back to the column hash.
	 */
	public long getHashCode(SMNode.SMNodeType level) {
		switch (level) {
		case SYSTEM:
			return systemHashCode;
		case ENVIRONMENT:
			return environmentHashCode;
		case TABLE:
			return tableHashCode;
		case COLUMN:
			return columnHashCode;
		default:
			return columnHashCode;
		}
	}

	public LineageNode cloneNodeTo(SMNode.SMNodeType type) {
		switch (type) {
		case SYSTEM:
			return new LineageNode(systemName, "", "", "");
		case ENVIRONMENT:
			return new LineageNode(systemName, environmentName, "", "");
		case TABLE:
			return new LineageNode(systemName, environmentName, tableName, "");
		case COLUMN:
			return new LineageNode(systemName, environmentName, tableName,
					columnName);
		// Other levels give a node whose names are all empty, so it compares on the system hash of
		// an empty name.
		default:
			return new LineageNode("","","","");
		}
	}
}
