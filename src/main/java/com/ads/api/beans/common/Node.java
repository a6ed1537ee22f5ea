/*
 * Describes one typed node with named child nodes. Nested enums turn request strings into
 * constants and map node types to and from numeric object type ids parsed from AMMObjectTypes. The
 * typed constructor and setNodeType both derive the id through NodeType.getObjectTypeId, so type
 * and id agree after either call. setObjectTypeId can still change the id alone.
 */
package com.ads.api.beans.common;

import java.util.HashMap;

public class Node
{	
	/**
	 * Eighteen node kinds, of which ten have a numeric object type id; the other eight map to -1.
	 */
	public static enum NodeType 
	{
		MM_PROJECT, MM_SUBJECT, MM_MAPPING, MM_MAPPING_ROW, SM_SYSTEM, SM_ENVIRONMENT, SM_TABLE, SM_COLUMN,
		CSM_CODESET_CATEGORY, CSM_CODESET, REQM_SPECIFICATION, BGM_CATALOG, BGM_TERM, BGM_RULE, BGM_POLICY, 
        BGM_CUSTOM, ADS_KEY_VALUE, CSM_CODE_VALUE;
        
        /**
         * Matches enum names ignoring case, so "sm_table" gives SM_TABLE. A null or unknown value
         * matches nothing and throws an IllegalArgumentException with no message.
         */
        public static NodeType getNodeType(String value) 
        {
            for (NodeType nodeType : NodeType.values()) 
            {
                if (nodeType.toString().equalsIgnoreCase(value)) 
                    return nodeType;
            }

            throw new IllegalArgumentException();
        }
        
        /**
         * Parses the AMMObjectTypes string constant on every call. MM_MAPPING_ROW, the three CSM
         * types, REQM_SPECIFICATION, BGM_CATALOG, BGM_CUSTOM and ADS_KEY_VALUE all return -1. A
         * null argument makes the switch throw NullPointerException.
         */
        public static int getObjectTypeId(NodeType nodeType)
        {
        	switch (nodeType)
        	{
        	case SM_SYSTEM:
        		return Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID);
        	
        	case SM_ENVIRONMENT:
        		return Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
        	
        	case SM_TABLE:
        		return Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
        	
        	case SM_COLUMN:
        		return Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
        	
        	case MM_PROJECT:
        		return Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
        	
        	case MM_SUBJECT:
        		return Integer.parseInt(AMMObjectTypes.MM_SUBJECT_ID);
        	
        	case MM_MAPPING:
        		return Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
        	
        	case BGM_TERM:
        		return Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
        	
        	case BGM_POLICY:
        		return Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID);
        	
        	case BGM_RULE:
        		return Integer.parseInt(AMMObjectTypes.BGM_RULE_ID);
        	
        	case BGM_CUSTOM:
        		return -1;
        	
