package com.analytixds.amm.xml.cfx.v1.scripts;

public class ScriptDocument {
    public static class Script {
    }
    public static final class Factory {
    }
}
