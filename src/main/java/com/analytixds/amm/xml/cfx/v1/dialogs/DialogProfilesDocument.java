package com.analytixds.amm.xml.cfx.v1.dialogs;

public class DialogProfilesDocument {
    public static class DialogProfiles {
    }
    public static final class Factory {
    }
}
