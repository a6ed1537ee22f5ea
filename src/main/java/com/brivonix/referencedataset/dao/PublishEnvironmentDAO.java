/*
 * Declares persistence operations for publish environments: an insert that reports a
 * RequestStatus, retrieval of all environments or one by int id, update and delete returning
 * booleans, and canDeleteEnvironment, a yes/no check kept separate from deleteEnvironment itself.
 */
package com.brivonix.referencedataset.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.util.RequestStatus;

import java.util.List;

public interface PublishEnvironmentDAO {

	public RequestStatus insertPublishEnvironment(PublishEnvironment publishEnvironment) throws DaoException;

	public List<PublishEnvironment> retrievePublishEnvironment() throws DaoException;
	
	public boolean deleteEnvironment(PublishEnvironment publishEnvironment) throws DaoException;
	
	public boolean updateEnvironment(PublishEnvironment publishEnvironment) throws DaoException;
	
	public boolean canDeleteEnvironment(PublishEnvironment publishEnvironment) throws DaoException;
	
	public PublishEnvironment getPublishEnvironment(int id) throws DaoException;

}
