/*
 * Builds a query returning the ids of ADS_ASSOCIATIONS rows that link the chosen source and target
 * in either direction. It takes the UNION of one half matching source-to-target columns and a
 * second half with those columns swapped. The target type id picks a config. When no target object
 * id is set, each half narrows the other end through a subquery over that config's table and
 * joins, adding a category CTE join when the config has one. A user without master access gets the
 * scoped CTEs; anyone else gets only the plain CTE. Options can wrap the union in a COUNT or leave
 * given association ids out of both halves.
 */
package com.ads.association.query.builder;

import com.ads.association.query.ADSAssociationQuery;
import com.ads.association.query.builder.config.ADSAssociationQueryConfig;
import com.ads.association.query.builder.config.ADSAssociationQueryJoinConfig;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class GetAssociatedIdsQueryBuilder extends ADSAssociationQueryBuilder<GetAssociatedIdsQueryBuilder> {
	
	private boolean count = false;
	private List<String> ids = null;
	private boolean except = false;
	
	public GetAssociatedIdsQueryBuilder() {
		super();
	}
	
	public GetAssociatedIdsQueryBuilder withCount(final boolean count) {
		this.count = count;
		return this;
	}
	
	public GetAssociatedIdsQueryBuilder withExcept(final boolean except) {
		this.except = except;
		return this;
	}
	
	public GetAssociatedIdsQueryBuilder withIdsExcept(List<String> ids) {
		this.ids = ids;
		return this;
	}

	@Override
	public ADSAssociationQuery build() {
		StringJoiner query = new StringJoiner(" ");
		List<Object> bindings = new ArrayList<>();
		
		// Uses the custom-types config when the target type id is null or unregistered.
		ADSAssociationQueryConfig config = lookupConfiguration(getTargetObjectTypeId());
		
		// In the scoped case the bindings must follow the marker order in the CTE texts. For a
		// config with both CTEs and user "u1", the list starts as [0, "u1", "u1", targetTypeId,
		// "u1", "u1"].
		if (hasUserId() && !hasMasterAccess()) {
			if (config.getCte() != null || config.getScopeCte() != null) {
				// WITH is written once, and only when the plain CTE or the scope CTE exists.
				query.add("WITH");
			}
			
			if (config.getCte() != null) {
				query.add(config.getCte());
				// A comma separates this CTE from the next entry in the WITH list.
				query.add(",");
				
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
				// Replaces the ${SCOPEDCTE} placeholder with the name SCOPEDCTE, which the
				// subqueries below join on.
				query.add(config.getScopeCte().replace("${SCOPEDCTE}", "SCOPEDCTE"));
				
				if (config.getCte() != null) {
					bindings.add(getTargetObjectTypeId());
				}

				bindings.add(getUserId());
				bindings.add(getUserId());
			}
		}
		else {
			// Without a user id, or with master access, only the plain CTE is used, bound with 1
			// and then the user id twice; the user id is null when no user details were given.
			if (config.getCte() != null) {
				query.add("WITH");
				query.add(config.getCte());

				bindings.add(1);
				bindings.add(getUserId());
				bindings.add(getUserId());
			}
		}
		
		// Wraps the whole union as a derived table, which is closed with ") A" at the end.
		if (this.count) {
			query.add("SELECT COUNT(A.ID) AS COUNT");
			query.add("FROM (");
		}
		
		query.add("SELECT");
		query.add("DA.ID AS ID");
		query.add("FROM ADS_ASSOCIATIONS DA");
		query.add("WHERE");
		
		// This is never empty, because the target block below always adds either an equality or an
		// IN subquery.
		StringJoiner conditional = new StringJoiner(" AND ");
		
		// Each value is appended right after its condition text, so bindings keep the same order
		// as the markers.
		if (getSourceObjectId() != null) {
			conditional.add("DA.SOURCE_OBJECT_ID = ?");
			bindings.add(getSourceObjectId());
		}
		
		if (getSourceObjectTypeId() != null) {
			conditional.add("DA.SOURCE_OBJECT_TYPE_ID = ?");
			bindings.add(getSourceObjectTypeId());
		}
		
		if (getTargetObjectTypeId() != null) {
			conditional.add("DA.TARGET_OBJECT_TYPE_ID = ?");
			bindings.add(getTargetObjectTypeId());
		}
		
		if (getTargetObjectId() != null) {
			conditional.add("DA.TARGET_OBJECT_ID = ?");
			bindings.add(getTargetObjectId());
		}
		else {
			// Limits target ids to rows of the config's table. For example, with table T, alias X
			// and id column ID, this yields "DA.TARGET_OBJECT_ID IN ( SELECT X.ID FROM T X ... )".
			StringJoiner conditionalIn = new StringJoiner(" ");
			conditionalIn.add("DA.TARGET_OBJECT_ID IN ( SELECT");
			conditionalIn.add(config.getTableAlias()+"."+config.getIdColumn());
			conditionalIn.add("FROM");
			conditionalIn.add(config.getTable());
			conditionalIn.add(config.getTableAlias());
			
			if (config.getJoins() != null) {
				List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();
				// Each join links the joined config's id column to the main table's join column
				// under its alias.
				for(ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
					ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();
					
					conditionalIn.add("JOIN");
					conditionalIn.add(joinQueryConfig.getTable());
					conditionalIn.add(joinQueryConfig.getTableAlias());
					
					conditionalIn.add("ON");
					conditionalIn.add(joinQueryConfig.getTableAlias() + "." + joinQueryConfig.getIdColumn());
					conditionalIn.add("=");
					conditionalIn.add(config.getTableAlias() + "." + joinConfig.getJoinColumn());
				}
			}
			
			// The scoped join matches the category column to SCOPEDCTE.CATEGORY_ID when a plain
			// CTE exists, and to ROOT_ID otherwise.
			if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
				conditionalIn.add("JOIN SCOPEDCTE ON");
				conditionalIn.add(config.getTableAlias()+"."+config.getCategoryColumn());
				
				if (config.getCte() != null) {
					conditionalIn.add("= SCOPEDCTE.CATEGORY_ID");
				}
				else {
					conditionalIn.add("= SCOPEDCTE.ROOT_ID");
				}
			}
			else if (config.getCte() != null) {
				conditionalIn.add("JOIN CTE ON");
				conditionalIn.add(config.getTableAlias()+"."+config.getCategoryColumn());
				conditionalIn.add("= CTE.CATEGORY_ID");				
			}
			
			conditionalIn.add(")");
			conditional.add(conditionalIn.toString());
		}
		query.add(conditional.toString());
		
		// The excluded ids are left out of each half, their markers bound right after its conditions.
		if (except) {
			// except needs a list set through withIdsExcept, because a null ids list throws
			// NullPointerException here.
			query.add("AND DA.ID NOT IN (" + getMarkersForAssociationIds(this.ids) + ")");
			bindings.addAll(this.ids);
		}
		
		// The second half swaps the columns so associations stored in the reverse direction also
		// match. With source S and target T, the first half checks SOURCE=S and TARGET=T, and this
		// half checks TARGET=S and SOURCE=T. UNION drops duplicate ids, so the count counts
		// distinct ids.
		query.add("UNION");
		query.add("SELECT");
		query.add("DA.ID AS ID");
		query.add("FROM ADS_ASSOCIATIONS DA");
		query.add("WHERE");
		
		conditional = new StringJoiner(" AND ");
		
		if (getSourceObjectId() != null) {
			conditional.add("DA.TARGET_OBJECT_ID = ?");
			bindings.add(getSourceObjectId());
		}
		
		if (getSourceObjectTypeId() != null) {
			conditional.add("DA.TARGET_OBJECT_TYPE_ID = ?");
			bindings.add(getSourceObjectTypeId());
		}
		
		if (getTargetObjectTypeId() != null) {
			conditional.add("DA.SOURCE_OBJECT_TYPE_ID = ?");
			bindings.add(getTargetObjectTypeId());
		}
		
		if (getTargetObjectId() != null) {
			conditional.add("DA.SOURCE_OBJECT_ID = ?");
			bindings.add(getTargetObjectId());
		}
		else {
			StringJoiner conditionalIn = new StringJoiner(" ");
			conditionalIn.add("DA.SOURCE_OBJECT_ID IN ( SELECT");
			conditionalIn.add(config.getTableAlias()+"."+config.getIdColumn());
			conditionalIn.add("FROM");
			conditionalIn.add(config.getTable());
			conditionalIn.add(config.getTableAlias());
			
			if (config.getJoins() != null) {
				List<ADSAssociationQueryJoinConfig> joinConfigs = config.getJoins();
				for(ADSAssociationQueryJoinConfig joinConfig : joinConfigs) {
					ADSAssociationQueryConfig joinQueryConfig = joinConfig.getConfig();
					
					conditionalIn.add("JOIN");
					conditionalIn.add(joinQueryConfig.getTable());
					conditionalIn.add(joinQueryConfig.getTableAlias());
					
					conditionalIn.add("ON");
					conditionalIn.add(joinQueryConfig.getTableAlias() + "." + joinQueryConfig.getIdColumn());
					conditionalIn.add("=");
					conditionalIn.add(config.getTableAlias() + "." + joinConfig.getJoinColumn());
				}
			}
			
			if (hasUserId() && !hasMasterAccess() && config.getScopeCte() != null) {
				conditionalIn.add("JOIN SCOPEDCTE ON");
				conditionalIn.add(config.getTableAlias()+"."+config.getCategoryColumn());
				
				if (config.getCte() != null) {
					conditionalIn.add("= SCOPEDCTE.CATEGORY_ID");
				}
				else {
					conditionalIn.add("= SCOPEDCTE.ROOT_ID");
				}
			}
			else if (config.getCte() != null) {
				conditionalIn.add("JOIN CTE ON");
				conditionalIn.add(config.getTableAlias()+"."+config.getCategoryColumn());
				conditionalIn.add("= CTE.CATEGORY_ID");
			}
			
			conditionalIn.add(")");
			conditional.add(conditionalIn.toString());
		}
		query.add(conditional.toString());
		
		// Adds one marker per excluded id to the second half, bound last. With three ids it becomes
		// "AND DA.ID NOT IN (?,?,?)".
		if (except) {
			// Produces the same clause as the first half, with its ids bound again so each half
			// has its own values.
			String getIdsForAllAssociationsExcept = "AND DA.ID NOT IN ({0})";
			MessageFormat mf = new MessageFormat(getIdsForAllAssociationsExcept);
			getIdsForAllAssociationsExcept = mf.format(new Object[] {
					getMarkersForAssociationIds(this.ids)
			});
			query.add(getIdsForAllAssociationsExcept);
			bindings.addAll(this.ids);
		}
		
		if (this.count) {
			// Closes the derived table opened by the COUNT wrapper and gives it the alias A, which
			// COUNT(A.ID) refers to.
			query.add(") A");
		}
		
		return new ADSAssociationQuery(query.toString(), bindings);
	}
	
	/**
	 * Emits one marker per id, joined by commas; for example, two ids give "?,?".
	 */
	private String getMarkersForAssociationIds(List<String> ids) {
		StringJoiner markers = new StringJoiner(",");
		
		for(int i=0; i<ids.size(); i++) {
			markers.add("?");
		}

		return markers.toString();
	}
}
