package com.brivonix.referencedataset.dto;

public class RDMHistory {
}
