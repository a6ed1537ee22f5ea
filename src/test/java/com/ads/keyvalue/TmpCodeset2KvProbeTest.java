package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;
import java.util.*;
import org.junit.Test;

public class TmpCodeset2KvProbeTest extends StrutsTestBase {
	@Test
	public void probe() throws Exception {
		KeyValueDao dao = new KeyValueDao();
		Map<String, String> m = new LinkedHashMap<>();
		m.put("PA", "1"); m.put("PB", "2");
		dao.addKeyValue(m, "7", "98901", "admin");
		dao.addKeyValue(m, "7", Arrays.asList("98902", "98903"), "admin");
		Map<String, List<String>> byType = new HashMap<>(); byType.put("7", Arrays.asList("98904"));
		dao.addKeyValue(m, byType, "admin");
		assertEquals("8", value("SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE OBJECT_ID BETWEEN 98901 AND 98904"));
		assertEquals("1|2", value("SELECT STRING_AGG(CAST(KV_ORDER AS NVARCHAR(5)), '|') WITHIN GROUP (ORDER BY KV_ID) FROM ADS_KEY_VALUE WHERE OBJECT_ID = 98901"));
		Map<String, String> u = new HashMap<>(); u.put("PA", "x");
		assertEquals(1, dao.updateKeyValueById(u, "7", "98901", "admin"));
		dao.updateKeyValueById(u, "7", Arrays.asList("98902", "98903"), "admin");
		assertEquals(1, dao.updateKeyValueById(u, byType, "admin"));
		assertEquals(1, dao.updateKeyValueOfDynaForm(u, "7", "98904"));
		assertEquals(1, dao.deleteKey("PA", "7", "98901"));
		dao.deleteKeys(Arrays.asList("PB"), "7", "98901");
		assertEquals("4", value("SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE KEY_VALUE = 'x' AND OBJECT_ID BETWEEN 98901 AND 98904"));
		String id = value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = 98902 AND KEY_NAME = 'PA'");
		assertEquals(1, dao.deleteKeysById(Arrays.asList(id), "7", "98902"));
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE OBJECT_ID = 98901"));
	}
}
