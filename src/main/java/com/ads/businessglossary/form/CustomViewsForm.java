package com.ads.businessglossary.form;

public class CustomViewsForm {
}
