package com.brivonix.systemmanager.vo;

public class ColumnDataProfilePattern {
}
