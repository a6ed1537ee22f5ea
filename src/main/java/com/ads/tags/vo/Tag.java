package com.ads.tags.vo;

public class Tag {
}
