package com.analytixds.amm.xml.cfx.v1.workflows;

public class WorkflowDocument {
    public static class Workflow {
    }
    public static final class Factory {
    }
}
