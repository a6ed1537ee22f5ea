/*
 * Reads and writes migration document records over pooled JDBC connections. SQL text comes from
 * QueryReader by key, except the search listing, which builds its own paged query. Create, update
 * and delete report their outcome in a RequestStatus instead of throwing, and they also record a
 * history entry through HistoryDAO.historyEvent, tagged with the migration-document object type.
 * The listing and detail reads log any error and return whatever they have built so far. Each
 * method takes its own connection and hands it back to the pool in its finally block.
 */
package com.cs.cmm.forms.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.common.vo.MigrationDocument;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrationDocumentDAO
{
	private static final Logger logger = LogManager.getLogger(MigrationDocumentDAO.class);

	/**
	 * Checks the license limit before touching the database; when
	 * ApplicationUtil.canCreateRMForm() is false it returns status 500 without inserting.
	 * Otherwise it binds the name, description, file bytes and file name as parameters 1 to 4. It
	 * then runs a second query on the same connection and uses the first row's MIGRATIONDOCUMENTID
	 * as the history entry's object id.
	 */
	public RequestStatus createMigrationDocument(MigrationDocument md, String userId) throws SQLException
	{
		RequestStatus reqStatus = new RequestStatus();

		if (!ApplicationUtil.canCreateRMForm())
		{
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Form cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}

		Connection con = null;
		PreparedStatement pstm = null;
		Statement stm = null;
		ResultSet rs = null;
		try
		{
			StringBuffer sbuf = new StringBuffer();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.cs.cmm.forms.dao.migrationdocumentdao.instmgrdocument"));
			pstm.setString(1, md.getMigrationDocumentName());
			pstm.setString(2, md.getMigrationDocumentDescription());
			pstm.setBytes(3, md.getMigrationDocumentMigrationDocumentFile());
			pstm.setString(4, md.getMigrationDocumentFileName());

			// executeUpdate returns the number of inserted rows; zero means nothing was stored,
			// and the status becomes -100 Create failed!.
			if (pstm.executeUpdate() < 1)
			{
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
			else
			{
				reqStatus.setRequestSuccess(true);
			}
			// The insert statement is released here, before a second statement is opened on the
			// same connection; the finally block releases only rs, stm and con.
			ADSConnectionPool.release(pstm);

			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery(
					"com.cs.cmm.forms.dao.migrationdocumentdao.sltmaxmgrdocid"));

			// The history text is built from the input object, not from the stored row, with each
			// field on its own line; for example, a name of Plan A gives the line Name: Plan A.
			sbuf.append("\nName: " + md.getMigrationDocumentName());
			sbuf.append("\nDescription: " + md.getMigrationDocumentDescription());
			sbuf.append("\nFile Name: " + md.getMigrationDocumentFileName());

			// When the second query returns no row, no history entry is written and the status set
			// above is returned unchanged.
			if (rs.next())
			{
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, sbuf.toString(),
						rs.getInt("MIGRATIONDOCUMENTID"),
						Integer.parseInt(AMMObjectTypes.RM_MIGRATION_DOCUMENT_ID), userId);
			}
		}
		catch (Exception e)
		{
			// Any exception, whether from the insert, the second query or the history call,
			// replaces the status with -100 Create failed!, even when the row was already
			// inserted.
			logger.error("Exception Occured in createMigrationDocument method", e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			return reqStatus;
		}
		finally
		{
			ADSConnectionPool.release(rs, stm, con);
		}
		return reqStatus;
	}

	/**
	 * Deletes by id using the query under the dltmgrdocument key. The status is success only when
	 * at least one row was affected, and -98 Delete failed! otherwise.
	 */
	public RequestStatus deleteMigrationDocument(int formId, String userId) throws SQLException
	{
		RequestStatus aps = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.cs.cmm.forms.dao.migrationdocumentdao.dltmgrdocument"));
			pstm.setInt(1, formId);
			if (pstm.executeUpdate() < 1)
			{
				aps.setRequestSuccess(false);
				aps.setStatusNumber(-98);
				aps.setStatusMessage("Delete failed!");
			}
			else
			{
				aps.setRequestSuccess(true);
			}

			StringBuffer sbuf = new StringBuffer();
			sbuf.append("\nRECORD DELETED");
			// History type is given here as the literal 4, whereas create and update use
			// DatabaseUtil constants; the entry is written after the delete whatever its row
			// count.
			HistoryDAO.historyEvent(4, sbuf.toString(),
					formId, Integer.parseInt(AMMObjectTypes.RM_MIGRATION_DOCUMENT_ID),
					userId);
		}
		catch (Exception e)
		{
			// On an exception the status returned holds only what was set before it; if the delete
			// statement itself threw, nothing has been set on it.
			logger.error("Exception Occured in deleteMigrationDocument method", e);
			return aps;
		}
		finally
		{
			// This method uses no result set, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return aps;
	}

	/**
	 * Returns one page of rows whose name contains searchText, numbered by ROW_NUMBER in
	 * migrationdocumentid order and exposed as SLNO.
	 */
	public ArrayList<MigrationDocument> getMigrationDocumentSearchListing(int pageNumber,
			int recordsPerPage, String searchText) throws SQLException
	{
		ArrayList<MigrationDocument> alRet = new ArrayList<MigrationDocument>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try
		{
			// Worked example: pageNumber 3 with recordsPerPage 10 gives start 20, so the query
			// takes the TOP 10 rows with slno > 20, that is rows 21 to 30. Page 1 gives start 0
			// and rows 1 to 10.
			int start = (pageNumber - 1) * recordsPerPage;
			con = ADSConnectionPool.getConnection();
			// The page size and offset are int values written into the SQL text by replaceAll;
			// only the LIKE pattern is a bound parameter.
			pstm = con.prepareStatement(
					"SELECT TOP <%RECORDCOUNT%> * FROM (SELECT ROW_NUMBER() OVER (ORDER BY migrationdocumentid) AS slno, migrationdocumentid, migrationdocumentname, migrationdocumentdesc, migrationdocumentfilename FROM rm_migrationdocument WHERE migrationdocumentname LIKE ?) _dummy_ WHERE slno > <%RECORDSTART%>"
							.replaceAll("<%RECORDCOUNT%>", recordsPerPage + "")
							.replaceAll("<%RECORDSTART%>", start + ""));
			// The text is wrapped in % on both sides, so abc matches any name containing abc. Any
			// % or _ inside searchText acts as a LIKE wildcard, and a null searchText becomes the
			// literal pattern %null%.
			pstm.setString(1, "%" + searchText + "%");
			rs = pstm.executeQuery();
			MigrationDocument md = null;
			while (rs.next())
			{
				md = new MigrationDocument();
				md.setSerialNo(rs.getInt("SLNO"));
				md.setMigrationDocumentId(rs.getInt("MIGRATIONDOCUMENTID"));
				md.setMigrationDocumentName(rs.getString("MIGRATIONDOCUMENTNAME"));
				md.setMigrationDocumentDescription(rs.getString("MIGRATIONDOCUMENTDESC"));
				md.setMigrationDocumentFileName(rs.getString("MIGRATIONDOCUMENTFILENAME"));
				alRet.add(md);
			}
		}
		catch (Exception e)
		{
			// On error the rows read so far are returned, so a caller may receive a short page
			// instead of an exception.
			logger.error("Exception Occured in getMigrationDocumentSearchListing method",
					e);
			return alRet;
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return alRet;
	}

	/**
	 * An empty file name selects the metadata-only query, which leaves the stored file untouched,
	 * binds the trimmed name and description, and passes the id as parameter 3. A non-empty file
	 * name selects the query that also replaces the file bytes and name, with the id as parameter
	 * 5.
	 */
	public RequestStatus updateMigrationDocument(MigrationDocument md, String userId)
			throws SQLException
	{
		RequestStatus aps = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			StringBuffer sbuf = new StringBuffer();
			// A null file name throws here, and the catch below reports it as -99 Update failed!.
			if (md.getMigrationDocumentFileName().length() <= 0)
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.cs.cmm.forms.dao.migrationdocumentdao.updtmgrdocument"));
				pstm.setString(1, md.getMigrationDocumentName().trim());
				pstm.setString(2, md.getMigrationDocumentDescription().trim());
				pstm.setInt(3, md.getMigrationDocumentId());
				sbuf.append("\nName: " + md.getMigrationDocumentName());
				sbuf.append(
						"\nDescription: " + md.getMigrationDocumentDescription());
				sbuf.append("\nFile Name: NO FILE CHANGE");
			}
			else
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.cs.cmm.forms.dao.migrationdocumentdao.updtmgrdocfile"));
				pstm.setString(1, md.getMigrationDocumentName());
				pstm.setString(2, md.getMigrationDocumentDescription());
				pstm.setBytes(3, md.getMigrationDocumentMigrationDocumentFile());
				pstm.setString(4, md.getMigrationDocumentFileName());
				pstm.setInt(5, md.getMigrationDocumentId());
				sbuf.append("\nName: " + md.getMigrationDocumentName());
				sbuf.append(
						"\nDescription: " + md.getMigrationDocumentDescription());
				sbuf.append("\nFile Name: " + md.getMigrationDocumentFileName());
			}
			// Zero affected rows gives -99 Update failed!; the history entry below is written in
			// either case.
			if (pstm.executeUpdate() < 1)
			{
				aps.setRequestSuccess(false);
				aps.setStatusNumber(-99);
				aps.setStatusMessage("Update failed!");
			}
			else
			{
				aps.setRequestSuccess(true);
			}
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, sbuf.toString(),
					md.getMigrationDocumentId(),
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_DOCUMENT_ID), userId);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured in updateMigrationDocument method", e);
			aps.setRequestSuccess(false);
			aps.setStatusNumber(-99);
			aps.setStatusMessage("Update failed!");
			return aps;
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return aps;
	}

	/**
	 * Maps each row of the query under the sltallmgrdocument key, run without parameters, to the
	 * same five fields as the search listing; a failure returns the rows read so far.
	 */
	public ArrayList<MigrationDocument> getMigrationDocumentListing(int pageNumber,
			int recordsPerPage) throws SQLException
	{
		ArrayList<MigrationDocument> alRet = new ArrayList<MigrationDocument>();
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;

		try
		{
			int start = (pageNumber - 1) * recordsPerPage;
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery(
					"com.cs.cmm.forms.dao.migrationdocumentdao.sltallmgrdocument"));
			MigrationDocument md = null;
			while (rs.next())
			{
				md = new MigrationDocument();
				md.setSerialNo(rs.getInt("SLNO"));
				md.setMigrationDocumentId(rs.getInt("MIGRATIONDOCUMENTID"));
				md.setMigrationDocumentName(rs.getString("MIGRATIONDOCUMENTNAME"));
				md.setMigrationDocumentDescription(rs.getString("MIGRATIONDOCUMENTDESC"));
				md.setMigrationDocumentFileName(rs.getString("MIGRATIONDOCUMENTFILENAME"));
				alRet.add(md);
			}
		}
		catch (Exception e)
		{
			logger.error("Exception Occured in getMigrationDocumentListing method", e);
			return alRet;
		}
		finally
		{
			ADSConnectionPool.release(rs, stm, con);
		}
		return alRet;
	}

	/**
	 * Fetches one record by id; when no row matches, the freshly constructed MigrationDocument is
	 * returned with nothing set on it.
	 */
	public MigrationDocument getMigrationDocumentDetails(int id) throws SQLException
	{
		MigrationDocument mdRet = new MigrationDocument();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.cs.cmm.forms.dao.migrationdocumentdao.sltmgrdocwhrid"));
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			if (rs.next())
			{
				mdRet.setMigrationDocumentId(rs.getInt("MIGRATIONDOCUMENTID"));
				mdRet.setMigrationDocumentName(rs.getString("MIGRATIONDOCUMENTNAME"));
				mdRet.setMigrationDocumentDescription(rs.getString("MIGRATIONDOCUMENTDESC"));
				mdRet.setMigrationDocumentFileName(rs.getString("MIGRATIONDOCUMENTFILENAME"));
				// File size is the length of the content BLOB, not its bytes. If the column is
				// NULL, getBlob returns null and this call throws; the catch then returns the
				// object with the four fields above already set.
				mdRet.setMigrationDocumentFileSize(rs.getBlob("MIGRATIONDOCUMENTCONTENT").length());
			}
		}
		catch (Exception e)
		{
			logger.error("Exception Occured in getMigrationDocumentDetails method", e);
			return mdRet;
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mdRet;
	}
}
