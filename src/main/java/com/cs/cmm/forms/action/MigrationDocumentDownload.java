/*
 * Streams the stored content of one migration document to the client as an attachment. It looks up
 * the row by the MIGRATIONDOCUMENTID parameter with a query loaded by key. It writes straight to
 * the response and returns null, so no result page is rendered.
 */
package com.cs.cmm.forms.action;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrationDocumentDownload extends ErwinAction<Object> {

	private static final Logger logger = LogManager.getLogger(MigrationDocumentDownload.class);

	

	public String downloadMigrationDocument() throws Exception {
		
		int migrationdocumentid = 0;
		PreparedStatement pstm;
		Connection con;
		ResultSet rs;
		// Parsed before the try, so a bad id throws before any connection is opened.
		migrationdocumentid = Integer.parseInt(request.getParameter("MIGRATIONDOCUMENTID"));
		con = null;
		pstm = null;
		rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.forms.dao.migrationdocumentdao.downloadmgrdoc"));
			pstm.setInt(1, migrationdocumentid);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// A null stored file name gets the fixed attachment name Empty File; otherwise the
				// name is split into base and extension for the helper.
				if(rs.getString("MIGRATIONDOCUMENTFILENAME")==null){
					response.setContentType("application/octet-stream");
					response.setHeader("Content-disposition", "attachment;filename=Empty File");
					OutputStream os = response.getOutputStream();
					Blob b = rs.getBlob("MIGRATIONDOCUMENTCONTENT");
					// Blob offsets start at 1, and the length is cast to int so all bytes are read
					// in one call.
					os.write(b.getBytes(1,(int) b.length()));
					os.flush();
					os.close();
				}else{
				response.setContentType("application/octet-stream");
				String filePath = rs.getString("MIGRATIONDOCUMENTFILENAME");
				TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(filePath),
						FilenameUtils.getExtension(filePath));
				OutputStream os = response.getOutputStream();
				Blob b = rs.getBlob("MIGRATIONDOCUMENTCONTENT");
				os.write(b.getBytes(1,(int) b.length()));
				os.flush();
				os.close();
				}
				
				
		  		}

		} catch (Exception e) {
			// Any failure is only logged. When no row matches, nothing is written, and the release
			// in finally frees the result set, statement and connection.
			logger.error("Exception Occured in execute method of MigrationDocumentDownload", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return null;
		}

}
