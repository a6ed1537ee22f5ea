package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.helper.MappingManagerUtilHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * A MappingManagerUtil instance is used to get valid token for authentication purpose.  A valid token is sufficient to access the DOORS server.
 * </p>
 <p>
 * <b>Hence, creating an instance of MappingManagerUtil requires a valid token </b>.<br><br>
 * </p>
 * <p>
 * This utility provides APIs to invoke MappingManager related functionality. For example:<br><br>
 * <tt>
 * 		 createProject,<br> 
 * 		 createSubject,<br>
 * 		 createMapping,<br>
 * 		 getProject,<br>
 * 		 getProjectDocuments, <br>         	              
                           
		 getProjects, <br>                                                                                                                                    
		 getMappingId,<br>
		 getMappingDocuments, <br>   
		 getMappingsInProject,<br> 
		 getMappingsInSubject, <br>
		 getMapping, <br>    
		
		 getSubject, <br>
		 getSubjects, <br>
		 getSubjectId, <br>
				
		 updateProject, <br>
		 updateMapping, <br>
		 updateSubject, <br>
		 deleteProject, <br>
		 deleteMapping, <br>
		 deleteSubject, <br>
		 versionMapping, <br> 
		 baselineProject,<br>  
		
		 addMappingSpecifications, <br> 
		 getMappingSpecifications, <br> 
		 deleteMappingSpecifications <br>
		 
		</tt>
 		<br>
</p>
 <p>
 All these APIs returns a proper status which determines the success/failure staus of the call.
 APIs which return MMEntity, or list of MM Entities, return those entities with necessary properties/attributes/hyperlinks.
 </p>
 *
 */

public class MappingManagerUtil extends BaseUtil
{
	/**
	 * Create an instance of MappingManagerUtil by providing DOORS token.
	 * 
	 * @param token DOORS token
	 */
	public MappingManagerUtil( String token )
	{
		// The token with no type is handed to BaseUtil unchanged. Every helper below is built with
		// this instance, so all calls made through this object use this token.
		super(token);			
	}
	
	/**
	 * Create an instance of MappingManagerUtil by providing type of token and DOORS token.
	 * 
	 * @param tokenType type of token One of Basic or Bearer
	 * @param token DOORS token
	 */
	public MappingManagerUtil(String tokenType,String token)
	{
		// tokenType is documented as Basic or Bearer and is passed to BaseUtil without checking.
		// Any other value reaches BaseUtil as it stands.
		super(tokenType, token);			
	}
	
	
	/**
	 * Create a project.<br><br>
	 * 
	 * @param project project object
	 * @return status
	 */	
	
	public RequestStatus createProject( Project project )
	{
		// Each public method builds a fresh MappingManagerUtilHelper around this instance. No
		// helper state is kept between calls, so calls on one MappingManagerUtil do not share
		// helper fields, and the only shared state is what BaseUtil holds.
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		return mmUtilHelper.createProject(project);
	}
	
	/**
	 * Gets a list of projects.<br><br>
	 * 
	 * @return list of projects
	 * @throws Exception {@link DaoException}
	 */
	
	public List<Project> getProjects( ) throws Exception
	{
		// A helper is created per call, so the project list is fetched again each time; nothing
		// here caches it.
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		return mmUtilHelper.getProjects();
	}
	
	/**
	 * Gets a project instance.<br><br>
	 * @param projectName name of the project
	 * @return project.
	 * @throws Exception {@link DaoException}
	 */
	public Project getProject( String projectName ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// Projects can be looked up by name or by int id. The overload is chosen at compile time
		// from the argument type.
		return mmUtilHelper.getProject(projectName);
	}

	
	/**
	 * Gets a project instance.<br><br>
	 * 
	 * @param projectId id of project
	 * @return project
	 * @throws Exception {@link DaoException}
	 */
	public Project getProject( int projectId ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		return mmUtilHelper.getProject(projectId);
	}
	
	
	/**
	 * Gets the id of the project which matches the name.<br><br>  
	 * 
	 * @param projectName name of project
	 * @return id of project
	 * @throws Exception {@link DaoException}
	 */
	
	public int getProjectId( String projectName ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The name-to-id lookup is done entirely by the helper. This method adds no handling for a
		// missing or duplicate name.
		return mmUtilHelper.getProjectId(projectName);
	}
	
	/**
	 * Gets specified project files.<br><br>
	 * 
	 * @param projectId id of project whose files are to be retrieved
	 * @return project files
	 * @throws Exception {@link DaoException}
	 */
	
	public ArrayList <Document> getProjectDocuments( int projectId ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The return type is a concrete ArrayList, unlike getProjects, which returns a List.
		// Callers may depend on ArrayList.
		return mmUtilHelper.getProjectDocuments(projectId);
	}
	
	
	/**
	 * Updates specified properties of a project.<br><br>
	 * 
	 * @param project project object
	 * @return status
	 */
	
