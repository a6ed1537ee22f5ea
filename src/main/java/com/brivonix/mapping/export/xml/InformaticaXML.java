/*
 * Generates an XML export string describing a data-flow mapping from a list of
 * MappingSpecificationVo rows, source and target system environments and a list of
 * TransformationVo entries. buildInformaticaXML writes the wrapper and header tags, then a source
 * definition for each environment and table pair that getEnvDetails confirms in the database, then
 * target definitions, and then calls buildMapping. buildMapping writes source qualifiers or a
 * chain of joiners, expression transformations, instances and connectors. Every method appends to
 * one shared StringBuilder, so call order is XML order. Qualifier builders store field names on
 * each row with setQualifierName, and buildConnectors reads them back, so it must run after them.
 */
package com.brivonix.mapping.export.xml;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mapping.export.vo.CONNECTOR;
import com.brivonix.mapping.export.vo.FOLDER;
import com.brivonix.mapping.export.vo.INSTANCE;
import com.brivonix.mapping.export.vo.MAPPING;
import com.brivonix.mapping.export.vo.POWERMART;
import com.brivonix.mapping.export.vo.REPOSITORY;
import com.brivonix.mapping.export.vo.SOURCE;
import com.brivonix.mapping.export.vo.SOURCEFIELD;
import com.brivonix.mapping.export.vo.TARGET;
import com.brivonix.mapping.export.vo.TARGETFIELD;
import com.brivonix.mapping.export.vo.TRANSFORMATION;
import com.brivonix.mapping.export.vo.TRANSFORMATIONFIELD;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no state besides the logger. Callers create an instance and call buildInformaticaXML,
 * whose nested calls pass the same StringBuilder down and append to it in place.
 */
public class InformaticaXML {
	/**
	 * Per-instance log4j logger, used for lookup failures in getEnvDetails and for the info trace
	 * in validateColDataType.
	 */
	Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Writes one source definition block. It starts with an element built from the environment's
	 * name, its database type and the table. Then comes one field element per spec row whose
	 * source table equals sourceTable ignoring case, then the end element. Each row's type has
	 * identity stripped, is checked with validateColDataType and gets precision and scale from
	 * getPrecision, so a type not listed for the environment's database ends the whole export with
	 * a DaoException.
	 */
	public void buildSourceXml(StringBuilder informaticaXML, SystemEnvironmentVO sourcevo, List mapSpecVos, String sourceTable) throws DaoException {
		try {
			// The environment name fills both the first and the third constructor argument. The
			// database type also selects the validation and precision tables used below.
			SOURCE sourceDef = new SOURCE(sourcevo.getSysEnvironmentName(), sourcevo.getDataBaseType(), sourcevo.getSysEnvironmentName(), sourceTable);
			informaticaXML.append(InformaticaXMLUtil.getSourceStart(sourceDef));

			// skips duplicate source columns
			ArrayList<SOURCEFIELD> alSRCContainer = new ArrayList<SOURCEFIELD>();
			// The index runs over the whole spec list, not just this table's rows, and it is also
			// the basis of the field number.
			for (int i = 0; i < mapSpecVos.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVos.get(i);

				// Rows of other tables are skipped. With several tables the caller invokes this
				// method once per table, and each call scans the full list.
				if (sourceTable.equalsIgnoreCase(mapSpec.getSourceTable())) {
					String srcColDataType = mapSpec.getSrcColDataType();

					// The check is case-sensitive, so 'int identity' becomes 'int' while 'INT
					// IDENTITY' keeps its suffix and is looked up as written. A matching row with
					// a null data type fails here with a NullPointerException.
					if (srcColDataType.indexOf("identity") > -1) {
						srcColDataType = srcColDataType.replace("identity", "").trim();
					} else {
						srcColDataType = srcColDataType.trim();
					}

					try {

						// Returns the type lowercased, e.g. ('VARCHAR2', 'Oracle') gives
						// 'varchar2'. A type with a size such as 'varchar(20)' matches no entry
						// and throws, because only bare names are listed. For a database type
						// outside the known set the lowercased value passes through unchecked.
						srcColDataType = validateColDataType(srcColDataType, sourcevo.getDataBaseType());

						// Precision and scale come from the per-database table, not from the spec
						// row. The row's own length is passed to the field separately.
						TableAttributesVo attributeVo = getPrecision(srcColDataType, sourcevo.getDataBaseType());

						String precision = attributeVo.getColumnPrecision();

						// The field number is i + 1, the row's position in the full list: if this
						// table's rows sit at indexes 0 and 3, the fields are numbered 1 and 4.
						SOURCEFIELD sourceField = new SOURCEFIELD(i + 1, srcColDataType, mapSpec.getSrcNaturalKeyFlag(), mapSpec.getSrcColLength(), mapSpec.getSourceColumn(),
								mapSpec.getSrcColNullableFlag(), attributeVo.getColScale(), precision, sourcevo.getDataBaseType());

						// Equality is whatever ApplicationUtil.contains decides for SOURCEFIELD.
						// The container is local to this call, so duplicates are suppressed only
						// within one table.
						if (!ApplicationUtil.contains(alSRCContainer, sourceField)) {
							alSRCContainer.add(sourceField);
							informaticaXML.append(InformaticaXMLUtil.getSoureField(sourceField));
						}
					} catch (DaoException e) {
						throw e;
					}
				}
			}
			// Closes the source block even when no row matched, which leaves a definition with no
			// fields.
			informaticaXML.append(InformaticaXMLUtil.getsourceEnd());
		} catch (DaoException e) {
			// Rethrown unchanged, so the DaoException reaches buildInformaticaXML, which rethrows
			// it too.
			throw e;
		}
	}

	/**
	 * Writes one target definition block for targetTable in the same way as buildSourceXml, but
	 * reads the target-side columns of each matching row and has no duplicate check. Every
	 * matching row yields a field numbered by its index in the full list plus one. Types go
	 * through validateColDataType and getPrecision with the target's database type, so an unlisted
	 * type throws DaoException.
	 */
	public void buildTargetXml(StringBuilder informaticaXML, SystemEnvironmentVO target, List mapSpecVos, String targetTable) throws DaoException {
		// Unlike the source element, the target element takes only the environment name, the
		// database type and the table.
		TARGET targetDef = new TARGET(target.getSysEnvironmentName(), target.getDataBaseType(), targetTable);
		informaticaXML.append(InformaticaXMLUtil.getTargetStart(targetDef));
		for (int i = 0; i < mapSpecVos.size(); i++) {
			MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVos.get(i);

			// Only rows whose target table matches ignoring case contribute. buildInformaticaXML
			// has already removed blank target tables from the list it iterates.
			if (targetTable.equalsIgnoreCase(mapSpec.getTargetTable())) {
				String tgtColDataType = mapSpec.getTgtColDataType();

				// Same identity stripping as on the source side, and also case-sensitive.
				if (tgtColDataType.indexOf("identity") > -1) {
					tgtColDataType = tgtColDataType.replace("identity", "").trim();
				} else {
					tgtColDataType = tgtColDataType.trim();
				}

				try {
					tgtColDataType = validateColDataType(tgtColDataType, target.getDataBaseType());

					TableAttributesVo attributeVo = getPrecision(tgtColDataType, target.getDataBaseType());

					String precision = attributeVo.getColumnPrecision();

					// No nullable flag is passed for target fields. Precision and scale again come
					// from getPrecision for the target database.
					TARGETFIELD targetField = new TARGETFIELD(i + 1, tgtColDataType, mapSpec.getTgtNaturalKeyFlag(), mapSpec.getTgtColLength(), mapSpec.getTargetColumn(), attributeVo
							.getColScale(), precision, target.getDataBaseType());

					// Appended immediately, so two rows naming the same target column produce two
					// fields.
					informaticaXML.append(InformaticaXMLUtil.getTargetField(targetField));
				} catch (DaoException e) {
					throw e;
				}

			}
		}
		// Closes the target block. buildInformaticaXML calls this once per environment and table
		// pair that getEnvDetails accepted.
		informaticaXML.append(InformaticaXMLUtil.getTargetEnd());
	}

	/**
	 * Maps a native column type name to the type name used in transformation fields. It runs an
	 * ordered chain of case-insensitive tests and the first matching group wins. Examples:
	 * 'varchar(20)' starts with 'varchar(' and gives 'string'. 'timestamp' is caught by the first
	 * group and gives 'date/time'. 'Float' and 'Number' hit the double group before the decimal
	 * group and give 'double'. 'decimal(10,2)' gives 'decimal'. Anything unmatched returns
	 * 'invalid datatype', which the qualifier and joiner builders turn into a DaoException.
	 * Results feed getInformaticaPrecsion.
	 */
	private String getSQType(String srcType) {
		// Most callers strip 'identity' and trim before calling. The field construction in
		// buildTransformation passes the raw data types instead.
		if (srcType.equalsIgnoreCase("date") || srcType.equalsIgnoreCase("datetime") || srcType.equalsIgnoreCase("timestamp") || srcType.equalsIgnoreCase("smalldatetime")
				|| srcType.equalsIgnoreCase("time"))
			return "date/time";
		else if (srcType.equalsIgnoreCase("binary") || srcType.equalsIgnoreCase("Long Raw") || srcType.equalsIgnoreCase("Blob") || srcType.toLowerCase().startsWith("raw")
				|| srcType.equalsIgnoreCase("Long Varbinary") || srcType.equalsIgnoreCase("Varbinary") || srcType.equalsIgnoreCase("Char for bit data")
				|| srcType.equalsIgnoreCase("varchar for bit data") || srcType.toLowerCase().startsWith("binary(") || srcType.toLowerCase().startsWith("varbinary(")
				|| srcType.toLowerCase().startsWith("binary") || srcType.toLowerCase().startsWith("varbinary") || srcType.equalsIgnoreCase("Timestamp") || srcType.equalsIgnoreCase("Image")
				|| srcType.equalsIgnoreCase("Byte") || srcType.equalsIgnoreCase("Varbyte"))
			return "binary";
		else if (srcType.equalsIgnoreCase("Nclob") || srcType.equalsIgnoreCase("Ntext"))
			return "ntext";
		else if (srcType.toLowerCase().equalsIgnoreCase("Number") || srcType.equalsIgnoreCase("Float") || srcType.equalsIgnoreCase("Double Precision") || srcType.equalsIgnoreCase("Double")
				|| srcType.equalsIgnoreCase("real"))
			return "double";
		else if (srcType.toLowerCase().startsWith("Number(") || srcType.toLowerCase().startsWith("decimal") || srcType.toLowerCase().startsWith("decimal(") || srcType.equalsIgnoreCase("Bigint")
				|| srcType.equalsIgnoreCase("Numeric") || srcType.equalsIgnoreCase("Money") || srcType.equalsIgnoreCase("Smallmoney") || srcType.equalsIgnoreCase("Decimal")
				|| srcType.equalsIgnoreCase("float") || srcType.equalsIgnoreCase("Dec") || srcType.equalsIgnoreCase("Number"))
			return "decimal";
		else if (srcType.equalsIgnoreCase("nchar") || srcType.equalsIgnoreCase("nvarchar") || srcType.equalsIgnoreCase("nvarchar2") || srcType.equalsIgnoreCase("ntext")
				|| srcType.equalsIgnoreCase("Dbclob") || srcType.equalsIgnoreCase("Graphic") || srcType.equalsIgnoreCase("Long VarGraphic") || srcType.equalsIgnoreCase("Sysname")
				|| srcType.toLowerCase().startsWith("nchar") || srcType.toLowerCase().startsWith("nchar(") || srcType.toLowerCase().startsWith("nvarchar(") || srcType.equalsIgnoreCase("Unichar")
				|| srcType.toLowerCase().startsWith("nvarchar") || srcType.equalsIgnoreCase("Univarchar") || srcType.equalsIgnoreCase("National Char")
				|| srcType.equalsIgnoreCase("National Char Varying ") || srcType.equalsIgnoreCase(" National Character ") || srcType.equalsIgnoreCase(" National Character Varying")
				|| srcType.equalsIgnoreCase("Nchar Varying") || srcType.equalsIgnoreCase("NString"))
			return "nstring";
		else if (srcType.toLowerCase().startsWith("varchar(") || srcType.toLowerCase().startsWith("varchar2(") || srcType.toLowerCase().startsWith("char(") || srcType.equalsIgnoreCase("Bit")
				|| srcType.equalsIgnoreCase("Long Varchar") || srcType.equalsIgnoreCase("varchar") || srcType.equalsIgnoreCase("varchar2") || srcType.equalsIgnoreCase("Vargraphic")
				|| srcType.equalsIgnoreCase("Char") || srcType.equalsIgnoreCase("Varchar") || srcType.toLowerCase().startsWith("char(") || srcType.toLowerCase().startsWith("varchar(")
				|| srcType.equalsIgnoreCase("Char Varying") || srcType.toLowerCase().startsWith("character(") || srcType.toLowerCase().startsWith("character")
				|| srcType.equalsIgnoreCase("Character Varying") || srcType.equalsIgnoreCase("String"))
			return "string";
		else if (srcType.equalsIgnoreCase("XMLType") || srcType.equalsIgnoreCase("Long") || srcType.equalsIgnoreCase("Clob") || srcType.equalsIgnoreCase("Text"))
			return "text";
		else if (srcType.equalsIgnoreCase("integer") || srcType.equalsIgnoreCase("int") || srcType.equalsIgnoreCase("Numeric Identity") || srcType.equalsIgnoreCase("int identity"))
			return "integer";
		else if (srcType.equalsIgnoreCase("real"))
			return "real";
		else if (srcType.equalsIgnoreCase("smallint") || srcType.equalsIgnoreCase("Tinyint") || srcType.equalsIgnoreCase("Byteint") || srcType.equalsIgnoreCase("Integer"))
			return "small integer";
		else if (srcType.equalsIgnoreCase("smallint"))
			return "smallint";
		else
			return "invalid datatype";
	}

