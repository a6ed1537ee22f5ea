package com.brivonix.util;

public class ApplicationUtil {
}
