/*
 * Reads and writes associations between glossary objects through pooled JDBC connections, with
 * most SQL text fetched by key from QueryReader. Lookup methods return relationship definitions
 * and counts. The save and import paths insert association rows in batches and then query back the
 * rows they created, so callers get ids that the insert itself does not return. In the insert and
 * relationship-lookup paths, a definedBy value of "U" keeps the caller's source as the stored
 * source, and any other value swaps source and target before binding. Each public method takes its
 * own connection, releases it in finally, and turns a SQLException into a log entry plus an empty,
 * zero or failed result instead of throwing.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.association.export.model.ExportedAssociation;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Instances hold no fields beyond the static logger; every method works only on locals and the
 * shared connection pool.
 */
public class AssociatedRelationshipsDao {
	private static final Logger logger = LogManager.getLogger(AssociatedRelationshipsDao.class.getName());

	/**
	 * Lists the relationship details defined between two object types and stamps each result with
	 * the given definedBy and the RELATIONSHIP_DETAILS_ID type. Returns an empty list when nothing
	 * matches or the query fails. definedBy must be non-null, because it is dereferenced before
	 * the try block.
	 */
	public List<AssociatedRelationship> getAssociatableRelationshipsById(int sourceObjectTypeId,
			int targetObjectTypeId, String definedBy) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<AssociatedRelationship> associatableRelationshipsList = new ArrayList<AssociatedRelationship>();

		// For "U" the types are bound as given; for anything else they swap, so source 3, target 5
		// and definedBy "S" queries with 5 and then 3.
		int sObjectTypeId = definedBy.equals("U") ? sourceObjectTypeId : targetObjectTypeId;
		int tObjectTypeId = definedBy.equals("U") ? targetObjectTypeId : sourceObjectTypeId;

