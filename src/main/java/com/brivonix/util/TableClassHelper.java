/*
 * Passes table-class list, add, update and delete requests straight to a new TableClassDao on each
 * call. It also maps a class type to its name column and table, and joins the resulting names into
 * one comma-separated string.
 */
package com.brivonix.util;

import com.ads.forms.TableClassForm;
import com.google.common.base.Joiner;
import com.brivonix.exceptions.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TableClassHelper {

    private static final Logger logger = LogManager.getLogger(TableClassHelper.class);

    public List getTableClassList() throws DaoException {
        return new TableClassDao().getTableClassList();
    }

    public RequestStatus addTableDetails(TableClassForm tableClassForm, String userName) throws DaoException {
        return new TableClassDao().addTableDetails(tableClassForm, userName);
    }

    public RequestStatus updateTableClassDetails(TableClassForm tableClassForm, String userName) throws DaoException {
        return new TableClassDao().updateTableClassDetails(tableClassForm, userName);
    }

    public RequestStatus deleteTableClassDetails(String tableClassId) throws DaoException {
        return new TableClassDao().deleteTableClassDetails(tableClassId);
    }
    
    /**
     * The type is matched ignoring case: Table and Column read plain names, and SDIClass reads
     * id:name pairs. A null or unknown type leaves the list empty, so the result is an empty
     * string; names A, B for Table give "A,B,Clear Value".
     */
    public String getSMClassNames(String classType) throws DaoException {
        TableClassDao classDao = new TableClassDao();
        List<String> classNamesList = new ArrayList<String>();
        if (classType != null && classType.equalsIgnoreCase("Table")) {
            classNamesList = classDao.getSMClassNames("TABLE_CLASS_NAME", "SM_CLASSIFICATION_TABLE");
        } else if (classType != null && classType.equalsIgnoreCase("Column")) {
            classNamesList = classDao.getSMClassNames("COLUMN_CLASS_NAME", "SM_CLASSIFICATION_COLUMN");
        } else if (classType != null && classType.equalsIgnoreCase("SDIClass")) {
            classNamesList = classDao.getSMSDIClassNames("SDI_CLASS_ID,SDI_CLASS_NAME", "SM_CLASSIFICATION_SDI");
        }
        return Joiner.on(",").join(classNamesList);
    }
}
