/*
 * Reads and writes rows of ADS_ASSOCIATIONS and the key-value rows stored for them. Each row links
 * a source object and type to a target object and type, with an optional relationship detail.
 * Writes and deletes run on a caller's connection or on one borrowed from ADSConnectionPool, and
 * the delete paths build their WHERE clauses to match a pair whether it was stored forward or
 * reversed. Listing and count reads configure a query builder, pick a mapper by target object type
 * and hand both to ADSAssociationQueryExecutor; other reads run named statements from QueryReader.
 * The only instance state is userDetails, which scopes those queries.
 */
package com.ads.association;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.association.query.ADSAssociationQueryExecutor;
import com.ads.association.query.builder.GetAssociatedIdsQueryBuilder;
import com.ads.association.query.builder.GetAssociatedObjectsQueryBuilder;
import com.ads.association.query.builder.GetSelectionObjectsQueryBuilder;
import com.ads.association.query.mapper.available.BaseADSAvailableMapper;
import com.ads.association.query.mapper.available.BusinessPolicyAvailableMapper;
import com.ads.association.query.mapper.available.BusinessRuleAvailableMapper;
import com.ads.association.query.mapper.available.BusinessTermAvailableMapper;
import com.ads.association.query.mapper.available.CustomAvailableMapper;
import com.ads.association.query.mapper.available.SystemAvailableMapper;
import com.ads.association.query.mapper.available.SystemColumnAvailableMapper;
import com.ads.association.query.mapper.available.SystemEnvironmentAvailableMapper;
import com.ads.association.query.mapper.available.SystemTableAvailableMapper;
import com.ads.association.query.mapper.result.AssociationIdsResultMapper;
import com.ads.association.query.mapper.result.BaseADSAssociationResultMapper;
import com.ads.association.query.mapper.result.BusinessPolicyResultMapper;
import com.ads.association.query.mapper.result.BusinessRuleResultMapper;
import com.ads.association.query.mapper.result.BusinessTermResultMapper;
import com.ads.association.query.mapper.result.CountAssociationResultMapper;
import com.ads.association.query.mapper.result.CustomResultMapper;
import com.ads.association.query.mapper.result.SystemColumnResultMapper;
import com.ads.association.query.mapper.result.SystemEnvironmentResultMapper;
import com.ads.association.query.mapper.result.SystemResultMapper;
import com.ads.association.query.mapper.result.SystemTableResultMapper;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each read borrows its own pooled connection and releases it before returning, so one instance
 * can serve repeated calls; the insert and single-association delete methods instead work on a
 * connection the caller passes in.
 */
public class ADSAssociationDao {

    private static Logger logger = org.apache.logging.log4j.LogManager.getLogger(ADSAssociationDao.class);

    public static final String TARGET_OBJECT_TYPE_TABLE = "3";
    public static final String TARGET_OBJECT_TYPE_ENVIRONMENT = "2";
    public static final String TARGET_OBJECT_TYPE_SYSTEM = "1";
    /**
     * Upper bound on ids per DELETE in deleteManyByIds, so each statement carries at most 500
     * bound placeholders; 1,200 ids become chunks of 500, 500 and 200.
     */
    public static final int CHUNK_SIZE = 500;

    /**
     * Passed to every query builder in this class and read by getAssociationIdsInScope; it stays
     * null when the no-argument constructor is used, so getAssociationIdsInScope needs an instance
     * built with UserDetails.
     */
    private UserDetails userDetails = null;

    public ADSAssociationDao() {

    }

