package com.ads.tm.alm.helper;

public class Entity {
}
