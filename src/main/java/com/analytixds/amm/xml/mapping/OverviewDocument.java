package com.analytixds.amm.xml.mapping;

public class OverviewDocument {
    public static class Overview {
    }
    public static final class Factory {
    }
}
