/*
 * Models a named system that owns a map of environments; each environment owns tables and columns,
 * and all of them share one mapping helper. Once the tree is built, fillEnvironmentDetails loads
 * connection settings for each environment from the database by system name and environment name.
 * fillCopyColumnDependencies then walks every column's transformation groups and flags tables and
 * columns that feed more than one transformation. ensureEnvironmentExists gives find-or-add
 * access, and the text dump raises the shared tab count around the environment listing.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MMDBSystem extends MMUUID {

    private static final Logger logger = LogManager.getLogger(MMDBSystem.class.getName());

    private String id;
    private String systemName;
    private MMEnvironmentMap _environmentsMap;
    private MMMappingUtil _mappingUtil;

    /**
     * super receives the helper first; the environment map is built with the same helper, so
     * environments added through it share it.
     */
    public MMDBSystem(MMMappingUtil mappingUtil, String sysName){
    	super(mappingUtil);
        this._mappingUtil = mappingUtil;
        setSystemName(sysName);
        this._environmentsMap = new MMEnvironmentMap(this._mappingUtil);
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String toString(){
        StringBuilder sbu = new StringBuilder();
        toString(sbu);
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    public void toString(StringBuilder sbu){
        sbu.append("System Name: ").append(this.systemName);
        this._mappingUtil.incrementTabCount();
            MMMappingUtil.printTabsInNewLine(sbu, this._mappingUtil.getTabCount());
            this._environmentsMap.toString(sbu);
        this._mappingUtil.decrementTabCount();
    }

    public MMDBEnvironment addEnvironment(String srcEnvironmentName){
        MMDBEnvironment mmdbEnv = this._environmentsMap.addEnvironment(srcEnvironmentName);
        mmdbEnv.setParentSystem(this);
        return mmdbEnv;
    }

    public MMDBEnvironment findEnvironment(String srcEnvironmentName){
        return this._environmentsMap.findEnvironment(srcEnvironmentName);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MMEnvironmentMap getEnvironmentMap() {
        return _environmentsMap;
    }

    /**
     * Runs one query for each non-null environment, with the system name and the environment name
     * as the two parameters, and copies the first row into that environment's connection fields.
     * Environments with no matching row keep their current values. An exception is logged by its
     * message only, so environments after the failing one stay unfilled.
     */
    public void fillEnvironmentDetails() throws SQLException{

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            con = ADSConnectionPool.getConnection();

            MMDBEnvironment mmdbEnvironment;
            // The SQL text is looked up by key, so the column labels read below must match what
            // that query selects.
            String sltEnvDetailsQuery = QueryReader.getDBQuery("com.ads.mm.etl.xml.mapping.mmdbsystem.sltsysconenvwhrname");
            Iterator<MMDBEnvironment> itrEnv = this._environmentsMap.values().iterator();

            while(itrEnv.hasNext()){

                mmdbEnvironment = itrEnv.next();
                if(mmdbEnvironment == null)
                    continue;

                pstm = con.prepareStatement(sltEnvDetailsQuery);
                pstm.setString(1, this.systemName);
                pstm.setString(2, mmdbEnvironment.getEnvironmentName());
                rs = pstm.executeQuery();

                if( rs.next() ){

                    mmdbEnvironment.setHostAddress( rs.getString("ip_address") );
                    mmdbEnvironment.setHostPort( rs.getString("port") );
                    mmdbEnvironment.setDBMSName( rs.getString("dbms_name") );
                    // This replaces the default type with database_type, which may be null;
                    // getInformaticaFriendlyDBMSType treats null as a flat file.
                    mmdbEnvironment.setDBMSType( rs.getString("database_type") );
                    mmdbEnvironment.setDBMSSchema( rs.getString("dbms_instance_schema") );
                    mmdbEnvironment.setDbURL( rs.getString("database_url") );
                    mmdbEnvironment.setDbDriver( rs.getString("database_driver") );
                    mmdbEnvironment.setDbUserName( rs.getString("user_name") );
                    mmdbEnvironment.setDbPassword( rs.getString("password") );

                }

                // Releasing on each pass keeps only one statement and result set open at a time
                // while the connection stays open for the next environment.
                ADSConnectionPool.release(rs, pstm);
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
		}
    }
    
    /**
     * For each column, every transformation group with more than one entry is counted: non-null
     * transformations with a non-blank business rule count as derived, the rest as direct. If any
     * were counted, the table and the column are marked as needing copy columns, one is taken off
     * each non-zero count, and the results are stored on the column under the group's mapping id.
     * For example, a group of two direct and one derived stores 1 direct and 0 derived.
     */
    public void fillCopyColumnDependencies(){
    	Iterator<MMDBEnvironment> itrEnv = this._environmentsMap.values().iterator();
    	MMDBEnvironment mmdbEnvironment = null;
    	MMMappingTransformation mmmTrans = null;
    	Iterator<MMDBTable> itrTab = null;
    	Iterator<MMDBColumn> itrCol = null;
    	Iterator<MMMappingTransformation> itrTrans = null;
    	Iterator<MMMappingTransformationMap> itrTransMap = null;
    	MMDBColumn mmdbColumn = null;
    	MMDBTable mmdbTable = null;
    	MMMappingTransformationMap mmmTransMap = null;
    	int transCount = 0;
    	int directCopyCount = 0;
    	int derivedCopyCount = 0;
    	String mappingId = null;
    	String bussinessRule = null;
    	while(itrEnv.hasNext()){
    		mmdbEnvironment = itrEnv.next();
    		if(mmdbEnvironment == null) continue;
    		itrTab = mmdbEnvironment.getTableMap().values().iterator();
    		while(itrTab.hasNext()){
        		mmdbTable = itrTab.next();
        		if(mmdbTable == null) continue;
        		itrCol = mmdbTable.getColumnMap().values().iterator();
        		while(itrCol.hasNext()){
        			mmdbColumn = itrCol.next();
        			if(mmdbColumn == null) continue;
        			itrTransMap = mmdbColumn.getTransformationsMap().values().iterator();
        			while(itrTransMap.hasNext()){
        				mmmTransMap = itrTransMap.next();
        				// Groups with one entry or none are skipped, so a column feeding a single
        				// transformation in a mapping is not flagged.
        				if(mmmTransMap.size() > 1){
        					// The counters are reset for each group, so counts never carry over
        					// from one mapping to the next.
        					transCount = 0;
        					directCopyCount = 0;
        					derivedCopyCount = 0;
        					itrTrans = mmmTransMap.iterator();
        					while(itrTrans.hasNext()){
        						mmmTrans = itrTrans.next();
        						if(mmmTrans == null) continue;
        						transCount++;
        						bussinessRule = mmmTrans.getBussinessRule();
        						if( bussinessRule != null && bussinessRule.trim().length() > 0 )
        							derivedCopyCount++;
        						else
        							directCopyCount++;
        					}//End of while(itrTrans.hasNext()){
        					
        					// transCount stays zero only when every entry in the group was null.
        					if(transCount > 0){
        						mmdbTable.setCopyColumnRequired(true);
        						mmdbColumn.setCopyColumnRequired(true);
        						
        						if(directCopyCount > 0)
        							directCopyCount--;
        						if(derivedCopyCount > 0)
            						derivedCopyCount--;
        						
        						mappingId = mmmTransMap.getMapping().getMappindId();
        						mmdbColumn.setCopyColumnCount(mappingId, directCopyCount);
        						mmdbColumn.setCopyDerviedColumnCount(mappingId, derivedCopyCount);
        					}
        				}//End of if(mmmTransMap.size() > 1){
        			}//End of while(itrTransMap.hasNext()){
        		}//End of while(itrCol.hasNext()){
        	}//End of while(itrTab.hasNext()){
    	}//End of while(itrEnv.hasNext()){
    }

    /**
     * Find-or-add by name; a newly created environment gets this system as its parent through
     * addEnvironment.
     */
    public MMDBEnvironment ensureEnvironmentExists(String environmentName){
        MMDBEnvironment environment = findEnvironment(environmentName);
        if (environment == null) {
            environment = addEnvironment(environmentName);
        }
        return environment;
    }
    
    /**
     * Copies only the identity fields; the target's environment map is left as it is.
     */
    public void copyProperties(MMDBSystem tgtSystem){
    	tgtSystem.setId(this.id);
    	tgtSystem.setSystemName(this.systemName);
    	tgtSystem.setUUID(getUUID());
    	tgtSystem.setUniqueName(this.uniqueName);
    }

}
