package com.analytixds.amm.xml.cfx.v1.workflows;

public class WorkflowsDocument {
    public static class Workflows {
    }
    public static final class Factory {
    }
}
