package com.analytixds.amm.xml.cfx.v1.dialogs;

public class DialogsDocument {
    public static class Dialogs {
    }
    public static final class Factory {
    }
}
