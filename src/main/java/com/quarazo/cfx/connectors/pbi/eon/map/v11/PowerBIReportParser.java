package com.quarazo.cfx.connectors.pbi.eon.map.v11;

import com.ads.api.util.KeyValueUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Mapping side of the Power BI connector: unpacks every .pbix report of the input folder into
 * its own folder under the zip directory, for the mapping steps that read the unpacked parts,
 * and returns the run log.
 */
public class PowerBIReportParser {

	private PowerBIReportParser() {
	}

	/**
	 * options holds the connector settings by key; FILE_PATH (the report folder) and ZIP_DIR (where
	 * reports are unpacked) are read here. Returns the log text of the run.
	 */
	public static String buildZipPBIXFile(MappingManagerUtil mappingManagerUtil, SystemManagerUtil systemManagerUtil,
			KeyValueUtil keyValueUtil, Map<String, Object> context, Map<String, String> options) {
		StringBuilder log = new StringBuilder();
		String reportFolder = options.get("FILE_PATH");
		String zipDirectory = options.get("ZIP_DIR");
		File[] reports = reportFolder == null ? null
				: new File(reportFolder).listFiles((dir, name) -> name.toLowerCase().endsWith(".pbix"));
		if (reports == null || reports.length == 0) {
			log.append("NO .pbix FILE FOUND IN ").append(reportFolder).append("\n");
			return log.toString();
		}
		for (File report : reports) {
			String reportName = report.getName().substring(0, report.getName().length() - ".pbix".length());
			Path target = new File(zipDirectory, reportName).toPath();
			try {
				int parts = unzip(report, target);
				context.put(reportName, target.toString());
				log.append("REPORT ").append(reportName).append(" : ").append(parts).append(" PART(S) EXTRACTED TO ")
						.append(target).append("\n");
			} catch (IOException exception) {
				log.append("REPORT ").append(reportName).append(" FAILED : ").append(exception.getMessage()).append("\n");
			}
		}
		return log.toString();
	}

	/**
	 * Extracts every entry of the archive below target; an entry whose path leaves target is
	 * refused.
	 */
	static int unzip(File archive, Path target) throws IOException {
		Path root = target.toAbsolutePath().normalize();
		Files.createDirectories(root);
		int count = 0;
		try (ZipFile zip = new ZipFile(archive)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				Path out = root.resolve(entry.getName()).normalize();
				if (!out.startsWith(root)) {
					throw new IOException("Entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(out);
					continue;
				}
				Files.createDirectories(out.getParent());
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
				}
				count++;
			}
		}
		return count;
	}
}
