package com.ads.tm.alm;

/**
 * 
 * Utility to operate on HP ALM 9.00. Uses the connect and logout procedure of
 * HPALMUtil unchanged.
 */
public class HPALMUtil9 extends HPALMUtil {

}
