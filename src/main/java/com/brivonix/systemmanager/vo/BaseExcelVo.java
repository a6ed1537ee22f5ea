package com.brivonix.systemmanager.vo;

public class BaseExcelVo {
}
