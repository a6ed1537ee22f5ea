/*
 * Holds the options of an ELN job: catalog ids grouped by object type, a splitter string and an
 * integer scope. addCatalogSelection wraps one id in a list and calls addCatalogsSelection, which
 * merges the ids into the map.
 */
package com.quarazo.api.beans.scheduler;

import com.ads.api.beans.common.APIConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * MetadataELNJobOptions class has all the details of ELN job options
 */
public class MetadataELNJobOptions extends JobOptions
{
    private Map<String, List<Long>> catalogSelection = new HashMap<String, List<Long>>();
    private String splitter;
    /**
     * Starts at the int value of ELNScope.BOTH, so a job whose scope is never set keeps that
     * value.
     */
    private int elnScope = APIConstants.ELNScope.BOTH.toInt();

    public Map<String, List<Long>> getCatalogSelection()
    {
        return catalogSelection;
    }

    public void setCatalogSelection(Map<String, List<Long>> catalogSelection)
    {
        this.catalogSelection = catalogSelection;
    }

    public String getSplitter()
    {
        return splitter;
    }

    public void setSplitter(String splitter)
    {
        this.splitter = splitter;
    }

    @JsonProperty("elnScope")
    public int getELNScope()
    {
        return elnScope;
    }

    // Invalid scope values fall back to 0
    @JsonProperty("elnScope")
    public void setELNScope(int elnScope)
    {
        this.elnScope = APIConstants.ELNScope.isValid(elnScope) ? elnScope : 0;
    }

    public void addCatalogsSelection(String objectType, List<Long> catalogIds)
    {
        // setCatalogSelection may have stored null, so the map is rebuilt before use.
        if (this.catalogSelection == null)
        {
            this.catalogSelection = new HashMap<String, List<Long>>();
        }

        List<Long> catalogIdsSelected = this.catalogSelection.get(objectType);

        if (catalogIdsSelected == null)
        {
            catalogIdsSelected = new ArrayList<Long>();
        }

        // A null catalogIds throws NullPointerException here. Ids already present are skipped and
        // the list is put back only after an add, so empty or all-duplicate input creates no
        // entry; {TABLE=[1,2]} plus [2,3] gives {TABLE=[1,2,3]}.
        for(Long catalogId : catalogIds)
        {
            if (!catalogIdsSelected.contains(catalogId))
            {
                catalogIdsSelected.add(catalogId);

                this.catalogSelection.put(objectType, catalogIdsSelected);
            }
        }
    }

    public void addCatalogSelection(String objectType, Long catalogId)
    {
        List<Long> catalogIds = new ArrayList<Long>();
        catalogIds.add(catalogId);

        this.addCatalogsSelection(objectType, catalogIds);
    }
}
