package com.ads.sm.externaldataprofile;

public class DatabaseInformation {
}
