/*
 * Unpacks a zip of graph files into a folder beside it, reads the ksh and bat scripts among them
 * into flow links, and turns those links into column-level mappings. readExtractGenerateMapping
 * drives this: extract, then createComponentLinksFromGraph, then createMappingsFromLinks. That
 * last step fills three maps keyed by component type: input columns of start components, output
 * columns of end components, and transformation details for join, reformat, sort and filter
 * components. generateMappingPath then orders component names per start component,
 * generateConnections splits each path into consecutive pairs, and identifyInOutCompPairs hands
 * each pair to one of three builders that add to or extend one shared mapping list. Failures are
 * logged at debug level and give an empty or partial list rather than an exception.
 */
package com.ads.mm.etl.abi.reader;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps no per-call state in fields; each call builds its own lists and maps, so one instance can
 * run several extractions one after another.
 */
public class AbInitioReader {

	private static final Logger logger = LogManager.getLogger(AbInitioReader.class);

	/**
	 * filePath is the folder that holds the zip, and outputFileName is the zip's name inside it.
	 * Any checked or runtime failure, including a name with no dot, ends in an empty list and not
	 * an exception.
	 */
	public LinkedList<AbMapping> readExtractGenerateMapping(String filePath, String outputFileName) {
		LinkedList<AbFlowLink> linkCompList = new LinkedList<AbFlowLink>();
		LinkedList<AbMapping> mappingList = new LinkedList<AbMapping>();
		File directory=null;
		InputStream inputFileStream = null;
		String saveOutputFileName=filePath;
		try {
			// The folder name is the zip name up to its first dot, so "sales.v2.zip" unpacks into
			// "sales". A name with no dot makes indexOf return -1, and substring then throws,
			// which the catch below turns into an empty result.
			String outputDir = outputFileName.substring(0, outputFileName.indexOf("."));
			inputFileStream = new FileInputStream(
					new SaferFile(filePath + ApplicationUtil.AMM_FILE_SEPERATOR + outputFileName));


			// Closing the zip stream here also closes the file stream it wraps, so the later
			// explicit close has no further effect.
			try(ZipInputStream zipStream = new ZipInputStream(inputFileStream)){
				ZipEntry zipEntry = null;
				// From here on, saveOutputFileName is the extraction folder rather than the parent
				// folder.
				saveOutputFileName=filePath.concat(ApplicationUtil.AMM_FILE_SEPERATOR).concat(outputDir);
				directory = new SaferFile(saveOutputFileName);
				if (directory.exists()) {
					// File.delete only removes an empty directory, so the files already in the
					// folder are deleted first. If a delete still fails, mkdir is skipped, the
					// failure is only logged, and new files are written over the old ones.
					File[] oldFiles = directory.listFiles();
					if (oldFiles != null)
						for (File oldFile : oldFiles)
							if (!oldFile.delete())
								logger.debug("Failed to delete file");
					if (!directory.delete() || !directory.mkdir()) {
						logger.debug("Failed to delete/create file");
					}
				} else {
					if (!directory.mkdir()) {
						logger.debug("Failed to create directory");
					}
				}
				// getNextEntry moves to the next entry, and the read loop below consumes only that
				// entry's bytes.
				while ((zipEntry = zipStream.getNextEntry()) != null) {
					String fileName = zipEntry.getName();
					// Entries whose path contains "mp" followed by the separator are not
					// extracted. All other entries are flattened to their base name, so two
					// entries with the same name in different folders share one output file and
					// the later one wins.
					if (!fileName.contains("mp".concat(ApplicationUtil.AMM_FILE_SEPERATOR))) {
						// With no separator in the name, lastIndexOf gives -1 and the whole name
						// is kept.
						String actualFileName = fileName.substring(fileName.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);

						try(FileOutputStream outputStream = 
								new FileOutputStream(new SaferFile(saveOutputFileName + ApplicationUtil.AMM_FILE_SEPERATOR + actualFileName))){

							int i = 0;
							// read returns -1 at the end of the current entry, not the end of the
							// archive, so each output file gets exactly one entry's bytes.
							while ((i = zipStream.read()) != -1) {
								outputStream.write(i);
							}
						}
					}
				}
			}
			inputFileStream.close();
			// A trailing separator is added because the readers below join a file name straight
			// onto this path with concat.
			saveOutputFileName=saveOutputFileName+ApplicationUtil.AMM_FILE_SEPERATOR;
			// Links must be collected before mappings are built; the list passed in is filled in
			// place, and the return value is not needed.
			createComponentLinksFromGraph(saveOutputFileName,linkCompList);
			createMappingsFromLinks(saveOutputFileName,linkCompList,mappingList);
		} catch(IOException e){
			logger.debug("Exception Occured ",e);
			return new LinkedList<AbMapping>();
		}
		catch (Exception ex) {
			logger.debug("Exception Occured ",ex);
			return new LinkedList<AbMapping>();
		} 
		return mappingList;
	}

