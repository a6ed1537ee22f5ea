package com.ads.mm.db.util;

import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.PlatformGateKeeper;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpSession;

public class MetadataReadersTest extends StrutsTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String content) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static DBEnvironment scan(DBProperties.DatabaseType type, File file, DBHelper.ModelType modelType) throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String token = ApplicationUtil.generateRandomString(9);
		PlatformGateKeeper.putCATSession(token, session);
		try {
			DBHelper dbHelper = new DBHelper();
			dbHelper.setDatabaseType(type);
			dbHelper.setFilePath(file.getAbsolutePath());
			dbHelper.setReadColumns(true);
			if (modelType != null) {
				dbHelper.setModelType(modelType);
			}
			return new SystemManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token).scanEnvironment(dbHelper);
		} finally {
			PlatformGateKeeper.removeCATSession(token);
		}
	}

	private static String describe(DBEnvironment env) {
		TreeSet<String> lines = new TreeSet<String>();
		if (env == null) {
			return "null";
		}
		for (Map.Entry<String, DBTable> table : env.getTableMap().entrySet()) {
			lines.add(table.getKey());
			for (DBColumn column : table.getValue().getColumnMap().values()) {
				lines.add(table.getKey() + "." + column.getColumnName() + ":" + column.getDatatype());
			}
		}
		return String.join("\n", lines);
	}

	@Test
	public void explore() throws Exception {
		File xsd = write("orders.xsd", "<?xml version=\"1.0\"?>\n"
				+ "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
				+ " <xs:element name=\"Customer\">\n  <xs:complexType><xs:sequence>\n"
				+ "   <xs:element name=\"id\" type=\"xs:int\"/>\n   <xs:element name=\"name\" type=\"xs:string\"/>\n"
				+ "  </xs:sequence><xs:attribute name=\"vip\" type=\"xs:boolean\"/></xs:complexType>\n </xs:element>\n</xs:schema>\n");
		System.out.println("### XSD\n" + describe(scan(DBProperties.DatabaseType.XSD, xsd, null)));
		File json = write("customer.json", "{\"type\":\"object\",\"properties\":{\"id\":{\"type\":\"integer\"},"
				+ "\"name\":{\"type\":\"string\"},\"address\":{\"type\":\"object\",\"properties\":{\"city\":{\"type\":\"string\"}}}}}");
		System.out.println("### JSON\n" + describe(scan(DBProperties.DatabaseType.JSON, json, null)));
		File dsv = write("people.csv", "ID;NAME;ACTIVE;SCORE\n1;Ann;Y;2.5\n2;Bob;N;3\n");
		System.out.println("### DSV\n" + describe(scan(DBProperties.DatabaseType.DSV, dsv, null)));
	}
}
