/*
 * Moves business glossary terms from source catalogs into one or more target catalogs, either flat
 * or rebuilding the source catalog tree beneath each target. moveBGTermsObjects first narrows the
 * request to catalogs the user may act on, then for every target and source catalog calls one of
 * five placement routines. Each routine loads source and target terms through getCatalogTerms,
 * settles name clashes by the ADD or ADD_OVERRIDE rule, deletes overridden target terms and
 * reassigns the rest in batches through executeUpdate on one shared statement and connection. The
 * routines commit as they go, and the ids they move or delete collect in two instance lists, never
 * cleared, that a background thread reads in deleteAndInsertWorkflowStatus. filterTerms and two
 * path-grouping helpers apply the same permission and path rules to other inputs.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.TriggerUtil;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.common.vo.CommonVo;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class CopyOrMoveObjectsDAO
{
	private static final Logger LOGGER = LogManager.getLogger( CopyOrMoveObjectsDAO.class );

	/**
	 * Identity used for every permission check and term load, and as the user id passed to the
	 * on-create trigger.
	 */
	private final UserDetails userDetails;

	/**
	 * Every term id handed to executeUpdate on this instance, in order; it feeds both the workflow
	 * deletion and the on-create trigger in deleteAndInsertWorkflowStatus.
	 */
	private final List<Integer> allTermIds = new ArrayList<>();
	/**
	 * String ids of target terms deleted by ADD_OVERRIDE; deleteAndInsertWorkflowStatus appends
	 * the moved ids as well before deleting workflow status for the whole list.
	 */
	private final List<String> allRemoveTermIds = new ArrayList<>();
	/**
	 * Read once per instance from the pool's database type; it picks batches of 200 ids instead of
	 * 2000 and turns on the last-segment trim of catalog paths in moveBGTermsObjects.
	 */
	private final boolean isOracle = ADSConnectionPool.getDatabaseType().equals( DBProperties.DatabaseType.ORACLE );

	public CopyOrMoveObjectsDAO( UserDetails userDetails )
	{
		this.userDetails = userDetails;
	}

	/**
	 * The returned status carries the count of rows the reassign statement changed, summed over
	 * every routine call; two targets and three source catalogs make six calls. Success stays
	 * false on denied access (description NoAccess) and on any exception, while a run that moves
	 * nothing still reports success with number 0.
	 */
	public RequestStatus moveBGTermsObjects( CopyOrMoveObjectRequest moveRequest )
	{
		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus requestStatus = new RequestStatus( false );
		int effectedObjects = 0;

		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper( this.userDetails );
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao( this.userDetails );

		try
		{

			// This call also rewrites the request, keeping only permitted target ids and, for the
			// all-catalogs source, only permitted source catalogs, so the loops below see the
			// narrowed sets.
			if( !filterRequestBasedOnUserOrRoleAccess( moveRequest ) )
			{
				requestStatus.setRequestSuccess( false );
				requestStatus.setStatusDescription( "NoAccess" );

				return requestStatus;
			}

			// On Oracle the last segment is dropped from a catalog path that has a slash after its
			// first character, so A/B/C becomes A/B; a null path or one without such a slash is
			// left as it is.
			if( isOracle && !Objects.isNull( moveRequest.getSourceCatalogPath() ) && moveRequest.getSourceCatalogPath().lastIndexOf( "/" ) > 0 )
			{
				moveRequest.setSourceCatalogPath( moveRequest.getSourceCatalogPath().substring( 0, moveRequest.getSourceCatalogPath().lastIndexOf( "/" ) ) );
			}
			if( isOracle && !Objects.isNull( moveRequest.getTargetCatalogPath() ) && moveRequest.getTargetCatalogPath().lastIndexOf( "/" ) > 0 )
			{
				moveRequest.setTargetCatalogPath( moveRequest.getTargetCatalogPath().substring( 0, moveRequest.getTargetCatalogPath().lastIndexOf( "/" ) ) );
			}

			// Handed unchanged to every checkCatlogNames call made while placing hierarchy paths
			// under a target.
			Map<String, Object> catalogExtraOptions = new HashMap<>();
			catalogExtraOptions.put( "catalogDescription", " created while moving the assets" );
			catalogExtraOptions.put( "isFromMoveAssets", true );

			con = ADSConnectionPool.getConnection();
			// Auto-commit is off so deletions and reassignments wait for the explicit commits made
			// in the routines and below; a later rollback reaches only work done after the last of
			// those commits.
			con.setAutoCommit( false );

			// One prepared statement is reused by every routine through executeUpdate; its first
			// parameter is a catalog id and its second a comma-joined list of term ids.
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.ads.businessglossary.dao.copyormoveobjectsdao.movebgtermsobjects" ) );

			// The outer source key only groups inner entries; each inner key is a source catalog
			// id and its list holds the selected term ids, which the routines apply only for a
			// non-master request.
			for( int targetCatalogId : moveRequest.getTargetCatalogIds() )
			{
				for( Entry<Integer, ConcurrentHashMap<Integer, List<Long>>> entry : moveRequest.getSourceObjects().entrySet() )
				{

					for( Entry<Integer, List<Long>> subEntry : entry.getValue().entrySet() )
					{
						// SELECTED places everything in one catalog named after the source,
						// SELECTED_SUB rebuilds the tree from the selected catalog down, and
						// SELECTED_SUB_PARENT rebuilds it with or without the top level; any other
						// type adds nothing for that pair.
						if( moveRequest.isUseHierarchy() )
						{
							switch( moveRequest.getHierarchyType() )
							{
								case SELECTED:

									effectedObjects += doWhenSelectedCatalogOnly( con, pstm, businessTermsHelper, businessglossarydao, targetCatalogId, ApplicationUtil.parseInt( subEntry.getKey() ), subEntry.getValue(), moveRequest, catalogExtraOptions );
									break;

								case SELECTED_SUB:
									effectedObjects += doWhenSelectedCatalogAndAllSubCatalogs( con, pstm, businessTermsHelper, businessglossarydao, targetCatalogId, ApplicationUtil.parseInt( subEntry.getKey() ), subEntry.getValue(), moveRequest, catalogExtraOptions );
									break;

								case SELECTED_SUB_PARENT:
									if( moveRequest.isIncludeRoot() )
									{
										effectedObjects += doWhenSelectedCatalogAndAllSubAndIncludeParentCatalogs( con, pstm, businessTermsHelper, businessglossarydao, targetCatalogId, ApplicationUtil.parseInt( subEntry.getKey() ), subEntry.getValue(), moveRequest, catalogExtraOptions );
									}
									else
									{
										effectedObjects += doWhenSelectedCatalogAndAllSubAndExcludeParentCatalogs( con, pstm, businessTermsHelper, businessglossarydao, targetCatalogId, ApplicationUtil.parseInt( subEntry.getKey() ), subEntry.getValue(), moveRequest, catalogExtraOptions );
									}
									break;
								default:
							}
						}
						else
						{
							// Without a hierarchy the terms go straight into the target catalog
							// itself.
							effectedObjects += doWhenNoHierarchy( con, pstm, businessTermsHelper, targetCatalogId, ApplicationUtil.parseInt( subEntry.getKey() ), subEntry.getValue(), moveRequest );
						}
					}
				}
			}
			// A zero total rolls back, discarding ADD_OVERRIDE deletions not yet committed; the
			// workflow thread starts only after a positive total is committed.
			if( effectedObjects > 0 )
			{
				con.commit();
				// The thread reads allTermIds and allRemoveTermIds from this instance and opens
				// its own connection, so it starts only after every routine has filled those
				// lists; the response does not wait for it.
				new Thread( () -> deleteAndInsertWorkflowStatus() ).start();
			}
			else
			{
				con.rollback();
			}

			requestStatus.setRequestSuccess( true );
			requestStatus.setStatusNumber( effectedObjects );

		}
		catch( Exception e )
		{
			// The status returned keeps success false; a failed rollback is logged on its own and
			// the original exception is still logged after it.
			try
			{
				if( con != null )
				{
					con.rollback();
				}
			}
			catch( SQLException se )
			{
				LOGGER.error( "Exception Occured wile rollbacking in moveBGTermsObjects(..)", se );
			}
			LOGGER.error( "Error while moving BGM Objects in moveBGTermsObjects(..)", e );
			return requestStatus;
		}
		finally
		{
			// Statement and connection go back to the pool on every path, including the early
			// NoAccess return, where both are still null.
			ADSConnectionPool.release( null, pstm, con );
		}

		return requestStatus;
	}

	/**
	 * Rebuilds the source tree under the target without its top level: terms of the top-level
	 * catalog go straight into targetCatalogId, and each deeper path loses its first segment, so
	 * Root/Finance/Rates is placed as Finance/Rates. Returns the rows reassigned and commits after
	 * each path once the running total is above zero.
	 */
	private int doWhenSelectedCatalogAndAllSubAndExcludeParentCatalogs( Connection con, PreparedStatement pstm, BusinessTermsHelper businessTermsHelper, BusinessGlossaryDao businessglossarydao, int targetCatalogId, int sourcecatalogId, List<Long> objectIds, CopyOrMoveObjectRequest moveRequest, Map<String, Object> catalogExtraOptions ) throws Exception
	{
		int effectedObjects = 0;

		List<BusinessTermForm> sourceCatalogObjects = getCatalogTerms( con, sourcecatalogId, moveRequest, false );

		Map<String, List<BusinessTermForm>> sourceCatalogObjectsMap = new HashMap<>();
		// For a non-master request with selected ids, only those ids are kept; a master request
		// keeps everything its criteria loaded, and an empty id list keeps every term as well.
		if( !moveRequest.isMaster() && !objectIds.isEmpty() )
		{
			List<BusinessTermForm> srcCatalogObjects = sourceCatalogObjects.stream()
					.filter( obj -> objectIds.contains( ApplicationUtil.parseLong( obj.getBusinessTermId() + "" ) ) )
					.collect( Collectors.toList() );

			sourceCatalogObjects.clear();
			sourceCatalogObjects.addAll( srcCatalogObjects );
		}

		String rootCatalogPath = "";
		int rootCatalogId = 0;
		// A term whose hierarchy has no slash sits in a top-level catalog, and the last such term
		// seen sets the root path. Terms whose path equals the target path or whose id is in
		// getNotInObjectsTypes are left out of the map.
		for( BusinessTermForm btf : sourceCatalogObjects )
		{
			String path = btf.getTermHierarchy();
			if( !Objects.isNull( path ) && !path.contains( "/" ) )
			{
				rootCatalogPath = path;
				rootCatalogId = btf.getCatalogId();
			}
			if( !path.equals( moveRequest.getTargetCatalogPath() ) && !moveRequest.getNotInObjectsTypes().contains( btf.getBusinessTermId() ) )
			{

				int index = path.indexOf( "/" );

				if( index > 0 )
				{
					// A first segment equal to the target path is dropped, so with target T the
					// path T/Root/Finance becomes Root/Finance; the next step drops the new first
					// segment, giving Finance, while a one-segment path such as Root stays whole.
					path = path.substring( 0, index ).equals( moveRequest.getTargetCatalogPath() ) ? path.substring( index + 1 ) : path;
				}
				path = path.contains( "/" ) ? path.substring( path.indexOf( "/" ) + 1 ) : path;

				btf.setTermHierarchy( path );

				// Terms are grouped by the rewritten path, which is also stored back on each form.
				if( sourceCatalogObjectsMap.containsKey( btf.getTermHierarchy() ) )
				{
					sourceCatalogObjectsMap.get( btf.getTermHierarchy() ).add( btf );
				}
				else
				{
					List<BusinessTermForm> pathTerms = new ArrayList<>();
					pathTerms.add( btf );
					sourceCatalogObjectsMap.put( btf.getTermHierarchy(), pathTerms );
				}
			}
		}

		List<Integer> rootNewTermsIds = new ArrayList<>();
		List<String> removeRootTermIds = new ArrayList<>();

		// Root-level terms are matched against the target catalog itself rather than a resolved
		// path, then dropped from the map so checkCatlogNames only sees the deeper paths.
		if( sourceCatalogObjectsMap.containsKey( rootCatalogPath ) )
		{
			List<BusinessTermForm> rootSourceCataLogTerms = sourceCatalogObjectsMap.get( rootCatalogPath );
			// The true flag keeps only terms directly in the target, not those in its sub
			// catalogs.
			List<BusinessTermForm> rootTargetCatalogTerms = getCatalogTerms( con, targetCatalogId, moveRequest, true );

			List<String> rootTargetCatlogTermNames = new ArrayList<>();
			rootTargetCatalogTerms.stream().forEach( term -> rootTargetCatlogTermNames.add( term.getBusinessTermName().toUpperCase() ) );

			Map<String, Integer> sorceTermsMap = new HashMap<>();
			// ADD keeps the first source term per trimmed, upper-cased name and skips names
			// already in the target, so sources Rate(5) and ' rate '(7) against a target holding
			// RATE add nothing. ADD_OVERRIDE ignores target names, keeps id 5, and marks for
			// deletion each target term matching a source name ignoring case but with a different
			// id.
			switch( moveRequest.getOperation() )
			{
				case ADD:
					rootSourceCataLogTerms.stream().forEach( st -> {
						if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) && !( rootTargetCatlogTermNames.contains( st.getBusinessTermName().trim().toUpperCase() ) ) )
						{
							sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
						}
					} );

					sorceTermsMap.entrySet().stream().forEach( st -> rootNewTermsIds.add( st.getValue() ) );

					break;
				case ADD_OVERRIDE:

					rootSourceCataLogTerms.stream().forEach( st -> {
						if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) )
						{
							sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
						}
					} );

					sorceTermsMap.entrySet().stream().forEach( st -> rootNewTermsIds.add( st.getValue() ) );

					// The id test stops a source term that already sits in the target from being
					// marked for deletion against itself.
					removeRootTermIds.addAll( rootTargetCatalogTerms.stream()
							.filter( ct -> rootSourceCataLogTerms.stream()
									.anyMatch( cv -> ct.getBusinessTermName().equalsIgnoreCase( cv.getBusinessTermName() ) && ( ApplicationUtil.parseLong( String.valueOf( ct.getBusinessTermId() ) ) != cv.getBusinessTermId() ) ) )
							.map( ct -> String.valueOf( ct.getBusinessTermId() ) ).collect( Collectors.toList() ) );

					break;
				default:
					break;
			}

			// Deletion runs before the reassignment on the same uncommitted connection, and the
			// deleted ids are kept for the workflow cleanup.
			if( !removeRootTermIds.isEmpty() )
			{
				businessTermsHelper.deleteBusinessTerm( con, true, removeRootTermIds );

				allRemoveTermIds.addAll( removeRootTermIds );

				removeRootTermIds.clear();
			}

			if( !rootNewTermsIds.isEmpty() )
			{
				effectedObjects += executeUpdate( pstm, targetCatalogId, rootNewTermsIds );
				rootNewTermsIds.clear();
			}

			// Committing here makes the root-level move durable before the deeper paths are
			// resolved, so a later failure rolls back only what follows.
			if( effectedObjects > 0 )
			{
				con.commit();
			}
			// The root path is dropped ignoring case, leaving only deeper paths for the catalog
			// lookup.
			Map<String, List<BusinessTermForm>> childTermsMap = new HashMap<>();
			for( Entry<String, List<BusinessTermForm>> btEntry : sourceCatalogObjectsMap.entrySet() )
			{
				if( !btEntry.getKey().equalsIgnoreCase( rootCatalogPath ) )
				{
					childTermsMap.put( btEntry.getKey(), btEntry.getValue() );
				}
			}

			sourceCatalogObjectsMap.clear();
			sourceCatalogObjectsMap.putAll( childTermsMap );

		}

		// Every remaining path goes to checkCatlogNames under targetCatalogId; the result is read
		// below by upper-cased path to get the catalog id for that path.
		Map<String, String> targetCataLogPathIdsMap = businessglossarydao.checkCatlogNames( con, true, Lists.newArrayList( sourceCatalogObjectsMap.keySet() ),
				targetCatalogId, ApplicationUtil.parseInt( AMMObjectTypes.BGM_TERM_CATALOG_ID ), userDetails, catalogExtraOptions );

		// Keys are upper-cased to match that lookup; Collectors.toMap throws IllegalStateException
		// if two paths differ only in case.
		Map<String, List<BusinessTermForm>> sourcePathObjectsMap = sourceCatalogObjectsMap.entrySet().stream()
				.collect( Collectors.toMap( pathObjEntry -> pathObjEntry.getKey().toUpperCase(), pathObjEntry -> pathObjEntry.getValue() ) );

		for( Entry<String, List<BusinessTermForm>> sourceObjectEntry : sourcePathObjectsMap.entrySet() )
		{
			// Each path's own catalog is loaded with only its direct terms, so clash checks stay
			// per catalog.
			List<BusinessTermForm> currentTargetCatalogTerms = getCatalogTerms( con, ApplicationUtil.parseInt( targetCataLogPathIdsMap.get( sourceObjectEntry.getKey().toUpperCase() ) ), moveRequest, true );
			List<String> targetCatalogObjectNames = new ArrayList<>();
			targetCatalogObjectNames.addAll( currentTargetCatalogTerms.stream().map( term -> term.getBusinessTermName().toUpperCase() ).collect( Collectors.toList() ) );

			List<Integer> addTermIds = new ArrayList<>();
			List<String> removeTermIds = new ArrayList<>();

			Map<String, Integer> sorceTermsMap = new HashMap<>();
			switch( moveRequest.getOperation() )
			{
				case ADD:
					sourceObjectEntry.getValue().stream().forEach( st -> {
						if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) && !( targetCatalogObjectNames.contains( st.getBusinessTermName().trim().toUpperCase() ) ) )
						{
							sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
						}
					} );

					sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

					break;
				case ADD_OVERRIDE:

					sourceObjectEntry.getValue().stream().forEach( st -> {
						if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) )
						{
							sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
						}
					} );

					sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

					removeTermIds.addAll( currentTargetCatalogTerms.stream()
							.filter( ct -> sourceObjectEntry.getValue().stream()
									.anyMatch( cv -> ct.getBusinessTermName().equalsIgnoreCase( cv.getBusinessTermName() ) && ( ApplicationUtil.parseLong( String.valueOf( ct.getBusinessTermId() ) ) != cv.getBusinessTermId() ) ) )
							.map( ct -> String.valueOf( ct.getBusinessTermId() ) ).collect( Collectors.toList() ) );

					break;
				default:
					break;
			}

			// Removed ids are recorded for workflow cleanup even when the reassignment below moves
			// nothing.
			if( CollectionUtils.isNotEmpty( removeTermIds ) )
			{
				businessTermsHelper.deleteBusinessTerm( con, true, removeTermIds );

				allRemoveTermIds.addAll( removeTermIds );
			}

			if( CollectionUtils.isNotEmpty( addTermIds ) )
			{
				effectedObjects += executeUpdate( pstm, ApplicationUtil.parseInt( targetCataLogPathIdsMap.get( sourceObjectEntry.getKey().toUpperCase() ) ), addTermIds );
			}

			// The running total covers every path so far, so once any batch has moved rows, each
			// later path is committed too.
			if( effectedObjects > 0 )
			{
				con.commit();
			}
		}

		return effectedObjects;
	}

	/**
	 * Rebuilds the source tree under the target keeping its top level, so Root/Finance/Rates is
	 * placed as that full path beneath targetCatalogId. For the all-catalogs source (-1) each path
	 * is prefixed with the last segment of the source path.
	 */
	private int doWhenSelectedCatalogAndAllSubAndIncludeParentCatalogs( Connection con, PreparedStatement pstm, BusinessTermsHelper businessTermsHelper, BusinessGlossaryDao businessglossarydao, int targetCatalogId, int sourcecatalogId, List<Long> objectIds, CopyOrMoveObjectRequest moveRequest, Map<String, Object> catalogExtraOptions ) throws Exception
	{
		int effectedObjects = 0;

		// Last segment of the source path, e.g. Finance for Root/Finance; a path with no slash is
		// used whole because lastIndexOf gives -1.
		String sourceCatalogName = moveRequest.getSourceCatalogPath().substring( moveRequest.getSourceCatalogPath().lastIndexOf( "/" ) + 1 );

		List<BusinessTermForm> sourceCatalogObjects = getCatalogTerms( con, sourcecatalogId, moveRequest, false );

		Map<String, List<BusinessTermForm>> sourceCatalogObjectsMap = new HashMap<>();
		if( !moveRequest.isMaster() && !objectIds.isEmpty() )
		{
			List<BusinessTermForm> srcCatalogObjects = sourceCatalogObjects.stream()
					.filter( obj -> objectIds.contains( ApplicationUtil.parseLong( obj.getBusinessTermId() + "" ) ) )
					.collect( Collectors.toList() );

			sourceCatalogObjects.clear();
			sourceCatalogObjects.addAll( srcCatalogObjects );
		}

		for( BusinessTermForm btf : sourceCatalogObjects )
		{
			String path = btf.getTermHierarchy();
			if( !path.equals( moveRequest.getTargetCatalogPath() ) && !moveRequest.getNotInObjectsTypes().contains( btf.getBusinessTermId() ) )
			{

				int index = path.indexOf( "/" );

				if( index > 0 )
				{
					// A leading segment equal to the target path is dropped, as in the exclude
					// variant, but the rest of the path is kept.
					path = path.substring( 0, index ).equals( moveRequest.getTargetCatalogPath() ) ? path.substring( index + 1 ) : path;
				}

				// The prefix is built from the stored hierarchy, not the path trimmed above: with
				// name Src and stored hierarchy T/X it gives Src/T/X.
				if( sourcecatalogId == -1 )
				{
					path = sourceCatalogName + "/" + btf.getTermHierarchy();
				}

				btf.setTermHierarchy( path );

				if( sourceCatalogObjectsMap.containsKey( btf.getTermHierarchy() ) )
				{
					sourceCatalogObjectsMap.get( btf.getTermHierarchy() ).add( btf );
				}
				else
				{
					List<BusinessTermForm> pathTerms = new ArrayList<>();
					pathTerms.add( btf );
					sourceCatalogObjectsMap.put( btf.getTermHierarchy(), pathTerms );
				}
			}
		}
		// No path is treated as root here, so top-level terms also land in a catalog matching
		// their path under the target.
		Map<String, String> targetCataLogPathIdsMap = businessglossarydao.checkCatlogNames( con, true, Lists.newArrayList( sourceCatalogObjectsMap.keySet() ),
				targetCatalogId, ApplicationUtil.parseInt( AMMObjectTypes.BGM_TERM_CATALOG_ID ), userDetails, catalogExtraOptions );

		Map<String, List<BusinessTermForm>> sourcePathObjectsMap = sourceCatalogObjectsMap.entrySet().stream()
				.collect( Collectors.toMap( pathObjEntry -> pathObjEntry.getKey().toUpperCase(), pathObjEntry -> pathObjEntry.getValue() ) );

		// Each path then follows the same steps as the exclude variant: load the path catalog's
		// direct terms, apply ADD or ADD_OVERRIDE, delete, reassign, commit.
		for( Entry<String, List<BusinessTermForm>> sourceObjectEntry : sourcePathObjectsMap.entrySet() )
		{
			List<BusinessTermForm> currentTargetCatalogTerms = getCatalogTerms( con, ApplicationUtil.parseInt( targetCataLogPathIdsMap.get( sourceObjectEntry.getKey().toUpperCase() ) ), moveRequest, true );
			List<String> targetCatalogObjectNames = new ArrayList<>();
			targetCatalogObjectNames.addAll( currentTargetCatalogTerms.stream().map( term -> term.getBusinessTermName().toUpperCase() ).collect( Collectors.toList() ) );

			List<Integer> addTermIds = new ArrayList<>();
			List<String> removeTermIds = new ArrayList<>();

			Map<String, Integer> sorceTermsMap = new HashMap<>();
			switch( moveRequest.getOperation() )
			{
				case ADD:
					sourceObjectEntry.getValue().stream().forEach( st -> {
						if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) && !( targetCatalogObjectNames.contains( st.getBusinessTermName().trim().toUpperCase() ) ) )
						{
							sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
						}
					} );

					sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

					break;
				case ADD_OVERRIDE:

					sourceObjectEntry.getValue().stream().forEach( st -> {
						if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) )
						{
							sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
						}
					} );

					sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

					removeTermIds.addAll( currentTargetCatalogTerms.stream()
							.filter( ct -> sourceObjectEntry.getValue().stream()
									.anyMatch( cv -> ct.getBusinessTermName().equalsIgnoreCase( cv.getBusinessTermName() ) && ( ApplicationUtil.parseLong( String.valueOf( ct.getBusinessTermId() ) ) != cv.getBusinessTermId() ) ) )
							.map( ct -> String.valueOf( ct.getBusinessTermId() ) ).collect( Collectors.toList() ) );

					break;
				default:
					break;
			}

			if( CollectionUtils.isNotEmpty( removeTermIds ) )
			{
				businessTermsHelper.deleteBusinessTerm( con, true, removeTermIds );

				allRemoveTermIds.addAll( removeTermIds );
			}

			if( CollectionUtils.isNotEmpty( addTermIds ) )
			{
				effectedObjects += executeUpdate( pstm, ApplicationUtil.parseInt( targetCataLogPathIdsMap.get( sourceObjectEntry.getKey().toUpperCase() ) ), addTermIds );
			}
			if( effectedObjects > 0 )
			{
				con.commit();
			}
		}

		return effectedObjects;
	}

	/**
	 * Rebuilds only the part of the tree from the selected catalog down: with source path
	 * Root/Finance, terms of Root/Finance/Rates land in Finance/Rates under the target and those
	 * of Root/Finance itself in Finance.
	 */
	private int doWhenSelectedCatalogAndAllSubCatalogs( Connection con, PreparedStatement pstm, BusinessTermsHelper businessTermsHelper, BusinessGlossaryDao businessglossarydao, int targetCatalogId, int sourcecatalogId, List<Long> objectIds, CopyOrMoveObjectRequest moveRequest, Map<String, Object> catalogExtraOptions ) throws Exception
	{
		int effectedObjects = 0;

		List<BusinessTermForm> sourceCatalogObjects = getCatalogTerms( con, sourcecatalogId, moveRequest, false );

		Map<String, List<BusinessTermForm>> sourceCatalogObjectsMap = new HashMap<>();
		if( !moveRequest.isMaster() && !objectIds.isEmpty() )
		{
			List<BusinessTermForm> srcCatalogObjects = sourceCatalogObjects.stream()
					.filter( obj -> objectIds.contains( ApplicationUtil.parseLong( obj.getBusinessTermId() + "" ) ) )
					.collect( Collectors.toList() );

			sourceCatalogObjects.clear();
			sourceCatalogObjects.addAll( srcCatalogObjects );
		}
		// The selected catalog's name and the length of its full path drive the cut applied to
		// each term path below.
		String sourceCatalogName = moveRequest.getSourceCatalogPath().substring( moveRequest.getSourceCatalogPath().lastIndexOf( "/" ) + 1 );
		int sourceCatalogPathLength = moveRequest.getSourceCatalogPath().length();
		for( BusinessTermForm btf : sourceCatalogObjects )
		{
			String path = btf.getTermHierarchy();
			if( !path.equals( moveRequest.getTargetCatalogPath() ) && !moveRequest.getNotInObjectsTypes().contains( btf.getBusinessTermId() ) )
			{

				// After the target-segment check, the cut keeps the tail from the selected name:
				// Root/Finance is 12 characters and Finance 7, so Root/Finance/Rates (18) is cut
				// from index 5 to Finance/Rates, and a path of 12 characters or fewer becomes
				// Finance.
				int index = path.indexOf( "/" );

				if( index > 0 )
				{
					path = path.substring( 0, index ).equals( moveRequest.getTargetCatalogPath() ) ? path.substring( index + 1 ) : path;
				}
				// Keep the path from the selected catalog downwards
				path = path.length() > sourceCatalogPathLength ? path.substring( sourceCatalogPathLength - sourceCatalogName.length() ) : sourceCatalogName;

				// For the all-catalogs source the cut result is replaced by the source name plus
				// the stored hierarchy.
				if( sourcecatalogId == -1 )
				{
					path = sourceCatalogName + "/" + btf.getTermHierarchy();
				}
				btf.setTermHierarchy( path );

				if( sourceCatalogObjectsMap.containsKey( btf.getTermHierarchy() ) )
				{
					sourceCatalogObjectsMap.get( btf.getTermHierarchy() ).add( btf );
				}
				else
				{
					List<BusinessTermForm> pathTerms = new ArrayList<>();
					pathTerms.add( btf );
					sourceCatalogObjectsMap.put( btf.getTermHierarchy(), pathTerms );
				}
			}
		}

		// moveBGTermsObjects calls this routine only inside its hierarchy branch, so from there
		// the checkCatlogNames arm is the one taken.
		Map<String, String> targetCataLogPathIdsMap = moveRequest.isUseHierarchy() ? businessglossarydao.checkCatlogNames( con,
				true, Lists.newArrayList( sourceCatalogObjectsMap.keySet() ), targetCatalogId, ApplicationUtil.parseInt( AMMObjectTypes.BGM_TERM_CATALOG_ID ),
				userDetails, catalogExtraOptions ) : new HashMap<>();

		Map<String, List<BusinessTermForm>> sourcePathObjectsMap = sourceCatalogObjectsMap.entrySet().stream()
				.collect( Collectors.toMap( pathObjEntry -> pathObjEntry.getKey().toUpperCase(), pathObjEntry -> pathObjEntry.getValue() ) );

		for( Entry<String, List<BusinessTermForm>> sourceObjectEntry : sourcePathObjectsMap.entrySet() )
		{
			List<BusinessTermForm> currentTargetCatalogTerms = getCatalogTerms( con, ApplicationUtil.parseInt( targetCataLogPathIdsMap.get( sourceObjectEntry.getKey().toUpperCase() ) ), moveRequest, true );
			List<String> targetCatalogObjectNames = new ArrayList<>();
			targetCatalogObjectNames.addAll( currentTargetCatalogTerms.stream().map( term -> term.getBusinessTermName().toUpperCase() ).collect( Collectors.toList() ) );

			List<Integer> addTermIds = new ArrayList<>();
			List<String> removeTermIds = new ArrayList<>();

			Map<String, Integer> sorceTermsMap = new HashMap<>();
			switch( moveRequest.getOperation() )
			{
				case ADD:
					sourceObjectEntry.getValue().stream().forEach( st -> {
						if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) && !( targetCatalogObjectNames.contains( st.getBusinessTermName().trim().toUpperCase() ) ) )
						{
							sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
						}
					} );

					sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

					break;
				case ADD_OVERRIDE:

					sourceObjectEntry.getValue().stream().forEach( st -> {
						if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) )
						{
							sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
						}
					} );

					sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

					removeTermIds.addAll( currentTargetCatalogTerms.stream()
							.filter( ct -> sourceObjectEntry.getValue().stream()
									.anyMatch( cv -> ct.getBusinessTermName().equalsIgnoreCase( cv.getBusinessTermName() ) && ( ApplicationUtil.parseLong( String.valueOf( ct.getBusinessTermId() ) ) != cv.getBusinessTermId() ) ) )
							.map( ct -> String.valueOf( ct.getBusinessTermId() ) ).collect( Collectors.toList() ) );

					break;
				default:
					break;
			}

			if( CollectionUtils.isNotEmpty( removeTermIds ) )
			{
				businessTermsHelper.deleteBusinessTerm( con, true, removeTermIds );

				allRemoveTermIds.addAll( removeTermIds );
			}

			if( CollectionUtils.isNotEmpty( addTermIds ) )
			{
				effectedObjects += executeUpdate( pstm, ApplicationUtil.parseInt( targetCataLogPathIdsMap.get( sourceObjectEntry.getKey().toUpperCase() ) ), addTermIds );
			}
			if( effectedObjects > 0 )
			{
				con.commit();
			}
		}

		return effectedObjects;
	}

	/**
	 * Flattens the selection into a single catalog named after the source's last segment, resolved
	 * under targetCatalogId; the tree below that catalog is not rebuilt.
	 */
	private int doWhenSelectedCatalogOnly( Connection con, PreparedStatement pstm, BusinessTermsHelper businessTermsHelper, BusinessGlossaryDao businessglossarydao, int targetCatalogId, int sourcecatalogId, List<Long> objectIds, CopyOrMoveObjectRequest moveRequest, Map<String, Object> catalogExtraOptions ) throws Exception
	{
		int effectedObjects = 0;
		List<BusinessTermForm> sourceCatalogObjects = getCatalogTerms( con, sourcecatalogId, moveRequest, false );

		if( !moveRequest.isMaster() && !objectIds.isEmpty() )
		{
			List<BusinessTermForm> srcCatalogObjects = sourceCatalogObjects.stream()
					.filter( obj -> objectIds.contains( ApplicationUtil.parseLong( obj.getBusinessTermId() + "" ) ) )
					.collect( Collectors.toList() );

			sourceCatalogObjects.clear();
			sourceCatalogObjects.addAll( srcCatalogObjects );
		}

		// Terms whose id appears in getNotInObjectsTypes are dropped; a null or empty list skips
		// the filter.
		if( !Objects.isNull( moveRequest.getNotInObjectsTypes() ) && !moveRequest.getNotInObjectsTypes().isEmpty() )
		{
			List<BusinessTermForm> srcCatalogObjects = sourceCatalogObjects.stream()
					.filter( st -> !( moveRequest.getNotInObjectsTypes().contains( st.getBusinessTermId() ) ) )
					.collect( Collectors.toList() );

			sourceCatalogObjects.clear();
			sourceCatalogObjects.addAll( srcCatalogObjects );

		}
		String sourceCatalogName = moveRequest.getSourceCatalogPath().substring( moveRequest.getSourceCatalogPath().lastIndexOf( "/" ) + 1 );

		// Only the source name is passed, so a single catalog is resolved; its id is read back by
		// the upper-cased name, e.g. key FINANCE for Finance.
		Map<String, String> targetCataLogPathIdsMap = businessglossarydao.checkCatlogNames( con, true, Arrays.asList( sourceCatalogName ),
				targetCatalogId, ApplicationUtil.parseInt( AMMObjectTypes.BGM_TERM_CATALOG_ID ), userDetails, catalogExtraOptions );

		int tgtCatalogId = ApplicationUtil.parseInt( targetCataLogPathIdsMap.get( sourceCatalogName.toUpperCase() ) );

		// Clash checks use only the terms directly in that resolved catalog.
		List<BusinessTermForm> targetCatalogObjects = getCatalogTerms( con, tgtCatalogId, moveRequest, true );

		List<String> targetCatalogObjectNames = new ArrayList<>();
		targetCatalogObjectNames.addAll( targetCatalogObjects.stream().map( term -> term.getBusinessTermName().toUpperCase() ).collect( Collectors.toList() ) );

		List<Integer> addTermIds = new ArrayList<>();
		List<String> removeTermIds = new ArrayList<>();

		Map<String, Integer> sorceTermsMap = new HashMap<>();
		switch( moveRequest.getOperation() )
		{
			case ADD:
				sourceCatalogObjects.stream().forEach( st -> {
					if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) && !( targetCatalogObjectNames.contains( st.getBusinessTermName().trim().toUpperCase() ) ) )
					{
						sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
					}
				} );

				sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

				break;
			case ADD_OVERRIDE:

				sourceCatalogObjects.stream().forEach( st -> {
					if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) )
					{
						sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
					}
				} );

				sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

				removeTermIds.addAll( targetCatalogObjects.stream()
						.filter( ct -> sourceCatalogObjects.stream()
								.anyMatch( cv -> ct.getBusinessTermName().equalsIgnoreCase( cv.getBusinessTermName() ) && ( ApplicationUtil.parseLong( String.valueOf( ct.getBusinessTermId() ) ) != cv.getBusinessTermId() ) ) )
						.map( ct -> String.valueOf( ct.getBusinessTermId() ) ).collect( Collectors.toList() ) );

				break;
			default:
				break;
		}

		if( CollectionUtils.isNotEmpty( removeTermIds ) )
		{
			businessTermsHelper.deleteBusinessTerm( con, true, removeTermIds );
			allRemoveTermIds.addAll( removeTermIds );
		}

		if( CollectionUtils.isNotEmpty( addTermIds ) )
		{
			effectedObjects += executeUpdate( pstm, tgtCatalogId, addTermIds );
		}
		if( effectedObjects > 0 )
		{
			con.commit();
		}

		return effectedObjects;
	}

	/**
	 * Moves the selected terms straight into targetCatalogId with no catalog lookup; clashes are
	 * checked against the target's direct terms only.
	 */
	private int doWhenNoHierarchy( Connection con, PreparedStatement pstm, BusinessTermsHelper businessTermsHelper, int targetCatalogId, int sourcecatalogId, List<Long> objectIds, CopyOrMoveObjectRequest moveRequest ) throws Exception
	{
		int effectedObjects = 0;

		List<BusinessTermForm> targetCatalogObjects = getCatalogTerms( con, targetCatalogId, moveRequest, true );
		List<BusinessTermForm> sourceCatalogObjects = getCatalogTerms( con, sourcecatalogId, moveRequest, false );

		List<String> targetCatalogObjectNames = new ArrayList<>();
		targetCatalogObjectNames.addAll( targetCatalogObjects.stream().map( term -> term.getBusinessTermName().toUpperCase() ).collect( Collectors.toList() ) );

		if( !moveRequest.isMaster() && !objectIds.isEmpty() )
		{
			List<BusinessTermForm> srcCatalogObjects = sourceCatalogObjects.stream()
					.filter( obj -> objectIds.contains( ApplicationUtil.parseLong( obj.getBusinessTermId() + "" ) ) )
					.collect( Collectors.toList() );

			sourceCatalogObjects.clear();
			sourceCatalogObjects.addAll( srcCatalogObjects );
		}

		if( !Objects.isNull( moveRequest.getNotInObjectsTypes() ) && !moveRequest.getNotInObjectsTypes().isEmpty() )
		{
			List<BusinessTermForm> srcCatalogObjects = sourceCatalogObjects.stream()
					.filter( st -> !( moveRequest.getNotInObjectsTypes().contains( st.getBusinessTermId() ) ) )
					.collect( Collectors.toList() );

			sourceCatalogObjects.clear();
			sourceCatalogObjects.addAll( srcCatalogObjects );
		}

		List<Integer> addTermIds = new ArrayList<>();
		List<String> removeTermIds = new ArrayList<>();

		Map<String, Integer> sorceTermsMap = new HashMap<>();
		switch( moveRequest.getOperation() )
		{
			case ADD:
				sourceCatalogObjects.stream().forEach( st -> {
					if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) && !( targetCatalogObjectNames.contains( st.getBusinessTermName().trim().toUpperCase() ) ) )
					{
						sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
					}
				} );

				sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

				break;
			case ADD_OVERRIDE:

				sourceCatalogObjects.stream().forEach( st -> {
					if( !( sorceTermsMap.containsKey( st.getBusinessTermName().trim().toUpperCase() ) ) )
					{
						sorceTermsMap.put( st.getBusinessTermName().trim().toUpperCase(), st.getBusinessTermId() );
					}
				} );

				sorceTermsMap.entrySet().stream().forEach( st -> addTermIds.add( st.getValue() ) );

				removeTermIds.addAll( targetCatalogObjects.stream()
						.filter( ct -> sourceCatalogObjects.stream()
								.anyMatch( cv -> ct.getBusinessTermName().equalsIgnoreCase( cv.getBusinessTermName() ) && ( ApplicationUtil.parseLong( String.valueOf( ct.getBusinessTermId() ) ) != cv.getBusinessTermId() ) ) )
						.map( ct -> String.valueOf( ct.getBusinessTermId() ) ).collect( Collectors.toList() ) );

				break;
			default:
				break;
		}

		if( CollectionUtils.isNotEmpty( removeTermIds ) )
		{
			businessTermsHelper.deleteBusinessTerm( con, true, removeTermIds );
			allRemoveTermIds.addAll( removeTermIds );
		}

		if( CollectionUtils.isNotEmpty( addTermIds ) )
		{
			effectedObjects += executeUpdate( pstm, targetCatalogId, addTermIds );
		}
		if( effectedObjects > 0 )
		{
			con.commit();
		}

		return effectedObjects;
	}

	/**
	 * Records every id in allTermIds before any batch runs, then splits the list, e.g. 450 ids on
	 * Oracle into 200, 200 and 50, sending each batch as one comma-joined string with the catalog
	 * id. Returns the sum of rows changed.
	 */
	private int executeUpdate( PreparedStatement pstm, int catalogId, List<Integer> objectIds ) throws Exception
	{
		allTermIds.addAll( objectIds );
		int effectedObjects = 0;

		List<List<Integer>> partitions = isOracle ? Lists.partition( objectIds, 200 ) : Lists.partition( objectIds, 2000 );

		for( List<Integer> objIds : partitions )
		{
			pstm.setInt( 1, catalogId );
			pstm.setString( 2, StringUtils.join( objIds.iterator(), "," ) );
			effectedObjects += pstm.executeUpdate();

			pstm.clearParameters();
		}

		return effectedObjects;
	}

	/**
	 * Loads terms with key values and workflow status turned off; a master request filters by its
	 * own object criteria, any other by SelectedLetter All. With isCurentCatalogTerms true only
	 * terms whose catalog id equals catalogId are kept, dropping those in sub catalogs.
	 */
	private List<BusinessTermForm> getCatalogTerms( Connection con, int catalogId, CopyOrMoveObjectRequest moveRequest, boolean isCurentCatalogTerms ) throws Exception
	{
		BusinessTermForm businessTermsForm = new BusinessTermForm();
		businessTermsForm.setCatalogId( catalogId );
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper( userDetails );

		JSONObject loadingOptions = new JSONObject();
		JSONObject criteria = moveRequest.isMaster() ? new JSONObject( moveRequest.getObjectCriteria() ) : new JSONObject();
		loadingOptions.put( "loadKeyValues", false );
		loadingOptions.put( "loadWorkflowStatus", false );
		if( !moveRequest.isMaster() )
		{
			criteria.put( "SelectedLetter", "All" );
		}
		// For the all-catalogs id -1 the term count is fetched first and used as the page size
		// with rowCount 0, so one page holds every term; for other ids rowCount and pageSize of 0
		// go in the loading options instead.
		if( catalogId == -1 )
		{
			criteria.put( "pageSize", businessTermsHelper.getAllHeirarchyBusinessTermsCount( con, true, criteria, loadingOptions ) );
			criteria.put( "rowCount", 0 );
		}
		else
		{

			loadingOptions.put( "rowCount", 0 );
			loadingOptions.put( "pageSize", 0 );
		}

		List<BusinessTermForm> businessTermsList = null;

		if( catalogId == -1 )
		{
			businessTermsList = businessTermsHelper.getAllHeirarchyBusinessTerms( con, true, criteria, loadingOptions );
		}
		else
		{
			businessTermsList = businessTermsHelper.getAllHeirarchyBusinessTermsByCategoryId( con, true, 0, 0L, businessTermsForm, criteria, loadingOptions );
		}
		if( isCurentCatalogTerms )
		{
			businessTermsList = businessTermsList.stream().filter( term -> term.getCatalogId() == catalogId ).collect( Collectors.toList() );
		}

		return businessTermsList;
	}

	/**
	 * Groups the rows of the getbgtermsbyids query for one catalog and a comma-joined id list by
	 * object path, reshaped by the same rules as the routines; any exception is logged and the map
	 * built so far is returned.
	 */
	private Map<String, List<CommonVo>> getBGTermsByIds( Connection con, int catalogId, List<Long> termIds, CopyOrMoveObjectRequest moveObjectRequest )
	{
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, List<CommonVo>> pathObjectsMap = new HashMap<>();
		try
		{
			String sourceCatalogName = moveObjectRequest.getSourceCatalogPath().substring( moveObjectRequest.getSourceCatalogPath().lastIndexOf( "/" ) + 1 );
			int sourceCatalogPathLength = moveObjectRequest.getSourceCatalogPath().length();
			String query = QueryReader.getDBQuery( "com.ads.businessglossary.dao.copyormoveobjectsdao.getbgtermsbyids" );
			pstm = con.prepareStatement( query );
			pstm.setInt( 1, catalogId );
			pstm.setString( 2, StringUtils.join( termIds.iterator(), "," ) );
			rs = pstm.executeQuery();
			while( rs.next() )
			{
				String path = rs.getString( "OBJ_PATH" );
				// Rows lying in the target path itself are skipped.
				if( path.equals( moveObjectRequest.getTargetCatalogPath() ) )
				{
					continue;
				}
				CommonVo commonVO = new CommonVo();
				commonVO.setObjectId( rs.getInt( "OBJ_ID" ) );
				commonVO.setObjectName( rs.getString( "OBJ_NAME" ) );
				int index = path.indexOf( "/" );
				if( index > 0 )
				{
					path = path.substring( 0, index ).equals( moveObjectRequest.getTargetCatalogPath() ) ? path.substring( index + 1 ) : path;
				}

				// SELECTED collapses every path to the source name; SELECTED_SUB keeps the tail
				// from the selected catalog down, e.g. Finance/Rates for Root/Finance/Rates under
				// source Root/Finance; other types keep the path after the target-segment trim.
				if( moveObjectRequest.isUseHierarchy() && moveObjectRequest.getHierarchyType() == CopyOrMoveObjectRequest.HIERARCHY_TYPE.SELECTED )
				{
					path = sourceCatalogName;
				}

				if( moveObjectRequest.isUseHierarchy() && moveObjectRequest.getHierarchyType() == CopyOrMoveObjectRequest.HIERARCHY_TYPE.SELECTED_SUB )
				{

					path = path.length() > sourceCatalogPathLength ? path.substring( sourceCatalogPathLength - sourceCatalogName.length() ) : sourceCatalogName;

				}

				commonVO.setObjectPath( path );
				commonVO.setParentObjectId( rs.getInt( "CATEGORY_ID" ) );
				commonVO.setParentName( rs.getString( "CATEGORY_NAME" ) );
				if( pathObjectsMap.containsKey( commonVO.getObjectPath() ) )
				{
					pathObjectsMap.get( commonVO.getObjectPath() ).add( commonVO );
				}
				else
				{
					List<CommonVo> commonObjs = new ArrayList<>();
					commonObjs.add( commonVO );
					pathObjectsMap.put( commonVO.getObjectPath(), commonObjs );
				}
			}
		}
		catch( Exception e )
		{
			LOGGER.error( "Exception Occured in getBGTermsByIds method ", e );
		}
		finally
		{
			// Only the result set and statement are released; the connection belongs to the
			// caller.
			ADSConnectionPool.release( rs, pstm );
		}
		return pathObjectsMap;
	}

	/**
	 * Does the same path grouping from already loaded term forms and also collects the ids of the
	 * kept terms; the result map holds the grouping under pathObjectsMap and the id list under
	 * termIdsList.
	 */
	private Map<String, Object> buildPathObjMapFromTermsList( List<BusinessTermForm> termsList, CopyOrMoveObjectRequest moveObjectRequest )
	{
		Map<String, Object> responseMap = new HashMap<>();

		Map<String, List<CommonVo>> pathObjectsMap = new HashMap<>();
		List<Long> termIds = new ArrayList<>();

		String sourceCatalogName = moveObjectRequest.getSourceCatalogPath().substring( moveObjectRequest.getSourceCatalogPath().lastIndexOf( "/" ) + 1 );
		int sourceCatalogPathLength = moveObjectRequest.getSourceCatalogPath().length();

		for( BusinessTermForm termObj : termsList )
		{
			String path = termObj.getTermHierarchy();

			// Terms in the target path or listed in getNotInObjectsTypes appear in neither result
			// entry.
			if( !path.equals( moveObjectRequest.getTargetCatalogPath() ) && !moveObjectRequest.getNotInObjectsTypes().contains( termObj.getBusinessTermId() ) )
			{
				termIds.add( Long.valueOf( termObj.getBusinessTermId() ) );
				CommonVo commonVO = new CommonVo();
				commonVO.setObjectId( termObj.getBusinessTermId() );
				commonVO.setObjectName( termObj.getBusinessTermName() );
				int index = path.indexOf( "/" );
				if( index > 0 )
				{
					path = path.substring( 0, index ).equals( moveObjectRequest.getTargetCatalogPath() ) ? path.substring( index + 1 ) : path;
				}

				if( moveObjectRequest.isUseHierarchy() && moveObjectRequest.getHierarchyType() == CopyOrMoveObjectRequest.HIERARCHY_TYPE.SELECTED )
				{
					path = sourceCatalogName;
				}

				if( moveObjectRequest.isUseHierarchy() && moveObjectRequest.getHierarchyType() == CopyOrMoveObjectRequest.HIERARCHY_TYPE.SELECTED_SUB )
				{

					path = path.length() > sourceCatalogPathLength ? path.substring( sourceCatalogPathLength - sourceCatalogName.length() ) : sourceCatalogName;

				}
				commonVO.setObjectPath( path );
				commonVO.setParentObjectId( termObj.getCatalogId() );
				commonVO.setParentName( termObj.getCategoryName() );

				if( pathObjectsMap.containsKey( commonVO.getObjectPath() ) )
				{
					pathObjectsMap.get( commonVO.getObjectPath() ).add( commonVO );
				}
				else
				{
					List<CommonVo> commonObjs = new ArrayList<>();
					commonObjs.add( commonVO );
					pathObjectsMap.put( commonVO.getObjectPath(), commonObjs );
				}
			}
		}

		responseMap.put( "pathObjectsMap", pathObjectsMap );
		responseMap.put( "termIdsList", termIds );

		return responseMap;
	}

	// Deletes workflow status of moved and removed terms in bulk, then fires the on-create trigger for moved terms
	public void deleteAndInsertWorkflowStatus()
	{
		PreparedStatement pstm = null;
		Connection con = null;
		try
		{
			// Moved ids are appended to the removal list, so workflow status is deleted for both
			// overridden and moved terms, while only moved ids receive the trigger afterwards.
			List<String> removeTermIds = allTermIds.stream().map( s -> String.valueOf( s ) ).collect( Collectors.toList() );
			allRemoveTermIds.addAll( removeTermIds );

			// This runs on its own pooled connection, separate from the one the move committed on.
			con = ADSConnectionPool.getConnection();

			// Delete Workflow
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.ads.workflowmanager.dao.deleteworkflowstatusbyobjectids" ) );
			// Deletion is batched like executeUpdate, 200 ids per statement on Oracle and 2000
			// elsewhere, each batch sent as one comma-joined string with the term type id.
			List<List<String>> removeObjIds = isOracle ? Lists.partition( allRemoveTermIds, 200 ) : Lists.partition( allRemoveTermIds, 2000 );
			for( List<String> objIds : removeObjIds )
			{
				pstm.setString( 1, StringUtils.join( objIds.iterator(), "," ) );
				pstm.setString( 2, AMMObjectTypes.BGM_TERM_ID );
				pstm.executeUpdate();
			}

			// Trigger calls are chunked the same way, once per batch of moved ids, under the
			// requesting user's id.
			List<List<Integer>> objectIds = isOracle ? Lists.partition( allTermIds, 200 ) : Lists.partition( allTermIds, 2000 );

			objectIds.stream()
					.forEach( objIds -> TriggerUtil.onTrigger( objIds, ApplicationUtil.parseInt( AMMObjectTypes.BGM_TERM_ID ), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId() ) );
		}
		catch( Exception e )
		{
			// Failures here are only logged; the move is already committed and the caller already
			// has its response.
			LOGGER.error( "Exception Occured in deleteWorkflowStatus while moveBGTermsObjects(..)", e );
		}
		finally
		{
			ADSConnectionPool.release( null, pstm, con );
		}
	}

	/**
	 * Returns true at once for a master user. Otherwise a catalog passes only if the user or a
	 * role holds every required permission on it (CHECK_TYPE.ALL), and the request is narrowed in
	 * place to the passing catalogs.
	 */
	public boolean filterRequestBasedOnUserOrRoleAccess( CopyOrMoveObjectRequest moveRequest )
	{

		boolean isPermitted = true;

		if( AppSecurity.isPermitted( "com.ads.master", userDetails ) )
		{
			return true;
		}

		List<String> permissionIds = new ArrayList<>();
		permissionIds.add( PermissionServiceImpl.getPermissionId( "BGM_TERM_CATALOG", PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER ) );
		permissionIds.add( PermissionServiceImpl.getPermissionId( "BGM_TERM", PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER ) );
		permissionIds.add( PermissionServiceImpl.getPermissionId( "BGM_TERM", PermissionServiceUtil.OBJECT_ACTION.DELETE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER ) );

		// Targets need catalog create, term create and term delete; with targets 10, 11 and 12
		// where only 11 passes, the request continues with target 11 alone, and with none passing
		// it is refused.
		moveRequest.setTargetCatalogIds( moveRequest.getTargetCatalogIds()
				.stream()
				.filter( targetId -> ApplicationUtil.isRoleOrUserPermitted( String.valueOf( targetId ), AMMObjectTypes.BGM_TERM_CATALOG_ID, permissionIds, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL ) )
				.collect( Collectors.toList() ) );

		if( moveRequest.getTargetCatalogIds().isEmpty() )
		{
			return false;
		}

		// Sources need the same three permissions plus the catalog move permission.
		permissionIds.add( PermissionServiceImpl.getPermissionId( "BGM_TERM_CATALOGS", PermissionServiceUtil.OBJECT_ACTION.BGM_TERM_MOVE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER ) );

		// The source check is skipped only for a master user over all catalogs.
		if( !AppSecurity.isPermitted( "com.ads.master", userDetails ) || moveRequest.getSourceCatalogId() != -1 )
		{
			if( moveRequest.getSourceCatalogId() == -1 )
			{
				// For the all-catalogs source each inner catalog without access is removed from
				// its map during the loop, which ConcurrentHashMap allows; an outer entry left
				// empty refuses the request and stops checking the rest.
				for( Entry<Integer, ConcurrentHashMap<Integer, List<Long>>> entry : moveRequest.getSourceObjects().entrySet() )
				{
					for( Entry<Integer, List<Long>> subEntry : entry.getValue().entrySet() )
					{
						if( !ApplicationUtil.isRoleOrUserPermitted( String.valueOf( subEntry.getKey() ), AMMObjectTypes.BGM_TERM_CATALOG_ID, permissionIds, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL ) )
						{
							moveRequest.getSourceObjects().get( entry.getKey() ).remove( subEntry.getKey() );
						}
					}

					if( moveRequest.getSourceObjects().get( entry.getKey() ).isEmpty() )
					{
						isPermitted = false;
						break;
					}
				}
			}

			else
			{
				// A single source catalog must pass every permission itself.
				isPermitted = ApplicationUtil.isRoleOrUserPermitted( String.valueOf( moveRequest.getSourceCatalogId() ), AMMObjectTypes.BGM_TERM_CATALOG_ID, permissionIds, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL );
			}
		}

		return isPermitted;
	}

	/**
	 * Removes terms whose catalog the user cannot act on, checking each distinct catalog once.
	 * With terms 1 and 2 in catalog 10 and term 3 in catalog 20, denying 20 returns 1 and 2; if
	 * every catalog passes, the same list object is returned.
	 */
	public List<BusinessTermForm> filterTerms( List<BusinessTermForm> termsList )
	{
		Map<Integer, List<Integer>> termsMap = new HashMap<>();

		List<Integer> noAccessTerms = new ArrayList<>();
		List<String> permissionIds = new ArrayList<>();
		permissionIds.add( PermissionServiceImpl.getPermissionId( "BGM_TERM_CATALOG", PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER ) );
		permissionIds.add( PermissionServiceImpl.getPermissionId( "BGM_TERM", PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER ) );
		permissionIds.add( PermissionServiceImpl.getPermissionId( "BGM_TERM", PermissionServiceUtil.OBJECT_ACTION.DELETE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER ) );

		termsList.stream().forEach( bt -> {

			// Term ids are grouped by catalog id so the permission call runs once per catalog
			// rather than once per term.
			if( !termsMap.containsKey( bt.getCatalogId() ) )
			{
				termsMap.put( bt.getCatalogId(), new ArrayList<>( Arrays.asList( bt.getBusinessTermId() ) ) );
			}
			else
			{
				termsMap.get( bt.getCatalogId() ).add( bt.getBusinessTermId() );
			}
		} );

		termsMap.entrySet().stream().forEach( entry -> {

			// Uses the same three permissions as the target check in
			// filterRequestBasedOnUserOrRoleAccess, without the move permission.
			if( !ApplicationUtil.isRoleOrUserPermitted( String.valueOf( entry.getKey() ), AMMObjectTypes.BGM_TERM_CATALOG_ID, permissionIds, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL ) )
			{
				noAccessTerms.addAll( entry.getValue() );
			}

		} );

		termsList = noAccessTerms.isEmpty() ? termsList : termsList.stream().filter( tl -> !( noAccessTerms.contains( tl.getBusinessTermId() ) ) ).collect( Collectors.toList() );

		return termsList;
	}

}
