/*
 * Converts requirement-manager value objects to and from XMLBeans documents held in files. The
 * objects are specifications, specification templates, artifact templates, specification artifacts
 * and key/value properties. On save, a public method creates an empty document with one root
 * element. A private overload copies scalar fields and then recurses into child lists, and the
 * finished tree is written pretty-printed with the default namespace. On load, the file is parsed
 * and its stream closed in a finally block. The element tree is then walked to build fresh value
 * objects, with numeric ids turned back from text into ints. All methods are static and share no
 * state, so calls need no particular order.
 */
package com.ads.api.xml.util.helper;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplateDocument;
import com.analytixds.amm.xml.reqm.v1.artifacts.ArtifactTemplatesDocument;
import com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactDocument;
import com.analytixds.amm.xml.reqm.v1.artifacts.SpecificationArtifactsDocument;
import com.analytixds.amm.xml.reqm.v1.common.PropertiesDocument;
import com.analytixds.amm.xml.reqm.v1.common.PropertyDocument;
import com.analytixds.amm.xml.reqm.v1.specifications.SpecificationDocument;
import com.analytixds.amm.xml.reqm.v1.specifications.SpecificationTemplateDocument;
import com.analytixds.amm.xml.reqm.v1.specifications.SpecificationsDocument;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.apache.xmlbeans.XmlOptions;

/**
 * @doc Requirements Infrastructure XML Utility implementation.
 */
public class REQMXMLUtil_V1 {

	/*****************************************************************************************************************
	 ************************************************* Save Methods **************************************************
	 *****************************************************************************************************************/

	/**
	 * Saves the Specification Template represented by the SpecificationTemplate object to the file given by the 
	 * specified file name ( including the full path ). The file will be overwritten if it exists.
	 * 
	 * @param reqmSpecificationTemplate The SpecificationTemplate to be used.
	 * @param filename The name of the output file.
	 * 
	 * @throws Exception
	 */
	public static void saveSpecificationTemplate( SpecificationTemplate reqmSpecificationTemplate , String filename ) throws Exception {
		// The whole XML tree is built in memory before anything is written, so an exception while
		// copying fields means save is never reached and no file is written.
		SpecificationTemplateDocument specificationTempObj = ( SpecificationTemplateDocument ) 
				SpecificationTemplateDocument.Factory.newInstance( );
		SpecificationTemplateDocument.SpecificationTemplate specificationTemplate = 
				specificationTempObj.addNewSpecificationTemplate( );
		saveSpecificationTemplate( reqmSpecificationTemplate , specificationTemplate );
		// These two options only affect how the text is laid out and how the namespace is
		// declared. All four public save methods use the same pair.
		XmlOptions xo = new XmlOptions( );
		xo.setSavePrettyPrint( );
		xo.setUseDefaultNamespace( );
		specificationTempObj.save( new SaferFile( filename ) , xo );
	}

	/**
	 * Writes an artifact template together with its properties, specification artifacts and whole
	 * sub-template tree into one file, because the private overload recurses through all of them.
	 */
	public static void saveArtifactTemplate( ArtifactTemplate reqmArtifactTemplate , String filename )
			throws Exception {
		ArtifactTemplateDocument artifactTemplateObj = ( ArtifactTemplateDocument ) 
				ArtifactTemplateDocument.Factory.newInstance( );
		ArtifactTemplateDocument.ArtifactTemplate artifactTemplate = artifactTemplateObj.addNewArtifactTemplate( );
		saveArtifactTemplate( reqmArtifactTemplate , artifactTemplate );
		XmlOptions xo = new XmlOptions( );
		xo.setSavePrettyPrint( );
		xo.setUseDefaultNamespace( );
		artifactTemplateObj.save( new SaferFile( filename ) , xo );
	}

	/**
	 * The specification's template, including its full artifact-template tree, is embedded inside
	 * the specification element rather than referenced by id.
	 */
	public static void saveSpecification( Specification reqmSpecification , String filename ) throws Exception {
		SpecificationDocument specificationTemplateObj = ( SpecificationDocument ) 
				SpecificationDocument.Factory.newInstance( );
		SpecificationDocument.Specification specificationTemplate = specificationTemplateObj.addNewSpecification( );
		saveSpecification( reqmSpecification , specificationTemplate );
		XmlOptions xo = new XmlOptions( );
		xo.setSavePrettyPrint( );
		xo.setUseDefaultNamespace( );
		specificationTemplateObj.save( new SaferFile( filename ) , xo );
	}

