package com.analytixds.amm.xml.cfx.v1.dialogs;

public class DialogTabsDocument {
    public static class DialogTabs {
    }
    public static final class Factory {
    }
}
