/*
 * Runs an association query over a JDBC connection and turns the result set into a T through a
 * mapper. Callers first supply a connection, a builder and a mapper through the chained with
 * methods, then call execute. execute tells the builder which database type the pool uses, builds
 * the SQL, binds its values in order, runs it and hands the rows to the mapper. The statement and
 * result set are released afterwards, but the connection is left open for the caller.
 */
package com.ads.association.query;

import com.ads.association.query.builder.ADSAssociationQueryBuilder;
import com.ads.association.query.mapper.ADSAssociationResultMapper;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class ADSAssociationQueryExecutor<T> {

	private Connection connection = null;
	private ADSAssociationQueryBuilder<?> builder = null;
	private ADSAssociationResultMapper<T> mapper = null;
	
	public ADSAssociationQueryExecutor<T> withConnection(final Connection connection) {
		this.connection = connection;
		return this;
	}
	
	public ADSAssociationQueryExecutor<T> withBuilder(final ADSAssociationQueryBuilder<?> builder) {
		this.builder = builder;
		return this;
	}
	
	public ADSAssociationQueryExecutor<T> withMapper(final ADSAssociationResultMapper<T> mapper) {
		this.mapper = mapper;
		return this;
	}
	
	/**
	 * Throws IllegalStateException before any database work if any of the three parts is missing.
	 * SQL errors from preparing, binding, running or mapping propagate only after the finally
	 * block has released what was opened.
	 */
	public T execute() throws SQLException, IllegalStateException {
		if (this.connection == null) {
			throw new IllegalStateException("Connection must be provided.");
		}
		if (this.builder == null) {
			throw new IllegalStateException("Builder must be provided");
		}
		if (this.mapper == null) {
			throw new IllegalStateException("Mapping must be provided");
		}
		
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		// Sets the type on the builder before build because builders can emit different SQL per
		// database, as isOracle allows. This changes the builder that was passed in.
		this.builder.withDatabaseType(ADSConnectionPool.getDatabaseType());
		ADSAssociationQuery query = this.builder.build();
		T result = null;
		
		try {
			pstm = this.connection.prepareStatement(query.getQuery());
			pstm = setBindings(pstm, query.getBindings());
			rs = pstm.executeQuery();
			// The mapper must read everything it needs inside map, because the result set is
			// released right after.
			result = this.mapper.map(rs);
		} finally {
			// Runs even when preparing or executing failed, so rs or pstm may still be null here.
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(pstm);
		}
		
		return result;
	}
	
	/**
	 * Binds by position from 1. String and Integer are bound, and null is bound as SQL NULL; any
	 * other value is passed over without moving the position, so later values shift onto earlier markers.
	 */
	private PreparedStatement setBindings(final PreparedStatement pstm, final List<Object> bindings) throws SQLException {
		int pos = 1;
		// A null bindings list throws NullPointerException at this loop.
		for(Object binding : bindings) {
			if (binding instanceof String) {
				pstm.setString(pos++, (String)binding);
			} else if (binding instanceof Integer) {
				pstm.setInt(pos++, (Integer)binding);
			} else if (binding == null) {
				pstm.setString(pos++, null);
			}
		}
		return pstm;
	}
}
