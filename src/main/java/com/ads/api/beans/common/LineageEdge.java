/*
 * Links a source node to a target node and carries an untyped userData payload. XmlSeeAlso adds
 * the SM bean classes and HashMap to the JAXB context for this class, so those types can be bound
 * where the Object-typed userData holds them.
 */
package com.ads.api.beans.common;

import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement(name = "lineageEdge")
@XmlSeeAlso({ SMSystem.class, SMEnvironment.class, SMTable.class, SMColumn.class, HashMap.class })
public class LineageEdge 
{
	private Node source; 
	private Node target;
	private Object userData;

	public Node getSource() { return source; }
	public Node getTarget() { return target; }
	public Object getUserData() { return userData; }
	public void setSource(Node source) { this.source = source; }
	public void setTarget(Node target) { this.target = target; }
	public void setUserData(Object userData) { this.userData = userData; }
}