	/**
	 * This Method adds the Source Qualifier fields of one source table.
	 * @param informaticaXML
	 * @param mapSpecVOs
	 * @param sourceTable
	 * @param Transf
	 * @throws DaoException
	 */
	public void buildSQTransformation(StringBuilder informaticaXML, List mapSpecVOs, String sourceTable, List Transf) throws DaoException {
		// Writes only the field elements of a source qualifier, for the rows of one source table.
		// buildMapping writes the start tag before the first table of an environment and the
		// attribute and end tags after its last table, so several tables of one environment share
		// one qualifier. Each row's field name in the qualifier is recorded with setQualifierName
		// for later use by buildConnectors.
		try {
			// Declared outside the row loop, so these values persist from one row to the next; see
			// the data type check below.
			String srcType = null;
			TableAttributesVo attributeVo = null;
			String srcColPrecsion = "";
			String srcColScale = "";
			// Fields already written in this call, compared with ApplicationUtil.contains. A later
			// equal field is not written again.
			ArrayList<TRANSFORMATIONFIELD> alTransContainer = new ArrayList<TRANSFORMATIONFIELD>();

			// counts how often each source column occurs
			HashMap<String, Integer> hmSourceColumns = new HashMap<String, Integer>();

			for (int i = 0; i < mapSpecVOs.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
				// Table match ignores case. Rows of other tables keep whatever qualifier name they
				// already had.
				if (sourceTable.equalsIgnoreCase(mapSpec.getSourceTable())) {
					// A blank or null data type skips the lookup and leaves srcType and
					// attributeVo as the last typed row set them. Before any typed row, srcType
					// stays null and the precision below becomes empty.
					if (mapSpec.getSrcColDataType() != null && !mapSpec.getSrcColDataType().equals("")) {
						String sourceType = mapSpec.getSrcColDataType();

						if (sourceType.indexOf("identity") > -1) {
							sourceType = sourceType.replace("identity", "").trim();
						} else {
							sourceType = sourceType.trim();
						}
						// Example: 'int identity' was cut to 'int' above and maps to 'integer',
						// whose precision below is 10.
						srcType = getSQType(sourceType);
						// An unmapped type stops the whole export. The message carries the
						// stripped type name.
						if (srcType.equalsIgnoreCase("invalid datatype")) {
							throw new DaoException("invalid datatype  " + sourceType);
						}
						// Precision here is fixed per mapped type, e.g. 'string' gives 35. This
						// differs from the per-database values that getPrecision supplies for
						// source and target definitions.
						attributeVo = getInformaticaPrecsion(srcType);
					}
					String precision = attributeVo != null ? attributeVo.getColumnPrecision() : "";

					TRANSFORMATIONFIELD transformationField = null;
					// hmSourceColumns is keyed by the exact, case-sensitive source column name. It
					// is fresh for each call, so counts restart for every table.
					Integer instanceCounter = (Integer) hmSourceColumns.get(((MappingSpecificationVo) mapSpec).getSourceColumn());

					// The first occurrence keeps the column name as its qualifier field name.
					// Later occurrences get a numeric suffix so the qualifier has distinct fields.
					// Example: column ID on three rows yields ID, ID1 and ID2.
					if (instanceCounter == null) {
						hmSourceColumns.put(((MappingSpecificationVo) mapSpec).getSourceColumn(), new Integer(1));
						transformationField = new TRANSFORMATIONFIELD(((MappingSpecificationVo) mapSpec).getSourceTerm(), ((MappingSpecificationVo) mapSpec).getSrcColDBDefaultValue(),
								((MappingSpecificationVo) mapSpec).getSourceColumn(), srcType, "", mapSpec.getSrcColLength(), precision, ((MappingSpecificationVo) mapSpec).getSrcColNullableFlag(),
								"");
						// Stored on the spec row itself, so the caller's list is modified.
						// buildConnectors later uses this name as the qualifier-side field.
						mapSpec.setQualifierName(mapSpec.getSourceColumn());
					} else {
						// The suffix is the count before incrementing: the second occurrence reads
						// 1 and stores 2 for the next one.
						hmSourceColumns.put(((MappingSpecificationVo) mapSpec).getSourceColumn(), new Integer(instanceCounter.intValue() + 1));
						transformationField = new TRANSFORMATIONFIELD(((MappingSpecificationVo) mapSpec).getSourceTerm(), ((MappingSpecificationVo) mapSpec).getSrcColDBDefaultValue(),
								((MappingSpecificationVo) mapSpec).getSourceColumn() + instanceCounter.intValue(), srcType, "", mapSpec.getSrcColLength(), precision, ((MappingSpecificationVo) mapSpec)
										.getSrcColNullableFlag(), "");
						mapSpec.setQualifierName(mapSpec.getSourceColumn() + instanceCounter.intValue());
					}
					
					// Equal fields are written once, but setQualifierName has already run for the
					// row either way.
					if (!ApplicationUtil.contains(alTransContainer, transformationField)) {
						alTransContainer.add(transformationField);
						informaticaXML.append(InformaticaXMLUtil.getTransformationField(transformationField));
					}
				}
			}
		} catch (DaoException e) {
			throw e;
		}
	}

