package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;

public class SSISUtil 
{

	/**
	 * Appends the Derived Column component Xml for every source table of the mapping
	 * that has derived columns.
	 */
	private static void transformationToXML(StringBuilder sbu,
			MMMapping mapping) 
	{
		String 			pseudoCode			=	null;
		String 			lookupOn			=	null;
		String 			transLookupCondition=	null;
		
		String			mappingId			=	mapping.getMappindId();
		
		for(MMDBSystem mmdbSystem:mapping.getSourceSystems().values())
		{
			if (mmdbSystem == null)
			{
				continue;
			}
			
			for(MMDBEnvironment mmdbEnvironment:mmdbSystem.getEnvironmentMap().values())
			{
				// Environments with a blank name are skipped, so their tables never get a derived
				// column component.
				if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0)
				{
					continue;
				}

				for(MMDBTable mmdbTable: mmdbEnvironment.getTableMap().values())
				{
					if (mmdbTable == null || !mmdbTable.isColumnDerived())
					{
						continue;
					}

					// The component, its input and its outputs take preserved ids 40 to 45 of the
					// table, and each column uses ids 40 to 43 of its own; the synchronousInputId
					// of both outputs must repeat the input's id 41.
					sbu.append("\n<component id=\"" 				+ mmdbTable.getPreservedId(40) 
									+	"\" name=\"" 				+ replaceInvalidCharacters(mmdbTable.getTableName(), "_") 
													+ " Derived Columns"
									+	"\" componentClassID=\"{2932025B-AB99-40F6-B5B8-783A73F80E24}" 
									+	"\" description=\"Updates column values using expressions" 
									+	"\" localeId=\"-1" 
									+	"\" usesDispositions=\"true" 
									+	"\" validateExternalMetadata=\"True" 
									+	"\" version=\"0" 
									+	"\" pipelineVersion=\"0" 
									+	"\" contactInfo=\"Derived Column;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;0\">")
						.append(	"\n\t\t\t\t\t\t<inputs>")
						.append(	"\n\t\t\t\t\t\t\t<input id=\"" 		+ mmdbTable.getPreservedId(41) 
									+	"\" name=\"Derived Column Input" 
									+	"\" description=\"Input to the Derived Column Transformation" 
									+	"\" hasSideEffects=\"false"
									+	"\" dangling=\"false"
									+	"\" errorOrTruncationOperation=\"" 
									+	"\" errorRowDisposition=\"NotUsed" 
									+	"\" truncationRowDisposition=\"NotUsed" 
									+	"\">")
						.append(	"\n\t\t\t\t\t\t\t\t<inputColumns>");
						
						for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values())
						{
							if (mmdbColumn == null)
							{
								continue;
							}

							pseudoCode						=	getPseudoCode(mmdbColumn, mappingId);
							
							if(pseudoCode ==	null || pseudoCode.trim().length()			<=	0)
							{
								continue;
							}
							else
							{
								lookupOn					=	getLookupOn(mmdbColumn, mappingId);
								transLookupCondition		=	getTransLookupCondition(mmdbColumn, mappingId);
								
								// Both lookup values are trimmed without a null check, so
								// getLookupOn and getTransLookupCondition must return a non-null
								// string for every column reaching this point.
								if(lookupOn.trim().length()	<=	0	&&	transLookupCondition.trim().length()	<=	0)
								{
									// Without a lookup, the input column reads the upstream
									// lineage by the column's own id.
									sbu.append(	"\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" 				+ mmdbColumn.getPreservedId(40) 
													+	"\" name=\"" 			+ "" 
													+	"\" description=\"" 	+ "" 
													+	"\" lineageId=\""		+ mmdbColumn.getId() 
													+	"\" usageType=\""		+ "readOnly" 
													+	"\" errorOrTruncationOperation=\""	+ "" 
													+	"\" errorRowDisposition=\"" 		+ "NotUsed" 
													+	"\" truncationRowDisposition=\""	+ "NotUsed" 
													+	"\" externalMetadataColumnId=\""	+ "0" 
													+	"\" mappedColumnId=\""		+ "0" 
													+	"\"/>");
								}
								else
								{
									// With a lookup, the input column reads lineage id 166, which
									// the Expression text must also reference.
									sbu.append(	"\n\t\t\t\t\t\t\t\t\t<inputColumn id=\"" 				+ mmdbColumn.getPreservedId(40) 
													+	"\" name=\"" 			+ "" 
													+	"\" description=\"" 	+ "" 
													+	"\" lineageId=\""		+ mmdbColumn.getPreservedId(166) 
													+	"\" usageType=\""		+ "readOnly" 
													+	"\" errorOrTruncationOperation=\""	+ "" 
													+	"\" errorRowDisposition=\"" 		+ "NotUsed" 
													+	"\" truncationRowDisposition=\""	+ "NotUsed" 
													+	"\" externalMetadataColumnId=\""	+ "0" 
													+	"\" mappedColumnId=\""		+ "0" 
													+	"\"/>");
								}
							}
						}
						
						sbu.append(	"\n\t\t\t\t\t\t\t\t</inputColumns>")
						.append(	"\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
						.append(	"\n\t\t\t\t\t\t\t</input>")
						.append(	"\n\t\t\t\t\t\t</inputs>")
						.append(	"\n\t\t\t\t\t\t<outputs>")
						.append(	"\n\t\t\t\t\t\t\t<output id=\"" 		+ mmdbTable.getPreservedId(42) 
										+	"\" name=\""	+ "Derived Column Output" 
										+	"\" description=\"" + "Default Output of the Derived Column Transformation" 
										+	"\" exclusionGroup=\"" + "1" 
										+	"\" synchronousInputId=\"" + mmdbTable.getPreservedId(41) 
										+	"\" deleteOutputOnPathDetached=\"" + "false" 
										+	"\" hasSideEffects=\"" + "false" 
										+	"\" dangling=\"" + "false" 
										+	"\" isErrorOut=\"" + "false" 
										+	"\" isSorted=\"" + "false" 
										+	"\" errorOrTruncationOperation=\"" 
										+	"\" errorRowDisposition=\"" + "NotUsed" 
										+	"\" truncationRowDisposition=\"" + "NotUsed" 
										+	"\">")
						.append(	"\n\t\t\t\t\t\t\t\t<outputColumns>");
						
						// This second pass over the same column map must skip exactly the columns
						// skipped by the input pass, so each output column keeps a matching input
						// column.
						for(MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values())
						{
							if (mmdbColumn == null)
							{
								continue;
							}

							pseudoCode						=	getPseudoCode(mmdbColumn, mappingId);
							
							if(pseudoCode ==	null || pseudoCode.trim().length()			<=	0)
							{
								continue;
							}
							else
							{
								lookupOn					=	getLookupOn(mmdbColumn, mappingId);
								transLookupCondition		=	getTransLookupCondition(mmdbColumn, mappingId);
								// A column counts as a lookup column when either its lookup target
								// or its lookup condition is non-blank; this flag picks the id
								// scheme and the DEV_LKP_ name prefix for the column.
								boolean lookupConsidered	=	(lookupOn.trim().length()	>	0	||	transLookupCondition.trim().length()	>	0) ? true : false;
								
								String			expressionWithId		=	pseudoCode;
								String			friendlyPseudoCode		=	pseudoCode;
								
								String 	k	=	"1";
								
								// replace the %1, %2, ... placeholders with input column ids and names
								for(MMDBColumn col : mmdbColumn.getTransformation(mappingId).getInputColumns())
								{
									if(lookupConsidered)
									{
										// When a lookup applies, inputs are referenced by their
										// preserved lineage id 166 rather than their plain id,
										// matching the lineageId written for lookup input columns
										// above; the two choices must stay in step or the
										// expression points at a column the input does not expose.
										expressionWithId				=	expressionWithId.replaceAll("%"	+	k,	"#" + col.getPreservedId(166));
									}
									else
									{
										expressionWithId				=	expressionWithId.replaceAll("%"	+	k,	"#" + col.getId());
									}
									
									friendlyPseudoCode					=	friendlyPseudoCode.replaceAll("%"	+	k,	col.getColumnName());

									// k counts from 1 in the iteration order of getInputColumns,
									// so the first input column fills %1, the second %2;
									// reordering that collection changes which column each
									// placeholder names.
									k	=	String.valueOf(Integer.parseInt(k)	+	1);
								}
								
								// no placeholders: apply the pseudo code to the column itself
								if(friendlyPseudoCode.equals(pseudoCode))
								{
									if(lookupConsidered)
									{
										expressionWithId				=	pseudoCode	+	"(#" + mmdbColumn.getPreservedId(166) +  ")";
									}
									else
									{
										expressionWithId				=	pseudoCode	+	"(#" + mmdbColumn.getId() +  ")";
									}
									friendlyPseudoCode					=	pseudoCode + "(" + mmdbColumn.getColumnName() +  ")";
								}
								
								if(lookupConsidered)
								{
									// An output column's lineage id equals its own preserved id
									// 41, so later components refer to the derived value by that
									// id.
									sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbColumn.getPreservedId(41) 
													+	"\" name=\"" 		+ "DEV_LKP_" + mmdbColumn.getColumnName() 
													+	"\" description=\"" + "" 
													+	"\" lineageId=\"" 	+ mmdbColumn.getPreservedId(41) 
													+	"\" precision=\"" 	+ "0" 
													+	"\" scale=\"" 		+ "0" 
													+	"\" length=\"" 		+ getDataLength(mmdbEnvironment.getDBMSType(), 
																								mmdbColumn.getDataType(), 
																								mmdbColumn.getLength())
													+	"\" dataType=\"" 	+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+	"\" codePage=\"" 	+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
													+	"\" sortKeyPosition=\"" 			+ "0" 
													+	"\" comparisonFlags=\"" 			+ "0" 
													+	"\" specialFlags=\"" 				+ "0" 
													+	"\" errorOrTruncationOperation=\"" 	+ "Computation" 
													+	"\" errorRowDisposition=\"" 		+ "FailComponent" 
													+	"\" truncationRowDisposition=\"" 	+ "FailComponent" 
													+	"\" externalMetadataColumnId=\"" 	+ "0" 
													+	"\" mappedColumnId=\"" 				+ "0" 
													+	"\">")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t<properties>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" 		+	mmdbColumn.getPreservedId(42) 
													+ "\" name=\"" 				+ "Expression" 
													+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+ "\" state=\""				+ "default" 
													+ "\" isArray=\""			+ "false" 
													+ "\" description=\""		+ "Derived Column Expression" 
													+ "\" typeConverter=\""		+ "" 
													+ "\" UITypeEditor=\""		+ "" 
													+ "\" containsID=\""		+ "true" 
													+ "\" expressionType=\""	+ "None" 
													+ "\"><![CDATA[" 
													+ expressionWithId 
													+ "]]></property>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(43) 
													+ "\" name=\""				+ "FriendlyExpression" 
													+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+ "\" state=\""				+ "default" 
													+ "\" isArray=\""			+ "false" 
													+ "\" description=\""		+ "Derived Column Friendly Expression" 
													+ "\" typeConverter=\""		+ "" 
													+ "\" UITypeEditor=\""		+ "" 
													+ "\" containsID=\""		+ "true" 
													+ "\" expressionType=\""	+ "Notify" 
													+ "\"><![CDATA[" 
													+ friendlyPseudoCode 
													+ "]]></property>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t</properties>")
									.append(	"\n\t\t\t\t\t\t\t\t\t</outputColumn>");
								}
								else
								{
									sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbColumn.getPreservedId(41) 
													+	"\" name=\"" 		+ "DEV_" + mmdbColumn.getColumnName() 
													+	"\" description=\"" + "" 
													+	"\" lineageId=\"" 	+ mmdbColumn.getPreservedId(41) 
													+	"\" precision=\"" 	+ "0" 
													+	"\" scale=\"" 		+ "0" 
													+	"\" length=\"" 		+ getDataLength(mmdbEnvironment.getDBMSType(), 
																								mmdbColumn.getDataType(), 
																								mmdbColumn.getLength())
													+	"\" dataType=\"" 	+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+	"\" codePage=\"" 	+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
													+	"\" sortKeyPosition=\"" 			+ "0" 
													+	"\" comparisonFlags=\"" 			+ "0" 
													+	"\" specialFlags=\"" 				+ "0" 
													+	"\" errorOrTruncationOperation=\"" 	+ "Computation" 
													+	"\" errorRowDisposition=\"" 		+ "FailComponent" 
													+	"\" truncationRowDisposition=\"" 	+ "FailComponent" 
													+	"\" externalMetadataColumnId=\"" 	+ "0" 
													+	"\" mappedColumnId=\"" 				+ "0" 
													+	"\">")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t<properties>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" 		+	mmdbColumn.getPreservedId(42) 
													+ "\" name=\"" 				+ "Expression" 
													+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+ "\" state=\""				+ "default" 
													+ "\" isArray=\""			+ "false" 
													+ "\" description=\""		+ "Derived Column Expression" 
													+ "\" typeConverter=\""		+ "" 
													+ "\" UITypeEditor=\""		+ "" 
													+ "\" containsID=\""		+ "true" 
													+ "\" expressionType=\""	+ "None" 
													+ "\"><![CDATA[" 
													+ expressionWithId 
													+ "]]></property>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(43) 
													+ "\" name=\""				+ "FriendlyExpression" 
													+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
													+ "\" state=\""				+ "default" 
													+ "\" isArray=\""			+ "false" 
													+ "\" description=\""		+ "Derived Column Friendly Expression" 
													+ "\" typeConverter=\""		+ "" 
													+ "\" UITypeEditor=\""		+ "" 
													+ "\" containsID=\""		+ "true" 
													+ "\" expressionType=\""	+ "Notify" 
													+ "\"><![CDATA[" 
													+ friendlyPseudoCode 
													+ "]]></property>")
									.append(	"\n\t\t\t\t\t\t\t\t\t\t</properties>")
									.append(	"\n\t\t\t\t\t\t\t\t\t</outputColumn>");
								}
							}
						}
						
						// Orphan columns always get an output column, even with blank pseudo code,
						// in which case both expression properties are written empty. Their pseudo
						// code is written as is, with no placeholder replacement or wrapping.
						for(MMDBColumn mmdbColumn : mmdbTable.getOrphanColumnsMap().values())
						{
							if (mmdbColumn == null)
							{
								continue;
							}

							pseudoCode						=	getPseudoCode(mmdbColumn, mappingId);
							
							if(pseudoCode	==	null || pseudoCode.trim().length()			<=	0)
							{
								pseudoCode		=	"";
							}
							
							lookupOn					=	getLookupOn(mmdbColumn, mappingId);
							
							transLookupCondition		=	getTransLookupCondition(mmdbColumn, mappingId);
							
							// In contrast to the mapped columns above, orphan columns choose the
							// DEV_ or DEV_LKP_ prefix here directly, but the Expression text is
							// the same in both branches.
							if(lookupOn.trim().length()	<=	0	&&	transLookupCondition.trim().length()	<=	0)
							{
								sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbColumn.getPreservedId(41) 
												+	"\" name=\"" 		+ "DEV_" + mmdbColumn.getColumnName() 
												+	"\" description=\"" + "" 
												+	"\" lineageId=\"" 	+ mmdbColumn.getPreservedId(41) 
												+	"\" precision=\"" 	+ "0" 
												+	"\" scale=\"" 		+ "0" 
												+	"\" length=\"" 		+ getDataLength(mmdbEnvironment.getDBMSType(), 
																						mmdbColumn.getDataType(), 
																						mmdbColumn.getLength())
												+	"\" dataType=\"" 	+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+	"\" codePage=\"" 	+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
												+	"\" sortKeyPosition=\"" 			+ "0" 
												+	"\" comparisonFlags=\"" 			+ "0" 
												+	"\" specialFlags=\"" 				+ "0" 
												+	"\" errorOrTruncationOperation=\"" 	+ "Computation" 
												+	"\" errorRowDisposition=\"" 		+ "FailComponent" 
												+	"\" truncationRowDisposition=\"" 	+ "FailComponent" 
												+	"\" externalMetadataColumnId=\"" 	+ "0" 
												+	"\" mappedColumnId=\"" 				+ "0" 
												+	"\">")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t<properties>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" 		+	mmdbColumn.getPreservedId(42) 
												+ "\" name=\"" 				+ "Expression" 
												+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+ "\" state=\""				+ "default" 
												+ "\" isArray=\""			+ "false" 
												+ "\" description=\""		+ "Derived Column Expression" 
												+ "\" typeConverter=\""		+ "" 
												+ "\" UITypeEditor=\""		+ "" 
												+ "\" containsID=\""		+ "true" 
												+ "\" expressionType=\""	+ "None" 
												+ "\"><![CDATA[" 
												+ pseudoCode 
												+ "]]></property>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(43) 
												+ "\" name=\""				+ "FriendlyExpression" 
												+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+ "\" state=\""				+ "default" 
												+ "\" isArray=\""			+ "false" 
												+ "\" description=\""		+ "Derived Column Friendly Expression" 
												+ "\" typeConverter=\""		+ "" 
												+ "\" UITypeEditor=\""		+ "" 
												+ "\" containsID=\""		+ "true" 
												+ "\" expressionType=\""	+ "Notify" 
												+ "\"><![CDATA[" 
												+ pseudoCode 
												+ "]]></property>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t</properties>")
								.append(	"\n\t\t\t\t\t\t\t\t\t</outputColumn>");
							}
							else
							{
								sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbColumn.getPreservedId(41) 
												+	"\" name=\"" 		+ "DEV_LKP_" + mmdbColumn.getColumnName() 
												+	"\" description=\"" + "" 
												+	"\" lineageId=\"" 	+ mmdbColumn.getPreservedId(41) 
												+	"\" precision=\"" 	+ "0" 
												+	"\" scale=\"" 		+ "0" 
												+	"\" length=\"" 		+ getDataLength(mmdbEnvironment.getDBMSType(), 
																							mmdbColumn.getDataType(), 
																							mmdbColumn.getLength())
												+	"\" dataType=\"" 	+ getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+	"\" codePage=\"" 	+ getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType())
												+	"\" sortKeyPosition=\"" 			+ "0" 
												+	"\" comparisonFlags=\"" 			+ "0" 
												+	"\" specialFlags=\"" 				+ "0" 
												+	"\" errorOrTruncationOperation=\"" 	+ "Computation" 
												+	"\" errorRowDisposition=\"" 		+ "FailComponent" 
												+	"\" truncationRowDisposition=\"" 	+ "FailComponent" 
												+	"\" externalMetadataColumnId=\"" 	+ "0" 
												+	"\" mappedColumnId=\"" 				+ "0" 
												+	"\">")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t<properties>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" 		+	mmdbColumn.getPreservedId(42) 
												+ "\" name=\"" 				+ "Expression" 
												+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+ "\" state=\""				+ "default" 
												+ "\" isArray=\""			+ "false" 
												+ "\" description=\""		+ "Derived Column Expression" 
												+ "\" typeConverter=\""		+ "" 
												+ "\" UITypeEditor=\""		+ "" 
												+ "\" containsID=\""		+ "true" 
												+ "\" expressionType=\""	+ "None" 
												+ "\"><![CDATA[" 
												+ pseudoCode 
												+ "]]></property>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + mmdbColumn.getPreservedId(43) 
												+ "\" name=\""				+ "FriendlyExpression" 
												+ "\" dataType=\""			+ getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) 
												+ "\" state=\""				+ "default" 
												+ "\" isArray=\""			+ "false" 
												+ "\" description=\""		+ "Derived Column Friendly Expression" 
												+ "\" typeConverter=\""		+ "" 
												+ "\" UITypeEditor=\""		+ "" 
												+ "\" containsID=\""		+ "true" 
												+ "\" expressionType=\""	+ "Notify" 
												+ "\"><![CDATA[" 
												+ pseudoCode 
												+ "]]></property>")
								.append(	"\n\t\t\t\t\t\t\t\t\t\t</properties>")
								.append(	"\n\t\t\t\t\t\t\t\t\t</outputColumn>");
							}
						}
						
						// The error output shares exclusion group 1 and the input with the default
						// output, so each row goes to exactly one of the two.
						sbu.append(	"\n\t\t\t\t\t\t\t\t</outputColumns>")
						.append(	"\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
						.append(	"\n\t\t\t\t\t\t\t</output>") 
						.append(	"\n\t\t\t\t\t\t\t<output id=\"" 	+ mmdbTable.getPreservedId(43) 
										+	"\" name=\"" 	+ "Derived Column Error Output" 
										+	"\" description=\"" + "Error Output of the Derived Column Transformation" 
										+	"\" exclusionGroup=\"" + "1" 
										+	"\" synchronousInputId=\"" + mmdbTable.getPreservedId(41) 
										+	"\" deleteOutputOnPathDetached=\"" + "false" 
										+	"\" hasSideEffects=\"" + "false" 
										+	"\" dangling=\"" + "false" 
										+	"\" isErrorOut=\"" + "true" 
										+	"\" isSorted=\"" + "false" 
										+	"\" errorOrTruncationOperation=\"" 
										+	"\" errorRowDisposition=\"" + "NotUsed" 
										+	"\" truncationRowDisposition=\"" + "NotUsed" 
										+	"\">")
						.append(	"\n\t\t\t\t\t\t\t\t<outputColumns>")
						.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbTable.getPreservedId(44) 
										+	"\" name=\"" 		+ "ErrorCode" 
										+	"\" description=\"" + "" 
										+	"\" lineageId=\"" 	+ mmdbTable.getPreservedId(44)
										+	"\" precision=\"" 	+ "0" 
										+	"\" scale=\"" 		+ "0" 
										+	"\" length=\"" 		+ "0" 
										+	"\" dataType=\"" 	+ "i4" 
										+	"\" codePage=\"" 	+ "0" 
										+	"\" sortKeyPosition=\"" 			+ "0" 
										+	"\" comparisonFlags=\"" 			+ "0" 
										+	"\" specialFlags=\"" 				+ "1" 
										+	"\" errorOrTruncationOperation=\"" 	+ "" 
										+	"\" errorRowDisposition=\"" 		+ "NotUsed" 
										+	"\" truncationRowDisposition=\"" 	+ "NotUsed" 
										+	"\" externalMetadataColumnId=\"" 	+ "0" 
										+	"\" mappedColumnId=\"" 				+ "0" 
										+	"\"/>");

						sbu.append(	"\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" 		+ mmdbTable.getPreservedId(45) 
										+	"\" name=\"" 		+ "ErrorColumn" 
										+	"\" description=\"" + "" 
										+	"\" lineageId=\"" 	+ mmdbTable.getPreservedId(45)
										+	"\" precision=\"" 	+ "0" 
										+	"\" scale=\"" 		+ "0" 
										+	"\" length=\"" 		+ "0" 
										+	"\" dataType=\"" 	+ "i4" 
										+	"\" codePage=\"" 	+ "0" 
										+	"\" sortKeyPosition=\"" 			+ "0" 
										+	"\" comparisonFlags=\"" 			+ "0" 
										+	"\" specialFlags=\"" 				+ "2" 
										+	"\" errorOrTruncationOperation=\"" 	+ "" 
										+	"\" errorRowDisposition=\"" 		+ "NotUsed" 
										+	"\" truncationRowDisposition=\"" 	+ "NotUsed" 
										+	"\" externalMetadataColumnId=\"" 	+ "0" 
										+	"\" mappedColumnId=\"" 				+ "0" 
										+	"\"/>");
						
						sbu.append(	"\n\t\t\t\t\t\t\t\t</outputColumns>")
						.append(	"\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
						.append(	"\n\t\t\t\t\t\t\t</output>") 
						.append(	"\n\t\t\t\t\t\t</outputs>")
						.append(	"\n\t\t\t\t\t</component>");
					}
				}
			}
		}
	}
