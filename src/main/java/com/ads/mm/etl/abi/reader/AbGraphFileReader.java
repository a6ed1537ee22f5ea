/*
 * Parses a text listing of a graph into links between its components. readContents walks the lines
 * once and switches sections on header lines. Record-format lines fill a map from metadata tag to
 * .dml file name, component lines from the phase and file sections go into a list, and flow lines
 * fill a map from tag to port tokens. createLinkComponent then pairs each tag's port tokens into
 * AbFlowLink objects and looks up both endpoints among the component lines to fill in type,
 * object, condition and table details. The three collections are instance state that readContents
 * never clears, so a second call adds to the first call's data.
 */
package com.ads.mm.etl.abi.reader;

import com.quarazo.util.TextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads the flow contents and identify their connectivity
 */
public class AbGraphFileReader {

	/**
	 * Port suffixes on flow tokens: .read and .out mark the source side of a link, .write and .in
	 * the target side; .read and .write also set the link's start or end flag.
	 */
	private static String READKEY = ".read";
	private static String INKEY = ".in";
	private static String WRITEKEY = ".write";
	private static String OUTKEY = ".out";
	/**
	 * Header texts: a line containing one of them switches readContents to another section and is
	 * not parsed as content itself.
	 */
	private static String COMPPHASEKEY = "Components in phase ";
	private static String FLOWSKEY = "Flows for Entire Graph:";
	/**
	 * Flow kinds recognised inside the flows section; any other line there ends the section.
	 */
	private static String STRAIGHT_FLOW_KEY = "straight-flow";
	private static String FAN_IN_FLOW = "fan-in-flow";
	/**
	 * Marks where a flow line's port list ends and its metadata tag begins.
	 */
	private static String FLOWMETADATAKEY = "-metadata";
	private static String RECORDFORMATSKEY = "Record Formats (Metadata)";
	private static String RECORDMETADATAKEY = "mp metadata";
	private static String FILEKEY = "-file";
	private static String PROXYDIRKEY = "'\"'${_AB_PROXY_DIR}'\"'";
	private static String FILESSECTION = "Files:";

	/**
	 * Metadata tag to the space-joined port tokens of every flow carrying that tag.
	 */
	private HashMap<String, String> flowDetailsMap = null;
	/**
	 * Metadata tag to the bare .dml file name of its record format.
	 */
	private HashMap<String, String> recordFormatDtlsMap = null;
	/**
	 * Component lines from the phase and file sections, with the leading mp removed, in file
	 * order; link endpoints are matched against these.
	 */
	private LinkedList<String> compInPhaseList = null;

	private static final Logger LOGGER = LogManager
			.getLogger(AbGraphFileReader.class);

	/*
	 * @return the flowDetailsMap
	 */
	public HashMap<String, String> getFlowDetailsMap() {
		// The constructor already creates the map, so this only guards a null field; the map
		// returned is the one readContents fills.
		if(flowDetailsMap == null){
			flowDetailsMap = new HashMap<String, String>();
		}
		return flowDetailsMap;
	}

	/*
	 * @return the recordFormatDtlsMap
	 */
	public HashMap<String, String> getRecordFormatDtlsMap() {
		if(recordFormatDtlsMap == null){
			recordFormatDtlsMap = new HashMap<String, String>();
		}
		return recordFormatDtlsMap;
	}

	/*
	 * @return the compInPhaseList
	 */
	public LinkedList<String> getCompInPhaseList() {
		if(compInPhaseList == null){
			compInPhaseList = new LinkedList<String>();
		}
		return compInPhaseList;
	}

	public AbGraphFileReader() {
		flowDetailsMap = new HashMap<String, String>();
		recordFormatDtlsMap = new HashMap<String, String>();
		compInPhaseList = new LinkedList<String>();
	}