	/**
	 * Writes one specification artifact and its nested property tree, using the same
	 * build-then-save order as the other public save methods.
	 */
	public static void saveSpecificationArtifact( SpecificationArtifact reqmSpecificationArtifact , 
			String filename ) throws Exception {
		SpecificationArtifactDocument specificationArtifactObj = ( SpecificationArtifactDocument ) 
				SpecificationArtifactDocument.Factory.newInstance( );
		SpecificationArtifactDocument.SpecificationArtifact specificationArtifact = specificationArtifactObj
				.addNewSpecificationArtifact( );
		saveSpecificationArtifact( reqmSpecificationArtifact , specificationArtifact );
		XmlOptions xo = new XmlOptions( );
		xo.setSavePrettyPrint( );
		xo.setUseDefaultNamespace( );
		specificationArtifactObj.save( new SaferFile( filename ) , xo );
	}

	/**
	 * Scalar fields are written first, then the nested template. The template getter must return
	 * non-null, because populateSpecificationTemplate reads its fields without a check.
	 */
	private static void saveSpecification(Specification reqmSpecification , SpecificationDocument.Specification specification) {
		populateSpecification( reqmSpecification , specification );
		saveSpecificationTemplate( reqmSpecification.getSpecificationTemplate( ) , specification
				.addNewSpecificationTemplate( ) );
	}

	/**
	 * Each artifact template produces its own attributes plus three child containers: properties,
	 * specification artifacts and nested artifact templates. The containers are added even when
	 * the source lists are null, so saved files always contain them, possibly empty.
	 * loadArtifactTemplate and loadArtifact read the last two without null checks and depend on
	 * this. Recursion through getSubArtifacts walks the tree depth-first and stops where a
	 * template has a null or empty sub-artifact list.
	 */
	private static void saveArtifactTemplate( ArtifactTemplate reqmArtifactTemplate , 
			ArtifactTemplateDocument.ArtifactTemplate artifactTemplate ) {
		populateArtifactTemplate( reqmArtifactTemplate , artifactTemplate );
		saveProperties( reqmArtifactTemplate.getKeyValuesVos( ) , artifactTemplate.addNewProperties( ) );
		saveSpecificationArtifacts( reqmArtifactTemplate.getSpecificationArtifacts( ) , artifactTemplate
				.addNewSpecificationArtifacts( ) );
		saveArtifactTemplates( reqmArtifactTemplate.getSubArtifacts( ) , artifactTemplate.addNewArtifactTemplates( ) );
	}

	/**
	 * After the template's own attributes, its artifact list goes into a nested artifact-templates
	 * container. loadSpecificationTemplate later requires that container to exist.
	 */
	private static void saveSpecificationTemplate( SpecificationTemplate reqmSpecificationTemplate , 
			SpecificationTemplateDocument.SpecificationTemplate specificationTemplate ) {
		populateSpecificationTemplate( reqmSpecificationTemplate , specificationTemplate );
		saveArtifactTemplates( reqmSpecificationTemplate.getArtifacts( ) , specificationTemplate
				.addNewArtifactTemplates( ) );
	}

	/**
	 * A null list writes nothing and leaves the container empty. Each entry gets its own new child
	 * element in list order, so XML order matches list order and load rebuilds the list in the
	 * same order.
	 */
	private static void saveArtifactTemplates( List<ArtifactTemplate> reqmArtifactTemplates , 
			ArtifactTemplatesDocument.ArtifactTemplates artifactTemplates ) {
		if( reqmArtifactTemplates != null ) {
			reqmArtifactTemplates.stream( ).forEach( artifactTemplate -> {
				saveArtifactTemplate( artifactTemplate , artifactTemplates.addNewArtifactTemplate( ) );
			} );
		}
	}

	/**
	 * Same pattern as saveArtifactTemplates: a null list leaves the container empty, and entries
	 * are appended one element each in list order.
	 */
	private static void saveSpecificationArtifacts( 
			List<SpecificationArtifact> reqmSpecificationArtifacts , 
			SpecificationArtifactsDocument.SpecificationArtifacts specificationArtifacts ) {
		if( reqmSpecificationArtifacts != null ) {
			reqmSpecificationArtifacts.stream( ).forEach( specificationArtifact -> {
				saveSpecificationArtifact( specificationArtifact , specificationArtifacts.addNewSpecificationArtifact( ) );
			} );
		}
	}

