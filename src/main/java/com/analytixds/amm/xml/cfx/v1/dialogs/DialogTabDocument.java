package com.analytixds.amm.xml.cfx.v1.dialogs;

public class DialogTabDocument {
    public static class DialogTab {
    }
    public static final class Factory {
    }
}
