package com.ads.tm.alm;

/**
 * 
 * Utility for ALM v12.00; uses the connect and logout procedure of HPALMUtil
 * unchanged.
 */
public class HPALMUtil12 extends HPALMUtil {

}