		try {
			con = ADSConnectionPool.getConnection();
			// The query under this key takes two parameters, the effective source type first and
			// the effective target type second.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.bgm.getrelationshipdetails"));

			int pos = 0;
			pstm.setInt(++pos, sObjectTypeId);
			pstm.setInt(++pos, tObjectTypeId);

			rs = pstm.executeQuery();
			// The if plus do-while reads every row just as a plain while loop would; with no rows
			// the list stays empty.
			if (rs.next()) {
				do {
					AssociatedRelationship associatableRelationship = new AssociatedRelationship();
					associatableRelationship.setRelationshipDetailId(rs.getInt("RD_ID"));
					associatableRelationship.setRelationshipMasterId(rs.getInt("RM_ID"));
					associatableRelationship.setRelationshipMasterTypeId(rs.getInt("RELATIONSHIP_MASTER_TYPE_ID"));
					associatableRelationship.setForwardTitle(rs.getString("FORWARD_TITLE"));
					associatableRelationship.setReverseTitle(rs.getString("REVERSE_TITLE"));
					associatableRelationship.setDescription(rs.getString("DESCRIPTION"));
					associatableRelationship.setDefinedBy(definedBy);
					associatableRelationship
							.setRelationshipDetailTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
					associatableRelationshipsList.add(associatableRelationship);
					
					// Following block adds one more row for each row in ResultSet
					// This is to show different associations for object when
					// source and target objects are same
					// e.g if Term A is associated to Term B and Term B is to be
					// associated with Term A
					// This also means for example if Term A2T2 is associated to
					// Term A1T1
					// we need to display 
					// Term A1T1 is associated with  Term A2T2 and
					// Term A2T2 is associated with Term A1T1
					if (sObjectTypeId == tObjectTypeId) {
						// Same-type pairs get a mirrored copy whose only difference is the flipped
						// definedBy ("U" becomes "S", anything else becomes "U"), so each such row
						// yields two entries.
						AssociatedRelationship reverseAssociatableRelationship = new AssociatedRelationship();
						reverseAssociatableRelationship.setRelationshipDetailId(rs.getInt("RD_ID"));
						reverseAssociatableRelationship.setRelationshipMasterId(rs.getInt("RM_ID"));
						reverseAssociatableRelationship
								.setRelationshipMasterTypeId(rs.getInt("RELATIONSHIP_MASTER_TYPE_ID"));
						reverseAssociatableRelationship.setForwardTitle(rs.getString("FORWARD_TITLE"));
						reverseAssociatableRelationship.setReverseTitle(rs.getString("REVERSE_TITLE"));
						reverseAssociatableRelationship.setDescription(rs.getString("DESCRIPTION"));
						String reverseDefinedBy = definedBy.equals("U") ? "S" : "U";
						reverseAssociatableRelationship.setDefinedBy(reverseDefinedBy);
						reverseAssociatableRelationship
								.setRelationshipDetailTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
						associatableRelationshipsList.add(reverseAssociatableRelationship);
					}
				} while (rs.next());
			} 
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured in method getAssociatableRelationshipsById during getting unused relationship associations ",
					sqlException);
		} finally {
			// Releasing the result set, statement and connection here returns the connection to
			// the pool even when the query threw.
			ADSConnectionPool.release(rs, pstm, con);

		}
		return associatableRelationshipsList;
	}

	/**
	 * Get extended properties count for the given source and target object types
	 * 
	 * @return the count as a string
	 */
	public String getExtendedPropertiesCount(String relationshipMasterId, int sourceObjectTypeId, int targetObjectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int counter = 0;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.bgm.relationshipassociation.getextendedpropertiescount"));
			pstm.setString(1, AMMObjectTypes.RELATIONSHIP_MASTER_ID);
			pstm.setInt(2, sourceObjectTypeId);
			pstm.setInt(3, targetObjectTypeId);
			rs = pstm.executeQuery();

			// Only the last row's TOTAL_COUNT survives; with no rows or a SQLException the method
			// returns "0", and a count of 12 comes back as "12".
			while (rs.next()) {
				counter = rs.getInt("TOTAL_COUNT");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getExtendedPropertiesCount", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return Integer.toString(counter);
	}

	/**
	 * Inserts one association per non-empty target id under one relationship detail, optionally
	 * with a qualifier object, then reads back the ids of matching association rows. On success
	 * the RequestStatus user object is a String[] of those ids. A null or empty target array, or a
	 * SQLException, yields a failed status with a message.
	 */
	public RequestStatus saveAssociatedRelationships(String sourceObjectId, String sourceObjectTypeId,
			String targetObjectTypeId, String[] targetObjectIds, String relationshipDetailId, String definedBy,
			String qualifierFlag, String qualifierObjId, String qualifierObjTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {

			int[] insertedCount = null;
			int deleteCount = 0;
			con = ADSConnectionPool.getConnection();
			if (targetObjectIds != null && targetObjectIds.length > 0) {

				// When qualifierFlag is "true" in any letter case, the statement takes seven
				// parameters instead of five; the same test at the bind step must agree with this
				// choice, or positions 6 and 7 go unbound.
				String queryString = qualifierFlag.equalsIgnoreCase("true")
						? QueryReader.getDBQuery("com.ads.bgm.saverelationshipassociationtotargetswithqualifier")
						: QueryReader.getDBQuery("com.ads.bgm.saverelationshipassociationtotargets");
				// The statement is prepared to expose the generated ID column, but the returned
				// ids are collected by the read-back queries further down.
				pstm = con.prepareStatement(queryString, new String[] { "ID" });

				int genIndex = 0;
				List<String> generatedIds = new ArrayList<String>();
				
				int counter = -1;
				int count = 0;
				int batchSize = 1000;
				
				// Oracle runs use batches of 200 rows and other databases 1000; the same size
				// later sets the chunk length for the read-back queries.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					batchSize = 200;
				}
				for (String targetObjectId : targetObjectIds) {
					if (counter < 0)
						counter = 0;

					// Added this check as there can be a possibility where string 
					// can be an empty string in the array
					if( !"".equals(targetObjectId) ) {
						// checking if this association is created by a user, if yes then user will make itself as source
						if( definedBy.equals("U") ) {
							pstm.setString(1, sourceObjectId);
							pstm.setString(2, sourceObjectTypeId);
							pstm.setString(3, targetObjectId);
							pstm.setString(4, targetObjectTypeId);
						} else { // else target will be treated as source
							pstm.setString(1, targetObjectId);
							pstm.setString(2, targetObjectTypeId);
							pstm.setString(3, sourceObjectId);
							pstm.setString(4, sourceObjectTypeId);
						}
						
						// The relationship detail id sits at position 5 whichever way source and
						// target were bound.
						pstm.setString(5, relationshipDetailId);

						if ("true".equalsIgnoreCase(qualifierFlag)) {
							pstm.setString(6, qualifierObjId);
							pstm.setString(7, qualifierObjTypeId);
						}
						pstm.addBatch();

						// The counter tracks rows added since the last flush. It is set to -1
						// right after a flush and raised back to 0 at the next iteration, so the
						// tail flush below cannot re-send a batch that was just sent. With 450 ids
						// and a size of 200, batches run at 200 and 400, and the remaining 50 go
						// out after the loop.
						if (++counter == batchSize) {
							counter = -1;
							pstm.executeBatch();
						}
					}
				}
				// Skipped when every id was empty, or when the last id exactly filled a batch.
				if (counter > 0) {
					pstm.executeBatch();
				}

				// The read-back query is chosen by definedBy; its five parameters are bound the
				// same way in both cases.
				if (definedBy.equals("U")) {
					queryString = QueryReader.getDBQuery("com.ads.businessglossary.getcreatedassociationidsuser");
				} else {
					queryString = QueryReader.getDBQuery("com.ads.businessglossary.getcreatedassociationidssystem");
				}
				
				// Guava splits the full id array, empty strings included, into consecutive
				// sublists of batchSize, with the last one shorter.
				List<List<String>> targetIdChunks = Lists.partition(Arrays.asList(targetObjectIds), batchSize);
								
				for(List<String> targetIds : targetIdChunks) {
					// Arrays.asList here wraps the sublist as a single element, so ["7","9"]
					// prints as "[[7, 9]]"; stripping brackets and spaces leaves "7,9", which is
					// bound as one string parameter.
					String ids = (Arrays.asList(targetIds)).toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
					// The previous statement (first the insert, later each read-back) is released
					// before the next is prepared, so only one stays open on the connection.
					ADSConnectionPool.release(pstm);
					pstm = con.prepareStatement(queryString);
					pstm.setString(1, sourceObjectId);
					pstm.setString(2, sourceObjectTypeId);
					pstm.setString(3, targetObjectTypeId);
					
					pstm.setString(4, ids);
					
					pstm.setString(5, relationshipDetailId);
					ResultSet rs = pstm.executeQuery();
					while(rs.next()) {
						generatedIds.add(rs.getString(1));
					}
				}
				
				ADSConnectionPool.release(pstm);

				// Ids from every chunk are concatenated in chunk order.
				requestStatus.setUserObject(generatedIds.toArray(new String[0]));
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Target object ids length is zero");
			}
		} catch (SQLException sQLException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sQLException.getMessage());
			logger.error(
					"Exception Occured at AssociatedRelationshipsDao: saveAssociatedRelationships method ",
					sQLException);
		} finally {
			// pstm holds whichever statement was opened last, so this release also covers a
			// failure partway through the chunks.
			ADSConnectionPool.release(null, pstm, con);

		}
		return requestStatus;
	}
	
	/**
	 * Bulk-inserts associations from an export, skipping any that has an empty id, type or detail
	 * field, then looks each one up to return the stored rows. The user object is an
	 * ExportedAssociation[] in Set iteration order. A null or empty set, or a SQLException, gives
	 * a failed status.
	 */
	public RequestStatus importAssociations(Set<ExportedAssociation> associations, String definedBy) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		List<ExportedAssociation> generatedAssociations = new ArrayList<ExportedAssociation>();
		try {
			int[] insertedCount = null;
			int deleteCount = 0;
			con = ADSConnectionPool.getConnection();
			if (associations != null && associations.size() > 0) {
				// Uses the same non-qualifier insert query as saveAssociatedRelationships, with
				// five parameters.
				String queryString = QueryReader.getDBQuery("com.ads.bgm.saverelationshipassociationtotargets");
				pstm = con.prepareStatement(queryString, new String[] { "ID" });
				int genIndex = 0;
				int counter = -1;
				int count = 0;
				int batchSize = 1000;
				
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					batchSize = 200;
				}

				for (ExportedAssociation association : associations) {
					if (counter < 0)
						counter = 0;
					String sourceObjectId = association.getSourceObjectId();
					String sourceObjectTypeId = association.getSourceObjectTypeId();
					String targetObjectTypeId = association.getTargetObjectTypeId();
					String targetObjectId = association.getTargetObjectId();
					String relationshipDetailId = association.getRelationshipDetailId();
					
					// An empty field skips the association before any binding, so neither the
					// counter nor the batch is touched by it.
					if( "".equals(sourceObjectId) || "".equals(sourceObjectTypeId) ||
							"".equals(targetObjectTypeId) || "".equals(targetObjectId) ||
							"".equals(relationshipDetailId) ) {
						// Skipping object if any of these is empty
						continue;
					}

					if (definedBy.equals("U")) {
						pstm.setString(1, sourceObjectId);
						pstm.setString(2, sourceObjectTypeId);
						pstm.setString(3, targetObjectId); 
						pstm.setString(4, targetObjectTypeId); 
					} else { 
						pstm.setString(1, targetObjectId);
						pstm.setString(2, targetObjectTypeId);
						pstm.setString(3, sourceObjectId);
						pstm.setString(4, sourceObjectTypeId);
					}
					
					pstm.setString(5, relationshipDetailId);
					pstm.addBatch();

					// Same flush scheme as saveAssociatedRelationships: a full batch runs and the
					// counter drops to -1 until the next iteration.
					if (++counter == batchSize) {
						counter = -1;
						pstm.executeBatch();
					}
				}
				if (counter > 0) {
					pstm.executeBatch();
				}

				String getQueryString = QueryReader.getDBQuery("com.ads.businessglossary.getcreatedassociation");

				// The second pass repeats the same emptiness test over the same set, so it looks
				// up exactly the associations that were batched.
				for (ExportedAssociation association : associations) {
					String sourceObjectId = association.getSourceObjectId();
					String sourceObjectTypeId = association.getSourceObjectTypeId();
					String targetObjectTypeId = association.getTargetObjectTypeId();
					String targetObjectId = association.getTargetObjectId();
					String relationshipDetailId = association.getRelationshipDetailId();
					
					if( "".equals(sourceObjectId) || "".equals(sourceObjectTypeId) ||
							"".equals(targetObjectTypeId) || "".equals(targetObjectId) ||
							"".equals(relationshipDetailId) ) {
						// Skipping object if any of these is empty
						continue;
					}
					
					// A fresh statement is prepared for every association; the previous one is
					// released first.
					ADSConnectionPool.release(pstm);
					pstm = con.prepareStatement(getQueryString);
					pstm.setString(1, sourceObjectId);
					pstm.setString(2, sourceObjectTypeId);
					pstm.setString(3, targetObjectTypeId);
					pstm.setString(4, targetObjectId);
					pstm.setString(5, relationshipDetailId);
					
					ResultSet rs = pstm.executeQuery();
					// Each match becomes a new ExportedAssociation filled from the stored columns,
					// so one input can add several entries when several rows match.
					while(rs.next()) {
						ExportedAssociation generatedAssociation = new ExportedAssociation();
						generatedAssociation.setId(rs.getString("ID"));
						generatedAssociation.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID")); 
						generatedAssociation.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
						generatedAssociation.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
						generatedAssociation.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
						generatedAssociation.setRelationshipDetailId(rs.getString("RELATIONSHIP_DETAIL_ID"));
						generatedAssociations.add(generatedAssociation);
					}
				}
				
				ADSConnectionPool.release(pstm);

				requestStatus.setUserObject(generatedAssociations.toArray(new ExportedAssociation[0]));
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Target object ids length is zero");
			}
		} catch (SQLException sQLException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sQLException.getMessage());
			logger.error("Exception Occured at AssociatedRelationshipsDao: saveAssociatedRelationships method ",
					sQLException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);

		}
		return requestStatus;
	}
	
	
	/**
	 * Builds SQL that pairs each relationship detail with its mirror: a detail whose forward and
	 * reverse titles are swapped and whose master's from and to object types are swapped. It
	 * returns the mirror detail id for the association whose id fills the single parameter. For
	 * example, detail 4 titled "owns"/"owned by" on types 1 to 2 pairs with detail 9 titled "owned
	 * by"/"owns" on types 2 to 1.
	 */
	private String getReverseAssociationIdsQuery() {
		return "WITH relationship_detail_ids AS ( "
				+ "SELECT U.RD_ID AS FORWARD_ID, S.RD_ID AS REVERSE_ID, U.FORWARD_TITLE as forward_title FROM ( "
					+ "SELECT UA.RD_ID, UA.FORWARD_TITLE, UA.REVERSE_TITLE, UB.FROM_OBJECT_TYPE_ID, UB.TO_OBJECT_TYPE_ID, "
					+ "UB.DEFINED_BY "
					+ "FROM RELATIONSHIP_DETAILS UA "
					+ "JOIN RELATIONSHIP_MASTER UB ON UA.RM_ID = UB.RM_ID "
				+ ") AS U JOIN ( "
					+ "SELECT SA.RD_ID, SA.FORWARD_TITLE, SA.REVERSE_TITLE, SB.FROM_OBJECT_TYPE_ID, SB.TO_OBJECT_TYPE_ID, "
					+ "SB.DEFINED_BY "
					+ "FROM RELATIONSHIP_DETAILS SA "
					+ "JOIN RELATIONSHIP_MASTER SB ON SA.RM_ID = SB.RM_ID "
				+ ") AS S "
				+ "ON U.FORWARD_TITLE = S.REVERSE_TITLE "
				+ "AND U.REVERSE_TITLE = S.FORWARD_TITLE "
				+ "AND U.FROM_OBJECT_TYPE_ID = S.TO_OBJECT_TYPE_ID "
				+ "AND U.TO_OBJECT_TYPE_ID = S.FROM_OBJECT_TYPE_ID "
				+ ") "
				+ "SELECT results.REVERSE_ID AS REVERSE_RD_ID FROM ( "
					+ "SELECT rdid.REVERSE_ID, assoc.target_object_id, assoc.target_object_type_id, assoc.source_object_type_id, assoc.source_object_id "
					+ "FROM ADS_ASSOCIATIONS assoc "
					+ "JOIN relationship_detail_ids rdid ON rdid.FORWARD_ID = assoc.relationship_detail_id "
					+ "WHERE assoc.id = ? "
				+ ") AS results ";
	}
	
	/**
	 * Extends the same mirror pairing to find the stored reverse association. For the association
	 * id bound to the single parameter, it joins back to ADS_ASSOCIATIONS for a row that uses the
	 * mirror detail with source and target objects and types swapped, and returns that row's id
	 * and the mirror master id. With an A to B association on detail 4 above, the match is a B to
	 * A row on detail 9.
	 */
	private String getReverseAssociationIdAndMasterIdQuery() {
		return  "WITH relationship_detail_ids AS ( "
				+ "SELECT U.RD_ID AS FORWARD_ID, S.RD_ID AS REVERSE_ID, U.RM_ID AS FORWARD_RM_ID, "
				+ "S.RM_ID AS REVERSE_RM_ID,  U.FORWARD_TITLE as forward_title FROM ("
				+ "SELECT UA.RD_ID, UB.RM_ID, UA.FORWARD_TITLE, UA.REVERSE_TITLE, UB.FROM_OBJECT_TYPE_ID, "
				+ "UB.TO_OBJECT_TYPE_ID, UB.DEFINED_BY FROM RELATIONSHIP_DETAILS UA "
				+ "JOIN RELATIONSHIP_MASTER UB ON UA.RM_ID = UB.RM_ID) AS U JOIN (SELECT SA.RD_ID, SB.RM_ID, "
				+ "SA.FORWARD_TITLE, SA.REVERSE_TITLE, SB.FROM_OBJECT_TYPE_ID, SB.TO_OBJECT_TYPE_ID, "
				+ "SB.DEFINED_BY FROM RELATIONSHIP_DETAILS SA JOIN RELATIONSHIP_MASTER SB ON SA.RM_ID = SB.RM_ID) "
				+ "AS S ON U.FORWARD_TITLE = S.REVERSE_TITLE AND U.REVERSE_TITLE = S.FORWARD_TITLE AND U.FROM_OBJECT_TYPE_ID = "
				+ "S.TO_OBJECT_TYPE_ID AND U.TO_OBJECT_TYPE_ID = S.FROM_OBJECT_TYPE_ID) "
				+ "SELECT assc.id AS REVERSE_ASSOC_ID, REVERSE_RM_ID FROM ( SELECT DEF.REVERSE_ID, ABC.target_object_id, "
				+ "ABC.target_object_type_id, ABC.source_object_type_id, ABC.source_object_id, DEF.REVERSE_RM_ID "
				+ "FROM ADS_ASSOCIATIONS ABC "
				+ "JOIN relationship_detail_ids DEF ON DEF.FORWARD_ID = ABC.relationship_detail_id "
				+ "WHERE ABC.id = ? "
				+ ") AS results "
				+ "JOIN ADS_ASSOCIATIONS AS assc ON results.REVERSE_ID = assc.relationship_detail_id "
				+ "AND results.source_object_id = assc.target_object_id "
				+ "AND results.source_object_type_id = assc.target_object_type_id "
				+ "AND results.target_object_type_id = assc.source_object_type_id "
				+ "AND results.target_object_id = assc.source_object_id";
	}

	/**
	 * Finds association rows already stored for the given ids, types and relationship detail. The
	 * user object is a two-element String[][]: index 0 holds the first column of each matching row
	 * and index 1 is always empty. A null or empty target array, or a SQLException, gives a failed
	 * status.
	 */
	public RequestStatus getExistingAssociations(String sourceObjectId, String sourceObjectTypeId,
			String targetObjectTypeId, String[] targetObjectIds, String relationshipDetailId, String definedBy) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {

			con = ADSConnectionPool.getConnection();
			if (targetObjectIds != null && targetObjectIds.length > 0) {
				String ids;
				String queryString;
				// For "U" only the source id is matched, so the IN list has one marker; otherwise
				// it has one marker per target id.
				if(definedBy.equals("U")) {
					ids = generateIds(new String[] {sourceObjectId});
				} else {
					ids = generateIds(targetObjectIds);
				}
				if(definedBy.equals("U")) {
					queryString = 
					"SELECT * FROM ADS_ASSOCIATIONS "
							+ "WHERE SOURCE_OBJECT_ID IN (" + ids + ") "
							+ "AND SOURCE_OBJECT_TYPE_ID = ? "
							+ "AND TARGET_OBJECT_TYPE_ID = ? "
							+ "AND RELATIONSHIP_DETAIL_ID = ?";
				} else {
					queryString =
							"SELECT * FROM ADS_ASSOCIATIONS "
									+ "WHERE TARGET_OBJECT_ID IN (" + ids + ") "
									+ "AND  TARGET_OBJECT_TYPE_ID = ? "
									+ "AND SOURCE_OBJECT_TYPE_ID = ? "
									+ "AND RELATIONSHIP_DETAIL_ID = ?";
				}
				pstm = con.prepareStatement(queryString);
				List<String> associationIds = new ArrayList<String>();
				
				int pos = 0;
				// Bind order follows the markers: the id markers come first, then source type,
				// target type and detail id take the next three positions; with three targets
				// those land at 4, 5 and 6.
				if(definedBy.equals("U")) {
					pstm.setString(++pos, sourceObjectId);
				} else {
					for (String targetObjectId : targetObjectIds) {
						pstm.setString(++pos, targetObjectId);
					}
				}
				pstm.setString(++pos, sourceObjectTypeId);
				pstm.setString(++pos, targetObjectTypeId);
				pstm.setString(++pos, relationshipDetailId);
				
				ResultSet rs = pstm.executeQuery();
				while(rs.next()) {
					associationIds.add(rs.getString(1));
				}
				
				String[][] relationshipIds = new String[2][]; 
				relationshipIds[0] = associationIds.toArray(new String[0]);
				relationshipIds[1] = new String[0];
				requestStatus.setUserObject(relationshipIds);
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Target object ids length is zero");
			}
		} catch (SQLException sQLException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sQLException.getMessage());
			logger.error(
					"Exception Occured at AssociatedRelationshipsDao: getExistingAssociations method ",
					sQLException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);

		}
		return requestStatus;
	}

	// Builds a comma-separated list of bind markers, one per id
	private String generateIds(String[] ids) {
		// Two ids give "?,?"; both callers pass at least one id, so the IN list is never empty.
		StringJoiner markers = new StringJoiner(",");
		for (int i = 0; i < ids.length; i++) {
			markers.add("?");
		}
		return markers.toString();
	}
}
