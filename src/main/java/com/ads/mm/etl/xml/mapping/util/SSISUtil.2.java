package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SSISUtil {

	private final static Logger logger = LogManager.getLogger(SSISUtil.class);

	/*
	 * Writes the OLE DB destination component XML for every target table of the mapping.
	 */
	private static void targetToXML(StringBuilder sbu, MMMapping mapping){
	// These working variables are declared once and reassigned for each column.
	// transformationIndex is always recomputed before it is read.
	int transformationIndex = -1;
		String lineageId = null, pseudoCode=null, lookupOn=null, transLookupCondition=null;
		MMDBColumn mmdbColumn = null;
		// Transformations, pseudo code and lookups are all resolved per mapping, so every lookup
		// below uses this id.
		String mappingId  = mapping.getMappindId();
		// Null systems, environments, tables and columns are skipped at every level rather than
		// failing the whole document.
		for (MMDBSystem mmdbSystem : mapping.getTargetSystems().values()){				
			if (mmdbSystem == null) continue;
			for (MMDBEnvironment mmdbEnvironment :  mmdbSystem.getEnvironmentMap().values()) {
				if (mmdbEnvironment == null)
					continue;
				// Environments whose name is blank after trimming produce no destination
				// component.
				if (mmdbEnvironment.getEnvironmentName().trim().length()==0)
					continue;
				for ( MMDBTable mmdbTable : mmdbEnvironment.getTableMap().values() ){
					if (mmdbTable == null)
						continue;

					// The table name is passed through replaceInvalidCharacters for the component,
					// input and output names. OpenRowset below receives the unmodified name,
					// because it must name the actual database object.
					sbu.append("\n\t\t\t\t\t<component id=\""+mmdbTable.getId()+"\" name=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+"\" componentClassID=\"{5A0B62E8-D91D-49F5-94A5-7BE58DE508F0}\" description=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+"\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"4\" pipelineVersion=\"0\" contactInfo=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+";Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;4\">")
					.append("\n\t\t\t\t\t\t<properties>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(20)+"\" name=\"CommandTimeout\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"The number of seconds before a command times out.  A value of 0 indicates an infinite time-out.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(21)+"\" name=\"OpenRowset\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">"+mmdbTable.getTableName()+"</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(22)+"\" name=\"OpenRowsetVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the variable that contains the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(23)+"\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"None\"></property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(24)+"\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(25)+"\" name=\"AlwaysUseDefaultCodePage\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Forces the use of the DefaultCodePage property value when describing character data.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(26)+"\" name=\"AccessMode\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the mode used to access the database.\" typeConverter=\"AccessMode\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">3</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(27)+"\" name=\"FastLoadKeepIdentity\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Indicates whether the values supplied for identity columns will be copied to the destination. If false, values for identity columns will be auto-generated at the destination. Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(28)+"\" name=\"FastLoadKeepNulls\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Indicates whether the columns containing null will have null inserted in the destination. If false, columns containing null will have their default values inserted at the destination. Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(29)+"\" name=\"FastLoadOptions\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies options to be used with fast load.  Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">TABLOCK,CHECK_CONSTRAINTS</property>")
					.append("\n\t\t\t\t\t\t\t<property id=\""+mmdbTable.getPreservedId(30)+"\" name=\"FastLoadMaxInsertCommitSize\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies when commits are issued during data insertion.  A value of 0 specifies that one commit will be issued at the end of data insertion.  Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">2147483647</property>")
					.append("\n\t\t\t\t\t\t</properties>")
					.append("\n\t\t\t\t\t\t<connections>")
					.append("\n\t\t\t\t\t\t\t<connection id=\""+mmdbTable.getPreservedId(31)+"\" name=\"OleDbConnection\" description=\"The OLE DB runtime connection used to access the database.\" connectionManagerID=\"{"+mmdbEnvironment.getUUID()+"}\"/>")
					.append("\n\t\t\t\t\t\t</connections>")
					.append("\n\t\t\t\t\t\t<inputs>")
					.append("\n\t\t\t\t\t\t\t<input id=\""+mmdbTable.getPreservedId(32)+"\" name=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+" Input\" description=\"\" hasSideEffects=\"true\" dangling=\"false\" errorOrTruncationOperation=\"Insert\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"NotUsed\">")
					.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
					
					// mmmTrans is null when the column has no transformation for this mapping. In
					// that case the column itself is its own source.
					MMMappingTransformation mmmTrans = null;
					MMDBColumn mmdbColSrc = null;
					for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values() ){
						if (mmdbCol == null)
							continue;
						mmmTrans = mmdbCol.getTransformation(mappingId);
						mmdbColSrc = mmdbCol;
						if(mmmTrans!=null)
							try {
								// A failed lookup is only logged, and the target column itself
								// stays as the source.
								mmdbColSrc = MMDBColumn.findFirstValidColumn(mmmTrans.getInputColumns());
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}

						// If no usable input column is found, or its name is blank, the
						// transformation's orphan column becomes the source instead.
						if(mmdbColSrc==null || mmdbColSrc.getColumnName().trim().length()==0){
							mmdbColSrc = mmmTrans.getOrphanColumn();
						}
						if (mmdbColSrc == null)
							continue;
						// lineageId starts again from the source column's own id for every column,
						// so no value carries over from the previous column.
						lineageId = mmdbColSrc.getId();
						pseudoCode = getPseudoCode( mmdbColSrc,  mappingId);
						lookupOn = getLookupOn(mmdbCol, mappingId);
						// Both results have trim() called on them, so getLookupOn and
						// getTransLookupCondition must return non-null strings.
						transLookupCondition = getTransLookupCondition(mmdbCol, mappingId);
						// Later assignments override earlier ones. A lookup gives 166, pseudo code
						// or an orphan source replaces that with 41, and the union-all and
						// copy-column branches below can replace it again. Reordering these steps
						// changes which id wins.
						if (lookupOn.trim().length()>0||transLookupCondition.trim().length()>0)
							lineageId = mmdbColSrc.getPreservedId(166)+"";
						if ((pseudoCode!=null&&pseudoCode.trim().length()>0)||mmdbColSrc.isOrphanFlag())
								lineageId = mmdbColSrc.getPreservedId(41)+"";
						
						if (mmdbColSrc.getParentTable().isUnionAllRequired()){
							if (mmdbColSrc.isCopyColumnRequired()){
								// pseudoCode is trimmed here without a null check, unlike the
								// check above, so getPseudoCode must not return null when this
								// branch is reached.
								if (mmdbColSrc.getParentTable().isColumnDerived() && pseudoCode.trim().length()>0){
									transformationIndex = mmdbColSrc.getTransformationIndex(mappingId, mmmTrans);
									// A negative index leaves lineageId at whatever the earlier
									// steps set, such as the plain id, 166, 41 or 52/56.
									if (transformationIndex>-1)
										lineageId = mmdbColSrc.getPreservedId(140)+mmdbColSrc.getCopyColumnCount(mappingId) + transformationIndex+1+"";
								}else{
									transformationIndex = mmdbColSrc.getTransformationIndex(mappingId, mmmTrans);
									if (transformationIndex>-1)
										lineageId = mmdbColSrc.getPreservedId(110)+transformationIndex+1+"";
								}
							}else{
								if (mmdbColSrc.getParentTable().isColumnDerived() && pseudoCode.trim().length()>0){
									lineageId = mmdbColSrc.getPreservedId(56)+"";
								}else
									lineageId = mmdbColSrc.getPreservedId(52)+"";
							} 
						}else if (mmdbColSrc.isCopyColumnRequired()){
							if (mmdbColSrc.getParentTable().isColumnDerived() && pseudoCode.trim().length()>0){
								transformationIndex = mmdbColSrc.getTransformationIndex(mappingId, mmmTrans);
								if( transformationIndex >-1)
									lineageId = mmdbColSrc.getPreservedId(71)+mmdbColSrc.getCopyColumnCount(mappingId) + transformationIndex+1+"";
							}else{
								transformationIndex = mmdbColSrc.getTransformationIndex(mappingId, mmmTrans);
								if( transformationIndex >-1)
									lineageId = mmdbColSrc.getPreservedId(71)+transformationIndex+1+"";
							}
						}
						// The input column keeps the target column's id and name, while its
						// lineageId points at the upstream column chosen above.
						sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""+mmdbCol.getId()+"\" name=\""+mmdbCol.getColumnName()+"\" description=\"\" lineageId=\""+lineageId+"\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\""+mmdbCol.getPreservedId(1)+"\" mappedColumnId=\"0\"/>");
					}
					sbu.append("\n\t\t\t\t\t\t\t\t</inputColumns>")
					.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"True\">");
					// This loop walks the same column map as the input loop above. Each
					// externalMetadataColumn id, getPreservedId(1), is what the matching
					// inputColumn references through externalMetadataColumnId.
					for (MMDBColumn mmdbCol : mmdbTable.getColumnMap().values() ){
						if (mmdbCol == null)
							continue;
						// After this loop, mmdbColumn holds the last non-null column of the table.
						// The error output ids below are taken from it.
						mmdbColumn = mmdbCol;
						sbu.append("\n\t\t\t\t\t\t\t\t\t<externalMetadataColumn id=\""+mmdbCol.getPreservedId(1)+"\" name=\""+mmdbCol.getColumnName()+"\" description=\"\" precision=\""
						+getPrecision(mmdbCol.getPrecision())+"\" scale=\""+mmdbCol.getScale()+"\" length=\""+getDataLength(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType(), mmdbCol.getLength())+"\" dataType=\""
						+getDataType(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType())+"\" codePage=\""+getCodePage(mmdbEnvironment.getDBMSType(), mmdbCol.getDataType())+"\" mappedColumnId=\"0\"/>");
					}
					sbu.append("\n\t\t\t\t\t\t\t\t</externalMetadataColumns>")
					.append("\n\t\t\t\t\t\t\t</input>")
					.append("\n\t\t\t\t\t\t</inputs>")
					.append("\n\t\t\t\t\t\t<outputs>")
					.append("\n\t\t\t\t\t\t       <output id=\""+mmdbColumn.getPreservedId(35)+"\" name=\"OLE DB Destination - "+replaceInvalidCharacters(mmdbTable.getTableName(),"_")+" Error Output\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\""+mmdbTable.getPreservedId(32)+"\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
					.append("\n\t\t\t\t\t\t              <outputColumns>")
					.append("\n\t\t\t\t\t\t                     <outputColumn id=\""+mmdbColumn.getPreservedId(36)+"\" name=\"ErrorCode\" description=\"\" lineageId=\"403\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>") 
					.append("\n\t\t\t\t\t\t                     <outputColumn id=\""+mmdbColumn.getPreservedId(37)+"\" name=\"ErrorColumn\" description=\"\" lineageId=\"404\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>") 
					.append("\n\t\t\t\t\t\t              </outputColumns>")
					.append("\n\t\t\t\t\t\t              <externalMetadataColumns isUsed=\"False\"/>")
					.append("\n\t\t\t\t\t\t       </output>")
					.append("\n\t\t\t\t\t\t</outputs>")
					.append("\n\t\t\t\t\t</component>");
				}
			}
		}
	}
	
}
