/*
 * Holds mutable state for Informatica generation and has no logic of its own. It keeps two usage
 * flags, a string-keyed map of source qualifiers, one transformation component and one joiner
 * component. It also keeps connected lookups, both as a list and keyed by their
 * MMMappingTransformation. The lookup list and map are created eagerly and only have getters, so
 * callers fill them in place. The source qualifier map stays null until it is set.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil.InformaticaComponent;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil.InformaticaConnectedLookup;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil.InformaticaSourceQualifier;

import java.util.ArrayList;
import java.util.HashMap;

public class InformaticaHelper {
	/**
	 * Both usage flags start false until a caller sets them.
	 */
	private boolean transformationUsed = false;
	private HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers;
	private InformaticaComponent informaticaTransformation;
	private InformaticaComponent informaticaJoiner;
	/**
	 * The getter returns this live list, so anything a caller adds is visible to every other
	 * holder of this object.
	 */
	private ArrayList<InformaticaConnectedLookup> informaticaConnectedLookups = new ArrayList<InformaticaUtil.InformaticaConnectedLookup>();
	/**
	 * Keys rely on MMMappingTransformation's equals and hashCode, so one lookup is kept per
	 * transformation and a second put for the same transformation replaces the first.
	 */
	private HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = new HashMap<MMMappingTransformation, InformaticaUtil.InformaticaConnectedLookup>();
	private boolean informaticaJoinerUsed = false;
	
	public boolean isTransformationUsed() {
		return transformationUsed;
	}
	public void setTransformationUsed(boolean transformationUsed) {
		this.transformationUsed = transformationUsed;
	}
	public HashMap<String, InformaticaSourceQualifier> getInformaticaSourceQualifiers() {
		return informaticaSourceQualifiers;
	}
	public void setInformaticaSourceQualifiers(
			HashMap<String, InformaticaSourceQualifier> sourceQualifiers) {
		this.informaticaSourceQualifiers = sourceQualifiers;
	}
	public InformaticaComponent getInformaticaTransformation() {
		return informaticaTransformation;
	}
	public void setInformaticaTransformation(InformaticaComponent transformation) {
		this.informaticaTransformation = transformation;
	}
	
	public InformaticaComponent getInformaticaJoiner() {
		return informaticaJoiner;
	}
	public void setInformaticaJoiner(InformaticaComponent informaticaJoiner) {
		this.informaticaJoiner = informaticaJoiner;
	}
	
	public boolean isInformaticaJoinerUsed() {
		return informaticaJoinerUsed;
	}
	public void setInformaticaJoinerUsed(boolean informaticaJoinerUsed) {
		this.informaticaJoinerUsed = informaticaJoinerUsed;
	}
	
	public ArrayList<InformaticaConnectedLookup> getInformaticaConnectedLookups() {
		return informaticaConnectedLookups;
	}
	
	public HashMap<MMMappingTransformation, InformaticaConnectedLookup> getTransformationConnectedLookupMap() {
		return transformationConnectedLookupMap;
	}
	
}
