package com.ads.association;

public class ADSAssociation {
}
