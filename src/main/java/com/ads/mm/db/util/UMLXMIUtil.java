/*
 * Reads a UML model file through EMF and maps its structure into a DBEnvironment. Top-level
 * packaged elements other than data types become root tables. Nested classes, data types and
 * packages each become a table plus a same-named entity column on their parent, and class or data
 * type attributes become typed columns. Every created table and column gets the same user and
 * Calendar for its created and last-modified fields. loadEnvironment swaps the SAX parser factory
 * property for the duration of the read and then restores it.
 */
package com.ads.mm.db.util;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.util.Calendar;
import java.util.Properties;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Comment;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.PackageableElement;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.internal.impl.ClassImpl;
import org.eclipse.uml2.uml.internal.impl.DataTypeImpl;
import org.eclipse.uml2.uml.internal.impl.PackageImpl;
import org.eclipse.uml2.uml.internal.impl.PrimitiveTypeImpl;
import org.eclipse.uml2.uml.resource.UMLResource;

public class UMLXMIUtil {
	private static final String DATATYPE_MAP = "DATATYPE_MAP";

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String userId,
			String filePath, DBHelper dbHelper){

		// Temporarily force the JDK SAX parser while the model is read, then restore the previous setting
		String sysPropSAX  = System.getProperty("javax.xml.parsers.SAXParserFactory");
		System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");

		String createdBy = userId;
		String lastModifiedBy = userId;

		Calendar createdDateTime = Calendar.getInstance();
		// The last-modified time is the same Calendar object as the created time, so both fields
		// see any change made to it.
		Calendar lastModifiedDateTime = createdDateTime;
		
		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);

		readMetadata(filePath, dbEnvironment, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime);

		DBSystem dbSystem = new DBSystem(systemId);
		dbEnvironment.setRefreshedBy(userId);
		dbSystem.addEnvironment(dbEnvironment);

		// System.setProperty rejects a null value, so a property that was originally unset is
		// removed through the properties object instead.
		if(sysPropSAX == null){
			Properties props = System.getProperties();
			props.remove("javax.xml.parsers.SAXParserFactory");
			System.setProperties(props);
		}else{
			System.setProperty("javax.xml.parsers.SAXParserFactory", sysPropSAX);
		}

		return dbEnvironment;

	}

	public static void readMetadata(String filePath, DBEnvironment dbEnvironment, String createdBy, Calendar createdDateTime,
			String lastModifiedBy, Calendar lastModifiedDateTime) {

		URI typesUri = URI.createFileURI(filePath);

		ResourceSet set = new ResourceSetImpl();

		// Registering the UML package under its namespace URI, and the factory for the .uml,
		// profile and "xmi" extensions, lets the file's elements load as UML2 objects.
		set.getPackageRegistry().put("http://www.eclipse.org/uml2/5.0.0/UML", UMLPackage.eINSTANCE);

		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UMLResource.PROFILE_FILE_EXTENSION, UMLResource.Factory.INSTANCE);

		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", UMLResource.Factory.INSTANCE);

		set.createResource(typesUri);


		// This loads the resource on demand; a file that cannot be loaded makes this throw before
		// anything is added to the environment.
		Resource r = set.getResource(typesUri, true);


		// Only the first top-level Package found is mapped. If there is none, a Model is tried,
		// and with neither the environment stays empty.
		PackageImpl packageImpl = (PackageImpl)EcoreUtil.getObjectByType(r.getContents(), UMLPackage.Literals.PACKAGE);
		if(packageImpl == null){
			Model model = (Model)EcoreUtil.getObjectByType(r.getContents(), UMLPackage.Literals.MODEL);
			if(model != null){
				readPackageableElement(dbEnvironment, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime, model.getPackagedElements());
			}
		}else{

			readPackageableElement(dbEnvironment, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime, packageImpl.getPackagedElements());

		}
	}

	private static void readPackageableElement(DBEnvironment dbEnvironment,
			String createdBy, Calendar createdDateTime,
			String lastModifiedBy, Calendar lastModifiedDateTime,
			EList<PackageableElement> peList) {
		for(PackageableElement pkgElement: peList){

			// PrimitiveTypeImpl and EnumerationImpl extend DataTypeImpl, so top-level primitives
			// and enumerations are skipped here too.
			if(pkgElement instanceof DataTypeImpl){
				System.out.println(pkgElement);
				continue;
			} else if (pkgElement instanceof PackageImpl){
				((PackageImpl)pkgElement).getName();
				DBTable dbTable = new DBTable(pkgElement.getName());

				dbTable.setCreatedBy(createdBy);
				dbTable.setCreatedDateTime(createdDateTime);
				dbTable.setLastModifiedBy(lastModifiedBy);
				dbTable.setLastModifiedDateTime(lastModifiedDateTime);
				dbTable.setRootTable(true);
				dbTable.setTableComments(appendComments(pkgElement.getOwnedComments()));

				dbEnvironment.addSchema("DefaultSchema", dbTable);

				readOwnedElement(dbEnvironment, dbTable, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime, pkgElement.getOwnedElements());
			}else {
				System.out.println(pkgElement.getName());
				DBTable dbTable = new DBTable(pkgElement.getName());

				dbTable.setCreatedBy(createdBy);
				dbTable.setCreatedDateTime(createdDateTime);
				dbTable.setLastModifiedBy(lastModifiedBy);
				dbTable.setLastModifiedDateTime(lastModifiedDateTime);
				dbTable.setRootTable(true);
				dbTable.setTableComments(appendComments(pkgElement.getOwnedComments()));

				dbEnvironment.addSchema("DefaultSchema", dbTable);

				readOwnedElement(dbEnvironment, dbTable, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime, pkgElement.getOwnedElements());
				// readOwnedElement passes over properties, so a class's attributes become columns
				// only here.
				if(pkgElement instanceof ClassImpl){
					readProperty(dbEnvironment, dbTable, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime, ((ClassImpl)pkgElement).getOwnedAttributes());
				}

			}

		}
	}

	private static void readOwnedElement(DBEnvironment dbEnvironment,
			DBTable dbTable, String createdBy, Calendar createdDateTime,
			String lastModifiedBy, Calendar lastModifiedDateTime,
			EList<Element> eList) {
		// Elements other than classes, data types and packages, such as properties or comments,
		// are passed over.
		for(Element element: eList){

			// The parent gets a column of the same name, typed ENTITY and pointing at the new
			// table, so containment survives as a link. The class's attributes fill its table, but
			// elements nested inside it are not walked.
			if(element instanceof ClassImpl){
				ClassImpl ci = (ClassImpl)element;

				String name = ci.getName();
				DBTable dbTable2 = new DBTable(name);

				dbTable2.setCreatedBy(createdBy);
				dbTable2.setCreatedDateTime(createdDateTime);
				dbTable2.setLastModifiedBy(lastModifiedBy);
				dbTable2.setLastModifiedDateTime(lastModifiedDateTime);
				dbTable2.setTableComments(appendComments(element.getOwnedComments()));

				dbEnvironment.addSchema("DefaultSchema", dbTable2);

				DBColumn dbColumn = new DBColumn(name);
				dbColumn.setCreatedBy(createdBy);
				dbColumn.setCreatedDatetime(createdDateTime);
				dbColumn.setLastModifiedBy(lastModifiedBy);
				dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

				dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
				dbColumn.setColumnComments(appendComments(element.getOwnedComments()));

				dbColumn.setTable(dbTable2);

				dbTable.addColumn(dbColumn);

				readProperty(dbEnvironment,dbTable2, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime, ci.getOwnedAttributes());

			}else if(element instanceof PrimitiveTypeImpl){
				// primitive types are skipped
			}else if(element instanceof DataTypeImpl){
				// This branch is reached only for non-primitive data types, because the
				// PrimitiveTypeImpl branch catches primitives first.
				DataTypeImpl dti = (DataTypeImpl)element;

				String name = dti.getName();
				DBTable dbTable2 = new DBTable(name);

				dbTable2.setTableComments(appendComments(element.getOwnedComments()));
				dbTable2.setCreatedBy(createdBy);
				dbTable2.setCreatedDateTime(createdDateTime);
				dbTable2.setLastModifiedBy(lastModifiedBy);
				dbTable2.setLastModifiedDateTime(lastModifiedDateTime);

				dbEnvironment.addSchema("DefaultSchema", dbTable2);

				DBColumn dbColumn = new DBColumn(name);
				dbColumn.setCreatedBy(createdBy);
				dbColumn.setCreatedDatetime(createdDateTime);
				dbColumn.setLastModifiedBy(lastModifiedBy);
				dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

				dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
				dbColumn.setTable(dbTable2);
				dbTable.addColumn(dbColumn);
				dbColumn.setColumnComments(appendComments(element.getOwnedComments()));


				readProperty(dbEnvironment,dbTable2, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime, dti.getOwnedAttributes());

			}else if (element instanceof PackageImpl){
				// Packages are the only nested kind walked recursively, so a chain of packages
				// maps to a chain of tables linked by entity columns.
				String name = ((PackageImpl)element).getName();
				DBTable dbTable2 = new DBTable(name);

				dbTable2.setTableComments(appendComments(element.getOwnedComments()));
				dbTable2.setCreatedBy(createdBy);
				dbTable2.setCreatedDateTime(createdDateTime);
				dbTable2.setLastModifiedBy(lastModifiedBy);
				dbTable2.setLastModifiedDateTime(lastModifiedDateTime);


				dbEnvironment.addSchema("DefaultSchema", dbTable2);

				DBColumn dbColumn = new DBColumn(name);
				dbColumn.setCreatedBy(createdBy);
				dbColumn.setCreatedDatetime(createdDateTime);
				dbColumn.setLastModifiedBy(lastModifiedBy);
				dbColumn.setLastModifiedDatetime(lastModifiedDateTime);

				dbColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
				dbColumn.setTable(dbTable2);
				dbTable.addColumn(dbColumn);

				dbColumn.setColumnComments(appendComments(element.getOwnedComments()));
				readOwnedElement(dbEnvironment, dbTable2, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime, element.getOwnedElements());
			}
		}
	}

	/**
	 * Joins the comment bodies, one per line; on Oracle the result is cut to fit 4000 bytes.
	 */
	private static String appendComments(EList<Comment> commentList) {
		// An empty list gives an empty string; every body, the last included, is followed by a
		// newline.
		StringBuilder sbu = new StringBuilder();
		for(Comment comment : commentList){
			sbu.append(comment.getBody()).append("\n");
		}

		// The limit applies only when the pool reports Oracle; other databases keep the full text.
		if(DBProperties.DatabaseType.ORACLE==ADSConnectionPool.getDatabaseType()){
			String str = sbu.toString();
			// The kept length is 3999 minus the counter's excess over the char count: a 4100-char
			// text counted as 4150 keeps 3949 chars. Math.max prevents a negative end index.
			return (ApplicationUtil.utf8LengthCounter(str)>4000) ? str.substring(0,Math.max(0,3999-(ApplicationUtil.utf8LengthCounter(str)-str.length()))) : str.toString();
		}

		return sbu.toString();
	}

	private static void readProperty(DBEnvironment dbEnvironment,
			DBTable dbTable, String createdBy, Calendar createdDateTime,
			String lastModifiedBy, Calendar lastModifiedDateTime,
			EList<Property> propList) {
		for(Property prop: propList){

			// Bounds are stored as text: a [0..*] property gives minimum "0" and maximum "-1",
			// which is the UML2 value for unlimited.
			DBColumn dbColumn = new DBColumn(prop.getName());
			dbColumn.setCreatedBy(createdBy);
			dbColumn.setCreatedDatetime(createdDateTime);
			dbColumn.setLastModifiedBy(lastModifiedBy);
			dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
			dbColumn.setDatatype(readDataType(prop));
			// A missing default is stored as an empty string rather than null.
			dbColumn.setDBDefaultValue(prop.getDefault()!=null?prop.getDefault():"");
			dbColumn.setMinimumValue(prop.getLower()+"");
			dbColumn.setMaximumValue(prop.getUpper()+"");
			dbColumn.setColumnComments(appendComments(prop.getOwnedComments()));

			dbTable.addColumn(dbColumn);
		}
	}

	/**
	 * Returns the name of a primitive property type, otherwise an empty string.
	 */
	private static String readDataType(Property prop) {
		Type type = prop.getType();
		if(type == null)return "";

		if(type instanceof PrimitiveTypeImpl){
			return type.getName();
		}
		return "";

	}
}
