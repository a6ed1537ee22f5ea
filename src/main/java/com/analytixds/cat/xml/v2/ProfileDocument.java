package com.analytixds.cat.xml.v2;

public class ProfileDocument {
    public static class Profile {
    }
    public static final class Factory {
    }
}
