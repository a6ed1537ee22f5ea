/*
 * Builds a database environment model from either a zipped set of XSD files or a single XSD file,
 * and attaches it to a new system record. Both routes fill the same XSDModel, and any failure is
 * logged and turned into a null result.
 */
package com.ads.mm.xml.xsd;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.xsd.XSD;
import com.ads.xsd.XSDMap;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XSDUtil {

	/** Logger instance for XSDUtil class */
	private static final Logger logger = LogManager.getLogger(XSDUtil.class);

	/**
	 * 
	 * @param systemId
	 * @param environmentName
	 * @param userId
	 * @param filePath
	 * @return DBEnvironment
	 */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, String filePath) {

		XSDModel xsdModel = new XSDModel();

		// Only an extension equal to "zip" takes the archive route; any other file is parsed as
		// one XSD.
		if (ApplicationUtil.getFileExtension(filePath).equals("zip")) {
			SaferFile zipfile = new SaferFile(filePath);
			// The archive is extracted into a new folder beside it, named by the current
			// millisecond count.
			String unzipFolder = zipfile.getParentFile().getAbsoluteFile() + File.separator
					+ System.currentTimeMillis();

			try {
				ApplicationUtil.unzip(zipfile, new SaferFile(unzipFolder));
				XSDMap xsdMap = new XSDMap();
				xsdMap.parseXSDs(unzipFolder);
				xsdModel.generateModel(xsdMap, environmentName, userId);
			} catch (IOException e) {
				logger.debug("Exception Occured", e);
				return null;
			}
		} else {
			XSD xsd = new XSD();
			try {
				xsd.parseXSD(filePath);
				xsdModel.generateModel(xsd, environmentName, userId);
			} catch (Exception e) {
				logger.debug("Exception Occured", e);
				return null;
			}
		}

		// Reached only after the model was generated; the refreshing user is set before the
		// environment is added to the system.
		DBSystem dbSystem = new DBSystem(systemId);
		DBEnvironment dbEnvironment = xsdModel.getDBEnvironment();
		dbEnvironment.setRefreshedBy(userId);
		dbSystem.addEnvironment(dbEnvironment);
		return dbEnvironment;
	}
}