    public ADSAssociationDao(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Replaces associations on a connection the caller owns: nothing is committed or closed here,
     * so the caller decides the transaction. A null connection throws IllegalArgumentException,
     * and a null or empty list returns without touching the database.
     */
    public void setAssociationData(final Connection connection, final List<ADSAssociation> associations)
            throws IllegalArgumentException, SQLException {

        if (connection == null)
            throw new IllegalArgumentException("Connection must be provided.");

        if (CollectionUtils.isEmpty(associations))
            return;

        PreparedStatement pstm = null;
        try {
            // For each entry, deleteAssociationData first removes rows matching its fields,
            // together with their key-value rows: by ID when one is set, otherwise in either
            // direction. The insert that follows therefore replaces a matching pair rather than
            // adding another.
            for (ADSAssociation association : associations) {
                // deleting all the association and extended props for every
                // association
                deleteAssociationData(connection, association);

                // The column list and VALUES list grow together: RELATIONSHIP_DETAIL_ID and a
                // fifth placeholder appear only when a relationship is set, giving for example
                // '... TARGET_OBJECT_TYPE_ID ,RELATIONSHIP_DETAIL_ID) VALUES (?,?,?,? ,?)'.
                StringJoiner query = new StringJoiner(" ");
                query.add("INSERT INTO ADS_ASSOCIATIONS "
                        + "(SOURCE_OBJECT_ID,SOURCE_OBJECT_TYPE_ID,TARGET_OBJECT_ID,TARGET_OBJECT_TYPE_ID");
                if (!StringUtils.isEmpty(association.getRelationship())) {
                    query.add(",RELATIONSHIP_DETAIL_ID)");
                } else {
                    query.add(")");
                }

                query.add("VALUES (?,?,?,?");
                if (!StringUtils.isEmpty(association.getRelationship())) {
                    query.add(",?)");
                } else {
                    query.add(")");
                }
                // Positions 1 to 4 follow the column order above, and position 5 is bound under
                // the same relationship test that added its placeholder, so placeholder and
                // binding counts agree.
                pstm = connection.prepareStatement(query.toString());
                pstm.setString(1, association.getSourceObjectId());
                pstm.setString(2, association.getSourceObjectTypeId());
                pstm.setString(3, association.getTargetObjectId());
                pstm.setString(4, association.getTargetObjectTypeId());
                if (!StringUtils.isEmpty(association.getRelationship())) {
                    pstm.setString(5, association.getRelationship());
                }

                // Each row is inserted by its own statement. An SQLException here propagates to
                // the caller and leaves earlier deletes and inserts on the connection, for the
                // caller to commit or roll back.
                pstm.executeUpdate();

            }
        } finally {
            ADSConnectionPool.release(pstm);
        }
    }

    /**
     * Deletes each listed association and its key-value rows on the caller's connection without
     * committing. A null connection throws IllegalArgumentException, and a null or empty list does
     * nothing. An SQLException from any entry stops the loop and propagates.
     */
    public void deleteAssociationData(final Connection connection, final List<ADSAssociation> associations)
            throws IllegalArgumentException, SQLException {

        if (connection == null)
            throw new IllegalArgumentException("Connection must be provided.");

        if (CollectionUtils.isEmpty(associations))
            return;

        for (ADSAssociation association : associations)
            deleteAssociationData(connection, association);
    }

    /**
     * Builds one DELETE from whichever fields are set. With an ID, only that row matches;
     * otherwise the set fields form a forward group and, when any object or type id is set, a
     * mirrored group with source and target columns swapped, joined by OR. Example: relationship
     * 5, source 10, target 20 gives '( RELATIONSHIP_DETAIL_ID = ? AND SOURCE_OBJECT_ID = ? AND
     * TARGET_OBJECT_ID = ? ) OR ( RELATIONSHIP_DETAIL_ID = ? AND TARGET_OBJECT_ID = ? AND
     * SOURCE_OBJECT_ID = ? )', bound 5, 10, 20, 5, 10, 20.
     */
    private void deleteAssociationData(final Connection connection, final ADSAssociation association)
            throws IllegalArgumentException, SQLException {

        PreparedStatement pstm = null;
        if (connection == null)
            throw new IllegalArgumentException("Connection must be provided.");

        if (association == null)
            return;

        // Returning when all six scalar fields are empty keeps the statement from reaching 'WHERE'
        // with no condition after it; an association carrying only a sourceObjectIdsList also
        // counts as empty here and deletes nothing.
        if (isAssociationEmpty(association))
            return;

        // SB holds the forward id-list text. The list is split into runs of 999 and each run is
        // written as a comma list with the List.toString brackets removed. For example, 2,500 ids
        // give runs of 999, 999 and 502, so SB reads ' (1, 2, ...) OR SOURCE_OBJECT_ID IN (1000,
        // ...) OR SOURCE_OBJECT_ID IN (...)'.
        StringBuilder SB = new StringBuilder("");
        if (association.getSourceObjectIdsList() != null) {

            List<List<Integer>> subMapIdsList = Lists.partition(association.getSourceObjectIdsList(), 999);

            // i marks the first run, which is written without a column name because the code that
            // uses SB puts 'SOURCE_OBJECT_ID IN' in front of it.
            int i = 0;
            for (List<Integer> mapIds : subMapIdsList) {
                if (i == 0) {
                    SB.append(" (").append(mapIds.toString().replace("[", "").replace("]", "")).append(")");
                } else {
                    SB.append(" OR SOURCE_OBJECT_ID IN (").append(mapIds.toString().replace("[", "").replace("]", ""))
                            .append(")");
                }
                i++;
            }

        }

        // Delete extended properties for all associatios found
        deleteAssociationExtendedProperties(connection, association);

        // Key-value rows were removed first because their DELETE finds its targets through a
        // subquery on ADS_ASSOCIATIONS, which would match nothing once these rows are gone.
        // bindings holds the bound values in placeholder order, and while the clause is built its
        // emptiness tells whether the next condition needs a leading 'AND'.
        List<String> bindings = new ArrayList<>();
        StringJoiner query = new StringJoiner(" ");
        query.add("DELETE FROM ADS_ASSOCIATIONS WHERE");

        // A set ID overrides every other field: the statement becomes 'DELETE FROM
        // ADS_ASSOCIATIONS WHERE ID = ?' with one binding.
        if (!StringUtils.isEmpty(association.getId())) {

            query.add("ID = ?");
            bindings.add(association.getId());

        } else {

            // buildReverse is set when any object or type id is given. A relationship alone yields
            // a single ungrouped condition with no mirrored half, since swapping would test the
            // same column again.
            boolean buildReverse = false;
            if (!StringUtils.isEmpty(association.getSourceObjectTypeId())
                    || !StringUtils.isEmpty(association.getTargetObjectTypeId())) {
                buildReverse = true;
            }
            if (!StringUtils.isEmpty(association.getSourceObjectId())
                    || !StringUtils.isEmpty(association.getTargetObjectId())) {
                buildReverse = true;
            }

            if (buildReverse)
                query.add("(");

            // If the relationship is given, the object type ids are ignored.
            if (!StringUtils.isEmpty(association.getRelationship())) {

                query.add("RELATIONSHIP_DETAIL_ID = ?");
                bindings.add(association.getRelationship());

            } else {

                // Without a relationship the type ids are matched as given; the first condition
                // added needs no leading 'AND', which the bindings check below detects.
                if (!StringUtils.isEmpty(association.getSourceObjectTypeId())) {
                    query.add("SOURCE_OBJECT_TYPE_ID = ?");
                    bindings.add(association.getSourceObjectTypeId());
                }

                if (!StringUtils.isEmpty(association.getTargetObjectTypeId())) {

                    if (!bindings.isEmpty())
                        query.add("AND");

                    query.add("TARGET_OBJECT_TYPE_ID = ?");
                    bindings.add(association.getTargetObjectTypeId());
                }
            }

            // The source id is joined with 'AND' onto whatever the relationship or type conditions
            // added; when it is the first condition, bindings is still empty and no 'AND' is
            // written.
            if (!StringUtils.isEmpty(association.getSourceObjectId())) {

                if (!bindings.isEmpty())
                    query.add("AND");

                query.add("SOURCE_OBJECT_ID = ?");
                bindings.add(association.getSourceObjectId());
            }

            // The id list adds SQL text but no binding, so the AND checks that follow it test for
            // it separately. It appears in both groups.
            if (association.getSourceObjectIdsList() != null && association.getSourceObjectIdsList().size() > 0) {

                if (!bindings.isEmpty())
                    query.add("AND");

                // SB already begins with the opening parenthesis of its first run, so putting the
                // column name in front completes the first 'IN' list.
                query.add("SOURCE_OBJECT_ID IN " + SB.toString());
            }

            if (!StringUtils.isEmpty(association.getTargetObjectId())) {

                // Example: with only the id list [3, 4] and target id 20 set, the forward group
                // becomes '( SOURCE_OBJECT_ID IN  (3, 4) AND TARGET_OBJECT_ID = ?', bound to 20.
                if (!bindings.isEmpty() || SB.length() > 0)
                    query.add("AND");

                query.add("TARGET_OBJECT_ID = ?");
                bindings.add(association.getTargetObjectId());
            }

            // The mirrored group repeats the forward conditions with source columns read as target
            // and target columns as source, catching rows stored the other way round. reverseStart
            // records how many bindings the forward group used, so 'AND' decisions here count only
            // this group's bindings.
            if (buildReverse) {

                query.add(") OR (");
                int reverseStart = bindings.size();

                // The relationship condition is repeated unswapped and bound a second time,
                // because each placeholder needs its own value.
                if (!StringUtils.isEmpty(association.getRelationship())) {

                    query.add("RELATIONSHIP_DETAIL_ID = ?");
                    bindings.add(association.getRelationship());

                } else {

                    // The source type is tested against TARGET_OBJECT_TYPE_ID and the target type
                    // against SOURCE_OBJECT_TYPE_ID, the mirror of the forward group.
                    if (!StringUtils.isEmpty(association.getSourceObjectTypeId())) {
                        query.add("TARGET_OBJECT_TYPE_ID = ?");
                        bindings.add(association.getSourceObjectTypeId());
                    }

                    if (!StringUtils.isEmpty(association.getTargetObjectTypeId())) {
                        if (bindings.size() > reverseStart)
                            query.add("AND");

                        query.add("SOURCE_OBJECT_TYPE_ID = ?");
                        bindings.add(association.getTargetObjectTypeId());
                    }
                }

                if (!StringUtils.isEmpty(association.getSourceObjectId())) {

                    if (bindings.size() > reverseStart)
                        query.add("AND");

                    query.add("TARGET_OBJECT_ID = ?");
                    bindings.add(association.getSourceObjectId());
                }

                if (association.getSourceObjectIdsList() != null && association.getSourceObjectIdsList().size() > 0) {

                    if (bindings.size() > reverseStart)
                        query.add("AND");

                    // The mirrored id list comes from buildIdsCondition, which wraps all runs on
                    // TARGET_OBJECT_ID in one pair of parentheses.
                    query.add(buildIdsCondition(association.getSourceObjectIdsList(), "TARGET_OBJECT_ID"));
                }

                if (!StringUtils.isEmpty(association.getTargetObjectId())) {

                    if (bindings.size() > reverseStart || SB.length() > 0)
                        query.add("AND");

                    query.add("SOURCE_OBJECT_ID = ?");
                    bindings.add(association.getTargetObjectId());
                }

                // Closes the mirrored group; the forward group's '(' was closed by the ') OR ('
                // added above, so the clause reads '( forward ) OR ( mirrored )'.
                query.add(")");
            }
        }
        try {
            // Bindings are set as strings in the order their placeholders were added. Zero
            // matching rows completes without error, since the update count is not inspected.
            pstm = connection.prepareStatement(query.toString());
            int pos = 1;
            for (String binding : bindings) {
                pstm.setString(pos++, binding);
            }
           pstm.executeUpdate();
        } finally {
            ADSConnectionPool.release(pstm);
        }
    }

    /**
     * Deletes the key-value rows attached to the associations that the same field set would match.
     * The statement keeps only ADS_KEY_VALUE rows under the object type registered as
     * 'RELATIONSHIP_DETAILS' in ADS_KEY_VALUE_OBJECTS, and only those whose OBJECT_ID is returned
     * by a subquery on ADS_ASSOCIATIONS A. That subquery's WHERE clause mirrors
     * deleteAssociationData, with every column prefixed 'A.'.
     */
    private void deleteAssociationExtendedProperties(final Connection connection, final ADSAssociation association)
            throws IllegalArgumentException, SQLException {

        PreparedStatement pstm = null;
        if (connection == null)
            throw new IllegalArgumentException("Connection must be provided.");

        if (association == null)
            return;

        if (isAssociationEmpty(association))
            return;

        List<String> bindings = new ArrayList<>();
        StringJoiner query = new StringJoiner(" ");
        // The two database families need different DELETE-with-alias syntax: for Oracle the alias
        // follows the table name, while the other form names the alias after DELETE and uses AS.
        // All WHERE text that follows is shared.
        if (DBProperties.DatabaseType.ORACLE == ADSConnectionPool.getDatabaseType()) {
			query.add("DELETE  FROM ADS_KEY_VALUE  KV");
        }
        else {
			query.add("DELETE KV FROM ADS_KEY_VALUE AS KV");
		}
        // '=' against this subquery needs at most one row from it; if no row matches, the
        // comparison yields null and nothing is deleted.
        query.add("WHERE KV.OBJECT_TYPE_ID = (SELECT KVO.OBJECT_TYPE_ID FROM ADS_KEY_VALUE_OBJECTS KVO WHERE KVO.OBJECT_TYPE = 'RELATIONSHIP_DETAILS')");
       
        // The parenthesis of the IN subquery opened here is closed by the final ')' added after
        // the whole clause is built.
        query.add("AND KV.OBJECT_ID IN (SELECT A.ID FROM ADS_ASSOCIATIONS A WHERE ");


        // As in deleteAssociationData, a set ID overrides all other fields and matches that single
        // association.
        if (!StringUtils.isEmpty(association.getId())) {

            query.add("A.ID = ?");
            bindings.add(association.getId());

        } else {

            // hasIdsList is computed once and used wherever deleteAssociationData tests SB, since
            // here both id-list conditions come from buildIdsCondition and no SB text exists.
            boolean hasIdsList = association.getSourceObjectIdsList() != null
                    && association.getSourceObjectIdsList().size() > 0;
            boolean buildReverse = false;
            if (!StringUtils.isEmpty(association.getSourceObjectTypeId())
                    || !StringUtils.isEmpty(association.getTargetObjectTypeId())) {
                buildReverse = true;
            }
            if (!StringUtils.isEmpty(association.getSourceObjectId())
                    || !StringUtils.isEmpty(association.getTargetObjectId())) {
                buildReverse = true;
            }

            if (buildReverse)
                query.add("(");

            // If the relationship is given, the object type ids are ignored.
            if (!StringUtils.isEmpty(association.getRelationship())) {

                query.add("A.RELATIONSHIP_DETAIL_ID = ?");
                bindings.add(association.getRelationship());

            } else {

                if (!StringUtils.isEmpty(association.getSourceObjectTypeId())) {
                    query.add("A.SOURCE_OBJECT_TYPE_ID = ?");
                    bindings.add(association.getSourceObjectTypeId());
                }

                if (!StringUtils.isEmpty(association.getTargetObjectTypeId())) {

                    if (!bindings.isEmpty())
                        query.add("AND");

                    query.add("A.TARGET_OBJECT_TYPE_ID = ?");
                    bindings.add(association.getTargetObjectTypeId());
                }
            }

            if (!StringUtils.isEmpty(association.getSourceObjectId())) {

                if (!bindings.isEmpty())
                    query.add("AND");

                query.add("A.SOURCE_OBJECT_ID = ?");
                bindings.add(association.getSourceObjectId());
            }

            if (hasIdsList) {

                if (!bindings.isEmpty())
                    query.add("AND");

                // Here the forward id list is also built by buildIdsCondition, so both groups get
                // the same fully parenthesised form, e.g. '(A.SOURCE_OBJECT_ID IN (3, 4))'.
                query.add(buildIdsCondition(association.getSourceObjectIdsList(), "A.SOURCE_OBJECT_ID"));
            }

            if (!StringUtils.isEmpty(association.getTargetObjectId())) {

                if (!bindings.isEmpty() || hasIdsList)
                    query.add("AND");

                query.add("A.TARGET_OBJECT_ID = ?");
                bindings.add(association.getTargetObjectId());
            }

            // Mirrored group as in deleteAssociationData, with reverseStart limiting 'AND'
            // decisions to bindings added after it.
            if (buildReverse) {

                query.add(") OR (");
                int reverseStart = bindings.size();

                if (!StringUtils.isEmpty(association.getRelationship())) {

                    query.add("A.RELATIONSHIP_DETAIL_ID = ?");
                    bindings.add(association.getRelationship());

                } else {

                    if (!StringUtils.isEmpty(association.getSourceObjectTypeId())) {
                        query.add("A.TARGET_OBJECT_TYPE_ID = ?");
                        bindings.add(association.getSourceObjectTypeId());
                    }

                    if (!StringUtils.isEmpty(association.getTargetObjectTypeId())) {
                        if (bindings.size() > reverseStart)
                            query.add("AND");

                        query.add("A.SOURCE_OBJECT_TYPE_ID = ?");
                        bindings.add(association.getTargetObjectTypeId());
                    }
                }

                if (!StringUtils.isEmpty(association.getSourceObjectId())) {

                    if (bindings.size() > reverseStart)
                        query.add("AND");

                    query.add("A.TARGET_OBJECT_ID = ?");
                    bindings.add(association.getSourceObjectId());
                }

                if (hasIdsList) {

                    if (bindings.size() > reverseStart)
                        query.add("AND");

                    query.add(buildIdsCondition(association.getSourceObjectIdsList(), "A.TARGET_OBJECT_ID"));
                }

                if (!StringUtils.isEmpty(association.getTargetObjectId())) {

                    if (bindings.size() > reverseStart || hasIdsList)
                        query.add("AND");

                    query.add("A.SOURCE_OBJECT_ID = ?");
                    bindings.add(association.getTargetObjectId());
                }

                query.add(")");
            }
        }
        // Closes the IN subquery opened with 'AND KV.OBJECT_ID IN ('.
        query.add(")");

        // Any exception from preparing or running this statement is caught, so
        // deleteAssociationData goes on to delete the association rows even when their key-value
        // rows remain.
        try {
            pstm = connection.prepareStatement(query.toString());
            int pos = 1;
            for (String binding : bindings) {
                pstm.setString(pos++, binding);
            }
            pstm.executeUpdate();
        } catch (Exception e) {
            // Failures while deleting extended properties are ignored
        } finally {
            ADSConnectionPool.release(pstm);
        }
    }

    /**
     * True only when ID, relationship and all four object and type ids are empty;
     * sourceObjectIdsList is not consulted.
     */
    private boolean isAssociationEmpty(final ADSAssociation association) {
        return StringUtils.isEmpty(association.getId()) && StringUtils.isEmpty(association.getRelationship())
                && StringUtils.isEmpty(association.getSourceObjectId())
                && StringUtils.isEmpty(association.getSourceObjectTypeId())
                && StringUtils.isEmpty(association.getTargetObjectId())
                && StringUtils.isEmpty(association.getTargetObjectTypeId());
    }

    /**
     * Returns one parenthesised OR of IN lists on the given column, with at most 999 ids per list.
     * Example: 1,500 ids on A.SOURCE_OBJECT_ID give '(A.SOURCE_OBJECT_ID IN (1, ..., 999) OR
     * A.SOURCE_OBJECT_ID IN (1000, ..., 1500))'. An empty list would give '()', so every caller
     * checks for a non-empty list first.
     */
    private String buildIdsCondition(final List<Integer> ids, final String column) {
        StringJoiner condition = new StringJoiner(" OR ", "(", ")");
        for (List<Integer> mapIds : Lists.partition(ids, 999)) {
            condition.add(column + " IN (" + mapIds.toString().replace("[", "").replace("]", "") + ")");
        }
        return condition.toString();
    }

    /**
     * Picks the mapper that turns associated-object rows into an ADSAssociation for the target
     * type. equals is called on the constants, so a null or unlisted type id falls through to
     * CustomResultMapper. Each call returns a new mapper, which callers then configure with the
     * source and target identifiers.
     */
    private BaseADSAssociationResultMapper lookupAssociationResultMapper(String objectTypeId) {
        if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId))
            return new BusinessTermResultMapper();
        if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId))
            return new BusinessPolicyResultMapper();
        if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId))
            return new BusinessRuleResultMapper();

        if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId))
            return new SystemResultMapper();
        if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId))
            return new SystemEnvironmentResultMapper();
        if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId))
            return new SystemTableResultMapper();
        if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId))
            return new SystemColumnResultMapper();

        return new CustomResultMapper();
    }

    /**
     * Same dispatch as lookupAssociationResultMapper, but returns the mappers that build selection
     * lists; a null or unlisted type id gets CustomAvailableMapper.
     */
    private BaseADSAvailableMapper lookupAvailableMapper(String objectTypeId) {
        if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId))
            return new BusinessTermAvailableMapper();
        if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId))
            return new BusinessPolicyAvailableMapper();
        if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId))
            return new BusinessRuleAvailableMapper();

        if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId))
            return new SystemAvailableMapper();
        if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId))
            return new SystemEnvironmentAvailableMapper();
        if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId))
            return new SystemTableAvailableMapper();
        if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId))
            return new SystemColumnAvailableMapper();

        return new CustomAvailableMapper();
    }

    /**
     * Counts target-type objects associated with the given source, narrowed by the search string
     * and column filters. The builder runs in count mode and CountAssociationResultMapper reads
     * the number. An IllegalStateException or SQLException is logged and 0 is returned, so a 0
     * does not distinguish an empty result from a failure.
     */
    public int getCountAssociationData(String searchString, Map<String, String> columnFilters, String sourceObjectId,
                                       String sourceObjectTypeId, String targetObjectTypeId) {

        GetAssociatedObjectsQueryBuilder builder = new GetAssociatedObjectsQueryBuilder();
        builder.withSourceObjectId(sourceObjectId);
        builder.withSourceObjectTypeId(sourceObjectTypeId);
        builder.withTargetObjectTypeId(targetObjectTypeId);
        builder.withUserDetails(userDetails);
        builder.withCount(true);
        builder.withSearchString(searchString);
        builder.withColumnFilters(columnFilters);

        CountAssociationResultMapper mapper = new CountAssociationResultMapper();

        Connection connection = null;

        int count = 0;
        try {
            connection = ADSConnectionPool.getConnection();

            ADSAssociationQueryExecutor<Integer> executor = new ADSAssociationQueryExecutor<>();
            executor.withConnection(connection);
            executor.withBuilder(builder);
            executor.withMapper(mapper);

            count = executor.execute();

        } catch (IllegalStateException | SQLException e) {

            logger.error("Exception Occured at ADSAssociationDao: getCountAssociationData method ", e);

        } finally {
            ADSConnectionPool.release(connection);
        }

        return count;
    }

    /**
     * Loads every associated object of the target type for a source without paging. The mapper
     * chosen by target type also receives the source and target identifiers. On
     * IllegalStateException or SQLException the error is logged and the empty ADSAssociation
     * created beforehand is returned.
     */
    public ADSAssociation getAssociationData(String sourceObjectId, String sourceObjectTypeId,
                                             String targetObjectTypeId) {

        GetAssociatedObjectsQueryBuilder builder = new GetAssociatedObjectsQueryBuilder();
        builder.withSourceObjectId(sourceObjectId);
        builder.withSourceObjectTypeId(sourceObjectTypeId);
        builder.withTargetObjectTypeId(targetObjectTypeId);
        builder.withUserDetails(userDetails);
        builder.withPaged(false);

        BaseADSAssociationResultMapper mapper = lookupAssociationResultMapper(targetObjectTypeId);
        mapper.withSourceObjectId(sourceObjectId);
        mapper.withSourceObjectTypeId(sourceObjectTypeId);
        mapper.withTargetObjectTypeId(targetObjectTypeId);

        Connection connection = null;

        // Default result kept when the executor throws; on success it is replaced by whatever the
        // executor returns.
        ADSAssociation association = new ADSAssociation();
        try {
            connection = ADSConnectionPool.getConnection();

            ADSAssociationQueryExecutor<ADSAssociation> executor = new ADSAssociationQueryExecutor<>();
            executor.withConnection(connection);
            executor.withBuilder(builder);
            executor.withMapper(mapper);

            association = executor.execute();

        } catch (IllegalStateException | SQLException e) {

            logger.error("Exception Occured at ADSAssociationDao: getAssociationData method ", e);

        } finally {
            ADSConnectionPool.release(connection);
        }

        return association;
    }

    /**
     * Paged, searchable variant of the call above: offset and pageSize go to the builder with
     * paging on, and searchString and columnFilters narrow the rows. Mapping and error handling
     * are the same.
     */
    public ADSAssociation getAssociationData(String searchString, Map<String, String> columnFilters,
                                             String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, int offset, int pageSize) {

        GetAssociatedObjectsQueryBuilder builder = new GetAssociatedObjectsQueryBuilder();
        builder.withSourceObjectId(sourceObjectId);
        builder.withSourceObjectTypeId(sourceObjectTypeId);
        builder.withTargetObjectTypeId(targetObjectTypeId);
        builder.withUserDetails(userDetails);
        builder.withPaged(true);
        builder.withOffset(offset);
        builder.withPageSize(pageSize);
        builder.withSearchString(searchString);
        builder.withColumnFilters(columnFilters);


        BaseADSAssociationResultMapper mapper = lookupAssociationResultMapper(targetObjectTypeId);
        mapper.withSourceObjectId(sourceObjectId);
        mapper.withSourceObjectTypeId(sourceObjectTypeId);
        mapper.withTargetObjectTypeId(targetObjectTypeId);

        Connection connection = null;

        ADSAssociation association = new ADSAssociation();
        try {
            connection = ADSConnectionPool.getConnection();

            ADSAssociationQueryExecutor<ADSAssociation> executor = new ADSAssociationQueryExecutor<>();
            executor.withConnection(connection);
            executor.withBuilder(builder);
            executor.withMapper(mapper);

            association = executor.execute();

        } catch (IllegalStateException | SQLException e) {

            logger.error("Exception Occured at ADSAssociationDao: getAssociationData method ", e);

        } finally {
            ADSConnectionPool.release(connection);
        }

        return association;
    }

    /**
     * Counts the selection objects for a source and target type, scoped by association and
     * relationship detail. With an association id and equal types, the stored direction replaces
     * definedBy, and 'S' sets the builder to REVERSE. definedBy must be non-null when that lookup
     * is skipped, and sourceObjectTypeId when associationId is set, since equals is called on
     * them.
     */
    public int getCountAssociationObjectSelections(String associationId, String sourceObjectId,
                                                   String sourceObjectTypeId, String targetObjectId, String targetObjectTypeId, String relationshipDetailId,
                                                   int offset, int pageSize, String searchString, Map<String, String> columnFilters, String definedBy) {

        GetSelectionObjectsQueryBuilder builder = new GetSelectionObjectsQueryBuilder();
        builder.withAssociationId(associationId);
        builder.withSourceObjectId(sourceObjectId);
        builder.withTargetObjectId(targetObjectId);
        builder.withSourceObjectTypeId(sourceObjectTypeId);
        builder.withTargetObjectTypeId(targetObjectTypeId);
        builder.withRelationshipDetailId(relationshipDetailId);
        builder.withUserDetails(userDetails);
        builder.withSearchString(searchString);
        builder.withColumnFilters(columnFilters);
        builder.withCount(true);

        String tDefinedBy = definedBy;
        // Example: when both types are type 5 and the only stored row holds sourceObjectId as
        // TARGET_OBJECT_ID, getRelationshipDirection returns 'S'; differing types skip the lookup
        // and use definedBy as given.
        if (associationId != null && sourceObjectTypeId.equals(targetObjectTypeId)) {
            tDefinedBy = getRelationshipDirection(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, targetObjectId, relationshipDetailId);
        }

        // Any value other than 'S' keeps the builder's default direction.
        if (tDefinedBy.equals("S")) {
            builder.withDirection(GetSelectionObjectsQueryBuilder.DIRECTION.REVERSE);
        }

        CountAssociationResultMapper mapper = new CountAssociationResultMapper();

        Connection connection = null;

        int count = 0;
        try {
            connection = ADSConnectionPool.getConnection();

            ADSAssociationQueryExecutor<Integer> executor = new ADSAssociationQueryExecutor<>();
            executor.withConnection(connection);
            executor.withBuilder(builder);
            executor.withMapper(mapper);

            count = executor.execute();

        } catch (IllegalStateException | SQLException e) {

            logger.error("Exception Occured at ADSAssociationDao: getCountAssociationObjectSelections method ", e);

        } finally {
            ADSConnectionPool.release(connection);
        }

        return count;
    }

    /**
     * Returns only the ids of all selection objects, converting each mapped object by a cast
     * chosen from targetObjectTypeId, compared ignoring case, with CustomObjectForm as the
     * fallback. The cast must match the class the available mapper built for that type, or a
     * ClassCastException is thrown. Business terms give getBusinessTermId; every other branch
     * gives getId.
     */
    public List<String> getAllAssociationObjectSelectionIds(String associationId, String sourceObjectId,
                                                            String sourceObjectTypeId, String targetObjectId, String targetObjectTypeId, String relationshipDetailId,
                                                            String searchString, String definedBy) {
        List<Object> objects = getAllAssociationObjectSelections(associationId, sourceObjectId, sourceObjectTypeId,
                targetObjectId, targetObjectTypeId, relationshipDetailId, searchString, definedBy);
        // Prefixing '' turns each id, whatever its type, into its string form.
        List<String> ids = objects.stream().map(object -> {
            if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(targetObjectTypeId))
                return "" + ((BusinessRuleForm) object).getId();
            if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(targetObjectTypeId))
                return "" + ((TechnicalMetadata) object).getId();
            if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(targetObjectTypeId))
                return "" + ((TechnicalMetadata) object).getId();
            if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(targetObjectTypeId))
                return "" + ((TechnicalMetadata) object).getId();
            if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(targetObjectTypeId))
                return "" + ((TechnicalMetadata) object).getId();
            if (AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(targetObjectTypeId))
                return "" + ((BusinessTermVo) object).getBusinessTermId();
            if (AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(targetObjectTypeId))
                return "" + ((BusinessPolicyForm) object).getId();
            return "" + ((CustomObjectForm) object).getId();
        }).collect(Collectors.toList());

        return ids;

    }

    /**
     * Loads every selection object without paging or column filters. Unlike the paged methods, the
     * direction lookup runs whenever the two types are equal, even without an association id, so
     * sourceObjectTypeId must be non-null. It passes a null targetObjectId, so
     * getRelationshipDirection matches any row holding this source in either position. Errors are
     * logged and an empty list is returned.
     */
    public List<Object> getAllAssociationObjectSelections(String associationId, String sourceObjectId,
                                                          String sourceObjectTypeId, String targetObjectId, String targetObjectTypeId, String relationshipDetailId,
                                                          String searchString, String definedBy) {

        GetSelectionObjectsQueryBuilder builder = new GetSelectionObjectsQueryBuilder();
        builder.withAssociationId(associationId);
        builder.withSourceObjectId(sourceObjectId);
        builder.withTargetObjectId(targetObjectId);
        builder.withSourceObjectTypeId(sourceObjectTypeId);
        builder.withTargetObjectTypeId(targetObjectTypeId);
        builder.withRelationshipDetailId(relationshipDetailId);
        builder.withUserDetails(userDetails);
        builder.withSearchString(searchString);
        builder.withCount(false);
        builder.withPaged(false);

        String tDefinedBy = definedBy;
        if (sourceObjectTypeId.equals(targetObjectTypeId)) {
            tDefinedBy = getRelationshipDirection(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, null, relationshipDetailId);
        }

        if (tDefinedBy.equals("S")) {
            builder.withDirection(GetSelectionObjectsQueryBuilder.DIRECTION.REVERSE);
        }

        Connection connection = null;

        List<Object> objects = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();

            ADSAssociationQueryExecutor<List<Object>> executor = new ADSAssociationQueryExecutor<>();
            executor.withConnection(connection);
            executor.withBuilder(builder);

            // The mapper is chosen by target type and builds the objects that
            // getAllAssociationObjectSelectionIds later casts.
            BaseADSAvailableMapper mapper = lookupAvailableMapper(targetObjectTypeId);
            executor.withMapper(mapper);

            objects = executor.execute();

        } catch (IllegalStateException | SQLException e) {

            logger.error("Exception Occured at ADSAssociationDao: getAssociationData method ", e);

        } finally {
            ADSConnectionPool.release(connection);
        }

        return objects;
    }

    /**
     * Paged variant of getAllAssociationObjectSelections that also applies column filters. Its
     * direction lookup runs only with an association id and equal types, as in
     * getCountAssociationObjectSelections, so a count and its pages use the same orientation.
     */
    public List<Object> getAssociationObjectSelections(String associationId, String sourceObjectId,
                                                       String sourceObjectTypeId, String targetObjectId, String targetObjectTypeId, String relationshipDetailId,
                                                       int offset, int pageSize, String searchString, Map<String, String> columnFilters, String definedBy) {

        GetSelectionObjectsQueryBuilder builder = new GetSelectionObjectsQueryBuilder();
        builder.withAssociationId(associationId);
        builder.withSourceObjectId(sourceObjectId);
        builder.withTargetObjectId(targetObjectId);
        builder.withSourceObjectTypeId(sourceObjectTypeId);
        builder.withTargetObjectTypeId(targetObjectTypeId);
        builder.withRelationshipDetailId(relationshipDetailId);
        builder.withUserDetails(userDetails);
        builder.withSearchString(searchString);
        builder.withColumnFilters(columnFilters);
        builder.withCount(false);
        builder.withPaged(true);
        builder.withOffset(offset);
        builder.withPageSize(pageSize);

        String tDefinedBy = definedBy;
        if (associationId != null && sourceObjectTypeId.equals(targetObjectTypeId)) {
            tDefinedBy = getRelationshipDirection(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, targetObjectId, relationshipDetailId);
        }

        if (tDefinedBy.equals("S")) {
            builder.withDirection(GetSelectionObjectsQueryBuilder.DIRECTION.REVERSE);
        }

        Connection connection = null;

        List<Object> objects = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();

            ADSAssociationQueryExecutor<List<Object>> executor = new ADSAssociationQueryExecutor<>();
            executor.withConnection(connection);
            executor.withBuilder(builder);

            BaseADSAvailableMapper mapper = lookupAvailableMapper(targetObjectTypeId);
            executor.withMapper(mapper);

            objects = executor.execute();

        } catch (IllegalStateException | SQLException e) {

            logger.error("Exception Occured at ADSAssociationDao: getAssociationData method ", e);

        } finally {
            ADSConnectionPool.release(connection);
        }

        return objects;
    }

    /**
     * Returns TARGET_OBJECT_ID from each row that the stored getassociationdata query yields for
     * this source id, source type and target type, bound as strings at positions 1 to 3. An
     * SQLException is logged, and whatever ids were read before it are returned.
     */
    public List<String> getAssociationTargetIds(String sourceObjectId, String sourceObjectTypeId,
                                                String targetObjectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> associationIdsList = new ArrayList<String>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationdata"));
            pstm.setString(1, sourceObjectId);
            pstm.setString(2, sourceObjectTypeId);
            pstm.setString(3, targetObjectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                associationIdsList.add(rs.getString("TARGET_OBJECT_ID"));
            }
        } catch (SQLException sQLException) {
            logger.error("Exception Occured at ADSAssociationDao: getAssociationTargetIds method ", sQLException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return associationIdsList;
    }

    /**
     * Uses the same stored query as the single-id overload but binds the source ids joined with
     * ',' as one string at position 1, so ["4", "9"] binds "4,9". sourceObjectIds must be non-null
     * because its iterator is taken.
     */
    public List<String> getAssociationTargetIds(List<String> sourceObjectIds, String sourceObjectTypeId,
                                                String targetObjectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> associationIdsList = new ArrayList<String>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationdata"));
            pstm.setString(1, StringUtils.join(sourceObjectIds.iterator(), ","));
            pstm.setString(2, sourceObjectTypeId);
            pstm.setString(3, targetObjectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                associationIdsList.add(rs.getString("TARGET_OBJECT_ID"));
            }
        } catch (SQLException sQLException) {
            logger.error("Exception Occured at ADSAssociationDao: getAssociationTargetIds method ", sQLException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return associationIdsList;
    }

    /**
     * Reverse lookup: binds the target id and type and the wanted source type to the
     * getsourceassociationdata query and collects SOURCE_OBJECT_ID from each row. Errors are
     * logged, and a partial or empty list is returned.
     */
    public List<String> getAssociationSourceIds(String targetObjectId, String targetObjectTypeId,
                                                String sourceObjectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> associationIdsList = new ArrayList<String>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getsourceassociationdata"));
            pstm.setString(1, targetObjectId);
            pstm.setString(2, targetObjectTypeId);
            pstm.setString(3, sourceObjectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                associationIdsList.add(rs.getString("SOURCE_OBJECT_ID"));
            }
        } catch (SQLException sQLException) {
            logger.error("Exception Occured at ADSAssociationDao: getAssociationSourceIds method ", sQLException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return associationIdsList;
    }

    /**
     * Finds the source's associations to the target type, all of them when ids is empty and all
     * but the listed ids otherwise, then removes them through deleteManyByIds; ids must be
     * non-null. The search runs on this method's connection with auto-commit off, while
     * deleteManyByIds borrows and commits its own. Whenever ids were found, the returned status is
     * the one deleteManyByIds produced.
     */
    public RequestStatus deleteAllForRelationshipExcept(String sourceObjectId, String sourceObjectTypeId,
                                              String targetObjectTypeId, List<String> ids) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus<String>();
        List<String> associationIdsToDelete = null;

        try {
            con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);

            if (ids.isEmpty()) {
                GetAssociatedIdsQueryBuilder builder = new GetAssociatedIdsQueryBuilder();
                builder.withSourceObjectId(sourceObjectId);
                builder.withSourceObjectTypeId(sourceObjectTypeId);
                builder.withTargetObjectTypeId(targetObjectTypeId);
                builder.withUserDetails(userDetails);

                AssociationIdsResultMapper mapper = new AssociationIdsResultMapper();

                ADSAssociationQueryExecutor<List<String>> executor = new ADSAssociationQueryExecutor<>();
                executor.withConnection(con);
                executor.withBuilder(builder);
                executor.withMapper(mapper);

                associationIdsToDelete = executor.execute();
            } else {

                GetAssociatedIdsQueryBuilder builder = new GetAssociatedIdsQueryBuilder();
                builder.withSourceObjectId(sourceObjectId);
                builder.withSourceObjectTypeId(sourceObjectTypeId);
                builder.withTargetObjectTypeId(targetObjectTypeId);
                builder.withUserDetails(userDetails);
                builder.withExcept(true);
                builder.withIdsExcept(ids);

                AssociationIdsResultMapper mapper = new AssociationIdsResultMapper();

                ADSAssociationQueryExecutor<List<String>> executor = new ADSAssociationQueryExecutor<>();
                executor.withConnection(con);
                executor.withBuilder(builder);
                executor.withMapper(mapper);

                associationIdsToDelete = executor.execute();
            }

            // When no ids match, nothing is deleted and success is reported once the commit
            // returns.
            if (associationIdsToDelete.size() > 0) {
                requestStatus = deleteManyByIds((associationIdsToDelete));
            }
            con.commit();
            if (associationIdsToDelete.isEmpty())
                requestStatus.setRequestSuccess(true);
        } catch (SQLException sQLException) {
            // On SQLException the local transaction is rolled back; a failing rollback is only
            // logged, and the returned status carries the original error message.
            if (con != null) {
                try{
                    con.rollback();
                }catch (SQLException except) {
                    logger.error("Exception Occured in deleteAllForRelationshipExcept", except);
                }
            }
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sQLException.getMessage());
            logger.error("Exception Occured at ADSAssociationDao: deleteAllForRelationshipExcept method ", sQLException);

        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    /**
     * Deletes associations by id in one transaction: first their key-value rows through
     * KeyValueHelper on the same connection, then the ADS_ASSOCIATIONS rows in chunks of
     * CHUNK_SIZE, committing only after every chunk succeeds. Each id must parse as an int;
     * otherwise Integer.parseInt throws NumberFormatException, which the SQLException handler does
     * not catch, so it reaches the caller.
     */
    public RequestStatus deleteManyByIds(List<String> ids) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus<String>();

        try {
            con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);

            KeyValueHelper helper = new KeyValueHelper();

            // Key values are addressed by the association ids, as integers, under the
            // RELATIONSHIP_DETAILS object type.
            RequestStatus result = helper
                    .deleteKeyValues(
                            ids.stream().map(s -> Integer.parseInt(s)).collect(Collectors.toList()),
                            AMMObjectTypes.RELATIONSHIP_DETAILS_ID, con, true);

            // The association rows are deleted only when the key-value delete reports success.
            // Otherwise the transaction is rolled back and a failure is reported.
            if (result != null && result.isRequestSuccess()) {

                    // The counter gives each id, in stream order, the key index / CHUNK_SIZE:
                    // indexes 0 to 499 get key 0 and 500 to 999 get key 1, so 1,200 ids form
                    // chunks of 500, 500 and 200. groupingBy promises no order among the chunks,
                    // which does not matter because every chunk is deleted in the same
                    // transaction.
                    AtomicInteger counter = new AtomicInteger();
                    Collection<List<String>> chunkedIds = ids.stream().collect(Collectors.groupingBy(it -> counter.getAndIncrement() / CHUNK_SIZE)).values();


                for(List<String> associationIds : chunkedIds) {

                    // The stored query is used as a MessageFormat pattern whose argument 0
                    // receives one '?' per id, e.g. '?,?,?' for three ids. It is reformatted per
                    // chunk because the last chunk can be shorter, and MessageFormat treats any
                    // single quotes in the pattern as quoting.
                    String query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.deleteManyByIds");

                    MessageFormat mf = new MessageFormat(query);
                    query = mf.format(new Object[]{getMarkersForAssociationIds(associationIds)});

                    // Each chunk prepares a statement sized to its ids and binds them at positions
                    // 1 to n in list order.
                    pstm = con.prepareStatement(query);
                    int pos = 0;
                    for(String associationId : associationIds){
                        pos++;
                        pstm.setString(pos, associationId);
                    }
                    pstm.executeUpdate();
                }
            } else {
                // Throwing here sends a null or failed key-value result into the same rollback and
                // failure status as a database error, with this message as statusMessage.
                throw new SQLException("Association key values could not be deleted.");
            }

            con.commit();
            requestStatus.setRequestSuccess(true);
        } catch (SQLException sQLException) {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException excep) {
                    logger.error("Exception Occured in deleteManyByIds", excep);
                }
            }
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sQLException.getMessage());
            logger.error("Exception Occured at ADSAssociationDao: deleteManyByIds method ", sQLException);

        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(con);
        }

        return requestStatus;
    }

    /**
     * Returns n '?' markers joined by commas for n ids, e.g. '?,?' for two; an empty list gives an
     * empty string.
     */
    private String getMarkersForAssociationIds(final List<String> ids){
        StringJoiner markers = new StringJoiner(",");
        for(int i = 0; i < ids.size(); i++)
            markers.add("?");

        return markers.toString();
    }

    /**
     * Batch-deletes associations given as a map from target id to source ids, all sharing one
     * source type and one target type. When useConnection is true and con is non-null, the
     * caller's connection is used and left open; otherwise one is borrowed and released here. No
     * commit is issued in this method.
     */
    public RequestStatus deleteAssociations(HashMap<Integer, List<Integer>> sourceObjectIds, String sourceObjectTypeId,
            String targetObjectTypeId, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<String>();

        try {
            if (!useConnection || con == null) {
                // Clearing useConnection marks the connection as borrowed here, so the finally
                // block releases it.
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.adsassociationdao.dao.deleteassociationdatawithallfields"));
            // Every source and target pair becomes one batch entry, bound as source id, source
            // type, target id, target type; e.g. {20: [3, 4]} adds two entries, for sources 3 and
            // 4 with target 20.
            for (Map.Entry<Integer, List<Integer>> entrySet : sourceObjectIds.entrySet()) {
                List<Integer> sourceIds = entrySet.getValue();
                int targetId = entrySet.getKey();
                for (Integer sourceId : sourceIds) {
                    pstm.setInt(1, sourceId);
                    pstm.setString(2, sourceObjectTypeId);
                    pstm.setInt(3, targetId);
                    pstm.setString(4, targetObjectTypeId);
                    pstm.addBatch();
                }
            }
            // Success needs at least one deleted row. getUpdateCount is used when it is
            // non-negative; otherwise the batch counts are summed, so counts [1, 0, 1] give 2 and
            // success, while all zeros leave success as the new RequestStatus had it.
            int[] executeBatch = pstm.executeBatch();
            int count = pstm.getUpdateCount();
            count = count < 0 ? IntStream.of(executeBatch).sum() : count;
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sQLException) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sQLException.getMessage());
            logger.error("Exception Occured at ADSAssociationDao: deleteAssociations method ", sQLException);

        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }

    /**
     * Looks up an association by source id, target id and relationship detail with the stored
     * associationexists query. When a row is found, success is set and that row's ID becomes the
     * user object. With no row, or after an SQLException, success is left as constructed; the
     * SQLException case also carries the error message.
     */
    public RequestStatus associationExists(String sourceObjectId, String targetObjectId,String relationshipDetailId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus<String>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsassociationdao.dao.associationexists"));
            int pos = 0;
            pos++;
            pstm.setString(pos, sourceObjectId);
            pos++;
            pstm.setString(pos, targetObjectId);
            pos++;
            pstm.setString(pos, relationshipDetailId);

            rs = pstm.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method columnExists", sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Loads the four object and type ids of one association row. associationId must parse as an
     * int, or NumberFormatException reaches the caller. With no row, or after a logged
     * SQLException, the returned ADSAssociation has no fields set; its id is set from the argument
     * only when a row is read.
     */
    public ADSAssociation getADSAssociationById(final String associationId) {

        ADSAssociation association = new ADSAssociation();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationbyid");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, Integer.parseInt(associationId));
            rs = pstm.executeQuery();

            while (rs.next()) {

                association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
                association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
                association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
                association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
                association.setId(associationId);

            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method getADSAssociationById", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return association;

    }

    /**
     * Loads associations for an environment, table or column type within one environment id.
     * objectdId chooses one of three stored queries and is itself parsed as an int and bound at
     * positions 1 and 3, with envid at 2 and 4. objectdId must be non-null and equal one of the
     * three type ids, since otherwise query is still null when it is prepared.
     */
    public List<ADSAssociation> getAllAssociations(String objectdId, int envid) {

        List<ADSAssociation> assoc = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String query = null;

        try {
            con = ADSConnectionPool.getConnection();
            if (objectdId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getenvassociations");
            } else if (objectdId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.gettableassociations");
            } else if (objectdId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getcolumnassociations");
            }
            pstm = con.prepareStatement(query);
            pstm.setInt(1, Integer.parseInt(objectdId));
            pstm.setInt(2, envid);
            pstm.setInt(3, Integer.parseInt(objectdId));
            pstm.setInt(4, envid);

            rs = pstm.executeQuery();

            while (rs.next()) {

                ADSAssociation association = new ADSAssociation();
                association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
                association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
                association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
                association.setRelationship(rs.getString("RELATIONSHIP_DETAIL_ID"));
                association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
                assoc.add(association);

            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method getADSAssociationById", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assoc;

    }

    /**
     * Returns association ids from the stored getassociationsinscope query for the given ids and
     * the current user. The ids are joined with ', ' into one string at position 1, and
     * userDetails.getUserId() is bound at positions 2 and 3, so this instance must have been built
     * with UserDetails. Errors are logged, and a partial or empty list is returned.
     */
    public List<String> getAssociationIdsInScope(List<String> ids) {

        List<String> assocIds = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String commaSeperatedIdsString = String.join(", ", ids);
        try {
            String query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationsinscope");

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(query);
            int pos = 0;
            pos++;
            pstm.setString(pos, commaSeperatedIdsString);
            pos++;
            pstm.setString(pos, userDetails.getUserId());
            pos++;
            pstm.setString(pos, userDetails.getUserId());

            rs = pstm.executeQuery();

            while (rs.next()) {
                assocIds.add(rs.getString("ID"));
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method getAssociationIdsInScope", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assocIds;

    }

    /**
     * Loads full association rows, qualifier fields included, for integer ids joined with ',' and
     * bound as one string, e.g. [5, 8] binds '5,8'. The fetch size of 1000 is a hint to the driver
     * on how many rows to fetch per round trip.
     */
    List<ADSAssociation> getAssociations(List<Integer> ids) {

        List<ADSAssociation> associationList = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        ADSAssociation adsAssociation = null;
        String assocIds = ids.stream().map(String::valueOf).collect(Collectors.joining(","));

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationsbyids"));
            pstm.setString(1, assocIds);
            pstm.setFetchSize(1000);

            resultSet = pstm.executeQuery();

            while (resultSet.next()) {
                adsAssociation = new ADSAssociation();
                adsAssociation.setSourceObjectId(resultSet.getString("SOURCE_OBJECT_ID"));
                adsAssociation.setSourceObjectTypeId(resultSet.getString("SOURCE_OBJECT_TYPE_ID"));
                adsAssociation.setTargetObjectId(resultSet.getString("TARGET_OBJECT_ID"));
                adsAssociation.setTargetObjectTypeId(resultSet.getString("TARGET_OBJECT_TYPE_ID"));
                adsAssociation.setRelationship(resultSet.getString("RELATIONSHIP_DETAIL_ID"));
                adsAssociation.setQualifierObjectId(resultSet.getString("QUALIFIER_OBJECt_ID"));
                adsAssociation.setQualifierObjectTypeId(resultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));
                adsAssociation.setId(resultSet.getString("ID"));
                associationList.add(adsAssociation);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method getAssociations", sqlException);
        } finally {
            ADSConnectionPool.release(resultSet, pstm, con);
        }
        return associationList;
    }

    /**
     * Loads association rows for one object id and type by binding the pair twice, at positions
     * 1-2 and 3-4 of the stored query, and fills the same fields as the id-list overload.
     */
    List<ADSAssociation> getAssociations(int objectId, int objectTypeId) {

        List<ADSAssociation> associationList = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet resultSet = null;
        ADSAssociation adsAssociation = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationsbysrcobjtypeids"));
            pstm.setInt(1, objectId);
            pstm.setInt(2, objectTypeId);
            pstm.setInt(3, objectId);
            pstm.setInt(4, objectTypeId);
            pstm.setFetchSize(1000);

            resultSet = pstm.executeQuery();

            while (resultSet.next()) {
                adsAssociation = new ADSAssociation();
                adsAssociation.setId(resultSet.getString("ID"));
                adsAssociation.setSourceObjectId(resultSet.getString("SOURCE_OBJECT_ID"));
                adsAssociation.setSourceObjectTypeId(resultSet.getString("SOURCE_OBJECT_TYPE_ID"));
                adsAssociation.setTargetObjectId(resultSet.getString("TARGET_OBJECT_ID"));
                adsAssociation.setTargetObjectTypeId(resultSet.getString("TARGET_OBJECT_TYPE_ID"));
                adsAssociation.setRelationship(resultSet.getString("RELATIONSHIP_DETAIL_ID"));
                adsAssociation.setQualifierObjectId(resultSet.getString("QUALIFIER_OBJECt_ID"));
                adsAssociation.setQualifierObjectTypeId(resultSet.getString("QUALIFIER_OBJECT_TYPE_ID"));
                associationList.add(adsAssociation);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method getAssociations", sqlException);
        } finally {
            ADSConnectionPool.release(resultSet, pstm, con);
        }
        return associationList;
    }

    /**
     * Tells how the association for a pair is stored. 'U' means a row holds sourceObjectId as
     * SOURCE_OBJECT_ID with the types in the given order; 'S' means a row holds it as
     * TARGET_OBJECT_ID with the types swapped. A null targetObjectId drops the condition on the
     * other end from both halves. The default 'U' is returned when no row matches or an
     * SQLException is logged.
     */
    public String getRelationshipDirection(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId,
                                           String targetObjectId, String relationshipDetailId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String direction = "U";

        try {
            con = ADSConnectionPool.getConnection();

            StringJoiner query = new StringJoiner(" ");
            query.add("SELECT 'U' AS DIRECTION FROM ADS_ASSOCIATIONS assc");
            query.add("WHERE assc.RELATIONSHIP_DETAIL_ID = ?");
            query.add("AND assc.SOURCE_OBJECT_TYPE_ID = ?");
            query.add("AND assc.TARGET_OBJECT_TYPE_ID = ?");
            query.add("AND assc.SOURCE_OBJECT_ID = ?");
            if (targetObjectId != null) {
                query.add("AND assc.TARGET_OBJECT_ID = ?");
            }
            // The second SELECT takes the same values in the same order but tests them against
            // swapped columns, which is why the binding sequence below appears twice unchanged.
            query.add("UNION");
            query.add("SELECT 'S' AS DIRECTION FROM ADS_ASSOCIATIONS assc");
            query.add("WHERE assc.RELATIONSHIP_DETAIL_ID = ?");
            query.add("AND assc.TARGET_OBJECT_TYPE_ID = ?");
            query.add("AND assc.SOURCE_OBJECT_TYPE_ID = ?");
            query.add("AND assc.TARGET_OBJECT_ID = ?");
            if (targetObjectId != null) {
                query.add("AND assc.SOURCE_OBJECT_ID = ?");
            }

            pstm = con.prepareStatement(query.toString());

            int pos = 0;
            pos++;
            pstm.setString(pos, relationshipDetailId);
            pos++;
            pstm.setString(pos, sourceObjectTypeId);
            pos++;
            pstm.setString(pos, targetObjectTypeId);
            pos++;
            pstm.setString(pos, sourceObjectId);
            if (targetObjectId != null) {
                pos++;
                pstm.setString(pos, targetObjectId);
            }
            pos++;
            pstm.setString(pos, relationshipDetailId);
            pos++;
            pstm.setString(pos, sourceObjectTypeId);
            pos++;
            pstm.setString(pos, targetObjectTypeId);
            pos++;
            pstm.setString(pos, sourceObjectId);
            if (targetObjectId != null) {
                pos++;
                pstm.setString(pos, targetObjectId);
            }

            rs = pstm.executeQuery();

            // UNION drops duplicate rows, so at most two rows, 'U' and 'S', come back; when both
            // exist, the loop keeps the last one read.
            while (rs.next()) {
                direction = rs.getString("DIRECTION");
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in getRelationshipDirection", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return direction;
    }

    /**
     * Loads one association with its relationship detail through the stored
     * getassociationandrelationshipById query. It returns null when no row matches or an
     * SQLException is logged. The relationship type is BOTH because no viewing object is given.
     */
    public Association getAssociationById(int id) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Association association = null;
        Relationship relationship = null;

        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationandrelationshipById");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, id);

            rs = pstm.executeQuery();

            if (rs.next()) {

                association = new Association();
                relationship = new Relationship();

                association.setId(rs.getInt("ID"));
                association.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
                association.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
                association.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
                association.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
                association.setQualifierObjectId(rs.getInt("QUALIFIER_OBJECT_ID"));
                association.setQualifierObjectTypeId(rs.getInt("QUALIFIER_OBJECT_TYPE_ID"));

                relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
                relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
                relationship.setDescription(rs.getString("DESCRIPTION"));
                relationship.setId(rs.getInt("RELATIONSHIP_DETAIL_ID"));
                relationship.setMasterId(rs.getInt("RM_ID"));
                relationship.setRelationshipType(APIConstants.RelationshipType.BOTH);
                // DEFINED_BY 'u' in either case maps to USER and any other value to SYSTEM; a null
                // column value throws NullPointerException, which the SQLException handler does
                // not catch.
                relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase("u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                association.setRelationship(relationship);

            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getAssociationById", ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return association;
    }


    /**
     * Same mapping as getAssociationById for many rows, with the ids joined by ',' and bound as
     * one string. Errors are logged, and the rows read so far are returned.
     */
    public List<Association> getAssociationsByIds(List<Integer> ids) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Association association = null;
        Relationship relationship = null;
        List<Association> assocList = new ArrayList<>();
        String assocIds = ids.stream().map(String::valueOf).collect(Collectors.joining(","));

        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationandrelationshipbyids");
            pstm = con.prepareStatement(query);
            pstm.setString(1, assocIds);

            rs = pstm.executeQuery();

            while (rs.next()) {

                association = new Association();
                relationship = new Relationship();

                association.setId(rs.getInt("ID"));
                association.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
                association.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
                association.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
                association.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
                association.setQualifierObjectId(rs.getInt("QUALIFIER_OBJECT_ID"));
                association.setQualifierObjectTypeId(rs.getInt("QUALIFIER_OBJECT_TYPE_ID"));

                relationship.setId(rs.getInt("RELATIONSHIP_DETAIL_ID"));
                relationship.setMasterId(rs.getInt("RM_ID"));
                relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
                relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
                relationship.setDescription(rs.getString("DESCRIPTION"));
                relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase("u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                relationship.setRelationshipType(APIConstants.RelationshipType.BOTH);

                association.setRelationship(relationship);
                assocList.add(association);
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getAssociationById", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assocList;
    }

    /**
     * Loads every association touching one object, binding its id and type twice, and labels each
     * relationship by the object's side: FORWARD when both id and type equal the row's source,
     * REVERSE otherwise. Example: for object 7 of type 5, a row with source 7/5 is FORWARD, and a
     * row with source 9/5 and target 7/5 is REVERSE.
     */
    public List<Association> getAssociationsByObjetcId(int objectId, int objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Association association = null;
        Relationship relationship = null;
        List<Association> assocList = new ArrayList<>();

        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.getassociationbyobjectidandobjectypeid");
            pstm = con.prepareStatement(query);
            int pos = 0;
            pos++;
            pstm.setInt(pos, objectId);
            pos++;
            pstm.setInt(pos, objectTypeId);
            pos++;
            pstm.setInt(pos, objectId);
            pos++;
            pstm.setInt(pos, objectTypeId);
            rs = pstm.executeQuery();

            while (rs.next()) {

                association = new Association();
                relationship = new Relationship();

                association.setId(rs.getInt("ID"));
                association.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
                association.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
                association.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
                association.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
                association.setQualifierObjectId(rs.getInt("QUALIFIER_OBJECT_ID"));
                association.setQualifierObjectTypeId(rs.getInt("QUALIFIER_OBJECT_TYPE_ID"));

                relationship.setId(rs.getInt("RELATIONSHIP_DETAIL_ID"));
                relationship.setMasterId(rs.getInt("RM_ID"));
                relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
                relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
                relationship.setDescription(rs.getString("DESCRIPTION"));
                relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase("u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);

                // Both id and type must match, so a row linking object 7 of type 5 to object 7 of
                // type 6 is FORWARD only when viewed as type 5.
                if (objectId == association.getSourceObjectId() && objectTypeId == association.getSourceObjectTypeId()) {
                    relationship.setRelationshipType(APIConstants.RelationshipType.FORWARD);
                } else {
                    relationship.setRelationshipType(APIConstants.RelationshipType.REVERSE);
                }

                association.setRelationship(relationship);
                assocList.add(association);
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getAssociationById", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assocList;
    }

}