	/**
	 * Returns the links built from batchFile, or an empty list if reading or parsing any line
	 * throws; the exception is only logged at debug level, and whatever the maps gathered before
	 * the failure stays in them.
	 */
	public LinkedList<AbFlowLink> readContents(File batchFile) {
		LinkedList<AbFlowLink> linkCompList = new LinkedList<AbFlowLink>();
		try {
			// A header turns its flag on, and the flows header turns the phase and file flags off;
			// the metadata flag is turned off only by the phase header.
			boolean readFlows = false, readMetadata = false, readPhases = false, readFiles = false;

			List<String> linesData = TextUtil.getDataFromFile(batchFile);

			for (String s : linesData) {
				if (s.contains(RECORDFORMATSKEY)) {
					readMetadata = true;
					continue;
				}

				if (s.contains(COMPPHASEKEY)) {
					readPhases = true;
					readMetadata = false;
					continue;
				}

				if (s.contains(FILESSECTION)) {
					readFiles = true;
					continue;
				}

				if (s.contains(FLOWSKEY)) {
					readFlows = true;
					readPhases = false;
					readFiles = false;
					continue;
				}

				if (readMetadata) {
					if (s.contains(RECORDMETADATAKEY)) {
						// Expects the line to start with 'mp metadata' and a space, and takes the
						// text from there up to -file as the tag, e.g. 'mp metadata m1 -file
						// $DIR/cust.dml' gives m1; a line without -file makes substring throw,
						// ending the whole read.
						String metatag = s.substring(
								RECORDMETADATAKEY.length() + 1,
								s.indexOf(FILEKEY)).trim();
						// The path ends just after .dml, or at the line end if .dml is absent, and
						// only the part after the last slash is kept, so the example stores
						// cust.dml under m1.
						int dmlEnd = s.indexOf(".dml") < 0 ? s.length() : s
								.indexOf(".dml") + 4;
						String metafile = s.substring(
								s.indexOf(FILEKEY) + FILEKEY.length() + 1,
								dmlEnd).trim();
						if (metafile.contains("/")) {
							metafile = metafile.substring(
									metafile.lastIndexOf("/") + 1,
									metafile.length()).trim();
						}

						// A repeated tag replaces the earlier file name.
						recordFormatDtlsMap.put(metatag, metafile);
					}

				}

				if (readPhases || readFiles) {
					// Only lines starting with mp count; the two letters are dropped, so 'mp ifile
					// in1 ...' is stored as 'ifile in1 ...'.
					if (s.startsWith("mp")) {
						String tempS = s.substring(s.indexOf("mp") + 2).trim();
						compInPhaseList.add(tempS);
					}
				}

				if (readFlows) {
					String flow = null, metatag = null;

					if (s.contains(STRAIGHT_FLOW_KEY)) {
						// The flow text runs from the first space at least two characters past the
						// kind word, which skips the flow's own name, up to -metadata; the tag is
						// what follows -metadata and one more character. E.g. 'mp straight-flow f1
						// A.read B.in -metadata m1' gives flow 'A.read B.in' and tag m1.
						flow = s.substring(
								s.indexOf(" ", s.indexOf(STRAIGHT_FLOW_KEY)
										+ STRAIGHT_FLOW_KEY.length() + 2),
								s.indexOf(FLOWMETADATAKEY)).trim();
						metatag = s.substring(
								s.indexOf(FLOWMETADATAKEY)
										+ FLOWMETADATAKEY.length() + 1).trim();
					} else if (s.contains(FAN_IN_FLOW)) {
						flow = s.substring(
								s.indexOf(" ", s.indexOf(FAN_IN_FLOW)
										+ FAN_IN_FLOW.length() + 2),
								s.indexOf(FLOWMETADATAKEY)).trim();
						metatag = s.substring(
								s.indexOf(FLOWMETADATAKEY)
										+ FLOWMETADATAKEY.length() + 1).trim();
					} else {
						// Any line that is not a flow closes the flows section for the rest of the
						// file.
						flow = metatag = null;
						readFlows = false;
					}

					if (flow != null && metatag != null) {
						// Flows sharing a tag are joined with a space, so their tokens are paired
						// in one run later, e.g. 'A.read B.in' and 'B.out C.write' become 'A.read
						// B.in B.out C.write'.
						if (flowDetailsMap.containsKey(metatag) == false) {
							flowDetailsMap.put(metatag, flow);
						} else {
							String earlierFlow = flowDetailsMap.get(metatag);
							flowDetailsMap.put(metatag,
									earlierFlow.concat(" ").concat(flow));
						}
					}

				}

			}

			// Links are built only after all lines are read, so every flow sees all metadata and
			// component lines wherever they occur.
			linkCompList = createLinkComponent();
		} catch (Exception ex) {
			LOGGER.debug("Exception Occured ", ex);
		}
		return linkCompList;
	}

