package com.ads.tags.form;

public class TagForm {
}
