package com.analytixds.cat.xml.v2;

public class AMMDocument {
    public static class AMM {
    }
    public static final class Factory {
    }
}
