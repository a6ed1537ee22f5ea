package com.brivonix.referencedataset.actionform;

public class ReferenceDatasetForm {
}
