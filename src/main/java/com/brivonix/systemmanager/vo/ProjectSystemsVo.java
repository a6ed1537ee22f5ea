package com.brivonix.systemmanager.vo;

public class ProjectSystemsVo {
}