	/**
	 * This Method creates Source Qualifier.
	 * 
	 * @param Transf
	 * @param informaticaXML
	 * @param mapSpecVOs
	 * @param sourceTable
	 */
	public void buildSQTransformationForSEDST(StringBuilder informaticaXML, List mapSpecVOs, String sourceTable, List Transf) throws DaoException {

		// Writes a complete source qualifier named SQ_ plus the given table, used when there is a
		// single source environment. Its parts are the start tag, one field per spec row across
		// all tables, a fixed attribute block and the end tag. Field naming, suffixing and
		// setQualifierName work as in buildSQTransformation, but rows are not filtered by source
		// table.
		try {
			// buildAllInstances and buildConnectors build the same 'SQ_' plus first-table name, so
			// the three must stay in step.
			TRANSFORMATION transformation = new TRANSFORMATION("SQ_" + sourceTable, "1", "", "Source Qualifier");
			informaticaXML.append(InformaticaXMLUtil.getTrasformationStart(transformation));

			String srcType = null;
			TableAttributesVo attributeVo = null;

			ArrayList<TRANSFORMATIONFIELD> alTransContainer = new ArrayList<TRANSFORMATIONFIELD>();

			// counts how often each source column occurs
			HashMap<String, Integer> hmSourceColumns = new HashMap<String, Integer>();

			// No table filter: with one environment every row feeds this single qualifier, which
			// buildMapping names after the first source table.
			for (int i = 0; i < mapSpecVOs.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);

				// As in buildSQTransformation, a blank data type keeps the previous row's type and
				// precision.
				if (mapSpec.getSrcColDataType() != null && !mapSpec.getSrcColDataType().equals("")) {
					String sourceType = mapSpec.getSrcColDataType();

					if (sourceType.indexOf("identity") > -1) {
						sourceType = sourceType.replace("identity", "").trim();
					} else {
						sourceType = sourceType.trim();
					}

					srcType = getSQType(sourceType);

					if (srcType.equalsIgnoreCase("invalid datatype")) {

						// Unlike the other builders, this message includes the zero-based row
						// index i.
						throw new DaoException("invalid datatype  " + sourceType + "at row " + i);
					}
					attributeVo = getInformaticaPrecsion(srcType);
				}

				// Rows are skipped only while no typed row has been seen, because attributeVo is
				// still null. After that, a blank-typed row takes the previous row's type.
				if (mapSpec != null && attributeVo != null) {

					String precision = attributeVo.getColumnPrecision();

					TRANSFORMATIONFIELD transformationField = null;
					// Counting spans the rows of all tables here, so the same column name in two
					// tables gets a suffix on the second, e.g. ID and ID1.
					Integer instanceCounter = (Integer) hmSourceColumns.get(((MappingSpecificationVo) mapSpec).getSourceColumn());

					if (instanceCounter == null) {
						hmSourceColumns.put(((MappingSpecificationVo) mapSpec).getSourceColumn(), new Integer(1));
						transformationField = new TRANSFORMATIONFIELD(((MappingSpecificationVo) mapSpec).getSourceTerm(), ((MappingSpecificationVo) mapSpec).getSrcColDBDefaultValue(),
								((MappingSpecificationVo) mapSpec).getSourceColumn(), srcType, "", mapSpec.getSrcColLength(), precision, ((MappingSpecificationVo) mapSpec).getSrcColNullableFlag(),
								"");
						mapSpec.setQualifierName(mapSpec.getSourceColumn());
					} else {
						hmSourceColumns.put(((MappingSpecificationVo) mapSpec).getSourceColumn(), new Integer(instanceCounter.intValue() + 1));
						transformationField = new TRANSFORMATIONFIELD(((MappingSpecificationVo) mapSpec).getSourceTerm(), ((MappingSpecificationVo) mapSpec).getSrcColDBDefaultValue(),
								((MappingSpecificationVo) mapSpec).getSourceColumn() + instanceCounter.intValue(), srcType, "", mapSpec.getSrcColLength(), precision, ((MappingSpecificationVo) mapSpec)
										.getSrcColNullableFlag(), "");
						mapSpec.setQualifierName(mapSpec.getSourceColumn() + instanceCounter.intValue());
					}
					// The duplicate check compares only against fields written in this call.
					if (!ApplicationUtil.contains(alTransContainer, transformationField)) {

						alTransContainer.add(transformationField);
						informaticaXML.append(InformaticaXMLUtil.getTransformationField(transformationField));

					}
				}

			}
			// The attribute block and end tag close the qualifier opened above. They are written
			// even when no row produced a field.
			informaticaXML.append(InformaticaXMLUtil.getTransAttribute());
			informaticaXML.append(InformaticaXMLUtil.getTransformationEnd());
		} catch (DaoException e) {
			throw e;
		}
	}

	/**
	 * This Method builds Transformations.
	 * @param informaticaXML
	 * @param mapSpecVOs
	 * @param transf
	 */
	public Map<String, Object> buildTransformation(StringBuilder informaticaXML, List mapSpecVOs, List transf) throws DaoException {

		// Every mapping specification row with a business rule becomes a field
		// of its Expression transformation; the transformation names are
		// remembered per source column
		HashMap<String, ArrayList<TRANSFORMATIONFIELD>> hmTransformations = new HashMap<String, ArrayList<TRANSFORMATIONFIELD>>();
		// Returns, per source column, the rule routing that buildConnectors uses. For a column
		// with one rule the value is a two-element list [transformation name, target column]. Once
		// a second rule for the same column appears, the value becomes a list of such pairs.
		// Example: AMT with rules EXP_A to TOTAL and EXP_B to NET maps to [[EXP_A, TOTAL], [EXP_B,
		// NET]].
		Map<String, Object> sourceTransName = new HashMap<String, Object>();
		TableAttributesVo attributeVo = null;
		for (int j = 0; j < mapSpecVOs.size(); j++) {
			MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(j);
			// Rows without a business rule produce no expression field and no routing entry.
			// buildConnectors wires them straight from the qualifier or joiner to the target.
			if (mapSpec != null && mapSpec.getBusinessRule() != null && !mapSpec.getBusinessRule().equals("")) {
				// Each rule row must carry a TransformationVo. Its name groups fields into one
				// expression transformation, and its pseudo code is passed to the field.
				TransformationVo transVO = mapSpec.getTransformationVO();
				String srcType = null;
				if (mapSpec.getSrcColDataType() != null && !mapSpec.getSrcColDataType().equals("")) {
					String sourceType = mapSpec.getSrcColDataType();

					if (sourceType.indexOf("identity") > -1) {
						sourceType = sourceType.replace("identity", "").trim();
					} else {
						sourceType = sourceType.trim();
					}
					// Used here to reject an unmapped source type before the field is built. The
					// field itself is typed below from the raw, untrimmed data type.
					srcType = getSQType(sourceType);
					if (srcType.equalsIgnoreCase("invalid datatype")) {
						throw new DaoException("invalid datatype  " + sourceType);
					}
					attributeVo = getInformaticaPrecsion(srcType);
				}
				srcType = srcType == null ? "" : srcType;

				// A pair of transformation name and target column. The target column can be blank;
				// buildConnectors then falls back to the source column name.
				ArrayList<String> alTransDetails = new ArrayList<String>();
				alTransDetails.add(transVO.getTransformationName());
				alTransDetails.add(mapSpec.getTargetColumn());
				// Keys are the source column name as given. A second rule for a known column turns
				// the entry into a list of pairs.
				if (sourceTransName.containsKey(mapSpec.getSourceColumn())) {

					ArrayList al = (ArrayList) sourceTransName.get(mapSpec.getSourceColumn());
					ArrayList alMulti = null;
					// The first element tells the two shapes apart. A String means a single pair;
					// a list means the entry already holds several pairs, and the new pair is
					// appended.
					if (al.get(0) instanceof ArrayList) {
						alMulti = al;
						alMulti.add(alTransDetails);
					} else {
						// Second rule for this column: wraps the existing pair together with the
						// new one, e.g. [EXP_A, TOTAL] becomes [[EXP_A, TOTAL], [EXP_B, NET]].
						alMulti = new ArrayList();
						alMulti.add(al);
						alMulti.add(alTransDetails);
					}

					sourceTransName.put(mapSpec.getSourceColumn(), alMulti);
				} else {
					sourceTransName.put(mapSpec.getSourceColumn(), alTransDetails);
				}

				TRANSFORMATIONFIELD transformationField = null;
				// The field is chosen by which side is blank. With no source column, the field
				// takes the target term, the target column name, the target type and an extra true
				// flag. With no target column, it keeps the source names and types. Otherwise it
				// is named after the target column and uses the target type.
				if (mapSpec.getSourceColumn().trim().equals("")) {
					// Precision comes from getInformaticaPrecsion of the mapped type. An unmapped
					// type arrives there as 'invalid datatype', matches no branch, and leaves the
					// precision unset.
					transformationField = new TRANSFORMATIONFIELD(mapSpec.getTargetTerm(), mapSpec.getSrcColDBDefaultValue(), mapSpec.getTargetColumn(), getSQType(mapSpec.getTgtColDataType()), mapSpec
							.getSourceColumn(), mapSpec.getSrcColLength(), getInformaticaPrecsion(getSQType(mapSpec.getTgtColDataType())).getColumnPrecision(),
							mapSpec.getSrcColNullableFlag(), transVO.getPseudoCode(), true);
				} else if (mapSpec.getTargetColumn().trim().equals("")) {
					transformationField = new TRANSFORMATIONFIELD(mapSpec.getSourceTerm(), mapSpec.getSrcColDBDefaultValue(), mapSpec.getSourceColumn(), getSQType(mapSpec.getSrcColDataType()),
							mapSpec.getSourceColumn(), mapSpec.getSrcColLength(),
							getInformaticaPrecsion(getSQType(mapSpec.getSrcColDataType())).getColumnPrecision(), mapSpec.getSrcColNullableFlag(), transVO.getPseudoCode());
				} else {
					// Both columns present: the source term and source column are kept as
					// arguments, while the name and type come from the target side. E.g. source
					// AMT to target TOTAL of type decimal gives a field named TOTAL, typed
					// decimal, with precision 28.
					transformationField = new TRANSFORMATIONFIELD(mapSpec.getSourceTerm(), mapSpec.getSrcColDBDefaultValue(), mapSpec.getTargetColumn(), getSQType(mapSpec.getTgtColDataType()),
							mapSpec.getSourceColumn(), mapSpec.getSrcColLength(),
							getInformaticaPrecsion(getSQType(mapSpec.getTgtColDataType())).getColumnPrecision(), mapSpec.getSrcColNullableFlag(), transVO.getPseudoCode());
				}

				// Groups fields by transformation name, so several rule rows sharing a name become
				// fields of one expression transformation.
				Object obj = hmTransformations.get(transVO.getTransformationName());
				ArrayList al = null;
				if (obj == null) {
					al = new ArrayList();
					al.add(transformationField);
					hmTransformations.put(transVO.getTransformationName(), al);

				} else if (obj instanceof ArrayList) {
					al = (ArrayList) obj;

					al.add(transformationField);
				} else {
					al = new ArrayList();
					al.add(transformationField);
					hmTransformations.put(transVO.getTransformationName(), al);
				}

			}
		}

		String transformationName = null;
		ArrayList<TRANSFORMATIONFIELD> alTransformationFields = null;
		// Shared across all transformations, so a field equal to one already written under another
		// transformation name is skipped there too.
		ArrayList<TRANSFORMATIONFIELD> alTransContainer = new ArrayList<TRANSFORMATIONFIELD>();
		// Iterates in HashMap order, so the expression transformations appear in the output in an
		// order unrelated to the rows.
		for (Map.Entry<String, ArrayList<TRANSFORMATIONFIELD>> entry : hmTransformations.entrySet()) {
			transformationName = entry.getKey();
			alTransformationFields = entry.getValue();

			if (alTransformationFields != null) {
				// Each group becomes one Expression transformation named after its rule's
				// transformation.
				TRANSFORMATION transformation = new TRANSFORMATION(transformationName, "1", "", "Expression");
				informaticaXML.append(InformaticaXMLUtil.getTrasformationStart(transformation));

				for (TRANSFORMATIONFIELD transformationField : alTransformationFields) {
					if (!ApplicationUtil.contains(alTransContainer, transformationField)) {
						alTransContainer.add(transformationField);
						informaticaXML.append(InformaticaXMLUtil.getTransformationFieldForExpression(transformationField));
					}

				}
				informaticaXML.append(InformaticaXMLUtil.getTransformationEnd());
			}
		}

		// buildMapping passes this map to buildConnectors. It is empty, never null, when no row
		// has a business rule.
		return sourceTransName;
	}

	/**
	 * This Method builds instances.
	 * @param informaticaXML
	 * @param transf
	 * @param sourceTable
	 * @param targetTables
	 * @param noOfTgtEnvs
	 * @param sourceInstanceName
	 */
	public void buildAllInstances(StringBuilder informaticaXML, List transf, String sourceInstanceName, List sourceTable, List targetTables, List noOfsouceEnvs, List noOfTgtEnvs) {
		// Writes the mapping's instance list in a fixed order: source definitions, source
		// qualifiers, joiners, target definitions, then expression transformations. The names must
		// match those used by the transformation builders and buildConnectors. Qualifiers are SQ_
		// plus a table, joiners are J_Joiner_0, J_Joiner_2 and so on with the final one named
		// J_Joiner, and targets are the table name plus 1.
		SystemEnvironmentVO srcEnvVo;
		// Writes one source instance per environment and table pair that the database lookup
		// confirms. Each getEnvDetails call takes a pooled connection and runs a query.
		for (int j = 0; j < noOfsouceEnvs.size(); j++) {
			srcEnvVo = (SystemEnvironmentVO) noOfsouceEnvs.get(j);
			for (int i = 0; i < sourceTable.size(); i++) {
				String srcTableName = (String) sourceTable.get(i);
				if (getEnvDetails(srcTableName, srcEnvVo)) {
					// The environment name is passed first and the table name fills both name
					// fields.
					INSTANCE instance = new INSTANCE(srcEnvVo.getSysEnvironmentName(), "", (String) sourceTable.get(i), (String) sourceTable.get(i), "Source Definition", "SOURCE");
					informaticaXML.append(InformaticaXMLUtil.getInstance(instance));
				}
			}
		}
		// With several source environments, each gets its own qualifier instance. With one or
		// none, the else branch writes a single qualifier.
		if (noOfsouceEnvs.size() > 1) {
			int k = 0;
			for (int j = 0; j < noOfsouceEnvs.size(); j++) {
				srcEnvVo = (SystemEnvironmentVO) noOfsouceEnvs.get(j);
				for (int i = 0; i < sourceTable.size(); i++) {
					String srcTableName = (String) sourceTable.get(i);
					if (getEnvDetails(srcTableName, srcEnvVo)) {
						// k counts matched tables within the current environment. The first opens
						// the qualifier instance named after that table; later ones are attached
						// to it as associated sources.
						if (k == 0) {
							INSTANCE instance = new INSTANCE("", "", "SQ_" + (String) sourceTable.get(i), "SQ_" + (String) sourceTable.get(i), "Source Qualifier", "TRANSFORMATION", "NO");
							informaticaXML.append(InformaticaXMLUtil.getInstancewithReusable(instance));
						} else {
							informaticaXML.append(InformaticaXMLUtil.getAssociateSrcInstanceName((String) sourceTable.get(i)));
						}
						k++;
					}
				}
				// Written once per environment after its tables, whether or not any table matched.
				informaticaXML.append(InformaticaXMLUtil.getInstanceEnd());
				k = 0;
			}
			// The joiner instance count follows buildMapping's layout. An even count n gives n-1
			// numbered joiners and an odd count gives n-2, each plus the final J_Joiner. Example:
			// 4 environments give J_Joiner_0, J_Joiner_2, J_Joiner_4 and J_Joiner, and so do 5.
			// Three environments give J_Joiner_0 and J_Joiner.
			if (noOfsouceEnvs.size() > 2) {
				if (noOfsouceEnvs.size() % 2 == 0) {

					// intermediate J_Joiner_n instances

					int value = 0;
					for (int i = 0; i < noOfsouceEnvs.size() - 1; i++) {
						INSTANCE instance = new INSTANCE("", "", "J_Joiner_" + value, "J_Joiner_" + value, "Joiner", "TRANSFORMATION", "NO");
						informaticaXML.append(InformaticaXMLUtil.getInstancewithReusable(instance));
						informaticaXML.append(InformaticaXMLUtil.getInstanceEnd());
						// Joiner numbers step by two, matching the numbering in buildMapping and
						// createJoiners.
						value = value + 2;
					}

					INSTANCE instance = new INSTANCE("", "", "J_Joiner", "J_Joiner", "Joiner", "TRANSFORMATION", "NO");
					informaticaXML.append(InformaticaXMLUtil.getInstancewithReusable(instance));
					informaticaXML.append(InformaticaXMLUtil.getInstanceEnd());

				} else {
					// intermediate J_Joiner_n instances

					int value = 0;
					for (int i = 0; i < noOfsouceEnvs.size() - 2; i++) {
						INSTANCE instance = new INSTANCE("", "", "J_Joiner_" + value, "J_Joiner_" + value, "Joiner", "TRANSFORMATION", "NO");
						informaticaXML.append(InformaticaXMLUtil.getInstancewithReusable(instance));
						informaticaXML.append(InformaticaXMLUtil.getInstanceEnd());
						value = value + 2;
					}

					INSTANCE instance = new INSTANCE("", "", "J_Joiner", "J_Joiner", "Joiner", "TRANSFORMATION", "NO");
					informaticaXML.append(InformaticaXMLUtil.getInstancewithReusable(instance));
					informaticaXML.append(InformaticaXMLUtil.getInstanceEnd());
				}
			} else {
				// Exactly two environments: both qualifiers meet in the final J_Joiner, with no
				// numbered joiners.
				INSTANCE instance = new INSTANCE("", "", "J_Joiner", "J_Joiner", "Joiner", "TRANSFORMATION", "NO");
				informaticaXML.append(InformaticaXMLUtil.getInstancewithReusable(instance));
				informaticaXML.append(InformaticaXMLUtil.getInstanceEnd());
			}
		} else {
			// Single environment: one qualifier named after the first table, with every table
			// attached, matching buildSQTransformationForSEDST. Needs at least one source table,
			// since get(0) is called.
			INSTANCE instance = new INSTANCE("", "", "SQ_" + (String) sourceTable.get(0), "SQ_" + (String) sourceTable.get(0), "Source Qualifier", "TRANSFORMATION", "NO");
			informaticaXML.append(InformaticaXMLUtil.getInstancewithReusable(instance));
			for (int i = 0; i < sourceTable.size(); i++) {
				informaticaXML.append(InformaticaXMLUtil.getAssociateSrcInstanceName((String) sourceTable.get(i)));
			}
			informaticaXML.append(InformaticaXMLUtil.getInstanceEnd());
		}
		// Target instances are named table plus 1, e.g. CUSTOMER becomes CUSTOMER1, and
		// buildConnectors appends the same suffix. The else branch needs at least one target
		// table.
		if (targetTables.size() > 1) {
			for (int i = 0; i < targetTables.size(); i++) {
				INSTANCE targetInstance = new INSTANCE("", (String) targetTables.get(i) + "1", (String) targetTables.get(i), "Target Definition", "TARGET");
				informaticaXML.append(InformaticaXMLUtil.getInstanceForTarget(targetInstance));
			}
		} else {
			INSTANCE targetInstance = new INSTANCE("", (String) targetTables.get(0) + "1", (String) targetTables.get(0), "Target Definition", "TARGET");
			informaticaXML.append(InformaticaXMLUtil.getInstanceForTarget(targetInstance));
		}

		// Expression instances are written once per distinct transformation name, in the order of
		// the transf list. Names are compared with List.contains, so case matters.
		List uniqTransList = new ArrayList();
		INSTANCE transInstance = null;
		for (int i = 0; i < transf.size(); i++) {
			TransformationVo transVO = (TransformationVo) transf.get(i);
			if (!uniqTransList.contains(transVO.getTransformationName())) {
				transInstance = new INSTANCE("", transVO.getTransformationName(), transVO.getTransformationName(), "Expression", "TRANSFORMATION");
				informaticaXML.append(InformaticaXMLUtil.getInstancewithReusableclose(transInstance));
				uniqTransList.add(transVO.getTransformationName());
			}
		}

	}

	/**
	 * This Method build the connectors.
	 * @param informaticaXML
	 * @param mapSpecVOs
	 * @param sourceTrans
	 */

	public void buildConnectors(StringBuilder informaticaXML, List mapSpecVOs, Map<String, Object> sourceTrans, List sourceTable, List targetTables, List noOfSources, List noOfTgtEnvs) {
		// Collects connector elements as strings, then appends each distinct string once, in
		// first-seen order. The path depends on the number of source environments. With several,
		// rows flow from source to a per-environment qualifier, then through the joiners to
		// J_Joiner, and from there to expressions and targets. With one, rows flow from source to
		// SQ_ of the first table, then to expressions or straight to targets. Both paths end with
		// target load order entries.
		ArrayList<String> alStrings = new ArrayList<String>();

		// The getEnvDetails checks below run once per row per environment, and each one queries
		// the database, so the query count grows with rows times environments.
		if (noOfSources.size() > 1) {
			SystemEnvironmentVO srcEnvVo;
			int j = 0;
			String srcTableName = "";

			// Source definition to qualifier: all rows of one environment point at SQ_ of the
			// first matching row's table. sourceTables is built in row order, so this is the same
			// table that buildMapping and buildAllInstances name the qualifier after.
			for (int k = 0; k < noOfSources.size(); k++) {
				srcEnvVo = (SystemEnvironmentVO) noOfSources.get(k);
				for (int i = 0; i < mapSpecVOs.size(); i++) {
					MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
					if (getEnvDetails(mapSpec.getSourceTable(), srcEnvVo)) {
						if (j == 0) {
							srcTableName = mapSpec.getSourceTable();
							CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), mapSpec.getSourceTable(), "Source Definition", mapSpec.getQualifierName(), "SQ_"
									+ mapSpec.getSourceTable(), "Source Qualifier");
							alStrings.add(InformaticaXMLUtil.getConnector(connector));
						} else {
							CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), mapSpec.getSourceTable(), "Source Definition", mapSpec.getQualifierName(), "SQ_" + srcTableName,
									"Source Qualifier");
							alStrings.add(InformaticaXMLUtil.getConnector(connector));
						}
						j++;
					}
				}
				// Reset per environment, so the next environment picks up its own qualifier name.
				j = 0;
			}

			// add the instances for creating connectors

			if (noOfSources.size() > 2) {
				// Maps each joiner name to the source columns fed into it. A TreeMap is used so
				// keys iterate in string order for createJoiners.
				TreeMap<String, List<String>> connectorTable = new TreeMap<String, List<String>>();
				List<String> listColumnNames = new ArrayList<String>();
				// Odd count: environments are paired into J_Joiner_0, J_Joiner_2 and so on, and
				// the last environment goes straight into J_Joiner, matching the joiners
				// buildMapping writes.
				if (noOfSources.size() % 2 != 0) {

					int x = 0;
					String srcTableQulifier = "";
					int temp = 0;
					int joinerVairable = 0;
					String joiner = "J_Joiner_";
					int k = 0;
					// k walks the environments, joinerVairable counts completed environments, and
					// temp holds the current pair's joiner number.
					while (k < noOfSources.size()) {
						// the last source of an odd count connects straight to J_Joiner
						if (k != noOfSources.size() - 1) {
							// Both parity branches do the same work. The target joiner changes
							// only after the second environment of a pair is stored.
							if (k % 2 == 0) {
								srcEnvVo = (SystemEnvironmentVO) noOfSources.get(k);
								for (int i = 0; i < mapSpecVOs.size(); i++) {
									MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
									if (getEnvDetails(mapSpec.getSourceTable(), srcEnvVo)) {
										if (x == 0) {
											srcTableQulifier = mapSpec.getSourceTable();
											// In this odd-count path the qualifier-side field is
											// the source column name, not the stored qualifier
											// name used in the other paths.
											CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "SQ_" + mapSpec.getSourceTable(), "Source Qualifier", mapSpec.getSourceColumn(), joiner + temp, "Joiner");
											alStrings.add(InformaticaXMLUtil.getConnector(connector));
											listColumnNames.add(mapSpec.getSourceColumn());
										} else {
											CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "SQ_" + srcTableQulifier, "Source Qualifier", mapSpec.getSourceColumn(), joiner
													+ temp, "Joiner");
											alStrings.add(InformaticaXMLUtil.getConnector(connector));
											listColumnNames.add(mapSpec.getSourceColumn());
										}
										x++;
									}
								}

								joinerVairable++;
							} else {
								srcEnvVo = (SystemEnvironmentVO) noOfSources.get(k);
								for (int i = 0; i < mapSpecVOs.size(); i++) {
									MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
									if (getEnvDetails(mapSpec.getSourceTable(), srcEnvVo)) {
										if (x == 0) {
											srcTableQulifier = mapSpec.getSourceTable();
											CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "SQ_" + mapSpec.getSourceTable(), "Source Qualifier", mapSpec.getSourceColumn(), joiner + temp, "Joiner");
											alStrings.add(InformaticaXMLUtil.getConnector(connector));
											listColumnNames.add(mapSpec.getSourceColumn());
										} else {
											CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "SQ_" + srcTableQulifier, "Source Qualifier", mapSpec.getSourceColumn(), joiner
													+ temp, "Joiner");
											alStrings.add(InformaticaXMLUtil.getConnector(connector));
											listColumnNames.add(mapSpec.getSourceColumn());
										}
										x++;
									}
								}
								joinerVairable++;
							}
							// After every second environment, the collected columns are stored
							// under that pair's joiner and the next pair moves two numbers on.
							// Environments 0 and 1 feed J_Joiner_0; environments 2 and 3 feed
							// J_Joiner_2.
							if (joinerVairable % 2 == 0) {
								connectorTable.put(joiner + temp, listColumnNames);

								listColumnNames = new ArrayList<String>();
								temp = temp + 2;
							}
							x = 0;
						} else {
							// Last environment of an odd count: its qualifier connects directly
							// into J_Joiner, and then the loop ends.
							srcEnvVo = (SystemEnvironmentVO) noOfSources.get(k);
							for (int i = 0; i < mapSpecVOs.size(); i++) {
								MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
								if (getEnvDetails(mapSpec.getSourceTable(), srcEnvVo)) {
									if (x == 0) {
										srcTableQulifier = mapSpec.getSourceTable();
										CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "SQ_" + mapSpec.getSourceTable(), "Source Qualifier", mapSpec.getSourceColumn(), "J_Joiner",
												"Joiner");
										alStrings.add(InformaticaXMLUtil.getConnector(connector));
									} else {
										CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "SQ_" + srcTableQulifier, "Source Qualifier", mapSpec.getSourceColumn(), "J_Joiner",
												"Joiner");
										alStrings.add(InformaticaXMLUtil.getConnector(connector));
									}
									x++;
								}
							}
							break;

						}
						k++;
					}
					// A single pair joiner (three environments) connects straight to J_Joiner in
					// the else branch. Two or more pair joiners are merged by createJoiners first.
					if (connectorTable.size() != 1) {
						// Adds a numeric key holding the next free joiner number; e.g. two pair
						// joiners, J_Joiner_0 and J_Joiner_2, add '4'. Digits sort before 'J', so
						// this key comes first in the TreeMap.
						connectorTable.put(connectorTable.size() * 2 + "", new ArrayList<String>());
						TreeMap<String, List<String>> finaleHashtable = createJoiners(connectorTable, informaticaXML);
						// Each call merges pairs and shrinks the map; the loop stops once one
						// joiner and one numeric key remain. Example: {4, J_Joiner_0, J_Joiner_2}
						// becomes {6, J_Joiner_4}. createJoiners appends its connectors directly
						// to informaticaXML, so they come before everything collected in
						// alStrings.
						while (finaleHashtable.size() > 2) {
							finaleHashtable = createJoiners(finaleHashtable, informaticaXML);
						}

						// the non-joiner key holds the next joiner number
						if (finaleHashtable.size() == 2) {
							// Finds the numeric key, which holds the next free number. The last
							// joiner created is two below it, e.g. '6' gives J_Joiner_4.
							Iterator tempIterator = finaleHashtable.keySet().iterator();
							String tempString = "";
							while (tempIterator.hasNext()) {
								tempString = tempIterator.next().toString();
								if (!tempString.startsWith("J_")) {
									break;
								}
							}
							int lastJoinerNum = Integer.parseInt(tempString);
							lastJoinerNum = lastJoinerNum - 2;

							for (int i = 0; i < mapSpecVOs.size(); i++) {
								MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);

								// Every row's source column is wired from the last merged joiner
								// into J_Joiner, without an environment check.
								CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "J_Joiner_" + lastJoinerNum, "Joiner", mapSpec.getSourceColumn(), "J_Joiner", "Joiner");
								alStrings.add(InformaticaXMLUtil.getConnector(connector));
							}
						}
					} else {
						for (int i = 0; i < mapSpecVOs.size(); i++) {
							MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);

							// The single pair joiner is the map's only key, e.g. J_Joiner_0 for
							// three environments.
							CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), connectorTable.keySet().iterator().next(), "Joiner", mapSpec.getSourceColumn(), "J_Joiner", "Joiner");
							alStrings.add(InformaticaXMLUtil.getConnector(connector));
						}

					}

				} else {
					// Even count above two: every environment is paired and none connects straight
					// to J_Joiner. Otherwise the pairing and merging mirror the odd branch.
					int x = 0;
					int temp = 0;

					String srcTableQulifier = "";
					int joinerVairable = 0;
					String joiner = "J_Joiner_";
					for (int k = 0; k < noOfSources.size(); k++) {
						// x resets at the start of each environment, so each environment picks up
						// its own qualifier name.
						x = 0;
						if (k % 2 == 0) {

							srcEnvVo = (SystemEnvironmentVO) noOfSources.get(k);
							for (int i = 0; i < mapSpecVOs.size(); i++) {
								MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
								if (getEnvDetails(mapSpec.getSourceTable(), srcEnvVo)) {
									if (x == 0) {
										srcTableQulifier = mapSpec.getSourceTable();
										// Here the qualifier-side field is the stored qualifier
										// name, and the joiner-side field is the source column.
										CONNECTOR connector = new CONNECTOR(mapSpec.getQualifierName(), "SQ_" + mapSpec.getSourceTable(), "Source Qualifier", mapSpec.getSourceColumn(), joiner
												+ temp, "Joiner");
										alStrings.add(InformaticaXMLUtil.getConnector(connector));
										listColumnNames.add(mapSpec.getSourceColumn());
									} else {

										CONNECTOR connector = new CONNECTOR(mapSpec.getQualifierName(), "SQ_" + srcTableQulifier, "Source Qualifier", mapSpec.getSourceColumn(), joiner
												+ temp, "Joiner");
										alStrings.add(InformaticaXMLUtil.getConnector(connector));
										listColumnNames.add(mapSpec.getSourceColumn());
									}
									x++;
								}
							}
							joinerVairable++;
						} else {
							srcEnvVo = (SystemEnvironmentVO) noOfSources.get(k);
							for (int i = 0; i < mapSpecVOs.size(); i++) {
								MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
								if (getEnvDetails(mapSpec.getSourceTable(), srcEnvVo)) {
									if (x == 0) {
										srcTableQulifier = mapSpec.getSourceTable();
										CONNECTOR connector = new CONNECTOR(mapSpec.getQualifierName(), "SQ_" + mapSpec.getSourceTable(), "Source Qualifier", mapSpec.getSourceColumn(), joiner
												+ temp, "Joiner");
										alStrings.add(InformaticaXMLUtil.getConnector(connector));
										listColumnNames.add(mapSpec.getSourceColumn());
									} else {
										CONNECTOR connector = new CONNECTOR(mapSpec.getQualifierName(), "SQ_" + srcTableQulifier, "Source Qualifier", mapSpec.getSourceColumn(), joiner
												+ temp, "Joiner");
										alStrings.add(InformaticaXMLUtil.getConnector(connector));
										listColumnNames.add(mapSpec.getSourceColumn());
									}
									x++;
								}
							}
							joinerVairable++;
						}

						// Environments 2k and 2k+1 feed the joiner numbered 2k. E.g. four
						// environments give J_Joiner_0 and J_Joiner_2, which are later merged into
						// J_Joiner_4.
						if (joinerVairable % 2 == 0) {

							connectorTable.put(joiner + temp, listColumnNames);

							listColumnNames = new ArrayList<String>();
							temp = temp + 2;
						}
					}
					if (connectorTable.size() != 1) {

						connectorTable.put(connectorTable.size() * 2 + "", new ArrayList<String>());
						TreeMap<String, List<String>> finaleHashtable = createJoiners(connectorTable, informaticaXML);
						while (finaleHashtable.size() > 2) {
							finaleHashtable = createJoiners(finaleHashtable, informaticaXML);
						}

						// the non-joiner key holds the next joiner number
						if (finaleHashtable.size() == 2) {

							Iterator tempIterator = finaleHashtable.keySet().iterator();
							String tempString = "";
							while (tempIterator.hasNext()) {
								tempString = tempIterator.next().toString();
								if (!tempString.startsWith("J_")) {
									break;
								}
							}
							int lastJoinerNum = Integer.parseInt(tempString);
							lastJoinerNum = lastJoinerNum - 2;

							for (int i = 0; i < mapSpecVOs.size(); i++) {
								MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);

								CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "J_Joiner_" + lastJoinerNum, "Joiner", mapSpec.getSourceColumn(), "J_Joiner", "Joiner");
								alStrings.add(InformaticaXMLUtil.getConnector(connector));
							}

						}

					} else {
						for (int i = 0; i < mapSpecVOs.size(); i++) {
							MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);

							CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), connectorTable.keySet().iterator().next(), "Joiner", mapSpec.getSourceColumn(), "J_Joiner", "Joiner");
							alStrings.add(InformaticaXMLUtil.getConnector(connector));
						}
					}

				}
			} else if (noOfSources.size() == 2) {
				// Exactly two environments: both qualifiers feed J_Joiner directly, so no numbered
				// joiners or merging are needed.
				int x = 0;
				String srcTableQulifier = "";
				for (int k = 0; k < noOfSources.size(); k++) {
					srcEnvVo = (SystemEnvironmentVO) noOfSources.get(k);
					for (int i = 0; i < mapSpecVOs.size(); i++) {
						MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
						if (getEnvDetails(mapSpec.getSourceTable(), srcEnvVo)) {
							if (x == 0) {
								srcTableQulifier = mapSpec.getSourceTable();
								CONNECTOR connector = new CONNECTOR(mapSpec.getQualifierName(), "SQ_" + mapSpec.getSourceTable(), "Source Qualifier", mapSpec.getSourceColumn(), "J_Joiner", "Joiner");
								alStrings.add(InformaticaXMLUtil.getConnector(connector));
							} else {
								CONNECTOR connector = new CONNECTOR(mapSpec.getQualifierName(), "SQ_" + srcTableQulifier, "Source Qualifier", mapSpec.getSourceColumn(), "J_Joiner", "Joiner");
								alStrings.add(InformaticaXMLUtil.getConnector(connector));
							}
							x++;
						}
					}
					x = 0;
				}
			}
			// Rule routing from J_Joiner into the expression inputs. The input field is IN_ plus
			// the rule's target column, or IN_ plus the source column when the target column is
			// blank.
			if (sourceTrans != null && sourceTrans.size() > 0) {
				for (Map.Entry<String, Object> entry : sourceTrans.entrySet()) {
					String key = entry.getKey();
					String toKey = key;
					Object obj = entry.getValue();
					// For a column with several rules, only the first pair is read on this path.
					if (obj instanceof ArrayList) {
						ArrayList al = (ArrayList) obj;
						obj = al.get(0);
						String transName = null;
						if (obj instanceof String) {
							transName = (String) obj;
							toKey = (String) al.get(1);
						} else {
							transName = (String) ((ArrayList) obj).get(0);
							toKey = (String) ((ArrayList) obj).get(1);
						}
						if (toKey != null && toKey.trim().length() <= 0) {
							toKey = key;
						}
						// Example: source AMT with rule EXP_A to TOTAL yields a connector from
						// J_Joiner field AMT to EXP_A field IN_TOTAL.
						CONNECTOR connector = new CONNECTOR(key, "J_Joiner", "Joiner", "IN_" + (String) toKey, transName, "Expression");
						alStrings.add(InformaticaXMLUtil.getConnector(connector));
					}
				}
				int s = 0;
				String srctoTargetbale = "";
				// Outputs to targets. This runs once per environment, so the expression connectors
				// repeat; the final duplicate drop removes the repeats.
				for (int k = 0; k < noOfSources.size(); k++) {
					srcEnvVo = (SystemEnvironmentVO) noOfSources.get(k);
					for (int i = 0; i < mapSpecVOs.size(); i++) {
						MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
						String sourceCol = mapSpec.getSourceColumn();
						// Rows whose source column has a rule are routed from an expression's OUT_
						// field, whatever environment they belong to.
						if (sourceTrans.containsKey(sourceCol)) {
							Object obj = (Object) sourceTrans.get(sourceCol);
							if (obj instanceof ArrayList) {
								ArrayList al = (ArrayList) obj;
								obj = al.get(0);
								String value = null;
								// Picks the expression. A single pair gives its name. With several
								// pairs the first is the default, and a pair whose target column
								// equals this row's target column wins. E.g. with [[EXP_A, TOTAL],
								// [EXP_B, NET]], a TOTAL row uses EXP_A and a NET row uses EXP_B.
								if (obj instanceof String) {
									value = (String) obj;
								} else {
									value = (String) ((ArrayList) obj).get(0);
									// pick the rule whose target column is this row's target column
									for (int r = 0; r < al.size(); r++) {
										ArrayList alPair = (ArrayList) al.get(r);
										String pairTarget = (String) alPair.get(1);
										if (pairTarget != null && pairTarget.equals(mapSpec.getTargetColumn())) {
											value = (String) alPair.get(0);
											break;
										}
									}
								}
								// Rows whose target table is not in the collected target list get
								// no connector. Target instance names carry the suffix 1.
								if (targetTables.contains(mapSpec.getTargetTable())) {
									CONNECTOR connector = new CONNECTOR("OUT_" + mapSpec.getTargetColumn(), value, "Expression", mapSpec.getTargetColumn(), mapSpec.getTargetTable() + "1",
											"Target Definition");
									alStrings.add(InformaticaXMLUtil.getConnector(connector));
								}
							}

						} else if (getEnvDetails(mapSpec.getSourceTable(), srcEnvVo)) {
							// Rows without a rule that belong to this environment go from J_Joiner
							// to the target. Both branches write the same connector.
							if (s == 0) {
								srctoTargetbale = mapSpec.getSourceTable();
								CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "J_Joiner", "Joiner", mapSpec.getTargetColumn(), mapSpec.getTargetTable() + "1", "Target Definition");
								alStrings.add(InformaticaXMLUtil.getConnector(connector));
							} else {
								CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "J_Joiner", "Joiner", mapSpec.getTargetColumn(), mapSpec.getTargetTable() + "1", "Target Definition");
								alStrings.add(InformaticaXMLUtil.getConnector(connector));
							}
							s++;
						}
					}
					s = 0;
				}
			} else {
				// No rules at all: every row's source column goes from J_Joiner to its target,
				// without an environment check.
				for (int i = 0; i < mapSpecVOs.size(); i++) {
					MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
					CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), "J_Joiner", "Joiner", mapSpec.getTargetColumn(), mapSpec.getTargetTable() + "1", "Target Definition");
					alStrings.add(InformaticaXMLUtil.getConnector(connector));
				}
			}
			// One load order entry per target instance, using the same suffix 1.
			for (int i = 0; i < targetTables.size(); i++) {
				alStrings.add(InformaticaXMLUtil.getTargetLoadOrder((String) targetTables.get(i) + "1"));
			}

		} else {
			// Single source environment: each row whose source table is in the list connects from
			// its source definition to SQ_ of the first table. It enters through the qualifier
			// name set by buildSQTransformationForSEDST.
			for (int i = 0; i < mapSpecVOs.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
				if (sourceTable.contains(mapSpec.getSourceTable())) {
					CONNECTOR connector = new CONNECTOR(mapSpec.getSourceColumn(), mapSpec.getSourceTable(), "Source Definition", mapSpec.getQualifierName(), "SQ_"
							+ (String) sourceTable.get(0), "Source Qualifier");
					alStrings.add(InformaticaXMLUtil.getConnector(connector));
				}
			}
			// Unlike the multi-environment path, every pair of a multi-rule column gets its own
			// input connector here.
			if (sourceTrans != null && sourceTrans.size() > 0) {
				for (Map.Entry<String, Object> entry : sourceTrans.entrySet()) {
					String key = entry.getKey();
					Object obj = entry.getValue();
					if (obj instanceof ArrayList) {
						ArrayList al = (ArrayList) obj;
						obj = al.get(0);
						String transName = null;
						String tKey = null;
						if (obj instanceof String) {
							transName = (String) obj;
							tKey = (String) al.get(1);
							// A blank or null target column falls back to the source column, e.g.
							// IN_AMT.
							if (tKey == null || tKey.trim().equals("")) {
								tKey = key;
							}
							CONNECTOR connector = new CONNECTOR(key, "SQ_" + (String) sourceTable.get(0), "Source Qualifier", "IN_" + (String) tKey, transName, "Expression");
							alStrings.add(InformaticaXMLUtil.getConnector(connector));

						} else {
							// Multi-rule entry: one connector per pair. E.g. [[EXP_A, TOTAL],
							// [EXP_B, NET]] gives SQ field AMT to EXP_A.IN_TOTAL and SQ field AMT
							// to EXP_B.IN_NET.
							int alSize = al.size();
							ArrayList alTmp = null;
							for (int k = 0; k < alSize; k++) {
								alTmp = (ArrayList) al.get(k);
								transName = (String) alTmp.get(0);
								tKey = (String) alTmp.get(1);
								if (tKey == null || tKey.trim().equals("")) {
									tKey = key;
								}
								CONNECTOR connector = new CONNECTOR(key, "SQ_" + (String) sourceTable.get(0), "Source Qualifier", "IN_" + (String) tKey, transName, "Expression");
								alStrings.add(InformaticaXMLUtil.getConnector(connector));

							}
						}
					}
				}
			}
			// Outputs: rows with a rule go out from the chosen expression's OUT_ field, and other
			// rows go from the qualifier straight to the target.
			for (int i = 0; i < mapSpecVOs.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
				String sourceCol = mapSpec.getSourceColumn();
				// buildMapping always passes the map from buildTransformation, which is never
				// null.
				if (sourceTrans.containsKey(sourceCol)) {
					String value = null;
					Object obj = sourceTrans.get(sourceCol);
					if (obj instanceof ArrayList) {
						ArrayList al = (ArrayList) obj;
						obj = al.get(0);
						if (obj instanceof String) {
							value = (String) obj;
						} else {
							// Same selection as the multi-environment path: the first pair by
							// default, or the pair matching this row's target column if there is
							// one.
							value = (String) ((ArrayList) obj).get(0);
							// pick the rule whose target column is this row's target column
							for (int k = 0; k < al.size(); k++) {
								ArrayList alPair = (ArrayList) al.get(k);
								String pairTarget = (String) alPair.get(1);
								if (pairTarget != null && pairTarget.equals(mapSpec.getTargetColumn())) {
									value = (String) alPair.get(0);
									break;
								}
							}
						}
					}

					if (targetTables.contains(mapSpec.getTargetTable())) {
						CONNECTOR connector = null;
						// Both branches build the same connector, so a row with a blank source
						// column also routes through the expression output.
						if (mapSpec.getSourceColumn().trim().equals("")) {
							connector = new CONNECTOR("OUT_" + mapSpec.getTargetColumn(), value, "Expression", mapSpec.getTargetColumn(), mapSpec.getTargetTable() + "1", "Target Definition");

						} else {
							connector = new CONNECTOR("OUT_" + mapSpec.getTargetColumn(), value, "Expression", mapSpec.getTargetColumn(), mapSpec.getTargetTable() + "1", "Target Definition");
						}
						alStrings.add(InformaticaXMLUtil.getConnector(connector));
					}
				} else {
					// Source column without a rule: the qualifier field named by setQualifierName
					// goes to the target column.
					CONNECTOR connector = new CONNECTOR(mapSpec.getQualifierName(), "SQ_" + (String) sourceTable.get(0), "Source Qualifier", mapSpec.getTargetColumn(), mapSpec.getTargetTable()
							+ "1", "Target Definition");
					alStrings.add(InformaticaXMLUtil.getConnector(connector));
				}
			}
			// Rows with a blank business rule get the direct qualifier-to-target connector even
			// when their source column appears in sourceTrans through another row. Strings
			// identical to ones from the loop above are removed by the duplicate drop.
			for (int i = 0; i < mapSpecVOs.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
				String bussinessRule = mapSpec.getBusinessRule();
				if (bussinessRule == null || bussinessRule.trim().equals("")) {
					CONNECTOR connector = new CONNECTOR(mapSpec.getQualifierName(), "SQ_" + (String) sourceTable.get(0), "Source Qualifier", mapSpec.getTargetColumn(), mapSpec.getTargetTable()
							+ "1", "Target Definition");
					alStrings.add(InformaticaXMLUtil.getConnector(connector));
				}
			}

			for (int i = 0; i < targetTables.size(); i++) {
				alStrings.add(InformaticaXMLUtil.getTargetLoadOrder((String) targetTables.get(i) + "1"));
			}

		}

		// drop duplicate connectors, keeping their order
		LinkedHashSet<String> lhsStrings = new LinkedHashSet<String>(alStrings);
		// The LinkedHashSet keeps the first occurrence of each connector string in insertion
		// order, so repeats from the per-environment loops are dropped.
		Iterator<String> itr = lhsStrings.iterator();
		while (itr.hasNext()) {
			informaticaXML.append(itr.next());
		}
	}

	/**
	 * This Method Create Joiner and builds all the connectors.
	 * @param noOfConnectors
	 * @param informaticaXML
	 */
	private TreeMap<String, List<String>> createJoiners(TreeMap<String, List<String>> noOfConnectors, StringBuilder informaticaXML) {
		// Merges joiners pairwise into new numbered joiners and writes the joiner-to-joiner
		// connectors straight into informaticaXML. Input keys are joiner names starting with J_,
		// mapped to their columns, plus numeric keys; the last numeric key in string order gives
		// the number of the first new joiner. The result has the same shape: merged joiners with
		// concatenated column lists, an odd joiner carried over unchanged, and a numeric key added
		// after each merge.
		TreeMap<String, List<String>> newConnectors = new TreeMap<String, List<String>>();
		List<String> tempList = new ArrayList<String>();
		// TreeMap keys iterate in string order: numeric keys first, then joiners, with J_Joiner_10
		// sorting before J_Joiner_8.
		Set s = noOfConnectors.keySet();
		Iterator iterator = s.iterator();
		String tempString = "";
		while (iterator.hasNext()) {
			String keyName = (String) iterator.next();
			if (keyName.startsWith("J_")) {
				tempList.add(keyName);
			} else {
				// When several numeric keys exist, the last one in string order wins, e.g. '12'
				// over '10'.
				tempString = keyName;
			}
		}
		int listSize = tempList.size();
		// Throws NumberFormatException if no numeric key is present. buildConnectors always adds
		// one before the first call, and each merge adds another.
		int intLastJoinerNum = Integer.parseInt(tempString);

		// nothing to merge when only one joiner is left
		if (listSize != 1) {
			// With a single joiner there is nothing to pair, and the result is an empty map.
			int looper = 0;
			if (listSize % 2 != 0) {
				// Odd count: the last joiner in key order is carried to the next level unmerged.
				// E.g. J_Joiner_0, J_Joiner_2 and J_Joiner_4 with key '6' keep J_Joiner_4 and
				// merge the first two into J_Joiner_6.
				newConnectors.put(tempList.get(listSize - 1), noOfConnectors.get(tempList.get(listSize - 1)));
				looper = tempList.size() - 1;
			} else {
				looper = tempList.size();
			}

			// Pairs neighbours in key order: positions 0 and 1, then 2 and 3, and so on.
			for (int i = 0; i < looper; i = i + 2) {
				String joiner1 = tempList.get(i);
				String joiner2 = tempList.get(i + 1);
				String newJoiner = "";
				// New joiners take consecutive even numbers, counting upward from the parsed key.
				newJoiner = "J_Joiner_" + intLastJoinerNum;
				intLastJoinerNum = intLastJoinerNum + 2;

				// Both source joiners connect every column to the new joiner under the same field
				// name.
				List<String> colList = noOfConnectors.get(joiner1);
				for (String columnName : colList) {
					CONNECTOR connector = new CONNECTOR(columnName, joiner1, "Joiner", columnName, newJoiner, "Joiner");
					informaticaXML.append(InformaticaXMLUtil.getConnector(connector));
				}
				colList = noOfConnectors.get(joiner2);
				for (String columnName : colList) {
					CONNECTOR connector = new CONNECTOR(columnName, joiner2, "Joiner", columnName, newJoiner, "Joiner");
					informaticaXML.append(InformaticaXMLUtil.getConnector(connector));
				}

				// merged column list for the new joiner
				colList = new ArrayList<String>();
				// Concatenated, so the new joiner carries the columns of both inputs, duplicates
				// included, into the next level.
				colList.addAll(noOfConnectors.get(joiner1));
				colList.addAll(noOfConnectors.get(joiner2));
				newConnectors.put(newJoiner, colList);

				// Records the next free number. The last call leaves one numeric key and one
				// joiner, and buildConnectors takes the final joiner's number as this key minus
				// two.
				newConnectors.put(intLastJoinerNum + "", new ArrayList<String>());
			}
		}
		return newConnectors;

	}

	/**
	 * This Method builds the mapping.
	 * @param informaticaXML
	 * @param Transf
	 * @param mapVo
	 * @param mapSpec
	 * @param sourceTable
	 * @param targetTable
	 * @param dbInstanceName
	 * @throws DaoException
	 */
	public void buildMapping(StringBuilder informaticaXML, List Transf, MappingVo mapVo, List mapSpec, List sourceTable, List targetTable, String dbInstanceName, List noOfSources, List noOfTgtEnvs)
			throws DaoException {
		// Writes one mapping element whose inner parts must come in this order: qualifiers and
		// joiners, expression transformations, instances, connectors. The qualifier step sets each
		// row's qualifier name and buildTransformation returns the rule routing. buildConnectors
		// consumes both, so reordering these calls changes the connectors.
		try {
			// Creating the Mapping
			MAPPING mapping = new MAPPING(mapVo.getMappingName(), mapVo.getMappingVersion(), mapVo.getMappingDesc());
			informaticaXML.append(InformaticaXMLUtil.getMappingStart(mapping));
			// Counts matched tables within one environment. The first table opens the SQ_
			// transformation; the rest only add fields to it.
			int k = 0;
			// Build the source qualifier
			if (noOfSources.size() > 1) {
				SystemEnvironmentVO srcEnvVo;
				// Several environments: one qualifier per environment, named after its first table
				// in sourceTables order and holding the fields of all its tables.
				for (int j = 0; j < noOfSources.size(); j++) {
					srcEnvVo = (SystemEnvironmentVO) noOfSources.get(j);
					for (int i = 0; i < sourceTable.size(); i++) {
						String srcTableName = (String) sourceTable.get(i);
						if (getEnvDetails(srcTableName, srcEnvVo)) {
							if (k == 0) {
								TRANSFORMATION transformation = new TRANSFORMATION("SQ_" + srcTableName, "1", "", "Source Qualifier");
								informaticaXML.append(InformaticaXMLUtil.getTrasformationStart(transformation));
								// Both branches add the table's fields; only the first also opens
								// the transformation.
								buildSQTransformation(informaticaXML, mapSpec, srcTableName, Transf);
							} else {
								buildSQTransformation(informaticaXML, mapSpec, srcTableName, Transf);
							}
							k++;
						}
					}
					// The attribute block and end tag are written for every environment, after its
					// tables.
					informaticaXML.append(InformaticaXMLUtil.getTransAttribute());
					informaticaXML.append(InformaticaXMLUtil.getTransformationEnd());
					k = 0;
				}
				// Joiner layout for more than two environments: pair joiners first, then
				// cumulative joiners over growing prefixes of the paired environments, plus
				// J_Joiner. Two environments go straight to J_Joiner.
				if (noOfSources.size() > 2) {
					ArrayList<SystemEnvironmentVO> superSrcEnvVoList = new ArrayList<SystemEnvironmentVO>();
					// Odd count, e.g. 5: J_Joiner_0 joins environments 0 and 1, and J_Joiner_2
					// joins 2 and 3. At j = 4, the last index, J_Joiner is written and the loop
					// ends, leaving environment 4 out of the pair list.
					if (noOfSources.size() % 2 != 0) {
						int j = 0;
						for (j = 0; j < noOfSources.size(); j = j + 2) {

							if (j == noOfSources.size() - 1) {
								// The final joiner holds fields for every row. In the odd case it
								// is written before the cumulative joiners, and it also resets
								// every row's qualifier name.
								buildSQJoiner(informaticaXML, mapSpec, Transf);
								break;
							}
							TRANSFORMATION transformation = new TRANSFORMATION("J_Joiner_" + j, "1", "", "Joiner");
							informaticaXML.append(InformaticaXMLUtil.getTrasformationStart(transformation));
							ArrayList<SystemEnvironmentVO> srcEnvVoList = new ArrayList<SystemEnvironmentVO>();
							srcEnvVoList.add((SystemEnvironmentVO) noOfSources.get(j));
							// j + 1 always exists here, because the last index of an odd count
							// breaks out above.
							srcEnvVoList.add((SystemEnvironmentVO) noOfSources.get(j + 1));
							buildSQJoinerReating(informaticaXML, mapSpec, srcEnvVoList);
							informaticaXML.append(InformaticaXMLUtil.getTransJoinerAttribute());
							informaticaXML.append(InformaticaXMLUtil.getTransformationEnd());
							// Accumulates the paired environments in order; the cumulative joiners
							// below read prefixes of this list.
							superSrcEnvVoList.addAll(srcEnvVoList);
						}

						// Three environments need only J_Joiner_0 and J_Joiner. From five on,
						// cumulative joiners follow.
						if (noOfSources.size() != 3) {
							boolean doLoop = true;
							// number is the prefix length. The first cumulative joiner covers the
							// first four paired environments and each later one covers two more,
							// until the list is used up. For five environments the list holds
							// four, so only J_Joiner_4 is written.
							int number = 4;
							while (doLoop) {
								ArrayList<SystemEnvironmentVO> tempList = new ArrayList<SystemEnvironmentVO>();
								for (int i = 0; i < number; i++) {
									tempList.add(superSrcEnvVoList.get(i));
								}
								// j continues from the pair loop, so numbering goes on where the
								// pairs ended, e.g. J_Joiner_4 after J_Joiner_0 and J_Joiner_2.
								TRANSFORMATION transformation = new TRANSFORMATION("J_Joiner_" + j, "1", "", "Joiner");
								informaticaXML.append(InformaticaXMLUtil.getTrasformationStart(transformation));
								buildSQJoinerReating(informaticaXML, mapSpec, tempList);
								informaticaXML.append(InformaticaXMLUtil.getTransJoinerAttribute());
								informaticaXML.append(InformaticaXMLUtil.getTransformationEnd());
								number = number + 2;
								// Stops once the next prefix would be longer than the paired list.
								// E.g. six paired environments give J_Joiner_6 over four and
								// J_Joiner_8 over six.
								if (number > superSrcEnvVoList.size()) {
									doLoop = false;
								}
								j = j + 2;

							}
						}

					} else {
						// Even count, e.g. 4: J_Joiner_0 and J_Joiner_2 over the pairs, then
						// J_Joiner_4 over all four, then J_Joiner.
						int j = 0;
						for (j = 0; j < noOfSources.size(); j = j + 2) {
							TRANSFORMATION transformation = new TRANSFORMATION("J_Joiner_" + j, "1", "", "Joiner");
							informaticaXML.append(InformaticaXMLUtil.getTrasformationStart(transformation));
							ArrayList<SystemEnvironmentVO> srcEnvVoList = new ArrayList<SystemEnvironmentVO>();
							srcEnvVoList.add((SystemEnvironmentVO) noOfSources.get(j));
							srcEnvVoList.add((SystemEnvironmentVO) noOfSources.get(j + 1));
							buildSQJoinerReating(informaticaXML, mapSpec, srcEnvVoList);
							informaticaXML.append(InformaticaXMLUtil.getTransJoinerAttribute());
							informaticaXML.append(InformaticaXMLUtil.getTransformationEnd());
							superSrcEnvVoList.addAll(srcEnvVoList);
						}
						boolean doLoop = true;
						int number = 4;
						while (doLoop) {
							ArrayList<SystemEnvironmentVO> tempList = new ArrayList<SystemEnvironmentVO>();
							for (int i = 0; i < number; i++) {
								tempList.add(superSrcEnvVoList.get(i));
							}
							TRANSFORMATION transformation = new TRANSFORMATION("J_Joiner_" + j, "1", "", "Joiner");
							informaticaXML.append(InformaticaXMLUtil.getTrasformationStart(transformation));
							buildSQJoinerReating(informaticaXML, mapSpec, tempList);
							informaticaXML.append(InformaticaXMLUtil.getTransJoinerAttribute());
							informaticaXML.append(InformaticaXMLUtil.getTransformationEnd());
							number = number + 2;
							if (number > superSrcEnvVoList.size()) {
								doLoop = false;
							}
							j = j + 2;

						}

						// In the even case J_Joiner is written last. Its qualifier names replace
						// those set by the qualifier step.
						buildSQJoiner(informaticaXML, mapSpec, Transf);

					}

				} else {
					// Two environments: no numbered joiners, only J_Joiner over every row.
					buildSQJoiner(informaticaXML, mapSpec, Transf);
				}
			} else {
				// One environment: a single qualifier named after the first source table holds
				// every row, so the table list must not be empty.
				buildSQTransformationForSEDST(informaticaXML, mapSpec, (String) sourceTable.get(0), Transf);
			}
			// build the transformation
			Map<String, Object> sourceTrans = buildTransformation(informaticaXML, mapSpec, Transf);

			// build all the instance
			buildAllInstances(informaticaXML, Transf, dbInstanceName, sourceTable, targetTable, noOfSources, noOfTgtEnvs);

			// Build the Connector adding the instance in the mapping
			buildConnectors(informaticaXML, mapSpec, sourceTrans, sourceTable, targetTable, noOfSources, noOfTgtEnvs);

			// Building the Mapping End
			informaticaXML.append(InformaticaXMLUtil.getMappingEnd());

		} catch (DaoException e) {
			// Rethrown unchanged to buildInformaticaXML.
			throw e;
		}
	}

	/**
	 * @param mapVo
	 * @param mapSpecVO
	 * @param sourceEnvList
	 * @param targetEnvList
	 * @param transf
	 * @return the generated Informatica XML
	 * @throws Exception
	 */

	public String buildInformaticaXML(MappingVo mapVo, List mapSpecVO, List sourceEnvList, List targetEnvList, List transf) throws Exception {
		// Builds the whole document and returns it as a String. Source and target table lists come
		// from the spec rows, and sections are written in document order, with each start
		// element's end appended at the close. Nested builders must therefore leave no element
		// open. Any exception propagates to the caller, so no partial text is returned.
		StringBuilder informaticaXML = new StringBuilder();
		try {

			String sourceTable = "";
			String targetTable = "";

			// Distinct tables in first-seen row order. Downstream qualifier names depend on this
			// order, since each environment's qualifier is named after its first table here.
			List sourceTables = new ArrayList();
			List tgtTable = new ArrayList();
			if (mapSpecVO != null && mapSpecVO.size() > 0) {
				for (int i = 0; i < mapSpecVO.size(); i++) {
					MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVO.get(i);
					// Source tables are taken as given, blank or null included; only target tables
					// are filtered for blanks.
					sourceTable = mapSpec.getSourceTable();
					if (!sourceTables.contains(sourceTable)) {
						sourceTables.add(sourceTable);
					}
					targetTable = mapSpec.getTargetTable();
					// Rows with a blank target table contribute no target definition and no target
					// instance.
					if (targetTable != null && !targetTable.trim().equals("")) {
						if (!tgtTable.contains(targetTable)) {
							tgtTable.add(targetTable);
						}
					}
				}

			}

			// Wrapper objects for the outer elements, created with their default values.
			POWERMART powermart = new POWERMART();
			REPOSITORY repository = new REPOSITORY();
			FOLDER folder = new FOLDER();

			// Adding XML header string
			informaticaXML.append(InformaticaXMLUtil.getXmlStart());
			// Header and doctype come first, then the three nested wrapper start elements. The
			// matching end elements close the document in reverse order at the end.
			informaticaXML.append(InformaticaXMLUtil.getDoctype());

			// Creating Power Mart Folder
			informaticaXML.append(InformaticaXMLUtil.getPowerMartStart(powermart));
			informaticaXML.append(InformaticaXMLUtil.getRepositoryStart(repository));
			informaticaXML.append(InformaticaXMLUtil.getFolderStart(folder));

			// Building the source XML
			if (sourceEnvList != null && sourceEnvList.size() > 0) {
				// Sources are written environment by environment, each with its tables in
				// first-seen order. A table appears under every environment for which
				// getEnvDetails finds it.
				for (int i = 0; i < sourceEnvList.size(); i++) {
					SystemEnvironmentVO sourcevo = (SystemEnvironmentVO) sourceEnvList.get(i);
					if (sourceTables != null && sourceTables.size() > 0) {
						for (int j = 0; j < sourceTables.size(); j++) {
							if (getEnvDetails((String) sourceTables.get(j), sourcevo)) {
								try {
									buildSourceXml(informaticaXML, sourcevo, mapSpecVO, (String) sourceTables.get(j));
								} catch (DaoException e) {
									throw e;
								}
							}

						}
					} else {
						// Thrown when environments exist but sourceTables is empty. Every row adds
						// an entry, so this happens only when mapSpecVO is null or empty.
						throw new DaoException("Source Tables  not available");
					}
				}
			}

			// Building the target XML
			if (targetEnvList != null && targetEnvList.size() > 0) {
				// Target environments are mandatory, unlike sources: a null or empty list throws
				// below.
				for (int i = 0; i < targetEnvList.size(); i++) {
					SystemEnvironmentVO targetvo = (SystemEnvironmentVO) targetEnvList.get(i);
					if (tgtTable != null && tgtTable.size() > 0) {
						for (int j = 0; j < tgtTable.size(); j++) {
							if (getEnvDetails((String) tgtTable.get(j), targetvo)) {
								buildTargetXml(informaticaXML, targetvo, mapSpecVO, (String) tgtTable.get(j));
							}

						}
					} else {
						// Reached when every row lacks a target table, or when there are no rows.
						throw new DaoException("Target Tables not available");
					}
				}
			} else {
				throw new DaoException("Target Environments not available");
			}

			// Building the Mapping the XML
			if (sourceEnvList != null && sourceEnvList.size() > 0) {
				// The first source environment's name is passed on as the instance name argument.
				SystemEnvironmentVO sourcevo = (SystemEnvironmentVO) sourceEnvList.get(0);

				buildMapping(informaticaXML, transf, mapVo, mapSpecVO, sourceTables, tgtTable, sourcevo.getSysEnvironmentName(), sourceEnvList, targetEnvList);
			} else {
				// With an empty source environment list, buildMapping takes its single-environment
				// path.
				buildMapping(informaticaXML, transf, mapVo, mapSpecVO, sourceTables, tgtTable, "", sourceEnvList, targetEnvList);
			}

			// Building the end XML
			informaticaXML.append(InformaticaXMLUtil.getFolderEnd());
			// End elements are written in reverse order of the start elements.
			informaticaXML.append(InformaticaXMLUtil.getRepositoryEnd());
			informaticaXML.append(InformaticaXMLUtil.getPowerMartEnd());
		} catch (Exception e) {
			throw e;
		}

		return informaticaXML.toString();
	}

	/**
	 * Checks whether the table belongs to the given system environment.
	 * @param tablename
	 * @param sourcevo
	 * @return true if the table was found
	 */
	public boolean getEnvDetails(String tablename, SystemEnvironmentVO sourcevo) {

		// Asks the database whether the table is registered under the environment. The named query
		// takes the environment's numeric system id, its name and the table name, and any returned
		// row means true. Every failure, including a non-numeric system id, is logged and reported
		// as false, so a lookup error leaves the table out of the current section.
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String srcSysName = null;

		try {

			// One pooled connection per call, released in finally on every path.
			con = ADSConnectionPool.getConnection();

			srcSysName = sourcevo.getSysEnvironmentName();
			// The SQL comes from QueryReader by key, so the filter columns are defined outside
			// this class.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mapping.export.xml.informaticaxml.validsysmtdatawhrsysid"));
			// Integer.parseInt throws NumberFormatException for a non-numeric id, and the catch
			// below turns that into false.
			pstm.setInt(1, Integer.parseInt(sourcevo.getSystemId()));
			pstm.setString(2, srcSysName);
			pstm.setString(3, tablename);
			rs = pstm.executeQuery();
			// Only existence matters; the row's contents are not read.
			if (rs.next()) {
				flag = true;
			}
		}

		catch (Exception sqlException) {
			logger.error("Exception Occured during getting systems ", sqlException);
			// Returns false after logging, and finally still releases the resources before the
			// method returns.
			return flag;
		} finally {
			// Called with whatever was acquired, so some of the three may be null when acquisition
			// failed.
			ADSConnectionPool.release(rs, pstm, con);

		}

		return flag;

	}

	/**
	 * Builds the final J_Joiner transformation.
	 * @param informaticaXML
	 * @param  mapSpecVOs
	 * @param  Transf
	 * @throws DaoException
	 */
	public void buildSQJoiner(StringBuilder informaticaXML, List mapSpecVOs, List Transf) throws DaoException {
		// Writes the final J_Joiner transformation: one field per spec row across all
		// environments, named and suffixed as in the qualifier builders, then the joiner attribute
		// block and the end tag. It calls setQualifierName on every row, replacing the names set
		// while building qualifiers. buildConnectors runs afterwards, so these are the names it
		// reads.
		try {

			TRANSFORMATION transformation = new TRANSFORMATION("J_Joiner", "1", "", "Joiner");
			informaticaXML.append(InformaticaXMLUtil.getTrasformationStart(transformation));
			String srcType = null;
			TableAttributesVo attributeVo = null;
			ArrayList<TRANSFORMATIONFIELD> alTransContainer = new ArrayList<TRANSFORMATIONFIELD>();

			// Counts each source column over all rows, not per table, e.g. ID in two environments
			// becomes ID and ID1.
			HashMap<String, Integer> hmSourceColumns = new HashMap<String, Integer>();

			for (int i = 0; i < mapSpecVOs.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
				// Same carry-over as the other builders: a blank type reuses the last typed row's
				// type and precision.
				if (mapSpec.getSrcColDataType() != null && !mapSpec.getSrcColDataType().equals("")) {
					String sourceType = mapSpec.getSrcColDataType();

					if (sourceType.indexOf("identity") > -1) {
						sourceType = sourceType.replace("identity", "").trim();
					} else {
						sourceType = sourceType.trim();
					}

					srcType = getSQType(sourceType);
					if (srcType.equalsIgnoreCase("invalid datatype")) {
						throw new DaoException("  Invalid datatype  " + sourceType);
					}
					attributeVo = getInformaticaPrecsion(srcType);
				}
				// Precision is empty only before the first typed row.
				String precision = attributeVo != null ? attributeVo.getColumnPrecision() : "";

				TRANSFORMATIONFIELD transformationField = null;
				Integer instanceCounter = (Integer) hmSourceColumns.get(((MappingSpecificationVo) mapSpec).getSourceColumn());
				if (instanceCounter == null) {
					hmSourceColumns.put(((MappingSpecificationVo) mapSpec).getSourceColumn(), new Integer(1));
					transformationField = new TRANSFORMATIONFIELD(((MappingSpecificationVo) mapSpec).getSourceTerm(), ((MappingSpecificationVo) mapSpec).getSrcColDBDefaultValue(),
							((MappingSpecificationVo) mapSpec).getSourceColumn(), srcType, "", mapSpec.getSrcColLength(), precision, ((MappingSpecificationVo) mapSpec).getSrcColNullableFlag(), "");
					mapSpec.setQualifierName(mapSpec.getSourceColumn());// For Source Qualifier
				} else {
					hmSourceColumns.put(((MappingSpecificationVo) mapSpec).getSourceColumn(), new Integer(instanceCounter.intValue() + 1));
					// The Integer is appended through string concatenation, which gives the same
					// text as intValue, e.g. ID1.
					transformationField = new TRANSFORMATIONFIELD(((MappingSpecificationVo) mapSpec).getSourceTerm(), ((MappingSpecificationVo) mapSpec).getSrcColDBDefaultValue(),
							((MappingSpecificationVo) mapSpec).getSourceColumn() + instanceCounter, srcType, "", mapSpec.getSrcColLength(), precision, ((MappingSpecificationVo) mapSpec)
									.getSrcColNullableFlag(), "");
					mapSpec.setQualifierName(((MappingSpecificationVo) mapSpec).getSourceColumn() + instanceCounter);// For Source Qualifier
				}
				if (!ApplicationUtil.contains(alTransContainer, transformationField)) {
					alTransContainer.add(transformationField);
					informaticaXML.append(InformaticaXMLUtil.getTransformationField(transformationField));
				}
			}
			// Uses the joiner attributes rather than the qualifier attributes used by the SQ
			// builders.
			informaticaXML.append(InformaticaXMLUtil.getTransJoinerAttribute());
			informaticaXML.append(InformaticaXMLUtil.getTransformationEnd());

		} catch (DaoException e) {
			throw e;
		}
	}

	/**
	 * Returns a fixed precision and scale for a mapped type name from getSQType, matched
	 * case-insensitively after trimming. E.g. 'decimal' gives 28 and 15, 'string' gives 35 and 0,
	 * and 'integer' gives 10 and 0. A name with no branch, such as 'invalid datatype', returns an
	 * object with neither value set. Any exception, such as a NullPointerException on a null name,
	 * is rethrown as a DaoException with the same message.
	 */
	public TableAttributesVo getInformaticaPrecsion(String informaticadataType) throws DaoException {

		// A new object per call, so callers can keep it without sharing state.
		TableAttributesVo tableAttributeVo = new TableAttributesVo();

		try {
			if (informaticadataType.trim().equalsIgnoreCase("Date/Time")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("Binary")) {
				tableAttributeVo.setColumnPrecision("35");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("Ntext")) {
				tableAttributeVo.setColumnPrecision("35");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("Double")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("Decimal")) {
				// The only mapped type here with a non-zero scale.
				tableAttributeVo.setColumnPrecision("28");
				tableAttributeVo.setColScale("15");
			} else if (informaticadataType.trim().equalsIgnoreCase("Nstring")) {
				tableAttributeVo.setColumnPrecision("35");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("String")) {
				tableAttributeVo.setColumnPrecision("35");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("Text")) {
				tableAttributeVo.setColumnPrecision("35");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("Integer")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("real")) {
				tableAttributeVo.setColumnPrecision("7");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("small integer")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("smallint")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (informaticadataType.trim().equalsIgnoreCase("DateTime")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			}
			return tableAttributeVo;
		} catch (Exception e) {
			// Wraps the exception so callers only need to handle DaoException; the new exception
			// carries the original message.
			throw new DaoException(e.getMessage());
		}
	}

	/**
	 * Checks a native column type against a fixed list for the given database type and returns it
	 * lowercased. The database name is matched ignoring case against oracle, odbc, DB2, sqlserver,
	 * teradata, csv, Sybase and informix. Any other database name skips the check and the
	 * lowercased type is returned. A type not in its database's list throws a DaoException naming
	 * the database and the type. Example: ('NUMBER', 'oracle') returns 'number', while ('int',
	 * 'oracle') throws.
	 */
	public String validateColDataType(String colDataType, String dataBaseType) throws DaoException {
		// Logs every call at info level, which means once per matching row.
		logger.info("srcColDataType1: " + colDataType + ", dataBaseType: " + dataBaseType);
		// Lowercasing only affects the returned value; the comparisons below ignore case anyway.
		String srcColDataType = colDataType.toLowerCase();
		// Lists hold bare type names, so a type with a size in parentheses matches no entry.
		if (dataBaseType.equalsIgnoreCase("oracle")) {
			if (srcColDataType.equalsIgnoreCase("Blob"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Char"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("date"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Clob"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Long"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Long Raw"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Nchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Nclob"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Number"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Nvarchar2"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Raw"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varchar2"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("XMLType"))
				return srcColDataType;
			else
				throw new DaoException(dataBaseType + " Invalid DataType" + "  '" + srcColDataType + "'");
		} else if (dataBaseType.equalsIgnoreCase("odbc")) {
			if (srcColDataType.equalsIgnoreCase("Bigint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Binary"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Bit"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Char"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Tinyint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varbinary"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Numeric"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Text"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Time"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Timestamp"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Numeric"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Real"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Smallint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Date"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Decimal"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Double"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Float"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Integer"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Long Varbinary"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Nchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Nvarchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Ntext"))
				return srcColDataType;
			else
				throw new DaoException(dataBaseType + "Invalid DataType" + "  '" + srcColDataType + "'");
		} else if (dataBaseType.equalsIgnoreCase("DB2")) {
			if (srcColDataType.equalsIgnoreCase("Varchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varchar for bit data"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Vargraphic"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Blob"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Char"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Char for bit data "))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Clob"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Date"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Dbclob"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Decimal"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Float"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Graphic"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Integer"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Long Varchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Long Vargraphic"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Numeric"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Smallint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Time"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Timestamp"))
				return srcColDataType;
			else
				throw new DaoException(dataBaseType + "Invalid DataType" + "  '" + srcColDataType + "'");
		} else if (dataBaseType.equalsIgnoreCase("sqlserver")) {
			if (srcColDataType.equalsIgnoreCase("binary"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("bit"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("datetime"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("decimal"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Char"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Float"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Image"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("int"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("money"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("nchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("ntext"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Numeric"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Numeric Identity"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("nVarchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("real"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("smalldatetime"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Smallint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("samllmoney"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("sysname"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("text"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Timestamp"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Tinyint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("varbinary"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("varchar"))
				return srcColDataType;
			else
				throw new DaoException(dataBaseType + "Invalid DataType" + "  '" + srcColDataType + "'");
		} else if (dataBaseType.equalsIgnoreCase("teradata")) {
			// Teradata accepts 'byte' and 'varbyte', which getSQType maps to binary.
			if (srcColDataType.equalsIgnoreCase("byte"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("byteint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Char"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("date"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("decimal"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("float"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Integer"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("smallint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("time"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("timestamp"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("varbyte"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varchar"))
				return srcColDataType;
			else
				throw new DaoException(dataBaseType + "Invalid DataType" + "  '" + srcColDataType + "'");
		} else if (dataBaseType.equalsIgnoreCase("csv")) {
			// csv accepts type names such as 'string' and 'nstring', which getSQType maps to
			// string and nstring.
			if (srcColDataType.equalsIgnoreCase("byte"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Datetime"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Double"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Integer"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Nstring"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Number"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Integer"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("String"))
				return srcColDataType;
			else
				throw new DaoException(dataBaseType + "Invalid DataType" + "  '" + srcColDataType + "'");
		} else if (dataBaseType.equalsIgnoreCase("Sybase")) {
			// Sybase accepts unichar and univarchar, which getSQType maps to nstring.
			if (srcColDataType.equalsIgnoreCase("Binary"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Bit"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Char"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Date"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Datetime"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Decimal"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Float"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Image"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Int"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Money"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Nchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Numeric"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Real"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Smalldatetime"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Smallint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Smallmoney"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Text"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Time"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Timestamp"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Tinyint"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Unichar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Univarchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varbinary"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varchar"))
				return srcColDataType;
			else
				throw new DaoException(dataBaseType + "Invalid DataType" + "  '" + srcColDataType + "'");
		} else if (dataBaseType.equalsIgnoreCase("informix")) {
			// Informix accepts 'Datetime year to fraction(5)' only as one complete name.
			if (srcColDataType.equalsIgnoreCase("byte"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("char"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Date"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Datetime year to fraction(5)"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Decimal"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Float"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Integer"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Money"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Nvarchar"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("serial"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("smallfloat"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Text"))
				return srcColDataType;
			else if (srcColDataType.equalsIgnoreCase("Varchar"))
				return srcColDataType;
			else
				throw new DaoException(dataBaseType + "Invalid DataType" + "  '" + srcColDataType + "'");
		} else
			return srcColDataType;
	}

	/**
	 * Returns precision and scale for a native column type under the given database, using
	 * per-database tables matched ignoring case. Scale is 0 except for a few types, such as SQL
	 * Server and Sybase money (19, 4), SQL Server decimal (15, 3) and Sybase datetime (23, 3). A
	 * type missing from its database's table throws a DaoException; an unrecognised database type
	 * yields 15 and 0 for any column. buildSourceXml and buildTargetXml call this after
	 * validateColDataType has accepted the type for the same database.
	 */
	public TableAttributesVo getPrecision(String colDataType, String dataBaseType) throws DaoException {

		// Lowercased only for the text of the thrown exception; the matching itself ignores case.
		String srcColDataType = colDataType.toLowerCase();
		// A fresh object per call.
		TableAttributesVo tableAttributeVo = new TableAttributesVo();
		if (dataBaseType.equalsIgnoreCase("oracle")) {
			if (srcColDataType.equalsIgnoreCase("Blob")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Char")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("date")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Clob")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Long")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Long Raw")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Nchar")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Nclob")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Number")) {
				// Oracle: the first eight entries share precision 19 and the rest 15. Declared
				// column lengths are not consulted.
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Nvarchar2")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Raw")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varchar2")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("XMLType")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else
				throw new DaoException(" Invalid DataType" + " " + srcColDataType);
		}

		else if (dataBaseType.equalsIgnoreCase("odbc")) {
			// ODBC: mostly 15, with narrower values for bit (1), tinyint (3), smallint (5), real
			// (7), time (8), date and integer (10), and timestamp (23).
			if (srcColDataType.equalsIgnoreCase("Bigint")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Binary")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Bit")) {
				tableAttributeVo.setColumnPrecision("1");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Char")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Tinyint")) {
				tableAttributeVo.setColumnPrecision("3");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varbinary")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Text")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Time")) {
				tableAttributeVo.setColumnPrecision("8");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Timestamp")) {
				tableAttributeVo.setColumnPrecision("23");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Numeric")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Real")) {
				tableAttributeVo.setColumnPrecision("7");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Smallint")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Date")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Decimal")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Double")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Float")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Integer")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Long Varbinary")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Nchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Nvarchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Ntext")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else
				throw new DaoException("Invalid DataType " + " " + srcColDataType);
		}

		else if (dataBaseType.equalsIgnoreCase("DB2")) {
			// DB2: timestamp 26, time 8, smallint 5, 10 for date, integer and the two long types,
			// and 15 for the rest.
			if (srcColDataType.equalsIgnoreCase("Varchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varchar for bit data")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Vargraphic")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Blob")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Char")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Char for bit data ")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Clob")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Date")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Dbclob")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Decimal")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Float")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Graphic")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Integer")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Long Varchar")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Long Vargraphic")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Numeric")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Smallint")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Time")) {
				tableAttributeVo.setColumnPrecision("8");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Timestamp")) {
				tableAttributeVo.setColumnPrecision("26");
				tableAttributeVo.setColScale("0");
			} else
				throw new DaoException("Invalid DataType " + " " + srcColDataType);
		}

		else if (dataBaseType.equalsIgnoreCase("sqlserver")) {
			if (srcColDataType.equalsIgnoreCase("binary")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("bit")) {
				tableAttributeVo.setColumnPrecision("1");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("datetime")) {
				tableAttributeVo.setColumnPrecision("23");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("decimal")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("3");
			} else if (srcColDataType.equalsIgnoreCase("Char")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Float")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Image")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("int")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("money")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("4");
			} else if (srcColDataType.equalsIgnoreCase("nchar")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("ntext")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Numeric")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Numeric Identity")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("nVarchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("real")) {
				tableAttributeVo.setColumnPrecision("7");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("smalldatetime")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Smallint")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("samllmoney")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("4");
			} else if (srcColDataType.equalsIgnoreCase("sysname")) {
				tableAttributeVo.setColumnPrecision("30");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("text")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Timestamp")) {
				tableAttributeVo.setColumnPrecision("8");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Tinyint")) {
				tableAttributeVo.setColumnPrecision("3");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("varbinary")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("varchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else
				throw new DaoException("Invalid DataType " + " " + srcColDataType);
		}

		else if (dataBaseType.equalsIgnoreCase("teradata")) {
			// Teradata: byte and byteint 3, date and integer 10, time 8, timestamp 19, smallint 5,
			// and 15 for the others.
			if (srcColDataType.equalsIgnoreCase("byte")) {
				tableAttributeVo.setColumnPrecision("3");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("byteint")) {
				tableAttributeVo.setColumnPrecision("3");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Char")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("date")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("decimal")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("float")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Integer")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("smallint")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("time")) {
				tableAttributeVo.setColumnPrecision("8");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("timestamp")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("varbyte")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else
				throw new DaoException("Invalid DataType " + " " + srcColDataType);
		}

		else if (dataBaseType.equalsIgnoreCase("csv")) {
			// csv: datetime 19, and every other listed type 15.
			if (srcColDataType.equalsIgnoreCase("byte")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Datetime")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Double")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Integer")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Nstring")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Number")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("String")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else
				throw new DaoException("Invalid DataType " + " " + srcColDataType);
		}

		else if (dataBaseType.equalsIgnoreCase("Sybase")) {
			if (srcColDataType.equalsIgnoreCase("Binary")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Bit")) {
				tableAttributeVo.setColumnPrecision("1");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Char")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Datetime")) {
				tableAttributeVo.setColumnPrecision("23");
				tableAttributeVo.setColScale("3");
			} else if (srcColDataType.equalsIgnoreCase("Decimal")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Float")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Image")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Int")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Money")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("4");
			} else if (srcColDataType.equalsIgnoreCase("Nchar")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Numeric")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Numeric identity")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Real")) {
				tableAttributeVo.setColumnPrecision("7");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("nvarchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Smalldatetime")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Smallint")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Smallmoney")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("4");
			} else if (srcColDataType.equalsIgnoreCase("Text")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Timestamp")) {
				tableAttributeVo.setColumnPrecision("8");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Tinyint")) {
				tableAttributeVo.setColumnPrecision("3");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Unichar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Univarchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varbinary")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else
				throw new DaoException("Invalid DataType " + " " + srcColDataType);
		} else if (dataBaseType.equalsIgnoreCase("informix")) {
			if (srcColDataType.equalsIgnoreCase("byte")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("char")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Date")) {
				tableAttributeVo.setColumnPrecision("19");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Datetime year to fraction(5)")) {
				tableAttributeVo.setColumnPrecision("25");
				tableAttributeVo.setColScale("5");
			} else if (srcColDataType.equalsIgnoreCase("Decimal")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Float")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Integer")) {
				tableAttributeVo.setColumnPrecision("10");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Money")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Nvarchar")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("serial")) {
				tableAttributeVo.setColumnPrecision("15");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("smallfloat")) {
				tableAttributeVo.setColumnPrecision("7");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("smallint")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Text")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else if (srcColDataType.equalsIgnoreCase("Varchar")) {
				tableAttributeVo.setColumnPrecision("5");
				tableAttributeVo.setColScale("0");
			} else
				throw new DaoException("Invalid DataType " + " " + srcColDataType);
		} else {
			// Any other database type gets 15 and 0 regardless of column type, with no exception.
			tableAttributeVo.setColumnPrecision("15");
			tableAttributeVo.setColScale("0");
		}
		return tableAttributeVo;
	}

	/**
	 * Adds the joiner fields of the columns that belong to the given source environments.
	 * @param informaticaXML
	 * @param  mapSpecVOs
	 * @param  srcEnvVoList
	 * @throws DaoException
	 */
	public void buildSQJoinerReating(StringBuilder informaticaXML, List mapSpecVOs, ArrayList<SystemEnvironmentVO> srcEnvVoList) throws DaoException {
		// Writes the fields of a numbered joiner: one per row whose source environment name
		// matches, ignoring case, any environment in srcEnvVoList. Fields keep the plain source
		// column name, with no counting, no suffixes and no setQualifierName call, and equal
		// fields are written once. The caller wraps this output with the start tag, the joiner
		// attributes and the end tag.
		try {

			String srcType = null;
			TableAttributesVo attributeVo = null;
			ArrayList<TRANSFORMATIONFIELD> alTransContainer = new ArrayList<TRANSFORMATIONFIELD>();

			// Rows are the outer loop and environments the inner one, so fields appear in row
			// order.
			for (int i = 0; i < mapSpecVOs.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecVOs.get(i);
				for (SystemEnvironmentVO srcEnvVo : srcEnvVoList) {

					// Matches on the row's own environment name rather than through getEnvDetails,
					// so no database query is made here. The row's environment name must be
					// non-null.
					if (((MappingSpecificationVo) mapSpec).getSrcEnvName().equalsIgnoreCase(srcEnvVo.getSysEnvironmentName())) {
						// A blank type keeps the type and precision of the last typed row seen in
						// this call.
						if (mapSpec.getSrcColDataType() != null && !mapSpec.getSrcColDataType().equals("")) {
							String sourceType = mapSpec.getSrcColDataType();

							if (sourceType.indexOf("identity") > -1) {
								sourceType = sourceType.replace("identity", "").trim();
							} else {
								sourceType = sourceType.trim();
							}

							srcType = getSQType(sourceType);
							if (srcType.equalsIgnoreCase("invalid datatype")) {
								throw new DaoException("  Invalid datatype  " + sourceType);
							}
							attributeVo = getInformaticaPrecsion(srcType);
						}

						String precision = attributeVo != null ? attributeVo.getColumnPrecision() : "";

						TRANSFORMATIONFIELD transformationField = new TRANSFORMATIONFIELD(((MappingSpecificationVo) mapSpec).getSourceTerm(), ((MappingSpecificationVo) mapSpec)
								.getSrcColDBDefaultValue(), ((MappingSpecificationVo) mapSpec).getSourceColumn(), srcType, "", mapSpec.getSrcColLength(), precision, ((MappingSpecificationVo) mapSpec)
								.getSrcColNullableFlag(), "");
						// The container is per call, so each numbered joiner gets its own
						// duplicate check.
						if (!ApplicationUtil.contains(alTransContainer, transformationField)) {
							alTransContainer.add(transformationField);
							informaticaXML.append(InformaticaXMLUtil.getTransformationField(transformationField));
						}
					}
				}

			}

		} catch (DaoException e) {
			throw e;
		}

	}

	/**
	 * Has an empty body, so running the class directly does nothing.
	 */
	public static void main(String[] args) {

	}

}
