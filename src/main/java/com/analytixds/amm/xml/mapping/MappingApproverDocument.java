package com.analytixds.amm.xml.mapping;

public class MappingApproverDocument {
    public static class MappingApprover {
    }
    public static final class Factory {
    }
}