	/**
	 * Scans only the top level of the extraction folder, in whatever order listFiles gives, and
	 * appends the links of each graph script to linkCompList. An exception stops the scan, and the
	 * links gathered so far stay in the list.
	 */
	private LinkedList<AbFlowLink> createComponentLinksFromGraph(String rootDirectoryPath,
			LinkedList<AbFlowLink> linkCompList) {
		try {
			File rootDir = new SaferFile(rootDirectoryPath);
			if (rootDir.exists()) {
				File[] fileArr = rootDir.listFiles();
				if (fileArr != null)
					for (File file : fileArr) {
						String fileName = file.getName();
						// The extension is the text after the last dot. A name with no dot is
						// taken whole, so a file named just "ksh" also counts as a script.
						String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
						if("ksh".equalsIgnoreCase(fileExt)||"bat".equalsIgnoreCase(fileExt)) {
							AbGraphFileReader fileReader = new AbGraphFileReader();
							LinkedList<AbFlowLink> list = fileReader.readContents(file);
							linkCompList.addAll(list);
						}
					}
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ",ex);
		}
		return linkCompList;
	}

	/**
	 * Reads the DML of a link's upstream object, but only when that object is a table or a file.
	 * For any other kind, or when the file is missing, the colList passed in comes back unchanged;
	 * callers pass an empty list, so that is the "no columns" result.
	 */
	private LinkedList<AbColumnDetail> readInputColumnsFromLink(AbFlowLink linkComponent,
			LinkedList<AbColumnDetail> colList, String rootDirectoryPath) {

		String inObjName = linkComponent.getLinkInComponentObjectName();
		String inFileName = linkComponent.getLinkInComponentObject();
		// rootDirectoryPath already ends with a separator, so plain concatenation yields a valid
		// path.
		String inFilePath = rootDirectoryPath.concat(inFileName);
		File inFile = new SaferFile(inFilePath);
		if (inObjName.equalsIgnoreCase("table") || inObjName.equalsIgnoreCase("file")) {
			AbDMLFileReader dmlReader = new AbDMLFileReader();
			LinkedList<AbColumnDetail> tempInColList = new LinkedList<AbColumnDetail>();
			if (inFile.exists()) {
				colList = dmlReader.readContents(inFile, linkComponent.getTableName(), tempInColList);
				inFile=null;
			} else {
				System.err.println("Input DML file does not exist");
			}
			dmlReader=null;
			tempInColList=null;
		}
		inFile=null;
		return colList;
	}
	/**
	 * Mirror of readInputColumnsFromLink for the downstream side of the link: it uses the out
	 * object and the out object name to choose and read the DML file.
	 */
	private LinkedList<AbColumnDetail> readOutputColumnsFromLink(AbFlowLink linkComponent,
			LinkedList<AbColumnDetail> colList, String rootDirectoryPath) {
		String outObjName = linkComponent.getLinkOutComponentObjectName();
		String outFileName = linkComponent.getLinkOutComponentObject();
		String outFilePath = rootDirectoryPath.concat(outFileName);
		File outFile = new SaferFile(outFilePath);
		if (outObjName.equalsIgnoreCase("table") || outObjName.equalsIgnoreCase("file")) {
			LinkedList<AbColumnDetail> tempColList=new LinkedList<AbColumnDetail>();
			AbDMLFileReader dmlReader = new AbDMLFileReader();
			if (outFile.exists()) {
				colList = dmlReader.readContents(outFile, linkComponent.getTableName(), tempColList);
				outFile=null;
			} else {
				System.err.println("Output DML file does not exist");
			}
			dmlReader=null;
		}
		outFile=null;
		return colList;	
	}

	/**
	 * Reads the XFR file named by the link's upstream object. Unlike
	 * readTransformationColumnsFromLink, it passes the downstream object name (for example "sort"
	 * or "filter") as the reader's third argument rather than the upstream component type. When
	 * there is no file name or no file, trDtlList comes back unchanged.
	 */
	private LinkedList<AbTransformationDetail> readTransformationInputLinkColumns(AbFlowLink linkComponent,
			LinkedList<AbTransformationDetail> trDtlList, String rootDirectoryPath) {
		String xfrFilePath = null;
		File xfrFile = null;
		String xfrFileName = linkComponent.getLinkInComponentObject();
		String objName=linkComponent.getLinkOutComponentObjectName();
		if (xfrFileName!=null)
			xfrFilePath = rootDirectoryPath.concat(xfrFileName);
		if (xfrFilePath!=null)
			xfrFile=new SaferFile(xfrFilePath);
		if (null!=xfrFile&&xfrFile.exists()) {

			LinkedList<AbTransformationDetail> tempTrList = new LinkedList<AbTransformationDetail>();
			AbXFRFileReader xfrReader = new AbXFRFileReader();
			trDtlList = xfrReader.readContents(xfrFile, tempTrList, objName,linkComponent.getLinkCondition());
			xfrReader=null;
		}
		return trDtlList;
	}


	/**
	 * Reads the XFR file named by the link's upstream object and labels the result with the
	 * upstream component type, which is the key the transformation map uses for join and reformat
	 * components.
	 */
	private LinkedList<AbTransformationDetail> readTransformationColumnsFromLink(AbFlowLink linkComponent,
			LinkedList<AbTransformationDetail> trDtlList, String rootDirectoryPath) {
		String xfrFilePath = null;
		File xfrFile = null;
		String xfrFileName = linkComponent.getLinkInComponentObject();
		if (xfrFileName!=null)
			xfrFilePath = rootDirectoryPath.concat(xfrFileName);
		if (xfrFilePath!=null)
			xfrFile=new SaferFile(xfrFilePath);
		if (null!=xfrFile&&xfrFile.exists()) {

			LinkedList<AbTransformationDetail> tempTrList = new LinkedList<AbTransformationDetail>();
			AbXFRFileReader xfrReader = new AbXFRFileReader();
			trDtlList = xfrReader.readContents(xfrFile, tempTrList, linkComponent.getLinkInComponentType(),linkComponent.getLinkCondition());
			xfrReader=null;
		}
		return trDtlList;
	}

	/**
	 * Makes one pass over the links in their given order. Each link can take several of the
	 * independent branches below: start, end, join or reformat upstream, sort downstream, and
	 * filter downstream. Because the sort and filter branches copy from entries made by earlier
	 * links, the order of links decides which upstream data is available.
	 */
	private LinkedList<AbMapping> createMappingsFromLinks(String rootDirectoryPath,
			LinkedList<AbFlowLink> links, LinkedList<AbMapping> mappingList) {
		Map<String, LinkedList<AbColumnDetail>> inObjectCols = Collections
				.synchronizedMap(new HashMap<String, LinkedList<AbColumnDetail>>());
		Map<String, LinkedList<AbColumnDetail>> outObjectCols = Collections
				.synchronizedMap(new HashMap<String, LinkedList<AbColumnDetail>>());
		Map<String, LinkedList<AbTransformationDetail>> trObjectCols = Collections
				.synchronizedMap(new HashMap<String, LinkedList<AbTransformationDetail>>());
		try {
			for (AbFlowLink compLink : links) {
				// A later start link with the same upstream type replaces the columns stored for
				// it.
				if (compLink.isStartComponent()) {
					LinkedList<AbColumnDetail> tempColList=new LinkedList<AbColumnDetail>();
					LinkedList<AbColumnDetail> temp = readInputColumnsFromLink(compLink, tempColList,rootDirectoryPath);
					if (temp != null)
						inObjectCols.put(compLink.getLinkInComponentType(), temp);
				}
				if (compLink.isEndComponent()) {
					LinkedList<AbColumnDetail> tempColList=new LinkedList<AbColumnDetail>();
					LinkedList<AbColumnDetail> temp = readOutputColumnsFromLink(compLink, tempColList,rootDirectoryPath);
					if (temp != null)
						outObjectCols.put(compLink.getLinkOutComponentType(), temp);
				}
				// The XFR file is read for every such link, but only the first result stored for a
				// component type is kept.
				if (compLink.getLinkInComponentObjectName().equalsIgnoreCase("join")
						|| compLink.getLinkInComponentObjectName()
								.equalsIgnoreCase("reformat")) {
					LinkedList<AbTransformationDetail> tempTrList=new LinkedList<AbTransformationDetail>();
					LinkedList<AbTransformationDetail> temp = readTransformationColumnsFromLink(compLink, tempTrList,rootDirectoryPath);
					if (!trObjectCols.containsKey(compLink.getLinkInComponentType())) {
						trObjectCols.put(compLink.getLinkInComponentType(), temp);
					}
					temp=null;
					tempTrList=null;
				}
				// A sort gets pass-through details built from the first available source: the
				// upstream input columns, then the upstream transformations, then a direct read
				// based on the upstream object's kind. Example: an upstream table with columns id
				// and name gives two details, one with input and output [id] and one with [name],
				// each named after the sort and carrying the link condition.
				if (compLink.getLinkOutComponentObjectName().equalsIgnoreCase("sort")) {
					if (!trObjectCols.containsKey(compLink.getLinkOutComponentType())) {
						String inComp = compLink.getLinkInComponentType();
						if (inObjectCols.containsKey(inComp)) {
							LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
							LinkedList<AbColumnDetail> colList = inObjectCols.get(inComp);
							for (AbColumnDetail abColumnDetail : colList) {
								AbTransformationDetail trDtl = new AbTransformationDetail();
								trDtl.addInputColumn(abColumnDetail.getAbColumnName());
								trDtl.addOutputColumn(abColumnDetail.getAbColumnName());
								trDtl.setName(compLink.getLinkOutComponentType());
								trDtl.setCondition(compLink.getLinkCondition());
								temp.add(trDtl);
							}
							trObjectCols.put(compLink.getLinkOutComponentType(), temp);
						} else if (trObjectCols.containsKey(inComp)) {
							LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
							LinkedList<AbTransformationDetail> tempList = trObjectCols.get(inComp);
							for (AbTransformationDetail abTransformationDetail : tempList) {

								AbTransformationDetail trDtl = new AbTransformationDetail();
								trDtl.setName(compLink.getLinkOutComponentType());
								trDtl.setCondition(compLink.getLinkCondition());
								trDtl.addAllInputColumns(abTransformationDetail.getOutputColumns());
								trDtl.addAllOutputColumns(abTransformationDetail.getOutputColumns());
								temp.add(trDtl);
							}
							trObjectCols.put(compLink.getLinkOutComponentType(), temp);
						} else {
							String inObjName = compLink.getLinkInComponentObjectName();
							if (inObjName.equalsIgnoreCase("table") || inObjName.equalsIgnoreCase("file")) {
								LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
								LinkedList<AbColumnDetail> tempColList=new LinkedList<AbColumnDetail>();
								LinkedList<AbColumnDetail> tempList = readInputColumnsFromLink(compLink, tempColList,
										rootDirectoryPath);
								for (AbColumnDetail abColumnDetail : tempList) {
									AbTransformationDetail trDtl = new AbTransformationDetail();
									trDtl.addInputColumn(abColumnDetail.getAbColumnName());
									trDtl.addOutputColumn(abColumnDetail.getAbColumnName());
									trDtl.setName(compLink.getLinkOutComponentType());
									trDtl.setCondition(compLink.getLinkCondition());
									temp.add(trDtl);
								}
								trObjectCols.put(compLink.getLinkOutComponentType(), temp);
							}else if(inObjName.equalsIgnoreCase("join")){
								LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
								LinkedList<AbTransformationDetail> tempTrList=new LinkedList<AbTransformationDetail>();
								LinkedList<AbTransformationDetail> tempList = readTransformationInputLinkColumns(compLink, tempTrList,rootDirectoryPath);
								for (AbTransformationDetail abTransformationDetail : tempList) {
									AbTransformationDetail trDtl = new AbTransformationDetail();
									trDtl.setName(compLink.getLinkOutComponentType());
									trDtl.setCondition(compLink.getLinkCondition());
									trDtl.addAllInputColumns(abTransformationDetail.getOutputColumns());
									trDtl.addAllOutputColumns(abTransformationDetail.getOutputColumns());
									temp.add(trDtl);
								}
								trObjectCols.put(compLink.getLinkOutComponentType(), temp);
							}else if (compLink.getLinkInComponentObjectName()
									.equalsIgnoreCase("reformat")) {
								LinkedList<AbTransformationDetail> tempTrList=new LinkedList<AbTransformationDetail>();
								LinkedList<AbTransformationDetail> temp = readTransformationColumnsFromLink(compLink, tempTrList,rootDirectoryPath);
								if (!trObjectCols.containsKey(compLink.getLinkInComponentType())) {
									trObjectCols.put(compLink.getLinkInComponentType(), temp);
								}
								temp=null;
								tempTrList=null;
							} else if (inObjName.equalsIgnoreCase("filter")) {
								LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
								// trObjectCols.containsKey(inComp) was already false to reach this
								// branch, so tempList is null here and the sort gets no entry.
								LinkedList<AbTransformationDetail> tempList = trObjectCols.get(inComp);
								if (tempList != null) {
									for (AbTransformationDetail abTransformationDetail : tempList) {

										AbTransformationDetail trDtl = new AbTransformationDetail();
										trDtl.setName(compLink.getLinkOutComponentType());
										trDtl.setCondition(compLink.getLinkCondition());
										trDtl.addAllInputColumns(abTransformationDetail.getOutputColumns());
										trDtl.addAllOutputColumns(abTransformationDetail.getOutputColumns());
										temp.add(trDtl);
									}
									trObjectCols.put(compLink.getLinkOutComponentType(), temp);
								}
							}
						}
					}
				}
				// Same order of fallbacks as the sort branch, but the last upstream cases are join
				// and sort, with no reformat case.
				if (compLink.getLinkOutComponentObjectName().equalsIgnoreCase("filter")) {
					if (!trObjectCols.containsKey(compLink.getLinkOutComponentType())) {
						String inComp = compLink.getLinkInComponentType();
						if (inObjectCols.containsKey(inComp)) {
							LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
							LinkedList<AbColumnDetail> colList = inObjectCols.get(inComp);
							for (AbColumnDetail abColumnDetail : colList) {
								AbTransformationDetail trDtl = new AbTransformationDetail();
								trDtl.addInputColumn(abColumnDetail.getAbColumnName());
								trDtl.addOutputColumn(abColumnDetail.getAbColumnName());
								trDtl.setName(compLink.getLinkOutComponentType());
								trDtl.setCondition(compLink.getLinkCondition());
								temp.add(trDtl);
							}
							trObjectCols.put(compLink.getLinkOutComponentType(), temp);
						} else if (trObjectCols.containsKey(inComp)) {
							LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
							LinkedList<AbTransformationDetail> tempList = trObjectCols.get(inComp);
							for (AbTransformationDetail abTransformationDetail : tempList) {

								AbTransformationDetail trDtl = new AbTransformationDetail();
								trDtl.setName(compLink.getLinkOutComponentType());
								trDtl.setCondition(compLink.getLinkCondition());
								trDtl.addAllInputColumns(abTransformationDetail.getOutputColumns());
								trDtl.addAllOutputColumns(abTransformationDetail.getOutputColumns());
								temp.add(trDtl);
							}
							trObjectCols.put(compLink.getLinkOutComponentType(), temp);
						} else {
							String inObjName = compLink.getLinkInComponentObjectName();
							if (inObjName.equalsIgnoreCase("table") || inObjName.equalsIgnoreCase("file")) {
								LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
								LinkedList<AbColumnDetail> tempColList=new LinkedList<AbColumnDetail>();
								LinkedList<AbColumnDetail> tempList = readInputColumnsFromLink(compLink, tempColList,
										rootDirectoryPath);
								for (AbColumnDetail abColumnDetail : tempList) {
									AbTransformationDetail trDtl = new AbTransformationDetail();
									trDtl.addInputColumn(abColumnDetail.getAbColumnName());
									trDtl.addOutputColumn(abColumnDetail.getAbColumnName());
									trDtl.setName(compLink.getLinkOutComponentType());
									trDtl.setCondition(compLink.getLinkCondition());
									temp.add(trDtl);
								}
								trObjectCols.put(compLink.getLinkOutComponentType(), temp);
							}else if(inObjName.equalsIgnoreCase("join")){
								LinkedList<AbTransformationDetail> tempTrList=new LinkedList<AbTransformationDetail>();
								LinkedList<AbTransformationDetail> tempList = readTransformationInputLinkColumns(compLink, tempTrList,rootDirectoryPath);
								LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
								for (AbTransformationDetail abTransformationDetail : tempList) {
									AbTransformationDetail trDtl = new AbTransformationDetail();
									trDtl.setName(compLink.getLinkOutComponentType());
									trDtl.setCondition(compLink.getLinkCondition());
									trDtl.addAllInputColumns(abTransformationDetail.getOutputColumns());
									trDtl.addAllOutputColumns(abTransformationDetail.getOutputColumns());
									temp.add(trDtl);
								}
								trObjectCols.put(compLink.getLinkOutComponentType(), temp);
							} else if (inObjName.equalsIgnoreCase("sort")) {
								// Reaching this branch means inComp has no entry, so tempList is
								// null and the filter gets no entry.
								LinkedList<AbTransformationDetail> tempList = trObjectCols.get(inComp);
								LinkedList<AbTransformationDetail> temp = new LinkedList<AbTransformationDetail>();
								if (tempList != null) {
									for (AbTransformationDetail abTransformationDetail : tempList) {

										AbTransformationDetail trDtl = new AbTransformationDetail();
										trDtl.setName(compLink.getLinkOutComponentType());
										trDtl.setCondition(compLink.getLinkCondition());
										trDtl.addAllInputColumns(abTransformationDetail.getOutputColumns());
										trDtl.addAllOutputColumns(abTransformationDetail.getOutputColumns());
										temp.add(trDtl);
									}
									trObjectCols.put(compLink.getLinkOutComponentType(), temp);
								}
							}
						}
					}
				}
			}

			// Runs only after the loop, because pairing needs all three maps complete. Paths give
			// ordered component names, connections split them into pairs, and each pair is matched
			// against the maps.
			Map<String, LinkedList<String>> componentPathMap = generateMappingPath(links);
			Map<String, LinkedHashMap<String, String>> cMap = generateConnections(componentPathMap);
			LinkedList<AbMapping> tempMappingList = identifyInOutCompPairs(cMap, inObjectCols, outObjectCols,
					trObjectCols);
			mappingList.addAll(tempMappingList);
		} catch (Exception ex) {
			logger.debug("Exception Occured", ex);

		}
		return mappingList;
	}

	/**
	 * Turns each path into a chain of consecutive pairs. Resetting the counter to 1 makes each
	 * pair's downstream name the next pair's upstream name, so [A, B, C, D] gives A→B, B→C, C→D in
	 * insertion order. A path with a single name gives an empty map. The result is keyed by start
	 * component, like the path map.
	 */
	private Map<String, LinkedHashMap<String, String>> generateConnections(
			Map<String, LinkedList<String>> componentPathMap) {
		Map<String, LinkedHashMap<String, String>> cMap=new HashMap<String, LinkedHashMap<String, String>>();
		try {

			for (Map.Entry<String, LinkedList<String>> entry : componentPathMap.entrySet()) {
				String name = entry.getKey();
				LinkedList<String> temp = entry.getValue();
				LinkedHashMap<String,String> tempMap=new LinkedHashMap<String, String>();
				String inCompName=null;
				String outCompName=null;
				int i=0;
				for (String component : temp) {
					i++;
					if(i==1)
						inCompName=component;
					else
						outCompName=component;
					if(i==2) {
						tempMap.put(inCompName, outCompName);
						inCompName=outCompName;
						outCompName=null;
						i=1;
					}
				}
				cMap.put(name, tempMap);
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ",ex);
		}
		return cMap;
	}

	/**
	 * For each pair, the upstream side prefers input columns over transformations, and the
	 * downstream side prefers transformations over output columns. Input→transformation starts
	 * mappings, transformation→transformation extends them, and transformation→output attaches
	 * target columns. Any other combination, such as input straight to output, adds nothing. All
	 * three builders share mappingList, so later pairs rely on mappings made by earlier pairs.
	 */
	private LinkedList<AbMapping> identifyInOutCompPairs(Map<String, LinkedHashMap<String, String>> cMap,
			Map<String, LinkedList<AbColumnDetail>> inObjectCols, Map<String, LinkedList<AbColumnDetail>> outObjectCols,
			Map<String, LinkedList<AbTransformationDetail>> trObjectCols) {
		LinkedList<AbMapping> mappingList=new LinkedList<AbMapping>(); 
		try {

			Iterator<Map.Entry<String, LinkedHashMap<String, String>>> keySet = cMap.entrySet().iterator();
			while (keySet.hasNext()) {
				Map.Entry<String, LinkedHashMap<String, String>> entry = keySet.next();
				LinkedHashMap<String, String> iMap = entry.getValue();
				Iterator<Map.Entry<String, String>> set = iMap.entrySet().iterator();
				while (set.hasNext()) {
					Map.Entry<String, String> temp = set.next();
					LinkedList<AbColumnDetail> inColList = null;
					LinkedList<AbTransformationDetail> inTrList = null;
					LinkedList<AbTransformationDetail> outTrList = null;
					LinkedList<AbColumnDetail> outColList = null;
					String key = temp.getKey();
					String value = temp.getValue();
					if (inObjectCols.containsKey(key)) {
						// temp.getKey() is the same string as key, so this reads the entry whose
						// presence was just checked.
						inColList = inObjectCols.get(temp.getKey());
					} else if (trObjectCols.containsKey(key)) {
						inTrList = trObjectCols.get(key);
					}
					if (trObjectCols.containsKey(value)) {
						outTrList = trObjectCols.get(value);
					} else if (outObjectCols.containsKey(value)) {
						outColList = outObjectCols.get(value);
					}
					if (inColList != null && outTrList != null) {
						createMappingObjectsFromInput(inColList, outTrList,mappingList);
					} else if (inTrList != null && outTrList != null) {
						createMappingObjsForTransformations(inTrList, outTrList, mappingList);
					} else if (inTrList != null && outColList != null) {
						createMappingObjsFromOutput(inTrList, outColList, mappingList);
					}
				}
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ",ex);
			return new LinkedList<AbMapping>();
		}
		return mappingList;
	}

	/**
	 * Makes mappings from the source columns of the first transformation that reads them. A column
	 * whose matching transformation takes one input, or that has no match, gets its own mapping. A
	 * multi-input transformation gets one shared mapping instead, built differently depending on
	 * isAppendInputCols. Any exception ends the loop early, and the mappings already added are
	 * kept.
	 */
	private void createMappingObjectsFromInput(LinkedList<AbColumnDetail> inColList,
			LinkedList<AbTransformationDetail> trDtlList, LinkedList<AbMapping> mappingList) {
		try {
			LinkedList<String> holdingList=new LinkedList<String>();
			int i=0;
			LinkedList<AbColumnDetail> inputCols=new LinkedList<AbColumnDetail>();
			for (AbColumnDetail abColumn : inColList) {
				AbMapping abMapping = new AbMapping();		
				inputCols.add(abColumn);
				if(abColumn.getAbColumnName().equalsIgnoreCase("fistname")) {
					System.out.println(abColumn.getAbColumnName());
				}
				LinkedList<String> trDtlInCols=null; 
				AbTransformationDetail tempTrDtl=null;
				// Only the first transformation that lists this column name as an input is used;
				// later matches are ignored.
				for (AbTransformationDetail trDtl : trDtlList) {
					if (trDtl.getInputColumns().contains(abColumn.getAbColumnName())) {
						LinkedList<AbTransformationDetail> trList = new LinkedList<AbTransformationDetail>();
						trList.add(trDtl);
						tempTrDtl=trDtl;
						abMapping.setTranfDetails(trList);
						trDtlInCols=trDtl.getInputColumns();
						if(trDtlInCols.size()>1) {
							// holdingList may be the transformation's own input list and not a
							// copy, so later resets assign a new list rather than clearing it,
							// which leaves the transformation's inputs intact.
							holdingList=trDtlInCols;
						}
						break;
					}
				}

				if(trDtlInCols!=null&&trDtlInCols.size()>1) {
					// When append mode is off, one mapping holds every input column of the
					// transformation that exists in inColList, in the transformation's input
					// order. trColIn is rebuilt for each holding column, so the transformation
					// matched for the last such column is the one kept. A second column of the
					// same transformation builds an equal mapping, and whether it is skipped
					// depends on AbMapping.equals.
					if(holdingList.size()>1&&!tempTrDtl.isAppendInputCols()) {
						LinkedList<AbColumnDetail> inputColIn=null;
						LinkedList<AbTransformationDetail> trColIn=null;
						AbMapping mapping=new AbMapping();
						for (String holdingColumn : holdingList) {
							for (AbColumnDetail abColumn1 : inColList) {
								if (abColumn1.getAbColumnName().equalsIgnoreCase(holdingColumn)) {
									if (inputColIn == null) {
										inputColIn = new LinkedList<AbColumnDetail>();
									}
									inputColIn.add(abColumn1);
									break;
								}
							}
							for (AbTransformationDetail abTrDtl : trDtlList) {
								if (abTrDtl.getInputColumns().size()>1&&abTrDtl.getInputColumns().contains(holdingColumn)) {
									trColIn = new LinkedList<AbTransformationDetail>();
									trColIn.add(abTrDtl);
									break;
								}
							}
						}
						mapping.setInputColumns(inputColIn);
						mapping.setTranfDetails(trColIn);
						if(!mappingList.contains(mapping))
							mappingList.add(mapping);
						i=0;
						inputColIn=null;
						holdingList=new LinkedList<String>();

						inputCols=new LinkedList<AbColumnDetail>();
					}else if(i==holdingList.size()-1&&tempTrDtl.isAppendInputCols()) {
						abMapping.setInputColumns(inputCols);
						mappingList.add(abMapping);
						i=0;

						holdingList=new LinkedList<String>();

						inputCols=new LinkedList<AbColumnDetail>();
					}else {
						i++;
					}
				}else {
					if(inputCols.size()>1) {
						// keep only the current column
						inputCols.removeIf(inputCol -> !abColumn.equals(inputCol));
					}
					abMapping.setInputColumns(inputCols);
					inputCols=new LinkedList<AbColumnDetail>();
					if(!mappingList.contains(abMapping))
						mappingList.add(abMapping);
				}

			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ",ex);
		}
	}

	/**
	 * Attaches target columns to existing mappings, and any column left over becomes a mapping on
	 * its own. Columns are matched to transformations by name, and to mappings through equals on
	 * AbColumnDetail.
	 */
	private void createMappingObjsFromOutput(LinkedList<AbTransformationDetail> inTrDtlList,
			LinkedList<AbColumnDetail> outColList, LinkedList<AbMapping> mappingList) {
		try {

			for (AbColumnDetail outCol : outColList) {
				LinkedList<AbColumnDetail> outputCols=new LinkedList<AbColumnDetail>();
				outputCols.add(outCol);
				AbTransformationDetail tempTrDetail=null;
				for (AbTransformationDetail trDtl : inTrDtlList) {
					// Finds the first upstream transformation that produces this column. If there
					// is none, tempTrDetail stays null and no mapping matches below.
					if (trDtl.getOutputColumns().contains(outCol.getAbColumnName())) {
						tempTrDetail=trDtl;
						break;
					}
				}
				for (AbMapping abMapping : mappingList) {
					LinkedList<AbTransformationDetail> trList = abMapping.getTranfDetails();
					AbTransformationDetail trDtl=null;
					if(null!=trList&&trList.size()!=0)
						trDtl=trList.get(trList.size()-1);	

					// A mapping qualifies only when its last transformation is the producer.
					// setOutputColumns replaces the earlier value, so when several target columns
					// share a producer, the last of them stays on the mapping.
					if(null!=trDtl&&trDtl.equals(tempTrDetail)) {
						AbMapping tempMapping = abMapping;
						int indx = mappingList.indexOf(abMapping);
						mappingList.remove(indx);
						tempMapping.setOutputColumns(outputCols);
						mappingList.add(indx,tempMapping);
						// The break stops iterating mappingList right after its structure was
						// changed by remove and add; continuing the for-each would throw
						// ConcurrentModificationException.
						break;	
					}
				}
			}
			int i=0;
			// Gives a target column to any mapping that still has no outputs but whose inputs
			// contain that column, which covers columns passed straight through. Only the first
			// such column is given to each mapping.
			for (AbMapping abMapping : mappingList) {
				for (AbColumnDetail outCol : outColList) {
					LinkedList<AbColumnDetail> outputCols=new LinkedList<AbColumnDetail>();
					outputCols.add(outCol);
					// Counts mappings that already hold an output column, or that get one because
					// their input column is also an output column. The count i is not used further.
					if(abMapping.getOutputColumns().contains(outCol)) {
						i++;
						break;
					}else if(abMapping.getInputColumns().contains(outCol)&&abMapping.getOutputColumns().size()==0){
						abMapping.setOutputColumns(outputCols);
						i++;
						break;
					}
				}
			}
			// Each output column that no mapping holds yet gets its own output-only mapping.
			for (AbColumnDetail outCol : outColList) {
				boolean mapped = false;
				for (AbMapping abMapping : mappingList) {
					if (abMapping.getOutputColumns().contains(outCol)) {
						mapped = true;
						break;
					}
				}
				if (!mapped) {
					AbMapping mapping=new AbMapping();
					mapping.addOutputColumn(outCol);
					mappingList.add(mapping);
				}
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ",ex);
		}
	}

	/**
	 * Extends each existing mapping whose last transformation is in the upstream list with the
	 * first downstream entry whose inputs include all outputs of that transformation. Mappings
	 * with no transformation are left alone.
	 */
	private void createMappingObjsForTransformations(LinkedList<AbTransformationDetail> inTrDtlList,
			LinkedList<AbTransformationDetail> outTrDtlList, LinkedList<AbMapping> mappingList) {
		try {
			for (AbMapping abMapping : mappingList) {
				LinkedList<AbTransformationDetail> mapTrList = abMapping.getTranfDetails();
				AbTransformationDetail trDtl=null;
				if(null!=mapTrList&&mapTrList.size()!=0)
					trDtl=mapTrList.get(mapTrList.size()-1);
				for (AbTransformationDetail abTransformationDetail : outTrDtlList) {
					// Matching is by column name. Last outputs [id, name] fit a downstream detail
					// with inputs [id, name, ts], and only the first fitting detail is added.
					// Adding to the mapping's own list while iterating mappingList is allowed
					// because they are different lists.
					if (null != trDtl && inTrDtlList.contains(trDtl) && abTransformationDetail.getInputColumns().containsAll(trDtl.getOutputColumns())) {
						abMapping.getTranfDetails().add(abTransformationDetail);
						break;

					}
				}
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured in createMappingObjsForTransformations ",ex);
		}
	}

	/**
	 * Builds one ordered list of component names per start component. Links are grouped by
	 * metadata name, and the groups follow the order in which each name first appears.
	 */
	private Map<String, LinkedList<String>> generateMappingPath(LinkedList<AbFlowLink> compLinkList) {
		Map<String, LinkedList<String>> componentPathMap = Collections
				.synchronizedMap(new HashMap<String, LinkedList<String>>());
		LinkedList<String> metadataList = new LinkedList<String>();
		LinkedList<String> pathList = null;
		LinkedList<String> tempPathList = new LinkedList<String>();
		try {
			for (AbFlowLink abComponentLink : compLinkList) {
				String metadata = abComponentLink.getLinkMetadataName();
				// Duplicates are removed with exact equality, but links are grouped below with
				// equalsIgnoreCase, so names that differ only in case form separate entries that
				// each pick up the same links.
				if (!metadataList.contains(metadata)) {
					metadataList.add(metadata);
				}
			}

			for (String metadataName : metadataList) {
				String startName = null;
				// outName is reset for each group, so links listed before their group's start link
				// always go to tempPathList.
				String outName = null;
				for (AbFlowLink abComponentLink : compLinkList) {
					if (metadataName.equalsIgnoreCase(abComponentLink.getLinkMetadataName())) {
						if (abComponentLink.isStartComponent()) {
							startName = abComponentLink.getLinkInComponentType();
							pathList = new LinkedList<String>();
							if (!pathList.contains(startName)) {
								pathList.add(startName);
								outName = abComponentLink.getLinkOutComponentType();
								pathList.add(outName);
								// A second start link with the same upstream type replaces the
								// earlier path under that key.
								componentPathMap.put(startName, pathList);
							}
						} else if (null != outName && abComponentLink.getLinkInComponentType().equalsIgnoreCase(outName)) {
							LinkedList<String> tempList = componentPathMap.get(startName);
							if (null != tempList) {
								outName = abComponentLink.getLinkOutComponentType();
								if (!tempList.contains(outName)) {
									tempList.add(outName);
									componentPathMap.put(startName, tempList);
								}
							}
						} else {
							// tempPathList is shared by all groups, and each name in it is added
							// to every path, across groups too.
							tempPathList.add(abComponentLink.getLinkOutComponentType());
							tempPathList.add(abComponentLink.getLinkInComponentType());
						}
					}
				}
			}
			// Example: links S→A (start), A→B and C→D give the path [S, A, B] and leftovers [D,
			// C], so the final path is [S, A, B, D, C]. generateConnections then yields S→A, A→B,
			// B→D and D→C.
			for (Map.Entry<String, LinkedList<String>> entry : componentPathMap.entrySet()) {
				String componentName = entry.getKey();
				LinkedList<String> list = entry.getValue();
				for (String pathName : tempPathList) {
					if (!list.contains(pathName)) {
						list.add(pathName);
					}
				}
				componentPathMap.put(componentName, list);
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured",ex);
		}
		return componentPathMap;
	}

	/**
	 * Prints the input, output and transformation maps to standard output in that order: each
	 * entry's key, then its elements, between separator lines.
	 */
	private void printLists(Map<String, LinkedList<AbColumnDetail>> inObjectCols,
			Map<String, LinkedList<AbColumnDetail>> outObjectCols,
			Map<String, LinkedList<AbTransformationDetail>> trObjectCols) {
		for (Map.Entry<String, LinkedList<AbColumnDetail>> entry : inObjectCols.entrySet()) {
			String objectName = entry.getKey();
			LinkedList<AbColumnDetail> list = entry.getValue();
			System.out.println("Columns for object : " + objectName);
			System.out.println("======================================");
			for (AbColumnDetail abColumnDetail : list) {
				System.out.println(abColumnDetail);
			}
			System.out.println("======================================");
		}

		for (Map.Entry<String, LinkedList<AbColumnDetail>> entry : outObjectCols.entrySet()) {
			String objectName = entry.getKey();

			LinkedList<AbColumnDetail> list = entry.getValue();
			System.out.println("Columns for object : " + objectName);
			System.out.println("======================================");
			for (AbColumnDetail abColumnDetail : list) {
				System.out.println(abColumnDetail);
			}
			System.out.println("======================================");
		}

		for (Map.Entry<String, LinkedList<AbTransformationDetail>> entry : trObjectCols.entrySet()) {
			String objectName = entry.getKey();

			LinkedList<AbTransformationDetail> list = entry.getValue();
			System.out.println("Columns for TR object : " + objectName);
			System.out.println("======================================");
			for (AbTransformationDetail abColumnDetail : list) {
				System.out.println(abColumnDetail);
			}
			System.out.println("======================================");
		}
	}
}