	/**
	 * A specification artifact is a leaf apart from its properties and holds no further artifacts.
	 */
	private static void saveSpecificationArtifact( SpecificationArtifact reqmSpecificationArtifact , 
			SpecificationArtifactDocument.SpecificationArtifact specificationArtifact ) {
		populateSpecificationArtifact( reqmSpecificationArtifact , specificationArtifact );
		saveProperties( reqmSpecificationArtifact.getKeyValuesVos( ) , specificationArtifact.addNewProperties( ) );
	}

	/**
	 * Recursion mirrors the nested KeyValue tree. Each key value becomes a property, and its
	 * getKeyValues list goes into that property's child properties element, which is created even
	 * when the list is null. Example: key A with children B and C gives property A whose
	 * properties element holds B and C, each with an empty properties element.
	 */
	private static void saveProperties( List<KeyValue> systemKeyValues , PropertiesDocument.Properties properties ) {
		if( systemKeyValues != null ) {
			systemKeyValues.stream( ).forEach( ( systemKeyValue ) -> {
				PropertyDocument.Property property = properties.addNewProperty( );
				populateProperty( systemKeyValue , property );
				saveProperties( systemKeyValue.getKeyValues( ) , property.addNewProperties( ) );
			} );
		}
	}

	private static void populateSpecification( Specification reqmSpecification , SpecificationDocument.Specification specification ) {
		// The numeric id is stored as text by concatenating an empty string, for example 42
		// becomes "42". loadSpecification turns it back with Integer.parseInt.
		specification.setId( reqmSpecification.getSpecificationId( ) + "" );
		specification.setName( reqmSpecification.getSpecificationName( ) );
		specification.setDescription( reqmSpecification.getSpecificationDescription( ) );
		specification.setOwner( reqmSpecification.getOwner( ) );
		specification.setProgressStatus( reqmSpecification.getProgressStatus( ) );
		specification.setStatus( reqmSpecification.getStatus( ) );
		specification.setVersion( reqmSpecification.getSpecificationVersion( ) );
		specification.setVersionLabel( reqmSpecification.getVersionLabel( ) );
		specification.setVersionDescription( reqmSpecification.getChangedDescription( ) );
		// Audit attributes are written only when an audit history exists; otherwise they are left
		// out. When one exists, both dates are handed to Calendar.setTime, so both must be set.
		AuditHistory auditHistory = reqmSpecification.getAuditHistory( );
		if( auditHistory != null ) {
			specification.setCreatedBy( auditHistory.getCreatedBy( ) );
			specification.setLastModifiedBy( auditHistory.getLastModifiedBy( ) );
			// Each date gets its own Calendar in the JVM default time zone, because the XML
			// setters take a Calendar while AuditHistory holds dates.
			Calendar cal = Calendar.getInstance( );
			cal.setTime( auditHistory.getCreatedDate( ) );
			specification.setCreatedDate( cal );
			Calendar cal2 = Calendar.getInstance( );
			cal2.setTime( auditHistory.getLastModifiedDate( ) );
			specification.setLastModifiedDate( cal2 );
		}
	}

	private static void populateSpecificationArtifact( SpecificationArtifact reqmSpecificationArtifact , 
			SpecificationArtifactDocument.SpecificationArtifact specificationArtifact) {
		specificationArtifact.setDescription( reqmSpecificationArtifact.getDescription( ) );
		// Id written as text, for example 5 becomes "5". loadSpecificationArtifact reads it back
		// with Integer.parseInt.
		specificationArtifact.setId( reqmSpecificationArtifact.getSpecificationArtifactId( ) + "" );
		specificationArtifact.setName( reqmSpecificationArtifact.getSpecificationArtifactName( ) );
		AuditHistory auditHistory = reqmSpecificationArtifact.getAuditHistory( );
		if( auditHistory != null ) {
			specificationArtifact.setCreatedBy( auditHistory.getCreatedBy( ) );
			specificationArtifact.setLastModifiedBy( auditHistory.getLastModifiedBy( ) );
			Calendar cal = Calendar.getInstance( );
			cal.setTime( auditHistory.getCreatedDate( ) );
			specificationArtifact.setCreatedDate( cal );
			Calendar cal2 = Calendar.getInstance( );
			cal2.setTime( auditHistory.getLastModifiedDate( ) );
			specificationArtifact.setLastModifiedDate( cal2 );
		}
	}

