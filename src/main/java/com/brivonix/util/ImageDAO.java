package com.brivonix.util;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;

/** The ImageDAO is used to perfom image operations from the DB **/
public class ImageDAO {

	/**
	 * This method will return the Image Data as byte[] if the image is in DB.
	 */
	public byte[] getImageData(String query, String columName, String imgId) {
		byte[] retVal = null;
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.prepareStatement(query);
			stm.setString(1, imgId);
			rs = stm.executeQuery();
			// Only the first matching row is read.
			if (rs.next()) {
				Blob test = rs.getBlob(columName);
				retVal = (test != null) ? test.getBytes(1L, (int) test.length()) : retVal;
			}
		} catch (Exception e) {
			LogManager.getLogger(ImageDAO.class.getName()).error(e);
			return retVal;
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return retVal;
	}

	/**
	 * This method will return the Image path from the DB.
	 */
	public String getImagePath(String query, String id) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		// Stays "" when no row matches.
		String imagePath = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);
			pstm.setString(1, id);
			rs = pstm.executeQuery();
			if (rs.next()) {
				imagePath = rs.getString("CAT_STOCK_IMAGE");
			}
		} catch (Exception e) {
			LogManager.getLogger(ImageDAO.class.getName()).error(e);
			return imagePath;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return imagePath;
	}
}
