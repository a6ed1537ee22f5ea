package com.analytixds.amm.xml.cfx.v1.dialogs;

public class DialogOptionsDocument {
    public static class DialogOptions {
    }
    public static final class Factory {
    }
}
