package com.ads.association.query.builder;

import com.ads.api.util.helper.SearchQueryUtil;
import com.ads.association.query.ADSAssociationQuery;
import com.ads.association.query.builder.config.ADSAssociationQueryConfig;
import com.ads.association.query.builder.config.ADSAssociationQueryJoinConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang.StringUtils;

/**
 * A class for building the query to retrieve objects associated with other ADS Object.
 */
public class GetAssociatedObjectsQueryBuilder
    extends ADSAssociationQueryBuilder<GetAssociatedObjectsQueryBuilder> {

    /**
     * Indicates if the query should return only the result count.
     */
    private boolean count;

    /**
     * Indicates if the paged query should be returned.
     */
    private boolean paged;

    /**
     * The number of results to return in the query.
     */
    private int pageSize;

    /**
     * The offset of the first result to return in the query.
     */
    private int offset;

    /**
     * The string to search to filter the result set.
     */
    private String searchString;

    /**
     * The set of columns to filter the results.
     */
    private Map<String, String> columnFilters;

    /**
     * The constructor.
     */
    public GetAssociatedObjectsQueryBuilder() {
        this.count = false;
        this.paged = false;
        this.pageSize = 10;
        this.offset = 0;
        this.searchString = null;
        this.columnFilters = new HashMap<>();
    }

    /**
     * Specifies if the query builder should return the result count or the actual paged query.
     *
     * @param count If true the query builder will return the count of results, otherwise it will
     *              return the actual paged query. Default is false
     *
     * @return The query builder.
     */
    public GetAssociatedObjectsQueryBuilder withCount(final boolean count) {
        this.count = count;
        return this;
    }

    /**
     * Specifies if the query builder should return the paged query or all objects for the category.
     *
     * @param paged If true the query builder will return a query that is paged. If false the query
     *              builder will return all results. Default is false
     *
     * @return The query builder.
     */
    public GetAssociatedObjectsQueryBuilder withPaged(final boolean paged) {
        this.paged = paged;
        return this;
    }

    /**
     * Specifies the size of the page to return if the query builder is returning a paged query.
     *
     * @param pageSize The size of the page to return if the query builder is returning a paged
     *                 query. The default is 10.
     *
     * @return The query builder.
     */
    public GetAssociatedObjectsQueryBuilder withPageSize(final int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Specifies the number of results to skip and the offset of the first result to return in the
     * query.
     *
     * @param offset The number of results to skip and the offset of the first result to return in
     *               the query. The default is 0.
     *
     * @return The query builder.
     */
    public GetAssociatedObjectsQueryBuilder withOffset(final int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Specifies the string to use to filter objects returned by the query.
     * <p>
     * If specified the query will return only objects that include this string as a value to
     * specified search columns.
     *
     * @param searchString The string to use to filter objects.
     *
     * @return The query builder.
     */
    public GetAssociatedObjectsQueryBuilder withSearchString(final String searchString) {
        this.searchString = searchString;
        return this;
    }

    /**
     * Specifies the columns used to filter the object set.
     *
     * @param columnFilters The columns used to filter the object set. The key is the name of the
     *                      column and the value is the column value to use as a filter.
     *
     * @return The query builder.
     */
    public GetAssociatedObjectsQueryBuilder withColumnFilters(
        final Map<String, String> columnFilters) {

        // A null argument is replaced with an empty map. build() and generateColumnFiltersQuery()
        // read this field without checking for null.
        this.columnFilters = (columnFilters == null) ? new HashMap<>() : columnFilters;

        return this;
    }

    /**
     * Build an instance of the query object with the query and variable bindings.
     *
     * @return An instance of the query object.
     */
    @Override
    public ADSAssociationQuery build() {
        // Every "?" placeholder added to the query text must be matched by a binding appended here
        // in the same order. The WITH clause comes first, so its bindings are always added before
        // those of the main query.
        final StringJoiner query = new StringJoiner(" ");
        final List<Object> bindings = new ArrayList<>();

        //Lookup the configuration to use.
        final ADSAssociationQueryConfig config =
            lookupConfiguration(getTargetObjectTypeId());

        // Users without master access get the scoped common table expression, which restricts
        // results to categories the user can reach. Everyone else gets only the plain common table
        // expression, if one is configured.
        if (hasUserId() && !hasMasterAccess()) {
            if (config.getCte() != null || config.getScopeCte() != null) {
                query.add("WITH");
            }

            // The three bindings must follow the placeholder order inside the configured CTE text.
            // The leading 0 here, and the 1 in the other branch, is the only binding that differs
            // between the scoped and unscoped paths.
            if (config.getCte() != null) {
                query.add(config.getCte());

                if (config.getRootCte() != null || config.getScopeCte() != null) {
                    query.add(",");
                }

                //Add the parameters of the common table expression to the query
                bindings.add(0);
                bindings.add(getUserId());
                bindings.add(getUserId());
            }

            // The root CTE adds no bindings. The comma is emitted only when a scoped CTE follows,
            // so the WITH list stays well formed.
            if (config.getRootCte() != null) {
                query.add(config.getRootCte());

                if (config.getScopeCte() != null) {
                    query.add(",");
                }
            }

            if (config.getScopeCte() != null) {
                // The placeholder is replaced with the literal name SCOPEDCTE, which the joins and
                // IN clauses below refer to.
                query.add(config.getScopeCte().replace("${SCOPEDCTE}", "SCOPEDCTE"));

                //Add the parameters of the scoped common table expression to the query
                if (config.getCte() != null) {
                    bindings.add(getTargetObjectTypeId());
                }

                bindings.add(getUserId());
                bindings.add(getUserId());
            }
        } else {
            if (config.getCte() != null) {
                query.add("WITH");
                query.add(config.getCte());

                //Add the parameters of the common table expression to the query
                bindings.add(1);
                bindings.add(getUserId());
                bindings.add(getUserId());
            }
        }

        //Add the select statement
        query.add("SELECT");

        if (count) {
            query.add("COUNT(" + config.getIdColumn() + ") AS COUNT");
        } else {
            query.add("*");
        }

        //Add the outer select statement
        query.add("FROM (");

        // This opens a second nested select whose parenthesis is closed by ") WHERE row_num ..."
        // in the paging block. Both are added only when paging on Oracle without a count, so the
        // two conditions must stay in step.
        if (!count && paged && isOracle()) {
            //Create a nested select for Oracle to handle the paging function
            query.add("SELECT ROW_NUMBER() OVER (" +
                          " ORDER BY " + config.getNameColumn() + ", " + config.getIdColumn() +
                          ") ROW_NUM, OBJECTS.* FROM (");
        }

        //Add the common table columns
        query.add("SELECT");

        //Add the common table columns to the query
        query.add(getSelectedColumns(config));
        query.add(",DA.QUALIFIER_OBJECT_ID QUALIFIER_OBJECT_ID");
        query.add(",DA.QUALIFIER_OBJECT_TYPE_ID QUALIFIER_OBJECT_TYPE_ID");
        // The function name is schema-qualified with DBO on non-Oracle databases only.
        query.add(isOracle() ?
                      ",FN_GET_OBJECT_NAME(DA.QUALIFIER_OBJECT_ID,DA.QUALIFIER_OBJECT_TYPE_ID) " +
                      "QUALIFIER_OBJECT_NAME" :
                      ",DBO.FN_GET_OBJECT_NAME(DA.QUALIFIER_OBJECT_ID,DA.QUALIFIER_OBJECT_TYPE_ID) " +
                      "QUALIFIER_OBJECT_NAME");

        //The from statement
        query.add("FROM");

        //Add the table.
        query.add(config.getTable());

        //Add the table alias if specified.
        query.add(config.getTableAlias());

        //Add each join.
        if (config.getJoins() != null) {
            final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();

            for (final ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();

                query.add("JOIN");
                query.add(joinQueryConfig.getTable());
                query.add(joinQueryConfig.getTableAlias());

                query.add("ON");
                query.add(joinQueryConfig.getTableAlias() + "." + joinQueryConfig.getIdColumn());
                query.add("=");
                query.add(config.getTableAlias() + "." + joinConfig.getJoinColumn());
            }
        }

        //Add the join of the common table.
        if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
            query.add("JOIN SCOPEDCTE ON");
            query.add(config.getTableAlias() + "." + config.getCategoryColumn());

            // The scoped CTE exposes CATEGORY_ID when it builds on the plain CTE, and ROOT_ID when
            // it stands alone.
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

        //Add the join to the association table to begin the main query.
        query.add("JOIN ADS_ASSOCIATIONS DA ON");

        //Add the join conditions
        StringJoiner conditional = new StringJoiner(" AND ");

        //Add the source object properties.
        if (getSourceObjectId() != null) {
            // This first branch finds associations where the given object is the source.
            conditional.add("DA.SOURCE_OBJECT_ID = ?");
            bindings.add(getSourceObjectId());
        }

        if (getSourceObjectTypeId() != null) {
            conditional.add("DA.SOURCE_OBJECT_TYPE_ID = ?");
            bindings.add(getSourceObjectTypeId());
        }

        //Add the target object properties
        if (getTargetObjectId() != null) {
            conditional.add("DA.TARGET_OBJECT_ID = ?");
            bindings.add(getTargetObjectId());
        } else {
            // When no target ID is given, the association is tied to each row of the configured
            // table instead of to a fixed object.
            conditional.add("DA.TARGET_OBJECT_ID = "
                                + config.getTableAlias() + "." + config.getIdColumn());
        }

        if (getTargetObjectTypeId() != null) {
            conditional.add("DA.TARGET_OBJECT_TYPE_ID = ?");
            bindings.add(getTargetObjectTypeId());
        }

        query.add(conditional.toString());

        // The AND continues the ON clause of the ADS_ASSOCIATIONS join that was just written.
        if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
            query.add("AND");
            query.add(config.getTableAlias() + "." + config.getCategoryColumn());

            if (config.getCte() != null) {
                query.add("IN (SELECT CATEGORY_ID FROM SCOPEDCTE)");
            } else {
                query.add("IN (SELECT ROOT_ID FROM SCOPEDCTE)");
            }
        }

        //Add the relationship details join.
        query.add("JOIN RELATIONSHIP_DETAILS RD ON DA.RELATIONSHIP_DETAIL_ID = RD.RD_ID");

        //Create a union.
        query.add("UNION");

        //Add the common table columns
        query.add("SELECT");

        //Add the common table columns to the query
        query.add(getSelectedColumns(config));
        query.add(",DA.QUALIFIER_OBJECT_ID QUALIFIER_OBJECT_ID");
        query.add(",DA.QUALIFIER_OBJECT_TYPE_ID QUALIFIER_OBJECT_TYPE_ID");
        query.add(isOracle() ?
                      ",FN_GET_OBJECT_NAME(DA.QUALIFIER_OBJECT_ID,DA.QUALIFIER_OBJECT_TYPE_ID) " +
                      "QUALIFIER_OBJECT_NAME" :
                      ",DBO.FN_GET_OBJECT_NAME(DA.QUALIFIER_OBJECT_ID,DA.QUALIFIER_OBJECT_TYPE_ID) " +
                      "QUALIFIER_OBJECT_NAME");

        //The from statement
        query.add("FROM");

        //Add the table.
        query.add(config.getTable());

        //Add the table alias if specified.
        query.add(config.getTableAlias());

        if (config.getJoins() != null) {
            final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();

            for (final ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();

                query.add("JOIN");
                query.add(joinQueryConfig.getTable());
                query.add(joinQueryConfig.getTableAlias());

                query.add("ON");
                query.add(joinQueryConfig.getTableAlias() + "." + joinQueryConfig.getIdColumn());
                query.add("=");
                query.add(config.getTableAlias() + "." + joinConfig.getJoinColumn());
            }
        }

        //Add the join of the common table.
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

        //Add the join to the association table to begin the main query.
        query.add("JOIN ADS_ASSOCIATIONS DA ON");

        //Add the join conditions
        conditional = new StringJoiner(" AND ");

        //Add the source object properties.
        if (getSourceObjectId() != null) {
            // The source values are bound against the TARGET columns here. This is the reverse
            // direction of the first branch.
            conditional.add("DA.TARGET_OBJECT_ID = ?");
            bindings.add(getSourceObjectId());
        }

        if (getSourceObjectTypeId() != null) {
            conditional.add("DA.TARGET_OBJECT_TYPE_ID = ?");
            bindings.add(getSourceObjectTypeId());
        }

        //Add the target object properties
        if (getTargetObjectId() != null) {
            conditional.add("DA.SOURCE_OBJECT_ID = ?");
            bindings.add(getTargetObjectId());
        } else {
            conditional.add("DA.SOURCE_OBJECT_ID = "
                                + config.getTableAlias() + "." + config.getIdColumn());
        }

        if (getTargetObjectTypeId() != null) {
            conditional.add("DA.SOURCE_OBJECT_TYPE_ID = ?");
            bindings.add(getTargetObjectTypeId());
        }

        query.add(conditional.toString());

        if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
            query.add("AND");
            query.add(config.getTableAlias() + "." + config.getCategoryColumn());

            if (config.getCte() != null) {
                query.add("IN (SELECT CATEGORY_ID FROM SCOPEDCTE)");
            } else {
                query.add("IN (SELECT ROOT_ID FROM SCOPEDCTE)");
            }
        }

        //Add the relationship details join.
        query.add("JOIN RELATIONSHIP_DETAILS RD ON DA.RELATIONSHIP_DETAIL_ID = RD.RD_ID");

        //Add the closing parenthesis for the inner select statement.
        query.add(") OBJECTS");

        //Add the clause for search columns,full text search and column filters.
        final StringJoiner partialQuery = new StringJoiner(" ");

        // The source object type ID must be non-null at this point, or this call fails. When both
        // types are equal, the source object itself is excluded from the results, which needs one
        // extra binding of the source ID.
        if (getSourceObjectTypeId().equals(getTargetObjectTypeId())) {
            partialQuery.add(config.getIdColumn());
            partialQuery.add("<> ?");
            bindings.add(getSourceObjectId());
        }

        //Add the search string clause if the query builder has a search string.
        final String searchQuery = generateSearchQuery(config, searchString);

        // An AND is inserted only if an earlier condition exists, so the WHERE clause never starts
        // with AND.
        if (StringUtils.isNotEmpty(searchQuery)) {
            if (StringUtils.isNotEmpty(partialQuery.toString())) {
                partialQuery.add("AND");
            }

            partialQuery.add(searchQuery);

            //Add each of the variables to the variable bindings.
            for (int i = 0; i < getSearchColumns(config).size(); i++) {
                bindings.add("%" + SearchQueryUtil.escapeSpecialChars(
                    searchString,
                    isOracle()) + "%");
            }
        }

        //Retrieve the column filter to search column mapping and add the clause for the
        //query builder search columns and column filters.
        final Map<String, String> columnFilterMap =
            getColumnFilterSearchColumnMap(config, columnFilters);
        // The key array is taken once and used both to build the clause and to bind the values, so
        // placeholders and bindings follow the same iteration order.
        final String[] columnFiltersSearchColumns = columnFilterMap.keySet().toArray(new String[0]);
        final String columnFiltersQuery =
            generateColumnFiltersQuery(config, columnFiltersSearchColumns);

        //Add the column filters clause if the query builder has column filters.
        if (StringUtils.isNotEmpty(columnFiltersQuery)) {
            if (StringUtils.isNotEmpty(partialQuery.toString())) {
                partialQuery.add("AND");
            }

            partialQuery.add(columnFiltersQuery);

            //Add each of the variables to the variable bindings.
            for (int i = 0; i < columnFiltersSearchColumns.length; i++) {
                final String columnFilterValue = columnFilterMap.get(columnFiltersSearchColumns[i]);

                bindings.add("%" + SearchQueryUtil.escapeSpecialChars(
                    columnFilterValue,
                    isOracle()) + "%");
            }
        }

        //Add the subquery for the relationship forward/reverse titles.
        if (columnFilters.containsKey("forwardTitle")) {
            final String value = columnFilters.get("forwardTitle");

            if (getSourceObjectId() != null && getSourceObjectTypeId() != null) {
                if (StringUtils.isNotEmpty(partialQuery.toString())) {
                    partialQuery.add("AND");
                }

                partialQuery.add("(");

                partialQuery.add("(");
                partialQuery.add("SOURCE_OBJECT_ID = ?");
                bindings.add(getSourceObjectId());
                partialQuery.add("AND");
                partialQuery.add("SOURCE_OBJECT_TYPE_ID = ?");
                bindings.add(getSourceObjectTypeId());
                partialQuery.add("AND");
                partialQuery.add("lower(FORWARD_TITLE) like lower(?)");
                bindings.add("%" + value + "%");
                partialQuery.add(")");

                partialQuery.add("OR");

                partialQuery.add("(");
                partialQuery.add("TARGET_OBJECT_ID = ?");
                bindings.add(getSourceObjectId());
                partialQuery.add("AND");
                partialQuery.add("TARGET_OBJECT_TYPE_ID = ?");
                bindings.add(getSourceObjectTypeId());
                partialQuery.add("AND");
                partialQuery.add("lower(REVERSE_TITLE) like lower(?)");
                bindings.add("%" + value + "%");
                partialQuery.add(")");

                partialQuery.add(")");
            }
        }

        //Add the clause if the partialQuery has text.
        if (StringUtils.isNotEmpty(partialQuery.toString())) {
            query.add("WHERE");
            query.add(partialQuery.toString());
        }

        //If not required the count, add the paging and sorting functions.
        if (!count && paged) {
            // Oracle orders inside ROW_NUMBER() instead. Without a name column, non-Oracle paging
            // orders by the ID column alone.
            if (config.getNameColumn() != null && !isOracle()) {
                //Add the object name and ID columns to the order by statement, not for oracle when
                //paging will be done in a subquery.
                query.add("ORDER BY " + config.getNameColumn() + ", " + config.getIdColumn());
            } else if (!isOracle()) {
                query.add("ORDER BY " + config.getIdColumn());
            }

            if (isOracle()) {
                //Oracle pages on the ROW_NUMBER column rather than SQL standard FETCH NEXT
                query.add(") WHERE row_num BETWEEN ? AND ? ");
                bindings.add(offset + 1);
                bindings.add(offset + pageSize);
            } else {
                //Add the standard paging values.
                query.add("OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
                bindings.add(offset);
                bindings.add(pageSize);
            }
        }

        //Create and return the ADSAssociationQuery instance.
        return new ADSAssociationQuery(query.toString(), bindings);
    }

    /**
     * Retrieves the default columns for the query.
     *
     * @return The default columns for the query.
     */
    private List<String> getCommonColumns() {
        // Entries with the ${CTE} symbol are rewritten to CTE or SCOPEDCTE by
        // getSelectedColumns(), or dropped when there is no common table expression.
        return Arrays.asList("DA.ID AS ASSOCIATION_ID",
                             "DA.SOURCE_OBJECT_TYPE_ID",
                             "DA.SOURCE_OBJECT_ID",
                             "DA.TARGET_OBJECT_TYPE_ID",
                             "DA.TARGET_OBJECT_ID",
                             "DA.RELATIONSHIP_DETAIL_ID",
                             "RD.FORWARD_TITLE",
                             "RD.REVERSE_TITLE",
                             "${CTE}.PARENT_CATEGORY_ID",
                             "${CTE}.PATH AS PARENT_PATH",
                             "${CTE}.PATH AS PATH",
                             "${CTE}.IDPATH AS ID_PATH");
    }

    /**
     * Retrieves the default search columns for the query.
     *
     * @return The default search columns for the query.
     */
    private List<String> getCommonSearchColumns() {
        return Arrays.asList("PATH",
                             "QUALIFIER_OBJECT_NAME");
    }

    /**
     * Retrieves the default column filter to query column mapping.
     *
     * @return The default column filter to query column mapping.
     */
    private Map<String, String> getCommonColumnFilterMap() {
        // Maps the filter name to a column. PATH exists only when a common table expression is
        // configured.
        return new HashMap<String, String>() {{
            put("catalogName", "PATH");
        }};
    }

    /**
     * Retrieves the full selected columns for the query including the columns from the
     * configuration and the common columns.
     *
     * @param config The query configuration.
     *
     * @return The full selected columns for the query.
     */
    private String getSelectedColumns(final ADSAssociationQueryConfig config) {
        final StringJoiner columns = new StringJoiner(",");

        //Add each of the selected columns from the configuration to the columns.
        final List<String> selectedColumns = config.getSelectedTableColumnNames();

        // Configured columns come first, then the join columns, then the common columns. Both
        // UNION branches use this same list, so their column counts and order match.
        for (final String selectedColumn : selectedColumns) {
            columns.add(config.getTableAlias() + "." + selectedColumn);
        }

        //Add each of the selected columns from the configuration joins to the columns.
        if (config.getJoins() != null) {
            final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();

            for (final ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();

                final List<String> joinColumns = joinQueryConfig.getSelectedTableColumnNames();

                for (final String joinColumn : joinColumns) {
                    columns.add(joinQueryConfig.getTableAlias() + "." + joinColumn);
                }
            }
        }

        //Add the common table columns to the query.
        final List<String> commonColumns = getCommonColumns();

        for (final String commonColumn : commonColumns) {
            // This must use the same scoped/unscoped condition as the WITH clause, so the columns
            // refer to a defined table expression.
            if (commonColumn.contains("${CTE}")) {
                //If the common column has the string ${CTE} the common column should apply to
                //the common table expression.
                if (config.getCte() == null) {
                    //If there is not a common table expression in the configuration check the next
                    //column.
                    continue;
                } else if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
                    //Replace the symbol for the common table with SCOPEDCTE if the query builder
                    //has a user ID, is not for master access, and there is a SCOPEDCTE.
                    columns.add(commonColumn.replace("${CTE}", "SCOPEDCTE"));
                } else {
                    //Replace the symbol for the common table with CTE.
                    columns.add(commonColumn.replace("${CTE}", "CTE"));
                }
            } else {
                columns.add(commonColumn);
            }
        }

        return columns.toString();
    }

    /**
     * Retrieves the search clause for the query using the search columns for the configuration and
     * the default search columns.
     *
     * @param config       The query configuration.
     * @param searchString The string to search for in the query's columns.
     *
     * @return The search clause.
     */
    private String generateSearchQuery(final ADSAssociationQueryConfig config,
                                       final String searchString) {
        // An empty or null search string produces an empty clause, so build() adds no search
        // bindings.
        return !StringUtils.isEmpty(searchString) ?
            SearchQueryUtil.generateSearchQueryClause("",
                                                      getSearchColumns(config).toArray(new String[0])) :
            "";
    }

    /**
     * Retrieves all search columns for the full query.
     *
     * @param config The query configuration.
     *
     * @return A list of all search columns for the query.
     */
    private List<String> getSearchColumns(final ADSAssociationQueryConfig config) {
        final List<String> columns = new ArrayList<>();

        //Add the default search columns.
        final List<String> commonColumns = getCommonSearchColumns();

        for (final String commonColumn : commonColumns) {
            // PATH comes only from a common table expression, so it is skipped without one. The
            // resulting list drives both the clause and the binding count in build().
            if (commonColumn.contains("PATH") && config.getCte() == null) {
                //If the search column is PATH but the configuration doesn't specify a common table
                //expression, skip the column.
                continue;
            } else {
                columns.add(commonColumn);
            }
        }

        //Add the search columns from the configuration.
        final List<String> searchColumns = config.getSearchColumns();

        for (final String searchColumn : searchColumns) {
            columns.add(searchColumn);
        }

        //Add each of the search columns from the configuration joins to the columns.
        if (config.getJoins() != null) {
            final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();

            for (final ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();

                final List<String> joinSearchColumns = joinQueryConfig.getSearchColumns();

                for (final String joinSearchColumn : joinSearchColumns) {
                    columns.add(joinSearchColumn);
                }
            }
        }

        return columns;
    }

    /**
     * Retrieves the mapping of column filter name to the search column.
     *
     * @param config        The query configuration.
     * @param columnFilters The list of column filters.
     *
     * @return The mapping of column filter name to the search column.
     */
    private Map<String, String> getColumnFilterSearchColumnMap(
        final ADSAssociationQueryConfig config,
        final Map<String, String> columnFilters) {

        // Keys are query columns and values are filter values. If two filters map to the same
        // column, the later one wins.
        final Map<String, String> columns = new HashMap<>();

        //Retrieve the configuration column filter to column mapping.
        final Map<String, String> columnFilterMap = config.getColumnFilterMap();

        //Retrieve the common columns filter to column mapping.
        final Map<String, String> commonColumnFilterMap = getCommonColumnFilterMap();

        //First add the column filter mappings from the options provided.
        for (final Map.Entry<String, String> columnFilter : columnFilters.entrySet()) {
            final String columnFilterName = columnFilter.getKey();
            final String columnFilterValue = columnFilter.getValue();

            //First check the mappings from the configuration.
            if (columnFilterMap.containsKey(columnFilterName)) {
                columns.put(columnFilterMap.get(columnFilterName), columnFilterValue);
            } else if (commonColumnFilterMap.containsKey(columnFilterName)) {
                //Then check the common column filter mappings.
                final String commonColumn = commonColumnFilterMap.get(columnFilterName);

                // Skipping PATH without a common table expression keeps the clause from naming a
                // column that is absent.
                if (commonColumn.contains("PATH") && config.getCte() == null) {
                    //If the search column is PATH but the configuration doesn't specify a common
                    //table expression, skip the column.
                    continue;
                } else {
                    columns.put(commonColumn, columnFilterValue);
                }
            } else if (columnFilterName.equals("qualifierName")) {
                //Add the qualifier object name column to the column map.
                columns.put("OBJECTS.QUALIFIER_OBJECT_NAME", columnFilterValue);
            }
        }

        //Then add the column filter mappings from the joined tables in the configuration.
        if (config.getJoins() != null) {
            final List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();

            for (final ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
                final ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();

                final Map<String, String> joinColumnFilterMap = joinQueryConfig.getColumnFilterMap();

                for (final Map.Entry<String, String> columnFilter : columnFilters.entrySet()) {
                    final String columnFilterName = columnFilter.getKey();
                    final String columnFilterValue = columnFilter.getValue();

                    // Joined configurations can map the same filter name again, overwriting a
                    // mapping added above for the same column.
                    if (joinColumnFilterMap.containsKey(columnFilterName)) {
                        columns.put(joinColumnFilterMap.get(columnFilterName), columnFilterValue);
                    }
                }
            }
        }

        return columns;
    }

    /**
     * Retrieves the column filters clause for the query using all the column filter search columns.
     *
     * @param config                     The query configuration.
     * @param columnFiltersSearchColumns The list of column filter search columns.
     *
     * @return The column filters clause.
     */
    private String generateColumnFiltersQuery(final ADSAssociationQueryConfig config,
                                              String[] columnFiltersSearchColumns) {
        // Returns an empty clause when no filters were supplied, so build() binds nothing for
        // them.
        return !columnFilters.isEmpty() ?
            SearchQueryUtil.generateColumnFilterQueryClause("", columnFiltersSearchColumns) :
            "";
    }
}
