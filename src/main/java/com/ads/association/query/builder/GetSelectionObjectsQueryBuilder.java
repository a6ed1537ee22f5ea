/*
 * Builds the SQL text and its ordered positional bindings that select candidate objects of the
 * target type for an association: either the objects already linked by one association id, or the
 * objects not yet linked under the given source, target and relationship criteria. Callers set
 * state through the fluent with-methods and then call build(). build() reads the configuration for
 * the target type and may prepend category CTEs. It then assembles the select list, the joins, an
 * IN/NOT IN subquery on ADS_ASSOCIATIONS, the search and column-filter clauses and
 * database-specific paging. Each placeholder is appended to the text in the same order as its
 * value is added to the bindings list, so reordering steps means moving both together.
 */
package com.ads.association.query.builder;

import com.ads.api.util.helper.SearchQueryUtil;
import com.ads.association.query.ADSAssociationPartial;
import com.ads.association.query.ADSAssociationQuery;
import com.ads.association.query.builder.config.ADSAssociationQueryConfig;
import com.ads.association.query.builder.config.ADSAssociationQueryJoinConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

public class GetSelectionObjectsQueryBuilder extends ADSAssociationQueryBuilder<GetSelectionObjectsQueryBuilder> {

    /**
     * Selects which end of a stored association the candidates sit on: FORWARD reads target ids
     * from ADS_ASSOCIATIONS, while REVERSE reads source ids and swaps every source/target
     * condition.
     */
    public static enum DIRECTION {
        FORWARD, REVERSE
    }

    /**
     * When set, build() returns the objects inside this one association and ignores the source,
     * target and relationship criteria; when null, it returns objects that are not yet associated.
     */
    private String associationId = null;
    private String relationshipDetailId = null;
    /**
     * When true, the select list is COUNT(*) and paging is skipped even if paged is set.
     */
    private boolean count = false;
    private boolean paged = false;
    /**
     * Used only when paged is true and count is false; offset is the zero-based number of rows
     * skipped before the page starts.
     */
    private int pageSize = 10;
    private int offset = 0;
    private DIRECTION direction = DIRECTION.FORWARD;
    private String searchString = null;
    /**
     * Maps filter names to values; withColumnFilters keeps it non-null, so build() iterates it
     * without a check.
     */
    private Map<String, String> columnFilters = new HashMap<String, String>();

    public GetSelectionObjectsQueryBuilder() {
    }

    public GetSelectionObjectsQueryBuilder withAssociationId(final String associationId) {
        this.associationId = associationId;

        return this;
    }

    protected String getAssociationId() {
        return this.associationId;
    }

    public GetSelectionObjectsQueryBuilder withRelationshipDetailId(final String relationshipDetailId) {
        this.relationshipDetailId = relationshipDetailId;

        return this;
    }

    protected String getRelationshipDetailId() {
        return this.relationshipDetailId;
    }

    public GetSelectionObjectsQueryBuilder withCount(final boolean count) {
        this.count = count;

        return this;
    }

    public GetSelectionObjectsQueryBuilder withPaged(final boolean paged) {
        this.paged = paged;

        return this;
    }

    public GetSelectionObjectsQueryBuilder withPageSize(final int pageSize) {
        this.pageSize = pageSize;

        return this;
    }

    public GetSelectionObjectsQueryBuilder withOffset(final int offset) {
        this.offset = offset;

        return this;
    }

    public GetSelectionObjectsQueryBuilder withDirection(final DIRECTION direction) {
        this.direction = direction;

        return this;
    }

    public GetSelectionObjectsQueryBuilder withSearchString(final String searchString) {
        this.searchString = searchString;

        return this;
    }

    public GetSelectionObjectsQueryBuilder withColumnFilters(final Map<String, String> columnFilters) {
        // Stores the caller's map itself, so changes the caller makes to it before build() are
        // seen; null becomes an empty map.
        this.columnFilters = columnFilters == null ? new HashMap<>() : columnFilters;

        return this;
    }