	/**
	 * Copies each listed KeyValue field onto the property. Four values are converted rather than
	 * passed straight through: the id, the order, the UI type and the fixed datatype.
	 */
	private static void populateProperty( KeyValue systemKeyValue , PropertyDocument.Property property ) {
		property.setComponent( systemKeyValue.getComponent( ) );
		// The datatype is always written as the fixed text "1", whatever the key value holds, and
		// loadSystemKeyValue never reads it back.
		property.setDatatype( "1" );
		property.setDefaultValue( systemKeyValue.getDefaultValue( ) );
		property.setDescription( systemKeyValue.getDescription( ) );
		// Id as text; loadSystemKeyValue parses it back with Integer.parseInt, so it must stay a
		// decimal int.
		property.setId( systemKeyValue.getId( ) + "" );
		property.setMandatory( systemKeyValue.getMandatory( ) );
		property.setKeyCSSStyle( systemKeyValue.getKeyStyle( ) );
		property.setName( systemKeyValue.getKey( ) );
		// The order is cast to int because the XML setter takes an int; loadSystemKeyValue reads
		// it back as that int.
		property.setOrder( ( int ) systemKeyValue.getOrder( ) );
		property.setPublished( systemKeyValue.isPublished( ) );
		property.setReferenceObjectTypeId( systemKeyValue.getObjectTypeId( ) );
		property.setReferenceObjectId( systemKeyValue.getObjectId( ) );
		property.setReguralExpresion( systemKeyValue.getReguralExpresion( ) );
		// The UI type is written as its toString text, so getUIType must be non-null here. On load
		// the text is mapped back through KeyValue.UIType.getType.
		property.setType( systemKeyValue.getUIType( ).toString( ) );
		property.setValue( systemKeyValue.getValue( ) );
		property.setValueCSSStyle( systemKeyValue.getValueStyle( ) );
	}

	private static void populateSpecificationTemplate( SpecificationTemplate reqmSpecificationTemplate , 
			SpecificationTemplateDocument.SpecificationTemplate specificationTemplate) {
		specificationTemplate.setName( reqmSpecificationTemplate.getSpecificationTemplateName( ) );
		// Template id as text, parsed back with Integer.parseInt in loadSpecificationTemplate.
		specificationTemplate.setId( reqmSpecificationTemplate.getSpecificationTemplateId( ) + "" );
		specificationTemplate.setDescription( reqmSpecificationTemplate.getDescription( ) );
		AuditHistory auditHistory = reqmSpecificationTemplate.getAuditHistory( );
		if( auditHistory != null ) {
			specificationTemplate.setCreatedBy( auditHistory.getCreatedBy( ) );
			specificationTemplate.setLastModifiedBy( auditHistory.getLastModifiedBy( ) );
			Calendar cal = Calendar.getInstance( );
			cal.setTime( auditHistory.getCreatedDate( ) );
			specificationTemplate.setCreatedDate( cal );
			Calendar cal2 = Calendar.getInstance( );
			cal2.setTime( auditHistory.getLastModifiedDate( ) );
			specificationTemplate.setLastModifiedDate( cal2 );
		}
	}

	private static void populateArtifactTemplate( ArtifactTemplate reqmArtifactTemplate , 
			ArtifactTemplateDocument.ArtifactTemplate artifactTemplate ) {
		artifactTemplate.setId( reqmArtifactTemplate.getArtifactId( ) + "" );
		artifactTemplate.setName( reqmArtifactTemplate.getArtifactName( ) );
		artifactTemplate.setDescription( reqmArtifactTemplate.getArtifactDescription( ) );
		artifactTemplate.setNotes( reqmArtifactTemplate.getNotes( ) );
		artifactTemplate.setDescriptionEnabled( reqmArtifactTemplate.isEnableDescription( ) );
		artifactTemplate.setDocumentUploadEnabled( reqmArtifactTemplate.isSupportDocumentUpload( ) );
		// The tree node policy number is saved as text and parsed back in loadArtifact, for
		// example 2 becomes "2" and then 2 again.
		artifactTemplate.setTreeNodePolicy( reqmArtifactTemplate.getTreeNodePolicy( ) + "" );
		AuditHistory auditHistory = reqmArtifactTemplate.getAuditHistory( );
		if( auditHistory != null ) {
			artifactTemplate.setCreatedBy( auditHistory.getCreatedBy( ) );
			artifactTemplate.setLastModifiedBy( auditHistory.getLastModifiedBy( ) );
			Calendar cal = Calendar.getInstance( );
			cal.setTime( auditHistory.getCreatedDate( ) );
			artifactTemplate.setCreatedDate( cal );
			Calendar cal2 = Calendar.getInstance( );
			cal2.setTime( auditHistory.getLastModifiedDate( ) );
			artifactTemplate.setLastModifiedDate( cal2 );
		}
	}

