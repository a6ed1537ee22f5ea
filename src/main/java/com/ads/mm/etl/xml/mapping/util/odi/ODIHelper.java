/*
 * Holds per-mapping state recorded while ODI output is built: whether a transformation or joiner
 * is used, whether there are several sources or targets, and the transformation and joiner
 * components themselves. It is a plain mutable bean, with all flags false and both components null
 * until a setter runs.
 */
package com.ads.mm.etl.xml.mapping.util.odi;

public class ODIHelper {

    /**
     * Each used flag is set apart from its matching component field, so a true flag does not by
     * itself mean that getTransformation or getJoiner returns non-null.
     */
    private boolean transformationUsed = false;
    private boolean joinerUsed = false;
    private boolean multiSource = false;
    private boolean multiTarget = false;
    private ODIComponent transformation = null;
    private ODIComponent joiner = null;

    public ODIHelper() {

    }

    public boolean isTransformationUsed() {
        return transformationUsed;
    }

    public void setTransformationUsed(boolean transformationUsed) {
        this.transformationUsed = transformationUsed;
    }

    public boolean isMultiSource() {
        return multiSource;
    }

    public void setMultiSource(boolean multiSource) {
        this.multiSource = multiSource;
    }

    public boolean isMultiTarget() {
        return multiTarget;
    }

    public void setMultiTarget(boolean multiTarget) {
        this.multiTarget = multiTarget;
    }

    public ODIComponent getTransformation() {
        return transformation;
    }

    public void setTransformation(ODIComponent transformation) {
        this.transformation = transformation;
    }

    public ODIComponent getJoiner() {
        return joiner;
    }

    public void setJoiner(ODIComponent joiner) {
        this.joiner = joiner;
    }

    public boolean isJoinerUsed() {
        return joinerUsed;
    }

    public void setJoinerUsed(boolean joinerUsed) {
        this.joinerUsed = joinerUsed;
    }

}
