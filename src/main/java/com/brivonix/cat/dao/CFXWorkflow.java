/*
 * A workflow component holding its connections in a list and its components in a two-level index,
 * first by component type and then by id. Each id maps to a list, so several components may share
 * one id. Removing a component drops that whole id entry. The static helpers build paths under
 * base/CATFX/WORKFLOWS/id, as the script helpers do, though scriptPath returns null, not "", for a
 * bad id.
 */
package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CFXWorkflow extends CFXComponent { 
	private final Collection<CFXWorkflowConnection> connections = new ArrayList<CFXWorkflowConnection>();
	/**
	 * The outer TreeMap keeps types sorted by their natural order, so flattened results come
	 * grouped by type in that order. The inner HashMap gives no set order of ids within a type.
	 */
	private final Map<Type, Map<Integer, List<CFXWorkflowConnectionComponent>>> componentTypeMap = new TreeMap<Type, Map<Integer, List<CFXWorkflowConnectionComponent>>>();

	public CFXWorkflow(String name) {
		super(name, Type.WORKFLOW);
	}	
		
	/**
	 * Builds a new flat list on each call, so changing the result does not change the workflow.
	 */
	public Collection<CFXWorkflowConnectionComponent> getWorkFlowComponents(){
		Collection<CFXWorkflowConnectionComponent> ret = new ArrayList<CFXWorkflowConnectionComponent>();
		Set<Map.Entry<Type, Map<Integer, List<CFXWorkflowConnectionComponent>>>> map = componentTypeMap.entrySet();
		for(Map.Entry<Type, Map<Integer, List<CFXWorkflowConnectionComponent>>> typeEntry:map){
			Collection<List<CFXWorkflowConnectionComponent>>values = typeEntry.getValue().values();
			for(List<CFXWorkflowConnectionComponent> value:values){
				ret.addAll(value);
			}
		}
		return ret;
	}
	
	/**
	 * Returns an empty collection, never null, for a type that has no components.
	 */
	public Collection<CFXWorkflowConnectionComponent> getWorkFlowComponent(Type type){
		Collection<CFXWorkflowConnectionComponent> typeComponents = new ArrayList<CFXWorkflowConnectionComponent>();
		if (componentTypeMap.get(type) != null) {
			Collection<List<CFXWorkflowConnectionComponent>> values = componentTypeMap.get(type).values();
			
			for (List<CFXWorkflowConnectionComponent> value : values) {
				typeComponents.addAll(value);
			}
		}
		return typeComponents;
	}
	
	/**
	 * Unlike the one-argument overload, this returns null when the type or id is absent. It also
	 * returns the stored list itself, so changes to it alter the workflow.
	 */
	public List<CFXWorkflowConnectionComponent> getWorkFlowComponent(Type type, int id){
		Map<Integer, List<CFXWorkflowConnectionComponent>> cfxMap = componentTypeMap.get(type);
		if (cfxMap == null) {
			return null;
		}
		List<CFXWorkflowConnectionComponent> component = cfxMap.get(id);
		return component != null ? component : null;
	}

	/**
	 * Appends to the list for the component's type and id; adding the same object twice stores it
	 * twice.
	 */
	public void addWorkFlowComponent(CFXWorkflowConnectionComponent component)
	{
		Map<Integer, List<CFXWorkflowConnectionComponent>> map = componentTypeMap.get(component.getComponentType());
		if (map == null) {
			map = new HashMap<>();
			componentTypeMap.put(component.getComponentType(), map);
		}
		List<CFXWorkflowConnectionComponent> ListComponet = map.get(component.getId());
		if (ListComponet == null)
		{
			ListComponet = new ArrayList<CFXWorkflowConnectionComponent>();
			ListComponet.add(component);	
			
		}
		else {
			ListComponet.add(component);
		}
		// Re-putting is only needed for a newly created list; for an existing list it stores the
		// same reference again.
		map.put(component.getId(), ListComponet);		
	}
	
	/**
	 * Removes the whole id entry, taking every component that shares this id, not just this
	 * object; the type's inner map stays even when emptied.
	 */
	public void removeWorkFlowComponent(CFXWorkflowConnectionComponent component){
		Map<Integer, List<CFXWorkflowConnectionComponent>> map = componentTypeMap.get(component.getComponentType());
		if(map != null){
			map.remove(component.getId());
		}
	}
	
	/**
	 * Returns the live collection, so callers can modify connections directly.
	 */
	public Collection<CFXWorkflowConnection> getConnections() {
		return connections;
	}

	public void addConnection(CFXWorkflowConnection connection) {
		connections.add(connection);
	}
	
	/**
	 * Removal relies on equals and removes only the first match.
	 */
	public void removeConnection(CFXWorkflowConnection connection) {
		connections.remove(connection);
	}
			
	/**
	 * Scans in insertion order and returns the first connection with the id, or null if none
	 * matches.
	 */
	public CFXWorkflowConnection getConnection(int id){
		for(CFXWorkflowConnection connection:connections){
			if(connection.getId()==id){
				return connection;
			}
		}
		return null;
	}
	
	/**
	 * For id 5 this returns base/CATFX/WORKFLOWS/5/ and creates the folder. For ids of 0 or below
	 * it returns null rather than "", so callers must check for null.
	 */
	public static String scriptPath(int workflowId)
	{
		String path = null;
		try
		{
			if(workflowId > 0)
			{
				String docPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
				path = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR + workflowId + ApplicationUtil.AMM_FILE_SEPERATOR;
	
				File catDir = new File(path);
				if(!catDir.exists())
				{
					if(!catDir.mkdirs())
					{
						DatabaseUtil.logger.debug("Failed to create directory");
					}
				}
			}
		}
		catch(Exception ex)
		{			
			DatabaseUtil.logger.error("Exception Occured in scriptPath:" + workflowId, ex);
		}
		return path;
	}
	
	/**
	 * Root folder for all workflows, ending in a separator; nothing is created.
	 */
	public static String workflowAbsoultePath()
	{
		String path = ApplicationUtil.getDocumentsBasePath();
		path += ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		path += ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR;
		
		return path;
	}
	
	/**
	 * Returns base/CATFX/WORKFLOWS/id/Files with no trailing separator and does not create it; ids
	 * of 0 or below give "".
	 */
	public static String filesPath(int workflowId)
	{
		String path = "";
		try
		{
			if(workflowId > 0)
			{
				String docPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
				path = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS";
				path += ApplicationUtil.AMM_FILE_SEPERATOR + workflowId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";		
			}
		}
		catch(Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in filesPath:" + workflowId, ex);
		}
		return path;
	}

}
