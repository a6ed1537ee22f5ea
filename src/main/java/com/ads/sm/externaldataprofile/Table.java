/*
 * Per-dataset record inside a DataSource: id, name, schema name, two float scores, its Column
 * list, three time strings, a message and a drift-alert string. The NON_NULL rule drops null
 * strings and a null attribute list from JSON output, while the int and float fields are always
 * written. Times are kept as plain strings, so no date parsing or format check happens here.
 */
package com.ads.sm.externaldataprofile;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Table implements Serializable {

	public Table() {
	}
	/**
	 * Fields are package-private; JSON names come from the getters, e.g. getProfile_updated_time
	 * maps to profile_updated_time.
	 */
	int dataset_id;
	String dataset_name;
	float dqscore;
	float impact_score;
	List<Column> attributes;
	String updated_time;
	String schema_name;
	String profile_updated_time;
	String curate_updated_time;
	String message;
    String drift_alert;

	/**
	 * Takes all eleven fields in declaration order; the attribute list is stored as given, not
	 * copied.
	 */
	public Table(int dataset_id, String dataset_name, float dqscore, float impact_score, List<Column> attributes, String updated_time, String schema_name, String profile_updated_time, String curate_updated_time, String message, String drift_alert) {
		this.dataset_id = dataset_id;
		this.dataset_name = dataset_name;
		this.dqscore = dqscore;
		this.impact_score = impact_score;
		this.attributes = attributes;
		this.updated_time = updated_time;
		this.schema_name = schema_name;
		this.profile_updated_time = profile_updated_time;
		this.curate_updated_time = curate_updated_time;
		this.message = message;
                this.drift_alert = drift_alert;
	}
        public String getDrift_alert() {
        return drift_alert;
    }

    public void setDrift_alert(String drift_alert) {
        this.drift_alert = drift_alert;
    }

    public int getDataset_id() {
		return dataset_id;
	}

	public void setDataset_id(int dataset_id) {
		this.dataset_id = dataset_id;
	}

	public String getDataset_name() {
		return dataset_name;
	}

	public void setDataset_name(String dataset_name) {
		this.dataset_name = dataset_name;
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

	public List<Column> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Column> attributes) {
		this.attributes = attributes;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUpdated_time() {
		return updated_time;
	}

	public void setUpdated_time(String updated_time) {
		this.updated_time = updated_time;
	}

	public String getProfile_updated_time() {
		return profile_updated_time;
	}

	public void setProfile_updated_time(String profile_updated_time) {
		this.profile_updated_time = profile_updated_time;
	}

	public String getCurate_updated_time() {
		return curate_updated_time;
	}

	public void setCurate_updated_time(String curate_updated_time) {
		this.curate_updated_time = curate_updated_time;
	}

	public String getSchema_name() {
		return schema_name;
	}

	public void setSchema_name(String schema_name) {
		this.schema_name = schema_name;
	}

	@Override
	public String toString() {
		// Prints every field, and prints the nested Column list through each Column's own
		// toString.
		return "Table{" + "dataset_id=" + dataset_id + ", dataset_name=" + dataset_name + ", dqscore=" + dqscore + ", impact_score=" + impact_score + ", attributes=" + attributes + ", updated_time=" + updated_time + ", schema_name=" + schema_name + ", profile_updated_time=" + profile_updated_time + ", curate_updated_time=" + curate_updated_time + ", message=" + message + ", drift_alert=" + drift_alert + '}';
	}

}