	/*****************************************************************************************************************
	 ************************************************* Load Methods **************************************************
	 *****************************************************************************************************************/

	public static SpecificationTemplate loadSpecificationTemplate( String filename ) throws Exception {
		// The stream is opened before the try, so a missing file throws before there is anything
		// to close. Once open, it is closed in the finally whether parsing succeeds or throws.
		// Parsing reads the whole document first, so the steps after the finally work on the
		// in-memory tree only.
		FileInputStream fis = new FileInputStream( new SaferFile( filename ));
		SpecificationTemplateDocument specificationTemplate = null;
		try {
			specificationTemplate = ( SpecificationTemplateDocument ) 
					SpecificationTemplateDocument.Factory.parse( fis );
		} finally {
			ApplicationUtil.closeInputStream( fis );
		}
		// A blank value object is filled by the private overload, which also loads the template's
		// whole artifact tree.
		SpecificationTemplate reqmSpecificationTemplate = new SpecificationTemplate( );
		loadSpecificationTemplate( specificationTemplate.getSpecificationTemplate( ) ,
				reqmSpecificationTemplate );
		return reqmSpecificationTemplate;
	}

	public static Specification loadSpecification( String filename ) throws Exception {
		// Same open, parse and close-in-finally pattern as loadSpecificationTemplate, with the
		// root element here being a single specification.
		FileInputStream fis = new FileInputStream( new SaferFile( filename ) );
		SpecificationDocument specification = null;
		try {
			specification = ( SpecificationDocument ) 
					SpecificationDocument.Factory.parse( fis );
		} finally {
			ApplicationUtil.closeInputStream( fis );
		}
		Specification reqmSpecification = new Specification( );
		loadSpecification( specification.getSpecification( ) , reqmSpecification );
		return reqmSpecification;
	}

	public static Collection<Specification> loadSpecifications( String fileName ) throws Exception {
		// Opens the path as given with a plain FileInputStream. The file's root holds several
		// specifications rather than one.
		FileInputStream fis = new FileInputStream( fileName );
		SpecificationsDocument specificationDoc = null;
		try {
			specificationDoc = ( SpecificationsDocument ) SpecificationsDocument.Factory.parse( fis );
		} finally {
			ApplicationUtil.closeInputStream( fis );
		}
		// Each specification child element becomes one Specification, in document order. A root
		// with no children yields an empty collection.
		SpecificationsDocument.Specifications specificationsDoc = specificationDoc.getSpecifications( );
		Collection<Specification> reqmSpecifications = new ArrayList<>( );
		for( SpecificationDocument.Specification specification : specificationsDoc.getSpecificationArray( ) ) {
			Specification reqmSpecification = new Specification( );
			// The object is added before it is filled. If filling throws, the exception propagates
			// and the whole collection is discarded, so callers never see a half-filled entry.
			reqmSpecifications.add( reqmSpecification );
			loadSpecification( specification , reqmSpecification );
		}
		return reqmSpecifications;
	}

	public static ArtifactTemplate loadArtifactTemplate( String filename ) throws Exception {
		// Opens the path as given and parses a document whose root is one artifact template. The
		// stream is closed in the finally even when parsing fails.
		FileInputStream fis = new FileInputStream( filename );
		ArtifactTemplateDocument artifactTemplate = null;
		try {
			artifactTemplate = ( ArtifactTemplateDocument ) ArtifactTemplateDocument.Factory.parse( fis );
		} finally {
			ApplicationUtil.closeInputStream( fis );
		}
		ArtifactTemplate reqmArtifactTemplate = new ArtifactTemplate( );
		// The artifact is loaded with its nested sub-artifact templates.
		loadArtifactTemplate( artifactTemplate.getArtifactTemplate( ) , reqmArtifactTemplate );
		return reqmArtifactTemplate;
	}

	public static SpecificationArtifact loadSpecificationArtifact( String filename ) throws Exception {
		// Same pattern for a single specification artifact. The result carries its properties but
		// no artifact children.
		FileInputStream fis = new FileInputStream( filename );
		SpecificationArtifactDocument specificationArtifact = null;
		try {
			specificationArtifact = ( SpecificationArtifactDocument ) SpecificationArtifactDocument.Factory
					.parse( fis );
		} finally {
			ApplicationUtil.closeInputStream( fis );
		}
		SpecificationArtifact reqmSpecArtifact = new SpecificationArtifact( );
		loadSpecificationArtifact( specificationArtifact.getSpecificationArtifact( ) , reqmSpecArtifact );
		return reqmSpecArtifact;
	}