	/**
	 * Each pair of port tokens becomes one link: ".read"/".out" name the source, ".write"/".in"
	 * the target. A component line matches by its name, the word after the type, alone or with a
	 * ".port" suffix.
	 */
	private LinkedList<AbFlowLink> createLinkComponent() {
		LinkedList<AbFlowLink> linkCompList = new LinkedList<AbFlowLink>();

		try {

			// HashMap iteration decides the order of tags in the result; within one tag, links
			// keep the order of their tokens.
			for (Map.Entry<String, String> entry : flowDetailsMap.entrySet()) {
				String metatag = entry.getKey();

				String flow = flowDetailsMap.get(metatag);
				// Null when the tag has no record-format line; file and table endpoints then get a
				// null object.
				String metadata = recordFormatDtlsMap.get(metatag);
				String[] arr = flow.split(" ");

				// i counts every token of the split, matched or not, so the pairing expects the
				// flow text to hold only port tokens separated by single spaces.
				int i = 0;
				String flowInputObj = null, flowOutputObj = null, joinPort = null;
				boolean isStartComp = false, isEndComp = false;
				for (String arrStr : arr) {
					i++;

					if (arrStr.contains(READKEY)) {
						flowInputObj = arrStr.substring(0,
								arrStr.indexOf(READKEY)).trim();
						isStartComp = true;
					} else if (arrStr.contains(OUTKEY)) {
						flowInputObj = arrStr.substring(0,
								arrStr.indexOf(OUTKEY)).trim();
					} else if (arrStr.contains(WRITEKEY)) {
						flowOutputObj = arrStr.substring(0,
								arrStr.indexOf(WRITEKEY)).trim();
						isEndComp = true;
					} else if (arrStr.contains(INKEY)) {
						flowOutputObj = arrStr.substring(0,
								arrStr.indexOf(INKEY)).trim();
						// For a target named Join, the text after '.in' and one more character is
						// kept as the port, e.g. 'Join.in.0' gives '0'.
						if (flowOutputObj.equalsIgnoreCase("Join")) {
							joinPort = arrStr.substring(arrStr
									.indexOf(INKEY) + INKEY.length() + 1);
						}
					}

					// every two port tokens of a flow make up one link
					if (i == 2) {
						AbFlowLink abLink = new AbFlowLink();
						abLink.setLinkMetadataName(metatag);
						// The flags are cleared once copied so they do not carry over to the next
						// pair.
						if (isStartComp) {
							abLink.setStartComponent(isStartComp);
							isStartComp = false;
						}
						if (isEndComp) {
							abLink.setEndComponent(isEndComp);
							isEndComp = false;
						}
						Object[] compArr = compInPhaseList.toArray();
						for (Object object : compArr) {
							String compStr = object.toString();
							String[] compWords = compStr.split("\\s+");
							// The component name is the second word plus a dot, so 'add-port
							// r1.out x.xfr' yields 'r1.out.' and matches source r1, and 'ifile in1
							// ...' yields 'in1.'.
							String compName = (compWords.length > 1 ? compWords[1] : "") + ".";
							if (compName.startsWith(flowInputObj + ".")) {
								// The search starts after the first word so a type word that
								// contains the name is not taken as the match; the type is the
								// text before the name.
								int indx = compStr.indexOf(flowInputObj, compWords[0].length());
								// The component type is the text before the matched name.
								String type = compStr.substring(0, indx - 1)
										.trim();
								// For files, the in-component type gets the component's own name,
								// the word after the type, and the object gets the tag's
								// record-format file; the table name is the endpoint name.
								if (type.equalsIgnoreCase("ifile")) {
									abLink.setLinkInComponentTable(false);
									indx = compStr.lastIndexOf("/");
									abLink.setLinkInComponentObjectName(compStr
											.substring(indx + 1).trim());
									// spcIndx and nxtSpcIndx bracket the word after the type; if
									// nothing follows that word, indexOf returns -1 and substring
									// throws, which ends link building.
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									abLink.setLinkInComponentType(tmpStr);

									abLink.setLinkInComponentObject(metadata);

									abLink.setLinkInComponentObjectName("file");
									abLink.setTableName(flowInputObj);
								} else if (type.equalsIgnoreCase("itable")) {
									abLink.setLinkInComponentTable(true);
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									abLink.setLinkInComponentType(tmpStr);

									abLink.setLinkInComponentObject(metadata);

									abLink.setLinkInComponentObjectName("table");
									// The table name is the word after -table, and it needs a
									// following space to be cut out.
									if (compStr.contains("-table")) {
										spcIndx = compStr.indexOf("-table")
												+ "-table".length() + 1;
										nxtSpcIndx = compStr.indexOf(" ",
												spcIndx);
										abLink.setTableName(compStr.substring(
												spcIndx, nxtSpcIndx));
									}
								} else if (type.equalsIgnoreCase("add-port")) {
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr
											.substring(nxtSpcIndx + 1);
									// Everything after the port word is taken as the transform,
									// e.g. 'add-port r1.out x.xfr' gives object x.xfr; a line
									// mentioning Join leaves the in-side object name null, so the
									// scan goes on.
									if (!tmpStr.contains("Join")) {
										abLink.setLinkInComponentType("Reformat");
										abLink.setLinkInComponentObject(tmpStr);
										abLink.setLinkInComponentObjectName("reformat");
									}

								} else if (type.equalsIgnoreCase("select-transform")) {
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									// Details are kept only when the word after the type equals
									// the endpoint name, ignoring case, so a port-suffixed word
									// such as 'f1.out' is skipped; the condition is the text
									// between the first and last double quotes.
									if (tmpStr.equalsIgnoreCase(flowInputObj)) {
										abLink.setLinkInComponentType(tmpStr);
										spcIndx = compStr.indexOf("\"");
										nxtSpcIndx = compStr.lastIndexOf("\"");
										abLink.setLinkCondition(compStr
												.substring(spcIndx + 1,
														nxtSpcIndx).trim());
										abLink.setLinkInComponentObjectName("filter");
									}
								} else if (type.equalsIgnoreCase("local-sort")) {
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									if (tmpStr.equalsIgnoreCase(flowInputObj)) {
										abLink.setLinkInComponentType(tmpStr);
										spcIndx = compStr.indexOf("\"");
										nxtSpcIndx = compStr.lastIndexOf("\"");
										abLink.setLinkCondition(compStr
												.substring(spcIndx + 1,
														nxtSpcIndx).trim());
										abLink.setLinkInComponentObjectName("sort");
									}
								} else if (type.equalsIgnoreCase("merge-join")) {
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ", spcIndx);
									String tmpStr = compStr.substring(spcIndx, nxtSpcIndx)
											.trim();
									if (tmpStr.equalsIgnoreCase(flowInputObj)) {
										abLink.setLinkInComponentType(tmpStr);
										spcIndx = compStr.indexOf("\"");
										nxtSpcIndx = compStr.lastIndexOf("\"");
										abLink.setLinkCondition(compStr.substring(
												spcIndx + 1, nxtSpcIndx).trim());
										abLink.setLinkInComponentObjectName("join");
										// The join's object is the word after the closing quote,
										// cut to the part after its last slash, e.g. '"key"
										// /x/j.xfr more' gives j.xfr; another word must follow it
										// or substring throws.
										spcIndx = compStr.indexOf(" ", nxtSpcIndx);
										nxtSpcIndx = compStr.indexOf(" ", spcIndx + 1);
										String temp = compStr.substring(spcIndx,
												nxtSpcIndx + 1).trim();
										String name = "";
										if (temp.contains("/")) {
											name = temp.substring(temp
													.lastIndexOf("/") + 1);
										} else {
											name = temp;
										}
										abLink.setLinkInComponentObject(name);
									}
								}
							}

							// The target side mirrors the source side, and a condition or table
							// name set here replaces one set for the source.
							if (compName.startsWith(flowOutputObj + ".")) {
								int indx = compStr.indexOf(flowOutputObj, compWords[0].length());
								String type = compStr.substring(0, indx - 1)
										.trim();
								// As on the source side, a file's type is the component's own name
								// and its object is the tag's record-format file.
								if (type.equalsIgnoreCase("ofile")) {
									indx = compStr.lastIndexOf("/");
									abLink.setLinkOutComponentObjectName(compStr
											.substring(indx + 1).trim());
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									abLink.setLinkOutComponentType(tmpStr);

									abLink.setLinkOutComponentObject(metadata);

									abLink.setLinkOutComponentObjectName("file");
									abLink.setTableName(flowOutputObj);

								} else if (type.equalsIgnoreCase("otable")) {
									abLink.setLinkOutComponentTable(true);
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									abLink.setLinkOutComponentType(tmpStr);

									abLink.setLinkOutComponentObject(metadata);

									abLink.setLinkOutComponentObjectName("table");
									if (compStr.contains("-table")) {
										spcIndx = compStr.indexOf("-table")
												+ "-table".length() + 1;
										nxtSpcIndx = compStr.indexOf(" ",
												spcIndx);
										abLink.setTableName(compStr.substring(
												spcIndx, nxtSpcIndx));
									}
								} else if (type
										.equalsIgnoreCase("reformat-transform")) {
									// reformat-transform targets get fixed Reformat values without
									// reading the rest of the line.
									abLink.setLinkOutComponentType("Reformat");
									abLink.setLinkOutComponentObject("Reformat");
									abLink.setLinkOutComponentObjectName("reformat");
								} else if (type.equalsIgnoreCase("select-transform")) {
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									if (tmpStr.equalsIgnoreCase(flowOutputObj)) {
										abLink.setLinkOutComponentType(tmpStr);
										spcIndx = compStr.indexOf("\"");
										nxtSpcIndx = compStr.lastIndexOf("\"");
										abLink.setLinkCondition(compStr
												.substring(spcIndx + 1,
														nxtSpcIndx).trim());
										abLink.setLinkOutComponentObjectName("filter");
									}
								} else if (type.equalsIgnoreCase("local-sort")) {
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									if (tmpStr.equalsIgnoreCase(flowOutputObj)) {
										abLink.setLinkOutComponentType(tmpStr);
										spcIndx = compStr.indexOf("\"");
										nxtSpcIndx = compStr.lastIndexOf("\"");
										abLink.setLinkCondition(compStr
												.substring(spcIndx + 1,
														nxtSpcIndx).trim());
										abLink.setLinkOutComponentObjectName("sort");
									}
								} else if (type.equalsIgnoreCase("merge-join")) {
									int spcIndx = compStr.indexOf(type)
											+ type.length() + 1;
									int nxtSpcIndx = compStr.indexOf(" ",
											spcIndx);
									String tmpStr = compStr.substring(spcIndx,
											nxtSpcIndx).trim();
									if (tmpStr.equalsIgnoreCase(flowOutputObj)) {
										abLink.setLinkOutComponentType(tmpStr);
										spcIndx = compStr.indexOf("\"");
										nxtSpcIndx = compStr.lastIndexOf("\"");
										abLink.setLinkCondition(compStr
												.substring(spcIndx + 1,
														nxtSpcIndx).trim());
										abLink.setLinkOutComponentObjectName("join");
										// joinPort holds the last Join port seen within this tag's
										// tokens and is attached only when the target is a
										// merge-join.
										abLink.setComponentPort(joinPort);
										spcIndx = compStr
												.indexOf(" ", nxtSpcIndx);
										nxtSpcIndx = compStr.indexOf(" ",
												spcIndx + 1);
										String temp = compStr.substring(
												spcIndx, nxtSpcIndx + 1).trim();
										String name = "";
										if (temp.contains("/")) {
											name = temp.substring(temp
													.lastIndexOf("/") + 1);
										} else {
											name = temp;
										}
										abLink.setLinkOutComponentObject(name);
									}
								}
							}

							// Scanning stops once both object names are set; the link is added
							// even if no component line matched, carrying only the tag and flags.
							if (abLink.getLinkInComponentObjectName() != null
									&& abLink.getLinkOutComponentObjectName() != null)
								break;
						}

						// Resets for the next pair, while joinPort and metadata stay in place for
						// the rest of this tag.
						i = 0;
						flowInputObj = flowOutputObj = null;
						linkCompList.add(abLink);
					}
				}
			}
		} catch (Exception ex) {
			// A parse failure stops link building, but the links already added are still returned.
			LOGGER.debug("Exception Occured ", ex);
		}
		return linkCompList;
	}
}
