package com.analytixds.amm.xml.mapping;

public class AssignmentsDocument {
    public static class Assignments {
    }
    public static final class Factory {
    }
}
