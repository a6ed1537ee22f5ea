package com.analytixds.amm.xml.mapping;

public class MiscellaneousDocument {
    public static class Miscellaneous {
    }
    public static final class Factory {
    }
}
