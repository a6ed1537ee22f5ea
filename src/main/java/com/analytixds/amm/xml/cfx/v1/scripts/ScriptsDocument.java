package com.analytixds.amm.xml.cfx.v1.scripts;

public class ScriptsDocument {
    public static class Scripts {
    }
    public static final class Factory {
    }
}
