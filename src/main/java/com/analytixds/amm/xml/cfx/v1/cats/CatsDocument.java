package com.analytixds.amm.xml.cfx.v1.cats;

public class CatsDocument {
    public static class Cats {
    }
    public static final class Factory {
    }
}
