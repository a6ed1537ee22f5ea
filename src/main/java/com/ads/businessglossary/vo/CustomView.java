package com.ads.businessglossary.vo;

public class CustomView {
}
