<?xml version="1.0" encoding="UTF-8"?>
<!-- Informatica PowerCenter export (POWERMART XML) to the mapping specification form read by
     com.brivonix.InformaticaJAXB.InformaticaJAXB (MappingServlet.parseXmlFileImport, type "Informatica"): the mapping is the map,
     the fields of the SOURCEs are the sources, the fields of the TARGETs are the targets; a target field's business rule is the
     CONNECTOR that feeds it (instance.field). -->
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
					<SrcColumnNullableFlag><xsl:value-of select="@NULLABLE"/></SrcColumnNullableFlag>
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
					<TgtColumnNullableFlag><xsl:value-of select="@NULLABLE"/></TgtColumnNullableFlag>
					<TgtPrimaryKeyFlag><xsl:value-of select="@KEYTYPE"/></TgtPrimaryKeyFlag>
					<TgtColumnprec><xsl:value-of select="@PRECISION"/></TgtColumnprec>
					<TgtColumnScale><xsl:value-of select="@SCALE"/></TgtColumnScale>
					<SourceTableName><xsl:value-of select="$feed/@FROMINSTANCE"/></SourceTableName>
					<SourceColumn><xsl:value-of select="$feed/@FROMFIELD"/></SourceColumn>
					<BusinessRule><xsl:if test="$feed"><xsl:value-of select="concat($feed/@FROMINSTANCE, '.', $feed/@FROMFIELD)"/></xsl:if></BusinessRule>
				</TargetColumns>
			</xsl:for-each>
		</Mapping-Specifications>
	</xsl:template>
</xsl:stylesheet>
