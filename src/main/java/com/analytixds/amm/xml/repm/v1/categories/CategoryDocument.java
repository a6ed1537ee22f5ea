package com.analytixds.amm.xml.repm.v1.categories;

public class CategoryDocument {
    public static class Category {
    }
    public static final class Factory {
    }
}
