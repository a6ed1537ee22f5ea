<?xml version="1.0" encoding="UTF-8"?>
<!-- Mapping specifications (the Mapping-Specifications form: Map-Details/mapname, SourceColumns, TargetColumns) to a DataStage server job
     (DSExport XML) for MappingServlet.parseXmlFile, export type "ServerJob": one job named after the map, one
     transformer stage whose input link holds the source columns and whose output links (one a target table) hold the target
     columns with their business rules as derivations. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes" encoding="UTF-8"/>
	<xsl:key name="targetTable" match="TargetColumns" use="TgtTableName"/>

	<xsl:template match="/">
		<xsl:variable name="spec" select="(//Mapping-Specifications)[1]"/>
		<DSExport>
			<Header CharacterSet="UTF-8" ExportingTool="MappingManager" ToolVersion="1"/>
			<Job Identifier="{$spec/Map-Details/mapname}">
				<Record Identifier="ROOT" Type="JobDefn" Readonly="0">
					<Property Name="Name"><xsl:value-of select="$spec/Map-Details/mapname"/></Property>
					<Property Name="Description"><xsl:value-of select="$spec/Map-Details/mapdescription"/></Property>
					<Property Name="JobType">0</Property>
				</Record>
				<Record Identifier="V0S1" Type="CTransformerStage" Readonly="0">
					<Property Name="Name">Transformer</Property>
				</Record>
				<Record Identifier="V0S1P1" Type="TrxInput" Readonly="0">
					<Property Name="Name">Input</Property>
					<Collection Name="Columns" Type="InputColumn">
						<xsl:for-each select="$spec/SourceColumns">
							<SubRecord>
								<Property Name="Name"><xsl:value-of select="SrcColumnName"/></Property>
								<Property Name="Description"><xsl:value-of select="concat(SrcTableName, '.', SrcColumnName)"/></Property>
								<Property Name="SqlType"><xsl:value-of select="SrcColumnDatatype"/></Property>
								<Property Name="Precision"><xsl:value-of select="SrcColumnPrecision"/></Property>
								<Property Name="Scale"><xsl:value-of select="SrcColumnScale"/></Property>
								<Property Name="Nullable"><xsl:value-of select="SrcColumnNullableFlag"/></Property>
							</SubRecord>
						</xsl:for-each>
					</Collection>
				</Record>
				<xsl:for-each select="$spec/TargetColumns[generate-id() = generate-id(key('targetTable', TgtTableName)[1])]">
					<Record Identifier="V0S1P{position() + 1}" Type="TrxOutput" Readonly="0">
						<Property Name="Name"><xsl:value-of select="TgtTableName"/></Property>
						<Collection Name="Columns" Type="OutputColumn">
							<xsl:for-each select="key('targetTable', TgtTableName)">
								<SubRecord>
									<Property Name="Name"><xsl:value-of select="TgtColumnName"/></Property>
									<Property Name="Description"><xsl:value-of select="TgtColumnDesc"/></Property>
									<Property Name="SqlType"><xsl:value-of select="TgtColumnNameDatatype"/></Property>
									<Property Name="Precision"><xsl:value-of select="TgtColumnprec"/></Property>
									<Property Name="Scale"><xsl:value-of select="TgtColumnScale"/></Property>
									<Property Name="Nullable"><xsl:value-of select="TgtColumnNullableFlag"/></Property>
									<Property Name="Derivation"><xsl:value-of select="BusinessRule"/></Property>
								</SubRecord>
							</xsl:for-each>
						</Collection>
					</Record>
				</xsl:for-each>
			</Job>
		</DSExport>
	</xsl:template>
</xsl:stylesheet>
