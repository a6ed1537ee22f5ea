/*
 * Holds one column's scores for JSON exchange: an id, a name, two float scores and a drift-alert
 * string, set through the all-fields constructor or the setters. The class-level NON_NULL rule of
 * Jackson 1.x drops null strings from serialized output, while the int and float fields are
 * primitives and are always written, as 0 when never set. Table instances carry lists of these.
 */
package com.ads.sm.externaldataprofile;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Column implements Serializable{

    public Column() {
    }   

    public Column(int attribute_id, String attribute_name, float dqscore, float impact_score, String drift_alert) {
        this.attribute_id = attribute_id;
        this.attribute_name = attribute_name;
        this.dqscore = dqscore;
        this.impact_score = impact_score;
        this.drift_alert = drift_alert;
    }
    
    int attribute_id;
    String attribute_name;
    float dqscore;
    float impact_score;
    /**
     * drift_alert is public while the other fields are package-private, and getter names such as
     * getAttribute_id keep JSON property names equal to the field names, e.g. attribute_id.
     */
    public String drift_alert;

    public int getAttribute_id() {
        return attribute_id;
    }

    public void setAttribute_id(int attribute_id) {
        this.attribute_id = attribute_id;
    }

    public String getAttribute_name() {
        return attribute_name;
    }

    public void setAttribute_name(String attribute_name) {
        this.attribute_name = attribute_name;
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

    public String getDrift_alert() {
        return drift_alert;
    }

    public void setDrift_alert(String drift_alert) {
        this.drift_alert = drift_alert;
    }

	@Override
	public String toString() {
		// Prints every field, showing unset strings as null, even though the JSON form leaves them
		// out.
		return "Column{" + "attribute_id=" + attribute_id + ", attribute_name=" + attribute_name + ", dqscore=" + dqscore + ", impact_score=" + impact_score + ", drift_alert=" + drift_alert + '}';
	}
    
    
}
