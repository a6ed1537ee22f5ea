/*
 * Carries the Stage-Details part of a mapping specification as eleven text properties and two
 * nested server property objects. JAXB reads and writes it through the getters, where each
 * @XmlElement names the child element. The setters store each value exactly as given, with no
 * trimming or conversion.
 */
package com.brivonix.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder uses property names and must name every mapped property. JAXB rejects the class when
 * building a context if a name is missing or unknown, and it writes the child elements in this
 * order.
 */
@XmlType(name = "", propOrder = {   		   		
								    "srcStageName",	//Stage details 
								    "srcColumnType",
								    "tgtStageName",
								    "tgtColumnType",
								    "srcStageType",
								    "tgtStageType",
								    "srcServerType11",
								    "tgtServerType11",
								    "srcServerProps",
								    "tgtServerProps",
								    "stageTypes",
								    "srcServerType",
								    "tgtServerType"
   									})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class StageDetailsVo implements Serializable {
	   
	private static final long serialVersionUID = 1L;

	// Source and target values come in parallel pairs, but each is set on its own, so nothing here
	// keeps a pair consistent or checks that both are present.
	private String srcStageName;
    private String srcColumnType;
    private String tgtStageName;
    private String tgtColumnType;
    private String srcStageType;
    private String tgtStageType;
    // srcServerType11 and tgtServerType11 are separate from srcServerType and tgtServerType below
    // and have their own elements, so setting one leaves the other unchanged.
    private String srcServerType11;
    private String tgtServerType11;
    // Server properties are nested objects written as child element trees; a null value leaves its
    // element out of the output.
    private SrcServerPropsVo srcServerProps;
    private TgtServerPropsVo tgtServerProps;
    private String stageTypes;
    private String srcServerType;
    private String tgtServerType;

	/**
     * 
     * @return
     *     SrcStageName
     */
    @XmlElement(name = "SrcStageName")
	public String getSrcStageName() {
		// Returned as stored, so any whitespace the XML carried around the text is kept.
		return srcStageName;
	}
	public void setSrcStageName(String srcStageName) {
		this.srcStageName = srcStageName;
	}
	    
	/**
     * 
     * @return
     *     SrcColumnType
     */
    @XmlElement(name = "SrcColumnType")
	public String getSrcColumnType() {
		return srcColumnType;
	}
	public void setSrcColumnType(String srcColumnType) {
		this.srcColumnType = srcColumnType;
	}
	
	/**
     * 
     * @return
     *     TgtStageName
     */
    @XmlElement(name = "TgtStageName")
	public String getTgtStageName() {
		return tgtStageName;
	}
	public void setTgtStageName(String tgtStageName) {
		
		this.tgtStageName = tgtStageName;
	}
		
	
	/**
     * 
     * @return
     *     TgtColumnType
     */
    @XmlElement(name = "TgtColumnType")
	public String getTgtColumnType() {
		return tgtColumnType;
	}
	public void setTgtColumnType(String tgtColumnType) {
		this.tgtColumnType = tgtColumnType;
	}
	
	/**
     * 
     * @return
     *     SrcStageType
     */
	@XmlElement(name = "SrcStageType")
	public String getSrcStageType() {
		return srcStageType;
	}
	public void setSrcStageType(String srcStageType) {
		this.srcStageType = srcStageType;
	}
	
	/**
     * 
     * @return
     *     TgtStageType
     */
	@XmlElement(name = "TgtStageType")
	public String getTgtStageType() {
		return tgtStageType;
	}
	public void setTgtStageType(String tgtStageType) {
		this.tgtStageType = tgtStageType;
	}
	
	/**
     * 
     * @return
     *     SrcServerType11
     */
	@XmlElement(name = "SrcServerType11")
	public String getSrcServerType11() {
		return srcServerType11;
	}
	public void setSrcServerType11(String srcServerType11) {
		this.srcServerType11 = srcServerType11;
	}
	
	/**
     * 
     * @return
     *     TgtServerType11
     */
	@XmlElement(name = "TgtServerType11")
	public String getTgtServerType11() {
		return tgtServerType11;
	}
	public void setTgtServerType11(String tgtServerType11) {
		this.tgtServerType11 = tgtServerType11;
	}
	/**
     * 
     * @return
     *     SrcServerProps
     */	
	@XmlElement(name = "SrcServerProps")
	public SrcServerPropsVo getSrcServerProps() {
		return srcServerProps;
	}
	public void setSrcServerProps(SrcServerPropsVo srcServerProps) {
		this.srcServerProps = srcServerProps;
	}
	
	/**
     * 
     * @return
     *     TgtServerProps
     */	
	@XmlElement(name = "TgtServerProps")
	public TgtServerPropsVo getTgtServerProps() {
		return tgtServerProps;
	}
	public void setTgtServerProps(TgtServerPropsVo tgtServerProps) {
		this.tgtServerProps = tgtServerProps;
	}
		
	/**
     * 
     * @return
     *     StageTypes
     */	
	@XmlElement(name = "StageTypes")
	public String getStageTypes() {
		// Stage types are held as one string rather than a list; this class does not split or
		// check the value.
		return stageTypes;
	}
	public void setStageTypes(String stageTypes) {
		this.stageTypes = stageTypes;
	}
		
	/**
     * 
     * @return
     *     SrcServerType
     */
	@XmlElement(name = "SrcServerType")
	public String getSrcServerType() {
		return srcServerType;
	}
	public void setSrcServerType(String srcServerType) {
		this.srcServerType = srcServerType;
	}
	
	/**
     * 
     * @return
     *     TgtServerType
     */
	@XmlElement(name = "TgtServerType")
	public String getTgtServerType() {
		return tgtServerType;
	}
	// Like every setter here, it accepts null, which makes JAXB leave the TgtServerType element
	// out of the output.
	public void setTgtServerType(String tgtServerType) {
		this.tgtServerType = tgtServerType;
	}

}
