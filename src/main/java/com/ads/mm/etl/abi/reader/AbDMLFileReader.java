package com.ads.mm.etl.abi.reader;

import com.quarazo.util.TextUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @Class: AbDMLFileReader
 * @description: This class is used to store DML details in a LinkedList
 */
public class AbDMLFileReader {

	private static String COLUMNENDDEMILITER = ";";
	private static String ABCOLSSTARTWITH = "record";
	private static String ABCOLSENDWITH = "end";
	private static String COLDBDATATYPEIDENTIFIERSTART = "/*";
	private static String COLDBDATATYPEIDENTIFIEREND = "*/";
	private static String ABCOLDATATYPEIDENTIFIERONE = "(\"\u00c7\")";
	private static String ABCOLDATATYPEIDENTIFIERTWO = "(";
	private static String ABCOLDATATYPEIDENTIFIERTHREE = ")";
	private static String IGNORECOLIDENTIFIER = "newline";
	private static String UTF8CHAR = "utf8";

	private static final Logger logger = LogManager.getLogger(AbDMLFileReader.class);

	/**
	 *
	 * @Method: readContents(File dmlFile, String ioTableName,LinkedList<AbColumnDetail> ioCoList)
	 * @type: LinkedList<AbColumnDetail>
	 * @param: File dmlFile, String ioTableName, LinkedList<AbColumnDetail> ioCoList
	 * @description: Method used to parse metadata column information
	 */
	public LinkedList<AbColumnDetail> readContents(File dmlFile, String ioTableName,
			LinkedList<AbColumnDetail> ioCoList) {
		int i;
		boolean readStart;
		try {
			// Parsing stays off until a line equal to "record", ignoring case, is seen; the
			// continue skips that line itself.
			readStart = false;
			List<String> linesData = TextUtil.getDataFromFile(dmlFile);
			for (String s : linesData) {
				if (ABCOLSSTARTWITH.equalsIgnoreCase(s)) {
					readStart = true;
					continue;

				} else if (ABCOLSENDWITH.equalsIgnoreCase(s)) {
					// A line equal to "end", or any line containing "newline", turns parsing off
					// and is not parsed itself; after a "newline" line, more columns are read only
					// if another "record" line appears.
					readStart = false;
				} else if (s.contains(IGNORECOLIDENTIFIER)) {
					readStart = false;
				}

				if (readStart) {
					i = 0;
					AbColumnDetail colDtl = new AbColumnDetail();

					// extract ABInitio col dataType
					if ((i = s.indexOf(ABCOLDATATYPEIDENTIFIERONE)) != -1) {
						// The text before the special marker becomes the layout type; the "(" pass
						// below may overwrite it.
						colDtl.setAbColumnDataType(s.substring(0, i).trim());

						// The marker is five characters long, so i + 5 is the first character
						// after it; the name runs from there to the first ";", and is cut at "="
						// when a default value follows.
						String temp = s.substring(i + 5, s.indexOf(COLUMNENDDEMILITER)).trim();
						if (temp.contains("=")) {
							int tmp = temp.indexOf("=");
							colDtl.setAbColumnName(temp.substring(0, tmp).trim());
						} else {
							colDtl.setAbColumnName(s.substring(i + 5, s.indexOf(COLUMNENDDEMILITER)).trim());
						}
						i = 0;
					}

					if ((i = s.indexOf(ABCOLDATATYPEIDENTIFIERTWO)) != -1) {
						// With "utf8" present, the type starts five characters past where "utf8"
						// begins, which skips "utf8" and one separator, and ends at the first "(".
						if (s.indexOf(UTF8CHAR) != -1) {
							colDtl.setAbColumnDataType(s.substring(s.indexOf(UTF8CHAR) + 5, i).trim());
						} else {
							colDtl.setAbColumnDataType(s.substring(0, s.indexOf(ABCOLDATATYPEIDENTIFIERTWO)).trim());
						}
						i = 0;
					}

					if ((i = s.indexOf(ABCOLDATATYPEIDENTIFIERTHREE)) != -1) {
						if (s.indexOf(UTF8CHAR) != -1) {
							if ((s.indexOf("=") != -1) && (s.indexOf("=") > i)) {
								if (null == colDtl.getAbColumnName()) {
									colDtl.setAbColumnName(s.substring(i + 2, s.indexOf("=")).trim());
								}
							} else if ((s.indexOf("=") != -1) && (s.indexOf("=") < i)) {
								if (null == colDtl.getAbColumnName()) {
									colDtl.setAbColumnName(
											s.substring(i + 1, s.indexOf(COLDBDATATYPEIDENTIFIERSTART)).trim());
								}
							} else {
								if (null == colDtl.getAbColumnName()) {
									colDtl.setAbColumnName(s.substring(i + 2, s.indexOf(COLUMNENDDEMILITER)).trim());
								}
							}
						} else if ((s.indexOf("=") != -1) && (s.indexOf("=") > i)) {
							if (null == colDtl.getAbColumnName()) {
								colDtl.setAbColumnName(s.substring(i + 2, s.indexOf("=")).trim());
							}
						} else if (s.lastIndexOf(ABCOLDATATYPEIDENTIFIERTHREE) < s.indexOf(COLUMNENDDEMILITER)) {
							if (null == colDtl.getAbColumnName()) {
								colDtl.setAbColumnName(s
										.substring(s.lastIndexOf(ABCOLDATATYPEIDENTIFIERTHREE) + 1,
												s.indexOf(COLUMNENDDEMILITER))
										.trim());
							}
							if (s.indexOf(ABCOLDATATYPEIDENTIFIERONE) == -1) {
								colDtl.setAbColumnLength(s.substring(s.indexOf(ABCOLDATATYPEIDENTIFIERTWO) + 1,
										s.lastIndexOf(ABCOLDATATYPEIDENTIFIERTHREE)));
							}
						} else {
							if (null == colDtl.getAbColumnName()) {
								colDtl.setAbColumnName(s.substring(i + 1, s.indexOf(COLUMNENDDEMILITER)).trim());
							}
						}
						i = 0;
					}

					// extract Db col dataType
					if ((i = s.indexOf(COLDBDATATYPEIDENTIFIERSTART)) != -1) {
						String tempS = null;
						if (!(s.substring(i, i + 2).equals(" "))) {
							tempS = s.substring(i + 2, s.indexOf(COLDBDATATYPEIDENTIFIEREND)).trim();
						} else {
							tempS = s.substring(i + 3, s.indexOf(COLDBDATATYPEIDENTIFIEREND)).trim();
						}
						// With NOT NULL, the text before it gives the type and, if it has a "(",
						// also the size; "VARCHAR(20) NOT NULL" gives VARCHAR, length "20", not
						// nullable.
						if ((i = tempS.indexOf("NOT NULL")) != -1) {
							String oneMore = tempS.substring(0, i);
							colDtl.setDbColisNull(false);
							if (!oneMore.contains("(")) {
								colDtl.setColDBDataType(oneMore.trim());
							} else {
								colDtl.setColDBDataType(oneMore.substring(0, oneMore.indexOf("(")).trim());
								colDtl.setColDBLength(
										oneMore.substring(oneMore.indexOf("(") + 1, oneMore.indexOf(")")).trim());
							}
						} else {
							if (tempS.contains("(")) {
								int indx = tempS.indexOf("(");
								colDtl.setDbColisNull(true);
								colDtl.setColDBDataType(tempS.substring(0, indx));
								String xxx = tempS.substring(indx + 1, tempS.indexOf(")"));
								// For a size with a comma, such as "DECIMAL(10,2)", only the part
								// before the comma, "10", is kept as the length; the type is not
								// trimmed in this branch.
								if (xxx.contains(",")) {
									int ii = xxx.indexOf(",");
									colDtl.setColDBLength(xxx.substring(0, ii));
								} else {
									colDtl.setColDBLength(tempS.substring(indx + 1, tempS.indexOf(")")));
								}

							} else {
								// With no NOT NULL and no parenthesis, the whole comment body
								// becomes the type and the column is marked nullable.
								colDtl.setDbColisNull(true);
								colDtl.setColDBDataType(tempS);
							}
						}
						i = 0;
					}
					colDtl.setAbTableName(ioTableName);
					ioCoList.add(colDtl);
				}

			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
			return null;
		}
		readStart = false;
		// Returns the same list object that was passed in, with the new columns appended after any
		// entries it already held.
		return ioCoList;
	}

}
