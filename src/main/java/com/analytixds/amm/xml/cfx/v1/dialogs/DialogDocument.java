package com.analytixds.amm.xml.cfx.v1.dialogs;

public class DialogDocument {
    public static class Dialog {
    }
    public static final class Factory {
    }
}
