/*
 * Reads and writes specification template rows through JDBC, using SQL looked up by key from
 * QueryReader and connections borrowed from ADSConnectionPool. Each method opens its own
 * connection, binds parameters by position, maps result columns onto SpecificationTemplate and
 * AuditHistory objects, and releases its resources in a finally block, so the methods share no
 * state and need no call order. Caught failures are only logged; callers see them as a
 * RequestStatus left unsuccessful or as a null result. getPassiveTemplates runs inline SQL and
 * returns an empty list rather than null.
 */
package com.ads.requirementsmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RQMSpecificationTemplateDao {
	private static final Logger logger = LogManager.getLogger(RQMSpecificationTemplateDao.class);

	/**
	 * Returns the database-generated template id as the status's user object; success is set only
	 * when a generated key row comes back, so an insert that yields no key still reports failure.
	 */
	public RequestStatus<Integer> insertSpecificationTemplate(SpecificationTemplate specificationTemplate) {
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Naming SPEC_TEMPLATE_ID here is what makes getGeneratedKeys return that column; the
			// name and description bindings below must follow the placeholder order of the keyed
			// query.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmSpecificationtemplateDao.insertSpecificationTemplate"), new String[] { "SPEC_TEMPLATE_ID" });
			int pos = 0;
			pstm.setString(++pos, specificationTemplate.getSpecificationTemplateName());
			pstm.setString(++pos, specificationTemplate.getDescription());
			pstm.executeUpdate();
			rs = pstm.getGeneratedKeys();
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(rs.getInt(1));
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in insertSpecificationTemplate method with templateName " + specificationTemplate.getSpecificationTemplateName()), e);
		} finally {
			// Runs on success and failure alike, so the pooled connection goes back to the pool
			// even when an exception was logged.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Retrieves the Specification templates together with their audit details.
	 * @return A list of templates, or null when none are found
	 */
	public List<SpecificationTemplate> getRQMTemplatesList() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null; // DB Resources closed later.
		// Stays null unless at least one row is read, which is how callers tell "no templates"
		// apart from a non-empty list.
		List<SpecificationTemplate> specTemplatesList = null;
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			// Both parameters take the Specification template object type id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.getrqmtemplateslist"));
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID));
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID));
			rs = pstm.executeQuery();
			// The if/do-while pair creates the list only once the first row exists, so an empty
			// result returns null, not an empty list.
			if (rs.next()) {
				specTemplatesList = new ArrayList<>();
				do {
					SpecificationTemplate specificationTemplate = new SpecificationTemplate();
					specificationTemplate.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
					specificationTemplate.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));
					specificationTemplate.setDescription(rs.getString("SPEC_TEMPLATE_DESCRIPTION"));
					// getInt yields 0 for SQL NULL, so a NULL flag maps to false just as 0 does;
					// only 1 means system based.
					specificationTemplate.setIsSystemBased(rs.getInt("SYSTEM_BASED") == 1 ? true : false);
					// Artifacts are not loaded by this query and are explicitly left null.
					specificationTemplate.setArtifacts(null);
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					specificationTemplate.setAuditHistory(auditHistory);
					specTemplatesList.add(specificationTemplate);
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getRQMTemplatesList method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specTemplatesList;
	}

	public RequestStatus deleteSpecificationTemplate(int templateId) {
		Connection con = null;
		PreparedStatement pstm = null;
		// On the failure path this initial object is returned carrying only the failure message.
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.deletespecificationtemplate"));
			pstm.setInt(1, templateId);
			pstm.executeUpdate();
			// Success is reported once executeUpdate returns, without checking the affected row
			// count, so deleting an id with no row also reports success.
			requestStatus = new RequestStatus<>(true);
			requestStatus.setStatusMessage("Specification Template Deleted Successfully");
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured for template in method deleteSpecificationTemplate :  " + templateId), e);
			requestStatus.setStatusMessage("Failed in deleting the Template");
		} finally {
			// No result set is opened by a delete, hence the null first argument.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Looks up one template by id, binding the id as a string, and attaches its audit history from
	 * a separate lookup.
	 */
	public SpecificationTemplate getSpecificationTemplate(String templateId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SpecificationTemplate specificationTemplate = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.getspecificationtemplate"));
			pstm.setString(1, templateId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				specificationTemplate = new SpecificationTemplate();
				specificationTemplate.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
				specificationTemplate.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));
				// A NULL description becomes an empty string here, whereas the list methods keep
				// it as null.
				specificationTemplate.setDescription(rs.getString("SPEC_TEMPLATE_DESCRIPTION") == null ? "" : rs.getString("SPEC_TEMPLATE_DESCRIPTION"));
				specificationTemplate.setIsSystemBased(rs.getInt("SYSTEM_BASED") == 1 ? true : false);
				// Audit details come from HistoryDAO by template id and object type rather than
				// from this query's columns; if that call or the parse throws, the already created
				// template is returned without audit history.
				specificationTemplate.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("SPEC_TEMPLATE_ID"), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID)));
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getSpecificationTemplate  during Getting the form for Id:  " + templateId), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationTemplate;
	}

	/**
	 * Finds a template by name and maps only the first matching row; no audit history is attached,
	 * so that field stays at whatever SpecificationTemplate defaults to.
	 */
	public SpecificationTemplate getTemplate(String templateName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SpecificationTemplate specificationTemplate = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.gettemplate"));
			pstm.setString(1, templateName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				specificationTemplate = new SpecificationTemplate();
				specificationTemplate.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
				specificationTemplate.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));
				specificationTemplate.setDescription(rs.getString("SPEC_TEMPLATE_DESCRIPTION") == null ? "" : rs.getString("SPEC_TEMPLATE_DESCRIPTION"));
				specificationTemplate.setIsSystemBased(rs.getInt("SYSTEM_BASED") == 1 ? true : false);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getTemplate  during Getting the form for Name:  " + templateName), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationTemplate;
	}

	/**
	 * Success is set only when at least one row is updated, so an id that matches no row returns
	 * an unsuccessful status without an exception.
	 */
	public RequestStatus updateSpecificationTemplate(SpecificationTemplate specificationTemplate) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.updatespecification"));
			int pos = 0;
			pstm.setString(++pos, specificationTemplate.getSpecificationTemplateName());
			pstm.setString(++pos, specificationTemplate.getDescription());
			// The id is bound last, after name and description, matching the placeholder order of
			// the update query.
			pstm.setInt(++pos, specificationTemplate.getSpecificationTemplateId());
			int recCount = pstm.executeUpdate();
			if (recCount > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateSpecificationTemplate method with templateName " + specificationTemplate.getSpecificationTemplateName()), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}


    /**
     * This method is used to retrieve a list of specification templates
     * @return A list of Specification templates, or null when none are found
     */
    public List<SpecificationTemplate> getRQMTemplatesListTree() {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<SpecificationTemplate> specificationTemplates = null;
        try {
            int pos = 0;
            con = ADSConnectionPool.getConnection();
            // Unlike getRQMTemplatesList, no parameters are bound and no audit columns are read,
            // so the result only needs the four template columns mapped below.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmartifactdao.getrqmtemplatestree"));
            rs = pstm.executeQuery();
            if (rs.next()) {
                specificationTemplates = new ArrayList<>();
                do {
                    SpecificationTemplate specificationTemplate = new SpecificationTemplate();
                    specificationTemplate.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
                    specificationTemplate.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));
                    specificationTemplate.setDescription(rs.getString("SPEC_TEMPLATE_DESCRIPTION"));
                    // As in the other mappers, a SYSTEM_BASED value of 1 gives true and anything
                    // else, including NULL read as 0, gives false.
                    specificationTemplate.setIsSystemBased(rs.getInt("SYSTEM_BASED") == 1 ? true : false);
                    specificationTemplate.setArtifacts(null);
                    specificationTemplates.add(specificationTemplate);
                } while (rs.next());
            }
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getRQMTemplatesListTree method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return specificationTemplates;
    }

    /**
     * Collects the template ids of specification rows whose STATUS is "Passive"; each matching row
     * adds its id, so two passive specifications on template 5 give [5, 5].
     */
    public List<Integer> getPassiveTemplates(){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Created up front, so no matches or a caught failure both return an empty list, never
        // null.
        List<Integer> passiveTemplates = new ArrayList<>();

        try {
            con = ADSConnectionPool.getConnection();
            // This query is written inline instead of being read through QueryReader like the
            // other methods.
            pstm = con.prepareStatement("select * from REQM_SPECIFICATION where " +
                "STATUS = ?");
            pstm.setString(1, "Passive");
            rs = pstm.executeQuery();

            while(rs.next()){

                passiveTemplates.add(rs.getInt("SPEC_TEMPLATE_ID"));
            }

        }catch (Exception e) {
            logger.error("Exception Occured in method getPassiveTemplates  ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return passiveTemplates;
    }
}
