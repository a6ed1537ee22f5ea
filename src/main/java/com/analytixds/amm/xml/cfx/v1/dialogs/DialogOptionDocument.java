package com.analytixds.amm.xml.cfx.v1.dialogs;

public class DialogOptionDocument {
    public static class DialogOption {
    }
    public static final class Factory {
    }
}
