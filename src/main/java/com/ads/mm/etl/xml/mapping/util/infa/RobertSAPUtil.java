/*
 * Reads lookup settings and builds a change-detection expression for Informatica mappings.
 * generateLookupReference splits each transformation's lookup tables, lookup columns and lookup
 * conditions into LookupReference objects keyed by table name, resolving each lookup column in the
 * pool of the target system and environment. generateCheckChangeExpression turns the target
 * table's columns into one nested IIF expression. Both read the protected target fields, so
 * _targetSystem, _targetEnvironment and _targetTable must be set before either is called.
 */
package com.ads.mm.etl.xml.mapping.util.infa;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RobertSAPUtil extends InformaticaUtil
{
	protected MMDBSystem _sourceSystem;
	protected MMDBEnvironment _sourceEnvironment;
	protected MMDBTable _sourceTable;
	
	protected MMDBSystem _targetSystem;
	protected MMDBEnvironment _targetEnvironment;
	protected MMDBTable _targetTable;
	
	/**
	 * The three strings are matched by position. For example, lookupOn "T1#T2", lookup columns
	 * "C1,C2" and condition "a|b,c|d#e|f" give T1 with column C1 and pairs (a,b) and (c,d), then
	 * T2 with C2 and pair (e,f). Transformations missing any of the strings are skipped. Fewer
	 * columns or condition groups than tables, or a condition part without "|", raises an index
	 * error that is rethrown below.
	 */
	protected LookupReferenceMap generateLookupReference(MMMapping mapping) throws Exception
	{
		LookupReferenceMap lkpRefMap = new LookupReferenceMap();

		for (MMMappingTransformation transformation : mapping.getTransformations())
		{
			if (transformation == null)
			{
				continue;
			}

			String lookupOn = transformation.getLookupOn();
			String lookupRefColumns = transformation.getLookupColumn();
			String transLookupCondition = transformation.getTransLookupCondition();

			if (lookupOn == null || lookupOn.trim().equals("") || lookupRefColumns == null || lookupRefColumns.trim().equals("") || transLookupCondition == null || transLookupCondition.trim().equals(""))
			{
				continue;
			}

			String[] lookupTables = lookupOn.split("#");
			String[] lookupOutColumns = lookupRefColumns.split(",");
			String[] lookupConditions = transLookupCondition.split("#");

			try
			{
				for (int i = 0; i < lookupTables.length; i++)
				{
					LookupReference lkpRef = new LookupReference();

					lkpRef.setLookupTable(lookupTables[i]);
					// The pool is searched with the table name prefixed by "P2P."; when nothing is
					// found, a new column holding only the name is used instead.
					lkpRef.setLookupReferenceColumn(mapping.findColumnInPool(_targetSystem.getSystemName(),
							_targetEnvironment.getEnvironmentName(), "P2P." + lkpRef.getLookupTable(), lookupOutColumns[i], "", ""));
					if (lkpRef.getLookupReferenceColumn() == null)
					{
						lkpRef.setLookupReferenceColumn(new MMDBColumn(mapping.getMappingUtil(), lookupOutColumns[i]));
					}

					String[] transLookupConditionCombo1 = lookupConditions[i].split(",");
					for (String transLookupConditionCombo1Part : transLookupConditionCombo1)
					{
						String[] transLookupConditionCombo2 = transLookupConditionCombo1Part.split("\\|");

						LookupReference.ConditionCombination conditionCombination = lkpRef.new ConditionCombination();
						conditionCombination.setLookupConditionCol1(transLookupConditionCombo2[0]);
						conditionCombination.setLookupConditionCol2(transLookupConditionCombo2[1]);
						lkpRef.addConditionCombination(conditionCombination);
					}

					// A table named twice keeps the reference built last, at the position where it
					// was first inserted.
					lkpRefMap.put(lkpRef.getLookupTable(), lkpRef);
				}
			}
			catch (Exception e)
			{
				// The new exception keeps only the message of the original one.
				throw new Exception("Problem occured during acquiring Lookup Info: " + e.getMessage());
			}
		}

		return lkpRefMap;
	}
	static class LookupReferenceMap extends LinkedHashMap<String, LookupReference> // Table Lookup
	{
		private static final long serialVersionUID = 1L;
	}
	/**
	 * This is an inner class. Its own inner ConditionCombination needs an enclosing
	 * LookupReference, which is why pairs are created with lkpRef.new.
	 */
	class LookupReference
	{
		private String lookupTable;
		private MMDBColumn lookupReferenceColumn;
		private ArrayList<ConditionCombination> conditionCombinations; 

		public LookupReference()
		{
			conditionCombinations = new ArrayList<ConditionCombination>();
		}
		public String getLookupTable()
		{
			return lookupTable;
		}
		public void setLookupTable(String lookupTable)
		{
			this.lookupTable = lookupTable;
		}
		public MMDBColumn getLookupReferenceColumn()
		{
			return lookupReferenceColumn;
		}
		public void setLookupReferenceColumn(MMDBColumn LookupReferenceColumn)
		{
			this.lookupReferenceColumn = LookupReferenceColumn;
		}
		public void addConditionCombination(ConditionCombination conditionCombination)
		{
			conditionCombinations.add(conditionCombination);
		}
		public ArrayList<ConditionCombination> getConditionCombinations()
		{
			return conditionCombinations;
		}
		/**
		 * Joins the first column of each non-null pair with ", ", so pairs (a,b) and (c,d) give
		 * "a, c". The second columns are not used, and with no pairs the result is an empty
		 * string.
		 */
		public String generateLookupCondition()
		{
			StringBuilder sbu = new StringBuilder();

			for (ConditionCombination conditionCombination : conditionCombinations)
			{
				if(conditionCombination == null)
				{
					continue;
				}

				if (sbu.length() > 0)
				{
					sbu.append(", ");
				}

				sbu.append(conditionCombination.getLookupConditionCol1());
			}

			return sbu.toString();
		}
		/**
		 * The match is exact and case-sensitive, and null pairs or null first columns never match.
		 */
		public ConditionCombination findConditionCombinationOn(String name)
		{
			for (ConditionCombination cc : conditionCombinations)
			{
				if(cc == null)
				{
					continue;
				}
				else if(cc.getLookupConditionCol1() == null)
				{
					continue;
				}
				else if (cc.getLookupConditionCol1().equals(name))
				{
					return cc;
				}
			}
			return null;
		}

		/**
		 * Holds one "x|y" part of a lookup condition, with the text before the bar as the first
		 * column and the text after it as the second.
		 */
		class ConditionCombination
		{
			private String lookupConditionCol1;
			private String lookupConditionCol2;
			
			public String getLookupConditionCol1()
			{
				return lookupConditionCol1;
			}
			public void setLookupConditionCol1(String lookupConditionCol1)
			{
				this.lookupConditionCol1 = lookupConditionCol1;
			}
			public String getLookupConditionCol2()
			{
				return lookupConditionCol2;
			}
			public void setLookupConditionCol2(String lookupConditionCol2)
			{
				this.lookupConditionCol2 = lookupConditionCol2;
			}
		}
	}
	/**
	 * Builds a nested IIF that yields true as soon as one compared column differs after trimming,
	 * and false otherwise. For example, with columns A and B it gives
	 * IIF(...A...,true,IIF(...B...,true,false)), closed with two parentheses. The inequality is
	 * written as an XML-escaped "&lt;&gt;".
	 */
	protected String generateCheckChangeExpression(String prefix)
	{
		StringBuilder sbu = new StringBuilder();
		int countBraces = 0;
		// Columns are skipped, case-insensitively, when their names start with LOAD, equal
		// RECORDSRC, or end in SQN on a primary key. Each kept column compares prefix plus name
		// with the bare name.
		for (MMDBColumn column : _targetTable.getColumnMap().values())
		{
			if (column == null)
			{
				continue;
			}

			String columnName = column.getColumnName();
			String columnNameUpper = columnName.toUpperCase();
			if (columnNameUpper.startsWith("LOAD") || columnNameUpper.equals("RECORDSRC")
					|| (columnNameUpper.endsWith("SQN") && column.isPrimaryKey()))
			{
				continue;
			}

			sbu.append("IIF(ltrim(rtrim(").append(prefix).append(columnName).append("))&lt;&gt;ltrim(rtrim(")
					.append(columnName).append(")),true,");
			countBraces++;
		}
		// Every level opened above is closed after the final false; with no compared columns the
		// result is just "false".
		if (countBraces > 0)
		{
			sbu.append("false");
			for (int i = 0; i < countBraces; i++)
			{
				sbu.append(")");
			}
		}
		else
		{
			sbu.append("false");
		}

		return sbu.toString();
	}
}
