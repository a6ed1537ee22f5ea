/*
 * Sends the stored file of one migration object as an attachment. The object is looked up by the
 * MIGRATIONOBJECTID request parameter with the query under QueryReader's sltmgrobj key.
 */
package com.cs.cmm.projects.action;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrationObjectDownload extends ErwinAction<Object>
{
	private static final String SUCCESS = "success";
	private static final Logger logger = LogManager
			.getLogger(MigrationObjectDownload.class);

	public String downloadMigrationObject() throws Exception
	{
		// A missing or non-numeric id throws NumberFormatException before any connection is taken.
		int migrationobjectid = Integer.parseInt(request.getParameter("MIGRATIONOBJECTID"));

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.projects.action.migrationobjectdownload.sltmgrobj"));
			pstm.setInt(1, migrationobjectid);
			rs = pstm.executeQuery();

			if (rs.next())
			{
				// A null file name gives the fixed attachment name Empty File. Otherwise the
				// stored name is split into base name and extension for TextUtil; for example,
				// plan.sql gives plan and sql.
				if (rs.getString("MIGRATIONOBJECTFILENAME") == null)
				{
					response.setContentType("application/octet-stream");
					response.setHeader("Content-disposition",
							"attachment;filename=" + "Empty File");
				}
				else
				{
					response.setContentType("application/octet-stream");
					String fileName = rs.getString("MIGRATIONOBJECTFILENAME");
					TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(fileName),
							FilenameUtils.getExtension(fileName));
				}
				OutputStream os = response.getOutputStream();
				Blob b = rs.getBlob("MIGRATIONOBJECTFILE");
				// The whole BLOB is read into memory in one call, starting at position 1 because
				// JDBC Blob positions are 1-based.
				os.write(b.getBytes(1, (int) b.length()));
				os.flush();
				os.close();
			}
		}
		catch (IOException | SQLException e)
		{
			logger.error(
					"Exception Occured in execute method of MigrationObjectDownload",
					e);
			// IOException and SQLException are logged and null is returned; when no row matches,
			// nothing is written and null is also returned.
			return null;
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return null;
	}
}
