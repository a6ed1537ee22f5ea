package com.quarazo.cfx.connectors.pbi.eon.bgm.util;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.dao.CustomTypeDao;
import com.quarazo.cfx.connectors.pbi.eon.bgm.v5.PowerBI_ReportParser;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class consists of methods which is used to perform all kind of
 * operation related to Business glossary manager.
 */
public class PBI_BusinessGlossaryUtil {
	
    Logger LOGGER = Logger.getLogger(PBI_BusinessGlossaryUtil.class);

    /**
     * 
     * @param bgutil BusinessGlossaryUtil object
     * @param assetName Name of Asset
     * @param assetTitle Title of Asset
     * @param assetDescription Description of Asset
     * @param assetColour Colour of Asset
     * @return status message of the asset type creation
     */
    public String createBusinessAsset(BusinessGlossaryUtil bgutil, String assetName,
            String assetTitle, String assetDescription, String assetColour) {
        AssetType assetType = new AssetType();
        assetType.setName(assetName);
        assetType.setTitle(assetTitle);
        assetType.setDescription(assetDescription);
        assetType.setDefinitionEnabled(true);
        assetType.setEnabled(true);
        assetType.setColor(assetColour);
        return bgutil.createAssetType(assetType).getStatusMessage();
    }

    /** 
     * This method returns asset name by taking catalog type id as input from the
     * method caller.
     * 
     * @param catalogTypeID This is catalog type id of an asset 
     * @return returns asset name.
     */
    public String getAssetName(String catalogTypeID) {
        String assetName = "";
        String getAssetName_Query = 
        		"SELECT NAME FROM DBO.BG_CUSTOM_TYPES WHERE CATALOG_TYPE_ID=?";
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(getAssetName_Query);) {
            statement.setInt(1, Integer.parseInt(catalogTypeID));
            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    assetName = resultset.getString("NAME");
                }
            } catch (SQLException sqlex) {
                LOGGER.error(sqlex);
                StringWriter exception = new StringWriter();
                sqlex.printStackTrace(new PrintWriter(exception));
                // This log label names getRelationshipMasterID even though the failure happened in
                // getAssetName, so searches of the exception log should allow for that.
                PowerBI_ReportParser.exceptionLog.append("Exception In getRelationshipMasterID() \n" + exception.toString());
                PowerBI_ReportParser.exceptionLog.append("\n ================================");
            }
        } catch (Exception ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In getRelationshipMasterID() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        return assetName;
    }

    /**
     * This method gives relationship master id for relationship from source object to target object.
     * Multiple relationship master ids can exist between two assets, hence the minimum id is taken.
     * 
     * @param fromObjectTypeID This is object type id of source object.
     * @param toObjectTypeID This is object type id of target object.
     * @return
     * <ul>
     * <li> It will return -1 if does not exists </li>
     * <li> It will return RM id if exists </li>
     * </ul>
     */
    public int getRelationshipMasterID(int fromObjectTypeID, int toObjectTypeID) {
        String get_RM_ID_Query = "SELECT MIN(RM_ID) AS RM_ID FROM DBO.RELATIONSHIP_MASTER "
        		+ "WHERE FROM_OBJECT_TYPE_ID=? AND TO_OBJECT_TYPE_ID=?";
        int RM_ID = -1;
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(get_RM_ID_Query);) {
            statement.setInt(1, fromObjectTypeID);
            statement.setInt(2, toObjectTypeID);
            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    RM_ID = resultset.getInt("RM_ID");
                    if (resultset.wasNull()) {
                        RM_ID = -1;
                    }
                }
            } catch (SQLException sqlex) {
                LOGGER.error(sqlex);
                StringWriter exception = new StringWriter();
                sqlex.printStackTrace(new PrintWriter(exception));
                PowerBI_ReportParser.exceptionLog.append("Exception In getRelationshipMasterID() \n" + exception.toString());
                PowerBI_ReportParser.exceptionLog.append("\n ================================");
            }
        } catch (Exception ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In getRelationshipMasterID() \n" +exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        return RM_ID;
    }

    /**
     * This method returns true or false based on relationship existence.
     * 
     * @param fromObjectID object Type id of source object
     * @param toObjectID object type id of destination object
     * @return
     * <ul>
     * <li> returns true if relationship exists </li>
     * <li> returns false if relationship doesn't exists </li>
     * </ul>
     */
    public boolean isAssociationRelationshipExist(int fromObjectID, int toObjectID) {

        boolean check = false;
        String getRM_ID = "SELECT RM_ID FROM DBO.RELATIONSHIP_MASTER WHERE "
        		+ "FROM_OBJECT_TYPE_ID=? AND TO_OBJECT_TYPE_ID=?";
        int RM_ID = -1;

        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(getRM_ID);) {
            statement.setInt(1, fromObjectID);
            statement.setInt(2, toObjectID);

            try (ResultSet resultset = statement.executeQuery();) {
                // Only checks whether a row was found; the loop leaves the last RM_ID returned.
                while (resultset.next()) {
                    RM_ID = resultset.getInt("RM_ID");
                }
            } catch (SQLException sqlex) {
                LOGGER.error(sqlex);
                StringWriter exception = new StringWriter();
                sqlex.printStackTrace(new PrintWriter(exception));
                PowerBI_ReportParser.exceptionLog.append("Exception In isAssociationRelationshipExist() \n" + exception.toString());
                PowerBI_ReportParser.exceptionLog.append("\n ================================");
            }
        } catch (SQLException sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In isAssociationRelationshipExist() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        if (RM_ID == -1) {
            return false;
        }
        return true;
    }

    /**
     * This method is used to link assets of same or different category.
     * 
     * @param fromObjectName Name of object from which relation has to move
     * @param toObjectName Name of object to which relation has to move
     * @return This method returns empty string. 
     * <ul>
     * <li>Wether relation exists or not this method will returns an empty string</li>
     * </ul>
     */
    public String addAssociationRelationship(String fromObjectName, String toObjectName) {
        String relationshipMasterInsertQuery = 
        		"INSERT INTO DBO.RELATIONSHIP_MASTER(FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, "
        		+ "DEFINED_BY, DESCRIPTION) values (?, ?, ?, ?)";
        String relationshipDetailInsertQuery = 
        		"INSERT INTO DBO.RELATIONSHIP_DETAILS(RM_ID, FORWARD_TITLE, REVERSE_TITLE, "
        		+ "DESCRIPTION, DEFINED_BY, DISPLAY_COLOR, DISPLAY_TYPE) values (?, ?, ?, ?, ?, ?, ?)";
        String auditHistoryQuery = 
        		"INSERT INTO DBO.RM_HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, "
        		+ "HISTORYDATESTAMP,USER_ID, FROM_ENV, TO_ENV, FROM_MAPID, TO_MAPID) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        // Both ids are -1 when a name is not found in ADS_KEY_VALUE_OBJECTS or the lookup fails.
        // The inserts below still run with -1.
        int fromObjectID = getObjectTypeID(fromObjectName);
        int toObjectID = getObjectTypeID(toObjectName);
        
        // Add data in relationship master table.
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(relationshipMasterInsertQuery);) {
            
                statement.setInt(1, fromObjectID);
                statement.setInt(2, toObjectID);
                statement.setString(3, "U");
                statement.setString(4, "");
                // Two master rows are written in one batch, one per direction: (from, to) marked
                // "U" and (to, from) marked "S". When both names resolve to the same type, both
                // rows get the same pair of ids.
                statement.addBatch();  
                
                statement.setInt(1, toObjectID);
                statement.setInt(2, fromObjectID);
                statement.setString(3, "S");
                statement.setString(4, "");
                statement.addBatch();  
                // Execute batch
                statement.executeBatch();
            
        } catch (SQLException sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In addAssociationRelationship() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }

        // The forward pair (from, to) is looked up here, so the detail row is tied to the "U"
        // master row when it is the smallest id for that direction. If the batch above failed and
        // no row exists, MIN gives NULL, RM_ID becomes -1, and the detail insert below runs with -1.
        int RM_ID = getRelationshipMasterID(fromObjectID, toObjectID);
        
        // Add data in relationship detail table.
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(relationshipDetailInsertQuery);) {
            statement.setInt(1, RM_ID);
            statement.setString(2, "");
            statement.setString(3, "");
            statement.setString(4, "");
            statement.setString(5, "S");
            statement.setString(6, "#5C5D61");
            statement.setString(7, "M0 0 L1 0");
            statement.execute();
        } catch (SQLException sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In addAssociationRelationship() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        // Reads back the id of the detail row just inserted. When several detail rows share this
        // RM_ID, the last row returned wins, and row order is not fixed without ORDER BY.
        int RD_ID = getRelationshipDetailID(RM_ID);

        Timestamp sqlDate = new Timestamp(new Date().getTime());
        // The audit text is JSON built by concatenation. With RD_ID 12 and RM_ID 7 it reads
        // {"id":12, "rmId":7, "forwardTitle":" ", "reverseTitle":" "}.
        String auditHistoryDescription = "{\"id\":" + RD_ID + ", \"rmId\":" + RM_ID + 
        		", \"forwardTitle\":\" \", \"reverseTitle\":\" \"}";
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(auditHistoryQuery);) {
            // History type 1 and object type 68 are fixed here. USER_ID is always "Administrator",
            // and the environment and map columns are always null.
            statement.setInt(1, 1);
            statement.setString(2, auditHistoryDescription);
            statement.setInt(3, RD_ID);
            statement.setInt(4, 68);
            statement.setTimestamp(5, sqlDate);
            statement.setString(6, "Administrator");
            statement.setString(7, null);
            statement.setString(8, null);
            statement.setString(9, null);
            statement.setString(10, null);
            statement.execute();
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In addAssociationRelationship() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        return "";
    }

    /**
     * This method will create catalog or category. 
     * The method can also lets user to divide category in child and sub child. 
     * It will also showcase hierearchy of category.
     * 
     * @param bgutil Object(instance) of BusinessGlossaryUtil class.
     * @param assetName Asset name of Asset for which we need to create catalog or category.
     * @param catalogName Catalog or category name.
     * @param catalogDescription This is short description for catalog.
     * @param parentCatalogId Parent Category id if this catalog is having a root category.
     * @return This returns either successful message or failure message.
     */
    public String creatCatalog(BusinessGlossaryUtil bgutil, 
    		String assetName,String catalogName, String catalogDescription, 
            int parentCatalogId) {

        int catalogTypeID = getCatalogTypeId(assetName);
        
        Catalog catalog = new Catalog();
        catalog.setCatalogName(catalogName);
        catalog.setParentCatalogId(parentCatalogId);
        catalog.setDescription(catalogDescription);
        catalog.setCatalogTypeId(catalogTypeID);
        
        return bgutil.createCatalog(catalog).getStatusMessage();
    }

    /**
     * This method returns Catalog type id of a asset which is created in BGM.
     * 
     * @param assetName Asset name of an asset which is in BGM.
     * @return This will return of catalog type id of that asset.
     */
    public int getCatalogTypeId(String assetName) {
        String getCatalougTypeID_Query = "SELECT CATALOG_TYPE_ID FROM DBO.BG_CUSTOM_TYPES WHERE NAME=?";
        int catalogTypeID = -1;
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(getCatalougTypeID_Query);) {
            statement.setString(1, assetName);
            // The query runs twice, first through execute and then through executeQuery. Only the
            // second result is read.
            statement.execute();
            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    catalogTypeID = resultset.getInt("CATALOG_TYPE_ID");
                }
            } catch (SQLException sqlex) {
                LOGGER.error(sqlex);
                StringWriter exception = new StringWriter();
                sqlex.printStackTrace(new PrintWriter(exception));
                PowerBI_ReportParser.exceptionLog.append("Exception In getCatalogTypeId() \n" + exception.toString());
                PowerBI_ReportParser.exceptionLog.append("\n ================================");
            }
        } catch (SQLException sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In getCatalogTypeId() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        return catalogTypeID;
    }

    /**
     * 
     * @return an empty string.
     */
    public String addBGMTerms() {
        return "";
    }

    /**
     * This method helps to check custom type exists or not.
     * 
     * @param assetName which asset id to be check.
     * @return
     * <ul>
     * <li> True - If assset exists</li>
     * <li> False - If asset does not exists</li>
     * </ul>
     */
    public boolean isCustomTypeExists(String assetName) {
        RequestStatus customTypeCheckRequest = new CustomTypeDao().isCustomTypeExists(assetName, -1);
        boolean isCustomTypeExist = customTypeCheckRequest.isRequestSuccess();
        return isCustomTypeExist;
    }

    /**
     * This method gives object id of category in asset. 
     * 
     * @param catalogName Category name of which we need to find id.
     * @param objectTypeId Object type id of a assets.
     * @param parentCategoryId This is parent category id of category.
     * @return
     * <ul>
     * <li> Returns category id </li>
     * </ul>
     */
    public int getCategoryID(String catalogName, int objectTypeId, int parentCategoryId) {
        String getCategoryIdQuery = "SELECT CATEGORY_ID FROM DBO.BG_CATEGORIES "
        		+ "WHERE CATEGORY_NAME=? AND OBJECT_TYPE_ID=? AND PARENT_CATEGORY_ID=?";
        int categoryID = -1;

        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(getCategoryIdQuery);) {
            statement.setString(1, catalogName);
            statement.setInt(2, objectTypeId);
            statement.setInt(3, parentCategoryId);
            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    categoryID = resultset.getInt("CATEGORY_ID");
                }
            } catch (SQLException ex) {
                LOGGER.error(ex);
                StringWriter exception = new StringWriter();
                ex.printStackTrace(new PrintWriter(exception));
                PowerBI_ReportParser.exceptionLog.append("Exception In getCategoryID() \n" + exception.toString());
                PowerBI_ReportParser.exceptionLog.append("\n ================================");
            }
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In getCategoryID() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }

        return categoryID;
    }

    /**
     * This method finds relationship detail id based on RM id.
     * 
     * @param RM_ID Relationship master id of two objects based on which relationship detail id can be found.
     * @return
     * <ul>
     * <li>Returns RD id of relatioship detail table of associated objects </li>
     * </ul>
     */
    public int getRelationshipDetailID(int RM_ID) {
        int relationshipDetailID = -1;

        String getRelationshipDetailIdQuery = "SELECT RD_ID FROM DBO.RELATIONSHIP_DETAILS WHERE RM_ID=?";

        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(getRelationshipDetailIdQuery);) {
            statement.setInt(1, RM_ID);

            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    relationshipDetailID = resultset.getInt("RD_ID");
                }
            } catch (SQLException ex) {
                LOGGER.error(ex);
                StringWriter exception = new StringWriter();
                ex.printStackTrace(new PrintWriter(exception));
                PowerBI_ReportParser.exceptionLog.append("Exception In getRelationshipDetailID() \n" + exception.toString());
                PowerBI_ReportParser.exceptionLog.append("\n ================================");
            }
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In getRelationshipDetailID() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        return relationshipDetailID;
    }

    /**
     * This method is used to add association relationship between two or more objects.
     * 
     * @param sourceObjectID Object id of source object from term.
     * @param sourceObjectTypeId Object type id of source object.
     * @param targetObjectID Object id of target object.
     * @param targetObjectTypeId Object type id of target id.
     * @param relationshipDetailID This is relationship detail id of two objects.
     */
    public void addAssociation(int sourceObjectID,int sourceObjectTypeId, 
            int targetObjectID, int targetObjectTypeId, int relationshipDetailID) {

        String addAssociationQuery = 
        		"INSERT INTO DBO.ADS_ASSOCIATIONS(SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, "
        		+ "TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, "
        		+ "RELATIONSHIP_DETAIL_ID) VALUES (?,?,?,?,?)";
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(addAssociationQuery);) {

            statement.setInt(1, sourceObjectID);
            statement.setInt(2, sourceObjectTypeId);
            statement.setInt(3, targetObjectID);
            statement.setInt(4, targetObjectTypeId);
            statement.setInt(5, relationshipDetailID);
            statement.execute();
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In addAssociation() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
    }

    /**
     * This method creates a rich editor key and the given keys under it for an asset.
     * 
     * @param assetName Name of asset
     * @param listOfNames list of key names which needs to be added in rich editor
     */
    @Deprecated
    public void createCustomRichEditor(String assetName, List<String> listOfNames) {
        
        String addCustomRichEditorQuery = 
        		"INSERT INTO DBO.ADS_KEY_VALUE(KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID, "
        		+ "DATATYPE_ID, KV_TYPE, LABEL_WIDTH, CONTROL_WIDTH, KV_ORDER, COMPONENT, "
        		+ "DEFAULTVALUE, ISPUBLISHED, ISSYSTEMBASED, DISPLAY_POLICY, REGEX, "
        		+ "MANDATORY, ENABLED, FIELD_LENGTH, PROCESSING_ORDER, VISIBLE, LOAD_ON_STARTUP, "
        		+ "VALUE_OBJECT_REF, CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, "
        		+ "LAST_MODIFIED_DATE_TIME, DESCRIPTION, IS_FORM_PROPERTY, IS_GRID_PROPERTY, IS_PIVOTABLE) "
        		+ "VALUES (?, '', ?, ?, 1, ?, NULL, NULL, ?, '{}', ?, ?, 0, ?, ?, 0, ?, 0, 0, ?, 0, NULL, "
        		+ "'Administrator', GETDATE(), 'Administrator', GETDATE(), ?, ?,0,0)";
        
        // The parent key row belongs to the object type named after the asset plus "_CATALOGS".
        int objectTypeID = getObjectTypeID(assetName + "_CATALOGS");

        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(addCustomRichEditorQuery);) {
            statement.setString(1, assetName + "_CATALOGS#" + assetName);
            statement.setInt(2, objectTypeID);
            statement.setInt(3, -1);
            statement.setString(4, "Text Box");
            statement.setInt(5, 0);
            statement.setString(6, null);
            statement.setInt(7, 0);
            statement.setInt(8, 0);
            statement.setString(9, null);
            statement.setInt(10, 0);
            statement.setInt(11, 0);
            statement.setString(12, null);
            statement.setInt(13, 0);
            statement.execute();
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In createCustomRichEditor() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        
        
        int objectID = -1;
        // The parent is looked up by KEY_NAME alone. If that name already exists elsewhere, the
        // last match is used as OBJECT_ID for the children.
        objectID = getKeyValueID(assetName + "_CATALOGS#" + assetName);
        objectTypeID = getObjectTypeID("ADS_KEY_VALUE");
        
        try (Connection connection = ADSConnectionPool.getConnection();
                    PreparedStatement statement = connection.prepareStatement(addCustomRichEditorQuery);) {
    			
    			   // KV_ORDER starts at 1 and follows the list order. For the names [a, b, c], the
    			   // orders are 1, 2 and 3.
    			   int count = 1;
                    for (String listOfName : listOfNames) {
                        statement.setString(1, listOfName);
                        statement.setInt(2, objectTypeID);
                        statement.setInt(3, objectID);
                        statement.setString(4, "Rich Editor");
                        statement.setInt(5, count);
                        statement.setString(6, "");
                        statement.setInt(7, 1);
                        statement.setInt(8, 1);
                        statement.setString(9, "");
                        statement.setInt(10, 1);
                        statement.setInt(11, 1);
                        statement.setString(12, "");
                        statement.setInt(13, 1);
                        count = count +1;
                        statement.addBatch();
                    }
                    // An empty list runs an empty batch, so no child keys are written.
                    statement.executeBatch();
                } catch (SQLException ex) {
                    LOGGER.error(ex);
                    StringWriter exception = new StringWriter();
                    ex.printStackTrace(new PrintWriter(exception));
                    PowerBI_ReportParser.exceptionLog.append("Exception In createCustomRichEditor() \n" + exception.toString());
                    PowerBI_ReportParser.exceptionLog.append("\n ================================");
                }
        
        
    }

    /**
     * It will give key value id for a key name.
     * 
     * @param keyValueName This is name of key value based on which key id is found.
     * @return
     * <ul>
     * <li>Returns key value id </li>
     * </ul>
     */
    public int getKeyValueID(String keyValueName) {
        int kv_id = -1;
        String getKeyValueId = "SELECT KV_ID FROM DBO.ADS_KEY_VALUE WHERE KEY_NAME=?";
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(getKeyValueId);) {
            statement.setString(1, keyValueName);

            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    kv_id = resultset.getInt("KV_ID");
                }
            } catch (Exception e) {
                LOGGER.error(e);
                StringWriter exception = new StringWriter();
                e.printStackTrace(new PrintWriter(exception));
                PowerBI_ReportParser.exceptionLog.append("Exception In getKeyValueID() \n" + exception.toString());
                PowerBI_ReportParser.exceptionLog.append("\n ================================");
            }
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In getKeyValueID() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        return kv_id;
    }

    /**
     * It will give object type id on passing object type name.
     * 
     * @param objectType This is name of object of which we need the object type id.
     * 
     * @return
     * <ul>
     * <li>ObjectTypeId is returned </li>
     * </ul>
     */
    public int getObjectTypeID(String objectType) {
        String GETOBJECTYPEIDQUERY = 
        		"SELECT OBJECT_TYPE_ID FROM DBO.ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE = ?";
        int objectTypeID = -1;
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(GETOBJECTYPEIDQUERY);) {
            statement.setString(1, objectType);
            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    objectTypeID = resultset.getInt("OBJECT_TYPE_ID");
                }
            }
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In getObjectTypeID() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        return objectTypeID;
    }

    /**
     * This method is used to create custom object under category of an asset.
     * 
     * @param termName Name of term.
     * @param categoryId Category in which term has to be created. 
     * @param objectTypeId Object type id of the term.
     * @param description Description of the term.
     * @param defination Definition of the term.
     */
    public void createCustomObject(String termName, int categoryId, 
    		int objectTypeId, String description, String defination) {

        String addCustomObjectQuery = 
        		"INSERT INTO DBO.BG_CUSTOM_OBJECTS(CATEGORY_ID, OBJECT_TYPE_ID, NAME, "
        		+ "DESCRIPTION, PUBLISH, DEFINITION, SDI_FLAG, SDI_DESCRIPTION, SDI_CLASS_ID) "
        		+ "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";
        String addAuditHistoryQuery = 
        		"INSERT INTO DBO.RM_HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, "
        		+ "OBJECTTYPEID, HISTORYDATESTAMP,USER_ID, FROM_ENV, TO_ENV, FROM_MAPID, TO_MAPID) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(addCustomObjectQuery);) {
            statement.setInt(1, categoryId);
            statement.setInt(2, objectTypeId);
            statement.setString(3, termName);
            statement.setString(4, description);
            statement.setString(5, "N");
            statement.setString(6, defination);
            statement.setString(7, "N");
            statement.setString(8, null);
            statement.setString(9, null);
            statement.execute();
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In createCustomObject() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }

        // Finds the term again by name, category and type. If an earlier term has the same three
        // values, this may return that one instead.
        int objectId = getObjectId(termName, categoryId, objectTypeId);

        Timestamp sqlDate = new Timestamp(new Date().getTime());
        // The audit text carries termName as name. With objectId 5, objectTypeId 9, categoryId 3
        // and termName "Demo 2", it starts {id:"5", objectTypeId:"9", name:"Demo 2",
        // catalogId:"3", ...
        String auditHistoryDescription = "{id:\"" + objectId + "\", objectTypeId:\"" + objectTypeId + "\", "
        		+ "name:\"" + termName + "\", catalogId:\"" + categoryId
        		+ "\", Publish : \"false\",sensitiveDataIndicator : '{\"SDI Flag\":\"Disabled\", "
        		+ "\"SDI Classification\":\"\", \"SDI Description\":\"\"}'}";
        
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(addAuditHistoryQuery);) {
            statement.setInt(1, 1);
            statement.setString(2, auditHistoryDescription);
            statement.setInt(3, objectId);
            statement.setInt(4, objectTypeId);
            statement.setTimestamp(5, sqlDate);
            statement.setString(6, "Administrator");
            statement.setString(7, null);
            statement.setString(8, null);
            statement.setString(9, null);
            statement.setString(10, null);
            statement.execute();
        } catch (SQLException ex) {
            LOGGER.error(ex);
            StringWriter exception = new StringWriter();
            ex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In createCustomObject() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }

    }

    /**
     * This method returns object id of an object by passing name, category id and object type id as parameters.
     * 
     * @param termName Name of object from which id is to be found out.
     * @param categoryId category Id of that object
     * @param objectTypeID objectTypeId of that object
     * 
     * @return
     * <ul>
     * <li>Returns objectId </li>
     * </ul>
     */
    public int getObjectId(String termName, int categoryId, int objectTypeID) {
        int objectID = -1;
        String getObjectIDQuery = 
        		"SELECT ID FROM DBO.BG_CUSTOM_OBJECTS WHERE CATEGORY_ID=? AND OBJECT_TYPE_ID=? AND NAME=?";
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(getObjectIDQuery);) {
            statement.setInt(1, categoryId);
            statement.setInt(2, objectTypeID);
            statement.setString(3, termName);
            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    objectID = resultset.getInt("ID");
                }
            }
        } catch (SQLException sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In createCustomObject() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
        return objectID;
    }

    /**
     * This method add data to a keys in rich editor.
     * 
     * @param keyName This is name of key to which we need to add data.
     * @param assetName This is the asset name in which data has to be entered for key.
     * @param objectId This is a object id of a term
     * @param data This is data which needs to be add in rich editor.
     */
    public void addRichEditorKeyValueData(String keyName, 
    		String assetName, int objectId, String data) {

        int catalogObjectTypeID = getObjectTypeID(assetName + "_CATALOGS");
        int adsKeyValueObjectID = getObjectTypeID("ADS_KEY_VALUE");

        int kvID = -1;
        String get_KV_ID_Query = "SELECT KV_ID FROM DBO.ADS_KEY_VALUE "
        		+ "WHERE KEY_NAME=? AND OBJECT_TYPE_ID=? AND OBJECT_ID=-1";
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(get_KV_ID_Query);) {
            statement.setString(1, assetName + "_CATALOGS#" + assetName);
            statement.setInt(2, catalogObjectTypeID);
            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    kvID = resultset.getInt("KV_ID");
                }
            }
        } catch (SQLException sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In addRichEditorKeyValueData() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }

        int orderID = -1;
        String getKeyOrder = "SELECT KV_ORDER FROM DBO.ADS_KEY_VALUE "
        		+ "WHERE KEY_NAME=? AND OBJECT_TYPE_ID=? AND OBJECT_ID=?";
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(getKeyOrder);) {
            statement.setString(1, keyName);
            statement.setInt(2, adsKeyValueObjectID);
            statement.setInt(3, kvID);
            try (ResultSet resultset = statement.executeQuery();) {
                while (resultset.next()) {
                    orderID = resultset.getInt("KV_ORDER");
                }
            }
        } catch (SQLException sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In addRichEditorKeyValueData() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }

        Timestamp sqlDate = new Timestamp(new Date().getTime());
        String addKV = "INSERT INTO DBO.ADS_KEY_VALUE(KEY_NAME, KEY_VALUE, "
        		+ "OBJECT_TYPE_ID, OBJECT_ID, DATATYPE_ID, KV_TYPE, LABEL_WIDTH, "
        		+ "CONTROL_WIDTH, KV_ORDER, COMPONENT, DEFAULTVALUE, ISPUBLISHED, "
        		+ "ISSYSTEMBASED, DISPLAY_POLICY, REGEX, MANDATORY, ENABLED, FIELD_LENGTH, "
            	+ "PROCESSING_ORDER, VISIBLE, LOAD_ON_STARTUP, VALUE_OBJECT_REF, CREATED_BY, "
            	+ "CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME, DESCRIPTION, "
            	+ "IS_FORM_PROPERTY, IS_GRID_PROPERTY, IS_PIVOTABLE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(addKV);) {
            statement.setString(1, keyName);
            statement.setString(2, data);
            // The row is stored under the asset's own object type, not the "_CATALOGS" type used
            // for the parent key. The type id is looked up again on every call.
            statement.setInt(3, getObjectTypeID(assetName));
            statement.setInt(4, objectId);
            statement.setInt(5, 1);
            statement.setString(6, "Rich Editor");
            statement.setString(7, "");
            statement.setString(8, "");
            // This is -1 when keyName is not a child of the asset's rich editor parent.
            statement.setInt(9, orderID);
            statement.setString(10, "{}");
            statement.setString(11, "");
            statement.setInt(12, 1);
            statement.setInt(13, 0);
            statement.setInt(14, 1);
            statement.setString(15, "");
            statement.setInt(16, 0);
            statement.setInt(17, 1);
            statement.setInt(18, 0);
            statement.setInt(19, 0);
            statement.setInt(20, 1);
            statement.setInt(21, 0);
            statement.setInt(22, 0);
            statement.setString(23, "Administrator");
            statement.setTimestamp(24, sqlDate);
            statement.setString(25, "Administrator");
            statement.setTimestamp(26, sqlDate);
            statement.setString(27, "");
            statement.setInt(28, 1);
            statement.setInt(29, 1);
            statement.setInt(30, 0);
            statement.execute();
        } catch (SQLException sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In addRichEditorKeyValueData() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }

    }

    /**
     * This method removes a catalog or category from asset in BGM.
     * 
     * @param categoryName This is name of catrgory which needs to be delete
     * @param parentCategoryId This is parent category id of category which needs to delete.
     */
    public void deleteCatalog(String categoryName, int parentCategoryId) {
        String deleteCategory = 
        		"DELETE FROM DBO.BG_CATEGORIES WHERE PARENT_CATEGORY_ID = ? AND CATEGORY_NAME= ?";
        try (Connection connection = ADSConnectionPool.getConnection();
                PreparedStatement statement = connection.prepareStatement(deleteCategory);) {
            statement.setInt(1, parentCategoryId);
            statement.setString(2, categoryName);
            statement.execute();
        } catch (Exception sqlex) {
            LOGGER.error(sqlex);
            StringWriter exception = new StringWriter();
            sqlex.printStackTrace(new PrintWriter(exception));
            PowerBI_ReportParser.exceptionLog.append("Exception In deleteCatalog() \n" + exception.toString());
            PowerBI_ReportParser.exceptionLog.append("\n ================================");
        }
    }

}
