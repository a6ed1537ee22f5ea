package com.ads.repm.vo;

public class REPMCategory {
}
