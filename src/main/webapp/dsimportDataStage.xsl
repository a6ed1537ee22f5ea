<?xml version="1.0" encoding="UTF-8"?>
<!-- DataStage job export (DSExport XML) to the mapping specification form read by com.brivonix.jaxb.JAXBUnMarshaller
     (MappingServlet.parseXmlFileImport, type "DataStage"): the job is the map, the columns of the stages' input links are the
     sources, the columns of their output links are the targets, a target column's derivation is its business rule and names its
     sources (link.column; each input column the derivation names, with or without its link). The user SQL of the stages is
     the map's source extract SQL (USERSQL, ';' after each; no SQL reference). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/">
		<xsl:variable name="job" select="(//Job)[1]"/>
		<Mapping-Specifications>
			<Map-Details>
				<mapname><xsl:value-of select="$job/@Identifier"/></mapname>
				<mapdescription><xsl:value-of select="$job/Record[@Type='JobDefn']/Property[@Name='Description']"/></mapdescription>
			</Map-Details>
			<xsl:for-each select="$job/Record[contains(@Type, 'Input')]/Collection[@Name='Columns']/SubRecord">
				<SourceColumns>
					<SourceSystemName><xsl:value-of select="../../Property[@Name='SystemName']"/></SourceSystemName>
					<SourceEnvName><xsl:value-of select="../../Property[@Name='EnvironmentName']"/></SourceEnvName>
					<SrcTableName><xsl:value-of select="../../Property[@Name='Name']"/></SrcTableName>
					<SrcColumnName><xsl:value-of select="Property[@Name='Name']"/></SrcColumnName>
					<SrcColumnDatatype><xsl:value-of select="Property[@Name='SqlType']"/></SrcColumnDatatype>
					<SrcColumnNullableFlag><xsl:value-of select="Property[@Name='Nullable']"/></SrcColumnNullableFlag>
					<SrcColumnPrecision><xsl:value-of select="Property[@Name='Precision']"/></SrcColumnPrecision>
					<SrcColumnScale><xsl:value-of select="Property[@Name='Scale']"/></SrcColumnScale>
					<SrcColumnLength><xsl:value-of select="Property[@Name='Precision']"/></SrcColumnLength>
					<SrcColumnDesc><xsl:value-of select="Property[@Name='Description']"/></SrcColumnDesc>
					<SrcColumnKeyFlag><xsl:value-of select="Property[@Name='KeyPosition']"/></SrcColumnKeyFlag>
					<SrcLinkName><xsl:value-of select="../../Property[@Name='Name']"/></SrcLinkName>
				</SourceColumns>
			</xsl:for-each>
			<xsl:for-each select="$job/Record[contains(@Type, 'Output')]/Collection[@Name='Columns']/SubRecord">
				<TargetColumns>
					<TgtSysName><xsl:value-of select="../../Property[@Name='SystemName']"/></TgtSysName>
					<TgtEnvName><xsl:value-of select="../../Property[@Name='EnvironmentName']"/></TgtEnvName>
					<TgtTableName><xsl:value-of select="../../Property[@Name='Name']"/></TgtTableName>
					<TgtColumnName><xsl:value-of select="Property[@Name='Name']"/></TgtColumnName>
					<TgtColumnNameDatatype><xsl:value-of select="Property[@Name='SqlType']"/></TgtColumnNameDatatype>
					<TgtColumnNullableFlag><xsl:value-of select="Property[@Name='Nullable']"/></TgtColumnNullableFlag>
					<TgtColumnprec><xsl:value-of select="Property[@Name='Precision']"/></TgtColumnprec>
					<TgtColumnScale><xsl:value-of select="Property[@Name='Scale']"/></TgtColumnScale>
					<TgtColumnDesc><xsl:value-of select="Property[@Name='Description']"/></TgtColumnDesc>
					<TgtColumnKeyFlag><xsl:value-of select="Property[@Name='KeyPosition']"/></TgtColumnKeyFlag>
					<BusinessRule><xsl:value-of select="Property[@Name='Derivation']"/></BusinessRule>
					<TgtColumnLength><xsl:value-of select="Property[@Name='Precision']"/></TgtColumnLength>
					<SourceColumn>
						<xsl:variable name="derivation" select="concat(' ', translate(Property[@Name='Derivation'], &quot;(),'=+-*/&lt;&gt;:|&amp;&quot;, '               '), ' ')"/>
						<xsl:for-each select="$job/Record[contains(@Type, 'Input')]/Collection[@Name='Columns']/SubRecord">
							<xsl:variable name="link" select="../../Property[@Name='Name']"/>
							<xsl:variable name="column" select="Property[@Name='Name']"/>
							<xsl:if test="contains($derivation, concat(' ', $column, ' ')) or contains($derivation, concat(' ', $link, '.', $column, ' '))">
								<xsl:value-of select="concat($link, '.', $column, ';')"/>
							</xsl:if>
						</xsl:for-each>
					</SourceColumn>
				</TargetColumns>
			</xsl:for-each>
			<USERSQL><xsl:for-each select="$job/Record/Property[@Name='UserSQL']"><xsl:value-of select="concat(., ';')"/></xsl:for-each></USERSQL>
			<SqlReference/>
		</Mapping-Specifications>
	</xsl:template>
</xsl:stylesheet>
