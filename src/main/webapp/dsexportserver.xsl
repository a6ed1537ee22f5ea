<?xml version="1.0" encoding="UTF-8"?>
<!-- A mapping's XML as MappingSpecDao.generateXMLServer writes it (Mapping-Specifications: Map-Details, Stage-Details, one Mapping per
     source column, Mapping-Samesourcecolumn for a further target of a source column, USERSQL and the target SQL) to a DataStage server
     job (DSExport XML) for MappingServlet.parseXmlFile, export type "ServerJob": one job named after the map; the source stage (its
     stage type, user SQL) and the target stage (its stage type, target SQL); one transformer whose input links (one a source table) hold
     the source columns and whose output links (one a target table) hold the target columns, each derived by its rule (the
     transformation after "source column - ", or the source column alone). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes" encoding="UTF-8"/>
	<xsl:key name="sourceTable" match="Mapping" use="SrcTableName"/>
	<xsl:key name="targetTable" match="Mapping|Mapping-Samesourcecolumn" use="TgtTableName"/>

	<xsl:template match="/">
		<xsl:variable name="spec" select="(//Mapping-Specifications)[1]"/>
		<xsl:variable name="stage" select="$spec/Stage-Details"/>
		<xsl:variable name="sources" select="$spec/Mapping[generate-id() = generate-id(key('sourceTable', SrcTableName)[1])]"/>
		<DSExport>
			<Header CharacterSet="UTF-8" ExportingTool="MappingManager" ToolVersion="1"/>
			<Job Identifier="{$spec/Map-Details/mapname}">
				<Record Identifier="ROOT" Type="JobDefn" Readonly="0">
					<Property Name="Name"><xsl:value-of select="$spec/Map-Details/mapname"/></Property>
					<Property Name="Description"><xsl:value-of select="$spec/Map-Details/mapdescription"/></Property>
					<Property Name="JobType">0</Property>
					<Property Name="StageTypes"><xsl:value-of select="$stage/StageTypes"/></Property>
				</Record>
				<Record Identifier="V0S0" Type="{$stage/SrcStageType}" Readonly="0">
					<Property Name="Name"><xsl:value-of select="$spec/Mapping[1]/SourceSystemName"/></Property>
					<Property Name="ServerType"><xsl:value-of select="$stage/SrcServerType11"/></Property>
					<Property Name="Database"><xsl:value-of select="$stage/SrcServerProps/database"/></Property>
					<Property Name="UserSQL"><xsl:value-of select="$spec/USERSQL"/></Property>
				</Record>
				<Record Identifier="V0S1" Type="CTransformerStage" Readonly="0">
					<Property Name="Name">Transformer</Property>
				</Record>
				<xsl:for-each select="$sources">
					<Record Identifier="V0S1P{position()}" Type="CTrxInput" Readonly="0">
						<Property Name="Name"><xsl:value-of select="SrcTableName"/></Property>
						<Property Name="SystemName"><xsl:value-of select="SourceSystemName"/></Property>
						<Collection Name="Columns" Type="InputColumn">
							<xsl:for-each select="key('sourceTable', SrcTableName)">
								<SubRecord>
									<Property Name="Name"><xsl:value-of select="SrcColumnName"/></Property>
									<Property Name="Description"><xsl:value-of select="concat(SrcTableName, '.', SrcColumnName)"/></Property>
									<Property Name="SqlType"><xsl:value-of select="SrcSqlType"/></Property>
									<Property Name="Precision"><xsl:value-of select="SrcColumnPrecision | SrcColumnLength[not(../SrcColumnPrecision)]"/></Property>
									<Property Name="Scale"><xsl:value-of select="SrcColumnScale"/></Property>
									<Property Name="Nullable"><xsl:value-of select="SrcColumnNullableFlag"/></Property>
								</SubRecord>
							</xsl:for-each>
						</Collection>
					</Record>
				</xsl:for-each>
				<xsl:for-each select="($spec/Mapping | $spec/Mapping-Samesourcecolumn)[generate-id() = generate-id(key('targetTable', TgtTableName)[1])]">
					<Record Identifier="V0S1P{count($sources) + position()}" Type="CTrxOutput" Readonly="0">
						<Property Name="Name"><xsl:value-of select="TgtTableName"/></Property>
						<Property Name="SystemName"><xsl:value-of select="TgtSysName"/></Property>
						<Collection Name="Columns" Type="OutputColumn">
							<xsl:for-each select="key('targetTable', TgtTableName)">
								<SubRecord>
									<Property Name="Name"><xsl:value-of select="TgtColumnName"/></Property>
									<Property Name="SqlType"><xsl:value-of select="TgtSqlType"/></Property>
									<Property Name="Precision"><xsl:value-of select="TgtColumnprec"/></Property>
									<Property Name="Scale"><xsl:value-of select="TgtColumnScale"/></Property>
									<Property Name="Nullable"><xsl:value-of select="TgtColumnNullableFlag"/></Property>
									<Property Name="Derivation">
										<xsl:choose>
											<xsl:when test="starts-with(transformation, concat(SrcColumnName, ' - '))"><xsl:value-of select="substring-after(transformation, concat(SrcColumnName, ' - '))"/></xsl:when>
											<xsl:otherwise><xsl:value-of select="transformation"/></xsl:otherwise>
										</xsl:choose>
									</Property>
								</SubRecord>
							</xsl:for-each>
						</Collection>
					</Record>
				</xsl:for-each>
				<Record Identifier="V0S2" Type="{$stage/TgtStageType}" Readonly="0">
					<Property Name="Name"><xsl:value-of select="($spec/Mapping | $spec/Mapping-Samesourcecolumn)[1]/TgtSysName"/></Property>
					<Property Name="ServerType"><xsl:value-of select="$stage/TgtServerType11"/></Property>
					<Property Name="Database"><xsl:value-of select="$stage/TgtServerProps/database"/></Property>
					<Property Name="InsertSQL"><xsl:value-of select="$spec/TgtInsertSQL"/></Property>
					<Property Name="UpdateSQL"><xsl:value-of select="$spec/TgtUpdateSQL"/></Property>
					<Property Name="DeleteSQL"><xsl:value-of select="$spec/TgtDeleteSQL"/></Property>
					<Property Name="CreateSQL"><xsl:value-of select="$spec/TgtDDLSQL"/></Property>
				</Record>
				<Record Identifier="V0A1" Type="ID_PALETTEJOBANNOTATION" Readonly="0">
					<Property Name="AnnotationText"><xsl:value-of select="$stage/AnnotationText"/></Property>
				</Record>
			</Job>
		</DSExport>
	</xsl:template>
</xsl:stylesheet>
