package com.ads.sm.externaldataprofile;

public class ExternalProfileResponse {
}
