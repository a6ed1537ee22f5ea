package com.analytixds.amm.xml.mapping;

public class TestingNotesDocument {
    public static class TestingNotes {
    }
    public static final class Factory {
    }
}
