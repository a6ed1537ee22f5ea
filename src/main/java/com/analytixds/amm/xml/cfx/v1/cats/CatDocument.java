package com.analytixds.amm.xml.cfx.v1.cats;

public class CatDocument {
    public static class Cat {
    }
    public static final class Factory {
    }
}