	public RequestStatus updateProject( Project project )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The project object is forwarded as given. Which properties get updated depends on what
		// the helper reads from it.
		return mmUtilHelper.updateProject(project);
	}
	
	/**  
	 * Deletes a project.<br><br>
	 * 
	 * @param projectId id of project to be deleted
	 * @return status
	 */
	
	public RequestStatus deleteProject( int projectId  )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// Failures are reported through the returned RequestStatus, not through an exception,
		// because this method declares none.
		return mmUtilHelper.deleteProject(projectId);	
	}
	
	/**  
	 * Creates a map under specified parent.<br><br>
	 * 
	 * @param map mapping object
	 * @return status
	 */
	
	public RequestStatus createMapping( Mapping map )
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // This single-argument form takes no cascade flag. createMapping(Mapping, boolean) lets
		 // the caller decide whether child specifications are created too.
		 return mmUtilHelper.createMapping(map);
	}

	 /**  
	 * Creates list of maps under any parent.<br><br>
	 * 
	 * @param maps list of {@link Mapping}
	 * @param cascade specifies if child map specifications are also to be created 
	 * @return status of mappings
	 */
	
	public RequestStatus createMappings( List <Mapping> maps, boolean cascade )
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The whole list and the one cascade flag go to the helper in one call. The flag applies
		 // to every mapping in the list.
		 return mmUtilHelper.createMappings(maps, cascade);
	}
	
	 /**  
	 * Creates a map. <br><br>
	 * 
	 * @param map mapping object
	 * @param cascade specifies if child map specifications are also to be created
	 * @return Request status
	 */
	
	public RequestStatus createMapping( Mapping map, boolean cascade )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// cascade is forwarded unchanged. When it is true, the helper is asked to create the child
		// map specifications as well.
		return mmUtilHelper.createMapping(map, cascade);
	}

	 /**  
	 * Gets all maps directly under any parent (subject or project).<br><br>
	 * 
	 * @param parentId id of parent under which maps are to be searched
	 * @param nodeType type of parent {@link Node.NodeType}
	 * @return array list of {@link Mapping}
	 * @throws Exception {@link DaoException}
	 */
	public ArrayList <Mapping> getMappings( int parentId, Node.NodeType nodeType ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// Only maps directly under the parent are requested. nodeType tells the helper whether
		// parentId names a subject or a project.
		return mmUtilHelper.getMappings(parentId, nodeType);
	}
	
	/**  
	 * Gets details of specified map along with specifications and/or files depending on flags.<br><br>
	 * 
	 * @param mapId id of map to be searched
	 * @param fillSpecifications specifies if specifications also need to be searched
	 * @param fillDocuments specifies if documents also need to be fetched
	 * @return 	{@link Mapping}
	 * @throws Exception {@link DaoException}
	 */
	
	public Mapping getMapping( int mapId, boolean fillSpecifications, boolean fillDocuments ) throws Exception
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The two flags are independent, so specifications and documents can each be fetched or
		 // skipped.
		 return mmUtilHelper.getMapping(mapId, fillSpecifications, fillDocuments);
	}
	
	/**  
	 * Gets specified Mapping with specifications if asked.<br><br>
	 * 
	 * @param mapId id of map to be searched
	 * @param fillSpecifications specifies if mapping specifications also need to be searched
	 * @return {@link Mapping}
	 * @throws Exception {@link DaoException}
	 */
		 
	public Mapping getMapping( int mapId, boolean fillSpecifications ) throws Exception
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // This form omits the documents flag and relies on the helper's own two-argument
		 // overload.
		 return mmUtilHelper.getMapping(mapId, fillSpecifications);
	}
		 
	 /**  
	 * Gets specified Mapping.<br><br>
	 * 
	 * @param mapId map id
	 * @return {@link Mapping}
	 * @throws Exception {@link DaoException}
	 */

	public Mapping getMapping( int mapId ) throws Exception
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The helper's one-argument getMapping is used, with no fill flags passed from here.
		 return mmUtilHelper.getMapping(mapId);
	}
	
	 /**  
	 * Retrieves specified Mapping who's name and parent is specified.<br><br>
	 * 
	 * @param parentId id of parent to which mapping belongs
	 * @param parentType type of parent {@link Node.NodeType}
	 * @param name name of map to be searched
	 * @return {@link Mapping}
	 * @throws Exception {@link DaoException}
	 */
	
	public Mapping getMapping( int parentId, Node.NodeType parentType, String name ) throws Exception
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The parent id and type must match, since the same int means different nodes under a
		 // project and under a subject.
		 return mmUtilHelper.getMapping(parentId, parentType, name);
	}
	
	
	 /**  
	 * Gets id of map who's name and parent is specified.<br><br>  
	 * 
	 * @param parentId id of parent to which map belongs
	 * @param mapName name of map
	 * @param parentType type of parent {@link Node.NodeType}
	 * @return mapId map id
	 * @throws Exception {@link DaoException}
	 */
	public int getMappingId( int parentId, String mapName, Node.NodeType parentType ) throws Exception
	{ 
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The argument order is parent id, name, type, the same as this method's own order, so no
		 // reordering happens on this typed path.
		 return mmUtilHelper.getMappingId(parentId, mapName, parentType);
	}
	
	
	 /**  
	 * Gets id of map which belongs to specified project.<br><br>  
	 * 
	 * @param projectName project name to which map belongs
	 * @param mapName name of map
	 * @return mapId map id
	 * @throws Exception {@link DaoException}
	 */
	
	
	public int getMappingId( String projectName, String mapName ) throws Exception
	{ 
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The project name is resolved by the helper, not here.
		return mmUtilHelper.getMappingId(projectName, mapName);
	}
	
	 /**  
	 * Gets documents of specified map.<br><br>  
	 * 
	 * @param mapId map id whose files are to be searched
	 * @return {@link Document} list of documents
	 * @throws Exception {@link DaoException}
	 */
	
	public ArrayList <Document> getMappingDocuments( int mapId ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The result is an ArrayList of Document for the given map id.
		return mmUtilHelper.getMappingDocuments(mapId);
	}

 	
	 /**  
	 * Gets all maps which belong to a project.<br><br> 
	 * 
	 * @param  projectName project name to which maps belongs
	 * @param fillSpecs specifies if map specifications are to be searched
	 * @param fillDocuments specifies if documents are also to be fetched.
	 * @return ArrayList of {@link Mapping}
	 * @throws Exception {@link DaoException}
	 */
	
    public ArrayList <Mapping> getMappingsInProject( String projectName, boolean fillSpecs, boolean fillDocuments  ) throws Exception
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The name-based and id-based overloads forward the same two flags, so both return
		 // mappings filled the same way.
		 return mmUtilHelper.getMappingsInProject(projectName, fillSpecs, fillDocuments);
	}
	
    
	 /**  
	 * Gets all maps which belong to a project.<br><br> 
	 * 
	 * @param projectId project id to which maps belongs
	 * @param fillSpecs specifies if map specifications should also be fetched
	 * @param fillDocuments specifies if documents should also be fetched.
	 * @return ArrayList of {@link Mapping}
	 * @throws Exception {@link DaoException}
	 */
	
	
    public ArrayList <Mapping> getMappingsInProject( int projectId, boolean fillSpecs, boolean fillDocuments ) throws Exception
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // This is the id form of the project-wide search. The flags have the same meaning as in
		 // the name form.
		 return mmUtilHelper.getMappingsInProject(projectId, fillSpecs, fillDocuments);
	}
    
	 /**  
		 * Gets all maps which belong to a subject.<br><br>
		 * 
		 * @param subjectPath subject path to which maps belongs
		 * @param fillSpecs specifies if map specifications should also be fetched
		 * @param fillDocuments specifies if documents should also be fetched.
		 * @return ArrayList of Map
		 * @throws Exception {@link DaoException}
		 */
		

      public ArrayList <Mapping> getMappingsInSubject( String subjectPath, boolean fillSpecs, boolean fillDocuments  ) throws Exception
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // Maps are looked up by a subject path string. How that path is parsed is up to the
		 // helper.
		 return mmUtilHelper.getMappingsInSubject(subjectPath, fillSpecs, fillDocuments);
	}
      
	 /**  
	 * Gets all maps which belong to a subject.<br><br>
	 * 
	 * @param subjectId subject id to which maps belongs
	 * @param fillSpecs	specifies if map specifications should also be fetched
	 * @param fillDocuments specifies if documents should also be fetched.
	 * @return	ArrayList of Map
	 * @throws Exception {@link DaoException}
	 */
	 
      public ArrayList <Mapping> getMappingsInSubject( int subjectId, boolean fillSpecs, boolean fillDocuments  ) throws Exception
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // This is the id form of the subject-wide search.
		 return mmUtilHelper.getMappingsInSubject(subjectId, fillSpecs, fillDocuments);
	}
      
	  
	 /**  
	 * Updates properties of specified map.<br><br>
	 * 
	 * @param map	map object
	 * @return status 
	 */

	public RequestStatus updateMapping( Mapping map )
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The map object is forwarded unchanged. The update status comes back in RequestStatus.
		 return mmUtilHelper.updateMapping(map);
	}
	
	 /**  
	 * Deletes a map.<br><br>
	 * 
	 * @param mapId map id to be deleted
	 * @return status
	 */
	
	public RequestStatus deleteMapping( int mapId )
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // This single-argument delete passes no version mode. The overloads below take a
		 // VersionMode and a version number to target a specific version.
		 return mmUtilHelper.deleteMapping(mapId);
	}
	
	 /**  
	 * Adds specifications to  a map.<br><br>  
	 * 
	 * @param mapId map id to which specifications are to be added
	 * @param mappingSpecification 	mapping specifications to be added
	 * @return status 
	 */
     
	public RequestStatus addMappingSpecifications( int mapId, ArrayList <MappingSpecificationRow> mappingSpecification )
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The whole ArrayList is added in one helper call against the one map id.
		 return mmUtilHelper.addMappingSpecifications(mapId, mappingSpecification);
	}
	
	 /**  
	 * Adds a mapping specification to specified map.<br><br>
	 * 
	 * @param mapId id of map
	 * @param mappingSpecificationRow mapping specification row to be added
	 * @return status
	 */
	
	public RequestStatus addMappingSpecification( int mapId, MappingSpecificationRow mappingSpecificationRow )
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // One row is added. The batch form is addMappingSpecifications.
		 return mmUtilHelper.addMappingSpecification(mapId, mappingSpecificationRow);
	}
	
	 /**  
	 * Gets the specifications of a mapping.<br><br>
	 * 
	 * @param mapId map whose specifications are to be searched
	 * @return ArrayList of {@link MappingSpecificationRow mapping specification rows}
	 * @throws Exception {@link DaoException}
	 */
	
	public ArrayList <MappingSpecificationRow> getMappingSpecifications( int mapId ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// All specification rows of the map are returned as an ArrayList.
		return mmUtilHelper.getMappingSpecifications(mapId);
	}
	
	
	 /**  
	 * Deletes specified mapping specifications.<br><br> 
	 * 
	 * @param mapId id of map whose specifications are to be deleted
	 * @return status
	 */
	
	public RequestStatus deleteMappingSpecifications( int mapId )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The int argument is a map id, so every specification of that map is targeted. The
		// overload taking a List of Integer instead takes sequence ids.
		return mmUtilHelper.deleteMappingSpecifications(mapId);
	}

	
	 /**  
	 * Deletes a row from mapping specification.<br><br>  
	 * 
	 * @param mappingSequenceId sequence id
	 * @return status
	 */
	
	public RequestStatus deleteMappingSpecification( int mappingSequenceId )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The int argument here is a mapping sequence id, not a map id, even though the type
		// matches deleteMappingSpecifications(int). Passing the wrong kind of id still compiles.
		return mmUtilHelper.deleteMappingSpecification(mappingSequenceId);
	}
	
	 /**  
	 * Creates a subject instance under a particular project.<br><br>
	 * 
	 * @param subject subject object 
	 * @return status 
	 */
	
	public RequestStatus createSubject( Subject subject )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The subject object carries its own project and parent. Overloads below take those ids
		// directly.
		return mmUtilHelper.createSubject(subject);
	}

	
	 /**  
	 * Gets Subjects which belong to a project.<br><br>  
	 * 
	 * @param projectName project name
	 * @return array list of subjects
	 * @throws Exception {@link DaoException}
	 */
	
	public List<Subject> getSubjects( String projectName ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// Subjects are listed by project name. The id form follows.
		return mmUtilHelper.getSubjects(projectName);
	}
	
	 /**  
	 * Gets Subjects which belong to a project.<br><br>
	 * 
	 * @param projectId id of project to which subjects belongs to
	 * @return array list of subjects
	 * @throws Exception {@link DaoException}
	 */
	

	public List<Subject> getSubjects( int projectId ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// Subjects are listed by project id.
		return mmUtilHelper.getSubjects(projectId);
	}
	
	 /**  
	 * Gets the subject by id.<br><br>
	 * 
	 * @param subjectId id of subject
	 * @return subject instance 
	 * @throws Exception {@link DaoException}
	 */

	
	public Subject getSubject( int subjectId ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The subject is fetched by its own id, with no project needed.
		return mmUtilHelper.getSubject(subjectId);
	}
	
	 /**  
	 * Gets the subject which belongs to the project.<br><br>
	 * 
	 * @param projecId project id to which subject is expected to belong
	 * @param parentId	parent id under which subject to be searched
	 * @param subjectName subject name to be searched
	 * @return	subject instance
	 * @throws Exception {@link DaoException}
	 */

	public Subject getSubject( int projecId, int parentId, String subjectName ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// Both a project id and a parent id are passed. The parent may be a subject nested inside
		// the project.
		return mmUtilHelper.getSubject(projecId, parentId, subjectName);
	}

	
	 /**  
	 * Gets the subject id of a subject which belong to a project and matches specified name.<br><br>
	 * 
	 *  @param projectName project name related to subject
	 *  @param subjectName	subject name
	 *  @return subject-id
	 *  @throws Exception {@link DaoException}
	 */

	public int getSubjectId( String projectName, String subjectName ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The project-name form of the subject id lookup.
		return mmUtilHelper.getSubjectId(projectName, subjectName);
	}
	
	 /**  
	 * Gets the subject id of a subject which belong to a parent and matches specified name.<br><br>
	 * 
	 *  @param parentId parent id 
	 *  @param NodeType parent type (one of project or Subject)
	 *  @param subjectName	subject name
	 *  @return subject id
	 *  @throws Exception {@link DaoException}
	 */
	
	public int getSubjectId( int parentId, Node.NodeType NodeType, String subjectName ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The parameter named NodeType shadows the nested type's simple name inside this method.
		// It is forwarded in the order parent, type, name.
		return mmUtilHelper.getSubjectId(parentId, NodeType, subjectName);
	}
	
	 /**  
	 * Updates the properties of subject.<br><br>  
	 * 
	 * @param subject subject instance
	 * @return request status
	 */
	
	public RequestStatus updateSubject( Subject subject )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The subject object is forwarded unchanged for the update.
		return mmUtilHelper.updateSubject(subject);
	}
	
	 /**  
	 * Deletes specified subject.<br><br> 
	 * 
	 * @param subjectId id of subject to be deleted
	 * @return status
	 */
	
	public RequestStatus deleteSubject( int subjectId )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// Failures come back in the RequestStatus, not as an exception.
		return mmUtilHelper.deleteSubject(subjectId);
	}
	
	 
	 /**  
	 * Creates a Version of a Map.<br><br> 
	 * 
	 * @param map mapping object	
	 * @return request status
	 */
	
	public RequestStatus versionMapping( Mapping map )
	{
		 MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		 // The whole Mapping object is passed. The helper decides which of its fields identify the
		 // map being versioned.
		 return mmUtilHelper.versionMapping(map);
	}
	
	
	 /**  
	 * BaseLining a project.<br><br>
	 * 
	 * @param projectId	project id
	 * @param baselineName baseline-name
	 * @param changeDescription change description
	 * @return request status
	 */
	
	public RequestStatus baselineProject( int projectId,String baselineName, String changeDescription )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// The baseline name and change description are forwarded unchanged with the project id.
		return mmUtilHelper.baselineProject(projectId, baselineName, changeDescription);
	}

	
	/* "As" variants return the result as a string in the output format
	   requested through ret.
	*/
	
	public String createProjectAs(String ProjectJsonObj, String ret)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);
		// "As" methods take JSON strings in place of bean objects and forward ret, which picks the
		// output format of the returned string.
		return mmUtilHelper.createProject(ProjectJsonObj, ret);
	}

    public String getProjectAs (int projectId, String ret)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// This is the string-returning counterpart of getProject(int).
		return mmUtilHelper.getProject (projectId, ret);
	}
	
	public String getProjectAs (String projectName, String ret)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The project name form, returning a formatted string.
		return mmUtilHelper.getProject (projectName, ret);
	}
	

	public String getProjectIdAs (String projectName, String ret)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The id is returned as a string in the format chosen by ret, not as an int.
		return mmUtilHelper.getProjectId (projectName, ret);
	}
	
	public String getProjectsAs ( String ret)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// ret is the only argument. This is the counterpart of getProjects().
		return mmUtilHelper.getProjects (ret);
	}

	public String getProjectDocumentsAs (int projectId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Project documents are returned as a string in the format chosen by ret.
		return mmUtilHelper.getProjectDocuments(projectId, ret);
	}	

	public String updateProjectAs ( String projectJsonObj, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The project update is passed as a JSON string.
		return mmUtilHelper.updateProject(projectJsonObj,ret);
	}	
	
	public String deleteProjectAs ( int projectId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The deletion status is rendered as a string per ret.
		return mmUtilHelper.deleteProject(projectId, ret);
	}	
	
	public String createSubjectAs ( String subjectJsonObj, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The subject is passed as a JSON string.
		return mmUtilHelper.createSubject(subjectJsonObj, ret);
	}
	
	public String getSubjectAs ( int projectId, int parentId, String subjectName, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Arguments keep the order project id, parent id, name, matching the typed getSubject.
		return mmUtilHelper.getSubject(projectId,parentId, subjectName, ret);
	}
	
	public String getSubjectAs ( int subjectId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The subject is looked up by id, returning a string.
		return mmUtilHelper.getSubject(subjectId, ret);
	}
	
	public String getSubjectsAs ( String projectName, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Subjects are listed by project name as a string.
		return mmUtilHelper.getSubjects(projectName, ret);
	}
	
	
	public String getSubjectIdAs ( int parentId, String nodeType, String subjecName, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The helper takes the subject name before the node type, which is the reverse of this
		// method's parameter order. Keep this swap if either signature changes; both are Strings,
		// so the compiler will not catch a mix-up.
		return mmUtilHelper.getSubjectId(parentId, subjecName,nodeType, ret);
	}
	
	
	public String getSubjectIdAs ( String projectName, String subjectName, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// No reordering here; the project name and subject name pass straight through.
		return mmUtilHelper.getSubjectId(projectName, subjectName, ret);
	}
	
	
	public String getSubjectsAs ( int projectId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Subjects are listed by project id as a string.
		return mmUtilHelper.getSubjects(projectId, ret);
	}
	
	public String updateSubjectAs ( String subjectJsonObj, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The subject update is passed as a JSON string.
		return mmUtilHelper.updateSubject(subjectJsonObj, ret);
	}

	public String deleteSubjectAs ( int subjectId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The subject is deleted by id, returning the status as a string.
		return mmUtilHelper.deleteSubject( subjectId, ret);
	}

	public String createMappingAs ( String mappingJsonObj, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The mapping is passed as a JSON string, with no cascade flag.
		return mmUtilHelper.createMapping(mappingJsonObj, ret);
	}
	
	public String createMappingAs ( String  mappingJsonObj, boolean cascade, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// cascade is forwarded between the JSON and ret, matching the helper's order.
		return mmUtilHelper.createMapping (mappingJsonObj, cascade, ret );
	}
	
	public String getMappingAs ( int mapId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The map is fetched by id with no fill flags.
		return mmUtilHelper.getMapping (mapId, ret );
	}
	
	public String getMappingAs ( int mapId, boolean fillSpecs, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Specifications are included when fillSpecs is true.
		return mmUtilHelper.getMapping (mapId,fillSpecs, ret );
	}
	
	public String getMappingAs ( int mapId, boolean fillSpecs, boolean fillDocument, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Both fill flags are forwarded in the order specs, then document.
		return mmUtilHelper.getMapping (mapId,fillSpecs,fillDocument, ret );
	}
	
	public String getMappingsInSubjectAs ( String subjectName, boolean fillSpecs, boolean fillDocument, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The parameter is named subjectName but is forwarded in the slot that the typed API calls
		// subjectPath.
		return mmUtilHelper.getMappingsInSubject(subjectName,fillSpecs,fillDocument, ret );
	}
	
	public String getMappingsInSubjectAs ( int subjectId, boolean fillSpecs, boolean fillDocument, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The subject id form, returning a string.
		return mmUtilHelper.getMappingsInSubject(subjectId,fillSpecs,fillDocument, ret );
	}
	
	public String getMappingsInProjectAs ( int projectId, boolean fillSpecs, boolean fillDocument, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The project id form, returning a string.
		return mmUtilHelper.getMappingsInProject(projectId,fillSpecs,fillDocument, ret );
	}
	
	public String getMappingsInProjectAs ( String projectName, boolean fillSpecs, boolean fillDocument, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The project name form, returning a string.
		return mmUtilHelper.getMappingsInProject(projectName,fillSpecs,fillDocument, ret );
	}
	
	public String getMappingIdAs ( int parentId, String nodeType, String mappingName, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// As in getSubjectIdAs, the helper expects the mapping name before the node type, while
		// this method's public order is id, type, name. Both arguments are Strings, so a wrong
		// order compiles and only fails at run time.
		return mmUtilHelper.getMappingId ( parentId, mappingName, nodeType, ret);
	}
	
	public String getMappingAs ( int parentId, String nodeType, String mappingName, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The name and type are swapped here as well. This overload differs from getMappingIdAs
		// only by the helper method it calls, so keep the two in step when the helper signature
		// changes.
		return mmUtilHelper.getMapping ( parentId, mappingName, nodeType, ret);
	}
	
	public String getMappingDocumentsAs ( int mappingId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Mapping documents are returned by mapping id as a string.
		return mmUtilHelper.getMappingDocuments ( mappingId, ret);
	}
	
	public String getMappingIdAs ( String projectName, String mappingName, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Project name and mapping name pass through in order.
		return mmUtilHelper.getMappingId ( projectName, mappingName, ret);
	}
	
	public String getMappingsAs ( int parentId, String nodeType, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// nodeType is a String here rather than Node.NodeType; the helper interprets it.
		return mmUtilHelper.getMappings ( parentId, nodeType, ret);
	}

	public String updateMappingAs ( String mappingJsonObj, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The mapping update is passed as a JSON string.
		return mmUtilHelper.updateMapping ( mappingJsonObj, ret);
	}
	
	public String deleteMappingAs ( int mapId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Deletes by map id with no version arguments.
		return mmUtilHelper.deleteMapping ( mapId, ret);
	}
	
	public String addMappingSpecificationsAs ( int mapId, String mappingRowsJsonArray, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The plural public method sends its JSON array to the helper's singular
		// addMappingSpecification. The single-row variant below goes to addMappingSpecificationRow
		// instead. Keep these targets distinct, because each one parses a different JSON shape (an
		// array here, an object there).
		return mmUtilHelper.addMappingSpecification( mapId, mappingRowsJsonArray, ret);
	}
	
	public String addMappingSpecificationAs ( int mapId, String mappingRowJsonObj, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// A single JSON object goes to addMappingSpecificationRow, not to addMappingSpecification.
		// Passing it to the array-taking method would mismatch the shape the helper parses.
		return mmUtilHelper.addMappingSpecificationRow( mapId, mappingRowJsonObj, ret);
	}
	
	public String getMappingSpecificationsAs ( int mapId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Specifications of one map are returned as a string.
		return mmUtilHelper.getMappingSpecifications( mapId, ret);
	}

	public String deleteMappingSpecificationsAs ( int mapId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The plural public name routes to the helper's singular deleteMappingSpecification with a
		// map id. This drops every specification of that map, mirroring
		// deleteMappingSpecifications(int) on the typed side, and unlike
		// deleteMappingSpecificationAs, which removes one row by its own id.
		return mmUtilHelper.deleteMappingSpecification( mapId, ret);
	}
	
	public String deleteMappingSpecificationAs ( int specificationId, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The argument is a specification (row) id, not a map id. The helper's Row method removes
		// only that one row.
		return mmUtilHelper.deleteMappingSpecificationRow( specificationId, ret);
	}
	
	public String baselineProjectAs (int projectId, String baselineName, String description, String ret)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The baseline arguments are forwarded in their declared order.
		return mmUtilHelper.baselineProject(projectId,baselineName,description,ret);
	}
	
	public String versionMappingAs (String mappingJsonObj, String ret)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The mapping to version is passed as a JSON string.
		return mmUtilHelper.versionMapping(mappingJsonObj,ret);
	}
	
	/**
	 * Gets the list of projects.<br><br>
	 * @param depth depth that specifies till what extent search needs to be performed.
	 * @return list of projects.
	 * @throws Exception {@link DaoException}
	 */
	public List<Project> getProjects (Node.Depth depth ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// depth limits how far below each project the helper searches.
		return mmUtilHelper.getProjects(depth);
	}	
	
	/**
	 * Uploads a mapping input file for a given map Id. <br><br>
	 * @param mapId mapId for which mapping specification needs to be imported.
	 * @param mappingImportHelper mapping import helper object to be imported.
	 * @return request status
	 */
	public RequestStatus uploadMapping (int mapId, MappingImportHelper mappingImportHelper )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The import is tied to one map id. The other overload resolves the target from an id and
		// node type.
		return mmUtilHelper.uploadMapping(mapId, mappingImportHelper);
	}
	
	/**
	 * Uploads a mapping input file.<br><br>
	 * @param id id of the object for which mapping specification is to be imported. 
	 * @param nodeType type of node.
	 * @param mappingImportHelper mapping import helper object.
	 * @return request status
	 */
	public RequestStatus uploadMapping (int id, Node.NodeType nodeType, MappingImportHelper mappingImportHelper )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// id and nodeType together identify the import target.
		return mmUtilHelper.uploadMapping(id, nodeType, mappingImportHelper);
	}
	
	/**
	 * Exports all Mappings for a value of a Select Criteria to an excel file.<br><br>
	 * @param id Id which is jointly specified with nodeType.
	 * @param nodeType Type of node for identifying the id value.
	 * @param selectionCriteria Select Criteria.
	 * @param exportOption Export Option.
	 * @param includePseudoCode parameter specifies if pseudocode is to be included or not.
	 * @param visibleColumns parameter specifies if hidden columns are to be included or not.
	 * @return request status
	 */
	public RequestStatus exportAll ( int id, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria, APIConstants.ExportOption exportOption, boolean includePseudoCode, boolean visibleColumns)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The six arguments are forwarded in their declared order. The two booleans are adjacent,
		// so swapping them would still compile.
		return mmUtilHelper.exportAll(id, nodeType,selectionCriteria, exportOption, includePseudoCode, visibleColumns);
	}
	
	/**
	 * Exports specifications of a mapping to an excel file specified by map Id. <br><br>
	 * @param mapId map Id of the mapping to which specifications belong.
	 * @param visibleColumns specifies if hidden columns should be included or not.
	 * @param includePseudocode specifies if pseudocode is to be included or not.
	 * @return request status
	 */
	public RequestStatus exportMappingToExcel( int mapId, boolean visibleColumns, boolean includePseudocode )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Note the order: visibleColumns comes before includePseudocode, which is the reverse of
		// exportAll. Both are booleans, so the compiler cannot catch a swap.
		return mmUtilHelper.exportMappingToExcel(mapId, visibleColumns,includePseudocode);
	}
	
	/**
	 * Exports specifications of a mapping to an excel file.<br><br>
	 * @param id Id which jointly specified with nodeType.
	 * @param nodeType Type of node for identifying the id value.
	 * @param mapName mapping name.
	 * @param visibleColumns specifies if hidden columns are to be included or not.
	 * @param includePseudocode specifies if pseudocode should be included or not.
	 * @return request status
	 */
	public RequestStatus exportMappingToExcel ( int id, Node.NodeType nodeType,  String mapName, boolean visibleColumns, boolean includePseudocode )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The boolean order matches the by-id form: visibleColumns, then includePseudocode.
		return mmUtilHelper.exportMappingToExcel ( id, nodeType, mapName, visibleColumns,includePseudocode);
	}
	
	/**
	 * Exports a mapping into XML.<br><br>
	 * @param id Id jointly specified with nodeType. 
	 * @param nodeType Type of node for identifying the id.
	 * @param selectionCriteria selection criteria for identifying the id.
	 * @return request status
	 */
	public RequestStatus exportMappingXml( int id, Node.NodeType nodeType,  APIConstants.SelectionCriteria selectionCriteria )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The selection criteria pick what is exported under the given node.
		return mmUtilHelper.exportMappingXml(id, nodeType, selectionCriteria);
	}
	
	/**
	 * Gets a mapping by parent, name and version.<br><br>
	 * @param id Id jointly specified with nodeType.
	 * @param nodeType Type of node for identifying the id.
	 * @param mapName Name of the mapping.
	 * @param versionNo version number.
	 * @return mapping object.
	 * @throws Exception {@link DaoException}
	 */
	public Mapping getMapping( int id, Node.NodeType nodeType, String mapName, float versionNo ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// versionNo is a float, so versions are matched by the helper using that float value.
		return mmUtilHelper.getMapping(id, nodeType,mapName, versionNo );
	}
	
	/**
	 * Gets the maps for the specified map Ids.<br><br>
	 * @param mapIds list of map Ids
	 * @param fillSpecs specifies if a mapping's specifications is to be included or not.
	 * @param fillDocuments specifies if a mappings documents is to be included or not.
	 * @return list of mappings.
	 * @throws Exception {@link DaoException}
	 */
	public ArrayList<Mapping> getMappings( List<Integer> mapIds, boolean fillSpecs, boolean fillDocuments ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);			
		// Several maps are fetched in one call by their ids. The fill flags apply to all of them.
		return mmUtilHelper.getMappings(mapIds, fillSpecs, fillDocuments);
	}
	
	/**
	 * Clones a mapping from one parent to another.<br><br>
	 * @param mapId Map Id which is to be cloned.
	 * @param newVersion specifies whether a new version is to be created.
	 * @param newMapName new mapping name.
	 * @param nodeId target parent Id.
	 * @param nodeType target parent type.
	 * @return request status
	 */
	public RequestStatus cloneMapping( int mapId, boolean newVersion, String newMapName, int nodeId, Node.NodeType nodeType )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// nodeId and nodeType give the target parent. newVersion and newMapName go to the helper
		// unchanged.
		return mmUtilHelper.cloneMapping( mapId, newVersion, newMapName, nodeId, nodeType);	
	}

	/**
	 * Clones a mapping from one parent to another.<br><br>
	 * @param id Id jointly specified with nodeType.
	 * @param nodeType Type of node for identifying the id.
	 * @param mapName Name of source map.
	 * @param newVersion specifies whether a new version is to be created.
	 * @param newMapName new mapping name.
	 * @param targetParentId target parent Id.
	 * @param targetParentType target parent type.
	 * @return request status
	 */
	public RequestStatus cloneMapping( int id, Node.NodeType nodeType, String mapName, boolean newVersion, String newMapName, int targetParentId, Node.NodeType targetParentType )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The source is identified by id, type and name, and the target by parent id and type.
		return mmUtilHelper.cloneMapping( id, nodeType, mapName, newVersion, newMapName, targetParentId, targetParentType);	
	}

	
	/**
	 * Merges two mappings.<br><br>
	 * @param fromId Id jointly specified with nodeType.
	 * @param fromNodeType Type of source node for identifying the id.
	 * @param fromMapName Name of the source map that is to be merged.
	 * @param toId Id jointly specified with nodeType.
	 * @param toNodeType Type of node for identifying the id.
	 * @param toMapName Name of the target map.
	 * @param versionMode specifies if the merged mapping should be a new version.
	 * @param changeSetDescription change set description.
	 * @return request status
	 */

	public RequestStatus mergeMapping( int fromId, Node.NodeType fromNodeType, String fromMapName, int toId, Node.NodeType toNodeType, String toMapName, boolean versionMode, String changeSetDescription )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The eight arguments keep the order source triple, target triple, versionMode,
		// description.
		return mmUtilHelper.mergeMapping( fromId, fromNodeType, fromMapName, toId, toNodeType, toMapName, versionMode,changeSetDescription);	
	}
	
	/**
	 * Merges two mappings.<br><br>
	 * @param sourceMapId source map to be merged.
	 * @param targetMapId target map.
	 * @param versionMode specifies if the merged mapping should be a new version.
	 * @param changeSetDescription change set description.
	 * @return request status
	 */

	
	public RequestStatus mergeMapping( int sourceMapId, int targetMapId, boolean versionMode, String changeSetDescription )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The id-only merge form.
		return mmUtilHelper.mergeMapping( sourceMapId, targetMapId, versionMode,changeSetDescription);	
	}
	
	
	/**
	 * Moves a mapping from one parent to another.<br><br>
	 * @param mapId Map Id of map which is to be moved.
	 * @param nodeId target parent Id
	 * @param nodeType target parent type
	 * @param overWriteMode specifies if an existing mapping should be replaced or not.
	 * @param newMapName new map name.
	 * @return request status
	 */
	
	public RequestStatus moveMapping( int mapId, int nodeId, Node.NodeType nodeType, boolean overWriteMode, String newMapName )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// overWriteMode and newMapName are forwarded unchanged. Any replacement of an existing map
		// is done by the helper.
		return mmUtilHelper.moveMapping( mapId, nodeId, nodeType,overWriteMode,newMapName);	
	}
	
	/**
	 * Move a mapping from one parent to another.<br><br>
	 * @param fromId from Id jointly specified with nodeType.
	 * @param fromNodeType from Node type.
	 * @param fromMapName from Map Name.
	 * @param targetId target Id.
	 * @param targetNodeType target node type.
	 * @param overWriteMode specifies if an existing mapping should be replaced or not.
	 * @param overWriteFromMapName new map name.
	 * @return request status
	 */
	public RequestStatus moveMapping( int fromId, Node.NodeType fromNodeType, String fromMapName, int targetId, Node.NodeType targetNodeType, boolean overWriteMode, String overWriteFromMapName  )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Source by id, type and name; target by id and type.
		return mmUtilHelper.moveMapping( fromId, fromNodeType, fromMapName, targetId, targetNodeType,overWriteMode, overWriteFromMapName);	
	}
	
	
	/**
	 * Publishes a mapping.<br><br>
	 * @param mapId map Id which is to be published.
	 * @param effectiveDate effective date.
	 * @param changeSetDescription change set description.
	 * @param changeNotes change notes description.
	 * @return request status
	 */

	public RequestStatus publishMapping( int mapId, Date effectiveDate, String changeSetDescription, String changeNotes )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// effectiveDate is passed as a Date object.
		return mmUtilHelper.publishMapping( mapId, effectiveDate, changeSetDescription, changeNotes);	
	}
	
	/**
	 * Publishes a mapping.<br><br>
	 * @param id Id jointly specified with nodeType.
	 * @param nodeType Type of node for identifying id.
	 * @param mapName map name for identifying the Id.
	 * @param effectiveDate effective date.
	 * @param changeSetDescription change description.
	 * @param changeNotes change notes.
	 * @return request status
	 */

	public RequestStatus publishMapping( int id, Node.NodeType nodeType, String mapName, Date effectiveDate, String changeSetDescription, String changeNotes )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The map is located by id, type and name before publishing.
		return mmUtilHelper.publishMapping( id, nodeType,mapName, effectiveDate, changeSetDescription, changeNotes);	
	}
	
	/**
	 * Unpublishes a mapping.<br><br>
	 * @param mapId map Id which is to be unpublished.
	 * @return request status
	 */
	public RequestStatus unPublishMap( int mapId )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Unpublishes by map id alone.
		return mmUtilHelper.unPublishMap( mapId);	

	}
	
	/**
	 * Unpublishes a map.<br><br>
	 * @param id Id which is jointly specified nodeType.
	 * @param mapName map name for identifying the Id.
	 * @param nodeType nodetype corresponding to the mapName.
	 * @param versionNo map version number.
	 * @return request status
	 */
	
	public RequestStatus unPublishMap( int id, Node.NodeType nodeType, String mapName, float versionNo )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// versionNo selects which version to unpublish.
		return mmUtilHelper.unPublishMap( id, nodeType, mapName, versionNo);	
	}
	
	/**
	 * Sets lock status of a mapping.<br><br>
	 * @param mapId map Id whose lock status is to be updated.
	 * @param lockStatus specifies lock status.
	 * @return request status
	 */
	public RequestStatus setMappingLock( int mapId,  boolean lockStatus )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// lockStatus true or false is forwarded as given.
		return mmUtilHelper.setMappingLock( mapId, lockStatus);	
	}
	
	/**
	 * Sets lock status of a mapping.<br><br>
	 * @param id Id jointly specified with nodeType.
	 * @param nodeType  Type of node.
	 * @param mapName  map name used for identifying the id.
	 * @param lockStatus lock status.
	 * @return request status
	 */

	public RequestStatus setMappingLock( int id, Node.NodeType nodeType, String mapName ,boolean lockStatus )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The map is located by id, type and name before locking.
		return mmUtilHelper.setMappingLock( id, nodeType, mapName, lockStatus);	
	}
	
	/**
	 * Gets mapping specifications.<br><br>
	 * @param mappingSequenceIds list of mapping sequence Ids.
	 * @return list of mapping specifications.
	 * @throws Exception {@link DaoException}
	 */
	public List<MappingSpecificationRow> getMappingSpecifications( List<Integer> mappingSequenceIds ) throws Exception
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Rows are fetched by sequence ids, not by map id.
		return mmUtilHelper.getMappingSpecifications( mappingSequenceIds );	

	}

	/**
	 * Updates a mapping specification row.<br><br>
	 * @param mappingSpecRow mapping specification row.
	 * @return request status
	 */
	public RequestStatus updateMappingSpecification( MappingSpecificationRow mappingSpecRow )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// A single row is updated.
		return mmUtilHelper.updateMappingSpecification( mappingSpecRow );	
	}
	
	/**
	 * Updates a list of mapping specifications.<br><br>
	 * @param mappingSpecRows list of mapping specifications.
	 * @return request status
	 */
	public RequestStatus updateMappingSpecifications( List<MappingSpecificationRow> mappingSpecRows ) 
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// All rows are updated in one helper call.
		return mmUtilHelper.updateMappingSpecifications( mappingSpecRows );	

	}
	
	/**
	 * Delete a list of mapping specifications.<br><br>
	 * @param mappingSequenceIds list of mapping sequence Ids to be deleted.
	 * @return request status
	 */
	public RequestStatus deleteMappingSpecifications( List<Integer> mappingSequenceIds )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Sequence ids are deleted as a list. The int overload deletes by map id.
		return mmUtilHelper.deleteMappingSpecifications( mappingSequenceIds );	

	}
	
	/**
	 * Deletes a mapping specification row.<br><br>
	 * @param mappingSpecRow mapping specification row which need to be deleted.
	 * @return request status
	 */
	public RequestStatus deleteMappingSpecificationRow( MappingSpecificationRow mappingSpecRow )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The row object identifies the row to delete.
		return mmUtilHelper.deleteMappingSpecificationRow( mappingSpecRow );	

	}

	/**
	 * Deletes a list of mapping specifications.<br><br>
	 * @param mappingSpecRows  list of mapping specifications to be deleted.
	 * @return request status
	 */
	public RequestStatus deleteMappingSpecificationRows( List<MappingSpecificationRow> mappingSpecRows )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// A batch row delete.
		return mmUtilHelper.deleteMappingSpecificationRows( mappingSpecRows );	

	}

	/**
	 * Deletes a mapping.<br><br>
	 * @param mapId mapping Id which is to be deleted.
	 * @param versionMode actual or any specific version for given map identified using 'mapId'.
	 * @param versionNo version number for identifying mapping version.
	 * @return request status
	 */
	public RequestStatus deleteMapping( int mapId, APIConstants.VersionMode versionMode, float versionNo )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// versionMode and versionNo select which version of the map is deleted.
		return mmUtilHelper.deleteMapping( mapId, versionMode, versionNo );	

	}
	
	/**
	 * Deletes a list of mappings.<br><br>
	 * @param mappingIds list of mapping identifiers.
	 * @param versionMode actual or any specific version for given map identified using mapId.
	 * @param versionNo version number for identifying mapping version. 
	 * @return request status
	 */
    public RequestStatus deleteMappings( List<Integer> mappingIds, APIConstants.VersionMode versionMode, float versionNo )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The same version mode and number apply to every id in the list.
		return mmUtilHelper.deleteMappings( mappingIds, versionMode, versionNo );	
    }
 
	
	/**
	 * Deletes a mapping.<br><br>
	 * @param id Id jointly specified with nodeType.
	 * @param nodeType Type of node for identifying the id.
	 * @param mapName Name of the map within project.
	 * @param versionMode specifies actual or any specific version for given map identified using 'id'.
	 * @param versionNo version number for identifying mapping version. 
	 * @return request status
	 */
	public RequestStatus deleteMapping( int id, Node.NodeType nodeType, String mapName,  APIConstants.VersionMode versionMode, float versionNo )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The map is located by id, type and name.
		return mmUtilHelper.deleteMapping( id, nodeType, mapName, versionMode, versionNo );	

	}
	
	/**
	 * Deletes a list of mappings.<br><br>
	 * @param id Id jointly specified with nodeType.
	 * @param nodeType Type of node for identifying the id.
	 * @param mapNames List of mapping names.
	 * @param versionMode specifies actual or any specific version for given map identified using 'id'.
	 * @param versionNo version number for identifying mapping version. 
	 * @return request status
	 */
    public RequestStatus deleteMappings( int id, Node.NodeType nodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float versionNo )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// One version mode and number apply to every named map.
		return mmUtilHelper.deleteMappings( id, nodeType, mapNames, versionMode, versionNo );	
    }
    
    /**
	 * Deletes all mappings under a parent.<br><br>
	 * @param id Id jointly specified with nodeType.
	 * @param nodeType Type of node for identifying the id.
	 * @param versionMode specifies actual or any specific version for given map identified using 'id'.
	 * @param versionNo version number for identifying mapping version.
	 * @return request status
	 */
    public RequestStatus deleteMappings( int id, Node.NodeType nodeType, APIConstants.VersionMode versionMode, float versionNo )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// With no names or ids given, this targets all mappings under the parent.
		return mmUtilHelper.deleteMappings( id, nodeType, versionMode, versionNo );	
    }
    
    /**
	 * Adds a mapping document to MappingManager server.<br><br>
	 * @param mapId mapping Id for which document need to be added.
	 * @param doc Mapping document which needs to be added to server.
	 * @return request status
	 */
    public RequestStatus addMappingDocument( int mapId, Document doc )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The document is added to the map by id.
		return mmUtilHelper.addMappingDocument( mapId, doc );	
    	
    }

    /**
    * Adds a mapping document to MappingManager server.<br><br>
	 * @param id Id jointly specified with nodeType.
	 * @param nodeType Type of node for identifying the id.
	 * @param mapName mappingname
	 * @param doc instance of Document class.
	 * @return request status
    */
    public RequestStatus addMappingDocument( int id, Node.NodeType nodeType, String mapName, Document doc )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The map is located by id, type and name.
		return mmUtilHelper.addMappingDocument( id, nodeType, mapName, doc );	    	
    }
    
    public String exportMappingToExcelAs ( int mapId, boolean visibleColumns, boolean includePseudocode, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The by-map-id form calls the helper's separately named exportMappingToExcelByMapId, not
		// an overload. The other exportMappingToExcelAs also begins with an int and ends with
		// booleans and a String, so a distinct helper name keeps the two from being confused when
		// arguments are edited.
		return mmUtilHelper.exportMappingToExcelByMapId( mapId, visibleColumns, includePseudocode, ret );	    	

    }	

    public String exportMappingToExcelAs ( int id, String nodeType, String mapName, boolean visibleColumns, boolean includePseudocode, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The node type is a String in this variant.
		return mmUtilHelper.exportMappingToExcel( id, nodeType, mapName, visibleColumns, includePseudocode, ret );	    	

    }
    
    public String exportAllAs ( int id, String nodeType, String selectionCriteria, String exportOption, boolean includePseudocode, boolean visibilityFlag, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The criteria and option are strings that the helper interprets.
		return mmUtilHelper.exportAll( id, nodeType, selectionCriteria, exportOption, includePseudocode, visibilityFlag, ret );	    	

    }

    
    public String exportMappingXmlAs ( int id, String nodeType, String selectionCriteria, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The XML export, returning a string.
		return mmUtilHelper.exportMappingXml( id, nodeType,  selectionCriteria, ret );	    	

    }
    public String getMappingAs ( int id, String nodeType, String mapName, float versionNo, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// A version-specific fetch, returning a string.
		return mmUtilHelper.getMapping( id, nodeType, mapName, versionNo, ret );	    	

    }
    
    public String getMappingsAs( String mappingIdsJsonArray, boolean fillSpecs, boolean fillDocs, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The map ids are given as a JSON array string.
		return mmUtilHelper.getMappings( mappingIdsJsonArray, fillSpecs, fillDocs, ret );	    	
    }
    
    public String cloneMappingAs( int mapId, boolean newVersion, String newMapName, int parentID, String newParentType, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// parentID and newParentType describe the target parent.
		return mmUtilHelper.cloneMapping( mapId, newVersion, newMapName, parentID, newParentType, ret );	    	
    }
    
    public String cloneMappingAs( int id, String nodeType, String mapName, boolean newVersion, String newMapName, int parentID, String newParentType, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Source by id, type and name; target by parentID and newParentType.
		return mmUtilHelper.cloneMapping( id, nodeType, mapName, newVersion, newMapName, parentID, newParentType, ret );	    	
    }
    
    public String mergeMappingAs( int sourceMapId, int targetMapId, boolean newVersion, String changeSetDescription, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// newVersion takes the place of versionMode in the typed form.
		return mmUtilHelper.mergeMapping( sourceMapId, targetMapId, newVersion,changeSetDescription, ret );	    	
    }

	
    public String mergeMappingAs( int srcId, String srcType, String srcMapName,
	 	  						 int targetId, String targetType, String targetMapName,
	 	  						 boolean newVersion, String changeSetDescription, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The nine arguments keep the typed method's order.
		return mmUtilHelper.mergeMapping( srcId, srcType, srcMapName,
				 						  targetId, targetType, targetMapName,
				 	                      newVersion,changeSetDescription, ret );	    	
    }
    
    
    
    public String moveMappingAs( int sourceMapId, int parentId, String parentType, boolean overWriteMode, String overwriteMapName, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The id form of the move, returning a string.
		return mmUtilHelper.moveMapping(sourceMapId, parentId, parentType, overWriteMode, overwriteMapName, ret );	    	
    }
    
    public String moveMappingAs( int srcNodeId, String srcNodeType, String srcMapName,
     		 						int targetNodeId, String targetNodeType, 
     		 						boolean overWriteMode, String overwriteMapName, 
     		 						String ret ) throws DaoException
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// This is the only "As" method that declares DaoException, so callers of this overload
		// must catch it or declare it, while the seven-argument RequestStatus moveMapping does
		// not. The helper receives the source triple first, then the target pair, then the
		// overwrite arguments, in the same order as the parameters.
		return mmUtilHelper.moveMapping(srcNodeId, srcNodeType, srcMapName, targetNodeId, targetNodeType,overWriteMode, overwriteMapName, ret );	    	
    }
    
    public String publishMappingAs( int mapId, Date effectiveDate, String changeSetDescription, String changeNotes, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// effectiveDate stays a Date object even in this string variant.
		return mmUtilHelper.publishMapping( mapId, effectiveDate, changeSetDescription, changeNotes, ret );	    	
    }
    
    public String publishMappingAs( int srcId, String srcType, String mapName, Date effectiveDate, String changeSetDescription, String changeNotes, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The map is located by id, type and name before publishing.
		return mmUtilHelper.publishMapping( srcId, srcType, mapName, effectiveDate, changeSetDescription, changeNotes, ret );	    	
    }
    
    public String unPublishMapAs( int mapId, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The id-only form goes to unPublishMapById, while the id, type, name and version form
		// below goes to unPublishMap. Keep the two helper targets apart.
		return mmUtilHelper.unPublishMapById( mapId,  ret );	    	
    }
    
    public String unPublishMapAs( int id, String nodeType, String mapName, float versionNo, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The version-specific unpublish.
		return mmUtilHelper.unPublishMap( id, nodeType,  mapName, versionNo, ret );	    	
    }
    
    public String setMappingLockAs( int mapId, boolean lockStatus, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The id-only lock variant uses setMappingLockById, while the name-based variant uses
		// setMappingLock. The helper names, not the overload, pick the lookup path.
		return mmUtilHelper.setMappingLockById( mapId, lockStatus, ret );	    	
    }
    
    public String setMappingLockAs( int id, String nodeType, String mapName, boolean lockStatus, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The name-based lock.
		return mmUtilHelper.setMappingLock( id, nodeType, mapName, lockStatus, ret );	    	
    }
    
    public String getMappingSpecificationsAs( String mappingRowIdsJsonArray, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Row ids are given as a JSON array string.
		return mmUtilHelper.getMappingSpecifications( mappingRowIdsJsonArray,  ret );	    	
    }
    
    public String updateMappingSpecificationAs( String mappingRowJsonObject, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// A single row is given as a JSON object string.
		return mmUtilHelper.updateMappingSpecification( mappingRowJsonObject,  ret );	    	
    }
    
    public String updateMappingSpecificationsAs( String mappingRowsJsonArray, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Rows are given as a JSON array string.
		return mmUtilHelper.updateMappingSpecifications( mappingRowsJsonArray,  ret );	    	
    }
    
    public String deleteMappingSpecificationsAs( String mappingRowIdsJsonArray, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Row ids are given as a JSON array string.
		return mmUtilHelper.deleteMappingSpecifications( mappingRowIdsJsonArray,  ret );	    	
    }
    
    public String deleteMappingsAs( String mapIdsJsonArray, String versionMode, float versionNo, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Map ids are given as a JSON array string, with versionMode as a String.
		return mmUtilHelper.deleteMappings(  mapIdsJsonArray, versionMode, versionNo, ret );	    	
    }
    
    public String deleteMappingAs( int id, String nodeType, String mapName, String versionMode, float versionNo, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The name-based delete, returning a string.
		return mmUtilHelper.deleteMapping(  id, nodeType, mapName, versionMode, versionNo, ret );	    	
    }
    
    public String deleteMappingsAs( int id, String nodeType,  String versionMode, float versionNo, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Deletes all mappings under the parent.
		return mmUtilHelper.deleteMappings(  id, nodeType, versionMode, versionNo, ret );	    	
    }
    
    public String addMappingDocumentAs( int mapId, String docAddAttr, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// docAddAttr is forwarded as a string.
		return mmUtilHelper.addMappingDocument(  mapId, docAddAttr, ret );	    	
    }

    public String addMappingDocumentAs( int id, String nodeType, String mapName, String docAddAttr, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// The map is located by id, type and name.
		return mmUtilHelper.addMappingDocument(  id, nodeType, mapName, docAddAttr, ret );	    	
    }
    
    public String getProjectsAs( String depth, String ret )
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// depth is a String here and Node.Depth on the typed side.
		return mmUtilHelper.getProjects( depth,  ret );
	}	
    
    public String uploadMappingAs (int mapId, String MappingImportHelperObj, String ret )
	{
		// The import helper object is passed as a string.
		return new MappingManagerUtilHelper(this).uploadMapping(mapId, MappingImportHelperObj, ret);
	}
	
	public String uploadMappingAs(int id, String nodeType, String MappingImportHelperObj, String ret )
	{
		// The import target is identified by id and node type.
		return new MappingManagerUtilHelper(this).uploadMapping(id, nodeType, MappingImportHelperObj, ret);
	}
	
	public String deleteMappingSpecificationRowAs (  String mappingSpecRowJsonObj, String ret )
	{
		// The row is given as a JSON object string.
		return new MappingManagerUtilHelper(this).deleteMappingSpecificationRow(mappingSpecRowJsonObj, ret);
	}
	
	public String deleteMappingSpecificationRowsAs (  String mappingSpecRowsJsonObj, String ret )
	{
		// The rows are given as a JSON string.
		return new MappingManagerUtilHelper(this).deleteMappingSpecificationRows(mappingSpecRowsJsonObj, ret);
	}
	
	public String deleteMappingsAs( int id, String nodeType, String mapNamesJsonArray, String versionMode, float versionNo, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// Map names are given as a JSON array string.
		return mmUtilHelper.deleteMappings( id, nodeType, mapNamesJsonArray, versionMode, versionNo, ret );	
    }
	
	public String deleteMappingAs( int mapId, String versionMode, float versionNo, String ret )
    {
    	MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);	
		// A version-specific delete by map id.
		return mmUtilHelper.deleteMapping( mapId, versionMode, versionNo, ret );	
    }

	public RequestStatus createSubject(int projectId, int parentId, String subjectName) {
		// The three-argument form is the four-argument form with an empty description. Both go
		// through one helper call, so a change to subject creation only needs to be made in
		// createSubject(int, int, String, String).
		return createSubject(projectId, parentId, subjectName, "");
	}
	
	public RequestStatus createSubject(int projectId, int parentId, String subjectName, String subjectDescription) {
		return new MappingManagerUtilHelper(this).createSubject(projectId, parentId, subjectName, subjectDescription);
	}
	
	public String createSubjectAs(int projectId, int parentId, String subjectName, String ret) {
		// This is the same defaulting for the string-returning variant. The description is empty
		// and the rest of the arguments are forwarded unchanged.
		return createSubjectAs(projectId, parentId, subjectName, "", ret);
	}
	
	public String createSubjectAs(int projectId, int parentId, String subjectName, String subjectDescription, String ret) {
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);
		// Unlike most "As" methods, this one calls a helper method that is itself named with the
		// "As" suffix, createSubjectAs. The helper's createSubject with these arguments returns a
		// RequestStatus and serves the typed form above.
		return mmUtilHelper.createSubjectAs(projectId, parentId, subjectName, subjectDescription, ret);
	}
	
	public RequestStatus publishMappings(List<Integer> mapIds, Date effectiveDate, String changeSetDescription, String changeNotes) {
		return new MappingManagerUtilHelper(this).publishMappings(mapIds, effectiveDate, changeSetDescription, changeNotes);
	}
	
	public String publishMappingsAs(String mapIds, Date effectiveDate, String changeSetDescription, String changeNotes, String ret) {
		// The map ids arrive as a single String here, while publishMappings takes a List of
		// Integer. The effective date stays a java.util.Date in both forms, not a string.
		return new MappingManagerUtilHelper(this).publishMappingsAs(mapIds, effectiveDate, changeSetDescription, changeNotes, ret);
	}
	
	public String createMappingsAs(String mappings, boolean cascade, String ret)
	{
		MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(this);
		// The mappings argument is one String holding all mappings. cascade is forwarded
		// unchanged, with the same meaning as in createMappings(List, boolean): child map
		// specifications are created as well.
		return mmUtilHelper.createMappings (mappings, cascade, ret );
	}
}
