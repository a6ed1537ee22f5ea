/*
 * Base for builders that turn association search settings into an ADSAssociationQuery. It holds
 * the source and target type ids, the object ids, the user details and the database type. Chained
 * with methods set these and return the concrete subclass through self. It also keeps a
 * per-instance map from object type id to a config describing that type's table, joins and
 * category CTEs. Subclasses implement build, read settings through the protected getters, choose a
 * config with lookupConfiguration, and use the user-id and master-permission checks to decide how
 * to scope the query.
 */
package com.ads.association.query.builder;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.association.query.ADSAssociationQuery;
import com.ads.association.query.builder.config.ADSAssociationQueryConfig;
import com.ads.association.query.builder.config.BusinessPolicyAssociationQueryConfig;
import com.ads.association.query.builder.config.BusinessRuleAssociationQueryConfig;
import com.ads.association.query.builder.config.BusinessTermAssociationQueryConfig;
import com.ads.association.query.builder.config.CustomAssociationQueryConfig;
import com.ads.association.query.builder.config.SystemAssociationQueryConfig;
import com.ads.association.query.builder.config.SystemColumnAssociationQueryConfig;
import com.ads.association.query.builder.config.SystemEnvironmentAssociationQueryConfig;
import com.ads.association.query.builder.config.SystemTableAssociationQueryConfig;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DBProperties;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The self-referencing bound lets the with methods return the concrete builder, so a subclass's
 * own chained methods stay reachable after a call such as withSourceObjectId.
 */
public abstract class ADSAssociationQueryBuilder<T extends ADSAssociationQueryBuilder<T>> {
	
	private String sourceObjectTypeId = null;
	private String targetObjectTypeId = null;
	
	private String sourceObjectId = null;
	private String targetObjectId = null;
	
	private UserDetails userDetails = null;
	
	private DBProperties.DatabaseType databaseType = null;
	
	/**
	 * Filled once by the constructor, with eight type ids each mapped to a fresh config instance.
	 */
	private Map<String, ADSAssociationQueryConfig> configurations = null;
	
	/**
	 * Registers the configs here, so every builder has them before build can call
	 * lookupConfiguration.
	 */
	protected ADSAssociationQueryBuilder() {
		this.configurations = new HashMap<>();
		registerConfigurations();
	}
	
	private void registerConfigurations() {
		this.configurations.put(AMMObjectTypes.SM_SYSTEM_ID, new SystemAssociationQueryConfig());
		this.configurations.put(AMMObjectTypes.SM_ENVIRONMENT_ID, new SystemEnvironmentAssociationQueryConfig());
		this.configurations.put(AMMObjectTypes.SM_TABLE_ID, new SystemTableAssociationQueryConfig());
		this.configurations.put(AMMObjectTypes.SM_COLUMN_ID, new SystemColumnAssociationQueryConfig());
		this.configurations.put(AMMObjectTypes.BGM_TERM_ID, new BusinessTermAssociationQueryConfig());
		this.configurations.put(AMMObjectTypes.BGM_POLICY_ID, new BusinessPolicyAssociationQueryConfig());
		this.configurations.put(AMMObjectTypes.BGM_RULE_ID, new BusinessRuleAssociationQueryConfig());
		this.configurations.put(AMMObjectTypes.BGM_CUSTOM_TYPES_ID, new CustomAssociationQueryConfig());
	}
	
	/**
	 * Never returns null, because type ids not registered here, including null, fall back to the
	 * custom-types config. For example, a type id other than the eight registered ones gets
	 * CustomAssociationQueryConfig.
	 */
	protected ADSAssociationQueryConfig lookupConfiguration(final String typeId) {
		ADSAssociationQueryConfig config = this.configurations.get(typeId);
		
		if (config == null) {
			config = this.configurations.get(AMMObjectTypes.BGM_CUSTOM_TYPES_ID);
		}
		
		return config;
	}
	
	public abstract ADSAssociationQuery build();
	
	public T withSourceObjectTypeId(final String sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
		return self();
	}
	
	protected String getSourceObjectTypeId() {
		return this.sourceObjectTypeId;
	}
	
	public T withTargetObjectTypeId(final String targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
		return self();
	}
	
	protected String getTargetObjectTypeId() {
		return this.targetObjectTypeId;
	}
	
	public T withSourceObjectId(final String sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
		return self();
	}
	
	protected String getSourceObjectId() {
		return this.sourceObjectId;
	}
	
	public T withTargetObjectId(final String targetObjectId) {
		this.targetObjectId = targetObjectId;
		return self();
	}
	
	protected String getTargetObjectId() {
		return this.targetObjectId;
	}
	
	/**
	 * The unchecked cast holds only when a subclass names itself as T, as
	 * GetAssociatedIdsQueryBuilder does.
	 */
	@SuppressWarnings("unchecked")
	public T self() {
		return (T)this;
	}
	
	public T withUserDetails(final UserDetails userDetails) {
		this.userDetails = userDetails;
		return self();
	}
	
	public T withDatabaseType(final DBProperties.DatabaseType databaseType) {
		this.databaseType = databaseType;
		return self();
	}
	
	protected DBProperties.DatabaseType getDatabaseType() {
		return this.databaseType;
	}
	
	/**
	 * An unset database type counts as not Oracle.
	 */
	protected boolean isOracle() {
		if (this.databaseType == null) return false;
		return DBProperties.DatabaseType.ORACLE == this.databaseType;
	}
	
	protected String getUserId() {
		if (this.userDetails == null) return null;
		return this.userDetails.getUserId();
	}
	
	/**
	 * Treats both a null user id and an empty user id as absent.
	 */
	protected boolean hasUserId() {
		return StringUtils.isEmpty(getUserId()) == false;
	}
	
	/**
	 * Requires a non-empty user id, then asks AppSecurity whether these user details hold the
	 * "com.ads.master" permission.
	 */
	protected boolean hasMasterAccess() {
		return hasUserId() && AppSecurity.isPermitted("com.ads.master", this.userDetails);
	}
	
	/**
	 * The result depends on the stored source type id: it is true when that id is one of the four
	 * system-manager type ids.
	 */
	protected boolean isSystemManagerRelated(final String typeId) {
		List<String> ids = Arrays.asList(
				AMMObjectTypes.SM_SYSTEM_ID,
				AMMObjectTypes.SM_ENVIRONMENT_ID,
				AMMObjectTypes.SM_TABLE_ID,
				AMMObjectTypes.SM_COLUMN_ID
				);
		
		return ids.contains(this.sourceObjectTypeId);
	}
	
	/**
	 * True only when the stored target type id is not a term, policy or rule id and
	 * isSystemManagerRelated is false. For example, a target of BGM_TERM_ID gives false, and a
	 * custom target with a null source type gives true.
	 */
	protected boolean isBusinessGlossaryRelated(final String typeId) {
		List<String> ids = Arrays.asList(
				AMMObjectTypes.BGM_TERM_ID,
				AMMObjectTypes.BGM_POLICY_ID,
				AMMObjectTypes.BGM_RULE_ID
				);
		
		boolean found = ids.contains(this.targetObjectTypeId);
		
		if (found == false && isSystemManagerRelated(typeId) == false) {
			return true;
		}
		
		return false;
	}
}
