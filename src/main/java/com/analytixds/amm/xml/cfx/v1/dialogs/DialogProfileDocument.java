package com.analytixds.amm.xml.cfx.v1.dialogs;

public class DialogProfileDocument {
    public static class DialogProfile {
    }
    public static final class Factory {
    }
}
