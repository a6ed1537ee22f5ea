package com.ads.api.util;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.helper.RelationshipUtilHelper;

import java.util.List;

/**
 * Utility class for fetching information about Relationship definitions
 * <br/>
 * Ex: RelationshipUtil relationshipUtil = new RelationshipUtil(accessToken);
 * 
 */
public class RelationshipUtil extends BaseUtil
{
	
	/**
	 * Constructor for RelationshipUtil with default token type
	 * @param accessToken -- Authentication credentials
	 */
	public RelationshipUtil(String accessToken)
	{
		// The token is handed to BaseUtil with its default token type. Every relationship query
		// made through this instance uses this token.
		super(accessToken);
	}
	
	/**
	 * Constructor for RelationshipUtil with user provided token type
	 * @param tokenType -- Provide the token type 
	 * @param accessToken -- Authentication credentials
	 */
	public RelationshipUtil(String tokenType, String accessToken)
	{
		// The token type is passed through exactly as given, with no validation in this class.
		super(tokenType, accessToken);
	}

	/**
	 * This method returns an instance of Relationship for the given combination of sourceObjectTypeId, targetObjectTypeId, relationship title and type
	 * 
	 * @param sourceObjectTypeId BGMObjectTypeEnumeration representing source object type
	 * @param targetObjectTypeId BGMObjectTypeEnumeration representing target object type
	 * @param title Title of the relationship
	 * @param relationshipType Type of the relationship
	 * @throws Exception
	 * @return Instance of Relationship
	 */
	public Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title, APIConstants.RelationshipType relationshipType) throws Exception
	{
		// A new RelationshipUtilHelper is built on every call, so nothing is cached between
		// lookups. The object type ids are plain ints, and nothing here checks that they are
		// valid.
		return new RelationshipUtilHelper(this).getRelationship(sourceObjectTypeId, targetObjectTypeId, title, relationshipType);
	}
	
	/**
	 * This method returns an instance of Relationship for the given combination of source, target objectTypes and title
	 * 
	 * @param sourceObjectTypeId BGMObjectTypeEnumeration representing source object type
	 * @param targetObjectTypeId BGMObjectTypeEnumeration representing target object type
	 * @param title Title of the relationship
	 * @throws Exception
	 * @return Instance of Relationship
	 */
	public Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title) throws Exception
	{
		// The same lookup as above, without the relationship type filter.
		return new RelationshipUtilHelper(this).getRelationship(sourceObjectTypeId, targetObjectTypeId, title);
	}
	
	/**
	 * This method returns an array list of all relationships that can be defined between sourceObjectTypeId and targetObjectTypeId.<br/>
	 * Example: getRelationships(sourceObjectTypeId -->eMObject, targetObjectTypeId --> eMObject) returns an array list of objects representing relationships between EM objects
	 * 
	 * @param sourceObjectTypeId BGMObjectTypeEnumeration representing source object type
	 * @param targetObjectTypeId BGMObjectTypeEnumeration representing target object type
	 * @throws Exception
	 * @return Array list of instances of Relationship 
	 */
	public List<Relationship> getRelationships(int sourceObjectTypeId, int targetObjectTypeId) throws Exception
	{
		// Only the source and target object types are used as the filter; there is no title or
		// relationship type filter.
		return new RelationshipUtilHelper(this).getRelationships(sourceObjectTypeId, targetObjectTypeId);
	}
	
	/**
	 * This method returns an array list of all relationships between sourceObjectTypeId and title defined. <br/>
	 * Example: getRelationships(sourceObjectTypeId --> dataModelTable, title --> Terms) returns an array list of objects representing relationships of table and term business object
	 * 
	 * @param sourceObjectTypeId BGMObjectTypeEnumeration representing source object type
	 * @param title Title of the relationship
	 * @throws Exception
	 * @return Array List of instances of Relationship
	 */
	public List<Relationship> getRelationships(int sourceObjectTypeId, String title) throws Exception
	{
		// Filters by the source object type and the relationship title. There is no target type in
		// this overload.
		return new RelationshipUtilHelper(this).getRelationships(sourceObjectTypeId, title);
	}
	
	/**
	 * This method returns an array list of objects of relationships with specified input from sourceObjectTypeId, title and type
	 * 
	 * @param sourceObjectTypeId BGMObjectTypeEnumeration representing source object type
	 * @param title Title of the relationship
	 * @param relationshipType Type of the relationship
	 * @throws Exception
	 * @return Array List of instances of Relationship
	 */
	public List<Relationship> getRelationships(int sourceObjectTypeId, String title, APIConstants.RelationshipType relationshipType) throws Exception
	{
		// Filters by the source object type, the title and the relationship type together.
		return new RelationshipUtilHelper(this).getRelationships(sourceObjectTypeId, title, relationshipType);
	}
	
	/**
	 * This method returns an array list of all relationships that can be defined for source of type objectTypeId. <br/>
	 * Example: getRelationships(sourceObjectTypeId --> eMObject) <br/>
	 * 
	 * @param sourceObjectTypeId BGMObjectTypeEnumeration
	 * 
	 * @throws Exception
	 * @return Array List of instances of Relationship
	 */
	public List<Relationship> getRelationships(int sourceObjectTypeId) throws Exception
	{
		// The broadest filter that takes an object type: the source object type only.
		return new RelationshipUtilHelper(this).getRelationships(sourceObjectTypeId);
	}
	
	/**
	 * This method returns an array list of relationships for the specified input of type and title <br/>
	 * Example: getRelationships(type --> CHILD, title --> Terms) returns array list of objects representing relationships of all business objects with term objects.
	 * 
	 * @param type Type of the relationship
	 * @param title Title of the relationship
	 * 
	 * @throws Exception
	 * @return Array list of instances of Relationship
	 */
	public List<Relationship> getRelationships(APIConstants.RelationshipType type, String title) throws Exception
	{
		// Filters by relationship type and title, without any object type.
		return new RelationshipUtilHelper(this).getRelationships(type, title);
	}
	
	/**
	 * This method returns an array list of relationships for the specified input of type <br/>
	 * Example: getRelationships(RelationshipType.CHILD) returns array list of objects representing relationships of all parent business objects
	 * 
	 * @param type Type of the relationship
	 * 
	 * @throws Exception
	 * @return Array list of instances of Relationship
	 */
	public List<Relationship> getRelationships(APIConstants.RelationshipType type) throws Exception
	{
		// Filters by relationship type alone.
		return new RelationshipUtilHelper(this).getRelationships(type);
	}
	
	/**
	 * This method returns an array list of all relationships defined in the configuration
	 * @throws Exception
	 * @return Array list of instances of Relationship
	 */
	public List<Relationship> getRelationships() throws Exception
	{
		// No filter at all: every relationship defined in the configuration.
		return new RelationshipUtilHelper(this).getRelationships();
	}
	
	/**
	 * This method returns an instance of Relationship for the given combination of source, target objectTypes, title and type
	 * 
	 * @param sourceObjectTypeId BGMObjectTypeEnumeration representing source object type
	 * @param targetObjectTypeId BGMObjectTypeEnumeration representing target object type
	 * @param title Title of the relationship
	 * @param relationshipType Type of the relationship
	 * @param outputFormat supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getRelationshipAs(int sourceObjectTypeId, int targetObjectTypeId, String title, String relationshipType, String outputFormat)
	{
		// The relationship type is taken as a String here, while the typed getRelationship takes
		// the enum. This variant declares no checked exception.
		return new RelationshipUtilHelper(this).getRelationshipAs(sourceObjectTypeId, targetObjectTypeId, title, relationshipType, outputFormat);
	}
	
	/**
	 * This method returns and array list of instances of all relationships defined in the configuration
	 * @param outputFormat supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getRelationshipsAs(String outputFormat)
	{
		// Only the output format is given, so this returns every relationship defined in the
		// configuration.
		return new RelationshipUtilHelper(this).getRelationshipsAs(outputFormat);
	}
}
