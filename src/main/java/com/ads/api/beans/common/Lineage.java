/*
 * Lists lineage edges as a JAXB root element named lineage; getLineage returns the list itself so
 * each edge is written as a lineageEdge element.
 */
package com.ads.api.beans.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement(name = "lineage")
@XmlSeeAlso(LineageEdge.class)
public class Lineage extends ArrayList<LineageEdge> 
{
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "lineageEdge")
	public List<LineageEdge> getLineage() { return this; }
}
