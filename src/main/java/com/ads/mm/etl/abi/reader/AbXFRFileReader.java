package com.ads.mm.etl.abi.reader;

import com.quarazo.util.TextUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @Class: AbXFRFileReader
 * @description: Reads the rules of an Ab Initio transform (XFR) file, e.g.
 *               <pre>
 * out :: reformat(in) =
 * begin
 *   out.cust_id :: in.cust_id;
 *   out.full_name :: string_concat(in0.first_name, " ", in1.last_name);
 * end;
 *               </pre>
 *               Each "out.X :: expression;" rule gives one AbTransformationDetail with output
 *               column X, the in.Y / inN.Y columns of the expression as inputs and the
 *               expression (or, when given, the link condition) as condition.
 */
public class AbXFRFileReader {

	private static final String RULE_SEPARATOR = "::";
	private static final String RULE_END = ";";
	private static final Pattern OUTPUT_COLUMN = Pattern.compile("^\\s*out\\d*\\s*\\.\\s*([A-Za-z_][\\w]*)\\s*$");
	private static final Pattern INPUT_COLUMN = Pattern.compile("\\b(in\\d*)\\s*\\.\\s*([A-Za-z_][\\w]*)");

	private static final Logger logger = LogManager.getLogger(AbXFRFileReader.class);

	/**
	 * @Method: readContents
	 * @param: xfrFile the transform file, trList the list to fill, name the component the rules
	 *         belong to, linkCondition the condition of the flow link (may be null or empty)
	 * @return trList with one entry per rule, or null when the file can't be read
	 */
	public LinkedList<AbTransformationDetail> readContents(File xfrFile, LinkedList<AbTransformationDetail> trList,
			String name, String linkCondition) {
		try {
			List<String> linesData = TextUtil.getDataFromFile(xfrFile);
			StringBuilder text = new StringBuilder();
			for (String line : linesData) {
				text.append(line).append('\n');
			}
			String body = stripComment(text.toString());
			int begin = indexOfWord(body, "begin");
			if (begin >= 0) {
				body = body.substring(begin + "begin".length());
			}
			for (String statement : body.split(RULE_END + "(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
				int sep = statement.indexOf(RULE_SEPARATOR);
				if (sep < 0) {
					continue;
				}
				Matcher out = OUTPUT_COLUMN.matcher(statement.substring(0, sep));
				if (!out.matches()) {
					continue;
				}
				String expression = statement.substring(sep + RULE_SEPARATOR.length()).trim();
				AbTransformationDetail trDtl = new AbTransformationDetail();
				trDtl.setName(name);
				trDtl.addOutputColumn(out.group(1));
				Matcher in = INPUT_COLUMN.matcher(expression);
				String firstRecord = null;
				while (in.find()) {
					trDtl.addInputColumn(in.group(2));
					if (firstRecord == null) {
						firstRecord = in.group(1);
					} else if (!firstRecord.equals(in.group(1))) {
						// the rule takes columns of more than one input record (a join)
						trDtl.setAppendInputCols(true);
					}
				}
				trDtl.setCondition(linkCondition != null && linkCondition.trim().length() > 0 ? linkCondition
						: expression.replaceAll("\\s+", " "));
				trList.add(trDtl);
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
			return null;
		}
		return trList;
	}

	private static String stripComment(String line) {
		boolean inQuote = false;
		for (int i = 0; i < line.length() - 1; i++) {
			char c = line.charAt(i);
			if (c == '"') {
				inQuote = !inQuote;
			} else if (!inQuote && c == '/' && line.charAt(i + 1) == '*') {
				int end = line.indexOf("*/", i + 2);
				return line.substring(0, i) + (end < 0 ? "" : stripComment(line.substring(end + 2)));
			} else if (!inQuote && c == '/' && line.charAt(i + 1) == '/') {
				int nl = line.indexOf('\n', i);
				return line.substring(0, i) + (nl < 0 ? "" : stripComment(line.substring(nl)));
			}
		}
		return line;
	}

	private static int indexOfWord(String text, String word) {
		Matcher m = Pattern.compile("\\b" + word + "\\b", Pattern.CASE_INSENSITIVE).matcher(text);
		return m.find() ? m.start() : -1;
	}
}
