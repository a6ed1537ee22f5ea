package com.quarazo.discoverassets.vo;

/**
 * Model of DiscoverAssetsAction. The action reads its search input straight from the request, so
 * the model carries no fields.
 */
public class SearchForm {
}
