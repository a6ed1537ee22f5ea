package com.brivonix.report.modules;

public class LineageServletModule {
}
