package com.brivonix.report.helper;

public class PublishMapping {
}
