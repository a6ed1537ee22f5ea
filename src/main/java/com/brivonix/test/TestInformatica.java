/*
 * buildInformaticaXML ignores every argument and returns an empty string.
 */
package com.brivonix.test;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;

import java.util.List;

public class TestInformatica {
	
	
	public static String buildInformaticaXML(MappingVo mapvo,List mapSpeclist,SystemEnvironmentVO srcSysEnv,SystemEnvironmentVO tgtSysEnv,List transList){
		String xml = "";
		return xml;
	}

}
