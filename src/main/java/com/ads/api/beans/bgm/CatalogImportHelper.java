/*
 * Adds no members; builds a plain ImportHelper under the catalog type.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.ImportHelper;

public class CatalogImportHelper extends ImportHelper{
    
    public CatalogImportHelper(){
        super();
    }
    
}
