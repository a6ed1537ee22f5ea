package com.analytixds.cat.xml.v2;

public class DialogDocument {
    public static class Dialog {
    }
    public static final class Factory {
    }
}