    @Override
    public ADSAssociationQuery build() {
        final StringJoiner query = new StringJoiner(" ");
        final List<Object> bindings = new ArrayList<Object>();
        // All table, column, join and CTE names used below come from this configuration for the
        // target type.
        final ADSAssociationQueryConfig config = lookupConfiguration(this.getTargetObjectTypeId());

        // The branch for a user without master access may emit up to three CTEs separated by
        // commas; the other branch emits only the main CTE.
        if (hasUserId() && !hasMasterAccess()) {
            if (config.getCte() != null || config.getScopeCte() != null) {
                query.add("WITH");
            }

            if (config.getCte() != null) {
                query.add(config.getCte());
                if (config.getRootCte() != null || config.getScopeCte() != null) {
                    query.add(",");
                }
                // These three values fill the main CTE's placeholders and must come before any
                // scope CTE values, because the scope CTE text follows it; the first value is 0
                // here and 1 in the other branch.
                bindings.add(0);
                bindings.add(getUserId());
                bindings.add(getUserId());
            }

            if (config.getRootCte() != null) {
                query.add(config.getRootCte());
                if (config.getScopeCte() != null) {
                    query.add(",");
                }
            }

            if (config.getScopeCte() != null) {
                // The scope CTE text names itself through the ${SCOPEDCTE} token, which is
                // replaced with the fixed name that the join and the ${CTE} resolution below rely
                // on.
                query.add(config.getScopeCte().replace("${SCOPEDCTE}", "SCOPEDCTE"));
                // The extra target type id value goes ahead of the two user ids only when the main
                // CTE was also emitted, matching the position of its placeholder in the combined
                // text.
                if (config.getCte() != null) {
                    bindings.add(this.getTargetObjectTypeId());
                }
                bindings.add(getUserId());
                bindings.add(getUserId());
            }
        } else if (config.getCte() != null) {
            query.add("WITH");
            query.add(config.getCte());
            bindings.add(1);
            bindings.add(getUserId());
            bindings.add(getUserId());
        }

        query.add("SELECT");

        if (this.count) {
            query.add("COUNT(*) AS COUNT");
        } else {
            final StringJoiner columns = new StringJoiner(",");

            // Oracle paging wraps the whole select in an outer query that filters on rownum, so
            // the inner select gains a row_num column; the outer query is closed near the end of
            // build().
            if (this.paged && isOracle()) {
                query.add("* FROM (SELECT");
                columns.add("rownum as row_num");
            }

            final List<String> selectedColumns = config.getSelectedTableColumnNames();
            for (String selectedColumn : selectedColumns) {
                columns.add(config.getTableAlias() + "." + selectedColumn);
            }

            if (config.getJoins() != null) {
                final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();
                for (ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                    final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();
                    final List<String> joinColumns = joinQueryConfig.getSelectedTableColumnNames();
                    for (String joinColumn : joinColumns) {
                        columns.add(joinQueryConfig.getTableAlias() + "." + joinColumn);
                    }
                }
            }

            final List<String> commonColumns = getCommonColumns();
            // A common column carrying the ${CTE} token is dropped when there is no main CTE,
            // points at SCOPEDCTE when the scope CTE was emitted, and otherwise points at CTE,
            // matching the join chosen below.
            for (String commonColumn : commonColumns) {
                // Columns on the category CTE are only available when a CTE is configured
                if (commonColumn.contains("${CTE}")) {
                    if (config.getCte() == null) {
                        continue;
                    }
                    if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
                        columns.add(commonColumn.replace("${CTE}", "SCOPEDCTE"));
                        continue;
                    }
                    columns.add(commonColumn.replace("${CTE}", "CTE"));
                    continue;
                }
                columns.add(commonColumn);
            }

            query.add(columns.toString());
        }

        query.add("FROM");
        query.add(config.getTable());
        query.add(config.getTableAlias());

        if (config.getJoins() != null) {
            final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();
            for (ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();
                query.add("JOIN");
                query.add(joinQueryConfig.getTable());
                query.add(joinQueryConfig.getTableAlias());
                query.add("ON");
                query.add(joinQueryConfig.getTableAlias() + "." + joinQueryConfig.getIdColumn());
                query.add("=");
                // Each join matches the joined table's id column to the main table's configured
                // join column.
                query.add(config.getTableAlias() + "." + joinConfig.getJoinColumn());
            }
        }

