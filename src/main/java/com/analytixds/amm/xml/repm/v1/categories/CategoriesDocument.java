package com.analytixds.amm.xml.repm.v1.categories;

public class CategoriesDocument {
    public static class Categories {
    }
    public static final class Factory {
    }
}
