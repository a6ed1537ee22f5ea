package com.brivonix.referencedataset.dto;

public class ReferenceValidation {
}