        	default:
        		return -1;
        	}
        }
        
        /**
         * Reverse of getObjectTypeId, testing the ten mapped ids in order so the first equal
         * constant wins. Any other id returns BGM_CUSTOM. Kinds that map to -1, other than
         * BGM_CUSTOM, therefore never come back from a round trip through ids.
         */
        public static NodeType getNodeType(int objectTypeId)
        {
        	if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID))
        		return NodeType.SM_SYSTEM;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID))
        		return NodeType.SM_ENVIRONMENT;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID))
        		return NodeType.SM_TABLE;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID))
        		return NodeType.SM_COLUMN;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID))
        		return NodeType.MM_PROJECT;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_SUBJECT_ID))
        		return NodeType.MM_SUBJECT;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID))
        		return NodeType.MM_MAPPING;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID))
        		return NodeType.BGM_TERM;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID))
        		return NodeType.BGM_POLICY;
        	
        	else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID))
        		return NodeType.BGM_RULE;
        	
        	else
        		return NodeType.BGM_CUSTOM;
        }
	}
	
	public static enum InputDataType 
	{
        ID, NAME;
        
        /**
         * Same case-insensitive lookup: "name" gives NAME, and anything else throws
         * IllegalArgumentException.
         */
        public static InputDataType getInputDataType(String value) 
        {
            for (InputDataType inputDataType : InputDataType.values()) 
            {
                if (inputDataType.toString().equalsIgnoreCase(value)) 
                    return inputDataType;
            }

            throw new IllegalArgumentException();
        }
    }

	public static enum Depth 
	{
        NAMES, NAMES_IDS, DETAILS, DETAILS_DOCUMENTS, DETAILS_PROJECT_RESOURCES, ALL; 
    
        /**
         * Case-insensitive lookup, so "details_documents" gives DETAILS_DOCUMENTS; unknown or null
         * values throw IllegalArgumentException.
         */
        public static Depth getDepth(String value) 
        {
            for (Depth depth : Depth.values()) 
            {
                if (depth.toString().equalsIgnoreCase(value)) 
                    return depth;
            }

            throw new IllegalArgumentException();
        }
    }

	public static enum ReturnType 
	{
        ID_AS_KEY, NAME_AS_KEY;
        
        /**
         * Case-insensitive lookup of ID_AS_KEY or NAME_AS_KEY that throws IllegalArgumentException
         * on any other value.
         */
        public static ReturnType getRetrunType(String value) 
        {
            for (ReturnType retrunType : ReturnType.values()) 
            {
                if (retrunType.toString().equalsIgnoreCase(value)) 
                    return retrunType;
            }

            throw new IllegalArgumentException();
        }
    }
	
	//region - Member Variables - 
	
	private APIConstants.EndPointType endPointType = APIConstants.EndPointType.NONE;
	private String nodeId = "";
    /**
     * Defaults to MM_MAPPING, while objectTypeId stays -1 until the typed constructor or
     * setNodeType derives it.
     */
    private NodeType nodeType = NodeType.MM_MAPPING;
    private int objectTypeId = -1;						// object type ID as defined in AMMObjectTypes
    /**
     * Children keyed by name; this map instance is never replaced, and setChildNodes refills it in
     * place.
     */
    private HashMap<String, Node> _childNodes = new HashMap<String, Node>();
    
    //endregion
    
    //region - Constructors -
    
    public Node()
    {
    	//nothing to do
    }
    
    public Node(NodeType nodeType)
    {
    	this.nodeType = nodeType;
    	// Derives the id at once, so new Node(NodeType.SM_TABLE) carries the parsed SM_TABLE_ID
    	// while new Node() keeps -1.
    	this.objectTypeId = NodeType.getObjectTypeId(nodeType);
    }
    
    //endregion
    
    //region - Properties -
    
    public String getNodeId() 
    { 
    	return nodeId; 
    }
    
    public void setNodeId(String nodeId) 
    { 
    	this.nodeId = nodeId; 
    }
            
    public NodeType getNodeType() 
    { 
    	return nodeType; 
    }
    
    public void setNodeType(NodeType nodeType) 
    { 
    	// A null type keeps the current one, and the id is then re-derived from that current type
    	// rather than reset.
    	if (nodeType == null)
    		nodeType = this.nodeType;
    	
    	this.nodeType = nodeType;
    	this.setObjectTypeId(NodeType.getObjectTypeId(nodeType)); 
    }

    public HashMap<String, Node> getChildNodes() 
    { 
    	// Returns the live map, so callers that change it change this node's children.
    	return _childNodes; 
    }

    public void addChildNode(String name, Node node) 
    { 
    	// Adding a child under an existing name replaces the earlier child.
    	_childNodes.put(name, node); 
    }

    public void setChildNodes(HashMap<String, Node> hmNodes)
    {
    	// Clearing first leaves exactly the given entries. A null map throws NullPointerException
    	// after the old children are already gone.
    	_childNodes.clear();
    	hmNodes.entrySet().stream().forEach(entry -> _childNodes.put(entry.getKey(), entry.getValue()));
    }

    public APIConstants.EndPointType getEndPointType() 
    { 
    	return endPointType; 
    }

    public void setEndPointType(APIConstants.EndPointType endPointType) 
    { 
    	this.endPointType = endPointType; 
    }
    
    public int getObjectTypeId() 
    { 
    	return objectTypeId; 
    }
    
    /**
     * Sets the id without touching nodeType, so the two can disagree until the next setNodeType.
     */
    public void setObjectTypeId(int objectTypeId) 
    { 
    	this.objectTypeId = objectTypeId; 
    }

    //endregion
}
