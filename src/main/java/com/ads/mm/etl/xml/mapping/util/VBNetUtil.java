/*
 * Turns VB.NET source files into an MMMapping. The files are parsed into a VBProject, and its
 * metadata and mapping are built first. Each VB transformation then becomes an
 * MMMappingTransformation, with its input and output columns pooled in the mapping's support
 * systems as source and target columns. A second pass pools every column of every parsed table and
 * gives any pooled column without a transformation a source-only transformation of its own. That
 * pass checks each column's transformations, so it has to run after the first pass.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.vb.VBParser;
import com.ads.mm.etl.vb.VBProject;
import com.ads.mm.etl.vb.metadata.VBColumn;
import com.ads.mm.etl.vb.metadata.VBMapping;
import com.ads.mm.etl.vb.metadata.VBTable;
import com.ads.mm.etl.vb.metadata.VBTransformation;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.brivonix.util.ApplicationUtil;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VBNetUtil
{
	private static final Logger LOGGER = LogManager.getLogger(VBNetUtil.class);

	/**
	 * The mapping is returned even when a pass fails. Each pass has one try block around its whole
	 * loop, so the first exception is logged at debug level and ends that pass, keeping whatever
	 * was added before it.
	 */
	public static MMMapping parseFiles(String[] filenames)
	{
		// Every column from both passes is pooled under these two fixed names, not under names
		// taken from the files.
		String systemName = "System Name";
		String environmentName = "Environment Name";
		MMMapping mapping = new MMMapping(new MMMappingUtil(ApplicationUtil.APP_PATH));
		VBProject vbProject = VBParser.parseFilesByNameForProject(filenames);
		
		// The tables and mapping read just below are the results of these two calls on the parsed
		// project.
		VBProject.createMetadata(vbProject);
		VBProject.createMapping(vbProject);
		
		HashMap<String, VBTable> tables = vbProject.getTables();
		VBMapping vbMapping = vbProject.getMapping();
		System.out.println("VBNetUtil=> VBProject: " + vbProject);
		
		MMSystemMap supportSystemMap = mapping.getSupportSystems();
		MMMappingTransformationMap transformationMap = mapping.getTransformations();

		HashMap<String, VBColumn> columns = null;
		MMDBColumn dbColumn = null;
		MMMappingTransformation transformation = null;
		VBTable vbParentTable = null;

		try
		{
			for (VBTransformation vbTransformation : vbMapping.getTransformations())
			{
				transformation = new MMMappingTransformation(mapping);
				for (VBColumn vbColumn : vbTransformation.getInputColumns())
				{
					// A column whose parent table is null fails on getTableName; the catch below
					// logs it and skips all remaining transformations.
					vbParentTable = vbColumn.getParentTable();
					// The table name is the entity UID and the type is "TABLE"; no business entity
					// types are given. The same shape is used for every pooled column.
					dbColumn = supportSystemMap.createColumnInPool(systemName, environmentName, vbParentTable.getTableName(), vbColumn.getName(), vbColumn.getDatatype(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, null);
					transformation.addSourceColumn(dbColumn);
				}
				for (VBColumn vbColumn : vbTransformation.getOutputColumns())
				{
					vbParentTable = vbColumn.getParentTable();
					dbColumn = supportSystemMap.createColumnInPool(systemName, environmentName, vbParentTable.getTableName(), vbColumn.getName(), vbColumn.getDatatype(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, null);
					transformation.addTargetColumn(dbColumn);
				}
				
				if(vbTransformation.getBusinessRule() != null)
				{
					transformation.setBussinessRule(vbTransformation.getBusinessRule());
				}
				
				// A transformation is added even when the VB transformation had no input or output
				// columns.
				transformationMap.add(transformation);
			}
		}
		catch (Exception e)
		{
			LOGGER.debug("Exception Occured ", e);
		}

		try
		{
			for (VBTable table : tables.values())
			{
				columns = table.getColumns();
				for (VBColumn column : columns.values())
				{
					// The system, environment, table and column arguments match the first pass, so
					// a column used there is pooled under the same names.
					dbColumn = supportSystemMap.createColumnInPool(systemName, environmentName, table.getTableName(), column.getName(), column.getDatatype(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, null);

					// Columns not used by any transformation still get a transformation of their own
					if(dbColumn.getTransformationsMap().isEmpty())
					{
						transformation = new MMMappingTransformation(mapping);
						transformation.addSourceColumn(dbColumn);
						transformationMap.add(transformation);
					}
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.debug("Exception Occured ", e);
		}
		
		return mapping;
	}
}
