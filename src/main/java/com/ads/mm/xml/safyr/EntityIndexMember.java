/*
 * Holds one member of an index, with its position and attribute name, built from
 * exportContent/entity/index/member elements.
 */
package com.ads.mm.xml.safyr;

import org.apache.commons.digester3.Digester;

public class EntityIndexMember {
	private int         pos;
	private String      attributeName;

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("exportContent/entity/index/member", EntityIndexMember.class);
		digester.addSetProperties("exportContent/entity/index/member");
		// When the member element closes, the Digester calls addMemeber on the enclosing
		// EntityIndex with this instance, so the string must match that method's name.
		digester.addSetNext("exportContent/entity/index/member", "addMemeber");

		digester.addBeanPropertySetter("exportContent/entity/index/member/pos", "pos");
		digester.addBeanPropertySetter("exportContent/entity/index/member/attributeName", "attributeName");
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
}