	/**
	 * Reads a file whose root is a list of artifact templates. It returns one ArtifactTemplate per
	 * top-level element, each with its full sub-tree.
	 */
	public static Collection<ArtifactTemplate> loadArtifactTemplates( String filename ) throws Exception {
		FileInputStream fis = new FileInputStream( filename );
		ArtifactTemplatesDocument artifactTemplates = null;
		try {
			artifactTemplates = ( ArtifactTemplatesDocument ) ArtifactTemplatesDocument.Factory.parse( fis );
		} finally {
			ApplicationUtil.closeInputStream( fis );
		}
		return loadArtifactTemplates( artifactTemplates.getArtifactTemplates( ) );
	}

	/**
	 * Shared by the file loader above and by loadSpecificationTemplate, and the container argument
	 * must be non-null. The result is an ArrayList, which is what lets loadSpecificationTemplate
	 * cast it to List.
	 */
	private static Collection<ArtifactTemplate> loadArtifactTemplates( 
			ArtifactTemplatesDocument.ArtifactTemplates artifactTemplatesDoc ) throws Exception {
		Collection<ArtifactTemplate> artifactTemplates = new ArrayList<>( );
		for( ArtifactTemplateDocument.ArtifactTemplate artifactTemplate : 
			artifactTemplatesDoc.getArtifactTemplateArray( ) ) {
			artifactTemplates.add( loadArtifactTemplate( artifactTemplate , new ArtifactTemplate( ) ) );
		}
		return artifactTemplates;
	}

	/**
	 * Loads depth-first. loadArtifact fills the node's own fields, properties and specification
	 * artifacts before any child is read, and each child is fully loaded with its own children
	 * before the next sibling. The nested artifact-templates element must exist, as
	 * saveArtifactTemplate always writes one. With no children, the sub-artifact list is set to an
	 * empty list rather than null.
	 */
	private static ArtifactTemplate loadArtifactTemplate(
			ArtifactTemplateDocument.ArtifactTemplate artifactTemplate ,
			ArtifactTemplate reqmArtifactTemplate ) throws Exception {
		ArtifactTemplatesDocument.ArtifactTemplates artifactTemplates = 
				artifactTemplate.getArtifactTemplates( );
		List<ArtifactTemplate> artifacts = new ArrayList<>( );
		loadArtifact( artifactTemplate , reqmArtifactTemplate );
		for( ArtifactTemplateDocument.ArtifactTemplate artifactTemplat : artifactTemplates
				.getArtifactTemplateArray( ) ) {
			ArtifactTemplate subArtifact = new ArtifactTemplate( );
			loadArtifactTemplate( artifactTemplat , subArtifact );
			artifacts.add( subArtifact );
		}
		reqmArtifactTemplate.setSubArtifacts( artifacts );
		return reqmArtifactTemplate;
	}

	private static void loadArtifact(
			ArtifactTemplateDocument.ArtifactTemplate artifactTemplate ,
			ArtifactTemplate reqmArtifactTemplate ) throws Exception {
		// Integer.parseInt throws NumberFormatException on text that is not a decimal int. For
		// example "42" gives 42, but "" or "4.2" aborts the whole load.
		reqmArtifactTemplate.setArtifactId( Integer.parseInt( artifactTemplate.getId( ) ) );
		reqmArtifactTemplate.setArtifactName( artifactTemplate.getName( ) );
		reqmArtifactTemplate.setEnableDescription( artifactTemplate.getDescriptionEnabled( ) );
		reqmArtifactTemplate.setTreeNodePolicy( Integer.parseInt( artifactTemplate.getTreeNodePolicy( ) ) );
		reqmArtifactTemplate.setArtifactDescription( artifactTemplate.getDescription( ) );
		reqmArtifactTemplate.setSupportDocumentUpload( artifactTemplate.getDocumentUploadEnabled( ) );
		reqmArtifactTemplate.setNotes( artifactTemplate.getNotes( ) );
		// Unlike the save side, load always attaches an AuditHistory, even when the XML has no
		// audit attributes. A missing date becomes null instead of failing.
		AuditHistory auditHistory = new AuditHistory( );
		auditHistory.setCreatedBy( artifactTemplate.getCreatedBy( ) );
		auditHistory.setLastModifiedBy( artifactTemplate.getLastModifiedBy( ) );
		auditHistory.setCreatedDate( artifactTemplate.getCreatedDate( ) == null ? null : artifactTemplate
				.getCreatedDate( ).getTime( ) );
		auditHistory.setLastModifiedDate( artifactTemplate.getLastModifiedDate( ) == null ? null
				: artifactTemplate.getLastModifiedDate( ).getTime( ) );
		reqmArtifactTemplate.setAuditHistory( auditHistory );
		// The cast succeeds because loadProperties always builds an ArrayList. A missing
		// properties element gives an empty list, never null.
		reqmArtifactTemplate.setKeyValuesVos( ( List<KeyValue> ) loadProperties( artifactTemplate.getProperties( ) ) );
		SpecificationArtifactsDocument.SpecificationArtifacts specificationArtifactsDoc = artifactTemplate
				.getSpecificationArtifacts( );
		// The specification-artifacts element is read without a null check, so it must be present,
		// as saveArtifactTemplate always writes it.
		Collection<SpecificationArtifact> reqmSpecArtifacts = loadSpecificationArtifacts( specificationArtifactsDoc
				.getSpecificationArtifactArray( ) );
		reqmArtifactTemplate.setSpecificationArtifacts( ( List<SpecificationArtifact> ) reqmSpecArtifacts );
	}

