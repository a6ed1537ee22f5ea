/*
 * Logs the JDBC driver name and version, the database product name and version, and every catalog
 * name as a single info message. The connection comes from ADSConnectionPool.
 */
package com.ads.mm.etl.xml.test;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainApp {

    private static final Logger logger = LogManager.getLogger(MainApp.class.getName());

    /**
     * Gathers the whole report in a StringBuilder and logs it once. If the pool hands back no
     * connection, it logs an error line at info level and returns without touching any metadata.
     */
    private static void displayDBProperties() throws SQLException, ClassNotFoundException {
        Connection con = ADSConnectionPool.getConnection();

        DatabaseMetaData dm = null;
        ResultSet rs = null;
        if (con != null) {
            dm = con.getMetaData();
            StringBuilder sbu = new StringBuilder();
            sbu.append("\nDriver Information");
            sbu.append("\n\tDriver Name: "
                    + dm.getDriverName());
            sbu.append("\n\tDriver Version: "
                    + dm.getDriverVersion());
            sbu.append("\n\nDatabase Information ");
            sbu.append("\n\tDatabase Name: "
                    + dm.getDatabaseProductName());
            sbu.append("\n\tDatabase Version: "
                    + dm.getDatabaseProductVersion());
            sbu.append("\nAvalilable Catalogs ");
            // Per JDBC, column 1 of the catalogs result set holds the catalog name, which the loop
            // reads row by row.
            rs = dm.getCatalogs();
            while (rs.next()) {
                sbu.append("\n\tcatalog: " + rs.getString(1));
            }
            logger.info(sbu.toString());
            sbu = null;
            // Returns the result set and connection to the pool. A null is passed for the
            // statement because no statement was created here.
            ADSConnectionPool.release(rs, null, con);
        } else {
            logger.info("Error: No active Connection");
        }
    }

}
