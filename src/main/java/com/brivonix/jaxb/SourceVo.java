package com.brivonix.jaxb;

import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One source column of a mapping. Most setters trim their argument, so they throw
 * NullPointerException when given null. Only sourceSystemName, sourceEnvName and srcLinkName are
 * stored as given, and srcLinkName is trimmed when read instead.
 */
@XmlType(name = "", propOrder = { 
		 "sourceSystemName"
		,"sourceEnvName"
		,"srcTableName"
		,"srcColumnName"
		,"srcColumnDatatype"
		,"srcColumnNullableFlag"
		,"srcColumnPrecision"
		,"srcColumnScale"
		,"srcColumnLength"
		,"srcColumnDesc"
		,"srcColumnKeyFlag"
		,"lookupOn"
		,"transLookupCondition"
		,"srcColumnDef"
		,"srcLinkName"
       })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SourceVo implements Serializable {
	 
	private static final long serialVersionUID = 1L;
	// Loaded once, when the class initializes, with the key "SqlServer". Every source datatype
	// goes through this same map, whatever sourceSystemName says. If loading throws, the class
	// fails to initialize and cannot be used.
	final static HashMap<String, String> _hmDataTypeConversionMap = ApplicationUtil.loadDataTypeConversionMap("SqlServer");

    private String sourceSystemName;
    private String sourceEnvName;
    private String srcTableName;
    private String srcColumnName;
    private String srcColumnDatatype;
    private String srcColumnNullableFlag;
    private String srcColumnPrecision;
    private String srcColumnScale;
    private String srcColumnLength;
    private String srcColumnDesc;
    private String srcColumnKeyFlag;
    private String lookupOn;
    private String transLookupCondition;
    private String srcColumnDef;
    private String srcLinkName;
    
             
    
    
    /**
     * 
     * @return
     *     sourceSystemName
     */
    @XmlElement(name = "SourceSystemName")
    public String getSourceSystemName() {
		return sourceSystemName;
	}
	public void setSourceSystemName(String sourceSystemName) {
		this.sourceSystemName = sourceSystemName;
	}

	/**
     * 
     * @return
     *     sourceEnvName
     */
    @XmlElement(name = "SourceEnvName")
    public String getSourceEnvName() {
		return sourceEnvName;
	}
	public void setSourceEnvName(String sourceEnvName) {
		this.sourceEnvName = sourceEnvName;
	}
	
	/**
     * 
     * @return
     *     srcLinkName, trimmed
     */
    @XmlElement(name = "SrcLinkName")
	public String getSrcLinkName() {
		// The value is trimmed on read, so the stored value keeps its spaces. A null link name
		// is returned as null, so the element is left out when a SourceVo is written.
		return srcLinkName == null ? null : srcLinkName.trim();
	}
	
	/**
     * 
     * @param srcLinkName Link Name
     */
	public void setSrcLinkName(String srcLinkName) {
		this.srcLinkName = srcLinkName;
	}


	/**
     * 
     * @return
     *     sSrcColumnDef
     */
    @XmlElement(name = "SrcColumnDef")
    public String getSrcColumnDef() {
		return srcColumnDef;
	}
	public void setSrcColumnDef(String srcColumnDef) {
		this.srcColumnDef = srcColumnDef.trim();
	}
	
	
	/**
     * 
     * @return
     *     sLookupOn
     */
	 @XmlElement(name = "LookUpOn")
	public String getLookupOn() {
		return lookupOn;
	}
	 /**
	     * 
	     * @param lookupOn Lookup On
	     */
		public void setLookupOn(String lookupOn) {
			this.lookupOn = lookupOn.trim();
		}
	 
	 /**
		 * 
		 * @return
		 *     sTransLookupCondition
		 */
		@XmlElement(name = "TransLookupCondition")
		public String getTransLookupCondition() {
			return transLookupCondition;
		}
	
		/**
	     * 
	     * @param transLookupCondition Lookup Condition
	     */
		public void setTransLookupCondition(String transLookupCondition) {
			this.transLookupCondition = transLookupCondition.trim();
		}
	
    /**
     * 
     * @return
     *     sSrcColumnKeyFlag
     */
		@XmlElement(name = "SrcColumnKeyFlag")
	    public String getSrcColumnKeyFlag() {
		 return srcColumnKeyFlag;
	 }
	
		/**
		 * 
		 * @param srcColumnKeyFlag Set the Column Key Flags (Primary / Foreign / Non Key)
		 */
		public void setSrcColumnKeyFlag(String srcColumnKeyFlag) {
		    // The flag is only trimmed. Its allowed values are not checked here.
		    this.srcColumnKeyFlag = srcColumnKeyFlag.trim();
	}
	
	/**
	 * 
	 * @param srcColumnDesc Column Description
	 */
	public void setSrcColumnDesc(String srcColumnDesc) {
	    this.srcColumnDesc = srcColumnDesc.trim();
	  }
    @XmlElement(name = "SrcColumnDesc")
	public String getSrcColumnDesc() {
		return srcColumnDesc;
	}

	/**
	 * 
	 * @return Table Name
	 */
	 @XmlElement(name = "SrcTableName")
	public String getSrcTableName() {
		return srcTableName;
	}

	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName.trim();
	}
    
	/**
	 * 
     * @return
     *     sSrcColumnName
     */
	@XmlElement(name = "SrcColumnName")
	public String getSrcColumnName() {
		return srcColumnName;
	}

	/**
	 * 
	 * @param srcColumnName Column Name
	 */
	public void setSrcColumnName(String srcColumnName) {
	    this.srcColumnName = srcColumnName.trim();
	}
	
	/**
	 * 
	 * @return Column Datatype
	 */
	 @XmlElement(name = "SrcColumnDatatype")
	 public String getSrcColumnDatatype() {
		return srcColumnDatatype;
	 }

	 /**
	  * 
	  * @param srcColumnDatatype Column Datatype, converted through the SqlServer data type map when mapped
	  */
	 public void setSrcColumnDatatype(String srcColumnDatatype) {
	 	// The lookup uses the untrimmed input. A value with surrounding spaces misses a key that
	 	// its trimmed form would match, and it is then stored trimmed but unconverted. A null
	 	// input throws at the trim unless the map holds a null key.
	 	String datatype = _hmDataTypeConversionMap.get(srcColumnDatatype);
  		srcColumnDatatype=(datatype==null ? srcColumnDatatype : datatype) ;
	 	this.srcColumnDatatype = srcColumnDatatype.trim();
	    }
	 
	 /**
	 * 
	 * @return Column Nullable Flag
	 */
	 @XmlElement(name = "SrcColumnNullableFlag")
	 public String getSrcColumnNullableFlag() {
		return srcColumnNullableFlag;
		}
	
	 /**
	  * 
	  * @param srcColumnNullableFlag Column Nullable Flag
	  */
	 public void setSrcColumnNullableFlag(String srcColumnNullableFlag) {  
	    this.srcColumnNullableFlag = srcColumnNullableFlag.trim();
		}
	
	 /**
	  * 
	  * @return Column Precision
	  */
	 @XmlElement(name = "SrcColumnPrecision")
	 public String getSrcColumnPrecision() {
		return srcColumnPrecision;
	 }
	
	 /**
	  * 
	  * @param srcColumnPrecision Column Precision
	  */
		public void setSrcColumnPrecision(String srcColumnPrecision) {  
	    // Kept as text with no numeric check, so an empty or non-numeric value passes through
	    // unchanged. The same holds for scale and length.
	    this.srcColumnPrecision = srcColumnPrecision.trim();
		}
		
		/**
		  * 
		  * @return Column Scale
		  */
		 @XmlElement(name = "SrcColumnScale")
		public String getSrcColumnScale() {
			return srcColumnScale;
		}
	
		/**
		  * 
		  * @param srcColumnScale Column Scale
		  */
		public void setSrcColumnScale(String srcColumnScale) {		    
		    this.srcColumnScale = srcColumnScale.trim();
		}
	
		/**
		  * 
		  * @return Column_length
		  */
		@XmlElement(name = "SrcColumnLength")
		public String getSrcColumnLength() {
			return srcColumnLength;
		}
	
		/**
		  * 
		  * @param srcColumnLength Column_length
		  */
		public void setSrcColumnLength(String srcColumnLength) {
		   this.srcColumnLength = srcColumnLength.trim();
		}
}