	private static Collection<SpecificationArtifact> loadSpecificationArtifacts(
			SpecificationArtifactDocument.SpecificationArtifact[] specificationArtifactsArray ) {
		Collection<SpecificationArtifact> reqmSpecArtifacts = new ArrayList<SpecificationArtifact>( );
		for( SpecificationArtifactDocument.SpecificationArtifact specificationArtifactDoc : specificationArtifactsArray ) {
			SpecificationArtifact reqmSpecArtifact = new SpecificationArtifact( );
			loadSpecificationArtifact( specificationArtifactDoc , reqmSpecArtifact );
			reqmSpecArtifacts.add( reqmSpecArtifact );
		}
		return reqmSpecArtifacts;
	}

	private static void loadSpecificationArtifact(
			SpecificationArtifactDocument.SpecificationArtifact specificationArtifact ,
			SpecificationArtifact reqmSpecArtifact ) {
		// Same parseInt rule as the other ids: non-numeric id text aborts the load with
		// NumberFormatException.
		reqmSpecArtifact.setSpecificationArtifactId( Integer.parseInt( specificationArtifact.getId( ) ) );
		reqmSpecArtifact.setDescription( specificationArtifact.getDescription( ) );
		reqmSpecArtifact.setSpecificationArtifactName( specificationArtifact.getName( ) );
		AuditHistory auditHistory = new AuditHistory( );
		auditHistory.setCreatedBy( specificationArtifact.getCreatedBy( ) );
		auditHistory.setLastModifiedBy( specificationArtifact.getLastModifiedBy( ) );
		auditHistory.setCreatedDate( specificationArtifact.getCreatedDate( ) == null ? null
				: specificationArtifact.getCreatedDate( ).getTime( ) );
		auditHistory.setLastModifiedDate( specificationArtifact.getLastModifiedDate( ) == null ? null
				: specificationArtifact.getLastModifiedDate( ).getTime( ) );
		reqmSpecArtifact.setAuditHistory( auditHistory );
		reqmSpecArtifact.setKeyValuesVos( ( List<KeyValue> ) loadProperties( specificationArtifact.getProperties( ) ) );
	}

	private static Collection<KeyValue> loadProperties(
			PropertiesDocument.Properties properties ) {
		// Returns an empty list for a missing properties element, so leaf key values get an empty
		// child list rather than null.
		Collection<KeyValue> systemKeyValues = new ArrayList<>( );
		if( properties != null ) {
			if( properties.getPropertyArray( ) != null ) {
				for( PropertyDocument.Property property : properties.getPropertyArray( ) ) {
					KeyValue keyValue = new KeyValue( );
					loadSystemKeyValue( property , keyValue );
					// Recursion mirrors saveProperties: each property's own properties element
					// becomes the key value's child list, at any depth.
					keyValue.setKeyValues( ( List<KeyValue> ) loadProperties( property.getProperties( ) ) );
					systemKeyValues.add( keyValue );
				}
			}
		}
		return systemKeyValues;
	}

