/*
 * Top-level score record for one data source: its id, name, two float scores, a list of Table
 * datasets and a list of glossaries, forming the tree DataSource, then Table, then Column.
 * Jackson's NON_NULL rule omits the name or either list when null, while the numeric fields are
 * always written. Underscored getter and setter names keep JSON property names such as
 * datasource_id matching the fields.
 */
package com.ads.sm.externaldataprofile;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DataSource implements Serializable{
    
    public DataSource() {
    }

    

    /**
     * Both lists are stored as given, so later changes the caller makes to those lists are seen
     * through this object.
     */
    public DataSource(int datasource_id, String datasource_name, float dqscore, float impact_score, List<Table> datasets, List<Glossary> glossaries) {
        this.datasource_id = datasource_id;
        this.datasource_name = datasource_name;
        this.dqscore = dqscore;
        this.impact_score = impact_score;
        this.datasets = datasets;
        this.glossaries = glossaries;
    }
    
    int datasource_id;
    String datasource_name;
    float dqscore;
    float impact_score;
    List<Table> datasets;
    List<Glossary> glossaries;

    public int getDatasource_id() {
        return datasource_id;
    }

    public void setDatasource_id(int datasource_id) {
        this.datasource_id = datasource_id;
    }

    public List<Glossary> getGlossaries() {
        return glossaries;
    }

    public void setGlossaries(List<Glossary> glossaries) {
        this.glossaries = glossaries;
    }

    public String getDatasource_name() {
        return datasource_name;
    }

    public void setDatasource_name(String datasource_name) {
        this.datasource_name = datasource_name;
    }

    public float getDqscore() {
        return dqscore;
    }

    public void setDqscore(float dqscore) {
        this.dqscore = dqscore;
    }

    public float getImpact_score() {
        return impact_score;
    }

    public void setImpact_score(float impact_score) {
        this.impact_score = impact_score;
    }

    public List<Table> getDatasets() {
        return datasets;
    }

    public void setDatasets(List<Table> datasets) {
        this.datasets = datasets;
    }
    
	@Override
	public String toString() {
		// Output is labelled DQDataSourceData and shows only the id and the glossaries; the name,
		// scores and datasets are not printed, so a log of this object does not show its Table
		// tree.
		return "DQDataSourceData{" + "datasource_id=" + datasource_id + ", glossaries=" + glossaries + '}';
	}
}
