/*
 * Renders a mapping's transformations as plain text between two rows of asterisks, with one
 * numbered line per transformation. Each line prints the source columns, then the business rule,
 * then the target columns. The single-argument overload unpacks a mapping into the four-argument
 * form.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;

import java.util.ArrayList;
import java.util.Iterator;

public class GridUtil {
	public static String toSimpleGrid(MMMappingInfo _mappingInfo, MMSystemMap _sourceSystems, 
			MMSystemMap _targetSystems, MMMappingTransformationMap _transformations) {
		
		StringBuilder sbu = new StringBuilder();
		
		sbu.append("\n* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *");
		// Numbering starts at 1, so the second transformation prints as "[2] <sources> => <rule>
		// => <targets>".
		int i = 1;
		for (Iterator<MMMappingTransformation> itr = _transformations.iterator(); itr.hasNext(); ) {
			
			sbu.append("\n");
			sbu.append("[").append(i+"").append("] ");
			MMMappingTransformation transformation = itr.next();
			ArrayList<MMDBColumn> sourceColumns = transformation.getInputColumns();
			ArrayList<MMDBColumn> targetColumns = transformation.getOutputColumns();
			String bussinessRule = transformation.getBussinessRule();
			
			// The columns are appended straight into the shared builder with the flag false and
			// offset 0, the same settings used for the targets.
			MMMappingUtil.printArrayList(sourceColumns, sbu, false, 0);
			
			sbu.append(" => ");
			
			// A null rule appends the text "null", because that is how
			// StringBuilder.append(String) handles null.
			sbu.append(bussinessRule);
			
			sbu.append(" => ");
			
			MMMappingUtil.printArrayList(targetColumns, sbu, false, 0);
			
			i++;
		}
		sbu.append("\n");
		sbu.append("* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *");
		
		String strRet = sbu.toString();
		sbu = null;
		
		return strRet;
	}
	
	public static String toSimpleGrid(MMMapping mapping) {
		return toSimpleGrid(mapping.getMappingInfo(),
				mapping.getSourceSystems(), 
				mapping.getTargetSystems(), 
				mapping.getTransformations());
	}
}
