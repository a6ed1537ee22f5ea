package com.ads.api.util.helper;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dao.SystemResourceDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	/**
	 * Validates an environment update and, when every check passes, writes it through
	 * SystemResourceDao and renames references to the old environment name. Returns on the first
	 * failed rule with success false and a message; DaoException from the write or rename
	 * propagates to the caller.
	 */
	public RequestStatus updateSMEnvironment(SMEnvironment environment) throws DaoException {
		SystemResourceDao systemResourceDao = new SystemResourceDao();
		SystemEnvironmentForm systemenvironment = new SystemEnvironmentForm();
		RequestStatus requestStatus = new RequestStatus<>();

		String systemEnvironmentType = environment.getSystemEnvironmentType();
		String systemEnvironmentName = environment.getSystemEnvironmentName();
		int systemEnvironmentId = environment.getEnvironmentId();
		int systemId = environment.getSystemId();
		String systemName = environment.getSystemName();
		String serverPlatform = environment.getServerPlatform();
		String serverOSVersion = environment.getServerOSVersion();
		String lastModifiedBy = _systemManagerUtil.getUserDetails().getUserId();
		String databaseIPAddress = environment.getDatabaseIPAddress();
		String databasePort = environment.getDatabasePort();
		String databaseName = environment.getDatabaseName();
		String databaseType = environment.getDatabaseType();
		String databaseUserName = environment.getDatabaseUserName();
		String databasePassword = environment.getDatabasePassword();
		String databaseURL = environment.getDatabaseURL();
		String databaseDriver = environment.getDatabaseDriver();
		String databaseDomain = environment.getDatabaseDomain();
		String databaseInstanceSchema;
		int maxNoOfConnPerPartition = environment.getMaximumNoOfConnectionsPerPartition();
		int minNoOfConnPerPartition = environment.getMinimumNoOfConnectionsPerPartition();
		int noOfPartitions = environment.getNoOfPartitions();
		String systemNumber = environment.getSystemNumber();
		String sapClient = environment.getSapClient();
		databaseInstanceSchema = environment.getDatabaseInstanceSchema();
		String intendedUseDescription = environment.getIntendedUseDescription();
		String fileManagementSystemType = environment.getFileManagementSystemType();
		String fileLocation = environment.getFileLocation();

		String sapDestination = environment.getSapDestination();
		String sapScanTables = environment.getSapScanTables();
		String fieldDelimiter = environment.getFieldDelimiter();
		String rowDelimiter = environment.getRowDelimiter();

		String prodSystemName = environment.getProductionSystemName();
		String prodEnvironmentName = environment.getProductionEnvironmentName();

		String versionLabel = environment.getVersionLabel();
		String version = environment.getVersion();
		List<SDIClassification> sdiClassificationsList = new ArrayList<SDIClassification>();

		String businessEntityType = environment.getBusinessEntityType();

		boolean containDbType = false;

		String dataStewardName = environment.getDataStewardName();
		int draft = environment.getDraft();

		SMEnvironment ExistingDatabaseType = null;
		SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
		
		// The lookup runs before the id check below, so it is also called for ids of zero or less.
		// Its result is read only in the ETL comparison further down.
		ExistingDatabaseType = sysEnvHelper.getEnvironmentById(systemEnvironmentId, false);

		// Checks run in a fixed order and the first failure wins: id, then system id and name,
		// then name characters, then database type. Reordering changes which message the caller
		// sees for input that breaks several rules.
		if (systemEnvironmentId <= 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Environment Id is Mandatory");
			return requestStatus;
		} else if ((systemId < 1) || systemEnvironmentName == null ||"".equals(systemEnvironmentName.trim())) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("SystemId, Environment Name are Mandatory");
			return requestStatus;
		} else {
			// Allows letters, marks, digits, space and @ $ & _ ( ) / -. The * quantifier accepts
			// an empty string, but a blank name was already rejected above.
			String pattern = "^[\\p{L}\\p{M}\\p{N}@$&_() /-]*$";
			if (!systemEnvironmentName.matches(pattern)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("System Environment Name will not allow special characters Except @$&()/_and-");
				return requestStatus;
			} else if (databaseType != null && !"".equals(databaseType.trim())) {
				// The business entity type is trimmed only in the else branch, where it is null or
				// empty, so a non-empty value is stored exactly as sent. The 3 to 50 length check
				// therefore counts any leading and trailing spaces.
				if (!ApplicationUtil.isNullOrEmpty(businessEntityType)){
					// This regular expression is defined to allow the set of special characters
					String patternBET = "^([&\\_\\[\\]\\p{L}\\p{M}\\p{N}@#$%*()+{}'\\s-]+)$";
					if (!businessEntityType.matches(patternBET)) { 
						return new RequestStatus(false,"Business Entity Type will not allow special characters Except @$#%*{}[]+&/_()and-");
					} else if (businessEntityType.length() < 3 || businessEntityType.length() > 50) {
						return new RequestStatus(false, "Business Entity Type must contain 3 to 50 characters");
					}
				} else {
					// Spaces(any amount) in the beginning and end of the word should be trimmed
					businessEntityType = businessEntityType != null ? businessEntityType.trim() :  businessEntityType;
				}
				
				// Normalises the incoming type to the enum constant name, so later
				// equalsIgnoreCase checks and the stored value use that spelling. Unknown input
				// maps to None and is rejected here.
				String matchingDatabaseType = SMEnvironment.DatabaseType.getDatabaseType(databaseType).name();
				if (matchingDatabaseType.equalsIgnoreCase(SMEnvironment.DatabaseType.None.name())) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid Database Type");
					return requestStatus;
				} else
					databaseType= matchingDatabaseType;

				// The file location length limit depends on the repository database this
				// application runs on, not on the environment's own database type: 4000 characters
				// on Oracle, 8000 on SQL Server, none otherwise. A null fileLocation throws here
				// on those two platforms.
				if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) && (fileLocation.length() > 4000)) {
					return new RequestStatus(false, "File Location will not allow more than 4000 Characters");
				}
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER && fileLocation.length() > 8000) {
					return new RequestStatus(false,"File Location will not allow more than 8000 Characters");
				}
				// ETL is one-way in both directions: an environment that is ETL stays ETL, and no
				// other type can become ETL. This dereferences the environment loaded earlier, so
				// an id with no stored environment fails here rather than with the "Invalid
				// environment id" message.
				if (("ETL".equals(databaseType) && !ExistingDatabaseType.getDatabaseType().equals("ETL"))
						|| (!"ETL".equals(databaseType) && ExistingDatabaseType.getDatabaseType().equals("ETL"))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Database Type ETL Cannot Change into Other Database Types Or Other Database Types Cannot Change into ETL Database Type");
					return requestStatus;
				} 
				// The type must also exist in DBEnvironment.DatabaseType, compared
				// case-insensitively. Passing the SMEnvironment mapping alone is not enough.
				DBEnvironment.DatabaseType dbtype[] = DBEnvironment.DatabaseType.values();
				for (int i = 0; i < dbtype.length; i++) {
					if (dbtype[i].name().equalsIgnoreCase(databaseType)) {
						containDbType = true;
						break;
					}
				}
				if (!containDbType) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Proper Database Type is Mandatory");
					return requestStatus;
				}
				if (databaseType.equalsIgnoreCase("DSV")) {
					// DSV needs both delimiters non-empty and different from each other ignoring
					// case. A null delimiter skips the empty test and throws on equalsIgnoreCase.
					if ("".equals(fieldDelimiter) || "".equals(rowDelimiter)) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Field delimiter and Row delimiter are Mandatory");
						return requestStatus;
					} else if (fieldDelimiter.equalsIgnoreCase(rowDelimiter)) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Field delimiter and Row delimiter cannot be same");
						return requestStatus;
					}
				}

				// File and model based types (ERWIN, XMI, XSD, CWM, EXCEL, ETL, ACCESS, DSV, JSON)
				// are exempt from pool sizing and credentials. Every other type needs at least one
				// partition, minimum and maximum connections of at least 1, and a non-blank user
				// name and password.
				if (!(databaseType.equalsIgnoreCase("ERWIN") || databaseType.equalsIgnoreCase("XMI")
						|| databaseType.equalsIgnoreCase("XSD") || databaseType.equalsIgnoreCase("CWM")
						|| databaseType.equalsIgnoreCase("EXCEL") || databaseType.equalsIgnoreCase("ETL") || databaseType.equalsIgnoreCase("ACCESS") 
						|| databaseType.equalsIgnoreCase("DSV") || databaseType.equalsIgnoreCase("JSON"))
						&& ((noOfPartitions < 1) || (maxNoOfConnPerPartition < 1) || (minNoOfConnPerPartition < 1)
								|| databaseUserName == null || "".equals(databaseUserName.trim()) || databasePassword == null
								|| "".equals(databasePassword.trim()))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("No. of Partitions, Minimum Connections, Maximum Connections, UserName, Password are Mandatory");
					return requestStatus;

				} else if (databaseType.equalsIgnoreCase("SAP")
						&& (systemNumber == null || "".equals(systemNumber.trim()) || sapClient == null
								|| "".equals(sapClient.trim()) || databaseIPAddress == null || "".equals(databaseIPAddress.trim()))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("System Number,Client, IPAddress are Mandatory");
					return requestStatus;
				} else if (databaseType.equalsIgnoreCase("ODBC")
						&& (databaseDriver == null || "".equals(databaseDriver.trim()) || databaseName == null
								|| "".equals(databaseName.trim()) || databaseURL == null || "".equals(databaseURL.trim()))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Database Driver, Database Name, Database URL are Mandatory");
					return requestStatus;
				} else if ((databaseType.equalsIgnoreCase("DB2") || databaseType.equalsIgnoreCase("MYSQL") || databaseType.equalsIgnoreCase("NETEZZA") ||
						databaseType.equalsIgnoreCase("ORACLE") || databaseType.equalsIgnoreCase("SQLSERVER") 
						|| databaseType.equalsIgnoreCase("GREENPLUM") || databaseType.equalsIgnoreCase("PERVASIVE") 
						|| databaseType.equalsIgnoreCase("SYBASE") || databaseType.equalsIgnoreCase("TERADATA")
						|| databaseType.equalsIgnoreCase("VERTICA") || databaseType.equalsIgnoreCase("AMAZONREDSHIFT")
						|| databaseType.equalsIgnoreCase("SNOWFLAKE") || databaseType.equalsIgnoreCase("DATABRICKS"))
						&& ((databaseDriver == null || "".equals(databaseDriver.trim())
								|| databaseName == null || "".equals(databaseName.trim())
								|| databaseURL == null || "".equals(databaseURL.trim())
								|| databaseIPAddress == null || "".equals(databaseIPAddress.trim())
								|| databasePort == null || "".equals(databasePort.trim())))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Database Driver, Database Name, Database URL, IPAdress, Port are Mandatory");
					return requestStatus;
				} else if (databaseType.equalsIgnoreCase("SQLSERVER(WINDOWS AUTHENTICATION)")
						&& ((databaseDriver == null || "".equals(databaseDriver.trim())
								|| databaseName == null || "".equals(databaseName.trim())
								|| databaseURL == null || "".equals(databaseURL.trim())
								|| databaseIPAddress == null || "".equals(databaseIPAddress.trim())
								|| databaseDomain == null
								|| "".equals(databaseDomain.trim())))) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Database Driver, Database Name, Database URL, IPAdress, Domain are Mandatory");
					return requestStatus;
				} else if (dataStewardName != null  && !"".equals(dataStewardName)
						&& !isDataStewardNameExist(dataStewardName)) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid DataSteward Name");
					return requestStatus;

				} else {
					// Classifications whose name does not resolve to a positive master id are
					// silently dropped. Only the resolved ones are stored, and the SDI flag is set
					// only when at least one of them is kept.
					environment.getSDIClassifications().forEach(data -> {
						String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, data.getName());
						if (!ApplicationUtil.isNullOrEmpty(id) && ApplicationUtil.parseInt(id) > 0) {
							data.setId(ApplicationUtil.parseInt(id));
							sdiClassificationsList.add(data);
						}
					});
					boolean sdiFlag = sdiClassificationsList.size() > 0 ? true : false;
					systemenvironment.setSce_id(systemEnvironmentId);
					systemenvironment.setSysEnvironmentType(systemEnvironmentType);
					systemenvironment.setSysEnvironmentName(systemEnvironmentName);
					systemenvironment.setSystemId(systemId + "");
					systemenvironment.setSystemName(systemName);
					systemenvironment.setServerPlatForm(serverPlatform);
					systemenvironment.setServerOSVersion(serverOSVersion);
					systemenvironment.setSpecialApprovalContvyInstructions(environment.getSpecialApprovalContvyInstructions());
					CryptoLibrary cryptolibrary = new CryptoLibrary();
					// The password is stored encrypted. A null password stays null instead of
					// being encrypted.
					systemenvironment.setSecretCode(databasePassword != null ? cryptolibrary.encrypt(databasePassword) : null);
					systemenvironment.setLastModifiedBy(lastModifiedBy);
					systemenvironment.setIpAddress(databaseIPAddress);
					systemenvironment.setPort(databasePort);
					systemenvironment.setDBMSName(databaseName);
					systemenvironment.setDBMSInstanceSchema(databaseInstanceSchema);
					systemenvironment.setEnvIntendedUseDescr(intendedUseDescription);
					systemenvironment.setEnvironmentNotes(environment.getEnvironmentNotes());
					systemenvironment.setUserName(databaseUserName);

					// Falls back to the normalised type name when no constant mapping exists,
					// which is signalled by an empty string.
					String constantDataType = getDataBaseConstantTypeFromICC(databaseType);
					constantDataType = constantDataType.equals("") ? databaseType : constantDataType;
					systemenvironment.setDataBaseType(constantDataType);
					systemenvironment.setUrl(databaseURL);
					systemenvironment.setDriverName(databaseDriver);
					systemenvironment.setDbDomain(databaseDomain);
					systemenvironment.setFileMgtSysType(fileManagementSystemType);
					systemenvironment.setFileLocation(fileLocation);

					systemenvironment.setNoOfPartitions(noOfPartitions + "");
					systemenvironment.setMaxNoOfConnections(maxNoOfConnPerPartition + "");
					systemenvironment.setMinNoOfConnections(minNoOfConnPerPartition + "");
					systemenvironment.setSystemNumber(systemNumber);
					systemenvironment.setClient(sapClient);
					systemenvironment.setDestination(sapDestination);
					systemenvironment.setSapManualTables(sapScanTables);
					systemenvironment.setFieldDelimiter(fieldDelimiter);
					systemenvironment.setRowDelimiter(rowDelimiter);
					// The SAP CSV file shares its value with the file location.
					systemenvironment.setSapcsvfile(fileLocation);
					systemenvironment.setDataStewardName(dataStewardName == null ? "" : dataStewardName);

					systemenvironment.setProdSystemName(prodSystemName);
					systemenvironment.setProdEnvName(prodEnvironmentName);
					systemenvironment.setVersion(version);
					systemenvironment.setVersionLabel(versionLabel);

					systemenvironment.setDraft(draft);
					systemenvironment.setBusinessEntityType(businessEntityType);
					systemenvironment.setSdiFlag(sdiFlag);

					SMEnvironment oldEnvObj = null;
					String oldEnvName = "";
					try {
							List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);
							ObjectMapper mapper = new ObjectMapper();
							String sdiJsonData = mapper.writeValueAsString(sdiAssociationsList);
							systemenvironment.setSensitiveDataIndicatorList(sdiJsonData);
							// Reloads the stored environment. Its version overrides the version
							// set from the request above. Any failure in the JSON serialisation or
							// this lookup is reported as an invalid id.
							oldEnvObj = getEnvironment(systemEnvironmentId);
							systemenvironment.setVersion(oldEnvObj.getVersion());
							// Passive environments are read-only, so they are rejected before
							// anything is written.
							if (oldEnvObj.getStatus().equals("Passive")) {
								requestStatus.setRequestSuccess(false);
								requestStatus.setStatusMessage("Cannot Update Archieved Environment");
								return requestStatus;
							}
							oldEnvName = oldEnvObj.getSystemEnvironmentName();
						} catch (Exception ex) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Invalid environment id");
							logger.error(ex.getMessage(), ex);
							return requestStatus;
						}

					// update environment name in mapping
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
					// The old name is passed so the DAO can locate the record. Mapping names are
					// updated only after a successful write; a failed write leaves them untouched
					// and returns false with no message.
					boolean result = systemResourceDao.editSystemEnvironment(systemenvironment, oldEnvName);
					if (result) {
						systemResourceHelper.updateSysEnviNames(environment.getSystemEnvironmentName(), oldEnvName,
								environment.getSystemId());
						
						// Propagates the steward name down to columns and tables only when the
						// request asks for it, and only after a successful write.
						if (environment.isDataStewardChecked()) {
							SystemEnvironmentHelper sysEnviHelper = new SystemEnvironmentHelper();
							sysEnviHelper.updateDataStewardNameForColumnAndTable(environment.getEnvironmentId(), environment.getDataStewardName());
						}
					}

					requestStatus.setRequestSuccess(result);
					if (requestStatus.isRequestSuccess()) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Environment Updated Successfully");
					}
					return requestStatus;
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Database Type is Mandatory");
				return requestStatus;
			}
		}
	}

	
}
