package com.analytixds.cat.xml.v2;

public class DialogsDocument {
    public static class Dialogs {
    }
    public static final class Factory {
    }
}
