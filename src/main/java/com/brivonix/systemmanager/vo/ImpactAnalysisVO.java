package com.brivonix.systemmanager.vo;

public class ImpactAnalysisVO {
}
