/*
 * Keeps an in-memory column-level lineage graph, loaded from a database query, and answers lineage
 * requests on it at system, environment, table or column level as JSON for diagrams, grids,
 * exports and impact counts. Each row of the load query becomes one edge from a source column
 * vertex to a target column vertex in a directed pseudograph, and a reversed view of that graph
 * serves reverse lineage. A request first picks a start node from the given names and collects the
 * reachable edges. At column level that is a depth-first walk; at coarser levels it is a search
 * over hash codes that repeats until nothing new is found. It can then keep only the given
 * projects and the part connected to the start node, and finally collapses or formats the edges.
 * Both graph fields start null, so requests return empty results until loadGraph or resetGraph has
 * run; syncGraph later refreshes changed mapping sequence ids on a copy of the graph and swaps the
 * copy in.
 */
package com.quarazo.jgrapht.engine;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.sm.SMNode.SMNodeType;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.jgrapht.Graph;
import org.jgrapht.Graphs;
import org.jgrapht.alg.connectivity.ConnectivityInspector;
import org.jgrapht.graph.AsSubgraph;
import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.EdgeReversedGraph;
import org.jgrapht.graph.Pseudograph;
import org.jgrapht.traverse.DepthFirstIterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetadataLineageEngine 
{
    private static final Logger LOGGER = LogManager.getLogger(MetadataLineageEngine.class);
    // Loads and syncs build a new graph and then swap it in, so a request keeps reading the graph
    // it started with unchanged.
    private static volatile DirectedPseudograph<LineageNode, LineageMappingSpecificationRow> columnForwardGraph;
    /**
     * Reverse-lineage view: an EdgeReversedGraph over the forward graph that shares its vertices
     * and edge rows but turns every edge round, so a depth-first walk from a column reaches the
     * columns it is fed from. loadGraph, syncGraph and resetGraph each rebuild it right after
     * assigning the forward field.
     */
    private static volatile Graph<LineageNode, LineageMappingSpecificationRow> columnReverseGraph;
    /**
     * Folder that the file-dumping helpers below write their timestamped text, CSV and JSON files
     * into.
     */
    private static final String OUTPUT_FOLDER = "C:\\Temp\\lineage_logs";
    /**
     * Fixed switches for printing and saving per-request result details; both are set to false.
     */
    private static final boolean PRINT_RESULT_DETAILS = false;
    private static final boolean SAVE_RESULT_DETAILS = false;
    
    /**
     * Column-level diagram. It collects the column lineage edges reachable from the named column,
     * then folds each column that is neither a lineage end point nor the start column into its
     * coarsest system, environment or table node that holds no such column (see
     * reduceEdgeListToLevel). generateJSON formats the result.
     */
    public static JSONArray generateColumnGraphJSON(LineageType lineageType, String systemName, String environmentName, String tableName, String columnName, String projectIds){
    	Set edgeSublist = generateGraph(lineageType, generateStringArray(systemName, environmentName, tableName, columnName), projectIds);
	    // The start node is built by trimming and upper-casing the same four names, so it can
	    // equal a vertex of the reduced column graph and be kept as a leaf.
	    LineageNode lineageNode = createLineageNode(generateStringArray(systemName, environmentName, tableName, columnName));
        Graph reducedGraph = reduceEdgeListToLevel(edgeSublist, SMNodeType.COLUMN, lineageNode);
	    return generateJSON(reducedGraph);
    }
    /**
     * Uses the same edge collection as generateColumnGraphJSON but does no folding: every
     * reachable column mapping row becomes one JSON entry keyed by its own source and target
     * names.
     */
    public static JSONArray generateColumnGraph(LineageType lineageType, String systemName, String environmentName, String tableName, String columnName, String projectIds){
    	Set edgeSublist = generateGraph(lineageType, generateStringArray(systemName, environmentName, tableName, columnName), projectIds);
        return generateColumnJSON(edgeSublist);
    }

    /**
     * Table-level lineage. Edges are found by matching table hash codes rather than by walking
     * column vertices, so a mapping out of any column of a reached table is followed.
     * generateTableJSON emits each row as it is.
     */
    public static JSONArray generateTableGraphJSON(LineageType lineageType, String systemName, String environmentName, String tableName, String projectIds){
    	Set<LineageMappingSpecificationRow> edgeSublist = generateGraph(lineageType, SMNodeType.TABLE, generateStringArray(systemName, environmentName, tableName), projectIds);
        return generateTableJSON(edgeSublist);
    }
    /**
     * Table-level diagram: the same edges are reduced to one edge per table pair. A table that is
     * neither an end point nor the start table is folded into its system or environment when that
     * parent holds no end-point table.
     */
    public static JSONArray generateTableChildGraphJSON(LineageType lineageType, String systemName, String environmentName, String tableName, String projectIds){
    	Set<LineageMappingSpecificationRow> edgeSublist = generateGraph(lineageType, SMNodeType.TABLE, generateStringArray(systemName, environmentName, tableName), projectIds);
    	Graph reducedGraphToLevel = reduceEdgeListToLevel(edgeSublist, SMNodeType.TABLE, createLineageNode(generateStringArray(systemName, environmentName, tableName)));
        return generateJSON(reducedGraphToLevel);
    }
    
    /**
     * Environment-level lineage returned as an object, with the edge list under lineage and an
     * empty list beside it, in the shape generateEnvironmentJSON builds.
     */
    public static JSONObject generateEnvironmentGraphJSON(LineageType lineageType, String systemName, String environmentName, String projectIds){
    	Set<LineageMappingSpecificationRow> edgeSublist = generateGraph(lineageType, SMNodeType.ENVIRONMENT, generateStringArray(systemName, environmentName), projectIds);
        return generateEnvironmentJSON(edgeSublist);
    }
    /**
     * Environment-level diagram: edges become one edge per environment pair. An environment that
     * is not an end point folds into its system unless that system already holds an end-point
     * environment.
     */
    public static JSONArray generateEnvironmentChildGraphJSON(LineageType lineageType, String systemName, String environmentName, String projectIds){
    	Set<LineageMappingSpecificationRow> edgeSublist = generateGraph(lineageType, SMNodeType.ENVIRONMENT, generateStringArray(systemName, environmentName), projectIds);
    	Graph reducedGraphToLevel = reduceEdgeListToLevel(edgeSublist, SMNodeType.ENVIRONMENT, createLineageNode(generateStringArray(systemName, environmentName)));
        return generateJSON(reducedGraphToLevel);
    }
    
    /**
     * System-level lineage. The edges are reduced to a simple directed graph of system nodes, so
     * several mapping rows between the same two systems yield a single JSON entry, taken from
     * whichever row is added first.
     */
    public static JSONArray generateSystemGraphJSON(LineageType lineageType, String systemName, String projectIds){
        Set<LineageMappingSpecificationRow> edgeSublist = generateGraph(lineageType, SMNodeType.SYSTEM, generateStringArray(systemName), projectIds);
        Graph<LineageNode, LineageMappingSpecificationRow> reducedGraphToLevel = getReducedGraphToLevel(edgeSublist, SMNodeType.SYSTEM, false);
        return generateSystemJSON(reducedGraphToLevel.edgeSet());
    }
    /**
     * System-level diagram: every edge is mapped to its source and target systems with no leaf
     * analysis, and generateJSON adds the colours and entity types.
     */
    public static JSONArray generateSystemChildGraphJSON(LineageType lineageType, String systemName, String projectIds){
        Set<LineageMappingSpecificationRow> edgeSublist = generateGraph(lineageType, SMNodeType.SYSTEM, generateStringArray(systemName), projectIds);
    	Graph reducedGraph = reduceEdgeListToLevel(edgeSublist, SMNodeType.SYSTEM, createLineageNode(generateStringArray(systemName)));
        return generateJSON(reducedGraph);
    }
    
    /**
     * Builds a graph whose vertices are the edge endpoints cut down to the requested level, with
     * each edge a clone of its row. With multiEdge false, a DefaultDirectedGraph keeps at most one
     * edge per ordered vertex pair (self-loops allowed); with true, a DirectedPseudograph keeps
     * them all. Example at TABLE level: rows S:E:T1.c1 to S:E:T2.c2 and S:E:T1.c3 to S:E:T2.c4
     * give vertices S:E:T1 and S:E:T2, and one edge without multiEdge.
     */
    private static Graph<LineageNode, LineageMappingSpecificationRow> getReducedGraphToLevel(Set<LineageMappingSpecificationRow> edgeList, 
    		SMNodeType level, boolean multiEdge){
    	Graph<LineageNode, LineageMappingSpecificationRow> reducedGraphToLevel = multiEdge ? new DirectedPseudograph<>(LineageMappingSpecificationRow.class) : new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
    	// Empty input gives an empty graph of the chosen type rather than null.
    	if(edgeList.isEmpty()) return reducedGraphToLevel;
    	
    	LineageNode srcVertex, tgtVertex;
    	LineageMappingSpecificationRow clonedEdge;
    	switch(level){
    		case COLUMN:
    			// Column vertices are built from the row's declaration path and from the column
    			// taken out of it, not from the raw table and column names.
    			for(LineageMappingSpecificationRow edge : edgeList){
    				srcVertex = createLineageNode(generateStringArray(edge.getSourceSystemName(), edge.getSourceSystemEnvironmentName(), 
						edge.getSourceDeclarationPath(), edge.getSourceColumnFromDeclarationPath()));
					tgtVertex = createLineageNode(generateStringArray(edge.getTargetSystemName(), edge.getTargetSystemEnvironmentName(), 
						edge.getTargetDeclarationPath(), edge.getTargetColumnFromDeclarationPath()));
					reducedGraphToLevel.addVertex(srcVertex);
					reducedGraphToLevel.addVertex(tgtVertex);
					// Each graph gets its own clone of the row. The rows held by the shared
					// lineage graph are therefore not added to a second graph, and later steps,
					// such as generateJSON filling in defaults, do not change them.
					clonedEdge = (LineageMappingSpecificationRow)edge.clone();
					reducedGraphToLevel.addEdge(srcVertex, tgtVertex, clonedEdge);
    			}
    		break;
    		// Table vertices keep the system, environment and declaration path and drop the
    		// column, so all column mappings between two tables land on one vertex pair.
    		case TABLE:
    			for(LineageMappingSpecificationRow edge : edgeList){ 
					srcVertex = createLineageNode(generateStringArray(edge.getSourceSystemName(), edge.getSourceSystemEnvironmentName(), edge.getSourceDeclarationPath()));
					tgtVertex = createLineageNode(generateStringArray(edge.getTargetSystemName(), edge.getTargetSystemEnvironmentName(), edge.getTargetDeclarationPath()));
					reducedGraphToLevel.addVertex(srcVertex);
					reducedGraphToLevel.addVertex(tgtVertex);
					clonedEdge = (LineageMappingSpecificationRow)edge.clone();
					reducedGraphToLevel.addEdge(srcVertex, tgtVertex, clonedEdge);
				}
    		break;
    		// Environment vertices keep only the system and environment names.
    		case ENVIRONMENT:
    			for(LineageMappingSpecificationRow edge : edgeList){ 
					srcVertex = createLineageNode(generateStringArray(edge.getSourceSystemName(), edge.getSourceSystemEnvironmentName()));
					tgtVertex = createLineageNode(generateStringArray(edge.getTargetSystemName(), edge.getTargetSystemEnvironmentName()));
					reducedGraphToLevel.addVertex(srcVertex);
					reducedGraphToLevel.addVertex(tgtVertex);
					clonedEdge = (LineageMappingSpecificationRow)edge.clone();
					reducedGraphToLevel.addEdge(srcVertex, tgtVertex, clonedEdge);
				}
    		break;
    		// System vertices keep only the system name, so mappings inside one system become
    		// self-loops.
    		case SYSTEM:
    			for(LineageMappingSpecificationRow edge : edgeList){ 
					srcVertex = createLineageNode(generateStringArray(edge.getSourceSystemName()));
					tgtVertex = createLineageNode(generateStringArray(edge.getTargetSystemName()));
					reducedGraphToLevel.addVertex(srcVertex);
					reducedGraphToLevel.addVertex(tgtVertex);
					clonedEdge = (LineageMappingSpecificationRow)edge.clone();
					reducedGraphToLevel.addEdge(srcVertex, tgtVertex, clonedEdge);
				}
    	}
    	return reducedGraphToLevel;
    }
    
	/**
	 * Produces the diagram graph for a level. Below SYSTEM it first builds the level graph and
	 * marks as leaves the vertices with no incoming or no outgoing edge, plus the start node. It
	 * records every system, environment and table above a leaf. A leaf endpoint stays as it is;
	 * any other endpoint is replaced by its coarsest ancestor that no leaf shares, so stretches of
	 * lineage away from the ends fold into single system or environment nodes. At SYSTEM level the
	 * edges are simply mapped to system nodes.
	 */
	private static Graph<LineageNode, LineageMappingSpecificationRow> reduceEdgeListToLevel(Set<LineageMappingSpecificationRow> edgeList, 
			SMNodeType level, LineageNode sourceNode){
		// Result graph: a DefaultDirectedGraph, so after folding at most one edge per ordered node
		// pair is added.
		Graph<LineageNode, LineageMappingSpecificationRow> reducedGraph = new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
		// For SYSTEM this stays an empty pseudograph, and the raw edge list is used instead.
		Graph<LineageNode, LineageMappingSpecificationRow> reducedGraphToLevel = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
		
		Set<LineageNode> leafNodes = new HashSet<>();
		Set<LineageNode> existingParents = new HashSet<>();
		if(!SMNodeType.SYSTEM.equals(level)){
			// Only COLUMN keeps parallel edges here, so separate mapping rows between the same two
			// columns each reach the merge step below.
			reducedGraphToLevel = getReducedGraphToLevel(edgeList, level, SMNodeType.COLUMN.equals(level));
			leafNodes = getExtreamSourcesAndTargets(reducedGraphToLevel);
			// The start node counts as a leaf even when it has edges in both directions, so the
			// node the user asked about is never folded.
			leafNodes.add(sourceNode);
			// Holds the system, environment and table nodes above every leaf.
			// reduceLineageNodeByExistingNodesAndLevel will not fold a node into any of these.
			leafNodes.forEach(leafNode -> addParents(existingParents, leafNode, level));
			// From here on the loop walks the level graph's cloned edges, whose endpoints are
			// level vertices.
			edgeList = reducedGraphToLevel.edgeSet();
		}
		
		if(!edgeList.isEmpty()){
			LineageNode edgeSource, edgeTarget, srcVertex, tgtVertex;
			LineageMappingSpecificationRow clonedEdge;
			switch(level){
				case COLUMN:
				case TABLE:
				case ENVIRONMENT:
					for(LineageMappingSpecificationRow edge : edgeList){
						edgeSource = reducedGraphToLevel.getEdgeSource(edge);
						edgeTarget = reducedGraphToLevel.getEdgeTarget(edge);
					
						// There are four cases, by which endpoints are leaves: a leaf endpoint is
						// copied unchanged and any other is folded. If both endpoints fold to the
						// same node, the edge becomes a self-loop, which the DefaultDirectedGraph
						// accepts.
						if(leafNodes.contains(edgeSource) && leafNodes.contains(edgeTarget)){
							srcVertex = edgeSource;
							tgtVertex = edgeTarget;
						}else if(leafNodes.contains(edgeSource) && !leafNodes.contains(edgeTarget)){
							srcVertex = edgeSource;
							tgtVertex = reduceLineageNodeByExistingNodesAndLevel(edgeTarget, existingParents, level);
						}else if(!leafNodes.contains(edgeSource) && leafNodes.contains(edgeTarget)){
							srcVertex = reduceLineageNodeByExistingNodesAndLevel(edgeSource, existingParents, level);
							tgtVertex = edgeTarget;
						}else{
							srcVertex = reduceLineageNodeByExistingNodesAndLevel(edgeSource, existingParents, level);
							tgtVertex = reduceLineageNodeByExistingNodesAndLevel(edgeTarget, existingParents, level);
						}
						reducedGraph.addVertex(srcVertex);
						reducedGraph.addVertex(tgtVertex);
						clonedEdge = (LineageMappingSpecificationRow)edge.clone();
						// At COLUMN level, a second row between the same folded pair is not added
						// as an edge. Its mapping sequence id is appended to the first edge
						// instead, and generateJSON later emits that list as mapSeqIdList. At
						// other levels the simple graph ignores the second addEdge.
						if(SMNodeType.COLUMN.equals(level) && reducedGraph.containsEdge(srcVertex, tgtVertex))
							reducedGraph.getEdge(srcVertex, tgtVertex).addMapSeqId(clonedEdge.getMappingSequenceId());
						else
							reducedGraph.addEdge(srcVertex, tgtVertex, clonedEdge);
					}
					break;
					
				// SYSTEM level skips the leaf analysis: every raw row maps straight to a system
				// pair, and the first row for each pair is kept.
				case SYSTEM:
					for(LineageMappingSpecificationRow edge : edgeList){
						srcVertex = createLineageNode(generateStringArray(edge.getSourceSystemName()));
						tgtVertex = createLineageNode(generateStringArray(edge.getTargetSystemName()));
						reducedGraph.addVertex(srcVertex);
						reducedGraph.addVertex(tgtVertex);
						clonedEdge = (LineageMappingSpecificationRow)edge.clone();
						reducedGraph.addEdge(srcVertex, tgtVertex, clonedEdge);
					}
					break;
	    	}
		}
		return reducedGraph;
	}
	
	/**
	 * Adds the ancestors of a node that lie above the working level. COLUMN adds the system,
	 * environment and table; TABLE adds the system and environment; ENVIRONMENT adds the system;
	 * SYSTEM adds nothing.
	 */
	private static void addParents(Set<LineageNode> set, LineageNode node, SMNodeType level){
		switch(level){
		case COLUMN:
			set.add(node.cloneNodeTo(SMNodeType.ENVIRONMENT));
			set.add(node.cloneNodeTo(SMNodeType.TABLE));
			set.add(node.cloneNodeTo(SMNodeType.SYSTEM));
			break;
		case TABLE:
			set.add(node.cloneNodeTo(SMNodeType.ENVIRONMENT));
			set.add(node.cloneNodeTo(SMNodeType.SYSTEM));
			break;
		case ENVIRONMENT:
			set.add(node.cloneNodeTo(SMNodeType.SYSTEM));
			break;
		}
	}
	
	/**
	 * Folds a non-leaf node to its coarsest ancestor not in existingNodes, trying system, then
	 * environment, then table, and keeps the node itself when every ancestor is taken. Example at
	 * TABLE level with leaf S1:E1:T1, so S1 and S1:E1 are taken: S2:E2:T5 becomes system S2,
	 * S1:E3:T4 becomes environment S1:E3, and S1:E1:T9 stays S1:E1:T9.
	 */
	private static LineageNode reduceLineageNodeByExistingNodesAndLevel(LineageNode lineageNode, Set<LineageNode> existingNodes, SMNodeType level){
		LineageNode environmentNode, systemNode, tableNode, node;
		switch(level){
			case COLUMN:
				environmentNode = lineageNode.cloneNodeTo(SMNodeType.ENVIRONMENT);
				systemNode = lineageNode.cloneNodeTo(SMNodeType.SYSTEM);
				tableNode = lineageNode.cloneNodeTo(SMNodeType.TABLE);
				return !existingNodes.contains(systemNode) ? systemNode : !existingNodes.contains(environmentNode) ? environmentNode : !existingNodes.contains(tableNode) ? tableNode : lineageNode;
			case TABLE:
				environmentNode = lineageNode.cloneNodeTo(SMNodeType.ENVIRONMENT);
				systemNode = lineageNode.cloneNodeTo(SMNodeType.SYSTEM);
				return !existingNodes.contains(systemNode) ? systemNode : !existingNodes.contains(environmentNode) ? environmentNode : lineageNode;
			case ENVIRONMENT:
				node = lineageNode.cloneNodeTo(SMNodeType.SYSTEM);
				return existingNodes.contains(node) ? lineageNode : node;
			default:
				// Only reached for SYSTEM or any other level; reduceEdgeListToLevel does not call
				// this for SYSTEM.
				return new LineageNode("", "", "", "");
		}
	}
    
    /**
     * Finds the start set for a column-level walk: all vertices whose hash code at the given depth
     * equals the start node's. Depth is the number of names given, from 1 for system to 4 for
     * column, so naming only a system selects every column vertex in that system. Any other depth
     * yields an empty set, which generateGraph turns into an empty result.
     */
    private static Set<LineageNode> getColumnNodesFor(Graph<LineageNode, LineageMappingSpecificationRow> graph, LineageNode startVertex, int level) {
    	long hashCode;
    	switch(level){
    		case 1:
    			hashCode = startVertex.getSystemHashCode();
    			// Each case scans every vertex of the graph once; the start node only supplies the
    			// hash code to compare against.
    			return graph.vertexSet().stream().filter((node) -> node.getSystemHashCode() == hashCode).collect(Collectors.toSet());
    		case 2:
    			hashCode = startVertex.getEnvironmentHashCode();
    			return graph.vertexSet().stream().filter((node) -> node.getEnvironmentHashCode() == hashCode).collect(Collectors.toSet());
    		case 3:
    			hashCode = startVertex.getTableHashCode();
    			return graph.vertexSet().stream().filter((node) -> node.getTableHashCode() == hashCode).collect(Collectors.toSet());
    		case 4:
    			hashCode = startVertex.getColumnHashCode();
    			return graph.vertexSet().stream().filter((node) -> node.getColumnHashCode() == hashCode).collect(Collectors.toSet());
    		default:
    			return new HashSet<>();
    	}
    }
    
    /**
     * Turns one to four names into a lineage node, trimming and upper-casing each and leaving the
     * missing deeper parts empty; the table part also has its dots turned into slashes. Example: "
     * crm ", "prod", "sales.orders" give CRM, PROD, SALES/ORDERS and an empty column. Null or any
     * other length gives a node with every part empty.
     */
    private static LineageNode createLineageNode(String[] names){
    	if(names != null)
	    	switch (names.length) {
	    	case 1:
	    		return new LineageNode(cleanName(names[0]), "", "", "");
	    	case 2:
				return new LineageNode(cleanName(names[0]), cleanName(names[1]), "", "");
	    	case 3:
	    		return new LineageNode(cleanName(names[0]), cleanName(names[1]), cleanTableName(cleanName(names[2])), "");
	    	case 4:
	    		// cleanTableName trims and upper-cases by itself, so this table part ends up the
	    		// same as in the three-name case.
	    		return new LineageNode(cleanName(names[0]), cleanName(names[1]), cleanTableName(names[2]), cleanName(names[3]));
	    	}
    	return new LineageNode("", "", "", "");
    }
        
    /**
     * Column-level lineage search. It picks every vertex that matches the given names at their
     * depth, walks the forward or reverse graph depth-first from all of them at once, and keeps
     * the edges whose two ends were both reached. With project ids, only those projects' edges in
     * the part connected to the start node remain, as clones. DUAL runs FORWARD and REVERSE and
     * unions the two edge sets. Any failure is logged and gives an empty set.
     */
    public static Set generateGraph(LineageType lineageType, String[] names, String projIds){
		long startTime = Calendar.getInstance().getTimeInMillis();
		
		Set vertexSublist = null;
		Set edgeSublist;
		// Without project ids, both walks return rows of the same shared graph, so a row reached
		// in both directions is kept once in the union.
		if(lineageType==LineageType.DUAL){
			edgeSublist = generateGraph(LineageType.FORWARD, names, projIds);
			edgeSublist.addAll(generateGraph(LineageType.REVERSE, names, projIds));
    	}else{
    		try{
	        	LineageNode ln = createLineageNode(names);
	        	// Read once into a local, so the start-set lookup, the walk and the edge filter
	        	// all use this one graph.
	        	Graph<LineageNode, LineageMappingSpecificationRow> graph = lineageType == LineageType.FORWARD ? columnForwardGraph : columnReverseGraph;
	        	
	        	// If no vertex matches, the edge set is empty and no walk happens.
	        	Set<LineageNode> set = getColumnNodesFor(graph, ln, names.length);
	            if(set.size() > 0){
	            	// JGraphT's DepthFirstIterator with several start vertices visits every vertex
	            	// reachable from any of them; in the reversed view those are the upstream
	            	// columns.
	            	vertexSublist = getVertexSubList(new DepthFirstIterator(graph, set));
	            	// A null, empty or whitespace-only projIds means no project filter.
	            	if(projIds != null && projIds.trim().length() > 0){
	            		Set<Integer> projectIds = getQueryProjectIds(projIds);
	            		edgeSublist = getEdgeSubListOfLineageMappingSpecificationRowByProjectIds(graph, vertexSublist, projectIds, ln);
	            	}else{
	            		// Induced edge set: an edge is kept only when both its ends were reached.
	            		// After a walk outward from the start set, that means every edge leaving a
	            		// reached vertex.
	            		edgeSublist = getEdgeSubList(graph, vertexSublist);
	            	}
	            }else{
	            	edgeSublist =  new HashSet<>();
	            }
            }catch(Exception e){
            	// Failures here are logged and give an empty set. Examples are a null graph before
            	// the first load, or a malformed project id.
            	LOGGER.error("Exception occured in method: generateGraph()", e);
            	edgeSublist = new HashSet<>();
            }
    	}
		
		long endTime = Calendar.getInstance().getTimeInMillis();
		// Timing and result sizes are logged on every call, with the names count in the message.
		// vertexSublist stays null on the DUAL and empty paths, which printResultStats logs as
		// zero nodes.
		printResultStats(String.format("generateGraph [%s:%s]", lineageType, names.length), startTime, endTime, vertexSublist, edgeSublist);
		
    	return edgeSublist;
    }

    /**
     * Impact-analysis grid. Four names take the column walk and fewer take the hash-code search at
     * the given node level. generateJSONfromSet then formats each row with its mapping, subject
     * area and project names.
     */
    public static JSONArray getImpactAnalysisGridData(SMNodeType smNodeType, LineageType lineageType, String[] names, String projectIds,UserDetails userDetails){
    	Set<LineageMappingSpecificationRow> edgeSublist = names.length==4?generateGraph(lineageType, names, projectIds):generateGraph(lineageType,smNodeType,names,projectIds);
        return generateJSONfromSet(edgeSublist,userDetails);    
    }
    
    /**
     * Export variant: the caller supplies the map from mapping id to names, and the result holds
     * one row per distinct system, environment, table and column.
     */
    public static Map<String, Map<Long, JSONObject>> getImpactAnalysisExportData(SMNodeType smNodeType, LineageType lineageType, String[] names, String projectIds,UserDetails userDetails,Map<Integer, String[]> allMapSubProjNames){
    	Set<LineageMappingSpecificationRow> edgeSublist = names.length==4?generateGraph(lineageType, names, projectIds):generateGraph(lineageType,smNodeType,names,projectIds);
        return generateExportJSONfromSetWithHashCode(edgeSublist,userDetails,allMapSubProjNames);    
    }
    
    
    
    /**
     * An instance method, because the grid builders it calls are instance methods. A
     * paginatedInitialDataRequired of "true", in any letter case, returns one page of distinct
     * objects in hash-code order. Otherwise all distinct objects for the grid type come back in
     * discovery order.
     */
    public JSONArray getImpactAnalysisGridDataVer2(SMNodeType smNodeType, LineageType lineageType, String[] names, String projectIds, UserDetails userDetails,String gridType,String paginatedInitialDataRequired,String initalDataPageNumber){
    	Set<LineageMappingSpecificationRow> edgeSublist = names.length==4?generateGraph(lineageType, names, projectIds):generateGraph(lineageType,smNodeType,names,projectIds);
    	if(paginatedInitialDataRequired.equalsIgnoreCase("true")){
    		return getImpactAnalysisGridDataPaginated(edgeSublist,gridType,userDetails,initalDataPageNumber);
    	}
        return getImpactAnalysisGridData(edgeSublist,gridType,userDetails);
    	
    }
    
    /**
     * Input for impact counts in both directions: the forward and reverse edge sets are gathered
     * separately and reduced to sets of node hash codes per level.
     */
    public static Map<String, Set<Long>> getImpactAnalysisCountHash(SMNodeType smNodeType, String[] names, String projectIds){
    	Set<LineageMappingSpecificationRow> edgeSublistForward = names.length==4?generateGraph(LineageType.FORWARD, names, projectIds):generateGraph(LineageType.FORWARD,smNodeType,names,projectIds);
        Set<LineageMappingSpecificationRow> edgeSublistReverse = names.length==4?generateGraph(LineageType.REVERSE, names, projectIds):generateGraph(LineageType.REVERSE,smNodeType,names,projectIds);
        return getImpactAnalysisCountsFromSetWithHashCode(edgeSublistForward,edgeSublistReverse);
    }
    
    /**
     * Same as getImpactAnalysisCountHash, but keyed by upper-cased name strings instead of hash
     * codes.
     */
    public static Map<String, Set<String>> getImpactAnalysisCount(SMNodeType smNodeType, String[] names, String projectIds){
    	Set<LineageMappingSpecificationRow> edgeSublistForward = names.length==4?generateGraph(LineageType.FORWARD, names, projectIds):generateGraph(LineageType.FORWARD,smNodeType,names,projectIds);
        Set<LineageMappingSpecificationRow> edgeSublistReverse = names.length==4?generateGraph(LineageType.REVERSE, names, projectIds):generateGraph(LineageType.REVERSE,smNodeType,names,projectIds);
        return getImpactAnalysisCountsFromSet(edgeSublistForward,edgeSublistReverse);
    }
    /**
     * Makes one JSON entry per row with the row's own names, nested tech and business property
     * objects, and keys. No graph is consulted, so entries follow the set's iteration order and
     * nothing is merged. A JSONException skips only that row.
     */
    private static JSONArray generateColumnJSON(Set<LineageMappingSpecificationRow> edgeSet){
        JSONArray jsonArray = new JSONArray();        
        Iterator<LineageMappingSpecificationRow> itr = edgeSet.iterator();

        while (itr.hasNext()) {
            LineageMappingSpecificationRow msr = itr.next();
            try {
            	JSONObject jsonObj = new JSONObject();    
                JSONObject userData = new JSONObject();
                JSONObject source = new JSONObject();
                JSONObject target = new JSONObject();
                JSONObject sourceTechProperties = new JSONObject();
                JSONObject sourceBusinessProperties = new JSONObject();
                JSONObject targetTechProperties = new JSONObject();
                JSONObject targetBusinessProperties = new JSONObject();
                // The key parts are joined with ':' and then trimmed and upper-cased as a whole,
                // so only the outer ends are trimmed. The declaration path and the raw column name
                // are used.
                String srcKey = cleanName(msr.getSourceSystemName() + ":" + msr.getSourceSystemEnvironmentName() + ":" + msr.getSourceDeclarationPath() + ":" + msr.getSourceColumnName());
                String tgtKey = cleanName(msr.getTargetSystemName() + ":" + msr.getTargetSystemEnvironmentName() + ":" + msr.getTargetDeclarationPath() + ":" + msr.getTargetColumnName());
                // The mapping sequence id appears twice, in userData and as mapSeqId;
                // saveJSONArrayToFile reads the userData copy.
                userData.put("MappingSequenceId", msr.getMappingSequenceId());
                source.put("srcKeyName", srcKey);
                source.put("srcSysName", msr.getSourceSystemName());
                source.put("colName", msr.getSourceColumnName());
                source.put("srcEnvName", msr.getSourceSystemEnvironmentName());
                source.put("srcColName", msr.getSourceColumnName());
                source.put("srcTabName", msr.getSourceTableName());
                source.put("key", srcKey);
                source.put("tableName", msr.getSourceTableName());
                source.put("techProperties", sourceTechProperties);
                sourceTechProperties.put("System Name", msr.getSourceSystemName());
                sourceTechProperties.put("Environment Name", msr.getSourceSystemEnvironmentName());
                sourceTechProperties.put("Table Name", msr.getSourceTableName());
                sourceTechProperties.put("Column Name", msr.getSourceColumnName());
                sourceTechProperties.put("Entity Uid", msr.getSrcEntityUid());
                source.put("businessProps", sourceBusinessProperties);
                sourceBusinessProperties.put("Column Name", msr.getSourceColumnName());
                //add source business Properties like transformation rule etc here identfied by the respective keys
                target.put("tgtColName", msr.getTargetColumnName());
                target.put("srcName", srcKey);
                target.put("colName", msr.getTargetColumnName());
                target.put("tgtSysName", msr.getTargetSystemName());
                target.put("tgtEnvName", msr.getTargetSystemEnvironmentName());
                target.put("tgtKeyName", tgtKey);
                target.put("tgtTabName", msr.getTargetTableName());
                target.put("key", tgtKey);
                target.put("tableName", msr.getTargetTableName());
                target.put("techProperties", targetTechProperties);
                targetTechProperties.put("System Name", msr.getTargetSystemName());
                targetTechProperties.put("Environment Name", msr.getTargetSystemEnvironmentName());
                targetTechProperties.put("Table Name", msr.getTargetTableName());
                targetTechProperties.put("Column Name", msr.getTargetColumnName());
                targetTechProperties.put("Entity Uid", msr.getTgtEntityUid());
                target.put("businessProps", targetBusinessProperties);
                targetBusinessProperties.put("Column Name", msr.getTargetColumnName());
                //add target business Properties like transformation rule etc here identfied by the respective keys
                jsonObj.put("userData", userData);
                jsonObj.put("source", source);
                jsonObj.put("target", target);
                jsonObj.put("mapSeqId", msr.getMappingSequenceId());
                jsonObj.put("showTransIcon", msr.isTransformationExists());
                jsonObj.put("SRC_KEY", srcKey);
                jsonObj.put("TGT_KEY", tgtKey);
                jsonArray.put(jsonObj);
            }catch(JSONException ex){
            	LOGGER.error("Exception occured in method: generateColumnJSON()", ex);
            }
        }
        return jsonArray;
	}
    
    /**
     * Formats a reduced graph for the diagram. Node keys come from the graph's vertices, not from
     * the row, so a folded endpoint shows its system or environment key while the row still
     * carries the full column names. Missing business entity types are first written onto the row
     * itself; this touches only clones, because the reduced graphs hold cloned rows.
     */
    private static JSONArray generateJSON(Graph<LineageNode, LineageMappingSpecificationRow> graph){
        JSONArray jsonArray = new JSONArray();

        Set<LineageMappingSpecificationRow> edgeSet = graph.edgeSet();
        Iterator<LineageMappingSpecificationRow> itr = edgeSet.iterator();
        
        while (itr.hasNext()) {
            LineageMappingSpecificationRow msr = itr.next();
            // Defaults: a table without an entity type becomes Table and an environment becomes
            // Other, and these values drive the colour lookups below.
            if(ApplicationUtil.isNullOrEmpty(msr.getSourceTableBusEntityType())){
                msr.setSourceTableBusEntityType("Table");
            }
            if(ApplicationUtil.isNullOrEmpty(msr.getTargetTableBusEntityType())){
                msr.setTargetTableBusEntityType("Table");
            }
            if(ApplicationUtil.isNullOrEmpty(msr.getSourceEnvBusEntityType())){
                msr.setSourceEnvBusEntityType("Other");
            }
            if(ApplicationUtil.isNullOrEmpty(msr.getTargetEnvBusEntityType())){
                msr.setTargetEnvBusEntityType("Other");
            }
            try {
                JSONObject jsonObj = new JSONObject();    
                JSONObject source = new JSONObject();
                JSONObject target = new JSONObject();
                String srcKey = graph.getEdgeSource(msr).toString();
                String tgtKey = graph.getEdgeTarget(msr).toString();
                source.put("srcSysName", msr.getSourceSystemName());
                source.put("srcEnvName", msr.getSourceSystemEnvironmentName());
                source.put("srcColName", msr.getSourceColumnName());
                source.put("srcTabName", msr.getSourceTableName());
                // With an XPath, the table shown is the XPath cut before its column (see
                // getActualTableNameFromXPath); without one, it is the table name.
                source.put("srcXPath", ApplicationUtil.isNullOrEmpty(msr.getSourceXPath()) ? msr.getSourceTableName(): getActualTableNameFromXPath(msr.getSourceXPath(),msr.getSourceColumnName()));
                // System and column colours use fixed entity types, while environment and table
                // colours follow each row's business entity type. An unknown pair gives an empty
                // string.
                source.put("srcSystemEntityColor", getBusinessEntityTypeColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
                source.put("srcEnvEntityColor", getBusinessEntityTypeColor(AMMObjectTypes.SM_ENVIRONMENT_ID, msr.getSourceEnvBusEntityType()));
                source.put("srcTabEntityColor",getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID, msr.getSourceTableBusEntityType()));
                source.put("srcColumnEntityColor", getBusinessEntityTypeColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
                source.put("srcSystemEntityType", "System");
                source.put("srcEnvEntityType", msr.getSourceEnvBusEntityType());
                source.put("srcTabEntityType",msr.getSourceTableBusEntityType());
                source.put("srcColumnEntityType", "Column");
                source.put("srcSystemEntityFgColor", getBusinessEntityTypeFGColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
                source.put("srcEnvEntityFgColor", getBusinessEntityTypeFGColor(AMMObjectTypes.SM_ENVIRONMENT_ID, msr.getSourceEnvBusEntityType()));
                source.put("srcTabEntityFgColor",getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID, msr.getSourceTableBusEntityType()));
                source.put("srcColumnEntityFgColor", getBusinessEntityTypeFGColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
                target.put("tgtColName", msr.getTargetColumnName());
                target.put("tgtSysName", msr.getTargetSystemName());
                target.put("tgtEnvName", msr.getTargetSystemEnvironmentName());
                target.put("tgtTabName", msr.getTargetTableName());
                target.put("tgtXPath", ApplicationUtil.isNullOrEmpty(msr.getTargetXPath()) ? msr.getTargetTableName(): getActualTableNameFromXPath(msr.getTargetXPath(),msr.getTargetColumnName()));
                target.put("tgtSystemEntityColor", getBusinessEntityTypeColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
                target.put("tgtEnvEntityColor", getBusinessEntityTypeColor(AMMObjectTypes.SM_ENVIRONMENT_ID, msr.getTargetEnvBusEntityType()));
                target.put("tgtTabEntityColor",getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID, msr.getTargetTableBusEntityType()));
                target.put("tgtColumnEntityColor", getBusinessEntityTypeColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
                target.put("tgtSystemEntityType", "System");
                target.put("tgtEnvEntityType", msr.getTargetEnvBusEntityType());
                target.put("tgtTabEntityType",msr.getTargetTableBusEntityType());
                target.put("tgtColumnEntityType", "Column");
                target.put("tgtSystemEntityFgColor", getBusinessEntityTypeFGColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
                target.put("tgtEnvEntityFgColor", getBusinessEntityTypeFGColor(AMMObjectTypes.SM_ENVIRONMENT_ID, msr.getTargetEnvBusEntityType()));
                target.put("tgtTabEntityFgColor",getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID, msr.getTargetTableBusEntityType()));
                target.put("tgtColumnEntityFgColor", getBusinessEntityTypeFGColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
                jsonObj.put("source", source);
                jsonObj.put("target", target);
                // A zero sequence id is sent as an empty string.
                jsonObj.put("mapSeqId", msr.getMappingSequenceId() == 0 ? "": msr.getMappingSequenceId());
                jsonObj.put("showTransIcon", msr.isTransformationExists());
                jsonObj.put("SRC_KEY", srcKey);
    			jsonObj.put("TGT_KEY", tgtKey);
                // Lists, comma-joined, the sequence ids merged onto this edge during COLUMN
                // folding.
                jsonObj.put("mapSeqIdList", StringUtils.join(msr.getMapSeqIds(), ","));
                jsonArray.put(jsonObj);
            }catch(JSONException ex){
            	LOGGER.error("Exception occured in method: generateJSON()", ex);
            }
        }
        return jsonArray;
    }
    
    /**
     * Grid rows for impact analysis. Each row becomes one entry with the source and target names,
     * an XPath (or the table name when there is none) and growing keys per level. With user
     * details, the mapping, subject area and project names are looked up by mapping id from one
     * DAO call made up front.
     */
    private static JSONArray generateJSONfromSet(Set<LineageMappingSpecificationRow> edgeSublist,UserDetails userDetails){
        JSONArray jsonArray = new JSONArray();
        Map<Integer,String[]> allMapSubProjNames=new HashMap<>();
        if(userDetails != null){                    
            SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);  
            allMapSubProjNames=systemenvDao.getAllMapProjectSubjectNameByMapSeqIdForAllLevels();
        }
        Iterator<LineageMappingSpecificationRow> itr = edgeSublist.iterator();
        while (itr.hasNext()) {
            LineageMappingSpecificationRow msr = itr.next();
            try {
            	JSONObject jsonObj = new JSONObject();    
                JSONObject source = new JSONObject();
                JSONObject target = new JSONObject();
                source.put("srcSysName", msr.getSourceSystemName());
                source.put("srcEnvName", msr.getSourceSystemEnvironmentName());
                source.put("srcColName", msr.getSourceColumnName());
                source.put("srcTabName", msr.getSourceTableName());
                source.put("XPath",ApplicationUtil.isNullOrEmpty(msr.getSourceXPath()) ? msr.getSourceTableName(): msr.getSourceXPath());
               
                target.put("tgtColName", msr.getTargetColumnName());
                target.put("tgtSysName", msr.getTargetSystemName());
                target.put("tgtEnvName", msr.getTargetSystemEnvironmentName());
                target.put("tgtTabName", msr.getTargetTableName());
                target.put("XPath",ApplicationUtil.isNullOrEmpty(msr.getTargetXPath()) ? msr.getTargetTableName(): msr.getTargetXPath());
                jsonObj.put("source", source);
                jsonObj.put("target", target);
                 
                // Keys grow by one level at a time, with ':' between parts. Example: system S,
                // environment E, no XPath, table T and column C give S, S:E, S:E:T and S:E:T:C.
                String srcSystemKey = msr.getSourceSystemName();
                String srcEnvironmentKey = msr.getSourceSystemName()+":"+msr.getSourceSystemEnvironmentName();
                String srcTableKey = msr.getSourceSystemName()+":"+msr.getSourceSystemEnvironmentName()+":"+(ApplicationUtil.isNullOrEmpty(msr.getSourceXPath()) ? msr.getSourceTableName(): msr.getSourceXPath()) ;
                String srcColumnKey = msr.getSourceSystemName()+":"+msr.getSourceSystemEnvironmentName()+":"+(ApplicationUtil.isNullOrEmpty(msr.getSourceXPath()) ? msr.getSourceTableName(): msr.getSourceXPath())+":"+msr.getSourceColumnName();
                
                String tgtSystemKey = msr.getTargetSystemName();
                String tgtEnvironmentKey = msr.getTargetSystemName()+":"+msr.getTargetSystemEnvironmentName();
                String tgtTableKey = msr.getTargetSystemName()+":"+msr.getTargetSystemEnvironmentName()+":"+(ApplicationUtil.isNullOrEmpty(msr.getTargetXPath()) ? msr.getTargetTableName(): msr.getTargetXPath());
                String tgtColumnKey = msr.getTargetSystemName()+":"+msr.getTargetSystemEnvironmentName()+":"+(ApplicationUtil.isNullOrEmpty(msr.getTargetXPath()) ? msr.getTargetTableName(): msr.getTargetXPath())+":"+msr.getTargetColumnName();
                
                jsonObj.put("mapSeqId", msr.getMappingSequenceId());
                jsonObj.put("showTransIcon", msr.isTransformationExists());
                if(userDetails != null){
                // The looked-up array holds the mapping name at 0, the subject area at 1 and the
                // project at 2. A mapping id missing from the map makes get return null, and the
                // index throws.
                jsonObj.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
                jsonObj.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
                jsonObj.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
                 } 
                 jsonObj.put("srcSystemKey", srcSystemKey);
                 jsonObj.put("srcEnvironmentKey", srcEnvironmentKey);
                 jsonObj.put("srcTableKey", srcTableKey);
                 jsonObj.put("srcColumnKey", srcColumnKey);
                 jsonObj.put("tgtSystemKey", tgtSystemKey);
                 jsonObj.put("tgtEnvironmentKey", tgtEnvironmentKey);
                 jsonObj.put("tgtTableKey", tgtTableKey);
                 jsonObj.put("tgtColumnKey", tgtColumnKey);
                 jsonObj.put("mapSeqIdList", StringUtils.join(msr.getMapSeqIds(), ","));
                 jsonArray.put(jsonObj);
            }catch(JSONException ex){
            	LOGGER.error("Exception occured in method: generateJSONfromSet()", ex);
            }
        }
        return jsonArray;
    }
    
    /**
     * Builds export sheets with one row per distinct system, environment, table and column, keyed
     * by the node's hash code at that level. The source and target of every edge are both
     * considered. The first row seen for a hash code is kept, and each sheet stops growing at
     * 3,000,000 entries. TreeMaps keep each sheet sorted by hash code.
     */
    private static Map<String, Map<Long, JSONObject>> generateExportJSONfromSetWithHashCode(Set<LineageMappingSpecificationRow> edgeSublist, UserDetails userDetails,Map<Integer, String[]> allMapSubProjNames){ 
    	
    	Map<Long, JSONObject> uniqueColObjectMap=new TreeMap<>();
    	Map<Long, JSONObject> uniqueTabObjectMap = new TreeMap<>();
    	Map<Long, JSONObject> uniqueEnvObjectMap = new TreeMap<>();
    	Map<Long, JSONObject> uniqueSysObjectMap = new TreeMap<>();
    	Map<String,Map<Long, JSONObject>> uniqueObjectMap=new TreeMap<>();
    	
    	int maximumRowLimit = 3000000;
        int i=1;
        Iterator<LineageMappingSpecificationRow> itr = edgeSublist.iterator();
        while (itr.hasNext()) {
            LineageMappingSpecificationRow msr = itr.next();
            try {
            	LineageNode srcNode = (LineageNode)msr.getSourceVertex();
            	LineageNode tgtNode = (LineageNode)msr.getTargetVertex();
            	JSONObject targetObj = new JSONObject();
            	JSONObject sourceObj = new JSONObject();
               
            	targetObj.put("sNo", i);
            	targetObj.put("systemname", msr.getTargetSystemName());
            	targetObj.put("environmentname", msr.getTargetSystemEnvironmentName());
            	targetObj.put("tablename", msr.getTargetTableName());
            	targetObj.put("columnname", msr.getTargetColumnName());
            	targetObj.put("mapseqid", msr.getMappingSequenceId());
            	targetObj.put("xpath",msr.getTargetXPath());
            	targetObj.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
                targetObj.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
                targetObj.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
             
                i++;
                sourceObj.put("sNo", i);
            	sourceObj.put("systemname", msr.getSourceSystemName());
            	sourceObj.put("environmentname", msr.getSourceSystemEnvironmentName());
            	sourceObj.put("tablename", msr.getSourceTableName());
            	sourceObj.put("columnname", msr.getSourceColumnName());
            	sourceObj.put("mapseqid", msr.getMappingSequenceId());
            	sourceObj.put("xpath",msr.getSourceXPath());
            	sourceObj.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
                sourceObj.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
                sourceObj.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
                
                // The same JSONObject can be stored in several sheets. A source row kept for both
                // its column and its table is one example, so changing one entry changes it in
                // every sheet that holds it.
                if(!uniqueColObjectMap.containsKey(srcNode.getColumnHashCode()) && uniqueColObjectMap.size() < maximumRowLimit){
                	uniqueColObjectMap.put(srcNode.getColumnHashCode(),sourceObj);
                }
                if(!uniqueColObjectMap.containsKey(tgtNode.getColumnHashCode()) && uniqueColObjectMap.size() < maximumRowLimit){
                	uniqueColObjectMap.put(tgtNode.getColumnHashCode(),targetObj);
                }
                
                if(!uniqueTabObjectMap.containsKey(srcNode.getTableHashCode()) && uniqueTabObjectMap.size() < maximumRowLimit){
                	uniqueTabObjectMap.put(srcNode.getTableHashCode(),sourceObj);
                }
                if(!uniqueTabObjectMap.containsKey(tgtNode.getTableHashCode()) && uniqueTabObjectMap.size() < maximumRowLimit){
                	uniqueTabObjectMap.put(tgtNode.getTableHashCode(),targetObj);
                }
                
                if(!uniqueEnvObjectMap.containsKey(srcNode.getEnvironmentHashCode()) && uniqueEnvObjectMap.size() < maximumRowLimit){
                	uniqueEnvObjectMap.put(srcNode.getEnvironmentHashCode(),sourceObj);
                }
                if(!uniqueEnvObjectMap.containsKey(tgtNode.getEnvironmentHashCode()) && uniqueEnvObjectMap.size() < maximumRowLimit){
                	uniqueEnvObjectMap.put(tgtNode.getEnvironmentHashCode(),targetObj);
                }
                
                if(!uniqueSysObjectMap.containsKey(srcNode.getSystemHashCode()) && uniqueSysObjectMap.size() < maximumRowLimit){
                	uniqueSysObjectMap.put(srcNode.getSystemHashCode(),sourceObj);
                }
                if(!uniqueSysObjectMap.containsKey(tgtNode.getSystemHashCode()) && uniqueSysObjectMap.size() < maximumRowLimit){
                	uniqueSysObjectMap.put(tgtNode.getSystemHashCode(),targetObj);
                }
                
            }catch(JSONException ex){
            	LOGGER.error("Exception occured in method: generateJSONfromSet()", ex);
            }
        }
        // Sheet names in the result; the outer map is a TreeMap, so they iterate as COL, ENV, SYS,
        // TAB.
        uniqueObjectMap.put("SYS_IMPACTS", uniqueSysObjectMap);
        uniqueObjectMap.put("ENV_IMPACTS", uniqueEnvObjectMap);
        uniqueObjectMap.put("TAB_IMPACTS", uniqueTabObjectMap);
        uniqueObjectMap.put("COL_IMPACTS", uniqueColObjectMap);
        
        return uniqueObjectMap;
    }
    
    
    /**
     * Counts the distinct objects touched by the forward and reverse edge sets at each level. Each
     * edge adds its source and target keys, so each set's size is the number of distinct columns,
     * tables, environments or systems. Keys are names joined with no separator and upper-cased, so
     * names differing only in case count once.
     */
    private static Map<String, Set<String>> getImpactAnalysisCountsFromSet(Set<LineageMappingSpecificationRow> forwardEdgeSublist,Set<LineageMappingSpecificationRow> reverseEdgeSublist){

    	Set<String> uniqueColumnsUpstream=new HashSet<>();
    	Set<String> uniqueColumnsDownstream=new HashSet<>();
    	Set<String> uniqueTablesUpstream = new HashSet<>();
    	Set<String> uniqueTablesDownstream = new HashSet<>();
    	Set<String> uniqueEnvironmentsUpstream = new HashSet<>();
    	Set<String> uniqueEnvironmentsDownstream = new HashSet<>();
    	Set<String> uniqueSystemsUpstream = new HashSet<>();
    	Set<String> uniqueSystemsDownstream = new HashSet<>();
      
        try {
            Iterator<LineageMappingSpecificationRow> itr = forwardEdgeSublist.iterator();
            while (itr.hasNext()) {
                LineageMappingSpecificationRow msr = itr.next(); 
                String srcSystemKey = msr.getSourceSystemName();
                String srcEnvironmentKey = srcSystemKey + msr.getSourceSystemEnvironmentName();
                // Example: system CRM, environment Prod, declaration path ORDERS and column ID
                // give CRM, CRMProd, CRMProdORDERS and CRMProdORDERSID, stored upper-cased.
                String srcTableKey = srcEnvironmentKey + msr.getSourceDeclarationPath();
                String srcColumnKey = srcTableKey + msr.getSourceColumnFromDeclarationPath();
                String tgtSystemKey = msr.getTargetSystemName();
                String tgtEnvironmentKey = tgtSystemKey + msr.getTargetSystemEnvironmentName();
                String tgtTableKey = tgtEnvironmentKey + msr.getTargetDeclarationPath();
                String tgtColumnKey = tgtTableKey + msr.getTargetColumnFromDeclarationPath();               
                
                // Forward edges fill the *_UPSTREAM sets and reverse edges fill the *_DOWNSTREAM
                // sets.
                uniqueColumnsUpstream.add(tgtColumnKey.toUpperCase());
                uniqueColumnsUpstream.add(srcColumnKey.toUpperCase());
                
                uniqueTablesUpstream.add(tgtTableKey.toUpperCase());
                uniqueTablesUpstream.add(srcTableKey.toUpperCase());
                
                uniqueEnvironmentsUpstream.add(tgtEnvironmentKey.toUpperCase());
                uniqueEnvironmentsUpstream.add(srcEnvironmentKey.toUpperCase());
                
                uniqueSystemsUpstream.add(tgtSystemKey.toUpperCase());
                uniqueSystemsUpstream.add(srcSystemKey.toUpperCase());
            }
          
            Iterator<LineageMappingSpecificationRow> itr1 = reverseEdgeSublist.iterator();
            while (itr1.hasNext()) {
                LineageMappingSpecificationRow msr = itr1.next();
                String srcSystemKey = msr.getSourceSystemName();
                String srcEnvironmentKey = srcSystemKey + msr.getSourceSystemEnvironmentName();
                String srcTableKey = srcEnvironmentKey + msr.getSourceDeclarationPath();
                String srcColumnKey = srcTableKey + msr.getSourceColumnFromDeclarationPath();
                String tgtSystemKey = msr.getTargetSystemName();
                String tgtEnvironmentKey = tgtSystemKey + msr.getTargetSystemEnvironmentName();
                String tgtTableKey = tgtEnvironmentKey + msr.getTargetDeclarationPath();
                String tgtColumnKey = tgtTableKey + msr.getTargetColumnFromDeclarationPath();      
                
                uniqueColumnsDownstream.add(tgtColumnKey.toUpperCase());
                uniqueColumnsDownstream.add(srcColumnKey.toUpperCase());
                
                uniqueTablesDownstream.add(tgtTableKey.toUpperCase());
                uniqueTablesDownstream.add(srcTableKey.toUpperCase());
               
                uniqueEnvironmentsDownstream.add(tgtEnvironmentKey.toUpperCase());
                uniqueEnvironmentsDownstream.add(srcEnvironmentKey.toUpperCase());
               
                uniqueSystemsDownstream.add(tgtSystemKey.toUpperCase());
                uniqueSystemsDownstream.add(srcSystemKey.toUpperCase());
            }
        }catch(Exception ex){
        	// An exception stops the loops but keeps what was collected so far, and all eight sets
        	// are still returned.
        	LOGGER.error("Exception occured in method: generateJSONfromSet()", ex);
        }
        
        Map<String,Set<String>> allUniqueObjectMap=new HashMap<>();
        allUniqueObjectMap.put("COL_UPSTREAM",uniqueColumnsUpstream);
        allUniqueObjectMap.put("COL_DOWNSTREAM",uniqueColumnsDownstream);
        allUniqueObjectMap.put("TAB_UPSTREAM",uniqueTablesUpstream);
        allUniqueObjectMap.put("TAB_DOWNSTREAM",uniqueTablesDownstream);
        allUniqueObjectMap.put("ENV_UPSTREAM", uniqueEnvironmentsUpstream);
        allUniqueObjectMap.put("ENV_DOWNSTREAM",uniqueEnvironmentsDownstream);
        allUniqueObjectMap.put("SYS_UPSTREAM",uniqueSystemsUpstream);
        allUniqueObjectMap.put("SYS_DOWNSTREAM",uniqueSystemsDownstream);
        
        return allUniqueObjectMap;
    }

    /**
     * Same counting as getImpactAnalysisCountsFromSet, but keyed by the hash codes of the vertex
     * objects each row refers to, so matching follows the nodes' own hash codes instead of joined
     * strings.
     */
    private static Map<String, Set<Long>> getImpactAnalysisCountsFromSetWithHashCode(Set<LineageMappingSpecificationRow> forwardEdgeSublist,Set<LineageMappingSpecificationRow> reverseEdgeSublist){

    	Set<Long> uniqueColumnsUpstream=new HashSet<>();
    	Set<Long> uniqueColumnsDownstream=new HashSet<>();
    	Set<Long> uniqueTablesUpstream = new HashSet<>();
    	Set<Long> uniqueTablesDownstream = new HashSet<>();
    	Set<Long> uniqueEnvironmentsUpstream = new HashSet<>();
    	Set<Long> uniqueEnvironmentsDownstream = new HashSet<>();
    	Set<Long> uniqueSystemsUpstream = new HashSet<>();
    	Set<Long> uniqueSystemsDownstream = new HashSet<>();
      
        try {
            Iterator<LineageMappingSpecificationRow> itr = forwardEdgeSublist.iterator();
            while (itr.hasNext()) {
                LineageMappingSpecificationRow msr = itr.next();
                LineageNode ln = (LineageNode)msr.getSourceVertex();
                LineageNode lnTgt = (LineageNode)msr.getTargetVertex();
                
                long srcSystemKeyHc = ln.getSystemHashCode();
                long srcEnvironmentKeyHc = ln.getEnvironmentHashCode();
                long srcTableKeyHc = ln.getTableHashCode();
                long srcColumnKeyHc = ln.getColumnHashCode();
                long tgtSystemKeyHc = lnTgt.getSystemHashCode();
                long tgtEnvironmentKeyHc = lnTgt.getEnvironmentHashCode();
                long tgtTableKeyHc = lnTgt.getTableHashCode();
                long tgtColumnKeyHc = lnTgt.getColumnHashCode();               
                
                uniqueColumnsUpstream.add(tgtColumnKeyHc);
                uniqueColumnsUpstream.add(srcColumnKeyHc);
                
                uniqueTablesUpstream.add(tgtTableKeyHc);
                uniqueTablesUpstream.add(srcTableKeyHc);
                
                uniqueEnvironmentsUpstream.add(tgtEnvironmentKeyHc);
                uniqueEnvironmentsUpstream.add(srcEnvironmentKeyHc);
                
                uniqueSystemsUpstream.add(tgtSystemKeyHc);
                uniqueSystemsUpstream.add(srcSystemKeyHc);
            }
          
            Iterator<LineageMappingSpecificationRow> itr1 = reverseEdgeSublist.iterator();
            while (itr1.hasNext()) {
            	LineageMappingSpecificationRow msr = itr1.next();
            	LineageNode ln = (LineageNode)msr.getSourceVertex();
                LineageNode lnTgt = (LineageNode)msr.getTargetVertex();
            	
            	long srcSystemKey = ln.getSystemHashCode();
                long srcEnvironmentKey = ln.getEnvironmentHashCode();
                long srcTableKey = ln.getTableHashCode();
                long srcColumnKey = ln.getColumnHashCode();
                long tgtSystemKey = lnTgt.getSystemHashCode();
                long tgtEnvironmentKey = lnTgt.getEnvironmentHashCode();
                long tgtTableKey = lnTgt.getTableHashCode();
                long tgtColumnKey = lnTgt.getColumnHashCode();     
                
                uniqueColumnsDownstream.add(tgtColumnKey);
                uniqueColumnsDownstream.add(srcColumnKey);
                
                uniqueTablesDownstream.add(tgtTableKey);
                uniqueTablesDownstream.add(srcTableKey);
               
                uniqueEnvironmentsDownstream.add(tgtEnvironmentKey);
                uniqueEnvironmentsDownstream.add(srcEnvironmentKey);
               
                uniqueSystemsDownstream.add(tgtSystemKey);
                uniqueSystemsDownstream.add(srcSystemKey);
            }
        }catch(Exception ex){
        	LOGGER.error("Exception occured in method: getImpactAnalysisCountsFromSetWithHashCode",ex);
        }
        
        Map<String,Set<Long>> allUniqueObjectMap=new HashMap<>();
        allUniqueObjectMap.put("COL_UPSTREAM",uniqueColumnsUpstream);
        allUniqueObjectMap.put("COL_DOWNSTREAM",uniqueColumnsDownstream);
        allUniqueObjectMap.put("TAB_UPSTREAM",uniqueTablesUpstream);
        allUniqueObjectMap.put("TAB_DOWNSTREAM",uniqueTablesDownstream);
        allUniqueObjectMap.put("ENV_UPSTREAM", uniqueEnvironmentsUpstream);
        allUniqueObjectMap.put("ENV_DOWNSTREAM",uniqueEnvironmentsDownstream);
        allUniqueObjectMap.put("SYS_UPSTREAM",uniqueSystemsUpstream);
        allUniqueObjectMap.put("SYS_DOWNSTREAM",uniqueSystemsDownstream);
        
        return allUniqueObjectMap;
    }
    
    
    /**
     * Grid of distinct objects for the one level chosen by gridType. For each edge the target is
     * listed before the source. An object is listed only the first time its hash code at that
     * level appears, and rows are numbered from 0 in that order.
     */
    private JSONArray getImpactAnalysisGridData(Set<LineageMappingSpecificationRow> edgeList,String gridType,UserDetails userDetails){
      
        JSONArray dataArray=new JSONArray();
        HashSet<Long> uniqueDataKeys=new HashSet<>();
        Map<Integer,String[]> allMapSubProjNames=new HashMap<>();
        // The mapping, subject area and project names are loaded only when there is at least one
        // edge.
        if(edgeList.size() > 0){
        	SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);                    
        	allMapSubProjNames = systemenvDao.getAllMapProjectSubjectNameByMapSeqIdForAllLevels();
        }
        try {
        	int i=0;
            Iterator<LineageMappingSpecificationRow> itr = edgeList.iterator();
            while (itr.hasNext()) {
                LineageMappingSpecificationRow msr = itr.next();
            	LineageNode srcNode = (LineageNode)msr.getSourceVertex();
            	LineageNode tgtNode = (LineageNode)msr.getTargetVertex();
            	// gridType is matched by substring in the order col, tab, env, sys, so a value
            	// containing several of these uses the first. A value containing none gives an
            	// empty array.
            	if(gridType.contains("col")){
            		// uniqueDataKeys is one set for all levels, but a single call only ever adds
            		// hash codes of one level.
            		if(!uniqueDataKeys.contains(tgtNode.getColumnHashCode())){
            			JSONObject tgtObject = new JSONObject();
            			tgtObject.put("sNo", i++);
            			tgtObject.put("systemname", msr.getTargetSystemName());
            			tgtObject.put("environmentname", msr.getTargetSystemEnvironmentName());
            			tgtObject.put("tablename", msr.getTargetTableName());
            			tgtObject.put("columnname", msr.getTargetColumnName());
            			tgtObject.put("xpath",msr.getTargetXPath());
            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			dataArray.put(tgtObject);
                    	uniqueDataKeys.add(tgtNode.getColumnHashCode());
            		}

            		if(!uniqueDataKeys.contains(srcNode.getColumnHashCode())){
            			JSONObject srcObject = new JSONObject();
            			srcObject.put("sNo", i++);
            			srcObject.put("systemname", msr.getSourceSystemName());
            			srcObject.put("environmentname", msr.getSourceSystemEnvironmentName());
            			srcObject.put("tablename", msr.getSourceTableName());
            			srcObject.put("columnname", msr.getSourceColumnName());
            			srcObject.put("xpath",msr.getSourceXPath());
            			srcObject.put("project", allMapSubProjNames.get(msr.getMappingId())[2]);
            			srcObject.put("subjectarea", allMapSubProjNames.get(msr.getMappingId())[1]);
            			srcObject.put("mapping", allMapSubProjNames.get(msr.getMappingId())[0]);
            			dataArray.put(srcObject);
            			uniqueDataKeys.add(srcNode.getColumnHashCode());
            		}
            	}else if(gridType.contains("tab")){
            		if(!uniqueDataKeys.contains(tgtNode.getTableHashCode())){
            			JSONObject tgtObject = new JSONObject();
            			tgtObject.put("sNo", i++);
            			tgtObject.put("systemname", msr.getTargetSystemName());
            			tgtObject.put("environmentname", msr.getTargetSystemEnvironmentName());
            			tgtObject.put("tablename", msr.getTargetTableName());
            			tgtObject.put("columnname", msr.getTargetColumnName());
            			tgtObject.put("xpath",msr.getTargetXPath());
            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			dataArray.put(tgtObject);
                    	uniqueDataKeys.add(tgtNode.getTableHashCode());
            		}

            		if(!uniqueDataKeys.contains(srcNode.getTableHashCode())){
            			JSONObject srcObject = new JSONObject();
            			srcObject.put("sNo", i++);
            			srcObject.put("systemname", msr.getSourceSystemName());
            			srcObject.put("environmentname", msr.getSourceSystemEnvironmentName());
            			srcObject.put("tablename", msr.getSourceTableName());
            			srcObject.put("columnname", msr.getSourceColumnName());
            			srcObject.put("xpath",msr.getSourceXPath());
            			srcObject.put("project", allMapSubProjNames.get(msr.getMappingId())[2]);
            			srcObject.put("subjectarea", allMapSubProjNames.get(msr.getMappingId())[1]);
            			srcObject.put("mapping", allMapSubProjNames.get(msr.getMappingId())[0]);
            			dataArray.put(srcObject);
            			uniqueDataKeys.add(srcNode.getTableHashCode());
            		}
            	}else if(gridType.contains("env")){
            		// Environment rows leave out the table, column and XPath fields; system rows
            		// below also leave out the environment.
            		if(!uniqueDataKeys.contains(tgtNode.getEnvironmentHashCode())){
            			JSONObject tgtObject = new JSONObject();
            			tgtObject.put("sNo", i++);
            			tgtObject.put("systemname", msr.getTargetSystemName());
            			tgtObject.put("environmentname", msr.getTargetSystemEnvironmentName());
            			tgtObject.put("project", allMapSubProjNames.get(msr.getMappingId())[2]);
            			tgtObject.put("subjectarea", allMapSubProjNames.get(msr.getMappingId())[1]);
            			tgtObject.put("mapping", allMapSubProjNames.get(msr.getMappingId())[0]);
            			dataArray.put(tgtObject);
            			uniqueDataKeys.add(tgtNode.getEnvironmentHashCode());
            		}

            		if(!uniqueDataKeys.contains(srcNode.getEnvironmentHashCode())){
            			JSONObject srcObject = new JSONObject();
            			srcObject.put("sNo", i++);
            			srcObject.put("systemname", msr.getSourceSystemName());
            			srcObject.put("environmentname", msr.getSourceSystemEnvironmentName());
            			srcObject.put("project", allMapSubProjNames.get(msr.getMappingId())[2]);
            			srcObject.put("subjectarea", allMapSubProjNames.get(msr.getMappingId())[1]);
            			srcObject.put("mapping", allMapSubProjNames.get(msr.getMappingId())[0]);
            			dataArray.put(srcObject); 
            			uniqueDataKeys.add(srcNode.getEnvironmentHashCode());
            		}
            	}else if(gridType.contains("sys")){
            		if(!uniqueDataKeys.contains(tgtNode.getSystemHashCode())){
            			JSONObject tgtObject = new JSONObject();
            			tgtObject.put("sNo", i++);
            			tgtObject.put("systemname", msr.getTargetSystemName());
            			tgtObject.put("project", allMapSubProjNames.get(msr.getMappingId())[2]);
            			tgtObject.put("subjectarea", allMapSubProjNames.get(msr.getMappingId())[1]);
            			tgtObject.put("mapping", allMapSubProjNames.get(msr.getMappingId())[0]);
            			dataArray.put(tgtObject);
            			uniqueDataKeys.add(tgtNode.getSystemHashCode());
            		}

            		if(!uniqueDataKeys.contains(srcNode.getSystemHashCode())){
            			JSONObject srcObject = new JSONObject();
            			srcObject.put("sNo", i++);
            			srcObject.put("systemname", msr.getSourceSystemName());
            			srcObject.put("project", allMapSubProjNames.get(msr.getMappingId())[2]);
            			srcObject.put("subjectarea", allMapSubProjNames.get(msr.getMappingId())[1]);
            			srcObject.put("mapping", allMapSubProjNames.get(msr.getMappingId())[0]);
            			dataArray.put(srcObject);  
            			uniqueDataKeys.add(srcNode.getSystemHashCode());
            		}
            	}
            }
        }catch(Exception ex){
        	// Any failure, such as a mapping id missing from the lookup, is logged and the rows
        	// built so far are returned.
        	LOGGER.error("Exception occured in method: getImpactAnalysisGridData()", ex);
        }
        
        return dataArray;
    }
    

    /**
     * Paged variant. Distinct objects are first collected in a TreeMap keyed by hash code, so
     * pages follow hash-code order while sNo keeps the discovery order. Only the requested window
     * is then copied to the output.
     */
    private JSONArray getImpactAnalysisGridDataPaginated(Set<LineageMappingSpecificationRow> edgeList,String gridType,UserDetails userDetails,String initalDataPageNumber){
        
        JSONArray dataArray=new JSONArray();
        SortedMap<Long,JSONObject> sortedGridData = new TreeMap<Long,JSONObject>();
        HashSet<Long> uniqueDataKeys=new HashSet<>();
        Map<Integer,String[]> allMapSubProjNames=new HashMap<>();
        if(edgeList.size() > 0){
        	SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);                    
        	allMapSubProjNames = systemenvDao.getAllMapProjectSubjectNameByMapSeqIdForAllLevels();
        }
        try {
        	int i=0;
            Iterator<LineageMappingSpecificationRow> itr = edgeList.iterator();
            while (itr.hasNext()) {
                LineageMappingSpecificationRow msr = itr.next();
            	LineageNode srcNode = (LineageNode)msr.getSourceVertex();
            	LineageNode tgtNode = (LineageNode)msr.getTargetVertex();
            	if(gridType.contains("col")){
            		// Target first, then source, as in the unpaged grid; the first row seen for a
            		// hash code wins.
            		if(!sortedGridData.containsKey(tgtNode.getColumnHashCode())){
                    	JSONObject srcObject = new JSONObject();
            			srcObject.put("sNo", i++);
            			srcObject.put("systemname", msr.getTargetSystemName());
            			srcObject.put("environmentname", msr.getTargetSystemEnvironmentName());
            			srcObject.put("tablename", msr.getTargetTableName());
            			srcObject.put("columnname", msr.getTargetColumnName());
            			srcObject.put("xpath",msr.getTargetXPath());
            			srcObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			srcObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			srcObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
                    	sortedGridData.put(tgtNode.getColumnHashCode(), srcObject);
            		}
            		if(!sortedGridData.containsKey(srcNode.getColumnHashCode()))
                    {
            			JSONObject tgtObject = new JSONObject();
            			tgtObject.put("sNo", i++);
            			tgtObject.put("systemname", msr.getSourceSystemName());
            			tgtObject.put("environmentname", msr.getSourceSystemEnvironmentName());
            			tgtObject.put("tablename", msr.getSourceTableName());
            			tgtObject.put("columnname", msr.getSourceColumnName());
            			tgtObject.put("xpath",msr.getSourceXPath());
            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			sortedGridData.put(srcNode.getColumnHashCode(), tgtObject);
                    }
            	}else if(gridType.contains("tab")){
            		if(!sortedGridData.containsKey(tgtNode.getTableHashCode())){
                    	JSONObject srcObject = new JSONObject();
            			srcObject.put("sNo", i++);
            			srcObject.put("systemname", msr.getTargetSystemName());
            			srcObject.put("environmentname", msr.getTargetSystemEnvironmentName());
            			srcObject.put("tablename", msr.getTargetTableName());
            			srcObject.put("columnname", msr.getTargetColumnName());
            			srcObject.put("xpath",msr.getTargetXPath());
            			srcObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			srcObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			srcObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			sortedGridData.put(tgtNode.getTableHashCode(), srcObject);
            		}
            		if(!sortedGridData.containsKey(srcNode.getTableHashCode()))
                    {
            			JSONObject tgtObject = new JSONObject();
            			tgtObject.put("sNo", i++);
            			tgtObject.put("systemname", msr.getSourceSystemName());
            			tgtObject.put("environmentname", msr.getSourceSystemEnvironmentName());
            			tgtObject.put("tablename", msr.getSourceTableName());
            			tgtObject.put("columnname", msr.getSourceColumnName());
            			tgtObject.put("xpath",msr.getSourceXPath());
            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			sortedGridData.put(srcNode.getTableHashCode(), tgtObject);
                    }
            	}else if(gridType.contains("env")){
            		if(!sortedGridData.containsKey(tgtNode.getEnvironmentHashCode())){
                    	JSONObject srcObject = new JSONObject();
            			srcObject.put("sNo", i++);
            			srcObject.put("systemname", msr.getTargetSystemName());
            			srcObject.put("environmentname", msr.getTargetSystemEnvironmentName());
            			srcObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			srcObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			srcObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			sortedGridData.put(tgtNode.getEnvironmentHashCode(), srcObject);
            		}
            		if(!sortedGridData.containsKey(srcNode.getEnvironmentHashCode()))
                    {
            			JSONObject tgtObject = new JSONObject();
            			tgtObject.put("sNo", i++);
            			tgtObject.put("systemname", msr.getSourceSystemName());
            			tgtObject.put("environmentname", msr.getSourceSystemEnvironmentName());
            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			sortedGridData.put(srcNode.getEnvironmentHashCode(), tgtObject);
                    }
            	}else if(gridType.contains("sys")){
            		if(!sortedGridData.containsKey(tgtNode.getSystemHashCode())){
                    	JSONObject srcObject = new JSONObject();
            			srcObject.put("sNo", i++);
            			srcObject.put("systemname", msr.getTargetSystemName());
            			srcObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			srcObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			srcObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			sortedGridData.put(tgtNode.getSystemHashCode(), srcObject);
            		}
            		if(!sortedGridData.containsKey(srcNode.getSystemHashCode()))
                    {
            			JSONObject tgtObject = new JSONObject();
            			tgtObject.put("sNo", i++);
            			tgtObject.put("systemname", msr.getSourceSystemName());
            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[2]);
            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[0]);
            			sortedGridData.put(srcNode.getSystemHashCode(), tgtObject);
                    }
            		
            	}
            }
            
            // Positions are 1-based over the sorted entries. Page 0 covers 1 to 1,000,000. Page n
            // covers 500,000 × (n+1) + 1 to 500,000 × (n+2), capped at the entry count. Example:
            // page 1 is 1,000,001 to 1,500,000 and page 2 is 1,500,001 to 2,000,000.
            long index = 1;
            // A non-numeric page number throws here, after the map is filled and before anything
            // is copied, so the catch below returns an empty array.
            int pageNumber = Integer.parseInt(initalDataPageNumber);
            long to = 0;
            long from = 0;
            
            if(pageNumber == 0){
            	from = 1;
            	to = 1000000;
            }else{
            	from = (500000 * ((pageNumber+1))) +1; 
            	to = (500000 * (pageNumber+2)) >= sortedGridData.size() ? sortedGridData.size() : 500000 * (pageNumber+2);
            }
	        // The loop visits every entry, including those past the window.
	        for(Map.Entry<Long,JSONObject> entry : sortedGridData.entrySet()) {
	        	if(index >= from && index <= to){
	        		dataArray.put(entry.getValue());
	        	}
	        	index++;
	        }
            
        }catch(Exception ex){
        	LOGGER.error("Exception occured in method: getImpactAnalysisGridDataPaginated", ex);
        }
        
        return dataArray;
    }
    
    
    /**
     * Paging variant that stores rows, not JSON, in the TreeMap and builds JSON only for entries
     * inside the window. Each stored row is tested against its target's hash code first, so an
     * entry whose key equals the target's hash is shown as the target. sNo counts from 0 within
     * the page.
     */
    private JSONArray getImpactAnalysisGridDataPaginatedBackUp(Set<LineageMappingSpecificationRow> edgeList,String gridType,UserDetails userDetails,String initalDataPageNumber){
    	
        JSONArray dataArray=new JSONArray();
        SortedMap<Long,LineageMappingSpecificationRow> sortedGridData = new TreeMap<Long,LineageMappingSpecificationRow>();
        Map<Integer,String[]> allMapSubProjNames=new HashMap<>();
        if(edgeList.size() > 0){
        	SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao(userDetails);                    
        	allMapSubProjNames = systemenvDao.getAllMapProjectSubjectNameByMapSeqIdForAllLevels();
        }
        try {
            Iterator<LineageMappingSpecificationRow> itr = edgeList.iterator();
            while (itr.hasNext()) {
                LineageMappingSpecificationRow msr = itr.next();
            	LineageNode srcNode = (LineageNode)msr.getSourceVertex();
            	LineageNode tgtNode = (LineageNode)msr.getTargetVertex();
            	if(gridType.contains("col")){
            		if(!sortedGridData.containsKey(tgtNode.getColumnHashCode())){
                    	sortedGridData.put(tgtNode.getColumnHashCode(), msr);
            		}
            		if(!sortedGridData.containsKey(srcNode.getColumnHashCode()))
                    {
                    	sortedGridData.put(srcNode.getColumnHashCode(), msr);
                    }
            	}else if(gridType.contains("tab")){
            		if(!sortedGridData.containsKey(tgtNode.getTableHashCode())){
                    	sortedGridData.put(tgtNode.getTableHashCode(), msr);
            		}
            		if(!sortedGridData.containsKey(srcNode.getTableHashCode()))
                    {
                    	sortedGridData.put(srcNode.getTableHashCode(), msr);
                    }
            	}else if(gridType.contains("env")){
            		if(!sortedGridData.containsKey(tgtNode.getEnvironmentHashCode())){
                    	sortedGridData.put(tgtNode.getEnvironmentHashCode(), msr);
            		}
            		if(!sortedGridData.containsKey(srcNode.getEnvironmentHashCode()))
                    {
                    	sortedGridData.put(srcNode.getEnvironmentHashCode(), msr);
                    }
            	}else if(gridType.contains("sys")){
            		if(!sortedGridData.containsKey(tgtNode.getSystemHashCode())){
                    	sortedGridData.put(tgtNode.getSystemHashCode(), msr);
            		}
            		if(!sortedGridData.containsKey(srcNode.getSystemHashCode()))
                    {
                    	sortedGridData.put(srcNode.getSystemHashCode(), msr);
                    }
            		
            	}
            }
         
            long index = 1;
            int pageNumber = Integer.parseInt(initalDataPageNumber);
            long to = 0;
            long from = 0;
            
            if(pageNumber == 0){
            	from = 1;
            	to = 1000000;
            }else{
            	from = (500000 * ((pageNumber+1))) +1; 
            	to = (500000 * (pageNumber+2)) >= sortedGridData.size() ? sortedGridData.size() : 500000 * (pageNumber+2);
            }
            
            int i=0;
	        for(Map.Entry<Long,LineageMappingSpecificationRow> entry : sortedGridData.entrySet()) {
	        	if(index >= from && index <= to ){
	        		LineageMappingSpecificationRow msr = entry.getValue();
	            	LineageNode srcNode = (LineageNode)msr.getSourceVertex();
	            	LineageNode tgtNode = (LineageNode)msr.getTargetVertex();
	            	if(gridType.contains("col")){
	                    if(entry.getKey().equals(tgtNode.getColumnHashCode())){
	                    	JSONObject tgtObject = new JSONObject();
	            			tgtObject.put("sNo", i++);
	            			tgtObject.put("systemname", msr.getTargetSystemName());
	            			tgtObject.put("environmentname", msr.getTargetSystemEnvironmentName());
	            			tgtObject.put("tablename", msr.getTargetTableName());
	            			tgtObject.put("columnname", msr.getTargetColumnName());
	            			tgtObject.put("xpath",msr.getTargetXPath());
	            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[0]);
	            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
	            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[2]);
	            			dataArray.put(tgtObject);
	                    }else if(entry.getKey().equals(srcNode.getColumnHashCode())){
	                    	JSONObject srcObject = new JSONObject();
	            			srcObject.put("sNo", i++);
	            			srcObject.put("systemname", msr.getSourceSystemName());
	            			srcObject.put("environmentname", msr.getSourceSystemEnvironmentName());
	            			srcObject.put("tablename", msr.getSourceTableName());
	            			srcObject.put("columnname", msr.getSourceColumnName());
	            			srcObject.put("xpath",msr.getSourceXPath());
	            			srcObject.put("project",allMapSubProjNames.get(msr.getMappingId())[0]);
	            			srcObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
	            			srcObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[2]);
	            			dataArray.put(srcObject); 
	                    }
	            	}else if(gridType.contains("tab")){
	            		if(entry.getKey().equals(tgtNode.getTableHashCode())){
	                    	JSONObject tgtObject = new JSONObject();
	            			tgtObject.put("sNo", i++);
	            			tgtObject.put("systemname", msr.getTargetSystemName());
	            			tgtObject.put("environmentname", msr.getTargetSystemEnvironmentName());
	            			tgtObject.put("tablename", msr.getTargetTableName());
	            			tgtObject.put("columnname", msr.getTargetColumnName());
	            			tgtObject.put("xpath",msr.getTargetXPath());
	            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[0]);
	            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
	            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[2]);
	            			dataArray.put(tgtObject);
	                    }else if(entry.getKey().equals(srcNode.getTableHashCode())){
	                    	JSONObject srcObject = new JSONObject();
	            			srcObject.put("sNo", i++);
	            			srcObject.put("systemname", msr.getSourceSystemName());
	            			srcObject.put("environmentname", msr.getSourceSystemEnvironmentName());
	            			srcObject.put("tablename", msr.getSourceTableName());
	            			srcObject.put("columnname", msr.getSourceColumnName());
	            			srcObject.put("xpath",msr.getSourceXPath());
	            			srcObject.put("project",allMapSubProjNames.get(msr.getMappingId())[0]);
	            			srcObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
	            			srcObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[2]);
	            			dataArray.put(srcObject); 
	                    }
	            	}else if(gridType.contains("env")){
	            		if(entry.getKey().equals(tgtNode.getEnvironmentHashCode())){
	                    	JSONObject tgtObject = new JSONObject();
	            			tgtObject.put("sNo", i++);
	            			tgtObject.put("systemname", msr.getTargetSystemName());
	            			tgtObject.put("environmentname", msr.getTargetSystemEnvironmentName());
	            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[0]);
	            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
	            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[2]);
	            			dataArray.put(tgtObject);
	                    }else if(entry.getKey().equals(srcNode.getEnvironmentHashCode())){
	                    	JSONObject srcObject = new JSONObject();
	            			srcObject.put("sNo", i++);
	            			srcObject.put("systemname", msr.getSourceSystemName());
	            			srcObject.put("environmentname", msr.getSourceSystemEnvironmentName());
	            			srcObject.put("project",allMapSubProjNames.get(msr.getMappingId())[0]);
	            			srcObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
	            			srcObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[2]);
	            			dataArray.put(srcObject); 
	                    }
	            	}else if(gridType.contains("sys")){
	            		if(entry.getKey().equals(tgtNode.getSystemHashCode())){
	                    	JSONObject tgtObject = new JSONObject();
	            			tgtObject.put("sNo", i++);
	            			tgtObject.put("systemname", msr.getTargetSystemName());
	            			tgtObject.put("project",allMapSubProjNames.get(msr.getMappingId())[0]);
	            			tgtObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
	            			tgtObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[2]);
	            			dataArray.put(tgtObject);
	                    }else if(entry.getKey().equals(srcNode.getSystemHashCode())){
	                    	JSONObject srcObject = new JSONObject();
	            			srcObject.put("sNo", i++);
	            			srcObject.put("systemname", msr.getSourceSystemName());
	            			srcObject.put("project",allMapSubProjNames.get(msr.getMappingId())[0]);
	            			srcObject.put("subjectarea",allMapSubProjNames.get(msr.getMappingId())[1]);
	            			srcObject.put("mapping",allMapSubProjNames.get(msr.getMappingId())[2]);
	            			dataArray.put(srcObject); 
	                    }
	            	}
	        	}
	        	index++;
	        }
            
        }catch(Exception ex){
        	LOGGER.error("Exception occured in method: getImpactAnalysisGridData()", ex);
        }
        
        return dataArray;
    }
    
    
    /**
     * Table-level rows. Keys are the system, environment and declaration path joined by ':', then
     * trimmed and upper-cased as a whole. One StringBuilder is reset before each key, so no text
     * carries over between keys.
     */
    private static JSONArray generateTableJSON(Set<LineageMappingSpecificationRow> edgeSet){
        JSONArray jsonArray = new JSONArray();
        StringBuilder sb = new StringBuilder();
        Iterator<LineageMappingSpecificationRow> itr = edgeSet.iterator();
        while (itr.hasNext()) {
            LineageMappingSpecificationRow msr = itr.next();
            try {
            	JSONObject jsonObj = new JSONObject();    
                JSONObject source = new JSONObject();
                JSONObject target = new JSONObject();
                JSONObject sourceTechProperties = new JSONObject();
                JSONObject targetTechProperties = new JSONObject();
                sb.setLength(0);
				String srcKey = cleanName(sb.append(msr.getSourceSystemName()).append(":").append(msr.getSourceSystemEnvironmentName()).append(":").append(msr.getSourceDeclarationPath()).toString());
				sb.setLength(0);
                String tgtKey = cleanName(sb.append(msr.getTargetSystemName()).append(":").append(msr.getTargetSystemEnvironmentName()).append(":").append(msr.getTargetDeclarationPath()).toString());
                source.put("srcSysName", msr.getSourceSystemName());
                source.put("srcEnvName", msr.getSourceSystemEnvironmentName());
                source.put("srcTabName", msr.getSourceTableName());
                source.put("key", srcKey);
                source.put("tableName", msr.getSourceTableName());
                source.put("techProperties", sourceTechProperties);
                sourceTechProperties.put("System Name", msr.getSourceSystemName());
                sourceTechProperties.put("Environment Name", msr.getSourceSystemEnvironmentName());
                sourceTechProperties.put("Table Name", msr.getSourceTableName());
                // Column List is always sent as an empty string here, for the source and for the
                // target.
                sourceTechProperties.put("Column List", "");
                //add source business Properties like transformation rule etc here identfied by the respective keys
                target.put("tgtSysName", msr.getTargetSystemName());
                target.put("tgtEnvName", msr.getTargetSystemEnvironmentName());
                target.put("tgtTabName", msr.getTargetTableName());
                target.put("key", tgtKey);
                target.put("tableName", msr.getTargetTableName());
                target.put("techProperties", targetTechProperties);
                targetTechProperties.put("System Name", msr.getTargetSystemName());
                targetTechProperties.put("Environment Name", msr.getTargetSystemEnvironmentName());
                targetTechProperties.put("Table Name", msr.getTargetTableName());
                targetTechProperties.put("Column List", "");
                jsonObj.put("source", source);
                jsonObj.put("target", target);
                jsonObj.put("SRC_KEY", srcKey);
    			jsonObj.put("TGT_KEY", tgtKey);
                //add target business Properties like transformation rule etc here identfied by the respective keys
                jsonArray.put(jsonObj);
            }catch(JSONException ex){
            	LOGGER.error("Exception occured in method: generateTableJSON()", ex);
            }
        }
        return jsonArray;
    }
    
    /**
     * Environment-level rows wrapped in an object: lineage holds the array and list holds an empty
     * JSON list. Each row's statistics is an empty object.
     */
    private static JSONObject generateEnvironmentJSON(Set<LineageMappingSpecificationRow> edgeSet){
    	JSONObject jsonObject = new JSONObject();
	    JSONArray jsonArray = new JSONArray();
        StringBuilder sb = new StringBuilder();
    	Iterator<LineageMappingSpecificationRow> itr = edgeSet.iterator();
        while (itr.hasNext()) {
            LineageMappingSpecificationRow msr = itr.next();
            try {
                JSONObject jsonObj = new JSONObject();    
                JSONObject source = new JSONObject();
                JSONObject target = new JSONObject();
                JSONObject statistics = new JSONObject();
                JSONObject sourceEnvironmentDetails = new JSONObject();
                JSONObject targetEnvironmentDetails = new JSONObject();
                sb.setLength(0);
                String srcKey = cleanName(sb.append(msr.getSourceSystemName()).append(":").append(msr.getSourceSystemEnvironmentName()).toString());
                sb.setLength(0);
                String tgtKey = cleanName(sb.append(msr.getTargetSystemName()).append(":").append(msr.getTargetSystemEnvironmentName()).toString());
                source.put("envName", msr.getSourceSystemEnvironmentName());
                source.put("key", srcKey);
                source.put("envDetails", sourceEnvironmentDetails);
                sourceEnvironmentDetails.put("System Name", msr.getSourceSystemName());
                sourceEnvironmentDetails.put("Environment Name", msr.getSourceSystemEnvironmentName());
                target.put("envName", msr.getTargetSystemEnvironmentName());
                target.put("key", tgtKey);
                target.put("envDetails", targetEnvironmentDetails);
                targetEnvironmentDetails.put("System Name", msr.getTargetSystemName());
                targetEnvironmentDetails.put("Environment Name", msr.getTargetSystemEnvironmentName());
                jsonObj.put("source", source);
                jsonObj.put("statistics", statistics);
                jsonObj.put("target", target);
                jsonObj.put("SRC_KEY", srcKey);
    			jsonObj.put("TGT_KEY", tgtKey);
                jsonArray.put(jsonObj);
            }catch(JSONException ex){
            	LOGGER.error("Exception occured in method: generateEnvironmentJSON()", ex);
            }
        }
    
        // If wrapping fails, the error is logged and the object is returned without those fields.
        try {
            jsonObject.put("lineage", jsonArray);
			jsonObject.put("list", new ArrayList());
        }catch (JSONException ex) {
            LOGGER.error("Exception occured in method: generateEnvironmentJSON()", ex);
        }
        
        return jsonObject;
    }

    /**
     * System-level rows keyed by the trimmed, upper-cased system name. It is called with the edges
     * of the simple system graph, so there is one entry per system pair.
     */
    private static JSONArray generateSystemJSON(Set<LineageMappingSpecificationRow> edgeSet){
        JSONArray jsonArray = new JSONArray();
        Iterator<LineageMappingSpecificationRow> itr = edgeSet.iterator();
        while (itr.hasNext()) {
            LineageMappingSpecificationRow msr = itr.next();
            try {
                JSONObject jsonObj = new JSONObject();    
                JSONObject source = new JSONObject();
                JSONObject target = new JSONObject();
                JSONObject statistics = new JSONObject();
                JSONObject sourceSystemDetails = new JSONObject();
                JSONObject targetSystemDetails = new JSONObject();
                String srcKey = cleanName(msr.getSourceSystemName());
                String tgtKey = cleanName(msr.getTargetSystemName());
                source.put("sysName", msr.getSourceSystemName());
                source.put("key", srcKey);
                source.put("systemDetails", sourceSystemDetails);
                sourceSystemDetails.put("System Name", msr.getSourceSystemName());
                target.put("sysName", msr.getTargetSystemName());
                target.put("key", tgtKey);
                target.put("systemDetails", targetSystemDetails);
                targetSystemDetails.put("System Name", msr.getTargetSystemName());
                //add source business Properties like transformation rule etc here identfied by the respective keys
                jsonObj.put("source", source);
                jsonObj.put("statistics", statistics);
                jsonObj.put("target", target);
                jsonObj.put("SRC_KEY", srcKey);
    			jsonObj.put("TGT_KEY", tgtKey);
    			//add target business Properties like transformation rule etc here identfied by the respective keys
                jsonArray.put(jsonObj);
            }catch(JSONException ex){
            	LOGGER.error("Exception occured in method: generateSystemJSON()" , ex);
            }
        }
        return jsonArray;
    }
    
    /**
     * Full reload from the lineage query: every row becomes one forward edge, and then the forward
     * and reverse fields are set. Errors are logged, not passed on, and the pool objects are
     * released in every case.
     */
    public static void loadGraph(){
        LOGGER.info("Lineage Graph loading in progress...");
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        try{
        	String query = QueryReader.getDBQuery("com.quarazo.lineage.loadgraph");
            // A new forward graph is filled and then replaces the previous one. If the query
            // fails, the previous graph stays.
            DirectedPseudograph<LineageNode, LineageMappingSpecificationRow> graph = new DirectedPseudograph<LineageNode, LineageMappingSpecificationRow>(LineageMappingSpecificationRow.class);
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            // Asks the JDBC driver to fetch rows 1000 at a time, which bounds memory per round
            // trip on large result sets.
            stm.setFetchSize(1000);
            rs = stm.executeQuery(query);

            fillGraph(rs, graph);
            // The forward field is set first, and the reverse view is then built over the graph
            // just stored.
            columnForwardGraph = graph;
            columnReverseGraph = new EdgeReversedGraph(graph);
            LOGGER.info("Lineage Graph loading ended.");
        }catch(Exception ex){
        	LOGGER.error("Exception occured in method: loadGraph()", ex);
        }finally{
        	ADSConnectionPool.release(rs, stm, con);
        }
    }
    
    /**
     * Adds one edge per result-set row to the given graph; the parameter shadows the static field,
     * so syncGraph can fill a copy. Equal LineageNode values share one vertex, because addVertex
     * ignores a vertex already present, and parallel edges are allowed. Read errors are logged
     * here and not rethrown, and the result set is released in every case.
     */
    private static void fillGraph(ResultSet rs, DirectedPseudograph<LineageNode, LineageMappingSpecificationRow> columnForwardGraph) throws Exception{
    	try {
	        long startTime = Calendar.getInstance().getTimeInMillis();
	        
	        int index = 0;
	        int totalRecords = 0;

	        LineageMappingSpecificationRow mappingSpecRow;

	        String srcSystemName;
	        String srcEnvironmentName;
	        String srcTableName;
	        String srcColumnName;
	        
	        String tgtSystemName;
	        String tgtEnvironmentName;
	        String tgtTableName;
	        String tgtColumnName;
	        
	        LineageNode srcVertex, tgtVertex;
	
	        while (rs.next()) {
	            mappingSpecRow = buildLineageMappingSpecificationRow(rs);
	
	            srcSystemName = cleanName(rs.getString("SRC_SYSTEM_NAME"));
	            srcEnvironmentName = cleanName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
	            // Table and column for the vertex come from the XPath-derived declaration path
	            // that the row computes here. The system and environment names are trimmed and
	            // upper-cased separately, from the raw columns.
	            mappingSpecRow.generateSrcTableAndColumnFromXPath();
	            srcTableName = mappingSpecRow.getSourceDeclarationPath();
	            srcColumnName = mappingSpecRow.getSourceColumnFromDeclarationPath();
	            
	            tgtSystemName = cleanName(rs.getString("TGT_SYSTEM_NAME"));
	            tgtEnvironmentName = cleanName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
	            mappingSpecRow.generateTgtTableAndColumnFromXPath();
	            tgtTableName = mappingSpecRow.getTargetDeclarationPath();
	            tgtColumnName = mappingSpecRow.getTargetColumnFromDeclarationPath();

	            srcVertex = new LineageNode(srcSystemName, srcEnvironmentName, srcTableName, srcColumnName);
	            tgtVertex = new LineageNode(tgtSystemName, tgtEnvironmentName, tgtTableName, tgtColumnName);
	            
	            columnForwardGraph.addVertex(srcVertex);
	            columnForwardGraph.addVertex(tgtVertex);
	    
	            columnForwardGraph.addEdge(srcVertex, tgtVertex, mappingSpecRow);
	    
	            // Counts rows in batches of 1000 and adds the remainder at the end, so the total
	            // equals the row count. Example: 2,500 rows add 1000 twice inside the loop and 500
	            // after it.
	            if (index == 1000) {
	                totalRecords += index;
	                index = 0;
	            }
	            index++;
	        }
	        totalRecords += index;
	        LOGGER.info("Loaded Total: " + totalRecords);
	        long endTime = Calendar.getInstance().getTimeInMillis();
	        LOGGER.info("Forward Graph loading time: " + (endTime - startTime) + " ms");
    	}catch(Exception ex){
    		LOGGER.error("Exception occured in method: fillGraph()", ex);
    	}finally{
    		ADSConnectionPool.release(rs);
    	}
    }
    
    /**
     * Copies one result row into a mapping specification row. The transformation flag is true when
     * any of the business rule, lookup condition or extended rule text is non-empty.
     * computeHashCodes runs after every name is set. On an SQLException the partly filled row is
     * returned, and fillGraph still adds it as an edge.
     */
    private static LineageMappingSpecificationRow buildLineageMappingSpecificationRow(ResultSet rs) {
        LineageMappingSpecificationRow msr = new LineageMappingSpecificationRow();

        try {
            msr.setProjectId(rs.getInt("PROJ_ID"));
            msr.setMappingId(rs.getInt("MAP_ID"));
            msr.setMappingSequenceId(rs.getInt("MAP_SEQ_ID"));
            msr.setSourceSystemName(rs.getString("SRC_SYSTEM_NAME"));
            msr.setSourceSystemEnvironmentName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
            msr.setSourceTableName(rs.getString("SRC_TABLE_NAME"));
            msr.setSourceColumnName(rs.getString("SRC_COLUMN_NAME"));
            msr.setSourceXPath(rs.getString("SRC_XPATH"));
            msr.setSrcEntityUid(rs.getString("SRC_ENTITY_UID"));
            msr.setTargetSystemName(rs.getString("TGT_SYSTEM_NAME"));
            msr.setTargetSystemEnvironmentName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
            msr.setTargetTableName(rs.getString("TGT_TABLE_NAME"));
            msr.setTargetColumnName(rs.getString("TGT_COLUMN_NAME"));
            msr.setTargetXPath(rs.getString("TGT_XPATH"));
            msr.setTgtEntityUid(rs.getString("TGT_ENTITY_UID"));  
            msr.setBusinessRule(rs.getString("BUSINESS_RULE"));
            msr.setTransformationExists(!ApplicationUtil.isNullOrEmpty(msr.getBusinessRule()) || !ApplicationUtil.isNullOrEmpty(rs.getString("TRNSF_LOOKUP_CONDITION")) || !ApplicationUtil.isNullOrEmpty(rs.getString("EXTENDED_BUS_RULE")));
            msr.setSourceEnvBusEntityType(rs.getString("SRC_ENV_BUS_ENTITY_TYPE"));
            msr.setTargetEnvBusEntityType(rs.getString("TGT_ENV_BUS_ENTITY_TYPE"));
            msr.setSourceTableBusEntityType(rs.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
            msr.setTargetTableBusEntityType(rs.getString("TGT_TABLE_BUS_ENTITY_TYPE"));
            msr.computeHashCodes();
        } catch (SQLException ex) {
        	LOGGER.error("Exception occured in method: buildLineageMappingSpecificationRow()", ex);
        }
        
        return msr;
    }

    /**
     * Null becomes an empty string; otherwise the name is trimmed and upper-cased, so " crm "
     * gives CRM.
     */
    private static String cleanName(String name){
        return name != null ? name.trim().toUpperCase() : "";
    }
    /**
     * Same as cleanName, and every dot also becomes a slash, so "sales.orders" gives SALES/ORDERS.
     */
    private static String cleanTableName(String name){
        return name != null ? name.trim().toUpperCase().replaceAll("\\.", "/") : "";
    }
    
    /**
     * Logs the elapsed time and the node and edge counts; a null set counts as zero.
     */
    private static void printResultStats(String msg, long startTime, long endTime, Set vertexSet, Set edgeSet){
        LOGGER.info(String.format("%s: %s ms, Nodes: %s, Connections: %s", msg, (endTime - startTime),  
		        vertexSet != null ? vertexSet.size() : 0, 
		        edgeSet != null ? edgeSet.size() : 0));
	}
    
    private static void printJSONObjectStats(String msg, JSONObject jsonObject, String fileprepend){
        LOGGER.info(String.format("%s, Elements: %s", msg, jsonObject.length()));
    }
    private static void printJSONArrayStats(String msg, JSONArray jsonArray, String fileprepend){
        LOGGER.info(String.format("%s, Elements: %s", msg, jsonArray.length()));
    }
    

    /**
     * Writes the vertex and edge sets to two files named from the current time and the message.
     * removeFileNameInvalidChars replaces the colons in those names first.
     */
    private static void saveToFile(String msg, Set vertexSet, Set edgeSet){
        long startTime = Calendar.getInstance().getTimeInMillis();
    	String vertexFile = OUTPUT_FOLDER + File.separator + removeFileNameInvalidChars(String.format("%s-Nodes-%s.txt", startTime, msg));
    	String edgeFile = OUTPUT_FOLDER + File.separator + removeFileNameInvalidChars(String.format("%s-Connections-%s.txt", startTime, msg));
		
        saveToFile(vertexSet, vertexFile);
        saveToFile(edgeSet, edgeFile);

        long endTime = Calendar.getInstance().getTimeInMillis();
        LOGGER.info("MetadataLineageEngine: saveToFile: " + (endTime - startTime) + " ms");
    }
    /**
     * Writes one CSV line per element: source key, target key and mapping sequence id. It reads
     * the srcKeyName, tgtKeyName and userData fields that generateColumnJSON sets. An error is
     * logged and ends the write.
     */
    private static void saveJSONArrayToFile(JSONArray jsonArray, String fileprepend){
		if(jsonArray == null) return;
		long startTime = Calendar.getInstance().getTimeInMillis();
		String csvfileName = String.format("%s%s%s.%s.%s", OUTPUT_FOLDER, File.separator, startTime, fileprepend, ".csv");
		
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(csvfileName));) {
			JSONObject jsonObj;
			for(int i=0; i<jsonArray.length(); i++){
				jsonObj = jsonArray.getJSONObject(i);
				bw.write(jsonObj.getJSONObject("source").getString("srcKeyName"));
		        bw.write(",");
		        bw.write(jsonObj.getJSONObject("target").getString("tgtKeyName"));
		        bw.write(",");
		        bw.write(jsonObj.getJSONObject("userData").getString("MappingSequenceId"));
		        bw.write("\n");
			}
		}catch (IOException | JSONException ex) {
            LOGGER.error("Exception occured in method: saveJSONArrayToFile()", ex);
        }
		long endTime = Calendar.getInstance().getTimeInMillis();
        LOGGER.info("MetadataLineageEngine: saveJSONArrayToFile: " + (endTime - startTime) + " ms");
	}
    /**
     * Writes the object's JSON text as one line; a file that cannot be opened is logged.
     */
    private static void saveJSONObjectToFile(JSONObject jsonObject, String fileprepend){
		if(jsonObject == null) return;
		long startTime = Calendar.getInstance().getTimeInMillis();
		String fileName = String.format("%s%s%s.%s.%s", OUTPUT_FOLDER, File.separator, startTime, fileprepend, ".json");
        try (PrintStream out = new PrintStream(new FileOutputStream(fileName));) {
            out.println(jsonObject.toString());
        } catch (FileNotFoundException ex) {
            LOGGER.error("Exception occured in method: saveJSONObjectToFile()", ex);
        }
        long endTime = Calendar.getInstance().getTimeInMillis();
        LOGGER.info("MetadataLineageEngine: saveJSONObjectToFile: " + (endTime - startTime) + " ms");
	}
    
    /**
     * Writes one line per element using its toString; a null set writes nothing.
     */
    private static void saveToFile(Set set, String fileName){
        if(set == null)
            return;
        try (PrintStream out = new PrintStream(new FileOutputStream(fileName));) {
            Iterator hashListIterator = set.iterator();
            while (hashListIterator.hasNext()) {
                out.println(hashListIterator.next());
            }
        } catch (FileNotFoundException ex) {
            LOGGER.error("Exception occured in method: saveToFile()", ex);
        }
    }
    
    /**
     * Example: "generateGraph [FORWARD:4]" becomes "generateGraph [FORWARD 4]".
     */
    private static String removeFileNameInvalidChars(String name){
        return name.replaceAll(":", " ");
    }
    
    /**
     * Returns the text after the databaseName= marker; 13 is the marker's length. Without the
     * marker, indexOf gives -1 and the cut starts at index 12.
     */
    private static String extractDatabaseName(String url){
        return url.substring(url.indexOf("databaseName=") + 13);    
    }
    
    /**
     * Drains the iterator into a LinkedHashSet, which keeps the visit order and drops repeats.
     */
    private static Set getVertexSubList(Iterator<LineageNode> itr){
        Set vertexSublist = new LinkedHashSet();
        while (itr.hasNext()) {
            vertexSublist.add(itr.next());
        }
        return vertexSublist;
    }
    
    /**
     * Keeps the edges whose two endpoints are both in the vertex set; the cast only changes the
     * declared element type.
     */
    private static Set<DefaultEdge> getEdgeSubList(Graph<LineageNode, LineageMappingSpecificationRow> graph, Set vertexSublist){
    	return (Set) graph.edgeSet().stream().filter(edge -> vertexSublist.contains(graph.getEdgeSource(edge)) && vertexSublist.contains(graph.getEdgeTarget(edge))).collect(Collectors.toSet());
    }
    /**
     * Project-filtered form of the column search. It takes the edges of the given projects with
     * both ends reached, builds an undirected pseudograph of their clones, and returns the edges
     * of the connected parts that contain the start node. Example with projects {1}: A→B and C→D
     * in project 1 plus B→C in project 2 keep only A→B, because C is no longer linked to A.
     */
    private static Set<LineageMappingSpecificationRow> getEdgeSubListOfLineageMappingSpecificationRowByProjectIds(Graph<LineageNode, LineageMappingSpecificationRow> graph, 
    		Set vertexSublist, Set<Integer> projectIds, LineageNode ln){
    	
    	Set edgeSublist = graph.edgeSet().stream()
				.filter(edge -> projectIds.contains(edge.getProjectId()) 
					&& vertexSublist.contains(graph.getEdgeSource(edge)) 
					&& vertexSublist.contains(graph.getEdgeTarget(edge)))
				.collect(Collectors.toSet());
    	
    	// An empty filtered set is returned as it is, skipping the component search.
    	if(edgeSublist.isEmpty()) return edgeSublist;
    	
    	//filtering result
    	Pseudograph pseudograph = new Pseudograph(LineageMappingSpecificationRow.class);
    	// The graph is undirected, so a component joins everything linked by mappings in either
    	// direction; a Pseudograph keeps parallel edges and loops.
    	edgeSublist.stream().forEach(edge -> {
			LineageNode src = (LineageNode) graph.getEdgeSource((LineageMappingSpecificationRow) edge);
			LineageNode tgt = (LineageNode) graph.getEdgeTarget((LineageMappingSpecificationRow) edge);
			pseudograph.addVertex(src);
			pseudograph.addVertex(tgt);
			pseudograph.addEdge(src, tgt, ((LineageMappingSpecificationRow) edge).clone());
		});
    	
    	//for this subset find all connected sets
		ConnectivityInspector connectivityInspector = new ConnectivityInspector(pseudograph);
		// connectedSets gives the vertex set of each component. Only those containing the start
		// node are kept, and since components are disjoint, at most one can.
		List connectedComponents = connectivityInspector.connectedSets();
		
		//return the set containing initial node
		List collect = (List)connectedComponents.stream()
				.filter(vertexSet -> !Objects.isNull(((Set)vertexSet).stream().filter(vertex -> ln.equals((LineageNode)vertex)).findAny().orElse(null)))
				.collect(Collectors.toList());
		
		//Collect all verticies in filtered object!
		Set<LineageNode> vertices = new HashSet<>();
		collect.stream().forEach(set -> vertices.addAll((Set<LineageNode>)set));
		
		//build the final graph
		AsSubgraph<LineageNode, LineageMappingSpecificationRow> sGraph = new AsSubgraph(pseudograph, vertices, pseudograph.edgeSet());
		
		return Objects.isNull(sGraph) 
				? new HashSet<>() 
				: (Set<LineageMappingSpecificationRow>) sGraph.edgeSet().stream().collect(Collectors.toSet());
    }
    
    /**
     * Parses a comma list such as "3,5" into {3, 5}, in order. Parts are not trimmed, so "3, 5"
     * throws NumberFormatException, which the column-level generateGraph catches and turns into an
     * empty result.
     */
    private static Set<Integer> getQueryProjectIds(String projectIds) {
        Set<Integer> alRet = new LinkedHashSet<>();
        for (String projId : projectIds.split(",")) {
            alRet.add(Integer.valueOf(projId));
        }
        return alRet;
    }    
    
    /**
     * Varargs helper that returns its arguments as an array.
     */
    private static String[] generateStringArray(String...names){
    	return names;
    }
    
    /**
     * Groups edges by project id and maps each id to that project's details object, fetched once
     * per id through ProjectHelper.
     */
    public static Map<ProjectDetailsVo, Set<LineageMappingSpecificationRow>> groupLineageResultByProject(Set<LineageMappingSpecificationRow> edgeSublist){
    	Map<Integer, Set<LineageMappingSpecificationRow>> collect = edgeSublist.stream().collect(Collectors.groupingBy(LineageMappingSpecificationRow::getProjectId, Collectors.toSet()));
    	return collect.entrySet().stream().collect(Collectors.toMap(
				                            entry -> new ProjectHelper().getProjectById(entry.getKey()+"").getProjectDetailsVO(),//projectId -> projectVo
				                            entry -> entry.getValue()));					 						                 			//projectId -> edges
    }    
    
    /**
     * Builds the nodes and links shown when a diagram node is expanded into its children. It
     * recomputes the lineage from startNode, keeps the edges touching the filter node, and for
     * each edge adds the child nodes under filterKey plus a link. An endpoint outside the parent
     * is replaced by the first of its keys listed in outLinks or inLinks. Links are merged by
     * their from and to keys, and business properties are added when asked for and the link count
     * stays within the threshold.
     */
    public static JSONObject getModelDataOnLineageNodeExpand(JSONObject properties){
    	JSONObject result = new JSONObject();
    	String childLevel = "";
    	boolean isGroup = true;
    	boolean isSubGraphExpanded = false;
    	Map<String, JSONObject> nodesMap = new HashMap<>();
    	Map<String, JSONObject> linksMap = new HashMap<>();
    	JSONArray tempKeysArray = new JSONArray();
    	StringBuilder sb=new StringBuilder();
    	
    	try{
	    	// type must hold a LineageType object, not its name, because it is cast directly.
	    	LineageType lineageType = (LineageType) properties.get("type");
	    	String projIds = properties.getString("projIds");
	    	String[] filterKey = properties.getString("filterKey").split(":");
	    	// Entity colour type from the filter key's depth: one part uses the environment type,
	    	// two the table type, more the column type.
	    	String objectTypeId = filterKey.length==1?AMMObjectTypes.SM_ENVIRONMENT_ID:filterKey.length==2?AMMObjectTypes.SM_TABLE_ID:AMMObjectTypes.SM_COLUMN_ID;
	    	String[] startNode = properties.getString("startNode").split(":");
	    	boolean isPropertiesRequired = properties.getBoolean("isPropertiesRequired");
	    	int lineageLinksCount = properties.getInt("lineageLinksCount");
	    	SMNodeType parentLevel = SMNodeType.getSMNodeType(properties.getString("parentLevel"));
	    	SMNodeType level = SMNodeType.getSMNodeType(properties.getString("level"));
	    	
	    	// Four start-node parts use the column walk; fewer use the hash-code search at level.
	    	Set<LineageMappingSpecificationRow> edgesSet = startNode.length==4?generateGraph(lineageType, startNode, projIds):generateGraph(lineageType,level,startNode,projIds);
	    	LineageNode filterNode = createLineageNode(filterKey);
	    	// With project ids, the edges are clones that live only in temporary graphs, so
	    	// endpoints are matched by rebuilding nodes from the row's names. Otherwise the rows
	    	// belong to the shared forward graph, which is asked for the endpoints directly. Rows
	    	// from the reverse view are the same objects, so the forward graph gives their real
	    	// source and target.
	    	Set<LineageMappingSpecificationRow> edgeSublist = projIds != null && projIds.trim().length() > 0 ? getImmediateEdgeSubList(edgesSet, filterNode) : getImmediateEdgeSubList(columnForwardGraph, edgesSet, filterNode);
	    	
	    	// outLinks and inLinks arrive as JSON arrays of key strings and are parsed with
	    	// Jackson.
	    	Set<String> outLinks = new ObjectMapper().readValue(properties.getString("outLinks"), new TypeReference<Set<String>>(){});
	    	Set<String> inLinks = new ObjectMapper().readValue(properties.getString("inLinks"), new TypeReference<Set<String>>(){});
	    	
	    	String filter = properties.getString("filterKey");
	    	
	    	// lookupIndex picks which split key is compared with the filter: 0 for a SYSTEM
	    	// parent, 1 for ENVIRONMENT, 2 for TABLE. Column children are not groups. Any other
	    	// parent leaves the index at 0 and the child level empty.
	    	int lookupIndex = 0;
	    	switch(parentLevel){
	    	case SYSTEM:
	    		childLevel = "ENVIRONMENT";
	    		break;
	    	case ENVIRONMENT:
	    		lookupIndex++;
	    		childLevel = "TABLE";
	    		break;
	    	case TABLE:
	    		lookupIndex+=2;
	    		childLevel = "COLUMN";
	    		isGroup = false;
	    		break;
	    	}
	    	// Keys of new child nodes in insertion order, later sent for business properties.
	    	// Below the system level, the table name is appended to each key.
	    	Set<String> nodeKeys = new LinkedHashSet<>();
	    	boolean showTransIcon;
	    	boolean collectMapSeqIds;
	    	for(LineageMappingSpecificationRow msr : edgeSublist){
	    		sb.setLength(0);
	    		String srcKey = cleanName(sb.append(msr.getSourceSystemName()).append(":").append(msr.getSourceSystemEnvironmentName()).append(":").append(msr.getSourceDeclarationPath()).append(":").append(msr.getSourceColumnFromDeclarationPath()).toString());
	    		sb.setLength(0);
	    		String tgtKey = cleanName(sb.append(msr.getTargetSystemName()).append(":").append(msr.getTargetSystemEnvironmentName()).append(":").append(msr.getTargetDeclarationPath()).append(":").append(msr.getTargetColumnFromDeclarationPath()).toString());
	    		
	    		// Both keys are split and reversed. After that, the entry at lookupIndex must
	    		// equal the whole filter text, ignoring case, for an endpoint to count as inside
	    		// the expanded parent; the entry at lookupIndex + 1 becomes the child key.
	    		List<String> srcSplittedKeys = ApplicationUtil.splitKey(srcKey);
			    List<String> tgtSplittedKeys = ApplicationUtil.splitKey(tgtKey);
			    Collections.reverse(tgtSplittedKeys);
			    Collections.reverse(srcSplittedKeys);
			    
			    
	    		showTransIcon =  false;
	    		collectMapSeqIds = false;
	    		// The declaration path is filled only for table children: the XPath cut before its
	    		// column, or the table name when there is no XPath.
	    		String srcDeclPath = lookupIndex == 1 ? (ApplicationUtil.isNullOrEmpty(msr.getSourceXPath())? msr.getSourceTableName():getActualTableNameFromXPath(msr.getSourceXPath(),msr.getSourceColumnName())):"";
	    		String tgtDeclPath = lookupIndex == 1 ? (ApplicationUtil.isNullOrEmpty(msr.getTargetXPath())? msr.getTargetTableName():getActualTableNameFromXPath(msr.getTargetXPath(),msr.getTargetColumnName())):"";
	    		String sourceNodeName = lookupIndex == 0 ? msr.getSourceSystemEnvironmentName() : lookupIndex == 1 ? msr.getSourceTableName() : msr.getSourceColumnName();
	    		String targetNodeName = lookupIndex == 0 ? msr.getTargetSystemEnvironmentName() : lookupIndex == 1 ? msr.getTargetTableName() : msr.getTargetColumnName();
	    		String sourceEntityType = lookupIndex == 0 ? msr.getSourceEnvBusEntityType() : lookupIndex == 1 ? msr.getSourceTableBusEntityType() : "Column";
	    		String targetEntityType = lookupIndex == 0 ? msr.getTargetEnvBusEntityType() : lookupIndex == 1 ? msr.getTargetTableBusEntityType() : "Column";
	    		
	    		// A missing entity type defaults to Table for table children and to Other for
	    		// environment children; column children always use Column.
	    		if(ApplicationUtil.isNullOrEmpty(sourceEntityType) && lookupIndex == 1){
	    			sourceEntityType = "Table";
	    		}
	    		if(ApplicationUtil.isNullOrEmpty(targetEntityType) && lookupIndex == 1){
	    			targetEntityType = "Table";
	    		}
	    		if(ApplicationUtil.isNullOrEmpty(sourceEntityType) && lookupIndex == 0){
	    			sourceEntityType = "Other";
	    		}
	    		if(ApplicationUtil.isNullOrEmpty(targetEntityType) && lookupIndex == 0){
	    			targetEntityType = "Other";
	    		}
	    		
	    		// Both endpoints are under the parent: each side gets a child node once, and a
	    		// link joins the two child keys.
	    		if(filter.equalsIgnoreCase(srcSplittedKeys.get(lookupIndex)) && filter.equalsIgnoreCase(tgtSplittedKeys.get(lookupIndex))){//both are sub-classes of this level
	    			
	    			//SRC node processing started
	    			String srckey = srcSplittedKeys.get(lookupIndex+1);
	    			if(!nodesMap.containsKey(srckey)){
	    				JSONObject jsonObject = new JSONObject();
	    				jsonObject.put("key", srckey);
	    				jsonObject.put("text", sourceNodeName);
	    				jsonObject.put("group", filter);
	    				jsonObject.put("isGroup", isGroup);
	    				jsonObject.put("level", childLevel);
	    				jsonObject.put("isSubGraphExpanded", isSubGraphExpanded);
	    				jsonObject.put("declPath", srcDeclPath);
	    				jsonObject.put("color", getBusinessEntityTypeColor(objectTypeId, sourceEntityType));
	    				jsonObject.put("fontColor", getBusinessEntityTypeFGColor(objectTypeId, sourceEntityType));
	    				jsonObject.put("entityType", sourceEntityType);
	    				
	    				nodesMap.put(srckey, jsonObject);
	    				nodeKeys.add(lookupIndex > 0 ? srckey+":"+msr.getSourceTableName() : srckey);
	    			}
	    			//SRC node processing ended
	    			//TGT node processing started
	    			String tgtkey = tgtSplittedKeys.get(lookupIndex+1);
	    			if(!nodesMap.containsKey(tgtkey)){
		    			JSONObject jsonObject = new JSONObject();
		    			jsonObject.put("key", tgtkey);
		    			jsonObject.put("text", targetNodeName);
		    			jsonObject.put("group", filter);
		    			jsonObject.put("isGroup", isGroup);
	    				jsonObject.put("level", childLevel);
	    				jsonObject.put("isSubGraphExpanded", isSubGraphExpanded);
	    				jsonObject.put("declPath", tgtDeclPath);
	    				jsonObject.put("color", getBusinessEntityTypeColor(objectTypeId, targetEntityType));
	    				jsonObject.put("fontColor", getBusinessEntityTypeFGColor(objectTypeId, targetEntityType));
	    				jsonObject.put("entityType", targetEntityType);
	    				
		    			nodesMap.put(tgtkey, jsonObject);
		    			nodeKeys.add(lookupIndex > 0 ? tgtkey+":"+msr.getTargetTableName() : tgtkey);
	    			}
	    			//TGT node processing ended
	    			
	    			String linkKey = srckey.concat(tgtkey);
	    			// Sequence ids are collected only for column children whose two keys have the
	    			// same number of parts. The first row that creates a link sets showTransIcon
	    			// and mapSeqId; later rows for the same pair only append to mapSeqIds.
	    			collectMapSeqIds = lookupIndex==2 && srckey.split(":").length==tgtkey.split(":").length ? true : false;
	    			if(!linksMap.containsKey(linkKey)){
		    			JSONObject link = new JSONObject();
		    			link.put("from", srckey);
		    			link.put("to", tgtkey);
		    			if(collectMapSeqIds && msr.getMappingSequenceId()!=0){
		    				showTransIcon =  msr.isTransformationExists();
		    				link.put("mapSeqId", msr.getMappingSequenceId());//single value                
		    				JSONArray mapSeqIds = new JSONArray();
		    				mapSeqIds.put(msr.getMappingSequenceId());
		    				link.put("mapSeqIds", mapSeqIds);//multiple values as JSONArray
		    			}
		    			link.put("showTransIcon", showTransIcon);
		    			linksMap.put(linkKey,link);
	    			}else{
	    				if(collectMapSeqIds && msr.getMappingSequenceId()!=0)
	    					linksMap.get(linkKey).getJSONArray("mapSeqIds").put(msr.getMappingSequenceId());
	    			}
	    		}else if(filter.equalsIgnoreCase(srcSplittedKeys.get(lookupIndex))){//source belongs to out or in link nodes that are outside of this Parent
	    			//SRC node processing started
	    			String srckey = srcSplittedKeys.get(lookupIndex+1);
	    			// Only the source is under the parent: the source gets a child node, and the
	    			// link goes to the first of the target's split keys found in outLinks. If none
	    			// is found, get() throws and the outer catch returns an empty result.
	    			if(!nodesMap.containsKey(srckey)){
	    				JSONObject jsonObject = new JSONObject();
	    				jsonObject.put("key", srckey);
	    				jsonObject.put("text", sourceNodeName);
	    				jsonObject.put("group", filter);
	    				jsonObject.put("isGroup", isGroup);
	    				jsonObject.put("level", childLevel);
	    				jsonObject.put("isSubGraphExpanded", isSubGraphExpanded);
	    				jsonObject.put("declPath", srcDeclPath);
	    				jsonObject.put("color", getBusinessEntityTypeColor(objectTypeId, sourceEntityType));
	    				jsonObject.put("fontColor", getBusinessEntityTypeFGColor(objectTypeId, sourceEntityType));
	    				jsonObject.put("entityType", sourceEntityType);
	    				
	    				nodesMap.put(srckey, jsonObject);
	    				nodeKeys.add(lookupIndex > 0 ? srckey+":"+msr.getSourceTableName() : srckey);
	    			}
	    			//SRC node processing ended
	    			
	    			//TGT node processing started
					String to = tgtSplittedKeys.stream().filter(key->outLinks.contains(key)).findFirst().get();
					//TGT node processing ended
					
					String linkKey = srckey.concat(to);
					collectMapSeqIds = lookupIndex==2 && srckey.split(":").length==to.split(":").length ? true : false;
	    			if(!linksMap.containsKey(linkKey)){
		    			JSONObject link = new JSONObject();
		    			link.put("from", srckey);
		    			link.put("to", to);
		    			if(collectMapSeqIds && msr.getMappingSequenceId()!=0){
		    				showTransIcon =  msr.isTransformationExists();
		    				link.put("mapSeqId", msr.getMappingSequenceId());//single value                
		    				JSONArray mapSeqIds = new JSONArray();
		    				mapSeqIds.put(msr.getMappingSequenceId());
		    				link.put("mapSeqIds", mapSeqIds);//multiple values as JSONArray
		    			}
		    			link.put("showTransIcon", showTransIcon);
		    			linksMap.put(linkKey,link);
	    			}else{
	    				if(collectMapSeqIds && msr.getMappingSequenceId()!=0)
	    					linksMap.get(linkKey).getJSONArray("mapSeqIds").put(msr.getMappingSequenceId());
	    			}
	    			
	    		}else if(filter.equalsIgnoreCase(tgtSplittedKeys.get(lookupIndex))){//target belongs to out or in link nodes that are outside of this Parent
	    			//TGT node processing started
	    			String tgtkey = tgtSplittedKeys.get(lookupIndex+1);
	    			// Only the target is under the parent: this mirrors the case above, with the
	    			// link starting from the first source key found in inLinks. An edge with
	    			// neither endpoint under the parent adds nothing.
	    			if(!nodesMap.containsKey(tgtkey)){
		    			JSONObject jsonObject = new JSONObject();
		    			jsonObject.put("key", tgtkey);
		    			jsonObject.put("text", targetNodeName);
		    			jsonObject.put("group", filter);
		    			jsonObject.put("isGroup", isGroup);
	    				jsonObject.put("level", childLevel);
	    				jsonObject.put("isSubGraphExpanded", isSubGraphExpanded);
	    				jsonObject.put("declPath", tgtDeclPath);
	    				jsonObject.put("color", getBusinessEntityTypeColor(objectTypeId, targetEntityType));
	    				jsonObject.put("fontColor", getBusinessEntityTypeFGColor(objectTypeId, targetEntityType));
	    				jsonObject.put("entityType", targetEntityType);
	    				
		    			nodesMap.put(tgtkey, jsonObject);
		    			nodeKeys.add(lookupIndex > 0 ? tgtkey+":"+msr.getTargetTableName() : tgtkey);
	    			}
	    			//TGT node processing ended
	    			
					String from = srcSplittedKeys.stream().filter(key->inLinks.contains(key)).findFirst().get();
					//SRC node processing ended
					
					String linkKey = from.concat(tgtkey);
					collectMapSeqIds = lookupIndex==2 && from.split(":").length==tgtkey.split(":").length ? true : false;
	    			if(!linksMap.containsKey(linkKey)){
		    			JSONObject link = new JSONObject();
		    			link.put("from", from);
		    			link.put("to", tgtkey);
		    			if(collectMapSeqIds && msr.getMappingSequenceId()!=0){
		    				showTransIcon =  msr.isTransformationExists();
		    				link.put("mapSeqId", msr.getMappingSequenceId());//single value                
		    				JSONArray mapSeqIds = new JSONArray();
		    				mapSeqIds.put(msr.getMappingSequenceId());
		    				link.put("mapSeqIds", mapSeqIds);//multiple values as JSONArray
		    			}
		    			link.put("showTransIcon", showTransIcon);
		    			linksMap.put(linkKey,link);
	    			}else{
	    				if(collectMapSeqIds && msr.getMappingSequenceId()!=0)
	    					linksMap.get(linkKey).getJSONArray("mapSeqIds").put(msr.getMappingSequenceId());
	    			}
	    		}
	    	}
	    	
	    	
	    	// Business properties are fetched only when asked for, and only when the links already
	    	// on screen plus the new ones stay within
	    	// ApplicationConstants.LINEAGE_LINKS_THRESHOLD. Otherwise tempKeys is an empty array.
	    	if(isPropertiesRequired && (lineageLinksCount + linksMap.size() <= ApplicationConstants.LINEAGE_LINKS_THRESHOLD)){
	    		tempKeysArray = updateBusinessPropsToMap(nodesMap, nodeKeys, childLevel);
	    	}
	    	
	        // The collections of node and link objects are put in directly; org.json wraps each
	        // collection as an array.
	        result.put("nodesArray", nodesMap.values());
	        result.put("linksArray", linksMap.values());
	        result.put("tempKeys", tempKeysArray);
	        
	    }catch(Exception e){
	    	// Any failure, including an empty child level reaching updateBusinessPropsToMap,
	    	// leaves result without any keys, since they are all set last.
	    	LOGGER.error("Exception occured in method: getModelDataOnLineageNodeExpand()", e);
	    }
    	
    	return result;
    }
    /**
     * Looks up business properties for the given node keys at a level, using codes 0 to 3 for
     * SYSTEM to COLUMN. It copies the sensitivity flag, classes and quality score onto the
     * matching nodes, and TABLE and COLUMN nodes also get logical names. Returns the helper's
     * tempKeys array. Any other level throws a RuntimeException.
     */
    public static JSONArray updateBusinessPropsToMap(Map<String, JSONObject> nodesMap, Set<String> keys, String level){
    	JSONObject jsonObject = null;
        JSONArray jsonArray = null;
       
        JSONArray tempKeysArray = null;
        JSONObject object = null;
        
        MappingHelper mappingHelper = new MappingHelper();
		
    	if(level.equals("SYSTEM")){
    		jsonObject  = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",", keys), "0");
		}else if(level.equals("ENVIRONMENT")){
			jsonObject  = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",", keys), "1");
		}else if(level.equals("TABLE")){
			jsonObject  = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",", keys), "2");
		}else if(level.equals("COLUMN")){
			jsonObject  = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",", keys), "3");
		}else{
			throw new RuntimeException("Not reachable prepared statement in updateBusinessPropsToMap");
		}
    	try {
	    	jsonArray = jsonObject.getJSONArray("lineageData"); 
	    	tempKeysArray = jsonObject.getJSONArray("tempKeys");
	        object = new JSONObject(); 
			for(int i=0; i<jsonArray.length(); i++){
				object = jsonArray.getJSONObject(i);
				// Returned node keys are upper-cased to match the map, whose keys come from
				// upper-cased names. Keys with no matching node are skipped.
				JSONObject nodeJSON = nodesMap.get(object.getString("nodeKey").toUpperCase());
				if(nodeJSON!=null){
					// sdiFlag becomes true only for the exact text Y.
					nodeJSON.put("sdiFlag", "Y".equals(object.getString("sdiFlag")));
					nodeJSON.put("sdiClassList", object.getJSONArray("sdiClassList"));
					nodeJSON.put("dqToolScore", object.getString("dqToolScore"));
					if(!level.equals("SYSTEM") && !level.equals("ENVIRONMENT")){
						nodeJSON.put("logicalName", object.getString("logicalName"));
						nodeJSON.put("expandedLogicalName", object.getString("expandedLogicalName"));
					}
				}
			}
		} catch (JSONException ex) {
            LOGGER.error("Exception occured in method: updateBusinessPropsToMap()", ex);
        }
    	
    	return tempKeysArray;
    }
    /**
     * Edges that have the node as their source or target in the given graph.
     */
    private static Set<LineageMappingSpecificationRow> getImmediateEdgeSubList(Graph<LineageNode, LineageMappingSpecificationRow> graph, 
    		Set<LineageMappingSpecificationRow> edges, LineageNode ln){
    	return edges.stream().filter((edge) -> (ln.equals(graph.getEdgeSource(edge)) || ln.equals(graph.getEdgeTarget(edge)))).collect(Collectors.toSet());
    }
    
    /**
     * Same test, done by rebuilding both endpoints from the row's names, for cloned rows not held
     * by the shared graph.
     */
    private static Set<LineageMappingSpecificationRow> getImmediateEdgeSubList(Set<LineageMappingSpecificationRow> edges, LineageNode ln){
    	return edges.stream()
    			.filter((edge) -> (ln.equals(
    					createLineageNode(generateStringArray(
    						edge.getSourceSystemName(), edge.getSourceSystemEnvironmentName(), edge.getSourceDeclarationPath(), edge.getSourceColumnFromDeclarationPath())))
    			|| 	ln.equals(		
    					createLineageNode(generateStringArray(		
    						edge.getTargetSystemName(), edge.getTargetSystemEnvironmentName(), edge.getTargetDeclarationPath(), edge.getTargetColumnFromDeclarationPath()))
    			)
    			)).collect(Collectors.toSet());
    }
    // vertices without incoming or without outgoing edges
    private static Set<LineageNode> getExtreamSourcesAndTargets(Graph<LineageNode, LineageMappingSpecificationRow> graph){
    	// A vertex whose only edge is a self-loop has both kinds of edge and is left out; a vertex
    	// with no edges is included.
    	return graph.vertexSet().stream().filter(vertex -> graph.outgoingEdgesOf(vertex).isEmpty() || graph.incomingEdgesOf(vertex).isEmpty()).collect(Collectors.toSet());
    }
    
    /**
     * Incremental refresh using the caller's connection. It reads the mapping sequence ids to
     * sync. If there are any, it removes their edges, and any vertex then left without edges, from
     * a copy of the forward graph, adds every row of the second query to the copy, and swaps the
     * copy in. synchronized keeps two syncs from running at once. The connection stays open; only
     * the statement and result set are released, and errors are logged.
     */
    public static synchronized void syncGraph(Connection con) throws Exception {
		Statement stm=null;
        ResultSet rs=null;
		String query, getModifiedSplittedSpecs;
		Set<Integer> mapSeqIds = new  HashSet<>();
		long startTime = Calendar.getInstance().getTimeInMillis();
		query = QueryReader.getDBQuery("com.quarazo.lineage.getmapseqidstosync");
		getModifiedSplittedSpecs = QueryReader.getDBQuery("com.quarazo.lineage.getmapping_spec_records_to_sync");
		try{
			stm = con.createStatement();
	        rs = stm.executeQuery(query);
	        // The ids go into a set, so repeated ids count once.
	        while(rs.next()){
				mapSeqIds.add(rs.getInt("map_seq_id"));
			}
			if(!mapSeqIds.isEmpty()){
				//removing edges related to mapSeqIds and vertices left without edges, on a copy of the graph
				DirectedPseudograph<LineageNode, LineageMappingSpecificationRow> graph = columnForwardGraph;
				if(Objects.nonNull(graph)){
					DirectedPseudograph<LineageNode, LineageMappingSpecificationRow> copy = new DirectedPseudograph<LineageNode, LineageMappingSpecificationRow>(LineageMappingSpecificationRow.class);
					// Graphs.addGraph puts every vertex and edge object into the copy, so the
					// removals below change only the copy, and a request still reading the old
					// graph sees it whole.
					Graphs.addGraph(copy, graph);
					copy.removeAllEdges(copy.edgeSet().stream().filter(edge -> mapSeqIds.contains(edge.getMappingSequenceId())).collect(Collectors.toSet()));
					// Removes every vertex left with no edges, whether it lost them in this sync
					// or never had any.
					copy.removeAllVertices(copy.vertexSet().stream().filter(vertex -> copy.edgesOf(vertex).isEmpty()).collect(Collectors.toSet()));
					graph = copy;
				}
				
				// Running a new query on the same Statement closes the first ResultSet, as JDBC
				// defines.
				rs = stm.executeQuery(getModifiedSplittedSpecs);
				fillGraph(rs, graph);
				columnForwardGraph = graph;
				columnReverseGraph = new EdgeReversedGraph(graph);
			}
			LOGGER.info(String.format("Total time for Graph delta sync: %s ms", (Calendar.getInstance().getTimeInMillis() - startTime)));
		}catch (Exception e) {
			LOGGER.error("Exception occured in method: syncGraph()", e);
		}  finally {
			ADSConnectionPool.release(rs, stm);
		}
		
	}
    
    /**
     * Removes temporary nodes from a reduced graph. It asks the mapping helper which vertex keys
     * are temporary. For each such node it links every predecessor to every successor with a new
     * row that takes the source names from the incoming row and the target names from the outgoing
     * one, then deletes the temporary nodes. A graph that allows parallel edges is copied into a
     * DefaultDirectedGraph, which keeps at most one edge per pair. The input graph is changed in
     * place.
     */
    private static Graph generateOverviewGraph(Graph reducedGraph){
    	MappingHelper mappingHelper = new MappingHelper();
        Boolean requiredTempData = true;
        Set<LineageNode> tempKeys = new HashSet<>();
         
        if(requiredTempData){
        	Set<String> keys = new HashSet<>();
        	Iterator<LineageMappingSpecificationRow> itr = reducedGraph.edgeSet().iterator();
            while (itr.hasNext()) {
                LineageMappingSpecificationRow msr = itr.next();
                String srcKey = reducedGraph.getEdgeSource(msr).toString();
                String tgtKey = reducedGraph.getEdgeTarget(msr).toString();
                // Keys with more than two parts get the table name appended, giving the four- and
                // five-part forms that generateKeysMap sorts into tables and columns.
                keys.add(srcKey.split(":").length>2 ? srcKey+":"+msr.getSourceTableName() : srcKey);
                keys.add(tgtKey.split(":").length>2 ? tgtKey+":"+msr.getTargetTableName() : tgtKey);
            }
            
            Map<String, List> keysMap = generateKeysMap(keys);
            JSONObject properties = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(keysMap, "0");
            try{
    	    	JSONArray jsonarray = (JSONArray)properties.get("tempKeys");
    	        
    	    	for(int i=0; i<jsonarray.length(); i++){
    	    		// Each returned temporary key is split on ':' into a node, trimmed and
    	    		// upper-cased as in a request.
    	    		LineageNode node = createLineageNode(generateStringArray(jsonarray.getString(i).split(":")));
    	    		tempKeys.add(node);
    	    	}
    	    }catch(JSONException ex){
            	LOGGER.error("Exception occured in method: generateOverviewGraph()",ex);
            }
        }
         
        //add edges
        tempKeys.forEach(tempKey -> {
	        	// Example: a temporary node B with predecessors A1 and A2 and successor C adds
	        	// A1→C and A2→C; a node with two predecessors and three successors adds six edges.
	        	List<LineageNode> pre = Graphs.predecessorListOf(reducedGraph, tempKey), suc = Graphs.successorListOf(reducedGraph, tempKey);
			 	pre.stream().forEach((preVertex) -> {
					suc.stream().forEach((sucVertex) -> {
							LineageMappingSpecificationRow sourceMsr = (LineageMappingSpecificationRow) reducedGraph.getEdge(preVertex, tempKey), targetMsr = (LineageMappingSpecificationRow) reducedGraph.getEdge(tempKey, sucVertex);

							// Only names, declaration paths and XPaths are copied; the project,
							// mapping and sequence ids keep the new row's defaults.
							LineageMappingSpecificationRow edge = new LineageMappingSpecificationRow();

							edge.setSourceSystemName(sourceMsr.getSourceSystemName());
							edge.setSourceSystemEnvironmentName(sourceMsr.getSourceSystemEnvironmentName());
							edge.setSourceTableName(sourceMsr.getSourceTableName());
							edge.setSourceColumnName(sourceMsr.getSourceColumnName());
							edge.setSourceDeclarationPath(sourceMsr.getSourceDeclarationPath());
							edge.setSourceColumnFromDeclarationPath(sourceMsr.getSourceColumnFromDeclarationPath());
							edge.setSourceXPath(sourceMsr.getSourceXPath());

							edge.setTargetSystemName(targetMsr.getTargetSystemName());
							edge.setTargetSystemEnvironmentName(targetMsr.getTargetSystemEnvironmentName());
							edge.setTargetTableName(targetMsr.getTargetTableName());
							edge.setTargetColumnName(targetMsr.getTargetColumnName());
							edge.setTargetDeclarationPath(targetMsr.getTargetDeclarationPath());
							edge.setTargetColumnFromDeclarationPath(targetMsr.getTargetColumnFromDeclarationPath());
							edge.setTargetXPath(targetMsr.getTargetXPath());

							reducedGraph.addEdge(preVertex, sucVertex, edge);
							
						 });
				 });
        	});
         
        //removing vertexes
        reducedGraph.removeAllVertices(tempKeys);
        Graph<LineageNode, LineageMappingSpecificationRow> multipleEdgedGraph = null;
        if(reducedGraph.getType().isAllowingMultipleEdges()){
        	multipleEdgedGraph = new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
            Graphs.addGraph(multipleEdgedGraph, reducedGraph);
            return multipleEdgedGraph;
        }
        return reducedGraph;
    }
    
    
    /**
     * Sorts keys by their number of ':' parts: one part is a system, two an environment, four a
     * table key, and any other count a column key built from the first five parts. Each bucket
     * drops duplicates and is returned as a list.
     */
    public static Map<String, List> generateKeysMap(Set<String> keys){
    	Set<String> systenmLineageKeys = new HashSet<>();
    	Set<String> envLineageKeys = new HashSet<>();
    	Set<String> tableLineageKeys = new HashSet<>();
    	Set<String> columnLineageKeys = new HashSet<>();
    	
    	for(String key : keys){
    		String[] keyArray = key.split(":");
    		int level = keyArray.length;
    		switch(level){
    		case 1:
    			systenmLineageKeys.add(keyArray[0]);
    			break;
    		case 2:
    			envLineageKeys.add(keyArray[0]+":"+keyArray[1]);
    			break;
    		case 4:
    			tableLineageKeys.add(keyArray[0]+":"+keyArray[1]+":"+keyArray[2]+":"+keyArray[3]);
    			break;
    		default:
    			// Column keys are rebuilt from the first five parts; any parts after the fifth are
    			// dropped.
    			columnLineageKeys.add(keyArray[0]+":"+keyArray[1]+":"+keyArray[2]+":"+keyArray[3]+":"+keyArray[4]);
    			break;
    		}
    	}
    	
    	Map<String, List> keysMap = new HashMap<>();
    	keysMap.put("systems", new ArrayList<>(systenmLineageKeys));
    	keysMap.put("envs", new ArrayList<>(envLineageKeys));
    	keysMap.put("tables", new ArrayList<>(tableLineageKeys));
    	keysMap.put("columns", new ArrayList<>(columnLineageKeys));
    	
    	return keysMap;
    }
    
    public static String getActualTableNameFromXPath(String xpath,String columnName){
       
       try{
    	  if(ApplicationUtil.isNullOrEmpty(xpath)){
    		  return "";
    	  }
           
           int pos = xpath.lastIndexOf(columnName);
           if(pos > -1){
               xpath = xpath.substring(0, pos);
               if(xpath.endsWith("@")){
                 columnName = "@"+columnName;
                 xpath = xpath.substring(0, xpath.length()-2);
               }else{
                 xpath = xpath.substring(0, xpath.length()-1);
               }
           }
           return xpath;
       }
       catch(Exception e){
          return "";
       }
    }
    
    /**
     * Hash-code search at SYSTEM, ENVIRONMENT or TABLE level in the chosen direction; DUAL unions
     * both directions. Errors such as a null graph give an empty set.
     */
    private static Set<LineageMappingSpecificationRow> generateEdgeSubList(LineageType lineageType, SMNodeType level, String[] names){
    	Set edgeSubList;
    	if(lineageType==LineageType.DUAL){
    		edgeSubList = generateEdgeSubList(LineageType.FORWARD, level, names);
    		edgeSubList.addAll(generateEdgeSubList(LineageType.REVERSE, level, names));
    	}else{
    		try{
	        	LineageNode ln = createLineageNode(names);
	        	Graph<LineageNode, LineageMappingSpecificationRow> graph = lineageType == LineageType.FORWARD ? columnForwardGraph : columnReverseGraph;
	        	edgeSubList = getEdgeSubList(graph, ln ,level);
            }catch(Exception e){
            	LOGGER.error("Exception occured in method: generateGraph()", e);
            	edgeSubList = new HashSet<>();
            }
    	}
    	
    	return edgeSubList;
    }
    
    
    
    /**
     * Coarse-level lineage: the hash-code search, followed by the project and connectivity filter
     * when project ids are given. The ids are parsed outside any try here, so a malformed id
     * reaches the caller as an exception.
     */
    private static Set<LineageMappingSpecificationRow> generateGraph(LineageType lineageType, SMNodeType level, String[] names, String projIds){
    	Set<LineageMappingSpecificationRow> edgeSubList = generateEdgeSubList(lineageType, level, names);
		if(projIds != null && projIds.trim().length() > 0){
			// Endpoints come from the forward graph even for reverse lineage. The reverse view
			// shares its rows and only flips direction, so this gives each row's real source and
			// target.
			edgeSubList = filterEdgeSubListByProjectIds(columnForwardGraph, edgeSubList, createLineageNode(names), getQueryProjectIds(projIds), level);
		}
    	return edgeSubList;                                                                                                           
    }
    
    
    /**
     * Seeds the search with the start node's hash code at the level and starts from every edge in
     * the graph.
     */
    private static Set<LineageMappingSpecificationRow> getEdgeSubList(Graph<LineageNode, LineageMappingSpecificationRow> graph, LineageNode startVertex, SMNodeType level){
    	LinkedHashSet<Long> hashCodes = new LinkedHashSet<>();
    	hashCodes.add(startVertex.getHashCode(level));
    	Set edgeSubList = findEdgeSubList(graph, graph.edgeSet(), hashCodes, level, null);
    	return edgeSubList;
    }
    
    /**
     * Grows the set of reached hash codes until no edge is added. Each pass scans the remaining
     * edges. An edge whose source hash is reached is taken, and its target hash is marked reached
     * at once; the other edges are kept for the next pass, which is a recursive call. Example at
     * TABLE level from T1, with edges T2→T3, T1→T2, T4→T5 in that order: pass 1 takes T1→T2, pass
     * 2 takes T2→T3, and pass 3 takes nothing and stops.
     */
    private static Set<LineageMappingSpecificationRow> findEdgeSubList(Graph<LineageNode, LineageMappingSpecificationRow> graph, 
    		Set<LineageMappingSpecificationRow> edgeSet, LinkedHashSet<Long> hashCodes, SMNodeType level, 
    		Set<LineageMappingSpecificationRow> foundEdges){
    	LineageNode node;
    	boolean foundNewVertexes = false;
    	if(foundEdges == null) foundEdges = new HashSet<>();
    	Set grayEdges = new LinkedHashSet();
    	// Because reached hashes are added during a pass, an edge later in the same pass can
    	// already be taken; the final set is the same, found in fewer passes.
    	for(LineageMappingSpecificationRow row : edgeSet){
    		node = graph.getEdgeSource(row);
    		if(hashCodes.contains(node.getHashCode(level))){
    			hashCodes.add((graph.getEdgeTarget(row)).getHashCode(level));
    			foundEdges.add(row);
    			foundNewVertexes = true;
    		}else{
    			grayEdges.add(row);
    		}
    	}
    	if(foundNewVertexes){
    		findEdgeSubList(graph, grayEdges, hashCodes, level, foundEdges);
    	}
    	return foundEdges;
    }
    
    
    
    /**
     * Project filter for coarse levels. Edges of the given projects are cloned into an undirected
     * pseudograph whose vertices are cut down to the level, and only the edges in connected parts
     * that contain the start node are returned. Example at TABLE level with projects {1}: T1→T2
     * and T3→T4 in project 1 plus T2→T3 in project 2 keep only T1→T2, because T3 is no longer
     * linked to T1.
     */
    private static Set<LineageMappingSpecificationRow> filterEdgeSubListByProjectIds( 
    		Graph<LineageNode, LineageMappingSpecificationRow> graph,
    		Set<LineageMappingSpecificationRow> edgeList, LineageNode startNode, Set<Integer> projectIds, SMNodeType level){
    	
    	Set<LineageMappingSpecificationRow> filter = edgeList.stream().filter(edge -> projectIds.contains(edge.getProjectId())).collect(Collectors.toSet());
    	
    	//constructing pseudo graph!
    	//we need pseudograph here to allow multiple edges between two vertices
    	Pseudograph<LineageNode, LineageMappingSpecificationRow> pseudograph = new Pseudograph<>(LineageMappingSpecificationRow.class);
    	filter.stream().forEach(edge -> {
			LineageNode src = graph.getEdgeSource(edge).cloneNodeTo(level);
			LineageNode tgt = graph.getEdgeTarget(edge).cloneNodeTo(level);
			pseudograph.addVertex(src);
			pseudograph.addVertex(tgt);
			pseudograph.addEdge(src, tgt, (LineageMappingSpecificationRow) edge.clone());
		});
    	
    	//for this subset find all connected sets
		ConnectivityInspector connectivityInspector = new ConnectivityInspector(pseudograph);
		List connectedComponents = connectivityInspector.connectedSets();
		
		//return the set containing initial node
		List collect = (List)connectedComponents.stream()
				.filter(vertexSet -> !Objects.isNull(((Set)vertexSet).stream().filter(vertex -> startNode.equals((LineageNode)vertex)).findAny().orElse(null)))
				.collect(Collectors.toList());
		
		//Collect all verticies in filtered object!
		Set<LineageNode> vertices = new HashSet<>();
		collect.stream().forEach(set -> vertices.addAll((Set<LineageNode>)set));
		
		//build the final graph
		AsSubgraph<LineageNode, LineageMappingSpecificationRow> sGraph = new AsSubgraph(pseudograph, vertices, pseudograph.edgeSet());
		
		return Objects.isNull(sGraph) 
				? new HashSet<>() 
				: (Set<LineageMappingSpecificationRow>) sGraph.edgeSet().stream().collect(Collectors.toSet());
    }
    
    /**
     * Looks up the background colour for an entity type and object type id in the shared business
     * entity map, under the lower-cased key entityType_objectTypeId. A missing key or any lookup
     * error gives an empty string.
     */
    public static String getBusinessEntityTypeColor(String objectTypeId, String entityType){
    	String keyName = (entityType+"_"+objectTypeId).toLowerCase();
    	try{
    		return ApplicationUtil.businessEntityTypeMap.containsKey(keyName) ? (String) ApplicationUtil.businessEntityTypeMap.get(keyName).get("COLOR") : "";
    	}catch(Exception ex){
    		return "";
    	}
    }
    /**
     * Same lookup as getBusinessEntityTypeColor, for the foreground colour.
     */
    public static String getBusinessEntityTypeFGColor(String objectTypeId, String entityType){
    	String keyName = (entityType+"_"+objectTypeId).toLowerCase();
    	try{
    		return ApplicationUtil.businessEntityTypeMap.containsKey(keyName) ? (String) ApplicationUtil.businessEntityTypeMap.get(keyName).get("FG_COLOR") : "";
    	}catch(Exception ex){
    		return "";
    	}
    }
    
    /**
     * Column lineage keys: each row adds its source and its target as SYSTEM:ENV:PATH:COLUMN,
     * trimmed and upper-cased, followed by ':' and the raw table name. The set drops repeated
     * keys.
     */
    public static Set<String> getColumnLevelLineageKeys(LineageType lineageType, String systemName, String environmentName, String tableName, String columnName, String projectIds){
    	Set edgeSublist = generateGraph(lineageType, generateStringArray(systemName, environmentName, tableName, columnName), projectIds);
    	Set<String> keys = new HashSet<>();
    	Iterator<LineageMappingSpecificationRow> itr = edgeSublist.iterator();
        while (itr.hasNext()) {
            LineageMappingSpecificationRow msr = itr.next();
            String srcKey = cleanName(msr.getSourceSystemName() + ":" + msr.getSourceSystemEnvironmentName() + ":" + msr.getSourceDeclarationPath() + ":" + msr.getSourceColumnName()) +":"+msr.getSourceTableName();
            String tgtKey = cleanName(msr.getTargetSystemName() + ":" + msr.getTargetSystemEnvironmentName() + ":" + msr.getTargetDeclarationPath() + ":" + msr.getTargetColumnName()) +":"+msr.getTargetTableName();
            keys.add(srcKey);
            keys.add(tgtKey);
        }
    	return keys;
    }
    
    /**
     * Replaces both graphs with empty ones; searches then find no edges until loadGraph runs.
     */
    public static void resetGraph(){
    	columnForwardGraph = new DirectedPseudograph<LineageNode, LineageMappingSpecificationRow>(LineageMappingSpecificationRow.class);
    	columnReverseGraph = new EdgeReversedGraph(columnForwardGraph);
    }
}
