package com.ads.api.util;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.zalnorex.mm.util.StrutsTestBase;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.*;

import org.junit.Test;

public class ApiKeysTmpCheckTest extends StrutsTestBase {
	@Test
	public void prepareAll() throws Exception {
		List<String> keys = Files.readAllLines(Paths.get("/tmp/api_written_keys.txt"));
		int bad = 0;
		try (Connection con = ADSConnectionPool.getConnection()) {
			for (String k : keys) {
				String q = QueryReader.getDBQuery(k);
				if (q == null) { System.out.println("APIKEY NULL " + k); bad++; continue; }
				q = q.replace("%CONDITION1%", "1 = 1").replace("%CONDITION2%", "1 = 1").replace("%CONDITION%", k.contains("tables") ? " AND 1 = 1" : " 1 = 1")
					.replace("%PROJID1%", " ").replace("%PROJID2%", " ").replace("%PROJID%", " ").replace("%MAPSEQID%", "1, 2").replace("( %MAPIDS%)", " (1, 2)")
					.replace("%join%", "SELECT 1 WHERE 1 IN (%IDS%)").replace("(%IDS%)", " (1)").replace("PROJECT_PSEUDOCODE", "INFORMATICA_PSEUDOCODE");
				try { con.prepareStatement(q).close(); System.out.println("APIKEY OK " + k); }
				catch (Exception e) { bad++; System.out.println("APIKEY BAD " + k + " : " + e.getMessage().split("\n")[0]); }
			}
		}
		System.out.println("APIKEY bad=" + bad);
	}
}