	private static void loadSystemKeyValue(
			PropertyDocument.Property property , KeyValue keyValue ) {
		keyValue.setComponent( property.getComponent( ) );
		keyValue.setDefaultValue( property.getDefaultValue( ) );
		keyValue.setDescription( property.getDescription( ) );
		keyValue.setId( Integer.parseInt( property.getId( ) ) );
		// The XML mandatory value is turned into its string form by concatenating an empty string
		// before it is stored on the key value.
		keyValue.setMandatory( property.getMandatory( ) + "" );
		keyValue.setKeyStyle( property.getKeyCSSStyle( ) );
		keyValue.setKey( property.getName( ) );
		keyValue.setOrder( property.getOrder( ) );
		keyValue.setPublished( property.getPublished( ) );
		keyValue.setObjectTypeId( property.getReferenceObjectTypeId( ) );
		// Maps the stored type text back through KeyValue.UIType.getType, the counterpart of the
		// toString written by populateProperty.
		keyValue.setUIType( KeyValue.UIType.getType( property.getType( ) ) );
		keyValue.setObjectId( property.getReferenceObjectId( ) );
		keyValue.setReguralExpresion( property.getReguralExpresion( ) );
		keyValue.setValue( property.getValue( ) );
		keyValue.setValueStyle( property.getValueCSSStyle( ) );
	}

	private static void loadSpecificationTemplate( 
			SpecificationTemplateDocument.SpecificationTemplate specificationTemplate ,
			SpecificationTemplate reqmSpecificationTemplate ) throws Exception {
		// Template id text must parse as a decimal int, or NumberFormatException aborts the load.
		reqmSpecificationTemplate.setSpecificationTemplateId( Integer.parseInt( specificationTemplate
				.getId( ) ) );
		reqmSpecificationTemplate.setSpecificationTemplateName( specificationTemplate.getName( ) );
		reqmSpecificationTemplate.setDescription( specificationTemplate.getDescription( ) );
		AuditHistory auditHistory = new AuditHistory( );
		auditHistory.setCreatedBy( specificationTemplate.getCreatedBy( ) );
		auditHistory.setLastModifiedBy( specificationTemplate.getLastModifiedBy( ) );
		auditHistory.setCreatedDate( specificationTemplate.getCreatedDate( ) == null ? null : specificationTemplate
				.getCreatedDate( ).getTime( ) );
		auditHistory.setLastModifiedDate( specificationTemplate.getLastModifiedDate( ) == null ? null
				: specificationTemplate.getLastModifiedDate( ).getTime( ) );
		reqmSpecificationTemplate.setAuditHistory( auditHistory );
		// The artifact-templates container must exist, as saveSpecificationTemplate always writes
		// it. The cast succeeds because loadArtifactTemplates returns an ArrayList.
		reqmSpecificationTemplate.setArtifacts( ( List<ArtifactTemplate> ) loadArtifactTemplates( specificationTemplate
				.getArtifactTemplates( ) ) );
	}

	private static void loadSpecification( SpecificationDocument.Specification specification ,
			Specification reqmSpecification ) throws Exception {
		reqmSpecification.setSpecificationId( Integer.parseInt( specification.getId( ) ) );
		reqmSpecification.setSpecificationName( specification.getName( ) );
		reqmSpecification.setSpecificationDescription( specification.getDescription( ) );
		reqmSpecification.setOwner( specification.getOwner( ) );
		reqmSpecification.setProgressStatus( specification.getProgressStatus( ) );
		reqmSpecification.setStatus( specification.getStatus( ) );
		reqmSpecification.setSpecificationVersion( specification.getVersion( ) );
		reqmSpecification.setVersionLabel( specification.getVersionLabel( ) );
		reqmSpecification.setChangedDescription( specification.getVersionDescription( ) );
		AuditHistory auditHistory = new AuditHistory( );
		auditHistory.setCreatedBy( specification.getCreatedBy( ) );
		auditHistory.setLastModifiedBy( specification.getLastModifiedBy( ) );
		auditHistory.setCreatedDate( specification.getCreatedDate( ) == null ? null : specification.getCreatedDate( )
				.getTime( ) );
		auditHistory.setLastModifiedDate( specification.getLastModifiedDate( ) == null ? null : specification
				.getLastModifiedDate( ).getTime( ) );
		reqmSpecification.setAuditHistory( auditHistory );
		// The embedded template is loaded in full and its id and name are also copied onto the
		// specification itself. The id is copied as text, for example template id 7 becomes "7".
		SpecificationTemplate specificationTemplate = new SpecificationTemplate( );
		loadSpecificationTemplate( specification.getSpecificationTemplate( ) , specificationTemplate );
		reqmSpecification.setSpecificationTemplate( specificationTemplate );
		reqmSpecification.setSpecificationTemplateId( specificationTemplate.getSpecificationTemplateId( ) + "" );
		reqmSpecification.setSpecificationTemplateName( specificationTemplate.getSpecificationTemplateName( ) );
	}

	
}
