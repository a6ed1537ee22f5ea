<?xml version="1.0" encoding="UTF-8"?>
<!-- Informatica PowerCenter export (POWERMART XML) to the mapping specification form read by
     com.brivonix.InformaticaJAXB.InformaticaJAXB (MappingServlet.parseXmlFileImport, type "Informatica"): the mapping is the map,
     the fields of the SOURCEs are the sources, the fields of the TARGETs are the targets; a target field's business rule is the
     CONNECTOR that feeds it (instance.field); a key or nullable flag is 1 for a primary key (KEYTYPE "PRIMARY KEY" or
     "PRIMARY/FOREIGN KEY") or NULLABLE "NULL", else 0. A target field's sources are found by following the connectors back to the Source
     Definitions through the transformations between (a port passes itself on, a router's port its REF_FIELD, an expression port the
     input ports its expression names); MappingDao.insertInformaticaMapList reads them as comma-terminated lists. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/">
		<xsl:variable name="folder" select="(//FOLDER)[1]"/>
		<xsl:variable name="mapping" select="($folder/MAPPING)[1]"/>
		<Mapping-Specifications>
			<Map-Details>
				<mapname><xsl:value-of select="$mapping/@NAME"/></mapname>
				<mapdescription><xsl:value-of select="$mapping/@DESCRIPTION"/></mapdescription>
			</Map-Details>
			<xsl:for-each select="$folder/SOURCE/SOURCEFIELD">
				<SourceColumns>
					<SourceEnvName><xsl:value-of select="../@DBDNAME"/></SourceEnvName>
					<SrcTableName><xsl:value-of select="../@NAME"/></SrcTableName>
					<SrcColumnName><xsl:value-of select="@NAME"/></SrcColumnName>
					<SrcColumnDatatype><xsl:value-of select="@DATATYPE"/></SrcColumnDatatype>
					<SrcColumnNullableFlag><xsl:value-of select="number(@NULLABLE='NULL')"/></SrcColumnNullableFlag>
					<SrcColumnPrecision><xsl:value-of select="@PRECISION"/></SrcColumnPrecision>
					<SrcColumnScale><xsl:value-of select="@SCALE"/></SrcColumnScale>
					<SrcColumnLength><xsl:value-of select="@LENGTH"/></SrcColumnLength>
				</SourceColumns>
			</xsl:for-each>
			<xsl:for-each select="$folder/TARGET/TARGETFIELD">
				<xsl:variable name="table" select="../@NAME"/>
				<xsl:variable name="field" select="@NAME"/>
				<xsl:variable name="feed" select="($mapping/CONNECTOR[@TOINSTANCETYPE='Target Definition' and @TOFIELD=$field and @TOINSTANCE=$mapping/INSTANCE[@TRANSFORMATION_NAME=$table]/@NAME])[1]"/>
				<TargetColumns>
					<TgtEnvName><xsl:value-of select="../@DATABASETYPE"/></TgtEnvName>
					<TgtTableName><xsl:value-of select="$table"/></TgtTableName>
					<TgtColumnName><xsl:value-of select="$field"/></TgtColumnName>
					<TgtColumnNameDatatype><xsl:value-of select="@DATATYPE"/></TgtColumnNameDatatype>
					<TgtColumnNullableFlag><xsl:value-of select="number(@NULLABLE='NULL')"/></TgtColumnNullableFlag>
					<TgtPrimaryKeyFlag><xsl:value-of select="number(contains(@KEYTYPE, 'PRIMARY'))"/></TgtPrimaryKeyFlag>
					<TgtColumnprec><xsl:value-of select="@PRECISION"/></TgtColumnprec>
					<TgtColumnScale><xsl:value-of select="@SCALE"/></TgtColumnScale>
					<SourceTableName><xsl:apply-templates select="$feed" mode="source"><xsl:with-param name="part" select="'table'"/></xsl:apply-templates></SourceTableName>
					<SourceColumn><xsl:apply-templates select="$feed" mode="source"><xsl:with-param name="part" select="'column'"/></xsl:apply-templates></SourceColumn>
					<BusinessRule><xsl:if test="$feed"><xsl:value-of select="concat($feed/@FROMINSTANCE, '.', $feed/@FROMFIELD)"/></xsl:if></BusinessRule>
				</TargetColumns>
			</xsl:for-each>
		</Mapping-Specifications>
	</xsl:template>

	<xsl:variable name="lower" select="'abcdefghijklmnopqrstuvwxyz'"/>
	<xsl:variable name="upper" select="'ABCDEFGHIJKLMNOPQRSTUVWXYZ'"/>

	<!-- "table," or "column," of each source field that feeds this connector -->
	<xsl:template match="CONNECTOR" mode="source">
		<xsl:param name="part"/>
		<xsl:param name="depth" select="0"/>
		<xsl:variable name="from" select="@FROMINSTANCE"/>
		<xsl:variable name="instance" select="../INSTANCE[@NAME=$from]"/>
		<xsl:choose>
			<xsl:when test="@FROMINSTANCETYPE='Source Definition'">
				<xsl:choose>
					<xsl:when test="$part='table'"><xsl:value-of select="concat($instance/@TRANSFORMATION_NAME, ',')"/></xsl:when>
					<xsl:otherwise><xsl:value-of select="concat(@FROMFIELD, ',')"/></xsl:otherwise>
				</xsl:choose>
			</xsl:when>
			<xsl:when test="$depth &lt; 50">
				<xsl:variable name="name" select="translate(@FROMFIELD, $lower, $upper)"/>
				<xsl:variable name="transformation" select="(../TRANSFORMATION | ../../TRANSFORMATION)[@NAME=$instance/@TRANSFORMATION_NAME]"/>
				<xsl:variable name="port" select="$transformation/TRANSFORMFIELD[translate(@NAME, $lower, $upper)=$name]"/>
				<xsl:variable name="expression" select="concat(' ', translate($port/@EXPRESSION, concat($lower, &quot;(),'=+-*/&lt;&gt;!|&amp;&quot;), concat($upper, '                ')), ' ')"/>
				<xsl:variable name="inputs" select="$transformation/TRANSFORMFIELD[contains(@PORTTYPE, 'INPUT')][($port/@REF_FIELD and @NAME=$port/@REF_FIELD)
						or (not($port/@REF_FIELD) and contains($port/@PORTTYPE, 'INPUT') and @NAME=$port/@NAME)
						or (not($port/@REF_FIELD) and not(contains($port/@PORTTYPE, 'INPUT')) and contains($expression, concat(' ', translate(@NAME, $lower, $upper), ' ')))]"/>
				<xsl:for-each select="$inputs">
					<xsl:variable name="input" select="@NAME"/>
					<xsl:apply-templates select="($instance/../CONNECTOR[@TOINSTANCE=$from and @TOFIELD=$input])[1]" mode="source">
						<xsl:with-param name="part" select="$part"/>
						<xsl:with-param name="depth" select="$depth + 1"/>
					</xsl:apply-templates>
				</xsl:for-each>
			</xsl:when>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
