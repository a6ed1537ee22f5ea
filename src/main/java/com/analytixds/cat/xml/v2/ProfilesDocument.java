package com.analytixds.cat.xml.v2;

public class ProfilesDocument {
    public static class Profiles {
    }
    public static final class Factory {
    }
}