        // With a main CTE the scope CTE is matched on CATEGORY_ID; without one it is matched on
        // ROOT_ID.
        if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
            query.add("JOIN SCOPEDCTE ON");
            query.add(config.getTableAlias() + "." + config.getCategoryColumn());
            if (config.getCte() != null) {
                query.add("= SCOPEDCTE.CATEGORY_ID");
            } else {
                query.add("= SCOPEDCTE.ROOT_ID");
            }
        } else if (config.getCte() != null) {
            query.add("JOIN CTE ON");
            query.add(config.getTableAlias() + "." + config.getCategoryColumn());
            query.add("= CTE.CATEGORY_ID");
        }

        query.add("WHERE");

        query.add(config.getTableAlias() + "." + config.getIdColumn());
        // Example: with associationId set and direction FORWARD, the result is alias.id IN (SELECT
        // A.TARGET_OBJECT_ID FROM ADS_ASSOCIATIONS A WHERE A.ID = ?), with the association id as
        // the only subquery binding.
        if (this.associationId != null) {
            query.add("IN");
        } else {
            query.add("NOT IN");
        }
        query.add("(SELECT");
        if (this.direction == DIRECTION.FORWARD) {
            query.add("A.TARGET_OBJECT_ID");
        } else {
            query.add("A.SOURCE_OBJECT_ID");
        }
        query.add("FROM ADS_ASSOCIATIONS A");
        query.add("WHERE");
        if (this.associationId != null) {
            query.add("A.ID = ?");
            bindings.add(getAssociationId());
        } else {
            // Only non-null criteria are added, joined by AND, and each one binds its value in the
            // same order.
            StringJoiner conditional = new StringJoiner(" AND ");

            if (this.direction == DIRECTION.FORWARD) {
                if (getSourceObjectId() != null) {
                    conditional.add("A.SOURCE_OBJECT_ID = ?");
                    bindings.add(getSourceObjectId());
                }

                if (getSourceObjectTypeId() != null) {
                    conditional.add("A.SOURCE_OBJECT_TYPE_ID = ?");
                    bindings.add(getSourceObjectTypeId());
                }

                if (getTargetObjectId() != null) {
                    conditional.add("A.TARGET_OBJECT_ID = ?");
                    bindings.add(getTargetObjectId());
                }

                if (getTargetObjectTypeId() != null) {
                    conditional.add("A.TARGET_OBJECT_TYPE_ID = ?");
                    bindings.add(getTargetObjectTypeId());
                }

                if (getRelationshipDetailId() != null) {
                    conditional.add("A.RELATIONSHIP_DETAIL_ID = ?");
                    bindings.add(getRelationshipDetailId());
                }
            } else {
                // In REVERSE the caller's source values are matched against the association's
                // target columns and vice versa, so the same settings find links stored in the
                // other direction.
                if (getSourceObjectId() != null) {
                    conditional.add("A.TARGET_OBJECT_ID = ?");
                    bindings.add(getSourceObjectId());
                }

                if (getSourceObjectTypeId() != null) {
                    conditional.add("A.TARGET_OBJECT_TYPE_ID = ?");
                    bindings.add(getSourceObjectTypeId());
                }

                if (getTargetObjectId() != null) {
                    conditional.add("A.SOURCE_OBJECT_ID = ?");
                    bindings.add(getTargetObjectId());
                }

                if (getTargetObjectTypeId() != null) {
                    conditional.add("A.SOURCE_OBJECT_TYPE_ID = ?");
                    bindings.add(getTargetObjectTypeId());
                }

                if (getRelationshipDetailId() != null) {
                    conditional.add("A.RELATIONSHIP_DETAIL_ID = ?");
                    bindings.add(getRelationshipDetailId());
                }
            }

            query.add(conditional.toString());
        }
        query.add(")");

        // The type-specific filter text carries its own bindings, which are appended right after
        // it to keep positions aligned.
        final ADSAssociationPartial filters = config.getFilters(this.getTargetObjectTypeId());
        if (filters != null) {
            query.add("AND");
            query.add(filters.getPartial());
            bindings.addAll(filters.getBindings());
        }

        // When source and target share a type, the source object itself is excluded from the
        // candidates. Without a source type id nothing is excluded.
        if (this.associationId == null && StringUtils.equals(getSourceObjectTypeId(), this.getTargetObjectTypeId())) {
            query.add("AND");
            query.add(config.getTableAlias() + "." + config.getIdColumn());
            query.add("<> ?");
            bindings.add(this.getSourceObjectId());
        }

        // Returns an empty string for a null or empty search string, in which case no search
        // values are bound.
        String searchQuery = generateSearchQuery(config, this.searchString);
        if (StringUtils.isNotEmpty(searchQuery)) {
            query.add(" AND");
            query.add(searchQuery);
            // Binds the same escaped, %-wrapped term once for each search column, which is the
            // column list the clause was built from. getSearchColumns is called again here and
            // yields the same list because no state changes in between. Example: three search
            // columns and the term ab give three copies of %ab%.
            for (int i = 0; i < getSearchColumns(config).size(); i++) {
                bindings.add("%" + SearchQueryUtil.escapeSpecialChars(this.searchString, isOracle()) + "%");
            }
        }

        Map<String, String> columnFilterMap = getColumnFilterSearchColumnMap(config, this.columnFilters);
        // The key array fixes a single iteration order that is used both to build the clause and
        // to bind the values, so placeholders and values stay paired even though HashMap order is
        // unspecified.
        String columnFiltersSearchColumns[] = columnFilterMap.keySet().toArray(new String[0]);

        String columnFiltersQuery = generateColumnFiltersQuery(config, columnFiltersSearchColumns);
        if (StringUtils.isNotEmpty(columnFiltersQuery)) {
            query.add(" AND");
            query.add(columnFiltersQuery);

            for (int i = 0; i < columnFiltersSearchColumns.length; i++) {
                final String columnFilterValue = columnFilterMap.get(columnFiltersSearchColumns[i]);
                bindings.add("%" + SearchQueryUtil.escapeSpecialChars(columnFilterValue, isOracle()) + "%");
            }
        }

        // Paging applies only to row selects; a count query returns a single row.
        if (!this.count && this.paged) {

            // Ordering by name and then by id gives a stable order across pages when a name column
            // is configured.
            if (config.getNameColumn() != null) {
                query.add("ORDER BY " + config.getNameColumn() + ", " + config.getIdColumn());
            }

            if (isOracle()) {
                // Closes the outer query opened for Oracle; rownum starts at 1, so offset 20 with
                // page size 10 binds 21 and 30.
                query.add(") WHERE row_num BETWEEN ? AND ? ");
                bindings.add(this.offset + 1);
                bindings.add(this.offset + this.pageSize);
            } else {
                // Example: offset 20 and page size 10 bind 20 and 10, skipping 20 rows and
                // returning the next 10.
                query.add("OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
                bindings.add(this.offset);
                bindings.add(this.pageSize);
            }
        }

        return new ADSAssociationQuery(query.toString(), bindings);
    }

    private String generateSearchQuery(final ADSAssociationQueryConfig config, final String searchString) {
        return (!StringUtils.isEmpty(searchString))
                ? SearchQueryUtil.generateSearchQueryClause("", getSearchColumns(config).toArray(new String[0]))
                : "";
    }

    /**
     * Builds the searchable columns in a fixed order: common CTE columns resolved as in build(),
     * then the main table's columns, then each join's columns, each prefixed by its table alias.
     */
    private List<String> getSearchColumns(final ADSAssociationQueryConfig config) {
        final List<String> columns = new ArrayList<String>();

        final List<String> commonColumns = getCommonSearchColumns();
        for (String commonColumn : commonColumns) {
            if (commonColumn.contains("${CTE}")) {
                if (config.getCte() == null) {
                    continue;
                }
                if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
                    columns.add(commonColumn.replace("${CTE}", "SCOPEDCTE"));
                    continue;
                }
                columns.add(commonColumn.replace("${CTE}", "CTE"));
                continue;
            }
            columns.add(commonColumn);
        }

        final List<String> searchColumns = config.getSearchColumns();
        for (String searchColumn : searchColumns) {
            columns.add(config.getTableAlias() + "." + searchColumn);
        }

        if (config.getJoins() != null) {
            final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();
            for (ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();
                final List<String> joinSearchColumns = joinQueryConfig.getSearchColumns();
                for (String joinSearchColumn : joinSearchColumns) {
                    columns.add(joinQueryConfig.getTableAlias() + "." + joinSearchColumn);
                }
            }
        }

        return columns;
    }

    /**
     * Turns filter names into qualified column names mapped to the filter value. A name in the
     * type's own map takes precedence over the common map, and names found in neither are dropped.
     * Join maps are checked for every name separately, so one name can add a main-table column and
     * a join column. Because qualified columns are the keys, two names that resolve to the same
     * column keep only the last value.
     */
    private Map<String, String> getColumnFilterSearchColumnMap(final ADSAssociationQueryConfig config, final Map<String, String> columnFilters) {
        final Map<String, String> columns = new HashMap<String, String>();
        final Map<String, String> columnFilterMap = config.getColumnFilterMap();
        final Map<String, String> commonColumnFilterMap = getCommonColumnFilterMap();

        for (Map.Entry<String, String> columnFilter : columnFilters.entrySet()) {
            final String columnFilterName = columnFilter.getKey();
            final String columnFilterValue = columnFilter.getValue();

            if (columnFilterMap.containsKey(columnFilterName)) {
                columns.put(config.getTableAlias() + "." + columnFilterMap.get(columnFilterName), columnFilterValue);
            } else if (commonColumnFilterMap.containsKey(columnFilterName)) {
                final String commonColumn = commonColumnFilterMap.get(columnFilterName);
                // The ${CTE} token is resolved with the same three cases as the select list, so a
                // CTE-based filter is ignored when there is no main CTE.
                if (commonColumn.contains("${CTE}")) {
                    if (config.getCte() == null) {
                        continue;
                    }
                    if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
                        columns.put(commonColumn.replace("${CTE}", "SCOPEDCTE"), columnFilterValue);
                        continue;
                    }
                    columns.put(commonColumn.replace("${CTE}", "CTE"), columnFilterValue);
                    continue;
                }
                columns.put(commonColumnFilterMap.get(columnFilterName), columnFilterValue);
            }
        }

        if (config.getJoins() != null) {
            final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();
            for (ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();
                final Map<String, String> joinColumnFilterMap = joinQueryConfig.getColumnFilterMap();

                for (Map.Entry<String, String> columnFilter : columnFilters.entrySet()) {
                    final String columnFilterName = columnFilter.getKey();
                    final String columnFilterValue = columnFilter.getValue();

                    if (joinColumnFilterMap.containsKey(columnFilterName)) {
                        columns.put(joinQueryConfig.getTableAlias() + "." + joinColumnFilterMap.get(columnFilterName), columnFilterValue);
                    }
                }
            }
        }

        return columns;
    }

    private String generateColumnFiltersQuery(final ADSAssociationQueryConfig config, String columnFilterColumns[]) {
        return (!this.columnFilters.isEmpty())
                ? SearchQueryUtil.generateColumnFilterQueryClause("", columnFilterColumns)
                : "";
    }

    private List<String> getCommonColumns() {
        // Every entry carries the ${CTE} token, so all four are left out when the type has no main
        // CTE.
        return Arrays.asList("${CTE}.PARENT_CATEGORY_ID", "${CTE}.PATH AS PARENT_PATH", "${CTE}.PATH AS PATH", "${CTE}.IDPATH AS ID_PATH");
    }

    private List<String> getCommonSearchColumns() {
        return Arrays.asList("${CTE}.PATH");
    }

    /**
     * Maps the catalogName filter to the path column of whichever CTE is joined; a new map is
     * built on each call.
     */
    private Map<String, String> getCommonColumnFilterMap() {
        return new HashMap<String, String>() {
            {
                put("catalogName", "${CTE}.PATH");
            }
        };
    }
}
